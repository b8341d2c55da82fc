/*
 * Builds a plain grouping transform from an XML parameter in which each child element names one
 * column to group by. parse collects these into Grouping objects. getTransformParameters resolves
 * each column id against a DataDescriptor into a GroupInfo and leaves out ids the descriptor does
 * not know. Unlike the grouping-by spec, a Grouping here carries only the column id.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.GroupInfo;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class GroupingSpec
    extends AbstractTransformSpec
    implements ITransformSpec
{
    /**
     * Name of the enclosing element; parse reads until its end tag.
     */
    public static final
        String
    GROUPING_TAG =
        "grouping";

    /**
     * Zero-length array for List.toArray, which then allocates a GroupInfo array of the right
     * size; since it is empty, one instance can be shared.
     */
    private static final
        GroupInfo[]
    EMPTY_GROUP_INFO_ARRAY =
        new GroupInfo[ 0 ];

    private static final
        String
    COLUMN_TAG =
        "column";

    private final
        List < Grouping >
    groupings_;

    public GroupingSpec(
        List< Grouping > groupings )
    {
        // Copying keeps later changes to the caller's list out of this spec.
        groupings_ =
            new ArrayList< Grouping >(
                groupings );
    }

    public
        Iterator< Grouping >
    groupingIterator()
    {
        // The unmodifiable view makes remove on the returned iterator throw
        // UnsupportedOperationException.
        List< Grouping > unmodifiable =
            Collections.unmodifiableList(
                groupings_ );

        return unmodifiable.iterator();
    }

    public
        int
    getGroupingCount()
    {
        return groupings_.size();
    }

    public
        Grouping
    getGrouping(
        final int index )
    {
        // Valid indices run from 0 to getGroupingCount() - 1; others throw
        // IndexOutOfBoundsException.
        return groupings_.get( index );
    }

    //--- Description of data set grouping ---

    public final
        static
    class
        Grouping
    {
        private final
            String
        column_;

        public Grouping(
            String column )
        {
            column_ =
                column;
        }

        public
            String
        getColumn()
        {
            return column_;
        }

        public
            GroupInfo
        getGroupInfo(
            DataDescriptor dataDescriptor )
        {
            // A null lookup means the descriptor has no container with this id, so no GroupInfo is
            // produced.
            DataContainer dc =
                dataDescriptor.getDataContainerById(
                    column_ );
            if ( dc == null )
            {
                return null;
            }

            GroupInfo gi = new
                GroupInfo(
                    dc );

            return gi;
        }
    }

    public static
        GroupingSpec
    parse(
        final String groupingParam )
    {
        final StringReader reader =
            new StringReader( groupingParam );

        try
        {
            final
                List< Grouping >
            groupings =
                new LinkedList< Grouping >();
            final XmlReader xmlReader =
                new XmlReader( reader );

            // The first event is read without inspection, so the outer element never becomes a
            // grouping; scanning starts with the second event.
            XmlEventType eventType =
                xmlReader.next();
            String tagName =
                xmlReader.getName();

            eventType =
                xmlReader.next();
            tagName =
                xmlReader.getName();

            // Stops only at the end tag named grouping; other end tags and non-element events are
            // skipped.
            while (
                   eventType != XmlEventType.END_ELEMENT
                || !GROUPING_TAG.equals( tagName ) )
            {
                // Any start element, whatever its name, becomes one Grouping built from its column
                // attribute.
                if (
                       eventType
                    == XmlEventType.START_ELEMENT)
                {
                    final String columnStr =
                        ValueUtilities.decode(
                            xmlReader.getAttributeValue(
                                COLUMN_TAG ) );
                    final Grouping grouping =
                        new Grouping(
                            columnStr );
                    groupings.add( grouping );
                }

                eventType =
                    xmlReader.next();
                tagName =
                    xmlReader.getName();
            }

            return new
                GroupingSpec(
                    groupings );
        }
        catch (
            final XmlException e )
        {
            // An XmlException turns into a null result, so callers never get a partly built spec
            // from this path.
            return null;
        }
    }

    public
        Object []
    getTransformParameters(
        DataDescriptor dataDescriptor )
    {
        return
            getGroupInfos(
                dataDescriptor);
    }

    private
        GroupInfo []
    getGroupInfos(
        DataDescriptor dataDescriptor )
    {
        List< GroupInfo > groupInfoList = new ArrayList< GroupInfo >();
        
        // The infos follow the order of the grouping list, with unresolved columns left out; two
        // groupings, one naming an unknown column, give a one-element array.
        for (
            Iterator< Grouping > it =
                groupings_.iterator();
            it.hasNext();
            )
        {
            Grouping grouping =
                it.next();
            
            GroupInfo gi =
                grouping.getGroupInfo(
                    dataDescriptor );
            
            if ( gi != null )
            {
                groupInfoList.add( gi );
            }
        }

        final GroupInfo []  groupInfos =
            groupInfoList.toArray(
                EMPTY_GROUP_INFO_ARRAY );

        return groupInfos;
    }

    public
        int
    getTransformType()
    {
        // Fixed type code reported through ITransformSpec for this spec.
        return 7;
    }
}
