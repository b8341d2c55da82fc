/*
 * Maps one aggregate-info XML element to public fields and back. unmarshall first reads the three
 * attributes through processAttribute while the reader still sits on the start tag. It then walks
 * events until the matching end tag, filling the child-reference list, the three integer lists and
 * one optional child reference. marshall2 writes the same data in a fixed order, attributes before
 * children, into an element the caller has already opened. dump prints the tree through the shared
 * Helper indent, and equals compares every field.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Objects;

public class XMLAggregateInfo{

	/**
	 * Defaults to 0, so a missing attribute reads as 0 and marshall2 still writes it back as "0";
	 * the same holds for the next field.
	 */
	public Integer m_a_operationType = 0;
	public Integer m_a_aggregateType = 0;	
	/**
	 * Stays null until the attribute appears, and marshall2 omits it while null.
	 */
	public Boolean m_a_excludedWithFilters;
	public ArrayList<XMLDataContainerRef> m_list_dataContainerRefList;
	public ArrayList<Integer> m_list_aggregateTypeList; 
	public ArrayList<Integer> m_list_axis0; 
	public ArrayList<Integer> m_list_axis1; 
	
	/**
	 * Holds at most one child; a repeated dataContainerRef element replaces the earlier one, so
	 * the last one wins.
	 */
	public XMLDataContainerRef m_dataContainerRef = null;
	
	
	
	/**
	 * Lists start empty and non-null, which dump, marshall2 and equals rely on when they iterate
	 * or compare without null checks; m_dataContainerRef stays null to mean absent.
	 */
	public XMLAggregateInfo() { // constructor for each element
		m_list_dataContainerRefList = new ArrayList<XMLDataContainerRef>();
		m_list_aggregateTypeList = new ArrayList<Integer>();
		m_list_axis0 = new ArrayList<Integer>();
		m_list_axis1 = new ArrayList<Integer>();
	}
	// creation of the "unmarshall" 
	public void unmarshall(XmlReader readerVersion,String tagName) throws XmlException{	
		// Must run before the first next(), because the attributes belong to the start tag the
		// reader is on when this method is called.
		processAttribute(readerVersion); 
		
		while (readerVersion.next() != XmlEventType.END_DOCUMENT) {

			// Only an end tag with this element's own name stops the loop; nested end tags with
			// other names just continue it.
			if(readerVersion.getEventType() == XmlEventType.END_ELEMENT && readerVersion.getName() != null && readerVersion.getName().equals(tagName)){
				break;  
			}
			String sNode = readerVersion.getName();

			// Tested before the START_ELEMENT filter, so the end tag of this child also reaches
			// here and starts another object. sNode is null for text events.
			if("dataContainerRefList".equals(sNode)) { // is array ?
				XMLDataContainerRef obj =  new XMLDataContainerRef(); 

				m_list_dataContainerRefList.add(obj);
				obj.unmarshall(readerVersion,"dataContainerRefList");
				continue;
			}
			
			if(readerVersion.getEventType() != XmlEventType.START_ELEMENT) continue;
			if(sNode.equals("aggregateTypeList")) { // is array ?
				// Steps onto the element's content. An empty element yields an end event instead
				// of TEXT, so nothing is added and the next filter skips it. The text is not
				// trimmed, so " 3" makes Integer.valueOf throw NumberFormatException.
				readerVersion.next();
				if(readerVersion.getEventType() == XmlEventType.TEXT) {
					Integer obj = Integer.valueOf(readerVersion.getText());
			
					m_list_aggregateTypeList.add(obj);
					continue;
				}
			}
			
			// Checked again because the branch above may have moved the reader off the start tag.
			if(readerVersion.getEventType() != XmlEventType.START_ELEMENT) continue;
			if(sNode.equals("axis0")) { // is array ?
				readerVersion.next();
				if(readerVersion.getEventType() == XmlEventType.TEXT) {
					Integer obj = Integer.valueOf(readerVersion.getText());
			
					m_list_axis0.add(obj);
					continue;
				}
			}
			
			if(readerVersion.getEventType() != XmlEventType.START_ELEMENT) continue;
			if(sNode.equals("axis1")) { // is array ?
				readerVersion.next();
				if(readerVersion.getEventType() == XmlEventType.TEXT) {
					Integer obj = Integer.valueOf(readerVersion.getText());
			
					m_list_axis1.add(obj);
					continue;
				}
			}
			
			// Reached only on start tags, since the filter just above drops every other event.
			if(sNode != null && sNode.equals("dataContainerRef")) { // is  object ?
				m_dataContainerRef = new XMLDataContainerRef(); 

				m_dataContainerRef.unmarshall(readerVersion,"dataContainerRef");				
			}
		}
	}



	void processAttribute(XmlReader readerVersion) throws XmlException{
		for ( int i = 0; i < readerVersion.getAttributeCount(); i++) {
			String prefixName = readerVersion.getAttributePrefix(i);
			String attName = readerVersion.getAttributeName(i);
			// Joins prefix and name, so an attribute with a non-null prefix such as tns yields
			// "tns:operationType" and matches none of the names below.
			String finalName = (prefixName!=null ? prefixName : "")+(prefixName!=null && attName!=null ? ":" : "") + (attName!=null ? attName : "");
	
			if (finalName.equals("operationType")) {
	
				String attributeValue = readerVersion.getAttributeValue(i);
				
				// INF and -INF map to Integer.MAX_VALUE and MIN_VALUE, and other text goes to
				// Integer.valueOf, which throws NumberFormatException on non-numbers; for example
				// "-INF" gives -2147483648.
				m_a_operationType =  attributeValue.equals("INF") ?  java.lang.Integer.MAX_VALUE :  ( attributeValue.equals("-INF") ? java.lang.Integer.MIN_VALUE : Integer.valueOf(attributeValue));
			}
			if (finalName.equals("aggregateType")) {
	
				String attributeValue = readerVersion.getAttributeValue(i);
				
				m_a_aggregateType =  attributeValue.equals("INF") ?  java.lang.Integer.MAX_VALUE :  ( attributeValue.equals("-INF") ? java.lang.Integer.MIN_VALUE : Integer.valueOf(attributeValue));
			}
			
			if (finalName.equals("excludedWithFilters")) {
	
				// Boolean.valueOf gives true only for "true" in any letter case; any other text,
				// such as "1", gives false.
				m_a_excludedWithFilters = Boolean.valueOf(readerVersion.getAttributeValue(i));
			}
		}
	}

	public void dump() {
		// Helper.indent is shared static state, and the decrement at the end must pair with this
		// increment so that siblings print at the same depth.
		Helper.indent++;
		Helper.print("tns:AggregateInfo");
		Helper.print("operationType", m_a_operationType);
		Helper.print("aggregateType", m_a_aggregateType);
		Helper.print("excludedWithFilters", m_a_excludedWithFilters);
		for(int i = 0; i < m_list_dataContainerRefList.size(); i++) {
			m_list_dataContainerRefList.get(i).dump();
		}
		for(int i = 0; i < m_list_aggregateTypeList.size(); i++) {
			Helper.print("aggregateTypeList",m_list_aggregateTypeList.toString());
		}
		for(int i = 0; i < m_list_axis0.size(); i++) {
			Helper.print("axis0",m_list_axis0.toString());
		}
		for(int i = 0; i < m_list_axis1.size(); i++) {
			Helper.print("axis1",m_list_axis1.toString());
		}
		if(m_dataContainerRef != null){
			m_dataContainerRef.dump();
		}
		Helper.println("XMLAggregateInfo ");
		Helper.indent--;
	}

	// creation of the "marshall"
	public void marshall2( XmlWriter  xw) throws XmlException {
		// Attributes come before any child element, while the start tag is still open. A MAX_VALUE
		// read from INF is written as 2147483647, which reads back to the same value.
		if(m_a_operationType != null) { 
			xw.attribute(null, "operationType", m_a_operationType.toString());
		}
		if(m_a_aggregateType != null) { 
			xw.attribute(null, "aggregateType", m_a_aggregateType.toString());
		}
		
		if(m_a_excludedWithFilters != null) { 
			xw.attribute(null, "excludedWithFilters", m_a_excludedWithFilters.toString());
		}	
		for(int i = 0; i < m_list_dataContainerRefList.size(); i++) { // is array ? iterate the collection
			 // Each child gets its wrapper element here, because the child's marshall2 writes only
			 // its attributes and content.
			 xw.startElement("dataContainerRefList");
			m_list_dataContainerRefList.get(i).marshall2(xw); // the set of the object (instance of the class)
			
			 xw.endElement("dataContainerRefList");
		}
		for(int i = 0; i < m_list_aggregateTypeList.size(); i++) { // is array ? iterate the collection
			 xw.startElement("aggregateTypeList");
			 
			 xw.text(m_list_aggregateTypeList.get(i).toString());
			 
			 xw.endElement("aggregateTypeList");
		}
		for(int i = 0; i < m_list_axis0.size(); i++) { // is array ? iterate the collection
			 xw.startElement("axis0");
			 
			 xw.text(m_list_axis0.get(i).toString());
			 
			 xw.endElement("axis0");
		}
		for(int i = 0; i < m_list_axis1.size(); i++) { // is array ? iterate the collection
			 xw.startElement("axis1");
			 
			 xw.text(m_list_axis1.get(i).toString());
			 
			 xw.endElement("axis1");
		}
		if(m_dataContainerRef != null) { // not array
			 xw.startElement("dataContainerRef");
			 m_dataContainerRef.marshall2(xw);  // the set of the object (instance of the class)
			 
			 xw.endElement("dataContainerRef");
		}
	}

	/**
	 * A group by never equals a plain aggregate; the lists are compared in order.
	 */
	public boolean equals(Object o) {
		// Uses getClass rather than instanceof, so an instance of a subclass never equals an
		// instance of this class.
		if (o == null || o.getClass() != getClass()) return false;
		XMLAggregateInfo oo = (XMLAggregateInfo) o;
		// The lists compare element by element in order, so the child references depend on
		// XMLDataContainerRef.equals, and the last clause treats two absent single children as
		// equal.
		return Objects.equals(m_a_operationType, oo.m_a_operationType) && Objects.equals(m_a_aggregateType, oo.m_a_aggregateType)
				&& Objects.equals(m_a_excludedWithFilters, oo.m_a_excludedWithFilters)
				&& m_list_dataContainerRefList.equals(oo.m_list_dataContainerRefList) && m_list_aggregateTypeList.equals(oo.m_list_aggregateTypeList)
				&& m_list_axis0.equals(oo.m_list_axis0) && m_list_axis1.equals(oo.m_list_axis1)
				&& (m_dataContainerRef == null ? oo.m_dataContainerRef == null : oo.m_dataContainerRef != null && m_dataContainerRef.equals(oo.m_dataContainerRef));
	}
}
