/*
 * Root of the rules document: holds the schemaLocation and version attributes, a list of Rules
 * entries, an optional XmlRulesRootPath and an optional DefaultRules. unmarshall reads the root
 * attributes, then walks events. For each Rules or DefaultRules element it chooses the concrete
 * class from the xsi:type and hands the reader to that object until the object's own end tag.
 * marshall2 writes the same structure back, with each child adding its own xsi:type. dump prints
 * the tree under the shared Helper indent.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLRulesProvider
{

    public String m_a_schemaLocation;
    public String m_a_version;
    /**
     * Starts empty. Entries keep document order and may be XMLRules, XMLXmlRules or XMLJavaRules.
     */
    public ArrayList<XMLRules> m_list_Rules = new ArrayList<XMLRules>();
    public XMLPath m_XmlRulesRootPath = null;
    /**
     * Declared as the base type; it holds an XMLDefaultRules, XMLXmlDefaultRules or
     * XMLJavaDefaultRules depending on the xsi:type read.
     */
    public XMLDefaultRules m_DefaultRules = null;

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

        while ( readerVersion.next() != XmlEventType.END_DOCUMENT )
        {
            XmlEventType eventType = readerVersion.getEventType();
            if( eventType == XmlEventType.END_ELEMENT )
            {
                if( readerVersion.getName() != null && readerVersion.getName().equals(tagName))
                    break;
            }
            // Besides tagName, an end tag named RulesProvider also stops the walk, so a caller
            // passing a different tagName still ends at the root's close.
            if( eventType == XmlEventType.END_ELEMENT )
            {
                if( readerVersion.getName() != null && readerVersion.getName().equals("RulesProvider"))
                    break;
            }
            String sNode = readerVersion.getName();
            if ( sNode != null && sNode.equals("Rules") ) 
            {
                // Each object joins the list before it reads its content. The reader is handed
                // over so this loop resumes after the Rules end tag. A missing type or Rules gives
                // XMLRules. Any other unlisted value adds nothing, and the element's content is
                // then walked by this loop.
                String sType = Helper.searchAttribute(readerVersion , "xsi:type");
                if ( sType==null || sType.equals("Rules") )  {
                    XMLRules obj = new XMLRules();
                    m_list_Rules.add(obj);
                    obj.unmarshall(readerVersion, "Rules");

                } else if ( sType.equals("XmlRules") )  {
                    XMLXmlRules obj = new XMLXmlRules();
                    m_list_Rules.add(obj);
                    obj.unmarshall(readerVersion, "Rules");

                } else if ( sType.equals("JavaRules") )  {
                    XMLJavaRules obj = new XMLJavaRules();
                    m_list_Rules.add(obj);
                    obj.unmarshall(readerVersion, "Rules");

                }
            }
            else if ( sNode != null && sNode.equals("XmlRulesRootPath") ) 
            {
                m_XmlRulesRootPath = new XMLPath();
                m_XmlRulesRootPath.unmarshall(readerVersion, "XmlRulesRootPath");
            } 
            else if ( sNode != null && sNode.equals("DefaultRules") ) 
            {
                String sType = Helper.searchAttribute(readerVersion , "xsi:type");
                // Unlike Rules, an absent type gives the base XMLDefaultRules. A type other than
                // the two listed creates nothing and leaves m_DefaultRules as it was.
                if ( sType != null ) {
                    if ( sType!=null && sType.equals("XmlDefaultRules") ) {
                        m_DefaultRules = new XMLXmlDefaultRules();
                        m_DefaultRules.unmarshall(readerVersion, "DefaultRules");
                    }
                    else if ( sType!=null && sType.equals("JavaDefaultRules") ) {
                        m_DefaultRules = new XMLJavaDefaultRules();
                        m_DefaultRules.unmarshall(readerVersion, "DefaultRules");
                    }
                } else {
                    m_DefaultRules = new XMLDefaultRules();
                    m_DefaultRules.unmarshall(readerVersion, "DefaultRules");
                }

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

            String finalName = ((prefixName!=null)?prefixName:"")+((prefixName!=null && attName!=null)?":":"")+((attName!=null)?attName:"");

            // Compared as prefix:name, so schemaLocation matches only under the xsi prefix, and
            // version only when unprefixed.
            if( finalName.equals("xsi:schemaLocation") )
            {
                m_a_schemaLocation = readerVersion.getAttributeValue(i);
            }
            if( finalName.equals("version") )
            {
                m_a_version = readerVersion.getAttributeValue(i);
            }
        }
	}



    public void dump()
    {
        Helper.indent++;
            Helper.print("tns:RulesProvider");
            Helper.print("schemaLocation", m_a_schemaLocation);
            Helper.print("version", m_a_version);
            // Children print in the same order marshall2 writes them: every Rules entry, then the
            // root path, then the default rules.
            for (int i=0; i<m_list_Rules.size(); i++)
        {
            m_list_Rules.get(i).dump();
        }
            if (m_XmlRulesRootPath != null) {
			 m_XmlRulesRootPath.dump();
		}
            if (m_DefaultRules != null) {
			 m_DefaultRules.dump();
		}
                Helper.println("XMLRulesProvider ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xw) throws XmlException
    {
        if( m_a_schemaLocation!=null )
        {
            // The namespace URI is passed instead of a prefix; processAttribute recognises the
            // attribute on reload only under the xsi prefix.
            xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", m_a_schemaLocation.toString());
        }
        if( m_a_version!=null )
        {
            xw.attribute(null, "version", m_a_version.toString());
        }
        for (int i=0; i<m_list_Rules.size(); i++)
        {
            // Every entry is wrapped in a Rules element whatever its class. The entry itself adds
            // xsi:type where needed, which unmarshall uses to rebuild the subclass.
            xw.startElement("Rules");
            m_list_Rules.get(i).marshall2(xw);
            xw.endElement("Rules");
        }
        if (m_XmlRulesRootPath!=null)
        {
            xw.startElement("XmlRulesRootPath");
            m_XmlRulesRootPath.marshall2(xw);
            xw.endElement("XmlRulesRootPath");
        }
        if (m_DefaultRules!=null)
        {
            xw.startElement("DefaultRules");
            m_DefaultRules.marshall2(xw);
            xw.endElement("DefaultRules");
        }
    }
    

}
