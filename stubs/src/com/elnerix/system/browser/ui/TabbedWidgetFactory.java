/*
 * Stand-in for the debugger product's System Browser widget factory.
 */
package com.elnerix.system.browser.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

public class TabbedWidgetFactory
{
    /**
     * @return a borderless composite with a form layout
     */
    public Composite createFlatFormComposite(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new FormLayout());
        return composite;
    }
}
