/*
 * Holds the two attributes of one file-reference element. unmarshall copies them from the reader's
 * start tag, then skips events up to the element's end tag, so any nested content is dropped. dump
 * prints them through Helper's shared indent, and marshall2 writes them back as attributes of an
 * element the caller opens.
 */
package com.torvevia.visualization.graphicengine.provider.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Parses a file reference element of the provider configuration.
 *
 */
public class XMLFile {
	public String m_a_schemaLocation; 
	public String m_a_File; 
	/**
	 * Expects the reader to be on this element's start tag, because attributes are read before the
	 * first next(). It stops at the end tag named tagName or at end of document.
	 */
	public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {
		// Process tag's attributes if any
		processAttribute(readerVersion);
		
		while (true) {
			if (readerVersion.next() == XmlEventType.END_DOCUMENT)	break;
			if (readerVersion.getEventType() == XmlEventType.END_ELEMENT) {
				String sNode = readerVersion.getName();
				if (sNode == null) continue;
				if (sNode.equals(tagName)) { //$NON-NLS-1$
					// come to my end tag, exit
					break;
				} 				
			}
		}
	}
	/**
	 * Get Attribute
	 */
	void processAttribute(XmlReader readerVersion) throws XmlException {
		int len = readerVersion.getAttributeCount();
		for (int n = 0; n < len; ++n) {
			String prefixName = readerVersion.getAttributePrefix(n);
			String attName = readerVersion.getAttributeName(n);
			// Prefix and name are joined by a colon only when both are non-null: xsi plus
			// schemaLocation gives xsi:schemaLocation, while a null prefix with File gives File.
			// Matching is exact and case-sensitive, so a document that binds the schema-instance
			// namespace to another prefix leaves m_a_schemaLocation null.
			String finalName = (prefixName != null ? prefixName : "")+(prefixName != null && attName != null ? ":" : "")+(attName != null ? attName : "");
			if(finalName.equals("xsi:schemaLocation")) {
				m_a_schemaLocation =  readerVersion.getAttributeValue(n);
			 }		
			if(finalName.equals("File")) {
				m_a_File =  readerVersion.getAttributeValue(n);
			 }		
		}
	}

	/**
	 * Dump content for Debug Only
	 */
	public void dump() {
		Helper.indent++;
		Helper.print("tns:File");
		Helper.print("schemaLocation", m_a_schemaLocation);
		Helper.print("File", m_a_File);
		Helper.println("XMLFile ");
		Helper.indent--;
	}
	/**
	 * Writes attributes only, so the caller must already have started the element. Null fields are
	 * omitted rather than written empty.
	 */
	public void marshall2(XmlWriter xw) throws XmlException
	{
		if(m_a_schemaLocation != null) xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", m_a_schemaLocation.toString());
		if(m_a_File != null) xw.attribute(null, "File", m_a_File.toString());
	}

}
