/*
 * Holds a scoring-rules element read from XML: a version string, two default scores and an ordered
 * list of category rule objects. unmarshall copies the opening tag's attributes through
 * processAttribute, then walks the following events, creating one XMLCategoryScoringRules per
 * CategoryScoringRules tag and handing the reader to it. marshall2 writes the same data back, dump
 * prints it, and equals compares field by field and entry by entry. Every attribute and event is
 * also offered to the MigrationScoringRulesDefinition singleton.
 */
package com.torvevia.visualization.graphic.xml.scoring.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.scoring.MigrationScoringRulesDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public  class XMLScoringRules  {

	public           String                         m_a_version;
	/**
	 * Stays 0.0 when the attribute is absent, since a double field defaults to zero; marshall2
	 * still writes it.
	 */
	public           double                       m_a_DefaultFeedValueScore;
	public           double                       m_a_DefaultIncompleteFeedValueScore;
	
	 public	 ArrayList<XMLCategoryScoringRules> m_list_CategoryScoringRules = new ArrayList<XMLCategoryScoringRules>();
	
	
	 public  void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException {
		processAttribute(xmlReaderVersion);
	
		
		// Ends at the closing ScoringRules tag or at END_DOCUMENT, whichever comes first.
		while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT) {
			if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT &&
				xmlReaderVersion.getXmlReader().getName() != null &&
				xmlReaderVersion.getXmlReader().getName().equals("ScoringRules"))
			{
				break;
			}
			// The hook sees every event, closing tags included, before the child check runs.
			String sTagName = xmlReaderVersion.getXmlReader().getName();
			MigrationScoringRulesDefinition.instance().manageNode(this, xmlReaderVersion, sTagName);
			// An event with no name, such as text between the tags, matches no child.
			if ("CategoryScoringRules".equals(sTagName))
			{
			    XMLCategoryScoringRules o_CategoryScoringRules = new XMLCategoryScoringRules();
			    // The child joins the list before it parses, so if its unmarshall throws the list
			    // keeps the partly filled entry.
			    m_list_CategoryScoringRules.add(o_CategoryScoringRules);
			    o_CategoryScoringRules.unmarshall(xmlReaderVersion);
			}
		}
		
		
	}
	 public  void processAttribute( XmlReaderVersion xmlReaderVersion) throws XmlException
	{
		// Reads the attributes of the reader's current event, so this must run while the reader
		// still sits on the opening tag.
		int nbAttribute = xmlReaderVersion.getXmlReader().getAttributeCount();
		for (int i = 0; i < nbAttribute; ++i)
		{
			String sAttributePrefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i);
			String sAttributeName   = xmlReaderVersion.getXmlReader().getAttributeName(i);
			// Builds a qualified name: prefix "s" with name "version" gives "s:version", which
			// matches no branch below; a null prefix gives plain "version".
			String sAttribute       = ((sAttributePrefix != null) ? sAttributePrefix : "");
				   sAttribute      += ((sAttributePrefix != null) && (sAttributeName != null) ? ":" : "");
				   sAttribute      += ((sAttributeName != null) ? sAttributeName : "");
		       
		   MigrationScoringRulesDefinition.instance().manageAttribute(this, xmlReaderVersion, sAttribute, xmlReaderVersion.getXmlReader().getAttributeValue(i));
		   if ( sAttribute.equals("version"))
		   {
			   m_a_version = xmlReaderVersion.getXmlReader().getAttributeValue(i);
		   }
		   else   if ( sAttribute.equals("DefaultFeedValueScore"))
		   {
			   // Surrounding blanks are trimmed, so " 2.5 " gives 2.5; non-numeric text throws
			   // NumberFormatException, which is not an XmlException.
			   m_a_DefaultFeedValueScore = (new Double( xmlReaderVersion.getXmlReader().getAttributeValue(i))).doubleValue() ;
		   }
		   else   if ( sAttribute.equals("DefaultIncompleteFeedValueScore"))
		   {
			   m_a_DefaultIncompleteFeedValueScore = (new Double( xmlReaderVersion.getXmlReader().getAttributeValue(i))).doubleValue() ;
		   }
		}
		
		
	}
	
	 public	 void dump()
    {
        Helper.indent++;
        Helper.print   ( "XMLScoringRules");
        Helper.print( "version",m_a_version);
        Helper.print( "DefaultFeedValueScore",m_a_DefaultFeedValueScore);
        Helper.print( "DefaultIncompleteFeedValueScore",m_a_DefaultIncompleteFeedValueScore);
        for (int i=0;i<m_list_CategoryScoringRules.size();i++)
        {
            XMLCategoryScoringRules o =  (XMLCategoryScoringRules)m_list_CategoryScoringRules.get(i);
            o.dump();
        }
		
		Helper.println ("XMLScoringRules ");
		Helper.indent--;

    }
	
	 /**
	  * Writes attributes only, then child elements; the caller opens and closes the ScoringRules
	  * element, as this method does for each CategoryScoringRules child.
	  */
	 public	 void marshall2(XmlWriter xmlWriter) throws XmlException
    {
		if (m_a_version!=null) xmlWriter.attribute( (String)null , "version", m_a_version);
		xmlWriter.attribute( (String)null , "DefaultFeedValueScore", m_a_DefaultFeedValueScore);
		xmlWriter.attribute( (String)null , "DefaultIncompleteFeedValueScore", m_a_DefaultIncompleteFeedValueScore);
		for (int i=0 ;i < m_list_CategoryScoringRules.size(); i++)
        {
            xmlWriter.startElement( "CategoryScoringRules");
            XMLCategoryScoringRules o =  (XMLCategoryScoringRules)m_list_CategoryScoringRules.get(i);
            o.marshall2(xmlWriter);
            xmlWriter.endElement( "CategoryScoringRules");
        }
		
    }
    
    
	 public  boolean equals(Object o)
	{
        // The argument must be a non-null XMLScoringRules; the cast and field reads assume it.
        XMLScoringRules  xmlScoringRules = (XMLScoringRules)o;
		// A null version equals only another null version.
		if (m_a_version != xmlScoringRules.m_a_version && (m_a_version == null || !m_a_version.equals(xmlScoringRules.m_a_version)))
		{
			return false;
		}
		// Scores compare with !=, so 0.0 and -0.0 match while NaN never matches.
		if (m_a_DefaultFeedValueScore != xmlScoringRules.m_a_DefaultFeedValueScore )
		{
			return false;
		}
		if (m_a_DefaultIncompleteFeedValueScore != xmlScoringRules.m_a_DefaultIncompleteFeedValueScore )
		{
			return false;
		}
		
		// Lists of different sizes are never equal.
		if (m_list_CategoryScoringRules.size() != xmlScoringRules.m_list_CategoryScoringRules.size())
		{
			return false;
		}
		for (int i=0 ;i < m_list_CategoryScoringRules.size(); i++)
        {
			// Entries compare by position, so the same rules in another order are unequal.
			Object c1=m_list_CategoryScoringRules.get(i);
			Object c2=xmlScoringRules.m_list_CategoryScoringRules .get(i);
            if (!c1.equals(c2)) return false;
        }
		
		
		
		return true;
	}
}
