/*
 * Reads and writes a data-style manager element: a count attribute and four kinds of repeated
 * children, namely dataStyle objects, key strings, dataContext objects and integer rgba values.
 * unmarshall reads the attribute, then dispatches each child by name until its own end tag,
 * delegating dataStyle and dataContext to their classes. marshall2 wraps each of those children in
 * its start and end tag before delegating, and writes key and rgba as text elements.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLDataStyleManager {
	// references
	public Integer m_a_count=null;	// int
	// contains
	public ArrayList<XMLDataStyle> m_list_dataStyle=new ArrayList<XMLDataStyle>();
	// contains
	public ArrayList<String> m_list_key=new ArrayList<String>();
	// contains
	public ArrayList<XMLDataContext> m_list_dataContext=new ArrayList<XMLDataContext>();
	// contains
	public ArrayList<Integer> m_list_rgba=new ArrayList<Integer>();

	/**
	 * Runs processAttribute while the reader is still on this element's start tag, then consumes
	 * events through the matching end tag.
	 */
	public void unmarshall(XmlReader readerVersion, String tag) throws XmlException {
		processAttribute(readerVersion);
		while(readerVersion.next()!=XmlEventType.END_DOCUMENT){
			if(readerVersion.getEventType()==XmlEventType.END_ELEMENT
					&&readerVersion.getName()!=null	&&readerVersion.getName().equals(tag)){
				break;
			}
			String sNode = ((String)readerVersion.getName());
			// Comparing with the constant first tolerates an event without a name. The later tests
			// check for START_ELEMENT before calling sNode.equals, so any other event type is
			// passed over without using sNode.
			if( "dataStyle".equals(sNode)){
	 			XMLDataStyle obj = new XMLDataStyle();
	 			m_list_dataStyle.add(obj);
	 			obj.unmarshall(readerVersion, "dataStyle");
	 			continue;
	 		}
			// Moves one event past the start tag and stores the text as is. An element with no
			// text adds nothing, so the list can hold fewer entries than the number of key
			// elements read.
			if(readerVersion.getEventType()==XmlEventType.START_ELEMENT && sNode.equals("key")){
	 			readerVersion.next();
	 			if(readerVersion.getEventType()==XmlEventType.TEXT){
					String obj = readerVersion.getText();
					m_list_key.add(obj);
				}
				continue;
	 		}
			if(readerVersion.getEventType()==XmlEventType.START_ELEMENT && sNode.equals("dataContext")){
	 			XMLDataContext obj = new XMLDataContext();
	 			m_list_dataContext.add(obj);
	 			obj.unmarshall(readerVersion, "dataContext");
	 			continue;
	 		}
			// Uses the same one-event read as key, but the text goes through Integer.valueOf, so
			// "42" becomes 42 and non-numeric text throws NumberFormatException.
			if(readerVersion.getEventType()==XmlEventType.START_ELEMENT && sNode.equals("rgba")){
	 			readerVersion.next();
	 			if(readerVersion.getEventType()==XmlEventType.TEXT){
					Integer obj = Integer.valueOf(((String)readerVersion.getText()));
					m_list_rgba.add(obj);
				}
				continue;
	 		}
		 }
	}

	void processAttribute(XmlReader readerVersion) throws XmlException {
		for(int i=0;i<readerVersion.getAttributeCount();i++){
			String prefixName=readerVersion.getAttributePrefix(i);
			String attName=readerVersion.getAttributeName(i);
			String finalName=""+((prefixName!=null)?prefixName:"")+((prefixName!=null&&attName!=null)?(":"):"")+((attName!=null)?attName:"");
			if( finalName.equals("count")){
				String attributeValue = (String)readerVersion.getAttributeValue(i);
				// count uses the same INF and -INF mapping as the integer attributes of
				// XMLDataStyle. It is stored as read and is not compared with any list size here.
				m_a_count=attributeValue.equals("INF")?Integer.MAX_VALUE:(attributeValue.equals("-INF")?Integer.MIN_VALUE:(Integer.valueOf(attributeValue)));
			}				
		}
	}

	/** @exclude */
	public void dump() {
		Helper.indent ++;
		Helper.print("tns:DataStyleManager");
		Helper.print("count",m_a_count);

		for (int i = 0; i < m_list_dataStyle.size(); ++i) {
			m_list_dataStyle.get(i).dump();
		}
		for (int i = 0; i < m_list_key.size(); ++i) {
			Helper.print("key",(m_list_key.toString()));
		}
		for (int i = 0; i < m_list_dataContext.size(); ++i) {
			m_list_dataContext.get(i).dump();
		}
		for (int i = 0; i < m_list_rgba.size(); ++i) {
			Helper.print("rgba",(m_list_rgba.toString()));
		}
		Helper.println("XMLDataStyleManager ");
		Helper.indent --;
	}

	public void marshall2(XmlWriter xw) throws XmlException {
		if(m_a_count!=null){xw.attribute(null ,"count",m_a_count.toString());}

		for (int i = 0; i < m_list_dataStyle.size(); ++i) {
			xw.startElement("dataStyle");
			m_list_dataStyle.get(i).marshall2(xw);
			xw.endElement("dataStyle");
		}
		for (int i = 0; i < m_list_key.size(); ++i) {
			xw.startElement("key");
			xw.text((m_list_key.get(i).toString()));
			xw.endElement("key");
		}
		for (int i = 0; i < m_list_dataContext.size(); ++i) {
			xw.startElement("dataContext");
			m_list_dataContext.get(i).marshall2(xw);
			xw.endElement("dataContext");
		}
		for (int i = 0; i < m_list_rgba.size(); ++i) {
			xw.startElement("rgba");
			xw.text((m_list_rgba.get(i).toString()));
			xw.endElement("rgba");
		}

	}
}
