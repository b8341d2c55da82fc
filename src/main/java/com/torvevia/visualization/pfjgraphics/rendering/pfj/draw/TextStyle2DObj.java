package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.util.List;

/* package private */ class TextStyle2DObj implements ITextStyle
{

    private FontInfoObj m_fontInfo;

    private final Java2DTextLowLevel m_textLowLevel2D;// interface to all text drawing to the device
    private final Java2DTextDropShadow m_textDropShadow2D;

    public TextStyle2DObj(final FontInfoObj fontInfo, FontRenderContext frc)
    {
        m_fontInfo = fontInfo;
        m_fontInfo.rangeCheckFontInfo();

        m_textLowLevel2D = new Java2DTextLowLevel(frc);
        m_textDropShadow2D = new Java2DTextDropShadow(m_textLowLevel2D);
    }

    /**
     * Must run before each draw, since fill, colours and shadow come from the box, not from the
     * stored font info.
     */
    private void copyInfoToDrawLevel(final VC vc, final IBlackBox boxDraw)
    {
        // From the FontInfoObj to the TextLowLevel interface
        m_textLowLevel2D.setFontInfo(m_fontInfo, getFontSizeDC(vc));
        switch (boxDraw.getFillType())
        {
            case 1 : // solid color
                // A transparent solid fill leaves the low level's previous fill type and colour in
                // place.
                if (!boxDraw.getTransparentFillColor())
                {
                    m_textLowLevel2D.setFillType(1);
                    Color c = boxDraw.getFillColor();
                    m_textLowLevel2D.setForegroundColor(c);
                }
                break;

            case 2 : // gradient
                m_textLowLevel2D.setFillType(2);
                {
                    double doublePtColorStop = 0.0;// gradient start
                    Color colorStartColor =
                        boxDraw.getGradientColorAt(doublePtColorStop);
                    m_textLowLevel2D.setGradientStartColor(colorStartColor);

                    doublePtColorStop = 1.0; // gradient end
                    Color colorEndColor =
                        boxDraw.getGradientColorAt(doublePtColorStop);
                    m_textLowLevel2D.setGradientEndColor(colorEndColor);
                }
                break;

            case 3 : // texture
                m_textLowLevel2D.setFillType(3);
                {
                    final Image imageTexture = boxDraw.getTexture();
                    // the low level takes the texture as a BufferedImage
                    BufferedImage bufImage = convertToBufferedImage(imageTexture);
                    m_textLowLevel2D.setTexture(bufImage);
                }
                break;
        }

        // Do dropshadow
        final Dimension szDropShadowDC = boxDraw.getDropShadowOffset();
        if (szDropShadowDC == null)
            m_textDropShadow2D.setDropShadowNone();
        else
        {
            m_textDropShadow2D.setDropShadowFillType(m_fontInfo.m_nDropshadowFillType);
            m_textDropShadow2D.setDimensionDropShadowDC(szDropShadowDC);
            switch (m_fontInfo.m_nDropshadowFillType)
            {
                // Any fill type not listed below falls through to the solid colour case.
                default :
                    // Any other fill type is drawn as solid color
                case 1 : // solid color
                    {
                        final Color colorDropShadow =
                            boxDraw.getDropShadowColor();
                        m_textDropShadow2D.setDropShadowForegroundColor(colorDropShadow);
                    }
                    break;
                case 2 : // gradient
                    m_textDropShadow2D.setDropShadowGradientStartColor(m_fontInfo.m_colorDropShadowGradientStart);
                    m_textDropShadow2D.setDropShadowGradientEndColor(m_fontInfo.m_colorDropShadowGradientEnd);
                    break;
                case 3 : // texture
                    // A texture shadow with no texture image turns the shadow off rather than
                    // drawing an empty one.
                    if (m_fontInfo.m_textureDropShadow == null)
                    {
                        m_textDropShadow2D.setDropShadowNone();
                        break;
                    }
                    BufferedImage bufImage =
                        convertToBufferedImage(m_fontInfo.m_textureDropShadow);
                    m_textDropShadow2D.setDropShadowTexture(bufImage);
                    break;
            }
        }
    }

    /**
     * The image is scaled to the current text rect, so the rect must be set before this is called;
     * a zero-width or zero-height rect makes the BufferedImage constructor throw.
     */
    private BufferedImage convertToBufferedImage(final Image img)
    {
        // create a correctly sized BufferedImage
        Rectangle r = getRectDC();
        BufferedImage bufImage =
            new BufferedImage(r.width, r.height, BufferedImage.TYPE_INT_RGB);

        // pass the image into the buffered image
        Graphics g = bufImage.createGraphics();
        g.drawImage(img, 0, 0, r.width, r.height, null);

        return bufImage;
    }

    public void setText(final String strText)
    {
        m_textLowLevel2D.setText(strText);
    }

    public void setRectDC(final Rectangle rcText)
    {
        m_textLowLevel2D.setRectDC(rcText);
    }

    /*
     * Sets word wrap both in the FontInfo and directly in the low level text,
     * so the change is visible at once without waiting for the FontInfo to be
     * copied again on the next draw.
     */
    public void setWordWrap(boolean bWordwrap)
    {
        m_fontInfo.setWordWrap(bWordwrap);

        m_textLowLevel2D.setWrap(bWordwrap);
    }

    /*
     * Draws the text onto the device, using the fill and drop shadow
     * settings of the given box.
     */
    public void drawText(
        Graphics2D device,
        final VC vc,
        final IBlackBox boxDraw)
    {
        copyInfoToDrawLevel(vc, boxDraw);

        // Lowlevel and dropshadow drawing from the fontinfo being set
        assert false : "No longer used";
        // No wrapped lines are passed here
        if (boxDraw.getDropShadowOffset() == null)
            m_textLowLevel2D.drawText(device, null);
        else
            m_textDropShadow2D.drawText(device, null);
    }

    /*
     * Draws the text into rectText, using the fill and drop shadow settings of
     * the given box. The text is passed as the list of already wrapped lines.
     */
    public void drawText(
        Graphics2D device,
        final VC vc,
        final IBlackBox boxDraw,
        final Rectangle rectText,
        final List<String> stringWrappedInput)
    {
        // The rect is set first, so a texture fill is scaled to this rect.
        setRectDC(rectText);
        copyInfoToDrawLevel(vc, boxDraw);

        // Without an offset the shadow is set to none, and only the text is drawn.
        m_textDropShadow2D.drawText(device, stringWrappedInput);// Dropshadow and lowlevel drawing from the fontinfo being set

    }

    // Font size in DC, range checked
    public double getFontSizeDC(final VC vc)
    {
        double dDCSize;
        // With m_bUseDC the stored DC size is used as it is; otherwise the VC size is converted
        // through vc. Either way the result is clamped to 1..128.
        if (m_fontInfo.m_bUseDC)
            dDCSize = m_fontInfo.m_nFontSizeDC;
        else
        {
            final int nIntVCSize = m_fontInfo.m_nFontSizeVC;
            dDCSize = vc.virtToDestHeight(nIntVCSize);
        }

        dDCSize = TextRangeCheck.rangeChkFontPtSize(dDCSize);
        return dDCSize;
    }

    // Font size in VC, range checked
    public int getFontSizeVC(final VC vc)
    {
        final boolean bUseDCSize = m_fontInfo.m_bUseDC;
        int nIntVCSize;
        if (bUseDCSize)
        {
            double dDCSize = m_fontInfo.m_nFontSizeDC;
            // DC sizes are converted to VC before clamping to 1..6000.
            nIntVCSize = vc.destToVirtHeight(dDCSize);
        } else
            nIntVCSize = m_fontInfo.m_nFontSizeVC;

        nIntVCSize = TextRangeCheck.rangeChkFontVCSize(nIntVCSize);
        return nIntVCSize;
    }

    public boolean getWordWrap()
    {
        return m_fontInfo.m_bWordwrap;
    }

    public Rectangle getRectDC()
    {
        // Returns a copy, so callers cannot move the low level rect.
        return new Rectangle(m_textLowLevel2D.getRectDC());
    }

    /*
     * Forwards the rotation setting to the m_fontInfo object, without
     * re-setting the rest of it.
     */
    public void setRotationSetting(final int nRotSetting)
    {
        m_fontInfo.setRotationSetting(nRotSetting);
    }

    public int getRotationSetting()
    {
        return m_fontInfo.m_nRotationSetting;
    }

    public void setHorizAlign(final int nAlignHoriz)
    {
        m_fontInfo.setHorizAlign(nAlignHoriz);
    }

    /**
     * Calculate the text size
     * @param strText the text
     * @return the text size
     */
    public Dimension getTextSizeDC(final String strText)
    {
        return getTextSizeDC(
            strText,
            m_fontInfo.m_nFontSizeDC,
        new Dimension(100000, 100000),
            null,
            m_fontInfo.m_bWordwrap);
    }

    /**
     * Calculate the text size
     * @param strText the text
     * @param fontHeightPunkt the font height
     * @param rect2DConst the limitation for the text
     * @param rect2DOrient not used
     * @param wordWrap wrap the text depending on the rect area
     * @return the text size
     */
    public Dimension getTextSizeDC(
        final String strText,
        final double fontHeightPunkt,
        final Dimension rect2DConst,
        final Dimension rect2DOrient,
        boolean wordWrap)
    {

        // Get the original property 1st, to be set back at the end.
        double dFontHeightDCOri = m_textLowLevel2D.getFontPointSize();
        // The font size and rect are saved so that measuring leaves the drawing state as it was;
        // text and wrap are not restored.
        Rectangle rectDCOri = m_textLowLevel2D.getRectDC();

        // Refresh the settings
        m_textLowLevel2D.setFontInfo(m_fontInfo, fontHeightPunkt);
        m_textLowLevel2D.setText(strText);
        m_textLowLevel2D.setWrap(wordWrap);
        // The rect size bounds the measured text
        Rectangle rcDC = new Rectangle(rectDCOri);
        rcDC.width = rect2DConst.width;
        rcDC.height = rect2DConst.height;
        m_textLowLevel2D.setRectDC(rcDC);

        Dimension size = m_textLowLevel2D.getTextSizeDC();

        // Set the original back
        m_textLowLevel2D.setRectDC(rectDCOri);
        // Restores the size only; the other font info set above stays in place.
        m_textLowLevel2D.setFontPointSize(dFontHeightDCOri);
        return size;
    }

    public boolean useAccurateTextSizeCalculation(boolean accurate)
    {
        boolean oldSetting = m_textLowLevel2D.useAccurateTextSizeCalculation(accurate);
        return oldSetting;
    }

    /**
     * Calculate the text wrapped list representation depending on the Size width
     * @param persp the perspective
     * @param str the main string
     * @param size the dimension
     * @return the list of the wrapped text
     */
    public List<String> getWrappedTextList(
        Perspective persp,
        String str,
        Dimension size)
    {

        // Refresh the settings
        m_textLowLevel2D.setFontInfo(m_fontInfo, m_fontInfo.m_nFontSizeDC);
        m_textLowLevel2D.setText(str);
        m_textLowLevel2D.setWrap(m_fontInfo.m_bWordwrap);
        Rectangle rcDC = new Rectangle(m_textLowLevel2D.getRectDC());
        // size is in VC and is converted to DC, since the low level wraps in device units.
        rcDC.setSize(persp.getVC().virtToDest(size));
        // The rect size bounds the wrapping
        m_textLowLevel2D.setRectDC(rcDC);

        return m_textLowLevel2D.getListOfWrappedTextLines();

    }

}
