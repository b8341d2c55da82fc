package com.torvevia.visualization.window;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataRange;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;

import java.util.Iterator;

/**
 * <code>MeasureRange</code> is an object created for windowing. It is an object managed
 * by the DataWindow object and specifies the position of the first and last measure individual
 * of the data contained for a data set in the DataWindow.
 * 
 * @see DataRange
 * @see DataWindow
 */
public class MeasureRange implements IXMLDelegator {
	
	/**
	 * A type of <code>MeasureRange</code> that specifies that the range is unlimited for the dimension.
	 */
	public static final MeasureRange FULL_RANGE = new MeasureRange(-1, -1, null);
	private final int lower_;
	private final int upper_;
	private final DatasetDescriptor dataset_;
	/**
	 * The total count of measures across all value groups of the dataset; it stays 0 when the
	 * dataset is null.
	 */
	private int upperIndexLimit_;
	
	/**
	 * @param lower  the lower bound.
	 * @param upper  the upper limit.
	 * @param dataset  the data set description.
	 */
	public MeasureRange(int lower, int upper, DatasetDescriptor dataset) {
		dataset_ = dataset;
		
		if (dataset_ != null) {
			for (Iterator iterator = dataset_.getValueGroupIterator(); iterator.hasNext();) {
				MeasureValuesGroup mvg = (MeasureValuesGroup) iterator.next();
				upperIndexLimit_ += mvg.getMeasureValuesList().length;
			}
		}
		// Accepted when lower <= upper, lower < limit and upper <= limit, with upper allowed to be
		// -1; because of this, FULL_RANGE (-1, -1, null) passes only since -1 < 0.
		if (lower <= upper
			&& lower < upperIndexLimit_
			&& !(upper != -1 && upper < 0)
			&& upper <= upperIndexLimit_
			) {
			lower_ = lower;
			upper_ = upper;
		} else {
			throw new VisualizationRuntimeException("VIZ_00073_ERR_INVALID_PARAMETERS__",
					new Object[] {
					Integer.valueOf(lower), 
					Integer.valueOf(upper), 
					Integer.valueOf(upperIndexLimit_)
			});
		}
	}
	
	/**
	 * The XML holds only the bounds, so the caller has to supply the dataset again.
	 */
	public MeasureRange(XMLDataRange range, SerializationHelper helper, DatasetDescriptor dataset) {
		this(range.m_a_lower, range.m_a_upper, dataset);
	}

	/**
	 * Copy constructor.
	 * @param mr the range to copy
	 */
	public MeasureRange(MeasureRange mr) {
		this(mr.getLower(), mr.getUpper(), mr.getDataset());
	}

	/**
	 * @return  the lower limit
	 */
	public int getLower() {
		return lower_;
	}

	/**
	 * @return  the upper limit
	 */
	public int getUpper() {
		return upper_;
	}

	/**
	 * @return  the data set description
	 */
	public DatasetDescriptor getDataset() {
		return dataset_;
	}

	/**
	 * @return  true if the measures are in the range limited by lower and upper index limits, or false otherwise
	 * @param mv the measure value to check
	 */
	public boolean isMeasureInRange(MeasureValues mv) {
		// Any range with a null dataset equals FULL_RANGE, so it accepts every measure.
		if(this.equals(MeasureRange.FULL_RANGE)) {
			return true;
		}
		int i = 0;
		for(Iterator iter = dataset_.getValueGroupIterator(); iter.hasNext();) {
			for(Iterator iterator = ((MeasureValuesGroup) iter.next()).getMeasureValuesIterator();
								iterator.hasNext(); i++) {
				if(mv.equals((MeasureValues) iterator.next()) &&
					  i >= lower_ && i <= upper_) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Decides whether there is a next range
	 * @return <code>true</code> if there is a next range
	 */
	public boolean hasNext() {
		// A negative upper, as in FULL_RANGE, never has a next range; the last index is limit
		// minus one.
		return (upper_ >= 0 && upper_ < upperIndexLimit_ - 1);
	}

	/**
	 * Decides whether there is a previous range
	 * @return <code>true</code> if there is a previous range
	 */
	public boolean hasPrevious() {
		return (lower_ > 0);
	}
	
	/**
	 * Get the next range
	 * @return the next range, or this range if there is no next range
	 */
	public MeasureRange next() {
		if (hasNext()) {
			// Moving by one keeps the width; the constructor checks the new bounds.
			return new MeasureRange(lower_ + 1, upper_ + 1, dataset_);
		}
		return this;
	}

	/**
	 * Get the previous range
	 * @return the previous range, or this range if there is no previous range
	 */
	public MeasureRange previous() {
		if (hasPrevious()) {
			return new MeasureRange(lower_ - 1, upper_ - 1, dataset_);
		}
		return this;
	}

	/**
	 * @return the upper limit
	 */
	public int getUpperIndexLimit() {
		return upperIndexLimit_;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof MeasureRange)) {
			return false;
		}
		// Ranges with a null dataset are equal whatever their bounds, which is how FULL_RANGE is
		// matched.
		if (dataset_ == null) {
			return ((MeasureRange) obj).dataset_ == null;
		}
		return lower_ == ((MeasureRange) obj).lower_
				&& upper_ == ((MeasureRange) obj).upper_ 
				&& dataset_.equals(((MeasureRange) obj).dataset_);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		return HashCodeHelper.hash(HashCodeHelper.hash(
				HashCodeHelper.hash(23, lower_), upper_), 
				dataset_);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuffer retValue = new StringBuffer();
		retValue.append("MeasureRange[")
				.append("lower_ = ").append(this.lower_)
				.append(", upper_ = ").append(this.upper_)
				.append(", dataset_ = ").append(this.dataset_)
				.append("]");
		return retValue.toString();
	}
	
	public Object getXMLDelegate() {
		XMLDataRange range = new XMLDataRange();
		range.m_a_lower = lower_;
		range.m_a_upper = upper_;
		// The dataset_ reference is not serialized; it is given back
		// when the range is deserialized.
		return range;
	}
}
