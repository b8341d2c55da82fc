/*
 * Encodes an int-per-pixel image as a complete PNG byte array in memory. encode builds a writer
 * over a byte stream and calls writeStart (signature and IHDR), writepHYs, writeIDAT and writeIEND
 * in that order. writeStart must come first because writeIDAT reads the size, depth and color type
 * it stores. Every chunk is framed by writeChunkStart and writeChunkEnd, which share the crc_
 * accumulator, so one chunk must end before the next begins. Scanlines are built unfiltered and
 * deflated by the nested IDATWriter, which emits an IDAT chunk each time its buffer fills.
 */
package com.torvevia.visualization.commons.driver.graphic.encoders;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Class to encode an image to PNG format.
 * <br/><br/>
 * <pre>
 * byte[] png = PNGWriter.encode(image);
 * </pre>
 *
 */
public final class PNGWriter {
    /**
     * Collects deflated bytes in buf_, with offset_ as the filled length; deflate resets offset_
     * to 0 whenever the buffer fills, so offset_ stays below buf_.length between calls.
     */
    private static final class IDATWriter {
        private PNGWriter out_;
        private Deflater def_;
        private byte[] buf_;
        private int offset_;

        /**
         * size is the largest IDAT data length this writer emits; writeIDAT passes 32768.
         */
        private IDATWriter(PNGWriter out, int size) {
            out_ = out;
            def_ = new Deflater(Deflater.BEST_SPEED);
            def_.setStrategy(Deflater.FILTERED);
            buf_ = new byte[size];
            offset_ = 0;
        }

        private void write(byte[] b) throws IOException {
            if (null == b) {
                return;
            }
            def_.setInput(b);
            // The loop runs until the deflater has consumed all of b, because the caller reuses
            // the same row array for the next scanline right after this returns.
            while (!def_.needsInput()) {
                deflate();
            }
        }

        private void finish() throws IOException {
            def_.finish();
            // After finish, deflate is called until the deflater reports finished, so all buffered
            // compressed data and the zlib trailer reach buf_.
            while (!def_.finished()) {
                deflate();
            }
            //flush the remaining partial buffer
            if (offset_ > 0) {
                out_.writeChunk(PNGConst.IDAT, buf_, 0, offset_);
            }
        }

        private void deflate() throws IOException {
            // Fills only the free tail of buf_; for example, with offset_ 30000 and size 32768, at
            // most 2768 bytes are added.
            offset_ += def_.deflate(buf_, offset_, buf_.length - offset_);
            //write a chunk once the buffer is full
            if (offset_ >= buf_.length) {
                out_.writeChunk(PNGConst.IDAT, buf_);
                offset_ = 0;
            }
        }
    }

    private OutputStream out_;
    private int width_;
    private int height_;
    private int bitDepth_;
    private int colorType_;
    private boolean interlace_;

    private PNGWriter(OutputStream out) {
        out_ = out;
    }

    private void writeStart(int width, int height, int bitDepth, int colorType, boolean interlace) throws IOException {
        writeInt32(0x89504e47); //PNG signature
        writeInt32(0x0d0a1a0a);
        width_ = width;
        height_ = height;
        bitDepth_ = bitDepth;
        colorType_ = colorType;
        interlace_ = interlace;
        writeIHDR(width, height, bitDepth, colorType, interlace ? PNGConst.INTERLACE_ADAM7 : PNGConst.INTERLACE_NONE, PNGConst.COMPRESSION_TYPE_DEFAULT, PNGConst.FILTER_TYPE_DEFAULT);
    }

    /**
     * The length 13 is two 4-byte ints plus five single bytes.
     */
    private void writeIHDR(int width, int height, int bitDepth, int colorType, int interlaceType, int compressionType, int filterType) throws IOException {
        writeChunkStart(PNGConst.IHDR, 13);
        writeChunkInt32(width);
        writeChunkInt32(height);
        writeChunkByte(bitDepth);
        writeChunkByte(colorType);
        writeChunkByte(compressionType);
        writeChunkByte(filterType);
        writeChunkByte(interlaceType);
        writeChunkEnd();
    }
    
    private void writeIDAT(int[] pixels) throws IOException {
        IDATWriter ios = new IDATWriter(this, 32768);
        if (interlace_) {
            // Only the first seven entries of each Adam7 table are read, one per pass.
            for (int i = 0; i < 7; ++i) {
                writeIDAT(ios, pixels, PNGConst.ADAM7XSTART[i], PNGConst.ADAM7YSTART[i], PNGConst.ADAM7XSTEP[i], PNGConst.ADAM7YSTEP[i]);
            }
        } else {
            writeIDAT(ios, pixels, 0, 0, 1, 1);
        }
        ios.finish();
    }

    /**
     * Writes one pass as a sub-image: rows from yStart every yStep, pixels from xStart every
     * xStep; a pass that starts outside the image writes nothing.
     */
    private void writeIDAT(IDATWriter os, int[] pixels, int xStart, int yStart, int xStep, int yStep) throws IOException {
        if ((xStart >= width_) || (yStart >= height_)) {
            return;
        }
        // Ceiling division counts the pixels in one pass row; width 10, xStart 4, xStep 8 gives
        // (10-4+7)/8 = 1, only x = 4.
        int pixelsPerRow = (width_ - xStart + xStep - 1) / xStep;
        int bytesPerRow = pixelsPerRow; //for BPP <= 8
        if (bitDepth_ < 8) {
            int pixelsPerByte = 8 / bitDepth_;
            // Packed rows round up; at bit depth 2, four pixels share a byte, so 10 pixels need 3
            // bytes.
            bytesPerRow = (pixelsPerRow + pixelsPerByte - 1) / pixelsPerByte;
        } else {
            // Bytes per sample times channel count; gray and palette keep a factor of 1, so 8-bit
            // RGBA at width 10 gives 40 bytes.
            bytesPerRow *= (bitDepth_/8);
            switch (colorType_) {
            case PNGConst.COLOR_TYPE_GRAY_ALPHA:
                bytesPerRow *= 2;
                break;
            case PNGConst.COLOR_TYPE_RGB:
                bytesPerRow *= 3;
                break;
            case PNGConst.COLOR_TYPE_RGB_ALPHA:
                bytesPerRow *= 4;
                break;
            default:
                break;
            }
        }
        // One extra leading byte holds the filter type; with filter none the row bytes are stored
        // as they are.
        byte[] buffer = new byte[bytesPerRow + 1];
        buffer[0] = PNGConst.FILTER_VALUE_NONE;
        for (int y = yStart; y < height_; y += yStep) {
            // pixels is row-major with stride width_; lineEnd is the end of row y, and p steps by
            // xStep within it.
            int lineStart = y * width_ + xStart;
            int lineEnd = y * width_ + width_;
            int pos = 1;
            switch (colorType_) {
            case PNGConst.COLOR_TYPE_GRAY:
            case PNGConst.COLOR_TYPE_PALETTE:
                switch (bitDepth_) {
                case 8:
                    for (int p = lineStart; p < lineEnd; p += xStep) {
                        buffer[pos++] = (byte)pixels[p];
                    }
                    break;
                case 16:
                    for (int p = lineStart; p < lineEnd; p += xStep) {
                        int c = pixels[p];
                        buffer[pos++] = (byte)(c >> 8);
                        buffer[pos++] = (byte)c;
                    }
                    break;
                default:
                    //pack several pixels into one byte
                    int mask = (1 << bitDepth_) - 1;
                    int count = 0;
                    byte b = 0;
                    for (int p = lineStart; p < lineEnd; p += xStep) {
                        b <<= bitDepth_;
                        b |= pixels[p] & mask;
                        count += bitDepth_;
                        if (count >= 8) {
                            buffer[pos++] = b;
                            b = 0;
                            count = 0;
                        }
                    }
                    if (count > 0) {
                        // A short last byte is left-aligned: one leftover 4-bit pixel 0x5 becomes
                        // 0x50.
                        b <<= (8 - count);
                        buffer[pos++] = b;
                    }
                    break;
                }
                break;
            case PNGConst.COLOR_TYPE_RGB:
                for (int p = lineStart; p < lineEnd; p += xStep) {
                    int c = pixels[p];
                    buffer[pos++] = (byte)(c >> 16);
                    buffer[pos++] = (byte)(c >> 8);
                    buffer[pos++] = (byte)c;
                }
                break;
            case PNGConst.COLOR_TYPE_GRAY_ALPHA:
                if (bitDepth_ == 8) {
                    for (int p = lineStart; p < lineEnd; p += xStep) {
                        int c = pixels[p];
                        buffer[pos++] = (byte)c;
                        // Gray comes from bits 0-7 and alpha from bits 8-15; c = 0x0080 gives gray
                        // 0x80 and alpha 0xff, fully opaque.
                        buffer[pos++] = (byte)(((c >> 8) & 0xff) ^ 0xff); //alpha written inverted
                    }
                } else {
                    for (int p = lineStart; p < lineEnd; p += xStep) {
                        int c = pixels[p];
                        buffer[pos++] = (byte)(c >> 8);
                        buffer[pos++] = (byte)c;
                        // Gray is the low 16 bits and inverted alpha the high 16; a high half of 0
                        // yields 0xffff, fully opaque.
                        int alpha = 0xffff - (c >>> 16);
                        buffer[pos++] = (byte)(alpha >>> 8);
                        buffer[pos++] = (byte)alpha;
                    }
                }
                break;
            case PNGConst.COLOR_TYPE_RGB_ALPHA:
                for (int p = lineStart; p < lineEnd; p += xStep) {
                    int c = pixels[p];
                    // Input ints are ARGB: bits 16-23 red, 8-15 green, 0-7 blue, 24-31 inverted
                    // alpha (0 is opaque), as the icons hold them.
                    buffer[pos++] = (byte)(c >> 16);
                    buffer[pos++] = (byte)(c >> 8);
                    buffer[pos++] = (byte)c;
                    // c = 0x00ff0000 writes ff 00 00 ff, opaque red.
                    buffer[pos++] = (byte)(((c >>> 24) & 0xff) ^ 0xff); //alpha written inverted
                }
                break;
            default:
                break;
            }
            // Passes the whole row including its filter byte; every row of a pass has the same
            // length, so the buffer never holds stale bytes.
            os.write(buffer);
        }
    }

    private void writeIEND() throws IOException {
        // A null body gives length 0, and writeChunkBytes skips empty data, so only the length,
        // type and CRC are written.
        writeChunk(PNGConst.IEND, null);
    }
    
    private void writepHYs(int xPixelsPerUnit, int yPixelsPerUnit, int unitType) throws IOException {
        // Nine bytes: two 4-byte pixel counts and one unit byte.
        writeChunkStart(PNGConst.PHYS, 9);
        writeChunkInt32(xPixelsPerUnit);
        writeChunkInt32(yPixelsPerUnit);
        writeChunkByte(unitType);
        writeChunkEnd();
    }

    private void writeChunk(int type, byte[] data, int offset, int length) throws IOException {
        writeChunkStart(type, length);
        writeChunkBytes(data, offset, length);
        writeChunkEnd();
    }

    private void writeChunk(int type, byte[] data) throws IOException {
        writeChunk(type, data, 0, (null == data) ? 0 : data.length);
    }
    
    /**
     * Reset after the length is written, so each chunk CRC covers the type and data but not the
     * length field.
     */
    private CRC32 crc_ = new CRC32();

    private void writeChunkStart(int type, int length) throws IOException {
        writeInt32(length);
        crc_.reset();
        writeChunkInt32(type);
    }

    private void writeChunkEnd() throws IOException {
        // CRC32.getValue returns a long; the cast keeps the low 32 bits written big-endian.
        writeInt32((int)crc_.getValue());
    }

    private void writeChunkInt32(int i) throws IOException {
        // Big-endian order; both CRC32.update(int) and OutputStream.write(int) use only the low 8
        // bits of each shifted value.
        writeChunkByte(i >> 24);
        writeChunkByte(i >> 16);
        writeChunkByte(i >> 8);
        writeChunkByte(i);
    }

    private void writeChunkByte(int i) throws IOException {
        crc_.update(i);
        writeByte(i);
    }

    private void writeChunkBytes(byte[] b, int off, int len) throws IOException {
        if (0 == len) {
            return;
        }
        crc_.update(b, off, len);
        writeBytes(b, off, len);
    }
    
    private void writeInt32(int i) throws IOException {
        writeByte(i >> 24);
        writeByte(i >> 16);
        writeByte(i >> 8);
        writeByte(i);
    }

    private void writeByte(int i) throws IOException {
        out_.write(i);
    }

    private void writeBytes(byte[] b, int off, int len) throws IOException {
        out_.write(b, off, len);
    }

    /**
     * getRGB fills one ARGB int per pixel in row-major order with scansize width, matching
     * writeIDAT's y * width_ indexing. Its alpha is flipped to the inverted alpha that
     * encode(int, int, int[]) takes.
     */
    public static byte[] encode(BufferedImage bimg) {
        int width = bimg.getWidth();
        int height = bimg.getHeight();
        int[] pixels = new int[width * height];
        bimg.getRGB(0, 0, width, height, pixels, 0, width);
        for (int i = 0; i < pixels.length; i++) {
            // getRGB gives 0xff alpha for opaque pixels; the XOR turns it to 0x00, and the writer
            // flips it back so the PNG alpha matches the image.
            pixels[i] ^= 0xff000000;
        }
        return encode(width, height, pixels);
    }

    public static byte[] encode(int width, int height, int[] pixels) {
        // Defaults to 72 dots per inch.
        return encode(width, height, pixels, 72);
    }

    public static byte[] encode(int width, int height, int[] pixels, int dpi) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PNGWriter w = new PNGWriter(baos);
            // Output is always 8-bit RGBA without interlacing, regardless of the pixel data.
            w.writeStart(width, height, 8, PNGConst.COLOR_TYPE_RGB_ALPHA, false);
            // Converts dots per inch to pixels per metre, truncating; 72 gives 2834.
            int pixPerMetre = (int)(dpi * 39.37008); //inches per metre
            w.writepHYs(pixPerMetre, pixPerMetre, PNGConst.PHYS_UNIT_METRE);
            w.writeIDAT(pixels);
            w.writeIEND();
            return baos.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
