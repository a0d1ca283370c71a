package com.elnerix.debugger.ka.osek.view;

import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Sash;
import org.eclipse.ui.progress.UIJob;

/**
 * Abstract class for OSEK and iso contract view
 *
 */
public abstract class AbstractOsekView extends Composite implements
		IDebugEventSetListener {

	// sash allow resize of manage panel
	protected Sash m_sash;

	// OSEK Implementation manager
	protected OrtiImplementation m_ortii;

	// UIJob to update view
	protected UIJob m_updateViewUIJob;

	/**
	 * constructor
	 * 
	 * @param parent
	 * @param style
	 * @param ortii
	 */
	public AbstractOsekView(Composite parent, int style,
			OrtiImplementation ortii) {
		super(parent, style);

		m_ortii = ortii;
		
		setLayout(new FormLayout());

		m_sash = new Sash(this, SWT.VERTICAL);
		FormData data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		// The sash starts at 15% of the width; after a drag it sits at an absolute pixel offset.
		data.left = new FormAttachment(15, 0);
		m_sash.setLayoutData(data);
		m_sash.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// move the sash to the selected position
				((FormData) m_sash.getLayoutData()).left = new FormAttachment(0,
						event.x);
			}
		});

		m_sash.addMouseListener(new MouseListener() {
			public void mouseDoubleClick(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
			}

			// relayout the panels once the sash has been released
			public void mouseUp(MouseEvent e) {
				// The new sash position takes effect only on this layout pass.
				m_sash.getParent().layout();
			}
		});

		Composite panel = CreateLeftSidePanel();
		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(m_sash, 0);
		panel.setLayoutData(data);

		panel = CreateRightSidePanel();
		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		data.left = new FormAttachment(m_sash, 0);
		data.right = new FormAttachment(100, 0);
		panel.setLayoutData(data);
		m_sash.pack();

		// add listener for debug events
		DebugPlugin.getDefault().addDebugEventListener(this);
		// also when the view goes with its parent, which does not call dispose()
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				DebugPlugin.getDefault().removeDebugEventListener(AbstractOsekView.this);
			}
		});

		m_updateViewUIJob = createUpdateUIJob();
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		layout();

		Point p = getParent().getSize();
		// Hints are ignored: a parent 800 by 600 pixels wide gives 780 by 600.
		return new Point(p.x - 20, p.y);
	}

	private UIJob createUpdateUIJob() {

		UIJob job = new UIJob("Update current view") {

			private boolean busy = false;

			public IStatus runInUIThread(IProgressMonitor monitor) {

				// A disposed or hidden view is not refreshed, and the update is not retried when
				// it becomes visible again.
				if (!isDisposed() && isVisible()) {
					busy = true;
					doUpdateCurrentView();
					busy = false;
				}
				return Status.OK_STATUS;
			}

			// While an update is running, shouldRun returns false, so a run that would start
			// during doUpdateCurrentView is skipped rather than nested.
			public boolean shouldRun() {
				return !busy;
			}
		};

		// A system job, so it is not listed in the progress UI.
		job.setSystem(true);
		return job;
	}

	/**
	 * creates navigation treeview
	 * 
	 * @return
	 */
	protected abstract Composite CreateLeftSidePanel();

	/**
	 * creates main panels
	 * 
	 * @return
	 */
	protected abstract Composite CreateRightSidePanel();

	/**
	 * updates view
	 */
	public void updateView() {

		// Debug events can arrive off the UI thread, so scheduling goes through a lock on the
		// shared job.
		synchronized (m_updateViewUIJob) {			
			m_updateViewUIJob.schedule();
		}
	}

	/**
	 * updates treeview
	 */
	protected abstract void doUpdateCurrentView();

	/**
	 * handles debug events IDebugEventSetListener
	 */

	public void handleDebugEvents(DebugEvent[] events) {

		for (int i = events.length - 1; i >= 0; i--) {

			DebugEvent event = events[i];
			Object obj = event.getSource();
			IProcess event_process = null;

			// check source of event

			if (obj instanceof IDebugTarget) {
				IDebugTarget debugTarget = (IDebugTarget) obj;
				event_process = debugTarget.getProcess();
			} else if (obj instanceof IThread) {
				IDebugTarget debugTarget = ((IThread) obj)
						.getDebugTarget();
				if (null != debugTarget)
					event_process = debugTarget.getProcess();
			}

			// check that the source of the events is our debug session - (the
			// process to debug)
			if (event_process == m_ortii.getProcess()) {
				handleDebugEvent(event);
			}
		}
	}

	/**
	 * updates the view when a step ends
	 * 
	 * @param event
	 */
	protected void handleDebugEvent(DebugEvent event) {

		// Only a suspend that ends a step refreshes the view; suspends for any other reason leave
		// it as it is.
		if (event.getKind() == DebugEvent.SUSPEND) {
			switch (event.getDetail()) {
			case DebugEvent.STEP_END:
				updateView();
				break;
			}
		}
	}

	public void dispose() {

		super.dispose();

		// remove as the debug event listener
		DebugPlugin.getDefault().removeDebugEventListener(this);
	}
}
