/*
 * Holds an ordered list of data-index entries that are read from, and written as, repeated
 * dataIndex child elements. unmarshall appends each dataIndex entry in document order and then
 * parses it. marshall2 writes the entries back in the same order, each in its own dataIndex
 * element. equals compares them position by position, so a read followed by a write keeps the
 * sequence.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLGraphDataInfoAdapter
{
    
    /**
     * Appended to by unmarshall and walked in index order by marshall2, dump and equals.
     */
    public ArrayList<XMLDataIndex> m_list_dataIndex = new ArrayList<XMLDataIndex>();

    /**
     * Call with the reader on the opening tag; its attributes are processed before the loop
     * advances.
     */
    public void unmarshall(XmlReaderVersion reader) throws XmlException
    {
        
        processAttribute(reader);
        
         
         // Stops at end of document or at a closing GraphDataInfoAdapter or graphDataInfoAdapter
         // tag, and returns with the reader left on that tag.
         while ((reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) && 
                (reader.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || 
                  reader.getXmlReader().getName() == null || !reader.getXmlReader().getName().equals("GraphDataInfoAdapter"))
                &&
               (reader.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || 
                  reader.getXmlReader().getName() == null || !reader.getXmlReader().getName().equals("graphDataInfoAdapter")))
        {
        String node = reader.getXmlReader().getName();
        
        // Called for every event before dispatch, including text events whose name is null.
        Migrationdataexchangedata.instance().manageNode(this, reader, node);
        
        
        
        // An event that has no name, such as text, matches no child element.
        if ("dataIndex".equals(node)) 
        {
           XMLDataIndex l_dataIndex = new XMLDataIndex();
           // The entry is added before parsing, so it stays in the list even if its unmarshall
           // throws partway.
           m_list_dataIndex.add(l_dataIndex); 
           l_dataIndex.unmarshall(reader);
        } 
        } 
    } 
    
    /**
     * No attribute is stored on this class. Each qualified name, such as xsi:type for prefix xsi
     * and name type, goes only to the migration hook.
     */
    public void processAttribute(XmlReaderVersion reader) throws XmlException
    {
        String attributePrefix=null;
        String attributeName=null;
        String attributeFullName=null;
        
        for (int i=0;i<reader.getXmlReader().getAttributeCount();i++)
        {
             attributePrefix = reader.getXmlReader().getAttributePrefix(i);
             attributeName = reader.getXmlReader().getAttributeName(i);
             
             attributeFullName = (attributePrefix==null? "" : attributePrefix)  + (((attributePrefix!=null) && (attributeName!=null) ? ":" : "")) + (attributeName==null? "" : attributeName); 
          
             Migrationdataexchangedata.instance().manageAttribute(this, reader, attributeFullName, reader.getXmlReader().getAttributeValue(i));
         
        }
    }
    
    

    /**
     * Entries print one level deeper, because the shared Helper.indent stays raised while they
     * run.
     */
    public void dump()
    {
        
        Helper.indent++;
        Helper.print("XMLGraphDataInfoAdapter");

        for (int i=0;i<m_list_dataIndex.size();i++)
        {
             ((XMLDataIndex)m_list_dataIndex.get(i)).dump();
        }
        Helper.println("XMLGraphDataInfoAdapter ");
        Helper.indent--;
    }

    /**
     * Emits only child elements into the element the caller opened, so an empty list writes
     * nothing. Two entries give two dataIndex elements in list order.
     */
    public void marshall2(XmlWriter writer) throws XmlException
    {
        
        
        
        for (int i=0;i<m_list_dataIndex.size();i++)
        {
            writer.startElement("dataIndex");
            ((XMLDataIndex)m_list_dataIndex.get(i)).marshall2(writer);
            writer.endElement("dataIndex");
        }
    }

    /**
     * Entries are compared by position. Lists of different lengths are not equal.
     */
    public boolean equals (Object toCompare)
    {
        XMLGraphDataInfoAdapter other = (XMLGraphDataInfoAdapter) toCompare;
        // Checking sizes first keeps the indexed loop below within the bounds of the other
        // object's list.
        if (other.m_list_dataIndex.size() != m_list_dataIndex.size())
        {
          return(false);
        }



        for (int i=0;i<m_list_dataIndex.size();i++)
        {
        if (!(m_list_dataIndex.get(i).equals(other.m_list_dataIndex.get(i)))) 
        {
          return(false);
        }
        }
        return(true);
    }


}
