package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Depth and 3D view settings of bar, line and area charts.
 */
class BLADepthClass
{
	/**
	 * All settings are plain ints that start at 0 until filled.
	 */
	int nDepthMode;
	int nDepth;
	int nAngle;
	int nColorMode;
	int nRotateX;
	int nRotateY;
	int nRotateZ;
	int nXShear;
	int nYShear;
	int nZProject;
	int nZView;
}
