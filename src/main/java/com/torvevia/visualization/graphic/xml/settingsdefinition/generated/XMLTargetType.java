/*
 * Holds one of two target names, Data or DataContainer, as its index into Values. The value is set
 * from attribute text or element text and written back as that name.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

	public class XMLTargetType{
	public static final int _Data = 0;

	public static final int _DataContainer = 1;

	public static final int _Max = 2;

	private static String Values[] = {
		"Data"	,"DataContainer"	};

	private int _value;

	public int value() {
	    return _value;
	}
	public XMLTargetType(){
		// -1 marks a value not yet set.
		_value = -1;
	}
	public int get(){
	return _value;
	}

	public String toString(){
		String s;
		s = Values[_value];
		return s;
	}


	/**
	 * Returns false and keeps the old index for null or for a name that matches neither entry.
	 * Matching is exact, so "data" fails while "DataContainer" gives index 1.
	 */
	public boolean set(String s){
		boolean bValid = false;
		for (int i = 0; i < 2; i++) {
			if (s!=null && s.equals(Values[i])) {
				bValid = true;
				_value = i;
				break;
			}
		}
   	 	return bValid;
	}

	public XMLTargetType(int i){ 
    		_value = i;
    	}

	public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {

		XmlEventType cev;
		while( (cev = readerVersion.next()) != XmlEventType.END_DOCUMENT) {
			if (cev == XmlEventType.END_ELEMENT && readerVersion.getName()!=null && readerVersion.getName().equals(tagName))
				break;

			// Every text event goes through set, so the last matching text inside the element
			// decides the value.
			if(cev == XmlEventType.TEXT){
					 set(readerVersion.getText());
				}
		}
	}
	public void dump() {
		Helper.indent += 1;
		Helper.print("XMLTargetType",Values[_value]);
		Helper.indent -= 1;
	}

	public void marshall(StringBuilder sb) {
		// Prefixes the name with '>', so index 1 appends ">DataContainer".
		sb.append(">"+Values[_value]);
	}

	public void marshall2(XmlWriter xw) throws XmlException {
		xw.text(Values[_value]);
	}
}
