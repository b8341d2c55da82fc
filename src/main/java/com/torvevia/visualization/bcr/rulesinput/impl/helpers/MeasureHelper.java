/*
 * Static helpers over a dataset's measures. One flattens all measure value groups into an array,
 * and two check whether a set of measures agrees on aggregation type or on display format.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.helpers;

import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;

import java.util.ArrayList;
import java.util.List;

public final class MeasureHelper
{
    private MeasureHelper()
    {
        // helper class
    }

    /**
     * Keeps group order and, within a group, measure order. A descriptor with no groups yields an
     * empty array.
     */
    public static MeasureValues[] getMeasuresValues(final DataDescriptor metadata)
    {
        ArrayList<MeasureValues> measuresValues = new ArrayList<MeasureValues>();

        ArrayList<MeasureValuesGroup> measures =
            metadata.getDatasetDescriptor().getValueGroups();

        for (int i = 0; i < measures.size(); i++)
        {
            ArrayList<MeasureValues> mv =
                measures.get(i).getMeasureValues();

            for (int j = 0; j < mv.size(); j++)
            {
                measuresValues.add( mv.get(j) );
            }
        }

        MeasureValues [] meas = new MeasureValues[measuresValues.size()];
        return measuresValues.toArray(meas);
    }

    public static boolean areAllMeasuresSameAggregation(final MeasureValues [] measures)
    {
        List<Integer> calculatedType = new ArrayList<Integer>();
        boolean hasNone = false;

        for (int i = 0; i < measures.length; i++)
        {
            // aggregate type 0 means no aggregation
            if (measures[i].getAggregateType() == 0)
                hasNone = true;

            if (!calculatedType.contains(measures[i].getAggregateType()))
                calculatedType.add(measures[i].getAggregateType());
        }

        // A measure without aggregation (type 0) may be mixed with one other type. For example,
        // types {0, 3, 3} reduce to {0, 3} and pass, while {0, 3, 5} fail. Without a 0, exactly
        // one type is allowed, so an empty array returns false.
        if (hasNone)
            return (calculatedType.size() < 3);
        else
            return (calculatedType.size() == 1);
    }

    public static boolean areAllMeasuresSamePattern(final MeasureValues [] measures)
    {
        if (measures.length < 2)
            return true;

        // Formats are compared by their serialized text against the first measure's; fewer than
        // two measures always match.
        String serializedForm = measures[0].getFormat().getSerializedForm();

        for (int i = 1; i < measures.length; i++)
        {
            if (!measures[i].getFormat().getSerializedForm().equals(serializedForm))
                return false;
        }
        return true;
    }
}
