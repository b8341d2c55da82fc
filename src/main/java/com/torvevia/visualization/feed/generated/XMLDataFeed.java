/*
 * Models the root DataFeed element: four attributes plus lists of FeedGroup, Action and Feed
 * children, each list kept in document order. unmarshall reads the attributes, then walks events
 * until the DataFeed close tag. Each child start tag goes to a new object whose own unmarshall
 * consumes the reader through that child's end tag. Node and attribute events are reported to
 * MigrationDataFeeds as they pass. marshall2 writes the tree back out, and equals compares it
 * field by field and element by element.
 */
package com.torvevia.visualization.feed.generated;

import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.feed.MigrationDataFeeds;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLDataFeed
{
	//Attribute: schemaLocation
	public String m_a_schemaLocation;
	//Attribute: version
	public String m_a_version;
	//Attribute: Id
	public String m_a_Id;
	//Attribute: DefId
	public String m_a_DefId;
	//Child: FeedGroup
	public ArrayList<XMLFeedGroup> m_list_FeedGroup = new ArrayList<XMLFeedGroup>();
	//Child: Action
	public ArrayList<XMLAction> m_list_Action = new ArrayList<XMLAction>();
	/**
	 * Feed children found directly under DataFeed; like the other lists, it is filled by
	 * unmarshall and written by marshall2.
	 */
	public ArrayList<XMLFeed> m_list_Feed = new ArrayList<XMLFeed>();

	public void unmarshall(XmlReaderVersion readerVersion) throws XmlException
	{
		processAttribute(readerVersion);
		// Ends on this element's close tag or, without error, at END_DOCUMENT, in which case the
		// object keeps whatever was read so far.
		while (readerVersion.getXmlReader().next()!=com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT) {
			if (readerVersion.getXmlReader().getEventType()==
			com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT
			&& readerVersion.getXmlReader().getName()!=null
			&& readerVersion.getXmlReader().getName().equals("DataFeed")) break;
			// Every event except the DataFeed close tag reaches here, so manageNode receives the
			// names of events this class ignores as well as child start tags.
			String nodeName=readerVersion.getXmlReader().getName();
			MigrationDataFeeds.instance().manageNode(this,readerVersion,nodeName);
			// The child is added to its list before it is filled. Its unmarshall stops on the
			// child's close tag, so the next next() resumes after it. For this reason, a Feed
			// nested inside a FeedGroup is consumed by that group and never seen by this loop.
			if (nodeName.equals("FeedGroup")){XMLFeedGroup subObject=new XMLFeedGroup();m_list_FeedGroup.add(subObject);subObject.unmarshall(readerVersion);}
			else if (nodeName.equals("Action")){XMLAction subObject=new XMLAction();m_list_Action.add(subObject);subObject.unmarshall(readerVersion);}
			else if (nodeName.equals("Feed")){XMLFeed subObject=new XMLFeed();m_list_Feed.add(subObject);subObject.unmarshall(readerVersion);}
		}
	}
	//Node: DataFeed
	public void processAttribute(XmlReaderVersion readerVersion) throws XmlException
	{
		for (int i=0;i<readerVersion.getXmlReader().getAttributeCount();i++)
		{
			String attributePrefix=readerVersion.getXmlReader().getAttributePrefix(i);
			String attributeName=readerVersion.getXmlReader().getAttributeName(i);
			// Prefix and name are joined with a colon only when both are non-null. The XML Schema
			// instance schemaLocation is therefore matched only when its prefix is literally xsi.
			String fullAttributeName=(attributePrefix!=null ? attributePrefix:"")
			+(attributePrefix!=null && attributeName!=null ? ":":"")
			+(attributeName!=null ? attributeName:"");
			MigrationDataFeeds.instance().manageAttribute(this,readerVersion,fullAttributeName,readerVersion.getXmlReader().getAttributeValue(i));
			if (fullAttributeName.equals("xsi:schemaLocation"))	{ m_a_schemaLocation=readerVersion.getXmlReader().getAttributeValue(i);}
			else if (fullAttributeName.equals("version"))	{ m_a_version=readerVersion.getXmlReader().getAttributeValue(i);}
			else if (fullAttributeName.equals("Id"))	{ m_a_Id=readerVersion.getXmlReader().getAttributeValue(i);}
			else if (fullAttributeName.equals("DefId"))	{ m_a_DefId=readerVersion.getXmlReader().getAttributeValue(i);}
		}
	}
	//Attribute: DataFeed schemaLocation version Id DefId 
	public void dump()
	{
		Helper.indent++;
		Helper.print("XMLDataFeed");
		Helper.print("schemaLocation",m_a_schemaLocation);
		Helper.print("version",m_a_version);
		Helper.print("Id",m_a_Id);
		Helper.print("DefId",m_a_DefId);
		// Children print one level deeper because each dump raises the shared Helper.indent before
		// printing and lowers it afterwards.
		for (int i=0;i<m_list_FeedGroup.size();i++) ((XMLFeedGroup)m_list_FeedGroup.get(i)).dump();
		for (int i=0;i<m_list_Action.size();i++) ((XMLAction)m_list_Action.get(i)).dump();
		Helper.println("XMLDataFeed ");
		Helper.indent--;
	}
	/**
	 * Writes attributes, then children, into an element the caller has already started and will
	 * close. Children are grouped by type in the order Feed, FeedGroup, Action. An input with an
	 * Action before a FeedGroup therefore comes back with the FeedGroup first.
	 */
	public void marshall2(XmlWriter xmlWriter) throws XmlException
	{
		// schemaLocation is written in the XML Schema instance namespace. Every null attribute is
		// skipped.
		if (m_a_schemaLocation!=null)xmlWriter.attribute("http://www.w3.org/2001/XMLSchema-instance","schemaLocation",m_a_schemaLocation);
		if (m_a_version!=null)xmlWriter.attribute(null,"version",m_a_version);
		if (m_a_Id!=null)xmlWriter.attribute(null,"Id",m_a_Id);
		if (m_a_DefId!=null)xmlWriter.attribute(null,"DefId",m_a_DefId);
		for (int i=0;i<m_list_Feed.size();i++) {
				xmlWriter.startElement("Feed");
				m_list_Feed.get(i).marshall2(xmlWriter);
				xmlWriter.endElement("Feed");
		}
		for (int i=0;i<m_list_FeedGroup.size();i++) {
				xmlWriter.startElement("FeedGroup");
				((XMLFeedGroup)m_list_FeedGroup.get(i)).marshall2(xmlWriter);
				xmlWriter.endElement("FeedGroup");
		}
		for (int i=0;i<m_list_Action.size();i++) {
				xmlWriter.startElement("Action");
				((XMLAction)m_list_Action.get(i)).marshall2(xmlWriter);
				xmlWriter.endElement("Action");
		}
	}

	/**
	 * Lists compare equal only when they have the same size and equal elements in order.
	 */
	public boolean equals(Object object)
	{
		XMLDataFeed cmpObj=(XMLDataFeed)object;
		// The same reference, including two nulls, passes. A null against a value, or two
		// differing values, returns false.
		if (m_a_schemaLocation!=cmpObj.m_a_schemaLocation && (m_a_schemaLocation==null || !m_a_schemaLocation.equals(cmpObj.m_a_schemaLocation)))
			return false;
		if (m_a_version!=cmpObj.m_a_version && (m_a_version==null || !m_a_version.equals(cmpObj.m_a_version)))
			return false;
		if (m_a_Id!=cmpObj.m_a_Id && (m_a_Id==null || !m_a_Id.equals(cmpObj.m_a_Id)))
			return false;
		if (m_a_DefId!=cmpObj.m_a_DefId && (m_a_DefId==null || !m_a_DefId.equals(cmpObj.m_a_DefId)))
			return false;
		if (m_list_FeedGroup.size()!=cmpObj.m_list_FeedGroup.size())
			return false;
		for (int i=0;i<m_list_FeedGroup.size();i++) {
			if (!m_list_FeedGroup.get(i).equals(cmpObj.m_list_FeedGroup.get(i)))
				return false;
		}
		if (m_list_Action.size()!=cmpObj.m_list_Action.size())
			return false;
		for (int i=0;i<m_list_Action.size();i++) {
			if (!m_list_Action.get(i).equals(cmpObj.m_list_Action.get(i)))
				return false;
		}
		if (m_list_Feed.size()!=cmpObj.m_list_Feed.size())
			return false;
		for (int i=0;i<m_list_Feed.size();i++) {
			if (!m_list_Feed.get(i).equals(cmpObj.m_list_Feed.get(i)))
				return false;
		}
		return true;
	}

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// The reader must already be on the DataFeed start tag. The wrapper is built with its
		// second and third constructor arguments set to null.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
	}
}
