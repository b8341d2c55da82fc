/*
 * Holds the DefId and Id attributes of an Action element read from an XML stream, and can print
 * them or write them back as attributes. unmarshall must be called while the reader sits on the
 * Action start tag. It captures the attributes through processAttribute, then skips everything up
 * to the Action close tag. Each attribute is reported to MigrationDataFeeds before it is stored.
 */
package com.torvevia.visualization.feed.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.feed.MigrationDataFeeds;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLAction
{
	//Attribute: DefId
	public String m_a_DefId;
	//Attribute: Id
	public String m_a_Id;

	/**
	 * Child content is discarded. Returning on the Action end tag leaves the reader there, so a
	 * parent's next() moves past it. Reaching END_DOCUMENT first ends the loop quietly and keeps
	 * whatever was read.
	 */
	public void unmarshall(XmlReaderVersion readerVersion) throws XmlException
	{
		processAttribute(readerVersion);
		while (readerVersion.getXmlReader().next()!=com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT) {
			if (readerVersion.getXmlReader().getEventType()==
			com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT
			&& readerVersion.getXmlReader().getName()!=null
			&& readerVersion.getXmlReader().getName().equals("Action")) break;
		}
	}
	//Node: Action
	public void processAttribute(XmlReaderVersion readerVersion) throws XmlException
	{
		for (int i=0;i<readerVersion.getXmlReader().getAttributeCount();i++)
		{
			String attributePrefix=readerVersion.getXmlReader().getAttributePrefix(i);
			String attributeName=readerVersion.getXmlReader().getAttributeName(i);
			// Rebuilds the qualified name: prefix "xsi" with name "type" gives "xsi:type", and a
			// null prefix gives just the name. As a result, only unprefixed DefId and Id are
			// stored.
			String fullAttributeName=(attributePrefix!=null ? attributePrefix:"")
			+(attributePrefix!=null && attributeName!=null ? ":":"")
			+(attributeName!=null ? attributeName:"");
			MigrationDataFeeds.instance().manageAttribute(this,readerVersion,fullAttributeName,readerVersion.getXmlReader().getAttributeValue(i));
			if (fullAttributeName.equals("DefId"))	{ m_a_DefId=readerVersion.getXmlReader().getAttributeValue(i);}
			else if (fullAttributeName.equals("Id"))	{ m_a_Id=readerVersion.getXmlReader().getAttributeValue(i);}
		}
	}
	//Attribute: Action DefId Id 
	public void dump()
	{
		// Helper.indent is a static counter shared by every dump, so this increment and the
		// decrement at the end nest this block one level inside its caller's.
		Helper.indent++;
		Helper.print("XMLAction");
		Helper.print("DefId",m_a_DefId);
		Helper.print("Id",m_a_Id);

		Helper.println("XMLAction ");
		Helper.indent--;
	}
	public void marshall2(XmlWriter xmlWriter) throws XmlException
	{
		// Null attributes are omitted. The caller writes the Action start and end tags around this
		// call, as XMLDataFeed.marshall2 does.
		if (m_a_DefId!=null)xmlWriter.attribute(null,"DefId",m_a_DefId);
		if (m_a_Id!=null)xmlWriter.attribute(null,"Id",m_a_Id);
	}

	/**
	 * Throws ClassCastException for a non-XMLAction argument; a null field equals only a null
	 * field.
	 */
	public boolean equals(Object object)
	{
		XMLAction cmpObj=(XMLAction)object;
		// The same reference, including two nulls, passes. A null here against a value, or unequal
		// values, returns false; for example, "a" against null fails.
		if (m_a_DefId!=cmpObj.m_a_DefId && (m_a_DefId==null || !m_a_DefId.equals(cmpObj.m_a_DefId)))
			return false;
		if (m_a_Id!=cmpObj.m_a_Id && (m_a_Id==null || !m_a_Id.equals(cmpObj.m_a_Id)))
			return false;
		return true;
	}
}
