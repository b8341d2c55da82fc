/*
 * Maps a Boolean transparency flag to and from a CVOM colour. toCVOM accepts only true and returns
 * VisuColor.TRANSPARENT; false throws, and null fails on unboxing. toPFJ casts to VisuColor, so
 * other types throw ClassCastException.
 */
package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuRGBA;

public class IsTransparentTransform extends SettingsTransform
{
	@Override
	public VisuObject toCVOM(Object o, CVOMid.vType hint)
	{
		if (((Boolean) o).booleanValue() == true)
			return VisuColor.TRANSPARENT;
		else
			throw new RuntimeException("Trying to set CVOM transparency to False");
	}
	
	@Override
	public Object toPFJ(VisuObject vo)
	{
		VisuColor vc = (VisuColor) vo;
		 
		switch (vc.getColorType().value())
		{
		case 0: // rgb
		case 3: // rgba
				VisuRGBA rgba = (VisuRGBA) vc.getValue();
				// Alpha 255 is the value IdentityTransform writes for a fully transparent Color;
				// gradients and other colour types always report false.
				if (rgba.getAlpha() == 255)
					return Boolean.TRUE;
				else
					return Boolean.FALSE;
		default:
				return Boolean.FALSE;
		}		
	}
}
