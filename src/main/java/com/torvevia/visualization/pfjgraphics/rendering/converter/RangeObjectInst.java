package com.torvevia.visualization.pfjgraphics.rendering.converter;

class RangeObjectInst {
    int nStyle;		// one of line paint area
    /**
     * Both start out null; which one is used depends on nStyle.
     */
    AreaInstRec AreaInfo;
    LineInstRec LineInfo;
}
