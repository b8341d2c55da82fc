/*
 * Groups a list of ranges with one optional measure range, read from dataRangeList and
 * measureRange children. unmarshall dispatches on each event name and creates an XMLDataRange that
 * reads its own element through its end tag. marshall2 writes the ranges first and the measure
 * range last, and dump and equals follow the same order. The measure range stays null until a
 * measureRange element is read.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLDataWindow
{
    public ArrayList<XMLDataRange> m_list_dataRangeList = new ArrayList<XMLDataRange>();
    /**
     * Null means no measureRange element was read; dump and marshall2 then leave it out.
     */
    public XMLDataRange  m_measureRange = null;
    
    public XMLDataWindow()
    {
    
    }
        
    /**
     * Ends at the end tag DataWindow or dataWindow. Children must be dispatched while the reader
     * is on their start tag, since each XMLDataRange reads its attributes before it advances.
     */
    public void unmarshall(XmlReaderVersion jlr_reader) throws XmlException
    {
        // Attributes
        processAttribute(jlr_reader);
    
        // Nodes
        while ((jlr_reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("DataWindow"))) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("dataWindow"))))
        {
            // Get node name
            String tl_name = jlr_reader.getXmlReader().getName();
            
            // Callback
            com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata.instance().manageNode(this, jlr_reader, tl_name);
            
            // Create objects
            if (tl_name != null && tl_name.equals("dataRangeList"))
            {
                // Added before reading, so list order follows the document and an exception
                // mid-read still leaves the item listed.
                XMLDataRange jlr_dataRangeList = new XMLDataRange();
                m_list_dataRangeList.add(jlr_dataRangeList);
                jlr_dataRangeList.unmarshall(jlr_reader);
            }
            else if (tl_name != null &&
                     tl_name.equals("measureRange"))
            {
                // A second measureRange element replaces the first, so only the last one read is
                // kept.
                m_measureRange = new XMLDataRange();
                m_measureRange.unmarshall(jlr_reader);
            }
        }
    }
    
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
        // Helper.indent is shared static state; each dump raises it on entry and lowers it on
        // exit, so ranges printed from here sit one level deeper than the window.
        Helper.indent++;
            
        // Start tag name
        Helper.print("XMLDataWindow");
            
        // Nodes
        for (int jn_i = 0; jn_i < m_list_dataRangeList.size(); jn_i++)
            ((XMLDataRange)m_list_dataRangeList.get(jn_i)).dump();
        
        if (m_measureRange != null)
        {
            m_measureRange.dump();
        }
        
        Helper.println("XMLDataWindow ");
        Helper.indent--;
    }
    
    public void marshall2(XmlWriter jlr_writer) throws XmlException
    {
        // Nodes
        for (int jn_i = 0; jn_i < m_list_dataRangeList.size(); jn_i++)
        {
            jlr_writer.startElement("dataRangeList");
            ((XMLDataRange)m_list_dataRangeList.get(jn_i)).marshall2(jlr_writer);
            jlr_writer.endElement("dataRangeList");
        }
    
        // Always written after every range, so input with measureRange before the ranges comes
        // back with it at the end; reading that back gives an equal window.
        if (m_measureRange != null)
        {
            jlr_writer.startElement("measureRange");
            m_measureRange.marshall2(jlr_writer);
            jlr_writer.endElement("measureRange");
        }
    }
    
    /**
     * Compares list lengths and items, then the measure ranges; two null measure ranges are equal.
     */
    public boolean equals(Object inObj)
    {
        XMLDataWindow jlr_obj = (XMLDataWindow)inObj;
    
        // Nodes
        if (m_list_dataRangeList.size() != jlr_obj.m_list_dataRangeList.size())
            return false;
        for (int jn_i = 0; jn_i < m_list_dataRangeList.size(); jn_i++)
            if (!(m_list_dataRangeList.get(jn_i).equals(jlr_obj.m_list_dataRangeList.get(jn_i))))
            {
            
                return false;
            }
        if (m_measureRange == null ? jlr_obj.m_measureRange != null
                : (jlr_obj.m_measureRange == null || !(m_measureRange.equals(jlr_obj.m_measureRange))))
        {
        
            return false;
        }
        return true;
    }
}
