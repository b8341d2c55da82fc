/*
 * Carries the dataContainerId of a referenced data container. Both read paths start with
 * processAttribute. The XmlReaderVersion path then discards events until a MeasureValuesRef or
 * measureValuesRef end tag, while the XmlReader path wraps the reader and lets readToEndElement
 * move past the content. marshall2 writes only the id attribute, and equals compares only that id.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLMeasureValuesRef  {
  /**
   * Null when the start tag has no dataContainerId; two references that both lack it compare
   * equal.
   */
  public String m_a_dataContainerId;
  // Skips all content up to the closing element
  public void unmarshall(XmlReaderVersion versionRW) throws XmlException {
    processAttribute(versionRW);
    // Child events are not passed to the migration hook or kept; only the matching end tag or
    // END_DOCUMENT stops the loop.
    for(boolean xmlBreak = false; (xmlBreak==false) && (versionRW.getXmlReader().next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT); ) {
      if( (versionRW.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT) && (versionRW.getXmlReader().getName() != null) && versionRW.getXmlReader().getName().equals("MeasureValuesRef")) {
        xmlBreak = true;
      } else if( (versionRW.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT) && (versionRW.getXmlReader().getName() != null) && versionRW.getXmlReader().getName().equals("measureValuesRef")) {
        xmlBreak = true;
      }
    }
  }
public void processAttribute(XmlReaderVersion versionRW) throws XmlException {
  for(int i = 0; i < versionRW.getXmlReader().getAttributeCount(); i++) {
    java.lang.String attributePrefix = versionRW.getXmlReader().getAttributePrefix(i);
    java.lang.String attributeName = versionRW.getXmlReader().getAttributeName(i);
    java.lang.String fullAttributeName = ((attributePrefix != null) ? attributePrefix : "") + ((attributePrefix != null && attributeName != null) ? (":") : "") + ((attributeName != null) ? (attributeName) : "");
    // The hook sees every attribute before the id is assigned.
    Migrationdataexchangedef.instance().manageAttribute(this ,versionRW,  fullAttributeName, versionRW.getXmlReader().getAttributeValue(i));
    if(fullAttributeName.equals("dataContainerId")) {
      m_a_dataContainerId=versionRW.getXmlReader().getAttributeValue(i);
    }
  }
}
  //---------- Dump method
  public void dump() {
    Helper.indent++;
    Helper.print("XMLMeasureValuesRef");
      // Helper.indent is raised above and lowered below so this line nests under its parent's
      // dump.
      Helper.print("dataContainerId", m_a_dataContainerId);
      Helper.println("XMLMeasureValuesRef ");
    Helper.indent--;
  }

  //---------- Marshall method
  public void marshall2(XmlWriter param_xmlWriter) throws XmlException {
      //Marshall for attributes of current object
      param_xmlWriter.attribute(null, "dataContainerId", m_a_dataContainerId);
      
  }

  @Override
  public boolean equals(Object param_other) {
    XMLMeasureValuesRef instance = (XMLMeasureValuesRef) param_other;
      // Null-aware comparison: null against null is equal, null against "x" is unequal, and "x"
      // against null is unequal because String.equals(null) is false.
      if (this.m_a_dataContainerId == null ? instance.m_a_dataContainerId != null : !this.m_a_dataContainerId.equals(instance.m_a_dataContainerId)) {
        return false;
      }
      return true;
  }

	/**
	 * Reads the element the reader sits on, up to its end tag named tagName.
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// The wrapper is built with null for its two other arguments, and that wrapper is what the
		// migration hook receives for each attribute.
		processAttribute(new XmlReaderVersion(xmlReader, null, null));
		// The caller must pass the element's own name in tagName, since that name alone decides
		// where reading stops.
		xmlReader.readToEndElement(null, tagName);
	}
}
