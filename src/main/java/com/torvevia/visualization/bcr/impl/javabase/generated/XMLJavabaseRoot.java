/*
 * Maps a JavabaseRoot document: two root attributes plus four optional children, one score
 * settings block and three factory descriptions. unmarshall reads the attributes first, then walks
 * the events and hands each recognized child to its own class, which consumes input up to that
 * child's closing tag. Ranker.getNewXMLBcrRoot is one caller and copies these fields into a new
 * root object. dump prints the tree with one more indent level per nesting depth, and marshall2
 * writes the attributes and then the children.
 */
package com.torvevia.visualization.bcr.impl.javabase.generated;

public class XMLJavabaseRoot 
{
	public String m_a_schemaLocation; 
	public String m_a_version; 
	/**
	 * Each child field stays null when its element is absent from the input.
	 */
	public XMLScoreSettings m_ScoreSettings;
	public XMLFactoryDesc m_RulesProviderFactory;
	public XMLFactoryDesc m_DataExtractorsProviderFactory;
	public XMLFactoryDesc m_FeedingEngineFactory;

	public XMLJavabaseRoot()
	{
                m_ScoreSettings = null;
                m_RulesProviderFactory = null;
                m_DataExtractorsProviderFactory = null;
                m_FeedingEngineFactory = null;
	}

	public void unmarshall(com.torvevia.visualization.util.xml.XmlReader readerVersion, String sCurrentTagParam) throws com.torvevia.visualization.util.xml.XmlException
	{
		processAttribute(readerVersion);
		while (readerVersion.next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT)
		{
			// Ends at either the closing tag passed in or a closing JavabaseRoot tag, whichever
			// comes first; when the caller passes "JavabaseRoot", as Ranker does, both tests are
			// the same.
			if((readerVersion.getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT)&& (readerVersion.getName() != null)&& (readerVersion.getName().equals(sCurrentTagParam))
			|| (readerVersion.getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT)&& (readerVersion.getName() != null)&& (readerVersion.getName().equals("JavabaseRoot")))
			{
				break;
			}

			String sNode = readerVersion.getName();

				  // The four checks are separate ifs on the current event's name; a repeated child
				  // element replaces the object parsed from the earlier one.
				  if(sNode != null && sNode.equals("ScoreSettings"))   { m_ScoreSettings = new XMLScoreSettings();m_ScoreSettings.unmarshall(readerVersion,"ScoreSettings"); }
                                  if(sNode != null && sNode.equals("RulesProviderFactory"))   { m_RulesProviderFactory = new XMLFactoryDesc();m_RulesProviderFactory.unmarshall(readerVersion,"RulesProviderFactory"); }
                                  if(sNode != null && sNode.equals("DataExtractorsProviderFactory"))   { m_DataExtractorsProviderFactory = new XMLFactoryDesc();m_DataExtractorsProviderFactory.unmarshall(readerVersion,"DataExtractorsProviderFactory"); }
                                  if(sNode != null && sNode.equals("FeedingEngineFactory"))   { m_FeedingEngineFactory = new XMLFactoryDesc();m_FeedingEngineFactory.unmarshall(readerVersion,"FeedingEngineFactory"); }

		}
	}

	void processAttribute(com.torvevia.visualization.util.xml.XmlReader readerVersion) throws com.torvevia.visualization.util.xml.XmlException
	{
		for (int i = 0; i < readerVersion.getAttributeCount(); i++)
		{
			String prefixName = readerVersion.getAttributePrefix(i);
			String attName = readerVersion.getAttributeName(i);

			String finalName = (prefixName != null ? prefixName:"") + (prefixName != null && attName != null ? ":":"")  + (attName != null ? attName:"");

			// The schema location matches only when the literal prefix text is xsi.
			if(finalName.equals("xsi:schemaLocation")) { m_a_schemaLocation = readerVersion.getAttributeValue(i); }
			if(finalName.equals("version")) { m_a_version = readerVersion.getAttributeValue(i); }

		}
	}

	public void dump()
	{
		// Indent is raised on entry and lowered on exit, so child dumps print one level deeper.
		com.torvevia.visualization.util.xml.Helper.indent++;

		com.torvevia.visualization.util.xml.Helper.print("tns:JavabaseRoot"); 

		com.torvevia.visualization.util.xml.Helper.print("schemaLocation",m_a_schemaLocation); 

		com.torvevia.visualization.util.xml.Helper.print("version",m_a_version); 



		if (m_ScoreSettings != null) { 
			m_ScoreSettings.dump(); 
		} 
                if (m_RulesProviderFactory != null) { 
			m_RulesProviderFactory.dump(); 
		} 
                if (m_DataExtractorsProviderFactory != null) { 
			m_DataExtractorsProviderFactory.dump(); 
		} 
                if (m_FeedingEngineFactory != null) { 
			m_FeedingEngineFactory.dump(); 
		} 


		com.torvevia.visualization.util.xml.Helper.println("XMLJavabaseRoot ");
		com.torvevia.visualization.util.xml.Helper.indent--;
	}

	public void marshall2(com.torvevia.visualization.util.xml.XmlWriter xw) throws com.torvevia.visualization.util.xml.XmlException
	{
		// Attributes are written before any child element so they attach to the root element the
		// caller has opened.
		if (m_a_schemaLocation != null)
		{
			// Passes the XML Schema instance namespace URI rather than the xsi prefix text that
			// the reader matches on.
			xw.attribute("http://www.w3.org/2001/XMLSchema-instance","schemaLocation",m_a_schemaLocation.toString());
		}

		if (m_a_version != null)
		{
			xw.attribute(null,"version",m_a_version.toString());
		}



		// Children are written in a fixed order; the reader accepts them in any order because each
		// name is tested separately.
		if (m_ScoreSettings != null)
		{
			xw.startElement("ScoreSettings");
			m_ScoreSettings.marshall2(xw);
			xw.endElement("ScoreSettings");
		}

		if (m_RulesProviderFactory != null)
		{
			xw.startElement("RulesProviderFactory");
			m_RulesProviderFactory.marshall2(xw);
			xw.endElement("RulesProviderFactory");
		}

		if (m_DataExtractorsProviderFactory != null)
		{
			xw.startElement("DataExtractorsProviderFactory");
			m_DataExtractorsProviderFactory.marshall2(xw);
			xw.endElement("DataExtractorsProviderFactory");
		}

		if (m_FeedingEngineFactory != null)
		{
			xw.startElement("FeedingEngineFactory");
			m_FeedingEngineFactory.marshall2(xw);
			xw.endElement("FeedingEngineFactory");
		}

	}

}
