/*
 * Narrows an IdentityTransform result to a Float by casting xform2PFJ's double.
 */
package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.graphic.VisuDouble;

public class FloatTransform extends IdentityTransform {

	@Override
	Object convert(VisuDouble value) {
		return new Float((float)xform2PFJ(value.doubleValue()));
	}
}
