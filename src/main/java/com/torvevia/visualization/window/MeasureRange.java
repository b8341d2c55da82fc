package com.torvevia.visualization.window;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataRange;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;

/**
 * A measure range is an object which wraps around two indices: a lower one and
 * an upper one.<br/>
 * The lower/upper indices define a range of the measures, both boundaries included.
 * The pre-defined measure range "FULL_RANGE" covers all measures.<br/>
 * MeasureRange has basic comparison methods: hasPrevious, hasNext,
 * equal and all necessary overrides for database purpose (hash-map keys).
 *
 */
public final class MeasureRange implements IXMLDelegator
{
    private static final int FULL_RANGE_INDEX = -1;
    public static final MeasureRange FULL_RANGE =
        new MeasureRange(FULL_RANGE_INDEX, FULL_RANGE_INDEX, null);
    private final int lower_;
    private final int upper_;
    private final DatasetDescriptor dataset_;
    /**
     * This field is not final because the constructor builds it up. It stays 0 when there is no
     * dataset, so only a lower of -1 passes validation then.
     */
    private int upperIndexLimit_;

    /**
     * Measure range over the given dataset. The dataset may be null, in which case
     * the index limit is 0.
     * 
     * @param lowerIndex the lower boundary
     * @param upperIndex the upper boundary
     * @param dataset the dataset descriptor, may be null
     */
    public MeasureRange(int lowerIndex, int upperIndex, DatasetDescriptor dataset)
    {
        dataset_ = dataset;
        if (dataset_ != null)
        {
            // The limit is the total measure count over all value groups, and indices run flat
            // across groups.
            for(MeasureValuesGroup mvg : dataset_.getValueGroups())
            {
                upperIndexLimit_ += mvg.getMeasureValues().size();
            }
        }
        // Allowed bounds are lower <= upper, lower below the limit, and upper from -1 up to the
        // limit inclusive. For example, groups of 3 and 2 measures give a limit of 5, so lower can
        // be at most 4 and upper at most 5.
        if (lowerIndex > upperIndex || lowerIndex >= upperIndexLimit_ || upperIndex < FULL_RANGE_INDEX || upperIndex > upperIndexLimit_)
            throw new IllegalArgumentException("Invalid parameters: provided:[" + lowerIndex + ";" + upperIndex + "] " +
                "measureIndex must be between [0;" + upperIndexLimit_ + "].");
        lower_ = lowerIndex;
        upper_ = upperIndex;
    }

    /**
     * Measure range, from XMLDataRange.
     *
     * @param xmlDataRange the XML representation of the range
     * @param dataset the dataset descriptor, may be null
     */
    MeasureRange(XMLDataRange xmlDataRange, DatasetDescriptor dataset)
    {
        // The XML gives only the bounds, so the caller must supply the dataset that the bounds are
        // checked against.
        this(xmlDataRange.m_a_lower.intValue(), xmlDataRange.m_a_upper.intValue(), dataset);
    }

    /**
     * Copy constructor
     *
     * @param mr the measure range to copy
     */
    public MeasureRange(MeasureRange mr)
    {
        // The copy's bounds are checked again against the dataset's current measure count.
        this(mr.getLower(), mr.getUpper(), mr.getDataset());
    }

    /**
     * returns the lower boundary of the measure range
     */
    public int getLower()
    {
        return lower_;
    }

    /**
     * returns the upper boundary of the measure range
     */
    public int getUpper()
    {
        return upper_;
    }

    /**
     * Returns the dataset descriptor used by this measure range. The returned value might be null
     * @return The dataset descriptor used by this measure range. The returned value might be null.
     */
    public DatasetDescriptor getDataset()
    {
        return dataset_;
    }

    /**
     * Checks if a given measure is in the range
     * @param mv the measure
     * @return <code>true</code> if the measure is in the current range, <code>false</code> otherwise
     */
    public boolean isMeasureInRange(MeasureValues mv)
    {
        // This test comes before the dataset loop. The loop dereferences dataset_, which
        // FULL_RANGE leaves null.
        if (this.equals(FULL_RANGE))
            return true;
        
        // Index is the measure's flat position across groups in iteration order. The bounds are
        // tested against this position, not against the measure itself.
        int index = 0;
        for (MeasureValuesGroup mvg : this.dataset_.getValueGroups())
        {
            for (MeasureValues measure : mvg.getMeasureValues())
            {
                if (mv.equals(measure) && index >= this.lower_ && index <= this.upper_)
                    return true;
                index++;
            }
        }
        return false;
    }
    
    /**
     * Checks if the range has a next one
     * @return <code>true</code> if there is a next one, <code>false</code> otherwise.
     */
    public boolean hasNext()
    {
        // A negative upper, as in FULL_RANGE, never has a next range. With a limit of 5, upper 3
        // has a next range and upper 4 does not.
        return (upper_ >= 0 && upper_ < (upperIndexLimit_ - 1));
    }

    /**
     * Checks if the range has a previous one
     * @return <code>true</code> if there is a previous one, <code>false</code> otherwise.
     */
    public boolean hasPrevious()
    {
        // Lower 0, and FULL_RANGE's -1, have no previous range.
        return (lower_ > 0);
    }
    
    /**
     * Returns the next measure range. If none, returns "this"
     * @return a new MeasureRange object
     */
    public MeasureRange next()
    {
        if (hasNext())
        {
            // Shifting both bounds by one keeps the width. The constructor checks the new bounds
            // again against the same dataset.
            return new MeasureRange(lower_ + 1, upper_ + 1, dataset_);
        }
        else
        {
            return this;
        }
    }

    /**
     * Returns the previous measure range. If none, returns "this"
     * @return a new MeasureRange object
     */
    public MeasureRange previous()
    {
        if (hasPrevious())
        {
            return new MeasureRange(lower_ - 1, upper_ - 1, dataset_);
        }
        else
        {
            return this;
        }
    }

    /**
     * Gets the theoretical upper limit of the range
     * @return the upper limit
     */
    public int getUpperIndexLimit()
    {
        return this.upperIndexLimit_;
    }

    //////////////////////////////////////////////////////
    // Overrides
    //////////////////////////////////////////////////////

    @Override
    public boolean equals(Object oThat)
    {
        if (this == oThat) return true;
        if (!(oThat instanceof MeasureRange)) return false;
        // With a null dataset, equality depends only on the other range's dataset also being null,
        // and the bounds are ignored. Any such range therefore equals FULL_RANGE.
        if (dataset_ == null) return (((MeasureRange)oThat).dataset_ == null);
        return (
            this.lower_ == ((MeasureRange)oThat).lower_ &&
            this.upper_ == ((MeasureRange)oThat).upper_ &&
            this.dataset_.equals(((MeasureRange)oThat).dataset_)
        );
    }

    @Override
    public int hashCode()
    {
        int result = 23;
        result = HashCodeHelper.hash(result, lower_);
        result = HashCodeHelper.hash(result, upper_);
        result = HashCodeHelper.hash(result, dataset_);
        return result;
    }

    @Override
    public String toString()
    {
        StringBuilder buffer = new StringBuilder();
        buffer.append("MeasureRange[");
        buffer.append( "lower_ = "   ).append(lower_);
        buffer.append(", upper_ = "  ).append(upper_);
        buffer.append(", dataset_ = ").append(dataset_);
        buffer.append( "]"           );
        return buffer.toString();
    }

    ////////////////////////////////
    // Conversions
    ////////////////////////////////

    @Override
    public XMLDataRange getXMLDelegate()
    {
        // Only the bounds are written. The dataset and the index limit are not part of the XML
        // form.
        XMLDataRange xmlDataRange = new XMLDataRange();
        xmlDataRange.m_a_lower = lower_;
        xmlDataRange.m_a_upper = upper_;
        return xmlDataRange;
    }
}
