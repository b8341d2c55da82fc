/*
 * Holds a graph data entry: a title, an integer type, a visibility flag, an ordered list of data
 * container references and an optional client info holder. unmarshall reads attributes from the
 * current start element, then consumes events until the matching end tag, handing every event to
 * the migration singleton and building one child object per known element. marshall2 writes the
 * same data back as attributes followed by child elements, and dump and equals walk the children
 * in list order. Subclasses reuse these fields and override the methods.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLGraphDataInfo {
  public String m_a_title;
  public int m_a_type = 0;
  public boolean m_a_visible = false;
  /**
   * Created by the constructor and not reassigned in this class, so unmarshall, dump, marshall2
   * and equals can use it without a null check; entries keep document order.
   */
  public ArrayList<XMLDataContainerRef> m_list_dataContainerRef; // of XMLDataContainerRef
  /**
   * Stays null unless a clientInfoHolder element is read; when several occur, the last one is
   * kept.
   */
  public XMLClientInfoHolder m_clientInfoHolder = null;

  public void unmarshall(XmlReaderVersion v) throws XmlException {
    processAttribute(v);
    while (true) {
      // Either capitalisation of the element name ends this object's content.
      if ((v.getXmlReader().next() == XmlEventType.END_DOCUMENT) ||
              (v.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && v.getXmlReader().getName() != null && v.getXmlReader().getName().equals("GraphDataInfo")) ||
              (v.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && v.getXmlReader().getName() != null && v.getXmlReader().getName().equals("graphDataInfo")))
        {
        break;
      }
      String nomTag = v.getXmlReader().getName();
      // Called for every event, before the element dispatch below.
      Migrationdataexchangedef.instance().manageNode(this, v, nomTag);
      if (nomTag != null && nomTag.equals("dataContainerRef")) {
        XMLDataContainerRef res = new XMLDataContainerRef();
        m_list_dataContainerRef.add( res );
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
       // Unprefixed names pass through unchanged; prefix p with name title becomes p:title and
       // then no longer matches title.
       nomAttribut = (prefix != null? prefix : "") + (prefix != null && nomAttribut != null?":":"") + (nomAttribut != null? nomAttribut : "") ;
       Migrationdataexchangedef.instance().manageAttribute(this, v, nomAttribut, v.getXmlReader().getAttributeValue(i));
       if (nomAttribut.equals("title")) {
         m_a_title = v.getXmlReader().getAttributeValue(i);
       } else if (nomAttribut.equals("type")) {
         // Non-numeric or out-of-range text throws NumberFormatException.
         m_a_type = new Integer(v.getXmlReader().getAttributeValue(i)).intValue();
       } else if (nomAttribut.equals("visible")) {
         m_a_visible = new Boolean(v.getXmlReader().getAttributeValue(i)).booleanValue();
       }
     }
   }
  public void dump() {
    Helper.indent++;
    Helper.print("XMLGraphDataInfo");
		Helper.print("title", m_a_title);
		Helper.print("type", m_a_type);
		Helper.print("visible", m_a_visible);
    // Each child dump raises Helper.indent again, so children print nested under this entry.
    for (int i = 0; i < m_list_dataContainerRef.size(); i++) {
      ((XMLDataContainerRef)m_list_dataContainerRef.get(i)).dump();
    }
    if (m_clientInfoHolder != null) m_clientInfoHolder.dump();
    Helper.println("XMLGraphDataInfo ");
    Helper.indent --;
	}
  public void marshall2(XmlWriter w) throws XmlException {
    	if (m_a_title != null) {
		w.attribute(null, "title", m_a_title);
	}
	// type and visible are always written, so a freshly built object still writes type 0 and
	// visible false.
	w.attribute(null, "type", m_a_type);
	w.attribute(null, "visible", m_a_visible);
    
    for (int i = 0; i < m_list_dataContainerRef.size(); i++) {
          w.startElement("dataContainerRef");
      ((XMLDataContainerRef)m_list_dataContainerRef.get(i)).marshall2(w);
      w.endElement("dataContainerRef");
        }
// The holder element is written only when present, after all dataContainerRef elements.
if (m_clientInfoHolder != null) {
      w.startElement("clientInfoHolder");
      m_clientInfoHolder.marshall2(w);
      w.endElement("clientInfoHolder");
    }
  }

  public boolean equals(Object obj) {
    // obj must be an XMLGraphDataInfo or a subclass; any other type throws ClassCastException.
    XMLGraphDataInfo instance = (XMLGraphDataInfo)obj;
    if (m_a_title == instance.m_a_title || (m_a_title != null && m_a_title.equals(instance.m_a_title))) {
	if (m_a_type != instance.m_a_type) return false;
	if (m_a_visible != instance.m_a_visible) return false;
    // Lists must match in length and element by element in the same order; [a, b] and [b, a] are
    // unequal unless a equals b.
    if (m_list_dataContainerRef.size() != instance.m_list_dataContainerRef.size()) return false;
    for (int i  = 0; i < m_list_dataContainerRef.size(); i++) {
      if (!m_list_dataContainerRef.get(i).equals(instance.m_list_dataContainerRef.get(i))) return false;
    }
	// Two missing client info holders count as equal.
	if (m_clientInfoHolder != instance.m_clientInfoHolder && (m_clientInfoHolder == null || !m_clientInfoHolder.equals(instance.m_clientInfoHolder))) return false;
    return true;
    }
    return false;
  }

  // organise les valeurs par défaut pour les attributs
  public XMLGraphDataInfo() {
    m_a_type  = 0;
	m_a_visible  = false;
    // The list must exist before unmarshall or a subclass adds to it; subclass constructors get it
    // through the implicit super() call.
    m_list_dataContainerRef = new ArrayList<XMLDataContainerRef>();
    m_clientInfoHolder = null;
  }

  };
