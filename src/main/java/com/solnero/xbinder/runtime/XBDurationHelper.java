/*
 * Static comparison and parsing helpers for durations, sharing one DatatypeFactory created when
 * the class loads. Each compare method checks Duration.compare's result against exact values -1, 0
 * or 1, so any other result makes all six return false, compareNEQ included. parseXML rethrows the
 * factory's IllegalArgumentException as XBValidationException.
 */
package com.solnero.xbinder.runtime;

import com.solnero.javax.xml.datatype.DatatypeFactory;
import com.solnero.javax.xml.datatype.Duration;

public class XBDurationHelper {
	private static DatatypeFactory factory;
	
	static {
		try {
			factory = DatatypeFactory.newInstance();
		} catch (Throwable e) {
			throw e;
		}
	}

	public static boolean compareNEQ(Duration value1, Duration value2) {
		int result = value1.compare(value2);
		return result == 1 || result == -1;
	}

	public static boolean compareLT(Duration value1, Duration value2) {
		return value1.compare(value2) == -1;
	}

	public static boolean compareEQ(Duration value1, Duration value2) {
		return value1.compare(value2) == 0;
	}

	public static boolean compareLTE(Duration value1, Duration value2) {
		int result = value1.compare(value2);
		return result == 0 || result == -1;
	}

	public static boolean compareGTE(Duration value1, Duration value2) {
		int result = value1.compare(value2);
		return result == 0 || result == 1;
	}

	public static Duration parseXML(String value) {
		try {
			return factory.newDuration(value);
		} catch (IllegalArgumentException e) {
			throw new XBValidationException(e);
		}
	}

	public static boolean compareGT(Duration value1, Duration value2) {
		return value1.compare(value2) == 1;
	}
}
