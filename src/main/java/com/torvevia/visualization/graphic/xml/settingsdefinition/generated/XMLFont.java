/*
 * Holds a font property, made of the shared property fields plus an extra style number, and
 * converts it to and from XML. unmarshall reads the element's attributes through processAttribute,
 * then walks the following events, adding an XMLDisableValues entry per DisableValues child;
 * marshall2 writes the same data into an element the caller has opened, and dump prints it at the
 * current Helper indent. The MigrationSettingsDefinition singleton sees every attribute and event
 * name first.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLFont extends XMLProperty {

	/**
	 * Holds -1 until an ExtraStyle attribute is read; the value is always written, -1 included.
	 */
	public int m_a_ExtraStyle;

	public XMLFont() {
		// Visibility exists from construction on, since processAttribute only calls set on it.
		super.m_a_Visibility = new XMLVisibilityType();
		this.m_a_ExtraStyle = -1;
	}


	public void unmarshall(XmlReaderVersion xv) throws XmlException{

		// Process Attributes
		this.processAttribute(xv);

		// Ends at the end of the document or at the first end tag named Font or Property,
		// whichever comes first.
		while ( xv.getXmlReader().next() != XmlEventType.END_DOCUMENT &&
			(xv.getXmlReader().getEventType() != XmlEventType.END_ELEMENT ||
			xv.getXmlReader().getName() == null || !xv.getXmlReader().getName().equals("Font")) &&
			(xv.getXmlReader().getEventType() != XmlEventType.END_ELEMENT ||
			xv.getXmlReader().getName() == null || !xv.getXmlReader().getName().equals("Property"))) {

			String nodeName = xv.getXmlReader().getName();
			// Sees every event's name, null included for events without one, before the
			// DisableValues check.
			MigrationSettingsDefinition.instance().manageNode(this, xv, nodeName);

			// Node list
			if ("DisableValues".equals(nodeName)) {
				XMLDisableValues tmp = new XMLDisableValues();
				super.m_list_DisableValues.add(tmp);
				tmp.unmarshall(xv);
			}
		}
	}

	public void processAttribute(XmlReaderVersion xv) throws XmlException {
		for (int nb = 0 ; nb < xv.getXmlReader().getAttributeCount() ; nb++) {
			String prefix = xv.getXmlReader().getAttributePrefix(nb);
			String attrName = xv.getXmlReader().getAttributeName(nb);
			String name = (prefix != null ? prefix : "") +
				(prefix != null && attrName != null ? ":" : "") +
				(attrName != null ? attrName : "");
			MigrationSettingsDefinition.instance().manageAttribute(this, xv, name, xv.getXmlReader().getAttributeValue(nb));


			if (name.equals("ExtraStyle")) {
				// Parsed as a decimal int: "2" gives 2, while "bold" or an empty value throws
				// NumberFormatException out of unmarshall.
				this.m_a_ExtraStyle = (new Integer(xv.getXmlReader().getAttributeValue(nb))).intValue();
			} else if (name.equals("Id")) {
				super.m_a_Id = xv.getXmlReader().getAttributeValue(nb);
			} else if (name.equals("Name")) {
				super.m_a_Name = xv.getXmlReader().getAttributeValue(nb);
			} else if (name.equals("Description")) {
				super.m_a_Description = xv.getXmlReader().getAttributeValue(nb);
			} else if (name.equals("Visibility")) {
				super.m_a_Visibility.set(xv.getXmlReader().getAttributeValue(nb));
			} else if (name.equals("DefaultValue")) {
				super.m_a_DefaultValue = xv.getXmlReader().getAttributeValue(nb);
			}

		}
	}

	public void dump() {
		// Raises the shared Helper indent for this block and lowers it at the end, so the two
		// calls must stay paired or later output shifts.
		Helper.indent++;
		Helper.print("XMLFont");
		Helper.print("ExtraStyle", this.m_a_ExtraStyle);
		Helper.print("Id", super.m_a_Id);
		Helper.print("Name", super.m_a_Name);
		Helper.print("Description", super.m_a_Description);
		Helper.print("Visibility", super.m_a_Visibility.toString());
		Helper.print("DefaultValue", super.m_a_DefaultValue);

		Helper.println("XMLFont ");
		Helper.indent--;
	}
	/**
	 * All attributes, ending with xsi:type Font and ExtraStyle, precede the first DisableValues
	 * child element.
	 */
	public void marshall2(XmlWriter xw) throws XmlException {
		// Attribute
		if (super.m_a_Id != null)
			xw.attribute(null, "Id", super.m_a_Id);
		if (super.m_a_Name != null)
			xw.attribute(null, "Name", super.m_a_Name);
		if (super.m_a_Description != null)
			xw.attribute(null, "Description", super.m_a_Description);
		if (super.m_a_Visibility != null)
			xw.attribute(null, "Visibility", super.m_a_Visibility.toString());
		if (super.m_a_DefaultValue != null)
			xw.attribute(null, "DefaultValue", super.m_a_DefaultValue);
		xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "Font");
		xw.attribute(null, "ExtraStyle", this.m_a_ExtraStyle);
		// Node list
		for (int i = 0 ; i < super.m_list_DisableValues.size() ; i++) {
			(xw).startElement("DisableValues");
			super.m_list_DisableValues.get(i).marshall2(xw);
			(xw).endElement("DisableValues");
		}
	}
	
	public boolean equals(Object o) {
		XMLFont defObj = (XMLFont) o;
		// Equal references, both null included, count as equal fields.
		if (super.m_a_Id != defObj.m_a_Id  && (super.m_a_Id == null || !super.m_a_Id.equals(defObj.m_a_Id))) return false;
		if (super.m_a_Name != defObj.m_a_Name  && (super.m_a_Name == null || !super.m_a_Name.equals(defObj.m_a_Name))) return false;
		if (super.m_a_Description != defObj.m_a_Description  && (super.m_a_Description == null || !super.m_a_Description.equals(defObj.m_a_Description))) return false;
		if (super.m_a_Visibility != defObj.m_a_Visibility  && (super.m_a_Visibility == null || !super.m_a_Visibility.equals(defObj.m_a_Visibility))) return false;
		if (super.m_a_DefaultValue != defObj.m_a_DefaultValue  && (super.m_a_DefaultValue == null || !super.m_a_DefaultValue.equals(defObj.m_a_DefaultValue))) return false;
		// ExtraStyle compares as an int, so the -1 default on both sides counts as equal.
		if ((m_a_ExtraStyle != defObj.m_a_ExtraStyle)) return false;
		return true;
	}
	
	}
