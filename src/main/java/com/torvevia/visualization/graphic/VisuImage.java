package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.common.internal.HashCodeHelper;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is a simple wrapper for {@link BufferedImage}.
 * 
 */
public final class VisuImage extends VisuObject
{

   /**
    * Logger for this Class.
    */
   private static final ILogger LOGGER = LoggerManager.getLogger(VisuImage.class);

   /**
    * The number of params serializeds
    */
   private static final int PARAMSIZE = 3;

   /**
    * The image that this VisuImage represents.
    */
   private final BufferedImage bi_;

   /**
    * Create a new image based on the given {@link BufferedImage}.
    * 
    * @param image the image to back this VisuImage
    */
   public VisuImage(final BufferedImage image)
   {
      // The source is redrawn into a new TYPE_INT_ARGB image so the backing raster is always a
      // DataBufferInt, which getPixels and getXmlValue cast to; later changes to the source image
      // do not affect this copy.
      super(VisuObjectType.IMAGE);
      // A null image fails here with a NullPointerException before any drawing happens.
      bi_ = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
      final Graphics g = bi_.getGraphics();
      g.drawImage(image, 0, 0, null);
   }

   /**
    * Load an image from an URL.
    * 
    * @param url URL of the image
    */
   public VisuImage(final URL url)
   {
      // The one-argument stream overload is not used here because the URL overload also closes the
      // stream it opens.
      this(readBufferedImage(url));
   }

   /**
    * Load an image from an {@link InputStream}.
    * 
    * @param stream the stream to read the image from.
    */
   public VisuImage(final InputStream stream)
   {
      // The caller keeps ownership of the stream; it is not closed here.
      this(readBufferedImage(stream, null));
   }

   /**
    * Creates an image from the specified {@link InputStream}.
    * 
    * @param stream a stream where to find the image to load.
    * @param url is an url where the stream was created. May be null.
    *        <code>url</code> is used to have better error messages.
    * @return a {@link BufferedImage} representing the image found in the
    *         specified stream.
    */
   private static BufferedImage readBufferedImage(final InputStream stream, final URL url)
   {

      if (stream == null)
      {
         throw new IllegalArgumentException("Cannot load an image from a null stream.");
      }
      BufferedImage bimg;

      try
      {
         // ImageIO.read returns null rather than throwing when no registered reader recognises the
         // data, so the null check below is the format check.
         bimg = ImageIO.read(stream);
      }
      catch (final IOException e)
      {
         throw new VisualizationInternalException("An I/O error occured while loading an " + 
                  "image from stream" + 
                  (url == null ? "." : ", which was opened from URL ") + url,
                  e);
      }

      if (bimg == null)
      {
         throw new VisualizationInternalException("No usable image found while loading an " + 
                  "image from stream" + (url == null ? "." : ", which was opened from URL ") + url +
                  ". Only gif, jpg and png are supported.");
      }

      return bimg;
   }

   /**
    * Creates an image loading the file at the given url.
    * 
    * @param url url of the image file to load.
    * @return A new BufferedImage decoded using URL and the ImageIO image reading
    * utility.
    * @ensure result != null;
    */
   private static BufferedImage readBufferedImage(final URL url)
   {

      if (url == null)
      {
         throw new IllegalArgumentException("Cannot load an image from a null URL.");
      }

      InputStream openStream = null;
      try
      {
         openStream = url.openStream();
         // The stream is closed in the finally block whether or not decoding succeeds; a failure
         // to close is only logged, so it never hides the decode result or its exception.
         return readBufferedImage(openStream, url);
      }
      catch (final IOException e)
      {
         throw new VisualizationInternalException("An I/O error occured while opening the URL: " +
                  url, e);
      }
      finally
      {
         if (openStream != null)
         {
            try
            {
               openStream.close();
            }
            catch (final IOException e)
            {
               LOGGER.debug("Could not close stream after reading " + url, e);
            }
         }
      }
   }

   /**
    * Create a new image based on the given pixel array.
    * 
    * @param pixels the pixels content of the image
    * @param width the width of the image
    * @param height the height of the image
    */
   public VisuImage(final int[] pixels, final int width, final int height)
   {
      this(buildBufferedImage(width, height, pixels));
   }

   /**
    * Builds the {@link BufferedImage} from the given parameters.
    * 
    * @param width image width
    * @param height image height
    * @param pixels image pixels array
    * @pre pixels != null;
    * @pre pixels.length == width * height;
    */
   private static BufferedImage buildBufferedImage(final int width, final int height,
            final int[] pixels)
   {
      // Validates before allocating, so a mismatched array never reaches the copy below.
      checkSize(width, height, pixels.length);

      final BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

      // TYPE_INT_ARGB guarantees an int buffer holding one packed ARGB value per pixel in
      // row-major order, so a straight array copy fills the image.
      final int[] biData = ((DataBufferInt) (bi.getRaster().getDataBuffer())).getData();
      System.arraycopy(pixels, 0, biData, 0, pixels.length);
      return bi;
   }

   /**
    * Creates a new image based on an XML serialization (generated using {@link #getXmlValue()}).
    * 
    * @param xmlValue serialization of a VisuImage, as generated by {@link #getXmlValue()}.
    */
   public VisuImage(final String xmlValue)
   {
      this(parseXmlValue(xmlValue));
   }

   /**
    * Transform the given XML serialized value into a {@link BufferedImage}.
    * 
    * @param xmlValue serialized value obtained by a call to {@link #getXmlValue()}
    * @return a buffered image built from the given string
    */
   private static BufferedImage parseXmlValue(final String xmlValue)
   {
      // Expected form is width;height;base64 pixels, matching getXmlValue; anything other than
      // three fields is rejected by checkParams.
      final String[] values = stringToArray(xmlValue, true); // <width>;<height>;<pixels>
      checkParams(values, VisuImage.PARAMSIZE);

      final int width = parseInt(values[0]), height = parseInt(values[1]);
      final byte[] bytes = Base64Coder.decode(values[2]);

      // Each pixel takes four bytes, so a 2x3 image needs 24 decoded bytes; integer division means
      // 25 or 27 bytes also pass the check and trailing bytes are ignored.
      checkSize(width, height, bytes.length / 4);

      final int[] pixels = new int[width * height];
      for (int i = 0; i < pixels.length; i++)
      {
         // i << 2 is i * 4, the offset of the pixel's first byte.
         final int idx = i << 2;
         // Bytes are big-endian ARGB; the first byte is left signed because its sign bits are
         // shifted out past bit 31, the other three are masked to avoid sign extension. Example:
         // bytes FF 10 20 30 give 0xFF102030.
         pixels[i] =
               (bytes[idx] << 24) + ((bytes[idx + 1] & 0xff) << 16) + ((bytes[idx + 2] & 0xff) << 8)
                     + (bytes[idx + 3] & 0xff);
      }
      return buildBufferedImage(width, height, pixels);
   }

   /**
    * Parses an integer.
    * 
    * @param xmlValue An integer in string format, as generated by one call to
    *        {@link Integer#toString(int)}.
    * @return the expected value
    */
   private static int parseInt(final String xmlValue)
   {
      try
      {
         final int value = Integer.parseInt(xmlValue);
         return value;
      }
      catch (final NumberFormatException e)
      {
         throw new DeserializationException("Error while parsing an integer with value=" +
                  xmlValue, e);
      }
   }

   /**
    * @param w image width
    * @param h image height
    * @param pixelsLength the pixels array length
    * @pre w >= 0;
    * @pre h >= 0;
    * @pre pixelsLength == w * h;
    */
   private static void checkSize(final int w, final int h, final int pixelsLength)
   {
      // Zero width or height is allowed, giving an empty image; only negatives are refused.
      if (w < 0 || h < 0)
      {
         throw new VisualizationInternalException("A VisuImage must have positive " + 
                  "dimensions, here we have width=" + w + " and height=" + h);
      }
      // The product is int arithmetic and can overflow for very large dimensions.
      if (pixelsLength != w * h)
      {
         throw new VisualizationInternalException("The pixels array length " + 
                  "must equal the product of width and height; here we have " + pixelsLength + " != " +
                  w + " * " + h);
      }

   }

   /**
    * Instantiates a new VisuImage form a JSON object digested
    * format.
    * 
    * @param jobj the JSON Object representing the object
    */
   /* package */VisuImage(final JSONObject jobj)
   {
      this(decodeJSON(jobj));
   }

   /**
    * @param jobj a jsonObj digested
    * @return the corresponding BufferedImage
    */
   private static BufferedImage decodeJSON(final JSONObject jobj)
   {
      try
      {
         final int width = jobj.getInt("width");
         final int height = jobj.getInt("height");

         final JSONArray jArray = jobj.getJSONArray("pixels");

         // The array length is taken from the JSON, so a count that differs from width * height is
         // rejected by checkSize rather than truncated or padded.
         final int[] pixels = new int[jArray.length()];
         for (int i = 0; i < pixels.length; i++)
         {
            pixels[i] = jArray.getInt(i);
         }

         return buildBufferedImage(width, height, pixels);
      }
      catch (final JSONException jex)
      {
         // Missing keys or non-integer values surface as a JSONException and are rethrown wrapped.
         throw new VisualizationInternalException(jex);
      }
   }

   /**
    * Gets the BufferedImage backing this VisuImage.
    * 
    * @return the BufferedImage backing this VisuImage
    */
   public BufferedImage getBufferedImage()
   {
      return bi_;
   }

   /**
    * Gets the pixels of this image (a reference to the backing array).
    * 
    * @return the pixels of this image (a reference to the backing array)
    */
   public int[] getPixels()
   {
      // This is the live raster array, not a copy; writes to it change the image and what the
      // serializers emit.
      return ((DataBufferInt) (bi_.getRaster().getDataBuffer())).getData();
   }

   /**
    * Gets the width of this image
    * 
    * @return the width of this image
    */
   public int getWidth()
   {
      return bi_.getWidth();
   }

   /**
    * Gets the height of this image
    * 
    * @return the height of this image
    */
   public int getHeight()
   {
      return bi_.getHeight();
   }

   /**
    * Checks if two VisuImages are equal.
    * They are iff their backing images are equal.
    * 
    * @param obj object to compare
    * @return <code>true</code> if the two backing images are equal, <code>false</code> otherwise
    */
   @Override
   public boolean equals(final Object obj)
   {
      if (obj == this)
      {
         return true;
      }
      else if (obj == null)
      {
         return false;
      }
      else if (!(obj instanceof VisuImage))
      {
         return false;
      }

      final VisuImage that = (VisuImage) obj;
      // BufferedImage does not override equals, so this is identity of the backing image: two
      // VisuImages with identical pixels are not equal unless they share the same instance.
      return this.bi_.equals(that.bi_);
   }

   @Override
   public int hashCode()
   {
      int hc = 23;
      hc = HashCodeHelper.hash(hc, this.bi_);
      return hc;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.graphic.VisuObject#getXmlValue()
    */
   @Override
   public String getXmlValue()
   {
      // <width>;<height>;<pixels>
      final StringBuilder xmlValue = new StringBuilder();
      xmlValue.append(getWidth()).append(';');
      xmlValue.append(getHeight()).append(';');

      final int[] pixels = getPixels();

      // Four bytes per pixel, the inverse of the decoding in parseXmlValue.
      final byte[] bytes = new byte[pixels.length * 4];
      for (int i = 0; i < pixels.length; i++)
      {
         final int rgba = pixels[i];
         final int idx = i << 2;
         // Unsigned shift plus the byte cast keeps the top eight bits, the alpha channel, in the
         // first byte.
         bytes[idx] = (byte) (rgba >>> 24);
         bytes[idx + 1] = (byte) (rgba >>> 16);
         bytes[idx + 2] = (byte) (rgba >>> 8);
         bytes[idx + 3] = (byte) rgba;
      }
      xmlValue.append(Base64Coder.encode(bytes));

      return xmlValue.toString();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.torvevia.visualization.graphic.VisuObject#populateJSONObject
    * (org.json.JSONObject)
    */
   @Override
   /* package */void populateJSONObject(final JSONObject jsonObj) throws JSONException
   {
      jsonObj.put("width", getWidth());
      jsonObj.put("height", getHeight());
      // The live pixel array is handed to the JSON object, so the image's data is shared with it
      // until serialized.
      jsonObj.put("pixels", getPixels());
   }

   @Override
   public String toString()
   {
      return "width: " + getWidth() + " height: " + getHeight();
   }

}
