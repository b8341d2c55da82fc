/*
 * Base type for a Rules entry, holding only the PublicChartId attribute. unmarshall reads the
 * start tag's attributes, then discards all content up to the matching end tag. marshall2 writes
 * the attribute without any xsi:type, which XMLRulesProvider reads back as this base class.
 * XMLXmlRules and XMLJavaRules reuse processAttribute and this field.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLRules
{

    /**
     * Stays null if the attribute is absent; dump passes it to Helper.print as is, and marshall2
     * then omits it.
     */
    public String m_a_PublicChartId;

    /**
     * Unmarshall the node. 
     * 
     * @param readerVersion is the xmlreader
     * @param tagName is the tag that should finish this node
     * 
     * @throws XmlException
     */

    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException
    {
        processAttribute(readerVersion);

        // The first END_ELEMENT named tagName ends the scan, whatever its depth; END_DOCUMENT also
        // stops it.
        while ( readerVersion.next() != XmlEventType.END_DOCUMENT )
        {
            XmlEventType eventType = readerVersion.getEventType();
            if( eventType == XmlEventType.END_ELEMENT )
            {
                if( readerVersion.getName() != null && readerVersion.getName().equals(tagName))
                    break;
            } 
        }
    }

    /**
     * Process the attributes of current tag.
     * @param readerVersion
     * @throws XmlException
     */
    void processAttribute(XmlReader readerVersion) throws XmlException {
		for( int i=0; i<readerVersion.getAttributeCount(); i++)
        {
            String prefixName = readerVersion.getAttributePrefix(i);
            String attName = readerVersion.getAttributeName(i);

            // An attribute with prefix null and name PublicChartId yields PublicChartId and
            // matches; a prefixed one does not.
            String finalName = ((prefixName!=null)?prefixName:"")+((prefixName!=null && attName!=null)?":":"")+((attName!=null)?attName:"");

            if( finalName.equals("PublicChartId") )
            {
                m_a_PublicChartId = readerVersion.getAttributeValue(i);
            }
        }
	}



    public void dump()
    {
        Helper.indent++;
            Helper.print("tns:Rules");
            Helper.print("PublicChartId", m_a_PublicChartId);
                Helper.println("XMLRules ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xw) throws XmlException
    {
        if( m_a_PublicChartId!=null )
        {
            xw.attribute(null, "PublicChartId", m_a_PublicChartId.toString());
        }
    }
    

}
