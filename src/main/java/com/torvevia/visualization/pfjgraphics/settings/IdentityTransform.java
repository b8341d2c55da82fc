/*
 * Converts setting values between plain Java objects (Integer, Double, Float, Boolean, String,
 * Color) and CVOM Visu* objects, leaving numbers unchanged. toCVOM picks a branch by the runtime
 * class of its argument, and toPFJ picks one by the numeric type code of the VisuObject. Numeric
 * branches go through the convert overloads, which call the xform2CVOM and xform2PFJ hooks, so
 * subclasses change scaling or the int/double mapping by overriding only those methods. Colour
 * alpha is flipped as 255 minus alpha in both directions, so a round trip restores the original
 * alpha.
 */
package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuGradient;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;

import java.awt.Color;

import org.apache.log4j.Logger;

/**
 * Transform for most settings
 * It is essentially a required implementation based on the template methods design pattern
 * 
 */
public class IdentityTransform extends SettingsTransform
{
	/**
	 * Shared by every instance; used by the state hooks and by the fallback branches for unknown
	 * types.
	 */
	static Logger	logger	= Logger.getLogger("com.torvevia.visualization.pfjgraphics.settings.IdentityTransform");

	/**
	 * converts a PFj double value to the CVOM double value
	 */
	double xform2CVOM(double d)
	{
		return d;
	}
	
	/**
	 * Inverse hook to xform2CVOM, used on the way back from CVOM; identity here, overridden in
	 * pairs by subclasses such as LinearTransform.
	 */
	double xform2PFJ(double d)
	{
		return d;
	}
	
	/**
	 * Renders the state as its decimal text, e.g. 7 becomes "7", and logs at error level on every
	 * call.
	 */
	String map2CVOM(int state)
	{
		logger.error("map2CVOM called for IdentityTransform: " + state);
		return Integer.toString(state);
	}
	
	int map2PFJ(String s)
	{
		logger.error("map2PFJ called for IdentityTransform: " + s);
		// A non-numeric id makes parseInt throw NumberFormatException, which propagates out of
		// toPFJ for state values.
		return Integer.parseInt(s);
	}
	
	// for Booleans, like transparency?
	boolean logicalOp(boolean b)
	{
		return b;
	}
	
	VisuObject convert(Double d)
	{
		return new VisuDouble(xform2CVOM(d.doubleValue()));
	}
	
	Object convert(VisuDouble d)
	{
		return new Double(xform2PFJ(d.doubleValue()));
	}
	
	VisuObject convert(Integer i)
	{
		// The int goes through the double hook and is cast back, truncating toward zero; in a
		// scaling subclass a result of 2.7 would become 2.
		return new VisuInteger((int) xform2CVOM(i.intValue()));
	}
	
	Object convert(VisuInteger i)
	{
		return new Integer((int) xform2PFJ(i.intValue()));
	}
	
	@Override
	public VisuObject toCVOM(Object o, CVOMid.vType hint)
	{
		if (o == null)
			return null;
		if (o instanceof Integer)
		{
			// Only Integer values look at the hint; a STATE hint turns the number into a VisuState
			// id, and every other type ignores the hint.
			if (hint == CVOMid.vType.STATE)
			{
				return new VisuState(map2CVOM(((Integer) o).intValue()));
			}
			else
			{
				return convert((Integer) o);
			}
		}
		else if (o instanceof Boolean)
		{
			return new VisuBool(logicalOp(((Boolean) o).booleanValue()));
		} else if (o instanceof Double)
		{
			return convert((Double) o);
		} else if (o instanceof Float)
		{
			// Float is widened to Double so it takes the double path and arrives as a VisuDouble.
			return convert(new Double(((Float) o).doubleValue()));
		} else if (o instanceof String)
		{
			return new VisuString((String) o);
		} else if (o instanceof Color)
		{
			// Alpha is inverted: an opaque Color (alpha 255) gives 0, and a fully transparent one
			// (alpha 0) gives 255.
			return new VisuColor (((Color) o).getRed(), ((Color) o).getGreen(), ((Color) o).getBlue(), 255 - ((Color) o).getAlpha());
		}
		else
		{
			logger.error("toCVOM, Unknown Object: " + o.toString());
			// Unknown classes are logged and mapped to VisuInteger(0) instead of throwing.
			return new VisuInteger(0);
		}
	}
		
	@Override
	public Object toPFJ(VisuObject vo)
	{
		if (vo == null)
			return null;

		// Codes with no case here, such as 4, 7 and 8, fall to the default branch.
		switch (vo.getType().value())
		{
		case 0: // bool
					return logicalOp(((VisuBool) vo).booleanValue());
		case 1: // integer
					return convert((VisuInteger) vo);
		case 2: // double
					return convert((VisuDouble) vo);
		case 3: // string
					return ((VisuString) vo).getXmlValue();
		
		case 5: // color
					switch (((VisuColor) vo).getColorType().value())
					{
					case 0: // rgb
					case 3: // rgba
						VisuRGBA rgba = (VisuRGBA) ((VisuColor) vo).getValue();
						// rgb and rgba share this path and invert alpha back, undoing the flip
						// made in toCVOM.
						return new Color(rgba.getRed(), rgba.getGreen(), rgba.getBlue(), 255 - rgba.getAlpha());
					case 1: // gradient: average of its colors
						int r = 0, g = 0, b = 0, a = 0, count = 0;
						// Example: stops (255,0,0) and (0,0,255), both with CVOM alpha 0, sum to
						// r=255, b=255, a=510, so the result is Color(127,0,127,255) after integer
						// division.
						for (VisuRGBA color : ((VisuGradient) ((VisuColor) vo).getValue()).getColors())
						{
							r += color.getRed();
							g += color.getGreen();
							b += color.getBlue();
							a += 255 - color.getAlpha();
							count++;
						}
						// Keeps an empty gradient from dividing by zero; it then yields
						// Color(0,0,0,0).
						count = Math.max(1, count);
						return new Color(r / count, g / count, b / count, a / count);
	
					default:
						{
							logger.error("toPFJ, Unsupported VisuColor: " + vo.toString());
							// Color(int) builds opaque black, with alpha 255.
							return new Color(0);
						}
					}
	
		case 6: // state
					return map2PFJ(((VisuState) vo).getId());
		case 9: // rgba
					return new Color(((VisuRGBA) vo).getRed(), ((VisuRGBA) vo).getGreen(),
									((VisuRGBA) vo).getBlue(), 255 - ((VisuRGBA) vo).getAlpha());
					
		default:
					{
						logger.error("toPFJ, Unknown VisuObject: " + vo.toString());
					}		
		}
		// Only the outer default reaches this line, because every other case returns.
		return new Integer(10);
	}
}
