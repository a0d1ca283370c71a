/*
 * Shared constants and helpers for ORTI display: number bases, the @-delimited hyperlink marker
 * and its regex, format strings, placeholder digits for unavailable values, and integer formatting
 * by base and byte size.
 */
package com.elnerix.debugger.ka.osek.utils;

import corba.oseka.OrtiObjectAttribute;

import java.util.Arrays;
import java.util.regex.Pattern;

public class OrtiGlobal
{
	public static enum IntBases
	{
		Binary(2), Octal(8), Decimal(10), Hex(16);

		private int base = 2;

		IntBases(int base)
		{
			this.base = base;
		}

		public int getBase()
		{
			return base;
		}
	};

	/**
	 * HL(".+") gives "@.+@", matching text wrapped in at signs; GetHyperLinkPattern compiles a
	 * new, equal pattern on each call.
	 */
	public static final Pattern ORTI_HYPER_LINK_REGEX_PATTERN = Pattern.compile(HL(".+"));
	public static final Pattern GetHyperLinkPattern()
	{
		return Pattern.compile(HL(".+"));
	}

	public static final String DEFAULT_LOG_MSG_FORMAT = "[%s]%s";
	public static final String TRACE_ELEMENT_ID_FORMAT = "%s\\%s\\%s";

	public static String HL(String text)
	{
		return "@"+text+"@";
	}

	public static final String OS_SERVICETRACE = "SERVICETRACE";

	public enum EnumValueShow
	{
		LabelOnly("Show label"),
		ValueOnly("Show value"),
		LabelValue("Show label and value");

		public String label;

		private EnumValueShow(String l)
		{
			label = l;
		}
	}

	public static final int ORTI_EVENT_TYPE = 0x1A4F;

	public static final char NOT_AVAILABLE_HEX_DIGIT = '?';
	/**
	 * Gives two '?' per byte, so size 4 yields "????????"; a negative size throws
	 * NegativeArraySizeException.
	 */
	public static String NADigit(int size)
	{
		char[] returnStr = new char[size*2];
		Arrays.fill(returnStr, NOT_AVAILABLE_HEX_DIGIT);
		return new String(returnStr);
	}

	public  static final String COLUMN_NAME = "Name";

	public static String FormatIntAttr(long intValue,int representBase,int size)
	{
		StringBuilder retStr = new StringBuilder();
		// Bases 8, 16 and 2 get the prefixes "0", "0x" and "0b"; base 10 and any other base get
		// none.
		switch (representBase)
		{
			case 8:
				retStr.append("0");
				break;
			case 16:
				retStr.append("0x");
				break;
			case 2:
				retStr.append("0b");
				break;
			default:
				break;
		}

		long mask = 0x0;
		// Keeps the low 8*size bits. Size 2 gives 0xFFFF, so -1 in base 16 prints "0xffff", and
		// size 0 prints "0". Size 8 or more keeps all bits, because a shift by 64 would wrap to a
		// shift by 0 and give an empty mask.
		mask |= size < 8 ? (1L << (8*size))-1 : -1L;
		retStr.append(Long.toUnsignedString(intValue & mask, representBase));
		return retStr.toString();
	}

	public static String FormatIntAttr(OrtiObjectAttribute attr)
	{
		return FormatIntAttr(attr.value,attr.representBase,attr.size);
	}
}
