package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.IStandardLook;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.StandardLookPFJ;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.AnnotationType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IChartSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Panel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Typed get/set pairs over look attributes keyed by an IdentObj and an Attr. Getters cast the
 * stored value to the expected type, so a value stored with another type fails with
 * ClassCastException. If getFromLook returns null, the cast to a boxed primitive throws
 * NullPointerException on unboxing.
 */
public class PerspectiveBase extends Panel implements IChartSettings {
	// Helper for Gauges
	IStandardLook m_gaugeLook = null;
	
	// This is for Annotations...
	int m_numAnnotations; // the number of annotations
	/**
	 * Keyed by the annotation's IdentObj, so lookups rely on how IdentObj compares. Lists are
	 * created only on the first add.
	 */
	Map<IdentObj, List<Object>> m_annotationData = new HashMap<IdentObj, List<Object>>(); // holds data for each annotation
	
	// CVOM
	ICVOMSettings cvomSettings = null;
	
	// Are we using PG-SDK Viewing? (Plus SDK)
	private boolean m_usePGSDKViewing = false;
	
	// Totals
    public boolean getShowTotalsDisplay() { return (Boolean) getFromLook(new IdentObj(2000), Attr.ShowTotalsDisplay); }
    /**
     * A new IdentObj(2000) is built on every call, so the setting is found again only if the look
     * matches ids by value.
     */
    public void setShowTotalsDisplay(boolean v) { putToLook(new IdentObj(2000), Attr.ShowTotalsDisplay, new Boolean(v)); }	
    
	public IStandardLook getGaugeLook() {
		return m_gaugeLook;
	}
	
	///////////////////////////////
	// Some Gauge-Related Stuff //
	/////////////////////////////
	
	private IdentObj makeIdentObjFromObjectID(String objectID) {
		// Every gauge IdentObj getter below comes through here and depends on m_gaugeLook. While
		// it is still null, any of them throws NullPointerException, and so does every gauge
		// property accessor that uses them.
		return StandardLookPFJ.makeIdentObj(m_gaugeLook.getObjectID(objectID));
	}
	
	// Basic IdentObj
	
	public IdentObj getGaugeBackground() { return makeIdentObjFromObjectID("GaugeBackground"); }
	public IdentObj getGaugeArea() { return makeIdentObjFromObjectID("GaugeArea"); }
	public IdentObj getGaugeScaleArea() { return makeIdentObjFromObjectID("GaugeScaleArea"); }
	public IdentObj getGaugeLabel() { return makeIdentObjFromObjectID("GaugeLabel"); }
	public IdentObj getGaugeNeedle() { return makeIdentObjFromObjectID("GaugeNeedle"); }
	/**
	 * The major tick resolves to the "GaugeMajorGrid" object id, not a "GaugeMajorTick" one. The
	 * string must match what the gauge look defines.
	 */
	public IdentObj getGaugeMajorTick() { return makeIdentObjFromObjectID("GaugeMajorGrid"); }
	/**
	 * Likewise, the minor tick is looked up under "GaugeMinorGrid".
	 */
	public IdentObj getGaugeMinorTick() { return makeIdentObjFromObjectID("GaugeMinorGrid"); }
	public IdentObj getGaugeBand1() { return makeIdentObjFromObjectID("GaugeBand1"); }
	public IdentObj getGaugeBand2() { return makeIdentObjFromObjectID("GaugeBand2"); }
	public IdentObj getGaugeBand3() { return makeIdentObjFromObjectID("GaugeBand3"); }
	public IdentObj getGaugeBand4() { return makeIdentObjFromObjectID("GaugeBand4"); }
	public IdentObj getGaugeBand5() { return makeIdentObjFromObjectID("GaugeBand5"); }
	public IdentObj getGaugeBand1Label() { return makeIdentObjFromObjectID("GaugeBand1Label"); }
	public IdentObj getGaugeBand2Label() { return makeIdentObjFromObjectID("GaugeBand2Label"); }
	public IdentObj getGaugeBand3Label() { return makeIdentObjFromObjectID("GaugeBand3Label"); }
	public IdentObj getGaugeBand4Label() { return makeIdentObjFromObjectID("GaugeBand4Label"); }
	public IdentObj getGaugeBand5Label() { return makeIdentObjFromObjectID("GaugeBand5Label"); }
	public IdentObj getGaugeGlass() { return makeIdentObjFromObjectID("GaugeGlass"); }
	public IdentObj getGaugeTitle() { return makeIdentObjFromObjectID("GaugeTitle"); }
	public IdentObj getGaugeCenterCircle() { return makeIdentObjFromObjectID("GaugeCenterCircle"); }
	public IdentObj getGaugeStyledBackground() { return makeIdentObjFromObjectID("GaugeStyledBackground"); }
	
	public boolean getGaugeDescending() { return (Boolean) getFromLook(getGaugeArea(), Attr.AxisDescending); }
	public void setGaugeDescending(boolean v) { putToLook(getGaugeArea(), Attr.AxisDescending, new Boolean(v)); }
	
	public double getGaugeMajorTickRelativeTickLength() { return (Double) getFromLook(getGaugeMajorTick(), Attr.GaugeRelativeTickLength); }
	public void setGaugeMajorTickRelativeTickLength(double v) { putToLook(getGaugeMajorTick(), Attr.GaugeRelativeTickLength, new Double(v)); }
	public double getGaugeMinorTickRelativeTickLength() { return (Double) getFromLook(getGaugeMinorTick(), Attr.GaugeRelativeTickLength); }
	public void setGaugeMinorTickRelativeTickLength(double v) { putToLook(getGaugeMinorTick(), Attr.GaugeRelativeTickLength, new Double(v)); }
	public boolean getGaugeMinorAutoStep() { return (Boolean) getFromLook(getGaugeArea(), Attr.GaugeMinorAutoStep); }
	public void setGaugeMinorAutoStep(boolean v) { putToLook(getGaugeArea(), Attr.GaugeMinorAutoStep, new Boolean(v)); }
	public boolean getGaugeMajorAutoStep() { return (Boolean) getFromLook(getGaugeArea(), Attr.GaugeMajorAutoStep); }
	public void setGaugeMajorAutoStep(boolean v) { putToLook(getGaugeArea(), Attr.GaugeMajorAutoStep, new Boolean(v)); }
	
	/**
	 * Band thickness, relative thickness and the start/stop angles live on the scale area object.
	 * Descending, auto step and background style live on the gauge area. Reading a property from
	 * the other object gives a different value.
	 */
	public int getGaugeBandThicknessVC() { return (Integer) getFromLook(getGaugeScaleArea(), Attr.GaugeBandThicknessVC); }
	public void setGaugeBandThicknessVC(int v) { putToLook(getGaugeScaleArea(), Attr.GaugeBandThicknessVC, new Integer(v)); }
	public double getGaugeRelativeThickness() { return (Double) getFromLook(getGaugeScaleArea(), Attr.GaugeRelativeThickness); }
	public void setGaugeRelativeThickness(double v) { putToLook(getGaugeScaleArea(), Attr.GaugeRelativeThickness, new Double(v)); }
	public double getGaugeStartAngle() { return (Double) getFromLook(getGaugeScaleArea(), Attr.GaugeStartAngle); }
	public void setGaugeStartAngle(double v) { putToLook(getGaugeScaleArea(), Attr.GaugeStartAngle, new Double(v)); }
	public double getGaugeStopAngle() { return (Double) getFromLook(getGaugeScaleArea(), Attr.GaugeStopAngle); }
	public void setGaugeStopAngle(double v) { putToLook(getGaugeScaleArea(), Attr.GaugeStopAngle, new Double(v)); }
	
	/**
	 * Alpha is set per gauge object passed in, so each part can have its own transparency.
	 */
	public double getGaugeAlphaChannel(IdentObj obj) { return (Double) getFromLook(obj, Attr.GaugeAlphaChannel); }
	public void setGaugeAlphaChannel(IdentObj obj, double v) { putToLook(obj, Attr.GaugeAlphaChannel, new Double(v)); }

	public int getGaugeBackgroundStyle() { return (Integer) getFromLook(getGaugeArea(), Attr.GaugeBackgroundStyle); }
	public void setGaugeBackgroundStyle(int v) { putToLook(getGaugeArea(), Attr.GaugeBackgroundStyle, new Integer(v)); }
	public boolean getGaugeIgnoreBackgroundStyle() { return (Boolean) getFromLook(getGaugeArea(), Attr.GaugeIgnoreBackgroundStyle); }
	public void setGaugeIgnoreBackgroundStyle(boolean v) { putToLook(getGaugeArea(), Attr.GaugeIgnoreBackgroundStyle, new Boolean(v)); }

	public int getGaugeNeedleStyle() { return (Integer) getFromLook(getGaugeNeedle(), Attr.GaugeNeedleStyle); }
	public void setGaugeNeedleStyle(int v) { putToLook(getGaugeNeedle(), Attr.GaugeNeedleStyle, new Integer(v)); }
	
	public void setGaugeBandMin(IdentObj band, double min) { putToLook(band, Attr.GaugeBandMin, new Double(min)); }
	/**
	 * Reads the stored value through Number rather than Double, so a band limit stored as an
	 * Integer or a Double both come back as a double.
	 */
	public double getGaugeBandMin(IdentObj band) { return ((Number) getFromLook(band, Attr.GaugeBandMin)).doubleValue(); }
	public void setGaugeBandMax(IdentObj band, double max) { putToLook(band, Attr.GaugeBandMax, new Double(max)); }
	public double getGaugeBandMax(IdentObj band) { return ((Number) getFromLook(band, Attr.GaugeBandMax)).doubleValue(); }

	/**
	 * The title position is stored globally, not on the GaugeTitle object.
	 */
	public void setGaugeTitlePosition(int title) { putToLook(Identity.ID_GLOBAL, Attr.GaugeTitlePosition, new Integer(title)); }
	public int getGaugeTitlePosition() { return (Integer) getFromLook(Identity.ID_GLOBAL, Attr.GaugeTitlePosition); }
	
    ////////////////////
	// Some Helpers! //
	//////////////////
	
	public static String getPackageName(Class c) { String name = c.getName(); return name.substring(0,name.lastIndexOf(".")); }
    
	//////////////
	// DOC-SIZE //
	//////////////

	// Document size, stored in twips (20 twips per point)
	
	public void setDocumentWidthInTwips(int twips) { putToLook(Identity.ID_GLOBAL, Attr.DocumentWidthInTwips, new Integer(twips)); }
	public int getDocumentWidthInTwips() { return (Integer) getFromLook(Identity.ID_GLOBAL, Attr.DocumentWidthInTwips); }
	/**
	 * Twips are converted to points by multiplying by 0.05 (1/20) and rounding to the nearest
	 * point, so 11905 twips gives 595.25 and becomes 595. A setter that takes points would need to
	 * multiply by 20 to store the same value.
	 */
	public int getDocumentWidthInPoints() { return (int) Math.round((double) getDocumentWidthInTwips() * 0.05);  }
	public void setDocumentHeightInTwips(int twips) { putToLook(Identity.ID_GLOBAL, Attr.DocumentHeightInTwips, new Integer(twips)); }
	public int getDocumentHeightInTwips() { return (Integer) getFromLook(Identity.ID_GLOBAL, Attr.DocumentHeightInTwips); }
	/**
	 * Same conversion as the width: 8420 twips times 0.05 is 421.0 points, and 8430 twips is
	 * 421.5, which Math.round turns into 422.
	 */
	public int getDocumentHeightInPoints() { return (int) Math.round((double) getDocumentHeightInTwips() * 0.05);  }
	
	public void setBorderType(IdentObj obj, int borderType) { putToLook(obj, Attr.BorderType, new Integer(borderType)); }
	public int getBorderType(IdentObj obj) { return (Integer) getFromLook(obj, Attr.BorderType); }
	public void setCornerArcWidth(IdentObj obj, int arcWidth) { putToLook(obj, Attr.CornerArcWidth, new Integer(arcWidth)); }
	public int getCornerArcWidth(IdentObj obj) { return (Integer) getFromLook(obj, Attr.CornerArcWidth); }
	public void setCornerArcHeight(IdentObj obj, int arcHeight) { putToLook(obj, Attr.CornerArcHeight, new Integer(arcHeight)); }
	public int getCornerArcHeight(IdentObj obj) { return (Integer) getFromLook(obj, Attr.CornerArcHeight); }

	//////////////////////
	// Annotation Stuff //
	////////////////////
	
	public int getNumAnnotations() { return(m_numAnnotations); }
	/**
	 * This count is held in a field. Nothing here checks it against getMaxNumAnnotations or
	 * against the entries in m_annotationData.
	 */
	public void setNumAnnotations(int num) { m_numAnnotations = num; }
	
	/**
	 * The enum is stored by ordinal, so reordering or inserting AnnotationType constants changes
	 * the meaning of values that were already stored.
	 */
	public void setAnnotationType(IdentObj obj, AnnotationType t) { putToLook(obj, Attr.AnnotationType, t.ordinal()); }
	/**
	 * The stored int is turned back into the enum through AnnotationType.fromInt. It must stay the
	 * inverse of the ordinal used by the setter.
	 */
	public AnnotationType getAnnotationType(IdentObj obj) { return AnnotationType.fromInt( (Integer) getFromLook(obj, Attr.AnnotationType)); }

	public void setAnnotationOrder(IdentObj obj, int order) { putToLook(obj, Attr.AnnotationOrder, new Integer(order)); }
	public int getAnnotationOrder(IdentObj obj) { return (Integer) getFromLook(obj, Attr.AnnotationOrder); }
	
	// Data objects attached to each annotation, kept in a list per annotation
	public void addAnnotationObject(IdentObj obj, Object newObj) {
		// The list for an annotation is created on its first add. Objects keep insertion order,
		// and adding the same object twice stores it twice.
		List<Object> objectList = m_annotationData.get(obj);
		if (objectList == null) {
			objectList = new ArrayList<Object>();
			m_annotationData.put(obj, objectList);
		}
		objectList.add(newObj);
	}
	public int getNumAnnotationObjects(IdentObj obj) {
		List<Object> objectList = m_annotationData.get(obj);
		// An annotation with no added objects counts as 0 instead of failing.
		if (objectList == null) return 0; else return objectList.size();
	}
	public Object getAnnotationObject(IdentObj obj, int n) {
		Object o = null;
		// There is no guard here, unlike getNumAnnotationObjects. An obj with no added objects
		// throws NullPointerException, and an n outside 0 to size minus 1 throws
		// IndexOutOfBoundsException.
		return(m_annotationData.get(obj).get(n));
	}
	
	public void setArrowHeadLength(IdentObj obj, int len) { putToLook(obj, Attr.ArrowHeadLength, new Integer(len)); }
	public int getArrowHeadLength(IdentObj obj) { return(Integer)getFromLook(obj, Attr.ArrowHeadLength); }
	
	////////////////////
	// Insets Stuff! //
	//////////////////
	
    public void setTopInset(IdentObj obj, int top) { putToLook(obj, Attr.TopInset, new Integer(top)); }
    public int getTopInset(IdentObj obj) { return(Integer)getFromLook(obj, Attr.TopInset); }
    public void setLeftInset(IdentObj obj, int left) { putToLook(obj, Attr.LeftInset, new Integer(left)); }
    public int getLeftInset(IdentObj obj) { return(Integer)getFromLook(obj, Attr.LeftInset); }
    public void setBottomInset(IdentObj obj, int bottom) { putToLook(obj, Attr.BottomInset, new Integer(bottom)); }
    public int getBottomInset(IdentObj obj) { return(Integer)getFromLook(obj, Attr.BottomInset); }
    public void setRightInset(IdentObj obj, int right) { putToLook(obj, Attr.RightInset, new Integer(right)); }
    public int getRightInset(IdentObj obj) { return(Integer)getFromLook(obj, Attr.RightInset); }
    /**
     * Arguments follow the java.awt.Insets constructor order: top, left, bottom, right.
     */
    public Insets getInsets(IdentObj obj) { return new Insets(getTopInset(obj), getLeftInset(obj), getBottomInset(obj), getRightInset(obj)); }
    /**
     * Each side is written as its own attribute. A null insets throws NullPointerException before
     * anything is written.
     */
    public void setInsets(IdentObj obj, Insets insets) {
    	setTopInset(obj, insets.top);
    	setLeftInset(obj, insets.left);
    	setBottomInset(obj, insets.bottom);
    	setRightInset(obj, insets.right);
    }
    
    /**
     * Stored globally. getNumAnnotations and addAnnotationObject do not read it.
     */
    public int getMaxNumAnnotations() { return(Integer) getFromLook(Identity.ID_GLOBAL, Attr.MaxNumAnnotations); }
    public void setMaxNumAnnotations(int n) { putToLook(Identity.ID_GLOBAL, Attr.MaxNumAnnotations, new Integer(n)); }
    
    /**
     * The annotation box and the annotation share the index n but use different object ids, so
     * their settings are kept apart.
     */
    public IdentObj getAnnotationBox(int n) { return(new IdentObj(757,n)); }
    public IdentObj getAnnotation(int n) { return(new IdentObj(756,n)); }
    
    public boolean getSpecularLight() { return (Boolean) getFromLook(Identity.ID_GLOBAL, Attr.SpecularLight); }
    public void setSpecularLight(boolean flag) { putToLook(Identity.ID_GLOBAL, Attr.SpecularLight, new Boolean(flag)); }
    
    public boolean getDualAxisStackedSpacingException() { return (Boolean)getFromLook(Identity.ID_GLOBAL, Attr.DualAxisStackedSpacingException); }
    public void setDualAxisStackedSpacingException(boolean flag) { putToLook(Identity.ID_GLOBAL, Attr.DualAxisStackedSpacingException, new Boolean(flag)); }

    public int getRepositionDataTextCollision() { return (Integer)getFromLook(Identity.ID_GLOBAL, Attr.RepositionDataTextCollision); }
    public void setRepositionDataTextCollision(int r) { putToLook(Identity.ID_GLOBAL, Attr.RepositionDataTextCollision, new Integer(r)); }

    // Use PG-SDK Viewing? (PLUS SDK)
    public void setUsePGSDKViewing(boolean flag) { m_usePGSDKViewing = flag; }
    /**
     * This flag is a plain field, not a look attribute, so it is not stored with the other
     * settings.
     */
    public boolean getUsePGSDKViewing() { return m_usePGSDKViewing; }
    
    //////////////////
    // PATTERNING! //
    ////////////////
    
    public int getNPatternFill(IdentObj obj) { return (Integer) getFromLook(obj, Attr.NPatternFill); }
    public void setNPatternFill(IdentObj obj, int fill) { putToLook(obj, Attr.NPatternFill, new Integer(fill)); }
    public Paint getPaintObject(IdentObj obj) { return (Paint) getFromLook(obj, Attr.PaintObject); }
    public void setPaintObject(IdentObj obj, Paint paint) { putToLook(obj, Attr.PaintObject, paint); }
    public Color getPatternBackground(IdentObj obj) { return (Color)getFromLook(obj, Attr.PatternBackground); }
    public void setPatternBackground(IdentObj obj, Color bgColor) { putToLook(obj, Attr.PatternBackground, bgColor); }
    
    ////////////////////////////////
    // MORE PIE & OTHER GOODIES! //
    //////////////////////////////
    
    // These are global settings; they *do not* support individual customization
    
    public int getPieSliceValueLabelPosition() { return (Integer) getFromLook(Identity.ID_GLOBAL, Attr.PieSliceValueLabelPosition); }
    public void setPieSliceValueLabelPosition(int pos) { putToLook(Identity.ID_GLOBAL, Attr.PieSliceValueLabelPosition, new Integer(pos)); }
    public int getPieSliceLabelPosition() { return (Integer) getFromLook(Identity.ID_GLOBAL, Attr.PieSliceLabelPosition); }
    public void setPieSliceLabelPosition(int pos) { putToLook(Identity.ID_GLOBAL, Attr.PieSliceLabelPosition, new Integer(pos)); }
    public int getPieValueFormat() { return (Integer) getFromLook(Identity.ID_GLOBAL, Attr.PieValueFormat); }
    public void setPieValueFormat(int format) { putToLook(Identity.ID_GLOBAL, Attr.PieValueFormat, new Integer(format)); }

    /**
     * Bubble sizes are stored on the same 2000 id as the totals display setting.
     */
    public double getMaxBubbleSize() { return (Double) getFromLook(new IdentObj(2000), Attr.MaxBubbleSize); }
	public void setMaxBubbleSize(double maxSize) { putToLook(new IdentObj(2000), Attr.MaxBubbleSize, new Double(maxSize)); }
	public double getMinBubbleSize() { return (Double) getFromLook(new IdentObj(2000), Attr.MinBubbleSize); }
	public void setMinBubbleSize(double minSize) { putToLook(new IdentObj(2000), Attr.MinBubbleSize, new Double(minSize)); }
	
	public boolean getGridUnitAuto(IdentObj obj) { return (Boolean) getFromLook(obj, Attr.GridUnitAuto); }
	public void setGridUnitAuto(IdentObj obj, boolean gridUnitAuto) { putToLook(obj, Attr.GridUnitAuto, new Boolean(gridUnitAuto)); }
	public int getGridUnitCount(IdentObj obj) { return (Integer) getFromLook(obj, Attr.GridUnitCount); }
	public void setGridUnitCount(IdentObj obj, int gridUnitCount) { putToLook(obj, Attr.GridUnitCount, new Integer(gridUnitCount)); }
	
	// Lines....
	
	public boolean getBreakAbsoluteLines() { return (Boolean) getFromLook(Identity.ID_GLOBAL, Attr.BreakAbsoluteLines); }
	public void setBreakAbsoluteLines(boolean breakAbsoluteLines) { putToLook(Identity.ID_GLOBAL, Attr.BreakAbsoluteLines, new Boolean(breakAbsoluteLines)); }
	
	public boolean getBreakStackedLines() { return (Boolean) getFromLook(Identity.ID_GLOBAL, Attr.BreakStackedLines); }
	public void setBreakStackedLines(boolean breakStackedLines) { putToLook(Identity.ID_GLOBAL, Attr.BreakStackedLines, new Boolean(breakStackedLines)); }

	/////////////////////
	// FORCE PLACMENT //
	///////////////////
	
	public void setManualPlace(IdentObj obj, boolean manualPlace) { putToLook(obj, Attr.ManualPlace, new Boolean(manualPlace)); }
	public boolean getManualPlace(IdentObj obj) { return (Boolean) getFromLook(obj, Attr.ManualPlace); }
	
	///////////////////////////////
	// AUTOPLACE MASK, at last! //
	/////////////////////////////
	
	public void setAutoPlacmentMask(int mask) { putToLook(Identity.ID_GLOBAL, Attr.AutoPlacementMask, new Integer(mask)); }
	public int getAutoPlacmentMask() { return (Integer) getFromLook(Identity.ID_GLOBAL, Attr.AutoPlacementMask); }
	
	// CVOM
	
	public void setCvomSettings(ICVOMSettings cvomSettings) { this.cvomSettings = cvomSettings; }

	// RISER RENDERING TYPES - ONLY FOR 3D!
	
	public enum RiserType3D { 
		Default, Bar3D, ColumnArea, ColumnLine, RowArea, RowLine, Cube, Sphere, CutCorner,
		Diamond, Octagon, Pyramid, Cone, Cylinder
	};

	///////////////////
	// USER LINE ID //
	/////////////////
	
	public IdentObj getUserLine(int num) {
		// Only 0 to 3 are mapped, to UserLine1 through UserLine4. Any other number returns null,
		// so callers must check before using the result.
		switch (num) {
			case 0 : return Identity.UserLine1;
			case 1 : return Identity.UserLine2;
			case 2 : return Identity.UserLine3;
			case 3 : return Identity.UserLine4;
		}
		return null;
	}
	
	public void setColorHighlight(int series, int group, Color c) { putToLook(getSeriesGroup(series, group), Attr.ColorHighlight, c); }
	public void setColorHighlight(int series, Color c) { putToLook(getSeries(series), Attr.ColorHighlight, c); }
	public Color getColorHighlight(int series, int group) { return (Color) getFromLook1(getSeriesGroup(series, group), Attr.ColorHighlight); }
	public Color getColorHighlight(int series) { return (Color) getFromLook(getSeries(series), Attr.ColorHighlight); }
	
}
