package com.torvevia.visualization.pfjgraphics.rendering.pfj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IChartSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.KeyObject;

import java.awt.Color;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.List;

/**
 * Typed accessors over the look table. Each property is stored under an IdentObj for a chart part,
 * or under Identity.ID_GLOBAL for chart-wide settings. The int-id overloads wrap the id in a new
 * IdentObj and delegate.
 */
public class PerspectiveBase extends Panel implements IChartSettings
{
	// cache to optimize property reading from look table
	KeyObject m_cachedKey = new KeyObject();
	
	/**
	 * Held in this field rather than in the look table, so it is not read or written with the
	 * other look properties.
	 */
	boolean    m_bPDELegendFontSizeSpacing = false;	
	
	public void setPlaceRect(IdentObj id, Rectangle r) {
		// Stores a copy, so the caller may keep changing r afterwards without affecting the
		// placement rectangle.
		this.putToLook(id, Attr.PlaceRect, new Rectangle(r));
	}

	public Rectangle getPlaceMargin() {
		// The stored margin must be present, since a null here fails in the Rectangle copy. The
		// copy means edits to the result never touch the object returned by the look table.
		Rectangle r = (Rectangle) getFromLook(Identity.ID_GLOBAL,
				Attr.PlaceMargin);
		return new Rectangle(r);
	}

	public void setPlaceMargin(Rectangle r) {
		this.putToLook(Identity.ID_GLOBAL, Attr.PlaceMargin, r);
	}

	/**
	 * Like the other int, boolean and float getters in this class, this casts and unboxes
	 * directly. A value must therefore already be stored for this attribute and id, or the call
	 * throws.
	 */
	public int getPlaceMinFontSize(IdentObj id) {
		return ((Integer) getFromLook(id, Attr.PlaceMinFontSize)).intValue();
	}

	public void setPlaceMinFontSize(IdentObj id, int fontSize) {
		putToLook(id, Attr.PlaceMinFontSize, new Integer(fontSize));
	}

	public int getPlaceWordWrap(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.PlaceWordWrap)).intValue();
	}

	public void setPlaceWordWrap(IdentObj id, int wordWrap) {
		putToLook(id, Attr.PlaceWordWrap, new Integer(wordWrap));
	}

	public int getPlaceAlign(IdentObj id)
	{
		return((Integer)getFromLook(id, Attr.PlaceAlign)).intValue();
	}

	public void setPlaceAlign(IdentObj id, int whaat)
	{
		putToLook(id, Attr.PlaceAlign, new Integer(whaat));
	}

	public int getPlaceRotate(IdentObj id) {
		return ((Integer) getFromLook(id, Attr.PlaceRotate)).intValue();
	}

	public void setPlaceRotate(IdentObj id, int rotate) {
		putToLook(id, Attr.PlaceRotate, new Integer(rotate));
	}

	public int getPlaceResize(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.PlaceResize)).intValue();
	}

	public void setPlaceResize(IdentObj id, int resize) {
		putToLook(id, Attr.PlaceResize, new Integer(resize));
	}

	public int getPlaceTruncateCount(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.PlaceTruncateCount)).intValue();
	}

	public void setPlaceTruncateCount(IdentObj id, int count) {
		putToLook(id, Attr.PlaceTruncateCount, new Integer(count));
	}

	public int getPlaceSkip(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.PlaceSkip)).intValue();
	}

	public void setPlaceSkip(IdentObj id, int skip) {
		putToLook(id, Attr.PlaceSkip, new Integer(skip));
	}

	public int getPlaceMaxNumWordWrapLines(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.PlaceMaxNumWordWrapLines)).intValue();
	}

	public void setPlaceMaxNumWordWrapLines(IdentObj id, int maxlines) {
		putToLook(id, Attr.PlaceMaxNumWordWrapLines, new Integer(maxlines));
	}

	public int getPlacePosition(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.PlacePosition)).intValue();
	}

	public void setPlacePosition(IdentObj id, int pos) {
		putToLook(id, Attr.PlacePosition, new Integer(pos));
	}

	public int getAxisSize(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.AxisSize)).intValue();
	} 

	public int getAxisSize(int id) {
		return getAxisSize(new IdentObj(id));
	} 

	public void setAxisSize(IdentObj id, int size) {
		putToLook(id, Attr.AxisSize, new Integer(size));
	}

	public void setAxisSize(int id, int size) {
		setAxisSize(new IdentObj(id), size);
	}

	public int getAxisOffset(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.AxisOffset)).intValue();
	}

	public int getAxisOffset(int id) {
		return getAxisOffset(new IdentObj(id));
	}

	public void setAxisOffset(IdentObj id, int offset) {
		putToLook(id, Attr.AxisOffset, new Integer(offset));
	}

	public void setAxisOffset(int id, int offset) {
		setAxisOffset(new IdentObj(id), offset);
	}

	public boolean getNonZeroBaseline(IdentObj id) {
		Boolean b = (Boolean) getFromLook(id, Attr.NonZeroBaseline);
		return b.booleanValue();
	}
	
	public boolean getNonZeroBaseline(int id) {
		return getNonZeroBaseline(new IdentObj(id));
	}
	
	public void setNonZeroBaseline(IdentObj id, boolean b) {
		putToLook(id, Attr.NonZeroBaseline, new Boolean(b));
	}

	public void setNonZeroBaseline(int id, boolean b) {
		setNonZeroBaseline(new IdentObj(id), b);
	}

	public boolean getTransparentMarkers() {
		Boolean b = (Boolean) getFromLook(Identity.ID_GLOBAL,
				Attr.TransparentMarkers);
		return b.booleanValue();
	}

	public void setTransparentMarkers(boolean b) {
		putToLook(Identity.ID_GLOBAL, Attr.TransparentMarkers, new Boolean(b));
	}

	public int getTransparentMarkerSize() {
		return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.TransparentMarkerSize)).intValue();
	}

	public void setTransparentMarkerSize(int width) {
		putToLook(Identity.ID_GLOBAL, Attr.TransparentMarkerSize, new Integer(width));
	}

	public int getSeriesLineWidthDefault() {
		// Relies on auto-unboxing. A missing entry throws, the same as with the explicit
		// intValue() calls.
		return (Integer)getFromLook(Identity.ID_GLOBAL, Attr.SeriesLineWidthDefault);
	}

	public void setSeriesLineWidthDefault(int width) {
		putToLook(Identity.ID_GLOBAL, Attr.SeriesLineWidthDefault, new Integer(width));
	}

	public boolean getIgnoreGridSkip() {
		return ((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.IgnoreGridSkip)).booleanValue();
	}

	public void setIgnoreGridSkip(boolean b) {
		putToLook(Identity.ID_GLOBAL, Attr.IgnoreGridSkip, new Boolean(b));
	}

	public boolean getToolTipTimeOutEnabled() {
		return ((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.ToolTipTimeOutEnabled)).booleanValue();
	}

	public void setToolTipTimeOutEnabled(boolean b) {
		putToLook(Identity.ID_GLOBAL, Attr.ToolTipTimeOutEnabled, new Boolean(b));
	}

	public boolean getToolTipDisplayTimeOut() {
		return ((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.ToolTipDisplayTimeOut)).booleanValue();
	}

	public void setToolTipDisplayTimeOut(boolean b) {
		putToLook(Identity.ID_GLOBAL, Attr.ToolTipDisplayTimeOut, new Boolean(b));
	}

	public boolean getUseDefaultBubbleMarker() {
		return ((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.UseDefaultBubbleMarker)).booleanValue();
	}

	public void setUseDefaultBubbleMarker(boolean b) {
		putToLook(Identity.ID_GLOBAL, Attr.UseDefaultBubbleMarker, new Boolean(b));
	}

	public boolean getSizeToContainer() {
		return ((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.SizeToContainer)).booleanValue();
	}

	public void setSizeToContainer(boolean b) {
		putToLook(Identity.ID_GLOBAL, Attr.SizeToContainer, new Boolean(b));
	}

	public boolean getPDELegendFontSizeSpacing()
	{
		return m_bPDELegendFontSizeSpacing;
	}
	
	public void setPDELegendFontSizeSpacing(boolean b)
	{
		m_bPDELegendFontSizeSpacing = b;
	}
    
	// The numeric arguments below are object type ids of chart parts.
	public IdentObj getDataText(int seriesIndex) {
		// The one-argument forms address a whole series. The two-argument forms below use the same
		// type id and add the group index.
		return new IdentObj(504, seriesIndex);
	}

	public IdentObj getDataTextBox(int seriesIndex) {
		return new IdentObj(645, seriesIndex);
	}

	public IdentObj getCubeDataTextLine(int dimIndex) {
		return new IdentObj(1019, dimIndex);
	}

	public IdentObj getSeries(int seriesIndex) {
		return new IdentObj(-3, seriesIndex);
	}

	/**
	 * Same type id and series slot as getSeriesGroup. getGroup(g) is therefore identical to
	 * getSeriesGroup(-3, g).
	 */
	public IdentObj getGroup(int groupIndex) {
		return new IdentObj(-3, -3, groupIndex);
	}

	public IdentObj getSeriesGroup(int seriesIndex, int groupIndex) {
		return new IdentObj(-3, seriesIndex, groupIndex);
	}

	public IdentObj getMarker(int objectID) {
		return new IdentObj(255, objectID);
	}

	public IdentObj getMarker(int subpartIdx, int objectID) {
		return new IdentObj(255, subpartIdx, objectID);
	}

	/**
	 * Derives the key from ID_GLOBAL by changing only its misc part, so the result keeps the
	 * global type id.
	 */
	public IdentObj getGlobal(int which) {
		return Identity.ID_GLOBAL.changeMisc(which);
	}

	public IdentObj getAreaRiser(int seriesIndex, int groupIndex) {
		return new IdentObj(500, seriesIndex,
				groupIndex);
	}

	public IdentObj getBarRiser(int seriesIndex) {
		return new IdentObj(521, seriesIndex);
	}

	public IdentObj getBarRiser(int seriesIndex, int groupIndex) {
		return new IdentObj(521, seriesIndex, groupIndex);
	}

	public IdentObj getDataText(int seriesIndex, int groupIndex) {
		return new IdentObj(504, seriesIndex, groupIndex);
	}

	public IdentObj getDataTextBox(int seriesIndex, int groupIndex) {
		return new IdentObj(645, seriesIndex, groupIndex);
	}

	public IdentObj getLegendMarker(int seriesIndex) {
		return new IdentObj(13, seriesIndex);
	}

	public IdentObj getLineMarker(int seriesIndex) {
		return new IdentObj(503, seriesIndex);
	}

	public IdentObj getLineMarker(int seriesIndex, int groupIndex) {
		return new IdentObj(503, seriesIndex, groupIndex);
	}

	public IdentObj getPieFeelerLine(int slice) {
		return new IdentObj(538, slice);
	}

	/**
	 * The box variant uses 652 with the same group and ring indexes.
	 */
	public IdentObj getPieGroupLabel(int groupNo, int ringNo) {
		return new IdentObj(540, groupNo, ringNo);
	}

	public IdentObj getPieGroupLabelBox(int groupNo, int ringNo) {
		return new IdentObj(652, groupNo, ringNo);
	}

	public IdentObj getPieSliceLabel(int index) {
		return new IdentObj(539, index);
	}

	public IdentObj getPieSliceValueLabel(int index) {
		return new IdentObj(823, index);
	}

	/**
	 * The first index is passed through unchanged as the second part of the key, and the category
	 * becomes the third part.
	 */
	public IdentObj getStockCloseTick(int which, int category) {
		return new IdentObj(551, which, category);
	}

	public IdentObj getStockOpenTick(int which, int category) {
		return new IdentObj(552, which, category);
	}

	/**
	 * Get the textAngle of axis label
	 * @param id IdentObj contains O1LABEL etc.
	 * @return textAngle stored in look table
	 */
	public int getLabelTextAngle(IdentObj id) 
	{
		return ((java.lang.Integer)getFromLook( id, Attr.LabelTextAngle )).intValue();
	}
	public int getLabelTextAngle(int id) 
	{
		return getLabelTextAngle(new IdentObj(id));
	}
	/**
	 * Set the textAngle of axis label
	 * @param id IdentObj contains O1LABEL etc.
	 * @param angle
	 */
	public void setLabelTextAngle(IdentObj id, int angle)
	{
		putToLook( id, Attr.LabelTextAngle, new Integer(angle) );
	}
	/**
	 * Set the textAngle of axis label
	 * @param id IdentObj contains O1LABEL etc.
	 * @param angle
	 */
	public void setLabelTextAngle(int id, int angle)
	{
		setLabelTextAngle(new IdentObj(id),angle);
	}
	

	public int getO1LabelTextAngle(){
		return getLabelTextAngle(Identity.O1Label);
	}
	/**
	 * Any angle of 0 or more also switches O1 label rotation to mode 3. A negative angle is stored
	 * but leaves the current rotation mode untouched. The O2, Y1, Y2 and X1 setters below follow
	 * the same rule.
	 */
	public void setO1LabelTextAngle(int angle){
		setLabelTextAngle(Identity.O1Label, angle);
		if(angle > -1){
			setO1LabelRotate(3);
		}
	}

	public int getO2LabelTextAngle(){
		return getLabelTextAngle(Identity.O2Label);
	}
	public void setO2LabelTextAngle(int angle){
		setLabelTextAngle(Identity.O2Label, angle);
		if(angle > -1){
			setO2LabelRotate(3);
		}
	}

	public int getY1LabelTextAngle(){
		return getLabelTextAngle(Identity.Y1Label);
	}
	public void setY1LabelTextAngle(int angle){
		setLabelTextAngle(Identity.Y1Label, angle);
		if(angle > -1){
			setY1LabelRotate(3);
		}
	}

	public int getY2LabelTextAngle(){
		return getLabelTextAngle(Identity.Y2Label);
	}
	public void setY2LabelTextAngle(int angle){
		setLabelTextAngle(Identity.Y2Label, angle);
		if(angle > -1){
			setY2LabelRotate(3);
		}
	}

	public int getX1LabelTextAngle(){
		return getLabelTextAngle(Identity.X1Label);
	}
	public void setX1LabelTextAngle(int angle){
		setLabelTextAngle(Identity.X1Label, angle);
		if(angle > -1){
			setX1LabelRotate(3);
		}
	}

	 
	public boolean getUseTextBackgroundColor( IdentObj id )
	{
	        return( ((Boolean) getFromLook( id, Attr.UseTextBackgroundColor )).booleanValue() );
	}

	public void setUseTextBackgroundColor( IdentObj id, boolean flag )
	{
	        putToLook( id, Attr.UseTextBackgroundColor, new Boolean( flag ) );
	}

	public Color getTextBackgroundColor( IdentObj id )
	{
	        return( (Color) getFromLook( id, Attr.TextBackgroundColor) );
	}

	public void setTextBackgroundColor( IdentObj id, Color color )
	{
	        putToLook( id, Attr.TextBackgroundColor, color);	
	}

	public void setTextUnderlineType( IdentObj id, int underlineType )
	{
	    putToLook( id, Attr.TextUnderlineType, new Integer(underlineType) );
	}

	public int getTextUnderlineType( IdentObj id )
	{
	       return( (java.lang.Integer) getFromLook( id, Attr.TextUnderlineType ) ).intValue() ;     
	}

	public boolean getTextStrikethrough( IdentObj id )
	{
	         return( (Boolean) getFromLook( id, Attr.TextStrikethrough) );
	}

	public void setTextStrikethrough( IdentObj id, boolean flag  )
	{
	        putToLook( id, Attr.TextStrikethrough, new Boolean( flag ) );	
	}


	public void setShadowFillType( IdentObj id, int type )
	{
	    putToLook( id, Attr.ShadowFillType, new Integer(type) );
	}
	
	public int getShadowFillType( IdentObj id )
	{
	       return( (java.lang.Integer) getFromLook( id, Attr.ShadowFillType ) ).intValue() ;     
	}


	public Color getShadowGradientStartColor( IdentObj id )
	{
	        return( (Color) getFromLook( id, Attr.ShadowGradientStartColor) );
	}

	public void setShadowGradientStartColor( IdentObj id, Color color )
	{
	        putToLook( id, Attr.ShadowGradientStartColor, color);	
	}

	public Color getShadowGradientEndColor( IdentObj id )
	{
	        return( (Color) getFromLook( id, Attr.ShadowGradientEndColor) );
	}

	public void setShadowGradientEndColor( IdentObj id, Color color )
	{
	        putToLook( id, Attr.ShadowGradientEndColor, color);	
	}


	public void setLineBasicStrokeType( IdentObj id, int type )	{
	    putToLook( id, Attr.LineBasicStrokeType, new Integer(type) );
	}
	
	public int getLineBasicStrokeType( IdentObj id )
	{
			return( (java.lang.Integer) getFromLook( id, Attr.LineBasicStrokeType ) ).intValue() ;
	}

	public void setLineCap( IdentObj id, int cap )
	{
		putToLook( id, Attr.LineCap, new Integer( cap ) );
	}

	public int getLineCap( IdentObj id )
	{
		return( (java.lang.Integer) getFromLook( id, Attr.LineCap )).intValue() ;
	}

	public void setLineJoin( IdentObj id, int join )
	{
		putToLook( id, Attr.LineJoin, new Integer( join ) );
	}

	public int getLineJoin( IdentObj id )
	{
		return( (java.lang.Integer) getFromLook( id, Attr.LineJoin )).intValue() ;
	}

	public void setLineMiterLimit( IdentObj id, float miterlimit )
	{
		putToLook( id, Attr.LineMiterLimit, new Float( miterlimit ) );
	}

	public float getLineMiterLimit( IdentObj id )
	{
		return( ((java.lang.Float) getFromLook( id, Attr.LineMiterLimit )).floatValue() ) ;
	}

	public void setLineDash( IdentObj id, List<Double> arrayList )
	{
		putToLook( id, Attr.LineDash, arrayList );
	}
	
	/**
	 * The cast is unchecked. Whatever list was stored through setLineDash is returned as is.
	 */
	public List<Double> getLineDash( IdentObj id )
	{
		return ((List<Double>)getFromLook(id, Attr.LineDash));
	}

	/**
	 * Builds the device-space dash pattern for id. Each stored point length goes through
	 * ptsWidthToDC. An empty list yields a single 2-point dash, so the renderer always receives at
	 * least one entry. The stored list itself must not be null, because its size is read directly.
	 */
	public double[] getLineDashArray( IdentObj id)
	{
		List<Double> arrayList = getLineDash( id );
		int nSize = arrayList.size();
		double[] dashes;

		if ( nSize > 0 )
		{
			dashes = new double[ nSize ];
			for ( int i = 0; i < nSize; i++ )
			{
				dashes[i] = ptsWidthToDC( arrayList.get(i).doubleValue() );
			}
		}
		else
		{
			dashes = new double[1];
			//if Linedash is none, still give a default value for rendering
			dashes[0] = ptsWidthToDC(2);
		}

		return dashes;
	}

	/**
	 * Converts a width in document points to panel pixels, using the panel's pixel height divided
	 * by the document height in points as the scale. For example, 1000 px over 500 pt gives a
	 * scale of 2, so 3 pt becomes 6 px. A width of 0 or less becomes 0.75 / scale first, so after
	 * scaling it always comes out at 0.75 px.
	 */
	public double ptsWidthToDC(double width)
	{
		double dHeight = (double)getDocumentHeightInPoints();
		 
		// A document height under one point means there is no usable scale, so the width is
		// returned unscaled rather than dividing by a near-zero height.
		if (dHeight < 1)
			return width;
			
		double dPixelHeight = (double)getSize().height;
		double dScale = (dPixelHeight / dHeight);
		if (width <= 0)
			width = (0.75 / dScale);

		width *= dScale;
		
		return width;
	}	

	public float getLineDashPhase( IdentObj id )
	{
		return( ((java.lang.Float) getFromLook( id, Attr.LineDashPhase )).floatValue() ) ;
	}

	public void setLineDashPhase( IdentObj id, float dash_phase )
	{
		putToLook( id, Attr.LineDashPhase, new Float( dash_phase ) );
	}

	/**
	 * @return if the y3 axis log scale is set
	 */
	public boolean getY3LogScale() {
		// The Y3, Y4 and Y5 accessors only pass the matching axis identity to
		// getLogScale/setLogScale or getAxisDescending/setAxisDescending.
		return (this.getLogScale( Identity.Y3Axis ));
	}
	public void setY3LogScale( boolean bol ) {		
		this.setLogScale( Identity.Y3Axis, bol );
	}
	
	public void setY4LogScale( boolean bol )
		{
		this.setLogScale( Identity.Y4Axis, bol );
		 }

	public boolean getY4LogScale() {
		return (this.getLogScale( Identity.Y4Axis ));
	}	
	
	public void setY5LogScale( boolean bol ) 
	{
		this.setLogScale( Identity.Y5Axis, bol );
	}
	
	public boolean getY5LogScale() {
		return ( this.getLogScale( Identity.Y5Axis ));
	}
	
	
	/**
	 * @return if the y3 axis is descending
	 */
	public boolean getY3AxisDescending() {
		return( this.getAxisDescending( Identity.Y3Axis ) );
	}
	public void setY3AxisDescending(boolean bol) {
		this.setAxisDescending( Identity.Y3Axis, bol);
	}
	
	
	public void setY4AxisDescending( boolean bol )
		{
		 this.setAxisDescending( Identity.Y4Axis, bol);
		
	}
	
	
	public boolean getY4AxisDescending() {
		return( this.getAxisDescending( Identity.Y4Axis ));
	}

	

	public boolean getY5AxisDescending() {
		return( this.getAxisDescending( Identity.Y5Axis ));
	}
	
	
	public void setY5AxisDescending( boolean bol )
		{
		this.setAxisDescending( Identity.Y5Axis, bol);
		}
	
	

    public boolean getAlignMultiYBars() 
    {
        Boolean b = ( Boolean )getFromLook(Identity.ID_GLOBAL,Attr.AlignMultiYBars);
		return b.booleanValue();
     
    }
	
   
    public void setAlignMultiYBars( boolean newFlag )
    {
        putToLook(Identity.ID_GLOBAL,Attr.AlignMultiYBars,new Boolean( newFlag) );
    }
    
	public void setWaterfallGroupMode(int index , int mode )
	{
		// Keyed by getGroup(index), so each group carries its own mode and the value applies
		// across all series of that group.
		putToLook(getGroup(index), Attr.WaterfallGroupMode, new Integer(mode) );			
	}

	public int getWaterfallGroupMode(int index )
	{
		// Reads back under the same group key that setWaterfallGroupMode writes. Reading a group
		// index with no mode set throws.
		return ( (java.lang.Integer) getFromLook( getGroup( index ), Attr.WaterfallGroupMode)).intValue();
	}

	public void setDisplayFunnelGroup(int mode){
		  this.putToLook(Identity.ID_GLOBAL, Attr.DisplayFunnelGroup, new Integer(mode));
	}
	
	public int getDisplayFunnelGroup(){	    
	    return ((java.lang.Integer) getFromLook(Identity.ID_GLOBAL, Attr.DisplayFunnelGroup)).intValue();    
	}

	
	public void setFunnelVertExplosionFactor(int factor){
		  this.putToLook(Identity.ID_GLOBAL, Attr.FunnelVertExplosionFactor, new Integer(factor));
	}
	
	public int getFunnelVertExplosionFactor(){	    
	    return ((java.lang.Integer) getFromLook(Identity.ID_GLOBAL, Attr.FunnelVertExplosionFactor)).intValue();    	    
	}
	
	
	public void setFunnelLabelValueLocation(int mode){
	    this.putToLook(Identity.ID_GLOBAL, Attr.FunnelLabelValueLocation, new Integer(mode));
	}
	
	public int getFunnelLabelValueLocation(){	    
	    return ((java.lang.Integer) getFromLook(Identity.ID_GLOBAL, Attr.FunnelLabelValueLocation)).intValue();    
	}
	
	/**
	 * The label and its box use different type ids, 821 and 822, with the same category and label
	 * indexes. Both keys must be built with the same indexes to address one label.
	 */
	public IdentObj getFunnelGroupLabel(int categoryIndex, int labelIndex) {
		return new IdentObj(821, categoryIndex, labelIndex);
	}

	public IdentObj getFunnelGroupLabelBox(int categoryIndex, int labelIndex) {
		return new IdentObj(822, categoryIndex, labelIndex);
	}

	/**
	 * Looks the value up with the reused m_cachedKey through getFromLook1, not getFromLook. This
	 * way a missing entry comes back as null and can be answered with the sentinel, instead of
	 * failing on unboxing. Callers detect an unset baseline by comparing against that sentinel.
	 */
	public double getNonZeroBaselineValue(IdentObj axisName)
	{
        Double v = (Double) getFromLook1( m_cachedKey.set( Attr.NonZeroBaselineValue, axisName ));
        if(v != null){
            return (double)v;
        }else{
		    // sentinel returned when no baseline value is stored
		    return( 1.234567E301 );
        }
	}
	
	public void setNonZeroBaselineValue(IdentObj axisname, double baseline)
	{
		putToLook(axisname, Attr.NonZeroBaselineValue, new Double(baseline));
	}

	public IdentObj getNonZeroBaseLineZeroLine()
	{
		return(new IdentObj(251));
	}

	public IdentObj getNonZeroBaseLineZeroLine(IdentObj axisName)
	{
		// Carries the axis's object id as the second part, so each axis gets its own zero line.
		// The no-argument form above uses only the type id.
		return(new IdentObj(251, axisName.getObjectID()));
	}

	/**
	 * Get the percent format attribute that stored in the look table
	 * @return the percent value format
	 */
	public int getPercentValueFormat(){
		// Stored under IdentObj(2000), not ID_GLOBAL. The setter below must use the same key for
		// the value to be found.
		return ((Integer) getFromLook( new IdentObj(2000), Attr.PercentValueFormat)).intValue();
	}

	/**
	 * Set the percent format attribute that stored in the look table
	 * @param format the percent value format
	 */
	public void setPercentValueFormat(int format){
		putToLook(new IdentObj(2000), Attr.PercentValueFormat, new Integer(format));
	}
}
