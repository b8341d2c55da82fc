/*
 * Maps the ratio dx/dy of a point's offset from the center linearly from [startX, endX] onto [0,
 * 1], clamping values outside that range.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class AngularGradientPaintExtContext extends AbstractPaintContext
{
   private double centerX,centerY;
   double startX;
   double deltaX;
   
   public AngularGradientPaintExtContext(Rectangle2D bounds,double[] intervals, Color[] colors, Point2D center, double startX, double endX, AffineTransform transform) throws NoninvertibleTransformException
   {
      super(bounds,intervals,colors,transform);
      centerX = center.getX();
      centerY = center.getY();
      this.startX = startX;
      deltaX = endX - startX;
      // When FP.nonzero rejects the width, it becomes 0, so the division yields infinities or NaN,
      // which the clamping turns into 0 or 1.
      if (!FP.nonzero(deltaX))
      {
         deltaX = 0f;
      }
   }
   
   @Override
   public final double calcGradientValue(double x, double y)
   {
      double v = 0;
      double dx = x - centerX;
      double dy = y - centerY;
      v = dx/dy;
      // With start -1 and end 1, dx = 1 and dy = 2 give (0.5 + 1) / 2 = 0.75.
      v = (v - startX)/deltaX;
      if (v >= 0 && v <= 1)
      {
         return(v);
      }
      if (v < 0)
      {
         return(0);
      }
      // values above 1 and NaN
      return(1); 
   }

}
