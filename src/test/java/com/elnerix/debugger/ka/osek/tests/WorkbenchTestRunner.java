package com.elnerix.debugger.ka.osek.tests;

import org.eclipse.ui.IStartup;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the workbench tests once the workbench is up, prints "N passed, N failed" and ends the
 * process, non-zero on a failure.
 */
public class WorkbenchTestRunner implements IStartup {

	@Override
	public void earlyStartup() {
		Result result = JUnitCore.runClasses(PluginStartTest.class, SettingsTabTest.class,
				SystemBrowserTest.class, OsekJobsTest.class);
		for (Failure failure : result.getFailures()) {
			System.out.println("FAILED " + failure.getTestHeader() + "\n" + failure.getTrace());
		}
		int failed = result.getFailureCount();
		System.out.println((result.getRunCount() - failed) + " passed, " + failed + " failed");
		System.out.flush();
		Runtime.getRuntime().halt(failed == 0 ? 0 : 1);
	}
}
