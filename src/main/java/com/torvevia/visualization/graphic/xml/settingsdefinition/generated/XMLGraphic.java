/*
 * Reads, writes, compares and prints a graphic element of a settings definition as a tree of
 * objects. unmarshall first stores the attributes of the current start tag. It then pulls events
 * from the shared reader and hands each Layer, PublicGraphic, Region, Styles and
 * RequiredDriverResources child to a new object, which consumes that child up to its own end tag.
 * Every attribute and every event name is passed to the MigrationSettingsDefinition singleton
 * before it is handled. marshall2 writes the same data back into an element its caller has already
 * opened, and the child classes follow the same convention.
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

public class XMLGraphic
{
	public String	m_a_Id;
	public String	m_a_Name;
	public String	m_a_Description;
	public String	m_a_DefaultPublicGraphicId;
	public String	m_a_DataFeedDefinitionId;
	public String	m_a_Output;

	/**
	 * Holds both XMLLayer and XMLLayerRef entries in document order, and the runtime class of each
	 * entry decides which marshall2 writes it.
	 */
	public ArrayList<XMLLayer> m_list_Layer;
	public ArrayList<XMLPublicGraphic> m_list_PublicGraphic;
	/**
	 * Points at the last region read; every region read is also appended to m_list_Region, which
	 * marshall2 writes, while dump and equals look only at this field.
	 */
	public XMLRegion m_Region = null;
	public ArrayList<XMLRegion> m_list_Region = new ArrayList<XMLRegion>();
	public XMLStyles m_Styles = null;
	public XMLDriverResourcesList m_RequiredDriverResources = null;

	/**
	 * The two lists are created here and m_list_Region at its declaration, so all three are
	 * non-null from construction and a graphic with no children writes only its attributes.
	 */
	public XMLGraphic()
	{
		m_list_Layer = new ArrayList<XMLLayer>();
		m_list_PublicGraphic = new ArrayList<XMLPublicGraphic>();
	}

	/**
	 * The reader must sit on the Graphic start tag when this is called, because attributes are
	 * read from the current event before the first next(); it returns on the matching Graphic end
	 * tag, or at the end of the document if none comes.
	 */
	public void unmarshall(XmlReaderVersion xmlReaderVersion)	throws XmlException
	{
		processAttribute(xmlReaderVersion);
		// Each child's unmarshall leaves the reader on that child's own end tag, so the next call
		// to next() moves past it; a nested end tag such as Layer does not match Graphic and does
		// not stop this loop.
		while (( xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT ) && 
				(( xmlReaderVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT ) || 
						( xmlReaderVersion.getXmlReader().getName() == null ) ||
						( !xmlReaderVersion.getXmlReader().getName().equals("Graphic") )))
		{
			String str = xmlReaderVersion.getXmlReader().getName();
			// The hook sees every event, including those with a null name, before any dispatch
			// below.
			MigrationSettingsDefinition.instance().manageNode(this, xmlReaderVersion, str);
			// getName() can be null for text events, which have nothing to dispatch.
			if (str == null)
				continue;
			if (str.equals("Layer"))
			{
				// With no xsi:type the child is a plain XMLLayer, and LayerRef selects the
				// subclass that XMLLayerRef.marshall2 marks with that type.
				String strType = Helper.searchAttribute(xmlReaderVersion.getXmlReader(), "xsi:type");
				if (strType == null)
				{
					XMLLayer layer = new XMLLayer();
					m_list_Layer.add(layer);
					layer.unmarshall(xmlReaderVersion);
					continue;
				}
				// A Layer with any other xsi:type gets no object, and the loop carries on with the
				// next event.
				if (!strType.equals("LayerRef"))
					continue;

				XMLLayerRef layerref = new XMLLayerRef();
				m_list_Layer.add(layerref);
				layerref.unmarshall(xmlReaderVersion);
				continue;
			}

			if (str.equals("PublicGraphic"))
			{
				XMLPublicGraphic pg = new XMLPublicGraphic();
				m_list_PublicGraphic.add(pg);
				pg.unmarshall(xmlReaderVersion);
				continue;
			}

			if ((str != null) && (str.equals("Region")))
			{
				// The type picks the object: none gives XMLRegion, and RegionTemplate or RegionRef
				// give their subclasses; each one is appended to the list and becomes m_Region.
				String strType = Helper.searchAttribute(xmlReaderVersion.getXmlReader(), "xsi:type");
				if (strType == null)
				{
					m_Region = new XMLRegion();
					m_list_Region.add(m_Region);
					m_Region.unmarshall(xmlReaderVersion);
				}
				else if ((strType != null) && (strType.equals("RegionTemplate")))
				{
					m_Region = new XMLRegionTemplate();
					m_list_Region.add(m_Region);
					m_Region.unmarshall(xmlReaderVersion);
				}
				else if ((strType != null) && (strType.equals("RegionRef")))
				{
					m_Region = new XMLRegionRef();
					m_list_Region.add(m_Region);
					m_Region.unmarshall(xmlReaderVersion);
				}
			}
			else if (str.equals("Styles"))
			{
				// Styles and RequiredDriverResources take the bare reader and their element name
				// rather than the version wrapper, and a repeated element replaces the earlier
				// object.
				m_Styles = new XMLStyles();
				m_Styles.unmarshall(xmlReaderVersion.getXmlReader(), "Styles");
			}
			else if (str.equals("RequiredDriverResources"))
			{
				m_RequiredDriverResources = new XMLDriverResourcesList();
				m_RequiredDriverResources.unmarshall(xmlReaderVersion.getXmlReader(), "RequiredDriverResources");
			}
		}
	}

	/**
	 * Builds the qualified name of each attribute, for example prefix xsi with name type gives
	 * xsi:type and no prefix gives the bare name, then matches it against the known names; an
	 * unmatched name reaches only the migration hook.
	 */
	public void processAttribute(XmlReaderVersion xmlReaderVersion)	throws XmlException
	{
		for (int i = 0; i < xmlReaderVersion.getXmlReader().getAttributeCount(); ++i)
		{
			String strPrefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i);
			String strName2 = xmlReaderVersion.getXmlReader().getAttributeName(i);
			String strName = ((strPrefix != null) ? strPrefix : "") + ((strPrefix == null || strName2 == null) ? "" : ":")
						+ ((strName2 != null) ? strName2 : "");
			// The hook runs before any value is stored, for every attribute whether known or not.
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
			else if (strName.equals("DefaultPublicGraphicId"))
			{
				m_a_DefaultPublicGraphicId = xmlReaderVersion.getXmlReader().getAttributeValue(i);
			}
			else if (strName.equals("DataFeedDefinitionId"))
			{
				m_a_DataFeedDefinitionId = xmlReaderVersion.getXmlReader().getAttributeValue(i);
			}
			else if (strName.equals("Output"))
			{
				m_a_Output = xmlReaderVersion.getXmlReader().getAttributeValue(i);
			}
		}
	}

	/**
	 * Helper.indent is a static counter shared by every dump, so raising it here and lowering it
	 * at the end prints the nested layers, public graphics and region one step deeper.
	 */
	public void dump()
	{
		++Helper.indent;
		Helper.print("XMLGraphic");
		Helper.print("Id", m_a_Id);
		Helper.print("Name", m_a_Name);
		Helper.print("Description", m_a_Description);
		Helper.print("DefaultPublicGraphicId", m_a_DefaultPublicGraphicId);
		Helper.print("DataFeedDefinitionId", m_a_DataFeedDefinitionId);
		for (int i = 0; i < m_list_Layer.size(); ++i) m_list_Layer.get(i).dump();
		for (int i = 0; i < m_list_PublicGraphic.size(); ++i) m_list_PublicGraphic.get(i).dump();
		if (m_Region != null) m_Region.dump();
		Helper.println("XMLGraphic ");
		--Helper.indent;
	}

	/**
	 * Writes the attributes first and then the children in a fixed order: layers, public graphics,
	 * regions, styles, driver resources. Each child gets its own start and end tags here, while
	 * this graphic's own tags belong to the caller.
	 */
	public void marshall2(XmlWriter writer) throws XmlException
	{
		if (m_a_Id != null) writer.attribute(null, "Id", m_a_Id);
		if (m_a_Name != null) writer.attribute(null, "Name", m_a_Name);
		if (m_a_Description != null) writer.attribute(null, "Description", m_a_Description);
		if (m_a_DefaultPublicGraphicId != null) writer.attribute(null, "DefaultPublicGraphicId", m_a_DefaultPublicGraphicId);
		if (m_a_DataFeedDefinitionId != null) writer.attribute(null, "DataFeedDefinitionId", m_a_DataFeedDefinitionId);
		if (m_a_Output != null) writer.attribute(null, "Output", m_a_Output);

		for (int i = 0; i < m_list_Layer.size(); ++i)
		{
			writer.startElement("Layer");
			m_list_Layer.get(i).marshall2(writer);
			writer.endElement("Layer");
		}

		for (int i = 0; i < m_list_PublicGraphic.size(); ++i)
		{
			writer.startElement("PublicGraphic");
			m_list_PublicGraphic.get(i).marshall2(writer);
			writer.endElement("PublicGraphic");
		}

		for (int i = 0; i < m_list_Region.size(); ++i)
		{
			// Every region in the list is written, not only m_Region.
			writer.startElement("Region");
			m_list_Region.get(i).marshall2(writer);
			writer.endElement("Region");
		}
		if (m_Styles != null)
		{
			writer.startElement("Styles");
			m_Styles.marshall2(writer);
			writer.endElement("Styles");
		}
		if (m_RequiredDriverResources != null)
		{
			writer.startElement("RequiredDriverResources");
			m_RequiredDriverResources.marshall2(writer);
			writer.endElement("RequiredDriverResources");
		}
	}

	@Override
	public boolean equals(Object o)
	{
		// The argument is cast to XMLGraphic before any field is read; five attributes, the two
		// lists in order and m_Region are compared.
		XMLGraphic g = (XMLGraphic)o;
		// Two nulls are equal by the reference test; a null on only one side is unequal.
		if (m_a_Id != g.m_a_Id && (m_a_Id == null || m_a_Id.equals(g.m_a_Id) == false)) return false;
		if (m_a_Name != g.m_a_Name && (m_a_Name == null || m_a_Name.equals(g.m_a_Name) == false)) return false;
		if (m_a_Description != g.m_a_Description && (m_a_Description == null || m_a_Description.equals(g.m_a_Description) == false)) return false;
		if (m_a_DefaultPublicGraphicId != g.m_a_DefaultPublicGraphicId && (m_a_DefaultPublicGraphicId == null || m_a_DefaultPublicGraphicId.equals(g.m_a_DefaultPublicGraphicId) == false)) return false;
		if (m_a_DataFeedDefinitionId != g.m_a_DataFeedDefinitionId && (m_a_DataFeedDefinitionId == null || m_a_DataFeedDefinitionId.equals(g.m_a_DataFeedDefinitionId) == false)) return false;
		// Lists of different sizes are unequal; otherwise elements are compared pairwise.
		if (m_list_Layer.size() != g.m_list_Layer.size()) return false;
		for (int i = 0; i < m_list_Layer.size(); ++i) if (m_list_Layer.get(i).equals(g.m_list_Layer.get(i)) == false) return false;
		if (m_list_PublicGraphic.size() != g.m_list_PublicGraphic.size()) return false;
		for (int i = 0; i < m_list_PublicGraphic.size(); ++i) if (m_list_PublicGraphic.get(i).equals(g.m_list_PublicGraphic.get(i)) == false) return false;
			// A null m_Region equals only a null one.
			if (m_Region != g.m_Region && (m_Region == null || m_Region.equals(g.m_Region) == false)) return false;

		return true;
	}

	public List<XMLPublicGraphic> getPublicGraphicList()
	{
		// Returns the live list, so additions made through it appear in marshall2, dump and
		// equals.
		return m_list_PublicGraphic;
	}

	public List<XMLRegion> getRegionList()
	{
		// Returns the live region list; edits made through it do not change m_Region.
		return m_list_Region;
	}

	public void addInRegionList(XMLRegion value)
	{
		// Appends without touching m_Region, so the new region is marshalled but is not dumped or
		// compared.
		m_list_Region.add(value);
	}
}
