/*
 * Stand-in for the debugger product's System Browser section: one tab of the System Browser view.
 */
package com.elnerix.system.browser.ui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.Page;

public abstract class AbstractSection
{
    private TabbedWidgetFactory m_widgetFactory;

    public void createControls(Composite parent, Page page)
    {
        m_widgetFactory = new TabbedWidgetFactory();
    }

    public TabbedWidgetFactory getWidgetFactory()
    {
        return m_widgetFactory;
    }

    /**
     * The view hands in the selected thread or stack frame of the debug context.
     */
    public abstract void setInput(Object input);

    public void refresh()
    {
    }

    public void dispose()
    {
    }
}
