/*
 * Pairs show flags for Y1, Y2 and X with per-axis records, which start null.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

class QualityMasterRec {
    boolean bShowQA_Y1;
    boolean bShowQA_Y2;
    boolean bShowQA_X;	// TRUE if showing X-axis quality
    QualityAxisRec QA_Y1;
    QualityAxisRec QA_Y2;
    QualityAxisRec QA_X;
}
