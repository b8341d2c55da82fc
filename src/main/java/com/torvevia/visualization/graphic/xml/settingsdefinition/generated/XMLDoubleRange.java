/*
 * Holds a numeric range (minimum, maximum, step and an optional length flag) on top of the shared
 * property fields, and converts it to and from XML. unmarshall reads the current element's
 * attributes through processAttribute, then walks the following events, building one
 * XMLDisableValues per DisableValues child; marshall2 writes the same data into an element the
 * caller has opened. Each attribute and each event name is first passed to the
 * MigrationSettingsDefinition singleton.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDoubleRange extends XMLProperty {

	/**
	 * Min, Max and Step start at 0.0, so a missing attribute reads, writes and compares as 0.0.
	 */
	public Double m_a_Min = 0.0;
	public Double m_a_Max = 0.0;
	public Double m_a_Step = 0.0;
	public Boolean m_a_IsLength;

	public XMLDoubleRange() {
		// Visibility must exist before parsing, because processAttribute calls set on it instead
		// of replacing it, and dump calls toString on it.
		super.m_a_Visibility = new XMLVisibilityType();
	}


	public void unmarshall(XmlReaderVersion xv) throws XmlException{

		// Process Attributes
		this.processAttribute(xv);

		// Ends at the end of the document or at the first end tag named DoubleRange or Property,
		// whichever comes first.
		while ( xv.getXmlReader().next() != XmlEventType.END_DOCUMENT &&
			(xv.getXmlReader().getEventType() != XmlEventType.END_ELEMENT ||
			xv.getXmlReader().getName() == null || !xv.getXmlReader().getName().equals("DoubleRange")) &&
			(xv.getXmlReader().getEventType() != XmlEventType.END_ELEMENT ||
			xv.getXmlReader().getName() == null || !xv.getXmlReader().getName().equals("Property"))) {

			String nodeName = xv.getXmlReader().getName();
			// Runs for every event of the loop, end tags and nameless events included, before the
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
			// Prefix "xsi" with name "type" gives "xsi:type"; no prefix with "Min" gives "Min"; a
			// null part drops out together with the colon.
			String name = (prefix != null ? prefix : "") +
				(prefix != null && attrName != null ? ":" : "") +
				(attrName != null ? attrName : "");
			MigrationSettingsDefinition.instance().manageAttribute(this, xv, name, xv.getXmlReader().getAttributeValue(nb));


			if (name.equals("Min")) {
				// new Double parses like Double.parseDouble, so "2.5" gives 2.5 and non-numeric
				// text throws NumberFormatException out of unmarshall.
				this.m_a_Min = (new Double(xv.getXmlReader().getAttributeValue(nb))).doubleValue();
			} else if (name.equals("Max")) {
				this.m_a_Max = (new Double(xv.getXmlReader().getAttributeValue(nb))).doubleValue();
			} else if (name.equals("Step")) {
				this.m_a_Step = (new Double(xv.getXmlReader().getAttributeValue(nb))).doubleValue();
			} else if (name.equals("IsLength")) {
				// Boolean.valueOf yields true only for "true" in any letter case; any other text,
				// "1" included, yields false.
				this.m_a_IsLength = Boolean.valueOf(xv.getXmlReader().getAttributeValue(nb));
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
		Helper.indent++;
		Helper.print("XMLDoubleRange");
		Helper.print("Min", this.m_a_Min);
		Helper.print("Max", this.m_a_Max);
		Helper.print("Step", this.m_a_Step);
		Helper.print("Id", super.m_a_Id);
		Helper.print("Name", super.m_a_Name);
		Helper.print("Description", super.m_a_Description);
		Helper.print("Visibility", super.m_a_Visibility.toString());
		Helper.print("DefaultValue", super.m_a_DefaultValue);

		Helper.println("XMLDoubleRange ");
		Helper.indent--;
	}
	/**
	 * Writes attributes and children only; the caller opens and closes the element, and all
	 * attributes come before the first DisableValues child.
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
		xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "DoubleRange");
		// Min, Max and Step are always written, even when they still hold their 0.0 default;
		// IsLength is written only when it was set.
		xw.attribute(null, "Min", this.m_a_Min.doubleValue());
		xw.attribute(null, "Max", this.m_a_Max.doubleValue());
		xw.attribute(null, "Step", this.m_a_Step.doubleValue());
		if (this.m_a_IsLength != null) xw.attribute(null, "IsLength", this.m_a_IsLength.toString());
		// Node list
		for (int i = 0 ; i < super.m_list_DisableValues.size() ; i++) {
			(xw).startElement("DisableValues");
			super.m_list_DisableValues.get(i).marshall2(xw);
			(xw).endElement("DisableValues");
		}
	}
	
	public boolean equals(Object o) {
		XMLDoubleRange defObj = (XMLDoubleRange) o;
		// Identical references, including both null, count as equal; otherwise a null own field
		// or a differing value gives false.
		if (super.m_a_Id != defObj.m_a_Id  && (super.m_a_Id == null || !super.m_a_Id.equals(defObj.m_a_Id))) return false;
		if (super.m_a_Name != defObj.m_a_Name  && (super.m_a_Name == null || !super.m_a_Name.equals(defObj.m_a_Name))) return false;
		if (super.m_a_Description != defObj.m_a_Description  && (super.m_a_Description == null || !super.m_a_Description.equals(defObj.m_a_Description))) return false;
		if (super.m_a_Visibility != defObj.m_a_Visibility  && (super.m_a_Visibility == null || !super.m_a_Visibility.equals(defObj.m_a_Visibility))) return false;
		if (super.m_a_DefaultValue != defObj.m_a_DefaultValue  && (super.m_a_DefaultValue == null || !super.m_a_DefaultValue.equals(defObj.m_a_DefaultValue))) return false;
		// Double.equals compares bit patterns, so NaN equals NaN here while 0.0 and -0.0 differ.
		if (!m_a_Min.equals(defObj.m_a_Min)) return false;
		if (!m_a_Max.equals(defObj.m_a_Max)) return false;
		if (!m_a_Step.equals(defObj.m_a_Step)) return false;
		return true;
	}
	
	}
