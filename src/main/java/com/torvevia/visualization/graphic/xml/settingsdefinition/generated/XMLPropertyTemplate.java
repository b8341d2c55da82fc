/*
 * Holds a property template: the property attributes it inherits plus an ordered list of child
 * properties of many kinds, read from and written back to XML. unmarshall reads the start tag's
 * attributes, then walks reader events. For each Property child it picks the concrete class from
 * the xsi:type attribute, falling back to XMLProperty.newInstance for other type names. The chosen
 * object reads itself from the same reader, and the type PropertyTemplate recurses into this
 * class. marshall2 tags its output with xsi:type PropertyTemplate so that this dispatch rebuilds
 * it.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.MigrationSettingsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Property template
 */
public class XMLPropertyTemplate extends XMLProperty {
	/**
	 * 
	 * Property
	 */
	public ArrayList<XMLProperty> m_list_Property;

	/**
	 * The implicit super() call runs first. Visibility then gets an object because
	 * processAttribute calls set on it and dump calls toString on it without null checks.
	 */
	public XMLPropertyTemplate() {
		m_a_Visibility = new XMLVisibilityType();
		m_list_Property = new ArrayList();
	}

	/**
	 * Stops at an end tag named PropertyTemplate or Property, because a template is read both from
	 * its own element and from a Property element whose xsi:type is PropertyTemplate, which is how
	 * marshall2 writes it. An end tag named Property never reaches the dispatch below, because the
	 * loop condition stops on it.
	 */
	public void unmarshall(XmlReaderVersion p_context) throws XmlException {
		processAttribute(p_context);
		// Read child nodes until the closing PropertyTemplate or Property element
		while (p_context.getXmlReader().next() != XmlEventType.END_DOCUMENT
				&& (p_context.getXmlReader().getEventType() != XmlEventType.END_ELEMENT
				|| p_context.getXmlReader().getName() == null || !p_context
				.getXmlReader().getName().equals("PropertyTemplate"))
				&& (p_context.getXmlReader().getEventType() != XmlEventType.END_ELEMENT
				|| p_context.getXmlReader().getName() == null || !p_context
				.getXmlReader().getName().equals("Property")))

		{

			// Every event reaches here, including text and end tags of nested elements, so name
			// may be null. The name checks below are written to allow that.
			String name = p_context.getXmlReader().getName();
			// Called once for each event before dispatch, including text and the end tags of
			// nested elements.
			MigrationSettingsDefinition.instance().manageNode(this, p_context,
					name);
			if ("Property".equals(name)) {
				String type = Helper.searchAttribute(p_context.getXmlReader(), "xsi:type");
				// With no xsi:type the child is a plain XMLProperty; otherwise the type name picks
				// the subclass, for example "Color" gives an XMLColor.
				if (type == null) {
					XMLProperty property = new XMLProperty();
					m_list_Property.add(property);
					property.unmarshall(p_context);

				} else if (type.equals("DynamicNode")) {
					XMLDynamicNode dynamicNode = new XMLDynamicNode();
					m_list_Property.add(dynamicNode);
					dynamicNode.unmarshall(p_context);

				} else if (type.equals("Color")) {
					XMLColor color = new XMLColor();
					m_list_Property.add(color);
					color.unmarshall(p_context);

				} else if (type.equals("Bool")) {
					XMLBool bool = new XMLBool();
					m_list_Property.add(bool);
					bool.unmarshall(p_context);

				} else if (type.equals("PropertyRef")) {
					XMLPropertyRef propertyRef = new XMLPropertyRef();
					m_list_Property.add(propertyRef);
					propertyRef.unmarshall(p_context);

				} else if (type.equals("Text")) {
					XMLText text = new XMLText();
					m_list_Property.add(text);
					text.unmarshall(p_context);

				} else if (type.equals("Font")) {
					XMLFont font = new XMLFont();
					m_list_Property.add(font);
					font.unmarshall(p_context);

				} else if (type.equals("MultiState")) {
					XMLMultiState multiState = new XMLMultiState();
					m_list_Property.add(multiState);
					multiState.unmarshall(p_context);

				} else if (type.equals("ColorZones")) {
					XMLColorZones colorZones = new XMLColorZones();
					m_list_Property.add(colorZones);
					colorZones.unmarshall(p_context);

				} else if (type.equals("StateItem")) {
					XMLStateItem stateItem = new XMLStateItem();
					m_list_Property.add(stateItem);
					stateItem.unmarshall(p_context);

				} else if (type.equals("DoubleRange")) {
					XMLDoubleRange doubleRange = new XMLDoubleRange();
					m_list_Property.add(doubleRange);
					doubleRange.unmarshall(p_context);

				} else if (type.equals("IntRange")) {
					XMLIntRange intRange = new XMLIntRange();
					m_list_Property.add(intRange);
					intRange.unmarshall(p_context);

				} else if (type.equals("PropertyTemplate")) {
					// Nested templates recurse: the new object runs this same method and returns
					// at the first closing Property or PropertyTemplate tag that its loop sees.
					XMLPropertyTemplate propertyTemplate = new XMLPropertyTemplate();
					m_list_Property.add(propertyTemplate);
					propertyTemplate.unmarshall(p_context);
				}
				else
				{
					// property kinds of the newer definitions
					XMLProperty newer = XMLProperty.newInstance(type);
					// When newInstance yields null, nothing is added and the loop moves on to the
					// next event.
					if (newer != null)
					{
						m_list_Property.add(newer);
						newer.unmarshall(p_context);
					}
				}
			} else if ("DisableValues".equals(name)) {
				// m_list_DisableValues is inherited and is not created by this class's
				// constructor, so it must already exist when a DisableValues child is read.
				XMLDisableValues disableValues = new XMLDisableValues();
				m_list_DisableValues.add(disableValues);
				disableValues.unmarshall(p_context);
			}
		}
	}

	public void processAttribute(XmlReaderVersion p_context) throws XmlException {
		for (int i = 0; i < p_context.getXmlReader()
				.getAttributeCount(); i++) {
			String attributePrefix = p_context.getXmlReader().getAttributePrefix(i);
			String attributeName = p_context.getXmlReader().getAttributeName(i);
			// Joins prefix and name with a colon, so the xsi:type attribute becomes "xsi:type",
			// matches none of the names below, and is seen only by the migration hook.
			String attribute = (attributePrefix != null ? attributePrefix : "") + ""
					+ (attributePrefix != null && attributeName != null ? ":" : "") + ""
					+ (attributeName != null ? attributeName : "");
			MigrationSettingsDefinition.instance().manageAttribute(this,
					p_context, attribute, p_context.getXmlReader()
					.getAttributeValue(i));

			if (attribute.equals("Id")) {
				m_a_Id = p_context.getXmlReader().getAttributeValue(i);
				continue;
			}
			if (attribute.equals("Name")) {
				m_a_Name = p_context.getXmlReader().getAttributeValue(i);
				continue;
			}
			if (attribute.equals("Description")) {
				m_a_Description = p_context.getXmlReader().getAttributeValue(
						i);
				continue;
			}
			if (attribute.equals("Visibility")) {
				// Visibility is parsed through set on the object made in the constructor rather
				// than stored as a string.
				m_a_Visibility.set(p_context.getXmlReader().getAttributeValue(
						i));
				continue;
			}
			if (attribute.equals("DefaultValue")) {
				m_a_DefaultValue = p_context.getXmlReader().getAttributeValue(
						i);
				continue;
			}
		}
	}

	public void dump() {
		Helper.indent++;

		Helper.print("XMLPropertyTemplate");
		Helper.print("Id", m_a_Id);
		Helper.print("Name", m_a_Name);
		Helper.print("Description", m_a_Description);
		Helper.print("Visibility", m_a_Visibility.toString());
		Helper.print("DefaultValue", m_a_DefaultValue);

		for (int i = 0; i < m_list_Property.size(); i++) {
			m_list_Property.get(i).dump();
		}

		Helper.println("XMLPropertyTemplate ");
		Helper.indent--;
	}

	/**
	 * The caller opens and closes the enclosing element; this method writes its attributes and
	 * then its children.
	 */
	public void marshall2(XmlWriter writer) throws XmlException {
		if (m_a_Id != null) {
			writer.attribute(null, "Id", m_a_Id);
		}
		if (m_a_Name != null) {
			writer.attribute(null, "Name", m_a_Name);
		}
		if (m_a_Description != null) {
			writer.attribute(null, "Description", m_a_Description);
		}
		if (m_a_Visibility != null) {
			writer.attribute(null, "Visibility", m_a_Visibility.toString());
		}
		if (m_a_DefaultValue != null) {
			writer.attribute(null, "DefaultValue", m_a_DefaultValue);
		}
		// Adds type in the XML Schema instance namespace, the standard xsi:type, with the value
		// that unmarshall's Property dispatch maps back to XMLPropertyTemplate.
		writer.attribute("http://www.w3.org/2001/XMLSchema-instance", "type",
				"PropertyTemplate");

		for (int i = 0; i < m_list_Property.size(); i++) {
			writer.startElement("Property");
			m_list_Property.get(i).marshall2(writer);
			writer.endElement("Property");
		}

		for (int i = 0; i < m_list_DisableValues.size(); i++) {
			writer.startElement("DisableValues");
			m_list_DisableValues.get(i).marshall2(writer);
			writer.endElement("DisableValues");
		}
	}

	/**
	 * Attributes compare as the same reference or equal values, with Visibility relying on
	 * XMLVisibilityType's equals. Property children are compared by position over this object's
	 * list.
	 */
	public boolean equals(Object p_objTemp) {
		XMLPropertyTemplate xml_PropertyTemplate = (XMLPropertyTemplate) p_objTemp;
		if (m_a_Id != xml_PropertyTemplate.m_a_Id
				&& (m_a_Id == null || !m_a_Id.equals(xml_PropertyTemplate.m_a_Id))) {
			return false;
		}
		if (m_a_Name != xml_PropertyTemplate.m_a_Name
				&& (m_a_Name == null || !m_a_Name.equals(xml_PropertyTemplate.m_a_Name))) {
			return false;

		}
		if (m_a_Description != xml_PropertyTemplate.m_a_Description
				&& (m_a_Description == null || !m_a_Description
				.equals(xml_PropertyTemplate.m_a_Description))) {
			return false;

		}
		if (m_a_Visibility != xml_PropertyTemplate.m_a_Visibility
				&& (m_a_Visibility == null || !m_a_Visibility
				.equals(xml_PropertyTemplate.m_a_Visibility))) {
			return false;

		}
		if (m_a_DefaultValue != xml_PropertyTemplate.m_a_DefaultValue
				&& (m_a_DefaultValue == null || !m_a_DefaultValue
				.equals(xml_PropertyTemplate.m_a_DefaultValue))) {
			return false;

		}
		int i;
		for (i = 0; i < m_list_Property.size(); i++) {
			if (!m_list_Property.get(i).equals(
					xml_PropertyTemplate.m_list_Property.get(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the field itself, not a copy, so changes made through the result change this
	 * template's children and what marshall2 writes.
	 */
	public List<XMLProperty> getPropertyList()
	{
		return m_list_Property;
	}

	/**
	 * Appends to the end of the list; that order is the order in which children are dumped,
	 * written and compared.
	 */
	public void addInPropertyList(XMLProperty value)
	{
		m_list_Property.add(value);
	}
}
