/*
 * Represents a Layer element with optional Id and LayerId attributes and an ordered list of Region
 * children. unmarshall reads both attributes, then walks reader events to the closing Layer tag.
 * Each Region start is handed to a new XMLRegion, which reads through its own closing Region tag
 * before control returns here. marshall2 writes the two attributes and then the regions, leaving
 * the surrounding Layer tags to the caller, as XMLGraphic does.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settings.MigrationSettings;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLLayer
{
    public String m_a_Id;
    public String m_a_LayerId;
    public ArrayList<XMLRegion> m_list_Region;

    public XMLLayer()
    {
        m_a_Id = null;
        m_a_LayerId = null;
        m_list_Region = new ArrayList<XMLRegion>();
    }

    public void unmarshall(XmlReaderVersion rdrVersion) throws XmlException
    {
        processAttribute(rdrVersion);
        // XMLRegion's loop consumes its own closing Region event, so a nested region's end tag
        // never reaches this loop. Only the Layer end tag or the end of the document stops it.
        while ((rdrVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT)
                && ((rdrVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT)
                        || (rdrVersion.getXmlReader().getName() == null)
                        || (!rdrVersion.getXmlReader().getName().equals("Layer"))))
        {
            String name = rdrVersion.getXmlReader().getName();
            MigrationSettings.instance().manageNode(this, rdrVersion, name);
            // Testing only the name is enough here, because the closing Region event never reaches
            // this loop.
            if ("Region".equals(name))
            {
                XMLRegion obj = new XMLRegion();
                m_list_Region.add(obj);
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
            // Attributes are matched on the full prefixed name, so x:Id leaves m_a_Id unchanged.
            String qname = ((prefix != null) ? prefix : "") + ((prefix != null) && (name != null) ? ":" : "") + ((name != null) ? name : "");
            MigrationSettings.instance().manageAttribute(this, rdrVersion, qname, rdrVersion.getXmlReader().getAttributeValue(i));
            if (qname.equals("Id"))
            {
                m_a_Id = rdrVersion.getXmlReader().getAttributeValue(i);
            }
            else if (qname.equals("LayerId"))
            {
                m_a_LayerId = rdrVersion.getXmlReader().getAttributeValue(i);
            }
        }

    }

    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLLayer");
        Helper.print("Id", m_a_Id);
        Helper.print("LayerId", m_a_LayerId);
        for (int i = 0; i < m_list_Region.size(); i++)
        {
            m_list_Region.get(i).dump();
        }
        Helper.println("XMLLayer ");
        Helper.indent--;
    }

    /**
     * Null attributes are omitted, so a Layer read without LayerId is written back without it.
     */
    public void marshall2(XmlWriter xmlWriter) throws XmlException
    {
        if (m_a_Id != null)
        {
            xmlWriter.attribute(null, "Id", m_a_Id);
        }
        if (m_a_LayerId != null)
        {
            xmlWriter.attribute(null, "LayerId", m_a_LayerId);
        }
        for (int i = 0; i < m_list_Region.size(); i++)
        {
            xmlWriter.startElement("Region");
            m_list_Region.get(i).marshall2(xmlWriter);
            xmlWriter.endElement("Region");
        }

    }
    public boolean equals(Object o)
    {
        // A null argument throws NullPointerException, and another class throws ClassCastException
        // here.
        XMLLayer other = (XMLLayer) o;
        // Identical references, including two null values, are equal; null against non-null is not.
        if (m_a_Id != other.m_a_Id && (m_a_Id == null || other.m_a_Id == null))
        {
            return false;
        }
        if (m_a_Id != null && !m_a_Id.equals(other.m_a_Id))
        {
            return false;
        }
        if (m_a_LayerId != other.m_a_LayerId && (m_a_LayerId == null || other.m_a_LayerId == null))
        {
            return false;
        }
        if (m_a_LayerId != null && !m_a_LayerId.equals(other.m_a_LayerId))
        {
            return false;
        }
        // Regions are compared by position, so the same regions in a different order make two
        // layers unequal.
        if (m_list_Region.size() != other.m_list_Region.size())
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

        return true;
    }
}
