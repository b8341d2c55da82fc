/*
 * Maps a cvom XML element to an object holding a version attribute and a list of Provider
 * children, built by unmarshall, written by marshall2, printed by dump and compared by equals.
 * While reading, each attribute and child node name is handed to the Migrationcvomroot singleton
 * before this class handles it. Attributes are read at the reader's current position, so
 * unmarshall must start with the reader on the cvom start element.
 */
package com.torvevia.visualization.xml.generated;

import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphicengine.provider.generated.XMLProvider;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;
import com.torvevia.visualization.xml.Migrationcvomroot;

import java.util.ArrayList;

public class XMLcvom {
    /**
     * Null when the version attribute is absent, in which case marshall2 writes no version
     * attribute.
     */
    public String m_a_version;
    public ArrayList<XMLProvider> m_list_Provider;

    public XMLcvom() {
        m_list_Provider = new ArrayList<XMLProvider>();
    }

    public void unmarshall(XmlReaderVersion xmlreaderversion) throws XmlException {
        processAttribute(xmlreaderversion);
        // Read child nodes until the closing cvom element or the end of the document
        do {
            // next() advances the reader before the checks, so end elements with other names are
            // skipped and only the closing cvom element or the document end stops the loop.
            if(xmlreaderversion.getXmlReader().next() == XmlEventType.END_DOCUMENT || xmlreaderversion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && xmlreaderversion.getXmlReader().getName() != null && xmlreaderversion.getXmlReader().getName().equals("cvom"))
                break;
            String name = xmlreaderversion.getXmlReader().getName();
            // Every node name, Provider or not, goes to manageNode before the Provider check
            // below.
            Migrationcvomroot.instance().manageNode(this, xmlreaderversion, name);
            if(name.equals("Provider"))
            {
                XMLProvider xmlprovider = new XMLProvider();
                // The provider joins the list before it is filled, so it stays listed even if its
                // unmarshall throws.
                m_list_Provider.add(xmlprovider);
                xmlprovider.unmarshall(xmlreaderversion.getXmlReader(), "Provider");
            }
        } while(true);
    }

    public void processAttribute(XmlReaderVersion xmlreaderversion)
        throws XmlException
    {
        for(int i = 0; i < xmlreaderversion.getXmlReader().getAttributeCount(); i++)
        {
            String prefix = xmlreaderversion.getXmlReader().getAttributePrefix(i);
            String attributeName = xmlreaderversion.getXmlReader().getAttributeName(i);
            // With prefix "x" and name "version" this gives "x:version", which does not set
            // m_a_version; with a null prefix it gives just "version".
            String qualifiedName = (prefix != null ? prefix : "") + ((prefix == null) || (attributeName == null) ? "" : ":") + (attributeName != null ? attributeName : "");
            Migrationcvomroot.instance().manageAttribute(this, xmlreaderversion, qualifiedName, xmlreaderversion.getXmlReader().getAttributeValue(i));
            if(qualifiedName.equals("version"))
                m_a_version = xmlreaderversion.getXmlReader().getAttributeValue(i);
        }

    }

    public void dump()
    {
        // The shared indent rises for this block and its nested Provider dumps, then is restored
        // at the end.
        Helper.indent++;
        Helper.print("XMLcvom");
        Helper.print("version", m_a_version);
        for(int i = 0; i < m_list_Provider.size(); i++)
            ((XMLProvider)m_list_Provider.get(i)).dump();

        Helper.println("XMLcvom ");
        Helper.indent--;
    }

    /**
     * Writes only the attribute and children, so the caller must start the cvom element before
     * this and end it after.
     */
    public void marshall2(XmlWriter xmlwriter)
        throws XmlException
    {
        if(m_a_version != null)
            xmlwriter.attribute(null, "version", m_a_version);
        for(int i = 0; i < m_list_Provider.size(); i++)
        {
            xmlwriter.startElement("Provider");
            ((XMLProvider)m_list_Provider.get(i)).marshall2(xmlwriter);
            xmlwriter.endElement("Provider");
        }

    }

    @Override
    public boolean equals(Object obj)
    {
        XMLcvom xmlcvom = (XMLcvom)obj;
        // Reference check first: equal references, including both null, skip equals(); a null
        // m_a_version against a non-null one is not equal.
        if((m_a_version != xmlcvom.m_a_version) && (m_a_version == null || !m_a_version.equals(xmlcvom.m_a_version)))
            return false;
        // Providers are compared pairwise by index, so the same providers in a different order are
        // not equal.
        if(m_list_Provider.size() != xmlcvom.m_list_Provider.size())
            return false;
        for(int i = 0; i < m_list_Provider.size(); i++)
            if(!m_list_Provider.get(i).equals(xmlcvom.m_list_Provider.get(i)))
                return false;

        return true;
    }

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// Wraps the plain reader with null for the other two XmlReaderVersion arguments and reads
		// through the versioned overload.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
	}
}
