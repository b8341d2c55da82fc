/*
 * Specializes the circular gauge base for a half-circle layout by supplying look defaults, fixed
 * geometry and hard-coded shapes through protected methods. initLook writes scale, tick, glass and
 * needle defaults into the shared m_StdLook. getNeedleColorPolygon reads the needle style back
 * from that same look to pick one of six needle builders. Each builder returns one colored polygon
 * per part index. The helpers for drop shadow, center circle thickness and center circle color
 * switch over the same style numbers 0 to 5. Center and radius come from m_rGauge, and every
 * polygon point lies inside the 16000 by 16000 extent from getMetaSize.
 */
package com.torvevia.visualization.pfjgraphics.rendering.common.gauges;

import com.torvevia.visualization.pfjgraphics.rendering.common.CheckParam;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.IStandardDraw;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.IStandardLook;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.ObjectID;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;

class GaugeHalfCircle extends GaugeCircularBase
{
	protected GaugeHalfCircle(IStandardDraw stdDraw, IStandardLook stdLook, Object stdLabelLook)
	{
		super(stdDraw, stdLook, null);
	}

	protected void initLook()
	{
		// Runs the base setup first, so every write below comes after any the base makes.
		super.initLook();

		// Set each band's border color to its fill color
		final String[] BackPlateColorList = { "GaugeBand1", "GaugeBand2", "GaugeBand3", "GaugeBand4", "GaugeBand5" }; 
		// The two attribute keys are looked up once and reused for all five band objects in the
		// loop.
		Object fillcolordID= m_StdLook.getAttr ("FillColor");
		Object bordercolordID = m_StdLook.getAttr ("BorderColor");
		// Copies each band's fill color value, as it stands now, into its border color. A fill
		// changed later keeps the old border unless this runs again.
		for (int i = 0; i < BackPlateColorList.length; i++)
		{
			String objName = BackPlateColorList[i];
			ObjectID objID= m_StdLook.getObjectID (objName);
			Object fillColor = m_StdLook.getAttrValue (objID,fillcolordID);
			m_StdLook.setAttrValue (objID, bordercolordID, fillColor);
		}

		// Setup default values for the halfcircle gauge
		m_StdLook.setAttrValue (m_StdLook.getObjectID ("GaugeScaleArea"), m_StdLook.getAttr ("Gauge.RelThickness"),
			new Double (0.25));
		m_StdLook.setAttrValue (m_StdLook.getObjectID ("GaugeScaleArea"), m_StdLook.getAttr ("Gauge.StartAngle"), new Double (
			150.0));
		m_StdLook.setAttrValue (m_StdLook.getObjectID ("GaugeScaleArea"), m_StdLook.getAttr ("Gauge.StopAngle"), new Double (
			30.0));
		// Major ticks get 0.09 and minor ticks 0.05, so the major tick length value is the larger
		// of the two.
		m_StdLook.setAttrValue (m_StdLook.getObjectID ("GaugeMinorGrid"), m_StdLook.getAttr ("Gauge.RelTickLen"), new Double (
			0.05));
		m_StdLook.setAttrValue (m_StdLook.getObjectID ("GaugeMajorGrid"), m_StdLook.getAttr ("Gauge.RelTickLen"), new Double (
			0.09));
		m_StdLook.setAttrValue (m_StdLook.getObjectID ("GaugeScaleArea"), m_StdLook.getAttr ("Gauge.RelInnerRadius"),
			new Double (0.4));
		// The glass keeps a fill alpha of 0.7 but is hidden by default, so the alpha only matters
		// once Visible is turned on.
		m_StdLook.setAttrValue (m_StdLook.getObjectID ("GaugeGlass"), m_StdLook.getAttr ("FillAlpha"), new Double (0.7));
		m_StdLook.setAttrValue (m_StdLook.getObjectID ("GaugeGlass"), m_StdLook.getAttr ("Visible"), Boolean.FALSE);
		m_StdLook.setAttrValue (m_StdLook.getObjectID ("GaugeNeedle"), m_StdLook.getAttr ("Shadow"), Boolean.TRUE);
		// Style 5 becomes the default needle. getNeedleColorPolygon casts this value back to
		// Integer, so it must stay an Integer from 0 to 5, or that method fails on the cast or
		// throws from its default case.
		m_StdLook.setAttrValue (m_StdLook.getObjectID ("GaugeNeedle"), m_StdLook.getAttr ("Gauge.NeedleStyle"),
			new Integer (5));
		m_StdLook.setAttrValue (m_StdLook.getObjectID ("GaugeArea"), m_StdLook.getAttr ("Gauge.BackgroundStyle"),
			new Integer (1));
		m_StdLook.setAttrValue (m_StdLook.getObjectID ("GaugeTrendPoint"), m_StdLook.getAttr ("Visible"), Boolean.FALSE);
	}
	
	protected double getRelLabelPos ()
	{
		return 0.76;
	}
	
	/**
	 * Centers a label box of the given size on center, and dRadius and bGaugeInterior do not
	 * affect the result. Example: center (8000, 8000) and size 200 by 101 give (7900, 7950), since
	 * 101 / 2 truncates to 50.
	 */
	protected Point calcLabelPos (Point center, double dRadius, Dimension size, boolean bGaugeInterior)
	{
		Point dest = new Point ();
		dest.x = center.x - size.width / 2;
		dest.y = center.y - size.height / 2;
		return dest;
	}
	
	protected GaugeCircularBase.ColorPolygon getNeedleColorPolygon (int iNeedlePart)
	{
		Integer style = (Integer) m_StdLook.getAttrValue (m_StdLook.getObjectID ("GaugeNeedle"), m_StdLook
			.getAttr ("Gauge.NeedleStyle"));
		// Styles 0 to 5 map one-to-one to the private builders, and any other number throws. Each
		// builder returns null for a part index it has no shape for, e.g. style 2 part 2. Part
		// counts are one for styles 0 and 5, two for 2 and 3, three for 4, and four for 1.
		switch (style.intValue ())
		{
		case 0:
			return getNeedleStyle0 (iNeedlePart);
		case 1:
			return getNeedleStyle1 (iNeedlePart);
		case 2:
			return getNeedleStyle2 (iNeedlePart);
		case 3:
			return getNeedleStyle3 (iNeedlePart);
		case 4:
			return getNeedleStyle4 (iNeedlePart);
		case 5:
			return getNeedleStyle5 (iNeedlePart);
		default:
			throw new RuntimeException ("Invalid needle style " + style.intValue ());
		}
	}
	
	/**
	 * Returns one of three values per needle style: null for styles 0, 1, 2 and 4, and
	 * Boolean.FALSE for 3 and 5. Unknown styles throw, like the other style switches.
	 */
	protected Boolean getDropShadowObj (int style)
	{
		switch (style)
		{
		case 0:
		case 1:
		case 2:
			return null;
		case 3:
		case 5:
			return Boolean.FALSE;
		case 4:
			return null;
		default:
			throw new RuntimeException ("Invalid needle style " + style);
		}
	}
	
	/**
	 * Relative center circle thickness per needle style. The default style 5 set in initLook gives
	 * 0.04.
	 */
	protected double getCenterCircleThickness (int style)
	{
		switch (style)
		{
		case 0:
			return 0.04;
		case 1:
			return 0.07;
		case 2:
			return 0.05;
		case 3:
			return 0.05;
		case 4:
			return 0.07;
		case 5:
			return 0.04;

		default:
			throw new RuntimeException ("Invalid needle style " + style);
		}
	}
	
	/**
	 * Only style 1 differs, using the same RGB (247, 156, 15) as the fill of its needle parts 1
	 * and 2. Unknown styles throw.
	 */
	protected Color getCenterCircleColor (int style)
	{
		switch (style)
		{
		case 0:
			return Color.black;
		case 1:
			return new Color (247, 156, 15);
		case 2:
			return Color.black;
		case 3:
			return Color.black;
		case 4:
			return Color.black;
		case 5:
			return Color.black;
		
		default:
			throw new RuntimeException ("Invalid needle style " + style);
		}
	}
	
	protected Dimension getMetaSize ()
	{
		// 15999 + 1 gives 16000 on both axes, and every hard-coded polygon coordinate in this
		// class falls inside that square.
		return new Dimension (15999 + 1, 15999 + 1);
	}
	
	protected Point getCenter ()
	{
		// Midpoint of m_rGauge by integer division, after CheckParam.checkRectangle is called on
		// it. Example: x 10 and width 101 give 10 + 50 = 60.
		CheckParam.checkRectangle (m_rGauge);
		return new Point (m_rGauge.x + m_rGauge.width / 2, m_rGauge.y + m_rGauge.height / 2);
	}
	
	protected double getRadius ()
	{
		// Uses half the width only and never reads the height. Width 101 gives 50.5 because the
		// cast to double happens before dividing.
		CheckParam.checkRectangle (m_rGauge);
		return (double) m_rGauge.width / 2;
	}
	
	/**
	 * The last point repeats the first, (5473, 3200), closing the outline explicitly. Both arrays
	 * must be the same length, since the Polygon is built with xPoints.length points.
	 */
	protected Polygon getGlassHilitePolygonStyle_1 ()
	{
		int xPoints[] =
			new int[] { 5473, 5468, 5463, 5459, 5455, 5452, 5450, 5448, 5448, 5448, 5450, 5452, 5456, 5461, 5467, 5474, 5481, 5490,
				5500, 5511, 5523, 5536, 5549, 5564, 5580, 5409, 5241, 5076, 4914, 4755, 4599, 4446, 4296, 4149, 4007, 3867, 3731, 3599,
				3470, 3345, 3225, 3108, 2995, 2886, 2781, 2681, 2585, 2494, 2407, 2324, 2247, 2174, 2106, 2043, 1985, 1932, 1884, 1955,
				2027, 2099, 2172, 2246, 2320, 2395, 2470, 2546, 2622, 2699, 2777, 2855, 2934, 3013, 3093, 3173, 3254, 3335, 3417, 3499,
				3582, 3665, 3749, 3833, 3917, 4002, 4088, 4174, 4260, 4346, 4434, 4485, 4539, 4566, 4594, 4623, 4652, 4681, 4711, 4741,
				4772, 4834, 4899, 4965, 5032, 5102, 5173, 5246, 5320, 5396, 5473 };
		int yPoints[] =
			new int[] { 3200, 3147, 3093, 3039, 2985, 2930, 2876, 2822, 2767, 2702, 2637, 2572, 2507, 2443, 2379, 2315, 2251, 2188,
				2124, 2061, 1998, 1936, 1873, 1811, 1749, 1814, 1883, 1955, 2031, 2110, 2191, 2277, 2365, 2456, 2550, 2647, 2747, 2849,
				2954, 3062, 3173, 3286, 3401, 3519, 3639, 3762, 3886, 4013, 4142, 4273, 4406, 4541, 4677, 4816, 4956, 5098, 5241, 5205,
				5169, 5133, 5099, 5065, 5032, 4999, 4967, 4936, 4905, 4876, 4846, 4818, 4790, 4764, 4737, 4712, 4687, 4663, 4640, 4618,
				4596, 4575, 4555, 4536, 4517, 4499, 4482, 4466, 4451, 4437, 4423, 4340, 4258, 4217, 4176, 4136, 4096, 4056, 4016, 3976,
				3937, 3859, 3782, 3706, 3631, 3557, 3483, 3411, 3340, 3270, 3200 };
		return new Polygon (xPoints, yPoints, xPoints.length);
	}

	/**
	 * Its ends also repeat (4923, 3264), and some consecutive points are duplicated, which adds
	 * zero-length edges only.
	 */
	protected Polygon getGlassHilitePolygonStyle_2_1 ()
	{
		int xPoints[] =
			new int[] { 4923, 4923, 4896, 4896, 4896, 4923, 4976, 5056, 5056, 4655, 4280, 3933, 3585, 3237, 2943, 2622, 2354, 2086,
				1846, 1632, 1418, 1230, 1070, 936, 829, 829, 1150, 1498, 1846, 2193, 2568, 2943, 3344, 3745, 3745, 3986, 4254, 4575,
				4923, 4923 };
		int yPoints[] =
			new int[] { 3264, 3264, 2622, 2622, 2220, 1846, 1471, 1096, 1096, 1284, 1498, 1765, 2006, 2301, 2595, 2916, 3237, 3585,
				3933, 4307, 4682, 5083, 5511, 5913, 6341, 6341, 6127, 5939, 5752, 5591, 5458, 5324, 5217, 5110, 5110, 4628, 4147, 3692,
				3264, 3264 };
		return new Polygon (xPoints, yPoints, xPoints.length);
	}
	
	/**
	 * Its points sit between x 11505 and 14100, apart from those of
	 * getGlassHilitePolygonStyle_2_1, which stay at or below 5056. The trailing comma in the x
	 * array adds no element, leaving 26 points in each array.
	 */
	protected Polygon getGlassHilitePolygonStyle_2_2 ()
	{
		int xPoints[] =
			new int[] { 11585, 11585, 11585, 11585, 11585, 11505, 11505, 11959, 12414, 12816, 13163, 13458, 13725, 13939, 14100,
				14100, 13698, 13244, 12789, 12307, 12307, 12147, 11986, 11799, 11585, 11585, };
		int yPoints[] =
			new int[] { 12816, 12816, 13217, 13217, 13698, 14153, 14153, 13913, 13591, 13244, 12842, 12414, 11933, 11451, 10916,
				10916, 11183, 11397, 11558, 11692, 11692, 11986, 12280, 12548, 12816, 12816 };
		return new Polygon (xPoints, yPoints, xPoints.length);
	}
	
	/**
	 * A single rectangle from x 700 to 8000, 200 units high around y 8000. Every needle builder
	 * here lays its parts along y = 8000 and ends at or left of x = 8000, the middle of the
	 * getMetaSize extent.
	 */
	private ColorPolygon getNeedleStyle0 (int iPart)
	{
		ColorPolygon colPoly;
		switch (iPart)
		{
		case 0:
			{
				int xPoints[] = new int[] { 700, 8000, 8000, 700 };
				int yPoints[] = new int[] { 8100, 8100, 7900, 7900 };
				colPoly = new ColorPolygon ();
				colPoly.m_Polygon = new Polygon (xPoints, yPoints, xPoints.length);
				colPoly.m_BorderColor = Color.black;
				colPoly.m_FillColor = Color.black;
				break;
			}
		default:
			logUnknownPolyForStyle (iPart, " for needle style ", 0);
			return null;
		}
		return colPoly;
	}
	
	/**
	 * Parts 0 and 2 are the two halves, split at y 8000, of a body from x 1364 to 7598. Parts 1
	 * and 3 are triangles on the same split reaching left to x 187. All four share one border
	 * color and differ in fill.
	 */
	private ColorPolygon getNeedleStyle1 (int iPart)
	{
		ColorPolygon colPoly;
		switch (iPart)
		{
		case 0:
			{
				int xPoints[] = new int[] { 1364, 7598, 7598, 1364, 1364 };
				int yPoints[] = new int[] { 8401, 8401, 8000, 8000, 8401 };
				colPoly = new ColorPolygon ();
				colPoly.m_Polygon = new Polygon (xPoints, yPoints, xPoints.length);
				colPoly.m_BorderColor = new Color (246, 122, 17);
				colPoly.m_FillColor = new Color (246, 122, 17);
				break;
			}
		case 1:
			{
				int xPoints[] = new int[] { 187, 1364, 1364, 187 };
				int yPoints[] = new int[] { 8000, 8401, 8000, 8000 };
				colPoly = new ColorPolygon ();
				colPoly.m_Polygon = new Polygon (xPoints, yPoints, xPoints.length);
				colPoly.m_BorderColor = new Color (246, 122, 17);
				colPoly.m_FillColor = new Color (247, 156, 15);
				break;
			}
		case 2:
			{
				int xPoints[] = new int[] { 1364, 1364, 7598, 7598, 1364 };
				int yPoints[] = new int[] { 7598, 8000, 8000, 7598, 7598 };
				colPoly = new ColorPolygon ();
				colPoly.m_Polygon = new Polygon (xPoints, yPoints, xPoints.length);
				colPoly.m_BorderColor = new Color (246, 122, 17);
				colPoly.m_FillColor = new Color (247, 156, 15);
				break;
			}
		case 3:
			{
				int xPoints[] = new int[] { 1364, 187, 1364, 1364 };
				int yPoints[] = new int[] { 7598, 8000, 8000, 7598 };
				colPoly = new ColorPolygon ();
				colPoly.m_Polygon = new Polygon (xPoints, yPoints, xPoints.length);
				colPoly.m_BorderColor = new Color (246, 122, 17);
				colPoly.m_FillColor = new Color (248, 230, 22);
				break;
			}
		default:
			logUnknownPolyForStyle (iPart, " for needle style ", 1);
			return null;
		}
		return colPoly;
	}

	/**
	 * Part 0 is a dark shape from x 695 to 8000. Part 1, white with a black border, spans x 775 to
	 * 6474 and stays within part 0's vertical range of 7625 to 8374.
	 */
	private ColorPolygon getNeedleStyle2 (int iPart)
	{
		ColorPolygon colPoly;
		switch (iPart)
		{
		case 0:
			{
				int xPoints[] = new int[] { 695, 1391, 8000, 8000, 1391, 695 };
				int yPoints[] = new int[] { 8000, 8374, 8160, 7866, 7625, 8000 };
				colPoly = new ColorPolygon ();
				colPoly.m_Polygon = new Polygon (xPoints, yPoints, xPoints.length);
				colPoly.m_BorderColor = new Color (54, 54, 54);
				colPoly.m_FillColor = new Color (54, 54, 54);
				break;
			}
		case 1:
			{
				int xPoints[] = new int[] { 1391, 1391, 775, 775, 1391, 1391, 6474, 6474, 6474, 1391, 1391 };
				int yPoints[] = new int[] { 7678, 7678, 8000, 8000, 8321, 8321, 8160, 7839, 7839, 7678, 7678 };
				colPoly = new ColorPolygon ();
				colPoly.m_Polygon = new Polygon (xPoints, yPoints, xPoints.length);
				colPoly.m_BorderColor = Color.black;
				colPoly.m_FillColor = Color.white;
				break;
			}
		default:
			logUnknownPolyForStyle (iPart, " for needle style ", 2);
			return null;
		}
		return colPoly;
	}

	/**
	 * Part 1 traces part 0's outline, extended left to x 1929, then adds an inner loop starting at
	 * (7504, 8201). It uses one color for both border and fill.
	 */
	private ColorPolygon getNeedleStyle3 (int iPart)
	{
		ColorPolygon colPoly;
		switch (iPart)
		{
		case 0:
			{
				int xPoints[] = new int[] { 3832, 3108, 3108, 3832, 3832, 7798, 7798, 3832 };
				int yPoints[] = new int[] { 7718, 7959, 8040, 8281, 8281, 8281, 7718, 7718 };
				colPoly = new ColorPolygon ();
				colPoly.m_Polygon = new Polygon (xPoints, yPoints, xPoints.length);
				colPoly.m_BorderColor = Color.white;
				colPoly.m_FillColor = Color.white;
				break;
			}
		case 1:
			{
				int xPoints[] =
					new int[] { 3832, 3108, 1929, 1929, 3108, 3832, 3832, 7798, 7798, 3832, 7504, 3832, 3591, 3323, 3323, 3591, 3832,
						7504, 7504 };
				int yPoints[] =
					new int[] { 7718, 7959, 7959, 8040, 8040, 8281, 8281, 8281, 7718, 7718, 8201, 8201, 8120, 8040, 7959, 7879, 7798,
						7798, 8201 };
				colPoly = new ColorPolygon ();
				colPoly.m_Polygon = new Polygon (xPoints, yPoints, xPoints.length);
				colPoly.m_BorderColor = new Color (22, 9, 99);
				colPoly.m_FillColor = new Color (22, 9, 99);
				break;
			}
		default:
			logUnknownPolyForStyle (iPart, " for needle style ", 3);
			return null;
		}
		return colPoly;
	}

	/**
	 * Three nested layers: black part 0 is widest, grey part 1 lies inside it, and white part 2
	 * covers the left end from x 1661 to 2465.
	 */
	private ColorPolygon getNeedleStyle4 (int iPart)
	{
		ColorPolygon colPoly;
		switch (iPart)
		{
		case 0:
			{
				int xPoints[] = new int[] { 2385, 1447, 1447, 2385, 2385, 7745, 7745, 2385 };
				int yPoints[] = new int[] { 7611, 7932, 8067, 8388, 8388, 8388, 7611, 7611 };
				colPoly = new ColorPolygon ();
				colPoly.m_Polygon = new Polygon (xPoints, yPoints, xPoints.length);
				colPoly.m_BorderColor = Color.black;
				colPoly.m_FillColor = Color.black;
				break;
			}
		case 1:
			{
				int xPoints[] = new int[] { 2385, 1768, 1768, 2385, 2385, 7343, 7343, 2385 };
				int yPoints[] = new int[] { 7745, 7959, 8040, 8254, 8254, 8254, 7745, 7745 };
				colPoly = new ColorPolygon ();
				colPoly.m_Polygon = new Polygon (xPoints, yPoints, xPoints.length);
				colPoly.m_BorderColor = new Color (173, 173, 173);
				colPoly.m_FillColor = new Color (173, 173, 173);
				break;
			}
		case 2:
			{
				int xPoints[] = new int[] { 2465, 2465, 1661, 1661, 2465, 2465 };
				int yPoints[] = new int[] { 8254, 7745, 7959, 8040, 8254, 8254 };
				colPoly = new ColorPolygon ();
				colPoly.m_Polygon = new Polygon (xPoints, yPoints, xPoints.length);
				colPoly.m_BorderColor = Color.white;
				colPoly.m_FillColor = Color.white;
				break;
			}
		default:
			logUnknownPolyForStyle (iPart, " for needle style ", 4);
			return null;
		}
		return colPoly;
	}

	/**
	 * The default style is a triangle with style 0's rectangle points minus the fourth corner
	 * (700, 7900), so it narrows to a point at x 700.
	 */
	private ColorPolygon getNeedleStyle5 (int iPart)
	{
		ColorPolygon colPoly;
		switch (iPart)
		{
		case 0:
			{
				int xPoints[] = new int[] { 700, 8000, 8000 };
				int yPoints[] = new int[] { 8100, 8100, 7900 };
				colPoly = new ColorPolygon ();
				colPoly.m_Polygon = new Polygon (xPoints, yPoints, xPoints.length);
				colPoly.m_BorderColor = Color.black;
				colPoly.m_FillColor = Color.black;
				break;
			}
		default:
			logUnknownPolyForStyle (iPart, " for needle style ", 5);
			return null;
		}
		return colPoly;
	}

	private void logUnknownPolyForStyle (int iPart, String strNeedle, int iStyle)
	{
	}
}
