/*
 * Line style record whose constructor creates its color and glow records, so neither starts null.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

class LineInstRec {
    ColorInstRec color;
    int nThick;
    int nStyle;
    int nColor;
    int nBColor;
    
    GlowInstRec  glow;
    LineInstRec () {
			color = new ColorInstRec();
		glow = new GlowInstRec();
	}
}
