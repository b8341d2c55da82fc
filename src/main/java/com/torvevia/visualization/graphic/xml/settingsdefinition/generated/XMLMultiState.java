/*
 * Reads, prints, writes and compares a multi-state setting: the common property attributes, a list
 * of child properties of mixed kinds and a list of state items. unmarshall first copies the start
 * tag's attributes through processAttribute. It then walks reader events up to the closing tag,
 * and for each Property, Item or DisableValues element it creates a child object and hands it the
 * same reader to read its own subtree. Each attribute and each event that does not end the loop
 * also goes to the MigrationSettingsDefinition singleton. marshall2 works the other way, writing
 * attributes first and then each child inside its own element.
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

public class XMLMultiState extends XMLProperty {

	/**
	 * Child properties in document order, each of the subclass picked by its xsi:type; marshall2
	 * writes them back in this order.
	 */
	public ArrayList<XMLProperty> m_list_Property;
	public ArrayList<XMLStateItem> m_list_Item;
	
	/**
	 * Both lists start empty, so the getters and the loops in dump, marshall2 and equals meet no
	 * null list unless a caller assigns one.
	 */
	public XMLMultiState() {
		super();
		m_a_Visibility = new XMLVisibilityType();
		m_list_Property = new ArrayList<XMLProperty>();
		m_list_Item = new ArrayList<XMLStateItem>();
	}

	/**
	 * The reader must sit on this element's start tag, because processAttribute reads the current
	 * event's attributes. On return it sits on the end tag that stopped the loop, or at the end of
	 * the document.
	 */
	public void unmarshall(XmlReaderVersion xmlreaderversion) throws XmlException {

		String node;

		processAttribute(xmlreaderversion);

		while( xmlreaderversion.getXmlReader().next() != XmlEventType.END_DOCUMENT) {

			// Two closing tags stop the loop: MultiState for a MultiState element, and Property
			// for a MultiState stored as a Property with xsi:type MultiState. A nested plain
			// Property, PropertyRef or MultiState child reads up to its own closing Property tag,
			// so that tag never reaches this check.
			if( xmlreaderversion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && 
				xmlreaderversion.getXmlReader().getName() != null && 
				xmlreaderversion.getXmlReader().getName().equals("MultiState")) {
				break;
			}

			if( xmlreaderversion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && 
				xmlreaderversion.getXmlReader().getName() != null && 
				xmlreaderversion.getXmlReader().getName().equals("Property")) {
				break;
			}


			node = xmlreaderversion.getXmlReader().getName();

			// Called before the name checks, on text events with a null name as well.
			MigrationSettingsDefinition.instance().manageNode( this,xmlreaderversion, node);

			// Every event is tested, not just start tags. The node name can be null, for example
			// on a text event, so the comparisons are made on the constant names.
			if( "Property".equals(node) ) {
				// the concrete property class is chosen by the xsi:type attribute
				String type = Helper.searchAttribute(xmlreaderversion.getXmlReader(),"xsi:type");
				// No xsi:type gives a plain XMLProperty; for example a Property element with only
				// Id a becomes an XMLProperty whose m_a_Id is a.
				if( type == null ) {
					XMLProperty tmp = new XMLProperty();
					// Each child is added before it is read, so an exception during its read
					// leaves the partly filled child in the list.
					m_list_Property.add(tmp);
					tmp.unmarshall(xmlreaderversion);
				}
				else if(  type.equals("DynamicNode") ) {
					XMLDynamicNode tmp = new XMLDynamicNode();
					m_list_Property.add(tmp);
					tmp.unmarshall(xmlreaderversion);
				}
				else if(  type.equals("Color") ) {
					XMLColor tmp = new XMLColor();
					m_list_Property.add(tmp);
					tmp.unmarshall(xmlreaderversion);
				}
				else if(  type.equals("Bool") ) {
					XMLBool tmp = new XMLBool();
					m_list_Property.add(tmp);
					tmp.unmarshall(xmlreaderversion);
				}
				else if(  type.equals("PropertyRef") ) {
					XMLPropertyRef tmp = new XMLPropertyRef();
					m_list_Property.add(tmp);
					tmp.unmarshall(xmlreaderversion);
				}
				else if(  type.equals("Text") ) {
					XMLText tmp = new XMLText();
					m_list_Property.add(tmp);
					tmp.unmarshall(xmlreaderversion);
				}
				else if(  type.equals("Font") ) {
					XMLFont tmp = new XMLFont();
					m_list_Property.add(tmp);
					tmp.unmarshall(xmlreaderversion);
				}
				else if(  type.equals("MultiState") ) {
					// A nested MultiState runs this same method and returns at its own closing
					// Property tag.
					XMLMultiState tmp = new XMLMultiState();
					m_list_Property.add(tmp);
					tmp.unmarshall(xmlreaderversion);
				}
				else if(  type.equals("ColorZones") ) {
					XMLColorZones tmp = new XMLColorZones();
					m_list_Property.add(tmp);
					tmp.unmarshall(xmlreaderversion);
				}
				else if(  type.equals("StateItem") ) {
					XMLStateItem tmp = new XMLStateItem();
					m_list_Property.add(tmp);
					tmp.unmarshall(xmlreaderversion);
				}
				else if(  type.equals("DoubleRange") ) {
					XMLDoubleRange tmp = new XMLDoubleRange();
					m_list_Property.add(tmp);
					tmp.unmarshall(xmlreaderversion);
				}
				else if(  type.equals("IntRange") ) {
					XMLIntRange tmp = new XMLIntRange();
					m_list_Property.add(tmp);
					tmp.unmarshall(xmlreaderversion);
				}
				else if(  type.equals("PropertyTemplate") ) {
					XMLPropertyTemplate tmp = new XMLPropertyTemplate();
					m_list_Property.add(tmp);
					tmp.unmarshall(xmlreaderversion);
				}
				else
				{
					// property kinds of the newer definitions
					XMLProperty newer = XMLProperty.newInstance(type);
					// A type matched neither by the branches above nor by newInstance adds nothing
					// to the list.
					if (newer != null)
					{
						m_list_Property.add(newer);
						newer.unmarshall(xmlreaderversion);
					}
				}
			}
			
			
			// A Property with xsi:type StateItem goes to m_list_Property, while an Item element
			// goes here to m_list_Item.
			if(  "Item".equals(node) ) {
				XMLStateItem tmp = new XMLStateItem();
				m_list_Item.add(tmp);
				tmp.unmarshall(xmlreaderversion);
			}
		
			if(  "DisableValues".equals(node)) {
				XMLDisableValues tmp = new XMLDisableValues();
				m_list_DisableValues.add(tmp);
				tmp.unmarshall(xmlreaderversion);
			}
		}
	}

	/**
	 * Each attribute name is built as prefix:name, or as the bare name when there is no prefix;
	 * prefix xsi and name type give xsi:type. Names not matched below, xsi:type among them, reach
	 * manageAttribute only.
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
				// Boolean.valueOf gives true for true in any letter case and false for any other
				// text, such as yes.
				m_a_Structural = Boolean.valueOf(xmlreaderversion.getXmlReader().getAttributeValue(i));
			}			
		}
	}

	/**
	 * Helper.indent goes up on entry and down on exit, so children dumped in between print one
	 * level deeper; the two steps must stay paired.
	 */
	public void dump() {
		Helper.indent++; Helper.print("XMLMultiState");
		Helper.print("Id", m_a_Id);
		Helper.print("Name", m_a_Name);
		Helper.print("Description", m_a_Description);
		Helper.print("Visibility", m_a_Visibility.toString());
		Helper.print("DefaultValue", m_a_DefaultValue);
		for( int i=0; i<m_list_Property.size(); i++  ) {
			m_list_Property.get(i).dump();
		}
		for( int i=0; i<m_list_Item.size(); i++  ) {
			m_list_Item.get(i).dump();
		}
		Helper.println("XMLMultiState "); Helper.indent--;
	}


	/**
	 * Writes into an element the caller has already opened, so every attribute comes before the
	 * first startElement. xsi:type MultiState is written every time, so a parent reading this back
	 * picks the MultiState branch.
	 */
	public void marshall2(XmlWriter writer) throws XmlException {

		if( m_a_Id!=null ) { writer.attribute(null,"Id",m_a_Id); }
		if( m_a_Name!=null ) { writer.attribute(null,"Name",m_a_Name); }
		if( m_a_Description!=null ) { writer.attribute(null,"Description",m_a_Description); }
		if( m_a_Visibility!=null ) { writer.attribute(null,"Visibility",m_a_Visibility.toString()); }
		if( m_a_DefaultValue!=null ) { writer.attribute(null,"DefaultValue",m_a_DefaultValue); }
		if( m_a_Structural!=null ) { writer.attribute(null,"Structural",m_a_Structural.toString()); }

		writer.attribute("http://www.w3.org/2001/XMLSchema-instance","type","MultiState");

		for(int i=0; i<m_list_Property.size(); i++) {
			writer.startElement("Property");
			m_list_Property.get(i).marshall2(writer);
			writer.endElement("Property");
		}
		
		for(int i=0; i<m_list_Item.size(); i++) {
			writer.startElement("Item");
			m_list_Item.get(i).marshall2(writer);
			writer.endElement("Item");
		}
		
		for(int i=0; i<m_list_DisableValues.size(); i++) {
			writer.startElement("DisableValues");
			m_list_DisableValues.get(i).marshall2(writer);
			writer.endElement("DisableValues");
		}

	}
	
	/**
	 * Each of the five attributes matches when both references are the same, both null included,
	 * or equal by equals; then the two lists are compared entry by entry at the same index.
	 */
	public boolean equals(Object o2) {
		XMLMultiState cmp = (XMLMultiState) o2;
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
		for(int i=0; i<m_list_Property.size(); i++) {
			if( m_list_Property.get(i).equals(cmp.m_list_Property.get(i)) ) {
			}
			else {
				return false;
			}
		}
		for(int i=0; i<m_list_Item.size(); i++) {
			if( m_list_Item.get(i).equals(cmp.m_list_Item.get(i)) ) {
			}
			else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the live list rather than a copy, so changes made through it show up in dump and
	 * marshall2.
	 */
	public List<XMLStateItem> getItemList()
	{
		return m_list_Item;
	}

	public void addInItemList(XMLStateItem value)
	{
		m_list_Item.add(value);
	}

	public List<XMLProperty> getPropertyList()
	{
		return m_list_Property;
	}

	public void addInPropertyList(XMLProperty value)
	{
		m_list_Property.add(value);
	}
}
