/*
 * A delegate renderer that supports only output type 2048 and writes the chart as VBO data. One
 * `VBODrawArea` is created in the constructor and reused for every call. `nativeRender` sizes that
 * area to the chart's top element and paints the chart background. It then renders the element
 * tree, applies the ghost effect when requested, registers region data contexts and aggregates,
 * and writes the result to an output stream. `doRender` calls the no-op `prerender` and then runs
 * `nativeRender` into an in-memory stream to return the bytes.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VBODrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.map.IGraphicMap;
import com.torvevia.visualization.rendering.RenderFormat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

public class VBORenderer extends DelegateRenderer
{  
  private static final ILogger LOGGER = LoggerManager.getLogger(VBORenderer.class);

  protected VBORenderer(ChartRenderer parent, int dpi)
  {
    super(parent);
    da_ = new VBODrawArea(parent, dpi);
  }

  @Override
  public IDrawArea getDrawArea(int res)
  {
    // The resolution argument is ignored; the dpi fixed at construction applies.
    return da_;
  }

  @Override
  protected boolean supports(int outputType)
  {
    switch (outputType)
    {
    case 2048:
      return true;
    }
    return false;
  }

  @Override
  public boolean nativeRender(Object targetDevice, int res)
  {
    ChartAdapter chart = getParent().getChart();
    // Without a chart nothing is drawn or written, and the caller gets `false`.
    if (chart == null)
    {
      return false;
    }

    IChartElement globalElement = chart.getChartElement();
    // The area is sized to the chart's top-level element before anything is drawn, and the whole
    // element tree is rendered into it from there.
    da_.setSize(globalElement.getWidth(), globalElement.getHeight());
    da_.setBgColor(chart.getBackground());
    globalElement.render(da_);
    
		// Apply the ghost effect to the final picture
		if(getParent().isGhost())
			da_.applyGhostEffect();
    
    // Encode aggregated values in the contextList.

    // Create unique individual regions for each datacontext.
		IGraphicMap map = getParent().getGraphicMap();
		// Only regions whose first coordinate is the empty-rectangle marker are visited. Each
		// one's data context is set on the draw area in turn, registering a context that has no
		// drawn shape.
		if (map != null && map.size() > 0)
		{
			Iterator<IRegion> itr = map.iterator();
			while (itr.hasNext())
			{
				IRegion r = itr.next();
				RegionCoordinates[] coords = r.getRegionCoordinates();
				if (coords != null && coords.length>0 && coords[0] == RegionCoordinates.EMPTY_RECTANGLE)
				{
					da_.setCurrentDataContext(r.getDataContext());
				}
			}
			
			// Clears the current context so nothing drawn or written afterwards is attributed to
			// the last region.
			da_.setCurrentDataContext(null);
		}
		
		// If an aggregate is defined on a given axis, add null, null, aggregate in the context list.
		da_.getDataContextList().addAggregates(getParent().getChart().getGraphicInstance());
		
	    try
		{
	    	// `targetDevice` must be an `OutputStream`. A failed cast or write is wrapped in a
	    	// `RuntimeException`.
	    	da_.write(getParent().getChart().getGraphicInstance(), (OutputStream) targetDevice, res);
		} catch (Exception e)
		{
			throw new RuntimeException("Error creating vbo data.", e);
		}
	    
    return true;
  }
  
  @Override
  protected byte[] doRender()
  {
    LOGGER.info("Start doRender");
	// prepare rendering
	prerender(0);
	
    byte[] ret = null;
    RenderFormat rf = getParent().getRenderFormat();
    
    // Only output type 2048 returns bytes; any other type, or an `IOException` while closing the
    // stream, yields null.
    if (rf != null)
    {
      switch (rf.getOutputType())
      {
        case 2048:
          try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream(0);
			nativeRender(baos, 0);
			baos.close();
			return baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
          break;
      }
    }
    else
    {
      throw new VisualizationInternalException(
        "Cannot render with a null RenderFormat; for instance, this happens when the " + 
        "RenderEngine constructor was given no default output type, and the render() " +
        "method was then called with no argument.");
    }
    LOGGER.info("End doRender");
    return null;
  }

  @Override
  protected byte[] render()
  {
    byte[] result = doRender();
    return result;
  }

  @Override
  protected void prerender(int res)
  {
    prerender(getDrawArea(res));
  }
  
  @Override
  protected void prerender(IDrawArea da)
  {
  }

private VBODrawArea da_;
}
