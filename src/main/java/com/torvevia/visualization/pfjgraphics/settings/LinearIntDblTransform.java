/*
 * Combines linear scaling with the int/double swap of IntDblTransform. The constructor builds
 * linXForm, and all four convert overloads delegate to idXform, whose hooks call linXForm. With
 * slope 2 and intercept 1, PFJ Integer 3 becomes VisuDouble 7.0, and VisuDouble 7.5 becomes
 * (7.5-1)/2=3.25, truncated to Integer 3.
 */
package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuObject;

/**
 * Linear transform for doubles and integers
 */
public class LinearIntDblTransform extends IdentityTransform
{
	LinearTransform linXForm = null;
	/**
	 * Built before the constructor body assigns linXForm, which is harmless because the hooks read
	 * linXForm only when called.
	 */
	IntDblTransform idXform = new IntDblTransform()
	{
		double xform2CVOM(double d)
		{
			return linXForm.xform2CVOM(d);
		}
		
		double xform2PFJ(double d)
		{
			return linXForm.xform2PFJ(d);
		}
	};
	
	public LinearIntDblTransform(double slope, double intercept)
	{
		linXForm = new LinearTransform(slope, intercept);
	}
	
	double xform2CVOM(double d)
	{
		return linXForm.xform2CVOM(d);
	}
	
	double xform2PFJ(double d)
	{
		return linXForm.xform2PFJ(d);
	}
	
	VisuObject convert(Double d)
	{
		return idXform.convert(d);
	}
	
	Object convert(VisuDouble d)
	{
		return idXform.convert(d);
	}
	
	VisuObject convert(Integer i)
	{
		return idXform.convert(i);
	}
	
	Object convert(VisuInteger i)
	{
		return idXform.convert(i);
	}
}
