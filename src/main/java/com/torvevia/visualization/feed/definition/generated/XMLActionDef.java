/*
 * Models an ActionDef element: Id and Name attributes plus an ordered list of Param children.
 * unmarshall reads the attributes first. It then pulls reader events until the closing ActionDef
 * tag, reports each event name to the MigrationDataFeedsDefinition hook, and hands each Param to a
 * new XMLActionDefParam. marshall2 writes the attributes and the Param elements back out, and
 * equals compares the two attributes and the params in order.
 */
package com.torvevia.visualization.feed.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.feed.definition.MigrationDataFeedsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLActionDef {
	
	public String m_a_Id;
	public String m_a_Name;
	public ArrayList<XMLActionDefParam> m_list_Param = new ArrayList<XMLActionDefParam>();

	public void unmarshall(XmlReaderVersion version) throws XmlException {

		processAttribute(version);

		// The loop stops at the closing ActionDef tag or at end of document. On input cut short it
		// therefore returns without error, keeping whatever was read so far.
		while(version.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
			
			if ((version.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null) && (version.getXmlReader().getName().equals("ActionDef"))) {
				break;
			} 
			String sName = version.getXmlReader().getName();
			// The hook runs for every event, including text and closing tags, before the Param
			// test.
			MigrationDataFeedsDefinition.instance().manageNode(this,version,sName);			
			
			// An event without a name leaves sName null and matches no child, as in XMLFeedDef.
			if ("Param".equals(sName)) {
				 XMLActionDefParam create = new XMLActionDefParam();
				 // The child is added before it reads, so list order follows document order. The
				 // child consumes events up to its own closing Param tag, so this loop resumes
				 // after that tag.
				 m_list_Param.add(create);				
				 create.unmarshall(version);
			}
		}
	} 

	public void processAttribute(XmlReaderVersion version) throws XmlException { 
 		String attPrefix;
		String attLocalName;
		String attName;
		   
		// Example: prefix "xsi" with local "type" gives "xsi:type". A null prefix with local "Id"
		// gives "Id".
		for(int i=0; i < version.getXmlReader().getAttributeCount();i++) {

			attPrefix = version.getXmlReader().getAttributePrefix(i);
			attLocalName = version.getXmlReader().getAttributeName(i);
			attName =   (attPrefix != null ? attPrefix : "") + 
						((attPrefix != null && attLocalName != null) ? ":":"") + 
						(attLocalName != null ? attLocalName : "");
						
			// The hook sees every attribute; names other than Id and Name reach only the hook and
			// are not stored.
			MigrationDataFeedsDefinition.instance().manageAttribute(this,version,attName,version.getXmlReader().getAttributeValue(i));

			 if(attName.equals("Id")) {	
				m_a_Id = version.getXmlReader().getAttributeValue(i);
			 } else
			 if(attName.equals("Name")) {
				m_a_Name = version.getXmlReader().getAttributeValue(i);
			 } else
									
			continue;
		}
	} 

	public void dump() {
		
		// Helper.indent is a static shared across all dump methods. Each dump raises it on entry
		// and lowers it on exit, so nested Param dumps print one level deeper.
		Helper.indent++;
		Helper.print("XMLActionDef");
		Helper.print("Id" , m_a_Id);
		Helper.print("Name" , m_a_Name);
		
		for(int i=0; i < m_list_Param.size(); i++) {
			((XMLActionDefParam)m_list_Param.get(i)).dump();
		}
		Helper.println("XMLActionDef ");
		Helper.indent--;
	}

	/**
	 * Writes attributes and children only. The caller must start the ActionDef element before this
	 * call and end it afterwards. Null attributes are left out.
	 */
	public void marshall2(XmlWriter xmlw) throws XmlException {

		if(m_a_Id != null) {
			xmlw.attribute(null,"Id",m_a_Id);
		}
		
		if(m_a_Name != null) {
			xmlw.attribute(null,"Name",m_a_Name);
		}
		
		for(int i=0; i < m_list_Param.size(); i++) {
			xmlw.startElement("Param");
			((XMLActionDefParam)m_list_Param.get(i)).marshall2(xmlw);
			xmlw.endElement("Param");
		}
	}
	
	/**
	 * The strings are compared null-safely. For example, null against null passes the first test
	 * because the references are equal. Null against "a" fails because m_a_Id is null. The lists
	 * must match in size and element by element, in order.
	 */
	public boolean equals(Object obj) {
		XMLActionDef compObj = (XMLActionDef) obj;
		
		if ((m_a_Id != compObj.m_a_Id) && (m_a_Id == null || !m_a_Id.equals(compObj.m_a_Id)))
			return false;
		
		if ((m_a_Name != compObj.m_a_Name) && (m_a_Name == null || !m_a_Name.equals(compObj.m_a_Name)))
			return false;
		
		if (m_list_Param.size() != compObj.m_list_Param.size())
			return false;
		
		for(int i=0; i < m_list_Param.size(); i++) {
			if(!m_list_Param.get(i).equals(compObj.m_list_Param.get(i)))
				return false;
		}
		
		return true;
	}
	
}
