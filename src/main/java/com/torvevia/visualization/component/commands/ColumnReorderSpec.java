/*
 * Holds a pair of column identifiers for a column reorder transform, parsed from a columnReorder
 * XML parameter. parse reads the col0 and col1 attributes of the first child element, decodes them
 * with ValueUtilities.decode and builds the spec. getTransformParameters later hands the two
 * values back in that order, alongside the fixed type from getTransformType.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.StringReader;

/**
 * Transform specification for column reorder operation.
 */
public final class ColumnReorderSpec extends AbstractTransformSpec implements ITransformSpec
{

    public static final String COLUMN_REORDER_TAG = "columnReorder";
    public static final String COLUMN0_TAG = "col0";
    public static final String COLUMN1_TAG = "col1";
    
    private final String column0_;
    private final String column1_;
    
    public ColumnReorderSpec(String column0, String column1)
    {
       column0_ = column0;
       column1_ = column1;
    }
    
    public static ColumnReorderSpec parse(String columnReorderParam)
    {
        StringReader reader = new StringReader(columnReorderParam);
        try
        {
            XmlReader xmlReader = new XmlReader(reader);
            // The first event is taken to be the root start tag and is skipped without checking
            // its name.
            XmlEventType eventType = xmlReader.next();
            String tagName = xmlReader.getName();
            eventType = xmlReader.next();
            tagName = xmlReader.getName();
            while(eventType != XmlEventType.END_ELEMENT || !COLUMN_REORDER_TAG.equals(tagName))
            {                              
                // Only the first child element is used, because this returns at once and any later
                // children are ignored. For <columnReorder><c col0="A" col1="B"/></columnReorder>
                // the spec holds the decoded forms of A and B.
                if(eventType==XmlEventType.START_ELEMENT)
                {
                    String column0Str = ValueUtilities.decode(xmlReader.getAttributeValue(COLUMN0_TAG));
                    String column1Str = ValueUtilities.decode(xmlReader.getAttributeValue(COLUMN1_TAG));
                    return new ColumnReorderSpec(column0Str, column1Str);
                } //fi eventType == START_ELEMENT
                //Hop to next tag
                eventType = xmlReader.next();
                tagName = xmlReader.getName();
            } //elihw there are some child tags to check
            // Reached when the root closes with no child element; malformed XML also yields null
            // below, so callers must handle a null spec.
            return null;
        }
        catch(XmlException e)
        {
            return null;
        }
    } //end of parse(String)
    
    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ITransformSpec#getTransformParameters(com.torvevia.visualization.dataexchange.definition.DataDescriptor)
     */
    @Override
    public Object[] getTransformParameters(DataDescriptor dataDescriptor)
    {
        // The data descriptor is not consulted; the result is always the two stored values, col0
        // first.
        return new String[] {column0_, column1_};
    } //end of method getTransformParameters(DataDescriptor)
    
    @Override
    public int getTransformType()
    {
        return 9;
    } //end of method getTransformType()

} //end of class ColumnReorderSpec
