package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.JavaFontFace;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.graphic.FontMapping;
import com.torvevia.visualization.graphic.FontMappings;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.internal.util.Strings;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TextUtilities
{
    /**
     * This constructor is private because this class is not meant to be instantiated.
     */
    private TextUtilities()
    {
        // do not instantiate me
    }
    
    /**
     * Disables wrapping.
     */
    public static final int NO_WRAP = 0;
    /**
     * Enables wrapping.
     */
    public static final int WRAP = 1;
    public static final int TRUNCATE = 2;
    
    /**
     * Arrow position option
     */
    public static final int AUTO = 0;
    /** 
     * The value can be fixed by the user. 
     */ 
    public static final int FIXED_VALUE = 1;
    
    public static final int DEFAULT_TEXT_LENGTH = 60;
    
    /**
     * Orientation option
     */
    public static final int ORIENTATION_HOTEL = 3;
    public static final int ORIENTATION_AUTO = 4;
    public static final int ORIENTATION_30 = 6;
    public static final int ORIENTATION_60 = 7;

    public static final int LEFT = 1;
    public static final int HCENTER = 2;
    public static final int RIGHT = 4;
    public static final int TOP = 8;
    public static final int VCENTER = 16;
    public static final int BOTTOM = 32;
    public static final int HAUTO = 64;
    public static final int VMASK = TOP | VCENTER | BOTTOM;
    public static final int HMASK = LEFT | HCENTER | HAUTO | RIGHT;
    
    public static final int ICON_MARGIN = 2;
    
    public static final String TRUNC_STR = "...";
    
    private static final int MEAN_FONT_NAME_LENGTH = 10;

    public static int fromString(String id)
    {
        String strVal[] = { "no_wrap", "wrap", "truncate", "hotel", "auto", "30", "60", "hauto", "left", "hcenter", "right", "top", "vcenter", "bottom" };
        int intVal[] = { NO_WRAP, WRAP, TRUNCATE, ORIENTATION_HOTEL, ORIENTATION_AUTO, ORIENTATION_30, ORIENTATION_60, HAUTO, LEFT, HCENTER, RIGHT, TOP,
                VCENTER, BOTTOM };

        int i = Strings.indexOf(id, strVal);

        if (i != -1)
        {
            return intVal[i];
        }
        else
        {
            return -1;
        }
    }
    
    private static String getFontFamilyName(String fontLabel)
    {
        if (JavaFontFace.looksLikeFile(fontLabel))
        {
            Font f = JavaFontFace.getFont(fontLabel, Font.PLAIN, 11.0);
            
            return f == null ? null : f.getFamily();
        }
        
        return fontLabel;
    }
    
    /**
     * Returns the first font family name within the fonts list in 'fonts', or the java
     * default font name if the list of fonts is empty
     * 
     * @param fonts an instance of VisuFont
     * @return a String representing the first java font supported
     */
    public static String getFirstFontFamilyName(VisuFont fonts)
    {
        String s = getFontFamilyName(getFirstFont(fonts.getName().toString()));
        
        return s == null ? getDefaultFontName() : s;
    }
    
    /**
     * Returns the Java logical default Font name
     * 
     * @return A String representing the default Java Font name.
     */
    private static String getDefaultFontName()
    {
        return JavaFontFace.getDefaultFontName();
    }
    
    /**
     * Returns the list of font family names in 'fonts'
     * 
     * @param fonts a VisuFont instance
     * @return A semi-colon separated list of font-family names.
     */
    public static String getFontFamilyNames(VisuFont fonts)
    {
        return getFontFamilyNames(fonts.getName().toString());
    }
    
    /**
     * Returns a list of font family names, separated by semi-colons
     * 
     * @param fontsList a list of font paths, separated by semi-colons
     * 
     * @return a list of font names, separated by semi-colons.
     * 
     */
    private static String getFontFamilyNames(String fontsList)
    {
        String []list = fontsList.split(";");
        final StringBuilder sb = new StringBuilder(list.length * MEAN_FONT_NAME_LENGTH);

        for (int i = 0; i < list.length; i++)
        {
            String fName = getFontFamilyName(list[i]);
            
            if (fName != null)
            {
                sb.append(fName);
                
                if (i < list.length - 1)
                {
                    sb.append(';');
                }
            }
        }
        
        return sb.toString();
    }
    
    /**
     * Returns the java Font from VisuFont info.
     * 
     * @see java.awt.Font
     * @param label  Font facename
     * @param style  see Java Font defines
     * @param size  font height
     * @return Java Font
     */
    public static Font getJavaFont(String label, int style, double size) 
    {   
    	return JavaFontFace.getFont(label, style, size);
    }
  
    /**
     * @param style  see Java Font defines
     * @param size   font height
     * @return       Java Font
     */
    private static Font getJavaDefaultFont(int style, double size)
    {
        return JavaFontFace.getDefaultFont(style, size);
    }

    private static String getFirstFont(String fonts)
    {
        int colonIndex = fonts.indexOf(';');
        String firstFont = (colonIndex < 0) ? fonts : fonts.substring(0, colonIndex);

        return firstFont;
    }
    
    /**
     * @param itr   AttributedCharacterIterator containing the text to layout
     * @return      TextLayout
     */
    static TextLayout getTextLayout(AttributedCharacterIterator itr)
    {
        TextMeasurer tm = new TextMeasurer(itr, frc);
        
        return tm.getLayout(itr.getBeginIndex(), itr.getEndIndex());
    }

    /**
     * @param  text       text to truncate
     * @param  textItr    AttributedCharacterIterator to truncate (or same as text)
     * @param  font       FontSpec 
     * @param  width      target width
     * @param  ret        the result to receive truncated text, maybe non-empty
     * @param  start      start offset in text relative to first char in ret, maybe non-zero
     * @param  estimate   estimate of number of characters in text
     * @return ret        new ret with a (single) TextBlock or null if TRUNCATE failed
     */
    private static FormattedText truncate(String text,
                                          MutableAttributedCharacterIterator textItr, VisuFont font, int width,
                                          FormattedText ret,
                                          int start, int estimate,
                                          HighlightMode highlighting, GraphicInstance gi)
    {
        int len = text.length();
        // The starting guess is clamped to at most len-1 because it is pre-incremented below, so
        // the first attempt uses at most len characters; with no prior blocks it keeps at least 2
        // characters before the ellipsis, otherwise it may start at 0.
        int i = Math.min((ret.blockCount() > 0) ? 
                         Math.max(estimate, 0) :      
                         Math.max(estimate, 2), len-1);
        TextLayout layout;
        TextLayout lastL = null;
        MutableAttributedCharacterIterator itrTrunc = new TextWithFonts(TRUNC_STR, font, HighlightMode.NONE, gi).getAttributedCharacterIterator();
        // Measures the first i characters of the text followed by the ellipsis, so every width
        // tested already includes the ellipsis.
        MergedAttributedCharacterIterator maci = new MergedAttributedCharacterIterator(new BoundedAttributedCharacterIterator(textItr, 0, ++i), itrTrunc);
        MergedAttributedCharacterIterator lastI = null;

        layout = getTextLayout(maci);

        // FIRST: the initial estimate may actually work!
        if ((i == len) && (Math.ceil(layout.getVisibleAdvance()) <= width))
        {
            lastL = layout;
            lastI = maci;
            maci = new MergedAttributedCharacterIterator(new BoundedAttributedCharacterIterator(textItr, 0, i), itrTrunc);
            layout = getTextLayout(maci);

        }
        else
        {
            // extend length until w becomes > width
            while (Math.ceil(layout.getVisibleAdvance()) < width && i < len)
            {
                lastL = layout;
                lastI = maci;

            	maci = new MergedAttributedCharacterIterator(new BoundedAttributedCharacterIterator(textItr, 0, ++i), itrTrunc);

                // reset advances
                layout = getTextLayout(maci);
            }
        }
        
        // An exact width match is accepted as is; otherwise the prefix overshot, so one character
        // is dropped and the last fitting layout is used.
        if (Math.ceil(layout.getVisibleAdvance()) == width)
        {
            lastL = layout;
            lastI = maci;
        }
        else if (lastL != null) // truncation was possible!
        {
            // truncation length at which width has become > width
            i--;
        }
        else
        {
            // probably because the width is smaller than the ellipsis length
            return null;
        }
        
        // there was a successful TRUNCATE 
        String truncatedText = text.substring(0, i);
        // With data styles, the block records its character range start..start+i in the whole text
        // so highlighting can be mapped back onto it.
        if (ret.buildDataStyles() != null)
        {
            ret.addTextBlock(new TextBlock(truncatedText + TRUNC_STR, lastL, lastI), ret.buildDataStyles(), start, start + i);
        }
        else
        {
            ret.addTextBlock(new TextBlock(truncatedText + TRUNC_STR, lastL, lastI));            
        }
        
        return ret;
    }
    
    /**
     * Wraps text into lines no wider than width, stopping when lines no longer fit in height (0
     * means no limit); the last line that does not fit is truncated with an ellipsis. Returns null
     * if even one line is too tall or truncation fails.
     */
    private static FormattedText wrap(String text, VisuFont font, int width, double height,
                                      FormattedText ret, HighlightMode highlighting, GraphicInstance gi)
    {
        double h = 0;
        int current = 0;
        DataStyle []styles = ret.buildDataStyles();
        TextWithFonts runs = new TextWithFonts(text, font, highlighting, gi);
        MutableAttributedCharacterIterator itr = 
        	  runs.getAttributedCharacterIterator();

        // Reads the text line by line; current is the offset of the line being processed within
        // the whole text, so iterators built from itr stay aligned with each line.
        LineNumberReader lnr = new LineNumberReader(new StringReader(text), text.length() * 2);

        try
        {
            String line = lnr.readLine();
            int start, len, subStringEndIdx;
            boolean heightReached = false;
            TextLayout lineLayout;
            TextLayout nextLineLayout;
            
            while (line != null)
            {
                // lineEnd is extended past the line terminator so the line iterator includes it:
                // "\n" or "\r" adds 1 and "\r\n" adds 2, matching what readLine removed.
                int lineEnd = current + line.length();
                int eolCharCount = 0;
                
                if (lineEnd < text.length()) {
                    if (text.charAt(lineEnd) == '\n') {
                        eolCharCount++;
                    } else if (text.charAt(lineEnd) == '\r') {
                        eolCharCount++;
                        
                        if (lineEnd+1 < text.length() && text.charAt(lineEnd+1) == '\n') {
                            eolCharCount++;
                        }
                    }
                }

                lineEnd += eolCharCount;
                
                MutableAttributedCharacterIterator lineItr = new BoundedAttributedCharacterIterator(
                     itr, current, lineEnd);
                LineBreakMeasurer lbm = new LineBreakMeasurer(lineItr, frc);
                
                start = 0;
                len = line.length();

                lineLayout = null;
                nextLineLayout = null;
                
                // Integer.MAX_VALUE as the limit lets the measurer break only by width;
                // requestNextLayout true returns a layout even if a single word is wider than
                // width.
                lineLayout = lbm.nextLayout(width, Integer.MAX_VALUE, true);
                
                while (start < len &&
                       (lineLayout != null))
                {
                    nextLineLayout = lbm.nextLayout(width, Integer.MAX_VALUE, true);
                    double th = lineLayout.getAscent() + lineLayout.getDescent();
                        
                    // If the very first line is taller than the target height, no wrapping can fit
                    // it.
                    if ((height > 0) && (h == 0) && (th > height))
                    {
                        // The text is too big. Wrapping is not possible.
                        return null;
                    }

                    int end = lineLayout.getCharacterCount() + start;
                    // On the last layout of a line the terminator characters are inside the layout
                    // but not in line, so they are removed from the end index, e.g. "ab\r\n"
                    // yields end 4 and substring end 2.
                    subStringEndIdx = (nextLineLayout == null) ? (end - eolCharCount) : end;

                    h += (th) + lineLayout.getLeading();
                        
                    // The text height doesn't fit in the target one. 
                    if ((height > 0) && ((h + th > height) && (subStringEndIdx < len)))
                    {
                        // use truncate mode
                        heightReached = true;
                        break;
                    }
                    
                    String newline = line.substring(start, subStringEndIdx).trim();

                    if (styles != null)
                    {
                    	ret.addTextBlock(new TextBlock(newline, lineLayout, new BoundedAttributedCharacterIterator(itr, current + start, current + end)), styles, current + start, current + end);
                    }
                    else
                    {
                        ret.addTextBlock(new TextBlock(newline, lineLayout, new BoundedAttributedCharacterIterator(itr, current + start, current + end)));
                    }

                    start = end;
                    lineLayout = nextLineLayout;
                }


                // truncate the final line
                // select the parameter based on tests :)
                // signature needs the text to get appropriate ellipsis
                subStringEndIdx = (nextLineLayout == null && start > eolCharCount) ? start - eolCharCount : start;
        
                if (subStringEndIdx < len)
                {
                    String ltxt = line.substring(subStringEndIdx).trim();
                    MutableAttributedCharacterIterator aci = new BoundedAttributedCharacterIterator(itr, current+start, text.length());
                    lineLayout = getTextLayout(aci);
                    
                    // Estimates how many characters fit in width from the average character
                    // advance of the remaining text, e.g. width 100, 20 characters over 250 gives
                    // 8, then 4 is subtracted as a margin for the ellipsis.
                    int l = (int)Math.floor(width * ltxt.length() / lineLayout.getVisibleAdvance());
                    
                    // first try
                    l -= 4;
                    FormattedText truncated = truncate(ltxt, aci, font, width, ret, current + start, l, highlighting, gi);
                    
                    // A second, smaller estimate (two thirds) is tried only when the first was
                    // large enough for the reduction to matter.
                    if (truncated == null && l >= 4)
                    {
                        // second try
                        truncated = truncate(ltxt, aci, font, width, ret, current + start, (l * 2) / 3, highlighting, gi);
                    }
                    
                    if (truncated == null)
                    {
                        return null;
                    }
                    
                    // Lines after the height limit are left out; a line truncated only because a
                    // word is wider than width lets the next lines follow.
                    if (heightReached)
                        return ret;
                }
                
                // current moves to lineEnd, which includes this line's terminator, so the
                // next line's offset stays correct.
                current = lineEnd;
                line = lnr.readLine();
            }
        }

        catch (IOException e)
        {
            return null;
        }
        finally
        {
            try
            {
                lnr.close();
            }
            catch (IOException e)
            {
            }
        }

        return ret;
    }

    /**
     * Lays the text out one character per block in a vertical stack; the icon block is added
     * first. Returns null when a positive target size is too small.
     */
    private static FormattedText hotel(String text, Icon icon, VisuFont font, int width, int height,
                                       HighlightMode highlighting, GraphicInstance gi)
    {
        TextWithFonts runs = new TextWithFonts(text, font, highlighting, gi);
        FormattedText ft = new FormattedText(text, font, 0, NO_WRAP, ORIENTATION_HOTEL, getDataStyles(highlighting, gi));

        if (icon != null)
        {
            ft.addIconBlock(new IconBlock(icon, icon.getWidth(), icon.getHeight(), ICON_MARGIN));
        }

        TextLayout layout;
        TextBlock tb;
        MutableAttributedCharacterIterator itr;
        
        for (int i = 0; i < runs.length(); i++)
        {
            itr = runs.getAttributedCharacterIterator(i, i+1, false);
            layout = getTextLayout(itr);
            // Ascent uses the larger of the font ascent and the glyph's upper bound so tall
            // characters are not clipped when stacked.
            tb = new TextBlock(text.substring(i, i + 1), (float)Math.max(layout.getAscent(), -layout.getBounds().getY()), layout.getDescent(), layout.getLeading(), layout.getVisibleAdvance(), layout, itr);
            ft.addTextBlock(tb);
        }
        
        if(width > 0 && height > 0)
        {
            if((ft.getWidth() > width) ||
               (ft.getHeight() > height))
            {
            	// Cannot format the text in this rectangle.
            	return null;
            }
        }

        return ft;
    }

    public static FormattedText getFormattedTextEx(String text, Icon icon, VisuFont font, int angle,
                                                   Size target, int wrapType, int orientation,
                                                   GraphicInstance gi)
    {
        return getFormattedTextEx(text, icon, font, angle, target, wrapType,
                                  orientation, HighlightMode.NONE, gi);
    }

    public static FormattedText getFormattedTextEx(String text, Icon icon, VisuFont font, int angle,
                                                   Size target, int wrapType, int orientation,
                                                   HighlightMode highlighting, GraphicInstance gi,
                                                   boolean isAllowWhiteSpace)
    {
    	// Unless white space is allowed, blank text with no icon and fully transparent text
    	// produce no formatted text at all.
    	if(!isAllowWhiteSpace)
    	{	
            if ((icon == null) && isWhitespaceOnly(text))
            {
                // empty text without icon, returns null formatted text
                return null;
            }
            if (font.getFontColor() == VisuRGBA.TRANSPARENT)
            {
                // transparent text, returns null formatted text
                return null;
            }
        }

        return formatText(text, icon, font, angle, target, wrapType, orientation, highlighting, gi, isAllowWhiteSpace);
    }

    public static FormattedText getFormattedTextEx(String text, Icon icon, VisuFont font, int angle,
            Size target, int wrapType, int orientation,
            HighlightMode highlighting, GraphicInstance gi)
    {
        return getFormattedTextEx(text, icon, font, angle, target, wrapType, orientation, highlighting, gi, false);
    }
    
    public static boolean isWhitespaceOnly(String text)
    {
        if (text == null)
        {
            return true;
        }
        for (int i = 0; i < text.length(); i++)
        {
            if (!Character.isWhitespace(text.charAt(i)))
            {
                return false;
            }
        }
        return true;
    }

    public static FormattedText getEmptyFormattedText(VisuFont font, GraphicInstance gi)
    {
        return getEmptyFormattedText(font, Size.ZERO_SIZE, NO_WRAP, gi);
    }

    public static FormattedText getEmptyFormattedText(VisuFont font, Size size, int wrapType,
                                                      GraphicInstance gi)
    {
        return formatText("", null, font, 0, size, wrapType, ORIENTATION_AUTO, HighlightMode.NONE, gi, false);
    }

    private static FormattedText formatText(String text, Icon icon, VisuFont fontAlias, int angle, Size target,
            int wrapType, int orientation, HighlightMode highlighting, GraphicInstance gi,
            boolean isAllowWhiteSpace)
    {
        String notNullText = text == null ? "" : text;
    	
    	// When white space is allowed, an empty text is formatted as a single space.
    	if(notNullText.equals("") && isAllowWhiteSpace)
    	{
    		notNullText = " ";
    	}
    	
        // At 90 degrees the target is rotated, so the available text length comes from the target
        // height and the line height from its width; the icon width plus margin is reserved from
        // the length.
        double dtw = (angle == 90) ? 
                ((target.getHeight() == 0) ? 0 : target.getHeight() - ((icon == null) ? 0 : icon.getWidth() + ICON_MARGIN)) :
                ((target.getWidth() == 0) ? 0 : target.getWidth() - ((icon == null) ? 0 : icon.getWidth() + ICON_MARGIN));
        double dth = (angle == 90) ? 
                ((target.getWidth() == 0) ? 0 : target.getWidth()) :
                ((target.getHeight() == 0) ? 0 : target.getHeight());
        int tw = (int)dtw;
        int th = (int)dth;
        
        // A zero size means unlimited, but a positive size that truncates to 0 pixels, or a
        // negative size, cannot hold any text.
        if (tw < 0 || th < 0 || (dtw != 0 && tw == 0) || (dth != 0 && th == 0))
        {
            return null;
        }

        VisuFont font = fontAlias;
        FontMappings fontMappings = (gi == null ? null : gi.getFontMappings());
        // A font mapping replaces the font names for the alias while keeping height, style and
        // colour.
        if (fontMappings != null)
        {
            // if a valid mapping exists on the font, use it
            String alias = fontAlias.getName().toString();
            FontMapping fm = fontMappings.get(alias);
            if (fm != null)
            {
                VisuString fontName = fm.getFontNames();
                font = new VisuFont(fontName, fontAlias.getHeight(), fontAlias.getStyle(), fontAlias.getFontColor());
            }
        }

        if (orientation == ORIENTATION_HOTEL)
        {
            return hotel(notNullText, icon, font, tw, th, highlighting, gi);
        }

        DataStyle[] dataStyles = getDataStyles(highlighting, gi);
        String txt;
        boolean multi = false;
        
        try
        {
            if (notNullText.length() > 0)
            {
                // Leading empty lines are skipped; txt becomes the first non-empty line and multi
                // records whether more lines follow it.
                LineNumberReader lnr = new LineNumberReader(new StringReader(notNullText), Math.max(notNullText.length(), 80));

                txt = lnr.readLine();
                String nextLineTxt = lnr.readLine();
                while (txt.equals("") && nextLineTxt != null)
                {
                    txt = nextLineTxt;
                    nextLineTxt = lnr.readLine();
                }
                lnr.close();

                if (txt.equals("")) // In this case nextLineTxt == null, thus multi == false
                {
                    return null; // Only line breaks were passed.
                }

                multi = (nextLineTxt != null);
            }
            else
            {
                txt = null;
            }

            if (multi)
            {
                // With several lines, TRUNCATE keeps only the first non-empty line while other
                // modes work on the whole text.
                txt = ((wrapType == TRUNCATE) ? txt : notNullText);
            }
            else if (txt == null) // implies that txt is the empty string.
            {
                FormattedText ret = new FormattedText("", font, angle, wrapType, orientation, dataStyles);

                ret.addTextBlock(new TextBlock("", 0, 0, 0, 0, null, null));

                if (icon != null)
                {
                    ret.addIconBlock(new IconBlock(icon, icon.getWidth(), icon.getHeight(), ICON_MARGIN));
                }
                
                return ret;
            }
        }

        catch (IOException e)
        {
            // A StringReader does not fail in practice; on an IOException the text is still
            // formatted as a single string.
            txt = notNullText;
        }
        
        TextWithFonts runs = new TextWithFonts(txt, font, highlighting, gi);
        MutableAttributedCharacterIterator itr = 
        	  runs.getAttributedCharacterIterator();

        TextLayout layout = getTextLayout(itr);
        
        // If one line is taller than a positive target height, nothing can be shown and null is
        // returned.
        if ((dth > 0) && ((layout.getAscent() + layout.getDescent()) > dth))
        {
            return null;            
        }

        if (multi || ((dtw > 0) && (layout.getVisibleAdvance() > dtw)))
        {
            FormattedText ret = null;

            switch (wrapType)
            {
                case WRAP:
                
                    ret = new FormattedText(notNullText, font, angle, wrapType, orientation, dataStyles);
                    if (icon != null)
                    {
                        ret.addIconBlock(new IconBlock(icon, icon.getWidth(), icon.getHeight(), ICON_MARGIN));
                    }

                    return wrap(txt, font, tw, dth, ret, highlighting, gi);

                case TRUNCATE:

                    // get a target length
                    int l = (dtw == 0) ? Integer.MAX_VALUE : (int)Math.floor(tw * txt.length() / layout.getVisibleAdvance()) - 4;
                    
                    ret = new FormattedText(notNullText, font, angle, wrapType, orientation, dataStyles);

                    if (icon != null)
                    {
                        ret.addIconBlock(new IconBlock(icon, icon.getWidth(), icon.getHeight(), ICON_MARGIN));
                    }
                    
                    // ret is reused for the retry because a failed truncate adds no block to it.
                    if (truncate(txt, itr, font, tw, ret, 0, l, highlighting, gi) == null && l > 3)
                    {
                        ret = truncate(txt, itr, font, tw, ret, 0, (l * 2) / 3, highlighting, gi);
                    }
                    
                    return ret;

                default:

                    return null;
            }
        }

        else // no need to WRAP or TRUNCATE
        {
            FormattedText ret = new FormattedText(txt, font, angle, wrapType, orientation, dataStyles);
            
            ret.addTextBlock(new TextBlock(txt, layout, itr));
            if (icon != null)
            {
                ret.addIconBlock(new IconBlock(icon, icon.getWidth(), icon.getHeight(), ICON_MARGIN));
            }
            
            return ret;
        }
    }

    public static FormattedText formatTextWithIconOnly(String text, Icon icon, int angle, Size target,
                                                       int wrapType, int orientation,
                                                       DataStyle []dataStyles)
    {
         FormattedText ret = new FormattedText(text, null, angle, wrapType, orientation, dataStyles);
         
         ret.addIconBlock(new IconBlock(icon, icon.getWidth(), icon.getHeight(), ICON_MARGIN));
         
         return ret;
      }
    
    /**
     * Used by the renderer text to format a string according to rendering properties.
     * 
     * @param  text        string to be formated
     * @param  font        font properties  
     * @param  angle       text angle
     * @param  target      text width and height
     * @param  wrapType    see formatting options
     * @param  orientation see orientation options
     * @param  gi          graphic instance referencing styles
     * @return FormattedText
     */
    public static FormattedText getFormattedText(String text, VisuFont font, int angle, Size target,
                                                 int wrapType, int orientation, GraphicInstance gi)
    {
        return getFormattedTextEx(text, null, font, angle, target, wrapType, orientation,
                                  HighlightMode.NONE, gi);
    }

    /**
     * Overloaded method. Used by the charts text to format a string according to rendering properties.
     * 
     * @param  text        string to be formated
     * @param  font        font properties  
     * @param  angle       text angle
     * @param  target      text width and height
     * @param  wrapType    see formatting options
     * @param  orientation see orientation options
     * @param  highlighting highlighting mode
     * @param  gi          graphic instance referencing styles
     * @return FormattedText
     */
    public static FormattedText getFormattedText(String text, VisuFont font, int angle, Size target,
                                                 int wrapType, int orientation,
                                                 HighlightMode highlighting, GraphicInstance gi)
    {
        return getFormattedTextEx(text, null, font, angle, target, wrapType, orientation, highlighting, gi);
    }
    
    /*
     * Computes the X position of a formatted text from the position of the text
     * box. 
     */
    private static double computeTextDeltaX(FormattedText text, double w, double h, int alignment)
    {
        // A null text is placed at the box origin.
        if (text == null)
        {
            return 0;
        }
        
        // Rotation: only 0, 90, 180 and 270
        if ((text.getAngle() % 180) == 90)
        {
            // Vertical rotation
            if ((alignment & TextUtilities.TOP) != 0)
            {
                return 0;
            }
            if ((alignment & TextUtilities.BOTTOM) != 0)
            {
                return w;
            }
            return w / 2;
        }
        else
        {
            // Horizontal rotation
            if ((alignment & TextUtilities.LEFT) != 0)
            {
                return 0;
            }
            if ((alignment & TextUtilities.RIGHT) != 0)
            {
                return w;
            }
            return w / 2;
        }
    }

    /*
     * Computes the Y position of a formatted text from the position of the text
     * box. 
     */
    private static double computeTextDeltaY(FormattedText text, double w, double h, int alignment)
    {
        if (text == null)
        {
            return 0;
        }
        
        // Rotation: only 0, 90, 180 and 270
        if ((text.getAngle() % 180) == 90)
        {
            // Vertical rotation
            if ((alignment & TextUtilities.RIGHT) != 0)
            {
                return 0;
            }
            if ((alignment & TextUtilities.LEFT) != 0)
            {
                return h;
            }
            return h / 2;
        }
        else
        {
            if ((alignment & TextUtilities.TOP) != 0)
            {
                return 0;
            }
            if ((alignment & TextUtilities.BOTTOM) != 0)
            {
                return h;
            }
            return h / 2;
        }
    }

    /**
     * Draws a text at position x,y with alignment with respect to rectangle w,h
     *
     * @param da       IDrawArea on which we want to draw the text
     * @param text     text to be drawn
     * @param x        x axis coordinate of the location at which draw the text
     * @param y        y axis coordinate of the location at which draw the text
     * @param w        width of the rectangle around the text
     * @param h        height of the rectangle around the text
     * @param alignment the align mode: (LEFT|HCENTER|HAUTO|RIGHT) | (TOP|VCENTER|BOTTOM)
     */
    public static void drawText(IDrawArea da, FormattedText text, double x, double y, double w, double h, int alignment)
    {
        // alignment is considered only in the case of 0, 90, 180, 270 degrees angles
        if ((text.getAngle() % 90) == 0)
        {
            double dx = computeTextDeltaX(text, w, h, alignment);
            double dy = computeTextDeltaY(text, w, h, alignment);

            da.drawText(text, (dx + x), (dy + y), alignment);
        }
        else
        {
            // Rotation point is the point located at pos (x,y)
            da.drawText(text, x, y, alignment);
        }
    }
    
    /**
     * Draws the text background and edge
     *
     * @param da       IDrawArea on which we want to draw the text
     * @param text     text (may be null if forced is true)
     * @param x        x axis coordinate of the left-top corner of the rectangle including the text
     * @param y        y axis coordinate of the left-top corner of the rectangle including the text
     * @param size     width and height of the rectangle around the text
     * @param margin   margin added to the text around
     * @param alignment the align mode: (LEFT|HCENTER|HAUTO|RIGHT) | (TOP|VCENTER|BOTTOM)
     * @param edgeWidth the size of the text box edge
     * @param edgeColor the color of the text box edge
     * @param bgColor  the background color of the text box
     * @param restrict true if the edge frame is the size of the text, otherwise the image size
     * @param forced   true if the bgcolor and edgecolor are forced
     */
    // NB: Low level code: could be implemented at IDrawArea level
    public static void drawTextStyles(IDrawArea da, FormattedText text, double x, double y, Size size, double margin, int alignment, int edgeWidth, VisuColor edgeColor, VisuColor bgColor, boolean restrict, boolean forced)
    {
        if (!forced && text == null)
        {
            return;
        }
        
        // A zero edge width means no edge, so the edge colour is forced to transparent.
        if (edgeWidth == 0)
        {
            edgeColor = VisuColor.TRANSPARENT;
        }
        
        // Text angle changes size and aligment, must compute transformed frame.
        double[][][] poly = ((text == null || text.getAngle() % 90 == 0) ? null : getTargetPolygon(text, x + margin, y + margin, alignment, margin, null));
        
        if (poly == null) // No angle or angle is multiple of 90 degrees.
        {
            if (!restrict)
            {
                if (!VisuColor.TRANSPARENT.equals(edgeColor) || !VisuColor.TRANSPARENT.equals(bgColor))
                {
                    // Edge frame of image size
                    da.rect(x, y, x + size.getWidth() - 1, y + size.getHeight() - 1, edgeColor, bgColor, 0, 15, edgeWidth, 5);
                }
            }
            else
            {
                // Must draw all held parameters before text (first argument set to MARKER)
                da.rect(x, y, x + size.getWidth() - 1, y + size.getHeight() - 1, VisuColor.MARKER, bgColor, 0, 15, Math.max(edgeWidth, 1), 5);
                // Edge frame of text area
                da.rect(x, y, x + size.getWidth() - 1, y + size.getHeight() - 1, edgeColor, VisuColor.TRANSPARENT, 0, 15, edgeWidth, 5);
            }
        }
        else
        {
            da.polygon(poly[0][0], poly[0][1], poly[0][0].length, edgeColor, bgColor, edgeWidth);
        }
    }
    
    /**
     * Function used to get the font name and Style of fonts.
     * If the font is BOLD and ITALIC, for example, the String returned will be
     * "Arial Bold Italic"
     * 
     * @param labelFont the font for which we will return the name and Style as String
     * @return A String representing the name and Style of the font
     */
    public static String getFontNameAndStyle(VisuFont labelFont)
    { 
        return getFontNameAndStyle(labelFont.getName().toString(),
                                   labelFont.getStyle().intValue());
    }
    
    /**
     * Function used to get the font name and Style of fonts.
     * If the font is BOLD and ITALIC, for example, the String returned will be
     * "Arial Bold Italic"
     * 
     * @param fontName list of fonts names separated with ';'
     * @param style the label style attributes (BOLD, ITALIC, etc. see java.awt.Font.PLAIN, java.awt.Font.BOLD, ...)
     * @return the String representing the style of the font
     */

    public static String getFontNameAndStyle(String fontName, int style)
    {
        // Appends " Bold" and/or " Italic" after every name in the ';' separated list, e.g. "A;B"
        // bold gives "A Bold;B Bold".
        StringBuilder sb = new StringBuilder(fontName.length());
        String[] names = fontName.split(";");
        boolean isBold = (style & Font.BOLD) != 0;
        boolean isItalic = (style & Font.ITALIC) != 0;
        
        for (int i = 0; i < names.length; i++)
        {
            sb.append(names[i]);
            if (isBold)
            {
                sb.append(" Bold");
            }
            if (isItalic)
            {
                sb.append(" Italic");
            }
            if (i < names.length -1)
            {
                sb.append(';');
            }
        }
        
        return sb.toString();
    }

    public static double alignX(double w, int align)
    {
        // HCENTER, or no horizontal flag at all, centres at w/2; RIGHT gives the last pixel w-1;
        // otherwise 0.
        return ((align & TextUtilities.HCENTER) != 0 || (align & TextUtilities.HMASK) == 0) ? w / 2 :
            (((align & TextUtilities.RIGHT) != 0) ? w - 1  : 0);
    }

    public static double alignY(double h, int align)
    {
        // VCENTER, or no vertical flag, centres at h/2; BOTTOM gives h-1; otherwise 0.
        return ((align & TextUtilities.VCENTER) != 0 || (align & TextUtilities.VMASK) == 0) ? h / 2 :
            (((align & TextUtilities.BOTTOM) != 0) ? h - 1  : 0);
    }

    /*
     * Finds position of the text image with respect to the NON-TOUCHY rectangle ix, iy, w, h
     *
     * @param text
     * @param ix
     * @param iy
     * @param alignment
     * @param margin
     * @param poly
     * @return the polygons of the text box and of its icons
     */
    public static double[][][] getTargetPolygon(FormattedText text, double ix, double iy, int alignment, double margin, double[][][] poly)
    {
        if (text == null)
        {
            return null;
        }
        
        double x = ix;
        double y = iy;
        double w = text.getTextWidth();
        double h = text.getTextHeight();
        double anchorX = 0;
        double anchorY = 0;
        
        // angle in degrees, assume [0-360] increasing counterclockwise
        int angle = text.getAngle();

        if (angle == 0)
        {
            // trivial case
            switch (alignment & TextUtilities.HMASK)
            {
                case TextUtilities.LEFT: // implies HAUTO is not set
                    x = x;
                    break;
                case TextUtilities.RIGHT:
                    x -= w;
                    break;
                default:
                    x = x - w / 2;
                    break;
            }
            
            switch (alignment & TextUtilities.VMASK)
            {
                case TextUtilities.TOP:
                    y = y;
                    break;
                case TextUtilities.BOTTOM:
                    y -= h;
                    break;
                default:
                    y = y - h / 2;
                    break;
            }

            if (poly == null)
            {
            	poly = new double[text.iconCount() + 1][2][4];
            }           
            
            poly[0][0][0] = x;
            poly[0][0][1] = x + w;
            poly[0][0][2] = x + w;
            poly[0][0][3] = x;
            poly[0][1][0] = y;
            poly[0][1][1] = y;
            poly[0][1][2] = y + h;
            poly[0][1][3] = y + h;
            
            double curX = x;
            
            Iterator<IconBlock> itr = text.iconIterator();
            
            for (int i = 1; i < poly.length; i++)
            {
                IconBlock blk = itr.next();
                poly[i][0][0] = curX;
                poly[i][0][1] = curX + blk.getWidth();
                poly[i][0][2] = poly[i][0][1];
                poly[i][0][3] = poly[i][0][0];
                poly[i][1][0] = y;
                poly[i][1][1] = poly[i][1][0];
                poly[i][1][2] = y + blk.getHeight();
                poly[i][1][3] = poly[i][1][2];
                
                // Icons advance only by their margin, not their width, as the code stands.
                curX += blk.getMargin();
            }

            return poly;
        }

        // For rotated text the anchor is located in the unrotated box, which includes the margin
        // on each side.
        switch (alignment & TextUtilities.HMASK)
        {
            case TextUtilities.LEFT: // implies HAUTO is not set
                anchorX = margin;
                break;
            case TextUtilities.RIGHT:
                anchorX = w + margin;
                break;
            default:
                anchorX = w / 2 + margin;
                break;
        }
        
        switch (alignment & TextUtilities.VMASK)
        {
            case TextUtilities.TOP:
                anchorY = margin;
                break;
            case TextUtilities.BOTTOM:
                anchorY = h + margin;
                break;
            default:
                anchorY = h / 2 + margin;
                break;
        }

        w += 2 * margin;
        h += 2 * margin;

        // Angles count counterclockwise, so the rotation uses 360 minus the angle in radians.
        double rad = Math.toRadians(360 - angle);
        Point2D.Double s = new Point2D.Double();
        Point2D.Double d = new Point2D.Double();
        AffineTransform at2, at1 = new AffineTransform();

        at2 = new AffineTransform();
        at2.translate(-w/2, -h/2);      // move to origin
        at1.rotate(rad);                // rotate
        
        AffineTransform at0 = new AffineTransform();
        at0.translate(x, y);            // move to final point  
                       
        // The combined transform centres the box on the origin, rotates it and then moves it to
        // (x,y).
        at1.concatenate(at2);
        at0.concatenate(at1);          // apply at1 then at0

        // compute unrotated anchor point and transform it
        s.setLocation(anchorX, anchorY);
        at0.transform(s, d);

        at0 = new AffineTransform();
        // Shifts the origin by the distance between the requested point and where the anchor
        // landed, so the rotated anchor ends up on (x,y).
        x = x + x - d.x;
        y = y + y - d.y;
        at0.translate(x, y);            // invert to find top left corner of image
        at0.concatenate(at1);

        if (poly == null)
        {
        	poly = new double[text.iconCount() + 1][2][4];
        }              // calculate 4 corners of upright unrotated box
        
        poly[0][0][0] = 0;
        poly[0][0][1] = w;
        poly[0][0][2] = w;
        poly[0][0][3] = 0;
        poly[0][1][0] = 0;
        poly[0][1][1] = 0;
        poly[0][1][2] = h; 
        poly[0][1][3] = h;
        
        double curX = 0;
        
        Iterator<IconBlock> itr = text.iconIterator();
        
        for (int i = 1; i < poly.length; i++)
        {
            IconBlock blk = itr.next();
            poly[i][0][0] = curX;
            poly[i][0][1] = curX + blk.getWidth();
            poly[i][0][2] = poly[i][0][1];
            poly[i][0][3] = poly[i][0][0];
            poly[i][1][0] = 0;
            poly[i][1][1] = poly[i][1][0];
            poly[i][1][2] = blk.getHeight();
            poly[i][1][3] = poly[i][1][2];
            
            curX += blk.getMargin();
        }

        // rotate corners of external rectangle
        for (int j = 0; j < poly.length; j++)
        {
            for (int i = 0; i < 4; i++)
            {
                s.setLocation(poly[j][0][i], poly[j][1][i]);
                at0.transform(s, d);
                poly[j][0][i] = d.x;
                poly[j][1][i] = d.y;
            }
        }

        return poly;
    }
    
    private static DataStyle[] getDataStyles(HighlightMode highlighting, GraphicInstance gi)
    {
        // Without highlighting no data styles are used, so gi may be null in that case.
        if (highlighting == HighlightMode.NONE || highlighting == null)
        {
            return null;
        }
        else
        {
            return gi.getStyleManager().getDataStyleList();            
        }
    }
    
    /*
     * Font rendering context containing anti-aliasing hints
     */
    private static BufferedImage bimg = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);
    /**
     * A 1x1 image exists only to get a Graphics2D whose anti-aliased FontRenderContext is shared
     * by all measurements in this class.
     */
    private static Graphics2D g2d = (Graphics2D)bimg.getGraphics();
    private static FontRenderContext frc;
    
    public static enum HighlightMode
    {
        /** No highlighting at all. */
        NONE,
        
        /** Highlight both styles and sizes. */
        COMPLETE,
        
        /** Highlight font names and colors, but neither styles nor sizes. */
        NO_STYLE_NOR_SIZE
    }
    
    /**
     * Must run after bimg and g2d are initialised, as frc is read from g2d.
     */
    static
    {
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                             RenderingHints.VALUE_ANTIALIAS_ON);
        frc = g2d.getFontRenderContext();
    }
    
    /**
     * Iterator over a set of fonts. Optimized to use a map which associates a FontSpec instance
     * name, style and size with an already constructed Font instance array.
     */
    static final class FontListIterator 
    {
        private final String []list_;
        private final Font []fonts_;
        private int curIndex_;
        private final int style_;
        private final double size_;
        private final int nbFonts_;
        private final Font defFont_;
        private static HashMap<String, FontListIterator> hashFLI = new HashMap<String, FontListIterator>();
        
        public static FontListIterator getFontListIterator(VisuFont fonts, double fontResolutionFactor)
        {
        	String key = fonts.getName() + "|" + fonts.getStyle() + "|" + fonts.getHeight(fontResolutionFactor);
        	FontListIterator fli = hashFLI.get(key);
        	
        	if (fli != null)
        	{
        		return fli;
        	}

        	fli = new FontListIterator(fonts, fontResolutionFactor);
        	hashFLI.put(key, fli);
        	
        	return fli;
        }

        private FontListIterator(VisuFont fonts, double fontResolutionFactor) 
        {
            list_ = fonts.getName().toString().split(";");
            size_ = fonts.getHeight(fontResolutionFactor); 
            style_ = fonts.getStyle().intValue();
            nbFonts_ = list_.length;         
            // Only the PLAIN, BOLD and ITALIC bits (mask 3) go to the Java fonts; higher bits
            // carry underline and strikeout.
            defFont_ = getJavaDefaultFont(style_ & 0x00000003, size_);
            fonts_ = new Font[list_.length];

            for (int i = 0; i < list_.length; i++) {
                fonts_[i] = getJavaFont(list_[i], style_ & 0x00000003, size_);
            }
        }

        public Font next() {
            if (curIndex_ == getEndIndex())
            {
                return null;
            }
            else
            {
                return at(curIndex_ + 1);
            }
        }

        public boolean hasNext() {
            return (curIndex_ < getEndIndex());
        }

        public Font first() {
            return at(getBeginIndex());
        }

        public Font at(int index) {
            if (index < getBeginIndex() || index > getEndIndex()) {
                throw new IllegalArgumentException("Invalid index (" + index + 
                                                   "): it should be between getBeginIndex() (" + 
                                                   getBeginIndex() + ") and getEndIndex() (" +
                                                   getEndIndex() + ")");
            }
            curIndex_ = index;
            // Index getEndIndex(), one past the last listed font, stands for the default font.
            return (index < getEndIndex()) ? fonts_[curIndex_] : defFont_;
        }

        public int getEndIndex() {
            return nbFonts_;
        }

        public int getBeginIndex() {
            return 0;
        }

        /**
         * Picks the first listed font that can display c, falling back to the default font, so
         * characters missing from all listed fonts still render.
         */
        public Font getFont(char c) {
            for (int i = 0; i < fonts_.length; i++) {
                if (fonts_[i] != null && fonts_[i].canDisplay(c)) {
                    return fonts_[i];
                }
            }
            return defFont_;
        }
    }

    /**
     * Text split into runs, each run using a single font and style.
     */
    static class TextWithFonts
    {
        private static final int MEAN_RUNS_COUNT = 3;
        private final TextWithFont []runs_;
        private int length_ = -1;

        public TextWithFonts(TextWithFont []runs)
        {
            runs_ = runs;
        }
        
        public TextWithFonts(String txt, VisuFont font, HighlightMode highlighting, GraphicInstance gi)
        {
            // An empty text still gets one empty run so iterators over it have something to wrap.
            if (txt.length() == 0)
            {
                // Always at least one run: possibly empty
                runs_ = new TextWithFont[] { new TextWithFont("", null, 
                                                              Color.BLACK, 
                                                              null, false, false) };    
                return;
            }

            double fontResolutionFactor = (gi == null ? 1.0 : gi.getFontResolutionFactor());            
            DataStyle []dataStyles = getDataStyles(highlighting, gi);
            boolean ignoreStyleSize = (highlighting == HighlightMode.NO_STYLE_NOR_SIZE);
            List<TextWithFont> runs = new ArrayList<TextWithFont>(MEAN_RUNS_COUNT);

            if (dataStyles != null && dataStyles.length > 0)
            {
                int len = txt.length();
                // str holds for each character the index of the data style covering it, -1 meaning
                // the base font; later styles overwrite earlier ones where they overlap.
                int str[] = new int[len];

                // Init the str array with the default format. -1 is the default style, 0 is the first datastyle, and so on ...
                for (int i = 0; i < len; i++)
                {
                    str[i] = -1;
                }

                // Check the occurence of dataStyles appearing inside the current string.
                for (int i = 0; i < dataStyles.length; i++)
                {
                    String exp = dataStyles[i].getValue();

                    if (exp != null && exp.length() > 0) // In order not to highlight the sub-strings defined by empty match.
                    {
                        int l = exp.length();
                        if (len < l)
                        {
                            // not possible
                            continue;
                        }
                        
                        // A style marked fulltext applies only when the whole text equals its
                        // value.
                        if (dataStyles[i].getStyle("fulltext") != VisuBool.TRUE)
                        {
                            // style applies to every matching substring
                            int pos, j = 0;
                            
                            // Matches do not overlap because the search resumes after each match.
                            while ((pos = txt.indexOf(exp, j))  >= 0)
                            {
                                for (int k = pos; k < (pos + l); k++)
                                {
                                    str[k] = i; // each char belonging to the sub-string will point to DataStyle i.
                                }
                                
                                j = pos + l;
                            }
                        }
                        else
                        {
                            // equal to the expression required for highlighting.
                            if (txt.equals(exp))
                            {
                                Arrays.fill(str, i);
                            }
                        }
                    }
                }

                int start = 0;
                int styleIdx = str[start]; // start at the default style.

                // Iterates to len inclusive so the final run is flushed at i == len.
                for (int i = 0; i < len + 1; i++) // run that way to construct last array.
                {
                    VisuFont f;
                    
                    if (str[start] == -1)
                    {
                        f = font;
                    }
                    else
                    {
                        f = dataStyles[styleIdx].getFont();
                        if (ignoreStyleSize)
                        {
                            f = new VisuFont(f.getName(), font.getHeight(), font.getStyle(), f.getFontColor());
                        }
                    }

                    // No background for the default style.
                    VisuColor bgColor = ((str[start] == -1) ? null : dataStyles[styleIdx].getBgColor());

                    if (i == len)
                    {
                        getFonts(runs, txt, f, fontResolutionFactor, bgColor, start, i);                    
                    }
                    else if (str[i] != styleIdx) 
                    {
                        getFonts(runs, txt, f, fontResolutionFactor, bgColor, start, i);
                        styleIdx = str[i];
                        start = i;
                    }
                }
            }

            else
            {
                getFonts(runs, txt, font, fontResolutionFactor, null, 0, txt.length());
            }
            
            runs_ = runs.toArray(new TextWithFont[runs.size()]);
        }
        
        /**
         * Returns the specified color with inverted alpha (255 - alpha).
         * 
         * @param argb    a color value encoded over 32 bits a, r, g, b
         * @return color  corresponding to argb, but with inverted alpha value
         */
        private static int invAlpha(int argb)
        {
            // Flips the alpha byte, e.g. 0x00FF0000 becomes 0xFFFF0000, converting the colour's
            // stored alpha convention to the one java.awt.Color expects.
            return (0xFF000000 - (argb & 0xFF000000)) | (argb & 0x00FFFFFF);
        }

        /**
         * Get java Fonts from Fonts string by splitting it according font face. Font runs are appended
         * to runs.
         * 
         * @param runs         Fonts runs List
         * @param txt          inner-text to draw
         * @param font         FontSpec of the string
         * @param bgColor      VisuColor of the string background
         * @param start        start position of the string in txt
         * @param stop         stop position of the string in txt.
         */
        private void getFonts(List<TextWithFont> runs, String txt, VisuFont font, 
                              double fontResolutionFactor, VisuColor bgColor, int start, int stop) 
        {
            FontListIterator fli = FontListIterator.getFontListIterator(font, fontResolutionFactor);
            Font curFont = fli.getFont(txt.charAt(start));
            int fcol = invAlpha(font.getFontColor().intValue());
            // The colour carries an alpha channel only when it is not fully opaque.
            Color fg = new Color(fcol, (fcol >> 24) < 255);
            Color bg = null;
            Font fTest = curFont;
            int runStart = start;
            int runStop = start + 1;
            
            // Style bit 4 means underline and bit 8 means strikeout.
            boolean underline = (font.getStyle().intValue() & 4) != 0;
            boolean strikeout = (font.getStyle().intValue() & 8) != 0;
            
            if (bgColor != null)
            {
                int bcol = invAlpha(((VisuRGBA) bgColor.getColorContent()).intValue());
                bg = new Color(bcol, (bcol >> 24) < 255);
            }

            // optimize by getting final arrays without concatenation: generate on fly
            for (int i = start + 1; i < stop; i++) 
            {
                fTest = fli.getFont(txt.charAt(i));
                if (curFont != fTest) 
                {
                    runs.add(new TextWithFont(txt.substring(runStart, runStop), 
                                              curFont, fg, bg, underline, strikeout));

                    runStart = runStop;
                    curFont = fTest;
                }
                runStop++;
            }
            
            if (runStart != runStop) 
            {
                runs.add(new TextWithFont(txt.substring(runStart, runStop), 
                                          curFont, fg, bg, underline, strikeout));
            }
        }
        
        public TextWithFont[] runs()
        {
            return runs_;
        }
        
        public int length()
        {
            if (length_ == -1)
            {
                length_ = 0;
                
                for (int i = 0; i < runs_.length; i++)
                {
                    length_ += runs_[i].length();
                }
            }
            
            return length_;
        }
        
        public MutableAttributedCharacterIterator getAttributedCharacterIterator(int begin, boolean trim)
        {
            return getAttributedCharacterIterator(begin, length(), trim);
        }

        /**
         * Builds an iterator over characters begin..end spanning runs; with trim, the first piece
         * loses leading white space and the last piece trailing white space.
         */
        public MutableAttributedCharacterIterator getAttributedCharacterIterator(int begin, int end, boolean trim)
        {
            if (runs_.length == 0)
            {
                return new BasicMutableACI(new AttributedString("")); 
            }
            
            int curRun = 0;
            int curBegin = begin;
            int curEnd = end;
            int curLength = runs_[0].length();
            
            // Skips whole runs until begin falls inside one, shifting begin and end into that
            // run's coordinates.
            while (curBegin > curLength - 1 && (curRun < runs_.length))
            {
                curRun++;
                curBegin -= curLength;
                curEnd -= curLength;
                curLength = runs_[curRun].length();
            }

            String curText = runs_[curRun].getText();
            TextWithFont twf = new TextWithFont(
                (curEnd < curText.length()) ? curText.substring(curBegin, curEnd) :
                                              curText.substring(curBegin), 
                runs_[curRun].getFont(), runs_[curRun].getForeground(),
                runs_[curRun].getBackground(), 
                runs_[curRun].getUnderline(), runs_[curRun].getStrikeOut());
            
            if (runs_.length == 1)
            {
                return trim ? twf.getTrimmedIterator() : twf.getIterator();
            }
            
            MutableAttributedCharacterIterator aci = trim ? twf.getLeadTrimmedIterator() : twf.getIterator();
            int totalLength = trim ? twf.getLeadTrimmedLength() : twf.length();
            final int wantedLength = end - begin;
            
            // Single-run result when the first piece already covers the wanted length.
            if (totalLength == wantedLength)
            {
                return aci;
            }

            for (int i = curRun + 1; i < runs_.length; i++)
            {
                final int nextLength = totalLength + runs_[i].length();
                
                // The run that reaches the wanted length is cut so the total equals end-begin
                // exactly.
                if (nextLength >= wantedLength)
                {
                    curText = runs_[i].getText();
                    final String newText;
                    
                    if (nextLength > wantedLength)
                    {
                        newText = curText.substring(0, curText.length() - nextLength + wantedLength);
                    }
                    else
                    {
                        newText = curText;
                    }
                    
                    TextWithFont twfEnd = new TextWithFont(newText, runs_[i].getFont(),
                                                           runs_[i].getForeground(), runs_[i].getBackground(), 
                                                           runs_[i].getUnderline(), runs_[i].getStrikeOut());
                    MutableAttributedCharacterIterator lastAci = 
                        trim ? twfEnd.getTrailTrimmedIterator() : twfEnd.getIterator();
                    
                    aci = new MergedAttributedCharacterIterator(aci,  lastAci);
                    
                    return aci;
                }
                
                aci = new MergedAttributedCharacterIterator(aci, runs_[i].getIterator());
                totalLength += runs_[i].length();
            }
            
            return aci;
        }
        
        public MutableAttributedCharacterIterator getAttributedCharacterIterator()
        {
            if (runs_.length == 0)
            {
                return new BasicMutableACI(new AttributedString("")); 
            }
            
            MutableAttributedCharacterIterator aci = runs_[0].getIterator();
            
            for (int i = 1; i < runs_.length; i++)
            {
                aci = new MergedAttributedCharacterIterator(aci, runs_[i].getIterator());
            }
            
            return aci;
        }
    }
    
    static class TextWithFont
    {
        private final String txt_;
        private final Font font_;
        private final Color fg_;
        private final Color bg_;
        private final boolean underline_;
        private final boolean strikeout_;
        private MutableAttributedCharacterIterator itr_;
        private AttributedString as_;
        private MutableAttributedCharacterIterator trimItr_;
        private AttributedString trimAs_;
        private MutableAttributedCharacterIterator leadTrimItr_;
        private AttributedString leadTrimAs_;
        private MutableAttributedCharacterIterator trailTrimItr_;
        private AttributedString trailTrimAs_;
        
        public TextWithFont(String txt, Font font, Color fg, Color bg, boolean underline, boolean strikeout)
        {
            txt_ = txt;
            font_ = font;
            fg_ = fg;
            bg_ = bg;
            underline_ = underline;
            strikeout_ = strikeout;
        }
        
        /**
         * Trims the specifed text removing only white space at beginning. 
         * 
         * @param txt the text to trim
         * @return the text without leading white space
         */
        private static String trimLead(String txt)
        {
            int st = 0;
            int len = txt.length();
            
            // Characters at or below ' ' count as white space, as with String.trim.
            while ((st < len) && (txt.charAt(st) <= ' '))
            {
                st++;
            }
            return (st > 0) ? txt.substring(st) : txt;
        }

        /**
         * Trims the specifed text removing only white space at end.  
         * 
         * @param txt the text to trim
         * @return the text without trailing white space
         */
        private static String trimTrail(String txt)
        {
            int len = txt.length();
            for (; len > 0 && txt.charAt(len-1) <= ' ';)
            {
                len--;
            }
            return (len < txt.length()) ? txt.substring(0, len) : txt;                        
        }

        /**
         * The length of the text (without trim)
         * 
         * @return text length without trim
         */
        public int length()
        {
            return txt_.length();
        }
        
        /**
         * The trimmed length of the text
         * 
         * @return lead-trimmed text length
         */
        public int getTrimmedLength()
        {
            return trimLead(txt_).length();
        }

        /**
         * The lead-trimmed length of the text
         * 
         * @return lead-trimmed length
         */
        public int getLeadTrimmedLength()
        {
            return trimLead(txt_).length();
        }

        /**
         * The trail-trimmed length of the text
         * 
         * @return trail-trimmed length
         */
        public int getTrailTrimmedLength()
        {
            return trimTrail(txt_).length();
        }

        /**
         * Gets the text
         * 
         * @return the text
         */
        public String getText()
        {
            return txt_;
        }

        /**
         * Gets the font
         * 
         * @return the font
         */
        public Font getFont()
        {
            return font_;
        }

        /**
         * Gets the foreground color
         * 
         * @return the foreground color
         */
        public Color getForeground()
        {
            return fg_;
        }

        /**
         * Gets the background color or null if none
         * @return the background color or null if none
         */
        public Color getBackground()
        {
            return bg_;
        }

        /**
         * Gets the underline status
         * 
         * @return true if font is underlined
         */
        public boolean getUnderline()
        {
            return underline_;
        }

        /**
         * Gets the strikeout status
         * 
         * @return true if font is strikeout
         */
        public boolean getStrikeOut()
        {
            return strikeout_;
        }

        /**
         * Gets, optionally constructs, the untrimmed AttributedString for this text run
         * @return the untrimmed AttributedString for this text run
         */
        public AttributedString getAttributedString()
        {
            // The attributed string is built lazily and cached; fonts derived later by
            // BasicMutableACI change this shared instance.
            if (as_ == null)
            {
                as_ = new AttributedString(txt_);
                
                if (txt_.length() > 0)
                {
                    as_.addAttribute(TextAttribute.FONT, font_);
                    as_.addAttribute(TextAttribute.FOREGROUND, fg_);

                    if (bg_ != null)
                    {
                        as_.addAttribute(TextAttribute.BACKGROUND, bg_);
                    }

                    if (underline_)
                    {
                        as_.addAttribute(TextAttribute.UNDERLINE, 
                                         TextAttribute.UNDERLINE_LOW_ONE_PIXEL);
                    }

                    if (strikeout_)
                    {
                        as_.addAttribute(TextAttribute.STRIKETHROUGH, 
                                         TextAttribute.STRIKETHROUGH_ON);
                    }
                }
            }
            
            return as_;
        }
        
        public MutableAttributedCharacterIterator getIterator()
        {
            if (itr_ == null)
            {
                itr_ = new BasicMutableACI(getAttributedString());
            }
            
            return itr_;
        }
        
        public MutableAttributedCharacterIterator getTrimmedIterator()
        {
            if (trimItr_ == null)
            {
                String trimmed = txt_.trim();
                trimAs_ = new AttributedString(trimmed);
                
                if (trimmed.length() > 0)
                {
                    trimAs_.addAttribute(TextAttribute.FONT, font_);
                }
                
                trimItr_ = new BasicMutableACI(trimAs_);
            }
            
            return trimItr_;
        }
        
        public MutableAttributedCharacterIterator getLeadTrimmedIterator()
        {
            if (leadTrimItr_ == null)
            {
                String trimmed = trimLead(txt_);
                leadTrimAs_ = new AttributedString(trimmed);
                
                if (trimmed.length() > 0)
                {
                    leadTrimAs_.addAttribute(TextAttribute.FONT, font_);
                }
                
                leadTrimItr_ = new BasicMutableACI(leadTrimAs_);
            }
            
            return leadTrimItr_;
        }
        
        public MutableAttributedCharacterIterator getTrailTrimmedIterator()
        {
            if (trailTrimItr_ == null)
            {
                String trimmed = trimTrail(txt_);
                trailTrimAs_ = new AttributedString(trimmed);
                
                if (trimmed.length() > 0)
                {
                    trailTrimAs_.addAttribute(TextAttribute.FONT, font_);
                }
                
                trailTrimItr_ = new BasicMutableACI(trailTrimAs_);
            }
            
            return trailTrimItr_;
        }
    }

    interface MutableAttributedCharacterIterator extends AttributedCharacterIterator
    {
        void floorFontsSizes(double factor);
        void increaseFontsSizes(double factor);    
    }
    
    static class BasicMutableACI implements MutableAttributedCharacterIterator
    {
        private final AttributedString as_;
        private AttributedCharacterIterator curASIterator_;
        /**
         * Remembers the last scale applied so repeating the same factor is a no-op.
         */
        private transient double fontScaleFactor_ = 1.0;
        
        BasicMutableACI(AttributedString as)
        {
            as_ = as;
            curASIterator_ = as.getIterator();
        }
        
        @Override
        public void floorFontsSizes(double factor)
        {
            Font font = (Font)curASIterator_.getAttribute(TextAttribute.FONT);
            double size = font.getSize2D();
            double newSize =  factor * size;
            
            // If factor*size already rounds down, the size is kept; otherwise one scaled unit is
            // removed so the scaled size stays below the fractional value.
            if (Math.round(newSize) == Math.floor(newSize))
            {
                return; // font size is already adjusted
            }
            
            newSize -= 1;
            newSize /= factor;
            as_.addAttribute(TextAttribute.FONT, font.deriveFont((float)newSize));
            curASIterator_ = as_.getIterator();
        }

        @Override
        public void increaseFontsSizes(double factor)
        {
            if (factor == fontScaleFactor_)
            {
                return; // no changes
            }
            
            fontScaleFactor_ = factor;
            Font font = (Font)curASIterator_.getAttribute(TextAttribute.FONT);
            // The new size is floored after scaling so scaled text never grows past the computed
            // size.
            as_.addAttribute(TextAttribute.FONT, font.deriveFont((float)Math.floor(factor * font.getSize2D())));
            curASIterator_ = as_.getIterator();
        }

        public Set<Attribute> getAllAttributeKeys()
        {
            return curASIterator_.getAllAttributeKeys();
        }

        public Object getAttribute(Attribute attribute)
        {
            return curASIterator_.getAttribute(attribute);
        }

        public Map<Attribute, Object> getAttributes()
        {
            return curASIterator_.getAttributes();
        }

        public int getRunLimit()
        {
            return curASIterator_.getRunLimit();
        }

        public int getRunLimit(Attribute attribute)
        {
            return curASIterator_.getRunLimit(attribute);
        }

        public int getRunLimit(Set<? extends Attribute> attributes)
        {
            return curASIterator_.getRunLimit(attributes);
        }

        public int getRunStart()
        {
            return curASIterator_.getRunStart();
        }

        public int getRunStart(Attribute attribute)
        {
            return curASIterator_.getRunStart(attribute);
        }

        public int getRunStart(Set<? extends Attribute> attributes)
        {
            return curASIterator_.getRunStart(attributes);
        }

        public char current()
        {
            return curASIterator_.current();
        }

        public char first()
        {
            return curASIterator_.first();
        }

        public int getBeginIndex()
        {
            return curASIterator_.getBeginIndex();
        }

        public int getEndIndex()
        {
            return curASIterator_.getEndIndex();
        }

        public int getIndex()
        {
            return curASIterator_.getIndex();
        }

        public char last()
        {
            return curASIterator_.last();
        }

        public char next()
        {
            return curASIterator_.next();
        }

        public char previous()
        {
            return curASIterator_.previous();
        }

        public char setIndex(int position)
        {
            return curASIterator_.setIndex(position);
        }
        
        public Object clone()
        {
            try
            {
                BasicMutableACI cloned = (BasicMutableACI)super.clone();
                
                return cloned;
            }
            catch (CloneNotSupportedException e)
            {
                throw new VisualizationInternalException("Internal error: clone not supported!");
            }
        }
    }

    /**
     * A view of indices [begin, end) of another iterator, renumbered from 0; it shares the
     * underlying iterator's position, so moving one moves the other.
     */
    static class BoundedAttributedCharacterIterator implements MutableAttributedCharacterIterator
    {
        private final MutableAttributedCharacterIterator it_;
        private final int begin_;
        private final int end_;
        private int curIndex_;
        
        BoundedAttributedCharacterIterator(MutableAttributedCharacterIterator it, int beginIndex, int endIndex)
        {
            it_ = it;
            begin_ = beginIndex;
            end_ = endIndex;
        }

        @Override
        public void floorFontsSizes(double factor)
        {
            it_.floorFontsSizes(factor);
        }

        @Override
        public void increaseFontsSizes(double factor)
        {
            it_.increaseFontsSizes(factor);
        }

        public Set<Attribute> getAllAttributeKeys()
        {
            int index = getIndex(); // save index
            Set<Attribute> keys = new HashSet<Attribute>();
            
            for (int i = getBeginIndex(); i < getEndIndex(); i++)
            {
                internalSetIndex(i);
                keys.addAll(getAttributes().keySet());
            }
            
            internalSetIndex(index); // restore index
            
            return keys;    
        }

        public Object getAttribute(Attribute attribute)
        {
            return it_.getAttribute(attribute);
        }

        public Map<Attribute, Object> getAttributes()
        {
            return it_.getAttributes();
        }

        public int getRunLimit()
        {
            int internLimit = it_.getRunLimit();
            
            return ((internLimit < end_) ? internLimit : end_) - begin_;
        }

        public int getRunLimit(Attribute attribute)
        {
            int internLimit = it_.getRunLimit(attribute);
            
            return ((internLimit < end_) ? internLimit : end_) - begin_;
        }

        public int getRunLimit(Set<? extends Attribute> attributes)
        {
            int internLimit = it_.getRunLimit(attributes);
            
            return ((internLimit < end_) ? internLimit : end_) - begin_;
        }

        public int getRunStart()
        {
            // Start values come from the underlying run limit rather than the run start, as the
            // code stands.
            int internStart = it_.getRunLimit();
            
            return ((internStart < begin_) ? begin_-1 : internStart) - begin_;
        }

        public int getRunStart(Attribute attribute)
        {
            int internStart = it_.getRunLimit(attribute);
            
            return ((internStart < begin_) ? begin_-1 : internStart) - begin_;
        }

        public int getRunStart(Set<? extends Attribute> attributes)
        {
            int internStart = it_.getRunLimit(attributes);
            
            return ((internStart < begin_) ? begin_-1 : internStart) - begin_;
        }

        public char current()
        {
            return internalSetIndex(getIndex());
        }

        public char first()
        {
            return internalSetIndex(getBeginIndex());
        }

        public int getBeginIndex()
        {
            return 0;
        }

        public int getEndIndex()
        {
            return end_ - begin_;
        }

        public int getIndex()
        {
            return curIndex_;
        }

        public char last()
        {
            if (begin_ == end_)
            {
                // An empty range returns DONE position rather than stepping below 0.
                return internalSetIndex(getEndIndex());
            }
            
            return internalSetIndex(getEndIndex() - 1);
        }

        public char next()
        {
            return (curIndex_ + 1 < getEndIndex()) ? internalSetIndex(curIndex_ + 1) :
                                                     DONE;
        }

        public char previous()
        {
            return (curIndex_ > getBeginIndex()) ? internalSetIndex(curIndex_ - 1) :
                                                   DONE;
        }

        public char setIndex(int position)
        {
            if (position < getBeginIndex() || position > getEndIndex()) {
                throw new IllegalArgumentException("Invalid index (" + position + 
                                                   "): it should be between getBeginIndex() (" + 
                                                   getBeginIndex() + ") and getEndIndex() (" +
                                                   getEndIndex() + ")");
            }

            return internalSetIndex(position);
        }
        
        private char internalSetIndex(int position)
        {
            curIndex_ = position;
            
            return it_.setIndex(curIndex_ + begin_);
        }

        public Object clone()
        {
            try
            {
                BoundedAttributedCharacterIterator cloned = 
                    (BoundedAttributedCharacterIterator)super.clone();
                
                return cloned;
            }
            catch (CloneNotSupportedException e)
            {
                throw new VisualizationInternalException("Internal error: clone not supported!");
            }
        }
    }

    /**
     * Presents it1 followed by it2 as one iterator indexed from 0 to the sum of their lengths.
     */
    static class MergedAttributedCharacterIterator implements MutableAttributedCharacterIterator
    {
        private final MutableAttributedCharacterIterator it1_;
        private final MutableAttributedCharacterIterator it2_;
        private final int begin1_;
        private final int end1_;
        private final int begin2_;
        private final int end2_;
        private final int totalLength_;
        private int curIndex_;
        private AttributedCharacterIterator curIt_;
        private int curItOffset_;
        
        MergedAttributedCharacterIterator(MutableAttributedCharacterIterator it1,
                                          MutableAttributedCharacterIterator it2)
        {
            it1_ = it1;
            it2_ = it2;
            begin1_ = it1.getBeginIndex();
            end1_ = it1.getEndIndex();
            begin2_ = it2.getBeginIndex();
            end2_ = it2.getEndIndex();
            totalLength_ = (end1_ - begin1_) + (end2_ - begin2_);
            internalSetIndex(0);
        }

        @Override
        public void floorFontsSizes(double factor)
        {
            // Each part is moved to index 0 before resizing so the font read is the first one,
            // then its position is restored.
            int index = it1_.getIndex();
            
            it1_.setIndex(0);
            it1_.floorFontsSizes(factor);
            it1_.setIndex(index);
            index = it2_.getIndex();
            it2_.setIndex(0);
            it2_.floorFontsSizes(factor);
            it2_.setIndex(index);
        }
        
        @Override
        public void increaseFontsSizes(double factor)
        {
            int index = it1_.getIndex();
            
            it1_.setIndex(0);
            it1_.increaseFontsSizes(factor);
            it1_.setIndex(index);
            index = it2_.getIndex();
            it2_.setIndex(0);
            it2_.increaseFontsSizes(factor);
            it2_.setIndex(index);
        }
        
        public Set<Attribute> getAllAttributeKeys()
        {
            Set<Attribute> keys = new HashSet<Attribute>(it1_.getAllAttributeKeys());
            
            keys.addAll(it2_.getAllAttributeKeys());
            
            return keys;    
        }

        public Object getAttribute(Attribute attribute)
        {
            return curIt_.getAttribute(attribute);
        }

        public Map<Attribute, Object> getAttributes()
        {
            return curIt_.getAttributes();
        }

        public int getRunLimit()
        {
            return curIt_.getRunLimit() - curItOffset_;
        }

        public int getRunLimit(Attribute attribute)
        {
            if (getAttribute(attribute) == null)
            {
                
            }
            return curIt_.getRunLimit(attribute) - curItOffset_;
        }

        public int getRunLimit(Set<? extends Attribute> attributes)
        {
            return curIt_.getRunLimit(attributes) - curItOffset_;
        }

        public int getRunStart()
        {
            return curIt_.getRunStart() - curItOffset_;
        }

        public int getRunStart(Attribute attribute)
        {
            return curIt_.getRunStart(attribute) - curItOffset_;
        }

        public int getRunStart(Set<? extends Attribute> attributes)
        {
            return curIt_.getRunStart(attributes) - curItOffset_;
        }

        public char current()
        {
            return curIt_.setIndex(curIndex_ + curItOffset_);
        }

        public char first()
        {
            return internalSetIndex(0);
        }

        public int getBeginIndex()
        {
            return 0;
        }

        public int getEndIndex()
        {
            return totalLength_;
        }

        public int getIndex()
        {
            return curIndex_;
        }

        public char last()
        {
            if (totalLength_ == 0)
            {
                return internalSetIndex(totalLength_);
            }
            
            return internalSetIndex(totalLength_ - 1);
        }

        public char next()
        {
            // Unlike the bounded iterator, next may step to totalLength_, the end position.
            return (curIndex_ < totalLength_) ? internalSetIndex(curIndex_ + 1) :
                                                DONE;
        }

        public char previous()
        {
            return (curIndex_ > 0) ? internalSetIndex(curIndex_ - 1) :
                                     DONE;
        }

        public char setIndex(int position)
        {
            if (position < 0 || position > totalLength_) {
                throw new IllegalArgumentException("Invalid index (" + position + 
                                                   "): it should be between getBeginIndex() (" + 
                                                   getBeginIndex() + ") and getEndIndex() (" +
                                                   getEndIndex() + ")");
            }

            return internalSetIndex(position);
        }
        
        private char internalSetIndex(int position)
        {
            curIndex_ = position;         
            
            // Indices below the first iterator's length map into it1; the rest are shifted into
            // it2's own index range.
            if (curIndex_ < (end1_ - begin1_))
            {
                curIt_ = it1_;
                curItOffset_ = begin1_;
            }
            else
            {
                curIt_ = it2_;
                curItOffset_ = begin2_ - (end1_ - begin1_);
            }
            
            return curIt_.setIndex(curIndex_ + curItOffset_);
        }

        public Object clone()
        {
            try
            {
                MergedAttributedCharacterIterator cloned = 
                    (MergedAttributedCharacterIterator)super.clone();
                
                return cloned;
            }
            catch (CloneNotSupportedException e)
            {
                throw new VisualizationInternalException("Internal error: clone not supported!");
            }
        }
    }
}
