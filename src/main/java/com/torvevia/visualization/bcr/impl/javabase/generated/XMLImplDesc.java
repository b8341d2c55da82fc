/*
 * Holds the Class and DescFile attributes of an ImplDesc element: unmarshall copies them from the
 * reader's current element and skips any content up to the matching closing tag, and marshall2
 * writes them back as unprefixed attributes.
 */
package com.torvevia.visualization.bcr.impl.javabase.generated;

public class XMLImplDesc 
{
	public String m_a_Class; 
	public String m_a_DescFile; 

	public XMLImplDesc()
	{
	}

	public void unmarshall(com.torvevia.visualization.util.xml.XmlReader readerVersion, String sCurrentTagParam) throws com.torvevia.visualization.util.xml.XmlException
	{
		// Attributes are read before the first next() call, while the reader is still on the
		// element's start.
		processAttribute(readerVersion);
		while (readerVersion.next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT)
		{
			if((readerVersion.getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT)&& (readerVersion.getName() != null)&& (readerVersion.getName().equals(sCurrentTagParam)))
			{
				break;
			}
		}
	}

	void processAttribute(com.torvevia.visualization.util.xml.XmlReader readerVersion) throws com.torvevia.visualization.util.xml.XmlException
	{
		for (int i = 0; i < readerVersion.getAttributeCount(); i++)
		{
			String prefixName = readerVersion.getAttributePrefix(i);
			String attName = readerVersion.getAttributeName(i);

			// Builds prefix:name when both parts exist, so an unprefixed Class gives "Class" and
			// matches, while a prefixed one such as p:Class does not.
			String finalName = (prefixName != null ? prefixName:"") + (prefixName != null && attName != null ? ":":"")  + (attName != null ? attName:"");

			if(finalName.equals("Class")) { m_a_Class = readerVersion.getAttributeValue(i); }
			if(finalName.equals("DescFile")) { m_a_DescFile = readerVersion.getAttributeValue(i); }

		}
	}

	public void dump()
	{
		com.torvevia.visualization.util.xml.Helper.indent++;

		com.torvevia.visualization.util.xml.Helper.print("tns:ImplDesc"); 

		com.torvevia.visualization.util.xml.Helper.print("Class",m_a_Class); 


		com.torvevia.visualization.util.xml.Helper.print("DescFile",m_a_DescFile); 


		com.torvevia.visualization.util.xml.Helper.println("XMLImplDesc ");
		com.torvevia.visualization.util.xml.Helper.indent--;
	}

	/**
	 * Must run right after the caller's startElement, since it adds attributes to that element; a
	 * null field writes nothing.
	 */
	public void marshall2(com.torvevia.visualization.util.xml.XmlWriter xw) throws com.torvevia.visualization.util.xml.XmlException
	{
		if (m_a_Class != null)
		{
			xw.attribute(null,"Class",m_a_Class.toString());
		}

		if (m_a_DescFile != null)
		{
			xw.attribute(null,"DescFile",m_a_DescFile.toString());
		}

	}

}
