/*
 * Describes one labelled graph data item of the Singularity subtype, with its data container
 * references and optional client info. The constructor sets the inherited type and visible members
 * before any attribute is read. unmarshall copies label, title, type and visible, then walks
 * events until a Singularity, GraphDataInfo or graphDataInfo end tag, appending a reference for
 * each dataContainerRef element and replacing the client info for each clientInfoHolder element.
 * marshall2 writes the inherited attributes, the schema-instance type marker and label, then the
 * references and client info as children.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLSingularity extends XMLGraphDataInfo  {
  /**
   * Null when absent; marshall2 then writes no label attribute.
   */
  public String m_a_label;
  //Constructors
  public XMLSingularity() {
    //Initialization of mandatory members
    m_a_type = 0;
    m_a_visible = false;
  }
  @Override
  public void unmarshall(XmlReaderVersion versionRW) throws XmlException {
    processAttribute(versionRW);
    for(boolean xmlBreak = false; (xmlBreak==false) && (versionRW.getXmlReader().next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT); ) {
      if( (versionRW.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT) && (versionRW.getXmlReader().getName() != null) && versionRW.getXmlReader().getName().equals("Singularity")) {
        xmlBreak = true;
      } else if( (versionRW.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT) && (versionRW.getXmlReader().getName() != null) && versionRW.getXmlReader().getName().equals("GraphDataInfo")) {
        xmlBreak = true;
      } else if( (versionRW.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT) && (versionRW.getXmlReader().getName() != null) && versionRW.getXmlReader().getName().equals("graphDataInfo")) {
        xmlBreak = true;
      } else {
        String nodeName = versionRW.getXmlReader().getName();
        Migrationdataexchangedef.instance().manageNode(this , versionRW,  nodeName);
        // dataContainerRef is compared with a null check like clientInfoHolder below,
        // so an unnamed event is skipped.
        if( (nodeName != null) && nodeName.equals("dataContainerRef")) {
          XMLDataContainerRef child = new XMLDataContainerRef();
          // Appended before reading its content, in document order.
          m_list_dataContainerRef.add(child);
          child.unmarshall(versionRW);
        } else if( (nodeName != null) && nodeName.equals("clientInfoHolder")) {
          // A later clientInfoHolder element replaces the one read earlier.
          m_clientInfoHolder = new XMLClientInfoHolder();
          m_clientInfoHolder.unmarshall(versionRW);
        }
      }
    }
  }
@Override
public void processAttribute(XmlReaderVersion versionRW) throws XmlException {
  for(int i = 0; i < versionRW.getXmlReader().getAttributeCount(); i++) {
    java.lang.String attributePrefix = versionRW.getXmlReader().getAttributePrefix(i);
    java.lang.String attributeName = versionRW.getXmlReader().getAttributeName(i);
    java.lang.String fullAttributeName = ((attributePrefix != null) ? attributePrefix : "") + ((attributePrefix != null && attributeName != null) ? (":") : "") + ((attributeName != null) ? (attributeName) : "");
    Migrationdataexchangedef.instance().manageAttribute(this ,versionRW,  fullAttributeName, versionRW.getXmlReader().getAttributeValue(i));
    if(fullAttributeName.equals("label")) {
      m_a_label=versionRW.getXmlReader().getAttributeValue(i);
    } else if(fullAttributeName.equals("title")) {
      m_a_title=versionRW.getXmlReader().getAttributeValue(i);
    } else if(fullAttributeName.equals("type")) {
      // The Integer constructor parses decimal text: "3" gives 3, while "true" throws
      // NumberFormatException.
      m_a_type=new Integer(versionRW.getXmlReader().getAttributeValue(i)).intValue();
    } else if(fullAttributeName.equals("visible")) {
      // true only for "true" in any letter case; "1" gives false.
      m_a_visible=new Boolean(versionRW.getXmlReader().getAttributeValue(i)).booleanValue();
    }
  }
}
  //---------- Dump method
  @Override
  public void dump() {
    Helper.indent++;
    Helper.print("XMLSingularity");
      Helper.print("label", m_a_label);
      Helper.print("title", m_a_title);
      Helper.print("type", m_a_type);
      Helper.print("visible", m_a_visible);
      Helper.println("XMLSingularity ");
    Helper.indent--;
  }

  //---------- Marshall method
  @Override
  public void marshall2(XmlWriter param_xmlWriter) throws XmlException {
      //Marshall for inherited attributes
      if(m_a_title != null)
      param_xmlWriter.attribute(null, "title", m_a_title);
      // type and visible are written without a condition, unlike title and label.
      param_xmlWriter.attribute(null, "type", m_a_type);
      param_xmlWriter.attribute(null, "visible", m_a_visible);
      param_xmlWriter.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "Singularity");
      //Marshall for attributes of current object
      if(m_a_label != null)
      param_xmlWriter.attribute(null, "label", m_a_label);
      
        // References are written in list order before the optional client info element, and after
        // all attributes.
        for(int i = 0; i < m_list_dataContainerRef.size(); i++) {
        param_xmlWriter.startElement("dataContainerRef");
        ((XMLDataContainerRef)(m_list_dataContainerRef.get(i))).marshall2(param_xmlWriter);
        param_xmlWriter.endElement("dataContainerRef");
        }
        if(m_clientInfoHolder != null)
        {
        param_xmlWriter.startElement("clientInfoHolder");
        m_clientInfoHolder.marshall2(param_xmlWriter);
        param_xmlWriter.endElement("clientInfoHolder");
        }
        
  }

  @Override
  public boolean equals(Object param_other) {
    XMLSingularity instance = (XMLSingularity) param_other;
      // Only title, type, visible and label decide equality; the reference list and client info
      // are not compared.
      if(this.m_a_title != instance.m_a_title && (this.m_a_title == null || !this.m_a_title.equals(instance.m_a_title)))
        return false;
      if (this.m_a_type != instance.m_a_type) {
        return false;
      }
      if (this.m_a_visible != instance.m_a_visible) {
        return false;
      }
      if(this.m_a_label != instance.m_a_label && (this.m_a_label == null || !this.m_a_label.equals(instance.m_a_label)))
        return false;
      return true;
  }
}
