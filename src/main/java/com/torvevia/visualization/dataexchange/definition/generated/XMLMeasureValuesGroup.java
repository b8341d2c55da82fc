/*
 * Holds a named group of measure-value references and calculations for the exchange XML.
 * unmarshall reads groupName through processAttribute, then walks events until a
 * MeasureValuesGroup or measureValuesGroup end tag, appending a new XMLMeasureValuesRef or
 * XMLCalculation for each matching element in document order. marshall2 writes groupName, then all
 * references, then all calculations, so input that interleaves the two kinds is written back
 * grouped by kind. equals compares the name and both lists position by position.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLMeasureValuesGroup  {
  /**
   * Null when the attribute is absent; marshall2 then leaves it out.
   */
  public String m_a_groupName;
  //List children, no occurrence
  public ArrayList<XMLMeasureValuesRef> m_list_measureValuesRef = new ArrayList<XMLMeasureValuesRef>();
  /**
   * Starts empty rather than null, so the dump, marshall and equals loops need no null check.
   */
  public ArrayList<XMLCalculation> m_list_calculation = new ArrayList<XMLCalculation>();
  public void unmarshall(XmlReaderVersion versionRW) throws XmlException {
    processAttribute(versionRW);
    for(boolean xmlBreak = false; (xmlBreak==false) && (versionRW.getXmlReader().next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT); ) {
      if( (versionRW.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT) && (versionRW.getXmlReader().getName() != null) && versionRW.getXmlReader().getName().equals("MeasureValuesGroup")) {
        xmlBreak = true;
      } else if( (versionRW.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT) && (versionRW.getXmlReader().getName() != null) && versionRW.getXmlReader().getName().equals("measureValuesGroup")) {
        xmlBreak = true;
      } else {
        String nodeName = versionRW.getXmlReader().getName();
        Migrationdataexchangedef.instance().manageNode(this , versionRW,  nodeName);
        // nodeName may be null for a nameless event such as text, which matches no child.
        if("measureValuesRef".equals(nodeName)) {
          XMLMeasureValuesRef child = new XMLMeasureValuesRef();
          // The child is added before it reads its content, so if its unmarshall throws, the
          // partly filled child is already in the list.
          m_list_measureValuesRef.add(child);
          child.unmarshall(versionRW);
        } else if("calculation".equals(nodeName)) {
          XMLCalculation child = new XMLCalculation();
          m_list_calculation.add(child);
          child.unmarshall(versionRW);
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
    // Only groupName is kept; any other attribute is seen solely by the migration hook above.
    if(fullAttributeName.equals("groupName")) {
      m_a_groupName=versionRW.getXmlReader().getAttributeValue(i);
    }
  }
}
  //---------- Dump method
  public void dump() {
    Helper.indent++;
    Helper.print("XMLMeasureValuesGroup");
      Helper.print("groupName", m_a_groupName);
      // Each child dump raises Helper.indent itself, so references and then calculations print one
      // level below the group line.
      for (int i=0; i<m_list_measureValuesRef.size(); i++) {
        ((XMLMeasureValuesRef) m_list_measureValuesRef.get(i)).dump();
      }
      for (int i=0; i<m_list_calculation.size(); i++) {
        ((XMLCalculation) m_list_calculation.get(i)).dump();
      }
      Helper.println("XMLMeasureValuesGroup ");
    Helper.indent--;
  }

  //---------- Marshall method
  public void marshall2(XmlWriter param_xmlWriter) throws XmlException {
      //Marshall for attributes of current object
      if(m_a_groupName != null)
      param_xmlWriter.attribute(null, "groupName", m_a_groupName);
      
        // Example: children read as ref, calc, ref are written as ref, ref, calc, because the two
        // loops run one after the other.
        for(int i = 0; i < m_list_measureValuesRef.size(); i++) {
        param_xmlWriter.startElement("measureValuesRef");
        ((XMLMeasureValuesRef)(m_list_measureValuesRef.get(i))).marshall2(param_xmlWriter);
        param_xmlWriter.endElement("measureValuesRef");
        }
        for(int i = 0; i < m_list_calculation.size(); i++) {
        param_xmlWriter.startElement("calculation");
        ((XMLCalculation)(m_list_calculation.get(i))).marshall2(param_xmlWriter);
        param_xmlWriter.endElement("calculation");
        }
        
  }

  @Override
  public boolean equals(Object param_other) {
    XMLMeasureValuesGroup instance = (XMLMeasureValuesGroup) param_other;
      if(this.m_a_groupName != instance.m_a_groupName && (this.m_a_groupName == null || !this.m_a_groupName.equals(instance.m_a_groupName)))
        return false;
      // List lengths are compared first, then the elements in order.
      if(this.m_list_measureValuesRef.size() != instance.m_list_measureValuesRef.size())
        return false;
      for (int i=0; i<this.m_list_measureValuesRef.size(); i++) {
        // Element order matters: lists [a, b] and [b, a] compare unequal even with equal contents.
        if(this.m_list_measureValuesRef.get(i).equals(instance.m_list_measureValuesRef.get(i)) == false) {return false;}
      }
      if(this.m_list_calculation.size() != instance.m_list_calculation.size())
        return false;
      for (int i=0; i<this.m_list_calculation.size(); i++) {
        if(this.m_list_calculation.get(i).equals(instance.m_list_calculation.get(i)) == false) {return false;}
      }
      return true;
  }
}
