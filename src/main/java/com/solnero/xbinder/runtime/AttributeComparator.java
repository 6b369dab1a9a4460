/*
 * Orders XBAttributeBase objects by namespace URI, then by local name when the URIs match; both
 * values must be non-null for compareTo.
 */
package com.solnero.xbinder.runtime;

import java.util.Comparator;

class AttributeComparator implements Comparator
{
	public int compare( Object objA , Object objB )
	{
		XBAttributeBase attr1 = ((XBAttributeBase)objA);
		XBAttributeBase attr2 = ((XBAttributeBase)objB);

		int result = attr1.getNsUri().compareTo( attr2.getNsUri() ); 
		if( result==0 )
			result = attr1.getName().compareTo( attr2.getName() );

		return result;
	}
}
