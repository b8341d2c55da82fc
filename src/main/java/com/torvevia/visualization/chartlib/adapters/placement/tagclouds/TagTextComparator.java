package com.torvevia.visualization.chartlib.adapters.placement.tagclouds;

import com.torvevia.visualization.dataexchange.definition.DimensionLabels;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Locale;

/**
 * Tag text comparator. Tags are compared by their text with a
 * locale-sensitive comparison.
 */
public class TagTextComparator implements Comparator<TagCloudElement>
{
    private final Collator col_;
    private final ArrayList<DimensionLabels> dl0_;
    private final ArrayList<DimensionLabels> dl1_;

    /**
     * Constructor.
     * 
     * @param loc
     *            locale to use.
     * @param dl0
     *            labels for first axis.
     * @param dl1
     *            labels for second axis.
     */
    public TagTextComparator(final Locale loc, final ArrayList<DimensionLabels> dl0, final ArrayList<DimensionLabels> dl1)
    {
        col_ = Collator.getInstance(loc);
        dl0_ = dl0;
        dl1_ = dl1;
    }

    @Override
    public int compare(final TagCloudElement first, final TagCloudElement second)
    {
        // A null element compares as the empty string.
        final String w0 = (first != null) ? first.getMember().getValue(dl0_, dl1_) : "";
        final String w1 = (second != null) ? second.getMember().getValue(dl0_, dl1_) : "";

        return col_.compare(w0, w1);
    }
}
