/*
 * Reads and writes one FeedDefDetail XML element, which holds an optional FeedDefType value and an
 * optional FeedDefStructure value. unmarshall first passes each attribute of the start tag to the
 * shared MigrationDataFeedsDefinition hook. It then pulls reader events up to the matching
 * FeedDefDetail end tag, offers every event name to the same hook, and hands FeedDefType and
 * FeedDefStructure children to new child objects that read their own subtrees. marshall2 writes
 * only the two child elements, so the caller must open and close FeedDefDetail itself; dump and
 * equals walk the same two children.
 */
package com.torvevia.visualization.feed.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.feed.definition.MigrationDataFeedsDefinition;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Object definition
 */
public class XMLFeedDefDetail {

    /** Unmarshall processor */
    public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException {
        // Attributes are read before the first next() call, so the reader must still sit on the
        // FeedDefDetail start tag when this method is entered.
        processAttribute(xmlReaderVersion);
        // The loop ends at end of document or at an END_ELEMENT named FeedDefDetail; end tags of
        // other names and events with a null name keep it running.
        while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT && (xmlReaderVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || xmlReaderVersion.getXmlReader().getName() == null || !xmlReaderVersion.getXmlReader().getName().equals("FeedDefDetail")))
        {
            String localName = xmlReaderVersion.getXmlReader().getName();
            // Every event, including text and end tags, reaches the hook before local handling,
            // and localName is passed even when it is null.
            MigrationDataFeedsDefinition.instance().manageNode(this, xmlReaderVersion, localName);
            if (localName != null && localName.equals("FeedDefType")) {
                // A repeated FeedDefType child replaces the earlier object, so only the last one
                // read is kept.
                m_FeedDefType = new XMLFeedDefType();
                // The child consumes events through its own end tag, so this loop resumes after
                // the child's whole subtree.
                m_FeedDefType.unmarshall(xmlReaderVersion);
            } else {
                if (localName != null && localName.equals("FeedDefStructure")) {
                    m_FeedDefStructure = new XMLFeedDefStructure();
                    m_FeedDefStructure.unmarshall(xmlReaderVersion);
                }
            }
        }
    }

    /** Process all attributes */
    public void processAttribute(XmlReaderVersion xmlReaderVersion) throws XmlException {
        for (int i = 0; i < xmlReaderVersion.getXmlReader().getAttributeCount(); i++) {
            String prefix = xmlReaderVersion.getXmlReader().getAttributePrefix(i);
            String attrName = xmlReaderVersion.getXmlReader().getAttributeName(i);
            // Builds a qualified name: prefix "x" with name "Id" gives "x:Id", a null prefix gives
            // "Id", and the colon appears only when both parts are non-null.
            String name = ((prefix != null) ? prefix : "") + ((prefix != null && attrName != null) ? ":" : "") + ((attrName != null) ? attrName : "");
            // Attributes are only forwarded to the hook; this class keeps none of them.
            MigrationDataFeedsDefinition.instance().manageAttribute(this, xmlReaderVersion, name, xmlReaderVersion.getXmlReader().getAttributeValue(i));
        }
    }

    /** Trace */
    public void dump() {
        // Helper.indent is a shared counter, raised here and restored at the end so child dumps
        // print one level deeper.
        Helper.indent++;
        Helper.print("XMLFeedDefDetail");
        if (m_FeedDefType != null)
            m_FeedDefType.dump();
        if (m_FeedDefStructure != null)
            m_FeedDefStructure.dump();
        Helper.println("XMLFeedDefDetail ");
        Helper.indent--;
    }

    /** Marshall to an XmlWriter */
    public void marshall2(XmlWriter xmlWriter) throws XmlException {
        // Null children are left out, and the element names match those unmarshall recognises, so
        // the output can be read back.
        if (m_FeedDefType != null) {
            xmlWriter.startElement("FeedDefType");
            m_FeedDefType.marshall2(xmlWriter);
            xmlWriter.endElement("FeedDefType");
        }
        if (m_FeedDefStructure != null) {
            xmlWriter.startElement("FeedDefStructure");
            m_FeedDefStructure.marshall2(xmlWriter);
            xmlWriter.endElement("FeedDefStructure");
        }
    }

    /** Comparator */
    @Override
    public boolean equals(Object obj) {
        XMLFeedDefDetail other = (XMLFeedDefDetail) obj;
        // Two null children count as equal, while a null on only one side makes the objects
        // differ.
        if ((m_FeedDefType == null ? other.m_FeedDefType == null : m_FeedDefType.equals(other.m_FeedDefType)) == false)
            return false;
        if ((m_FeedDefStructure == null ? other.m_FeedDefStructure == null : m_FeedDefStructure.equals(other.m_FeedDefStructure)) == false)
            return false;
        return true;
    }

    /**
     * Stays null until a FeedDefType child is read or the field is assigned directly.
     */
    public XMLFeedDefType m_FeedDefType = null;

    public XMLFeedDefStructure m_FeedDefStructure = null;

}
