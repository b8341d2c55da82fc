/*
 * Represents a Region element: Id, Type, Visibility and Index attributes, plus nested Region and
 * Property children, forming the tree that XMLGraphic and XMLLayer hold. unmarshall reads the
 * attributes and then recurses, and each nested XMLRegion or XMLProperty reads through its own
 * closing tag before this loop continues. marshall2 mirrors this: attributes first, then all
 * nested regions, then all properties, with the caller writing the surrounding Region tags. Type,
 * Visibility and Index start at -1, so they are written even for a region read without them.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settings.MigrationSettings;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.List;

public class XMLRegion
{
    public String m_a_Id;
    public Integer m_a_Type;
    public Integer m_a_Visibility;
    public int m_a_Index;
    public ArrayList<XMLRegion> m_list_Region;
    public ArrayList<XMLProperty> m_list_Property;

    public XMLRegion()
    {
        m_a_Id = null;
        // Starts as a boxed -1 rather than null, so marshall2 writes Type and Visibility without a
        // null check.
        m_a_Type = -1;
        m_a_Visibility = -1;
        m_a_Index = -1;
        m_list_Region = new ArrayList<XMLRegion>();
        m_list_Property = new ArrayList<XMLProperty>();
    }

    public void unmarshall(XmlReaderVersion rdrVersion) throws XmlException
    {
        processAttribute(rdrVersion);
        // Nested Region readers consume their own closing Region event, so despite the shared name
        // only this region's end tag ends the loop. For Region, Region, /Region, /Region, the
        // inner reader takes the first closing tag and this loop stops at the second.
        while ((rdrVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT)
                && ((rdrVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT)
                        || (rdrVersion.getXmlReader().getName() == null)
                        || (!rdrVersion.getXmlReader().getName().equals("Region"))))
        {
            String name = rdrVersion.getXmlReader().getName();
            MigrationSettings.instance().manageNode(this, rdrVersion, name);
            // Both branches test only the name. A closing Property event is consumed by
            // XMLProperty.unmarshall and never reaches this loop.
            if ("Region".equals(name))
            {
                XMLRegion obj = new XMLRegion();
                m_list_Region.add(obj);
                obj.unmarshall(rdrVersion);
            }
            else if ("Property".equals(name))
            {
                XMLProperty obj = new XMLProperty();
                m_list_Property.add(obj);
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
            // Prefix p and name Index give p:Index, which matches none of the branches below.
            String qname = ((prefix != null) ? prefix : "") + ((prefix != null) && (name != null) ? ":" : "") + ((name != null) ? name : "");
            MigrationSettings.instance().manageAttribute(this, rdrVersion, qname, rdrVersion.getXmlReader().getAttributeValue(i));
            if (qname.equals("Id"))
            {
                m_a_Id = rdrVersion.getXmlReader().getAttributeValue(i);
            }
            else if (qname.equals("Type"))
            {
                // For example, Type="2" stores 2, while a non-numeric value throws
                // NumberFormatException from the Integer constructor and aborts the read.
                m_a_Type = new Integer(rdrVersion.getXmlReader().getAttributeValue(i)).intValue();
            }
            else if (qname.equals("Visibility"))
            {
                m_a_Visibility = new Integer(rdrVersion.getXmlReader().getAttributeValue(i)).intValue();
            }
            else if (qname.equals("Index"))
            {
                m_a_Index = new Integer(rdrVersion.getXmlReader().getAttributeValue(i)).intValue();
            }
        }

    }

    /**
     * Nested regions and properties print one level deeper, because indent is raised before them
     * and lowered after.
     */
    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLRegion");
        Helper.print("Id", m_a_Id);
        Helper.print("Type", m_a_Type);
        Helper.print("Visibility", m_a_Visibility);
        Helper.print("Index", m_a_Index);
        for (int i = 0; i < m_list_Region.size(); i++)
        {
            m_list_Region.get(i).dump();
        }
        for (int i = 0; i < m_list_Property.size(); i++)
        {
            m_list_Property.get(i).dump();
        }
        Helper.println("XMLRegion ");
        Helper.indent--;
    }

    /**
     * Subregions are always written before properties, however they were interleaved in the input.
     */
    public void marshall2(XmlWriter xmlWriter) throws XmlException
    {
        if (m_a_Id != null)
        {
            xmlWriter.attribute(null, "Id", m_a_Id);
        }
        xmlWriter.attribute(null, "Type", m_a_Type);
        xmlWriter.attribute(null, "Visibility", m_a_Visibility);
        xmlWriter.attribute(null, "Index", m_a_Index);
        for (int i = 0; i < m_list_Region.size(); i++)
        {
            xmlWriter.startElement("Region");
            m_list_Region.get(i).marshall2(xmlWriter);
            xmlWriter.endElement("Region");
        }
        for (int i = 0; i < m_list_Property.size(); i++)
        {
            xmlWriter.startElement("Property");
            m_list_Property.get(i).marshall2(xmlWriter);
            xmlWriter.endElement("Property");
        }

    }
    public boolean equals(Object o)
    {
        // Type and Visibility start at -1, so a region read without them equals one that has them
        // set to -1. A null argument throws NullPointerException at this cast.
        XMLRegion other = (XMLRegion) o;
        // Ids are compared with null allowed on either side.
        if (!java.util.Objects.equals(m_a_Id, other.m_a_Id))
        {
            return false;
        }
        if (!java.util.Objects.equals(m_a_Type, other.m_a_Type))
        {
            return false;
        }
        if (!java.util.Objects.equals(m_a_Visibility, other.m_a_Visibility))
        {
            return false;
        }
        if (m_a_Index != other.m_a_Index)
        {
            return false;
        }
        // Both lists must have the same sizes and matching entries in order.
        if (m_list_Region.size() != other.m_list_Region.size()
                || m_list_Property.size() != other.m_list_Property.size())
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
        for (int i = 0; i < m_list_Property.size(); i++)
        {
            if (!m_list_Property.get(i).equals(other.m_list_Property.get(i)))
            {
                return false;
            }

        }

        return true;
    }

	/**
	 * Returns the live list, so changes made through it are seen by marshall2, dump and equals.
	 */
	public List<XMLRegion> getRegionList()
	{
		return m_list_Region;
	}

	public void addInRegionList(XMLRegion value)
	{
		m_list_Region.add(value);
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
