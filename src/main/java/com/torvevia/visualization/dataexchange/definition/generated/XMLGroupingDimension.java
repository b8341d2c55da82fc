/*
 * Models a grouping dimension as a tree: each node has a title, an ordered list of dimension label
 * references, an ordered list of nested grouping dimensions and an optional client info holder.
 * unmarshall reads attributes from the current start element and then recurses into nested
 * groupingDimension elements, so a whole subtree is consumed before the parent loop continues.
 * marshall2 and dump walk the same tree depth first, and equals compares it node by node. Every
 * event and attribute is first handed to the migration singleton.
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

public class XMLGroupingDimension {
  public String m_a_title;
  /**
   * Created empty by the constructor and filled in document order.
   */
  public ArrayList<XMLDimensionLabelsRef> m_list_dimensionLabelsRef; // of XMLDimensionLabelsRef
  /**
   * Children of the same type form the tree; its depth is bounded only by the input and the call
   * stack.
   */
  public ArrayList<XMLGroupingDimension> m_list_groupingDimension; // of XMLGroupingDimension
  public XMLClientInfoHolder m_clientInfoHolder = null;

  public void unmarshall(XmlReaderVersion v) throws XmlException {
    processAttribute(v);
    while (true) {
      // A nested child stops on its own groupingDimension end tag and consumes it, so this loop
      // next sees the event after that tag rather than stopping early.
      if ((v.getXmlReader().next() == XmlEventType.END_DOCUMENT) ||
              (v.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && v.getXmlReader().getName() != null && v.getXmlReader().getName().equals("GroupingDimension")) ||
              (v.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && v.getXmlReader().getName() != null && v.getXmlReader().getName().equals("groupingDimension")))
        {
        break;
      }
      String nomTag = v.getXmlReader().getName();
      Migrationdataexchangedef.instance().manageNode(this, v, nomTag);
      // The event name may be null (e.g. whitespace or text events); each comparison below allows
      // for that case.
      if ("dimensionLabelsRef".equals(nomTag)) {
        XMLDimensionLabelsRef res = new XMLDimensionLabelsRef();
        m_list_dimensionLabelsRef.add( res );
        res.unmarshall(v);
      } else if ("groupingDimension".equals(nomTag)) {
        XMLGroupingDimension res = new XMLGroupingDimension();
        m_list_groupingDimension.add( res );
        res.unmarshall(v);
      } else if (nomTag != null && nomTag.equals("clientInfoHolder")) {
        // A repeated clientInfoHolder element replaces the earlier one.
        m_clientInfoHolder = new XMLClientInfoHolder();
       m_clientInfoHolder.unmarshall(v);
       }
     }
  }
  public void processAttribute (XmlReaderVersion v) throws XmlException {
     for ( int i = 0; i < v.getXmlReader().getAttributeCount(); i++) {
       String prefix = v.getXmlReader().getAttributePrefix(i);
       String nomAttribut = v.getXmlReader().getAttributeName(i);
       // A null prefix leaves the name unchanged; a prefix with a null name gives just the prefix,
       // with no colon.
       nomAttribut = (prefix != null? prefix : "") + (prefix != null && nomAttribut != null?":":"") + (nomAttribut != null? nomAttribut : "") ;
       Migrationdataexchangedef.instance().manageAttribute(this, v, nomAttribut, v.getXmlReader().getAttributeValue(i));
       // title is the only attribute stored; every other attribute reaches only the migration
       // hook.
       if (nomAttribut.equals("title")) {
         m_a_title = v.getXmlReader().getAttributeValue(i);
       }
     }
   }
  public void dump() {
    // Helper.indent grows with each nested dump call, so deeper groupings print further indented.
    Helper.indent++;
    Helper.print("XMLGroupingDimension");
		Helper.print("title", m_a_title);
    for (int i = 0; i < m_list_dimensionLabelsRef.size(); i++) {
      ((XMLDimensionLabelsRef)m_list_dimensionLabelsRef.get(i)).dump();
    }
    for (int i = 0; i < m_list_groupingDimension.size(); i++) {
      ((XMLGroupingDimension)m_list_groupingDimension.get(i)).dump();
    }
    if (m_clientInfoHolder != null) m_clientInfoHolder.dump();
    Helper.println("XMLGroupingDimension ");
    Helper.indent --;
	}
  public void marshall2(XmlWriter w) throws XmlException {
    	if (m_a_title != null) {
		w.attribute(null, "title", m_a_title);
	}
    
    // Label references are written before nested groupings, and the client info holder comes last.
    for (int i = 0; i < m_list_dimensionLabelsRef.size(); i++) {
          w.startElement("dimensionLabelsRef");
      ((XMLDimensionLabelsRef)m_list_dimensionLabelsRef.get(i)).marshall2(w);
      w.endElement("dimensionLabelsRef");
        }
        for (int i = 0; i < m_list_groupingDimension.size(); i++) {
          w.startElement("groupingDimension");
      ((XMLGroupingDimension)m_list_groupingDimension.get(i)).marshall2(w);
      w.endElement("groupingDimension");
        }
if (m_clientInfoHolder != null) {
      w.startElement("clientInfoHolder");
      m_clientInfoHolder.marshall2(w);
      w.endElement("clientInfoHolder");
    }
  }

  public boolean equals(Object obj) {
    XMLGroupingDimension instance = (XMLGroupingDimension)obj;
    // Equality requires titles that are the same reference or have equal text.
    if (m_a_title == instance.m_a_title || (m_a_title != null && m_a_title.equals(instance.m_a_title))) {
    // Checking both sizes first keeps the index loops below within the bounds of the other
    // object's lists.
    if (m_list_dimensionLabelsRef.size() != instance.m_list_dimensionLabelsRef.size() || m_list_groupingDimension.size() != instance.m_list_groupingDimension.size()) return false;
    for (int i  = 0; i < m_list_dimensionLabelsRef.size(); i++) {
      if (!m_list_dimensionLabelsRef.get(i).equals(instance.m_list_dimensionLabelsRef.get(i))) return false;
    }
    for (int i  = 0; i < m_list_groupingDimension.size(); i++) {
      // Recursive equals compares whole subtrees, child by child in order.
      if (!m_list_groupingDimension.get(i).equals(instance.m_list_groupingDimension.get(i))) return false;
    }
	// When this object has no client info holder, the other must have none either.
	if (m_clientInfoHolder == null ? instance.m_clientInfoHolder != null : !m_clientInfoHolder.equals(instance.m_clientInfoHolder)) return false;
    return true;
    }
    return false;
  }

  // organise les valeurs par défaut pour les attributs
  public XMLGroupingDimension() {
    // Lists start empty so unmarshall can append, and dump, marshall2 and equals can iterate,
    // without null checks.
    m_list_dimensionLabelsRef = new ArrayList<XMLDimensionLabelsRef>();
    m_list_groupingDimension = new ArrayList<XMLGroupingDimension>();
    m_clientInfoHolder = null;
  }

  };
