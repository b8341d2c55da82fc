/*
 * Reads, writes, prints and compares a goal entry: a graph data info subtype that adds a numeric
 * value to the inherited title, type, visible, data container references and client info holder.
 * unmarshall takes the attributes of the current start element, then walks reader events, passing
 * each to the migration singleton and building child objects for known tags. marshall2 writes the
 * attributes, an xsi:type of Goal, and then the children; dump and equals cover only the four
 * attributes.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLGoal extends XMLGraphDataInfo {
  /**
   * Stays at 0.0 when the input has no value attribute.
   */
  public double m_a_value;

  public void unmarshall(XmlReaderVersion v) throws XmlException {
    processAttribute(v);
    while (true) {
      // Stops at a Goal end tag or at the base type's GraphDataInfo or graphDataInfo end tag;
      // END_DOCUMENT ends the loop when the input runs out first.
      if ((v.getXmlReader().next() == XmlEventType.END_DOCUMENT) ||
              (v.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && v.getXmlReader().getName() != null && v.getXmlReader().getName().equals("Goal")) ||
              (v.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && v.getXmlReader().getName() != null && v.getXmlReader().getName().equals("GraphDataInfo")) ||
              (v.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && v.getXmlReader().getName() != null && v.getXmlReader().getName().equals("graphDataInfo")))
        {
        break;
      }
      String nomTag = v.getXmlReader().getName();
      Migrationdataexchangedef.instance().manageNode(this, v, nomTag);
      if (nomTag != null && nomTag.equals("dataContainerRef")) {
        XMLDataContainerRef res = new XMLDataContainerRef();
        m_list_dataContainerRef.add( res );
        // The child reads its own attributes and events up to its own end tag before this loop
        // continues.
        res.unmarshall(v);
      } else if (nomTag != null && nomTag.equals("clientInfoHolder")) {
        m_clientInfoHolder = new XMLClientInfoHolder();
       m_clientInfoHolder.unmarshall(v);
       }
     }
  }
  public void processAttribute (XmlReaderVersion v) throws XmlException {
     for ( int i = 0; i < v.getXmlReader().getAttributeCount(); i++) {
       String prefix = v.getXmlReader().getAttributePrefix(i);
       String nomAttribut = v.getXmlReader().getAttributeName(i);
       nomAttribut = (prefix != null? prefix : "") + (prefix != null && nomAttribut != null?":":"") + (nomAttribut != null? nomAttribut : "") ;
       Migrationdataexchangedef.instance().manageAttribute(this, v, nomAttribut, v.getXmlReader().getAttributeValue(i));
       if (nomAttribut.equals("value")) {
         // Uses Java double parsing: 1.5e2 becomes 150.0, while a non-numeric value throws
         // NumberFormatException.
         m_a_value = new Double(v.getXmlReader().getAttributeValue(i)).doubleValue();
       } else if (nomAttribut.equals("title")) {
         m_a_title = v.getXmlReader().getAttributeValue(i);
       } else if (nomAttribut.equals("type")) {
         m_a_type = new Integer(v.getXmlReader().getAttributeValue(i)).intValue();
       } else if (nomAttribut.equals("visible")) {
         m_a_visible = new Boolean(v.getXmlReader().getAttributeValue(i)).booleanValue();
       }
     }
   }
  public void dump() {
    Helper.indent++;
    Helper.print("XMLGoal");
		Helper.print("value", m_a_value);
		Helper.print("title", m_a_title);
		Helper.print("type", m_a_type);
		Helper.print("visible", m_a_visible);
    
    Helper.println("XMLGoal ");
    Helper.indent --;
	}
  public void marshall2(XmlWriter w) throws XmlException {
    	if (m_a_title != null) {
		w.attribute(null, "title", m_a_title);
	}
	w.attribute(null, "type", m_a_type);
	w.attribute(null, "visible", m_a_visible);
    w.attribute("http://www.w3.org/2001/XMLSchema-instance","type","Goal");
    	// value follows the xsi:type marker, and every attribute is written before the first child
    	// element starts.
    	w.attribute(null, "value", m_a_value);
    for (int i = 0; i < m_list_dataContainerRef.size(); i++) {
          w.startElement("dataContainerRef");
      ((XMLDataContainerRef)m_list_dataContainerRef.get(i)).marshall2(w);
      w.endElement("dataContainerRef");
        }
if (m_clientInfoHolder != null) {
      w.startElement("clientInfoHolder");
      m_clientInfoHolder.marshall2(w);
      w.endElement("clientInfoHolder");
    }
  }

  public boolean equals(Object obj) {
    XMLGoal instance = (XMLGoal)obj;
    // Only the attributes are compared, and only when titles are both absent or have equal text.
    if (m_a_title == instance.m_a_title || (m_a_title != null && m_a_title.equals(instance.m_a_title))) {
	if (m_a_type != instance.m_a_type) return false;
	if (m_a_visible != instance.m_a_visible) return false;
    		// Compared with !=, so two NaN values count as different, while 0.0 and -0.0 count as
    		// equal.
    		if (m_a_value != instance.m_a_value) return false;
    return true;
    }
    return false;
  }

  // organise les valeurs par défaut pour les attributs
  public XMLGoal() {
    // The implicit super() call has already created the data container reference list that
    // unmarshall appends to.
    m_a_type  = 0;
	m_a_visible  = false;
  }

  };
