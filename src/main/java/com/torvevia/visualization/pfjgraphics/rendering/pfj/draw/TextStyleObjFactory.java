package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

/**
 * Create static methods to convert poperty holder FontInfoObj to ITextStyle priavte impl class
 *
 */
public class TextStyleObjFactory
{
    
    /**
     * Create a new font info object, taking its values from the perspective for the given ident
     * @param persp the perspective
     * @param ident the ident object
     * @return The new FontInfoObj to use in the new ITextStyle
     */
    public static FontInfoObj newFontInfoObj(final Perspective persp, final IdentObj ident) {
        
        final FontInfoObj fontInfo = new FontInfoObj();
        
        //some properties have 2 different values (Abs/VC)
        
        final boolean bUseDCSize = persp.getFontSizeAbsolute(ident);
        // In absolute mode the VC size is derived from the DC size, so both fields are filled
        // whichever mode is used.
        final int nFontVirtSize = bUseDCSize ? persp.getVC().destToVirtHeight(persp.getFontSize(ident)) : persp.getFontSizeVC(ident);
                    
        fontInfo.m_strFontName = persp.getFontName(ident);
        fontInfo.m_nFontStyle = persp.getFontStyle(ident);
        fontInfo.m_bUseDC = bUseDCSize;
        fontInfo.m_nFontSizeDC = persp.getFontSize(ident);
        fontInfo.m_nFontSizeVC = nFontVirtSize ;
        fontInfo.m_nRotationSetting = persp.getTextRotation(ident);
        fontInfo.m_nAlignHoriz = persp.getTextJustHoriz(ident);
        fontInfo.m_nAlignVert = persp.getTextJustVert(ident);
        
        //a text containing a line break is always wrapped
        final String strFullText = persp.getTextString(ident);
        // A text holding a newline is always wrapped, whatever the wrap property says.
        if(strFullText==null || strFullText.indexOf("\n")==-1) {
            fontInfo.m_bWordwrap = persp.getTextWrap(ident); 
        } else {
            fontInfo.m_bWordwrap = true;
        }

        fontInfo.m_nRotationAngle = persp.getLabelTextAngle(ident);

        fontInfo.m_bUseBackgroundColor = persp.getUseTextBackgroundColor(ident);
        fontInfo.m_colorBackground = persp.getTextBackgroundColor(ident);
        fontInfo.m_nINTUnderlineType = persp.getTextUnderlineType(ident);

        fontInfo.m_bStrikeThrough = persp.getTextStrikethrough(ident);

        fontInfo.m_colorDropShadowGradientStart = persp.getShadowGradientStartColor(ident);
        fontInfo.m_colorDropShadowGradientEnd = persp.getShadowGradientEndColor(ident);
        fontInfo.m_nDropshadowFillType = persp.getShadowFillType(ident);

        //Retrieve the texture only if there is one defined
        if (fontInfo.m_nDropshadowFillType == 3) { // texture
            final String shadowTextureURL = persp.getShadowTextureURL(ident);
            // An empty texture path leaves m_textureDropShadow unset; the texture shadow case then
            // draws no shadow.
            if (shadowTextureURL.length() > 0) {
                fontInfo.m_textureDropShadow = persp.getShadowTextureURL(shadowTextureURL);
            }
        }
    
        return fontInfo;
   }
    
    /**
     * Create a ITextStyle using its prop holder as it is
     * @param persp the perspective
     * @param ident the ident object
     * @return a new ITextStyle for the given pfj ident object
     */
    public static ITextStyle newTextStyleObj(final Perspective persp, final IdentObj ident) {
        return newTextStyleObj(persp, newFontInfoObj(persp,ident));
    }
    
    /**
     * Convert a FontInfoObj object to a ITextStyle object
     * @param persp the perspective
     * @param fontInfo the property holder FontInfoObj
     * @return a new ITextStyle for the given FontInfoObj
     */
    public static ITextStyle newTextStyleObj(final Perspective persp, final FontInfoObj fontInfo) {
        // Each call builds a new style with its own low level text state.
        return new TextStyle2DObj(fontInfo, persp.getFontRenderContext());
    }
    

}
