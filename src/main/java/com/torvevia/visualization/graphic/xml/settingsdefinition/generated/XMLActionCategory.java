/*
 * Models an enumerated value with the three labels trend, internal and external, kept as an index
 * into Values and read from or written as element text. The no-argument constructor leaves the
 * index at -1 until set or unmarshall stores a matching label.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLActionCategory

{


	public static final int _trend = 0;


	public static final int _internal = 1;


	public static final int _external = 2;


	public static final int _Max = 3;
	private static String[] Values = {"trend","internal","external"};
	private int _value;

	public int value() { return _value; }

	public XMLActionCategory () { _value = -1;  }

	public int get()
	{
		return _value;
	}

	@Override
	public String toString()
	{
		String sReturn = Values[_value];
		return sReturn;
	}

	/**
	 * Compares case-sensitively against each label. set("internal") stores 1 and returns true,
	 * while set("Internal") or null returns false and keeps the previous index.
	 */
	public boolean set(String slabel)
	{
		if (slabel == null)
			return false;
		boolean bReturn = false;
		for (int i = 0; i < 3; i++)
		{
			if (slabel.equals(Values[i]))
			{
				bReturn = true;
				_value = i;
				break;
			}
		}
		return bReturn;
	}

	public XMLActionCategory(int i) 
	{
		_value = i; 
	}


	public void unmarshall(XmlReader reader, String elementName) throws XmlException
	{


		while (reader.next() != XmlEventType.END_DOCUMENT && !(reader.getEventType() == XmlEventType.END_ELEMENT && 
				reader.getName() != null && reader.getName().equals(elementName)))
		{
			// Every text event inside the element is passed to set, so the last text that matches
			// a label decides the value.
			if (reader.getEventType() == XmlEventType.TEXT)
				set(reader.getText());
		}



	}




	public void dump()
	{
		Helper.indent++;
		Helper.print("XMLActionCategory", Values[_value] );
		Helper.indent--;
	}


	public void marshall(StringBuilder writer)
	{
		// The leading > closes a start tag that the caller has left open.
		writer.append(">" + Values[_value]);
	}


	public void marshall2(XmlWriter w) throws XmlException
	{


		w.text(Values[_value]);

	}


}
