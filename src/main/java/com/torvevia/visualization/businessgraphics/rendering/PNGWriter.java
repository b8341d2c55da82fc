/*
 * Encodes an image as a PNG byte stream written straight to the OutputStream given at
 * construction. write_Start writes the signature and IHDR and records width, height, depth, colour
 * type and interlace, which the IDAT methods then read, so it must come first; the caller then
 * writes palette and ancillary chunks, the image data and finally IEND in the order PNG requires.
 * Every chunk passes through writeChunkStart, the chunk byte writers and writeChunkEnd, which
 * share one CRC32 reset per chunk. Rows are packed per colour type, prefixed with filter byte 0,
 * and streamed through IDATWriter, which deflates them and cuts the output into IDAT chunks.
 */
package com.torvevia.visualization.businessgraphics.rendering;

import com.torvevia.visualization.commons.driver.graphic.encoders.PNGConst;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * <p>Writes a PNG stream chunk by chunk: signature, header, palette,
 * image data (optionally Adam7 interlaced) and ancillary chunks.</p>
 */
class PNGWriter
{
  /**
   * Compresses all scanlines into one zlib stream and splits the compressed output into IDAT
   * chunks of at most buf.length bytes, so the whole compressed image is never held in memory at
   * once.
   */
  private static class IDATWriter
  {
    PNGWriter out;
    private Deflater def;
    private byte[] buf;
    /**
     * Number of compressed bytes currently held in buf; goes back to 0 each time a full buf is
     * written as a chunk.
     */
    private int offset;

    IDATWriter(PNGWriter out, int size)
    {
      this.out = out;
      // Deflater produces the zlib format by default, which is what IDAT data must contain;
      // BEST_SPEED and FILTERED only affect speed and size.
      this.def = new Deflater(Deflater.BEST_SPEED);
      this.def.setStrategy(Deflater.FILTERED);
      this.buf = new byte[size];
      this.offset = 0;
    }

    /**
     * Drains the deflater until it asks for more input, so b is fully consumed before returning;
     * callers reuse one row array for every row and rely on this. A null array is ignored.
     */
    void write(byte[] b)
      throws IOException
      {
      if (null == b) return;
      def.setInput(b);
      while (!def.needsInput()) deflate();
      }

    /**
     * Must run once after the last row: it flushes the remaining compressed data and the zlib
     * trailer, then writes any partial buffer as a final shorter IDAT chunk; nothing extra is
     * written when offset is 0.
     */
    void finish()
      throws IOException
      {
      def.finish();
      while (!def.finished()) deflate();
      if (offset > 0) out.writeChunk(0x49444154 /* IDAT */, buf, 0, offset);
      }

    private void deflate()
      throws IOException
      {
      // Appends compressed output after offset; once buf is full it is written whole as an IDAT
      // chunk and filling restarts at 0.
      offset += def.deflate(buf, offset, buf.length-offset);
      if (offset >= buf.length)
        {
        out.writeChunk(0x49444154 /* IDAT */, buf);
        offset = 0;
        }
      }
  }

  private OutputStream out;
  /**
   * Image geometry and format set by write_Start and read by the row writers to size and pack each
   * row.
   */
  private int width;
  private int height;
  private int bitDepth;
  private int colorType;
  private boolean interlace;

  PNGWriter(OutputStream out)
  {
    this.out = out;
  }

  /**
   * Must be the first call and must come before any write_IDAT, whose row sizes and packing depend
   * on the fields stored here.
   */
  void write_Start(int width, int height, int bitDepth, int colorType, boolean interlace)
    throws IOException
  {
    // PNG signature
    writeInt32(0x89504E47);
    writeInt32(0x0D0A1A0A);
    this.width     = width;
    this.height    = height;
    this.bitDepth  = bitDepth;
    this.colorType = colorType;
    this.interlace = interlace;
    // Compression and filter methods are always 0; true interlace becomes 1 (Adam7).
    write_IHDR(width, height, bitDepth, colorType, interlace ? 1 : 0, 0, 0);
  }

  private void write_IHDR(int width,
                          int height,
                          int bitDepth,
                          int colorType,
                          int interlaceType,
                          int compressionType,
                          int filterType)
    throws IOException
    {
    // The body is 13 bytes: two 4-byte dimensions plus five single bytes; compression and filter
    // are written before interlace even though the parameters list them after it.
    writeChunkStart(0x49484452 /* IHDR */, 13);
    writeChunkInt32(width);
    writeChunkInt32(height);
    writeChunkByte(bitDepth);
    writeChunkByte(colorType);
    writeChunkByte(compressionType);
    writeChunkByte(filterType);
    writeChunkByte(interlaceType);
    writeChunkEnd();
    }

  /**
   * Each colour is read as 0xRRGGBB with the top byte dropped, giving 3 bytes per entry for the
   * first paletteSize entries; e.g. 0x00FF8000 becomes FF 80 00.
   */
  void write_PLTE(int[] palette, int paletteSize)
    throws IOException
    {
    byte[] paletteBytes  = new byte[paletteSize*3];
    for (int i = 0, index = 0; i < paletteSize; i++)
      {
      int c = palette[i];
      paletteBytes[index++] = (byte)((c>>16)&0xFF);
      paletteBytes[index++] = (byte)((c>>8)&0xFF);
      paletteBytes[index++] = (byte)(c&0xFF);
      }
    writeChunk(0x504C5445 /* PLTE */, paletteBytes);
    }

  /**
   * Pixels are row-major, width*height values; with interlacing the seven Adam7 passes run in
   * order through the same IDATWriter so they form one zlib stream, otherwise one pass covers
   * every pixel.
   */
  void write_IDAT(int[] pixels)
    throws IOException
    {
    IDATWriter ios = new IDATWriter(this, 32768);
    if (interlace)
      {
        for (int i = 0; i < 7; i++)
          write_IDAT(ios, pixels, PNGConst.ADAM7XSTART[i], PNGConst.ADAM7YSTART[i], PNGConst.ADAM7XSTEP[i], PNGConst.ADAM7YSTEP[i]);
      }
    else
      write_IDAT(ios, pixels, 0, 0, 1, 1);
    ios.finish();
    }

  /**
   * Byte version of the above; the pass writer treats each byte as a single sample.
   */
  void write_IDAT(byte[] pixels)
    throws IOException
    {
    IDATWriter ios = new IDATWriter(this, 32768);
    if (interlace)
      {
        for (int i = 0; i < 7; i++)
          write_IDAT(ios, pixels, PNGConst.ADAM7XSTART[i], PNGConst.ADAM7YSTART[i], PNGConst.ADAM7XSTEP[i], PNGConst.ADAM7YSTEP[i]);
      }
    else
      write_IDAT(ios, pixels, 0, 0, 1, 1);
    ios.finish();
    }

  /**
   * Writes one pass: rows yStart, yStart+yStep, ... and in each the columns xStart, xStart+xStep,
   * .... A pass starting outside the image writes nothing, as happens for images smaller than the
   * Adam7 offsets.
   */
  private void write_IDAT(IDATWriter os, int[] pixels, int xStart, int yStart, int xStep, int yStep)
    throws IOException
    {
    if ((xStart >= width) || (yStart >= height)) return;
    // Ceiling of the remaining width over the step, e.g. width 10, xStart 4, xStep 8 gives
    // (10-4+7)/8 = 1 pixel, the one at x = 4.
    int pixelsPerRow = (width-xStart+xStep-1)/xStep;
    int bytesPerRow  = pixelsPerRow;
    // Below 8 bits several samples share a byte, e.g. 5 pixels at 2 bits take (5+3)/4 = 2 bytes;
    // otherwise bytes per sample times samples per pixel, with types 0 and 3 counting as one
    // sample.
    if (bitDepth < 8)
      {
      int pixelsPerByte = 8/bitDepth;
      bytesPerRow = (pixelsPerRow+pixelsPerByte-1)/pixelsPerByte;
      }
    else
      {
      bytesPerRow *= bitDepth/8;
      switch (colorType)
        {
        case 2 /* RGB */        : bytesPerRow *= 3; break;
        case 4 /* gray+alpha */ : bytesPerRow *= 2; break;
        case 6 /* RGBA */       : bytesPerRow *= 4; break;
        }
      }
    // The extra leading byte is the row's filter type, 0 for none; the same array serves every row
    // of the pass.
    byte[] buffer = new byte[bytesPerRow+1];
    buffer[0] = 0;
    for (int y = yStart; y < height; y += yStep)
      {
      // lineEnd is the end of row y, so stepping by xStep from lineStart visits exactly
      // pixelsPerRow pixels.
      int lineStart = y*width + xStart;
      int lineEnd   = y*width + width;
      int pos       = 1;
      switch (colorType)
        {
        case 0 /* grayscale */ :
        case 3 /* indexed */ :
          switch (bitDepth)
            {
            case  8 : for (int p = lineStart; p < lineEnd; p += xStep) buffer[pos++] = (byte)pixels[p];
                      break;
            // 16-bit samples come from the low 16 bits of each value, high byte first.
            case 16 : for (int p = lineStart; p < lineEnd; p += xStep)
                        {
                        int c = pixels[p];
                        buffer[pos++] = (byte)(c>>8);
                        buffer[pos++] = (byte)c;
                        }
                      break;
            default :
              {
              // Samples are shifted in from the right, so the first pixel lands in the high bits;
              // a full byte is stored and a new one started.
              int mask  = (1<<bitDepth)-1;
              int count = 0;
              byte b    = 0;
              for (int p = lineStart; p < lineEnd; p += xStep)
                {
                b <<= bitDepth;
                b |= pixels[p] & mask;
                count += bitDepth;
                if (count >= 8)
                  {
                  buffer[pos++] = b;
                  b = 0;
                  count = 0;
                  }
                }
              // A partial last byte is left-aligned, e.g. one leftover 2-bit sample moves up by 6,
              // leaving the low bits zero.
              if (count > 0)
                {
                b <<= 8-count;
                buffer[pos++] = b;
                }
            }
          }
        break;
        case 2 /* RGB */ :
          for (int p = lineStart; p < lineEnd; p += xStep)
            {
            int c = pixels[p];
            buffer[pos++] = (byte)(c>>16);
            buffer[pos++] = (byte)(c>>8);
            buffer[pos++] = (byte)c;
            }
        break;
        case 4 /* gray+alpha */ :
          // At 8 bits gray is the low byte and the next byte holds transparency, inverted to
          // alpha: 0x00 there gives alpha 0xFF.
          if (bitDepth == 8)
            for (int p = lineStart; p < lineEnd; p += xStep)
              {
              int c = pixels[p];
              buffer[pos++] = (byte)c;
              buffer[pos++] = (byte)((c>>8)^0xFFFFFFFF);
              }
          else
            for (int p = lineStart; p < lineEnd; p += xStep)
              {
              int c = pixels[p];
              buffer[pos++] = (byte)(c>>8);
              buffer[pos++] = (byte)c;
              // At 16 bits gray is the low 16 bits and the high 16 hold transparency, turned into
              // alpha by subtracting from 0xFFFF.
              int alpha     = 0xFFFF-(c>>>16);
              buffer[pos++] = (byte)(alpha>>>8);
              buffer[pos++] = (byte)alpha;
              }
        break;
        case 6 /* RGBA */ :
          for (int p = lineStart; p < lineEnd; p += xStep)
            {
            int c = pixels[p];
            buffer[pos++] = (byte)(c>>16);
            buffer[pos++] = (byte)(c>>8);
            buffer[pos++] = (byte)c;
            // The top byte holds transparency, flipped to alpha; 0x00 gives 0xFF, fully opaque.
            buffer[pos++] = (byte)((c>>>24)^0xFF);
            }
        break;
        }
      // The buffer is overwritten by the next row, which works because write consumes it
      // completely first.
      os.write(buffer);
      }
    }

  /**
   * Byte version of the pass writer: at depth 8 bytes are copied as they are, at smaller depths
   * they are packed with the same left-aligned scheme as the int version.
   */
  private void write_IDAT(IDATWriter os, byte[] pixels, int xStart, int yStart, int xStep, int yStep)
    throws IOException
    {
    if ((xStart >= width) || (yStart >= height)) return;
    int pixelsPerRow = (width-xStart+xStep-1)/xStep;
    int bytesPerRow  = pixelsPerRow;
    int pixelsPerByte = 8/bitDepth;
    bytesPerRow = (pixelsPerRow+pixelsPerByte-1)/pixelsPerByte;
    byte[] buffer = new byte[bytesPerRow+1];
    buffer[0] = 0;
    for (int y = yStart; y < height; y += yStep)
      {
      int lineStart = y*width + xStart;
      int lineEnd   = y*width + width;
      int pos       = 1;
      if (bitDepth == 8)
        for (int p = lineStart; p < lineEnd; p += xStep) buffer[pos++] = pixels[p];
      else
        {
        int mask  = (1<<bitDepth)-1;
        int count = 0;
        byte b    = 0;
        for (int p = lineStart; p < lineEnd; p += xStep)
          {
          b <<= bitDepth;
          b |= pixels[p] & mask;
          count += bitDepth;
          if (count >= 8)
            {
            buffer[pos++] = b;
            b = 0;
            count = 0;
            }
          }
        if (count > 0)
          {
          b <<= 8-count;
          buffer[pos++] = b;
          }
        }
      os.write(buffer);
      }
    }

  void write_IEND()
    throws IOException
    {
    // Empty chunk: null data gives length 0, and writeChunkBytes returns before touching the
    // array.
    writeChunk(0x49454E44 /* IEND */, null);
    }

  void write_sRGB(int sRGBRenderingIntent)
    throws IOException
    {
    writeChunkStart(0x73524742 /* sRGB */, 1);
    writeChunkByte(sRGBRenderingIntent);
    writeChunkEnd();
    }

  void write_gAMA(double fileGamma)
    throws IOException
    {
    writeChunkStart(0x67414D41 /* gAMA */, 4);
    // Stored as an integer times 100000, rounded: 0.45455 becomes 45455.
    writeChunkInt32((int)(fileGamma*100000.0+0.5));
    writeChunkEnd();
    }

  void write_cHRM(double whiteX, double whiteY,
                   double redX,  double redY,
                   double greenX, double greenY,
                   double blueX, double blueY)
    throws IOException
    {
    writeChunkStart(0x6348524D /* cHRM */, 32);
    writeChunkInt32((int)(whiteX*100000.0+0.5));
    writeChunkInt32((int)(whiteY*100000.0+0.5));
    writeChunkInt32((int)(redX*100000.0+0.5));
    writeChunkInt32((int)(redY*100000.0+0.5));
    writeChunkInt32((int)(greenX*100000.0+0.5));
    writeChunkInt32((int)(greenY*100000.0+0.5));
    writeChunkInt32((int)(blueX*100000.0+0.5));
    writeChunkInt32((int)(blueY*100000.0+0.5));
    writeChunkEnd();
    }

  /**
   * Writes sRGB and then gAMA and cHRM with fixed values; PNG requires all three before PLTE and
   * IDAT.
   */
  void write_sRGB_gAMA_and_cHRM(int sRGBRenderingIntent)
    throws IOException
    {
    write_sRGB(sRGBRenderingIntent);
    write_gAMA(0.45455);
    write_cHRM(0.3127, 0.329, 0.64, 0.33, 0.3, 0.6, 0.15, 0.06);
    }

  void write_iCCP(String name, byte[] profile)
    throws IOException
    {
    // The profile is zlib-compressed first; the length counts one byte per name char, the name
    // terminator, the method byte 0 and the compressed data.
    profile = deflate(profile);
    writeChunkStart(0x69434350 /* iCCP */, (null == name ? 0 : name.length())+profile.length+2);
    writeChunkCString(name);
    writeChunkByte(0);
    writeChunkBytes(profile);
    writeChunkEnd();
    }

  void write_sBIT_Gray(int grayBits)
    throws IOException
    {
    writeChunkStart(0x73424954 /* sBIT */, 1);
    writeChunkByte(grayBits);
    writeChunkEnd();
    }

  void write_sBIT_GrayAlpha(int grayBits, int alphaBits)
    throws IOException
    {
    writeChunkStart(0x73424954 /* sBIT */, 2);
    writeChunkByte(grayBits);
    writeChunkByte(alphaBits);
    writeChunkEnd();
    }

  void write_sBIT_Color(int rBits, int gBits, int bBits)
    throws IOException
    {
    writeChunkStart(0x73424954 /* sBIT */, 3);
    writeChunkByte(rBits);
    writeChunkByte(gBits);
    writeChunkByte(bBits);
    writeChunkEnd();
    }

  void write_sBIT_ColorAlpha(int rBits, int gBits, int bBits, int aBits)
    throws IOException
    {
    writeChunkStart(0x73424954 /* sBIT */, 4);
    writeChunkByte(rBits);
    writeChunkByte(gBits);
    writeChunkByte(bBits);
    writeChunkByte(aBits);
    writeChunkEnd();
    }

  void write_tRNS_Palette(byte[] t)
    throws IOException
    {
    writeChunkStart(0x74524E53 /* tRNS */, t.length);
    writeChunkBytes(t);
    writeChunkEnd();
    }

  /**
   * Takes 0xRRGGBB and writes each 8-bit channel as a 2-byte value.
   */
  void write_tRNS_RGB(int c)
    throws IOException
    {
    writeChunkStart(0x74524E53 /* tRNS */, 6);
    writeChunkInt16((c>>16)&0xFF);
    writeChunkInt16((c>> 8)&0xFF);
    writeChunkInt16((c    )&0xFF);
    writeChunkEnd();
    }

  void write_tRNS_Gray(int g)
    throws IOException
    {
    writeChunkStart(0x74524E53 /* tRNS */, 2);
    writeChunkInt16(g);
    writeChunkEnd();
    }

  void write_hIST(int[] histogram)
    throws IOException
    {
    writeChunkStart(0x68495354 /* hIST */, histogram.length*2);
    // Two bytes per entry, written from the low 16 bits of each count.
    for (int i = 0; i < histogram.length; i++) writeChunkInt16(histogram[i]);
    writeChunkEnd();
    }

  void write_tIME(GregorianCalendar c)
    throws IOException
    {
    writeChunkStart(0x74494D45 /* tIME */, 7);
    writeChunkInt16(c.get(Calendar.YEAR));
    // Calendar months count from 0, hence +1; every field is read in the calendar's own time zone.
    writeChunkByte(c.get(Calendar.MONTH)+1);
    writeChunkByte(c.get(Calendar.DATE));
    writeChunkByte(c.get(Calendar.HOUR_OF_DAY));
    writeChunkByte(c.get(Calendar.MINUTE));
    writeChunkByte(c.get(Calendar.SECOND));
    writeChunkEnd();
    }

  void write_bKGD_Gray(int bgColor)
    throws IOException
    {
    writeChunkStart(0x624B4744 /* bKGD */, 2);
    writeChunkInt16(bgColor);
    writeChunkEnd();
    }

  void write_bKGD_RGB(int red, int green, int blue)
    throws IOException
    {
    writeChunkStart(0x624B4744 /* bKGD */, 6);
    writeChunkInt16(red);
    writeChunkInt16(green);
    writeChunkInt16(blue);
    writeChunkEnd();
    }

  void write_bKGD_Palette(int color)
    throws IOException
    {
    writeChunkStart(0x624B4744 /* bKGD */, 1);
    writeChunkByte(color);
    writeChunkEnd();
    }

  void write_tEXt(String key, String text)
    throws IOException
    {
    // Length counts one byte per char of key and text plus the 0 separator; writeChunkString keeps
    // the low 8 bits of each char, so the count matches what is written.
    writeChunkStart(0x74455874 /* tEXt */, (null == key ? 0 : key.length())+(null == text ? 0 : text.length())+1);
    writeChunkCString(key);
    writeChunkString(text);
    writeChunkEnd();
    }

  void write_zTXt(String key, String text)
    throws IOException
    {
    // Text is cut to one byte per char and compressed; the extra 2 are the key terminator and
    // compression method byte 0.
    byte[] ctext = deflate(text);
    writeChunkStart(0x7A545874 /* zTXt */, (null == key ? 0 : key.length())+(null == ctext ? 0 : ctext.length)+2);
    writeChunkCString(key);
    writeChunkByte(0);
    writeChunkBytes(ctext);
    writeChunkEnd();
    }

  void write_iTXt(String key, String language, String translatedKey, String text, boolean compress)
    throws IOException
    {
    byte[] ctext = toUTF8(text);
    if (compress) ctext = deflate(ctext);
    byte[] ckey  = toUTF8(translatedKey);
    // The fixed 3 are the key terminator, the compression flag and the method byte; language and
    // translated key then each add a terminator, and the text has none.
    int    len   = (null == key ? 0 : key.length())+3;
    len         += (null == language ? 0 : language.length())+1;
    len         += (null == ckey ? 0 : ckey.length)+1;
    len         += (null == ctext ? 0 : ctext.length);
    writeChunkStart(0x69545874 /* iTXt */, len);
    writeChunkCString(key);
    writeChunkByte(compress ? 1 : 0);
    writeChunkByte(0);
    writeChunkCString(language);
    writeChunkBytes(ckey);
    writeChunkByte(0);
    writeChunkBytes(ctext);
    writeChunkEnd();
    }

  void write_sPLT(String name, int[] ARGB, int[] histogram)
    throws IOException
    {
    // Each entry takes 6 bytes: R, G, B, alpha from the inverted top byte, and a 16-bit frequency,
    // so histogram needs an entry per colour; the 2 are the name terminator and sample depth 8.
    writeChunkStart(0x73504C54 /* sPLT */, (null == name ? 0 : name.length())+2+ARGB.length*6);
    writeChunkCString(name);
    writeChunkByte(8);
    for (int i = 0; i < ARGB.length; i++)
      {
      int c = ARGB[i];
      writeChunkByte(c>>16);
      writeChunkByte(c>> 8);
      writeChunkByte(c     );
      writeChunkByte((c>>>24)^0xFF);
      writeChunkInt16(histogram[i]);
      }
    writeChunkEnd();
    }

  void write_pHYs(int xPixelsPerUnit, int yPixelsPerUnit, int unitType)
    throws IOException
    {
    writeChunkStart(0x70485973 /* pHYs */, 9);
    writeChunkInt32(xPixelsPerUnit);
    writeChunkInt32(yPixelsPerUnit);
    writeChunkByte(unitType);
    writeChunkEnd();
    }

  private void writeChunk(int type, byte[] data, int offset, int length)
    throws IOException
    {
    writeChunkStart(type, length);
    writeChunkBytes(data, offset, length);
    writeChunkEnd();
    }

  private void writeChunk(int type, byte[] data)
    throws IOException
    {
    // A null array becomes a zero-length chunk.
    writeChunk(type, data, 0, null == data ? 0 : data.length);
    }

  private byte[] deflate(byte[] b)
    throws IOException
    {
    // Compresses the whole array into an in-memory zlib stream; null stays null.
    if (null == b) return null;
    ByteArrayOutputStream ret = new ByteArrayOutputStream();
    DeflaterOutputStream deflater = new DeflaterOutputStream(ret);
    deflater.write(b);
    deflater.close();
    return ret.toByteArray();
    }

  private byte[] deflate(String s)
    throws IOException
    {
    if (null == s) return null;
    byte[] b = new byte[s.length()];
    // Only the low 8 bits of each char are kept, so chars above 0xFF lose their high bits.
    for (int i = 0; i < s.length(); i++) b[i] = (byte)((s.charAt(i))&0xFF);
    return deflate(b);
    }

  private byte[] toUTF8(String s)
    {
    if (null == s) return null;
    // Two passes: the first sizes the array, the second encodes. Chars 0x0001-0x007F take one
    // byte, above 0x07FF three, the rest, 0x0000 included, two; each char is encoded alone.
    int utflen = 0;
    for (int i = 0; i < s.length(); i++)
      {
      char c = s.charAt(i);
      if (c >= 0x0001 && c <= 0x007F) utflen++;
      else if (c > 0x07FF) utflen += 3;
      else utflen += 2;
      }
    byte[] ret = new byte[utflen];
    int pos = 0;
    for (int i = 0; i < s.length(); i++)
      {
      char c = s.charAt(i);
      if (c >= 0x0001 && c <= 0x007F) ret[pos++] = (byte)c;
      else if (c > 0x07FF)
        {
        ret[pos++] = (byte)(0xE0 | ((c >> 12) & 0x0F));
        ret[pos++] = (byte)(0x80 | ((c >>  6) & 0x3F));
        ret[pos++] = (byte)(0x80 | ((c >>  0) & 0x3F));
        }
      else
        {
        ret[pos++] = (byte)(0xC0 | ((c >>  6) & 0x1F));
        ret[pos++] = (byte)(0x80 | ((c >>  0) & 0x3F));
        }
      }
    return ret;
    }

  /**
   * io routines with support for building the CRC
   */
  private CRC32 crc = new CRC32();

  private final void writeChunkStart(int type, int length)
    throws IOException
    {
    // The length stays outside the CRC; resetting after it makes the CRC cover type and data only,
    // and the given length must equal the data bytes written before writeChunkEnd.
    writeInt32(length);
    crc.reset();
    writeChunkInt32(type);
    }

  private final void writeChunkEnd()
    throws IOException
    {
    // The int cast keeps the 32-bit CRC pattern, which writeInt32 writes high byte first.
    writeInt32((int)crc.getValue());
    }

  private final void writeChunkInt32(int i)
    throws IOException
    {
    // Big-endian; each shifted value is cut to its low 8 bits further down.
    writeChunkByte(i>>24);
    writeChunkByte(i>>16);
    writeChunkByte(i>> 8);
    writeChunkByte(i    );
    }

  private final void writeChunkInt16(int i)
    throws IOException
    {
    writeChunkByte(i>>8);
    writeChunkByte(i   );
    }

  private final void writeChunkByte(int i)
    throws IOException
    {
    // CRC32.update(int) and OutputStream.write(int) both use only the low 8 bits of i.
    crc.update(i);
    writeByte(i);
    }

  private final void writeChunkBytes(byte[] b, int off, int len)
    throws IOException
    {
    // A zero length returns early, so a null array with length 0 is accepted.
    if (0 == len) return;
    crc.update(b, off, len);
    writeBytes(b, off, len);
    }

  private final void writeChunkBytes(byte[] b)
    throws IOException
    {
    if (null == b) return;
    writeChunkBytes(b, 0, b.length);
    }

  private final void writeChunkString(String s)
    throws IOException
    {
    if (null == s) return;
    for (int i = 0; i < s.length(); i++) writeChunkByte(s.charAt(i));
    }

  private final void writeChunkCString(String s)
    throws IOException
    {
    writeChunkString(s);
    // A null s still writes the terminating 0.
    writeChunkByte(0);
    }

  private final void writeInt16(int i)
    throws IOException
    {
    writeByte(i>>8);
    writeByte(i   );
    }

  private final void writeInt32(int i)
    throws IOException
    {
    writeByte(i>>24);
    writeByte(i>>16);
    writeByte(i>> 8);
    writeByte(i    );
    }

  private final void writeByte(int i)
    throws IOException
    {
    out.write(i);
    }

  private final void writeBytes(byte[] b, int off, int len)
    throws IOException
    {
    out.write(b, off, len);
    }
}
