/*
 * Holds drawing settings for one quality axis: a border line, low, medium and high fill areas, a
 * label font, three label texts, and two split values, each with flags for showing it and for
 * being user defined. Arrow, smoothing, thickness, offset, alignment, position and side settings
 * complete the record.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

class QualityAxisRec {
    LineInstRec QABorder = new LineInstRec();
    AreaInstRec QALowArea = new AreaInstRec();
    AreaInstRec QAMediumArea = new AreaInstRec();
    AreaInstRec QAHighArea = new AreaInstRec();
    FontInstRec QALabel = new FontInstRec();
    boolean bShowLowerLabel;
    boolean bShowMediumLabel;
    boolean bShowHigherLabel;
    double QALowerSplitValue;
    double QAHigherSplitValue;
    boolean bShowLowerSplit;
    boolean bShowHigherSplit;
    boolean bUserDefinedLowerSplitValue;
    boolean bUserDefinedHigherSplitValue;
    /**
     * Each label is a fixed 64-char buffer; no field here records how much of it is used.
     */
    char [] szLowerLabel = new char[64];
    char [] szMediumLabel = new char[64];
    char [] szHigherLabel = new char[64];
    boolean bSmoothBlend;
    boolean bLowArrow;
    boolean bHighArrow;
    int nThickness;
    int nAxisOffset;
    int nLabelAlignment;
    int nLabelPosition;
    boolean bQALabelMode;
    int nSide;
}
