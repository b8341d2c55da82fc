/*
 * Turns a per-point gradient fraction into pixel colors for Java2D. A constructor stores the
 * device-space bounds and the inverse transform, builds a color table from two colors or from
 * weighted intervals between several colors, and picks an opaque or alpha color model. getRaster
 * reuses one int raster, and fillRaster1 maps each device pixel inside the bounds back to user
 * space, asks the subclass's calcGradientValue for a fraction in [0, 1] and looks the color up in
 * the table. Pixels outside the bounds get the table's last color.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.SinglePixelPackedSampleModel;

/** 
 * Base paint context for gradients whose color at each user-space point
 * is given by calcGradientValue, mapped onto a precomputed color table.
 */
abstract class AbstractPaintContext implements PaintContext
{
   /* buffered raster reused if possible */
   private Raster saved;
   
   /* cached model reused if possible */
   private ColorModel model;

   /* color model used when all colors are opaque */
   private static final ColorModel xrgbmodel = new DirectColorModel(24, 0xff << 16, 0xff << 8, 0xff);

   /* cached color data */
   private int[] gradient = null;
   
   /**
    * Device-space box of the gradient rectangle; pixels outside it are filled with the table's
    * last entry.
    */
   private Rectangle bounds;
   
   /**
    * Inverse of the user-to-device transform, in AffineTransform.getMatrix order: m00, m10, m01,
    * m11, m02, m12.
    */
   private double[] invMatrix;

    /**
     * Shared setup for both public constructors; createInverse throws
     * NoninvertibleTransformException when the transform cannot be inverted.
     */
    private AbstractPaintContext
        ( Rectangle2D r, 
          AffineTransform transform
        ) throws NoninvertibleTransformException
   {
        bounds = transform.createTransformedShape(r).getBounds();
        invMatrix = new double[6];
       transform.createInverse().getMatrix(invMatrix);
   }

    public AbstractPaintContext
        ( Rectangle2D r,
          Color c1,
          Color c2,
          AffineTransform transform
        ) throws NoninvertibleTransformException
   {
        this(r, transform);
        createGradients(c1,c2);
    }

    public AbstractPaintContext
        ( Rectangle2D r,
          double[] intervals,
          Color[] colors,
          AffineTransform transform
        ) throws NoninvertibleTransformException
   {
        this(r, transform);
        createGradients(intervals,colors);
    }

    /**
     * Builds a 256-entry table that fades each ARGB channel linearly from c1 at index 0 to c2 at
     * index 255, where p = 1 gives exactly c2's channels.
     */
    public void createGradients(Color c1, Color c2) 
   {
	    int rgba1 = c1.getRGB();
	    int rgba2 = c2.getRGB();
        
	    int a1 = (rgba1 >> 24) & 0xff;
	    int r1 = (rgba1 >> 16) & 0xff;
	    int g1 = (rgba1 >>  8) & 0xff;
	    int b1 = (rgba1      ) & 0xff;
        
	    int da = ((rgba2 >> 24) & 0xff) - a1;
	    int dr = ((rgba2 >> 16) & 0xff) - r1;
	    int dg = ((rgba2 >>  8) & 0xff) - g1;
	    int db = ((rgba2      ) & 0xff) - b1;
	    
	    // The AND keeps an alpha of 255 only when both colors are fully opaque; then the 24-bit
	    // model without alpha is used.
	    if ((rgba1 & rgba2) >>> 24 == 255) {
	        model = xrgbmodel;
	    } else {
	        model = ColorModel.getRGBdefault();
        }

        gradient = new int[256]; // color data array
        // Calculate gradient color values based on the color values of
        // the two given input colors, and store the results in gradient
        for (int i = 0; i <= 255; i++) 
        {
            double p = i / 255.0f;
            gradient[i] = (((int)(a1 + (da * p))) << 24) |
                          (((int)(r1 + (dr * p))) << 16) |
                          (((int)(g1 + (dg * p))) <<  8) |
                           ((int)(b1 + (db * p))       );
	    }
	}
   
   /**
    * Interval i blends colors[i] into colors[i+1], so colors needs at least n + 1 entries. Each
    * nonzero interval gets entries in proportion to its size, the smallest getting 255: intervals
    * {0.25, 0.75} give 255 and 765 entries plus one final entry, 1021 in all.
    */
   public void createGradients(double[] intervals, Color[] colors) 
   {
      int n = intervals.length;
      
      // We calc the min of intervals
      double min = 1.0;
      double intervalSum = 0.;
      for (int i=0;i<n;i++)
      {
         double v = intervals[i];
         if (v != 0.)
            min = min > v ? v : min;
      }
      
      // Running AND of the colors bounding each nonzero interval; the top byte stays 0xff only if
      // all of them are opaque.
      int alpha = 0xff000000;
      int [][] gradientFragments = new int[n][];
      
      int nbGradient = 1;
      for (int i = 0 ; i< n;i++)
      {
         double interval = intervals[i];
         if (interval == 0.)
         {
            gradientFragments[i] = new int[0];
         }
         else
         {
            int gradientI = (int)(interval / min * 255.0);
            nbGradient += gradientI;
            gradientFragments[i] = new int[gradientI];
   
            double s = 1.0/gradientI;
            
            int rgba1 = colors[i].getRGB();
            int rgba2 = colors[i+1].getRGB();
             
             int a1 = (rgba1 >> 24) & 0xff;
            int r1 = (rgba1 >> 16) & 0xff;
            int g1 = (rgba1 >>  8) & 0xff;
            int b1 = (rgba1      ) & 0xff;
              
            int da = ((rgba2 >> 24) & 0xff) - a1;
            int dr = ((rgba2 >> 16) & 0xff) - r1;
            int dg = ((rgba2 >>  8) & 0xff) - g1;
            int db = ((rgba2      ) & 0xff) - b1;
             
            alpha = alpha & rgba1 & rgba2;
            
            // Entry j lies j / gradientI of the way from colors[i] to colors[i+1], which is never
            // reached here because it starts the next fragment.
            for (int j = 0; j < gradientI; j++) 
            {
               gradientFragments[i][j] = (((int)(a1 + (j * da * s))) << 24) |
                                 (((int)(r1 + (j * dr * s))) << 16) |
                                 (((int)(g1 + (j * dg * s))) <<  8) |
                                  ((int)(b1 + (j * db * s))       );
            }
         }
      }

      gradient = new int[nbGradient];
      // Concatenate the per-interval fragments into gradient
      int index = 0;
      for (int i = 0 ; i< n;i++)
      {
         System.arraycopy(gradientFragments[i],0,gradient,index,gradientFragments[i].length);
         index += gradientFragments[i].length;
      }
      // The extra final entry holds the last color, so a fraction of exactly 1 maps to it.
      gradient[gradient.length -1] = colors[colors.length - 1].getRGB();
	    
	    if (alpha >>> 24 == 255) {
	        model = xrgbmodel;
	    } else {
	        model = ColorModel.getRGBdefault();
        }
	}
	
    public void dispose()
   {
       saved = null;
    }

    public ColorModel getColorModel()
   {
	    return model;
    }

    /**
     * The saved raster is reallocated only when a request is wider or taller, so it can be larger
     * than w by h. Both models used here are DirectColorModel instances, whose compatible rasters
     * have the DataBufferInt and SinglePixelPackedSampleModel the casts rely on.
     */
    public Raster getRaster(int x, int y, int w, int h)
   {
	if (saved == null ||
	    saved.getWidth() < w  ||  saved.getHeight() < h)
        {
	    saved = getColorModel().createCompatibleWritableRaster(w, h);
	}
        
	Raster ras = saved;
       
	DataBufferInt buf = (DataBufferInt) ras.getDataBuffer();
	int[] pixels = buf.getBankData()[0];
	int off = buf.getOffset();
	// Pixels skipped at the end of each row when the saved raster is wider than w.
	int adjust = ((SinglePixelPackedSampleModel)ras.getSampleModel()).getScanlineStride() - w;

      fillRaster1(pixels, off,adjust,x,y,w,h);
      return ras;
   }
	
   public abstract double calcGradientValue(double x, double y);
   
   void fillRaster1(int[] pixels, int off, int adjust, int x, int y, int w, int h)
    {
      int xMin = bounds.x, xMax = bounds.x + bounds.width;
      int yMin = bounds.y, yMax = bounds.y + bounds.height;
      int value = 0;
      int currentColor = 0;
      double v = 1.;
      int last = 0;
      int x0 = 0,y0 = 0, signX0 = 0;
      double signY0 = 0;
      x0 = x + w;
      
      double _00 = invMatrix[0];
      double _01 = invMatrix[1];
      double _10 = invMatrix[2];
      double _11 = invMatrix[3];
      double _02 = invMatrix[4];
      double _12 = invMatrix[5];
      int gradientLength = gradient.length;
      last = gradientLength - 1;

	    for (int j=0;j<h;j++) 
        {
        double yy0 = y + j;
        int end = off + w; 

        // Rows above or below the bounds, or spans wholly left or right of them, need no gradient
        // evaluation.
        if (yy0 < yMin|| yy0 > yMax || x0 < xMin || x > xMax)
       {
          value = gradient[last];
          while (off < end)
         {
             pixels[off++] = value;
          }
          off += adjust;
       }
       else
       {
          int endOfDefaultColorLow = off;
          value = gradient[last];
          // With bounds.x = 10, bounds.width = 20, x = 0 and w = 50, this fills 10 pixels with the
          // last color, evaluates 20, then fills the remaining 20.
          int startOfDefaultColorHight = off + bounds.x - x;
          int startOfFloatPartHight = startOfDefaultColorHight + bounds.width;
          int endOfFloatPartHight = startOfFloatPartHight > end ? end : startOfFloatPartHight;
          while (off < startOfDefaultColorHight) 
         {
          pixels[off++] = value;
        }
       
          // Device x of the first evaluated pixel, since endOfDefaultColorLow holds the row's
          // start offset. Despite the transposed local names, dx = m00*x + m01*y + m02 and dy =
          // m10*x + m11*y + m12.
          double xx0 = (x + off - endOfDefaultColorLow);
          double dx = _00 * xx0 + _10 * yy0 + _02;
          double dy = _01 * xx0 + _11 * yy0 + _12;
          
          while (off < endOfFloatPartHight)
          {
             v = calcGradientValue(dx,dy);
             assert(v >= 0.0);
             assert(v <= 1.0);
             // With 256 entries, v = 1 picks index 255 and v = 0.5 picks 127.
             value = gradient[(int)(v * last)];

             pixels[off++] = value;
           // One device pixel to the right adds m00 and m10 to the user-space point, so no full
           // transform is needed per pixel.
           dx += _00;
           dy += _01;
       }
          
          value = gradient[last];
          while (off < end)
         {
             pixels[off++] = value;
          }
          off += adjust;
       }
    }
    } 
    
}
