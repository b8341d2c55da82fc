/*
 * Stores per-series settings: curve, regression, connection and step flags, shape and riser
 * numbers, a curve text box, standard format, pie options and series position, plus constants for
 * regression kinds and positions.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

class SerDepDataClass {
    boolean bCurv;
    boolean bLinRLine;
    boolean bMovA;
    boolean bConn;
    boolean bMean;
    boolean bStdD;
    int nEmphasized;
    int nShape;		// only applies to Scatter/Linear types
    int nRiserType;
    int bSplitY;
    int nDummy1;
    int nDummy2;
    int nDummy3;
    int nDummy4;
    int nDummy5;
    boolean bLinRNaturalLog;
    boolean bLinRLog;
    boolean bLinRExp;
    boolean bLinRNPoly;
    int nLinRNPolyFactor;
    boolean bIgnore;
    boolean bPreConn;
    boolean bPreConnBreak;
    boolean bPreStep;
    boolean bPreStepBreak;
    boolean bPreStepVert;
    BoxInstRec biCurveText = new BoxInstRec();
    int nStdFormat;	// eSTD_NONE, eSTD_STD or eSTD_AVERAGE
    boolean bShowCorr;
    boolean bShowFormula;
    boolean bDeleted;
    PieSerDepDataClass PieSerDepData = new PieSerDepDataClass();
    byte[] Padding = new byte[34];
    AdvFormatStruct AdvStdFormat = new AdvFormatStruct();
    int nSeriesPos;

    /**
     * These are distinct powers of two from 0x0001 to 0x0020, so several can be ORed into one int
     * and tested with a bitwise AND; for example BQUADRATICREGRESS | BHYPERBOLIC gives 0x0011.
     */
    public final static int BQUADRATICREGRESS = 0x0001; // Quadratic
    public final static int BMODIFIEDHYPERBOLIC = 0x0002; // Modified Hyperbolic
    public final static int BRATIONAL = 0x0004; //Rational
    public final static int BLOGQUADRATIC = 0x0008; //LogQuadratic
    public final static int BHYPERBOLIC = 0x0010; //Hyperbolic
    public final static int BMODIFIEDEXPONENTIAL = 0x0020; //Modified Exponential
    /**
     * Consecutive position codes 0, 1 and 2; unlike the flags above they are not distinct bits, so
     * ORing them would be ambiguous.
     */
    public final static int SERIES_NORMAL  = 0; 
    public final static int SERIES_TOP     = 1;  
    public final static int SERIES_BOTTOM  = 2;
}
