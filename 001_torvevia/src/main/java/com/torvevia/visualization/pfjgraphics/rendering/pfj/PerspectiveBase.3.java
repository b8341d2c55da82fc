package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IChartSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

/**
 * Chart settings exposed as typed getters and setters over one property store. Each value is put
 * into and read from the look under an identity and an Attr key. Global settings use
 * Identity.ID_GLOBAL, and per-object settings take an IdentObj built from an int id. Getters cast
 * the stored object to the type their setter stores (Integer, Boolean or Double), so a value of
 * another type under the same key fails with ClassCastException. Several setters also cascade into
 * a related display or auto flag when getCascade() is true.
 */
public class PerspectiveBase extends java.awt.Panel implements IChartSettings {
    
	/**
	 * Global int settings follow one pattern: the setter boxes into Integer and the getter casts
	 * back. Changing the stored type on one side breaks the other.
	 */
	public void setPieDepth(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieDepth, new Integer(value));
    }
    
    public int getPieLabelDisplay() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieLabelDisplay)).intValue();
    }
    public void setPieLabelDisplay(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieLabelDisplay, new Integer(value));
    }
    
    public int getPieRingSize() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieRingSize)).intValue();
    }
    public void setPieRingSize(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieRingSize, new Integer(value));
    }
    
    /**
     * The ring total display is a display flag on identity 541, not an Attr on the global
     * identity.
     */
    public boolean getPieRingTotalDisplay() {
        return getDisplay(new IdentObj(541));
    }
    public void setPieRingTotalDisplay(boolean value) {
        setDisplay(new IdentObj(541), value);
    }
    
    public int getPieRotate() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieRotate)).intValue();
    }
    public void setPieRotate(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieRotate, new Integer(value));
    }
    /**
     * Alias for the pie rotation: the start angle and PieRotate are one stored value, so setting
     * either changes both.
     */
    public int getCircularChartStartAngle() {
        return getPieRotate();
    }
    public void setCircularChartStartAngle(int value) {
        setPieRotate(value);
    }
    
    public int getPiesPerRow() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PiesPerRow)).intValue();
    }
    public void setPiesPerRow(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PiesPerRow, new Integer(value));
    }
    
    public int getPieTilt() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieTilt)).intValue();
    }
    public void setPieTilt(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieTilt, new Integer(value));
    }
    /**
     * The setter always stores a Boolean, which keeps this getter's cast valid.
     */
    public boolean getReshapeEnable() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ReshapeEnable)).booleanValue();
    }
    public void setReshapeEnable(boolean value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ReshapeEnable, new Boolean(value));
    }
    
    public boolean getResizeBarMode() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ResizeBarMode)).booleanValue();
    }
    public void setResizeBarMode(boolean value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ResizeBarMode, new Boolean(value));
    }
    
    /**
     * Per-object grid count, keyed by the given identity rather than the global one.
     */
    public int getGridCount(IdentObj id) {
        return ((Integer) getFromLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.GridCount)).intValue();
    }
    /**
     * Convenience overload that wraps the raw id in a new IdentObj on every call.
     */
    public int getGridCount(int id) {
        return getGridCount(new IdentObj(id));
    }
    public void setGridCount(IdentObj id, int value) {
        putToLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.GridCount, new Integer(value));
    }
    public void setGridCount(int id, int value) {
        setGridCount(new IdentObj(id), value);
    }
    
    /**
     * Stored as a Double, so this cast holds only while every writer of Stock52WeekHighValue
     * stores a Double.
     */
    public double getStock52WeekHighValue() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.Stock52WeekHighValue)).doubleValue();
    }
    public void setStock52WeekHighValue(double value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.Stock52WeekHighValue, new Double(value));
        // With cascade on, storing a 52-week high value also turns its display flag (identity 548)
        // on. Setting a value never turns that display off.
        if (getCascade()) {
            setStock52WeekHighDisplay(true);
        }
    }
    
    public boolean getReverseGroups() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ReverseGroups)).booleanValue();
    }
    public void setReverseGroups(boolean value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ReverseGroups, new Boolean(value));
    }
    
    public boolean getReverseSeries() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ReverseSeries)).booleanValue();
    }
    public void setReverseSeries(boolean value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ReverseSeries, new Boolean(value));
    }
    
    public int getRiser3DThicknessY() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.Riser3DThicknessY)).intValue();
    }
    public void setRiser3DThicknessY(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.Riser3DThicknessY, new Integer(value));
    }
    
    public int getRiserBarGroupSpacing() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.RiserBarGroupSpacing)).intValue();
    }
    public void setRiserBarGroupSpacing(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.RiserBarGroupSpacing, new Integer(value));
    }
    
    public int getRiserWidth() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.RiserWidth)).intValue();
    }
    public void setRiserWidth(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.RiserWidth, new Integer(value));
    }
    
    public boolean getScaleFromZero() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ScaleFromZero)).booleanValue();
    }
    public void setScaleFromZero(boolean value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ScaleFromZero, new Boolean(value));
    }
    
    public int getSelectionEnable() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SelectionEnable)).intValue();
    }
    public void setSelectionEnable(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SelectionEnable, new Integer(value));
    }
    
    public boolean getSelectionEnableMove() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SelectionEnableMove)).booleanValue();
    }
    public void setSelectionEnableMove(boolean value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SelectionEnableMove, new Boolean(value));
    }
    
    public int getShadowXOffsetDefault() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ShadowXOffsetDefault)).intValue();
    }
    public void setShadowXOffsetDefault(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ShadowXOffsetDefault, new Integer(value));
    }
    
    public int getShadowYOffsetDefault() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ShadowYOffsetDefault)).intValue();
    }
    public void setShadowYOffsetDefault(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ShadowYOffsetDefault, new Integer(value));
    }
    /**
     * The 52-week high, 52-week low and moving-average display flags use identities 548, 549 and
     * 553. Only the high flag is also driven by a value setter's cascade.
     */
    public boolean getStock52WeekHighDisplay() {
        return getDisplay(new IdentObj(548));
    }
    public void setStock52WeekHighDisplay(boolean value) {
        setDisplay(new IdentObj(548), value);
    }
    
    public boolean getStock52WeekLowDisplay() {
        return getDisplay(new IdentObj(549));
    }
    public void setStock52WeekLowDisplay(boolean value) {
        setDisplay(new IdentObj(549), value);
    }
    public boolean getStockMovingAverageDisplay() {
        return getDisplay(new IdentObj(553));
    }
    public void setStockMovingAverageDisplay(boolean value) {
        setDisplay(new IdentObj(553), value);
    }
    
    public int getStockRiserWidthVC() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.StockRiserWidthVC)).intValue();
    }
    public void setStockRiserWidthVC(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.StockRiserWidthVC, new Integer(value));
    }
    
    public int getStockTickWidthVC() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.StockTickWidthVC)).intValue();
    }
    public void setStockTickWidthVC(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.StockTickWidthVC, new Integer(value));
    }
    public int getStockTickHeightVC() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.StockTickHeightVC)).intValue();
    }
    public void setStockTickHeightVC(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.StockTickHeightVC, new Integer(value));
    }
    
    /**
     * Subtitle autofit, display and text all key on identity 4; the title uses 5 the same way.
     */
    public boolean getSubtitleAutofit() {
        return getAutofit(new IdentObj(4));
    }
    public void setSubtitleAutofit(boolean value) {
        setAutofit(new IdentObj(4), value);
    }
    public boolean getSubtitleDisplay() {
        return getDisplay(new IdentObj(4));
    }
    public void setSubtitleDisplay(boolean value) {
        setDisplay(new IdentObj(4), value);
    }
    public String getSubtitleString() {
        return getTextString(new IdentObj(4));
    }
    public void setSubtitleString(String value) {
        setTextString(new IdentObj(4), value);
        // The text is stored before this check, and length() is read only when cascade is on. A
        // null value therefore reaches setTextString either way, but throws NullPointerException
        // here only with cascade on. An empty string leaves the display flag as it was; it never
        // switches the subtitle off.
        if (getCascade() && value.length() > 0) {
            setSubtitleDisplay(true);
        }
    }
    public boolean getTitleAutofit() {
        return getAutofit(new IdentObj(5));
    }
    public void setTitleAutofit(boolean value) {
        setAutofit(new IdentObj(5), value);
    }
    public boolean getTitleDisplay() {
        return getDisplay(new IdentObj(5));
    }
    public void setTitleDisplay(boolean value) {
        setDisplay(new IdentObj(5), value);
    }
    public String getTitleString() {
        return getTextString(new IdentObj(5));
    }
    public void setTitleString(String value) {
        setTextString(new IdentObj(5), value);
        // Same rule as the subtitle: with cascade on, a non-empty title turns the title display on
        // and an empty one leaves it unchanged. A null one throws here only when cascade is on.
        if (getCascade() && value.length() > 0) {
            setTitleDisplay(true);
        }
    }
    
    public int getViewing3DAnglePreset() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.Viewing3DAnglePreset)).intValue();
    }
    public void setViewing3DAnglePreset(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.Viewing3DAnglePreset, new Integer(value));
        // The preset is stored before the sync, so sync3DPresetParameters runs with the new preset
        // already in the look. With cascade off, only the preset number is stored.
        if (getCascade()) {
            sync3DPresetParameters(value);
        }
    }
    
    /**
     * X1 axis settings (descending, side, off-scale, log scale, scale range) key on identity 2003,
     * while the X1 label settings key on 524. Keep each setter on the same id as its getter.
     */
    public boolean getX1AxisDescending() {
        return getAxisDescending(new IdentObj(2003));
    }
    public void setX1AxisDescending(boolean value) {
        setAxisDescending(new IdentObj(2003), value);
    }
    public int getX1AxisSide() {
        return getAxisSide(new IdentObj(2003));
    }
    public void setX1AxisSide(int value) {
        setAxisSide(new IdentObj(2003), value);
    }
    public boolean getX1OffScaleDisplay() {
        return getDisplayOffScale(new IdentObj(2003));
    }
    public void setX1OffScaleDisplay(boolean value) {
        setDisplayOffScale(new IdentObj(2003), value);
    }
    /**
     * Exclude-max, exclude-min, autofit, display and stagger all share identity 524, so they are
     * attributes of one label object.
     */
    public boolean getX1ExcludeMaxLabel() {
        return getExcludeMaxLabel(new IdentObj(524));
    }
    public void setX1ExcludeMaxLabel(boolean value) {
        setExcludeMaxLabel(new IdentObj(524), value);
    }
    public boolean getX1ExcludeMinLabel() {
        return getExcludeMinLabel(new IdentObj(524));
    }
    public void setX1ExcludeMinLabel(boolean value) {
        setExcludeMinLabel(new IdentObj(524), value);
    }
    public boolean getX1LabelAutofit() {
        return getAutofit(new IdentObj(524));
    }
    public void setX1LabelAutofit(boolean value) {
        setAutofit(new IdentObj(524), value);
    }
    /**
     * The Y2 title display sits among the X1 settings but keys on identity 7 of its own.
     */
    public boolean getY2TitleDisplay() {
        return getDisplay(new IdentObj(7));
    }
    public void setY2TitleDisplay(boolean value) {
        setDisplay(new IdentObj(7), value);
    }
    public boolean getX1LabelDisplay() {
        return getDisplay(new IdentObj(524));
    }
    public void setX1LabelDisplay(boolean value) {
        setDisplay(new IdentObj(524), value);
    }
    public boolean getX1LabelStagger() {
        return getLabelStagger(new IdentObj(524));
    }
    public void setX1LabelStagger(boolean value) {
        setLabelStagger(new IdentObj(524), value);
    }
    public boolean getX1LogScale() {
        return getLogScale(new IdentObj(2003));
    }
    public void setX1LogScale(boolean value) {
        setLogScale(new IdentObj(2003), value);
    }
    /**
     * Major grid settings key on 525 and minor grid settings on 526.
     */
    public boolean getX1MajorGridDisplay() {
        return getDisplay(new IdentObj(525));
    }
    public void setX1MajorGridDisplay(boolean value) {
        setDisplay(new IdentObj(525), value);
    }
    public double getX1MajorGridStep() {
        return getGridStep(new IdentObj(525));
    }
    public void setX1MajorGridStep(double value) {
        setGridStep(new IdentObj(525), value);
        // With cascade on, an explicit major step also clears the major auto-step flag. The minor
        // step setter has no such cascade, so its auto flag must be cleared separately.
        if (getCascade()) {
            setX1MajorGridStepAuto(false);
        }
    }
    public boolean getX1MajorGridStepAuto() {
        return getGridStepAuto(new IdentObj(525));
    }
    public void setX1MajorGridStepAuto(boolean value) {
        setGridStepAuto(new IdentObj(525), value);
    }
    public int getX1MajorGridStyle() {
        return getGridStyle(new IdentObj(525));
    }
    public void setX1MajorGridStyle(int value) {
        setGridStyle(new IdentObj(525), value);
    }
    public boolean getX1MinorGridDisplay() {
        return getDisplay(new IdentObj(526));
    }
    public void setX1MinorGridDisplay(boolean value) {
        setDisplay(new IdentObj(526), value);
    }
    public double getX1MinorGridStep() {
        return getGridStep(new IdentObj(526));
    }
    public void setX1MinorGridStep(double value) {
        setGridStep(new IdentObj(526), value);
    }
    public boolean getX1MinorGridStepAuto() {
        return getGridStepAuto(new IdentObj(526));
    }
    public void setX1MinorGridStepAuto(boolean value) {
        setGridStepAuto(new IdentObj(526), value);
    }
    public int getX1MinorGridStyle() {
        return getGridStyle(new IdentObj(526));
    }
    public void setX1MinorGridStyle(int value) {
        setGridStyle(new IdentObj(526), value);
    }
    public boolean getX1MustIncludeZero() {
        // Zero cannot lie on a logarithmic scale, so with log scale on this reports false whatever
        // the stored flag says. The stored flag is left untouched and is reported again once log
        // scale is off. The setter below stores the value even while log scale is on.
        if (getX1LogScale()) {
            return false;
        } else {
            return getScaleMustIncludeZero(new IdentObj(2003));
        }
    }
    public void setX1MustIncludeZero(boolean value) {
        setScaleMustIncludeZero(new IdentObj(2003), value);
    }
    public double getX1ScaleMax() {
        return getScaleMax(new IdentObj(2003));
    }
    public void setX1ScaleMax(double value) {
        setScaleMax(new IdentObj(2003), value);
    }
    public boolean getX1ScaleMaxAuto() {
        return getScaleMaxAuto(new IdentObj(2003));
    }
    public void setX1ScaleMaxAuto(boolean value) {
        setScaleMaxAuto(new IdentObj(2003), value);
    }
    public double getX1ScaleMin() {
        return getScaleMin(new IdentObj(2003));
    }
    public void setX1ScaleMin(double value) {
        setScaleMin(new IdentObj(2003), value);
    }
    public boolean getX1ScaleMinAuto() {
        return getScaleMinAuto(new IdentObj(2003));
    }
    public void setX1ScaleMinAuto(boolean value) {
        setScaleMinAuto(new IdentObj(2003), value);
    }
    public boolean getX1TitleAutofit() {
        return getAutofit(new IdentObj(10));
    }
    public void setX1TitleAutofit(boolean value) {
        setAutofit(new IdentObj(10), value);
    }
    
    public boolean getX1TitleDisplay() {
        return getDisplay(new IdentObj(10));
    }
    public void setX1TitleDisplay(boolean value) {
        setDisplay(new IdentObj(10), value);
    }
    public String getX1TitleString() {
        return getTextString(new IdentObj(10));
    }
    public void setX1TitleString(String value) {
        setTextString(new IdentObj(10), value);
        // Same cascade rule as the chart title, applied to the X1 title display at identity 10.
        if (getCascade() && value.length() > 0) {
            setX1TitleDisplay(true);
        }
    }
    
    public boolean getX1ZeroLineDisplay() {
        return getDisplay(new IdentObj(535));
    }
    public void setX1ZeroLineDisplay(boolean value) {
        setDisplay(new IdentObj(535), value);
    }
    
    /**
     * Y1 axis settings key on 2004 and its label settings on 528, mirroring the X1 pair 2003 and
     * 524.
     */
    public boolean getY1AxisDescending() {
        return getAxisDescending(new IdentObj(2004));
    }
    public void setY1AxisDescending(boolean value) {
        setAxisDescending(new IdentObj(2004), value);
    }
    public int getY1AxisSide() {
        return getAxisSide(new IdentObj(2004));
    }
    public void setY1AxisSide(int value) {
        setAxisSide(new IdentObj(2004), value);
    }
    public boolean getY1OffScaleDisplay() {
        return getDisplayOffScale(new IdentObj(2004));
    }
    public void setY1OffScaleDisplay(boolean value) {
        setDisplayOffScale(new IdentObj(2004), value);
    }
    public boolean getY1ExcludeMaxLabel() {
        return getExcludeMaxLabel(new IdentObj(528));
    }
    public void setY1ExcludeMaxLabel(boolean value) {
        setExcludeMaxLabel(new IdentObj(528), value);
    }
    
    /**
     * The O1 label skip settings use the predefined Identity.O1Label rather than a numeric id.
     */
    public int getO1LabelAutoSkip() {
        return getAutoSkip(Identity.O1Label);
    }
    public void setO1LabelAutoSkip(int value) {
        setAutoSkip(Identity.O1Label, value);
    }
    
    public int getO1LabelSkipCount() {
        return getSkipCount(Identity.O1Label);
    }
    public void setO1LabelSkipCount(int value) {
        setSkipCount(Identity.O1Label, value);
    }
    public int getO1LabelSkipBegin() {
        return getSkipBegin(Identity.O1Label);
    }
    public void setO1LabelSkipBegin(int value) {
        setSkipBegin(Identity.O1Label, value);
    }
    public int getAutoSkip(IdentObj id) {
        return ((Integer) getFromLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.AutoSkip)).intValue();

    }
    public int getAutoSkip(int id) {
        return getAutoSkip(new IdentObj(id));
    }
    public void setAutoSkip(IdentObj id, int value) {
        // The int is autoboxed to Integer here, so the Integer cast in getAutoSkip still holds, as
        // with the setters that box explicitly.
        putToLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.AutoSkip, value);
    }
    public void setAutoSkip(int id, int value) {
        setAutoSkip(new IdentObj(id), value);
    }
    
    public int getSkipBegin(IdentObj id) {
        return ((Integer) getFromLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SkipBegin)).intValue();
    }
    public int getSkipBegin(int id) {
        return getSkipBegin(new IdentObj(id));
    }
    public void setSkipBegin(IdentObj id, int value) {
        putToLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SkipBegin, new Integer(value));
    }
    public void setSkipBegin(int id, int value) {
        setSkipBegin(new IdentObj(id), value);
    }
    
    public int getSkipCount(IdentObj id) {
        return ((Integer) getFromLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SkipCount)).intValue();
    }
    public int getSkipCount(int id) {
        return getSkipCount(new IdentObj(id));
    }
    public void setSkipCount(IdentObj id, int value) {
        putToLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SkipCount, new Integer(value));
    }
    public void setSkipCount(int id, int value) {
        setSkipCount(new IdentObj(id), value);
    }
    
    public boolean getExactColorByHeight() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ExactColorByHeight)).booleanValue();
    }
    public void setExactColorByHeight(boolean value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ExactColorByHeight, new Boolean(value));
    }
    
    public int getViewableSeries() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableSeries)).intValue();
    }
    public void setViewableSeries(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableSeries, new Integer(value));
    }
    
    public int getViewableGroups() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableGroups)).intValue();
    }
    public void setViewableGroups(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableGroups, new Integer(value));
    }
    
    /**
     * Stock charts keep their own viewable series and group counts, separate from ViewableSeries
     * and ViewableGroups.
     */
    public int getViewableSeriesStock() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableSeriesStock)).intValue();
    }
    public void setViewableSeriesStock(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableSeriesStock, new Integer(value));
    }
    
    public int getViewableGroupsStock() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableGroupsStock)).intValue();
    }
    public void setViewableGroupsStock(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableGroupsStock, new Integer(value));
    }
    
    /**
     * Scroll offsets are stored as plain global ints; nothing here checks them against the
     * viewable counts.
     */
    public int getScrollOffsetSeries() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ScrollOffsetSeries)).intValue();
    }
    public void setScrollOffsetSeries(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ScrollOffsetSeries, new Integer(value));
    }
    
    public int getScrollOffsetGroup() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ScrollOffsetGroup)).intValue();
    }
    public void setScrollOffsetGroup(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ScrollOffsetGroup, new Integer(value));
    }
}
