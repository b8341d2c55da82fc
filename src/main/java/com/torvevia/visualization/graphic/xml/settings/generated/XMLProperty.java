/*
 * Represents a Property element: Id, Type, Index, alternateId and migrationComment attributes,
 * nested Property children, and optional Value and Proxy text elements. unmarshall reads the
 * attributes, then walks reader events to the closing Property tag, recursing for nested
 * properties and pulling the Value and Proxy text straight from the reader. marshall2 writes the
 * attributes first, then the nested properties, Value and Proxy, leaving the surrounding Property
 * tags to the caller, as XMLRegion does. Type and Index are parsed with the Integer constructor,
 * so a non-numeric value raises NumberFormatException and stops the read.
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

public class XMLProperty
{
    public String m_a_Id;
    /**
     * Stays null until a Type attribute is read, and marshall2 omits the attribute while it is
     * null.
     */
    public Integer m_a_Type;
    /**
     * Primitive, with -1 marking an absent Index, so an input Index of -1 cannot be told apart
     * from a missing one.
     */
    public int m_a_Index;
    public ArrayList<XMLProperty> m_list_Property;
    /**
     * Null when no Value element was read, and the empty string when the element had no text.
     */
    public String m_Value;
    public String m_Proxy;
    public String m_a_alternateId;
    public String m_a_migrationComment;

    public XMLProperty()
    {
        m_a_Id = null;
        m_a_Type = null;
        m_a_Index = -1;
        m_list_Property = new ArrayList<XMLProperty>();
        m_Value = null;
    }

    public void unmarshall(XmlReaderVersion rdrVersion) throws XmlException
    {
        processAttribute(rdrVersion);
        // A nested Property consumes its own closing Property tag. So although parent and child
        // share the name, only this element's closing tag ends the loop.
        while ((rdrVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT)
                && ((rdrVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT)
                        || (rdrVersion.getXmlReader().getName() == null)
                        || (!rdrVersion.getXmlReader().getName().equals("Property"))))
        {
            String name = rdrVersion.getXmlReader().getName();
            MigrationSettings.instance().manageNode(this, rdrVersion, name);
            // Only the name is tested here; a nested closing Property event never arrives, because
            // the child's loop has consumed it.
            if ((name != null) && name.equals("Property"))
            {
                XMLProperty obj = new XMLProperty();
                m_list_Property.add(obj);
                obj.unmarshall(rdrVersion);
            }
            else if ((name != null) && (name.equals("Proxy"))
                            && (rdrVersion.getXmlReader().getEventType() == XmlEventType.START_ELEMENT))
            {
                // Runs only on a start tag, because the closing Proxy event carries the same name
                // and still passes through this loop afterwards. An element whose next event is
                // not text reads as the empty string.
                m_Proxy = (rdrVersion.getXmlReader().next() == XmlEventType.TEXT) ? rdrVersion.getXmlReader().readText() : "";
            }
            else if ((name != null) && (name.equals("Value"))
                            && (rdrVersion.getXmlReader().getEventType() == XmlEventType.START_ELEMENT))
            {
                // With text, the text is kept and the very next event must close Value, so text
                // followed by a child element throws XmlException. Both paths call next here and
                // so consume the closing Value event; an empty element gives the empty string.
                if (rdrVersion.getXmlReader().next() == XmlEventType.TEXT)
                {
                    m_Value = rdrVersion.getXmlReader().getText();
                    if (!(rdrVersion.getXmlReader().next() == XmlEventType.END_ELEMENT))
                        throw new XmlException("invalid xml/xsd");
                }
                else
                {
                    // an element without text content holds an empty value
                    m_Value = "";
                }
            }

        }

    }
    public void processAttribute(XmlReaderVersion rdrVersion) throws XmlException
    {
        for (int i = 0; i < rdrVersion.getXmlReader().getAttributeCount(); i++)
        {
            String prefix = rdrVersion.getXmlReader().getAttributePrefix(i);
            String name = rdrVersion.getXmlReader().getAttributeName(i);
            // Only unprefixed names match the branches below, for example Index but not p:Index.
            String qname = ((prefix != null) ? prefix : "") + ((prefix != null) && (name != null) ? ":" : "") + ((name != null) ? name : "");
            MigrationSettings.instance().manageAttribute(this, rdrVersion, qname, rdrVersion.getXmlReader().getAttributeValue(i));
            if (qname.equals("Id"))
            {
                m_a_Id = rdrVersion.getXmlReader().getAttributeValue(i);
            }
            else if (qname.equals("Type"))
            {
                // For example, Type="3" stores 3, while Type="abc" throws NumberFormatException,
                // which is not an XmlException.
                m_a_Type = new Integer(rdrVersion.getXmlReader().getAttributeValue(i)).intValue();
            }
            else if (qname.equals("Index"))
            {
                m_a_Index = new Integer(rdrVersion.getXmlReader().getAttributeValue(i)).intValue();
            }
            else if (qname.equals("alternateId"))
            {
                m_a_alternateId = rdrVersion.getXmlReader().getAttributeValue(i);
            }
            else if (qname.equals("migrationComment"))
            {
                m_a_migrationComment = rdrVersion.getXmlReader().getAttributeValue(i);
            }
        }

    }

    /**
     * Proxy, alternateId and migrationComment are not printed.
     */
    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLProperty");
        Helper.print("Id", m_a_Id);
        Helper.print("Type", m_a_Type);
        Helper.print("Index", m_a_Index);
        for (int i = 0; i < m_list_Property.size(); i++)
        {
            m_list_Property.get(i).dump();
        }
        if (m_Value != null)
        {
            Helper.print("Value", new String(m_Value).toString());
        }
        Helper.println("XMLProperty ");
        Helper.indent--;
    }

    /**
     * Index is always written, as -1 when it was never read; Type is written when set.
     */
    public void marshall2(XmlWriter xmlWriter) throws XmlException
    {
        if (m_a_Id != null)
        {
            xmlWriter.attribute(null, "Id", m_a_Id);
        }
        if (m_a_Type != null)
        {
            xmlWriter.attribute(null, "Type", m_a_Type.intValue());
        }
        xmlWriter.attribute(null, "Index", m_a_Index);
        if (m_a_alternateId != null)
        {
            xmlWriter.attribute(null, "alternateId", m_a_alternateId);
        }
        if (m_a_migrationComment != null)
        {
            xmlWriter.attribute(null, "migrationComment", m_a_migrationComment);
        }
        for (int i = 0; i < m_list_Property.size(); i++)
        {
            xmlWriter.startElement("Property");
            m_list_Property.get(i).marshall2(xmlWriter);
            xmlWriter.endElement("Property");
        }
        if (m_Value != null)
        {
            xmlWriter.startElement("Value");
            xmlWriter.text(new String(m_Value).toString());
            xmlWriter.endElement("Value");
        }
        if (m_Proxy != null)
        {
            xmlWriter.startElement("Proxy");
            xmlWriter.text(m_Proxy);
            xmlWriter.endElement("Proxy");
        }

    }
    /**
     * Proxy, alternateId and migrationComment are not compared, and nested properties must match
     * in count and order.
     */
    public boolean equals(Object o)
    {
        XMLProperty other = (XMLProperty) o;
        // Ids are compared by value; two null Ids are equal.
        if (!java.util.Objects.equals(m_a_Id, other.m_a_Id))
        {
            return false;
        }
        if (!java.util.Objects.equals(m_a_Type, other.m_a_Type))
        {
            return false;
        }
        if (m_a_Index != other.m_a_Index)
        {
            return false;
        }
        if (m_list_Property.size() != other.m_list_Property.size())
        {
            return false;
        }
        for (int i = 0; i < m_list_Property.size(); i++)
        {
            if (!m_list_Property.get(i).equals(other.m_list_Property.get(i)))
            {
                return false;
            }

        }
        // Value is optional; two absent Values are equal.
        if (!java.util.Objects.equals(m_Value, other.m_Value))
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
		// The loop still ends only on a closing Property tag, whatever tagName holds.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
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
