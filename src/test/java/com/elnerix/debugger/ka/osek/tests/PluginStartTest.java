/*
 * Checks that the OSEK bundle starts and reads its debugger adapters from its extension point. It
 * also checks that console messages carry a time stamp and go to a single OSEK console, even when
 * a second logger instance writes.
 */
package com.elnerix.debugger.ka.osek.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnerix.debugger.ka.osek.OsekConsoleLogger;
import com.elnerix.debugger.ka.osek.OsekPlugin;

import java.util.Arrays;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;
import org.junit.Test;
import org.osgi.framework.Bundle;

public class PluginStartTest {

	@Test
	public void activatesAndReadsItsAdaptersFromTheExtensionPoint() {
		// Called first so that the bundle is ACTIVE when the state is checked below.
		OsekPlugin.getPluginId();
		assertEquals(Bundle.ACTIVE, Platform.getBundle("com.elnerix.debugger.ka.osek").getState());
		assertEquals("IOsekKernelAware",
				OsekPlugin.getDefault().getOsekCorbaAdapter("com.elnerix.debugger.stubs.debugger").getServantID());
	}

	private static IConsole[] osekConsoles() {
		// Keeps only consoles whose name matches the logger's console name, so a second console of
		// the same name would be counted.
		return Arrays.stream(ConsolePlugin.getDefault().getConsoleManager().getConsoles())
				.filter(c -> c.getName().equals(OsekConsoleLogger.OSEK_CONSOLE_NAME)).toArray(IConsole[]::new);
	}

	@Test
	public void messagesAppearTimeStampedInTheOsekConsoleAlsoAfterARestart() throws Exception {
		OsekPlugin.getDefault().getOsekLogConsole().logMessage("first message");
		// a new logger, as after the plug-in restarted in the same workbench, uses the console there
		new OsekConsoleLogger().logMessage("second message");
		// Both loggers must share one console.
		assertEquals(1, osekConsoles().length);
		MessageConsole console = (MessageConsole) osekConsoles()[0];
		// Messages reach the document later, so the second one is polled for. The regex then
		// requires the first message to follow a bracketed time of the form h:mm:ss or hh:mm:ss.
		Ui.waitFor("both messages", () -> console.getDocument().get().contains("]second message"));
		assertTrue(console.getDocument().get(),
				console.getDocument().get().matches("(?s).*\\[\\d{1,2}:\\d{2}:\\d{2}[^\\]]*\\]first message.*"));
	}
}
