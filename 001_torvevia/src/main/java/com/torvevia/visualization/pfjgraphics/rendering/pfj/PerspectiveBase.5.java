package com.torvevia.visualization.pfjgraphics.rendering.pfj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IChartSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Typed accessors over the look store. Each getter casts the stored value to one wrapper type
 * (Integer, Boolean, Double, String or Rectangle), so a property must always be written through
 * its own setter. Storing another type under the same attribute makes the getter throw
 * ClassCastException.
 */
public class PerspectiveBase extends Panel implements IChartSettings {

	// Look properties: each property is stored under one IdentObj, which may
	// address a single object, a series, a group or the global settings.

	public boolean getAxisDescending(int yAxis)
	{
		// A single-index IdentObj is the key every int overload in this axis group builds, so the
		// int getter and int setter reach the same entry.
		return getAxisDescending(new IdentObj(yAxis));
	}

	public void setAxisDescending(IdentObj id, boolean newDesc)
	{
		putToLook(id, Attr.AxisDescending, new Boolean(newDesc));
	}

	public void setAxisDescending(int yAxis, boolean newDesc)
	{
		setAxisDescending(new IdentObj(yAxis), newDesc);
	}

	public int getAxisSide(IdentObj id)
	{
		Integer side = (Integer) getFromLook(id, Attr.AxisSide);
		return side.intValue();
	}

	public int getAxisSide(int side)
	{
		// The argument is the axis index used to build the key, not a side value.
		return getAxisSide(new IdentObj(side));
	}

	public void setAxisSide(IdentObj id, int side)
	{
		putToLook(id, Attr.AxisSide, new Integer(side));
	}

	public void setAxisSide(int from, int to)
	{
		// from is the axis index used for the key; to is the side value stored.
		setAxisSide(new IdentObj(from), to);
	}

	public int getDataTextAngle(IdentObj id)
	{
		Integer x = (Integer) getFromLook(id, Attr.DataTextAngle);
		return x.intValue();
	}

	public int getDataTextAngle(int series)
	{
		// Series-level key with -3 in the other slots, the same triple setDataTextAngle(int, int)
		// writes, so both reach one entry. The lookup passes false and may give null, handled
		// below by falling back to the default angle.
		Integer he = (Integer) getFromLook(new IdentObj(-3, series, -3),
			Attr.DataTextAngle, false);
		if (he != null)
			return he.intValue();
		return getDataTextAngleDefault();
	}

	public int getDataTextAngle(int series, int group)
	{
		// Resolution order is object, then series, then default. An angle set for series 2 alone
		// applies to every group of series 2 that has no angle of its own.
		Integer val = (Integer) getFromLook(new IdentObj(-3, series, group), Attr.DataTextAngle,
			false);
		if (val != null)
			return val.intValue();
		return getDataTextAngle(series);
	}

	public void setDataTextAngle(IdentObj id, int angle)
	{
		putToLook(id, Attr.DataTextAngle, new Integer(angle));
	}

	public void setDataTextAngle(int series, int newAngle)
	{
		setDataTextAngle(new IdentObj(-3, series, -3), newAngle);
	}

	public void setDataTextAngle(int series, int group, int newAngle)
	{
		setDataTextAngle(new IdentObj(-3, series, group), newAngle);
	}

	public int getDataTextRadius(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.DataTextRadius)).intValue();
	}

	public int getDataTextRadius(int series)
	{
		// Same series-then-default fallback as the data text angle; the key must match the one
		// setDataTextRadius(int, int) builds.
		Integer data = (Integer) getFromLook(new IdentObj(-3, series, -3),
			Attr.DataTextRadius, false);
		if (data != null)
			return data.intValue();
		return getDataTextRadiusDefault();
	}

	public int getDataTextRadius(int series, int group)
	{
		// Falls back to getDataTextRadius(series) when this series and group pair has no radius
		// stored under its own key.
		Integer he = (Integer) getFromLook(new IdentObj(-3, series, group), Attr.DataTextRadius,
			false);
		if (he != null)
			return he.intValue();
		return getDataTextRadius(series);
	}

	public void setDataTextRadius(IdentObj id, int rad)
	{
		putToLook(id, Attr.DataTextRadius, new Integer(rad));
	}

	public void setDataTextRadius(int series, int rad)
	{
		setDataTextRadius(new IdentObj(-3, series, -3), rad);
	}

	public void setDataTextRadius(int series, int group, int rad)
	{
		setDataTextRadius(new IdentObj(-3, series, group), rad);
	}

	public boolean getDisplay(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.Display)).booleanValue();
	}

	public boolean getDisplay(int axis)
	{
		return getDisplay(new IdentObj(axis));
	}

	public void setDisplay(IdentObj id, boolean display)
	{
		putToLook(id, Attr.Display, new Boolean(display));
	}

	public void setDisplay(int axis, boolean display)
	{
		setDisplay(new IdentObj(axis), display);
	}

	public boolean getDisplayOffScale(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.DisplayOffScale)).booleanValue();
	}

	public boolean getDisplayOffScale(int axis)
	{
		return getDisplayOffScale(new IdentObj(axis));
	}

	public void setDisplayOffScale(IdentObj id, boolean display)
	{
		putToLook(id, Attr.DisplayOffScale, new Boolean(display));
	}

	public void setDisplayOffScale(int axis, boolean display)
	{
		setDisplayOffScale(new IdentObj(axis), display);
	}

	public boolean getExcludeMaxLabel(IdentObj ident)
	{
		return ((Boolean) getFromLook(ident, Attr.ExcludeMaxLabel)).booleanValue();
	}

	public boolean getExcludeMaxLabel(int axis)
	{
		return getExcludeMaxLabel(new IdentObj(axis));
	}

	public void setExcludeMaxLabel(IdentObj ident, boolean exclude)
	{
		putToLook(ident, Attr.ExcludeMaxLabel, new Boolean(exclude));
	}

	public void setExcludeMaxLabel(int axis, boolean exclude)
	{
		setExcludeMaxLabel(new IdentObj(axis), exclude);
	}

	public boolean getExcludeMinLabel(IdentObj ident)
	{
		return ((Boolean) getFromLook(ident, Attr.ExcludeMinLabel)).booleanValue();
	}

	public boolean getExcludeMinLabel(int axis)
	{
		return getExcludeMinLabel(new IdentObj(axis));
	}

	public void setExcludeMinLabel(IdentObj ident, boolean exclude)
	{
		putToLook(ident, Attr.ExcludeMinLabel, new Boolean(exclude));
	}

	public void setExcludeMinLabel(int axis, boolean exclude)
	{
		setExcludeMinLabel(new IdentObj(axis), exclude);
	}

	public String getFontName(IdentObj id)
	{
		String res;
		// With cascading on, a font name missing from this key falls back to the global default
		// font name. With cascading off, the two-argument lookup decides the result.
		if (getCascade())
		{
			res = (String) getFromLook(id, Attr.FontName, false);
			if (res == null)
				res = getDefaultFontName();
		}
		else
			res = (String) getFromLook(id, Attr.FontName);
		return res;
	}

	public String getFontName(int axis)
	{
		return getFontName(new IdentObj(axis));
	}

	public void setFontName(IdentObj id, String fontName)
	{
		putToLook(id, Attr.FontName, fontName);
	}

	public void setFontName(int axis, String fontName)
	{
		setFontName(new IdentObj(axis), fontName);
	}

	public String getDefaultFontName()
	{
		// The default font name is kept only under ID_GLOBAL, the same key setDefaultFontName
		// writes.
		return (String) getFromLook(Identity.ID_GLOBAL, Attr.DefaultFontName, true);
	}

	public void setDefaultFontName(String fontName)
	{
		putToLook(Identity.ID_GLOBAL, Attr.DefaultFontName, fontName);
	}

	public int getFontSizeVC(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.FontSizeVC)).intValue();
	}

	public int getFontSizeVC(int axis)
	{
		return getFontSizeVC(new IdentObj(axis));
	}

	public void setFontSizeVC(IdentObj id, int size)
	{
		putToLook(id, Attr.FontSizeVC, new Integer(size));
	}

	public void setFontSizeVC(int axis, int size)
	{
		setFontSizeVC(new IdentObj(axis), size);
	}

	public int getFontStyle(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.FontStyle)).intValue();
	}

	public int getFontStyle(int axis)
	{
		return getFontStyle(new IdentObj(axis));
	}

	public void setFontStyle(IdentObj id, int style)
	{
		putToLook(id, Attr.FontStyle, new Integer(style));
	}

	public void setFontStyle(int axis, int style)
	{
		setFontStyle(new IdentObj(axis), style);
	}

	public double getGridStep(IdentObj id)
	{
		return ((Double) getFromLook(id, Attr.GridStep)).doubleValue();
	}

	public double getGridStep(int axis)
	{
		return getGridStep(new IdentObj(axis));
	}

	public void setGridStep(IdentObj id, double step)
	{
		putToLook(id, Attr.GridStep, new Double(step));
	}

	public void setGridStep(int axis, double step)
	{
		setGridStep(new IdentObj(axis), step);
	}

	public boolean getGridStepAuto(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.GridStepAuto)).booleanValue();
	}

	public boolean getGridStepAuto(int axis)
	{
		return getGridStepAuto(new IdentObj(axis));
	}

	public void setGridStepAuto(IdentObj id, boolean gridStepAuto)
	{
		putToLook(id, Attr.GridStepAuto, new Boolean(gridStepAuto));
	}

	public void setGridStepAuto(int axis, boolean gridStepAuto)
	{
		setGridStepAuto(new IdentObj(axis), gridStepAuto);
	}

	public int getGridStyle(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.GridStyle)).intValue();
	}

	public int getGridStyle(int axis)
	{
		return getGridStyle(new IdentObj(axis));
	}

	public void setGridStyle(IdentObj id, int axis)
	{
		// The int parameter is stored as the grid style value for id.
		putToLook(id, Attr.GridStyle, new Integer(axis));
	}

	public void setGridStyle(int axis, int gridstyle)
	{
		setGridStyle(new IdentObj(axis), gridstyle);
	}


	public String getGroupLabel(int groupNumber)
	{
		// Maps the display index to the stored index. With 5 groups and reversed groups, index 1
		// reads the label stored at 3 (5 - 1 - 1). setGroupLabel applies no mapping, so labels are
		// always stored in unreversed order. The cast requires this object to be a Perspective,
		// otherwise ClassCastException.
		if (getReverseGroups())
			groupNumber = ((Perspective)this).getNumTotalGroups() - 1 - groupNumber;

		return (String)getFromLook(new IdentObj(-3, -3, groupNumber),
			Attr.GroupLabel);
	}

	public void setGroupLabel(IdentObj id, String newLabel)
	{
		putToLook(id, Attr.GroupLabel, newLabel);
	}

	public void setGroupLabel(int groupNumber, String newLabel)
	{
		// Group-level key with -3 in the series slot, the triple getGroupLabel reads after any
		// reversal.
		setGroupLabel(new IdentObj(-3, -3, groupNumber), newLabel);
	}

	public boolean getLabelStagger(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.LabelStagger)).booleanValue();
	}

	public boolean getLabelStagger(int axis)
	{
		return getLabelStagger(new IdentObj(axis));
	}

	public void setLabelStagger(IdentObj id, boolean stagger)
	{
		putToLook(id, Attr.LabelStagger, new Boolean(stagger));
	}

	public void setLabelStagger(int axis, boolean stagger)
	{
		setLabelStagger(new IdentObj(axis), stagger);
	}

	public boolean getLogScale(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.LogScale)).booleanValue();
	}

	public boolean getLogScale(int axis)
	{
		return getLogScale(new IdentObj(axis));
	}

	public void setLogScale(IdentObj id, boolean logScale)
	{
		putToLook(id, Attr.LogScale, new Boolean(logScale));
	}

	public void setLogScale(int axis, boolean logScale)
	{
		setLogScale(new IdentObj(axis), logScale);
	}

	public int getMarkerSize(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.MarkerSize)).intValue();
	}

	public int getMarkerSize(int series)
	{
		// A null result means no series-level size is stored, and the default size is returned.
		Integer sz = (Integer) getFromLook(new IdentObj(-3, series, -3),
			Attr.MarkerSize, false);
		if (sz != null)
			return sz.intValue();
		return getMarkerSizeDefault();
	}

	public int getMarkerSize(int series, int group)
	{
		// Object-level marker size first, then the series entry, then getMarkerSizeDefault.
		Integer size = (Integer) getFromLook(new IdentObj(-3, series, group), Attr.MarkerSize,
			false);
		if (size != null)
			return size.intValue();
		return getMarkerSize(series);
	}

	public void setMarkerSize(IdentObj id, int newval)
	{
		putToLook(id, Attr.MarkerSize, new Integer(newval));
	}

	public void setMarkerSize(int axis, int newval)
	{
		// The first argument goes into the series slot, so this writes the entry that
		// getMarkerSize(int series) reads.
		setMarkerSize(new IdentObj(-3, axis, -3), newval);
	}

	public void setMarkerSize(int series, int group, int newval)
	{
		setMarkerSize(new IdentObj(-3, series, group), newval);
	}

	public boolean getPieSliceDelete(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.PieSliceDelete)).booleanValue();
	}

	public boolean getPieSliceDelete(int series)
	{
		// Builds the series-level key; the pie slice accessors add no fallback of their own, so
		// whatever the two-argument lookup resolves for this key is returned.
		return getPieSliceDelete(new IdentObj(-3, series, -3));
	}

	public boolean getPieSliceDelete(int series, int group)
	{
		// Object-level key for one slice; the group slot holds the group index instead of -3.
		return getPieSliceDelete(new IdentObj(-3, series, group));
	}

	public void setPieSliceDelete(IdentObj id, boolean delete)
	{
		putToLook(id, Attr.PieSliceDelete, new Boolean(delete));
	}

	public void setPieSliceDelete(int series, boolean delete)
	{
		setPieSliceDelete(new IdentObj(-3, series, -3), delete);
	}

	public void setPieSliceDelete(int series, int group, boolean delete)
	{
		setPieSliceDelete(new IdentObj(-3, series, group), delete);
	}

	public int getPieSliceDetach(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.PieSliceDetach)).intValue();
	}

	public int getPieSliceDetach(int series)
	{
		// Same series-level key that setPieSliceDetach(int, int) writes.
		return getPieSliceDetach(new IdentObj(-3, series, -3));
	}

	public int getPieSliceDetach(int series, int group)
	{
		return getPieSliceDetach(new IdentObj(-3, series, group));
	}

	public void setPieSliceDetach(IdentObj id, int newval)
	{
		putToLook(id, Attr.PieSliceDetach, new Integer(newval));
	}

	public void setPieSliceDetach(int series, int newval)
	{
		setPieSliceDetach(new IdentObj(-3, series, -3), newval);
	}

	public void setPieSliceDetach(int series, int group, int newval)
	{
		setPieSliceDetach(new IdentObj(-3, series, group), newval);
	}

	public Rectangle getRect(IdentObj id)
	{
		return (Rectangle) getFromLook(id, Attr.Rect);
	}

	public Rectangle getRect(int axis)
	{
		return getRect(new IdentObj(axis));
	}

	public void setRect(IdentObj id, Rectangle rect)
	{
		putToLook(id, Attr.Rect, rect);
	}

	public void setRect(int axis, Rectangle rect)
	{
		setRect(new IdentObj(axis), rect);
	}

	public double getScaleMax(IdentObj id)
	{
		double val = ((Double) getFromLook(id, Attr.ScaleMax)).doubleValue();
		return val;
	}

	public double getScaleMax(int axis)
	{
		return getScaleMax(new IdentObj(axis));
	}

	public void setScaleMax(IdentObj id, double max)
	{
		putToLook(id, Attr.ScaleMax, new Double(max));
	}

	public void setScaleMax(int axis, double max)
	{
		setScaleMax(new IdentObj(axis), max);
	}

	public boolean getScaleMaxAuto(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.ScaleMaxAuto)).booleanValue();
	}

	public boolean getScaleMaxAuto(int axis)
	{
		return getScaleMaxAuto(new IdentObj(axis));
	}

	public void setScaleMaxAuto(IdentObj id, boolean max)
	{
		putToLook(id, Attr.ScaleMaxAuto, new Boolean(max));
	}

	public void setScaleMaxAuto(int axis, boolean max)
	{
		setScaleMaxAuto(new IdentObj(axis), max);
	}

	public double getScaleMin(IdentObj id)
	{
		double val = ((Double) getFromLook(id, Attr.ScaleMin)).doubleValue();
		return val;
	}

	public double getScaleMin(int axis)
	{
		return getScaleMin(new IdentObj(axis));
	}

	public void setScaleMin(IdentObj id, double min)
	{
		putToLook(id, Attr.ScaleMin, new Double(min));
	}

	public void setScaleMin(int axis, double min)
	{
		setScaleMin(new IdentObj(axis), min);
	}

	public boolean getScaleMinAuto(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.ScaleMinAuto)).booleanValue();
	}

	public boolean getScaleMinAuto(int axis)
	{
		return getScaleMinAuto(new IdentObj(axis));
	}

	public void setScaleMinAuto(IdentObj id, boolean min)
	{
		putToLook(id, Attr.ScaleMinAuto, new Boolean(min));
	}

	public void setScaleMinAuto(int axis, boolean min)
	{
		setScaleMinAuto(new IdentObj(axis), min);
	}

	public boolean getScaleMustIncludeZero(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.ScaleMustIncludeZero)).booleanValue();
	}

	public boolean getScaleMustIncludeZero(int axis)
	{
		return getScaleMustIncludeZero(new IdentObj(axis));
	}

	public void setScaleMustIncludeZero(IdentObj id, boolean zero)
	{
		putToLook(id, Attr.ScaleMustIncludeZero, new Boolean(zero));
	}

	public void setScaleMustIncludeZero(int axis, boolean zero)
	{
		setScaleMustIncludeZero(new IdentObj(axis), zero);
	}

	public String getSeriesLabel(IdentObj id)
	{
		return (String) getFromLook(id, Attr.SeriesLabel);
	}

	public String getSeriesLabel(int series)
	{
		// Same mapping for series: with 4 series and reversed series, index 0 reads entry 3. The
		// IdentObj overload and setSeriesLabel take the stored index unchanged.
		if (getReverseSeries())
			series = ((Perspective)this).getNumTotalSeries() - 1 - series;

		return getSeriesLabel(new IdentObj(-3, series, -3));
	}

	public void setSeriesLabel(IdentObj id, String newLabel)
	{
		putToLook(id, Attr.SeriesLabel, newLabel);
	}

	public void setSeriesLabel(int series, String newLabel)
	{
		// Series-level key that getSeriesLabel(int) reads once any reversal is applied.
		setSeriesLabel(new IdentObj(-3, series, -3), newLabel);
	}

	public boolean getShadowDisplay(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.ShadowDisplay)).booleanValue();
	}

	public boolean getShadowDisplay(int axis)
	{
		return getShadowDisplay(new IdentObj(axis));
	}

	public void setShadowDisplay(IdentObj id, boolean xyz)
	{
		putToLook(id, Attr.ShadowDisplay, new Boolean(xyz));
	}

	public void setShadowDisplay(int axis, boolean newval)
	{
		setShadowDisplay(new IdentObj(axis), newval);
	}

	public int getShadowXOffset(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.ShadowXOffset)).intValue();
	}

	public int getShadowXOffset(int axis)
	{
		return getShadowXOffset(new IdentObj(axis));
	}

	public void setShadowXOffset(IdentObj id, int offset)
	{
		putToLook(id, Attr.ShadowXOffset, new Integer(offset));
	}

	public void setShadowXOffset(int axis, int offset)
	{
		setShadowXOffset(new IdentObj(axis), offset);
	}

	public int getShadowYOffset(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.ShadowYOffset)).intValue();
	}

	public int getShadowYOffset(int axis)
	{
		return getShadowYOffset(new IdentObj(axis));
	}

	public void setShadowYOffset(IdentObj id, int offset)
	{
		putToLook(id, Attr.ShadowYOffset, new Integer(offset));
	}

	public void setShadowYOffset(int axis, int offset)
	{
		setShadowYOffset(new IdentObj(axis), offset);
	}

	public int getTextJustHoriz(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.TextJustHoriz)).intValue();
	}

	public int getTextJustHoriz(int axis)
	{
		return getTextJustHoriz(new IdentObj(axis));
	}

	public void setTextJustHoriz(IdentObj id, int axis)
	{
		// The int parameter is the horizontal justification value stored for id.
		putToLook(id, Attr.TextJustHoriz, new Integer(axis));
	}

	public void setTextJustHoriz(int axis, int newval)
	{
		setTextJustHoriz(new IdentObj(axis), newval);
	}

	public int getTextJustVert(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.TextJustVert)).intValue();
	}

	public int getTextJustVert(int axis)
	{
		return getTextJustVert(new IdentObj(axis));
	}

	public void setTextJustVert(IdentObj id, int axis)
	{
		// The int parameter is the vertical justification value stored for id.
		putToLook(id, Attr.TextJustVert, new Integer(axis));
	}

	public void setTextJustVert(int axis, int newval)
	{
		setTextJustVert(new IdentObj(axis), newval);
	}

	public int getTextRotation(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.TextRotation)).intValue();
	}

	public int getTextRotation(int axis)
	{
		return getTextRotation(new IdentObj(axis));
	}

	public void setTextRotation(IdentObj id, int rotation)
	{
		putToLook(id, Attr.TextRotation, new Integer(rotation));
	}

	public void setTextRotation(int axis, int rot)
	{
		setTextRotation(new IdentObj(axis), rot);
	}

	public String getTextString(IdentObj id)
	{
		return (String) getFromLook(id, Attr.TextString);
	}

	public String getTextString(int axis)
	{
		return getTextString(new IdentObj(axis));
	}

	public void setTextString(IdentObj id, String s)
	{
		putToLook(id, Attr.TextString, s);
	}

	public void setTextString(int axis, String s)
	{
		setTextString(new IdentObj(axis), s);
	}

	public boolean getTextWrap(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.TextWrap)).booleanValue();
	}

	public boolean getTextWrap(int axis)
	{
		return getTextWrap(new IdentObj(axis));
	}

	public void setTextWrap(IdentObj id, boolean wrap
)
	{
		putToLook(id, Attr.TextWrap, new Boolean(wrap));
	}

	public void setTextWrap(int axis, boolean wrap
)
	{
		setTextWrap(new IdentObj(axis), wrap);
	}

	public boolean getForecast()
	{
		// Reads only the flag stored under ID_GLOBAL. Per-series and per-object flags live under
		// their own keys and are read by the overloads below.
		return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.Forecast)).booleanValue();
	}

	public boolean getForecast(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.Forecast)).booleanValue();
	}

	public boolean getForecast(int series)
	{
		return getForecast(new IdentObj(-3, series, -3));
	}

	public boolean getForecast(int series, int group)
	{
		return getForecast(new IdentObj(-3, series, group));
	}

	public void setForecast(boolean newVal)
	{
		// Writes the global flag only; series entries written by setForecast(int, boolean) keep
		// their values.
		putToLook(Identity.ID_GLOBAL, Attr.Forecast, new Boolean(newVal));
	}

	public void setForecast(IdentObj id, boolean newVal)
	{
		putToLook(id, Attr.Forecast, new Boolean(newVal));
	}

	public void setForecast(int series, boolean newval)
	{
		// Series-level key with -3 in the group slot, matching getForecast(int series).
		setForecast(new IdentObj(-3, series, -3), newval);
	}
}
