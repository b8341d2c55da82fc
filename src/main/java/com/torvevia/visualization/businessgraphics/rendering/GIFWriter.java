/*
 * Encodes an image of palette indices as a single-frame GIF. write emits the header, screen
 * descriptor, global palette, an optional transparency extension and the image descriptor, then
 * hands the pixels, reordered into interlace pass order if asked, to compress. compress runs LZW
 * with a hashed string table and passes variable-width codes to gifOutBits, which packs them
 * least-significant bit first into gifBlock, written out as length-prefixed sub-blocks.
 */
package com.torvevia.visualization.businessgraphics.rendering;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * GIF Writer which implements LZW compression.
 */

class GIFWriter {

	private OutputStream out;
	private static final int maxbits = 12;
	private static final int maxmaxcode = 1 << maxbits;
	private int bitsPerCode;
	private int maxCode;
	private static final int hsize = 5003;
	private int[] hashKey;
	private int[] hashVal;
	private int bytesInGifBlock;
	private byte[] gifBlock;
	private int gifBitBuffer;
	private int bitsInGifBitBuffer;

	GIFWriter(OutputStream out) {
		hashKey = new int[hsize];
		hashVal = new int[hsize];
		gifBlock = new byte[256];
		gifBitBuffer = 0;
		bitsInGifBitBuffer = 0;
		this.out = out;
	}

	private final void writeByte(int b) throws IOException {
		out.write(b);
	}

	private final void writeInt16(int w) throws IOException {
		writeByte(w & 0xff);
		writeByte(w >> 8);
	}

	private final void writeBytes(byte[] buffer, int offset, int length) throws IOException {
		out.write(buffer, offset, length);
	}

	void write(byte[] image, int width, int height, int[] palette, int noOfColors, boolean interlace, int background, int transparent)
			throws IOException {
		int bitsPerPixel;
		int initCodeSize;
		int flag;

		// Bits needed for noOfColors - 1, at least 1: 5 colors gives 4, 2, 1, 0, so 3 bits and 8
		// palette entries, all read from palette.
		bitsPerPixel = 1;
		noOfColors--;
		while ((noOfColors >>= 1) > 0)
			bitsPerPixel++;
		noOfColors = 1 << bitsPerPixel;

		// header
		writeByte('G');
		writeByte('I');
		writeByte('F');
		writeByte('8');
		// Version 89a only when the transparency extension follows.
		writeByte(transparent < 0 ? '7' : '9');
		writeByte('a');

		// screen descriptor
		writeInt16(width);
		writeInt16(height);
		// 0x80 flags a global table; the size exponent goes in both bits 4-6 and bits 0-2.
		flag = 0x80;
		flag |= (bitsPerPixel - 1) << 4;
		flag |= (bitsPerPixel - 1);
		writeByte(flag);
		writeByte(background);
		writeByte(0);

		for (int i = 0; i < noOfColors; i++) {
			int c = palette[i];
			writeByte(c >> 16);
			writeByte(c >> 8);
			writeByte(c);
		}

		// graphic control extension for transparency
		if (transparent >= 0) {
			// Graphic control extension: block size 4, flag 1 for a transparent index, two zero
			// delay bytes, the index, terminator.
			writeByte('!');
			writeByte(0xf9);
			writeByte(4);
			writeByte(1);
			writeByte(0);
			writeByte(0);
			writeByte(transparent);
			writeByte(0);
		}

		// image descriptor
		writeByte(',');
		writeInt16(0);
		writeInt16(0);
		writeInt16(width);
		writeInt16(height);
		if (height <= 8)
			interlace = false;
		writeByte(interlace ? 0x40 : 0);

		// The minimum code size is at least 2, so 1-bit images still use 2.
		initCodeSize = bitsPerPixel <= 1 ? 2 : bitsPerPixel;
		writeByte(initCodeSize);
		if (interlace) {
			byte[] buffer = new byte[width * height];
			int ptr = 0;
			int pass = 0;
			// Copies rows in pass order starting at rows 0, 4, 2, 1; 8 >> ++pass gives the next
			// start and ends after pass 3.
			for (int y = 0; pass < 4;) {
				System.arraycopy(image, y * width, buffer, ptr, width);
				ptr += width;
				switch (pass) {
					case 0 :
					case 1 :
						y += 8;
						break;
					case 2 :
						y += 4;
						break;
					case 3 :
						y += 2;
						break;
				}
				if (y >= height)
					y = 8 >> ++pass;
			}
			compress(initCodeSize + 1, buffer, width * height);
		} else
			compress(initCodeSize + 1, image, width * height);
		writeByte(0);
		writeByte(';');
	}

	private void compress(int init_bits, byte[] image, int noOfBytes) throws IOException {
		int currentPixel;

		// For minimum code size 8, init_bits is 9: ClearCode 256, EOFCode 257, first free code
		// 258.
		int ClearCode = (1 << (init_bits - 1));
		int EOFCode = ClearCode + 1;
		int free_ent = ClearCode + 2;
		// 5003 doubles 4 times to pass 65536, so hshift is 4 and (c << 4) ^ ent stays below 4096,
		// inside the table.
		int hshift = 0;
		for (int fcode = hsize; fcode < 65536; fcode *= 2)
			hshift++;
		hshift = 8 - hshift;
		initHash();
		gifOutInit();
		initOutput(ClearCode, init_bits);
		currentPixel = 0;
		int c;
		int ent = image[currentPixel++] & 0xff;

		while (currentPixel < noOfBytes) {
			c = image[currentPixel++] & 0xff;
			// Unique key for the pair (prefix ent, byte c) since ent is below 4096.
			int fcode = (c << maxbits) + ent;
			int i = findHash((c << hshift) ^ ent, fcode);
			if (hashKey[i] == fcode)
				ent = hashVal[i];
			else {
				// On a miss the prefix is emitted and the pair gets the next code; once 4096 codes
				// are used, a clear code restarts the table.
				outputCode(ent, free_ent);
				ent = c;
				if (free_ent < maxmaxcode) {
					hashKey[i] = fcode;
					hashVal[i] = free_ent++;
				} else {
					initHash();
					free_ent = ClearCode + 2;
					resetOutput(ClearCode, init_bits);
				}
			}
		}
		outputCode(ent, free_ent);
		outputCode(EOFCode, free_ent);
		gifOutFinal();
	}

	private void initOutput(int code, int bits) throws IOException {
		gifOutBits(code, bits);
		setBitsPerCode(bits);
	}

	/**
	 * At 12 bits maxCode is 4096, which free_ent never exceeds, so codes never widen past 12 bits.
	 */
	private void setBitsPerCode(int bits) {
		bitsPerCode = bits;
		if (bitsPerCode == maxbits)
			maxCode = maxmaxcode;
		else
			maxCode = (1 << bitsPerCode) - 1;
	}

	private void outputCode(int code, int nextCode) throws IOException {
		gifOutBits(code, bitsPerCode);
		if (nextCode > maxCode)
			setBitsPerCode(bitsPerCode + 1);
	}

	private void resetOutput(int code, int bits) throws IOException {
		gifOutBits(code, bitsPerCode);
		setBitsPerCode(bits);
	}

	private void initHash() {
		Arrays.fill(hashKey, -1);
	}

	/**
	 * Steps back by hsize - hash, wrapping, until the key or an empty -1 slot; 5003 is prime, so
	 * every slot is reachable.
	 */
	private int findHash(int hash, int key) {
		int disp = (hash == 0) ? 1 : hsize - hash;
		while (hashKey[hash] >= 0 && hashKey[hash] != key)
			if ((hash -= disp) < 0)
				hash += hsize;
		return hash;
	}

	private void gifOutInit() {
		bytesInGifBlock = 0;
	}

	private void gifOutBits(int code, int noOfBits) throws IOException {
		gifBitBuffer |= code << bitsInGifBitBuffer;
		bitsInGifBitBuffer += noOfBits;
		while (bitsInGifBitBuffer >= 8) {
			gifOutByte((byte) (gifBitBuffer & 0xff));
			gifBitBuffer >>= 8;
			bitsInGifBitBuffer -= 8;
		}
	}

	private void gifOutByte(byte c) throws IOException {
		gifBlock[bytesInGifBlock++] = c;
		// Flushes at 254 bytes, within the 255 a length byte allows.
		if (bytesInGifBlock >= 254)
			gifOutBlock();
	}

	private void gifOutBlock() throws IOException {
		if (bytesInGifBlock > 0) {
			writeByte(bytesInGifBlock);
			writeBytes(gifBlock, 0, bytesInGifBlock);
			bytesInGifBlock = 0;
		}
	}

	private void gifOutFinal() throws IOException {
		if (bitsInGifBitBuffer > 0)
			gifOutByte((byte) (gifBitBuffer & 0xff));
		gifOutBlock();
	}
}
