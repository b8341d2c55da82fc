/*
 * Reads, writes, prints and compares one measure-values data container in the exchange XML.
 * unmarshall first calls processAttribute to copy the start tag's attributes into fields. It then
 * advances the shared reader until a closing MeasureValues, DataContainer or dataContainer tag,
 * passing each event to the migration singleton and handing a clientInfoHolder element to its own
 * reader. marshall2 writes the inherited format, title and Id attributes, the schema-instance type
 * marker and the own numeric and flag attributes, and only then the optional clientInfoHolder
 * child. equals compares every attribute read here plus the client info content.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLMeasureValues extends XMLDataContainer  {
  /**
   * Stays false when the start tag has no aggregable attribute; the numeric fields below likewise
   * keep their zero defaults and are still written by marshall2.
   */
  public boolean m_a_aggregable=false;
  /**
   * Parsed through the Double constructor, so "1.5E3" becomes 1500.0 and a non-numeric value
   * throws NumberFormatException out of processAttribute.
   */
  public double m_a_minScale;
  public double m_a_maxScale;
  /**
   * Parsed with Integer.parseInt: "7" gives 7, while "7.0" or an empty value throws
   * NumberFormatException; the same holds for the two int fields below.
   */
  public int m_a_aggregateType;
  public int m_a_unitScaleExponent;
  public int m_a_polarity;
  //Constructors
  public XMLMeasureValues() {
  }
  @Override
  public void unmarshall(XmlReaderVersion versionRW) throws XmlException {
    // Attributes are taken while the reader still sits on the start tag, before the loop's first
    // next() moves it on.
    processAttribute(versionRW);
    // Reaching END_DOCUMENT also ends the loop, so input cut short stops reading without an error
    // from this method.
    for(boolean xmlBreak = false; (xmlBreak==false) && (versionRW.getXmlReader().next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT); ) {
      // Any of three end-tag names finishes the element; the branches below test the same
      // condition with the other two names.
      if( (versionRW.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT) && (versionRW.getXmlReader().getName() != null) && versionRW.getXmlReader().getName().equals("MeasureValues")) {
        xmlBreak = true;
      } else if( (versionRW.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT) && (versionRW.getXmlReader().getName() != null) && versionRW.getXmlReader().getName().equals("DataContainer")) {
        xmlBreak = true;
      } else if( (versionRW.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT) && (versionRW.getXmlReader().getName() != null) && versionRW.getXmlReader().getName().equals("dataContainer")) {
        xmlBreak = true;
      } else {
        String nodeName = versionRW.getXmlReader().getName();
        // Every event that is not one of those end tags reaches the migration hook first,
        // including unknown elements and events whose name is null.
        Migrationdataexchangedef.instance().manageNode(this , versionRW,  nodeName);
        // A second clientInfoHolder element replaces the object built for the first one.
        if( (nodeName != null) && nodeName.equals("clientInfoHolder")) {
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
    // The prefix and name are joined with a colon only when both exist: prefix "xsi" and name
    // "type" give "xsi:type", which matches no branch below, while an unprefixed "minScale" stays
    // "minScale".
    java.lang.String fullAttributeName = ((attributePrefix != null) ? attributePrefix : "") + ((attributePrefix != null && attributeName != null) ? (":") : "") + ((attributeName != null) ? (attributeName) : "");
    // The hook sees each attribute, known or not, before any field is assigned.
    Migrationdataexchangedef.instance().manageAttribute(this ,versionRW,  fullAttributeName, versionRW.getXmlReader().getAttributeValue(i));
    if(fullAttributeName.equals("aggregable")) {
      // The Boolean constructor yields true only for "true" in any letter case; "yes" or "1" give
      // false.
      m_a_aggregable=new Boolean(versionRW.getXmlReader().getAttributeValue(i)).booleanValue();
    } else if(fullAttributeName.equals("minScale")) {
      m_a_minScale=new Double(versionRW.getXmlReader().getAttributeValue(i)).doubleValue();
    } else if(fullAttributeName.equals("maxScale")) {
      m_a_maxScale=new Double(versionRW.getXmlReader().getAttributeValue(i)).doubleValue();
    } else if(fullAttributeName.equals("aggregateType")) {
      m_a_aggregateType=Integer.parseInt(versionRW.getXmlReader().getAttributeValue(i));
    } else if(fullAttributeName.equals("unitScaleExponent")) {
      m_a_unitScaleExponent=Integer.parseInt(versionRW.getXmlReader().getAttributeValue(i));
    } else if(fullAttributeName.equals("polarity")) {
      m_a_polarity=Integer.parseInt(versionRW.getXmlReader().getAttributeValue(i));
    } else if(fullAttributeName.equals("format")) {
      m_a_format=versionRW.getXmlReader().getAttributeValue(i);
    } else if(fullAttributeName.equals("title")) {
      m_a_title=versionRW.getXmlReader().getAttributeValue(i);
    } else if(fullAttributeName.equals("Id")) {
      m_a_Id=versionRW.getXmlReader().getAttributeValue(i);
    }
  }
}
  //---------- Dump method
  @Override
  public void dump() {
    // Helper.indent is shared through the class, so each increment here must be matched by the
    // decrement below for nested dumps to indent correctly.
    Helper.indent++;
    Helper.print("XMLMeasureValues");
      Helper.print("aggregable", m_a_aggregable);
      Helper.print("minScale", m_a_minScale);
      Helper.print("maxScale", m_a_maxScale);
      Helper.print("format", m_a_format);
      Helper.print("title", m_a_title);
      Helper.print("Id", m_a_Id);
      Helper.println("XMLMeasureValues ");
    Helper.indent--;
  }

  //---------- Marshall method
  @Override
  public void marshall2(XmlWriter param_xmlWriter) throws XmlException {
      //Marshall for inherited attributes
      if(m_a_format != null)
      param_xmlWriter.attribute(null, "format", m_a_format);
      if(m_a_title != null)
      param_xmlWriter.attribute(null, "title", m_a_title);
      // Unlike format and title, Id is passed to the writer without a null check.
      param_xmlWriter.attribute(null, "Id", m_a_Id);
      param_xmlWriter.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "MeasureValues");
      //Marshall for attributes of current object
      param_xmlWriter.attribute(null, "aggregable", m_a_aggregable);
      param_xmlWriter.attribute(null, "minScale", m_a_minScale);
      param_xmlWriter.attribute(null, "maxScale", m_a_maxScale);
      param_xmlWriter.attribute(null, "aggregateType", m_a_aggregateType);
      param_xmlWriter.attribute(null, "unitScaleExponent", m_a_unitScaleExponent);
      param_xmlWriter.attribute(null, "polarity", m_a_polarity);
      // The child element is started only after every attribute call, because attributes belong to
      // the start tag written before it.
      if(m_clientInfoHolder != null)
        {
        param_xmlWriter.startElement("clientInfoHolder");
        m_clientInfoHolder.marshall2(param_xmlWriter);
        param_xmlWriter.endElement("clientInfoHolder");
        }
        
  }

  @Override
  public boolean equals(Object param_other) {
    XMLMeasureValues instance = (XMLMeasureValues) param_other;
      if(this.m_a_format != instance.m_a_format && (this.m_a_format == null || !this.m_a_format.equals(instance.m_a_format)))
        return false;
      if(this.m_a_title != instance.m_a_title && (this.m_a_title == null || !this.m_a_title.equals(instance.m_a_title)))
        return false;
      if (this.m_a_Id != instance.m_a_Id && (this.m_a_Id == null || !this.m_a_Id.equals(instance.m_a_Id))) {
        return false;
      }
      // Primitive comparisons here: for the doubles, != treats 0.0 and -0.0 as equal and makes NaN
      // differ from itself, so two objects both holding NaN in minScale compare unequal.
      if (this.m_a_aggregable != instance.m_a_aggregable) {
        return false;
      }
      if (this.m_a_minScale != instance.m_a_minScale) {
        return false;
      }
      if (this.m_a_maxScale != instance.m_a_maxScale) {
        return false;
      }
      if (this.m_a_aggregateType != instance.m_a_aggregateType || this.m_a_unitScaleExponent != instance.m_a_unitScaleExponent || this.m_a_polarity != instance.m_a_polarity) {
        return false;
      }
      // Client info is compared by its content, as MeasureValues reads it.
      if (!new ClientInfoHolder(this.m_clientInfoHolder).equals(new ClientInfoHolder(instance.m_clientInfoHolder))) {
        return false;
      }
      return true;
  }
}
