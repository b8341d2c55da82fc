/*
 * Holds one annotation node: its type, group and links, its bounds and link box, and one record
 * for each shape kind. The constructor creates all of these records empty, so any of them can be
 * filled in place.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * One annotation node: type, links and its shape records.
 */
class AnodeInfoRec
{
	int NodeType;
	int group;
	int linkSeries;
	int linkGroup;
	BoxInstRec bounds;
	BoxInstRec linkRect;
	FontInstRec pFont;
	AreaInstRec pArea;
	LineInstRec pLine;
	PolygonInfoRec poly;
	GTextInfoRec text;
	WedgeInfoRec wedge;
	ArrowInfoRec arrow;
	AnaLineInfoRec line;
	GroupInfoRec groupInfo;

	AnodeInfoRec()
	{
		bounds = new BoxInstRec();
		linkRect = new BoxInstRec();
		pFont = new FontInstRec();
		pArea = new AreaInstRec();
		pLine = new LineInstRec();
		poly = new PolygonInfoRec();
		text = new GTextInfoRec();
		wedge = new WedgeInfoRec();
		arrow = new ArrowInfoRec();
		line = new AnaLineInfoRec();
		groupInfo = new GroupInfoRec();
	}
}
