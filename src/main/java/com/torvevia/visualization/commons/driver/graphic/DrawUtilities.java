package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorContent;
import com.torvevia.visualization.graphic.VisuColorType;
import com.torvevia.visualization.graphic.VisuGradient;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuImage;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuTexture;

import java.util.ArrayList;

/**
 * Helper class that provides utility methods to handle several drawing aspects.
 */
public final class DrawUtilities {

	private DrawUtilities() {
		// Shouldn't be instantiated.
	}

	// ---------------- Border support --------------

	// No border.
	public static final int NO_BORDER = 0;

	// A border for each side.
	public static final int TOP_BORDER = 1;
	public static final int BOTTOM_BORDER = 2;
	public static final int LEFT_BORDER = 4;
	public static final int RIGHT_BORDER = 8;

	// Full border.
	public static final int ALL_BORDERS = TOP_BORDER | BOTTOM_BORDER | LEFT_BORDER | RIGHT_BORDER;

	// Combination of 2 border: either opposed or adjacent.
	public static final int TOP_RIGHT = TOP_BORDER | RIGHT_BORDER;
	public static final int TOP_LEFT = TOP_BORDER | LEFT_BORDER;
	public static final int BOTTOM_RIGHT = BOTTOM_BORDER | RIGHT_BORDER;
	public static final int BOTTOM_LEFT = BOTTOM_BORDER | LEFT_BORDER;

	// ---------------- Raised effect support --------------

	// Defines if the raised effect must be applied on the top of the border color.
	public static final int NO_RAISED_EFFECT = 0;
	public static final int RAISED_EFFECT = 1;

	// ---------------- Corner support --------------

	// Corner identifiers.
	public static final int TOP_LEFT_CORNER = 0x1;
	public static final int TOP_RIGHT_CORNER = 0x2;
	public static final int BOTTOM_RIGHT_CORNER = 0x4;
	public static final int BOTTOM_LEFT_CORNER = 0x8;
	public static final int ALL_CORNER = 0xF;

	// Minimum width to apply the rounded corner effect.
	public static final int MIN_ROUNDED_BAR_WIDTH = 4;

	/**
	 * Gets a color depending on a visu color and a IDrawArea instance.
	 * 
	 * @param vc
	 *            IN the color to convert.
	 * @param da
	 *            IN IDrawArea instance to get the color.
	 * @param x
	 *            IN the x origin.
	 * @param y
	 *            IN the y origin.
	 * @param width
	 *            IN the area width.
	 * @param height
	 *            IN the area height.
	 * @return the color to set.
	 */
	public static int getColor(VisuColor vc, IDrawArea da, double x, double y, double width,
		double height) {
		VisuColor color = vc == null ? VisuColor.TRANSPARENT : vc;
		int result = 0;
		switch (color.getColorType()) {
			case RGBA:
				if (color instanceof VisuColorEx) {
					VisuColorEx vcx = (VisuColorEx) color;
					int rgba;
					// A derived color resolves its parent first, recursively, so chained
					// transforms apply innermost-first before this color's own transform.
					if (vcx.getParent() != null) {
						rgba = getColor(vcx.getParent(), da, x, y, width, height);
					} else {
						rgba = ((VisuRGBA) color.getColorContent()).intValue();
					}
					// Bitmap areas compute transforms through their background DrawArea; any other
					// IDrawArea gets the shared helpers or extendedColor.
					if (da instanceof BitmapDrawArea) {
						result = getColorForRGBAColorTypeAndBitmapDrawArea((BitmapDrawArea) da, vcx, rgba);
					} else {
						//	Handle the drawArea internal functions for IDrawArea types
						result = getColorForRGBAColorTypeAndOtherDrawArea(da, vcx, rgba);
					}
				} else {
					VisuRGBA rgb = (VisuRGBA) color.getColorContent();
					// In this color model alpha 0xFF means fully transparent, so every transparent
					// RGBA is normalized to the single value 0xFF000000 regardless of its RGB
					// bits.
					result = (rgb.getAlpha() == 0xFF) ? 0xFF000000 : rgb.intValue();
				}
				break;

			case TRANSPARENCY:
				if (color instanceof VisuColorEx) {
					VisuColorEx vcx = (VisuColorEx) color;
					// Only transform 11 yields a color from a TRANSPARENCY type; every other case
					// returns the transparent sentinel 0xFF000000.
					if (vcx.getTransform() == VisuColorEx.CONTEXT) {
						int rgba;
						if (vcx.getParent() != null) {
							rgba = getColor(vcx.getParent(), da, x, y, width, height);
						} else {
							rgba = ((VisuRGBA) color.getColorContent()).intValue();
						}
						result = da.extendedColor(rgba, 11, null);
					} else {
						result = 0xFF000000;
					}
				} else {
					result = 0xFF000000;
				}
				break;

			case GRADIENT: {
				double w, h;
				// A zero width or height falls back to the whole native area size so the gradient
				// never spans an empty box; da must be non-null to read it.
				if (da != null && (width == 0. || height == 0.)) {
					w = (int) da.getNativeWidth();
					h = (int) da.getNativeHeight();
				} else {
					w = width;
					h = height;
				}
				VisuGradient visuGradient = (VisuGradient) color.getColorContent();

				VisuRGBA startColor = visuGradient.getStartColor();
				// If the color is transparent, set it to black with transparency level of 1.
				if (startColor.getAlpha() == 0xFF) {
					startColor = new VisuRGBA(0xFF000000);
				}

				VisuRGBA endColor = visuGradient.getEndColor();
				if (endColor.getAlpha() == 0xFF) {
					endColor = new VisuRGBA(0xFF000000);
				}

				// A derived gradient applies its transform to each end color separately, then
				// builds the gradient from the two transformed colors.
				if (da != null && color instanceof VisuColorEx) {
					int c0 = getColor(((VisuColorEx) color).deriveColor(startColor), da, x, y, width, height);
					int c1 = getColor(((VisuColorEx) color).deriveColor(endColor), da, x, y, width, height);
					result = da.gradientColor((int) x, (int) y, (int) w, (int) h, c0, c1,
						visuGradient.getOrientation());
				} else {
					// Without a draw area no gradient can be produced and 0 is returned.
					result = (da == null) ? 0 : da.gradientColor((int) x, (int) y, (int) w, (int) h,
						startColor.intValue(), endColor.intValue(), visuGradient.getOrientation());
				}
			}
				break;

			case TEXTURE:
				VisuTexture tex = (VisuTexture) color.getColorContent();
				int texbg = tex.getBgColor().getAlpha() == 0xFF ? 0xFF000000 : tex.getBgColor().intValue();
				// Requires a non-null da; a texture whose image cannot be loaded falls back to its
				// background color.
				VisuImage image = tex.getImage(da.getRenderer().getChart().getGraphicInstance().getGraphic());
				result = image == null ? texbg : da.patternColor(image.getPixels(), 0, 0, image.getWidth(),
					image.getHeight(), tex.getTextureType(), texbg);
				// The texture result is fed back through the derived color so its transform also
				// applies to patterned fills.
				if (color instanceof VisuColorEx) {
					result = getColor(((VisuColorEx) color).deriveColor(new VisuRGBA(result)), da, x, y, width,
						height);
				}
				break;

			default:
				break;
		}
		return result;
	}

	// -----------------------------------------------------------------------------------
	// INFO : Macro Function placed to avoid lack on readability
	// -----------------------------------------------------------------------------------
	private static int getColorForRGBAColorTypeAndOtherDrawArea(IDrawArea da, VisuColorEx vcx,
		int rgba) {
		int result;
		switch (vcx.getTransform()) {
			case VisuColorEx.NO_TRANS:
				result = rgba;
				break;

			case VisuColorEx.HALFCOLOR:
				result = halfColor(rgba);
				break;

			case VisuColorEx.SET_OPACITY:
				// When the parent is itself derived or not plain RGBA, the resolved color is not a
				// flat value, so the draw area must apply the opacity; otherwise it is set
				// directly.
				if (vcx.getParent() != null
					&& (vcx.getParent() instanceof VisuColorEx || vcx.getParent().getColorType() != VisuColorType.RGBA)) {
					ArrayList<Object> params = new ArrayList<>();
					params.add(Double.valueOf(vcx.getParam()));
					result = da.extendedColor(rgba, 2, params);
				} else {
					result = setOpacity(rgba, (int) vcx.getParam());
				}
				break;

			case VisuColorEx.ADJUST_LUMINOSITY:
				result = adjustLuminosity(rgba, vcx.getParam());
				break;

			case VisuColorEx.ADJUST_OPACITY:
				if (vcx.getParent() != null
					&& (vcx.getParent() instanceof VisuColorEx || vcx.getParent().getColorType() != VisuColorType.RGBA)) {
					ArrayList<Object> params = new ArrayList<>();
					params.add(Double.valueOf(vcx.getParam()));
					result = da.extendedColor(rgba, 4, params);
				} else {
					result = adjustOpacity(rgba, vcx.getParam());
				}
				break;

			case VisuColorEx.ADJUST_SATURATION:
				result = adjustSaturation(rgba, vcx.getParam());
				break;

			case VisuColorEx.ADJUST_BRIGHTNESS:
				result = adjustBrightness(rgba, vcx.getParam());
				break;

			case VisuColorEx.BAR_BRUSH:
				ArrayList<Object> paramsBrush = new ArrayList<>();
				paramsBrush.add(vcx.getResource());
				paramsBrush.add(vcx.getBool0() ? Boolean.TRUE : Boolean.FALSE);
				paramsBrush.add(vcx.getBool1() ? Boolean.TRUE : Boolean.FALSE);
				result = da.extendedColor(rgba, 7, paramsBrush);
				break;

			case VisuColorEx.PIE_BRUSH:
				ArrayList<Object> paramsPie = new ArrayList<>();
				paramsPie.add(Integer.valueOf((int) vcx.getParam()));
				paramsPie.add(vcx.getResource());
				// Cases 8 and 9 tolerate a null da by returning the unchanged color; other
				// extendedColor cases require a non-null da.
				result = (da == null ? rgba : da.extendedColor(rgba, 8, paramsPie));
				break;

			case VisuColorEx.FX_BRUSH: {
				ArrayList<Object> params = new ArrayList<>();
				params.add(Integer.valueOf((int) vcx.getParam()));
				params.add(vcx.getRectangle());
				params.add(vcx.getBool0() ? Boolean.TRUE : Boolean.FALSE);
				params.add(Integer.valueOf((int) vcx.getParam1()));
				params.add(vcx.getBool1() ? Boolean.TRUE : Boolean.FALSE);

				result = (da == null ? rgba : da.extendedColor(rgba, 9, params));
			}
				break;

			case VisuColorEx.DASH_LINE:
				ArrayList<Object> paramsDash = new ArrayList<>();
				// Fixed parameter passed unchanged to the dash transform.
				paramsDash.add(Integer.valueOf(0x202));
				result = da.extendedColor(rgba, 10, paramsDash);
				break;

			case VisuColorEx.OVERSCALING: {
				ArrayList<Object> params = new ArrayList<>();
				params.add(vcx.getBool0() ? Boolean.TRUE : Boolean.FALSE);
				Rectangle r = vcx.getRectangle();
				params.add(Integer.valueOf((int) r.x_));
				params.add(Integer.valueOf((int) r.y_));
				params.add(Integer.valueOf((int) r.w_));
				params.add(Integer.valueOf((int) r.h_));
				params.add(Integer.valueOf((int) vcx.getParam()));

				result = da.extendedColor(rgba, 12, params);
			}
				break;

			case VisuColorEx.BAR_3PIX: {
				ArrayList<Object> params = new ArrayList<>();
				params.add(vcx.getBool0() ? Boolean.TRUE : Boolean.FALSE);
				params.add(vcx.getBool1() ? Boolean.TRUE : Boolean.FALSE);
				params.add(Double.valueOf(vcx.getParam()));
				params.add(Double.valueOf(vcx.getParam1()));
				params.add(Double.valueOf(vcx.getParam2()));
				params.add(Double.valueOf(vcx.getParam3()));
				result = da.extendedColor(rgba, 13, params);
			}
				break;

			default:
				result = rgba;
		}
		return result;
	}

	// -----------------------------------------------------------------------------------
	// INFO : Macro Function placed to avoid lack on readability
	// -----------------------------------------------------------------------------------
	private static int getColorForRGBAColorTypeAndBitmapDrawArea(BitmapDrawArea bda, VisuColorEx vcx,
		int rgba) {
		// An opaque-looking alpha of 0xFF means fully transparent here; such colors collapse to
		// the 0xFF000000 sentinel unless the top bits are 0xFFFE, which are left for the
		// transforms.
		if ((rgba & 0xff000000) == 0xff000000 && (rgba & 0xfffe0000) != 0xfffe0000) {
			return 0xff000000;
		}
		int result = 0;
		final double param = vcx.getParam();
		final DrawArea internalda = bda.getBGDrawArea();
		switch (vcx.getTransform()) {
			case VisuColorEx.NO_TRANS:
				result = rgba;
				break;

			case VisuColorEx.HALFCOLOR:
				result = internalda.halfColor(rgba);
				break;

			case VisuColorEx.SET_OPACITY:
				result = internalda.setOpacity2(rgba, (int) param);
				break;

			case VisuColorEx.ADJUST_LUMINOSITY:
				result = internalda.adjustLuminosity(rgba, param);
				break;

			case VisuColorEx.ADJUST_OPACITY:
				result = internalda.adjustOpacity(rgba, param);
				break;

			// Transform 5 uses the shared saturation helper on bitmap areas.
			case VisuColorEx.ADJUST_SATURATION:
				result = adjustSaturation(rgba, param);
				break;

			case VisuColorEx.ADJUST_BRIGHTNESS:
				result = internalda.adjustBrightness(rgba, param);
				break;

			case VisuColorEx.BAR_BRUSH:
				result = internalda.getBrushColor(vcx.getResource(), rgba, vcx.getBool0(), vcx.getBool1());
				break;

			case VisuColorEx.PIE_BRUSH:
				result = internalda.getPieColor((int) vcx.getParam(), rgba, vcx.getResource());
				break;

			case VisuColorEx.FX_BRUSH:
				result = internalda.getFXColor((int) vcx.getParam(), rgba, (int) vcx.getParam1(),
					vcx.getBool0(), vcx.getBool1());
				break;

			case VisuColorEx.DASH_LINE:
				result = internalda.dashLineColor(rgba);
				break;

			case VisuColorEx.OVERSCALING: {
				Rectangle r = vcx.getRectangle();
				// Rectangle is converted from origin plus size to corner coordinates, e.g. x 10, w
				// 5 gives 10 to 15.
				result = bda.getOverScalingColor(rgba, vcx.getBool0(), r.x_, r.y_, r.x_ + r.w_, r.y_ + r.h_, vcx.getParam());
			}
				break;

			case VisuColorEx.BAR_3PIX:
				result = bda.getBar3PixColor(rgba, vcx);
				break;

			default:
				result = rgba;
		}
		return result;
	}

	/**
	 * Returns whether a visu color is available. By default, a visu color is available except for texture that could
	 * not be loaded.
	 * 
	 * @param color
	 *            IN the visu color to check.
	 * @return <code>true</code> by default. Returns <code>false</code> if the visu color is a texture with a bad
	 *         resource (image).
	 */
	@Deprecated
	public static boolean isColorAvailable(VisuColor color, IDrawArea da) {
		// Only textures can be unavailable; every other type is reported available. da must be
		// non-null for textures.
		if (color.getColorType() == VisuColorType.TEXTURE) {
			VisuTexture tex = (VisuTexture) color.getValue();
			return (tex.getImage(da.getRenderer().getChart().getGraphicInstance().getGraphic()) != null);
		}
		return true;
	}

	/**
	 * Gets the gradient size and depending of a orientation.
	 * 
	 * @param vc
	 *            IN the gradient color value.
	 * @param x
	 *            IN the x origin.
	 * @param y
	 *            IN the y origin.
	 * @param width
	 *            IN the area width.
	 * @param height
	 *            IN the area height.
	 * @return an array of int containing start point and end point.
	 */
	public static int[] getGradientSize(VisuColor vc, int x, int y, int width, int height) {
		VisuGradient visuGradient = (VisuGradient) vc.getColorContent();
		int startx;
		int starty;
		int endx;
		int endy;
		switch (visuGradient.getOrientation().value()) {
			// Each case returns the line the gradient runs along, as {startx, starty, endx, endy};
			// horizontal runs along the vertical middle, e.g. y 0, height 10 gives y 5. VERTICAL
			// and VERTICAL_INV give the same points.
			case VisuGradientOrientationType.I_HORIZONTAL_INV:
				startx = x;
				starty = y + height / 2;
				endx = x + width;
				endy = y + height / 2;
				break;
			case VisuGradientOrientationType.I_VERTICAL:
				startx = x + width / 2;
				starty = y;
				endx = x + width / 2;
				endy = y + height;
				break;
			case VisuGradientOrientationType.I_VERTICAL_INV:
				startx = x + width / 2;
				starty = y;
				endx = x + width / 2;
				endy = y + height;
				break;
			case VisuGradientOrientationType.I_DIAGONAL_UP:
				startx = x;
				starty = y + height;
				endx = x + width;
				endy = y;
				break;
			case VisuGradientOrientationType.I_DIAGONAL_UP_INV:
				endx = x;
				endy = y + height;
				startx = x + width;
				starty = y;
				break;
			case VisuGradientOrientationType.I_DIAGONAL_DOWN:
				startx = x;
				starty = y;
				endx = x + width;
				endy = y + height;
				break;
			case VisuGradientOrientationType.I_DIAGONAL_DOWN_INV:
				startx = x + width;
				starty = y + height;
				endx = x;
				endy = y;
				break;
			// HORIZONTAL and any unlisted orientation run left to right along the middle.
			default:
				startx = x;
				starty = y + height / 2;
				endx = x + width;
				endy = y + height / 2;
				break;
		}
		int[] result = { startx, starty, endx, endy };
		return result;
	}

	// --------------------------------------------------------------------------
	// INFO : Shared methods from DrawArea.
	// --------------------------------------------------------------------------

	/**
	 * Generates a color that is half as bright but with identical chroma as the input color.
	 * 
	 * @param c
	 *            IN specified color.
	 * @return result color.
	 */
	public static int halfColor(int c) {
		// Scales each channel by 0.5 via the integer brightness path; transparent colors come back
		// unchanged.
		return adjustBrightness(c, 0.5d);
	}

	/**
	 * Converts the RGB color to HSL, taking the HSL coordinate to the input array
	 */
	private static void rgb2hsl(int r, int g, int b, double[] hsl) {

		double h, s, l;
		double var_R = (r / 255.d);
		double var_G = (g / 255.d);
		double var_B = (b / 255.d);

		double var_Min; // Min. value of RGB
		double var_Max; // Max. value of RGB
		double del_Max; // Delta RGB value

		if (var_R > var_G) {
			var_Min = var_G;
			var_Max = var_R;
		} else {
			var_Min = var_R;
			var_Max = var_G;
		}

		if (var_B > var_Max) {
			var_Max = var_B;
		}

		if (var_B < var_Min) {
			var_Min = var_B;
		}

		del_Max = var_Max - var_Min;

		l = (var_Max + var_Min) / 2.d;

		// Equal channels are gray: hue and saturation are 0.
		if (0.d == del_Max) {
			h = 0.d; // gray
			s = 0.d; // gray
		} else {

			// Saturation divisor depends on which half of the lightness range l lies in; del_Max
			// is non-zero here so neither divisor is 0.
			if (l < 0.5) {
				s = del_Max / (var_Max + var_Min);
			} else {
				s = del_Max / (2.d - var_Max - var_Min);
			}

			double del_R = (((var_Max - var_R) / 6.d) + (del_Max / 2.d)) / del_Max;
			double del_G = (((var_Max - var_G) / 6.d) + (del_Max / 2.d)) / del_Max;
			double del_B = (((var_Max - var_B) / 6.d) + (del_Max / 2.d)) / del_Max;

			if (var_R == var_Max) {
				h = del_B - del_G;
			} else if (var_G == var_Max) {
				h = (1.d / 3.d) + del_R - del_B;
			} else if (var_B == var_Max) {
				h = (2.d / 3.d) + del_G - del_R;
			} else {
				h = 0.d;
			}

			// Hue is wrapped into 0 to 1.
			if (h < 0.d) {
				h += 1.d;
			}
			if (h > 1.d) {
				h -= 1.d;
			}
		}
		hsl[0] = h;
		hsl[1] = s;
		hsl[2] = l;
	}

	/**
	 * Converts the HSL color to RGB, taking the RGB coordinate to the input array
	 */
	private static void hsl2rgb(double h, double s, double l, int[] rgb) {
		int r, g, b;
		if (0.d == s) {
			r = (int) Math.round(l * 255.d);
			g = (int) Math.round(l * 255.d);
			b = (int) Math.round(l * 255.d);
		} else {

			double var_2;
			if (l < 0.5d) {
				var_2 = l * (1.d + s);
			} else {
				var_2 = (l + s) - (s * l);
			}

			double var_1 = 2.d * l - var_2;

			r = (int) Math.round((255 * hue2rgb(var_1, var_2, h + (1.d / 3.d))));
			g = (int) Math.round((255 * hue2rgb(var_1, var_2, h)));
			b = (int) Math.round((255 * hue2rgb(var_1, var_2, h - (1.d / 3.d))));
		}
		rgb[0] = r;
		rgb[1] = g;
		rgb[2] = b;
	}

	private static double hue2rgb(double v1, double v2, double vH) // Function Hue_2_RGB
	{
		double vH2 = vH;
		// The shifted hue (h plus or minus 1/3) is wrapped into 0 to 1 before picking the segment.
		if (vH2 < 0.d) {
			vH2 += 1.d;
		}

		if (vH2 > 1.d) {
			vH2 -= 1.d;
		}

		if ((6.d * vH2) < 1.d) {
			return (v1 + (v2 - v1) * 6.d * vH2);
		}
		if ((2.d * vH2) < 1.d) {
			return (v2);
		}
		if ((3.d * vH2) < 2.d) {
			return (v1 + (v2 - v1) * ((2.f / 3.f) - vH2) * 6.d);
		}
		return (v1);
	}

	/**
	 * Converts the RGB color to HSL, increase the luminosity of a factor and converts the HSL in RGB.
	 * 
	 * @param colorRGB
	 *            IN the RGB color.
	 * @param luminosityFactor
	 *            IN the luminosity factor.
	 * @return the RGB color with the new value.
	 */
	public static int adjustLuminosity(int colorRGB, double luminosityFactor) {
		double[] hsl = new double[3];

		int[] rgb = { (colorRGB >> 16) & 0xFF, (colorRGB >> 8) & 0xFF, colorRGB & 0xFF };

		// Alpha is kept untouched; only RGB goes through HSL.
		int alpha = colorRGB & 0xFF000000;

		rgb2hsl(rgb[0], rgb[1], rgb[2], hsl);

		// Luminosity is clamped to 0 to 1, so a factor of 2 on l 0.7 yields 1 (white).
		double newLuminosity = hsl[2] * luminosityFactor;
		if (newLuminosity < 0) {
			newLuminosity = 0;
		} else if (newLuminosity > 1) {
			newLuminosity = 1;
		}

		hsl2rgb(hsl[0], hsl[1], newLuminosity, rgb);

		return alpha | rgb[0] << 16 | rgb[1] << 8 | rgb[2];
	}

	/**
	 * Converts the RGB color to HSL, adjust its saturation using the input saturationFactor and converts the HSL
	 * adjusted in RGB.
	 * 
	 * @param colorRGB
	 *            IN the RGB color.
	 * @param saturationFactor
	 *            IN the saturation factor.
	 * @return the RGB color with the new value.
	 */
	public static int adjustSaturation(int colorRGB, double saturationFactor) {
		double[] hsl = new double[3];

		int[] rgb = { (colorRGB >> 16) & 0xFF, (colorRGB >> 8) & 0xFF, colorRGB & 0xFF, };

		int alpha = colorRGB & 0xFF000000;

		rgb2hsl(rgb[0], rgb[1], rgb[2], hsl);

		// Saturation is clamped to 0 to 1, so a factor of 0 yields gray.
		double newSaturation = hsl[1] * saturationFactor;
		if (newSaturation < 0) {
			newSaturation = 0;
		} else if (newSaturation > 1) {
			newSaturation = 1;
		}

		hsl2rgb(hsl[0], newSaturation, hsl[2], rgb);
		return (alpha | rgb[0] << 16 | rgb[1] << 8 | rgb[2]);
	}

	/**
	 * Adjusts the opacity instance a color.
	 * 
	 * @param colorRGB
	 *            IN argb color.
	 * @param opacityFactor
	 *            IN the multiplicative factor applied to the opacity instance the color.
	 * @return the color with adjusted opacity.
	 */
	public static int adjustOpacity(int colorRGB, double opacityFactor) {
		int alpha = (colorRGB >> 24) & 0xFF;
		// Truncates toward zero and clamps to 0 to 255, e.g. alpha 200 times 1.5 gives 300,
		// clamped to 255.
		int newOpacity = (int) (alpha * opacityFactor);

		if (newOpacity < 0) {
			newOpacity = 0;
		} else if (newOpacity > 0xFF) {
			newOpacity = 0xFF;
		}

		newOpacity <<= 24;
		int newColor = colorRGB & 0x00FFFFFF;
		newColor |= newOpacity;

		return newColor;
	}

	/**
	 * Sets the opacity instance a color.
	 * 
	 * @param colorRGB
	 *            IN argb color.
	 * @param opacityValue
	 *            IN the new opacity value.
	 * @return the color with the new opacity.
	 */
	public static int setOpacity(int colorRGB, int opacityValue) {
		int newColor = colorRGB & 0x00FFFFFF;
		// opacityValue is not masked; values outside 0 to 255 spill outside the alpha byte.
		newColor |= opacityValue << 24;
		return newColor;
	}

	/**
	 * Adjust the brightness instance a color.
	 * 
	 * @param c
	 *            IN the color to adjust.
	 * @param brightness
	 *            IN the multiplicative factor applied to the object
	 * @return the color with adjusted brightness.
	 */
	public static int adjustBrightness(int c, final double brightness) {
		int t = c & 0xFF000000;
		// Alpha 0xFF means transparent, so such colors are returned unchanged.
		if (t == 0xFF000000) {
			return c; // black color
		}
		// The factor becomes fixed point with 1024 as 1.0, e.g. 0.5 gives 512.
		int ratio = (int) Math.round(brightness * 1024.0);
		if (ratio == 1024) {
			return c; // no modification will done anyhow
		}
		int r = (c >> 16) & 0x000000FF;
		int g = (c >> 8) & 0x000000FF;
		int b = c & 0x000000FF;
		// Darkening scales channels down, e.g. r 200 at ratio 512 gives 100.
		if (ratio <= 1024) {
			return (r * ratio >> 10 << 16) | (g * ratio >> 10 << 8) | (b * ratio >> 10) | t;
		} else {
			// Brightening shrinks the distance to 255 instead, e.g. r 100 at ratio 2048 gives 255
			// minus 155 times 1024 divided by 2048, which is 178.
			return ((255 - ((255 - r) << 10) / ratio) << 16) | ((255 - ((255 - g) << 10) / ratio) << 8)
				| (255 - ((255 - b) << 10) / ratio) | t;
		}
	}

    public static boolean isTransparent(VisuColor color) {
        //Check if the color is empty or null
        if(color == null || color == VisuColor.TRANSPARENT)
        {
            return true;
        }

    	//check if the VisuColor is a instance of VisuColorEx with unknow transfo
    	else if (color instanceof VisuColorEx) 
    	{
			// Any derived color counts as non-transparent, whatever its transform.
			return false;
		}

    	//check if the VisuColor Type is a transparency
    	else if(color.getColorType() == VisuColorType.TRANSPARENCY)
    	{
    		return true;
		}

    	// check if the VisuColor is a instance of VisuRGBA
        final VisuColorContent colorContent = color.getColorContent();
        if (colorContent instanceof VisuRGBA)
        {
        	// return true if the alpha level is 100% transparent
            return ((VisuRGBA) colorContent).getAlpha() == 255;
        }
        return false;
	}

	/**
	 * Calculate the parameter so to be used in calculating the rounded corners radius.
	 * 
	 * @param width
	 *            width of the figure to be filled.
	 * @return The radius.
	 */
    public static int calculateRoundedCornerRadius(double width) {
		// Fractional widths are truncated before comparing with the minimum.
		int iWidth = (int) width;

		// No rounded corner for a width lower than the minimum.
		if ( iWidth < MIN_ROUNDED_BAR_WIDTH ) {
			return 0;
		}

		// Calculate the effective radius depending on the width.
		// The radius should be strictly less than the width/2.
		// 0 radius = no rounded corner.
		int radius = 1;
		// The radius grows by one per doubling of width past 4, e.g. width 4 gives 1, 5 to 8 give
		// 2, 9 to 16 give 3.
		for ( int result = 4; result < iWidth; result <<= 1 ) {
			radius++;
		}
		return radius;
	}

}
