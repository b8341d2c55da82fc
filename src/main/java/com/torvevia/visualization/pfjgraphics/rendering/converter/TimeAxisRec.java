/*
 * Time axis scale settings as plain fields. The minimum, the maximum and each of the base, major
 * and minor units has an automatic flag and a manual value.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Time axis scale settings.
 */
class TimeAxisRec
{
	boolean bShowTimeAxis;
	boolean bXYData;
	boolean bAutomaticMinimum;
	boolean bAutomaticMaximum;
	boolean bAutomaticBaseUnit;
	boolean bAutomaticMajorUnit;
	boolean bAutomaticMinorUnit;
	double fTimeAxisMinimum;
	double fTimeAxisMaximum;
	int nBaseUnit;
	int nMajorUnit;
	int nMinorUnit;
	int nMajorInterval;
	int nMinorInterval;
}
