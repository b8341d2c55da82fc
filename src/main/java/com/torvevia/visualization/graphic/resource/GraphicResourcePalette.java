/*
 * Holds a colour palette stored at a URL. getVisuObject parses the file as a COLORPALETTE on every
 * call, while getPalette converts that parsed result once and caches it.
 */
package com.torvevia.visualization.graphic.resource;

import com.torvevia.visualization.graphic.Palette;
import com.torvevia.visualization.graphic.SerializationReader;
import com.torvevia.visualization.graphic.VisuColorPalette;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuObjectType;

import java.net.URL;

/**
 * Graphic resource for colour palettes.
 */
public class GraphicResourcePalette extends GraphicResource
{
   public GraphicResourcePalette(String id, String name, URL url)
   {
      super(GraphicResourceType.PALETTE, id, name, url);
      // The URL object is kept here because the base class stores only its string form.
      url_ = url;
   }

   /**
    * @return the palette read from the resource's file, a color palette in its XML form
    */
   public Palette getPalette()
   {
      // The file is parsed only on the first call; later calls return the same Palette even if the
      // file has changed since then.
      if (palette_ == null)
      {
         palette_ = Palette.fromNewPalette((VisuColorPalette) getVisuObject());
      }
      return palette_;
   }

   @Override
   public VisuObject getVisuObject()
   {
      return SerializationReader.get(VisuObjectType.COLORPALETTE).read(url_);
   }

   @Override
   public GraphicResourceLocation getGraphicResourceLocation()
   {
      return GraphicResourceLocation.URL;
   }

   private final URL url_;

   private Palette palette_;
}
