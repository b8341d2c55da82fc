/*
 * Reads, prints, writes and compares a boolean-typed property element, which appears either as a
 * Bool element or as a Property element whose xsi:type is Bool. unmarshall takes the attributes
 * first, then walks the events up to the element's end tag. It hands each event to the migration
 * hook and turns each Property or DisableValues child into an object appended to its list. A
 * Property child's class is chosen by its xsi:type, and the child reads itself recursively from
 * the same reader.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.List;

public class XMLBool extends XMLProperty {

    public XMLBool()
    {
        super();
        // Visibility starts out null, so marshall2 leaves it out unless the input set it.
        m_a_Visibility=null;
        // The list starts empty and keeps children in document order, which marshall2 writes back
        // and equals compares index by index.
        m_list_Property=new ArrayList<>();
    }

/** property Property **/
public ArrayList<XMLProperty> m_list_Property;

public void unmarshall(XmlReaderVersion version) throws XmlException {
	
String tag=null;    
    processAttribute(version);
	// Only an end tag that this loop itself sees ends it. A nested child's end tag is consumed
	// inside that child's unmarshall, so it never stops this loop early.
	while(version.getXmlReader().next() != XmlEventType.END_DOCUMENT
		  && (version.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || version.getXmlReader().getName()==null || !version.getXmlReader().getName().equals("Bool"))
		  && (version.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || version.getXmlReader().getName()==null || !version.getXmlReader().getName().equals("Property")))
	{
	tag=version.getXmlReader().getName();
	MigrationSettingsDefinition.instance().manageNode(this,version,tag);
// The tag is null on text events, so it is compared from the constant side.
if ("Property".equals(tag))
{
// Read while the reader is still on the child's start tag. With no xsi:type the child is a plain
// XMLProperty. xsi:type "Color" yields an XMLColor, which reads its own attributes and stops at
// its own end tag.
String typ=Helper.searchAttribute(version.getXmlReader(),"xsi:type");
if (typ==null)
{
XMLProperty p = new XMLProperty();
m_list_Property.add(p);
p.unmarshall(version);
}
else
{
if (typ.equals("DynamicNode"))
{
XMLDynamicNode p = new XMLDynamicNode();
m_list_Property.add(p);
p.unmarshall(version);
}
else if (typ.equals("Color"))
{
XMLColor p = new XMLColor();
m_list_Property.add(p);
p.unmarshall(version);
}
else if (typ.equals("Bool"))
{
XMLBool p = new XMLBool();
m_list_Property.add(p);
p.unmarshall(version);
}
else if (typ.equals("PropertyRef"))
{
XMLPropertyRef p = new XMLPropertyRef();
m_list_Property.add(p);
p.unmarshall(version);
}
else if (typ.equals("Text"))
{
XMLText p = new XMLText();
m_list_Property.add(p);
p.unmarshall(version);
}
else if (typ.equals("Font"))
{
XMLFont p = new XMLFont();
m_list_Property.add(p);
p.unmarshall(version);
}
else if (typ.equals("MultiState"))
{
XMLMultiState p = new XMLMultiState();
m_list_Property.add(p);
p.unmarshall(version);
}
else if (typ.equals("ColorZones"))
{
XMLColorZones p = new XMLColorZones();
m_list_Property.add(p);
p.unmarshall(version);
}
else if (typ.equals("StateItem"))
{
XMLStateItem p = new XMLStateItem();
m_list_Property.add(p);
p.unmarshall(version);
}
else if (typ.equals("DoubleRange"))
{
XMLDoubleRange p = new XMLDoubleRange();
m_list_Property.add(p);
p.unmarshall(version);
}
else if (typ.equals("IntRange"))
{
XMLIntRange p = new XMLIntRange();
m_list_Property.add(p);
p.unmarshall(version);
}
else if (typ.equals("PropertyTemplate"))
{
XMLPropertyTemplate p = new XMLPropertyTemplate();
m_list_Property.add(p);
p.unmarshall(version);
}
else
{
	// property kinds of the newer definitions
	XMLProperty newer = XMLProperty.newInstance(typ);
	if (newer != null)
	{
		m_list_Property.add(newer);
		newer.unmarshall(version);
	}
	else
	{
		new XMLProperty().unmarshall(version);
	}
}
}
}
/** property DisableValues **/
else if ("DisableValues".equals(tag))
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
        // Adds the colon only when both prefix and name exist. Prefix "xsi" and name "type" give
        // "xsi:type", which matches no branch below and only reaches the hook; an attribute
        // without a prefix keeps its plain name.
        attrname=
            (prefix != null ? prefix : "") +
            (prefix != null && attrname != null ? ":" : "")+
            (attrname != null ? attrname : "");
        MigrationSettingsDefinition.instance().manageAttribute(this,version,attrname,version.getXmlReader().getAttributeValue(i) );
        if (attrname.equals("Id") ) {
             m_a_Id=version.getXmlReader().getAttributeValue(i);
        }
        else if (attrname.equals("Name") ) {
             m_a_Name=version.getXmlReader().getAttributeValue(i);
        }
        else if (attrname.equals("Description") ) {
             m_a_Description=version.getXmlReader().getAttributeValue(i);
        }
        else if (attrname.equals("Visibility") ) {
             // An unrecognised visibility text is dropped, since set returns false and leaves the
             // XMLVisibilityType holding -1.
             m_a_Visibility=new XMLVisibilityType();
             if (!m_a_Visibility.set(version.getXmlReader().getAttributeValue(i))) { m_a_Visibility=null; }
        }
        else if (attrname.equals("DefaultValue") ) {
             m_a_DefaultValue=version.getXmlReader().getAttributeValue(i);
        }
        else if (attrname.equals("Structural") ) {
             // Boolean.valueOf gives true only for "true" in any letter case; "yes", "1" or an
             // empty value all give false.
             m_a_Structural=Boolean.valueOf(version.getXmlReader().getAttributeValue(i));
        }
    }
}

/**
 * Prints the attributes except Structural, then each Property child through its own dump;
 * DisableValues are not printed.
 */
public void dump()
{
	Helper.indent++;
	Helper.print("XMLBool");
  Helper.print("Id",m_a_Id);
  Helper.print("Name",m_a_Name);
  Helper.print("Description",m_a_Description);
  Helper.print("Visibility",m_a_Visibility!=null?m_a_Visibility.toString():"");
  Helper.print("DefaultValue",m_a_DefaultValue);
  for (int i_Property=0;i_Property<m_list_Property.size();i_Property++)
  {
   ((XMLProperty)m_list_Property.get(i_Property)).dump();}
   Helper.println("XMLBool ");
  Helper.indent--;
}

/**
 * Writes only attributes and child elements, so the caller opens the element before this call and
 * closes it after, as this method does for each child. Null attributes are left out. xsi:type is
 * always written as Bool in the schema-instance namespace, so a parent reading by xsi:type builds
 * an XMLBool again.
 */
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
  if (m_a_Structural!=null) {
	  	    writer.attribute(null,
	  			"Structural",m_a_Structural.toString()
			);
  }
  writer.attribute("http://www.w3.org/2001/XMLSchema-instance","type","Bool");
  for (int i_Property=0;i_Property<m_list_Property.size();i_Property++)
  {
      writer.startElement("Property");
      ((XMLProperty)m_list_Property.get(i_Property)).marshall2(writer);
      writer.endElement("Property");
  }
  for (int i_DisableValues=0;i_DisableValues<m_list_DisableValues.size();i_DisableValues++)
  {
      writer.startElement("DisableValues");
      ((XMLDisableValues)m_list_DisableValues.get(i_DisableValues)).marshall2(writer);
      writer.endElement("DisableValues");
  }
}


/**
 * Anything other than an XMLBool, including null, is not equal.
 */
public boolean equals(Object obj)
{
    if (!(obj instanceof XMLBool)) { return false; }
    XMLBool ref = (XMLBool) obj;
    // Each attribute counts as equal when both sides hold the same reference, or when this side is
    // non-null and equals the other. A null Id here against "a" there, or "a" here against null
    // there, returns false. Structural is not compared.
    if (ref.m_a_Id !=m_a_Id && (null == m_a_Id || !this.m_a_Id.equals(ref.m_a_Id)) ) { return false; }
    if (ref.m_a_Name !=m_a_Name && (null == m_a_Name || !this.m_a_Name.equals(ref.m_a_Name)) ) { return false; }
    if (ref.m_a_Description !=m_a_Description && (null == m_a_Description || !this.m_a_Description.equals(ref.m_a_Description)) ) { return false; }
    if (ref.m_a_Visibility !=m_a_Visibility && (null == m_a_Visibility || !this.m_a_Visibility.equals(ref.m_a_Visibility)) ) { return false; }
    if (ref.m_a_DefaultValue !=m_a_DefaultValue && (null == m_a_DefaultValue || !this.m_a_DefaultValue.equals(ref.m_a_DefaultValue)) ) { return false; }

  // Lists of different lengths are not equal, nor children of different classes at the same
  // index. DisableValues are not compared.
  if (ref.m_list_Property.size()!=m_list_Property.size()) { return false; }
  for (int i_Property=0;i_Property<m_list_Property.size();i_Property++)
  {
     XMLProperty e = (XMLProperty)(ref.m_list_Property.get(i_Property));
     XMLProperty me  = (XMLProperty)(m_list_Property.get(i_Property));
    // The class check keeps an XMLBool child from matching an XMLColor child, and it means each
    // child's equals is only called with an argument of its own class.
    if (me.getClass() != e.getClass() || !me.equals(e))
     {return false;}
  }
    return true;
}

	/**
	 * Returns the live list, so adding or removing through it changes what marshall2 writes and
	 * what equals compares.
	 */
	public List<XMLProperty> getPropertyList()
	{
		return m_list_Property;
	}

	public void addInPropertyList(XMLProperty value)
	{
		m_list_Property.add(value);
	}
}
