/*
 * Holds a property that can carry a mandatory and an optional state item besides the shared
 * property fields, and converts it to and from XML. unmarshall reads the element's attributes,
 * then walks the following events, handing each MandatoryItem or OptionalItem child to a fresh
 * XMLStateItem and each DisableValues child to a new list entry; marshall2 writes them back in a
 * fixed order. Every attribute and event name passes through the MigrationSettingsDefinition
 * singleton first.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDynamicNode extends XMLProperty {

	/**
	 * Null until a MandatoryItem child is read; a null item is skipped by dump and marshall2.
	 */
	public XMLStateItem m_MandatoryItem;
	public XMLStateItem m_OptionalItem;

	public XMLDynamicNode() {
		// Created up front because processAttribute updates visibility through set, and dump calls
		// toString on it.
		super.m_a_Visibility = new XMLVisibilityType();
		this.m_MandatoryItem = null;
		this.m_OptionalItem = null;
	}

	public void unmarshall(XmlReaderVersion xv) throws XmlException{

		// Process Attributes
		this.processAttribute(xv);

		 // Stops at the end of the document or at the first end tag named DynamicNode or Property.
		 while ( xv.getXmlReader().next() != XmlEventType.END_DOCUMENT &&
			(xv.getXmlReader().getEventType() != XmlEventType.END_ELEMENT ||
			xv.getXmlReader().getName() == null || !xv.getXmlReader().getName().equals("DynamicNode")) &&
			(xv.getXmlReader().getEventType() != XmlEventType.END_ELEMENT ||
			xv.getXmlReader().getName() == null || !xv.getXmlReader().getName().equals("Property"))) {

			String nodeName = xv.getXmlReader().getName();
			MigrationSettingsDefinition.instance().manageNode(this, xv, nodeName);

			// Node list
			if (nodeName != null && nodeName.equals("MandatoryItem")) {
				// A second MandatoryItem child replaces the first, so the last one in the document
				// wins; OptionalItem behaves the same way.
				this.m_MandatoryItem = new XMLStateItem();
				this.m_MandatoryItem.unmarshall(xv);
			} else if (nodeName != null && nodeName.equals("OptionalItem")) {
				this.m_OptionalItem = new XMLStateItem();
				this.m_OptionalItem.unmarshall(xv);
			} else if (nodeName != null && nodeName.equals("DisableValues")) {
				// DisableValues children, unlike the items, accumulate: each adds one entry in
				// document order.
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
			// Joins prefix and name with a colon only when both exist, as in "xsi:type"; an
			// unprefixed "Name" stays "Name".
			String name = (prefix != null ? prefix : "") +
				(prefix != null && attrName != null ? ":" : "") +
				(attrName != null ? attrName : "");
			MigrationSettingsDefinition.instance().manageAttribute(this, xv, name, xv.getXmlReader().getAttributeValue(nb));


			// Only the five shared attributes are recognised; any other name, after reaching the
			// migration handler, is ignored.
			if (name.equals("Id")) {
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
		Helper.print("XMLDynamicNode");
		Helper.print("Id", super.m_a_Id);
		Helper.print("Name", super.m_a_Name);
		Helper.print("Description", super.m_a_Description);
		Helper.print("Visibility", super.m_a_Visibility.toString());
		Helper.print("DefaultValue", super.m_a_DefaultValue);

		// Items are dumped between the shared fields and the closing line, and only when present.
		if (this.m_MandatoryItem != null) this.m_MandatoryItem.dump();
		if (this.m_OptionalItem != null) this.m_OptionalItem.dump();

		Helper.println("XMLDynamicNode ");
		Helper.indent--;
	}
	/**
	 * Writes into an element the caller opened: shared attributes and xsi:type first, then
	 * MandatoryItem, OptionalItem and the DisableValues entries, in that order whatever order they
	 * were read in.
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
		xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "DynamicNode");
		// Node class
		if (this.m_MandatoryItem != null) {
			(xw).startElement("MandatoryItem");
			// The item writes its own attributes and content inside the MandatoryItem element
			// opened just above.
			this.m_MandatoryItem.marshall2(xw);
			(xw).endElement("MandatoryItem");
		}
		// Node class
		if (this.m_OptionalItem != null) {
			(xw).startElement("OptionalItem");
			this.m_OptionalItem.marshall2(xw);
			(xw).endElement("OptionalItem");
		}
		// Node list
		for (int i = 0 ; i < super.m_list_DisableValues.size() ; i++) {
			(xw).startElement("DisableValues");
			super.m_list_DisableValues.get(i).marshall2(xw);
			(xw).endElement("DisableValues");
		}
	}
	
	public boolean equals(Object o) {
		XMLDynamicNode defObj = (XMLDynamicNode) o;
		// Two nulls count as equal here; a null and a non-null value count as unequal.
		if (super.m_a_Id == null ? defObj.m_a_Id != null : !super.m_a_Id.equals(defObj.m_a_Id)) return false;
		if (super.m_a_Name == null ? defObj.m_a_Name != null : !super.m_a_Name.equals(defObj.m_a_Name)) return false;
		if (super.m_a_Description == null ? defObj.m_a_Description != null : !super.m_a_Description.equals(defObj.m_a_Description)) return false;
		if (super.m_a_Visibility == null ? defObj.m_a_Visibility != null : !super.m_a_Visibility.equals(defObj.m_a_Visibility)) return false;
		if (super.m_a_DefaultValue == null ? defObj.m_a_DefaultValue != null : !super.m_a_DefaultValue.equals(defObj.m_a_DefaultValue)) return false;
		// An absent item compares equal only to an absent item.
		if (m_MandatoryItem == null ? defObj.m_MandatoryItem != null : !m_MandatoryItem.equals(defObj.m_MandatoryItem)) return false;
		// Items compare through XMLStateItem.equals when this side's item is present.
		if (m_OptionalItem == null ? defObj.m_OptionalItem != null : !m_OptionalItem.equals(defObj.m_OptionalItem)) return false;
		return true;
	}
	
	}
