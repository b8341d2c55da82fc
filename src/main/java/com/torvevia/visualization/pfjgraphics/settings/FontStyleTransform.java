/*
 * Converts a font style integer between the two settings forms by swapping the 1 and 2 bits and
 * keeping the 4 bit; any other bits are dropped.
 */
package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuObject;

public class FontStyleTransform extends SettingsTransform {

	public FontStyleTransform() {
	}

	@Override
	public VisuObject toCVOM(Object obj, CVOMid.vType valueType) {
		int pfjStyle = ((Integer) obj).intValue();
		int cvomStyle = 0;
		// Example: style 6 (2|4) becomes 1|4 = 5.
		cvomStyle |= (pfjStyle & 2) == 2 ? 1 : 0;
		cvomStyle |= (pfjStyle & 1) == 1 ? 2 : 0;
		cvomStyle |= (pfjStyle & 4) == 4 ? 4 : 0;
		return new VisuInteger(cvomStyle);
	}

	@Override
	public Object toPFJ(VisuObject val) {
		int cvomStyle = ((VisuInteger) val).intValue();
		int pfjStyle = 0;
		// This reverses toCVOM, so for example 5 gives back 6.
		pfjStyle |= (cvomStyle & 1) == 1 ? 2 : 0;
		pfjStyle |= (cvomStyle & 2) == 2 ? 1 : 0;
		pfjStyle |= (cvomStyle & 4) == 4 ? 4 : 0;
		return new Integer(pfjStyle);
	}
}
