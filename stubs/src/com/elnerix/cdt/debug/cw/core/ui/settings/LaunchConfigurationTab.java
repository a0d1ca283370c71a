/*
 * Stand-in for the debugger product's OS awareness launch configuration tab: the choice of the OS
 * (stored under com.elnerix.cdt.debug.cw.osawareness.osContributorID) and one page for each
 * settings tab contributed to com.elnerix.debugger.stubs.osAwarenessSettings.
 */
package com.elnerix.cdt.debug.cw.core.ui.settings;

import com.elnerix.cdt.debug.cw.CWExceptionLogger;
import com.elnerix.cdt.debug.cw.core.publicintf.ISettingsData;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.ISettingsListener;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.ISettingsPersistence;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.ISettingsTab;

import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

@SuppressWarnings("deprecation")
public class LaunchConfigurationTab extends AbstractLaunchConfigurationTab implements ISettingsListener, Observer
{
    public static final String OS_CONTRIBUTOR_ID = "com.elnerix.cdt.debug.cw.osawareness.osContributorID"; //$NON-NLS-1$

    private List<String> m_contributorIDs = new LinkedList<String>();
    private List<ISettingsTab> m_tabs = new LinkedList<ISettingsTab>();
    private List<ISettingsPersistence> m_panels = new LinkedList<ISettingsPersistence>();
    private Combo m_osCombo;
    private String m_panelError;

    public LaunchConfigurationTab()
    {
        for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(
            "com.elnerix.debugger.stubs.osAwarenessSettings")) { //$NON-NLS-1$
            try {
                m_tabs.add((ISettingsTab) element.createExecutableExtension("class")); //$NON-NLS-1$
                m_contributorIDs.add(element.getAttribute("contributorID")); //$NON-NLS-1$
            } catch (CoreException e) {
                CWExceptionLogger.log(e);
            }
        }
    }

    public void createControl(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        new Label(composite, SWT.NONE).setText("Operating system:"); //$NON-NLS-1$
        m_osCombo = new Combo(composite, SWT.READ_ONLY);
        m_osCombo.add("None"); //$NON-NLS-1$
        for (String id : m_contributorIDs) {
            m_osCombo.add(id);
        }
        m_osCombo.addSelectionListener(getSelectionListener());
        TabFolder folder = new TabFolder(composite, SWT.NONE);
        folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        for (ISettingsTab tab : m_tabs) {
            TabItem item = new TabItem(folder, SWT.NONE);
            item.setText(tab.getDisplayName());
            Composite content = tab.createContent(this, folder, SWT.NONE);
            item.setControl(content);
            if (content instanceof ISettingsPersistence) {
                m_panels.add((ISettingsPersistence) content);
            }
        }
        setControl(composite);
    }

    public String getName()
    {
        return "OS Awareness"; //$NON-NLS-1$
    }

    public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
    {
        configuration.setAttribute(OS_CONTRIBUTOR_ID, ""); //$NON-NLS-1$
        for (ISettingsTab tab : m_tabs) {
            for (ISettingsData data : tab.getSettingsData()) {
                data.setDefaults(configuration);
            }
        }
    }

    public void initializeFrom(ILaunchConfiguration configuration)
    {
        m_panelError = null;
        try {
            int index = m_contributorIDs.indexOf(configuration.getAttribute(OS_CONTRIBUTOR_ID, "")); //$NON-NLS-1$
            m_osCombo.select(index + 1);
        } catch (CoreException e) {
            CWExceptionLogger.log(e);
        }
        for (ISettingsPersistence panel : m_panels) {
            panel.loadSettings(configuration);
        }
    }

    public void performApply(ILaunchConfigurationWorkingCopy configuration)
    {
        int index = m_osCombo.getSelectionIndex();
        configuration.setAttribute(OS_CONTRIBUTOR_ID, index > 0 ? m_contributorIDs.get(index - 1) : ""); //$NON-NLS-1$
        m_panelError = null;
        for (ISettingsPersistence panel : m_panels) {
            panel.saveSettings(configuration);
        }
    }

    public boolean isValid(ILaunchConfiguration configuration)
    {
        setErrorMessage(m_panelError);
        return m_panelError == null;
    }

    public void setPanelErrorMsg(String message)
    {
        m_panelError = message;
        setErrorMessage(message);
    }

    public void update(Observable o, Object arg)
    {
        updateLaunchConfigurationDialog();
    }

    public ModifyListener getModifyListener()
    {
        return e -> updateLaunchConfigurationDialog();
    }

    public SelectionListener getSelectionListener()
    {
        return new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                updateLaunchConfigurationDialog();
            }
        };
    }
}
