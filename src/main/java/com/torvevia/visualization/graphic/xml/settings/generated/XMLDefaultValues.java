/*
 * Holds the ordered list of DefaultValue entries read from, and written back to, a DefaultValues
 * XML element. unmarshall first passes each attribute to MigrationSettings. It then pulls reader
 * events up to the closing DefaultValues tag, appending one XMLDefaultValue per DefaultValue
 * element and letting that object read its own content. marshall2 writes each entry inside its own
 * DefaultValue element, while the caller writes the surrounding DefaultValues tags, as
 * XMLGlobalValue does. Entries keep document order, and equals depends on that order.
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

public class XMLDefaultValues
{
    public ArrayList<XMLDefaultValue> m_list_DefaultValue;

    public XMLDefaultValues()
    {
        m_list_DefaultValue = new ArrayList<XMLDefaultValue>();
    }

    public void unmarshall(XmlReaderVersion rdrVersion) throws XmlException
    {
        processAttribute(rdrVersion);
        // Each pass advances the shared reader one event, and the loop ends at the end of the
        // document or at an END_ELEMENT named DefaultValues. The null-name test short-circuits, so
        // equals is never called on a null name.
        while ((rdrVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT)
                && ((rdrVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT)
                        || (rdrVersion.getXmlReader().getName() == null)
                        || (!rdrVersion.getXmlReader().getName().equals("DefaultValues"))))
        {
            String name = rdrVersion.getXmlReader().getName();
            // Every event in the loop goes to MigrationSettings before the name is matched,
            // including text and closing tags whose name may be null.
            MigrationSettings.instance().manageNode(this, rdrVersion, name);
            // Only the name is tested, so the child's unmarshall must consume events through its
            // own closing DefaultValue tag, or that closing event would add another entry.
            if ("DefaultValue".equals(name))
            {
                XMLDefaultValue obj = new XMLDefaultValue();
                m_list_DefaultValue.add(obj);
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
            String qname = ((prefix != null) ? prefix : "") + ((prefix != null) && (name != null) ? ":" : "") + ((name != null) ? name : "");
            MigrationSettings.instance().manageAttribute(this, rdrVersion, qname, rdrVersion.getXmlReader().getAttributeValue(i));
        }

    }

    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLDefaultValues");
        for (int i = 0; i < m_list_DefaultValue.size(); i++)
        {
            m_list_DefaultValue.get(i).dump();
        }
        Helper.println("XMLDefaultValues ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xmlWriter) throws XmlException
    {
        for (int i = 0; i < m_list_DefaultValue.size(); i++)
        {
            xmlWriter.startElement("DefaultValue");
            m_list_DefaultValue.get(i).marshall2(xmlWriter);
            xmlWriter.endElement("DefaultValue");
        }

    }
    public boolean equals(Object o)
    {
        // A null argument throws NullPointerException here, and an object of another class throws
        // ClassCastException.
        XMLDefaultValues other = (XMLDefaultValues) o;
        // Lists of different sizes differ; otherwise compares element by element.
        if (m_list_DefaultValue.size() != other.m_list_DefaultValue.size())
        {
            return false;
        }
        for (int i = 0; i < m_list_DefaultValue.size(); i++)
        {
            if (!m_list_DefaultValue.get(i).equals(other.m_list_DefaultValue.get(i)))
            {
                return false;
            }

        }

        return true;
    }

	public List<XMLDefaultValue> getDefaultValueList()
	{
		return m_list_DefaultValue;
	}

	public void addInDefaultValueList(XMLDefaultValue value)
	{
		m_list_DefaultValue.add(value);
	}
}
