/*
 * Holds a list of graph data info adapters read from graphDataInfoAdapter child elements.
 * unmarshall passes every event to the migration callback and creates one XMLGraphDataInfoAdapter
 * per matching element, handing it the reader to read that element. marshall2 writes the list back
 * under the same element name, and dump and equals walk it in order.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLDictionaryAdapter
{
    /**
     * Starts empty; items follow document order, and an empty list marshals to nothing.
     */
    public ArrayList<XMLGraphDataInfoAdapter> m_list_graphDataInfoAdapter = new ArrayList<XMLGraphDataInfoAdapter>();
    
    public XMLDictionaryAdapter()
    {
    
    }
        
    /**
     * Stops at the "DictionaryAdapter" or "dictionaryAdapter" end tag; events with a null name,
     * such as text, reach the callback and are otherwise skipped.
     */
    public void unmarshall(XmlReaderVersion jlr_reader) throws XmlException
    {
        // Attributes
        processAttribute(jlr_reader);
    
        // Nodes
        while ((jlr_reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("DictionaryAdapter"))) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("dictionaryAdapter"))))
        {
            // Get node name
            String tl_name = jlr_reader.getXmlReader().getName();
            
            // Callback
            com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata.instance().manageNode(this, jlr_reader, tl_name);
            
            // Create objects
            if ("graphDataInfoAdapter".equals(tl_name))
            {
                // The reader is still on the child's start tag when the child takes it. The
                // adapter is listed before it reads, so list order follows the input and an
                // exception mid-read leaves it in the list.
                XMLGraphDataInfoAdapter jlr_graphDataInfoAdapter = new XMLGraphDataInfoAdapter();
                m_list_graphDataInfoAdapter.add(jlr_graphDataInfoAdapter);
                jlr_graphDataInfoAdapter.unmarshall(jlr_reader);
            }
        }
    }
    
    /**
     * Attributes of the dictionary element are only forwarded to the callback; none are stored.
     */
    public void processAttribute(XmlReaderVersion jlr_reader) throws XmlException
    {
        for (int jn_i = 0; jn_i < jlr_reader.getXmlReader().getAttributeCount(); jn_i++)
        {
            String tlc_prefix = jlr_reader.getXmlReader().getAttributePrefix(jn_i);
            String tlc_local = jlr_reader.getXmlReader().getAttributeName(jn_i);
            
            // A null prefix yields just the local name; prefix "p" with name "id" yields "p:id".
            String tl_local = (tlc_prefix != null ? tlc_prefix : "") + ((tlc_prefix != null) && (tlc_local != null) ? ":" : "") + (tlc_local != null ? tlc_local : "");
        
            // Callback
            com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata.instance().manageAttribute(this, jlr_reader, tl_local, jlr_reader.getXmlReader().getAttributeValue(jn_i));
        
        }
    }
    
    public void dump()
    {
        // Helper.indent is shared static state; raising it here and lowering it at the end makes
        // every entry print one level deeper, so the two steps must stay paired.
        Helper.indent++;
            
        // Start tag name
        Helper.print("XMLDictionaryAdapter");
            
        // Nodes
        for (int jn_i = 0; jn_i < m_list_graphDataInfoAdapter.size(); jn_i++)
            ((XMLGraphDataInfoAdapter)m_list_graphDataInfoAdapter.get(jn_i)).dump();
        
        Helper.println("XMLDictionaryAdapter ");
        Helper.indent--;
    }
    
    public void marshall2(XmlWriter jlr_writer) throws XmlException
    {
        // Nodes
        for (int jn_i = 0; jn_i < m_list_graphDataInfoAdapter.size(); jn_i++)
        {
            // This name must match the one unmarshall looks for, or a written dictionary would
            // read back with an empty list.
            jlr_writer.startElement("graphDataInfoAdapter");
            ((XMLGraphDataInfoAdapter)m_list_graphDataInfoAdapter.get(jn_i)).marshall2(jlr_writer);
            jlr_writer.endElement("graphDataInfoAdapter");
        }
    
    }
    
    /**
     * Compares the entry lists by length and then entry by entry.
     */
    public boolean equals(Object inObj)
    {
        XMLDictionaryAdapter jlr_obj = (XMLDictionaryAdapter)inObj;
        // Checking the size first means the loop below never indexes past the end of the other
        // list.
        if (m_list_graphDataInfoAdapter.size() != jlr_obj.m_list_graphDataInfoAdapter.size())
            return false;
    
        // Nodes
        for (int jn_i = 0; jn_i < m_list_graphDataInfoAdapter.size(); jn_i++)
            if (!(m_list_graphDataInfoAdapter.get(jn_i).equals(jlr_obj.m_list_graphDataInfoAdapter.get(jn_i))))
            {
            
                return false;
            }
        return true;
    }
}
