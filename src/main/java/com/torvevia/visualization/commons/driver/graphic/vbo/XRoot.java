/*
 * Serializes a chart's drawn object tree into one binary stream built with DataOutputStream, and,
 * when a GraphicInstance is given, also its data, feeds, legends, warnings and settings. draw
 * writes an optional property-map header, then writeChunks emits a fixed sequence of chunks.
 * ChunkWriter buffers each chunk so that its byte length can be written before it. getColorId,
 * getFontId, getIconId and getMarkerId append to palette lists, and those lists are written only
 * after the graphic-objects chunk and only when non-empty. Strings can be interned in a Dictionary
 * whose table is the final chunk, written after every other chunk has added to it.
 */
package com.torvevia.visualization.commons.driver.graphic.vbo;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicDescription;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.Matrix4D;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.common.internal.VersionHelper;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.utils.DataContextList;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.DrawUtilities;
import com.torvevia.visualization.commons.driver.graphic.FXFilter;
import com.torvevia.visualization.commons.driver.graphic.RenderingParameters;
import com.torvevia.visualization.commons.driver.graphic.VBODrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.GraphicContextCalculation;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.DimensionType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleLabelData;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.data.impl.TreeNodeArray;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.Feeder;
import com.torvevia.visualization.feed.FeedingZone;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.feed.definition.DataContainerDef;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.feed.definition.DesignViewPlacement;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatter;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.Property;
import com.torvevia.visualization.graphic.PublicGraphicDef;
import com.torvevia.visualization.graphic.Region;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColorZones;
import com.torvevia.visualization.graphic.VisuFormat;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuTexture;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;
import com.torvevia.visualization.rendering.LegendRenderer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Top group of the graphic object tree. Beyond its XGroup role it keeps the palettes that map
 * colors, fonts, icons and markers to small integer ids. It also stores derived colors, addressed
 * through COLOR_MASK-encoded ids. An instance supports a single draw, because draw nulls its
 * palette lists at the end.
 */
public class XRoot extends XGroup
{
   private static final ILogger LOGGER = LoggerManager.getLogger(XRoot.class);
   
   /**
    * Chunk ids are written with writeUTF ahead of each chunk's length and body, so renaming one
    * changes the stream format.
    */
   private static final String CH_DICTIONARY = "DICTIONARY";
   private static final String CH_FEEDINGZONES = "FEEDINGZONES";
   private static final String CH_CHARTWARNINGS = "CHARTWARNINGS";
   private static final String CH_CHARTLEGENDS = "CHARTLEGENDS";
   private static final String CH_DATACONTEXTLIST = "DATACONTEXTLIST";
   private static final String CH_GRAPHICINSTANCE = "GRAPHICINSTANCE";
   private static final String CH_STRUCTURALSETTINGS = "STRUCTURALSETTINGS";
   private static final String CH_FEEDRESTRICTIONS = "FEEDRESTRICTIONS";
   private static final String CH_DATAFEEDDEFINITION = "DATAFEEDDEFINITION";
   private static final String CH_LABELSTYLES = "LABELSTYLES";
   
   /**
    * Short chunk ids for the object and palette chunks; they are framed the same way as the longer
    * ids above.
    */
   private static final String CH_MARKER_PALETTE = "MP";
   private static final String CH_ICON_PALETTE = "IP";
   private static final String CH_FONT_PALETTE = "FP";
   private static final String CH_COLOR_PALETTE = "CP";
   private static final String CH_GRAPHIC_OBJECTS = "GOS";
   
   /**
    * A derived-color id is COLOR_MASK OR'ed with an index into colors_; bits 31 to 17 are set and
    * bit 16 is clear, so index 5 gives 0xFFFE0005. getColor and getColorId compare the high 16
    * bits with this mask and take the low 16 bits with INDEX_MASK, so only indices below 65536
    * decode back.
    */
   public static final int COLOR_MASK = 0xFFFE0000;
   public static final int INDEX_MASK = 0x0000FFFF;
   
   private static final int MAJOR_VERSION = 0;
   private static final int MINOR_VERSION = 3;
   
   private static final boolean WRITE_AS_FLOAT = true; 
   
   /**
    * Separator handed to Dictionary.add by writeRegionId, so a region path is stored as a
    * reference to its parent path plus its last segment.
    */
   private static final char REGION_PATH_SEPARATOR = '/';
   
   private static final int  COMPRESSION_METHOD_NONE       = 0;
   
   /**
    * Colors in the order getColorId first saw them. A color's position here is the id getColorId
    * returns, and the list itself becomes the CP chunk.
    */
   private ArrayList<XColor>       palette_;
   /**
    * Fonts in first-seen order, indexed by getFontId and written as the FP chunk.
    */
   private ArrayList<XFont>        fonts_;
   /**
    * Icon instances indexed by getIconId and written, with their pixels, as the IP chunk.
    */
   private ArrayList<XIconInstance>   icons_;
   /**
    * Markers indexed by getMarkerId and written through PolygonWriter as the MP chunk.
    */
   private ArrayList<XMarker>         markers_;
   /**
    * Colors created by gradientColor and extendedColor; a color's position is the low 16 bits of
    * the encoded id those methods return.
    */
   private ArrayList<XColor> colors_;
   
   /**
    * Inverse of the 3D transform, recomputed whenever set3DRenderingParameters is called.
    */
   private Matrix4D matrix_;
   /**
    * Last parameters given to set3DRenderingParameters; null until the first call.
    */
   private RenderingParameters params_;
   
   public XRoot()
   {
      // Passes type code 13 to XGroup; the comparator in writeGraphicObjects puts type 13 ahead of
      // every other type.
      super(13);
      
      palette_ = new ArrayList<XColor>();
      fonts_   = new ArrayList<XFont>();
      icons_   = new ArrayList<XIconInstance>();
      markers_ = new ArrayList<XMarker>();
      colors_ = new ArrayList<XColor>();
   }
   
   @Override
   public String getRegionId()
   {
      return "root";
   }
   
   /**
    * Callback that writes one chunk body. ChunkWriter hands it a fresh stream over a buffer so the
    * body can be measured before it is copied out.
    */
   private interface IChunker
   {
      void write(DataOutputStream dos) throws IOException;
   }
   
   /**
    * Frames each chunk as its id (writeUTF), the body length (int), then the body bytes. The body
    * is buffered first because its length comes before it. A chunker that throws leaves none of
    * its chunk in the destination, since only complete bodies are copied.
    */
   private static final class ChunkWriter
   {
      /**
       * One buffer reused for all chunks; each write resets it.
       */
      private ByteArrayOutputStream baos;
      private DataOutputStream dos;
      /**
       * When true, each chunk's elapsed time is printed to standard output; writeChunks passes
       * false.
       */
      private boolean writeTiming;
      private boolean  isBody;
      
      public ChunkWriter(DataOutputStream dos, boolean writeTiming, boolean isBody)
      {
         this.dos         = dos;
         this.writeTiming = writeTiming;
         this.isBody      = isBody;
         // Initial capacity only: 262144 bytes when a graphic instance brings data chunks, 256
         // otherwise. ByteArrayOutputStream grows beyond this as needed.
         baos = new ByteArrayOutputStream(isBody ? 262144 : 256);
      }
      
      public final void write(String chunkId, IChunker chunker) throws IOException
      {
         final long start = System.currentTimeMillis();
         // reset keeps the allocated array but drops earlier content, so toByteArray below returns
         // only this chunk's bytes.
         baos.reset();
         DataOutputStream tempDOS = new DataOutputStream(baos);
         chunker.write(tempDOS);
         tempDOS.flush();
         baos.flush();
         // Copied before the close below. Closing the temporary stream also closes baos, which has
         // no effect on a ByteArrayOutputStream, so the buffer stays usable for the next chunk.
         byte[] bytes = baos.toByteArray();
         tempDOS.close();
         // Example: a 10-byte body under id "CP" is framed as 0x0002 'C' 'P', then 0x0000000A,
         // then the 10 bytes.
         dos.writeUTF(chunkId);
         dos.writeInt(bytes.length);
         dos.write(bytes);     
         
         long end = System.currentTimeMillis();
         long elapsed = end - start;
         if (writeTiming)
            System.out.println(chunkId + " took: " + (elapsed/1000.0) + " s"); 
      }
   }
   
   /**
    * Writes the whole stream in one call, then closes dos, which also closes os. It then nulls the
    * four palette lists, so a second call on the same XRoot fails at palette_.isEmpty(). The
    * background color, background texture and ghost flag reach RootWriter through the info map.
    */
   public void draw(final VBODrawArea vboda, OutputStream os, int flags, GraphicInstance gi, XColor bgcolor, VisuTexture bgTexture, boolean applyGhostEffect) throws IOException
   {
      final DataOutputStream dos = new DataOutputStream(os);
      // Scratch map passed to every writer. RootWriter reads these three keys and also puts and
      // removes "rectangle" around its GroupWriter call.
      final Map<String, Object> info = new HashMap<String, Object>();
      info.put("bgcolor", bgcolor);
      info.put("bgTexture", bgTexture);
      info.put("applyGhostEffect", applyGhostEffect);
      
      Dictionary dico = null;
      // The header and the dictionary exist only with a graphic instance. Without one,
      // writeDicoString writes strings inline and no DICTIONARY chunk is produced, so a header
      // appears exactly when strings are dictionary ids.
      if (gi != null)
      {
         /*
          * header: format version, compression method, floating point format
          */
         Map<String, Object> formatInfos = new HashMap<String, Object>();
         // Written with ignoreDico true because no dictionary exists yet. Keys and the string
         // value are inline, the version map is nested with tag 'M', the Integer values are tagged
         // 'I' and the date is tagged 'L' as a Long.
         Map<String, Object> version = new HashMap<String, Object>();
         formatInfos.put("version", version);
         version.put("major", 0);
         version.put("minor", 3);
         version.put("date", new Date().getTime());
         formatInfos.put("compressionMethod", 0);
         formatInfos.put("floatingPointFormat", "float");
         writeProperties(dos, formatInfos, null, true);      
         // Created after the header, so no header string enters it.
         dico = new Dictionary();
      }
      // Every chunk shares this stream and this dictionary, and the dictionary chunk comes last,
      // so it holds ids added by all earlier chunks.
      writeChunks(vboda, gi, dos, info, dico);      
      dos.close();
      
            
      // Palettes are dropped once written; after this, getColorId, getFontId, getIconId or
      // getMarkerId on this object throw NullPointerException.
      palette_.clear();
      palette_ = null;
      
      fonts_.clear();
      fonts_ = null;
      
      icons_.clear();
      icons_ = null;
      
      markers_.clear();
      markers_ = null;
   }
   
   private final void writeChunks(final VBODrawArea vboda, final GraphicInstance gi, DataOutputStream dos, final Map<String, Object> info, final Dictionary dico) throws IOException
   {
      // isBody selects the larger initial buffer only when data chunks will follow.
      ChunkWriter chunkWriter = new ChunkWriter(dos, false, gi != null); 
      
      /*
       * graphic objects
       */
      chunkWriter.write(CH_GRAPHIC_OBJECTS, new IChunker() 
         {
            @Override
            public void write(DataOutputStream dos) throws IOException
            {
               // Written first. The palette checks below run after this chunk, so they see any
               // palette entries added while objects were being written.
               writeGraphicObjects(vboda, XRoot.this, gi, dos, dico, info);
            }
         });
      
      /*
       * The palette
       */
      if (!palette_.isEmpty())
         chunkWriter.write(CH_COLOR_PALETTE, new IChunker() 
            {
               @Override
               public void write(DataOutputStream dos) throws IOException
               {
                  // When the palette is empty, the stream contains no CP chunk at all, not an
                  // empty one.
                  writeColorPalette(vboda, palette_, dos, dico);
               }
            });         
      
      /*
       * font palette
       */
      if (!fonts_.isEmpty())
         chunkWriter.write(CH_FONT_PALETTE, new IChunker() 
         {
            @Override
            public void write(DataOutputStream dos) throws IOException
            {
               // Same rule: no FP chunk when no font was registered.
               writeFontPalette(dos, fonts_, dico);
            }
         });
      
      /*
       * icon palette
       */
      if (!icons_.isEmpty())
         chunkWriter.write(CH_ICON_PALETTE, new IChunker() 
         {
            @Override
            public void write(DataOutputStream dos) throws IOException
            {
               // Same rule: no IP chunk when no icon was registered.
               writeIconPalette(dos, icons_, dico);
            }
         });
      
      /*
       * marker palette
       */
      if (!markers_.isEmpty())
         chunkWriter.write(CH_MARKER_PALETTE, new IChunker() 
         {
            @Override
            public void write(DataOutputStream dos) throws IOException
            {
               // Markers go through PolygonWriter, which writes color and data ids, so it receives
               // the same draw area, graphic instance and info map as the object writers.
               writeMarkerPalette(vboda, markers_, gi, dos, info, dico);
            }
         });
      
      /*
       * DataFeedDefinition
       */
      if (gi != null)
         chunkWriter.write(CH_DATAFEEDDEFINITION, new IChunker() 
            {
               @Override
               public void write(DataOutputStream dos) throws IOException
               {
                  // This and every later chunk except DICTIONARY need a graphic instance, so with
                  // gi null the stream holds only GOS and the non-empty palettes.
                  writeDataFeedDefinition(gi, dos);
               }
            });
      
      /*
       * Label styles
       */
      if (gi != null)
         chunkWriter.write(CH_LABELSTYLES, new IChunker() 
            {
               public void write(DataOutputStream dos) throws IOException
               {
                  // Label styles come from the draw area rather than from gi, but they are still
                  // written only when a graphic instance is present.
                  writeLabelStyles(vboda, dos, dico);
               }
            });
      
      /*
       * feed restrictions
       */
      if (gi != null)
         chunkWriter.write(CH_FEEDRESTRICTIONS, new IChunker() 
            {
               public void write(DataOutputStream dos) throws IOException
               {
                  // Feed restrictions, structural settings and the data feed definition write all
                  // their text inline, even when a dictionary exists.
                  writeFeedRestrictions(gi, dos);
               }
            });
      
      /*
       * structural settings
       */
      if (gi != null)
         chunkWriter.write(CH_STRUCTURALSETTINGS, new IChunker()
            {
               public void write(DataOutputStream dos) throws IOException
               {
                  writeStructuralSettings(gi, dos);
               }
            });
      
      /*
       * graphic instance:
       * 
       * version and provider
       * data descriptor
       * data feed
       * adapted data
       */
      if (gi != null)
         chunkWriter.write(CH_GRAPHICINSTANCE, new IChunker()
            {
               public void write(DataOutputStream dos) throws IOException
               {
                  // Written with the dictionary, unlike the three definition chunks above.
                  writeGraphicInstance(gi, dos, dico);
               }
            });
      
      /*
       * data contexts
       */
      if (gi != null)
      {
         // Read once here and captured as a final local by the anonymous chunker.
         final DataContextList dcl = vboda.getDataContextList();
         chunkWriter.write(CH_DATACONTEXTLIST, new IChunker()
            {
               public void write(DataOutputStream dos) throws IOException
               {
                  // Each context is written with its XID, the same number CHARTWARNINGS uses to
                  // refer back to a context.
                  writeDataContextList(dcl, gi, dos, dico);
               }
            });
      }
      
      /*
       * legends
       */ 
      if (gi != null)
      {
         final ArrayList<Legend> legendList = gi.getLegendList();
         // A null legend list gives no CHARTLEGENDS chunk; an empty list still gives one with
         // count 0.
         if (legendList != null)
         {
            chunkWriter.write(CH_CHARTLEGENDS, new IChunker()
               {
                  public void write(DataOutputStream dos) throws IOException
                  {
                     writeChartLegends(dos, XRoot.this, vboda, gi, legendList, dico);
                  }
               });
         }
      }
      
      /*
       * chart warnings
       */
      if (gi != null)
         chunkWriter.write(CH_CHARTWARNINGS, new IChunker()
            {
               public void write(DataOutputStream dos) throws IOException
               {
                  writeChartWarnings(gi, dos);
               }
            });     
      
      
      if (gi != null)
      {
         final ChartRenderer renderer = vboda.getRenderer();
         // Feeding zones are written only when the renderer supplies a map.
         final FeedingZonesMap fzm = renderer.getFeedingZones();
         if (fzm != null)
            chunkWriter.write(CH_FEEDINGZONES, new IChunker()
            {
               public void write(DataOutputStream dos) throws IOException
               {
                  writeFeedingZones(fzm, dos, dico);
               }
            });
      }
      
      /*
       * dictionary
       */
      if (dico != null)
         chunkWriter.write(CH_DICTIONARY, new IChunker()
            {
               public void write(DataOutputStream dos) throws IOException
               {
                  // Last chunk: every earlier chunk has already added its strings, and nothing
                  // writes to the dictionary after this point.
                  dico.write(dos);
               }
            });      
   }
   
   /**
    * Writes the context count as an int, then each context in list order, formatting values with
    * gi's data format factory and settings.
    */
   private static final void writeDataContextList(DataContextList dcl,
                                                  GraphicInstance gi,
                                                  final DataOutputStream dos,
                                                  final Dictionary dico) throws IOException
   {
      IFormatFactory iff = gi.getDataFormatFactory();
      IFormatSettings ifs = gi.getDataFormatSettings();
      ArrayList<DataContext> list = dcl.getList();
      int contextListSize = list.size();
      dos.writeInt(contextListSize);
      for (int contextIndex = 0; contextIndex < contextListSize; contextIndex++)
      {
         DataContext dc = list.get(contextIndex);
         writeDataContext(dos, dc, iff, ifs, dico);
      }
   }
   /**
    * Layout: XID, dimension label contexts, measure value contexts, then axis indices. Each
    * optional part is preceded by a boolean, so the stream carries no byte lengths for them.
    * Dimension strings go through the dictionary when one exists, while formatted measure values
    * and calculation texts are always inline UTF.
    */
   private static final void writeDataContext(final DataOutputStream dos,
                                              final DataContext dc,
                                              IFormatFactory iff,
                                              IFormatSettings ifs,
                                              Dictionary dico) throws IOException
   {
      dos.writeInt(dc.getXID());
      
      //write DimensionLabelsContext[]
      DimensionLabelsContext[] dlc = dc.getDimensionLabelsContexts();
      int dlcLength = dlc.length; // can be 0
      // The count is a single byte, so the layout expects at most 255 entries; an empty array
      // gives 0.
      dos.writeByte(dlcLength);
      for (int i = 0; dlc != null && i<dlcLength; i++)
      {
         // Reset for every entry, so a formatter made for an earlier double never applies to a
         // string or date entry.
         INumericFormatter inf = null;
         DimensionLabelsContext currentDLC = dlc[i];
         Object currentDLCValue = currentDLC.getValue();
         DimensionLabels dimensionLabels = currentDLC.getDimensionLabels();
         // value type tag: 0 null, 1 string, 2 double, 3 date
         if (currentDLCValue == null)
         {
            dos.writeByte(0);
         }
         else if (currentDLCValue instanceof String)
         {
            dos.writeByte(1);
            writeDicoString(dos, dico, (String) currentDLCValue);
         }
         else
         if (currentDLCValue instanceof Double)
         {
            dos.writeByte(2);
            dos.writeDouble(((Double) currentDLCValue).doubleValue());            
            
            //manage format
            {
               
               // Only double values get a formatter, and only when a factory exists and the labels
               // carry a real format; UNDEFINED_FORMAT counts as none.
               DimensionLabels dimLabels = dimensionLabels;
               IFormatPattern ifp = dimLabels.getFormat();
               if (iff != null && ifp != null && ifp != FormatHelper.UNDEFINED_FORMAT)
               {
                  inf = iff.createNumericFormatter(ifs, (INumericFormatPattern) ifp);
               }
            }
         }
         else
         if (currentDLCValue instanceof java.util.Date)
         {
            dos.writeByte(3);
            dos.writeLong(((java.util.Date) currentDLCValue).getTime());
         }         
         // True only in the double branch with a usable format, so the Double cast below never
         // meets a string or date. Example: 1234.5 with a numeric pattern writes tag 2, the
         // double, true, then the formatted text; without a format it writes tag 2, the double,
         // false.
         boolean hasF = inf != null ;
         dos.writeBoolean(hasF);
         if (hasF)
         {
            /*
             * write value formatted
             */
            Double dValue = (Double) currentDLCValue;
            double value = dValue  .doubleValue();
            writeDicoString(dos, dico, 
                  ValueUtilities.format(inf, value));
         
         }
         
         /*
          * write level
          */
         dos.writeByte(currentDLC.getLevel());
          
         // The labels' id, not the value, links this entry to the dimension labels whose ids the
         // data descriptor also writes.
         writeDicoString(dos, dico, 
                         dimensionLabels.getId());
         
         /*
          * client info
          */
         ClientInfoHolder clientInfo = currentDLC.getClientInfo();
         // An empty holder is written the same way as a missing one, as false.
         boolean hasClientInfo = clientInfo != null && clientInfo.size() > 0;
         dos.writeBoolean(hasClientInfo);
         if (hasClientInfo)
         {
            writeClientInfo(dos, clientInfo, dico);
         }
         
         /*
          * driver info
          */
         if ((Object) currentDLC instanceof DimensionLabelsContextWithDriverInfo)
         {
            // Casting through Object lets the instanceof test and the downcast compile whatever
            // the static relation between the two types.
            DimensionLabelsContextWithDriverInfo withDriverInfo = (DimensionLabelsContextWithDriverInfo) (Object) currentDLC;
            InfoHolder driverInfo = withDriverInfo.getDriverInfo();
            boolean hasDriverInfo = driverInfo != null && driverInfo.size() > 0;
            dos.writeBoolean(hasDriverInfo);
            if (hasDriverInfo)
            {
               writeClientInfo(dos, driverInfo, dico);
            }
         }
         else
         {
            // The driver-info flag is written in both branches, so every entry has the same shape
            // whatever its class.
            dos.writeBoolean(false);
         }
      }      
     
      //write MeasureValuesContext[]
      MeasureValuesContext[] mvc = dc.getMeasureValuesContexts();
      // Same one-byte count rule as for the dimension label contexts.
      int mvcLength = mvc.length; // can be 0
      dos.writeByte(mvcLength);
      for (int i = 0; mvc != null && i<mvcLength; i++)
      {
         MeasureValuesContext currentMVC = mvc[i];
         double value = currentMVC.getValue();
         // The value is narrowed to float on write, but the NoValue test below compares the
         // original double.
         writeFloatingCoord(dos, value);
         
         MeasureValues measureValues = currentMVC.getMeasureValues();
         IFormatPattern ifp = measureValues.getFormat();
         INumericFormatter inf = null;
         
         if (iff != null && ifp != null && ifp != FormatHelper.UNDEFINED_FORMAT)
         {
            inf = iff.createNumericFormatter(ifs, (INumericFormatPattern) measureValues.getFormat());
         }
         
         // A missing value is never formatted, even when a format exists.
         boolean hasFormatted = value != DoubleValueData.NoValue && inf != null;
         dos.writeBoolean(hasFormatted);
         if (hasFormatted)
         {
            dos.writeUTF(ValueUtilities.format(inf, value));
         }
         
         // A range entry adds its upper bound, then the inclusive flag and an optional formatted
         // bound. A plain entry adds only the inclusive flag, so where that flag sits depends on
         // isRange.
         boolean isRange = currentMVC.isRange();
         dos.writeBoolean(isRange);
         if (isRange)
         {
            double maxValue = currentMVC.getMaxValue();
            writeFloatingCoord(dos, maxValue);
            boolean inclusive = currentMVC.isInclusive(); 
            dos.writeBoolean(inclusive);
            boolean has = maxValue != DoubleValueData.NoValue && inf != null;
            dos.writeBoolean(has);
            if (has)
            {
               dos.writeUTF(ValueUtilities.format(inf, maxValue));
            }
         }
         else
         {
            boolean inclusive = currentMVC.isInclusive(); 
            dos.writeBoolean(inclusive);
         }
         
         // Calculations follow with a byte count; each has a type byte, a float value and an
         // optional preformatted string taken from the calculation itself.
         GraphicContextCalculation[] gcc = currentMVC.getGCCalculations();
         int gccLength = gcc.length; // can be 0
         dos.writeByte(gccLength);
         for (int j = 0; gcc != null && j<gccLength; j++)
         {
            GraphicContextCalculation currentGCC = gcc[j];
            dos.writeByte(currentGCC.getCalculatedType());
            double calculatedValue = currentGCC.getCalculatedValue();
            writeFloatingCoord(dos, calculatedValue);
            
            boolean hasFormattedValue = currentGCC.getFormattedValue() != null; 
            dos.writeBoolean(hasFormattedValue);
            if (hasFormattedValue)
               dos.writeUTF(currentGCC.getFormattedValue());
         }
         
         /*
          * write id
          */
         writeDicoString(dos, dico, measureValues.getId());
         
         /*
          * client info
          */
         ClientInfoHolder clientInfo = currentMVC.getClientInfo();
         boolean hasClientInfo = clientInfo != null && clientInfo.size() > 0;
         dos.writeBoolean(hasClientInfo);
         if (hasClientInfo)
         {
            writeClientInfo(dos, clientInfo, dico);
         }
         
         /*
          * driver info
          */
         if ((Object) currentMVC instanceof MeasureValuesContextWithDriverInfo)
         {
            MeasureValuesContextWithDriverInfo withDriverInfo = (MeasureValuesContextWithDriverInfo) (Object) currentMVC;
            InfoHolder driverInfo = withDriverInfo.getDriverInfo();
            boolean hasDriverInfo = driverInfo != null && driverInfo.size() > 0;
            dos.writeBoolean(hasDriverInfo);
            if (hasDriverInfo)
            {
               writeClientInfo(dos, driverInfo, dico);
            }
         }
         else
         {
            dos.writeBoolean(false);
         }
      }
      
      //write int[] axisIndexes;
      int[] axisIndices = dc.getAxisIndexes();
      // Null and empty differ: null writes only false, while an empty array writes true and a zero
      // count.
      boolean hasAxisIndices = axisIndices != null; 
      dos.writeBoolean(hasAxisIndices);
      if (hasAxisIndices)
      {
         int axisIndicesLength = axisIndices.length; // can be 0
         dos.writeByte(axisIndicesLength);
         for (int i = 0; axisIndices != null && i < axisIndicesLength; i++)
         {
            int j = axisIndices[i];
            dos.writeInt(j);
         }
      }
   }
   
   /**
    * Two encodings share this call. Without a dictionary it writes a presence boolean and the UTF
    * text; with one it writes a single int id, and -1 for null. Example: "Sales" written twice
    * with a dictionary gives the same id both times, and its text appears once in the DICTIONARY
    * chunk.
    */
   private static final void writeDicoString(DataOutputStream dos, 
                                             Dictionary dico,
                                             String str) throws IOException
   {
      if (dico == null)
      {
         boolean hasValue = str != null;
         dos.writeBoolean(hasValue);
         if (hasValue)
            dos.writeUTF(str);
      }
      else
      {
         // add returns -1 for null and reuses the id of an equal earlier string.
         int dicoId = dico.add(str);
         dos.writeInt(dicoId);
      }
   }
   
   /**
    * Writes the key count, then each key through writeDicoString and each value behind a presence
    * flag, switching to the multipart form for long values. Callers pass a null dictionary where
    * keys must stay inline, as writeDataDescriptor does.
    */
   private static final void writeClientInfo(DataOutputStream dos, InfoHolder infoHolder, Dictionary dico) throws IOException
   {
      Set<String> keySet = infoHolder.getProperties().keySet();
      dos.writeInt(keySet.size());
      for (Iterator<String> itr = keySet.iterator(); itr.hasNext();)
      {
         String key = itr.next();
         
         writeDicoString(dos, dico, key);
         
         String prop = infoHolder.getProperty(key);
         boolean hasValue = prop != null;
         dos.writeBoolean(hasValue);
         if (hasValue)
         {
            writeUTFMayBeLong(dos, prop);
         }
      }
   }
   
   /**
    * Strings of 21845 chars or more take the multipart form behind a short -1. That marker cannot
    * be mistaken for a writeUTF length: a shorter string has at most 21844 chars of at most 3
    * bytes each, 65532 bytes, so its length prefix never reaches 0xFFFF.
    */
   private static void writeUTFMayBeLong(DataOutputStream dos, String str) throws IOException {
      //strings too long for writeUTF are split into several parts
      int maxPartLength = getLongUTFMaxPartLength();
      // Example: a string of 21844 chars goes through plain writeUTF, while one of 21845 chars
      // gets the -1 marker and a single part.
      if (str.length() >= maxPartLength)
      {
         //-1 marks a string written in parts
         dos.writeShort(-1);
         writeLongUTF(dos, str);
      }
      else dos.writeUTF(str);
   }

   /**
    * Writes the part count, then consecutive substrings of at most 21845 chars, each with
    * writeUTF. Example: 50000 chars give ceil(50000/21845) = 3 parts of 21845, 21845 and 8310
    * chars. No part exceeds 65535 bytes, because no char takes more than 3 bytes.
    */
   private static void writeLongUTF(DataOutputStream dos, String string) throws IOException {
      int maxPartLength = getLongUTFMaxPartLength();
      int strLength = string.length();
      int partCount = (int) Math.ceil( (float)strLength / maxPartLength );
      dos.writeInt(partCount);
      for (int index = 0; index < strLength; index += maxPartLength) {
         int endIndex = Math.min(index + maxPartLength, strLength);
         String part = string.substring(index, endIndex);
         dos.writeUTF(part);
      }
   }
   /**
    * floor(65535 / 3) = 21845. writeUTF's modified UTF-8 uses at most three bytes per char, so a
    * part of that many chars always fits the 65535-byte limit.
    */
   private static int getLongUTFMaxPartLength() {
      int maxBytePerChar = 3;
      // java.io.UTFDataFormatException: max utf string length = 64K-1
      int maxUTFStringByteLength = 65535; // 0xFFFF => 64K-1
      int maxPartLength = (int) Math.floor( (float)maxUTFStringByteLength / maxBytePerChar );
      return maxPartLength;
   }
   private static final void writeGraphicInstance(GraphicInstance gi, DataOutputStream dos, Dictionary dico) throws IOException
   {
      // 83 is 0x53, which has bits 0x01, 0x02 and 0x10 set, so each of the three sections below is
      // written whenever its source is non-null. The version and provider id come first, behind
      // their own flag.
      int flags = 83; //0x01: data descriptor, 0x02: data adapter, 0x10: feed

      //version
      boolean hasDef = gi.getPublicGraphicDef() != null;
      dos.writeBoolean(hasDef);
      if (hasDef)
      {
         // The expected version from VersionHelper is used when it is set; otherwise the
         // provider's current version is used.
         String version = VersionHelper.getExpectedVersion() != null ? VersionHelper.getExpectedVersion().getXmlVersion() : gi.getPublicGraphicDef().getProviderDescription().getVisuVersionManager().getCurrentVersion().getXmlVersion();
         String providerId = gi.getPublicGraphicDef().getProviderDescription().getId();
         dos.writeUTF(version);
         dos.writeUTF(providerId);
      }
      
      
      /*
       * write data descriptor
       */
      DataDescriptor dataDescriptor = gi.getDataDescriptor();
      boolean writeDataDescriptor = dataDescriptor != null && ((flags & 0x01) == 0x01);
      {
         dos.writeBoolean(writeDataDescriptor);
         if (writeDataDescriptor)
         {  
            // Hands the format factory's UID to the descriptor before writing; writeDataDescriptor
            // then writes getFormatFactoryId as a nullable string.
            dataDescriptor.setFormatFactoryId(gi.getDataFormatFactory().getUID());
            
            writeDataDescriptor(dos, dataDescriptor, dico);
         }
      }
      
      /*
       * write feed
       */
      Feeder feeder = gi.getFeeder();
      // Writes the feeder's current feed, the same one writeDataFeedDefinition takes its
      // definition from.
      boolean writeFeeding = feeder != null && ((flags & 0x10) == 0x10);
      {
         dos.writeBoolean(writeFeeding);
         if (writeFeeding)
         {
            writeDataFeed(dos, feeder.getCurrentDataFeed(), dico);
         }
      }
      
      /*
       * write data adapter
       */
      DataAdapter dataAdapter = gi.getDataAdapter();
      // The section order is descriptor, feed, adapter, whatever the bit values.
      boolean writeDataAdapter = dataAdapter != null && ((flags & 0x02) == 0x02);
      {
         dos.writeBoolean(writeDataAdapter);
         if (writeDataAdapter)
         {
            writeDataAdapter(dos, dataAdapter, dico);
         }
      }
   }

   /**
    * Writes client info and driver info, each behind a flag with empty treated as absent, then the
    * dataset.
    */
   private static void writeDataAdapter(DataOutputStream dos, DataAdapter dataAdapter, Dictionary dico) throws IOException
   {
      ClientInfoHolder clientInfo = dataAdapter.getClientInfo();
      boolean hasClientInfo = clientInfo != null && clientInfo.size() > 0;
      dos.writeBoolean(hasClientInfo);
      if (hasClientInfo)
      {
         writeClientInfo(dos, clientInfo, dico);
      }
      
      InfoHolder driverInfo = dataAdapter.getDriverInfo();
      boolean hasDriverInfo = driverInfo != null && driverInfo.size() > 0;
      dos.writeBoolean(hasDriverInfo);
      if (hasDriverInfo)
      {
         writeClientInfo(dos, driverInfo, dico);
      }
      
      DatasetAdapter dataset = dataAdapter.getDataset();
      writeDataSetAdapter(dos, dataset, dico);
   }
   
   /**
    * Nested counts: axes, then each axis's dimension labels, then value groups and each group's
    * measure values. No axis or group ids are written, so position alone identifies them.
    */
   private static void writeDataSetAdapter(DataOutputStream dos, DatasetAdapter dataset, Dictionary dico) throws IOException
   {
      AnalysisAxisAdapter[] axisList = dataset.getAxisList();
      MeasureValuesGroupAdapter[] valueGroupList = dataset.getValueGroupList();
      
      dos.writeInt(axisList.length);
      for (AnalysisAxisAdapter axis : axisList)
      {
         DimensionLabelsAdapter[] dlss = axis.getDimensionLabelsList();
         dos.writeInt(dlss.length);
         for (DimensionLabelsAdapter dls : dlss)
         {
            writeDimensionLabelsAdapter(dos, dico, dls);
         }
      }
      dos.writeInt(valueGroupList.length);
      for (MeasureValuesGroupAdapter group : valueGroupList)
      {
         MeasureValuesAdapter[] mvss = group.getMeasureValuesList();
         dos.writeInt(mvss.length);
         for (MeasureValuesAdapter mvs : mvss)
         {
            writeMeasureValuesAdapter(dos, dico, mvs);
         }
      }
   }

   /**
    * Writes the id (through the dictionary), the title (inline), client info, cardinality, a
    * structure byte, a type byte, the data payload, then two user info trees.
    * writeMeasureValuesAdapter uses the same field order.
    */
   private static void writeDimensionLabelsAdapter(DataOutputStream dos, Dictionary dico, DimensionLabelsAdapter dla) throws IOException
   {
      ClientInfoHolder clientInfo = dla.getClientInfo();
      
      String title = dla.getTitle();
      
      String id = dla.getUid();
      writeDicoString(dos, dico, id);
      
      
      // The title is always inline, even with a dictionary.
      dos.writeUTF(title);
      
      boolean hasClientInfo = clientInfo != null && clientInfo.size() > 0;
      dos.writeBoolean(hasClientInfo);
      if (hasClientInfo)
      {
         writeClientInfo(dos, clientInfo, dico);
      }
      
      Data data = dla.getData();
      
      int cardinality = data.getCardinality();
      DataStructure structure = data.getStructure();
      DataType type = data.getType();
      
      // Cardinality both precedes the data and sets the recursion depth of writeDoubleValueData.
      dos.writeInt(cardinality);
      writeDataStructure(dos, structure);
      writeDataType(dos, type);
      
      writeData(dos, data, cardinality, dico);
      
      Object userClientInfo = data.getClientInfo();
      writeUserClientInfo(dos, dico, userClientInfo);
      
      
      Object userDriverInfo = data.getDriverInfo();
      writeUserClientInfo(dos, dico, userDriverInfo);
   }
   
   private static void writeMeasureValuesAdapter(DataOutputStream dos, Dictionary dico, MeasureValuesAdapter mva) throws IOException
   {
      ClientInfoHolder clientInfo = mva.getClientInfo();
      
      String title = mva.getTitle();
      
      String id = mva.getUid();
      writeDicoString(dos, dico, id);
      
      dos.writeUTF(title);
      
      boolean hasClientInfo = clientInfo != null && clientInfo.size() > 0;
      dos.writeBoolean(hasClientInfo);
      if (hasClientInfo)
      {
         writeClientInfo(dos, clientInfo, dico);
      }
      
      Data data = mva.getData();
      
      int cardinality = data.getCardinality();
      DataStructure structure = data.getStructure();
      DataType type = data.getType();
      
      dos.writeInt(cardinality);
      writeDataStructure(dos, structure);
      writeDataType(dos, type);
      
      writeData(dos, data, cardinality, dico);
      
      Object userClientInfo = data.getClientInfo();
      writeUserClientInfo(dos, dico, userClientInfo);
      
      
      Object userDriverInfo = data.getDriverInfo();
      writeUserClientInfo(dos, dico, userDriverInfo);
   }
   
   /**
    * Writes an int length, then each element through writeUserClientInfo, which comes back here
    * for nested arrays.
    */
   private static void writeUserClientInfoArray(final DataOutputStream dos, final Dictionary dico, final Object[] objectArray) throws IOException
   {
      int length = objectArray.length;
      dos.writeInt(length);
      for (int i = 0; i < length; i++)
      {
         Object oi = objectArray[i];
         writeUserClientInfo(dos, dico, oi);
      }
   }
   
   /**
    * Tree encoding: a presence flag, then tag 0 with an InfoHolder map or tag 1 with an array. A
    * non-null value that is not an InfoHolder must be an Object[], or the cast throws
    * ClassCastException. Example: {holder, null} writes true, 1, int 2, then true, 0 and the map,
    * then false.
    */
   private static void writeUserClientInfo(final DataOutputStream dos, final Dictionary dico, Object oi) throws IOException
   {
      boolean hasOI = oi != null;
      dos.writeBoolean(hasOI);
      if (hasOI)
      {
         if (oi instanceof InfoHolder)
         {
            dos.writeByte(0);
            writeClientInfo(dos, ((InfoHolder) oi), dico);
         }
         else
         {
            dos.writeByte(1);
            writeUserClientInfoArray(dos, dico, ((Object[]) oi));
         }
      }
   }
   
   /**
    * A tag byte 0 to 3 selects the Data subclass, and each payload then begins with its own format
    * byte: 1 for the binary forms of the first three, 0 for TreeNodeArray's JSON. Any other Data
    * subclass writes no bytes here.
    */
   private static void writeData(DataOutputStream dos, Data data, int cardinality, Dictionary dico) throws IOException
   {
      if (data instanceof DoubleLabelData)
      {
         dos.writeByte(0);
         writeDoubleLabelDataAsBinary(dos, data);
      }
      else
      if (data instanceof DoubleValueData)
      {
         dos.writeByte(1);
         writeDoubleValueDataAsBinary(dos, data, cardinality);
      }
      else
      if (data instanceof StringLabelData)
      {
         dos.writeByte(2);
         writeStringLabelDataAsBinary(dos, data, dico);
      }
      else
      if (data instanceof TreeNodeArray)
      {
         dos.writeByte(3);
         writeTreeNodeArrayAsJSON(dos, data);
      }
   }
   
   /**
    * Tree data has only a JSON form: format byte 0, then the text in multipart form, with a
    * leading part count and no -1 marker. A JSONException is rethrown as an IOException with a
    * fixed message.
    */
   private static void writeTreeNodeArrayAsJSON(DataOutputStream dos, Data data) throws IOException
   {
      try
      {
         dos.writeByte(0);
         String string = ((TreeNodeArray) data).toJSONString();
         writeLongUTF(dos, string);
      }
      catch (JSONException e)
      {
         throw new IOException("caused by JSONException");
      }
   }
   /**
    * JSON form of double labels: format byte 0, then the multipart text.
    */
   private static void writeDoubleLabelDataAsJSON(DataOutputStream dos, Data data) throws IOException
   {
      dos.writeByte(0);
      String string = ((DoubleLabelData) data).toJSONString();
      writeLongUTF(dos, string);
   }
   
   /**
    * Binary form: format byte 1, an int count, then each label narrowed to float. A null element
    * throws NullPointerException on unboxing.
    */
   private static void writeDoubleLabelDataAsBinary(DataOutputStream dos, Data data) throws IOException
   {
      dos.writeByte(1);
      Double[] ds = (Double[]) ((DoubleLabelData) data).getValues();
      int length = ds.length;
      dos.writeInt(length);
      for (int i = 0; i < length; i++)
      {
         Double dble = ds[i];
         dos.writeFloat(dble.floatValue());         
      }
   }
   
   /**
    * JSON form of string labels: format byte 0, then the multipart text.
    */
   private static void writeStringLabelDataAsJSON(DataOutputStream dos, Data data) throws IOException
   {
      dos.writeByte(0);
      StringLabelData stringLabelData = (StringLabelData) data;
      String string = stringLabelData.toJSONString();
      writeLongUTF(dos, string);
   }
   
   /**
    * Binary form: format byte 1, a count, then each label as a dictionary id or as nullable inline
    * text, so null labels are accepted.
    */
   private static void writeStringLabelDataAsBinary(DataOutputStream dos, Data data, Dictionary dico) throws IOException
   {
      dos.writeByte(1);
      StringLabelData stringLabelData = (StringLabelData) data;
      String[] strs = (String[]) stringLabelData.getValues();
      int length = strs.length;
      dos.writeInt(length);
      for (int i = 0; i < length; i++)
      {
         String s = strs[i];
         writeDicoString(dos, dico, s);      
      }
   }
   
   /**
    * JSON form of double values: format byte 0, then the multipart text; a JSONException becomes
    * an IOException.
    */
   private static void writeDoubleValueDataAsJSON(DataOutputStream dos, Data data) throws IOException
   {
      try
      {
         dos.writeByte(0);
         DoubleValueData dvd = (DoubleValueData) data;
         String string = dvd.toJSONString();
         writeLongUTF(dos, string);
      }
      catch (JSONException e)
      {
         throw new IOException("caused by JSONException");
      }
   }
   
   /**
    * Binary form: format byte 1, then the nested arrays written by writeDoubleValueData for the
    * given cardinality.
    */
   private static void writeDoubleValueDataAsBinary(DataOutputStream dos, Data data, int cardinality) throws IOException
   {
      dos.writeByte(1);
      DoubleValueData dvd = (DoubleValueData) data;
      Object valuesAsObject = dvd.getValues();
      writeDoubleValueData(dos, valuesAsObject, cardinality);
     
   }
   
   /**
    * Recurses once per dimension. Cardinality 1 expects a double[] and writes its length and float
    * values; a higher cardinality expects an Object[] whose elements are written at cardinality
    * minus one. Example: cardinality 2 with two rows of three values writes int 2, then int 3 and
    * three floats, twice.
    */
   private static void writeDoubleValueData(DataOutputStream dos, Object valuesAsObject, int cardinality) throws IOException
   {
      if (cardinality == 1)
      {
         double[] values = (double[]) valuesAsObject;
         int length = values.length;
         dos.writeInt(length);
         for (int i = 0; i < length; i++)
         {
            double d = values[i];
            dos.writeFloat((float) d);
         }         
      }
      else
      {
         Object[] values = (Object[]) valuesAsObject;
         int length = values.length;
         dos.writeInt(length);
         for (int i = 0; i < length; i++)
         {
            Object object = values[i];
            writeDoubleValueData(dos, object, cardinality - 1);
         }
         
         
      }
   }
   
   /**
    * Writes the feed id and its definition id inline, then the tree of feeds.
    */
   private static void writeDataFeed(final DataOutputStream dos, final DataFeed dataFeed, final Dictionary dico) throws IOException
   {
      String id = dataFeed.getId();
      String defId = dataFeed.getDataFeedDef().getId();
      dos.writeUTF(id);
      dos.writeUTF(defId);
      
      Feed[] feeds = dataFeed.getFeeds();
      writeFeedArray(dos, feeds, dico);
   }

   /**
    * Writes a count, then each feed; the recursion through writeFeed ends where getNestedFeeds
    * returns an empty array.
    */
   private static void writeFeedArray(final DataOutputStream dos, Feed[] feeds, final Dictionary dico) throws IOException
   {
      dos.writeInt(feeds.length);      
      for (Feed feed : feeds)
      {
         writeFeed(dos, dico, feed);
      }
   }

   /**
    * Writes the id, the definition id, a count and the container ids as dictionary ids, then the
    * nested feeds depth first.
    */
   private static void writeFeed(final DataOutputStream dos, final Dictionary dico, Feed feed) throws IOException
   {
      String id = feed.getId();
      FeedDef feedDef = feed.getFeedDef();
      String defId = feedDef.getId();
      dos.writeUTF(id);
      dos.writeUTF(defId);
      DataContainer[] dataContainers = feed.getDataContainers();
      dos.writeInt(dataContainers.length);
      for (DataContainer dataContainer : dataContainers)
      {
         String containerId = dataContainer.getId();
         writeDicoString(dos, dico, containerId);
      }
      Feed[] nestedFeeds = feed.getNestedFeeds();
      writeFeedArray(dos, nestedFeeds, dico);
   }
   /**
    * Order: nullable format factory id, the containers with their type-specific fields, descriptor
    * client info, the axes listing dimension label ids, then value groups with names and measure
    * ids. Client info here always gets inline keys, because a null dictionary is passed.
    */
   private static void writeDataDescriptor(final DataOutputStream dos, DataDescriptor dataDescriptor, final Dictionary dico) throws IOException
   {
      /*
       * write data container list
       */
      DataContainer[] dataContainerList = dataDescriptor.getDataContainerList();
      writeUTFMayBeNull(dos, dataDescriptor.getFormatFactoryId());
      dos.writeInt(dataContainerList.length);
      for (DataContainer dataContainer : dataContainerList)
      {
         IFormatPattern format = dataContainer.getFormat();
         // getFormat must not return null; the serialized pattern is always written inline.
         String serializedForm = format.getSerializedForm();
         String id = dataContainer.getId();
         VisuFormat.Type formatType = dataContainer.getFormatType();
         ClientInfoHolder clientInfo = dataContainer.getClientInfo();
         
         dos.writeUTF(serializedForm);
         writeDicoString(dos, dico, id);
         writeType(dos, formatType);
         
         boolean hasClientInfo = clientInfo != null && clientInfo.size() > 0;
         dos.writeBoolean(hasClientInfo);
         if (hasClientInfo)
         {
            writeClientInfo(dos, clientInfo, null);
         }
         
         // The container type byte follows the client info, and the fields after it depend on it.
         // Dimension labels add structure, data type and dimension type; measure values add
         // aggregate type, min and max scale as doubles, a polarity byte and the unit exponent. A
         // container of neither kind gets no type byte.
         if (dataContainer instanceof com.torvevia.visualization.dataexchange.definition.DimensionLabels)
         {
            writeDataContainerType(dos,
                                   DataContainerType.DIMENSIONSHIERARCHY);
            
            DimensionLabels dls = (com.torvevia.visualization.dataexchange.definition.DimensionLabels) dataContainer;
            DataStructure dataStructure = dls.getDataStructure();
            DataType dataType = dls.getDataType();
            DimensionType dimensionType = dls.getDimensionType();
            
            writeDataStructure(dos, dataStructure);
            writeDataType(dos, dataType);
            writeDimensionType(dos, dimensionType);
         }
         else
         if (dataContainer instanceof com.torvevia.visualization.dataexchange.definition.MeasureValues)
         {
            writeDataContainerType(dos, 
                                   DataContainerType.MEASUREVALUES);
            
            MeasureValues mvs = (com.torvevia.visualization.dataexchange.definition.MeasureValues) dataContainer;
            int aggregateType = mvs.getAggregateType();
            double maxScale = mvs.getMaxScale();
            double minScale = mvs.getMinScale();
            int polarity = mvs.getPolarity();
            int unitScaleExponent = mvs.getUnitScaleExponent();
            
            dos.writeInt(aggregateType);
            // The min scale is written before the max scale, the reverse of the order in which
            // they are read above.
            dos.writeDouble(minScale);
            dos.writeDouble(maxScale);
            dos.writeByte(polarity);
            dos.writeInt(unitScaleExponent);
         }
      }
      ClientInfoHolder clientInfo = dataDescriptor.getClientInfo();
      boolean hasClientInfo = clientInfo != null && clientInfo.size() > 0;
      dos.writeBoolean(hasClientInfo);
      if (hasClientInfo)
      {
         writeClientInfo(dos, clientInfo, null);
      }
      DatasetDescriptor datasetDescriptor = dataDescriptor.getDatasetDescriptor();
      ArrayList<AnalysisAxis> axisList = datasetDescriptor.getAxes();
      dos.writeInt(axisList.size());
      for (AnalysisAxis analysisAxis : axisList)
      {
         ArrayList<DimensionLabels> dlss = analysisAxis.getDimensionLabels();
         dos.writeInt(dlss.size());
         for (DimensionLabels dls : dlss)
         {
            // Axes refer to dimension labels by id only; the full definitions are the containers
            // written above.
            String id = dls.getId();
            writeDicoString(dos, dico, id);
         }
      }
      ArrayList<MeasureValuesGroup> valueGroups = datasetDescriptor.getValueGroups(); 
      dos.writeInt(valueGroups.size());
      for (MeasureValuesGroup group : valueGroups)
      {
         String groupName = group.getGroupName();
         // Group names stay inline UTF even when a dictionary exists.
         dos.writeUTF(groupName);
         ArrayList<MeasureValues> measureValues = group.getMeasureValues();
         dos.writeInt(measureValues.size());
         for (MeasureValues values : measureValues)
         {
            String id = values.getId();
            writeDicoString(dos, dico, id);
         }
      }      
   }

   /**
    * Maps DataType to a byte: STRING 1, DOUBLE 2, DATE 3, and any other constant 0.
    */
   private static void writeDataType(DataOutputStream dos, DataType dataType) throws IOException
   {
      byte b = 0;
      switch(dataType)
      {
      case STRING:
         b = 1;
         break;      
      case DOUBLE:
         b = 2;
         break;      
      case DATE:
         b = 3;
         break;      
      default:
         b = 0;
         break;
      }
      dos.writeByte(b);
   }

   /**
    * Maps DataStructure to a byte: SIMPLE 1, TREE 2, and anything else 0.
    */
   private static void writeDataStructure(DataOutputStream dos, DataStructure dataStructure) throws IOException
   {
      byte b = 0;
      switch(dataStructure)
      {
      case SIMPLE:
         b = 1;
         break;      
      case TREE:
         b = 2;
         break;      
      default:
         b = 0;
         break;
      }
      dos.writeByte(b);
   }

   /**
    * Maps the format type to a byte: NUMERIC 1, DATE 2, and anything else 0.
    */
   private static void writeType(DataOutputStream dos,
                                 VisuFormat.Type formatType) throws IOException
   {
      byte b = 0;
      switch(formatType)
      {
      case NUMERIC:
         b = 1;
         break;      
      case DATE:
         b = 2;
         break;      
      default:
         b = 0;
         break;
      }
      dos.writeByte(b);
   }

   /**
    * Writes three inline strings; Locale returns empty strings for absent parts, so all three are
    * always present.
    */
   private static void writeLocale(DataOutputStream dos, Locale locale) throws IOException
   {
      dos.writeUTF(locale.getLanguage());
      dos.writeUTF(locale.getCountry());
      dos.writeUTF(locale.getVariant());
   }

   /**
    * Groups all objects by type, numbers them, then writes one section per type: a type byte, a
    * count, and for each object its id, parent id, index in parent and type-specific fields. Ids
    * are handed out in HashMap iteration order while sections follow the sorted order, so ids need
    * not rise along the stream. The tree has to be rebuilt from the explicit id and parent id.
    */
   private static final void writeGraphicObjects(final VBODrawArea vboda, final XRoot root, final GraphicInstance gi, final DataOutputStream dos, final Dictionary dico, final Map<String, Object> info) throws IOException
   {
      final Map<Integer, List<XGraphicObject>> gatherObjects = gatherObjects(root);
      assignIds(gatherObjects);
      // The keys are boxed Integers; the sort below changes only the order of the sections.
      Integer[] sortedTypes = gatherObjects.keySet().toArray(new Integer[0]);
      // root type (13) first, then group type (12)
      Arrays.sort(sortedTypes, new Comparator<Integer>()
         {
            // Returns 0 for two types that are neither 12 nor 13, and Arrays.sort on objects is
            // stable, so those types keep their HashMap order. Example: keys iterated as 3, 12,
            // 13, 5 sort to 13, 12, 3, 5.
            public int compare(Integer first, Integer second)
            {
               if (first.equals(13))
               {
                  return -1;
               }

               if (second.equals(13))
               {
                  return 1;
               }

               if (first.equals(12))
               {
                  if (second.equals(12))
                  {
                     return 0;
                  }
                  else
                  {
                     return -1;
                  }
               }

               if (second.equals(12))
               {
                  return 1;
               }
               else
               {
                  return 0;
               }

            }
         });

      // The number of type sections, as one byte.
      dos.writeByte(sortedTypes.length);

      for (int type : sortedTypes)
      {
         List<XGraphicObject> list = gatherObjects.get(type);
         // getWriter returns a singleton writer for the type; the id header below is written
         // before the writer adds its fields.
         Writer writer = getWriter(type);
         if (writer != null)
         {
            dos.writeByte(type);
            int count = list.size();
            dos.writeInt(count);
            for (XGraphicObject go : list)
            {
               int id = go.getId();
               XGroup parent = go.getParent();
               // The root has no parent and is written with -1.
               int parentId = parent == null ? -1 : parent.getId();
               int indexInParent = go.getIndexInParent();
               dos.writeInt(id);
               dos.writeInt(parentId);
               dos.writeInt(indexInParent);
               writer.write(go, dos, vboda, gi, info, dico);
            }
         }
      }
   }

   /**
    * Numbers every gathered object from 0 upward across all types, so each id in the stream is
    * unique. Within one type, ids follow gather2's depth-first order.
    */
   private static void assignIds(Map<Integer, List<XGraphicObject>> gatherObjects)
   {
      int id = 0;
      for (Iterator<Map.Entry<Integer, List<XGraphicObject>>> itr = gatherObjects.entrySet().iterator(); itr.hasNext();)
      {
         Map.Entry<Integer, List<XGraphicObject>> entry = itr.next();
         List<XGraphicObject> list = entry.getValue();
         for (XGraphicObject go : list)
         {
            go.setId(id++);
         }
      }
   }

   /**
    * Writes a count, then for each warning a type byte and the message, followed by three optional
    * parts behind flags: the message id, the region id as inline text and the data context XID.
    */
   private static final void writeChartWarnings(final GraphicInstance gi, final DataOutputStream dos) throws IOException
   {
      List<WarningEvent> warnings = gi.getWarningManager().getLoggedWarnings();
      dos.writeInt(warnings.size());
      for (WarningEvent event : warnings)
      {
         dos.writeByte(event.getType());
         dos.writeUTF(event.getMessage());
         boolean hasMSG = event.getMessageId() != null;
         dos.writeBoolean(hasMSG);
         if (hasMSG)
            dos.writeUTF(event.getMessageId());
         IRegion region = event.getRegion();
         boolean hasRegion = region != null;
         dos.writeBoolean(hasRegion);
         if (hasRegion)
            dos.writeUTF(region.getId());
         DataContext dataContext = event.getDataContext();
         boolean hasDC = dataContext != null;
         dos.writeBoolean(hasDC);
         if (hasDC)
            dos.writeInt(dataContext.getXID());
      }
   }

   /**
    * Writes the size, then each color's toFlash text through the dictionary; a color's position
    * matches the index getColorId returned for it.
    */
   private static final void writeColorPalette(final VBODrawArea vboda, ArrayList<XColor> palette, DataOutputStream dos, final Dictionary dico) throws IOException
   {
      dos.writeInt(palette.size());
      for (XColor c : palette)
      {
         final String flash = c.toFlash(vboda);
         writeDicoString(dos, dico, flash);
      }
   }

   /**
    * PolygonWriter accepts each XMarker, so XMarker is an XPolygon, and each marker is stored with
    * fill, edge, data index, luminosities, points and region id.
    */
   private static final void writeMarkerPalette(final VBODrawArea vboda, ArrayList<XMarker> markers, final GraphicInstance gi, DataOutputStream dos, final Map<String, Object> info, final Dictionary dico) throws IOException
   {
      dos.writeInt(markers.size());
      for (XMarker marker : markers)
      {
         PolygonWriter.INSTANCE.write(marker, dos, vboda, gi, info, dico);
      }
   }

   /**
    * Writes the size, then each font's toFlash text through the dictionary.
    */
   private static final void writeFontPalette(DataOutputStream dos, ArrayList<XFont> fonts, final Dictionary dico) throws IOException
   {
      dos.writeInt(fonts.size());
      for (XFont font : fonts)
      {
         final String flash = font.toFlash();
         writeDicoString(dos, dico, flash);
      }
   }

   /**
    * For each icon: its id, width and height truncated to int, then its pixel ints with no
    * separate count.
    */
   private static final void writeIconPalette(DataOutputStream dos, ArrayList<XIconInstance> icons, final Dictionary dico) throws IOException
   {
      dos.writeInt(icons.size());
      for (XIconInstance icon : icons)
      {
         writeDicoString(dos, dico, icon.getIconId());
         dos.writeInt((int) icon.getWidth());
         dos.writeInt((int) icon.getHeight());
         int[] pixels = icon.getPixels();
         int length = pixels.length;
         for (int i = 0; i < length; i++)
         {
            dos.writeInt(pixels[i]);
         }
      }
   }
   
   /**
    * Writes gi's structural settings as a property tree, with all text inline.
    */
   private static final void writeStructuralSettings(GraphicInstance gi,
                                                     DataOutputStream dos) throws IOException
   {
      
      IProperty[] structuralSettings = gi.getGraphic().getStructuralSettings();
      writePropertyArray(dos, structuralSettings);
   }
   /**
    * Each property gives its parent region id, its own id, the value's type code, the value text
    * and its index, then its children recursively. The casts to Property and Region throw
    * ClassCastException for other implementations.
    */
   private static void writeProperty(final DataOutputStream dos,
                                     Property property) throws IOException
   {
      //get parent 
      Region parentRegion = (Region) property.getParentRegion();
      String regionPath = parentRegion.getId();
      dos.writeUTF(regionPath);
      //get id
      dos.writeUTF(property.getId() );
      //get VisuObject
      dos.writeInt(property.getPropertyValue().getObjectType().value()); // VisuObject
      dos.writeUTF(property.getPropertyValue().toString());             // VisuObject.toString()
      //get int index
      dos.writeInt(property.getIndex());
      //write array
      IProperty[] children = property.getProperties();
      writePropertyArray(dos, children);
   }
   
   private static void writePropertyArray(final DataOutputStream dos,
                                          IProperty[] children) throws IOException
   {
      // The child count is a 16-bit short.
      dos.writeShort( children.length); 
      for (IProperty child : children)
      {
         writeProperty(dos, (Property) child);
      }
   }
   /**
    * Nullable int: a presence flag, then the value.
    */
   private static final void writeIntegerMayBeNull(final DataOutputStream dos, Integer integer) throws IOException
   {
      boolean hasVal = integer != null;
      dos.writeBoolean(hasVal);
      if (hasVal)
         dos.writeInt(integer.intValue());
   }
   
   /**
    * Nullable string: a presence flag, then inline UTF; used where null is allowed and no
    * dictionary applies.
    */
   private static final void writeUTFMayBeNull(final DataOutputStream dos, String str) throws IOException
   {
      boolean notNull = str != null;
      dos.writeBoolean(notNull);
      if (notNull)
         dos.writeUTF(str);
   }
   
   /**
    * Writes the current feed definition's id and its root feed definitions; the whole tree is
    * inline text.
    */
   private static final void writeDataFeedDefinition(GraphicInstance gi, 
                                                     DataOutputStream dos) throws IOException
   {
      Feeder feeder = gi.getFeeder();
      DataFeed currentDataFeed = feeder.getCurrentDataFeed();
      DataFeedDefinition dataFeedDef = currentDataFeed.getDataFeedDef();
      
      dos.writeUTF(dataFeedDef.getId());
      
      FeedDef[] rootFeedDefList = dataFeedDef.getRootFeedDefList();
      
      dos.writeInt(rootFeedDefList.length);
          
      for (FeedDef fd : rootFeedDefList)
      {
         writeFeedDef(fd, dos);
      }
   }
   
   /**
    * The draw area maps each distinct style map to an index. After the count, styles are written
    * in ascending index order, so with indices 0 to n-1 a style's position equals its index.
    * Example: {styleB:1, styleA:0} writes styleA, then styleB.
    */
   private static final void writeLabelStyles(VBODrawArea vboda, DataOutputStream dos, Dictionary dico) throws IOException
   {
      Map<Map<String, Object>, Integer> labelStyles = vboda.getLabelStyles();
      dos.writeInt(labelStyles.size());
      if (labelStyles.size() > 0)
      {
         List<Integer> values = new LinkedList<Integer>();
         Map<Integer, Map<String, Object>> labelStyleByIndex = new HashMap<Integer, Map<String, Object>>();
         for (Iterator<Map.Entry<Map<String, Object>, Integer>> itr = labelStyles.entrySet().iterator(); itr.hasNext();)
         {
            Map.Entry<Map<String, Object>, Integer> entry = itr.next();
            Integer value = entry.getValue();
            values.add(value);
            labelStyleByIndex.put(value, entry.getKey());
         }
         // sort with a null comparator uses natural Integer order.
         values.sort(null);
         for (Integer value : values)
         {
            Map<String, Object> labelStyle = labelStyleByIndex.get(value);
            writeProperties(dos, labelStyle, dico, false);
         }
      }
   }
   
   /**
    * Writes a placement byte, the id, the English name, an optional English description, min and
    * max as floats, optional container definitions, then optional nested definitions recursively.
    * A null array is written as false; an empty array is written as true with count 0.
    */
   private static final void writeFeedDef(FeedDef fd, final DataOutputStream dos) throws IOException
   {
      writeDesignViewPlacement(fd.getDesignViewPlacement(), dos);
      
      dos.writeUTF(fd.getId());
      dos.writeUTF(fd.getName(Locale.ENGLISH));
      
      String description = fd.getDescription(Locale.ENGLISH);
      boolean hasDesc = description != null;
      dos.writeBoolean(hasDesc);
      if (hasDesc)
         dos.writeUTF(description);
      
      writeFloatingCoord(dos, fd.getMin());
      writeFloatingCoord(dos, fd.getMax());
      
      DataContainerDef[] dataContainerDefList = fd.getDataContainerDefList();
      boolean hasDCDL = dataContainerDefList != null;
      dos.writeBoolean(hasDCDL);
      if (hasDCDL)
      {
         dos.writeInt(dataContainerDefList.length);
         for (DataContainerDef dcDef : dataContainerDefList)
         {
            // For each container definition: its type, optional axis id, optional measure group
            // id, min and max as ints, max stacked dimensions, then the dimension type.
            writeDataContainerType(dos, dcDef.getType());
            String axisId = dcDef.getAxisId();
            boolean hasAId = axisId != null;
            dos.writeBoolean(hasAId);
            if (hasAId)
               dos.writeUTF(axisId);
            String measureValueGroupId = dcDef.getMeasureValueGroupId();
            boolean hasMVGId = measureValueGroupId != null;
            dos.writeBoolean(hasMVGId);
            if (hasMVGId)
               dos.writeUTF(measureValueGroupId);
            dos.writeInt(dcDef.getMin());
            dos.writeInt(dcDef.getMax());
            int maxStackedDims = dcDef.getMaxStackedDims();
            dos.writeInt(maxStackedDims);
            DimensionType dimensionType = dcDef.getDimensionType();
            writeDimensionType(dos, dimensionType);
         }
      }
      
      FeedDef[] nestedFeedDefList = fd.getNestedFeedDefList();
      boolean hasNFDL = nestedFeedDefList != null;
      dos.writeBoolean(hasNFDL);
      if (hasNFDL)
      {
         dos.writeInt(nestedFeedDefList.length);
         for (FeedDef fd2 : nestedFeedDefList)
         {
            writeFeedDef(fd2, dos);
         }
      }
   }
   
   /**
    * Uses the enum's own value(), unlike the other enum writers, which map through switches.
    */
   private static void writeDataContainerType(DataOutputStream dos, DataContainerType type) throws IOException
   {
      dos.writeByte(type.value());
   }
   
   /**
    * Maps UNDEFINED to 0 through CARDINALITY to 6; the default branch also gives 0.
    */
   private static void writeDesignViewPlacement(DesignViewPlacement designViewPlacement, DataOutputStream dos) throws IOException
   {
      byte b = 0;
      switch(designViewPlacement)
      {
      case UNDEFINED:
         b = 0;
         break;
      case POSITIONS:
         b = 1;
         break;
      case SIZES:
         b = 2;
         break;
      case COLORS:
         b = 3;
         break;
      case MULTIPLIERS:
         b = 4;
         break;
      case SHAPES:
         b = 5;
         break;
      case CARDINALITY:
         b = 6;
         break;
      default:
         b = 0;
         break;
      }
      dos.writeByte(b);
   }


   /**
    * STANDARD 0, GEOGRAPHIC 1, TIME 2. Any other constant is written as its ordinal, so its byte
    * depends on the declaration order in DimensionType.
    */
   private static void writeDimensionType(DataOutputStream dos, DimensionType dimensionType) throws IOException
   {
      byte b = 0;
      switch(dimensionType)
      {
      case STANDARD:
         b = 0;
         break;
      case GEOGRAPHIC:
         b = 1;
         break;
      case TIME :
         b = 2;
         break;
      default:
         b = (byte) dimensionType.ordinal();
         break;
      }
      dos.writeByte(b);
   }

   /**
    * Writes an optional list of restricted feed names, each with its min and max counts as shorts.
    */
   private static final void writeFeedRestrictions(GraphicInstance gi,
                                                   DataOutputStream dos) throws IOException
   {

      GraphicDescription graphicDescription = gi.getGraphic().getGraphicDescription();
      PublicGraphicDef publicGraphic = graphicDescription.getPublicGraphic();
      Collection<String> restrictions = publicGraphic.getRestrictedFeeds();
      boolean hasRestrictions = restrictions != null; 
      dos.writeBoolean(hasRestrictions);
      if (hasRestrictions)
      {
         dos.writeShort(restrictions.size());
         for (String s : restrictions)
         {
            dos.writeUTF(s);
            dos.writeShort(publicGraphic.getMinRestrictionCount(s));
            dos.writeShort(publicGraphic.getMaxRestrictionCount(s));
         }
      }
   }

   /**
    * The switch unboxes the Integer. An unknown type gives null, and writeGraphicObjects then
    * writes none of that type's objects.
    */
   private static final Writer getWriter(Integer type)
   {

      switch(type)
      {
      case XGraphicObject.RECTANGLE:
         return RectangleWriter.INSTANCE;
      case XGraphicObject.POLYGON:
         return PolygonWriter.INSTANCE;
      case XGraphicObject.CIRCLE:
         return CircleWriter.INSTANCE;
      case XGraphicObject.TEXT:
         return TextWriter.INSTANCE;
      case XGraphicObject.LINE:
         return LineWriter.INSTANCE;
      case XGraphicObject.ICON_INSTANCE:
         return IconInstanceWriter.INSTANCE;
      case XGraphicObject.SECTOR:
         return SectorWriter.INSTANCE;
      case XGraphicObject.RING:
         return RingWriter.INSTANCE;
      case XGraphicObject.CYLINDER:
         return CylinderWriter.INSTANCE;
      case XGraphicObject.ARC:
         return ArcWriter.INSTANCE;
      case XGraphicObject.CLIP:
         return ClipWriter.INSTANCE;
      case XGraphicObject.ROUNDEDRECTANGLE:
         return RoundedRectangleWriter.INSTANCE;
      case XGraphicObject.GROUP:
         return GroupWriter.INSTANCE;
      case XGraphicObject.ROOT:
         return RootWriter.INSTANCE;
      case XGraphicObject.MARKER_INSTANCE:
         return MarkerInstanceWriter.INSTANCE;
      case XGraphicObject.COMPLEX_POLYGON:
         return ComplexPolygonWriter.INSTANCE;
      }
      return null;
   }
   /**
    * Writes the clip rectangle as four floats, with no colors, data index or region id.
    */
   private static final class ClipWriter implements Writer<XClip>
   {
      public static final ClipWriter INSTANCE = new ClipWriter(); 
      public void write(XClip go, DataOutputStream dos, VBODrawArea vboda, GraphicInstance gi, Map<String, Object> info, Dictionary dico) throws IOException
      {
         writeFloatingCoord(dos, go.getX());
         writeFloatingCoord(dos, go.getY());
         writeFloatingCoord(dos, go.getWidth());
         writeFloatingCoord(dos, go.getHeight());
      }
   }
   /**
    * Writes a presence flag, a dictionary flag, and, with a dictionary, the path-factored id from
    * add(regionId, '/'). Without a dictionary only the two flags, true and false, are written.
    */
   private static void writeRegionId(final DataOutputStream dos, final Map<String, Object> info, String regionId, final Dictionary dico) throws IOException
   {
      boolean notNull = regionId != null;
      dos.writeBoolean(notNull);
      if (notNull)
      {
         boolean hasDico = dico != null;
         dos.writeBoolean(hasDico);
         if (hasDico)
         {
            dos.writeInt(dico.add(regionId, REGION_PATH_SEPARATOR));
         }
      }
   } 
   /**
    * Writes fill and edge color ids (-1 when absent), the data index and the line width. Then
    * comes the ring count and, for each ring, its point count and interleaved x,y pairs, followed
    * by the region id. Each ysPoints row must be at least as long as its xsPoints row.
    */
   private static final class ComplexPolygonWriter implements Writer<XComplexPolygon>
   {
      public static final ComplexPolygonWriter INSTANCE = new ComplexPolygonWriter(); 
      public void write(XComplexPolygon go, DataOutputStream dos, VBODrawArea vboda, GraphicInstance gi, Map<String, Object> info, Dictionary dico) throws IOException
      {
         XColor fillColor = go.getFillColor();
         dos.writeInt( fillColor == null ? -1 : vboda.getColorId(fillColor));
         XColor edgeColor = go.getEdgeColor();
         dos.writeInt( edgeColor == null ? -1 : vboda.getColorId(edgeColor));
         dos.writeInt(vboda.getDataIndex(go.getDataID()));
         dos.writeFloat((float) go.getLineWidth());
         
         double[][] xsPoints = go.getXSPoints();
         double[][] ysPoints = go.getYSPoints();
         dos.writeInt(xsPoints.length);
         for (int i = 0; i < xsPoints.length; i++)
         {
            double[] xPoints = xsPoints[i];
            double[] yPoints = ysPoints[i];
            int length = xPoints.length;
            dos.writeInt(length);
            for (int j = 0; j < xPoints.length; j++)
            {
               writeFloatingCoord(dos, xPoints[j]);
               writeFloatingCoord(dos, yPoints[j]);
            }
         }
         String regionId = go.getRegionId();
         writeRegionId(dos, info, regionId, dico);
      }
   }
   /**
    * Unlike the complex polygon, all x values come before all y values, and luminosities come
    * first behind a flag with a short count. The point count comes from xPoints, so yPoints must
    * be at least as long.
    */
   private static final class PolygonWriter implements Writer<XPolygon>
   {
      public static final PolygonWriter INSTANCE = new PolygonWriter(); 
      public void write(XPolygon go, final DataOutputStream dos, final VBODrawArea vboda, final GraphicInstance gi, final Map<String, Object> info, final Dictionary dico) throws IOException
      {
         XColor fillColor = go.getFillColor();
         dos.writeInt( fillColor == null ? -1 : vboda.getColorId(fillColor));
         XColor edgeColor = go.getEdgeColor();
         dos.writeInt( edgeColor == null ? -1 : vboda.getColorId(edgeColor));
         dos.writeInt(vboda.getDataIndex(go.getDataID()));
         dos.writeFloat((float) go.getLineWidth());
         
         double[] luminosities = go.getLuminosities();
         boolean hasL = luminosities != null;
         dos.writeBoolean(hasL);
         if (hasL)
         {
            dos.writeShort(luminosities.length);
            for (double luminosity : luminosities)
            {
               writeFloatingCoord(dos, luminosity);
            }
         }
         
         
         double[] xPoints = go.getXPoints();
         double[] yPoints = go.getYPoints();
         boolean hasPoints = xPoints != null && yPoints != null;
         dos.writeBoolean(hasPoints);
         if (hasPoints)
         {
            int length = xPoints.length;
            dos.writeInt(length);
            for (int i = 0; i < length; i++)
            {
               writeFloatingCoord(dos, xPoints[i]);
            }
            for (int i = 0; i < length; i++)
            {
               writeFloatingCoord(dos, yPoints[i]);
            }
         }
         
         String regionId = go.getRegionId();
         writeRegionId(dos, info, regionId, dico);
      }
   }
   
   /**
    * The donut part is written only when rx1 and ry1 are both positive. Example: rx1 5 and ry1 5
    * write true, then ry1, rx2, ry2 and both angles. rx1 0 writes rx1 and false, and nothing else
    * of the geometry.
    */
   private static final class RingWriter implements Writer<XRing>
   {
      public static final RingWriter INSTANCE = new RingWriter(); 
      public void write(XRing go, DataOutputStream dos, VBODrawArea vboda, GraphicInstance gi, Map<String, Object> info, Dictionary dico) throws IOException
      {
         XColor fillColor = go.getFillColor();
         dos.writeInt( fillColor == null ? -1 : vboda.getColorId(fillColor));
         XColor edgeColor = go.getEdgeColor();
         dos.writeInt( edgeColor == null ? -1 : vboda.getColorId(edgeColor));
         dos.writeInt(vboda.getDataIndex(go.getDataID()));
         dos.writeFloat(go.getLineWidth());
         
         writeFloatingCoord(dos, go.getCenterX());
         writeFloatingCoord(dos, go.getCenterY());
         
         double rx1 = go.getRX1();
         writeFloatingCoord(dos, rx1);
         
         double ry1 = go.getRY1();
         boolean itsADonut = rx1 > 0 && ry1 > 0  ; 
         dos.writeBoolean(itsADonut);
         
         if (itsADonut)
         {
            writeFloatingCoord(dos, ry1);
            writeFloatingCoord(dos, go.getRX2());
            writeFloatingCoord(dos, go.getRY2());
            writeFloatingCoord(dos, go.getStartAngle());
            writeFloatingCoord(dos, go.getEndAngle());
         }
         
         String regionId = go.getRegionId();
         writeRegionId(dos, info, regionId, dico);
      }
   }

   /**
    * Geometry comes first here, then four color ids, the data index and the line width, an order
    * unlike the other shape writers.
    */
   private static final class SectorWriter implements Writer<XSector>
   {
      public static final SectorWriter INSTANCE = new SectorWriter(); 
      public void write(XSector go, final DataOutputStream dos, final VBODrawArea vboda, final GraphicInstance gi, final Map<String, Object> info, final Dictionary dico) throws IOException
      {
         writeFloatingCoord(dos, go.getRadiusX());
         writeFloatingCoord(dos, go.getRadiusY());

         writeFloatingCoord(dos, go.getCenterX());
         writeFloatingCoord(dos, go.getCenterY());

         writeFloatingCoord(dos, go.getStartAngle());
         writeFloatingCoord(dos, go.getEndAngle());

         XColor fillColor = go.getFillColor();
         dos.writeInt( fillColor == null ? -1 : vboda.getColorId(fillColor));
         XColor edgeColor = go.getEdgeColor();
         dos.writeInt( edgeColor == null ? -1 : vboda.getColorId(edgeColor));
         XColor sesColor = go.getStartEdgeStrokeColor();
         dos.writeInt( sesColor == null ? -1 : vboda.getColorId(sesColor));
         XColor eesColor = go.getEndEdgeStrokeColor();
         dos.writeInt( eesColor == null ? -1 : vboda.getColorId(eesColor));
         dos.writeInt(vboda.getDataIndex(go.getDataID()));
         dos.writeFloat(go.getLineWidth());

         String regionId = go.getRegionId();
         writeRegionId(dos, info, regionId, dico);
      }
   }

   /**
    * Writes the position, the colors and data index, then the size, the depth offsets and the
    * angles.
    */
   private static final class CylinderWriter implements Writer<XCylinder>
   {
      public static final CylinderWriter INSTANCE = new CylinderWriter(); 
      public void write(XCylinder go, final DataOutputStream dos, final VBODrawArea vboda, final GraphicInstance gi, final Map<String, Object> info, final Dictionary dico) throws IOException
      {
         writeFloatingCoord(dos, go.getX());
         writeFloatingCoord(dos, go.getY());
         XColor fillColor = go.getFillColor();
         dos.writeInt( fillColor == null ? -1 : vboda.getColorId(fillColor));
         XColor edgeColor = go.getEdgeColor();
         dos.writeInt( edgeColor == null ? -1 : vboda.getColorId(edgeColor));
         dos.writeInt(vboda.getDataIndex(go.getDataID()));
         
         writeFloatingCoord(dos, go.getWidth());
         writeFloatingCoord(dos, go.getHeight());
         writeFloatingCoord(dos, go.getDx());
         writeFloatingCoord(dos, go.getDy());
         writeFloatingCoord(dos, go.getStartAngle());
         writeFloatingCoord(dos, go.getEndAngle());
         
         String regionId = go.getRegionId();
         writeRegionId(dos, info, regionId, dico);
      }
   }

   /**
    * Writes the bounding box, the colors, the data index, the line width and the region id.
    */
   private static final class CircleWriter implements Writer<XCircle>
   {
      public static final CircleWriter INSTANCE = new CircleWriter(); 
      public void write(XCircle go, final DataOutputStream dos, final VBODrawArea vboda, final GraphicInstance gi, final Map<String, Object> info, final Dictionary dico) throws IOException
      {
         writeFloatingCoord(dos, go.getX());
         writeFloatingCoord(dos, go.getY());
         writeFloatingCoord(dos, go.getWidth());
         writeFloatingCoord(dos, go.getHeight());
         XColor fillColor = go.getFillColor();
         dos.writeInt( fillColor == null ? -1 : vboda.getColorId(fillColor));
         XColor edgeColor = go.getEdgeColor();
         dos.writeInt( edgeColor == null ? -1 : vboda.getColorId(edgeColor));
         dos.writeInt(vboda.getDataIndex(go.getDataID()));
         
         dos.writeFloat(go.getLineWidth());
         
         String regionId = go.getRegionId();
         writeRegionId(dos, info, regionId, dico);
      }
   }

   /**
    * Writes the name, optional bounds, data index and region id, then four optional property
    * sections; a group without properties writes four false flags instead.
    */
   private static final class GroupWriter implements Writer<XGroup>
   {
      public static final GroupWriter INSTANCE = new GroupWriter(); 
      public void write(XGroup go, final DataOutputStream dos, final VBODrawArea vboda, final GraphicInstance gi, final Map<String, Object> info, final Dictionary dico) throws IOException
      {
         // A "rectangle" entry in info overrides the group's own rectangle; RootWriter sets it
         // only around its own call.
         Rectangle rectangle = (Rectangle) (info.containsKey("rectangle") ? info.get("rectangle") : go.getRectangle());
         writeDicoString(dos, dico, go.getName());
         // Bounds are dropped when any side is NaN or equals 1.7E308, leaving only the false flag.
         boolean writeBounds = rectangle != null 
                            && !Double.isNaN(rectangle.x_) 
                            && !Double.isNaN(rectangle.y_) 
                            && !Double.isNaN(rectangle.w_) 
                            && !Double.isNaN(rectangle.h_)
                            && 1.7E308 != rectangle.x_
                            && 1.7E308 != rectangle.y_
                            && 1.7E308 != rectangle.w_
                            && 1.7E308 != rectangle.h_; 
         dos.writeBoolean(writeBounds);
         if (writeBounds) 
         {
            writeFloatingCoord(dos, rectangle.x_);
            writeFloatingCoord(dos, rectangle.y_);
            writeFloatingCoord(dos, rectangle.w_);
            writeFloatingCoord(dos, rectangle.h_);
         }
         
         // related dataid
         dos.writeInt(vboda.getDataIndex(go.getDataID()));
         
         String regionId = go.getRegionId();
         writeRegionId(dos, info, regionId, dico);
         
         Map<String, Object> props = go.getProperties();
         if (props != null)
         {
            String filterString = null;
            //filter
            {
               FXFilter filter = (FXFilter) props.get("filter");
               // A filter whose type is "nofilter" counts as absent.
               boolean hasFilter = filter != null && !filter.getType().equals("nofilter");
               if (hasFilter)
               {
                  StringBuilder sb = new StringBuilder();
                  String sep = ";";
                  // Resulting layout: type;dx;dy;power;pass;winSize;#hex, with power formatted by
                  // ValueUtilities.
                  sb.append(filter.getType()).append(sep);
                  sb.append(filter.getDx()).append(sep);
                  sb.append(filter.getDy()).append(sep);
                  sb.append(ValueUtilities.format(filter.getPower())).append(sep);
                  sb.append(filter.getPass()).append(sep);
                  sb.append(filter.getWinSize()).append(sep);
                  int rgba = DrawUtilities.getColor(filter.getColor(), vboda, 0, 0, (int) vboda.getWidth(), (int) vboda.getHeight()); 
                  //alpha is inverted before formatting
                  rgba = ((255 - (rgba>>24)) << 24) | (rgba & 0x00FFFFFF);
                  // rgba>>24 is a signed shift. Alpha 0x80 gives -128, 255 - (-128) = 383, and
                  // 383<<24 keeps only 0x7F in the top byte. Alpha 0xFF gives 256, which shifts
                  // out to 0. In every case the result is 255 minus the alpha.
                  sb.append('#'+XColor.formatHex(rgba));
                  filterString = sb.toString();
               }
            }

            //overscaling filter
            {
               // This block runs after the filter block, so when both are present the overscaling
               // string replaces the filter string and only it is written.
               boolean hasOverscaling = props.containsKey("overscaling"); 
               if (hasOverscaling)
               {
                  Map overscaling = (Map) props.get("overscaling");
                  StringBuilder sb = new StringBuilder();

                  //structure: overscaling;0;0;0;0;0;;minX;minY;maxX;maxY;left;right;top;bottom

                  String sep = ";";
                  sb.append("overscaling").append(sep);
                  sb.append(0).append(sep);
                  sb.append(0).append(sep);
                  sb.append(0).append(sep);
                  sb.append(0).append(sep);
                  sb.append(0).append(sep);
                  sb.append("").append(sep);
                  sb.append(overscaling.get("minX")).append(sep);
                  sb.append(overscaling.get("minY")).append(sep);
                  sb.append(overscaling.get("maxX")).append(sep);
                  sb.append(overscaling.get("maxY")).append(sep);

                  sb.append(overscaling.get("left")).append(sep);
                  sb.append(overscaling.get("right")).append(sep);
                  sb.append(overscaling.get("top")).append(sep);
                  sb.append(overscaling.get("bottom"));

                  filterString = sb.toString();
               }
            }
            // One optional string covers both filter kinds.
            dos.writeBoolean(filterString != null);
            if (filterString != null)
               dos.writeUTF(filterString);
            
            //region shape
            {
               // Region shape and pcr are written inline with toString.
               Object regionShape = props.get("regionShape");
               boolean hasRegionShape = regionShape != null;
               dos.writeBoolean(hasRegionShape);
               if (hasRegionShape)
                  dos.writeUTF(regionShape.toString());
            }
            
            //pcr
            {
               Object pcr = props.get("pcr");
               boolean hasPcr = pcr != null;
               dos.writeBoolean(hasPcr);
               if (hasPcr)
                  dos.writeUTF(pcr.toString());
            }
               
            //model properties
            {
               Map othersThanSpecials = null;
               // These five keys stay out of the generic map; the first four have sections of
               // their own.
               Set<String> ignoredSet = new HashSet<String>(Arrays.asList(new String[]{"overscaling","filter","regionShape", "pcr", "regionId"}));
               for (Iterator<?> itr = props.keySet().iterator(); itr.hasNext();)
               {
                  String k = (String) itr.next();                
                  if (ignoredSet.contains(k))
                     continue;
                  if (othersThanSpecials == null)
                     othersThanSpecials = new HashMap();
                  Object value = props.get(k);
                  othersThanSpecials.put(k, value);
               }
               // False when every key was one of the excluded ones.
               boolean hasOthers = othersThanSpecials != null;
               dos.writeBoolean(hasOthers);
               if (hasOthers)
                  writeProperties(dos, othersThanSpecials, dico, false);
            }
         }
         else
         {
            // Four false flags keep the layout of the props branch: filter, region shape, pcr and
            // model properties.
            dos.writeBoolean(false);
            dos.writeBoolean(false);
            dos.writeBoolean(false);
            dos.writeBoolean(false);
         }
      }
   }
   /**
    * Writes the root as a group spanning the whole draw area, then the background color id, an
    * optional public graphic id, the ghost-effect flag and a texture flag.
    */
   private static final class RootWriter implements Writer<XRoot>
   {
      public static final RootWriter INSTANCE = new RootWriter(); 
      public void write(XRoot go, final DataOutputStream dos, final VBODrawArea vboda, final GraphicInstance gi, final Map<String, Object> info, final Dictionary dico) throws IOException
      {
         Rectangle rectangle = new Rectangle(0, 0, vboda.getWidth(), vboda.getHeight());
         // Put just before the group call and removed right after, so the groups written after the
         // root use their own rectangles.
         info.put("rectangle", rectangle);
         GroupWriter.INSTANCE.write(go, dos, vboda, gi, info, dico);
         info.remove("rectangle");
         XColor bgColor = (XColor) info.get("bgcolor");
         dos.writeInt(bgColor == null ? -1 : vboda.getColorId(bgColor));
         
         {
            boolean hasPGID = gi != null && gi.getPublicGraphicId() != null;
            dos.writeBoolean(hasPGID);
            if (hasPGID)
               dos.writeUTF(gi.getPublicGraphicId());
         }
         {
            Boolean applyGhostEffect = (Boolean) info.get("applyGhostEffect");
            // A missing entry counts as false.
            dos.writeBoolean(applyGhostEffect == null ? false : applyGhostEffect.booleanValue());
         }
         {
            // Only the presence flag is written for the texture.
            Object bgTexture = info.get("bgTexture");
            boolean hasTexture = bgTexture != null;
            dos.writeBoolean(hasTexture);
            if (hasTexture)
            {
               double width = vboda.getWidth();
               double height = vboda.getHeight();
            }
         }
      }
   }

   /**
    * Writes the box, colors, data index, line width, side attachment byte, raised flag and region
    * id.
    */
   private static final class RectangleWriter implements Writer<XRectangle>
   {
      public static final RectangleWriter INSTANCE = new RectangleWriter(); 
      public void write(XRectangle go, final DataOutputStream dos, final VBODrawArea vboda, final GraphicInstance gi, final Map<String, Object> info, final Dictionary dico) throws IOException
      {
         writeFloatingCoord(dos, go.getX());
         writeFloatingCoord(dos, go.getY());
         writeFloatingCoord(dos, go.getWidth());
         writeFloatingCoord(dos, go.getHeight());
         XColor fillColor = go.getFillColor();
         dos.writeInt( fillColor == null ? -1 : vboda.getColorId(fillColor));
         XColor edgeColor = go.getEdgeColor();
         dos.writeInt( edgeColor == null ? -1 : vboda.getColorId(edgeColor));
         dos.writeInt(vboda.getDataIndex(go.getDataID()));
         
         dos.writeFloat((float) go.getLineWidth());
         dos.writeByte(go.getSideAttachement());
         dos.writeBoolean(go.isRaised());
         String regionId = go.getRegionId();
         writeRegionId(dos, info, regionId, dico);
      }
   }
   
   /**
    * Same head as the rectangle, then the side attachment, the corner radii, the rounded-corner
    * value, the raised flag and the region id.
    */
   private static final class RoundedRectangleWriter implements Writer<XRoundedRectangle>
   {
      public static final RoundedRectangleWriter INSTANCE = new RoundedRectangleWriter(); 
      public void write(XRoundedRectangle go, final DataOutputStream dos, final VBODrawArea vboda, final GraphicInstance gi, final Map<String, Object> info, final Dictionary dico) throws IOException
      {
         writeFloatingCoord(dos, go.getX());
         writeFloatingCoord(dos, go.getY());
         writeFloatingCoord(dos, go.getWidth());
         writeFloatingCoord(dos, go.getHeight());
         XColor fillColor = go.getFillColor();
         dos.writeInt( fillColor == null ? -1 : vboda.getColorId(fillColor));
         XColor edgeColor = go.getEdgeColor();
         dos.writeInt( edgeColor == null ? -1 : vboda.getColorId(edgeColor));
         dos.writeInt(vboda.getDataIndex(go.getDataID()));
         dos.writeFloat(go.getLineWidth());
         
         dos.writeByte(go.getSideAttachement());
         writeFloatingCoord(dos, go.getRx());
         writeFloatingCoord(dos, go.getRy());
         writeFloatingCoord(dos, go.getRoundedCorners());
         dos.writeBoolean(go.isRaised());
         
         String regionId = go.getRegionId();
         writeRegionId(dos, info, regionId, dico);
      }
   }

   /**
    * Writes both end points, the colors, data index, width, the join flag and the region id.
    */
   private static final class LineWriter implements Writer<XLine>
   {
      public static final LineWriter INSTANCE = new LineWriter(); 
      public void write(XLine go, final DataOutputStream dos, final VBODrawArea vboda, final GraphicInstance gi, final Map<String, Object> info, final Dictionary dico) throws IOException
      {
         writeFloatingCoord(dos, go.getX1());
         writeFloatingCoord(dos, go.getY1());
         writeFloatingCoord(dos, go.getX2());
         writeFloatingCoord(dos, go.getY2());
         XColor fillColor = go.getFillColor();
         dos.writeInt( fillColor == null ? -1 : vboda.getColorId(fillColor));
         XColor edgeColor = go.getEdgeColor();
         dos.writeInt( edgeColor == null ? -1 : vboda.getColorId(edgeColor));
         dos.writeInt(vboda.getDataIndex(go.getDataID()));
         dos.writeFloat(go.getLineWidth());
         dos.writeBoolean(go.doJoin());
         
         String regionId = go.getRegionId();
         writeRegionId(dos, info, regionId, dico);
      }
   }

   /**
    * Writes the box and the rotation in degrees, then the data index before the fill color, unlike
    * the other writers, and finally the icon palette id.
    */
   private static final class IconInstanceWriter implements Writer<XIconInstance>
   {
      public static final IconInstanceWriter INSTANCE = new IconInstanceWriter(); 
      public void write(XIconInstance go, final DataOutputStream dos, final VBODrawArea vboda, final GraphicInstance gi, final Map<String, Object> info, final Dictionary dico) throws IOException
      {
         writeFloatingCoord(dos, go.getX());
         writeFloatingCoord(dos, go.getY());
         writeFloatingCoord(dos, go.getWidth());
         writeFloatingCoord(dos, go.getHeight());
         dos.writeFloat((float) go.getAngleDeg());
         dos.writeInt(vboda.getDataIndex(go.getDataID()));
         XColor fillColor = go.getFillColor();
         dos.writeInt( fillColor == null ? -1 : vboda.getColorId(fillColor));
         dos.writeInt( vboda.getIconId(go));
         String regionId = go.getRegionId();
         writeRegionId(dos, info, regionId, dico);
      }
   }
   
   /**
    * Writes the center, angle, scales, colors, data index, the marker palette id and the region
    * id.
    */
   private static final class MarkerInstanceWriter implements Writer<XMarkerInstance>
   {
      public static final MarkerInstanceWriter INSTANCE = new MarkerInstanceWriter(); 
      public void write(XMarkerInstance go, final DataOutputStream dos, final VBODrawArea vboda, final GraphicInstance gi, final Map<String, Object> info, final Dictionary dico) throws IOException
      {
         writeFloatingCoord(dos, go.getCX());
         writeFloatingCoord(dos, go.getCY());
         writeFloatingCoord(dos, go.getAngle());
         writeFloatingCoord(dos, go.getScaleX());
         writeFloatingCoord(dos, go.getScaleY());
         XColor fillColor = go.getFillColor();
         dos.writeInt( fillColor == null ? -1 : vboda.getColorId(fillColor));
         XColor edgeColor = go.getEdgeColor();
         dos.writeInt( edgeColor == null ? -1 : vboda.getColorId(edgeColor));
         dos.writeInt(vboda.getDataIndex(go.getDataID()));
         dos.writeInt( vboda.getMarkerId(go.getMarker()));
         String regionId = go.getRegionId();
         writeRegionId(dos, info, regionId, dico);
      }
   }

   /**
    * Writes the box, colors, data index, width and both angles.
    */
   private static final class ArcWriter implements Writer<XArc>
   {
      public static final ArcWriter INSTANCE = new ArcWriter(); 
      public void write(XArc go, final DataOutputStream dos, final VBODrawArea vboda, final GraphicInstance gi, final Map<String, Object> info, final Dictionary dico) throws IOException
      {
         writeFloatingCoord(dos, go.getX());
         writeFloatingCoord(dos, go.getY());
         writeFloatingCoord(dos, go.getWidth());
         writeFloatingCoord(dos, go.getHeight());
         XColor fillColor = go.getFillColor();
         dos.writeInt( fillColor == null ? -1 : vboda.getColorId(fillColor));
         XColor edgeColor = go.getEdgeColor();
         dos.writeInt( edgeColor == null ? -1 : vboda.getColorId(edgeColor));
         dos.writeInt(vboda.getDataIndex(go.getDataID()));
         dos.writeFloat(go.getLineWidth());
         writeFloatingCoord(dos, go.getStartAngle());
         writeFloatingCoord(dos, go.getEndAngle());
         String regionId = go.getRegionId();
         writeRegionId(dos, info, regionId, dico);
      }
   }

   /**
    * Writes the box, colors, data index, font palette id, angle, alignment, measured size,
    * optional highlights, the lines and the region id.
    */
   private static final class TextWriter implements Writer<XTextBlock>
   {
      public static final TextWriter INSTANCE = new TextWriter(); 
      public void write(XTextBlock go, final DataOutputStream dos, final VBODrawArea vboda, final GraphicInstance gi, final Map<String, Object> info, final Dictionary dico) throws IOException
      {
         writeFloatingCoord(dos, go.getX());
         writeFloatingCoord(dos, go.getY());
         writeFloatingCoord(dos, go.getWidth());
         writeFloatingCoord(dos, go.getHeight());
         XColor fillColor = go.getFillColor();
         dos.writeInt( fillColor == null ? -1 : vboda.getColorId(fillColor));
         XColor edgeColor = go.getEdgeColor();
         dos.writeInt( edgeColor == null ? -1 : vboda.getColorId(edgeColor));
         dos.writeInt(vboda.getDataIndex(go.getDataID()));
         
         // font
         dos.writeInt(vboda.getFontId(go.getFont()));        
         
         dos.writeFloat((float) go.getAngle());         
         dos.writeByte(go.getAlignment());         
         writeFloatingCoord(dos, go.getRealWidth());
         writeFloatingCoord(dos, go.getRealHeight());
         
         ArrayList<String> hilights = go.getHilights();
         int size = hilights.size();
         boolean hasHL = size > 0;
         dos.writeBoolean(hasHL);
         if (hasHL)
         {
            // Highlights are joined with "|", so ["a","b"] becomes "a|b" in one inline string.
            StringBuilder hl = new StringBuilder();
            for (int i = 0; i < size; i++)
            {
               if (i > 0)
                  hl.append("|");
               hl.append(hilights.get(i));
            }
            dos.writeUTF(hl.toString());
         }
         
         
         ArrayList<String> lines = go.getLines();
         int lineCount = lines.size();
         // The line count is a short, and each line goes through the dictionary.
         dos.writeShort(lineCount);
         for (String line : lines)
         {
            writeDicoString(dos, dico, line);
         }
         
         String regionId = go.getRegionId();
         writeRegionId(dos, info, regionId, dico);
      }
   }
   /**
    * Writes the entry count, then for each entry its key and a one-letter type tag with the value;
    * nested maps recurse with the same ignoreDico. With ignoreDico true, keys and string values
    * are inline. Otherwise they go through writeDicoString, which itself writes inline text when
    * dico is null.
    */
   public static void writeProperties(DataOutputStream dos, Map<String, Object> properties, Dictionary dico, boolean ignoreDico) throws IOException
   {
      dos.writeInt(properties.size());
      for (Iterator<Map.Entry<String, Object>> it = properties.entrySet().iterator(); it.hasNext();)
      {
         Map.Entry<String, Object> entry = it.next();
         final String key = entry.getKey();
         final Object value = entry.getValue();
         if (ignoreDico)
            dos.writeUTF(key);
         else
            writeDicoString(dos, dico, key);
         // type tags are ASCII letters: 'M' map, 'N' null, 'S' string, 'C' char, 'b' byte,
         // 'B' boolean, 's' short, 'I' int, 'L' long, 'F' float/double, '?' unsupported
         if (value instanceof Map)
         {
            dos.writeByte(77);
            writeProperties(dos, (Map) value, dico, ignoreDico);
         }
         else
         if (value == null)
         {
            dos.writeByte(78);
         }
         else
         if (value instanceof String)
         {
            dos.writeByte(83);
            if (ignoreDico)
               dos.writeUTF((String) value);
            else
               writeDicoString(dos, dico, (String) value);
         }
         else
         if (value instanceof Character)
         {
            dos.writeByte(67);
            dos.writeChar(((Character) value).charValue());
         }
         else
         if (value instanceof Byte)
         {
            dos.writeByte(98);
            dos.writeByte(((Byte) value).byteValue());
         }
         else
         if (value instanceof Boolean)
         {
            dos.writeByte(66);
            dos.writeBoolean(((Boolean) value).booleanValue());
         }
         else
         if (value instanceof Short)
         {
            dos.writeByte(115);
            dos.writeShort(((Short) value).shortValue());
         }
         else
         if (value instanceof Integer)
         {
            dos.writeByte(73);
            dos.writeInt(((Integer) value).intValue());
         }
         else
         if (value instanceof Long)
         {
            dos.writeByte(76);
            dos.writeLong(((Long) value).longValue());
         }
         else
         if (value instanceof Float)
         {
            dos.writeByte(70);
            dos.writeFloat(((Float) value).floatValue());
         }
         else
         if (value instanceof Double)
         {
            // A Double is narrowed to float and shares the 'F' tag with Float, so the two types
            // cannot be told apart in the stream. Example: 0.1 is stored as 0.1f.
            dos.writeByte(70);
            dos.writeFloat(((Double) value).floatValue());
         }
         else
         {
            //unsupported object: only the tag is written
            dos.writeByte(63);
         }
      }

   }
   
   /**
    * Walks the tree in pre-order from the root and buckets every object by getType, so a parent
    * enters its bucket before any of its children enter theirs.
    */
   private static final Map<Integer, List<XGraphicObject>> gatherObjects(final XRoot root)
   {
      final Map<Integer, List<XGraphicObject>> list = new HashMap<Integer, List<XGraphicObject>>();
      gather2(root, list);
      return list;
   }
   
   /**
    * Appends the object to its type's list, creating the list on first use, then recurses into the
    * children of any XGroup.
    */
   private static final void gather2(final XGraphicObject xGraphicObject, final Map<Integer, List<XGraphicObject>> objectsByType)
   {
      final int type = xGraphicObject.getType();
      List list = objectsByType.get(type);
      if (list == null)
      {
         list = new LinkedList<XGraphicObject>();
         objectsByType.put(type, list);
      }
      list.add(xGraphicObject);
      if (xGraphicObject instanceof XGroup)
      {
         XGroup group = (XGroup) xGraphicObject;
         for (XGraphicObject child : group.getChildren())
         {
            gather2(child, objectsByType);
         }
      }
   }
   
   /**
    * Interns strings and gives each one a global id equal to its position in ids. Plain strings
    * live in strings and map; path strings added with a separator live in the other pair and may
    * be stored as a prefix reference plus the last segment. write emits the entries in id order.
    */
   private static final class Dictionary
   {
      /**
       * Plain entries, all of type 0.
       */
      final CStringList strings = new CStringList();
      
      /**
       * Path entries: type 0 for a whole string, type 1 for a prefix reference plus a suffix.
       */
      final CStringList commonozibleStrings = new CStringList();
      
      /**
       * Every entry in creation order; an entry's index in this list is its id.
       */
      final List<DicoId> ids = new LinkedList<DicoId>();
      
      final HashMap<String, DicoId> map = new HashMap<String, DicoId>();
      final HashMap<String, DicoId> commonozibleMap = new HashMap<String, DicoId>();
      
      /**
       * Example with an empty dictionary: add("root/a/b", '/') finds nothing, splits into "root/a"
       * and "/b", and adds the prefix first. That adds "root" as id 0 and "root/a" as id 1 with
       * suffix "/a", then "root/a/b" becomes id 2 with prefix 1 and suffix "/b". Each suffix keeps
       * its leading separator, and a prefix always has a lower id than the entries that refer to
       * it.
       */
      public final int add(String str, char separator)
      {
         if (str == null)
            return -1;
         
         //first we try id = map.get(str)
         DicoId dicoId = map.get(str);
         // A string already interned as a plain entry is reused as is, without splitting.
         if (dicoId == null)
         {
            //second, we try id = commonozibleMap.get(str)
            dicoId = commonozibleMap.get(str);
            if (dicoId == null)
            {
               //third, we try idx = str.lastIndexOf(separator)
               int lastIndexOf = str.lastIndexOf(separator);
               CString cString;
               if (lastIndexOf == -1)
               {
                  //not found
                  cString = new CString(str);
               }
               else
               {
                  //found: store the suffix with a reference to the prefix
                  String prefix = str.substring(0, lastIndexOf);
                  String suffix = str.substring(lastIndexOf);
                  dicoId = commonozibleMap.get(prefix);
                  if (dicoId == null)
                  {
                     //try to add prefix and get its id
                     this.add(prefix, separator);
                     // The prefix may be in either map, because add returns an existing plain
                     // entry without creating a path entry for it.
                     dicoId = commonozibleMap.containsKey(prefix) ? commonozibleMap.get(prefix) : map.get(prefix);
                  }  
                  cString = new CString(dicoId, suffix);
                  
               }
               commonozibleStrings.add(cString);
               // ids.size() is read before the add below, so the id equals the entry's position in
               // ids.
               dicoId = new DicoId(commonozibleStrings, commonozibleStrings.size() - 1, ids.size()); 
               commonozibleMap.put(str, dicoId);
               ids.add(dicoId);
            }
         }
         return dicoId.index();
      }
      
      /**
       * Total char count of the stored texts in both tables; suffix entries count only their
       * suffix.
       */
      public final int stringLength()
      {
         int length = 0;
         for (CString cstr : strings.list)
         {
            length += cstr.str.length();
         }
         for (CString cstr : commonozibleStrings.list)
         {
            length += cstr.str.length();
         }
         return length;
      }
      
      /**
       * Returns the existing id for an equal string, or appends a new type-0 entry; null gives -1
       * and adds nothing.
       */
      public final int add(String str)
      {
         if (str == null)
            return -1;
         
         DicoId dicoId = map.get(str);
         if (dicoId == null)
         {
            strings.add(new CString(str));
            int index = ids.size();
            dicoId = new DicoId(strings, strings.size() - 1, index);
            map.put(str, dicoId);
            ids.add(dicoId);
            return index;
         }
         
         return dicoId.index();
      }
      
      /**
       * Writes the count, then for each id the entry type, the prefix id for type 1, and the
       * stored text. Each backing LinkedList is turned into an array once, keyed by its list key,
       * so lookups by position do not walk the list for every id.
       */
      public final void write(DataOutputStream dos) throws IOException
      {
         Map<Integer, CString[]> toArrayMap = new HashMap<Integer, CString[]>();
         dos.writeInt(ids.size());
         CString[] array;
         for (DicoId id : ids)
         {
            CStringList list = id.list;
            array = toArrayMap.get(list.key);
            if (array == null)
            {
               array = list.list.toArray(new CString[0]);
               toArrayMap.put(list.key, array);
            }
            CString cstr = array[id.indexInList];
            dos.writeByte(cstr.type);
            if (cstr.type == 1)
            {
               dos.writeInt(cstr.prefixId.index);
            }
            dos.writeUTF(cstr.str);
         }
      }
   }
   
   /**
    * Holds the entries and a key from a counter shared by all instances, so the two lists of one
    * Dictionary have distinct keys in write's cache.
    */
   private static final class CStringList
   {
      static int KEY = 0;
      final int key = KEY++;
      final List<CString> list = new LinkedList<CString>();
      
      public final void add(CString cString)
      {
         list.add(cString);
      }

      public final int size()
      {
         return list.size();
      }

      public final CString get(int indexInList)
      {
         return list.get(indexInList);
      }      
   }
   
   /**
    * Locates an entry: the list holding it, its position in that list, and its global id.
    */
   private static final class DicoId
   {
      private final CStringList list;
      private final int indexInList;
      private final int index;
      
      public DicoId(CStringList stringList, int indexInList, int index)
      {
         this.list = stringList;
         this.indexInList = indexInList;
         this.index = index;
      }

      public final int index()
      {
         return this.index;
      }
   }
   
   /**
    * Type 0 holds a whole text; type 1 holds a suffix that follows the entry named by prefixId.
    */
   private static final class CString
   {
      public final String str;
      public final DicoId prefixId;
      public final int type;
      public CString(String str)
      {
         this.str = str;
         type = 0;
         prefixId = null;
      }
      public CString(DicoId prefixId, String str)
      {
         this.str = str;
         this.prefixId = prefixId;
         type = 1;
      }
   }
   
   /**
    * One writer per object type; it writes the fields that follow the id header.
    */
   private interface Writer<T extends XGraphicObject>
   {
      void write(T go, final DataOutputStream dos, final VBODrawArea vboda, final GraphicInstance gi, final Map<String, Object> info, final Dictionary dico)throws IOException;
   }
   /**
    * Writes a short zone count. For each zone it writes a short count of the feeds not already
    * written by an earlier zone, then each such feed's id and the zone's coordinates. Example:
    * zone A with f1, f2 and zone B with f2, f3 write f1 and f2 for A and only f3 for B. A zone
    * whose feeds all appeared earlier writes count 0.
    */
   private static final void writeFeedingZones(FeedingZonesMap fzm, DataOutputStream dos,
                                               Dictionary dico) throws IOException
   {
      Collection<FeedingZone> zones = fzm.getZones();
      dos.writeShort( zones.size());
      Set<String> writtenFeedId = new HashSet<String>();
      for (FeedingZone fz : zones)
      {
         List<FeedDef> feedDefs = fz.getFeedDefs();
         RegionCoordinates[] coordinates = fz.getCoordinates();
         
         int feedDefsSize = feedDefs.size();
         LinkedList<Integer> feedDefIndices = new LinkedList<Integer>();
         for (int feedDefIdx = 0; feedDefIdx < feedDefsSize; feedDefIdx++)
         {
            FeedDef feedDef = feedDefs.get(feedDefIdx);
            String feedId = feedDef.getId();
            if (writtenFeedId.contains(feedId))
            {
               continue;
            }
            writtenFeedId.add(feedId);
            feedDefIndices.add(Integer.valueOf( feedDefIdx));
         }
         dos.writeShort(feedDefIndices.size());
         for (Integer index : feedDefIndices)
         {
            int feedDefIdx = index;
            FeedDef feedDef = feedDefs.get(feedDefIdx);
            String feedId = feedDef.getId();
            dos.writeUTF(feedId);
            // The same coordinate list is repeated for every feed written in the zone.
            boolean thereAreCoordinates = coordinates != null;
            dos.writeBoolean(thereAreCoordinates);
            if (thereAreCoordinates)
            {
               dos.writeInt( coordinates.length);   
               for (RegionCoordinates regionCoordinates : coordinates)
               {
                  boolean hasRegion = regionCoordinates != null;
                  dos.writeBoolean(hasRegion);
                  if (hasRegion)
                  {
                     RegionShape shape = regionCoordinates.getShape();
                     // The shape name goes through the dictionary; exact coordinates follow as
                     // floats behind a flag.
                     writeDicoString(dos, dico, shape.name());
                     double[] exactCoordinates = regionCoordinates.getExactCoordinates();
                     boolean hasExact = exactCoordinates != null;
                     dos.writeBoolean(hasExact);
                     if (hasExact)
                     {
                        writeDoubleCoordArray(dos, exactCoordinates);
                     }
                  }            
               }
            }
         }
      }
   }
   /**
    * Writes an int length, then each value as a float.
    */
   private static void writeDoubleCoordArray(DataOutputStream dos, double[] data) throws IOException
   {
      int length = data.length;
      dos.writeInt(length);      
      for (int i = 0; i < length; i++)
      {
         double floatingPoint = data [i];
         writeFloatingCoord(dos, floatingPoint);
      }
   }
   /**
    * Writes the legend count, then each legend in list order.
    */
   private static final void writeChartLegends(final DataOutputStream dos, XRoot root, final VBODrawArea vboda, final GraphicInstance gi, final ArrayList<Legend> legendList, final Dictionary dico) throws IOException
   {
      dos.writeInt(legendList.size());
      for (Legend l : legendList)
      {
         writeLegend(dos, root, vboda, gi, dico, l);
      }
   }
   
   
   /**
    * The percentage flag depends on the chart, not on this legend. It is true only when the root
    * region's Palette/coloring state has id "manual" and its manual coloring zones are
    * percentage-based. Order: type name, horizontal flag, nullable title, percentage flag,
    * optional group values, then the items.
    */
   private static final void writeLegend(final DataOutputStream dos,
                                         XRoot root, 
                                         final VBODrawArea vboda,
                                         final GraphicInstance gi,
                                         final Dictionary dico,
                                         Legend l) throws IOException
   {
      boolean isPercentage = false;
      IGraphic graphic = gi.getGraphic();
      IRegion regionRoot = graphic.getRegion("root");
      VisuObject mbcColoringProp = regionRoot.getPropertyValue("Palette/coloring");
      if (mbcColoringProp != null)
      {
         String strColoringId = ((VisuState) mbcColoringProp).getId();
         if (strColoringId.equals("manual"))
         {
            VisuColorZones objVisuColorZones = (VisuColorZones) (Object) regionRoot.getPropertyValue("Palette/coloring/manualcoloring");
            isPercentage = objVisuColorZones.isPercentage();
         }
      }

      Legend.LegendType legendType = l.getLegendType();
      dos.writeUTF(legendType.getName());

      LegendRenderer legendRenderer = l.getLegendRenderer();
      boolean horizontal = legendRenderer.isHorizontal();          
      dos.writeBoolean(horizontal);

      String legendTitle = l.getLegendTitle();
      writeUTFMayBeNull(dos, legendTitle);

      dos.writeBoolean(isPercentage);

      Collection<LegendGroup> groupValues = l.getGroupValues();
      boolean hasGroupValues = groupValues != null;
      dos.writeBoolean(hasGroupValues);
      if (hasGroupValues)
      {
         writeLegendGroupValues(dos, root, vboda, dico, groupValues);
      }

      writeLegendItems(dos, root, vboda, gi, dico, l);
   }
   
   /**
    * Items whose getFlagSpaceBeforeLabel is -1 are written first, then all the others. Each of the
    * two lists has its own count and keeps the original relative order.
    */
   private static void writeLegendItems(DataOutputStream dos, XRoot root, VBODrawArea vboda, GraphicInstance gi, Dictionary dico, Legend l) throws IOException
   {  
      List<LegendItem> list = l.getLegendItems();
      int size = list.size();
      LinkedList<LegendItem> normalItems = new LinkedList<LegendItem>();
      LinkedList<LegendItem> notNormalItems = new LinkedList<LegendItem>();
      for (int i = 0; i < size; i++)
      {
         LegendItem elt = list.get(i);
         int itemType = elt.getFlagSpaceBeforeLabel();
         if (itemType == -1)
            normalItems.add(elt);
         else
            notNormalItems.add(elt);         
      }

      IFormatFactory iff = gi.getDataFormatFactory();
      IFormatSettings ifs = gi.getDataFormatSettings();

      dos.writeInt(normalItems.size());         
      for (Iterator<LegendItem> it = normalItems.iterator(); it.hasNext();)
      {               
         LegendItem elt = it.next();         
         writeGraphLegendItem(vboda, root, gi, dos, elt, iff, ifs, dico);
      }         

      dos.writeInt(notNormalItems.size());
      for (Iterator<LegendItem> it = notNormalItems.iterator(); it.hasNext();)
      {
         LegendItem elt = it.next();
         writeGraphLegendItem(vboda, root, gi, dos, elt, iff, ifs, dico);
      }
   }


   /**
    * Writes the group count, then each group in iteration order.
    */
   private static final void writeLegendGroupValues(final DataOutputStream dos,
                                                    XRoot root,
                                                    final VBODrawArea vboda,
                                                    final Dictionary dico,
                                                    final Collection<LegendGroup> groupValues) throws IOException
   {
      dos.writeInt(groupValues.size());
      for (Iterator<LegendGroup> ite = groupValues.iterator(); ite.hasNext();)
      {
         final LegendGroup lg = ite.next();
         writeLegendGroup(dos, root, vboda, dico, lg);
      }
   }
   
   /**
    * Writes the id, then the path length as a byte and each path element through the dictionary.
    */
   private static void writeLegendGroup(DataOutputStream dos,
                                        XRoot root,
                                        final VBODrawArea vboda,
                                        final Dictionary dico,
                                        final LegendGroup lg) throws IOException
   {
      int id = lg.getId();
      dos.writeInt(id);
      String[] path = lg.getPath();
      dos.writeByte(path.length);
      for (String pathItem : path)
      {
         writeDicoString(dos, dico, pathItem);
      }
   }
   
   /**
    * Writes the type and label through the dictionary, the group id, and an optional full data
    * context in the same layout as DATACONTEXTLIST. Then come the bytes from generate(2048),
    * preceded by an int length.
    */
   private static final void writeGraphLegendItem(VBODrawArea vboda,
                                                  XRoot root,
                                                  final GraphicInstance gi,
                                                  DataOutputStream dos,
                                                  LegendItem elt,
                                                  IFormatFactory iff, 
                                                  IFormatSettings ifs,
                                                  final Dictionary dico) throws IOException
   {
      
      String type = elt.getType();
      int groupId = elt.getGroupId();
      String label = elt.getLabel();
      
      writeDicoString(dos, dico, type);
      dos.writeInt(groupId );
      writeDicoString(dos, dico, label);
      
      DataContext dataContext = elt.getDataContext();
      boolean hasDC = dataContext != null;
      dos.writeBoolean(hasDC);
      if (hasDC)
      {
         writeDataContext(dos, dataContext, iff, ifs, dico);
      }
      
      byte[] generate = elt.generate(2048);
      dos.writeInt(generate.length);
      dos.write(generate);      
   }
   
   /**
    * Every coordinate written this way is a 32-bit float. Doubles beyond float range become
    * infinity, and precision drops to about seven digits. Example: 1234567.89 is stored as
    * 1234567.875.
    */
   private static final void writeFloatingCoord(DataOutputStream dos, double floatingPoint) throws IOException
   {
      dos.writeFloat((float) floatingPoint);
   }
   
   
   
   ///////////////// Color management   
   public int gradientColor(int x, int y, int w, int h, int startColor, int endColor, VisuGradientOrientationType orientation)
   {
      // Stores a gradient color over the given box and returns its encoded id. Example: the first
      // derived color gets 0xFFFE0000 and the next gets 0xFFFE0001.
      colors_.add( new XColor(new XGradient(startColor, endColor, orientation.value(), new Rectangle(x, y, w, h)))); 
      return COLOR_MASK | colors_.size()-1;
   }
   
   public int extendedColor(int argb, int ext, ArrayList<Object> params)
   {
      // Stores the extended color and returns an encoded id built the same way as gradientColor's.
      XColor xcolor = new XColor(argb, ext, params);
      colors_.add(xcolor);
      return COLOR_MASK | colors_.size() - 1;
   }
   
   /**
    * Only ids whose high 16 bits are exactly COLOR_MASK and with a valid index in the low 16 bits
    * resolve to stored colors. Anything else, including -1, is taken as a plain ARGB value.
    */
   public XColor getColor(final int id)
   {
      // Example: with three stored colors, 0xFFFE0003 is out of range and becomes a plain ARGB
      // color.
      if (id != -1 && (id & 0xFFFF0000) == COLOR_MASK && (id & INDEX_MASK) < colors_.size())
      {
         return colors_.get(id & INDEX_MASK);
      }
      else
      {
         return new XColor(id);
      }
   }
   
   /**
    * Takes the low 16 bits as a derived-color index and returns that color's palette position. It
    * returns -1 when the index is out of range or the color was never registered in the palette.
    */
   public int getColorAtIndex(int id)
   {
      int idx = id & INDEX_MASK ;
      return idx < colors_.size() ? palette_.indexOf(colors_.get(idx)) : -1;
   }
   
   /**
    * Looks the item up by equals; a new item is appended and gets the next position. Example:
    * registering A, B, A returns 0, 1, 0. The search is linear, so its cost grows with the palette
    * size.
    */
   private static <E> int getObjectId(ArrayList<E> list, final E item)
   {
      int pos = list.indexOf(item);
      if (pos < 0)
      {
         pos = list.size();
         list.add(item);
      }
      return pos;
   }
   
   /**
    * When the color's ARGB is the encoded id of a different stored color, that stored color is
    * registered first and so gets the lower palette position. Example: with an empty palette, a
    * color C with ARGB 0xFFFE0000 while colors_[0] is G with another ARGB gives G position 0 and C
    * position 1.
    */
   public int getColorId(final XColor color)
   {      
      final int argb = color.getARGB();
      if (argb != -1 && (argb & 0xFFFF0000) == COLOR_MASK && (argb & INDEX_MASK) < colors_.size() )
      {
         int idx = argb & INDEX_MASK;
         XColor xc = colors_.get(idx);
         if (xc.getARGB() != argb)
         {
            getColorId(xc);
         }
      }
      
      return getObjectId(palette_, color);
   }
   
   public int getFontId(final XFont font)
   {
      return getObjectId(fonts_, font);
   } 
   
   public int getIconId(XIconInstance icon)
   {
      return getObjectId(icons_, icon);
   }  
   
   public int getMarkerId(final XMarker marker)
   {
      return getObjectId(markers_, marker);
   }
   
   /**
    * Keeps the parameters and replaces matrix_ with a new Matrix4D that is passed to the
    * transform's inverse. A null argument throws NullPointerException.
    */
   public void set3DRenderingParameters(RenderingParameters rp)
   {
      params_ = rp;
      matrix_ = new Matrix4D();
      params_.getTransformMatrix().inverse(matrix_);
   }
   
   public RenderingParameters get3DRenderingParameters()
   {
      return params_;
   }
}
