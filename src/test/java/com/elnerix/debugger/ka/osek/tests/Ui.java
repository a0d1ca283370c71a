package com.elnerix.debugger.ka.osek.tests;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * The tests run off the UI thread: widgets are touched through call(), and conditions that the
 * workbench fulfils later are awaited with waitFor().
 */
class Ui {

	static <T> T call(Callable<T> task) {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Throwable> error = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				result.set(task.call());
			} catch (Throwable t) {
				error.set(t);
			}
		});
		if (error.get() != null)
			throw new AssertionError(error.get());
		return result.get();
	}

	static void run(Runnable task) {
		call(() -> {
			task.run();
			return null;
		});
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!Boolean.TRUE.equals(condition.call())) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(100);
		}
	}

	/** All controls of the type below root, in creation order; to be called on the UI thread. */
	static <T> List<T> find(Control root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Composite)
			for (Control child : ((Composite) root).getChildren())
				found.addAll(find(child, type));
		return found;
	}
}
