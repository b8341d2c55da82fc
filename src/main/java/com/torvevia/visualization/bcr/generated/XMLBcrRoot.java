/*
 * Models the BcrRoot document element: it reads xsi:schemaLocation and version, then fills at most
 * one object per known child element, each parsed by its own class from the same reader.
 * RulesProviderFactory, DataExtractorsProviderFactory and FeedingEngineFactory share the
 * XMLFactoryDesc type. They are told apart only by element name, which marshall2 writes back when
 * it opens each one. marshall2 and dump visit children in a fixed order regardless of input order,
 * skipping null ones.
 */
package com.torvevia.visualization.bcr.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

// Generated XML classes
public class XMLBcrRoot 
{
	/**
	 * Expects the parser on the BcrRoot start tag; unknown elements and text events fall through
	 * the whole else-if chain.
	 */
	public void unmarshall(XmlReader parser,String lastTag) throws XmlException
	{
		processAttribute(parser);
		
		String sNode = null;
		while(parser.next()!=XmlEventType.END_DOCUMENT)
		{
			if (parser.getEventType() == XmlEventType.END_ELEMENT && (parser.getName() != null && parser.getName().equals(lastTag))) 
			{
				break; 
			}

			// Ends parsing at a BcrRoot end tag even when lastTag names something else.
			if(parser.getEventType() == XmlEventType.END_ELEMENT && (parser.getName() != null && parser.getName().equals("BcrRoot")))  
			{
				break; 
			}

			sNode = parser.getName();
				
			// A child element that appears twice replaces the earlier object, so only the last one
			// is kept.
			if(sNode!=null && sNode.equals("ProviderId"))
			{
				m_ProviderId = new XMLProviderId();
				m_ProviderId.unmarshall(parser, "ProviderId");
			}
			else	
			if(sNode!=null && sNode.equals("DefaultFiltering"))
			{
				m_DefaultFiltering = new XMLDefaultFiltering();
				m_DefaultFiltering.unmarshall(parser, "DefaultFiltering");
			}
			else	
			if(sNode!=null && sNode.equals("ImplDesc"))
			{
				m_ImplDesc = new XMLImplDesc();
				m_ImplDesc.unmarshall(parser, "ImplDesc");
			}
			else	
			if(sNode!=null && sNode.equals("ScoreSettings"))
			{
				m_ScoreSettings = new XMLScoreSettings();
				m_ScoreSettings.unmarshall(parser, "ScoreSettings");
			}
			else	
			if(sNode!=null && sNode.equals("RulesProviderFactory"))
			{
				// The element name alone picks the field. The same name is passed as lastTag so
				// the XMLFactoryDesc parser stops at this element's own end tag.
				m_RulesProviderFactory = new XMLFactoryDesc();
				m_RulesProviderFactory.unmarshall(parser, "RulesProviderFactory");
			}
			else	
			if(sNode!=null && sNode.equals("DataExtractorsProviderFactory"))
			{
				m_DataExtractorsProviderFactory = new XMLFactoryDesc();
				m_DataExtractorsProviderFactory.unmarshall(parser, "DataExtractorsProviderFactory");
			}
			else	
			if(sNode!=null && sNode.equals("FeedingEngineFactory"))
			{
				m_FeedingEngineFactory = new XMLFactoryDesc();
				m_FeedingEngineFactory.unmarshall(parser, "FeedingEngineFactory");
			}
		}
	}	

	void processAttribute(XmlReader parser) throws XmlException
	{
		for(int j=0;j<parser.getAttributeCount();++j)
		{
			String prefixName = parser.getAttributePrefix(j);
			String attName = parser.getAttributeName(j);
			// For example, prefix "xsi" with name "schemaLocation" gives "xsi:schemaLocation", so
			// only that literal prefix sets m_a_schemaLocation.
			String finalName = (prefixName!=null ? prefixName : "") + (prefixName!=null && attName!=null ? ":" : "") + (attName!=null ? attName : "");

			if (finalName.equals("xsi:schemaLocation"))
			{
				m_a_schemaLocation = parser.getAttributeValue(j);
			}
			if (finalName.equals("version"))
			{
				m_a_version = parser.getAttributeValue(j);
			}
		}
	}

	/**
	 * Only non-null children are printed, each one indent level deeper through its own dump.
	 */
	public void dump()
	{
		Helper.indent++;
		Helper.print("tns:BcrRoot");
		Helper.print("schemaLocation", m_a_schemaLocation);
		Helper.print("version", m_a_version);
		if (m_ProviderId!=null)
			m_ProviderId.dump();
		if (m_DefaultFiltering!=null)
			m_DefaultFiltering.dump();
		if (m_ImplDesc!=null)
			m_ImplDesc.dump();
		if (m_ScoreSettings!=null)
			m_ScoreSettings.dump();
		if (m_RulesProviderFactory!=null)
			m_RulesProviderFactory.dump();
		if (m_DataExtractorsProviderFactory!=null)
			m_DataExtractorsProviderFactory.dump();
		if (m_FeedingEngineFactory!=null)
			m_FeedingEngineFactory.dump();

		Helper.println("XMLBcrRoot ");
		Helper.indent--;
	}

	public	String	m_a_schemaLocation = null;
	public	String	m_a_version = null;
	public	XMLProviderId	m_ProviderId = null;
	public	XMLDefaultFiltering	m_DefaultFiltering = null;
	public	XMLImplDesc	m_ImplDesc = null;
	public	XMLScoreSettings	m_ScoreSettings = null;
	public	XMLFactoryDesc	m_RulesProviderFactory = null;
	public	XMLFactoryDesc	m_DataExtractorsProviderFactory = null;
	public	XMLFactoryDesc	m_FeedingEngineFactory = null;

	/**
	 * Writes attributes first, then each non-null child wrapped in tags named after its field,
	 * always in this order: ProviderId, DefaultFiltering, ImplDesc, ScoreSettings, then the three
	 * factories.
	 */
	public void marshall2(XmlWriter xw) throws XmlException
	{
		if (m_a_schemaLocation!=null)
			xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", m_a_schemaLocation.toString());
		if (m_a_version!=null)
			xw.attribute(null, "version", m_a_version.toString());
			
		// The caller has opened BcrRoot; each child's marshall2 writes only its attributes and
		// content between the tags placed here.
		if (m_ProviderId!=null)
		{
			xw.startElement("ProviderId");
		
			m_ProviderId.marshall2(xw);
			xw.endElement("ProviderId");	
		}
		if (m_DefaultFiltering!=null)
		{
			xw.startElement("DefaultFiltering");
		
			m_DefaultFiltering.marshall2(xw);
			xw.endElement("DefaultFiltering");	
		}
		if (m_ImplDesc!=null)
		{
			xw.startElement("ImplDesc");
		
			m_ImplDesc.marshall2(xw);
			xw.endElement("ImplDesc");	
		}
		if (m_ScoreSettings!=null)
		{
			xw.startElement("ScoreSettings");
		
			m_ScoreSettings.marshall2(xw);
			xw.endElement("ScoreSettings");	
		}
		if (m_RulesProviderFactory!=null)
		{
			xw.startElement("RulesProviderFactory");
		
			m_RulesProviderFactory.marshall2(xw);
			xw.endElement("RulesProviderFactory");	
		}
		if (m_DataExtractorsProviderFactory!=null)
		{
			xw.startElement("DataExtractorsProviderFactory");
		
			m_DataExtractorsProviderFactory.marshall2(xw);
			xw.endElement("DataExtractorsProviderFactory");	
		}
		if (m_FeedingEngineFactory!=null)
		{
			xw.startElement("FeedingEngineFactory");
		
			m_FeedingEngineFactory.marshall2(xw);
			xw.endElement("FeedingEngineFactory");	
		}
	}
}
