/*
 * Draws a polar series as line segments between its computed points and can close the last point
 * back to the first. Where two neighbouring points do not carry consecutive data indices, the
 * segment between them uses the gap color and width instead of the series color. When shading is
 * on, onPaint first runs drawShading in its own group. It then opens a LINES group and draws
 * either plain segments or, after setStyle3Pix(true, ...), three stacked strokes per segment
 * through paintLineStyle3Pix.
 */
package com.torvevia.visualization.chartlib.adapters.placement.polar;

import com.torvevia.visualization.commons.driver.adapters.placement.DataSymbol;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuRGBA;

/**
 * LineLayer represents a Line.
 */
public class PolarLineLayer extends PolarLayer {
  /**
   * Loop closing stays on unless setCloseLoop(false) is called, and it only draws when there are
   * at least two points.
   */
  private boolean closeLoop_ = true;
  /**
   * Gap segments are transparent with width -1 until setGapColor is called.
   */
  private VisuColor brokenLineColor_ = VisuColor.TRANSPARENT;
  private int brokenLineWidth_ = -1;
  private boolean style3Pix_;  
  /**
   * Color factors for the outer and middle strokes of the 3-pixel style. A factor equal to 1 as a
   * float reuses the unscaled color.
   */
  private double colorUp_ = 1.5;
  private double colorDown_ = .7;

  /**
   * Constructor
   */
  PolarLineLayer() {
  }
  
  /**
   *  Set to true if the line is closed loop
   */  
  public void setCloseLoop(boolean closeLoop) {
    closeLoop_ = closeLoop;
  }


  /**
   *  Set gapColor for the missing data
   */  
  public void setGapColor(VisuColor lineColor, int lineWidth) {
    brokenLineColor_ = lineColor;
    brokenLineWidth_ = lineWidth;
  }
  
  /**
   *  Set gapColor for the missing data
   */  
  public void setGapColor(VisuColor lineColor) {
    // The one-argument form also resets the gap width to -1, discarding any width set earlier.
    setGapColor(lineColor, -1);
  }


  /**
   * @see PolarLayer
   */
  void onPaint(IDrawArea drawarea, 
               int rc, 
               int idx) {

    // draw shading first no matter in SingleGroup or not.
    if ( getShadingSide() != 0) {
      // Shading is drawn first, so the line group drawn after it paints over the offset copy.
      drawShading(drawarea, rc, idx);
    }

    drawarea.startGroup("LINES", 0, 0, 0, 0, null, 0);

    // draw the line of series points
    if (style3Pix_)
      paintLineStyle3Pix(drawarea);
    
    else {
      int noOfPoints = getNoOfPoints();
      double[] xCoors = getXCoors();
      double[] yCoors = getYCoors();
  
      // index[i] is the data index behind point i. Any step other than +1 between neighbours marks
      // a gap: with index {0,1,3,4}, the segment from 1 to 3 is drawn as a gap.
      int[] index = getIndex();
	    double[] rData = getRData();
	    // draw broken line segment
	    for (int i = 0; i < noOfPoints - 1 ; i ++) {
	      /** draw broken line segment */
	      if (index[i] + 1 != index[i+1]) {
	        drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1], brokenLineColor_, brokenLineWidth_, false);
	      }
	      /** draw regular line segment */
	      else {
	        drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1], getColor(), getLineWidth(), false);
	      }
	    }
	    // *** close loop ****
	    if (noOfPoints > 1 && closeLoop_ == true) {
	      // The wrap segment is regular only if the points run from data index 0 to the last rData
	      // entry. With five data values, index {0,1,3,4} gives a regular wrap, while {1,2,3}
	      // gives a gap.
	      if ((index[0] == 0 && index[noOfPoints - 1] == rData.length - 1)) {
	        //draw regular line segment
	        drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0], yCoors[0], getColor(), getLineWidth(), false);
	      }
	      else {
	        // draw broken segment between start point and end point
	        drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0], yCoors[0], brokenLineColor_, brokenLineWidth_, false);
	      }
	    }
    }

    // Closes the LINES group opened above, whichever of the two drawing styles was used.
    drawarea.endGroup();
  }

  /***
   * Draw shadow behind data symbol and Line
   ***/  
  private void drawShading(IDrawArea drawarea, 
                           int rc, 
                           int idx)
  {
    int noOfPoints = getNoOfPoints();
    double[] xCoors = getXCoors();
    double[] yCoors = getYCoors();
    int[] index = getIndex();
    double[] rData = getRData();

    int shadingOffsetX = getShadingOffsetX();
    int shadingOffsetY = getShadingOffsetY();
    
    VisuColor shadingColor = getShadingColor();
    int lineWidth = getLineWidth();
    
    // The group name joins rc and idx; for example, rc 2 and idx 5 give S2_5.
    drawarea.startGroup("S" + rc + "_" + idx, 0,0,0,0,null, 2);
    for (int i = 0; i < noOfPoints - 1 ; i ++) {
      /** draw broken line segment */
      if (index[i] + 1 != index[i+1]) {
        // Shading repeats the gap test from onPaint but paints every segment in the shading color,
        // so only the width still tells a gap from a regular segment.
        drawarea.line(xCoors[i]+ shadingOffsetX, yCoors[i] + shadingOffsetY, 
          xCoors[i + 1] + shadingOffsetX, yCoors[i + 1] + shadingOffsetY, shadingColor, brokenLineWidth_, false);
      }
      /** draw regular line segment */
      else {
        drawarea.line(xCoors[i]+ shadingOffsetX, yCoors[i] + shadingOffsetY, 
          xCoors[i + 1] + shadingOffsetX, yCoors[i + 1] + shadingOffsetY, shadingColor, lineWidth, false);
      }
    }
        
    // *** close loop **
    if (noOfPoints > 1 && closeLoop_ == true) {
      if ((index[0] == 0 && index[noOfPoints - 1] == rData.length - 1)) {
        //draw regular line segment
        drawarea.line(xCoors[noOfPoints - 1]+ shadingOffsetX, yCoors[noOfPoints - 1] + shadingOffsetY, 
          xCoors[0] + shadingOffsetX, yCoors[0] + shadingOffsetY, shadingColor, lineWidth, false);
      }
      else {
        // draw broken segment between start point and end point
        drawarea.line(xCoors[noOfPoints - 1]+ shadingOffsetX, yCoors[noOfPoints - 1] + shadingOffsetY, 
          xCoors[0] + shadingOffsetX, yCoors[0] + shadingOffsetY, shadingColor, brokenLineWidth_, false);
      }
    }

    for (int p=0; p < noOfPoints; p++) {
      // Offset coordinates are rounded to whole pixels for the symbol shading; for example, 10.5
      // plus an offset of 3 gives 14.
      int xCoor = (int)Math.round(xCoors[p] + shadingOffsetX);
      int yCoor = (int)Math.round(yCoors[p] + shadingOffsetY);
      // The symbol size is looked up by the point's data index, not by its position in the
      // coordinate arrays.
      int i = index[p];
      
      DataSymbol.Dimension d = getSymbolDimension(i);
      int symbolWidth = d.getWidth();
      // Symbols with a non-positive width or height are skipped below.
      int symbolHeight = d.getHeight();

      // Draw the symbol shading
      if(symbolWidth > 0 &&
         symbolHeight >0) {
        getSymbolShading().paint(drawarea, xCoor, yCoor, symbolWidth, symbolHeight);
      }
    }
    drawarea.endGroup();
  }

  /**
   *  Set style for 3 pixels line
   */  
  public void setStyle3Pix(boolean enable, double colorUp, double colorDown) {
    style3Pix_ = enable;
    colorUp_ = colorUp;
    colorDown_ = colorDown;
  }


  /**
   *  Draw line style, displaying 3 pixels line
   */  
  private void paintLineStyle3Pix(IDrawArea drawarea) {

    int noOfPoints = getNoOfPoints();
    double[] xCoors = getXCoors();
    double[] yCoors = getYCoors();

    int[] index = getIndex();
    double[] rData = getRData();

	  // Each color content is cast to VisuRGBA, so any other content type throws
	  // ClassCastException here.
	  VisuColor brokenColortempDown = 1 == (float)colorDown_ ? brokenLineColor_
			  :new VisuColorEx((VisuRGBA)(Object)brokenLineColor_.getColorContent(), 3, colorDown_);
	  VisuColor brokenColortempUp =  1 == (float)colorUp_ ? brokenLineColor_ 
			  :new VisuColorEx((VisuRGBA)(Object)brokenLineColor_.getColorContent(), 3, colorUp_);
	  int brokenWidth = brokenLineWidth_;
	  // Widths below 3, including the default -1, are raised to 3 so that each of the three
	  // strokes is at least one pixel wide.
	  if(brokenWidth < 3f)
	    brokenWidth = 3;
    // The inner stroke takes a third of the width, rounded down, and the middle stroke takes twice
    // that. A width of 7 gives strokes of 7, 4 and 2.
    int brokenWidthUp = (int)Math.floor(brokenWidth/3.0);

    VisuColor colortempDown = 1 == (float)colorDown_ ? getColor()
			  :new VisuColorEx((VisuRGBA)(Object)getColor().getColorContent(), 3, colorDown_);
	  VisuColor colortempUp = 1 == (float)colorUp_ ? getColor() 
		  :new VisuColorEx((VisuRGBA)(Object)getColor().getColorContent(), 3, colorUp_);
	  int width = getLineWidth();
	  if(width < 3f)
	    width = 3;
    int widthUp = (int)Math.floor(width/3.0);

    // draw broken line segment
    for (int i = 0; i < noOfPoints - 1 ; i ++) {
	    /** draw broken line segment */
	    if (index[i] + 1 != index[i+1]) {
        // Strokes are drawn widest first: the colorDown_ variant, then the colorUp_ variant, then
        // the plain color. Each narrower stroke therefore lands on top of the one before.
        drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1], brokenColortempDown, brokenWidth, false) ;
        drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1], brokenColortempUp, 2*brokenWidthUp, false);
        drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1], brokenLineColor_, brokenWidthUp, false);
	    }
	    /** draw regular line segment */
	    else {
        drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1], colortempDown, width, false);
        drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1], colortempUp, 2*widthUp, false);
        drawarea.line(xCoors[i], yCoors[i], xCoors[i + 1], yCoors[i + 1], getColor(), widthUp, false);
	    }
    }

    // *** close loop ****
    if (noOfPoints > 1 && closeLoop_ == true) {
      // Uses the same wrap rule as onPaint, drawn with the three-stroke layering.
      if ((index[0] == 0 && index[noOfPoints - 1] == rData.length - 1)) {
        //draw regular line segment
        drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0], yCoors[0], colortempDown, width, false) ;
        drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0], yCoors[0], colortempUp, 2*widthUp, false);
        drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0], yCoors[0], getColor(), widthUp, false);
      }
		  else {
			  // draw broken segment between start point and end point
		    drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0], yCoors[0], brokenColortempDown, brokenWidth, false) ;
        drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0], yCoors[0], brokenColortempUp, 2*brokenWidthUp, false);
        drawarea.line(xCoors[noOfPoints - 1], yCoors[noOfPoints - 1], xCoors[0], yCoors[0], brokenLineColor_, brokenWidthUp, false) ;
      }
    }
  }

  
  public VisuColor getBrokenLineColor() {
    return brokenLineColor_;
  }


  public int getBrokenLineWidth() {
    return brokenLineWidth_;
  }


  public boolean isCloseLoop() {
    return closeLoop_;
  }

}
