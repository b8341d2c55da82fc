/*
 * Holds one enumerated data structure value as an integer code and converts it between text and
 * XML: set maps a name to its index in Values, and toString, dump and both marshall methods map
 * the index back to the name.
 */
package com.torvevia.visualization.dataexchange.common.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDataStructure
{
	public static final int _SIMPLE=0, _TREE=1
	,_Max=2;

	/**
	 * The order must match the constants: index 1 is TREE.
	 */
	private static String[] Values ={"SIMPLE", "TREE"};
	private int _value;
	public int value()
	{
		return _value;
	}
	public XMLDataStructure()
	{
		// -1 marks no value; toString, dump and marshalling then index Values with -1 and throw
		// ArrayIndexOutOfBoundsException.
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
	 * Matching is exact and case-sensitive: TREE sets 1, while tree returns false and leaves the
	 * value unchanged.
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

	public XMLDataStructure(int value)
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
		Helper.print("XMLDataStructure", Values[_value]);
		Helper.indent--;
	}

	public void marshall(StringBuilder sb)
	{
		// Writes only the closing bracket of the start tag and the name, such as >TREE, so the
		// caller must have written the open tag without it.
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
