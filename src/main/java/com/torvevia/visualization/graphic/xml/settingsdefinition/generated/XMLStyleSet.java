/*
 * Holds the four attributes of a style-set element: it reads them from an XmlReader, writes them
 * back as attributes and prints them. unmarshall takes the attributes first. It then only skips
 * events until the matching closing tag, so any child content is read past and not kept.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLStyleSet{
public String m_a_StyleId;
public XMLActionType m_a_Type = null;
public String m_a_Value;
public XMLTargetType m_a_Target = null;

public void unmarshall (XmlReader readerVersion, String tagName) throws XmlException{
		processAttribute(readerVersion);
		
		XmlEventType cev;
		while( (cev = readerVersion.next()) != XmlEventType.END_DOCUMENT) {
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
		// Each name is checked separately, so a repeated attribute keeps its last value; prefixed
		// names such as p:Type never match.
		if(finalName.equals("StyleId")){
			 m_a_StyleId = readerVersion.getAttributeValue(i);
		}
		if(finalName.equals("Type")){
			// Type and Target are stored through their value types' set methods, while StyleId and
			// Value stay plain strings.
			m_a_Type = new XMLActionType();
			 m_a_Type.set(readerVersion.getAttributeValue(i));
		}
		if(finalName.equals("Value")){
			 m_a_Value = readerVersion.getAttributeValue(i);
		}
		if(finalName.equals("Target")){
			m_a_Target = new XMLTargetType();
			 m_a_Target.set(readerVersion.getAttributeValue(i));
		}
	}
}
public void dump() {
	Helper.indent += 1;
	Helper.print("tns:StyleSet");
	Helper.print("StyleId",m_a_StyleId);
	Helper.print("Type",m_a_Type!=null?m_a_Type.toString():"");
	Helper.print("Value",m_a_Value);
	Helper.print("Target",m_a_Target!=null?m_a_Target.toString():"");
	Helper.println("XMLStyleSet ");
	Helper.indent -= 1;
}
public void marshall2(XmlWriter xw) throws XmlException {
	// Only non-null attributes are written, always in the order StyleId, Type, Value, Target.
	if(m_a_StyleId!=null){
		xw.attribute(null, "StyleId",m_a_StyleId.toString());
	}
	if(m_a_Type!=null){
		xw.attribute(null, "Type",m_a_Type.toString());
	}
	if(m_a_Value!=null){
		xw.attribute(null, "Value",m_a_Value.toString());
	}
	if(m_a_Target!=null){
		xw.attribute(null, "Target",m_a_Target.toString());
	}
}
}
