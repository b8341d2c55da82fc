/*
 * Models a GlobalValue element with five optional child sections: DefaultValues, Colors,
 * CustomValues, FontMappings and FormulaeDictionnary. unmarshall walks reader events to the
 * closing GlobalValue tag, creates the matching child when its name appears, and lets the child
 * read the rest of that section. DefaultValues, Colors and CustomValues receive the
 * XmlReaderVersion, while FontMappings and FormulaeDictionnary get only the underlying XmlReader
 * and their own tag name. A field left null means the section was absent, and marshall2, dump and
 * equals skip it.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settings.MigrationSettings;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLGlobalValue
{
    public XMLDefaultValues m_DefaultValues;
    public XMLColors m_Colors;
    public XMLCustomValues m_CustomValues;
    public XMLFontMappings m_FontMappings;
    public XMLFormulaeDictionnary m_FormulaeDictionnary;

    public XMLGlobalValue()
    {
        m_DefaultValues = null;
        m_Colors = null;
        m_CustomValues = null;
    }

    public void unmarshall(XmlReaderVersion rdrVersion) throws XmlException
    {
        processAttribute(rdrVersion);
        // Closing tags with other names only cause another pass, so only this element's own
        // GlobalValue end tag, or the end of the document, stops the loop.
        while ((rdrVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT)
                && ((rdrVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT)
                        || (rdrVersion.getXmlReader().getName() == null)
                        || (!rdrVersion.getXmlReader().getName().equals("GlobalValue"))))
        {
            String name = rdrVersion.getXmlReader().getName();
            MigrationSettings.instance().manageNode(this, rdrVersion, name);
            // These branches test only the name, so each child reader has to consume events
            // through its own closing tag. A second section with the same name overwrites the
            // field holding the first.
            if ((name != null) && (name.equals("DefaultValues")))
            {
                XMLDefaultValues obj = new XMLDefaultValues();
                m_DefaultValues = obj;
                obj.unmarshall(rdrVersion);
            }
            else if ((name != null) && (name.equals("Colors")))
            {
                XMLColors obj = new XMLColors();
                m_Colors = obj;
                obj.unmarshall(rdrVersion);
            }
            else if ((name != null) && (name.equals("CustomValues")))
            {
                XMLCustomValues obj = new XMLCustomValues();
                m_CustomValues = obj;
                obj.unmarshall(rdrVersion);
            }
            else if ((name != null) && (name.equals("FontMappings")))
            {
                m_FontMappings = new XMLFontMappings();
                // Only the raw XmlReader is passed, so this section reads without the version
                // wrapper the other three children get.
                m_FontMappings.unmarshall(rdrVersion.getXmlReader(), "FontMappings");
            }
            else if ((name != null) && (name.equals("FormulaeDictionnary")))
            {
                m_FormulaeDictionnary = new XMLFormulaeDictionnary();
                m_FormulaeDictionnary.unmarshall(rdrVersion.getXmlReader(), "FormulaeDictionnary");
            }

        }

    }
    public void processAttribute(XmlReaderVersion rdrVersion) throws XmlException
    {
        for (int i = 0; i < rdrVersion.getXmlReader().getAttributeCount(); i++)
        {
            String prefix = rdrVersion.getXmlReader().getAttributePrefix(i);
            String name = rdrVersion.getXmlReader().getAttributeName(i);
            // Builds prefix:name; for example, prefix x and name lang give x:lang, and without a
            // prefix only the name remains.
            String qname = ((prefix != null) ? prefix : "") + ((prefix != null) && (name != null) ? ":" : "") + ((name != null) ? name : "");
            MigrationSettings.instance().manageAttribute(this, rdrVersion, qname, rdrVersion.getXmlReader().getAttributeValue(i));
        }

    }

    /**
     * Only DefaultValues, Colors and CustomValues are printed. Each prints one level deeper,
     * because indent is raised before the children and lowered after them.
     */
    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLGlobalValue");
        if (m_DefaultValues != null)
        {
            m_DefaultValues.dump();
        }
        if (m_Colors != null)
        {
            m_Colors.dump();
        }
        if (m_CustomValues != null)
        {
            m_CustomValues.dump();
        }
        Helper.println("XMLGlobalValue ");
        Helper.indent--;
    }

    /**
     * Writes the present sections in this fixed order, whatever their order was in the input. The
     * caller has already opened the GlobalValue element and closes it afterwards.
     */
    public void marshall2(XmlWriter xmlWriter) throws XmlException
    {
        if (m_DefaultValues != null)
        {
            xmlWriter.startElement("DefaultValues");
            m_DefaultValues.marshall2(xmlWriter);
            xmlWriter.endElement("DefaultValues");
        }
        if (m_Colors != null)
        {
            xmlWriter.startElement("Colors");
            m_Colors.marshall2(xmlWriter);
            xmlWriter.endElement("Colors");
        }
        if (m_CustomValues != null)
        {
            xmlWriter.startElement("CustomValues");
            m_CustomValues.marshall2(xmlWriter);
            xmlWriter.endElement("CustomValues");
        }
        if (m_FontMappings != null)
        {
            xmlWriter.startElement("FontMappings");
            m_FontMappings.marshall2(xmlWriter);
            xmlWriter.endElement("FontMappings");
        }
        if (m_FormulaeDictionnary != null)
        {
            xmlWriter.startElement("FormulaeDictionnary");
            m_FormulaeDictionnary.marshall2(xmlWriter);
            xmlWriter.endElement("FormulaeDictionnary");
        }

    }
    /**
     * Only DefaultValues, Colors and CustomValues are compared; FontMappings and
     * FormulaeDictionnary do not affect the result. A null argument throws NullPointerException at
     * the cast.
     */
    public boolean equals(Object o)
    {
        XMLGlobalValue other = (XMLGlobalValue) o;
        // A missing child is equal only to another missing child.
        if ((m_DefaultValues == null) ? (other.m_DefaultValues != null) : !m_DefaultValues.equals(other.m_DefaultValues))
        {
            return false;
        }
        if ((m_Colors == null) ? (other.m_Colors != null) : !m_Colors.equals(other.m_Colors))
        {
            return false;
        }
        if ((m_CustomValues == null) ? (other.m_CustomValues != null) : !m_CustomValues.equals(other.m_CustomValues))
        {
            return false;
        }

        return true;
    }
}
