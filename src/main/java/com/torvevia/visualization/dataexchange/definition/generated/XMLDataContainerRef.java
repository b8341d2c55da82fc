/*
 * Reads and writes a reference to a data container by its dataContainerId attribute. unmarshall
 * reads the attributes of the current start element, then passes over every event up to the
 * closing DataContainerRef or dataContainerRef. marshall2 writes the single attribute, and equals
 * compares the ids by text. The reader-based unmarshall wraps a bare reader so that it takes the
 * same path.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
* XMLDataContainerRef
*/
public class XMLDataContainerRef
{
    //attribute
    public String m_a_dataContainerId;

    /**
    * Constructor XMLDataContainerRef()
    */
    public XMLDataContainerRef()
    {
        super();
    }
    
    public void unmarshall(XmlReaderVersion versionXml) throws XmlException
    {
     
     // Must run before next(), while the reader still sits on this element's start tag.
     processAttribute(versionXml);
        // skip everything up to the closing tag
        while (versionXml.getXmlReader().next() != XmlEventType.END_DOCUMENT ) {
        // Children and text inside the element are dropped, and unlike in the sibling classes they
        // never reach the migration hook.
        if (((versionXml.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (versionXml.getXmlReader().getName() != null) && versionXml.getXmlReader().getName().equals("DataContainerRef")))  {
            break;
        }
        if (((versionXml.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (versionXml.getXmlReader().getName() != null) && versionXml.getXmlReader().getName().equals("dataContainerRef")))  {
            break;
        }

        }
    }
    public void processAttribute(XmlReaderVersion versionXml)  
     throws XmlException
    {
        for (int i =0; i < versionXml.getXmlReader().getAttributeCount(); i++) {
            String prefix = versionXml.getXmlReader().getAttributePrefix(i);
            String local = versionXml.getXmlReader().getAttributeName(i);
            String attrName = ((prefix!= null)?prefix:"") + ((prefix!= null && local!= null)?":":"") + ((local != null)?local:"");
            // Every attribute still goes to the migration hook, even names other than
            // dataContainerId.
            Migrationdataexchangedef.instance().manageAttribute(this, versionXml, attrName, versionXml.getXmlReader().getAttributeValue(i));
            if (attrName.equals("dataContainerId")) {
                m_a_dataContainerId = versionXml.getXmlReader().getAttributeValue(i);
            }
        }
    }

    /**
     * dump 
     * dump the content of the object
     */                            
    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLDataContainerRef");
        Helper.print("dataContainerId",m_a_dataContainerId);
          
        Helper.println("XMLDataContainerRef ");
        Helper.indent--;
        
    }
    
    public void  marshall2(XmlWriter newXml) throws XmlException  {  
        
        // Written without a null check, so an id that was never read is passed on as null.
        newXml.attribute(null, "dataContainerId", m_a_dataContainerId);
        
        
    }
    
    /**
     * The ids are compared by their text.
     */
    public boolean equals (Object o)
    {
     XMLDataContainerRef xmlDataRef =(XMLDataContainerRef )o;
     // Two null ids match; a null id against "a", or "a" against "b", returns false.
     if (this.m_a_dataContainerId == null ? xmlDataRef.m_a_dataContainerId != null : !this.m_a_dataContainerId.equals(xmlDataRef.m_a_dataContainerId))
     {
       return (false) ;
     }
     return true ;
    }

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// Wraps the reader with null for the other two arguments.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
	}
}
