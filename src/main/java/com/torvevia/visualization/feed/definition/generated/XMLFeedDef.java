package com.torvevia.visualization.feed.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.feed.definition.MigrationDataFeedsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

/**
 * A FeedDef: identifying attributes, a required-on-write Count, and optional SerieMode and
 * FeedDefDetail children.
 */
public class XMLFeedDef {
	
	public String m_a_Id;
	public String m_a_Name;
	public String m_a_DesignViewPlacementID;
	/**
	 * Stays 0 when the attribute is absent; 0 is also written back then.
	 */
	public int m_a_Count = 0;
	public XMLFeedDefSerieModeType m_SerieMode = null;
	public XMLFeedDefDetail m_FeedDefDetail = null;
	public String m_a_Description;
	public XMLDesignViewPlacement m_a_DesignViewPlacement;
	public double m_a_min = 0;
	/**
	 * An absent max leaves the feed unbound.
	 */
	public double m_a_max = Double.POSITIVE_INFINITY;
	public ArrayList<XMLDataContainerDef> m_list_DataContainerDef = new ArrayList<XMLDataContainerDef>();
	public ArrayList<XMLFeedDef> m_list_FeedDef = new ArrayList<XMLFeedDef>();

	public void unmarshall(XmlReaderVersion version) throws XmlException {

		processAttribute(version);

		while(version.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
			
			if ((version.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (version.getXmlReader().getName() != null) && (version.getXmlReader().getName().equals("FeedDef"))) {
				break;
			} 
			String sName = version.getXmlReader().getName();
			MigrationDataFeedsDefinition.instance().manageNode(this,version,sName);			
			
			// Events without a name, such as text, are skipped here instead of throwing.
			if ((sName != null) && (sName.equals("SerieMode"))) {
				 // A repeated SerieMode replaces the earlier one; only the last is kept.
				 m_SerieMode = new XMLFeedDefSerieModeType();				
				 m_SerieMode.unmarshall(version);
				 continue;
			}
			if ((sName != null) && (sName.equals("FeedDefDetail"))) {
				 // Likewise only the last FeedDefDetail is kept.
				 m_FeedDefDetail = new XMLFeedDefDetail();				
				 m_FeedDefDetail.unmarshall(version);
			}
			if ((sName != null) && (sName.equals("DataContainerDef"))) {
				XMLDataContainerDef dcDef = new XMLDataContainerDef();
				m_list_DataContainerDef.add(dcDef);
				dcDef.unmarshall(version.getXmlReader(), "DataContainerDef");
			}
			if ((sName != null) && (sName.equals("FeedDef"))) {
				XMLFeedDef nested = new XMLFeedDef();
				m_list_FeedDef.add(nested);
				nested.unmarshall(version);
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
			 if(attName.equals("Name")) {
				m_a_Name = version.getXmlReader().getAttributeValue(i);
			 } else
			 if(attName.equals("DesignViewPlacementID")) {
				m_a_DesignViewPlacementID = version.getXmlReader().getAttributeValue(i);
			 } else
			 if(attName.equals("Description")) {
				m_a_Description = version.getXmlReader().getAttributeValue(i);
			 } else
			 if(attName.equals("DesignViewPlacement")) {
				// An unrecognised value is dropped, since set returns false and leaves the
				// XMLDesignViewPlacement holding -1.
				m_a_DesignViewPlacement = new XMLDesignViewPlacement();
				if(!m_a_DesignViewPlacement.set(version.getXmlReader().getAttributeValue(i))) {
					m_a_DesignViewPlacement = null;
				}
			 } else
			 if(attName.equals("min")) {
				m_a_min = Double.parseDouble(version.getXmlReader().getAttributeValue(i));
			 } else
			 if(attName.equals("max")) {
				m_a_max = Double.parseDouble(version.getXmlReader().getAttributeValue(i));
			 } else
			 if(attName.equals("Count")) {
				// Non-numeric or missing text throws NumberFormatException, aborting the parse.
				m_a_Count = new Integer(version.getXmlReader().getAttributeValue(i));
			 } else
									
			continue;
		}
	} 

	public void dump() {
		
		Helper.indent++;
		Helper.print("XMLFeedDef");
		Helper.print("Id" , m_a_Id);
		Helper.print("Name" , m_a_Name);
		Helper.print("DesignViewPlacementID" , m_a_DesignViewPlacementID);
		Helper.print("Count" , m_a_Count); 
		if(m_SerieMode != null) {
			(m_SerieMode).dump();
		}
		if(m_FeedDefDetail != null) {
			(m_FeedDefDetail).dump();
		}
		Helper.println("XMLFeedDef ");
		Helper.indent--;
	}

	public void marshall2(XmlWriter xmlw) throws XmlException {

		if(m_a_Id != null) {
			xmlw.attribute(null,"Id",m_a_Id);
		}
		
		if(m_a_Name != null) {
			xmlw.attribute(null,"Name",m_a_Name);
		}
		
		if(m_a_DesignViewPlacementID != null) {
			xmlw.attribute(null,"DesignViewPlacementID",m_a_DesignViewPlacementID);
		}
		
		if(m_a_Description != null) {
			xmlw.attribute(null,"Description",m_a_Description);
		}
		if(m_a_DesignViewPlacement != null) {
			xmlw.attribute(null,"DesignViewPlacement",m_a_DesignViewPlacement.toString());
		}
		xmlw.attribute(null,"min",m_a_min);
		xmlw.attribute(null,"max",m_a_max);

		// Count is always written, unlike the string attributes.
		xmlw.attribute(null,"Count",m_a_Count);
		
		if(m_SerieMode != null) {
			xmlw.startElement("SerieMode");
			m_SerieMode.marshall2(xmlw);
			xmlw.endElement("SerieMode");
		}
		
		if(m_FeedDefDetail != null) {
			xmlw.startElement("FeedDefDetail");
			m_FeedDefDetail.marshall2(xmlw);
			xmlw.endElement("FeedDefDetail");
		}
		for (int i = 0; i < m_list_DataContainerDef.size(); i++) {
			xmlw.startElement("DataContainerDef");
			m_list_DataContainerDef.get(i).marshall2(xmlw);
			xmlw.endElement("DataContainerDef");
		}
		for (int i = 0; i < m_list_FeedDef.size(); i++) {
			xmlw.startElement("FeedDef");
			m_list_FeedDef.get(i).marshall2(xmlw);
			xmlw.endElement("FeedDef");
		}
		
	}
	
	/**
	 * Child objects compare by identity first, then by equals; both null counts as equal.
	 */
	public boolean equals(Object obj) {
		XMLFeedDef compObj = (XMLFeedDef) obj;
		
		if ((m_a_Id != compObj.m_a_Id) && (m_a_Id == null || !m_a_Id.equals(compObj.m_a_Id)))
			return false;
		
		if ((m_a_Name != compObj.m_a_Name) && (m_a_Name == null || !m_a_Name.equals(compObj.m_a_Name)))
			return false;
		
		if ((m_a_DesignViewPlacementID != compObj.m_a_DesignViewPlacementID) && (m_a_DesignViewPlacementID == null || !m_a_DesignViewPlacementID.equals(compObj.m_a_DesignViewPlacementID)))
			return false;
		
		if (m_a_Count != compObj.m_a_Count)
			return false;
		
		if((m_SerieMode != compObj.m_SerieMode) && (m_SerieMode == null || !m_SerieMode.equals(compObj.m_SerieMode)))
			return false;
		
		if((m_FeedDefDetail != compObj.m_FeedDefDetail) && (m_FeedDefDetail == null || !m_FeedDefDetail.equals(compObj.m_FeedDefDetail)))
			return false;
				
		return true;
	}
	
}
