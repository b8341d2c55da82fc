package com.torvevia.visualization.chartlib.adapters.placement.xy;

import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.businessgraphics.rendering.Filter2D;
import com.torvevia.visualization.businessgraphics.rendering.Matrix4D;
import com.torvevia.visualization.businessgraphics.rendering.Point3D;
import com.torvevia.visualization.businessgraphics.rendering.Polygon3D;
import com.torvevia.visualization.businessgraphics.rendering.Vector3D;
import com.torvevia.visualization.businessgraphics.rendering.Vector4D;
import com.torvevia.visualization.chartlib.adapters.placement.axis.AxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.Formatter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.AreaLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.BarLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.BoxWhiskerLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.CurveLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.DataSet;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.Layer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.Line3D;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.LineLayer;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.Object3D;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.WaterfallWhiskerLayer;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.IDraw3D;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.RenderingParameters;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class PlotArea
{

    /**
     * Snapshot of one axis's constraint, position, angle and length. addAxis creates one per axis,
     * so axisBackup_.get(i) always belongs to axes_.get(i); layoutAxis, initAxes and reInitAxis3D
     * use these entries to switch an axis between its own layout and its projected 3D layout.
     */
    private final static class AxisMetrics
    {

        private int align_ = 0;
        private double posX_ = 0.0D;
        private double posY_ = 0.0D;
        private double length_ = 0.0D;
        private double angle_ = 0.0D;

    }

    /**
     * Selects which line generator initLine3D calls for each tick: HORIZONTAL uses generateHLine,
     * VERTICAL uses generateVLine and DEPTH uses generateZLine.
     */
    private enum GridOrientation
    {
        HORIZONTAL, VERTICAL, DEPTH;
    }

    static final int DEFAULT_STYLE = 0;
    static final int XEXTENDED_STYLE = 1;
    static final int XY4Q_STYLE = 2;
    static final int FINANCE_STYLE = 3;
    /**
     * Fixed positions in axes_ read by xAxis(), yAxis() and yAxis2(). computeBBGap, computeMargin
     * and computeAxisGap also use XAXIS_INDEX, YAXIS_INDEX and NO_AXIS as plain indexes 0, 1 and 2
     * into four-element margin arrays.
     */
    private static final int XAXIS_INDEX = 0;
    private static final int YAXIS_INDEX = 1;
    private static final int YAXIS2_INDEX = 2;
    private static final int ALL_AXIS = 0;
    private static final int XY_AXIS = 1;
    private static final int NO_AXIS = 2;
    /**
     * Index of the z axis in axes_, or -1 while getZAxis has not created one yet.
     */
    private int zAxis_ = -1;
    private XYChart container_;
    private IDrawArea drawarea_;
    private RenderingParameters params_;
    private Formatter formatter_;
    /**
     * Read from the highest index down to 0 by most axis loops in this class; nothing here removes
     * entries, so indexes stay stable once assigned.
     */
    private ArrayList<AxisElement> axes_ = new ArrayList<AxisElement>();
    private boolean swapGridLRFlag_;
    private boolean swapXYFlag_;
    private int fourQMode_;
    private int symmetryMode_;
    private ArrayList<Layer> layers_ = new ArrayList<Layer>();
    private CurveLayer curveLayer_;
    /**
     * Plot rectangle in draw-area units set by setPos; y grows downward, so y_ + height_ is the
     * bottom edge and axis coordinates are subtracted from it.
     */
    private double x_;
    private double y_;
    private double width_;
    private double height_;
    /**
     * Depth offsets in pixels: the back wall is drawn xDepth_ to the right of and yDepth_ above
     * the front rectangle. layoutChart accumulates both from the layers, and initLayer3D
     * recomputes yDepth_ as the total z extent of the layers.
     */
    private int xDepth_;
    private int yDepth_;
    /**
     * Extra margin around the plot rectangle used as the clip rectangle in paintLayers; the
     * constructor's value 0x7fffffff (Integer.MAX_VALUE) means no clipping at all.
     */
    private int clipping_;
    private Object3D grid3D_;
    private ArrayList<Line3D> line3D_;
    /**
     * Label mode for 3D layout, set by computeAxisGap: 0 lets every axis place its labels, 1 means
     * the margins were recomputed from the box gap and the z axis gets setSimpleLayout, and 2
     * means the whole rectangle is used and every axis gets setSimpleLayout.
     */
    private int noText_;
    /**
     * Four gaps in the order left, right, top, bottom, as computeBBGap fills them; computeAxisGap
     * subtracts entries 0 and 1 from the width and entries 2 and 3 from the height.
     */
    private double[] margin_;
    /**
     * Projected bounding-box size and the ratios that scale it into the free area; scaleVector_
     * uses minRatio_ for x and z but ratioY_ for y.
     */
    private double bbSizeX_;
    private double bbSizeY_;
    private double sizeH_;
    private double sizeV_;
    private double ratioX_;
    private double ratioY_;
    private double minRatio_;
    private Vector3D scaleVector_;
    /**
     * Fixed normals handed to Line3D for the box edges built by generateVEdges and generateHEdges,
     * instead of a normal derived from the transform as the grid-line generators use.
     */
    final static Vector3D VISIBLE = new Vector3D(0D, 0D, -1D);
    final static Vector3D NOT_VISIBLE = new Vector3D(0D, 0D, 1D);
    /**
     * Index-aligned with axes_; only addAxis appends to it.
     */
    private ArrayList<AxisMetrics> axisBackup_ = new ArrayList<AxisMetrics>();
    /**
     * Set only by the non-3D, non-inverted path of layoutChart. When true, layoutLayers,
     * paintLabels2D and paintLayers walk the three type index lists below instead of layers_ in
     * order.
     */
    private boolean isCombochart_;
    /**
     * Positions in layers_ grouped by layer type. layoutChart builds them, so they stay null until
     * that method has run its non-3D, non-inverted path.
     */
    private ArrayList<Integer> barLayers_;
    private ArrayList<Integer> lineLayers_;
    private ArrayList<Integer> arealayers_;
    private ArrayList<Integer> boxwhiskerlayers_;
    private ArrayList<Integer> waterwhiskerlayers_;
    private boolean invertLayersOrder_;
    /**
     * Null means the border colour is chosen at paint time: black, or transparent when fourQMode_
     * is non-zero.
     */
    private VisuColor edgeColor_;
    /**
     * bgColor_ is the main fill. bgColor2_ is the alternate band colour used by paintBack when it
     * is non-null and not the same object as bgColor_.
     */
    private VisuColor bgColor_;
    private VisuColor bgColor2_;
    /**
     * Strip colours for the 3-pixel style. paintBackStyle3Pix uses them as given, while
     * paintGridStyle3Pix passes them through Layer.adjustLuminosity with factors bgAdjustC1_ and
     * bgAdjustC2_.
     */
    private VisuColor backGroundStyleC1_;
    private VisuColor backGroundStyleC2_;
    private double bgAdjustC1_;
    private double bgAdjustC2_;
    /**
     * True when bands follow the x axis; setAltBgColor stores the negation of its horizontal flag
     * here.
     */
    private boolean isAltVertical_;
    /**
     * Major and minor grid colours per direction. A null minor or vertical colour falls back to
     * another colour in paintGrid, and bDashLines_ wraps major colours in a VisuColorEx.
     */
    private VisuColor hGridColor_;
    private VisuColor hGridColor2_;
    private VisuColor vGridColor_;
    private VisuColor vGridColor2_;
    private VisuColor dGridColor_;
    private boolean bDashLines_;
    /**
     * Grid widths in pixels; -1 means inherit, resolved in paintGrid and initGrid3D. A width of 0
     * or less suppresses that grid.
     */
    private int hGridWidth_;
    private int hGridWidth2_;
    private int vGridWidth_;
    private int vGridWidth2_;
    /**
     * Read from the graphic's "root/plotarea" properties in paintGrid3D just before initGrid3D, so
     * the edge generators see the current settings.
     */
    private boolean generateEdge2_;
    private boolean generateEdge1_;
    /**
     * Applied in paintLayers only when it is non-null, its type is non-zero and the draw area is a
     * BitmapDrawArea.
     */
    private Filter2D filter_;

    public AxisElement getZAxis()
    {
        // Creates the z axis on first use as a LabelAxisElement built from the container's
        // adapter. Later calls return the same object.
        if (-1 == zAxis_)
        {
            final AxisElement zAxis = new LabelAxisElement(container_.getAdapter());
            addAxis(zAxis);
            // addAxis has just appended, so the new axis is last; its backup entry was appended at
            // the same time and keeps the same index.
            zAxis_ = axes_.size() - 1;
            return zAxis;
        }
        return getAxis(zAxis_);
    }

    private void drawHGridLine(double y, VisuColor color, int lineWidth)
    {
        // The test compares by reference against the shared TRANSPARENT constant. A non-positive
        // width also skips the line.
        if (color == VisuColor.TRANSPARENT || lineWidth <= 0)
        {
            //don't draw anything on the screen
            return;
        }
        // The horizontal part lies on the back wall, shifted by the depth. Example: x_=10,
        // width_=200, xDepth_=8, yDepth_=6, y=100 draws from x 18 to 210 at y 94.
        drawarea_.hLine(x_ + (double) xDepth_, x_ + width_, y - (double) yDepth_, color);
        if (xDepth_ > 0 || yDepth_ > 0)
        {
            // With depth, a diagonal joins the front edge point (x_, y) to the start of the
            // back-wall line, drawing the grid line's part on the left side wall.
            drawarea_.line(x_, y, x_ + (double) xDepth_, y - (double) yDepth_, color, lineWidth, false);
        }
    }

    private void drawVGridLine(double x, VisuColor color, int lineWidth)
    {
        if (color == VisuColor.TRANSPARENT || lineWidth <= 0)
        {
            return;
        }
        // The vertical part runs on the back wall from its bottom (y_ + height_ - yDepth_) up to
        // y_.
        drawarea_.vLine(x + (double) xDepth_, y_ + height_ - (double) yDepth_, y_, color);
        if (xDepth_ > 0 || yDepth_ > 0)
        {
            // With depth, a diagonal on the floor links the front bottom point to the foot of the
            // back-wall line.
            drawarea_.line(x, y_ + height_, x + (double) xDepth_, y_ + height_ - (double) yDepth_, color, lineWidth,
                    false);
        }
    }

    void paintGrid(boolean hGrid, AxisElement a1, AxisElement a2, VisuColor color1, VisuColor color2, int width1,
            int width2)
    {
        // Returns early only when both the major and the minor setting are invisible (transparent
        // colour or width of 0 or less). Each line below is drawn with color1 and width1.
        if ((color1.isTransparent() || width1 <= 0) && (color2.isTransparent() || width2 <= 0))
        {
            //don't draw anything on the screen
            return;
        }
        double[] ticks = a1.getTickCoors(true);
        // When a1 has no ticks, a2 supplies them; with no a2, or no ticks on either axis, nothing
        // is drawn.
        if (null == ticks || ticks.length == 0)
        {
            if (a2 == null)
            {
                return;
            }
            ticks = a2.getTickCoors(true);
            if (null == ticks || ticks.length == 0)
            {
                return;
            }
        }
        for (int i = 0; i < ticks.length; i++)
        {
            final double tickCoor = ticks[i];
            VisuColor gColor = color1;
            int gWidth = width1;

            if (hGrid)
            {
                // Tick coordinates are distances along the axis from its start, so a horizontal
                // line sits at y_ + height_ - tick. Example: y_=20, height_=300, tick 50 gives y
                // 270. A vertical line sits at x_ + tick.
                drawHGridLine(y_ + height_ - tickCoor, gColor, gWidth);
            }
            else
            {
                drawVGridLine(x_ + tickCoor, gColor, gWidth);
            }
        }
    }

    /**
     * This method is used for "3 pixel" style
     * This method works in the coordinate system of plot area from (x_, y_) to (x_+width_, y_+height_)
     */
    private void paintGridStyle3Pix(boolean hGrid, AxisElement yA1, AxisElement yA2, AxisElement xAxis)
    {
        // Takes the value-axis ticks from yA1, falling back to yA2 as paintGrid does. Each grid
        // line is split into segments at the strip boundaries of xAxis, and each segment gets the
        // colour of the strip it crosses.
        double[] ticks = yA1.getTickCoors(true);
        if (null == ticks || ticks.length == 0)
        {
            if (yA2 == null)
            {
                return;
            }
            ticks = yA2.getTickCoors(true);
            if (null == ticks || ticks.length == 0)
            {
                return;
            }
        }
        // Strip boundaries include the axis end, as computeTicksStyle3Pix appends it.
        double[] xTicks = computeTicksStyle3Pix(xAxis);
        if (xTicks == null || xTicks.length == 0)
        {
            // Without boundaries, a single strip covers the full width (horizontal lines) or
            // height (vertical lines).
            xTicks = hGrid ? new double[] { 0, width_ } : new double[] { 0, height_ };
        }
        final VisuColor colorStrip1 = Layer.adjustLuminosity(backGroundStyleC1_, bgAdjustC1_);
        final VisuColor colorStrip2 = Layer.adjustLuminosity(backGroundStyleC2_, bgAdjustC2_);
        VisuColor color = colorStrip1;

        // In flat mode the first tick's line is skipped; with depth it is drawn as well, together
        // with its side-wall diagonals.
        int start = 1;
        if (xDepth_ > 0 || yDepth_ > 0)
        {
            start = 0;
        }
        // A sign of +1 or -1, set by comparing the first tick coordinate with y_ + height_
        // (horizontal) or x_ (vertical). It picks the side on which the WHITE companion line is
        // drawn.
        int direction = 0;
        if (ticks.length > 0)
        {
            if (hGrid)
            {
                direction = ticks[0] > y_ + height_ ? 1 : -1;
            }
            else
            {
                direction = ticks[0] > x_ ? 1 : -1;
            }
        }

        //Draw grid lines
        for (int i = start; i < ticks.length; i++)
        {
            final double tickCoor = ticks[i];
            if (hGrid)
            {
                //Horizontal grid

                //Draw line segments per background strip
                boolean drawAlt = true;
                // Segments start at the back wall (x_ + xDepth_) plus the first boundary. drawAlt
                // flips before each segment, so segment 1 gets colorStrip2, segment 2 colorStrip1,
                // and so on.
                double lastStrip = x_ + (double) xDepth_ + xTicks[0];
                final double yCoord = y_ + height_ - tickCoor - (double) yDepth_;
                for (int j = 1; j < xTicks.length; j++)
                {
                    final double currentStrip = x_ + (double) xDepth_ + xTicks[j];
                    drawAlt = !drawAlt;
                    color = drawAlt ? colorStrip1 : colorStrip2;
                    drawarea_.hLine(lastStrip, currentStrip, yCoord, color, VisuColor.WHITE, -direction);
                    lastStrip = currentStrip;
                }
                if (xDepth_ > 0 || yDepth_ > 0)
                {
                    // color still holds the last segment's colour (colorStrip1 if no segment was
                    // drawn), so the side-wall diagonal matches the strip next to the wall. The
                    // second diagonal is offset by direction and drawn in WHITE.
                    drawarea_.line(x_, y_ + height_ - tickCoor, x_ + (double) xDepth_, yCoord, color, 1, false);
                    drawarea_.line(x_, y_ + height_ - tickCoor - direction, x_ + (double) xDepth_, yCoord - direction,
                            VisuColor.WHITE, 1, false);
                }
            }
            else
            {
                //Vertical grid
                double lastStrip = y_ + height_ - (double) yDepth_ - xTicks[0];
                // Vertical strips are measured upward from the back wall's bottom, y_ + height_ -
                // yDepth_.
                boolean drawAlt = true;
                final double xCoord = x_ + tickCoor + (double) xDepth_;
                for (int j = 1; j < xTicks.length; j++)
                {
                    final double currentStrip = y_ + height_ - (double) yDepth_ - xTicks[j];
                    drawAlt = !drawAlt;
                    color = drawAlt ? colorStrip1 : colorStrip2;
                    drawarea_.vLine(xCoord, lastStrip, currentStrip, color, VisuColor.WHITE, direction);
                    lastStrip = currentStrip;
                }
                if (xDepth_ > 0 || yDepth_ > 0)
                {
                    // The floor diagonals mirror the horizontal case, with the white copy shifted
                    // by direction along x.
                    drawarea_.line(x_ + tickCoor, y_ + height_, xCoord, y_ + height_ - (double) yDepth_, color, 1,
                            false);
                    drawarea_.line(x_ + tickCoor + (double) direction, y_ + height_, xCoord + (double) direction, y_
                            + height_ - (double) yDepth_, VisuColor.WHITE, 1, false);
                }
            }
        }
    }

    /**
     * Sets the defaults. Only the major horizontal grid width is 1; the other widths are -1 so
     * they inherit. Clipping is off, both backgrounds are transparent, the edge colour is null so
     * the paint methods choose it, and the strip colours and luminosity factors are preset.
     */
    PlotArea(XYChart c, Formatter f, RenderingParameters p)
    {
        backGroundStyleC1_ = new VisuColor(0xe5f0f7);
        backGroundStyleC2_ = new VisuColor(0xf9f9f9);
        bgAdjustC1_ = 0.90000000000000002D;
        bgAdjustC2_ = 0.90000000000000002D;
        hGridColor2_ = null;
        vGridColor_ = null;
        vGridColor2_ = null;
        bDashLines_ = false;
        hGridWidth_ = 1;
        hGridWidth2_ = -1;
        vGridWidth_ = -1;
        vGridWidth2_ = -1;
        line3D_ = new ArrayList<Line3D>();
        zAxis_ = -1;
        container_ = c;
        params_ = p;
        formatter_ = f;
        swapGridLRFlag_ = false;
        swapXYFlag_ = false;
        fourQMode_ = 0;
        symmetryMode_ = 0;
        x_ = 0.0D;
        y_ = 0.0D;
        width_ = 0.0D;
        height_ = 0.0D;
        xDepth_ = 0;
        yDepth_ = 0;
        clipping_ = 0x7fffffff;
        edgeColor_ = null;
        bgColor_ = VisuColor.TRANSPARENT;
        bgColor2_ = VisuColor.TRANSPARENT;
        hGridColor_ = new VisuColor(0xe0e0e0);
        noText_ = 0;
        isCombochart_ = false;
    }

    void addAxis(AxisElement axis)
    {
        // The backup entry is appended together with the axis so axisBackup_ stays index-aligned
        // with axes_; within this class, this is the only place axes are added.
        final AxisMetrics save = new AxisMetrics();
        axisBackup_.add(save);
        axes_.add(axis);
    }

    AxisElement getAxis(int n)
    {
        // Returns null for an index past the end; a negative index reaches ArrayList.get, which
        // throws.
        return n >= axes_.size() ? null : axes_.get(n);
    }

    int getNoOfAxes()
    {
        return axes_.size();
    }

    ScalingAxisElement yAxis()
    {
        // The axis stored at index 1 must be a ScalingAxisElement, or the cast throws
        // ClassCastException.
        return (ScalingAxisElement) getAxis(YAXIS_INDEX);
    }

    ScalingAxisElement yAxis2()
    {
        // When getZAxis created the z axis while only x and y existed, the z axis took index 2. It
        // is then not returned as a secondary y axis.
        return 2 == zAxis_ ? null : (ScalingAxisElement) getAxis(YAXIS2_INDEX);
    }

    AxisElement xAxis()
    {
        return getAxis(XAXIS_INDEX);
    }

    void swapGRidLR(boolean b)
    {
        swapGridLRFlag_ = b;
    }

    void swapXY(boolean b)
    {
        swapXYFlag_ = b;
    }

    void setAxisAtOrigin(int zeroMode, int symmetryMode)
    {
        // A non-zero fourQMode_ makes the default border transparent; symmetryMode_ is a bit set
        // that layerSetup reads.
        fourQMode_ = zeroMode;
        symmetryMode_ = symmetryMode;
    }

    void setPos(double x, double y, double width, double height)
    {
        x_ = x;
        y_ = y;
        width_ = width;
        height_ = height;
    }

    double getExactXCoor(double v)
    {
        // Without swapping, the x axis runs left to right from x_. With swapping, it runs bottom
        // to top from y_ + height_. Example: x_=40, y_=20, height_=300, axis coordinate 100 gives
        // 140, or 220 when swapped.
        if (!swapXYFlag_)
        {
            return x_ + xAxis().getExactCoor(v);
        }
        else
        {
            return y_ + height_ - xAxis().getExactCoor(v);
        }
    }

    double getExactYCoor(double v, AxisElement aa)
    {
        // A null axis means the primary y axis. The value axis runs up from the bottom, or right
        // from x_ when axes are swapped.
        final AxisElement a = null == aa ? yAxis() : aa;
        if (!swapXYFlag_)
        {
            return y_ + height_ - a.getExactCoor(v);
        }
        else
        {
            return x_ + a.getExactCoor(v);
        }
    }

    public void setAltBgColor(boolean horizontal, VisuColor color1, VisuColor color2, VisuColor edgeColor)
    {
        // With horizontal true, paintBack cuts bands at the y-axis ticks; with false, at the
        // x-axis ticks.
        isAltVertical_ = !horizontal;
        bgColor_ = color1;
        bgColor2_ = color2;
        edgeColor_ = edgeColor;
    }

    public void setAltBgColor(boolean horizontal, VisuColor color1, VisuColor color2)
    {
        // A null edge colour leaves the choice of border colour to the paint methods.
        setAltBgColor(horizontal, color1, color2, null);
    }

    public void setBackground(VisuColor color, VisuColor altBgColor, VisuColor edgeColor)
    {
        // Always uses horizontal bands. A null altBgColor makes paintBack fill one solid colour.
        setAltBgColor(true, color, altBgColor, edgeColor);
    }

    public void setBackground(VisuColor color, VisuColor altBgColor)
    {
        setBackground(color, altBgColor, null);
    }

    public void setBackgroundStyle(VisuColor color, VisuColor altBgColor)
    {
        // The luminosity factors keep their current values.
        backGroundStyleC1_ = color;
        backGroundStyleC2_ = altBgColor;
    }

    public void setBackgroundStyle(VisuColor color, VisuColor altBgColor, double adjustC1, double adjustC2)
    {
        backGroundStyleC1_ = color;
        backGroundStyleC2_ = altBgColor;
        bgAdjustC1_ = adjustC1;
        bgAdjustC2_ = adjustC2;
    }

    public void setBackground(VisuColor color)
    {
        setBackground(color, null, null);
    }

    public void set4QBgColor(VisuColor q1Color, VisuColor q2Color, VisuColor q3Color, VisuColor q4Color,
            VisuColor edgeColor)
    {
        // Combines the four quadrant colours through the container's yZoneColor and xZoneColor at
        // value 0.0, then uses the result as a single background colour without bands.
        final VisuColor c = container_.xZoneColor(0.0D, container_.yZoneColor(0.0D, q3Color, q2Color),
                container_.yZoneColor(0.0D, q4Color, q1Color));
        setBackground(c, null, edgeColor);
    }

    public void set4QBgColor(VisuColor q1Color, VisuColor q2Color, VisuColor q3Color, VisuColor q4Color)
    {
        set4QBgColor(q1Color, q2Color, q3Color, q4Color, null);
    }

    public void setGridColor(VisuColor hGridColor, VisuColor vGridColor, VisuColor dGridColor,
            VisuColor minorHGridColor, VisuColor minorVGridColor, VisuColor minorDGridColor, boolean dash)
    {
        // Minor colours may be null and then fall back in paintGrid. The minor depth colour
        // argument is not stored.
        hGridColor_ = hGridColor;
        vGridColor_ = vGridColor;
        dGridColor_ = dGridColor;
        hGridColor2_ = minorHGridColor;
        vGridColor2_ = minorVGridColor;
        bDashLines_ = dash;
    }

    public void setGridColor(VisuColor hGridColor, VisuColor vGridColor, VisuColor dGridColor, boolean dash)
    {
        setGridColor(hGridColor, vGridColor, dGridColor, null, null, null, dash);
    }

    public void setGridWidth(int hGridWidth, int vGridWidth, int minorHGridWidth, int minorVGridWidth)
    {
        // Use -1 for any width that should inherit: minor horizontal from major horizontal,
        // vertical from major horizontal, minor vertical from vertical.
        hGridWidth_ = hGridWidth;
        vGridWidth_ = vGridWidth;
        hGridWidth2_ = minorHGridWidth;
        vGridWidth2_ = minorVGridWidth;
    }

    public void setGridWidth(int hGridWidth, int vGridWidth, int minorHGridWidth)
    {
        setGridWidth(hGridWidth, vGridWidth, minorHGridWidth, -1);
    }

    public void setGridWidth(int hGridWidth, int vGridWidth)
    {
        setGridWidth(hGridWidth, vGridWidth, -1, -1);
    }

    public void setGridWidth(int hGridWidth)
    {
        setGridWidth(hGridWidth, -1, -1, -1);
    }

    public void setClipping(int margin)
    {
        // Any value below Integer.MAX_VALUE turns clipping on in paintLayers, widening the plot
        // rectangle by this margin on every side.
        clipping_ = margin;
    }

    void initLayers(int layersCount)
    {
        // Fills the list with nulls so addLayer(int, Layer) can place layers by slot. Every slot
        // must be filled before layout or painting, since those loops call methods on each entry.
        layers_ = new ArrayList<Layer>(layersCount);
        for (int i = 0; i < layersCount; i++)
        {
            layers_.add(null);
        }
    }

    Layer addLayer(Layer p)
    {
        // Appends the layer and initialises it with this chart's container and formatter; the same
        // layer is returned for chaining.
        layers_.add(p);
        p.init(container_, formatter_);
        return p;
    }

    Layer addLayer(int idx, Layer p)
    {
        // Replaces an existing slot, so initLayers must have created at least idx + 1 slots or
        // ArrayList.set throws.
        layers_.set(idx, p);
        p.init(container_, formatter_);
        return p;
    }

    CurveLayer addTrendLayer()
    {
        // The trend layer is kept apart from layers_: layoutChart sizes it after the other layers
        // and paintFront paints it last. A second call replaces the previous one.
        curveLayer_ = new CurveLayer();
        curveLayer_.init(container_);
        return curveLayer_;
    }

    void layoutLegend()
    {
        for (int i = 0; i < layers_.size(); i++)
        {
            layers_.get(i).layoutLegend();
        }
    }

    void layoutZAxis(double angle)
    {

        // The enum scale has one step per layer, from 0 to layer count minus one.
        final AxisElement zAxis = getZAxis();
        if (null != zAxis)
        {
            final int layerTotal = layers_.size();
            zAxis.setEnumScale(0.0D, layerTotal - 1);
            zAxis.setIndent(true);
            // In 3D, the axis length is the layer depth total yDepth_. The axis is hidden as soon
            // as any layer's data combine method is not 3, so it only shows when every layer uses
            // that method.
            if (params_.is3D())
            {
                zAxis.setLength(yDepth_);
                boolean isHidden = false;
                for (int i = 0; i < layerTotal; i++)
                {
                    final Layer layer = layers_.get(i);
                    if (3 != layer.getDataCombineMethod())
                    {
                        isHidden = true;
                        break;
                    }
                }
                if (isHidden)
                {
                    zAxis.setVisible(false);
                    return;
                }
            }
            else
            {
                // In 2D, the axis starts at the bottom-right corner and follows the depth
                // diagonal. Its length is the diagonal's length: xDepth_=6, yDepth_=8 gives 10.
                double pos = 0.0D;
                zAxis.setIndent(false);
                zAxis.setPosition(x_ + width_, y_ + height_);
                zAxis.setAngle(angle);
                final double axisLength2 = (double) (xDepth_ * xDepth_ + yDepth_ * yDepth_);
                zAxis.setLength(Math.sqrt(axisLength2));
                for (int i = 0; i < layerTotal; i++)
                {
                    final Layer layer = layers_.get(i);
                    final DataSet ds = layer.getDataSet(0);
                    final String label = ds.getLabel();
                    // Each layer takes (its depth / yDepth_) * layerTotal enum units, and its
                    // label sits in the middle of its share. Example: two layers of depth 4 with
                    // yDepth_=8 give shares of 1, so the labels land at 0.5 and 1.5. The centre
                    // uses getYDepth while the running position advances by getDepthY. With
                    // yDepth_ equal to 0, every label sits at 0.
                    final double barLength = 0 == yDepth_ ? 0.0D : (layer.getYDepth() / (double) yDepth_)
                            * (double) layerTotal;
                    zAxis.addAxisLabel(pos + barLength / 2D, label);
                    pos += 0 == yDepth_ ? 0.0D : (layer.getDepthY() / (double) yDepth_) * (double) layerTotal;
                }

            }
        }
    }

    ArrayList<Layer> getLayers()
    {
        return layers_;
    }

    void setLayers(ArrayList<Layer> newLayers)
    {
        layers_ = newLayers;
    }

    void layerSetup()
    {
        // The sentinels start inverted (minimum huge, maximum hugely negative). With no layers
        // they stay that way, and the minX <= maxX tests below then skip symmetry.
        double minX = 1.6900000000000001E308D;
        double maxX = -1.6900000000000001E308D;
        boolean xIsEnumerated = false;
        double minY = 1.6900000000000001E308D;
        double maxY = -1.6900000000000001E308D;
        boolean yIsPercentage = false;
        for (int i = 0; i < layers_.size(); i++)
        {
            final Layer p = layers_.get(i);
            minX = Math.min(minX, p.getMinX());
            maxX = Math.max(maxX, p.getMaxX());
            // The check does not depend on the layer: xIsEnumerated ends true exactly when the x
            // axis is a LabelAxisElement and at least one layer exists.
            if (xAxis() instanceof LabelAxisElement)
            {
                xIsEnumerated = true;
            }
            if (!yIsPercentage)
            {
                // The first layer that reports a percentage y scale replaces the range gathered so
                // far, and later layers no longer change minY or maxY.
                if (p.yIsPercentage(yAxis()))
                {
                    yIsPercentage = true;
                    minY = p.getMinY(yAxis());
                    maxY = p.getMaxY(yAxis());
                }
                else
                {
                    minY = Math.min(minY, p.getMinY(yAxis()));
                    maxY = Math.max(maxY, p.getMaxY(yAxis()));
                }
            }
        }

        // Bits 0x10 and 0x20 apply one scale, the largest magnitude over x and y, to both axes.
        // Bit 0x10 always makes them symmetric; 0x20 only when an axis's range crosses zero.
        // Example: x -3..5, y -10..2 gives scale 10, so both become -10..10.
        if ((symmetryMode_ & 0x10) != 0 || (symmetryMode_ & 0x20) != 0)
        {
            final double scale = Math.max(Math.abs(Math.min(minX, minY)), Math.abs(Math.max(maxX, maxY)));
            if (minY <= maxY && ((symmetryMode_ & 0x10) != 0 || minY * maxY < 0.0D))
            {
                maxY = scale;
                minY = -maxY;
            }
            if (minX <= maxX && ((symmetryMode_ & 0x10) != 0 || minX * maxX < 0.0D))
            {
                maxX = scale;
                minX = -maxX;
            }
        }
        // Bits 1 (always) and 2 (only when the range crosses zero) centre the x range on zero
        // using its own largest magnitude. Example: -3..5 becomes -5..5.
        if (((symmetryMode_ & 1) != 0 || (symmetryMode_ & 2) != 0) && minX <= maxX
                && ((symmetryMode_ & 1) != 0 || minX * maxX < 0.0D))
        {
            maxX = Math.max(Math.abs(minX), Math.abs(maxX));
            minX = -maxX;
        }
        // Bits 4 and 8 do the same for the y range.
        if (((symmetryMode_ & 4) != 0 || (symmetryMode_ & 8) != 0) && minY <= maxY
                && ((symmetryMode_ & 4) != 0 || minY * maxY < 0.0D))
        {
            maxY = Math.max(Math.abs(minY), Math.abs(maxY));
            minY = -maxY;
        }
        // For scale type 2, the data range is widened by the axis's configured bounds before being
        // set. Example: data 2..8 with axis bounds 0..5 sets 0..8.
        if (xAxis().getScaleType() == 2)
        {
            minX = Math.min(minX, Math.min(xAxis().getMinValue(), xAxis().getMaxValue()));
            maxX = Math.max(maxX, Math.max(xAxis().getMinValue(), xAxis().getMaxValue()));
            xAxis().setEnumScale(minX, maxX);
        }
        // Scale type 0 only receives the data range when the x axis is enumerated.
        if (xAxis().getScaleType() == 0 && xIsEnumerated)
        {
            xAxis().setEnumScale(minX, maxX);
        }
    }

    void layoutChart()
    {
        int nblayers;

        // In 3D every layer gets the plain rectangle. With inverted order, each layer is offset by
        // the depth gathered before it, so the first layer sits at the front. Both depths grow by
        // each layer's depth, truncated to int at every step.
        if (params_.is3D() || invertLayersOrder_)
        {
            for (int i = 0; i < layers_.size(); i++)
            {
                final Layer p = layers_.get(i);
                if (params_.is3D())
                {
                    p.setSize(x_, y_, width_, height_, swapXYFlag_);
                }
                else
                {
                    p.setSize(x_ + (double) xDepth_, y_ - (double) yDepth_, width_, height_, swapXYFlag_);
                }
                p.setTotalDepth(xDepth_);
                this.xDepth_ = (int) ((double) this.xDepth_ + p.getDepthX());
                this.yDepth_ = (int) ((double) this.yDepth_ + p.getDepthY());
            }
        }
        else
        {
            // The first pass sums the depths into xd and yd and sorts layer positions by type. An
            // instanceof test per type lets a layer appear in several lists if it is several
            // types.
            int xd = 0;
            int yd = 0;
            nblayers = layers_.size();
            barLayers_ = new ArrayList<Integer>(nblayers);
            lineLayers_ = new ArrayList<Integer>(nblayers);
            arealayers_ = new ArrayList<Integer>(nblayers);
            boxwhiskerlayers_ = new ArrayList<Integer>(nblayers);
            waterwhiskerlayers_ = new ArrayList<Integer>(nblayers);

            for (int i = 0; i < nblayers; i++)
            {
                final Layer p = layers_.get(i);
                if (p instanceof AreaLayer)
                {
                    arealayers_.add(Integer.valueOf(i));
                }
                if (p instanceof BarLayer)
                {
                    barLayers_.add(Integer.valueOf(i));
                }
                if (p instanceof LineLayer)
                {
                    lineLayers_.add(Integer.valueOf(i));
                }
                if (p instanceof WaterfallWhiskerLayer)
                {
                    waterwhiskerlayers_.add(Integer.valueOf(i));
                }
                if (p instanceof BoxWhiskerLayer)
                {
                    boxwhiskerlayers_.add(Integer.valueOf(i));
                }

                xd = (int) ((double) xd + p.getDepthX());
                yd = (int) ((double) yd + p.getDepthY());
            }

            // It is a combo chart only when no single layer type covers every layer and all are
            // area, bar or line layers, the only types the combo order places.
            isCombochart_ = barLayers_.size() != nblayers && lineLayers_.size() != nblayers
                    && arealayers_.size() != nblayers && boxwhiskerlayers_.isEmpty()
                    && waterwhiskerlayers_.isEmpty();
            // A combo chart is placed by type group: areas, then bars, then lines. The
            // front-to-back order then follows the type rather than the index.
            if (isCombochart_)
            {
                for (int i = 0; i < arealayers_.size(); i++)
                {
                    final Layer p = layers_.get(arealayers_.get(i).intValue());
                    xDepth_ = (int) ((double) xDepth_ + p.getDepthX());
                    yDepth_ = (int) ((double) yDepth_ + p.getDepthY());
                    // Each layer sits at the total depth minus the depth gathered so far, its own
                    // included, so the first placed layer ends up furthest back. Example: two
                    // layers of depth 10 give a total of 20; the first is placed at x_ + 10 with
                    // total depth 10, the second at x_ + 0 with total depth 0.
                    p.setSize(x_ + (double) xd - (double) xDepth_, y_ - ((double) yd - (double) yDepth_), width_,
                            height_, swapXYFlag_);
                    p.setTotalDepth(xd - xDepth_);
                }

                for (int i = 0; i < barLayers_.size(); i++)
                {
                    final Layer p = layers_.get(barLayers_.get(i).intValue());
                    xDepth_ = (int) ((double) xDepth_ + p.getDepthX());
                    yDepth_ = (int) ((double) yDepth_ + p.getDepthY());
                    p.setSize(x_ + (double) xd - (double) xDepth_, y_ - ((double) yd - (double) yDepth_), width_,
                            height_, swapXYFlag_);
                    p.setTotalDepth(xd - xDepth_);
                }
                for (int i = 0; i < lineLayers_.size(); i++)
                {
                    final Layer p = layers_.get(lineLayers_.get(i).intValue());
                    xDepth_ = (int) ((double) xDepth_ + p.getDepthX());
                    yDepth_ = (int) ((double) yDepth_ + p.getDepthY());
                    p.setSize(x_ + (double) xd - (double) xDepth_, y_ - ((double) yd - (double) yDepth_), width_,
                            height_, swapXYFlag_);
                    p.setTotalDepth(xd - xDepth_);
                }
            }
            else
            {
                for (int i = 0; i < layers_.size(); i++)
                {
                    final Layer p = layers_.get(i);
                    xDepth_ = (int) ((double) xDepth_ + p.getDepthX());
                    yDepth_ = (int) ((double) yDepth_ + p.getDepthY());
                    p.setSize(x_ + (double) xd - (double) xDepth_, y_ - ((double) yd - (double) yDepth_), width_,
                            height_, swapXYFlag_);
                    p.setTotalDepth(xd - xDepth_);
                }
            }
            // Sets xDepth_ to the summed total. yDepth_ keeps the sum built in the loops, which
            // starts from its value before this call.
            xDepth_ = xd;
        }

        // Each layer then receives the overall xDepth_ through setTotalDepth and the inversion
        // flag before its own layoutChart runs.
        for (int i = 0; i < layers_.size(); i++)
        {
            final Layer p = layers_.get(i);
            p.setTotalDepth(xDepth_);
            p.invertLayerOrder(invertLayersOrder_);
            p.layoutChart();

        }

        if (curveLayer_ != null)
        {
            // The trend layer is sized last, from the final depth totals.
            curveLayer_.setSize(x_ - xDepth_, y_ + yDepth_, width_, height_, swapXYFlag_);
        }
    }

    void paintBack()
    {
        // Bands are drawn only when an alternate colour exists and is a different object from
        // bgColor_; otherwise the else branch fills one solid colour.
        if (bgColor2_ != null && bgColor2_ != bgColor_)
        {
            if (bgColor_ != VisuColor.TRANSPARENT || bgColor2_ != VisuColor.TRANSPARENT)
            {
                final AxisElement axis = isAltVertical_ ? xAxis() : yAxis();
                // Band edges are the ticks of the y axis, or of the x axis when isAltVertical_ is
                // set.
                final double[] ticks = axis.getTickCoors(false);

                boolean drawAlt = true;
                final boolean axisReversed = axis.isReversed();
                double lastTick = axisReversed ? axis.getLength() : 0.0D;
                // The loop runs one step past the last tick to close the final band at the axis
                // end (0 when reversed). Zero-width bands are skipped. Example: ticks 0, 50, 100
                // on length 150 give bands 0-50 bgColor_, 50-100 bgColor2_, 100-150 bgColor_.
                for (int i = 0; null != ticks && i <= ticks.length; i++)
                {
                    double currentTick = lastTick;
                    if (i < ticks.length)
                    {
                        currentTick = ticks[i];
                    }
                    else
                    {
                        currentTick = axisReversed ? 0.0D : axis.getLength();
                    }
                    if (currentTick == lastTick)
                    {
                        continue;
                    }
                    drawAlt = !drawAlt;
                    VisuColor color = drawAlt ? bgColor2_ : bgColor_;
                    if (color != VisuColor.TRANSPARENT)
                    {
                        // Bands are vertical strips when exactly one of swapped axes and
                        // isAltVertical_ is set; otherwise horizontal stripes. With depth, each
                        // band continues as a strip of the floor or the left wall.
                        if (swapXYFlag_ ^ isAltVertical_)
                        {
                            drawarea_.rect(x_ + (double) xDepth_ + currentTick, y_ + height_ - (double) yDepth_, x_
                                    + (double) xDepth_ + lastTick, y_ - (double) yDepth_, VisuColor.TRANSPARENT, color,
                                    0, 15, 1, 5);
                            if (xDepth_ != 0 || yDepth_ != 0)
                            {
                                drawarea_.surface(x_ + lastTick, y_ + height_, x_ + currentTick, y_ + height_, xDepth_,
                                        yDepth_, VisuColor.TRANSPARENT, color);
                            }

                        }
                        else
                        {
                            drawarea_.rect(x_ + (double) xDepth_, y_ + height_ - currentTick - (double) yDepth_, x_
                                    + width_, y_ + height_ - (double) yDepth_ - lastTick, VisuColor.TRANSPARENT, color,
                                    0, 15, 1, 5);
                            if (xDepth_ != 0 || yDepth_ != 0)
                            {
                                drawarea_.surface(x_, y_ + height_ - lastTick, x_, y_ + height_ - currentTick, xDepth_,
                                        yDepth_, VisuColor.TRANSPARENT, color);
                            }
                        }
                    }
                    lastTick = currentTick;
                }
            }

            // The side wall opposite the bands is filled with the main colour only.
            if (bgColor_ != VisuColor.TRANSPARENT && (xDepth_ != 0 || yDepth_ != 0))
            {
                if (swapXYFlag_ ^ isAltVertical_)
                {
                    drawarea_.surface(x_, y_ + height_, x_, y_ + yDepth_, xDepth_, yDepth_, VisuColor.TRANSPARENT,
                            bgColor_);
                }
                else
                {
                    drawarea_.surface(x_, y_ + height_, x_ + width_ - xDepth_, y_ + height_, xDepth_, yDepth_,
                            VisuColor.TRANSPARENT, bgColor_);
                }
            }
        }
        else
        {
            if (bgColor_ != VisuColor.TRANSPARENT)
            {
                // One solid fill on the back wall plus both the left wall and the floor when the
                // area has depth.
                drawarea_.rect(x_ + (double) xDepth_, y_, x_ + width_, y_ + height_ - (double) yDepth_, bgColor_,
                        bgColor_, 0, 15, 1, 5);
                if (xDepth_ != 0 || yDepth_ != 0)
                {
                    drawarea_.surface(x_, y_ + height_, x_, y_ + yDepth_, xDepth_, yDepth_, VisuColor.TRANSPARENT,
                            bgColor_);
                    drawarea_.surface(x_, y_ + height_, x_ + width_ - xDepth_, y_ + height_, xDepth_, yDepth_,
                            VisuColor.TRANSPARENT, bgColor_);
                }
            }
        }
    }

    private double[] computeTicksStyle3Pix(AxisElement axis)
    {
        // Returns strip boundaries along the axis in ascending order, ending at the axis length,
        // or null when the axis has no ticks.
        if (axis instanceof LabelAxisElement)
        {
            final LabelAxisElement labelAxis = (LabelAxisElement) axis;
            final double save = labelAxis.getTickOffset();
            // For the duration of one getTickCoors call, the label axis gets a tick offset of 0.5;
            // the caller's offset is restored right after.
            labelAxis.setTickOffset(0.50000000000000000D);
            final double ticks[] = labelAxis.getTickCoors(false);
            labelAxis.setTickOffset(save);
            // A reversed, non-hierarchical label axis yields its ticks in descending order, so
            // they are stored back to front to ascend.
            final boolean invert = labelAxis.isReversed() && !labelAxis.isHierarchial();
            if (ticks != null && ticks.length != 0)
            {
                int size = ticks.length;
                //ticks doesn't include the end of the axis
                if (!labelAxis.isHierarchial() && ticks[ticks.length - 1] != labelAxis.getLength())
                {
                    size++;
                }
                //need to add the axis end tick
                double[] res = new double[size];
                for (int i = 0; i < ticks.length; i++)
                {
                    final int ii = invert ? ticks.length - 1 - i : i;
                    res[ii] = ticks[i];
                }
                if (size != ticks.length)
                {
                    // When reversed, the missing boundary is 0 and goes first. Example: ticks 300,
                    // 200, 100 on length 300 become 0, 100, 200, 300.
                    if (invert)
                    {
                        double[] newRes = new double[size];
                        System.arraycopy(res, 0, newRes, 1, ticks.length);
                        newRes[0] = 0.0D;
                        res = newRes;
                    }
                    else
                    {
                        res[size - 1] = labelAxis.getLength();
                    }
                }
                return res;
            }
        }
        else
        {
            final double ticks[] = axis.getTickCoors(false);
            if (ticks == null || ticks.length == 0)
            {
                return null;
            }
            // The axis length is appended unless the last tick already equals it. Example: ticks
            // 0, 100, 200 on length 300 give 0, 100, 200, 300.
            final int size = ticks[ticks.length - 1] == axis.getLength() ? ticks.length : ticks.length + 1;
            final double[] res = new double[size];
            for (int i = 0; i < ticks.length; i++)
            {
                res[i] = ticks[i];
            }
            res[size - 1] = axis.getLength();
            return res;
        }
        return null;
    }

    /** This function is used for 3 pixel style
     *  The method works in plot area coordinate system from (x_, y_) to (x_+width_, y_ + height_)
     */
    void paintBackStyle3Pix()
    {
        boolean drawAlt = true;
        // Strips here follow the y axis when isAltVertical_ is set and the x axis otherwise.
        final AxisElement axis = isAltVertical_ ? yAxis() : xAxis();
        double[] ticks = computeTicksStyle3Pix(axis);
        if (ticks == null || ticks.length == 0)
        {
            // Without boundaries, a single strip covers the whole height or width.
            ticks = swapXYFlag_ ^ isAltVertical_ ? new double[] { 0, height_ } : new double[] { 0, width_ };
        }

        double lastTick = ticks[0];

        if (swapXYFlag_ ^ isAltVertical_)
        {
            for (int i = 1; i < ticks.length; i++)
            {
                final double currentTick = ticks[i];
                // drawAlt flips before each strip, so strips alternate starting with
                // backGroundStyleC2_.
                drawAlt = !drawAlt;
                final VisuColor color = (drawAlt ? backGroundStyleC1_ : backGroundStyleC2_);
                double y1 = y_ + height_ - (double) yDepth_ - currentTick;
                double y2 = y_ + height_ - (double) yDepth_ - lastTick;
                drawarea_.rect(x_ + (double) xDepth_, y1, x_ + width_, y2, color, color, 0, 15, 1, 7);
                if (xDepth_ != 0 || yDepth_ != 0)
                {
                    drawarea_.surface(x_, y_ + height_ - lastTick, x_, y_ + height_ - currentTick, xDepth_, yDepth_,
                            color, color);
                }
                lastTick = currentTick;
            }
            // The side surface not covered by the strips is filled with backGroundStyleC1_.
            if (xDepth_ != 0 || yDepth_ != 0)
            {
                drawarea_.surface(x_, y_ + height_, x_ + width_ - xDepth_, y_ + height_, xDepth_, yDepth_,
                        backGroundStyleC1_, backGroundStyleC1_);
            }
        }
        else
        {
            for (int i = 1; i < ticks.length; i++)
            {
                final double currentTick = ticks[i];
                drawAlt = !drawAlt;
                final VisuColor color = (drawAlt ? backGroundStyleC1_ : backGroundStyleC2_);
                drawarea_.rect(x_ + (double) xDepth_ + lastTick, y_, x_ + (double) xDepth_ + currentTick, y_ + height_
                        - (double) yDepth_, color, color, 0, 15, 1, 13);
                if (xDepth_ != 0 || yDepth_ != 0)
                {
                    drawarea_.surface(x_ + lastTick, y_ + height_, x_ + currentTick, y_ + height_, xDepth_, yDepth_,
                            color, color);
                }
                lastTick = currentTick;
            }
            if (xDepth_ != 0 || yDepth_ != 0)
            {
                drawarea_.surface(x_, y_ + height_, x_, y_ + yDepth_, xDepth_, yDepth_, backGroundStyleC1_,
                        backGroundStyleC1_);
            }
        }
    }

    void paintGrid()
    {
        // Dashing wraps the horizontal colour in a VisuColorEx only when it is set and not
        // transparent.
        final VisuColor hgColor = bDashLines_ && hGridColor_ != null && !hGridColor_.isTransparent() ? new VisuColorEx(
                (VisuRGBA) hGridColor_.getColorContent(), 10, 0D) : hGridColor_;
        // A null minor horizontal colour falls back to the undashed hGridColor_.
        final VisuColor hgColor2 = hGridColor2_ == null ? hGridColor_ : hGridColor2_;

        // A null vertical colour inherits the undashed horizontal colour; a set one is dashed
        // under the same rule as the horizontal colour.
        final VisuColor vgColor = vGridColor_ == null ? hGridColor_ : bDashLines_ && !vGridColor_.isTransparent() ? new VisuColorEx(
                (VisuRGBA) vGridColor_.getColorContent(), 10, 0D) : vGridColor_;
        final VisuColor vgColor2 = vGridColor2_ == null ? vgColor : vGridColor2_;

        final int hgWidth = hGridWidth_;
        // The width value -1 inherits: minor horizontal from major horizontal, vertical from major
        // horizontal, minor vertical from the resolved vertical width.
        final int hgWidth2 = hGridWidth2_ == -1 ? hGridWidth_ : hGridWidth2_;
        final int vgWidth = vGridWidth_ == -1 ? hGridWidth_ : vGridWidth_;
        final int vgWidth2 = vGridWidth2_ == -1 ? vgWidth : vGridWidth2_;

        // Value-axis lines are horizontal unless the axes are swapped. With swapGridLRFlag_, the
        // secondary y axis supplies the ticks first and the primary y axis is the fallback.
        if (swapGridLRFlag_)
        {
            paintGrid(!swapXYFlag_, yAxis2(), yAxis(), hgColor, hgColor2, hgWidth, hgWidth2);
        }
        else
        {
            paintGrid(!swapXYFlag_, yAxis(), yAxis2(), hgColor, hgColor2, hgWidth, hgWidth2);
        }
        paintGrid(swapXYFlag_, xAxis(), null, vgColor, vgColor2, vgWidth, vgWidth2);
        // The border colour is edgeColor_ when set; otherwise black, or transparent when
        // fourQMode_ is non-zero.
        final VisuColor eColor = edgeColor_ == null ? fourQMode_ != 0 ? VisuColor.TRANSPARENT : VisuColor.BLACK
                : edgeColor_;
        // The border frames the back wall, extended by one pixel right and down so it meets the
        // grid lines' far ends.
        drawarea_.rect(x_ + (double) xDepth_, y_ + height_ - (double) yDepth_, (x_ + width_) + 1D, y_ + 1D, eColor,
                VisuColor.TRANSPARENT, 0, 15, 1, 5);

        if (xDepth_ != 0 || yDepth_ != 0)
        {
            drawarea_.surface(x_, y_ + height_, x_, y_ + yDepth_, xDepth_, yDepth_, eColor, VisuColor.TRANSPARENT);
            drawarea_.surface(x_, y_ + height_, x_ + width_ - (double) yDepth_ + 1D, y_ + height_ + 1D,
                    xDepth_, yDepth_, eColor, VisuColor.TRANSPARENT);
        }
    }

    /**
     * This method works in plot area coordinates system, from (x_, y_) to (x_ + width_, y_ + height_)
     * It generates the 3 pixel style grid.
     */
    void paintGridStyle3Pix()
    {
        // Uses the same axis precedence as paintGrid, but draws strip-coloured lines with white
        // companions.
        if (swapGridLRFlag_)
        {
            paintGridStyle3Pix(!swapXYFlag_, yAxis2(), yAxis(), xAxis());
        }
        else
        {
            paintGridStyle3Pix(!swapXYFlag_, yAxis(), yAxis2(), xAxis());
        }

        final VisuColor eColor = edgeColor_ == null ? fourQMode_ != 0 ? VisuColor.TRANSPARENT : VisuColor.BLACK
                : edgeColor_;
        drawarea_.rect(x_ + (double) xDepth_, y_, (x_ + width_) + 1D, y_ + height_ - (double) yDepth_ + 1D, eColor,
                VisuColor.TRANSPARENT, 0, 15, 1, 5);
        if (xDepth_ != 0 || yDepth_ != 0)
        {
            drawarea_.surface(x_, y_ + height_, x_, y_ + yDepth_, xDepth_, yDepth_, eColor, VisuColor.TRANSPARENT);
            drawarea_.surface(x_, y_ + height_, x_ + width_ - (double) yDepth_, y_ + height_, xDepth_, yDepth_, eColor,
                    VisuColor.TRANSPARENT);
        }
    }

    /**
     * This method initialize the lines for representing grid lines in 3D.
     */
    private void initLine3D(GridOrientation go, AxisElement a1, VisuColor color1, int width1)
    {
        // Transparent colours and non-positive widths add no lines.
        if (color1.isTransparent() || width1 <= 0)
        {
            //no grid lines to draw
            return;
        }

        // Every tick of the axis adds the lines of one rectangle to line3D_, oriented by go.
        double[] ticks = a1.getTickCoors(true);
        if (null == ticks || ticks.length == 0)
        {
            return;
        }

        for (int i = 0; i < ticks.length; i++)
        {
            final double tickCoor = ticks[i];

            switch (go)
            {
                case HORIZONTAL:
                    //Horizontal grid
                    generateHLine(tickCoor, width1, color1);
                    break;
                case VERTICAL:
                    //Vertical grid
                    generateVLine(tickCoor, width1, color1);
                    break;
                case DEPTH:
                    //Depth grid
                    generateZLine(tickCoor, width1, color1);
                    break;
                default:
                    throw new VisualizationInternalException("Unknown grid horientation: " + go);
            }
        }
    }

    /**
     *Be careful that the parameter are the coors before scaling
     */
    private void generateVEdges(int gWidth, VisuColor gColor)
    {
        final Matrix4D m = params_.getTransformMatrix();
        final Point3D origin = new Point3D();
        origin.transform(m);

        final Point3D[] point2 = new Point3D[4];
        // Corners of the box's base in x and z, going around: (x_,0), (x_+width_,0),
        // (x_+width_,yDepth_), (x_,yDepth_). (j%3+1)/2 gives 0,1,1,0 and j/2 gives 0,0,1,1.
        for (int j = 0; j < 4; j++)
        {
            int divide = (j % 3 + 1) / 2;
            double coorX = x_ + (double) divide * width_;
            divide = j / 2;
            final double coorZ = (double) divide * (double) yDepth_;
            point2[j] = new Point3D(coorX, 0D, coorZ);
        }

        int yAxisIdx = 0;
        for (int j = 0; j < 4; j++)
        {
            final double coorX = j > 0 ? j - 2 : 0D;
            final double coorZ = j < 3 ? 1 - j : 0D;
            final Point3D edgePt1 = new Point3D(point2[j].getX(), y_ + height_, point2[j].getZ());
            edgePt1.transform(m);
            // The corner whose projected bottom point equals the y axis position becomes yAxisIdx
            // (last match wins, 0 if none). The exact comparison works because layoutAxis stores
            // axis positions rounded with Math.round.
            if (yAxis().getX() == Math.round(edgePt1.getX()) && yAxis().getY() == Math.round(edgePt1.getY()))
            {
                yAxisIdx = j;
            }
        }
        generateVEdges(point2, yAxisIdx, gWidth, gColor);
    }

    /**
     *Be careful that tickCoor is the coors before scaling
     */
    private void generateHLine(double tickCoor, int gWidth, VisuColor gColor)
    {
        final Matrix4D m = params_.getTransformMatrix();
        final Point3D origin = new Point3D();
        origin.transform(m);

        final Point3D[] point = new Point3D[4];
        // Builds the four corners of the horizontal rectangle at the tick's height across width
        // and depth, in the same corner order as generateVEdges, then projects them.
        final double coorY = y_ + height_ - tickCoor;
        for (int j = 0; j < 4; j++)
        {
            int divide = (j % 3 + 1) / 2;
            double coorX = x_ + (double) divide * width_;
            divide = j / 2;
            final double coorZ = (double) divide * (double) yDepth_;
            point[j] = new Point3D(coorX, coorY, coorZ);
            point[j].transform(m);
        }

        for (int j = 0; j < 4; j++)
        {
            // The unit directions per edge are (0,0,1), (-1,0,0), (0,0,-1), (1,0,0) for edges
            // front, right, back, left. Each normal, taken from the projected origin to the
            // projected direction, points from its edge into the box.
            final double coorX = j > 0 ? j - 2 : 0D;
            final double coorZ = j < 3 ? 1 - j : 0D;
            final Point3D point1 = new Point3D(coorX, 0D, coorZ);
            point1.transform(m);
            final Vector3D normal = new Vector3D(origin, point1);
            final Line3D line = new Line3D(point[j], point[(j + 1) % 4], normal, gColor, gWidth);
            line3D_.add(line);
        }
    }

    /**
     * Adds the visible vertical edges of the 3D plot box, relative to the y axis position
     */
    private void generateVEdges(Point3D[] point, int yAxisIdx, int gWidth, VisuColor gColor)
    {
        final Matrix4D m = params_.getTransformMatrix();
        for (int j = 0; j < 4; j++)
        {
            final Point3D edgePt1 = new Point3D(point[j].getX(), y_, point[j].getZ());
            edgePt1.transform(m);
            final Point3D edgePt2 = new Point3D(point[j].getX(), y_ + height_, point[j].getZ());
            edgePt2.transform(m);
            // Draws the vertical edge at corner (yAxisIdx+3)%4 when the first-edge flag is set and
            // at (yAxisIdx+2)%4 when the second is. Example: yAxisIdx 0 gives corners 3 and 2, the
            // two back corners.
            if (j == (yAxisIdx + 3) % 4 && generateEdge1_ || j == (yAxisIdx + 2) % 4 && generateEdge2_)
            {
                final Line3D line = new Line3D(edgePt1, edgePt2, VISIBLE, gColor, gWidth);
                line3D_.add(line);
            }
        }
    }

    /**
     *Be careful that tickCoor is the coors before scaling
     */
    private void generateVLine(double tickCoor, int gWidth, VisuColor gColor)
    {
        final Matrix4D m = params_.getTransformMatrix();
        final Point3D origin = new Point3D();
        origin.transform(m);

        final Point3D[] point = new Point3D[4];
        // Same scheme as generateHLine in the y-z plane: the rectangle stands at the tick's x and
        // spans height and depth, with normals along y and z.
        final double coorX = x_ + tickCoor;
        for (int j = 0; j < 4; j++)
        {
            int divide = (j % 3 + 1) / 2;
            final double coorY = y_ + (double) divide * height_;
            divide = j / 2;
            final double coorZ = (double) divide * (double) yDepth_;
            point[j] = new Point3D(coorX, coorY, coorZ);
            point[j].transform(m);
        }

        for (int j = 0; j < 4; j++)
        {
            final double coorY = j > 0 ? j - 2 : 0D;
            final double coorZ = j < 3 ? 1 - j : 0D;
            final Point3D point1 = new Point3D(0D, coorY, coorZ);
            point1.transform(m);
            final Vector3D normal = new Vector3D(origin, point1);
            final Line3D line = new Line3D(point[j], point[(j + 1) % 4], normal, gColor, gWidth);
            line3D_.add(line);
        }
    }

    /**
     *Be careful that the parameter are the coors before scaling
     */
    private void generateHEdges(int gWidth, VisuColor gColor)
    {
        final Matrix4D m = params_.getTransformMatrix();
        final Point3D origin = new Point3D();
        origin.transform(m);

        final Point3D[] points = new Point3D[4];
        for (int j = 0; j < 4; j++)
        {
            int divide = (j % 3 + 1) / 2;
            final double coorY = y_ + (double) divide * height_;
            divide = j / 2;
            final double coorZ = (double) divide * (double) yDepth_;
            points[j] = new Point3D(0D, coorY, coorZ);
        }

        // Corners here vary in y and z. The default is 1; a match on corner 1 chooses edges 3 with
        // 0 or 2, any other match or corner chooses 0 with 1 or 3.
        int yAxisIdx = 1;
        for (int j = 0; j < 4; j++)
        {
            final double coorY = j > 0 ? j - 2 : 0D;
            final double coorZ = j < 3 ? 1 - j : 0D;
            final Point3D edgePt1 = new Point3D(x_, points[j].getY(), points[j].getZ());
            edgePt1.transform(m);
            if (yAxis().getX() == Math.round(edgePt1.getX()) && yAxis().getY() == Math.round(edgePt1.getY()))
            {
                yAxisIdx = j;
            }
        }
        if (yAxisIdx == 1)
        {
            generateHEdges(points, 3, 0, 2, gWidth, gColor);
        }
        else
        {
            generateHEdges(points, 0, 1, 3, gWidth, gColor);
        }
    }

    /**
     *Be careful that the parameter are the coors before scaling
     */
    private void generateHEdges(Point3D[] point, int visibleEdgeIdx0, int visibleEdgeIdx1, int visibleEdgeIdx2,
            int gWidth, VisuColor gColor)
    {
        final Matrix4D m = params_.getTransformMatrix();
        // The second drawn edge depends on whether the angle in the y axis's backup entry exceeds
        // 180 degrees.
        final int idx = axisBackup_.get(YAXIS_INDEX).angle_ > 180D ? visibleEdgeIdx1 : visibleEdgeIdx2;
        for (int j = 0; j < 4; j++)
        {
            final Point3D edgePt1 = new Point3D(x_, point[j].getY(), point[j].getZ());
            edgePt1.transform(m);
            final Point3D edgePt2 = new Point3D(x_ + width_, point[j].getY(), point[j].getZ());
            edgePt2.transform(m);
            // Each candidate edge runs across the full width at its corner's height and depth.
            if ((j == visibleEdgeIdx0 && generateEdge2_) || j == idx && generateEdge1_)
            {
                final Line3D line = new Line3D(edgePt1, edgePt2, VISIBLE, gColor, gWidth);
                line3D_.add(line);
            }
        }
    }

    private void generateZLine(double tickCoor, int gWidth, VisuColor gColor)
    {
        final Matrix4D m = params_.getTransformMatrix();
        final Point3D origin = new Point3D();
        origin.transform(m);

        final Point3D[] point = new Point3D[4];
        // The rectangle lies in the x-y plane at depth tick; corners go x_,y_ → x_+width_,y_ →
        // x_+width_,y_+height_ → x_,y_+height_.
        final double coorZ = 0.0D + tickCoor;
        for (int j = 0; j < 4; j++)
        {
            int divide = (j % 3 + 1) / 2;
            final double coorX = x_ + (double) divide * width_;
            divide = j / 2;
            final double coorY = y_ + (double) divide * height_;
            point[j] = new Point3D(coorX, coorY, coorZ);
            point[j].transform(m);
        }

        // Starting at j=1 leaves out the edge along y_, so only the right, bottom and left edges
        // are added, with normals (-1,0,0), (0,-1,0) and (1,0,0).
        for (int j = 1; j < 4; j++)
        {
            final double coorX = j - 2;
            final double coorY = j == 2 ? -1D : 0D;
            final Point3D point1 = new Point3D(coorX, coorY, 0.0D);
            point1.transform(m);
            final Vector3D normal = new Vector3D(origin, point1);
            final Line3D line = new Line3D(point[j], point[(j + 1) % 4], normal, gColor, gWidth);
            line3D_.add(line);
        }
    }

    /**
     * This method works in plot area coordinate system
     */
    void initLine3DStyle3Pix(boolean hGrid, AxisElement a1, AxisElement a2, VisuColor color)
    {
        // Axis fallback as in paintGrid: a2 is tried only when a1 has no ticks.
        double[] ticks = a1.getTickCoors(true);
        if (null == ticks || ticks.length == 0)
        {
            if (a2 != null)
            {
                ticks = a2.getTickCoors(true);
            }
            if (null == ticks || ticks.length == 0)
            {
                return;
            }
        }
        for (int i = 0; i < ticks.length; i++)
        {
            final double tickCoor = ticks[i];
            // Each tick gives a line at the tick and a WHITE line one unit further. Vertical lines
            // use a fixed grey, not the color argument.
            if (hGrid)
            {
                //Horizontal grid
                generateHLine(tickCoor, 1, color);
                generateHLine(tickCoor + 1.0D, 1, VisuColor.WHITE);
            }
            else
            {
                //Vertical grid
                generateVLine(tickCoor, 1, new VisuColor(0xbdbdbd));
                generateVLine(tickCoor + 1.0D, 1, VisuColor.WHITE);
            }
        }
    }

    /**
     * Paints the generated 3D grid lines
     */
    private void paintLine3D(Matrix4D m)
    {
        for (int i = 0; i < line3D_.size(); i++)
        {
            final Line3D line = line3D_.get(i);

            line.paint(drawarea_, container_.getAdapter().getRenderingParameters());
        }
    }

    private Object3D initGrid3D(boolean style3Pix)
    {
        if (style3Pix)
        {
            // Lines and edges take the background colour through Layer.adjustLuminosity;
            // transparent results add no edges.
            VisuColor color = Layer.adjustLuminosity(bgColor_, 0.89999997615814209D);
            initLine3DStyle3Pix(!swapXYFlag_, yAxis(), yAxis2(), color);

            if (!color.isTransparent())
            {

                if (swapXYFlag_)
                {
                    generateHEdges(1, color);
                }
                else
                {
                    generateVEdges(1, color);
                }
            }
        }
        else
        {
            final VisuColor hgColor = hGridColor_;
            final VisuColor vgColor = vGridColor_ == null ? hGridColor_ : vGridColor_;
            final VisuColor zgColor = dGridColor_;

            final int hgWidth = hGridWidth_;
            final int vgWidth = vGridWidth_ == -1 ? hGridWidth_ : vGridWidth_;
            final GridOrientation xOrientation = swapXYFlag_ ? GridOrientation.HORIZONTAL : GridOrientation.VERTICAL;
            final GridOrientation yOrientation = swapXYFlag_ ? GridOrientation.VERTICAL : GridOrientation.HORIZONTAL;
            // Grid lines are built per axis: x ticks with the vertical settings, y ticks with the
            // horizontal ones, and z ticks with dGridColor_ at the vertical width. With swapped
            // axes the x and y orientations trade places.
            initLine3D(xOrientation, xAxis(), vgColor, vgWidth);
            initLine3D(yOrientation, yAxis(), hgColor, hgWidth);
            initLine3D(GridOrientation.DEPTH, getZAxis(), zgColor, vgWidth);

            // The box edges use the horizontal grid colour and width, and are only built when
            // those are visible.
            if (!hgColor.isTransparent() && hgWidth > 0)
            {
                if (swapXYFlag_)
                {
                    generateHEdges(hgWidth, hgColor);
                }
                else
                {
                    generateVEdges(hgWidth, hgColor);
                }
            }
        }

        // Returns the wall object; swapped axes use initWallH, otherwise initWallV.
        if (swapXYFlag_)
        {
            return initWallH();
        }
        return initWallV();

    }

    void setStyle3Pix(boolean style)
    {
        for (int i = 0; i < layers_.size(); i++)
        {
            layers_.get(i).setStyle3Pix(style);
        }
    }

    void initLayer3D()
    {
        // yDepth_ is rebuilt from zero as the sum of the layer slots, with a leading gap added
        // first and removed at the end.
        yDepth_ = 0;
        double firstGap = 0D;
        if (layers_.size() > 0)
        {
            final Layer layer = layers_.get(0);
            final double barGap = layer.getLayerGap();
            if (layer.getDataSets().size() > 0)
            {

                // The leading gap is the first layer's depth times its gap ratio; a layer without
                // data sets takes the gap from the x-axis coordinate of -(0.5 - gap/2).
                firstGap = layer.computeDepth() * barGap;
            }
            else
            {
                if (xAxis().isReversed())
                {
                    // Reversal is switched off for the measurement and on again afterwards, so the
                    // gap is measured from the unreversed axis start.
                    xAxis().setReverse(false);
                    firstGap = Math.round(xAxis().getExactCoor(-(0.5D - barGap / 2D)));
                    xAxis().setReverse(true);
                }
                else
                {
                    firstGap = Math.round(xAxis().getExactCoor(-(0.5D - barGap / 2D)));
                }
            }
            this.yDepth_ = (int) firstGap;
        }
        for (int i = 0; i < layers_.size(); i++)
        {
            final Layer layer = layers_.get(i);
            if (0.0D == layer.getZDepth())
            {
                final double layerGap = layer.getDepthY();
                final double layerDepth = layer.computeDepth();
                // A layer with no preset z depth gets a slot of depth / (1 - gap), placed at the
                // running yDepth_, which then advances by the slot plus getDepthY. Example: depth
                // 20, gap 0.2 gives a slot of 25. The compound += truncates to int.
                final double z = layerDepth / (1D - layer.getLayerGap());
                layer.setZ(yDepth_);
                yDepth_ += z + layerGap;
                layer.setZDepth(layerDepth, z - layerDepth + layerGap);
            }
            else
            {
                // A layer with a preset z depth uses getYDepth as its depth and advances by
                // getDepthY.
                layer.setZDepth(layer.getYDepth());
                layer.setZ(yDepth_);
                yDepth_ += layer.getDepthY();
            }
        }
        // Example: leading gap 4 and two slots of 25 with getDepthY 0 give layers at z 4 and 29,
        // and a final yDepth_ of 54 - 4 = 50.
        yDepth_ -= (int) firstGap;
    }

    private Object3D initBoundinBoxGrid3D()
    {
        // Eight corners: 0-3 on the bottom plane y_ + height_ (front-left, front-right,
        // back-right, back-left) and 4-7 on the top plane y_. The five quads cover bottom, left,
        // back, right and front; the top face is left out.
        final double[] vertices = { x_, y_ + height_, 0.0D, x_ + width_, y_ + height_, 0.0D, x_ + width_,
                y_ + height_, yDepth_, x_, y_ + height_, yDepth_, x_, y_, 0.0D, x_, y_, yDepth_, x_ + width_, y_,
                yDepth_, x_ + width_, y_, 0.0D };
        final int[] indices = { 0, 1, 2, 3, 0, 3, 5, 4, 3, 2, 6, 5, 1, 7, 6, 2, 1, 0, 4, 7 };
        return new Object3D(vertices.length / 3, vertices, indices.length / 4, indices, 4);
    }

    private Object3D initFloorV()
    {
        // A single quad: the bottom face at y_ + height_.
        final double[] vertices = { x_, y_ + height_, 0.0D, x_ + width_, y_ + height_, 0.0D, x_ + width_,
                y_ + height_, yDepth_, x_, y_ + height_, yDepth_ };
        final int[] indices = { 0, 1, 2, 3 };
        return new Object3D(vertices.length / 3, vertices, indices.length / 4, indices, 4);
    }

    private Object3D initWallV()
    {
        final double[] vertices = { x_, y_ + height_, 0.0D, x_ + width_, y_ + height_, 0.0D, x_ + width_,
                y_ + height_, yDepth_, x_, y_ + height_, yDepth_, x_, y_, 0.0D, x_, y_, yDepth_, x_ + width_, y_,
                yDepth_, x_ + width_, y_, 0.0D };
        // The same corners as the bounding box, but only the left, back, right and front quads.
        final int[] indices = { 0, 3, 5, 4, 3, 2, 6, 5, 1, 7, 6, 2, 1, 0, 4, 7 };
        return new Object3D(vertices.length / 3, vertices, indices.length / 4, indices, 4);
    }

    private Object3D initFloorH()
    {
        // A single quad: the left face at x_, used as the floor when axes are swapped.
        final double[] vertices = { x_, y_ + height_, 0.0D, x_, y_ + height_, yDepth_, x_, y_, yDepth_, x_, y_,
                0.0D };
        final int[] indices = { 0, 1, 2, 3 };
        return new Object3D(vertices.length / 3, vertices, indices.length / 4, indices, 4);
    }

    private Object3D initWallH()
    {
        final double[] vertices = { x_, y_ + height_, 0.0D, x_ + width_, y_ + height_, 0.0D, x_ + width_,
                y_ + height_, yDepth_, x_, y_ + height_, yDepth_, x_, y_, 0.0D, x_, y_, yDepth_, x_ + width_, y_,
                yDepth_, x_ + width_, y_, 0.0D };
        // Walls for swapped axes: bottom, back, top and front quads, without the left and right
        // faces.
        final int[] indices = { 0, 1, 2, 3, 3, 2, 6, 5, 5, 6, 7, 4, 1, 0, 4, 7 };
        return new Object3D(vertices.length / 3, vertices, indices.length / 4, indices, 4);
    }

    private Vector4D computeTransformBB(Object3D bb, Matrix4D matrix)
    {
        // Transforms the object in place. The result packs the projected extent as (minX, minY,
        // maxX, maxY), read back through getX, getY, getZ and getW; vertex 0 must exist.
        bb.transform(matrix);
        Point3D vertex = bb.getVertice(0);
        double minX = vertex.getX();
        double maxX = vertex.getX();
        double minY = vertex.getY();
        double maxY = vertex.getY();
        for (int i = 1; i < bb.getVertNum(); i++)
        {
            vertex = bb.getVertice(i);
            maxX = Math.max(maxX, vertex.getX());
            maxY = Math.max(maxY, vertex.getY());
            minX = Math.min(minX, vertex.getX());
            minY = Math.min(minY, vertex.getY());
        }
        final Vector4D result = new Vector4D(minX, minY, maxX, maxY);
        return result;
    }

    private double[] computeBBGap(Vector4D bb)
    {
        // The gaps are how far the axis labels reach past the projected box on each side, clamped
        // at 0. Example: box left at 120 and labels reaching to 80 give a left gap of 40.
        final int[] margin = computeMargin();
        final double gapLeft = Math.max(0D, bb.getX() - (double) margin[XAXIS_INDEX]);
        final double gapRight = Math.max(0D, (double) margin[NO_AXIS] - bb.getZ());
        final double gapTop = Math.max(0D, bb.getY() - (double) margin[YAXIS_INDEX]);
        final double gapBottom = Math.max(0D, (double) margin[3] - bb.getW());
        final double result[] = { gapLeft, gapRight, gapTop, gapBottom };
        return result;
    }

    private int[] computeMargin()
    {
        // The sentinels are Integer.MAX_VALUE and Integer.MIN_VALUE + 1. When no visible
        // non-overview axis exists they survive, and computeBBGap then clamps every gap to 0.
        int minXLabel = 0x7fffffff;
        int minYLabel = 0x7fffffff;
        int maxXLabel = 0x80000001;
        int maxYLabel = 0x80000001;
        // The axes are moved to their 3D layout for measuring and restored afterwards by
        // reInitAxis3D, so the method leaves them as it found them.
        layoutAxis3D();
        for (int i = axes_.size() - 1; i >= 0; i--)
        {
            final AxisElement axis = getAxis(i);
            if (axis.isVisible() && !axis.isOverview())
            {
                final int[] axisMargin = axis.computeMargin3D(params_);
                minXLabel = Math.min(minXLabel, axisMargin[XAXIS_INDEX]);
                minYLabel = Math.min(minYLabel, axisMargin[YAXIS_INDEX]);
                maxXLabel = Math.max(maxXLabel, axisMargin[NO_AXIS]);
                maxYLabel = Math.max(maxYLabel, axisMargin[3]);
            }
        }

        reInitAxis3D();
        final int margins[] = { minXLabel, minYLabel, maxXLabel, maxYLabel };
        return margins;
    }

    private void computeAxisGap(Vector4D bb)
    {
        bbSizeX_ = bb.getZ() - bb.getX();
        bbSizeY_ = bb.getW() - bb.getY();

        // A rectangle narrower than 50 or lower than 80 drops labels (mode 2) and uses its full
        // size.
        if (width_ < 50D || height_ < 80D)
        {
            noText_ = 2;
            sizeH_ = width_;
            sizeV_ = height_;
            margin_[XAXIS_INDEX] = 0.0D;
            margin_[NO_AXIS] = 0.0D;
        }
        else
        {
            sizeH_ = width_ - margin_[XAXIS_INDEX] - margin_[YAXIS_INDEX];
            sizeV_ = height_ - margin_[NO_AXIS] - margin_[3];

            // Labels fit while the horizontal margins total at most twice the remaining width and
            // the vertical ones at most twice the remaining height. Otherwise the margins are
            // recomputed from the box gap; if they still do not fit, mode 2 applies.
            noText_ = margin_[XAXIS_INDEX] + margin_[YAXIS_INDEX] <= sizeH_ * 2D
                    && margin_[NO_AXIS] + margin_[3] <= sizeV_ * 2D ? 0 : 1;
            if (noText_ == 1)
            {
                margin_ = computeBBGap(bb);
                sizeH_ = width_ - margin_[XAXIS_INDEX] - margin_[YAXIS_INDEX];
                sizeV_ = height_ - margin_[NO_AXIS] - margin_[3];
                if (margin_[XAXIS_INDEX] + margin_[YAXIS_INDEX] > sizeH_ * 2D
                        || margin_[NO_AXIS] + margin_[3] > sizeV_ * 2D)
                {
                    noText_ = 2;
                    sizeH_ = width_;
                    sizeV_ = height_;
                    // Only the left and top entries are zeroed, the two that computeScale's
                    // centring offset reads.
                    margin_[XAXIS_INDEX] = 0.0D;
                    margin_[NO_AXIS] = 0.0D;
                }
            }
        }
        // Example: free area 400x300 and a projected box of 200x200 give ratios 2 and 1.5; x and z
        // scale by 1.5 and y by 1.5.
        ratioX_ = sizeH_ / bbSizeX_;
        ratioY_ = sizeV_ / bbSizeY_;

        minRatio_ = Math.min(ratioX_, ratioY_);
        scaleVector_ = new Vector3D(minRatio_, ratioY_, minRatio_);
    }

    void computeScale()
    {

        // Measures the box under the current matrix, then rebuilds the matrix as scale, then y
        // rotation, then x rotation. scaleMatrix keeps the scale-only part so later passes can
        // compound onto it.
        Object3D boundingBox = initBoundinBoxGrid3D();
        Vector4D bb = computeTransformBB(boundingBox, params_.getTransformMatrix());
        Vector4D savedBB = new Vector4D(bb.getX(), bb.getY(), bb.getZ(), bb.getW());
        margin_ = computeBBGap(bb);
        computeAxisGap(bb);
        params_.getTransformMatrix().unit();
        params_.getTransformMatrix().pre_scale3D(scaleVector_);
        final Matrix4D scaleMatrix = new Matrix4D(params_.getTransformMatrix());
        params_.getTransformMatrix().pre_yrot(params_.getAngleY());
        params_.getTransformMatrix().pre_xrot(params_.getAngleX());

        final double[] margin2 = new double[margin_.length];
        final int MAX_TOTAL = 10;
        // Refines the fit up to 10 times and stops once all four gaps change by less than 1 unit.
        // The loop also ends as soon as mode 2 is reached.
        for (int exit = 0; noText_ != 2 && exit < MAX_TOTAL; exit++)
        {
            boundingBox = initBoundinBoxGrid3D();
            bb = computeTransformBB(boundingBox, params_.getTransformMatrix());
            for (int i = 0; i < margin2.length; i++)
            {
                margin2[i] = margin_[i];
            }
            margin_ = computeBBGap(bb);
            if (Math.abs(margin_[XAXIS_INDEX] - margin2[XAXIS_INDEX]) < 1.0D
                    && Math.abs(margin_[YAXIS_INDEX] - margin2[YAXIS_INDEX]) < 1.0D
                    && Math.abs(margin_[NO_AXIS] - margin2[NO_AXIS]) < 1.0D
                    && Math.abs(margin_[3] - margin2[3]) < 1.0D)
            {
                break;
            }

            computeAxisGap(bb);
            // In mode 2 the scale is rebuilt from the first, unrefined box measurement; otherwise
            // the new scale is compounded onto the saved scale matrix.
            if (noText_ == 2)
            {
                bbSizeX_ = savedBB.getZ() - savedBB.getX();
                bbSizeY_ = savedBB.getW() - savedBB.getY();
                ratioX_ = sizeH_ / bbSizeX_;
                ratioY_ = sizeV_ / bbSizeY_;
                minRatio_ = Math.min(ratioX_, ratioY_);
                scaleVector_ = new Vector3D(minRatio_, ratioY_, minRatio_);
                params_.getTransformMatrix().unit();
                params_.getTransformMatrix().pre_scale3D(scaleVector_);
            }
            else
            {
                params_.getTransformMatrix().set(scaleMatrix);
                params_.getTransformMatrix().pre_scale3D(scaleVector_);
                scaleMatrix.set(params_.getTransformMatrix());
            }
            params_.getTransformMatrix().pre_yrot(params_.getAngleY());
            params_.getTransformMatrix().pre_xrot(params_.getAngleX());
        }

        boundingBox = initBoundinBoxGrid3D();
        bb = computeTransformBB(boundingBox, params_.getTransformMatrix());

        // Centres the box in the free area after the left and top margins. Example: x_=10, box x
        // -50..250, left margin 20, free width 400 give 60 + 20 + 50 = 130, moving the box to
        // 80..380.
        final double offSetX = (x_ - bb.getX()) + margin_[XAXIS_INDEX]
                + (sizeH_ - bb.getZ() + bb.getX()) / 2D;

        final double offSetY = (y_ - bb.getY()) + margin_[2]
                + (sizeV_ - bb.getW() + bb.getY()) / 2D;
        params_.getTransformMatrix().pre_translate(new Vector3D(offSetX, offSetY, 0.0D));
        // Finishes by storing the outline of the visible box faces as the plot-area region.
        computePlotAreaBB();
    }

    private int removeIndice(ArrayList<int[]> list)
    {
        // Returns the first vertex index found in three faces. For the three visible faces of a
        // box, that is the corner shared by all of them, which lies inside their joint outline.
        // Returns -1 when no vertex reaches three.
        HashMap<Integer, Integer> indicesMap = new HashMap<Integer, Integer>();
        for (int i = 0; i < list.size(); i++)
        {
            final int[] indices = list.get(i);
            for (int j = 0; j < indices.length; j++)
            {
                final Integer key = Integer.valueOf(indices[j]);
                if (!indicesMap.containsKey(key))
                {
                    indicesMap.put(key, Integer.valueOf(1));
                }
                else
                {
                    final int value = indicesMap.get(key).intValue() + 1;
                    indicesMap.put(key, Integer.valueOf(value));
                    if (value == 3)
                    {
                        return key.intValue();
                    }
                }
            }
        }
        return -1;
    }

    private void removeElementFromList(int indiceToBeRemoved, ArrayList<int[]> list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            final int[] indices = list.get(i);
            int j;
            // Finds the first position of the index in the face; the empty loop body only advances
            // j.
            for (j = 0; j < indices.length && indices[j] != indiceToBeRemoved; j++) ;
            if (j < indices.length)
            {
                // Copies the face without that one entry and replaces it in the list. Example:
                // 3,2,6,5 without 3 becomes 2,6,5.
                final int[] newIndices = new int[indices.length - 1];
                for (int k = 0; k < newIndices.length; k++)
                {
                    if (k < j)
                    {
                        newIndices[k] = indices[k];
                    }
                    else
                    {
                        newIndices[k] = indices[k + 1];
                    }
                }
                list.set(i, newIndices);
            }
        }
    }

    private ArrayList<Integer> modifyListOrder(ArrayList<int[]> list)
    {
        // Removes faces from the list it is given. It starts with the first face's vertices, then
        // repeatedly appends the face whose first index equals the previous face's last index,
        // skipping vertices already present.
        int[] indices = list.get(0);
        ArrayList<Integer> newList = new ArrayList<Integer>(6);
        for (int i = 0; i < indices.length; i++)
        {
            final Integer value = Integer.valueOf(indices[i]);
            if (!newList.contains(value))
            {
                newList.add(value);
            }
        }
        list.remove(0);
        int lastIndice = indices[indices.length - 1];
        for (int i = 0; i < list.size();)
        {
            final int ind = getNextPoly(lastIndice, list);
            if (ind != -1)
            {
                indices = list.get(ind);
                lastIndice = indices[indices.length - 1];
                for (int j = 0; j < indices.length; j++)
                {
                    final Integer value = Integer.valueOf(indices[j]);
                    if (!newList.contains(value))
                    {
                        newList.add(value);
                    }
                }

                list.remove(ind);
                // Resetting i keeps the loop running while faces remain. When no face links up,
                // every leftover vertex is appended unordered and the loop ends.
                i = 0;
            }
            else
            {
                for (int j = 0; j < list.size(); j++)
                {
                    indices = list.get(j);
                    for (int k = 0; k < indices.length; k++)
                    {
                        final Integer value = Integer.valueOf(indices[k]);
                        if (!newList.contains(value))
                        {
                            newList.add(value);
                        }
                    }

                }

                break;
            }
        }

        return newList;
    }

    private double[] computeBB(Object3D boundingBox, ArrayList<Integer> list)
    {
        // Flattens the chosen projected vertices into x0, y0, x1, y1, … as a polygon region
        // expects.
        double res[] = new double[list.size() * 2];
        for (int i = 0; i < list.size(); i++)
        {
            final Integer indice = list.get(i);
            final Point3D point = boundingBox.getVertice(indice.intValue());
            res[2 * i] = point.getX();
            res[2 * i + 1] = point.getY();
        }
        return res;
    }

    private void computePlotAreaBB()
    {
        Object3D boundingBox = initBoundinBoxGrid3D();
        boundingBox.transform(params_.getTransformMatrix());
        ArrayList<int[]> list = new ArrayList<int[]>();
        for (int i = 0; i < boundingBox.getPolyNum(); i++)
        {
            final Polygon3D p = boundingBox.getPolygon(i);
            // A face counts as visible when its normal's dot product with the camera vector is
            // negative.
            if (params_.getCamera().dotproduct(p.getNormal()) < 0.0D)
            {
                list.add(p.getIndices());
            }
        }

        if (list.size() <= 0)
        {
            return;
        }
        final int indiceToBeRemoved = removeIndice(list);

        // Without a shared corner the region is not updated.
        if (indiceToBeRemoved < 0)
        {
            return;
        }
        removeElementFromList(indiceToBeRemoved, list);

        final ArrayList<Integer> res = modifyListOrder(list);
        final IRegion rpa = container_.getAdapter().getRootSettings().getRegion("root/plotarea");
        rpa.setRegionCoordinates(new RegionCoordinates(RegionShape.POLYGON, computeBB(boundingBox, res)));

    }

    /**
     @return -1 if no suitable Polygon found in list
     */
    private int getNextPoly(int lastIndice, ArrayList<int[]> list)
    {
        // Matches only on a face's first index, so chaining depends on faces keeping their winding
        // after the shared corner is removed.
        for (int i = 0; i < list.size(); i++)
        {
            final int[] indices = list.get(i);
            if (indices[0] == lastIndice)
            {
                return i;
            }
        }
        return -1;
    }

    void layoutFinalAxis3D(VisuGraphicMap vgm)
    {
        // Unlike computeMargin, this leaves the axes in their projected 3D layout after computing
        // each visible, non-overview axis's 3D labels.
        layoutAxis3D();
        for (int i = axes_.size() - 1; i >= 0; i--)
        {
            final AxisElement axis = getAxis(i);
            if (axis.isVisible() && !axis.isOverview())
            {
                axis.layout3D(vgm, params_);
            }
        }
    }

    private void initAxes()
    {
        // Swaps constraint, angle and length between each visible axis and its backup entry,
        // leaving the axis position as it is. The saved position is replaced by the current one. A
        // second call swaps the values back.
        final AxisMetrics tempAxis = new AxisMetrics();
        for (int i = axes_.size() - 1; i >= 0; i--)
        {
            final AxisElement axis = getAxis(i);
            if (axis.isVisible())
            {
                tempAxis.align_ = axis.getConstraint();
                tempAxis.posX_ = axis.getX();
                tempAxis.posY_ = axis.getY();
                tempAxis.angle_ = axis.getAngle();
                tempAxis.length_ = axis.getLength();
                final AxisMetrics saveAxis = axisBackup_.get(i);
                axis.setConstraint(saveAxis.align_);
                axis.setPosition(axis.getX(), axis.getY());
                axis.setAngle(saveAxis.angle_);
                axis.setLength(saveAxis.length_);
                saveAxis.align_ = tempAxis.align_;
                saveAxis.posX_ = tempAxis.posX_;
                saveAxis.posY_ = tempAxis.posY_;
                saveAxis.angle_ = tempAxis.angle_;
                saveAxis.length_ = tempAxis.length_;
            }
        }
    }

    void paintGrid3D(boolean style3Pix)
    {
        // The swap at the start is paired with reInitAxis3D at the end, which copies the backup
        // values back onto the axes.
        initAxes();
        VisuColor colorLine = VisuColor.TRANSPARENT;
        VisuColor colorFill = bgColor_;
        if (style3Pix)
        {
            // In 3-pixel style a transparent background is replaced permanently by a fixed fill
            // colour, and lines use that fill through Layer.adjustLuminosity.
            if (bgColor_ == VisuColor.TRANSPARENT)
            {
                bgColor_ = new VisuColor(0xe5f0f7);
            }
            colorFill = bgColor_;
            colorLine = Layer.adjustLuminosity(colorFill, 0.89999997615814209D);
        }

        final IGraphic graphic = container_.getAdapter().getGraphic();
        generateEdge1_ = ((VisuBool) graphic.getPropertyValue("root/plotarea", "show-first-edge")).booleanValue();
        generateEdge2_ = ((VisuBool) graphic.getPropertyValue("root/plotarea", "show-second-edge")).booleanValue();
        grid3D_ = initGrid3D(style3Pix);
        grid3D_.init(0, container_.getAdapter().getRenderingParameters());
        grid3D_.transform(params_.getTransformMatrix());
        // The walls are first rendered as filled faces; the same object is rendered again at the
        // end with colorLine and no fill, so their outlines lie over the grid lines.
        grid3D_.render(drawarea_, VisuColor.MARKER, colorFill);

        if (drawarea_ instanceof IDraw3D)
        {
            // The reference point is the centre of the floor; yDepth_ / 2 is integer division, so
            // a depth of 25 gives 12.
            final Point3D ground = new Point3D(x_ + width_ / 2D, y_ + height_, yDepth_ / 2);
            ground.transform(params_.getTransformMatrix());
            ((IDraw3D) drawarea_).setBoundingBox(grid3D_, ground, width_, height_, yDepth_);
        }
        // The optional floor is drawn after the walls and before the grid lines.
        if (((VisuBool) graphic.getPropertyValue("root/plotarea", "showFloor")).booleanValue())
        {
            Object3D floor3D;
            if (swapXYFlag_)
            {
                floor3D = initFloorH();
            }
            else
            {
                floor3D = initFloorV();
            }
            floor3D.init(0, container_.getAdapter().getRenderingParameters());
            floor3D.transform(params_.getTransformMatrix());
            floor3D.render(drawarea_, VisuColor.MARKER, colorFill);
        }
        paintLine3D(params_.getTransformMatrix());
        grid3D_.render(drawarea_, colorLine, VisuColor.TRANSPARENT);
        reInitAxis3D();
    }

    void paintAxis3D(IDrawArea da)
    {
        for (int i = axes_.size() - 1; i >= 0; i--)
        {
            final AxisElement axis = getAxis(i);
            if (axis.isVisible())
            {
                final String axisRegionId = axis.getAxisRegion().getId();
                // The group name is the part of the axis region id after its last '/' (character
                // code 47), upper-cased with Locale.ENGLISH so the result does not depend on the
                // default locale.
                final String axisGroupName = axisRegionId.substring(axisRegionId.lastIndexOf(47) + 1).toUpperCase(
                        Locale.ENGLISH);
                da.startGroup(axisGroupName, 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
                axis.render(da);
                da.endGroup();
            }
        }
    }

    void paintAxis(IDrawArea da)
    {
        for (int i = axes_.size() - 1; i >= 0; i--)
        {
            final AxisElement axis = getAxis(i);
            // Every axis, visible or not, adds its meta information and is rendered here, from the
            // highest index down.
            axis.addMetaInformations(da);
            final String axisRegionId = axis.getAxisRegion().getId();
            final String axisGroupName = axisRegionId.substring(axisRegionId.lastIndexOf(47) + 1).toUpperCase(
                    Locale.ENGLISH);
            da.startGroup(axisGroupName, 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
            axis.render(da);
            da.endGroup();

        }
    }

    public void layoutAxis3D()
    {
        double y0 = y_ + height_;
        double x0, z0;
        // Picks the box corner columns for the axes. x0 is x_ or x_ + width_ by isRenderFT, and z0
        // is 0 or yDepth_ by the combination of isRenderFT and isRenderTP. x1 and z1 follow
        // isRenderRT and isRenderTP the same way. Example: isRenderFT and isRenderTP give x0 = x_,
        // z0 = 0.
        if (params_.isRenderFT())
        {
            x0 = x_;

            if (params_.isRenderTP())
            {
                z0 = 0;

            }
            else
            {
                z0 = yDepth_;
            }

        }
        else
        {
            x0 = x_ + width_;
            if (params_.isRenderTP())
            {
                z0 = yDepth_;
            }
            else
            {
                z0 = 0;
            }
        }

        double x1, z1;
        if (params_.isRenderRT())
        {
            z1 = 0;
            if (params_.isRenderTP())
            {
                x1 = x_ + width_;
            }
            else
            {
                x1 = x_;
            }
        }
        else
        {
            z1 = yDepth_;
            if (params_.isRenderTP())
            {
                x1 = x_;
            }
            else
            {
                x1 = x_ + width_;
            }
        }

        // Only visible axes are moved; each one's previous metrics go into its backup entry inside
        // layoutAxis.
        for (int i = axes_.size() - 1; i >= 0; i--)
        {
            final AxisElement axis = getAxis(i);
            if (axis.isVisible())
            {
                layoutAxis(axis, x0, x1, y0, z0, z1, i);
            }
        }

        // getZAxis creates the z axis if none exists. A hidden z axis still gets label and tick
        // angles from the projected x direction.
        if (!getZAxis().isVisible())
        {
            computeZAxisLabelAngle(x1, y0, z1);
        }
    }

    private void computeZAxisLabelAngle(double x1, double y0, double z1)
    {
        final Point3D origin = new Point3D(x1, y0, 0D);
        // The tick vector points away from the box: to the left when x1 is x_, to the right
        // otherwise.
        final double gap = x_ == x1 ? -width_ : width_;
        final Point3D tick = new Point3D(x1 + gap, y0, 0D);
        final Point3D point = new Point3D(x1, y0, yDepth_);
        origin.transform(params_.getTransformMatrix());
        tick.transform(params_.getTransformMatrix());
        point.transform(params_.getTransformMatrix());

        final Vector3D vector = new Vector3D(origin, tick);
        // The label angle is atan2(vx, vy) + 90, folded into -90..90 so text never reads upside
        // down. Example: vector (10, 0) gives 180, folded to 0; vector (0, 10) gives 90. The tick
        // angle is atan2(vy, vx).
        double angle = (Math.toDegrees(Math.atan2(vector.getX(), vector.getY())) + 90D);
        if (angle > 90D)
        {
            angle -= 180D;
        }
        else if (angle < -90D)
        {
            angle += 180D;
        }
        final double tickAngle = (Math.toDegrees(Math.atan2(vector.getY(), vector.getX())));
        getZAxis().setLabelFontAngle(angle);
        getZAxis().setTickAngle(tickAngle);
    }

    private void layoutAxis(AxisElement axis, double x0, double x1, double y0, double z0, double z1, int i)
    {
        Point3D origin, tick, point;
        double gap;
        // Each constraint value defines three 3D points: the axis start (origin), the direction
        // ticks point in (tick) and the axis end (point).
        switch (axis.getConstraint())
        {
            case 1:
                origin = new Point3D(x_, height_ - y0, (double) yDepth_ - z0);
                // Ticks point out of the box along depth: from the front face (z0 = 0) toward
                // negative z, from the back face toward positive z.
                gap = 0.0D == z0 ? -yDepth_ : yDepth_;
                tick = new Point3D(x_, y0, (double) yDepth_ - z0 + gap);
                point = new Point3D(x_ + width_, height_ - y0, (double) yDepth_ - z0);
                break;
            case 2:
                origin = new Point3D(x_, y0, z0);
                gap = 0.0D == z0 ? -yDepth_ : yDepth_;
                tick = new Point3D(x_, y0, z0 + gap);
                point = new Point3D(x_ + width_, y0, z0);
                break;
            case 4:
                origin = new Point3D(width_ - x0, y_ + height_, (double) yDepth_ - z1);
                tick = new Point3D(width_, y_ + height_, (double) yDepth_ - z1);
                point = new Point3D(width_ - x0, y_, (double) yDepth_ - z1);
                break;
            case 8:
                origin = new Point3D(x0, y_ + height_, z1);
                tick = new Point3D(x0 - width_, y_ + height_, z1);
                point = new Point3D(x0, y_, z1);
                break;
            default:
                // Any other constraint only gets a segment for the z axis, from the front to the
                // back along depth; other axes get all-zero points and a length of 0.
                if (zAxis_ == i)
                {
                    origin = new Point3D(x1, y0, 0D);
                    gap = x_ == x1 ? -width_ : width_;
                    tick = new Point3D(x1 + gap, y0, 0D);
                    point = new Point3D(x1, y0, yDepth_);
                    break;
                }
                origin = new Point3D();
                tick = new Point3D();
                point = new Point3D();
                break;
        }
        origin.transform(params_.getTransformMatrix());
        tick.transform(params_.getTransformMatrix());
        point.transform(params_.getTransformMatrix());
        double angle, tickAngle;
        // Constraint 8 keeps labels and ticks unrotated.
        if (8 == axis.getConstraint())
        {
            angle = 0D;
            tickAngle = 0D;
        }
        else
        {
            final Vector3D vector = new Vector3D(origin, tick);
            angle = (Math.toDegrees(Math.atan2(vector.getX(), vector.getY())) + 90D);
            if (angle > 90D)
            {
                angle -= 180D;
            }
            else if (angle < -90D)
            {
                angle += 180D;
            }
            tickAngle = (Math.toDegrees(Math.atan2(vector.getY(), vector.getX())));
        }
        axis.setLabelFontAngle(angle);
        axis.setTickAngle(tickAngle);

        //Save the previous value
        AxisMetrics saveAxis = axisBackup_.get(i);
        saveAxis.align_ = axis.getConstraint();
        saveAxis.posX_ = axis.getX();
        saveAxis.posY_ = axis.getY();
        saveAxis.angle_ = axis.getAngle();
        saveAxis.length_ = axis.getLength();

        //Set the new value
        final Vector3D vector = new Vector3D(origin, point);
        // The position is rounded to whole pixels, which generateVEdges and generateHEdges rely on
        // when matching corners. The axis angle is atan2(dy, dx) + 90. Example: start (100, 200),
        // end (100, 50) give angle 0 and length 150.
        axis.setPosition((int) Math.round(origin.getX()), (int) Math.round(origin.getY()));
        angle = Math.toDegrees(Math.atan2(vector.getY(), vector.getX())) + 90D;
        axis.setAngle(angle);
        double length = (point.getX() - origin.getX()) * (point.getX() - origin.getX()) + (point.getY() - origin.getY())
                * (point.getY() - origin.getY());
        // A squared length below 0.01 (a length under 0.1) is treated as 0.
        if (length < 0.01D) //Lazy equality
        {
            length = 0D; //Snap to zero
        }
        axis.setLength(Math.sqrt(length));
        // Full 3D label layout runs unless labels are dropped (mode 2), the axis is the z axis in
        // mode 1, or the axis is an overview.
        if (noText_ != 2 && (noText_ != 1 || zAxis_ != i) && !axis.isOverview())
        {
            axis.computeZapLabels3D();
        }
        else
        {
            axis.setSimpleLayout();
        }
    }

    private void reInitAxis3D()
    {
        for (int i = axes_.size() - 1; i >= 0; i--)
        {
            final AxisElement axis = getAxis(i);
            if (axis.isVisible())
            {
                // The backup takes the axis's current position, and the axis gets back the
                // constraint, angle and length held in the backup, so the position stays and the
                // other metrics revert.
                final AxisMetrics saveAxis = axisBackup_.get(i);
                saveAxis.posX_ = axis.getX();
                saveAxis.posY_ = axis.getY();
                axis.setPosition(saveAxis.posX_, saveAxis.posY_);
                axis.setConstraint(saveAxis.align_);
                axis.setAngle(saveAxis.angle_);
                axis.setLength(saveAxis.length_);
            }
        }
    }

    public void setFilter(Filter2D filter)
    {
        filter_ = filter;
    }

    public void setLight3D()
    {
        // Passes the swapped-axes flag to the rendering parameters' light setup.
        params_.setLight3D(swapXYFlag_);
    }

    public void invertLayersOrder(boolean invertOrder)
    {
        invertLayersOrder_ = invertOrder;
    }

    public void setDrawArea(IDrawArea da)
    {
        drawarea_ = da;
    }

    void layoutLayers(VisuGraphicMap vgm, boolean retrieveInvisible)
    {
        boolean reversedX3D = false;
        // A negative z in the 3D rendering order lays layers out strictly by index, ignoring combo
        // grouping and inversion.
        if (params_.is3D())
        {
            if (params_.getRenderingOrderZ().getZ() < 0.0D)
            {
                reversedX3D = true;
            }
        }

        final int nblayers = layers_.size();
        if (reversedX3D)
        {
            for (int i = 0; i < nblayers; i++)
            {
                layers_.get(i).layout(vgm, retrieveInvisible);
            }
        }
        else if (isCombochart_)
        {
            for (int i = 0; i < arealayers_.size(); i++)
            {
                final int ii = invertLayersOrder_ ? layers_.size() - 1 - i : i;
                layers_.get(arealayers_.get(ii).intValue()).layout(vgm, retrieveInvisible);
            }
            for (int i = 0; i < barLayers_.size(); i++)
            {
                layers_.get(barLayers_.get(i).intValue()).layout(vgm, retrieveInvisible);
            }
            for (int i = 0; i < lineLayers_.size(); i++)
            {
                final int ii = invertLayersOrder_ ? layers_.size() - 1 - i : i;
                layers_.get(lineLayers_.get(ii).intValue()).layout(vgm, retrieveInvisible);
            }
        }
        else
        {
            for (int i = 0; i < layers_.size(); i++)
            {
                final int ii = invertLayersOrder_ ? layers_.size() - 1 - i : i;
                layers_.get(ii).layout(vgm, retrieveInvisible);
            }
        }
    }

    /**
     * Collects the labels of every layer, from the last to the first, and removes overlaps.
     */
    private void removeOverlappedLabels(boolean areLabelsOverlapped)
    {
        if (areLabelsOverlapped)
        {
            final ArrayList<TextBoxElement> labels = new ArrayList<TextBoxElement>(0);
            for (int i = layers_.size() - 1; i >= 0; i--)
            {
                final Layer layer = layers_.get(i);
                labels.addAll(layer.getLabelsList());
            }
            // Only the 3D branch of paintLayers calls this; in 2D, paintLabels2D removes overlaps
            // while gathering labels for rendering.
            TextBoxElement.removeOverlappedLabels(labels);
        }
    }

    private void paintLabels2D(boolean areLabelsOverlapped)
    {
        // Gathers labels in the reverse of the paint order (combo: lines, then bars, then areas,
        // each from its last layer), optionally removes overlaps, then renders each label in its
        // own LABEL group inside one DATA_LABELS group.
        drawarea_.startGroup("DATA_LABELS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
        final ArrayList<TextBoxElement> labels = new ArrayList<TextBoxElement>(0);
        if (isCombochart_)
        {
            for (int i = lineLayers_.size() - 1; i >= 0; i--)
            {
                labels.addAll(layers_.get(lineLayers_.get(i).intValue()).getLabelsList());
            }
            for (int i = barLayers_.size() - 1; i >= 0; i--)
            {
                labels.addAll(layers_.get(barLayers_.get(i).intValue()).getLabelsList());
            }
            for (int i = arealayers_.size() - 1; i >= 0; i--)
            {
                labels.addAll(layers_.get(arealayers_.get(i).intValue()).getLabelsList());
            }

        }
        else
        {
            for (int i = layers_.size() - 1; i >= 0; i--)
            {
                labels.addAll(layers_.get(i).getLabelsList());
            }
        }

        if (areLabelsOverlapped)
        {
            TextBoxElement.removeOverlappedLabels(labels);
        }
        for (int i = 0; i < labels.size(); i++)
        {
            drawarea_.startGroup("LABEL", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
            labels.get(i).render(drawarea_);
            drawarea_.endGroup();
        }

        drawarea_.endGroup();
    }

    void paintLayers()
    {

        if (clipping_ < 0x7fffffff)
        {
            // The clip box is the plot rectangle grown by the depth offsets and by the margin on
            // every side: left x_ - c, top y_ - yDepth_ - c, right x_ + width_ + xDepth_ + c,
            // bottom y_ + height_ + c.
            drawarea_.setClipRect(x_ - (double) clipping_, y_ - (double) yDepth_ - (double) clipping_, x_ + width_
                    + (double) xDepth_ + (double) clipping_, y_ + height_ + (double) clipping_);
        }

        boolean reversedX3D = false;
        if (params_.is3D())
        {
            if (params_.getRenderingOrderZ().getZ() < 0.0D)
            {
                reversedX3D = true;
            }

            if ((drawarea_ instanceof IDraw3D))
            {
                ((IDraw3D) drawarea_).setRenderingParameters(params_);
            }
        }

        final int nblayers = layers_.size();
        int[] pixSaved = null;
        // With an active filter, the background bitmap's pixel array is swapped for a fresh one
        // filled with opaque black, so the layers paint alone. After painting, the filter merges
        // the new pixels with the saved ones and the saved array is put back. Example: a 200x100
        // area needs 20000 ints.
        if (filter_ != null && filter_.getType() != 0 &&
                drawarea_ instanceof BitmapDrawArea)
        {
            DrawArea da = ((BitmapDrawArea) drawarea_).getBGDrawArea();
            pixSaved = da.pixels;
            da.pixels = new int[da.getWidth() * da.getHeight()];
            //Fill with black
            Arrays.fill(da.pixels, -16777216);
        }

        // A negative z in the 3D rendering order paints by index without groups, and skips the 2D
        // labels.
        if (reversedX3D)
        {
            for (int i = 0; i < nblayers; i++)
            {
                layers_.get(i).paint(drawarea_);

            }
        }
        else
        {

            if (isCombochart_)
            {
                // Combo charts paint areas, then bars, then lines, each group optionally reversed,
                // so lines end up over bars and bars over areas.
                for (int i = 0; i < arealayers_.size(); i++)
                {
                    int ii = invertLayersOrder_ ? arealayers_.size() - 1 - i : i;
                    drawarea_.startGroup("AREALAYER", 0D, 0D, 0D, 0D, null, 0);

                    layers_.get(arealayers_.get(ii).intValue()).paint(drawarea_);
                    drawarea_.endGroup();

                }
                for (int i = 0; i < barLayers_.size(); i++)
                {
                    int ii = invertLayersOrder_ ? barLayers_.size() - 1 - i : i;
                    drawarea_.startGroup("BARLAYER", 0D, 0D, 0D, 0D, null, 0);
                    layers_.get(barLayers_.get(ii).intValue()).paint(drawarea_);
                    drawarea_.endGroup();
                }
                for (int i = 0; i < lineLayers_.size(); i++)
                {
                    int ii = invertLayersOrder_ ? lineLayers_.size() - 1 - i : i;
                    drawarea_.startGroup("LINELAYER", 0D, 0D, 0D, 0D, null, 0);
                    layers_.get(lineLayers_.get(ii).intValue()).paint(drawarea_);
                    drawarea_.endGroup();

                }
            }
            else if (params_.is3D())
            {
                // In 3D, overlapping labels are removed before painting, and layers go from the
                // last index to the first, or from the first to the last when the order is
                // inverted.
                removeOverlappedLabels(container_.getAdapter().getLabelsVisibility());
                for (int i = nblayers - 1; i >= 0; i--)
                {
                    int ii = invertLayersOrder_ ? nblayers - 1 - i : i;
                    drawarea_.startGroup("LAYER", 0D, 0D, 0D, 0D, null, 0);
                    layers_.get(ii).paint(drawarea_);
                    drawarea_.endGroup();

                }

            }
            else
            {
                for (int i = 0; i < nblayers; i++)
                {
                    int ii = invertLayersOrder_ ? nblayers - 1 - i : i;
                    drawarea_.startGroup("LAYER", 0D, 0D, 0D, 0D, null, 0);
                    layers_.get(ii).paint(drawarea_);
                    drawarea_.endGroup();
                }
            }

            // 2D data labels are painted after every layer so layers never cover them.
            if (!params_.is3D())
            {
                paintLabels2D(container_.getAdapter().getLabelsVisibility());
            }
        }

        // Repeats the test that saved pixSaved, so the restore runs exactly when a swap happened,
        // provided filter_ is unchanged meanwhile.
        if (filter_ != null && filter_.getType() != 0 && drawarea_ instanceof BitmapDrawArea)
        {
            DrawArea da = ((BitmapDrawArea) drawarea_).getBGDrawArea();
            filter_.applyFilter(da.pixels, pixSaved, da.getWidth(), da.getHeight());
            da.pixels = pixSaved;
        }

        if (clipping_ < 0x7fffffff)
        {
            // Resets the clip to the whole drawing surface.
            drawarea_.setClipRect(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
        }
    }

    void paintFront()
    {
        // Same border colour rule as the grid painters.
        final VisuColor eColor = edgeColor_ == null ? fourQMode_ != 0 ? VisuColor.TRANSPARENT : VisuColor.BLACK
                : edgeColor_;
        if (xDepth_ == 0 && yDepth_ == 0)
        {
            if (!eColor.isTransparent())
            {
                // The flat border ends one pixel inside the right and bottom edges.
                drawarea_.rect(x_, y_, (x_ + width_) - 1D, (y_ + height_) - 1D, eColor, VisuColor.TRANSPARENT, 0,
                        15, 1, 5);
            }
        }
        else
        {

            // With depth, the border adds the back wall's right edge, the front left edge, the
            // front bottom edge and the diagonal joining the front bottom-right corner to the back
            // wall.
            drawarea_.vLine(x_ + width_, y_ + height_ - (double) yDepth_, y_, eColor);
            drawarea_.vLine(x_, y_ + height_, y_ + (double) yDepth_, eColor);
            drawarea_.hLine(x_, x_ + width_ - (double) xDepth_, y_ + height_, eColor);
            drawarea_.line(x_ + width_ - (double) xDepth_, y_ + height_, x_ + width_, y_ - (double) yDepth_ + height_,
                    eColor, 1, false);

        }
        // The trend curve is painted last so it lies over everything else in the plot area.
        if (curveLayer_ != null)
        {
            curveLayer_.paint(drawarea_);
        }
    }

    public double getHeight()
    {
        return height_;
    }

    public double getWidth()
    {
        return width_;
    }

    public double getX()
    {
        return x_;
    }

    public double getY()
    {
        return y_;
    }
}
