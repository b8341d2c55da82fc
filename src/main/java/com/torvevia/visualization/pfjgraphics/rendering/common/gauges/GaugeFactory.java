/*
 * Static entry points that each return a new circular gauge, full or half, behind the IGauge
 * interface.
 */
package com.torvevia.visualization.pfjgraphics.rendering.common.gauges;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.IStandardDraw;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.IStandardLook;

public class GaugeFactory
{

    public static IGauge createFullCircularGauge(IStandardLook StdLook, IStandardDraw StdDraw)
    {
        // The constructor takes draw before look, so the arguments are swapped here, and the third
        // argument is passed as null.
        return new GaugeFullCircle(StdDraw, StdLook, null);
    }

	public static IGauge createHalfCircularGauge(IStandardLook StdLook, IStandardDraw StdDraw)
	{
		return new GaugeHalfCircle(StdDraw, StdLook, null);
	}
}
