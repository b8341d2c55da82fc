/*
 * Gives the angular fraction: 0 on the ray from the center at centralAngle, rising linearly to 1
 * at deltaAngle away on either side, and 1 beyond that.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

class AngularGradientPaintContext extends AbstractPaintContext 
{
   private double centerX,centerY;
	private double centralAngle,deltaAngle;
	
   public AngularGradientPaintContext(Rectangle2D.Float bounds, Color color1, Color color2, Point2D.Float center, double centralAngle, double deltaAngle, AffineTransform transformToDevice) throws NoninvertibleTransformException 
   {
      super(bounds,color1,color2,transformToDevice);
      centerX = center.getX();
      centerY = center.getY();
      this.centralAngle = centralAngle;
      this.deltaAngle = deltaAngle;
	}
	
	@Override
	public final double calcGradientValue(double x, double y)
   {
      double v = 1.0;
      double dx = x - centerX;
      double dy = y - centerY;
      // atan2 lies in [-π, π], and the difference is folded into [0, π]: with centralAngle π/2 and
      // deltaAngle π/4, a point at 5π/8 gives π/8, so v = 0.5.
      double angle = Math.atan2(dy,dx) - centralAngle;
      if (angle < 0)
      {
         angle = -angle;
      }
      if (angle > Math.PI)
      {
         angle = 2*Math.PI-angle;
      }
      if (angle < deltaAngle)
      {
         v = angle/deltaAngle;
      }
      // Report values outside [0, 1] (including NaN)
      if((!(v >= 0)) || (!(v <= 1)))
      {
         // With assertions enabled, such a value stops rendering after these inputs are printed.
         System.out.println("X="+x+",Y="+y+"\nx="+dx+"',y="+dy
         +"\ncentralA="+centralAngle+"\ndeltaA="+deltaAngle);
         assert(false);
      }
      return(v); 
   }

}
