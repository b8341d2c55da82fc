/*
 * Maps destination pixels to source coordinates by a fixed affine map, filling and returning the
 * shared inherited ret object, which each call overwrites.
 */
package com.torvevia.visualization.businessgraphics.rendering;

class RAffineTransform extends XYTransform
{
  private double a;
  private double b;
  private double c;
  private double d;
  private double e;
  private double f;

  RAffineTransform(double a, double b, double c, double d, double e, double f)
    {
    this.a = a;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    // Each blur is the length of a coefficient pair, e.g. a=3, b=4 gives 5.
    ret.xBlur = Math.sqrt(a*a+b*b);
    ret.yBlur = Math.sqrt(d*d+e*e);
    }

  @Override
  TransformedPoint transform(int xDest, int yDest)
    {
    ret.xSrc = a*xDest+b*yDest+c;
    ret.ySrc = d*xDest+e*yDest+f;
    return ret;
    }
}
