/*
 * Models a FeedGroup element: Id and DefId attributes and a list of Feed children in document
 * order. unmarshall stores the attributes through processAttribute, then creates an XMLFeed for
 * each Feed start tag and lets it read through its own close tag. Every attribute and every other
 * event name is passed to MigrationDataFeeds first. dump, marshall2 and equals walk the same Feed
 * list.
 */
package com.torvevia.visualization.feed.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.feed.MigrationDataFeeds;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLFeedGroup
{
	//Attribute: Id
	public String m_a_Id;
	//Attribute: DefId
	public String m_a_DefId;
	//Child: Feed
	public ArrayList<XMLFeed> m_list_Feed = new ArrayList<XMLFeed>();

	public void unmarshall(XmlReaderVersion readerVersion) throws XmlException
	{
		processAttribute(readerVersion);
		// Stops on the FeedGroup close tag or, without error, at END_DOCUMENT. Feed close tags
		// never reach this check, because each child's unmarshall stops on its own close tag.
		while (readerVersion.getXmlReader().next()!=com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT) {
			if (readerVersion.getXmlReader().getEventType()==
			com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT
			&& readerVersion.getXmlReader().getName()!=null
			&& readerVersion.getXmlReader().getName().equals("FeedGroup")) break;
			String nodeName=readerVersion.getXmlReader().getName();
			// Called with the event name before dispatch, so the hook also sees the names of
			// elements this class ignores.
			MigrationDataFeeds.instance().manageNode(this,readerVersion,nodeName);
			if (nodeName.equals("Feed")){XMLFeed subObject=new XMLFeed();m_list_Feed.add(subObject);subObject.unmarshall(readerVersion);}
		}
	}
	//Node: FeedGroup
	public void processAttribute(XmlReaderVersion readerVersion) throws XmlException
	{
		for (int i=0;i<readerVersion.getXmlReader().getAttributeCount();i++)
		{
			String attributePrefix=readerVersion.getXmlReader().getAttributePrefix(i);
			String attributeName=readerVersion.getXmlReader().getAttributeName(i);
			// A null prefix yields the bare name, so "Id" matches. Prefix "a" yields "a:Id", which
			// matches no field.
			String fullAttributeName=(attributePrefix!=null ? attributePrefix:"")
			+(attributePrefix!=null && attributeName!=null ? ":":"")
			+(attributeName!=null ? attributeName:"");
			MigrationDataFeeds.instance().manageAttribute(this,readerVersion,fullAttributeName,readerVersion.getXmlReader().getAttributeValue(i));
			if (fullAttributeName.equals("Id"))	{ m_a_Id=readerVersion.getXmlReader().getAttributeValue(i);}
			else if (fullAttributeName.equals("DefId"))	{ m_a_DefId=readerVersion.getXmlReader().getAttributeValue(i);}
		}
	}
	//Attribute: FeedGroup Id DefId 
	public void dump()
	{
		Helper.indent++;
		Helper.print("XMLFeedGroup");
		Helper.print("Id",m_a_Id);
		Helper.print("DefId",m_a_DefId);
		// Feeds print nested under this group because each dump raises the shared Helper.indent.
		for (int i=0;i<m_list_Feed.size();i++) ((XMLFeed)m_list_Feed.get(i)).dump();
		Helper.println("XMLFeedGroup ");
		Helper.indent--;
	}
	/**
	 * Writes into an element the caller has started. Null attributes are left out, and each Feed
	 * is wrapped in its own start and end tags.
	 */
	public void marshall2(XmlWriter xmlWriter) throws XmlException
	{
		if (m_a_Id!=null)xmlWriter.attribute(null,"Id",m_a_Id);
		if (m_a_DefId!=null)xmlWriter.attribute(null,"DefId",m_a_DefId);
		for (int i=0;i<m_list_Feed.size();i++) {
				xmlWriter.startElement("Feed");
				((XMLFeed)m_list_Feed.get(i)).marshall2(xmlWriter);
				xmlWriter.endElement("Feed");
		}
	}

	/**
	 * Feed lists compare equal only when they have the same size and equal elements in order.
	 */
	public boolean equals(Object object)
	{
		XMLFeedGroup cmpObj=(XMLFeedGroup)object;
		// Equal references, including two nulls, pass; a null against a value, or unequal values,
		// fail.
		if (m_a_Id!=cmpObj.m_a_Id && (m_a_Id==null || !m_a_Id.equals(cmpObj.m_a_Id)))
			return false;
		if (m_a_DefId!=cmpObj.m_a_DefId && (m_a_DefId==null || !m_a_DefId.equals(cmpObj.m_a_DefId)))
			return false;
		if (m_list_Feed.size()!=cmpObj.m_list_Feed.size())
			return false;
		// Each XMLFeed.equals recurses into that feed's own nested lists.
		for (int i=0;i<m_list_Feed.size();i++) {
			if (!m_list_Feed.get(i).equals(cmpObj.m_list_Feed.get(i)))
				return false;
		}
		return true;
	}
}
