/*
 * Holds the type, value and formattedValue attributes of a graphic context calculation element.
 * unmarshall reads them from the current element and skips to its end tag. dump prints them under
 * the shared Helper indent counter, and marshall2 writes back each one that is set. type is parsed
 * as an Integer, value as a Double, and formattedValue is kept as the raw string.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLGraphicContextCalculation
{
    public Integer m_a_type = null;
    public Double m_a_value = null;
    public String  m_a_formattedValue;

    
    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException
    {
        processAttribute(readerVersion);
        
        // Child content is read past without being stored; the loop exits on the END_ELEMENT named
        // tagName or at END_DOCUMENT.
        while((XmlEventType.END_DOCUMENT != readerVersion.next()) && 
                    ((XmlEventType.END_ELEMENT != readerVersion.getEventType() || 
                        readerVersion.getName()==null || 
                        !readerVersion.getName().equals(tagName)))) {  
        }
    }

    // -----------------------------------------------------------------------------
    // processAttribute
    //
    // Process attributes of current Element
    // -----------------------------------------------------------------------------
    void processAttribute(XmlReader readerVersion) throws XmlException {
      
            String prefixName;
            String attName;
            
            for(int i = 0; i < readerVersion.getAttributeCount(); i++){
              prefixName = readerVersion.getAttributePrefix(i);                                
              attName = readerVersion.getAttributeName(i);                                            
              String finalName = (prefixName != null?prefixName:"") + (prefixName != null && attName != null?":":"") + (attName != null?attName:"") ;
              
                if(finalName.equals("type")){
                  String attributeValue = readerVersion.getAttributeValue(i);
                  m_a_type = attributeValue.equals("INF")?Integer.MAX_VALUE:attributeValue.equals("-INF")?Integer.MIN_VALUE:Integer.valueOf(attributeValue);
                }
                if(finalName.equals("value")){
                  String attributeValue = readerVersion.getAttributeValue(i);
                  // Double.valueOf accepts forms such as 1e3 or Infinity but not INF, so INF and
                  // -INF are mapped to the infinities first. Text that is not a number throws
                  // NumberFormatException.
                  m_a_value = attributeValue.equals("INF")?Double.POSITIVE_INFINITY:attributeValue.equals("-INF")?Double.NEGATIVE_INFINITY:Double.valueOf(attributeValue);
                }
                if(finalName.equals("formattedValue")){
                  // Kept exactly as read, with no link to the parsed value.
                  m_a_formattedValue = readerVersion.getAttributeValue(i);
                }
  
            }            
    }    

    public void dump()
    {
        // The shared static counter is raised for this element's lines and lowered again at the
        // end, so it is back at its old value for the caller.
        Helper.indent++;
        Helper.print("tns:GraphicContextCalculation");
        Helper.print("type", m_a_type);
        Helper.print("value", m_a_value);
        Helper.print("formattedValue", m_a_formattedValue);



        Helper.println("XMLGraphicContextCalculation ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xw) throws XmlException
    {

        if (m_a_type!=null)
        {
            xw.attribute(null, "type", m_a_type.toString());
        }

        if (m_a_value!=null)
        {
            // Double.toString fixes the written form, so an input of 1e3 comes back out as 1000.0
            // and INF as Infinity.
            xw.attribute(null, "value", m_a_value.toString());
        }

        if (m_a_formattedValue!=null)
        {
            xw.attribute(null, "formattedValue", m_a_formattedValue.toString());
        }

    }

}
