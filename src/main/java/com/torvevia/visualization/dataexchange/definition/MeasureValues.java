/*
 * Describes one numeric measure column: its display scale bounds, whether it may be aggregated,
 * integer codes for the aggregate function and polarity, and a unit scale exponent. Every public
 * constructor ends in the nine-argument one, which clamps the exponent and checks the scale range;
 * the deprecated overloads first convert their legacy holder. A package-private constructor
 * rebuilds an instance from its generated XML object and getXMLDelegate produces that object, so
 * the two must keep the same field list. All fields declared here are final, which lets hashCode
 * cache its result.
 */
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValues;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;

public final class MeasureValues extends DataContainer {

	public static final int POLARITY_ASCENDING = 0;

	public static final int POLARITY_DESCENDING = 1;

	public static final int POLARITY_NEUTRAL = 2;

	/**
	 * Sentinel for a scale bound left automatic; the range check accepts any maxScale when
	 * minScale equals it.
	 */
	public static final double AUTO_SCALE = 1.7E308;

	private static final int MAX_EXPONENT = 24;

	/**
	 * Creates <code>MeasureValues</code> with given uid
	 *
	 * @param uid
	 */
	public MeasureValues(String uid) {
		// Both bounds are AUTO_SCALE, which passes the range check only because minScale is the
		// sentinel; exponent, aggregate type and polarity are 0, so polarity is
		// POLARITY_ASCENDING.
		this(uid, com.torvevia.visualization.dataexchange.common.ClientInfoHolder.EMPTY_HOLDER, FormatHelper.UNDEFINED_FORMAT, true, AUTO_SCALE, AUTO_SCALE, 0, 0, 0);
	}

	public MeasureValues(String uid, com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfo, IFormatPattern formatPattern, boolean aggregable, double minScale, double maxScale) {
		this(uid, clientInfo, formatPattern, aggregable, minScale, maxScale, 0, 0, 0);
	}

	public MeasureValues(String uid, com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfo, IFormatPattern formatPattern, boolean aggregable, double minScale, double maxScale, int unitScaleExponent) {
		this(uid, clientInfo, formatPattern, aggregable, minScale, maxScale, unitScaleExponent, 0, 0);
	}

	public MeasureValues(String uid, com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfo, IFormatPattern formatPattern, boolean aggregable, double minScale, double maxScale, int unitScaleExponent, int aggregateType) {
		this(uid, clientInfo, formatPattern, aggregable, minScale, maxScale, unitScaleExponent, aggregateType, 0);
	}

	/**
	 * Canonical constructor. The exponent is clamped rather than rejected: 30 becomes 24, -30
	 * becomes -24, 5 stays 5.
	 */
	public MeasureValues(String uid, com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfo, IFormatPattern formatPattern, boolean aggregable, double minScale, double maxScale, int unitScaleExponent, int aggregateType, int polarity) {
		super(uid, clientInfo, formatPattern);
		// Clamp unit scale exponent to [-MAX_EXPONENT, MAX_EXPONENT]
		unitScaleExponent_ = unitScaleExponent < -MAX_EXPONENT ? -MAX_EXPONENT : unitScaleExponent > MAX_EXPONENT ? MAX_EXPONENT : unitScaleExponent;
		aggregable_ = aggregable;
		minScale_ = minScale;
		maxScale_ = maxScale;
		// Rejects an empty or inverted range unless minScale is AUTO_SCALE: min 0 with max 0
		// throws, min 0 with max 10 or max AUTO_SCALE passes, and min AUTO_SCALE passes with any
		// max.
		if (maxScale_ <= minScale_ && minScale_ != AUTO_SCALE)
			throw new IllegalArgumentException("maxScale (" + maxScale + ") should not be lower than or equal than minScale (" + minScale + ").");
		// Aggregate type and polarity are stored as given, with no range check.
		aggregateType_ = aggregateType;
		polarity_ = polarity;
	}

	/**
	 * The legacy holder type makes this call resolve to the deprecated nine-argument overload,
	 * where convert() produces the common holder before the canonical constructor runs.
	 */
	@Deprecated
    public MeasureValues(String uid, ClientInfoHolder clientInfo, IFormatPattern formatPattern, boolean aggregable, double minScale, double maxScale) {
		this(uid, clientInfo, formatPattern, aggregable, minScale, maxScale, 0, 0, 0);
	}

	@Deprecated
    public MeasureValues(String uid, ClientInfoHolder clientInfo, IFormatPattern formatPattern, boolean aggregable, double minScale, double maxScale, int unitScaleExponent) {
		this(uid, clientInfo, formatPattern, aggregable, minScale, maxScale, unitScaleExponent, 0, 0);
	}

	@Deprecated
    public MeasureValues(String uid, ClientInfoHolder clientInfo, IFormatPattern formatPattern, boolean aggregable, double minScale, double maxScale, int unitScaleExponent, int aggregateType) {
		this(uid, clientInfo, formatPattern, aggregable, minScale, maxScale, unitScaleExponent, aggregateType, 0);
	}

	@Deprecated
	public MeasureValues(String uid, ClientInfoHolder clientInfo, IFormatPattern formatPattern, boolean aggregable, double minScale, double maxScale, int unitScaleExponent, int aggregateType, int polarity) {
		this(uid, clientInfo.convert(), formatPattern, aggregable, minScale, maxScale, unitScaleExponent, aggregateType, polarity);
	}

	/**
	 * Reads back the six fields that getXMLDelegate writes, copying them as stored without the
	 * clamping or range check of the public constructors.
	 */
	MeasureValues(XMLMeasureValues mesValues, IFormatFactory formatFactory) {
		super(mesValues, formatFactory);
		maxScale_ = mesValues.m_a_maxScale;
		minScale_ = mesValues.m_a_minScale;
		aggregable_ = mesValues.m_a_aggregable;
		aggregateType_ = mesValues.m_a_aggregateType;
		unitScaleExponent_ = mesValues.m_a_unitScaleExponent;
		polarity_ = mesValues.m_a_polarity;
	}

	private final double minScale_;

	private final double maxScale_;

	private final boolean aggregable_;

	private final int unitScaleExponent_;

	private final int aggregateType_;

	private final int polarity_;

	/**
	 * Returns the maximum scale of this set of values.
	 * @return the maximum scale
	 */
	public double getMaxScale() {
		return maxScale_;
	}

	/**
	 * Returns the minimum scale of this set of values.
	 * @return the minimum scale
	 */
	public double getMinScale() {
		return minScale_;
	}

	/**
	 * Returns if this set of values can be aggregated or is a unique data point
	 *
	 * @return if this set of values can be aggregated or not
	 */
	public boolean isAggregable() {
		return aggregable_;
	}

	/**
	 * Returns an int describing the aggregate function applied to this set of values
	 * @return an int describing the aggregate function applied to this set of values
	 */
	public int getAggregateType() {
		return aggregateType_;
	}

	/**
	 * Returns an int describing the polarity (ascending, descending, neutral) of this set of values.
	 * @return an int describing the polarity of this set of values
	 */
	public int getPolarity() {
		return polarity_;
	}

	/**
	 * Each call creates a new adapter keyed only by this container's id; MeasureValuesGroup uses
	 * it when building its group adapter.
	 */
	MeasureValuesAdapter getValueAdapter() {
		return new MeasureValuesAdapter(getId());
	}

	/**
	 * Returns the unit scale exponent, clamped to [-24, 24].
	 * @return the unit scale exponent
	 */
	public int getUnitScaleExponent() {
		return unitScaleExponent_;
	}

	/**
	 * Fields of this class are set first, then super.toXMLDelegate adds the inherited container
	 * fields to the same object.
	 */
	@Override
    public XMLMeasureValues getXMLDelegate() {
		XMLMeasureValues xmlMeasureValues = new XMLMeasureValues();
		xmlMeasureValues.m_a_maxScale = maxScale_;
		xmlMeasureValues.m_a_minScale = minScale_;
		xmlMeasureValues.m_a_aggregable = aggregable_;
		xmlMeasureValues.m_a_unitScaleExponent = unitScaleExponent_;
		xmlMeasureValues.m_a_aggregateType = aggregateType_;
		xmlMeasureValues.m_a_polarity = polarity_;
		super.toXMLDelegate(xmlMeasureValues);
		return xmlMeasureValues;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object oThat) {
		if (this == oThat)
			return true;
		if (!(oThat instanceof MeasureValues))
			return false;
		MeasureValues that = (MeasureValues) oThat;
		// Inherited state must match before these fields are compared; doubles are compared with
		// ==.
		if (!super.equals(that))
			return false;
		return maxScale_ == that.maxScale_
				&& minScale_ == that.minScale_
				&& aggregable_ == that.aggregable_
				&& unitScaleExponent_ == that.unitScaleExponent_
				&& aggregateType_ == that.aggregateType_;
	}

	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed.
	 */
	private transient int hashCode_ = Integer.MIN_VALUE;

	@Override
    public int hashCode() {
		// Computed on the first call from the inherited hash and this class's final fields; a
		// combined result equal to Integer.MIN_VALUE is recomputed on each call.
		if (hashCode_ == Integer.MIN_VALUE) {
			hashCode_ = super.hashCode();
			hashCode_ = HashCodeHelper.hash(hashCode_, aggregable_);
			hashCode_ = HashCodeHelper.hash(hashCode_, minScale_);
			hashCode_ = HashCodeHelper.hash(hashCode_, maxScale_);
			hashCode_ = HashCodeHelper.hash(hashCode_, unitScaleExponent_);
			hashCode_ = HashCodeHelper.hash(hashCode_, aggregateType_);
		}
		return hashCode_;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("MeasureValues").append('[');
		buffer.append("dataContainer").append(" = ").append(super.toString());
		buffer.append(", aggregable").append(" = ").append(aggregable_);
		buffer.append(", maxScale").append(" = ").append(maxScale_);
		buffer.append(", minScale").append(" = ").append(minScale_);
		buffer.append(", aggregateType").append(" = ").append(aggregateType_);
		buffer.append(']');
		return buffer.toString();
	}
}
