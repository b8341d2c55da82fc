/*
 * Collects a sequence of ranges read from repeated dataRangeList child elements. unmarshall walks
 * the reader forward and passes every event name to the migration callback. For each dataRangeList
 * element it creates an XMLDataRange that reads that element through its end tag. marshall2 writes
 * the list back under the same element name, so output reads back the same way, and dump and
 * equals walk the list in order.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLDataRangeList
{
    /**
     * Items keep document order; the list starts empty, and an empty list marshals to nothing.
     */
    public ArrayList<XMLDataRange> m_list_dataRangeList = new ArrayList<XMLDataRange>();
    
    public XMLDataRangeList()
    {
    
    }
        
    /**
     * Ends at the end tag DataRangeList, dimensionRangeLists or groupingRangeLists, so this class
     * reads elements under any of those names. Attributes of the element itself go only to the
     * callback.
     */
    public void unmarshall(XmlReaderVersion jlr_reader) throws XmlException
    {
        // Attributes
        processAttribute(jlr_reader);
    
        // Nodes
        while ((jlr_reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("DataRangeList"))) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("dimensionRangeLists"))) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("groupingRangeLists"))))
        {
            // Get node name
            String tl_name = jlr_reader.getXmlReader().getName();
            
            // Callback
            com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata.instance().manageNode(this, jlr_reader, tl_name);
            
            // Create objects
            if (tl_name != null && tl_name.equals("dataRangeList"))
            {
                // The name test does not check the event type, but the child reads through its own
                // dataRangeList end tag before returning, so only start tags arrive here. The item
                // is added before it is read, so an exception mid-read leaves a partly filled item
                // in the list.
                XMLDataRange jlr_dataRangeList = new XMLDataRange();
                m_list_dataRangeList.add(jlr_dataRangeList);
                jlr_dataRangeList.unmarshall(jlr_reader);
            }
        }
    }
    
    /**
     * This class stores no attributes; each one is only handed to the callback under its qualified
     * name.
     */
    public void processAttribute(XmlReaderVersion jlr_reader) throws XmlException
    {
        for (int jn_i = 0; jn_i < jlr_reader.getXmlReader().getAttributeCount(); jn_i++)
        {
            String tlc_prefix = jlr_reader.getXmlReader().getAttributePrefix(jn_i);
            String tlc_local = jlr_reader.getXmlReader().getAttributeName(jn_i);
            
            String tl_local = (tlc_prefix != null ? tlc_prefix : "") + ((tlc_prefix != null) && (tlc_local != null) ? ":" : "") + (tlc_local != null ? tlc_local : "");
        
            // Callback
            com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata.instance().manageAttribute(this, jlr_reader, tl_local, jlr_reader.getXmlReader().getAttributeValue(jn_i));
        
        }
    }
    
    public void dump()
    {
        // Helper.indent is shared static state: raising it here and lowering it at the end makes
        // each nested range print one level deeper, so both steps must stay paired.
        Helper.indent++;
            
        // Start tag name
        Helper.print("XMLDataRangeList");
            
        // Nodes
        for (int jn_i = 0; jn_i < m_list_dataRangeList.size(); jn_i++)
            ((XMLDataRange)m_list_dataRangeList.get(jn_i)).dump();
        
        Helper.println("XMLDataRangeList ");
        Helper.indent--;
    }
    
    public void marshall2(XmlWriter jlr_writer) throws XmlException
    {
        // Nodes
        for (int jn_i = 0; jn_i < m_list_dataRangeList.size(); jn_i++)
        {
            // Each item gets its own element, and XMLDataRange adds the bounds as attributes
            // inside it; ranges 1..5 and 6..9 become two dataRangeList elements.
            jlr_writer.startElement("dataRangeList");
            ((XMLDataRange)m_list_dataRangeList.get(jn_i)).marshall2(jlr_writer);
            jlr_writer.endElement("dataRangeList");
        }
    
    }
    
    /**
     * Compares list lengths, then the items in order.
     */
    public boolean equals(Object inObj)
    {
        XMLDataRangeList jlr_obj = (XMLDataRangeList)inObj;
    
        // Nodes
        if (m_list_dataRangeList.size() != jlr_obj.m_list_dataRangeList.size())
            return false;
        // Position matters: the same ranges in another order compare unequal, while two empty
        // lists are equal.
        for (int jn_i = 0; jn_i < m_list_dataRangeList.size(); jn_i++)
            if (!(m_list_dataRangeList.get(jn_i).equals(jlr_obj.m_list_dataRangeList.get(jn_i))))
            {
            
                return false;
            }
        return true;
    }
}
