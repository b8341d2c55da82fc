/*
 * Maps the leaf FeedSpecification element, whose content is only its attributes: a FeedDefId
 * string and two integer bounds, min and max. unmarshall reads those attributes from the current
 * start tag. It then discards every event up to the matching end tag, without calling manageNode,
 * so any text or nested elements are ignored. marshall2 writes the attributes back, and equals
 * compares all three.
 */
package com.torvevia.visualization.graphic.xml.scoring.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.scoring.MigrationScoringRulesDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLFeedSpecification {
  public  String m_a_FeedDefId;
  /**
   * Both bounds default to 0 and stay 0 when the attribute is absent; marshall2 writes them even
   * then.
   */
  public  int m_a_min = 0;
  public  int m_a_max = 0;
  public void unmarshall(XmlReaderVersion xmlReader) throws XmlException
  {
    processAttribute(xmlReader);
    // Skip everything up to the closing FeedSpecification element.
    while ((xmlReader.getXmlReader().next() != XmlEventType.END_DOCUMENT) && !((xmlReader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (xmlReader.getXmlReader().getName() != null) && (xmlReader.getXmlReader().getName().equals("FeedSpecification")))) {
    }
  }
  /**
   * Only the exact unprefixed names FeedDefId, min and max are stored. Other attributes reach the
   * migration hook and are otherwise ignored.
   */
  public void processAttribute(XmlReaderVersion xmlReader) throws XmlException
  {
    for (int i = 0; i < xmlReader.getXmlReader().getAttributeCount(); i++)
    {
      final String sAttPrefix = xmlReader.getXmlReader().getAttributePrefix(i);
      final String sAttName = xmlReader.getXmlReader().getAttributeName(i);
      final String sAtt = (sAttPrefix == null ? "":sAttPrefix)+(((sAttPrefix != null) && (sAttName != null)) ? ":":"")+(sAttName == null ? "":sAttName);
      MigrationScoringRulesDefinition.instance().manageAttribute(this,xmlReader, sAtt, xmlReader.getXmlReader().getAttributeValue(i));
      if (sAtt.equals("FeedDefId"))
      {
        m_a_FeedDefId = xmlReader.getXmlReader().getAttributeValue(i);
      }
      else if (sAtt.equals("min"))
      {
        // Parsed as a decimal int: "12" gives 12 and "-3" gives -3, while "1.5", plain text or a
        // value past Integer.MAX_VALUE throws NumberFormatException.
        m_a_min = new Integer(xmlReader.getXmlReader().getAttributeValue(i)).intValue();
      }
      else if (sAtt.equals("max"))
      {
        m_a_max = new Integer(xmlReader.getXmlReader().getAttributeValue(i)).intValue();
      }
    }
  }

  public void dump() {
    Helper.indent++ ;
    Helper.print("XMLFeedSpecification" );
    Helper.print("FeedDefId", m_a_FeedDefId );
    Helper.print("min", m_a_min );
    Helper.print("max", m_a_max );
    Helper.println("XMLFeedSpecification " );
    Helper.indent-- ;
  }

  public void marshall2(XmlWriter xmlWriter) throws XmlException {
    if( m_a_FeedDefId != null )
    {
      xmlWriter.attribute(null,"FeedDefId" ,  m_a_FeedDefId );
    }
    xmlWriter.attribute(null,"min" ,  m_a_min );
    xmlWriter.attribute(null,"max" ,  m_a_max );
  }

  /**
  * @param oPeer peer to check
  * @return true if both objects are the same
  */
  public boolean equals(Object oPeer)
  {
    final XMLFeedSpecification peer = (XMLFeedSpecification) oPeer;
  // FeedDefId must match first, with both null counting as a match, and only then are the bounds
  // compared. No ordering between min and max is checked here.
  if (m_a_FeedDefId == peer.m_a_FeedDefId || (m_a_FeedDefId != null && m_a_FeedDefId.equals(peer.m_a_FeedDefId)))
  {
    if( m_a_min != peer.m_a_min )
    {
      return false;
    }
    if( m_a_max != peer.m_a_max )
    {
      return false;
    }
    return true;
  }
  return false;
  }
}
