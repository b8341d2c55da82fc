/*
 * Lays out and draws a possibly rotated text with an optional icon inside a margin, using Box's
 * font, colours, border and alignment. layout shrinks the bounds by the margin, formats the text
 * through TextUtilities into a cached FormattedText and derives preferred and actual sizes from
 * it. render then paints background and border and, when formatted text exists, the text.
 * getTargetPolygon reformats for given bounds and stores them in bounds_, which layout compares
 * against before reusing the cached text.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;

public class TextBox extends Box
{
    private String text_;
    private int angle_;
    private Icon icon_;
    private transient FormattedText ft_;
    private DataContext context_;
    private final TextUtilities.HighlightMode highlighting_;
    private boolean isAllowWhiteSpace_; // for allowing whitespace in the formatted text
    private Size bounds_;
    
    public TextBox(String          text,
            VisuFont        font,
            int             angle,
            VisuColor       bgColor,
            VisuColor       edgeColor,
            int             mode,
            int             orientation,
            int             alignment,
            int             margin,
            int             border,
            TextUtilities.HighlightMode highlighting,
            GraphicInstance gi
           )
    {
        super(font,bgColor,edgeColor,mode,orientation,alignment,margin,border,gi);
        text_       = text;
        icon_       = null;
        angle_      = angle;
        highlighting_ = highlighting;
    }
    
    public void setAngle(int angle)
    {
        angle_=angle;
    }
    
    public String getText()
    {
        return text_;
    }
    
    public void setIcon(Icon icon)
    {
        icon_=icon;
    }

    public void layout(Size bounds)
    {
        int marg2   = 2 * getMargin();
        // Each non-zero side loses twice the margin while a zero side stays zero; e.g. margin 3
        // turns 100x40 into 94x34 and 100x0 into 94x0.
        Size s = bounds == null || bounds == Size.ZERO_SIZE ? Size.ZERO_SIZE : new Size((bounds.getWidth() == 0 ? 0 : bounds.getWidth() - marg2),(bounds.getHeight() == 0 ? 0 : bounds.getHeight() - marg2));

        // Space runs out when a positive bound drops to zero or below after the margins, e.g.
        // width 5 with margin 3 gives -1, which clears the text; otherwise the text is reformatted
        // only when nothing is cached, bounds_ is unset, or bounds_ differs from the reduced size.
        if (bounds!=null && ( bounds.getHeight()>0 && s.getHeight()<=0 || bounds.getWidth()>0 && s.getWidth()<=0) )
            ft_ = null; // not enough space to display text - no need to compute anything
		else if(ft_==null || bounds_==null || bounds_.getWidth() != s.getWidth() || bounds_.getHeight() != s.getHeight())
        	ft_ = TextUtilities.getFormattedTextEx(text_,icon_,getFont(),angle_,s,getMode(),getOrientation(),highlighting_,getGraphicInstance(),isAllowWhiteSpace_);
        // A null result means nothing fits: preferred size is cleared and actual size is zero.
        // Otherwise, e.g. text 50x10 with margin 3 gives preferred 56x16, and the actual size is
        // that preferred size when bounds are null or have a zero side, else the full bounds.
        if (ft_ == null)
        {
            setPreferredSize(null);
            setSize(Size.ZERO_SIZE);
        }
        else
        {
            // Set the preferred size to the text size
            setPreferredSize(new Size(ft_.getWidth() + marg2,ft_.getHeight() + marg2));
            
            // Set the actual size to the requested size
            setSize(bounds == null || bounds.isWidthOrHeightEqualZero() ? getPreferredSize() : bounds);
        }
    }
    
    public void clearLayout()
    {
        ft_ = null;
        setPreferredSize(null);
        setSize(Size.ZERO_SIZE);
    }
   
    public double getTextWidth()
    {
        // Both getters add the margin on each side to the formatted size and give 0 when no text
        // is formatted.
        return ft_ == null ? 0 : ft_.getWidth() + getMargin()*2;
    }
    
    public double getTextHeight()
    {
        return ft_ == null ? 0 : ft_.getHeight() + getMargin()*2;
    }
    
    public FormattedText getFormattedText()
    {
        return ft_;
    }
    
    public void render(IDrawArea da,double x,double y)
    {
        render(da,x,y,false,false);
    }
    
    public void render(IDrawArea da,double x,double y,boolean restrict,boolean forced)
    {
        Size size = getSize();
        int margin = getMargin();
        // Background and border are drawn even when ft_ is null; the text is drawn only if
        // present, inset by the margin, with this box's data context active just for that call and
        // reset to null afterwards.
        TextUtilities.drawTextStyles(da,ft_,x,y,size,margin,getAlignment(),getBorder(),getEdgeColor(),getBgColor(), restrict, forced);
        if (ft_!=null)
        {
            da.setCurrentDataContext(null,context_);        	
            TextUtilities.drawText(da,ft_,x+margin,y+margin,size.getWidth()-margin*2,size.getHeight()-margin*2,getAlignment());
            da.setCurrentDataContext(null,null);
        }
    }
    
    private void drawTargetPolygon(IDrawArea da,double x, double y)
    {
        // Outlines only the first polygon returned, reading row 0 as x coordinates and row 1 as y
        // coordinates.
        double[][][] poly = getTargetPolygon(x, y, (double[][][])null);
        double[][] firstPoly = poly[0];
        int fisrtPolyPointCount = firstPoly[0].length;
        double[] xs = new double[fisrtPolyPointCount];
        double[] ys = new double[fisrtPolyPointCount];
        for(int pointIdx = 0; pointIdx < fisrtPolyPointCount; pointIdx++)
        {
        	xs[pointIdx] = firstPoly[0][pointIdx];
        	ys[pointIdx] = firstPoly[1][pointIdx];
        }
       	da.polygon(xs, ys, fisrtPolyPointCount, VisuColor.RED, VisuColor.YELLOW);        
    }

    public double[][][] getTargetPolygon(double x,double y,double[][][] poly)
    {
    	return getTargetPolygon(x,y,Size.ZERO_SIZE,poly);
    }
    
    public double[][][] getTargetPolygon(double x,double y,Size bounds,double[][][] poly)
    {
    	// Copies the bounds into bounds_ and reformats ft_ unconditionally, replacing whatever
    	// layout computed; the polygon is offset by the margin.
    	bounds_ = new Size(bounds.getWidth(),bounds.getHeight());
        ft_ = TextUtilities.getFormattedTextEx(text_,icon_,getFont(),angle_,bounds,getMode(),getOrientation(),highlighting_,getGraphicInstance(),isAllowWhiteSpace_);
        return TextUtilities.getTargetPolygon(ft_,x+getMargin(),y+getMargin(),getAlignment(),getMargin(),poly);
    }

    public double[][][] getTargetPolygon2(double x,double y,double[][][] poly)
    {
        // Reuses the current ft_ without reformatting, so layout or getTargetPolygon must have
        // produced it first.
        return TextUtilities.getTargetPolygon(ft_,x+getMargin(),y+getMargin(),getAlignment(),getMargin(),poly);
    }
    
    public void setDataContext(DataContext dc)
    {
        context_=dc;
    }
    
    public DataContext getDataContext()
    {
    	return context_;
    }

    public void setAllowedWhiteSpace(boolean isAllowWhiteSpace)
    {
        isAllowWhiteSpace_ = isAllowWhiteSpace;
    }
    
    public boolean isAllowedWhiteSpace()
    {
        return isAllowWhiteSpace_;
    }

}
