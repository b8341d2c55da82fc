/*
 * Holds one of three scope names as an index into a fixed name table, with -1 meaning unset. Text
 * read from XML sets the index by exact name match, and toString, dump and both marshall methods
 * turn the index back into its name.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLScopeType {
    public static final int _MeasureValues =0;
    public static final int _DimensionLabels =1;
    public static final int _DataContext =2;
    public static final int _Max = 3;
    private static String[] Values =  {"MeasureValues", "DimensionLabels", "DataContext",} ;
    private int _value;
	public int value() {
	return _value;
	}

    /**
     * The -1 marks no value, so toString, dump and marshalling fail until set or the int
     * constructor supplies an index from 0 to 2.
     */
    public XMLScopeType() { _value=-1; }
	
    public int get() {
        return _value;
    }
    public String toString() {
    String s = Values[_value];
        return s;
    }
    
	/**
	 * The match is exact and case-sensitive: "DataContext" sets 2 and returns true, while null or
	 * unknown text returns false and keeps the old value.
	 */
	public boolean set(String s) {
        boolean bValid = false;
	for (int i=0;i<_Max;i++) {
            if ((s != null) && (s.equals(Values[i]))) {
                bValid = true;
                _value = i;
                break;
            }
        }
        return bValid;
    }

    public XMLScopeType(int i) {
        _value = i;
    }
	
    /**
     * Consumes events up to the closing tagName element or the end of the document, and passes
     * each text event to set, so a later valid text replaces an earlier one.
     */
    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {
       while(readerVersion.next() != XmlEventType.END_DOCUMENT) {
	if (readerVersion.getEventType()==XmlEventType.END_ELEMENT) {
	 if ((readerVersion.getName() != null)&&(readerVersion.getName().equals(tagName))) {
	  break;
	     }
	    }
	  if (readerVersion.getEventType()==XmlEventType.TEXT) {
		          set(readerVersion.getText());
			}
		}
	}
	public void dump()  {
		++Helper.indent;
        Helper.print("XMLScopeType", Values[_value] );
		--Helper.indent;
	}
	
	 public void marshall(StringBuilder sb) {
	 // For index 1 this appends ">DimensionLabels".
	 sb.append(">" +  Values[_value]) ;
        }

    public void marshall2(XmlWriter xw) throws XmlException {
              xw.text( Values[_value]) ;
    }
}
