/*
 * Holds a versioned list of color highlighters for the exchange XML. unmarshall copies the version
 * attribute, then reads events until a SessionDictionary end tag, creating and appending an
 * XMLColorHighlighter for each colorHighlighter element. marshall2 writes the version when set and
 * then every highlighter as a child element in list order. The XmlReader overload wraps the reader
 * and runs the same loop, and equals compares the version and the highlighters in order.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.Migrationdataexchangedef;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLSessionDictionary  {
  /**
   * Null when absent; marshall2 omits the attribute in that case.
   */
  public String m_a_version;
  //List children, no occurrence
  public ArrayList<XMLColorHighlighter> m_list_colorHighlighter = new ArrayList<XMLColorHighlighter>();
  public void unmarshall(XmlReaderVersion versionRW) throws XmlException {
    processAttribute(versionRW);
    for(boolean xmlBreak = false; (xmlBreak==false) && (versionRW.getXmlReader().next() != com.torvevia.visualization.util.xml.XmlEventType.END_DOCUMENT); ) {
      // Only an end tag named exactly SessionDictionary ends this loop; every other end tag falls
      // through to the else branch and the hook.
      if( (versionRW.getXmlReader().getEventType() == com.torvevia.visualization.util.xml.XmlEventType.END_ELEMENT) && (versionRW.getXmlReader().getName() != null) && versionRW.getXmlReader().getName().equals("SessionDictionary")) {
        xmlBreak = true;
      } else {
        String nodeName = versionRW.getXmlReader().getName();
        Migrationdataexchangedef.instance().manageNode(this , versionRW,  nodeName);
        // nodeName may be null for a nameless event such as text, which matches no child.
        if("colorHighlighter".equals(nodeName)) {
          XMLColorHighlighter child = new XMLColorHighlighter();
          // Appended before reading, so a child whose unmarshall throws is left in the list as it
          // stands.
          m_list_colorHighlighter.add(child);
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
    if(fullAttributeName.equals("version")) {
      m_a_version=versionRW.getXmlReader().getAttributeValue(i);
    }
  }
}
  //---------- Dump method
  public void dump() {
    Helper.indent++;
    Helper.print("XMLSessionDictionary");
      Helper.print("version", m_a_version);
      // Each highlighter dumps itself one indent level below the dictionary line.
      for (int i=0; i<m_list_colorHighlighter.size(); i++) {
        ((XMLColorHighlighter) m_list_colorHighlighter.get(i)).dump();
      }
      Helper.println("XMLSessionDictionary ");
    Helper.indent--;
  }

  //---------- Marshall method
  public void marshall2(XmlWriter param_xmlWriter) throws XmlException {
      //Marshall for attributes of current object
      if(m_a_version != null)
      param_xmlWriter.attribute(null, "version", m_a_version);
      
        // Highlighters are written in list order, each wrapped in its own colorHighlighter element
        // after the version attribute.
        for(int i = 0; i < m_list_colorHighlighter.size(); i++) {
        param_xmlWriter.startElement("colorHighlighter");
        ((XMLColorHighlighter)(m_list_colorHighlighter.get(i))).marshall2(param_xmlWriter);
        param_xmlWriter.endElement("colorHighlighter");
        }
        
  }

  @Override
  public boolean equals(Object param_other) {
    XMLSessionDictionary instance = (XMLSessionDictionary) param_other;
      if(this.m_a_version != instance.m_a_version && (this.m_a_version == null || !this.m_a_version.equals(instance.m_a_version)))
        return false;
      // Lists of different sizes are unequal; otherwise entries are compared in order.
      if(this.m_list_colorHighlighter.size() != instance.m_list_colorHighlighter.size())
        return false;
      for (int i=0; i<this.m_list_colorHighlighter.size(); i++) {
        // Entries at the same index must match; the same highlighters in a different order compare
        // unequal.
        if(this.m_list_colorHighlighter.get(i).equals(instance.m_list_colorHighlighter.get(i)) == false) {return false;}
      }
      return true;
  }

	/**
	 * Reads the element the reader sits on (tagName is the element's own name).
	 */
	public void unmarshall(XmlReader xmlReader, String tagName) throws XmlException
	{
		// tagName is not consulted; the wrapper gets null for its other two arguments, and the
		// loop still stops only on a SessionDictionary end tag.
		unmarshall(new XmlReaderVersion(xmlReader, null, null));
	}
}
