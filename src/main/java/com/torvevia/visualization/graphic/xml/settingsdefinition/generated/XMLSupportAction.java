/*
 * Reads the value and ActionCategory attributes of a support-action element, skips everything else
 * up to its closing tag, and writes or prints the two attributes.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLSupportAction{
public String m_a_value;
public XMLActionCategory m_a_ActionCategory = null;

public void unmarshall (XmlReader readerVersion, String tagName) throws XmlException{
		processAttribute(readerVersion);
		
		XmlEventType cev;
		while( (cev = readerVersion.next()) != XmlEventType.END_DOCUMENT) {
			// Stops at the closing tagName or at END_DOCUMENT; child elements are read past and
			// ignored.
			if (cev == XmlEventType.END_ELEMENT && readerVersion.getName()!=null && readerVersion.getName().equals(tagName))
				break;
		}
	}

void processAttribute (XmlReader readerVersion) throws XmlException{
	for(int i=0;i<readerVersion.getAttributeCount();i++){
		String prefixName = readerVersion.getAttributePrefix(i);
		String attName = 	readerVersion.getAttributeName(i);
		String finalName=
			(prefixName!=null?prefixName:"")+
			((prefixName!=null && attName!=null)? ":":"")+
			(attName!=null?attName:"");
		// Matching is case-sensitive, so only a lowercase value attribute is taken; the category
		// goes through XMLActionCategory.set, while value stays a plain string.
		if(finalName.equals("value")){
			 m_a_value = readerVersion.getAttributeValue(i);
		}
		if(finalName.equals("ActionCategory")){
			m_a_ActionCategory = new XMLActionCategory();
			 m_a_ActionCategory.set(readerVersion.getAttributeValue(i));
		}
	}
}
public void dump() {
	Helper.indent += 1;
	Helper.print("tns:SupportAction");
	Helper.print("value",m_a_value);
	Helper.print("ActionCategory",m_a_ActionCategory!=null?m_a_ActionCategory.toString():"");
	Helper.println("XMLSupportAction ");
	Helper.indent -= 1;
}
public void marshall2(XmlWriter xw) throws XmlException {
	// Null attributes are left out, so an element read without them is written back without them.
	if(m_a_value!=null){
		xw.attribute(null, "value",m_a_value.toString());
	}
	if(m_a_ActionCategory!=null){
		xw.attribute(null, "ActionCategory",m_a_ActionCategory.toString());
	}
}
}
