/*
 * Reads and writes a color highlighter element, which holds a palette index, title, type and
 * visible attributes, plus a list of pattern strings, data container references and an optional
 * client info holder. unmarshall first reads the attributes of the current start element, then
 * walks events until one of four closing names, passing every event to the migration handler
 * before it dispatches on child elements. marshall2 writes all attributes before any child, so it
 * must run right after the caller opens the element. equals compares the attributes and pattern
 * strings but not the references or the client info holder.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

/**
* XMLColorHighlighter
*/
public class XMLColorHighlighter extends XMLGraphDataInfo
{
    //attribute
    public int m_a_paletteIndex  = 0;
    //node
    public ArrayList<String> m_list_patternValue;
    
    /**
    * Constructor XMLColorHighlighter()
    */
    public XMLColorHighlighter()
    {
        super();
        // These defaults stay in place when the element has no type or visible attribute.
        m_a_type = 0;
        m_a_visible = (false);
        // The list starts empty rather than null, so dump, marshall2 and equals can iterate it at
        // once.
        m_list_patternValue = new ArrayList<String>();
        
        
    }
    
    public void unmarshall(XmlReaderVersion versionXml)
    throws XmlException
    {
    	
    	// Attributes belong to the start element the reader sits on now, so they must be read
    	// before the first next() moves past it.
    	processAttribute(versionXml);
        while (versionXml.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
        	if (((versionXml.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (versionXml.getXmlReader().getName() != null) && versionXml.getXmlReader().getName().equals("ColorHighlighter")))  {
        		break;
        	}
        	if (((versionXml.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (versionXml.getXmlReader().getName() != null) && versionXml.getXmlReader().getName().equals("colorHighlighter")))  {
        		break;
        	}
        	// The GraphDataInfo forms end the loop as well, so the element also parses when it
        	// appears under its base-class tag.
        	if (((versionXml.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (versionXml.getXmlReader().getName() != null) && versionXml.getXmlReader().getName().equals("GraphDataInfo")))  {
        		break;
        	}
        	if (((versionXml.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (versionXml.getXmlReader().getName() != null) && versionXml.getXmlReader().getName().equals("graphDataInfo")))  {
        		break;
        	}
    		String eltName = versionXml.getXmlReader().getName();
    		// The migration hook sees every event before dispatch, including text events, whose
    		// name may be null.
    		Migrationdataexchangedef.instance().manageNode(this, versionXml, eltName);
	    	if (versionXml.getXmlReader().getEventType() == XmlEventType.START_ELEMENT) {
		    	if (eltName.equals("patternValue")) {
		    		String str;
					// Steps one event to reach the text; an empty <patternValue/> has no text
					// event, so nothing is added.
					versionXml.getXmlReader().next();
		    		if (versionXml.getXmlReader().getEventType() == XmlEventType.TEXT) {
		    			str =  versionXml.getXmlReader().getText();
			    		m_list_patternValue.add(str);	    			
		    		}
	    		}
	    		else if (eltName.equals("dataContainerRef")) {
	    			XMLDataContainerRef newobj=new XMLDataContainerRef();
	    			// Each child is added before it reads itself, and it consumes events up to its
	    			// own closing tag.
	    			m_list_dataContainerRef.add(newobj);
	    			newobj.unmarshall(versionXml);
	    		} 
	 	       	else if ((eltName) != null && (eltName.equals("clientInfoHolder"))) {
	 	       		{
	 	       			// A later clientInfoHolder element replaces an earlier one.
	 	       			m_clientInfoHolder = new XMLClientInfoHolder();
	 		       		m_clientInfoHolder.unmarshall(versionXml);
	 	       		}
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
    		// Builds the qualified name, so prefix "xsi" with local "type" gives "xsi:type", which
    		// does not match the plain "type" branch below.
    		String attrName = ((prefix!= null)?prefix:"") + ((prefix!= null && local!= null)?":":"")+ ((local != null)?local:"");
        	Migrationdataexchangedef.instance().manageAttribute(this, versionXml, attrName, versionXml.getXmlReader().getAttributeValue(i));
    		if (attrName.equals("paletteIndex")) {
    			// The value must be integer text: "3" gives 3, and non-numeric text throws
    			// NumberFormatException.
    			m_a_paletteIndex = (new Integer(versionXml.getXmlReader().getAttributeValue(i))).intValue();
    		}
    		else if (attrName.equals("title")) {
    			m_a_title = versionXml.getXmlReader().getAttributeValue(i);
    		}
    		else if (attrName.equals("type")) {
    			m_a_type = (new Integer(versionXml.getXmlReader().getAttributeValue(i))).intValue();
    		}
    		else if (attrName.equals("visible")) {
    			// Only "true", in any letter case, gives true; any other text gives false.
    			m_a_visible = (new Boolean(versionXml.getXmlReader().getAttributeValue(i))).booleanValue();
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
        Helper.print("XMLColorHighlighter");
       	Helper.print("paletteIndex",m_a_paletteIndex);
       	Helper.print("title",m_a_title);
       	Helper.print("type",m_a_type);
       	Helper.print("visible",m_a_visible);
        
    	XMLColorHighlighter xmlNode = this; 
        
       	for (int i =0; i <  xmlNode.m_list_patternValue.size(); i ++) {
       		Helper.print("patternValue",xmlNode.m_list_patternValue.toString());
       		
       	}
    	          
       	Helper.println("XMLColorHighlighter ");
    	Helper.indent--;

    }
    
    public void  marshall2(XmlWriter newXml) throws XmlException  {  
        
        // Only the title is optional; type, visible and paletteIndex are always written.
        if (m_a_title != null) {
            newXml.attribute(null, "title", m_a_title);
        }
        newXml.attribute(null, "type", m_a_type);
        newXml.attribute(null, "visible", m_a_visible);
	    // Records the subtype name as an XML Schema instance type, so a reader can tell this
	    // element from plain graph data info.
	    newXml.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "ColorHighlighter");

        newXml.attribute(null, "paletteIndex", m_a_paletteIndex);
        
    	XMLColorHighlighter xmlNode = this; 
        
       	// Pattern values are written one element each, in list order, which is the order equals
       	// compares.
       	for (int i =0; i <  xmlNode.m_list_patternValue.size(); i ++) {    
       		newXml.startElement("patternValue");
            newXml.text((xmlNode.m_list_patternValue.get(i)).toString());
    		newXml.endElement("patternValue");
    		        	
       	}
       	for (int i =0; i <  xmlNode.m_list_dataContainerRef.size(); i ++) {    
       		newXml.startElement("dataContainerRef");
       		((XMLDataContainerRef)xmlNode.m_list_dataContainerRef.get(i)).marshall2(newXml);
    		newXml.endElement("dataContainerRef");
       	}
       	
       	if (xmlNode.m_clientInfoHolder != null) {
   			newXml.startElement("clientInfoHolder");
   			xmlNode.m_clientInfoHolder.marshall2(newXml);
   			newXml.endElement("clientInfoHolder");
       	}       	


    }
    
     public boolean equals (Object o)
     {
		// Compares title, type, visible, palette index and pattern values only.
		XMLColorHighlighter xmlColor=(XMLColorHighlighter)o;
		// The reference check lets two null titles match; a null title here against a non-null one
		// fails at the null test.
		if (this.m_a_title != xmlColor.m_a_title)
		{
			if (m_a_title == null || m_a_title.equals(xmlColor.m_a_title) == false)
			{
				return(false);
			}
		}
		if (this.m_a_type != xmlColor.m_a_type)
		{
		  return (false) ;
		}
		if (this.m_a_visible != xmlColor.m_a_visible)
		{
		  return (false) ;
		}
		if (this.m_a_paletteIndex != xmlColor.m_a_paletteIndex)
		{
		  return (false) ;
		}
		
		// Pattern values are compared by position; lists of different sizes are not equal.
		if (this.m_list_patternValue.size() != xmlColor.m_list_patternValue.size())
		{
		  return (false) ;
		}
		for (int i =  0;i < this.m_list_patternValue.size(); i++)
		{
		  if (this.m_list_patternValue.get(i).equals (xmlColor.m_list_patternValue.get(i)) == false)
		  return(false);
		}
		return true ;
	}

}
