/*
 * Stand-in for the debugger product's settings panel that loads and saves a launch configuration.
 */
package com.elnerix.cdt.debug.cw.core.ui.publicintf;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;

public interface ISettingsPersistence
{
    String getPanelId();

    void loadSettings(ILaunchConfiguration configuration);

    void saveSettings(ILaunchConfigurationWorkingCopy configuration);
}
