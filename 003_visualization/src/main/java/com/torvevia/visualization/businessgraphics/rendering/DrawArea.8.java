package com.torvevia.visualization.businessgraphics.rendering;

import com.torvevia.visualization.businessgraphics.rendering.utils.ColorBrush2D;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;

/**
 * This is an ARGB pixel buffer with a palette, a brush table, and image output. Colors may be
 * plain ARGB values or codes in the 0xffffXXXX and 0xfffeXXXX ranges, which are resolved through
 * colorTable and brushTable.
 */
public class DrawArea {
	protected int width, height;
	public int[] pixels; // ARGB format
	private boolean interlace; // Is interlaced when saved
	private int transparent; // transparent color, -1 means no transparent color
	private int textAntiAlias; // 0: no; 1: antialias; 2: smooth edge
	private boolean shapeAntiAlias; // does shape has edge smoothing
	private int paletteMode; // 0(Ignore): try add to the last rgb palette
	// 1(Auto): always generate a new RGB palette (ignore indexed palette)
	// 2(Quantize): quantize to 256 colors
	// 3(Save): report error if colors are more than 256
	private int ditherMethod; // 0: no dither; 1: Floyd-Steinberg; 2: ordered
	/**
	 * The capacity starts at 128, but no entry counts as valid until colorTableSize covers it.
	 */
	private int[] colorTable = new int[128]; // Cached colors
	private int colorTableSize = 0; // In colorTable, index 0 .. colorTableSize
	// -1 is valid
	private ColorBrush2D[] brushTable = new ColorBrush2D[128]; // Cached
	// brushes
	private int brushTableSize = 0; // In brushTable, index 0 .. brushTableSize-1
	// is valid
	private HashMap<Long, Integer> codedColors = new HashMap<Long, Integer>(); // Cache of coded colors


	// Load image of wmp format
	public boolean loadWMP(String filename) {
		try {
			// A null stream means the resource could not be opened, reported as false.
			InputStream f = loadResource(filename);
			if (f == null)
				return false; // Open failure
			InputStream s = new BufferedInputStream(f);
			loadWMP(s);
			s.close();
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void loadWMP(InputStream f) throws IOException {
		WBMPReader r = new WBMPReader();
		int[] p = r.read(f);
		setPixels(r.getWidth(), r.getHeight(), p);
	}

	/**
	 * Transform with the affine matrix [a b c; d e f].
	 *
	 * @param blur blur radius
	 * @param ft fill method. Can be or combination of
	 *             0: fill with black
	 *             1: fill with bgColor
	 *             2: copy color from nearest pixel
	 * @param bgColor default color of the blank background
	 */
	public void rAffineTransform(double a, double b, double c,
	                             double d, double e, double f,
	                             int bgColor, int ft, double blur) {
		generalXYTransform(new RAffineTransform(a, b, c, d, e, f),
				bgColor, ft, blur);
	}

	/**
	 * Transform with the affine matrix [a b c; d e f].
	 */
	public void rAffineTransform(double a, double b, double c, double d,
	                             double e, double f, int bgColor, int ft) {
		rAffineTransform(a, b, c, d, e, f, bgColor, ft, 1);
	}

	/**
	 * Transform with the affine matrix [a b c; d e f].
	 */
	public void rAffineTransform(double a, double b, double c, double d,
	                             double e, double f, int bgColor) {
		rAffineTransform(a, b, c, d, e, f, bgColor, 1, 1);
	}

	/**
	 * Transform with the affine matrix [a b c; d e f].
	 */
	public void rAffineTransform(double a, double b, double c, double d,
	                             double e, double f) {
		rAffineTransform(a, b, c, d, e, f, 0xffffff, 1, 1);
	}

	/**
	 * Transform with the inverse of the affine matrix [a b c; d e f].
	 *
	 * @param blur blur radius
	 */
	public void affineTransform(double a, double b, double c, double d,
	                            double e, double f, int bgColor, int ft, double blur) {
		// A zero determinant has no inverse, so the image is left unchanged. Otherwise the inverse
		// matrix is passed to rAffineTransform.
		double divisor = a * e - b * d;
		if (divisor == 0)
			return; // Avoid dividing by zero.
		rAffineTransform(e / divisor, -b / divisor, (f * b - c * e) / divisor, -d / divisor, a / divisor,
				(c * d - f * a) / divisor, bgColor, ft, blur);
	}

	/**
	 * Transform with the inverse of the affine matrix [a b c; d e f].
	 */
	public void affineTransform(double a, double b, double c, double d,
	                            double e, double f, int bgColor, int ft) {
		affineTransform(a, b, c, d, e, f, bgColor, ft, 1);
	}

	/**
	 * Transform with the inverse of the affine matrix [a b c; d e f].
	 */
	public void affineTransform(double a, double b, double c, double d,
	                            double e, double f, int bgColor) {
		affineTransform(a, b, c, d, e, f, bgColor, 1, 1);
	}

	/**
	 * Transform with the inverse of the affine matrix [a b c; d e f].
	 */
	public void affineTransform(double a, double b, double c, double d,
	                            double e, double f) {
		affineTransform(a, b, c, d, e, f, 0xffffff, 1, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a sphere. The radius is
	 * (diameterW, diameterH)/2 and the sphere center is at (width, height)/2
	 *
	 * @param diameterW resize parameter
	 * @param diameterH resize parameter
	 */
	public void sphereTransform(int diameterW, int diameterH, int bgColor,
	                            int ft, double blur) {
		generalXYTransform(new SphereTransform(diameterW, diameterH, width, height),
				bgColor, ft, blur);
	}

	/**
	 * Transform to simulate the view of putting image on a sphere. The radius is
	 * (diameterW, diameterH)/2 and the sphere center is at (width, height)/2
	 *
	 * @param diameterW resize parameter
	 * @param diameterH resize parameter
	 */
	public void sphereTransform(int diameterW, int diameterH, int bgColor, int ft) {
		sphereTransform(diameterW, diameterH, bgColor, ft, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a sphere. The radius is
	 * (diameterW, diameterH)/2 and the sphere center is at (width, height)/2
	 *
	 * @param diameterW resize parameter
	 * @param diameterH resize parameter
	 */
	public void sphereTransform(int diameterW, int diameterH, int bgColor) {
		sphereTransform(diameterW, diameterH, bgColor, 1, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a sphere. The radius is
	 * (diameterW, diameterH)/2 and the sphere center is at (width, height)/2
	 *
	 * @param diameterW resize parameter
	 * @param diameterH resize parameter
	 */
	public void sphereTransform(int diameterW, int diameterH) {
		sphereTransform(diameterW, diameterH, 0xffffff, 1, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at height/2
	 *
	 * @param diameter resize parameter
	 */
	public void hCylinderTransform(int diameter, int bgColor, int ft, double blur) {
		generalXYTransform(new HCylinderTransform(diameter, height), bgColor, ft, blur);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at height/2
	 *
	 * @param diameter resize parameter
	 */
	public void hCylinderTransform(int diameter, int bgColor, int ft) {
		hCylinderTransform(diameter, bgColor, ft, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at height/2
	 */
	public void hCylinderTransform(int diameter, int bgColor) {
		hCylinderTransform(diameter, bgColor, 1, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at height/2
	 */
	public void hCylinderTransform(int diameter) {
		hCylinderTransform(diameter, 0xffffff, 1, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at width/2
	 *
	 * @param diameter resize parameter
	 */
	public void vCylinderTransform(int diameter, int bgColor, int ft, double blur) {
		generalXYTransform(new VCylinderTransform(diameter, width), bgColor, ft, blur);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at width/2
	 *
	 * @param diameter resize parameter
	 */
	public void vCylinderTransform(int diameter, int bgColor, int ft) {
		vCylinderTransform(diameter, bgColor, ft, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at width/2
	 */
	public void vCylinderTransform(int diameter, int bgColor) {
		vCylinderTransform(diameter, bgColor, 1, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at width/2
	 */
	public void vCylinderTransform(int diameter) {
		vCylinderTransform(diameter, 0xffffff, 1, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void vTriangleTransform(int height1, int bgColor, int ft, double blur) {
		// -1 selects the full image height.
		if (height1 == -1)
			height1 = height;
		generalXYTransform(new VTriangleTransform(height1, width, height), bgColor, ft, blur);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void vTriangleTransform(int height1, int bgColor, int ft) {
		vTriangleTransform(height1, bgColor, ft, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void vTriangleTransform(int height1, int bgColor) {
		vTriangleTransform(height1, bgColor, 1, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void vTriangleTransform(int height1) {
		vTriangleTransform(height1, 0xffffff, 1, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void vTriangleTransform() {
		vTriangleTransform(-1, 0xffffff, 1, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void hTriangleTransform(int width1, int bgColor, int ft, double blur) {
		// -1 selects the full image width.
		if (width1 == -1)
			width1 = width;
		generalXYTransform(new HTriangleTransform(width1, width, height), bgColor, ft, blur);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void hTriangleTransform(int width1, int bgColor, int ft) {
		hTriangleTransform(width1, bgColor, ft, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void hTriangleTransform(int width1, int bgColor) {
		hTriangleTransform(width1, bgColor, 1, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void hTriangleTransform(int width1) {
		hTriangleTransform(width1, 0xffffff, 1, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void hTriangleTransform() {
		hTriangleTransform(-1, 0xffffff, 1, 1);
	}

	/**
	 * shear: x' = x - ky*y; y' = y - kx*x
	 */
	public void shearTransform(double kx, double ky, int bgColor, int ft, double blur) {
		// This matrix has determinant (1+kx*ky) - kx*ky = 1, so it is never singular and preserves
		// area.
		rAffineTransform(1 + kx * ky, -kx, 0, -ky, 1, 0,
				bgColor, ft, blur);
	}

	/**
	 * shear: x' = x - ky*y; y' = y - kx*x
	 */
	public void shearTransform(double kx, double ky, int bgColor, int ft) {
		shearTransform(kx, ky, bgColor, ft, 1);
	}

	/**
	 * shear: x' = x - ky*y; y' = y - kx*x
	 */
	public void shearTransform(double kx, double ky, int bgColor) {
		shearTransform(kx, ky, bgColor, 1, 1);
	}

	/**
	 * shear: x' = x - ky*y; y' = y - kx*x
	 */
	public void shearTransform(double kx, double ky) {
		shearTransform(kx, ky, 0xffffff, 1, 1);
	}

	/**
	 * shear: x' = x - ky*y; y' = y - kx*x
	 */
	public void shearTransform(double kx) {
		shearTransform(kx, 0, 0xffffff, 1, 1);
	}

	/**
	 * Wave transform: a sine wave, or a triangle wave if longitudinal is true,
	 * with the given period and amplitude along the given direction.
	 */
	public void waveTransform(int period, double amplitude, double direct, double startAngle, boolean longitudinal,
	                          int bgColor, int ft, double blur) {
		// period must be positive, since a negative one throws NegativeArraySizeException. Each
		// array holds one offset per step of a single period.
		double[] xOffset = new double[period];
		double[] yOffset = new double[period];
		double xStep = Math.sin(Math.toRadians(direct));
		double yStep = Math.cos(Math.toRadians(direct));
		// Swapping the components turns the displacement by 90 degrees. For direct 0 a transverse
		// wave moves along y (0, 1) and a longitudinal one along x (1, 0).
		if (longitudinal) {
			double temp = xStep;
			xStep = yStep;
			yStep = temp;
		}
		for (int i = 0; i < period; i++) {
			double ampLevel;
			if (longitudinal) {
				// Triangle wave
				if (i < period / 4)
					ampLevel = 4 * i * amplitude / period;
				else if (i < period * 3 / 4)
					ampLevel = amplitude * (2.0 - 4.0 * i / period);
				else
					ampLevel = amplitude * (4.0 * i / period - 4.0);
			} else
				ampLevel = amplitude * Math.sin(Math.toRadians(startAngle + 360.0 * i / period));
			xOffset[i] = xStep * ampLevel;
			yOffset[i] = yStep * ampLevel;
		}
		generalXYTransform(new WaveTransform(xOffset, yOffset, longitudinal),
				bgColor, ft, blur);
	}

	/**
	 * Wave transform: a sine wave, or a triangle wave if longitudinal is true,
	 * with the given period and amplitude along the given direction.
	 */
	public void waveTransform(int period, double amplitude, double direct, double startAngle,
	                          boolean longitudinal, int bgColor, int ft) {
		waveTransform(period, amplitude, direct, startAngle, longitudinal, bgColor, ft, 1);
	}

	/**
	 * Wave transform: a sine wave, or a triangle wave if longitudinal is true,
	 * with the given period and amplitude along the given direction.
	 */
	public void waveTransform(int period, double amplitude, double direct, double startAngle,
	                          boolean longitudinal, int bgColor) {
		waveTransform(period, amplitude, direct, startAngle, longitudinal, bgColor, 1, 1);
	}

	/**
	 * Wave transform: a sine wave, or a triangle wave if longitudinal is true,
	 * with the given period and amplitude along the given direction.
	 */
	public void waveTransform(int period, double amplitude, double direct, double startAngle,
	                          boolean longitudinal) {
		waveTransform(period, amplitude, direct, startAngle, longitudinal, 0xffffff, 1, 1);
	}

	/**
	 * Wave transform: a sine wave with the given period and amplitude along the
	 * given direction.
	 */
	public void waveTransform(int period, double amplitude, double direct, double startAngle) {
		waveTransform(period, amplitude, direct, startAngle, false, 0xffffff, 1, 1);
	}

	/**
	 * Wave transform: a sine wave with the given period and amplitude along the
	 * given direction.
	 */
	public void waveTransform(int period, double amplitude, double direct) {
		waveTransform(period, amplitude, direct, 0, false, 0xffffff, 1, 1);
	}

	/**
	 * Wave transform: a sine wave with the given period and amplitude.
	 */
	public void waveTransform(int period, double amplitude) {
		waveTransform(period, amplitude, 0, 0, false, 0xffffff, 1, 1);
	}

	/**
	 * Save image
	 */
	public boolean out(String filename) {
		// Formats are chosen by extension. An unrecognized extension falls back to PNG.
		if (hasExtension(filename, ".gif")) // GIF file, without alpha channel
			return outGIF(filename);
		if (hasExtension(filename, ".jpg") ||
				hasExtension(filename, ".jpeg")) // JPEG file, without alpha channel
			return outJPG(filename, 80);
		if (hasExtension(filename, ".png")) // PNG file, with alpha channel
			return outPNG(filename);
		if (hasExtension(filename, ".wbmp") ||
				hasExtension(filename, ".wmp")) // WMP file, black-white bitmap
			return outWMP(filename);
		if (hasExtension(filename, ".bmp")) // BMP file, without alpha channel
			return outBMP(filename);
		return outPNG(filename);
	}

	public boolean outGIF(String filename) {
		// Any failure, including an open failure, is reported only as false.
		try {
			OutputStream f = new FileOutputStream(filename);
			OutputStream s = new BufferedOutputStream(f);
			outGIF(s);
			// Closing the buffered stream first flushes it into the file stream.
			s.close();
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean outPNG(String filename) {
		try {
			OutputStream f = new FileOutputStream(filename);
			OutputStream s = new BufferedOutputStream(f);
			outPNG(s);
			s.close();
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean outJPG(String filename, int quality) {
		try {
			OutputStream f = new FileOutputStream(filename);
			OutputStream s = new BufferedOutputStream(f);
			outJPG(s, quality);
			s.close();
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean outJPG(String filename) {
		return outJPG(filename, 80);
	}

	public boolean outWMP(String filename) {
		try {
			OutputStream f = new FileOutputStream(filename);
			OutputStream s = new BufferedOutputStream(f);
			outWMP(s);
			s.close();
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean outBMP(String filename) {
		try {
			OutputStream f = new FileOutputStream(filename);
			OutputStream s = new BufferedOutputStream(f);
			outBMP(s);
			s.close();
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The 32 KB is only an initial capacity. On any failure null is returned instead of bytes.
	 */
	public byte[] outGIF() {
		try {
			ByteArrayOutputStream s = new ByteArrayOutputStream(32768);
			outGIF(s);
			s.close();
			return s.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] outGIF2() {
		return outGIF();
	}

	public byte[] outPNG() {
		try {
			ByteArrayOutputStream s = new ByteArrayOutputStream(65536);
			outPNG(s);
			s.close();
			return s.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] outPNG2() {
		return outPNG();
	}

	public byte[] outJPG(int quality) {
		try {
			ByteArrayOutputStream s = new ByteArrayOutputStream(32768);
			outJPG(s, quality);
			s.close();
			return s.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] outJPG() {
		return outJPG(80);
	}

	public byte[] outJPG2(int quality) {
		return outJPG(quality);
	}

	public byte[] outJPG2() {
		return outJPG();
	}

	public byte[] outWMP() {
		try {
			ByteArrayOutputStream s = new ByteArrayOutputStream(32768);
			outWMP(s);
			s.close();
			return s.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] outWMP2() {
		return outWMP();
	}

	public byte[] outBMP() {
		try {
			// The initial capacity is the exact size of a 24-bit BMP. Each row of 3 bytes per
			// pixel is padded to a multiple of 4, and 54 header bytes are added. For example,
			// width 10 gives 32 bytes per row.
			ByteArrayOutputStream s = new ByteArrayOutputStream((width * 3 + 3) / 4 * 4 * height + 54);
			outBMP(s);
			s.close();
			return s.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] outBMP2() {
		return outBMP();
	}

	/**
	 * @return Image of the drawarea
	 */
	public Image outImage() {
		if (null == pixels)
			return null;
		int[] ret = pixels.clone();
		for (int i = 0; i < ret.length; i++)
			ret[i] ^= 0xff000000; // Transparent and opaque is reversed
		return Toolkit.getDefaultToolkit()
				.createImage(new MemoryImageSource(
						width, height, ret, 0, width));
	}

	/**
	 * Sets how the picture is saved to gif/png file or the image background.
	 *
	 * @param m 0(Ignore): simply add transparent/empty pixels to rgb palette;
	 *             1(Auto): generate a new rgb palette (ignore indexed palette);
	 *             2(Quantize): quantize to 256 colors; 3(Save): throw exception
	 *             if there are more than 256 colors(for outputting)
	 */
	public void setPaletteMode(int m) {
		paletteMode = m;
	}

	/**
	 * @param m dither method. Can be 0: no dither; 1: Floyd-Steinberg; 2: ordered;
	 */
	public void setDitherMethod(int m) {
		ditherMethod = m;
	}

	/**
	 * Sets the color to use as the transparent color for the gif
	 *
	 * @param c the transparent color, -1 means no transparent color
	 */
	public void setTransparentColor(int c) {
		// The color is resolved through the palette now. A later change to colorTable does not
		// update the stored transparent color.
		transparent = (c == -1) ? -1 : getARGBColor(c);
	}

	private boolean hasTransparentColor() {
		// Both -1 and fully transparent 0xff000000 count as "no transparent color".
		return transparent != -1 && transparent != 0xff000000;
	}

	/**
	 * Indicates whether or not anti-aliased text output is preferred.
	 */
	public void setAntiAliasText(int a) {
		textAntiAlias = a;
	}

	/**
	 * Indicates whether or not anti-aliased shape output is preferred.
	 */
	public void setAntiAlias(boolean shapeAntiAlias, int textAntiAlias) {
		this.shapeAntiAlias = shapeAntiAlias;
		this.textAntiAlias = textAntiAlias;
	}

	/**
	 * Indicates whether or not anti-aliased shape output is preferred.
	 */
	public void setAntiAlias(boolean shapeAntiAlias) {
		// Text anti-aliasing defaults to 2, smooth edge.
		setAntiAlias(shapeAntiAlias, 2);
	}

	public void setAntiAlias() {
		setAntiAlias(true, 2);
	}

	/**
	 * Interlace when saved
	 */
	public void setInterlace(boolean i) {
		interlace = i;
	}

	/**
	 * Sets the palette used to output picture.
	 *
	 * @param offset 0..32767 ordinary colors; 32768..65535 index color; 65535
	 *               transparent
	 */
	public void setColorTable(int[] colors, int offset) {
		// Only the low 16 bits count, so e.g. 0xffff8000 becomes 0x8000 and is rejected as not an
		// ordinary color index.
		offset &= 0xffff;
		if (colors == null || colors.length <= 0 || offset >= 0x8000)
			return;
		int noOfColors = colors.length;
		// The table never grows past 0x8000 entries. For example, offset 0x7ff0 with 32 colors
		// keeps only the first 16.
		if (noOfColors + offset >= 0x8000)
			noOfColors = 0x8000 - offset; // Problem: although > 0x8000 color
		// may be valid, it is hard to
		// detect here.
		if (colorTable.length < noOfColors + offset) {
			int[] newColorTable = new int[noOfColors + offset];
			Arrays.fill(newColorTable, 0xff000000);
			System.arraycopy(colorTable, 0,
					newColorTable, 0, colorTableSize);
			colorTable = newColorTable;
		}
		for (int i = 0; i < noOfColors; i++)
			colorTable[i + offset] = getARGBColor(colors[i]);
		// The size only grows. Writing a lower range never shrinks the table.
		colorTableSize = Math.max(colorTableSize, noOfColors + offset);
	}

	/**
	 * Returns the palette used to output picture, starting at offset.
	 */
	public int[] getColorTable(int offset) {
		offset &= 0xffff;
		// offset must not exceed colorTableSize, or the array size is negative and creation
		// throws.
		int[] palette = new int[colorTableSize - offset];
		for (int i = 0; i < palette.length; i++)
			palette[i] = colorTable[i + offset];
		return palette;
	}

	/**
	 * Sets one color of the palette used to output picture.
	 *
	 * @param offset the palette index, 0..32767
	 */
	void setColorTable(int color, int offset) {
		offset &= 0xffff;
		// Only ordinary indices 0..0x7fff may be set. Indexed and transparent codes are ignored.
		if (offset >= 0x8000)
			return; // invalid index
		// The same growth rule as the array overload: the valid prefix is copied and the rest is
		// filled with transparent.
		if (colorTable.length <= offset) {
			int[] newColorTable = new int[1 + offset];
			Arrays.fill(newColorTable, 0xff000000);
			System.arraycopy(colorTable, 0,
					newColorTable, 0, colorTableSize);
			colorTable = newColorTable;
		}
		colorTable[offset] = getARGBColor(color);
		colorTableSize = Math.max(colorTableSize, 1 + offset);
	}

	/**
	 * Converts color specified by similar color, color index, color value to ARGB
	 * color.
	 */
	public int getARGBColor(int c) {
		// A value whose top ten bits equal 0xff800000 is a coded metal color. The result of
		// Chart.makeMetalColor is cached per DrawArea under the unsigned 32-bit value, so each
		// code is computed once, and the cache is never cleared. A key of c & 0xffffffffL keeps
		// negative ints distinct and positive as Long keys.
		if ((c & ~0x3fffff) == 0xff800000) { // coded metal color, cached
			Long key = c & 0xffffffffL;
			Integer cc = codedColors.get(key);
			if (cc != null)
				return cc.intValue();
			c = Chart.makeMetalColor(this, c);
			codedColors.put(key, c);
			return c;
		}
		// Anything not of the form 0xffffXXXX, including plain ARGB and brush codes 0xfffeXXXX,
		// passes through unchanged.
		if ((c & ~0xffff) != 0xffff0000)
			return c;
		c &= 0xffff;
		// Index 0xffff means transparent. In this class alpha is inverted relative to java.awt
		// (see outImage), so 0xff000000 is the fully transparent value.
		if (c == 0xffff)
			return 0xff000000;
		// Indices 0x8000..0xfffe are the indexed-color range and are returned as the bare 16-bit
		// index, not looked up.
		if ((c & 0x8000) != 0)
			return c;
		if (c < colorTableSize) // Do not use colorTable.length here since colorTable
			// [colorTableSize..colorTable.length] may be
			// undefined.
			return colorTable[c];
		// !!Compatible: Please do not remove colors
		if (colorTableSize == 0)
			return c; // Useful when reading chn file without feature sheet
		// With more than 8 entries, indices past the table wrap over entries 8 and up only, so the
		// first 8 colors are never reused. For example, with colorTableSize 12, c = 15 gives
		// (15-8)%4+8 = 11 and c = 20 gives 8.
		if (colorTableSize > 8)
			return colorTable[(c - 8) %
					(colorTableSize - 8) + 8];
		// With 1 to 8 entries the whole table wraps, e.g. size 5 and c = 7 give entry 2.
		return colorTable[c % colorTableSize]; // Useful when the number of colors are
		// less than the specified maximum
	}

	/**
	 * Converts color specified by brush encoding, brush index to ColorBrush2D;
	 * returns null if not valid.
	 */
	public ColorBrush2D getBrush(int c) {
		// Resolving first lets a palette index whose entry is a brush code reach the brush.
		c = getARGBColor(c);
		if ((c & ~0xffff) != 0xfffe0000)
			return null;
		int brushNo = c & 0xffff;
		if (brushNo >= brushTableSize)
			return null;
		return brushTable[brushNo];
	}

	/**
	 * Converts positioned color to ARGB color.
	 */
	public int getARGBColor(int c, int x, int y) {
		// A brush may yield another brush code, so resolution repeats. The 20-pass cap stops a
		// cycle of brushes from looping forever. An out-of-range brush number resolves to
		// transparent.
		for (int i = 0; i < 20; i++) {
			c = getARGBColor(c);
			if ((c & ~0xffff) != 0xfffe0000)
				return c;
			int brushNo = c & 0xffff;
			if (brushNo >= brushTableSize)
				return 0xff000000;
			c = brushTable[brushNo].getColor(x, y);
		}
		// Too many levels recursed, (invalid) plot it as normal
		return c;
	}

	/**
	 * Converts positioned color to ARGB color; same as getARGBColor(c, x, y).
	 */
	public int getARGBColor2(int c, int x, int y) {
		return getARGBColor(c, x, y);
	}

	/**
	 * Converts color to color not brush ( only returns ARGB, gradient or
	 * PatternBrush brush color).
	 */
	public int getARGBColor2(int c) {
		// Like getARGBColor(c, x, y), but gradient and pattern brushes stop the walk and their
		// brush code is returned. Other brushes are replaced by their original color, up to 20
		// levels.
		for (int i = 0; i < 20; i++) {
			c = getARGBColor(c);
			if ((c & ~0xffff) != 0xfffe0000)
				return c;
			int brushNo = c & 0xffff;
			if (brushNo >= brushTableSize)
				return 0xff000000;
			if (brushTable[brushNo] instanceof ColorBrush2D.GradientBrush)
				return c;
			if (brushTable[brushNo] instanceof ColorBrush2D.PatternBrush)
				return c;
			c = brushTable[brushNo].getOriginalColor();
		}
		// Too many levels recursed, (invalid) plot it as normal
		return c;
	}

	/**
	 * Adjusts color to half brightness.
	 */
	public int halfColor(int c) {
		return adjustBrightness(c, 0.5);
	}

	/**
	 * Converts rgb8 color to hsl color
	 * <ul>
	 * <li>hue is 0-1. It is 0 when saturation is 0 (gray).</li>
	 * <li>saturation is an amount of grayness in the hue. saturation 0 is gray,
	 * saturation 1 is hue.</li>
	 * <li>lightness is how bright the color is. Lightness 0-1, where 0 is black, 1
	 * is white, and 0.5 is ideal.</li>
	 * </ul>
	 *
	 * @param _hsl double[3], in which [0]: hue, [1]: saturation, [2]: lightness
	 */
	public void rgb2hsl(int _r, int _g, int _b, double[] _hsl) {
		float varR = (_r / 255.0f);
		float varG = (_g / 255.0f);
		float varB = (_b / 255.0f);
		float varMin;
		float varMax;
		if (varR > varG) {
			varMin = varG;
			varMax = varR;
		} else {
			varMin = varR;
			varMax = varG;
		}
		if (varB > varMax)
			varMax = varB;
		if (varB < varMin)
			varMin = varB;
		float delta = varMax - varMin;
		float hue = 0f;
		float sat;
		float lum = (varMax + varMin) / 2f;
		// Equal channels are gray: hue and saturation are both 0, as documented.
		if (0 == delta) { // achromatic(gray)
			hue = 0f;
			sat = 0f;
		} else {
			// sat
			if (lum < 0.5)
				sat = delta / (varMax + varMin);
			else
				sat = delta / (2 - varMax - varMin);
			// hue
			float deltaR = (((varMax - varR) / 6f) + (delta / 2f)) / delta;
			float deltaG = (((varMax - varG) / 6f) + (delta / 2f)) / delta;
			float deltaB = (((varMax - varB) / 6f) + (delta / 2f)) / delta;
			if (varR == varMax) {
				hue = deltaB - deltaG;
			} else {
				if (varG == varMax) {
					hue = (1f / 3f) + deltaR - deltaB;
				} else {
					if (varB == varMax) {
						hue = (2f / 3f) + deltaG - deltaR;
					}
				}
			}
			// The red-sector hue can be negative, so it is wrapped into 0..1.
			if (hue < 0)
				hue += 1f;
			if (hue > 1)
				hue -= 1f;
		}
		_hsl[0] = hue;
		_hsl[1] = sat;
		_hsl[2] = lum;
	}

	/**
	 * Converts hsl color to rgb8 color
	 *
	 * @param _h hue
	 * @param _s saturation
	 * @param _l lightness
	 * @param _rgb int[3]
	 * @see #rgb2hsl(int r, int g, int b, double[] hsl)
	 */
	public void hsl2rgb(double _h, double _s, double _l, int[] _rgb) {
		int compR, compG, compB;
		// With zero saturation all three channels equal the lightness, e.g. l = 0.5 gives 128.
		if (0d == _s) {
			compR = iRound(_l * 255);
			compG = compR;
			compB = compR;
		} else {
			double var2;
			if (_l < 0.5)
				var2 = _l * (1 + _s);
			else
				var2 = (_l + _s) - (_s * _l);
			double var1 = 2 * _l - var2;
			// Red and blue sample the hue a third of a turn either side of green. The third is
			// computed in float precision.
			compR = iRound(255 * hue2rgb(var1, var2, _h + ((float) (1f / 3f))));
			compG = iRound(255 * hue2rgb(var1, var2, _h));
			compB = iRound(255 * hue2rgb(var1, var2, _h - ((float) (1f / 3f))));
		}
		_rgb[0] = compR;
		_rgb[1] = compG;
		_rgb[2] = compB;
	}

	private double hue2rgb(double _v1, double _v2, double _vH) {
		double rt = _vH;
		// The hue is wrapped only once, so inputs are expected within -1..2.
		if (_vH < 0)
			rt += 1;
		if (_vH > 1)
			rt -= 1;
		// These are the four segments of the hue ramp: rising over the first sixth, at the maximum
		// up to a half, falling until two thirds, and at the minimum after that.
		if ((6 * rt) < 1)
			rt = (_v1 + (_v2 - _v1) * 6 * rt);
		else if ((2 * rt) < 1)
			rt = _v2;
		else if ((3 * rt) < 2)
			rt = (_v1 + (_v2 - _v1) * ((float) (2f / 3f) - rt) * 6);
		else
			rt = _v1;
		return rt;
	}
}
