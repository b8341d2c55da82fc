package com.torvevia.visualization.pfjgraphics.rendering.pfj.place;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisUtils;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.IAxis3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.utility.RectangleUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A class for placing axis titles, and labels on the Perspective.
 * @exclude
 */
class PlaceDefaultElements3D
{
  /** The Log4J log class */    
  private final Logger s_logger = Logger.getLogger(PlaceDefaultElements3D.class.getSimpleName());

  /**
   * Horizontal space, in virtual units, taken by O2 labels that run past the left edge. The Y1
   * title can use it before it takes more workspace.
   */
  private int _xLabelExcess = 0;

  /**
   * Places the Axis titles on the Perspective. Does not set data rects, but virtual. 
   * @param persp       The Perspective describing the currently active object's workspace.
   * @param rectAvail   Available  workspace virtual coordinates for the Perspective.
   */
  final void place(Perspective persp, Rectangle rectAvail)
  {
    assert persp != null;

    // always place the title areas first to remove from the availble workspace
    // then create space for the axis to draw its labels.
    rectAvail = placeO12Titles(persp, rectAvail);
    rectAvail = placeY1AxisTitle(persp, rectAvail);

    rectAvail = placeLabels(persp, rectAvail);

    /* If the left axis labels are going to be
     * displayed, be sure to leave enough room for them.
     */
    if ( persp.getDisplay(Identity.Y1Label) )
      rectAvail = PlaceDefaultElements.placeYLabels(persp, rectAvail, persp.getRect(persp.getCurrentFrame()));

    // always center the cube frame in the workspace available for the Perspective
    centerFrameOnRect(persp, rectAvail);
    // fit 3D frame to the space provided by rectAvail
    fit3DFrameToRect(persp, rectAvail);

    // The frame rectangle is read again after fitting; the value returned is not used.
    JChart_3D gw = (JChart_3D)persp.getGraphObject();
    gw.getFrameRectVC();  

    // Must run last, since the title rectangles follow the projected walls and floor of the cube
    // after it has been centered and scaled.
    centerAxisTitles(persp);
  }


  /**
   * Stretches the Y1 axis title along the left wall and the
   * O1, O2 axis titles along the floor.
   *
   * @param persp The Perspective describing the currently active object's workspace.
   **/
  private void centerAxisTitles(Perspective persp)
  {
    Rectangle frameRectVC;
    Rectangle titleRect;
    Polygon points;
    int ybot;
    int ytop;

    JChart_3D gw = (JChart_3D)persp.getGraphObject();

    //=== Y1Title =================//
    IdentObj obj = Identity.Y1Title;

    // Projected vertex 1 gives the top of the left wall and vertex 3 gives its bottom. The Y1
    // title rectangle is stretched between them.
    points = gw.getLeftWall().getProjectedVertices();

    // The axis on the left is called the left wall for 3D graphs.
    titleRect = persp.getRect(obj);

    ybot = points.ypoints[3];
    ytop = points.ypoints[1];

    // Make the rect extend the length of the left wall.
    titleRect.height = ybot - ytop;
    titleRect.y = ytop;

    // This rect is being reset in this class
    PlaceUtilities.setAxisTitleRectIfOK(persp, Identity.Y1Title, titleRect);
    // Horizontal justification codes: 1 for Y1, 0 for O2, 2 for O1.
    persp.setTextJustHoriz(Identity.Y1Title, 1);


    //=== O2Title =================//

    points = gw.getFloor().getProjectedVertices();

    frameRectVC = persp.getRect(Identity.O2Title);

    // Make the rect extend the length of the floor next to the left wall
    frameRectVC.width = points.xpoints[1] - points.xpoints[0];
    frameRectVC.x = points.xpoints[0];

    PlaceUtilities.setAxisTitleRectIfOK(persp, Identity.O2Title, frameRectVC );
    persp.setTextJustHoriz(Identity.O2Title, 0);


    //=== O1Title =================//

    frameRectVC = persp.getRect(Identity.O1Title);

    // Make the rect extend along the other edge of the floor
    frameRectVC.width = points.xpoints[5] - points.xpoints[1];
    frameRectVC.x = points.xpoints[1];

    PlaceUtilities.setAxisTitleRectIfOK(persp, Identity.O1Title, frameRectVC );
    persp.setTextJustHoriz(Identity.O1Title, 2 );

  }


  /**
   * @param persp The Perspective describing the currently active object's workspace.
   */
  boolean isRotated90( Perspective persp, IdentObj obj )
  {
    boolean isTextRot90 = false;
    // A text rotation code of 1 means 90 degrees and 2 means 270 degrees.
    if ( persp.getTextRotation( obj ) == 1 )
      isTextRot90 = true;

    return isTextRot90;
  }


  /**
   * @param persp The Perspective describing the currently active object's workspace.
   */
  boolean isRotated270( Perspective persp, IdentObj obj )
  {
    boolean isTextRot270 = false;
    if ( persp.getTextRotation( obj ) == 2 )
      isTextRot270 = true;

    return isTextRot270;
  }

  
  /**
   * @param axis  The axis whose labels are measured.
   * @return  The font size for the labels, smaller for longer labels.
   */
  private int sizeLabels( IAxis axis )
  {
    int growFactor = 1000;  // default font size

    int neededAxisLabelSize = 0;

    // Find the length of the longest label.
    List labels = axis.getLabels();
    int nLabel = labels.size();

    int maxLabelLen = 0;
    String theLabel;
    int labelLength = 0;

    for ( int i = 0; i < nLabel; i++ )
    {
      theLabel = (String) labels.get(i);
      labelLength = theLabel.length();
      if ( maxLabelLen < labelLength )
        maxLabelLen = labelLength;
    }

    // Longest label over 11 characters gives 600, 9 to 11 gives 800, otherwise 1000. An empty
    // label list gives 1000. Each label is cast to String, so a non-String entry throws.
    if ( maxLabelLen > 11 )
      growFactor = 600;
    else if ( maxLabelLen > 8 )
      growFactor = 800;

    return growFactor;
  }


  /**
   * If the text is displayed, then the axis labels on the
   * bottom of the painting area must also be placed.
   * 
   * @param persp               The Perspective describing the currently active object's workspace.
   * @param rectAvail           Available workspace virtual coordinates for the Perspective.
   * @return Availabel workspace left after shrinking it to make room for the x labels.
   */
  private Rectangle placeLabels(Perspective persp, Rectangle rectAvail)
  {
    Rectangle retRect = new Rectangle( rectAvail );  // copy so append width will not affect input

    Point[] pointsLabel3d = null;

    JChart_3D gw = (JChart_3D)persp.getGraphObject();

    IdentObj id = Identity.O2Label;
    IAxis axis = gw.getAxisObj(0);
    int oldFontVC = persp.getFontSizeVC(id);
    int newFontVC = sizeLabels(axis);

    // Label fonts are only ever made smaller here, never larger than the current size.
    if (newFontVC < oldFontVC) 
    {
      PlaceUtilities.setFontSizeIfOK(persp, id, newFontVC);
    }
    // The axes are computed before label positions are read, because get2DLabelPositions returns
    // positions from this layout pass.
    PlaceUtilities.axisCalc(persp, 518, rectAvail );  // calc the data rect
    
    boolean onSide = false;
    if ( isRotated90(persp, id) || isRotated270(persp, id) )
      onSide = true;


    //----- O2 axis labels. -------
    //
    int excess1 = 0;
    
    pointsLabel3d = ((IAxis3D) axis).get2DLabelPositions();
    if (pointsLabel3d != null)
    {
      int iFurthest = ((IAxis3D) axis).getMaxWidthLabelIndex();
      // Picks the label counted back from the end by getMaxWidthLabelIndex, as the O1 lookup
      // below does.
      Point point = pointsLabel3d[pointsLabel3d.length - 1 - iFurthest];

      Dimension dim;
      dim = PlaceUtilities.getDimLargestLabelVC(persp, id);

      // A label whose left edge, minus its width, falls below -16000 sticks out past the left
      // edge; excess1 is that overrun plus a 50 margin. Example: x = -15800, width 400 gives
      // -16200, so excess1 = 250.
      int excess2 = point.x - dim.width;
      int excess3 = 0;
      if (excess2 < -16000)
        excess1 =  Math.abs(excess2+16000+50);

      int excess4 = 0;
      // excess3 stays 0, so excess4 is always 0 and the onSide subtraction for O2 below takes
      // nothing from the rectangle.
      if (excess3 < -16000)
        excess4 =  Math.abs(excess3+16000);
        
      // Saved so placeY1AxisTitle can put the Y1 title into this unused left overrun instead of
      // shrinking the workspace again.
      _xLabelExcess = excess1;
        
      if (onSide)
        RectangleUtil.subtract(retRect, excess4, 1);
    }

    //----- O1 axis labels. -------
    //
    id = Identity.O1Label;
    axis = gw.getAxisObj(2);
    oldFontVC = persp.getFontSizeVC(id);
    newFontVC = sizeLabels(axis);

    if (newFontVC < oldFontVC) 
    {
      PlaceUtilities.setFontSizeIfOK(persp, id, newFontVC);
    }
    PlaceUtilities.axisCalc(persp, 514, rectAvail );  // calc the data rect
    
    if ( isRotated90(persp, id) || isRotated270(persp, id) )
      onSide = true;
    else
      onSide = false;

    int excess2 = 0;
    pointsLabel3d = ((IAxis3D) axis).get2DLabelPositions(); 
    if (pointsLabel3d != null)
    {
      int iFurthest = ((IAxis3D) axis).getMaxWidthLabelIndex();
      Point point = pointsLabel3d[pointsLabel3d.length - 1 - iFurthest];

      Dimension dim;
      dim = PlaceUtilities.getDimLargestLabelVC(persp, id);
      // The right edge of the widest O1 label; anything past 16000 is overrun, less a 50 margin.
      // Example: x = 15900, width 300 gives 16200, so excess2 = 150; at or under 16000 it is 0.
      excess2 = point.x + dim.width;
      if (excess2 > 16000)
        excess2 = excess2 - 16000 - 50;
      else
        excess2 =  0;
      
      if (onSide)
        RectangleUtil.subtract(retRect, excess2, 1);
    }

    // One margin serves both axes, so only the larger overrun is taken from the workspace.
    int excess = Math.max(excess1, excess2);
    if (excess > 0)
      RectangleUtil.subtract(retRect, excess, 6);

    return retRect;
  }

  /**
   * Centers the cube frame in a rect with data end margins
   *
   * @param persp               The Perspective describing the currently active object's workspace.
   * @param rectMaxVC           Available workspace virtual coordinates for the Perspective.
   */
  private void centerFrameOnRect(Perspective persp, Rectangle rectMaxVC)
  {
    /*
   position the best we know how.  This will probably have to be done 
     again after more items on Perspective are placed, since this can
     only try to pick a "best guess".
     */
    double[] cubePanOffsets = {1.0, 0.5, .1};

    // center horizontally, trying ever finer pan steps
    for (int i=0; i < cubePanOffsets.length; i++)
      if (centerFrameOnRect(persp, rectMaxVC, cubePanOffsets[i], true))
        break;

    // The second pass repeats the same steps on the vertical axis, after horizontal centering is
    // done.
    boolean horiz = false;    // cycle through horiz=false to get the vertical exactly centered.
    for (int i=0; i < cubePanOffsets.length; i++)
      if (centerFrameOnRect(persp, rectMaxVC, cubePanOffsets[i], horiz))
        break;
  }


  /**
   * Centers the cube frame in a rect with data end margins
   *
   * @param persp               The Perspective describing the currently active object's workspace.
   * @param rectMaxVC           Available workspace virtual coordinates for the Perspective.
   * @param cubePanOffset       The pan step used to move the frame.
   * @param horiz               True to center horizontally, false to center vertically.
   * @return boolean is true if frame is centered within its tolerance
   */
  private boolean centerFrameOnRect(Perspective persp, Rectangle rectMaxVC, double cubePanOffset, boolean horiz)
  {
    final int             MAX_PAN_ITERATIONS    = 30;
    boolean               found                 = false;

    if ( s_logger.isDebugEnabled() )
    {
      s_logger.debug("-------------------");
      s_logger.debug("centerFrameOnRect");
      s_logger.debug("-------------------");
    }

    // The direction is fixed once before the loop. The loop stops when the midpoint reaches or
    // passes the target, so it never swings back and forth.
    int                   delta                 = 0;//+1 is to the left.  -1 is to the right.
    int                   loopCount             = 0;
    JChart_3D             gw                    = (JChart_3D)persp.getGraphObject();
    Rectangle             frameRectVC           = gw.getFrameRectVC();
    Rectangle             frameRectDC           = persp.getVC().virtToDest(frameRectVC);
    Rectangle             rContainingRectDC     = persp.getVC().virtToDest(rectMaxVC);
    int                   rFrameRectDCSaved;

    // Midpoints are compared in device coordinates, so centered means equal to the pixel after
    // integer division.
    int rContainRectMidDC;
    int rFrameRectMidDC;

    if (horiz)
    {
      rContainRectMidDC = rContainingRectDC.x + rContainingRectDC.width/2;
      rFrameRectMidDC = frameRectDC.x + frameRectDC.width/2;
      rFrameRectDCSaved = frameRectDC.x;
      
      if ( s_logger.isDebugEnabled() )
      {
        s_logger.debug("  Initial DC centers container x=" + rContainRectMidDC + " frame x=" + rFrameRectMidDC);
        s_logger.debug("  getCubePanX ()=" + persp.getCubePanX ());
      }
    }
    else
    {
      rContainRectMidDC = rContainingRectDC.y + rContainingRectDC.height/2;
      rFrameRectMidDC = frameRectDC.y + frameRectDC.height/2;
      rFrameRectDCSaved = frameRectDC.y;
      
      if ( s_logger.isDebugEnabled() )
      {
        s_logger.debug("  Initial DC centers container y=" + rContainRectMidDC + " frame y=" + rFrameRectMidDC);
        s_logger.debug("  Initial getCubePanY ()=" + persp.getCubePanY());
      }
    }
    
    if ( s_logger.isDebugEnabled() )
    {
      s_logger.debug("  Initial rContainingRectDC=" + rContainRectMidDC);
      s_logger.debug("  Initial rFrameRectDC=" + frameRectDC);
    }

    //Centered to within a pixel.
    if (rFrameRectMidDC < rContainRectMidDC)
      delta = 1;
    else if (rFrameRectMidDC > rContainRectMidDC)
      delta = -1;
    else 
    {
      if ( s_logger.isDebugEnabled() )
        s_logger.debug("  centers are equal in DC so we're exiting.");
      found = true;
    }

    // Each step changes the pan, recomputes the layout, and measures again. It is capped at 30
    // steps so a coarse step cannot run forever.
    while (loopCount < MAX_PAN_ITERATIONS && !found)
    {
      loopCount++;
      if (horiz)
      {
        if (delta == 1)
        {
          persp.setCubePanX( persp.getCubePanX()+cubePanOffset );
          PlaceUtilities.calc(persp);
          frameRectVC = gw.getFrameRectVC();
          frameRectDC = persp.getVC().virtToDest(frameRectVC); 
          rFrameRectMidDC = frameRectDC.x+frameRectDC.width/2;

          if (rFrameRectMidDC == rContainRectMidDC)
          {
            if ( s_logger.isDebugEnabled() )
              s_logger.debug("  centerFrameOnRect moved frame to right and found center in " + loopCount + " iterations.");
            found = true;
            break;
          }
          else if (rFrameRectMidDC > rContainRectMidDC)
          {
            if ( s_logger.isDebugEnabled() )
              s_logger.debug("  centerFrameOnRect moved frame to right and passed center in " + loopCount + " iterations.");
            break;
          }
        }
        else if (delta == -1)
        {
          persp.setCubePanX(  persp.getCubePanX()-cubePanOffset );
          PlaceUtilities.calc(persp);
          frameRectVC = gw.getFrameRectVC();
          frameRectDC = persp.getVC().virtToDest(frameRectVC); 
          rFrameRectMidDC = frameRectDC.x+frameRectDC.width/2;
          if (rFrameRectMidDC == rContainRectMidDC)
          {
            if ( s_logger.isDebugEnabled() )
              s_logger.debug("  centerFrameOnRect moved frame to left and found center in " + loopCount + " iterations.");
            found = true;
            break;
          }
          else if (rFrameRectMidDC < rContainRectMidDC)
          {
            if ( s_logger.isDebugEnabled() )
              s_logger.debug("  centerFrameOnRect moved frame to left and passed center in " + loopCount + " iterations.");
            break;
          }
        }
        else if ( s_logger.isDebugEnabled() )
          s_logger.debug(".");
      }
      else  // not horiz
      {
        if (delta == 1)
        {
          // On the vertical axis the pan direction is reversed: a frame above center lowers the
          // pan Y value, which moves the frame down.
          persp.setCubePanY(  persp.getCubePanY()-cubePanOffset );
          PlaceUtilities.calc(persp);
          frameRectVC = gw.getFrameRectVC();       
          frameRectDC = persp.getVC().virtToDest(frameRectVC); 
          rFrameRectMidDC = frameRectDC.y+frameRectDC.height/2;
          if (rFrameRectMidDC == rContainRectMidDC)
          {
            if ( s_logger.isDebugEnabled() )
              s_logger.debug("  centerFrameOnRect moved frame up and found center in " + loopCount + " iterations.");
            found = true;
            break;
          }
          else if (rFrameRectMidDC > rContainRectMidDC)
          {
            if ( s_logger.isDebugEnabled() )
              s_logger.debug("  centerFrameOnRect moved frame up and passed center in " + loopCount + " iterations.");
            break;
          }
        }
        else if (delta == -1)
        {
          persp.setCubePanY(  persp.getCubePanY()+cubePanOffset ); // Y
          PlaceUtilities.calc(persp);
          frameRectVC = gw.getFrameRectVC();
          frameRectDC = persp.getVC().virtToDest(frameRectVC); 
          rFrameRectMidDC = frameRectDC.y+frameRectDC.height/2;
          if (rFrameRectMidDC == rContainRectMidDC)
          {
            if ( s_logger.isDebugEnabled() )
              s_logger.debug("  centerFrameOnRect moved frame down and found center in " + loopCount + " iterations.");
            found = true;
            break;
          }
          else if (rFrameRectMidDC < rContainRectMidDC)
          {
            if ( s_logger.isDebugEnabled() )
              s_logger.debug("  centerFrameOnRect moved frame down and passed center in " + loopCount + " iterations.");
            break;
          }
        }
        else if ( s_logger.isDebugEnabled() )
          s_logger.debug(".");
      }
    }
    if (loopCount >= MAX_PAN_ITERATIONS && s_logger.isDebugEnabled())
      s_logger.debug("  centerFrameOnRect used " + loopCount + " iterations and didn't find the center.");
    if ( s_logger.isDebugEnabled() )
      s_logger.debug("  Final rFrameRectDC=" + frameRectDC);

    if (horiz)
    {
      if ( s_logger.isDebugEnabled() )
      {
        s_logger.debug("  Rect was too far " +
            (delta==1 ? "left" : "right") +
            " and moved it " + Math.abs(rFrameRectDCSaved - frameRectDC.x) +
            "(DC) in " + loopCount + " iterations.");
        s_logger.debug("  Final DC container x=" + rContainRectMidDC + " frame x=" + rFrameRectMidDC);
        s_logger.debug("  Final getCubePanX ()=" + persp.getCubePanX ());
      }
    }
    else // not horiz
    {
      if ( s_logger.isDebugEnabled() )
      {
        s_logger.debug("  Rect was too far " +
            (delta==1 ? "down" : "up") +
            " and moved it " + Math.abs(rFrameRectDCSaved - frameRectDC.y) +
            "(DC) in " + loopCount + " iterations.");
        s_logger.debug("  Final DC container y=" + rContainRectMidDC + " frame y=" + rFrameRectMidDC);
        s_logger.debug("  Final getCubePanY ()=" + persp.getCubePanY ());
      }
    }

    // False when the frame overshoots or the step limit runs out; the caller then tries a finer
    // step.
    return found;
  }


  /**
   * Fit a 3D frame into a rect
   *
   * @param persp               The Perspective describing the currently active object's workspace.
   * @param rectMaxVC           Available workspace virtual coordinates for the Perspective.
   * @return boolean is true if frame is succcessfully fit within its tolerance
   */
  private boolean fit3DFrameToRect(Perspective persp, Rectangle rectMaxVC)
  {
    boolean               found                 = false;
    final int             MAX_ITERATIONS        = 30;
    Rectangle             frameRectDC           = null;
    Rectangle             frameRectVC           = null;
    Rectangle             rContainingRectDC     = null;
    JChart_3D             gw                    = (JChart_3D)persp.getGraphObject();
    boolean               shrink                = false;
    int                   loopCount             = 0;
    double                scale;

    frameRectVC = gw.getFrameRectVC();
    frameRectDC = persp.getVC().virtToDest(frameRectVC);
    rContainingRectDC = persp.getVC().virtToDest(rectMaxVC);

    if ( s_logger.isDebugEnabled() )
    {
      s_logger.debug("----------------");
      s_logger.debug("fit3DFrameToRect");
      s_logger.debug("----------------");
      s_logger.debug("  rContainingRectDC="+rContainingRectDC);
      s_logger.debug("  rFrameRectDC="+frameRectDC);
      s_logger.debug("  Initial delta x=" + (rContainingRectDC.x-frameRectDC.x) + " delta y=" + (frameRectDC.y - rContainingRectDC.y));
      s_logger.debug("  getCubePanX ()=" + persp.getCubePanX ());
    }


    // A frame that already fits is grown by 1% steps until it no longer fits. Otherwise it is
    // shrunk by 1% steps until it fits, for at most 30 steps.
    if (rectMaxVC.contains(frameRectVC))
      shrink = true;

    //Let's make a good faith guess on our scaling value based on if we are able to shrink the cube (expand)
    if (shrink)
    {  
      scale = 1.01;
      if ( s_logger.isDebugEnabled() )
        s_logger.debug("  We're going to grow the frame with a scale amount of "+scale);
    }
    else
    {
      scale = .99;
      if ( s_logger.isDebugEnabled() )
        s_logger.debug("  We're going to shrink the frame with a scale amount of "+scale);
    }

    //If we could shrink before and we can't now (or vice-versa), we're done.
    while (loopCount < MAX_ITERATIONS) 
    {
      gw.scaleCube(scale);

      PlaceUtilities.calc(persp);    

      frameRectVC = gw.getFrameRectVC();
      if (shrink && !rectMaxVC.contains(frameRectVC))
      {
        // Growing overshot, so it scales back by 0.99, which is close to undoing the last 1.01
        // step. The frame may still end up slightly off the exact size.
        gw.scaleCube(.99);  // step back inside the rect
        PlaceUtilities.calc(persp);
        if ( s_logger.isDebugEnabled() ) 
          s_logger.debug("  fit3DFrameToRect grew frame in " + loopCount + " iterations.");
        break; // fit is complete
      }
      else if (!shrink && rectMaxVC.contains(frameRectVC))   
      {
        if ( s_logger.isDebugEnabled() )
          s_logger.debug("  fit3DFrameToRect reduced frame in " + loopCount + " iterations.");
        break; // fit is complete
      }
      loopCount++;
    }
    if ( s_logger.isDebugEnabled() )
      s_logger.debug("  fit3DFrameToRect found the rect was too " + (shrink ? "small" : "large") + " and resized in " + loopCount + " iterations.");
    frameRectDC = persp.getVC().virtToDest(frameRectVC);
    if ( s_logger.isDebugEnabled() )
    {
      s_logger.debug("  Final rFrameRectDC=" + frameRectDC);
      s_logger.debug("  Final delta x=" + (rContainingRectDC.x-frameRectDC.x) + " delta y=" + (frameRectDC.y - rContainingRectDC.y));
    }

    // found is never set in this method, so it always returns false; the caller ignores the
    // result.
    return found;
  }

  /** 
   * Places the Y1 axis title in the PlaceRect.
   * @param persp               The Perspective describing the currently active object's workspace.
   * @param rectAvail           Workspace virtual coordinates available for the Perspective.
   * @return Workspace remaining after setting the location for the Y1 axis title.
   */
  Rectangle placeY1AxisTitle(Perspective persp, Rectangle rectAvail)
  {

    Rectangle retRect = new Rectangle( rectAvail );  // copy to calc right edge without affecting input

    //All the needed info is in this object
    IdentObj obj = Identity.Y1Title;
    persp.getRect(obj);

    // only assign the title area for those that have text
    if ( persp.getDisplay( obj ) == false || persp.getPlaceResize(obj) <= 0 )
      return retRect;

    // The title font is reset to full size before measuring, so a size reduced in an earlier
    // layout is not kept.
    PlaceUtilities.setFontSizeIfOK( persp, Identity.Y1Title, 1000 );  // reset to big before drawing
    Dimension dim = PlaceUtilities.getDimLargestLabelVC( persp, obj );
    if (dim.width <= 0)
      return retRect;

    // The title starts from the Y1 axis rectangle with the height of the title font. It is then
    // replaced by a column at the left of the workspace, with its width set from the text height
    // of the rotated title.
    INumericAxis axis = (INumericAxis) AxisUtils.getAxisObj(persp, 528);
    Rectangle titleRect = axis.getAxisRect();  // start with the axis rect

    int textHeightVC = persp.getFontSizeVC(Identity.Y1Title);  // height of axis title
    titleRect.height = textHeightVC;

    //This rect is being reset in this class
    PlaceUtilities.setAxisTitleRectIfOK( persp, Identity.Y1Title, titleRect );

    dim = PlaceUtilities.getDimLargestLabelVC( persp, obj );

    //If there is room, just use it
    if (_xLabelExcess > dim.height)
      _xLabelExcess = _xLabelExcess - dim.height;
    else //If there is not enough "unused" space, shrink the available Rect.
      RectangleUtil.subtract( retRect, dim.height, 6 );

    titleRect = new Rectangle( rectAvail );  // reset to original input
    titleRect.width = dim.height;  // make it wide enough to fill with the text column

    //This rect is being reset in this class
    PlaceUtilities.setAxisTitleRectIfOK( persp, Identity.Y1Title, titleRect );

    return retRect;
  }


  /** 
   *  Always put on title rects for O1 and O2.
   *  If resized smaller, then maybe the titles fit 
   *
   *  @param persp               The Perspective describing the currently active object's workspace.
   *  @param rectAvail           Workspace virtual coordinates available for the Perspective.
   *  @return Workspace remaining after setting locations for axis titles.
   */
  private Rectangle placeO12Titles(Perspective persp, Rectangle rectAvail)
  {

    Rectangle retRect = new Rectangle( rectAvail );  // copy to calc bottom edge without affecting input
    int maxTitleHeight = 0;

    // These rects will be reset by setAxisTitleRectIfOK below
    PlaceUtilities.setFontSizeIfOK( persp, Identity.O1Title, 1000 );  // reset to big before use
    PlaceUtilities.setFontSizeIfOK( persp, Identity.O2Title, 1000 );

    // Set the rect for the O1 axis legend if it is displayed.
    //All the needed info is in this object
    IdentObj obj = Identity.O1Title;
    Rectangle availRect;

    if ( persp.getDisplay( obj ) && persp.getPlaceResize(obj) > 0 )
    {
      availRect = AxisUtils.getAxisObj(persp, 514).getAxisRect();
      int textHeightVC = persp.getFontSizeVC( obj );
      availRect.height = textHeightVC;

      PlaceUtilities.setAxisTitleRectIfOK( persp, Identity.O1Title, availRect );

      // For the O1 axis name rect, make rect tall enough to fit if the height vertical given
      // by the text is not adequate  
      int textH = TextUtil.getFontSizeHeightVC(persp, obj);
      // The title height is its font height plus a 50 margin; the larger of the O1 and O2 heights
      // sets the space reserved.
      if (textH > 0)
      {
        textH = textH + 50;  // add a margin to the height
        maxTitleHeight = textH;
        availRect.height = textH;
        //This rect is being reset in this class
        PlaceUtilities.setAxisTitleRectIfOK( persp, Identity.O1Title, availRect );
      }
    }

    // Set the rect for the O2 axis legend if it is displayed.

    //All the needed info is in this object
    obj = Identity.O2Title;

    // only assign the title area for those that have text
    if ( persp.getDisplay( obj ) && persp.getPlaceResize(obj) > 0 )
    {
      availRect = AxisUtils.getAxisObj(persp, 518).getAxisRect();
      int textHeightVC = persp.getFontSizeVC( obj );
      availRect.height = textHeightVC;

      PlaceUtilities.setAxisTitleRectIfOK( persp, Identity.O2Title, availRect );

      // For the O2 axis name rect, make rect tall enough to fit if the height vertical given
      // by the text is not adequate
      int textH = TextUtil.getFontSizeHeightVC(persp, obj);
      if (textH > 0)
      {
        textH = textH + 50;  // add a margin to the height
        if (maxTitleHeight < textH)
          maxTitleHeight = textH;
        availRect.height = textH;
        //This rect is being reset in this class
        PlaceUtilities.setAxisTitleRectIfOK( persp, Identity.O2Title, availRect );
      }
    }


    if ( maxTitleHeight > 0 )
    {
      // make room for both O1, O2 titles
      RectangleUtil.subtract( retRect, maxTitleHeight*2, 1 );
    }

    return retRect;
  }
}
