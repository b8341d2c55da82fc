/*
 * Holds an ordered list of column sorts parsed from a sorting XML fragment and turns them into
 * SortInfo parameters for a data transform. parse reads one Sort per child element and maps four
 * direction codes to SortInfo directions. getSortInfos later resolves each Sort's column id
 * against a DataDescriptor and drops the sorts it cannot resolve. The list is copied on
 * construction and only exposed read-only.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.SortInfo;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class SortingSpec extends AbstractTransformSpec implements ITransformSpec {

    /**
     * Zero-length array used only as the type template for toArray, which then allocates an array
     * of the list's size.
     */
    private static final SortInfo[] EMPTY_SORT_INFO_ARRAY = new SortInfo[] {};

    private static final String SORT_DIRECTION_ASCA = "ASCA";

    private static final String SORT_DIRECTION_DSCA = "DSCA";

    private static final String SORT_DIRECTION_ASCN = "ASCN";

    private static final String SORT_DIRECTION_DSCN = "DSCN";

    public static final String SORTING_TAG = "sorting";

    private static final String COLUMN_TAG = "column";

    private static final String DIRECTION_TAG = "direction";

    private final List<Sort> sorts_;

    public SortingSpec(List<Sort> sorts) {
        // Copies the caller's list so that later changes to it do not alter this spec.
        sorts_ = new ArrayList<Sort>(sorts);
    }

    public Iterator<Sort> sortIterator() {
        // Wrapping the list makes the iterator's remove throw UnsupportedOperationException, which
        // keeps the sort list fixed.
        List<Sort> unmodifiable = Collections.unmodifiableList(sorts_);
        return unmodifiable.iterator();
    }

    public int getSortCount() {
        return sorts_.size();
    }

    public Sort getSort(int index) {
        return sorts_.get(index);
    }

    public static final class Sort {

        private final SortInfo.SortDirection direction_;
        private final String column_;

        public Sort(SortInfo.SortDirection direction, String column) {
            this.direction_ = direction;
            this.column_ = column;
        }

        public String getColumn() {
            return column_;
        }

        public SortInfo.SortDirection getDirection() {
            return direction_;
        }

        /**
         * Returns null when the descriptor has no data container with this column id, so the
         * caller can skip that sort.
         */
        public SortInfo getSortInfo(DataDescriptor dataDescriptor) {
            DataContainer dc = dataDescriptor.getDataContainerById(this.column_);
            if (dc == null) {
                return null;
            }
            SortInfo si = new SortInfo(this.direction_, dc);
            return si;
        }
    }

    public static SortingSpec parse(String sortingParam) {
        StringReader reader = new StringReader(sortingParam);
        XmlEventType eventType = null;
        String tagName = null;
        try {
            List<Sort> sorts = new LinkedList<Sort>();
            XmlReader xmlReader = new XmlReader(reader);
            // The first event is the opening element and its name is not checked; reading starts
            // at the event after it.
            eventType = xmlReader.next();
            tagName = xmlReader.getName();
            eventType = xmlReader.next();
            tagName = xmlReader.getName();
            // Stops at the closing sorting element. Every start element before it becomes one
            // Sort, whatever its tag name, taking its column from the decoded column attribute and
            // its direction from the direction attribute.
            while (!(eventType == XmlEventType.END_ELEMENT && SORTING_TAG.equals(tagName))) {
                if (eventType == XmlEventType.START_ELEMENT) {
                    String columnStr = ValueUtilities.decode(xmlReader.getAttributeValue(COLUMN_TAG));
                    String directionStr = xmlReader.getAttributeValue(DIRECTION_TAG);
                    SortInfo.SortDirection sortDirection;
                    if (directionStr.equals(SORT_DIRECTION_ASCA)) {
                        sortDirection = SortInfo.SortDirection.ASCENDING_ALPHA;
                    } else if (directionStr.equals(SORT_DIRECTION_DSCA)) {
                        sortDirection = SortInfo.SortDirection.DESCENDING_ALPHA;
                    } else if (directionStr.equals(SORT_DIRECTION_ASCN)) {
                        sortDirection = SortInfo.SortDirection.ASCENDING_NUM;
                    } else if (directionStr.equals(SORT_DIRECTION_DSCN)) {
                        sortDirection = SortInfo.SortDirection.DESCENDING_NUM;
                    } else {
                        // Any other direction code falls back to ascending alphabetical, so "XYZ"
                        // sorts the same as "ASCA".
                        sortDirection = SortInfo.SortDirection.ASCENDING_ALPHA;
                    }
                    sorts.add(new Sort(sortDirection, columnStr));
                }
                eventType = xmlReader.next();
                tagName = xmlReader.getName();
            }
            return new SortingSpec(sorts);
        } catch (XmlException e) {
            // A malformed fragment gives null instead of a spec, so callers must check for it.
            return null;
        }
    }

    public SortInfo[] getSortInfos(DataDescriptor dataDescriptor) {
        List<SortInfo> sortInfoList = new ArrayList<SortInfo>();
        Iterator<Sort> it = sorts_.iterator();

        // Keeps the original sort order and skips sorts whose column is not in the descriptor.
        // With sorts on columns a, b and c where only a and c exist, the result holds two entries,
        // a then c.
        while (it.hasNext()) {
            Sort sort = it.next();
            SortInfo si = sort.getSortInfo(dataDescriptor);
            if (si != null) {
                sortInfoList.add(si);
            }
        }

        SortInfo[] sortInfos = sortInfoList.toArray(EMPTY_SORT_INFO_ARRAY);
        return sortInfos;
    }

    public int getTransformType() {
        return 4;
    }

    public Object[] getTransformParameters(DataDescriptor dataDescriptor) {
        return getSortInfos(dataDescriptor);
    }
}
