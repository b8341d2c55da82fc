package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * A user-defined reference line on an axis.
 */
class UserLineRec
{
	boolean bShowLine;
	int nAxisID;
	double value;
	LineInstRec LineInst;

	UserLineRec()
	{
		// Created here, so LineInst is non-null once the object is constructed.
		LineInst = new LineInstRec();
	}
}
