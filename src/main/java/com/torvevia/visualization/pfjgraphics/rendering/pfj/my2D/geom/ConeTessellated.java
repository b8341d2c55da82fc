/*
 * Turns a ConeView's projected outlines into a layered 2D drawing. build chooses the visible body
 * and cap areas from the view type, takes their combined bounds, and stacks fill layers into a
 * ListOfLayersComposition with antialiasing: a dark base under the body, gradient tiles from the
 * view's tessellation, then a gradient cap. Body colours are sampled from a cached
 * FillGradientObj; the colour setters and setSpecularLight drop that cache when a value changes,
 * so it is rebuilt lazily. setConeView must be called before build or getViewerDistance, and
 * setBlackBox copies the fill colour and specular flag from an IBlackBox.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.FillGradientObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.sun.Position;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.utility.ShapeUtility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *
 *. class <code>ConeTessellated</code> represents a tessellated cone.
 * It has highlights at the boundaries and gradients across the body.
 *
 */

public class ConeTessellated {

    //these arrays are used to encapsulate base colors of each IBlackBox in the FillGradientObj.

    private static final double[] s_specularPosition = {0, 0.5, .6f, .7f, 1};

    /**
     * Gradient stops used when specular light is off; they are symmetric about 0.5, so the
     * brightened midtone peaks in the middle. The specular stops instead put the highlight at 0.6
     * inside a midtone band from 0.5 to 0.7.
     */
    private static final double[] s_position = {0, 0.45f, 0.5f, 0.55f, 1};

    /**
     * Default palette: index 0 is the border colour, 1 the midtone and 2 the highlight, as read by
     * the field initialisers below.
     */
    private static final Color[] s_colors = {Color.black, Color.red, Color.white, Color.red, Color.black};

    /**
     * Source of every projected shape used by build; it stays null until setConeView, and build
     * throws if it is still null.
     */
    private transient ConeView coneView = null;

    private transient IBlackBox m_bb = null;

    /**
     * This rectangle is computed by method build  and represents the smallest rectangle (with Integer coordinates)
     * that  contains this Shape exactly.
     */
    private transient Rectangle bounds = null;

    /**
     * Initial colours come from s_colors, so the cone renders black, red and white until a black
     * box or a setter replaces them.
     */
    private Color highlightColor = s_colors[2];

    private Color midtoneColor = s_colors[1];

    private Color borderColor = s_colors[0];

    /**
     * Cached body gradient; null means it must be rebuilt by calcFillGradientObj from the current
     * colours and specular flag.
     */
    private FillGradientObj m_fillGradientObj = null;

    /**
     * The two cap colours are derived from the default midtone only here and in setBlackBox;
     * setMidtoneColor does not update them.
     */
    private Color mainTopColor = midtoneColor.brighter();

    private Color borderTopColor = midtoneColor.darker();

    /**
     * render specular light .
     */
    private boolean m_bSpecularLightOn = true;

    /**
     * Number of body tiles; build samples one more colour than this, at ratios i/20, so adjacent
     * tiles share an edge colour.
     */
    private final int m_nFactor = 20;

    /**
     *Paint used to render the body of the cone.
     * @return FillGradientObj
     */
    public FillGradientObj calcFillGradientObj() {
        // Rebuilt only when a setter has cleared the cache, so repeated builds reuse the same
        // gradient object.
        if (m_fillGradientObj == null) {
            Color[] colors = null;

            Color hc = null;
            double[] position = null;
            if (m_bSpecularLightOn) {
                hc = highlightColor;
                position = s_specularPosition;
            } else {
                hc = midtoneColor.brighter();
                position = s_position;
            }
            colors = new Color[]{borderColor, midtoneColor, hc, midtoneColor, borderColor};
            // The colour and position arrays are paired index by index, border to border, with the
            // highlight or brightened midtone at the centre stop.
            m_fillGradientObj = new FillGradientObj(colors, position, 15);
        }

        return m_fillGradientObj;
    }

    public IBlackBox getBlackBox() {
        return m_bb;
    }

    /**
     * set the black box to this element
     */
    public void setBlackBox(IBlackBox bb) {
        // m_bb is stored before bb is read, so a null argument leaves it set to null and then
        // throws a NullPointerException on the next line.
        m_bb = bb;
        setSpecularLight(bb.isSpecularLight());
        Color color = bb.getFillColor();
        // Each setter invalidates the cached gradient only when its value differs; the cap colours
        // are brightened and darkened copies of the same fill colour.
        setMidtoneColor(color);
        setMainTopColor(color.brighter());
        setBorderTopColor(color.darker());
    }

    /**
     *
     *@return boolean
     */
    public boolean isSpecularLight() {
        return m_bSpecularLightOn;
    }

    /**
     *
     *@param val boolean
     */
    public void setSpecularLight(boolean val) {
        // Clearing the cache makes the next calcFillGradientObj pick the other stop set and
        // highlight colour.
        if (m_bSpecularLightOn != val) {
            m_bSpecularLightOn = val;
            m_fillGradientObj = null;
        }
    }

    /**
     *
     *@return Color
     */
    public Color getHighlightColor() {
        return highlightColor;
    }

    /**
     *
     *@param col Color
     */
    public void setHighlightColor(Color col) {
        if (!highlightColor.equals(col)) {
            highlightColor = col;
            m_fillGradientObj = null;
        }
    }

    /**
     *
     *@return Color
     */
    public Color getMidtoneColor() {
        return midtoneColor;
    }

    /**
     *
     *@param col Color
     */
    public void setMidtoneColor(Color col) {
        if (!midtoneColor.equals(col)) {
            midtoneColor = col;
            m_fillGradientObj = null;
        }
    }

    /**
     *
     *@return Color
     */
    public Color getBorderColor() {
        return borderColor;
    }

    /**
     *
     *@param col Color
     */
    public void setBorderColor(Color col) {
        if (!borderColor.equals(col)) {
            borderColor = col;
            m_fillGradientObj = null;
        }
    }

    /**
     *
     *@return Color
     */
    public Color getMainTopColor() {
        return mainTopColor;
    }

    /**
     *
     *@param col Color
     */
    public void setMainTopColor(Color col) {
        // No cache reset is needed because build reads the cap colours directly on each call.
        mainTopColor = col;
    }

    /**
     *
     *@return Color
     */
    public Color getBorderTopColor() {
        return borderTopColor;
    }

    /**
     *
     *@param col Color
     */
    public void setBorderTopColor(Color col) {
        borderTopColor = col;
    }

    public void setConeView(ConeView coneView) {
        this.coneView = coneView;
    }

    /**
     * Delegates to the view, so it throws a NullPointerException before setConeView has been
     * called.
     */
    final double getViewerDistance() {
        return coneView.getViewerDistance();
    }

    /**
     * return the smallest rectangle (with Integer coordinates) that contain this Shape.
     * @return Rectangle
     */
    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * build the drawing, consisting of its top, body and bottom.
     */
    @SuppressWarnings("unchecked")
	public ListOfLayersComposition build() {
        // An IllegalArgumentException is thrown here even though the missing value is object state
        // rather than an argument.
        if (coneView == null) {
            throw new IllegalArgumentException("ConeView instance is null.");
        }
        Object viewType = coneView.getViewType();

        Area bodyArea = null;
        Area bottomArea = null;
        Area topArea = null;
        Shape topSurface = null;

        // Only these three view types draw a body; TOP_ONLY, BOTTOM_ONLY and TOP_SURROUNDED draw
        // only a cap, and INVISIBLE draws nothing.
        boolean isBodyVisible = viewType == ConeView.TOP_GENERAL ||
                viewType == ConeView.BOTTOM_GENERAL || viewType == ConeView.SIDE_ONLY;

        if (isBodyVisible) {
            if (coneView.m_bottomEllipse != null) {
                bottomArea = new Area(coneView.m_bottomEllipse);
            }
            if (coneView.m_topEllipse != null) {
                topArea = new Area(coneView.m_topEllipse);
            }
            //calc cone body.
            bodyArea = new Area(coneView.calcConeBody());

            // For a view from above, the top ellipse is cut out of the body so that it can be
            // painted as the cap, and the bottom ellipse is merged in to round off the silhouette;
            // BOTTOM_GENERAL mirrors this.
            if (viewType == ConeView.TOP_GENERAL) {
                bodyArea.subtract(topArea);
                bodyArea.add(bottomArea);
                topSurface = topArea;

            } else if (viewType == ConeView.BOTTOM_GENERAL) {
                bodyArea.subtract(bottomArea);
                bodyArea.add(topArea);
                topSurface = bottomArea;

            } else if (viewType == ConeView.SIDE_ONLY) {
                // In a pure side view either ellipse may be absent, so each is merged only when
                // present.
                if (topArea != null) {
                    bodyArea.add(topArea);
                }
                if (bottomArea != null) {
                    bodyArea.add(bottomArea);
                }
            }
        } else {
            if (viewType == ConeView.TOP_ONLY) {
                topSurface = coneView.getConeTop();
            } else if (viewType == ConeView.BOTTOM_ONLY) {
                topSurface = coneView.getConeBottom();
            } else if (viewType == ConeView.TOP_SURROUNDED) {
                // TOP_SURROUNDED takes its cap from getConeBottom, the same shape as BOTTOM_ONLY.
                topSurface = coneView.getConeBottom();
            }
        }

        // Empty shapes are turned into null so that later null checks skip them for bounds and
        // layers alike.
        if (ShapeUtility.isEmpty(topSurface)) {
            topSurface = null;
        }

        if (ShapeUtility.isEmpty(bodyArea)) {
            bodyArea = null;
        }

        // The union of cap and body gives the bounds; with neither present, the bounds come from
        // an empty Area.
        Area totalArea = (topSurface == null) ? new Area() : new Area(topSurface);

        if (bodyArea != null) {
            totalArea.add(bodyArea);
        }

        //calc bounds of the whole area

        bounds = totalArea.getBounds();

        // The composition is sized to the bounding box of everything that will be drawn.
        Dimension size = new Dimension(bounds.width, bounds.height);
        ListOfLayersComposition elComp = new ListOfLayersComposition(size);

        //the list of layers
        List<Shape_Layer> list = new ArrayList<Shape_Layer>();

        // An invisible cone still gets a sized composition with its bounds updated, but no layers.
        if (viewType == ConeView.INVISIBLE) {
            return elComp;
        }

        /**
         * calc the direction of the light, at an angle of PI/2.
         */
        Point2D.Double lightSource = new Point2D.Double(Math.cos(Math.PI / 2d), Math.sin(Math.PI / 2d));

        // cos(PI/2) is about 6e-17 and sin(PI/2) is 1, so the light direction points almost
        // exactly along +y.
        Area visibleEllipse = null;
        Area bodyTile = null;

        if (isBodyVisible && bodyArea != null) {

            //calc center of the body cone and other transformation params

            coneView.calcCenterPoint();

            final int partsCount = m_nFactor;
            Color[] fillColors = new Color[partsCount + 1];

            Point2D[] lightPoints = new Point2D[partsCount + 1];
            Area[] bodyPartTiles = new Area[partsCount];
            double[] splitCoordinates = new double[partsCount + 1];
            // The view fills the split coordinates, the partsCount tile areas and partsCount+1
            // light points; on false their contents are not used.
            boolean bOk = coneView.calcTessellationAreas(bodyArea, partsCount, splitCoordinates, bodyPartTiles,
                lightPoints);
            double firstSplitY = 0;
            if (!bOk) {
                //the calc failed, fill uniformly.
                Color fillColor = midtoneColor;
                FillRenderer renderer = new FillRenderer(fillColor);
                list.add(new Shape_Layer(elComp, bodyArea, renderer, Position.CENTER));

            } else {

                firstSplitY = splitCoordinates[0];

                m_fillGradientObj = calcFillGradientObj();

                // With 20 parts the ratios are 0, 0.05, ..., 1.0, so tile i shades from colour i
                // to colour i+1 between light points i and i+1.
                for (int i = 0; i <= partsCount; i++) {
                    double ratio = (double) i / (double) partsCount;
                    fillColors[i] = m_fillGradientObj.getColorAt(ratio);
                }

                //first fill all the cone body with darkMidToneColor.

                Color darkMidToneColor = midtoneColor.darker().darker().darker();

                // Painted first, this triple-darkened body shows through wherever the gradient
                // tiles drawn above it do not cover.
                FillRenderer renderer = new FillRenderer(darkMidToneColor);
                list.add(new Shape_Layer(elComp, bodyArea, renderer, Position.CENTER));

                //split the body of the cone in several tiles and use normal light on the vertex of the tiles !

                for (int i = 0; i < partsCount; i++) {

                    GradientPaint grPaint = new GradientPaint(lightPoints[i], fillColors[i],
                        lightPoints[i + 1],
                        fillColors[i + 1]);

                    FillRenderer renderer1 = new FillRenderer(grPaint);

                    list.add(new Shape_Layer(elComp, bodyPartTiles[i], renderer1, Position.CENTER));
                }
            }
        }

        if (topSurface != null) {

            // When no light points can be derived for the cap, it is left out of the layers and
            // only a console message is printed.
            Point2D[] lightPoints = ConeView.calcLightPoints(lightSource, topSurface);

            if (lightPoints != null) {
                // The cap shades from the darker border colour at the first light point to the
                // brighter main colour at the second.
                GradientPaint grPaint = new GradientPaint(lightPoints[0], this.borderTopColor,
                    lightPoints[1], this.mainTopColor);

                FillRenderer renderer = new FillRenderer(grPaint);

                list.add(new Shape_Layer(elComp, topSurface, renderer, Position.CENTER));

            } else {
                System.out.println("ConeTessellated#build warning : visibleEllipse is empty."
                    + ShapeUtility.shapeToString(topSurface));
            }
        }

        //set the job to Rendering process, therefore make a copy of list
        setLayers(elComp, list);

        //use the java settings for best quality rendering
        Object value = RenderingHints.VALUE_ANTIALIAS_ON;
        // The hint is set on the composition, separately from the layers.
        elComp.setRenderingHint(RenderingHints.KEY_ANTIALIASING, value);
        return elComp;
    } //method build

    /**
     * Shifts pn's x by downY scaled by the eye's x/y ratio; for pn=(10,0), downY=4 and eye=(2,8)
     * the result is 10+4*0.25=11.
     */
    public static double calcHighlightX(Point2D pn, double downY, Point2D eyePosition) {
        return pn.getX() + downY * (eyePosition.getX() / eyePosition.getY());
    }

    public static void calcTessellationColors(Color val1, Color val2, double ratio, double[] fractions, Color[] colors) {
        // Weights rise in equal steps of 1/length; for four colours val1 gets 0.25, 0.5, 0.75 and
        // 1, so the last entry equals val1, while val2 gets the remainder of each step.
        double step = 1.0f / colors.length;

        float first = 0f;
        float second = 0f;

        //we suppose that ration is in the range [.5,1]

        for (int i = 0; i < colors.length; i++) {

            first += step;
            // The clamp keeps rounding error from pushing the val1 weight past 1, which the float
            // Color constructor rejects.
            if (first > 1) {
                first = 1;
            }

            second = 1f - first;

            float[] comp1 = new float[3];
            float[] comp2 = new float[3];

            val1.getRGBColorComponents(comp1);
            val2.getRGBColorComponents(comp2);

            float red = first * comp1[0] + second * comp2[0];
            float green = first * comp1[1] + second * comp2[1];
            float blue = first * comp1[2] + second * comp2[2];

            colors[i] = new Color(red, green, blue);
        }
    }

    /**
     * The array keeps the list's order, which is the drawing order: dark base first, then tiles,
     * then cap.
     */
    public static void setLayers(ListOfLayersComposition elComp, List<Shape_Layer> list) {
        int layersCount = list.size();
        Shape_Layer[] layers = new Shape_Layer[layersCount];
        Iterator<Shape_Layer> iterator = list.iterator();
        for (int i = 0; i < layersCount; i++) {
            layers[i] = iterator.next();
        }
        elComp.setLayers(layers);
    }

}
