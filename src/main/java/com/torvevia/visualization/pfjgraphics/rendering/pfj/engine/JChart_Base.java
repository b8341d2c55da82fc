package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataLabels;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DatumObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.IDataStorage;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.AnnotationBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IDrawContainer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.SimpleBlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Superclass for the JChart_* classes. Should contain those methods that are
 * most universal. Most methods are not final, since some chart engines may need to
 * override them.
 */
public abstract class JChart_Base implements IChartEngine {

  private static final Logger logger = Logger.getLogger("com.torvevia.visualization.pfjgraphics.rendering.pfj.JChart_Base");

  
    //-----Constants-----

    public static final int CM_AUTOMATIC = 0;
    public static final int CM_SERIES = 1;
    public static final int CM_GROUP = 2;
    public static final int CM_HEIGHT = 3;

    public static final int LARGE_DATASET = 899;
    //-----Fields-----

    /** The top-level control object */
    final Perspective m_Perspective;

    /** The data view; for performance reasons, a shortcut */ 
    private Access m_Access;

    /** Shortcut for getJGraphType() from Perspective */
    final JGraphType m_gt;

    private IDrawContainer drawContainer;

    /** Container passed to calculate while that call is in progress, otherwise null */
    private IDrawContainer calcContainer;


    /** Total defined series, shortcut */
    int m_nTotalSeries;

    /** Total defined groups, shortcut */
    int m_nTotalGroups;

    /** Non-ignored series, shortcut */
    int m_nSeries;

    /** Groups that have values, shortcut */
    int m_nGroups;

    /**
       true means scale data as for Absolute_Data_Values; false means don't.
    */
    boolean m_bAbsolute;

    /**
       true means scale as for Stacked_Data_Values....
    */
    boolean m_bStacked;

    /**
       true if the riser border mode is automatic and the data set is small,
       or if the riser border mode says to show the borders
    */
    boolean m_bWantRiserBorder;

    /** true if m_nSeries * m_nGroups < 899; small data set */
    boolean m_bSmallDataSet;

    /**
       true if autoshading is on and the data set is small--
       affects shading of risers
     */
    boolean m_bColorAutoshadeRisers;

    int m_nEffColorMode;

    int m_nSeriesLooping;

    boolean[] m_bSeriesHasSFX;

    int m_nFillMissingData;

  //---Forced absolute chart---
  // A boolean that says it is forcing the absolute chart for
  // stacked area/bar/line charts and 100% charts.
  boolean m_bForceAbsoluteDrawNonStackedInProgress = false;

    /**
       Data labels to be positioned and drawn.
     */
    DataLabels m_DataLabels;

    SeriesEnumerator m_sEnumForward;
    SeriesEnumerator m_sEnumReverse;

    GroupsEnumerator m_gEnumForward;
    GroupsEnumerator m_gEnumReverse;

    /**
       Responsible for filling in the missing data for each series.
     */
    private MissingData m_missData = null;

    /**
       The size of the space available to the chart.
     */
    Rectangle m_rAvailableSpace;


    //-----Methods-----

    /**
     * Constructor is the standard one. We have to have a reference to the top-level
     * Perspective object in order to access the model, such as the data, and to call
     * standard utility methods on it.
     */
    protected JChart_Base(Perspective p) {
        m_Perspective = p;
      m_gt = m_Perspective.getJGraphType();
    }


    public void init() {
        // A data view must be set with setDataView before init. copyParams dereferences it.
        assert (m_Access != null);
        copyParams();
    }

    public final void setDataView(Access dv) {
        m_Access = dv;
        m_nSeries = m_Access.getNumNonIgnoredSeries();
        m_nGroups = m_Access.getNumGroups();
    }


    public final Access getDataView() {
        return m_Access;
    }


    /**
     * @param series the real series #
     * @param group the real group #
     */
    public IBlackBox assignSeriesColor(int series, int group) {

      final IBlackBox blackBox;

        // When coloring by group, the fill comes from the group's color entry, but the border
        // keeps the series identity so that series can still be told apart.
        if(m_Perspective.isColorByGroup()){
	  blackBox = assignSeriesColor(group);
            blackBox.setBorderProperties(assignSeriesIdent(series));
        }
        else{

            blackBox = assignSeriesColor(series);
        }

        // handle highlighting
        Color highlight = m_Perspective.getColorHighlight(series, group);
        // The per-point highlight is applied last, so it overrides the series or group color.
        if(highlight != null){
	  blackBox.setHighlightColor(highlight);
        }

        return blackBox;
    }


    public IBlackBox assignSeriesColor(int series) {
      final IBlackBox blackBox = assignSeriesColor(assignSeriesIdent(series));
        // handle highlighting
        Color highlight = m_Perspective.getColorHighlight(series);
        if(highlight != null){
	  blackBox.setHighlightColor(highlight);
        }

        return blackBox;
    }

    private IBlackBox assignSeriesColor(final IdentObj ident) {
        return new BlackBoxObj(m_Perspective, ident);
    }

    private IdentObj assignSeriesIdent(final int series) {
	// The series index wraps around after m_nSeriesLooping series
	final int cseries = series % m_nSeriesLooping;
        return new IdentObj(-3,
			    cseries);
    }



    /**
     * Calculates the chart and its legend into the given container.
     */
    public void calculate(IDrawContainer container) {
        drawContainer = container;
        calcContainer = container;
        try {
            calc();
        } finally {
            calcContainer = null;
        }
        calcLegend();
    }


    public void calc() {
        copyParams();
        calcLast();
    }

    private void calcLast() {
      calcAllMissingData();
    }
  
  public void calcForceAbsolute() {
    copyParams();
    // These overrides must follow copyParams, because copyParams resets the absolute, stacked and
    // force flags from the graph type.
    m_bAbsolute = true;
    m_bStacked = false;
    m_bForceAbsoluteDrawNonStackedInProgress = true;
    calcLast();
  }

  @SuppressWarnings("unchecked") 
private void calcAllMissingData() {

	JGraphType graphType = m_Perspective.getJGraphType();

	// Missing data is filled only when the fill mode is non-zero and the graph type is a BLA type.
	// Every other chart keeps whatever MissingData object it already has.
	if (!(m_nFillMissingData == 0 
	      || (!graphType.isBLAType()))) {
	  boolean needToRecalc = false;
	  
	    // The first pass (no MissingData yet) asks for a full recalculation. Later passes still
	    // build a new MissingData object but pass false, so calcMissingData can skip that work.
	    if (m_missData == null)
		needToRecalc = true;
    
	    // This has to come after copyParams, which rebuilds m_sEnumForward. Otherwise the
	    // enumerator would walk an earlier data view.
	    SeriesEnumerator seriesIndex = getResetSeriesEnumerator();

	    m_missData = new MissingData(this, 
		m_Perspective, 
		m_Access, 
		m_Perspective.getDataStorage());

	    m_missData.calcMissingData(seriesIndex, needToRecalc);
	}        
    }
    
    
    /**
     * Causes the legend to be layed out in the legend area.
     * This should only be run in a sequential fashion for each chart in the same
     * space.  It should not be run in a separate thread because the alignments 
     * of a legend can change as the position on each line of the legend changes.
     */
    public final void calcLegend() {
        // wantLegend already checks hasLegend, so the extra check here only adds the legend
        // display setting and the time-scale axis condition.
        if (m_Perspective.getLegendDisplay() 
	    && wantLegend() 
	    && m_Perspective.getJGraphType().hasLegend() ) {
            // Calculate the legend.
	    LegendObj.calc(m_Perspective);
        }
    }


    /**
     * Chart engine instance variables are initialized here. The cartesian coordinate
     * system is initialized in calculate().
     */
    protected void copyParams() {
        // While calculate is running, the container passed to it is kept. Otherwise the drawing
        // target is the Perspective's detective container.
        drawContainer = (calcContainer != null) ? calcContainer : m_Perspective.getDetectiv();

        // The counts are read again here even though setDataView already set them, so a data view
        // whose contents changed since it was set is picked up.
        m_nSeries = m_Access.getNumNonIgnoredSeries();
        m_nGroups = m_Access.getNumGroups();
        // LARGE_DATASET is 899, so 29 series by 31 groups (899 points) is not small, while 29 by
        // 30 (870) is small. Being small turns on automatic riser borders and autoshading below.
        m_bSmallDataSet = m_nSeries * m_nGroups < LARGE_DATASET;

        m_nTotalSeries = m_Access.getNumTotalSeries();
        m_nTotalGroups = m_Access.getNumTotalGroups();

        // Clear the flag.
        m_bForceAbsoluteDrawNonStackedInProgress = false;
   
        m_bAbsolute = m_gt.isScalingAbs();
        m_bStacked = m_gt.isScalingStacked();
        m_nEffColorMode = m_Perspective.getEffectiveColorMode();
        m_bColorAutoshadeRisers = m_Perspective.getAutoshading() && m_bSmallDataSet;
        m_nFillMissingData = m_Perspective.getFillMissingData();

        // Automatic mode shows riser borders only for a small data set
        switch (m_Perspective.getRiserBorderMode()) {
            case 0: // automatic
              m_bWantRiserBorder = m_bSmallDataSet;
                break;
            case 1: // don't show
              m_bWantRiserBorder = false;
                break;
            case 2: // show
              m_bWantRiserBorder = true;
                break;
            default:
                // Only modes 0, 1 and 2 are accepted. Any other riser border mode stops the
                // calculation with an exception.
                throw new RuntimeException("RiserBorderMode problem: " + m_Perspective.getRiserBorderMode());
        }
           
	// Fill type 2 is written for the ColorByHeight identity before the series fill types are read
	// below.
	m_Perspective.setFillType(Identity.ColorByHeight, 2);

	// Set whether we have any special effects:
	m_bSeriesHasSFX = new boolean[m_nTotalSeries];
        for (int scan = 0; scan < m_nTotalSeries; ++scan) {
	  IdentObj idnt = m_Perspective.getSeries(scan);
	  if (m_Perspective.getFillType(idnt) != 1
	      || m_Perspective.getShadowDisplay(idnt))
	    m_bSeriesHasSFX[scan] = true;
	  else
	    m_bSeriesHasSFX[scan] = false;
        }

	m_sEnumForward = 
	    SeriesEnumerator.getIterator(m_Perspective, m_Access);
	m_sEnumReverse = 
	    SeriesEnumerator.getReverseIterator(m_Perspective, m_Access);
	m_gEnumForward = 
	    GroupsEnumerator.getIterator(m_Perspective, m_Access);
	m_gEnumReverse = 
	    GroupsEnumerator.getReverseIterator(m_Perspective, m_Access);

	m_nSeriesLooping = m_Perspective.getSeriesLooping();	
    }




    /**
       Not supported by default; chart types that can map a data point to
       virtual coordinates override this.
       */
    public Point dataToVirtualCoords(IdentObj zpt, double dGroup, double dSeries) {
      // Chart types that do not override this method always throw when it is called.
      throw new UnsupportedOperationException("dataToVirtualCoords not supported by chart type " + m_gt);
    }
    
    /**
       The default does nothing. subclasses should handle this.
     */
    public MinMaxObj findPreScaledLimits(int whichSet, int whichPoint, boolean bMustIncludeZero) {
        return null;
    }

    /**
     * Returns the black box for the given ident: the series color if the ident
     * names a series, otherwise the ident's own black box.
     */
    protected IBlackBox getBlackBox(IdentObj inIdnt) {
        IBlackBox blackBox = null;
        int mySeries = inIdnt.getSeriesID();
        int myGroup = inIdnt.getGroupID();

        // -3 is the series ID that assignSeriesIdent itself uses for series color identities. An
        // ident with any other series ID is resolved through the series/group color path.
        if (mySeries != -3)
            blackBox = assignSeriesColor(mySeries, myGroup);
        else
            blackBox = new BlackBoxObj(m_Perspective, inIdnt);
            
        return blackBox;
    }


    /**
     * Returns a black box whose fill color is taken from the color-by-height
     * gradient at the given fraction.
     * The fraction (p) must be between 0.0 and 1.0
     *
     * @param p A percentage of the distance between 0 and 1.
     * @return The black box for the ident, filled with the gradient color at p.
     */
    public IBlackBox getBlackBox(IdentObj inIdnt, double p) {
	// The assertion only fires when assertions are enabled. In normal runs an out-of-range p is
	// clamped, so 1.7 becomes 1.0 and -0.2 becomes 0.0.
	assert p >= 0 && p <= 1;
	if (p < 0)
	    p = 0;
	else if (p > 1)
	    p = 1;
      
	IBlackBox grad = new BlackBoxObj(m_Perspective, Identity.ColorByHeight);
	IBlackBox blackBox = getBlackBox(inIdnt);
	// The fill color comes from the ColorByHeight gradient, while the borders and other properties
	// still come from the ident's own black box.
	blackBox.setFillColor(grad.getGradientColorAt(p));
	return blackBox;
    }
    
    /**
     * Calculates the data value for the given series and group.  Loads it into
     * a DatumObj along with whether it's valid or not.
     */
    DatumObj getDataValue(int series, int group) {
	return getDataValue(series, group, DataItem.DI_GENERAL, false);
    }

    DatumObj getDataValue(int series, int group, DataItem datumType){
        return getDataValue(series, group, datumType, false);
    }

    DatumObj getDataValue(int series, int group, DataItem datumType, boolean calcCache){
        boolean bValid = true;

        double dValue = m_Access.getDataAsDouble(series, group, datumType, calcCache);
        if(! (Double.isNaN(dValue))){
            // Both branches leave bValid true, so a filled-in missing value counts as valid. Only
            // a NaN from the data view marks the datum invalid.
            if(m_nFillMissingData != 0 && m_Access.getDataStorage().isMissingDataFilledIn(series, group)){
                bValid = true;
            }
        }else{
            // A missing value is reported as an invalid zero.
            dValue = 0;
            bValid = false;
        }

        return new DatumObj(dValue,bValid);

    }

    public String getStringDataValue(final int series, final int group,  final DataItem zptCat){
	return getStringDataValue(series, group, zptCat, false);
    }

    public String getStringDataValue(final int series, final int group,  final DataItem zptCat, final boolean preOrMid ){
	String sValue = m_Access.getDataAsString(series, group, zptCat);
        // A missing string value is returned as an empty string, so callers never receive null
        // from here.
        if(sValue == null)
            sValue = "";
        return sValue;
    }
      

    /**
     * Sets the internal data value for the given series and
     * group.
     *
     * @param zptCat A data category, such as X or Y.
     * @param value The double value to set the data category to.
     */
    public void setDataAsDouble(int series, int group, DataItem zptCat,
				double value, boolean prevOrMid) {
      m_Access.setDataAsDouble(series, group, zptCat, value, prevOrMid);
    }
  
    public void setDataAsDouble(int series, int group, DataItem zptCat,
				double value){
	setDataAsDouble(series, group, zptCat, value, false);
    }

  
    public void setDataAsString(int series, int group, DataItem zptCat,
				 String value, boolean preOrMid) {
      m_Access.setDataAsString(series, group, zptCat, value, preOrMid);
    }
  
    public void setDataAsString(int series, int group, DataItem zptCat,
				String value) {
	setDataAsString(series, group, zptCat, value, false);
    }


    public final IDrawContainer getDrawContainer(){
	return drawContainer;
    }

    /** 
	Used by the spectral legend; not supported by default.
    */
    public double getQuantizedDataValue(int seriesID, int groupID){
      return getQuantizedDataValue(seriesID, groupID, DataItem.DI_GENERAL);
    }

    public double getQuantizedDataValue(int seriesID, int groupID, DataItem dataItem){
      // Every call on a chart type that does not override this method throws, including calls
      // through the two-argument overload.
      throw new RuntimeException("Data quantization by the spectral legend not supported by chart type " + m_gt.getChartName());
    }
    

    /**
     * Returns an enumerator that will look like increasing order,
     * meaning that group 0's data appears in the 0th riser position.
     * The lowest value riser will be in the front.
     *
     * Always returns the same object, but the series number is reset.
     */
    public GroupsEnumerator getResetGroupsEnumerator() {
      // These enumerators are shared and created in copyParams. Resetting one restarts any walk
      // that is already using the same object, so nested loops over the same direction must not
      // both call this.
      m_gEnumForward.reset();
      return m_gEnumForward;
    }
  
  
  
    /**
       Returns the reset forward enumerator if increasingOrder is true,
       otherwise the reset reverse enumerator.
    */ 
    public GroupsEnumerator getResetGroupsEnumerator(boolean increasingOrder) {
    
      final GroupsEnumerator groupsEnum;
      if (increasingOrder)
	groupsEnum = m_gEnumForward;
      else
	groupsEnum = m_gEnumReverse;
      groupsEnum.reset();
      return groupsEnum;
    }
  
    /**
     * Returns an enumerator that will look like increasing order,
     * meaning that series 0's data appears in the 0th riser position.
     * The lowest value riser will be in the front.
     *
     * Always returns the same object.
     */
    public SeriesEnumerator getResetSeriesEnumerator() {
      // This one is shared with calcAllMissingData, which also takes it, so resetting it restarts
      // any iteration still in progress.
      m_sEnumForward.reset();
      return m_sEnumForward;
    }
  
  
  
    /**
     * Returns the reset forward SeriesEnumerator if increasingOrder is true,
     * otherwise the reset reverse one.
     */ 
    public SeriesEnumerator getResetSeriesEnumerator(boolean increasingOrder) {
    
      final SeriesEnumerator seriesEnum;
      if (increasingOrder)
	seriesEnum = m_sEnumForward;
      else
	seriesEnum = m_sEnumReverse;
      seriesEnum.reset();
      return seriesEnum;
    }
  

    public abstract  IAxis getAxis(int axisObjID);
    
    
    /**
     * This function is used to determine if a data point can be displayed and if a riser
     * should be created for that dataitem.
     * 
     * @param axisObj the axis used to display the value.
     * @param value The value to be displayed.  It will not be modified, so the
     *             value saved in the model can stay the same.
     * @return true if the value is off scale and may not be displayed off scale,
     *             so it is ignored. 
     *             false otherwise.
     */
    public boolean isIgnoredOffScale(INumericAxis axisObj, double value) {
        boolean ignoreValue = false;
        // Check for OffScale values for all axes.
        if (axisObj.isValueOffscale(value)
            // if AllowDisplayOffScale is on, then check for OffScale value
            // and add it to the chart data.
            && !allowDisplayOffScale(axisObj)) {
            ignoreValue = true;
        }
        return ignoreValue;
    }

    /**
     * This function is used to determine if an off scale data point can be displayed 
     * or end up in the chart data for that dataitem.
     * 
     * @param axis the axis used to display the data.
     * @return true if we will display off scale data point. 
     *             false if we will not display the data point.
     */
    public boolean allowDisplayOffScale(INumericAxis axis){
        boolean nAllowDisplayOffScale;
        // Scatter and bubble charts never show off-scale values, whatever the per-axis setting
        // says.
        if (m_gt.isScatter() || m_gt.isBubble()) {
            // If it's a scatter chart, the allow off scale does not apply.
            nAllowDisplayOffScale = false;
        }
        else {
            switch(axis.getAxisObjID()){
            case 0: // The Value axis
                nAllowDisplayOffScale = m_Perspective.getDisplayOffScale(2004);
                break;
            case 1:
                nAllowDisplayOffScale = m_Perspective.getDisplayOffScale(2005);
                break;
            case 2:
                nAllowDisplayOffScale = m_Perspective.getDisplayOffScale(2012);
                break;
            case 3:
                nAllowDisplayOffScale = m_Perspective.getDisplayOffScale(2013);
                break;
            case 4:
                nAllowDisplayOffScale = m_Perspective.getDisplayOffScale(2014);
                break;
            // An axis ID outside 0 to 4 never allows off-scale display.
            default: // Should not happen.
                nAllowDisplayOffScale = false;
            }
        }
        return nAllowDisplayOffScale;
    }

    /**
     * This function also does validation and it is used
     * to determine if an logarithm of a value of a data point can be displayed 
     * in a log scale axis or if it is a bad value.
     * 
     * @param axis the axis used to display the data.
     * @param value the value of a data point. (not the log of the value)
     * @return true if the value is bad, ie. it is <= 0 and the axi is a log scale axis
     *             false if the value is good. 
     */
    public boolean isBadValueInLogscale(INumericAxis axis, double value){
        boolean bBadValueInLogscale = false;
        boolean bIsLogScale = false;
        // A value of 0 or less is bad only on a log scale axis. On a linear axis every value
        // passes.
        bBadValueInLogscale = (value <= 0);

        bIsLogScale = axis.isLogScale();

        bBadValueInLogscale = (bBadValueInLogscale && bIsLogScale);
        return bBadValueInLogscale;
    }

  public boolean isBadValueInLogscale(int nAxis, double value){
        boolean bBadValueInLogscale = false;
        boolean bIsLogScale = false;
        bBadValueInLogscale = (value <= 0);
        switch(nAxis)
        {
            case 0: // Y1 axis
                bIsLogScale = m_Perspective.getY1LogScale();
                break;

            case 1: // Y2 axis
                bIsLogScale = m_Perspective.getY2LogScale();
                break;

            case 2: // Y3 axis
                bIsLogScale = m_Perspective.getY3LogScale();
                break;
	    
            case 3: // Y4 axis
                bIsLogScale = m_Perspective.getY4LogScale();
                break;
	    
            case 4: // Y5 axis
                bIsLogScale = m_Perspective.getY5LogScale();
                break;
	    
            case 7: // X axis
                bIsLogScale = m_Perspective.getX1LogScale();
                break;
	    
            case 8:
                bIsLogScale = false;
                break;

            // An unknown axis number counts as log scale here, so 0 or a negative value on it is
            // reported as bad. Axis 8 never is.
            default:
                // Any other axis is treated as a log scale axis.
                bIsLogScale = true;
                break;
	}

        bBadValueInLogscale = (bBadValueInLogscale && bIsLogScale);
        return bBadValueInLogscale;
    }


    /**
       Is data optimized?  Here to be overridden by subclasses.
     */
    public boolean optimizeData(){
        return false;
    }


    /**
       Stub. overridable.
     */
  public void reloadOriginalData(){

    }

  public void updateDataSet(IDataStorage templData){

  }

  public boolean wantLegend(){
      return ! m_Perspective.getUseTimeScaleAxis()
          && m_Perspective.getJGraphType().hasLegend();
  }

    protected IBlackBox getMissingDataBlackBox(int series, int group,
					       int preorpost){
    IBlackBox blackBox = null;
    if(!(m_nFillMissingData == 0)){
      // The point counts as filled in if either the point itself or the point at index preorpost
      // in the same series has been filled. The result is null when fill mode is off or neither
      // point was filled.
      if(m_Access.getDataStorage().isMissingDataFilledIn(series, group) ||
         m_Access.getDataStorage().isMissingDataFilledIn(series, preorpost)){
        IdentObj ident =
	    m_Perspective.getSeries(series);
	blackBox = new SimpleBlackBoxObj(m_Perspective, ident, m_bWantRiserBorder);
        // Filled-in points are drawn with a transparent fill and the series' border setting, so
        // they stand apart from real data.
        blackBox.setTransparentFillColor(true);
      }
    }
    return blackBox;
  }

    protected IBlackBox getMissingDataBlackBox(int series, int group){
    IBlackBox blackBox = null;
    // This overload reads the fill mode directly from Perspective, so it works even before
    // copyParams has cached m_nFillMissingData.
    if((m_Perspective.getFillMissingData() != 0) &&
       m_Access.getDataStorage().isMissingDataFilledIn(series, group)){
      IdentObj ident =
	m_Perspective.getSeries(series);
      blackBox = new SimpleBlackBoxObj(m_Perspective, ident, m_bWantRiserBorder);
      blackBox.setTransparentFillColor(true);
    }
    return blackBox;
  }



  protected void calcDataValueLabelPositions() {
    // Calculate how big the box of text is.
    final ITextStyle textStyleObj = TextStyleObjFactory.newTextStyleObj
          (m_Perspective, Identity.DataText);
      for ( final Iterator it = m_DataLabels.iterator(); it.hasNext(); ){

        final DataLabels.DataLabelInfo dataLabelInfo = (DataLabels.DataLabelInfo) it.next();
        final int primaryTextPosition = 
                  m_Perspective.getDataTextPosition(dataLabelInfo.m_Series,
                                                    dataLabelInfo.m_Group);        
        final int secondaryTextPosition = m_Perspective.getDataTextPositionSecondary();
        final Dimension textBounds = textStyleObj.getTextSizeDC( dataLabelInfo.m_Text );
	
        final Dimension size;
        // Rotations 1 and 2 turn the text on its side, so width and height are swapped before
        // converting to virtual coordinates.
        if (1 == m_Perspective.getTextRotation(Identity.DataText) ||
            2 == m_Perspective.getTextRotation(Identity.DataText)) {
          // Need to switch the width and height.            
          size = m_Perspective.getVC().destToVirt(new Dimension(textBounds.height, textBounds.width));
        } 
        else {
          size = m_Perspective.getVC().destToVirt(textBounds);
        }
        // The base calcDataValuePosition returns null, and drawAllDataValues skips labels whose
        // rectangle is null. So labels appear only when a subclass overrides the position
        // calculation.
        dataLabelInfo.m_Rectangle = calcDataValuePosition(dataLabelInfo.m_Series, dataLabelInfo.m_Group, 
            primaryTextPosition,
            secondaryTextPosition,
            size);
    }
  }

    /** Main routine that Chart engines will call to
	display data labels.
    */
    protected void drawDataLabels() {
        calcDataValueLabelPositions();
        drawAllDataValues();
    }

  protected void drawAllDataValues(){

    final IdentObj identObj = Identity.DataText;
    final ITextStyle textStyleObj = TextStyleObjFactory.newTextStyleObj
          (m_Perspective, identObj);
    final BlackBoxObj blkboxObj = new BlackBoxObj(m_Perspective, identObj);

    for ( final Iterator it = m_DataLabels.iterator(); it.hasNext(); ){       
        final DataLabels.DataLabelInfo dataLabelInfo = (DataLabels.DataLabelInfo) it.next();
        final int series = dataLabelInfo.m_Series;
        final int group = dataLabelInfo.m_Group;
        final Rectangle rect = dataLabelInfo.m_Rectangle;
        final String text = dataLabelInfo.m_Text;
            
        // Get the appropriate text object for this data item.
        final IdentObj dataText = m_Perspective.getDataText(series, group);
        // The bordered box is calculated before the label is created, so the label is drawn over
        // its box.
        if (rect != null && text != null){
            // Calculate the border for the box first.
            AnnotationBox.calcBorderedBox(m_Perspective, 
                    m_Perspective.getDataTextBox(series, group), 
                    rect, true );
            // Draw the data label.      
            
            DrawFactory.createLabel(m_Perspective.getDetectiv(), dataText, text, 
                    rect, 
                    textStyleObj, blkboxObj, null);            
        }
    }
  }

  /** 
      @param dataTextPosition Primary attribute for the position
      @param secondaryPosition Secondary attribute for the position
      @param sizeinpoints Size of the text string in virtual coordinates
      @return The bounding rectangle of the string
  */
  protected Rectangle calcDataValuePosition(final int series, 
                  final int group, 
                  final int dataTextPosition,
                  final int secondaryPosition,
                  final Dimension sizeinpoints) { 
      logger.warn("You must implement this abstract function in a derived class."); //$NON-NLS-1$
    return null;
  }
  
    /**
     * Returns the rectangle in which this chart can draw its displayed objects.
     */
    public Rectangle getAvailableSpace(){
        return m_rAvailableSpace;
    }
    
    public void setAvailableSpace( final Rectangle rectSpace ) {
        m_rAvailableSpace = rectSpace;        
    }
    
   
}
