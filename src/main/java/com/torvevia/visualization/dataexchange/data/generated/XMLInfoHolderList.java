/*
 * Holds an optional count attribute and a list of InfoHolder children, read from and written to
 * XML. unmarshall reads the current element's attributes, then walks reader events until the
 * matching end tag, creating one child per InfoHolder element and handing the reader to it.
 * marshall2 writes the attribute and then each child wrapped in its own element, leaving the
 * enclosing element to the caller. dump prints the same fields one Helper.indent level deeper.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.dataexchange.common.generated.XMLInfoHolder;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLInfoHolderList
{
    public Integer m_a_count = null;
    public ArrayList<XMLInfoHolder> m_list_InfoHolder;

    public XMLInfoHolderList()
    {
        m_list_InfoHolder = new ArrayList<XMLInfoHolder>();
    }


    public void unmarshall(final XmlReader readerVersion, final String tagName) throws XmlException
    {


            // Attributes belong to the start tag the reader is on now, so they must be read before
            // next() moves past it.
            processAttribute(readerVersion);
        // read child elements until the closing tag of this element
        while( readerVersion.next() != XmlEventType.END_DOCUMENT && (readerVersion.getEventType() != XmlEventType.END_ELEMENT || readerVersion.getName()== null || readerVersion.getName().equals(tagName) == false) )
        {
            String sNode = readerVersion.getName();
            // Any element other than InfoHolder, and any nameless event, is stepped over without
            // being stored.
            if ("InfoHolder".equals(sNode))
            {
                 XMLInfoHolder obj = new XMLInfoHolder();
                 // The child is added before it is read, so if its unmarshall throws, a partly
                 // filled entry stays in the list.
                 this.m_list_InfoHolder.add(obj);
                 obj.unmarshall( readerVersion, "InfoHolder" );
            }

        }
    }


    /**
     * function used to read in the current node's attributes
     * @param readerVersion - the reader
     * @throws XmlException
    */
    void processAttribute(final XmlReader readerVersion) throws XmlException {
        for (int i = 0; i < readerVersion.getAttributeCount(); i++) {
            String prefixName = readerVersion.getAttributePrefix(i);
            String attName = readerVersion.getAttributeName(i);
            // The prefix and name are joined with a colon only when both are present, so prefix
            // "x" with name "count" gives "x:count", which does not match; only an unprefixed
            // count is read.
            String finalName = (prefixName != null ? prefixName : "") + (prefixName != null && attName != null ? ":" : "")
                    + (attName != null ? attName : "");
                if (finalName.equals("count")) {
                    String attributeValue = readerVersion.getAttributeValue(i);
                    // "INF" maps to Integer.MAX_VALUE and "-INF" to Integer.MIN_VALUE; other text
                    // such as "2.5" makes Integer.valueOf throw NumberFormatException out of
                    // unmarshall.
                    this.m_a_count = attributeValue.equals("INF") ? Integer.valueOf(Integer.MAX_VALUE) : attributeValue.equals("-INF") ? Integer.valueOf(Integer.MIN_VALUE) : Integer.valueOf(attributeValue);
                }
}
}


    public void dump()
    {
        // The indent is raised for this object's lines and children and lowered again at the end.
        Helper.indent++;
        Helper.print(  "data:InfoHolderList" );
        Helper.print( "count", this.m_a_count );
        for( int i=0; i < m_list_InfoHolder.size(); i++) m_list_InfoHolder.get(i).dump();
        Helper.println( "XMLInfoHolderList " );
        Helper.indent--;
    }

    public void marshall2( XmlWriter xw ) throws XmlException
    {
        // A null count writes no attribute, so an absent count stays absent after a read and
        // write.
        if( m_a_count != null)xw.attribute(null, "count", m_a_count.toString() );
        for( int i=0; i < m_list_InfoHolder.size(); i++) { xw.startElement("InfoHolder"); m_list_InfoHolder.get(i).marshall2(xw); xw.endElement("InfoHolder");  }
    }


}
