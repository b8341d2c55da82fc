/*
 * Reads, writes and prints one measure-values context: a value, an optional maximum and an
 * inclusive flag as attributes, plus a list of graphic context calculations and one measure values
 * reference as child elements. unmarshall parses the start tag's attributes through
 * processAttribute, then delegates each named child element to that child's own unmarshall until
 * its own end tag. marshall2 and dump walk the same fields in the same order, recursing into the
 * children.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLMeasureValuesContext
{

    // attributes members and type
    public Double m_a_value = null;
    /**
     * Null until parsed or assigned, which makes marshall2 leave the attribute out.
     */
    public Double m_a_maxValue = null;
    public Boolean m_a_inclusive;

    // elements list members
    public ArrayList<XMLGraphicContextCalculation> m_list_graphicContextCalculation;
    // elements members
    public XMLMeasureValuesRef m_measureValues = null;

    public XMLMeasureValuesContext()
    {
        // The list is created here, so unmarshall, dump and marshall2 can use it without null
        // checks.
        m_list_graphicContextCalculation = new ArrayList<XMLGraphicContextCalculation>();
    }

    /**
     * Expects the reader on this element's start tag, and returns after the end tag named tagName
     * or at end of document.
     */
    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException
    {
        // attributes
        processAttribute(readerVersion);
        // elements
        while(readerVersion.next()!=XmlEventType.END_DOCUMENT)
        {
            if(readerVersion.getEventType()==XmlEventType.END_ELEMENT
                    && readerVersion.getName()!=null
                    && readerVersion.getName().equals(tagName))
                break;
            String sNode = readerVersion.getName();
            // XMLGraphicContextCalculation
            if(sNode!=null && sNode.equals("graphicContextCalculation"))
            {
                XMLGraphicContextCalculation obj = new XMLGraphicContextCalculation();
                m_list_graphicContextCalculation.add(obj);
                obj.unmarshall(readerVersion, "graphicContextCalculation");
                continue;
            }
            // XMLMeasureValuesRef
            if(sNode!=null && sNode.equals("measureValues"))
            {
                // A later measureValues element replaces an earlier one.
                m_measureValues = new XMLMeasureValuesRef();
                m_measureValues.unmarshall(readerVersion, "measureValues");
            }
        }
    }

    void processAttribute(XmlReader readerVersion) throws XmlException
    {
        for(int i = 0; i < readerVersion.getAttributeCount(); i++)
        {
            String prefixName = readerVersion.getAttributePrefix(i);
            String attName = readerVersion.getAttributeName(i);
            String finalName = ((prefixName!=null)?prefixName:"")
                    + (((prefixName!=null)&&(attName!=null))?":":"")
                    + ((attName!=null)?attName:"");

            if(finalName.equals("value"))
            {
                String attributeValue = readerVersion.getAttributeValue(i);
                // "INF" becomes positive infinity. marshall2 writes infinity as "Infinity", which
                // Double.valueOf also accepts, so the value survives a round trip.
                m_a_value = (((attributeValue).equals("INF"))
                            ? Double.valueOf(1.0/0.0)
                            :((attributeValue).equals("-INF"))
                            ? Double.valueOf(-1.0/0.0)
                            :Double.valueOf(attributeValue) );
            }
            if(finalName.equals("maxValue"))
            {
                String attributeValue = readerVersion.getAttributeValue(i);
                // Same mapping as value: for example "1e7" parses to 10000000.0 and is written
                // back as "1.0E7".
                m_a_maxValue = (((attributeValue).equals("INF"))
                            ? Double.valueOf(1.0/0.0)
                            :((attributeValue).equals("-INF"))
                            ? Double.valueOf(-1.0/0.0)
                            :Double.valueOf(attributeValue) );
            }
            if(finalName.equals("inclusive"))
            {
                // Only "true", ignoring case, yields true; any other text yields false.
                m_a_inclusive = Boolean.valueOf(readerVersion.getAttributeValue(i));
            }
        }
    }

    public void dump()
    {
        Helper.indent++;
        Helper.print("tns:MeasureValuesContext");
        Helper.print("value", m_a_value);
        Helper.print("maxValue", m_a_maxValue);
        Helper.print("inclusive", m_a_inclusive);
        // Children print themselves inside this element's raised indentation, before the closing
        // line.
        for(int i = 0; i < m_list_graphicContextCalculation.size(); i++)
        {
            m_list_graphicContextCalculation.get(i).dump();
        }
        if(m_measureValues != null)
        {
            m_measureValues.dump();
        }
        Helper.println("XMLMeasureValuesContext ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xw) throws XmlException
    {
        // Attributes go first, onto the element the caller has opened, and child elements follow
        // in the same order dump uses.
        if(m_a_value != null)
        {
            xw.attribute(null, "value", m_a_value.toString());
        }
        if(m_a_maxValue != null)
        {
            xw.attribute(null, "maxValue", m_a_maxValue.toString());
        }
        if(m_a_inclusive != null)
        {
            xw.attribute(null, "inclusive", m_a_inclusive.toString());
        }

        // elements

        for(int i = 0; i < m_list_graphicContextCalculation.size(); i++)
        {
            xw.startElement("graphicContextCalculation");
            m_list_graphicContextCalculation.get(i).marshall2(xw);
            xw.endElement("graphicContextCalculation");
        }
        if(m_measureValues != null)
        {
            xw.startElement("measureValues");
            m_measureValues.marshall2(xw);
            xw.endElement("measureValues");
        }
    }
}
