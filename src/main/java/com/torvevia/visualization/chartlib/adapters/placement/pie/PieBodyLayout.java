/*
 * Lays out and draws a pie or donut chart body. setData turns the values into sectors, each sized
 * by its share of the absolute total and given a color. layout places the sectors around the
 * centre, applies explode offsets and tilt, sizes and places the data labels on the right and left
 * halves, and builds the interactive regions. render then draws shadows, surfaces from back to
 * front, an optional pixel filter, labels, 3D sectors and the title. Setters run first, then
 * setData, then layout, then render, because render paints the surfaces_ list that layout builds.
 * Dynamic region counters are carried between charts through the previous chart in a multi-pie
 * chart or through a static field.
 */
package com.torvevia.visualization.chartlib.adapters.placement.pie;

import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.businessgraphics.rendering.Filter2D;
import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.businessgraphics.rendering.util;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.PieDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.MultiPieChartAdapter;
import com.torvevia.visualization.chartlib.adapters.PieChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.Formatter;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.commons.driver.graphic.DrawUtilities;
import com.torvevia.visualization.commons.driver.graphic.IDraw3D;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.RenderingParameters;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.defaultimpl.SimpleNumericFormatPattern;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuFormat;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PieBodyLayout extends ChartlibChartElement {
   /**
    * Fallback pattern used by getPercentFormatter when the chart defines no data label format
    * expression.
    */
   private static final VisuFormat DEFAULT_PERCENT_FORMAT = new VisuFormat(new SimpleNumericFormatPattern("0.## %"), "CvomSimpleFormatFactory"); //$NON-NLS-1$ //$NON-NLS-2$

   public static final int SECTOR_LABEL_HMARGIN = 2;
   public static final int SECTOR_LABEL_VMARGIN = 1;
   
   /**
    * One entry per data value, built by setData. It stays null until data is given, and layout and
    * render return at once while it is null.
    */
   private Sector[] sectors_;
   /**
    * Surfaces collected from all sectors by createRegions during layout, then sorted. render
    * paints them from the last element back to the first.
    */
   private ArrayList<SectorSurface> surfaces_;
   private boolean isAllValuesEqualZero_;
   private VisuColor[] colors_;
   /**
    * Colors keyed by dynamic sector region index (the rdsCount_ value), not by the sector's
    * position in sectors_.
    */
   private HashMap<Integer, VisuColor> sectorColors_;
   
   /**
    * Each setExplode or setExplodeGroup call appends a group. setSectorPos applies every group in
    * list order.
    */
   private final ArrayList<ExplodeGroup> explodeGroups_ = new ArrayList<ExplodeGroup>();

   /**
    * Pie centre, relative to the element's origin (getX(), getY()).
    */
   private double cx_;
   private double cy_;
   /**
    * Outer radius, always at least 1 once setDonutSize has run.
    */
   private double radius_;
   /**
    * Inner hole radius, 0 for a full pie.
    */
   private double radius2_;
   /**
    * Reference radius for label placement, never smaller than the outer radius.
    */
   private double radius3_;
   /**
    * Start angle in degrees. A value in [0,360) means clockwise and a value in [-360,0) means
    * counter-clockwise, as setStartAngle produces.
    */
   private double startAngle_;
   /**
    * Tilt angle in degrees. In normal mode it flattens the vertical radius; in shadow mode it
    * gives the direction of the depth offset.
    */
   private double zAngle_;
   private double depth_;
   /**
    * Extra depth per sector index, or null when every sector shares depth_.
    */
   private double[] depths_;
   private boolean shadowMode_;
   private VisuColor labelPrototypeFillColor_;
   private VisuFont labelPrototypeFont_;
   private String labelPrototypeText_;
   private final Formatter formatter_;
   /**
    * -1 means "derive from radius3_ in layout".
    */
   private int labelGap_;
   /**
    * 1 places labels around the sector; 0 stacks them in side columns (see adjustXYLabels).
    */
   private int labelLayout_;
   /**
    * Side label bounds relative to the element top, -1 when unset. layout turns them into absolute
    * values for its own run and then restores them.
    */
   private double sideLabelUBound_;
   private double sideLabelLBound_;
   private boolean areLabelsOverlapped_;
   private VisuColor joinLineColor_;
   private int joinLineWidth_;
   private VisuColor sectorEdgeColor_;
   private int shadingSide_;
   private int shadingOffsetX_;
   private int shadingOffsetY_;
   private VisuColor shadingColor_;

   /**
    * Fraction of the full circle, in [0,1]. Sectors at or below it get their labels hidden.
    */
   private double labelMinValue_;

   private TextBox titleBox_;
   private DataContext titleContext_;
   private double titleBoxX_;
   private double titleBoxY_;   
   

   //counters used for the generation of the dynamic regions
   //dynamic indexes are increased as they are requested
   private int rdgCount_ = 1;
   /**
    * Counters for dynamic region indexes. They start at 1 and grow as regions are created. In
    * multi-pie charts they continue from the previous chart so indexes do not repeat.
    */
   private int rdsCount_ = 1;
   private int rdlCount_ = 1;

   private String longestSectorLabel_ = "";
   private String longestFormattedValue_ = "";
   
   private String rootDef_;
   private String sectorDef_;
   private String groupDef_;
   
   /**
    * Shared by all instances. After each layout it holds the last sector region counter, so a
    * multi-pie chart without a multi adapter can continue from it.
    */
   private static int staticCount = 0;
   
   private Filter2D filter_;
   private VisuColor filterColor_;
   
   /**
    * Pie graphic effect state read by setPalette. fxmat_ is null when the material is "nomat".
    */
   private boolean fx_;
   private int fxtype_;
   private String fxmat_;
   
   private NumericFormatterAdapter percentFormatter_;
   
   /**
    * Sets each sector's angles, centre, radii and depth offsets from the cumulative fractions,
    * then shifts the exploded sectors outward. The argument is the start angle in radians; its
    * sign gives the direction.
    */
   private void setSectorPos(double sAngle) {
      double z, rx, ry, rx2, ry2;
      // Normal mode keeps z at pi and squashes the vertical radii by |cos(zAngle)|. For example,
      // zAngle 60 gives ry = radius * 0.5. Shadow mode keeps circular radii and uses zAngle itself
      // as the direction of the depth.
      if ( !shadowMode_ ) {
         z = Math.PI;
         double absCos = Math.abs(Math.cos(Math.toRadians(zAngle_)));
         rx = radius_;
         ry = radius_ * absCos;
         rx2 = radius2_;
         ry2 = radius2_ * absCos;
      }
      else {
         z = Math.toRadians(zAngle_);
         rx = radius_;
         ry = radius_;
         rx2 = radius2_;
         ry2 = radius2_;
      }
      double sinZ = Math.sin(z);
      double cosZ = Math.cos(z);
      // With z = pi the sine is about 1e-16, so xDepth rounds to 0 and yDepth becomes -depth_. The
      // depth then points straight along the vertical axis.
      double xDepth = (Math.round(depth_*sinZ));
      double yDepth = (Math.round((depth_*cosZ)));
      
      //set pos of each sector
      double lastAngle = 0.0;
      // Zero counts as clockwise. For that reason setStartAngle stores a counter-clockwise start
      // of 0 as -360.
      boolean clockwise = sAngle >= 0.0;
      double initialAngle = Math.abs(sAngle);
      
      if(null != sectors_) {
         for ( int i=0 ; i<sectors_.length ; i++) {
            double currentAngle;
            // A full sector stops 1e-11 short of a complete turn, and an empty one gets a 1e-11
            // sweep. Without this, start and end would become equal after mod2pi and the sector
            // would lose its extent.
            if ( sectors_[i].getFraction() >= 1) {
               currentAngle = lastAngle + 2.0*Math.PI - 1e-11;
            }
            else if ( sectors_[i].getFraction() <= 0) {
               currentAngle = lastAngle + 1e-11;
            }
            else {
               // Cumulative sweep. For example, fractions 0.25 and 0.75 end at pi/2 and 2*pi.
               currentAngle = lastAngle + sectors_[i].getFraction()*2.0*Math.PI;
            }
   
            double extraXDepth = 0.0, extraYDepth = 0.0;
            // A per-sector depth moves that sector's centre back by its own depth and adds the
            // same amount to its depth offsets. Indexes past the end of depths_ get no extra
            // depth.
            if ( (null != depths_) && (i < depths_.length)) {
               extraXDepth = (Math.round(depths_[i]*sinZ));
               extraYDepth = (Math.round(depths_[i]*cosZ));
            }
   
            double cxParams = getX()+ cx_ - extraXDepth;
            double cyParams = getY() + cy_ + extraYDepth;
            double xDepthParams = xDepth + extraXDepth;
            double yDepthParams = yDepth + extraYDepth;
            boolean multiDepthsMode = (null != depths_ && 0 < depths_.length);
            
            // Counter-clockwise negates both angles and swaps them, so each sector still runs from
            // its start angle to its end angle.
            if ( clockwise ) {
               double sAngleParams = util.mod2pi(lastAngle + initialAngle);
               double eAngleParams = util.mod2pi(currentAngle + initialAngle);
               sectors_[i].setPos(sAngleParams,eAngleParams,cxParams,cyParams,
                     rx,ry,rx2,ry2,xDepthParams,yDepthParams,z, multiDepthsMode);
            }
            else {
               double sAngleParams = util.mod2pi(-currentAngle - initialAngle);
               double eAngleParams = util.mod2pi(-lastAngle - initialAngle);
               sectors_[i].setPos(sAngleParams,eAngleParams,cxParams,cyParams,
                     rx,ry,rx2,ry2,xDepthParams,yDepthParams,z,multiDepthsMode);
            }
   
            lastAngle = currentAngle;
         }
         
         //modify the sector positions if there are exploded sectors
         if(null != explodeGroups_ && 0 < sectors_.length) {
            for( int i=0; i<explodeGroups_.size(); ++i) {
               ExplodeGroup g = explodeGroups_.get(i);
   
               // Indexes are clamped into the sector range, so a group with an out-of-range index
               // still acts on the first or last sector.
               int startSector = Util.bound(0, g.getStartIndex(), sectors_.length-1);
               int endSector = Util.bound(0, g.getEndIndex(), sectors_.length-1);
   
               // Skipped when the group covers the whole pie: either it runs from the first to the
               // last sector, or its start comes right after its end and it wraps all the way
               // round.
               if((startSector != 0 || endSector != sectors_.length-1) && startSector - endSector != 1) {
                  double mAngle = util.midAngle(sectors_[startSector].getStartAngle(), sectors_[endSector].getEndAngle());
                  // A distance of -1 means a quarter of the horizontal outer radius. For example,
                  // rx 80 gives a gap of 20.
                  double eGap = (g.getDistance() == -1) ? rx/4 : g.getDistance();
                  if(eGap > 0) {
                     int eGapX = (int)Math.round(eGap*Math.sin(mAngle));
                     // The vertical part is scaled by ry/rx so the offset follows the tilted
                     // ellipse.
                     int eGapY = (int)Math.round((eGap*Math.cos(mAngle)*ry)/rx);
                     // A wrapping group is walked through modulo the sector count. For example,
                     // with 5 sectors the group 3..1 becomes 3..6 and moves sectors 3, 4, 0 and 1.
                     if ( endSector < startSector ) {
                        endSector += sectors_.length;
                     }
                     for( ; startSector<=endSector; ++startSector) {
                        Sector s = sectors_[startSector%sectors_.length];
                        s.setCx(s.getCx() + eGapX);
                        s.setCy(s.getCy() + eGapY);
                     }
                  }
               }
            }
         }
      }
   }
   
   public PieBodyLayout( BaseChartAdapter chart) {
      super(chart);
      // Starts flat: depth 0, and because the depth is 0 the -1 angle becomes 0 degrees.
      set3D(0);
      startAngle_ = 0;
      // A gap of -1 is replaced in layout. Layout 1 places labels around the sectors.
      labelGap_ = -1;
      labelLayout_ = 1; 
      sideLabelUBound_ = -1.0;
      sideLabelLBound_ = -1.0;
      
      labelPrototypeFillColor_ = null;
      joinLineColor_ = null;
      joinLineWidth_ = 1;
      sectorEdgeColor_ = null;
      shadingSide_ = 0;
      shadingOffsetX_ = 0;
      shadingOffsetY_ = 0;
      // Default shadow color. It only takes effect once setShading has been called and the pie is
      // flat.
      shadingColor_ = new VisuColor(0x80606060);
      formatter_ = new Formatter();
   }
   
   /**
    * Radii may come in either order; the larger becomes the outer radius. For example, (r=20,
    * r2=50, r3=40) gives outer 50, hole 20 and label radius 50.
    */
   public void setDonutSize(double x, double y,double r, double r2,double r3) {
      double rOut = Math.max(r,r2);
      double rIn = Math.min(r,r2);
      cx_ = x;
      cy_ = y;
      radius_ = Math.max(1.0,rOut);
      radius2_ = Math.max(0.0,rIn);
      radius3_ = Math.max(rOut,r3);
   }

   /**
    * Returns the radius of the hole inside the donut.
    * 
    * @return the radius of the hole inside the donut.
    */
   public double getDonutHole() {
      return radius2_;
   }
   
   public void setPieSize(double x,double y,double r) {    
      // A plain pie has no hole and uses its own radius for label placement.
      setDonutSize(x,y,r,0, r);
   }

   /**
    * Sets depth, tilt and shadow mode. -1 for depth or angle means "choose a default".
    */
   void set3D(int depth,double angle,boolean shadowMode) {
      depth_ = depth;
      zAngle_ = angle;
      shadowMode_ = shadowMode;
      
      // Default depth is a twentieth of the element height, at least 1. For example, a height of
      // 300 gives 15. This reads getHeight, so the element size should be set first.
      if ( depth_ == -1.0 ) {
         depth_ = Math.max(getHeight() / 20.0, 1.0);
      }
      // The default angle depends on the depth argument, not on depth_. So an explicit 0 gives a
      // flat 0 degrees, while -1 (auto depth) gives 45 degrees.
      if (zAngle_ == -1.0 )
         if (depth == 0) {
            zAngle_ = 0.0;
         } else {
            zAngle_ = 45.0;
         }
   }
   
   void set3D(int depth,double angle) {
      set3D(depth,angle,false);
   }
   
   public void set3D(int depth) {
       set3D(depth,-1.0,false);
   }
   
   void set3D() {
       set3D(-1,-1.0,false);
   }

   /**
    * Sets a depth per sector. This overload leaves depth_ untouched and defaults an angle of -1 to
    * 45 degrees.
    */
   void set3D(double[] depths,double angle,boolean shadowMode) {
      //set the depths_ array, if different for each depth
      if(null == depths || 0 == depths.length) {
          depths_ = null;
      }
      else {
          depths_ = new double[depths.length];
          for(int i = 0; i < depths.length; ++i) {
              depths_[i] = depths[i];
          }
      }
      zAngle_ = (angle == -1) ? 45.0 : angle;
      shadowMode_ = shadowMode;
   }

   void set3D(double[] depths, double angle) {
       set3D(depths,angle,false);
   }
   
   void set3D(double[] depths) {
       set3D(depths,45,false);
   }
   
   void set3D2(double[] depths,double angle,boolean shadowMode) {
      set3D(depths,angle,shadowMode);
   }

   void set3D2(double[] depths, double angle) {
       set3D(depths,angle);
   }
   
   public void set3D2(double[] depths) {
       set3D(depths);
   }

	public double getZAngle() {
		return zAngle_;
	}

	public Formatter getFormatter() {
      return formatter_;
   }

   /**
    * Normalizes the angle to [0,360), because Java's % keeps the sign of the dividend. For
    * counter-clockwise it then subtracts 360. For example, -90 clockwise gives 270, and 90
    * counter-clockwise gives -270.
    */
   public void setStartAngle(double startAngle,boolean clockWise) {
      double a = startAngle % 360.0;
      if ( a<0 ) {
         a += 360.0;
      }
      // Subtracting 360 instead of negating keeps a counter-clockwise start of 0 negative (-360).
      // setSectorPos can then still tell it apart from a clockwise 0.
      if ( !clockWise) {
         a -= 360.0;
      }
      
      startAngle_ = a;
   }
   
   public void setStartAngle(double startAngle) {
      setStartAngle(startAngle,true);
   }
   
   /**
    * Explodes a single sector as a group of one.
    */
   void setExplode(int sectorNo,int distance) {
      setExplodeGroup(sectorNo, sectorNo, distance);
   }
   
   void setExplode(int sectorNo) {
      // A distance of -1 lets setSectorPos use a quarter of the horizontal radius.
      setExplode(sectorNo, -1);
   }
   
   void setExplodeGroup(int startSector,int endSector,int distance) {
         explodeGroups_.add(new ExplodeGroup(startSector, endSector, distance));
   }
   
   void setExplodeGroup(int startSector,int endSector) {
      setExplodeGroup(startSector, endSector, -1);
   }


/** set background color for sector labels. Formattable. */
   public void setLabelBackground(VisuColor color) {
      labelPrototypeFillColor_ = color;
   }

   /**
    * set the text label. Formattable
    * @param formatString
    */
   public void setLabelFormat(String formatString) {
      // Depends on setData having run first, because the flag is only set there.
      if (isAllValuesEqualZero_) {
		labelPrototypeText_ = "";
    } else {
		labelPrototypeText_ = formatString;
    }
   }

   /** set style for sector labels. Styable (label)*/
   public void setLabelStyle(VisuFont font) {
      labelPrototypeFont_ = font;
   }

   /** set min value for sector labels.*/
   public void setLabelMinValue(double minValue) {
      // The value is clamped to [0,1]. layout turns it into a minimum angle: 0.05 gives 0.1*pi
      // radians.
      labelMinValue_ = Util.bound(0.0, minValue, 1.0);
   }

   /**
    * sets the label for a section
    */
   void setLabelPos(int pos,VisuColor joinLineColor) {
      // Values up to 32767 are a gap for layout 1, including negative gaps. Larger values carry
      // the gap in the low 15 bits and select side layout 0. For example, 32768 + 20 gives gap 20
      // with layout 0.
      if ( pos <=32767 ) {
         labelGap_ = pos;
         labelLayout_ = 1;
      }
      else {
         labelGap_ = pos & 32767;
         labelLayout_ = 0;
      }
      joinLineColor_ = joinLineColor;
   }
   
   void setLabelPos(int pos) {
       setLabelPos(pos,null);
   }

   /** set diagram title. */
   public void setTitle(TextBox titleBox, double titleX, double titleY) {
      // The title offsets are relative to the element origin. layout and render add getX() and
      // getY().
      this.titleBox_ = titleBox;
      this.titleBoxX_ = titleX;
      this.titleBoxY_ = titleY;
   }
   public void setTitleContext(DataContext titleContext) {
      this.titleContext_ = titleContext;
   }

   /**
    * Setting the layout also replaces both side bounds. The shorter overloads pass -1, which
    * resets them to the defaults.
    */
   public void setLabelLayout(int layoutMethod,int pos,int topBound, int bottomBound) {
      labelLayout_ = layoutMethod;
      labelGap_ = pos;
      sideLabelUBound_ = topBound;
      sideLabelLBound_ = bottomBound;
   }
   
   void setLabelLayout(int layoutMethod,int pos,int topBound) {
      setLabelLayout(layoutMethod, pos, topBound, -1);
   }
   
   public void setLabelLayout(int layoutMethod,int pos) {
      setLabelLayout(layoutMethod,pos,-1,-1);       
   }
   
   void setLabelLayout(int layoutMethod) {
       setLabelLayout(layoutMethod, -1, -1, -1);       
    }
   
   /** set layout of section label */
   public void setLabelLayout(String labelLayout, int labelGap, String positioning) {
      // "outside" with "sideLayout" gives side layout 0 with the gap as given. Any other "outside"
      // layout gives layout 1 with a positive gap. Any other positioning gives layout 1 with the
      // gap negated.
      int gap = labelGap;
      if("outside".equals(positioning)) {
         if("sideLayout".equals(labelLayout)) {
            setLabelLayout(0, gap);
            return;
         }
      }
      else {
         gap = -gap;
      }
      setLabelLayout(1, gap);
   }
   
   /**
    * Bounds are relative to the element top. -1 keeps the default of the top edge or the full
    * height.
    */
   public void setBounds(double topBound, double bottomBound) {
      sideLabelUBound_ = topBound;
      sideLabelLBound_ = bottomBound;
   }

   void setJoinLine(VisuColor joinLineColor, int joinLineWidth) {
      joinLineColor_ = joinLineColor;
      joinLineWidth_ = joinLineWidth;
   }
   
   void setJoinLine(VisuColor joinLineColor) {
       setJoinLine(joinLineColor,1);
   }

   /**
    * A null argument leaves the current color unchanged, so either color can be set alone.
    */
   void setLineColor(VisuColor edgeColor,VisuColor joinLineColor) {
      if ( edgeColor != null ) {
         sectorEdgeColor_ = edgeColor;
      }
      if ( joinLineColor != null ) {
         joinLineColor_ = joinLineColor;
      }
   }
   public void setLineColor(VisuColor edgeColor) {
      setLineColor(edgeColor,null);
   }

	/**
	 * Rebuilds sectors_ from the values. It sets each sector's value, context, fraction, explode
	 * flag and label, and works out the sector color from driver info, styles, transparency and
	 * effects. contexts is indexed in step with data.
	 */
	public void setData(double data[], String labels[], DataContext[] contexts, DataStyleManager labelStyle,
			DataStyleManager measureStyle) {
		// Title style, value and axis index come from the first dimension label of the title
		// context. They are used below for color and transparency lookups.
		DataStyleManager titleStyle = null;
		String title = null;
		int tidx = -1;

		if (titleContext_ != null) {
			DimensionLabelsContext[] dlc = titleContext_
					.getDimensionLabelsContexts();
			if (dlc != null && dlc.length > 0) {
				titleStyle = getChart().getGraphicInstance().getStyleManager(
						dlc[0].getDimensionLabels());
				title = dlc[0].getValue().toString();
				int[] axidx = titleContext_.getAxisIndexes();
				if (axidx != null && axidx.length > 0)
					tidx = axidx[0];
			}
		}

		// Null or empty data leaves sectors_ null, so layout and render do nothing.
		sectors_ = null;
		VisuBool pWarn = (VisuBool) getBaseChartAdapter().getRootPropertyValue(
				"General/show_warning");
		boolean showWarning = pWarn == null ? false : pWarn.booleanValue();
		if (null != data && 0 != data.length) {
			// set sectors
			sectors_ = new Sector[data.length];
			// Missing and infinite values are left out, and negative values count by their size.
			// For example, {10, -30, missing} gives a total of 40 and fractions 0.25, 0.75 and 0.
			double total = 0.0;
			for (int i = 0; i < data.length; ++i) {
				if (data[i] != DoubleValueData.NoValue 
						&& !Double.isInfinite(data[i])) {
					total += Math.abs(data[i]);
				}
			}

			boolean isAllValuesEqualZero = true;
			int maxFormattedValueLength = 0;
			int maxSectorLabelLength = 0;
			
			// The palette is built only once. When the dynamic palette has a concurrent color map,
			// the legend item contexts are passed so the sector colors match the legend. A
			// multi-pie chart gets the same palette.
			if (colors_ == null) {
				ColorAdapter ca = getBaseChartAdapter().getDynamicColorPalette();
				DataContext[] dc;
				if (ca.getConcurrentColorMap() != null) {
					List<LegendItem> l = ((BaseChartAdapter) getChart()).getLegendBox().getLegendItems();
					dc = new DataContext[l.size()];
					for (int i = 0; i < dc.length; i++) {
						dc[i] = l.get(i).getDataContext();
					}
				} else {
					dc = null;
				}
				setPalette(ca.getColors(true, dc), true);
				if ( getBaseChartAdapter().isBaseChartMulti()) {
					((MultiPieChartAdapter)getBaseChartAdapter().getBaseChartMulti()).setPalette(colors_);
				}
			}
			
			for ( int i=0 ; i<data.length ; i++) {
				if (data[i] != DoubleValueData.NoValue 
						&& !Double.isInfinite(data[i])) {
					//get the longest formatted value
					String currentFormattedValue = getDefaultFormattedValue(data[i]);
					if (currentFormattedValue.length() > maxFormattedValueLength) {
						longestFormattedValue_ = currentFormattedValue;
						maxFormattedValueLength = longestFormattedValue_.length();
					}
				}

				DataStyle style = getChart().getGraphicInstance().
						getStyleManager().getStyle(contexts[i], false);			

				// Colors repeat when there are more sectors than palette entries (i % length).
				sectors_[i] = new Sector((PieChartAdapter)getChart(), i, colors_[i % colors_.length], showWarning);

				sectors_[i].setValue(data[i]);
				sectors_[i].setContext(contexts[i]);
				if (total == 0) {
					sectors_[i].setFraction(0.0);
				} else {
					if (sectors_[i].getValue() != DoubleValueData.NoValue 
							&& !Double.isInfinite(data[i])) {
						sectors_[i].setFraction(Math.abs(sectors_[i].getValue()) / total);
					} else {
						sectors_[i].setFraction(0.0);
					}
				}

				// Only finite, non-zero values with a style can be exploded by the "Exploded"
				// style property. The chart adapter is also told so it can account for exploding.
				if (data[i] != DoubleValueData.NoValue && !Double.isInfinite(data[i])
						&& data[i] != 0 && style != null) {
					IProperty p = style.getProperty("Exploded");
					if (p != null) {
						if (((VisuBool) p.getPropertyValue()).booleanValue()) {
							sectors_[i].setExplode();
							((PieChartAdapter) getBaseChartAdapter()).explode();
						}
					}
				}

				isAllValuesEqualZero = false;

				// set label
				if (null != labels && i < labels.length) {
					//select the longest sector label
					String currentLabel = labels[i];
					if (currentLabel.length() > maxSectorLabelLength) {
						longestSectorLabel_ = currentLabel;
						maxSectorLabelLength = longestSectorLabel_.length();
					}

					sectors_[i].setLabelText(labels[i]);

					if (labelStyle != null) {
						VisuColor vc = null;
						int idx = -1;
						// Axis index for style lookups: the only index when there is one,
						// otherwise the second. It is -1 when there are none.
						if (contexts != null && contexts[i] != null) {
							int[] indexes = contexts[i].getAxisIndexes();
							if (indexes == null || indexes.length == 0)
								idx = -1;
							else {
								if (indexes.length == 1)
									idx = indexes[0];
								else
									idx = indexes[1];
							}
						}

						// Color precedence: a "color" in the first measure context's driver info,
						// then a style color differing from its default, then transparency
						// handling, then the label style's own color.
						VisuColor currentColor = sectors_[i].getColor();
						if (contexts[i] != null) {
							MeasureValuesContext mvc0 = contexts[i] == null ? null
									: contexts[i].getMeasureValuesContexts()[0];
							if (mvc0 != null
									&& (mvc0) instanceof MeasureValuesContextWithDriverInfo) {
								InfoHolder ih = ((MeasureValuesContextWithDriverInfo) mvc0)
										.getDriverInfo();
								String xmlValue = ih.getProperty("color");
								vc = xmlValue == null ? null : new VisuColor(
										xmlValue);
							}
							if (vc == null) {
								IProperty ps = style == null ? null : style
										.getProperty("color");
								if (ps != null
										&& ps.getPropertyValue() != null
										&& !ps.getPropertyValue().equals(
												ps.getPropertyDef()
														.getDefaultValue())) {
									vc = (VisuColor) ps.getPropertyValue();
								} else if (!labelStyle.isColorMode()
										&& (labelStyle.isTransparencyMode() || labelStyle
												.getColor(labels[i], idx) == null)) {
									if (labelStyle.isTransparencyMode()) {
										// The label style transparency is scaled to 0..255 and
										// truncated. For example, 0.5 becomes 127.
										double t = (labelStyle.getTransparency(
												labels[i], idx));

										t = (int) (t * 255.0);
										// The base color comes from the title style when it
										// supplies one. Otherwise it comes from the measure style,
										// then the label style, then the sector's palette color.
										// Effects are applied before transparency.
										if (titleStyle != null
												&& (titleStyle.isColorMode() 
														|| (!titleStyle.isTransparencyMode() 
															&& titleStyle.getColor(title, tidx) != null))) {
											vc = titleStyle.getColor(title, tidx);
											if (fx_) {
												vc = new VisuColorEx(
														(VisuRGBA) vc
																.getColorContent(),
														fxtype_, fxmat_);
											}
										} else {
											vc = measureStyle.getStyle()
													.getColor();
											if (vc == null) {
												DataStyle ds = labelStyle
														.getStyle(labels[i]);
												if (ds != null) {
													vc = ds.getColor();
												}
											}
											if (vc == null) {
												vc = currentColor;
											}

											if (fx_) {
												vc = new VisuColorEx(
														(VisuRGBA) vc
																.getColorContent(),
														fxtype_, fxmat_);
											}
										}

										if (vc instanceof VisuColorEx) {
											vc = new VisuColorEx(
													((VisuColorEx) vc),
													2,
													t);
										} else {
											vc = new VisuColorEx(
													(VisuRGBA) vc
															.getColorContent(),
													2,
													t);

										}
									} else {
										// Without label style transparency the palette color is
										// kept. It only gets the measure style's transparency,
										// scaled by 255, when that mode is on.
										vc = currentColor;
										double t = Double.NaN;
										if (measureStyle.isTransparencyMode()) {
											t = measureStyle.getStyle()
													.getTransparency();
										}
										if (!Double.isNaN(t)) {

											if (fx_) {
												vc = new VisuColorEx(
														(VisuRGBA) vc
																.getColorContent(),
														fxtype_, fxmat_);
											}

											if (vc instanceof VisuColorEx) {
												vc = new VisuColorEx(
														((VisuColorEx) vc),
														2,
														255.0 * t);
											} else {
												vc = new VisuColorEx(
														(VisuRGBA) vc
																.getColorContent(),
														2,
														255.0 * t);

											}
										}
									}

								} else {
									// Label style color mode: the label color wins. Title
									// transparency takes precedence over measure transparency.
									vc = labelStyle.getColor(labels[i], idx);
									double t = Double.NaN;
									if (titleStyle != null
											&& titleStyle.isTransparencyMode()) {
										t = ((titleStyle.getTransparency(title,
												tidx)));
									} else if (measureStyle
											.isTransparencyMode()) {
										t = ((measureStyle.getStyle()
												.getTransparency()));
									}
									if (!Double.isNaN(t)) {
										if (fx_) {
											vc = new VisuColorEx(
													(VisuRGBA) vc
															.getColorContent(),
													fxtype_, fxmat_);
										}
										if (vc instanceof VisuColorEx) {
											vc = new VisuColorEx(
													((VisuColorEx) vc),
													2,
													255.0 * t);
										} else {
											vc = new VisuColorEx(
													(VisuRGBA) vc
															.getColorContent(),
													2,
													255.0 * t);

										}
									}
								}
							}
						}
						if (vc != null) {
							// A plain RGBA override on an effect color is applied through
							// deriveColor, so the pie effect survives with the new base color.
							if (currentColor instanceof VisuColorEx
									&& !(vc instanceof VisuColorEx)
									&& (vc).getColorContent() instanceof VisuRGBA) {
								currentColor = ((VisuColorEx) currentColor)
										.deriveColor((VisuRGBA) vc
												.getColorContent());
							} else {
								currentColor = vc;
							}
							sectors_[i].setColor(currentColor);
						}
					}
				}
			}
			
			isAllValuesEqualZero_ = isAllValuesEqualZero;
		}
	}

   /**
    * Returns null when there is no data or the index is past the end.
    */
   Sector sector(int sectorNo) {
      if(null != sectors_ && sectors_.length > sectorNo) {
         return sectors_[sectorNo];
      }
      return null;
   }

   
   
   /**
    * Orders sectors by absolute value, largest first, because the comparison is negated. For
    * example, values 5, -20 and 10 sort as -20, 10, 5. Label layout uses this to give space to
    * bigger sectors first.
    */
   private class AbsSectorSizeComparator implements Comparator<Sector>{
      AbsSectorSizeComparator(){}

      
      public int compare(Sector s1, Sector s2) {
         return -Double.valueOf(Math.abs(s1.getValue())).compareTo(Double.valueOf(Math.abs(s2.getValue())));
      }
   }
   
   /* (non-Javadoc)
    * @see com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement#getPreferredSize()
    */
   public Size getPreferredSize() {
      return null;
   }

   /**
    * Null paths fall back to "root/plotarea", "root/plotarea/group" and
    * "root/plotarea/group/sector".
    */
   public void setNewRegionDefs(String rootDef, String groupDef, String sectorDef) {
      rootDef_ = rootDef;
      groupDef_ = groupDef;
      sectorDef_ = sectorDef;
   }
   
   /*(non-Javadoc)
    * @see com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement#layout(com.torvevia.visualization.graphic.VisuGraphicMap, boolean)
    */
   public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {

      if ( null==sectors_ ) {
         return;
      }
      
      PieChartAdapter chart = (PieChartAdapter)getChart();
      
      chart.setSize(getX(), getY(), getWidth(), getHeight());
      
      // In a multi-pie chart the region counters continue from the latest chart, so dynamic
      // regions of different pies get distinct indexes.
      if(chart.isBaseChartMulti()) {
    	  if(chart.getBaseChartMulti() != null) {
    		  PieBodyLayout prev = ((MultiPieChartAdapter)chart.getBaseChartMulti()).getLatestChart();
    		  if(prev != null) {
    			  rdgCount_ = prev.rdgCount_;
    			  rdsCount_ = prev.rdsCount_;
    			  rdlCount_ = prev.rdlCount_;
    		  }
    	  }
    	  else {
    		  rdsCount_ = staticCount;
    	  }
      }

      if ( null == labelPrototypeText_ || 0 == labelPrototypeText_.length()) {
         labelPrototypeText_ = isAllValuesEqualZero_ ? "" : "{label} ({percent}%)";
      }
      
      // Default gap: a tenth of the label radius for layout 1, or 35% for side layout. With
      // radius3_ 100 these are 10 and 35.
      if ( labelGap_==-1 ) {
         labelGap_ = (int)( labelLayout_==1 ? (radius3_/10) : (radius3_*0.35));
      } 
      if (labelPrototypeFillColor_ == null) {
    	  labelPrototypeFillColor_ = VisuColor.TRANSPARENT;
      }
      
      double minAngle = labelMinValue_*2*Math.PI;
      
      setSectorPos(Math.toRadians(startAngle_));
      
      ArrayList<Sector> rightSet = new ArrayList<Sector>();
      ArrayList<Sector> leftSet = new ArrayList<Sector>();

      setSectorsProperties(minAngle, rightSet, leftSet);
      
      // Saved here and restored at the end, so repeated layouts always start from the configured
      // relative bounds.
      double uBoundSet = sideLabelUBound_;
      double lBoundSet = sideLabelLBound_;
      if ( sideLabelUBound_ == -1.0 ) {
         sideLabelUBound_ = 0;
      }
      if ( sideLabelLBound_ == -1.0 ) {
         sideLabelLBound_ = getHeight();
      }
      // Converted to absolute coordinates. For example, y 50 and height 400 with no bounds set
      // give 50..450 and max 400.
      sideLabelLBound_ += getY();
      sideLabelUBound_ += getY();
      
      double max = sideLabelLBound_ - sideLabelUBound_;
      
      layoutSectorLabels("right", rightSet, max);
      layoutSectorLabels("left", leftSet, max);
      
		IRegion rootR = getChart().getGraphic().getRegion(
				rootDef_ != null ? rootDef_ : "root/plotarea");

      // Creates the group and sector regions and rebuilds surfaces_, which render depends on.
      IRegion g = createRegions(graphicMap, rootR, retrieveInvisible);
      
      // Publishes this chart's last sector index for the next chart in a multi-pie chart.
      staticCount = rdsCount_;

		if (titleBox_ != null) {
			RegionDef rdt = getBaseChartAdapter().getRootSettings()
					.getRegionDef().getRegion("root/plotarea/title/pieitemtitle");
			double[] coords = { getX() + titleBoxX_, getY() + titleBoxY_,
					getX() + titleBoxX_ + titleBox_.getWidth(),
					getY() + titleBoxY_ + titleBox_.getHeight() };
			RegionCoordinates rc = new RegionCoordinates(RegionShape.RECTANGLE,
					coords);
			rootR = getChart().getGraphic().getRegion("root/plotarea/title");
			rootR.addRegionCoordinates(rc);
			if (((BaseChartAdapter) getChart()).isBaseChartMulti()) {
				// rdgCount_-1 is the group index createRegions has just used, so the title region
				// matches its pie's group.
				IRegion l = rootR.dynamicRegion(rdt, rdgCount_-1);
				l.setDataContext(titleContext_);
				l.setRegionCoordinates(rc);
				if (graphicMap != null)
					graphicMap.addRegion(l);
			} else {
				if (graphicMap != null)
					graphicMap.addRegion(rootR);
			}
			if (chart.getTitleFeedingZoneRC() != null) {
				chart.getTitleFeedingZoneRC().add(rc);
			}
		}

    	if(g != null){
    		g.setDataContext(titleContext_);
    		g.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, 
    				new double[]{getX(), getY(), getX()+getWidth(), getY() + getHeight()}));
    	}

      // Label placement and label regions only run under the same font condition that
      // setSectorsProperties uses for formatting labels.
      if ( labelPrototypeFont_ != null && (labelPrototypeFont_.getFontColor().getAlpha() != 255) ) {
         ArrayList<Sector> textLabels = new ArrayList<Sector>();
         
         if ( labelLayout_==0 ) {
            adjustXYLabels("right",rightSet,textLabels,max);
            textLabels.clear();
            adjustXYLabels("left",leftSet,textLabels,max);
         }
         // When overlapping labels are allowed, none are hidden. Otherwise earlier sectors keep
         // their labels and later overlapping ones are hidden.
         if(areLabelsOverlapped_ != true) {
            textLabels.clear();
            for ( int i=0 ; i<sectors_.length ; i++) {
               if ( sectors_[i].isLabelVisible() == true ) {
                  textLabels.add(sectors_[i]);
               }
            }
            for ( int i=0 ; i<textLabels.size() ; i++) {
               removeOverlappedLabels(textLabels,i);
            }
         }
         
         RegionDef rdl = graphicMap!=null ? getBaseChartAdapter().getRootSettings().getRegionDef().getRegion("root/plotarea/group/label") : null;
         
         for ( int i=0 ; graphicMap!=null && i<sectors_.length ; i++) {
            Sector s = sectors_[i];            
            if ( !(s.getValue() == DoubleValueData.NoValue) && s.getLabel()!=null && s.getLabel().getFormattedText() != null && s.isLabelVisible() == true ) {
               IRegion l = g.dynamicRegion(rdl,rdlCount_++);
               
               l.setDataContext(s.getContext());
               
               double[] coords = null;
               // Side layout (0) stores the label's top-left corner. Layout 1 stores an anchor
               // point that is moved by the text alignment to get the rectangle.
               if(labelLayout_ == 0) {
                  coords = new double[] {s.getLabelX(), s.getLabelY(), s.getLabelX() + s.getLabel().getTextWidth(), s.getLabelY() + s.getLabel().getTextHeight()};
               }
               else {
                  double x = s.getLabelX() - TextUtilities.alignX(s.getLabel().getTextWidth(), s.getTextAlignment());
                  double y = s.getLabelY() - TextUtilities.alignY(s.getLabel().getTextHeight(), s.getTextAlignment());
                  coords = new double[] {x, y, x + s.getLabel().getTextWidth(), y + s.getLabel().getTextHeight()};
                  }
               l.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, coords));
               s.setTextRegion(l);
               graphicMap.addRegion(l);
            }
         }
         
      }
      // Restores the configured relative bounds (see above).
      sideLabelUBound_ = uBoundSet;
      sideLabelLBound_ = lBoundSet;
   }
   
   /**
    * Places side-layout labels in a column beside the pie, largest sectors first. Each label takes
    * its height plus 2px. Labels that would go past max are hidden, and the rest are then spread
    * by adjustLabelPos.
    */
   private void adjustXYLabels(String side, ArrayList<Sector> set, ArrayList<Sector> textLabels, double max) {
      Sector[] tset = new Sector[set.size()];
      tset = set.toArray(tset);
      java.util.Arrays.sort(tset,new AbsSectorSizeComparator());
      
      double h=0;
      for ( int i=0 ; i<tset.length ; i++) {
         Sector s = tset[i];
         
         if ( (s.getValue() != DoubleValueData.NoValue) && 
               ((s.getMidX() >= 0 && s.getMAngle()<= Math.PI && side.equals("right")) || (s.getMAngle() > Math.PI && side.equals("left"))) &&
               s.isLabelVisible() == true ) {
            h += s.getLabel().getTextHeight() + 2.0;
            if ( h < max ) {
               // Right labels start radius3_ + gap right of the centre. Left labels end at the
               // same distance on the left, because their width is subtracted.
               double adjustement = side.equals("right") ? radius3_+s.getLabelGap() : -radius3_ - s.getLabelGap() - s.getLabel().getTextWidth();
               
               s.setLabelX(getX() + cx_ + adjustement);
               textLabels.add(s);
            }
            else {
               s.setLabelVisible(false);
            }
            
         }
      }
      
      adjustLabelPos(textLabels);
   }
   
   /**
    * The sweep is wrapped into [0, 2*pi), allowing for the 1e-11 used by setSectorPos. For
    * example, a minimum of 0.05 (0.314 rad) hides a 0.04 sector (0.251 rad). An empty sector
    * always counts as under.
    */
   private static boolean isPercentSectorUnderMinValue(double minAngle, Sector sector) {
      double curAngle = sector.getEndAngle() - sector.getStartAngle();
      if ( curAngle < 0 ) {
         curAngle += 2*Math.PI;
      }
      if ( (curAngle - 1e-11 <= minAngle) ||  
            sector.getFraction() == 0) {
         return true;
      }
      return false;
   }
   /**
    * Hides every later label that overlaps label i. Hidden labels and side-layout labels hide
    * nothing. Called for each i in order, so earlier labels win.
    */
   private void removeOverlappedLabels(ArrayList<Sector> labels,int i) {
      if( null == labels || 0 == labels.size() || i > labels.size() - 1 ) {
         return;
      }
      Sector sec = labels.get(i);
      if(sec.isLabelVisible() == false) {
         return;
      }
      if( sec.getLabelLayout() == 0 ){
         return;
      }

      String labelText = sec.getLabelText();
      if(null == labelText || labelText.equals("")) {
         return;
      }
      
      for ( int index = i+1; index < labels.size(); index++) {
         if(sec.isOverlappedWith(labels.get(index))){
            labels.get(index).setLabelVisible(false);
         }
      }
   }
   
   /**
    * Rebuilds surfaces_ from all sectors. With a graphic map it also creates the group region and
    * one sector region per sector, whose coordinates come from that sector's new surfaces. Returns
    * the group region, or null without a map.
    */
   private IRegion createRegions(VisuGraphicMap graphicMap, IRegion rootR, boolean retrieveInvisible) {
      surfaces_ = new ArrayList<SectorSurface>();
      
      ArrayList<RegionCoordinates> rc = null;
      
      RegionDef rds = null, rdg = null;
      IRegion g = null;

      if ( graphicMap!=null ) {
         rc = new ArrayList<RegionCoordinates>();
         
         final RegionDef rootDef =
            ((BaseChartAdapter) getChart()).getRootSettings().getRegionDef();

         rdg =
            rootDef.getRegion(groupDef_ != null ? groupDef_
               : "root/plotarea/group");

         // The group index grows per pie only in multi-pie charts; a single pie always uses index
         // 0.
         g = 
				rootR
						.dynamicRegion(rdg,
								((BaseChartAdapter) getChart())
										.isBaseChartMulti() ? rdgCount_++ : 0);
         graphicMap.addRegion(g);

			rds = rootDef.getRegion(sectorDef_ != null ? sectorDef_
					: "root/plotarea/group/sector");

      }

      for ( int i=0 ; i<sectors_.length ; i++) {
         //set a sector color if required
         if(graphicMap != null && sectorColors_ != null) {
            // The key is the sector region index about to be given out, so colors follow region
            // numbering across charts.
            Integer key = rdsCount_;
            if ( sectorColors_.containsKey(key)) {
               sectors_[i].setColor(sectorColors_.get(key));
            }
         }
         // k marks where this sector's surfaces begin in surfaces_.
         int k = surfaces_.size();
         sectors_[i].getSurfaces(surfaces_);

         // A region is made when the sector added surfaces, or when invisible sectors are wanted
         // too. A sector without coordinates gets an empty rectangle.
         if ( (k != surfaces_.size() || retrieveInvisible) && graphicMap != null) {
            
			IRegion s =
				g
						.dynamicRegion(rds,
								rdsCount_++);
            
            s.setDataContext(sectors_[i].getContext());
            
            s.getProperty("color").setPropertyValue(sectors_[i].getColor());

            rc.clear();
            for ( int j=k ; j<surfaces_.size() ; j++) {
                SectorSurface surf = surfaces_.get(j);
                RegionCoordinates coords = surf.getRegionCoordinates();
                
                if(null != coords) {
                   rc.add(coords);
                }
            }
            if ( rc.size() > 0 ) {
               s.setRegionCoordinates(rc.toArray(new RegionCoordinates[rc.size()]));
            }
            else {
               s.setRegionCoordinates(RegionCoordinates.EMPTY_RECTANGLE);
            }
            sectors_[i].setRegion(s);
            graphicMap.addRegion(s);
         }
      }

      // The sort sets the painting order. render walks the list backwards to draw from back to
      // front.
      Collections.sort(surfaces_);
      return g;
   }
   
   /**
    * Fills in per-sector defaults the sector has not set itself, formats labels, and splits
    * sectors with values into right (mid angle up to pi) and left sets. Sectors without a value
    * stay in neither set.
    */
   private void setSectorsProperties(double minAngle, ArrayList<Sector> rightSectors, ArrayList<Sector> leftSectors) {
      PieChartAdapter pieCA = (PieChartAdapter) getBaseChartAdapter();
      PieDataHandlerContainer pDHC = (PieDataHandlerContainer)pieCA.getDataHandlerContainer();
		IFormatPattern format = pDHC.getSectorSizeFeedMeasuresHandler()
			.getMeasureValues().getFormat();
      NumericFormatterAdapter formatter = null;
      // Uses the sector size measure's numeric format when one is defined. Otherwise null is
      // passed to getFormattedLabel.
      if (format != null && format instanceof INumericFormatPattern
            && !format.equals(FormatHelper.UNDEFINED_FORMAT)) {
         formatter = new NumericFormatterAdapter(getChart().getGraphicInstance(), 
      			(INumericFormatPattern) format);
      }
   
      for ( int i=0 ; i<sectors_.length ; i++) {
         Sector s = sectors_[i];
         
         if( s.getValue() != DoubleValueData.NoValue){
         	BaseChartAdapter baseAdapter = getBaseChartAdapter();
         	s.setLabelVisible(DataHandler.getShowDataLabel(
         		s.getContext(), 
         		baseAdapter.getShowData(),
				baseAdapter.getGraphicInstance(),
				baseAdapter.isOverview()));
         	
         	if ( s.getJoinLineColor() == null ) {
         		s.setJoinLineColor(joinLineColor_ == null ? s.getColor() : joinLineColor_);
         	}
         	if ( s.getJoinLineWidth() < 0 ) {
         		s.setJoinLineWidth(joinLineWidth_);
         	}
         	if ( s.getEdgeColor() == null ) {
         		s.setEdgeColor(sectorEdgeColor_);
         	}
         	if ( s.getShadowColor() == null ) {
         		// The default shadow is a darker shade of the sector color. The edge shadow is
         		// only set when an edge color exists.
         		s.setShadowColor(s.getColor().darker());
         	}
         	if ( s.getEdgeShadowColor() == null ) {
                 if(s.getEdgeColor() != null){
     				s.setEdgeShadowColor(s.getEdgeColor().darker());
                 }
         	}
         	if ( s.getLabelLayout() == -1 ) {
         		s.setLabelLayout(labelLayout_);
         	}
         	if ( s.getLabelGap() == -1 ) {
         		s.setLabelGap(labelGap_);
         	}
         	if ( (labelPrototypeFont_ != null && (labelPrototypeFont_.getFontColor().getAlpha() != 255)) || s.hasWarningIcon()) {
	            if ( isPercentSectorUnderMinValue(minAngle,s) ) {
	               s.setLabelVisible(false);
	            }
            
	            if ( s.getLabelStyle() == null ) {
	               s.setLabelStyle(labelPrototypeFont_);
	            }
            
	            // The label prototype, such as "{label} ({percent}%)", is resolved by the chart
	            // and then formatted with the sector's values.
	            String labelText = pieCA.getLabelFormatString(labelPrototypeText_, 
	            	s.getLabelText());
	            s.setLabelText(s.getFormattedLabel(labelText, formatter));
         	}            
            if ( s.getMAngle() <= Math.PI ) {
               rightSectors.add(s);
            }
            else {
               leftSectors.add(s);
            }
         }
      }
   }
   
   /**
    * Sizes each label, largest sectors first, within bounds from the chart. It adds up the used
    * height (text plus 2px) for the max check.
    */
   private void layoutSectorLabels(String side,ArrayList<Sector> sectorList,double maxHeight) {
      Sector[] tset = new Sector[sectorList.size()];
      tset = sectorList.toArray(tset);
      java.util.Arrays.sort(tset,new AbsSectorSizeComparator());
      
      double h=0;
      PieChartAdapter pieChart = (PieChartAdapter) getChart();
      for ( int i=0 ; i<tset.length ; i++) {
         Sector s = tset[i];
         
         if ( (s.getValue() != DoubleValueData.NoValue) && 
               ( labelPrototypeFont_ != null && labelPrototypeFont_.getFontColor().getAlpha() != 255 || s.hasWarningIcon() )){
            Size labelBounds = new Size(pieChart.getSDVSize().getWidth(), pieChart.getSDVSize().getHeight());
        	// With wrap mode 1 and positioning not "inside", width is what lies between the circle
        	// plus gap and the element edge. For example, width 600, cx 300, radius3 100 and gap
        	// 10 give 190 on the right. Height is whatever is left of maxHeight.
        	if((pieChart.getSDVWrapMode() == 1) && !pieChart.getSdvPositioning().equals("inside")) {
		         if ( side.equals("right") ) {
		             labelBounds.setWidth(getWidth() - cx_ - (radius3_ + s.getLabelGap()));
		          }
		          else {
		             labelBounds.setWidth(cx_ - (radius3_ + s.getLabelGap()));
		          }
		          if ( h < maxHeight) {
		             labelBounds.setHeight(maxHeight - h);
		          }
		          else {
		             labelBounds.setHeight(0.0);
		          }            	
        	}
            s.setBoundSize(labelBounds);
            s.layoutText();
            if ( s.getLabel() != null )
               h += s.getLabel().getTextHeight() + 2.0;
         }
      }
   }
   
   public void setFilter(Filter2D filter, VisuColor color) {
       filter_ = filter;
       filterColor_ = color;
   }

   /**
    * Draws shadows, sectors, the optional filter, labels, 3D sectors and the title, using the
    * surfaces from the last layout.
    */
   public void render(IDrawArea drawarea) {
      if ( null==sectors_ ) {
         return;
      }
      
      // A single pie opens its plot area group with the chart properties and fills the plot area
      // background when it is not transparent. In a multi-pie chart, plot area properties are left
      // out.
      if ( !getBaseChartAdapter().isBaseChartMulti() ) {
        drawarea.startGroup("PLOTAREA",getX(),getY(),getWidth(),getHeight(),getProperties(),0);
        VisuColor bg = (VisuColor)getChart().getGraphicInstance().getPropertyValue("root/plotarea","background-color");
        if ( !bg.isTransparent()) {
           RegionCoordinates[] rc = getChart().getGraphicInstance().getRegion("root/plotarea").getRegionCoordinates();
           double[] c = rc[0].getExactCoordinates();
           drawarea.rect(c[0],c[1],c[2],c[3],VisuColor.TRANSPARENT,bg,0,0,1,5);
        }
      }
      else {
          drawarea.startGroup("PLOTAREA",getX(),getY(),getWidth(),getHeight(),null,0);
      }
     
      //save pixels to a temp array (for filter)
      DrawArea da = (drawarea instanceof BitmapDrawArea) ? 
              ((BitmapDrawArea)drawarea).getBGDrawArea() : null;
      int[] pixSaved = null;
      // For filtering, the background pixel buffer is swapped for a fresh opaque-black one.
      // Sectors are drawn into it alone, and after drawing the filter combines them with the saved
      // pixels, which are then put back.
      if ( da!=null && filter_ != null && filter_.getType() != 0 ) {
          pixSaved = da.pixels;
          da.pixels = new int[da.getWidth() * da.getHeight()];
          java.util.Arrays.fill(da.pixels, 0xFF000000); // opaque black
      }

      
      // Shadows are drawn only after setShading, on a flat pie, with a non-zero offset and a
      // visible color.
      if ( 0 != shadingSide_ && 0 == depth_ && (0 != shadingOffsetX_ || 0 != shadingOffsetY_) && 
            null != shadingColor_ && !shadingColor_.isTransparent() ) {
         ArrayList<SectorSurface> vectorShadow = new ArrayList<SectorSurface>(sectors_.length*5);
         
         for ( int i=0 ; i<sectors_.length ; i++) {
            sectors_[i].getShadowSurface(drawarea, vectorShadow);
         }
         
         Collections.sort(vectorShadow);
         
         drawarea.startGroup("SHADOWS",1.7E308,1.7E308,1.7E308,1.7E308,null,0);
         
         for ( int i=vectorShadow.size()-1 ; i>= 0 ; i--) {
            drawarea.startGroup("SECTOR",1.7E308,1.7E308,1.7E308,1.7E308,null,0);
            vectorShadow.get(i).paintShadow(shadingOffsetX_,shadingOffsetY_,shadingColor_, drawarea);
            drawarea.endGroup();
         }
         
         drawarea.endGroup();
      }
      
      //draw surfaces back-to-front
      //for 0-depth pie charts, draw all surfaces of one sector within one group
      drawarea.startGroup("SECTORS",1.7E308,1.7E308,1.7E308,1.7E308,null,0);
      // A flat pie groups surfaces per sector. The LinkedHashMap keeps the order in which sectors
      // first appear in the back-to-front walk. With depth, surfaces of different sectors
      // interleave, so each is painted alone.
      if(depth_ == 0.0) {
         Map<Sector, List<SectorSurface>> surfacesBySector = new LinkedHashMap<Sector, List<SectorSurface>>();
         for ( int i=surfaces_.size()-1 ; i>=0 ; i--) {
            SectorSurface surf = surfaces_.get(i);
            Sector sector = sectors_[surf.getSectorIndex()];
            List<SectorSurface> surfaces = surfacesBySector.get(sector);
            if(null == surfaces) {
               surfaces = new LinkedList<SectorSurface>();
               surfacesBySector.put(sector, surfaces);
            }
            surfaces.add(surf);
         }
         
         //draw now sector by sector
         for(Map.Entry<Sector, List<SectorSurface>> e: surfacesBySector.entrySet()) {
            drawarea.startGroup("SECTOR",1.7E308,1.7E308,1.7E308,1.7E308,null,0);
            //set the datacontext for the sector
            drawarea.setCurrentDataContext(null, e.getKey().getContext());
            for(SectorSurface surf: e.getValue()) {
               surf.paint(drawarea);
            }
            drawarea.endGroup();
         }
      }
      else {         
         //draw surface by surface
         for ( int i=surfaces_.size()-1 ; i>=0 ; i--) {
            SectorSurface surf = surfaces_.get(i);
            drawarea.setCurrentDataContext(null, sectors_[surf.getSectorIndex()].getContext());
            surf.paint(drawarea);
         }
      }
      drawarea.endGroup();
      
      //clear the datacontexts corresponding to the pie sectors
      drawarea.setCurrentDataContext(null, null);
      
    //apply the filter
      if ( da!=null && filter_ != null && filter_.getType() != 0 ) {
          int color = DrawUtilities.getColor(filterColor_, drawarea, 0, 0, 0, 0);
          filter_.applyFilter(da.pixels, pixSaved, da.getWidth(), da.getHeight(), color);        
          da.pixels = pixSaved;
      }                        

      drawarea.endGroup();

      drawarea.startGroup("DATA_LABELS",1.7E308,1.7E308,1.7E308,1.7E308,null,0);
      for ( int i=0 ; i<sectors_.length ; i++) {
    	drawarea.startGroup("LABEL",1.7E308,1.7E308,1.7E308,1.7E308,null,0);
        sectors_[i].drawText(drawarea);
        drawarea.endGroup();
      }
      
      drawarea.endGroup();
      
      // Only 3D-capable draw areas with depth get sectors drawn through draw3DSector. Default
      // rendering parameters are created once when none are set.
      if ( drawarea instanceof IDraw3D && depth_ != 0.0 ) {
         IDraw3D d3d = (IDraw3D) drawarea;
         
         if ( d3d.getRenderingParameters() == null ) {
            RenderingParameters params = new RenderingParameters();
            params.set3D(true);
            params.setAngle(0.0,0.0);
            params.setSize(drawarea.getWidth(),drawarea.getHeight());
            d3d.setRenderingParameters(params);
         }

         for ( int i=0 ; i<sectors_.length ; i++) {
            d3d.draw3DSector(sectors_[i].getCx(), sectors_[i].getCy(), sectors_[i].getDepth(), 
                  sectors_[i].getRadius(), sectors_[i].getStartAngle(), sectors_[i].getEndAngle(), sectors_[i].getColor());
         }
      }
      
      if ( isAllValuesEqualZero_ ) {
      }
      if (titleBox_ != null) {
    	  titleBox_.setDataContext(titleContext_);
         drawarea.startGroup("TITLE",1.7E308,1.7E308,1.7E308,1.7E308,null,0);
         titleBox_.render(drawarea, titleBoxX_ + getX(), titleBoxY_ + getY());
         drawarea.endGroup();
      }
   }
   
   /**
    * Moves label i up by up to pixelToMove, pushing earlier labels up recursively when the gap to
    * the previous label is too small. Returns how far it actually moved. The first label is
    * limited by the upper bound.
    */
   private double moveUp(ArrayList<Sector> textLabels,int i,double pixelToMoveP, double shiftDownP, double maxShiftDown) {
      Sector s = textLabels.get(i);
      double pixelToMove = pixelToMoveP;
      double shiftDown = shiftDownP;
      
      // The upward move is limited to about half the combined displacement, including the label's
      // accumulated move. The excess goes to shiftDown, up to maxShiftDown. For example, accMove
      // 0, shiftDown 5 and pixelToMove 5 give maxMove 5.5, so nothing changes.
      double maxMove = (shiftDown + pixelToMove + s.getAccMove() + 1) / 2;
      
      if ( pixelToMove > maxMove ) {
         shiftDown += (pixelToMove - maxMove); 
         pixelToMove = maxMove;
         
         if ( shiftDown > maxShiftDown ) {
            pixelToMove += (shiftDown - maxShiftDown);
            shiftDown = maxShiftDown;
         }
      }
      
      double canMove = s.getLabelY() - sideLabelUBound_;
      
      if ( i > 0 ) {
         Sector lastS = textLabels.get(i-1);
         TextBoxElement lastT = lastS.getLabel();
         canMove = s.getLabelY() - lastS.getLabelY() - (lastT.getTextHeight() + 2.0);
         
         if ( canMove < pixelToMove ) {
            canMove += moveUp(textLabels, i-1, pixelToMove - canMove, shiftDown, maxShiftDown);
         }
      }
      
      if ( canMove > pixelToMove ) {
         canMove = pixelToMove;
      }
      if ( canMove <= 0 ) {
         return 0.0;
      }
      s.setLabelY(s.getLabelY() - canMove);
      // accMove tracks the net displacement: negative values mean the label has moved up.
      s.setAccMove(s.getAccMove() - canMove);
      
      return canMove;
   }
   
   /**
    * Sorts labels by Y, then removes each overlap (including a 2px gap) by splitting it. Half goes
    * down, clamped to the lower bound; the rest goes up through moveUp. Whatever upward move fails
    * is added downward. For example, a previous label at 100 with height 20 and a label at 110
    * overlap by 12: moving 6 up leaves 116.
    */
   private void adjustLabelPos(ArrayList<Sector> textLabels) {
      
      Collections.sort(textLabels,new OrderSectorByY());
      
      for ( int i=1 ; i<textLabels.size() ; i++) {
         Sector s = textLabels.get(i);
         TextBoxElement t = s.getLabel();
         
         Sector lastS = textLabels.get(i-1);
         TextBoxElement lastT = lastS.getLabel();
         
         double yOverlap = lastS.getLabelY() + lastT.getTextHeight() + 2.0 - s.getLabelY();
         
         if ( yOverlap <= 0 ) {
            continue;
         }
         
         double shiftDown = yOverlap / 2.0;
         
         if ( s.getLabelY() + t.getTextHeight() + shiftDown > sideLabelLBound_ ) {
            shiftDown = sideLabelLBound_ - s.getLabelY() - t.getTextHeight();
         }
         
         double actualMove = moveUp(textLabels, i-1, yOverlap - shiftDown, shiftDown, 
               sideLabelLBound_ - s.getLabelY() - t.getTextHeight());
         
         s.setLabelY(s.getLabelY() + (yOverlap - actualMove));
         s.setAccMove(s.getAccMove() + (yOverlap - actualMove));
      }
   }
   
   /**
    * Enables shading with this offset and color. It only shows on a flat pie.
    */
   public void setShading(int shadingOffsetX, int shadingOffsetY, VisuColor shadingColor) {
      setShading(shadingOffsetX, shadingOffsetY);
      shadingColor_ = shadingColor;
   }
   private void setShading(int shadingOffsetX,int shadingOffsetY) {
      shadingSide_ = 1;
      shadingOffsetX_ = shadingOffsetX;
      shadingOffsetY_ = shadingOffsetY;
   }   
    
   /**
    * Keeps the given array itself. With effects on, its entries are replaced in place by effect
    * colors, so the caller's array changes too. A missing fxtype property leaves the effect state
    * unchanged.
    */
   public void setPalette(VisuColor[] colors, boolean applyFX) {
      colors_ = colors;
      
      if (!applyFX) {
          return;
      }
      
      IRegion root = getBaseChartAdapter().getRootSettings();
      if (!root.hasProperty("graphiceffects/piefx/fxtype")) {
          return;
      }
      
      fx_ = !((VisuState) root.getPropertyValue("graphiceffects/piefx/fxtype")).getId().equals("no-fx");
      
      if (fx_) {
          fxtype_ = convertfxType(((VisuState) root.getPropertyValue("graphiceffects/piefx/fxtype")).getId());
          fxmat_ = ((VisuState) root.getPropertyValue("graphiceffects/piefx/piematerial")).getId();
          // "nomat" means no material, stored as null.
          fxmat_ = fxmat_.equals("nomat") ? null : fxmat_; 

          for (int i = 0; i < colors_.length; i ++) {
              colors_[i] = new VisuColorEx((VisuRGBA) colors_[i].getColorContent(), 
                      fxtype_, fxmat_); 
          }
      }
   }

   /**
    * Unknown effect ids map to 0, the same code as "halo".
    */
   private int convertfxType(String id) {
       if (id.equals("halo")) {
           return 0;
       } else if (id.equals("glossy")) {
           return 1;
       } else if (id.equals("3dbutton")) {
           return 2;            
       } else if (id.equals("emboss")) {
           return 3;
       } else if (id.equals("moonlight")) {
           return 4;
       } else {
           return 0;
       }
   }
   
   /**
    * Keys are dynamic sector region indexes, as used in createRegions.
    */
   public void setSectorColors(HashMap<Integer, VisuColor> sectorColors) {
      this.sectorColors_ = sectorColors;
   }
   /**
    * This method returns the longest formatted value from the data set.
    * 
    * @return the longest formatted value from the data set.
    */
   public String getLongestFormattedValue() {
      return longestFormattedValue_;
   }
   /**
    * This method returns the longest sector label from the data set.
    * 
    * @return - the longest sector label from the data set.
    */
   public String getLongestSectorLabel() {
      return longestSectorLabel_;
   }
   
   public void setAreLabelsOverlapped(boolean areLabelsOverlapped) {
   	this.areLabelsOverlapped_ = areLabelsOverlapped;
   }
   
   public NumericFormatterAdapter getPercentFormatter() {
   	// Built on first use and cached. The chart's data label format expression is used when
   	// present, otherwise DEFAULT_PERCENT_FORMAT.
   	if(percentFormatter_ == null) {
   		BaseChartAdapter chart = (BaseChartAdapter) getChart();
   		percentFormatter_ = chart.getNumericFormatterAdapter
   			("DataLabels/showdata/datatype/format_expression");
   		if(percentFormatter_ == null) {
   			percentFormatter_ = new NumericFormatterAdapter(
   				getBaseChartAdapter().getGraphicInstance(), DEFAULT_PERCENT_FORMAT);
   		}
   	}
   	return percentFormatter_;
   }
   
   /**
    * This method returns the formatted value of the given number as String.
    * Decimals are omitted from the formatted value if not needed.
    * 
    * @param value - the value to format.
    * @return - the formatted value of the given number as String.
    *           Decimals are omitted from the formatted value if not needed.
    */
   public String getDefaultFormattedValue(double value) {
   	// Whole numbers drop the decimal part: 3.0 gives "3" and 2.5 gives "2.5". NaN never equals its
   	// cast, so it goes through Double.toString.
   	long lValue = (long) value;
   	if(value == lValue) {
   		return Long.toString(lValue);
   	}
   	return Double.toString(value);
   }

	public IRegion getRegion() {
		return getChart().getGraphicInstance().getRegion("root");
	}
	
	/**
	 * Returns the stored array itself, so callers share it with the layout.
	 */
	public double[] getDepths() {
		return depths_;
	}
	
	public double getDepth() {
		return depth_;
	}
	
}
