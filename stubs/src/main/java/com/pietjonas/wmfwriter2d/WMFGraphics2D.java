/*
 * Stand-in for the Graphics2D of the outside "wmfwriter2d" library (not served by any registry):
 * it turns Java2D drawing calls into the GDI calls of a WMF recorder. Shapes become filled
 * polygons (strokes are filled outlines), text becomes a font and a text-out call (or glyph
 * outlines), images become stretch-blits, the clip becomes a clip rectangle and clipped geometry.
 */
package com.pietjonas.wmfwriter2d;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Graphics2D drawing into a WMF recorder. Device coordinates are the recorder's logical units.
 */
public class WMFGraphics2D extends Graphics2D
{
	private static final int NULL_BRUSH = 0x80000005;
	private static final int NULL_PEN = 0x80000008;
	/** flatness of curves, in logical units */
	private static final double FLATNESS = 0.25;

	private static final Graphics2D s_scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();

	/** recorder state shared by this graphics and the ones created from it */
	private static final class Shared
	{
		final WMF wmf;
		int brush = NULL_BRUSH;
		Color brushColor;
		int font = -1;
		Font fontKey;
		int escapementKey;
		Shape gdiClip;
		boolean clipSet;

		Shared(WMF wmf)
		{
			this.wmf = wmf;
		}
	}

	private final Shared m_shared;
	private final int m_width;
	private final int m_height;
	private boolean m_gdiFontDrawing = false;

	private AffineTransform m_transform = new AffineTransform();
	/** clip in device coordinates, null for none */
	private Shape m_clip;
	private Paint m_paint = Color.BLACK;
	private Color m_color = Color.BLACK;
	private Color m_background = Color.WHITE;
	private Stroke m_stroke = new BasicStroke();
	private Font m_font = new Font(Font.DIALOG, Font.PLAIN, 12);
	private Composite m_composite = AlphaComposite.SrcOver;
	private final RenderingHints m_hints = new RenderingHints(null);

	public WMFGraphics2D(WMF wmf, int width, int height)
	{
		m_shared = new Shared(wmf);
		m_width = width;
		m_height = height;
		wmf.selectObject(NULL_PEN);
		wmf.selectObject(NULL_BRUSH);
		wmf.setBKMode(WMF.TRANSPARENT);
	}

	private WMFGraphics2D(WMFGraphics2D from)
	{
		m_shared = from.m_shared;
		m_width = from.m_width;
		m_height = from.m_height;
		m_gdiFontDrawing = from.m_gdiFontDrawing;
		m_transform = new AffineTransform(from.m_transform);
		m_clip = from.m_clip;
		m_paint = from.m_paint;
		m_color = from.m_color;
		m_background = from.m_background;
		m_stroke = from.m_stroke;
		m_font = from.m_font;
		m_composite = from.m_composite;
		m_hints.putAll(from.m_hints);
	}

	/**
	 * @param gdiFontDrawing true to write text as text (font and text-out records), false to
	 *                       write the glyph outlines as shapes
	 */
	public void setGDIFontDrawing(boolean gdiFontDrawing)
	{
		m_gdiFontDrawing = gdiFontDrawing;
	}

	public boolean getGDIFontDrawing()
	{
		return m_gdiFontDrawing;
	}

	// ------------------------------------------------------------------ shapes

	@Override
	public void fill(Shape s)
	{
		Color c = colorFor(m_transform.createTransformedShape(s).getBounds2D());
		if (c == null)
			return;
		fillDevice(m_transform.createTransformedShape(s), c);
	}

	@Override
	public void draw(Shape s)
	{
		fill(m_stroke.createStrokedShape(s));
	}

	/**
	 * Fills a device-space shape with one color, clipped, as one polygon or a poly-polygon.
	 */
	private void fillDevice(Shape dev, Color color)
	{
		if (m_clip != null)
		{
			Area a = new Area(dev);
			a.intersect(new Area(m_clip));
			dev = a;
		}
		List<Polygon> polygons = new ArrayList<Polygon>();
		PathIterator it = dev.getPathIterator(null, FLATNESS);
		int rule = it.getWindingRule();
		double[] pt = new double[6];
		Polygon cur = null;
		while (!it.isDone())
		{
			switch (it.currentSegment(pt))
			{
				case PathIterator.SEG_MOVETO:
					if (cur != null && cur.npoints > 2)
						polygons.add(cur);
					cur = new Polygon();
					cur.addPoint((int) Math.round(pt[0]), (int) Math.round(pt[1]));
					break;
				case PathIterator.SEG_LINETO:
					if (cur == null)
						cur = new Polygon();
					cur.addPoint((int) Math.round(pt[0]), (int) Math.round(pt[1]));
					break;
				default:	// SEG_CLOSE
					break;
			}
			it.next();
		}
		if (cur != null && cur.npoints > 2)
			polygons.add(cur);
		if (polygons.isEmpty())
			return;

		WMF wmf = m_shared.wmf;
		selectBrush(color);
		wmf.setPolyFillMode(rule == PathIterator.WIND_EVEN_ODD ? WMF.ALTERNATE : WMF.WINDING);
		if (polygons.size() == 1)
		{
			Polygon p = polygons.get(0);
			wmf.polygon(p.xpoints, p.ypoints, p.npoints);
		}
		else
			wmf.polypolygon(polygons.toArray(new Polygon[polygons.size()]));
	}

	private void selectBrush(Color color)
	{
		Shared sh = m_shared;
		if (sh.brush != NULL_BRUSH && color.equals(sh.brushColor))
			return;
		int old = sh.brush;
		sh.brush = sh.wmf.createBrushIndirect(WMF.BS_SOLID, color, 0);
		sh.brushColor = color;
		sh.wmf.selectObject(sh.brush);
		if (old != NULL_BRUSH)
			sh.wmf.deleteObject(old);
	}

	/**
	 * The solid color that stands for the current paint over the given device area, or null when
	 * nothing would show.
	 */
	private Color colorFor(Rectangle2D devBounds)
	{
		Color c;
		// Unlike Graphics2D, which renders a gradient or texture paint across the whole shape,
		// this stub samples the paint at one pixel in the middle of the device bounds and fills
		// the shape with that single color.
		if (m_paint instanceof Color)
			c = (Color) m_paint;
		else
		{
			Rectangle r = devBounds.getBounds();
			if (r.isEmpty())
				r = new Rectangle(r.x, r.y, 1, 1);
			PaintContext pc = m_paint.createContext(ColorModel.getRGBdefault(), r, devBounds, new AffineTransform(), m_hints);
			Raster raster = pc.getRaster(r.x + r.width / 2, r.y + r.height / 2, 1, 1);
			Object data = raster.getDataElements(0, 0, null);
			c = new Color(pc.getColorModel().getRGB(data), true);
			pc.dispose();
		}
		// Translucency is not blended as Graphics2D would blend it. Any alpha above zero (the
		// paint's alpha times an AlphaComposite's extra alpha) gives the opaque color, and only a
		// product of zero skips the drawing. Composite rules other than the alpha are ignored.
		float alpha = c.getAlpha() / 255f;
		if (m_composite instanceof AlphaComposite)
			alpha *= ((AlphaComposite) m_composite).getAlpha();
		if (alpha <= 0f)
			return null;
		return new Color(c.getRed(), c.getGreen(), c.getBlue());
	}

	private void syncClip()
	{
		Shared sh = m_shared;
		if (sh.clipSet && (sh.gdiClip == m_clip || (sh.gdiClip != null && sh.gdiClip.equals(m_clip))))
			return;
		// The GDI clip set here is only the bounding rectangle of the clip, so text and images are
		// cut to that rectangle. Graphics2D would cut them to the exact clip shape. Filled shapes
		// still get the exact shape through the Area intersection in fillDevice.
		sh.wmf.setClipRgn();
		if (m_clip != null)
		{
			Rectangle r = m_clip.getBounds();
			sh.wmf.intersectClipRect(r.x, r.y, r.x + r.width, r.y + r.height);
		}
		sh.gdiClip = m_clip;
		sh.clipSet = true;
	}

	// ------------------------------------------------------------------ text

	@Override
	public void drawString(String str, float x, float y)
	{
		if (str == null || str.length() == 0)
			return;
		double shearOrRotation = Math.abs(m_transform.getShearX()) + Math.abs(m_transform.getShearY());
		if (!m_gdiFontDrawing || (shearOrRotation != 0 && m_transform.getScaleX() != 0))
		{
			fill(m_font.createGlyphVector(getFontRenderContext(), str).getOutline(x, y));
			return;
		}
		Color c = colorFor(new Rectangle2D.Double(x, y, 1, 1));
		if (c == null)
			return;
		Point2D p = m_transform.transform(new Point2D.Float(x, y), null);
		double scale = Math.sqrt(m_transform.getScaleY() * m_transform.getScaleY() + m_transform.getShearX() * m_transform.getShearX());
		Font devFont = m_font.deriveFont((float) (m_font.getSize2D() * scale));
		Shared sh = m_shared;
		syncClip();
		if (sh.font < 0 || !devFont.equals(sh.fontKey))
		{
			Map<TextAttribute, ?> attrs = m_font.getAttributes();
			boolean underline = TextAttribute.UNDERLINE_ON.equals(attrs.get(TextAttribute.UNDERLINE));
			boolean strike = Boolean.TRUE.equals(attrs.get(TextAttribute.STRIKETHROUGH));
			int old = sh.font;
			sh.font = sh.wmf.createFont(devFont, 0, underline, strike);
			sh.fontKey = devFont;
			sh.wmf.selectObject(sh.font);
			if (old >= 0)
				sh.wmf.deleteObject(old);
		}
		sh.wmf.setTextColor(c);
		sh.wmf.setTextAlign(WMF.TA_BASELINE);
		sh.wmf.textOut((int) Math.round(p.getX()), (int) Math.round(p.getY()), str);
	}

	@Override
	public void drawString(String str, int x, int y)
	{
		drawString(str, (float) x, (float) y);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, float x, float y)
	{
		// Only the characters are kept. The iterator's attributes are ignored and the current font
		// is used, whereas Graphics2D draws the text with its attributes.
		StringBuilder sb = new StringBuilder();
		for (char ch = iterator.first(); ch != AttributedCharacterIterator.DONE; ch = iterator.next())
			sb.append(ch);
		drawString(sb.toString(), x, y);
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, int x, int y)
	{
		drawString(iterator, (float) x, (float) y);
	}

	@Override
	public void drawGlyphVector(GlyphVector g, float x, float y)
	{
		fill(g.getOutline(x, y));
	}

	// ------------------------------------------------------------------ images

	@Override
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs)
	{
		if (img == null)
			return true;
		int w = img.getWidth(obs), h = img.getHeight(obs);
		if (w <= 0 || h <= 0)
			return false;
		AffineTransform t = new AffineTransform(m_transform);
		if (xform != null)
			t.concatenate(xform);
		// The image lands in the axis-aligned bounding box of its transformed rectangle. A
		// rotation or shear in the transform is therefore lost, whereas Graphics2D would draw the
		// image rotated or sheared.
		blit(img, t.createTransformedShape(new Rectangle(0, 0, w, h)).getBounds(), 0, 0, w, h, null, obs);
		return true;
	}

	/**
	 * Writes the source rectangle of img into the device rectangle as a stretch-blit; transparent
	 * pixels take bgcolor (white when null).
	 */
	private void blit(Image img, Rectangle dev, int sx, int sy, int sw, int sh, Color bgcolor, ImageObserver obs)
	{
		if (dev.isEmpty() || sw <= 0 || sh <= 0)
			return;
		BufferedImage rgb = new BufferedImage(sw, sh, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.setColor(bgcolor != null ? bgcolor : Color.WHITE);
		g.fillRect(0, 0, sw, sh);
		g.drawImage(img, 0, 0, sw, sh, sx, sy, sx + sw, sy + sh, obs);
		g.dispose();
		int[] pixels = rgb.getRGB(0, 0, sw, sh, null, 0, sw);
		syncClip();
		m_shared.wmf.stretchBlt(dev.x, dev.y, dev.width, dev.height, 0, 0, sw, sh, WMF.SRCCOPY, pixels, sw, sh);
	}

	private Rectangle devRect(double x, double y, double w, double h)
	{
		return m_transform.createTransformedShape(new Rectangle2D.Double(x, y, w, h)).getBounds();
	}

	@Override
	public boolean drawImage(Image img, int x, int y, ImageObserver observer)
	{
		return drawImage(img, x, y, null, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer)
	{
		if (img == null)
			return true;
		int w = img.getWidth(observer), h = img.getHeight(observer);
		if (w <= 0 || h <= 0)
			return false;
		blit(img, devRect(x, y, w, h), 0, 0, w, h, bgcolor, observer);
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer)
	{
		return drawImage(img, x, y, width, height, null, observer);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer)
	{
		if (img == null)
			return true;
		int w = img.getWidth(observer), h = img.getHeight(observer);
		if (w <= 0 || h <= 0)
			return false;
		blit(img, devRect(x, y, width, height), 0, 0, w, h, bgcolor, observer);
		return true;
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer)
	{
		return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null, observer);
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer)
	{
		if (img == null)
			return true;
		blit(img, devRect(Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1)),
				Math.min(sx1, sx2), Math.min(sy1, sy2), Math.abs(sx2 - sx1), Math.abs(sy2 - sy1), bgcolor, observer);
		return true;
	}

	@Override
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y)
	{
		BufferedImage src = (op == null) ? img : op.filter(img, null);
		drawImage(src, x, y, null);
	}

	@Override
	public void drawRenderedImage(RenderedImage img, AffineTransform xform)
	{
		if (img instanceof Image)
		{
			drawImage((Image) img, xform, null);
			return;
		}
		BufferedImage bi = new BufferedImage(img.getColorModel(), img.copyData(null), img.getColorModel().isAlphaPremultiplied(), null);
		drawImage(bi, xform, null);
	}

	@Override
	public void drawRenderableImage(RenderableImage img, AffineTransform xform)
	{
		drawRenderedImage(img.createDefaultRendering(), xform);
	}

	// ------------------------------------------------------------------ Graphics shapes

	@Override
	public void drawLine(int x1, int y1, int x2, int y2)
	{
		draw(new Line2D.Float(x1, y1, x2, y2));
	}

	@Override
	public void fillRect(int x, int y, int width, int height)
	{
		fill(new Rectangle(x, y, width, height));
	}

	@Override
	public void clearRect(int x, int y, int width, int height)
	{
		Paint saved = m_paint;
		m_paint = m_background;
		fill(new Rectangle(x, y, width, height));
		m_paint = saved;
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
		fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
	}

	@Override
	public void drawOval(int x, int y, int width, int height)
	{
		draw(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void fillOval(int x, int y, int width, int height)
	{
		fill(new Ellipse2D.Float(x, y, width, height));
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
	}

	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
		fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
	}

	@Override
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
	{
		if (nPoints < 2)
			return;
		java.awt.geom.Path2D.Float p = new java.awt.geom.Path2D.Float();
		p.moveTo(xPoints[0], yPoints[0]);
		for (int i = 1; i < nPoints; i++)
			p.lineTo(xPoints[i], yPoints[i]);
		draw(p);
	}

	@Override
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
	{
		draw(new Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
	{
		fill(new Polygon(xPoints, yPoints, nPoints));
	}

	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy)
	{
		// a metafile has no pixels to copy
	}

	@Override
	public boolean hit(Rectangle rect, Shape s, boolean onStroke)
	{
		Shape shape = onStroke ? m_stroke.createStrokedShape(s) : s;
		// The clip is not taken into account here, although Graphics2D.hit counts the clip along
		// with the transform and the stroke.
		return m_transform.createTransformedShape(shape).intersects(rect);
	}

	// ------------------------------------------------------------------ state

	@Override
	public Graphics create()
	{
		return new WMFGraphics2D(this);
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration()
	{
		return s_scratch.getDeviceConfiguration();
	}

	@Override
	public void setComposite(Composite comp)
	{
		m_composite = comp;
	}

	@Override
	public Composite getComposite()
	{
		return m_composite;
	}

	@Override
	public void setPaint(Paint paint)
	{
		if (paint == null)
			return;
		m_paint = paint;
		if (paint instanceof Color)
			m_color = (Color) paint;
	}

	@Override
	public Paint getPaint()
	{
		return m_paint;
	}

	@Override
	public Color getColor()
	{
		return m_color;
	}

	@Override
	public void setColor(Color c)
	{
		if (c == null)
			return;
		m_color = c;
		m_paint = c;
	}

	@Override
	public void setPaintMode()
	{
		m_composite = AlphaComposite.SrcOver;
	}

	/**
	 * This method is empty, so XOR mode is ignored and later drawing paints normally. Graphics
	 * would instead alternate pixels between the current color and c1.
	 */
	@Override
	public void setXORMode(Color c1)
	{
	}

	@Override
	public void setBackground(Color color)
	{
		m_background = color;
	}

	@Override
	public Color getBackground()
	{
		return m_background;
	}

	@Override
	public void setStroke(Stroke s)
	{
		m_stroke = s;
	}

	@Override
	public Stroke getStroke()
	{
		return m_stroke;
	}

	@Override
	public Font getFont()
	{
		return m_font;
	}

	@Override
	public void setFont(Font font)
	{
		if (font != null)
			m_font = font;
	}

	@Override
	public FontMetrics getFontMetrics(Font f)
	{
		return s_scratch.getFontMetrics(f);
	}

	@Override
	public FontRenderContext getFontRenderContext()
	{
		return new FontRenderContext(null,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON.equals(m_hints.get(RenderingHints.KEY_TEXT_ANTIALIASING)),
				RenderingHints.VALUE_FRACTIONALMETRICS_ON.equals(m_hints.get(RenderingHints.KEY_FRACTIONALMETRICS)));
	}

	@Override
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue)
	{
		m_hints.put(hintKey, hintValue);
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key hintKey)
	{
		return m_hints.get(hintKey);
	}

	@Override
	public void setRenderingHints(Map<?, ?> hints)
	{
		m_hints.clear();
		m_hints.putAll(hints);
	}

	@Override
	public void addRenderingHints(Map<?, ?> hints)
	{
		m_hints.putAll(hints);
	}

	@Override
	public RenderingHints getRenderingHints()
	{
		return (RenderingHints) m_hints.clone();
	}

	// ------------------------------------------------------------------ transform

	@Override
	public void translate(int x, int y)
	{
		m_transform.translate(x, y);
	}

	@Override
	public void translate(double tx, double ty)
	{
		m_transform.translate(tx, ty);
	}

	@Override
	public void rotate(double theta)
	{
		m_transform.rotate(theta);
	}

	@Override
	public void rotate(double theta, double x, double y)
	{
		m_transform.rotate(theta, x, y);
	}

	@Override
	public void scale(double sx, double sy)
	{
		m_transform.scale(sx, sy);
	}

	@Override
	public void shear(double shx, double shy)
	{
		m_transform.shear(shx, shy);
	}

	@Override
	public void transform(AffineTransform tx)
	{
		m_transform.concatenate(tx);
	}

	@Override
	public void setTransform(AffineTransform tx)
	{
		m_transform = new AffineTransform(tx);
	}

	@Override
	public AffineTransform getTransform()
	{
		return new AffineTransform(m_transform);
	}

	// ------------------------------------------------------------------ clip

	@Override
	public void clip(Shape s)
	{
		if (s == null)
		{
			m_clip = null;
			return;
		}
		Shape dev = m_transform.createTransformedShape(s);
		if (m_clip == null)
			m_clip = dev;
		else
		{
			Area a = new Area(m_clip);
			a.intersect(new Area(dev));
			m_clip = a;
		}
	}

	@Override
	public void clipRect(int x, int y, int width, int height)
	{
		clip(new Rectangle(x, y, width, height));
	}

	@Override
	public void setClip(int x, int y, int width, int height)
	{
		setClip(new Rectangle(x, y, width, height));
	}

	@Override
	public void setClip(Shape clip)
	{
		m_clip = (clip == null) ? null : m_transform.createTransformedShape(clip);
	}

	@Override
	public Shape getClip()
	{
		if (m_clip == null)
			return null;
		try
		{
			return m_transform.createInverse().createTransformedShape(m_clip);
		}
		catch (NoninvertibleTransformException e)
		{
			return null;
		}
	}

	@Override
	public Rectangle getClipBounds()
	{
		Shape c = getClip();
		return (c == null) ? null : c.getBounds();
	}

	/**
	 * @return the size this graphics was made for, in logical units
	 */
	public Rectangle getDeviceBounds()
	{
		return new Rectangle(0, 0, m_width, m_height);
	}
}
