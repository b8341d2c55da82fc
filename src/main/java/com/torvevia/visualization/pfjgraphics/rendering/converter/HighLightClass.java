/*
 * Mutable bundle of indices, sizes, style records and format settings with no behavior of its own.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

import java.awt.Point;

public class HighLightClass {
   
   int iSeries;
   int iGroup;
   int nSize;
   int nShape;
   AreaInstRec pArea;
   LineInstRec pLine;
   FontInstRec pFont;
   int nObjectID;
   /**
    * The only field created with the object; it starts at (0, 0), while the record references
    * start null.
    */
   Point offset = new Point();
   int nMode;
   int nStdFormat;
   AdvFormatStruct pAdvStdFormat;
   int nWidth;
}
