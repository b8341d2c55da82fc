/*
 * Decodes one image from a GIF87a or GIF89a stream into packed RGB ints. read(n) walks the block
 * structure, keeping the global palette and any transparent index, and only the n-th image
 * descriptor allocates pixels, so the data of earlier images is skipped. The private read pulls
 * codes through getBits and nextByte, which take bits least-significant first from data
 * sub-blocks, and LWZReadByte turns them into palette indices placed row by row. The results are
 * then fetched through getPixels, getWidth and getHeight.
 */
package com.torvevia.visualization.businessgraphics.rendering;

import java.io.IOException;
import java.io.InputStream;

class GIFReader {

	private InputStream in;
	private int[] pixels;
	private int width;
	private int height;

	GIFReader(InputStream in) {
		this.in = in;
	}

	void read(int imageNumber) throws IOException {
		int[] globalColorMap = new int[256];
		int[] localColorMap = new int[256];
		int transparent = -1;
		readBytes(6);
		if (buffer[0] == 'G' && buffer[1] == 'I' && buffer[2] == 'F') {
			if (buffer[3] == '8' && (buffer[4] == '7' || buffer[4] == '9') && buffer[5] == 'a') {
				readBytes(7);
				// Bit 0x80 flags a global color table of 2 << (n & 7) entries; n = 7 gives 256
				// triples, filling the whole array.
				if ((buffer[4] & 0x80) != 0)
					readPalette(globalColorMap, 2 << (buffer[4] & 7));
				transparent = -1;
				// Each image descriptor decrements imageNumber, so the loop ends right after the
				// requested image; a ';' trailer met first returns without allocating pixels.
				while (imageNumber > 0) {
					switch (readByte()) {
						case ';' :
							return;
						case '!' : // ignore extension blocks
							// Label 0xf9 is a graphic control extension: flags in byte 0,
							// transparent index in byte 3, which then applies to all later images.
							if (readByte() == 0xf9) {
								// graphic extension
								readBlock();
								if ((buffer[0] & 1) != 0)
									transparent = buffer[3] & 0xff;
							}
							while (readBlock() != 0)
								/* ignore data blocks */;
							continue;
						case ',' :
							readBytes(9);
							// Descriptor bytes 4-7 hold little-endian width and height; byte 8
							// holds the local palette and interlace (0x40) flags.
							width = (buffer[5] & 0xff) << 8 | buffer[4] & 0xff;
							height = (buffer[7] & 0xff) << 8 | buffer[6] & 0xff;
							if (--imageNumber == 0) {
								// Each side can be up to 65535, and 65535 * 65535 exceeds
								// Integer.MAX_VALUE, so the product is taken as a long.
								if ((long) width * height > Integer.MAX_VALUE)
									throw new IOException("Invalid GIF format - image too large");
								pixels = new int[width * height];
							}
							if ((buffer[8] & 0x80) != 0) {
								readPalette(localColorMap, 2 << (buffer[8] & 7));
								read(localColorMap, (buffer[8] & 0x40) != 0, transparent);
							} else
								read(globalColorMap, (buffer[8] & 0x40) != 0, transparent);
					}
				}
			} else
				throw new IOException("Unsupported GIF format - not 87a or 89a");
		} else
			throw new IOException("Invalid GIF format - non GIF header");
	}

	int[] getPixels() {
		return pixels;
	}

	int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}

	// Private

	private byte[] buffer = new byte[256];
	private int currentPos;
	private int blockEnd;
	private int currentByte;
	private int bitsInByte;
	private final static int colorMapBit = 128;
	private final static int interlaceBit = 64;

	private final int readByte() throws IOException {
		int ret = in.read();
		if (ret < 0)
			throw new IOException("Invalid GIF format - unexpected EOF");
		return ret;
	}

	/**
	 * Loops because InputStream.read may return fewer bytes than asked; data always lands from
	 * buffer[0].
	 */
	private final int readBytes(int len) throws IOException {
		int ret = 0;
		while (ret < len) {
			int n = in.read(buffer, ret, len - ret);
			if (n < 0)
				throw new IOException("Invalid GIF format - unexpected EOF");
			ret += n;
		}
		return ret;
	}

	private void readPalette(int[] palette, int len) throws IOException {
		for (int i = 0; i < len; i++)
			palette[i] = (readByte() << 16) | (readByte() << 8) | readByte();
	}

	/**
	 * Reads one length-prefixed sub-block into buffer and returns its length, 0 for the
	 * terminator.
	 */
	private int readBlock() throws IOException {
		int len = readByte();
		if (len > 0)
			readBytes(len);
		return len;
	}

	private final void resetBitStream() {
		currentPos = 0;
		blockEnd = 0;
		bitsInByte = 0;
	}

	/**
	 * With blockEnd 0 after a reset, the pre-increment makes the first call fetch a block and
	 * return buffer[0]; -1 means the terminator was reached.
	 */
	private final int nextByte() throws IOException {
		if (++currentPos >= blockEnd) {
			if ((blockEnd = readBlock()) == 0)
				return -1;
			currentPos = 0;
		}
		return buffer[currentPos] & 0xff;
	}

	/**
	 * Takes noOfBits bits least-significant first, keeping unused high bits in currentByte; a
	 * 12-bit code may need the leftover bits, one whole byte and part of another.
	 */
	private final int getBits(int noOfBits) throws IOException {
		int ret;

		if (bitsInByte >= noOfBits) {
			ret = currentByte & ((1 << noOfBits) - 1);
			currentByte >>= noOfBits;
			bitsInByte -= noOfBits;
		} else {
			ret = currentByte;
			noOfBits -= bitsInByte;
			if (noOfBits >= 8) {
				if ((currentByte = nextByte()) < 0)
					return -1;
				ret |= currentByte << bitsInByte;
				bitsInByte += 8;
				noOfBits -= 8;
			}
			if (noOfBits > 0) {
				if ((currentByte = nextByte()) < 0)
					return -1;
				ret |= (currentByte & ((1 << noOfBits) - 1)) << bitsInByte;
				currentByte >>= noOfBits;
				bitsInByte = 8 - noOfBits;
			} else {
				currentByte = 0;
				bitsInByte = 0;
			}
		}
		return ret;
	}

	private int initialCodeBits;
	private int currentCodeBits;
	private int maxCode;
	private int LWZClearCode;
	private int LWZEndCode;
	private int firstByte;
	private int oldCode;

	/**
	 * Codes are at most 12 bits; codeTable holds each code's last byte and nextCode its prefix
	 * code.
	 */
	private final static int maxLWZCode = 4096;
	private int[] codeTable = new int[maxLWZCode];
	private int[] nextCode = new int[maxLWZCode];
	private int codeTableSize;
	private int[] outStack = new int[maxLWZCode + 1];
	private int outStackPos;

	private final void initLWZStream(int initialCodeBits) {
		resetBitStream();
		this.initialCodeBits = initialCodeBits;
		currentCodeBits = initialCodeBits + 1;
		LWZClearCode = 1 << initialCodeBits;
		LWZEndCode = LWZClearCode + 1;
		// outStackPos -1 forces the first code through the table reset in LWZReadByte.
		outStackPos = -1;
	}

	/**
	 * Expands a code by following prefix links down to a root below LWZClearCode, pushing bytes so
	 * the first byte lands on top; later calls pop the rest, and -1 means end code or end of data.
	 */
	private final int LWZReadByte() throws IOException {
		int outputByte;
		int newCode;

		if (outStackPos > 0)
			return outStack[--outStackPos];
		if ((newCode = getBits(currentCodeBits)) < 0)
			return -1;
		if (outStackPos >= 0 && newCode != LWZClearCode) {
			if (newCode == LWZEndCode) {
				while (readBlock() != 0)
					;
				return -1;
			}
			outputByte = newCode;
			// A code not yet in the table is the previous string plus its own first byte.
			if (outputByte >= codeTableSize) {
				outStack[outStackPos++] = firstByte;
				outputByte = oldCode;
			}
			for (; outputByte >= LWZClearCode; outputByte = nextCode[outputByte])
				outStack[outStackPos++] = codeTable[outputByte];
			outStack[outStackPos++] = outputByte;
			// Adds oldCode extended by this string's first byte; reaching maxCode widens codes by
			// one bit, up to 12.
			if (codeTableSize < maxLWZCode) {
				if (oldCode < codeTableSize) {
					nextCode[codeTableSize] = oldCode;
					codeTable[codeTableSize] = outputByte;
					codeTableSize++;
					if (codeTableSize >= maxCode && maxCode < maxLWZCode)
						maxCode = 1 << ++currentCodeBits;
				}
			}
			oldCode = newCode;
			return firstByte = outStack[--outStackPos];
		} else {
			currentCodeBits = initialCodeBits + 1;
			maxCode = 1 << currentCodeBits;
			codeTableSize = LWZClearCode + 2;
			outStackPos = 0;
			// skip any further clear codes; the code already read is kept if it isn't one
			for (; newCode == LWZClearCode; newCode = getBits(currentCodeBits))
				;
			if (newCode < 0)
				return -1;
			// The first code after a clear must be a literal; anything above ends decoding and the
			// rest of the data is skipped.
			if (newCode > LWZClearCode) {
				while (readBlock() != 0)
					;
				return -1;
			}
			oldCode = newCode;
			firstByte = newCode;
			return newCode;
		}
	}

	private void read(int[] cmap, boolean interlace, int transparent) throws IOException {
		int v;
		int currentLine;
		int currentPos, lineEndPos;
		int currentPass;

		if (null == pixels || pixels.length == 0) {
			readByte();
			while (readBlock() != 0)
				;
			return;
		}
		int codeSize = readByte();
		if (codeSize > 8)
			throw new IOException("Invalid GIF format - bad LZW code size");
		initLWZStream(codeSize);
		currentLine = 0;
		currentPass = 0;
		currentPos = 0;
		lineEndPos = width;
		while ((v = LWZReadByte()) >= 0) {
			// The transparent index becomes 0xff000000 instead of a palette color.
			if (v == transparent)
				pixels[currentPos] = 0xff000000;
			else
				pixels[currentPos] = cmap[v];
			if (++currentPos == lineEndPos) {
				// Four passes: every 8th row from 0, every 8th from 4, every 4th from 2, every 2nd
				// from 1; height 10 gives rows 0,8 / 4 / 2,6 / 1,3,5,7,9. 8 >> pass is each start
				// row, 0 after the last.
				if (interlace) {
					switch (currentPass) {
						case 0 :
						case 1 :
							currentLine += 8;
							break;
						case 2 :
							currentLine += 4;
							break;
						case 3 :
							currentLine += 2;
							break;
					}
					if (currentLine >= height) {
						currentPass++;
						if ((currentLine = 8 >> currentPass) == 0)
							break;
					}
				} else
					currentLine++;
				currentPos = currentLine * width;
				lineEndPos = currentPos + width;
			}
			if (currentLine >= height)
				break;
		}
		// Stopping on a full image leaves sub-blocks unread, so they are drained to reach the next
		// block.
		if (v >= 0)
			while (readBlock() != 0)
				;
	}

}
