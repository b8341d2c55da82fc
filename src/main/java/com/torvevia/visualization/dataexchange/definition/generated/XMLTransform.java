/*
 * Holds one transform entry as three attributes, read from and written to the element the
 * enclosing descriptor names transformStack. unmarshall copies the attributes, then skips every
 * event up to the closing tag without looking at child content, so nothing nested inside is kept.
 * marshall2 writes only attributes and leaves the element's start and end tags to the caller.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Generated class for XMLTransform
 **/
public class XMLTransform {

    /**
     * Both int fields read 0 when the attribute is absent; uniqueName stays null.
     */
    public XMLTransform()
    {
        m_a_transformType  = 0;
        m_a_transformMode  = 0;
    }

    public String m_a_uniqueName;
    public int m_a_transformType ;
    public int m_a_transformMode ;
    public void unmarshall( XmlReaderVersion version ) throws XmlException
    {
        processAttribute( version );
        // This loop neither calls manageNode nor builds children. It only advances until document
        // end or an end tag named Transform or transformStack.
        while( version.getXmlReader().next() != XmlEventType.END_DOCUMENT ) 
        {
            if( (version.getXmlReader().getEventType()== XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null && version.getXmlReader().getName().equals("Transform") ))
              break;            
            if( (version.getXmlReader().getEventType()== XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null && version.getXmlReader().getName().equals("transformStack") ))
                break;            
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
            // Names are joined as prefix:local, so a prefixed attribute matches none of the three
            // names and only reaches manageAttribute.
            attrName = (ns!= null?ns:"")+ ((ns!= null && localn!= null)?":":"")+(localn!= null?localn:"");
            Migrationdataexchangedef.instance().manageAttribute(this, version, attrName, version.getXmlReader().getAttributeValue(cntAttr));
            if( attrName.equals("uniqueName") )
            {
              m_a_uniqueName=version.getXmlReader().getAttributeValue(cntAttr) ;
            }
            else if( attrName.equals("transformType") )
            {
              // The Integer is unboxed into the int field; text such as abc, or an empty value,
              // throws NumberFormatException.
              m_a_transformType = new Integer(version.getXmlReader().getAttributeValue(cntAttr)) ;
            }
            else if( attrName.equals("transformMode") )
            {
              m_a_transformMode = new Integer(version.getXmlReader().getAttributeValue(cntAttr)) ;
            }
        }
    }

    public void dump()
    {
    	Helper.indent++;
        Helper.print("XMLTransform");
        Helper.print("uniqueName",m_a_uniqueName);
        Helper.print("transformType",m_a_transformType);
        Helper.print("transformMode",m_a_transformMode);
            Helper.println("XMLTransform ");
        Helper.indent--;
    }

    /**
     * uniqueName is skipped when null, but the two ints are always written, so an absent type
     * reads back as an explicit 0.
     */
    public void marshall2( XmlWriter writer  )  throws XmlException
    {
        if( m_a_uniqueName!=null )
        writer.attribute(null,"uniqueName",m_a_uniqueName);
        writer.attribute(null,"transformType",m_a_transformType);
        writer.attribute(null,"transformMode",m_a_transformMode);

    }

    /**
     * Compares the three attributes only. When the names match, any difference in type or mode
     * gives false; for example, type 1 against type 2 fails at the first int check. A null
     * argument throws instead of returning false.
     */
    public boolean equals(Object o)
    {
      XMLTransform xmlTransform = (XMLTransform)o;
    // If the names differ, the result is false. A null name on only one side also gives false,
    // and the cast throws for arguments of other types.
    if( m_a_uniqueName == xmlTransform.m_a_uniqueName || (m_a_uniqueName != null && m_a_uniqueName.equals(xmlTransform.m_a_uniqueName)))
      {
    if( m_a_transformType != xmlTransform.m_a_transformType)
      return false;
    if( m_a_transformMode != xmlTransform.m_a_transformMode)
      return false;
      return true;
}
  
      return false;
    }
}
