/*
 * Checks how attribute integers are formatted for each base and byte size, and how wide the
 * not-available placeholder is.
 */
package com.elnerix.debugger.ka.osek.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OrtiGlobalTest {

	@Test
	public void formatsWithTheBasePrefixAndMasksToTheSize() {
		assertEquals("0x1f", OrtiGlobal.FormatIntAttr(31, 16, 1));
		assertEquals("037", OrtiGlobal.FormatIntAttr(31, 8, 1));
		assertEquals("0b101", OrtiGlobal.FormatIntAttr(5, 2, 1));
		assertEquals("31", OrtiGlobal.FormatIntAttr(31, 10, 1));
		// The value is masked to its size in bytes: -1 with size 2 gives 0xffff, and 0x1234 with
		// size 1 keeps only 0x34.
		assertEquals("0xffff", OrtiGlobal.FormatIntAttr(-1, 16, 2));
		assertEquals("0x34", OrtiGlobal.FormatIntAttr(0x1234, 16, 1));
		assertEquals("0x1234", OrtiGlobal.FormatIntAttr(0x1234, 16, 8));
	}

	@Test
	public void notAvailableHasTwoDigitsPerByte() {
		// The placeholder has two question marks per byte, so 4 bytes give eight.
		assertEquals("????????", OrtiGlobal.NADigit(4));
		assertEquals("??", OrtiGlobal.NADigit(1));
	}
}
