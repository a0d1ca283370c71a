/*
 * Exercises OrtiImplementation.ImplObjectInfo without a server. setUp builds one OS type with five
 * attribute definitions and two objects. The tests check how attribute values become strings, how
 * descriptions are assembled, and which dynamic attribute ids reach the update list. They change
 * attribute fields and display settings directly and read the effect back.
 */
package com.elnerix.debugger.ka.osek.orti.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnerix.debugger.ka.osek.utils.OrtiGlobal.EnumValueShow;

import corba.oseka.EOP_ATTRTYPE;
import corba.oseka.OrtiImplAttr;
import corba.oseka.OrtiImplEnumAttr;
import corba.oseka.OrtiImplObject;
import corba.oseka.OrtiImplObjectHolder;
import corba.oseka.OrtiObject;
import corba.oseka.OrtiObjectAttribute;

import org.junit.Before;
import org.junit.Test;

/**
 * The value strings, descriptions and update lists of one ORTI type, without a server.
 */
public class ImplObjectInfoTest {

	private OrtiImplementation.ImplObjectInfo info;
	private OrtiObjectAttribute running, trace, prio, name, stack;
	private OrtiObject os, os2;

	/**
	 * isStatic and its negation fill two adjacent flags. The update-list test shows that static
	 * attributes stay out of the list.
	 */
	private static OrtiObjectAttribute attr(String name, int id, EOP_ATTRTYPE type, String formula, int value,
			int base, boolean isStatic) {
		return new OrtiObjectAttribute(name, id, type, formula, value, (short) 1, (short) base, isStatic, !isStatic,
				false, false);
	}

	@Before
	public void setUp() {
		OrtiImplAttr[] attrs = {
				new OrtiImplAttr("RUNNINGTASK", EOP_ATTRTYPE.OP_ENUM, "unsigned char", "Running task",
						new OrtiImplEnumAttr[] { new OrtiImplEnumAttr("NO_TASK", "0", 0, (short) 10, ""),
								new OrtiImplEnumAttr("Task1", "0x01", 1, (short) 16, "Task1") }, false),
				new OrtiImplAttr("SERVICETRACE", EOP_ATTRTYPE.OP_ENUM, "unsigned char", "",
						new OrtiImplEnumAttr[] { new OrtiImplEnumAttr("ActivateTask", "2", 2, (short) 16, "") }, true),
				new OrtiImplAttr("PRIO", EOP_ATTRTYPE.OP_CTYPE, "unsigned char", "Priority", new OrtiImplEnumAttr[0], true),
				new OrtiImplAttr("vs_NAME", EOP_ATTRTYPE.OP_STRING, "", "", new OrtiImplEnumAttr[0], false),
				new OrtiImplAttr("STACK", EOP_ATTRTYPE.OP_CTYPE, "unsigned char", "", new OrtiImplEnumAttr[0], false) };
		// Null constructor arguments suffice here because only the inner ImplObjectInfo is
		// exercised. Its implementation object is set before the update flags are reset and the
		// objects are added.
		info = new OrtiImplementation(null, null).new ImplObjectInfo();
		info.implObject = new OrtiImplObjectHolder(new OrtiImplObject("OS", "", attrs));
		info.ResetUpdateImplAttributes();
		running = attr("RUNNINGTASK", 1, EOP_ATTRTYPE.OP_ENUM, "osRunning", 1, 16, false);
		trace = attr("SERVICETRACE", 2, EOP_ATTRTYPE.OP_ENUM, "osTrace", 3, 16, false);
		prio = attr("PRIO", 3, EOP_ATTRTYPE.OP_CTYPE, "osPrio", 5, 10, false);
		name = attr("vs_NAME", 4, EOP_ATTRTYPE.OP_STRING, "sample", 0, 10, true);
		stack = attr("STACK", 5, EOP_ATTRTYPE.OP_CTYPE, "12", 12, 10, true);
		os = new OrtiObject("os", "OS", new OrtiObjectAttribute[] { running, trace, prio, name, stack });
		// os2 declares only PRIO, with id 6, so it adds one dynamic id and has no STACK.
		os2 = new OrtiObject("os2", "OS", new OrtiObjectAttribute[] { attr("PRIO", 6, EOP_ATTRTYPE.OP_CTYPE, "p", 0, 10, false) });
		info.SetObjects(new OrtiObject[] { os, os2 });
	}

	@Test
	public void enumValuesShowValueAndLabelAsChosen() {
		assertEquals("0x1 'Task1'", info.GetAttrValueString(running));
		info.GetEnumDisplay().put("RUNNINGTASK", EnumValueShow.LabelOnly);
		// LabelOnly keeps the leading space before the quoted label.
		assertEquals(" 'Task1'", info.GetAttrValueString(running));
		info.GetEnumDisplay().put("RUNNINGTASK", EnumValueShow.ValueOnly);
		assertEquals("0x1", info.GetAttrValueString(running));
	}

	@Test
	public void anEnumValueWithNoEntryShowsTheValueAskedFor() {
		// a traced value, not the attribute's current one
		assertEquals("??=0x7", info.GetAttrValueString(running, 7));
		// Value 0 matches the NO_TASK entry and is shown in hex as 0x0, although the entry's own
		// text is 0.
		assertEquals("0x0 'NO_TASK'", info.GetAttrValueString(running, 0));
	}

	@Test
	public void serviceTraceDropsTheEnterBitAndTellsTheState() {
		// Value 3 has bit 0 set. The display drops that bit, so 3 shows as 0x2 and matches
		// ActivateTask, while the description reports enter. At value 2 the bit is clear and the
		// description reports exit.
		assertEquals("0x2 'ActivateTask'", info.GetAttrValueString(trace));
		assertTrue(info.GetObjectAttrDescription("os", "SERVICETRACE").contains("Service routine state: enter"));
		trace.value = 2;
		assertTrue(info.GetObjectAttrDescription("os", "SERVICETRACE").contains("Service routine state: exit"));
	}

	@Test
	public void otherTypesAndErrors() {
		assertEquals("5", info.GetAttrValueString(prio));
		prio.erroneous = true;
		// The erroneous flag appends ?? to the value and changes how the object description ends.
		assertEquals("5??", info.GetAttrValueString(prio));
		assertTrue(info.GetObjectAttrDescription("os", "PRIO").endsWith("could not evaluate formula"));
		assertEquals("sample", info.GetAttrValueString(name));
		// A null attribute yields a placeholder instead of throwing.
		assertEquals("????????", info.GetAttrValueString(null));
	}

	@Test
	public void descriptions() {
		String implDesc = info.GetImplAttrDescription("RUNNINGTASK");
		assertTrue(implDesc, implDesc.contains("Type: Enum"));
		// Task1's raw text 0x01 is followed by its normalized value 0x1 and its label. NO_TASK has
		// an empty label and shows only its name and raw text.
		assertTrue(implDesc, implDesc.contains("\n  NO_TASK = 0\n  Task1 = 0x01 = 0x1 : Task1"));
		assertEquals("No description.", info.GetImplAttrDescription("NONE"));
		assertTrue(info.GetObjectAttrDescription("os", "STACK").contains("Static: Yes\nValue: 12"));
		// Asking about an attribute the object lacks returns a message, not an exception.
		assertEquals("Object 'os2' doesn't declare the 'STACK' attribute.", info.GetObjectAttrDescription("os2", "STACK"));
		assertTrue(info.GetObjectDescription(os).contains("\n  PRIO : 5"));
	}

	@Test
	public void updateListHoldsTheCheckedDynamicAttributes() {
		// Ids 1, 2 and 3 from os and 6 from os2 are the non-static attributes. The static vs_NAME
		// (4) and STACK (5) are absent.
		assertArrayEquals(new int[] { 1, 2, 3, 6 }, info.GetToUpdateAttrIDList());
		info.SetUpdateObject("os2", false);
		info.SetUpdateImplAttribute("SERVICETRACE", false);
		info.ToggleObjectAttrUpdate(os, "PRIO");
		info.ToggleObjectAttrUpdate(os, "STACK");
		// Turning off os2, the SERVICETRACE type attribute and os's PRIO leaves only id 1.
		// Toggling the static STACK does not add 5, yet GetAttributeByID still finds it.
		assertArrayEquals(new int[] { 1 }, info.GetToUpdateAttrIDList());
		assertEquals(stack, info.GetAttributeByID(5));
	}
}
