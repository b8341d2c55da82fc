package com.torvevia.visualization.commons.driver.graphic.vbo;

/**
 * Represents a clipping area in server side.
 * 
 */
public class XClip extends XGraphicArea {
	/**
	 * Constructor.
	 */
	public XClip(double x, double y, double w, double h) {
		// A clip has no fill, edge or region id, so all three are null.
		super(CLIP, x, y, w, h, null, null, null);
	}

}
