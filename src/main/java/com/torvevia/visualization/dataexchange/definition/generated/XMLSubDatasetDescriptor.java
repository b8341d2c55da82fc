/*
 * Reads and writes the XML form of a sub dataset descriptor, a dataset descriptor that also
 * carries a dependent data container id and formula. unmarshall first copies the current element's
 * attributes through processAttribute, then walks reader events, building a child object for each
 * recognised child element, appending it to an inherited list and letting it read its own subtree.
 * marshall2 does the reverse: it writes attributes onto an element the caller has already opened,
 * then one wrapped element per list entry. Every node and attribute is also handed to the
 * Migrationdataexchangedef singleton before the local handling.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Generated class for XMLSubDatasetDescriptor
 **/
public class XMLSubDatasetDescriptor extends XMLDatasetDescriptor {

    public XMLSubDatasetDescriptor()
    {
    }

    /**
     * Both attribute fields stay null when the element lacks the attribute, since the constructor
     * sets nothing.
     */
    public String m_a_dependentDataContainerId;
    public String m_a_dependentDataContainerFormula;

    /**
     * Expects the reader to sit on this element's start tag, which is where the child branches
     * below leave it when they call unmarshall. The loop ends at end of document or at the first
     * end tag carrying any of the four names checked; any other event, including other end tags,
     * goes on to the dispatch below.
     */
    public void unmarshall( XmlReaderVersion version ) throws XmlException
    {
        processAttribute( version );
        while( version.getXmlReader().next() != XmlEventType.END_DOCUMENT ) 
        {
            if( (version.getXmlReader().getEventType()== XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null && version.getXmlReader().getName().equals("SubDatasetDescriptor") ))
              break;            
            if( (version.getXmlReader().getEventType()== XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null && version.getXmlReader().getName().equals("subDatasetDescriptor") ))
              break;            
            if( (version.getXmlReader().getEventType()== XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null && version.getXmlReader().getName().equals("DatasetDescriptor") ))
              break;            
            if( (version.getXmlReader().getEventType()== XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null && version.getXmlReader().getName().equals("datasetDescriptor") ))
              break;            
            // Text and other events are also passed to manageNode, not just start elements.
            // nodeName can be null; such nodes are skipped after manageNode has seen them.
            String nodeName = version.getXmlReader().getName(); 
            Migrationdataexchangedef.instance().manageNode(this, version, nodeName);
            if( nodeName == null )
              continue;
            if( nodeName.equals("analysisAxis") )
            {
              XMLAnalysisAxis aElem = new XMLAnalysisAxis();
              // The child is added before it parses, so it stays in the list even if its
              // unmarshall throws part way through.
              m_list_analysisAxis.add(aElem);
              aElem.unmarshall (  version ) ;
            }
            else if( nodeName.equals("measureValuesGroup") )
            {
              XMLMeasureValuesGroup aElem = new XMLMeasureValuesGroup();
              m_list_measureValuesGroup.add(aElem);
              aElem.unmarshall (  version ) ;
            }
            else if( nodeName.equals("subDatasetDescriptor") )
            {
              XMLSubDatasetDescriptor aElem = new XMLSubDatasetDescriptor();
              m_list_subDatasetDescriptor.add(aElem);
              // The nested descriptor runs this same method and stops at its own
              // subDatasetDescriptor end tag. The outer loop also stops on that name, so the child
              // must consume its own end tag for the outer loop to resume after it rather than end
              // early.
              aElem.unmarshall (  version ) ;
            }
            else if( nodeName.equals("sortInfo") )
            {
              XMLSortInfo aElem = new XMLSortInfo();
              m_list_sortInfo.add(aElem);
              aElem.unmarshall (  version ) ;
            }
            else if( nodeName.equals("transformStack") )
            {
              // Each transformStack element becomes one XMLTransform; the element is named after
              // the list, not Transform, and XMLTransform.unmarshall stops on either name.
              XMLTransform aElem = new XMLTransform();
              m_list_transformStack.add(aElem);
              aElem.unmarshall (  version ) ;
            }
        }
    }

    /**
     * Attribute names are built as prefix:local when both parts exist. For example, prefix xsi
     * with local name type gives xsi:type, while an unprefixed attribute gives just its local
     * name. A prefixed attribute such as xsi:type only reaches manageAttribute, and a repeated
     * name overwrites the earlier value.
     */
    public void processAttribute( XmlReaderVersion version ) throws XmlException
    {
        String attrName;
        String ns = null;
        String localn = null;
        for( int cntAttr = 0; cntAttr < version.getXmlReader().getAttributeCount(); cntAttr++ ) 
        {
            ns=version.getXmlReader().getAttributePrefix(cntAttr);
            localn = version.getXmlReader().getAttributeName(cntAttr);
            attrName = (ns!= null?ns:"")+ ((ns!= null && localn!= null)?":":"")+(localn!= null?localn:"");
            Migrationdataexchangedef.instance().manageAttribute(this, version, attrName, version.getXmlReader().getAttributeValue(cntAttr));
            if( attrName.equals("dependentDataContainerId") )
            {
              m_a_dependentDataContainerId=version.getXmlReader().getAttributeValue(cntAttr) ;
            }
            else if( attrName.equals("dependentDataContainerFormula") )
            {
              m_a_dependentDataContainerFormula=version.getXmlReader().getAttributeValue(cntAttr) ;
            }
        }
    }

    /**
     * Prints only this class's two attributes between header lines; the child lists are not
     * dumped. Helper.indent is a static counter shared by every dump, so the increment and
     * decrement must stay paired.
     */
    public void dump()
    {
    	Helper.indent++;
        Helper.print("XMLSubDatasetDescriptor");
        Helper.print("dependentDataContainerId",m_a_dependentDataContainerId);
        Helper.print("dependentDataContainerFormula",m_a_dependentDataContainerFormula);
            Helper.println("XMLSubDatasetDescriptor ");
        Helper.indent--;
    }

    /**
     * The caller must already have opened this element, as the loops below do for each child. All
     * attributes are written before the first startElement because they attach to the open
     * element. The id is written even when null, while the formula is skipped when null.
     */
    public void marshall2( XmlWriter writer  )  throws XmlException
    {
        writer.attribute("http://www.w3.org/2001/XMLSchema-instance","type","SubDatasetDescriptor");

        writer.attribute(null,"dependentDataContainerId",m_a_dependentDataContainerId);

        if( m_a_dependentDataContainerFormula!=null )
        writer.attribute(null,"dependentDataContainerFormula",m_a_dependentDataContainerFormula);

        for( int cntAnalysisAxis = 0; cntAnalysisAxis < m_list_analysisAxis.size();cntAnalysisAxis++ ) 
        {
            writer.startElement("analysisAxis");
            ((XMLAnalysisAxis)m_list_analysisAxis.get(cntAnalysisAxis)).marshall2(writer);
            writer.endElement("analysisAxis");
        }

        for( int cntMeasureValuesGroup = 0; cntMeasureValuesGroup < m_list_measureValuesGroup.size();cntMeasureValuesGroup++ ) 
        {
            writer.startElement("measureValuesGroup");
            ((XMLMeasureValuesGroup)m_list_measureValuesGroup.get(cntMeasureValuesGroup)).marshall2(writer);
            writer.endElement("measureValuesGroup");
        }

        // Nested descriptors recurse through this same method, so a chain of descriptors is
        // written as nested elements, one level per descriptor.
        for( int cntSubDatasetDescriptor = 0; cntSubDatasetDescriptor < m_list_subDatasetDescriptor.size();cntSubDatasetDescriptor++ ) 
        {
            writer.startElement("subDatasetDescriptor");
            ((XMLSubDatasetDescriptor)m_list_subDatasetDescriptor.get(cntSubDatasetDescriptor)).marshall2(writer);
            writer.endElement("subDatasetDescriptor");
        }

        for( int cntSortInfo = 0; cntSortInfo < m_list_sortInfo.size();cntSortInfo++ ) 
        {
            writer.startElement("sortInfo");
            ((XMLSortInfo)m_list_sortInfo.get(cntSortInfo)).marshall2(writer);
            writer.endElement("sortInfo");
        }

        for( int cntTransformStack = 0; cntTransformStack < m_list_transformStack.size();cntTransformStack++ ) 
        {
            writer.startElement("transformStack");
            ((XMLTransform)m_list_transformStack.get(cntTransformStack)).marshall2(writer);
            writer.endElement("transformStack");
        }

    }

    /**
     * Only the two attribute fields decide the result; inherited state and the child lists are not
     * compared. A null argument throws on the first field access rather than returning false.
     */
    public boolean equals(Object o)
    {
      // The id fields are compared by content, so two separately parsed instances with the same
      // id count as equal. The cast throws for arguments of other types.
      XMLSubDatasetDescriptor xmlSubDatasetDescriptor = (XMLSubDatasetDescriptor)o;
    if( m_a_dependentDataContainerId == null ? xmlSubDatasetDescriptor.m_a_dependentDataContainerId != null : !m_a_dependentDataContainerId.equals(xmlSubDatasetDescriptor.m_a_dependentDataContainerId))
      return false;
    // If the formulas differ, the result is false. A null formula here with a non-null one on the
    // other side counts as different.
    if( m_a_dependentDataContainerFormula == xmlSubDatasetDescriptor.m_a_dependentDataContainerFormula || (m_a_dependentDataContainerFormula != null && m_a_dependentDataContainerFormula.equals(xmlSubDatasetDescriptor.m_a_dependentDataContainerFormula)))
      return true;
  
      return false;
    }
}
