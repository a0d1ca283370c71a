/*
 * Checks the comparator that orders ORTI objects in a type's table. Objects are ordered by name
 * until a column is chosen, then by that attribute's number or text, and choosing the same column
 * again reverses the order. task() builds the objects, and sorted() sorts a copy, so each call
 * starts from the order it is given.
 */
package com.elnerix.debugger.ka.osek.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation;

import corba.oseka.EOP_ATTRTYPE;
import corba.oseka.OrtiImplAttr;
import corba.oseka.OrtiImplEnumAttr;
import corba.oseka.OrtiImplObject;
import corba.oseka.OrtiImplObjectHolder;
import corba.oseka.OrtiObject;
import corba.oseka.OrtiObjectAttribute;

import java.util.Arrays;

import org.junit.Test;

public class TypeObjectTableSorterTest {

	private static OrtiObject task(String name, int prio, String label) {
		// A null label gives an object with no attributes, which the missing-attribute cases use;
		// otherwise PRIO is a C-type value and LABEL is a string.
		OrtiObjectAttribute[] attrs = label == null ? new OrtiObjectAttribute[0] : new OrtiObjectAttribute[] {
				new OrtiObjectAttribute("PRIO", 1, EOP_ATTRTYPE.OP_CTYPE, "", prio, (short) 1, (short) 10, false, true, false, false),
				new OrtiObjectAttribute("LABEL", 2, EOP_ATTRTYPE.OP_STRING, label, 0, (short) 0, (short) 10, true, false, false, false) };
		return new OrtiObject(name, "TASK", attrs);
	}

	private static String[] sorted(TypeObjectTableSorter sorter, OrtiObject... objects) {
		OrtiObject[] copy = objects.clone();
		// The sorter is called with a null viewer, so only the two objects decide the order.
		Arrays.sort(copy, (a, b) -> sorter.compare(null, a, b));
		return Arrays.stream(copy).map(o -> o.name).toArray(String[]::new);
	}

	@Test
	public void sortsByNameValueOrTextAndFlipsOnTheSameColumn() {
		// The column types come from the implementation object: PRIO is a C type and LABEL is a
		// string.
		OrtiImplementation.ImplObjectInfo info = new OrtiImplementation(null, null).new ImplObjectInfo();
		info.implObject = new OrtiImplObjectHolder(new OrtiImplObject("TASK", "", new OrtiImplAttr[] {
				new OrtiImplAttr("PRIO", EOP_ATTRTYPE.OP_CTYPE, "char", "", new OrtiImplEnumAttr[0], false),
				new OrtiImplAttr("LABEL", EOP_ATTRTYPE.OP_STRING, "", "", new OrtiImplEnumAttr[0], false) }));
		OrtiObject a = task("A", 3, "z"), b = task("B", 1, "y"), c = task("C", 2, "x");
		TypeObjectTableSorter sorter = new TypeObjectTableSorter(info);

		assertArrayEquals(new String[] { "A", "B", "C" }, sorted(sorter, c, a, b));
		sorter.setColumn("PRIO");
		// With PRIO values A 3, B 1 and C 2, ascending order is B, C, A; choosing PRIO again
		// reverses it to A, C, B.
		assertArrayEquals(new String[] { "B", "C", "A" }, sorted(sorter, a, b, c));
		sorter.setColumn("PRIO");
		assertArrayEquals(new String[] { "A", "C", "B" }, sorted(sorter, a, b, c));
		sorter.setColumn("LABEL");
		// LABEL values z, y and x give C, B, A, so a new column starts ascending again.
		assertArrayEquals(new String[] { "C", "B", "A" }, sorted(sorter, a, b, c));
		// an object without the attribute comes first
		assertArrayEquals(new String[] { "D", "C", "B", "A" }, sorted(sorter, a, task("D", 0, null), b, c));
		// two objects without it are equal
		assertEquals(0, sorter.compare(null, task("D", 0, null), task("E", 0, null)));
		// values more than 2^31 apart
		sorter.setColumn("PRIO");
		// As ints, Q holds 0xD0000100, which is negative, R holds 16 and P holds 0x70000100.
		// Ascending order is therefore Q, R, P, even though P minus Q exceeds the int range.
		assertArrayEquals(new String[] { "Q", "R", "P" },
				sorted(sorter, task("P", 0x70000100, ""), task("Q", 0xD0000100, ""), task("R", 0x10, "")));
	}
}
