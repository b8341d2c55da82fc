/*
 * Reads and writes three independent lists of child adapters from elements named
 * analysisAxisListAdapter, measureValuesGroupListAdapter and subDatasetListAdapter. unmarshall
 * passes each event to the migration callback and, by element name, creates the matching adapter
 * and hands it the reader. marshall2, dump and equals then visit the three lists in that fixed
 * order. The lists are the only state and start empty.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLDatasetAdapter
{
    /**
     * Each list keeps its items in document order, but items of different kinds keep no order
     * relative to one another.
     */
    public ArrayList<XMLAnalysisAxisAdapter> m_list_analysisAxisListAdapter = new ArrayList<XMLAnalysisAxisAdapter>();
    public ArrayList<XMLMeasureValuesGroupAdapter> m_list_measureValuesGroupListAdapter = new ArrayList<XMLMeasureValuesGroupAdapter>();
    public ArrayList<XMLSubDatasetAdapter> m_list_subDatasetListAdapter = new ArrayList<XMLSubDatasetAdapter>();
    
    public XMLDatasetAdapter()
    {
    
    }
        
    /**
     * Must be entered on the adapter's start tag so processAttribute sees its attributes. Ends at
     * the end tag DatasetAdapter or datasetAdapter, or at the end of the document.
     */
    public void unmarshall(XmlReaderVersion jlr_reader) throws XmlException
    {
        // Attributes
        processAttribute(jlr_reader);
    
        // Nodes
        while ((jlr_reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("DatasetAdapter"))) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("datasetAdapter"))))
        {
            // Get node name
            String tl_name = jlr_reader.getXmlReader().getName();
            
            // Callback
            com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata.instance().manageNode(this, jlr_reader, tl_name);
            
            // Create objects
            if ("analysisAxisListAdapter".equals(tl_name))
            {
                // Calling equals on the literal lets a null tl_name simply fail to match. The
                // reader is still on the child's start tag when it is handed over, and the item is
                // listed before it reads, so a failure mid-read leaves it in the list.
                XMLAnalysisAxisAdapter jlr_analysisAxisListAdapter = new XMLAnalysisAxisAdapter();
                m_list_analysisAxisListAdapter.add(jlr_analysisAxisListAdapter);
                jlr_analysisAxisListAdapter.unmarshall(jlr_reader);
            }
            else if ("measureValuesGroupListAdapter".equals(tl_name))
            {
                XMLMeasureValuesGroupAdapter jlr_measureValuesGroupListAdapter = new XMLMeasureValuesGroupAdapter();
                m_list_measureValuesGroupListAdapter.add(jlr_measureValuesGroupListAdapter);
                jlr_measureValuesGroupListAdapter.unmarshall(jlr_reader);
            }
            else if ("subDatasetListAdapter".equals(tl_name))
            {
                XMLSubDatasetAdapter jlr_subDatasetListAdapter = new XMLSubDatasetAdapter();
                m_list_subDatasetListAdapter.add(jlr_subDatasetListAdapter);
                jlr_subDatasetListAdapter.unmarshall(jlr_reader);
            }
        }
    }
    
    /**
     * Attributes of this element are only forwarded to the callback, under "prefix:local" when a
     * prefix exists; none are stored.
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
        // Children print in list order, all axes, then groups, then sub datasets, each one level
        // deeper through Helper.indent, which the last step lowers again.
        Helper.indent++;
            
        // Start tag name
        Helper.print("XMLDatasetAdapter");
            
        // Nodes
        for (int jn_i = 0; jn_i < m_list_analysisAxisListAdapter.size(); jn_i++)
            ((XMLAnalysisAxisAdapter)m_list_analysisAxisListAdapter.get(jn_i)).dump();
        
        for (int jn_i = 0; jn_i < m_list_measureValuesGroupListAdapter.size(); jn_i++)
            ((XMLMeasureValuesGroupAdapter)m_list_measureValuesGroupListAdapter.get(jn_i)).dump();
        
        for (int jn_i = 0; jn_i < m_list_subDatasetListAdapter.size(); jn_i++)
            ((XMLSubDatasetAdapter)m_list_subDatasetListAdapter.get(jn_i)).dump();
        
        Helper.println("XMLDatasetAdapter ");
        Helper.indent--;
    }
    
    public void marshall2(XmlWriter jlr_writer) throws XmlException
    {
        // Nodes
        for (int jn_i = 0; jn_i < m_list_analysisAxisListAdapter.size(); jn_i++)
        {
            // Groups are written in this fixed order, so an adapter with two axes and one sub
            // dataset yields two analysisAxisListAdapter elements, then one subDatasetListAdapter.
            // Input that interleaved the kinds comes back regrouped.
            jlr_writer.startElement("analysisAxisListAdapter");
            ((XMLAnalysisAxisAdapter)m_list_analysisAxisListAdapter.get(jn_i)).marshall2(jlr_writer);
            jlr_writer.endElement("analysisAxisListAdapter");
        }
    
        for (int jn_i = 0; jn_i < m_list_measureValuesGroupListAdapter.size(); jn_i++)
        {
            jlr_writer.startElement("measureValuesGroupListAdapter");
            ((XMLMeasureValuesGroupAdapter)m_list_measureValuesGroupListAdapter.get(jn_i)).marshall2(jlr_writer);
            jlr_writer.endElement("measureValuesGroupListAdapter");
        }
    
        for (int jn_i = 0; jn_i < m_list_subDatasetListAdapter.size(); jn_i++)
        {
            jlr_writer.startElement("subDatasetListAdapter");
            ((XMLSubDatasetAdapter)m_list_subDatasetListAdapter.get(jn_i)).marshall2(jlr_writer);
            jlr_writer.endElement("subDatasetListAdapter");
        }
    
    }
    
    /**
     * Lists of different sizes are unequal; otherwise each list is compared item by item.
     */
    public boolean equals(Object inObj)
    {
        XMLDatasetAdapter jlr_obj = (XMLDatasetAdapter)inObj;
        // All three sizes are checked before any item, so a count difference in any list returns
        // false without calling a child's equals.
        if ((m_list_analysisAxisListAdapter.size() != jlr_obj.m_list_analysisAxisListAdapter.size()) ||
            (m_list_measureValuesGroupListAdapter.size() != jlr_obj.m_list_measureValuesGroupListAdapter.size()) ||
            (m_list_subDatasetListAdapter.size() != jlr_obj.m_list_subDatasetListAdapter.size()))
            return false;
    
        // Nodes
        for (int jn_i = 0; jn_i < m_list_analysisAxisListAdapter.size(); jn_i++)
            if (!(m_list_analysisAxisListAdapter.get(jn_i).equals(jlr_obj.m_list_analysisAxisListAdapter.get(jn_i))))
            {
            
                return false;
            }
        // Items are matched by position through each child's own equals, so the same items in
        // another order compare unequal.
        for (int jn_i = 0; jn_i < m_list_measureValuesGroupListAdapter.size(); jn_i++)
            if (!(m_list_measureValuesGroupListAdapter.get(jn_i).equals(jlr_obj.m_list_measureValuesGroupListAdapter.get(jn_i))))
            {
            
                return false;
            }
        for (int jn_i = 0; jn_i < m_list_subDatasetListAdapter.size(); jn_i++)
            if (!(m_list_subDatasetListAdapter.get(jn_i).equals(jlr_obj.m_list_subDatasetListAdapter.get(jn_i))))
            {
            
                return false;
            }
        return true;
    }
}
