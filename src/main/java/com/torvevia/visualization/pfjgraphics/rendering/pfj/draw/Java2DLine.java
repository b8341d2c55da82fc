/*
 * Builds Java2D strokes for chart lines from per-object line properties read off a Perspective,
 * wraps endpoints, black box and stroke into DetLine objects, and draws single line segments. The
 * instance createLine asks getPenStroke for the stroke; getPenStroke reads the stroke type and,
 * for richer types, cap, join, miter and dash values, then hands them to createStroke. The static
 * createLine overload routes through one shared instance whose perspective it overwrites on each
 * call before delegating.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

public class Java2DLine
{
	/**
	 * Default BasicStroke of width 1, returned by createSimpleStroke and by createStroke for any
	 * stroke type outside 2 to 5.
	 */
	private static final BasicStroke BASIC_STROKE = new BasicStroke();
			
	private Perspective m_Perspective;

	
	
	// shared instance reused by the static createLine
		static Java2DLine line = new Java2DLine(null);

	
	
	public Java2DLine(Perspective perspective)
	{
		m_Perspective = perspective;
	}
	
	

	/**
	 * Points the shared instance at the given perspective first, because the instance method reads
	 * m_Perspective. It then uses owner as both style source and identity, passes no series
	 * rectangle and uses the perspective's line width; the resulting DetLine is not returned.
	 */
	public static
	void createLine(Perspective perspective, IdentObj owner, int leftX, int leftY, int rightX, int rightY, IBlackBox blackBox)
	{
		line.m_Perspective = perspective;
		line.createLine(owner, owner, leftX, leftY, rightX, rightY, blackBox, null, perspective.getLineWidth(owner));
	}

	public DetLine createLine(IdentObj owner, IdentObj idP, int leftX, int leftY, int rightX, int rightY, IBlackBox blackBox, Rectangle seriesRect, double lineWidth)

	{
		Stroke penStroke = null;

		// Stroke styling is read for owner while the DetLine is tagged with idP, so the two may
		// differ.
		penStroke = getPenStroke(m_Perspective, owner, lineWidth);

		return new DetLine(m_Perspective.getDetectiv(), idP, leftX, leftY, rightX, rightY, blackBox, penStroke, seriesRect);
	}



	static
	void paintLine(Graphics2D g, Color color, Point startPoint, Point endPoint, Stroke stroke)
	{
		// The prior stroke is saved and restored so later drawing on g keeps it; the color set
		// here stays on g.
		Stroke oldStroke = g.getStroke();
		g.setColor(color);
		g.setStroke(stroke);
		g.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
		g.setStroke(oldStroke);
		
	}



	static Stroke getPenStroke(Perspective perspective, IdentObj id, double lineWidth)
	{
		int basicStrokeType = perspective.getLineBasicStrokeType(id);
		// Width never drops below the perspective minimum: a requested 0.5 with a minimum of 1.0
		// yields 1.0.
		double width = Math.max(lineWidth, perspective.getMinLineWidthDC(id));
		int lineCap = 0;
		int lineJoin = 0;
		double miterLimit = 0;
		double[] dashArray = null;
		double dashPhase = 0;
		
		// Only types above 2 read the extra properties; type 3 still fetches miter and dash values
		// that createStroke does not use for that type.
		if (basicStrokeType > 2)
		{
			lineCap = perspective.getLineCap(id);
			lineJoin = perspective.getLineJoin(id);
			miterLimit = perspective.getLineMiterLimit(id);
			dashArray = perspective.getLineDashArray(id);
			dashPhase = perspective.getLineDashPhase(id);
		}
		else
		{
			// can't guarantee the default values in prop lib (but just in case)
			basicStrokeType = 2;
		}
		return createStroke(basicStrokeType, width, lineCap, lineJoin, miterLimit, dashArray, dashPhase);
	}

	// stroke types: 2 plain round, 3 cap/join, 4 with miter limit, 5 dashed
	private static
	Stroke createStroke(int basicStrokeType, double width, int lineCap, int lineJoin, double miterLimit, double[] dashArray, double dashPhase)
	{ 
		Stroke stroke = null;
		switch (basicStrokeType)
		{
		
			case 2: 
				stroke = new BasicStroke((float)width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND); break;
				
			case 3: 
				stroke = new BasicStroke((float)width, lineCap, lineJoin); break;

			case 4:
				stroke = new BasicStroke((float)width, lineCap, lineJoin, (float)miterLimit); break;

			case 5:
				stroke = new BasicStroke((float)width, lineCap, lineJoin, (float)miterLimit, 
						doubleToFloatArray(dashArray), 
						(float)dashPhase);
				break;
				
				// A type of 6 or higher passes getPenStroke's check and lands here, giving the
				// plain width-1 stroke and discarding the computed width.
				default:
					stroke = BASIC_STROKE;
		}
		return stroke;
	}

	static Stroke createSimpleStroke()
	{
		return BASIC_STROKE;
	}
	

	public static float[] doubleToFloatArray(double[] dashArray)
	{
		// Reached from createStroke only for type 5, with whatever dash array the perspective
		// returned; a null array fails here.
		float[] fArray = new float[dashArray.length];
		for (int i = 0; i < dashArray.length; i++)
		{
			fArray[i] = (float)dashArray[i];
		}
		return fArray;
	}

}
