package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import java.awt.image.ColorModel;
import java.awt.image.ImageFilter;

class ExtractPixelsImageFilter extends ImageFilter
{
	private int m_nAngle = 0;
	private int [] m_mask;

	public ExtractPixelsImageFilter (int [] mask)
	{
		m_mask = mask;
	}

    /**
     * Only angles 1 and 2 report swapped dimensions; for any other angle, including the default 0,
     * nothing is forwarded.
     */
    public void setDimensions(int w, int h) 
    {
    	if (m_nAngle == 1 || m_nAngle == 2)
    		consumer.setDimensions (h, w);
    }


    /**
     * Passes the hints on to the consumer without the
     * complete-scanlines hint.
     */
    public void setHints(int hints) 
    {
    	// Clearing the complete-scanlines hint tells the consumer that pixel rows may not come in
    	// whole.
    	consumer.setHints ((hints & ~COMPLETESCANLINES));
    }

    /**
     * Copies the RGB value of each delivered pixel into the mask,
     * rows being laid out with the width of the delivered block.
     */
    public void setPixels(int x, int y, int w, int h, ColorModel model, int[] pixels, int off, int scansize) 
    {
		for (int row = 0; row < h; row++) 
		{
		    // Destination rows use the block width w, so the mask is only laid out correctly when
		    // each block spans the full image width.
		    int posDst = (y + row) * w;
			int posSrc = (row * scansize) + off;
			
			for (int colInc=0; colInc < w; colInc++)
			{
				int col = pixels [posSrc + colInc];
				
				// Each pixel is stored as default-model RGB whatever the source colour model.
				m_mask [posDst + x + colInc] = model.getRGB (col);
			}
		}
    		
    }


}
