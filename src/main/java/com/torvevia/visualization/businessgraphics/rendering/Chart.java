/*
 * Holds the chart library's shared constants and the static helpers that pack options into single
 * int codes. Colors are ints whose top byte is 255 minus the Java alpha, and CColor and NColor
 * convert between them and java.awt.Color. metalColor packs a lighting step and a 16-bit color
 * into one int; makeMetalColor later unpacks it through parseColor16 and passes it to a DrawArea.
 * Shape codes carry an id in the low 12 bits and a parameter in bits 12 to 23, and makePolygon
 * turns them into vertex lists inside a box from x -500 to 500 and y 0 to 1000. encodeFilter packs
 * a tag, a margin and a label step the same way.
 */
package com.torvevia.visualization.businessgraphics.rendering;

import java.awt.Color;

public class Chart {
    public static final double LogTick = 1.6e308;
    public static final double MinorTickOnly = -1.7e308;
    public static final double MicroTickOnly = -1.6e308;
    public static final double TouchBar = -1.7e-100;
    public static final int AutoGrid = -2;
    public static final double NoValue = 1.7e308;
    public static final int AxisNoScale = 0;
    public static final int AxisAutoScale = 1;
    public static final int AxisEnumeratedScale = 2;
    public static final int AxisLinearScale = 3;
    public static final int AxisLogScale = 4;
    public static final int AxisDateScale = 5;
    public static final int AxisSyncScale = 6;
    public static final int AxisCopyScale = 7;
    /**
     * Alignment codes 1 to 9 run row by row from bottom-left to top-right, as on a numeric keypad,
     * so 5 is the center and 4 and 6 are the middle edges.
     */
    public static final int BottomLeft = 1;
    public static final int BottomCenter = 2;
    public static final int BottomRight = 3;
    public static final int Left = 4;
    public static final int Center = 5;
    public static final int Right = 6;
    public static final int TopLeft = 7;
    public static final int TopCenter = 8;
    public static final int TopRight = 9;
    /**
     * Top and Bottom share their values with TopCenter (8) and BottomCenter (2), so code that
     * compares alignments cannot tell these pairs apart.
     */
    public static final int Top = 8;
    public static final int Bottom = 2;
    public static final int TopLeft2 = 10;
    public static final int TopRight2 = 11;
    public static final int BottomLeft2 = 12;
    public static final int BottomRight2 = 13;
    public static final int NoAntiAlias = 0;
    public static final int AntiAlias = 1;
    public static final int AutoAntiAlias = 2;
    public static final int TryPalette = 0;
    public static final int ForcePalette = 1;
    public static final int NoPalette = 2;
    public static final int Quantize = 0;
    public static final int OrderedDither = 1;
    public static final int ErrorDiffusion = 2;
    public static final int BoxFilter = 0;
    public static final int LinearFilter = 1;
    public static final int QuadraticFilter = 2;
    public static final int BSplineFilter = 3;
    public static final int HermiteFilter = 4;
    public static final int CatromFilter = 5;
    public static final int MitchellFilter = 6;
    public static final int SincFilter = 7;
    public static final int LanczosFilter = 8;
    public static final int GaussianFilter = 9;
    public static final int HanningFilter = 10;
    public static final int HammingFilter = 11;
    public static final int BlackmanFilter = 12;
    public static final int BesselFilter = 13;
    /**
     * The top byte of a color code holds an inverted alpha (CColor stores 255 minus the Java
     * alpha), so 0xFF000000 is fully transparent and a top byte of 0 is opaque.
     */
    public static final int Transparent = 0xFF000000;
    /**
     * Palette is the base for palette references, and Palette + n names entry n. BackgroundColor,
     * LineColor and TextColor are entries 0, 1 and 2, SameAsMainColor is entry 7, DataColor is
     * entry 8, and DataColor + i reaches entry 8 + i.
     */
    public static final int Palette = 0xFFFF0000;
    public static final int BackgroundColor = 0xFFFF0000;
    public static final int LineColor = 0xFFFF0001;
    public static final int TextColor = 0xFFFF0002;
    public static final int DataColor = 0xFFFF0008;
    public static final int SameAsMainColor = 0xFFFF0007;
    public static final int PNG = 0;
    public static final int GIF = 1;
    public static final int JPG = 2;
    public static final int WMP = 3;
    public static final int BMP = 4;
    public static final int NATIVE = 5;
    public static final int Overlay = 0;
    public static final int Stack = 1;
    public static final int Depth = 2;
    public static final int Side = 3;
    public static final int Percentage = 4;
    public static final int NoShading = 0;
    public static final int ShadingOneSide = 1;
    public static final int ShadingTwoSide = 2;
    public static final int ShadingColor = 0x80606060;
    public static final int FlatMode = 0;
    public static final int GouraudMode = 1;
    public static final int PixelbySide = 7;
    /**
     * Each palette array lists the entries that Palette + n refers to, so index 8 of each array is
     * the entry that DataColor names.
     */
    public static final int[] oldDefaultPalette = {
        16777215, 0, 0, 8421504, 8421504, 8421504, 8421504, 8421504,
        16711680, 65280, 255, 16776960, 16711935, 6750207, 16763955, 13421772, 10053375, 3381606, 10066176,
        13382400, 10079436, 26112, 6684774, 13408665};
    public static final int[] defaultPalette = {
        16777215, 0, 0, 8421504, 8421504, 8421504, 8421504, 8421504, 3827096,
        15704658, 38000, 14506015, 10628450, 16698976, 2585995, 14315618, 4486929, 13117273, 6096796, 14931516,
        14329032, 3375564, 15843971, 10778420, 9616099, 11943218, 3460753, 16743001, 12605856, 8647072, 3716024,
        15512201, 10830648, 9621987, 8788790, 10599266, 15501736, 9387212, 12708980, 12035284};
    public static final int[] whiteOnBlackPalette = {
        0, 16777215, 16777215, 8421504, 8421504, 8421504, 8421504, 8421504,
        16711680, 65280, 255, 16776960, 16711935, 6750207, 16763955, 13421772, 10053375, 3381606, 10066176,
        13382400, 10079436, 26112, 6684774, 13408665, 16750950, 10092441, 10066431, 13395456, 3394611, 13408767,
        16737894, 10079334, 39321, 13382451, 10040319, 16711680, 255, 65280, 16764057, 10066329};
    public static final int[] transparentPalette = {
        16777215, 0, 0, 8421504, 8421504, 8421504, 8421504, 8421504,
        -2130771968, -2147418368, -2147483393, -2130706688, -2130771713, -2140733441, -2130719693, -2134061876,
        -2137430273, -2144102042, -2137417472, -2134101248, -2137404212, -2147457536, -2140798874, -2134074983,
        -2130732698, -2137391207, -2137417217, -2134088192, -2144089037, -2134074881, -2130745754, -2137404314,
        -2147444327, -2134101197, -2137443329, -2130771968, -2147483393, -2147418368, -2130719591, -2137417319};
    public static final int DashLine = 1285;
    public static final int DotLine = 514;
    public static final int DotDashLine = 84214277;
    public static final int AltDashLine = 168101125;

    /**
     * Each gradient holds four pairs. The first value of each pair rises 0, 96, 176, 256, and the
     * last pair repeats the color of the first pair.
     */
    public static final int[] goldGradient = {0, 16770883, 96, 16777184,
                                              176, 16773296, 256, 16770883};
    public static final int[] silverGradient = {0, 13158600, 96, 16316664,
                                               176, 14737632, 256, 13158600};
    public static final int[] redMetalGradient = {0, 14719128, 96, 16773360,
                                                 176, 15784152, 256, 14719128};
    public static final int[] blueMetalGradient = {0, 10000608, 96, 15790335,
                                                  176, 14211312, 256, 10000608};
    public static final int[] greenMetalGradient = {0, 10018968, 96, 15794160,
                                                   176, 14217432, 256, 10018968};

    /* Create a metal color. The result has the 0xFF800000 prefix set, the
     * lighting direction (in steps of 45 degrees) from bit 16 on, and the
     * color itself reduced to 4 bits per ARGB component in the low 16 bits
     * (or a palette reference when the alpha nibble is 0xF).
     *
     * Example:
     *
     * colour = metalColor (Chart.Palette + 3, 270); // Use palette color 3 lit from 270 degrees
    */
    public static int metalColor (int colour, int direction) {
	// Rounds the angle to the nearest 45 degree step: a reduced angle of 270 gives (270 + 22) / 45
	// = 6, and 100 gives 122 / 45 = 2.
	direction = (Util.pmod (direction, 360) + 22) / 45;
	// The high half selects the input form. 0xFFFE.... is already the unresolved form that
	// parseColor16 returns, 0xFFFF.... is a palette reference, and anything else is a plain color.
	switch (colour & 0xffff0000) {
	    case 0xfffe0000 :
		// Keeps the low 11 bits behind an alpha nibble of 0xF with bit 0x800 clear; parseColor16
		// turns this back into 0xFFFE0000 plus the same 11 bits.
		return (0xFF800000 | (direction << 16) | 0x0000F000 | (colour & 0x000007FF));
	    // Traced with the example above: Palette + 3 at 270 degrees gives 0xFF800000 | 6 << 16 |
	    // 0xF800 | 3 = 0xFF86F803.
	    case -0x10000 : // Palette()
		colour = colour & 0x0000FFFF;
		// Index 0xFFFF is not packed; the result is Transparent instead.
		if (colour == 0xFFFF) return Chart.Transparent;
		// An index below 0x8000 is stored with alpha nibble 0xF and bit 0x800 set, so parseColor16
		// resolves it through DrawArea.getARGBColor. Only 11 index bits are kept, so Palette +
		// 0x900 is packed as index 0x100.
		if ((colour & 0x8000) == 0)
		    return (0xFF800000 | (direction << 16) | 0x0000F800 | (colour & 0x000007FF));
		// An index with bit 0x8000 set falls through into the default case after this mask. Its
		// top byte is now 0, so it is packed as an opaque plain color.
		colour = colour & 0x0000FFFF;
	    // (c + 8) / 17 rounds a 0..255 channel to the nearest 4-bit step, for example 255 to 15,
	    // 128 to 8 and 68 to 4. parseColor16 reverses this by multiplying by 17.
	    default : int alpha = (((colour >> 24) & 0x0FF) + 8) / 17;
	        // A reduced alpha of 15 cannot be stored because parseColor16 reserves nibble 0xF for
	        // palette references. Any inverted alpha of 247 or more therefore becomes Transparent.
	        if (alpha == 15) return Chart.Transparent;
		int red   = (((colour >> 16) & 0x0FF) + 8) / 17;
		int green = (((colour >> 8 ) & 0x0FF) + 8) / 17;
		int blue  = ((colour & 0xFF) + 8) / 17;
		return (0xFF800000 | (direction << 16) | (alpha << 12) | (red << 8) | (green << 4) | blue);
	}
    }

    public static int metalColor (Color color, int direction) {
        // The Java color goes through CColor first, so a null color becomes Transparent and
        // metalColor returns Transparent.
        return metalColor (Chart.CColor (color), direction);
    }

    /**
     * The default direction of 90 degrees rounds to step 2.
     */
    public static int metalColor (int colour) {
	return metalColor (colour, 90);
    }

    public static int metalColor (Color color) {
	return metalColor (color, 90);
    }

    public static int goldColor (int direction) {
	// Traced through the default case with direction 90: red 0xFF gives 15, green 0xEE gives 14,
	// blue 0x44 gives 4, and alpha gives 0. The result is 0xFF820FE4.
	return metalColor (0xFFEE44, direction);
    }

    public static int goldColor () {
	return goldColor (90);
    }

    public static int silverColor (int direction) {
	return metalColor (0xCCCCCC, direction);
    }

    public static int silverColor () {
	return silverColor (90);
    }

    /**
     * This table is handed unchanged to DrawArea.lightingColorR for every metal color.
     */
    private final static int[] metalLighting = {
        0x000000, 0x000400, 0x000050, 0x000800,
        0x0000A0, 0x002000, 0x000100, 0x000400
    };

    /**
     * Expands a code produced by metalColor: the 3-bit step becomes an angle in degrees, and the
     * low 16 bits become a full color through parseColor16. The DrawArea then applies the lighting
     * to that color.
     */
    static int makeMetalColor (DrawArea d, int colour) {
	// Only bits 16 to 18 are read, so a step of 8 from metalColor keeps just its low three bits
	// and reads as 0 degrees.
	int lightingDirection = (colour & 0x00070000) >> 16;
	return d.lightingColorR (metalLighting, parseColor16 (d, colour & 0x0000FFFF), 45 * lightingDirection, 1.0, 0.0);
    }

    /**
     * Inverts the 16-bit packing made by metalColor. Alpha nibble 0xF means a palette form, and
     * any other nibble means four 4-bit ARGB channels.
     */
    private static int parseColor16 (DrawArea d, int colour) {
	int alpha = (colour & 0xF000) >> 12;
	if (alpha == 0xF) {
	    // With bit 0x800 set, the 11-bit index is looked up in the DrawArea's palette. With the
	    // bit clear, the 0xFFFE form is returned unresolved.
	    if ((colour & 0x800) != 0)
		return d.getARGBColor (0xFFFF0000 | (colour & 0x000007FF));
	    else
		return 0xFFFE0000 | (colour & 0x000007FF);		 
	} else {
	    int red   = ((colour & 0x00000F00) >> 8);
	    int green = ((colour & 0x000000F0) >> 4);
	    int blue  = (colour & 0x0000000F);
	    // n << 4 | n equals n * 17, which widens each nibble to a byte; nibble 8 becomes 0x88 =
	    // 136.
	    alpha = alpha << 4 | alpha;
	    red   = red << 4 | red;
	    green = green << 4 | green;
	    blue  = blue << 4 | blue;
	    return (alpha << 24 | red << 16 | green << 8 | blue);
	}
    }

    /**
     * Symbol codes use the same ids as the Shape constants and the shape ids in makePolygon's
     * switch.
     */
    public final static int NoSymbol = 0;
    public final static int SquareSymbol = 1;
    public final static int DiamondSymbol = 2;
    public final static int TriangleSymbol = 3;
    public final static int RightTriangleSymbol = 4;
    public final static int LeftTriangleSymbol = 5;
    public final static int InvertedTriangleSymbol = 6;
    public final static int CircleSymbol = 7;
    public final static int CrossSymbol = 8;
    public final static int Cross2Symbol = 9;
    public final static int ChamferSquareSymbol = 15;
    public final static int PolygonSymbol = 11;
    public final static int Polygon2Symbol = 12;
    public final static int StarSymbol = 13;
    public final static int CustomSymbol = 14;

    /**
     * symbolTypeFromString searches these names. Positions 0 to 9 equal the symbol codes, and
     * positions 10 to 15 are stars with 3 to 8 points.
     */
    private static final String symbols[] = {
	"NoSymbol",
	"SquareSymbol",
	"DiamondSymbol",
	"TriangleSymbol",
	"RightTriangleSymbol",
	"LeftTriangleSymbol",
	"InvertedTriangleSymbol",
	"CircleSymbol",
	"CrossSymbol",
	"Cross2Symbol",
	"Star3Symbol",
	"Star4Symbol",
	"Star5Symbol",
	"Star6Symbol",
	"Star7Symbol",
	"Star8Symbol"
    };
    public final static int NoShape = 0x0;
    public final static int SquareShape = 0x1;
    public final static int DiamondShape = 0x2;
    public final static int TriangleShape = 0x3;
    public final static int RightTriangleShape = 0x4;
    public final static int LeftTriangleShape = 0x5;
    public final static int InvertedTriangleShape = 0x6;
    public final static int CircleShape = 0x7;
    public final static int CircleShapeNoShading = 0xA;

    public static int symbolTypeFromString (String type) {
	for (int i = 0; i < symbols.length; ++i)
	    if (symbols[i].equals (type))
		return (i < 10) ? i : (13 | (i - 7) << 12);
	// Unknown names give -1, and so does null, because String.equals(null) is false.
	return -1;
    }

    public static final int CrossShape (double width) {
	// The width passes through Util.bound with limits 0.0 and 1.0, then is scaled to the 12-bit
	// parameter field. For 0.5, Math.round(2047.5) = 2048, giving 0x8 | 2048 << 12 = 0x800008.
	return 0x8 | ((int) Math.round (Util.bound (0.0, width, 1.0) * 4095) << 12);
    }

    public static final int CrossShape () {
	return CrossShape (0.5);
    }

    public static final int Cross2Shape (double width) {
        return 0x9 | ((int)Math.round (Util.bound (0.0, width, 1.0) * 4095) << 12);
    }

    public static final int Cross2Shape () {
        return Cross2Shape (0.5);
    }

    public static final int PolygonShape (int side) {
	// The side count passes through Util.bound with limits 0 and 100 and is stored from bit 12 on,
	// where makePolygon reads it back.
	return 0xb | Util.bound (0, side, 100) << 12;
    }

    public static final int Polygon2Shape (int side) {
	return 0xc | Util.bound (0, side, 100) << 12;
    }

    public static final int StarShape (int side) {
	return 0xd | Util.bound (0, side, 100) << 12;
    }

    public static final int ChamferSquareShape (int side) {
	// The chamfer parameter is bounded to 0 to 10, which limits the points per corner that
	// makeChamferSquare generates.
	return 0xF | Util.bound (0, side, 10) << 12;
    }

    /**
     * Shape tables list x, y pairs in a box from x -500 to 500 and y 0 to 1000, centered on (0,
     * 500). makePolygon returns these arrays themselves, not copies.
     */
    private static final int[] circleShape =
	{ 0, 0, 0, 1000 };
    private static final int[] circleShapeNoShading =
	{ -500, 500, 500, 500 };
    private static final int[] triangleShape =
	{ 0, 1000, 500, 0, -500, 0 };
    private static final int[] rightTriangleShape =
	{ -500, 1000, 500, 500, -500, 0 };
    private static final int[] leftTriangleShape =
	{ 500, 1000, 500, 0, -500, 500 };
    private static final int[] invertedTriangleShape =
	{ -500, 1000, 500, 1000, 0, 0 };
    private static final int[] squareShape =
	{ -500, 1000, 500, 1000, 500, 0, -500, 0 };
    private static final int[] diamondShape =
	{ -500, 500, 0, 1000, 500, 500, 0, 0 };
    private static final int[] star3Shape =
	{
	  0, 1000, 125, 440, 500, 0, 0, 200, -500, 0, -125, 440
	};
    private static final int[] star4Shape =
	{
	  0, 1000, 125, 625, 500, 500, 125, 375, 0, 0, -125, 375, -500, 500, -125, 625
	};
    private static final int[] star5Shape =
	{
	  0, 1000, 118, 637, 500, 637, 191, 412, 309, 50, 0, 274, -309, 50, -191, 412, -500, 637, -118, 637
	};
    private static final int[] star6Shape =
	{
	  0, 1000, 133, 750, 500, 750, 367, 500, 500, 250, 133, 250, 0, 0, -133, 250, -500, 250, -367, 500, -500, 750, -133, 750
	};
    private static final int[] star8Shape =
	{
	  0, 1000, 104, 750, 354, 854, 250, 604, 500, 500, 250, 396, 354, 146, 104, 250, 0, 0, -104, 250, -354, 146, -250, 396, -500, 500, -250, 604, -354, 854, -104, 750
	};

    /**
     * Places side vertices on a circle of radius * 500 around (0, 500). Counts below 3 fall back
     * to the circle table.
     */
    private static final int[] makeRegularPolygon (int side, double startAngle, double radius) {
	if (side < 3)
	    return circleShape;
	radius *= 500;
	int[] ret = new int[2 * side];
	double angle;
	for (int i = 0; i < ret.length; i += 2) {
	    // i steps through array slots two at a time, so vertex k lies at angle k * 2π / side plus
	    // startAngle. For 6 sides, vertex 1 is at π/3, giving (433, 750).
	    angle = i * Math.PI / side + startAngle;
	    ret[i] = (int) Math.round (radius * Math.sin (angle));
	    // Sine gives x and cosine gives y, so an angle of 0 puts the first vertex at the top (0,
	    // 500 + radius).
	    ret [i + 1] = 500 + (int) Math.round (radius * Math.cos (angle));
	}
	return ret;
    }

    /**
     * Point-up polygons, with 3 and 4 sides served from the fixed triangle and diamond tables.
     */
    private static final int[] makeRegularPolygon (int side) {
	switch (side) {
	    case 3 : return triangleShape;
	    case 4 : return diamondShape;
	    default : return makeRegularPolygon (side, 0.0, 1.0);
	}
    }

    /**
     * Builds a square with corners rounded by arcs of radius 100. Each corner gets side + 1 points
     * over a quarter turn, giving 8 * (side + 1) ints.
     */
    private static final int[] makeChamferSquare (int side) {
	int[] ret;
	switch (side) {
	    // A parameter of 0 returns a one-element array holding the symbol code rather than
	    // coordinates.
	    case 0 : ret = new int[1];
		     ret[0] = Chart.ChamferSquareSymbol;
		     return ret;
	    default : double radius = 100.0;
		      int nb = 1 + side, nb2 = nb * 2;
		      ret = new int[nb * 8];
		      double angle1 = Math.PI / 2.0, angle2 = Math.PI,
			     angle3 = - Math.PI / 2.0;
		      for (int i = 0; i < nb; i++) {
			  // Each step advances π / 2 / side, so with side 1 each corner is two points joined
			  // by a straight chamfer.
			  double angle = (double) i * Math.PI / 2.0 / (double) side;
			  // The arc centers are (400, 100), (-400, 100), (-400, 900) and (400, 900). The arcs
			  // start at 0, π/2, π and -π/2, so the corners are traced in order around the square.
			  ret[2 * i] = 400 + (int) Math.round (radius * Math.cos (angle));
			  ret[2 * i + 1] = 100 - (int) Math.round (radius * Math.sin (angle));
			  angle = angle1 + (double) i * Math.PI / 2.0 / (double) side;
			  ret[nb2 + 2 *i] = -400 + (int) Math.round (radius * Math.cos (angle));
			  ret[nb2 + 2 *i + 1] = 100 - (int) Math.round (radius * Math.sin (angle));
			  angle = angle2 + (double) i * Math.PI / 2.0 / (double) side;
			  ret[(nb2 * 2) + 2 * i] = -400 + (int) Math.round (radius * Math.cos (angle));
			  ret[(nb2 * 2) + 2 * i + 1] = 900 - (int) Math.round (radius * Math.sin (angle));
			  angle = angle3 + (double) i * Math.PI / 2.0 / (double) side;
			  ret[(nb2 * 3) + 2 * i] = 400 + (int) Math.round (radius * Math.cos (angle));
			  ret[(nb2 * 3) + 2 * i + 1] = 900 - (int) Math.round (radius * Math.sin (angle));
		      }
		      return ret;
	}
    }

    /**
     * Polygons rotated by half a step so that an edge, not a vertex, is on top. 3 and 4 sides map
     * to the inverted-triangle and square tables.
     */
    private static final int[] makeRegularPolygon2 (int side) {
	switch (side) {
	    case 3 : return invertedTriangleShape;
	    case 4 : return squareShape;
	    // As in makeChamferSquare, 0 yields a one-element array holding the symbol code. Counts of
	    // 1 and 2 reach the circle fallback.
	    case 0 : int[] ret = new int[1];
		     ret[0] = Chart.Polygon2Symbol;
		     return ret;
	    // π / side is half the angle between vertices.
	    default : double angle = Math.PI / side;
	              return makeRegularPolygon (side, angle, 1.0);
	}
    }

    /**
     * Alternates outer vertices at radius 500 with inner vertices at innerRadius * 500, giving 2 *
     * side vertices in 4 * side ints.
     */
    private static final int[] makeStar (int side, double innerRadius) {
	if (side < 3)
	    return circleShape;
	innerRadius *= 500;
	int[] ret = new int[4 * side];
	double angle;
	for (int i = 0; i < ret.length;) {
	    // i advances by 4 per outer/inner pair, so outer vertex k is at k * 2π / side and its
	    // inner vertex is π / side later.
	    angle = i * Math.PI / side / 2;
	    ret[i] = (int) Math.round (500 * Math.sin (angle));
	    ret [i + 1] = 500 + (int) Math.round (500 * Math.cos (angle));
	    i += 2;
	    angle += Math.PI / side;
	    ret[i] = (int) Math.round (innerRadius * Math.sin (angle));
	    ret [i + 1] = 500 + (int) Math.round (innerRadius * Math.cos (angle));
	    i += 2;
	}
	return ret;
    }

    /**
     * Point counts 3, 4, 5, 6 and 8 use fixed tables; any other count of at least 3 is computed
     * with an inner radius of 0.75.
     */
    private static final int[] makeStar (int side) {
	switch (side) {
	    case 3 : return star3Shape;
	    case 4 : return star4Shape;
	    case 5 : return star5Shape;
	    case 6 : return star6Shape;
	    case 8 : return star8Shape;
	    default : return makeStar (side, 0.75);
	}
    }

    /**
     * Converts the 12-bit width back to a half arm width: for 2048, p = 1024000 / 4095 = 250, so
     * the arms span x and y from 250 to 750 around the center.
     */
    private static final int[] makeCross (int width) {
	int p = width * 500 / 4095;
	int p1 = 500 - p;
	int p2 = 500 + p;
        return new int[] {
	    -p, p1, -500, p1, -500, p2, -p, p2,
	    -p, 1000, p, 1000, p, p2, 500, p2,
	    500, p1, p, p1, p, 0, -p, 0
	  };
    }

    /**
     * Same half width as makeCross, but the twelve vertices trace a cross whose arms run to the
     * corners of the box.
     */
    private static final int[] makeCross2 (int width) {
	int p = width * 500 / 4095;
	int p1 = 500 - p;
	return new int[] {
	    -500, p, -p, 500, -500, 500 + p1, -p1, 1000,
	    0, 1000 - p1, p1, 1000, 500, 500 + p1, p, 500,
	    500, p, p1, 0, 0, p1, -p1, 0
	  };
    }

    /**
     * Splits a shape code into its id (low 12 bits) and parameter (bits 12 to 23) and returns the
     * outline. Fixed shapes return shared static arrays, so a caller writing into the result
     * changes what later calls return.
     */
    public static int[] makePolygon (int shape) {
	int shapeId = shape & 0x00000FFF;
	int shapeParam = (shape & 0x00FFF000) >> 12;
	switch (shapeId) {
	    case Chart.SquareShape: return squareShape;
	    case Chart.DiamondShape : return diamondShape;
	    case Chart.TriangleShape : return triangleShape;
	    case Chart.RightTriangleShape : return rightTriangleShape;
	    case Chart.LeftTriangleShape : return leftTriangleShape;
            case Chart.InvertedTriangleShape : return invertedTriangleShape;
	    case Chart.CircleShape : return circleShape;
	    case 8 : return makeCross (shapeParam);
	    case 9 : return makeCross2 (shapeParam);
	    case Chart.CircleShapeNoShading : return circleShapeNoShading;
	    case 11 : return makeRegularPolygon (shapeParam);
	    case 12 : return makeRegularPolygon2 (shapeParam);
	    case 13 : return makeStar (shapeParam);
	    case 15 : return makeChamferSquare (shapeParam);
	    // NoShape, CustomSymbol (14) and any unknown id give null.
	    default : return null;
	}
    }

    /**
     * Layout: tag in bits 28 to 31, margin scaled to 0..4095 in bits 16 to 27, label step in the
     * low 16 bits. StartOfDayFilter(1, 0.05) gives 2 << 28 | 205 << 16 | 1 = 0x20CD0001.
     */
    static final int encodeFilter (int filterTag, int labelStep, double initialMargin) {
        int m = (int) Math.round (Util.bound (0.0, initialMargin, 1.0) * 4095);
        // Label steps above 0xFFFF keep only their low 16 bits. Tags of 8 and above set the sign
        // bit, so those codes are negative ints.
        return filterTag << 28 | m << 16 | labelStep & 0x0000FFFF;
    }

    final static int StartOfHourFilterTag = 1;
    public static final int StartOfHourFilter (int labelStep, double initialMargin) {
        return encodeFilter (StartOfHourFilterTag, labelStep, initialMargin);
    }

    public static final int StartOfHourFilter (int labelStep) {
        // The default margin of 0.05 encodes as round(204.75) = 205.
        return StartOfHourFilter (labelStep, 0.05);
    }

    public static final int StartOfHourFilter () {
        return StartOfHourFilter (1, 0.05);
    }

    final static int StartOfDayFilterTag = 2;
    public static final int StartOfDayFilter (int labelStep, double initialMargin) {
        return encodeFilter (StartOfDayFilterTag, labelStep, initialMargin);
    }

    public static final int StartOfDayFilter (int labelStep) {
        return StartOfDayFilter (labelStep, 0.05);
    }

    public static final int StartOfDayFilter () {
        return StartOfDayFilter (1, 0.05);
    }

    final static int StartOfWeekFilterTag = 3;
    public static final int StartOfWeekFilter (int labelStep, double initialMargin) {
        return encodeFilter (StartOfWeekFilterTag, labelStep, initialMargin);
    }

    public static final int StartOfWeekFilter (int labelStep) {
        return StartOfWeekFilter (labelStep, 0.05);
    }

    public static final int StartOfWeekFilter () {
        return StartOfWeekFilter (1, 0.05);
    }

    final static int StartOfMonthFilterTag = 4;
    public static final int StartOfMonthFilter (int labelStep, double initialMargin) {
        return encodeFilter (StartOfMonthFilterTag, labelStep, initialMargin);
    }

    public static final int StartOfMonthFilter (int labelStep) {
        return StartOfMonthFilter (labelStep, 0.05);
    }

    public static final int StartOfMonthFilter () {
        return StartOfMonthFilter (1, 0.05);
    }

    final static int StartOfYearFilterTag = 5;
    public static final int StartOfYearFilter (int labelStep, double initialMargin) {
        return encodeFilter (StartOfYearFilterTag, labelStep, initialMargin);
    }

    public static final int StartOfYearFilter (int labelStep) {
        return StartOfYearFilter (labelStep, 0.05);
    }

    public static final int StartOfYearFilter () {
        return StartOfYearFilter (1, 0.05);
    }

    final static int RegularSpacingFilterTag = 6;
    /**
     * The margin here is already in 0..4095 units. Dividing by 4095.0 lets encodeFilter round it
     * back to the same integer, so 100 stays 100.
     */
    public static final int RegularSpacingFilter (int labelStep, int initialMargin) {
        return encodeFilter (RegularSpacingFilterTag, labelStep, initialMargin / 4095.0);
    }

    public static final int RegularSpacingFilter (int labelStep) {
        return RegularSpacingFilter (labelStep, 0);
    }

    public static final int RegularSpacingFilter () {
        return RegularSpacingFilter (1, 0);
    }

    final static int AllPassFilterTag = 7;
    public static final int AllPassFilter () {
        // The literals 7, 8 and 9 in these three filters equal the Tag constants declared above
        // each of them.
        return encodeFilter (7, 0, 0.0);
    }

    final static int NonePassFilterTag = 8;
    public static final int NonePassFilter () {
        return encodeFilter (8, 0, 0.0);
    }

    final static int SelectItemFilterTag = 9;
    public static final int SelectItemFilter (int item) {
        // The item number is stored in the label step field, so only its low 16 bits are kept.
        return encodeFilter (9, item, 0.0);
    }

    public static final int NormalLegend = 0;
    public static final int ReverseLegend = 1;
    public static final int NoLegend = 2;

    public static final int SideLayout = 0;
    public static final int CircleLayout = 1;

    public static final int OUTSIDE = 0;
    public static final int INSIDE = 1;

    public static final int PixelScale = 0;
    public static final int XAxisScale = 1;
    public static final int YAxisScale = 2;
    public static final int AngularAxisScale = 1;
    public static final int RadialAxisScale = 2;

    public static final int HLOCDefault = 0;
    public static final int HLOCOpenClose = 1;
    public static final int HLOCUpDown = 2;

    public static final int DiamondPointer = 0;
    public static final int TriangularPointer = 1;
    public static final int ArrowPointer = 2;
    public static final int ArrowPointer2 = 3;
    public static final int LinePointer = 4;
    public static final int PencilPointer = 5;

    public static final int ChartBackZ = 0x100;
    public static final int ChartFrontZ = 0xFFFF;
    public static final int PlotAreaZ = 0x1000;
    public static final int GridLinesZ = 0x2000;

    /**
     * Symmetry options are single bits, so several can be combined with |.
     */
    public static final int XAxisSymmetric = 1;
    public static final int XAxisSymmetricIfNeeded = 2;
    public static final int YAxisSymmetric = 4;
    public static final int YAxisSymmetricIfNeeded = 8;
    public static final int XYAxisSymmetric = 16;
    public static final int XYAxisSymmetricIfNeeded = 32;


    public static final int XAxisAtOrigin = 1;
    public static final int YAxisAtOrigin = 2;
    /**
     * XYAxisAtOrigin equals XAxisAtOrigin | YAxisAtOrigin.
     */
    public static final int XYAxisAtOrigin = 3;

    private static final int major_ver = 4;
    private static final int minor_ver = 0;
    private static final int build_no = 1;
    private static final String copyright = "Copyright (c) 2005 Sample Vendor Co.";
    private static final String description = "BusinessGraphics";

    public static int getVersion() {
	// Major version in bits 24 and up, minor in bits 16 to 23, build in the low bits: 4 << 24 | 0
	// << 16 | 1 = 0x04000001.
	return (major_ver << 24) | (minor_ver << 16) | build_no;
    }

    public static String getDescription() {
	return description;
    }

    public static String getCopyright() {
	return copyright;
    }

    public static boolean isLicensed() {
	return true;
    }

    /**
     * Create a native color (which can be used in BusinessGraphics API).
     * @param color Java Color
     */
    public static int CColor(Color color) {
	// A null color maps to Transparent.
	if (color == null) return 0xFF000000;
	// The Java alpha is inverted into the top byte. Opaque red (255, 0, 0, 255) becomes
	// 0x00FF0000, and alpha 128 gives a top byte of 127.
	return (((255 - color.getAlpha()) << 24) | (color.getRed() << 16) | (color.getGreen() << 8) | color.getBlue());
    }

    /**
     * Create native colors (which can be used in BusinessGraphics API).
     * @param colors Java Color array
     */
    public static int[] CColor(Color[] colors) {
	if (colors == null) return null;
	// Converts element by element; null elements become Transparent, and a null array returns
	// null.
	int[] ret = new int[colors.length]; 
	for (int i = 0; i < colors.length; ++i)
	    ret[i] = CColor(colors[i]);
	return ret;
    }

    public static int[] CColor2(Color[] colors) {
        return CColor(colors);
    }

    /**
     * Create a Java color from BusinessGraphics color.
     * @param ncolor BusinessGraphics color
     */
    public static Color NColor(int ncolor) {
	// Reverses CColor by inverting the top byte back to alpha. Palette or metal codes are not
	// resolved here: Palette + 3 becomes Color(255, 0, 3) with alpha 0.
	return new Color((ncolor >> 16) & 0xFF, (ncolor >> 8) & 0xFF, ncolor & 0xFF, 255 - ((ncolor >> 24) & 0xFF));
    }

    /**
     * Create Java colors from BusinessGraphics colors.
     * @param ncolors BusinessGraphics color array
     */
    public static Color[] NColor(int[] ncolors) {
	// A null array returns null; otherwise each value is converted separately by NColor(int).
	if (ncolors == null) return null;
	Color[] ret = new Color[ncolors.length]; 
	for (int i = 0; i < ncolors.length; ++i)
	    ret[i] = NColor(ncolors[i]);
	return ret;
    }

    public static Color[] NColor2(int[] ncolors) {
        return NColor(ncolors);
    }
}
