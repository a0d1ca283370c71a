/*
 * Stand-in for the debugger product's System Browser view: one tab for each contributed section,
 * fed with the thread of the debug context, the contributed label provider's text and image for
 * the current debug target, and the contributed action providers given the view's action bars.
 */
package com.elnerix.system.browser.ui;

import com.elnerix.cdt.debug.cw.CWExceptionLogger;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.part.ViewPart;

public class SystemBrowserView extends ViewPart implements IDebugContextListener
{
    public static final String ID = "com.elnerix.system.browser.ui.view"; //$NON-NLS-1$
    private static final String EPOINT_PREFIX = "com.elnerix.debugger.stubs."; //$NON-NLS-1$

    private List<AbstractSection> m_sections = new LinkedList<AbstractSection>();
    private List<ILabelProvider> m_labelProviders = new LinkedList<ILabelProvider>();
    private CLabel m_label;
    private Object m_input;

    public void createPartControl(Composite parent)
    {
        parent.setLayout(new GridLayout());
        m_label = new CLabel(parent, SWT.NONE);
        m_label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        TabFolder folder = new TabFolder(parent, SWT.NONE);
        folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        for (IConfigurationElement element : contributions("systemBrowserSections")) { //$NON-NLS-1$
            AbstractSection section = (AbstractSection) create(element);
            if (section != null) {
                TabItem item = new TabItem(folder, SWT.NONE);
                item.setText(element.getAttribute("label")); //$NON-NLS-1$
                Composite page = new Composite(folder, SWT.NONE);
                page.setLayout(new FillLayout());
                section.createControls(page, null);
                item.setControl(page);
                m_sections.add(section);
            }
        }
        for (IConfigurationElement element : contributions("systemBrowserLabelProviders")) { //$NON-NLS-1$
            ILabelProvider provider = (ILabelProvider) create(element);
            if (provider != null) {
                m_labelProviders.add(provider);
            }
        }
        for (IConfigurationElement element : contributions("systemBrowserActionProviders")) { //$NON-NLS-1$
            IActionProvider provider = (IActionProvider) create(element);
            if (provider != null) {
                provider.setActionBars(getViewSite().getActionBars());
            }
        }

        DebugUITools.getDebugContextManager().getContextService(getSite().getWorkbenchWindow()).addDebugContextListener(this);
        showContext(DebugUITools.getDebugContext());
    }

    private static IConfigurationElement[] contributions(String point)
    {
        return Platform.getExtensionRegistry().getConfigurationElementsFor(EPOINT_PREFIX + point);
    }

    private static Object create(IConfigurationElement element)
    {
        try {
            return element.createExecutableExtension("class"); //$NON-NLS-1$
        } catch (CoreException e) {
            CWExceptionLogger.log(e);
            return null;
        }
    }

    public void debugContextChanged(DebugContextEvent event)
    {
        showContext(DebugUITools.getDebugContext());
    }

    /**
     * Hands the sections the thread (or stack frame) of the context; a launch or a target stands
     * for its first thread.
     */
    private void showContext(IAdaptable context)
    {
        Object input = context;
        try {
            if (input instanceof ILaunch) {
                input = ((ILaunch) input).getDebugTarget();
            }
            if (input instanceof IDebugTarget && ((IDebugTarget) input).hasThreads()) {
                input = ((IDebugTarget) input).getThreads()[0];
            }
        } catch (Exception e) {
            CWExceptionLogger.log(e);
        }
        if (!(input instanceof IDebugElement) || input instanceof IDebugTarget || m_label.isDisposed()) {
            return;
        }
        IDebugTarget target = ((IDebugElement) input).getDebugTarget();
        for (ILabelProvider provider : m_labelProviders) {
            String text = provider.getText(target);
            m_label.setText(text != null ? text : ""); //$NON-NLS-1$
            m_label.setImage(provider.getImage(target));
        }
        // the sections follow the target's events themselves: they hear only of a new input
        if (input != m_input) {
            m_input = input;
            for (AbstractSection section : m_sections) {
                section.setInput(input);
                section.refresh();
            }
        }
    }

    public void setFocus()
    {
        m_label.setFocus();
    }

    public void dispose()
    {
        DebugUITools.getDebugContextManager().getContextService(getSite().getWorkbenchWindow()).removeDebugContextListener(this);
        for (AbstractSection section : m_sections) {
            section.dispose();
        }
        super.dispose();
    }
}
