/*
 * Reads, writes, prints and compares a dynamic label entry, a graph data info subtype that keeps
 * the inherited title, type, visible, data container reference and client info holder fields.
 * unmarshall first reads the attributes of the current start element, then pulls reader events,
 * passing each one to the migration singleton before building any child objects. marshall2 writes
 * the attributes, adds an xsi:type of DynamicLabel, and then writes the child elements. dump
 * prints only the three attributes, and equals compares only those, not the children.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDynamicLabel extends XMLGraphDataInfo {
    /**
     * Expects the reader on this element's start tag, because processAttribute reads the current
     * event's attributes before the loop advances.
     */
    public void unmarshall(XmlReaderVersion v) throws XmlException {
    processAttribute(v);
    while (true) {
      // next() advances before the test, so the first event examined is the one after the start
      // tag; a GraphDataInfo or graphDataInfo end tag also stops the loop.
      if ((v.getXmlReader().next() == XmlEventType.END_DOCUMENT) ||
              (v.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && v.getXmlReader().getName() != null && v.getXmlReader().getName().equals("DynamicLabel")) ||
              (v.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && v.getXmlReader().getName() != null && v.getXmlReader().getName().equals("GraphDataInfo")) ||
              (v.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && v.getXmlReader().getName() != null && v.getXmlReader().getName().equals("graphDataInfo")))
        {
        break;
      }
      String nomTag = v.getXmlReader().getName();
      // The migration hook sees every event, including events with a null name, before this object
      // reacts to it.
      Migrationdataexchangedef.instance().manageNode(this, v, nomTag);
      if (nomTag != null && nomTag.equals("dataContainerRef")) {
        XMLDataContainerRef res = new XMLDataContainerRef();
        // The list is created by the superclass constructor, which runs implicitly, so it is not
        // null here; the child is added before it reads its own content.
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
       // Builds a qualified name: prefix xsi and name type give xsi:type, which does not match the
       // plain type branch, so the schema type marker leaves m_a_type unchanged.
       nomAttribut = (prefix != null? prefix : "") + (prefix != null && nomAttribut != null?":":"") + (nomAttribut != null? nomAttribut : "") ;
       Migrationdataexchangedef.instance().manageAttribute(this, v, nomAttribut, v.getXmlReader().getAttributeValue(i));
       if (nomAttribut.equals("title")) {
         m_a_title = v.getXmlReader().getAttributeValue(i);
       } else if (nomAttribut.equals("type")) {
         // A non-numeric value throws NumberFormatException out of unmarshall.
         m_a_type = new Integer(v.getXmlReader().getAttributeValue(i)).intValue();
       } else if (nomAttribut.equals("visible")) {
         // Boolean parsing gives true only for the text true in any letter case; yes or 1 give
         // false.
         m_a_visible = new Boolean(v.getXmlReader().getAttributeValue(i)).booleanValue();
       }
     }
   }
  public void dump() {
    Helper.indent++;
    Helper.print("XMLDynamicLabel");
		Helper.print("title", m_a_title);
		Helper.print("type", m_a_type);
		Helper.print("visible", m_a_visible);
    
    Helper.println("XMLDynamicLabel ");
    Helper.indent --;
	}
  public void marshall2(XmlWriter w) throws XmlException {
    	// The caller has already opened the element, so attributes are written here before any
    	// child element starts; a null title is skipped, while type and visible are always
    	// written.
    	if (m_a_title != null) {
		w.attribute(null, "title", m_a_title);
	}
	w.attribute(null, "type", m_a_type);
	w.attribute(null, "visible", m_a_visible);
    w.attribute("http://www.w3.org/2001/XMLSchema-instance","type","DynamicLabel");
    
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
    // The argument is cast directly, so any object that is not an XMLDynamicLabel throws
    // ClassCastException.
    XMLDynamicLabel instance = (XMLDynamicLabel)obj;
    // The block runs only when the titles are the same reference, both null, or compare equal.
    if (m_a_title == instance.m_a_title || (m_a_title != null && m_a_title.equals(instance.m_a_title))) {
	if (m_a_type != instance.m_a_type) return false;
	if (m_a_visible != instance.m_a_visible) return false;
    
    return true;
    }
    return false;
  }

  // organise les valeurs par défaut pour les attributs
  public XMLDynamicLabel() {
    // Repeats the defaults the superclass already set; the implicit super() call also creates the
    // data container reference list.
    m_a_type  = 0;
	m_a_visible  = false;
  }

  };
