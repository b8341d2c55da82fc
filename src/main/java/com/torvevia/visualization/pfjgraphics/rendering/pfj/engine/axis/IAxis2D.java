package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

/**
 * A flat axis with its extent in virtual coordinates.
 */
public interface IAxis2D
{
	int getMinVC();

	int getMaxVC();

	double scaleToVC(double value);
}
