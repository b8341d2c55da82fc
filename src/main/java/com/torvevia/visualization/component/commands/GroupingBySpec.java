/*
 * Builds a grouping-by transform from an XML parameter and turns it into GroupByInfo objects for a
 * given DataDescriptor. parse reads one child element per Grouping. From each it takes the column,
 * the value limit, the distinct and compute-other flags, and two separated lists, which the
 * private helpers split into container ids and numeric aggregation codes. getTransformParameters
 * then resolves each Grouping's ids against the descriptor and drops any grouping whose main
 * column is not found. The spec keeps its own copy of the grouping list and exposes it read-only.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.GroupByInfo;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public final class GroupingBySpec
    extends AbstractTransformSpec
    implements ITransformSpec
{
    /**
     * Shared zero-length array passed to List.toArray, which then allocates a GroupByInfo array of
     * the exact size; an empty array has nothing to modify, so one instance serves every call.
     */
    private static final
        GroupByInfo[]
    EMPTY_GROUP_BY_INFO_ARRAY =
        new GroupByInfo[ 0 ];

    /**
     * Name of the enclosing XML element; parse stops at its end tag.
     */
    public static final
        String
    GROUPING_BY_TAG =
        "groupingBy";

    private static final
        String
    COLUMN_TAG =
        "column";

    private static final
        String
    MAX_VALUES_TAG =
        "maxValues";

    private static final
        String
    DISTINCT_TAG =
        "distinct";

    private static final
        String
    IS_COMPUTE_OTHER_TAG =
        "computeOther";

    private static final
        String
    AGGREGATION_TYPES_TAG =
        "aggregationTypes";

    /**
     * Passed to StringTokenizer as the delimiter set, so each character here splits the aggregated
     * container list.
     */
    private static final
        String
    AGGREGATED_CONTAINERS_SEPARATOR_STRING =
        "|";

    private static final
        String
    AGGREGATED_CONTAINERS_TAG =
        "aggregatedContainers";

    private static final
        String
    AGGREGATION_TYPES_SEPARATOR_STRING =
        ",";

    /**
     * Groupings in the order parse read them; getGroupByInfos emits its infos in this same order.
     */
    private final
        List< Grouping >
    groupings_;

    public GroupingBySpec(
        List< Grouping > groupings )
    {
        // Copying keeps later changes to the caller's list from reaching this spec.
        groupings_ = new ArrayList<Grouping>(groupings);
    }
    
    public
        Iterator<Grouping>
    groupingIterator()
    {
        // The unmodifiable view makes remove on the returned iterator throw
        // UnsupportedOperationException, so callers cannot alter the groupings through it.
        List< Grouping > unmodifiable =
            Collections.unmodifiableList( groupings_ );
        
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
        int index )
    {
        // Throws IndexOutOfBoundsException unless 0 <= index < getGroupingCount().
        return groupings_.get( index );
    }

    //--- Description of data set grouping ---

    public final
        static
    class
        Grouping
    {
        /**
         * Id of the data container to group by; when built by parse it has already gone through
         * ValueUtilities.decode.
         */
        private final
            String
        column_;

        /**
         * Value read from maxValues; -1 is the value isShowAll treats as show-all.
         */
        private final
            int
        maxValues_;

        private final
            boolean
        computeOther_;
        
        private final boolean groupByDistinctValues_;

        private final
            int []
        aggregationTypes_;

        private final
            String []
        aggregatedContainers_;

        /**
         * The arrays are stored as given, not copied, so later changes by the caller show through
         * here; the getters hand out copies instead.
         */
        public Grouping(
            String      column,
            int         maxValues,
            boolean     computeOther,
            boolean     groupByDistinctValues,
            String []   aggregatedContainers,
            int []      aggregationTypes )
        {
            column_ =
                column;
            maxValues_ =
                maxValues;
            
            groupByDistinctValues_ = groupByDistinctValues;

            computeOther_ =
                computeOther;

            aggregationTypes_ =
                aggregationTypes;

            aggregatedContainers_ =
                aggregatedContainers;
        }

        public
            boolean
        isComputeOther()
        {
            return computeOther_;
        }

        public
            String []
        getAggregatedContainers()
        {
            // The copy keeps callers from altering the stored names.
            String []  result =
                new String [ aggregatedContainers_.length ];

            System.arraycopy(
                aggregatedContainers_, 0,
                result, 0,
                result.length );

            return result;
        }

        public
            int []
        getAggregationTypes()
        {
            int []  result =
                new int [ aggregationTypes_.length ];

            System.arraycopy(
                aggregationTypes_, 0,
                result, 0,
                result.length );

            return result;
        }

        public
            int
        getMaxValues()
        {
            return maxValues_;
        }

        public
            boolean
        isShowAll()
        {
            // For example, maxValues -1 gives true, while 0 or 10 gives false.
            return maxValues_ == -1;
        }

        public
            String
        getColumn()
        {
            return column_;
        }
        
        public boolean groupByDistinctValues()
        {
            return groupByDistinctValues_;
        }
        
        public
            GroupByInfo
        getGroupByInfo(
            DataDescriptor dataDescriptor )
        {
            // A null lookup means this descriptor does not know the column id; the grouping then
            // yields no info and getGroupByInfos skips it.
            DataContainer dc = dataDescriptor.getDataContainerById( column_ );
            if (dc == null)
            {
                return null;
            }
            String []  names =
                getAggregatedContainers();

            DataContainer []  containers =
                new DataContainer [ names.length ];
            // Unlike the main column, unresolved aggregated container ids are not checked, so the
            // array can hold null entries in their place.
            for (int i = 0; i < names.length; ++i) {
                containers[ i ] = dataDescriptor.getDataContainerById(names[ i ]);
            }
            
            // The -1 and the null last argument are the same for every grouping; only the column,
            // limit, flags, containers and aggregation codes vary.
            GroupByInfo gi = new GroupByInfo( dc,
                getMaxValues(), -1, isComputeOther(), groupByDistinctValues(),
                containers, getAggregationTypes(), (int[][]) null);
            return gi;
        }
    }

    /**
     * Returns null when the reader reports an XmlException; other failures, such as a missing or
     * non-numeric maxValues attribute, escape as runtime exceptions.
     */
    public static
        GroupingBySpec
    parse(
        String groupingParam )
    {
        StringReader reader =
            new StringReader( groupingParam );
        try
        {
            List< Grouping > groupings =
                new LinkedList< Grouping >();

            XmlReader xmlReader =
                new XmlReader( reader );

            // The first event is read and not inspected, and the loop starts at the second event,
            // so the opening element itself never becomes a Grouping.
            XmlEventType eventType =
                xmlReader.next();
            String tagName =
                xmlReader.getName();

            eventType =
                xmlReader.next();
            tagName =
                xmlReader.getName();

            // Loops until the end tag named groupingBy; end tags of other names and non-element
            // events are passed over.
            while (
                   eventType != XmlEventType.END_ELEMENT
                || !GROUPING_BY_TAG.equals( tagName ) )
            {
                // Each start element inside, whatever its name, is read as one grouping.
                if (
                       eventType
                    == XmlEventType.START_ELEMENT )
                {
                    String columnStr =
                        ValueUtilities.decode(
                            xmlReader.getAttributeValue(
                                COLUMN_TAG));
                    String maxValuesStr =
                        xmlReader.getAttributeValue(
                            MAX_VALUES_TAG );
                    String groupByDistinctValuesStr = xmlReader.getAttributeValue(DISTINCT_TAG);
                    String isComputeOtherStr =
                        xmlReader.getAttributeValue(
                            IS_COMPUTE_OTHER_TAG );
                    String aggregatedContainersStr =
                        xmlReader.getAttributeValue(
                            AGGREGATED_CONTAINERS_TAG );
                    String aggregationTypesStr =
                        xmlReader.getAttributeValue(
                            AGGREGATION_TYPES_TAG );

                    // Integer.parseInt throws NumberFormatException for a missing or non-numeric
                    // maxValues attribute; "-1" parses to the show-all value.
                    int maxValues =
                        Integer.parseInt(
                            maxValuesStr );
                    // Boolean.valueOf gives true only for "true" in any letter case, so a missing
                    // computeOther attribute means false.
                    boolean isComputeOther =
                        Boolean.valueOf(
                            isComputeOtherStr).booleanValue();

                    // A missing distinct attribute defaults to true, while a present one follows
                    // Boolean.valueOf, so "yes" gives false.
                    boolean groupByDisctinctValues =
                        groupByDistinctValuesStr == null
                            ? true
                            : Boolean.valueOf(
                                groupByDistinctValuesStr).booleanValue();

                    // Both list attributes must be present, since StringTokenizer throws
                    // NullPointerException for a null string; an empty value gives an empty array.
                    String []  aggregatedContainers
                        = parseAggregatedContainers(aggregatedContainersStr);

                    int []  aggregationTypes
                        = parseAggregationTypes(aggregationTypesStr);

                    groupings.add(
                        new Grouping(columnStr,
                            maxValues,
                            isComputeOther,
                            groupByDisctinctValues,
                            aggregatedContainers,
                            aggregationTypes ));
                }

                // Advance before the loop condition is tested again; tagName is refreshed with
                // each event.
                eventType =
                    xmlReader.next();
                tagName =
                    xmlReader.getName();
            }

            return new
                GroupingBySpec(
                    groupings );
        }
        catch (
            XmlException e )
        {
            return null;
        }
    }

    private
        static
    int []
    parseAggregationTypes(
        String aggregationTypesStr )
    {
        // StringTokenizer skips empty tokens, so "SUM,,MAX" gives two tokens and the result [1,
        // 6]. "SUM, MAX" keeps the space in " MAX" and gives [1, -1].
        StringTokenizer st =
            new StringTokenizer(
                aggregationTypesStr,
                AGGREGATION_TYPES_SEPARATOR_STRING );

        // countTokens is taken before any nextToken call, so the array length matches the number
        // of tokens the loop reads.
        int []  aggTypes =
            new int [ st.countTokens() ];

        for (
            int i = 0;
            i < aggTypes.length;
            ++i )
        {
            String aggTypeStr =
                st.nextToken();
            int aggType =
                getAggregationType(
                    aggTypeStr );

            aggTypes [ i ] = aggType;
        }

        return aggTypes;
    }

    private
        static
    String []
    parseAggregatedContainers(
        String aggregatedContainersStr )
    {
        // Splits on "|" and skips empty tokens, so "a||b" yields two names, each then passed
        // through ValueUtilities.decode.
        StringTokenizer st =
            new StringTokenizer(
                aggregatedContainersStr,
                AGGREGATED_CONTAINERS_SEPARATOR_STRING );

        String []  aggContainers =
            new String [ st.countTokens() ];

        for (
            int i = 0;
            i < aggContainers.length;
            ++i )
        {
            String aggContainer =
                st.nextToken();

            aggContainers [ i ] =
                ValueUtilities.decode(
                    aggContainer );
        }

        return aggContainers;
    }

    // maps an aggregation name to its numeric aggregation type code, -1 if unknown
    private
        static
    int
    getAggregationType(
        String str )
    {
        // Matching is exact and case-sensitive, so "sum" or " SUM" fall through to -1.
        if ( "SUM".equals( str ) )
        {
            return 1;
        }
        else if ( "AVERAGE".equals( str ) )
        {
            return 2;
        }
        else if ( "MIN".equals( str ) )
        {
            return 5;
        }
        else if ( "MAX".equals( str ) )
        {
            return 6;
        }
        else if ( "MEDIAN".equals( str ) )
        {
            return 9;
        }
        else if ( "1/4".equals( str ) )
        {
            return 10;
        }
        else if ( "3/4".equals( str ) )
        {
            return 11;
        }
        else
        {
            return -1;
        }
    }

    public
        Object []
    getTransformParameters(
        DataDescriptor dataDescriptor )
    {
        // The GroupByInfo array serves as the transform parameters; its length can be below
        // getGroupingCount.
        return
            getGroupByInfos( dataDescriptor );
    }

    private
        GroupByInfo []
    getGroupByInfos(
        DataDescriptor dataDescriptor )
    {
        List<GroupByInfo> groupByInfoList = new ArrayList< GroupByInfo >();

        // Example: three groupings where the second names an unknown column give a two-element
        // array holding the first and third infos.
        for ( Iterator< Grouping > it = groupings_.iterator(); it.hasNext(); )
        {
            Grouping grouping = it.next();

            GroupByInfo gi = grouping.getGroupByInfo( dataDescriptor );
            if (gi != null)
            {
                groupByInfoList .add( gi );
            }
        }

        GroupByInfo [] groupByInfos = groupByInfoList
            .toArray( EMPTY_GROUP_BY_INFO_ARRAY );

        return
             groupByInfos;
    }

    public
        int
    getTransformType()
    {
        // Fixed type code reported through ITransformSpec for this spec.
        return
            5;
    }

}
