/*
 * Decodes a type 0 WBMP stream into one RGB int per pixel, row by row: black for a 0 bit, white
 * for a 1 bit. Width and height are kept for the getters after read returns.
 */
package com.torvevia.visualization.businessgraphics.rendering;

import java.io.IOException;
import java.io.InputStream;

class WBMPReader {
	private int width;
	private int height;

	/**
	 * Multi-byte integer: 7 bits per byte, most significant group first, with a set high bit
	 * meaning more bytes follow; e.g. 0x81 0x00 gives 128.
	 */
	private static int readInt(InputStream in) throws IOException {
		int ret = 0;
		int i;

		do {
			if ((i = in.read()) < 0)
				throw new IOException("Invalid WBMP format - unexpected EOF");
			ret = (ret << 7) | (i & 0x7F);
		} while ((i & 0x80) != 0);
		return ret;
	}

	int[] read(InputStream in) throws IOException {
		int dummy;
		int bytesPerRow;
		byte[] wbmp;
		int i, j, b;
		int noOfBits;
		int buffer;
		int rowOffset;
		int pos = 0;
		int[] pixels;

		if ((dummy = in.read()) != 0)
			throw new IOException("Invalid WBMP format - WBMP type is " + dummy
					+ "???");
		// The fixed header field is read and discarded.
		dummy = readInt(in);								/* FixHeaderField */
		width = Math.max(0, readInt(in));
		height = Math.max(0, readInt(in));
		long pixelCount = (long) width * height;
		if (pixelCount > Integer.MAX_VALUE)
			throw new IOException("Invalid WBMP format - image size " + width
					+ "x" + height + " is too large");
		pixels = new int[(int) pixelCount];
		if ((width == 0) || (height == 0))
			return pixels;
		// Each row is padded to whole bytes: width 10 takes 2 bytes, the second contributing only
		// 2 bits.
		bytesPerRow = (int) ((width + 7L) / 8);
		wbmp = new byte[bytesPerRow * height];
		int off = 0, n;
		// A single read may return fewer bytes than asked, so it loops until the buffer is full or
		// the stream ends.
		while (off < wbmp.length && (n = in.read(wbmp, off, wbmp.length - off)) > 0)
			off += n;
		if (off != wbmp.length)
			throw new IOException("Invalid WBMP format - unexpected EOF");
		for (j = 0; j < height; j++) {
			rowOffset = j * bytesPerRow;
			for (i = 0; i < bytesPerRow; i++) {
				buffer = wbmp[rowOffset + i];
				noOfBits = Math.min(8, width - i * 8);
				// pixels are packed most significant bit first
				for (b = 0; b < noOfBits; b++)
					pixels[pos++] = (0 == ((buffer >> (7 - b)) & 0x01)) ? 0x000000
							: 0xFFFFFF;
			}
		}
		return pixels;
	}

	int getWidth() {
		return (width);
	}

	int getHeight() {
		return (height);
	}
}
