/*
 * Maps a transform element name to the parser for that kind of transform spec and returns the
 * parser's result; six tag names are recognised.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.util.xml.XmlException;

public final class TransformSpecFactory {

    private TransformSpecFactory() {
    }

    /**
     * tagContent is passed unchanged to the chosen parser. For "sorting" that parser is
     * SortingSpec.parse, which yields null on bad XML.
     */
    public static ITransformSpec parse(String tagName, String tagContent) throws XmlException {
        if (SortingSpec.SORTING_TAG.equals(tagName)) {
            return SortingSpec.parse(tagContent);
        } else if ("grouping".equals(tagName)) {
            return GroupingSpec.parse(tagContent);
        } else if ("groupingBy".equals(tagName)) {
            return GroupingBySpec.parse(tagContent);
        } else if ("columnReorder".equals(tagName)) {
            return ColumnReorderSpec.parse(tagContent);
        } else if ("pivoting".equals(tagName)) {
            return PivotSpec.parse(tagContent);
        } else if ("compositeTransform".equals(tagName)) {
            return CompositeTransformSpec.parse(tagContent);
        }
        // Any other tag name, null included, ends in an internal exception rather than a null
        // spec.
        throw new VisualizationInternalException("Unknown transform tag: " + tagName);
    }
}
