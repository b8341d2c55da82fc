/*
 * Holds an ordered list of ActionType strings taken from the text of ActionType child elements,
 * and writes each one back as its own ActionType element. unmarshall walks events until the end
 * tag named elementName. marshall2 writes only the children and leaves the enclosing tags to the
 * caller.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLActionTypeCompatibility

{


	// Elements

	public java.util.List<String> getActionTypeList()
	{
		return java.util.Collections.unmodifiableList( m_list_ActionType );
	}


	/**
	 * Uses the same empty, singleton, then ArrayList growth as the other generated lists; a copy
	 * is made only on the second add.
	 */
	public void addInActionTypeList(String p)
	{
		if ( m_list_ActionType.isEmpty() )
			m_list_ActionType = java.util.Collections.singletonList(p);
		else
		{
			if ( m_list_ActionType.size() == 1 )
				m_list_ActionType = new java.util.ArrayList<String>(m_list_ActionType);
			m_list_ActionType.add(p);
		}
	}


	protected java.util.List<String> m_list_ActionType = java.util.Collections.emptyList();


	public void unmarshall(XmlReader reader, String elementName) throws XmlException
	{


		// check event

		String nodeName;


		while (reader.next() != XmlEventType.END_DOCUMENT && !(reader.getEventType() == XmlEventType.END_ELEMENT && 
				reader.getName() != null && reader.getName().equals(elementName)))
		{
			nodeName = reader.getName();

			if (reader.getEventType() == XmlEventType.START_ELEMENT && nodeName.equals("ActionType"))
			{
				// Steps one event past the ActionType start tag and keeps the text only if that
				// next event is text. An empty ActionType element yields its end tag instead, so
				// nothing is added for it.
				reader.next();
				if (reader.getEventType() == XmlEventType.TEXT)
				{
					String value = reader.getText();
					addInActionTypeList(value);
				}
			}


		}



	}







	public void dump()
	{
		Helper.indent++;
		Helper.print("tns:ActionTypeCompatibility");


		for (int i = 0; i < m_list_ActionType.size(); i++)
			Helper.print("ActionType",m_list_ActionType.get(i));


		Helper.println("XMLActionTypeCompatibility ");
		Helper.indent--;
	}



	public void marshall2(XmlWriter w) throws XmlException
	{




		for (int i = 0; i < m_list_ActionType.size(); i++)
		{
			w.startElement("ActionType");
			
			w.text(m_list_ActionType.get(i).toString());

			w.endElement("ActionType");
		}


	}


}
