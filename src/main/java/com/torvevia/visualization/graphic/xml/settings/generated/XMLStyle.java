/*
 * Holds a Style element's Scope attribute and its ordered Property children. It reads them from an
 * XmlReader, writes them back through an XmlWriter and prints them via Helper. unmarshall expects
 * the reader to sit on the Style start tag: processAttribute reads the attributes there, then the
 * loop hands each Property start tag to a new XMLProperty. marshall2 writes only the attributes
 * and the children, so the caller opens and closes the Style element around it.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * XMLStyle
*/
public class XMLStyle

{


	// Attributes

	/**
	 * Scope
	*/
	public java.lang.String m_a_Scope;


	// Elements

	/**
	 * Property
	*/
	public java.util.List<XMLProperty> getPropertyList()
	{
		return java.util.Collections.unmodifiableList( m_list_Property );
	}


	/**
	 * Storage grows in steps: the first add replaces the shared empty list with a one-item
	 * singleton list, and the second add copies that into an ArrayList before appending. Later
	 * adds append directly, so three adds give sizes 1, 2 and 3 with a single copy.
	 */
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


	protected java.util.List<XMLProperty> m_list_Property = java.util.Collections.emptyList();


	public void unmarshall(XmlReader reader, String elementName) throws XmlException
	{


		// get attributes

		processAttribute(reader);

		// check event

		String nodeName;


		while (reader.next() != XmlEventType.END_DOCUMENT && !(reader.getEventType() == XmlEventType.END_ELEMENT && 
				reader.getName() != null && reader.getName().equals(elementName)))
		{
			nodeName = reader.getName();

			// nodeName may be null for a nameless event from the reader, so the literal is compared
			// first.
			if ("Property".equals(nodeName))
			{
				XMLProperty elem = new XMLProperty();
				addInPropertyList(elem);
				elem.unmarshall(reader, "Property");

			}


		}



	}



	void processAttribute(XmlReader reader) throws XmlException
	{

		for (int index = 0; index < reader.getAttributeCount(); index++)
		{

			String sAttrName;
			String sPrefix = reader.getAttributePrefix(index);
			String n = reader.getAttributeName(index);
			// With a null prefix the name is used alone; an attribute with prefix x is seen as
			// x:Scope and is not read as Scope.
			sAttrName = (sPrefix != null ? sPrefix : "") + (sPrefix != null && n != null ? ":" : "") + (n != null ? n : "");

			if (sAttrName.equals("Scope"))
			{
				m_a_Scope = reader.getAttributeValue(index);

			}

		}


	}



	public void dump()
	{
		Helper.indent++;
		Helper.print("tns:Style");


		Helper.print("Scope",m_a_Scope);



		for (int i = 0; i < m_list_Property.size(); i++)
			m_list_Property.get(i).dump();


		Helper.println("XMLStyle ");
		Helper.indent--;
	}



	public void marshall2(XmlWriter w) throws XmlException
	{


		if (m_a_Scope != null)
			w.attribute(null, "Scope", m_a_Scope.toString() );





		for (int i = 0; i < m_list_Property.size(); i++)
		{
			w.startElement("Property");
			m_list_Property.get(i).marshall2(w);
			w.endElement("Property");
		}



	}


}
