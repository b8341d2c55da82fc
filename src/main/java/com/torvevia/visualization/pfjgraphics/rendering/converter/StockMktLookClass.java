package com.torvevia.visualization.pfjgraphics.rendering.converter;

class StockMktLookClass {
    short nHLWidth;	// high-low width (percent)
    short nOCHeight;	// open-close height (percent)
    short nOCWidth;	// open-close width (percent)
    boolean bShowOpen;	// show open for each item
    boolean bShowClose;	// show close for each item
    short nDTXTItem;	// item specifying date (global)
    /**
     * Holds an index into the items, not a value.
     */
    short nSDLineItem;    // index of the item that specifies day change series
}
