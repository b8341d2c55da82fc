/*
 * A delegate renderer for the vector XML outputs 16, 256 and 512. The draw area is created lazily
 * by `getDrawArea`: Flash for 16 and XAML for 256 or 512. It stays null until that first call.
 * `nativeRender` registers region data contexts and aggregates, then writes the XML to a supplied
 * `XmlWriter`. `doRender` returns the XML as bytes instead.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.XMLDrawArea;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.map.IGraphicMap;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.Iterator;

public class VectorialRenderer extends DelegateRenderer
{

  protected VectorialRenderer(ChartRenderer parent, int outputType)
  {
    super(parent);
    outputType_ = outputType;    
  }
  
  @Override
  public IDrawArea getDrawArea(int res)
  {
    // The area is built once; `res` affects only the first call, and later calls return the same
    // area whatever they pass.
    if (da_ == null)
    {
      switch (outputType_)
      {
        case 16:
        da_ = new FlashDrawArea(getParent(), res);
          break;
        case 256:
        case 512:
          da_ = new XamlDrawArea(getParent(), outputType_, res);
          break;
        // For an unsupported type the area remains null.
        default:
          da_ = null;
      }
    }
    return da_;
  }
  
  @Override
  protected boolean supports(int outputType)
  {
    switch (outputType)
    {
      case 16:
      case 256:
      case 512:
        return true;
    }
    return false;
  }
  
  @Override
  protected byte[] doRender()
  {
      prerender(0);
      // Assumes the draw area has already been created through `getDrawArea`; with `da_` still
      // null, this line would throw.
      return da_.outXML(getParent().getChart().getGraphicInstance());
  }
  
  @Override
  public boolean nativeRender(Object targetDevice, int res)
  {
	// prepare rendering
	  prerender(res);
	  
      try {
      
    	// Create unique individual regions for each datacontext.
    	IGraphicMap map = getParent().getGraphicMap();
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
    		
    		da_.setCurrentDataContext(null);
    	}
    		
    	// If an aggregate is defined on a given axis, add null, null, aggregate in the context list.
    	da_.getDataContextList().addAggregates(getParent().getChart().getGraphicInstance());
    	    
        // `targetDevice` must be an `XmlWriter`. An `XmlException` from writing is rethrown as a
        // `VisualizationInternalException`.
        da_.outXML(getParent().getChart().getGraphicInstance(), (XmlWriter) targetDevice, res);
        return true;
	} catch (XmlException e) {
		throw new VisualizationInternalException("XmlException in VectorialRenderer::nativeRender()",e);
	}
      

    
  }
  
  private XMLDrawArea da_;
  private int outputType_;
}
