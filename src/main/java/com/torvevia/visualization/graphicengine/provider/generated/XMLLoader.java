/*
 * Holds the four plain attributes of a loader element. unmarshall reads them from the start tag
 * and skips any content up to the matching end tag. dump prints them one level deeper in Helper's
 * indentation, and marshall2 writes the non-null ones as attributes of an element the caller has
 * already opened.
 */
package com.torvevia.visualization.graphicengine.provider.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Parses a Loader element of the provider configuration.
 *
 */
public class XMLLoader {
	public String m_a_version; 
	public String m_a_Library; 
	public String m_a_Class; 
	public String m_a_language; 
	public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {
		// Process tag's attributes if any
		processAttribute(readerVersion);
		
		while (true) {
			// If the end tag never arrives, the loop ends at end of document, and the fields keep
			// whatever the start tag supplied.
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
			// A prefixed attribute such as a:version builds a key with a colon and so matches none
			// of the four names; it is ignored. If an attribute appears twice, the loop overwrites
			// the field and the last value wins.
			String finalName = (prefixName != null ? prefixName : "")+(prefixName != null && attName != null ? ":" : "")+(attName != null ? attName : "");
			if(finalName.equals("version")) {
				m_a_version =  readerVersion.getAttributeValue(n);
			 }		
			if(finalName.equals("Library")) {
				m_a_Library =  readerVersion.getAttributeValue(n);
			 }		
			if(finalName.equals("Class")) {
				m_a_Class =  readerVersion.getAttributeValue(n);
			 }		
			if(finalName.equals("language")) {
				m_a_language =  readerVersion.getAttributeValue(n);
			 }		
		}
	}

	/**
	 * Dump content for Debug Only
	 */
	public void dump() {
		// The increment and decrement are paired, so when XMLProvider dumps nested children,
		// Helper's static indent returns to its earlier level afterwards.
		Helper.indent++;
		Helper.print("tns:Loader");
		Helper.print("version", m_a_version);
		Helper.print("Library", m_a_Library);
		Helper.print("Class", m_a_Class);
		Helper.print("language", m_a_language);
		Helper.println("XMLLoader ");
		Helper.indent--;
	}
	public void marshall2(XmlWriter xw) throws XmlException
	{
		if(m_a_version != null) xw.attribute(null, "version", m_a_version.toString());
		if(m_a_Library != null) xw.attribute(null, "Library", m_a_Library.toString());
		if(m_a_Class != null) xw.attribute(null, "Class", m_a_Class.toString());
		if(m_a_language != null) xw.attribute(null, "language", m_a_language.toString());
	}

}
