package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.commons.driver.graphic.flash.XColor;
import com.torvevia.visualization.commons.driver.graphic.flash.XFont;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;

import java.util.Map;

/**
 *
 * Represents a text element.
 * A TextBox handles:
 * <ul>
 * <li> font attributes
 * <li> rotation
 * <li> borders size and color
 * <li> backgound color
 * <li> text format (UTF-8, HTML ...)
 * </ul>
**/
public class TextBox extends Box 
{
    public TextBox(String text, VisuFont font, int angle, VisuColor bgColor, VisuColor edgeColor,
            int mode, int orientation, int alignment, int margin, int border,
            TextUtilities.HighlightMode highlighting,
			GraphicInstance gi)
    {
    	super(font, bgColor, edgeColor, mode, orientation, alignment, margin,border,gi); 
        this.text_ = text;
        this.icon_ = null;
        this.angle_ = angle;
        this.highlighting_ = highlighting;
    }

    public void setAngle(int angle)
    {
        angle_ = angle;
    }

    public String getText()
    {
        return text_;
    }

    public void setIcon(Icon icon)
    {
        icon_ = icon;
    }

    public void layout(Size bounds)
    {
        int marg2 = 2*getMargin();
        // A zero width or height means unbounded on that axis and is kept as 0 rather than reduced
        // by the margins; null or ZERO_SIZE bounds mean fully unconstrained.
        Size s = (bounds==null || bounds==Size.ZERO_SIZE)? Size.ZERO_SIZE : 
            new Size(bounds.getWidth()==0?0:bounds.getWidth()-marg2, bounds.getHeight()==0?0:bounds.getHeight()-marg2);
        
        // If positive bounds leave no room once both margins are removed (e.g. height 10 with
        // margin 5), the text is dropped and the box collapses to zero size.
        if (
                (bounds!=null && bounds.getHeight()>0 && s.getHeight()<=0)
                || (bounds!=null && bounds.getWidth()>0 && s.getWidth()<=0)
            )
        {
            ft_ = null;
        }
        else
        {
            // Text is reformatted only when there is no cached result or the usable size differs
            // from the last bounds recorded in bounds_.
            if ( ft_ == null || bounds_ == null
                  || bounds_.getWidth()  != s.getWidth()
                  || bounds_.getHeight() != s.getHeight() )
       	    {      
                ft_ = TextUtilities.getFormattedTextEx(text_, icon_, 
                		getFont(), angle_, s, getMode(), getOrientation(), highlighting_, getGraphicInstance(), isAllowWhiteSpace_);
                bounds_ = s;

            }
        }
          
        if( ft_ == null )
        {
            setPreferredSize( null );
            setSize( Size.ZERO_SIZE );
            return;
        }
        
        setPreferredSize( new Size( ft_.getWidth() + marg2, ft_.getHeight() + marg2 ) );    
         
        // Uses the given bounds when both are non-zero, otherwise shrinks to the text plus
        // margins.
        setSize( bounds != null && ! bounds.isWidthOrHeightEqualZero() ? bounds : getPreferredSize() ); 
    }
    
    public void clearLayout()
    {
        ft_ = null;
        setPreferredSize( null );
        setSize( Size.ZERO_SIZE );
    }

    /**
     * Get the horizontal text width, or 0 if not laid out
     */
    public double getTextWidth()
    {
        // Includes both margins, so this matches the preferred width from layout.
        return ft_ == null? 0 : ft_.getWidth() + getMargin()*2 ;
    }

    /**
     * Get the vertical text height, or 0 if not laid out
     */
    public double getTextHeight()
    {
        return ft_ == null? 0 : ft_.getHeight() + getMargin()*2 ;
    }
    
    public FormattedText getFormattedText()
    {
        return ft_;
    }
    
    @Override
    public void render(IDrawArea da, double x, double y, Map<String, Object> renderingInfos)
    {
        render(da, x, y, false, false, renderingInfos);
    }
    
    public void render(IDrawArea da, double x, double y, boolean restrict, boolean forced)
    {
        render(da, x, y, restrict, forced, null);
    }
    
    public void render(IDrawArea da, double x, double y, boolean restrict, boolean forced, Map<String, Object> renderingInfos)
    {
        Size size = getSize();
        int margin = getMargin();
        
        VisuColor edgeColor = getEdgeColor();
        VisuColor bgColor = getBgColor();
        TextUtilities.drawTextStyles( da, ft_, x, y, size, margin, getAlignment(), getBorder(),
                edgeColor, bgColor, restrict, forced);
        // Describes the box geometry and style for the client; colours are added only when set.
        if (renderingInfos != null) {
        	renderingInfos.put("x", x);
        	renderingInfos.put("y", y);
        	
        	renderingInfos.put("width", size.getWidth());
        	renderingInfos.put("height", size.getHeight());
        	
        	renderingInfos.put("margin", (double)margin);
        	renderingInfos.put("borderThickness", (double)getBorder());
        	if (edgeColor != null)
        		renderingInfos.put("edgeColor", XColor.flashString(edgeColor));
        	if (bgColor != null)
        		renderingInfos.put("fillColor", XColor.flashString(bgColor));
        	
        	// encode rendering flags if you want to do anything special at client side 
        	// (e.g. add a scrollbar when forced is true...)
        	renderingInfos.put("forced", forced);
        	renderingInfos.put("restrict", restrict);
        	renderingInfos.put("alignment", getAlignment());
        	
        	double fontResolutionFactor = getGraphicInstance().getFontResolutionFactor();
            renderingInfos.put("font", XFont.flashString(getFont(), fontResolutionFactor));
            if (ft_ != null)
            	renderingInfos.put("text", ft_.getFullText());
        }
		
        if (ft_ != null) {
            da.setCurrentDataContext(this.context_);
            // Text is drawn inside the margins on each side, with the data context set only while
            // it is drawn.
            TextUtilities.drawText( da, ft_, x + margin, y + margin, size.getWidth() - 2 * margin, size.getHeight() - 2 * margin, getAlignment());
            da.setCurrentDataContext(null);
        }
    }

	/**
	 * Draws the first target polygon, which is handy to check visually
	 * how target polygons are located based on the rendering.
	 */
	private void drawTargetPolygon(IDrawArea da, double x, double y)
	{
		double[][][] poly = getTargetPolygon(x, y, null);
		double[][] firstPoly = poly[0];
		int fisrtPolyPointCount = firstPoly[0].length;

		double[] xs = new double[fisrtPolyPointCount];
		double[] ys = new double[fisrtPolyPointCount];

		for (int pointIdx=0;pointIdx<fisrtPolyPointCount;pointIdx++)
		{
			xs[pointIdx] = firstPoly[0][pointIdx];
			ys[pointIdx] = firstPoly[1][pointIdx];
		}
		
		da.polygon(xs, ys, fisrtPolyPointCount, VisuColor.RED, VisuColor.YELLOW);
	}
    
    public double[][][] getTargetPolygon(double x, double y, double[][][] poly)
    {
        return getTargetPolygon(x, y, Size.ZERO_SIZE, poly);
    }

    /**
     * Computes the target polygon on the TextBox for a given rendering offset.
     * It calls TextUtilities.getTargetPolygon(...) internally.
     * @param x The rendering offset along the horizontal axis.
     * @param y The rendering offset along the vertical axis.
     * @param bounds The bounds used to lay out the text.
     * @param poly The target polygon passed on to TextUtilities.
     * @return The polygon describing the TextBox target using the given offset.
     */
    public double[][][] getTargetPolygon(double x, double y, Size bounds, double[][][] poly)
    {
        // Overwrites the cached layout and bounds_, so the next layout call compares against these
        // bounds.
        bounds_ = new Size( bounds.getWidth() , bounds.getHeight() );
        ft_ = TextUtilities.getFormattedTextEx(text_, icon_, getFont(), angle_,
                bounds, getMode(),
                getOrientation(), highlighting_, getGraphicInstance(), isAllowWhiteSpace_);
        
        return TextUtilities.getTargetPolygon(ft_, x+getMargin(), y+getMargin(), getAlignment(), getMargin(), poly);
    }
    
    /**
     * If you have already called this.layout(...) or this.getTargetPolygon(...)
     * then you can rather call this method
     */
    public double[][][] getTargetPolygon2(double x, double y, double[][][] poly)
    {
        // Reuses the cached layout; it passes null to TextUtilities if neither layout nor
        // getTargetPolygon has produced text.
        return TextUtilities.getTargetPolygon(ft_, x+getMargin(), y+getMargin(), getAlignment(), getMargin(), poly);
    }
    
    public void setDataContext(DataContext dc){
      context_ = dc;
    }
    
    public DataContext getDataContext(){
      return context_;
    }
    
    public void setAllowedWhiteSpace(boolean isAllowWhiteSpace) {
    	isAllowWhiteSpace_ = isAllowWhiteSpace;
    }
    
    public boolean isAllowedWhiteSpace(){
    	return isAllowWhiteSpace_;
    }

    private DataContext context_;
    
    
    private String text_;
    private int angle_;
    
    private Icon icon_;

    // The layout result
    private transient FormattedText ft_;
    private final TextUtilities.HighlightMode highlighting_;
    private boolean isAllowWhiteSpace_;
    private Size bounds_;
}
