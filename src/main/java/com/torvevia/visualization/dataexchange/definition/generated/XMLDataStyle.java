/*
 * Holds the style of one data item: color, transparency, marker and background color as numbers,
 * several string attributes, and repeated Property, Action and ActionType children. unmarshall
 * first copies the attributes of the current start tag through processAttribute, then reads child
 * elements until its own end tag. marshall2 writes the non-null attributes followed by the
 * children, and dump prints everything one Helper indent level deeper. The caller writes this
 * element's own start and end tags, as XMLDataStyleManager does for dataStyle.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.graphic.xml.settings.generated.XMLActionType;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLAction;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLDataStyle {
	// references
	public Integer m_a_color=null;	// int
	// references
	public Double m_a_transparency=null;	// double
	// references
	public Integer m_a_marker=null;	// int
	// references
	public String m_a_visumarker;	// string
	// references
	public Integer m_a_bgColor=null;	// int
	// references
	public String m_a_fontStyle;	// string
	// references
	public String m_a_value;	// string
	// references
	public String m_a_icon;	// string
	// references
	public String m_a_action;	// string
	// references
	public String m_a_fulltext;	// string
	// contains
	public ArrayList<XMLProperty> m_list_Property=new ArrayList<XMLProperty>();
	// contains
	public ArrayList<XMLAction> m_list_Action=new ArrayList<XMLAction>();
	// contains
	public ArrayList<XMLActionType> m_list_ActionType=new ArrayList<XMLActionType>();

	/**
	 * processAttribute has to run before the first next() call, while the reader still stands on
	 * the start tag whose attributes it reads. Events without a name are passed over, and each
	 * matched child parses itself up to its own closing tag.
	 */
	public void unmarshall(XmlReader readerVersion, String tag) throws XmlException {
		processAttribute(readerVersion);
		while(readerVersion.next()!=XmlEventType.END_DOCUMENT){
			if(readerVersion.getEventType()==XmlEventType.END_ELEMENT
					&&readerVersion.getName()!=null	&&readerVersion.getName().equals(tag)){
				break;
			}
			String sNode = ((String)readerVersion.getName());
			if(sNode==null){
				continue;
			}
			if( sNode.equals("Property")){
	 			XMLProperty obj = new XMLProperty();
	 			m_list_Property.add(obj);
	 			obj.unmarshall(readerVersion, "Property");
	 			continue;
	 		}
			if( sNode.equals("Action")){
	 			XMLAction obj = new XMLAction();
	 			m_list_Action.add(obj);
	 			obj.unmarshall(readerVersion, "Action");
	 			continue;
	 		}
			if( sNode.equals("ActionType")){
	 			XMLActionType obj = new XMLActionType();
	 			m_list_ActionType.add(obj);
	 			obj.unmarshall(readerVersion, "ActionType");
	 			continue;
	 		}
		 }
	}

	/**
	 * Builds each attribute's full name as prefix:name, or just the name when there is no prefix,
	 * and compares it with the unprefixed names below. An attribute such as x:color therefore
	 * matches nothing, and unknown attributes are skipped. If a name repeats, the last value
	 * overwrites the earlier one.
	 */
	void processAttribute(XmlReader readerVersion) throws XmlException {
		for(int i=0;i<readerVersion.getAttributeCount();i++){
			String prefixName=readerVersion.getAttributePrefix(i);
			String attName=readerVersion.getAttributeName(i);
			String finalName=""+((prefixName!=null)?prefixName:"")+((prefixName!=null&&attName!=null)?(":"):"")+((attName!=null)?attName:"");
			if( finalName.equals("color")){
				String attributeValue = (String)readerVersion.getAttributeValue(i);
				// Integer attributes accept INF and -INF as the integer limits: "INF" gives
				// Integer.MAX_VALUE, "-INF" gives Integer.MIN_VALUE and "255" gives 255. Other
				// non-numeric text throws NumberFormatException. marker and bgColor follow the
				// same rule.
				m_a_color=attributeValue.equals("INF")?Integer.MAX_VALUE:(attributeValue.equals("-INF")?Integer.MIN_VALUE:(Integer.valueOf(attributeValue)));
			}
			if( finalName.equals("transparency")){
				String attributeValue = (String)readerVersion.getAttributeValue(i);
				// For the double, "INF" and "-INF" map to the two infinities, and "0.5" gives 0.5.
				m_a_transparency=attributeValue.equals("INF")?Double.POSITIVE_INFINITY:(attributeValue.equals("-INF")?Double.NEGATIVE_INFINITY:(Double.valueOf(attributeValue)));
			}
			if( finalName.equals("marker")){
				String attributeValue = (String)readerVersion.getAttributeValue(i);
				m_a_marker=attributeValue.equals("INF")?Integer.MAX_VALUE:(attributeValue.equals("-INF")?Integer.MIN_VALUE:(Integer.valueOf(attributeValue)));
			}
			if( finalName.equals("visumarker")){
		 		m_a_visumarker=readerVersion.getAttributeValue(i);
			}
			if( finalName.equals("bgColor")){
				String attributeValue = (String)readerVersion.getAttributeValue(i);
				m_a_bgColor=attributeValue.equals("INF")?Integer.MAX_VALUE:(attributeValue.equals("-INF")?Integer.MIN_VALUE:(Integer.valueOf(attributeValue)));
			}
			if( finalName.equals("fontStyle")){
		 		m_a_fontStyle=readerVersion.getAttributeValue(i);
			}
			if( finalName.equals("value")){
		 		m_a_value=readerVersion.getAttributeValue(i);
			}
			if( finalName.equals("icon")){
		 		m_a_icon=readerVersion.getAttributeValue(i);
			}
			if( finalName.equals("action")){
		 		m_a_action=readerVersion.getAttributeValue(i);
			}
			if( finalName.equals("fulltext")){
		 		m_a_fulltext=readerVersion.getAttributeValue(i);
			}				
		}
	}

	/** @exclude */
	public void dump() {
		// Helper.indent is a shared nesting depth. It is raised here and lowered at the end so
		// each nested dump prints one level deeper, and the two steps must stay paired.
		Helper.indent ++;
		Helper.print("tns:DataStyle");
		Helper.print("color",m_a_color);
		Helper.print("transparency",m_a_transparency);
		Helper.print("marker",m_a_marker);
		Helper.print("visumarker",m_a_visumarker);
		Helper.print("bgColor",m_a_bgColor);
		Helper.print("fontStyle",m_a_fontStyle);
		Helper.print("value",m_a_value);
		Helper.print("icon",m_a_icon);
		Helper.print("action",m_a_action);
		Helper.print("fulltext",m_a_fulltext);

		for (int i = 0; i < m_list_Property.size(); ++i) {
			m_list_Property.get(i).dump();
		}
		for (int i = 0; i < m_list_Action.size(); ++i) {
			m_list_Action.get(i).dump();
		}
		for (int i = 0; i < m_list_ActionType.size(); ++i) {
			m_list_ActionType.get(i).dump();
		}
		Helper.println("XMLDataStyle ");
		Helper.indent --;
	}

	/**
	 * Only non-null fields become attributes, so an attribute that was absent on input stays
	 * absent on output. Attributes go out before any child start tag because the caller's start
	 * tag is still open here. An integer read as "INF" is written back as 2147483647, which reads
	 * back to the same value.
	 */
	public void marshall2(XmlWriter xw) throws XmlException {
		if(m_a_color!=null){xw.attribute(null ,"color",m_a_color.toString());}
		if(m_a_transparency!=null){xw.attribute(null ,"transparency",m_a_transparency.toString());}
		if(m_a_marker!=null){xw.attribute(null ,"marker",m_a_marker.toString());}
		if(m_a_visumarker!=null){xw.attribute(null ,"visumarker",m_a_visumarker.toString());}
		if(m_a_bgColor!=null){xw.attribute(null ,"bgColor",m_a_bgColor.toString());}
		if(m_a_fontStyle!=null){xw.attribute(null ,"fontStyle",m_a_fontStyle.toString());}
		if(m_a_value!=null){xw.attribute(null ,"value",m_a_value.toString());}
		if(m_a_icon!=null){xw.attribute(null ,"icon",m_a_icon.toString());}
		if(m_a_action!=null){xw.attribute(null ,"action",m_a_action.toString());}
		if(m_a_fulltext!=null){xw.attribute(null ,"fulltext",m_a_fulltext.toString());}

		// Children are written grouped by kind, so Property, Action, Property on input comes out
		// as Property, Property, Action.
		for (int i = 0; i < m_list_Property.size(); ++i) {
			xw.startElement("Property");
			m_list_Property.get(i).marshall2(xw);
			xw.endElement("Property");
		}
		for (int i = 0; i < m_list_Action.size(); ++i) {
			xw.startElement("Action");
			m_list_Action.get(i).marshall2(xw);
			xw.endElement("Action");
		}
		for (int i = 0; i < m_list_ActionType.size(); ++i) {
			xw.startElement("ActionType");
			m_list_ActionType.get(i).marshall2(xw);
			xw.endElement("ActionType");
		}
	}
}
