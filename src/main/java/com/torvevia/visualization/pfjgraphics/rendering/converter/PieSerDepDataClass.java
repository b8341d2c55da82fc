package com.torvevia.visualization.pfjgraphics.rendering.converter;

class PieSerDepDataClass {
    /**
     * Zero means no label is shown.
     */
    short nShowPieLabel;	// 0 - none, PIELABELNAME, PIELABELVALUE, PIELABELPERCENT, PIELABELALL
    boolean bShowFeeler;	// TRUE: Draw the feeler
    short nFeelerKind;	// define in viper consts : eFeelerVGraphBdryOLRad etc.
    int nPieFRadial;
    int nPieFHorizontal;
    int nPieFHub;
    int nMove;		// move out % of radius
    /**
     * Given as a percent of the largest radius, so 100 is full size.
     */
    int nPieRadius;	// % of max radius
}
