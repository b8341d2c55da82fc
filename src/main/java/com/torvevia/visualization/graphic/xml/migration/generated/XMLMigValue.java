/*
 * Holds the three attributes of a MigValue element, reads them from an XmlReader, writes them back
 * through an XmlWriter and prints them for debugging. unmarshall must be called while the reader
 * sits on the element's start tag, because processAttribute reads attributes there before the
 * reader is advanced. Attributes missing from the input leave their fields null, and marshall2
 * then leaves them out.
 */
package com.torvevia.visualization.graphic.xml.migration.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLMigValue {
	public String m_a_CurrentValue;  // attribute
	public String m_a_OldValue;  // attribute
	public Boolean m_a_ManuallySupported;  // attribute
	
	// parse the xml input
	public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {
		
		processAttribute(readerVersion);
		
		// Skips everything inside the element until its matching end tag, or the end of the
		// document, so the reader is left on that end tag for the caller.
		while((readerVersion.next()) != XmlEventType.END_DOCUMENT) {
		if (readerVersion.getEventType() == XmlEventType.END_ELEMENT &&
		        readerVersion.getName() != null && readerVersion.getName().equals(tagName)) {
				break;
			}
		}
	} // of function	
	void processAttribute(XmlReader readerVersion) throws XmlException {
		for(int i = 0; i < readerVersion.getAttributeCount(); i++) {
		String prefixName = readerVersion.getAttributePrefix(i);
		String attName = readerVersion.getAttributeName(i);
		// Joins prefix and local name with a colon, so prefix tns with name OldValue gives
		// tns:OldValue, which none of the checks below match; a repeated attribute overwrites the
		// earlier value.
		String finalName = (prefixName!=null?prefixName:"") + ((prefixName!=null && attName != null)?":":"") + (attName!=null?attName:"");
		if (finalName.equals("CurrentValue")) {
		m_a_CurrentValue = readerVersion.getAttributeValue(i);
		}
		if (finalName.equals("OldValue")) {
		m_a_OldValue = readerVersion.getAttributeValue(i);
		}
		if (finalName.equals("ManuallySupported")) {
		// Boolean.valueOf yields true only for the text true in any letter case; any other text
		// gives false.
		m_a_ManuallySupported = Boolean.valueOf(readerVersion.getAttributeValue(i));
		}
		} // of loop	
		} // of function	
public void dump() {
	Helper.indent++;
	Helper.print("tns:MigValue");
	Helper.print("CurrentValue", m_a_CurrentValue);
	Helper.print("OldValue", m_a_OldValue);
	Helper.print("ManuallySupported", m_a_ManuallySupported);
	Helper.println("XMLMigValue ");
	Helper.indent--;
	
	}
	
	// marshalls the simple data
	public void marshall2(XmlWriter xw) throws XmlException {
		if (m_a_CurrentValue != null) {
		xw.attribute(null, "CurrentValue", m_a_CurrentValue.toString());
		}
		if (m_a_OldValue != null) {
		xw.attribute(null, "OldValue", m_a_OldValue.toString());
		}
		if (m_a_ManuallySupported != null) {
		xw.attribute(null, "ManuallySupported", m_a_ManuallySupported.toString());
		}
		} // of function
	}
