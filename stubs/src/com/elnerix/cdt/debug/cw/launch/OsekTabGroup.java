/*
 * Stand-in for the debugger product's tabs of an OSEK application launch configuration.
 */
package com.elnerix.cdt.debug.cw.launch;

import com.elnerix.cdt.debug.cw.core.ui.settings.LaunchConfigurationTab;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTabGroup;
import org.eclipse.debug.ui.CommonTab;
import org.eclipse.debug.ui.ILaunchConfigurationDialog;
import org.eclipse.debug.ui.ILaunchConfigurationTab;

public class OsekTabGroup extends AbstractLaunchConfigurationTabGroup
{
    public void createTabs(ILaunchConfigurationDialog dialog, String mode)
    {
        setTabs(new ILaunchConfigurationTab[] { new LaunchConfigurationTab(), new CommonTab() });
    }

    public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
    {
        super.setDefaults(configuration);
        configuration.setAttribute("org.eclipse.cdt.launch.DEBUGGER_ID", OsekLaunchDelegate.DEBUGGER); //$NON-NLS-1$
    }
}
