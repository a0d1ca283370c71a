package com.elnerix.debugger.ka.osek.tests;

import static org.junit.Assert.assertEquals;

import com.elnerix.system.browser.ui.SystemBrowserView;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;

public class SystemBrowserTest {

	static IViewPart showView(String id) {
		return Ui.call(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(id));
	}

	/** The workbench window's shell; to be called on the UI thread. */
	static Shell window() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
	}

	/** The System Browser's tabs; to be called on the UI thread. */
	static TabFolder sections() {
		return Ui.find(window(), TabFolder.class).stream()
				.filter(f -> f.getItemCount() > 0 && f.getItem(0).getText().equals("OSEK Objects")).findFirst().get();
	}

	@Test
	public void createsBothOsekSections() {
		showView(SystemBrowserView.ID);
		assertEquals("OSEK Objects|OSEK Attribute Trace",
				Ui.call(() -> sections().getItem(0).getText() + "|" + sections().getItem(1).getText()));
	}
}
