/*
 * Holds a qualified XML name as prefix, local name and namespace URI. The single-string
 * constructor splits 'prefix:local' and leaves the URI null, which isNamespaceUriAssigned reports.
 * The three-argument constructor and the setters store a null or empty prefix or URI as an empty
 * string, so after setNamespaceUri the URI is never null. toString puts the URI in braces before
 * the local name, omitting it when null or empty.
 */
package com.solnero.xbinder.runtime;

public class XBQName {
	private String namespaceUri;
	private String localName;
	private String prefix;

	public XBQName(String qName) {
		int state = XBValidationException.state;
		if (qName == null || qName.length() == 0) {
			throw new IllegalArgumentException("null or empty qName");
		}
		int colonIndex;
		
		do {
			int lastIndex = qName.length();

			// indexOf finds the first colon; a colon as the last character leaves no local name,
			// so 'a:' and ':' both throw here.
			colonIndex = qName.indexOf(':');
			if (colonIndex == --lastIndex) {
				throw new IllegalArgumentException("qName missing localName part");
			}

			// Only a colon after the first character splits off a prefix; 'a:b:c' gives prefix 'a'
			// and local name 'b:c'.
			if (colonIndex > 0) {
				this.prefix = qName.substring(0, colonIndex);
				this.localName = qName.substring(colonIndex + 1);

				if (state == 0) {
					break;
				}
			}

			if (colonIndex < 0) {
				this.prefix = "";
				this.localName = qName;
				if (state == 0) {
					break;
				}
			}

			// Reached for a leading colon such as ':b', whose prefix would be empty.
			throw new IllegalArgumentException("qName is missing prefix");
		} while (false);
		this.namespaceUri = null;
	}

	public String getPrefix() {
		return prefix;
	}

	public XBQName(String uri, String localName, String prefix) {
		if (localName == null || localName.length() == 0) {
			throw new IllegalArgumentException("localName null or empty");
		}
		this.localName = localName;
		setNamespaceUri(uri);
		setPrefix(prefix);
	}

	@Override
	public String toString() {
		return XBQualifiedName.toString(namespaceUri, localName);
	}

	public void setLocalName(String localName) {
		if (localName == null || localName.length() == 0) {
			throw new IllegalArgumentException("localName null or empty");
		}
		this.localName = localName;
	}

	public void setPrefix(String prefix) {
		int state = XBValidationException.state;
		
		if (prefix == null || prefix.length() == 0) {
			this.prefix = "";
			if (state == 0) {
				return;
			}
		} 
		
		this.prefix = prefix;
	}

	public String getNamespaceUri() {
		return namespaceUri;
	}

	public void setNamespaceUri(String uri) {
		int state = XBValidationException.state;
		if (uri == null || uri.length() == 0) {
			namespaceUri = "";
			
			if (state == 0) {
				return;
			}
		}

		namespaceUri = uri;
	}

	public boolean isNamespaceUriAssigned() {
		return namespaceUri != null;
	}

	public String getLocalName() {
		return localName;
	}
	
	
}
