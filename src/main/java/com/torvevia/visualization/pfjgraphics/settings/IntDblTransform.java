/*
 * Swaps numeric kinds across the boundary: a PFJ Double becomes a VisuInteger and a PFJ Integer
 * becomes a VisuDouble, and back again. Values still pass through the xform hooks, and casts to
 * int truncate, e.g. 3.9 becomes 3.
 */
package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuObject;

public class IntDblTransform extends IdentityTransform
{
	VisuObject convert(Double d)
	{
		return new VisuInteger((int) xform2CVOM(d.doubleValue()));
	}
	
	Object convert(VisuDouble d)
	{
		return new Integer((int) xform2PFJ(d.doubleValue()));
	}
	
	VisuObject convert(Integer i)
	{
		return new VisuDouble(xform2CVOM(i.intValue()));
	}
	
	Object convert(VisuInteger i)
	{
		return new Double(xform2PFJ(i.intValue()));
	}
}
