/*
 * Encodes pixels as an uncompressed BMP image on the stream given to the constructor. Each write
 * method emits a 14-byte file header, then a 40-byte info header, then the palette (indexed form
 * only), then pixel rows from bottom to top. Each row is padded with zero bytes to a multiple of
 * 4, and multi-byte fields are written little-endian through writeInt16 and writeInt32.
 */
package com.torvevia.visualization.businessgraphics.rendering;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Utility class to encode Bmp files.
 */
class BMPWriter {
    private OutputStream out;

    BMPWriter(OutputStream out) {
        this.out = out;
    }

    private void writeFileHeader(final int width, final int height,
            final int apaletteSize) throws IOException {
        int paletteSize = apaletteSize;
        int bpp;
        if (paletteSize == 0)
            bpp = 24;
        else
            bpp = 8;

        int bytesPerLine = (bpp == 24) ? width * 3 : width;
        // Rows are rounded up to a multiple of 4 bytes: width 5 at 24 bits gives 15 bytes, stored
        // as 16.
        final int rowSize = ((bytesPerLine + 3) / 4) * 4;

        // Each palette entry takes 4 bytes, and 54 is the combined size of the two headers.
        paletteSize *= 4;

        // Written low byte first, this is the ASCII signature "BM".
        writeInt16(0x4d42);
        writeInt32(54 + paletteSize + rowSize * height);// length of file
        writeInt32(0);
        // Offset from the start of the file to the first pixel row.
        writeInt32(54 + paletteSize);
    }

    private void writeBMPHeader(final int width, final int height,
            final int apaletteSize) throws IOException {
        int paletteSize = apaletteSize;
        int bpp;
        if (paletteSize == 0)
            bpp = 24;
        else
            bpp = 8;

        int bytesPerLine = (bpp == 24) ? width * 3 : width;

        writeInt32(40);
        writeInt32(width);
        writeInt32(height);
        writeInt16(1);
        writeInt16(bpp);
        writeInt32(0);// BI_RGB
        writeInt32(((bytesPerLine + 3) / 4) * 4 * height);
        writeInt32(0);
        writeInt32(0);
        writeInt32(paletteSize);
        writeInt32(paletteSize);
    }

    private void writeBytes(byte[] b, int o, int n) throws IOException {
        out.write(b, o, n);
    }

    private void writeByte(int b) throws IOException {
        out.write(b);
    }

    /**
     * OutputStream.write keeps only the low 8 bits, so each shift emits the next byte, least
     * significant first.
     */
    private void writeInt32(int x) throws IOException {
        out.write(x);
        out.write(x >> 8);
        out.write(x >> 16);
        out.write(x >> 24);
    }

    private void writeInt16(int x) throws IOException {
        out.write(x);
        out.write(x >> 8);
    }

    void write(int palette[], int basePaletteSize, byte pixels[], int width)
            throws IOException {
        // Pixels past the last full row are dropped, and width 0 gives height 0, so only the
        // headers and palette are written.
        int height = (width == 0) ? 0 : pixels.length / width;
        int paletteSize = basePaletteSize;

        writeFileHeader(width, height, paletteSize);
        writeBMPHeader(width, height, paletteSize);
        for (int i = 0; i < paletteSize; ++i)
            writeInt32(palette[i]);

        // Pad to a multiple of 4
        int rowSize = ((width + 3) / 4) * 4;
        byte bb[] = { 0, 0, 0, 0 };
        // A positive height means bottom-up storage, so the last row goes first.
        for (int y = height - 1; y >= 0; --y) {
            writeBytes(pixels, y * width, width);
            if (rowSize > width)
                writeBytes(bb, 0, rowSize - width);
        }

    }

    void write(int[] pixels, int width) throws IOException {
        if (null == pixels || 0 == width)
            return;
        int height = pixels.length / width;
        writeFileHeader(width, height, 0);
        writeBMPHeader(width, height, 0);

        // Pad to a multiple of 4
        int rowSize = ((3 * width + 3) / 4) * 4;
        // Bytes past width * 3 stay zero, since each row fills the array only that far.
        byte row[] = new byte[rowSize];
        for (int i = width * 3; i < rowSize; ++i)
            row[i] = 0;
        // Copy rows from bottom to top
        for (int y = height - 1; y >= 0; --y) {
            int base = y * width;
            int pos = 0;
            for (int i = base; i < base + width; ++i) {
                int pixel = pixels[i];
                // The low byte goes first, which 24-bit BMP reads as blue, then green, then red.
                row[pos++] = (byte) pixel;
                row[pos++] = (byte) (pixel >> 8);
                row[pos++] = (byte) (pixel >> 16);
            }
            writeBytes(row, 0, rowSize);
        }
    }
}
