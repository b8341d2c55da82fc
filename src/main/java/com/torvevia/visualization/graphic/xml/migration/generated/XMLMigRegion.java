/*
 * Holds one MigRegion element, which carries only attributes: unmarshall stores them and then
 * advances the reader past everything up to the matching MigRegion end tag. marshall2 writes the
 * same three attributes into an element that its caller opens and closes, dump prints them, and
 * equals compares all three.
 */
package com.torvevia.visualization.graphic.xml.migration.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.migration.Migrationmigration;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/*
 *  Unmarshall Class
 */
public class XMLMigRegion
{

    public String m_a_schemaLocation;
    public String m_a_OldId;
    public String m_a_CurrentId;

    public void unmarshall(XmlReaderVersion version) throws XmlException
    {
        processAttribute(version);
        // Any nested content is read and discarded; stopping on the end tag lets the parent loop
        // continue with the next sibling.
        while (true)
        {
            if (version.getXmlReader().next() == XmlEventType.END_DOCUMENT)
            {
                break;
            }
            if (version.getXmlReader().getEventType() == XmlEventType.END_ELEMENT)
            {
                if (version.getXmlReader().getName() != null && version.getXmlReader().getName().equals("MigRegion"))
                {
                    break;
                }
            }
        }
    }

    public void processAttribute(XmlReaderVersion version) throws XmlException
    {
        for (int i = 0; i < version.getXmlReader().getAttributeCount(); i++)
        {
            String o_n_prefix = version.getXmlReader().getAttributePrefix(i);
            String o_n_name = version.getXmlReader().getAttributeName(i);
            String n_name = (( o_n_prefix!= null)?o_n_prefix:"") + ((( o_n_prefix!= null) && (o_n_name != null))?":":"") + (( o_n_name!= null)?o_n_name:"");

            Migrationmigration.instance().manageAttribute(this, version, n_name, version.getXmlReader().getAttributeValue(i));
            // Only the literal prefix "xsi" is recognised on read, so "xs:schemaLocation" would
            // reach the hook but not the field.
            if (n_name.equals("xsi:schemaLocation"))
            {
                m_a_schemaLocation = (version.getXmlReader().getAttributeValue(i));
            }
            else
            {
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
                }
            }
        }
    }

    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLMigRegion");
        Helper.print("schemaLocation", m_a_schemaLocation);
        Helper.print("OldId", m_a_OldId);
        Helper.print("CurrentId", m_a_CurrentId);
        Helper.println("XMLMigRegion ");
        Helper.indent--;
    }

    /**
     * Absent fields produce no attribute at all.
     */
    public void marshall2(XmlWriter version) throws XmlException
    {


        if (m_a_schemaLocation != null)
        {
            // On write, the attribute is tied to the XML Schema instance namespace URI rather than
            // a prefix string, which matches the xsi prefix checked on read.
            version.attribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", m_a_schemaLocation);
        }
        if (m_a_OldId != null)
        {
            version.attribute(null, "OldId", m_a_OldId);
        }
        if (m_a_CurrentId != null)
        {
            version.attribute(null, "CurrentId", m_a_CurrentId);
        }


    }

    @Override
    public boolean equals(Object o)
    {
        // The argument must be a non-null XMLMigRegion, because it is cast and dereferenced
        // without a check.
        XMLMigRegion tmp = (XMLMigRegion) o;
        // Each attribute is compared with nulls allowed: equal references, including both null,
        // pass; otherwise a null on this side or unequal strings return false.
        if (m_a_schemaLocation != tmp.m_a_schemaLocation && (m_a_schemaLocation == null || !m_a_schemaLocation.equals(tmp.m_a_schemaLocation)))
        {
            return false;
        }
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
