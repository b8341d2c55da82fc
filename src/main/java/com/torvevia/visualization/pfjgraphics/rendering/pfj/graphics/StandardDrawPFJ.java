package com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics;

import com.torvevia.visualization.pfjgraphics.rendering.common.CheckParam;
import com.torvevia.visualization.pfjgraphics.rendering.common.FontCache;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.FillGradientObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.SimpleBlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.ObjectID;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.util.HashSet;
import java.util.Set;

public class StandardDrawPFJ implements IStandardDraw {

    /**
     * true to draw into buffer
     */
    private boolean wantOffScreen;

    /**
     * Rectangle defining area to draw in device coordinates
     */
    private Rectangle m_rBounds;

    /**
     * Rectangle defining area to draw in virtual coordinates
     */
    protected Rectangle m_rBoundsVC;

    /**
     * true when the off screen buffer needs redrawing
     */
    private boolean m_bOffscreenDirty;

    /**
     * current set of drawn detectable objects
     */
    private final Set<ObjectID> m_detObjSet = new HashSet<ObjectID>();

    /**
     * id supplied by setGroupID
     */
    private int m_nGroupID = -1;

    /**
     * drawing for chart type
     */
    private Perspective m_Perspective;

    /**
     * in drop shadow mode
     */
    private boolean m_bDropShadowMode;

    /************************************************
     * constructor
     ***********************************************/
    public StandardDrawPFJ(boolean bOffscreen, Perspective perspective) {
        wantOffScreen = bOffscreen;
        m_bDropShadowMode = false;
        m_Perspective = perspective;
    }

    /**
     * @see IStandardDraw#isOffScreenDirty()
     */
    public boolean isOffScreenDirty() {
        // Without off-screen buffering there is no buffer to reuse, so every call must report
        // dirty and force a full redraw.
        return m_bOffscreenDirty || !wantOffScreen;
    }

    /**
     * @see IStandardDraw#setOffScreenDirty(boolean)
     */
    public void setOffScreenDirty(boolean bDirty) {
        m_bOffscreenDirty = bDirty;
    }

    /**
     * @see IStandardDraw#drawBegin(Rectangle, IStandardLook)
     */
    public void drawBegin(Rectangle rDraw, IStandardLook look) {
        // set bound in VC and DD, used in simple draw functions
        m_rBoundsVC = rDraw;
        // Both rectangles are kept, so getRectangle and getRectangleVC describe the same area in
        // device and virtual units; getTextSize reads m_rBounds.height, so drawBegin must run
        // before it or it fails on a null field.
        m_rBounds = m_Perspective.getVC().virtToDest(rDraw);
    }

    /**
     * @see IStandardDraw#drawEnd()
     */
    public void drawEnd() {
        // Clearing the flag only after drawing lets isOffScreenDirty report false until someone
        // marks the buffer dirty again, as long as off-screen drawing is on.
        setOffScreenDirty(false);
    }

    /**
     * @see IStandardDraw#drawOffScreen()
     */
    public void drawOffScreen() {
    }

    /**
     * @see IStandardDraw#drawShape(Object, java.awt.Shape, IStandardLook)
     */
    public void drawShape(Object objID, Shape shape, IStandardLook look)
            throws IllegalArgumentException {
        //by default draw detectable object
        drawShape(objID, shape, look, true);
    }

    /**
     * Draw objects to refresh or set up detection rectangles
     * 
     * @param objID
     * @param shape
     * @param look
     * @param bDetectiv true to create detectable objects
     * @throws IllegalArgumentException
     */
    private void drawShape(Object objID, Shape shape, IStandardLook look,
            boolean bDetectiv) throws IllegalArgumentException {
        CheckParam.checkObjectID(objID);
        CheckParam.checkShape(shape);

        // The ident is built first because the black box is bound to it and DrawFactory then
        // registers the shape under that same ident.
        IdentObj ident = setUpIdentObj(objID, bDetectiv);
        IBlackBox bb = setUpBlackBox(objID, ident, look, bDetectiv);

        // switch to virt coordinates before drawing !
        shape = m_Perspective.getVC().destToVirtShape(shape);

        // The shape was converted from device to virtual coordinates just above, because
        // DrawFactory works in virtual units like the rest of the perspective.
        DrawFactory.createShape(m_Perspective.getDetectiv(), ident, shape, bb);
    }

    /**
     * @param objID
     * @param bDetect
     * @return the IndentObj to use for this object
     * @throws ClassCastException
     */
    private IdentObj setUpIdentObj(Object objID, boolean bDetect)
            throws ClassCastException {
        IdentObj ident;
        // A ClassCastException here means the caller passed an object id not obtained from
        // IStandardLook.getObjectID.
        ObjectID oid = (ObjectID) objID;
        // both cases currently use the plain object id
        if (bDetect) {
            ident = new IdentObj(oid.getObjectID());
        } else {
            ident = new IdentObj(oid.getObjectID());
        }
        return ident;
    }

    /**
     * @param objID
     * @param ident
     * @param look
     * @param bGradient
     * @return the anonymous black box used to draw a gradient or simple shape
     * @throws ClassCastException
     */
    private IBlackBox setUpBlackBox(Object objID, IdentObj ident,
            IStandardLook look, boolean bGradient) throws ClassCastException {
        // bGradient receives the drawShape detection flag; it is not read in this method, so fill
        // type alone picks the black box.
        ObjectID oid = (ObjectID) objID;

        IBlackBox bb;
        Color colFill = null;
        Color colBorder = null;

        // Both attribute values are unboxed straight away, so a missing FillType or
        // GradientDirection value ends in a NullPointerException, not a default.
        int nFillType = ((Integer) look.getAttrValue(oid,
                (Attr) look.getAttr("FillType"))).intValue();
        int nGradientDirection = ((Integer) look.getAttrValue(oid,
                (Attr) look.getAttr("GradientDirection"))).intValue();

        // Fill types: 1 plain colours with drop-shadow and alpha handling, 2 two-pin gradient, 3
        // plain box with no colours set; any other value falls back to a simple box.
        switch (nFillType) {
        case 1:
            // draw plain color blackbox
            bb = new BlackBoxObj(m_Perspective, ident);

            colFill = getFillColor(oid, look);
            colBorder = getBorderColor(oid, look);

            bb.setFillColor(colFill);
            bb.setBorderColor(colBorder);

            break;

        case 2:
            // draw gradient using pfj blackbox
            FillGradientObj fill = new FillGradientObj(nGradientDirection);

            // start pin
            colFill = (Color) look.getAttrValue(oid,
                    (Attr) look.getAttr("FillColor"));
            // Pin 0 is the gradient start and uses the fill colour; pin 1 is the end and uses the
            // border colour. These are read raw, so shadow mode and FillAlpha have no effect on
            // gradients.
            fill.insertPin(0, colFill, colFill);

            // end pin
            colBorder = (Color) look.getAttrValue(oid,
                    (Attr) look.getAttr("BorderColor"));
            fill.insertPin(1, colBorder, colBorder);

            // anonymous blackbox to draw gradient
            bb = new BlackBoxObj(fill, true, false, m_Perspective, ident);
            break;

        case 3:
            // pattern fill uses a plain blackbox with default colours
            bb = new BlackBoxObj(m_Perspective, ident);

            break;

        default:
            // some other fill type
            System.out.println("unknown fill type " + nFillType);

            // default to standard fill colour
            bb = new SimpleBlackBoxObj(m_Perspective, ident, true);
            break;
        }

        return bb;
    }

    /**
     * @see IStandardDraw#drawPolygon(Object, java.awt.Polygon, IStandardLook)
     */
    public void drawPolygon(Object objID, Polygon polygon, IStandardLook look)
            throws IllegalArgumentException {
        CheckParam.checkObjectID(objID);
        CheckParam.checkPolygon(polygon);
        ObjectID oid = (ObjectID) objID;

        Color colFill = getFillColor(oid, look);
        Color colBorder = getBorderColor(oid, look);

        IdentObj ident = new IdentObj(oid.getObjectID());

        // Polygons always get a simple black box whatever the FillType, so gradients apply only to
        // shapes drawn through drawShape.
        IBlackBox bb = new SimpleBlackBoxObj(m_Perspective, ident, true);
        bb.setFillColor(colFill);
        bb.setBorderColor(colBorder);

        polygon = m_Perspective.getVC().destToVirt(polygon);
        // The last two arguments pass no extra line object and line mode 1, which draws a filled
        // polygon in simple line mode.
        DrawFactory.createPolygon(m_Perspective.getDetectiv(), ident, polygon,
                bb, null, 1); //filled polygon simple line mode
    }

    /**
     * @see IStandardDraw#drawRectangle(Object, java.awt.Rectangle, IStandardLook)
     */
    public void drawRectangle(Object objID, Rectangle r, IStandardLook look)
            throws IllegalArgumentException {
        CheckParam.checkObjectID(objID);
        CheckParam.checkRectangle(r);
        ObjectID oid = (ObjectID) objID;

        // Rectangles and ovals carry the current group id so they can be grouped with related
        // objects; -3 is the same class id used in StandardLookPFJ.makeIdentObj. Lines, text and
        // polygons use the plain id.
        IdentObj ident = new IdentObj(oid.getObjectID(), -3,
                getGroupID());
        // No colours are read from the look here, so rectangles use the black box defaults and
        // ignore shadow mode and FillAlpha.
        SimpleBlackBoxObj bb = new SimpleBlackBoxObj(m_Perspective, ident, true);
        r = m_Perspective.getVC().destToVirt(r);
        DrawFactory.createRectangle(m_Perspective.getDetectiv(), ident, bb,
                r.x, r.y, r.width, r.height);
    }

    /**
     * @see IStandardDraw#drawOval(Object, java.awt.Rectangle, IStandardLook)
     */
    public void drawOval(Object objID, Rectangle r, IStandardLook look)
            throws IllegalArgumentException {
        CheckParam.checkObjectID(objID);
        CheckParam.checkRectangle(r);
        ObjectID oid = (ObjectID) objID;

        Color colFill = getFillColor(oid, look);
        Color colBorder = getBorderColor(oid, look);

        IdentObj ident = new IdentObj(oid.getObjectID(), -3,
                getGroupID());

        IBlackBox bb = new BlackBoxObj(m_Perspective, ident);
        bb.setFillColor(colFill);
        bb.setBorderColor(colBorder);

        r = m_Perspective.getVC().destToVirt(r);
        DrawFactory.createOval(m_Perspective.getDetectiv(), ident, r.x, r.y,
                r.width, r.height, bb);
    }

    /**
     * @see IStandardDraw#drawLine(Object, int, int, int, int, IStandardLook)
     */
    public void drawLine(Object objID, int x1, int y1, int x2, int y2,
            IStandardLook look) throws IllegalArgumentException {
        CheckParam.checkObjectID(objID);
        ObjectID oid = (ObjectID) objID;

        Color colBorder = getBorderColor(oid, look);

        IdentObj ident = new IdentObj(oid.getObjectID());

        IBlackBox bb = new SimpleBlackBoxObj(m_Perspective, ident, true);
        bb.setBorderColor(colBorder);

        // transform into virtual coordinates
        Point p1 = m_Perspective.getVC().destToVirt(x1, y1);
        Point p2 = m_Perspective.getVC().destToVirt(x2, y2);

        // line with the perspectives line width
        Java2DLine line = new Java2DLine(m_Perspective);
        // The same ident is passed twice, so the line is both drawn and looked up under the
        // caller's object id.
        line.createLine(ident, ident, p1.x, p1.y, p2.x, p2.y, bb, null,
                m_Perspective.getLineWidth(ident));
    }

    /**
     * @see IStandardDraw#drawText(Object, String, java.awt.Rectangle, IStandardLook)
     */
    public void drawText(Object objID, String sLabel, Rectangle r,
            IStandardLook look) throws IllegalArgumentException {
        CheckParam.checkObjectID(objID);
        CheckParam.checkText(sLabel);
        CheckParam.checkRectangle(r);
        ObjectID oid = (ObjectID) objID;

        IdentObj ident = new IdentObj(oid.getObjectID());
        SimpleBlackBoxObj bb = new SimpleBlackBoxObj(m_Perspective, ident, true);
        ITextStyle ts = TextStyleObjFactory.newTextStyleObj(m_Perspective,
                ident);
        r = m_Perspective.getVC().destToVirt(r);
        DrawFactory.createLabel(m_Perspective.getDetectiv(), ident, sLabel, r,
                ts, bb, null);
    }

    /**
     * @see IStandardDraw#getTextSize(java.lang.Object, java.lang.String, java.awt.Dimension)
     */
    public Dimension getTextSize(Object objID, String sLabel, Dimension sz)
            throws IllegalArgumentException {
        ObjectID oid = (ObjectID) objID;
        IdentObj ident = new IdentObj(oid.getObjectID());
        ITextStyle ts = TextStyleObjFactory.newTextStyleObj(m_Perspective,
                ident);

        // This overload does not call CheckParam, so a null or foreign objID fails at the cast
        // with a ClassCastException.
        sz = ts.getTextSizeDC(sLabel, ts.getFontSizeDC(m_Perspective.getVC()),
                sz, null, ts.getWordWrap());
        return sz;
    }

    /**
     * Return width and height in device coordinates of the bounding box of the
     * specified string as it will appear on screen.
     * 
     * @param objID
     * @param label
     * @param look
     * @return the width and height of the bounding box in deviec coordinates
     * @throws IllegalArgumentException
     */
    public Dimension getTextSize(Object objID, String label, IStandardLook look)
            throws IllegalArgumentException {
        CheckParam.checkObjectID(objID);
        CheckParam.checkText(label);

        // get font information
        String fontName = ((String) look.getAttrValue(objID,
                (Attr) look.getAttr("FontName")));
        int iStyle = ((Integer) look.getAttrValue(objID,
                (Attr) look.getAttr("FontStyle"))).intValue();
        // The font size is scaled against the current draw bounds height, so the result depends on
        // the rectangle given to the last drawBegin.
        float fSize = ((Float) look.getFontSize(objID, m_rBounds.height))
                .floatValue();

        // get font
        Font font = FontCache.getFont(fontName, iStyle, fSize);

        // get bounding box of the text
        FontRenderContext frc = m_Perspective.getFontRenderContext();
        // getBounds rounds outward to whole pixels, so each returned dimension is at least the
        // exact string extent.
        Rectangle bounds = font.getStringBounds(label, frc).getBounds();

        return new Dimension(bounds.width, bounds.height);
    }

    /**
     * Return the formatted value.
     * 
     * @param objID
     * @param dValue
     * @param look
     * @return the value, formatted by the value formatter
     */
    public String formatValue(Object objID, double dValue, IStandardLook look) {
        // objID and look are ignored; every value is formatted with the formatter registered under
        // id 528, the same id setFontSize writes to.
        return m_Perspective.getTextFormat(528).format(dValue);
    }

    /**
     * @return the bounds in device coordinates
     */
    public Rectangle getRectangle() {
        return m_rBounds;
    }

    /**
     * @return the bounds in virtual coordinates
     */
    public Rectangle getRectangleVC() {
        return m_rBoundsVC;
    }

    /**
     * @return the border color to use when drawing a shape
     */
    private Color getBorderColor(ObjectID objID, IStandardLook look) {
        Color colBorder;

        if (m_bDropShadowMode) {
            colBorder = (Color) look.getAttrValue(objID,
                    look.getAttr("ShadowColor"));
        } else {
            colBorder = (Color) look.getAttrValue(objID,
                    look.getAttr("BorderColor"));
        }

        Double dAlphaBrd = ((Double) look.getAttrValue(objID,
                (Attr) look.getAttr("FillAlpha")));

        // The border shares FillAlpha with the fill, so translucent shapes fade their outline too.
        // Example: alpha 0.5 gives (int)(127.5) = 127. Values of 1 or more keep the colour's own
        // alpha.
        if (dAlphaBrd.doubleValue() < 1.) {
            colBorder = new Color(colBorder.getRed(), colBorder.getGreen(),
                    colBorder.getBlue(), (int) (dAlphaBrd.doubleValue() * 255));
        }

        return colBorder;
    }

    /**
     * @return the fill color to use when drawing a shape
     */
    private Color getFillColor(ObjectID objID, IStandardLook look) {
        Color colFill;

        if (m_bDropShadowMode) {
            colFill = (Color) look.getAttrValue(objID,
                    look.getAttr("ShadowColor"));
        } else {
            colFill = (Color) look.getAttrValue(objID,
                    look.getAttr("FillColor"));
        }

        Double dAlpha = (Double) look.getAttrValue(objID,
                (Attr) look.getAttr("FillAlpha"));

        // Alpha is truncated, not rounded: 0.999 gives 254. A negative alpha makes the Color
        // constructor throw IllegalArgumentException.
        if (dAlpha.doubleValue() < 1.) {
            colFill = new Color(colFill.getRed(), colFill.getGreen(),
                    colFill.getBlue(), (int) (dAlpha.doubleValue() * 255));
        }

        return colFill;
    }

    /**
     * Switch into shadow mode, shapes are drawn in the shadow colour
     */
    public void beginDropShadow(Rectangle rcShadow) {
        // rcShadow is not used; shadow mode only swaps the colour source in getFillColor and
        // getBorderColor until endDropShadow.
        m_bDropShadowMode = true;
    }

    /**
     * Switch back off shadow mode
     */
    public void endDropShadow() {
        m_bDropShadowMode = false;
    }

    /**
     * @see IStandardDraw#setGroupID(int)
     */
    public void setGroupID(int nGroupID) {
        m_nGroupID = nGroupID;
    }

    /**
     * @return the current groupID
     */
    public int getGroupID() {
        return m_nGroupID;
    }

    /**
     * @see IStandardDraw#addDetectableObject(com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.ObjectID)
     */
    public void addDetectableObject(ObjectID objID) {
        // Objects are collected in a set, so adding the same ObjectID twice keeps one entry, given
        // ObjectID's equality.
        m_detObjSet.add(objID);
    }
}
