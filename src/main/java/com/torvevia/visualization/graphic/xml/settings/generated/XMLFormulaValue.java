/*
 * Holds one formula entry from its formula, type and value attributes, with type parsed to an
 * Integer and INF and -INF mapped to the int limits. unmarshall reads the attributes at the start
 * tag and skips to the matching end tag, marshall2 writes back each non-null field as an
 * attribute, and dump prints all three.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLFormulaValue {

    public String m_a_formula;
    /**
     * Stays null when no type attribute was read, and marshall2 then omits it.
     */
    public Integer m_a_type = null;
    public String m_a_value;
     
    public void unmarshall(XmlReader readerVersion, String containerName) throws XmlException {
        XmlEventType eventType;

        processAttribute(readerVersion);
       while ( (eventType = readerVersion.next()) != XmlEventType.END_DOCUMENT ) 
        {
            
            // Children or text inside the element are read past and ignored.
            if ( eventType == XmlEventType.END_ELEMENT  && readerVersion.getName() != null
                            && readerVersion.getName().equals(containerName) )
                        break;

        }
    }
	
	 void processAttribute(XmlReader readerVersion) throws XmlException {
        // reading attributes
        for (int i = 0; i < readerVersion.getAttributeCount(); i++) {
            String prefixName = readerVersion.getAttributePrefix(i);
            String attName = readerVersion.getAttributeName(i);
            String finalName =  (prefixName != null ? prefixName : "")
                    + ((prefixName != null && attName != null) ? ":" : "")
                    + (attName != null ? attName : "");

            if( finalName.equals("formula") )    { m_a_formula = ( readerVersion.getAttributeValue(i) ); }
            if( finalName.equals("type") )    
            {
                String attributeString = readerVersion.getAttributeValue(i);     
                // Trace: INF gives 2147483647, -INF gives -2147483648 and 42 gives 42. Text that
                // is not a decimal int, such as 1.5, makes Integer.valueOf throw
                // NumberFormatException, which is not an XmlException.
                m_a_type = (attributeString.equals("INF") 
                    ? Integer.MAX_VALUE  
                    : (attributeString.equals("-INF")
                        ? Integer.MIN_VALUE
                        :  (Integer.valueOf(attributeString))
                        )
                    );    
            }
            if( finalName.equals("value") )    {   m_a_value = ( readerVersion.getAttributeValue(i) );      }

        }
    }

    public void dump() {
        Helper.indent++;
        Helper.print("tns:FormulaValue");
        Helper.print("formula",m_a_formula);
        Helper.print("type",m_a_type);
        Helper.print("value",m_a_value);
        Helper.println("XMLFormulaValue ");
        Helper.indent--;

    } 

        public void marshall2(XmlWriter xw) throws XmlException {
        if( m_a_formula != null  ) 
            xw.attribute(null, "formula", m_a_formula.toString());
        if( m_a_type != null  ) 
            xw.attribute(null, "type", m_a_type.toString());
        if( m_a_value != null  ) 
            xw.attribute(null, "value", m_a_value.toString());
 
    } 

}
