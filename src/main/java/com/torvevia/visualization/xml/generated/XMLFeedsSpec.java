/*
 * Reads and writes the File attribute of a FeedsSpec element. unmarshall takes the attribute from
 * the start tag the reader is on and then advances past every nested event until the closing
 * FeedsSpec tag or end of input, leaving the reader on that closing event. marshall and marshall2
 * write the value back when it is set, and equals compares it.
 */
package com.torvevia.visualization.xml.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLFeedsSpec
{

     public String m_a_File;

    public void unmarshall(XmlReader eh) throws XmlException
    {

        processAttribute(eh);

        // skip everything up to the closing FeedsSpec tag
        while(true)
        {
            if(eh.next()==XmlEventType.END_DOCUMENT)
                break;

            if(eh.getEventType()==XmlEventType.END_ELEMENT && eh.getName() != null)
            {
                // Only a closing FeedsSpec ends the read; other closing tags inside it are
                // skipped.
                if(eh.getName().equals("FeedsSpec"))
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
            // An unprefixed attribute keeps its bare name, so File matches below while a prefixed
            // one such as x:File does not.
            eventName = ((strPrefix != null)? strPrefix : "");
            eventName = eventName + ((strPrefix != null && strName != null)? ":" : "");
            eventName = eventName + ((strName != null)? strName : "");
           if(eventName.equals("File"))
               m_a_File = eh.getAttributeValue(iAttrI);
           
        }
    }


    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLFeedsSpec");
            Helper.print("File", m_a_File);
        Helper.println("XMLFeedsSpec " );
        Helper.indent--;
    }



     /**
      * Emits attributes and ">" only; the opening tag name must be written first by the caller.
      * Values are escaped for use inside double-quoted attributes.
      */
     public void marshall(StringBuffer buffer)
     {
    // open element
      Helper.indent++;

       if(m_a_File != null)
buffer.append("  File=\"" + escapeAttr(m_a_File) + "\"");
  buffer.append(">");
       Helper.indent--;
    }

     private static String escapeAttr(String s)
     {
         // Escapes & before the other characters, so a value holding "&lt;" is written as
         // "&amp;lt;" rather than left as an entity.
         return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
     }

     public void marshall2(XmlWriter eh_output) throws XmlException
     {
       if(m_a_File != null)
eh_output.attribute(null, "File", m_a_File);
    }

 
 @Override
 public boolean equals(Object obj)
    {
         // Two null File values are equal; an argument that is not an XMLFeedsSpec makes the cast
         // throw.
         XMLFeedsSpec other = (XMLFeedsSpec) obj;

     if(this.m_a_File != other.m_a_File && (this.m_a_File == null || ! this.m_a_File.equals(other.m_a_File)))
           return false;
return true;         
         
     }      
}
