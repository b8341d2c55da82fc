/*
 * Represents a Graphic element: an optional Id attribute, lists of Region, Layer, Style and Filter
 * children, and an optional GlobalValue. unmarshall reads the Id, then walks reader events to the
 * closing Graphic tag, creating each recognised child and letting it read its own content. Region,
 * Layer and GlobalValue receive the XmlReaderVersion, while Style and Filter get only the raw
 * XmlReader. marshall2 writes the Id and then each group in turn, so children come out grouped by
 * kind in a fixed order, whatever their order in the input. The second unmarshall overload lets
 * code holding only an XmlReader start the same read through a wrapper whose other two arguments
 * are null.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settings.MigrationSettings;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.List;

public class XMLGraphic
{
    public String m_a_Id;
    public ArrayList<XMLRegion> m_list_Region;
    public ArrayList<XMLLayer> m_list_Layer;
    public XMLGlobalValue m_GlobalValue;
    public ArrayList<XMLStyle> m_list_Style;
    public ArrayList<XMLFilter> m_list_Filter;

    public XMLGraphic()
    {
        m_GlobalValue = null;
        m_a_Id = null;
        m_list_Region = new ArrayList<XMLRegion>();
        m_list_Layer = new ArrayList<XMLLayer>();
        m_list_Style = new ArrayList<XMLStyle>();
        m_list_Filter = new ArrayList<XMLFilter>();
    }

    public void unmarshall(XmlReaderVersion rdrVersion) throws XmlException
    {
        processAttribute(rdrVersion);
        // Region and Layer readers consume their own closing tags, whose names differ from
        // Graphic. So only this element's end tag, or the end of the document, stops the loop.
        while ((rdrVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT)
                && ((rdrVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT)
                        || (rdrVersion.getXmlReader().getName() == null)
                        || (!rdrVersion.getXmlReader().getName().equals("Graphic"))))
        {
            String name = rdrVersion.getXmlReader().getName();
            // Called for every event, including TEXT and END_ELEMENT events, before the name is
            // dispatched.
            MigrationSettings.instance().manageNode(this, rdrVersion, name);
            // These branches compare against constant names, so a null name matches none of
            // them.
            if ("Region".equals(name))
            {
                XMLRegion obj = new XMLRegion();
                m_list_Region.add(obj);
                obj.unmarshall(rdrVersion);
            }
            else if ("Layer".equals(name))
            {
                XMLLayer obj = new XMLLayer();
                m_list_Layer.add(obj);
                obj.unmarshall(rdrVersion);
            }
            else if ("Style".equals(name))
            {
                XMLStyle obj = new XMLStyle();
                m_list_Style.add(obj);
                obj.unmarshall(rdrVersion.getXmlReader(), "Style");
            }
            else if ("Filter".equals(name))
            {
                XMLFilter obj = new XMLFilter();
                m_list_Filter.add(obj);
                obj.unmarshall(rdrVersion.getXmlReader(), "Filter");
            }
            else if ((name != null) && (name.equals("GlobalValue")))
            {
                XMLGlobalValue obj = new XMLGlobalValue();
                // A repeated GlobalValue replaces the earlier one, while repeated list children
                // accumulate.
                m_GlobalValue = obj;
                obj.unmarshall(rdrVersion);
            }

        }

    }
    public void processAttribute(XmlReaderVersion rdrVersion) throws XmlException
    {
        for (int i = 0; i < rdrVersion.getXmlReader().getAttributeCount(); i++)
        {
            String prefix = rdrVersion.getXmlReader().getAttributePrefix(i);
            String name = rdrVersion.getXmlReader().getAttributeName(i);
            // A prefixed attribute such as p:Id does not match Id, so only an unprefixed Id sets
            // m_a_Id. If Id appears twice, the last value is kept.
            String qname = ((prefix != null) ? prefix : "") + ((prefix != null) && (name != null) ? ":" : "") + ((name != null) ? name : "");
            MigrationSettings.instance().manageAttribute(this, rdrVersion, qname, rdrVersion.getXmlReader().getAttributeValue(i));
            if (qname.equals("Id"))
            {
                m_a_Id = rdrVersion.getXmlReader().getAttributeValue(i);
            }
        }

    }

    /**
     * Prints the Id, regions, layers and GlobalValue; Style and Filter entries are not printed.
     */
    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLGraphic");
        Helper.print("Id", m_a_Id);
        for (int i = 0; i < m_list_Region.size(); i++)
        {
            m_list_Region.get(i).dump();
        }
        for (int i = 0; i < m_list_Layer.size(); i++)
        {
            m_list_Layer.get(i).dump();
        }
        if (m_GlobalValue != null)
        {
            m_GlobalValue.dump();
        }
        Helper.println("XMLGraphic ");
        Helper.indent--;
    }

    /**
     * Writes the Id attribute before any child element is started. The caller opens and closes the
     * Graphic element itself.
     */
    public void marshall2(XmlWriter xmlWriter) throws XmlException
    {
        if (m_a_Id != null)
        {
            xmlWriter.attribute(null, "Id", m_a_Id);
        }
        for (int i = 0; i < m_list_Region.size(); i++)
        {
            xmlWriter.startElement("Region");
            m_list_Region.get(i).marshall2(xmlWriter);
            xmlWriter.endElement("Region");
        }
        for (int i = 0; i < m_list_Layer.size(); i++)
        {
            xmlWriter.startElement("Layer");
            m_list_Layer.get(i).marshall2(xmlWriter);
            xmlWriter.endElement("Layer");
        }
        if (m_GlobalValue != null)
        {
            xmlWriter.startElement("GlobalValue");
            m_GlobalValue.marshall2(xmlWriter);
            xmlWriter.endElement("GlobalValue");
        }
        for (int i = 0; i < m_list_Style.size(); i++)
        {
            xmlWriter.startElement("Style");
            m_list_Style.get(i).marshall2(xmlWriter);
            xmlWriter.endElement("Style");
        }
        for (int i = 0; i < m_list_Filter.size(); i++)
        {
            xmlWriter.startElement("Filter");
            m_list_Filter.get(i).marshall2(xmlWriter);
            xmlWriter.endElement("Filter");
        }

    }
    /**
     * Compares the Id, regions, layers and GlobalValue; the Style and Filter lists do not affect
     * the result. A null argument throws NullPointerException, and another class throws
     * ClassCastException at the cast.
     */
    public boolean equals(Object o)
    {
        XMLGraphic other = (XMLGraphic) o;
        // A null Id matches only another null Id.
        if ((m_a_Id == null) && (other.m_a_Id != null))
        {
            return false;
        }
        if ((m_a_Id != null) && !m_a_Id.equals(other.m_a_Id))
        {
            return false;
        }
        // Lists must have the same sizes and are compared item by item.
        if ((m_list_Region.size() != other.m_list_Region.size())
                || (m_list_Layer.size() != other.m_list_Layer.size()))
        {
            return false;
        }
        for (int i = 0; i < m_list_Region.size(); i++)
        {
            if (!m_list_Region.get(i).equals(other.m_list_Region.get(i)))
            {
                return false;
            }

        }
        for (int i = 0; i < m_list_Layer.size(); i++)
        {
            if (!m_list_Layer.get(i).equals(other.m_list_Layer.get(i)))
            {
                return false;
            }

        }
        if ((m_GlobalValue == null) ? (other.m_GlobalValue != null) : !m_GlobalValue.equals(other.m_GlobalValue))
        {
            return false;
        }

        return true;
    }

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// The loop always ends on a closing Graphic tag, whatever tagName holds.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
	}

	/**
	 * Returns the live list, so entries added through it or through addInRegionList are seen by
	 * marshall2, dump and equals.
	 */
	public List<XMLRegion> getRegionList()
	{
		return m_list_Region;
	}

	public void addInRegionList(XMLRegion value)
	{
		m_list_Region.add(value);
	}

	public List<XMLStyle> getStyleList()
	{
		return m_list_Style;
	}

	public void addInStyleList(XMLStyle value)
	{
		m_list_Style.add(value);
	}

	public List<XMLFilter> getFilterList()
	{
		return m_list_Filter;
	}

	public void addInFilterList(XMLFilter value)
	{
		m_list_Filter.add(value);
	}
}
