/*
 * Models one layer of a graphic: its Id, Name and Description attributes and at most one region.
 * unmarshall reads the attributes of the current start tag, then walks events to the Layer end
 * tag, building an XMLRegion, XMLRegionTemplate or XMLRegionRef from a Region child according to
 * its xsi:type. marshall2 writes the attributes and the region into a Layer element opened by the
 * caller, dump prints them and equals compares them. XMLLayerRef extends this class and reuses
 * these fields.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLLayer
{
	public String	m_a_Id;

	public String	m_a_Name;

	public String	m_a_Description;

	/**
	 * Only one region is kept: a second Region child replaces the first one read.
	 */
	public XMLRegion m_Region = null;

	/**
	 * Must be called with the reader on the layer's start tag; it returns on the Layer end tag,
	 * because each region consumes its own end tag before the loop resumes.
	 */
	public void unmarshall(XmlReaderVersion xmlReaderVersion)	throws XmlException
	{
		processAttribute(xmlReaderVersion);
		while (( xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT ) && 
				(( xmlReaderVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT ) || 
						( xmlReaderVersion.getXmlReader().getName() == null ) ||
						( !xmlReaderVersion.getXmlReader().getName().equals("Layer") )))
		{
			String str = xmlReaderVersion.getXmlReader().getName();
			MigrationSettingsDefinition.instance().manageNode(this, xmlReaderVersion, str);
			// The null check skips text events, which have no name.
			if ((str != null) && (str.equals("Region")))
			{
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

	/**
	 * Builds prefix:name for each attribute, so the plain names Id, Name and Description match
	 * only unprefixed attributes; a prefixed one such as p:Id reaches only the migration hook.
	 */
	public void processAttribute(XmlReaderVersion xmlReaderVersion)	throws XmlException
	{
		for (int i = 0; i < xmlReaderVersion.getXmlReader().getAttributeCount(); ++i)
		{
			String strPrefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i);
			String strName2 = xmlReaderVersion.getXmlReader().getAttributeName(i);
			String strName = ((strPrefix != null) ? strPrefix : "")	+ ((strPrefix == null || strName2 == null) ? "" : ":")
					+ ((strName2 != null) ? strName2 : "");
			MigrationSettingsDefinition.instance().manageAttribute(this, xmlReaderVersion, strName, xmlReaderVersion.getXmlReader().getAttributeValue(i));
			if (strName.equals("Id"))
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

	public void dump()
	{
		// Raises the shared Helper.indent so the region, if there is one, prints one step deeper,
		// and lowers it on the way out.
		++Helper.indent;
		Helper.print("XMLLayer");
		Helper.print("Id", m_a_Id);
		Helper.print("Name", m_a_Name);
		Helper.print("Description", m_a_Description);

		if (m_Region != null) m_Region.dump();

		Helper.println("XMLLayer ");
		--Helper.indent;
	}

	public void marshall2(XmlWriter writer) throws XmlException
	{
		// Writes only attributes and the region; the caller opens and closes the Layer element
		// around this call.
		if (m_a_Id != null) writer.attribute(null, "Id", m_a_Id);
		if (m_a_Name != null) writer.attribute(null, "Name", m_a_Name);
		if (m_a_Description != null) writer.attribute(null, "Description", m_a_Description);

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
		// Casts the argument to XMLLayer and compares three attributes and the region.
		XMLLayer l = (XMLLayer)o;
		// A null field matches only a null field; both null counts as equal.
		if (m_a_Id != l.m_a_Id && (m_a_Id == null || m_a_Id.equals(l.m_a_Id) == false)) return false;
		if (m_a_Name != l.m_a_Name && (m_a_Name == null || m_a_Name.equals(l.m_a_Name) == false)) return false;
		if (m_a_Description != l.m_a_Description && (m_a_Description == null || m_a_Description.equals(l.m_a_Description) == false)) return false;

		// Both sides lacking a region counts as equal.
		if (m_Region != l.m_Region && (m_Region == null || m_Region.equals(l.m_Region) == false)) return false;

		return true;
	}

};
