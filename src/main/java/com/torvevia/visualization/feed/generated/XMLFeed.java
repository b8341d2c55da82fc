/*
 * Models a Feed element: Id and DefId attributes, DataContainerRefId references and nested Feed
 * elements, so feeds form a tree of any depth. unmarshall stores the attributes, then dispatches
 * each child start tag to a new XMLDataContainerRef or XMLFeed. That child's own unmarshall
 * consumes the reader through the child's close tag before this loop resumes. Node and attribute
 * events are reported to MigrationDataFeeds along the way. marshall2 and equals recurse through
 * the same two lists.
 */
package com.torvevia.visualization.feed.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.feed.MigrationDataFeeds;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLFeed
{
	//Attribute: Id
	public String m_a_Id;
	//Attribute: DefId
	public String m_a_DefId;
	//Child: DataContainerRefId
	public ArrayList<XMLDataContainerRef> m_list_DataContainerRefId = new ArrayList<XMLDataContainerRef>();
	/**
	 * Nested Feed children; each is parsed by a recursive unmarshall on a fresh XMLFeed.
	 */
	public ArrayList<XMLFeed> m_list_Feed = new ArrayList<XMLFeed>();

	public void unmarshall(XmlReaderVersion readerVersion) throws XmlException
	{
		processAttribute(readerVersion);
		// A nested Feed's close tag never ends this loop. For <Feed><Feed/></Feed>, the inner
		// object stops on the inner close tag, and this loop's next() then reaches the outer close
		// tag and breaks.
		while (readerVersion.getXmlReader().next()!=com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT) {
			if (readerVersion.getXmlReader().getEventType()==
			com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT
			&& readerVersion.getXmlReader().getName()!=null
			&& readerVersion.getXmlReader().getName().equals("Feed")) break;
			String nodeName=readerVersion.getXmlReader().getName();
			// Receives the name of every event except this element's close tag, including events
			// for elements this class ignores.
			MigrationDataFeeds.instance().manageNode(this,readerVersion,nodeName);
			// DataContainerRefId elements become XMLDataContainerRef objects, whose loop accepts
			// that close tag. Each object is added to its list before being filled.
			if (nodeName.equals("DataContainerRefId")){XMLDataContainerRef subObject=new XMLDataContainerRef();m_list_DataContainerRefId.add(subObject);subObject.unmarshall(readerVersion);}
			else if (nodeName.equals("Feed")){XMLFeed subObject=new XMLFeed();m_list_Feed.add(subObject);subObject.unmarshall(readerVersion);}
		}
	}
	//Node: Feed
	public void processAttribute(XmlReaderVersion readerVersion) throws XmlException
	{
		for (int i=0;i<readerVersion.getXmlReader().getAttributeCount();i++)
		{
			String attributePrefix=readerVersion.getXmlReader().getAttributePrefix(i);
			String attributeName=readerVersion.getXmlReader().getAttributeName(i);
			// Prefix "a" with name "Id" gives "a:Id", which matches neither field; only the bare
			// names are stored.
			String fullAttributeName=(attributePrefix!=null ? attributePrefix:"")
			+(attributePrefix!=null && attributeName!=null ? ":":"")
			+(attributeName!=null ? attributeName:"");
			MigrationDataFeeds.instance().manageAttribute(this,readerVersion,fullAttributeName,readerVersion.getXmlReader().getAttributeValue(i));
			if (fullAttributeName.equals("Id"))	{ m_a_Id=readerVersion.getXmlReader().getAttributeValue(i);}
			else if (fullAttributeName.equals("DefId"))	{ m_a_DefId=readerVersion.getXmlReader().getAttributeValue(i);}
		}
	}
	//Attribute: Feed Id DefId 
	public void dump()
	{
		Helper.indent++;
		Helper.print("XMLFeed");
		Helper.print("Id",m_a_Id);
		Helper.print("DefId",m_a_DefId);
		// Container references print one level deeper through the shared Helper.indent.
		for (int i=0;i<m_list_DataContainerRefId.size();i++) ((XMLDataContainerRef)m_list_DataContainerRefId.get(i)).dump();
		Helper.println("XMLFeed ");
		Helper.indent--;
	}
	/**
	 * The caller opens and closes the Feed tag. This method writes the non-null attributes, then
	 * the references, then the nested feeds, each wrapped in its own start and end tags, recursing
	 * into every nested feed.
	 */
	public void marshall2(XmlWriter xmlWriter) throws XmlException
	{
		if (m_a_Id!=null)xmlWriter.attribute(null,"Id",m_a_Id);
		if (m_a_DefId!=null)xmlWriter.attribute(null,"DefId",m_a_DefId);
		for (int i=0;i<m_list_DataContainerRefId.size();i++) {
				xmlWriter.startElement("DataContainerRefId");
				((XMLDataContainerRef)m_list_DataContainerRefId.get(i)).marshall2(xmlWriter);
				xmlWriter.endElement("DataContainerRefId");
		}
		for (int i=0;i<m_list_Feed.size();i++) {
				xmlWriter.startElement("Feed");
				m_list_Feed.get(i).marshall2(xmlWriter);
				xmlWriter.endElement("Feed");
		}
	}

	/**
	 * Casts without a type check; lists compare equal only when they have the same size and equal
	 * elements in order.
	 */
	public boolean equals(Object object)
	{
		XMLFeed cmpObj=(XMLFeed)object;
		// Equal references, including two nulls, pass; otherwise a null or differing value returns
		// false.
		if (m_a_Id!=cmpObj.m_a_Id && (m_a_Id==null || !m_a_Id.equals(cmpObj.m_a_Id)))
			return false;
		if (m_a_DefId!=cmpObj.m_a_DefId && (m_a_DefId==null || !m_a_DefId.equals(cmpObj.m_a_DefId)))
			return false;
		if (m_list_DataContainerRefId.size()!=cmpObj.m_list_DataContainerRefId.size())
			return false;
		for (int i=0;i<m_list_DataContainerRefId.size();i++) {
			if (!m_list_DataContainerRefId.get(i).equals(cmpObj.m_list_DataContainerRefId.get(i)))
				return false;
		}
		if (m_list_Feed.size()!=cmpObj.m_list_Feed.size())
			return false;
		// Each element comparison calls this same equals, so whole nested subtrees are compared.
		for (int i=0;i<m_list_Feed.size();i++) {
			if (!m_list_Feed.get(i).equals(cmpObj.m_list_Feed.get(i)))
				return false;
		}
		return true;
	}
}
