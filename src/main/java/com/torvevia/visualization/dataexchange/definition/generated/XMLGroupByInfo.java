/*
 * Reads and writes one group-by definition as XML and prints it for debugging, keeping integer and
 * boolean settings as attributes and data container references, aggregate types and axis indexes
 * as child elements. unmarshall first hands the current start tag's attributes to processAttribute
 * and then walks reader events until the matching end tag, filling the list and reference fields
 * inherited from XMLAggregateInfo. marshall2 is the reverse: it writes the non-null attributes
 * plus an xsi:type of "GroupByInfo", then one child element per list entry.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.Objects;

public class XMLGroupByInfo
    extends XMLAggregateInfo
{

    // attributes members and type
    public Integer m_a_maxValues = 0;
    /**
     * Both this default and the one for maxValues are non-null, so marshall2 writes them even when
     * the input never set them.
     */
    public Integer m_a_maxSelectableValueCount = -1;
    /**
     * Left null until parsed, so marshall2 omits "other" and "distinct" unless they were read or
     * assigned.
     */
    public Boolean m_a_other;
    public Boolean m_a_distinct;

    /**
     * Setting the inherited operationType and aggregateType to 0 means a fresh instance writes
     * both as "0" rather than omitting them.
     */
    public XMLGroupByInfo()
    {
        m_a_operationType = 0;
        m_a_aggregateType = 0;
    }

    /**
     * The reader must be on this element's start tag so processAttribute sees its attributes; the
     * loop returns after the end tag named tagName, or at end of document.
     */
    @Override
    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException
    {
        // attributes
        processAttribute(readerVersion);
        // elements
        while(readerVersion.next()!=XmlEventType.END_DOCUMENT)
        {
            // The name check guards against end events without a name; an unnamed event such as
            // TEXT is skipped below before sNode is dereferenced.
            if(readerVersion.getEventType()==XmlEventType.END_ELEMENT
                    && readerVersion.getName()!=null
                    && readerVersion.getName().equals(tagName))
                break;
            String sNode = readerVersion.getName();
            if(sNode == null)
                continue;
            // XMLDataContainerRef
            if(sNode.equals("dataContainerRefList"))
            {
                XMLDataContainerRef obj = new XMLDataContainerRef();
                m_list_dataContainerRefList.add(obj);
                // The child reads through its own end tag, so the outer loop resumes after it.
                obj.unmarshall(readerVersion, "dataContainerRefList");
                continue;
            }
            // Only start tags reach the value handlers; the end tags of elements already handled
            // are skipped here.
            if(readerVersion.getEventType()!=XmlEventType.START_ELEMENT)
                continue;
            if(sNode.equals("aggregateTypeList"))
            {
                // Worked case: for <axis0>3</axis0> the start tag is seen, next() yields TEXT "3",
                // and 3 is appended; the following END_ELEMENT axis0 is dropped by the start-tag
                // check. An empty element yields END_ELEMENT here, adds nothing, and is skipped
                // the same way.
                readerVersion.next();
                if(readerVersion.getEventType() == XmlEventType.TEXT)
                {
                    // The text must be a plain decimal integer; anything else, including
                    // surrounding whitespace, makes Integer.valueOf throw NumberFormatException
                    // and stops parsing.
                    Integer obj = Integer.valueOf( readerVersion.getText() );
                    m_list_aggregateTypeList.add(obj);
                    continue;
                }
            }
            if(readerVersion.getEventType()!=XmlEventType.START_ELEMENT)
                continue;
            if(sNode.equals("axis0"))
            {
                readerVersion.next();
                if(readerVersion.getEventType() == XmlEventType.TEXT)
                {
                    Integer obj = Integer.valueOf( readerVersion.getText() );
                    m_list_axis0.add(obj);
                    continue;
                }
            }
            if(readerVersion.getEventType()!=XmlEventType.START_ELEMENT)
                continue;
            if(sNode.equals("axis1"))
            {
                readerVersion.next();
                if(readerVersion.getEventType() == XmlEventType.TEXT)
                {
                    Integer obj = Integer.valueOf( readerVersion.getText() );
                    m_list_axis1.add(obj);
                    continue;
                }
            }

            // Each dataContainerRef element replaces the previous one, so the last occurrence
            // wins.
            if(sNode!=null && sNode.equals("dataContainerRef"))
            {
                m_dataContainerRef = new XMLDataContainerRef();
                m_dataContainerRef.unmarshall(readerVersion, "dataContainerRef");
            }
        }
    }

    @Override
    void processAttribute(XmlReader readerVersion) throws XmlException
    {
        // The checks below are independent ifs, so a repeated attribute name simply overwrites the
        // earlier value.
        for(int i = 0; i < readerVersion.getAttributeCount(); i++)
        {
            String prefixName = readerVersion.getAttributePrefix(i);
            String attName = readerVersion.getAttributeName(i);
            // An attribute with prefix "x" and name "other" becomes "x:other" and so matches none
            // of the unprefixed names below.
            String finalName = ((prefixName!=null)?prefixName:"")
                    + (((prefixName!=null)&&(attName!=null))?":":"")
                    + ((attName!=null)?attName:"");

            if(finalName.equals("operationType"))
            {
                String attributeValue = readerVersion.getAttributeValue(i);
                // "INF" and "-INF" map to Integer.MAX_VALUE and Integer.MIN_VALUE; any other text
                // goes through Integer.valueOf.
                m_a_operationType = (((attributeValue).equals("INF"))
                            ? Integer.valueOf(Integer.MAX_VALUE)
                            :((attributeValue).equals("-INF"))
                            ? Integer.valueOf(Integer.MIN_VALUE)
                            :Integer.valueOf(attributeValue) );
            }
            if(finalName.equals("aggregateType"))
            {
                String attributeValue = readerVersion.getAttributeValue(i);
                m_a_aggregateType = (((attributeValue).equals("INF"))
                            ? Integer.valueOf(Integer.MAX_VALUE)
                            :((attributeValue).equals("-INF"))
                            ? Integer.valueOf(Integer.MIN_VALUE)
                            :Integer.valueOf(attributeValue) );
            }
            if(finalName.equals("excludedWithFilters"))
            {
                // Boolean.valueOf yields true only for "true" in any letter case; every other
                // value becomes false.
                m_a_excludedWithFilters = Boolean.valueOf(readerVersion.getAttributeValue(i));
            }
            if(finalName.equals("maxValues"))
            {
                String attributeValue = readerVersion.getAttributeValue(i);
                // maxValues="INF" gives 2147483647; marshall2 writes that back as the digits
                // "2147483647", which this branch parses to the same number.
                m_a_maxValues = (((attributeValue).equals("INF"))
                            ? Integer.valueOf(Integer.MAX_VALUE)
                            :((attributeValue).equals("-INF"))
                            ? Integer.valueOf(Integer.MIN_VALUE)
                            :Integer.valueOf(attributeValue) );
            }
            if(finalName.equals("maxSelectableValueCount"))
            {
                String attributeValue = readerVersion.getAttributeValue(i);
                m_a_maxSelectableValueCount = (((attributeValue).equals("INF"))
                            ? Integer.valueOf(Integer.MAX_VALUE)
                            :((attributeValue).equals("-INF"))
                            ? Integer.valueOf(Integer.MIN_VALUE)
                            :Integer.valueOf(attributeValue) );
            }
            if(finalName.equals("other"))
            {
                m_a_other = Boolean.valueOf(readerVersion.getAttributeValue(i));
            }
            if(finalName.equals("distinct"))
            {
                m_a_distinct = Boolean.valueOf(readerVersion.getAttributeValue(i));
            }
        }
    }

    @Override
    public void dump()
    {
        // Prints the attribute fields only, one indentation level deeper, and restores the shared
        // indent on the way out.
        Helper.indent++;
        Helper.print("tns:GroupByInfo");
        Helper.print("operationType", m_a_operationType);
        Helper.print("aggregateType", m_a_aggregateType);
        Helper.print("excludedWithFilters", m_a_excludedWithFilters);
        Helper.print("maxValues", m_a_maxValues);
        Helper.print("maxSelectableValueCount", m_a_maxSelectableValueCount);
        Helper.print("other", m_a_other);
        Helper.print("distinct", m_a_distinct);
        Helper.println("XMLGroupByInfo ");
        Helper.indent--;
    }

    @Override
    public void marshall2(XmlWriter xw) throws XmlException
    {
        // Attributes belong to the element the caller has just opened, so all of them are written
        // before any child startElement.
        if(m_a_operationType != null)
        {
            xw.attribute(null, "operationType", m_a_operationType.toString());
        }
        if(m_a_aggregateType != null)
        {
            xw.attribute(null, "aggregateType", m_a_aggregateType.toString());
        }
        if(m_a_excludedWithFilters != null)
        {
            xw.attribute(null, "excludedWithFilters", m_a_excludedWithFilters.toString());
        }
        if(m_a_maxValues != null)
        {
            xw.attribute(null, "maxValues", m_a_maxValues.toString());
        }
        if(m_a_maxSelectableValueCount != null)
        {
            xw.attribute(null, "maxSelectableValueCount", m_a_maxSelectableValueCount.toString());
        }
        if(m_a_other != null)
        {
            xw.attribute(null, "other", m_a_other.toString());
        }
        if(m_a_distinct != null)
        {
            xw.attribute(null, "distinct", m_a_distinct.toString());
        }
        // The xsi:type attribute is always written, whatever the field values.
        xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "type",
             "GroupByInfo");

        // elements

        for(int i = 0; i < m_list_dataContainerRefList.size(); i++)
        {
            // Child elements are written grouped by kind in this order; unmarshall accepts them in
            // any order.
            xw.startElement("dataContainerRefList");
            m_list_dataContainerRefList.get(i).marshall2(xw);
            xw.endElement("dataContainerRefList");
        }
        for(int i = 0; i < m_list_aggregateTypeList.size(); i++)
        {
            xw.startElement("aggregateTypeList"); //$NON-NLS-1$
            xw.text(m_list_aggregateTypeList.get(i).toString());
            xw.endElement("aggregateTypeList"); //$NON-NLS-1$
        }
        for(int i = 0; i < m_list_axis0.size(); i++)
        {
            xw.startElement("axis0"); //$NON-NLS-1$
            xw.text(m_list_axis0.get(i).toString());
            xw.endElement("axis0"); //$NON-NLS-1$
        }
        for(int i = 0; i < m_list_axis1.size(); i++)
        {
            xw.startElement("axis1"); //$NON-NLS-1$
            xw.text(m_list_axis1.get(i).toString());
            xw.endElement("axis1"); //$NON-NLS-1$
        }
        // Omitted when null, so reading the output back leaves the field null as well.
        if(m_dataContainerRef != null)
        {
            xw.startElement("dataContainerRef");
            m_dataContainerRef.marshall2(xw);
            xw.endElement("dataContainerRef");
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (!super.equals(o))
            return false;
        // The cast relies on super.equals having returned false for any object that is not an
        // XMLGroupByInfo.
        XMLGroupByInfo oo = (XMLGroupByInfo) o;
        return Objects.equals(m_a_maxValues, oo.m_a_maxValues) && Objects.equals(m_a_maxSelectableValueCount, oo.m_a_maxSelectableValueCount)
                && Objects.equals(m_a_other, oo.m_a_other) && Objects.equals(m_a_distinct, oo.m_a_distinct);
    }
}
