/*
 * Renders a chart to XML-based vector output through a lazily created XMLDrawArea whose concrete
 * type follows the output type fixed at construction. The parent drives drawing through prerender.
 * After that, doRender returns the serialised bytes, and nativeRender writes into a caller's
 * XmlWriter along with data contexts for the graphic map's regions.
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
    private XMLDrawArea da_;
    private int outputType_;
    
    protected VectorialRenderer(ChartRenderer parent,int outputType)
    {
        super(parent);
        outputType_ = outputType;
    }
    
    public IDrawArea getDrawArea(int flags)
    {
        // The area is created on the first call only, so later flags are ignored; for an output
        // type without a case it stays null and creation is retried on the next call.
        if (da_==null)
        {
            switch(outputType_)
            {
            case 16: da_ = new FlashDrawArea(getParent(),flags); break;
            case 256:
            case 512: da_ = new XamlDrawArea(getParent(),outputType_,flags); break;
            default: da_ = null;
            }
        }
        return da_;
    }
    
    protected boolean supports(int outputType)
    {
        switch (outputType)
        {
        case 16:
        case 256:
        case 512: return true;
        default: return false;
        }
    }

    protected byte[] doRender()
    {
        prerender(0);
        // da_ is dereferenced here, so it must exist once prerender returns.
        return da_.outXML(getParent().getChart().getGraphicInstance());
    }

    public boolean nativeRender(Object graphObject, int flags)
    {
        prerender(flags);
        
        try
        {
        	IGraphicMap map = getParent().getGraphicMap();
            if (map!=null && map.size()>0)
            {
                Iterator<IRegion> itr = map.iterator();
                while (itr.hasNext())
                {
                    IRegion            r = itr.next();
                    RegionCoordinates[]    coords = r.getRegionCoordinates();
                    // Regions whose first coordinate is the EMPTY_RECTANGLE instance itself,
                    // compared by reference, have no shape; their data context is still registered
                    // with the draw area, and the context is reset to null after the loop.
                    if (coords != null && coords.length>0 && coords[0] == RegionCoordinates.EMPTY_RECTANGLE)
                        da_.setCurrentDataContext(null,r.getDataContext());
                }
                da_.setCurrentDataContext(null,null);					
            }

            da_.getDataContextList().addAggregates(getParent().getChart().getGraphicInstance());
            
            // graphObject must be an XmlWriter; XmlException is rethrown as the unchecked
            // VisualizationInternalException.
            da_.outXML(getParent().getChart().getGraphicInstance(), (XmlWriter)graphObject, flags);
            return true;
        }
        catch(XmlException e)
        {
            throw new VisualizationInternalException("XmlException in VectorialRenderer::nativeRender()", e);
        }
    }
}
