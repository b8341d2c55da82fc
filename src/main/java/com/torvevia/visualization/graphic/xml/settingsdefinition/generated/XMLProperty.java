/*
 * Holds the attributes and DisableValues children that the property kinds share, and reads,
 * prints, writes and compares them. Subclasses such as XMLMultiState and XMLPropertyRef override
 * these methods to handle their own fields. unmarshall reads the start tag's attributes, then
 * walks events until the closing Property tag, passing each event to MigrationSettingsDefinition
 * and reading each DisableValues child. newInstance maps five more xsi:type names to new objects,
 * and the XmlReader overloads wrap a bare reader so code without an XmlReaderVersion goes down the
 * same path.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLProperty {

	// attributes 
	public String m_a_Id;
	public String m_a_Name;
	public String m_a_Description;
	/**
	 * Created in the constructor because dump calls toString on it without a null check;
	 * processAttribute fills it through set.
	 */
	public XMLVisibilityType m_a_Visibility;
	public String m_a_DefaultValue;
	/**
	 * Boxed, so an absent attribute stays null and marshall2 leaves it out.
	 */
	public Boolean m_a_Structural;
	/**
	 * Null until a Category attribute is read, which makes a fresh XMLCategoryType.
	 */
	public XMLCategoryType m_a_Category;

	// element
	public ArrayList<XMLDisableValues> m_list_DisableValues;
	

	public XMLProperty() {
		m_a_Visibility = new XMLVisibilityType();
		m_list_DisableValues = new ArrayList<XMLDisableValues>();
	}

	/**
	 * The reader must sit on the start tag. The loop stops at a closing Property tag, so the
	 * element read here is named Property.
	 */
	public void unmarshall(XmlReaderVersion xmlreaderversion) throws XmlException {

		String node;

		processAttribute(xmlreaderversion);

		while( xmlreaderversion.getXmlReader().next() != XmlEventType.END_DOCUMENT) {

			if( xmlreaderversion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && 
				xmlreaderversion.getXmlReader().getName() != null && 
				xmlreaderversion.getXmlReader().getName().equals("Property")) {
				break;
			}


			node = xmlreaderversion.getXmlReader().getName();

			MigrationSettingsDefinition.instance().manageNode( this,xmlreaderversion, node);

			
		
			// Each event's name is checked. A null name, such as on a text event, matches
			// nothing.
			if(  "DisableValues".equals(node)) {
				XMLDisableValues tmp = new XMLDisableValues();
				m_list_DisableValues.add(tmp);
				tmp.unmarshall(xmlreaderversion);
			}
		}
	}

	/**
	 * Builds prefix:name as in the subclasses, for example xsi and type give xsi:type. Besides the
	 * common names it also reads Category.
	 */
	public void processAttribute(XmlReaderVersion xmlreaderversion) throws XmlException {
		for( int i=0; i<xmlreaderversion.getXmlReader().getAttributeCount(); i++  ) {
			String prefix = xmlreaderversion.getXmlReader().getAttributePrefix(i);
			String name = xmlreaderversion.getXmlReader().getAttributeName(i);
			String attr = (prefix!=null?prefix:"") + ((prefix!=null&&name!=null)?":":"") + (name!=null?name:"");
			
			MigrationSettingsDefinition.instance().manageAttribute( this, xmlreaderversion,attr,xmlreaderversion.getXmlReader().getAttributeValue(i));
			
			if( attr.equals("Id")) {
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
			else if( attr.equals("Structural")) {
				m_a_Structural = Boolean.valueOf(xmlreaderversion.getXmlReader().getAttributeValue(i));
			}
			else if( attr.equals("Category")) {
				m_a_Category = new XMLCategoryType();
				m_a_Category.set(xmlreaderversion.getXmlReader().getAttributeValue(i));
			}			
		}
	}

	public void dump() {
		Helper.indent++; Helper.print("XMLProperty"); 
		Helper.print("Id", m_a_Id);
		Helper.print("Name", m_a_Name);
		Helper.print("Description", m_a_Description);
		Helper.print("Visibility", m_a_Visibility.toString());
		Helper.print("DefaultValue", m_a_DefaultValue);
		for( int i=0; i<m_list_DisableValues.size(); i++  ) {
			m_list_DisableValues.get(i).dump();
		}
		Helper.println("XMLProperty "); Helper.indent--;
	}


	/**
	 * Writes no xsi:type, so when a plain property is read back the parent finds no type and
	 * creates an XMLProperty again.
	 */
	public void marshall2(XmlWriter writer) throws XmlException {
		if( m_a_Id!=null ) { writer.attribute(null,"Id",m_a_Id); }
		if( m_a_Name!=null ) { writer.attribute(null,"Name",m_a_Name); }
		if( m_a_Description!=null ) { writer.attribute(null,"Description",m_a_Description); }
		if( m_a_Visibility!=null ) { writer.attribute(null,"Visibility",m_a_Visibility.toString()); }
		if( m_a_DefaultValue!=null ) { writer.attribute(null,"DefaultValue",m_a_DefaultValue); }
		if( m_a_Structural!=null ) { writer.attribute(null,"Structural",m_a_Structural.toString()); }
		if( m_a_Category!=null ) { writer.attribute(null,"Category",m_a_Category.toString()); }

		for(int i=0; i<m_list_DisableValues.size(); i++) {
			writer.startElement("DisableValues");
			m_list_DisableValues.get(i).marshall2(writer);
			writer.endElement("DisableValues");
		}

	}
	
	/**
	 * A string field matches when both references are the same, both null included, or equal by
	 * equals; DisableValues entries are compared at the same index.
	 */
	public boolean equals(Object o2) {
		XMLProperty cmp = (XMLProperty) o2;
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

		for(int i=0; i<m_list_DisableValues.size(); i++) {
			if( m_list_DisableValues.get(i).equals(cmp.m_list_DisableValues.get(i)) ) {
			}
			else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Property of one of the kinds that only the newer definitions hold, picked by its xsi:type.
	 * 
	 * @return the new property, null for another type
	 */
	static XMLProperty newInstance(String type)
	{
		// A null type matches none of the names and gives null, because each constant is the
		// receiver of equals.
		if ("Format".equals(type))
			return new XMLFormat();
		if ("ColorPalette".equals(type))
			return new XMLColorPalette();
		if ("MarkerPalette".equals(type))
			return new XMLMarkerPalette();
		if ("Marker".equals(type))
			return new XMLMarker();
		if ("Callback".equals(type))
			return new XMLCallback();
		return null;
	}

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// The call is virtual, so on a subclass instance the subclass unmarshall runs on the
		// wrapped reader.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
	}

	void processAttribute(XmlReader xmlReader) throws XmlException
	{
		// The call goes to the subclass processAttribute in the same way.
		processAttribute(new XmlReaderVersion(xmlReader, null, null));
	}
}
