package com.torvevia.visualization.graphic.resource;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.graphic.Palette;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Graphic resource for colour palettes.
 */
public class GraphicResourcePalette extends GraphicResource
{
   public GraphicResourcePalette(String id, String name, String file)
   {
      super(GraphicResourceType.PALETTE, id, name, file);
   }

   public Palette getPalette()
   {
      // Loaded once on first call and cached in palette_; later calls return the same object.
      if (palette_ == null)
      {
         try
         {
            int len = 1024;
            URL fileStream = GraphicResourcePalette.class.getClassLoader().getResource(getFileName());
            if (fileStream == null) throw new VisualizationRuntimeException("VIZ_00112_ERR_INVALID_FILENAME___0", new Object[]{getFileName()});
            InputStream in  = fileStream.openStream();
            // Decodes with the platform default charset.
            InputStreamReader r = new InputStreamReader(in);
            char[] buffer = new char[len];
            int read;
            StringBuffer sb = new StringBuffer();
            while ((read = r.read(buffer, 0, len)) > 0)
            {
               sb.append(new String(buffer, 0, read));
            }

            // Removes all line breaks so the Palette constructor gets the JSON text as a single
            // line.
            Pattern p = Pattern.compile("\n\r|\n|\r");
            Matcher m = p.matcher(sb.toString());
            String json = m.replaceAll("");
            json = json.trim();
            in.close();
            palette_ = new Palette(json);
         }
         catch (FileNotFoundException e)
         {
            throw new VisualizationRuntimeException("VIZ_00114_ERR_FILENOTFOUNDEXCEPTIO", new Object[]{getFileName()}, e);
         }
         catch (IOException e)
         {
            // The IOException cause is not passed on here, unlike in the FileNotFoundException
            // branch.
            throw new VisualizationRuntimeException("VIZ_00113_ERR_IOEXCEPTION_FILENAME", new Object[]{getFileName()});
         }
      }
      return palette_;
   }

   private Palette palette_;
}
