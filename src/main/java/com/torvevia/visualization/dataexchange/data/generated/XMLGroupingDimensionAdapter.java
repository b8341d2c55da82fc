/*
 * Models a grouping dimension as two lists of data range lists, a list of nested grouping
 * dimensions of this same type, and optional client info and values. unmarshall dispatches child
 * elements by name and recurses into a new instance for each groupingDimensionList, so grouping
 * dimensions can nest to any depth. Each nested read stops on its own closing
 * groupingDimensionList tag, and the parent's next() then steps past it. marshall2 writes the same
 * children back, and dump and equals walk the lists and optional fields recursively.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLGroupingDimensionAdapter
{
    
    /**
     * Repeated dimensionRangeLists elements, kept in document order.
     */
    public ArrayList<XMLDataRangeList> m_list_dimensionRangeLists = new ArrayList<XMLDataRangeList>();
    public ArrayList<XMLDataRangeList> m_list_groupingRangeLists = new ArrayList<XMLDataRangeList>();
    /**
     * Nested grouping dimensions; each one is parsed, written, printed and compared by this same
     * class.
     */
    public ArrayList<XMLGroupingDimensionAdapter> m_list_groupingDimensionList = new ArrayList<XMLGroupingDimensionAdapter>();
            public XMLClientInfoAdapter m_clientInfoAdapter = null;
    public XMLData m_values = null;
    /**
     * Read and written under the tag ClientInfoHolder with a capital C, unlike the lower-case
     * clientInfoAdapter. equals and dump do not look at it.
     */
    public XMLClientInfoHolder m_ClientInfoHolder = null;

    /**
     * Must be called with the reader on the start tag, since processAttribute reads the attributes
     * of the current event before the loop advances.
     */
    public void unmarshall(XmlReaderVersion reader) throws XmlException
    {
        
        processAttribute(reader);
        
         
         // Ends at end of document or at a closing GroupingDimensionAdapter or
         // groupingDimensionList tag. A nested instance stops on its own closing
         // groupingDimensionList and returns with the reader there, so this loop's next() moves
         // past that tag instead of ending here too.
         while ((reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) && 
                (reader.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || 
                  reader.getXmlReader().getName() == null || !reader.getXmlReader().getName().equals("GroupingDimensionAdapter"))
                &&
               (reader.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || 
                  reader.getXmlReader().getName() == null || !reader.getXmlReader().getName().equals("groupingDimensionList")))
        {
        String node = reader.getXmlReader().getName();
        
        // Each event, including text with a null name, goes to the migration hook before the name
        // dispatch.
        Migrationdataexchangedata.instance().manageNode(this, reader, node);
        
        
        
        if ((node != null  && node.equals("dimensionRangeLists"))) 
        {
           XMLDataRangeList l_dimensionRangeLists = new XMLDataRangeList();
           // Appending before parsing keeps document order: dimensionRangeLists A then B land at
           // indexes 0 and 1.
           m_list_dimensionRangeLists.add(l_dimensionRangeLists); 
           l_dimensionRangeLists.unmarshall(reader);
        } 
        else 
        if ((node != null  && node.equals("groupingRangeLists"))) 
        {
           XMLDataRangeList l_groupingRangeLists = new XMLDataRangeList();
           m_list_groupingRangeLists.add(l_groupingRangeLists); 
           l_groupingRangeLists.unmarshall(reader);
        } 
        else 
        if ((node != null  && node.equals("groupingDimensionList"))) 
        {
           // Recursion: the child reads events up to its own closing tag before control returns to
           // this loop.
           XMLGroupingDimensionAdapter l_groupingDimensionList = new XMLGroupingDimensionAdapter();
           m_list_groupingDimensionList.add(l_groupingDimensionList); 
           l_groupingDimensionList.unmarshall(reader);
        } 
        else 
        if ((node != null  && node.equals("clientInfoAdapter"))) 
        {
           // A repeated single-valued child replaces the earlier value instead of accumulating.
           m_clientInfoAdapter = new XMLClientInfoAdapter();
           m_clientInfoAdapter.unmarshall(reader);
        } 
        else 
        if ((node != null  && node.equals("ClientInfoHolder"))) 
        {
           m_ClientInfoHolder = new XMLClientInfoHolder();
           // The holder is given the raw reader and the capitalized tag name that ends its read.
           m_ClientInfoHolder.unmarshall(reader.getXmlReader(), "ClientInfoHolder");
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
     * Attributes are only passed to the migration hook; none is kept on this class.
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
             
             // For example, a null prefix with name id gives id, and prefix xsi with name type
             // gives xsi:type.
             attributeFullName = (attributePrefix==null? "" : attributePrefix)  + (((attributePrefix!=null) && (attributeName!=null) ? ":" : "")) + (attributeName==null? "" : attributeName); 
          
             Migrationdataexchangedata.instance().manageAttribute(this, reader, attributeFullName, reader.getXmlReader().getAttributeValue(i));
         
        }
    }
    
    

    /**
     * Prints the three lists in field order, then clientInfoAdapter and values when set, each one
     * indent level deeper.
     */
    public void dump()
    {
        
        Helper.indent++;
        Helper.print("XMLGroupingDimensionAdapter");

        for (int i=0;i<m_list_dimensionRangeLists.size();i++)
        {
             ((XMLDataRangeList)m_list_dimensionRangeLists.get(i)).dump();
        }

        for (int i=0;i<m_list_groupingRangeLists.size();i++)
        {
             ((XMLDataRangeList)m_list_groupingRangeLists.get(i)).dump();
        }

        for (int i=0;i<m_list_groupingDimensionList.size();i++)
        {
             ((XMLGroupingDimensionAdapter)m_list_groupingDimensionList.get(i)).dump();
        }

        if (m_clientInfoAdapter != null)
        {
             m_clientInfoAdapter.dump();
        }
        if (m_values != null)
        {
             m_values.dump();
        }
        Helper.println("XMLGroupingDimensionAdapter ");
        Helper.indent--;
    }

    /**
     * Writes only children, inside an element the caller has already opened. The order is all
     * dimensionRangeLists, then groupingRangeLists, then nested groupingDimensionList elements,
     * then ClientInfoHolder, clientInfoAdapter and values when they are non-null.
     */
    public void marshall2(XmlWriter writer) throws XmlException
    {
        
        
        
        for (int i=0;i<m_list_dimensionRangeLists.size();i++)
        {
            writer.startElement("dimensionRangeLists");
            ((XMLDataRangeList)m_list_dimensionRangeLists.get(i)).marshall2(writer);
            writer.endElement("dimensionRangeLists");
        }

        for (int i=0;i<m_list_groupingRangeLists.size();i++)
        {
            writer.startElement("groupingRangeLists");
            ((XMLDataRangeList)m_list_groupingRangeLists.get(i)).marshall2(writer);
            writer.endElement("groupingRangeLists");
        }

        // Each nested dimension writes its own children recursively, so nesting depth in the
        // output matches depth in the object tree.
        for (int i=0;i<m_list_groupingDimensionList.size();i++)
        {
            writer.startElement("groupingDimensionList");
            ((XMLGroupingDimensionAdapter)m_list_groupingDimensionList.get(i)).marshall2(writer);
            writer.endElement("groupingDimensionList");
        }

        if (m_ClientInfoHolder != null )
        {
            writer.startElement("ClientInfoHolder");
            m_ClientInfoHolder.marshall2(writer);
            writer.endElement("ClientInfoHolder");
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
     * Lists are compared by size and then by position. The clientInfoAdapter and values fields
     * are equal when both are null or when they compare equal.
     */
    public boolean equals (Object toCompare)
    {
        XMLGroupingDimensionAdapter other = (XMLGroupingDimensionAdapter) toCompare;
        // All three sizes are checked before any element, so the indexed loops below never step
        // past the end of the other object's lists.
        if (m_list_dimensionRangeLists.size() != other.m_list_dimensionRangeLists.size() || m_list_groupingRangeLists.size() != other.m_list_groupingRangeLists.size() || m_list_groupingDimensionList.size() != other.m_list_groupingDimensionList.size())
        {
          return(false);
        }



        for (int i=0;i<m_list_dimensionRangeLists.size();i++)
        {
        if (!(m_list_dimensionRangeLists.get(i).equals(other.m_list_dimensionRangeLists.get(i)))) 
        {
          return(false);
        }
        }

        for (int i=0;i<m_list_groupingRangeLists.size();i++)
        {
        if (!(m_list_groupingRangeLists.get(i).equals(other.m_list_groupingRangeLists.get(i)))) 
        {
          return(false);
        }
        }

        for (int i=0;i<m_list_groupingDimensionList.size();i++)
        {
        // The same equals runs recursively on nested grouping dimensions.
        if (!(m_list_groupingDimensionList.get(i).equals(other.m_list_groupingDimensionList.get(i)))) 
        {
          return(false);
        }
        }
        // The null side is tested first, so equals is only ever called on a non-null receiver.
        if (m_clientInfoAdapter == null ? other.m_clientInfoAdapter != null : (other.m_clientInfoAdapter == null || !(m_clientInfoAdapter.equals(other.m_clientInfoAdapter)))) 
        {
          return(false);
        }
        if (m_values == null ? other.m_values != null : (other.m_values == null || !(m_values.equals(other.m_values)))) 
        {
          return(false);
        }

        return(true);
    }


}
