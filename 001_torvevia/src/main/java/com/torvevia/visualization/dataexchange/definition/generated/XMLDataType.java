/*
 * Holds one of four named data types as an index into a string table that is read from XML text
 * and written back as that text. The no-argument constructor leaves the index at -1 until set
 * finds a matching name. unmarshall feeds each text event to set until the closing DataType or
 * dataType element. toString, dump and both marshall methods index the table directly, so the
 * value must lie in 0..3 before they are called.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
* XMLDataType
*/
public class XMLDataType 
{
    public static final int _Unknown = -1; 
    public static final int _STRING = 0; 
    public static final int _DOUBLE = 1; 
    public static final int _DATE = 2; 
    /**
     * Index 3 is a real table entry named "UNKNOWN", unlike _Unknown (-1), which has no name.
     */
    public static final int _UNKNOWN = 3; 
    public static final int _Max = 4; 
    
    //value      
    private static String[] Values = 
    {
        "STRING",
        "DOUBLE",
        "DATE",
        "UNKNOWN",
    };
    /**
     * Index into Values, or -1 while no name has been matched.
     */
    private int /* int */ _value;
    public  int value() { return (_value);}
    
    /**
    * Constructor XMLDataType()
    */
    public XMLDataType()
    {
        super();
        _value = XMLDataType._Unknown;
    }
    public   int  get() { return _value; }
    public String toString() { return Values[_value]; }
    
    public boolean set(String sValue)
    {
        boolean bRetour = false;
        // Matching is exact and case-sensitive: "DATE" sets 2 and returns true, while "date" or
        // null returns false and keeps the previous value.
        for (int i = 0; i < XMLDataType._Max; i++)
        {
            if ( sValue != null && sValue.equals(Values[i])) 
            {
                bRetour = true;
                _value = i;
                break;
            }
        }
        return bRetour; 
    }
    
    /**
     * Stores the index as given, with no range check against the table.
     */
    public XMLDataType(int i)
    {  
        _value = i;
    
    }
    public void unmarshall(XmlReaderVersion versionXml) throws XmlException
    {
        while (versionXml.getXmlReader().next() != XmlEventType.END_DOCUMENT ) 
        {
            // Both spellings of the closing tag end the loop; the last matching text event before
            // it decides the value.
            if ((versionXml.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && versionXml.getXmlReader().getName() != null && versionXml.getXmlReader().getName().equals("DataType"))||
               ((versionXml.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && versionXml.getXmlReader().getName() != null && versionXml.getXmlReader().getName().equals("dataType"))))
            break;
            if (versionXml.getXmlReader().getEventType() == XmlEventType.TEXT)
            {
                set(versionXml.getXmlReader().getText());
            }

        }
    }

    /**
     * dump 
     * dump the content of the object
     */                            
    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLDataType", Values[_value]);
          
        Helper.indent--;
        
    }
    
    public void  marshall(StringBuffer newXml)
    {
        
        // The leading ">" closes a start tag that the caller left open, so writing DOUBLE appends
        // ">DOUBLE".
        newXml.append(">" + Values[_value]);        
    }    
    public void  marshall2(XmlWriter newXml) throws XmlException  {  
      
         // Writes only the text; the caller opens and closes the surrounding element.
         newXml.text (Values[_value]); 
         
     }

}
