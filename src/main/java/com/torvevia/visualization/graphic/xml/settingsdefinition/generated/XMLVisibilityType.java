/*
 * Holds one visibility choice as an index into a fixed name table, converting between the names
 * used in XML and the integer constants. set matches a name to its index, and toString, dump,
 * marshall and marshall2 read the name back from the table by that index. A fresh instance holds
 * -1, which has no table entry, so it must be set successfully before any of those output calls.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class  XMLVisibilityType {

    
     /**
      * -1 marks "no value"; _Max is 7, the number of names in the table.
      */
     public static final int _Unknown = -1;
     public static final int _Primary = 0;
     public static final int _Secondary = 1;
     public static final int _Disable = 2;
     public static final int _Hide = 3;
     public static final int _ReadOnly = 4;
     public static final int _NotAvailable = 5;
     public static final int _ReadWrite = 6;
     public static final int _Max = 7;
     
     /**
      * Order must match the constants above: index 0 is Primary through index 6 is ReadWrite, _Max
      * being the count.
      */
     private static String[] Values = { "Primary","Secondary","Disable","Hide","ReadOnly","NotAvailable","ReadWrite"  };
     private int _value;
             
     public int value()
     {
         return _value;
     }

     public XMLVisibilityType()
     {
         _value = -1;
     }
     
     public int get()
     {
         return _value;
     }

     @Override
     public String toString()
     {
        return Values[_value];
     }
     
     public boolean set(String a_value)
     {
         boolean result = false;
         // Matching is exact and case sensitive: "Hide" gives 3, but "hide" or " Hide " match
         // nothing.
         for(int i=0 ;i < _Max;i++)
         {
             if((a_value != null) && a_value.equals(Values[i])){
                 result = true;
                 _value = i;
                 break;
             }
         }
         // On no match _value keeps whatever it held before and false is returned, so a failed set
         // does not clear an earlier success.
         return result;
     }
     
     /**
      * The index is not checked; values outside 0..6 fail only when the value is later printed or
      * written.
      */
     public XMLVisibilityType(int a_Value)
     {
         _value = a_Value;
     }
     
          public void unmarshall (XmlReaderVersion reader) throws XmlException
          {
              // Reads until the end element VisibilityType or Visibility, so the value can sit
              // under either tag.
              while ((reader.getXmlReader().next() != XmlEventType.END_DOCUMENT)
                    && !(
                    reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && 
                    reader.getXmlReader().getName() != null && 
                    reader.getXmlReader().getName().equals("VisibilityType"))
                    &&
                    !(
                    reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT && 
                    reader.getXmlReader().getName() != null && 
                    reader.getXmlReader().getName().equals("Visibility"))
                    
                    )
              {
                   if(reader.getXmlReader().getEventType() == XmlEventType.TEXT)
                   {
                        // Each text event is tried on its own; if several carry valid names, the
                        // last one wins.
                        this.set(reader.getXmlReader().getText());
                   }
                  
              }
          }
          
          public void dump ()
          {
              Helper.indent ++;
                  Helper.print ("XMLVisibilityType",Values[_value]);
              Helper.indent --;
          }
          
          public void marshall(StringBuffer sb)
          {
              // Emits ">" then the name, e.g. ">ReadOnly" for 4, finishing a start tag the caller
              // has begun.
              sb.append(">" + Values[_value] );
          }
          
          public void marshall2(XmlWriter xw)throws XmlException
          {
              
              xw.text(Values[_value]);
          }
          
          
}
