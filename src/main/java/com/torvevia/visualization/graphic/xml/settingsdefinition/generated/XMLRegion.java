/*
 * Reads one Region element of a settings definition from a pull reader into an object tree, and
 * also writes it back, prints it and compares it. unmarshall first copies the element's attributes
 * through processAttribute. It then walks events, choosing the child class for Property and Region
 * from the xsi:type attribute and recursing into each child with the same reader, until it meets
 * the matching end tag. Every attribute and every event is also handed to the
 * MigrationSettingsDefinition singleton before this class acts on it. marshall2 writes attributes
 * and child elements but leaves opening and closing this element's own tag to the caller, as it
 * does for each child.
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

public class XMLRegion
{
	public String m_a_Id;
	public String m_a_Name;
	public String m_a_Description;
	/**
	 * Type and Visibility start as fresh instances, so processAttribute can call set on them and
	 * marshall2 writes both attributes even when the XML had neither.
	 */
	public XMLRegionType m_a_Type = new XMLRegionType();
	public XMLRegionVisibility m_a_Visibility = new XMLRegionVisibility();
	/**
	 * Recursive defaults to false and is reassigned only from autoboxed booleans, which are the
	 * shared Boolean.TRUE and Boolean.FALSE instances; equals relies on that when it compares this
	 * field with !=.
	 */
	public Boolean m_a_Recursive = false;
	/**
	 * Child lists keep document order, which marshall2 reproduces and equals compares position by
	 * position.
	 */
	public ArrayList<XMLProperty>	m_list_Property = new ArrayList<XMLProperty>();
	public ArrayList<XMLRegion>	m_list_Region = new ArrayList<XMLRegion>();
	public ArrayList<XMLAction>	m_list_Action = new ArrayList<XMLAction>();
	public ArrayList<XMLSupportAction>	m_list_SupportAction = new ArrayList<XMLSupportAction>();
	/**
	 * Expects the reader positioned on this Region's start element, since processAttribute reads
	 * attributes from the current event. Returns once it has seen this region's end tag, or at end
	 * of document. Each child's unmarshall must consume through its own end tag, or an inner end
	 * tag named Region would stop this loop early.
	 */
	public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException 
	{
		// Attributes must be read before next() moves the reader off the start element.
		processAttribute(xmlReaderVersion); 
		while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) 
		{
			// Nested regions consume their own end tags in their recursive calls, so the first
			// Region end tag seen here is this region's own.
			if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && xmlReaderVersion.getXmlReader().getName() != null && xmlReaderVersion.getXmlReader().getName().equals("Region")) 
			{
				break;
			}
			
			String element = xmlReaderVersion.getXmlReader().getName();	
			// The hook sees every event before dispatch, including text and end events and events
			// with no name.
			MigrationSettingsDefinition.instance().manageNode(this, xmlReaderVersion, element);
			// element can be null here for unnamed events, which have nothing to dispatch.
			if (element == null)
			{
				continue;
			}
			if (element.equals("Property")) 
			{
				// Looks up xsi:type on the current start element. When it is absent the child is a
				// plain XMLProperty; a known value picks the subclass, for example Color builds an
				// XMLColor.
				String typeAttributeValue = Helper.searchAttribute( xmlReaderVersion.getXmlReader(), "xsi:type");
				if (typeAttributeValue == null) 
				{
					//##put XMLProperty
					XMLProperty Property_tmp = new XMLProperty();
					// The child is added before it is read, so it is already in the list even if
					// its unmarshall throws part-way.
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
					// For any other xsi:type the XMLProperty factory decides the class; when it
					// returns null nothing is added to the list.
					if (newer != null)
					{
						m_list_Property.add(newer);
						newer.unmarshall(xmlReaderVersion);
					}
				}
			}
			else  if (element.equals("Region")) 
			{
				// Same xsi:type dispatch for nested regions. An unknown type adds nothing and its
				// content is skipped.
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
				// Actions are read through the bare XmlReader with their tag name passed in, not
				// through the XmlReaderVersion the other children receive.
				XMLAction Action_tmp = new XMLAction();
				m_list_Action.add( Action_tmp );
				Action_tmp.unmarshall(xmlReaderVersion.getXmlReader(), "Action"); 
			}
			else  if (element.equals("SupportAction")) 
			{
				XMLSupportAction SupportAction_tmp = new XMLSupportAction();
				m_list_SupportAction.add( SupportAction_tmp );
				SupportAction_tmp.unmarshall(xmlReaderVersion.getXmlReader(), "SupportAction"); 
			}
		}
	}
	
	/**
	 * Builds each attribute's full name as prefix, colon, name. Prefix xsi with name type gives
	 * xsi:type, and an unprefixed Id stays Id; with both null the name is the empty string and
	 * matches no field. Each attribute goes to the migration hook first; only the six names below
	 * are stored here.
	 */
	public void processAttribute(XmlReaderVersion xmlReaderVersion) throws XmlException 
	{
		for (int nbAttribute = 0; nbAttribute < xmlReaderVersion.getXmlReader().getAttributeCount(); ++nbAttribute)
		{
			String attributePrefix = xmlReaderVersion.getXmlReader().getAttributePrefix(nbAttribute);
			String attributeName = xmlReaderVersion.getXmlReader().getAttributeName(nbAttribute);
			String attributeFullName = ((attributePrefix != null) ? attributePrefix : "") + ((attributePrefix != null && attributeName != null) ? ":" : "")  + ((attributeName != null) ? attributeName : "");
			MigrationSettingsDefinition.instance().manageAttribute(this, xmlReaderVersion, attributeFullName, xmlReaderVersion.getXmlReader().getAttributeValue(nbAttribute));
			if (attributeFullName.equals("Id"))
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
			else if (attributeFullName.equals("Recursive"))
			{
				// new Boolean(String) yields true only for "true" in any letter case, so TRUE sets
				// true while yes, 1 or an empty value set false. The result is unboxed and reboxed
				// to a shared instance.
				m_a_Recursive = new Boolean(xmlReaderVersion.getXmlReader().getAttributeValue(nbAttribute)).booleanValue();
			}
		}
	}
	/**
	 * Raises the static Helper.indent for the duration and lowers it at the end, so each nested
	 * child's dump runs one level deeper and the counter returns to its starting value.
	 */
	public void dump()
	{
		Helper.indent++;
		Helper.print("XMLRegion");
		Helper.print("Id" , m_a_Id );
		Helper.print("Name" , m_a_Name );
		Helper.print("Description" , m_a_Description );
		Helper.print("Type" , m_a_Type.toString() );
		Helper.print("Visibility" , m_a_Visibility.toString() );
		Helper.print("Recursive" , m_a_Recursive );
		for (int i = 0; i < m_list_Property.size(); i++) 
		{
			m_list_Property.get(i).dump();
		}
		for (int i = 0; i < m_list_Region.size(); i++) 
		{
			m_list_Region.get(i).dump();
		}
		for (int i = 0; i < m_list_Action.size(); i++) 
		{
			m_list_Action.get(i).dump();
		}
		
		Helper.println("XMLRegion ");
		Helper.indent--;
	}
	/**
	 * Writes attributes first, since they belong to the element the caller has already opened,
	 * then each child list with every item wrapped in its own start and end tag. Id, Name and
	 * Description are omitted when null; Recursive is always written.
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
		for (int i = 0; i < m_list_SupportAction.size(); i++) 
		{
			xmlWriter.startElement("SupportAction"); 
			m_list_SupportAction.get(i).marshall2(xmlWriter);
			xmlWriter.endElement("SupportAction"); 
		}
		
	}
      /**
       * A field pair matches when both are the same reference, which covers both null, or when
       * equals on this side says so. Scalars are checked first, then the sizes of the Property,
       * Region and Action lists, then their elements pairwise by index. The same children in a
       * different order therefore compare unequal.
       */
      public boolean equals(Object o)
	{
		XMLRegion EqualsToTest = (XMLRegion)o;
		if (m_a_Id != EqualsToTest.m_a_Id)
		{
			if (!m_a_Id.equals(EqualsToTest.m_a_Id))
			{
				return false;
			}
		}
		if (m_a_Name != EqualsToTest.m_a_Name)
		{
			if (!m_a_Name.equals(EqualsToTest.m_a_Name))
			{
				return false;
			}
		}
		if (m_a_Description != EqualsToTest.m_a_Description)
		{
			if (!m_a_Description.equals(EqualsToTest.m_a_Description))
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
          if (m_a_Recursive != EqualsToTest.m_a_Recursive)
		{
			return false;
		}
		// Lists of different sizes compare unequal; otherwise they are walked element by element.
		if (m_list_Property.size() != EqualsToTest.m_list_Property.size() || m_list_Region.size() != EqualsToTest.m_list_Region.size() || m_list_Action.size() != EqualsToTest.m_list_Action.size())
		{
			return false;
		}
		for (int i = 0; i < m_list_Property.size(); i++) 
		{
			if (!m_list_Property.get(i).equals(EqualsToTest.m_list_Property.get(i)))
			{
				return false;
			}
		}
		for (int i = 0; i < m_list_Region.size(); i++) 
		{
			if (!m_list_Region.get(i).equals(EqualsToTest.m_list_Region.get(i)))
			{
				return false;
			}
		}
		for (int i = 0; i < m_list_Action.size(); i++) 
		{
			if (!m_list_Action.get(i).equals(EqualsToTest.m_list_Action.get(i)))
			{
				return false;
			}
		}
		return true;
		
	}

	/**
	 * Returns the live list, so changes made through it change this region and what marshall2
	 * writes.
	 */
	public List<XMLProperty> getPropertyList()
	{
		return m_list_Property;
	}

	/**
	 * Same effect as adding to m_list_Property directly; nothing is checked or deduplicated.
	 */
	public void addInPropertyList(XMLProperty value)
	{
		m_list_Property.add(value);
	}

	/**
	 * Live list as well; a region added through it is written as a nested Region element.
	 */
	public List<XMLRegion> getRegionList()
	{
		return m_list_Region;
	}

	public void addInRegionList(XMLRegion value)
	{
		m_list_Region.add(value);
	}

	public List<XMLAction> getActionList()
	{
		return m_list_Action;
	}

	public List<XMLSupportAction> getSupportActionList()
	{
		return m_list_SupportAction;
	}

	public void addInSupportActionList(XMLSupportAction value)
	{
		m_list_SupportAction.add(value);
	}
}
