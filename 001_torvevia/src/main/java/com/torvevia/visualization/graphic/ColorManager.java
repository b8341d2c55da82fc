package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLColors;

import java.security.InvalidParameterException;

/**
 * Contextual manager managing the colors of the analysis (palette, global alpha etc...)
 */

public class ColorManager implements IXMLDelegator {

	/**
	 * Palette
	 */
	private Palette palette_;

	/**
	 * Alpha global to apply to all the color with alpha effect
	 */
	private int globalAlpha_;
	
	/**
	 * Brightness global to apply to all the color with brightness effect
	 */
	private int globalBrightness_;
	
	
	/**
	 * Constructor
	 */
	ColorManager() {
		palette_ = new Palette();
	}
	

	/**
	* Set the global alpha to all color with alpha effect
	* before setting the alpha we check its validity
	* an exception is thrown if the alpha is invalid
	* @param alpha to set the for color with alpha effect
	**/
	public void setAlpha(int alpha) {
		// Alpha is one byte, so only 0 to 255 is accepted, bounds included.
		int max = 255;
		int min = 0;
		if (alpha >= min && alpha <= max) {
		    globalAlpha_ = alpha;
		} else {
			throw new VisualizationRuntimeException("VIZ_00085_ERR_INVALID_ALPHA_VALUE_", new Object[]{Integer.valueOf(alpha)});
		}
	}
	
	
	/**
	* Set the global brightness to all color with brightness effect
	* before setting the brightness we check its validity
	* an exception is thrown if the brightness is invalid
	* @param brightness to set the for color with brightness effect
	**/
	public void setBrightness(int brightness) {
		// Brightness is a percentage from -100 to 100, bounds included; getColor turns it into a
		// factor from 0 to 2.
		int max = 100;
		int min = -100;
		
		if (brightness >= min && brightness <= max) {
			globalBrightness_ = brightness;
		} else {
			throw new VisualizationRuntimeException("VIZ_00086_ERR_INVALID_BRIGHTNESS_V", new Object[]{Integer.valueOf(brightness)});
		}
	}

	
	/**
	 * Accept a palette as a candidate to contain the new palette
	 * Always ask for a clone when get a Palette with getPalette
	 * @param palette
	 */
	public void setPalette(Palette palette) {
		if (palette == null) {
			throw new InvalidParameterException("VIZ_00033_ERR_VISUPALETTE_IS_NULL");
		}
		// The manager keeps its own copy, so later changes to the caller's palette do not reach
		// it.
		palette_ = (Palette) palette.clone();
	}
	
	
	/**
	 * Return the palette currently set. As palette work by reference the best way is to Always ask for a clone.
	 * @return the palette.
	 */
	Palette getPalette() {
		// A copy is returned, so callers cannot change the managed palette through it.
		return (Palette) palette_.clone();
	}
	
	

	/**
	 * Add a new color to the palette or returns the index of an existing color
	 * @param color to add
	 * @return the index
	 */
	public int addPaletteColor(VisuColor color) {
		return palette_.addColor(color);
	}

	
	/**
	 * set a color to the palette and to the corresponding index
	 * @param intdexOfColor index in which we want to set the color
	 * @param color a new color to set
	 */
	public void setColor(int intdexOfColor, VisuColor color) {
		palette_.setColor(intdexOfColor, color);
	}
	

	/**
	 * get the color of the absolute index required
	 * @param intdexOfColor index of the color in the palette
	 * @return a color
	 */
	public VisuColor getColor(int intdexOfColor) {
			return palette_.getColor(intdexOfColor);
	}
	
	/**
	 * Get the color of the Index required according to the color effect type
	 * @param index of the color in the palette
	 * @param colorType provides the effect to apply. If not indicated the color is returned as it is
	 * @return a color
	 */
	public VisuColor getColor(int index, VisuColorEffectType colorType) {
		VisuColor backColor = getColor(index); 
		// Effects apply only to RGBA colors; other color types and null are returned as they are.
		if(backColor != null && backColor.getColorType()==VisuColorType.RGBA){
			VisuRGBA rgba= (VisuRGBA) backColor.getValue();
			if(colorType == VisuColorEffectType.ALPHA){
				// The palette color keeps its RGB channels, and the global alpha replaces its own
				// alpha.
				backColor = new VisuColor(rgba.getRed(), rgba.getGreen(), rgba.getBlue(), globalAlpha_);
			}
			else if(colorType == VisuColorEffectType.BRIGHTNESS){
				// Maps the brightness percentage to a factor: for example -100 gives 0.0, 0 gives
				// 1.0 and 50 gives 1.5.
				double br = (((double) ((double) globalBrightness_ / 100))) + 1 ;
				backColor = new VisuColor(RGBHSL.modifyBrightness(rgba, br));
			}
		}
		return backColor;
	}

	/**
	 * Get XMLDelegate contained in the XML Manager
	 */
	public Object getXMLDelegate() {
		XMLColors xmlColor = new XMLColors();
		xmlColor.m_a_alpha = globalAlpha_;
		xmlColor.m_a_brightness = globalBrightness_;
		// The palette is read through getPalette, so it is serialized from a copy.
		xmlColor.m_a_palette = getPalette().getXmlValue();
		return xmlColor;
	}
	
	
	
	/**
	 * Returns the number of colors in the palette 
	 * @return the number of colors in the palette 
	 */
	public int getPaletteSize() {
		return palette_.getSize();
	}

	/**
	 * Init the Color Manager with a XMLColors Object.
	 * @param xmlColor XMLColors from which the ColorManager is initialized
	 */
	void init(XMLColors xmlColor) {
		if(xmlColor != null) {
			// Values from XML are assigned directly, bypassing the range checks in setAlpha and
			// setBrightness.
			globalAlpha_ = xmlColor.m_a_alpha;
			globalBrightness_ = xmlColor.m_a_brightness;
			palette_ = new Palette(xmlColor.m_a_palette);
		} 
	}
	
}
