/*
 * Builds the axes, data coordinates and drawing objects shared by standard two-dimensional charts:
 * frame border, axis bodies, connecting lines, markers, trendlines and stacked totals. calc and
 * calcForceAbsolute run the parent calculation first and then calcStandard. calcStandard creates
 * and calculates the axes and draws their bodies, then runs at most one of the absolute, stacked
 * or percent passes, which fill numericYCoord, m_dataOK and the data labels. Subclasses supply
 * getCoords. The drawing methods and calcDataValuePosition read the arrays those passes leave
 * behind, so a pass must run before them. whichAxisForSeries maps assignment numbers 0–4 to Y1–Y5,
 * 7 to X1 and 8 to Z1.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisDescriptor;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataFormat;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataIterator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataLabels;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataTextPosition;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Line;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.MarkerTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.MarkerTemplateArray;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DatumObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.AnnotationBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DetPolyLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.SimpleBlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IOrdinalAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.ITimeScaleAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline.ITrendlineEngine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline.ITrendlineEngine2;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline.TrendlineEngineFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline.TrendlineProperties;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline.TrendlineSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline.TrendlineType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

//-------------------------------------------------------------------------
/** Common code and members for standard 2D charts.
 */
//-------------------------------------------------------------------------
public abstract class JChart_2D_Standard extends JChart_2D implements IDataProcessor {
    
    
    //-----------------------------------------------------------------------
    // STATIC CONSTANTS
    //-----------------------------------------------------------------------

    static final int NO_DATALABEL_COLLISION = -1;

    /**
     * Sentinel returned by prevSeriesForAxis when no earlier series shares the axis, the series
     * type and the side of zero. calcDataValuePosition compares against it before it reads a
     * previous coordinate.
     */
    static final int NO_PREVIOUS_SERIES = -2;

    final static int TWOD_MARKER_FIXUP = 3;

    /**
     * getMarkerSize multiplies the perspective marker size by this factor and truncates the
     * result, so a size of 5 becomes 8 and a size of 10 becomes 16.
     */
    final static double PGSDK_MARKER_SCALING_FACTOR = 1.6;	// scaling for PGSDK markers over PFJ

    /**
     * First dimension of m_ordCoordsAlignedIdx. calcAllBarOrdinalAlignedIdx fills rows 0 to 4, one
     * row per value axis assignment.
     */
    final static int MAX_NUM_OF_AXES = 5;
    
    //-----------------------------------------------------------------------
    // MEMBERS
    //-----------------------------------------------------------------------
    /** primary category axis
     */
    IOrdinalAxis m_O1Axis;
    
    /** primary value axis (horizontal)
     */
    INumericAxis m_X1Axis;
    
    /** primary value axis
     */
    INumericAxis m_Y1Axis;
    
    /** secondary value axis
     */
    INumericAxis m_Y2Axis;
    
    /** depth axis
     */
    INumericAxis m_Z1Axis;
    
    /** tertiary value axis
     */
    INumericAxis m_Y3Axis;
    
    /** quaternary value axis
     */
    INumericAxis m_Y4Axis;
    
    /** quinary value axis
     */
    INumericAxis m_Y5Axis;
    
    /** cached scaling method
     */
    int m_scaling;
    
    /** thickness of the bars (vertical) or lines (horizontal) for Bar charts
     */
    int m_barThickCoord;
    
    /** coordinate for items on the primary (horizontal) ordinal axis
     * Use different form than numericYCoord because the enumerator could be reversed
     */
    int ordinalCoord[][];			// usually just horizontal screen coord (could be reversed)
    
    /** coordinate for items on the X1 numeric axis
     */
    int numericXCoord[][];
    
    /** coordinate for items on the secondary numeric axis
     * Use different form than ordinalCoord because the enumerator could be reversed
     */
    int numericYCoord[][];			// usually just vertical coord
    
    /** used to remember which data points are available (ie, not NaN, not illegal for log scale)
     * initialized in the calcData methods
     */
    boolean m_dataOK[][];
    
    /** data label for stacked total, per axis and group
     */
    String m_DataLabelStackedTotal[][];
    
    /** true if graph is horizontal (like H bars), false if vertical
     */
    boolean m_bHorz;
    
    /** cached value of getExtendToFrameEdge()
     */
    boolean m_bExtendToFrameEdge;
    
    /** true if at least one of the series for this graph is a Bar series
     */
    boolean m_bIsThisAComboWithBar;
    
    /** cached value
     */
    boolean m_bMarkerDisplay;
    
    boolean m_bAllMarkersSameSize;
    
    /** cached value
     */
    int m_nMarkerSizeDefault;
    
    /** cumulative stacked values per series and group
     */
    double m_fStackedCumulativeValues[][];
    
    /** cumulative percent values per series and group
     */
    double m_fPercentCumulativeValues[][];
    
    /** true if at least one series of this graph is not a bar series
     */
    boolean m_bIsComboWithNonBar;
    
    /** separate reverse enumerator used to find previous series
     */
    SeriesEnumerator m_sEnumReverseForPrev;
    
    /** value format for percentages (data values, data text, etc)
     */
    private int m_BLAPercentValueFormat;
    
    /** aligned bar index per axis and series, used for multi-y-axes bar charts
     */
    int [][] m_ordCoordsAlignedIdx;
    
    /**
     * Copied from the perspective in calcStandard before createAxes runs. createAxes computes
     * aligned bar indexes only when this is true and the graph is multi-Y.
     */
    boolean m_bAlignMultiYBars = false;
        
    /**
     * Cached from the perspective in copyParams together with the other per-run settings.
     */
    int m_nRepositionDataTextCollision = 0;

    /** If the total value is displayed at the top of a stacked or 
     * percent stacked riser bar chart
     */
    boolean m_DisplayTotal;
    
    /** Whether there are lines whose paths need to be broken.
     */
    boolean m_bBreakLines = false;

    /**
     * Nothing here builds axes or coordinate arrays. createAxes and the calcData passes allocate
     * them later, during calc.
     */
    protected JChart_2D_Standard (Perspective persp) {
        super (persp);
    }

    //-----------------------------------------------------------------------
    @Override
    public void calc() {
        // The parent calculation runs first and the standard 2D axis and data passes second.
        // calcForceAbsolute keeps the same order with the parent's forced-absolute variant.
        super.calc();
        calcStandard();
    }

    //-----------------------------------------------------------------------
    @Override
    public void calcForceAbsolute() {
        // Same order as calc. The parent's forced-absolute calculation runs before the axes and
        // data coordinates are rebuilt.
        super.calcForceAbsolute();
        calcStandard();
    } // calcForceAbsolute

    //-----------------------------------------------------------------------
    public void calcStandard() {
        // A new DataLabels object is made on every run, so labels from an earlier calculation are
        // not reused. All three calcData passes write their text and values into it.
        m_DataLabels = new DataLabels( m_Perspective);		// must be done before calcDataAbsolute is called
        // Read before createAxes because createAxes decides from this flag whether to compute
        // aligned bar indexes for multi-Y graphs.
        m_bAlignMultiYBars = m_Perspective.getAlignMultiYBars();

        // Both combo flags are cached before the axes are created. getOrdinalType reads
        // m_bIsThisAComboWithBar, and calcRisersPerPixel reads m_bIsComboWithNonBar.
        m_bIsThisAComboWithBar = isComboWithBar();
        m_bIsComboWithNonBar = isComboWithNonBar();

        // Besides building the axis objects, createAxes caches m_scaling and, for aligned multi-Y
        // bars, fills m_ordCoordsAlignedIdx.
        createAxes( false );	// create axes; they are calculated in the later call to calcAxes.

        // Draw axes
        calcAxes();
        
        // if frame, redraw because axis margins aren't known 'till calls above
        double LineWidth = m_Perspective.getLineWidth(Identity.Frame);
        
        // The frame border is skipped for radar, polar and funnel graph types even when frame
        // display is on. It is also skipped when there is no frame.
        JGraphType JType = m_Perspective.getJGraphType();
        
        // Line	frame
        if( getFrame() != null && 
                m_Perspective.getFrameDisplay() &&
                !JType.isRadarType() &&
                !JType.isPolar() &&
                !JType.isFunnelType())
        {	
            getFrame().drawFrameBorders( LineWidth);
        }

        // Runs calcAxisBody on each axis object that exists. Z1 is not included.
        drawAxisBody();	// creates grid lines and axis lines
        
        // Reset on every run so that a setting from an earlier calculation does not carry over.
        // Stacked and percent graphs follow the stacked-lines option, and absolute graphs follow
        // the absolute-lines option. drawLines reads the result to decide whether to skip segments
        // around bad points.
        m_bBreakLines = false;
        
        if ((m_bStacked || m_gt.isScalingPercent()) && m_Perspective.getBreakStackedLines()) {
        	m_bBreakLines = true;
        } else if (m_bAbsolute && m_Perspective.getBreakAbsoluteLines()) {
        	m_bBreakLines = true;
        }

        // The absolute flag takes priority over stacked, and stacked over percent scaling, so
        // exactly one pass runs. If none applies, no pass runs and numericYCoord and m_dataOK keep
        // whatever an earlier run left in them.
        if (m_bAbsolute){
            calcDataAbsolute();
        } else if (m_bStacked){
            calcDataStacked();
        } else if (m_gt.isScalingPercent()){
            calcDataPercent();
        }
    }

    //-----------------------------------------------------------------------
    /** 
     * @return true if any series is forced to absolute scaling
     */
    protected boolean anySeriesIsForcedToAbsolute() {
        // Series are checked in index order from 0, not in enumerator order. The loop stops at the
        // first series whose force-absolute flag is set.
        boolean anySeriesForcedToAbsolute = false;
        
        int i = 0;
        
        do {
            anySeriesForcedToAbsolute = m_Perspective.getForceSeriesAbsolute(i);
            
            i++;
        } while( (i < getDataView().getNumTotalSeries()) && !anySeriesForcedToAbsolute);
        
        return anySeriesForcedToAbsolute;
    }
    
    //-----------------------------------------------------------------------
    protected void calcTimeAxisOrdinalCoords(){
    	// Each point's X value (DI_XY_X) is placed on the time-scale X1 axis, and its screen
    	// coordinate goes into ordinalCoord. The arrays are sized to the total series and group
    	// counts, but only the m_nSeries by m_nGroups points reached through the forward
    	// enumerators are written; the rest stay 0.
    	DataIterator sEnum = m_sEnumForward;
		DataIterator gEnum = m_gEnumForward;	

		// like ordinal only
		ordinalCoord = new int[m_nTotalSeries][m_nTotalGroups];
		
		INumericAxis x1Axis = getX1Axis();
		
		// Requires the X1 axis to be an ITimeScaleAxis, or the cast fails. Bar thickness is the
		// axis width of one data unit.
		m_barThickCoord = ((ITimeScaleAxis)x1Axis).getDataUnitWidth();
		
		// The loops count sequence positions, and get() turns each position into the real series
		// or group index used to address the arrays.
		for(int iSeq = 0; iSeq < m_nSeries; iSeq++ ) {
			int iSer = sEnum.get(iSeq);
			assert (iSer >= 0) && (iSer < m_nTotalSeries);
			for( int jSeq = 0; jSeq < m_nGroups; jSeq++ ) {
				int jGrp = gEnum.get(jSeq);
				assert (jGrp >= 0) && (jGrp < m_nTotalGroups);
				
				// get the value in the units of the scale
				double xValue = getDataView().getDataAsDouble(iSer, jGrp, DataItem.DI_XY_X);
				
				// The coordinate is truncated to int when it is stored.
				ordinalCoord[iSer][jGrp] = (int)x1Axis.getValueCoord(xValue);								 
			}  // for jSeq
		}  // for iSeq
	}
    
    //-----------------------------------------------------------------------
    protected void calcNumericAxisOrdinalCoords(){
		// Same layout as the time-axis version, but for a numeric X1 axis. Each point is placed at
		// the coordinate of its X value, and bar thickness comes from the axis length instead of a
		// data unit.
		DataIterator sEnum = m_sEnumForward;
		DataIterator gEnum = m_gEnumForward;	

		INumericAxis x1Axis = getX1Axis();

		// like ordinal only - this is a general purpose grid position array
		ordinalCoord = new int[m_nTotalSeries][m_nTotalGroups];
		
		// The axis length is split into 7 slots and scaled by the riser width percent. For
		// example, an axis from 0 to 7000 with riser width 50 gives a slot of 1000 and a thickness
		// of 500.
		double xAxisLength = (x1Axis.getMaxCoord() - x1Axis.getMinCoord());
		double xTickLength = xAxisLength / 7.0;
		double xTickLengthPer = m_Perspective.getRiserWidth() / 100.0;
		
		m_barThickCoord = (int)(xTickLength * xTickLengthPer);
		
		for(int iSeq = 0; iSeq < m_nSeries; iSeq++ ) {
			int iSer = sEnum.get(iSeq);
			assert (iSer >= 0) && (iSer < m_nTotalSeries);
			for( int jSeq = 0; jSeq < m_nGroups; jSeq++ ) {
				int jGrp = gEnum.get(jSeq);
				assert (jGrp >= 0) && (jGrp < m_nTotalGroups);
				
				// get the value in the units of the scale
				double xValue = getDataView().getDataAsDouble(iSer, jGrp, DataItem.DI_XY_X);
				
				// Bar graphs shift the stored coordinate left by half the thickness so the bar
				// straddles its X value. With a value coordinate of 3000 and a thickness of 500,
				// the bar starts at 2750.
				if (m_Perspective.getJGraphType().isBar())
					ordinalCoord[iSer][jGrp] = ((int)x1Axis.getValueCoord(xValue)) - m_barThickCoord / 2;
				else
					ordinalCoord[iSer][jGrp] = (int)x1Axis.getValueCoord(xValue);								 							
			}  // for jSeq
		}  // for iSeq
	}
    //-----------------------------------------------------------------------
    protected void calcBarOrdinalCoords(){
		// Fills ordinalCoord with the low edge of each bar slot on the ordinal axis. Thickness is
		// taken from the first slot, which assumes every slot has the same width.
		SeriesEnumerator sEnum = m_sEnumForward;
		GroupsEnumerator gEnum = m_gEnumForward;	

		// calculate the bar (or cat) width
		ordinalCoord = new int[m_nTotalSeries][m_nTotalGroups];
		// High edge minus low edge of slot (0,0) gives the bar width used for every bar.
		m_barThickCoord = (int)(m_O1Axis.getHighCoord(0,0) - m_O1Axis.getLowCoord(0,0));

		// get the bar (or cat) bottom or left coord
		for(int iSeq = 0; iSeq < m_nSeries; iSeq++ ) {
			int iSer = sEnum.get(iSeq);
			assert (iSer >= 0) && (iSer < m_nTotalSeries);

			// what axis is assigned for this dataset
			int axisAssignment = getAxisAssignment(iSer);
			// Stacked dual-Y series assigned to axis 1 use slot index 1. Every other series uses
			// slot 0.
			int axisAssignedIdx = 0;

			if(m_gt.isDualY() && m_bStacked && axisAssignment == 1) {
				axisAssignedIdx = 1;
			}

			for( int jSeq = 0; jSeq < m_nGroups; jSeq++ ) {
				int jGrp = gEnum.get(jSeq);
				assert (jGrp >= 0) && (jGrp < m_nTotalGroups);
				// Absolute bars each get their own slot, indexed by series position. Non-absolute
				// charts with several series put all series of one axis in a shared slot so that
				// they stack. A single series uses its own position.
				if( m_bAbsolute) {
					ordinalCoord[iSer][jGrp] = (int)m_O1Axis.getLowCoord(iSeq, jSeq);
				} else if(m_nTotalSeries > 1) {
					ordinalCoord[iSer][jGrp] = (int)m_O1Axis.getLowCoord(axisAssignedIdx, jSeq);
				} else {
					ordinalCoord[iSer][jGrp] = (int)m_O1Axis.getLowCoord(iSeq, jSeq);
				}
			}  // for jSeq
		}  // for iSeq
	}
    //-----------------------------------------------------------------------
    /** 
     * Populate datavalues - use default axis only
     * INITIALIZES m_dataOK[][]
     */
    protected void calcDataAbsolute() {
            // Fresh enumerators, so the pass starts from the first visible series and group.
            SeriesEnumerator sEnum = getResetSeriesEnumerator();			// to go back to top
            GroupsEnumerator gEnum = getResetGroupsEnumerator();		// to go back to top
    
            AxisDescriptor AxisDesc = m_gt.getAxisDescriptor();

            INumericAxis theAxis  = null;
            double theRawValue = 0.0;
            // X1 coordinates are allocated only when the axis descriptor has an X1 axis. Writes
            // for items whose associated axis is 7 rely on that allocation.
            boolean calcOrdinal = AxisDesc.hasX1();
            DataFormat dataFormat = getDataView().getDataFormat();
            int numDataItems = dataFormat.getNumDataItems();

            // for scatter and bubble, prepare to create a data text label
            boolean bIsScatter = m_gt.isScatter();
            boolean bIsBubble = m_gt.isBubble();
            boolean bIsScatterWithLabel = m_gt.isScatterWithLabel();
            // The template stays empty unless the graph is scatter or bubble without label items.
            // In this class processDataTextTemplate returns the template unchanged, so the
            // formatted values only matter to overriding classes.
            String dataLabelTemplate = "";
            // One slot per data item, reused for every point. It is overwritten before each
            // combined label is built.
            String dataTemplateValues[] = new String[numDataItems];
    
            numericYCoord = new int[m_nTotalSeries][m_nTotalGroups];		// for Numeric axis (aka non-Ordinal axis)
            if (calcOrdinal) {
                numericXCoord = new int[m_nTotalSeries][m_nTotalGroups];
            }

            m_dataOK = new boolean[m_nTotalSeries][m_nTotalGroups];

            if (bIsBubble && !bIsScatterWithLabel) {
                dataLabelTemplate = m_Perspective.getDataTextTemplateBubble();
            } else if (bIsScatter && !bIsScatterWithLabel) {
                dataLabelTemplate = m_Perspective.getDataTextTemplateScatter();
            }

            while( sEnum.hasNext()) {
                    int iSer = sEnum.next();

                    assert (iSer >= 0) && (iSer < m_nTotalSeries);

                    gEnum.reset();
                    while( gEnum.hasNext()) {
                            int jGrp = gEnum.next();
    
                            // Each point starts as OK. A datum that is not OK, a value that is
                            // invalid on a log scale, or a value that is ignored off-scale clears
                            // it, and nothing in this pass sets it back.
                            m_dataOK[iSer][jGrp] = true;

                            // For scatter and bubble points, every data item is formatted with its
                            // own axis format and combined into one label. The flag stops the
                            // per-item code below from overwriting that label.
                            boolean boDefaultDataLabelDone = false;
                            if( (bIsScatter || bIsBubble) && 
                                    !bIsScatterWithLabel && 
                                    m_DataLabels.wantDataLabel( iSer, jGrp)) {

                                    for( int k = 0; k < numDataItems; ++k) {
                                            DataItem di = dataFormat.getDataItem(k);
                                            theAxis = whichAxisForSeries(iSer, di);
                                            DatumObj DatumData = getDataValue(iSer, jGrp, di);
                                            theRawValue	= DatumData.value;
                                            Format dataTextFormatter = theAxis.getDataTextFormat();
                                            dataTemplateValues[k] = dataTextFormatter.format( theRawValue);
                                    }
                                    m_DataLabels.setDataText( processDataTextTemplate( dataTemplateValues, dataLabelTemplate), iSer, jGrp);
                                    boDefaultDataLabelDone = true;
                            }
                    

                            // Each data item of the point is visited in data-format order. theAxis
                            // is refreshed for every item.
                            for( int i=0; i < numDataItems; ++i) {
                                DataItem dataItem = dataFormat.getDataItem(i);
                                theAxis = whichAxisForSeries(iSer, dataItem);

                                // label items become data text
                                if( dataItem.isLabel()) {
		                            if (getDataView().isCellNumeric(iSer, jGrp, dataItem)) {
		                            	Format datumFormatter = theAxis.getDataTextFormat();
		                            	DatumObj datumObject = getDataValue(iSer, jGrp, dataItem);
		                                double numericValue = datumObject.value;

		                            	String dataTextString = datumFormatter.format(numericValue);
		                            	m_DataLabels.setDataText(dataTextString, iSer, jGrp);
		                            } else {	                            	
		                            	String dataLabelString = getDataView().getDataAsString(iSer, jGrp, dataItem);
		                            	m_DataLabels.setDataText(dataLabelString, iSer, jGrp);
		                            }
		                        } else if (theAxis != null) {
		                            DatumObj DatumData = getDataValue(iSer, jGrp, dataItem);
		                            theRawValue	= DatumData.value;
		                            // Only a failed datum writes here, so a later OK item cannot
		                            // undo an earlier failure on the same point.
		                            if (!DatumData.m_bOK)
		                                m_dataOK[iSer][jGrp] = DatumData.m_bOK;
		
		                            // lose 0's or negative values in a log scale, to visually imply 0
		                            if (theRawValue <= 0.0 && isBadValueInLogscale(theAxis, theRawValue)) {
		
		                                m_dataOK[iSer][jGrp] = false;
		                                // Replacing the value with 0 places the coordinate at the
		                                // axis zero. The point is already flagged bad, so the
		                                // lines and markers that check m_dataOK skip it.
		                                theRawValue = 0.0;
		                            }
		                            // Ignore Off Scale logic
		                            if (isIgnoredOffScale(theAxis, theRawValue)) {
		                                m_dataOK[iSer][jGrp] = false;
		                                theRawValue = 0.0;
		                            }
		                        }
                            // Items associated with axis 0 write the Y coordinate, and items
                            // associated with axis 7 write the X coordinate. Items on other axes
                            // only affect m_dataOK and labels.
                            if (!dataItem.isLabel() && theAxis != null) {
                                if( dataItem.getAssocAxis() == 0 ) {			// Y1 axis
                                    numericYCoord[iSer][jGrp] = (int)theAxis.getValueCoord( theRawValue);
                                } else if( dataItem.getAssocAxis() == 7 ) {	// X1 axis
                                    numericXCoord[iSer][jGrp] = (int)theAxis.getValueCoord( theRawValue);
                                }

                                // Each qualifying item overwrites the label, so with several
                                // numeric items the last one in the data format wins. The value
                                // stored is the adjusted one, so a bad log-scale value is labelled
                                // as 0.
                                if ( m_DataLabels.wantDataLabel (iSer, jGrp) && !boDefaultDataLabelDone) {
                                    Format dataTextFormatter = theAxis.getDataTextFormat();
                                    m_DataLabels.setDataValue( theRawValue, iSer, jGrp);
                                    m_DataLabels.setDataText( dataTextFormatter.format( theRawValue), iSer, jGrp);
                                }
                            }
                        }
                    } // jGrp
            } // iSer

    }  // CalcDataAbsolute
    //-----------------------------------------------------------------------
    /** 
     * Calculate all 'Percent' values.
     */
    protected void calcDataPercent() {
            // Runs two passes over the series for each group. The first sums positive and negative
            // values separately. The second places each series at its running share of the group
            // total.
            SeriesEnumerator sEnum = getResetSeriesEnumerator();			// to go back to top
            GroupsEnumerator gEnum = getResetGroupsEnumerator();		// to go back to top

            boolean useRNegatives = false;
            numericYCoord = new int[m_nTotalSeries][m_nTotalGroups];		// for Numeric axis (aka non-Ordinal axis)
            m_dataOK = new boolean[m_nTotalSeries][m_nTotalGroups];
            m_fPercentCumulativeValues = new double[m_nTotalSeries][m_nTotalGroups];

            // Groups form the outer loop because the denominators are per group.
            while( gEnum.hasNext()) {
                    int jGrp = gEnum.next();
                    assert(jGrp >= 0) && (jGrp < m_nTotalGroups);
                    double denomPositive = 0.0;
                    double denomNegative = 0.0;

                    // Loop SER to get all of the negative and positive values summed.
                    sEnum.reset();

                    while( sEnum.hasNext()) {
                            int iSer = sEnum.next();
                            assert(iSer >= 0) && (iSer < m_nTotalSeries);

                            DataItem dataItem = getDataItem();
                            DatumObj datumObject = getDataValue(iSer, jGrp, dataItem);
                            double theRawValue = datumObject.value;

                            // The OK flag comes straight from the datum. This pass applies no
                            // log-scale or off-scale check.
                            m_dataOK[iSer][jGrp] = datumObject.m_bOK;

                            if( theRawValue >= 0.0) {
                                    denomPositive += theRawValue;
                            } else {
                                    denomNegative += theRawValue;
                                    if (!useRNegatives ) {
                                    	useRNegatives = true;
                                    }
                            }
                    } // for iSer

                    // the negative sum is made positive
                    denomNegative = -denomNegative;

                    double denomTotal = denomPositive + denomNegative;
                    double negRatio = denomNegative / denomTotal;
                    double posRatio = denomPositive / denomTotal;

                    // Running sums, reset for every group and advanced in enumerator order in the
                    // second pass.
                    double posCumul = 0.0, negCumul = 0.0;

                    // second pass: calculate the coordinates
                    sEnum.reset();

                    while( sEnum.hasNext()) {
                            int iSer = sEnum.next();
                            assert(iSer >= 0) && (iSer < m_nTotalSeries);

                            INumericAxis theAxis = whichAxisForSeries( iSer, getDataItem());

                            if( theAxis != null) {
                                    DatumObj datumObject = getDataValue(iSer, jGrp);
                                    double theRawValue	= datumObject.value;

                                    // When a group has no positive sum, zero and other
                                    // non-negative values are placed at 0 instead of dividing by
                                    // zero. Their label value is 0.
                                    if( theRawValue >= 0 && denomPositive == 0.0) {
                                            // prevent dividing by 0
                                            m_fPercentCumulativeValues[iSer][jGrp] = 0.0;
                                            numericYCoord[iSer][jGrp] = ((int)theAxis.getValueCoord( 0.0));
                                            if( m_DataLabels.wantDataLabel( iSer, jGrp) && datumObject.m_bOK) {
                                                    m_DataLabels.setDataValue( 0.0, iSer, jGrp );
                                                    String dataTextString = getDataString( 0.0, iSer, jGrp, theAxis);
                                                    m_DataLabels.setDataText( dataTextString, iSer, jGrp );
                                            }

                                    } else {

                                            if( theRawValue >= 0.0 && 
                                                    denomPositive > 0.0 )
                                            {
                                                // Continuing the example, after 30 the coordinate is
                                                // at 2/3*30/40 = 0.5, and after 10 it is at
                                                // 2/3*40/40 = 0.667.
                                                posCumul += theRawValue;

                                                m_fPercentCumulativeValues[iSer][jGrp] = posRatio * posCumul / denomPositive;
                                                numericYCoord[iSer][jGrp] = ((int)theAxis.getValueCoord( posRatio * posCumul / denomPositive ));

                                                if( m_DataLabels.wantDataLabel( iSer, jGrp) && datumObject.m_bOK) {
                                                    // getActualValue picks the label value from the
                                                    // stacked-sum option and the percent value format.
                                                    // It may differ from the cumulative fraction used
                                                    // for the coordinate.
                                                    double percentValue = getActualValue(posRatio, posCumul, denomPositive, denomTotal,
                                                            theRawValue);

                                                    m_DataLabels.setDataValue ( percentValue , iSer, jGrp );
                                                    String dataTextString = getDataString( percentValue, iSer, jGrp, theAxis);
                                                    m_DataLabels.setDataText(dataTextString, iSer, jGrp );
                                                }

                                            } else if (theRawValue < 0.0) {
                                                // The negative running sum scales to at most
                                                // -negRatio. In the example, -20 lands at
                                                // -20*(1/3)/20 = -0.333.
                                                negCumul += theRawValue;
                                                double percentCumulatedValue = negCumul * negRatio / denomNegative;
                                                m_fPercentCumulativeValues[iSer][jGrp] = percentCumulatedValue;
                                                numericYCoord[iSer][jGrp] = ((int)theAxis.getValueCoord( percentCumulatedValue ));

                                                if( m_DataLabels.wantDataLabel( iSer, jGrp) && datumObject.m_bOK) {
                                                    double percentValue = getActualValue(negRatio, negCumul, denomNegative, denomTotal,
                                                            theRawValue);

                                                    m_DataLabels.setDataValue( percentValue, iSer, jGrp );
                                                    String dataTextString = getDataString( percentValue, iSer, jGrp, theAxis);
                                                    m_DataLabels.setDataText( dataTextString, iSer, jGrp );
                                                }

                                            }

                                    }

                            }

                    } // for SER


            } // for GRP
    }
    //-----------------------------------------------------------------------
    /** 
     * @param theRawValue
     * @param iSer
     * @param jGrp
     * @param theAxis 
     */
    protected String getDataString(double theRawValue, int iSer, int jGrp, IAxis theAxis) {
            // Starts from the perspective's data text template for this point and substitutes the
            // [DATA], [SERIES] and [CATEGORY] macros. A non-zero percent value format switches the
            // number formatter to a percent instance, so 0.25 is shown as 25% rather than with the
            // axis format.
            String dataTextString = m_Perspective.getDataTextTemplate( iSer, jGrp);

            // get template value - default use the data value
            Format datumFormat = null;
            if (m_BLAPercentValueFormat != 0) {
                datumFormat = NumberFormat.getPercentInstance();
            } else {
                datumFormat = theAxis.getDataTextFormat();
            }

            dataTextString = TextUtil.ReplaceMacro( dataTextString, "[DATA]", datumFormat.format( theRawValue));

            // get template value - series label
            dataTextString = TextUtil.ReplaceMacro( dataTextString, "[SERIES]", m_Perspective.getSeriesLabel( iSer));

            // get template value - group label
            dataTextString = TextUtil.ReplaceMacro( dataTextString, "[CATEGORY]", m_Perspective.getGroupLabel( jGrp));
            return dataTextString;
    }

    /**
     * With the stacked-sum option, format 0 returns the running sum and format 1 returns that sum
     * scaled by the ratio over its side's total. Without the option, format 0 returns the raw
     * value and format 1 returns the raw value over the sum of both sides. Any other format value
     * gives 0. For raw 10, running sum 40, side total 40, full total 60 and ratio 2/3, these give
     * 40, 0.667, 10 and 0.167.
     */
    private double getActualValue(double valRatio, double cumulatedValue, double totalValue, double totalItemsValue, double nonPercentValue) {
            double percentValue = 0;
            if (m_Perspective.getStackedDataValueSum()) {
                if (m_BLAPercentValueFormat == 0) {
                    percentValue = cumulatedValue;
                } else if (m_BLAPercentValueFormat == 1) {
                    percentValue = (cumulatedValue * valRatio)/totalValue;
                }
            } else {
                if (m_BLAPercentValueFormat == 0) {
                    percentValue = nonPercentValue;
                } else if (m_BLAPercentValueFormat == 1) {
                    percentValue = nonPercentValue/totalItemsValue;
                }
            }
            return percentValue;
    }

    /**
     * Returns 0.0 until calcDataPercent has allocated the array. Other passes do not clear it, so
     * values from an earlier percent pass remain readable.
     */
    public double getPercentCumulativeValue(int iSer, int jGrp) {
            double dPercentCumulativeVal = 0.0;
            if (m_fPercentCumulativeValues != null) {
                dPercentCumulativeVal = m_fPercentCumulativeValues[iSer][jGrp];
            }
            return dPercentCumulativeVal;
    }

    //-----------------------------------------------------------------------
    protected void calcDataStacked() {
            // For each group, getGroupTotals first computes the full bucket sums. A second loop
            // then rebuilds the running sums series by series, storing coordinates, cumulative
            // values, labels and the optional stacked totals.
            SeriesEnumerator sEnum = getResetSeriesEnumerator();			// to go back to top
            GroupsEnumerator gEnum = getResetGroupsEnumerator();		// to go back to top

            numericYCoord = new int[m_nTotalSeries][m_nTotalGroups];		// for Numeric axis (aka non-Ordinal axis)
            m_dataOK = new boolean[m_nTotalSeries][m_nTotalGroups];
            m_fStackedCumulativeValues = new double[m_nTotalSeries][m_nTotalGroups];

            // The total labels hold two rows, for axis 0 and axis 1. They are allocated only when
            // the total-on-top option is set, because drawStackedDataValueTotalOnTop reads them.
            boolean bDisplayDataValueSumOnStackedTop = m_Perspective.getDisplay(Identity.DataTextStackedTotalOnTop);
            // The last series of each axis is found once per pass, and only the total of that
            // series is recorded for each group.
            int lastSeriesForAxis0 = 0;
            int lastSeriesForAxis1 = 0;
            if (bDisplayDataValueSumOnStackedTop) {
                    lastSeriesForAxis0 = getLastSeriesForThisAxis(0);
                    lastSeriesForAxis1 = getLastSeriesForThisAxis(1);
                    m_DataLabelStackedTotal = new String[2][m_nTotalGroups];
            }
            while( gEnum.hasNext()) {
                    int jGrp = gEnum.next();
                    assert(jGrp >= 0) && (jGrp < m_nTotalGroups);

                    // interSeriesPos grows as the series are processed. grandTotal already holds
                    // the complete sums, so percent labels can divide by the group total before
                    // the running sum reaches it.
                    SumObj interSeriesPos = new SumObj();
                    SumObj grandTotal = getGroupTotals(jGrp);

                    // getGroupTotals also writes numericYCoord and m_dataOK for this group, and
                    // the loop below overwrites both with the same checks applied.
                    sEnum.reset();

                    while( sEnum.hasNext()) {
                            int iSer = sEnum.next();
                            assert(iSer >= 0) && (iSer < m_nTotalSeries);

                            DataItem dataItem = getDataItem();
                            INumericAxis theAxis = whichAxisForSeries( iSer, dataItem);
                            if( theAxis != null) {
                                    DatumObj datumObject = getDataValue(iSer, jGrp, dataItem);
                                    double theRawValue	= datumObject.value;
                                    m_dataOK[iSer][jGrp] = datumObject.m_bOK;

                                    // 0's or negative values mean nothing in a log scale, and so are considered
                                    // invalid
                                    if( theRawValue <= 0.0 && isBadValueInLogscale( theAxis, theRawValue )) {
                                        // Replace bad values by zero
                                        theRawValue = 0;
                                        m_dataOK[iSer][jGrp] = false;
                                    }

                                    // check for absolute series
                                    if( m_Perspective.getForceSeriesAbsolute( iSer)) {
                                            // A forced-absolute series is marked not OK, which
                                            // suppresses its label, but its value is still added
                                            // to the stacked sums below.
                                            m_dataOK[iSer][jGrp] = false;
                                    }

                                    // Adds the value to its bucket (sign, Y2 or not, series type)
                                    // and stores the coordinate of the new running total.
                                    processOneStackedValue(iSer, jGrp, theAxis, theRawValue, interSeriesPos);
                                    
                                    int currentAxis = getAxisAssignment(iSer);
                                    
                                    // Only axis 1 counts as right. Zero counts as positive, so
                                    // zeros share the positive bucket.
                                    boolean isRight = (currentAxis == 1);
                                    boolean isPositive = (theRawValue >= 0d);								
                                    
                                    int sType = m_depth2D.getSeriesType(iSer);
                                                                       
                                    // Saved for calcDataValuePosition, which reads it through
                                    // getStackedCumulativeValue.
                                    m_fStackedCumulativeValues[iSer][jGrp] = interSeriesPos.getSum(isPositive, isRight, sType);
                                    
                                    // We want to display the sum at the top.
                                    if (m_Perspective.getDisplay(Identity.DataTextStackedTotalOnTop)) {
                                            // Only do this for the last series of the axis
                                            boolean isLastSeriesForThisAxis = ((currentAxis == 0) && (iSer == lastSeriesForAxis0))
                                                    || ((currentAxis == 1) && (iSer == lastSeriesForAxis1));

                                            if (isLastSeriesForThisAxis) {
                                                    calcStackedTotalOnTop(theAxis, isPositive, isRight, iSer, jGrp, sType, grandTotal);
                                            }
                                    }
                                    
                                    // Labels are made only for points that are still OK after the
                                    // log-scale, forced-absolute and off-scale checks.
                                    if( m_DataLabels.wantDataLabel( iSer, jGrp) && m_dataOK[iSer][jGrp]) {
                                            calcDataLabelStacked(theAxis, 
                                                    isPositive, isRight,
                                                    iSer, jGrp, sType, theRawValue, interSeriesPos, grandTotal);
                                    }
                            }
                    } // for SER
            } // for GRP
    } 

    /**
     * Walks every visible series and keeps the last one in enumerator order whose assignment
     * matches. If no series uses the axis, it returns 0, the same as series 0.
     */
    private int getLastSeriesForThisAxis(int axisNr) {
            int lastSeries = 0;
            SeriesEnumerator series = SeriesEnumerator.getIterator( m_Perspective, getDataView() );
            while( series.hasNext()) {
                    int iSer = series.next();
                    assert(iSer >= 0) && (iSer < m_nTotalSeries);

                    int currentAxis = getAxisAssignment(iSer);
                    if (axisNr == currentAxis) {
                            lastSeries = iSer;
                    }
            }
            return lastSeries;
    }

    /**
     * Time-scale, numeric-scale and PGSDK time-scale graphs read their values from the DI_XY_Y
     * item. All other graphs use DI_GENERAL.
     */
    protected DataItem getDataItem() {
            DataItem dataItem = DataItem.DI_GENERAL;
            if (m_Perspective.getUseTimeScaleAxis() || 
            		m_Perspective.getUseNumericScaleAxis() || 
            		m_Perspective.getUsePGSDKTimeScaleAxis()) {
                    dataItem = DataItem.DI_XY_Y;
            }
            return dataItem;
    }

    /**
     * Runs the same checks as calcDataStacked over all visible series into a new SumObj and
     * returns the complete bucket sums for one group. As a side effect it writes numericYCoord and
     * m_dataOK for the group.
     */
    protected SumObj getGroupTotals(int jGrp) {
            SeriesEnumerator sEnum = getResetSeriesEnumerator();
            SumObj grandTotal	= new SumObj();

            sEnum.reset();
            while( sEnum.hasNext()) {
                    int iSer = sEnum.next();
                    assert(iSer >= 0) && (iSer < m_nTotalSeries);

                    INumericAxis theAxis = whichAxisForSeries( iSer, getDataItem());
                    if( theAxis != null) {
                            DatumObj datumObject = getDataValue(iSer, jGrp, getDataItem());

                            double theRawValue	= datumObject.value;
                            m_dataOK[iSer][jGrp] = datumObject.m_bOK;

                            // 0's or negative values mean nothing in a log scale, and so are considered
                            // invalid
                            if( theRawValue <= 0.0 && isBadValueInLogscale( theAxis, theRawValue )) {
                                    // Replace bad values by zero
                                    theRawValue	= 0;
                                    m_dataOK[iSer][jGrp] = false;
                            }

                            // check for absolute series
                            if( m_Perspective.getForceSeriesAbsolute( iSer)) {
                                    m_dataOK[iSer][jGrp] = false;
                            }

                            processOneStackedValue(iSer, jGrp, theAxis, theRawValue, grandTotal);

                    }
            }
            return grandTotal;
    }


    //-----------------------------------------------------------------------
    private void calcDataLabelStacked(IAxis theAxis, 
                                                boolean bPositive, boolean bRight, int iSer, int jGrp, int sType, 
                                                double theRawValue, SumObj cumul, SumObj grandTotal) {
            // sumWR is the bucket's running sum after this value. Without the stacked-sum option
            // the label shows the raw value. With it, the label shows the running sum, or the
            // running sum over the bucket's grand total when a percent format is set. Bucket
            // values 30 then 10 give the second series 40, or 1.0 shown as a percent.
            double sumWR = cumul.getSum(bPositive, bRight, sType);
            double localValue = theRawValue;
            if (m_Perspective.getStackedDataValueSum()) {
                // Percent value - divide by total sum
                if (m_BLAPercentValueFormat > 0) {
                    localValue = sumWR / grandTotal.getSum(bPositive, bRight, sType);
                } else {
                    localValue = sumWR;
                }
            }

            m_DataLabels.setDataValue ( localValue , iSer, jGrp );
            m_DataLabels.setDataText( getDataString(localValue, iSer, jGrp, theAxis), iSer, jGrp );
    }

    private void calcStackedTotalOnTop (IAxis theAxis, boolean bPositive, boolean bRight, int iSer, int jGrp, 
                    int sType, SumObj grandTotal) {
            // Right-axis totals go to row 1 and all others to row 0. The stored text is the grand
            // total of the bucket on the same side of zero as the last series' own value.
            int axisId = 0;
            if (bRight) {
                    axisId = 1;
            }
            
            double gtValue = grandTotal.getSum(bPositive, bRight, sType);
            m_DataLabelStackedTotal[axisId][jGrp] = theAxis.getDataTextFormat().format( gtValue);                                   
    }
    
    //-----------------------------------------------------------------------
    /** 
     * @param iSer, jGrp
     */
    public double getStackedCumulativeValue(int iSer, int jGrp) {
            // Returns 0.0 until calcDataStacked has allocated the array. Later absolute or percent
            // passes leave the old values in place.
            double dStackedCumulativeVal = 0.0;
            if (m_fStackedCumulativeValues != null) {
                    dStackedCumulativeVal = m_fStackedCumulativeValues[iSer][jGrp];
            }
            return dStackedCumulativeVal;
    }
    //-----------------------------------------------------------------------
    protected void calcOrdinalCoords(){
            // Every series in a group gets the group's centre coordinate. Groups are walked by
            // sequence position, so jSeq selects the axis slot and jGrp addresses the array.
            assert(m_O1Axis != null);

            SeriesEnumerator sEnum = getResetSeriesEnumerator();			// to go back to top
            GroupsEnumerator gEnum = m_gEnumForward;									// don't always go back to top

            ordinalCoord = new int[m_nTotalSeries][m_nTotalGroups];

            // Width of the first ordinal slot, used as the bar thickness.
            m_barThickCoord = (int)(m_O1Axis.getHighCoord(0,0) - m_O1Axis.getLowCoord(0,0));

            for( int jSeq = 0; jSeq < m_nGroups; jSeq++ ) {
                    int jGrp = gEnum.get( jSeq);
                    assert(jGrp >= 0) && (jGrp < m_nTotalGroups);

                    int ordCenterCoord = (int)m_O1Axis.getCenterCoord(jSeq);

                    sEnum.reset();
                    while( sEnum.hasNext()) {
                            int iSer = sEnum.next();
                            assert(iSer >= 0) && (iSer < m_nTotalSeries);

                            ordinalCoord[iSer][jGrp] = ordCenterCoord;
                    }
            }
    }  // CalcOrdinalCoords

    //-----------------------------------------------------------------------
    // Returns number of data points per pixel (default 1).
    // Only riser area and riser marker graphs without non-bar series use more than 1.
    protected int calcRisersPerPixel(){
            // Stays 1 unless the graph type matches and there is a frame and no non-bar series.
            // Then it is the number of visible points divided by the back-wall length in device
            // units, using integer division. For example, 10 series times 300 groups over 1000
            // pixels gives 3. Fewer points than pixels gives 0, which is raised to 1.
            int risersPerPixel = 1;
            if( m_gt.getIntegerGraphType() == 17 ||
                            m_gt.getIntegerGraphType() == 24 )
            {
                    if( m_bIsComboWithNonBar || getFrame() == null ) {
                            risersPerPixel = 1;
                    } else {
                            Rectangle backWallRect = getFrame().getBackWallBounds();
                            int thickLength;
                            if( m_bHorz) {
                                    // Horizontal graphs measure along the back-wall height, and
                                    // vertical graphs along its width.
                                    thickLength = m_Perspective.getVC().virtToDestHeight(backWallRect.height);
                            } else {
                                    thickLength = m_Perspective.getVC().virtToDestWidth(backWallRect.width);
                            }

                            if( thickLength != 0 ) {
                                    risersPerPixel = (m_nSeries*m_nGroups) / thickLength;
                                    if( risersPerPixel < 1 ) {
                                            risersPerPixel = 1;
                                    }
                            }
                    }
            }
            return risersPerPixel;
    }

    //#############################################################################
    //		COMMON GRAPH HELPER FUNCTIONS
    //#############################################################################

    //-----------------------------------------------------------------------
    /**
     * Copies parameters required by findLimits into member variables.
     */
    @Override
    protected void copyParams() {
            // The percent value format stored here is later read by getDataString, getActualValue
            // and calcDataLabelStacked. The reverse enumerator created here is reused by
            // prevSeriesForAxis, so copyParams must run before data text is positioned.
            super.copyParams();
            m_BLAPercentValueFormat = m_Perspective.getPercentValueFormat();

            m_bHorz = m_gt.isOrientHorz();

            m_sEnumReverseForPrev = SeriesEnumerator.getReverseIterator(m_Perspective, getDataView());

            m_bExtendToFrameEdge = m_Perspective.getExtendToFrameEdge();

            m_bMarkerDisplay = m_Perspective.getMarkerDisplay();

            m_nMarkerSizeDefault = m_Perspective.getMarkerSizeDefault();

            m_nRepositionDataTextCollision = m_Perspective.getRepositionDataTextCollision();
    }

    //-----------------------------------------------------------------------
    /** 
     * @return iAlignedIdx
     */
    public int calcAllBarOrdinalAlignedIdx() {
        // Allocates one row per axis and fills rows 0 to 4. It returns the largest number of bar
        // series found on any single axis. If Y1 carries 3 bars and Y2 carries 2, the result is 3,
        // and createAxes passes it to the ordinal axis as the maximum series count.
        int iAlignedIdx;

        m_ordCoordsAlignedIdx = new int[MAX_NUM_OF_AXES][m_nTotalSeries];

        iAlignedIdx = calcBarOrdinalAlignedIdx(0, 0);

        int idxTmp = calcBarOrdinalAlignedIdx(1, 1);
        if (idxTmp > iAlignedIdx) {
            iAlignedIdx = idxTmp;
        }

        idxTmp = calcBarOrdinalAlignedIdx(2, 2);
        if (idxTmp > iAlignedIdx) {
            iAlignedIdx = idxTmp;
        }

        idxTmp = calcBarOrdinalAlignedIdx(3, 3);
        if (idxTmp > iAlignedIdx) {
            iAlignedIdx = idxTmp;
        }

        idxTmp = calcBarOrdinalAlignedIdx(4, 4);
        if (idxTmp > iAlignedIdx) {
            iAlignedIdx = idxTmp;
        }

        return iAlignedIdx;
    }

    //-----------------------------------------------------------------------
    /** 
     * @param axisIdx, axisId
     * @return iNumBarSeries
     */
    private int calcBarOrdinalAlignedIdx(int axisIdx, int axisId){
        // Bar series on the given axis receive increasing slot indexes. When the candidate index
        // does not belong to a bar-type series, the index skips ahead to the next one. Non-bar
        // series keep their own index. With series 0 a line and series 1 and 2 bars, they get 0, 1
        // and 2, and the method returns 2.
        SeriesEnumerator sEnum = m_sEnumForward;

        int iCurrentBarIdx = 0;
        int iNumBarSeries = 0;

        // Loop through the series to find the Bar types
        for (int iSeq = 0; iSeq < m_nSeries; iSeq++ ) {
            int iSer = sEnum.get(iSeq);
            assert (iSer >= 0) && (iSer < m_nTotalSeries);

            int iAxisAssignment = getAxisAssignment(iSer);

            if (iAxisAssignment == axisId) {
                int sType = m_depth2D.getSeriesType(iSer);
                if (sType == 1) {	// bar series
                    if (m_depth2D.getSeriesType(iCurrentBarIdx) != 1) {
                        iCurrentBarIdx = findNextBarSeries(iCurrentBarIdx);
                    }
                    m_ordCoordsAlignedIdx[axisIdx][iSer] = iCurrentBarIdx;
                    iCurrentBarIdx++;
                    iNumBarSeries++;
                } else {
                    m_ordCoordsAlignedIdx[axisIdx][iSer] = iSer;
                }
            }
        }

        return iNumBarSeries;
    }

    //-----------------------------------------------------------------------
    /** 
     * @param curBarIdx
     * @return iCount
     */
    private int findNextBarSeries(int curBarIdx){

        // Scans upward from the index after curBarIdx and stops at the first bar-type series. A
        // bar series must exist above curBarIdx, because finding one is the loop's only exit.
        int iCount = curBarIdx;
        boolean found= false;
        do {
            iCount++;
            assert (iCount <= m_nTotalSeries);
            if (m_depth2D.getSeriesType(iCount) == 1) {
                found = true;
            }
        }
        while (!found);

        return iCount;
    }
    //-----------------------------------------------------------------------
    /** 
     * Creates the axes; they are also calculated if bCalcAxes is true.
     */
    protected void createAxes( boolean bCalcAxes){
        // AxisSplits provides offsets and sizes for Y1 to Y5 at indexes 0 to 4. Its references are
        // released as soon as the two arrays are copied out.
        AxisDescriptor AxisDesc = m_gt.getAxisDescriptor();

        AxisSplits splits = new AxisSplits(m_Perspective);
        splits.calc();
        int[] AXIS_MARGIN_X = splits.getAxisOffsets();
        int[] AXIS_WIDTH = splits.getAxisSizes();
        splits.releaseReferences();

        // Cached before any value axis is created, because createY1Axis and the other Y factories
        // pass it to findLimits.
        m_scaling = m_gt.getScalingMethod();

        int calcOrdinalType = getOrdinalType();
        // The minimum axis text size is reset to a high starting value, which calcAxis then lowers
        // to the smallest label size. Autofit is forced off during the per-axis calculation, and
        // test label calculation is turned on when autofit had been on.
        m_Perspective.setMinimumAxisTextSizeVC( 16000);
        int saveAxisAutofit= m_Perspective.getAxisTextAutofitMode();	// force to FALSE
        m_Perspective.setAxisTextAutofitMode( 0);

        if (saveAxisAutofit != 0)
                m_Perspective.setTestLabelCalc(true);
        else
                m_Perspective.setTestLabelCalc(false);

        // When the orientation equals 2, the ordinal axis is created descending and placed on top,
        // the X1 axis is not horizontal, and the value axes are horizontal.
        boolean placeOrdinalAxisUpOrLeft = (m_gt.getOrientation() == 2);

        // O1 and X1 exclude each other, and O1 takes precedence when the descriptor has both.
        if (AxisDesc.hasO1()) {
            m_O1Axis = createOrdinalAxis(calcOrdinalType, !placeOrdinalAxisUpOrLeft, placeOrdinalAxisUpOrLeft);

            // Needs the series types in m_depth2D, because calcAllBarOrdinalAlignedIdx checks
            // which series are bars.
            if (m_bAlignMultiYBars && m_gt.isMultiY()) {
                int iAlignedIdx = calcAllBarOrdinalAlignedIdx();
                m_O1Axis.setMultiBarAlignMaxSeriesCount(iAlignedIdx);
            }

            if (bCalcAxes) {
                calcAxis(m_O1Axis);
            }
        }
        else if (AxisDesc.hasX1()) 
        {
            m_X1Axis = createX1Axis(!placeOrdinalAxisUpOrLeft,!m_Perspective.getX1AxisDescending());
            if (bCalcAxes) {
                calcAxis(m_X1Axis);
            }
        } 

        {
            // Y1 is created whatever the axis descriptor says. The other value axes depend on
            // their descriptor flags.
            boolean ascending = !m_Perspective.getY1AxisDescending();
            m_Y1Axis = createY1Axis(placeOrdinalAxisUpOrLeft, ascending, 
                                   AXIS_MARGIN_X[0], AXIS_WIDTH[0]);
        }
        
        if (m_Y1Axis != null && bCalcAxes){
            calcAxis(m_Y1Axis);
        }

        // Y2Axis
        if (AxisDesc.hasY2()) 
        {
            boolean ascending = !m_Perspective.getY2AxisDescending();
            m_Y2Axis = createY2Axis(placeOrdinalAxisUpOrLeft, ascending, AXIS_MARGIN_X[1], AXIS_WIDTH[1]);
            if (bCalcAxes) {
                calcAxis(m_Y2Axis);
            }
        }

        // Z1Axis
        if (AxisDesc.hasZ1()) 
        {
            // Z1 is always ascending and takes no margin or width from AxisSplits; createZ1Axis
            // fixes them at 0 and 100.
            m_Z1Axis = createZ1Axis(!placeOrdinalAxisUpOrLeft, true);	
            if (bCalcAxes) {
                calcAxis(m_Z1Axis);
            }
        } 	

        // **********************************************************************
        // AXIS 3,4, and 5
        // **********************************************************************
        // Y3Axis
        if (AxisDesc.hasY3()) 
        {
            m_Y3Axis = createY3Axis(placeOrdinalAxisUpOrLeft, !m_Perspective.getY3AxisDescending(), AXIS_MARGIN_X[2], AXIS_WIDTH[2]);
            if (bCalcAxes) {
                calcAxis(m_Y3Axis);
            }
        }		

        // Y4Axis
        if (AxisDesc.hasY4()) 
        {
            m_Y4Axis = createY4Axis(placeOrdinalAxisUpOrLeft, !m_Perspective.getY4AxisDescending(), AXIS_MARGIN_X[3], AXIS_WIDTH[3]);
            if (bCalcAxes) {
                calcAxis(m_Y4Axis);
            }
        }		

        // Y5Axis
        if (AxisDesc.hasY5()) 
        {
            m_Y5Axis = createY5Axis(placeOrdinalAxisUpOrLeft, !m_Perspective.getY5AxisDescending(), AXIS_MARGIN_X[4], AXIS_WIDTH[4]);
            if (bCalcAxes) {
                calcAxis(m_Y5Axis);
            }
        }		

        // **********************************************************************
        // END AXIS 3,4,5
        // **********************************************************************

        m_Perspective.setAxisTextAutofitMode( saveAxisAutofit);
        // Test label calculation is switched off whatever it was before, and autofit is back to
        // the saved mode.
        m_Perspective.setTestLabelCalc(false);

        // When autofit was on, O1 or X1, Y1, Y2 and Z1 are calculated a second time with autofit
        // active and the minimum text size known. Y3 to Y5 are not recalculated here.
        if (bCalcAxes && m_Perspective.getAxisTextAutofitMode() != 0)
        {
            if (AxisDesc.hasO1()) {
                if (m_O1Axis != null)
                    m_O1Axis.calc();
            } else if (AxisDesc.hasX1()) {
                if (m_X1Axis != null)
                    m_X1Axis.calc();
            } 
            
            if (m_Y1Axis != null) {
                m_Y1Axis.calc();
            }
            
            if (AxisDesc.hasY2()) {
                if (m_Y2Axis != null)
                    m_Y2Axis.calc();
            } 
            
            if (AxisDesc.hasZ1())	{
                if (m_Z1Axis != null)
                    m_Z1Axis.calc();
            }
        }
    }

    //-----------------------------------------------------------------------
    protected void calcAxes() {
            // Recalculates axes that createAxes has already built, using the same save, force off
            // and restore sequence for autofit.
            AxisDescriptor AxisDesc = m_gt.getAxisDescriptor();

            m_Perspective.setMinimumAxisTextSizeVC( 16000);
            int saveAxisAutofit= m_Perspective.getAxisTextAutofitMode();	// force to FALSE
            m_Perspective.setAxisTextAutofitMode( 0);
            if (saveAxisAutofit != 0)
                m_Perspective.setTestLabelCalc(true);
            else
                m_Perspective.setTestLabelCalc(false);

            // Ordinal Axis
            boolean forceAbsolute = m_bForceAbsoluteDrawNonStackedInProgress;

            if (AxisDesc.hasO1()) 
            {
                if (forceAbsolute)
                    m_O1Axis.setDisplayOnCalc(false);
                calcAxis(m_O1Axis);
            } 
            else if (AxisDesc.hasX1()) 
            {
                if (forceAbsolute)
                    m_X1Axis.setDisplayOnCalc(false);
                calcAxis(m_X1Axis);
            } 

            // Y1Axis
            if (forceAbsolute)		
            {
                m_Y1Axis.setDisplayOnCalc(false);
            }
            
            if( m_Y1Axis != null) 
            {
                calcAxis(m_Y1Axis);
            }

            // Y2Axis
            if (AxisDesc.hasY2()) 
            {
                if (forceAbsolute)
                    m_Y2Axis.setDisplayOnCalc(false);

                calcAxis(m_Y2Axis);
            }

            // Z1Axis
            if (AxisDesc.hasZ1()) 
            {
                if (forceAbsolute)
                    m_Z1Axis.setDisplayOnCalc(false);	

                calcAxis(m_Z1Axis);	

            } // if Z1Axis 			

            // Y3Axis
            if (AxisDesc.hasY3()) 
            {
                if (forceAbsolute)
                    m_Y3Axis.setDisplayOnCalc(false);	

                calcAxis(m_Y3Axis);
            }		

            // Y4Axis
            if (AxisDesc.hasY4()) 
            {
                if (forceAbsolute)
                    m_Y4Axis.setDisplayOnCalc(false);	

                calcAxis(m_Y4Axis);
            }		

            // Y5Axis
            if (AxisDesc.hasY5()) 
            {
                if (forceAbsolute)
                    m_Y5Axis.setDisplayOnCalc(false);		

                calcAxis(m_Y5Axis);
            }							

            m_Perspective.setAxisTextAutofitMode( saveAxisAutofit);
            m_Perspective.setTestLabelCalc(false);
            
            // Same second autofit pass as in createAxes, limited to O1 or X1, Y1, Y2 and Z1.
            if (m_Perspective.getAxisTextAutofitMode() != 0)
            {
                if (AxisDesc.hasO1()) {
                    if (m_O1Axis != null)
                        m_O1Axis.calc();
                } else if (AxisDesc.hasX1()) {
                    if (m_X1Axis != null)
                        m_X1Axis.calc();
                } 
                
                if (m_Y1Axis != null) {
                    m_Y1Axis.calc();
                }
                
                if (AxisDesc.hasY2()) {
                    if (m_Y2Axis != null)
                        m_Y2Axis.calc();
                } 
                
                if (AxisDesc.hasZ1())	{
                    if (m_Z1Axis != null)
                        m_Z1Axis.calc();
                }
            }
    }

    //-----------------------------------------------------------------------
    protected void createAxes() {
        // Creates the axes and calculates each one in the same step.
        createAxes(true);
    }

    //-----------------------------------------------------------------------
    /**
     * Calculates one axis and tracks the minimum axis text size.
     **/
    protected void calcAxis(final IAxis anAxis) {
    
        // Null axes are ignored. Each calculated axis can lower the perspective's minimum text
        // size. Starting from the reset value, axes with label sizes of 12000 and then 14000 leave
        // it at 12000.
        if (anAxis != null) 
        {
            anAxis.calc();
        
            if (anAxis.getAxisTextLabelSizeVC() < m_Perspective.getMinimumAxisTextSizeVC())
            {
                m_Perspective.setMinimumAxisTextSizeVC(anAxis.getAxisTextLabelSizeVC());
            }
        }
    }
    
    //-----------------------------------------------------------------------
    protected IOrdinalAxis createOrdinalAxis(int OrdinalType, boolean isAscending, boolean placeOnTop) 
    {
            return AxisFactory.create2DOrdinalAxis(m_Perspective, 
                                                    getDataView(),
                                                    AxisTemplate.O1_AXIS,
                                                    OrdinalType,
                                                    isAscending,
                                                    placeOnTop);
    }

    //-----------------------------------------------------------------------
    protected INumericAxis createX1Axis(boolean isHorizontalAxis, boolean isAscending) 
    {
        // Zero is not forced onto a log-scale axis because zero has no position on a logarithmic
        // scale. The X1 limits use scaling 1 rather than the cached m_scaling. A time-scale axis
        // is built when the perspective asks for one, otherwise a numeric axis; both use margin 0
        // and width 100.
        boolean mustIncludeZero =m_Perspective.getX1MustIncludeZero() && !m_Perspective.getX1LogScale();
        
        MinMaxObj rawInfo = findLimits(7, 1, mustIncludeZero, null);
        
        if (m_Perspective.getUseTimeScaleAxis()) 
        {
            return AxisFactory.createTimeAxis(
                                m_Perspective, getDataView(), 
                                AxisTemplate.X1_AXIS,
                                rawInfo,
                                isHorizontalAxis, isAscending,
                                0, 100);
        }
        return AxisFactory.create2DNumericAxis(
                                m_Perspective, getDataView(), 
                                AxisTemplate.X1_AXIS, 
                                rawInfo,
                                isHorizontalAxis, isAscending,
                                0, 100, true);
    }

    //-----------------------------------------------------------------------
    protected INumericAxis createY1Axis(boolean isHorizontalAxis, boolean isAscending, int axisMargin, int axisWidth) 
    {
        // Y1 limits come from axis 0 with the cached scaling method. Zero is forced onto the axis
        // only when the option is set and the axis is not logarithmic.
        boolean mustIncludeZero =m_Perspective.getY1MustIncludeZero() && !m_Perspective.getY1LogScale();
        MinMaxObj rawInfo = findLimits(0, m_scaling, 
                                             mustIncludeZero, null);
        
        return AxisFactory.create2DNumericAxis(
                            m_Perspective, getDataView(), 
                            AxisTemplate.Y1_AXIS,
                            rawInfo,
                            isHorizontalAxis, isAscending,
                            axisMargin, axisWidth, true);
    }

    //-----------------------------------------------------------------------
    protected INumericAxis createY2Axis(boolean isHorizontalAxis, boolean isAscending, int axisMargin, int axisWidth)
    {
            // Limits come from axis 1 with the cached scaling method, following the same zero rule
            // as Y1.
            boolean mustIncludeZero = m_Perspective.getY2MustIncludeZero()&&!m_Perspective.getY2LogScale();
            
            MinMaxObj rawInfo = findLimits(1, m_scaling, 
                    mustIncludeZero, null);
            
            // with depth angle over 90 a vertical Y2 axis is reversed
            if (m_nDepthRadius > 0 && m_nDepthAngle > 90 && !isHorizontalAxis) {
                isAscending = !isAscending;
            }
            
            return AxisFactory.create2DNumericAxis(
                                m_Perspective, getDataView(), 
                                AxisTemplate.Y2_AXIS, 
                                rawInfo,
                                isHorizontalAxis, isAscending,
                                axisMargin, axisWidth, true);
    }

    //-----------------------------------------------------------------------
    private final INumericAxis createZ1Axis(boolean isHorizontalAxis, boolean isAscending)
    {
        // Z1 never forces zero and passes false as the last factory argument, whereas the other
        // numeric axes pass true.
        boolean mustIncludeZero = false;
              
        MinMaxObj rawInfo = findLimits(8, m_scaling, 
                mustIncludeZero, null);

        int axisMargin = 0; 
        int axisWidth = 100;

        return AxisFactory.create2DNumericAxis(
                m_Perspective, getDataView(), 
                AxisTemplate.Z1_AXIS, 
                rawInfo,
                isHorizontalAxis, isAscending,
                axisMargin, axisWidth, false);
    }

    //-----------------------------------------------------------------------
    private final INumericAxis createY3Axis(boolean isHorizontalAxis, boolean isAscending, int axisMargin, int axisWidth)
    {
        // Y3 to Y5 read their include-zero and log-scale options through the axis identity from
        // the template, and find limits by the template's axis object id.
        AxisTemplate template = AxisTemplate.Y3_AXIS;
        IdentObj axisIdentity = template.getAxis();
        
        boolean mustIncludeZero = m_Perspective.getScaleMustIncludeZero(axisIdentity) && 
                                                    !m_Perspective.getLogScale(axisIdentity);

        MinMaxObj rawInfo = findLimits(template.getAxisObjID(), m_scaling, 
                mustIncludeZero, null);

        return AxisFactory.create2DNumericAxis(
                m_Perspective, getDataView(), 
                template, 
                rawInfo,
                isHorizontalAxis, isAscending,
                axisMargin, axisWidth, true);
    }

    //-----------------------------------------------------------------------
    private final INumericAxis createY4Axis(boolean isHorizontalAxis, boolean isAscending, int axisMargin, int axisWidth)
    {
        // Same construction as Y3, using the Y4 template.
        AxisTemplate template = AxisTemplate.Y4_AXIS;
        IdentObj axisIdentity = template.getAxis();
        
        boolean mustIncludeZero = m_Perspective.getScaleMustIncludeZero(axisIdentity) && 
                                                    !m_Perspective.getLogScale(axisIdentity);

        MinMaxObj rawInfo = findLimits(template.getAxisObjID(), m_scaling, 
                mustIncludeZero, null);
        
        return AxisFactory.create2DNumericAxis(
                m_Perspective, getDataView(), 
                template, 
                rawInfo,
                isHorizontalAxis, isAscending,
                axisMargin, axisWidth, true);
    }

    //-----------------------------------------------------------------------
    private final INumericAxis createY5Axis(boolean isHorizontalAxis, boolean isAscending, int axisMargin, int axisWidth)
    {
        // Same construction as Y3, using the Y5 template.
        AxisTemplate template = AxisTemplate.Y5_AXIS;
        IdentObj axisIdentity = template.getAxis();
        
        boolean mustIncludeZero = m_Perspective.getScaleMustIncludeZero(axisIdentity) && 
                                                    !m_Perspective.getLogScale(axisIdentity);

        MinMaxObj rawInfo = findLimits(template.getAxisObjID(), m_scaling, 
                mustIncludeZero, null);
        
        return AxisFactory.create2DNumericAxis(
                m_Perspective, getDataView(), 
                template, 
                rawInfo,
                isHorizontalAxis, isAscending,
                axisMargin, axisWidth, true);
    }
    
    //-----------------------------------------------------------------------
    protected void drawAxisBody()
    {
        // Null axes are skipped, so it is safe to call for any mix of created axes.
        if( m_O1Axis != null){
            m_O1Axis.calcAxisBody();
        }
        if( m_X1Axis != null){
            m_X1Axis.calcAxisBody();
        }

        if( m_Y1Axis != null) {
            m_Y1Axis.calcAxisBody();
        }
        if( m_Y2Axis != null) {
            m_Y2Axis.calcAxisBody();
        }
        if( m_Y3Axis != null) {
            m_Y3Axis.calcAxisBody();
        }
        if( m_Y4Axis != null) {
            m_Y4Axis.calcAxisBody();
        }
        if( m_Y5Axis != null) {
            m_Y5Axis.calcAxisBody();
        }

    }

    //-----------------------------------------------------------------------
    /** 
     * Draws the stacked totals for each displayed axis.
     */
    protected void drawStackedDataValueTotalOnTop () {
        // In dual-Y graphs, totals are drawn only for axes that at least one visible series uses.
        // Otherwise only axis 0 is drawn. It expects m_DataLabelStackedTotal to have been
        // allocated by calcDataStacked with the total-on-top option.
        int axisId0 = 0;
        int lastSeriesForAxis0 = 0;
        int axisId1 = 1;
        int lastSeriesForAxis1 = 0;

        lastSeriesForAxis0 = getLastSeriesForThisAxis( axisId0);

        lastSeriesForAxis1 = getLastSeriesForThisAxis( axisId1);                     

        if (m_gt.isDualY()) {

            SeriesEnumerator sEnum = SeriesEnumerator.getIterator(m_Perspective,
                            getDataView());

            boolean axis0Displayed = false;
            boolean axis1Displayed = false;
            while( sEnum.hasNext()) {
                    int iSer = sEnum.next();
                    assert (iSer >= 0) && (iSer < m_nTotalSeries);

                    int axis = getAxisAssignment(iSer);
                    if( axis == axisId0) {
                            axis0Displayed = true;
                    }
                    if( axis == axisId1) {
                            axis1Displayed = true;
                    }
            }
            if( axis0Displayed) {
                    drawStackedDataValueTotalOnTop( axisId0, lastSeriesForAxis0);
            }
            if( axis1Displayed) {
                    drawStackedDataValueTotalOnTop( axisId1, lastSeriesForAxis1);
            }
        } else {
            drawStackedDataValueTotalOnTop( axisId0, lastSeriesForAxis0);
        }
    }

    //-----------------------------------------------------------------------
    /** 
     * Draws the stacked totals of one axis above its last series.
     * @param axisId
     * @param lastSeriesForAxis
     */
    protected void drawStackedDataValueTotalOnTop (int axisId, int lastSeriesForAxis) {

            // The labels are measured first so that every total on this axis gets a box of the
            // same size, then placed with calcDataValuePosition against the last series of the
            // axis.
            IdentObj ident = Identity.DataText;
            ITextStyle textStyle = TextStyleObjFactory.newTextStyleObj( m_Perspective, ident);

            // collect the labels to find the largest one
            List textList = new Vector(m_nGroups);
            GroupsEnumerator gEnum = getResetGroupsEnumerator();
            while( gEnum.hasNext()) {
                    int jGrp = gEnum.next();
                    assert (jGrp >= 0) && (jGrp < m_nTotalGroups);

                    // Missing totals are measured as empty strings so the list keeps one entry per
                    // group, and they are skipped when drawing.
                    if (m_DataLabelStackedTotal[axisId][jGrp] == null) {
                            textList.add("");
                    } else {
                            textList.add(m_DataLabelStackedTotal[axisId][jGrp]);
                    }
            }
            // The widest label is measured in device units and converted back with destToVirt
            // before it is used for positioning.
            Dimension dim = TextUtil.getDimLargestWidthLabelDC( m_Perspective.getVC(), textList, textStyle);
            dim = m_Perspective.getVC().destToVirt( dim); // so dims can be treated as VC from now on.

            BlackBoxObj nullBB = new BlackBoxObj( m_Perspective, ident);				// for color and linewidth

            gEnum.reset();
            while( gEnum.hasNext()) {
                    int jGrp = gEnum.next();
                    assert (jGrp >= 0) && (jGrp < m_nTotalGroups);
                    if (m_DataLabelStackedTotal[axisId][jGrp] == null) continue;

                    int otherCategory = jGrp;
                    int otherSeries = lastSeriesForAxis;
                    int valueIndex = 1;
                    // figure out position
                    Rectangle dataValueRect = calcDataValuePosition( otherSeries, otherCategory, valueIndex, 4, dim);

                    // A null rectangle means the series has no axis, and nothing is drawn for that
                    // group.
                    if( dataValueRect != null) {
                            DrawFactory.createLabel( 
                                            m_Perspective.getDetectiv(),
                                            ident,
                                            m_DataLabelStackedTotal[axisId][jGrp],	// text
                                            dataValueRect,
                                            textStyle,
                                            nullBB,
                                            null);
                    }
            }
    }

    //-----------------------------------------------------------------------
    @Override
    protected Rectangle calcDataValuePosition(int iSer, int jGrp, int attr, int curPos, Dimension dim) {
            // Collects the inputs for DataTextPosition: the point, its base coordinate, its
            // stacked and percent cumulative values, the text angle and radius, and the coordinate
            // of the previous series on the same axis and side of zero. The axis comes from the
            // series assignment, because the data item is null. It returns null when that axis
            // does not exist.
            Point currentCoord2 = null;
            Rectangle dataValuePosition = null;

            int currentCoord2Y = numericYCoord[iSer][jGrp];
            int oldCoord2Y = 0;
            boolean OldCoord2IsValid = false;

            INumericAxis axis = whichAxisForSeries(iSer, null);
            if (axis != null) {
                    int axisZeroY = (int) axis.getValueCoord( 0.0);
                    // The side of zero is found by comparing the point's coordinate with the zero
                    // coordinate, with the comparison flipped for descending axes.
                    int prevSer = prevSeriesForAxis(iSer, jGrp, axis, axis.isDescending() ? currentCoord2Y > axisZeroY : currentCoord2Y < axisZeroY);
                    if( prevSer != NO_PREVIOUS_SERIES ) {
                            OldCoord2IsValid = true;
                            oldCoord2Y = numericYCoord[prevSer][jGrp];
                    }
                    Point depthOffset = getFrame().getDepthOffset( 1.0);			// there is always only one depth plane
                    currentCoord2 = getCoords( iSer, jGrp);
                    Point adjSeries = m_depth2D.getSeriesFrontOffset( iSer);

                    double theRawValue = 0.0;
                    // Numeric-scale graphs read the Y item. Other graphs use the default data
                    // value.
                    if( m_Perspective.getJGraphType().getIsNumericScaleAxis() ) {
                            DatumObj datumObject = getDataValue(iSer, jGrp, DataItem.DI_XY_Y);
                            theRawValue	= datumObject.value;
                    } else {
                            DatumObj datumObject = getDataValue(iSer, jGrp);
                            theRawValue	= datumObject.value;
                    }
                    int baseCoord = getBaseCoord( iSer);
                    double cumulValue = getStackedCumulativeValue(iSer, jGrp);
                    double percentCumulValue = getPercentCumulativeValue(iSer, jGrp);
                    double angle = m_Perspective.getDataTextAngle( iSer, jGrp);
                    double cLOffset = m_Perspective.getDataTextRadius( iSer, jGrp);

                    boolean deltaIsDate = axis.isDateScale();
                    DataTextPosition  dtp = new DataTextPosition(attr, curPos, m_Perspective.getJGraphType(), depthOffset, baseCoord, currentCoord2, 
                                    0, dim, adjSeries, theRawValue, cumulValue, percentCumulValue, m_bHorz, isAxisAscending( iSer), angle, cLOffset, 
                                    m_bIsComboWithNonBar, oldCoord2Y, OldCoord2IsValid, deltaIsDate);

                    dataValuePosition = dtp.calcPosition();
            }
            return dataValuePosition;
    }

    /**
     * draw an equation text for trendline.
     * @param iSer
     * @param trendType
     * @param curEngine
     */
    private void drawEquationText(int iSer, TrendlineType trendType, ITrendlineEngine curEngine) {        
        // read an identity object.
        IdentObj ident = TrendlineSettings.getEquationText(iSer,trendType);
        
        // The equation text, the correlation text, or both joined by a space make up the label.
        // When neither is enabled, nothing is drawn.
        Format equationFormat = m_Perspective.getTrendlineSettings().getEquationFormat();
        String equationText = "";
        if (m_Perspective.getTrendlineSettings().getDisplayEquation(iSer)){
            equationText = curEngine.getEquationText(equationFormat);
        }
        if (m_Perspective.getTrendlineSettings().getDisplayCorrelation(iSer)){
            if (equationText.length() > 0) 
                equationText += " ";
            equationText += curEngine.getCorrelationText(equationFormat);
        }
        
        if (equationText.length() == 0) return;
        
        // create solid font and color first
        ITextStyle textStyle = TextStyleObjFactory.newTextStyleObj(m_Perspective, ident);
        BlackBoxObj bb = new BlackBoxObj(m_Perspective, ident);

        // set a bounding rectangle sized to the text
        Rectangle boundRect = m_Perspective.getRect(ident);
        VC vc = m_Perspective.getVC();
        Dimension dim = vc.virtToDest(boundRect.getSize());
        Dimension vcDim = textStyle.getTextSizeDC( equationText, textStyle.getFontSizeDC(vc), dim, new Dimension(0,0), true);
        boundRect.setSize(vc.destToVirt(vcDim));

        IdentObj boundingBoxId = TrendlineSettings.getEquationTextBox(iSer);  
        AnnotationBox.calcBorderedBox( m_Perspective, boundingBoxId, boundRect, null, null);
       
        DrawFactory.createLabel(m_Perspective.getDetectiv(), ident, equationText, boundRect, textStyle, bb, null);
    }    
    
    /**
     *  draw trendline.
     * 
     */
    protected void drawTrendlines() {
        // Every TrendlineType value is checked for every visible series. Each engaged type is
        // drawn, so one series can carry several trendlines.
        TrendlineSettings trendSetting = m_Perspective.getTrendlineSettings();
        
        SeriesEnumerator sEnum = getResetSeriesEnumerator();
        while (sEnum.hasNext()){
            
            int iSer = sEnum.next();
            assert (iSer >= 0) && (iSer < m_nTotalSeries);
            
            TrendlineProperties trendProperties = trendSetting.getSeriesOptions(iSer);
            // for a series, there can be more than one trendline currently engaged.
            for (TrendlineType trendType : TrendlineType.values()){
                TrendlineType curTrendEngaged = trendSetting.getTrendlineType(iSer, trendType);
                if (curTrendEngaged!= TrendlineType.FIT_NONE) 
                {
                    drawTrendline(iSer, curTrendEngaged, trendProperties);
                }
            }
        }  // for sEnum
        
    }
    
    /**
     * Draw user defined lines for all axes.
     */
    protected void drawUserLines(){
        
        // Returns without drawing when the perspective's getPDECalc flag is set. User lines are
        // computed only for axes that the descriptor lists and that exist; Y3 to Y5 get none here.
        if (m_Perspective.getPDECalc()) {
            return;
        }
        
        AxisDescriptor axisDescriptor = m_gt.getAxisDescriptor();

        if (axisDescriptor.hasO1() && m_O1Axis != null) {
            m_O1Axis.calcUserLines();
        }

        if (axisDescriptor.hasX1() && m_X1Axis != null) {
            m_X1Axis.calcUserLines();
        }

        if (axisDescriptor.hasY1() && m_Y1Axis != null ){
            m_Y1Axis.calcUserLines();
        }

        if( axisDescriptor.hasY2() && m_Y2Axis != null) {
            m_Y2Axis.calcUserLines();
        }

        if( axisDescriptor.hasZ1() && m_Z1Axis != null) {
            m_Z1Axis.calcUserLines();
        }
    
    }

    /**
     * Given a series and trendline type, draw this trendline for given series.**/
    private void drawTrendline(int iSer, TrendlineType trendType, TrendlineProperties trendProperties) {
        // A null engine means nothing is drawn for this type.
        ITrendlineEngine curEngine = TrendlineEngineFactory.getTrendlineEngine(trendType, trendProperties);
        if (curEngine == null){
            return;
        }
        
        IdentObj trendLine = TrendlineSettings.getLineRiser(iSer,trendType);
        BlackBoxObj trendBB = new BlackBoxObj(m_Perspective, trendLine);
        
        // populate socket of a engine with user data
        {
            List dataValues;

            curEngine.setSmoothingFactor(trendProperties.smoothFactor);            
            dataValues = new ArrayList();
            // One entry per group across all groups, not only visible ones. Missing data yields
            // null entries, and X values are group numbers starting at 1.
            for (int jGrp=0; jGrp < m_nTotalGroups; jGrp++){
                Point2D dataPoint = getDataValuesXY(iSer,jGrp);
                dataValues.add(dataPoint);
            }
            
            curEngine.processDataValues(dataValues);            
        }
        
        List polyPoint2d = curEngine.generateCurve(iSer, this);
        
        // A curve needs at least two points. Horizontal graphs swap x and y first. The equation
        // text is drawn only when this main curve is drawn.
        if(polyPoint2d.size() > 1) {
            if (m_bHorz){
                flipPoints(polyPoint2d);
            }
            
            new DetPolyLine( getDrawContainer(), trendLine, trendBB, polyPoint2d);
            this.drawEquationText(iSer, trendType, curEngine);
        }
        
        // Engines that implement ITrendlineEngine2 supply a second curve, which is flipped and
        // size-checked the same way.
        if (curEngine instanceof ITrendlineEngine2) {
            // if there is a second layer, any customized draw code goes here.
            
            List polyPoint2d2 = ((ITrendlineEngine2)curEngine).generateExtraCurve();
            if (m_bHorz){
                flipPoints(polyPoint2d2);
            }         
            
            if(polyPoint2d2.size() > 1) {
                new DetPolyLine( getDrawContainer(), trendLine, trendBB, polyPoint2d2);    
            }
        }
    }

    // swaps x and y of every point
    private void flipPoints(List<Point> points) {
        // Swaps in place, so (10, 40) becomes (40, 10). The list elements must be java.awt.Point.
        for (Point p : points) {
            int x = p.y;
            p.y = p.x;
            p.x = x;
        }
    }
            
    // draw lines between plots.
    protected void drawLines(boolean closeLoop) {
        // Draws segments between consecutive groups in enumerator order for each visible series
        // that qualifies. jGrp is declared outside the loops so that the closing segment starts
        // from the last group visited.
        SeriesEnumerator	sEnum = getResetSeriesEnumerator();
        GroupsEnumerator	gEnum = getResetGroupsEnumerator();
        
        int jGrp = 0;
        boolean hadGroups = false;
        
        while( sEnum.hasNext()) {
            int iSer = sEnum.next();
            assert( iSer >= 0) && (iSer < m_nTotalSeries);
                    
            if( m_depth2D.getSeriesType( iSer) != 2 || (!m_Perspective.getConnectLineMarkers( iSer))) {
                continue;	// only line series with connected markers
            }
        
            IdentObj ident = new IdentObj( -3, iSer);
            gEnum.reset();
            if( gEnum.hasNext()) {
                hadGroups = true;
            }

            int firstGoodGroup = -1;
            
            while( gEnum.hasNext()) {
                jGrp = gEnum.next();
                assert((jGrp >= 0) && (jGrp < m_nTotalGroups));
                // The last group has no successor and starts no segment. jGrp keeps its value for
                // the closing segment.
                if (!gEnum.hasNext()) {
                    continue;
                }
                int nextGroup = gEnum.peekNext();
                assert( (nextGroup >= 0) && (nextGroup < m_nTotalGroups));

                // see if any points have to be skipped.
                if (m_bAbsolute && !m_bBreakLines && m_dataOK[iSer][jGrp]){
                    while(  gEnum.hasNext() && !m_dataOK[iSer][nextGroup]){
                        gEnum.next();
                        nextGroup = gEnum.peekNext();
                    }
                    
                    // if we skipped over all remaining data points, then we don't draw a line
                    if (!gEnum.hasNext()){
                        continue;
                    }
                }
                // When lines are broken, any segment with a bad end is dropped. With group 1 bad,
                // both 0→1 and 1→2 are missing.
                if (m_bBreakLines && !(m_dataOK[iSer][jGrp] && m_dataOK[iSer][nextGroup])) {
                	continue;
               	}
                // if absolute and not breaking lines and point not okay, skip
                else if (m_bAbsolute && !m_bBreakLines && !m_dataOK[iSer][jGrp]){
                	continue;
                }
                
                // FIRST GROUP - save for later, connect to first group for convex hull
                if (firstGoodGroup == -1)
                    firstGoodGroup = jGrp;

                // The fill colour is copied to the border so the line is drawn in the series fill
                // colour.
                IBlackBox blackBox = assignSeriesColor(iSer);
                
                if( blackBox.getFillColor() != null){
                    blackBox.setBorderColor ( blackBox.getFillColor()); // fill and border are synced
                }
                
                Point linePt1 = getCoords( iSer, jGrp);
                Point linePt2 = getCoords( iSer, nextGroup);
                // Both ends are moved to the series' front face, which matters only when there is
                // depth.
                Point adjSer = adjustToFrontForTwoHalfD( linePt1, iSer);
                Point adjNSer = adjustToFrontForTwoHalfD( linePt2, iSer);

                double lineWidth = m_Perspective.getLineWidth(ident);
        			        			
				boolean drawIt = true;
                    
                // Prepare to fill in the missing data (if the look is requested)
                if (m_nFillMissingData != 0) {
                    boolean missingGrpDataFixed =
                                    getDataView().getDataStorage().isMissingDataFilledIn(iSer, jGrp)
                                    ||
                                    getDataView().getDataStorage().isMissingDataFilledIn(iSer, nextGroup);
                    
                    int forecast_nb = m_Perspective.getNumMissingDataSegments();
                        
                    if (missingGrpDataFixed && forecast_nb != 0){
                        drawMissingLineData(forecast_nb, adjSer, adjNSer, iSer, jGrp, blackBox, lineWidth);
                        drawIt = false;
                    }
                }
                
                // forecast segments
                if (m_Perspective.getForecast(iSer, jGrp)){
                    int forecast_nb = m_Perspective.getNumMissingDataSegments();
                    
                    if (forecast_nb != 0){
                        drawMissingLineData(forecast_nb, adjSer, adjNSer, iSer, jGrp, blackBox, lineWidth);
                        drawIt = false;
                    }
                }
                
                // draw regular line segments
                IdentObj identEnumZ = new IdentObj( 502, iSer, jGrp);     
                	
                // A solid segment is drawn only when no dashed version replaced it and the fill is
                // not transparent.
                if( drawIt && !blackBox.getTransparentFillColor()) {
                    new Java2DLine( m_Perspective).createLine(identEnumZ, identEnumZ, 
                            adjSer.x, adjSer.y , adjNSer.x, adjNSer.y,	blackBox, null, lineWidth);
                }
                                        
            } // while existsNextGroup

            // connect the last group with the first good group
            if( closeLoop && hadGroups && firstGoodGroup != -1 ) {
                int nextGroup = firstGoodGroup;

                Point linePt1 = getCoords(iSer, jGrp);
                Point linePt2 = getCoords(iSer, nextGroup); 
                Point adjSer = adjustToFrontForTwoHalfD( linePt1, iSer);
                Point adjNSer = adjustToFrontForTwoHalfD( linePt2, iSer);

                IBlackBox blackBox = assignSeriesColor(iSer, jGrp);
                if( blackBox.getFillColor() != null){
                    blackBox.setBorderColor ( blackBox.getFillColor()); // fill and border are synced
                }
                
                double lineWidth = m_Perspective.getLineWidth(ident);	

                if( !blackBox.getTransparentFillColor()) {
                    Java2DLine line = new Java2DLine( m_Perspective);
                    IdentObj identEnumZ = new IdentObj( 502, iSer, jGrp);
                    line.createLine(identEnumZ, identEnumZ, 
                            adjSer.x, adjSer.y , adjNSer.x, adjNSer.y,	blackBox, null, lineWidth);
                }
                
            } // if closeLoop

        } // for iSer
    }
    
    /**
     * Draws a step line from prevPoint to curPoint, stepping at the
     * horizontal midpoint.
     */
    public void drawConnectedStepLine(IdentObj ident, IBlackBox blackbox,
                    double lineWidth, Point prevPoint, Point curPoint) {

            // find the midpoint

            int halfwayX = (curPoint.x - prevPoint.x) / 2;

            // Three segments with the step at the horizontal midpoint. From (0, 100) to (40, 60)
            // they run (0, 100)→(20, 100), (20, 100)→(20, 60) and (20, 60)→(40, 60).
            Java2DLine line = new Java2DLine( m_Perspective);

            // from the previous point to the midpoint
            line.createLine(ident, ident,
                            prevPoint.x, prevPoint.y,
                            prevPoint.x + halfwayX, prevPoint.y,
                            blackbox, null, lineWidth);

            // the step at the midpoint
            line.createLine(ident, ident, 
                            prevPoint.x + halfwayX, prevPoint.y,
                            curPoint.x - halfwayX, curPoint.y,
                            blackbox, null, lineWidth);

            // from the midpoint to the current point
            line.createLine(ident, ident,
                            prevPoint.x + halfwayX, curPoint.y,
                            curPoint.x, curPoint.y,
                            blackbox, null, lineWidth);
    }

    // move a 2D point to the front face of its series
    protected Point adjustToFrontForTwoHalfD( Point pt, int nSer) {
            // Subtracts the series front offset only when there is a positive depth radius and at
            // least one depth plane. It always returns a new point and leaves the argument
            // unchanged.
            int rx = 0,ry = 0;

            if( m_nDepthRadius > 0 && m_depth2D.getDepthPlanes() > 0) {
                    Point oPnt = m_depth2D.getSeriesFrontOffset( nSer);
                    rx = oPnt.x;
                    ry = oPnt.y;
            }
            return new Point((pt.x-rx), (pt.y-ry));
    }

    //-----------------------------------------------------------------------
    /**
     * Draws the segment between two points as a dashed line, used for
     * filled-in missing data and forecast points.
     * 
     * @param forecast_nb number of dashes
     * @param pt1
     * @param pt2
     * @param iSer
     * @param jGrp
     * @param blackbox
     * @param lineWidth 
     */
    private void drawMissingLineData(int forecast_nb, Point pt1, Point pt2, int iSer,
            int jGrp,
            IBlackBox blackbox,
            double lineWidth) {
        
        // Splits the segment into 2n+1 equal steps and draws a dash from step k to k+1 for each
        // odd k. With n = 2 there are 5 steps, dashes at 1–2 and 3–4, and gaps at both ends and in
        // the middle.
        Line line = new Line(pt1, pt2);
        
    	for(int k = 1; k < forecast_nb*2 + 1; k++, k++) {
        	
        	Point2D seg1Start = line.fractionalPoint(k, forecast_nb*2 + 1);
    		Point2D seg1Stop = line.fractionalPoint(k + 1, forecast_nb*2 + 1);
    		
			IdentObj identEnumZ = new IdentObj( 502, iSer, jGrp);
    			
            Java2DLine line2 = new Java2DLine( m_Perspective);
            line2.createLine(identEnumZ, identEnumZ, 
                    (int)seg1Start.getX(), (int)seg1Start.getY() , (int)seg1Stop.getX(), (int)seg1Stop.getY(),	blackbox, null, lineWidth);
    	}
    }
    
    //-----------------------------------------------------------------------
    public boolean hasMarkers() {
        // Markers are wanted when the global marker display is on, or for polar, scatter and
        // bubble graphs regardless of that setting.
        if( m_bMarkerDisplay || 
             ( m_gt.isPolar()) ||
                m_gt.isScatter() || 
                m_gt.isBubble() 
            ) 
        {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing unless hasMarkers is true. It then draws a marker for each OK point of every
     * visible line or marker series whose own marker display is on, shifted to the series front
     * face.
     */
    protected void drawMarkers() {

        SeriesEnumerator sEnum = getResetSeriesEnumerator();		// goes back to top
        GroupsEnumerator gEnum = getResetGroupsEnumerator();	// goes back to top

        boolean markers = hasMarkers();
        if( markers) {

            while( sEnum.hasNext()) {
                int iSer = sEnum.next();
                assert(iSer >= 0) && (iSer < m_nTotalSeries);
                
                if( !(m_Perspective.getMarkerDisplay( iSer))) 
                {
                    continue;
                }

                int seriesType = m_depth2D.getSeriesType( iSer);
                
                if( (seriesType != 2 ) && (seriesType != 3 ) ) {	// only line and marker series
                    continue;
                }
                
                MarkerTemplate theMarker = getMarkerTemplate(iSer);

                gEnum.reset();
                while( gEnum.hasNext()) {
                    int jGrp = gEnum.next();
                    assert(jGrp >= 0) && (jGrp < m_nTotalGroups);

                    if (m_dataOK[iSer][jGrp] == false)
                        continue;
    
                    Point dataPosition = getCoords(iSer, jGrp);

                    Point adjSer = adjustToFrontForTwoHalfD( dataPosition, iSer);

                    IdentObj ident = m_Perspective.getLineMarker( iSer, jGrp);

                    // Colour is assigned per point, and the border comes from the point's line
                    // marker identity.
                    IBlackBox box = assignSeriesColor( iSer, jGrp); // assign complex colors based on y height
                    box.setBorderProperties(ident);

                    new MarkerObj( getDrawContainer(), ident, theMarker, adjSer, getBaseMarkerSize(iSer, jGrp),
                                    box, 
                                    null,
                                    false, // don't motion
                                    false,  // not quadrilateral
                                    true); // after data
                }
            }
        }
    }

    //-----------------------------------------------------------------------
    /** 
     * @param iSer
     */
    protected MarkerTemplate getMarkerTemplate(int iSer) {
        // The shape index cycles with m_nSeriesLooping, so with a looping of 8, series 10 uses
        // shape 2. Bubble graphs use a circle unless the default bubble marker option is set.
        int markerIndex = iSer % m_nSeriesLooping;
        MarkerTemplate theMarkerTemplate = getMarkerShape(new IdentObj(-3, markerIndex));
        if( m_gt.isBubble() && !m_Perspective.getUseDefaultBubbleMarker()) {
                theMarkerTemplate = MarkerTemplateArray.PRESET_CIRCLE;
        }
        
            return theMarkerTemplate;
    }

    //-----------------------------------------------------------------------
    /** 
     * @param lineType
     */
    protected void drawTransparentMarkers(int lineType) {
        // Draws transparent square markers at the OK points of series of the given type, at raw
        // coordinates without a front-face shift. It passes true for the first flag where
        // drawMarkers passes false.
        SeriesEnumerator sEnum = getResetSeriesEnumerator();		// goes back to top
        GroupsEnumerator gEnum = getResetGroupsEnumerator();	// goes back to top

        MarkerTemplate theMarker = MarkerTemplateArray.PRESET_SQUARE;
        Dimension baseSize = getTransparentMarkerDimension();

        while( sEnum.hasNext()) {
            int iSer = sEnum.next();
            assert(iSer >= 0) && (iSer < m_nTotalSeries);
            
            if( m_depth2D.getSeriesType( iSer) != lineType )  continue;
            gEnum.reset();
            while( gEnum.hasNext()) {
                int jGrp = gEnum.next();
                assert(jGrp >= 0) && (jGrp < m_nTotalGroups);
                
                if (m_dataOK[iSer][jGrp]) { 

                    IdentObj txIdent = new IdentObj(503, iSer, jGrp);

                    SimpleBlackBoxObj sBlackBoxObj = new SimpleBlackBoxObj(m_Perspective, txIdent, false);
                    sBlackBoxObj.setTransparentFillColor(true);

                    Point dataPosition = getCoords(iSer, jGrp);

                    new MarkerObj( getDrawContainer(), txIdent, theMarker, dataPosition, baseSize,
                                    sBlackBoxObj, 
                                    null, 
                                    true, false, true);
                }  // if dataOK                                                     
            } // for jGrp
        }  // for iSer
        
    }

    /**
     * A transparent marker size of 0 falls back to the default marker size. The larger side is
     * scaled down so the marker is square in device units. With w = h = 200, destW 40 and destH
     * 20, w becomes 200*20/40 = 100.
     */
    private Dimension getTransparentMarkerDimension() {
        
        int w = m_Perspective.getTransparentMarkerSize();
        int h = w;
        if (w == 0){
            w =  m_Perspective.getMarkerSizeDefault();                     
            h = w;
        }
        double destW = m_Perspective.getVC().virtToDestWidth((double) w);
        double destH = m_Perspective.getVC().virtToDestHeight((double) h);
        // keep the marker square in destination coordinates
        if (destW > destH){
            w = (int)(w * destH / destW);
        }
        else{
            h = (int)(h * destW / destH);
        }
        
        Dimension baseSize = new Dimension(w,h);
        
        return baseSize;
    }

    //-----------------------------------------------------------------------
    protected void drawAllMarkersWithDepth() {
        // Returns early when no kind of marker applies. It throws a RuntimeException without a
        // positive depth radius or a frame, and otherwise draws depth markers for each visible
        // series with marker display on.
        SeriesEnumerator sEnum = getResetSeriesEnumerator();		// goes back to top
            
        if( !(m_bMarkerDisplay || m_gt.isPolar() || m_gt.isRadarType() || m_gt.isScatter() || m_gt.isBubble() ) ) return;

        if( !(m_nDepthRadius > 0)) throw new RuntimeException("Can't draw 2.5D markers without positive DepthRadius");

        if( getFrame() == null ) throw new RuntimeException("Can't draw 2.5D markers without m_Frame");

        while(sEnum.hasNext()){
            int iSer = sEnum.next();
            
            if (m_Perspective.getMarkerDisplay(iSer)){
                drawMarkersWithDepth(iSer);
            }
        }
    }
    
    //-----------------------------------------------------------------------
    /** 
     * @param iSer
     */
    protected void drawMarkersWithDepth(int iSer)
    {
        // Builds the extruded marker polygons once per series and then draws every polygon at each
        // OK point, shifted to the front face. Each polygon gets its own identity by setting its
        // index as the misc value.
        GroupsEnumerator gEnum = getResetGroupsEnumerator();       // goes back to top
        Point ptOffset;
        Point ptTranslate = new Point();
        List depthPolygon;

        if( !(m_bMarkerDisplay || m_gt.isPolar() || m_gt.isRadarType() || m_gt.isScatter() || m_gt.isBubble() ) ) return;
        
        if( !(m_nDepthRadius > 0)) throw new RuntimeException("Can't draw 2.5D markers without positive DepthRadius");

        if( getFrame() == null ) throw new RuntimeException("Can't draw 2.5D markers without m_Frame");

        assert(iSer >= 0) && (iSer < m_nTotalSeries);

        // only line and marker series
        int seriesLine = m_depth2D.getSeriesType( iSer);

        if( seriesLine != 2 && 
            seriesLine != 3) return;

        // The marker shape cycles through the series count given by m_nSeriesLooping.
        int seriesLooping = iSer % m_nSeriesLooping;
        
        MarkerTemplate theMarker = getMarkerShape (m_Perspective.getSeries(seriesLooping));
                    
        if( theMarker.getMarkerType() == 2) {		// circle
                theMarker = MarkerTemplateArray.PRESET_DEPTHCIRCLE;
        }
        if( m_gt.isBubble() && !m_Perspective.getUseDefaultBubbleMarker()) {
            theMarker = MarkerTemplateArray.PRESET_DEPTHCIRCLE;
        }
        
        int mDepthX = 0;
        int mDepthY = 0;
        if( m_nDepthRadius > 0 && m_depth2D.getDepthPlanes() > 0) {
            ptOffset = m_depth2D.getSeriesFrontOffset( iSer);
                    
            // With marker depth on, the extrusion is three times the front-to-back offset. A front
            // offset of (10, -6) and a back offset of (4, -2) give (18, -12).
            if( m_Perspective.getMarkerDepth()) {
                    Point ptOffset2 = m_depth2D.getSeriesBackOffset( iSer);
                    
                    int x = ptOffset.x - ptOffset2.x;
                    int y = ptOffset.y - ptOffset2.y;
                    mDepthX = 3*(x);
                    mDepthY = 3*(y);
            } else {
                    mDepthX = 0;
                    mDepthY = 0;
            }
            
        } else {
            ptOffset = new Point();
            
            mDepthX = 0;
            mDepthY = 0;
        }
        
        depthPolygon = DepthMarker.createDepthMarker( theMarker,
                                                mDepthX, mDepthY, m_nDepthAngle);

        gEnum.reset();
        while( gEnum.hasNext()) {
            int jGrp = gEnum.next();
            assert( (jGrp >= 0) && (jGrp < m_nTotalGroups));
            
            if (m_dataOK[iSer][jGrp] == false)
                continue;
            
            // for 2 1/2 D line, move marker ahead nearer viewer
            Point orgPt = getCoords(iSer, jGrp);
            
            ptTranslate.x = orgPt.x - ptOffset.x;
            ptTranslate.y = orgPt.y - ptOffset.y;
            IBlackBox box = assignSeriesColor( iSer, jGrp); 	// assign complex colors based on y height
            if (depthPolygon != null){
                for (int indexMarker = 0; indexMarker < depthPolygon.size(); indexMarker ++){
                    IdentObj curMarkerId = new IdentObj(503, iSer, jGrp);
                    curMarkerId = curMarkerId.changeMisc(indexMarker);
                    
                    Polygon curCapPolygon = (Polygon) depthPolygon.get(indexMarker);
                    MarkerTemplate curCap = new MarkerTemplate (curCapPolygon);
                    new MarkerObj( getDrawContainer(), curMarkerId, curCap, 
                        ptTranslate, getBaseMarkerSize(iSer, jGrp),
                            box, null, false, false, true);
                }
            }
        }
    }

    /**
     * Takes the scaled marker size and shrinks the larger side so the marker is square in device
     * units, the same way as the transparent marker dimension.
     */
    protected Dimension getBaseMarkerSize(int iSer, int jGrp) {
        int w = getMarkerSize(iSer, jGrp);
        int h = w;

        double destW = m_Perspective.getVC().virtToDestWidth((double) w);
        double destH = m_Perspective.getVC().virtToDestHeight((double) h);
        // keep the marker square in destination coordinates
        if (destW > destH){
            w = (int)(w * destH / destW);
        }
        else{
            h = (int)(h * destW / destH);
        }
        
        Dimension baseSize = new Dimension(w,h);
        
        return baseSize;
    }
    
    /**
     * Returns before the depth checks when marker display is off for this series, so those checks
     * can throw only for series that show markers.
     */
    protected void drawTransparentMarkersWithDepth(int iSer, int theType) {

        if( !(m_Perspective.getMarkerDisplay ( iSer )) ) return;
        
        GroupsEnumerator gEnum = getResetGroupsEnumerator();	// goes back to top
        Point ptOffset;
        Point ptTranslate = new Point();

        if( !(m_nDepthRadius > 0)) throw new RuntimeException("Can't draw 2.5D markers without positive DepthRadius");

        if( getFrame() == null ) throw new RuntimeException("Can't draw 2.5D markers without m_Frame");

        assert(iSer >= 0) && (iSer < m_nTotalSeries);
        
        MarkerTemplate theMarker = MarkerTemplateArray.PRESET_SQUARE;
        Dimension baseSize = getTransparentMarkerDimension();
    
        if( m_depth2D.getSeriesType( iSer) != theType ) return;
        
        if( m_nDepthRadius > 0 && m_depth2D.getDepthPlanes() > 0) {
            ptOffset = m_depth2D.getSeriesFrontOffset( iSer);
            Point newOffSet = m_depth2D.getSeriesBackOffset( iSer);
            int x = ptOffset.x - newOffSet.x; 
            int y = ptOffset.y - newOffSet.y;
            Point ptBeyond = new Point( 3*(x), 3*(y));
        } else {
            ptOffset = new Point();
        }

        // The square gets zero depth, so its polygons stay flat. They are still drawn one identity
        // per polygon, like the coloured depth markers.
        List polyList = DepthMarker.createDepthMarker( theMarker, 0, 0, m_nDepthAngle);

        gEnum.reset();
        while(gEnum.hasNext()){
            int jGrp = gEnum.next();
            assert( (jGrp >= 0) && (jGrp < m_nTotalGroups));

            if (m_dataOK[iSer][jGrp] == false) 
                continue;

            Point adjPt = getCoords(iSer, jGrp);
            
            ptTranslate.x = adjPt.x - ptOffset.x;
            ptTranslate.y = adjPt.y - ptOffset.y;

            if (polyList == null)
                continue;

            for (int indexMarker = 0; indexMarker < polyList.size(); indexMarker++){
                IdentObj curMarkerId = new IdentObj(503, iSer, jGrp);
                curMarkerId = curMarkerId.changeMisc(indexMarker);

                SimpleBlackBoxObj sBlackBoxObj = new SimpleBlackBoxObj(m_Perspective, curMarkerId, false);
                sBlackBoxObj.setTransparentFillColor(true);

                Polygon curCapPolygon = (Polygon)polyList.get(indexMarker);
                MarkerTemplate curCap = new MarkerTemplate( curCapPolygon);

                new MarkerObj( getDrawContainer(), curMarkerId, curCap,	
                                ptTranslate, baseSize,
                                sBlackBoxObj,
                                null,
                                true, false, true);
            }
        }
    }
    //-----------------------------------------------------------------------
    protected MinMaxObj findLimits(int axisID, int scaling, boolean mustIncludeZero, MinMaxObj hardLimits)
    {
    	// Limits already computed by findPreScaledLimits take precedence. Only when none exist is
    	// a Scaling object used. With scaling 2 and a forced-absolute series, limits are computed
    	// for scaling 2 and for scaling 6, and the adjusted min and max of the second are passed
    	// to testRawValueMin and testRawValueMax of the first.
    	MinMaxObj rawInfo = findPreScaledLimits(axisID, scaling, mustIncludeZero);
    	
	    if (rawInfo == null)
	    {
	    	DataFormat dataFormat = getDataView().getDataFormat();
	    	
	            if (scaling == 2
	                                    && this.anySeriesIsForcedToAbsolute()) {
	                            // scale with both scaling methods and merge the results
	                            MinMaxObj absoluteRawInfo = (new Scaling(m_Perspective, m_nTotalSeries, m_nTotalGroups, m_axisAssignments, m_depth2D, this)).
	                                                    findLimits(axisID, scaling, mustIncludeZero, hardLimits , dataFormat);
	                            MinMaxObj percentRawInfo =(new Scaling(m_Perspective,m_nTotalSeries, m_nTotalGroups, m_axisAssignments, m_depth2D, this)).
	                                                    findLimits(axisID, 6,
	                                                                            mustIncludeZero, hardLimits , dataFormat);

	                            absoluteRawInfo.testRawValueMin(percentRawInfo
	                                                    .getAdjMin());
	                            absoluteRawInfo.testRawValueMax(percentRawInfo
	                                                    .getAdjMax());

	                            rawInfo = absoluteRawInfo;
	            } else {
	            	/* Handle all other cases */
	            	rawInfo = (new Scaling(m_Perspective, m_nTotalSeries, m_nTotalGroups, m_axisAssignments, m_depth2D, this)).findLimits(axisID, scaling, mustIncludeZero, hardLimits, dataFormat);
	            }
	    	
	    }
            
      return rawInfo;
    }

    //#############################################################################
    //	 		APPLICATION SPECIFIC OVERRIDES  	
    //#############################################################################
    public int getBaseCoord(int iSer) {
        // Returns the zero coordinate when scaling from zero is set, or when the axis has negative
        // data in a non-absolute graph. Otherwise it returns the axis base coordinate. The series
        // must map to an existing axis.
        int intBaseCoord = 0;
        INumericAxis axis = whichAxisForSeries( iSer, null);
        boolean scaleFromZero = m_Perspective.getScaleFromZero();
        
        boolean zeroDisplayed = scaleFromZero ||
                                                    (axis.hasNegData() && !m_bAbsolute);
        
        if (zeroDisplayed) {
                double baseCoord = axis.getValueCoord(0.0);

                intBaseCoord = (int)baseCoord; // coordinate of 0 on this axis
        } else {
                intBaseCoord = (int)axis.getBaseCoord(); // base coordinate of this axis
        }
        return intBaseCoord;
    }

    /**
     * Subclasses return the screen point of one data value. Lines, markers and data text placement
     * all read it.
     */
    protected abstract Point getCoords(int iSer, int jGrp);

    /**
     * Uses the graph's default data item and the raw value rather than the stored cumulative
     * coordinate.
     */
    public int getDataCoord(int iSer, int jGrp) {
            DataItem dataItem = getDataItem();
            return getDataCoord(iSer, jGrp, dataItem, false);
    }

    /**
     * With cumul set, it returns the coordinate stored by the last calcData pass, and the raw
     * value read above is not used.
     */
    public int getDataCoord(int iSer, int jGrp, DataItem dataItem, boolean cumul) {
            INumericAxis axis = whichAxisForSeries(iSer, dataItem);
            DatumObj datumObject = getDataValue(iSer, jGrp, dataItem);

            double rawValue = datumObject.value;

            if (cumul) {
                    return getDataCoordCum(iSer, jGrp, dataItem);
            }
            return (int)(axis.getValueCoord(rawValue));
    }

    /**
     * Returns the stored coordinate whatever item is passed.
     */
    public int getDataCoordCum(int iSer, int jGrp, DataItem dataItem) {
            return numericYCoord[iSer][jGrp];
    }

    public int getMarkerSize(int iSer, int jGrp) {
            return (int)(m_Perspective.getMarkerSize(iSer, jGrp)*PGSDK_MARKER_SCALING_FACTOR);
    }

    public MarkerTemplate getMarkerShape(IdentObj indexIdent) {
            MarkerTemplate theShape = m_Perspective.getMarkerTemplate(indexIdent);
            return theShape;
    }

    /**
     * Unless exact colour by height is set, the value snaps to a Y1 gridline label. A value below
     * the midpoint of two neighbouring labels takes the lower one, and ties go up. With labels 0,
     * 10 and 20, values 4, 5 and 17 become 0, 10 and 20. At least two labels are required.
     */
    @Override
    public double getQuantizedDataValue(int iSer, int jGrp, DataItem dataItem) { // get value along y axis that is quantized
            DatumObj datumObject = getDataValue(iSer, jGrp, dataItem);
            double rawValue = datumObject.value;

    if( !m_Perspective.getExactColorByHeight()) {
            List quantizedGrid = m_Y1Axis.getNumericLabelsAsDouble();
            int quantizedIndex = quantizedGrid.size();
            assert(quantizedIndex > 1);
            boolean found = false;

            for( int q=1; q < quantizedIndex && !found; ++q) {
                    Double qv = (Double)quantizedGrid.get(q-1);
                    double smallValue = qv.doubleValue();

                    qv = (Double)quantizedGrid.get(q);
                    double largeValue = qv.doubleValue();
                    double midValue = (largeValue + smallValue) / 2;
                    
                    if( rawValue < midValue) {
                            rawValue = smallValue;
                            found = true;
                            break;
                    }
            }
            if (!found) { 			// rawValue > all displayed gridlines 
                    Double qv = (Double)quantizedGrid.get( quantizedIndex-1);
                    double largeValue = qv.doubleValue();
                    rawValue = largeValue; // largest displayed gridline
            }
    }
    	return rawValue;
    }

    public INumericAxis getX1Axis() {	
        return m_X1Axis;
    }

    public INumericAxis getY1Axis() {	
        return m_Y1Axis;
    }

    public INumericAxis getY2Axis()
    {     return m_Y2Axis;
    }

    public INumericAxis getY3Axis()
    {
        return m_Y3Axis;
    }

    public INumericAxis getY4Axis()
    {
        return m_Y4Axis;
    }

    public INumericAxis getY5Axis()
    {
        return m_Y5Axis;
    }
    
    public IOrdinalAxis getO1Axis() {	
        return m_O1Axis;
    }

    /**
     * reset the axes
     */
    @Override
    public void init() {
        // After the parent reset, the axis references are dropped so the next calculation rebuilds
        // them.
        super.init();
    
        m_O1Axis = null;
        m_X1Axis = null;
        m_Y1Axis = null;
        m_Y2Axis = null;
        m_Z1Axis = null;
    }

    /**
     * Uses the axis chosen for the default data item of the series.
     */
    protected boolean isAxisAscending(int iSer) {
            INumericAxis axis = whichAxisForSeries( iSer, getDataItem());
            return axis.isAscending();
    }

    /**
     * Stops at the first bar series found in enumerator order.
     */
    public boolean isComboWithBar()
    {
        boolean found = false;
        SeriesEnumerator sEnum =  SeriesEnumerator.getIterator(m_Perspective, m_Perspective.getAccess());
        while (sEnum.hasNext() && !found) {
                int iSer = sEnum.next();
                assert(iSer >= 0) && (iSer < m_nTotalSeries);

                int seriesType = m_depth2D.getSeriesType( iSer);
                if (seriesType == 1) {	// bar series
                        found = true;
                }
        }
    return found;
    }

    /**
     * Stops at the first visible series that is not a bar series.
     */
    public boolean isComboWithNonBar()
    {
        boolean found = false;
        SeriesEnumerator sEnum =  SeriesEnumerator.getIterator(m_Perspective, getDataView());
        while (sEnum.hasNext() && !found) {
                int iSer = sEnum.next();
                assert(iSer >= 0) && (iSer < m_nTotalSeries);

                int seriesType = m_depth2D.getSeriesType( iSer);
                if (seriesType != 1) {	// not a bar series
                        found = true;
                }
        }
    return found;
    }

    /**
     * Walks the reverse enumerator and returns the first series with a lower index that has the
     * same axis, the same series type and the same side of zero. For example, for series 2 with
     * series 0 and 1 as bars on axis 0, it returns 1 if series 1 lies on the same side. An axis
     * number with no case throws a RuntimeException.
     */
    protected int prevSeriesForAxis(int iSer, int jGrp, int axisID, boolean aboveZero)
    { // returns the previous series of the same type that is on the same axis as iSer
        SeriesEnumerator sEnumR = m_sEnumReverseForPrev;
        int prevSeriesNumber = NO_PREVIOUS_SERIES;
        int seriesType = m_depth2D.getSeriesType(iSer);
        
        INumericAxis prevSeriesAxis = null;
        
        sEnumR.reset();
        while (sEnumR.hasNext()){
            int currentSeries = sEnumR.next();
            // only go to lesser number series
            if (currentSeries >= iSer) continue;
            
            int iAxisToFind = getAxisAssignment(currentSeries);
            
            // only same axis series
            if (iAxisToFind != axisID) continue;
            switch(iAxisToFind){
            case 0:
                    prevSeriesAxis = m_Y1Axis;
                    break;
                    
            case 1:
                    prevSeriesAxis = m_Y2Axis;
                    break;
            
            case 2:
                    prevSeriesAxis = m_Y3Axis;
                    break;
                    
            case 3:
                    prevSeriesAxis = m_Y4Axis;
                    break;
                    
            case 4:
                    prevSeriesAxis = m_Y5Axis;
                    break;
                    
            case 7:  // X axis 
                    prevSeriesAxis = m_X1Axis;
                    break;
                    
            case 8:  // Z axis 
                    prevSeriesAxis = m_Z1Axis;
                    break;
            default:
                throw new RuntimeException("Invalid axis = " + iAxisToFind);
            }
    			
        	int BaseCoord = (int)prevSeriesAxis.getValueCoord(0.0);
        	        	
            // determine if is above zero or not
            boolean seriesIsOn = (numericYCoord[currentSeries][jGrp] < BaseCoord);
              
            if ( seriesIsOn == aboveZero && m_depth2D.getSeriesType(currentSeries) == seriesType){
                prevSeriesNumber = currentSeries;
                break;
            }
        }
       return prevSeriesNumber;
    }

    /**
     * Looks the axis up by its object id and delegates to the numeric version.
     */
    protected int prevSeriesForAxis(int iSer, int jGrp, IAxis theAxis, boolean aboveZero){
        int prevSeriesNumber = prevSeriesForAxis(iSer, jGrp, 
                                                theAxis.getAxisObjID(), aboveZero);
        return prevSeriesNumber;
    }

    /**
     * Adds one value to the stacked sums and stores its coordinate.
     * @param iSer
     * @param jGrp
     * @param theAxis
     * @param rawValue
     * @param sumObjs
     * @return the new cumulative value
     */
    protected double processOneStackedValue(int iSer,
                    int jGrp,
                    INumericAxis theAxis,
                    double rawValue,
                    SumObj sumObjs)
    {
    	
    	// Bucket keys are the sign (zero counts as positive), whether the axis is Y2, and the
    	// series type. For Y1 bar values 30, -10 and 20 in one group, the coordinates are placed
    	// at 30, -10 and 50.
    	boolean bPositive = false;
    	
    	if (rawValue >= 0.0)
    	{
    		bPositive = true;
    	}

        boolean bRight = false;
        
        if (theAxis == m_Y1Axis)
        {
        	bRight = false;
        }
        else if (theAxis == m_Y2Axis)
        {
        	bRight = true;  // second axis
        }

       int sType = m_depth2D.getSeriesType(iSer);
       
       double worked = sumObjs.getSum(bPositive /*bipolar */, 
    		   								bRight /* dualAxis */,
											sType);
       
    	worked += rawValue;
    	
    	sumObjs.setSum(bPositive /*bipolar */, 
				   		bRight /* dualAxis */,
				   		sType,
				   		worked);
        
        numericYCoord[iSer][jGrp] = (int)theAxis.getValueCoord(worked);
                
        // An off-scale running total marks the point bad, but it still counts toward later totals.
        boolean ignoreOffScale = isIgnoredOffScale( theAxis, worked);
        
        if( ignoreOffScale) {
                m_dataOK[iSer][jGrp] = false;
        }
                
        return worked;
    }
    
    /**
     * Any assignment other than 0 counts as the second axis. The loop stops as soon as both have
     * been seen.
     */
    public boolean seriesAssignedToBothAxes() {
        boolean axis0Used = false;
        boolean axis1Used = false;

        SeriesEnumerator sEnum = getResetSeriesEnumerator();
        while( sEnum.hasNext()) {
            int iSer = sEnum.next();
            assert(iSer >= 0) && (iSer < m_nTotalSeries);

            int axis = getAxisAssignment(iSer);

            if( axis == 0) {
                    axis0Used = true;
            } else {
                    axis1Used = true;
            }

            // once both assigned, break loop
            if( axis0Used && axis1Used) {
                break;
            }
        }
        return( axis0Used && axis1Used);
    }

    /**
     * Does nothing here, so overriding classes can add limits that do not come from data.
     */
    public void setNonDataLimits(MinMaxObj rawInfo) {
        // empty - used by derivation
    }

    /**
     * Returns null for assignment numbers without a case and for axes that were never created.
     * Callers that call methods on the result need an existing axis.
     */
    protected INumericAxis whichAxisForSeries( int iSer, DataItem dataItem) {
            INumericAxis axis = null;
            int currentAxis = axisAssignedToSeries(iSer, dataItem);

            switch(currentAxis){
            case 0:
                    axis = m_Y1Axis;
                    break;
                            
            case 1:
                    axis = m_Y2Axis;
                    break;
                    
            case 2:
                    axis = m_Y3Axis;
                    break;
                    
            case 3:
                    axis = m_Y4Axis;
                    break;
                    
            case 4:
                    axis = m_Y5Axis;
                    break;
                    
            case 7:   // primary X axis 
                    axis = m_X1Axis;
                    break;
                    
            case 8:   // Z axis
                    axis = m_Z1Axis;
                    break;

            default:
                    axis = null;
                    break;
            }
            return axis;
    }

    public int axisAssignedToSeries( int iSer, DataItem dataItem) {
            // For multi-Y charts, each series uses its axis assignment.
            // Otherwise the data item's associated axis is used, falling back
            // to the series axis assignment.
            int currentlyAxis;
            if (m_gt.isMultiY()) {
                currentlyAxis = getAxisAssignment( iSer);
            } else {
                // For example, on a chart that is not multi-Y, an item associated with axis 7 maps
                // to X1. A null item or axis 0 uses the series assignment.
                currentlyAxis = (dataItem == null) ? 0 : dataItem.getAssocAxis();
                if (currentlyAxis == 0) {
                    currentlyAxis = getAxisAssignment(iSer);
                }
            }
            return currentlyAxis;
    }

    protected int getOrdinalType() {
        // Extend-to-frame-edge without bars wins first, then riser bar cases, then riser area and
        // marker. The checks inside the bar branch are tried in order, and
        // seriesAssignedToBothAxes runs only in the last one. All other graphs use 1.
        int i = 1;
        if (m_bExtendToFrameEdge && !m_bIsThisAComboWithBar) {
            i = 6;
        } else if (m_gt.isRiserBar()) {
            boolean dualAxisStackedSpacingException = m_Perspective.getDualAxisStackedSpacingException();
            if (m_bAbsolute && dualAxisStackedSpacingException) {
                i = 12;
            } else if (m_bAbsolute) {
                i = 0;
            } else if (m_bStacked && m_gt.isDualY() && dualAxisStackedSpacingException) {
                i = 11;
            } else if (m_bStacked && m_gt.isDualY() && !m_gt.isBipolar() && seriesAssignedToBothAxes()) {
                i = 3;
            }
        } else if (m_gt.isRiserArea() || m_gt.isRiserMarker()) {
            i = 2;
        }
        return i;
    }

    /**
     * Returns the template unchanged and ignores the formatted values. Overriding classes can
     * merge the values into the template.
     */
    protected String processDataTextTemplate(String [] dataTextValues, String dataTemplate) {
        return dataTemplate;
    }
    
    //-----------------------------------------------------------------------
    /** Finds the designated axis by its identity id.
     */
    @Override
    public IAxis getAxis(int id) {
    	// Y2 to Y5 are returned only when the descriptor has them. X1, Y1 and O1 are returned as
    	// stored, which may be null. Unknown ids give null.
    	IAxis anAxis = null;
    	AxisDescriptor AxisDesc = m_gt.getAxisDescriptor();	
    	switch(id){
    	
    	case 524: anAxis = getX1Axis(); break;	
    	case 528: anAxis = getY1Axis(); break;
    	
    	case 532: 
    		 if( AxisDesc.hasY2()) {
    			 	anAxis = getY2Axis(); 
    		 }
    		 break;
    		 
    	case 685: 
			 if( AxisDesc.hasY3()) {
				 	anAxis = getY3Axis(); 
			 }
			 break;
			 
    	case 690: 
			 if( AxisDesc.hasY4()) {
				 	anAxis = getY4Axis(); 
			 }
			 break;
			 
    	case 695: 
			 if( AxisDesc.hasY5()) {
				 	anAxis = getY5Axis(); 
			 }
			 break;
    		 
    	case 514: anAxis = getO1Axis(); break;

    	default:
    		 break;
    	}
    	return anAxis;
    }
    
    //-----------------------------------------------------------------------
    /**
     * Used to calculate trendlines.
     * @param iSer
     * @param jGrp
     * @return a Point2D object holding the group number (1 based) and the data value,
     * or null if the data is not available
     */
    public Point2D getDataValuesXY(int iSer, int jGrp) {
        // Group 0 with value 12.5 gives (1, 12.5). Missing data gives null, which drawTrendline
        // passes on to the engine.
        DatumObj datumObject = getDataValue(iSer, jGrp);
    
        if (!datumObject.m_bOK)
        {
            return null;
        }
        return new Point2D.Double(jGrp + 1, datumObject.value);
    }

    public int getXAxisMaxCoord()
    {
        // These X-axis queries fail an assertion when assertions are enabled. Otherwise they
        // return 0.
        assert false;

        return 0;
    }

    public int getXAxisMinCoord() 
    {
        assert false;
    
        return 0;
    }
    
    /**
     * Used to calculate trendlines.
     * @param iSer
     * @param YValue
     * @return the coord of the value on the axis of the series
     */
    public int getYAxisCoord(int iSer, double YValue)
    {
        // The axis comes from the series assignment because the data item is null. It must exist.
        INumericAxis axis = whichAxisForSeries(iSer, null);

        return (int)axis.getValueCoord(YValue); 
    }
    
    // returns true if this YValue falls into the range of the series axis
    public boolean isYValueWithinAxis(int iSer, double YValue)
    {
        // Both bounds are inclusive, so a value equal to the axis minimum or maximum counts as
        // inside.
        INumericAxis axis = whichAxisForSeries(iSer, null);
        
        if (YValue < axis.getMinValue())	{	return false;}
        if (YValue > axis.getMaxValue())	{	return false;}
        
        return true;
    }	
    
    public int getXAxisCoord(int iSer, double XValue)
    {
        assert false;
    
        return 0;
    }

    public int getXAxisCoord(double XValue)
    {
        assert false;
    
        return 0;
    }

    public double getXAxisValue(int iSer)
    {
        assert false;
    
        return 0;
    }
}
