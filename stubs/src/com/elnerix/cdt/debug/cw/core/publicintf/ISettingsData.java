/*
 * Stand-in for the debugger product's settings data of a contributed settings tab.
 */
package com.elnerix.cdt.debug.cw.core.publicintf;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public interface ISettingsData
{
    void setDefaults(ILaunchConfigurationWorkingCopy configuration);
}
