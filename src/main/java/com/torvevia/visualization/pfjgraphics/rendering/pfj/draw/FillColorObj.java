package com.torvevia.visualization.pfjgraphics.rendering.pfj.draw;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.math.FP;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.Arc2D;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;

/**
 * Color fill object.
 */
class FillColorObj extends FillObj {
	// attributes
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Color.
	 */
	private Paint paint = null;
	/** intensity, 1 is default*/
	private double intensity = 1.0;
	// constructors
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Constructor. Default color is <tt>Color.WHITE</tt>.
	 */
	public FillColorObj() {
		paint = Color.WHITE;
	}

	/**
	 * Constructor.
	 */
	public FillColorObj(Paint paint) {
		this.paint = paint;
	}

	// copy
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Copies a <tt>FillObj</tt> into this one.
	 */
	public void copy(FillObj other) {
		// Throws ClassCastException unless the other fill is a FillColorObj. The paint is shared,
		// not duplicated.
		paint = ((FillColorObj) other).paint;
		intensity = ((FillColorObj) other).intensity;
	}

	// equals/hashCode
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Compares this with an object.
	 */
	public boolean equals(Object o) {
		// Intensity is not compared, so two fills differing only in intensity are equal; hashCode
		// matches this by hashing paint alone.
		if (o instanceof FillColorObj) {
			FillColorObj fillObj = (FillColorObj) o;

			// A null paint throws here and in hashCode.
			return paint.equals(fillObj.paint);
		} else {
			return false;
		}
	}

	/**
	 * Hashes this.
	 */
	public int hashCode() {
		int result = 17;
		result = 37 * result + paint.hashCode();
		return result;
	}

	// draw
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Fills the oval delimitated by the rectangle (x, y, width, height), using
	 * the current color.
	 */
	public void fillOval(Graphics2D g2D, int x, int y, int width, int height) {
		setPaint(g2D);
		g2D.fillOval(x, y, width, height);
	}

	/**
	 * Fills the polygon defined by <tt>xPoints[]</tt> and <tt>yPoints[]</tt>,
	 * using the current color.
	 */
	public void fillPolygon(Graphics2D g2D, int[] xPoints, int[] yPoints, int nPoints) {
		setPaint(g2D);
		if (internalBorderThickness != 0) {
			// thin internal border line
			Stroke oldStroke = g2D.getStroke();
			// The border is stroked before the fill, so the fill covers its inner half and only
			// the outer part stays visible.
			g2D.setStroke(new BasicStroke((float) internalBorderThickness, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));
			g2D.drawPolygon(xPoints, yPoints, nPoints);
			g2D.setStroke(oldStroke);
		}
		g2D.fillPolygon(xPoints, yPoints, nPoints);
	}

	/**
	 * Fills the interior of a <tt>Shape</tt> using the settings of the
	 * <tt>Graphics</tt> object.
	 */
	public void fillShape(Graphics2D g2D, Shape shape) {
		setPaint(g2D);
		if (internalBorderThickness != 0) {
			Stroke oldStroke = g2D.getStroke();
			g2D.setStroke(new BasicStroke((float) internalBorderThickness, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_ROUND));
			g2D.draw(shape);
			g2D.setStroke(oldStroke);
		}
		g2D.fill(shape);
	}

	/**
	 * Fills an <tt>Arc2D</tt>.
	 */
	public void fillArc(Graphics2D g2D, Arc2D arc2D) {
		setPaint(g2D);
		g2D.fill(arc2D);
	}

	/**
	 * Fill a rectangle with current paint
	 */
	public void fillRect(Graphics2D g2D, int x, int y, int width, int height) {
		setPaint(g2D);
		// The hints are saved so antialiasing can be turned off only for this fill, keeping
		// rectangle edges on whole pixels, and then restored.
		RenderingHints hints = g2D.getRenderingHints();
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
		                        RenderingHints.VALUE_ANTIALIAS_OFF);
		g2D.fillRect(x, y, width, height);
		g2D.setRenderingHints(hints);
		
	}
	
	private void setPaint(Graphics2D g2D) 
	{
		boolean def = true;
		if (intensity != 1.0) 
		{
			if (paint instanceof Color)
			{
				// Scale the color by the intensity
				Color curColor = (Color)paint;
				// Channels scale linearly, so intensity 0.5 turns (200, 100, 50) into (100, 50,
				// 25). Above about 1.0 a bright channel passes 255 and the Color constructor
				// throws; below 0 a channel goes negative and it throws as well.
				double red =  (curColor.getRed() * intensity);
				double green =(curColor.getGreen() * intensity);
				double blue = (curColor.getBlue() * intensity);
				// The new Color is opaque, so any alpha in the stored color is lost when intensity
				// is not 1.0.
				g2D.setColor(new Color(FP.round(red), FP.round(green), FP.round(blue)));
				def = false;
			}
			else
			if (paint instanceof TexturePaint)
			{
				TexturePaint texPaint = (TexturePaint)paint;
				// Every pixel sample, alpha included, is multiplied by the intensity, so
				// fractional intensities also make a translucent texture more transparent. A new
				// image is built on every call.
				RescaleOp op = new RescaleOp((float)intensity, 0f, null);
				BufferedImage bufImg = op.filter(texPaint.getImage(), null);
				g2D.setPaint(new TexturePaint(bufImg, texPaint.getAnchorRect()));
				def = false;
			}
		}
		// Reached when intensity is exactly 1.0 or the paint is neither a Color nor a
		// TexturePaint; such paints ignore intensity.
		if (def) 
		{
			// Use default
			g2D.setPaint(paint);
		}
	}
	
	// paint
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the color.
	 */
	public void setPaint(Paint paint) {
		this.paint = paint;
	}

	/**
	 * Returns the color.
	 */
	public Paint getPaint() {
		return paint;
	}
	// intensity
	////////////////////////////////////////////////////////////////////////////
	/**
	 * Sets the intensity.
	 */
	public void setIntensity(double intensity) {
		this.intensity = intensity;
	}
	/**
	 * Returns the intensity.
	 */
	public double getIntensity() {
		return intensity;
	}
}
