/*
 * Base tab section that shows one OSEK view per debugged process, stacked so that only the view
 * for the selected thread's process is visible. setInput turns a thread or stack frame into its
 * process. On the first visit to a process it creates a view through the subclass's
 * CreateNewOsekView, if an OrtiImplementation can be obtained, and brings that view to the top.
 * createControls must run before setInput, because it builds the stack panel. The section listens
 * for debug context changes from construction until dispose, and it disposes the view of the
 * current process once that process has terminated.
 */
package com.elnerix.debugger.ka.osek.sections;

import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation;
import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementationManager;
import com.elnerix.debugger.ka.osek.view.AbstractOsekView;
import com.elnerix.system.browser.ui.AbstractSection;
import com.elnerix.system.browser.ui.TabbedWidgetFactory;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.Page;

public abstract class AbstractOsekSection extends AbstractSection implements IDebugContextListener {
	
	protected StackLayout m_stackLayout;
	protected Composite m_stackPanel; 
	
	protected Object m_input;
	/**
	 * Keyed by process, so switching between threads of one process reuses the same view.
	 */
	protected Map<IProcess,AbstractOsekView> m_procToView;
	
	public AbstractOsekSection() {
		m_procToView = new HashMap<IProcess,AbstractOsekView>();
		DebugUITools.getDebugContextManager().addDebugContextListener(this);
	}
	
	@Override
	public void createControls(Composite parent, Page page) {
		super.createControls(parent, page);

		TabbedWidgetFactory widgetFactory = getWidgetFactory();

		Composite composite = widgetFactory.createFlatFormComposite(parent);

		//doesnt have border color
		final Color fborderColor = Display.getCurrent().getSystemColor(
				SWT.COLOR_WIDGET_NORMAL_SHADOW);

		// Draws a border inset by 5 pixels on each side and 4 at top and bottom: for example, a
		// 200x100 client area at 0,0 gets a rectangle at 4,4 sized 191x92.
		composite.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				Composite composite = (Composite) e.widget;
				Rectangle b = composite.getClientArea();
				GC gc = e.gc;
				gc.setForeground(fborderColor);

				gc.drawRectangle((b.x + 5) - 1,
						(b.y + 4),
						(b.width - (2 * 5)) + 1,
						(b.height - (2 * 4)));
			}
		});

		this.m_stackPanel = new Composite(composite, SWT.NONE);
		FormData fd = new FormData();
		fd.left = new FormAttachment(0, 0);
		fd.right = new FormAttachment(100, 2);
		fd.top = new FormAttachment(0, 1);
		fd.bottom = new FormAttachment(100, 0);
		this.m_stackPanel.setLayoutData(fd);

		m_stackLayout = new StackLayout();
		// Nothing is shown until setInput selects a process.
		m_stackLayout.topControl = null;
		this.m_stackPanel.setLayout(m_stackLayout);
		
	}

	@Override
	public void refresh() {
		// The top control is always a view placed by setInput; a disposed one is skipped.
		super.refresh();
		
		//refresh current view also
		if ((m_stackLayout.topControl != null) && !m_stackLayout.topControl.isDisposed()) {
			((AbstractOsekView) m_stackLayout.topControl).updateView();
		}
	}
	
	public void dispose () {
		DebugUITools.getDebugContextManager().removeDebugContextListener(this);
	}
	
	public Object getInput() {
		return m_input;
	}
		
	protected abstract AbstractOsekView CreateNewOsekView(Composite parent, int style, OrtiImplementation ortiIntf);
	
    public void setInput(Object input) {
		
		// Any other selection is ignored and keeps the current view visible.
		if(!(input instanceof IThread || input instanceof IStackFrame)) {
			return;
		}
		
		// m_input holds a thread, so a later frame of the same thread passes this check and only
		// refreshes the existing view.
		if(input == m_input){
			return;
		}
		
		if (input instanceof IStackFrame) {
			input = ((IStackFrame) input).getThread();
		}

		IThread newInput = (IThread) input;
		
		if (newInput == null) {
			return;
		}
		
		
		m_input = input;
		
		IDebugTarget dbgTgt;
		IProcess process;
			
		dbgTgt = newInput.getDebugTarget();
		if (dbgTgt != null) {
			process = dbgTgt.getProcess();
			if (process != null) {
				AbstractOsekView view = m_procToView.get(process);
				// The first visit to a process creates its view in the stack panel; later visits
				// refresh that view.
				if (view == null) {
					OrtiImplementation ortii = OrtiImplementationManager.getDefault().GetOrtiImpl(process); 
					if (ortii != null)
					{
						view = CreateNewOsekView(m_stackPanel, SWT.NONE, ortii);
						m_procToView.put(process, view);
					}
				} else {
					view.updateView();
				}

				// When no implementation could be obtained, view is null, so the previous view is
				// hidden and the panel stays empty.
				if (m_stackLayout.topControl != view){
					if ((m_stackLayout.topControl != null) && !m_stackLayout.topControl.isDisposed()) {
						m_stackLayout.topControl.setVisible(false);
					}
					m_stackLayout.topControl = view;
					// no view when the orti implementation could not be created
					if (view != null) {
						view.setVisible(true);
					}
					this.m_stackPanel.layout(false);
				}
			}
		}
	}
	
	public void setActionBarsForTab(IActionBars actionBars){}
	
	public boolean shouldUseExtraSpace() {
		return true;
	}
	
	public void debugContextChanged(DebugContextEvent event) {
		IProcess process;
		
		process = DebugUITools.getCurrentProcess();
		
		// Only the currently selected process is checked, so a process that terminates while
		// another is selected keeps its view until it is selected again.
		if (process != null && process.isTerminated()) {	
			AbstractOsekView view = m_procToView.get(process);
			if (view != null){
				m_procToView.remove(process);
				view.dispose();
				view = null;
			}		
		}
	}
		
}
