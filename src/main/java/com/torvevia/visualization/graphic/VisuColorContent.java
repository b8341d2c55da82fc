package com.torvevia.visualization.graphic;

/**
 * A color content is a gradient, a RGBA literal, or a texture. This object can be found in VisuColor or VisuColorPalette object
 */
public abstract class VisuColorContent extends VisuObject {

    VisuColorContent(VisuObjectType valueType) {
        super(valueType);
    }
 
    public static VisuColorContent createFromJSON(String jsonString) {
        return (VisuColorContent) VisuObject.createFromJSON(jsonString);
    }

	/**
	 * Implementations may return this to mean no change; VisuColor relies on that identity to
	 * avoid new objects.
	 */
	abstract VisuColorContent lighter();

	abstract VisuColorContent darker();

	/**
	 * @param alpha
	 *            : new alpha value
	 * @return new color content
	 */
	abstract VisuColorContent replaceAlpha(int alpha);
}
