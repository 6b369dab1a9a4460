/*
 * Attribute whose value is a plain string that can be replaced after construction; the naming data
 * lives in XBAttributeBase.
 */
package com.solnero.xbinder.runtime;

public class XBAttribute extends XBAttributeBase {

	public XBAttribute(String name,
						String nsUri,
						String prefix,
						String value) {
		super(name, nsUri, prefix);
		this.value = value;
	}

	public void setValue(String value) {
		this.value = value;
	}
	public String getValue() { return value; }
	
	private String value;
}
