/*
 * Reads, prints, writes and compares a colour-typed property element, found as a Color element or
 * as a Property element with xsi:type Color. It works like XMLBool, with an extra Filter attribute
 * and no Property children. unmarshall takes the attributes, then keeps only DisableValues
 * children until its end tag, and marshall2 writes everything back with xsi:type Color.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLColor extends XMLProperty {

    public XMLColor()
    {
        super();
        // Visibility is created here and never reset to null, so marshall2 always writes it and
        // equals always compares it. An unmatched Visibility text is ignored, because set's result
        // is dropped and the object keeps the value it had.
        m_a_Visibility=new XMLVisibilityType();
    }

public String m_a_Filter;

public void unmarshall(XmlReaderVersion version) throws XmlException {
	
String tag=null;    
    processAttribute(version);
	// A DisableValues child reads up to its own end tag, so only this element's end tag, named
	// Color or Property, stops the loop.
	while(version.getXmlReader().next() != XmlEventType.END_DOCUMENT
		  && (version.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || version.getXmlReader().getName()==null || !version.getXmlReader().getName().equals("Color"))
		  && (version.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || version.getXmlReader().getName()==null || !version.getXmlReader().getName().equals("Property")))
	{
	tag=version.getXmlReader().getName();
	// The tag is null for text events, so text content between children matches no property below.
	MigrationSettingsDefinition.instance().manageNode(this,version,tag);
/** property DisableValues **/
if ("DisableValues".equals(tag))
{
XMLDisableValues p = new XMLDisableValues();
m_list_DisableValues.add(p);
p.unmarshall(version);
}
	}
}

public void processAttribute(XmlReaderVersion version) throws XmlException {
    String attrname,prefix;
    for (int i = 0; i < version.getXmlReader().getAttributeCount(); ++i) {
        prefix = version.getXmlReader().getAttributePrefix(i);
        attrname = version.getXmlReader().getAttributeName(i);
        attrname=
            (prefix != null ? prefix : "") +
            (prefix != null && attrname != null ? ":" : "")+
            (attrname != null ? attrname : "");
        MigrationSettingsDefinition.instance().manageAttribute(this,version,attrname,version.getXmlReader().getAttributeValue(i) );
        // When an attribute name repeats, each occurrence overwrites the field, so the last one
        // read wins. Each value also goes to the hook before it is stored.
        if (attrname.equals("Filter") ) {
             m_a_Filter=version.getXmlReader().getAttributeValue(i);
        }
        else if (attrname.equals("Id") ) {
             m_a_Id=version.getXmlReader().getAttributeValue(i);
        }
        else if (attrname.equals("Name") ) {
             m_a_Name=version.getXmlReader().getAttributeValue(i);
        }
        else if (attrname.equals("Description") ) {
             m_a_Description=version.getXmlReader().getAttributeValue(i);
        }
        else if (attrname.equals("Visibility") ) {
             m_a_Visibility.set(version.getXmlReader().getAttributeValue(i));
        }
        else if (attrname.equals("DefaultValue") ) {
             m_a_DefaultValue=version.getXmlReader().getAttributeValue(i);
        }
    }
}

public void dump()
{
	Helper.indent++;
	Helper.print("XMLColor");
  Helper.print("Filter",m_a_Filter);
  Helper.print("Id",m_a_Id);
  Helper.print("Name",m_a_Name);
  Helper.print("Description",m_a_Description);
  // Prints Filter and the inherited attributes; DisableValues children are not printed.
  Helper.print("Visibility",m_a_Visibility.toString());
  Helper.print("DefaultValue",m_a_DefaultValue);
   Helper.println("XMLColor ");
  Helper.indent--;
}

public void marshall2(XmlWriter writer) throws XmlException
{
  if (m_a_Id!=null) {
	  	    writer.attribute(null,
	  			"Id",m_a_Id
			);
  }
  if (m_a_Name!=null) {
	  	    writer.attribute(null,
	  			"Name",m_a_Name
			);
  }
  if (m_a_Description!=null) {
	  	    writer.attribute(null,
	  			"Description",m_a_Description
			);
  }
  if (m_a_Visibility!=null) {
	  	    writer.attribute(null,
	  			"Visibility",m_a_Visibility.toString()
			);
  }
  if (m_a_DefaultValue!=null) {
	  	    writer.attribute(null,
	  			"DefaultValue",m_a_DefaultValue
			);
  }
  // xsi:type Color comes after the inherited attributes and before Filter, in the schema-instance
  // namespace, so a parent reading by xsi:type builds an XMLColor again.
  writer.attribute("http://www.w3.org/2001/XMLSchema-instance","type","Color");
  if (m_a_Filter!=null) {
	  	    writer.attribute(null,
	  			"Filter",m_a_Filter
			);
  }
  for (int i_DisableValues=0;i_DisableValues<m_list_DisableValues.size();i_DisableValues++)
  {
      writer.startElement("DisableValues");
      ((XMLDisableValues)m_list_DisableValues.get(i_DisableValues)).marshall2(writer);
      writer.endElement("DisableValues");
  }
}


public boolean equals(Object obj)
{
    // The cast is unchecked. A non-XMLColor argument throws ClassCastException and null fails on
    // the first field access, so obj must be an XMLColor. XMLBool only calls this after checking
    // that both children share a class.
    XMLColor ref = (XMLColor) obj;
    if (ref.m_a_Id !=m_a_Id && (null == m_a_Id || !this.m_a_Id.equals(ref.m_a_Id)) ) { return false; }
    if (ref.m_a_Name !=m_a_Name && (null == m_a_Name || !this.m_a_Name.equals(ref.m_a_Name)) ) { return false; }
    if (ref.m_a_Description !=m_a_Description && (null == m_a_Description || !this.m_a_Description.equals(ref.m_a_Description)) ) { return false; }
    if (ref.m_a_Visibility !=m_a_Visibility && (null == m_a_Visibility || !this.m_a_Visibility.equals(ref.m_a_Visibility)) ) { return false; }
    if (ref.m_a_DefaultValue !=m_a_DefaultValue && (null == m_a_DefaultValue || !this.m_a_DefaultValue.equals(ref.m_a_DefaultValue)) ) { return false; }
    // Filter is compared the same way as the inherited attributes; DisableValues are not compared.
    if (ref.m_a_Filter !=m_a_Filter && (null == m_a_Filter || !this.m_a_Filter.equals(ref.m_a_Filter)) ) { return false; }
    return true;
}

}
