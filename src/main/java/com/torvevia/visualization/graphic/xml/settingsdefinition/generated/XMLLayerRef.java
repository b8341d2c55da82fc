/*
 * Models a layer that refers to another by RefId, extending XMLLayer with that id and an ordered
 * list of XMLPropertyRef entries. unmarshall reads the attributes of the current start tag, then
 * walks events until a LayerRef or Layer end tag, collecting PropertyRef children and keeping the
 * last Region child built according to its xsi:type. marshall2 writes the inherited attributes,
 * then xsi:type LayerRef, RefId, the property references and the region into an element its caller
 * has opened. XMLGraphic opens that element as Layer and builds this class again on reading when
 * it finds that type.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLLayerRef extends XMLLayer
{
	public String	m_a_RefId;
	/**
	 * PropertyRef children in document order; marshall2, dump and equals each walk the list by
	 * index.
	 */
	public ArrayList<XMLPropertyRef> m_list_PropertyRef;

	public XMLLayerRef()
	{
		// XMLLayer declares no constructor, so the inherited fields start null and only the
		// reference list is created here.
		super();
		m_list_PropertyRef = new ArrayList<XMLPropertyRef>();
	}

	@Override
	public void unmarshall(XmlReaderVersion xmlReaderVersion)	throws XmlException
	{
		processAttribute(xmlReaderVersion);
		// An end tag named LayerRef or Layer ends the element; XMLGraphic writes this class under
		// a Layer element.
		while (( xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT ) && 
				(( xmlReaderVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT ) || 
						( xmlReaderVersion.getXmlReader().getName() == null ) ||
						( !xmlReaderVersion.getXmlReader().getName().equals("LayerRef") )) && 
				(( xmlReaderVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT ) || 
						( xmlReaderVersion.getXmlReader().getName() == null ) ||
						( !xmlReaderVersion.getXmlReader().getName().equals("Layer") )))
		{
			String str = xmlReaderVersion.getXmlReader().getName();
			MigrationSettingsDefinition.instance().manageNode(this, xmlReaderVersion, str);
			// Text and whitespace events carry no name, so the name is checked before use.
			if ((str != null) && (str.equals("PropertyRef")))
			{
				XMLPropertyRef pref = new XMLPropertyRef();
				m_list_PropertyRef.add(pref);
				// Each reference reads itself up to its own end tag, so this loop resumes after
				// that tag.
				pref.unmarshall(xmlReaderVersion);
			}
			else if ((str != null) && (str.equals("Region")))
			{
				// Region handling matches XMLLayer: no type gives XMLRegion, the two known types
				// give their subclasses, and a later region replaces an earlier one.
				String strType = Helper.searchAttribute(xmlReaderVersion.getXmlReader(), "xsi:type");
				if (strType == null)
				{
					m_Region = new XMLRegion();
					m_Region.unmarshall(xmlReaderVersion);
				}
				else if ((strType != null) && (strType.equals("RegionTemplate")))
				{
					m_Region = new XMLRegionTemplate();
					m_Region.unmarshall(xmlReaderVersion);
				}
				else if ((strType != null) && (strType.equals("RegionRef")))
				{
					m_Region = new XMLRegionRef();
					m_Region.unmarshall(xmlReaderVersion);
				}
				else
				{
					// read and drop the unknown region so that its own end tag is consumed with it
					new XMLRegion().unmarshall(xmlReaderVersion);
				}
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
			String strName = ((strPrefix != null) ? strPrefix : "") + ((strPrefix == null || strName2 == null) ? "" : ":")
						+ ((strName2 != null) ? strName2 : "");
			MigrationSettingsDefinition.instance().manageAttribute(this, xmlReaderVersion, strName, xmlReaderVersion.getXmlReader().getAttributeValue(i));
			// RefId is matched first; the other three names repeat the XMLLayer attributes because
			// this override replaces the parent's loop entirely.
			if (strName.equals("RefId"))
			{
				m_a_RefId = xmlReaderVersion.getXmlReader().getAttributeValue(i);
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
		}
	}

	@Override
	public void dump()
	{
		// Prints RefId, the three inherited attributes and every property reference one indent
		// step deeper; the region is not printed.
		++Helper.indent;
		Helper.print("XMLLayerRef");
		Helper.print("RefId", this.m_a_RefId);
		Helper.print("Id", m_a_Id);
		Helper.print("Name", m_a_Name);
		Helper.print("Description", m_a_Description);
		for (int i = 0; i < m_list_PropertyRef.size(); ++i) m_list_PropertyRef.get(i).dump();
		Helper.println("XMLLayerRef ");
		--Helper.indent;
	}

	@Override
	public void marshall2(XmlWriter writer) throws XmlException
	{
		if (m_a_Id != null) writer.attribute(null, "Id", m_a_Id);
		if (m_a_Name != null) writer.attribute(null, "Name", m_a_Name);
		if (m_a_Description != null) writer.attribute(null, "Description", m_a_Description);

		// Written every time, because XMLGraphic looks for xsi:type LayerRef on a Layer element to
		// build this class again on reading.
		writer.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "LayerRef");

		if (m_a_RefId != null) writer.attribute(null, "RefId", m_a_RefId);

		for (int i = 0; i < m_list_PropertyRef.size(); ++i)
		{
			writer.startElement("PropertyRef");
			m_list_PropertyRef.get(i).marshall2(writer);
			writer.endElement("PropertyRef");
		}

		if (m_Region != null)
		{
			writer.startElement("Region");
			m_Region.marshall2(writer);
			writer.endElement("Region");
		}

	}

	@Override
	public boolean equals(Object o)
	{
		// Compares the four attributes with null-aware checks, then each property reference at the
		// same index, walking the length of this object's list.
		XMLLayerRef lref = (XMLLayerRef)o;
		if (m_a_Id != lref.m_a_Id && (m_a_Id == null || m_a_Id.equals(lref.m_a_Id) == false)) return false;
		if (m_a_Name != lref.m_a_Name && (m_a_Name == null || m_a_Name.equals(lref.m_a_Name) == false)) return false;
		if (m_a_Description != lref.m_a_Description && (m_a_Description == null || m_a_Description.equals(lref.m_a_Description) == false)) return false;
		if (m_a_RefId != lref.m_a_RefId && (m_a_RefId == null || m_a_RefId.equals(lref.m_a_RefId) == false)) return false;
		for (int i = 0; i < m_list_PropertyRef.size(); ++i) if (m_list_PropertyRef.get(i).equals(lref.m_list_PropertyRef.get(i)) == false) return false;

		return true;
	}
};
