/*
 * Holds the scale and number format settings of one data axis as plain fields. The constructor
 * creates both advanced format records, so neither starts null.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Scale and number format settings of one data axis.
 */
class DataAxisClass
{
	boolean bAutoExcludeZero;
	boolean bIsLog;
	boolean bManualMajorHash;
	boolean bManualMinorHash;
	boolean bShowOffScale;
	int nManualScale;
	double fManualScaleMin;
	double fManualScaleMax;
	double fRawMin;
	double fRawMax;
	int nMajorHashCount;
	int nMinorHashCount;
	int nStdFormat;
	int nStdFormatDTXT;
	AdvFormatStruct AdvStdFormat;
	AdvFormatStruct AdvStdFormatDTXT;

	DataAxisClass()
	{
		AdvStdFormat = new AdvFormatStruct();
		AdvStdFormatDTXT = new AdvFormatStruct();
	}
}
