package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLColors;

import java.util.Collections;

/**
 * Palette state lives either in a graphic property or in a private field, never both; every read
 * and write goes through getVisuColorPalette and setVisuColorPalette so callers need not know
 * which.
 */
@Deprecated
@SuppressWarnings("deprecation")
public class ColorManager implements IXMLDelegator {

	private static final ILogger LOGGER = LoggerManager.getLogger(ColorManager.class);

	private int globalAlpha_;
	private int globalBrightness_;

	/**
	 * Property storing the color palette in place when this is part of a {@link Graphic}.<br/>
	 * <code>null</code> in non-Graphic cases.
	 */
	private final IProperty paletteProperty_;
	/**
	 * Private palette storage to be used in non-Graphic cases as initialized in {@link #ColorManager(IGraphic)}.
	 */
	private VisuColorPalette internalPalette_;

	/**
	 * The palette is bound to the graphic property only when both the region id and property id
	 * are defined; otherwise an empty private palette is used.
	 */
	ColorManager(IGraphic graphic) {

		String regionId = graphic.getPublicGraphicDef().getColorPaletteRegionId();
		String propertyId = graphic.getPublicGraphicDef().getColorPalettePropertyId();
		if( regionId != null && propertyId != null) {
			paletteProperty_ = ((Region)graphic.getRegion(regionId)).getPropertyInternal(propertyId);
			internalPalette_ = null;
		} else {
			paletteProperty_ = null;
			internalPalette_ = new VisuColorPalette(Collections.<VisuColor>emptyList());
		}
	}

	/**
	 * Alpha is the 0..255 channel value applied by getColor with the ALPHA effect; out-of-range
	 * values are rejected rather than clamped.
	 */
	public void setAlpha(int alpha) {

		if (alpha < 0 || alpha > 255) {
			throw new IllegalArgumentException("Invalid alpha value: " + alpha + " (must be >= 0 and <= 255).");
		}

		globalAlpha_ = alpha;
	}

	/**
	 * Brightness is a percentage from -100 to 100, turned into a factor by getColor.
	 */
	public void setBrightness(int b) {

		if (b < -100 || b > 100) {
			throw new IllegalArgumentException("Invalid brightness value: " + b + " (must be >= -100 and <= 100).");
		}

		this.globalBrightness_ = b;
	}

	/**
	 * Gets the current color palette.
	 * @return the current palette.
	 */
	private VisuColorPalette getVisuColorPalette() {

		if( paletteProperty_ == null) {
			return internalPalette_;
		}

		return (VisuColorPalette)paletteProperty_.getPropertyValue();
	}

	/**
	 * Sets the current color palette.
	 * @param vcp to set in place
	 */
	private void setVisuColorPalette( VisuColorPalette vcp) {

		if( paletteProperty_ == null) {
			internalPalette_ = vcp;
		} else {
			paletteProperty_.setPropertyValue(vcp);
		}
	}

	public void setPalette(Palette p) {
		if( p == null) {
			setVisuColorPalette(VisuColorPalette.getDefault());
			LOGGER.debug("Palette set is null. Using default palette...");
		} else {
			setVisuColorPalette(p.convertPalette());
		}
	}

	public Palette getPalette() {
		return Palette.fromNewPalette(getVisuColorPalette());
	}

	/**
	 * Adds a color at the end of the current palette.
	 * @param vc to add to current used palette.
	 * @return the size of the palette after the color was added.
	 */
	public int addPaletteColor(VisuColor vc) {

		VisuColorPalette vcp = getVisuColorPalette();

		// Palettes are replaced, not mutated: withColor returns a new palette, which must be
		// stored back or the change is lost.
		vcp = vcp.withColor(vcp.size(), vc);
		setVisuColorPalette(vcp);

		return vcp.size();
	}

	/**
	 * Sets the color of the current palette at given position.
	 * @param index of the color to set in the palette
	 * @param vc the color to set at given index in the palette.
	 */
	public void setColor(int index, VisuColor vc) {

		VisuColorPalette vcp = getVisuColorPalette();

		vcp = vcp.withColor(index, vc);
		setVisuColorPalette(vcp);
	}

	/**
	 * Gets the color at given index in the current palette.
	 * @param index of the color to get from the palette.
	 * @return the color queried, or null if none found at given index.
	 */
	public VisuColor getColor(int index) {
		return getVisuColorPalette().getColor(index);
	}

	/**
	 * Gets the color at given index in the current palette.
	 * @param index of the color to get from the palette.
	 * @param effect to take in to account in the response.
	 * @return the color queried, or null if none found at given index.
	 */
	public VisuColor getColor(int index, VisuColorEffectType effect) {

		VisuColor vc = getColor(index);

		// Effects apply only to RGBA colors; any other color type, or a null color, is returned
		// unchanged.
		if ((vc != null) && (vc.getColorType() == VisuColorType.RGBA)) {

			final VisuRGBA vrgba = (VisuRGBA)vc.getColorContent();

			if (effect == VisuColorEffectType.ALPHA) {
				vc = new VisuColor(vrgba.getRed(), vrgba.getGreen(), vrgba.getBlue(), this.globalAlpha_);
			} else if (effect == VisuColorEffectType.BRIGHTNESS) {
				// Maps -100..100 onto a factor of 0..2, so 0 keeps the color, -50 gives 0.5 and
				// 100 gives 2.0.
				final double b = (this.globalBrightness_ / 100.0) + 1;
				vc = new VisuColor(RGBHSL.modifyBrightness(vrgba, b));
			}
		}

		return vc;
	}

	@Override
	public Object getXMLDelegate() {

		XMLColors xcs = new XMLColors();
		xcs.m_a_alpha = this.globalAlpha_;
		xcs.m_a_brightness = this.globalBrightness_;

		final VisuColorPalette vcp = getVisuColorPalette();
		xcs.m_a_palette = Palette.fromNewPalette(vcp).getXmlValue();

		return xcs;
	}

	/**
	 * Gets the number of colors in the palette.
	 */
	public int getPaletteSize() {

		return getPalette().getSize();
	}

	/**
	 * Initializes a manager from a XML object.
	 * @param xc to initialize the manager with.
	 */
	void init( XMLColors xc) {

		// A null XML object leaves alpha, brightness and palette as they were.
		if( xc != null) {
			this.globalAlpha_ = xc.m_a_alpha;
			this.globalBrightness_ = xc.m_a_brightness;

			setVisuColorPalette(new Palette(xc.m_a_palette).convertPalette());
		}
	}
}
