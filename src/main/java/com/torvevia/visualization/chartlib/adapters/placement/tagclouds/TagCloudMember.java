package com.torvevia.visualization.chartlib.adapters.placement.tagclouds;

import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.formatting.IDateFormatPattern;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.IFormatter;
import com.torvevia.visualization.formatting.INumericFormatPattern;

import java.util.ArrayList;

/**
 * Instances of this class represent a Member in a TagCloud item
 */
public class TagCloudMember
{
  /**
   * Constructor of the class.
   */
	TagCloudMember(IMember member, IMember []	parents, IMember [] colors, int tagId, IFormatFactory factory, IFormatSettings settings)
    {
      // The family factor starts at 0 until setFamily is called; the weights start at 0 as Java
      // defaults.
      tagId_ = tagId;
      member_ = member;
      parents_ = parents;
      colors_ = colors;
      family_ = 0.;
      formatFactory_ = factory;
      formatSettings_ = settings;
    }

    /**
     * Returns the Member of the TagCloudItem
     * @return the <code>IMember</code> of the item.
     */
	IMember getMember() { return member_; }

    /**
     * Returns the Members of a potential series of colors that applies to the tag cloud item.
     * @return an <code>IMember</code> array, if exists
     */
	IMember[] getColors()
    {
      // Returns the same array reference as the field, not a copy, and null when there are no
      // colors.
      return (colors_ != null ? colors_ : null);
    }

	/**
	 * Retrieves the member's identifier
	 * @return the id given at construction.
	 */
    int getTagId() { return tagId_; }

    /**
     * Retrieves the terminal member family factor value
     * @return a family factor that qualifies the representation of the local member among other members.
     */
	double getFamily() { return family_; }

    /**
     * Retrieves the External information associated to the terminal member family factor value
     * @return a <code>ClientInfoHolder</code> object that contains optional client information
     */
	ClientInfoHolder getFamilyClientInfo() { return familyClientInfo_; }

    /**
     * Retrieves the drivers information associated to the terminal member family factor value
     * @return an <code>InfoHolder</code> object that contains optional driver information
     */
	InfoHolder getFamilyDriverInfo() { return familyDriverInfo_; }

    /**
     * Sets the family factor of the terminal element from a not terminal element
     */
	void setFamily(double family) { family_ = family; }

    /**
     * Sets the External information associated to the terminal member family factor value from the not terminal element
     */
	void setFamilyClientInfo(ClientInfoHolder clientInfo) { familyClientInfo_ = clientInfo; }

    /**
     * Sets the drivers information associated to the terminal member family factor value from the not terminal element
     */
	void setFamilyDriverInfo(InfoHolder driverInfo) { familyDriverInfo_ = driverInfo; }

    /**
     * Retrieves the weight of the member.
     * @return the weight set with <code>setWeight()</code>.
     */
	double getWeight() { return weight_; }

    /**
     * Retrieves the original weight of the member.
     * @return the original weight set with <code>setWeight()</code>.
     */
	double getOriginalWeight() { return weight0_; }

    /**
     * Retrieves the External information associated to the member's weight
     * @return a <code>ClientInfoHolder</code> object that contains optional client information
     */
	ClientInfoHolder getWeightClientInfo() { return weightClientInfo_; }

    /**
     * Retrieves the drivers information associated to the member's weight
     * @return an <code>InfoHolder</code> object that contains optional driver information
     */
	InfoHolder getWeightDriverInfo() { return weightDriverInfo_; }

    /**
     * Sets the weight and the original weight of the member.
     * The weight is set to 0 when it equals the 1.7E308 marker value.
     */
	void setWeight(double w, double w0) { weight_ = (w == DoubleValueData.NoValue ? 0 : w); weight0_ = w0; }

    /**
     * Sets the External information associated to the member's weight
     */
	void setWeightClientInfo(ClientInfoHolder clientInfo) { weightClientInfo_ = clientInfo; }

    /**
     * Sets the drivers information associated to the member's weight
     */
	void setWeightDriverInfo(InfoHolder driverInfo) { weightDriverInfo_ = driverInfo; }

	/**
     * Retrieves the formatted values of the color members, the parent members and the member itself, separated by "/".
     * The result is computed once and then cached.
	 * @return Concatenated formatted values from dimensions.
	 */
	String getValue(ArrayList<DimensionLabels> axis0, ArrayList<DimensionLabels> axis1)
	{
		
		// The text is built once and cached; later calls ignore their arguments, so it must not be
		// requested with different label lists.
		if (value_ != null)
			return value_;

		
		// The order is colors, then parents, then the member, each joined by "/"; for example
		// color "Red", parent "2010" and member "Q1" give "Red/2010/Q1".
		value_ = "";
		// Colors are formatted with the labels of axis 1, parents and the member with those of
		// axis 0; null entries and entries with a null value are skipped.
		if (colors_ != null)
			for (int i = 0; i < colors_.length; i++)
				if ((colors_[i] != null) && (colors_[i].getValue() != null))
				{
					if (value_.length() > 0)
						value_ += "/";
					value_ += formatValue(colors_[i], axis1);
				}
		// parents_ must not be null here, unlike colors_.
		for (int i = 0; i < parents_.length; i++)
			if ((parents_[i] != null) && (parents_[i].getValue() != null))
			{
				if (value_.length() > 0)
					value_ += "/";
				value_ += formatValue(parents_[i], axis0);
			}
		if (member_ != null)
		{
			if (value_.length() > 0)
				value_ += "/";      
			value_ += formatValue(member_, axis0);
		}
		
		return value_;
	}

	/**
	 * Null means not yet computed; an empty string is a valid cached result.
	 */
	private String value_ ;

	private String formatValue(IMember m, ArrayList<DimensionLabels> dimLabels)
	{

		// The member's dimension index must be valid in the given label list, otherwise get
		// throws.
		DimensionLabels dl = dimLabels.get(m.getDimensionIndex());

		IFormatter format = null;
		IFormatPattern pattern = dl.getFormat();

		// A formatter is created only when the pattern type matches the member's data type
		// (numeric with DOUBLE, date with DATE); in every other case the raw value's toString is
		// used, which requires a non-null value.
		if ((formatFactory_ != null) && (pattern != null) && (pattern instanceof INumericFormatPattern) && (m.getDataType() == DataType.DOUBLE))
		{
			format = formatFactory_.createNumericFormatter(formatSettings_, (INumericFormatPattern) pattern);
		}
		else if ((formatFactory_ != null) && (pattern != null) && (pattern instanceof IDateFormatPattern) && (m.getDataType() == DataType.DATE))
		{
			format = formatFactory_.createDateFormatter(formatSettings_, (IDateFormatPattern) pattern);
		}
		return (format != null ? m.getFormattedValue(format) : m.getValue().toString());
	}

	private IFormatFactory formatFactory_;
	private IFormatSettings formatSettings_;

	private static DimensionLabelsContext getDimensionLabelsContext(IMember m, ArrayList<DimensionLabels> dimLabels)
	{
		// The variant carrying driver information is chosen only when the member has some.
		if (m.getDriverInfo() == null)
		return new DimensionLabelsContext(m.getValue(),
					m.getLevel(),
					m.getClientInfo(),
					dimLabels.get(m.getDimensionIndex()));
		else
		return new DimensionLabelsContextWithDriverInfo(m.getValue(),
					m.getLevel(),
					m.getClientInfo(),
					m.getDriverInfo(),
					dimLabels.get(m.getDimensionIndex()));

	}

	/**
	 * Constructs an array of DimensionLabelsContext for this member, if colors is true, only colors values are returned. 
	 * @param axes
	 * @param colors
	 */
	DimensionLabelsContext [] getDimensionLabelsContexts(AnalysisAxis [] axes, boolean colors)
	{
		ArrayList<DimensionLabelsContext> dlcs = new ArrayList<DimensionLabelsContext>();

		// With colors false, the parent and member contexts come first; the color contexts are
		// added in both cases.
		if (colors == false)
		{
		// Unlike getValue, null parents are not skipped here and would fail inside
		// getDimensionLabelsContext.
		ArrayList<DimensionLabels> dimLabelsAxis0 = axes[0].getDimensionLabels();
			for (int i = 0; i < parents_.length; i++)
				dlcs.add(getDimensionLabelsContext(parents_[i], dimLabelsAxis0));
			dlcs.add(getDimensionLabelsContext(member_, dimLabelsAxis0));

		}

		// Color contexts are added only when a second axis exists and color members were given.
		if ((axes.length > 1) && (colors_ != null))
		{
			ArrayList<DimensionLabels> dimLabelsAxis1 = axes[1].getDimensionLabels();
			for (int i = 0; i < colors_.length; i++)
				dlcs.add(getDimensionLabelsContext(colors_[i], dimLabelsAxis1));

		}

		return dlcs.toArray(new DimensionLabelsContext[dlcs.size()]);

	}

	private IMember member_;
    private IMember [] parents_;
    private IMember [] colors_;
    private double weight_;
    private double weight0_;
    private ClientInfoHolder weightClientInfo_;
    private InfoHolder weightDriverInfo_;
    private double family_;
    private ClientInfoHolder familyClientInfo_;
    private InfoHolder familyDriverInfo_;
    private int tagId_;

    
}
