/*
 * Collects the Style children of a styles element and writes or prints them in the order read.
 * Each Style child is created, added to the list and then reads itself up to its closing Style
 * tag; other events are passed over. This element has no attributes to read.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XMLStyles{

	public List<XMLStyle> getStyleList() {
		return Collections.unmodifiableList(m_list_Style);
	}

	/**
	 * Same growth as the property list in XMLStyle: empty, then a one-element list, then a copied
	 * ArrayList from the second add on.
	 */
	public void addInStyleList(XMLStyle value) {
		if (m_list_Style.isEmpty()) {
			m_list_Style = Collections.singletonList(value);
		} else {
			if (m_list_Style.size() == 1) {
				m_list_Style = new ArrayList<XMLStyle>(m_list_Style);
			}
			m_list_Style.add(value);
		}
	}
	protected List<XMLStyle> m_list_Style = Collections.emptyList();

public void unmarshall (XmlReader readerVersion, String tagName) throws XmlException{
		String sNode = null;
		XMLStyle node_Style;
		
		XmlEventType cev;
		while( (cev = readerVersion.next()) != XmlEventType.END_DOCUMENT) {
			if (cev == XmlEventType.END_ELEMENT && readerVersion.getName()!=null && readerVersion.getName().equals(tagName))
				break;

			 sNode = readerVersion.getName();
			 // sNode is null for events without a name, so the literal is compared first.
			 if("Style".equals(sNode)){
				node_Style = new XMLStyle();
				addInStyleList(node_Style);
				node_Style.unmarshall(readerVersion, "Style");
			 	continue;
			}
		}
	}

public void dump() {
	Helper.indent += 1;
	Helper.print("tns:Styles");
	for(int i=0;i<m_list_Style.size();i++){
    		m_list_Style.get(i).dump();
    	}
	Helper.println("XMLStyles ");
	Helper.indent -= 1;
}
public void marshall2(XmlWriter xw) throws XmlException {
	for(int i=0;i<m_list_Style.size();i++){
		// Each style is wrapped in its own Style element here, because XMLStyle.marshall2 writes
		// only what goes inside the element.
		xw.startElement("Style");
		m_list_Style.get(i).marshall2(xw);
		xw.endElement("Style");
	}
}
}
