/*
 * Adapts an XBXmlEncoder to PrefixResolver by passing each prefix lookup, with its namespace,
 * property name and attribute flag, straight to the encoder.
 */
package com.solnero.xbinder.runtime;

class EncoderPrefixResolver implements PrefixResolver
{
	final XBXmlEncoder encoder;
	EncoderPrefixResolver( XBXmlEncoder encoder )
	{	this.encoder=encoder;   }

	public String getPrefix(String namespace, String propName, boolean isAttribute)
	{	return encoder.resolvePrefixFor(namespace,propName,isAttribute);   }
}
