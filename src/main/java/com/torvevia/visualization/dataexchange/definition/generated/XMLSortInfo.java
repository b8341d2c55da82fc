/*
 * Holds sort settings, an ascending flag and an alpha flag, plus an optional data container
 * reference for the exchange XML. unmarshall copies both flags, then reads events until a SortInfo
 * or sortInfo end tag, keeping the last dataContainerRef element as the single reference.
 * marshall2 always writes both flags and writes the reference only when it is set. equals compares
 * both flags and the reference.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLSortInfo  {
  /**
   * Both flags default to false and are still written by marshall2, so an input without them is
   * written back with explicit false values.
   */
  public boolean m_a_ascending=false;
  public boolean m_a_alpha=false;
  /**
   * Stays null unless a dataContainerRef element was read or the field was set directly.
   */
  public com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainerRef m_dataContainerRef = null; // Optional children
  public void unmarshall(XmlReaderVersion versionRW) throws XmlException {
    processAttribute(versionRW);
    for(boolean xmlBreak = false; (xmlBreak==false) && (versionRW.getXmlReader().next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT); ) {
      if( (versionRW.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT) && (versionRW.getXmlReader().getName() != null) && versionRW.getXmlReader().getName().equals("SortInfo")) {
        xmlBreak = true;
      } else if( (versionRW.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT) && (versionRW.getXmlReader().getName() != null) && versionRW.getXmlReader().getName().equals("sortInfo")) {
        xmlBreak = true;
      } else {
        String nodeName = versionRW.getXmlReader().getName();
        Migrationdataexchangedef.instance().manageNode(this , versionRW,  nodeName);
        if( (nodeName != null) && nodeName.equals("dataContainerRef")) {
          // A second dataContainerRef element replaces the first; only one reference is kept.
          m_dataContainerRef = new XMLDataContainerRef();
          m_dataContainerRef.unmarshall(versionRW);
        }
      }
    }
  }
public void processAttribute(XmlReaderVersion versionRW) throws XmlException {
  for(int i = 0; i < versionRW.getXmlReader().getAttributeCount(); i++) {
    java.lang.String attributePrefix = versionRW.getXmlReader().getAttributePrefix(i);
    java.lang.String attributeName = versionRW.getXmlReader().getAttributeName(i);
    java.lang.String fullAttributeName = ((attributePrefix != null) ? attributePrefix : "") + ((attributePrefix != null && attributeName != null) ? (":") : "") + ((attributeName != null) ? (attributeName) : "");
    Migrationdataexchangedef.instance().manageAttribute(this ,versionRW,  fullAttributeName, versionRW.getXmlReader().getAttributeValue(i));
    if(fullAttributeName.equals("alpha")) {
      // Boolean.parseBoolean and the Boolean constructor used below give the same result: true
      // only for "true" in any letter case.
      m_a_alpha=Boolean.parseBoolean(versionRW.getXmlReader().getAttributeValue(i));
    } else
    if(fullAttributeName.equals("ascending")) {
      m_a_ascending=new Boolean(versionRW.getXmlReader().getAttributeValue(i)).booleanValue();
    }
  }
}
  //---------- Dump method
  public void dump() {
    Helper.indent++;
    Helper.print("XMLSortInfo");
      Helper.print("ascending", m_a_ascending);
      // The reference prints one indent level below this line when present.
      if (m_dataContainerRef != null) {
        m_dataContainerRef.dump();
      }
      Helper.println("XMLSortInfo ");
    Helper.indent--;
  }

  //---------- Marshall method
  public void marshall2(XmlWriter param_xmlWriter) throws XmlException {
      //Marshall for attributes of current object
      param_xmlWriter.attribute(null, "ascending", m_a_ascending);
      // Both flags are written before the optional child element starts.
      param_xmlWriter.attribute(null, "alpha", m_a_alpha);
      if(m_dataContainerRef != null)
        {
        param_xmlWriter.startElement("dataContainerRef");
        m_dataContainerRef.marshall2(param_xmlWriter);
        param_xmlWriter.endElement("dataContainerRef");
        }
        
  }

  @Override
  public boolean equals(Object param_other) {
    XMLSortInfo instance = (XMLSortInfo) param_other;
      if (this.m_a_ascending != instance.m_a_ascending) {
        return false;
      }
      if (this.m_a_alpha != instance.m_a_alpha) {
        return false;
      }
      // Two objects without a data container reference compare equal on this field.
      if(this.m_dataContainerRef == null ? instance.m_dataContainerRef != null : instance.m_dataContainerRef == null || this.m_dataContainerRef.equals(instance.m_dataContainerRef) == false) {return false;}
      return true;
  }
}
