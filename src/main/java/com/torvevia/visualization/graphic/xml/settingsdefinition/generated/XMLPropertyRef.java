/*
 * Reads, prints, writes and compares a reference property. To the common fields of XMLProperty it
 * adds a RefId, numeric Min, Max and Step limits, a keepInTurnTo flag, and nested PropertyRef and
 * ItemRef children. unmarshall reads the attributes, then walks events until a PropertyRef or
 * Property end tag, filling the DisableValues, PropertyRef and ItemRef lists; nested PropertyRef
 * children run this same method. marshall2 writes the attributes and the xsi:type, then the three
 * child lists in that order.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.List;

public class XMLPropertyRef extends XMLProperty {

	public String m_a_RefId;
	/**
	 * Boxed, so an absent limit stays null and marshall2 leaves it out.
	 */
	public Double m_a_Min;
	public Double m_a_Max;
	public Double m_a_Step;
	public Boolean m_a_keepInTurnTo;
	/**
	 * Set at declaration, so both lists exist before the constructor body runs.
	 */
	public ArrayList<XMLPropertyRef> m_list_PropertyRef = new ArrayList<XMLPropertyRef>();
	public ArrayList<XMLItemRef> m_list_ItemRef = new ArrayList<XMLItemRef>();

	public XMLPropertyRef() {
		super();
		m_a_Visibility = new XMLVisibilityType();
	}

	/**
	 * The reader must sit on the start tag, whose attributes processAttribute reads.
	 */
	public void unmarshall(XmlReaderVersion xmlreaderversion) throws XmlException {

		String node;
		

		processAttribute(xmlreaderversion);

		while( xmlreaderversion.getXmlReader().next() != XmlEventType.END_DOCUMENT) {

			// A PropertyRef end tag closes a nested PropertyRef element, and a Property end tag
			// closes a Property with xsi:type PropertyRef. A nested PropertyRef child reads
			// through its own end tag, so that tag is never seen here.
			if( xmlreaderversion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && 
				xmlreaderversion.getXmlReader().getName() != null && 
				xmlreaderversion.getXmlReader().getName().equals("PropertyRef")) {
				break;
			}

			if( xmlreaderversion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && 
				xmlreaderversion.getXmlReader().getName() != null && 
				xmlreaderversion.getXmlReader().getName().equals("Property")) {
				break;
			}


			node = xmlreaderversion.getXmlReader().getName();

			MigrationSettingsDefinition.instance().manageNode( this,xmlreaderversion, node);

			
		
			// The name can be null on text events, so the constant is the receiver of equals.
			if(  "DisableValues".equals(node)) {
				XMLDisableValues tmp = new XMLDisableValues();
				m_list_DisableValues.add(tmp);
				tmp.unmarshall(xmlreaderversion);
			}
			else if( "PropertyRef".equals(node)) {
				XMLPropertyRef tmp = new XMLPropertyRef();
				m_list_PropertyRef.add(tmp);
				tmp.unmarshall(xmlreaderversion);
			}
			else if( "ItemRef".equals(node)) {
				XMLItemRef tmp = new XMLItemRef();
				m_list_ItemRef.add(tmp);
				// ItemRef is read through the XmlReader overload and given its own tag name.
				tmp.unmarshall(xmlreaderversion.getXmlReader(), "ItemRef");
			}
		}
	}

	/**
	 * The name is built as prefix:name, as in XMLProperty. Each name matches at most one branch,
	 * so the order of the checks does not change the result.
	 */
	public void processAttribute(XmlReaderVersion xmlreaderversion) throws XmlException {
		for( int i=0; i<xmlreaderversion.getXmlReader().getAttributeCount(); i++  ) {
			String prefix = xmlreaderversion.getXmlReader().getAttributePrefix(i);
			String name = xmlreaderversion.getXmlReader().getAttributeName(i);
			String attr = (prefix!=null?prefix:"") + ((prefix!=null&&name!=null)?":":"") + (name!=null?name:"");
			
			MigrationSettingsDefinition.instance().manageAttribute( this, xmlreaderversion,attr,xmlreaderversion.getXmlReader().getAttributeValue(i));

			if( attr.equals("RefId")) {
				m_a_RefId = xmlreaderversion.getXmlReader().getAttributeValue(i);
			}
			else if( attr.equals("Id")) {
				m_a_Id = xmlreaderversion.getXmlReader().getAttributeValue(i);
			}
			else if( attr.equals("Name")) {
				m_a_Name = xmlreaderversion.getXmlReader().getAttributeValue(i);
			}
			else if( attr.equals("Description")) {
				m_a_Description = xmlreaderversion.getXmlReader().getAttributeValue(i);
			}
			else if( attr.equals("Visibility")) {
				m_a_Visibility.set(xmlreaderversion.getXmlReader().getAttributeValue(i));
			}
			else if( attr.equals("DefaultValue")) {
				m_a_DefaultValue = xmlreaderversion.getXmlReader().getAttributeValue(i);
			}			
			else if( attr.equals("Min")) {
				// Double.valueOf throws NumberFormatException, not XmlException, on text that is
				// not a number, and that exception leaves unmarshall. A Min of 5 becomes 5.0, and
				// marshall2 writes it back as 5.0.
				m_a_Min = Double.valueOf(xmlreaderversion.getXmlReader().getAttributeValue(i));
			}
			else if( attr.equals("Max")) {
				m_a_Max = Double.valueOf(xmlreaderversion.getXmlReader().getAttributeValue(i));
			}
			else if( attr.equals("Step")) {
				m_a_Step = Double.valueOf(xmlreaderversion.getXmlReader().getAttributeValue(i));
			}
			else if( attr.equals("keepInTurnTo")) {
				// true in any letter case gives true, and any other text gives false.
				m_a_keepInTurnTo = Boolean.valueOf(xmlreaderversion.getXmlReader().getAttributeValue(i));
			}
		}
	}

	public void dump() {
		Helper.indent++; Helper.print("XMLPropertyRef");
		Helper.print("RefId", m_a_RefId);
		Helper.print("Id", m_a_Id);
		Helper.print("Name", m_a_Name);
		Helper.print("Description", m_a_Description);
		Helper.print("Visibility", m_a_Visibility.toString());
		Helper.print("DefaultValue", m_a_DefaultValue);
		Helper.println("XMLPropertyRef "); Helper.indent--;
	}


	/**
	 * All attributes are written before the first child element. xsi:type PropertyRef lets a
	 * parent that switches on xsi:type, as XMLMultiState does, recreate an XMLPropertyRef.
	 */
	public void marshall2(XmlWriter writer) throws XmlException {
		if( m_a_Id!=null ) { writer.attribute(null,"Id",m_a_Id); }
		if( m_a_Name!=null ) { writer.attribute(null,"Name",m_a_Name); }
		if( m_a_Description!=null ) { writer.attribute(null,"Description",m_a_Description); }
		if( m_a_Visibility!=null ) { writer.attribute(null,"Visibility",m_a_Visibility.toString()); }
		if( m_a_DefaultValue!=null ) { writer.attribute(null,"DefaultValue",m_a_DefaultValue); }
		writer.attribute("http://www.w3.org/2001/XMLSchema-instance","type","PropertyRef");
		if( m_a_RefId!=null ) { writer.attribute(null,"RefId",m_a_RefId); }
		if( m_a_Min!=null ) { writer.attribute(null,"Min",m_a_Min.toString()); }
		if( m_a_Max!=null ) { writer.attribute(null,"Max",m_a_Max.toString()); }
		if( m_a_Step!=null ) { writer.attribute(null,"Step",m_a_Step.toString()); }
		if( m_a_keepInTurnTo!=null ) { writer.attribute(null,"keepInTurnTo",m_a_keepInTurnTo.toString()); }

		for(int i=0; i<m_list_DisableValues.size(); i++) {
			writer.startElement("DisableValues");
			m_list_DisableValues.get(i).marshall2(writer);
			writer.endElement("DisableValues");
		}
		for(int i=0; i<m_list_PropertyRef.size(); i++) {
			writer.startElement("PropertyRef");
			m_list_PropertyRef.get(i).marshall2(writer);
			writer.endElement("PropertyRef");
		}
		for(int i=0; i<m_list_ItemRef.size(); i++) {
			writer.startElement("ItemRef");
			m_list_ItemRef.get(i).marshall2(writer);
			writer.endElement("ItemRef");
		}
	}
	
	/**
	 * Compares the common attributes and RefId, each matching when both are the same reference,
	 * both null included, or equal by equals.
	 */
	public boolean equals(Object o2) {
		XMLPropertyRef cmp = (XMLPropertyRef) o2;
		if( m_a_Id == cmp.m_a_Id ) {
		}
		else if( !m_a_Id.equals(cmp.m_a_Id) ) {
			return false;
		}
		if( m_a_Name == cmp.m_a_Name ) {
		}
		else if( !m_a_Name.equals(cmp.m_a_Name) ) {
			return false;
		}
		if( m_a_Description == cmp.m_a_Description ) {
		}
		else if( !m_a_Description.equals(cmp.m_a_Description) ) {
			return false;
		}
		if( m_a_Visibility == cmp.m_a_Visibility ) {
		}
		else if( !m_a_Visibility.equals(cmp.m_a_Visibility) ) {
			return false;
		}
		if( m_a_DefaultValue == cmp.m_a_DefaultValue ) {
		}
		else if( !m_a_DefaultValue.equals(cmp.m_a_DefaultValue) ) {
			return false;
		}
		if( m_a_RefId == cmp.m_a_RefId ) {
		}
		else if( !m_a_RefId.equals(cmp.m_a_RefId) ) {
			return false;
		}
	return true;
	}

	/**
	 * Returns the live list, so entries added through it are written by marshall2.
	 */
	public List<XMLPropertyRef> getPropertyRefList()
	{
		return m_list_PropertyRef;
	}

	public List<XMLItemRef> getItemRefList()
	{
		return m_list_ItemRef;
	}
}
