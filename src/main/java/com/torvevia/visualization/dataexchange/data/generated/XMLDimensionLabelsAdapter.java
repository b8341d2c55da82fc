/*
 * Reads, writes, prints and compares one dimension-labels data container whose fields are
 * inherited from XMLDataContainerAdapter. unmarshall is called with the reader on the container's
 * opening tag. processAttribute first takes the dataContainerId and title attributes from that
 * tag. The loop then walks the following events and hands the clientInfoHolder, clientInfoAdapter
 * and values children to their own readers. marshall2 fills in an element the caller has already
 * opened, and both dump and equals look only at dataContainerId.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDimensionLabelsAdapter extends XMLDataContainerAdapter
{
    

    /**
     * The reader must sit on this element's start tag, because processAttribute reads the
     * attributes of the current event before the first next() moves on.
     */
    public void unmarshall(XmlReaderVersion reader) throws XmlException
    {
        
        processAttribute(reader);
        
         
         // Each pass advances one event. The loop ends at end of document or at an END_ELEMENT
         // named DimensionLabelsAdapter, dimensionLabelsList or DataContainerAdapter, and it
         // returns with the reader left on that closing tag so the caller's own next() steps past
         // it.
         while ((reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) && 
                (reader.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || 
                  reader.getXmlReader().getName() == null || !reader.getXmlReader().getName().equals("DimensionLabelsAdapter"))
                &&
               (reader.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || 
                  reader.getXmlReader().getName() == null || !reader.getXmlReader().getName().equals("dimensionLabelsList"))
                &&
               (reader.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || 
                  reader.getXmlReader().getName() == null || !reader.getXmlReader().getName().equals("DataContainerAdapter")))
        {
        // Text and other nameless events give null here; they still reach manageNode but match
        // none of the branches below.
        String node = reader.getXmlReader().getName();
        
        // Every event, named or not, is offered to the migration singleton before the field
        // dispatch below.
        Migrationdataexchangedata.instance().manageNode(this, reader, node);
        
        
        
        if ((node != null  && node.equals("clientInfoHolder"))) 
        {
           // A second clientInfoHolder element replaces the first rather than adding to it; the
           // holder gets the bare reader plus the tag name that ends its read.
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
     * Builds each attribute's qualified name: prefix xsi with name type gives xsi:type, a null
     * prefix with name title gives title, and a prefix with a null name gives the prefix alone
     * with no colon.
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
          
             // The migration hook sees every attribute, including those this class does not keep.
             Migrationdataexchangedata.instance().manageAttribute(this, reader, attributeFullName, reader.getXmlReader().getAttributeValue(i));
         
            // Matching is on the full qualified name, so a prefixed x:title would match neither
            // branch and is ignored.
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
        
        // The shared indent is raised for the body and lowered at the end, so the lines printed
        // here sit one level deeper than the caller's.
        Helper.indent++;
        Helper.print("XMLDimensionLabelsAdapter");

        Helper.print("dataContainerId",m_a_dataContainerId);
        Helper.println("XMLDimensionLabelsAdapter ");
        Helper.indent--;
    }

    /**
     * Attributes go first because they belong to the start tag the caller opened; child elements
     * follow in the fixed order clientInfoHolder, clientInfoAdapter, values, and null fields are
     * left out.
     */
    public void marshall2(XmlWriter writer) throws XmlException
    {
        
        
        if (m_a_dataContainerId != null)
        {
            writer.attribute(null, "dataContainerId", m_a_dataContainerId);
        }
        // The XML Schema instance type attribute is always written with value
        // DimensionLabelsAdapter, even when every other field is null.
        writer.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "DimensionLabelsAdapter");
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
     * Only dataContainerId is compared: two nulls are equal, null against "a" is not, and "a"
     * against null also fails because String.equals returns false for null.
     */
    public boolean equals (Object toCompare)
    {
        XMLDimensionLabelsAdapter other = (XMLDimensionLabelsAdapter) toCompare;

        // Reference equality covers both-null and the same String object; the branches below run
        // only when it fails.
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
