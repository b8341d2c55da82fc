/*
 * Maps one CategoryScoringRule element to an object holding a PublicGraphidId attribute and an
 * ordered list of FeedScoringRule children. unmarshall first reads the attributes of the current
 * start tag, then walks the events. For each FeedScoringRule start tag it creates a child and lets
 * that child consume events up to its own end tag before the loop continues. marshall2 writes the
 * attribute and children back, dump prints them, and equals compares the attribute and then the
 * lists entry by entry. Every event and attribute is also passed to the migration singleton, whose
 * methods have empty bodies.
 */
package com.torvevia.visualization.graphic.xml.scoring.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.scoring.MigrationScoringRulesDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLCategoryScoringRule {
  public  String m_a_PublicGraphidId;
  public  ArrayList<XMLFeedScoringRule> m_list_FeedScoringRule = new ArrayList<XMLFeedScoringRule>();
  /**
   * Must be called while the reader sits on the CategoryScoringRule start tag, because
   * processAttribute reads the current event's attributes. It returns with the reader on the
   * matching end tag.
   */
  public void unmarshall(XmlReaderVersion xmlReader) throws XmlException
  {
    processAttribute(xmlReader);
    while ((xmlReader.getXmlReader().next() != XmlEventType.END_DOCUMENT) && !((xmlReader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (xmlReader.getXmlReader().getName() != null) && (xmlReader.getXmlReader().getName().equals("CategoryScoringRule")))) {
      final String sNodeName = xmlReader.getXmlReader().getName();
      // The migration hook sees every event, including text and end tags. For those sNodeName can
      // be null, so the comparison below is made on the constant.
      MigrationScoringRulesDefinition.instance().manageNode(this, xmlReader, sNodeName);
      if ("FeedScoringRule".equals(sNodeName))
      {
        XMLFeedScoringRule value = new XMLFeedScoringRule();
        m_list_FeedScoringRule.add(value);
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
      // Builds the qualified name: prefix "ns" with name "a" gives "ns:a", and no prefix gives
      // just "a". So a prefixed PublicGraphidId would not match the test below.
      final String sAtt = (sAttPrefix == null ? "":sAttPrefix)+(((sAttPrefix != null) && (sAttName != null)) ? ":":"")+(sAttName == null ? "":sAttName);
      MigrationScoringRulesDefinition.instance().manageAttribute(this,xmlReader, sAtt, xmlReader.getXmlReader().getAttributeValue(i));
      if (sAtt.equals("PublicGraphidId"))
      {
        m_a_PublicGraphidId = xmlReader.getXmlReader().getAttributeValue(i);
      }
    }
  }

  public void dump() {
    Helper.indent++ ;
    Helper.print("XMLCategoryScoringRule" );
    Helper.print("PublicGraphidId", m_a_PublicGraphidId );
    for (int i = 0; i < m_list_FeedScoringRule.size(); i++) {
      ((XMLFeedScoringRule)m_list_FeedScoringRule.get(i)).dump();
    }
    Helper.println("XMLCategoryScoringRule " );
    Helper.indent-- ;
  }

  /**
   * Writes only attributes and child elements; whoever calls it opens and closes the enclosing
   * element, just as this method does around each FeedScoringRule.
   */
  public void marshall2(XmlWriter xmlWriter) throws XmlException {
    if( m_a_PublicGraphidId != null )
    {
      xmlWriter.attribute(null,"PublicGraphidId" ,  m_a_PublicGraphidId );
    }
    for (int i = 0; i < m_list_FeedScoringRule.size(); i++) {
      xmlWriter.startElement("FeedScoringRule");
      ((XMLFeedScoringRule)m_list_FeedScoringRule.get(i)).marshall2(xmlWriter);
      xmlWriter.endElement("FeedScoringRule");
    }
  }

  /**
  * @param oPeer peer to check
  * @return true if both objects are the same
  */
  public boolean equals(Object oPeer)
  {
    final XMLCategoryScoringRule peer = (XMLCategoryScoringRule) oPeer;
  if (m_a_PublicGraphidId == peer.m_a_PublicGraphidId || (m_a_PublicGraphidId != null && m_a_PublicGraphidId.equals(peer.m_a_PublicGraphidId)))
  {
    // Lists of different lengths are not equal.
    if (m_list_FeedScoringRule.size() != peer.m_list_FeedScoringRule.size())
    return false;
    for (int i = 0; i < m_list_FeedScoringRule.size(); i++) {
      if (!m_list_FeedScoringRule.get(i).equals(peer.m_list_FeedScoringRule.get(i)))
      return false;
    }
    return true;
  }
  return false;
  }
}
