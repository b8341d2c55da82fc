package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IChartSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.KeyObject;
import java.awt.Panel;
import java.text.Format;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Accessors for cube, label, grid, title and marker settings stored in the look map.
 */
public class PerspectiveBase extends Panel implements IChartSettings {
    /**
     * Every setting lives in this one map, keyed by object identity plus attribute. Each getter
     * casts and unboxes the stored value. A value of another type than the getter expects fails
     * with ClassCastException. The HashMap is unsynchronized, so concurrent writers need outside
     * locking.
     */
    final Map<KeyObject, Object> m_look = new HashMap<KeyObject, Object>();

    public void setCubeSizeX(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeSizeX, Double.valueOf(d));
    }

    public double getCubeSizeY() {
        // The entry for CubeSizeY must hold a Double. Setters always box with Double.valueOf, so
        // values written through this class satisfy the cast.
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeSizeY)).doubleValue();
    }

    public void setCubeSizeY(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeSizeY, Double.valueOf(d));
    }

    public double getCubeSizeZ() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeSizeZ)).doubleValue();
    }

    public void setCubeSizeZ(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeSizeZ, Double.valueOf(d));
    }

    public double getCubeTranslationX() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeTranslationX)).doubleValue();
    }

    public void setCubeTranslationX(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeTranslationX, Double.valueOf(d));
    }

    public double getCubeTranslationY() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeTranslationY)).doubleValue();
    }

    public void setCubeTranslationY(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeTranslationY, Double.valueOf(d));
    }

    public double getCubeTranslationZ() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeTranslationZ)).doubleValue();
    }

    public void setCubeTranslationZ(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeTranslationZ, Double.valueOf(d));
    }

    public double getCubeViewerX() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeViewerX)).doubleValue();
    }

    public void setCubeViewerX(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeViewerX, Double.valueOf(d));
    }

    public double getCubeViewerY() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeViewerY)).doubleValue();
    }

    public void setCubeViewerY(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeViewerY, Double.valueOf(d));
    }

    public double getCubeViewerZ() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeViewerZ)).doubleValue();
    }

    public void setCubeViewerZ(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeViewerZ, Double.valueOf(d));
    }

    public boolean getCubeIsometricProjection() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.CubeIsometricProjection)).booleanValue();
    }

    public void setCubeIsometricProjection(boolean z) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeIsometricProjection, Boolean.valueOf(z));
    }

    public boolean getCubeSquareRisers() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.CubeSquareRisers)).booleanValue();
    }

    public void setCubeSquareRisers(boolean z) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeSquareRisers, Boolean.valueOf(z));
    }

    public int getColorMode() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.ColorMode)).intValue();
    }

    public void setColorMode(int i) {
        putToLook(Identity.ID_GLOBAL, Attr.ColorMode, Integer.valueOf(i));
    }

    public boolean getAutoshading() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.Autoshading)).booleanValue();
    }

    public void setAutoshading(boolean z) {
        putToLook(Identity.ID_GLOBAL, Attr.Autoshading, Boolean.valueOf(z));
    }

    public boolean getAutoshadingWalls() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.AutoshadingWalls)).booleanValue();
    }

    public void setAutoshadingWalls(boolean z) {
        putToLook(Identity.ID_GLOBAL, Attr.AutoshadingWalls, Boolean.valueOf(z));
    }

    public double getCubeWallThickX() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeWallThickX)).doubleValue();
    }

    public void setCubeWallThickX(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeWallThickX, Double.valueOf(d));
    }

    public double getCubeWallThickY() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeWallThickY)).doubleValue();
    }

    public void setCubeWallThickY(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeWallThickY, Double.valueOf(d));
    }

    public double getCubeWallThickZ() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeWallThickZ)).doubleValue();
    }

    public void setCubeWallThickZ(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeWallThickZ, Double.valueOf(d));
    }

    public double getCubeZoomFactor() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeZoomFactor)).doubleValue();
    }

    public void setCubeZoomFactor(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeZoomFactor, Double.valueOf(d));
    }

    public boolean getDataItemsAlongSeries() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.DataItemsAlongSeries)).booleanValue();
    }

    public void setDataItemsAlongSeries(boolean z) {
        putToLook(Identity.ID_GLOBAL, Attr.DataItemsAlongSeries, Boolean.valueOf(z));
    }

    public Format getTimeScaleDataTextFormat() {
        // Reads and writes the text format under object id 606. The getter and the setter below
        // must use the same id, or a stored format would never be read back.
        return getTextFormat(new IdentObj(606));
    }

    public void setTimeScaleDataTextFormat(Format format) {
        setTextFormat(new IdentObj(606), format);
    }

    public int getDataTextAngleDefault() {
        // The default is the value stored under ID_GLOBAL. Per-object angles go through
        // getDataTextAngle with another identity.
        return getDataTextAngle(Identity.ID_GLOBAL);
    }

    public void setDataTextAngleDefault(int i) {
        setDataTextAngle(Identity.ID_GLOBAL, i);
    }

    public boolean getDataTextDisplay() {
        // This reads the Display setting of Identity.DataText. The IdentObj overloads below use
        // Attr.DataTextDisplay, which is a separate map entry.
        return getDisplay(Identity.DataText);
    }

    public void setDataTextDisplay(boolean z) {
        setDisplay(Identity.DataText, z);
    }

    public void setDataTextDisplay(IdentObj identObj, boolean z) {
        putToLook(identObj, Attr.DataTextDisplay, Boolean.valueOf(z));
    }

    public boolean getDataTextDisplay(IdentObj identObj) {
        return ((Boolean) getFromLook(identObj, Attr.DataTextDisplay)).booleanValue();
    }

    public boolean getCustomDataText(IdentObj identObj) {
        return ((Boolean) getFromLook(identObj, Attr.CustomDataText)).booleanValue();
    }

    public void setCustomDataText(IdentObj identObj, boolean z) {
        putToLook(identObj, Attr.CustomDataText, Boolean.valueOf(z));
    }

    public int getDataTextRadiusDefault() {
        return getDataTextRadius(Identity.ID_GLOBAL);
    }

    public void setDataTextRadiusDefault(int i) {
        setDataTextRadius(Identity.ID_GLOBAL, i);
    }

    public int getDepthAngle() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.DepthAngle)).intValue();
    }

    public void setDepthAngle(int i) {
        putToLook(Identity.ID_GLOBAL, Attr.DepthAngle, Integer.valueOf(i));
    }

    public int getDepthRadius() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.DepthRadius)).intValue();
    }

    public void setDepthRadius(int i) {
        putToLook(Identity.ID_GLOBAL, Attr.DepthRadius, Integer.valueOf(i));
    }

    public boolean getDisplay3DFloor() {
        // The three wall and floor switches use object ids 1002 to 1004. Each getter must pass the
        // same id as its setter.
        return getDisplay(new IdentObj(1002));
    }

    public void setDisplay3DFloor(boolean z) {
        setDisplay(new IdentObj(1002), z);
    }

    public boolean getDisplay3DLeftWall() {
        return getDisplay(new IdentObj(1003));
    }

    public void setDisplay3DLeftWall(boolean z) {
        setDisplay(new IdentObj(1003), z);
    }

    public boolean getDisplay3DRightWall() {
        return getDisplay(new IdentObj(1004));
    }

    public void setDisplay3DRightWall(boolean z) {
        setDisplay(new IdentObj(1004), z);
    }

    public int getDualAxisSplitPosition() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.DualAxisSplitPosition)).intValue();
    }

    public void setDualAxisSplitPosition(int i) {
        putToLook(Identity.ID_GLOBAL, Attr.DualAxisSplitPosition, Integer.valueOf(i));
    }

    public boolean getFootnoteAutofit() {
        // Object 3 carries the footnote's autofit flag, its display flag and its text as three
        // attributes of one identity.
        return getAutofit(new IdentObj(3));
    }

    public void setFootnoteAutofit(boolean z) {
        setAutofit(new IdentObj(3), z);
    }

    public boolean getFootnoteDisplay() {
        return getDisplay(new IdentObj(3));
    }

    public void setFootnoteDisplay(boolean z) {
        setDisplay(new IdentObj(3), z);
    }

    public String getFootnoteString() {
        return getTextString(new IdentObj(3));
    }

    public void setFootnoteString(String str) {
        // The text is stored first and the display flag is set second. With cascade on, a
        // non-empty string also switches the footnote on. An empty string never switches it off.
        // With cascade on, str must not be null, because str.length() would throw after the text
        // has already been stored.
        setTextString(new IdentObj(3), str);
        if (getCascade() && str.length() > 0) {
            setFootnoteDisplay(true);
        }
    }

    public boolean getFrameDisplay() {
        return getDisplay(new IdentObj(2));
    }

    public void setFrameDisplay(boolean z) {
        setDisplay(new IdentObj(2), z);
    }

    public boolean getGrid3DFloorDisplayX() {
        // Each 3D grid plane and axis pair has its own object id, 1013 to 1018 for floor and walls
        // and 1006 to 1008 for risers. Only the display attribute is kept here.
        return getDisplay(new IdentObj(1013));
    }

    public void setGrid3DFloorDisplayX(boolean z) {
        setDisplay(new IdentObj(1013), z);
    }

    public boolean getGrid3DFloorDisplayZ() {
        return getDisplay(new IdentObj(1014));
    }

    public void setGrid3DFloorDisplayZ(boolean z) {
        setDisplay(new IdentObj(1014), z);
    }

    public boolean getGrid3DLeftWallDisplayY() {
        return getDisplay(new IdentObj(1015));
    }

    public void setGrid3DLeftWallDisplayY(boolean z) {
        setDisplay(new IdentObj(1015), z);
    }

    public boolean getGrid3DLeftWallDisplayZ() {
        return getDisplay(new IdentObj(1016));
    }

    public void setGrid3DLeftWallDisplayZ(boolean z) {
        setDisplay(new IdentObj(1016), z);
    }

    public boolean getGrid3DRightWallDisplayX() {
        return getDisplay(new IdentObj(1017));
    }

    public void setGrid3DRightWallDisplayX(boolean z) {
        setDisplay(new IdentObj(1017), z);
    }

    public boolean getGrid3DRightWallDisplayY() {
        return getDisplay(new IdentObj(1018));
    }

    public void setGrid3DRightWallDisplayY(boolean z) {
        setDisplay(new IdentObj(1018), z);
    }

    public boolean getGrid3DRiserDisplayX() {
        return getDisplay(new IdentObj(1006));
    }

    public void setGrid3DRiserDisplayX(boolean z) {
        setDisplay(new IdentObj(1006), z);
    }

    public boolean getGrid3DRiserDisplayY() {
        return getDisplay(new IdentObj(1007));
    }

    public void setGrid3DRiserDisplayY(boolean z) {
        setDisplay(new IdentObj(1007), z);
    }

    public boolean getGrid3DRiserDisplayZ() {
        return getDisplay(new IdentObj(1008));
    }

    public void setGrid3DRiserDisplayZ(boolean z) {
        setDisplay(new IdentObj(1008), z);
    }

    public boolean getLegendAutomatic() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.LegendAutomatic)).booleanValue();
    }

    public void setLegendAutomatic(boolean z) {
        putToLook(Identity.ID_GLOBAL, Attr.LegendAutomatic, Boolean.valueOf(z));
    }

    public boolean getLegendDisplay() {
        return getDisplay(new IdentObj(12));
    }

    public void setLegendDisplay(boolean z) {
        setDisplay(new IdentObj(12), z);
    }

    public int getLegendMarkerPosition() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.LegendMarkerPosition)).intValue();
    }

    public void setLegendMarkerPosition(int i) {
        putToLook(Identity.ID_GLOBAL, Attr.LegendMarkerPosition, Integer.valueOf(i));
    }

    public boolean getLegendTextAutofit() {
        return getAutofit(Identity.LegendText);
    }

    public void setLegendTextAutofit(boolean z) {
        setAutofit(Identity.LegendText, z);
    }

    public boolean getMarkerDepth() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.MarkerDepth)).booleanValue();
    }

    public void setMarkerDepth(boolean z) {
        putToLook(Identity.ID_GLOBAL, Attr.MarkerDepth, Boolean.valueOf(z));
    }

    public boolean getMarkerDisplay() {
        // The Marker-wide display value is stored on Identity.Marker rather than ID_GLOBAL. It is
        // the fallback for per-marker lookups.
        return ((Boolean) getFromLook(Identity.Marker, Attr.Display)).booleanValue();
    }

    public void setMarkerDisplay(boolean z) {
        putToLook(Identity.Marker, Attr.Display, Boolean.valueOf(z));
    }

    public boolean getMarkerDisplay(int i) {
        // The three-argument lookup may yield null. Null means this marker has no value of its
        // own, and the Marker-wide setting applies. A stored false is returned as false and does
        // not fall through.
        Boolean bool = (Boolean) getFromLook(getMarker(i), Attr.Display, false);
        return bool != null ? bool.booleanValue() : getMarkerDisplay();
    }

    public void setMarkerDisplay(int i, boolean z) {
        // Writes an entry for this one marker, which from then on takes precedence over the
        // Marker-wide value in getMarkerDisplay(int). setMarkerDisplayAll clears such entries
        // again.
        putToLook(getMarker(i), Attr.Display, Boolean.valueOf(z));
    }

    public void setMarkerDisplayAll(boolean z) {
        // Per-marker Display entries with object id 255 are removed before the shared Marker value
        // is written. getMarkerDisplay(int) reads the shared value only when its per-marker lookup
        // finds nothing, so a leftover entry would still win over the value set here.
        removeAllLook(255, Attr.Display);
        putToLook(Identity.Marker, Attr.Display, Boolean.valueOf(z));
    }

    // Removes every look entry whose object id and attribute both match.
    private void removeAllLook(int i, Attr attr) {
        // Removal goes through the iterator so that the key set can be changed while it is walked.
        // Removing through the map inside the loop would fail with
        // ConcurrentModificationException. An empty map is a no-op.
        Iterator iterator = m_look.keySet().iterator();
        while (iterator.hasNext()) {
            KeyObject keyObject = (KeyObject) iterator.next();
            // The attribute is compared by identity, so only the same Attr instance matches, not
            // an equal copy. Both the object id and the attribute must match, so entries with
            // other attributes for id 255 stay.
            if (keyObject.getIdentObj().getObjectID() == i && keyObject.getAttr() == attr) {
                iterator.remove();
            }
        }
    }

    public int getMarkerSizeDefault() {
        // The default marker size is the entry under ID_GLOBAL. Per-object sizes are read through
        // getMarkerSize with other identities.
        return getMarkerSize(Identity.ID_GLOBAL);
    }

    public void setMarkerSizeDefault(int i) {
        setMarkerSize(Identity.ID_GLOBAL, i);
    }

    public int getO1AxisSide() {
        // The O1 axis side is stored under object 2001, apart from the O1 label and title
        // identities.
        return getAxisSide(new IdentObj(2001));
    }

    public void setO1AxisSide(int i) {
        setAxisSide(new IdentObj(2001), i);
    }

    public boolean getO1ExcludeMaxLabel() {
        return getExcludeMaxLabel(Identity.O1Label);
    }

    public void setO1ExcludeMaxLabel(boolean z) {
        setExcludeMaxLabel(Identity.O1Label, z);
    }

    public boolean getO1ExcludeMinLabel() {
        return getExcludeMinLabel(Identity.O1Label);
    }

    public void setO1ExcludeMinLabel(boolean z) {
        setExcludeMinLabel(Identity.O1Label, z);
    }

    public boolean getO1LabelAutofit() {
        return getAutofit(Identity.O1Label);
    }

    public void setO1LabelAutofit(boolean z) {
        setAutofit(Identity.O1Label, z);
    }

    public boolean getO1LabelDisplay() {
        return getDisplay(Identity.O1Label);
    }

    public void setO1LabelDisplay(boolean z) {
        setDisplay(Identity.O1Label, z);
    }

    public boolean getO1LabelStagger() {
        return getLabelStagger(Identity.O1Label);
    }

    public void setO1LabelStagger(boolean z) {
        setLabelStagger(Identity.O1Label, z);
    }

    public boolean getO1LabelWrap() {
        return getTextWrap(Identity.O1Label);
    }

    public void setO1LabelWrap(boolean z) {
        setTextWrap(Identity.O1Label, z);
    }

    public boolean getO1MajorGridDisplay() {
        // Object 515 holds both the display flag and the style of the O1 major grid. Object 516
        // holds the same two for the minor grid.
        return getDisplay(new IdentObj(515));
    }

    public void setO1MajorGridDisplay(boolean z) {
        setDisplay(new IdentObj(515), z);
    }

    public int getO1MajorGridStyle() {
        return getGridStyle(new IdentObj(515));
    }

    public void setO1MajorGridStyle(int i) {
        setGridStyle(new IdentObj(515), i);
    }

    public boolean getO1MinorGridDisplay() {
        return getDisplay(new IdentObj(516));
    }

    public void setO1MinorGridDisplay(boolean z) {
        setDisplay(new IdentObj(516), z);
    }

    public int getO1MinorGridStyle() {
        return getGridStyle(new IdentObj(516));
    }

    public void setO1MinorGridStyle(int i) {
        setGridStyle(new IdentObj(516), i);
    }

    public boolean getO1TitleAutofit() {
        return getAutofit(new IdentObj(8));
    }

    public void setO1TitleAutofit(boolean z) {
        setAutofit(new IdentObj(8), z);
    }

    public boolean getO1TitleDisplay() {
        return getDisplay(new IdentObj(8));
    }

    public void setO1TitleDisplay(boolean z) {
        setDisplay(new IdentObj(8), z);
    }

    public String getO1TitleString() {
        return getTextString(new IdentObj(8));
    }

    public void setO1TitleString(String str) {
        // Same cascade rule as the footnote. Storing non-empty text turns the O1 title on, empty
        // text leaves its display flag as it was, and a null string fails only when cascade is on.
        setTextString(new IdentObj(8), str);
        if (getCascade() && str.length() > 0) {
            setO1TitleDisplay(true);
        }
    }

    public boolean getO2ExcludeMaxLabel() {
        return getExcludeMaxLabel(Identity.O2Label);
    }

    public void setO2ExcludeMaxLabel(boolean z) {
        setExcludeMaxLabel(Identity.O2Label, z);
    }

    public boolean getO2ExcludeMinLabel() {
        return getExcludeMinLabel(Identity.O2Label);
    }

    public void setO2ExcludeMinLabel(boolean z) {
        setExcludeMinLabel(Identity.O2Label, z);
    }

    public int getLegendLabelType() {
        // The legend label type is stored under object 2000, not ID_GLOBAL, so a global entry of
        // the same attribute would not be read here.
        return ((Integer) getFromLook(new IdentObj(2000), Attr.LegendLabelType)).intValue();
    }

    public void setLegendLabelType(int i) {
        putToLook(new IdentObj(2000), Attr.LegendLabelType, Integer.valueOf(i));
    }

    public boolean getO2LabelAutofit() {
        return getAutofit(Identity.O2Label);
    }

    public void setO2LabelAutofit(boolean z) {
        setAutofit(Identity.O2Label, z);
    }

    public boolean getO2LabelDisplay() {
        return getDisplay(Identity.O2Label);
    }

    public void setO2LabelDisplay(boolean z) {
        setDisplay(Identity.O2Label, z);
    }

    public boolean getStockCloseTicksDisplay() {
        // Stock tick and split switches use ids 551, 552 and 550. The getters and setters must
        // stay paired on the same id.
        return getDisplay(new IdentObj(551));
    }

    public void setStockCloseTicksDisplay(boolean z) {
        setDisplay(new IdentObj(551), z);
    }

    public boolean getStockOpenTicksDisplay() {
        return getDisplay(new IdentObj(552));
    }

    public void setStockOpenTicksDisplay(boolean z) {
        setDisplay(new IdentObj(552), z);
    }

    public boolean getStockCloseSplitDisplay() {
        return getDisplay(new IdentObj(550));
    }

    public void setStockCloseSplitDisplay(boolean z) {
        setDisplay(new IdentObj(550), z);
    }

    public boolean getO2LabelWrap() {
        return getTextWrap(Identity.O2Label);
    }

    public void setO2LabelWrap(boolean z) {
        setTextWrap(Identity.O2Label, z);
    }

    public boolean getO2TitleAutofit() {
        return getAutofit(new IdentObj(9));
    }

    public void setO2TitleAutofit(boolean z) {
        setAutofit(new IdentObj(9), z);
    }

    public boolean getO2TitleDisplay() {
        return getDisplay(new IdentObj(9));
    }

    public void setO2TitleDisplay(boolean z) {
        setDisplay(new IdentObj(9), z);
    }

    public String getO2TitleString() {
        return getTextString(new IdentObj(9));
    }

    public void setO2TitleString(String str) {
        // Same cascade rule as the other titles, here for object 9. The display flag is touched
        // only for non-empty text.
        setTextString(new IdentObj(9), str);
        if (getCascade() && str.length() > 0) {
            setO2TitleDisplay(true);
        }
    }

    public double getCubePanX() {
        // Pan values are plain doubles under ID_GLOBAL. No range check is made here, so any finite
        // or infinite double is accepted.
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubePanX)).doubleValue();
    }

    public void setCubePanX(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubePanX, Double.valueOf(d));
    }

    public double getCubePanY() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubePanY)).doubleValue();
    }

    public void setCubePanY(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubePanY, Double.valueOf(d));
    }

    public int getPieDepth() {
        // The entry for PieDepth must hold an Integer, or the cast fails.
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.PieDepth)).intValue();
    }

}
