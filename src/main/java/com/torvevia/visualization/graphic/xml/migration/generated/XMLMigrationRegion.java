/*
 * Holds one MigrationRegion element: three identifier attributes plus MigRegion and MigProperty
 * children. unmarshall stores the attributes from the current start tag, then feeds each child
 * element to a new XMLMigRegion or XMLMigProperty, which reads through its own end tag, until the
 * MigrationRegion end tag or document end. marshall2 writes the attributes, then all MigRegion
 * children, then all MigProperty children, and equals compares parentUid, Id and both lists in
 * order. Both XMLMigration and XMLMigrations create instances of this class while reading.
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
public class XMLMigrationRegion
{

    public String m_a_parentUid;
    public String m_a_Id;
    public String m_a_InternalId;
    public ArrayList<XMLMigRegion> m_list_MigRegion;
    public ArrayList<XMLMigProperty> m_list_MigProperty;

    public XMLMigrationRegion()
    {
        m_list_MigRegion = new ArrayList<XMLMigRegion>();
        m_list_MigProperty = new ArrayList<XMLMigProperty>();
    }

    public void unmarshall(XmlReaderVersion version) throws XmlException
    {
        processAttribute(version);
        // Stops on document end or on an end tag named MigrationRegion; children consume their own
        // end tags, so those tags are already read when control returns here.
        while (true)
        {
            if (version.getXmlReader().next() == XmlEventType.END_DOCUMENT)
            {
                break;
            }
            if (version.getXmlReader().getEventType() == XmlEventType.END_ELEMENT)
            {
                if (version.getXmlReader().getName() != null && version.getXmlReader().getName().equals("MigrationRegion"))
                {
                    break;
                }
            }
            String n_name = version.getXmlReader().getName();
            // The hook is called for every event, including a child's start tag before that child
            // is parsed.
            Migrationmigration.instance().manageNode(this, version, n_name);

            // Matched by name alone; events with other names, or with none, are skipped.
            if ("MigRegion".equals(n_name))
            {
                XMLMigRegion tmp = new XMLMigRegion();
                this.m_list_MigRegion.add(tmp);
                tmp.unmarshall(version);
            }
            else if ("MigProperty".equals(n_name))
            {
                XMLMigProperty tmp = new XMLMigProperty();
                this.m_list_MigProperty.add(tmp);
                tmp.unmarshall(version);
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
            // parentUid, Id and InternalId are stored; any other attribute reaches only the hook.
            if (n_name.equals("parentUid"))
            {
                m_a_parentUid = (version.getXmlReader().getAttributeValue(i));
            }
            else
            {
                if (n_name.equals("Id"))
                {
                    m_a_Id = (version.getXmlReader().getAttributeValue(i));
                }
                else if (n_name.equals("InternalId"))
                {
                    m_a_InternalId = version.getXmlReader().getAttributeValue(i);
                }
            }
        }
    }

    public void dump()
    {
        // Prints parentUid and Id and recurses into both child lists; InternalId is not printed.
        Helper.indent++;
        Helper.print("XMLMigrationRegion");
        Helper.print("parentUid", m_a_parentUid);
        Helper.print("Id", m_a_Id);
        for (int i = 0; i < m_list_MigRegion.size(); i++)
        {
            ((XMLMigRegion) m_list_MigRegion.get(i)).dump();
        }

        for (int i = 0; i < m_list_MigProperty.size(); i++)
        {
            ((XMLMigProperty) m_list_MigProperty.get(i)).dump();
        }
        Helper.println("XMLMigrationRegion ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter version) throws XmlException
    {

        if (m_a_parentUid != null)
        {
            version.attribute(null, "parentUid", m_a_parentUid);
        }

        if (m_a_Id != null)
        {
            version.attribute(null, "Id", m_a_Id);
        }
        if (m_a_InternalId != null)
        {
            version.attribute(null, "InternalId", m_a_InternalId);
        }


        // Output order is fixed: all MigRegion children, then all MigProperty children, however
        // they were interleaved when read, so a read order of MigProperty then MigRegion is
        // written back as MigRegion then MigProperty.
        for (int i = 0; i < m_list_MigRegion.size(); i++)
        {
            version.startElement("MigRegion");
            ((XMLMigRegion) m_list_MigRegion.get(i)).marshall2(version);
            version.endElement("MigRegion");
        }

        for (int i = 0; i < m_list_MigProperty.size(); i++)
        {
            version.startElement("MigProperty");
            ((XMLMigProperty) m_list_MigProperty.get(i)).marshall2(version);
            version.endElement("MigProperty");
        }


    }

    @Override
    public boolean equals(Object o)
    {
        XMLMigrationRegion tmp = (XMLMigrationRegion) o;
        // InternalId is left out of the comparison; the argument must be a non-null
        // XMLMigrationRegion.
        if (m_a_parentUid != tmp.m_a_parentUid && (m_a_parentUid == null || !m_a_parentUid.equals(tmp.m_a_parentUid)))
        {
            return false;
        }
        if (m_a_Id != tmp.m_a_Id && (m_a_Id == null || !m_a_Id.equals(tmp.m_a_Id)))
        {
            return false;
        }

        // Both size checks come before the loops, so indexed access into the other object's lists
        // stays in range.
        if (m_list_MigRegion.size() != tmp.m_list_MigRegion.size()
                || m_list_MigProperty.size() != tmp.m_list_MigProperty.size())
        {
            return false;
        }
        for (int i = 0; i < m_list_MigRegion.size(); i++)
        {
            if (!m_list_MigRegion.get(i).equals(tmp.m_list_MigRegion.get(i)))
            {
                return false;
            }
        }
        // Child equality uses XMLMigProperty.equals, which looks only at OldId and CurrentId.
        for (int i = 0; i < m_list_MigProperty.size(); i++)
        {
            if (!m_list_MigProperty.get(i).equals(tmp.m_list_MigProperty.get(i)))
            {
                return false;
            }
        }


        return true;
    }
}
