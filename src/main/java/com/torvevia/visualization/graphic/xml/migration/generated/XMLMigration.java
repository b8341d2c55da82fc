/*
 * Holds one Migration element with its version attributes, MigrationRegion children parsed by
 * XMLMigrationRegion, and MigrationRegionRef children. unmarshall reads attributes from the start
 * tag the reader sits on, then walks the events, handing each child element to its own unmarshall
 * until the Migration end tag. marshall2 writes the attributes, then all regions, then all region
 * references; equals compares the version and the ordered region list.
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
public class XMLMigration
{

    public String m_a_version;
    public String m_a_versionProvider;
    /**
     * Created in the constructor, while the reference list is created at declaration; both are
     * non-null after construction, which marshall2, dump and equals depend on.
     */
    public ArrayList<XMLMigrationRegion> m_list_MigrationRegion;
    public ArrayList<XMLMigrationRegionRef> m_list_MigrationRegionRef = new ArrayList<XMLMigrationRegionRef>();

    public XMLMigration()
    {
        m_list_MigrationRegion = new ArrayList<XMLMigrationRegion>();
    }

    public void unmarshall(XmlReaderVersion version) throws XmlException
    {
        processAttribute(version);
        // Unlike the loop in XMLMigProperty, this loop does not test for START_ELEMENT: after the
        // end-tag check it dispatches on the name of any event.
        while (true)
        {
            if (version.getXmlReader().next() == XmlEventType.END_DOCUMENT)
            {
                break;
            }
            if (version.getXmlReader().getEventType() == XmlEventType.END_ELEMENT)
            {
                if (version.getXmlReader().getName() != null && version.getXmlReader().getName().equals("Migration"))
                {
                    break;
                }
            }
            // The hook receives this name for every event; the tests below put the constant first,
            // so a null name matches nothing.
            String n_name = version.getXmlReader().getName();
            Migrationmigration.instance().manageNode(this, version, n_name);

            if ("MigrationRegion".equals(n_name))
            {
                XMLMigrationRegion tmp = new XMLMigrationRegion();
                this.m_list_MigrationRegion.add(tmp);
                // The child consumes events up to its own MigrationRegion end tag, so this loop
                // resumes after that child.
                tmp.unmarshall(version);
            }
            else if ("MigrationRegionRef".equals(n_name))
            {
                XMLMigrationRegionRef tmp = new XMLMigrationRegionRef();
                this.m_list_MigrationRegionRef.add(tmp);
                // The reference child reads from the bare reader, with its tag name, rather than
                // from the XmlReaderVersion wrapper.
                tmp.unmarshall(version.getXmlReader(), "MigrationRegionRef");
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
            // Only version and versionProvider are stored; any other attribute reaches only the
            // hook.
            if (n_name.equals("version"))
            {
                m_a_version = (version.getXmlReader().getAttributeValue(i));
            }
            else if (n_name.equals("versionProvider"))
            {
                m_a_versionProvider = version.getXmlReader().getAttributeValue(i);
            }
        }
    }

    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLMigration");
        Helper.print("version", m_a_version);
        for (int i = 0; i < m_list_MigrationRegion.size(); i++)
        {
            ((XMLMigrationRegion) m_list_MigrationRegion.get(i)).dump();
        }
        Helper.println("XMLMigration ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter version) throws XmlException
    {

        if (m_a_version != null)
        {
            version.attribute(null, "version", m_a_version);
        }
        if (m_a_versionProvider != null)
        {
            version.attribute(null, "versionProvider", m_a_versionProvider);
        }


        // Regions are always written before references, so a document that mixed them comes back
        // grouped, with regions first.
        for (int i = 0; i < m_list_MigrationRegion.size(); i++)
        {
            version.startElement("MigrationRegion");
            ((XMLMigrationRegion) m_list_MigrationRegion.get(i)).marshall2(version);
            version.endElement("MigrationRegion");
        }
        for (int i = 0; i < m_list_MigrationRegionRef.size(); i++)
        {
            version.startElement("MigrationRegionRef");
            m_list_MigrationRegionRef.get(i).marshall2(version);
            version.endElement("MigrationRegionRef");
        }


    }

    @Override
    public boolean equals(Object o)
    {
        // versionProvider and the reference list are not compared, so two migrations that differ
        // only there are equal; the argument must be a non-null XMLMigration.
        XMLMigration tmp = (XMLMigration) o;
        if (m_a_version != tmp.m_a_version && (m_a_version == null || !m_a_version.equals(tmp.m_a_version)))
        {
            return false;
        }

        // Sizes are checked first so the indexed loop below stays within the other list; regions
        // must match pairwise in the same order.
        if (m_list_MigrationRegion.size() != tmp.m_list_MigrationRegion.size())
        {
            return false;
        }
        for (int i = 0; i < m_list_MigrationRegion.size(); i++)
        {
            if (!m_list_MigrationRegion.get(i).equals(tmp.m_list_MigrationRegion.get(i)))
            {
                return false;
            }
        }


        return true;
    }
}
