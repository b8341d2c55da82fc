/*
 * Reads an image file, found through the class loader, into a byte array and wraps those bytes in
 * a VisuImage. The resource is registered under TEXTURE in the GraphicResourceType scheme. The
 * base constructor checks at build time that the file exists, and getContent checks again on every
 * call because nothing is cached.
 */
package com.torvevia.visualization.graphic.resource;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.graphic.VisuImage;
import com.torvevia.visualization.graphic.VisuObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Graphic resource for loading images content (as byte array).
 */
public class GraphicResourceImage extends GraphicResource
{
   public GraphicResourceImage(String id, String name, String file)
   {
      super(GraphicResourceType.TEXTURE, id, name, file);
   }
   
   public byte[] getContent() 
   {
      byte[] content = null;
      try
      {
         // The lookup is repeated on each call, so a file that has disappeared since construction
         // is reported as a runtime exception naming the file.
         URL fileStream = GraphicResourceImage.class.getClassLoader().getResource(getFileName());
         if (fileStream == null) throw new VisualizationRuntimeException("VIZ_00112_ERR_INVALID_FILENAME___0", new Object[]{getFileName()});
         InputStream in = fileStream.openStream();
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];
         int read;
         // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream;
         // for example, a 3000-byte file takes reads of 1024, 1024 and 952 bytes.
         while ((read = in.read(buffer)) >0)
         {
            out.write(buffer, 0, read);
         }
         content = out.toByteArray();
         in.close();
         out.close();
      }
      catch (FileNotFoundException e)
      {
         throw new VisualizationRuntimeException("VIZ_00114_ERR_FILENOTFOUNDEXCEPTIO", new Object[]{getFileName()}, e);
      }
      catch (IOException e)
      {
         throw new VisualizationRuntimeException("VIZ_00113_ERR_IOEXCEPTION_FILENAME", new Object[]{getFileName()}, e);
      }
      return content;
   }

   /**
    * @return the image read from the resource's file
    */
   @Override
   public VisuObject getVisuObject()
   {
      // Each call reads the file again, so every VisuImage is built from fresh bytes.
      return new VisuImage(new ByteArrayInputStream(getContent()));
   }

   @Override
   public GraphicResourceLocation getGraphicResourceLocation()
   {
      return GraphicResourceLocation.URL;
   }
}
