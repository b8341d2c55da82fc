package com.torvevia.visualization.pfjgraphics.rendering.converter;

class PieLookClass {

    int nPieTilt;	// in degrees
    int nPieRotate;	// in degrees
    int PieDepth;		// % of PieRadius
    int PiesPerRow;
    boolean PieFlagAutoShade;
    boolean bPieClockWise;	// arrangement of Pie grouping
    /**
     * Only 25, 50, 75 and 90 are listed as sizes.
     */
    int nHoleSize;	// hole size of donut as % of total (25,50,75,90)
    boolean bShowGroupLabels;
    boolean bShowRingLabels;	// on each data ring in donut, names of groups labels ShowRingLabels
    ConTextType ctPie = new ConTextType();
    ConTextType ctGroupLabel = new ConTextType();
    ConTextType ctSliceLabel = new ConTextType();
    boolean bPieTilt;
    int nPlaceValueLabel;
    int nPlaceDataLabel;
}
