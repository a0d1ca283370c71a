/*
 * Checks the ORTI settings panel hosted in the debugger's OS awareness tab. A path typed in one
 * tab instance is saved to a launch configuration and loaded by another instance. The path is
 * validated only while OSEK is the chosen OS contributor. OsekJobsTest also uses newConfiguration
 * to build its launch configurations.
 */
package com.elnerix.debugger.ka.osek.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.cdt.debug.cw.core.ui.publicintf.ISettingsListener;
import com.elnerix.cdt.debug.cw.core.ui.settings.LaunchConfigurationTab;
import com.elnerix.cdt.debug.cw.launch.OsekTabGroup;
import com.elnerix.debugger.ka.osek.settings.ORTISettingsPanel;

import java.io.File;

import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * The ORTI Settings tab as the debugger's OS awareness tab hosts it.
 */
public class SettingsTabTest {

	/**
	 * Creates an unsaved configuration of the stub application type, creates the OSEK tab group's
	 * tabs and writes their defaults into it.
	 */
	static ILaunchConfigurationWorkingCopy newConfiguration(String name) throws Exception {
		ILaunchConfigurationWorkingCopy wc = DebugPlugin.getDefault().getLaunchManager()
				.getLaunchConfigurationType("com.elnerix.debugger.stubs.osekApplication").newInstance(null, name);
		OsekTabGroup group = new OsekTabGroup();
		group.createTabs(null, "debug");
		group.setDefaults(wc);
		return wc;
	}

	private static LaunchConfigurationTab openTab(Shell shell) {
		LaunchConfigurationTab tab = new LaunchConfigurationTab();
		tab.createControl(shell);
		return tab;
	}

	@Test
	public void savesLoadsAndValidatesTheOrtiFilePath() throws Exception {
		ILaunchConfigurationWorkingCopy wc = newConfiguration("settings");
		// The defaults are expected to store an empty ORTI path rather than leave the attribute
		// unset.
		assertEquals("", wc.getAttribute(ORTISettingsPanel.ORTI_file, "unset"));
		String ortiPath = new File("sample/osek_app.ort").getAbsolutePath();
		Ui.run(() -> {
			Shell shell = new Shell();
			try {
				LaunchConfigurationTab tab = openTab(shell);
				assertEquals("ORTI Settings", Ui.find(shell, TabFolder.class).get(0).getItem(0).getText());
				tab.initializeFrom(wc);
				// Text 0 is the path field of the first tab on the shell.
				Ui.find(shell, Text.class).get(0).setText(ortiPath);
				tab.performApply(wc);
				assertEquals(ortiPath, wc.getAttribute(ORTISettingsPanel.ORTI_file, ""));

				// A second tab on the same shell adds a second path field, Text 1, which
				// initializeFrom fills from the saved configuration.
				LaunchConfigurationTab again = openTab(shell);
				again.initializeFrom(wc);
				assertEquals(ortiPath, Ui.find(shell, Text.class).get(1).getText());

				// a bad path is reported only while OSEK is the chosen OS
				Ui.find(shell, Text.class).get(0).setText("/no/such/file.ort");
				// While the default OS is selected, the nonexistent path does not make the tab
				// invalid.
				tab.performApply(wc);
				assertTrue(tab.isValid(wc));
				// Selecting item 1 of the first Combo chooses the OSEK contributor, as the next
				// assertion confirms.
				Ui.find(shell, Combo.class).get(0).select(1);
				tab.performApply(wc);
				assertEquals("com.elnerix.debugger.ka.osek", wc.getAttribute(LaunchConfigurationTab.OS_CONTRIBUTOR_ID, ""));
				assertFalse(tab.isValid(wc));
				assertTrue(tab.getErrorMessage(), tab.getErrorMessage().contains("ORTI file"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				shell.dispose();
			}
		});
	}

	@Test
	public void aPanelWhoseListenerIsNoTabLoadsAndSavesAnOsekConfiguration() throws Exception {
		ILaunchConfigurationWorkingCopy wc = newConfiguration("plain listener");
		// The configuration already selects OSEK and holds a path that does not exist.
		wc.setAttribute(LaunchConfigurationTab.OS_CONTRIBUTOR_ID, ORTISettingsPanel.OSEKContributorID);
		wc.setAttribute(ORTISettingsPanel.ORTI_file, "/no/such/file.ort");
		Ui.run(() -> {
			Shell shell = new Shell();
			try {
				// The listener only supplies modify and selection listeners that do nothing, so
				// the panel runs without a LaunchConfigurationTab around it.
				ORTISettingsPanel panel = new ORTISettingsPanel(new ISettingsListener() {
					public ModifyListener getModifyListener() {
						return e -> {};
					}

					public SelectionListener getSelectionListener() {
						return new SelectionAdapter() {};
					}
				}, shell, SWT.NONE);
				panel.loadSettings(wc);
				wc.setAttribute(ORTISettingsPanel.ORTI_file, "");
				// The attribute was cleared after loading, so finding the path again shows that
				// saveSettings writes the field's loaded value back, even though the file does not
				// exist.
				panel.saveSettings(wc);
				assertEquals("/no/such/file.ort", wc.getAttribute(ORTISettingsPanel.ORTI_file, ""));
			} catch (Exception e) {
				throw new RuntimeException(e);
			} finally {
				shell.dispose();
			}
		});
	}
}
