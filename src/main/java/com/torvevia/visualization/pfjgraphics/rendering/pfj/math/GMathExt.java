package com.torvevia.visualization.pfjgraphics.rendering.pfj.math;

import java.awt.Point;
import java.awt.Polygon;
import java.math.BigDecimal;
import java.math.RoundingMode;

public final class GMathExt
{

  private GMathExt()
  {
  }

  /*
   * ***************************************************************************
   * /GMathExt.sigdigits/<br>
   * /Description /Rounds a number at the specified count of digits: the digits
   * past it are dropped and the last kept digit is raised by one when they round
   * up; a remainder of exactly .5 rounds up only after an odd digit. Numbers with
   * fewer digits are returned unchanged. /Use /new value = sigdigits(<number value>, <# digits
   * desired>)
   */
  public static double sigdigits(double number, int sigdigits)
  {
    String originalNumber;
    String subNumber;
    double decimals;
    double newNumber;
    int offset;
    boolean negative;
    boolean decimalPoint = false;

    if (Double.isNaN(number) || Double.isInfinite(number))
    {
      return number;
    }
    // The offset counts characters of the number's string, so the decimal point and a minus sign
    // each add one position; the number is written without an exponent, so 1.0E-5 is counted as
    // "0.000010".
    originalNumber = BigDecimal.valueOf(number).toPlainString();
    offset = sigdigits;
    decimalPoint = (new Integer(originalNumber.indexOf(".")).intValue() != -1);
    negative = number < 0;

    if (decimalPoint)
    {
      offset = offset + 1;
    }
    if (negative)
    {
      offset = offset + 1;
    }

    // Strings shorter than the offset have no digits past the requested count, so the number is
    // returned as is.
    if (originalNumber.length() < offset)
    {
      return number;
    }

    // Example: 12.3456 with 3 digits gives offset 4, the string "12.3456" leaves "456", read as
    // 0.456.
    subNumber = originalNumber.substring(offset, originalNumber.length());
    subNumber = "0." + subNumber;
    decimals = (Double) new Double(subNumber).doubleValue();

    // Digits kept after the decimal point, e.g. 1 for 12.3456 kept to 3 digits; negative when the
    // last kept digit lies left of the decimal point.
    int point = decimalPoint ? originalNumber.indexOf(".") : originalNumber.length();
    int scale = point < offset ? offset - 1 - point : offset - point;

    if (decimals > .5)
    {
      // The digits past the last kept place are dropped and the magnitude is raised by one unit
      // at that place.
      newNumber = new BigDecimal(originalNumber).setScale(scale, RoundingMode.UP).doubleValue();
    }
    else if (GFP.equal(decimals, .5)) // decimal = .5?
    {
      // An exact .5 remainder rounds up only when the last kept digit is odd; a decimal point in
      // the last kept position is passed over to the digit before it.
      if (Character.digit(originalNumber.charAt(offset - 1) == '.' ? originalNumber.charAt(offset - 2)
          : originalNumber.charAt(offset - 1), 10) % 2 != 0)
      {
        newNumber = new BigDecimal(originalNumber).setScale(scale, RoundingMode.UP).doubleValue();
      }
      else
      {
        newNumber = new BigDecimal(originalNumber).setScale(scale, RoundingMode.DOWN).doubleValue();
      }
    }
    else
    // Decimal less than .5: the digits past the last kept place are dropped
    {
      newNumber = new BigDecimal(originalNumber).setScale(scale, RoundingMode.DOWN).doubleValue();
    }

    return newNumber;
  }

  /*
   * /GMathExt.polToCart/<br>
   * /Description/ Convert a single polar coordinate to cartesian coordinates. The
   * zero point of the angle is at 3 O'clock and increasing angle means
   * counterclockwise. The angle is in degrees.
   *
   * /Output/ /Variable Type/ /Content Point a point in cartesian coordinate
   * system
   *
   * /Input/ /Variable Type/ /Content angle a double precision angle(in degrees)
   * radius a double precision radius origin a point indicating the origin of the
   * coordinate system
   *
   * /Errors/ none
   *
   * /Use / i.e. double r = 50.0; double theta = 90.0; Point origin = new Point(5,
   * 5); GMathExt.polToCart(theta, r, origin); will output a point
   * located at x = 5 , y = 55
   */

  public static Point polToCart(double angle, double radius, Point origin)
  {
    Point p = new Point(0, 0);
    double tempX = 0;
    double tempY = 0;

    // The constant converts degrees to radians; casting to int truncates toward zero rather than
    // rounding.
    tempX = radius * Math.cos(angle * RAD_PER_DEG);
    tempY = radius * Math.sin(angle * RAD_PER_DEG);

    p.x = ((int) tempX) + origin.x;
    // The y offset is added, so positive angles move up only in a y-up system; in screen
    // coordinates 90 degrees lands below the origin.
    p.y = ((int) tempY) + origin.y;

    return (p);
  }

  /**
   * Angles at or above 360 are reduced by whole turns; negative angles are not normalised and
   * always return quadrant 1.
   */
  public static int findQuadrantAngle(double startAngle)
  {

    while (startAngle >= 360.0)
    {
      startAngle -= 360.0;
    }
    if (startAngle < 90)
    {
      return (1);
    }
    else if (startAngle < 180)
    {
      return (2);
    }
    else if (startAngle < 270)
    {
      return (3);
    }
    else
    {
      return (4);
    }
  }

  /**
   * Linear interpolation through (x1, y1) and (x2, y2); equal x1 and x2 divide by zero and yield
   * NaN or infinity.
   */
  public static double getIntercept(double y1, double x1, double y2, double x2, double x)
  {
    return ((y2 - y1) * ((x - x1) / (x2 - x1)) + y1);
  }

  /*
   * /rotatePoint/ /Description /Rotate point about the rotation center through
   * a given angle in degrees. /Output / The new point rotated about the
   * rotation center passed in
   *
   * /Input / target - point to rotate rCenter - rotation center angle - angle to
   * figure
   *
   * /Errors / none
   *
   * /Caveats / none
   *
   */
  public static Point rotatePoint(Point target, Point rCenter, double angle)

  {

    Point temp = new Point();
    double angleEnd, r;
    double sAngle;

    // Screen y grows downward, so the difference is negated to get an upward-positive sine term.
    sAngle = (-(double) (target.y - rCenter.y));

    r = Math.sqrt((sAngle * sAngle) + ((double) (target.x - rCenter.x) * (target.x - rCenter.x)));
    // A point at the center returns the same target object, not a copy.
    if (r > 0.00000000000001)
    {
      angleEnd = (Math.asin(sAngle / r)) * 180 / Math.PI;

      // asin only covers -90 to 90 degrees, so points left of the center are mirrored into the 90
      // to 270 range.
      if ((target.x - rCenter.x) < 0)
      {
        angleEnd = 180.0 - angleEnd;
      }

      angleEnd = angleEnd + angle;

      if (angleEnd < 0)
        angleEnd = angleEnd + 360;
      if (angleEnd > 360)
        angleEnd = angleEnd - 360;

      temp.x = (int) (rCenter.x + (r * Math.cos((angleEnd * Math.PI) / 180.0)));
      // Subtracting the sine term converts back to screen coordinates with y growing downward.
      temp.y = (int) (rCenter.y - (r * Math.sin((angleEnd * Math.PI) / 180.0)));
    }
    else
    {
      temp = target;
    }

    return (temp);
  }

  /*
   * /rotatePolygon/ /Description /Rotates a polygon about the rotation center
   * supplied by the caller.
   *
   * /Output/ The rotated polygon
   *
   * /Input/ source - the source polygon rCenter - the rotation center angle - the
   * angle to rotate including direction
   *
   * /Errors/ none
   *
   * /Caveats/ none
   *
   */
  public static Polygon rotatePolygon(Polygon source, Point rCenter, double angle)
  {

    Polygon temp = new Polygon();
    Point tempPt = new Point();

    for (int a = 0; a < source.npoints; a++)
    {
      tempPt.x = source.xpoints[a];
      tempPt.y = source.ypoints[a];
      // rotatePoint may return its argument or a new Point, so tempPt is reassigned and then
      // refilled on the next pass.
      tempPt = (rotatePoint(tempPt, rCenter, angle));
      temp.addPoint(tempPt.x, tempPt.y);
    }

    return (temp);

  }

  /**
   * Offsets each point in a polygon by the specified values in the x and y
   * directions
   * 
   * @param source
   *          the polygon to offset
   * @param xOff
   *          the offset in x
   * @param yOff
   *          the offset in y
   * @return a new offset polygon
   */
  public static Polygon offsetPolygon(Polygon source, int xOff, int yOff)
  {
    Polygon temp = new Polygon();

    for (int a = 0; a < source.npoints; a++)
    {
      temp.addPoint(source.xpoints[a] + xOff, source.ypoints[a] + yOff);
    }

    return (temp);
  }

  /**
   * 
   * Limits the Y coordinates of a polygon points to the given limits. The
   * polygon is changed in place.
   *
   * @param source
   *          the polygon to constrain
   * @param yLower
   *          the lower y value to constrain to
   * @param yUpper
   *          the upper y value to constrain to -1 = no constraint will be
   *          applied
   */
  public static void limitYPolygon(Polygon source, int yLower, int yUpper)
  {
    for (int a = 0; a < source.npoints; a++)
    {
      // -1 disables each bound, so -1 itself can never be used as a limit.
      if (yLower != -1)
      {
        source.ypoints[a] = Math.max(source.ypoints[a], yLower);
      }
      if (yUpper != -1)
      {
        source.ypoints[a] = Math.min(source.ypoints[a], yUpper);
      }
    }
  }

  public static final double TWO_PI = Math.PI * 2.0;

  public static final double HALF_PI = Math.PI / 2.0;

  public static final double DEG_PER_RAD = 180.0 / Math.PI;

  public static final double RAD_PER_DEG = Math.PI / 180.0;

}
