/*
 * Abstract base for attributes: it holds the name, namespace URI and prefix, while subclasses
 * decide how getValue renders the value. assignNamespacePrefixes lets a PrefixResolver replace the
 * prefix, and printAttributes writes a list of attributes as indented text.
 */
package com.solnero.xbinder.runtime;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public abstract class XBAttributeBase {
	public abstract String getValue();
	public boolean requireEmptyDefaultNs() {
		return false;
	}
	
	public String getName() {
		return this.name;
	}
	
	public String getNsUri() {
		return nsUri;
	}
	
	public String getPrefix() {
		return prefix;
	}
	
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setNsUri(String nsUri) {
		this.nsUri = nsUri;
	}
	
	public XBAttributeBase(String name,
							String nsUri,
							String prefix) {
		this.name = name;
		this.nsUri = nsUri;
		this.prefix = prefix;
	}
	
	/**
	 * Each element is cast to XBAttributeBase and printed on its own line as indentPrefix[name] =
	 * value.
	 */
	public static void printAttributes(
			List attrList,
			PrintWriter out, 
			String indentPrefix,
			int level)
	{
		for (Iterator iter = attrList.iterator();iter.hasNext();) {
			XBAttributeBase attribute = (XBAttributeBase)iter.next();
			XBUtil.indent(out, level);
			out.print(indentPrefix);
			out.print("[");
			out.print(attribute.getName());
			out.print("] = ");
			out.println(attribute.getValue());
		}
	}
	
	public void assignNamespacePrefixes(PrefixResolver res) {
		// The current prefix goes to the resolver as a hint with false as the third argument;
		// XBAttributeQName passes true for its value's namespace.
		this.prefix = res.getPrefix(this.nsUri, prefix, false);
	}
	
	private String name;
	private String nsUri;
	private String prefix;


}
