/*
 * Builds an SWT group holding a file-selection block for the ORTI file path, and moves that path
 * between the block and a launch configuration. When the listener is a LaunchConfigurationTab, the
 * block's edits come to this panel. The panel forwards them to the listener's modify listener only
 * after loadSettings has run once, and the tab also receives error text and an update call.
 * Validation runs only when the configuration's OS contributor attribute names the OSEK
 * contributor. Saving writes the path only after a load.
 */
package com.elnerix.debugger.ka.osek.settings;

import com.elnerix.cdt.debug.cw.CWExceptionLogger;
import com.elnerix.cdt.debug.cw.core.ui.InputFileSelectionBlock;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.ISettingsListener;
import com.elnerix.cdt.debug.cw.core.ui.publicintf.ISettingsPersistence;
import com.elnerix.cdt.debug.cw.core.ui.settings.LaunchConfigurationTab;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Settings panel for the ORTI description file. The path is stored in the launch configuration
 * under ORTI_file, which is "com.elnerix.debugger.ka.osek.ORTI_file".
 */
public class ORTISettingsPanel extends Composite implements ModifyListener, ISettingsPersistence
{
	private InputFileSelectionBlock m_ortiFilePath;
	private LaunchConfigurationTab m_Tab;
	/**
	 * Set at the end of loadSettings; until then edits are not forwarded and saveSettings writes
	 * nothing, so the path set during loading is not passed on as an edit.
	 */
	private boolean m_isInit;
	private ModifyListener m_lcModifyListener;

	public static final String ORTIPanelID = "ORTI settings";

	public static final String OsekAttrPrefix = "com.elnerix.debugger.ka.osek.";
	public static final String ORTI_file = OsekPrefix("ORTI_file");

	public static final String CWContributorIDAttr = "com.elnerix.cdt.debug.cw.osawareness.osContributorID";
	public final static String OSEKContributorID = "com.elnerix.debugger.ka.osek";

	public ORTISettingsPanel(ISettingsListener listener, Composite parent, int style)
	{
		super(parent, style);

		setLayout(new GridLayout());

		Group ortiGroup = new Group(this, SWT.SHADOW_IN);
		ortiGroup.setText("OSEK Run Time Interface description file");
		ortiGroup.setLayout(new GridLayout());
		ortiGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		ModifyListener modifyListener = listener.getModifyListener();

		m_lcModifyListener = listener.getModifyListener();

		// With a tab listener the block reports to this panel, so forwarding can wait for the
		// load; otherwise the listener's own modify listener gets every edit directly.
		if (listener instanceof LaunchConfigurationTab){
			m_Tab = (LaunchConfigurationTab)listener;

			modifyListener = this;
		}

		m_ortiFilePath =
				new InputFileSelectionBlock("ORTI file", null,
						false, modifyListener,
						listener.getSelectionListener());

		Composite inputCtrl = m_ortiFilePath.createControl(ortiGroup);
		inputCtrl.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		// Starts with an empty path and two filters: .ort files first, then all files.
		m_ortiFilePath.initialize("", false, new String[] {
				"The OSEK Run Time Interface description file(*.ort)",
				"All files" }, new String[] { "*.ort", "*.*" });
	}


	@Override
	public void modifyText(ModifyEvent e)
	{
		if (m_isInit)
			m_lcModifyListener.modifyText(e);
	}

	/**
	 * Pushes the file block's error text to the tab, if the listener is one. Returns false only when
	 * the block reports an invalid path.
	 */
	private boolean validate()
	{
		boolean isEnabled = true;

		if ( !isDisposed() && (m_ortiFilePath != null) && !m_ortiFilePath.isValid())
		{
			if (m_Tab != null)
				m_Tab.setPanelErrorMsg("OSEK Awareness  - ORTI file: "+m_ortiFilePath.getError());

			isEnabled = false;
		}

		return isEnabled;
	}


	public static String OsekPrefix(String attribute)
	{
		return OsekAttrPrefix + attribute;
	}

	@Override
	public String getPanelId()
	{
		return ORTIPanelID;
	}

	/**
	 * True only when the stored contributor ID equals the OSEK one. A missing attribute reads as
	 * empty, and a CoreException is logged and read as false.
	 */
	private boolean isOSEKPanelSelected(ILaunchConfiguration config)
	{
		boolean retVal = false;
		try
		{
			String val = config.getAttribute(CWContributorIDAttr, "");
			if (val.equals(OSEKContributorID))
				retVal = true;
		}
		catch (CoreException e)
		{
			CWExceptionLogger.log(e);
		}

		return retVal;
	}

	public void loadSettings(ILaunchConfiguration configuration)
	{
		String path = "";

		try
		{
			path = configuration.getAttribute(ORTI_file, "");
			m_ortiFilePath.setFilePath(path);

			// The loaded path is checked and the tab refreshed only here, so an ORTI error is
			// reported only while the OSEK contributor is selected.
			if (isOSEKPanelSelected(configuration))
			{
				validate();
				if (m_Tab != null)
					m_Tab.update(null, null);
			}
		}
		catch (CoreException e)
		{
			CWExceptionLogger.log(e);
		}

		// Set even when reading failed, so later edits are forwarded and saves go ahead.
		m_isInit = true;
	}

	public void saveSettings(ILaunchConfigurationWorkingCopy configuration)
	{
		// Only pushes an error message; its result does not stop the save below.
		if (isOSEKPanelSelected(configuration))
			validate();

		// Before any load the block still holds its initial empty path, so writing is skipped
		// rather than replacing the stored value with it.
		if (m_isInit){
			configuration.setAttribute(ORTI_file, m_ortiFilePath.getFilePath());
		}
	}

	/**
	 * Reached through OsekSettingsTab's settings data to set an empty path as the default.
	 */
	public static void setDefaultAttrs(ILaunchConfigurationWorkingCopy configuration)
	{
		configuration.setAttribute(ORTI_file, "");
	}

}
