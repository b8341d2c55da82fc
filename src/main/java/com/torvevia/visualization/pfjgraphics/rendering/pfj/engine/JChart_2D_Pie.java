package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.PieSliceObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.AnnotationBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.SwingConstants;

public class JChart_2D_Pie extends JChart_2D_Multi {

  private final static int FEELER_GAP = 200;
  private final static int STACKED_LABEL_SPACING = 500;
  private final static int STACKED_LABEL_SPACING_MIN = 300;

  private final static double THICK_SCALE = 12000.0;

  public static final boolean DEBUG_2D_PIE = false;

  private double m_fRingPct;
  private double m_fPieTilt, m_fThickness; // Pie tilt and thickness
                                           // attributes
  // If the length of the x axis (horiz) does not equal the length of
  // the y axis (vert.) then these ratios accurately maintain the 'roundness'
  // of the graph.
  private double m_fXSquashRatio, m_fYSquashRatio;
  private Format m_SliceValueLabelTextFormat;

  private boolean m_bGTHasRing, m_bGTProportional, m_bShowPieTotal, m_bReverseGroups;
  private int m_nThickOffset, m_nRadius, m_nSaveRadius;
  double m_fPieTotal; // The sum of all the values in one pie
  private double m_fHighestGroupTotal; // this is the largest group total, used
                                       // for scaling
  private List<PieSliceObj> m_slices; // the slices of the current pie
  private int m_nXCenter, m_nYCenter; // centre of the pie
  int m_nPieBarSlice;
  Point m_ptTopSlice, m_ptBottomSlice;

  // Attributes for calculating stack labels
  private ITextStyle m_textStyleSliceValueLabelsRight;
  private ITextStyle m_textStyleSliceValueLabelsLeft;
  private int m_nStackedLabelWidthLeft = 0;
  private int m_nStackedLabelWidthRight = 0;
  private double m_fPieToLabelGap = 0;

  // Constants for m_SliceLabelPosition, m_SliceValueLabelPosition
  public final static int INSIDE_SLICE = 1;
  public final static int OUTSIDE_SLICE = 2;

  private int m_displayValuesFormat, m_SliceValueLabelPosition, m_SliceLabelPosition;
  private double m_minRadius;
  private Insets m_frameInsets;
  private Rectangle m_rMaxLabelsBound; // the rect available for the stacked labels

  final static double UNKNOWN_ANGLE = -7.0;
  public static final int TYPE_TOP = 1 * 1000;
  public static final int TYPE_LEFT = 2 * 1000;
  public static final int TYPE_RIGHT = 3 * 1000;
  public static final int TYPE_CRUST = 4 * 1000;
  public static final int TYPE_RING = 5 * 1000;
 
  private static final Rectangle EMPTY_BOUNDS = new Rectangle(0,0,0,0);

  public static final IChartEngineFactory engineFactory = new IChartEngineFactory() {
    public IChartEngine createChartEngine(Perspective perspective) {
      return new JChart_2D_Pie(perspective);
    }
  };

  protected JChart_2D_Pie(Perspective perspective) {
    super(perspective);
  }

  /**
   * Additional processing to calculate SubFrame object and related members for 2D Pie Charts.
   * 
   * @param r
   *          the rectangle used as a basis for scaling the pie
   */
  protected void processSubRect(Rectangle r) {
    m_nRadius = calcPieRadius(r);
    m_nSaveRadius = m_nRadius;
  }

  /**
   * This method returns the group label ID for individual pies.
   */
  protected IdentObj getGroupLabelID(int groupIndex, int objid) {
    // The label for the pie is the group label, as each pie represents one group.
    return m_Perspective.getPieGroupLabel(groupIndex, objid);
  }

  /**
   * Similar to the above method, this function returns the group label box ID for individual pies.
   */
  protected IdentObj getGroupLabelBoxID(int groupIndex, int objid) {
    return m_Perspective.getPieGroupLabelBox(groupIndex, objid);
  }

  public void calcHighestGroupTotal() {
    GroupsEnumerator grpiter = GroupsEnumerator.getIterator(m_Perspective, getDataView());
    double total = 0.0;
    m_fHighestGroupTotal = 0;

    // The next section of code follows through on calculating the
    // highest group total, provided the group type is 'proportional'
    // Group total is defined as the sum of all positive values in a group.

    if (m_bGTProportional) {

      while (grpiter.hasNext()) {
        final int g = grpiter.next();
        assert g >= 0 && g < m_nTotalGroups;
        total = getGroupTotal(g);
        if (total > m_fHighestGroupTotal) {
          m_fHighestGroupTotal = total;
        }
      }
    }
  }

  /**
   * This function calculates the radius of the pie circle.
   */
  private int calcPieRadius(Rectangle r) {
    final Rectangle rcRoom = new Rectangle(r);

    // Take into consideration inverse device resize
    double deviceAspect = m_Perspective.getVC().getSquareAspectRatioY()
            / m_Perspective.getVC().getSquareAspectRatioX();

    ConstrainBoxAspect(rcRoom, m_frameInsets.top, m_frameInsets.bottom, m_frameInsets.left,
            m_frameInsets.right, deviceAspect);

    return (int) (Math.min(rcRoom.getWidth() / m_fXSquashRatio,
            rcRoom.getHeight() / m_fYSquashRatio) / 2.0);
  }

  public FrameObj createFrame() {
    return new PieFrameObj(m_Perspective);
  }

  /**
   * Build the label strings for the pie slices.
   */
  protected void calcLabelStrings() {

    for (PieSliceObj slice : m_slices) {
      final int ser = slice.seriesID;
      String valLabel = "";
      String catLabel = "";

      if (m_Perspective.getDisplay(m_Perspective.getPieSliceValueLabel(ser))) {
        // Value label
        final double displayedValue = m_displayValuesFormat == 1 ? slice.value : slice.percentage;
        valLabel = m_SliceValueLabelTextFormat.format(displayedValue);
      }

      if (m_Perspective.getDisplay(m_Perspective.getPieSliceLabel(ser))) {
        // Category label
        catLabel = m_Perspective.getSeriesLabel(ser);
      }

      StringBuilder labelInner = new StringBuilder(); // label string (inner)
      StringBuilder labelOuter = new StringBuilder(); // label string (outer)

      // If we have value and/or category, construct the inner and outer
      // strings from these pieces
      if (valLabel.length() + catLabel.length() > 0) {
        // Clean up the value label so it doesn't get broken up accross
        // line
        valLabel = valLabel.replace(' ', '\u00a0');

        // Position name and/or value as appropriate
        switch (m_SliceLabelPosition) {

        case INSIDE_SLICE:
          labelInner.append(catLabel);
          if (m_SliceValueLabelPosition == INSIDE_SLICE) {
            if (labelInner.length() > 0) {
              labelInner.append("\n");
            }
            labelInner.append(valLabel);
          } else if (m_SliceValueLabelPosition == OUTSIDE_SLICE) {
            labelOuter.append(valLabel);
          }
          break;

        case OUTSIDE_SLICE:
          labelOuter.append(catLabel);
          if (m_SliceValueLabelPosition == INSIDE_SLICE) {
            labelInner.append(valLabel);
          } else if (m_SliceValueLabelPosition == OUTSIDE_SLICE) {
            if (labelOuter.length() > 0) {
              labelOuter.append("\n");
            }
            labelOuter.append(valLabel);
          }
          break;

        default: // DO_NOT_DISPLAY, do nothing
          break;
        }
      }

      slice.m_strInnerLabel = labelInner.toString();
      slice.m_strLabel = labelOuter.toString();
      slice.setLabelDimension(getDimSliceLabelVC(slice.m_strLabel));
      slice.setInnerLabelDimension(getDimSliceLabelVC(slice.m_strInnerLabel));
    }
  }

  /**
   * Get the Dimensions of the slice label virtual coordinates
   */
  protected Dimension getDimSliceLabelVC(String strLabel) {
    return getDimSliceLabelVC(strLabel, new Dimension(16000, 16000));
  }

  /**
   * Get the Dimensions of the slice label virtual coordinates
   */
  protected Dimension getDimSliceLabelVC(String strLabel, Dimension rMax) {
    // Figure out the size of the label in device coordinates
    // and convert back to virtual.
    rMax = m_Perspective.getVC().virtToDest(rMax);
    double fontSize = m_textStyleSliceValueLabelsRight.getFontSizeDC(m_Perspective.getVC());
    boolean bWordWrap = m_textStyleSliceValueLabelsRight.getWordWrap();
    Dimension dLabel = m_textStyleSliceValueLabelsRight.getTextSizeDC(strLabel, fontSize, rMax,
            null, bWordWrap);
    dLabel = m_Perspective.getVC().destToVirt(dLabel);
    return dLabel;
  }

  protected void copyParams() {
    super.copyParams();

    m_bGTHasRing = m_gt.hasPieRing();
    m_bGTProportional = m_gt.isProportionalPieType();

    m_bGTMultiple = m_gt.isMultiPieType() && (m_nGroups > 1);
    if (!m_bSmallDataSet && !m_bGTMultiple) {
      m_bSmallDataSet = m_nSeries < 899;
    }

    m_displayValuesFormat = m_Perspective.getPieValueFormat();
    m_SliceLabelPosition = m_Perspective.getPieSliceLabelPosition();
    m_SliceValueLabelPosition = m_Perspective.getPieSliceValueLabelPosition();

    m_fThickness = m_Perspective.getPieDepth() / 100.;
    m_bShowPieTotal = m_Perspective.getPieRingTotalDisplay();
    m_nSubChartsPerRow = m_Perspective.getPiesPerRow();

    m_fPieTilt = m_Perspective.getPieTilt() / 90.;
    m_bReverseGroups = m_Perspective.getReverseGroups();
    m_SliceValueLabelTextFormat = m_Perspective.getPieSliceValueLabelTextFormat();

    if (m_bGTHasRing) {
      m_fRingPct = m_Perspective.getPieRingSize() / 100.;
    } else {
      m_fRingPct = 0;
    }

    // FrameObj and Rect
    m_rSuperFrame = m_Perspective.getRect(Identity.PieFrame);
    m_frameInsets = m_Perspective.getInsets(Identity.PieFrame);

    // Create textstyle objects for the labels on the right and left sides of the pie
    m_textStyleSliceValueLabelsRight = TextStyleObjFactory.newTextStyleObj(m_Perspective,
            Identity.PieSliceLabel);
    m_textStyleSliceValueLabelsLeft = TextStyleObjFactory.newTextStyleObj(m_Perspective,
            Identity.PieSliceLabel);

    m_textStyleSliceValueLabelsLeft.setHorizAlign(SwingConstants.LEFT);

    calcHighestGroupTotal();

    // if the x,y values are different then use the squash ratio's to
    // maintain accurate roundness
    m_fXSquashRatio = 1.0;
    Rectangle2D rcBounds = m_Perspective.getVC().getDestCoords();
    m_fYSquashRatio = Math.abs(rcBounds.getWidth()) / rcBounds.getHeight();
    m_fYSquashRatio -= m_fYSquashRatio * m_fPieTilt;
    if (m_fYSquashRatio > 1.0) {
      m_fXSquashRatio = 1.0 / m_fYSquashRatio;
      m_fYSquashRatio = 1.0;
    }
  }

  protected Shape createTopShape(final PieSliceObj p) {
 
    GeneralPath path = new GeneralPath( );
    if ( p.m_arcRing != null ) {
      path.append(p.m_arcCrust, false);
      Arc2D ta = (Arc2D)p.m_arcRing.clone();
      ta.setAngleStart(p.m_arcRing.getAngleStart() + p.m_arcRing.getAngleExtent());
      ta.setAngleExtent(- p.m_arcRing.getAngleExtent());
      path.append(ta, true);
    } else {
      Arc2D ta = (Arc2D)p.m_arcCrust.clone();
      ta.setArcType(Arc2D.PIE);
      path.append(ta, false);
    }
    Rectangle2D r = path.getBounds( );
    if ( r.equals( EMPTY_BOUNDS ) ) {
      return (null);
    }
    path.closePath( );
    return (path);
    
  }
  
  protected Shape createCrustShape(final PieSliceObj p) {
 
    GeneralPath path = new GeneralPath( );
    path.append(new Arc2D.Double( p.m_arcCrust.getX()
        , p.m_arcCrust.getY() - m_nThickOffset
        , p.m_arcCrust.getWidth()
        , p.m_arcCrust.getHeight()
        , p.m_arcCrust.getAngleStart() + p.m_arcCrust.getAngleExtent()
        , - p.m_arcCrust.getAngleExtent()
        , Arc2D.OPEN), false);
    path.append(p.m_arcCrust, true);
    Rectangle2D r = path.getBounds( );
    if ( r.equals( EMPTY_BOUNDS ) ) {
      return (null);
    }
    path.closePath( );
    return (path);
    
  }
  
  protected Shape createLeftShape(final PieSliceObj p) {
 
    GeneralPath path = new GeneralPath( );
    Point2D crustStart = p.m_arcCrust.getStartPoint();
    Point2D ringStart;
    
    if(p.m_arcRing != null)
      ringStart = p.m_arcRing.getStartPoint();
    else
      ringStart = new Point2D.Double(p.m_ptTip.x, p.m_ptTip.y);
    
    Point2D crustLToP = new Point2D.Double(crustStart.getX(), crustStart.getY() - m_nThickOffset);
    Point2D ringLToP = new Point2D.Double(ringStart.getX(), ringStart.getY() - m_nThickOffset);
    
    path.moveTo((float)crustLToP.getX(), (float)crustLToP.getY());
    path.lineTo((float)crustStart.getX(), (float)crustStart.getY());
    path.lineTo((float)ringStart.getX(), (float) ringStart.getY());
    path.lineTo((float)ringLToP.getX(), (float) ringLToP.getY());
    path.closePath();
    return (path);
    
  }
  
  protected Shape createRightShape(final PieSliceObj p) {
 
    GeneralPath path = new GeneralPath( );
    Point2D crustEnd = p.m_arcCrust.getEndPoint();
    Point2D ringEnd;
    
    if(p.m_arcRing != null)
      ringEnd = p.m_arcRing.getEndPoint();
    else
      ringEnd = new Point2D.Double(p.m_ptTip.x, p.m_ptTip.y);
    
    Point2D crustRToP = new Point2D.Double(crustEnd.getX(), crustEnd.getY() - m_nThickOffset);
    Point2D ringRToP = new Point2D.Double(ringEnd.getX(), ringEnd.getY() - m_nThickOffset);
    
    path.moveTo((float)crustRToP.getX(), (float)crustRToP.getY());
    path.lineTo((float)crustEnd.getX(), (float)crustEnd.getY());
    path.lineTo((float)ringEnd.getX(), (float) ringEnd.getY());
    path.lineTo((float)ringRToP.getX(), (float) ringRToP.getY());
    path.closePath();
    return (path);
    
  }
  
  protected Shape createRingShape(final PieSliceObj p) {
 
    GeneralPath path = new GeneralPath( );
    Arc2D ta = new Arc2D.Double( p.m_arcRing.getX()
        , p.m_arcRing.getY() - m_nThickOffset
        , p.m_arcRing.getWidth()
        , p.m_arcRing.getHeight()
        , p.m_arcRing.getAngleStart() + p.m_arcRing.getAngleExtent()
        , - p.m_arcRing.getAngleExtent()
        , Arc2D.OPEN);
    assert(ta.getAngleExtent( ) != 0.0);
    path.append(ta, false);
    path.append(p.m_arcRing, true);
    Rectangle2D r = path.getBounds( );
    if ( r.equals( EMPTY_BOUNDS ) ) {
      return (null);
    }
    path.closePath( );
    return (path);
    
  }
  
  /**
   * Create pie slice object.
   */
  protected PieSliceObj createSliceObj(int ox, int oy, int radius, double start, double end,
          int rad_offset, double ref_rad_offset, double tilt, double ring_pct) {
    PieSliceObj rc = new PieSliceObj();
    MinMaxObj minMaxY = new MinMaxObj();

    // Nudge starts lying exactly on an eighth of the circle
    if (start == 0.125) {
      start += 0.000000000001;
    }
    if (start == 0.375) {
      start -= 0.000000000001;
    }
    if (start == 0.625) {
      start -= 0.000000000001;
    }
    if (start == 0.875) {
      start -= 0.000000000001;
    }

    int x0 = ox, y0 = oy;
    double adjRotate = -Math.PI / 2;
    double[] theta = { start, end };
    double ang_size = end - start;

    rc.m_bSliceSplit = false;
    /** * Scale args to 0..1 range with modulo ** **/
    rc.m_fAngleStart = theta[0] - Math.floor(theta[0]);
    // A full circle (end - start == 1.0) would otherwise wrap to an end equal to its start; adding
    // 1.0 keeps the extent at a whole turn, e.g. 0.2..1.2 stays 0.2..1.2 instead of 0.2..0.2.
    if (end - start == 1.0) {
      rc.m_fAngleEnd = theta[1] - Math.floor(theta[1]) + 1.0;
    } else {
      rc.m_fAngleEnd = theta[1] - Math.floor(theta[1]);
    }
    // The midpoint is taken on the unwrapped angles and then wrapped, e.g. start 0.9, end 1.1
    // gives 1.0, which wraps to 0.0.
    rc.m_fAngleAvg = (start) + ((ang_size) / 2.0);
    rc.m_fAngleAvg -= Math.floor(rc.m_fAngleAvg);

    // Now calculate slice position, side, and type
    calcSlicePositionAndOrient(rc);
    rc.m_nDetach = rad_offset;
    if (rad_offset > 0) {
      double my_ref;
      // UNKNOWN_ANGLE (-7.0) marks that the detach direction must be derived from the slice
      // midpoint; split pieces pass in the parent's m_fAngleDet so every piece moves out along the
      // same direction.
      if (ref_rad_offset == UNKNOWN_ANGLE) {
        // Angles are fractions of a turn; adjRotate (-PI/2) turns fraction 0 to the twelve o'clock
        // position, so 0.25 of a turn maps to 0 radians.
        my_ref = adjRotate + (start + (ang_size / 2.0)) * (2 * Math.PI);
      } else {
        my_ref = ref_rad_offset;
      }
      rc.m_fAngleDet = my_ref;
      x0 = x0 + (int) (Math.cos(my_ref) * m_fXSquashRatio * rad_offset);
      // Screen y is subtracted because a positive sine moves upward in this coordinate system; the
      // squash ratios keep the offset elliptical like the pie itself.
      y0 = y0 - (int) (Math.sin(my_ref) * m_fYSquashRatio * rad_offset);
    }

    // m_minRadius tracks the smallest radius plus detach offset across slices and is reset to
    // Double.MAX_VALUE in drawSubChart; calcStackedLabelWidths uses it to size the gap between pie
    // and labels.
    m_minRadius = Math.min(m_minRadius, m_nRadius + rad_offset);
    rc.m_arcCrust = null;
    rc.m_arcRing = null;
    rc.m_ptTip = new Point(x0, y0);
    minMaxY.testRawValue(y0);
    calcFeelerPoints(rc, minMaxY, x0, y0, radius, adjRotate + rc.m_fAngleAvg * (2 * Math.PI),
            ring_pct);

    calcArcs(rc, minMaxY, x0, y0, adjRotate, theta[0], theta[1], radius, ring_pct);

    rc.m_fHighestY = minMaxY.getRawMax();
    rc.m_fLowestY = minMaxY.getRawMin();

    return (rc);
  }

  protected void calcArcs(PieSliceObj slice, MinMaxObj minMaxY, int ox, int oy, double adjRotate,
          double start, double end, double radius, double ring_pct) {

    Rectangle2D.Double rX = new Rectangle2D.Double( ox - radius * m_fXSquashRatio
    , oy - radius * m_fYSquashRatio
    , 2.0 * radius * m_fXSquashRatio
    , 2.0 * radius * m_fYSquashRatio);
    slice.m_arcCrust = new Arc2D.Double( rX
        , adjRotate * (180.0 / Math.PI) + start * 360.0, (end - start) * 360.0, Arc2D.OPEN);

    if ( ring_pct > 0 ) {
      Rectangle2D.Double rC = new Rectangle2D.Double( ox - radius * ring_pct * m_fXSquashRatio
      , oy - radius * ring_pct * m_fYSquashRatio
      , 2.0 * radius * ring_pct * m_fXSquashRatio
      , 2.0 * radius * ring_pct * m_fYSquashRatio);
      slice.m_arcRing = new Arc2D.Double( rC
      , adjRotate * (180.0 / Math.PI) + start * 360.0, (end - start) * 360.0, Arc2D.OPEN);
    }
    
    slice.m_ptCrustLeft = new Point( );
    slice.m_ptCrustLeft.setLocation(slice.m_arcCrust.getStartPoint( ));
    slice.m_ptCrustRight = new Point( );
    slice.m_ptCrustRight.setLocation(slice.m_arcCrust.getEndPoint( ));

    if ( ring_pct > 0 ) {
      slice.m_ptRingLeft = new Point( );
      slice.m_ptRingLeft.setLocation( slice.m_arcRing.getStartPoint( ) );
      slice.m_ptRingRight = new Point( );
      slice.m_ptRingRight.setLocation( slice.m_arcRing.getEndPoint( ) );
    } else {
      slice.m_ptRingLeft = new Point(ox, oy);
      slice.m_ptRingRight = new Point(ox, oy);
    }
    
  }

  /*******************************************************************************
   * parent_x; parent_y, point at which the line will attach sub_x,sub_y, point at end of the line
   ******************************************************************************/
  protected void calcFeelerPoints(PieSliceObj theSlice, MinMaxObj minMaxY, int parent_x,
          int parent_y, double parent_r_x, double line_angle, double ring_pct) {

    final double LINE_FIXED_ATTACH_PT = .0;
    final double LINE_MIN_BEND = 1.20;

    int sub_x, sub_y;
    double r_x = parent_r_x;
    double bend_fraction = 0., line_fraction = 0.;

    sub_x = parent_x + (int) Math.rint(Math.cos(line_angle) * m_fXSquashRatio * r_x);
    sub_y = parent_y - (int) (Math.sin(line_angle) * m_fYSquashRatio * r_x);

    // Do contact center
    theSlice.m_ptFeelerAttachCenter = new Point(sub_x, sub_y);

    // Calculate pivot point
    line_fraction = LINE_FIXED_ATTACH_PT; // 0. -> 1.

    // Bias the pivot towards the x axis
    bend_fraction = .25 - Math.abs(.5 - theSlice.m_fAngleAvg);
    if (bend_fraction < 0.) {
      bend_fraction = 0.;
    }
    // the more the pie is tilted the more bend will be required in
    // the feeler lines
    bend_fraction = 2. * bend_fraction * ((.3 * m_fThickness) + (.5 * m_fPieTilt));
    bend_fraction += LINE_MIN_BEND;

    // do pivot
    r_x = parent_r_x * (line_fraction + bend_fraction);
    sub_x = parent_x + (int) (Math.cos(line_angle) * m_fXSquashRatio * r_x);
    sub_y = parent_y - (int) (Math.sin(line_angle) * m_fYSquashRatio * r_x);
    theSlice.m_ptFeelerJoint = new Point(sub_x, sub_y);

    // Allocate point into overall point allocator
    minMaxY.testRawValue(sub_y);
  }

  /**
   * Classifies the slice for drawing order: 10 lies wholly in the back half (0.75..0.25 through
   * 0), 20 wholly in the front half, 21 a front slice touching the 0.25 or 0.75 threshold, 1 and 2
   * cross a side boundary, 3 spans a boundary and must be split, 22 straddles 0.5 at the very
   * front.
   */
  protected void calcSlicePositionAndOrient(PieSliceObj slice) {
    if (((slice.m_fAngleStart >= 0.75) || (slice.m_fAngleStart <= 0.25))
            && ((slice.m_fAngleEnd >= 0.75) || (slice.m_fAngleEnd <= 0.25))) {
      slice.m_nSliceType = 10;
    } else if (slice.m_fAngleStart >= 0.25 && (slice.m_fAngleStart <= 0.75)
            && (slice.m_fAngleEnd >= 0.25) && (slice.m_fAngleEnd <= 0.75)) {
      slice.m_nSliceType = 20;
      // boundary threshold
      if ((slice.m_fAngleStart == 0.25) || (slice.m_fAngleEnd == 0.75)) {
        slice.m_nSliceType = 21;
      }
    } else if (slice.m_fAngleStart < 0.5) {
      slice.m_nSliceType = 1;
    } else {
      slice.m_nSliceType = 2;
    }
    // slices spanning a rotational boundary need to be split
    if (((slice.m_fAngleEnd < slice.m_fAngleStart) && (slice.m_fAngleStart < 0.75))
            || ((slice.m_fAngleEnd > slice.m_fAngleStart) && (slice.m_fAngleEnd - slice.m_fAngleStart) > 0.5)) {
      slice.m_nSliceType = 3;
    }
    // Type 22 is checked last so it only overrides the back, front and threshold types, never a
    // slice already marked for splitting.
    if ((slice.m_nSliceType != 2)
            && (slice.m_nSliceType != 1)
            && (slice.m_nSliceType != 3) && (slice.m_fAngleStart < 0.5)
            && (slice.m_fAngleEnd >= 0.5)) {
      slice.m_nSliceType = 22;
    }

    // Side 1 means the midpoint lies in (0, 0.5]; it selects which edge is drawn first so the
    // nearer edge is painted over the farther one.
    if ((slice.m_fAngleAvg > 0.0) && (slice.m_fAngleAvg <= 0.5)) {
      slice.m_nSliceSide = 1;
    } else {
      slice.m_nSliceSide = 0;
    }
  }

  protected double drawSubChart(final int nGrp) {
    GroupsEnumerator gi = getResetGroupsEnumerator(); // used to iterate over
                                                      // groups
    GroupsEnumerator giReverse = getResetGroupsEnumerator(false);

    // First, we obtain the group number from this groups iterator using the index
    // (nGrp)
    final int grp = gi.get(nGrp); // get the group number from the groups
                                  // iterator

    // Next, we calculate the centre of the circle, which is the centre
    // of the frame.
    m_nXCenter = m_rSubFrame.x + (m_rSubFrame.width / 2);
    m_nYCenter = m_rSubFrame.y + (m_rSubFrame.height / 2);

    // Calculate the thickness of the pie, limited to fit into the frame
    m_nThickOffset = (int) (m_fThickness * THICK_SCALE);
    final int max_offset = (int) (m_rSubFrame.getHeight() * 0.95);
    m_nThickOffset = Math.min(m_nThickOffset, max_offset);

    // The centre is moved by half the thickness so the pie plus its side walls stays centred in
    // the frame.
    m_nYCenter = (int) (m_nYCenter + (m_nThickOffset / 2) + (m_fYSquashRatio * m_fPieTilt));
    m_minRadius = Double.MAX_VALUE;

    calcMaxRect(); // Calculate the maxRect used for bounding the pie labels

    m_slices = new ArrayList<PieSliceObj>(m_nTotalSeries);

    // To get the pie total, we call getGroupTotal which sums up
    // 'the series total for a specific group'
    m_fPieTotal = getGroupTotal(grp);

    // A group whose positive values sum to zero draws no slices; this also keeps
    // createSliceObjects from dividing by a zero total.
    if (m_fPieTotal > 0.f) {
      // This case is only executed if the total is greater than zero
      if (m_bGTProportional && m_fHighestGroupTotal > 0.f) {
        // This case is only executed if the group type is proportional,
        // and, of course, if the highest group total is greater than
        // zero
        final double fTotalFactor = m_fPieTotal / m_fHighestGroupTotal;
        // Now, resize the radius according to the factor just calculated
        m_nRadius = (int) (m_nSaveRadius * fTotalFactor);
      }

      // The order matters: labels are measured before splitting so split pieces can be skipped for
      // labels, and sorting must follow splitting so the pieces take part in the back-to-front
      // order.
      createSliceObjects(grp); // Create the pie slice objects for this
      // particular group number
      calcLabelStrings();
      splitSpanningSlices();
      sortSlicesBackToFront();

      // here we put the surfaces into the draw list
      if (m_nThickOffset != 0) {
        drawBackFacingSlices();
        drawThresholdSlices();
        drawFrontFacingSlices();
        drawFrontMostSlice();
      }
      drawAllSliceTops();
      drawAllSliceLabels();
    }

    // If we are reversing the groups, the label belongs to the group at the
    // same index in the reversed order
    int nGrpLabel;
    if (m_bReverseGroups) {
      nGrpLabel = giReverse.get(nGrp);
    } else {
      nGrpLabel = grp;
    }

    if ((m_fPieTotal > 0.f) && m_bShowPieTotal && m_bGTHasRing) {
      drawRingLabel(nGrpLabel);
    }

    if (m_Perspective.getDisplay(getGroupLabelID(-3, nGrpLabel))) {
      // If this group label can be displayed, then go ahead and display
      drawPieGroupLabel(nGrpLabel);
    }

    return (m_fPieTotal);
  }

  protected void createSliceObjects(final int grp) {
    double start, end;
    double m_value;
    int nZeroCnt = 0;
    int nSer;

    List<SeriesOrderingInfo> alSortedSer = orderSeriesForPie(grp);
    start = getPieRotation();

    for (SeriesOrderingInfo info : alSortedSer) {
      nSer = info.nSeriesID;
      assert nSer >= 0 && nSer < m_nTotalSeries;
      m_value = getDataValue(nSer, grp).value;
      // Zero and negative values get no slice, so slices cover only the positive share and their
      // fractions sum to one turn.
      if (m_value > 0) { // only positive values get a slice
        double fOffsetPct = 0.f;
        if (m_bSmallDataSet) {
          fOffsetPct = m_Perspective.getPieSliceDetach(nSer, grp) / 100.0;
        }

        // Detach distance is based on the saved, unscaled radius so proportional pies of different
        // sizes detach by the same distance.
        final int rad_offset = (int) (fOffsetPct * m_nSaveRadius);

        final double pct = m_value / m_fPieTotal;
        end = start + pct;

        final PieSliceObj rc = createSliceObj(m_nXCenter, m_nYCenter, m_nRadius, start, end,
                rad_offset, UNKNOWN_ANGLE, m_fPieTilt, m_fRingPct);
        rc.seriesID = nSer;
        rc.m_nSliceIdx = m_slices.size();
        rc.groupID = grp;
        rc.percentage = pct;
        rc.value = m_value;
        if (m_bSmallDataSet) {
          rc.m_bSliceDeleted = m_Perspective.getPieSliceDelete(nSer)
                  || m_Perspective.getPieSliceDelete(nSer, grp);
        } else {
          rc.m_bSliceDeleted = false;
        }
        m_slices.add(rc);
        start = end;
      } else if (m_value == 0) {
        ++nZeroCnt;
      }
    }
  }

  /************************************************
   * split slices which span rotational boundary
   ************************************************/
  void splitSpanningSlices() {
    List<PieSliceObj> alSplitSlices = new ArrayList<PieSliceObj>();

    double angleStart, angleEnd;
    double dmin, dmax;
    int nID = m_slices.size();
    PieSliceObj rcSplit;

    // iterate over slices
    for (PieSliceObj rcSlice : m_slices) {
      dmin = angleStart = rcSlice.m_fAngleStart;
      angleEnd = rcSlice.m_fAngleEnd;
      dmax = 2.25;

      // An end that wrapped below the start is lifted by one turn so the loop can walk upward
      // through the boundaries.
      if (angleEnd < angleStart) {
        angleEnd += 1.0;
      }

      // split any which span rotational boundary
      if ((rcSlice.m_nSliceType == 2)
              || (rcSlice.m_nSliceType == 1)
              || (rcSlice.m_nSliceType == 3)) {
        while (dmin < angleEnd) {
          if (dmin < 1.75) {
            dmax = 1.75;
          }
          if (dmin < 1.25) {
            dmax = 1.25;
          }
          if (dmin < 0.75) {
            dmax = 0.75;
          }
          if (dmin < 0.25) {
            dmax = 0.25;
          }

          if (dmax > angleEnd) {
            dmax = angleEnd;
          }
          // Pieces thinner than 0.00001 of a turn end the loop instead of producing an empty arc,
          // which also guarantees the loop terminates.
          if (Math.abs(dmax - dmin) < 0.00001) {
            dmin = angleEnd;
          } else {
            rcSplit = createSliceObj(m_nXCenter, m_nYCenter, m_nRadius, dmin, dmax,
                    rcSlice.m_nDetach, rcSlice.m_fAngleDet, m_fPieTilt, m_fRingPct);
            // Piece indices continue after the original slice count so the ids built from TYPE_*
            // plus m_nSliceIdx stay distinct.
            rcSplit.m_nSliceIdx = nID++;
            rcSplit.seriesID = rcSlice.seriesID;
            rcSplit.groupID = rcSlice.groupID;
            rcSplit.percentage = rcSlice.percentage;
            rcSplit.value = rcSlice.value;
            rcSplit.m_bSliceDeleted = rcSlice.m_bSliceDeleted;
            rcSplit.m_bSliceSplit = true;
            alSplitSlices.add(rcSplit);
            dmin = dmax;
          }
        }
        // mark the original slice as split
        rcSlice.m_nSliceType = 4;
      }
    } // iter over slices
    m_slices.addAll(alSplitSlices);
  }

  /***************************************************************************
   * Sort the slices so that they are drawn from back to front.
   ***************************************************************************/
  protected void sortSlicesBackToFront( ) {

    // Each slice is keyed by its highest y when its attach point lies below the centre line in
    // virtual y, otherwise by its lowest y; higher keys come first.
    class sortPieSlice implements Comparator<PieSliceObj> {

      public int compare( PieSliceObj obj1, PieSliceObj obj2 ) {

        double key1 = ( obj1.m_ptFeelerAttachCenter.y > m_nYCenter ) ? obj1.m_fHighestY : obj1.m_fLowestY;
        double key2 = ( obj2.m_ptFeelerAttachCenter.y > m_nYCenter ) ? obj2.m_fHighestY : obj2.m_fLowestY;
        return Double.compare(key2, key1);
        
      }
      
    }

    Collections.sort( m_slices, new sortPieSlice( ) );
    
  }

  protected void drawAllSliceTops() {
    for (PieSliceObj rcs : m_slices) {
      if (!rcs.m_bSliceDeleted && !rcs.m_bSliceSplit) {
        drawSliceTop(rcs);
      }
    }
  }

  protected void drawBackFacingSlices() {
    // back facing slices are drawn crust, edges, ring
    for (PieSliceObj rcs : m_slices) {
      if (!rcs.m_bSliceDeleted) {
        if (rcs.m_nSliceType == 10) {
          drawSliceCrust(rcs);
          if(m_bSmallDataSet) {
            if (rcs.m_nSliceSide == 1) {
              drawSliceLeftEdge(rcs);
              drawSliceRightEdge(rcs);
            } else {
              drawSliceRightEdge(rcs);
              drawSliceLeftEdge(rcs);
            }
          }
          drawSliceRing(rcs);
        }
      }
    }
  }

  protected void drawThresholdSlices() {
    // threshold slices are drawn ring, edges, crust
    for (PieSliceObj rcs : m_slices) {
      if (!rcs.m_bSliceDeleted) {
        if (rcs.m_nSliceType == 21) {
          drawSliceRing(rcs);
          if(m_bSmallDataSet) {
            if (rcs.m_nSliceSide == 1) {
              drawSliceLeftEdge(rcs);
              drawSliceRightEdge(rcs);
            } else {
              drawSliceRightEdge(rcs);
              drawSliceLeftEdge(rcs);
            }
          }
          drawSliceCrust(rcs);
        }
      }
    }
  }

  protected void drawFrontFacingSlices() {
    // front facing slices are drawn ring, edges, crust
    for (PieSliceObj rcs : m_slices) {
      if (!rcs.m_bSliceDeleted) {
        if ((rcs.m_nSliceType == 20)) {
          drawSliceRing(rcs);
          if(m_bSmallDataSet) {
            if (rcs.m_nSliceSide == 1) {
              drawSliceLeftEdge(rcs);
              drawSliceRightEdge(rcs);
            } else {
              drawSliceRightEdge(rcs);
              drawSliceLeftEdge(rcs);
            }
          }
          drawSliceCrust(rcs);
        }
      }
    }
  }

  protected void drawFrontMostSlice() {
    // draw the slice crossing the front of the pie
    for (PieSliceObj rcs : m_slices) {
      if (!rcs.m_bSliceDeleted) {
        if (rcs.m_nSliceType == 22) {
          drawSliceRing(rcs);
          if(m_bSmallDataSet) {
            drawSliceLeftEdge(rcs);
            drawSliceRightEdge(rcs);
          }
          drawSliceCrust(rcs);
        }
      }
    }
  }

  /**
   * Draw the group label of the pie.
   */
  protected void drawPieGroupLabel(int nGrpLabel) {

    final double LABEL_DOWN_SCALE = 1.25;

    int center = 0;
    int y = getPieBottom() - (int) (LABEL_DOWN_SCALE * m_nGroupLabelHeight);

    int nTitleWidth = getTitleWidth();

    // The label is centered horizontally on the pie
    Rectangle rcText = new Rectangle(m_nXCenter - (nTitleWidth / 2), y, nTitleWidth,
            m_nGroupLabelHeight);

    drawGroupLabel(nGrpLabel, rcText);
  }

  private int getPieTop() {
    return m_nYCenter + (int) (m_nRadius * m_fYSquashRatio);
  }

  private int getPieBottom() {
    return (m_nYCenter - (int) (m_nRadius * m_fYSquashRatio)) - m_nThickOffset;
  }

  protected void drawRingLabel(final int nItem) {
    Format format = m_Perspective.getPieRingTotalTextFormat();
    int nScale = 150;
    int nWidth = (int) (m_nRadius * (nScale / 100.0));
    Dimension rcMax = new Dimension(nWidth, nWidth);

    String strTotalLabel = format.format(m_Perspective.getPieRingTotalIsPercent() ? Double
            .valueOf(1.0) : Double.valueOf(m_fPieTotal));

    IdentObj ido = Identity.PieRingLabel;
    BlackBoxObj bb = new BlackBoxObj(m_Perspective, ido);
    ITextStyle style = TextStyleObjFactory.newTextStyleObj(m_Perspective, ido);

    // Calculate the width and height of the text
    Dimension dText = TextUtil.getTextDimensionVC(m_Perspective, ido, strTotalLabel);

    // Center the text on the pie
    Rectangle rText = new Rectangle(m_nXCenter - (dText.width / 2), m_nYCenter - (dText.height / 2),
            dText.width, dText.height);

    IdentObj iod = new IdentObj(ido.getObjectID(), -3, nItem);

    DrawFactory
            .createLabel(m_Perspective.getDetectiv(), iod, strTotalLabel, rText, style, bb, null);

  }

  /**
   * Draw labels for the slices.
   */
  protected void drawAllSliceLabels() {

    // Stacked labels outside the pie need their positions and feelers calculated first
    if (m_SliceValueLabelPosition == OUTSIDE_SLICE || m_SliceLabelPosition == OUTSIDE_SLICE) {
      calcStackedLabelsAndFeelers(OUTSIDE_SLICE);
    }

    // Cycle through all slices and draw their individual labels
    for (PieSliceObj rcs : m_slices) {
      if (!rcs.m_bSliceDeleted && !rcs.m_bSliceSplit) {
        drawSliceLabel(rcs);
      }
    }
  }

  /**
   * Draw a label for an individual slice.
   */
  protected void drawSliceLabel(final PieSliceObj slice) {

    BlackBoxObj blackBox = null;
    Rectangle rText;

    boolean bDisplaySliceLabel = m_Perspective.getDisplay(m_Perspective.getPieSliceLabel(slice.seriesID));
    boolean bDisplaySliceValueLabel = m_Perspective.getDisplay(m_Perspective.getPieSliceValueLabel( slice.seriesID));

    if (((m_SliceLabelPosition == OUTSIDE_SLICE) && bDisplaySliceLabel)
            || ((m_SliceValueLabelPosition == OUTSIDE_SLICE) && bDisplaySliceValueLabel)) {

      if (slice.m_bShowStackedLabel) {
        rText = m_Perspective.getVC().vcCombineKeepDCDimension(slice.getLabelRect().getLocation(),
                slice.getLabelDimension());
        int nObjSlice = 823, nObjSliceBox = 824;

        if (m_SliceLabelPosition == OUTSIDE_SLICE) {
          nObjSlice = 539;
          nObjSliceBox = 651;
        }
        createSliceDetNodes(slice, rText, slice.m_strLabel, OUTSIDE_SLICE, nObjSlice, nObjSliceBox);
      }
    }

    if (((m_SliceLabelPosition == INSIDE_SLICE) && bDisplaySliceLabel)
            || ((m_SliceValueLabelPosition == INSIDE_SLICE) && bDisplaySliceValueLabel)) {

      // Start position is shifted from the feeler tip 2/3's of the
      // way to the feeler attachment point
      final int labelWidth = slice.getInnerLabelWidth(), labelHeight = slice.getInnerLabelHeight();
      rText = new Rectangle((int) (slice.m_ptTip.x + (slice.m_ptFeelerAttachCenter.x - slice.m_ptTip.x)
              / 1.5 - (labelWidth / 2)), (int) (slice.m_ptTip.y + (slice.m_ptFeelerAttachCenter.y - slice.m_ptTip.y)
              / 1.5 - (labelHeight / 2)), labelWidth, labelHeight);

      int nObjSlice = 823, nObjSliceBox = 824;

      if (m_SliceLabelPosition == INSIDE_SLICE) {
        nObjSlice = 539;
        nObjSliceBox = 651;
      }
      createSliceDetNodes(slice, rText, slice.m_strInnerLabel, INSIDE_SLICE, nObjSlice, nObjSliceBox);
    }
  }

  private void createSliceDetNodes(PieSliceObj slice, Rectangle rText, String text, int misc,
          int nObjType, int nObjBox) {
    IdentObj iod = new IdentObj(nObjBox, slice.seriesID, slice.groupID);

    AnnotationBox.calcBorderedBox(m_Perspective, iod, rText, true);

    iod = new IdentObj(nObjType, slice.seriesID, slice.groupID);

    BlackBoxObj bb = new BlackBoxObj(m_Perspective, iod);
    IdentObj iodLabel = iod.changeMisc(misc);

    DrawFactory.createLabel(m_Perspective.getDetectiv(), iodLabel, text, rText,
            slice.m_nLabelSide == 0 ? m_textStyleSliceValueLabelsLeft : m_textStyleSliceValueLabelsRight, bb, null);
  }

  /**
   * The elbow radius is six line widths converted to virtual units, so thicker feeler lines bend
   * in wider curves.
   */
  protected double calcFeelerElbowRadius(final IdentObj idLine) {
    // get the radius at which the feeler elbow-joint joins the line
    return m_Perspective.getVC().destToVirtWidth(m_Perspective.getLineWidth(idLine)) * 6.0;
  }

  // Returns the point at the given distance from pt1 towards pt2; a negative
  // distance is measured back from pt2 towards pt1
  protected Point2D interpolate(final Point2D pt1, final Point2D pt2, final double _distance) {
    double dx, dy;
    double total_distance;
    double distance = _distance;

    dx = pt2.getX() - pt1.getX();
    dy = pt2.getY() - pt1.getY();
    total_distance = Math.sqrt(dx * dx + dy * dy);

    // If the distance exceeds the segment length the far end is returned rather than a point
    // beyond it; two identical points give a zero length and divide by zero.
    if (distance >= 0) {
      if (distance > total_distance) {
        return pt2;
      }
      return new Point2D.Double(pt1.getX() + (dx * (distance / total_distance)), pt1.getY()
              + (dy * (distance / total_distance)));
    }

    if (Math.abs(distance) > total_distance) {
      return pt1;
    }
    return new Point2D.Double(pt2.getX() + (dx * (distance / total_distance)), pt2.getY()
            + (dy * (distance / total_distance)));
  }

  protected Point2D getIntercept(final PieSliceObj slice) {
    Point2D startPt = slice.m_ptFeelerAttachCenter, pivotPt = slice.m_ptFeelerJoint;
    Point2D endPt = getLabelAnchorPoint(slice);
    double lX, lY, lenX, lenY;

    // Project line through start and pivot by length of start-end y
    lX = pivotPt.getX() - startPt.getX();
    lY = pivotPt.getY() - startPt.getY();
    lenY = endPt.getY() - startPt.getY();

    // if parallel or heading the other way, no interception
    if ((lY == 0.) || ((lY >= 0.0) && (lenY < 0.0)) || ((lY < 0.0) && (lenY >= 0.0))) {
      return null;
    }
    // The x offset is scaled by similar triangles, e.g. a pivot 100 right and 50 up with an anchor
    // 200 up gives 400 to the right.
    lenX = ((lX * lenY) / lY);

    Point interceptPt = new Point((int) (startPt.getX() + lenX), (int) (startPt.getY() + lenY));
    // the intercept must lie between the slice and the label
    if ((slice.m_nLabelSide == 1) && (interceptPt.getX() > endPt.getX())) {
      return null;
    }
    if ((slice.m_nLabelSide == 0) && (interceptPt.getX() < endPt.getX())) {
      return null;
    }
    return interceptPt;
  }

  protected void drawOneFeeler(PieSliceObj slice, Shape shape, IdentObj idLine) {
    BlackBoxObj bb;

    bb = new BlackBoxObj(m_Perspective, idLine);
    bb.setTransparentFillColor(true);
    DrawFactory.createShape(getDrawContainer(), idLine, shape, bb);
  }

  protected boolean calcOneJointFeeler(PieSliceObj slice) {
    final IdentObj idLine = m_Perspective.getPieFeelerLine(slice.seriesID);
    final double feeler_elbow_radius = calcFeelerElbowRadius(idLine);
    Point2D startPt = slice.m_ptFeelerAttachCenter;
    Point2D endPt = getLabelAnchorPoint(slice);
    Point2D interPt = null;

    if ((interPt = getIntercept(slice)) != null) {
      // draw single pivot dog leg
      GeneralPath gp = new GeneralPath( );
      QuadCurve2D qc = new QuadCurve2D.Double( );
      Point2D pt;

      gp.moveTo((float) startPt.getX( ), (float) startPt.getY( ) );

      pt = interpolate(startPt, interPt, -feeler_elbow_radius);
      gp.lineTo((float) pt.getX( ), (float) pt.getY( ) );
      qc.setCurve(pt, interPt, interpolate(interPt, endPt, feeler_elbow_radius) );
      gp.append(qc, true);
      gp.lineTo((float) endPt.getX( ), (float) endPt.getY( ) );

      drawOneFeeler(slice, gp, idLine);
    } else {
      return false;
    }
    return true;
  }

  protected void calcTwoJointFeeler(final PieSliceObj slice) {
    final IdentObj idLine = m_Perspective.getPieFeelerLine(slice.seriesID);
    final double edge_increment = m_fPieToLabelGap / 4.0;
    final double feeler_elbow_radius = calcFeelerElbowRadius(idLine);
    final boolean bRightSide = (slice.m_nLabelSide == 1);
    final boolean bLeftSide = (slice.m_nLabelSide == 0);
    boolean bSingleDogLeg = false;
    Point2D startPt = slice.m_ptFeelerAttachCenter;
    Point2D anchorPt = getLabelAnchorPoint(slice); 
    Point2D pt1, pt2, pt3;
    // The first joint sits three quarters of the pie-to-label gap before the anchor at the attach
    // height, the second a quarter before the anchor at the anchor height, and the curve passes
    // through their midpoint.
    double dxDiff = (bLeftSide ? -1 : 1) * (m_fPieToLabelGap - edge_increment);

    // calculate 2 joint feeler line - with appropriate deformations made if
    // need be
    pt1 = new Point2D.Double(anchorPt.getX( ) - dxDiff, startPt.getY( ) );
    dxDiff = (bLeftSide ? -1 : 1) * (edge_increment);
    pt2 = new Point2D.Double(anchorPt.getX( ) - dxDiff, anchorPt.getY() );
    pt3 = new Point2D.Double((pt1.getX( ) + pt2.getX( ) ) / 2.0, (pt1.getY( ) + pt2.getY( ) ) / 2.0);

    // if the attach point lies beyond the second joint then draw a straight line
    if ((bLeftSide && (startPt.getX( ) < pt2.getX( ) ) ) || (bRightSide && (startPt.getX( ) > pt2.getX( ) ) ) ) {
      drawOneFeeler(slice, new Line2D.Double(startPt, anchorPt), idLine);
      return;
    }

    // if the attach point lies beyond the first joint then 1 joint
    if ((bLeftSide && (startPt.getX( ) < pt1.getX( ))) || (bRightSide && (startPt.getX( ) > pt1.getX( ) ))) {
      bSingleDogLeg = true;
      pt3 = new Point2D.Double( ( startPt.getX( ) + pt2.getX( ) ) / 2.0, ( startPt.getY( ) + pt2.getY( ) ) / 2.0);
    }

    GeneralPath gp = new GeneralPath( );
    QuadCurve2D qc;
    Point2D ptOk;
    
    gp.moveTo((float) startPt.getX( ), (float) startPt.getY( ) );

    if ( !bSingleDogLeg) {
      qc = new QuadCurve2D.Double( );
      ptOk = interpolate(startPt, pt1, - feeler_elbow_radius );
      gp.lineTo((float) ptOk.getX( ), (float) ptOk.getY( ) );
      qc.setCurve(ptOk, pt1, interpolate(pt1, pt3, feeler_elbow_radius) );
      gp.append(qc, true);
    }
    
    qc = new QuadCurve2D.Double( );
    ptOk = interpolate(pt3, pt2, - feeler_elbow_radius );
    gp.lineTo((float) ptOk.getX( ), (float) ptOk.getY( ) );
    qc.setCurve(ptOk, pt2, interpolate(pt2, anchorPt, feeler_elbow_radius) );
    gp.append(qc, true);
    gp.lineTo((float) anchorPt.getX( ), (float) anchorPt.getY( ) );

    drawOneFeeler(slice, gp, idLine);
    
    return;
  }

  protected void calcStackedFeelers(List<PieSliceObj> alPieSlices) {
    for (PieSliceObj slice : alPieSlices) {
      if (!m_Perspective.getDisplay(m_Perspective.getPieFeelerLine(slice.seriesID))) {
        continue;
      }
      if (!calcOneJointFeeler(slice)) {
        calcTwoJointFeeler(slice);
      }
    }
  }

  protected void calcMaxRect() {
    // These represent the constraining boundaries we can use when drawing pie
    // labels
    m_rMaxLabelsBound = m_rSubFrame;

    if (m_rAvailableSpace != null) {
      if (!m_bGTMultiple) {
        m_rMaxLabelsBound = m_rAvailableSpace;
      } else {
        if (m_nRows == 1) {
          m_rMaxLabelsBound.y = m_rAvailableSpace.y;
          m_rMaxLabelsBound.height = m_rAvailableSpace.height;
        }
        if (m_nCols == 1) {
          m_rMaxLabelsBound.x = m_rAvailableSpace.x;
          m_rMaxLabelsBound.width = m_rAvailableSpace.width;
        }
      }
    }
  }

  protected void calcStackedLabelWidths(int nLeftMaxWidth, int nRightMaxWidth) {
    double fMaxWidth = 0;
    double fPieExtent = 0;
    double fDesired = 0;
    double fDesiredLeft = 0;
    double fDesiredRight = 0;

    // The gap between pie and labels is a quarter of the smallest radius; labels target the width
    // of a sample word but no more than 10% of the available width.
    m_fPieToLabelGap = m_minRadius * m_fXSquashRatio * .25;
    fMaxWidth = m_rMaxLabelsBound.width * .10;
    fPieExtent = m_minRadius * m_fXSquashRatio + m_fPieToLabelGap + FEELER_GAP;
    fDesired = Math.min(fMaxWidth, getDimSliceLabelVC("Abracadabra").getWidth());

    // now take minimum of this and the widest actual label
    fDesiredLeft = Math.min(fDesired, nLeftMaxWidth);
    fDesiredRight = Math.min(fDesired, nRightMaxWidth);

    // Each side gets at least the room left between the pie's extent and the label bound, so
    // labels may grow into free space.
    m_nStackedLabelWidthLeft = (int) Math.max(fDesiredLeft, m_nXCenter - fPieExtent
            - m_rMaxLabelsBound.getMinX());
    m_nStackedLabelWidthRight = (int) Math.max(fDesiredRight, m_rMaxLabelsBound.getMaxX()
            - fPieExtent - m_nXCenter);
  }

  private static double properAngle(double angle) {
    // bring the angle into the range 0..1
    if (angle < 0.0 || angle >= 1.0) {
      return (angle - Math.floor(angle));
    }
    return angle;
  }

  /*
   * Returns the side (0 = left, 1 = right) on which to place the given slice's label.
   */
  private int getLabelSide(PieSliceObj slice, int oid) {
    boolean none_in_danger = false, right_crust_danger;
    double startAngle = properAngle(slice.m_fAngleStart);
    double endAngle = properAngle(slice.m_fAngleEnd);
    double avgAngle = properAngle(slice.m_fAngleAvg);
    if (oid == OUTSIDE_SLICE) {
      // average angle
      if (avgAngle >= 0.0 && avgAngle < 0.5) {
        return 1;
      } else {
        return 0;
      }
    }
    else if (oid == INSIDE_SLICE) {
      // For inside labels a slice reaching the right half goes right unless its midpoint falls
      // between 0.6 and 0.9; everything else goes left. Any other oid falls through to the
      // crust-danger test below.
      if (startAngle <= 0.5 || endAngle <= 0.5) {
        if (avgAngle > 0.9 || avgAngle < 0.6) {
          return 1;
        }
        return 0;
      }
      return 0;

    } // end if
    right_crust_danger = (startAngle == 0.0 || endAngle == 0.0 || startAngle >= 0.5 || endAngle >= 0.5);
    if (right_crust_danger)
    {
      right_crust_danger = (avgAngle < 0.1 || avgAngle > 0.4);
    }
    none_in_danger = !right_crust_danger;

    if (none_in_danger) {
      return 1;
    }
    return 0;
  }

  protected Point getLabelAnchorPoint(PieSliceObj slice) {
    Rectangle rcLabel = slice.getLabelRect();
    if (slice.m_nLabelSide == 0) // left
    {
      // The anchor sits FEELER_GAP outside the label's edge facing the pie, at its vertical
      // centre.
      return new Point((int) rcLabel.getMaxX() + FEELER_GAP, (int) rcLabel.getCenterY());
    }
    return new Point((int) rcLabel.getMinX() - FEELER_GAP, (int) rcLabel.getCenterY());
  }

  /**
   * Return true if the ranges min1..max1 and min2..max2 share a common area.
   */
  protected boolean hasOverlap(double max1, double min1, double max2, double min2) {
    // all values coming in are in virtual coordinates
    if (min1 > max2 || min2 > max1) {
      return false;
    }
    return true;
  }

  /*
   * Set the bounding box for one slice.
   */
  protected void setLabelRect(PieSliceObj slice, int nBottom) {
    int nY;
    int nHeight = slice.getLabelHeight();
    int nWidth = slice.getLabelWidth();
    int nX;

    if (slice.m_nLabelSide == 0) {
      // If an extreme, wide label is found, it will make the threshold
      // for wrapping too big for others which may want to grow, thereby
      // Limiting these others from growing. Using the max() call is the
      // proper fix for this.
      nX = Math.max(m_rMaxLabelsBound.x, m_rMaxLabelsBound.x + m_nStackedLabelWidthLeft
              - nWidth);
    } else {
      nX = Math.min((int) m_rMaxLabelsBound.getMaxX() - m_nStackedLabelWidthRight,
              (int) m_rMaxLabelsBound.getMaxX() - nWidth);
    }

    // A label taller than the whole area is clamped to the area's height.
    if (nHeight > m_rMaxLabelsBound.height) {
      // The label is higher than the available area, so it is
      // limited to the height of that area
      nY = m_rMaxLabelsBound.y - m_rMaxLabelsBound.height;
      // set the label rect
      slice.setLabelRect(new Rectangle(nX, nY, nWidth, m_rMaxLabelsBound.height));
    } else {
      nY = nBottom - nHeight;
      slice.setLabelRect(new Rectangle(nX, nY, nWidth, nHeight));
    }

    slice.m_bShowStackedLabel = true;
  }

  protected void setLabelRects(List<PieSliceObj> alSlices, double dStartAt, double dSpacing) {
    double dNext = dStartAt;

    // Start at the given position and work down the list
    for (PieSliceObj slice : alSlices) {
      setLabelRect(slice, (int) dNext);
      // Labels are stacked downward from dStartAt, each next bottom lower by its height plus the
      // spacing.
      dNext -= dSpacing + slice.getLabelHeight();
    }
  }

  protected void distribute(List<PieSliceObj> alSlices, int nHeight, int nAvailableWidth) {
    final double RADIAL_PIXEL_OFFSET = 1000.;

    // Spacing divides the free height into count + 1 gaps, e.g. 6000 free for 2 labels gives 2000
    // each; below 1000 the labels are simply stacked evenly from the top.
    double dSpacing = ((double) nHeight) / (alSlices.size() + 1);
    // If spacing is less than RADIAL_PIXEL_OFFSET just stack the labels evenly
    if (dSpacing < RADIAL_PIXEL_OFFSET) {
      setLabelRects(alSlices, m_rMaxLabelsBound.getMaxY() - dSpacing, dSpacing);
      return;
    }

    // a single label wider than the available width
    if (alSlices.size() == 1 && alSlices.get(0).getLabelWidth() > nAvailableWidth) {
      PieSliceObj slice = alSlices.get(0);
      // A lone too-wide label is placed above the pie when its attach point is above the centre
      // and below otherwise, clamped to the label bound.
      if (slice.m_ptFeelerAttachCenter.y >= m_nYCenter) {
        setLabelRect(slice,
                Math.min((int) m_rMaxLabelsBound.getMaxY(), getPieTop() + slice.getLabelHeight()));
      } else {
        setLabelRect(
                slice,
                Math.max((int) m_rMaxLabelsBound.getMinY() + slice.getLabelHeight(), getPieBottom()));
      }
      return;
    }

    // assign a new list of the connected groups of slices
    new ClumpList(alSlices).calc();
  }

  // Sorts the slices by importance and drops those whose labels do not fit
  // into the available height; returns the height left over
  protected int chopStack(List<PieSliceObj> alSlices, int nWidth) {
    // Highest importance to lowest
    Collections.sort(alSlices, new PieSliceObj.ImportanceComparator());
    int nTotal = 0;
    int nCount = 0;

    for (PieSliceObj slice : alSlices) {
      final Dimension dimentsion = getDimSliceLabelVC(slice.m_strLabel, new Dimension(nWidth,
              Integer.MAX_VALUE));
      final int nTotal2 = nTotal + dimentsion.height + ((nCount > 0) ? STACKED_LABEL_SPACING_MIN
              : 0);

      // always keep at least one label
      if (nTotal2 >= m_rMaxLabelsBound.height && nCount != 0)
      {
        break;
      }
      nTotal = nTotal2;
      slice.setLabelDimension(dimentsion);

      nCount++;
    }
    // Drop the slices that did not fit
    if (nCount < alSlices.size()) {
      alSlices.subList(nCount, alSlices.size()).clear();
    }

    // The returned free height adds back the minimum spacings counted above, and never goes below
    // zero.
    int nHeight = m_rMaxLabelsBound.height - nTotal + (nCount * STACKED_LABEL_SPACING_MIN);
    return Math.max(0, nHeight);
  }

  /*
   * Split the slices inside m_slices into 2 lists based on their label
   * positions from getLabelSide() (left, right)
   */
  protected void splitSlicesLeftRight(List<PieSliceObj> alLeft, List<PieSliceObj> alRight,
          int iLabelObj) {
    // Split the list into 2 sides (left, right)
    for (PieSliceObj slice : m_slices) {
      // Every slice starts hidden for stacked labels; only slices placed by setLabelRect get
      // shown.
      slice.m_bShowStackedLabel = false;

      if (slice.m_bSliceDeleted || slice.m_bSliceSplit) {
        continue;
      }
      if (slice.m_strLabel == null || slice.m_strLabel.length() == 0) {
        continue;
      }

      // Does this slice's label belong on the LEFT or the RIGHT?
      if (getLabelSide(slice, iLabelObj) == 0) {
        // Label goes to the left
        alLeft.add(slice);
        slice.m_nLabelSide = 0;
      } else {
        // label goes to the right
        alRight.add(slice);
        slice.m_nLabelSide = 1;
      }
    }
  }

  protected int calcMaxLabelWidth(List<PieSliceObj> alSlice) {
    int nMax = 0;
    for (PieSliceObj slice : alSlice) {
      nMax = Math.max(nMax, getDimSliceLabelVC(slice.m_strLabel).width);
    }
    return nMax;
  }

  protected void calcStackedLabelsAndFeelers(int iLabelObj) {
    List<PieSliceObj> alLeftProtoMax = new ArrayList<PieSliceObj>();
    List<PieSliceObj> alRightProtoMax = new ArrayList<PieSliceObj>();

    splitSlicesLeftRight(alLeftProtoMax, alRightProtoMax, iLabelObj);
    // Widths are computed twice because chopStack can drop the widest labels, after which the
    // remaining ones may need less room.
    calcStackedLabelWidths(calcMaxLabelWidth(alLeftProtoMax), calcMaxLabelWidth(alRightProtoMax));

    // Remember how many we want initially
    int nRequestedLeftCount = alLeftProtoMax.size();
    int nRequestedRightCount = alRightProtoMax.size();

    // Drop the labels that do not fit
    int nAvailableLeft = chopStack(alLeftProtoMax, m_nStackedLabelWidthLeft);
    int nAvailableRight = chopStack(alRightProtoMax, m_nStackedLabelWidthRight);
    calcStackedLabelWidths(calcMaxLabelWidth(alLeftProtoMax), calcMaxLabelWidth(alRightProtoMax));

    // If only the left side lost labels, retry with a different side assignment
    if (iLabelObj == OUTSIDE_SLICE && alLeftProtoMax.size() < nRequestedLeftCount
            && nRequestedRightCount == alRightProtoMax.size()) {
      calcStackedLabelsAndFeelers(INSIDE_SLICE);
      return;
    }

    // If only the right side lost labels, retry with a different side assignment
    if (iLabelObj == OUTSIDE_SLICE && alRightProtoMax.size() < nRequestedRightCount
            && nRequestedLeftCount == alLeftProtoMax.size()) {
      calcStackedLabelsAndFeelers(0);
      return;
    }

    // Clumps merge only neighbours, so each side is sorted by height before labels are
    // distributed.
    Collections.sort(alLeftProtoMax, new PieSliceObj.HeightComparator());
    distribute(alLeftProtoMax, nAvailableLeft, m_nStackedLabelWidthLeft);
    Collections.sort(alRightProtoMax, new PieSliceObj.HeightComparator());
    distribute(alRightProtoMax, nAvailableRight, m_nStackedLabelWidthRight);
    calcStackedFeelers(alLeftProtoMax);
    calcStackedFeelers(alRightProtoMax);
  }

  protected void drawSliceCrust(final PieSliceObj slice) {
    final int iObj = getSliceObjectID(543);
    final int ser = slice.seriesID;
    final int grp = slice.groupID;
    final IdentObj iod = new IdentObj(iObj, ser, grp);
    final IBlackBox bb = assignSeriesColor(ser, grp);
    final Rectangle r = slice.m_arcCrust.getBounds( );
    // The anchor rectangle is widened downward by the pie thickness so shading covers the whole
    // side wall.
    r.grow(0, m_nThickOffset / 2);
    r.setLocation(r.x, r.y - (m_nThickOffset / 2));
    bb.setAnchorRect(m_Perspective.getVC().virtToDest(r));
    Shape shape = createCrustShape(slice);
    IdentObj iodShape = iod.changeMisc(TYPE_CRUST + slice.m_nSliceIdx);
    if ( shape != null ) {
      DrawFactory.createShape(getDrawContainer(), iodShape, shape, bb, null, 0.8);
    }
  }

  protected void drawSliceLeftEdge(final PieSliceObj slice) {
    final int iObj = getSliceObjectID(543);
    final int ser = slice.seriesID;
    final int grp = slice.groupID;
    final IdentObj iod = new IdentObj(iObj, ser, grp);
    final IBlackBox bb = assignSeriesColor(ser, grp);
    Shape shape = createLeftShape(slice);
    IdentObj iodShape = iod.changeMisc(TYPE_LEFT + slice.m_nSliceIdx);
    if ( shape != null ) {
      DrawFactory.createShape(getDrawContainer(), iodShape, shape, bb, null, 0.6);
    }
  }

  protected void drawSliceRightEdge(final PieSliceObj slice) {
    final int iObj = getSliceObjectID(543);
    final int ser = slice.seriesID;
    final int grp = slice.groupID;
    final IdentObj iod = new IdentObj(iObj, ser, grp);
    final IBlackBox bb = assignSeriesColor(ser, grp);
    Shape shape = createRightShape(slice);
    IdentObj iodShape = iod.changeMisc(TYPE_RIGHT + slice.m_nSliceIdx);
    if ( shape != null ) {
      DrawFactory.createShape(getDrawContainer(), iodShape, shape, bb, null, 0.6);
    }
  }

  protected void drawSliceRing(final PieSliceObj slice) {
    if (m_fRingPct > 0) {
      final int iObj = getSliceObjectID(543);
      final int ser = slice.seriesID;
      final int grp = slice.groupID;
      final IdentObj iod = new IdentObj(iObj, ser, grp);
      final IBlackBox bb = assignSeriesColor(ser, grp);
      final Rectangle r = slice.m_arcRing.getBounds( );
      r.grow(0, m_nThickOffset / 2);
      r.setLocation(r.x, r.y - (m_nThickOffset / 2));
      bb.setAnchorRect(m_Perspective.getVC().virtToDest(r));
      Shape shape = createRingShape(slice);
      IdentObj iodShape = iod.changeMisc(TYPE_RING + slice.m_nSliceIdx);
      if ( shape != null ) {
        DrawFactory.createShape(getDrawContainer(), iodShape, shape, bb, null, 0.6);
      }
    }
  }

  protected void drawSliceTop(final PieSliceObj slice) {
    final int iObj = getSliceObjectID(542);
    final int ser = slice.seriesID;
    final int grp = slice.groupID;
    final IdentObj iod = new IdentObj(iObj, ser, grp);
    final IBlackBox bb = assignSeriesColor(ser, grp);
    bb.setAnchorRect(m_Perspective.getVC().virtToDest(slice.m_arcCrust.getBounds()));
    Shape shape = createTopShape(slice);
    IdentObj iodShape = iod.changeMisc(TYPE_TOP + slice.m_nSliceIdx);
    if ( shape != null ) {
      DrawFactory.createShape(getDrawContainer(), iodShape, shape, bb);
    }
  }

  /**
   * Get the total of the positive values for the given group
   */
  public double getGroupTotal(final int grp) {
    final SeriesEnumerator ser = getResetSeriesEnumerator();
    double total = 0.;
    double m_value;
    int nZeroCnt = 0, nNegCnt = 0;
    int d;

    // Only positive values add to the total; zero and negative counts are tallied but not used.
    while (ser.hasNext()) {
      d = ser.next();
      assert d >= 0 && d < m_nTotalSeries;

      // simply return the point value for this series and group
      m_value = getDataValue(d, grp).value;
      if (m_value > 0) {
        total += m_value;
      } else if (m_value == 0) {
        ++nZeroCnt;
      } else if (m_value < 0) {
        ++nNegCnt;
      }
    }
    return total;
  }

  public double getSumTotal() {
    SeriesEnumerator ser = getResetSeriesEnumerator();
    GroupsEnumerator grp = GroupsEnumerator.getIterator(m_Perspective, getDataView());
    double total = 0.;
    double m_value;

    while (ser.hasNext()) {
      final int s = ser.next();
      assert s >= 0 && s < m_nTotalSeries;
      grp.reset();
      while (grp.hasNext()) {
        final int g = grp.next();
        assert g >= 0 && g < m_nTotalGroups;
        m_value = getDataValue(s, g).value;
        if (m_value > 0) {
          total += m_value;
        }
      }
    }
    return total;
  }

  protected double getPieRotation() {
    return (m_Perspective.getPieRotate() / 360.0);
  }

  public Rectangle getIndividualPieRect() {
    return m_rSubFrame;
  }

  public int getTitleWidth() {
    // This is the width to give the pie labels
    return (int) (getIndividualPieRect().width / 1.2);
  }

  /**
   * Returns the object ID used for a slice part.
   */
  protected int getSliceObjectID(int baseID) {
    return baseID;
  }

  protected boolean isPieBarSliceOK() {
    return false;
  }

  private List<SeriesOrderingInfo> sortSeries(int nGrp) {
    List<SeriesOrderingInfo> alSor = new ArrayList<SeriesOrderingInfo>();
    SeriesEnumerator iter = getResetSeriesEnumerator();

    while (iter.hasNext()) {
      int nSer = iter.next();
      double d = getDataValue(nSer, nGrp).value;
      SeriesOrderingInfo sinfo = new SeriesOrderingInfo();
      sinfo.nSeriesID = nSer;
      sinfo.fSlicePct = d / m_fPieTotal;
      alSor.add(sinfo);
    }
    return alSor;
  }

  private List<SeriesOrderingInfo> orderSeriesForPie(int nGrp) {
    List<SeriesOrderingInfo> alSorted = null;

    alSorted = sortSeries(nGrp);
    return alSorted;
  }

  public Format getTextFormat() {
    return this.m_SliceValueLabelTextFormat;
  }

  /**
   * Group the slice objects by connectivity.
   */
  protected class ClumpList {
    public List<Clump> clumps; // list of clump objects

    /**
     * Creates one clump for each of the given slices.
     */
    public ClumpList(final List<PieSliceObj> alSlice) {
      clumps = new ArrayList<Clump>();
      for (PieSliceObj slice : alSlice) {
        clumps.add(new Clump(slice));
      }
    }

    /**
     * Merges adjacent overlapping clumps in one pass, then repeats because a merged clump grows
     * and may overlap its next neighbour; recursion stops after a pass with no merge.
     */
    protected void mergeOverlapping() {
      Clump lastClump = null; // last clump kept
      List<Clump> alNew = new ArrayList<Clump>();
      boolean bDoneMerge = true;

      // Fold overlapping items into clumps
      for (Clump cl : clumps) {
        if (lastClump != null && hasOverlap(lastClump.max, lastClump.min, cl.max, cl.min)) {
          lastClump.mergeWith(cl);
          bDoneMerge = false;
        } else //  not an overlap or first clump
        {
          if (lastClump != null) {
            alNew.add(lastClump);
          }
          lastClump = cl;
        }
      }
      // Dangler at end of list
      if (lastClump != null) {
        alNew.add(lastClump);
      }

      clumps = alNew; // for the next round if there is one

      if (!bDoneMerge) {
        // merging may have created new overlaps
        mergeOverlapping();
      }
    }

    /**
     * Merge the overlapping clumps and place their labels.
     */
    public void calc() {
      mergeOverlapping(); // generate clusters of overlapping labels

      // spread the entries within each clump
      for (Clump clump : clumps) {
        setLabelRects(clump.slices, clump.max - (STACKED_LABEL_SPACING / 2),
                STACKED_LABEL_SPACING);
      }
    }
  }

  protected class Clump {
    public double max = 0.0;
    public double min = 0.0;
    public List<PieSliceObj> slices; // list of associated slices

    public Clump(final PieSliceObj slice) {
      slices = new ArrayList<PieSliceObj>();
      slices.add(slice);
      calc();
    }

    /**
     * A clump is centred on the mean feeler joint y and is as tall as its labels plus spacing,
     * shifted back inside the label bound when it sticks out above or below.
     */
    protected void calc() {
      // Figure out clump boundaries
      double midpoint = 0.0;
      double breadth = 0.0;

      for (PieSliceObj slice : slices) {
        midpoint += slice.m_ptFeelerJoint.y;
        breadth += (slice.getLabelHeight() + STACKED_LABEL_SPACING);
      }

      // Half breadth below midpoint, half breadth above midpoint
      midpoint = midpoint / slices.size();
      max = (midpoint + (breadth / 2));
      min = (midpoint - (breadth / 2));

      if (max > m_rMaxLabelsBound.getMaxY()) {
        min -= (max - m_rMaxLabelsBound.getMaxY());
        max = m_rMaxLabelsBound.getMaxY();
      }

      if (min < m_rMaxLabelsBound.getMinY()) {
        max += m_rMaxLabelsBound.getMinY() - min;
        min = m_rMaxLabelsBound.getMinY();
      }
    }

    public void mergeWith(Clump clump) {
      slices.addAll(clump.slices);
      Collections.sort(slices, new PieSliceObj.HeightComparator());
      calc();
    }
  }

  class SeriesOrderingInfo {
    int nSeriesID;
    double fSlicePct;
  }


}
