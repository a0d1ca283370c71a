/*
 * Round-trips the generated CORBA types through their helpers. Each value is written to an ORB
 * output stream, an input stream is made from it, and the value read back is checked field by
 * field. One ORB is initialized for the whole class. treeAndPlainLists writes four values to one
 * stream and must read them back in the same order.
 */
package corba.oseka;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Each struct and list written through its helper and read back.
 */
public class HelpersTest {

	private static ORB orb;

	@BeforeClass
	public static void initOrb() {
		// Set before ORB.init so that the property is in place when the ORB starts.
		System.setProperty("org.glassfish.gmbal.no.multipleUpperBoundsException", "true");
		orb = ORB.init(new String[0], null);
	}

	private static OutputStream out() {
		return orb.create_output_stream();
	}

	@Test
	public void implObjectWithAttributesAndEnums() {
		// The assertions read the formula, the base and the linked object name of this enum entry
		// back from the stream.
		OrtiImplEnumAttr e = new OrtiImplEnumAttr("Task1", "0x01", 1, (short) 16, "Task1");
		OrtiImplAttr a = new OrtiImplAttr("RUNNINGTASK", EOP_ATTRTYPE.OP_ENUM, "char", "d", new OrtiImplEnumAttr[] { e }, true);
		OutputStream out = out();
		OrtiImplObjectHelper.write(out, new OrtiImplObject("OS", "the OS", new OrtiImplAttr[] { a }));
		OrtiImplObject read = OrtiImplObjectHelper.read(out.create_input_stream());
		assertEquals("the OS", read.description);
		OrtiImplAttr ra = read.attributesList[0];
		assertSame(EOP_ATTRTYPE.OP_ENUM, ra.type);
		assertEquals(true, ra.toTrace);
		assertEquals("0x01", ra.enumList[0].formula);
		assertEquals(16, ra.enumList[0].representBase);
		assertEquals("Task1", ra.enumList[0].linkedObjName);
	}

	@Test
	public void objectListWithAttributes() {
		// A negative value, a size of 2 and a base of 8 check the signed and short fields. Of the
		// four flags, the assertion expects updateValue and erroneous set and isStatic and
		// valueChanged clear.
		OrtiObjectAttribute a = new OrtiObjectAttribute("STATE", 9, EOP_ATTRTYPE.OP_CTYPE, "st", -5, (short) 2,
				(short) 8, false, true, true, false);
		OutputStream out = out();
		OrtiObjectListHelper.write(out, new OrtiObject[] { new OrtiObject("T1", "TASK", new OrtiObjectAttribute[] { a }) });
		OrtiObject read = OrtiObjectListHelper.read(out.create_input_stream())[0];
		assertEquals("TASK", read.ortiType);
		OrtiObjectAttribute ra = read.atributes[0];
		assertEquals(9, ra.attrID);
		assertEquals(-5, ra.value);
		assertEquals(2, ra.size);
		assertEquals(8, ra.representBase);
		assertEquals(true, ra.updateValue && ra.erroneous && !ra.isStatic && !ra.valueChanged);
	}

	@Test
	public void treeAndPlainLists() {
		OutputStream out = out();
		ObjectTreeHelper.write(out, new TypeObject[] { new TypeObject("vs_X", new String[] { "a", "b" }, true) });
		// The negative entry and MAX_VALUE check that signed values at the edge of the int range
		// survive.
		IntegerListHelper.write(out, new int[] { 1, -2, Integer.MAX_VALUE });
		BooleanListHelper.write(out, new boolean[] { true, false });
		EOP_ATTRTYPEHelper.write(out, EOP_ATTRTYPE.OP_STRING);
		// The input stream is made once, so the reads below must follow the write order: tree,
		// integers, booleans, enum.
		InputStream in = out.create_input_stream();
		TypeObject t = ObjectTreeHelper.read(in)[0];
		assertArrayEquals(new String[] { "a", "b" }, t.instances);
		assertEquals(true, t.isVendorSpecific);
		assertArrayEquals(new int[] { 1, -2, Integer.MAX_VALUE }, IntegerListHelper.read(in));
		assertArrayEquals(new boolean[] { true, false }, BooleanListHelper.read(in));
		assertSame(EOP_ATTRTYPE.OP_STRING, EOP_ATTRTYPEHelper.read(in));
	}
}
