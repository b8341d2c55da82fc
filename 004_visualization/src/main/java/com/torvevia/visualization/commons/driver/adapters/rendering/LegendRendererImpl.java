/*
 * Adapts a LegendBox to the LegendRenderer API: layout wraps the available width and height in a
 * Size for the box, and render paints the box at the origin of a bitmap area sized to it, so
 * layout must run first.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.rendering.LegendRenderer;

public class LegendRendererImpl extends LegendRenderer
{
	private LegendBox legendBox_;
	
	public LegendRendererImpl(LegendBox legendBox)
	{
		legendBox_ = legendBox;
	}

	
    public void layout(double boundsWidth, double boundsHeight)
    {
        Size boundsSize = new Size(boundsWidth, boundsHeight);
        legendBox_.layout(boundsSize, true);
    }
    
    public byte[] render(int outputType, int dpi)
    {
    	BitmapDrawArea drawArea = new BitmapDrawArea(null, dpi);
        drawArea.setSize(legendBox_.getWidth(), legendBox_.getHeight());
        legendBox_.render(drawArea, 0.0, 0.0);
        DrawArea da = drawArea.getBGDrawArea();
        // Output is PNG whatever outputType says; dpi only configures the bitmap area.
        byte[] legendBytes = da.outPNG();        
		return legendBytes;
    }

}
