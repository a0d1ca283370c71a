/*
 * Drives one debug launch of the sample OSEK application through the workbench UI and checks what
 * the OSEK plug-in shows and sends at each stage. launchTheSample copies the sample ORTI and
 * values files into a temporary directory and launches once. It keeps the launch, its first
 * process and its first thread in static fields that the tests share. The tests run in name order
 * because later ones depend on earlier state: c_ edits the values file, e_ resumes the thread, and
 * the f_ tests hide the System Browser and terminate the launch. Widgets are touched only through
 * Ui.call or Ui.run, and results that arrive later are polled with Ui.waitFor.
 */
package com.elnerix.debugger.ka.osek.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elnerix.cdt.debug.cw.core.ui.settings.LaunchConfigurationTab;
import com.elnerix.debugger.ka.osek.OsekAwareAdapter;
import com.elnerix.debugger.ka.osek.OsekPlugin;
import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation;
import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementationManager;
import com.elnerix.debugger.ka.osek.settings.ORTISettingsPanel;
import com.elnerix.debugger.ka.osek.utils.OrtiGlobal.IntBases;
import com.elnerix.debugger.ka.osek.utils.OrtiImageResources;
import com.elnerix.debugger.ka.osek.view.AbstractOsekView;
import com.elnerix.debugger.ka.osek.view.OrtiItemDetailsView;
import com.elnerix.debugger.ka.osek.view.OsekObjectsView;
import com.elnerix.debugger.ka.osek.view.OsekTraceView;
import com.elnerix.debugger.ka.osek.view.TypeObjectTable;
import com.elnerix.system.browser.ui.SystemBrowserView;

import corba.oseka.ObjectTreeHolder;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.MessageConsole;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 1 to 7 with the KA server stand-in: one launch of the sample application, in order, ending
 * with its termination.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OsekJobsTest {

	/**
	 * These are the temporary copies. c_ rewrites valuesFile so that the next suspend shows a
	 * changed Task1 state.
	 */
	private static Path ortiFile, valuesFile;
	private static ILaunch launch;
	private static IProcess process;
	private static IThread thread;

	/**
	 * Builds a configuration with the OSEK tab group's defaults, sets the ORTI file, selects the
	 * OSEK OS contributor, then saves it and launches it in debug mode. g_ passes an empty path to
	 * check that no session opens.
	 */
	static ILaunch launch(String name, String ortiPath) throws Exception {
		ILaunchConfigurationWorkingCopy wc = SettingsTabTest.newConfiguration(name);
		wc.setAttribute(ORTISettingsPanel.ORTI_file, ortiPath);
		wc.setAttribute(LaunchConfigurationTab.OS_CONTRIBUTOR_ID, ORTISettingsPanel.OSEKContributorID);
		return wc.doSave().launch("debug", null);
	}

	/**
	 * Returns the text of the console named OSEK, or an empty string while none exists, so that
	 * waitFor conditions keep polling instead of failing.
	 */
	static String console() {
		for (IConsole c : ConsolePlugin.getDefault().getConsoleManager().getConsoles())
			if (c.getName().equals("OSEK"))
				return ((MessageConsole) c).getDocument().get();
		return "";
	}

	@BeforeClass
	public static void launchTheSample() throws Exception {
		Path dir = Files.createTempDirectory("osek");
		ortiFile = Files.copy(Paths.get("sample/osek_app.ort"), dir.resolve("app.ort"));
		valuesFile = Files.copy(Paths.get("sample/osek_app.values"), dir.resolve("app.values"));
		// no perspective switch, and the System Browser stays in front
		DebugUITools.getPreferenceStore().setValue("org.eclipse.debug.ui.switch_to_perspective", "never");
		DebugUITools.getPreferenceStore().setValue("org.eclipse.debug.ui.switch_perspective_on_suspend", "never");
		DebugUITools.getPreferenceStore().setValue("org.eclipse.debug.ui.activate_debug_view", false);
		SystemBrowserTest.showView(IDebugUIConstants.ID_DEBUG_VIEW);
		SystemBrowserTest.showView(SystemBrowserView.ID);
		launch = launch("jobs", ortiFile.toString());
		// Only the first process and the first thread are used; the tests step, resume and suspend
		// that thread.
		process = launch.getProcesses()[0];
		thread = launch.getDebugTarget().getThreads()[0];
	}

	@AfterClass
	public static void terminate() throws Exception {
		// The check is needed because f_terminatingDropsTheImplementationAndTheLink already
		// terminates the launch; if an earlier test fails, this still ends it.
		if (!launch.isTerminated())
			launch.terminate();
	}

	private static OrtiImplementation impl() {
		// f_terminatingDropsTheImplementationAndTheLink compares two results of this lookup by
		// identity to see that the implementation was replaced.
		return OrtiImplementationManager.getDefault().GetOrtiImpl(process);
	}

	/** The shown table of the objects section; to be called on the UI thread. */
	private static TypeObjectTable shownTable() {
		// Returns the first visible TypeObjectTable in the window, or null while none is visible,
		// which lets waitFor poll for a table to appear.
		return Ui.find(SystemBrowserTest.window(), TypeObjectTable.class).stream().filter(t -> t.isVisible())
				.findFirst().orElse(null);
	}

	private static TableItem row(Table table, String name) {
		for (TableItem item : table.getItems())
			if (item.getText(0).equals(name))
				return item;
		// Rows are matched on column 0, the object name. A missing row throws instead of returning
		// null, so the failure names the row.
		throw new AssertionError("no row " + name);
	}

	private static String cell(String object, int column) {
		// Reads one cell of the named object's row in the shown table, on the UI thread.
		return Ui.call(() -> row(Ui.find(shownTable(), Table.class).get(0), object).getText(column));
	}

	@Test
	public void a_launchOpensASessionOnTheOrtiFileOfItsConfiguration() throws Exception {
		// The plug-in's CORBA link must be up before a session can be requested.
		assertTrue(OsekPlugin.getDefault().isCorbaConnectionOk());
		// The session ID is set after the launch returns, so it is polled for.
		Ui.waitFor("a session", () -> impl().getSessionID() != null);
		// an adapter whose servant is not connected has no session
		assertNull(new OsekAwareAdapter("other debugger", "IOther").GetOrRegisterSessionID(process));
		// The expected path is the temporary copy, which shows that the session was opened on the
		// configuration's ORTI_file attribute.
		Ui.waitFor("the server's message", () -> console().contains("opened for jobs: ORTI file " + ortiFile));
	}

	@Test
	public void b_labelShowsImplementationAndVersion() throws Exception {
		// Polls every CLabel in the window for the exact header that combines the application
		// name, the implementation name and the ORTI version.
		Ui.waitFor("the label", () -> Ui.call(() -> Ui.find(SystemBrowserTest.window(), CLabel.class).stream()
				.anyMatch(l -> "Application:jobs, Implementation:Sample_OSEK (2.2)".equals(l.getText()))));
	}

	@Test
	public void c_objectsSectionShowsValuesErrorsAndChanges() throws Exception {
		Ui.waitFor("the OS table", () -> Ui.call(() -> shownTable() != null));
		Tree tree = Ui.call(() -> Ui.find(Ui.find(SystemBrowserTest.window(), OsekObjectsView.class).get(0), Tree.class).get(0));
		Ui.run(() -> {
			assertEquals("OS", tree.getItem(0).getText());
			assertSame(OrtiImageResources.GetImage(OrtiImageResources.ImageType.OrtiImplObject), tree.getItem(0).getImage());
			assertEquals("TASK", tree.getItem(1).getText());
			// SWT's programmatic selection sends no event, so selectType sends one as a user click
			// would.
			selectType(1);
		});
		Ui.waitFor("the TASK table", () -> shownType().equals("TASK"));
		// Column 2 shows an enum value as hex followed by its quoted name.
		assertEquals("0x0 'RUNNING'", cell("Task1", 2));
		// Column 3 of Task2 is erroneous, so it is expected to show question marks in red.
		assertEquals("0??", cell("Task2", 3));
		assertTrue(Ui.call(() -> row(Ui.find(shownTable(), Table.class).get(0), "Task2").getForeground(3)
				.equals(tree.getDisplay().getSystemColor(SWT.COLOR_RED))));

		// Changing task1_state to 2 and stepping once makes the next update show WAITING; the
		// changed cell is then expected to have a yellow background.
		Files.writeString(valuesFile, Files.readString(valuesFile).replace("task1_state = 0", "task1_state = 2"));
		thread.stepOver();
		Ui.waitFor("the changed value", () -> cell("Task1", 2).equals("0x2 'WAITING'"));
		assertTrue(Ui.call(() -> row(Ui.find(shownTable(), Table.class).get(0), "Task1").getBackground(2)
				.equals(tree.getDisplay().getSystemColor(SWT.COLOR_YELLOW))));
	}

	/** Selects the tree row of the type, as a user does; to be called on the UI thread. */
	private static void selectType(int index) {
		Tree tree = Ui.find(Ui.find(SystemBrowserTest.window(), OsekObjectsView.class).get(0), Tree.class).get(0);
		Event e = new Event();
		// The selection listener reads the tree row from Event.item to choose the type.
		e.item = tree.getItem(index);
		tree.notifyListeners(SWT.Selection, e);
	}

	private static String shownType() {
		// Ui.call turns a null table into an AssertionError, so a failure happens at once instead
		// of a timeout; callers first wait for a table to be shown.
		return Ui.call(() -> shownTable().getImplObject().implObject.value.name);
	}

	@Test
	public void d_hyperlinkInTheDetailsSelectsTheLinkedObject() throws Exception {
		Ui.run(() -> selectType(0));
		Ui.waitFor("the OS table", () -> shownType().equals("OS"));
		Ui.run(() -> {
			TypeObjectTable table = shownTable();
			// Selecting the OS instance fills its details view, whose RUNNINGTASK line names
			// Task1.
			table.SelectObject("SampleOS");
			OrtiItemDetailsView details = Ui.find(table, OrtiItemDetailsView.class).get(0);
			String text = Ui.find(details, StyledText.class).get(0).getText();
			assertTrue(text, text.contains("RUNNINGTASK : 0x1 'Task1'"));
			// A temporary shell and TextViewer hold the details text for detectHyperlinks. The
			// region is one character into Task1, so the first hyperlink found there is the one
			// that is opened.
			Shell shell = new Shell();
			TextViewer viewer = new TextViewer(shell, SWT.NONE);
			viewer.setDocument(new Document(text));
			details.detectHyperlinks(viewer, new Region(text.indexOf("Task1") + 1, 0), false)[0].open();
			// details of no type show the placeholder
			OrtiItemDetailsView none = new OrtiItemDetailsView(shell, SWT.NONE, null);
			none.showOrtiObject(null);
			assertEquals("No description available.", Ui.find(none, StyledText.class).get(0).getText());
			shell.dispose();
		});
		// Opening the link is expected to switch to the TASK table with Task1 selected.
		Ui.waitFor("Task1 selected in the TASK table", () -> shownType().equals("TASK")
				&& Ui.call(() -> Ui.find(shownTable(), Table.class).get(0).getSelection()[0].getText(0)).equals("Task1"));
	}

	@Test
	public void e_traceReachesTheServerAndFillsAfterAResume() throws Exception {
		OsekTraceView view = Ui.call(() -> Ui.find(SystemBrowserTest.window(), OsekTraceView.class).get(0));
		Ui.run(() -> {
			// Switches to section 1, the attribute trace.
			SystemBrowserTest.sections().setSelection(1);
			Tree tree = Ui.find(view, Tree.class).get(0);
			// The third level under the first branch of the trace tree is expected to be
			// SERVICETRACE.
			TreeItem serviceTrace = tree.getItem(0).getItem(0).getItem(0);
			assertEquals("SERVICETRACE", serviceTrace.getText());
			// setChecked sends no event, so a Selection event with detail CHECK follows, as a user
			// click would produce.
			serviceTrace.setChecked(true);
			Event e = new Event();
			e.item = serviceTrace;
			e.detail = SWT.CHECK;
			tree.notifyListeners(SWT.Selection, e);
			// The spinners also need explicit Selection events after setSelection for the view to
			// take 20 slots and a 100 ms interval.
			Spinner slots = Ui.find(view, Spinner.class).get(0), interval = Ui.find(view, Spinner.class).get(1);
			slots.setSelection(20);
			slots.notifyListeners(SWT.Selection, new Event());
			interval.setSelection(100);
			interval.notifyListeners(SWT.Selection, new Event());
		});
		// The server logs the parameters it received, which shows that the trace settings reached
		// it.
		Ui.waitFor("the trace parameters", () -> console().contains("traces 1 attributes: 20 slots, sampled every 100 ms"));
		thread.resume();
		// 600 ms covers several 100 ms sampling intervals before the thread is suspended again.
		Thread.sleep(600);
		thread.suspend();
		Table table = Ui.call(() -> Ui.find(view, Table.class).get(0));
		Ui.waitFor("trace values", () -> Ui.call(() -> table.getItemCount() == 1
				&& table.getItem(0).getText(1).equals("0x2 'ActivateTask'")));
		Ui.run(() -> {
			table.setSelection(0);
			// Sending Show runs the menu's show listeners. Among the base items, only Hex is then
			// expected to be selected.
			table.getMenu().notifyListeners(SWT.Show, new Event());
			for (MenuItem item : table.getMenu().getItems())
				if (item.getData() instanceof IntBases)
					assertEquals(item.getText(), item.getData() == IntBases.Hex, item.getSelection());
		});
	}

	@Test
	@SuppressWarnings("unchecked")
	public void f_closingTheSystemBrowserStopsItsViewsFollowingDebugEvents() throws Exception {
		// The OSEK views are collected before the System Browser is hidden, while they can still
		// be found in the window.
		List<AbstractOsekView> views = Ui.call(() -> Ui.find(SystemBrowserTest.window(), AbstractOsekView.class));
		assertFalse(views.isEmpty());
		Ui.run(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
				.hideView(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(SystemBrowserView.ID)));
		// DebugPlugin's fEventListeners is read by reflection to check that none of the collected
		// views is still registered.
		Field listeners = DebugPlugin.class.getDeclaredField("fEventListeners");
		listeners.setAccessible(true);
		for (Object listener : (ListenerList<Object>) listeners.get(DebugPlugin.getDefault()))
			assertFalse(views.contains(listener));
	}

	@Test
	public void f_terminatingDropsTheImplementationAndTheLink() throws Exception {
		OrtiImplementation before = impl();
		launch.terminate();
		// Termination is expected to replace the manager's implementation for the process, so a
		// new lookup returns a different object.
		Ui.waitFor("the implementation dropped", () -> impl() != before);
		OsekAwareAdapter adapter = before.getOsekCorbaAdapter();
		// Once the link is down, the old adapter is expected to return an empty result for every
		// call: an empty version string, false for the tree and a null session.
		Ui.waitFor("the link down", () -> !OsekPlugin.getDefault().isCorbaConnectionOk());
		assertEquals("", adapter.GetOrtiVersionString(before.getSessionID()));
		assertFalse(adapter.GetObjectTree(before.getSessionID(), new ObjectTreeHolder()));
		assertNull(adapter.GetOrRegisterSessionID(process));
	}

	@Test
	public void g_aLaunchWithNoOrtiFileOpensNoSession() throws Exception {
		// With an empty ORTI path, an implementation still exists for the process, but it has no
		// session and no traceable attributes, and the server logs why.
		ILaunch noOrti = launch("noorti", "");
		try {
			IProcess p = noOrti.getProcesses()[0];
			assertNull(OrtiImplementationManager.getDefault().GetOrtiImpl(p).getSessionID());
			assertEquals(0, OrtiImplementationManager.getDefault().GetOrtiImpl(p).getTrace().GetTraceableAttrHierarchy().length);
			Ui.waitFor("the server's message", () -> console().contains("No OSEK session for noorti: no ORTI file is set"));
		} finally {
			// The second launch is terminated in finally so that a failed assertion does not leave
			// it running.
			noOrti.terminate();
		}
	}
}
