/*
 * Carries the InternalRefId attribute of a MigrationRegionRef element: unmarshall reads it from
 * the reader's current start tag and then skips to the matching end tag, marshall2 writes it back
 * as an attribute, and dump prints it.
 */
package com.torvevia.visualization.graphic.xml.migration.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLMigrationRegionRef {
	public String m_a_InternalRefId;  // attribute
	
	// parse the xml input
	public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {
		
		processAttribute(readerVersion);
		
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
		// Only an attribute with no prefix and the name InternalRefId is taken; if it appears more
		// than once, the last value wins.
		String finalName = (prefixName!=null?prefixName:"") + ((prefixName!=null && attName != null)?":":"") + (attName!=null?attName:"");
		if (finalName.equals("InternalRefId")) {
		m_a_InternalRefId = readerVersion.getAttributeValue(i);
		}
		} // of loop	
		} // of function	
public void dump() {
	// The shared Helper indent level is raised for this element's output and lowered afterwards,
	// so nested dumps print one level deeper.
	Helper.indent++;
	Helper.print("tns:MigrationRegionRef");
	Helper.print("InternalRefId", m_a_InternalRefId);
	Helper.println("XMLMigrationRegionRef ");
	Helper.indent--;
	
	}
	
	// marshalls the simple data
	public void marshall2(XmlWriter xw) throws XmlException {
		// A null id writes no attribute at all, so reading that output back leaves the field null
		// again.
		if (m_a_InternalRefId != null) {
		xw.attribute(null, "InternalRefId", m_a_InternalRefId.toString());
		}
		} // of function
	}
