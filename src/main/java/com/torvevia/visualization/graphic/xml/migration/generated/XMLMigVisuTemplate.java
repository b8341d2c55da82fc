/*
 * Holds the MigrationTemplate children of a MigVisuTemplate element in document order and hands
 * their reading, writing and debug printing to XMLMigrationTemplate, one child at a time.
 */
package com.torvevia.visualization.graphic.xml.migration.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLMigVisuTemplate {

	public ArrayList <XMLMigrationTemplate> m_list_MigrationTemplate = new ArrayList <XMLMigrationTemplate>();
	
	// parse the xml input
	public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {
		
		while((readerVersion.next()) != XmlEventType.END_DOCUMENT) {
		if (readerVersion.getEventType() == XmlEventType.END_ELEMENT &&
		        readerVersion.getName() != null && readerVersion.getName().equals(tagName)) {
				break;
			}
		String sNode = readerVersion.getName();
		// Each child is added to the list before it parses itself and consumes its own end tag, so
		// the outer loop never stops on a MigrationTemplate end tag and goes on collecting
		// siblings.
		if ("MigrationTemplate".equals(sNode)){
			XMLMigrationTemplate obj = new XMLMigrationTemplate();
			m_list_MigrationTemplate.add(obj);
			obj.unmarshall(readerVersion, "MigrationTemplate");
			continue;
			}
		}
	} // of function	
public void dump() {
	Helper.indent++;
	Helper.print("tns:MigVisuTemplate");
	for ( int i=0; i<m_list_MigrationTemplate.size();i++) {
		(m_list_MigrationTemplate.get(i)).dump();
		} // of loop
	Helper.println("XMLMigVisuTemplate ");
	Helper.indent--;
	
	}
	
	// marshalls the child elements
	public void marshall2(XmlWriter xw) throws XmlException {
		for ( int i=0; i<m_list_MigrationTemplate.size();i++) {
		// The child writes only its own attributes and contents, so this loop wraps each one in
		// its start and end tags.
		xw.startElement("MigrationTemplate");
		m_list_MigrationTemplate.get(i).marshall2(xw);
		xw.endElement("MigrationTemplate");
		} // of loop
		} // of function
	}
