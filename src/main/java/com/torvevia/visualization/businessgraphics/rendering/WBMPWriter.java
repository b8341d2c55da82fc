/*
 * Encodes pixels as a type 0 WBMP stream, one bit per pixel taken from each byte's lowest bit, in
 * the layout WBMPReader decodes.
 */
package com.torvevia.visualization.businessgraphics.rendering;

import java.io.IOException;
import java.io.OutputStream;

final class WBMPWriter {
	private WBMPWriter() {
		// not instantiable
	}

	private static void writeInt(OutputStream out, int i) throws IOException {
		int noOfBytes;

		if ((i & 0xF0000000) != 0)
			noOfBytes = 5;
		else if ((i & 0x0FE00000) != 0)
			noOfBytes = 4;
		else if ((i & 0x001FC000) != 0)
			noOfBytes = 3;
		else if ((i & 0x00003F80) != 0)
			noOfBytes = 2;
		else
			noOfBytes = 1;
		// Cases fall through on purpose, so every higher 7-bit group is written with the
		// continuation bit; e.g. 300 becomes 0x82 0x2C.
		switch (noOfBytes) {
		case 5:
			out.write((i >>> 28) | 0x80);
		case 4:
			out.write(((i >>> 21) & 0x7F) | 0x80);
		case 3:
			out.write(((i >>> 14) & 0x7F) | 0x80);
		case 2:
			out.write(((i >>> 7) & 0x7F) | 0x80);
		default:
			break;
		}
		out.write(i & 0x7F);
	}

	static void write(OutputStream s, byte[] pixels, int width)
			throws IOException {
		s.write(0);
		s.write(0);
		writeInt(s, width);
		// Entries beyond the last full row are not written.
		int height = (width == 0) ? 0 : (pixels.length / width);
		writeInt(s, height);
		for (int y = 0; y < height; y++) {
			int bits = 0;
			int count = 0;
			int lineOffset = y * width;
			for (int color = lineOffset; color < lineOffset + width; color++) {
				bits = bits << 1;
				bits = bits | (pixels[color] & 0x01);
				if (++count >= 8) {
					s.write(bits);
					bits = 0;
					count = 0;
				}
			}
			// A partial final byte is shifted left so pixels stay most significant bit first, with
			// zero padding.
			if (count > 0) {
				bits = bits << (8 - count);
				s.write(bits);
			}
		}
	}
}
