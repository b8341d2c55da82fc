package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

/**
 * get information when we are in an option of type VisuZoneColor
 * @uml
 *   note [Gamme is used to extract information about VisaZoneColor, VisuZoneComplexityColor, VisuZoneGradientColor]
 */

public class ColorZone {


	/**
	 * Logger for this class
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger(ColorZone.class);

	/**
	 * zone colour starting position (included)
	 */
	private VisuColor color_;
	
	private int[] gradientTable_ = new int[256];
	
	/**
	 * @param color the color of the zone, a plain color or a gradient from its first to its
	 *            second color
	 */
	public ColorZone(VisuColor color) {
		this.color_ = color;
		
		// Only gradients need the table; the first two gradient colors are its end points.
		if(color_.getColorType() == VisuColorType.GRADIENT) {
			VisuGradient gradient = (VisuGradient)this.color_.getValue();
			makeGradientTable(gradient.getColors()[0].intValue(), gradient.getColors()[1].intValue());
		}
	}

	void trace() {
		LOGGER.info("colorzone:" + color_);
	}


	/**
	 * @param proportion the position in the zone, from 0 (start) to 1 (end)
	 * @return the color at this position; for other color types than RGBA and gradient, null
	 */
	public VisuRGBA getColor(double proportion) {
		VisuRGBA color = null;
		if (color_.getColorType() == VisuColorType.RGBA) {
			color = (VisuRGBA)this.color_.getValue();					
		} else if (color_.getColorType() == VisuColorType.GRADIENT) {
			// Scales the position to 0..255; for example 0.5 gives 127.
			int id = (int) (255 * proportion);
			color = new VisuRGBA(gradientTable_[id]);
		}
		return color;
	}

	/**
	 * @return true when the value lies in [from, to), or in [from, to] when the upper bound is
	 *         included
	 */
	public static boolean isInRange(double value, double from, double to, boolean includeUpper) {
		return value >= from && (value < to || (includeUpper && value == to));
	}

	/**
	 * @return the position of the value between from (0) and to (1); for example 30 between 10
	 *         and 50 gives 0.5
	 */
	public static double getProportion(double value, double from, double to) {
		return (value - from) / (to - from);
	}

	/**
	 * @return the channel value at the given proportion between from (0) and to (1), rounded
	 */
	public static int getLinear(double proportion, int from, int to) {
		return (int) Math.round(from + proportion * (to - from));
	}
	
	
    /**
     * Initialize the m_gradientTable 
     * @param precolor color at the begining of the gradient
     * @param postcolor color at the end of the gradient
     */
    private void makeGradientTable (int precolor, int postcolor) {
        int i;
        int precolora, precolorr, precolorg, precolorb;
        int postcolora, postcolorr, postcolorg, postcolorb;
        int a, r, g, b;

        // Colors are packed as ARGB ints, so alpha is in the top byte and blue in the low byte.
        precolora = precolor >> 24 & 255;
        precolorr = precolor >> 16 & 255;
        precolorg = precolor >> 8  & 255;
        precolorb = precolor  & 255;

        postcolora = postcolor >> 24 & 255;
        postcolorr = postcolor >> 16 & 255;
        postcolorg = postcolor >> 8  & 255;
        postcolorb = postcolor  & 255;

        for (i = 0; i < 256; i++) {
            a = ratio(precolora,postcolora, 255, i);
            r = ratio(precolorr,postcolorr, 255, i);
            g = ratio(precolorg,postcolorg, 255, i);
            b = ratio(precolorb,postcolorb, 255, i);
            // Entry 0 equals precolor and entry 255 equals postcolor.
            gradientTable_[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
    }

	/**
	 * Check if the color is a gradient
	 * @return true if the color is a gradient
	 */
	public boolean isGradient(){
		return color_.getColorType() == VisuColorType.GRADIENT;
	}

	
	/**
	 * Get the minimum color (the color at 0 position if the color is a gradient), use it with IsGradient to be sure that
	 * we don't have to use this method
	 * @return the minimum color
	 */
	public VisuColor getMinColor() {
		if (isGradient()) {
			// For a gradient the end colors come from the table, not from the gradient itself.
			return new VisuColor(gradientTable_[0]);
		}
		return color_;
	}	
	
	
	/**
	 * Get the maximum color (the color at 255 position if the color is a gradient), use it with IsGradient to be sure that
	 * we don't have to use this method
	 * @return the maximum color
	 */
	public VisuColor getMaxColor() {
		if (isGradient()) {
			return new VisuColor(gradientTable_[255]);
		}
		return color_;
	}		

	/**
	 * Get the color, use it only if it is not a gradient
	 * @return the mono-color
	 */
	public VisuColor getColor() {
		return color_;
	}	
	
	/**
	 * Determine the ratio of two number
	 * @param colorPart1 color between 1 and 255 is part 1
	 * @param colorPart2 color between 1 and 255 is part 2
	 * @param interval max value of the two colors
	 * @param id defines a position on the interval 
	 * @return the ratio
	 */
	 private static int ratio(int colorPart1, int colorPart2, int interval, int id) {
		// Linear interpolation with rounding: adding interval/2 before dividing rounds to nearest.
		// For example, ratio(0, 255, 255, 128) = (32640 + 127) / 255 = 128.
		return (colorPart1 * (interval - id) + colorPart2 * id + interval / 2 ) / interval;
     }}
