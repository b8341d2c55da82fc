package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Collection;
import java.util.List;

/**
 * Misc text utils function
 * Where feasible, use ITextStyle instead of this class
 */

public class TextUtil
{
    
	public static int getFontSizeHeightVC(final Perspective persp, final IdentObj ident) {
		return persp.getFontSizeAbsolute(ident) ?
				persp.getVC().destToVirtHeight(persp.getFontSize(ident)) :
					persp.getFontSizeVC(ident);
	}
	
	public static double getFontSizeHeightDC(final Perspective persp, final IdentObj ident) {

		return persp.getFontSizeAbsolute(ident) ?
				persp.getFontSize(ident):
					persp.getVC().virtToDestHeight(persp.getFontSizeVC(ident));

	}
	
	public static Dimension getTextDimensionDC(final Perspective persp, final IdentObj ident, final String strText, final Dimension rect2DConst)
	{
		final Dimension dimDC = persp.getVC().virtToDest(rect2DConst);
		final double fontHeightDC = getFontSizeHeightDC(persp, ident);
        // The wrap flag comes from the property only, so a text holding a newline is not forced to
        // wrap here as it is in newFontInfoObj.
        return TextStyleObjFactory.newTextStyleObj(persp, ident).getTextSizeDC(strText, fontHeightDC, dimDC, null, persp.getTextWrap(ident));
    }

    public static List<String> getWrappedTextList(Perspective persp,ITextStyle style, String str, Dimension size) {
        return style.getWrappedTextList(persp, str, size);
    }

	/** no constraint get dimension */
	public static Dimension getTextDimensionDC(final Perspective persp, final IdentObj ident, final String strText)
	{
		// 16000 by 16000 acts as an unbounded area.
		return getTextDimensionDC(persp, ident, strText, new Dimension(16000,16000));
    }
	
	public static Dimension getTextDimensionVC(final Perspective persp, final IdentObj ident, final String strText)
	{
		final Dimension dimVC = getTextDimensionDC(persp, ident, strText);
		return persp.getVC().destToVirt(dimVC);
    }
	
    /**
     * Gets the size of the widest string of the group.
     * @param intpVC VC used as reference for dimensions.
     * @param group Strings to search in.
     * @param style The text style used to measure the strings.
     * @return The size of the string in the group which has the greatest width with the current label settings.
     */

    public static Dimension getDimLargestWidthLabelDC(VC intpVC, Collection<String> group, ITextStyle style)
    {
        // After each wider string the bound shrinks to that string's size, so later strings are
        // measured within it. For an empty group the 20000 by 20000 start is returned.
        Dimension szDimTarget = new Dimension(20000,20000);

        final double PointSizeDC = style.getFontSizeDC(intpVC);
        int biggestWidth = 0;

        for(String s : group)
        {
            Dimension dim = style.getTextSizeDC(s,PointSizeDC,szDimTarget, null ,style.getWordWrap());
            if (dim.width > biggestWidth)
            {
                biggestWidth = dim.width;
                szDimTarget = dim;// Now the dimension contain the biggest numbers wanted
            }
        }
        return szDimTarget;
    }

    /**
     * Gets the largest width and the largest height over all strings of the list.
     * @param intpVC VC used as reference for dimensions.
     * @param list Strings to search in.
     * @param maxSize The maximum size each string may take.
     * @param style The text style used to measure the strings.
     * @return The largest width and the largest height found, 0,0 for an empty list.
     */
    public static Dimension getDimLargestWidthLabelDC(
    		VC intpVC,
    		List<String> list,
    		Dimension maxSize,
    		ITextStyle style) {
    	int biggestWidth = 0;
    	int biggestHeight = 0;

    	final double PointSizeDC = style.getFontSizeDC(intpVC);
    	Rectangle legendRect = style.getRectDC();
    	// The style rect is set to maxSize for measuring and put back afterwards, as is the
    	// accuracy setting.
    	style.setRectDC(new Rectangle(legendRect.x, legendRect.y, maxSize.width, maxSize.height));

    	boolean oldSetting = style.useAccurateTextSizeCalculation(true);
    	for(int index=0; index<list.size(); index++){
    		final Dimension dim = style.getTextSizeDC(list.get(index), PointSizeDC,
    				maxSize,
    				null, style.getWordWrap());
    		if (dim.width > biggestWidth)
    			biggestWidth = dim.width;
    		if (dim.height > biggestHeight)
    			biggestHeight = dim.height;
     		}
    	style.useAccurateTextSizeCalculation(oldSetting);
    	// Restore the rect of the text style
    	style.setRectDC(legendRect);
    	return new Dimension(biggestWidth,biggestHeight);
    }



    public static Dimension getSmallestLabelVC(List<Rectangle> labelBounds) {
        // An empty list returns 1000000 by 1000000, not zero.
        Dimension s = new Dimension(1000000,1000000);
        final int listlen = labelBounds.size();
        for(int i=0;i<listlen;i++) {
            Rectangle r = labelBounds.get(i);            
            s.width = Math.min(s.width, r.width);
            s.height = Math.min(s.height, r.height);
        }
        return s;  
    }
    
    public static Dimension getLargestLabelVC(List<Rectangle> labelBounds) {
        // An empty list returns 0 by 0.
        Dimension s = new Dimension(0,0);
        final int listlen = labelBounds.size();
        for(int i=0;i<listlen;i++) {
            Rectangle r = labelBounds.get(i);            
            s.width = Math.max(s.width, r.width);
            s.height = Math.max(s.height, r.height);
        }
        return s;        
    }
    

	/**
	* Replaces each occurrence of the macro in the input with repl, searching on
	* after each replacement, so a repl that contains the macro is left as it is.
	* An empty macro leaves the input unchanged.
	*/
	public static String ReplaceMacro(final String input, final String macro, final String repl) {
		String result = "";
		String substr = input;
		
		int idx;
		int from = 0;

		while (macro.length() > 0 && (idx=substr.indexOf(macro, from))!=-1) {
			result = substr.substring(0,idx);
			result +=repl;
			from = result.length();
			substr = result + substr.substring(idx+macro.length(),substr.length());
	}
		
	return substr;
	}
	
    
}
