package com.torvevia.visualization.commons.driver.graphic.encoders;

/**
 * Constants for the PNG encoder. The fields are package-private, and the private constructor keeps
 * the class from being instantiated.
 */
public final class PNGConst {
   //PNG signature: 89 50 4E 47 0D 0A 1A 0A
   //chunk type codes
   static final int IHDR = 0x49484452; //image header
   /**
    * Each chunk type is its four-letter ASCII name read as a big-endian int, so writeChunkInt32
    * emits the name in order.
    */
   static final int IDAT = 0x49444154; //image data
   static final int IEND = 0x49454e44; //image end
   static final int PLTE = 0x504c5445; //palette
   
   static final int BKGD = 0x624b4744; //background color
   static final int CHRM = 0x6348524d; //primary chromaticities and white point
   static final int GAMA = 0x67414d41; //image gamma
   static final int HIST = 0x68495354; //image histogram
   static final int ICCP = 0x69434350; //embedded ICC profile
   static final int ITXT = 0x69545874; //international textual data
   static final int OFFS = 0x6f464673; //image offset
   static final int PCAL = 0x7043414c; //pixel calibration
   static final int SCAL = 0x7343414c; //physical scale of image subject
   static final int PHYS = 0x70485973; //physical pixel dimension
   static final int SBIT = 0x73424954; //significant bits
   static final int SPLT = 0x73504c54; //suggested palette
   static final int SRGB = 0x73524742; //standard sRGB color space
   static final int TEXT = 0x74455874; //textual data
   static final int TIME = 0x74494d45; //image last-modification time
   static final int TRNS = 0x74524e53; //transparency
   static final int ZTXT = 0x7a545874; //compressed textual data
   
   /**
    * These masks are bits of the PNG color type byte, and the types below combine them: palette is
    * 2|1 = 3, RGB with alpha is 2|4 = 6.
    */
   static final int COLOR_MASK_PALETTE = 1;
   static final int COLOR_MASK_COLOR = 2;
   static final int COLOR_MASK_ALPHA = 4;
   
   static final int COLOR_TYPE_GRAY = 0;
   static final int COLOR_TYPE_PALETTE = COLOR_MASK_COLOR | COLOR_MASK_PALETTE;
   static final int COLOR_TYPE_RGB = COLOR_MASK_COLOR;
   static final int COLOR_TYPE_RGB_ALPHA = COLOR_MASK_COLOR | COLOR_MASK_ALPHA;
   static final int COLOR_TYPE_GRAY_ALPHA = COLOR_MASK_ALPHA;
   
   static final int COMPRESSION_TYPE_DEFAULT = 0;
   static final int FILTER_TYPE_DEFAULT = 0;
   
   static final int INTERLACE_NONE = 0;
   static final int INTERLACE_ADAM7 = 1;
   
   /**
    * Pass i starts at (XSTART[i], YSTART[i]) and steps by XSTEP[i], YSTEP[i]. The writer reads
    * only the first seven entries.
    */
   public static final int[] ADAM7XSTART = {0, 4, 0, 2, 0, 1, 0};
   public static final int[] ADAM7YSTART = {0, 0, 4, 0, 2, 0, 1};
   public static final int[] ADAM7XSTEP = {8, 8, 4, 4, 2, 2, 1, 1};
   public static final int[] ADAM7YSTEP = {8, 8, 8, 4, 4, 2, 2, 1};
   
   //assuming fixed (native java) deflate algorithm values
   
   static final int Z_NO_COMPRESSION = 0;
   /**
    * These repeat the java.util.zip.Deflater levels and strategies. BEST_SPEED and FILTERED both
    * equal 1 because levels and strategies are separate settings.
    */
   static final int Z_BEST_SPEED = 1;
   static final int Z_BEST_COMPRESSION = 9;
   static final int Z_DEFAULT_COMPRESSION = -1;
   static final int Z_FILTERED = 1;
   static final int Z_HUFFMAN_ONLY = 2;
   static final int Z_DEFAULT_STRATEGY = 0;
   
   /**
    * This is the filter byte that prefixes every scanline.
    */
   static final int FILTER_VALUE_NONE = 0;
   static final int FILTER_VALUE_SUB = 1;
   static final int FILTER_VALUE_UP = 2;
   static final int FILTER_VALUE_AVG = 3;
   static final int FILTER_VALUE_PAETH = 4;
   
   static final int PHYS_UNIT_UNKNOWN = 0;
   /**
    * Unit 1 means pixels per metre, while 0 gives only an aspect ratio.
    */
   static final int PHYS_UNIT_METRE = 1;
   
   private PNGConst() {
   }
}
