/*
 * Reads and writes the content of one data-context element: repeated dimensionLabelsContexts and
 * measureValuesContexts children, each handed to its own class, and repeated axisIndices elements
 * whose text is an integer. unmarshall fills the three public lists from an XmlReader, marshall2
 * writes them back through an XmlWriter inside a start tag the caller has already opened, and dump
 * prints them at Helper's shared indent level.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLDataContext {
	public ArrayList<XMLDimensionLabelsContext> m_list_dimensionLabelsContexts=new ArrayList<XMLDimensionLabelsContext>();
	public ArrayList<XMLMeasureValuesContext> m_list_measureValuesContexts=new ArrayList<XMLMeasureValuesContext>();
	public ArrayList<Integer> m_list_axisIndices=new ArrayList<Integer>();

	/**
	 * The reader must stand on this element's start tag. The loop consumes events up to and
	 * including the END_ELEMENT named tag, or the end of the document, so the caller resumes after
	 * this element. Each child object is added to its list before its own unmarshall runs, and
	 * that call reads through the child's own end tag.
	 */
	public void unmarshall(XmlReader readerVersion, String tag) throws XmlException {
		while(readerVersion.next()!=XmlEventType.END_DOCUMENT){
			if(readerVersion.getEventType()==XmlEventType.END_ELEMENT
					&&readerVersion.getName()!=null	&&readerVersion.getName().equals(tag)){
				break;
			}
			// An event with no name, such as text between children, is skipped.
			String sNode = ((String)readerVersion.getName());
			if (sNode == null) {
				continue;
			}
			if( sNode.equals("dimensionLabelsContexts")){
	 			XMLDimensionLabelsContext obj = new XMLDimensionLabelsContext();
	 			m_list_dimensionLabelsContexts.add(obj);
	 			obj.unmarshall(readerVersion, "dimensionLabelsContexts");
	 			continue;
	 		}
			if( sNode.equals("measureValuesContexts")){
	 			XMLMeasureValuesContext obj = new XMLMeasureValuesContext();
	 			m_list_measureValuesContexts.add(obj);
	 			obj.unmarshall(readerVersion, "measureValuesContexts");
	 			continue;
	 		}
			// Only a start tag counts here, so the matching end tag is skipped on a later pass.
			// The reader moves one event: text such as "3" becomes 3, an empty element adds
			// nothing, and non-numeric text makes Integer.valueOf throw NumberFormatException.
			if(readerVersion.getEventType()==XmlEventType.START_ELEMENT && sNode.equals("axisIndices")){
	 			readerVersion.next();
	 			if(readerVersion.getEventType()==XmlEventType.TEXT){
					Integer obj = Integer.valueOf(((String)readerVersion.getText()));
					m_list_axisIndices.add(obj);
				}
				continue;
	 		}
		 }
	}

	/** @exclude */
	public void dump() {
		Helper.indent ++;
		Helper.print("tns:DataContext");
		for (int i = 0; i < m_list_dimensionLabelsContexts.size(); ++i) {
			m_list_dimensionLabelsContexts.get(i).dump();
		}
		for (int i = 0; i < m_list_measureValuesContexts.size(); ++i) {
			m_list_measureValuesContexts.get(i).dump();
		}
		for (int i = 0; i < m_list_axisIndices.size(); ++i) {
			Helper.print("axisIndices",(m_list_axisIndices.toString()));
		}
		Helper.println("XMLDataContext ");
		Helper.indent --;
	}

	/**
	 * Children are written grouped by kind: all dimension labels first, then measures, then
	 * indices. An input that interleaved them is written back in that order.
	 */
	public void marshall2(XmlWriter xw) throws XmlException {
		for (int i = 0; i < m_list_dimensionLabelsContexts.size(); ++i) {
			xw.startElement("dimensionLabelsContexts");
			m_list_dimensionLabelsContexts.get(i).marshall2(xw);
			xw.endElement("dimensionLabelsContexts");
		}
		for (int i = 0; i < m_list_measureValuesContexts.size(); ++i) {
			xw.startElement("measureValuesContexts");
			m_list_measureValuesContexts.get(i).marshall2(xw);
			xw.endElement("measureValuesContexts");
		}
		for (int i = 0; i < m_list_axisIndices.size(); ++i) {
			xw.startElement("axisIndices");
			xw.text((m_list_axisIndices.get(i).toString()));
			xw.endElement("axisIndices");
		}

	}
}
