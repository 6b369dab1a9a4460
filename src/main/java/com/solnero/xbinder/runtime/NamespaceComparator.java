/*
 * Orders XBXmlNamespace objects by their prefix field alone, so two entries with the same prefix
 * compare as equal.
 */
package com.solnero.xbinder.runtime;

import java.util.Comparator;

class NamespaceComparator implements Comparator
{
	public int compare( Object objA , Object objB )
	{
		XBXmlNamespace nsObj1 = ((XBXmlNamespace)objA);
        XBXmlNamespace nsObj2 = ((XBXmlNamespace)objB);
        return nsObj1.prefix.compareTo( nsObj2.prefix );
	}
}
