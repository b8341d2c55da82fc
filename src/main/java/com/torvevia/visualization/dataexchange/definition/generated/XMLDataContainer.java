/*
 * Holds a data container's format, title and Id attributes and an optional client info holder,
 * read from and written to XML. unmarshall reads the attributes of the current start element, then
 * walks events until the closing DataContainer or dataContainer, handing each event to the
 * migration handler and reading any clientInfoHolder child. marshall2 writes the attributes, then
 * the child, so the caller must open the element first. equals compares all four members by
 * content.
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
* XMLDataContainer
*/
public class XMLDataContainer 
{
    //attribute
    public String /* String */ m_a_format;
    public String /* String */ m_a_title;
    public String m_a_Id;
    //node
    public XMLClientInfoHolder /* XMLClientInfoHolder */ m_clientInfoHolder = null;

    /**
    * Constructor XMLDataContainer()
    */
    public XMLDataContainer()
    {
        super();
    }
    public void unmarshall(XmlReaderVersion versionXml) throws XmlException
    {
    	
    	// Attributes belong to the current start element, so they must be read before next() moves
    	// past it.
    	processAttribute(versionXml); 
    	while (versionXml.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
        	if (((versionXml.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (versionXml.getXmlReader().getName() != null) && versionXml.getXmlReader().getName().equals("DataContainer")))  {
        		break;
        	}
        	if (((versionXml.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (versionXml.getXmlReader().getName() != null) && versionXml.getXmlReader().getName().equals("dataContainer")))  {
        		break;
        	}
    		String eltName = versionXml.getXmlReader().getName();
    		// Every event goes to the migration hook, including text events with a null name,
    		// which the check below then skips.
    		Migrationdataexchangedef.instance().manageNode(this, versionXml, eltName);
	 	       	if ((eltName) != null && (eltName.equals("clientInfoHolder"))) {
	 	       		{
	 	       			// A later clientInfoHolder element replaces an earlier one.
	 	       			m_clientInfoHolder = new XMLClientInfoHolder();
	 		       		m_clientInfoHolder.unmarshall(versionXml);
	 	       		}
	 	       	}
    	}
    }
    public void processAttribute(XmlReaderVersion versionXml)  
     throws XmlException
    {
    	for (int i =0; i < versionXml.getXmlReader().getAttributeCount(); i++) {
    		String prefix = versionXml.getXmlReader().getAttributePrefix(i);
    		String local = versionXml.getXmlReader().getAttributeName(i);
    		// Attribute names match case-sensitively, so "Id" is stored but "id" is ignored.
    		String attrName = ((prefix!= null)?prefix:"") + ((prefix!= null && local!= null)?":":"") + ((local != null)?local:"");
        	Migrationdataexchangedef.instance().manageAttribute(this, versionXml, attrName, versionXml.getXmlReader().getAttributeValue(i));
    		if (attrName.equals("format")) {
    			m_a_format = versionXml.getXmlReader().getAttributeValue(i);
    		}
    		else if (attrName.equals("title")) {
    			m_a_title = versionXml.getXmlReader().getAttributeValue(i);
    		}
    		else if (attrName.equals("Id")) {
    			m_a_Id = versionXml.getXmlReader().getAttributeValue(i);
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
        Helper.print("XMLDataContainer");
       	Helper.print("format",m_a_format);
       	Helper.print("title",m_a_title);
       	Helper.print("Id",m_a_Id);
          
       	// The nested holder dumps at its own indent level, inside this container's lines.
       	if (this.m_clientInfoHolder != null) {
       		this.m_clientInfoHolder.dump();
	   	}
	       	
       	Helper.println("XMLDataContainer ");
    	Helper.indent--;
    	
    }
    
    public void  marshall2(XmlWriter newXml) throws XmlException  {  
       
       	if (m_a_format != null) { 
       		newXml.attribute(null, "format", m_a_format);
       	}
       	if (m_a_title != null) { 
       		newXml.attribute(null, "title", m_a_title);
       	}
 		// Unlike format and title, Id is written without a null check.
 		newXml.attribute(null, "Id", m_a_Id);
       	
   		if (this.m_clientInfoHolder != null) {   
       		newXml.startElement("clientInfoHolder");
       		this.m_clientInfoHolder.marshall2(newXml);
       		newXml.endElement("clientInfoHolder");
        }



    }
    
    public boolean equals (Object o)
    {
		// Each string member is compared by text, and two nulls count as equal.
		XMLDataContainer xmlData=(XMLDataContainer)o;
		// Differing references need a text check; if this side is null and the other is not, the
		// containers differ.
		if (this.m_a_format != xmlData.m_a_format)
	{
			if (m_a_format == null || m_a_format.equals(xmlData.m_a_format) == false)
			{
				return(false);
			}
	}
	if (this.m_a_title != xmlData.m_a_title)
	{
	  if (m_a_title == null || m_a_title.equals(xmlData.m_a_title) == false)
	  {
	    return(false) ;
	  }
	}
	// The Id holders are compared by their text.
	if (this.m_a_Id != xmlData.m_a_Id)
	{
	  if (m_a_Id == null || m_a_Id.equals(xmlData.m_a_Id) == false)
	  {
	    return (false) ;
	  }
	}
	// Two missing client info holders match.
	if (this.m_clientInfoHolder != xmlData.m_clientInfoHolder && (this.m_clientInfoHolder == null || xmlData.m_clientInfoHolder == null || this.m_clientInfoHolder.equals(xmlData.m_clientInfoHolder) == false))
	{
	  return(false) ;
	}
	return true ;
	}

}
