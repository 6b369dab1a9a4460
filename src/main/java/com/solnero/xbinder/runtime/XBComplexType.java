/*
 * Keeps the xmlns declarations made on a complex-type instance in a list created on the first
 * addNamespace, so null means none. printNamespaces writes them as xmlns or xmlns:prefix lines and
 * encodeNamespaces hands them to an XBXmlEncoder, both in insertion order.
 */
package com.solnero.xbinder.runtime;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XBComplexType {
    List namespaces = null;

    public void printNamespaces(PrintWriter out, int level) {
        if (namespaces != null) {
            for (Iterator iter = namespaces.iterator();iter.hasNext();) {
                XBXmlNamespace namespace = (XBXmlNamespace)iter.next();
                XBUtil.indent(out, level);
                out.print("xmlns");
                if (namespace.getPrefix().length() != 0) {
                    out.print(":");
                    out.print(namespace.getPrefix());
                }
                out.print("=");
                out.println(namespace.getURI());
            }
        }
    }


    public void encodeNamespaces(XBXmlEncoder enc) {
        if (namespaces != null) {
            for (Iterator iter = namespaces.iterator();iter.hasNext();) {
                 enc.encodeNamespace((XBXmlNamespace)iter.next());
             }
         }
     }

    /**
     * No duplicate check is made, and note that the XBXmlNamespace constructor takes the prefix
     * before the uri.
     */
    public void addNamespace(String uri, String prefix) {
        if (namespaces == null) {
            namespaces = new ArrayList();
        }
        XBXmlNamespace nss = new XBXmlNamespace(prefix, uri);
        namespaces.add(nss);
    }
}
