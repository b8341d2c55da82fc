/*
 * Holds an integer range property: minimum, maximum, step and a length flag added to the common
 * property fields inherited from XMLProperty. unmarshall stores the attributes of the current
 * start tag, then reads events until an IntRange or Property end tag, collecting DisableValues
 * children. marshall2 writes the inherited attributes, an xsi:type of IntRange, the range
 * attributes and the DisableValues children into an element its caller has opened. Each attribute
 * and node passes through the MigrationSettingsDefinition hook first.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLIntRange extends XMLProperty
{
	public Integer m_a_Min;
	public Integer m_a_Max;
	public Integer m_a_Step;
	public Boolean m_a_IsLength;

	public XMLIntRange()
	{
		// Visibility is created up front because processAttribute calls set on it rather than
		// assigning it, and dump calls toString on it without a null check.
		m_a_Visibility = new XMLVisibilityType();
	}

	@Override
	public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
	{
		processAttribute(xmlReaderVersion);
		// The element may be named IntRange or Property, so an end tag with either name closes it;
		// each DisableValues child consumes its own end tag first.
		while (( xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT ) && 
				(( xmlReaderVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT ) || 
						( xmlReaderVersion.getXmlReader().getName() == null ) ||
						( !xmlReaderVersion.getXmlReader().getName().equals("IntRange") )) && 
				(( xmlReaderVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT ) || 
						( xmlReaderVersion.getXmlReader().getName() == null ) ||
						( !xmlReaderVersion.getXmlReader().getName().equals("Property") )))
		{
			String str = xmlReaderVersion.getXmlReader().getName();
			MigrationSettingsDefinition.instance().manageNode(this, xmlReaderVersion, str);
			// The constant-first equals copes with the null names of text events, and each
			// DisableValues child reads itself up to its own end tag.
			if ("DisableValues".equals(str))
			{
				XMLDisableValues dv = new XMLDisableValues();
				m_list_DisableValues.add(dv);
				dv.unmarshall(xmlReaderVersion);
			}
		}
	}

	@Override
	public void processAttribute(XmlReaderVersion xmlReaderVersion)	throws XmlException
	{
		for (int i = 0; i < xmlReaderVersion.getXmlReader().getAttributeCount(); ++i)
		{
			String strPrefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i);
			String strName2 = xmlReaderVersion.getXmlReader().getAttributeName(i);
			String strName = ((strPrefix != null) ? strPrefix : "")	+ ((strPrefix == null || strName2 == null) ? "" : ":")
					+ ((strName2 != null) ? strName2 : "");
			MigrationSettingsDefinition.instance().manageAttribute(this, xmlReaderVersion, strName, xmlReaderVersion.getXmlReader().getAttributeValue(i));
			if (strName.equals("Min"))
			{
				// new Integer parses decimal text, so 10 gives 10, while a value such as 1.5 or an
				// empty string throws NumberFormatException out of unmarshall.
				m_a_Min = new Integer(xmlReaderVersion.getXmlReader().getAttributeValue(i));
			}
			else if (strName.equals("Max"))
			{
				m_a_Max = new Integer(xmlReaderVersion.getXmlReader().getAttributeValue(i));
			}
			else if (strName.equals("Step"))
			{
				m_a_Step = new Integer(xmlReaderVersion.getXmlReader().getAttributeValue(i));
			}
			else if (strName.equals("IsLength"))
			{
				// Boolean.valueOf gives true only for the text true in any letter case; any other
				// text, such as yes or 1, gives false.
				m_a_IsLength = Boolean.valueOf(xmlReaderVersion.getXmlReader().getAttributeValue(i));
			}
			else if (strName.equals("Id"))
			{
				m_a_Id = xmlReaderVersion.getXmlReader().getAttributeValue(i);
			}
			else if (strName.equals("Name"))
			{
				m_a_Name = xmlReaderVersion.getXmlReader().getAttributeValue(i);
			}
			else if (strName.equals("Description"))
			{
				m_a_Description = xmlReaderVersion.getXmlReader().getAttributeValue(i);
			}
			else if (strName.equals("Visibility"))
			{
				m_a_Visibility.set(xmlReaderVersion.getXmlReader().getAttributeValue(i));
			}
			else if (strName.equals("DefaultValue"))
			{
				m_a_DefaultValue = xmlReaderVersion.getXmlReader().getAttributeValue(i);
			}
		}
	}

	@Override
	public void dump()
	{
		// Prints the range bounds and the common attributes one indent step deeper, with
		// Visibility printed through its toString.
		++Helper.indent;
		Helper.print("XMLIntRange");
		Helper.print("Min", m_a_Min);
		Helper.print("Max", m_a_Max);
		Helper.print("Step", m_a_Step);
		Helper.print("Id", m_a_Id);
		Helper.print("Name", m_a_Name);
		Helper.print("Description", m_a_Description);
		Helper.print("Visibility", m_a_Visibility.toString());
		Helper.print("DefaultValue", m_a_DefaultValue);

		Helper.println("XMLIntRange ");
		--Helper.indent;
	}

	@Override
	public void marshall2(XmlWriter writer) throws XmlException
	{
		if (m_a_Id != null) writer.attribute(null, "Id", m_a_Id);
		if (m_a_Name != null) writer.attribute(null, "Name", m_a_Name);
		if (m_a_Description != null) writer.attribute(null, "Description", m_a_Description);
		if (m_a_Visibility != null) writer.attribute(null, "Visibility", m_a_Visibility.toString());
		if (m_a_DefaultValue != null)	writer.attribute(null, "DefaultValue", m_a_DefaultValue);

		// Written every time, even when every other field is null, so the element always carries
		// its type in the schema-instance namespace.
		writer.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "IntRange");

		// The int overload of attribute writes the three numbers, and null fields are skipped so
		// an absent bound stays absent on the next read.
		if (m_a_Min != null) writer.attribute(null, "Min", m_a_Min.intValue());
		if (m_a_Max != null) writer.attribute(null, "Max", m_a_Max.intValue());
		if (m_a_Step != null) writer.attribute(null, "Step", m_a_Step.intValue());
		if (m_a_IsLength != null) writer.attribute(null, "IsLength", m_a_IsLength.toString());
		for (int i = 0; i < m_list_DisableValues.size(); ++i)
		{
			writer.startElement("DisableValues");
			m_list_DisableValues.get(i).marshall2(writer);
			writer.endElement("DisableValues");
		}
	}

	@Override
	public boolean equals(Object o)
	{
		// Compares the five common attributes by reference and then equals, and compares Min, Max
		// and Step with Objects.equals, where two nulls match; IsLength and the DisableValues list
		// take no part.
		XMLIntRange r = (XMLIntRange)o;
		if (m_a_Id != r.m_a_Id && m_a_Id.equals(r.m_a_Id) == false) return false;
		if (m_a_Name != r.m_a_Name && m_a_Name.equals(r.m_a_Name) == false) return false;
		if (m_a_Description != r.m_a_Description && m_a_Description.equals(r.m_a_Description) == false) return false;
		if (m_a_Visibility != r.m_a_Visibility && m_a_Visibility.equals(r.m_a_Visibility) == false) return false;
		if (m_a_DefaultValue != r.m_a_DefaultValue && m_a_DefaultValue.equals(r.m_a_DefaultValue) == false) return false;
		if (!java.util.Objects.equals(m_a_Min, r.m_a_Min)) return false;
		if (!java.util.Objects.equals(m_a_Max, r.m_a_Max)) return false;
		if (!java.util.Objects.equals(m_a_Step, r.m_a_Step)) return false;

		return true;
	}
};
