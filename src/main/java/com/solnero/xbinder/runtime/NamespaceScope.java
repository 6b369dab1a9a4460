/*
 * Holds a qualified name and the set of prefixes declared in its scope. The set is created only on
 * the first addDeclaredPrefix call, so scopes without declarations allocate nothing.
 */
package com.solnero.xbinder.runtime;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class NamespaceScope
{
	public String qName;
	private Set declaredPrefixes;
	
	public boolean hasDeclaredPrefixes()
	{
		return declaredPrefixes!=null && !declaredPrefixes.isEmpty(); 
	}
	
	private void ensureDeclaredPrefixes()
	{
		if( declaredPrefixes==null )
			declaredPrefixes = new HashSet();
	}
	
	public boolean addDeclaredPrefix( String declaredPrefix ) 
	{
		ensureDeclaredPrefixes();
		return declaredPrefixes.add( declaredPrefix );
	}

	public boolean isDeclared( String prefix )
	{	return declaredPrefixes !=null && declaredPrefixes.contains( prefix );   }

	/**
	 * The set stays null until a prefix is added, so check hasDeclaredPrefixes before calling
	 * this.
	 */
	public Iterator getDeclaredPrefixIter()
	{	return declaredPrefixes.iterator();   }
}
