/*
 * Lays out and draws one block of text inside a device rectangle with Java2D, and measures its
 * size. Callers set the font, colors, wrapping, justification, rotation and fill through the
 * setters, split the text with extractLinesWordWrap, and then pass the lines to drawText. drawText
 * rebuilds the font and attribute map, applies rotation and paint, draws each line, and restores
 * the caller's stroke, paint and transform. All measuring goes through getTextSizeNotWrappedDC,
 * which reads m_font, so applyFontAttributes (or a method that calls it) must run before any
 * wrapping or sizing. m_transformRotate and m_nWrapWidth are shared between drawing and measuring.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.common.FontCache;
import com.pietjonas.wmfwriter2d.WMFGraphics2D;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

class Java2DTextLowLevel {
    static final int HORIZ_JUSTIFY_LEFT = 0;
    static final int HORIZ_JUSTIFY_CENTER = 1;
    static final int HORIZ_JUSTIFY_RIGHT = 2;
    /**
     * cos 45° and sin 45° are both √2/2, so this one factor projects a length onto either axis for
     * text laid at 45°.
     */
    static final double COS_SIN_45 = 0.70710678118654752440084436210485d;
    static final int VERT_ALIGN_TOP = 0;
    static final int VERT_ALIGN_CENTER = 1;
    static final int VERT_ALIGN_BOTTOM = 2;
    static final int ROTATE_NONE = 0;
    static final int ROTATE_ANGLE = 1;

    private int m_nRotate = ROTATE_NONE;
    /**
     * Holds 360 minus the requested angle (see setRotationAngle), so every switch on it tests the
     * inverted value: a requested 45 is stored as 315.
     */
    private int m_nRotationAngleDeg = 0;

    /**
     * Rebuilt by applyRotation and, for the stored 315 angle, by drawOneLine for each line;
     * getTextSizePolyDC reads whatever it last held.
     */
    private AffineTransform m_transformRotate = new AffineTransform();
    private int m_nHorizJustify = HORIZ_JUSTIFY_LEFT;
    private int m_nVertAlign = VERT_ALIGN_CENTER;
    private boolean m_bWrap = false;
    private boolean m_bUnderline = false;

    static final int UNDERLINE_LOW_ONE_PIXEL = 1;
    static final int UNDERLINE_LOW_TWO_PIXEL = 2;
    static final int UNDERLINE_LOW_DOTTED = 3;
    static final int UNDERLINE_LOW_GRAY = 4;
    static final int UNDERLINE_LOW_DASHED = 5;

    /**
     * Holds a TextAttribute constant rather than one of the UNDERLINE_LOW_* codes above;
     * setUnderlineType does the mapping.
     */
    private Integer m_nINTUnderlineType = TextAttribute.UNDERLINE_LOW_TWO_PIXEL;
    /**
     * Stays null until createFontAttrMap runs; every measurement dereferences it.
     */
    private Font m_font;
    private String m_strFontFamily;
    private int m_nFontStyle;
    private double m_nFontPointSize;
    private Color m_colorForeground;
    private boolean m_bUseBackgroundColor;
    private Color m_colorBackground;
    private boolean m_bStrikeThrough;

    private String m_strText;
    private Rectangle m_rTextDC;
    /**
     * Replaced by createFontAttrMap on each applyFontAttributes; drawOneLine builds every line's
     * AttributedString from it.
     */
    private Map<TextAttribute, Serializable> m_attrMap;

    /**
     * Derived by adjustWrapWidth from the rectangle and angle, or overridden by getTextSizeDC(int)
     * until the next applyFontAttributes.
     */
    private int m_nWrapWidth;

    static final int FILL_COLOR = 1;
    static final int FILL_GRADIENT_LEFTTORIGHT = 2;
    static final int FILL_TEXTURE = 3;
    private int m_nFillType;

    private Color m_colorGradientStart;
    private Color m_colorGradientEnd;
    /**
     * transient, so a serialized copy carries no texture and applyTexture then leaves the
     * foreground color as the paint.
     */
    private transient BufferedImage m_Texture;

    /**
     * Supplied once at construction and used for every measurement, line break and derived font.
     */
    private FontRenderContext m_fontRenderContext;

    //true: measure text sizes with the slower but more accurate TextLayout bounds
    private boolean m_bAccurateTextSize;

    /**
     * Desktop text-rendering hints from the AWT toolkit, read once per class load; it is null
     * where the platform offers none, and drawString checks for that.
     */
    private static final Map desktopHints = (Map) Toolkit.getDefaultToolkit().getDesktopProperty("awt.font.desktophints");

    /**
     * m_font is not set here, so applyFontAttributes must run before the first measurement.
     */
    Java2DTextLowLevel(FontRenderContext fontRenderContext_) {
        m_strFontFamily = "Arial";
        m_nFontStyle = Font.PLAIN;
        m_nFontPointSize = 12.0;
        m_colorForeground = Color.black;
        m_bUseBackgroundColor = false;
        m_colorBackground = Color.white;
        m_bStrikeThrough = false;
        m_strText = "";
        m_rTextDC = new Rectangle(200, 200, 300, 200);
        m_attrMap = new HashMap();
        m_nWrapWidth = 200;
        m_nFillType = FILL_COLOR;
        m_colorGradientStart = Color.black;
        m_colorGradientEnd = Color.black;

        m_transformRotate = new AffineTransform();
        m_transformRotate.setToIdentity();
        m_fontRenderContext = fontRenderContext_;
    }

    // Set attributes from outside. To take effect on next call of drawText().
    public void setForegroundColor(Color color_) {
        // Only red, green and blue are copied, so the stored color is fully opaque whatever alpha
        // the argument carries; the same holds for the background setter.
        m_colorForeground = new Color(color_.getRed(), color_.getGreen(), color_.getBlue());
    }

    public Color getForegroundColor() {
        return new Color(m_colorForeground.getRed(), m_colorForeground.getGreen(), m_colorForeground.getBlue());
    }

    public void setUseBackgroundColor(boolean bUseBackgroundColor_) {
        m_bUseBackgroundColor = bUseBackgroundColor_;
    }

    public boolean getUseBackgroundColor() {
        return m_bUseBackgroundColor;
    }

    public void setBackgroundColor(Color color_) {
        m_colorBackground = new Color(color_.getRed(), color_.getGreen(), color_.getBlue());
    }

    public Color getBackgroundColor() {
        return new Color(m_colorBackground.getRed(), m_colorBackground.getGreen(), m_colorBackground.getBlue());
    }

    public void setFontFamily(String strFontFamily_) {
        m_strFontFamily = strFontFamily_;
    }

    public void setFontStyle(int nFontStyle_) {
        m_nFontStyle = nFontStyle_;
    }

    public void setFontPointSize(double nFontPointSize_) {
        m_nFontPointSize = nFontPointSize_;
    }

    public void setRectDC(Rectangle rTextDC_) {
        // Stores a copy, so later changes to the caller's rectangle do not move the text.
        m_rTextDC = new Rectangle(rTextDC_.x, rTextDC_.y, rTextDC_.width,
                rTextDC_.height);
    }

    public Rectangle getRectDC() {
        return new Rectangle(m_rTextDC);
    }

    public void setText(String strText_) {
        m_strText = strText_;
    }

    public void setWrap(boolean bWrap_) {
        m_bWrap = bWrap_;
    }

    public boolean getWrap() {
        return m_bWrap;
    }

    public double getFontPointSize() {
        return m_nFontPointSize;
    }

    public void setUnderlineType(int nUnderlineType_) {
        // Any value not listed, including an unknown code, falls through to the two-pixel style.
        switch (nUnderlineType_) {
            case UNDERLINE_LOW_ONE_PIXEL:
                m_nINTUnderlineType = TextAttribute.UNDERLINE_LOW_ONE_PIXEL;
                break;
            case UNDERLINE_LOW_DOTTED:
                m_nINTUnderlineType = TextAttribute.UNDERLINE_LOW_DOTTED;
                break;
            case UNDERLINE_LOW_GRAY:
                m_nINTUnderlineType = TextAttribute.UNDERLINE_LOW_GRAY;
                break;
            case UNDERLINE_LOW_DASHED:
                m_nINTUnderlineType = TextAttribute.UNDERLINE_LOW_DASHED;
                break;
            case UNDERLINE_LOW_TWO_PIXEL:
            default:
                m_nINTUnderlineType = TextAttribute.UNDERLINE_LOW_TWO_PIXEL;
                break;
        }
    }

    public void setUnderline(boolean bUnderline_) {
        m_bUnderline = bUnderline_;
    }

    public void setHorizJustify(int nHorizJustify_) {
        m_nHorizJustify = nHorizJustify_;
    }

    public void setVertAlign(int nVertAlign_) {
        m_nVertAlign = nVertAlign_;
    }

    public void setStrikeThrough(boolean bStrikeThrough_) {
        m_bStrikeThrough = bStrikeThrough_;
    }

    /**
     * Font and attribute map come first; the wrap width then depends only on the rectangle,
     * m_bWrap and the rotation.
     */
    public void applyFontAttributes() {
        createFontAttrMap();

        adjustWrapWidth();
    }

    private void adjustWrapWidth() {
        if (m_bWrap) {
            // With wrapping off the else branch sets 16000, which acts as an unbounded width for
            // the word-wrap loop.
            if (m_nRotate == ROTATE_NONE) {
                m_nWrapWidth = m_rTextDC.width;
            } else {
                // Text turned 90 or 270 degrees runs along the rectangle's height, so that becomes
                // the line length.
                switch (m_nRotationAngleDeg) {
                    case 90:
                    case 270:
                        m_nWrapWidth = m_rTextDC.height;
                        break;
                    case 45:
                    case 135:
                    case 225:
                    case 315:
                        int nMinWidthHeight = Math.min(m_rTextDC.width, m_rTextDC.height);
                        // The wrap width is the diagonal of a square whose side is the smaller
                        // side of the rectangle: with 300x200 the side is 200, sqrt(80000) is
                        // about 282.84, and the cast gives 282.
                        m_nWrapWidth = (int) Math.sqrt((nMinWidthHeight * nMinWidthHeight) + (nMinWidthHeight * nMinWidthHeight));

                        break;
                    default:
                        m_nWrapWidth = m_rTextDC.width;
                        break;
                }
            }
        } else {
            m_nWrapWidth = 16000;
        }
    }

    private void createFontAttrMap() {
        // The size is cast to float; point sizes are therefore not kept beyond float precision.
        m_font =
                FontCache.getFont(m_strFontFamily, m_nFontStyle, (float) (m_nFontPointSize));
        // A Hashtable rejects null keys and values, so each attribute put here must be non-null.
        m_attrMap = new Hashtable();
        m_attrMap.put(TextAttribute.FONT, m_font);
        if (m_bStrikeThrough) {
            m_attrMap.put(TextAttribute.STRIKETHROUGH,
                    TextAttribute.STRIKETHROUGH_ON);
        }
        if (m_bUnderline) {
            m_attrMap.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
            // UNDERLINE_ON turns the underline on, and the input-method underline attribute
            // carries the chosen style constant.
            m_attrMap.put(TextAttribute.INPUT_METHOD_UNDERLINE,
                    m_nINTUnderlineType);
        }
        if (m_bUseBackgroundColor) {
            m_attrMap.put(TextAttribute.BACKGROUND, m_colorBackground);
        }
    }

    public void drawText(Graphics2D g2d, List<String> listLines) {
        // Stroke, paint and transform are saved so that the rotation and the texture or gradient
        // paint set below do not remain on the caller's context.
        Stroke strokeSave = g2d.getStroke();
        Paint paintSave = g2d.getPaint();
        AffineTransform transformSave = g2d.getTransform();

        applyFontAttributes();
        g2d.setColor(m_colorForeground);

        // The font is derived through the render context's transform, so that what is drawn
        // matches what was measured with the same context.
        g2d.setFont(m_font.deriveFont( m_fontRenderContext.getTransform() ));

        // Rotation is concatenated before the paint is chosen, so gradient and texture coordinates
        // lie in the rotated space.
        if (m_nRotate == ROTATE_ANGLE) {
            applyRotation(g2d);
        }

        // setColor above already made the foreground color the paint; the texture and gradient
        // cases replace it, and FILL_COLOR or an unknown type keeps it.
        switch (m_nFillType) {
            case FILL_TEXTURE:
                applyTexture(g2d);
                break;
            case FILL_GRADIENT_LEFTTORIGHT:
                applyGradient(g2d);
                break;
            case FILL_COLOR:
            default:
                break;
        }

        drawTextWrapped(g2d, listLines);

        g2d.setStroke(strokeSave);
        g2d.setPaint(paintSave);
        g2d.setTransform(transformSave);
    }

    private void drawTextWrapped(Graphics2D g2d, List<String> listLines) {
        // nY is the top of the first line; drawOneLine adds the ascent to reach the baseline.
        int nY = getStartY(listLines);

        Iterator<String> itLine = listLines.iterator();
        while (itLine.hasNext()) {
            String strLine = itLine.next();
            // An empty line is not drawn but still advances nY by the height measured for the
            // empty string, which keeps blank lines in the layout.
            if (strLine.length() > 0) {
                drawOneLine(g2d, strLine, nY);
            }
            // For the stored 315 angle each line moves down by only cos 45° of its height: a
            // height of 16 gives 11.31, and the compound assignment to the int truncates that to
            // 11.
            if (m_nRotationAngleDeg == 315) {
                nY += getTextSizeNotWrappedDC(strLine).height * COS_SIN_45;
            } else {
                nY += getTextSizeNotWrappedDC(strLine).height;
            }
        }
    }

    private int getStartY(List<String> listLines) {
        int nY = 0;

        // Any non-zero stored angle, including 360 from setRotationAngle(0), starts at the
        // rectangle's top and skips vertical alignment.
        if (m_nRotationAngleDeg != 0) {
            nY = m_rTextDC.y;
            return nY;
        }

        Iterator<String> itLine = listLines.iterator();
        int nTextHeight = 0;
        while (itLine.hasNext()) {
            String strLine = itLine.next();
            nTextHeight += getTextSizeNotWrappedDC(strLine).height;
        }

        // Available height is the rectangle height less the summed line heights; text that fills
        // or overflows the rectangle is pinned to its top.
        int nAvailableHeight = m_rTextDC.height - nTextHeight;
        if (nAvailableHeight <= 0) {
            return (m_rTextDC.y + 0);
        }

        // Example: y=200, height=200, three lines of 16 give 152 spare; center starts at 276,
        // bottom at 352, and top or an unknown value at 200.
        switch (m_nVertAlign) {
            case VERT_ALIGN_CENTER:
                nY = m_rTextDC.y + (nAvailableHeight / 2);
                break;
            case VERT_ALIGN_BOTTOM:
                nY = m_rTextDC.y + nAvailableHeight;
                break;
            case VERT_ALIGN_TOP:
            default:
                nY = m_rTextDC.y + 0;
                break;
        }
        return nY;
    }

    private void drawString(Graphics2D g2d_,
                            AttributedCharacterIterator itAttr_,
                            String strLine_,
                            float fltX_,
                            float fltY_) {
        // A WMF graphics context gets the plain string, with no attributes and no hint changes.
        if(g2d_ instanceof WMFGraphics2D){
            g2d_.drawString(strLine_, fltX_, fltY_);
        }
        else{
            RenderingHints save=null;
            // Plain text goes through the desktop hints only when they exist; otherwise, and for
            // any underline, strike-through or background, the attributed iterator is drawn, which
            // carries at least the font attribute.
            if(desktopHints!=null && ( !usingAttributedText())){
                    // Plain text is drawn with the desktop rendering hints:
                    //      a) get and save the current rendering hints:
                    save = g2d_.getRenderingHints();
                    //      b) set the desktop hints as the new rendering hints:
                    g2d_.setRenderingHints(desktopHints);
                    //      c) turn on fractional metrics:
                    g2d_.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

                    g2d_.drawString(strLine_, fltX_, fltY_);
            }
            else{
                // attributed text (underline, strike-through, background) needs the iterator
                g2d_.drawString(itAttr_,fltX_,fltY_);
            }
            //Restore the RenderingHints
            if(save!=null){
               // Hints are restored only when they were replaced above, so the iterator branch
               // leaves the caller's hints untouched.
               g2d_.setRenderingHints(save);
            }
        }
    }

    /**
     * Mirrors the optional attributes createFontAttrMap adds; if one is added there, it must be
     * added here as well, or drawString will take the plain path.
     */
    private boolean usingAttributedText(){
       return (m_bStrikeThrough || m_bUnderline || m_bUseBackgroundColor);
    }

    private void drawOneLine(Graphics2D g2d, String strLine_, int nYStart_) {
        // Each line carries the whole attribute map, so underline, strike-through and background
        // span the full line.
        AttributedString attrStr = new AttributedString(strLine_, m_attrMap);
        java.text.AttributedCharacterIterator itAttr =
                attrStr.getIterator();
        int nBeginIndex = itAttr.getBeginIndex();
        int nEndIndex = itAttr.getEndIndex();
        LineBreakMeasurer lbm = new LineBreakMeasurer(itAttr, m_fontRenderContext);
        lbm.setPosition(nBeginIndex);
        int nTextStartDC = 0;
        int nWrapWidthOneLine = 0;
        int nWrapWidthLine = 0;
        double nNewY = nYStart_;
        while (lbm.getPosition() < nEndIndex) {
            // The break width is Float.MAX_VALUE, so the measurer does not wrap here; lines
            // already arrive split by the word-wrap pass.
            TextLayout layout = lbm.nextLayout(Float.MAX_VALUE);
            // nNewY moves from the line's top to its baseline, which is where drawString expects
            // y.
            nNewY += layout.getAscent();
            if (m_bWrap) {
                // nTextStartDC accumulates the character counts of earlier layouts: a first layout
                // of 12 characters measures substring(0,12), and the next one starts at 12.
                nTextStartDC += nWrapWidthOneLine;
                nWrapWidthOneLine = layout.getCharacterCount();

                nWrapWidthLine = getWrapWidthOneLineDC(layout, strLine_, nTextStartDC, nWrapWidthOneLine);
            } else {
                nWrapWidthLine = getTextSizeNotWrappedDC(strLine_).width;
            }
            double nNewX = 0;
            double nNewYSave = nNewY;
            // The stored 315 angle (a requested 45) is rotated here for each line instead of in
            // applyRotation, which has no case for it.
            if (m_nRotationAngleDeg == 315) {
                nNewX = horizJustifyRotated(nWrapWidthLine);
                // The baseline is placed near the rectangle's bottom, less the justification
                // offset, so text rotated upward stays inside the rectangle.
                nNewY = nYStart_ + m_rTextDC.height - vertJustifyRotated();

                // The context's transform is saved and restored around the draw, so one line's
                // rotation does not compound onto the next.
                AffineTransform transformSave = g2d.getTransform();
                clearRotateTransform();
                // rotate(315°) about the draw point: on a y-down device a positive angle turns x
                // toward y, so 315° lifts the baseline toward the upper right.
                m_transformRotate.rotate(Math.toRadians(m_nRotationAngleDeg),
                        nNewX, nNewY);
                g2d.transform(m_transformRotate);
                drawString(g2d, itAttr, strLine_, (float) nNewX, (float) nNewY);
                g2d.setTransform(transformSave);
            } else if (m_nRotate == ROTATE_ANGLE) {
                nNewX = horizJustifyRotated(nWrapWidthLine);
                nNewY -= vertJustifyRotated();
            } else {
                nNewX = horizJustify(strLine_);
            }
            if (m_nRotationAngleDeg != 315) {
                drawString(g2d, itAttr, strLine_, (float) nNewX, (float) nNewY);
            }

            // advance to the next line, ignoring the justification offsets
            nNewY = nNewYSave + (layout.getDescent() + layout.getLeading());
        }
    }

    /**
     * The vertical offset for the 315 layout: the text's width is scaled by cos 45° to get its
     * vertical extent on the diagonal.
     */
    private double vertJustifyRotated() {
        // calculate new startY for different justifications.
        Rectangle rTextSizeRect = getTextSizeRectDC();
        rTextSizeRect.x = m_rTextDC.x;
        rTextSizeRect.y = m_rTextDC.y;
        // The bounds come from getTextSizeRectDC, which under rotation reflects whatever
        // m_transformRotate holds at that moment.
        rTextSizeRect.width = (int) (rTextSizeRect.width * COS_SIN_45);

        double nNewY = 0;
        switch (m_nRotationAngleDeg) {
            case 0:
            case 315:
                switch (m_nHorizJustify) {
                    case HORIZ_JUSTIFY_RIGHT:
                        // Example: rectangle height 200 and text bounds 200x20 scale to width 141,
                        // giving 200 - 141 - 10 = 49 for right and 24.5 for center.
                        nNewY = m_rTextDC.height - rTextSizeRect.width -
                                (rTextSizeRect.height / 2);
                        break;
                    case HORIZ_JUSTIFY_CENTER:
                        nNewY = (m_rTextDC.height - rTextSizeRect.width -
                                (rTextSizeRect.height / 2)) / 2.0;
                        break;
                    case HORIZ_JUSTIFY_LEFT:
                    default:
                        nNewY = 0.0;
                        break;
                }
                break;
            default:
                nNewY = 0.0;
                break;
        }
        return nNewY;
    }

    /**
     * Returns the x of the draw point for rotated text; stored angles other than 90, 270 and 315
     * get the rectangle's left edge.
     */
    private double horizJustifyRotated(int nWrapWidthLine) {
        // calculate new startX for different horiz justifications.
        double nNewX = m_rTextDC.x;

        Rectangle rTextSizeRect = getTextSizeRectDC();
        rTextSizeRect.x = m_rTextDC.x;
        rTextSizeRect.y = m_rTextDC.y;
        rTextSizeRect.width = (int) (rTextSizeRect.width * COS_SIN_45);

        switch (m_nRotationAngleDeg) {
            case 90:
            case 270:
                switch (m_nHorizJustify) {
                    case HORIZ_JUSTIFY_RIGHT:
                        nNewX = m_rTextDC.x + m_rTextDC.height - nWrapWidthLine;
                        break;
                    case HORIZ_JUSTIFY_LEFT:
                        nNewX = m_rTextDC.x;
                        break;
                    case HORIZ_JUSTIFY_CENTER:
                    default:
                        nNewX = m_rTextDC.x + (m_rTextDC.height / 2) -
                                (nWrapWidthLine / 2);
                        break;
                }
                break;
            // With x=200, width=300 and text bounds scaled to 141x20, right gives 359, left 210
            // and center 284.5.
            case 315:
                switch (m_nHorizJustify) {
                    case HORIZ_JUSTIFY_CENTER:
                        nNewX = m_rTextDC.x +
                                ((m_rTextDC.width - rTextSizeRect.width + (rTextSizeRect.height / 2)) / 2.0);
                        break;
                    case HORIZ_JUSTIFY_RIGHT:
                        nNewX = m_rTextDC.x + (m_rTextDC.width - rTextSizeRect.width);
                        break;
                    case HORIZ_JUSTIFY_LEFT:
                    default:
                        nNewX = m_rTextDC.x + (rTextSizeRect.height / 2);
                        break;
                }
                break;
            default:
                nNewX = m_rTextDC.x;
                break;
        }
        return nNewX;
    }

    /**
     * Unrotated x: an unknown justification value falls to center, not left.
     */
    private double horizJustify(String strLine_) {
        // calculate new startX for different horiz justifications.
        double nNewX = 0;
        Dimension dimTextSize = getTextSizeNotWrappedDC(strLine_);
        switch (m_nHorizJustify) {
            case HORIZ_JUSTIFY_RIGHT:
                nNewX = m_rTextDC.x + m_rTextDC.width - dimTextSize.width;
                break;
            case HORIZ_JUSTIFY_LEFT:
                nNewX = m_rTextDC.x;
                break;
            case HORIZ_JUSTIFY_CENTER:
            default:
                // Both halves use integer division: x=200, width=300 and a text 101 wide give 200
                // + 150 - 50 = 300.
                nNewX = m_rTextDC.x + (m_rTextDC.width / 2) -
                        (dimTextSize.width / 2);
                break;
        }
        return nNewX;
    }

    /**
     * Appends to the caller's list without clearing it and returns only the count added by this
     * call.
     */
    public int extractLinesWordWrap(List<String> listLines) {
        int nNumLines = 0;
        if (m_bWrap) {
            List<String> listWrappedLines = getListOfWrappedTextLines(m_strText);
            listLines.addAll(listWrappedLines);
            nNumLines = listWrappedLines.size();
        } else {
            // With wrapping off the whole text is one line, even if it contains newline
            // characters.
            listLines.add(new String(m_strText));
            nNumLines = 1;
        }
        return nNumLines;
    }

    /**
     * Recomputes the wrap from the current m_nWrapWidth without storing the lines, so each call
     * repeats the full measurement pass.
     */
    public int getNumLines() {
        int nNumLines = 0;
        if (m_bWrap) {
            List<String> listWrappedLines = getListOfWrappedTextLines(m_strText);
            nNumLines = listWrappedLines.size();
        } else {
            nNumLines = 1;
        }
        return nNumLines;
    }

    /**
     * Builds a closed five-point polygon at the rectangle's origin with the text's size; the first
     * point is repeated to close it.
     */
    public Polygon getTextSizePolyDC() {
        Polygon polyTextSize = new Polygon();

        Dimension dimTextSize = getTextSizeDC();

        polyTextSize.addPoint(m_rTextDC.x, m_rTextDC.y);
        polyTextSize.addPoint(m_rTextDC.x + dimTextSize.width, m_rTextDC.y);
        polyTextSize.addPoint(m_rTextDC.x + dimTextSize.width,
                m_rTextDC.y + dimTextSize.height);
        polyTextSize.addPoint(m_rTextDC.x, m_rTextDC.y + dimTextSize.height);
        polyTextSize.addPoint(m_rTextDC.x, m_rTextDC.y);

        // When rotating, the result is the axis-aligned bounding box of the transformed polygon,
        // not its rotated outline.
        switch (m_nRotate) {
            case ROTATE_ANGLE:
                Shape sbounds = m_transformRotate.createTransformedShape(polyTextSize);
                Rectangle boundsRotated = sbounds.getBounds();
                polyTextSize = new Polygon();
                polyTextSize.addPoint(boundsRotated.x, boundsRotated.y);
                polyTextSize.addPoint(boundsRotated.x + boundsRotated.width,
                        boundsRotated.y);
                polyTextSize.addPoint(boundsRotated.x + boundsRotated.width,
                        boundsRotated.y + boundsRotated.height);
                polyTextSize.addPoint(boundsRotated.x,
                        boundsRotated.y + boundsRotated.height);
                polyTextSize.addPoint(boundsRotated.x, boundsRotated.y);

                break;
            case ROTATE_NONE:
            default:
                break;
        }

        return polyTextSize;
    }

    public Rectangle getTextSizeRectDC() {
        Polygon polyTextSize = getTextSizePolyDC();

        Rectangle rTextSize = polyTextSize.getBounds();
        return rTextSize;
    }

    /**
     * Passing -1 keeps the wrap width that applyFontAttributes derives from the rectangle.
     */
    public Dimension getTextSizeDC() {
        return getTextSizeDC(-1);
    }

    /**
     * Returns the dimension of the text with the current font attributes;
     * a positive wrapWidth replaces the wrap width.
     */
    public Dimension getTextSizeDC(int wrapWidth) {
        Dimension dimTextSize = new Dimension(0, 0);
        // Empty text returns 0x0 without applying attributes, so m_font and m_nWrapWidth stay as
        // they were.
        if (m_strText.length() > 0) {
            // apply attributes early
            applyFontAttributes();
            // The override is applied after applyFontAttributes, so it lasts only until the next
            // call to that method, which drawText makes.
            if (wrapWidth > 0) {
                m_nWrapWidth = wrapWidth;
            }
            if (m_bWrap) {
                dimTextSize = getTextSizeWrappedDC(m_strText);
            } else {
                dimTextSize = getTextSizeNotWrappedDC(m_strText);
            }
        }
        return dimTextSize;
    }

    /**
     * Every line height and width in this class comes from here, so the accurate flag changes the
     * wrapping, the line stacking and the alignment.
     */
    private Dimension getTextSizeNotWrappedDC(String strText_) {
        Rectangle r;
        //use the slower but more accurate layout bounds when requested
        if(m_bAccurateTextSize && strText_.length() > 0){
           // TextLayout fails on an empty string, so an empty string takes the font bounds path,
           // which does not have that limit.
           r = (new TextLayout( strText_, m_font, m_fontRenderContext)).getBounds().getBounds();
        }
        else{
          // getStringBounds returns the logical bounds (advance width and line height);
          // getBounds() rounds out to the enclosing integer rectangle.
          r = m_font.getStringBounds( strText_, m_fontRenderContext).getBounds();
        }

        // Only the size is kept; the offset of the bounds from the baseline is dropped.
        Dimension dimTextSize = new Dimension( r.width, r.height);
        return dimTextSize;
    }

    /**
     * Each character of strDelim_ is a separate delimiter, and runs of delimiters yield no empty
     * tokens: "a  b " with " " gives {"a","b"}.
     */
    public static String[] splitWords(String strText_, String strDelim_) {
        StringTokenizer st = new StringTokenizer(strText_, strDelim_);
        String[] rgstrWords = new String[st.countTokens()];
        int n = 0;
        while (st.hasMoreTokens()) {
            rgstrWords[n++] = st.nextToken();
        }
        return rgstrWords;
    }

    /**
     * Inserts a space after each '\n' that is not last and not already followed by one: "a\nb"
     * becomes "a\n b", so a space split leaves the newline at the end of the word before it.
     */
    public static String addSpaceAfterNewline(String str_) {
        StringBuffer strBuf = new StringBuffer();
        char chNewline = '\n';
        boolean bChangedString = false;
        int nStrLen_ = str_.length();
        for (int i = 0; i < nStrLen_; i++) {
            char chCur = str_.charAt(i);
            strBuf.append(chCur);
            if (chCur == chNewline) {
                bChangedString = true;
                if ((i != (nStrLen_ - 1)) && (str_.charAt(i + 1) != ' ')) {
                    strBuf.append(' ');
                }
            }
        }
        String str = null;
        // When no newline was found the argument itself is returned, not a new string.
        if (bChangedString) {
            str = strBuf.toString();
        } else {
            str = str_;
        }
        return str;
    }

    /**
     * Greedily packs space-separated words into lines no wider than m_nWrapWidth; m_font must
     * already be set.
     */
    private List<String> getListOfWrappedTextLines(String strText_) {
        strText_ = addSpaceAfterNewline(strText_);
        //split the text into words without spaces
        String[] rgstrWords = splitWords(strText_, " ");
        Dimension dimTmp, dimWrapped = new Dimension(0, 0);
        Dimension dimStr;
        List<String> listLines = new ArrayList<String>();

        // Starting from "" rather than null means empty or all-space text yields a single empty
        // line.
        String strLine = "";
        String strTmpLine = "";
        int nCurWordCount = 0;
        dimTmp = new Dimension(0, 0);
        // a word that does not fit is retried on a new line, unless it is alone on its line
        for (int i = 0; i < rgstrWords.length; ) {
            // strTmpLine is the candidate line, with a trailing space from the previous fit;
            // strLine keeps the last candidate that fit, without that space.
            strTmpLine += rgstrWords[i];
            nCurWordCount++;

            dimStr = getTextSizeNotWrappedDC(strTmpLine);

            int nNumNewlines = getNumNewLines(strTmpLine);
            // getNumNewLines counts segments, not newlines, so "a\n" (one segment) can stay, while
            // "a\n b" (two) forces a break after "a\n".
            if ((dimStr.width <= m_nWrapWidth) && (nNumNewlines <= 1)) {
                dimTmp = dimStr;
                strLine = strTmpLine;
                dimWrapped.width = Math.max(dimWrapped.width, dimTmp.width);
                strTmpLine += " ";
                i++;
            } else {
                // A single word wider than the limit is emitted on its own line rather than
                // retried, which keeps i advancing; otherwise i stays put and the word starts the
                // next line.
                if (nCurWordCount == 1) {
                    strLine = strTmpLine;
                    i++;
                }
                listLines.add(strLine);
                strLine = null;
                strTmpLine = "";
                nCurWordCount = 0;
            }
        }
        // strLine is null only when the last word was emitted as an over-wide single word, so
        // nothing is left to add.
        if (strLine != null) {
            listLines.add(strLine);
        }
        return listLines;
    }

    private int getNumNewLines(String strTmpLine_) {
        String strNewline = System.getProperty("line.separator");
        // The characters of the platform line separator are the delimiters, so a '\n' splits the
        // segments wherever the separator contains it.
        StringTokenizer st = new StringTokenizer(strTmpLine_, strNewline);
        return st.countTokens();
    }

    /**
     * Two lines measuring 120x16 and 90x16 give 120x32.
     */
    private Dimension getTextSizeWrappedDC(String strText_) {
        List<String> listLines = getListOfWrappedTextLines(strText_);
        Dimension dimTextSize = new Dimension(0, 0);
        Dimension dimTmp = null;
        //widest line and total height of all lines
        Iterator<String> itLine = listLines.iterator();
        while (itLine.hasNext()) {
            String strLine = itLine.next();
            dimTmp = getTextSizeNotWrappedDC(strLine);
            dimTextSize.width = Math.max(dimTextSize.width, dimTmp.width);
            dimTextSize.height += dimTmp.height;
        }
        return dimTextSize;
    }

    /**
     * The substring comes from character offsets in the original line, so the layout's character
     * count must match that line's characters.
     */
    private int getWrapWidthOneLineDC(TextLayout layout,
                                      String strLine_,
                                      int nTextStartDC,
                                      int nWrapWidthOneLine) {
        int nWrapWidthOneLineDC;
        String strText = strLine_.substring(nTextStartDC,
                nTextStartDC + nWrapWidthOneLine);
        nWrapWidthOneLineDC = getTextSizeNotWrappedDC(strText).width;
        return nWrapWidthOneLineDC;
    }

    // Fill/texture methods
    public void setFillType(int nFillType_) {
        m_nFillType = nFillType_;
    }

    public int getFillType() {
        return m_nFillType;
    }

    public void setTexture(BufferedImage texture_) {
        m_Texture = texture_;
    }

    public BufferedImage getTexture() {
        return m_Texture;
    }

    private void applyTexture(Graphics2D g2d) {
        if (m_Texture != null) {
            // The anchor is the outline bounds of the whole text at an identity transform, that
            // is, relative to a baseline at the origin, not to each drawn line.
            TextLayout layout = new TextLayout(m_strText, m_attrMap,
                    m_fontRenderContext);
            AffineTransform transform;
            transform = new AffineTransform();
            transform.setToIdentity();
            Shape shape = layout.getOutline(transform);
            Rectangle rTexture = shape.getBounds();
            // With wrapping on, the anchor is as wide as the wrap width, so one tile spans a full
            // wrapped line.
            if (m_bWrap) {
                rTexture.width = m_nWrapWidth;
            }

            // TexturePaint repeats the image in tiles of the anchor rectangle's size across the
            // whole paint area.
            TexturePaint tPaint = new TexturePaint(m_Texture, rTexture);
            g2d.setPaint(tPaint);
        }
    }

    // Gradient methods
    public void setGradientStartColor(Color colorStart_) {
        // Unlike the foreground setter, alpha is kept, so a translucent gradient end is possible;
        // the getters below return opaque copies.
        m_colorGradientStart = new Color(colorStart_.getRed(),
                colorStart_.getGreen(),
                colorStart_.getBlue(),
                colorStart_.getAlpha());
    }

    public Color getGradientStartColor() {
        return new Color(m_colorGradientStart.getRed(),
                m_colorGradientStart.getGreen(),
                m_colorGradientStart.getBlue());
    }

    public void setGradientEndColor(Color colorEnd_) {
        m_colorGradientEnd = new Color(colorEnd_.getRed(),
                colorEnd_.getGreen(),
                colorEnd_.getBlue(),
                colorEnd_.getAlpha());
    }

    public Color getGradientEndColor() {
        return new Color(m_colorGradientEnd.getRed(),
                m_colorGradientEnd.getGreen(),
                m_colorGradientEnd.getBlue());
    }

    /**
     * Runs after drawText has set the font, so the metrics describe the font actually drawn.
     */
    private void applyGradient(Graphics2D g2d) {
        FontMetrics fm;
        fm = g2d.getFontMetrics();
        int nTextWidth = fm.stringWidth(m_strText);
        if (m_bWrap) {
            nTextWidth = m_nWrapWidth;
        }
        // The gradient spans one line's height, not the full wrapped block.
        int nTextHeight = fm.getHeight();

        // It runs diagonally from the rectangle's top-left to the text's width and line height;
        // with cyclic false, points beyond either end take the end color.
        GradientPaint gpaintFillGradient =
                new GradientPaint(m_rTextDC.x,
                        m_rTextDC.y,
                        m_colorGradientStart,
                        m_rTextDC.x + nTextWidth,
                        m_rTextDC.y + nTextHeight,
                        m_colorGradientEnd,
                        false);

        g2d.setPaint(gpaintFillGradient);
    }

    // Rotation methods
    private void applyRotation(Graphics2D g2d) {
        // The transform is reset first so that the translations below do not stack onto an earlier
        // rotation.
        clearRotateTransform();

        // getTextSizeDC re-applies the font attributes; only the height is used, to center the
        // rotated text.
        Dimension dimTextSize = getTextSizeDC();
        switch (m_nRotationAngleDeg) {
            // Stored 90 is a requested 270: rotate about the top-left, then shift back by half the
            // width plus half the text height, e.g. 150 + 10 = 160 for width 300 and text height
            // 20.
            case 90:
                m_transformRotate.rotate(Math.toRadians(m_nRotationAngleDeg),
                        m_rTextDC.x, m_rTextDC.y);
                m_transformRotate.translate(0,
                        -((m_rTextDC.width / 2) + (dimTextSize.height / 2)));
                break;
            case 270:
                m_transformRotate.rotate(Math.toRadians(m_nRotationAngleDeg),
                        m_rTextDC.x, m_rTextDC.y);
                // Stored 270 is a requested 90: rotate about the top-left, then shift by the
                // rectangle height and by half the width less half the text height.
                int nXOffset = -m_rTextDC.height;
                m_transformRotate.translate(nXOffset,
                        (m_rTextDC.width / 2) - (dimTextSize.height / 2));
                break;
            // Stored 180 and 45 (requested 180 and 315) rotate about the horizontal center at half
            // the text height below the top; stored 315 and other values leave the identity.
            case 180:
            case 45:
                m_transformRotate.rotate(Math.toRadians(m_nRotationAngleDeg),
                        m_rTextDC.x + (m_rTextDC.width / 2),
                        m_rTextDC.y + (dimTextSize.height / 2));
                break;
        }
        // The rotation is concatenated onto the context's current transform, which drawText later
        // restores.
        g2d.transform(m_transformRotate);
    }

    /**
     * Codes 1 to 5 request 90, 270, 45, 180 and 315, which are stored as 270, 90, 315, 180 and 45.
     */
    public void setRotationEnum(int nRotation) {
        switch (nRotation) {
            // Enum values map to requested angles; the default turns rotation off and resets the
            // stored angle to zero.
            case 1:
                setRotation(ROTATE_ANGLE);
                setRotationAngle(90);
                break;
            case 2:
                setRotation(ROTATE_ANGLE);
                setRotationAngle(270);
                break;
            case 3:
                setRotation(ROTATE_ANGLE);
                setRotationAngle(45);
                break;
            case 4:
                setRotation(ROTATE_ANGLE);
                setRotationAngle(180);
                break;
            case 5:
                setRotation(ROTATE_ANGLE);
                setRotationAngle(315);
                break;
            default:
                setRotation(ROTATE_NONE);
                m_nRotationAngleDeg = 0;
                break;
        }
    }

    /**
     * Example: 90 is stored as 270; 0 is stored as 360, which matches no angle case and counts as
     * non-zero in getStartY.
     */
    public void setRotationAngle(int nRotationAngle_) {
        // rotate and invert angle for Java2D
        m_nRotationAngleDeg = 360 - nRotationAngle_;
    }

    /**
     * Replaces the object rather than resetting it.
     */
    private void clearRotateTransform() {
        m_transformRotate = new AffineTransform();
        m_transformRotate.setToIdentity();
    }

    /**
     * Any value other than ROTATE_ANGLE turns rotation off, but the stored angle keeps its value.
     */
    public void setRotation(int nRotate_) {
        switch (nRotate_) {
            case ROTATE_ANGLE:
                m_nRotate = ROTATE_ANGLE;
                break;
            case ROTATE_NONE:
            default:
                m_nRotate = ROTATE_NONE;
                break;
        }
    }

    /**
     * The height argument becomes the point size; the other values are copied from fi through the
     * setters, so the same copies and mappings apply.
     */
    public void setFontInfo(FontInfoObj fi, double nCurHeight_) {
        setFontPointSize(nCurHeight_);
        setFontFamily(fi.m_strFontName);
        setUnderlineType(fi.m_nINTUnderlineType);
        setRotationEnum(fi.m_nRotationSetting);
        setWrap(fi.m_bWordwrap);
        setUseBackgroundColor(fi.m_bUseBackgroundColor);
        setBackgroundColor(fi.m_colorBackground);
        setStrikeThrough(fi.m_bStrikeThrough);
        // Codes 1 to 3 set only the style and leave any underline from an earlier call; codes 4 to
        // 7 add an underline, and the default also clears the strike-through set just above.
        switch (fi.m_nFontStyle) {
            case 2:
                setFontStyle(Font.BOLD);
                break;
            case 1:
                setFontStyle(Font.ITALIC);
                break;
            case 3:
                setFontStyle(Font.BOLD | Font.ITALIC);
                break;
            case 4:
                setFontStyle(Font.PLAIN);
                setUnderline(true);
                break;
            case 5:
                setFontStyle(Font.ITALIC);
                setUnderline(true);
                break;
            case 6:
                setFontStyle(Font.BOLD);
                setUnderline(true);
                break;
            case 7:
                setFontStyle(Font.BOLD | Font.ITALIC);
                setUnderline(true);
                break;
            default:
                setFontStyle(Font.PLAIN);
                setUnderline(false);
                setStrikeThrough(false);
                break;
        }
        // Alignment codes not listed leave the previous justification and alignment in place.
        switch (fi.m_nAlignHoriz) {
            case 2:
                setHorizJustify(HORIZ_JUSTIFY_RIGHT);
                break;
            case 1:
                setHorizJustify(HORIZ_JUSTIFY_CENTER);
                break;
            case 0:
                setHorizJustify(HORIZ_JUSTIFY_LEFT);
                break;
        }
        switch (fi.m_nAlignVert) {
            case 1:
                setVertAlign(VERT_ALIGN_CENTER);
                break;
            case 0:
                setVertAlign(VERT_ALIGN_TOP);
                break;
            case 2:
                setVertAlign(VERT_ALIGN_BOTTOM);
                break;
        }
    }

    public boolean useAccurateTextSizeCalculation( boolean useIt ){
      // when called with true, use a more accurate text measurement for the
      // getTextSizeDC() and other related methods
      // when called with false, public methods return faster but less accurate measurements
      // returns the previous value
      boolean ret = this.m_bAccurateTextSize;
      // The flag is read on every measurement, so switching it between measuring and drawing
      // changes the line heights used for layout.
      this.m_bAccurateTextSize = useIt;
      return ret;
    }

    /**
     * Applies attributes first so m_font and m_nWrapWidth are current, then returns a new list
     * each call.
     */
    public List<String> getListOfWrappedTextLines() {
        //apply the font info (wrapping, etc)
        applyFontAttributes();
        return getListOfWrappedTextLines(m_strText);
    }
}
