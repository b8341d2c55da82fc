package com.torvevia.visualization.businessgraphics.rendering;

import com.torvevia.visualization.businessgraphics.rendering.utils.ColorBrush2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** A pixel array that can be drawn on, blended with other drawing areas
 *  and saved in several image formats (GIF, PNG, JPG, WBMP, BMP).
 */

public class DrawArea 
{
   /** Size of the pixel array. */
   protected int width, height;
   /** The base array. The top left corner is 0,0; x is right the y is down. */
   public int pixels[];

   private boolean interlace;
   private int transparent;

   private int paletteMode;

   /** Dithering for monochrome output: 0-none, 1-ordered, 2-diffuse. */
   private int ditherMethod;

   // Colour Brush table
   private ColorBrush2D[] brushTable = new ColorBrush2D[128];
   private int brushTableSize = 0;

   /** Palette-image. */
   private static class PaletteImage
   {
      int[] palette;
      int noOfColors;
      byte[] image;
      int transparentPalette;


   }

   /**
    * Fills everything outside the inclusive rectangle with bgColor. Example: width 10, left 2,
    * right 5 fills columns 0-1 and 6-9 of rows top..bottom, plus whole rows above and below. Needs
    * 0 <= left, right < width and top >= 0, or Arrays.fill throws.
    */
   private void fillOutsideRect(int left, int right, int top, int bottom, int bgColor)
   {
      for (int y=top; y<=bottom; y++)
      {
         int rowOffset = y*width;
         Arrays.fill(pixels, rowOffset, rowOffset + left, bgColor);
         Arrays.fill(pixels, rowOffset + right + 1, rowOffset + width, bgColor);
      }
      for (int y=0; y<top; y++)
      {
         int rowOffset = y*width;
         Arrays.fill(pixels, rowOffset, rowOffset + width, bgColor);
      }
      for (int y=bottom + 1; y<height; y++)
      {
         int rowOffset = y*width;
         Arrays.fill(pixels, rowOffset, rowOffset + width, bgColor);
      }
   }

   /** Returns a brush colour that applies the given transform to the colour.
    * @param color The colour in ARGB format
    * @param m00   as follows
    * @param m10
    * @param m01
    * @param m11
    * @param m02
    * @param m12
    */
   private int transformedColor(int color, int m00, int m10, int m01, int m11, int m02, int m12)
   {
      // resolve the colour to ARGB
      color = getARGBColor(color);

      // not a brush colour?
      if ((color & 0xFFFF0000) != 0xFFFE0000)
         return color;

      // unknown brush?
      if ((color & 0xFFFF) >= brushTableSize)
         return 0xFF000000;

      // over-scaling brushes are not transformed
      if (brushTable[color&0xFFFF] instanceof ColorBrush2D.OverScalingBrush)
         return color;

      return dynamicColor(new ColorBrush2D.TransformedBrush(this, color, m00, m10, m01, m11, m02, m12));
   }


   // =========================================================================
   // Save routines etc


   /** Prints the GIF for this to a stream.
    * @param out The data stream.
    * @exception IOException If writing fails.
    */
   public void outGIF(OutputStream out) throws IOException
   {
      PaletteImage img = makePaletteImage(true);

      GIFWriter gifWriter = new GIFWriter(out);
      gifWriter.write(img.image, width, height,
         img.palette, img.noOfColors,
         interlace, 0, img.transparentPalette);      
   }


   /** Prints the PNG for this to a stream.
    * @param out The data stream.
    * @exception IOException If writing fails.
    */
   public void outPNG(OutputStream out) throws IOException
   {
      PNGWriter writer = new PNGWriter(out);

      // transparent == -1 selects RGBA output, which never uses a palette; paletteMode 2 forces
      // direct RGB as well.
      boolean alphaMode = (transparent == -1);    
      boolean paletteImage = paletteMode != 2 && !alphaMode;
      if (paletteImage)
      {
         PaletteImage img = makePaletteImage(paletteMode == 1);

         if (null == img)
            paletteImage = false;

         else
         {
            // Smallest palette depth that indexes every colour: 2 colours take 1 bit, 3-4 take 2,
            // 5-16 take 4, more take 8, which caps the palette at 256.
            int bitDepth;
            if (img.noOfColors <= 2)
               bitDepth = 1;
            else if (img.noOfColors <= 4)
               bitDepth = 2;
            else if (img.noOfColors <= 16)
               bitDepth = 4;
            else 
               bitDepth = 8;

            // PNG colour type 3 = palette
            writer.write_Start(width, height, bitDepth, 3, interlace);
            // 39.37008 inches per metre: 96 dpi gives 3779 pixels per metre; pHYs unit 1 means
            // metres.
            int pixPerMetre = (int) (dpi * 39.37008);
            writer.write_pHYs(pixPerMetre, pixPerMetre, 1);
            writer.write_PLTE(img.palette, img.noOfColors);
            // tRNS only needs entries up to the transparent index; earlier ones are written opaque
            // and later ones count as opaque in PNG. Example: index 3 writes FF FF FF 00.
            if (ase.isBound(0, img.transparentPalette, 0xFF))
            {
               byte[] t = new byte[img.transparentPalette + 1];
               Arrays.fill(t, (byte)0xFF);
               t[img.transparentPalette] = 0x00;
               writer.write_tRNS_Palette(t);
            }
            writer.write_IDAT(img.image);
            writer.write_IEND();            
         }
      }
      else
      {
         // PNG colour type 6 = RGB with alpha, 2 = RGB
         writer.write_Start(width, height, 8, alphaMode ? 6 : 2, interlace);
         int pixPerMetre = (int) (dpi*39.37008);
         writer.write_pHYs(pixPerMetre, pixPerMetre, 1);
         if (hasTransparentColor())
         {
            writer.write_tRNS_RGB(transparent);
         }
         writer.write_IDAT(pixels);         
         writer.write_IEND();
      }
   }

   /** Prints the jpg for this to a stream.
    * @param out The data stream.
    * @exception IOException If writing fails.
    */
   public void outJPG(OutputStream out, int quality) throws IOException
   {
      // Wrap the pixels in an RGB image without alpha.

      WritableRaster raster = Raster.createPackedRaster(new DataBufferInt(pixels, pixels.length), width, height, width,
         new int[] { 0x00FF0000, 0x00FF00, 0x000000FF }, null);

      // The raster reads the pixels array directly; the 24-bit colour model drops the alpha byte,
      // which JPEG cannot store.
      BufferedImage image = new BufferedImage(new DirectColorModel(24, 0x00FF0000, 0x00FF00, 0x000000FF), raster, false, null);
      ImageWriter writer = null;

      // returns writers for the format name
      Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName("jpg");

      // The first registered JPEG writer is used.
      if (iter.hasNext())
         writer = iter.next();

      else
         throw new RuntimeException("JPG Encoding is not supported; you may need to use a more recent version of Java (e.g. 1.4.2)");

      ImageOutputStream ios = ImageIO.createImageOutputStream(out);
      writer.setOutput(ios);
      ImageWriteParam iwparam = writer.getDefaultWriteParam();
      iwparam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
      // ImageIO quality runs 0.0..1.0, so 80 becomes 0.8.
      iwparam.setCompressionQuality(ase.bound(0, quality, 100)/100f);

      writer.write(null, new IIOImage(image, null, null), iwparam);
      // Flushing before release pushes buffered bytes to out; closing the ImageOutputStream leaves
      // the caller's stream open.
      ios.flush();
      writer.dispose();
      ios.close();
   }

   /** Prints the jpg for this to a stream.
    *  Jpeg Quality = 80
    * @param out The data stream.
    * @exception IOException If writing fails.
    *
    */
   public void outJPG(OutputStream out) throws IOException
   {
      outJPG(out, 80);
   }

   public void outWMP(OutputStream out) throws IOException
   {
      // The ordered branch picks the row by y % 4 and the column by x % 4.
      int[][] pattern = new int[][] {{15, -1, 11, -5}, {-8, 7, -13, 3}, {9, -7, 13, -3}, {-15, 1, -11, 5}};    // ordered dither offsets

      if (ditherMethod == 1)              // scale the offsets to the gray range
      {
         // Truncating division: 15 * 382 / 32 = 179, so offsets span about -179..179.
         for (int i=0; i<4; i++)
         {
            for (int j=0; j<4; j++)
               pattern[i][j] = pattern[i][j]*382/32;
         }
      }

      int[] currentError = null, nextError = null;
      if (ditherMethod == 2)
      {
         currentError = new int[width];         
         nextError = new int[width];
         Arrays.fill(nextError, 0);
      }

      byte[] wbmp = new byte[width*height];
      for (int y=0; y<height; y++)
      {
         int rowOffset = y*width;

         int[] py = null;
         if (ditherMethod == 1)
            py = pattern[y % pattern.length];
         else if (ditherMethod == 2)
         {
            // Error pushed into the row below last time becomes this row's; the freed buffer is
            // cleared for the next row.
            int[] temp = currentError;
            currentError = nextError;
            nextError = temp;

            Arrays.fill(nextError, 0);
         }

         for (int x=0; x<width; x++)
         {
            int pos = rowOffset + x;

            int color = pixels[pos];
            // Gray is red + green + blue, 0..765, so 382 is the midpoint; alpha is ignored and 1
            // marks a brighter pixel.
            int grayLevel = ((color >> 16) & 0xFF) + ((color >> 8) & 0xFF) + (color & 0xFF);
            switch (ditherMethod)
            {
               case 0:     // no dithering
                  wbmp[pos] = (byte)(grayLevel > 382 ? 1 : 0);
                  break;
               
               case 2:     // diffuse
               {
                  grayLevel += currentError[x];
                  // Clamping keeps each pixel's error within -382..382.
                  if (grayLevel < 0)
                     grayLevel = 0;
                  else if (grayLevel > 765)
                     grayLevel = 765;

                  wbmp[pos] = (byte)(grayLevel > 382 ? 1 : 0);

                  // Error-diffusion weights: 7/16 to the right, and 3/16, 5/16, 1/16 to the row
                  // below (left, same, right); +8 rounds and >> floors negatives. Example: gray
                  // 500 prints white, err = 500 - 765 = -265, so the right neighbour gets (7 *
                  // -265 + 8) >> 4 = -116.
                  int err = grayLevel > 382 ? grayLevel - 765 : grayLevel;
                  nextError[x] += (5 * err + 8) >> 4;
                  if (x > 0)
                     nextError[x - 1] += (3 * err + 8) >> 4;

                  if (x + 1 < width)
                  {
                     currentError[x + 1] += (7 * err + 8) >> 4;                    
                     nextError[x + 1] += (err + 8) >> 4;
                  }
                  break;
               }
            
               default:    // ordered
               {
                  grayLevel += py[x % py.length];
                  wbmp[pos] = (byte)(grayLevel > 382 ? 1 : 0);                  
                  break;
               }
            }

         }
      }

      // One byte per pixel, 0 or 1, row by row.
      WBMPWriter.write(out, wbmp, width);
   }

   /** Prints the BMP file for this to a stream.
    * @param out The data stream.
    * @exception IOException If writing fails.
    */
   public void outBMP(OutputStream out) throws IOException
   {
      BMPWriter writer = new BMPWriter(out);

      boolean paletteImage = (paletteMode != 2);    
      if (paletteImage)
      {
         PaletteImage img = makePaletteImage(paletteMode == 1);
         // A null palette image falls through to writing the raw pixels below.
         if (null == img)
            paletteImage = false;

         else
            writer.write(img.palette, img.noOfColors, img.image, width);
      }

      if (!paletteImage)
         writer.write(pixels, width);
   }

   /** A little seek helper
    * @param name The file name.
    * @param extension The extension.
    * @return Whether it ends with the extension, ignoring case
    */
   private static boolean hasExtension(String name, String extension)
   {
      if (name.length() < extension.length())
         return false;

      // The length check keeps the offset non-negative; case is ignored, so "A.PNG" matches
      // ".png".
      return name.regionMatches(true, name.length() - extension.length(), extension, 0, extension.length());
   }

   // =========================================================================
   // Resource lookup helpers

   private static String fileSearchPath, classSearchPath;
   private static ClassLoader classSearchLoader = DrawArea.class.getClassLoader();
   private static URL urlSearchPath;

   private final int dpi;  
   
   /** Opens a resource by looking at the URL search path, the class search path
    *  and then the file search path.
    * @param filename The resource name.
    * @return The stream, or null if not found.
    */
   private static InputStream loadResource(String filename)
   {
      // Null or blank names give null; surrounding spaces are trimmed before searching.
      if (null == filename)
         return null;

      filename = filename.trim();
      if (filename.length() == 0)
         return null;
      
      InputStream ret = null;
      
      if (ret != null)
         return ret;

      ret = appletSearch(filename);
      if (ret != null)
         return ret;

      ret = classSearch(filename);
      if (ret != null)
         return ret;

      return fileSearch(filename);      
   }

   private static InputStream classSearch(String filename)
   {
      if (classSearchLoader == null)
         return null;

      if (null != classSearchPath && 0!= classSearchPath.length())
      {
         // Entries split on ';' on every platform and are joined with '/'; the bare name is tried
         // last.
         StringTokenizer pathList = new StringTokenizer(classSearchPath, ";");
         while (pathList.hasMoreElements())
         {
            InputStream ret = classSearchLoader.getResourceAsStream(urlJoin(pathList.nextToken().trim(), filename));
            if (ret != null)
               return ret;
         }
      }

      return classSearchLoader.getResourceAsStream(filename);
   }

   private static InputStream fileSearch(String filename)
   {
      // Names starting with the separator skip the search directories; directories are tried in
      // order, the first that opens wins and failures are swallowed. The final try is relative to
      // the working directory.
      if (!filename.startsWith(File.separator))
      {
         if (null != fileSearchPath && 0 != fileSearchPath.length())
         {
            StringTokenizer pathList = new StringTokenizer(fileSearchPath, File.pathSeparator);

            while (pathList.hasMoreElements())
            {
               try
               {
                  return new FileInputStream(new File(pathList.nextToken().trim(), filename));
               }
               catch (Exception e) {}
            }
         }
      }

      try
      {
         return new FileInputStream(filename);
      }
      catch (Exception ex) {}

      return null;
   }

   /**
    * "img" or "img/" with "a.gif" both give "img/a.gif"; an empty path gives the name alone.
    */
   private static String urlJoin(String path, String filename)
   {
      if (path == null || path.length() == 0)
         return filename;

      if (path.endsWith("/"))
         return path + filename;

      return path + "/" + filename;
   }

   private static InputStream appletSearch(String filename)
   {
      if (urlSearchPath == null)
         return null;

      try
      {
         // The name resolves against urlSearchPath by URL rules; any failure gives null.
         return new URL(urlSearchPath, filename).openStream();
      }
      catch (Exception ex) {}

      return null;
   }

   // ========================================================
   /** Resolves each colour to its ARGB value.
    * @param c array of colours
    */   
   private int[] getARGBColor(int[] c)
   {
      int[] newColor = new int[c.length];
      for (int i=0; i<c.length; i++)
         newColor[i] = getARGBColor(c[i]);
      return newColor;
   }

   private HashMap<String,Integer> hashColors_ = new HashMap<String, Integer>(); 
   private HashMap<String,Integer> m_osbrush;

   /** Returns a cached brush colour filled with the given bitmap pattern. */
   public int getBrushColor(String pattern, int color, boolean swapXY, boolean alpha)
   {
      // The key covers every argument, so a different colour or flag gets its own brush. A failed
      // load is not cached and falls back to the plain colour, so it is retried on the next call.
      String key = pattern + "|" + color + "|" + swapXY + "|" + alpha;
      Integer i = hashColors_.get(key);
      if (i != null)
         return i;

      int c;
      try
      {
         c = dynamicColor(new ColorBrush2D.BMPBrush(pattern, color, swapXY, alpha));
         hashColors_.put(key, c);
      }
      catch (IOException ex)
      {
         c = color;
      }
      // Cache hits return above and skip this registration.
      setColorTable(c, -65529);
      return c;
   }

   public int getBar3PixColor(int color, boolean swapXY, boolean alpha, int w, double up, double down, int type)
   {
      int c = dynamicColor(new ColorBrush2D.Bar3PixRectBrush(color, swapXY, alpha, w, up, down, type));
      setColorTable(c, -65529);
      return c;
   }

   public int getFXColor(int type, int color, int border, boolean swapXY, boolean alpha)
   {
      int c = dynamicColor(new ColorBrush2D.FXRectBrush(type, color, border, swapXY, alpha));
      setColorTable(c, -65529);
      return c;
   }

   /** Sets the sector on every pie brush in the chain behind the colour. */
   public void setSector(int col, int cx, int cy, int rx, int ry)
   {
      // Follows wrapped colours until a plain colour; every pie brush on the way gets the sector.
      // Each index in the chain must be inside the table.
      for (; (col & 0xFFFF0000) == 0xFFFE0000; col = brushTable[col & 0xFFFF].getOriginalColor())
      {
         if (brushTable[col & 0xFFFF] instanceof ColorBrush2D.PieBrush)
            ((ColorBrush2D.PieBrush)brushTable[col & 0xFFFF]).setSector(cx, cy, rx, ry);
      }
   }

   /** Sets the rectangle on every rect brush in the chain behind the colour; a negative baseline means none. */
   public void setRect(int col, int x1, int y1, int x2, int y2, int baseline)
   {
      for (; (col & 0xFFFF0000) == 0xFFFE0000; col = brushTable[col & 0xFFFF].getOriginalColor())
      {
         // Over-scaling brushes are also rect brushes and are skipped; a negative baseline is
         // passed as NaN.
         if (brushTable[col & 0xFFFF] instanceof ColorBrush2D.RectBrush
               && !(brushTable[col & 0xFFFF] instanceof ColorBrush2D.OverScalingBrush))
            ((ColorBrush2D.RectBrush)brushTable[col & 0xFFFF])
               .setRect(x1, y1, x2, y2, baseline < 0 ? Double.NaN : baseline);
      }
   }

   public int getOverScalingColor(int color, boolean swapXY, int minx, int miny, int maxx, int maxy, int margin)
   {
      String key = color + "|" + swapXY + "|" + minx + "|" + maxx + "|" + miny + "|" + maxy + "|" + margin;
      // The map is created on the first call, so that call never hits the cache.
      if (m_osbrush == null)
         m_osbrush = new HashMap<String, Integer>();
      else if (m_osbrush.containsKey(key))
         return m_osbrush.get(key).intValue();

      int c = dynamicColor(new ColorBrush2D.OverScalingBrush(this, color, swapXY, minx, miny, maxx, maxy, margin));
      m_osbrush.put(key, c);
      setColorTable(c, -65529);
      return c;
   }

   public int getPieColor(int type, int color, String mat)
   {
      int c;
      // Only gradient brushes get a pie form; any other brush colour returns unchanged and
      // unregistered.
      if (type == 0 && (color & 0xFFFF0000) == 0xFFFE0000)
      {
         ColorBrush2D brush = brushTable[color & 0xFFFF];
         if (!(brush instanceof ColorBrush2D.GradientBrush))
            return color;

         c = dynamicColor(ColorBrush2D.PieBrush.getBrush((ColorBrush2D.GradientBrush)brush, mat));
      }
      else
         c = dynamicColor(ColorBrush2D.PieBrush.getBrush(type, color, mat));

      setColorTable(c, -65529);
      return c;
   }

   /** Returns the original colour behind a bitmap or pie brush colour. */
   public int getOriginalColor(int color)
   {
      // Unwraps one level only, and only bitmap and pie brushes; other brush colours come back as
      // given.
      if ((color & 0xFFFF0000) != 0xFFFE0000)
         return color;

      ColorBrush2D cb = brushTable[color & 0xFFFF];
      if (cb instanceof ColorBrush2D.BMPBrush )
      return ((ColorBrush2D.BMPBrush)cb).getOriginalColor();
      else if(cb instanceof ColorBrush2D.PieBrush)
      return ((ColorBrush2D.PieBrush)cb).getOriginalColor();
      else
         return color;
   }
   
   // blends the source pixels into this area at (x, y), clipped to the area
   public void submerge(int[] src, int x, int y, int w, int h, int l)
   {
         // Limits are in source coordinates: leftLimit and bottomLimit skip columns and rows
         // before 0, rightLimit and topLimit stop at the area's edge. Example: x = -3, w = 10,
         // width = 5 draws source columns 3..7 at 0..4. The source is read as yy * l + xx.
         int leftLimit = x<0 ? -x : 0;
         int rightLimit = Math.min(x+w, width) - x;

         int bottomLimit = y<0 ? -y : 0;
         int topLimit = Math.min(y+h, height) - y;

         for (int yy=bottomLimit; yy<topLimit; yy++)
         {
            int pos = width*(y+yy) + x + leftLimit;
            int xx = leftLimit;
            while (xx < rightLimit)
            {
               // The alpha byte of each source pixel is inverted before mixing.
               pixels[pos] = mix(pixels[pos], src[(yy * l) + xx++] ^ 0xFF000000);
               pos++;
            }
         }
   }

   /** Blends this area, rotated about its centre, into another area.
    * @param dest The destination area.
    * @param x The x position in the destination.
    * @param y The y position in the destination.
    * @param angle The rotation in degrees.
    * @param anchorX The x of the anchor point.
    * @param anchorY The y of the anchor point.
    * @param l The line length of the source.
    */ 

   public void merge(DrawArea dest, int x, int y, double angle,
                     int anchorX, int anchorY, int l)
   {
      // An angle of exactly 89 is treated as 90, so it takes the unfiltered right-angle path
      // below.
      if (angle == 89)
         angle = 90;

      // Java2D turns positive angles from +x toward +y, which is clockwise with y pointing down;
      // 360 - angle makes positive angles turn counter-clockwise on screen.
      double rad = Math.toRadians(360 - angle);
      Point2D.Double s = new Point2D.Double();
      Point2D.Double d = new Point2D.Double();

      AffineTransform at2 = new AffineTransform();      // Goes to the centered coords
      at2.translate(-width / 2, -height / 2);
      AffineTransform at1 = new AffineTransform();      // Rotate only
      at1.rotate(rad);
      AffineTransform at0 = new AffineTransform();      // Translate only
      at0.translate(x, y);

      // Full map: move the source centre to the origin, rotate, then translate, so before the
      // correction (x, y) is where the centre lands. width / 2 is integer division, so a
      // 5-pixel-wide source centres on column 2.
      at1.concatenate(at2);
      at0.concatenate(at1);

      // Compute the final position of the anchor point once the image
      // is rotated and translated.
      s.x = anchorX;
      s.y = anchorY;
      // d receives where the anchor lands under the first transform; x and y are then moved back
      // by that overshoot so the anchor ends on the requested (x, y). Example: x = 100 and the
      // anchor lands at d.x = 130, so x becomes 70 and the anchor ends at 100.
      at0.transform(s, d);

      // delta x and y = difference between where the anchor was, and
      // where it is now:
      //
      x = (int)(x + x - d.x);
      y = (int)(y + y - d.y);
      // move origin to
      //   (origin + remaining) - <delta>
      // thus
      //   origin + (origin - <delta>)
      at0 = new AffineTransform();
      // at1 still holds centring and rotation, so this maps source pixels straight to their final
      // destination positions.
      at0.translate(x, y);
      at0.concatenate(at1);


      // Compute the bounding box in the destination image - the part
      // we need to work with.
      //
      s.setLocation(0, 0);                              // upper left of source image
      at0.transform(s, d);                              // transformed to dest coords

      int leftLimit = (int)d.x, rightLimit = (int)d.x;
      int topLimit = (int)d.y, bottomLimit = (int)d.y;

      s.setLocation(width-1, 0);                        // upper right of source image
      at0.transform(s, d);                              // transformed to dest coords

      leftLimit = Math.min(leftLimit, (int)d.x);
      rightLimit = Math.max(rightLimit, (int)d.x);
      topLimit = Math.min(topLimit, (int)d.y);
      bottomLimit = Math.max(bottomLimit, (int)d.y);

      s.setLocation(0, height-1);                       // bottom left of source image
      at0.transform(s, d);                              // transformed to dest coords

      leftLimit = Math.min(leftLimit, (int)d.x);
      rightLimit = Math.max(rightLimit, (int)d.x);
      topLimit = Math.min(topLimit, (int)d.y);
      bottomLimit = Math.max(bottomLimit, (int)d.y);

      s.setLocation(width-1, height-1);                 // bottom right of source image
      at0.transform(s, d);                              // transformed to dest coords

      // The last corner also clips the box to the destination, so every pos below lies inside
      // dest.pixels; a box wholly outside leaves the loops empty.
      leftLimit = Math.max(Math.min(leftLimit, (int)d.x), 0);
      rightLimit = Math.min(Math.max(rightLimit, (int)d.x), dest.width - 1);
      topLimit = Math.max(Math.min(topLimit, (int)d.y), 0);
      bottomLimit = Math.min(Math.max(bottomLimit, (int)d.y), dest.height - 1);
   
      // Each destination pixel is mapped back to one source sample, so the covered area has no
      // holes. If the matrix cannot be inverted nothing is drawn.
      try
      { at0 = at0.createInverse(); } //transform destination back to source
      catch (NoninvertibleTransformException nite)
      { return; }

      // Multiples of 90 degrees sample the truncated source position directly; any other angle
      // goes through the sub-pixel filter.
      if (angle%90 == 0)
      {
         for (d.y = topLimit; d.y <= bottomLimit; d.y++)
         {
            int pos = (int)d.y*dest.width + leftLimit;
            for (d.x = leftLimit; d.x <= rightLimit; d.x++, pos++)
            {
               at0.transform(d, s);                      //transform the destination pixel back to the source pixel
               dest.pixels[pos] = mix(dest.pixels[pos], getPixel((int)s.x, (int)s.y, l));
            }
         }
      }
      else
      {
         Filter fs = getFilter(5); 
         for (d.y = topLimit; d.y <= bottomLimit; d.y++)
         {
            int pos = (int)d.y*dest.width + leftLimit;
            for (d.x = leftLimit; d.x <= rightLimit; d.x++, pos++)
            {
               at0.transform(d, s);
               dest.pixels[pos] = mix(dest.pixels[pos], getSubPixel(s.x, s.y, fs, 1, 1, l));    
            }
         }
      }
   }
}
