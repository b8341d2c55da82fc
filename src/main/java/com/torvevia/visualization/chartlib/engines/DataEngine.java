/*
 * Produces chart data as XML instead of a drawn chart. process returns an XMLRenderer given this
 * engine as its XMLSource, and writeXML emits a DataHolder element holding the graphic instance's
 * data descriptor and data adapter, each serialized inside its own child element. No chart adapter
 * or legend is built, and every sizing method falls back to the default minimum size, since
 * nothing is laid out.
 */
package com.torvevia.visualization.chartlib.engines;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.ListDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.XMLRenderer;
import com.torvevia.visualization.commons.driver.adapters.utils.DataContextList;
import com.torvevia.visualization.commons.driver.adapters.utils.XMLSource;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;
import com.torvevia.visualization.window.WindowSize;

import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Special engine in charge of the generation of rendering data
 *  
 */
public class DataEngine extends ChartLibEngine implements XMLSource
{
   /**
    * Element names of the XML output: DataHolder is the root, wrapping DataDescriptor and then
    * DataAdapter.
    */
   private static final String DATA_HOLDER = "DataHolder";
   private static final String METADATA_ELEMENT = "DataDescriptor";
   private static final String DATA_ELEMENT = "DataAdapter";
      
   protected DataEngine(GraphicInstance gi)
   {
      // The second argument is the overview flag that the other engines take as
      // isOverviewRenderer, so this engine is always built as a non-overview one.
      super(gi, false);
   }

   @Override
   protected BaseChartAdapter createChart()
   {
      // No adapter is built here; the output comes from writeXML rather than from a chart adapter.
      return null;
   }

   @Override
   protected DataHandlerContainer getDataHandlerContainer()
   {
      return new ListDataHandlerContainer(this.getGraphicInstance());
   }
   
   @Override
   protected WindowSize getDataWindowBestSize()
   {
      return this.defaultMinimumSize();
   }
   
   @Override
   protected WindowSize getDataWindowBestSize(int[] axesLimit)
   {
      return this.defaultMinimumSize();
   }
   
   @Override
   protected WindowSize getDataWindowMaximumSize()
   {
      return this.defaultMinimumSize();
   }
   
   @Override
   protected void prepareChart()
   {
   }
   
   @Override
   public RenderEngine process(int outputType, boolean retrieveMap, boolean retrieveFeedingZones, boolean retrieveInvisible)
   {
      return new XMLRenderer(this);
   }

   @Override
   public Legend getLegend()
   {
      return null;
   }
   
   public DataContextList getDataContextList()
   {
      return null;
   }
   
   public void writeXML(OutputStream os) throws XmlException 
   {
      // Standalone output is always written as UTF-8 to the given stream.
      XmlWriter xmlW = new XmlWriter(os, Charset.forName("UTF-8"));
      this.writeXML(xmlW, false);
      // Only this overload closes the writer; the two-argument overload leaves it open so its
      // output can go into a larger document.
      xmlW.close();
   }

   public void writeXML(XmlWriter w, boolean embedded) throws XmlException
   {
      GraphicInstance gi = this.getGraphicInstance();
      // Declared before DataHolder is opened, so the xsi prefix is available to the serialized
      // descriptor and adapter content.
      w.declareNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
      w.startElement(DATA_HOLDER);
      w.startElement(METADATA_ELEMENT);
      // The descriptor is written before the adapter, so DataDescriptor always precedes
      // DataAdapter in the output.
      gi.getDataDescriptor().serialize(w);
      w.endElement(METADATA_ELEMENT);
      w.startElement(DATA_ELEMENT);
      gi.getDataAdapter().serialize(w);
      w.endElement(DATA_ELEMENT);
      w.endElement(DATA_HOLDER);
   }
}
