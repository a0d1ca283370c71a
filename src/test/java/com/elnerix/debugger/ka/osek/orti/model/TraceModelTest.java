/*
 * Checks that marking an attribute as traced leaves the trace model dirty even when the slot count
 * and sampling time are then written back unchanged.
 */
package com.elnerix.debugger.ka.osek.orti.model;

import static org.junit.Assert.assertTrue;

import corba.oseka.EOP_ATTRTYPE;
import corba.oseka.OrtiObjectAttribute;

import org.junit.Test;

public class TraceModelTest {

	@Test
	public void aChangedTracedSetStaysToBeSentWhenSlotsOrIntervalAreSetUnchanged() {
		TraceModel trace = new TraceModel(null);
		OrtiObjectAttribute attr = new OrtiObjectAttribute("STATE", 7, EOP_ATTRTYPE.OP_ENUM, "s", 0,
				(short) 1, (short) 10, false, true, false, false);
		trace.SetTracedAttr(new OrtiAttributeTraceElement("TASK\\T1\\STATE", attr, "TASK"), true);
		// Writing back the current value must not clear the pending change.
		trace.setSlots(trace.getSlots());
		assertTrue(trace.isDirty());
		trace.setSamplingTime(trace.getSamplingTime());
		assertTrue(trace.isDirty());
	}
}
