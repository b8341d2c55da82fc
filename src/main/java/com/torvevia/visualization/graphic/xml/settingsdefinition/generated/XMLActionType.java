/*
 * Holds one of six action names as an index into a fixed table, read from the text content of an
 * ActionType or Action element and written back as that same text.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLActionType {

    public int value() { return _value; }

    public XMLActionType() {
        _value = _Unknown;
    }

    public int get() {
        return _value;
    }

    public String toString() {
        return Values[_value];
    }

    /**
     * Matches the exact, case-sensitive text against the table. "Resize" sets the index to 2,
     * while "resize", null or any unknown text returns false and leaves the index as it was.
     */
    public boolean set(String value) {
        boolean found = false;
        for (int i=0; i<_Max; ++i) {
            if (null != value && value.equals(Values[i])) {
                found = true;
                _value = i;
                break;
            }
        }
        return found;
    }


    public static final int _Unknown = -1;
    public static final int _Move = 0;
    public static final int _Delete = 1;
    public static final int _Resize = 2;
    public static final int _Explode = 3;
    public static final int _XMove = 4;
    public static final int _YMove = 5;
    public static final int _Max = 6;

    /**
     * Entry i must match the constant with value i. toString, dump and both marshall methods look
     * the name up by _value, so they need a value from 0 to 5 first.
     */
    private static String[] Values = {
        "Move",
        "Delete",
        "Resize",
        "Explode",
        "XMove",
        "YMove",
    };

    private int _value;

public XMLActionType(int v) {
	 _value = v;
}



/**
 * Each text event is passed to set, so when the text arrives in several pieces the last matching
 * one wins. Reading stops at the end tag of ActionType or Action, or at the end of the document.
 */
public void unmarshall(XmlReaderVersion version) throws XmlException {
	
String content = null;    
        
	while(version.getXmlReader().next() != XmlEventType.END_DOCUMENT
		  && (version.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || version.getXmlReader().getName()==null || !version.getXmlReader().getName().equals("ActionType"))
		  && (version.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || version.getXmlReader().getName()==null || !version.getXmlReader().getName().equals("Action")))
	{
	if (version.getXmlReader().getEventType() == XmlEventType.TEXT)
	{
		content = (String)version.getXmlReader().getText();
		set(content);
	}
	}
}


public void dump(){
    
	Helper.indent++;
    Helper.print("XMLActionType",Values[_value]);
    Helper.indent--;
}


public void marshall(StringBuffer sb)
{
	// The text is preceded by '>', so the buffer must end in a start tag the caller left open.
	sb.append(">"+Values[_value]);
}
public void marshall2(XmlWriter writer) throws XmlException
{
	writer.text(
		Values[_value]
		);
}


}
