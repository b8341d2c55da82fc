/*
 * Holds per-series look settings: line and font records that start null, a constraint context,
 * error bar flags and error bar details.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

class SerDepLookClass {
    LineInstRec pLine	= null;	// new line to repres of curve, regression
    FontInstRec pFont	= null;
    ConTextType ctConstraints = new ConTextType();
    boolean bShow_Y_ErrorBar;
    int nDataLineType;
    boolean bShow_X_ErrorBar;
    ErrorBarInstRec ErrorBarInfo = new ErrorBarInstRec();
}
