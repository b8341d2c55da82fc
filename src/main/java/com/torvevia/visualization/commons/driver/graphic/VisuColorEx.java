package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGradient;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuTexture;

import java.util.Stack;

/**
 * An extended color.<br>
 */

public class VisuColorEx extends VisuColor
{
    static final public int NO_TRANS = 0;
    static final public int HALFCOLOR = 1;
    static final public int SET_OPACITY = 2;
    static final public int ADJUST_LUMINOSITY = 3;
    static final public int ADJUST_OPACITY = 4;
    static final public int ADJUST_SATURATION = 5;
    static final public int ADJUST_BRIGHTNESS = 6;
    static final public int BAR_BRUSH = 7;
    static final public int PIE_BRUSH = 8;
    static final public int FX_BRUSH = 9;
    static final public int DASH_LINE = 10;
    static final public int CONTEXT = 11;
    static final public int OVERSCALING = 12;
    static final public int BAR_3PIX = 13;

    /**
     * This is a shared transparent color marked with the CONTEXT transform. isTransparent reports
     * false for it, so drawing code does not skip it.
     */
    static final public VisuColorEx CONTEXT_COLOR = new VisuColorEx((VisuRGBA) VisuColor.TRANSPARENT.getColorContent(), CONTEXT, 0);

    /**
     * defines the behavior of this color
     */
    private VisuColorEx parent_;
    private int transform_;
    private double value_;
    private double extra1_;
    private double extra2_;
    private double extra3_;
    private String resource_;
    private boolean swapXY_;
    private boolean alpha_;

    private Rectangle rect_;

    /**
     * constructor
     */
    public VisuColorEx(VisuColorEx base, int transform, double param)
    {
        // Only the color content is taken from base here; the transform, the parameter and the
        // parent link to base describe this color's own behavior.
        super(base.getColorContent());
        parent_ = base;
        transform_ = transform;
        value_ = param;
    }

    /**
     * constructor
     */
    public VisuColorEx(VisuRGBA base, int transform, double param)
    {
        super(base.intValue());
        parent_ = null;
        transform_ = transform;
        value_ = param;
    }

    /**
     * constructor
     */
    public VisuColorEx(VisuGradient base, int transform, double param)
    {
        super(base);
        parent_ = null;
        transform_ = transform;
        value_ = param;
    }

    /**
     * constructor
     */
    public VisuColorEx(VisuTexture base, int transform, double param)
    {
        super(base);
        parent_ = null;
        transform_ = transform;
        value_ = param;
    }

    /**
     * Constructor (BAR_BRUSH)
     * @param horiz direction flag
     */
    public VisuColorEx(VisuColorEx base, String pattern, boolean horiz, boolean alpha)
    {
        this(base, BAR_BRUSH, 0.0);
        resource_ = pattern;
        swapXY_ = horiz;
        alpha_ = alpha;
    }

    /**
     * Constructor (BAR_BRUSH)
     * @param horiz direction flag
     */
    public VisuColorEx(VisuRGBA base, String pattern, boolean horiz, boolean alpha)
    {
        this(base, BAR_BRUSH, 0.0);
        resource_ = pattern;
        swapXY_ = horiz;
        alpha_ = alpha;
    }

    /**
     * Constructor (Use for AFX and Line 3D brush)
     * @param fx 0=Linear, 1=Circular, 2=UpDown, 3=DownUp, 4=RightLeft, 5=LeftRight, 6=TopBottom, 7=BottomTop
     * @param horiz direction of the fx 
     */
    public VisuColorEx(VisuColorEx base, int fx, boolean horiz, boolean alpha)
    {
        this(base, fx, 0.0, horiz, alpha);
    }

    /**
     * Constructor (Use for AFX and Line 3D brush)
     * @param fx 0=Linear, 1=Circular, 2=UpDown, 3=DownUp, 4=RightLeft, 5=LeftRight, 6=TopBottom, 7=BottomTop
     * @param param margin
     * @param horiz direction of the fx 
     */
    public VisuColorEx(VisuColorEx base, int fx, double param, boolean horiz, boolean alpha)
    {
        // For FX brushes, the effect number goes into value_ and the margin goes into extra1_; it
        // does not share value_ as in other transforms.
        this(base, FX_BRUSH, fx);
        extra1_ = param;
        swapXY_ = horiz;
        alpha_ = alpha;
    }

    /**
     * Constructor
     * @param trans the transform
     * @param margin stored as the transform parameter
     * @param swapXY swaps the X and Y axes
     */
    public VisuColorEx(VisuRGBA base, int trans, boolean swapXY, int margin)
    {
        // The int margin is widened to double and stored as the transform parameter, which
        // getParam returns.
        this(base, trans, margin);
        swapXY_ = swapXY;
    }

    /**
     * Constructor
     * @param trans the transform
     * @param margin stored as the transform parameter
     * @param swapXY swaps the X and Y axes
     */
    public VisuColorEx(VisuColorEx base, int trans, boolean swapXY, int margin)
    {
        this(base, trans, margin);
        swapXY_ = swapXY;
    }

    /**
     * Constructor (Use for AFX and Line 3D brush)
     * @param fx 0=Linear, 1=Circular, 2=UpDown, 3=DownUp, 4=RightLeft, 5=LeftRight, 6=TopBottom, 7=BottomTop
     * @param horiz direction of the fx 
     */
    public VisuColorEx(VisuRGBA base, int fx, boolean horiz, boolean alpha)
    {
        this(base, fx, 0.0, horiz, alpha);
    }

    /**
     * Constructor (Use for AFX and Line 3D brush)
     * @param fx 0=Linear, 1=Circular, 2=UpDown, 3=DownUp, 4=RightLeft, 5=LeftRight, 6=TopBottom, 7=BottomTop
     * @param param margin
     * @param horiz direction of the fx 
     */
    public VisuColorEx(VisuRGBA base, int fx, double param, boolean horiz, boolean alpha)
    {
        this(base, FX_BRUSH, fx);
        extra1_ = param;
        swapXY_ = horiz;
        alpha_ = alpha;
    }

    /**
     * Constructor
     */
    public VisuColorEx(VisuRGBA base, int type, String mat)
    {
        this(base, PIE_BRUSH, type);
        resource_ = mat;
    }

    /**
     * Constructor (same as base, but with parent base color)
     */
    public VisuColorEx(VisuColorEx base, VisuColorEx parent)
    {
        // Starts from a copy of base, then replaces base as the parent with the given parent. The
        // extra parameters and the rectangle are copied as well.
        this(base, base.transform_, base.value_);
        extra1_ = base.extra1_;
        extra2_ = base.extra2_;
        extra3_ = base.extra3_;
        rect_ = base.rect_;
        swapXY_ = base.swapXY_;
        alpha_ = base.alpha_;
        resource_ = base.resource_;
        parent_ = parent;
    }

    /**
     * Contructor (Use for drawing line 3D)
     */
    public VisuColorEx(VisuRGBA base, boolean swapXY, boolean alpha, int w, double up, double down, int type)
    {
        this(base, BAR_3PIX, w);
        swapXY_ = swapXY;
        alpha_ = alpha;
        extra1_ = up;
        extra2_ = down;
        extra3_ = type;
    }

    /**
     * constructor
     */
    public VisuColorEx(VisuColorEx base, VisuRGBA value, VisuColorEx parent)
    {
        // Copies every field of base, including the extras and the rectangle, but takes its color
        // content from value. deriveColor relies on this to rebuild a chain.
        super(value);
        parent_ = parent;
        transform_ = base.transform_;
        value_ = base.value_;
        extra1_ = base.extra1_;
        extra2_ = base.extra2_;
        extra3_ = base.extra3_;
        resource_ = base.resource_;
        swapXY_ = base.swapXY_;
        alpha_ = base.alpha_;
        rect_ = base.rect_;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof VisuColorEx)
        {
            VisuColorEx vcex = (VisuColorEx) obj;
            // Parents are compared with equals, which recurses up the chain. The resource is
            // compared by reference (==), so equal strings held in different objects make the
            // colors unequal.
            return vcex.getColorContent().equals(this.getColorContent())
                    && (((vcex.getParent() == parent_)) || ((vcex.getParent() != null) && vcex.getParent().equals(parent_))) &&
                    vcex.getTransform() == transform_ && vcex.getParam() == value_ && vcex.getParam1() == extra1_ && vcex.getParam2() == extra2_ && vcex.getParam3() == extra3_ && vcex.getResource() == resource_
                    && vcex.getBool0() == swapXY_ && vcex.getBool1() == alpha_;
        }
        return false;
    }


    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Color content and the three extras are left out of the hash. This keeps it consistent
        // with equals, which checks more fields than it hashes.
        int hc = 23;
        hc = HashCodeHelper.hash(hc, parent_);
        hc = HashCodeHelper.hash(hc, transform_);
        hc = HashCodeHelper.hash(hc, value_);
        hc = HashCodeHelper.hash(hc, resource_);
        hc = HashCodeHelper.hash(hc, swapXY_);
        hc = HashCodeHelper.hash(hc, alpha_);

        return hc;
    }


    /**
     * if this color/brush is transparent, returns true otherwise returns false.
     */
    @Override
    public boolean isTransparent()
    {
        // CONTEXT colors are built on transparent content, so this override keeps them from being
        // treated as invisible.
        return (transform_ == CONTEXT) ? false : super.isTransparent();
    }

    /**
     * recreates this colorEx from the base using the inheritance
     */
    public VisuColorEx deriveColor(VisuRGBA base)
    {
        VisuColorEx parent = null, vcx;
        Stack<VisuColorEx> s = new Stack<VisuColorEx>();
        // Pushing from this color up to the root means the root is popped first. Each rebuilt
        // color can then take the already rebuilt parent.
        for (vcx = this; vcx != null; vcx = vcx.getParent())
        {
            s.push(vcx);
        }
        while (!s.isEmpty())
        {
            vcx = s.pop();
            // Every level of the chain gets the new base color but keeps its own transform
            // settings. The result is a new chain; the original colors are not modified.
            vcx = new VisuColorEx(vcx, base, parent);
            parent = vcx;
        }
        return parent;
    }

    /**
     * returns a pointer to the parent color if any, otherwise NULL.
     */
    public VisuColorEx getParent()
    {
        return parent_;
    }

    /**
     * for HALFCOLOR, SET_OPACITY, ADJUST_LUMINOSITY, ADJUST_OPACITY,
     * ADJUST_SATURATION and ADJUST_BRIGHTNESS contains the value to set.
     * otherwise contains the transform-specific parameter.
     */
    public double getParam()
    {
        return value_;
    }

    /**
     * Returns the extra1_.
     */
    public double getParam1()
    {
        return extra1_;
    }

    /**
     * Returns the extra2_.
     */
    public double getParam2()
    {
        return extra2_;
    }

    /**
     * Returns the extra3_.
     */
    public double getParam3()
    {
        return extra3_;
    }

    /**
     * returns the transform, one of the transform constants of this class.
     */
    public int getTransform()
    {
        return transform_;
    }

    /**
     * returns the bool0
     */
    public boolean getBool0()
    {
        return swapXY_;
    }

    /**
     * returns the bool1
     */
    public boolean getBool1()
    {
        return alpha_;
    }

    /**
     * returns the resource
     */
    public String getResource()
    {
        return resource_;
    }

    /**
     * returns the rectangle
     */
    public Rectangle getRectangle()
    {
        return rect_;
    }

    /**
     * sets the rectangle
     */
    public void setRectangle(Rectangle r)
    {
        rect_ = r;
    }
}; // VCEx
