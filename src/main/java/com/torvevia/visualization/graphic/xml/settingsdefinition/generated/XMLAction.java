/*
 * Holds an Action element: four string attributes and three ordered child lists of property sets,
 * style sets and properties. These are read from an XmlReader, written through an XmlWriter and
 * printed via Helper. unmarshall starts on the Action start tag, reads the attributes, then walks
 * events until the matching end tag, creating a child object for each recognised start tag and
 * letting that child consume its own subtree. Property children are built as XMLProperty or one of
 * its subtypes, chosen by the xsi:type attribute. marshall2 emits the attributes and then the
 * children, and the caller owns the enclosing Action tags.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLAction

{


	// Attributes

	public java.lang.String m_a_ActionEngineId;


	/**
	 * Like the other attribute fields, this stays null unless processAttribute meets the
	 * attribute, and marshall2 leaves null attributes out.
	 */
	public java.lang.String m_a_Id;


	public java.lang.String m_a_Name;


	public java.lang.String m_a_Description;


	// Elements

	public java.util.List<XMLPropertySet> getPropertySetList()
	{
		return java.util.Collections.unmodifiableList( m_list_PropertySet );
	}


	/**
	 * Follows the same growth as the other add methods: empty list, then a singleton, then an
	 * ArrayList copy made on the second add. A list returned by getPropertySetList while this list
	 * was empty or held one item is a view of that earlier list, so it does not show items added
	 * later.
	 */
	public void addInPropertySetList(XMLPropertySet p)
	{
		if ( m_list_PropertySet.isEmpty() )
			m_list_PropertySet = java.util.Collections.singletonList(p);
		else
		{
			if ( m_list_PropertySet.size() == 1 )
				m_list_PropertySet = new java.util.ArrayList<XMLPropertySet>(m_list_PropertySet);
			m_list_PropertySet.add(p);
		}
	}


	public java.util.List<XMLStyleSet> getStyleSetList()
	{
		return java.util.Collections.unmodifiableList( m_list_StyleSet );
	}


	public void addInStyleSetList(XMLStyleSet p)
	{
		if ( m_list_StyleSet.isEmpty() )
			m_list_StyleSet = java.util.Collections.singletonList(p);
		else
		{
			if ( m_list_StyleSet.size() == 1 )
				m_list_StyleSet = new java.util.ArrayList<XMLStyleSet>(m_list_StyleSet);
			m_list_StyleSet.add(p);
		}
	}


	public java.util.List<XMLProperty> getPropertyList()
	{
		return java.util.Collections.unmodifiableList( m_list_Property );
	}


	public void addInPropertyList(XMLProperty p)
	{
		if ( m_list_Property.isEmpty() )
			m_list_Property = java.util.Collections.singletonList(p);
		else
		{
			if ( m_list_Property.size() == 1 )
				m_list_Property = new java.util.ArrayList<XMLProperty>(m_list_Property);
			m_list_Property.add(p);
		}
	}


	/**
	 * All three lists start as the shared immutable empty list and are replaced rather than
	 * changed in place until their second item arrives.
	 */
	protected java.util.List<XMLPropertySet> m_list_PropertySet = java.util.Collections.emptyList();

	protected java.util.List<XMLStyleSet> m_list_StyleSet = java.util.Collections.emptyList();

	protected java.util.List<XMLProperty> m_list_Property = java.util.Collections.emptyList();


	public void unmarshall(XmlReader reader, String elementName) throws XmlException
	{


		// get attributes

		processAttribute(reader);

		// check event

		String nodeName;


		// The loop ends at the end of the document or at an end tag named elementName. Each child
		// unmarshall below reads through its own end tag, so this loop resumes at the next
		// sibling.
		while (reader.next() != XmlEventType.END_DOCUMENT && !(reader.getEventType() == XmlEventType.END_ELEMENT && 
				reader.getName() != null && reader.getName().equals(elementName)))
		{
			nodeName = reader.getName();

			// A nameless event from the reader, such as whitespace text, is skipped here.
			if (nodeName == null)
				continue;
			if (nodeName.equals("PropertySet"))
			{
				XMLPropertySet elem = new XMLPropertySet();
				// The child is listed before it is filled, so if its unmarshall throws, the list
				// keeps a partly read entry.
				addInPropertySetList(elem);
				elem.unmarshall(reader, "PropertySet");

			}
			else if (nodeName.equals("StyleSet"))
			{
				XMLStyleSet elem = new XMLStyleSet();
				addInStyleSetList(elem);
				elem.unmarshall(reader, "StyleSet");

			}
			else if (nodeName.equals("Property"))
			{

				// The xsi:type value on the current Property start tag picks the class. When it is
				// absent or equals Property, the plain XMLProperty branch below is used; any other
				// value not listed here matches no branch and adds nothing.
				String sXsiType = Helper.searchAttribute(reader, "xsi:type");
				if (sXsiType != null && !sXsiType.equals("Property"))
				{
					// Property testing
					if (sXsiType.equals("Format"))
					{
						XMLFormat elem = new XMLFormat();
						addInPropertyList(elem);
						// Every subtype is given Property as its end tag name, because the tag
						// stays Property whatever the xsi:type. For example, xsi:type Format
						// builds an XMLFormat that reads up to its Property end tag.
						elem.unmarshall(reader, "Property");

					}
					else if (sXsiType.equals("PropertyRef"))
					{
						XMLPropertyRef elem = new XMLPropertyRef();
						addInPropertyList(elem);
						elem.unmarshall(reader, "Property");

					}
					else if (sXsiType.equals("PropertyTemplate"))
					{
						XMLPropertyTemplate elem = new XMLPropertyTemplate();
						addInPropertyList(elem);
						elem.unmarshall(reader, "Property");

					}
					else if (sXsiType.equals("Text"))
					{
						XMLText elem = new XMLText();
						addInPropertyList(elem);
						elem.unmarshall(reader, "Property");

					}
					else if (sXsiType.equals("ColorPalette"))
					{
						XMLColorPalette elem = new XMLColorPalette();
						addInPropertyList(elem);
						elem.unmarshall(reader, "Property");

					}
					else if (sXsiType.equals("Callback"))
					{
						XMLCallback elem = new XMLCallback();
						addInPropertyList(elem);
						elem.unmarshall(reader, "Property");

					}
					else if (sXsiType.equals("MultiState"))
					{
						XMLMultiState elem = new XMLMultiState();
						addInPropertyList(elem);
						elem.unmarshall(reader, "Property");

					}
					else if (sXsiType.equals("Color"))
					{
						XMLColor elem = new XMLColor();
						addInPropertyList(elem);
						elem.unmarshall(reader, "Property");

					}
					else if (sXsiType.equals("Marker"))
					{
						XMLMarker elem = new XMLMarker();
						addInPropertyList(elem);
						elem.unmarshall(reader, "Property");

					}
					else if (sXsiType.equals("Font"))
					{
						XMLFont elem = new XMLFont();
						addInPropertyList(elem);
						elem.unmarshall(reader, "Property");

					}
					else if (sXsiType.equals("DoubleRange"))
					{
						XMLDoubleRange elem = new XMLDoubleRange();
						addInPropertyList(elem);
						elem.unmarshall(reader, "Property");

					}
					else if (sXsiType.equals("Bool"))
					{
						XMLBool elem = new XMLBool();
						addInPropertyList(elem);
						elem.unmarshall(reader, "Property");

					}
					else if (sXsiType.equals("ColorZones"))
					{
						XMLColorZones elem = new XMLColorZones();
						addInPropertyList(elem);
						elem.unmarshall(reader, "Property");

					}
					else if (sXsiType.equals("MarkerPalette"))
					{
						XMLMarkerPalette elem = new XMLMarkerPalette();
						addInPropertyList(elem);
						elem.unmarshall(reader, "Property");

					}
					else if (sXsiType.equals("IntRange"))
					{
						XMLIntRange elem = new XMLIntRange();
						addInPropertyList(elem);
						elem.unmarshall(reader, "Property");

					}
				}
				else
				{
					XMLProperty elem = new XMLProperty();
					addInPropertyList(elem);
					elem.unmarshall(reader, "Property");

				}
			}


		}



	}



	void processAttribute(XmlReader reader) throws XmlException
	{

		// Each attribute is matched by its full prefixed name, and the checks are independent ifs;
		// a prefixed attribute such as x:Id sets none of the fields.
		for (int index = 0; index < reader.getAttributeCount(); index++)
		{

			String sAttrName;
			String sPrefix = reader.getAttributePrefix(index);
			String n = reader.getAttributeName(index);
			sAttrName = (sPrefix != null ? sPrefix : "") + (sPrefix != null && n != null ? ":" : "") + (n != null ? n : "");

			if (sAttrName.equals("ActionEngineId"))
			{
				m_a_ActionEngineId = reader.getAttributeValue(index);

			}

			if (sAttrName.equals("Id"))
			{
				m_a_Id = reader.getAttributeValue(index);

			}

			if (sAttrName.equals("Name"))
			{
				m_a_Name = reader.getAttributeValue(index);

			}

			if (sAttrName.equals("Description"))
			{
				m_a_Description = reader.getAttributeValue(index);

			}

		}


	}



	public void dump()
	{
		// Helper.indent is static and shared, so this increment and the decrement at the end must
		// stay paired; children dump one level deeper.
		Helper.indent++;
		Helper.print("tns:Action");


		Helper.print("ActionEngineId",m_a_ActionEngineId);


		Helper.print("Id",m_a_Id);


		Helper.print("Name",m_a_Name);


		Helper.print("Description",m_a_Description);



		for (int i = 0; i < m_list_PropertySet.size(); i++)
			m_list_PropertySet.get(i).dump();



		for (int i = 0; i < m_list_StyleSet.size(); i++)
			m_list_StyleSet.get(i).dump();



		for (int i = 0; i < m_list_Property.size(); i++)
			m_list_Property.get(i).dump();


		Helper.println("XMLAction ");
		Helper.indent--;
	}



	public void marshall2(XmlWriter w) throws XmlException
	{


		// Attributes are written before any child element because they belong to the start tag the
		// caller has opened.
		if (m_a_ActionEngineId != null)
			w.attribute(null, "ActionEngineId", m_a_ActionEngineId.toString() );

		if (m_a_Id != null)
			w.attribute(null, "Id", m_a_Id.toString() );

		if (m_a_Name != null)
			w.attribute(null, "Name", m_a_Name.toString() );

		if (m_a_Description != null)
			w.attribute(null, "Description", m_a_Description.toString() );





		// Children are written grouped by kind: all PropertySet, then StyleSet, then Property.
		// Input that interleaved them comes back in this grouped order.
		for (int i = 0; i < m_list_PropertySet.size(); i++)
		{
			w.startElement("PropertySet");
			m_list_PropertySet.get(i).marshall2(w);
			w.endElement("PropertySet");
		}



		for (int i = 0; i < m_list_StyleSet.size(); i++)
		{
			w.startElement("StyleSet");
			m_list_StyleSet.get(i).marshall2(w);
			w.endElement("StyleSet");
		}



		for (int i = 0; i < m_list_Property.size(); i++)
		{
			w.startElement("Property");
			m_list_Property.get(i).marshall2(w);
			w.endElement("Property");
		}



	}


}
