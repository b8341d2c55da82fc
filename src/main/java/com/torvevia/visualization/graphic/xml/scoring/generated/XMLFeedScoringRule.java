/*
 * Maps one FeedScoringRule element to a numeric Score attribute and an ordered list of
 * FeedSpecification children. unmarshall reads the score from the current start tag. It then
 * creates a child for each FeedSpecification start tag and lets the child read up to its own end
 * tag. marshall2 writes these back, dump prints them, and equals compares the score and then the
 * children in order. Events and attributes are also offered to the migration singleton.
 */
package com.torvevia.visualization.graphic.xml.scoring.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.scoring.MigrationScoringRulesDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLFeedScoringRule {
  /**
   * Stays 0.0 when the element has no Score attribute, and is written back even then, since
   * marshall2 emits it without a check.
   */
  public  double m_a_Score;
  public  ArrayList<XMLFeedSpecification> m_list_FeedSpecification = new ArrayList<XMLFeedSpecification>();
  /**
   * Must start on the FeedScoringRule start tag. A nested FeedSpecification leaves the reader on
   * its own end tag, which fails the loop's FeedScoringRule test, so the loop resumes with the
   * next event.
   */
  public void unmarshall(XmlReaderVersion xmlReader) throws XmlException
  {
    processAttribute(xmlReader);
    while ((xmlReader.getXmlReader().next() != XmlEventType.END_DOCUMENT) && !((xmlReader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (xmlReader.getXmlReader().getName() != null) && (xmlReader.getXmlReader().getName().equals("FeedScoringRule")))) {
      final String sNodeName = xmlReader.getXmlReader().getName();
      // The hook receives every event. For events without a name, sNodeName can be null, which the
      // check that follows allows.
      MigrationScoringRulesDefinition.instance().manageNode(this, xmlReader, sNodeName);
      if ("FeedSpecification".equals(sNodeName))
      {
        XMLFeedSpecification value = new XMLFeedSpecification();
        m_list_FeedSpecification.add(value);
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
      if (sAtt.equals("Score"))
      {
        // Parsed with Java's decimal rules, so "1.5" gives 1.5 and "1e2" gives 100.0. A
        // non-numeric value throws NumberFormatException out of unmarshall.
        m_a_Score = new Double(xmlReader.getXmlReader().getAttributeValue(i)).doubleValue();
      }
    }
  }

  public void dump() {
    Helper.indent++ ;
    Helper.print("XMLFeedScoringRule" );
    Helper.print("Score", m_a_Score );
    for (int i = 0; i < m_list_FeedSpecification.size(); i++) {
      ((XMLFeedSpecification)m_list_FeedSpecification.get(i)).dump();
    }
    Helper.println("XMLFeedScoringRule " );
    Helper.indent-- ;
  }

  public void marshall2(XmlWriter xmlWriter) throws XmlException {
    xmlWriter.attribute(null,"Score" ,  m_a_Score );
    for (int i = 0; i < m_list_FeedSpecification.size(); i++) {
      xmlWriter.startElement("FeedSpecification");
      ((XMLFeedSpecification)m_list_FeedSpecification.get(i)).marshall2(xmlWriter);
      xmlWriter.endElement("FeedSpecification");
    }
  }

  /**
  * @param oPeer peer to check
  * @return true if both objects are the same
  */
  public boolean equals(Object oPeer)
  {
    final XMLFeedScoringRule peer = (XMLFeedScoringRule) oPeer;
  // Scores are compared with !=, so 0.0 and -0.0 count as equal, while two NaN scores do not.
  if( m_a_Score != peer.m_a_Score )
  {
    return false;
  }
  // Lists of different lengths are not equal.
  if (m_list_FeedSpecification.size() != peer.m_list_FeedSpecification.size())
  {
    return false;
  }
  for (int i = 0; i < m_list_FeedSpecification.size(); i++) {
    if (!m_list_FeedSpecification.get(i).equals(peer.m_list_FeedSpecification.get(i)))
    return false;
  }
  return true;
  }
}
