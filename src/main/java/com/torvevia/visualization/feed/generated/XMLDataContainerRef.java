/*
 * Holds the single Id attribute of an element that refers to a data container, read under either
 * the DataContainerRef or the DataContainerRefId tag. unmarshall stores the attributes through
 * processAttribute, reporting each to MigrationDataFeeds, then skips ahead to the closing tag.
 * marshall2 writes the Id back as an attribute of an element that its caller opens and closes.
 */
package com.torvevia.visualization.feed.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.feed.MigrationDataFeeds;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDataContainerRef
{
	//Attribute: Id
	public String m_a_Id;

	public void unmarshall(XmlReaderVersion readerVersion) throws XmlException
	{
		processAttribute(readerVersion);
		// Either closing name stops the skip, because XMLFeed creates this object for
		// DataContainerRefId children. Returning on the end tag lets the parent's next() step past
		// it, and END_DOCUMENT also ends the loop without error.
		while (readerVersion.getXmlReader().next()!=com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT) {
			if (readerVersion.getXmlReader().getEventType()==
			com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT
			&& readerVersion.getXmlReader().getName()!=null
			&& readerVersion.getXmlReader().getName().equals("DataContainerRef")) break;
			else if (readerVersion.getXmlReader().getEventType()==
			com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT
			&& readerVersion.getXmlReader().getName()!=null
			&& readerVersion.getXmlReader().getName().equals("DataContainerRefId")) break;
		}
	}
	//Node: DataContainerRef
	//Node: DataContainerRefId
	public void processAttribute(XmlReaderVersion readerVersion) throws XmlException
	{
		for (int i=0;i<readerVersion.getXmlReader().getAttributeCount();i++)
		{
			String attributePrefix=readerVersion.getXmlReader().getAttributePrefix(i);
			String attributeName=readerVersion.getXmlReader().getAttributeName(i);
			String fullAttributeName=(attributePrefix!=null ? attributePrefix:"")
			+(attributePrefix!=null && attributeName!=null ? ":":"")
			+(attributeName!=null ? attributeName:"");
			MigrationDataFeeds.instance().manageAttribute(this,readerVersion,fullAttributeName,readerVersion.getXmlReader().getAttributeValue(i));
			// Only an unprefixed Id is kept. Every attribute, kept or not, has already gone to the
			// manageAttribute hook.
			if (fullAttributeName.equals("Id"))	{ m_a_Id=readerVersion.getXmlReader().getAttributeValue(i);}
		}
	}
	//Attribute: DataContainerRefId Id 
	public void dump()
	{
		// Raises the shared static Helper.indent, so this entry prints one level deeper than the
		// Feed that dumps it.
		Helper.indent++;
		Helper.print("XMLDataContainerRef");
		Helper.print("Id",m_a_Id);

		Helper.println("XMLDataContainerRef ");
		Helper.indent--;
	}
	public void marshall2(XmlWriter xmlWriter) throws XmlException
	{
		// Id is handed to the writer whether or not it is null.
		xmlWriter.attribute(null,"Id",m_a_Id);
	}

	public boolean equals(Object object)
	{
		XMLDataContainerRef cmpObj=(XMLDataContainerRef)object;
		// Null matches only null; for "a" against "b", the equals call returns false.
		if (m_a_Id==null ? cmpObj.m_a_Id!=null : !m_a_Id.equals(cmpObj.m_a_Id))
			return false;
		return true;
	}
}
