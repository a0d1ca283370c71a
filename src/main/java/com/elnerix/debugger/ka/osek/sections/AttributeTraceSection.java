/*
 * Tab section whose per-process view is an OsekTraceView, for attribute tracing; it does nothing
 * when the section is about to be hidden, and it gets all input handling and view switching from
 * AbstractOsekSection.
 */
package com.elnerix.debugger.ka.osek.sections;

import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation;
import com.elnerix.debugger.ka.osek.view.AbstractOsekView;
import com.elnerix.debugger.ka.osek.view.OsekTraceView;

import org.eclipse.swt.widgets.Composite;

public class AttributeTraceSection extends AbstractOsekSection 
{
	public AttributeTraceSection() { }

	@Override
	protected AbstractOsekView CreateNewOsekView(Composite parent, int style, OrtiImplementation ortiIntf) {
		return new OsekTraceView(parent, style, ortiIntf);
	}

	public void aboutToBeHidden()
	{
	}

}
