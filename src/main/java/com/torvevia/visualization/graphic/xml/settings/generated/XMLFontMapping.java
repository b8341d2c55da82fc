/*
 * Holds a font mapping taken from its alias and fontNames attributes: unmarshall reads them at the
 * current start tag and then skips every event up to the matching end tag, marshall2 writes back
 * the non-null ones, and dump prints both.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLFontMapping {

    public String m_a_alias;
    public String m_a_fontNames;
     
    public void unmarshall(XmlReader readerVersion, String containerName) throws XmlException {
        XmlEventType eventType;

        processAttribute(readerVersion);
       while ( (eventType = readerVersion.next()) != XmlEventType.END_DOCUMENT ) 
        {
            
            // Any content inside the element is read past and discarded; only the end tag named
            // containerName stops the loop.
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
            // Attributes with a prefix become prefix:name and so match neither check below.
            String finalName =  (prefixName != null ? prefixName : "")
                    + ((prefixName != null && attName != null) ? ":" : "")
                    + (attName != null ? attName : "");

            // If the same attribute appears twice, the later value replaces the earlier one.
            if( finalName.equals("alias") )    {   m_a_alias = ( readerVersion.getAttributeValue(i) );      }
            if( finalName.equals("fontNames") )    {   m_a_fontNames = ( readerVersion.getAttributeValue(i) );      }

        }
    }

    public void dump() {
        Helper.indent++;
        Helper.print("tns:FontMapping");
        Helper.print("alias",m_a_alias);
        Helper.print("fontNames",m_a_fontNames);
        Helper.println("XMLFontMapping ");
        Helper.indent--;

    } 

        /**
         * Emits only attributes; the caller opens and closes the FontMapping element around this
         * call.
         */
        public void marshall2(XmlWriter xw) throws XmlException {
        if( m_a_alias != null  ) 
            xw.attribute(null, "alias", m_a_alias.toString());
        if( m_a_fontNames != null  ) 
            xw.attribute(null, "fontNames", m_a_fontNames.toString());
 
    } 

}
