package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyRef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Restrictions on the value that a {@link PropertyDef} can handle, like min,
 * max, step, max length, etc, depending on the type of the Property.
 * 
 * @param <E>	The type of value accepted, depending on the actual subclass.
 * 
 * @see PropertyDef#getRestrictions()
 */
public abstract class PropertyDefRestrictions<E extends VisuObject>
{
	/**
	 * One shared raw instance serves every element type, since it holds no state and its check
	 * accepts any value.
	 */
	private final static EmptyRestrictions EMPTY_RESTRICTIONS =
		new EmptyRestrictions();

	/**
	 * @return An object representing the absence of specific restrictions.
	 */
	@SuppressWarnings("unchecked")
	static <T extends VisuObject> EmptyRestrictions<T> getEmptyRestrictions()
	{
		// The unchecked cast is harmless because EmptyRestrictions never reads or stores a value
		// of type E.
		return EMPTY_RESTRICTIONS;
	}

	/**
	 * Checks whether a specific {@link VisuObject} is valid according to
	 * the restrictions defined by this object.
	 * 
	 * @param e	The object to be checked.
	 * 
	 * @return <code>true</code> if the object is compatible with the
	 * 	restrictions, <code>false</code> otherwise.
	 * 
	 * @see #checkValidity(VisuObject, boolean)
	 */
	public boolean checkValidity(E e)
	{
		return checkValidity(e, true);
	}

	/**
	 * Checks whether a specific {@link VisuObject} is valid according to
	 * the restrictions defined by this object.
	 * 
	 * @param e						The object to be checked.
	 * @param throwOnIncompatible	Whether to throw an exception if the object
	 * 									is incompatible with the restrictions,
	 * 									or to simply return <code>false</code>.
	 * 
	 * @return <code>true</code> if the object is compatible with the
	 * 	restrictions, <code>false</code> otherwise.
	 * 
	 * @throws VisualizationInternalException	If the object is not compatible
	 * 	with the restrictions and <code>throwOnIncompatible</code> is
	 * 	<code>true</code>.
	 */
	public boolean checkValidity(E e, boolean throwOnIncompatible)
	{
		// Null is rejected here, so every doCheckValidity implementation may assume a non-null
		// argument.
		if (e == null)
		{
			throw new IllegalArgumentException("Cannot check the validity " +
				"of a null VisuObject.");
		}
		else
		{
			return doCheckValidity(e, throwOnIncompatible);
		}
	}

	/**
	 * Called only with a non-null value; must either return the result or throw when
	 * throwOnIncompatible is true.
	 */
	abstract boolean doCheckValidity(E e, boolean throwOnIncompatible);

	/**
	 * @return The legacy representation of the restrictions.
	 * 
	 * @deprecated Legacy method, use the concrete subclasses instead, for
	 * 	example {@link IntegerRestrictions}.
	 * @see #getEmptyRestrictions()
	 */
	@Deprecated abstract Object getLegacyParameter();

	/**
	 * Applies per-reference overrides read from XML on top of the definition's values; mutates
	 * this instance in place.
	 */
	void overLoad(XMLPropertyRef xmlPref)
	{
		// Should be overriden just where necessary
	}

	/**
	 * Restrictions on the value of a {@link VisuInteger}, like min, max,
	 * step, default, etc.
	 */
	public static final class IntegerRestrictions extends
		PropertyDefRestrictions<VisuInteger>
	{
		/**
		 * Null min or max means unbounded on that side.
		 */
		private Integer min_;
		private Integer max_;
		private int step_;
		private VisuInteger default_;
		private final boolean isLength_;

		IntegerRestrictions(Integer min, Integer max, int step,
			VisuInteger defaultValue, boolean isLength)
		{
			this.min_ = min;
			this.max_ = max;
			step_ = step;
			this.default_ = defaultValue;
			this.isLength_ = isLength;
		}

		@Override @Deprecated Object getLegacyParameter()
		{
			return new VisuInteger[]{
				min_ == null ? null : new VisuInteger(min_),
				max_ == null ? null : new VisuInteger(max_),
				new VisuInteger(step_),
				default_};
		}

		@Override boolean doCheckValidity(VisuInteger e,
			boolean throwOnIncompatible)
		{
			// The range test comes first, so a value outside min or max fails even when it lies on
			// the step grid.
			int l = e.intValue();
			if(
				(min_ != null && l < min_) ||
				(max_ != null && l > max_)
				)
			{
				if (throwOnIncompatible)
				{
					Object sMin = min_ == null ? "-INF" : min_;
					Object sMax = max_ == null ? "+INF" : max_;
					throw new VisualizationInternalException(
						"Value: " + l +
						" for VisuInteger has to be between " + sMin + " and " + sMax);
				}
				else
				{
					return false;
				}
			}

			// A step of zero turns off the stepping check, so any value inside the range is
			// accepted.
			if (step_ == 0)
			{
				return true;
			}
			else
			{
				// Stores the absolute value back into step_, so getStep() afterwards returns a
				// positive number.
				if (step_ < 0)
				{
					step_ = - step_;
				}
				// Steps count from the default value, not from min: with default 10 and step 5, 0
				// and 25 pass and 12 fails. This needs a non-null default whenever step is
				// non-zero.
				int def = default_.intValue();
				int tmp = l - def;
				if (tmp == 0)
				{
					return true;
				}
				// Java's remainder keeps the sign of the dividend, so values below the default are
				// checked the same way: -5 % 5 is 0, and -3 % 5 is -3.
				if (step_ != 0 && tmp % step_ != 0)
				{
					if (throwOnIncompatible)
					{
						throw new VisualizationInternalException(
							"value: " + l + " does not respect stepping, " +
							"with step: " + step_ + " and default value: " + def);
					}
					else
					{
						return false;
					}
				}
				else
				{
					return true;
				}
			}
		}

		@Override void overLoad(XMLPropertyRef xmlPref)
		{
			// Only attributes present in the XML replace the current values; absent ones keep what
			// was there.
			if (xmlPref.m_a_Min != null)
				min_ = xmlPref.m_a_Min.intValue();
			if (xmlPref.m_a_Max != null)
				max_ = xmlPref.m_a_Max.intValue();
			if (xmlPref.m_a_Step != null)
				step_ = xmlPref.m_a_Step.intValue();
			// An empty default string is treated as absent, so the previous default is kept.
			if (xmlPref.m_a_DefaultValue != null && xmlPref.m_a_DefaultValue.length() != 0)
				default_ = new VisuInteger(xmlPref.m_a_DefaultValue);
		}

		/**
		 * @return The minimum value supported (inclusive), or <code>null</code>
		 * 	if no minimum.
		 */
		public Integer getMin()
		{
			return min_;
		}

		/**
		 * @return The maximum value supported (inclusive), or <code>null</code>
		 * 	if no maximum.
		 */
		public Integer getMax()
		{
			return max_;
		}

		/**
		 * @return The size of the increment between allowed values.
		 */
		public int getStep()
		{
			return step_;
		}

		/**
		 * @return The default values for the property.
		 */
		public VisuInteger getDefault()
		{
			return default_;
		}

		/**
		 * @return Whether an increase of 1 of the value supported will not be
		 * 	discernible on screen.
		 */
		public boolean isLength()
		{
			return isLength_;
		}
	}

	/**
	 * Restrictions on the value of a {@link VisuDouble}, like min, max,
	 * step, default, etc.
	 */
	public static final class DoubleRestrictions extends
		PropertyDefRestrictions<VisuDouble>
	{
		/**
		 * Unlike the integer variant, the bounds are primitives and always apply.
		 */
		private double min_;
		private double max_;
		private double step_;
		private VisuDouble default_;
		private boolean isLength_;

		DoubleRestrictions(double min, double max, double step,
			VisuDouble defaultValue, boolean isLength)
		{
			this.min_ = min;
			this.max_ = max;
			step_ = step;
			this.default_ = defaultValue;
			this.isLength_ = isLength;
		}

		@Override @Deprecated Object getLegacyParameter()
		{
			return new VisuDouble[]{
				new VisuDouble(min_),
				new VisuDouble(max_),
				new VisuDouble(step_),
				default_};
		}

		@Override boolean doCheckValidity(VisuDouble e,
			boolean throwOnIncompatible)
		{
			double l = e.doubleValue();
			if (l < min_ || l > max_)
			{
				if (throwOnIncompatible)
				{
					throw new VisualizationInternalException(
						"Value: " + l +
						" for VisuDouble has to be between " + min_ + " and " + max_);
				}
				else
				{
					return false;
				}
			}

			if (step_ == 0.0)
			{
				return true;
			}
			else
			{
				// Both the difference and the quotient are rounded to three decimals so
				// floating-point noise does not fail the check. With default 0, step 0.1 and value
				// 0.3, 0.3/0.1 is 2.9999999999999996; it rounds to 3.0 and passes.
				double tmp = l - default_.doubleValue();
				tmp = getArrondi(tmp);
				double div = getArrondi(tmp / step_);
				// Casting to int truncates, so div is on the step grid only if it has no fraction
				// left after rounding.
				double dent = (int)div;
				if ((tmp == 0.0) || (Double.compare(div, dent) == 0))
				{
					return true;
				}

				if (throwOnIncompatible)
				{
					throw new VisualizationInternalException(
						"value: " + l + " does not respect stepping, " +
						"with step: " + step_ + " and default value: " + default_.doubleValue());
				}
				else
				{
					return false;
				}
			}
		}

		/**
		 * Rounds the value to three decimal places.
		 */
		private static double getArrondi(double value)
		{
			// Multiplying by 1000 and rounding keeps three decimals: 1.23456 becomes 1235 and then
			// 1.235.
			final double eps = 1000.0;
			double result = 0.0;
			result = (double)Math.round(value * eps) / eps;
			return result;
		}

		@Override void overLoad(XMLPropertyRef xmlPref)
		{
			if (xmlPref.m_a_Min != null)
				min_ = xmlPref.m_a_Min.doubleValue();
			if (xmlPref.m_a_Max != null)
				max_ = xmlPref.m_a_Max.doubleValue();
			if (xmlPref.m_a_Step != null)
				step_ = xmlPref.m_a_Step.doubleValue();
			if (xmlPref.m_a_DefaultValue != null && xmlPref.m_a_DefaultValue.length() != 0)
				default_ = new VisuDouble(xmlPref.m_a_DefaultValue);
		}

		public double getMin()
		{
			return min_;
		}

		public double getMax()
		{
			return max_;
		}

		public double getStep()
		{
			return step_;
		}

		public VisuDouble getDefault()
		{
			return default_;
		}

		public boolean isLength()
		{
			return isLength_;
		}
	}

	/**
	 * Restrictions on the value of a {@link VisuString}, like max length.
	 */
	public static final class StringRestrictions extends
		PropertyDefRestrictions<VisuString>
	{
		private final Integer maxLength_;

		StringRestrictions(Integer maxLength)
		{
			this.maxLength_ = maxLength;
		}

		@Override @Deprecated Object getLegacyParameter()
		{
			return new VisuInteger(maxLength_);
		}

		@Override boolean doCheckValidity(VisuString e,
			boolean throwOnIncompatible)
		{
			// Unboxes maxLength_, so this check needs a non-null max length.
			if (e.toString().length() > maxLength_)
			{
				if (throwOnIncompatible)
				{
					throw new VisualizationInternalException(
						"VisuString is too long (max length=" + maxLength_
						+ "): " + e.toString());
				}
				else
				{
					return false;
				}
			}
			return true;
		}

		public Integer getMaxLength()
		{
			return maxLength_;
		}
	}

	/**
	 * Restrictions on the value of a {@link VisuColor}, like the different types.
	 */
	public static final class ColorRestrictions extends PropertyDefRestrictions<VisuColor>
	{
		private EnumSet<VisuColorType> allowedTypes_;

		ColorRestrictions(List<VisuColorType> allowedTypes)
		{
			// A null list means every color type is allowed; otherwise a private copy is kept, so
			// later changes to the caller's list do not affect it.
			allowedTypes_ = (allowedTypes == null) ?
				EnumSet.allOf(VisuColorType.class) :
				EnumSet.copyOf(allowedTypes);
		}

		@Override @Deprecated Object getLegacyParameter()
		{
			return new ArrayList<VisuColorType>(allowedTypes_);
		}

		@Override boolean doCheckValidity(VisuColor e, boolean throwOnIncompatible)
		{
			VisuColorType colorType = e.getColorType();
			// Compatibility is decided by the color type itself against the allowed set, not by
			// simple membership.
			if (!colorType.isCompatibleWith(allowedTypes_))
			{
				if (throwOnIncompatible)
				{
					throw new VisualizationInternalException(
						"VisuColor value is incompatible with color type restriction: "
						+ e.getColorContent());
				}
				else
				{
					return false;
				}
			}
			return true;
		}

		public EnumSet<VisuColorType> getAllowedTypes()
		{
			return allowedTypes_;
		}
	}

	/**
	 * List of {@link PropertyState} that a certain property can handle.
	 */
	public static final class StateRestrictions extends PropertyDefRestrictions<VisuState>
	{
		private List<PropertyState> allowedStates_;

		StateRestrictions(List<PropertyState> allowedStates)
		{
			this.allowedStates_ = allowedStates;
		}

		/**
		 * Return a map containing all the states handled by this property,
		 * using their string id as keys.
		 */
		public Map<String, PropertyState> getAllowedStates()
		{
			// Null means no states were given; callers get null rather than an empty map.
			if (allowedStates_ == null)
			{
				return null;
			}
			else
			{
				Map<String, PropertyState> map =
					new HashMap<String, PropertyState>(allowedStates_.size());
				for(PropertyState ps : allowedStates_)
				{
					// A later state with the same id replaces an earlier one in the map.
					map.put(ps.getId(), ps);
				}
				return map;
			}
		}

		/**
		 * Returns the list of all the possible states for this property.
		 */
		public List<PropertyState> allowedStates()
		{
			if (allowedStates_ == null)
			{
				return null;
			}
			else
			{
				return Collections.unmodifiableList(allowedStates_);
			}
		}

		@Override @Deprecated Object getLegacyParameter()
		{
			return allowedStates_;
		}

		@Override boolean doCheckValidity(VisuState e, boolean throwOnIncompatible)
		{
			// Ids are compared with equals, so a non-null state list is required here.
			for(PropertyState ps : allowedStates_)
			{
				if (ps.getId().equals(e.getId()))
				{
					return true;
				}
			}
			if (throwOnIncompatible)
			{
				throw new VisualizationInternalException(
					"state id: " + e.getId() + " for VisuState is invalid");
			}
			else
			{
				return false;
			}
		}

		/**
		 * Replaces the whole list; the caller's list is kept by reference, not copied.
		 */
		void overLoadStates(List<PropertyState> allowedStates)
		{
			allowedStates_ = allowedStates;
		}
	}

	/**
	 * Default placeholder representing the absence of constraints on the value
	 * of the {@link PropertyDef}.
	 */
	public final static class EmptyRestrictions<E extends VisuObject>
		extends PropertyDefRestrictions <E>
	{
		// No public constructor, use getEmptyRestrictions()
		private EmptyRestrictions()
		{
		}

		@Override @Deprecated Object getLegacyParameter()
		{
			return null;
		}

		@Override boolean doCheckValidity(E e, boolean throwOnIncompatible)
		{
			return true;
		}
	}
}
