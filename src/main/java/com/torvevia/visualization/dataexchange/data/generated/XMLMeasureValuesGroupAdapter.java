/*
 * Holds two ordered lists parsed from a group element: measure-value containers from
 * measureValuesList children and calculation adapters from calculationAdapter children. unmarshall
 * appends each entry in document order and parses it in place. marshall2 writes all measure values
 * first and all calculations after them, so mixed input order is regrouped on output. For example,
 * measureValuesList, calculationAdapter, measureValuesList is written back as two
 * measureValuesList elements followed by one calculationAdapter. equals compares both lists by
 * size and then by position.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLMeasureValuesGroupAdapter
{
    
    /**
     * Entries are parsed by XMLMeasureValuesAdapter, whose loop stops on the closing
     * measureValuesList tag, so each one returns with the reader on that tag.
     */
    public ArrayList<XMLMeasureValuesAdapter> m_list_measureValuesList = new ArrayList<XMLMeasureValuesAdapter>();
    /**
     * Kept apart from the measure list; the relative order between the two lists is not recorded.
     */
    public ArrayList<XMLCalculationAdapter> m_list_calculationAdapter = new ArrayList<XMLCalculationAdapter>();

    /**
     * The reader must be on the group's start tag, since its attributes are read before advancing.
     */
    public void unmarshall(XmlReaderVersion reader) throws XmlException
    {
        
        processAttribute(reader);
        
         
         // Ends at end of document or at a closing MeasureValuesGroupAdapter or
         // measureValuesGroupListAdapter tag.
         while ((reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) && 
                (reader.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || 
                  reader.getXmlReader().getName() == null || !reader.getXmlReader().getName().equals("MeasureValuesGroupAdapter"))
                &&
               (reader.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || 
                  reader.getXmlReader().getName() == null || !reader.getXmlReader().getName().equals("measureValuesGroupListAdapter")))
        {
        String node = reader.getXmlReader().getName();
        
        // Every event, text included, goes to the migration hook before dispatch.
        Migrationdataexchangedata.instance().manageNode(this, reader, node);
        
        
        
        // A nameless event such as text matches no child element and is skipped.
        if ("measureValuesList".equals(node)) 
        {
           XMLMeasureValuesAdapter l_measureValuesList = new XMLMeasureValuesAdapter();
           // The entry is appended before parsing, so list order follows document order even
           // across the interleaved calculationAdapter entries.
           m_list_measureValuesList.add(l_measureValuesList); 
           l_measureValuesList.unmarshall(reader);
        } 
        else 
        if ("calculationAdapter".equals(node)) 
        {
           XMLCalculationAdapter l_calculationAdapter = new XMLCalculationAdapter();
           m_list_calculationAdapter.add(l_calculationAdapter); 
           l_calculationAdapter.unmarshall(reader);
        } 
        } 
    } 
    
    /**
     * No attribute is stored here; each qualified name and value is only handed to the migration
     * hook.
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
     * Prints all measure values, then all calculations, one indent level deeper.
     */
    public void dump()
    {
        
        Helper.indent++;
        Helper.print("XMLMeasureValuesGroupAdapter");

        for (int i=0;i<m_list_measureValuesList.size();i++)
        {
             ((XMLMeasureValuesAdapter)m_list_measureValuesList.get(i)).dump();
        }

        for (int i=0;i<m_list_calculationAdapter.size();i++)
        {
             ((XMLCalculationAdapter)m_list_calculationAdapter.get(i)).dump();
        }
        Helper.println("XMLMeasureValuesGroupAdapter ");
        Helper.indent--;
    }

    /**
     * Each entry gets its own wrapper element, opened before and closed after its marshall2 call.
     */
    public void marshall2(XmlWriter writer) throws XmlException
    {
        
        
        
        for (int i=0;i<m_list_measureValuesList.size();i++)
        {
            writer.startElement("measureValuesList");
            ((XMLMeasureValuesAdapter)m_list_measureValuesList.get(i)).marshall2(writer);
            writer.endElement("measureValuesList");
        }

        for (int i=0;i<m_list_calculationAdapter.size();i++)
        {
            writer.startElement("calculationAdapter");
            ((XMLCalculationAdapter)m_list_calculationAdapter.get(i)).marshall2(writer);
            writer.endElement("calculationAdapter");
        }
    }

    /**
     * Entries are compared by position. Groups whose list sizes differ are not equal.
     */
    public boolean equals (Object toCompare)
    {
        XMLMeasureValuesGroupAdapter other = (XMLMeasureValuesGroupAdapter) toCompare;
        // Both sizes must match before any entry is compared, which keeps the indexed loops within
        // the other object's lists.
        if (m_list_measureValuesList.size() != other.m_list_measureValuesList.size()
            || m_list_calculationAdapter.size() != other.m_list_calculationAdapter.size())
        {
          return(false);
        }



        for (int i=0;i<m_list_measureValuesList.size();i++)
        {
        if (!(m_list_measureValuesList.get(i).equals(other.m_list_measureValuesList.get(i)))) 
        {
          return(false);
        }
        }

        for (int i=0;i<m_list_calculationAdapter.size();i++)
        {
        if (!(m_list_calculationAdapter.get(i).equals(other.m_list_calculationAdapter.get(i)))) 
        {
          return(false);
        }
        }

        return(true);
    }


}
