package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.SinglePixelPackedSampleModel;
import java.awt.image.WritableRaster;

/*
 * Implements an Radial gradient, along a ellipse shape.
 * Uses a lookup table as other Gradients, but also
 * an expensive sqrt(). 
 * We add some optimization to get decent quality versus speed.
 * see comments for more details.
 * 
 * Note two foci points are used for the gradient.
 */

class RadialGradientPaintContext implements PaintContext {
    /**
     * The table has 256 entries, one more than the 0 to 255 color ramp, so that j/255 runs from 0
     * to 1.
     */
    private static final int MAX_PRECISION = 256;

    private static final int MAX_PRECISION_2 = MAX_PRECISION - 2; // -2 needed for radial gradients
    static final double sqStep = 1f / (MAX_PRECISION - 2);
    static final double[] sqrtLut;

    static {
        sqrtLut = new double[MAX_PRECISION];
        int i;
        for (i = 0; i < MAX_PRECISION - 1; i++) {
            sqrtLut[i] = Math.sqrt(i * sqStep);
        }
        // The last entry copies the one before it, so interpolation at index 254 can read
        // sqrtLut[255] without going out of range.
        sqrtLut[i] = sqrtLut[i - 1];
    }

    private static final ColorModel xrgbmodel =
            new DirectColorModel(24, 0xff0000, 0xff00, 0xff);

    private Point2D.Double f1;
    private Point2D.Double f2;
    private double maInv;
    private double e;
    private double[] m;
    private boolean isCircular = false;
    private double maxDistanceSq;

    private int[] gradient;
    private WritableRaster working;

    private ColorModel model;
    private Rectangle bounds;


    public RadialGradientPaintContext(Rectangle2D.Float frame, Color startColor, Color endColor,
            AffineTransform deviceTransform)
    throws NoninvertibleTransformException {

      double w = frame.width;
      double h = frame.height;
      double x = frame.x;
      double y = frame.y;

      double ma = 0f;
      double mi = 0f;
      if (w > h){
        ma = w/2f; mi = h/2f;
      }
      else {
        ma = h/2f; mi = w/2f; 
      }
      // e is the eccentricity, which is 0 for a circle. The two foci sit at ma·e either side of
      // the centre, along the major axis.
      e = Math.sqrt(1f - (mi*mi)/(ma*ma));
      f1 = new Point2D.Double();
      f2 = new Point2D.Double();
      if (w >h){
        f1.x = x + ma*(1f+e);  f1.y = y + mi; 
        f2.x = x + ma*(1f-e);  f2.y = y + mi; 
      }
      else {
        f1.x = x + mi;  f1.y = y + ma*(1f + e); 
        f2.x = x + mi;  f2.y = y + ma*(1f - e); 
      }
      // For an ellipse, t1+t2 is the sum of the distances to both foci, which is 2·ma on the rim,
      // hence 1/(2·ma). A circle uses a single distance, hence 1/ma.
      maInv = 1f/(2f * ma);

      isCircular = (frame.width == frame.height);

      if (isCircular){
        maInv = 1f/ma;
      }

      bounds = deviceTransform.createTransformedShape(frame).getBounds();

      m = new double[6];
      AffineTransform inverse = deviceTransform.createInverse();
      inverse.getMatrix(m); 
  
      int start = startColor.getRGB();
      int end = endColor.getRGB();
      int a1 = (start >> 24) & 0xff;
      int r1 = (start >> 16) & 0xff;
      int g1 = (start >> 8) & 0xff;
      int b1 = (start) & 0xff;
      int da = ((end >> 24) & 0xff) - a1;
      int dr = ((end >> 16) & 0xff) - r1;
      int dg = ((end >> 8) & 0xff) - g1;
      int db = ((end) & 0xff) - b1;
      int alphaMask = start;
      alphaMask &= end;
      
      if ((alphaMask >>> 24) == 0xff) {
          model = xrgbmodel;
      } else {
          model = ColorModel.getRGBdefault();
      }

      gradient = new int[MAX_PRECISION];
      for (int j = 0; j <= MAX_PRECISION - 1; j++) {
          double t = ((float) j) / 255f;
          {
              gradient[j] = (((int) (a1 + da * t)) << 24)
                  | (((int) (r1 + dr * t)) << 16)
                  | (((int) (g1 + dg * t)) << 8)
                  | ((int) (b1 + db * t));
          }
      }
      int maxFr = gradient.length-1;
      maInv *= maxFr;

      // maxDistanceSq is the squared distance from f1 to the user-space corner of the device
      // bounds. Squared distances are divided by it so they fit the sqrt table, and maInv is
      // multiplied by its root to undo that scale.
      Rectangle2D dRect = inverse.createTransformedShape(deviceTransform.createTransformedShape(frame)
          .getBounds()).getBounds2D();
      maxDistanceSq = f1.distanceSq(dRect.getX(), dRect.getY());
      // we multiply by Sqrt(maxDistanceSq) to reverse the SQRT optimization
      maInv *= Math.sqrt(maxDistanceSq);
  }

    public void dispose() {
        working = null;
    }

    public ColorModel getColorModel() {
        return model;
    }

    public Raster getRaster(int x, int y, int w, int h) {
        if (working == null || working.getWidth() < w
            || working.getHeight() < h) {
            working = getColorModel().createCompatibleWritableRaster(w, h);
        }
        WritableRaster raster = working;
        DataBufferInt dataBuffer = (DataBufferInt) raster.getDataBuffer();
        int[] data = dataBuffer.getBankData()[0];
        int off = dataBuffer.getOffset();
        int adjust = ((SinglePixelPackedSampleModel) raster.getSampleModel()).getScanlineStride()
                    - w;
        if (!isCircular){
          fillRasterEllipse(data, off, adjust, x, y, w, h);
        }
        else {
          fillRasterDisc(data, off, adjust, x, y, w, h);
        }
        return raster;
    }

    // bounds is in device space
    // x,y are in device space too, m maps them back to user space
void fillRasterEllipse(int[] pixels, int off, int adjust, int x, int y, int w, int h){ 

  int g;
  int maxX = bounds.x+bounds.width;
  int maxY = bounds.y+bounds.height;
 
  int rowSpan;
  int lastValue;
  
  double xc1,yc1,xc2,yc2;
  double c1Sq,c2Sq, t1, t2;
  double xp, yp, geg;
  
  double m0 = m[0];
  double m1 = m[1];
  double m2 = m[2];
  double m3 = m[3];
  double m4 = m[4];
  double m5 = m[5];
  
  xp = 0; yp = 0; xc1 = 0; xc2 = 0 ; yc1 = 0; yc2 = 0; c1Sq = 0; c2Sq = 0; 
  final double oneMinuseg = (1-e);
  double maxFr = gradient.length - 1;
  final double maxgegloc = e*maxFr;
  double ga;


  for (int ty = 0; ty < h; ty++){
    int rowEnd = off + w;
    //  if the row is outside the bounds then save time and return a flat color
    if (!(ty+y < bounds.y || ty+y > maxY || (x+w < bounds.x || x > maxX) )){
      lastValue = gradient[(int)maxFr];
      int rowStart = off;
      // maxMaskSpan is the buffer index where bounds.x begins in this row. Pixels before it are
      // filled with the end color, and the gradient span is clipped to the row.
      int maxMaskSpan = off + bounds.x - x ;
      rowSpan = maxMaskSpan + bounds.width;
      if (rowSpan > rowEnd ){
        rowSpan = rowEnd;
      }
      if (off <  maxMaskSpan ){
        // clip
        while (off < maxMaskSpan){
          pixels[off++] = lastValue;
        }
      }

      // device x of the first pixel inside the bounds, mapped to user space
      int px = x + off - rowStart;
      xp = m0*px + m2*(y+ty)+m4;
      yp = m1*px + m3*(y+ty)+m5;
      xc1 = f1.x-xp; xc2 = f2.x-xp;
      yc1 = f1.y-yp; yc2 = f2.y-yp;
      while (off < rowSpan){
        // we are doing sqrt later, so we have to take square values only.
        c1Sq = (xc1*xc1+yc1*yc1)/maxDistanceSq;
        c2Sq = (xc2*xc2+yc2*yc2)/maxDistanceSq;
        if (c1Sq < sqStep ){
          t1 = Math.sqrt(c1Sq);
        }
        else {
          geg = (c1Sq/sqStep);
          g = (int)geg;
          // Clamping to 254 keeps g+1 inside the table. Larger ratios then extrapolate linearly
          // from the last two entries.
          if (g > MAX_PRECISION_2){
            g =MAX_PRECISION_2;
          }
          geg -= g;
          t1= geg * sqrtLut[g+1]+(1-geg) * sqrtLut[ g ];
        }
        if (c2Sq < sqStep ){
          t2 = Math.sqrt(c2Sq);
        }
        else {
          geg = (c2Sq/sqStep);
          g = (int)geg;
          if (g > MAX_PRECISION_2){
            g =MAX_PRECISION_2;
          }
          geg -= g;
          t2= geg * sqrtLut[g+1]+(1-geg) * sqrtLut[ g ];
        }
        
        // ga rescales the focal sum so that its minimum inside the ellipse, e·maxFr, maps to 0 and
        // the rim maps to maxFr. e equal to 1, from a zero-height frame, divides by zero here.
        ga = (maInv*(t1+t2) - maxgegloc)/oneMinuseg;
        if (ga > maxFr) { ga = maxFr; }
        if (ga < 0) { ga = 0f;}
        g = (int)ga;

        lastValue = gradient[g];
        pixels[off++] = lastValue;
        // Moving one device pixel right shifts the user-space point by (m0, m1). So the focus
        // offsets are updated here instead of transforming each pixel.
        xc1 -= m0;  xc2 -= m0;
        yc1 -= m1;  yc2 -= m1;
      }

      lastValue = gradient[(int)maxFr];
      while (off < rowEnd){
        pixels[off++] = lastValue;
      }
      
    }
    else {
      // outside the bounds
      lastValue = gradient[(int)maxFr];
      while (off < rowEnd){
        pixels[off++] = lastValue;
      }
    }
    off += adjust;
  }
}

// bounds is in device space
// x,y are in device space too, m maps them back to user space
void fillRasterDisc(int[] pixels, int off, int adjust, int x, int y, int w, int h){ 

  int g;
  int maxX = bounds.x+bounds.width;
  int maxY = bounds.y+bounds.height;
 
  int rowSpan;
  int lastValue;
  
  double xc = 0;
  double yc = 0;
  double cSq = 0;
  double c = 0;
  double xp, yp;
  
  double m0 = m[0];
  double m1 = m[1];
  double m2 = m[2];
  double m3 = m[3];
  double m4 = m[4];
  double m5 = m[5];

  xp = 0;
  yp = 0;
  
  double maxFr = gradient.length - 1;
  final double maxgegloc = maxFr;

  double t1;

  for (int ty = 0; ty < h; ty++){
    int rowEnd = off + w;
    //  if the row is outside the bounds then save time and return a flat color
    if (!(ty+y < bounds.y || ty+y > maxY || (x+w < bounds.x || x > maxX) )){
      lastValue = gradient[(int)maxFr];
      int rowStart = off;
      int maxMaskSpan = off + bounds.x - x ;
      rowSpan = maxMaskSpan + bounds.width;
      if (rowSpan > rowEnd ){
        rowSpan = rowEnd;
      }
      if (off <  maxMaskSpan ){
        // clip
        while (off < maxMaskSpan){
          pixels[off++] = lastValue;
        }
      }

      // device x of the first pixel inside the bounds, mapped to user space
      int ga = x + off - rowStart;
      xp = m0*ga + m2*(y+ty)+m4;
      yp = m1*ga + m3*(y+ty)+m5;
      xc = f1.x-xp;
      yc = f1.y-yp;
      while (off < rowSpan){
        // we are doing sqrt later, so we have to take square values only.
        cSq = (xc*xc+yc*yc)/maxDistanceSq;
        // Below the first table step the exact sqrt is used, because linear interpolation of sqrt
        // near zero is poor. As in the ellipse path, g is clamped to keep g+1 inside the table.
        if (cSq < sqStep ){
          t1 = Math.sqrt(cSq);
        }
        else {
          c = (cSq/sqStep);
          g = (int)c;
          if (g > MAX_PRECISION_2){
            g =MAX_PRECISION_2;
          }
          c -= g;
          t1= c * sqrtLut[g+1]+(1-c) * sqrtLut[ g ];
        }
        
        c = (maInv*t1);
        if (c >= maxgegloc){ c = maxgegloc; }
        if (c < 0) { c = 0f;}
        g = (int)c;

         lastValue = gradient[g];
        pixels[off++] = lastValue;
        xc -= m0;
        yc -= m1;  
      }

      lastValue = gradient[(int)maxFr];
      while (off < rowEnd){
        pixels[off++] = lastValue;
      }
    }
    else {
      // outside the bounds
      lastValue = gradient[(int)maxFr];
      while (off < rowEnd){
        pixels[off++] = lastValue;
      }
    }
    off += adjust;
  }
}

}
