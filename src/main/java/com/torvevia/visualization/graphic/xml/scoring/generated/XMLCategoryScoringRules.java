/*
 * Maps a CategoryScoringRules element to two enumerated attributes, BusinessDomain and
 * AnalysisType, plus an ordered list of CategoryScoringRule children. Parsing reads the attributes
 * of the current start tag, then hands each CategoryScoringRule start tag to a new child that
 * reads down to its own end tag. Nested unmarshall calls sharing one reader thus build the tree
 * CategoryScoringRules, CategoryScoringRule, FeedScoringRule, FeedSpecification. marshall2 walks
 * the same tree in the same order to write it back, and equals compares it level by level.
 */
package com.torvevia.visualization.graphic.xml.scoring.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.scoring.MigrationScoringRulesDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLCategoryScoringRules {
  /**
   * Both enumerated fields are created at construction with the value _Unknown. An attribute that
   * names no known value leaves them at that value.
   */
  public  XMLBusinessDomain m_a_BusinessDomain = new XMLBusinessDomain();
  public  XMLAnalysisType m_a_AnalysisType = new XMLAnalysisType();
  public  ArrayList<XMLCategoryScoringRule> m_list_CategoryScoringRule = new ArrayList<XMLCategoryScoringRule>();
  /**
   * Expects the reader on the CategoryScoringRules start tag and stops on its end tag or at the
   * end of the document. Text and unknown elements are skipped, but their events still reach
   * manageNode.
   */
  public void unmarshall(XmlReaderVersion xmlReader) throws XmlException
  {
    processAttribute(xmlReader);
    while ((xmlReader.getXmlReader().next() != XmlEventType.END_DOCUMENT) && !((xmlReader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (xmlReader.getXmlReader().getName() != null) && (xmlReader.getXmlReader().getName().equals("CategoryScoringRules")))) {
      final String sNodeName = xmlReader.getXmlReader().getName();
      // The hook receives every event. On events without a name, sNodeName can be null, so the
      // following check only matches named events.
      MigrationScoringRulesDefinition.instance().manageNode(this, xmlReader, sNodeName);
      if ((sNodeName != null) && sNodeName.equals("CategoryScoringRule"))
      {
        XMLCategoryScoringRule value = new XMLCategoryScoringRule();
        m_list_CategoryScoringRule.add(value);
        value.unmarshall(xmlReader);
      }
    }
  }
  public void processAttribute(XmlReaderVersion xmlReader) throws XmlException
  {
    for (int i = 0; i < xmlReader.getXmlReader().getAttributeCount(); i++)
    {
      final String sAttPrefix = xmlReader.getXmlReader().getAttributePrefix(i);
      final String sAttName = xmlReader.getXmlReader().getAttributeName(i);
      final String sAtt = (sAttPrefix == null ? "":sAttPrefix)+(((sAttPrefix != null) && (sAttName != null)) ? ":":"")+(sAttName == null ? "":sAttName);
      MigrationScoringRulesDefinition.instance().manageAttribute(this,xmlReader, sAtt, xmlReader.getXmlReader().getAttributeValue(i));
      // Attribute values go through set, which accepts only exact names such as "Finance" or
      // "Trend"; any other string is dropped without error.
      if (sAtt.equals("BusinessDomain"))
      {
        m_a_BusinessDomain.set(xmlReader.getXmlReader().getAttributeValue(i));
      }
      else if (sAtt.equals("AnalysisType"))
      {
        m_a_AnalysisType.set(xmlReader.getXmlReader().getAttributeValue(i));
      }
    }
  }

  public void dump() {
    Helper.indent++ ;
    Helper.print("XMLCategoryScoringRules" );
    Helper.print("BusinessDomain", m_a_BusinessDomain.toString() );
    Helper.print("AnalysisType", m_a_AnalysisType.toString() );
    for (int i = 0; i < m_list_CategoryScoringRule.size(); i++) {
      ((XMLCategoryScoringRule)m_list_CategoryScoringRule.get(i)).dump();
    }
    Helper.println("XMLCategoryScoringRules " );
    Helper.indent-- ;
  }

  /**
   * The attributes are written from toString on the stored index, so each enumerated field must
   * hold a valid value before marshalling.
   */
  public void marshall2(XmlWriter xmlWriter) throws XmlException {
    if( m_a_BusinessDomain != null )
    {
      xmlWriter.attribute(null,"BusinessDomain" ,  m_a_BusinessDomain.toString() );
    }
    if( m_a_AnalysisType != null )
    {
      xmlWriter.attribute(null,"AnalysisType" ,  m_a_AnalysisType.toString() );
    }
    for (int i = 0; i < m_list_CategoryScoringRule.size(); i++) {
      xmlWriter.startElement("CategoryScoringRule");
      ((XMLCategoryScoringRule)m_list_CategoryScoringRule.get(i)).marshall2(xmlWriter);
      xmlWriter.endElement("CategoryScoringRule");
    }
  }

  /**
  * @param oPeer peer to check
  * @return true if both objects are the same
  */
  public boolean equals(Object oPeer)
  {
    final XMLCategoryScoringRules peer = (XMLCategoryScoringRules) oPeer;
  // The enumerated fields are compared with equals, then the child lists by size and position. The
  // same rules in a different order are therefore not equal.
  if (m_a_BusinessDomain == peer.m_a_BusinessDomain || (m_a_BusinessDomain != null && m_a_BusinessDomain.equals(peer.m_a_BusinessDomain)))
  {
    if (m_a_AnalysisType == peer.m_a_AnalysisType || (m_a_AnalysisType != null && m_a_AnalysisType.equals(peer.m_a_AnalysisType)))
    {
      // Lists of different lengths are not equal; otherwise the entries are compared in order.
      if (m_list_CategoryScoringRule.size() != peer.m_list_CategoryScoringRule.size())
        return false;
      for (int i = 0; i < m_list_CategoryScoringRule.size(); i++) {
        if (!m_list_CategoryScoringRule.get(i).equals(peer.m_list_CategoryScoringRule.get(i)))
        return false;
      }
      return true;
    }
    return false;
  }
  return false;
  }
}
