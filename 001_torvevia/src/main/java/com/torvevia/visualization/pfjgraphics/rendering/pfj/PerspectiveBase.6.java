package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IChartSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Color;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.Format;

/**
 * A Panel that exposes chart settings as typed getters and setters over one look store, keyed by
 * an identity and an Attr. Chart-wide settings use Identity.ID_GLOBAL. Each getter casts and
 * unboxes what getFromLook returns, so the stored type must match, or a null result throws
 * NullPointerException on unboxing.
 */
public class PerspectiveBase extends Panel implements IChartSettings {
    /**
     * The category index goes into the second IdentObj slot and the series index into the third.
     * The first slot is always -3 here.
     */
    public void setForecast(int serverCatIndex, int serverSerIndex, boolean enabled) {
        setForecast(new IdentObj(-3, serverCatIndex, serverSerIndex), enabled);
    }

    public Color getTextureBGColor(IdentObj id) {
        return (Color)getFromLook(id, Attr.TextureBGColor);
    }

    /**
     * Series-only overloads put the series index in the second slot and -3 in both others.
     */
    public Color getTextureBGColor(int serverSerIndex) {
        return getTextureBGColor(new IdentObj(-3, serverSerIndex, -3));
    }

    /**
     * Same slot order as setForecast: category second, series third.
     */
    public Color getTextureBGColor(int serverCatIndex, int serverSerIndex) {
        return getTextureBGColor(new IdentObj(-3, serverCatIndex, serverSerIndex));
    }

    public void setTextureBGColor(IdentObj id, Color color) {
        putToLook(id, Attr.TextureBGColor, color);
    }

    public void setTextureBGColor(int serverSerIndex, Color color) {
        setTextureBGColor(new IdentObj(-3, serverSerIndex, -3), color);
    }

    public void setTextureBGColor(int serverCatIndex, int serverSerIndex, Color color) {
        setTextureBGColor(new IdentObj(-3, serverCatIndex, serverSerIndex), color);
    }

    public int getSeriesType(IdentObj id) {
        return ((Integer)getFromLook(id, Attr.SeriesType)).intValue();
    }

    public int getSeriesType(int serverSerIndex) {
        return getSeriesType(new IdentObj(-3, serverSerIndex, -3));
    }

    public void setSeriesType(IdentObj id, int seriesType) {
        putToLook(id, Attr.SeriesType, new Integer(seriesType));
    }

    public void setSeriesType(int serverSerIndex, int seriesType) {
        setSeriesType(new IdentObj(-3, serverSerIndex, -3), seriesType);
    }

    /**
     * Setters like the one below box into the same wrapper type this getter casts to. Changing one
     * side alone breaks the cast.
     */
    public int getDataLineThickness() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.DataLineThickness)).intValue();
    }

    public void setDataLineThickness(int dataLineThickness) {
        putToLook(Identity.ID_GLOBAL, Attr.DataLineThickness, new Integer(dataLineThickness));
    }

    public boolean getLegendReverse() {
        return ((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.LegendReverse)).booleanValue();
    }

    public void setLegendReverse(boolean reverse) {
        putToLook(Identity.ID_GLOBAL, Attr.LegendReverse, new Boolean(reverse));
    }

    public String getY2TitleString() {
        return getTextString(new IdentObj(7));
    }

    public void setY2TitleString(String text) {
        setTextString(new IdentObj(7), text);

        // The && tests cascade before reading the length. A null text throws NullPointerException
        // only when cascade is on. Empty text never turns the Y2 title display on, and no text
        // ever turns it off.
        if ((getCascade() == true) && (text.length() > 0)) {
            setY2TitleDisplay(true);
        }
    }

    public boolean getDisplayBarAsPictograph() {
        return ((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.DisplayBarAsPictograph)).booleanValue();
    }

    public void setDisplayBarAsPictograph(boolean isPictograph) {
        putToLook(Identity.ID_GLOBAL, Attr.DisplayBarAsPictograph, new Boolean(isPictograph));
    }

    public String getDataTextTemplateHiLo() {
        return (String)getFromLook(Identity.ID_GLOBAL, Attr.DataTextTemplateHiLo);
    }

    public void setDataTextTemplateHiLo(String templateString) {
        putToLook(Identity.ID_GLOBAL, Attr.DataTextTemplateHiLo, templateString);
    }

    public String getDataTextTemplate() {
        return (String)getFromLook(Identity.DataText, Attr.DataTextTemplate);
    }

    public String getDataTextTemplate(int serverSerIndex) {
        return (String)getFromLook(getDataText(serverSerIndex), Attr.DataTextTemplate);
    }

    /**
     * These overloads take the series index before the category index, the reverse of the texture
     * and forecast overloads. The identity comes from getDataText, not from a new IdentObj.
     */
    public String getDataTextTemplate(int serverSerIndex, int serverCatIndex) {
        return (String)getFromLook(getDataText(serverSerIndex, serverCatIndex), Attr.DataTextTemplate);
    }

    public void setDataTextTemplate(String templateString) {
        putToLook(Identity.DataText, Attr.DataTextTemplate, templateString);
    }

    public void setDataTextTemplate(String templateString, int serverSerIndex) {
        putToLook(getDataText(serverSerIndex), Attr.DataTextTemplate, templateString);
    }

    /**
     * Parameter order is template, series, category; it is passed to getDataText as series,
     * category.
     */
    public void setDataTextTemplate(String templateString, int serverSerIndex, int serverCatIndex) {
        putToLook(getDataText(serverSerIndex, serverCatIndex), Attr.DataTextTemplate, templateString);
    }

    public Format getTextFormat(IdentObj id) {
        return (Format)getFromLook(id, Attr.TextFormat);
    }

    public Format getTextFormat(int IdentStringToken) {
        return getTextFormat(new IdentObj(IdentStringToken));
    }

    public void setTextFormat(IdentObj id, Format format) {
        putToLook(id, Attr.TextFormat, format);
    }

    public void setTextFormat(int IdentStringToken, Format format) {
        setTextFormat(new IdentObj(IdentStringToken), format);
    }
    /**
     * The boolean is boxed on the way in. Only the Pie, X1, Y1, Y2 and Z1 data text format setters
     * below write this flag.
     */
    public void setTextFormatAlwaysLocalized(IdentObj id, boolean shouldForce) {
        putToLook(id, Attr.TextFormatAlwaysLocalized, shouldForce);
    }

    public Format getDataTextFormat(IdentObj id) {
        return (Format)getFromLook(id, Attr.DataTextFormat);
    }

    public Format getDataTextFormat(int IdentStringToken) {
        return getDataTextFormat(new IdentObj(IdentStringToken));
    }

    public void setDataTextFormat(IdentObj id, Format format) {
        putToLook(id, Attr.DataTextFormat, format);
    }

    public void setDataTextFormat(int IdentStringToken, Format format) {
        setDataTextFormat(new IdentObj(IdentStringToken), format);
    }

    public void setDataTextFormatAlwaysLocalized(IdentObj id, boolean shouldAlwaysLocalized) {
        putToLook(id, Attr.DataTextFormatAlwaysLocalized, shouldAlwaysLocalized);
    }

    public int getTextureDisplayMode() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.TextureDisplayMode)).intValue();
    }

    public void setTextureDisplayMode(int mode) {
        putToLook(Identity.ID_GLOBAL, Attr.TextureDisplayMode, new Integer(mode));
    }

    public double getCubeLightSourceX() {
        return ((Double)getFromLook(Identity.ID_GLOBAL, Attr.CubeLightSourceX)).doubleValue();
    }

    public void setCubeLightSourceX(double lightSourceX) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeLightSourceX, new Double(lightSourceX));
    }

    public double getCubeLightSourceY() {
        return ((Double)getFromLook(Identity.ID_GLOBAL, Attr.CubeLightSourceY)).doubleValue();
    }

    public void setCubeLightSourceY(double lightSourceY) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeLightSourceY, new Double(lightSourceY));
    }

    public Format getPieSliceValueLabelTextFormat() {
        return (getTextFormat(Identity.PieSliceValueLabel));
    }

    /**
     * Both the localized flag and the format are written on the same id, flag first. The getter
     * reads only the format.
     */
    public void setPieSliceValueLabelTextFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.PieSliceValueLabel;
        setTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setTextFormat(id, format);
    }

    public Format getPieRingTotalTextFormat() {
        return (getTextFormat(Identity.PieRingLabel));
    }

    public void setPieRingTotalTextFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.PieRingLabel;
        setTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setTextFormat(id, format);
    }

    public boolean getPieRingTotalIsPercent() {
        return ((Boolean) getFromLook(Identity.PieRingLabel, Attr.IsPercentFormat)).booleanValue();
    }

    public void setPieRingTotalIsPercent(boolean isPercent) {
        putToLook(Identity.PieRingLabel, Attr.IsPercentFormat, new Boolean(isPercent));
    }

    public Format getX1LabelFormat() {
        return getTextFormat(Identity.X1Label);
    }

    public void setX1LabelFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.X1Label;
        setTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setTextFormat(id, format);
    }

    public Format getX1DataTextFormat() {
        return getDataTextFormat(Identity.X1Axis);
    }

    public void setX1DataTextFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.X1Axis;
        setDataTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setDataTextFormat(id, format);
    }

    public int getQuadrantLineCountX() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.QuadrantLineCountX)).intValue();
    }

    public void setQuadrantLineCountX(int lineCount) {
        putToLook(Identity.ID_GLOBAL, Attr.QuadrantLineCountX, new Integer(lineCount));
    }

    public int getO1LabelRotate() {
        return getTextRotation(Identity.O1Label);
    }

    public void setO1LabelRotate(int rotation) {
        setTextRotation(Identity.O1Label, rotation);
    }

    public int getO2LabelRotate() {
        return getTextRotation(Identity.O2Label);
    }

    public void setO2LabelRotate(int rotation) {
        setTextRotation(Identity.O2Label, rotation);
    }

    public int getY1LabelRotate() {
        return getTextRotation(new IdentObj(528));
    }

    public void setY1LabelRotate(int rotation) {
        setTextRotation(new IdentObj(528), rotation);
    }

    public int getY2LabelRotate() {
        return getTextRotation(new IdentObj(532));
    }

    public void setY2LabelRotate(int rotation) {
        setTextRotation(new IdentObj(532), rotation);
    }

    public int getX1LabelRotate() {
        return getTextRotation(new IdentObj(524));
    }

    public void setX1LabelRotate(int rotation) {
        setTextRotation(new IdentObj(524), rotation);
    }

    public double getCubeLightSourceZ() {
        return ((Double)getFromLook(Identity.ID_GLOBAL, Attr.CubeLightSourceZ)).doubleValue();
    }

    public void setCubeLightSourceZ(double lightSourceZ) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeLightSourceZ, new Double(lightSourceZ));
    }

    public Format getY1LabelFormat() {
        return getTextFormat(Identity.Y1Label);
    }

    public void setY1LabelFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.Y1Label;
        setTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setTextFormat(id, format);
    }

    public Format getY1DataTextFormat() {
        return getDataTextFormat(Identity.Y1Axis);
    }

    public void setY1DataTextFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.Y1Axis;
        setDataTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setDataTextFormat(id, format);
    }

    public Format getY2LabelFormat() {
        return getTextFormat(Identity.Y2Label);
    }

    public void setY2LabelFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.Y2Label;
        setTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setTextFormat(id, format);
    }

    public Format getY2DataTextFormat() {
        return getDataTextFormat(Identity.Y2Axis);
    }

    public void setY2DataTextFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.Y2Axis;
        setDataTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setDataTextFormat(id, format);
    }

    public Format getZ1LabelFormat() {
        return getTextFormat(new IdentObj(568));
    }

    /**
     * Unlike the other label format setters, this one takes no localized flag and writes none.
     */
    public void setZ1LabelFormat(Format format) {
        setTextFormat(new IdentObj(568), format);
    }

    public Format getZ1DataTextFormat() {
        return getDataTextFormat(new IdentObj(2006));
    }

    public void setZ1DataTextFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = new IdentObj(2006);
        setDataTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setDataTextFormat(id, format);
    }

    public int getTextAutofitMin() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.TextAutofitMin)).intValue();
    }

    public void setTextAutofitMin(int pointSize) {
        putToLook(Identity.ID_GLOBAL, Attr.TextAutofitMin, new Integer(pointSize));
    }

    public int getTextAutofitMax() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.TextAutofitMax)).intValue();
    }

    public void setTextAutofitMax(int pointSize) {
        putToLook(Identity.ID_GLOBAL, Attr.TextAutofitMax, new Integer(pointSize));
    }

    public int getQuadrantLineCountY() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.QuadrantLineCountY)).intValue();
    }

    public void setQuadrantLineCountY(int lineCount) {
        putToLook(Identity.ID_GLOBAL, Attr.QuadrantLineCountY, new Integer(lineCount));
    }

    public boolean getIgnoreSeries(IdentObj id) {
        return (((Boolean)getFromLook(id, Attr.IgnoreSeries)).booleanValue());
    }

    public boolean getIgnoreSeries(int serverSerIndex) {
        return getIgnoreSeries(new IdentObj(-3, serverSerIndex, -3));
    }

    public void setIgnoreSeries(IdentObj id, boolean booleanIgnoreSeries) {
        putToLook(id, Attr.IgnoreSeries, new Boolean(booleanIgnoreSeries));
    }

    public void setIgnoreSeries(int serverSerIndex, boolean booleanIgnoreSeries) {
        setIgnoreSeries(new IdentObj(-3, serverSerIndex, -3), booleanIgnoreSeries);
    }

    /**
     * The int overloads look the identity up through getSeries, while the IdentObj overloads use
     * the given id directly. An int and an IdentObj call therefore reach the same entry only when
     * getSeries returns an equal identity.
     */
    public void setForceSeriesAbsolute(int serverSerIndex, boolean booleanForceSeriesAbsolute) {
        IdentObj id = getSeries(serverSerIndex);
        putToLook(id, Attr.ForceSeriesAbsolute, new Boolean(booleanForceSeriesAbsolute));
    }

    public boolean getForceSeriesAbsolute(int serverSerIndex) {
        IdentObj id = getSeries(serverSerIndex);
        return (((Boolean)getFromLook(id, Attr.ForceSeriesAbsolute)).booleanValue());
    }

    public void setForceSeriesAbsolute(IdentObj id, boolean booleanForceSeriesAbsolute) {
        putToLook(id, Attr.ForceSeriesAbsolute, new Boolean(booleanForceSeriesAbsolute));
    }

    public boolean getForceSeriesAbsolute(IdentObj id) {
        return (((Boolean)getFromLook(id, Attr.ForceSeriesAbsolute)).booleanValue());
    }

    public int getO1LabelMargin() {
        return (getLabelMargin(Identity.O1Label));
    }

    public void setO1LabelMargin(int labelMargin) {
        setLabelMargin(Identity.O1Label, labelMargin);
    }

    public int getLabelMargin(IdentObj id) {
        return (((Integer)getFromLook(id, Attr.LabelMargin)).intValue());
    }

    public int getLabelMargin(int IdentStringToken) {
        return (getLabelMargin(new IdentObj(IdentStringToken)));
    }

    public void setLabelMargin(IdentObj id, int labelMargin) {
        putToLook(id, Attr.LabelMargin, new Integer(labelMargin));
    }

    public void setLabelMargin(int IdentStringToken, int labelMargin) {
        setLabelMargin(new IdentObj(IdentStringToken), labelMargin);
    }

    public boolean getBiDirectional() {
        return (((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.BiDirectional)).booleanValue());
    }

    public void setBiDirectional(boolean useBiDirectional) {
        putToLook(Identity.ID_GLOBAL, Attr.BiDirectional, new Boolean(useBiDirectional));
    }

    public int getAxisTextAutofitMin() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.AxisTextAutofitMin)).intValue();
    }

    public void setAxisTextAutofitMin(int pointSize) {
        putToLook(Identity.ID_GLOBAL, Attr.AxisTextAutofitMin, new Integer(pointSize));
    }

    public int getAxisTextAutofitMode() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.AxisTextAutofitMode)).intValue();
    }

    public void setAxisTextAutofitMode(int autofitMode) {
        putToLook(Identity.ID_GLOBAL, Attr.AxisTextAutofitMode, new Integer(autofitMode));
    }

    public String getDataTextTemplateScatter() {
        return (String)getFromLook(Identity.ID_GLOBAL, Attr.DataTextTemplateScatter);
    }

    public void setDataTextTemplateScatter(String templateString) {
        putToLook(Identity.ID_GLOBAL, Attr.DataTextTemplateScatter, templateString);
    }

    public String getDataTextTemplateBubble() {
        return (String)getFromLook(Identity.ID_GLOBAL, Attr.DataTextTemplateBubble);
    }

    public void setDataTextTemplateBubble(String templateString) {
        putToLook(Identity.ID_GLOBAL, Attr.DataTextTemplateBubble, templateString);
    }

    /**
     * Returns pixels, not points, through pointsToPixels. Use getFontSizeInPoints for the stored
     * value.
     */
    public float getFontSize(IdentObj id) {
        return pointsToPixels(getFontSizeInPoints(id));
    }

    public float getFontSizeInPoints(IdentObj id) {
        return ((Float)getFromLook(id, Attr.FontSizeInPoints)).floatValue();
    }

    /**
     * Both overloads store a Float, which getFontSizeInPoints casts back. Storing any other type
     * under FontSizeInPoints would make that getter throw ClassCastException.
     */
    public void setFontSizeInPoints(IdentObj id, int point) {
        // when applying point size, tilt autofit off
        if (getCascade()) {
            // Autofit is switched off only while cascade is on. With cascade off, any autofit
            // setting on the id stays as it was.
            setAutofit(id, false);
        }

        // The int is widened to float before boxing, so 12 is stored as 12.0f.
        putToLook(id, Attr.FontSizeInPoints, new Float((float)point));
    }

    /**
     * Same rule as the int overload: autofit is cleared first when cascade is on, then the Float
     * is stored.
     */
    public void setFontSizeInPoints(IdentObj id, float point) {
        // when applying point size, tilt autofit off
        if (getCascade()) {
            setAutofit(id, false);
        }

        putToLook(id, Attr.FontSizeInPoints, new Float(point));
    }


    // converts a point size to rounded pixels
    private float pointsToPixels(float point) {
        // Scale from points to pixels. When a document height is known it wins over the screen
        // resolution; only a zero or negative document height falls through to the screen. For
        // example, a 600 pixel high panel showing a document of 8640 twips (6 inches) gets 600 *
        // 1440 / 8640 = 100 pixels per inch, so 12 points become 12 * 100 / 72 = 16.67.
        if (getDocumentHeightInTwips() > 0) {
            // scale by the component height against the document height
            // 1440 twips equals 1 inch, 72 points equal 1 inch
            double pixel = (double)point * (this.getHeight() * 1440 / getDocumentHeightInTwips()) / 72.0 + 0.5;
            // Adding 0.5 and then flooring rounds half up, so 16.67 + 0.5 = 17.17 gives 17 pixels.
            // The result is always a whole number in this branch.
            return (float) Math.floor(pixel);
        } else {
            // scale by the screen resolution when a display is available
            if (! isHeadless()) {
                // With a 96 dpi screen, 12 points become 12 * 96 / 72 + 0.5 = 16.5, which floors
                // to 16 pixels.
                double pixel =
                    (double)point * Toolkit.getDefaultToolkit().getScreenResolution() / 72.0 + 0.5;
                // The headless branch below returns the point size unchanged and unrounded, so
                // callers of getFontSize get points there, not pixels.
                return (float) Math.floor(pixel);
            } else {
                // no display: the size stays in points
                return point;
            }
        }
    }

    public int getLegendMarkersPerRow() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.LegendMarkersPerRow)).intValue();
    }

    public void setLegendMarkersPerRow(int markersPerRow) {
        putToLook(Identity.ID_GLOBAL, Attr.LegendMarkersPerRow, new Integer(markersPerRow));
    }

    public int getLegendOrient() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.LegendOrient)).intValue();
    }

    public void setLegendOrient(int orient) {
        putToLook(Identity.ID_GLOBAL, Attr.LegendOrient, new Integer(orient));
    }

    public int getTextDirection() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.TextDirection)).intValue();
    }

    public void setTextDirection(int direction) {
        putToLook(Identity.ID_GLOBAL, Attr.TextDirection, new Integer(direction));
    }

    public double getLogScaleBase(IdentObj id) {
        return ((Double)getFromLook(id, Attr.LogScaleBase)).doubleValue();
    }

    public double getLogScaleBase(int IdentStringToken) {
        return getLogScaleBase(new IdentObj(IdentStringToken));
    }

    public void setLogScaleBase(IdentObj id, double logScaleBase) {
        putToLook(id, Attr.LogScaleBase, new Double(logScaleBase));
    }

    public void setLogScaleBase(int IdentStringToken, double logScaleBase) {
        setLogScaleBase(new IdentObj(IdentStringToken), logScaleBase);
    }

    /**
     * Cascade gates side effects in other setters. setY2TitleString may switch the Y2 title
     * display on, and setFontSizeInPoints switches autofit off.
     */
    public boolean getCascade() {
        return (((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.Cascade)).booleanValue());
    }

    public void setCascade(boolean shouldCascade) {
        putToLook(Identity.ID_GLOBAL, Attr.Cascade, new Boolean(shouldCascade));
    }

    public int getTextureFlipMode() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.TextureFlipMode)).intValue();
    }

    public void setTextureFlipMode(int flipMode) {
        putToLook(Identity.ID_GLOBAL, Attr.TextureFlipMode, new Integer(flipMode));
    }

    public boolean getExtendToFrameEdge() {
        return (((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.ExtendToFrameEdge)).booleanValue());
    }

    public void setExtendToFrameEdge(boolean on) {
        putToLook(Identity.ID_GLOBAL, Attr.ExtendToFrameEdge, new Boolean(on));
    }

    /**
     * Start, end and current dates are all stored as Double. getStartDate and getEndDate cast to
     * Double whichever setter overload was used.
     */
    public double getStartDate() {
        return ((Double)getFromLook(Identity.ID_GLOBAL, Attr.StartDate)).doubleValue();
    }

    public void setStartDate(double val) {
        putToLook(Identity.ID_GLOBAL, Attr.StartDate, new Double(val));
    }

    /**
     * The long is converted to double before boxing. Values beyond 2^53 in magnitude lose
     * precision.
     */
    public void setStartDate(long val) {
        putToLook(Identity.ID_GLOBAL, Attr.StartDate, new Double(val));
    }

    public double getEndDate() {
        return ((Double)getFromLook(Identity.ID_GLOBAL, Attr.EndDate)).doubleValue();
    }

    public void setEndDate(double val) {
        putToLook(Identity.ID_GLOBAL, Attr.EndDate, new Double(val));
    }

    public void setEndDate(long val) {
        putToLook(Identity.ID_GLOBAL, Attr.EndDate, new Double(val));
    }

    public double getCurrentDate() {
        return ((Double)getFromLook(Identity.ID_GLOBAL, Attr.CurrentDate)).doubleValue();
    }

    public void setCurrentDate(double val) {
        putToLook(Identity.ID_GLOBAL, Attr.CurrentDate, new Double(val));
    }

    public int getTaskHeight() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.TaskHeight)).intValue();
    }

    public void setTaskHeight(int taskHeight) {
        putToLook(Identity.ID_GLOBAL, Attr.TaskHeight, new Integer(taskHeight));
    }

    public int getDateScale() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.DateScale)).intValue();
    }

    public void setDateScale(int interval) {
        putToLook(Identity.ID_GLOBAL, Attr.DateScale, new Integer(interval));
    }

    public boolean getPlace() {
        return (((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.Place)).booleanValue());
    }

    public void setPlace(boolean booleanPlace) {
        putToLook(Identity.ID_GLOBAL, Attr.Place, new Boolean(booleanPlace));
    }

    /**
     * The Rectangle is returned as stored, with no unboxing, so an unset entry yields whatever
     * getFromLook returns rather than throwing here.
     */
    public Rectangle getPlaceRect(IdentObj id) {
        return ((Rectangle)getFromLook(id, Attr.PlaceRect));
    }
}
