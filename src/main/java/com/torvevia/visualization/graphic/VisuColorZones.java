package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.internal.util.Strings;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class definition for color zones: consecutive ranges of values, each one
 * associated with a color.
 */

public final class VisuColorZones extends VisuObject {

	/** The number of parameters. */
	private static final int[] PARAMSIZE = { 3 };


	/** The minimum possible value for the zones (aka -infinity). */
	public static final double MIN_POSSIBLE_VALUE = -Double.MAX_VALUE;
	/** The maximum possible value for the zones (aka +infinity). */
	public static final double MAX_POSSIBLE_VALUE = Double.MAX_VALUE;


	/**
	 * @deprecated Replaced by MIN_POSSIBLE_VALUE.
	 */
	@Deprecated
	public static final double MIN = -Double.MAX_VALUE;

	/**
	 * @deprecated Replaced by MAX_POSSIBLE_VALUE.
	 */
	@Deprecated
	public static final double MAX = Double.MAX_VALUE;

	/**
	 * True if values are percentages, false if values are real values.
	 */
	private VisuBool percentage_;

	/**
	 * Values of the color zones, in increasing order.
	 */
	private double[] zones_;

	/**
	 * Array of colors corresponding to zones. They are referenced by their
	 * indices.
	 */
	private VisuColor[] colors_;


	/* Beginning of client-side only part */
	private transient double measureMinimalValue_ = MIN_POSSIBLE_VALUE;
	/**
	 * The transient fields hold client-side state derived from the measure range and are rebuilt
	 * lazily, so they are not part of equality or serialization.
	 */
	private transient double measureMaximalValue_ = MAX_POSSIBLE_VALUE;

	private transient double[] ticks_;
	private transient ColorZone[] colorZones_;


	/**
	 * Constructor.
	 * 
	 * @param newPercentage
	 *            true for percentage, false for real values
	 * @param newZones
	 *            the colors zones, from min to max. Must contain at least a min
	 *            and a max value
	 * @param newColors
	 *            the colors of the color zones
	 */
	public VisuColorZones(boolean newPercentage, double[] newZones,
			VisuColor[] newColors) {
		super(VisuObjectType.COLORZONES);

		this.percentage_ = newPercentage ? VisuBool.TRUE : VisuBool.FALSE;

		this.zones_ = new double[newZones.length];
		// Both arrays are copied, so later changes to the caller's arrays cannot break the
		// ordering checked below.
		System.arraycopy(newZones, 0, this.zones_, 0, newZones.length);

		this.colors_ = new VisuColor[newColors.length];
		System.arraycopy(newColors, 0, this.colors_, 0, newColors.length);

		checkZones();
	}


	/**
	 * Creates color zones from a String.
	 * 
	 * @param xmlValue
	 *            the XML value to use to build this instance. Cannot be null or
	 *            empty.
	 */
	public VisuColorZones(String xmlValue) {
		super(VisuObjectType.COLORZONES);

		String[] values = stringToArray(xmlValue, true);
		// The text form holds exactly three parts: the percentage flag, the zone list and the
		// colour list, in that order.
		checkParams(values, PARAMSIZE);

		this.percentage_ = VisuBool.valueOf(values[0]);

		String[] zoneList = VisuObject.stringToArray(values[1]);
		this.zones_ = new double[zoneList.length];
		for (int i = 0; i < zoneList.length; i++) {
			this.zones_[i] = Double.parseDouble(zoneList[i]);
		}

		String[] colorList = VisuObject.stringToArray(values[2]);
		this.colors_ = new VisuColor[colorList.length];
		for (int i = 0; i < colorList.length; i++) {
			this.colors_[i] = new VisuColor(colorList[i]);
		}

		checkZones();
	}


	/**
	 * 
	 * @throws VisualizationInternalException
	 *             in case of a JSONException.
	 */
	VisuColorZones(JSONObject jobj) {
		super(VisuObjectType.COLORZONES);
		try {
			percentage_ = new VisuBool(jobj.getJSONObject("percentage"));

			JSONArray jaZones = jobj.getJSONArray("zones");
			zones_ = new double[jaZones.length()];
			for (int i = 0; i < jaZones.length(); i++) {
				zones_[i] = jaZones.getDouble(i);
			}

			JSONArray jaColors = jobj.getJSONArray("colors");
			colors_ = new VisuColor[jaColors.length()];
			for (int i = 0; i < jaColors.length(); i++) {
				colors_[i] = new VisuColor(jaColors.getJSONObject(i));
			}
		} catch (JSONException jex) {
			throw new VisualizationInternalException(jex);
		}
		checkZones();
	}


	/**
	 * Called when measure min and max are changed. Can be used by client side
	 * only.
	 * 
	 * @param newMin
	 *            measure min
	 * @param newMax
	 *            measure max
	 */
	public void setMinMax(double newMin, double newMax) {
		// The zones are rebuilt only when the range really changes, because initZones allocates
		// fresh arrays each time.
		if ((measureMinimalValue_ != newMin)
				|| (measureMaximalValue_ != newMax)) {
			this.measureMinimalValue_ = newMin;
			this.measureMaximalValue_ = newMax;
			initZones();
		}
	}


	/**
	 * Gets measure min.
	 * 
	 * @return measure min
	 */
	public double getMin() {
		return measureMinimalValue_;
	}


	/**
	 * Gets measure max.
	 * 
	 * @return measure max
	 */
	public double getMax() {
		return measureMaximalValue_;
	}


	@Override
	public String toString() {
		final StringBuilder objStringBuilder = new StringBuilder();

		for (int i = 0; i < zones_.length; i++) {
			if (zones_[i] == MIN_POSSIBLE_VALUE) {
				objStringBuilder.append("Min ");
			} else if (zones_[i] == MAX_POSSIBLE_VALUE) {
				objStringBuilder.append("Max ");
			} else {
				objStringBuilder.append(zones_[i]).append(" ");
			}
		}

		return objStringBuilder.toString();
	}


	/**
	 * Gets the interpolated color for a given value, with gradient support.
	 * 
	 * @param value
	 *            value to interpolate the color for
	 * @param defaultColor
	 *            color to use if no range can be found
	 * @return the interpolated color
	 */
	public VisuColor getColor(final double value, final VisuColor defaultColor) {
		// An empty colorZones_ also triggers a rebuild, so a measure range that excludes every
		// zone is recomputed on every call.
		if ((colorZones_ == null) || (colorZones_.length == 0)) {
			initZones();
		}

		return getColor(value, colorZones_, ticks_, defaultColor);
	}

	/**
	 * The ticks array must hold colorZones.length + 1 entries. Only the last range includes its
	 * upper bound. For example, with ticks {0, 10, 20}, the value 10 falls in range 1 and the
	 * value 20 in range 1.
	 */
	public static VisuColor getColor(final double value,
			ColorZone[] colorZones, double[] ticks, VisuColor defaultColor) {

		final int iRangeCount = colorZones.length;
		for (int iRangeIndex = 0; iRangeIndex < iRangeCount; iRangeIndex++) {
			if (ColorZone.isInRange(value, ticks[iRangeIndex],
					ticks[iRangeIndex + 1],
					(iRangeIndex + 1) == iRangeCount)) {
				// A zero-width range would make the proportion divide by zero, so it returns the
				// start colour directly.
				if (ticks[iRangeIndex] == ticks[iRangeIndex + 1]) {
					return colorZones[iRangeIndex].getMinColor();
				}
				return new VisuColor(
						colorZones[iRangeIndex].getColor(ColorZone
								.getProportion(value, ticks[iRangeIndex],
										ticks[iRangeIndex + 1])));
			}
		}

		return defaultColor;
	}

	public int getRangeCount() {
		if ((colorZones_ == null) || (colorZones_.length == 0)) {
			initZones();
		}
		return colorZones_.length;
	}

	public VisuColor getColorForRange(int iRangeIndex) {
		if ((colorZones_ == null) || (colorZones_.length == 0)) {
			initZones();
		}
		// Valid indices are 0 to length - 1, whatever the message text says.
		if ((iRangeIndex >= 0) && (iRangeIndex < colorZones_.length)) {
			return colorZones_[iRangeIndex].getColor();
		}
		throw new IllegalArgumentException(
				Strings.concatenate(new String[] {
						"VisuColorZones::getColorForRange(iRangeIndex) iRangeIndex was ",
						String.valueOf(iRangeIndex),
						", it should be in [0, ",
						String.valueOf(colorZones_.length), "]." }));
	}

	public ColorZone[] getColorZones() {
		if ((colorZones_ == null) || (colorZones_.length == 0)) {
			initZones();
		}
		return colorZones_;
	}

	public double[] getTicks() {
		if ((colorZones_ == null) || (colorZones_.length == 0)) {
			initZones();
		}
		return ticks_;
	}

	/**
	 * Return true for percentage, false for real values.
	 * 
	 * @return true for percentage, false for real values
	 */
	public boolean isPercentage() {
		return percentage_.booleanValue();
	}


	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj instanceof VisuColorZones) {
			VisuColorZones vcz = (VisuColorZones) obj;
			return (vcz.percentage_.equals(percentage_))
					&& (Arrays.equals(vcz.zones_, zones_))
					&& (Arrays.equals(vcz.colors_, colors_));
		}
		return false;
	}


	@Override
	public int hashCode() {
		int hc = 23;
		hc = HashCodeHelper.hash(hc, this.percentage_);
		hc = HashCodeHelper.hash(hc, this.colors_);
		hc = HashCodeHelper.hash(hc, this.zones_);
		return hc;
	}


	@Override
	public String getXmlValue() {
		final StringBuilder xmlValue = new StringBuilder();
		// boolean
		xmlValue.append("[");
		xmlValue.append(this.percentage_.getXmlValue());
		xmlValue.append("]");

		xmlValue.append(";");

		// zones
		xmlValue.append("[");
		// Writes "[flag];[z0;z1;...];[[c0];[c1];...]", the same layout the String constructor
		// reads back.
		int maxIndex = zones_.length - 1;
		for (int i = 0; i < zones_.length; i++) {
			xmlValue.append(String.valueOf(zones_[i]));
			if (i != maxIndex) {
				xmlValue.append(";");
			}
		}
		xmlValue.append("]");

		xmlValue.append(";");

		// colors
		xmlValue.append("[");
		maxIndex = colors_.length - 1;
		for (int i = 0; i < colors_.length; i++) {
			xmlValue.append("[").append(colors_[i].getXmlValue()).append("]");
			if (i != maxIndex) {
				xmlValue.append(";");
			}
		}
		xmlValue.append("]");

		return xmlValue.toString();
	}

	@Override
	void populateJSONObject(JSONObject jsonObj) throws JSONException {

		jsonObj.put("percentage", percentage_.getJSONObject());

		JSONArray jaZones = new JSONArray();
		for (int i = 0; i < zones_.length; i++) {
			jaZones.put(zones_[i]);
		}
		jsonObj.put("zones", jaZones);

		JSONArray jaColors = new JSONArray();
		for (int i = 0; i < colors_.length; i++) {
			jaColors.put(colors_[i].getJSONObject());
		}
		jsonObj.put("colors", jaColors);

	}


	/** Checks the coherence between zones, values and colors. */
	private void checkZones() {
		// At least two bounds and one colour are required. The bounds must strictly increase, and
		// percentages cannot be negative. There may be fewer colours than zones, because initZones
		// reuses them cyclically.
		if ((zones_ == null) || (zones_.length < 2)) {
			throw new VisualizationInternalException(
					"2 values minimum to define zones");
		}

		if ((colors_ == null) || (colors_.length < 1)) {
			throw new VisualizationInternalException("1 color minimum");
		}

		for (int i = 0; i < zones_.length; i++) {
			if (percentage_.equals(VisuBool.TRUE) && (zones_[i] < 0)) {
				throw new VisualizationInternalException(
						"Values must be positive)");
			}
			if (i > 0) {
				if (zones_[i] <= zones_[i - 1]) {
					throw new VisualizationInternalException(
							"Values must be consecutive and different");
				}
			}
		}
	}


	/**
	 * Builds ticks_ and colorZones_ from the zone values and the measure
	 * min/max. Zones lying entirely outside the measure range are dropped when
	 * the first (resp. last) zone value is -infinity (resp. +infinity), and
	 * in that case the outer ticks are clamped to the measure min (resp. max).
	 * There is always one tick more than the number of kept color zones.
	 */
	private void initZones() {

		// temp vector to store the zone separations we keep
		final double[] adTicks = new double[zones_.length];

		// Temp vector to store the texture or color zones
		final ColorZone[] aobjColorZones = new ColorZone[zones_.length];

		// Count of useful ticks and zones we actually know
		int iTickCount = 0;
		// Each kept zone adds one colour and one upper tick; only the first kept zone also adds a
		// lower tick, so there is always one more tick than colour zones.
		int iColorCount = 0;

		// Look for out range tick
		for (int iTickIndex = 0; iTickIndex < zones_.length - 1; iTickIndex++) {

			// If the first zone value is -infinity and this zone ends below
			// the measure min, or the last zone value is +infinity and this
			// zone starts above the measure max, we ignore this zone
			if (((zones_[0] == MIN_POSSIBLE_VALUE)
					&& (measureMinimalValue_ > zones_[iTickIndex + 1]))
					|| ((zones_[zones_.length - 1] == MAX_POSSIBLE_VALUE)
							&& (measureMaximalValue_ < zones_[iTickIndex]))) {
				// Zones are dropped only on an open (infinite) side; with finite outer bounds
				// every zone is kept, even one outside the measure range.
				continue;
			}

			// Add the zone to the zone vector
			aobjColorZones[iColorCount++] = new ColorZone(
					colors_[iTickIndex % colors_.length]);

			// For the first Tick, if we have a -inf as the first,
			// we use the measure min
			if (iTickCount == 0) {
				// The measure min replaces the lower bound only when it lies strictly inside this
				// zone. For example, zones {-inf, 0, 10} with min -5 give a first tick of -5.
				if ((zones_[0] == MIN_POSSIBLE_VALUE)
						&& (measureMinimalValue_ > zones_[iTickIndex])
						&& (measureMinimalValue_ < zones_[iTickIndex + 1])) {
					adTicks[iTickCount++] = measureMinimalValue_;
				} else {
					adTicks[iTickCount++] = zones_[iTickIndex];
				}
			}

			// For the last tick, if we have a +inf as the last one,
			// we use the max of the data as last tick
			// Else we use the color zone max
			if ((zones_[zones_.length - 1] == MAX_POSSIBLE_VALUE)
					&& (measureMaximalValue_ > zones_[iTickIndex])
					&& (measureMaximalValue_ < zones_[iTickIndex + 1])) {
				// The measure max clamps the upper bound the same way; for example, zones {0, 10,
				// +inf} with max 25 give a last tick of 25.
				adTicks[iTickCount++] = measureMaximalValue_;
			} else {
				adTicks[iTickCount++] = zones_[iTickIndex + 1];
			}
		}

		// We now copy them in vectors of the right size
		ticks_ = new double[iTickCount];
		for (int iTickIndex = 0; iTickIndex < iTickCount; iTickIndex++) {
			this.ticks_[iTickIndex] = adTicks[iTickIndex];
		}

		colorZones_ = new ColorZone[iColorCount];
		for (int iColorIndex = 0; iColorIndex < iColorCount; iColorIndex++) {
			this.colorZones_[iColorIndex] = aobjColorZones[iColorIndex];
		}
	}

}
