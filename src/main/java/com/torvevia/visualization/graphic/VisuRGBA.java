package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  A VisuRGBA object represent a RGBA color. 
 *  RGB values are 
 *  <ul>
 *  		<li>the red value, specified as an integer between 0 and 255 with 0 representing the full absence of red, 
 *  		and 255 the full presence of red. </li>
 *  		<li>the green value, specified as an integer between 0 and 255 with 0 representing the full absence of green,  
 *  		and 255 the full presence of green. </li>
 *  		<li>the blue value, specified as an integer between 0 and 255 with 0 representing the full absence of blue,  
 *  		and 255 the full presence of blue. </li>
 *  		<li>the alpha value, specified as an integer between 0 and 255 with 0 representing 
 *  		the full opacity, and 255 the full transparency. </li>
 *  </ul> 
 */
public final class VisuRGBA extends VisuColorContent
{
	/**
	 * a full transparent black
	 */
	public static final VisuRGBA TRANSPARENT = new VisuRGBA(0,0,0,255);

	/**
	 * Number of values expected in the serialized form: r;g;b;a.
	 */
	private static final int PARAMSIZE = 4;
	private final int red_;
	private final int green_;
	private final int blue_;
	private final int alpha_;

	/**
	 * Creates a visual object of type VisuRGBA with the specified 
	 * red, green, blue element. alpha attribute is set to 0 (non transparent). 
	 * @param r  the red component, should be between 0 and 255.
	 * @param g  the green component, should be between 0 and 255.
	 * @param b  the blue component, should be between 0 and 255.
	 * @throws VisualizationInternalException if any value is not valid. All 
	 * values should be between 0 and 255.
	 */
	public VisuRGBA(int r, int g, int b)
	{
		this(r, g, b, 0);
	}
	
	/**
	 * Creates a visual object of type VisuRGBA with the specified 
	 * red, green, blue elements.
	 * @param r  the red component, should be between 0 and 255.
	 * @param g  the green component, should be between 0 and 255.
	 * @param b  the blue component, should be between 0 and 255.
	 * @param a  the alpha component, should be between 0 and 255.
	 * @throws VisualizationInternalException if any value is not valid. All 
	 * values should be between 0 and 255.
	 */
	public VisuRGBA(int r, int g, int b, int a)
	{
		super(VisuObjectType.RGBA);
		this.red_ = r;
		this.green_ = g;
		this.blue_ = b;
		this.alpha_ = a;
		checkValidity();
	}
	
	/**
	 * Creates a visual object of type VisuRGBA with the specified 
	 * packed integer.
	 * @param argb  a packed integer representation of the color:
	 * the red component value is taken from bits 16-23, the green component value is taken from bits 8-15, 
	 * the blue component value is taken from bits 0-7 and the alpha is taken from bits 24-31
	 */
	public VisuRGBA(int argb)
	{
		// Each channel is masked with 0xFF, so any int gives valid components; for example
		// 0x80FF0000 gives r=255, g=0, b=0, a=128.
		this(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >> 24 & 0xFF);
	}

	/**
	 * For internal helping only
	 */
	public VisuRGBA(String xmlValue)
	{
		super(VisuObjectType.RGBA);
		
		String[] values = stringToArray( xmlValue, true);
		checkParams(values, PARAMSIZE);

		// Integer.decode also accepts hex such as "0xFF", though getXmlValue always writes
		// decimal.
		this.red_ = Integer.decode(values[0]).intValue();
		this.green_ = Integer.decode(values[1]).intValue();
		this.blue_ = Integer.decode(values[2]).intValue();
		this.alpha_ = Integer.decode(values[3]).intValue();
		checkValidity();
	}

	/**
	 * Returns a string in the format r:xx g:xx b:xx a:xx using decimal numbers.<br>
	 * Example: <code>
	 * VisuRGBA rgb = new VisuRGBA(255, 255, 255);
	 * rgb.toString();
	 * </code>
	 * that will return a string like: r:255 g:255 b:255 a:0.
	 */
	public String toString()
   	{
		return "r:" + red_ + " g:" +  green_ + " b:" +  blue_ + " a:" +  alpha_;
   	}
	/**
	 * Returns a string in the format FFFFFF using hexadecimal number one per color (RGB). Alpha is undisplayed.<br>
	 * Example: <code>
	 * VisuRGBA rgb = new VisuRGBA(255, 255, 255);
	 * rgb.toRGBHexaString();
	 * </code> that will return a string like: FFFFFF.
	 * <br/>
	 * @return an hexadecimal representation of the color with the format FFFFFF
	 */
	public String toRGBHexaString()
	{
		// const mask to have a 6 positions color string
		String result = Integer.toHexString(0x1000000 | (intValue() & 0xFFFFFF)).toUpperCase(Locale.ENGLISH);
		// we remove the 1 in the first position
		result = result.substring(1,result.length());
		return result;
	}

	/**
	 * Returns a packed integer representation of RGBA specification
	 * (alpha in bits 24-31, red in 16-23, green in 8-15, blue in 0-7).<br>
	 * Example: <code>
	 * VisuRGBA rgb = new VisuRGBA(255, 255, 255);
	 * rgb.intValue();
	 * </code>
	 * that will return 0xFFFFFF. 
	 */
	public int intValue()
	{
		// Alpha above 127 makes the result negative, for example alpha 255 gives a value with the
		// sign bit set.
		return (alpha_ << 24) + (red_ << 16) + (green_ << 8) + blue_;
	}
		
	/**
	 * Returns the red component.
	 * */
	public int getRed()
	{
		return red_;
	}
	
	/**
	 * Returns the green component.
	 * */
	public int getGreen()
	{
		return green_;
	}
	
	/**
	 * Returns the blue component.
	 * */
	public int getBlue()
	{
		return blue_;
	}

	/**
	 * Returns the alpha component.
	 * */
	public int getAlpha()
	{
		return alpha_;
	}
	
	public String getXmlValue()
	{
		return red_ + ";" + green_ + ";" + blue_ + ";" + alpha_;
	}

	/**
	 * Checks values range validity. Valid range is 0 to 255.
	 * @return returns true if all values are bettween 0 and 255
	 * @throws VisualizationInternalException if any values isn't bettween 0 and 255
	 */
	private boolean checkValidity()
	{
		boolean result = true;

		// Covers every constructor except the JSON one, which reads values unchecked.
		if( (red_ < 0) || (red_ > 255) ||
			(green_ < 0) || (green_ > 255) ||
			(blue_ < 0) || (blue_ > 255) ||
			(alpha_ < 0) || (alpha_ > 255) )
			throw new VisualizationInternalException("Invalid parameter for color red:" + red_ + " green:" + green_ +
											" blue:" + blue_ + " alpha:" + alpha_);
		return result;
	}

   /**
    * overridden equals method
    */
	public boolean equals(Object obj)
    {
		boolean result = false;
		if (obj instanceof VisuRGBA)
		{
			VisuRGBA vrgba = (VisuRGBA)obj;
			if (vrgba.red_ == red_ 
				&& vrgba.green_ == green_
				&& vrgba.blue_ == blue_
				&& vrgba.alpha_ == alpha_)
			{
				result = true;
			}
		}
		return result;
    }

	/**
	 * Returns a hash code value for the object. 
	 */
	public int hashCode()
	{  
		int hc = 23;
		hc = HashCodeHelper.hash(hc, red_);
		hc = HashCodeHelper.hash(hc, green_);
		hc = HashCodeHelper.hash(hc, blue_);
		hc = HashCodeHelper.hash(hc, alpha_);
		return hc;
	}
    @Override
	void populateJSONObject(JSONObject jsonObj) throws JSONException {
		jsonObj.put("red", red_);
		jsonObj.put("green", green_);
		jsonObj.put("blue", blue_);
		jsonObj.put("alpha", alpha_);
	}
	VisuRGBA(JSONObject jobj){
    	super(VisuObjectType.RGBA);
    	try {
			// No range check follows, unlike the other constructors, so out-of-range JSON values
			// are kept.
			red_ = jobj.getInt("red");
			green_ = jobj.getInt("green");
			blue_ = jobj.getInt("blue");
			alpha_ = jobj.getInt("alpha");
		} catch (JSONException jex) {
			throw new VisualizationInternalException(jex);
		}
    }
	@Override
	VisuRGBA lighter() {
		// Alpha 255 is fully transparent here, so a changed color would not be seen.
		if(getAlpha()==255){
			return this;
		}
		else{
			// Each channel is multiplied by 1.25 and capped at 255; for example 200 becomes 250
			// and 220 becomes 255.
			return new VisuRGBA(Math.min((int) (getRed() * 1.25f), 255), Math.min((int) (getGreen() * 1.25f), 255), Math.min((int) (getBlue() * 1.25f), 255), getAlpha());
		}
	}
	@Override
	VisuRGBA darker() {
		if(getAlpha()==255){
			return this;
		}
		else{
			// Truncating multiply by 0.75 keeps channels in range; for example 255 becomes 191.
			return new VisuRGBA((int) (getRed() * 0.75f), (int) (getGreen() * 0.75f), (int) (getBlue() * 0.75f), getAlpha());
		}
	}
	@Override
	VisuRGBA replaceAlpha(int alpha) {
		// Returns the same instance when alpha is unchanged, so callers can compare by reference
		// to see whether anything changed.
		if(getAlpha() == alpha){return this;}
		else{
			return new VisuRGBA(getRed(), getGreen(), getBlue(), alpha);
		}
	}
}
