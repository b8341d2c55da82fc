/*
 * Holds one MigProperty element: it reads the element's attributes and nested MigValue children
 * from the shared reader, writes them back through an XmlWriter, and prints a short trace.
 * unmarshall must start with the reader on the MigProperty start tag, because processAttribute
 * reads the current event's attributes before the loop advances. marshall2 fills an element that
 * the caller has already opened and will close, and equals matches on the two identifier
 * attributes.
 */
package com.torvevia.visualization.graphic.xml.migration.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.migration.Migrationmigration;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

/*
 *  Unmarshall Class
 */
public class XMLMigProperty
{

    public String m_a_OldId;
    public String m_a_CurrentId;
    public String m_a_CurrentRegionId;
    /**
     * Stays null when the attribute is absent, so marshall2 can skip it; Integer.valueOf throws
     * NumberFormatException for a non-numeric value such as "abc".
     */
    public Integer m_a_Type;
    public String m_a_ImplMigration;
    /**
     * Boolean.valueOf yields true only for "true" in any letter case, so "TRUE" gives true and
     * "yes" gives false.
     */
    public Boolean m_a_AutomaticOnly;
    public ArrayList<XMLMigValue> m_list_MigValue = new ArrayList<XMLMigValue>();

    public void unmarshall(XmlReaderVersion version) throws XmlException
    {
        processAttribute(version);
        // Stops at document end or at the MigProperty end tag; end tags with other names, start
        // tags other than MigValue and all other events are passed over, so only MigValue children
        // are collected.
        while (true)
        {
            if (version.getXmlReader().next() == XmlEventType.END_DOCUMENT)
            {
                break;
            }
            if (version.getXmlReader().getEventType() == XmlEventType.END_ELEMENT)
            {
                if (version.getXmlReader().getName() != null && version.getXmlReader().getName().equals("MigProperty"))
                {
                    break;
                }
            }
            else if (version.getXmlReader().getEventType() == XmlEventType.START_ELEMENT
                && "MigValue".equals(version.getXmlReader().getName()))
            {
                // Added to the list before it reads, so the entry is present even if its
                // unmarshall throws partway.
                XMLMigValue tmp = new XMLMigValue();
                m_list_MigValue.add(tmp);
                tmp.unmarshall(version.getXmlReader(), "MigValue");
            }
        }
    }

    public void processAttribute(XmlReaderVersion version) throws XmlException
    {
        for (int i = 0; i < version.getXmlReader().getAttributeCount(); i++)
        {
            String o_n_prefix = version.getXmlReader().getAttributePrefix(i);
            String o_n_name = version.getXmlReader().getAttributeName(i);
            // Builds the qualified name: prefix "xsi" with name "type" gives "xsi:type", a null
            // prefix gives just the name, and the colon appears only when both parts are non-null.
            String n_name = (( o_n_prefix!= null)?o_n_prefix:"") + ((( o_n_prefix!= null) && (o_n_name != null))?":":"") + (( o_n_name!= null)?o_n_name:"");

            // The hook sees every attribute, including ones this class does not store, before the
            // matching field is set.
            Migrationmigration.instance().manageAttribute(this, version, n_name, version.getXmlReader().getAttributeValue(i));
            if (n_name.equals("OldId"))
            {
                m_a_OldId = (version.getXmlReader().getAttributeValue(i));
            }
            else
            {
                if (n_name.equals("CurrentId"))
                {
                    m_a_CurrentId = (version.getXmlReader().getAttributeValue(i));
                }
                else if (n_name.equals("CurrentRegionId"))
                {
                    m_a_CurrentRegionId = version.getXmlReader().getAttributeValue(i);
                }
                else if (n_name.equals("Type"))
                {
                    m_a_Type = Integer.valueOf(version.getXmlReader().getAttributeValue(i));
                }
                else if (n_name.equals("ImplMigration"))
                {
                    m_a_ImplMigration = version.getXmlReader().getAttributeValue(i);
                }
                else if (n_name.equals("AutomaticOnly"))
                {
                    m_a_AutomaticOnly = Boolean.valueOf(version.getXmlReader().getAttributeValue(i));
                }
            }


        }
    }

    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLMigProperty");
        Helper.print("OldId", m_a_OldId);
        Helper.print("CurrentId", m_a_CurrentId);
        Helper.println("XMLMigProperty ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter version) throws XmlException
    {


        // Each attribute is written only when its field is non-null, so absent attributes stay
        // absent on output; all attributes are written before the MigValue child elements.
        if (m_a_OldId != null)
        {
            version.attribute(null, "OldId", m_a_OldId);
        }
        if (m_a_CurrentId != null)
        {
            version.attribute(null, "CurrentId", m_a_CurrentId);
        }
        if (m_a_CurrentRegionId != null)
        {
            version.attribute(null, "CurrentRegionId", m_a_CurrentRegionId);
        }
        if (m_a_Type != null)
        {
            version.attribute(null, "Type", m_a_Type.intValue());
        }
        if (m_a_ImplMigration != null)
        {
            version.attribute(null, "ImplMigration", m_a_ImplMigration);
        }
        if (m_a_AutomaticOnly != null)
        {
            version.attribute(null, "AutomaticOnly", m_a_AutomaticOnly.toString());
        }
        // Each child is wrapped here in its own start and end tag, and the child's marshall2
        // writes only its content.
        for (int i = 0; i < m_list_MigValue.size(); i++)
        {
            version.startElement("MigValue");
            m_list_MigValue.get(i).marshall2(version);
            version.endElement("MigValue");
        }


    }

    @Override
    public boolean equals(Object o)
    {
        // The argument must be a non-null XMLMigProperty; only OldId and CurrentId are compared,
        // so properties that differ only in Type, the other attributes or MigValue children count
        // as equal.
        XMLMigProperty tmp = (XMLMigProperty) o;
        // The reference check covers the case where both are null; if only this side is null, the
        // second test returns false.
        if (m_a_OldId != tmp.m_a_OldId && (m_a_OldId == null || !m_a_OldId.equals(tmp.m_a_OldId)))
        {
            return false;
        }
        if (m_a_CurrentId != tmp.m_a_CurrentId && (m_a_CurrentId == null || !m_a_CurrentId.equals(tmp.m_a_CurrentId)))
        {
            return false;
        }
        return true;
    }
}
