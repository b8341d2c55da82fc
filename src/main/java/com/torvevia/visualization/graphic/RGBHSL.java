/*
 * Changes the lightness of an RGB color by converting it to HSL, setting or scaling L, and
 * converting it back. setBrightness replaces L with the given value, while modifyBrightness
 * multiplies the current L by a coefficient. Both run rgb2hsl then hsl2Rgb, with HSL components in
 * [0,1] and RGB channels in [0,255].
 */
package com.torvevia.visualization.graphic;

final class RGBHSL {

	private RGBHSL() {}
	
	public static VisuRGBA setBrightness(VisuRGBA baseColor, double fl_Brightness) {      
        HSL tmpHsl = rgb2hsl(baseColor);       
        tmpHsl.setL(fl_Brightness);       
        return hsl2Rgb(tmpHsl);		       
	}
	
	public static VisuRGBA modifyBrightness(VisuRGBA color, double coef) {
		HSL hsl = RGBHSL.rgb2hsl(color);
		// For example, L 0.4 with coef 1.5 becomes 0.6.
		hsl.setL(coef * hsl.getL());
		return RGBHSL.hsl2Rgb(hsl);
	}
	
    /**
     * Converts a HSL color to RGB.
     * 
     * @param hsl
     *            the HSL color, components in [0,1].
     * @return the corresponding RGB color.
     */
    private static VisuRGBA hsl2Rgb(HSL hsl) {
        double Red, Green, Blue;
        if (hsl.getL() == 0.0) /* color is black */
        {
            Red = Green = Blue = 0.0;
        }
        else if (hsl.getS() == 0.0) /* color is gray */
        {
            Red = hsl.getL();
            Green = hsl.getL();
            Blue = hsl.getL();
        }
        else {
            double temp1, temp2;
            double temp3[] = { 0.0, 0.0, 0.0 };
            // temp2 and temp1 bound the channel range around L; for L 0.5 and S 1, temp2 is 1 and
            // temp1 is 0.
            if (hsl.getL() <= 0.5)
                temp2 = hsl.getL() * (1.0 + hsl.getS());
            else
                temp2 = (hsl.getL() + hsl.getS()) - (hsl.getL() * hsl.getS());
            temp1 = 2.0 * hsl.getL() - temp2;

            // Each channel reads the hue shifted by a third of the circle, wrapped back into [0,1]
            // below, then mapped through a rising, flat or falling piece.
            temp3[0] = hsl.getH() + 1.0 / 3.0;
            temp3[1] = hsl.getH();
            temp3[2] = hsl.getH() - 1.0 / 3.0;

            double rgb[] = { 0.0, 0.0, 0.0 };

            // Pure red (H 0, S 1, L 0.5) gives shifts 1/3, 0 and 2/3 after wrapping, which fall in
            // the flat, rising-start and low pieces for channels 1, 0 and 0.
            for (int i = 0; i < 3; i++) {
                if (temp3[i] < 0.0)
                    temp3[i] = temp3[i] + 1.0;
                if (temp3[i] > 1.0)
                    temp3[i] = temp3[i] - 1.0;
                if ((6.0 * temp3[i]) < 1.0)
                    rgb[i] = temp1 + (temp2 - temp1) * temp3[i] * 6.0;
                else if ((2.0 * temp3[i]) < 1.0)
                    rgb[i] = temp2;
                else if ((3.0 * temp3[i]) < 2.0)
                    rgb[i] = (temp1 + (temp2 - temp1) * ((2.0 / 3.0) - temp3[i]) * 6.0);
                else
                    rgb[i] = temp1;
            }

            Red = rgb[0];
            Green = rgb[1];
            Blue = rgb[2];
        }
        // The cast truncates, so 0.999 scales to 254, not 255.
        return new VisuRGBA((int) (Red * 255.0), (int) (Green * 255.0), (int) (Blue * 255.0));
    }

    /**
     * Converts a RGB color to HSL.
     * 
     * @param rgba
     *            the RGB color, components in [0,255]
     * @return the corresponding HSL color, components in [0,1]
     */
    private static HSL rgb2hsl(VisuRGBA rgba) {
        HSL outHsl = new HSL();
        
        double r = (double)rgba.getRed()/255d;
        double g = (double)rgba.getGreen()/255d;
        double b = (double)rgba.getBlue()/255d;
        
        double h = 0;
        double s = 0;
        double l = 0;
        double v = Math.max(Math.max(r,g),b);
        double m = Math.min(Math.min(r,g),b);
        
        l = (m + v) / 2;
        // Black returns hue and saturation 0, which hsl2Rgb sends to its black branch.
        if (l <= 0)
        {
        	outHsl.setH(h);
        	outHsl.setS(s);
        	outHsl.setL(l);
            return outHsl;
        }
        
        double vm = v-m;
        s = vm;
        // A gray (max equal to min) skips this block, leaving hue and saturation 0.
        if (s > 0)
        {
            double l_normalize;
            if (l <= 0.5)
                l_normalize = v+m;
            else
                l_normalize = 2-v-m;
            
            s /= l_normalize;
            
            double r2= (v-r) / vm;
            double g2 = (v-g) / vm;
            double b2 = (v-b) / vm;
            // The max and min channels pick one of six sextants; pure red gives h = 5 + 1 = 6, so
            // 1.0 after dividing, which hsl2Rgb wraps the same as 0.
            if (r == v) {
                if (g == m) 
                    h = 5.0 + b2;
                else
                    h = 1.0 - g2;
            }
            else if (g == v) {
                if (b == m)
                    h = 1.0 + r2;
                else
                    h = 3.0 - b2;
            }
            else
            {
                if (r == m)
                    h = 3.0 + g2;
                else
                    h = 5.0 - r2;
            }
            h /= 6.0;
        }        	                
    	outHsl.setH(h);
    	outHsl.setS(s);
    	outHsl.setL(l);
    	return outHsl;        
    }	
}
