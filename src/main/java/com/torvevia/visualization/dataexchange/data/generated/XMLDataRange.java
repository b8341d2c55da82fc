/*
 * Holds an integer lower and upper bound taken from the attributes of one element. unmarshall
 * reads both bounds from the start tag through processAttribute, then skips all content up to the
 * end tag. marshall2 writes the two bounds back as attributes of an element its caller opens, and
 * equals compares the two bounds.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDataRange
{
    /**
     * Both bounds default to 0, which dump, marshall2 and equals see when the attribute is absent.
     */
    public Integer m_a_lower = 0;
    public Integer m_a_upper = 0;
    
    public XMLDataRange()
    {
    
    }
        
    /**
     * Must be called while the reader sits on this element's start tag, because attributes are
     * read before the first next(). The empty loop only skips events up to an end tag named
     * DataRange, dataRangeList or measureRange, the names the containing classes use for this
     * element.
     */
    public void unmarshall(XmlReaderVersion jlr_reader) throws XmlException
    {
        // Attributes
        processAttribute(jlr_reader);
    
        // Nodes
        while ((jlr_reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("DataRange"))) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("dataRangeList"))) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("measureRange"))))
        {
        }
    }
    
    public void processAttribute(XmlReaderVersion jlr_reader) throws XmlException
    {
        for (int jn_i = 0; jn_i < jlr_reader.getXmlReader().getAttributeCount(); jn_i++)
        {
            String tlc_prefix = jlr_reader.getXmlReader().getAttributePrefix(jn_i);
            String tlc_local = jlr_reader.getXmlReader().getAttributeName(jn_i);
            
            // Builds "prefix:local" only when both parts are present. Prefix "x" with name "lower"
            // gives "x:lower", which fills neither bound, while a null prefix gives plain "lower".
            String tl_local = (tlc_prefix != null ? tlc_prefix : "") + ((tlc_prefix != null) && (tlc_local != null) ? ":" : "") + (tlc_local != null ? tlc_local : "");
        
            // Callback
            com.torvevia.visualization.dataexchange.data.Migrationdataexchangedata.instance().manageAttribute(this, jlr_reader, tl_local, jlr_reader.getXmlReader().getAttributeValue(jn_i));
        
            // Every attribute reaches the callback first; only lower and upper then set fields. A
            // value that is not a decimal integer throws NumberFormatException from the Integer
            // constructor.
            if (tl_local.equals("lower"))
            {
                m_a_lower = (new Integer(jlr_reader.getXmlReader().getAttributeValue(jn_i))).intValue();
            }
            else if (tl_local.equals("upper"))
            {
                m_a_upper = (new Integer(jlr_reader.getXmlReader().getAttributeValue(jn_i))).intValue();
            }
        
        }
    }
    
    public void dump()
    {
        Helper.indent++;
            
        // Start tag name
        Helper.print("XMLDataRange");
            
        // Attributes
        Helper.print("lower", m_a_lower);
        Helper.print("upper", m_a_upper);
        
        Helper.println("XMLDataRange ");
        Helper.indent--;
    }
    
    /**
     * Writes attributes only, so the caller must open the element with startElement first and
     * close it after, as XMLDataRangeList and XMLDataWindow do.
     */
    public void marshall2(XmlWriter jlr_writer) throws XmlException
    {
        // Attributes
        jlr_writer.attribute(null,"lower", m_a_lower);
        jlr_writer.attribute(null,"upper", m_a_upper);
    }
    
    public boolean equals(Object inObj)
    {
        XMLDataRange jlr_obj = (XMLDataRange)inObj;
    
        // Attributes
        if (!m_a_lower.equals(jlr_obj.m_a_lower))
        {
            return false;
        }
        if (!m_a_upper.equals(jlr_obj.m_a_upper))
        {
            return false;
        }
    
        return true;
    }
}
