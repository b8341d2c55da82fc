/*
 * Parses WMF bytes into raw records and replays them onto a Graphics2D, scaled into a target
 * rectangle. parseWMF checks the optional placeable header and the standard header, then cuts
 * records out of the data until the end record. render gives a copy of the graphics to a new
 * Player. The Player walks the records in order and keeps the window origin and extent, the object
 * table and the selected pen and brush.
 */
package com.torvevia.visualization.pfjgraphics.rendering.common.metafile;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * A parsed Windows metafile (WMF) that draws its shapes into a rectangle of a Graphics2D. It
 * plays the drawing records (lines, polygons, rectangles, ellipses) with their pens and brushes;
 * text, bitmaps and other records are skipped.
 */
public final class MetafileRenderer
{
	/**
	 * Little-endian value in the first four bytes that marks the optional placeable header.
	 */
	private static final int PLACEABLE_KEY = 0x9AC6CDD7;

	/**
	 * Each array holds the function word at index 0 followed by the parameter words. The size
	 * field is dropped.
	 */
	private final List<short[]> m_records;
	private final Rectangle m_bounds;

	private MetafileRenderer(List<short[]> records, Rectangle bounds)
	{
		m_records = records;
		m_bounds = bounds;
	}

	/**
	 * Reads the records of a WMF, with or without the placeable header.
	 */
	static MetafileRenderer parseWMF(byte[] data) throws IOException
	{
		try
		{
			ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			Rectangle bounds = null;
			// With a placeable header, the box in bytes 6 to 13 becomes the starting window and
			// the standard header begins at byte 22. Without one, the bounds stay null and parsing
			// starts at byte 0.
			if (buf.getInt(0) == PLACEABLE_KEY)
			{
				int left = buf.getShort(6), top = buf.getShort(8), right = buf.getShort(10), bottom = buf.getShort(12);
				bounds = new Rectangle(left, top, right - left, bottom - top);
				buf.position(22);
			}
			int type = buf.getShort();
			int headerWords = buf.getShort();
			if ((type != 1 && type != 2) || headerWords != 9)
				throw new IOException("no Windows metafile");
			// The standard header is 9 words, or 18 bytes. The type and header size took 4 bytes,
			// so 14 bytes are skipped here.
			buf.position(buf.position() + 14);
			List<short[]> records = new ArrayList<short[]>();
			// A record needs at least its 4-byte size and its 2-byte function word, so fewer
			// trailing bytes end the loop.
			while (buf.remaining() >= 6)
			{
				long words = buf.getInt() & 0xFFFFFFFFL;
				// The size counts 16-bit words, including the 2-word size field itself, so 3 is
				// the minimum. A size of 5 gives a 3-short array: the function word and two
				// parameters.
				if (words < 3 || (words - 3) * 2 > buf.remaining() + 2)
					throw new IOException("bad metafile record");
				short[] rec = new short[(int) words - 2];
				for (int i = 0; i < rec.length; i++)
					rec[i] = buf.getShort();
				if (rec[0] == 0)	// end of file record
					break;
				records.add(rec);
			}
			return new MetafileRenderer(records, bounds);
		}
		catch (BufferUnderflowException e)
		{
			// Reading past the end of the data, whether in the headers or in a record, is reported
			// as an IOException.
			throw new IOException("truncated metafile", e);
		}
	}

	/**
	 * Draws the metafile stretched over rect.
	 */
	public void render(Graphics2D g, Rectangle rect)
	{
		// Works on a copy so that the colours and strokes set while playing do not change the
		// caller's graphics. The copy is disposed even if playing throws.
		Graphics2D g2 = (Graphics2D) g.create();
		try
		{
			new Player(g2, rect).play();
		}
		finally
		{
			g2.dispose();
		}
	}

	/** state of one play of the records */
	private final class Player
	{
		private final Graphics2D m_g;
		private final Rectangle m_target;
		private final Object[] m_objects = new Object[64];
		/**
		 * Window origin and extent. The extents start at 1 and are never set to 0, because
		 * toTarget divides by them.
		 */
		private double m_orgX, m_orgY, m_extX = 1, m_extY = 1;
		private Color m_penColor = Color.BLACK;
		private float m_penWidth = 1;
		private boolean m_noPen = false;
		private Color m_brushColor = Color.WHITE;
		private boolean m_noBrush = false;
		private double m_curX, m_curY;

		Player(Graphics2D g, Rectangle target)
		{
			m_g = g;
			m_target = target;
			// The placeable bounds set up the window, so files without window records still fit
			// the target. A zero width or height becomes 1.
			if (m_bounds != null)
			{
				m_orgX = m_bounds.x;
				m_orgY = m_bounds.y;
				m_extX = m_bounds.width == 0 ? 1 : m_bounds.width;
				m_extY = m_bounds.height == 0 ? 1 : m_bounds.height;
			}
		}

		void play()
		{
			for (short[] r : m_records)
			{
				int fn = r[0] & 0xFFFF;
				switch (fn)
				{
					// Parameters come in reverse order: r[1] is y and r[2] is x. MOVETO and LINETO
					// follow the same layout.
					case 0x020B: m_orgY = r[1]; m_orgX = r[2]; break;				// SETWINDOWORG
					case 0x020C: m_extY = nz(r[1]); m_extX = nz(r[2]); break;		// SETWINDOWEXT
					case 0x02FA:													// CREATEPENINDIRECT
						// A pen entry holds the style, the width (the x of the width point) and
						// the colour from words 4 and 5.
						add(new Object[] { "pen", (int) r[1], (int) r[2], color(r, 4) });
						break;
					case 0x02FC:													// CREATEBRUSHINDIRECT
						add(new Object[] { "brush", (int) r[1], color(r, 2) });
						break;
					case 0x012D: select(r[1] & 0xFFFF); break;					// SELECTOBJECT
					case 0x01F0:													// DELETEOBJECT
						// An out-of-range index is ignored. A freed slot is reused by the next
						// create record.
						if ((r[1] & 0xFFFF) < m_objects.length)
							m_objects[r[1] & 0xFFFF] = null;
						break;
					case 0x0214: m_curY = r[1]; m_curX = r[2]; break;				// MOVETO
					case 0x0213:													// LINETO
						stroke(new Line2D.Double(m_curX, m_curY, r[2], r[1]));
						m_curY = r[1];
						m_curX = r[2];
						break;
					case 0x0324: draw(poly(r, 2, r[1], true), true); break;		// POLYGON
					case 0x0325: draw(poly(r, 2, r[1], false), false); break;		// POLYLINE
					case 0x0538:													// POLYPOLYGON
					{
						// r[1] is the polygon count, followed by one point count per polygon, then
						// all the points. For two polygons of 3 and 4 points, the points start at
						// index 4 and the second polygon at 4 + 6 = 10.
						int n = r[1];
						int at = 2 + n;
						GeneralPath all = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
						for (int i = 0; i < n; i++)
						{
							all.append(poly(r, at, r[2 + i], true), false);
							at += 2 * r[2 + i];
						}
						draw(all, true);
						break;
					}
					case 0x041B: draw(box(r), true); break;						// RECTANGLE
					case 0x0418:													// ELLIPSE
					{
						Rectangle2D b = box(r);
						draw(new Ellipse2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight()), true);
						break;
					}
					case 0x061C:													// ROUNDRECT
					{
						// ROUNDRECT puts the corner height and width in r[1] and r[2], so its box
						// comes from r[3] to r[6].
						Rectangle2D b = new Rectangle2D.Double(Math.min(r[6], r[4]), Math.min(r[5], r[3]),
								Math.abs(r[4] - r[6]), Math.abs(r[3] - r[5]));
						draw(new RoundRectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight(), r[2], r[1]), true);
						break;
					}
					default:
						break;
				}
			}
		}

		private double nz(short v)
		{
			return v == 0 ? 1 : v;
		}

		private Color color(short[] r, int at)
		{
			int lo = r[at] & 0xFFFF, hi = r[at + 1] & 0xFFFF;
			// The colour word packs red and green into the low word, and blue into the low byte of
			// the high word.
			return new Color(lo & 0xFF, (lo >> 8) & 0xFF, hi & 0xFF);
		}

		private void add(Object obj)
		{
			// Uses the lowest free slot. Once all 64 slots are taken, further objects are not
			// stored.
			for (int i = 0; i < m_objects.length; i++)
			{
				if (m_objects[i] == null)
				{
					m_objects[i] = obj;
					return;
				}
			}
		}

		private void select(int index)
		{
			// An index past the table, or an empty slot, leaves the current pen and brush
			// unchanged.
			if (index >= m_objects.length || !(m_objects[index] instanceof Object[]))
				return;
			Object[] o = (Object[]) m_objects[index];
			if ("pen".equals(o[0]))
			{
				m_noPen = ((Integer) o[1] & 0x0F) == 5;		// PS_NULL
				// The width is raised to at least 1, so a zero-width pen still draws.
				m_penWidth = Math.max(1, (Integer) o[2]);
				m_penColor = (Color) o[3];
			}
			else
			{
				m_noBrush = (Integer) o[1] == 1;			// BS_NULL
				m_brushColor = (Color) o[2];
			}
		}

		private Shape poly(short[] r, int at, int n, boolean closed)
		{
			GeneralPath p = new GeneralPath();
			for (int i = 0; i < n; i++)
			{
				double x = r[at + 2 * i], y = r[at + 2 * i + 1];
				if (i == 0)
					p.moveTo(x, y);
				else
					p.lineTo(x, y);
			}
			if (closed && n > 0)
				p.closePath();
			return p;
		}

		private Rectangle2D box(short[] r)
		{
			// Box records list bottom, right, top and left. min and abs keep the size positive
			// when the corners are swapped.
			double bottom = r[1], right = r[2], top = r[3], left = r[4];
			return new Rectangle2D.Double(Math.min(left, right), Math.min(top, bottom), Math.abs(right - left), Math.abs(bottom - top));
		}

		private void draw(Shape s, boolean fill)
		{
			Shape dev = toTarget().createTransformedShape(s);
			if (fill && !m_noBrush)
			{
				m_g.setColor(m_brushColor);
				m_g.fill(dev);
			}
			// The outline is drawn after the fill so that it stays on top.
			stroke(s);
		}

		private void stroke(Shape s)
		{
			if (m_noPen)
				return;
			AffineTransform t = toTarget();
			m_g.setColor(m_penColor);
			// The pen width scales with the horizontal scale only. A 2-unit pen in a 100-unit
			// window drawn into 300 pixels comes out 6 pixels wide.
			m_g.setStroke(new BasicStroke((float) (m_penWidth * Math.abs(t.getScaleX()))));
			m_g.draw(t.createTransformedShape(s));
		}

		/** window coordinates to the target rectangle (the graphics keeps its own transform) */
		private AffineTransform toTarget()
		{
			// The steps apply to a point in reverse order. The point is shifted by the window
			// origin, scaled by target size over window extent, then moved to the target corner.
			// With origin 0, extent 1000, a target 200 wide at x 10: x 500 maps to 10 + 500 × 0.2
			// = 110.
			AffineTransform t = new AffineTransform();
			t.translate(m_target.x, m_target.y);
			t.scale(m_target.width / m_extX, m_target.height / m_extY);
			t.translate(-m_orgX, -m_orgY);
			return t;
		}
	}
}
