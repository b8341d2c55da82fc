/*
 * Renders a whole legend box into bytes for a requested output type and exposes its title and
 * orientation. `layout` wraps the bounds in a `Size` and delegates to the box. `render` draws the
 * box at the origin into a draw area chosen by output type, using the box's current width and
 * height.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.BitmapDrawArea;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VBODrawArea;
import com.torvevia.visualization.rendering.LegendRenderer;

public class LegendRendererImpl extends LegendRenderer
{

    ///////////////////////////////////////////////////////////
    /// Public API
    ///////////////////////////////////////////////////////////

    public LegendRendererImpl( LegendBox legendBox )
    {
        legendBox_ = legendBox;
    }

    public String getLegendTitle()
    {
        TextBox titleBox = legendBox_.getTitleBox();
        // Returns null when the legend has no title box.
        return ( titleBox == null? null : titleBox.getText() ); 
    }

    /**
     * @see com.torvevia.visualization.rendering.LegendRenderer#isHorizontal()
     */
    @Override
    public boolean isHorizontal()
    {
        return legendBox_.isHorizontal();
    }

    public void layout(double boundsWidth, double boundsHeight)
    {
        Size boundsSize = new Size(boundsWidth, boundsHeight);
        // The bounds are passed as a `Size` together with a fixed `true` flag.
        legendBox_.layout(boundsSize, true);
    }

    public byte[] render(int outputType, int dpi)
    {
    	// For the VBO and Flash outputs the box is drawn first and the area is sized afterwards.
    	// Neither path uses `dpi`.
    	if (outputType==2048){
    		VBODrawArea da = new VBODrawArea(null);
    		legendBox_.render(da, 0, 0, null);
    		da.setSize(legendBox_.getWidth(),legendBox_.getHeight());
    		byte[] outXML = da.write(null);
    		return outXML;
	
    	}
    	if (outputType==16){
    		FlashDrawArea da = new FlashDrawArea(null);
    		legendBox_.render(da, 0, 0, null);
    		da.setSize(legendBox_.getWidth(),legendBox_.getHeight());
    		byte[] outXML = da.outXML(null);
    		return outXML;
    	}
    	else {
    		// Every other output type, including the bitmap codes 1, 2, 4 and 8, yields PNG bytes
    		// at the given dpi; here the area is sized before drawing.
    		BitmapDrawArea da = new BitmapDrawArea(null, dpi);
            da.setSize(legendBox_.getWidth(), legendBox_.getHeight());
            legendBox_.render(da, 0, 0, null);
            DrawArea da2 = da.getBGDrawArea();
            byte[] legendBytes = da2.outPNG();
            return legendBytes;	
    	}
    }
    

    ///////////////////////////////////////////////////////////
    /// Attributes
    ///////////////////////////////////////////////////////////

    private LegendBox legendBox_;

}
