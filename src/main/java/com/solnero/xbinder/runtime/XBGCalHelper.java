/*
 * Static comparison and parsing helpers for XMLGregorianCalendar values, sharing one
 * DatatypeFactory created in the static initializer. Each compare method tests compare's result
 * against the exact values -1, 0 or 1 rather than negating another check. As a result, a result
 * outside those three makes all six return false, compareNEQ included. parseXML rethrows the
 * factory's IllegalArgumentException as XBValidationException, so callers handle one validation
 * exception type.
 */
package com.solnero.xbinder.runtime;

import com.solnero.javax.xml.datatype.DatatypeFactory;
import com.solnero.javax.xml.datatype.XMLGregorianCalendar;

public class XBGCalHelper {
	private static DatatypeFactory factory;
	
	static {
		try {
			factory = DatatypeFactory.newInstance();
		} catch (Throwable e) {
			throw e;
		}
	}
	
	public static boolean compareNEQ(XMLGregorianCalendar value1, XMLGregorianCalendar value2) {
		int result = value1.compare(value2);

		return result == 1 || result == -1;
	}
	
	public static boolean compareLT(XMLGregorianCalendar value1, XMLGregorianCalendar value2) {
		return value1.compare(value2) == -1;
	}
	public static boolean compareEQ(XMLGregorianCalendar value1, XMLGregorianCalendar value2) {
		return value1.compare(value2) == 0;
	}
	public static boolean compareGTE(XMLGregorianCalendar value1, XMLGregorianCalendar value2) {
		int result = value1.compare(value2);
		return result == 0 || result == 1;
	}

	public static boolean compareLTE(XMLGregorianCalendar value1, XMLGregorianCalendar value2) {
		int result = value1.compare(value2);
		return result == 0 || result == -1;
	}
	public static boolean compareGT(XMLGregorianCalendar value1, XMLGregorianCalendar value2) {
		return value1.compare(value2) == 1;
	}

	public static XMLGregorianCalendar parseXML(String value) {
		XMLGregorianCalendar calendar;

		try {
			calendar = factory.newXMLGregorianCalendar(value);
		} catch (IllegalArgumentException e) {
			throw new XBValidationException(e);
		}

		return calendar;
	}
}
