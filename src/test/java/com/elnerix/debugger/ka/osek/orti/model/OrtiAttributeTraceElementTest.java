/*
 * Checks the bounded history an attribute trace element keeps. Value batches are added per epoch
 * together with the indexes of their erroneous values, and the history is read back newest first,
 * whole or capped per request. Each test builds a fresh element through element(), so no history
 * carries over between tests.
 */
package com.elnerix.debugger.ka.osek.orti.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnerix.debugger.ka.osek.orti.model.OrtiAttributeTraceElement.TracedValue;

import corba.oseka.EOP_ATTRTYPE;
import corba.oseka.OrtiObjectAttribute;

import org.junit.Test;

public class OrtiAttributeTraceElementTest {

	private OrtiAttributeTraceElement element() {
		OrtiObjectAttribute attr = new OrtiObjectAttribute("STATE", 7, EOP_ATTRTYPE.OP_ENUM, "s", 0,
				(short) 1, (short) 10, false, true, false, false);
		return new OrtiAttributeTraceElement("TASK\\T1\\STATE", attr, "TASK");
	}

	/**
	 * Builds count consecutive integers starting at from; for example, range(100, 10) gives 100 to
	 * 109.
	 */
	private static int[] range(int from, int count) {
		int[] values = new int[count];
		for (int i = 0; i < count; i++)
			values[i] = from + i;
		return values;
	}

	@Test
	public void keepsTheNewestFiftyNewestFirst() {
		OrtiAttributeTraceElement e = element();
		e.addTraceValues(1, range(0, 45), new int[0]);
		// The erroneous indexes 0 and 9 refer to positions in this batch, which hold the values
		// 100 and 109. Read back newest first, 109 is at index 0 and 100 is at index 9, so those
		// two entries are expected flagged.
		e.addTraceValues(2, range(100, 10), new int[] { 0, 9 });
		assertEquals(50, e.getCount());
		TracedValue[] values = e.getValues();
		assertEquals(109, values[0].value);
		assertEquals(2, values[0].epochID);
		assertTrue(values[0].erroneous);
		assertFalse(values[1].erroneous);
		assertTrue(values[9].erroneous);
		// the five oldest (0..4) were dropped
		assertEquals(44, values[10].value);
		assertEquals(5, values[49].value);
		// Only the size of the latest batch, 10, is expected here, not the 50 values kept.
		assertEquals(10, e.getLastSampleCount());
	}

	@Test
	public void lastValuesAreCappedBySlots() {
		OrtiAttributeTraceElement e = element();
		e.addTraceValues(1, range(0, 5), new int[0]);
		// Of the five values 0 to 4, a cap of 3 returns the newest three, starting with 4, and a
		// cap of 10 returns only the 5 held.
		assertEquals(3, e.getLastValues(3).length);
		assertEquals(4, e.getLastValues(3)[0].value);
		assertEquals(5, e.getLastValues(10).length);
	}

	@Test
	public void equalsTheAttributeId() {
		OrtiAttributeTraceElement e = element();
		// The element is compared with an Integer, not with another element; 7 is the attrID given
		// to the attribute in element().
		assertTrue(e.equals(Integer.valueOf(7)));
		assertFalse(e.equals(Integer.valueOf(8)));
	}
}
