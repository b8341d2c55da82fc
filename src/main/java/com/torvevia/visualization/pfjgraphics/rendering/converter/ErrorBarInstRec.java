/*
 * Holds the x and y error bar settings of one series. The constructor creates the line record, so
 * it never starts null.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Error bars of one series.
 */
class ErrorBarInstRec
{
	int nXType;
	int nYType;
	int nXMode;
	int nYMode;
	int nXHatSize;
	int nYHatSize;
	int nXStdDevMult;
	int nYStdDevMult;
	double fErrorBarXPlus;
	double fErrorBarXMinus;
	double fErrorBarYPlus;
	double fErrorBarYMinus;
	LineInstRec ErrorBarLine;

	ErrorBarInstRec()
	{
		ErrorBarLine = new LineInstRec();
	}
}
