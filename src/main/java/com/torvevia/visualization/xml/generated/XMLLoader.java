/*
 * Holds the version, Library, Class and language attributes of a Loader element. unmarshall copies
 * them from the current start tag, giving the migration hook a look at each attribute first, and
 * then consumes events through the closing Loader tag so the calling loop resumes after it.
 * marshall2 writes the set attributes back and equals compares all four.
 */
package com.torvevia.visualization.xml.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;
import com.torvevia.visualization.xml.Migrationcvomroot;

public class XMLLoader
{

     /**
      * Each field stays null when its attribute is absent, and null fields are skipped on output.
      */
     public String m_a_version;
     public String m_a_Library;
     public String m_a_Class;
     public String m_a_language;

    public void unmarshall(XmlReaderVersion eh) throws XmlException
    {

        // Attributes are read before the loop calls next(), while the current event is still the
        // Loader start tag.
        processAttribute(eh);

        // skip everything up to the closing Loader tag
        while(true)
        {
            if(eh.getXmlReader().next()==XmlEventType.END_DOCUMENT)
                break;

            if(eh.getXmlReader().getEventType()==XmlEventType.END_ELEMENT && eh.getXmlReader().getName() != null)
            {
                // Closing tags of any nested elements are passed over; only Loader stops the read.
                if(eh.getXmlReader().getName().equals("Loader"))
                {
                    break;
                }

            }
        }
    }



    public void processAttribute(XmlReaderVersion eh) throws XmlException
    {
         String strPrefix = null;
         String strName = null;
         String eventName = null;

        for(int iAttrI=0;iAttrI < eh.getXmlReader().getAttributeCount();iAttrI++)
        {
            strPrefix = eh.getXmlReader().getAttributePrefix(iAttrI);
            strName = eh.getXmlReader().getAttributeName(iAttrI);
            eventName = ((strPrefix != null)? strPrefix : "");
            eventName = eventName + ((strPrefix != null && strName != null)? ":" : "");
            eventName = eventName + ((strName != null)? strName : "");
    
            // The hook receives the combined name, for example "version" or a prefixed "p:Class",
            // and the raw value.
            Migrationcvomroot.instance().manageAttribute(this, eh, eventName, eh.getXmlReader().getAttributeValue(iAttrI));


      // Matching is case-sensitive and exact: an attribute named class or p:Class sets no field.
      if(eventName.equals("version"))
               m_a_version = eh.getXmlReader().getAttributeValue(iAttrI);
           else if(eventName.equals("Library"))
               m_a_Library = eh.getXmlReader().getAttributeValue(iAttrI);
           else if(eventName.equals("Class"))
               m_a_Class = eh.getXmlReader().getAttributeValue(iAttrI);
           else if(eventName.equals("language"))
               m_a_language = eh.getXmlReader().getAttributeValue(iAttrI);
            
        }
    }


    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLLoader");
            Helper.print("version", m_a_version);
            Helper.print("Library", m_a_Library);
            Helper.print("Class", m_a_Class);
            Helper.print("language", m_a_language);
        Helper.println("XMLLoader " );
        Helper.indent--;
    }




     /**
      * Writes up to four unqualified attributes in the fixed order version, Library, Class,
      * language, whatever order they were read in; a Loader with only Class set emits just Class.
      */
     public void marshall2(XmlWriter eh_output) throws XmlException
     {
       if(m_a_version != null)
eh_output.attribute(null, "version", m_a_version);
       if(m_a_Library != null)
eh_output.attribute(null, "Library", m_a_Library);
       if(m_a_Class != null)
eh_output.attribute(null, "Class", m_a_Class);
       if(m_a_language != null)
eh_output.attribute(null, "language", m_a_language);
    }

 
 @Override
 public boolean equals(Object obj)
    {
         // The argument must be an XMLLoader; fields are compared in pairs, with null matching
         // only null.
         XMLLoader other = (XMLLoader) obj;

     if(this.m_a_version != other.m_a_version && (this.m_a_version == null || ! this.m_a_version.equals(other.m_a_version)))
           return false;
     if(this.m_a_Library != other.m_a_Library && (this.m_a_Library == null || ! this.m_a_Library.equals(other.m_a_Library)))
           return false;
     if(this.m_a_Class != other.m_a_Class && (this.m_a_Class == null || ! this.m_a_Class.equals(other.m_a_Class)))
           return false;
     if(this.m_a_language != other.m_a_language && (this.m_a_language == null || ! this.m_a_language.equals(other.m_a_language)))
           return false;
return true;         
         
     }      
}
