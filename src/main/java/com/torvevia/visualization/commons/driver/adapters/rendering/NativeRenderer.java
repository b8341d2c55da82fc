/*
 * Renders a chart with a Java2D draw area, either off-screen into encoded bytes or directly into a
 * caller's graphics context. A default NativeJ2DDrawArea is built at construction and returned by
 * every getDrawArea call. nativeRender instead builds a fresh area around the supplied Graphics2D
 * or SWT GC and hands it to prerender.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.NativeJ2DDrawArea;

import java.awt.Graphics2D;
import java.lang.reflect.Constructor;

public class NativeRenderer extends DelegateRenderer
{
    private final NativeJ2DDrawArea da_;
    
    protected NativeRenderer(ChartRenderer parent)
    {
        super(parent);
        da_ = new NativeJ2DDrawArea(parent);
    }
    
    public IDrawArea getDrawArea(int flags)
    {
        // flags are ignored
        return da_;
    }

    protected boolean supports(int outputType)
    {
        switch (outputType)
        {
        case 1024: return true;
        default: return false;
        }
    }

    protected byte[] doRender()
    {
        prerender(0);
        
        // The parent's output type picks the encoder: 1 gives BMP, 2 JPG and 4 PNG; any other
        // value yields null.
        switch(getParent().getRenderFormat().getOutputType())
        {
        case 1:    return da_.outBMP();
        case 2:    return da_.outJPG();
        case 4:    return da_.outPNG();
        }
        
        return null;
    }
    
    public boolean nativeRender(Object graphObject, int flags)
    {
        IDrawArea da;
        if (graphObject instanceof Graphics2D)
        {
            da = new NativeJ2DDrawArea(getParent(),(Graphics2D)graphObject,flags);
        }
        else if (graphObject.getClass().getName().equals("org.eclipse.swt.graphics.GC"))
        {
            try
            {
	            Class<? extends IDrawArea> rc=(Class<? extends IDrawArea>)Class.forName("com.torvevia.visualization.commons.driver.graphic.NativeSWTDrawArea");
	            Constructor<? extends IDrawArea> c = rc.getConstructor(ChartRenderer.class,graphObject.getClass());
	            da = c.newInstance(getParent(),graphObject);
            }
            catch (Exception e)
            {
                return false;
            }
        }
        else
            return false;

        prerender(da);
        return true;
    }
}
