package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.utils.DataContextList;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuTextureType;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * Implements the {@link IDrawArea} interface by ignoring (empty methods) : setClipRect, startGroup, endGroup, addProperty and roundedRect.<br>
 * Gradient, extended and pattern colors return their base color.<br>
 * Delegates shadedPolygon to polygon({...}) and shadedPolyLine to line({...}).<br>
 */
abstract public class VectorialDrawArea implements IDrawArea
{
    /**
     * Every instance reports 72 dots per inch, so coordinates here are treated as points and no
     * size is ever scaled by a device resolution.
     */
    private static final int DPI = 72;

    /**
     * Stays 1 unless the constructor finds both a renderer and a chart; a null renderer or a
     * renderer with no chart leaves fonts unscaled.
     */
    private double fontResolutionFactor_ = 1;

    private double width_;
    private double height_;

    private final ChartRenderer renderer_;

    private String currentRG_;
    private DataContext currentDC_;
    private String currentID_;
    private final DataContextList dclist_;

    /**
     * Stays null when there is no renderer or chart, until setResources is called, so readers of
     * getResources must allow for null.
     */
    private Resources[] objResources_;

    public VectorialDrawArea(ChartRenderer renderer)
    {
        renderer_ = renderer;
        currentRG_ = null;
        currentDC_ = null;
        currentID_ = null;
        dclist_ = new DataContextList();

        if(renderer_ != null)
        {
            ChartAdapter chart = renderer_.getChart();
            if(chart != null)
            {
                objResources_ = chart.getResourcesList();
                // Assumes the chart always has a graphic instance; a null one would throw here
                // during construction.
                fontResolutionFactor_ = chart.getGraphicInstance().getFontResolutionFactor();
            }
        }
    }

    public void setSize(double width, double height)
    {
        width_ = width;
        height_ = height;
    }

    public double getWidth()
    {
        return width_;
    }

    public double getHeight()
    {
        return height_;
    }

    /**
     * Returns the dpi (72) for this type of drawarea.
     */
    public int getDPI()
    {
        return DPI;
    }

    /**
     * Returns the font resolution factor used to correctly compute font height
     * and width.
     */
    protected double getFontResolutionFactor()
    {
        return fontResolutionFactor_;
    }

    /**
     * Returns the width expressed in the native resolution.<br>
     * By default returns the drawing width.
     */
    public double getNativeWidth()
    {
        return getWidth();
    }

    /**
     * Returns the height expressed in the native resolution.<br>
     * By default returns the drawing height.
     */
    public double getNativeHeight()
    {
        return getHeight();
    }

    /**
     * Returns the data context list.
     */
    public DataContextList getDataContextList()
    {
        return dclist_;
    }

    /**
     * Does nothing.
     */
    public void setClipRect(double x1, double y1, double x2, double y2)
    {
    }

    /**
     * Draws a plain polygon filled with the first color and no edges.
     */
    public void shadedPolygon(double[] x, double[] y, int l, VisuColor[] colors, boolean drawFilling, boolean drawEgdes)
    {
        // Reads only colors[0], so colors must hold at least one entry; the flags are ignored and
        // no edge is drawn because the edge color is transparent.
        polygon(x, y, l, VisuColor.TRANSPARENT, colors[0]);
    }

    /**
     * Draws each segment with the color of its end point.
     */
    public void shadedPolyLine(double[] x, double[] y, int l, VisuColor[] colors)
    {
        // Starting at 1 draws l - 1 segments, so for l of 0 or 1 nothing is drawn. Segment i takes
        // colors[i], the color of its end point, so colors[0] is never used.
        for (int i = 1; i < l; ++i)
        {
            line(x[i - 1], y[i - 1], x[i], y[i], colors[i], 1, true);
        }
    }

    /**
     * Always returns the start color.
     */
    public int gradientColor(int x, int y, int w, int h, int startColor, int endColor, VisuGradientOrientationType orientation)
    {
        return startColor;
    }

    /**
     * Always returns the given color.
     */
    public int extendedColor(int argb, int ext, ArrayList<Object> params)
    {
        return argb;
    }

    /**
     * Always returns the background color.
     */
    @Deprecated
    public int patternColor(String filename, int startX, int startY, int textureType, int bgColor)
    {
        return bgColor;
    }

    /**
     * Always returns the background color.
     */
    @Deprecated
    public int patternColor(URL fileURL, int startX, int startY, int textureType, int bgColor)
    {
        return bgColor;
    }

    /**
     * Always returns the background color.
     */
    public int patternColor(URL fileURL, int startX, int startY, VisuTextureType textureType, int bgColor)
    {
        return bgColor;
    }
    
    /**
     * Always returns the background color.
     */
    @Deprecated
    public int patternColor(int[] pixels, int startX, int startY, int width, int height, int textureType, int bgColor)
    {
        return bgColor;
    }
    
    /**
     * Always returns the background color.
     */
    public int patternColor(int[] pixels, int startX, int startY, int width, int height, VisuTextureType textureType, int bgColor)
    {
        return bgColor;
    }


    /**
     * Draws a polygon with a line width of 1.
     */
    public void polygon(double[] x, double[] y, int l, VisuColor edgeColor, VisuColor fillColor)
    {
        polygon(x, y, l, edgeColor, fillColor, 1);
    }

    /**
     * Checks the vertices count and draws the polygon.
     */
    public void polygon(double[] x, double[] y, int l, VisuColor edgeColor, VisuColor fillColor, int lineWidth)
    {
        // The count is checked before any drawing, so subclasses never receive an l larger than
        // either coordinate array. A smaller l is allowed, and only the first l vertices are used.
        checkVerticesCount(x.length, y.length, l);
        doPolygon(x, y, l, edgeColor, fillColor, lineWidth);
    }

    /**
     * Does the actual polygon rendering. Sub-classes must override this.
     */
    protected abstract void doPolygon(double[] x, double[] y, int l, VisuColor edgeColor, VisuColor fillColor, int lineWidth);

    /**
     * Check the vertices count.
     * @throws an {@link IllegalArgumentException} if the vertices count is greater than the coordinates arrays length.
     */
    private void checkVerticesCount(int xCount, int yCount, int l)
    {
        // Only an l that is too large is rejected. A zero or negative l passes this check and goes
        // on to doPolygon.
        if ((xCount < l) || (yCount < l))
        {
            throw new IllegalArgumentException("The vertices count (third argument: " + l //$NON-NLS-1$
                    + "), must be lesser than or equals to the length of both coordinates arrays (first and second arguments: " //$NON-NLS-1$
                    + xCount + " and " + yCount + ")."); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    public ChartRenderer getRenderer()
    {
        return renderer_;
    }

    /**
     * Sets the current region and data context, and registers them in the data context list.
     */
    public void setCurrentDataContext(String id, DataContext dc)
    {
        currentRG_ = id;
        currentDC_ = dc;
        // The list may return an ID that differs from the one given, so the returned value is kept
        // as the unique ID instead of reusing id.
        currentID_ = dclist_.addDataContext(id, dc, true);
    }

    public void startGroup(String name, double x, double y, double w, double h, Map properties, int importance)
    {
        // Does nothing.
    }
    
    public void endGroup()
    {
        // Does nothing.
    }

    /**
     * Returns the current region ID.
     */
    protected String getCurrentRegionID()
    {
        return currentRG_;
    }

    /**
     * Returns the current datacontext unique ID. If the datacontext is null, null is returned.
     */
    protected String getCurrentDataContextID()
    {
        // A context registered with a null DataContext still yields no ID here, even though it was
        // added to the list.
        if (currentDC_ == null)
        {
            return null;
        }
        return currentID_;
    }

    public int getDataIndex(String id)
    {
        return dclist_.getDataIndex(id);
    }


    /**
     * Write the data context list as output to the given XML writer.
     * @throws XmlException 
     */
    public void writeContextList(XmlWriter writer, GraphicInstance gi, boolean bin) throws XmlException
    {
        dclist_.getContextList(writer, gi, bin);
    }

    /**
     * Renders a polygon with the given transformed coordinates.
     */
    public void polygonEx(int[] polygon, double cx, double cy, double a, double scaleX, double scaleY, VisuColor edgeColor, VisuColor fillColor)
    {
        if (null == polygon)
        {
            return;
        }
        // The array is read as x,y pairs. With an odd length the last value is dropped, for
        // example 5 values give 2 vertices.
        double[] xCoor = new double[polygon.length / 2];
        double[] yCoor = new double[xCoor.length];
        // The angle is taken in degrees. Each point is scaled first, then rotated about the
        // origin, then moved by (cx, cy).
        double angle = Math.toRadians(a);
        double cosFactor = Math.cos(angle);
        double sinFactor = Math.sin(angle);
        for (int j = 0; j < xCoor.length; j++)
        {
            // Example: with scale 2 and angle 0, the pair (3, 4) becomes (6, 8) and then (cx + 6,
            // cy + 8).
            double rawX = polygon[j * 2] * scaleX;
            double rawY = polygon[j * 2 + 1] * scaleY;
            xCoor[j] = Util.round2int((cx + (cosFactor * rawX) - (sinFactor * rawY)), 0.1);
            // The y term uses +sin*x + cos*y, paired with cos*x - sin*y in the x row. This matches
            // a y axis pointing down.
            yCoor[j] = Util.round2int((cy + (sinFactor * rawX) + (cosFactor * rawY)), 0.1);
        }
        polygon(xCoor, yCoor, xCoor.length, edgeColor, fillColor);
    }

    public void hLine(double x1, double x2, double y, VisuColor lineColor0, VisuColor lineColor1, int direction)
    {
        // The second color is drawn first, shifted by direction pixels, and the first color is
        // drawn afterwards at y. Where the two lines overlap, lineColor0 stays on top.
        hLine(x1, x2, y + direction, lineColor1);
        hLine(x1, x2, y, lineColor0);
    }

    public void vLine(double x, double y1, double y2, VisuColor lineColor0, VisuColor lineColor1, int direction)
    {
        // Same order as hLine: the line offset by direction is drawn first, so the line at x,
        // drawn in lineColor0, is painted last.
        vLine(x + direction, y1, y2, lineColor1);
        vLine(x, y1, y2, lineColor0);
    }

    /**
     * Returns the array of Resources.
     */
    Resources[] getResources()
    {
        return objResources_;
    }

    /**
     * set the resources.
     */
    public final void setResources(Resources[] resources)
    {
        objResources_ = resources;
    }

    public void addProperty(String key, Object value)
    {
        // Nothing to do here
    }
       
    public void roundedRect(double x1, double y1, double x2, double y2, int radiusX, int radiusY, VisuColor edgeColor, VisuColor fillColor,
    		int raisedEffect, int visibleBorders, int lineWidth, int attach, int roundedCorners)
    {
        // Nothing to do here
    }
    
}
