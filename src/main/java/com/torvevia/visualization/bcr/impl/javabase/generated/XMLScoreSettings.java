/*
 * Holds the DefaultScore and EliminatingScore attributes of a ScoreSettings element as nullable
 * Doubles, parsed from the reader's current start element and written back only when set. The
 * element's content is skipped up to its closing tag.
 */
package com.torvevia.visualization.bcr.impl.javabase.generated;

public class XMLScoreSettings 
{
	/**
	 * Null means the attribute was not present.
	 */
	public Double m_a_DefaultScore; 
	public Double m_a_EliminatingScore; 

	public XMLScoreSettings()
	{
                m_a_DefaultScore = null;
                m_a_EliminatingScore = null;
	}

	public void unmarshall(com.torvevia.visualization.util.xml.XmlReader readerVersion, String sCurrentTagParam) throws com.torvevia.visualization.util.xml.XmlException
	{
		processAttribute(readerVersion);
		// Any nested content is ignored; the loop only looks for the matching closing tag.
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

			String finalName = (prefixName != null ? prefixName:"") + (prefixName != null && attName != null ? ":":"")  + (attName != null ? attName:"");

			// The literal strings INF and -INF map to positive and negative infinity; anything
			// else goes to Double.valueOf, so "0.5" gives 0.5 and a non-numeric value throws
			// NumberFormatException out of unmarshall.
			if(finalName.equals("DefaultScore")) { String attributeValue = readerVersion.getAttributeValue(i);  m_a_DefaultScore = ((attributeValue.equals("INF"))? Double.POSITIVE_INFINITY :  ( (attributeValue.equals("-INF")) ? Double.NEGATIVE_INFINITY : Double.valueOf(attributeValue))); }
			// Same parsing as DefaultScore; for example -INF gives Double.NEGATIVE_INFINITY.
			if(finalName.equals("EliminatingScore")) { String attributeValue = readerVersion.getAttributeValue(i);  m_a_EliminatingScore = ((attributeValue.equals("INF"))? Double.POSITIVE_INFINITY :  ( (attributeValue.equals("-INF")) ? Double.NEGATIVE_INFINITY : Double.valueOf(attributeValue))); }

		}
	}

	public void dump()
	{
		com.torvevia.visualization.util.xml.Helper.indent++;

		com.torvevia.visualization.util.xml.Helper.print("tns:ScoreSettings"); 

		com.torvevia.visualization.util.xml.Helper.print("DefaultScore",m_a_DefaultScore); 

		com.torvevia.visualization.util.xml.Helper.print("EliminatingScore",m_a_EliminatingScore); 



		com.torvevia.visualization.util.xml.Helper.println("XMLScoreSettings ");
		com.torvevia.visualization.util.xml.Helper.indent--;
	}

	/**
	 * Writes the values with Double.toString, so 0.5 is written as "0.5"; must run after the
	 * caller's startElement.
	 */
	public void marshall2(com.torvevia.visualization.util.xml.XmlWriter xw) throws com.torvevia.visualization.util.xml.XmlException
	{
		if (m_a_DefaultScore != null)
		{
			xw.attribute(null,"DefaultScore",m_a_DefaultScore.toString());
		}

		if (m_a_EliminatingScore != null)
		{
			xw.attribute(null,"EliminatingScore",m_a_EliminatingScore.toString());
		}

	}

}
