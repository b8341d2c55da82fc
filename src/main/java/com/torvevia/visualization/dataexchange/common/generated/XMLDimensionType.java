/*
 * Keeps a dimension type code, Standard, Geographic or Time, and converts it between XML text and
 * the integer that DimensionType reads. unmarshall feeds text events to set; toString, dump,
 * marshall and marshall2 look the name up in Values by the code.
 */
package com.torvevia.visualization.dataexchange.common.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDimensionType
{
	public static final int _Standard=0, _Geographic=1, _Time=2
	,_Max=3;

	/**
	 * Names are capitalised as they appear in XML; their positions are the codes 0 to 2.
	 */
	private static String[] Values ={"Standard", "Geographic", "Time"};
	private int _value;
	public int value()
	{
		return _value;
	}
	public XMLDimensionType()
	{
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
	 * Case-sensitive: Geographic gives 1, but geographic returns false and leaves the code as
	 * before.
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

	/**
	 * The code is stored without a range check; it must lie in 0 to _Max - 1 for toString and
	 * marshalling to work.
	 */
	public XMLDimensionType(int value)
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
		Helper.print("XMLDimensionType", Values[_value]);
		Helper.indent--;
	}

	public void marshall(StringBuilder sb)
	{
		// Appends > and the name, such as >Time, completing a start tag the caller left open.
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
