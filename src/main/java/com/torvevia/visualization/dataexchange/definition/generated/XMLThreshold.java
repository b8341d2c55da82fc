/*
 * Reads and writes the XML form of a threshold, a graph data info entry with a numeric min and max
 * range. unmarshall copies the start tag's attributes into typed fields, then reads events until a
 * matching end tag. Along the way it builds one XMLDataContainerRef per dataContainerRef child and
 * a single client info holder. marshall2 writes the same attributes onto an element the caller has
 * opened, followed by the child elements. Each node and attribute is first passed to the
 * Migrationdataexchangedef singleton.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Generated class for XMLThreshold
 **/
public class XMLThreshold extends XMLGraphDataInfo {

    /**
     * These defaults stand when the element omits the attribute; min and max likewise keep the
     * field default 0.0.
     */
    public XMLThreshold()
    {
        m_a_type  = 0;
        m_a_visible  = false;
    }

    public double m_a_min ;
    public double m_a_max ;

    public void unmarshall( XmlReaderVersion version ) throws XmlException
    {
        processAttribute( version );
        while( version.getXmlReader().next() != XmlEventType.END_DOCUMENT ) 
        {
            // No lowercase threshold end tag ends this loop; it stops only on Threshold, on either
            // spelling of GraphDataInfo, or at document end.
            if( (version.getXmlReader().getEventType()== XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null && version.getXmlReader().getName().equals("Threshold") ))
              break;            
            if( (version.getXmlReader().getEventType()== XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null && version.getXmlReader().getName().equals("GraphDataInfo") ))
              break;            
            if( (version.getXmlReader().getEventType()== XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null && version.getXmlReader().getName().equals("graphDataInfo") ))
              break;            
            String nodeName = version.getXmlReader().getName(); 
            Migrationdataexchangedef.instance().manageNode(this, version, nodeName);
            // nodeName is null-checked here as in the next branch; an event with no name matches
            // no branch.
            if( nodeName != null && nodeName.equals("dataContainerRef") )
            {
              XMLDataContainerRef aElem = new XMLDataContainerRef();
              m_list_dataContainerRef.add(aElem);
              aElem.unmarshall (  version ) ;
            }
            else if( nodeName != null && nodeName.equals("clientInfoHolder")) 
            {
              // A second clientInfoHolder child replaces the first, since this is a single field
              // rather than a list.
              m_clientInfoHolder = new XMLClientInfoHolder();
              m_clientInfoHolder.unmarshall (  version ) ;
            }
        }
    }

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
            // min and max are parsed through Double, so text such as 1.5E3 gives 1500.0, and
            // unparseable text throws NumberFormatException out of unmarshall.
            if( attrName.equals("min") )
            {
              m_a_min = new Double(version.getXmlReader().getAttributeValue(cntAttr)).doubleValue() ;
            }
            else if( attrName.equals("max") )
            {
              m_a_max = new Double(version.getXmlReader().getAttributeValue(cntAttr)).doubleValue() ;
            }
            else if( attrName.equals("title") )
            {
              m_a_title=version.getXmlReader().getAttributeValue(cntAttr) ;
            }
            else if( attrName.equals("type") )
            {
              // Text that is not a whole number, such as 2.0, throws NumberFormatException.
              m_a_type = new Integer(version.getXmlReader().getAttributeValue(cntAttr)) ;
            }
            else if( attrName.equals("visible") )
            {
              // Boolean gives true only for true in any letter case; any other text, including yes
              // or 1, gives false rather than an error.
              m_a_visible = new Boolean(version.getXmlReader().getAttributeValue(cntAttr)).booleanValue() ;
            }
        }
    }

    /**
     * Shares the static Helper.indent counter with other dumps, so the paired increment and
     * decrement keep the nesting depth balanced.
     */
    public void dump()
    {
    	Helper.indent++;
        Helper.print("XMLThreshold");
        Helper.print("min",m_a_min);
        Helper.print("max",m_a_max);
        Helper.print("title",m_a_title);
        Helper.print("type",m_a_type);
        Helper.print("visible",m_a_visible);
            Helper.println("XMLThreshold ");
        Helper.indent--;
    }

    /**
     * Only title is optional. type, visible, min and max are always written, so a threshold read
     * without them gains explicit 0, false, 0.0 and 0.0 on the next write.
     */
    public void marshall2( XmlWriter writer  )  throws XmlException
    {
        if( m_a_title!=null )
        writer.attribute(null,"title",m_a_title);
        writer.attribute(null,"type",m_a_type);
        writer.attribute(null,"visible",m_a_visible);
        writer.attribute("http://www.w3.org/2001/XMLSchema-instance","type","Threshold");
        writer.attribute(null,"min",m_a_min);
        writer.attribute(null,"max",m_a_max);
        for( int cntDataContainerRef = 0; cntDataContainerRef < m_list_dataContainerRef.size();cntDataContainerRef++ ) 
        {
            writer.startElement("dataContainerRef");
            ((XMLDataContainerRef)m_list_dataContainerRef.get(cntDataContainerRef)).marshall2(writer);
            writer.endElement("dataContainerRef");
        }

        if( m_clientInfoHolder!=null )
        {
            writer.startElement("clientInfoHolder");
            m_clientInfoHolder.marshall2(writer);
            writer.endElement("clientInfoHolder");
        }

    }

    /**
     * Compares title, type, visible, min and max only; data container refs and the client info
     * holder are not checked. The doubles use !=, so two NaN values count as different, while 0.0
     * equals -0.0.
     */
    public boolean equals(Object o)
    {
      XMLThreshold xmlThreshold = (XMLThreshold)o;
    // Title equality gates the other checks. A null title here against a non-null one gives false,
    // as do different titles.
    if( m_a_title == xmlThreshold.m_a_title || (m_a_title != null && m_a_title.equals(xmlThreshold.m_a_title)))
      {
    if( m_a_type != xmlThreshold.m_a_type)
      return false;
    if( m_a_visible != xmlThreshold.m_a_visible)
      return false;
    if( m_a_min != xmlThreshold.m_a_min)
      return false;
    if( m_a_max != xmlThreshold.m_a_max)
      return false;
      return true;
}
  
      return false;
    }
}
