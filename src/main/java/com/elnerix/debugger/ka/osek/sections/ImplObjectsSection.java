/*
 * Tab section whose per-process view is an OsekObjectsView; all input handling, view creation and
 * view switching come from AbstractOsekSection.
 */
package com.elnerix.debugger.ka.osek.sections;

import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation;
import com.elnerix.debugger.ka.osek.view.AbstractOsekView;
import com.elnerix.debugger.ka.osek.view.OsekObjectsView;

import org.eclipse.swt.widgets.Composite;

public class ImplObjectsSection extends AbstractOsekSection {
	
	public ImplObjectsSection() { }

	@Override
	protected AbstractOsekView CreateNewOsekView(Composite parent, int style, OrtiImplementation ortiIntf) {
		return new OsekObjectsView(parent, style, ortiIntf);
	}

}
