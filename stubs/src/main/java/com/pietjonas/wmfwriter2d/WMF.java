/*
 * Stand-in for the Windows metafile writer class of the outside "wmfwriter2d" library (not
 * served by any registry). Only what the project calls is here: the GDI-style recording calls,
 * which the project's EMFRecorder implements to write an enhanced metafile, and the translation
 * of Java font names to Windows font names.
 */
package com.pietjonas.wmfwriter2d;

import java.awt.Color;
import java.awt.Font;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A recorder of GDI drawing calls. Coordinates are logical units of the metafile; handles are
 * the numbers returned by the create calls.
 */
public abstract class WMF
{
	public static final int PS_SOLID = 0;
	public static final int PS_NULL = 5;
	public static final int BS_SOLID = 0;
	public static final int BS_NULL = 1;
	public static final int TRANSPARENT = 1;
	public static final int OPAQUE = 2;
	public static final int ALTERNATE = 1;
	public static final int WINDING = 2;
	public static final int TA_BASELINE = 24;
	public static final int SRCCOPY = 0x00CC0020;

	/** pairs of {Java font name, Windows font name} */
	private String[][] m_translateFontNames = {
		{ "Serif", "Times New Roman" },
		{ "SansSerif", "Arial" },
		{ "Dialog", "Arial" },
		{ "DialogInput", "Courier New" },
		{ "Monospaced", "Courier New" }
	};

	public abstract void arc(int left, int top, int right, int bottom, int xStart, int yStart, int xEnd, int yEnd);

	public abstract void chord(int left, int top, int right, int bottom, int xStart, int yStart, int xEnd, int yEnd);

	public abstract void pie(int left, int top, int right, int bottom, int xStart, int yStart, int xEnd, int yEnd);

	public abstract void ellipse(int left, int top, int right, int bottom);

	public abstract void bitBlt(int x, int y, int width, int height, int srcX, int srcY, int rop, int[] pixels, int bitmapWidth, int bitmapHeight);

	public abstract void patBlt(int x, int y, int width, int height, int rop);

	public abstract void stretchBlt(int x, int y, int width, int height, int srcX, int srcY, int srcWidth, int srcHeight, int rop, int[] pixels, int bitmapWidth, int bitmapHeight);

	public abstract int createBrushIndirect(int style, Color color, int hatch);

	public abstract int createFont(Font font, int escapement, boolean underline, boolean strikeOut);

	public abstract int createFontIndirect(int height, int width, int escapement, int orientation, int weight, boolean italic, boolean underline, boolean strikeOut, byte charSet, byte outPrecision, byte clipPrecision, byte quality, byte pitchAndFamily, String name);

	public abstract int createPatternBrush(int[] pixels, int width, int height);

	public abstract int createPenIndirect(int style, int width, Color color);

	public abstract void deleteObject(int handle);

	public abstract void escape(int count, byte[] data);

	public abstract void textOut(int x, int y, String s);

	public abstract void extTextOut(int x, int y, int options, Rectangle rectangle, String s);

	public abstract void extTextOut(int x, int y, int options, Rectangle rectangle, String s, int[] dx);

	public abstract void intersectClipRect(int left, int top, int right, int bottom);

	public abstract void lineTo(int x, int y);

	public abstract void moveTo(int x, int y);

	public abstract void setViewportOrg(int viewportOrgX, int viewportOrgY);

	public abstract void offsetViewportOrg(int dx, int dy);

	public abstract void scaleViewportExt(int xNum, int xDenom, int yNum, int yDenom);

	public abstract void setViewportExt(int width, int height);

	public abstract void setWindowOrg(int windowOrgX, int windowOrgY);

	public abstract void offsetWindowOrg(int dx, int dy);

	public abstract void scaleWindowExt(int xNum, int xDenom, int yNum, int yDenom);

	public abstract void setWindowExt(int width, int height);

	public abstract void polygon(int[] xs, int[] ys, int count);

	public abstract void polyline(int[] xs, int[] ys, int count);

	public abstract void polypolygon(Polygon[] polygons);

	/** note the argument order: both x values, then both y values */
	public abstract void rectangle(int x1, int x2, int y1, int y2);

	public abstract void roundRect(int left, int top, int right, int bottom, int ellipseWidth, int ellipseHeight);

	public abstract void selectObject(int handle);

	public abstract void setBKColor(Color color);

	public abstract void setBKMode(int mode);

	/** removes the clipping */
	public abstract void setClipRgn();

	public abstract void setMapMode(int mode);

	public abstract void setPixel(int x, int y, Color color);

	public abstract void setPolyFillMode(int mode);

	public abstract void setROP2(int mode);

	public abstract void setStretchBltMode(int mode);

	public abstract void setTextAlign(int align);

	public abstract void setTextColor(Color color);

	public abstract void setTextCharacterExtra(int extra);

	public abstract void setTextJustification(int breakExtra, int breakCount);

	public abstract void writePlaceableWMF(OutputStream outputStream, int left, int top, int right, int bottom, int inch) throws IOException;

	public abstract void writeWMF(OutputStream outputStream) throws IOException;

	public void setTranslateFontNames(String[][] translations)
	{
		m_translateFontNames = translations;
	}

	public String[][] getTranslateFontNames()
	{
		return m_translateFontNames;
	}

	/**
	 * @return the Windows name of a Java font name, or the name itself when it has none
	 */
	public String translateFontName(String fontName)
	{
		if (m_translateFontNames != null)
		{
			for (String[] pair : m_translateFontNames)
			{
				if (pair != null && pair.length >= 2 && pair[0].equalsIgnoreCase(fontName))
					return pair[1];
			}
		}
		return fontName;
	}
}
