package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.converter.PatternTable;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * <p>BlackBoxObj specifies all of the information needed to actually shade and
 * color geometries: fill, border, transparency and drop shadow. Most of the
 * information is read from the prodengine when the object is constructed. </p>
 *
 */
public class BlackBoxObj implements IBlackBox {
    /**
     * Scale applied to the shadow offsets before converting them to device units
     */
    private static final int SCALE_FACTOR = 50;
    /**
     * The border may be shared with other blackboxes: copy passes this reference on without
     * duplicating it.
     */
    private BorderObj m_BorderObj;
    private FillObj m_FillObj;
    private Perspective m_Perspective;
    /**
     * Read from the chart background entry and never copied by copy.
     */
    Color m_ChartBackgroundColor;
    private Color m_DropShadowColor;
    /**
     * Null means no drop shadow is drawn; otherwise it holds the x and y offset in device units.
     */
    private Dimension m_DropShadowOffsetDC;
    private boolean m_bTransparentBorderColor;
    private boolean isFillColorTransparent;
    private boolean m_isSpecular = false;
    /**
     * Set only for texture fills; copy leaves it out, and equals does not compare it.
     */
    String m_szTextureURL = null;
    private Color m_defaultFill;

    /**
     * Defaults to the global identity so equals and setHighlightColor have an identity even for
     * boxes built by the private constructor.
     */
    private IdentObj m_id = Identity.ID_GLOBAL;

    /**
     * Default constructor
     */
    private BlackBoxObj() {

        // Defaults for the copy constructor; copy replaces all of them except the chart background
        // color and the texture URL.
        m_BorderObj = new BorderObj(Color.black);
        m_FillObj = new FillColorObj(Color.white);
        m_DropShadowColor = Color.black;
        m_DropShadowOffsetDC = null;
    }

    /**
     * Copy constructor
     *
     * @param other other blackbox
     */
    public BlackBoxObj(BlackBoxObj other) {
        // Runs the defaults first so fields that copy does not touch still get a value.
        this();
        this.copy(other);
    }

    /**
     * Constructor
     *
     * @param fillGradientObj fill gradient object
     * @param bTransparentBorderColor <code>true</code> is the border is transparent
     * @param isFillColorTransparent <code>true</code> if the fill is transparent
     * @param perspective perspective
     * @param id prodengine id
     */
    public BlackBoxObj(FillGradientObj fillGradientObj,
                       boolean bTransparentBorderColor,
                       boolean isFillColorTransparent,
                       Perspective perspective, IdentObj id) {

        m_Perspective = perspective;

        // The gradient is stored by reference, so later changes to the passed object change this
        // blackbox.
        m_FillObj = fillGradientObj;
        m_BorderObj = new BorderObj(Color.black);
        m_bTransparentBorderColor = bTransparentBorderColor;
        this.isFillColorTransparent = isFillColorTransparent;
        m_ChartBackgroundColor = null;
        m_DropShadowColor = null;
        m_DropShadowOffsetDC = null;

        // The perspective must be non-null here; the default fill is used by getFillColor when the
        // fill is not a plain color.
        m_defaultFill = m_Perspective.getFillColor(id);
        m_id = id;
    }

    /**
     * Constructor
     *
     * @param perspective the perspective
     * @param id prodengine id
     */
    public BlackBoxObj(Perspective perspective, IdentObj id) {

        m_Perspective = perspective;
        m_isSpecular = m_Perspective.getSpecularLight();
        m_BorderObj = new BorderObj(perspective, id);

        // Write default color to blackbox
        m_defaultFill = m_Perspective.getFillColor(id);
        m_id = id;

        // Fill types are 1 for color, 2 for gradient and 3 for texture, the same codes getFillType
        // returns. Any other value leaves the fill null, and later fill painting would then fail.
        switch (m_Perspective.getFillType(id)) {
            // color fill
            case 1:
                // A pattern number above zero uses the perspective's paint object instead of the
                // plain fill color.
                m_FillObj = new FillColorObj((m_Perspective.getNPatternFill(id) > 0) ?
                                             m_Perspective.getPaintObject(id) : m_Perspective.getFillColor(id));
                break;

            // gradient fill
            case 2:
                // Configure gradient fill object with perspective information
                FillGradientObj fillGradient = new FillGradientObj(m_Perspective.getGradientDirection(id));
                int nPins = m_Perspective.getGradientNumPins(id);
                // Pins are inserted in index order from 0 to the pin count minus 1; a count of
                // zero leaves the gradient with no pins.
                for (int iPin = 0; iPin < nPins; iPin++) {
                    fillGradient.insertPin(m_Perspective.getGradientPinPosition(id, iPin),
                                           m_Perspective.getGradientPinLeftColor(id, iPin),
                                           m_Perspective.getGradientPinRightColor(id, iPin));
                }

                m_FillObj = fillGradient;

                break;

            // texture fill
            case 3:
                m_szTextureURL = m_Perspective.getTexture(id);
                Image texture = m_Perspective.getTexture(m_szTextureURL);
                int flipMode = m_Perspective.getTextureFlipMode(id);
                byte[] abMetafile = m_Perspective.getMetafileData(m_szTextureURL);
                Color bgColor = m_Perspective.getTextureBGColor(id);

                // Metafile data wins over an image; the display mode is read only for image
                // textures.
                if (abMetafile != null) {
                    m_FillObj = new FillTextureObj(abMetafile, flipMode, texture);
                } else if (texture != null) {
                    int displayMode = m_Perspective.getTextureDisplayMode(id);
                    m_FillObj = new FillTextureObj(texture, displayMode, flipMode, 0, bgColor);
                } else {
                    // Fallback to fill color
                    m_FillObj = new FillColorObj(m_Perspective.getFillColor(id));
                    // Writes the fallback back to the perspective so later reads of this identity
                    // report a color fill, not a texture.
                    m_Perspective.setFillType(id, 1);
                }
                break;
        }

        m_bTransparentBorderColor = m_Perspective.getTransparentBorderColor(id);
        isFillColorTransparent = m_Perspective.getTransparentFillColor(id);
        m_ChartBackgroundColor = m_Perspective.getFillColor(Identity.ChartBackground);
        m_DropShadowColor = m_Perspective.getShadowColor(id);

        // A transparent fill gets no shadow even if the shadow is switched on.
        if (m_Perspective.getShadowDisplay(id) && !isFillColorTransparent) {
            // Offsets are scaled by 50 before conversion to device units, so an offset of 2 is
            // converted as 100 virtual units.
            m_DropShadowOffsetDC = new Dimension(m_Perspective.getVC().virtToDestWidth(m_Perspective.getShadowXOffset(id)* SCALE_FACTOR ),
                                                 m_Perspective.getVC().virtToDestHeight(m_Perspective.getShadowYOffset(id)* SCALE_FACTOR));
        } else {
            m_DropShadowOffsetDC = null;
        }
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox#clone(java.lang.Object)
     */
    public Object clone(Object other) {
        // Clones the argument, not this object, and returns null for anything that is not a
        // BlackBoxObj.
        if (!(other instanceof BlackBoxObj)) {
            return null;
        }
        return new BlackBoxObj((BlackBoxObj) other);
    }

    /**
     * Copy object values from another blackbox
     * @param other other blackbox
     */
    public void copy(BlackBoxObj other) {
        // A fresh fill of the same kind is created and then filled by copy, so the two blackboxes
        // never share a fill object. The 3 passed to the gradient constructor is replaced by the
        // copied values.
        if (other.m_FillObj instanceof FillGradientObj) {
            m_FillObj = new FillGradientObj(3);
        } else if (other.m_FillObj instanceof FillTextureObj) {
            m_FillObj = new FillTextureObj();
        } else {
            m_FillObj = new FillColorObj();
        }
        m_FillObj.copy(other.m_FillObj);
        // The border object is shared, not duplicated; setBorderColor or paintLine with a new
        // stroke on one changes the other.
        m_BorderObj = other.m_BorderObj;
        m_Perspective = other.m_Perspective;
        m_DropShadowColor = other.m_DropShadowColor;
        // The shadow Dimension is shared; changing its fields affects both blackboxes.
        m_DropShadowOffsetDC = other.m_DropShadowOffsetDC;
        m_bTransparentBorderColor = other.m_bTransparentBorderColor;
        isFillColorTransparent = other.isFillColorTransparent;
        m_isSpecular = other.m_isSpecular;
        m_defaultFill = other.m_defaultFill;
        m_id = other.m_id;
    }


    /* (non-Javadoc)
     * @see com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Instances of other IBlackBox types never compare equal to this one.
        if (!(obj instanceof BlackBoxObj)) {
            return false;
        }
        BlackBoxObj bbo = (BlackBoxObj) obj;
        // textures are not compared
        return ((m_FillObj.equals(bbo.m_FillObj) &&
                 m_defaultFill.equals(bbo.m_defaultFill)) &
                m_id.equals(bbo.m_id));
    }

    /**
     * Accessor to border color
     *
     * @return border color
     */
    public Color getBorderColor() {
        return m_BorderObj.getColor();
    }

    /**
     * Sets border properties
     *
     * @param id prodengine id
     */
    public void setBorderProperties(IdentObj id) {
        // Requires a perspective; a blackbox from the private constructor with no perspective set
        // would fail here.
        m_BorderObj = new BorderObj(m_Perspective, id);
        m_bTransparentBorderColor = m_Perspective.getTransparentBorderColor(id);
    }

    /**
     * Get fill color
     *
     * @return fill
     */
    public Color getFillColor() {
        // Gradient, texture and pattern-paint fills fall back to the stored default fill.
        if (m_FillObj instanceof FillColorObj) {
            Paint paint = ((FillColorObj) m_FillObj).getPaint();
            if (paint instanceof Color) {
                return (Color)paint;
            }
        }
        return m_defaultFill;
    }

    /**
     * Returns the light source, whether it is a specular shine or not. Returns true if
     * light source is a specular shine, false if it is not.
     *
     * @return boolean to indicate the nature of light source
     */
    public boolean isSpecularLight() {
        return m_isSpecular;
    }

    /**
     * Copies the gradient pin 'values' into a list.
     *
     * @param agpAnimatedGradientPins Animated gradient pins (may be empty) to copy the pins into
     * @return true if this is a gradient blackbox and the copy was successful, false otherwise
     */

    public final boolean copyGradientColors(List<ColorPinObj> agpAnimatedGradientPins) {
        boolean success = false;
        // retrieve the gradient info for the pin array
        if (m_FillObj != null &&
            m_FillObj instanceof FillGradientObj) {
            success = ((FillGradientObj) m_FillObj).copyGradientColors(agpAnimatedGradientPins);
        }
        return success;
    }

    /**
     * Determines of the BlackBoxObj is of gradient or texture or solid fill type.
     *
     * @return the fill type
     */
    public int getFillType() {
        if (m_FillObj instanceof FillGradientObj) {
            return 2;
        } else if (m_FillObj instanceof FillTextureObj) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Gets whether the BorderObj colors are transparent.
     *
     * @return transparent
     */
    public boolean getTransparentBorderColor() {
        return m_bTransparentBorderColor;
    }

    /**
     * Gets whether the FillObj colors are transparent.
     *
     * @return transparent
     */
    public boolean getTransparentFillColor() {
        return isFillColorTransparent;
    }

    /**
     * Sets whether the FillObj colors are transparent.
     *
     * @param transparent whether the fill color is transparent
     */
    public void setTransparentFillColor(boolean transparent) {
        isFillColorTransparent = transparent;
    }

    /**
     * Sets whether the BorderObj colors are transparent.
     *
     * @param transparent whther the border color is transparent
     */
    public void setTransparentBorderColor(boolean transparent) {
        m_bTransparentBorderColor = transparent;
    }

    /**
     * Sets the drop shadow offset.  Offset is in Device Coordinates.
     *
     * @param offset the drop shadow offset
     */
    public void setDropShadowOffsetDC(Dimension offset) {
        m_DropShadowOffsetDC = offset;
    }

    /**
     * Paints a line in device coordinates to the Cartesian pane.  Only paints a border if
     * it is not transparent.
     *
     * @param g2 the Graphics2D context
     * @param start the start point of the line
     * @param end the end point of the line
     * @param stroke the pen stroke to use
     */
    public void paintLine(Graphics2D g2, Point start, Point end, Stroke stroke) {
        // Only the border is drawn; the fill and shadow do not apply to lines.
        if (!m_bTransparentBorderColor) {
            // This call also replaces the border's stored pen stroke, which stays in effect for
            // later border drawing through this or any blackbox sharing the border.
            m_BorderObj.paintLine(g2, start, end, stroke);
        }
    }

    /**
     * Paints a polygon to the Cartesian pane.  Paints both the fill and border of the polygon if they are not
     * transparent.  Just returns and does nothing If they are both transparent.
     *
     * @param g2d the Graphics2D context
     * @param p the polygon to paint
     */
    public void paintPolygon(Graphics2D g2d, Polygon p) {
        // Drawing order is shadow, then fill, then border, so each layer covers the one before it.
        if (m_DropShadowOffsetDC != null) {
            // The shadow is the polygon moved by the offset; the original polygon is not changed.
            Polygon shadowPolygon = new Polygon();
            for (int i = 0; i < p.npoints; i++) {
                shadowPolygon.addPoint(p.xpoints[i] + m_DropShadowOffsetDC.width,
                                       p.ypoints[i] + m_DropShadowOffsetDC.height);
            }

            g2d.setColor(m_DropShadowColor);
            g2d.fillPolygon(shadowPolygon);
        }

        if (!isFillColorTransparent) {
            m_FillObj.fillPolygon(g2d, p);
        }

        if (!m_bTransparentBorderColor) {
            m_BorderObj.paint(g2d, p);
        }
    }


    /**
    * Paints a solid rectangle to the Cartesian pane.
    *
    * @param g the Graphics2D context
    * @param rect the bounds of the rectangle to paint. The bounds should be
    * in device coordinates.
    */
    public void paintRect(Graphics2D g, Rectangle rect) {
        paintRect(g, rect, false);
    }

    /* (non-Javadoc)
    * @see com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox#paintRect(java.awt.Graphics2D, java.awt.Rectangle, boolean)
    */
    public void paintRect(Graphics2D g, Rectangle rect, boolean drawDashed) {
        paintRectDotted(g, rect, drawDashed, false);
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox#paintOval(java.awt.Graphics2D, java.awt.Rectangle, boolean)
     */
    public void paintOval(Graphics2D g2d, Rectangle oval, boolean drawDashed) {
        paintOvalDropShadow(g2d, oval);

        // A dashed oval draws its shadow and border but no fill.
        if (!isFillColorTransparent && !drawDashed) {
            m_FillObj.fillOval(g2d, oval);
        }

        if (!m_bTransparentBorderColor) {
            m_BorderObj.paintOval(g2d, oval);
        }
    }

    /**
     * Paint Drop shadow for an oval
     * @param g Graphics context
     * @param oval Bounds of the oval
     */
    private void paintOvalDropShadow(Graphics2D g, Rectangle oval) {
        // Draw drop shadow
        if (m_DropShadowOffsetDC != null) {
            Rectangle ovalShadow = new Rectangle(oval.x + m_DropShadowOffsetDC.width,
                                                  oval.y + m_DropShadowOffsetDC.height,
                                                  oval.width, oval.height);

            g.setColor(m_DropShadowColor);
            g.fillOval(ovalShadow.x, ovalShadow.y, ovalShadow.width, ovalShadow.height);
        }
    }

    /* (non-Javadoc)
     * @see com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox#paintRectDotted(java.awt.Graphics2D, java.awt.Rectangle, boolean, boolean)
     */
    public void paintRectDotted(Graphics2D g,
                                Rectangle rect,
                                boolean drawDashed,
                                boolean drawDashedBorderOnly) {

        paintDropShadow(g, rect);

        // A dashed rectangle skips only the fill; the shadow is still drawn.
        if (!isFillColorTransparent && !drawDashed) {
            m_FillObj.fillRect(g, rect);
        }

        if (!m_bTransparentBorderColor) {
            // The dotted-border path ignores the pen stroke and anti-aliasing settings.
            if (drawDashedBorderOnly) {
                m_BorderObj.paint(g, rect, drawDashedBorderOnly);
            } else {
                m_BorderObj.paint(g, rect);
            }
        }
    }

    /**
     * Paint Drop shadow for a rectangle
     * @param g Graphics context
     * @param rect Rectangle bounds
     */
    private void paintDropShadow(Graphics2D g, Rectangle rect) {
        // Draw drop shadow
        if (m_DropShadowOffsetDC != null) {
            Rectangle rectShadow = new Rectangle(rect.x + m_DropShadowOffsetDC.width,
                                                  rect.y + m_DropShadowOffsetDC.height,
                                                  rect.width, rect.height);

            g.setColor(m_DropShadowColor);
            g.fillRect(rectShadow.x, rectShadow.y, rectShadow.width, rectShadow.height);
        }
    }

    /**
     * Paints an arc to the Cartesian pane.  Paints both the fill and border of the arc if they are not
     * transparent.  Just returns and does nothing If they are both transparent.
     *
     * @param g the Graphics2D context
     * @param arc the arc to paint
     */
    public void paintArc2D(Graphics2D g, Arc2D arc) {
        // Arcs get no drop shadow, unlike rectangles, ovals and polygons.
        if (!isFillColorTransparent) {
            m_FillObj.fillArc(g, arc);
        }

        if (!m_bTransparentBorderColor) {
            m_BorderObj.paint(g, arc);
        }
    }

    /**
     * Sets color of border.
     *
     * @param c border color
     */
    public void setBorderColor(Color c) {
        m_BorderObj.setColor(c);
    }

    /**
     * Sets fill color
     *
     * @param c fill color
     */
    public void setFillColor(Color c) {
        // A non-color fill is replaced by a plain color fill, losing any gradient or texture.
        if (m_FillObj == null || !(m_FillObj instanceof FillColorObj)) {
            m_FillObj = new FillColorObj();
        }
        ((FillColorObj) m_FillObj).setPaint(c);
        // Keeps the default fill matching so getFillColor and equals agree with the new color.
        m_defaultFill = c;
    }

    /**
     * Gradient's color at a position; black if the fill is not a gradient
     *
     * @param os gradient position
     * @return color
     */
    public Color getGradientColorAt(double os) {
        if (m_FillObj instanceof FillGradientObj) {
            return ((FillGradientObj) m_FillObj).getColorAt(os);
        }
        // A new black color is returned for any fill that is not a gradient.
        return new Color(0, 0, 0);
    }

    /**
     * Accessor to fill gradient object
     *
     * @return fill gradient object
     */
    public FillGradientObj getFillGradientObj() {
        FillGradientObj gradCopy = null;
        if (m_FillObj != null && m_FillObj instanceof FillGradientObj) {
            // Returns a copy, so changes to the result do not reach this blackbox; null when the
            // fill is not a gradient.
            gradCopy = new FillGradientObj(3);
            gradCopy.copy(m_FillObj);
        }
        return gradCopy;
    }

    /**
     * Accessor to texture
     *
     * @return texture
     */
    public Image getTexture() {
        if (m_FillObj instanceof FillTextureObj) {
            return ((FillTextureObj) m_FillObj).getTexture();
        }
        return null;
    }

    /**
     * Accessor to drop shadow offset
     *
     * @return offset
     */
    public Dimension getDropShadowOffset() {
        return m_DropShadowOffsetDC;
    }

    /**
     * Accessor to drop shadow color
     *
     * @return color
     */
    public Color getDropShadowColor() {
        return m_DropShadowColor;
    }

    /**
     * Accessor to gradient's direction
     *
     * @return direction
     */
    public int getGradientDirection() {
        return m_FillObj.getGradientDirection();
    }

    /**
     * Paints shape with fill (if not transparent) and stroke (if not transparent)
     *
     * @param g Graphics context to paint to
     * @param s Shape to paint
     */
    public void paintShape(Graphics2D g, Shape s) {
        if (!isFillColorTransparent) {
            m_FillObj.fillShape(g, s);
        }

        if (!m_bTransparentBorderColor) {
            m_BorderObj.paintShape(g, s);
        }
    }

    /**
     * Sets rendering tweaks based on prodengine entry. A particular prodengine entry can get rendered in 1 or 3 or n shades
     * depending on its color information (shading). Based on the entry, this method
     * tweaks rendering to keep different shades blended together to make it look
     * acceptable to the eye.
     *
     * @param elemID Prodengine identity
     */
    public void setRenderingTweaks(IdentObj elemID) {
        // The listed identities get an internal fill border of 0.75; all others get 0.
        switch (elemID.getObjectID()) {
            // Entries that might be rendered in multiple shades
            case 500:
            case 521:
            case 542:
            case 543:
            case 544:
            case 1005:
                m_FillObj.setInternalFillBorder(0.75);
                break;

            default:
                m_FillObj.setInternalFillBorder(0.0);
                break;
        }
        // Applies to the border object, which may be shared with other blackboxes.
        m_BorderObj.suppressAntiAliasingOnHorizontalAndVerticalLines(true);
    }

    /**
     * Accessor to border's pen stroke
     *
     * @return pen stroke
     */
    public Stroke getPenStroke() {
        return m_BorderObj.getPenStroke();
    }

    /**
     * Set intensity for elements that are rendered in single shade.
     *
     * @param os between zero to one.
     */
    public void setIntensity(double os) {
        m_FillObj.setIntensity(os);
    }


    /**
     * Accessor to intensity for element.
     * @return double -- between zero to one.
     */
    public double getIntensity() {
        return m_FillObj.getIntensity();
    }

    /**
     * Sets anchor rectangle for gradient adjustment during rendering.
     *
     * @param anchorRect anchor for gradient
     */
    public void setAnchorRect(Rectangle2D anchorRect) {
        if (m_FillObj instanceof FillGradientObj) {
            ((FillGradientObj) m_FillObj).setAnchorRect(anchorRect);
        }
    }

    /**
     * Sets  highlight color
     *
     * @param c highlight color
     */
    public void setHighlightColor(Color c) {
        // A pattern fill keeps the pattern and its background and takes the highlight as
        // foreground; the default fill is not updated in that case.
        int patternId = m_Perspective.getNPatternFill(m_id);
        if (patternId > 0) {
            Color cBack = m_Perspective.getPatternBackground(m_id);
            m_FillObj = new FillColorObj(PatternTable.getTexturePattern(patternId, cBack, c));
        } else {
            setFillColor(c);
        }
    }


}
