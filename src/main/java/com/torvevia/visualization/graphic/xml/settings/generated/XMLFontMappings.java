/*
 * Collects the FontMapping children of a font-mappings element in document order. unmarshall walks
 * events until the end tag named containerName, and for each FontMapping element creates an entry,
 * appends it and hands it the reader so it consumes that child through its end tag. marshall2 and
 * dump then visit the list in the same order.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XMLFontMappings {

    /**
     * Starts as the shared immutable empty list; after one add it is a singleton and after two an
     * ArrayList, so it changes only through addInFontMappingList.
     */
    protected List<XMLFontMapping> m_list_FontMapping = Collections.emptyList();
    public List<XMLFontMapping> getFontMappingList(){ return Collections.unmodifiableList(m_list_FontMapping);  }

    public void addInFontMappingList(XMLFontMapping value)
    {
        if(m_list_FontMapping.isEmpty())
            m_list_FontMapping = Collections.singletonList(value);
        else
        {
            // Copying at size 1 turns the read-only singleton into an ArrayList that accepts add;
            // from the third entry on, values are appended directly.
            if( m_list_FontMapping.size() == 1 )
                m_list_FontMapping =  new ArrayList<XMLFontMapping>(m_list_FontMapping);
            m_list_FontMapping.add(value);            
        }
    }

    public void unmarshall(XmlReader readerVersion, String containerName) throws XmlException {
        XmlEventType eventType;
		String sNode;
        // No attributes are read for this element; text and unknown elements are simply stepped
        // over.
        while ( (eventType = readerVersion.next()) != XmlEventType.END_DOCUMENT ) 
        {
            
            if ( eventType == XmlEventType.END_ELEMENT  && readerVersion.getName() != null
                            && readerVersion.getName().equals(containerName) )
                        break;
            sNode = readerVersion.getName();
            // Events without a name, such as text, do not match here.
            if ( "FontMapping".equals(sNode) ) 
            {
                XMLFontMapping obj = new XMLFontMapping();
                addInFontMappingList(obj);
                obj.unmarshall(readerVersion, "FontMapping");
            }
        }
    }

    public void dump() {
        Helper.indent++;
        Helper.print("tns:FontMappings");
        for( int i = 0; i < m_list_FontMapping.size(); i++ )
            m_list_FontMapping.get(i).dump();
        Helper.println("XMLFontMappings ");
        Helper.indent--;

    } 

        public void marshall2(XmlWriter xw) throws XmlException {
        {
            // Each entry gets its own FontMapping tag here because its marshall2 writes only
            // attributes.
            for( int i = 0; i < m_list_FontMapping.size(); i++ ) 
            {
                xw.startElement("FontMapping");
                m_list_FontMapping.get(i).marshall2(xw);
                xw.endElement("FontMapping");
            }
        }
 
    } 

}
