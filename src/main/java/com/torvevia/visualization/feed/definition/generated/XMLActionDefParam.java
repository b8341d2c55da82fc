/*
 * Models a Param entry of an action definition, which holds only Name and Type attributes.
 * unmarshall stores the attributes, then discards events until a closing tag named ActionDefParam
 * or Param. It returns with the reader on that tag, so the parent's loop continues after it.
 * Content nested inside the element is skipped without reaching the manageNode hook.
 */
package com.torvevia.visualization.feed.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.feed.definition.MigrationDataFeedsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLActionDefParam {
	
	public String m_a_Name;
	public String m_a_Type;

	public void unmarshall(XmlReaderVersion version) throws XmlException {

		processAttribute(version);

		// If neither closing tag appears, this drains the reader to end of document, and the
		// parent's next() call follows from there.
		while(version.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
			
			if ((version.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null) && (version.getXmlReader().getName().equals("ActionDefParam"))) {
				break;
			} 
			
			// XMLActionDef builds this object for elements named Param, so this is the tag that
			// normally ends the loop.
			if ((version.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null) && (version.getXmlReader().getName().equals("Param"))) {
				break;
			} 
			
			continue;
		}
	} 

	public void processAttribute(XmlReaderVersion version) throws XmlException { 
 		String attPrefix;
		String attLocalName;
		String attName;
		   
		for(int i=0; i < version.getXmlReader().getAttributeCount();i++) {

			attPrefix = version.getXmlReader().getAttributePrefix(i);
			attLocalName = version.getXmlReader().getAttributeName(i);
			attName =   (attPrefix != null ? attPrefix : "") + 
						((attPrefix != null && attLocalName != null) ? ":":"") + 
						(attLocalName != null ? attLocalName : "");
						
			// The hook receives every attribute, including ones not stored here.
			MigrationDataFeedsDefinition.instance().manageAttribute(this,version,attName,version.getXmlReader().getAttributeValue(i));

			 if(attName.equals("Name")) {	
				m_a_Name = version.getXmlReader().getAttributeValue(i);
			 } else
			 if(attName.equals("Type")) {
				m_a_Type = version.getXmlReader().getAttributeValue(i);
			 } else
									
			continue;
		}
	} 

	public void dump() {
		
		Helper.indent++;
		Helper.print("XMLActionDefParam");
		Helper.print("Name" , m_a_Name);
		Helper.print("Type" , m_a_Type);
		Helper.println("XMLActionDefParam ");
		Helper.indent--;
	}

	/**
	 * Only non-null attributes are written. The caller opens and closes the Param element around
	 * this call.
	 */
	public void marshall2(XmlWriter xmlw) throws XmlException {

		if(m_a_Name != null) {
			xmlw.attribute(null,"Name",m_a_Name);
		}
		
		if(m_a_Type != null) {
			xmlw.attribute(null,"Type",m_a_Type);
		}
	}
	
	/**
	 * Two nulls count as equal; a null against a value does not.
	 */
	public boolean equals(Object obj) {
		XMLActionDefParam compObj = (XMLActionDefParam) obj;
		
		if ((m_a_Name != compObj.m_a_Name) && (m_a_Name == null || !m_a_Name.equals(compObj.m_a_Name)))
			return false;
		
		if ((m_a_Type != compObj.m_a_Type) && (m_a_Type == null || !m_a_Type.equals(compObj.m_a_Type)))
			return false;
		
		return true;
	}
	
}
