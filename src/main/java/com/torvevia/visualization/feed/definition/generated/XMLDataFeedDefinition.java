/*
 * Models a DataFeedDefinition element: an Id, a supportsMultipleDatasets flag, and three child
 * lists (FeedDefGroup, ActionDef, FeedDef). unmarshall stores the attributes, then sends each
 * child start tag to a new object of the matching class. That object reads up to its own closing
 * tag before this loop continues, until the closing DataFeedDefinition tag. marshall2 writes all
 * FeedDef entries, then all FeedDefGroup entries, then all ActionDef entries. A read-write round
 * trip therefore keeps order within each list but not the interleaving between kinds.
 */
package com.torvevia.visualization.feed.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.feed.definition.MigrationDataFeedsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLDataFeedDefinition {
	
	public String m_a_Id;
	/**
	 * Stays false when the attribute is absent.
	 */
	public boolean m_a_supportsMultipleDatasets = false;
	public ArrayList<XMLFeedDefGroup> m_list_FeedDefGroup = new ArrayList<XMLFeedDefGroup>();
	public ArrayList<XMLActionDef> m_list_ActionDef = new ArrayList<XMLActionDef>();
	public ArrayList<XMLFeedDef> m_list_FeedDef = new ArrayList<XMLFeedDef>();

	public void unmarshall(XmlReaderVersion version) throws XmlException {

		processAttribute(version);

		while(version.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
			
			if ((version.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null) && (version.getXmlReader().getName().equals("DataFeedDefinition"))) {
				break;
			} 
			String sName = version.getXmlReader().getName();
			// Runs for every event, including text and closing tags, before the name tests.
			MigrationDataFeedsDefinition.instance().manageNode(this,version,sName);			
			
			if ("FeedDefGroup".equals(sName)) {
				 XMLFeedDefGroup create = new XMLFeedDefGroup();
				 m_list_FeedDefGroup.add(create);				
				 create.unmarshall(version);
				 // The continue skips the later tests; since the names differ, the two blocks
				 // below give the same result without one.
				 continue;
			}
			if ("ActionDef".equals(sName)) {
				 XMLActionDef create = new XMLActionDef();
				 m_list_ActionDef.add(create);				
				 create.unmarshall(version);
			}
			if ("FeedDef".equals(sName)) {
				 XMLFeedDef create = new XMLFeedDef();
				 m_list_FeedDef.add(create);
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

			 if(attName.equals("Id")) {	
				m_a_Id = version.getXmlReader().getAttributeValue(i);
			 } else
			 if(attName.equals("supportsMultipleDatasets")) {
				// Boolean(String) is true only for "true" in any letter case, so "yes" or "1" give
				// false. The result is unboxed into the primitive field.
				m_a_supportsMultipleDatasets = new Boolean(version.getXmlReader().getAttributeValue(i));
			 } else
									
			continue;
		}
	} 

	public void dump() {
		
		Helper.indent++;
		Helper.print("XMLDataFeedDefinition");
		Helper.print("Id" , m_a_Id);
		Helper.print("supportsMultipleDatasets" , m_a_supportsMultipleDatasets);
		
		for(int i=0; i < m_list_FeedDefGroup.size(); i++) {
			((XMLFeedDefGroup)m_list_FeedDefGroup.get(i)).dump();
		}
		// The dump prints groups and action definitions; FeedDef entries are not printed.
		for(int i=0; i < m_list_ActionDef.size(); i++) {
			((XMLActionDef)m_list_ActionDef.get(i)).dump();
		}
		Helper.println("XMLDataFeedDefinition ");
		Helper.indent--;
	}

	/**
	 * The caller must open and close the DataFeedDefinition element around this call. A null Id is
	 * left out.
	 */
	public void marshall2(XmlWriter xmlw) throws XmlException {

		if(m_a_Id != null) {
			xmlw.attribute(null,"Id",m_a_Id);
		}
		
		// Always written, so input without the attribute comes back out as
		// supportsMultipleDatasets="false".
		xmlw.attribute(null,"supportsMultipleDatasets",m_a_supportsMultipleDatasets);
		
		for(int i=0; i < m_list_FeedDef.size(); i++) {
			xmlw.startElement("FeedDef");
			m_list_FeedDef.get(i).marshall2(xmlw);
			xmlw.endElement("FeedDef");
		}
		
		for(int i=0; i < m_list_FeedDefGroup.size(); i++) {
			xmlw.startElement("FeedDefGroup");
			((XMLFeedDefGroup)m_list_FeedDefGroup.get(i)).marshall2(xmlw);
			xmlw.endElement("FeedDefGroup");
		}
		for(int i=0; i < m_list_ActionDef.size(); i++) {
			xmlw.startElement("ActionDef");
			((XMLActionDef)m_list_ActionDef.get(i)).marshall2(xmlw);
			xmlw.endElement("ActionDef");
		}
	}
	
	/**
	 * All three lists must match in size and pairwise in order, and the flag must be equal.
	 */
	public boolean equals(Object obj) {
		XMLDataFeedDefinition compObj = (XMLDataFeedDefinition) obj;
		
		if ((m_a_Id != compObj.m_a_Id) && (m_a_Id == null || !m_a_Id.equals(compObj.m_a_Id)))
			return false;
		
		if (m_a_supportsMultipleDatasets != compObj.m_a_supportsMultipleDatasets)
			return false;
		
		if (m_list_FeedDefGroup.size() != compObj.m_list_FeedDefGroup.size())
			return false;
		
		for(int i=0; i < m_list_FeedDefGroup.size(); i++) {
			if(!m_list_FeedDefGroup.get(i).equals(compObj.m_list_FeedDefGroup.get(i)))
				return false;
		}
		
		if (m_list_ActionDef.size() != compObj.m_list_ActionDef.size())
			return false;
		
		for(int i=0; i < m_list_ActionDef.size(); i++) {
			if(!m_list_ActionDef.get(i).equals(compObj.m_list_ActionDef.get(i)))
				return false;
		}
		
		if (m_list_FeedDef.size() != compObj.m_list_FeedDef.size())
			return false;
		
		for(int i=0; i < m_list_FeedDef.size(); i++) {
			if(!m_list_FeedDef.get(i).equals(compObj.m_list_FeedDef.get(i)))
				return false;
		}
		
		return true;
	}
	
}
