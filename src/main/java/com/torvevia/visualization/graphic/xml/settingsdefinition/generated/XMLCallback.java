/*
 * Reads and writes a Callback settings entry held as XML attributes. unmarshall first copies
 * recognised attributes into fields through processAttribute, then advances the reader past the
 * element's content without storing any of it. marshall2 emits the same attributes plus an
 * xsi:type of Callback, and dump prints them through Helper. Visibility and Category are held as
 * XMLVisibilityType and XMLCategoryType objects, the others as strings or a Boolean, and each
 * stays null while its attribute is absent.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLCallback extends XMLProperty
{
	public String m_a_ClassName;
	
	public XMLCallback()
	{
		
		   // Null Visibility and Category mean the attribute is absent: dump prints an empty
		   // string for them and marshall2 leaves them out.
		   m_a_Visibility = null;
		   m_a_Category = null;
	}
	public void unmarshall( final XmlReader readerVersion, String tagName  ) throws XmlException
	{
		// Attributes are taken while the reader still sits on the start tag, before the loop below
		// advances it.
		processAttribute(readerVersion);
		// Skip everything up to the closing tag
	    while ((readerVersion.next() != XmlEventType.END_DOCUMENT) && !((readerVersion.getEventType() == XmlEventType.END_ELEMENT)&&(readerVersion.getName() != null && readerVersion.getName().equals(tagName))))
        {
        }
	}

	void processAttribute( final XmlReader readerVersion ) throws XmlException
	{
		for(int i = 0; i < readerVersion.getAttributeCount(); i++) 
	    {
			String prefixName = readerVersion.getAttributePrefix(i);
			String attName = readerVersion.getAttributeName(i);
			// Builds prefix:name, so a prefixed attribute such as x:Id yields "x:Id" and matches
			// none of the names below, while an unprefixed Id yields "Id".
			String finalName = (((prefixName != null) ? prefixName:"")+(((prefixName != null) && (attName != null)) ? ":":"")+((attName != null) ? attName:""));
			if (finalName.equals("Id")) m_a_Id = readerVersion.getAttributeValue(i);
			if (finalName.equals("Name")) m_a_Name = readerVersion.getAttributeValue(i);
			if (finalName.equals("Description")) m_a_Description = readerVersion.getAttributeValue(i);
			 // A fresh object is made for each Visibility attribute, and the boolean returned by
			 // set is not checked.
			 if (finalName.equals("Visibility")) { m_a_Visibility = new XMLVisibilityType(); m_a_Visibility.set(readerVersion.getAttributeValue(i)); }
			if (finalName.equals("DefaultValue")) m_a_DefaultValue = readerVersion.getAttributeValue(i);
		// Boolean.valueOf gives true only for "true", ignoring case, so any other text, such as
		// "yes", gives false.
		if (finalName.equals("Structural")) m_a_Structural = Boolean.valueOf(readerVersion.getAttributeValue(i));
		if (finalName.equals("Category")) { m_a_Category = new XMLCategoryType(); m_a_Category.set( readerVersion.getAttributeValue(i)); }
		if (finalName.equals("ClassName")){ m_a_ClassName =  readerVersion.getAttributeValue(i); }
	    }
	}	
	
	public void dump()
	{
		Helper.indent++;
		Helper.print("tns:Callback");
		Helper.print("Id",m_a_Id);
		Helper.print("Name",m_a_Name);
		Helper.print("Description",m_a_Description);
		Helper.print("Visibility",(m_a_Visibility != null) ? m_a_Visibility.toString() : "");
		Helper.print("DefaultValue",m_a_DefaultValue);
		Helper.print("Structural",m_a_Structural);
		Helper.print("Category",(m_a_Category != null) ? m_a_Category.toString() : "");
		Helper.print("ClassName",m_a_ClassName);
		Helper.println("XMLCallback ");
		Helper.indent--;
	}
	public void marshall2( XmlWriter xw ) throws XmlException
	{
	    if (m_a_Id != null){xw.attribute(null,"Id",m_a_Id.toString()); }
	    if (m_a_Name != null){xw.attribute(null,"Name",m_a_Name.toString()); }
	    if (m_a_Description != null){xw.attribute(null,"Description",m_a_Description.toString()); }
		if (m_a_Visibility != null){xw.attribute(null,"Visibility",m_a_Visibility.toString()); }
	    if (m_a_DefaultValue != null){xw.attribute(null,"DefaultValue",m_a_DefaultValue.toString()); }
	    if (m_a_Structural != null)xw.attribute(null,"Structural",m_a_Structural.toString()); 
    if (m_a_Category != null){xw.attribute(null,"Category",m_a_Category.toString()); }
    if (m_a_ClassName != null){xw.attribute(null,"ClassName",m_a_ClassName.toString()); }		
	 // Written last and always, even when every field is null.
	 xw.attribute("http://www.w3.org/2001/XMLSchema-instance","type","Callback");
	}

	/**
	 * Reads the element the reader sits on.
	 */
	public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
	{
		unmarshall(xmlReaderVersion.getXmlReader(), xmlReaderVersion.getXmlReader().getName());
	}
}
