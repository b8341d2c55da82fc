package com.torvevia.visualization.pfjgraphics.rendering.converter;

class NewSerDepDataClass {
    /**
     * Holds several boolean flags packed into one int, so read and write it with bit masks.
     */
    int bCurveType;		// boolean bits fields
    int bState;
    boolean bSplitY;
    boolean bIgnore;
    boolean bEmphasized;
    boolean bDeleted;
    short nShape;		// only applies to Scatter/Linear types
    /**
     * Stored as a short so that values above 255 fit.
     */
    short nRiserType;		// this value may be bigger than 255 as 256-1000 is for derived factors
    short nLinRNPolyFactor;


    short nStdFormat;	// eSTD_NONE, eSTD_STD or eSTD_AVERAGE
    AdvFormatStruct AdvStdFormat = new AdvFormatStruct();
    BoxInstRec biCurveText = new BoxInstRec();
    /**
     * Starts out null, unlike the SerDepDataClass field of the same name, which is created.
     */
    PieSerDepDataClass PieSerDepData;
}
