/*
 * Holds the Settings element of an XML document: its xsi:schemaLocation, version and Name
 * attributes and an optional Graphic child. unmarshall first reads the attributes of the reader's
 * current start tag through processAttribute, then advances event by event until the Settings end
 * tag or the end of the document, building an XMLGraphic when a Graphic node appears. Every
 * attribute and node is offered to the MigrationSettings singleton before it is handled here.
 * marshall2 writes the same data to an XmlWriter, dump prints it through Helper, and equals
 * compares all four fields.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settings.MigrationSettings;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLSettings 
{
    // COMPOSITION TYPE
    public XMLGraphic m_Graphic;
    // FIN COMPOSITION TYPE


    // Attribute primitive types
    public String m_a_schemaLocation;
    /**
     * Stays null when the attribute is absent, and marshall2 then omits it, so absence survives a
     * round trip.
     */
    public String m_a_version;
    public String m_a_Name;

    public XMLSettings()
    {
        m_Graphic = null;
    }

    public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
    {
        String nodeName = null;

        // The attributes belong to the current start tag, which the loop's first next() call
        // leaves, so they must be read before the loop.
        processAttribute(xmlReaderVersion);

        // Stops at the end of the document or at an END_ELEMENT whose name is Settings; the null
        // check keeps getName() from being dereferenced on events that carry no name.
        while( xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT
                && (xmlReaderVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || xmlReaderVersion.getXmlReader().getName()==null || !xmlReaderVersion.getXmlReader().getName().equals("Settings")) )
{
            // Node management
            nodeName = xmlReaderVersion.getXmlReader().getName();
            // Runs for every event, including text and end tags where nodeName may be null, and
            // always before the Graphic check.
            MigrationSettings.instance().manageNode(this, xmlReaderVersion, nodeName);
            if (nodeName!=null 
                    // COMPOSITION TYPE
                    && nodeName.equals("Graphic"))
            {
                // A second Graphic node replaces the object built for the first one.
                m_Graphic = new XMLGraphic();
                m_Graphic.unmarshall(xmlReaderVersion);
            }
            // FIN COMPOSITION TYPE
        }
    }

    // Attributes management
    public void processAttribute(XmlReaderVersion xmlReaderVersion) throws XmlException
    {
        for (int i=0; i<xmlReaderVersion.getXmlReader().getAttributeCount(); i++)
        {
            String prefixAttr = xmlReaderVersion.getXmlReader().getAttributePrefix(i);
            String nameAttr = xmlReaderVersion.getXmlReader().getAttributeName(i);
            // Prefix "xsi" and name "schemaLocation" give "xsi:schemaLocation"; a null prefix
            // gives just "version"; the colon is added only when both parts are non-null.
            String name = (prefixAttr != null ? prefixAttr : "") + ((prefixAttr != null && nameAttr != null) ? ":" : "") + (nameAttr != null ? nameAttr : "");
            MigrationSettings.instance().manageAttribute(this, xmlReaderVersion, name, xmlReaderVersion.getXmlReader().getAttributeValue(i));

            // Matches the literal prefix text, so the same namespace bound to another prefix is
            // not recognised.
            if (name.equals("xsi:schemaLocation"))
            {
                m_a_schemaLocation = xmlReaderVersion.getXmlReader().getAttributeValue(i);
            }
            else if (name.equals("version"))
            {
                m_a_version = xmlReaderVersion.getXmlReader().getAttributeValue(i);
            }
            else if (name.equals("Name"))
            {
                m_a_Name = xmlReaderVersion.getXmlReader().getAttributeValue(i);
            }
        }
    }

    public void dump()
    {
        // Raised here and lowered at the end, so the nested Graphic dump prints one level deeper.
        Helper.indent++;

        Helper.print("XMLSettings");
        Helper.print("schemaLocation",m_a_schemaLocation);
        Helper.print("version",m_a_version);
        Helper.print("Name",m_a_Name);
        if (m_Graphic != null) m_Graphic.dump();

        Helper.println("XMLSettings ");

        Helper.indent--;
    }

    public void marshall2(XmlWriter xmlWriter) throws XmlException
    {

        // Written with the namespace URI rather than the prefix text that processAttribute matched
        // on.
        if (m_a_schemaLocation!=null) xmlWriter.attribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", m_a_schemaLocation);
        if (m_a_version!=null) xmlWriter.attribute(null, "version", m_a_version);
        if (m_a_Name!=null) xmlWriter.attribute(null, "Name", m_a_Name);

        // COMPOSITION TYPE
        if (m_Graphic != null) {xmlWriter.startElement("Graphic"); m_Graphic.marshall2(xmlWriter); xmlWriter.endElement("Graphic");}
        // FIN COMPOSITION TYPE
    }

    @Override
    public boolean equals(Object o) 
    {
        XMLSettings rhs = (XMLSettings)o;

        // A field matches when both sides hold the same reference, including both null, or when it
        // is non-null and equals the other side.
        if (m_a_schemaLocation != rhs.m_a_schemaLocation && (m_a_schemaLocation == null || !m_a_schemaLocation.equals(rhs.m_a_schemaLocation))) return false; // Attribute primitive type
        if (m_a_version != rhs.m_a_version && (m_a_version == null || !m_a_version.equals(rhs.m_a_version))) return false; // Attribute primitive type
        if (m_a_Name != rhs.m_a_Name && (m_a_Name == null || !m_a_Name.equals(rhs.m_a_Name))) return false; // Attribute primitive type
        if (m_Graphic != rhs.m_Graphic && (m_Graphic == null || !m_Graphic.equals(rhs.m_Graphic))) return false; // Compositype

        return true;
    }

}
