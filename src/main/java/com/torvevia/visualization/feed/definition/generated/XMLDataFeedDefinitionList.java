/*
 * Models the root DataFeedDefinitionList element: xsi:schemaLocation and version attributes plus
 * DataFeedDefinition children. The two-argument unmarshall wraps a plain XmlReader in an
 * XmlReaderVersion with two null extra arguments and runs the same read. That read stores the
 * attributes, then builds one XMLDataFeedDefinition per DataFeedDefinition tag until the closing
 * root tag or end of document. marshall2 writes the attributes, with schemaLocation in the XML
 * Schema instance namespace, followed by the children.
 */
package com.torvevia.visualization.feed.definition.generated;

import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.feed.definition.MigrationDataFeedsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLDataFeedDefinitionList {
	
	/**
	 * Set only from an attribute whose prefix is literally "xsi". Matching compares the
	 * "prefix:local" string, not the namespace URI.
	 */
	public String m_a_schemaLocation;
	public String m_a_version;
	public ArrayList<XMLDataFeedDefinition> m_list_DataFeedDefinition = new ArrayList<XMLDataFeedDefinition>();

	public void unmarshall(XmlReaderVersion version) throws XmlException {

		processAttribute(version);

		// Events outside any DataFeedDefinition are passed to the hook and otherwise skipped.
		while(version.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
			
			if ((version.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null) && (version.getXmlReader().getName().equals("DataFeedDefinitionList"))) {
				break;
			} 
			String sName = version.getXmlReader().getName();
			MigrationDataFeedsDefinition.instance().manageNode(this,version,sName);			
			
			if ("DataFeedDefinition".equals(sName)) {
				 XMLDataFeedDefinition create = new XMLDataFeedDefinition();
				 m_list_DataFeedDefinition.add(create);				
				 // The child reads through its own closing DataFeedDefinition tag, so the next
				 // event seen here comes after it.
				 create.unmarshall(version);
			}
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
						
			MigrationDataFeedsDefinition.instance().manageAttribute(this,version,attName,version.getXmlReader().getAttributeValue(i));

			 // Example: an attribute with prefix "xsi" and local "schemaLocation" gives attName
			 // "xsi:schemaLocation" and matches. With no prefix it would give "schemaLocation" and
			 // only reach the hook.
			 if(attName.equals("xsi:schemaLocation")) {	
				m_a_schemaLocation = version.getXmlReader().getAttributeValue(i);
			 } else
			 if(attName.equals("version")) {
				m_a_version = version.getXmlReader().getAttributeValue(i);
			 } else
									
			continue;
		}
	} 

	public void dump() {
		
		Helper.indent++;
		Helper.print("XMLDataFeedDefinitionList");
		Helper.print("schemaLocation" , m_a_schemaLocation);
		Helper.print("version" , m_a_version);
		
		for(int i=0; i < m_list_DataFeedDefinition.size(); i++) {
			((XMLDataFeedDefinition)m_list_DataFeedDefinition.get(i)).dump();
		}
		Helper.println("XMLDataFeedDefinitionList ");
		Helper.indent--;
	}

	/**
	 * Only attributes and children are written. The caller opens and closes the
	 * DataFeedDefinitionList element. Null attributes are omitted.
	 */
	public void marshall2(XmlWriter xmlw) throws XmlException {

		if(m_a_schemaLocation != null) {
			// The attribute is passed by namespace URI rather than by prefix, so XmlWriter decides
			// which prefix appears in the output.
			xmlw.attribute("http://www.w3.org/2001/XMLSchema-instance","schemaLocation",m_a_schemaLocation);
		}
		
		if(m_a_version != null) {
			xmlw.attribute(null,"version",m_a_version);
		}
		
		for(int i=0; i < m_list_DataFeedDefinition.size(); i++) {
			xmlw.startElement("DataFeedDefinition");
			((XMLDataFeedDefinition)m_list_DataFeedDefinition.get(i)).marshall2(xmlw);
			xmlw.endElement("DataFeedDefinition");
		}
	}
	
	/**
	 * Attributes compare null-safely, and the definitions compare pairwise in document order.
	 */
	public boolean equals(Object obj) {
		XMLDataFeedDefinitionList compObj = (XMLDataFeedDefinitionList) obj;
		
		if ((m_a_schemaLocation != compObj.m_a_schemaLocation) && (m_a_schemaLocation == null || !m_a_schemaLocation.equals(compObj.m_a_schemaLocation)))
			return false;
		
		if ((m_a_version != compObj.m_a_version) && (m_a_version == null || !m_a_version.equals(compObj.m_a_version)))
			return false;
		
		if (m_list_DataFeedDefinition.size() != compObj.m_list_DataFeedDefinition.size())
			return false;
		
		for(int i=0; i < m_list_DataFeedDefinition.size(); i++) {
			if(!m_list_DataFeedDefinition.get(i).equals(compObj.m_list_DataFeedDefinition.get(i)))
				return false;
		}
		
		return true;
	}

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// The reader should already sit on the root start tag, since processAttribute reads that
		// event's attributes before the loop advances.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
	}
}
