/*
 * Holds one of two named choices, SIMPLE or TREE, as an index into a string table that is read
 * from XML text and written back as that text. The no-argument constructor leaves the index at -1
 * until set finds a matching name. unmarshall feeds each text event to set until the closing
 * DataStructure or dataStructure element. toString, dump and both marshall methods index the table
 * directly, so the value must be 0 or 1 before they are called.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
* XMLDataStructure
*/
public class XMLDataStructure 
{
    public static final int _Unknown = -1; 
    public static final int _SIMPLE = 0; 
    public static final int _TREE = 1; 
    public static final int _Max = 2; 
    
    //value      
    private static String[] Values = 
    {
        "SIMPLE",
        "TREE",
    };
    /**
     * Index into Values, or -1 while no name has been matched.
     */
    private int /* int */ _value;
    public  int value() { return (_value);}
    
    /**
    * Constructor XMLDataStructure()
    */
    public XMLDataStructure()
    {
        super();
        _value = XMLDataStructure._Unknown;
    }
    public   int  get() { return _value; }
    public String toString() { return Values[_value]; }
    
    public boolean set(String sValue)
    {
        boolean bRetour = false;
        // Matching is exact and case-sensitive: "TREE" sets 1 and returns true, while "tree" or
        // null returns false and keeps the previous value.
        for (int i = 0; i < XMLDataStructure._Max; i++)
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
    public XMLDataStructure(int i)
    {  
        _value = i;
    
    }
    public void unmarshall(XmlReaderVersion versionXml) throws XmlException
    {
        while (versionXml.getXmlReader().next() != XmlEventType.END_DOCUMENT ) 
        {
            // Both spellings of the closing tag end the loop; if several text events come before
            // it, the last one that matches a name decides the value.
            if ((versionXml.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && versionXml.getXmlReader().getName() != null && versionXml.getXmlReader().getName().equals("DataStructure")) || 
               ((versionXml.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && versionXml.getXmlReader().getName() != null && versionXml.getXmlReader().getName().equals("dataStructure"))))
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
        Helper.print("XMLDataStructure", Values[_value]);
          
        Helper.indent--;
        
    }
    
    public void  marshall(StringBuffer newXml)
    {
        
        // The leading ">" closes a start tag that the caller left open, so writing TREE appends
        // ">TREE".
        newXml.append(">" + Values[_value]);        
    }    
        public void  marshall2(XmlWriter newXml) throws XmlException  {  
      
         // Writes only the text; the caller opens and closes the surrounding element.
         newXml.text (Values[_value]); 
         
     }

}
