/*
 * Collects the xsi schemaLocation and noNamespaceSchemaLocation values of a document and writes
 * them back out as xsi attributes through an XBXmlEncoder.
 */
package com.solnero.xbinder.runtime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XBContext {
	final static String XSI_NS_URI = 
		"http://www.w3.org/2001/XMLSchema-instance";
	
	private List schemaLocations = new ArrayList();
	private String noNamespaceSchemaLocation = null;
	
	public XBContext() {
		
	}
	
	//
	// Used to handle schemaLocation attributes
	//
	public void encodeSchemaLocationAttrs(XBXmlEncoder enc) {
		// An empty noNamespaceSchemaLocation is treated like null and not emitted.
		if (noNamespaceSchemaLocation != null && 
			noNamespaceSchemaLocation.length() > 0)
		{
			enc.encodeAttr(
					"noNamespaceSchemaLocation",
					XSI_NS_URI,
					"xsi",
					noNamespaceSchemaLocation);
		}
		
		if (schemaLocations.size() > 0) {
			StringBuilder builder = new StringBuilder();
			
			for (Iterator iter = schemaLocations.iterator();iter.hasNext();) {
				String schemaLoc = (String)iter.next();
				builder.append(schemaLoc);
				builder.append(" ");
			}
			
			// Drops the trailing space, so ["urn:a", "a.xsd"] becomes "urn:a a.xsd"; the list is
			// non-empty here, so there is always a space to drop.
			builder.setLength(builder.length() - 1);
			
			enc.encodeAttr(
					"schemaLocation",
					XSI_NS_URI,
					"xsi",
					builder.toString());		
		}	
	}
	
	/**
	 * Returns the live list, so changes made by the caller show up in the next encode.
	 */
	public List getSchemaLocation() {
		return schemaLocations;
	}
	
	public void setSchemaLocationFromAttribute(String value) {
		String collapsedValue = XBSimpleType.whitespaceCollapse(value);
		String [] values = XBSimpleType.splitList(collapsedValue);
		
		// Tokens are appended, so repeated calls accumulate until clearSchemaLocationAttrs is
		// called.
		for (String schemaLoc : values) {
			schemaLocations.add(schemaLoc);
		}
	}
	
	public void clearSchemaLocationAttrs() {
		schemaLocations.clear();
		noNamespaceSchemaLocation = null;
	}
	
	public void setNoNamespaceSchemaLocation(String value) {
		noNamespaceSchemaLocation = value;
	}
	
	public String getNoNamespaceSchemaLocation() {
		return noNamespaceSchemaLocation;
	}
	
}
