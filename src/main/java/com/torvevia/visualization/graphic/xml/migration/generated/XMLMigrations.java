/*
 * Holds the root Migrations element: a version attribute, Migration children, top-level
 * MigrationRegion children and at most one MigVisuTemplate. unmarshall takes an XmlReaderVersion
 * positioned on the root start tag and builds the tree by handing each child to its own
 * unmarshall; the second overload accepts a bare XmlReader and wraps it. marshall2 writes the
 * version, then the migrations, the regions and the template in that fixed order, and equals
 * compares the version and the Migration list.
 */
package com.torvevia.visualization.graphic.xml.migration.generated;

import com.torvevia.visualization.util.xml.XmlReader;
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
public class XMLMigrations
{

    public String m_a_version;
    /**
     * Both lists are non-null after construction: this one is set in the constructor and the
     * region list at declaration.
     */
    public ArrayList<XMLMigration> m_list_Migration;
    public ArrayList<XMLMigrationRegion> m_list_MigrationRegion = new ArrayList<XMLMigrationRegion>();
    /**
     * Stays null if no MigVisuTemplate element was read, and marshall2 then writes none.
     */
    public XMLMigVisuTemplate m_MigVisuTemplate;

    public XMLMigrations()
    {
        m_list_Migration = new ArrayList<XMLMigration>();
    }

    public void unmarshall(XmlReaderVersion version) throws XmlException
    {
        processAttribute(version);
        // Once the Migrations end tag has been ruled out, dispatch is on the event name alone;
        // each child reads through its own end tag before control returns.
        while (true)
        {
            if (version.getXmlReader().next() == XmlEventType.END_DOCUMENT)
            {
                break;
            }
            if (version.getXmlReader().getEventType() == XmlEventType.END_ELEMENT)
            {
                if (version.getXmlReader().getName() != null && version.getXmlReader().getName().equals("Migrations"))
                {
                    break;
                }
            }
            String n_name = version.getXmlReader().getName();
            Migrationmigration.instance().manageNode(this, version, n_name);

            if ("Migration".equals(n_name))
            {
                XMLMigration tmp = new XMLMigration();
                this.m_list_Migration.add(tmp);
                tmp.unmarshall(version);
            }
            else if ("MigrationRegion".equals(n_name))
            {
                XMLMigrationRegion tmp = new XMLMigrationRegion();
                this.m_list_MigrationRegion.add(tmp);
                tmp.unmarshall(version);
            }
            else if ("MigVisuTemplate".equals(n_name))
            {
                // A new template replaces any earlier one, so with two MigVisuTemplate elements
                // only the second is kept.
                m_MigVisuTemplate = new XMLMigVisuTemplate();
                m_MigVisuTemplate.unmarshall(version.getXmlReader(), "MigVisuTemplate");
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
            // Only version is stored; every other attribute goes only to the hook.
            if (n_name.equals("version"))
            {
                m_a_version = (version.getXmlReader().getAttributeValue(i));
            }
        }
    }

    public void dump()
    {
        // Prints the version and the Migration children only; top-level regions and the template
        // are not printed.
        Helper.indent++;
        Helper.print("XMLMigrations");
        Helper.print("version", m_a_version);
        for (int i = 0; i < m_list_Migration.size(); i++)
        {
            ((XMLMigration) m_list_Migration.get(i)).dump();
        }
        Helper.println("XMLMigrations ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter version) throws XmlException
    {

        if (m_a_version != null)
        {
            version.attribute(null, "version", m_a_version);
        }


        for (int i = 0; i < m_list_Migration.size(); i++)
        {
            version.startElement("Migration");
            ((XMLMigration) m_list_Migration.get(i)).marshall2(version);
            version.endElement("Migration");
        }
        for (int i = 0; i < m_list_MigrationRegion.size(); i++)
        {
            version.startElement("MigrationRegion");
            m_list_MigrationRegion.get(i).marshall2(version);
            version.endElement("MigrationRegion");
        }
        // The template is written last, and only when one was read or set.
        if (m_MigVisuTemplate != null)
        {
            version.startElement("MigVisuTemplate");
            m_MigVisuTemplate.marshall2(version);
            version.endElement("MigVisuTemplate");
        }


    }

    @Override
    public boolean equals(Object o)
    {
        // Top-level regions and the template are not compared; the argument must be a non-null
        // XMLMigrations.
        XMLMigrations tmp = (XMLMigrations) o;
        if (m_a_version != tmp.m_a_version && (m_a_version == null || !m_a_version.equals(tmp.m_a_version)))
        {
            return false;
        }

        if (m_list_Migration.size() != tmp.m_list_Migration.size())
        {
            return false;
        }
        for (int i = 0; i < m_list_Migration.size(); i++)
        {
            if (!m_list_Migration.get(i).equals(tmp.m_list_Migration.get(i)))
            {
                return false;
            }
        }


        return true;
    }

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// tagName is not used; the reader is wrapped with null for the other two constructor
		// arguments, and the root is read from whatever start tag the reader currently sits on.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
	}
}
