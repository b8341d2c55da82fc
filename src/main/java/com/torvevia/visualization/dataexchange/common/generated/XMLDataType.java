/*
 * Stores one data type value, STRING, DOUBLE, DATE or UNKNOWN, as its index and converts it
 * between element text and that index. Reading passes each text event inside the element to set;
 * writing looks the name up in Values.
 */
package com.torvevia.visualization.dataexchange.common.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDataType
{
	public static final int _STRING=0, _DOUBLE=1, _DATE=2, _UNKNOWN=3
	,_Max=4;

	/**
	 * Positions match the constants, so DATE at index 2 equals _DATE.
	 */
	private static String[] Values ={"STRING", "DOUBLE", "DATE", "UNKNOWN"};
	private int _value;
	public int value()
	{
		return _value;
	}
	public XMLDataType()
	{
		// -1 stands for unset and is not a valid index into Values.
		_value = -1;
	}
	public int get()
	{
			return _value;
	}
	public String toString()
	{
		String text = Values[_value];
		return text;
	}
	/**
	 * A null or unlisted name returns false and keeps the old code; DOUBLE sets 1.
	 */
	public boolean set(String text)
	{
		boolean bValid = false;
		for (int i = 0; i < _Max; i++)
		{
			if (text != null && text.equals(Values[i]))
			{
				bValid = true;
				_value = i;
				break;
			}
		}
		return bValid;
	}

	public XMLDataType(int value)
	{
			_value = value;
	}

	public void unmarshall(XmlReader readerVersion, String tagName)
		throws XmlException
	{
		while (readerVersion.next() != XmlEventType.END_DOCUMENT)
		{
			if ((readerVersion.getEventType() == XmlEventType.END_ELEMENT)
					&& (readerVersion.getName() != null)
					&& readerVersion.getName().equals(tagName))
				break;
			else
			{
				// Each text event before the end tag is passed to set, so a later valid text
				// overrides an earlier one.
				if (readerVersion.getEventType() == XmlEventType.TEXT)
				{
					set(readerVersion.getText());
				}
			}
		}
	}

	public void dump()
	{
		Helper.indent++;
		Helper.print("XMLDataType", Values[_value]);
		Helper.indent--;
	}

	public void marshall(StringBuilder sb)
	{
		sb.append(">" + Values[_value]);
	}

	public void marshall2(XmlWriter xw)
		throws XmlException
	{
		xw.text(Values[_value]);
	}

	/**
	 * Reads the element the reader sits on.
	 */
	public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
	{
		unmarshall(xmlReaderVersion.getXmlReader(), xmlReaderVersion.getXmlReader().getName());
	}
}
