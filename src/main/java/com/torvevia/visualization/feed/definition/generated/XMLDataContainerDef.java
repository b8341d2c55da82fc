/*
 * Holds one data container definition read from or written to XML: seven optional attributes and
 * the text of any Value child elements. unmarshall expects the reader to be positioned on the
 * container's start element, because it reads that element's attributes through processAttribute
 * before advancing. It then collects Value texts until the closing tag named tagName. marshall2
 * writes the attributes first and the Value elements after them, and dump prints the same fields
 * for inspection. The public fields are shared state that callers may also fill or read directly.
 */
package com.torvevia.visualization.feed.definition.generated;

import com.torvevia.visualization.dataexchange.common.generated.XMLDimensionType;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;


public class  XMLDataContainerDef 
{
    public void unmarshall(XmlReader readerVersion,String tagName) throws XmlException  {


        processAttribute(readerVersion);
        while (readerVersion.next() != XmlEventType.END_DOCUMENT) {

            if ((readerVersion.getEventType() == XmlEventType.END_ELEMENT  &&
                 readerVersion.getName() != null &&
                 readerVersion.getName().equals(tagName))) {

                break;
            }

            // sNode is only compared inside the START_ELEMENT branch, where an element name is
            // present.
            String sNode = readerVersion.getName();

            if (readerVersion.getEventType() == XmlEventType.START_ELEMENT)
            {
                if (sNode.equals("Value"))
                {
                    // Steps to the event right after the Value start tag, and only a TEXT event
                    // there is kept. An empty Value element therefore adds nothing, and text
                    // inside other child elements is ignored.
                    readerVersion.next();
                    if (readerVersion.getEventType() == XmlEventType.TEXT) {
                        String value = readerVersion.getText();
                        m_list_Value.add(value);
                            
                    }
                }
            }
        }
    }

    void processAttribute(XmlReader readerVersion) throws XmlException {
        for (int i = 0; i < readerVersion.getAttributeCount(); i++)
        {

            String prefixName;
            String attName;
            String finalName;

            prefixName = readerVersion.getAttributePrefix(i);
            attName = readerVersion.getAttributeName(i);
            // Joins prefix and local name with ':' only when both exist. For example, prefix "a"
            // with name "min" gives "a:min", which matches none of the checks below, while an
            // unprefixed "min" stays "min". A repeated attribute overwrites the earlier value.
            finalName = (prefixName != null ? prefixName : "") + (((prefixName != null) && (attName != null)) ? ":" : "") + (attName != null ? attName : "");

            if (finalName.equals("Type"))
            {
                // A fresh XMLDataContainerType is stored even if set rejects the text, which
                // leaves its index at -1.
                m_a_Type = new XMLDataContainerType();
                m_a_Type.set(readerVersion.getAttributeValue(i));
            }




            // The literals INF and -INF map to the infinities. Any other text goes to
            // Double.valueOf, so "2.5" gives 2.5, and non-numeric text throws
            // NumberFormatException out of unmarshall.
            if (finalName.equals("min")) {
                String attributeValue = readerVersion.getAttributeValue(i);
                if (attributeValue.equals("INF")) {
                    m_a_min = Double.valueOf(Double.POSITIVE_INFINITY);
                } else if (attributeValue.equals("-INF")) {
                    m_a_min = Double.valueOf(Double.NEGATIVE_INFINITY);
                } else {
                    m_a_min = Double.valueOf(attributeValue);
                }
            }

            if (finalName.equals("max")) {
                String attributeValue = readerVersion.getAttributeValue(i);
                if (attributeValue.equals("INF")) {
                    m_a_max = Double.valueOf(Double.POSITIVE_INFINITY);
                } else if (attributeValue.equals("-INF")) {
                    m_a_max = Double.valueOf(Double.NEGATIVE_INFINITY);
                } else {
                    m_a_max = Double.valueOf(attributeValue);
                }
            }





            if (finalName.equals("maxStackedDims")) {
                String attributeValue = readerVersion.getAttributeValue(i);
                if (attributeValue.equals("INF")) {
                    m_a_maxStackedDims = Double.valueOf(Double.POSITIVE_INFINITY);
                } else if (attributeValue.equals("-INF")) {
                    m_a_maxStackedDims = Double.valueOf(Double.NEGATIVE_INFINITY);
                } else {
                    m_a_maxStackedDims = Double.valueOf(attributeValue);
                }
            }
            if (finalName.equals("DimensionType"))
            {
                m_a_DimensionType = new XMLDimensionType();
                m_a_DimensionType.set(readerVersion.getAttributeValue(i));
            }




            if (finalName.equals("AxisID"))
            {
                m_a_AxisID = readerVersion.getAttributeValue(i);
                
            }



            if (finalName.equals("MeasureValuesGroupID"))
            {
                m_a_MeasureValuesGroupID = readerVersion.getAttributeValue(i);
                
            }
        }
    }
    
    public void dump() {
        Helper.indent++;
        Helper.print("feed_def:DataContainerDef");
        Helper.print("Type", (m_a_Type != null ? m_a_Type.toString() : ""));
        Helper.print("min",m_a_min);
        Helper.print("max",m_a_max);
        Helper.print("maxStackedDims",m_a_maxStackedDims);
        Helper.print("DimensionType", (m_a_DimensionType != null ? m_a_DimensionType.toString() : ""));
        Helper.print("AxisID", m_a_AxisID);
        Helper.print("MeasureValuesGroupID", m_a_MeasureValuesGroupID);
        // Prints attributes before Value entries and closes with the class name line; indent
        // returns to its entry value.
        for (int i = 0; i < m_list_Value.size(); i++) {
            Helper.print("Value", m_list_Value.get(i));
        }
        
        Helper.println("XMLDataContainerDef ");
        Helper.indent--;
    }







    public XMLDataContainerType    m_a_Type = null;

    /**
     * null means the attribute was absent, and marshall2 then omits it.
     */
    public Double      m_a_min = null;

    public Double      m_a_max = null;

    /**
     * Defaults to positive infinity rather than null, so marshall2 writes maxStackedDims unless a
     * caller sets it to null.
     */
    public Double      m_a_maxStackedDims = Double.POSITIVE_INFINITY;

    public XMLDimensionType    m_a_DimensionType = null;

    public String      m_a_AxisID;

    public String      m_a_MeasureValuesGroupID;


    /**
     * unmarshall fills this in document order and keeps duplicates.
     */
    public ArrayList<String>  m_list_Value = new  ArrayList<String>();
    
    public void marshall2 (XmlWriter xw) throws XmlException {
        if (m_a_Type != null) {
            xw.attribute(null,"Type",m_a_Type.toString());
        }
        // Double.toString writes infinities as "Infinity" rather than "INF", and Double.valueOf in
        // processAttribute still parses that form back to the same value.
        if (m_a_min != null) {
                 xw.attribute(null, "min", m_a_min.toString());
        }
        if (m_a_max != null) {
                 xw.attribute(null, "max", m_a_max.toString());
        }
        if (m_a_maxStackedDims != null) {
                 xw.attribute(null, "maxStackedDims", m_a_maxStackedDims.toString());
        }
        if (m_a_DimensionType != null) {
            xw.attribute(null,"DimensionType",m_a_DimensionType.toString());
        }
        if (m_a_AxisID != null) {
            xw.attribute(null, "AxisID", m_a_AxisID.toString());
        }
        if (m_a_MeasureValuesGroupID != null) {
            xw.attribute(null, "MeasureValuesGroupID", m_a_MeasureValuesGroupID.toString());
        }
        // Each list entry becomes its own Value element, in list order, after all attributes. For
        // example, ["a","b"] gives <Value>a</Value><Value>b</Value>.
        for (int i=0; i < m_list_Value.size() ; i++) {
            xw.startElement("Value");
            xw.text(m_list_Value.get(i).toString());
            xw.endElement("Value");
        }
        
        
    }

}
