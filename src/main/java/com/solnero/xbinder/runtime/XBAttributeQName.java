/*
 * Attribute whose value is a QName: getValue renders it as prefix:localPart, or as just the local
 * part when the prefix is empty.
 */
package com.solnero.xbinder.runtime;

import com.solnero.javax.xml.namespace.QName;

public class XBAttributeQName extends XBAttributeBase {
	
	private QName qname;

	public XBAttributeQName(String name, String nsUri, String prefix, QName qname) {
		super(name, nsUri, prefix);
		this.qname = qname;
	}

	public boolean requireEmptyDefaultNs() {
		return "".equals(qname.getNamespaceURI());
	}

	/**
	 * Besides the attribute's own prefix, resolves one for the value's namespace and rebuilds the
	 * QName only when that prefix differs, so the rendered value uses the assigned prefix.
	 */
	public void assignNamespacePrefixes(PrefixResolver res) {
		super.assignNamespacePrefixes(res);
		String oldPrefix = qname.getPrefix();
		String namespaceURI = qname.getNamespaceURI();
		String newPrefix = res.getPrefix(namespaceURI, oldPrefix, true);
		if (!newPrefix.equals(oldPrefix)) {
			qname = new QName(namespaceURI, qname.getLocalPart(), newPrefix);
		}
	}

	@Override
	public String getValue() {
		String prefix = qname.getPrefix();
		if (prefix.length() == 0) {
			return qname.getLocalPart();
		} else {
			return new StringBuilder(prefix).append(':').append(qname.getLocalPart()).toString();
		}
	}
}
