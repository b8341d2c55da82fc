/*
 * Holds the look settings of one axis as plain fields for the converter to fill and read. The
 * constructor creates the label-fitting record and the five hash line records: major and minor for
 * the frame, major and minor for the riser, and the zero line. None of these starts null.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Look of one axis: scale, grid and hash styles, labels.
 */
class AxisLookClass
{
	int nShowStatus;
	boolean bOddDivs;
	int nMajorHash;
	int nMajorHashMode;
	int nMinorHash;
	int nMinorHashMode;
	int nSuperHash;
	double fDivSize;
	double fMinEndOff;
	double fMaxEndOff;
	int nAxisLine;
	int Side;
	boolean bInvertNumScale;
	double fMin;
	double fMax;
	int nLabelID;
	int nAxisID;
	boolean bStaggered;
	double fLow;
	double fHigh;
	int nPlaceQDRLabel;
	int nScaleEnd;
	int nLabelSkip;
	int nLabelStart;
	int nLabelEnd;
	/**
	 * Fixed buffer of 6 chars for the axis name.
	 */
	char[] szAxisName = new char[6];
	boolean bHideLabels;
	int nAxisType;
	int nOrdLabelMode;
	int nOrdSpace;
	int nLabelWrapMode;
	int nLabelWrapLines;
	double fGridStep;
	boolean bUseGridStep;
	ConTextType ctAxis;
	HashInst MajorHashFrame;
	HashInst MinorHashFrame;
	HashInst MajorHashRiser;
	HashInst MinorHashRiser;
	HashInst ZeroLine;

	AxisLookClass()
	{
		ctAxis = new ConTextType();
		MajorHashFrame = new HashInst();
		MinorHashFrame = new HashInst();
		MajorHashRiser = new HashInst();
		MinorHashRiser = new HashInst();
		ZeroLine = new HashInst();
	}
}
