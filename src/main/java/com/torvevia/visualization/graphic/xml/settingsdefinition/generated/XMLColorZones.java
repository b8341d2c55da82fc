/*
 * Reads, writes, prints and compares a ColorZones property element. unmarshall first hands the
 * start tag's attributes to processAttribute. It then walks the reader forward, passing each event
 * name to MigrationSettingsDefinition and handing each DisableValues child to a new
 * XMLDisableValues, which reads up to its own end tag. marshall2 emits the attributes, then an
 * xsi:type of ColorZones, then the DisableValues children, so the caller must open and close the
 * enclosing element around it.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

// GENERATED CODE CLASS (XSD SCHEMA)
public class XMLColorZones extends XMLProperty {
	public XMLColorZones() {
		super();
		// Created up front so that processAttribute can call set on it, and dump, marshall2 and
		// equals can use it without a null check.
		m_a_Visibility = new XMLVisibilityType();
	}

	@Override
	public void unmarshall(com.torvevia.visualization.common.internal.XmlReaderVersion xmlVersion) throws com.torvevia.visualization.util.xml.XmlException {
		// Attributes must be read while the reader still sits on the start tag, because the first
		// next() in the loop moves past it.
		processAttribute(xmlVersion);

		// read until the closing ColorZones or Property tag
		while (xmlVersion.getXmlReader().next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT && 
				!(xmlVersion.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT  &&
					xmlVersion.getXmlReader().getName() != null &&
					xmlVersion.getXmlReader().getName().equals("ColorZones")) &&
				!(xmlVersion.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT  &&
					xmlVersion.getXmlReader().getName() != null &&
					xmlVersion.getXmlReader().getName().equals("Property"))){
			// Text and end events also reach this point, so name may be null; manageNode receives
			// it as is, and the constant-first equals below tolerates it.
			String name = xmlVersion.getXmlReader().getName();

			MigrationSettingsDefinition.instance().manageNode(this, xmlVersion, name);

			if ("DisableValues".equals(name)){
				// The child consumes events up to its closing DisableValues tag, so this loop
				// resumes after it and never takes that end tag as its own stop condition.
				XMLDisableValues m_DisableValues = new XMLDisableValues();
				m_list_DisableValues.add(m_DisableValues);
				m_DisableValues.unmarshall(xmlVersion);
			}	
		}
	}
	@Override
	public void processAttribute(com.torvevia.visualization.common.internal.XmlReaderVersion xmlVersion) throws com.torvevia.visualization.util.xml.XmlException {
		for (int i = 0; i < xmlVersion.getXmlReader().getAttributeCount(); i++){
			String prefix = xmlVersion.getXmlReader().getAttributePrefix(i);
			String localName = xmlVersion.getXmlReader().getAttributeName(i);
			
                        // Builds prefix:local, e.g. prefix xsi and name type give xsi:type, while
                        // no prefix and Id give Id; an attribute such as xsi:type therefore
                        // matches none of the branches below.
                        String qname = (prefix != null ? prefix : "") + ((prefix != null && localName != null) ? ":" : "") + (localName != null ? localName : "");

			// Every attribute, recognised or not, is offered to the migration handler before the
			// field assignments.
			MigrationSettingsDefinition.instance().manageAttribute(this, xmlVersion, qname, xmlVersion.getXmlReader().getAttributeValue(i));

			if (qname.equals("Id")) {
				m_a_Id = xmlVersion.getXmlReader().getAttributeValue(i);
			}
			else if (qname.equals("Name")) {
				m_a_Name = xmlVersion.getXmlReader().getAttributeValue(i);
			}
			else if (qname.equals("Description")) {
				m_a_Description = xmlVersion.getXmlReader().getAttributeValue(i);
			}
			else if (qname.equals("Visibility")) {
				m_a_Visibility.set(xmlVersion.getXmlReader().getAttributeValue(i));
			}
			else if (qname.equals("DefaultValue")) {
				m_a_DefaultValue = xmlVersion.getXmlReader().getAttributeValue(i);
			}
		}
	}
	@Override
	public void dump() {
		// Indent is raised on entry and lowered on exit, so nested output prints one level deeper;
		// the DisableValues list is not printed here.
		Helper.indent++;

		Helper.print("XMLColorZones");

		Helper.print("Id", m_a_Id);
		Helper.print("Name", m_a_Name);
		Helper.print("Description", m_a_Description);
		Helper.print("Visibility", m_a_Visibility.toString());
		Helper.print("DefaultValue", m_a_DefaultValue);

		Helper.println("XMLColorZones ");

		Helper.indent--;
	}

        @Override
        public void marshall2(XmlWriter xmlWriter) throws XmlException {
		// Null attributes are left out rather than written empty, so unmarshalling the output
		// leaves them null again.
		if (m_a_Id != null) {
			xmlWriter.attribute(null , "Id" , m_a_Id);
		}			
		if (m_a_Name != null) {
			xmlWriter.attribute(null , "Name" , m_a_Name);
		}			
		if (m_a_Description != null) {
			xmlWriter.attribute(null, "Description" , m_a_Description);
		}			
		if (m_a_Visibility != null) {
			xmlWriter.attribute(null, "Visibility" , m_a_Visibility.toString());
		}			
		if (m_a_DefaultValue != null) {
			xmlWriter.attribute(null , "DefaultValue" , m_a_DefaultValue);
		}
		// Written after the plain attributes and before any child element, since attributes must
		// precede element content while the start tag is open.
		xmlWriter.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "ColorZones");
		for (int i = 0; i < m_list_DisableValues.size(); i++){
			xmlWriter.startElement("DisableValues");
			m_list_DisableValues.get(i).marshall2(xmlWriter);
			xmlWriter.endElement("DisableValues");
		}
        }

	@Override
	public boolean equals(Object o) {
		// Expects o to be an XMLColorZones: the cast throws ClassCastException for other types,
		// and the first field access throws NullPointerException for null. Only the five
		// attributes are compared, not the DisableValues list.
		XMLColorZones other = (XMLColorZones)o;

       		// Reference equality covers the both-null case; otherwise a null left side or unequal
       		// strings make the objects differ.
       		if (m_a_Id != other.m_a_Id && (m_a_Id == null || !m_a_Id.equals(other.m_a_Id))) { 
			return false;
		}
       		if (m_a_Name != other.m_a_Name && (m_a_Name == null || !m_a_Name.equals(other.m_a_Name))) { 
			return false;
		}
       		if (m_a_Description != other.m_a_Description && (m_a_Description == null || !m_a_Description.equals(other.m_a_Description))) { 
			return false;
		}
       		if (m_a_Visibility != other.m_a_Visibility && !m_a_Visibility.equals(other.m_a_Visibility)) { 
			return false;
		}
       		if (m_a_DefaultValue != other.m_a_DefaultValue && (m_a_DefaultValue == null || !m_a_DefaultValue.equals(other.m_a_DefaultValue))) { 
			return false;
		}

		return true;
	}    
}
