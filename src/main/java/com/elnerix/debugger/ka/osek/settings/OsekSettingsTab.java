/*
 * Connects the ORTI panel to a settings-tab host. createContent builds an ORTISettingsPanel for
 * the given listener and parent, and the single settings-data entry resets the ORTI file attribute
 * through ORTISettingsPanel.setDefaultAttrs.
 */
package com.elnerix.debugger.ka.osek.settings;

import com.elnerix.cdt.debug.cw.core.publicintf.ISettingsData;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.ISettingsListener;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.ISettingsTab;

import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.widgets.Composite;

public class OsekSettingsTab implements ISettingsTab
{

	@Override
	public Composite createContent(ISettingsListener listener, Composite parent, int style)
	{
		return new ORTISettingsPanel(listener,parent,style);
	}

	@Override
	public String getDisplayName()
	{
		return "ORTI Settings";
	}

	@Override
	public ISettingsData[] getSettingsData()
	{
		// Each call builds a new array holding a new anonymous instance.
		ISettingsData sdata = new ISettingsData()
		{

			@Override
			public void setDefaults(ILaunchConfigurationWorkingCopy configuration)
			{
				ORTISettingsPanel.setDefaultAttrs(configuration);
			}
		};

		return new ISettingsData[]{sdata};
	}

}
