package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

import java.awt.Color;
import java.awt.Polygon;
import java.awt.Rectangle;

/**
 * Describes one marker shape in a coordinate space centred on (0,0) and spanning -UNIT to +UNIT on
 * each axis: a rectangle (plain or oval), a polygon or nothing, plus optional line width and
 * colour.
 */
public class MarkerTemplate
{
	/**
	 * Null marker, indicates that no marker is to be drawn
	 */
	public static final int MARKER_NULL = 0;
	/**
	 * Rectangular marker, rectangle is defined in the rect field
	 */
	public static final int MARKER_RECT = 1;
	/**
	 * Oval marker - fits inside the bounding rect defined in the rect field
	 */
	public static final int MARKER_OVAL = 2;
	/**
	 * User-defined polygon shape, defined in the polygon field.
	 */
	public static final int MARKER_POLYGON = 3;

	/**
	 * Reference line marker, defined in the polygon field.
	 */
	public static final int MARKER_REFERENCELINE = 4;
		
	/**
	 * The coordinates of each predefined marker fall in the range -UNIT to
	 * +UNIT, measured relative to a center point (0,0).
	 */
	public static final int UNIT = 900;
	/**
	 * Integer division: with UNIT = 900 these are exactly 450, 300, 225 and 675, so the shapes
	 * built from them are exact; a UNIT not divisible by 12 would round them.
	 */
	private static final int HALF = UNIT / 2;
	private static final int THIRD = UNIT / 3;
	private static final int QUARTER = UNIT / 4;
	private static final int THREEQUARTERS = 3 * UNIT / 4;
	
	/**
	 * Predefined marker shapes
	 */
		public static final Rectangle MARKER_SQUARE = new Rectangle(-UNIT, -UNIT, 2 * UNIT, 2 * UNIT);
		/**
		 * A band 2*UNIT wide and HALF tall whose top edge sits at -QUARTER, so it covers y from
		 * -225 to 225 and is centred vertically.
		 */
		public static final Rectangle MARKER_LINE = new Rectangle(-UNIT, -QUARTER, 2 * UNIT, HALF);

		// auxiliary definitions for the reference line marker
		private static final int[] MARKER_REF_X = { -UNIT, UNIT, UNIT, -UNIT };
		/**
		 * A height of 2 gives the reference line a polygon with non-zero bounds height, which
		 * isValid() needs for a polygon template.
		 */
		private static final int[] MARKER_REF_Y = { -1, -1, 1, 1 };

		/**
		 * The Polygon shares the shown coordinate arrays rather than being built from literals, so
		 * changing the arrays before first use changes this shape.
		 */
		public static final Polygon MARKER_REFERENCE_LINE =
			new Polygon(MARKER_REF_X, MARKER_REF_Y, 4);

		// circle-with-depth definition
		private static final int nXFortyFiveDeg = (int) (UNIT * cos(PI / 4));
		/**
		 * cos and sin of 45 degrees are equal, so both give (int)(900 * 0.7071) = 636; the
		 * octagon's points all lie within the -UNIT..+UNIT square.
		 */
		private static final int nYFortyFiveDeg = (int) (UNIT * sin(PI / 4));
		/**
		 * Eight vertices every 45 degrees going counterclockwise from (UNIT, 0), which
		 * approximates a circle as an octagon.
		 */
		private static final int[] MARKER_DEPTHCIRCLE_X =
			new int[] {
				UNIT,
				nXFortyFiveDeg,
				0,
				-nXFortyFiveDeg,
				-UNIT,
				-nXFortyFiveDeg,
				0,
				nXFortyFiveDeg };
		private static final int[] MARKER_DEPTHCIRCLE_Y =
			new int[] {
				0,
				nYFortyFiveDeg,
				UNIT,
				nYFortyFiveDeg,
				0,
				-nYFortyFiveDeg,
				-UNIT,
				-nYFortyFiveDeg };
		/**
		 * Not placed in the MarkerTemplateArray preset list; it is reachable only through
		 * PRESET_DEPTHCIRCLE.
		 */
		public static final Polygon MARKER_DEPTHCIRCLE =
			new Polygon(MARKER_DEPTHCIRCLE_X, MARKER_DEPTHCIRCLE_Y, 8);

		// diamond-shaped marker
		private static final int[] MARKER_DIAMOND_X = { UNIT, 0, -UNIT, 0 };
		private static final int[] MARKER_DIAMOND_Y = { 0, UNIT, 0, -UNIT };
		public static final Polygon MARKER_DIAMOND =
			new Polygon(MARKER_DIAMOND_X, MARKER_DIAMOND_Y, 4);

		// thin plus marker
		private static final int[] MARKER_PLUS_X =
			new int[] { UNIT, THIRD, THIRD, -THIRD, -THIRD, -UNIT, -UNIT, -THIRD, -THIRD, THIRD, THIRD, UNIT };
		/**
		 * Each X entry pairs with the Y entry at the same index; the 12 points trace the outline
		 * of a plus whose arms are 2*THIRD = 600 wide.
		 */
		private static final int[] MARKER_PLUS_Y =
			new int[] {
				THIRD,
				THIRD,
				UNIT,
				UNIT,
				THIRD,
				THIRD,
				-THIRD,
				-THIRD,
				-UNIT,
				-UNIT,
				-THIRD,
				-THIRD };
		public static final Polygon MARKER_PLUS = new Polygon(MARKER_PLUS_X, MARKER_PLUS_Y, 12);

		// thick plus marker
		private static final int[] MARKER_THICKPLUS_X =
			new int[] { UNIT, HALF, HALF, -HALF, -HALF, -UNIT, -UNIT, -HALF, -HALF, HALF, HALF, UNIT };
		/**
		 * Same outline as the thin plus, but with HALF, so each arm is 900 wide.
		 */
		private static final int[] MARKER_THICKPLUS_Y =
			new int[] {
				HALF,
				HALF,
				UNIT,
				UNIT,
				HALF,
				HALF,
				-HALF,
				-HALF,
				-UNIT,
				-UNIT,
				-HALF,
				-HALF };
		public static final Polygon MARKER_THICKPLUS = new Polygon(MARKER_THICKPLUS_X, MARKER_THICKPLUS_Y, 12);
		
		// downward-pointing triangle-shaped marker
		private static final int YVAL = (int) (UNIT * sqrt(3) / 2);
		private static final int[] MARKER_TRIANGLE_DOWN_X = { UNIT, 0, -UNIT };
		private static final int[] MARKER_TRIANGLE_DOWN_Y = { YVAL, -YVAL, YVAL };
		public static final Polygon MARKER_TRIANGLE_DOWN =
			new Polygon(MARKER_TRIANGLE_DOWN_X, MARKER_TRIANGLE_DOWN_Y, 3);

		// upward-pointing triangle-shaped marker
		private static final int[] MARKER_TRIANGLE_UP_X = { UNIT, 0, -UNIT };
		private static final int[] MARKER_TRIANGLE_UP_Y = { -YVAL, YVAL, -YVAL };
		public static final Polygon MARKER_TRIANGLE_UP =
			new Polygon(MARKER_TRIANGLE_UP_X, MARKER_TRIANGLE_UP_Y, 3);


		/**
		 * 900 - 300 = 600: where each diagonal wing meets the outer edge of the square.
		 */
		private static final int PIRATE_PLUS_INNER = UNIT - THIRD;
		private static final int[] MARKER_PIRATE_PLUS_X =
			new int[] {
				0,
				-PIRATE_PLUS_INNER,
				PIRATE_PLUS_INNER,
				0,
				UNIT,
				UNIT,
				0,
				PIRATE_PLUS_INNER,
				-PIRATE_PLUS_INNER,
				0,
				-UNIT,
				-UNIT };
		/**
		 * Four triangular wings meet at the origin; the polygon goes back through (0,0) three
		 * times, making a pinwheel of touching triangles.
		 */
		private static final int[] MARKER_PIRATE_PLUS_Y =
			new int[] {
				0,
				UNIT,
				UNIT,
				0,
				PIRATE_PLUS_INNER,
				-PIRATE_PLUS_INNER,
				0,
				-UNIT,
				-UNIT,
				0,
				-PIRATE_PLUS_INNER,
				PIRATE_PLUS_INNER };
		public static final Polygon MARKER_PIRATE_PLUS = new Polygon(MARKER_PIRATE_PLUS_X, MARKER_PIRATE_PLUS_Y, 12);


		private static final int[] MARKER_TRIANGLE_RIGHT_X = { -UNIT, UNIT, -UNIT };
		private static final int[] MARKER_TRIANGLE_RIGHT_Y = { UNIT, 0, -UNIT };
		public static final Polygon MARKER_TRIANGLE_RIGHT =
			new Polygon(MARKER_TRIANGLE_RIGHT_X, MARKER_TRIANGLE_RIGHT_Y, 3);

		private static final int[] MARKER_TRIANGLE_LEFT_X = { -UNIT, UNIT, UNIT };
		private static final int[] MARKER_TRIANGLE_LEFT_Y = { 0, UNIT, -UNIT };
		public static final Polygon MARKER_TRIANGLE_LEFT =
			new Polygon(MARKER_TRIANGLE_LEFT_X, MARKER_TRIANGLE_LEFT_Y, 3);


		/**
		 * Five points: flat bottom edge at -UNIT, vertical walls up to y = 0, and an apex at (0,
		 * UNIT).
		 */
		private static final int[] MARKER_HOUSE_X = { -UNIT, UNIT, +UNIT, 0, -UNIT };
		private static final int[] MARKER_HOUSE_Y = { -UNIT, -UNIT, 0, UNIT, 0 };
		public static final Polygon MARKER_HOUSE = new Polygon(MARKER_HOUSE_X, MARKER_HOUSE_Y, 5);


		private static final int[] MARKER_HEXAGON_X = { -THIRD, -UNIT, -THIRD, +THIRD, +UNIT, +THIRD };
		private static final int[] MARKER_HEXAGON_Y = { -UNIT, 0, UNIT, UNIT, 0, -UNIT };
		public static final Polygon MARKER_HEXAGON = new Polygon(MARKER_HEXAGON_X, MARKER_HEXAGON_Y, 6);

		/**
		 * Thirteen points; the last repeats the first, (-675, 900), to close the outline
		 * explicitly. The Y array below must stay the same length.
		 */
		private static final int[] MARKER_FATX_X =
			new int[] {
				-THREEQUARTERS,
				0,
				THREEQUARTERS,
				UNIT,
				QUARTER,
				UNIT,
				THREEQUARTERS,
				0,
				-THREEQUARTERS,
				-UNIT,
				-QUARTER,
				-UNIT,
				-THREEQUARTERS};
		private static final int[] MARKER_FATX_Y =
			new int[] {
				UNIT,
				QUARTER,
				UNIT,
				THREEQUARTERS,
				0,
				-THREEQUARTERS,
				-UNIT,
				-QUARTER,
				-UNIT,
				-THREEQUARTERS,
				0,
				THREEQUARTERS,
				UNIT};
		public static final Polygon MARKER_FATX = new Polygon(MARKER_FATX_X, MARKER_FATX_Y, 13);


		/**
		 * Literal vertices of a five-point star inside the unit box; the last point repeats the
		 * first to close it, so the count stays 11.
		 */
		private static final int[] MARKER_FIVESTAR_X =
			new int[] {
				-855,
				-153,
				0,
				153,
				855,
				243,
				531,
				0,
				-531,
				-243,
				-855};
		private static final int[] MARKER_FIVESTAR_Y =
			new int[] {
				279,
				279,
				UNIT,
				279,
				279,
				-81,
				-729,
				-252,
				-729,
				-81,
				279};
		public static final Polygon MARKER_FIVESTAR = new Polygon(MARKER_FIVESTAR_X, MARKER_FIVESTAR_Y, 11);


		/**
		 * Vertices of a six-point star, alternating between outer tips and inner notches; 13
		 * points with the first repeated at the end.
		 */
		private static final int[] MARKER_SIXSTAR_X =
			new int[] {
				-783,
				-261,
				0,
				261,
				783,
				513,
				783,
				261,
				0,
				-261,
				-783,
				-513,
				-783};

		private static final int[] MARKER_SIXSTAR_Y =
			new int[] {
				HALF,
				HALF,
				UNIT,
				HALF,
				HALF,
				0,
				-HALF,
				-HALF,
				-UNIT,
				-HALF,
				-HALF,
				0,
				HALF};
		public static final Polygon MARKER_SIXSTAR = new Polygon(MARKER_SIXSTAR_X, MARKER_SIXSTAR_Y, 13);
		
		/**
		 * Two triangles that meet at the origin; the seventh point closes the outline back at
		 * (-UNIT, UNIT).
		 */
		private static final int[] MARKER_HOURGLASS_X = { -UNIT, UNIT, 0, UNIT, -UNIT, 0, -UNIT };
		private static final int[] MARKER_HOURGLASS_Y = { UNIT, UNIT, 0, -UNIT, -UNIT, 0, UNIT };
		public static final Polygon MARKER_HOURGLASS = new Polygon(MARKER_HOURGLASS_X, MARKER_HOURGLASS_Y, 7);

		private static final int[] MARKER_HOURGLASSROTATED_X = { -UNIT, 0, UNIT, UNIT, 0, -UNIT, -UNIT };
		private static final int[] MARKER_HOURGLASSROTATED_Y = { UNIT, 0, UNIT, -UNIT, 0, -UNIT, UNIT };
		public static final Polygon MARKER_HOURGLASSROTATED = new Polygon(MARKER_HOURGLASSROTATED_X, MARKER_HOURGLASSROTATED_Y, 7);

		/**
		 * Nine points with the first repeated: tips at the four corners and inner points at HALF
		 * along each axis.
		 */
		private static final int[] MARKER_FOURSTAR_X = { -UNIT, 0, UNIT, HALF, UNIT, 0, -UNIT, -HALF, -UNIT };
		private static final int[] MARKER_FOURSTAR_Y = { UNIT, HALF, UNIT, 0, -UNIT, -HALF, -UNIT, 0, UNIT };
		public static final Polygon MARKER_FOURSTAR = new Polygon(MARKER_FOURSTAR_X, MARKER_FOURSTAR_Y, 9);

		/**
		 * Exactly one of rect or polygon is set for a non-null type, depending on the constructor;
		 * the other is null.
		 */
		private final Rectangle rect;
		private final Polygon polygon;
		private final int markerType;
		    
		/**
		 * These line settings are mutable, unlike the shape fields, and are set only by the
		 * constructors that take a line width and colour.
		 */
		double m_fLineWidth;
		Color m_LineColor;
		int m_nLineWidthVC;

	   /**
		* Builds a null marker, indicating that no marker is to be drawn at all
	    */
		public MarkerTemplate()
		{
	    	// Both shapes are null: a MARKER_NULL template carries no geometry, and isValid()
	    	// accepts it as is.
	    	markerType = MARKER_NULL;
	    	rect = null;
	    	polygon = null;
	    }

	    /**
		* Builds a polygonal marker.
		* The bounds of the polygon must lie within [-UNIT,+UNIT];
		* if they don't, the marker template will be invalid,
		* as determined by isValid().
		*
		* @param polygon the polygon associated with this polygon marker template
		*                The points within the polygon are measured relative to a
		*                center point (0,0), and must have all coordinates in the
		*                range [-UNIT,+UNIT]
		* @see Polygon
		*/
		public MarkerTemplate(Polygon polygon)
		{
			// No range check is done here; an out-of-range or null polygon is only caught later,
			// by isValid().
			this(null, polygon, MARKER_POLYGON);
	    }

	   /**
		* Builds a marker with a rectangular shape
		*
		* @param rectangle the rectangle associated with this marker template
		*                The rectangle is measured relative to a center point
		*                (0,0), and must have total extents in the range [-UNIT,+UNIT]
		* 
		*/
		public MarkerTemplate(Rectangle rectangle)
		{
			this(rectangle, null, MARKER_RECT);
	    }

	    /**
		* @param rect the rectangle associated with this marker template
		*                The rectangle is measured relative to a center point
		*                (0,0), and must have total extents in the range [-UNIT,+UNIT]
		* @param polygon the polygon associated with this polygon marker template
		*                The points within the polygon are measured relative to a
		*                center point (0,0), and must have all coordinates in the
		*                range [-UNIT,+UNIT]
		* @param markerType the type of the marker, one of the MARKER_XXX values
		* @see Polygon
		*/
		public MarkerTemplate(Rectangle rect, Polygon polygon, int markerType)
		{
	    	// No consistency check between markerType and which shape is given; isValid() reports
	    	// the mismatch, for example MARKER_RECT with a null rect.
	    	this.rect = rect;
			this.polygon = polygon;
			this.markerType = markerType;
	    }

	    /**
		* Builds a marker with a rectangular shape.  The parameter
		* isOval determines whether a rectangle is used, or an
		* ellipse which fits inside the bounding rectangle
		*
		* @param rectangle the rectangle associated with this marker template
		*                The rectangle is measured relative to a center point
		*                (0,0), and must have the total extents in the range [-UNIT,+UNIT]
		* @param isOval if true, the marker will be an ellipse that fits inside
		*					the bounding box given by rectangle.  If false, the marker
		*					will be the rectangle itself
		*/
		public MarkerTemplate(Rectangle rectangle, boolean isOval)
		{
	    	this(rectangle, null, isOval ? MARKER_OVAL : MARKER_RECT);
		}	    	    

		/** 
		 * A valid marker template has a defined marker type, and a valid rect and/or polygon, depending on 
		 * the value of markerType.
		 *
		 * @return true if the marker template is valid, false if it isn't
		 */
		public boolean isValid()
		{
			// Validity checks only the size, not the position: a width or height in (0, 2*UNIT]
			// passes even if the shape is offset outside -UNIT..+UNIT.
			boolean bIsValid = true;
			switch (markerType)
			{
				case MARKER_NULL :
					break;
				case MARKER_RECT :
				case MARKER_OVAL :
					// Width or height 0 is rejected, so a degenerate rectangle can never register.
					if (rect == null
						|| rect.width <= 0
						|| rect.width > 2 * UNIT
						|| rect.height <= 0
						|| rect.height > 2 * UNIT)
						bIsValid = false;
					break;
				case MARKER_POLYGON :
				case MARKER_REFERENCELINE :
					if (polygon == null)
					{
						bIsValid = false;
						break;
					}
					// Bounds of a flat polygon have height 0 and would fail; this is why the
					// reference line is 2 units tall rather than a single line.
					Rectangle bounds = this.polygon.getBounds();
					if (bounds == null
						|| bounds.width <= 0
						|| bounds.width > 2 * UNIT
						|| bounds.height <= 0
						|| bounds.height > 2 * UNIT)
						bIsValid = false;
					break;
				// Any type value outside 0..4 makes the template invalid.
				default :
					bIsValid = false;
	 			   	break;
			}
			return bIsValid;
		}

		/**
		* Returns a human-readable string representation of the marker 
		* 
		* @return the marker as a string, useful for debugging purposes
		*/
		@Override
		public String toString()
		{
			String strRepresentation = null;
			switch (markerType)
			{
				case MARKER_NULL :
					strRepresentation = "Null Marker";
					break;

				case MARKER_RECT :
					strRepresentation = "Rect = " + rect;
					break;

				case MARKER_OVAL :
					strRepresentation = "Oval whose rect = " + rect;
					break;

				case MARKER_POLYGON :
				case MARKER_REFERENCELINE :
					strRepresentation = "Polygon = " + polygon;
					break;

				default :
					strRepresentation = "Unknown marker type!";
			}
			return strRepresentation;
		}

		/** Retrieves the marker type, one of the values MARKER_XXX , defined above. */
		public int getMarkerType()
		{
			return markerType;
		}

		/**
		 * The int lineWidth widens to the double parameter of the five-argument constructor.
		 */
		public MarkerTemplate(Rectangle rect, int markerType, int lineWidth, Color lineColor)
		{
			this(rect, null, markerType, lineWidth, lineColor);
		}

		public MarkerTemplate(
			Rectangle rect,
			Polygon polygon,
			int markerType,
			double lineWidth,
			Color lineColor)
		{
			this.rect = rect;
			this.polygon = polygon;
			this.markerType = markerType;
			m_fLineWidth = lineWidth;
			m_LineColor = lineColor;
		}

		/**
		 * The same as the five-argument constructor with rect fixed to null.
		 */
		public MarkerTemplate(
			Polygon polygon,
			int markerType,
			double lineWidth,
			Color lineColor)
		{
			rect = null;
			this.polygon = polygon;
			this.markerType = markerType;
			m_fLineWidth = lineWidth;
			m_LineColor = lineColor;
		}

		/** returns the rectangle associated with this marker template
		 *  @return null if this template is a polygonal marker
		 */
		public Rectangle getRect()
		{
			return rect;
		}

		/** returns the polygon associated with this marker template
		 *  @return null if this template is a rectangular marker
		 */
		public Polygon getPolygon()
		{
			return polygon;
		}
		
		public double getLineWidth()
		{
			return m_fLineWidth;
		}

		/**
		 * Stored separately from m_fLineWidth; neither setter updates the other.
		 */
		public void setLineWidthVC(int nVCWidth)
		{
			m_nLineWidthVC = nVCWidth;
		}

		public int getLineWidthVC()
		{
			return m_nLineWidthVC;
		}

		public Color getLineColor()
		{
			return m_LineColor;
		}
}
