/*
 * Static helpers for matching names. toString renders '{uri}local', or just the local name when
 * the URI is null or empty. namesMatch compares a QName's local part and URI, treating a null URI
 * as empty. searchArray returns the index of the first matching QName, or -1 when none matches.
 */
package com.solnero.xbinder.runtime;

import com.solnero.javax.xml.namespace.QName;

public class XBQualifiedName {
	public static String toString(String uriValue, String localName) {
		if (uriValue == null || uriValue.length() == 0) {
			return localName;
		}
		
		return "{" + uriValue + "}" + localName;
	}

	public static boolean namesMatch(QName name, String uriValue, String localName) {
		if (!localName.equals(name.getLocalPart())) {
			return false;
		}            

		if (!name.getNamespaceURI().equals(uriValue == null ? "" : uriValue)) {
			return false;
		}           
		             
		return true;
	}
	
	public static int searchArray(QName[] array, String uri, String localName) {
		int state = XBValidationException.state;
		int index = 0;
		int result = -1;
		
		do {
			if (index >= array.length) {
				break;
			}

			if (namesMatch(array[index], uri, localName)) {
				result = index;
				break;
			}
			
			++index;
		} while (state == 0);
	
		return result;
	}
}
