/*
 * Parses and writes the schemaLocation and File attributes of one file reference, an element that
 * XMLProvider reads under any of the names Def, CommonDef, FeedsDef, ScoringRules, Loc or
 * Migration. processAttribute passes every attribute to the migration hook before storing the
 * known ones, unmarshall then skips to the closing tag, and marshall2 writes the attributes back
 * inside an element its caller opens and closes.
 */
package com.torvevia.visualization.xml.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;
import com.torvevia.visualization.xml.Migrationcvomroot;

public class XMLFile
{

     public String m_a_schemaLocation;
     public String m_a_File;

    /**
     * The reader must be positioned on the element's start tag, since attributes are read from the
     * current event before the loop advances.
     */
    public void unmarshall(XmlReaderVersion eh) throws XmlException
    {

        processAttribute(eh);

        // skip everything up to the closing tag of any element read as a file entry
        while(true)
        {
            if(eh.getXmlReader().next()==XmlEventType.END_DOCUMENT)
                break;

            if(eh.getXmlReader().getEventType()==XmlEventType.END_ELEMENT && eh.getXmlReader().getName() != null)
            {
                // The first closing tag with any of these seven names ends the read, because one
                // class serves every file-reference element; after a Loc start tag, for example,
                // the END_ELEMENT of Loc matches the Loc test and breaks.
                if(eh.getXmlReader().getName().equals("File"))
                {
                    break;
                }

                if(eh.getXmlReader().getName().equals("Def"))
                {
                    break;
                }

                if(eh.getXmlReader().getName().equals("CommonDef"))
                {
                    break;
                }

                if(eh.getXmlReader().getName().equals("FeedsDef"))
                {
                    break;
                }

                if(eh.getXmlReader().getName().equals("ScoringRules"))
                {
                    break;
                }

                if(eh.getXmlReader().getName().equals("Loc"))
                {
                    break;
                }

                if(eh.getXmlReader().getName().equals("Migration"))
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
    
            // The hook sees each attribute, known or not, before it is stored here.
            Migrationcvomroot.instance().manageAttribute(this, eh, eventName, eh.getXmlReader().getAttributeValue(iAttrI));


      if(eventName.equals("xsi:schemaLocation"))
               m_a_schemaLocation = eh.getXmlReader().getAttributeValue(iAttrI);
           else if(eventName.equals("File"))
               m_a_File = eh.getXmlReader().getAttributeValue(iAttrI);
            
        }
    }


    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLFile");
            Helper.print("schemaLocation", m_a_schemaLocation);
            Helper.print("File", m_a_File);
        Helper.println("XMLFile " );
        Helper.indent--;
    }




     /**
      * No start or end tag is written here; XMLProvider wraps the call in startElement and
      * endElement with the name of the list the entry came from.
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
         // Compares only the two attributes, treating two nulls as equal, so entries read from
         // different element names can still be equal.
         XMLFile other = (XMLFile) obj;

     if(this.m_a_schemaLocation != other.m_a_schemaLocation && (this.m_a_schemaLocation == null || ! this.m_a_schemaLocation.equals(other.m_a_schemaLocation)))
           return false;
     if(this.m_a_File != other.m_a_File && (this.m_a_File == null || ! this.m_a_File.equals(other.m_a_File)))
           return false;
return true;         
         
     }      
}
