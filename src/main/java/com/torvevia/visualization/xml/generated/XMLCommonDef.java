/*
 * Holds the two attributes of a CommonDef element and moves them between XML and this object.
 * unmarshall reads the attributes of the start tag the reader is on, then skips every following
 * event up to the matching close. marshall and marshall2 write the stored values back, dump prints
 * them through the shared Helper indent, and equals compares them.
 */
package com.torvevia.visualization.xml.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLCommonDef
{

     /**
      * Set from the xsi:schemaLocation attribute; stays null while that attribute is absent.
      */
     public String m_a_schemaLocation;
     public String m_a_File;

    public void unmarshall(XmlReader eh) throws XmlException
    {

        processAttribute(eh);

        // skip everything up to the closing CommonDef tag
        while(true)
        {
            // Reaching the end of input also stops the loop, so a missing closing tag ends the
            // read without an error.
            if(eh.next()==XmlEventType.END_DOCUMENT)
                break;

            if(eh.getEventType()==XmlEventType.END_ELEMENT && eh.getName() != null)
            {
                if(eh.getName().equals("CommonDef"))
                {
                    break;
                }

            }
        }
    }



    public void processAttribute(XmlReader eh) throws XmlException
    {
         String strPrefix = null;
         String strName = null;
         String eventName = null;

        for(int iAttrI=0;iAttrI < eh.getAttributeCount();iAttrI++)
        {
            strPrefix = eh.getAttributePrefix(iAttrI);
            strName = eh.getAttributeName(iAttrI);
            // Builds the qualified name: prefix xsi with name schemaLocation gives
            // "xsi:schemaLocation", and a null prefix with name File gives "File".
            eventName = ((strPrefix != null)? strPrefix : "");
            eventName = eventName + ((strPrefix != null && strName != null)? ":" : "");
            eventName = eventName + ((strName != null)? strName : "");
           // Other attribute names are ignored; if a name repeats, the later value wins.
           if(eventName.equals("xsi:schemaLocation"))
               m_a_schemaLocation = eh.getAttributeValue(iAttrI);
           else if(eventName.equals("File"))
               m_a_File = eh.getAttributeValue(iAttrI);
           
        }
    }


    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLCommonDef");
            Helper.print("schemaLocation", m_a_schemaLocation);
            Helper.print("File", m_a_File);
        Helper.println("XMLCommonDef " );
        Helper.indent--;
    }



     /**
      * Writes only the attributes and the closing ">" of a start tag; the caller must already have
      * written "<CommonDef". Values are escaped for use inside double-quoted attributes.
      */
     public void marshall(StringBuffer buffer)
     {
    // open element
      Helper.indent++;

       if(m_a_schemaLocation != null)
buffer.append("  schemaLocation=\"" + escapeAttr(m_a_schemaLocation) + "\"");
       if(m_a_File != null)
buffer.append("  File=\"" + escapeAttr(m_a_File) + "\"");
  buffer.append(">");
       Helper.indent--;
    }

     /**
      * Ampersands are replaced first so the ampersands introduced by the later entities are not
      * escaped twice; for example a<"b becomes a&lt;&quot;b.
      */
     private static String escapeAttr(String s)
     {
         return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
     }

     /**
      * Writes attributes only, on an element the caller has started; schemaLocation goes under the
      * XML Schema instance namespace.
      */
     public void marshall2(XmlWriter eh_output) throws XmlException
     {
       if(m_a_schemaLocation != null)
eh_output.attribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", m_a_schemaLocation);
       if(m_a_File != null)
eh_output.attribute(null, "File", m_a_File);
    }

 
 @Override
 public boolean equals(Object obj)
    {
         // obj must be an XMLCommonDef, since the cast throws ClassCastException for other types;
         // two null fields count as equal.
         XMLCommonDef other = (XMLCommonDef) obj;

     if(this.m_a_schemaLocation != other.m_a_schemaLocation && (this.m_a_schemaLocation == null || ! this.m_a_schemaLocation.equals(other.m_a_schemaLocation)))
           return false;
     if(this.m_a_File != other.m_a_File && (this.m_a_File == null || ! this.m_a_File.equals(other.m_a_File)))
           return false;
return true;         
         
     }      
}
