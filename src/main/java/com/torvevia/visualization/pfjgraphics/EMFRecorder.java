/*
 * Records drawing calls as an enhanced metafile (EMF) held in memory, exposed through the drawing
 * API of the WMF writer class it extends. Each drawing method opens a record with startRecord,
 * which writes the type and a zero size, then writes little-endian fields through the static
 * Write_ helpers into a growable RandomAccessMemoryFile, and calls endRecord to patch the size and
 * count the record. Pens, brushes and fonts get handles from a list whose slot 0 is reserved and
 * whose freed slots are reused; GDIState tracks the selected handles and the viewport and window
 * origins, so deleting a selected object is skipped and relative origin moves become absolute.
 * CreateEMFRecorder writes the header and setup records first; finalizeEMF must follow the last
 * drawing call so the EOF record ends the stream and the header totals are filled in, before
 * writeEMF or getMetafileData read the bytes.
 */
package com.torvevia.visualization.pfjgraphics;

import com.pietjonas.wmfwriter2d.WMF;

import java.awt.Color;
import java.awt.Font;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Overrides the WMF writer's drawing methods to emit EMF records instead; the WMF output methods
 * of the base class throw here, and writeEMF and getMetafileData are the outputs.
 */
public class EMFRecorder extends WMF
{
    /**
     * Used at info level by updateHeader and at debug level by deleteObject; both check the level
     * before building the message.
     */
    private static final Logger logger;
    private static final boolean debugEvaluation = false;
    /**
     * Font, charset, precision and bitmap compression codes of the metafile format; the writers
     * below use literal numbers with the same values, for example 32 and 64 as the face and
     * full-name character counts, 0 as the bitmap compression and 1 as the graphics mode.
     */
    static final int LF_FACESIZE = 32;
    static final int GM_COMPATIBLE = 1;
    static final int GM_ADVANCED = 2;
    static final byte HANGEUL_CHARSET = -127;
    static final byte GB2312_CHARSET = -122;
    static final byte CHINESEBIG5_CHARSET = -120;
    static final byte OUT_TT_ONLY_PRECIS = 7;
    static final byte OUT_OUTLINE_PRECIS = 8;
    static final byte OUT_SCREEN_OUTLINE_PRECIS = 9;
    static final byte OUT_PS_ONLY_PRECIS = 10;
    static final int LF_FULLFACESIZE = 64;
    static final int ELF_VENDOR_SIZE = 4;
    static final int PANOSE_SIZE = 10;
    static final int BI_RGB = 0;
    static final int BI_RLE8 = 1;
    static final int BI_RLE4 = 2;
    static final int BI_BITFIELDS = 3;
    static final int BI_JPEG = 4;
    static final int BI_PNG = 5;
    /**
     * Record type codes; each recording method passes the matching number to startRecord as a
     * literal, for example arc passes 45, which is EMR_ARC here, and eof passes 14, EMR_EOF.
     */
    public static final int EMR_HEADER = 1;
    public static final int EMR_POLYBEZIER = 2;
    public static final int EMR_POLYGON = 3;
    public static final int EMR_POLYLINE = 4;
    public static final int EMR_POLYBEZIERTO = 5;
    public static final int EMR_POLYLINETO = 6;
    public static final int EMR_POLYPOLYLINE = 7;
    public static final int EMR_POLYPOLYGON = 8;
    public static final int EMR_SETWINDOWEXTEX = 9;
    public static final int EMR_SETWINDOWORGEX = 10;
    public static final int EMR_SETVIEWPORTEXTEX = 11;
    public static final int EMR_SETVIEWPORTORGEX = 12;
    public static final int EMR_SETBRUSHORGEX = 13;
    public static final int EMR_EOF = 14;
    public static final int EMR_SETPIXELV = 15;
    public static final int EMR_SETMAPPERFLAGS = 16;
    public static final int EMR_SETMAPMODE = 17;
    public static final int EMR_SETBKMODE = 18;
    public static final int EMR_SETPOLYFILLMODE = 19;
    public static final int EMR_SETROP2 = 20;
    public static final int EMR_SETSTRETCHBLTMODE = 21;
    public static final int EMR_SETTEXTALIGN = 22;
    public static final int EMR_SETCOLORADJUSTMENT = 23;
    public static final int EMR_SETTEXTCOLOR = 24;
    public static final int EMR_SETBKCOLOR = 25;
    public static final int EMR_OFFSETCLIPRGN = 26;
    public static final int EMR_MOVETOEX = 27;
    public static final int EMR_SETMETARGN = 28;
    public static final int EMR_EXCLUDECLIPRECT = 29;
    public static final int EMR_INTERSECTCLIPRECT = 30;
    public static final int EMR_SCALEVIEWPORTEXTEX = 31;
    public static final int EMR_SCALEWINDOWEXTEX = 32;
    public static final int EMR_SAVEDC = 33;
    public static final int EMR_RESTOREDC = 34;
    public static final int EMR_SETWORLDTRANSFORM = 35;
    public static final int EMR_MODIFYWORLDTRANSFORM = 36;
    public static final int EMR_SELECTOBJECT = 37;
    public static final int EMR_CREATEPEN = 38;
    public static final int EMR_CREATEBRUSHINDIRECT = 39;
    public static final int EMR_DELETEOBJECT = 40;
    public static final int EMR_ANGLEARC = 41;
    public static final int EMR_ELLIPSE = 42;
    public static final int EMR_RECTANGLE = 43;
    public static final int EMR_ROUNDRECT = 44;
    public static final int EMR_ARC = 45;
    public static final int EMR_CHORD = 46;
    public static final int EMR_PIE = 47;
    public static final int EMR_SELECTPALETTE = 48;
    public static final int EMR_CREATEPALETTE = 49;
    public static final int EMR_SETPALETTEENTRIES = 50;
    public static final int EMR_RESIZEPALETTE = 51;
    public static final int EMR_REALIZEPALETTE = 52;
    public static final int EMR_EXTFLOODFILL = 53;
    public static final int EMR_LINETO = 54;
    public static final int EMR_ARCTO = 55;
    public static final int EMR_POLYDRAW = 56;
    public static final int EMR_SETARCDIRECTION = 57;
    public static final int EMR_SETMITERLIMIT = 58;
    public static final int EMR_BEGINPATH = 59;
    public static final int EMR_ENDPATH = 60;
    public static final int EMR_CLOSEFIGURE = 61;
    public static final int EMR_FILLPATH = 62;
    public static final int EMR_STROKEANDFILLPATH = 63;
    public static final int EMR_STROKEPATH = 64;
    public static final int EMR_FLATTENPATH = 65;
    public static final int EMR_WIDENPATH = 66;
    public static final int EMR_SELECTCLIPPATH = 67;
    public static final int EMR_ABORTPATH = 68;
    public static final int EMR_GDICOMMENT = 70;
    public static final int EMR_FILLRGN = 71;
    public static final int EMR_FRAMERGN = 72;
    public static final int EMR_INVERTRGN = 73;
    public static final int EMR_PAINTRGN = 74;
    public static final int EMR_EXTSELECTCLIPRGN = 75;
    public static final int EMR_BITBLT = 76;
    public static final int EMR_STRETCHBLT = 77;
    public static final int EMR_MASKBLT = 78;
    public static final int EMR_PLGBLT = 79;
    public static final int EMR_SETDIBITSTODEVICE = 80;
    public static final int EMR_STRETCHDIBITS = 81;
    public static final int EMR_EXTCREATEFONTINDIRECTW = 82;
    public static final int EMR_EXTTEXTOUTA = 83;
    public static final int EMR_EXTTEXTOUTW = 84;
    public static final int EMR_POLYBEZIER16 = 85;
    public static final int EMR_POLYGON16 = 86;
    public static final int EMR_POLYLINE16 = 87;
    public static final int EMR_POLYBEZIERTO16 = 88;
    public static final int EMR_POLYLINETO16 = 89;
    public static final int EMR_POLYPOLYLINE16 = 90;
    public static final int EMR_POLYPOLYGON16 = 91;
    public static final int EMR_POLYDRAW16 = 92;
    public static final int EMR_CREATEMONOBRUSH = 93;
    public static final int EMR_CREATEDIBPATTERNBRUSHPT = 94;
    public static final int EMR_EXTCREATEPEN = 95;
    public static final int EMR_POLYTEXTOUTA = 96;
    public static final int EMR_POLYTEXTOUTW = 97;
    public static final int EMR_SETICMMODE = 98;
    public static final int EMR_CREATECOLORSPACE = 99;
    public static final int EMR_SETCOLORSPACE = 100;
    public static final int EMR_DELETECOLORSPACE = 101;
    public static final int EMR_GLSRECORD = 102;
    public static final int EMR_GLSBOUNDEDRECORD = 103;
    public static final int EMR_PIXELFORMAT = 104;
    public static final int EMR_DRAWESCAPE = 105;
    public static final int EMR_EXTESCAPE = 106;
    public static final int EMR_STARTDOC = 107;
    public static final int EMR_SMALLTEXTOUT = 108;
    public static final int EMR_FORCEUFIMAPPING = 109;
    public static final int EMR_NAMEDESCAPE = 110;
    public static final int EMR_COLORCORRECTPALETTE = 111;
    public static final int EMR_SETICMPROFILEA = 112;
    public static final int EMR_SETICMPROFILEW = 113;
    public static final int EMR_ALPHABLEND = 114;
    public static final int EMR_ALPHADIBBLEND = 115;
    public static final int EMR_TRANSPARENTBLT = 116;
    public static final int EMR_TRANSPARENTDIB = 117;
    public static final int EMR_GRADIENTFILL = 118;
    public static final int EMR_SETLINKEDUFIS = 119;
    public static final int EMR_SETTEXTJUSTIFICATION = 120;
    public static final int EMR_COLORMATCHTOTARGETW = 121;
    public static final int EMR_CREATECOLORSPACEW = 122;
    /**
     * Stock object indices; GDIState starts each selection at Integer.MIN_VALUE plus one of these,
     * so IsStockObject sees the sign bit on them.
     */
    static final int WHITE_BRUSH = 0;
    static final int BLACK_PEN = 7;
    static final int SYSTEM_FONT = 13;
    static final int DEFAULT_PALETTE = 15;
    /**
     * Equals the single slot at index 0 that createGDIObject fills with RESERVED_GDIOBJECT, which
     * is why real handles start at 1.
     */
    static final int N_RESERVED_HANDLES = 1;
    /**
     * Highest handle index handed out so far; createGDIObject sets it only when the list grows,
     * since a reused slot is always below the current size. updateHeader reports it plus one,
     * counting the reserved slot.
     */
    private int nPeekActiveEMFHandles;
    /**
     * Counts appended slots only; a handle number reused after deleteObject is not counted again.
     */
    private int nTotalEMFHandlesCreated;
    /**
     * The list index is the handle: slot 0 holds the reserved entry, deleted slots hold
     * UNUSED_GDIOBJECT until createGDIObject reuses them, and the list never shrinks.
     */
    private final ArrayList<GDIObject> gdiObjects;
    /**
     * Incremented by endRecord, so every finished record counts, the header and EOF included;
     * updateHeader writes it into the header.
     */
    private int nEMFRecords;
    /**
     * Holds the whole metafile; its current offset doubles as the logical end of the data.
     */
    private final RandomAccessMemoryFile emfDataStream;
    /**
     * Start of the record opened by the latest startRecord; only one is kept, so records cannot be
     * nested.
     */
    private long currentRecordStartPosition;
    private final GDIState gdiState;
    /**
     * Same value writeHeader writes as a literal right after the frame rectangle.
     */
    static final int ENHMETA_SIGNATURE = 1179469088;
    /**
     * Measuring context used only by extTextOut to turn the selected font's glyph advances into
     * per-character spacing.
     */
    private FontRenderContext fontRenderContext;
    /**
     * Region combine modes; setClipRgn writes 5, the value of RGN_COPY.
     */
    static final int RGN_AND = 1;
    static final int RGN_OR = 2;
    static final int RGN_XOR = 3;
    static final int RGN_DIFF = 4;
    static final int RGN_COPY = 5;
    /**
     * Total size of the record eof writes: 8 bytes of type and size plus three DWORDs; eof also
     * writes 20 as its last field.
     */
    static final int EOF_RECORD_SIZE = 20;
    
    /**
     * Writes the low 16 bits, low byte first; higher bits are dropped, so 0x12345 becomes bytes 45
     * 23.
     */
    static void Write_WORD(final OutputStream os, final int value) throws IOException {
        os.write((byte)(0xFF & value >>> 0));
        os.write((byte)(0xFF & value >>> 8));
    }
    
    /**
     * Little-endian 32-bit value: 0x11223344 becomes 44 33 22 11. The unsigned shift and mask keep
     * every byte of a negative value, so -1 becomes FF FF FF FF.
     */
    static void Write_DWORD(final OutputStream os, final int value) throws IOException {
        os.write((byte)(0xFF & value >>> 0));
        os.write((byte)(0xFF & value >>> 8));
        os.write((byte)(0xFF & value >>> 16));
        os.write((byte)(0xFF & value >>> 24));
    }
    
    /**
     * Byte for byte the same encoding as Write_DWORD, used for fields typed as signed 32-bit
     * values.
     */
    static void Write_LONG(final OutputStream os, final int value) throws IOException {
        os.write((byte)(0xFF & value >>> 0));
        os.write((byte)(0xFF & value >>> 8));
        os.write((byte)(0xFF & value >>> 16));
        os.write((byte)(0xFF & value >>> 24));
    }
    
    /**
     * Same four-byte little-endian encoding as Write_DWORD.
     */
    static void Write_ULONG(final OutputStream os, final int value) throws IOException {
        os.write((byte)(0xFF & value >>> 0));
        os.write((byte)(0xFF & value >>> 8));
        os.write((byte)(0xFF & value >>> 16));
        os.write((byte)(0xFF & value >>> 24));
    }
    
    /**
     * Same four-byte little-endian encoding as Write_DWORD.
     */
    static void Write_UINT(final OutputStream os, final int value) throws IOException {
        os.write((byte)(0xFF & value >>> 0));
        os.write((byte)(0xFF & value >>> 8));
        os.write((byte)(0xFF & value >>> 16));
        os.write((byte)(0xFF & value >>> 24));
    }
    
    /**
     * Writes the IEEE 754 bit pattern as a little-endian DWORD, so 1.0f becomes 00 00 80 3F.
     */
    static void Write_FLOAT(final OutputStream os, final float value) throws IOException {
        Write_DWORD(os, Float.floatToIntBits(value));
    }
    
    /**
     * One UTF-16 code unit, low byte first, so 'A' becomes 41 00; a character outside the basic
     * plane must already be split into its two surrogate chars by the caller.
     */
    static void Write_WCHAR(final OutputStream os, final char c) throws IOException {
        os.write((byte)(0xFF & c >>> 0));
        os.write((byte)(0xFF & c >>> 8));
    }
    
    // Writes the string as UTF-16LE, truncated or zero-padded to exactly maxChars characters.
    static void Write_String(final OutputStream os, final String s, final int maxChars) throws IOException {
        final int length = s.length();
        int index;
        for (index = 0; index < length && index < maxChars; ++index) {
            Write_WCHAR(os, s.charAt(index));
        }
        while (index < maxChars) {
            Write_WCHAR(os, '\0');
            ++index;
        }
    }
    
    /**
     * Converts an origin and a size into left, top, right and bottom edges: x 10 with width 5
     * gives right 15. Callers that hold edges pass right - left, so the original right edge comes
     * back unchanged.
     */
    static void Write_RECT(final OutputStream os, final int x, final int y, final int width, final int height) throws IOException {
        Write_LONG(os, x);
        Write_LONG(os, y);
        Write_LONG(os, x + width);
        Write_LONG(os, y + height);
    }
    
    /**
     * Same edge conversion as the int overload, taken from the Rectangle's fields.
     */
    static void Write_RECT(final OutputStream os, final Rectangle rectangle) throws IOException {
        Write_LONG(os, rectangle.x);
        Write_LONG(os, rectangle.y);
        Write_LONG(os, rectangle.x + rectangle.width);
        Write_LONG(os, rectangle.y + rectangle.height);
    }
    
    static void Write_SIZE(final OutputStream os, final int cx, final int cy) throws IOException {
        Write_LONG(os, cx);
        Write_LONG(os, cy);
    }
    
    static void Write_POINT(final OutputStream os, final int x, final int y) throws IOException {
        Write_LONG(os, x);
        Write_LONG(os, y);
    }
    
    /**
     * Writes red, green, blue and a zero byte; the color's alpha is dropped, so Color(255, 128, 0)
     * becomes FF 80 00 00.
     */
    static void Write_COLORREF(final OutputStream os, final Color color) throws IOException {
        os.write(color.getRed());
        os.write(color.getGreen());
        os.write(color.getBlue());
        os.write(0);
    }
    
    /**
     * The pen width travels as the x of a POINT with y fixed at 0, giving a 16-byte structure:
     * style 4, point 8, color 4.
     */
    static void Write_LOGPEN(final OutputStream os, final int style, final int width, final Color color) throws IOException {
        Write_UINT(os, style);
        Write_POINT(os, width, 0);
        Write_COLORREF(os, color);
    }
    
    /**
     * Style, color and hatch, 12 bytes in all.
     */
    static void Write_LOGBRUSH32(final OutputStream os, final int style, final Color color, final int hatch) throws IOException {
        Write_UINT(os, style);
        Write_COLORREF(os, color);
        Write_ULONG(os, hatch);
    }
    
    /**
     * Fixed 92-byte layout: five LONGs (20 bytes), eight single bytes, then the face name as
     * exactly 32 UTF-16 characters (64 bytes), truncated or zero-padded by Write_String.
     * OutputStream.write keeps the low 8 bits of each byte argument, so negative charset bytes are
     * written unchanged.
     */
    static void Write_LOGFONT(final OutputStream os, final int height, final int width, final int escapement, final int orientation, final int weight, final boolean italic, final boolean underline, final boolean strikeOut, final byte charSet, final byte outPrecision, final byte clipPrecision, final byte quality, final byte pitchAndFamily, final String faceName) throws IOException {
        Write_LONG(os, height);
        Write_LONG(os, width);
        Write_LONG(os, escapement);
        Write_LONG(os, orientation);
        Write_LONG(os, weight);
        os.write(italic ? 1 : 0);
        os.write(underline ? 1 : 0);
        os.write(strikeOut ? 1 : 0);
        os.write(charSet);
        os.write(outPrecision);
        os.write(clipPrecision);
        os.write(quality);
        os.write(pitchAndFamily);
        Write_String(os, faceName, 32);
    }
    
    /**
     * Derives every font field from a java.awt.Font: height is the negated point size, weight is
     * 700 for bold and 400 otherwise, escapement is also used as orientation, and the name fills
     * both the face and full-name fields. With the trailing fields the structure is 320 bytes: 92
     * + 128 + 64 + 16 + 4 + 4 + 10 + 2.
     */
    static void Write_EXTLOGFONTW(final OutputStream os, final Font font, final int escapement, final boolean underline, final boolean strikeOut) throws IOException {
        Write_LOGFONT(os, -font.getSize(), 0, escapement, escapement, font.isBold() ? 700 : 400, font.isItalic(), underline, strikeOut, (byte)1, (byte)0, (byte)0, (byte)0, (byte)0, font.getName());
        Write_String(os, font.getName(), 64);
        // The style text follows Font's bold and italic flags; a plain font gets an empty string,
        // which Write_String pads to 32 zero characters.
        String style = "";
        if (font.isBold() && font.isItalic()) {
            style = "Bold Italic";
        }
        else if (font.isBold()) {
            style = "Bold";
        }
        else if (font.isItalic()) {
            style = "Italic";
        }
        Write_String(os, style, 32);
        // Four DWORDs, a four-byte zero field, one more DWORD and a ten-byte zero block make up
        // the fixed tail; only the first DWORD is non-zero.
        Write_DWORD(os, 1);
        Write_DWORD(os, 0);
        Write_DWORD(os, 0);
        Write_DWORD(os, 0);
        for (int i = 0; i < 4; ++i) {
            os.write(0);
        }
        Write_DWORD(os, 0);
        for (int j = 0; j < 10; ++j) {
            os.write(0);
        }
        // Like the explicit-field overload below, this overload ends with two zero bytes, so
        // its records end on a 4-byte boundary.
        os.write(0);
        os.write(0);
    }
    
    /**
     * Same 320-byte layout as the Font overload, but every LOGFONT field comes from the caller and
     * the style text is chosen from a weight of 700 or more and the italic flag.
     */
    static void Write_EXTLOGFONTW(final OutputStream os, final int height, final int width, final int escapement, final int orientation, final int weight, final boolean italic, final boolean underline, final boolean strikeOut, final byte charSet, final byte outPrecision, final byte clipPrecision, final byte quality, final byte pitchAndFamily, final String faceName) throws IOException {
        Write_LOGFONT(os, height, width, escapement, orientation, weight, italic, underline, strikeOut, charSet, outPrecision, clipPrecision, quality, pitchAndFamily, faceName);
        Write_String(os, faceName, 64);
        String style = "";
        if (weight >= 700 && italic) {
            style = "Bold Italic";
        }
        else if (weight >= 700) {
            style = "Bold";
        }
        else if (italic) {
            style = "Italic";
        }
        Write_String(os, style, 32);
        Write_DWORD(os, 1);
        Write_DWORD(os, 0);
        Write_DWORD(os, 0);
        Write_DWORD(os, 0);
        for (int i = 0; i < 4; ++i) {
            os.write(0);
        }
        Write_DWORD(os, 0);
        for (int j = 0; j < 10; ++j) {
            os.write(0);
        }
        os.write(0);
        os.write(0);
    }
    
    /**
     * Writes the text descriptor of a wide-text record, then its string and spacing array.
     * emrTextOffset is where this descriptor starts inside the record; the descriptor is 40 bytes
     * (point 8, count 4, string offset 4, options 4, rectangle 16, spacing offset 4), so the
     * string begins at emrTextOffset + 40, counted from the record start.
     */
    static void Write_EMRTEXT(final OutputStream os, final int emrTextOffset, final int x, final int y, final int options, final Rectangle rectangle, final String s, final int[] dx) throws IOException {
        Write_POINT(os, x, y);
        Write_DWORD(os, s.length());
        int offset = emrTextOffset + 40;
        Write_DWORD(os, offset);
        Write_DWORD(os, options);
        Write_RECT(os, rectangle);
        // Example for "abc" with emrTextOffset 36: the string starts at 76, 76 + 6 = 82 is not a
        // multiple of 4, so two padding bytes move the spacing array to 84.
        offset += 2 * s.length();
        // the character spacing array must start on a 4-byte boundary
        final boolean needsPadding = offset % 4 != 0;
        if (needsPadding) {
            offset += 2;
        }
        Write_DWORD(os, offset);
        // Exactly s.length() characters with no terminator, so the spacing offset computed above
        // stays right.
        Write_String(os, s, s.length());
        if (needsPadding) {
            os.write(0);
            os.write(0);
        }
        // One LONG per character; spacing entries past the string length are ignored, and a dx
        // shorter than the string trips the assertion, with zeros filling the gap when assertions
        // are off.
        for (int i = 0; i < s.length(); ++i) {
            if (i < dx.length) {
                Write_LONG(os, dx[i]);
            }
            else {
                assert false;
                Write_LONG(os, 0);
            }
        }
    }
    
    /**
     * Writes a 40-byte BITMAPINFOHEADER for 24-bit uncompressed pixels. The negated height marks
     * rows stored top row first, the order Write_BITMAPBITS emits. The image size is the padded
     * stride times the height: width 5 gives 15 bytes rounded up to 16, so height 2 gives 32.
     */
    static void Write_BITMAPINFO(final OutputStream os, final int width, final int height) throws IOException {
        Write_DWORD(os, 40);
        Write_LONG(os, width);
        Write_LONG(os, -height);
        Write_WORD(os, 1);
        Write_WORD(os, 24);
        Write_DWORD(os, 0);
        Write_DWORD(os, (width * 3 + 3) / 4 * 4 * height);
        Write_LONG(os, 0);
        Write_LONG(os, 0);
        Write_DWORD(os, 0);
        Write_DWORD(os, 0);
    }
    
    // Writes 24-bit BGR rows, each padded to a 4-byte boundary.
    static void Write_BITMAPBITS(final OutputStream os, final int[] pixels, final int width, final int height) throws IOException {
        // Per-row filler: width 5 needs 16 - 15 = 1 zero byte, and a width whose byte count is
        // already a multiple of 4, such as 4 (12 bytes), gets an empty array.
        final byte[] padding = new byte[(width * 3 + 3) / 4 * 4 - width * 3];
        for (int i = 0; i < padding.length; ++i) {
            padding[i] = 0;
        }
        for (int j = 0; j < height; ++j) {
            for (int k = 0; k < width; ++k) {
                // Pixels are packed ints in row-major order with row length width; indexes past
                // the end of the array are written as black rather than failing.
                final int index = j * width + k;
                int pixel = 0;
                if (index < pixels.length) {
                    pixel = pixels[index];
                }
                final byte red = (byte)(0xFF & pixel >> 16);
                final byte green = (byte)(0xFF & pixel >> 8);
                // Bytes go out blue, green, red, the order of 24-bit bitmap rows; the top byte of
                // the int is ignored.
                os.write((byte)(0xFF & pixel));
                os.write(green);
                os.write(red);
            }
            os.write(padding);
        }
    }
    
    /**
     * Stock handles carry the sign bit, which indexes from createGDIObject never have since they
     * are non-negative list positions. Example: Integer.MIN_VALUE + 13, GDIState's initial font,
     * is stock.
     */
    static boolean IsStockObject(final int handle) {
        return (handle & Integer.MIN_VALUE) != 0x0;
    }
    
    /**
     * The first call seeds index 0 with the reserved entry; after that the lowest UNUSED slot from
     * 1 up is reused, otherwise a new slot is appended. Example: creating A gives 1, B gives 2,
     * deleting 1 and then creating C gives 1 again. The attribute is kept so extTextOut can read
     * back the Font of a selected font handle.
     */
    private int createGDIObject(final GDIObjectType type, final Object attribute) {
        assert type != GDIObjectType.UNUSED;
        if (this.gdiObjects.size() == 0) {
            for (int i = 0; i < 1; ++i) {
                this.gdiObjects.add(GDIObject.RESERVED_GDIOBJECT);
            }
        }
        for (int size = this.gdiObjects.size(), j = 1; j < size; ++j) {
            if (this.gdiObjects.get(j) == GDIObject.UNUSED_GDIOBJECT) {
                this.gdiObjects.set(j, new GDIObject(type, attribute));
                return j;
            }
        }
        // Only the append path raises the peak and total counts.
        this.gdiObjects.add(new GDIObject(type, attribute));
        this.nPeekActiveEMFHandles = this.gdiObjects.size() - 1;
        ++this.nTotalEMFHandlesCreated;
        return this.gdiObjects.size() - 1;
    }
    
    /**
     * Marks the slot free for reuse; the list is never shortened, so every handle below its size
     * stays a valid index.
     */
    private void deleteGDIObject(final int handle) {
        assert handle >= 1 && handle < this.gdiObjects.size();
        this.gdiObjects.set(handle, GDIObject.UNUSED_GDIOBJECT);
    }
    
    /**
     * Returns the stored entry, which is UNUSED_GDIOBJECT for a deleted handle and the reserved
     * entry for 0; beyond the assertion, a handle past the end fails in the list's own bounds
     * check.
     */
    private GDIObject getGDIObject(final int handle) {
        assert handle >= 1 && handle < this.gdiObjects.size();
        return this.gdiObjects.get(handle);
    }
    
    /**
     * Remembers where the record starts and writes its type plus a zero size for endRecord to fill
     * in; a second call before endRecord would overwrite the saved start.
     */
    private void startRecord(final int recordType) throws IOException {
        this.currentRecordStartPosition = this.emfDataStream.getFilePointer();
        Write_DWORD(this.emfDataStream, recordType);
        Write_DWORD(this.emfDataStream, 0);
    }
    
    // Patches the size field of the current record once its data is written.
    private void endRecord() throws IOException {
        // Example: a lineTo record starting at offset 200 ends at 216, so 16 is written at 204 and
        // the pointer returns to 216. The size covers the type and size fields too.
        final long filePointer = this.emfDataStream.getFilePointer();
        final int size = (int)(filePointer - this.currentRecordStartPosition);
        this.emfDataStream.seek(this.currentRecordStartPosition + 4L);
        Write_DWORD(this.emfDataStream, size);
        // Restoring the end matters because RandomAccessMemoryFile treats its current offset as
        // the end of the data, so staying at the size field would cut off everything after it from
        // getInputStream and getFilePointer.
        this.emfDataStream.seek(filePointer);
        ++this.nEMFRecords;
    }
    
    /**
     * Private; instances come only from CreateEMFRecorder, which also writes the opening records.
     */
    private EMFRecorder() {
        this.nPeekActiveEMFHandles = 0;
        this.nTotalEMFHandlesCreated = 0;
        this.gdiObjects = new ArrayList<GDIObject>();
        this.nEMFRecords = 0;
        this.emfDataStream = new RandomAccessMemoryFile();
        this.gdiState = new GDIState();
        // Taken from an offscreen image, so text can be measured without a screen.
        this.fontRenderContext = new BufferedImage(16, 16, 10).createGraphics().getFontRenderContext();
    }
    
    /**
     * The header has to be the first record, since updateHeader patches it at fixed offsets from
     * 0. Equal viewport and window extents then map one logical unit to one device unit under map
     * mode 8.
     */
    private void init(final Rectangle frame, final int width, final int height, final int widthMicrons, final int heightMicrons) {
        this.writeHeader(frame, width, height, widthMicrons, heightMicrons);
        this.setMapMode(8);
        this.setViewportExt(width, height);
        this.setWindowExt(width, height);
    }
    
    /**
     * Builds a recorder for a drawing of width by height device units. The frame becomes
     * hundredths of a millimetre by dividing bounds by a resolution in units per inch and
     * multiplying by 2540: x 96 at 96 per inch gives 2540. The physical size in micrometres scales
     * width and height by the resolutions and 25400 in the same way.
     */
    public static EMFRecorder CreateEMFRecorder(final Rectangle bounds, final int width, final int height, final double resolutionX, final double resolutionY) {
        final EMFRecorder emfRecorder = new EMFRecorder();
        emfRecorder.init(new Rectangle((int)(bounds.x / resolutionX * 2540.0), (int)(bounds.y / resolutionY * 2540.0), (int)(bounds.width / resolutionX * 2540.0), (int)(bounds.height / resolutionY * 2540.0)), width, height, (int)(width / resolutionY * 25400.0), (int)(height / resolutionX * 25400.0));
        return emfRecorder;
    }
    
    /**
     * Writes the header at offset 0: device bounds 0,0 to width,height, the frame, the signature,
     * the version, then placeholders for total bytes, record count and handle count at offsets 48,
     * 52 and 56. The device size follows in pixels, millimetres (micrometres / 1000, so 254000
     * becomes 254) and micrometres.
     */
    private void writeHeader(final Rectangle frame, final int width, final int height, final int widthMicrons, final int heightMicrons) {
        try {
            this.startRecord(1);
            Write_RECT(this.emfDataStream, 0, 0, width, height);
            Write_RECT(this.emfDataStream, frame);
            Write_DWORD(this.emfDataStream, 1179469088);
            Write_DWORD(this.emfDataStream, 65536);
            // These zeros sit at offsets 48 and 52, and the two WORDs after them at 56 and 58;
            // updateHeader overwrites all four bytes at 56 with one DWORD.
            Write_DWORD(this.emfDataStream, 0);
            Write_DWORD(this.emfDataStream, 0);
            Write_WORD(this.emfDataStream, 0);
            Write_WORD(this.emfDataStream, 0);
            Write_DWORD(this.emfDataStream, 2);
            Write_DWORD(this.emfDataStream, 108);
            Write_DWORD(this.emfDataStream, 0);
            Write_SIZE(this.emfDataStream, width, height);
            Write_SIZE(this.emfDataStream, widthMicrons / 1000, heightMicrons / 1000);
            Write_DWORD(this.emfDataStream, 0);
            Write_DWORD(this.emfDataStream, 0);
            Write_DWORD(this.emfDataStream, 0);
            Write_SIZE(this.emfDataStream, widthMicrons, heightMicrons);
            Write_DWORD(this.emfDataStream, 0);
            this.endRecord();
        }
        catch (IOException ex) {
            // The memory stream raises IOException only from seek past Integer.MAX_VALUE; every
            // recording method handles it like this, asserting, printing the trace and returning
            // normally, so a failure can leave a partial record behind.
            assert false;
            ex.printStackTrace();
        }
    }
    
    // Fills in the total size, record count and handle count of the header record.
    private void updateHeader() {
        try {
            final long filePointer = this.emfDataStream.getFilePointer();
            this.emfDataStream.seek(48L);
            // The pointer is at the end of the data here, so it equals the total size. Example for
            // a drawing with no calls: 112-byte header + 12 + 16 + 16 from init + 20 for EOF gives
            // 176 bytes and 5 records.
            final int bytes = (int)filePointer;
            Write_DWORD(this.emfDataStream, bytes);
            Write_DWORD(this.emfDataStream, this.nEMFRecords);
            // Slot 0 counts too, so a metafile that never created an object reports 1 handle; a
            // value below 65536 leaves the reserved WORD at 58 zero.
            final int handles = this.nPeekActiveEMFHandles + 1;
            Write_DWORD(this.emfDataStream, handles);
            this.emfDataStream.seek(filePointer);
            if (EMFRecorder.logger.isInfoEnabled()) {
                EMFRecorder.logger.info("updateHeader: " + bytes + " bytes, " + this.nEMFRecords + " records, " + handles + " handles.");
            }
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Stores the bounding box as edges, then the start and end points; chord and pie below use the
     * same layout with types 46 and 47.
     */
    @Override
    public void arc(final int left, final int top, final int right, final int bottom, final int xStart, final int yStart, final int xEnd, final int yEnd) {
        try {
            this.startRecord(45);
            Write_RECT(this.emfDataStream, left, top, right - left, bottom - top);
            Write_POINT(this.emfDataStream, xStart, yStart);
            Write_POINT(this.emfDataStream, xEnd, yEnd);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    @Override
    public void chord(final int left, final int top, final int right, final int bottom, final int xStart, final int yStart, final int xEnd, final int yEnd) {
        try {
            this.startRecord(46);
            Write_RECT(this.emfDataStream, left, top, right - left, bottom - top);
            Write_POINT(this.emfDataStream, xStart, yStart);
            Write_POINT(this.emfDataStream, xEnd, yEnd);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    @Override
    public void pie(final int left, final int top, final int right, final int bottom, final int xStart, final int yStart, final int xEnd, final int yEnd) {
        try {
            this.startRecord(47);
            Write_RECT(this.emfDataStream, left, top, right - left, bottom - top);
            Write_POINT(this.emfDataStream, xStart, yStart);
            Write_POINT(this.emfDataStream, xEnd, yEnd);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Only the bounding box; 42 is EMR_ELLIPSE, giving a 24-byte record.
     */
    @Override
    public void ellipse(final int left, final int top, final int right, final int bottom) {
        try {
            this.startRecord(42);
            Write_RECT(this.emfDataStream, left, top, right - left, bottom - top);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * With pixels, a 24-bit bitmap follows the fixed fields; with null, as patBlt passes, only the
     * raster operation is kept and the source point and all bitmap offsets and sizes are zero. The
     * bounds written are 0,0 with right and bottom edges of -1.
     */
    @Override
    public void bitBlt(final int x, final int y, final int width, final int height, final int srcX, final int srcY, final int rop, final int[] pixels, final int bitmapWidth, final int bitmapHeight) {
        try {
            this.startRecord(76);
            Write_RECT(this.emfDataStream, 0, 0, -1, -1);
            Write_DWORD(this.emfDataStream, x);
            Write_DWORD(this.emfDataStream, y);
            Write_DWORD(this.emfDataStream, width);
            Write_DWORD(this.emfDataStream, height);
            Write_DWORD(this.emfDataStream, rop);
            if (pixels != null) {
                Write_DWORD(this.emfDataStream, srcX);
                Write_DWORD(this.emfDataStream, srcY);
            }
            else {
                Write_DWORD(this.emfDataStream, 0);
                Write_DWORD(this.emfDataStream, 0);
            }
            // Identity source transform: unit scale, no shear and no offset.
            final float m11 = 1.0f;
            final float m12 = 0.0f;
            final float m21 = 0.0f;
            final float m22 = 1.0f;
            final float dx = 0.0f;
            final float dy = 0.0f;
            Write_FLOAT(this.emfDataStream, m11);
            Write_FLOAT(this.emfDataStream, m12);
            Write_FLOAT(this.emfDataStream, m21);
            Write_FLOAT(this.emfDataStream, m22);
            Write_FLOAT(this.emfDataStream, dx);
            Write_FLOAT(this.emfDataStream, dy);
            Write_COLORREF(this.emfDataStream, new Color(255, 255, 255));
            Write_DWORD(this.emfDataStream, 0);
            if (pixels != null) {
                // offBmi counts from the record start: 8 type and size + 16 bounds + 20 for x, y,
                // width, height and rop + 8 source point + 24 transform + 4 color + 4 zero DWORD +
                // 16 for the four offset and size fields = 100. The pixels follow the 40-byte
                // header at 140.
                final int offBmi = 100;
                Write_DWORD(this.emfDataStream, offBmi);
                final int bmiSize = 40;
                Write_DWORD(this.emfDataStream, bmiSize);
                Write_DWORD(this.emfDataStream, offBmi + bmiSize);
                // Height times the padded stride: a 3 by 2 bitmap has stride 12 (9 rounded up) and
                // 24 bytes, which is what Write_BITMAPBITS then writes.
                Write_DWORD(this.emfDataStream, bitmapHeight * ((bitmapWidth * 3 + 3) / 4 * 4));
                Write_BITMAPINFO(this.emfDataStream, bitmapWidth, bitmapHeight);
                Write_BITMAPBITS(this.emfDataStream, pixels, bitmapWidth, bitmapHeight);
            }
            else {
                Write_DWORD(this.emfDataStream, 0);
                Write_DWORD(this.emfDataStream, 0);
                Write_DWORD(this.emfDataStream, 0);
                Write_DWORD(this.emfDataStream, 0);
            }
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * A bitBlt with no source bitmap, so the source point and every bitmap field are written as
     * zero.
     */
    @Override
    public void patBlt(final int x, final int y, final int width, final int height, final int rop) {
        this.bitBlt(x, y, width, height, 0, 0, rop, null, 0, 0);
    }
    
    /**
     * Same layout as bitBlt plus the source width and height after the four offset and size
     * fields, which is why offBmi is 108 (100 + 8). There is no null branch here, so pixels is
     * read whenever bitmapWidth and bitmapHeight are positive.
     */
    @Override
    public void stretchBlt(final int x, final int y, final int width, final int height, final int srcX, final int srcY, final int srcWidth, final int srcHeight, final int rop, final int[] pixels, final int bitmapWidth, final int bitmapHeight) {
        try {
            this.startRecord(77);
            Write_RECT(this.emfDataStream, 0, 0, -1, -1);
            Write_DWORD(this.emfDataStream, x);
            Write_DWORD(this.emfDataStream, y);
            Write_DWORD(this.emfDataStream, width);
            Write_DWORD(this.emfDataStream, height);
            Write_DWORD(this.emfDataStream, rop);
            Write_DWORD(this.emfDataStream, srcX);
            Write_DWORD(this.emfDataStream, srcY);
            final float m11 = 1.0f;
            final float m12 = 0.0f;
            final float m21 = 0.0f;
            final float m22 = 1.0f;
            final float dx = 0.0f;
            final float dy = 0.0f;
            Write_FLOAT(this.emfDataStream, m11);
            Write_FLOAT(this.emfDataStream, m12);
            Write_FLOAT(this.emfDataStream, m21);
            Write_FLOAT(this.emfDataStream, m22);
            Write_FLOAT(this.emfDataStream, dx);
            Write_FLOAT(this.emfDataStream, dy);
            Write_COLORREF(this.emfDataStream, new Color(255, 255, 255));
            Write_DWORD(this.emfDataStream, 0);
            final int offBmi = 108;
            Write_DWORD(this.emfDataStream, offBmi);
            final int bmiSize = 40;
            Write_DWORD(this.emfDataStream, bmiSize);
            Write_DWORD(this.emfDataStream, offBmi + bmiSize);
            Write_DWORD(this.emfDataStream, bitmapHeight * ((bitmapWidth * 3 + 3) / 4 * 4));
            Write_DWORD(this.emfDataStream, srcWidth);
            Write_DWORD(this.emfDataStream, srcHeight);
            Write_BITMAPINFO(this.emfDataStream, bitmapWidth, bitmapHeight);
            Write_BITMAPBITS(this.emfDataStream, pixels, bitmapWidth, bitmapHeight);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * The handle is allocated before it is written, so the record names the slot the caller gets
     * back; brushes keep no attribute. A write failure returns 0, the reserved slot, which
     * createGDIObject never hands out.
     */
    @Override
    public int createBrushIndirect(final int style, final Color color, final int hatch) {
        try {
            this.startRecord(39);
            final int handle = this.createGDIObject(GDIObjectType.BRUSH, null);
            Write_DWORD(this.emfDataStream, handle);
            Write_LOGBRUSH32(this.emfDataStream, style, color, hatch);
            this.endRecord();
            return handle;
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
            return 0;
        }
    }
    
    /**
     * Keeps the Font as the handle's attribute so extTextOut can measure text once the handle is
     * selected. The record is 8 + 4 for the handle + 320 for the font structure = 332 bytes.
     */
    @Override
    public int createFont(final Font font, final int escapement, final boolean underline, final boolean strikeOut) {
        try {
            this.startRecord(82);
            final int handle = this.createGDIObject(GDIObjectType.FONT, font);
            Write_DWORD(this.emfDataStream, handle);
            Write_EXTLOGFONTW(this.emfDataStream, font, escapement, underline, strikeOut);
            this.endRecord();
            return handle;
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
            return 0;
        }
    }
    
    /**
     * Builds a java.awt.Font to keep as the handle attribute: weight 700 or more maps to Font.BOLD
     * (1), italic to Font.ITALIC (2), both to 3, and the size is -height, so the usual height -12
     * gives a 12-point Font. The record itself carries the caller's fields unchanged.
     */
    @Override
    public int createFontIndirect(final int height, final int width, final int escapement, final int orientation, final int weight, final boolean italic, final boolean underline, final boolean strikeOut, final byte charSet, final byte outPrecision, final byte clipPrecision, final byte quality, final byte pitchAndFamily, final String name) {
        try {
            this.startRecord(82);
            int style = 0;
            if (weight >= 700 && italic) {
                style = 3;
            }
            else if (weight >= 700) {
                style = 1;
            }
            else if (italic) {
                style = 2;
            }
            final Font font = new Font(name, style, -height);
            final int handle = this.createGDIObject(GDIObjectType.FONT, font);
            Write_DWORD(this.emfDataStream, handle);
            Write_EXTLOGFONTW(this.emfDataStream, height, width, escapement, orientation, weight, italic, underline, strikeOut, charSet, outPrecision, clipPrecision, quality, pitchAndFamily, name);
            this.endRecord();
            return handle;
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
            return 0;
        }
    }
    
    /**
     * After type and size come the handle, a zero DWORD and the four offset and size fields, so
     * the bitmap header starts at 8 + 4 + 4 + 16 = 32 and the pixels at 72.
     */
    @Override
    public int createPatternBrush(final int[] pixels, final int width, final int height) {
        try {
            this.startRecord(94);
            final int handle = this.createGDIObject(GDIObjectType.BRUSH, null);
            Write_DWORD(this.emfDataStream, handle);
            Write_DWORD(this.emfDataStream, 0);
            final int offBmi = 32;
            Write_DWORD(this.emfDataStream, offBmi);
            final int bmiSize = 40;
            Write_DWORD(this.emfDataStream, bmiSize);
            Write_DWORD(this.emfDataStream, offBmi + bmiSize);
            Write_DWORD(this.emfDataStream, height * ((width * 3 + 3) / 4 * 4));
            Write_BITMAPINFO(this.emfDataStream, width, height);
            Write_BITMAPBITS(this.emfDataStream, pixels, width, height);
            this.endRecord();
            return handle;
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
            return 0;
        }
    }
    
    /**
     * The handle is written first, then the 16-byte pen structure, for a 28-byte record.
     */
    @Override
    public int createPenIndirect(final int style, final int width, final Color color) {
        try {
            this.startRecord(38);
            final int handle = this.createGDIObject(GDIObjectType.PEN, null);
            Write_DWORD(this.emfDataStream, handle);
            Write_LOGPEN(this.emfDataStream, style, width, color);
            this.endRecord();
            return handle;
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
            return 0;
        }
    }
    
    /**
     * Emits a delete only for a handle that is neither stock nor currently selected as brush,
     * font, pen or palette; any other handle is skipped with at most a debug message, so its slot
     * stays allocated and the handle keeps its meaning.
     */
    @Override
    public void deleteObject(final int handle) {
        try {
            if (!IsStockObject(handle) && handle != this.gdiState.ihBrush && handle != this.gdiState.ihFont && handle != this.gdiState.ihPen && handle != this.gdiState.ihPalette) {
                this.startRecord(40);
                // The slot is freed while the record is still open; a later create may get the
                // same number, and its create record follows this delete in the stream.
                this.deleteGDIObject(handle);
                Write_DWORD(this.emfDataStream, handle);
                this.endRecord();
            }
            else if (EMFRecorder.logger.isDebugEnabled()) {
                if (IsStockObject(handle)) {
                    EMFRecorder.logger.debug("try to delete a stock object (" + handle + ")");
                }
                else {
                    final GDIObject gdiObject = this.getGDIObject(handle);
                    EMFRecorder.logger.debug("try to delete a selected object (" + handle + ", " + gdiObject.toString() + ")");
                }
            }
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Carries exactly count bytes after the count itself: longer data is cut at count, shorter
     * data is padded with zeros. Example: count 6 with 4 data bytes writes those 4 and 2 zeros,
     * for a 18-byte record.
     */
    @Override
    public void escape(final int count, final byte[] data) {
        try {
            this.startRecord(70);
            Write_DWORD(this.emfDataStream, count);
            if (count <= data.length) {
                this.emfDataStream.write(data, 0, count);
            }
            else {
                this.emfDataStream.write(data);
                for (int length = data.length; length < count; ++length) {
                    this.emfDataStream.write(0);
                }
            }
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * No options and an empty rectangle; the spacing is measured from the selected font by the
     * next overload.
     */
    @Override
    public void textOut(final int x, final int y, final String s) {
        this.extTextOut(x, y, 0, new Rectangle(), s);
    }
    
    /**
     * Measures per-character advances with the selected font and forwards them. Advances come from
     * a glyph vector and are rounded, so 6.6 becomes 7. While a stock font is selected there is no
     * Font to measure, and every character gets 12.
     */
    @Override
    public void extTextOut(final int x, final int y, final int options, final Rectangle rectangle, final String s) {
        final int[] dx = new int[s.length()];
        Font font = null;
        if (!IsStockObject(this.gdiState.ihFont)) {
            font = (Font)this.getGDIObject(this.gdiState.ihFont).objectAttribute;
        }
        if (font == null) {
            assert false;
            for (int i = 0; i < dx.length; ++i) {
                dx[i] = 12;
            }
        }
        else {
            final GlyphVector glyphVector = font.createGlyphVector(this.fontRenderContext, s);
            // Each spacing entry is looked up at the same index as its character, which relies on
            // the glyph count matching the string length checked here.
            assert glyphVector.getNumGlyphs() == s.length();
            for (int j = 0; j < dx.length; ++j) {
                dx[j] = Math.round(glyphVector.getGlyphMetrics(j).getAdvance());
            }
        }
        this.extTextOut(x, y, options, rectangle, s, dx);
    }
    
    /**
     * A null dx goes through the measuring overload, which calls back here with an array, so the
     * detour ends after one round.
     */
    @Override
    public void extTextOut(final int x, final int y, final int options, final Rectangle rectangle, final String s, final int[] dx) {
        if (dx == null) {
            this.extTextOut(x, y, options, rectangle, s);
            return;
        }
        try {
            this.startRecord(84);
            // Bounds of -10000 to 10000 on both axes, from origin -10000 and size 20000.
            Write_RECT(this.emfDataStream, new Rectangle(-10000, -10000, 20000, 20000));
            // 1 is the value of GM_COMPATIBLE.
            Write_DWORD(this.emfDataStream, 1);
            final float exScale = 1.0f;
            final float eyScale = 1.0f;
            Write_FLOAT(this.emfDataStream, exScale);
            Write_FLOAT(this.emfDataStream, eyScale);
            // 36 = 8 type and size + 16 bounds + 4 graphics mode + 8 for the two scales, the
            // offset of the text descriptor inside this record.
            Write_EMRTEXT(this.emfDataStream, 36, x, y, options, new Rectangle(), s, dx);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Edges go through Write_RECT as a size, so left, top, right and bottom arrive as given.
     */
    @Override
    public void intersectClipRect(final int left, final int top, final int right, final int bottom) {
        try {
            this.startRecord(30);
            Write_RECT(this.emfDataStream, left, top, right - left, bottom - top);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * The record holds only the end point, 16 bytes in all.
     */
    @Override
    public void lineTo(final int x, final int y) {
        try {
            this.startRecord(54);
            Write_POINT(this.emfDataStream, x, y);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * 27 is EMR_MOVETOEX; like lineTo, only the point is stored.
     */
    @Override
    public void moveTo(final int x, final int y) {
        try {
            this.startRecord(27);
            Write_POINT(this.emfDataStream, x, y);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * The origin is kept in gdiState before the record is written, so offsetViewportOrg can turn
     * relative moves into absolute ones.
     */
    @Override
    public void setViewportOrg(final int viewportOrgX, final int viewportOrgY) {
        this.gdiState.viewportOrgX = viewportOrgX;
        this.gdiState.viewportOrgY = viewportOrgY;
        try {
            this.startRecord(12);
            Write_POINT(this.emfDataStream, viewportOrgX, viewportOrgY);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Example: origin (10, 20) offset by (5, -5) records (15, 15). A zero offset writes no record
     * at all.
     */
    @Override
    public void offsetViewportOrg(final int dx, final int dy) {
        if (dx != 0 || dy != 0) {
            this.setViewportOrg(this.gdiState.viewportOrgX + dx, this.gdiState.viewportOrgY + dy);
        }
    }
    
    /**
     * The two ratios are written as given; gdiState is not touched, since extents are not tracked.
     */
    @Override
    public void scaleViewportExt(final int xNum, final int xDenom, final int yNum, final int yDenom) {
        try {
            this.startRecord(31);
            Write_LONG(this.emfDataStream, xNum);
            Write_LONG(this.emfDataStream, xDenom);
            Write_LONG(this.emfDataStream, yNum);
            Write_LONG(this.emfDataStream, yDenom);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Only the record is written; extents are not kept in gdiState.
     */
    @Override
    public void setViewportExt(final int width, final int height) {
        try {
            this.startRecord(11);
            Write_SIZE(this.emfDataStream, width, height);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Stored in gdiState first so offsetWindowOrg can build absolute values from it.
     */
    @Override
    public void setWindowOrg(final int windowOrgX, final int windowOrgY) {
        this.gdiState.windowOrgX = windowOrgX;
        this.gdiState.windowOrgY = windowOrgY;
        try {
            this.startRecord(10);
            Write_POINT(this.emfDataStream, windowOrgX, windowOrgY);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Relative window moves become an absolute setWindowOrg; a zero offset writes nothing.
     */
    @Override
    public void offsetWindowOrg(final int dx, final int dy) {
        if (dx != 0 || dy != 0) {
            this.setWindowOrg(this.gdiState.windowOrgX + dx, this.gdiState.windowOrgY + dy);
        }
    }
    
    /**
     * Writes the ratios unchanged; 32 is EMR_SCALEWINDOWEXTEX.
     */
    @Override
    public void scaleWindowExt(final int xNum, final int xDenom, final int yNum, final int yDenom) {
        try {
            this.startRecord(32);
            Write_LONG(this.emfDataStream, xNum);
            Write_LONG(this.emfDataStream, xDenom);
            Write_LONG(this.emfDataStream, yNum);
            Write_LONG(this.emfDataStream, yDenom);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Not tracked in gdiState; init calls this with the same size as the viewport extent.
     */
    @Override
    public void setWindowExt(final int width, final int height) {
        try {
            this.startRecord(9);
            Write_SIZE(this.emfDataStream, width, height);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Shared by polygon and polyline: count is clamped to both array lengths, then the record
     * holds the bounding box of the used points, the count and the points as 32-bit pairs.
     * Example: (0,0), (10,5), (3,8) give bounds 0,0 to 10,8 and a record of 8 + 16 + 4 + 24 = 52
     * bytes.
     */
    private void polyPoints(final int recordType, final int[] xs, final int[] ys, int count) {
        try {
            if (count > xs.length) {
                count = xs.length;
            }
            if (count > ys.length) {
                count = ys.length;
            }
            this.startRecord(recordType);
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;
            for (int i = 0; i < count; ++i) {
                if (xs[i] < minX) {
                    minX = xs[i];
                }
                if (xs[i] > maxX) {
                    maxX = xs[i];
                }
                if (ys[i] < minY) {
                    minY = ys[i];
                }
                if (ys[i] > maxY) {
                    maxY = ys[i];
                }
            }
            // Write_RECT receives maxX - minX as the width, so its right edge comes back as maxX.
            Write_RECT(this.emfDataStream, minX, minY, maxX - minX, maxY - minY);
            Write_DWORD(this.emfDataStream, count);
            for (int j = 0; j < count; ++j) {
                Write_POINT(this.emfDataStream, xs[j], ys[j]);
            }
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * 3 is EMR_POLYGON; polyline below passes 4.
     */
    @Override
    public void polygon(final int[] xs, final int[] ys, final int count) {
        this.polyPoints(3, xs, ys, count);
    }
    
    @Override
    public void polyline(final int[] xs, final int[] ys, final int count) {
        this.polyPoints(4, xs, ys, count);
    }
    
    /**
     * After the bounds come the polygon count, the total point count, each polygon's point count
     * and then all points polygon by polygon. Example: a triangle and a square write 2 and 7, then
     * 3 and 4, then seven points.
     */
    @Override
    public void polypolygon(final Polygon[] polygons) {
        try {
            this.startRecord(8);
            int totalPoints = 0;
            // Bounds start from an empty Rectangle at the origin and grow by union with each
            // polygon's bounds.
            Rectangle bounds = new Rectangle();
            for (int i = 0; i < polygons.length; ++i) {
                bounds = bounds.union(polygons[i].getBounds());
                totalPoints += polygons[i].npoints;
            }
            Write_RECT(this.emfDataStream, bounds);
            Write_DWORD(this.emfDataStream, polygons.length);
            Write_DWORD(this.emfDataStream, totalPoints);
            for (int j = 0; j < polygons.length; ++j) {
                Write_DWORD(this.emfDataStream, polygons[j].npoints);
            }
            for (int k = 0; k < polygons.length; ++k) {
                final Polygon polygon = polygons[k];
                for (int l = 0; l < polygon.npoints; ++l) {
                    Write_POINT(this.emfDataStream, polygon.xpoints[l], polygon.ypoints[l]);
                }
            }
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Takes both x edges before both y edges; the record gets left x1, top y1, right x2, bottom
     * y2.
     */
    @Override
    public void rectangle(final int x1, final int x2, final int y1, final int y2) {
        try {
            this.startRecord(43);
            Write_RECT(this.emfDataStream, x1, y1, x2 - x1, y2 - y1);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Bounding box first, then the width and height of the corner ellipse.
     */
    @Override
    public void roundRect(final int left, final int top, final int right, final int bottom, final int ellipseWidth, final int ellipseHeight) {
        try {
            this.startRecord(44);
            Write_RECT(this.emfDataStream, left, top, right - left, bottom - top);
            Write_SIZE(this.emfDataStream, ellipseWidth, ellipseHeight);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * The record is written for every handle; only non-stock handles update gdiState, by the type
     * stored at creation, which deleteObject and extTextOut later read. Selecting a stock handle
     * leaves the previous entry in gdiState.
     */
    @Override
    public void selectObject(final int handle) {
        try {
            this.startRecord(37);
            Write_DWORD(this.emfDataStream, handle);
            this.endRecord();
            if (!IsStockObject(handle)) {
                // A deleted handle reads back as UNUSED, matches no type and reaches the
                // assertion.
                final GDIObject gdiObject = this.getGDIObject(handle);
                if (gdiObject.objectType == GDIObjectType.FONT) {
                    this.gdiState.ihFont = handle;
                }
                else if (gdiObject.objectType == GDIObjectType.BRUSH) {
                    this.gdiState.ihBrush = handle;
                }
                else if (gdiObject.objectType == GDIObjectType.PEN) {
                    this.gdiState.ihPen = handle;
                }
                else if (gdiObject.objectType == GDIObjectType.PALETTE) {
                    this.gdiState.ihPalette = handle;
                }
                else {
                    assert false;
                }
            }
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Background color as a four-byte COLORREF, alpha dropped.
     */
    @Override
    public void setBKColor(final Color color) {
        try {
            this.startRecord(25);
            Write_COLORREF(this.emfDataStream, color);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    @Override
    public void setBKMode(final int mode) {
        try {
            this.startRecord(18);
            Write_DWORD(this.emfDataStream, mode);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * An EXTSELECTCLIPRGN with a zero region-data size, mode 5 (RGN_COPY) and no region bytes, 16
     * bytes in all.
     */
    @Override
    public void setClipRgn() {
        try {
            this.startRecord(75);
            Write_DWORD(this.emfDataStream, 0);
            Write_DWORD(this.emfDataStream, 5);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * init calls this with 8 before setting the extents.
     */
    @Override
    public void setMapMode(final int mode) {
        try {
            this.startRecord(17);
            Write_DWORD(this.emfDataStream, mode);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Point then color, 20 bytes in all.
     */
    @Override
    public void setPixel(final int x, final int y, final Color color) {
        try {
            this.startRecord(15);
            Write_POINT(this.emfDataStream, x, y);
            Write_COLORREF(this.emfDataStream, color);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    @Override
    public void setPolyFillMode(final int mode) {
        try {
            this.startRecord(19);
            Write_DWORD(this.emfDataStream, mode);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    @Override
    public void setROP2(final int mode) {
        try {
            this.startRecord(20);
            Write_DWORD(this.emfDataStream, mode);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    @Override
    public void setStretchBltMode(final int mode) {
        try {
            this.startRecord(21);
            Write_DWORD(this.emfDataStream, mode);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    @Override
    public void setTextAlign(final int align) {
        try {
            this.startRecord(22);
            Write_DWORD(this.emfDataStream, align);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    @Override
    public void setTextColor(final Color color) {
        try {
            this.startRecord(24);
            Write_COLORREF(this.emfDataStream, color);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Only 0 is accepted, as a no-op; any other extra spacing throws IllegalArgumentException.
     */
    @Override
    public void setTextCharacterExtra(final int extra) {
        if (extra != 0) {
            throw new IllegalArgumentException("Obsolete function, EMFRecorder doesn't support setTextCharacterExtra!");
        }
    }
    
    @Override
    public void setTextJustification(final int breakExtra, final int breakCount) {
        // Throws for every argument, zeros included.
        throw new IllegalArgumentException("Obsolete function, EMFRecorder doesn't support setTextJustification!");
    }
    
    /**
     * The WMF output paths of the base class throw here; writeEMF and getMetafileData produce the
     * output instead.
     */
    @Override
    public void writePlaceableWMF(final OutputStream outputStream, final int left, final int top, final int right, final int bottom, final int inch) throws IOException {
        throw new IllegalArgumentException("Programming error, EMFRecorder doesn't support writePlaceableWMF!");
    }
    
    @Override
    public void writeWMF(final OutputStream outputStream) throws IOException {
        throw new IllegalArgumentException("Programming error, EMFRecorder doesn't support writeWMF!");
    }
    
    /**
     * This and the next two font-name methods pass straight through to the base class.
     */
    @Override
    public void setTranslateFontNames(final String[][] translations) {
        super.setTranslateFontNames(translations);
    }
    
    @Override
    public String translateFontName(final String fontName) {
        return super.translateFontName(fontName);
    }
    
    @Override
    public String[][] getTranslateFontNames() {
        return super.getTranslateFontNames();
    }
    
    /**
     * Final record: zero palette entries, palette offset 16, and 20, the record's own size and the
     * value of EOF_RECORD_SIZE.
     */
    private void eof() {
        try {
            this.startRecord(14);
            Write_DWORD(this.emfDataStream, 0);
            Write_DWORD(this.emfDataStream, 16);
            Write_DWORD(this.emfDataStream, 20);
            this.endRecord();
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
        }
    }
    
    /**
     * Call once, after the last drawing call and before writeEMF or getMetafileData: the EOF
     * record must be last, and updateHeader then writes totals that include it. A second call
     * appends another EOF record.
     */
    public void finalizeEMF() {
        this.eof();
        this.updateHeader();
    }
    
    /**
     * Copies the buffered bytes up to the current offset in 32 KB chunks; a read shorter than the
     * buffer marks the end, which ByteArrayInputStream returns only when its data runs out.
     */
    public void writeEMF(final OutputStream outputStream) throws IOException {
        final InputStream inputStream = this.emfDataStream.getInputStream();
        final byte[] buffer = new byte[32768];
        int read;
        do {
            read = inputStream.read(buffer);
            if (read > 0) {
                outputStream.write(buffer, 0, read);
            }
        } while (read >= 32768);
    }
    
    /**
     * Sized from the current offset, which after finalizeEMF is the end of the last record; one
     * read fills the array because ByteArrayInputStream hands over every requested byte it holds.
     * Returns null only if reading throws.
     */
    public byte[] getMetafileData() {
        try {
            final byte[] data = new byte[(int)this.emfDataStream.getFilePointer()];
            this.emfDataStream.getInputStream().read(data);
            return data;
        }
        catch (IOException ex) {
            assert false;
            ex.printStackTrace();
            return null;
        }
    }
    
    static {
        logger = Logger.getLogger("com.torvevia.reports.common.metafile.EMFRecorder");
    }
    
    /**
     * Handle-table entry: the kind of object a handle refers to and, for fonts, the java.awt.Font
     * used for measuring. The two shared sentinels are compared by identity in createGDIObject.
     */
    static class GDIObject
    {
        final GDIObjectType objectType;
        final Object objectAttribute;
        static final GDIObject RESERVED_GDIOBJECT;
        static final GDIObject UNUSED_GDIOBJECT;
        
        GDIObject(final GDIObjectType objectType, final Object objectAttribute) {
            this.objectType = objectType;
            this.objectAttribute = objectAttribute;
        }
        
        @Override
        public String toString() {
            return this.objectType.toString();
        }
        
        static {
            // Single instances, so the == checks against them in createGDIObject work.
            RESERVED_GDIOBJECT = new GDIObject(GDIObjectType.RESERVED, null);
            UNUSED_GDIOBJECT = new GDIObject(GDIObjectType.UNUSED, null);
        }
    }
    
    /**
     * A fixed set of object kinds as singleton instances with int codes, compared by identity;
     * toString gives the name used in debug messages.
     */
    static class GDIObjectType
    {
        private final int type;
        static final int _unused = 0;
        static final int _reserved = 1;
        static final int _brush = 2;
        static final int _font = 3;
        static final int _palette = 4;
        static final int _pen = 5;
        static final GDIObjectType UNUSED;
        static final GDIObjectType RESERVED;
        static final GDIObjectType BRUSH;
        static final GDIObjectType FONT;
        static final GDIObjectType PALETTE;
        static final GDIObjectType PEN;
        
        private GDIObjectType(final int type) {
            this.type = type;
        }
        
        @Override
        public String toString() {
            switch (this.type) {
                case 0: {
                    return "UNUSED";
                }
                case 1: {
                    return "RESERVED";
                }
                case 2: {
                    return "BRUSH";
                }
                case 3: {
                    return "FONT";
                }
                case 4: {
                    return "PALETTE";
                }
                case 5: {
                    return "PEN";
                }
                default: {
                    assert false;
                    return "Unknown";
                }
            }
        }
        
        static {
            UNUSED = new GDIObjectType(0);
            RESERVED = new GDIObjectType(1);
            BRUSH = new GDIObjectType(2);
            FONT = new GDIObjectType(3);
            PALETTE = new GDIObjectType(4);
            PEN = new GDIObjectType(5);
        }
    }
    
    /**
     * Current selections and origins, written by selectObject and the origin setters and read by
     * deleteObject, extTextOut and the offset methods.
     */
    static class GDIState
    {
        int viewportOrgX;
        int viewportOrgY;
        int windowOrgX;
        int windowOrgY;
        int ihBrush;
        int ihFont;
        int ihPalette;
        int ihPen;
        
        GDIState() {
            this.viewportOrgX = 0;
            this.viewportOrgY = 0;
            this.windowOrgX = 0;
            this.windowOrgY = 0;
            // Initial selections are stock handles: Integer.MIN_VALUE plus WHITE_BRUSH (0),
            // SYSTEM_FONT (13), DEFAULT_PALETTE (15) and BLACK_PEN (7). Their sign bit makes
            // IsStockObject true, so deleteObject skips them and extTextOut uses its
            // 12-per-character fallback until a font is selected.
            this.ihBrush = Integer.MIN_VALUE;
            this.ihFont = -2147483635;
            this.ihPalette = -2147483633;
            this.ihPen = -2147483641;
        }
    }
    
    /**
     * Growable byte array used as a seekable output stream. The current offset is both the write
     * position and the length seen by getFilePointer and getInputStream, so after patching earlier
     * bytes the caller must seek back to the end, as endRecord and updateHeader do. It is an inner
     * class, so each instance holds a reference to its recorder.
     */
    public class RandomAccessMemoryFile extends OutputStream
    {
        private static final int blockSize = 32768;
        private byte[] buffer;
        private int currentOffset;
        
        public RandomAccessMemoryFile() {
            this.buffer = new byte[32768];
            this.currentOffset = 0;
        }
        
        /**
         * Grows to the next multiple of 32768 strictly above required and copies the old contents:
         * required 32768 on a 32768-byte buffer gives 65536. The check uses <=, so growth happens
         * once required reaches the length.
         */
        private void ensureCapacity(final int required) {
            if (this.buffer.length <= required) {
                final byte[] buffer = new byte[(required / 32768 + 1) * 32768];
                System.arraycopy(this.buffer, 0, buffer, 0, this.buffer.length);
                this.buffer = buffer;
            }
        }
        
        /**
         * Only positions above Integer.MAX_VALUE are rejected; seeking does not change the buffer.
         */
        public void seek(final long position) throws IOException {
            if (position > 2147483647L) {
                throw new IOException();
            }
            this.currentOffset = (int)position;
        }
        
        public long getFilePointer() throws IOException {
            return this.currentOffset;
        }
        
        @Override
        public void write(final int value) throws IOException {
            this.ensureCapacity(this.currentOffset + 1);
            // Keeps the low 8 bits of value, as OutputStream.write(int) expects.
            RawData.Int8ToData(value, this.buffer, this.currentOffset);
            ++this.currentOffset;
        }
        
        @Override
        public void write(final byte[] data, final int offset, final int length) throws IOException {
            this.ensureCapacity(this.currentOffset + length);
            System.arraycopy(data, offset, this.buffer, this.currentOffset, length);
            this.currentOffset += length;
        }
        
        @Override
        public void write(final byte[] data) throws IOException {
            this.write(data, 0, data.length);
        }
        
        public void writeBoolean(final boolean value) throws IOException {
            this.write(value ? 1 : 0);
        }
        
        public void writeByte(final int value) throws IOException {
            this.write(value);
        }
        
        /**
         * These typed writers go through RawData and store the most significant byte first, unlike
         * the recorder's Write_ helpers.
         */
        public void writeShort(final int value) throws IOException {
            this.ensureCapacity(this.currentOffset + 2);
            RawData.Int16ToData(value, this.buffer, this.currentOffset);
            this.currentOffset += 2;
        }
        
        public void writeChar(final int value) throws IOException {
            this.ensureCapacity(this.currentOffset + 2);
            RawData.Int16ToData(value, this.buffer, this.currentOffset);
            this.currentOffset += 2;
        }
        
        public void writeInt(final int value) throws IOException {
            this.ensureCapacity(this.currentOffset + 4);
            RawData.Int32ToData(value, this.buffer, this.currentOffset);
            this.currentOffset += 4;
        }
        
        public void writeLong(final long value) throws IOException {
            this.ensureCapacity(this.currentOffset + 8);
            RawData.Int64ToData(value, this.buffer, this.currentOffset);
            this.currentOffset += 8;
        }
        
        public void writeFloat(final float value) throws IOException {
            this.writeInt(Float.floatToIntBits(value));
        }
        
        public void writeDouble(final double value) throws IOException {
            this.writeLong(Double.doubleToLongBits(value));
        }
        
        /**
         * Each char becomes two bytes, high byte first, built in a temporary array and written in
         * one call.
         */
        public void writeChars(final String s) throws IOException {
            final int length = s.length();
            final int byteCount = length * 2;
            int offset = 0;
            final byte[] data = new byte[byteCount];
            final char[] chars = new char[length];
            s.getChars(0, length, chars, 0);
            for (int i = 0; i < length; ++i) {
                RawData.Int16ToData(chars[i], data, offset);
                offset += 2;
            }
            this.write(data, 0, byteCount);
        }
        
        /**
         * Not supported; always throws.
         */
        public void writeBytes(final String s) throws IOException {
            throw new UnsupportedOperationException();
        }
        
        public void writeUTF(final String s) throws IOException {
            throw new UnsupportedOperationException();
        }
        
        /**
         * Reads the live array from 0 up to the current offset at the time of the call.
         */
        public InputStream getInputStream() throws IOException {
            return new ByteArrayInputStream(this.buffer, 0, this.currentOffset);
        }
    }
    
    /**
     * Big-endian conversions between primitive values and byte arrays at a given offset, the
     * opposite byte order to the recorder's Write_ helpers. Readers mask the lower bytes with
     * 0xFF, so sign extension only reaches the result through the top byte.
     */
    public static class RawData
    {
        public static final int BYTE_SIZE = 1;
        public static final int SHORT_SIZE = 2;
        public static final int INT_SIZE = 4;
        public static final int LONG_SIZE = 8;
        public static final int FLOAT_SIZE = 4;
        public static final int DOUBLE_SIZE = 8;
        public static final int CHAR_SIZE = 2;
        public static final int MAX_UNSIGNED_BYTE_VALUE = 255;
        public static final int MAX_UNSIGNED_SHORT_VALUE = 65535;
        public static final long MAX_UNSIGNED_INT_VALUE = -1L;
        
        private RawData() {
        }
        
        public static int Int8sFromData(final byte[] data, final int offset) {
            return data[offset];
        }
        
        /**
         * Masks off sign extension, so byte -1 reads as 255.
         */
        public static int Int8uFromData(final byte[] data, final int offset) {
            return 255 & data[offset];
        }
        
        /**
         * Low byte masked, high byte left signed: bytes FF FE read as -2.
         */
        public static int Int16sFromData(final byte[] data, final int offset) {
            return (data[offset + 1] & 0xFF) | data[offset] << 8;
        }
        
        /**
         * Both bytes masked: FF FE reads as 65534.
         */
        public static int Int16uFromData(final byte[] data, final int offset) {
            return (data[offset + 1] & 0xFF) | (data[offset] & 0xFF) << 8;
        }
        
        /**
         * The top byte is shifted without a mask and so carries the sign.
         */
        public static int Int32sFromData(final byte[] data, final int offset) {
            return ((data[offset + 3] & 0xFF) | (data[offset + 2] & 0xFF) << 8 | (data[offset + 1] & 0xFF) << 16 | data[offset] << 24) & -1;
        }
        
        /**
         * Widens to long and clears the sign extension: FF FF FF FF reads as 4294967295.
         */
        public static long Int32uFromData(final byte[] data, final int offset) {
            return Int32sFromData(data, offset) & 0xFFFFFFFFL;
        }
        
        /**
         * Builds each 32-bit half as an int; the low half is masked to 32 bits so its sign cannot
         * spill into the high half, while the high half's sign becomes the result's sign.
         */
        public static long Int64sFromData(final byte[] data, final int offset) {
            final long high = (long)(data[offset] << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | (data[offset + 3] & 0xFF)) << 32;
            final long low = (long)(data[offset + 4] << 24 | (data[offset + 5] & 0xFF) << 16 | (data[offset + 6] & 0xFF) << 8 | (data[offset + 7] & 0xFF)) & 0xFFFFFFFFL;
            return high | low;
        }
        
        /**
         * Two bytes high byte first; the cast to char drops any sign extension from the high byte.
         */
        public static char charFromData(final byte[] data, final int offset) {
            return (char)((data[offset + 1] & 0xFF) | data[offset] << 8);
        }
        
        public static float FloatFromData(final byte[] data, final int offset) {
            return Float.intBitsToFloat(Int32sFromData(data, offset));
        }
        
        public static double DoubleFromData(final byte[] data, final int offset) {
            return Double.longBitsToDouble(Int64sFromData(data, offset));
        }
        
        public static void Int8ToData(final int value, final byte[] data, final int offset) {
            data[offset] = (byte)value;
        }
        
        /**
         * Stores the low 16 bits high byte first: 0x1234 becomes 12 34.
         */
        public static void Int16ToData(final int value, final byte[] data, final int offset) {
            data[offset + 1] = (byte)value;
            data[offset] = (byte)(value >> 8);
        }
        
        /**
         * 0x11223344 becomes 11 22 33 44, the reverse of Write_DWORD's order.
         */
        public static void Int32ToData(final int value, final byte[] data, final int offset) {
            data[offset + 3] = (byte)value;
            data[offset + 2] = (byte)(value >> 8);
            data[offset + 1] = (byte)(value >> 16);
            data[offset] = (byte)(value >> 24);
        }
        
        /**
         * Keeps only the low 32 bits of the long.
         */
        public static void Int32uToData(final long value, final byte[] data, final int offset) {
            Int32ToData((int)value, data, offset);
        }
        
        /**
         * High word first and each word big-endian, so the eight bytes run from most to least
         * significant.
         */
        public static void Int64ToData(final long value, final byte[] data, final int offset) {
            final int low = (int)value;
            final int high = (int)(value >> 32);
            data[offset] = (byte)(high >> 24);
            data[offset + 1] = (byte)(high >> 16);
            data[offset + 2] = (byte)(high >> 8);
            data[offset + 3] = (byte)(high >> 0);
            data[offset + 4] = (byte)(low >> 24);
            data[offset + 5] = (byte)(low >> 16);
            data[offset + 6] = (byte)(low >> 8);
            data[offset + 7] = (byte)(low >> 0);
        }
        
        public static void charToData(final char c, final byte[] data, final int offset) {
            data[offset + 1] = (byte)c;
            data[offset] = (byte)(c >> 8);
        }
        
        /**
         * Stores the float's IEEE 754 bit pattern big-endian: 1.0f becomes 3F 80 00 00.
         */
        public static void FloatToData(final float value, final byte[] data, final int offset) {
            Int32ToData(Float.floatToIntBits(value), data, offset);
        }
        
        /**
         * Stores the double's IEEE 754 bit pattern through Int64ToData, most significant byte
         * first.
         */
        public static void DoubleToData(final double value, final byte[] data, final int offset) {
            Int64ToData(Double.doubleToLongBits(value), data, offset);
        }
    }
}
