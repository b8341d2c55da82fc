/*
 * Reads, writes, prints and compares a region reference: a Region subtype that adds a RefId, an
 * optional keepInTurnTo flag and two more child lists for RegionRef and PropertyRef elements. It
 * inherits the base fields and getters but overrides the reading and writing methods with full
 * copies of the loops instead of calling the base versions. Its unmarshall stops at an end tag
 * named either RegionRef or Region. The class is reached both from a Region element whose xsi:type
 * is RegionRef and from a nested RegionRef element. marshall2 adds the xsi:type marker so a
 * written reference reads back as this class.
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
import java.util.List;

public class XMLRegionRef extends XMLRegion
{
	public String m_a_RefId;
	/**
	 * Boxed and left null when the attribute is absent, which marshall2 uses to omit it; unlike
	 * Recursive it has no default.
	 */
	public Boolean m_a_keepInTurnTo;
	/**
	 * Filled only from direct RegionRef child elements. A Region whose xsi:type is RegionRef goes
	 * to the inherited region list instead.
	 */
	public ArrayList<XMLRegionRef> m_list_RegionRef = new ArrayList<XMLRegionRef>();
	/**
	 * Filled only from direct PropertyRef child elements; a Property whose xsi:type is PropertyRef
	 * goes to the inherited property list.
	 */
	public ArrayList<XMLPropertyRef> m_list_PropertyRef = new ArrayList<XMLPropertyRef>();
	
	/**
	 * Gives each reference its own Type and Visibility instances and a false Recursive, the same
	 * starting state as a plain region.
	 */
	public XMLRegionRef() 
	{
		m_a_Type = new XMLRegionType();
		m_a_Visibility = new XMLRegionVisibility();
		m_a_Recursive = false;
	}
	/**
	 * Same precondition and event walk as the base method. It stops at either end tag name and
	 * reads RegionRef and PropertyRef children into the extra lists.
	 */
	public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException 
	{
		processAttribute(xmlReaderVersion); 
		while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) 
		{
			// A reference nested as a RegionRef element ends with a RegionRef end tag, which the
			// recursive call below consumes.
			if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && xmlReaderVersion.getXmlReader().getName() != null && xmlReaderVersion.getXmlReader().getName().equals("RegionRef")) 
			{
				break;
			}
			
			// A reference that a parent region holds as a Region element with xsi:type RegionRef
			// ends with a Region end tag. Nested Region children consume their own end tags, so
			// the first one seen here belongs to this element.
			if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && xmlReaderVersion.getXmlReader().getName() != null && xmlReaderVersion.getXmlReader().getName().equals("Region")) 
			{
				break;
			}
			
			String element = xmlReaderVersion.getXmlReader().getName();	
			// Called for every event, as in the base class. An event with a null element name is
			// then skipped.
			MigrationSettingsDefinition.instance().manageNode(this, xmlReaderVersion, element);
			if (element == null)
			{
				continue;
			}
			if (element.equals("Property")) 
			{
				// Same xsi:type lookup as the base class; each chosen child is added to the list
				// before it reads its content.
				String typeAttributeValue = Helper.searchAttribute( xmlReaderVersion.getXmlReader(), "xsi:type");
				if (typeAttributeValue == null) 
				{
					//##put XMLProperty
					XMLProperty Property_tmp = new XMLProperty();
					m_list_Property.add( Property_tmp );
					Property_tmp.unmarshall(xmlReaderVersion); 
				}
				else  if (typeAttributeValue.equals("DynamicNode")) 
				{
					//##put derived class XMLDynamicNode
					XMLDynamicNode Property_tmp = new XMLDynamicNode();
					m_list_Property.add( Property_tmp );
					Property_tmp.unmarshall(xmlReaderVersion); 
				}
				else  if (typeAttributeValue.equals("Color")) 
				{
					//##put derived class XMLColor
					XMLColor Property_tmp = new XMLColor();
					m_list_Property.add( Property_tmp );
					Property_tmp.unmarshall(xmlReaderVersion); 
				}
				else  if (typeAttributeValue.equals("Bool")) 
				{
					//##put derived class XMLBool
					XMLBool Property_tmp = new XMLBool();
					m_list_Property.add( Property_tmp );
					Property_tmp.unmarshall(xmlReaderVersion); 
				}
				else  if (typeAttributeValue.equals("PropertyRef")) 
				{
					//##put derived class XMLPropertyRef
					XMLPropertyRef Property_tmp = new XMLPropertyRef();
					m_list_Property.add( Property_tmp );
					Property_tmp.unmarshall(xmlReaderVersion); 
				}
				else  if (typeAttributeValue.equals("Text")) 
				{
					//##put derived class XMLText
					XMLText Property_tmp = new XMLText();
					m_list_Property.add( Property_tmp );
					Property_tmp.unmarshall(xmlReaderVersion); 
				}
				else  if (typeAttributeValue.equals("Font")) 
				{
					//##put derived class XMLFont
					XMLFont Property_tmp = new XMLFont();
					m_list_Property.add( Property_tmp );
					Property_tmp.unmarshall(xmlReaderVersion); 
				}
				else  if (typeAttributeValue.equals("MultiState")) 
				{
					//##put derived class XMLMultiState
					XMLMultiState Property_tmp = new XMLMultiState();
					m_list_Property.add( Property_tmp );
					Property_tmp.unmarshall(xmlReaderVersion); 
				}
				else  if (typeAttributeValue.equals("ColorZones")) 
				{
					//##put derived class XMLColorZones
					XMLColorZones Property_tmp = new XMLColorZones();
					m_list_Property.add( Property_tmp );
					Property_tmp.unmarshall(xmlReaderVersion); 
				}
				else  if (typeAttributeValue.equals("StateItem")) 
				{
					//##put derived class XMLStateItem
					XMLStateItem Property_tmp = new XMLStateItem();
					m_list_Property.add( Property_tmp );
					Property_tmp.unmarshall(xmlReaderVersion); 
				}
				else  if (typeAttributeValue.equals("DoubleRange")) 
				{
					//##put derived class XMLDoubleRange
					XMLDoubleRange Property_tmp = new XMLDoubleRange();
					m_list_Property.add( Property_tmp );
					Property_tmp.unmarshall(xmlReaderVersion); 
				}
				else  if (typeAttributeValue.equals("IntRange")) 
				{
					//##put derived class XMLIntRange
					XMLIntRange Property_tmp = new XMLIntRange();
					m_list_Property.add( Property_tmp );
					Property_tmp.unmarshall(xmlReaderVersion); 
				}
				else  if (typeAttributeValue.equals("PropertyTemplate")) 
				{
					//##put derived class XMLPropertyTemplate
					XMLPropertyTemplate Property_tmp = new XMLPropertyTemplate();
					m_list_Property.add( Property_tmp );
					Property_tmp.unmarshall(xmlReaderVersion); 
				}
				else
				{
					// property kinds of the newer definitions
					XMLProperty newer = XMLProperty.newInstance(typeAttributeValue);
					if (newer != null)
					{
						m_list_Property.add(newer);
						newer.unmarshall(xmlReaderVersion);
					}
				}
			}
			else  if (element.equals("Region")) 
			{
				// Nested regions follow the base rule: no xsi:type gives XMLRegion, while
				// RegionTemplate and RegionRef pick the subclasses.
				String typeAttributeValue = Helper.searchAttribute( xmlReaderVersion.getXmlReader(), "xsi:type");
				if (typeAttributeValue == null) 
				{
					//##put XMLRegion
					XMLRegion Region_tmp = new XMLRegion();
					m_list_Region.add( Region_tmp );
					Region_tmp.unmarshall(xmlReaderVersion); 
				}
				else  if (typeAttributeValue.equals("RegionTemplate")) 
				{
					//##put derived class XMLRegionTemplate
					XMLRegionTemplate Region_tmp = new XMLRegionTemplate();
					m_list_Region.add( Region_tmp );
					Region_tmp.unmarshall(xmlReaderVersion); 
				}
				else  if (typeAttributeValue.equals("RegionRef")) 
				{
					//##put derived class XMLRegionRef
					XMLRegionRef Region_tmp = new XMLRegionRef();
					m_list_Region.add( Region_tmp );
					Region_tmp.unmarshall(xmlReaderVersion); 
				}
				else
				{
					// read and drop the unknown region so that its own end tag is consumed with it
					new XMLRegion().unmarshall(xmlReaderVersion);
				}
			}
			else  if (element.equals("Action")) 
			{
				XMLAction Action_tmp = new XMLAction();
				m_list_Action.add( Action_tmp );
				// Actions get the bare reader and their tag name, as in the base class.
				Action_tmp.unmarshall(xmlReaderVersion.getXmlReader(), "Action"); 
			}
			else  if (element.equals("RegionRef")) 
			{
				// Recurses into a nested reference, which returns after its RegionRef end tag so
				// this loop continues with the next sibling.
				XMLRegionRef RegionRef_tmp = new XMLRegionRef();
				m_list_RegionRef.add( RegionRef_tmp );
				RegionRef_tmp.unmarshall(xmlReaderVersion); 
			}
			else  if (element.equals("PropertyRef")) 
			{
				// PropertyRef elements are read through the XmlReaderVersion, unlike Action.
				XMLPropertyRef PropertyRef_tmp = new XMLPropertyRef();
				m_list_PropertyRef.add( PropertyRef_tmp );
				PropertyRef_tmp.unmarshall(xmlReaderVersion); 
			}
		}
	}
	
	/**
	 * Same name building and migration hook as the base method, with RefId and keepInTurnTo added
	 * to the recognised names.
	 */
	public void processAttribute(XmlReaderVersion xmlReaderVersion) throws XmlException 
	{
		for (int nbAttribute = 0; nbAttribute < xmlReaderVersion.getXmlReader().getAttributeCount(); ++nbAttribute)
		{
			String attributePrefix = xmlReaderVersion.getXmlReader().getAttributePrefix(nbAttribute);
			String attributeName = xmlReaderVersion.getXmlReader().getAttributeName(nbAttribute);
			String attributeFullName = ((attributePrefix != null) ? attributePrefix : "") + ((attributePrefix != null && attributeName != null) ? ":" : "")  + ((attributeName != null) ? attributeName : "");
			MigrationSettingsDefinition.instance().manageAttribute(this, xmlReaderVersion, attributeFullName, xmlReaderVersion.getXmlReader().getAttributeValue(nbAttribute));
			if (attributeFullName.equals("RefId"))
			{
				m_a_RefId = xmlReaderVersion.getXmlReader().getAttributeValue(nbAttribute);
			}
			else if (attributeFullName.equals("Id"))
			{
				m_a_Id = xmlReaderVersion.getXmlReader().getAttributeValue(nbAttribute);
			}
			else if (attributeFullName.equals("Name"))
			{
				m_a_Name = xmlReaderVersion.getXmlReader().getAttributeValue(nbAttribute);
			}
			else if (attributeFullName.equals("Description"))
			{
				m_a_Description = xmlReaderVersion.getXmlReader().getAttributeValue(nbAttribute);
			}
			else if (attributeFullName.equals("Type"))
			{
				m_a_Type.set(xmlReaderVersion.getXmlReader().getAttributeValue(nbAttribute));
			}
			else if (attributeFullName.equals("Visibility"))
			{
				m_a_Visibility.set(xmlReaderVersion.getXmlReader().getAttributeValue(nbAttribute));
			}
			else if (attributeFullName.equals("keepInTurnTo"))
			{
				// Boolean.valueOf gives true only for "true" in any case, so True stores TRUE and
				// no stores FALSE; the field stays null only when the attribute is missing.
				m_a_keepInTurnTo = Boolean.valueOf(xmlReaderVersion.getXmlReader().getAttributeValue(nbAttribute));
			}
			else if (attributeFullName.equals("Recursive"))
			{
				m_a_Recursive = new Boolean(xmlReaderVersion.getXmlReader().getAttributeValue(nbAttribute)).booleanValue();
			}
		}
	}
	/**
	 * Prints the scalar fields one indent level deeper and restores the counter before returning.
	 */
	public void dump()
	{
		Helper.indent++;
		Helper.print("XMLRegionRef");
		Helper.print("RefId" , m_a_RefId );
		Helper.print("Id" , m_a_Id );
		Helper.print("Name" , m_a_Name );
		Helper.print("Description" , m_a_Description );
		Helper.print("Type" , m_a_Type.toString() );
		Helper.print("Visibility" , m_a_Visibility.toString() );
		Helper.print("Recursive" , m_a_Recursive );
		Helper.println("XMLRegionRef ");
		Helper.indent--;
	}
	/**
	 * Repeats the base attribute and list writing inline, then adds the reference's own attributes
	 * and lists. The caller still opens and closes the element, under the tag name Region or
	 * RegionRef depending on which list held it.
	 */
	public void marshall2(XmlWriter xmlWriter) throws XmlException
	{
		if (m_a_Id != null)
		{
			xmlWriter.attribute(null, "Id", m_a_Id);
		}
		if (m_a_Name != null)
		{
			xmlWriter.attribute(null, "Name", m_a_Name);
		}
		if (m_a_Description != null)
		{
			xmlWriter.attribute(null, "Description", m_a_Description);
		}
		if (m_a_Type != null)
		{
			xmlWriter.attribute(null, "Type", m_a_Type.toString());
		}
		if (m_a_Visibility != null)
		{
			xmlWriter.attribute(null, "Visibility", m_a_Visibility.toString());
		}
		xmlWriter.attribute(null, "Recursive", m_a_Recursive);
		// Marks the element's type in the XML Schema instance namespace with the value RegionRef,
		// which the Region branch of a reading region looks up as xsi:type to create this class
		// again. It is written unconditionally, so references nested as RegionRef elements carry
		// it too.
		xmlWriter.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "RegionRef");
		if (m_a_RefId != null)
		{
			xmlWriter.attribute(null, "RefId", m_a_RefId);
		}
		// Written as true or false only when the flag was set.
		if (m_a_keepInTurnTo != null)
		{
			xmlWriter.attribute(null, "keepInTurnTo", m_a_keepInTurnTo.toString());
		}
		for (int i = 0; i < m_list_Property.size(); i++) 
		{
			xmlWriter.startElement("Property"); 
			m_list_Property.get(i).marshall2(xmlWriter);
			xmlWriter.endElement("Property"); 
		}
		for (int i = 0; i < m_list_Region.size(); i++) 
		{
			xmlWriter.startElement("Region"); 
			m_list_Region.get(i).marshall2(xmlWriter);
			xmlWriter.endElement("Region"); 
		}
		for (int i = 0; i < m_list_Action.size(); i++) 
		{
			xmlWriter.startElement("Action"); 
			m_list_Action.get(i).marshall2(xmlWriter);
			xmlWriter.endElement("Action"); 
		}
		for (int i = 0; i < m_list_RegionRef.size(); i++) 
		{
			xmlWriter.startElement("RegionRef"); 
			m_list_RegionRef.get(i).marshall2(xmlWriter);
			xmlWriter.endElement("RegionRef"); 
		}
		for (int i = 0; i < m_list_PropertyRef.size(); i++) 
		{
			xmlWriter.startElement("PropertyRef"); 
			m_list_PropertyRef.get(i).marshall2(xmlWriter);
			xmlWriter.endElement("PropertyRef"); 
		}
		
	}
      /**
       * Anything other than an XMLRegionRef, including null, is not equal. Child lists are not
       * compared here, only the scalar fields and RefId.
       */
      public boolean equals(Object o)
	{
		if (!(o instanceof XMLRegionRef))
		{
			return false;
		}
		XMLRegionRef EqualsToTest = (XMLRegionRef)o;
		// Two nulls count as equal. A null on one side only is not equal.
		if (m_a_Id != EqualsToTest.m_a_Id)
		{
			if (m_a_Id == null || !m_a_Id.equals(EqualsToTest.m_a_Id))
			{
				return false;
			}
		}
		if (m_a_Name != EqualsToTest.m_a_Name)
		{
			if (m_a_Name == null || !m_a_Name.equals(EqualsToTest.m_a_Name))
			{
				return false;
			}
		}
		if (m_a_Description != EqualsToTest.m_a_Description)
		{
			if (m_a_Description == null || !m_a_Description.equals(EqualsToTest.m_a_Description))
			{
				return false;
			}
		}
          if (m_a_Type != EqualsToTest.m_a_Type)
		{
			if (!m_a_Type.equals(EqualsToTest.m_a_Type))
			{
				return false;
			}
		}
          if (m_a_Visibility != EqualsToTest.m_a_Visibility)
		{
			if (!m_a_Visibility.equals(EqualsToTest.m_a_Visibility))
			{
				return false;
			}
		}
          // Reference comparison of Recursive works because values set by this class are the
          // shared Boolean instances from autoboxing.
          if (m_a_Recursive != EqualsToTest.m_a_Recursive)
		{
			return false;
		}
		// RefId follows the same null rule, so two references that differ only in RefId, such as A
		// against B, compare unequal.
		if (m_a_RefId != EqualsToTest.m_a_RefId)
		{
			if (m_a_RefId == null || !m_a_RefId.equals(EqualsToTest.m_a_RefId))
			{
				return false;
			}
		}
		return true;
		
	}

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// Wraps the bare reader in an XmlReaderVersion whose other two parts are null, then reads
		// through the overload above. The migration hooks therefore receive that wrapper.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
	}

	/**
	 * Live list; regions added here are written under RegionRef tags by marshall2.
	 */
	public List<XMLRegionRef> getRegionRefList()
	{
		return m_list_RegionRef;
	}

	/**
	 * Live list of direct PropertyRef children, written under PropertyRef tags.
	 */
	public List<XMLPropertyRef> getPropertyRefList()
	{
		return m_list_PropertyRef;
	}
}
