/*
 * Holds one of eight fixed analysis-type names as an index into Values, with -1 meaning unset. set
 * maps a name to its index, and toString, dump and both marshall methods map the index back. Those
 * methods therefore need an index from 0 to 7.
 */
package com.torvevia.visualization.bcr.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLAnalysisTypeList 
{
	/**
	 * Reads no attributes. Each TEXT event before the end tag goes to set, so among several text
	 * pieces the last one that matches a name wins.
	 */
	public void unmarshall(XmlReader parser,String lastTag) throws XmlException
	{
		while(parser.next()!=XmlEventType.END_DOCUMENT)
		{
			if (parser.getEventType() == XmlEventType.END_ELEMENT && (parser.getName() != null && parser.getName().equals(lastTag))) 
			{
				break; 
			}

			if (parser.getEventType()==XmlEventType.TEXT)
				set(parser.getText());
		}
	}	
	public void dump()
	{
		Helper.indent++;
		Helper.print("XMLAnalysisTypeList", Values[_value]);
		Helper.indent--;
	}
	
	public static final int _Comparison = 0;
	public static final int _Contribution = 1;
	public static final int _Ranking = 2;
	public static final int _Trend = 3;
	public static final int _Deviation = 4;
	public static final int _Distribution = 5;
	public static final int _Correlation = 6;
	public static final int _Any = 7;
	/**
	 * _Max equals the number of names in Values and bounds the search in set.
	 */
	public static final int _Max = 8;
	private int _value;
	private static String[] Values = {
		"Comparison", "Contribution", "Ranking", "Trend", "Deviation", "Distribution", "Correlation", "Any"
	};

	public int value()
	{
		return _value;
	}

	public XMLAnalysisTypeList() { _value = -1; }

	public int get()
	{
		return _value;
	}

	@Override
	public String toString() {
		return Values[_value];
	}

	/**
	 * For example, set("Trend") stores 3 and returns true. set(null) or set("trend") returns false
	 * and keeps the earlier index, since matching is exact and case-sensitive.
	 */
	public boolean set(String s) {
		boolean bValid = false;
		for (int i=0; i<_Max; i++) {
			if (s != null && s.equals(Values[i])) {
				bValid = true;
				_value = i;
				break;
			}
		}
		return bValid;
	}

	/**
	 * The index is stored as given; only 0 to 7 map to a name.
	 */
	public XMLAnalysisTypeList(int value) {
		this._value = value;
	}

	public void marshall(StringBuilder sb) 
	{
		// Appends the name after a closing bracket, e.g. ">Ranking" for index 2.
		sb.append(">" + Values[_value]);
	}

	public void marshall2(XmlWriter xw) throws XmlException 
	{
		xw.text(Values[_value]);
	}
}
