/*
 * Reads, writes, prints and compares one measure-values data container, whose fields come from
 * XMLDataContainerAdapter. unmarshall expects the reader on the start tag: processAttribute keeps
 * dataContainerId and title, then the loop passes clientInfoHolder, clientInfoAdapter and values
 * children to their own readers. The loop's stop names include measureValuesList, the tag
 * XMLMeasureValuesGroupAdapter uses for its entries, so an entry read there ends on its own
 * closing tag. marshall2 fills an element the caller has opened; dump and equals use only
 * dataContainerId.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLMeasureValuesAdapter extends XMLDataContainerAdapter
{
    

    /**
     * The start tag must be the current event, because its attributes are read before the first
     * next().
     */
    public void unmarshall(XmlReaderVersion reader) throws XmlException
    {
        
        processAttribute(reader);
        
         
         // Advances one event per pass and stops at end of document or at a closing
         // MeasureValuesAdapter, measureValuesList or DataContainerAdapter tag, with the reader
         // left on that tag for the caller.
         while ((reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) && 
                (reader.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || 
                  reader.getXmlReader().getName() == null || !reader.getXmlReader().getName().equals("MeasureValuesAdapter"))
                &&
               (reader.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || 
                  reader.getXmlReader().getName() == null || !reader.getXmlReader().getName().equals("measureValuesList"))
                &&
               (reader.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || 
                  reader.getXmlReader().getName() == null || !reader.getXmlReader().getName().equals("DataContainerAdapter")))
        {
        // Null for text and other nameless events, which then match no branch.
        String node = reader.getXmlReader().getName();
        
        // The migration hook sees each event before any field is set.
        Migrationdataexchangedata.instance().manageNode(this, reader, node);
        
        
        
        if ((node != null  && node.equals("clientInfoHolder"))) 
        {
           // A later clientInfoHolder overwrites an earlier one; the holder reads until the
           // closing tag whose name is passed here.
           m_clientInfoHolder = new XMLClientInfoHolder();
           m_clientInfoHolder.unmarshall(reader.getXmlReader(), "clientInfoHolder");
        } 
        else 
        if ((node != null  && node.equals("clientInfoAdapter"))) 
        {
           m_clientInfoAdapter = new XMLClientInfoAdapter();
           m_clientInfoAdapter.unmarshall(reader);
        } 
        else 
        if ((node != null  && node.equals("values"))) 
        {
           m_values = new XMLData();
           m_values.unmarshall(reader);
        } 
        }
    } 
    
    /**
     * Joins prefix and name with a colon only when both exist, so prefix xsi with name type
     * becomes xsi:type, while an unprefixed title stays title.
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
         
            // Names other than these two are ignored after the hook has seen them.
            if (attributeFullName.equals("dataContainerId"))
            {
               m_a_dataContainerId = reader.getXmlReader().getAttributeValue(i);
            }
            else if (attributeFullName.equals("title"))
            {
               m_a_title = reader.getXmlReader().getAttributeValue(i);
            }
        }
    }
    
    

    public void dump()
    {
        
        // Raising the shared indent here makes this block print one level deeper than the
        // caller's.
        Helper.indent++;
        Helper.print("XMLMeasureValuesAdapter");

        Helper.print("dataContainerId",m_a_dataContainerId);
        Helper.println("XMLMeasureValuesAdapter ");
        Helper.indent--;
    }

    /**
     * Attributes are written before any child element, then clientInfoHolder, clientInfoAdapter
     * and values in that order, each skipped when null.
     */
    public void marshall2(XmlWriter writer) throws XmlException
    {
        
        
        if (m_a_dataContainerId != null)
        {
            writer.attribute(null, "dataContainerId", m_a_dataContainerId);
        }
        // Always present, with value MeasureValuesAdapter, whatever the other fields hold.
        writer.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "MeasureValuesAdapter");
        if (m_a_title != null)
        {
            writer.attribute(null, "title", m_a_title);
        }
        if (m_clientInfoHolder != null )
        {
            writer.startElement("clientInfoHolder");
            m_clientInfoHolder.marshall2(writer);
            writer.endElement("clientInfoHolder");
        }

        if (m_clientInfoAdapter != null )
        {
            writer.startElement("clientInfoAdapter");
            m_clientInfoAdapter.marshall2(writer);
            writer.endElement("clientInfoAdapter");
        }
        if (m_values != null )
        {
            writer.startElement("values");
            m_values.marshall2(writer);
            writer.endElement("values");
        }
    }

    /**
     * Equality rests on dataContainerId alone: null equals null, null against "x" is false, and
     * "x" against null is false via String.equals.
     */
    public boolean equals (Object toCompare)
    {
        XMLMeasureValuesAdapter other = (XMLMeasureValuesAdapter) toCompare;

        // Covers both-null and the identical String object without calling equals.
        if (!(m_a_dataContainerId == other.m_a_dataContainerId)) 
        {
             if (m_a_dataContainerId != null)
             {
                if (!(m_a_dataContainerId.equals(other.m_a_dataContainerId)))
                {
                  return(false);
                }
             }
             else
             {
                return(false);
             }
        }



        return(true);
    }


}
