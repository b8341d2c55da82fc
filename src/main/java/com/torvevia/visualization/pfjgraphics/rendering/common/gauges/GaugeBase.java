package com.torvevia.visualization.pfjgraphics.rendering.common.gauges;

import com.torvevia.visualization.pfjgraphics.rendering.common.math.FloatingPoint;
import com.torvevia.visualization.pfjgraphics.rendering.common.math.ValueListFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine.IScale;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine.MinMaxStep;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine.ScaleLinear;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.charting.engine.ScaleLog;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.IStandardDraw;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.IStandardLook;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.MinMax;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.ObjectID;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base class for all Gauges and card readers.
 * Implements basic interface required by all.
 * 
 */
abstract class GaugeBase implements IGauge
{
	/** Number of qualifying bands */
	protected static final int kNB_QUALITY_BANDS = 5;
	
  protected static final double INITIAL_VALUE = 1.23456e-306;
  
	/** 
	 * Callback object for drawing shapes
	 */
	protected  IStandardDraw     m_StdDraw;

	/**
	 * Look object for colours and fonts
	 */
	protected  IStandardLook     m_StdLook;

	/**
	 * Gauge title.  This is only stored & retrieved, but it could
   * be displayed.
	 */
	protected  String            m_szTitle = null;
	
	/**
	 * All of the raster positions where scale ticks go.  These are user
	 * values contained in a double.  To retrieve the screen position user
	 * IScale.getScreenY( double ).
	 */
	protected  List <Double>	  m_ScaleMajorTicksList;
	
	
	/**
	 * All of the raster positions where little ticks between major scale
	 * ticks go.  These are user values contained in a double.  To retrieve
	 * the screen position user IScale.getScreenY( double ).
	 */
	protected  List <Double>	  m_ScaleMinorTicksList;
	
	/**
	 * Value that the gauge is displaying.
	 */
	private Number m_Value = new Double( INITIAL_VALUE );

  /**
   * Values of the series shown by the gauge.
   */
  protected double m_ValueList[];

	/**
	 * Major step between values on the scale of the gauge.
	 *
	 * @see m_AutoScaleStep
	 */
	protected  double		     m_dStep = 10;
	
	/**
	 * Minor step between values on the scale of the gauge.
	 *
	 * @see m_AutoScaleStep
	 */
	protected  double   		 m_dMinorStep = 5;
	
	/**
	 * Enables or disables the autoscale step feature.  When this is true minor
	 * and major steps are calculated automatically and m_dStep, and m_dMinorStep 
	 * are ignored.  When false all steps are used as specified.
	 * 
	 */
	protected  boolean			 m_AutoScaleStep = true;
	
	/**
	 * Automatically calculated scale used when converting values to raster positions
	 * on screen.  This is usable as long as no attr values were changed affecting the 
	 * position of the needle or graph.
	 */
	protected  IScale			 m_Scale;
	
	/**
	 * Minimum and maximum values for each quality band.  These are user values
	 * contained in a double.  To retrieve the screen position for y use
	 * IScale.getScreenY( double ).
	 */
	protected  MinMax m_QualityMinMax[];
	
	/**
	 * Minimum value for the scale.
	 */
	private double	 m_rawMin = 0;
	
	/**
	 * Maximum value for the scale.
	 */
	private double	 m_rawMax = 100;

	/**
	 * Inner gauge remaining rectangle in unscaled screen coordinates.  This instance
	 * is used for all rectangle of elements inside the gauges.  The Card Reader
	 * derivative uses it as the text box rectangle.  The Gauge derivative uses
	 * it as a reference rectangle for drawing itself.
	 */
	protected Rectangle 			 m_rGauge;
	
	/**
	 * Scaling ratios calculated by the Card Reader and Gauge derivatives.
	 * When converting user value to raster use these as follows:
	 * screenX = (xMax - nUserX) * m_dRatioX.  
	 * screenY = (yMax - dUserY) * m_dRatioY.
	 * 
	 */
	protected double		m_dRatioX,m_dRatioY;
	
	/**
	 * The scale multiple according to the range.
	 * 
	 *  @see calcScaleFactor
	 */
	protected double		m_dScaleMultiple = 1.0;

  /**
   * Trend point information
   */
  protected   List <TrendPointInfo> m_TrendPointInfoList;

  /** visible needle */
  private     boolean               m_bNeedleVisible = true;
  
  /**
   * Mark definition
   */
  protected static class Mark
	{
		Color			  color;
		Number      value;
		String			strLabel;
		boolean     bSmall;	
		ObjectID    objectID;
	};
  
  /**
   * The mark map
   */
  protected Map <String, Mark> m_MarkMap = new HashMap <String, Mark>();

	/**
	 * Position of the gauge title. </P>Must be one of: </br>
	 *
	 * <LI>GAUGE_TITLE_POS_RIGHT</LI>
	 * <LI>GAUGE_TITLE_POS_LEFT</LI>
	 * <LI>GAUGE_TITLE_POS_UP_LEFT</LI>
	 * <LI>GAUGE_TITLE_POS_UP_RIGHT</LI>
	 * <LI>GAUGE_TITLE_POS_BOTTOM_LEFT</LI>
	 * <LI>GAUGE_TITLE_POS_BOTTOM_RIGHT</LI>
	 * <LI>GAUGE_TITLE_POS_TOP</LI>
	 * <LI>GAUGE_TITLE_POS_BOTTOM</LI>
	 * <LI>GAUGE_TITLE_POS_TOP_LEFT</LI>
	 * <LI>GAUGE_TITLE_POS_TOP_RIGHT</LI>
	 * <LI>GAUGE_TITLE_POS_BOTTOM_LEFT</LI>
	 * <LI>GAUGE_TITLE_POS_BOTTOM_RIGHT</LI> 
	 * 
	 * @see m_szTitle
	 */	
	private int		m_nTitlePosition = 1;
	
	/**
	 *  Perspective of the look.
	 */	
	protected Perspective m_p;	
	
	/**
	 *  This is the size of the gauge title.
	 */
	protected Dimension m_titleBoundingBoxDC = new Dimension(0, 0);
	
	/**
	 * Protected constructor.  Called only by subclasses from their public constructors.
   *
	 *
	 * @param  StdDraw        call back
	 * @param  StdLook        look
   * @param  label          label
	 * @throws IllegalArgumentException if StdDraw or StdLook is null, e.g. not initialised.
	 */
	protected GaugeBase( IStandardDraw StdDraw, IStandardLook StdLook, Object label ) throws IllegalArgumentException
	{
		// Every later call goes through both objects, so a null is rejected here and never left to
		// fail later.
		if ( (StdDraw == null) || (StdLook == null) )
  	    throw new IllegalArgumentException( "init: null parameter passed" );

		m_p = StdLook.getPerspective();
    m_StdDraw = StdDraw;
		m_StdLook = StdLook;
		m_rGauge  = null;

		// Default bands split 0..100 into five equal ranges, matching the default raw scale limits
		// of 0 and 100.
		m_QualityMinMax = new MinMax[kNB_QUALITY_BANDS];

		m_QualityMinMax[0] = new MinMax(  0,  20);
		m_QualityMinMax[1] = new MinMax( 20,  40);
		m_QualityMinMax[2] = new MinMax( 40,  60);
		m_QualityMinMax[3] = new MinMax( 60,  80);
		m_QualityMinMax[4] = new MinMax( 80, 100);
		
		// initLook reads m_StdLook, so it must run after that field is assigned.
		initLook();
		
	  m_StdDraw.addDetectableObject( StdLook.getObjectID( "GaugeNeedle" ));
	}
	
	/**
	 * Sets the size of the gauge title in DC.
	 *  
	 */
	public void setTitleBoundingBoxDimensionDC(
			Dimension titleBoundingBoxDC) 
	{
		m_titleBoundingBoxDC = titleBoundingBoxDC;
	}
		
	/**
	 *  Calculates scale.
	 *
	 */
	protected void calcScale()
	{
		boolean bLogScale     = getAttrBoolean( "GaugeArea", "Gauge.LogScale" );
		boolean bAutoStepSize = getAttrBoolean( "GaugeArea", "Gauge.ScaleMinorAutoStep" );
		
		// The step-density flag from the subclass becomes the small-step option of the auto
		// scaler. Zero-based and reversed scales are never used for gauges.
		MinMaxStep mms =
			new GaugeAutoScaleBase( 
				false, false, m_AutoScaleStep, m_dStep, bLogScale, 10.0, getStepDensity() ).
        findNiceLimits( new MinMax( m_rawMin, m_rawMax ) );
		
		if (bLogScale == false)
			m_Scale = new ScaleLinear(mms.getMin(), mms.getMax());
		else
			m_Scale = new ScaleLog(mms.getMin(), mms.getMax()); 
		
		
		// Major ticks use a minor step of Double.MAX_VALUE, so no in-between values are added.
		m_ScaleMajorTicksList = ValueListFactory.makeValueList(
				mms.getMin(), mms.getMax(), 
				mms.getStep(), Double.MAX_VALUE, 1, true );
		
		// With the minor auto step on, minor ticks fall halfway between majors, for example every
		// 5 for a step of 10. Otherwise the fixed m_dMinorStep is used.
		double extraStep = bAutoStepSize ? mms.getStep() / 2.0 : m_dMinorStep;
		
		m_ScaleMinorTicksList = ValueListFactory.makeValueList(
				mms.getMin(), mms.getMax(), 
				mms.getStep(), extraStep, 1, false );
		
	}

  /**
   * Calls concrete to draw the background band.  
   * A concrete should implement this method if it can actually
   * use it.
   */
  protected void drawBackground()
  {
    if ( getAttrBoolean( "GaugeBackground", "Visible" ) )
      m_StdDraw.drawRectangle( m_StdLook.getObjectID( "GaugeBackground" ), m_StdDraw.getRectangle(), m_StdLook );
  } // drawBackground
  
  /**
   * Draws Gauge in offscreen buffer to speed up performance
   */
  public  void drawInOffscreen()
  {
    // The scale is computed first because the background and the ratios depend on the current
    // limits.
    calcScale(); 

    // draw the background
    drawBackground(); 

    // transforms our rectangle according to the Card Reader/Gauge derivative
    calcRatios();  
  }

  /**
   * Draw each of the Gauge's Bands
   */
  protected  void drawQualityBands()
  {

    // Names are indexed in step with m_QualityMinMax, so the array length must equal
    // kNB_QUALITY_BANDS.
    String[] action = new String[]{"GaugeBand1", "GaugeBand2", "GaugeBand3", "GaugeBand4", "GaugeBand5"};
    int i;

    for (  i = 0; i < kNB_QUALITY_BANDS; i++ )
    {
      ObjectID oid = m_StdLook.getObjectID( action[i] );

      if ( getAttrBoolean( action[i], "Visible" ) )
      {
        // get the min and max for this category
        double dMin = m_QualityMinMax[i].getMin();
        double dMax = m_QualityMinMax[i].getMax();

        // Bands may be stored with min and max reversed, so they are swapped before the range
        // test.
        if ( dMin > dMax )
        {
          double dTmp = dMin;
          
          dMin = dMax;
          dMax = dTmp;
        }
        // draw the bands

        if ( true )
        {
          // A band is drawn only when both ends lie inside the scale. A band that partly overlaps
          // the scale is skipped entirely and is not clipped.
          if ( ( dMin < m_Scale.getMinValue() ) ||
               ( dMin > m_Scale.getMaxValue() ) ||
               ( dMax < m_Scale.getMinValue() ) ||
               ( dMax > m_Scale.getMaxValue() ) )
          {
            // band not wholly inside the scale, ignore it
          }
          else
          {
            drawQualityBand( oid, dMin, dMax );
          } // if
        }
        else
        {
          // make sure the rectangle ends are inside the max/min
          double dAbsMin = Math.max( m_Scale.getMinValue(), dMin );
          double dAbsMax = Math.max( m_Scale.getMinValue(), dMax );
          
          dAbsMin = Math.min( m_Scale.getMaxValue(), dAbsMin );
          dAbsMax = Math.min( m_Scale.getMaxValue(), dAbsMax );
                    
          if ( dAbsMax <= dAbsMin )
          {
            // range to small, wholley outside the band, ignore it
          }
          else
          {
            drawQualityBand( oid, dAbsMin, dAbsMax );
          }
        } // of if ( true )
      } // of if ( getAttrBoolean( action[i], "Visible" ) )
    } // of for( int i = 0; i < kNB_QUALITY_BANDS; i++ )
  } // of drawQualityBands
  
  /**
   * Draws the background band, if any
   * @param objectID 
   */
  protected  void drawBackgroundBand( Object objectID  )
  {
    // none in gauge and card derivative
  }

  /**
   * Draws the given band
   * @param id  id of band
   * @param dMin min value for band
   * @param dMax max value for band
   */
  protected abstract void drawQualityBand( Object id,  double dMin, double dMax );

	/**
	 * Gets the given fetchs attribute in the context of the indicated object
	 *
	 * @param  szObj  string with name of product
	 * @param  szAttr string with name of attribute
	 * @return double
	 *
	 */
	protected double getAttrDouble( String szObj, String szAttr ) throws IllegalArgumentException
	{
	  // The attribute value is cast to Double. An attribute of any other type throws
	  // ClassCastException, and a null value throws NullPointerException.
	  return ((Double)m_StdLook.getAttrValue( 
      m_StdLook.getObjectID( szObj ), m_StdLook.getAttr( szAttr ))).doubleValue();
	}

	/**
	 * Gets the given fetchs attribute in the context of the indicated object
	 *
	 * @param  szObj  string with name of PFJ object
	 * @param  szAttr string with name of PFJ attribute
	 * @return boolean
	 *
	 */
	protected boolean getAttrBoolean( String szObj, String szAttr ) throws IllegalArgumentException
	{
	    // The attribute value is cast to Boolean, so it must be set for the object. A null value
	    // throws NullPointerException.
	    return ((Boolean)m_StdLook.getAttrValue( 
	        m_StdLook.getObjectID( szObj ), 
	        m_StdLook.getAttr(szAttr) )).booleanValue();
	}
	  
  /** 
   * Fetchs rectangle attribute from look
   *
   * @param szObj  string with name of PFJ object
   * @param szAttr string with name of PFJ attribute
   *
   */
  protected Rectangle getAttrRectangle( String szObj, String szAttr ) throws IllegalArgumentException
  {
    return ((Rectangle)m_StdLook.getAttrValue( 
        m_StdLook.getObjectID( szObj ), 
        m_StdLook.getAttr(szAttr) ));
  }
  
  /**
   * This must match the number of renderings in the aggregator.
   * @see #setValue
   * @param nSize
   */
  public void setNumSeries( int nSize )
  {
    // The list is reallocated, so all earlier series values are lost. setValue must use an index
    // below nSize.
    m_ValueList = new double[nSize];
  } 

  /**
   * The series value at index must match one in setNumSeries.
   * @see #setNumSeries.
   * @param dValue
   * @param nIndex
   */
  public void setValue( double dValue, int nIndex )
  {
    // The index is not checked, so a value outside the size given to setNumSeries throws
    // ArrayIndexOutOfBoundsException.
    m_ValueList[nIndex] = dValue;
  } // setValue

  /**
   * Gets the needle value to be shown on the gauge, optionally restricted
   * to the specified scale.
   *
   * @param bRestrict true to restrict the value to the scale
   * @return Number
   */
  public Number getValue ( boolean bRestrict )
  {
    Number numValue = m_Value;
    // Only Double values are clamped to the raw limits. Other Number types are returned unchanged
    // even when restricted.
    if ( numValue instanceof Double)
    {
      double dValue = ( m_Value).doubleValue();
      if ( ( bRestrict ) && ( dValue < m_rawMin ) )
        numValue = new Double (m_rawMin );
      else
        if ( ( bRestrict ) && ( dValue > m_rawMax ) )
          numValue = new Double( m_rawMax );
    }
    return numValue;
  } // getValue
  
	/**
	 * Sets the position where the title has to be shown
	 * 
	 * <br> <LI>GAUGE_TITLE_POS_RIGHT</LI>
	 * <LI>GAUGE_TITLE_POS_LEFT</LI>
	 * <LI>GAUGE_TITLE_POS_UP_LEFT</LI>
	 * <LI>GAUGE_TITLE_POS_UP_RIGHT</LI>
	 * <LI>GAUGE_TITLE_POS_BOTTOM_LEFT</LI>
	 * <LI>GAUGE_TITLE_POS_BOTTOM_RIGHT</LI>
	 * <LI>GAUGE_TITLE_POS_TOP</LI>
	 * <LI>GAUGE_TITLE_POS_BOTTOM</LI>
	 * <LI>GAUGE_TITLE_POS_TOP_LEFT</LI>
	 * <LI>GAUGE_TITLE_POS_TOP_RIGHT</LI>
	 * <LI>GAUGE_TITLE_POS_BOTTOM_LEFT</LI>
	 * <LI>GAUGE_TITLE_POS_BOTTOM_RIGHT</LI>
	 * 
	 * @param nTitlePosition The nPosition where the title will be displayed 
	 *                  
	 */
	public void setTitlePosition( int nTitlePosition )
	{
		this.m_nTitlePosition = nTitlePosition;
	}

	/**
	 * returns the position where the title will be displayed.
	 * @see #GAUGE_TITLE_POS_RIGHT 
	 * @see #GAUGE_TITLE_POS_LEFT
	 * @see #GAUGE_TITLE_POS_UP_LEFT
	 * @see #GAUGE_TITLE_POS_UP_RIGHT
	 * @see #GAUGE_TITLE_POS_BOTTOM_LEFT
	 * @see #GAUGE_TITLE_POS_BOTTOM_RIGHT
	 * @see #GAUGE_TITLE_POS_TOP
	 * @see #GAUGE_TITLE_POS_BOTTOM
	 * @see #GAUGE_TITLE_POS_TOP_LEFT
	 * @see #GAUGE_TITLE_POS_TOP_RIGHT
	 * @see #GAUGE_TITLE_POS_BOTTOM_LEFT
	 * @see #GAUGE_TITLE_POS_BOTTOM_RIGHT
	 * 
	 * @return position where the title will be displayed.
	 *
	 */
	public int getTitlePosition()
	{
		return m_nTitlePosition;
	}
  
  //***************************************************************************
	//**************************** Start SetGet Values **************************
	//***************************************************************************
	
	/**
	 * Sets the minimum value for the scale of the gauge. The scale
	 * changes accordingly.
	 * 
	 * @param dMin Minimum for the scale.
	 */
	public void setScaleMin( double dMin )
	{
		m_rawMin = dMin;
		
	  	  		// The offscreen image is marked dirty so the next draw recomputes the scale from
	  	  		// the new limit.
	  	  		m_StdDraw.setOffScreenDirty( true );
	}
	
  /**
   * @return The minimum value for the scale.
   */
	public double getScaleMin()
	{
		return m_rawMin;
	}
	
	
	/**
	 * Sets the maximum value for the scale of the gauge. The scale
	 * changes accordingly.
	 * 
	 * @param dMax Maximum for the scale.
	 */
	public void setScaleMax(double dMax)
	{
		assert( !Double.isNaN( dMax ) );
				
		m_rawMax = dMax;
		
	  	  		m_StdDraw.setOffScreenDirty( true );
	}
	
	/**
	 * @return The maximum value for the scale.
	 */
	public double getScaleMax()
	{
		return m_rawMax;
	}
	
	/**
	 * Sets the scale step (the step between numbers representing values).
	 * <br>This is only used when the auto step is off!
	 * 
	 * @param dStep given step (between main numbers on scale)
	 */
	public void setScaleStep( double dStep )
	{
		m_dStep = dStep;
	  	  		m_StdDraw.setOffScreenDirty( true );
	}
	
	/**
   * @return The current scale step.
	 */
	public double getScaleStep()
	{
		return m_dStep;
	}
	
	/**
	 * Sets the minor scale step (between little tick marks between the main numbers).
	 * <br>This is only used when the auto step is off!
	 * 
	 * @param dStep given step (between little tick marks between the main numbers).
	 */
	public void setScaleMinorStep( double dStep )
	{
		m_dMinorStep = dStep;
	  	  		m_StdDraw.setOffScreenDirty( true );
	}

	/**
   * @return The current minor step between little tick marks
   */
	public double getScaleMinorStep()
	{
		return m_dMinorStep;
	}
  
	
	/**
	 * Enables or disables the autoscale step feature. Enabled 
	 * by default. When this is true both the scale step and minor step 
	 * are disregarded and are automatically calculated according to the
	 * range of the scale.
	 * @param bAutoScale set or reset.
	 */
	public void setAutoScaleStep(boolean bAutoScale)
	{
		// Unlike the other setters, this one does not mark the offscreen dirty, so the change
		// appears only after the next recomputation.
		m_AutoScaleStep = bAutoScale;
	}
	
	/** 
	 * Sets the min and max values for one of the gauge bands.
	 * 
	 * @param nBandIndex Index of the band to set. Between 0 and kNB_QUALITY_BANDS - 1
	 * @param dMin Minimum value for the given band.
	 * @param dMax Maximum value for the given band.
	 * @throws IllegalArgumentException Given band index invalid.
	 */
	public void setQualityBandMinMax(int nBandIndex, double dMin, double dMax) throws IllegalArgumentException
	{
		if ( (nBandIndex < 0) || (nBandIndex >= kNB_QUALITY_BANDS) )
			throw new IllegalArgumentException( "invalid band index" );

		// min and max are stored as given, so a reversed pair is allowed. Drawing swaps them back
		// into order.
		m_QualityMinMax[nBandIndex] = new MinMax(dMin, dMax);
	  	  		m_StdDraw.setOffScreenDirty( true );
	}
	
  
  //***************************************************************************
	//**************************** End SetGet Values ****************************
  //***************************************************************************

  /**
   * Copies the offscreen to the pfj printers
   */
  public  void draw()
  {
    // check if offscreen buffer was re-created or if we need to recalc the positions
    if (m_StdDraw.isOffScreenDirty())
    {
      // draw the offscreen
      drawInOffscreen();
    }

    // The cached offscreen is copied on every draw. drawAfterOffscreen then paints the layer that
    // changes more often, such as the needle, on top.
    m_StdDraw.drawOffScreen();

 	  // redraw the layer that goes over the offscreen 
 	  drawAfterOffscreen();  
  }

	/**
	 * Initialises all the objects' default look.
	 */
	protected void initLook()
	{
		// change the initial displayed value
		Object objAttr = m_StdLook.getAttr( "NumberFormat" );
		NumberFormat nf = (NumberFormat)m_StdLook.getAttrValue( 
	    m_StdLook.getObjectID( "GaugeValue" ), objAttr );
	  // Limits the displayed gauge value to at most two decimal places.
	  nf.setMaximumFractionDigits(2);    
		m_StdLook.setAttrValue(    
	    m_StdLook.getObjectID( "GaugeValue" ), objAttr, nf );
	}
  
	/**
	 * Constructs a new Polygon object by transforming each point of another one
	 * into the gauge rectangle.
	 * 
	 * @param refPolygon. Refference polygon.
	 * @return new Polygon transformed.
	 */
	protected Polygon transformPolygon( Polygon refPolygon )
	{
		Polygon transformedPolygon = new Polygon();
		
		for (int i = 0; i < refPolygon.npoints; i++)
		{
			// This uses the ratios from calcRatios and m_rGauge, so it requires calcRatios to have
			// run first.
			transformedPolygon.addPoint( transformX(refPolygon.xpoints[i] ), transformY( refPolygon.ypoints[i]) );
		}
		
		return transformedPolygon;
	}
  
	/**
	 * Constructs a new Polygon object from a transform on another one.
	 * 
	 * @param refPolygon. Refference polygon.
	 * @param transform. Java.awt.geom transform to be applied.
	 * @return new Polygon transformed.
	 */
	protected Polygon transformPolygon( AffineTransform transform, Polygon refPolygon )
	{
		Polygon transformedPolygon = new Polygon();
		
		double srcPoint[] = new double[2];
		double destPoint[] = new double[2];
		
		for (int i = 0; i < refPolygon.npoints; i++)
		{
			srcPoint[0] = (double)refPolygon.xpoints[i];
			srcPoint[1] = (double)refPolygon.ypoints[i];
			
			transform.transform(srcPoint, 0, destPoint, 0, 1);
			
			// Coordinates are truncated toward zero and are not rounded.
			transformedPolygon.addPoint( (int)destPoint[0], (int)destPoint[1] );
		}
		
		return transformedPolygon;
	}

	/**
	 * Transforms a raster X screen value to a raster X screen value contained inside the unscaled  
	 * gauge rectangle boundaries.  This is for transforming points that are 
	 * not contained within the background band.  The background band 
	 * is whatever the gauge looks like between min and max values.  
	 * 
	 * @param nScreenX X screen raster to be transformed.
	 * @return transformed X raster.
	 */
	protected int transformX( int nScreenX )
  {
		return (int)( m_rGauge.x + m_dRatioX * nScreenX );
	}
  
  
	/**
	 * Transforms a raster Y screen value to a raster Y screen value contained between at
	 * the min and max values shown by the gauge.
	 *
	 * @param nScreenY Y screen raster to be transformed.
	 * @return transformed Y raster.
	 */
	protected int transformY( int nScreenY )
	{
		return (int)( m_rGauge.y + m_dRatioY * nScreenY );
		}
	
	/**
	 * Transforms a raster X screen value to a raster X screen value contained inside the unscaled  
	 * gauge rectangle boundaries.  This is for inverse transforming points that are 
	 * not contained within the background band.  The background band 
	 * is whatever the gauge looks like between min and max values.  
	 * 
	 * @param nScreenX X screen raster to be transformed.
	 * @return transformed X raster.
	 */
	protected int invTransformX( int nScreenX )
	{
		// Inverse of transformX, apart from the truncation to int. A zero ratio divides by zero.
		return (int)( ((double)nScreenX - (double)m_rGauge.x) / m_dRatioX );
	}
  
  
	/**
	 * Transforms a raster Y screen value to a raster Y screen value contained inside the unscaled  
	 * gauge rectangle boundaries.  This is for inverse transforming points that are 
	 * not contained within the background band.  The background band 
	 * is whatever the gauge looks like between min and max values.  
	 * 
	 * @param nScreenY Y screen raster to be transformed.
	 * @return transformed Y raster.
	 */
	protected int invTransformY( int nScreenY )
	{
		return (int)( ((double)nScreenY - (double)m_rGauge.y) / m_dRatioY );
	}

  
	/**
	 * Draws a transformed polygon with the given colors if the object is
	 * visible.  The previous colours of the object are restored afterwards.
	 * 
	 * @param szObj The ID of the object that is to be drawn.
	 * @param poly polygon to draw
	 * @param borderColour border colour
	 * @param fillColor fill colour
	 */
	protected void drawPolygon( String szObj,
                              Polygon  poly,
                              Color    borderColour,
                              Color    fillColor )
	{
		// see if we need to show (if this object is visible)
		if( getAttrBoolean( szObj, "Visible" ) )
        {
            ObjectID oid = m_StdLook.getObjectID( szObj );

            // if we drawing using the two colors, then save the previous colours
            Object objFillAttr   = m_StdLook.getAttr( "FillColor" );
            Object objLineAttr   = m_StdLook.getAttr( "BorderColor" );
            Object objOldFill    = m_StdLook.getAttrValue( oid, objFillAttr );     
            Object objOldLine    = m_StdLook.getAttrValue( oid, objLineAttr );
            // The text colour is saved and restored even though it is not changed here, so the
            // drawing call cannot leave it altered.
            Object objOldTextColor = m_StdLook.getAttrValue( oid, m_StdLook.getAttr( "TextColor" ) );

            // now over write the colours
            m_StdLook.setAttrValue( oid, objFillAttr, fillColor );
            m_StdLook.setAttrValue( oid, objLineAttr, borderColour );

    	  	// The polygon is mapped into the gauge rectangle before drawing. The colour overrides
    	  	// apply only to this one drawing call.
    	  	Polygon transformedPoly = transformPolygon( poly );
            
			// draw
    
			m_StdDraw.drawPolygon( oid, transformedPoly , m_StdLook );

            // restore the colours
            m_StdLook.setAttrValue( oid, objFillAttr, objOldFill );
            m_StdLook.setAttrValue( oid, objLineAttr, objOldLine );
            m_StdLook.setAttrValue( oid, m_StdLook.getAttr( "TextColor" ), objOldTextColor );            
        } // if( getAttrBoolean( szObj, "Visible" ) )
  } // drawPolygon

  /**
   * Sets the title
   * @param szTitle title
   */
  public  void setTitle( String szTitle )
  {
    m_szTitle = szTitle;
    
    return;
  }

  /**
   * Gets the title
   * @return the title
   */
  public  String getTitle()
  {
    return m_szTitle;
  }

  protected abstract Dimension getMetaSize();

  /**
   * Draws the topmost objects over the offscreen
   */
	protected abstract void drawAfterOffscreen();
  
  /**
   * Gets polygon for the given mark
   * @param mark
   * @return
   */
  protected Polygon getMarkPolygon( Mark mark )
  {
    return null;
  }

  /**
   * Oddly enough draws the marks
   *
   */
	protected void drawMarks()
	{
	  	  		// see if we need to show
		if( getAttrBoolean( "GaugeMarker", "Visible" ) )
    {
      ObjectID objMarker = m_StdLook.getObjectID( "GaugeMarker" );

      // The order of the keys depends on the HashMap, so which mark receives which misc index can
      // change as marks are added.
      Set <String> markerLabels  = m_MarkMap.keySet();

      int i = 0;
      
      for ( String label : markerLabels )
      {
        // we have many markers so we make the ids unique just in case
        ObjectID oidMarker = objMarker.getNewMisc( i );
        
        updateMarkObjectID( label, oidMarker );
        m_StdDraw.addDetectableObject( oidMarker );
      	 
        Mark mark = m_MarkMap.get( label );

        // check if mark outside band
        if ( ( ( mark.value instanceof Double ) == false ) ||
             ( ((Double)mark.value) < getScaleMin() ) ||
             ( ((Double)mark.value) > getScaleMax() ) )
        {
           // mark is outside the band
        }
        else
        {
          // The base class returns null, so marks are drawn only by subclasses that override
          // getMarkPolygon.
          Polygon poly = getMarkPolygon( mark );
          
          if ( poly != null )
          {
            // draw the actual mark
            m_StdLook.setAttrValue( oidMarker, m_StdLook.getAttr( "BorderColor" ), mark.bSmall ? mark.color : Color.black );
            m_StdLook.setAttrValue( oidMarker, m_StdLook.getAttr( "FillColor" ), mark.color );
            m_StdDraw.drawPolygon( oidMarker, poly, m_StdLook );
          }
        }
        
        i++;
      }
      
    }
  }

  /**
   * Draw the chartpoints
   */
	protected void drawTrendPoints()
	{
    ObjectID oidTrendPoint = null;


	  	  		// see if we need to show
	  if( getAttrBoolean( "GaugeTrendPoint", "Visible" ) )
    {
      oidTrendPoint = m_StdLook.getObjectID( "GaugeTrendPoint" );

      if ( m_TrendPointInfoList != null )
      {
        // skip the last
        int nSize = m_TrendPointInfoList.size();

        // The last trend point is never drawn. With zero or one entries, nothing is drawn.
        for ( int i=0; i < nSize-1; i++ )
        {
   	      ObjectID oid = oidTrendPoint.getNewMisc( i );

          Point p = getTrendPointLocation( i, m_TrendPointInfoList.get(i) );
    
          Polygon trendPoint = new Polygon();

          // Each trend point is a diamond one pixel in radius around its location.
          trendPoint.addPoint( p.x-1, p.y );
          trendPoint.addPoint( p.x, p.y+1 );
          trendPoint.addPoint( p.x+1, p.y );
          trendPoint.addPoint( p.x, p.y-1 );

          m_StdDraw.drawPolygon( oid, trendPoint, m_StdLook );

        } // of for ( int i=0; i < nSize-1; i++ )
      } // of if ( m_TrendPointInfoList != null )
    } // if( getAttrBoolean( "GaugeTrendPoint", "Visible" ) )
  } // drawTrendPoints
  
  /**
   * Ask the derived card reader or concrete gauge for the location
   * of the trend point to display.
   * 
   * @param nIndex          index
   * @param trendPointInfo  trend point information that is already calculated
   */
  protected abstract Point getTrendPointLocation( int nIndex, TrendPointInfo trendPointInfo );

  /**
   * Calculates the transform between the user values and screen values.  This is called
   * during the drawInOffscreen.  This is because the maximum size of the
   * gauge is not known during creation and this called anytime the gauge resizes.
   * This is not done for each drawAfterOffscreen to save time.
   *
   * @see drawAfterOffscreen
   * @see drawInOffscreen
   */
	protected abstract void calcRatios();
  
	/**
	 * Gets the scale label associated with scaling a gigantic gauge value.  
	 * This figures out what the gauge is worth and constructs the proper label.
	 * 
	 * @return scale factor label.
	 *
	 * @see calcScaleFactor
	 */
	protected String calcScaleFactorLabel()
	{
		String sztitle = "";

		// The label follows the power-of-1000 bands that calcScaleFactor produces. Values of 1e15
		// or more fall into the last branch.
		if ( (m_dScaleMultiple < 1000) && (m_dScaleMultiple > -1000) )
		{
			sztitle = "";
		}
		else if ( (m_dScaleMultiple < 1000000) && (m_dScaleMultiple > -1000000) )
		{
			sztitle = "in thousands";
		} 
		else if ( (m_dScaleMultiple < 1000000000) && (m_dScaleMultiple > -1000000000) )
		{
			sztitle = "in millions";
		}
		else if ( (m_dScaleMultiple < 1E+12) && (m_dScaleMultiple > -1E+12) )
		{
			sztitle = "in billions";
		}
		else if ( (m_dScaleMultiple < 1E+15) && (m_dScaleMultiple > -1E+15) )
		{
			sztitle = "in trillions";
		}
		else
		{
			sztitle = "too big...";
		}

		return sztitle;
	}

  /**
   * Calculates the display scale factor as the power of 1000 that brings
   * the scale maximum down to 1000 or less.
   */
	protected void calcScaleFactor()
	{
		m_dScaleMultiple = 1.0;
        
        // Only the raw maximum is used, so a negative maximum leaves the multiple at 1. For
        // example, 2,500,000 loops twice, giving a multiple of 1e6 and a remainder of 2.5.
        double dMaxAbsValue = m_rawMax;
        
		while ( dMaxAbsValue > (1e3) )
		{
			m_dScaleMultiple *= 1e3;
			dMaxAbsValue /= 1e3;
		}
	}

  /**
   * Gets the data dependent point that has the associated value.<BR/>
   * By default null.
   * @param dValue
   * @return  TrendPointInfo
   */
	protected TrendPointInfo getTrendPoint( double dValue )
	{
	  TrendPointInfo rtpi = null;
	  
    if ( m_TrendPointInfoList != null )
    {
      int nSize = m_TrendPointInfoList.size();  
      
      for ( int i=0; i < nSize; i++ )
      {
        TrendPointInfo tpi = 
          m_TrendPointInfoList.get(i);
        
        // The first entry approximately equal to the value is returned, so duplicate values
        // resolve to the lowest index.
        if ( FloatingPoint.approxEqual( tpi.getValue(), dValue ) )
        {
          rtpi = tpi;
          break;
        }
      } // of for ( int i=0; i < nSize; i++ )
      
    } // of if ( m_TrendPointInfoList != null )
    
    return rtpi;
	}	

	/**
	 * Gets the quality color from the value given.  The value is fetched from the band rectangle.
	 *
	 * @return Color next to the qualifying marker.
	 */
	protected Color getQualityColor( double dValue )
	{
		Color color = Color.black;

		final String[] action = new String[] { "GaugeBand1", "GaugeBand2", "GaugeBand3", "GaugeBand4",  "GaugeBand5"};
		
		double dMin,dMax;
		ObjectID idBand = null;
		
		// Bands are checked in order and the first that contains the value wins, so a value on a
		// shared edge such as 20 takes the lower band. A reversed band never matches, and a value
		// in no band gives black.
		for ( int i=0; i<action.length; i++ )
		{	
			dMin = m_QualityMinMax[i].getMin();
			dMax = m_QualityMinMax[i].getMax();
			
	    if (  ((Number)dValue).doubleValue()  >= dMin && 
	         ((Number)dValue).doubleValue()  <= dMax )
	    {
	      idBand = m_StdLook.getObjectID(action[i]);
   		  color = (Color)m_StdLook.getAttrValue(idBand, m_StdLook.getAttr("FillColor"));
   		  break;
	    }
		}

		return color;
	}
	
	/**
	 * Gets how closely spaced each step is on the screen in a gauge.
	 * 
	 * @return true to space the numbers and tick marks out in DC porportionally
	 *         to spacing out in user units as determined by the scale.
	 * @see #calcScale()
	 */
	protected abstract boolean getStepDensity();
  
  /**
   * determines if gauge needle displayed
   * @return
   */
  protected boolean isNeedleVisible()
  {
    return m_bNeedleVisible;
  }
  
  /**
   * Allows the caller to link this mark to a specific object ID
   * @param strLabel The name of the mark to join to an ID
   * @param objectID The ID todjoin it to
   */
  public void updateMarkObjectID( String strLabel, ObjectID objectID )
  {
    Mark mark = m_MarkMap.get( strLabel );

    if( mark != null )
      mark.objectID = objectID;
  }


  /**
   * Drawing happens only when the draw object's runtime class has exactly this name. Subclasses or
   * other implementations do nothing here.
   */
  public void calc ( Rectangle rBoundingBox )
  {
    // only drawn directly when rendering through the PFJ standard draw
    if (m_StdDraw.getClass( ).getName( ).equals( "com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.StandardDrawPFJ" ))
    {
      m_StdDraw.drawBegin( rBoundingBox, m_StdLook );
      draw();
      m_StdDraw.drawEnd();
    }
  }

}
