package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicDescription;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.Matrix4D;
import com.torvevia.visualization.businessgraphics.rendering.Object3D;
import com.torvevia.visualization.businessgraphics.rendering.Point3D;
import com.torvevia.visualization.common.events.WarningEvent;
import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.utils.DataContextList;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.DrawUtilities;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.RenderingParameters;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataContainerAdapter;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.feed.DataFeed;
import com.torvevia.visualization.feed.Feeder;
import com.torvevia.visualization.feed.FeedingZone;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.feed.definition.DataFeedDefinition;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.graphic.IGraphic;
import com.torvevia.visualization.graphic.IGraphicNode;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.Property;
import com.torvevia.visualization.graphic.PublicGraphicDef;
import com.torvevia.visualization.graphic.Region;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuAlignment;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorZones;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuIcon;
import com.torvevia.visualization.graphic.VisuImage;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuObjectType;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuTexture;
import com.torvevia.visualization.graphic.VisuTextureType;
import com.torvevia.visualization.graphic.VisuValueType;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;
import com.torvevia.visualization.rendering.LegendRenderer;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The root element of all Flash visualizations.
 */
public class XRoot extends XGroup
{
  private static final ILogger LOGGER = LoggerManager.getLogger(XRoot.class);

  /**
   * Color mask for palette of colors.
   */
  public static final int COLOR_MASK = 0xfffe0000;
  /**
   * Index mask for palette of colors.
   */
  public static final int INDEX_MASK = 0x0000ffff;

  /**
   * List of colors in the palette.
   */
  private ArrayList<XColor> palette_ = new ArrayList<XColor>();
  /**
   * List of fonts in the font list.
   */
  private ArrayList<XFont> fonts_ = new ArrayList<XFont>();
  /**
   * List of icons in the icon list.
   */
  private ArrayList<XIcon> icons_ = new ArrayList<XIcon>();
  /**
   * List of markers in the marker list.
   */
  private ArrayList<XMarker> markers_ = new ArrayList<XMarker>();
  /**
   * List of local colors for the current visualization.
   */
  private ArrayList<XColor> colors_;
  /**
   * List of 3D elements in the current visualization.
   */
  private final ArrayList<FlashDrawArea.IXML3D> list3D_ = new ArrayList<>();
  /**
   * The 3D transformation matrix interfacing 3D elements with 2D.
   */
  private Matrix4D matrix_;
  /**
   * The 3D origin of the parent 3D visualization.
   */
  private Point3D origin_;
  /**
   * The 3D bounding box of the parent 3D visualization.
   */
  private Point3D box_;
  /**
   * The 3D rendering parameters of the parent 3D visualization.
   */
  private RenderingParameters params_;
  
  /**
   * Public constructor of the class <code>XRoot</code>.
   */
  public XRoot()
  {
    // The constructor recreates the lists already set by the field initializers, so a new root
    // always starts with empty lists.
    colors_ = new ArrayList<XColor>();
    palette_ = new ArrayList<XColor>();
    fonts_ = new ArrayList<XFont>();
    icons_ = new ArrayList<XIcon>();
    markers_ = new ArrayList<XMarker>();
  }
  
  /**
   * Draws the root element.
   *
   * @param fda
   *          the <code>FlashDrawArea</code> to be drawn
   * @param writer
   *          the <code>XmlWrite</code> used to generate the flash XML
   * @param flags
   *          the current rendering flags
   * @param gi
   *          the current <code>GraphicInstance</code>
   * @param bgcolor the background color to be set on the image
   * @param bgTexture the background texture to be set o nthe image
   * @param applyGhostEffect if a ghost effect should be write in the XML
   * @throws XmlException
   *           if any pb in the xml gereration
   */
  public void draw(FlashDrawArea fda, XmlWriter writer, int flags, GraphicInstance gi, XColor bgcolor, VisuTexture bgTexture, boolean applyGhostEffect)
    throws XmlException
  {
    // Bit 1 of flags selects the binary form: children are then not written as XML and the graphic
    // state is embedded as compressed Base64.
    boolean allowBinary = ((flags & 1) != 0);
    double drawAreaWidth = fda.getWidth();
    double drawAreaHeight = fda.getHeight();
    writer.startElement("X");
    writer.attribute("w", ValueUtilities.format(drawAreaWidth));
    writer.attribute("h", ValueUtilities.format(drawAreaHeight));
    if (bgcolor != null)
    {
      writer.attribute("c", String.valueOf(getColorId(bgcolor)));
    }
    if (gi != null && gi.getPublicGraphicId() != null)
    {
      writer.attribute("t", ValueUtilities.encode(gi.getPublicGraphicId()));
    }
    writer.attribute("r", "root");
    if (applyGhostEffect) {
    	writer.attribute("f", "grayscale");
    }
    
    putPropertyValue("hasGhostEffect", applyGhostEffect);

    int[] counters = new int[16];
    Arrays.fill(counters, 0);
    // The root is counted before any child or background icon so its type occupies the first slot
    // of the per-type counters passed down to every draw call.
    counters[getType()]++;
    if (bgTexture != null){//Background texture
    	 writeImageBackground(fda,bgTexture, writer, drawAreaWidth, drawAreaHeight, counters);
    }
    XGroup.writeProperties(writer, getProperties());
    // In binary mode the child elements are skipped entirely; only the shared lists, state and
    // metadata are written.
    if (! allowBinary) 
    {
      for (XGraphicObject child : getChildren()) 
      {
        child.draw(fda, writer, counters);
        counters[child.getType()]++;
      }
    }

    // Label styles map to their index; they are written sorted by that index so the position of
    // each LabelStyle element matches the index used to refer to it.
    Map<Map<String,Object>, Integer> labelStyles = fda.getLabelStyles();
    if (labelStyles.size() > 0)
    {
      List<Integer> values = new LinkedList<Integer>();
      Map<Integer, Map<String,Object>> labelStyleByIndex = new HashMap<Integer, Map<String,Object>>();
      Map<Map<String,Object>, Integer> t = labelStyles;
      Iterator<Map.Entry<Map<String,Object>, Integer>> itr = t.entrySet().iterator();
      while( itr.hasNext() )
      {
        Map.Entry<Map<String,Object>, Integer> entry = itr.next();
        Integer value = entry.getValue();
        values.add(value);
        labelStyleByIndex.put(value, entry.getKey());
      }
      values.sort(null);
      writer.startElement("LabelStyles");
      for (Integer value : values)
      {
        writer.startElement("LabelStyle");
        Map<String,Object> labelStyle =  labelStyleByIndex.get(value);
        Iterator<Map.Entry<String,Object>> it =  labelStyle.entrySet().iterator();
        while (it.hasNext())
        {
          Map.Entry<String,Object> entry =  it.next();
          String key = entry.getKey();
          Object entryValue = entry.getValue();
          String valueStr = entryValue == null ? null : entryValue.toString();
          writer.startElement("Property");
          writer.attribute("name", key);
          // A null style value is written as the literal string "null".
          writer.attribute("value", valueStr == null ? "null" : valueStr);
          writer.endElement("Property");
        }
        writer.endElement("LabelStyle");
      }
      writer.endElement("LabelStyles");
    }
    
    // The palette, fonts, icons and markers are written after the children because drawing the
    // children is what fills these lists.
    if (palette_.size() > 0)
    {
      writer.startElement("PAL");
      Iterator<XColor> itr = palette_.iterator();
      while( itr.hasNext() )
      {
        writer.startElement("C");
        writer.attribute("v", itr.next().toFlash(fda));
        writer.endElement("C");
      }
      writer.endElement("PAL");
    }
    if (fonts_.size() > 0) {
      writer.startElement("FNT");
      Iterator<XFont> itr = fonts_.iterator();
      while( itr.hasNext() )
      {
        writer.startElement("F");
        writer.attribute("v", itr.next().toFlash());
        writer.endElement("F");
      }
      writer.endElement("FNT");
    }
    if (icons_.size() > 0) {
      writer.startElement("ICN");
      Iterator<XIcon> itr = icons_.iterator();
      while( itr.hasNext() )
      {
        writer.startElement("I");
        XIcon icon = itr.next();
		String iconId = icon.getId();
		if (iconId != null) {
		  
          writer.attribute("id", iconId);
		}
     
        writer.text(icon.toFlash());
        writer.endElement("I");
      }
      writer.endElement("ICN");
    }
    if (markers_.size() > 0)
    {
      writer.startElement("MRK");
      Iterator<XMarker> itr = markers_.iterator();
      while( itr.hasNext() )
      {
        XMarker marker = itr.next();
        marker.draw(fda, writer, null);
      }
      writer.endElement("MRK");
    }
	// NO_INSTANCE_FLAG suppresses the saved graphic state; SETTINGS_FLAG adds the settings to the
	// saveState options.
	if ((flags & FlashDrawArea.NO_INSTANCE_FLAG) == 0) {
		if (allowBinary) {
			// The state is written through a deflate stream, and xml.close() must come before
			// reading the bytes so the compressed data is fully flushed; gi must be non-null on
			// this path.
			ByteArrayOutputStream out = new ByteArrayOutputStream(65536);
			DeflaterOutputStream zip = new DeflaterOutputStream(out);
			XmlWriter xml = new XmlWriter(zip, Charset.forName("UTF-8"));
			gi.saveState(xml, 0x53
					| ((flags & FlashDrawArea.SETTINGS_FLAG) != 0 ? GraphicInstance.SETTINGS_FLAG : 0));
			xml.close();
			writer.startElement("GraphicInstance");
			writer.attribute("b", "1");
			writer.text(Base64Coder.encode(out.toByteArray()));
			writer.endElement("GraphicInstance");
		} else if (gi != null) {
			gi.saveState(writer, 0x53
					| ((flags & FlashDrawArea.SETTINGS_FLAG) != 0 ? GraphicInstance.SETTINGS_FLAG : 0));
		}
	}

    if( gi != null && gi.getFeeder() != null)
    {
      writer.startElement("DataFeedDefinition");

      Feeder feeder = gi.getFeeder();
      DataFeed currentDataFeed = feeder.getCurrentDataFeed();
      DataFeedDefinition dataFeedDef = currentDataFeed.getDataFeedDef();
      dataFeedDef.marshall(writer);

      writer.endElement("DataFeedDefinition");

      writer.startElement("FeedRestrictions");

      GraphicDescription graphicDescription = gi.getGraphic().getGraphicDescription();
      PublicGraphicDef publicGraphic = graphicDescription.getPublicGraphic();

      Collection<String> restrictions = publicGraphic.getRestrictedFeeds();
      if (restrictions != null)
      {
        for (String feedId : restrictions)
        {
          writer.startElement("FeedRestriction");
          writer.attribute("min", String.valueOf(publicGraphic.getMinRestrictionCount(feedId)));
          writer.attribute("max", String.valueOf(publicGraphic.getMaxRestrictionCount(feedId)));
          writer.attribute("FeedDefId", feedId);
          writer.endElement("FeedRestriction");
        }
      }

      writer.endElement("FeedRestrictions");
    }
    
    if (gi != null)
    {
      // structural settings
      writer.startElement("StructuralSettings");
      IProperty[] structuralSettings = gi.getGraphic().getStructuralSettings();

      for (IProperty property : structuralSettings)
      {

        writer.startElement("Setting");

        Property rProperty = (Property) property;
        Region parentRegion = (Region) rProperty.getParentRegion();
        writer.attribute("regionPath", parentRegion.getId());
        IGraphicNode parent = rProperty.getParent();
        writer.attribute("propertyPath", parent instanceof IRegion ? "" : parent.getId());

        XMLProperty xmlProperty = (XMLProperty) property.getXMLDelegate();
        xmlProperty.marshall2(writer);
        
        writer.endElement("Setting");
       }

      writer.endElement("StructuralSettings");
    }
    
    if (gi != null)
    {
      // context list
      fda.writeContextList(writer, gi, allowBinary);
      // geometry3D
      writeGeometry3D(fda, writer);

      // INTL
      writeLocalizedStrings(fda, writer);
      try {
				writeChartLegend(fda,gi,writer);//Write the legend of a graph
			} catch (UnsupportedEncodingException e) {
				throw new XmlException(e);
			}
			//Feeding Zones
			writeFeedingZones(fda, gi, writer);
      //Chart Warnings
      writeChartWarnings(gi, writer);
    }
    
    // The shared lists are cleared and set to null after output, so draw can run only once per
    // instance; a later getColorId, getFontId, getIconId or getMarkerId call on this root fails.
    writer.endElement("X");
    palette_.clear();
    palette_ = null;
    fonts_.clear();
    fonts_ = null;
    icons_.clear();
    icons_ = null;
    markers_.clear();
    markers_ = null;
  }

/**
 * Render the background image
 * @param fda
 * @param bgTexture
 * @param writer
 * @param drawAreaWidth
 * @param drawAreaHeight
 * @param counters
 * @throws XmlException
 */
private void writeImageBackground(FlashDrawArea fda, VisuTexture bgTexture, XmlWriter writer,double drawAreaWidth, double drawAreaHeight,int[] counters) throws XmlException 
{
	// An opaque texture background color is replaced by the constant -16777216; only a translucent
	// one keeps its own value.
	int texbg=(bgTexture.getBgColor().getAlpha()==255)? -16777216:bgTexture.getBgColor().intValue();

	VisuImage image=bgTexture.getImage(fda.getRenderer().getChart().getGraphicInstance().getGraphic());

	if(image !=null)
	{
	  Icon bgIcon = Icon.getInstance(image.getBufferedImage(), false, true);
	  int bgIconWidth = bgIcon.getWidth();
	  int bgIconHeight = bgIcon.getHeight();
	  VisuTextureType textureType=bgTexture.getTextureType();
	  switch (textureType.value())
	  {
	      case VisuTextureType.I_FIT: //FIT
	      {
	    	  XIcon bgXIcon = new XIcon(bgIcon, 0,0, drawAreaWidth, drawAreaHeight, new XColor(texbg), 0, "_[BACKGROUND]_",null);
	          bgXIcon.draw(fda, writer, counters);
		      break;
	      }
	      case VisuTextureType.I_TILE:  //TILE
	    	  // Tiles start at the origin and step by the icon size while the start is inside the
	    	  // area, so the last row and column may extend past the edges; a zero-sized icon
	    	  // would never advance.
	    	  for (int l=0;l<(int)drawAreaHeight;l+=bgIconHeight)
	    	     for(int c=0;c<(int)drawAreaWidth;c+=bgIconWidth)
	    	     {
	    	    	 XIcon bgXIcon = new XIcon(bgIcon, c,l, bgIconWidth, bgIconHeight, new XColor(texbg), 0, "_[BACKGROUND]_",null);
	    	         bgXIcon.draw(fda, writer, counters); 	 
	    	    }
	    	    break;
	    case VisuTextureType.I_CENTER://CENTER
	    {
	    	// Centering uses half the leftover space, which becomes negative when the image is
	    	// larger than the area, so it then overflows on all sides equally.
	    	XIcon bgXIcon = new XIcon(bgIcon, 0.5*(drawAreaWidth-bgIconWidth),0.5*(drawAreaHeight-bgIconHeight), bgIconWidth, bgIconHeight, new XColor(texbg), 0, "_[BACKGROUND]_",null);
            bgXIcon.draw(fda, writer, counters);
            break;
	    }
	    default:
	    	break;
	  }
	}
}


/**
 * Generate XML about Feeding zones. 
 * 
 * @param fda
 *              the FlashDrawArea which  used to generate this XML
 * @param gi GraphicInstance
 *              The graphic instance
 * @param writer
 *              the <code>XmlWrite</code> used to generate the flash XML
 *              
 * @throws XmlException
 */
  private void writeFeedingZones(FlashDrawArea fda, GraphicInstance gi, XmlWriter writer) throws XmlException
  {
    ChartRenderer renderer = fda.getRenderer();
    FeedingZonesMap fzm = renderer == null ? null : renderer.getFeedingZones();
    if (fzm == null) return;
    writer.startElement("FeedingZones");
    // Shared across all zones, so a feed id already written in an earlier zone is skipped in every
    // later zone; a zone can end up with no Item elements.
    Set<String> writtenFeedId = new HashSet<String>();
    Collection<FeedingZone> zones = fzm.getZones();
    for (FeedingZone fz : zones)
    {
      writer.startElement("Zone");
      List<FeedDef> feedDefs = fz.getFeedDefs();
      RegionCoordinates[] coordinates = fz.getCoordinates();
      int size = feedDefs.size();
      for (int feedDefIdx = 0; feedDefIdx < size; feedDefIdx++) {
        FeedDef feedDef = feedDefs.get(feedDefIdx);
        String feedId = feedDef.getId();
        // only output each unique feedId once
        if (writtenFeedId.contains(feedId)) continue;
        
        writtenFeedId.add(feedId);
        
        writer.startElement("Item");
        writer.attribute("feedId", feedId);
        writer.startElement("Coordinates");
        if (coordinates != null) 
        {
          for (RegionCoordinates regionCoordinates: coordinates) 
          {
            if (regionCoordinates == null) continue;
            writer.startElement("Region");
            RegionShape shape = regionCoordinates.getShape();
            writer.attribute("shapeType", shape.name());
            double[] data = regionCoordinates.getData();
            if (data != null) {
              try
              {
                JSONArray jsonArray = new JSONArray(data);
                writer.attribute("data", jsonArray.toString());
              }
              catch (JSONException e)
              {
                // A JSON failure only logs and leaves the attribute out; the Region element is
                // still written.
                LOGGER.warn("", e);
              }
            }
            
            double[] exactCoordinates = regionCoordinates.getExactCoordinates();
            if (exactCoordinates != null) {
              try
              {
                JSONArray jsonArray = new JSONArray(exactCoordinates);
                writer.attribute("coordinates", jsonArray.toString());
              }
              catch (JSONException e)
              {
                LOGGER.warn("", e);
              }
            }
            writer.endElement("Region");
          }
        }
        writer.endElement("Coordinates");
        writer.endElement("Item");
      }
      writer.endElement("Zone");
    }
    writer.endElement("FeedingZones");
  }

  /**
  *
  * Generate XML about Legends. 
  * @param fda
  *              the FlashDrawArea which  used to generate this XML
  * @param gi GraphicInstance
  *              The graphic instance
  * @param writer
  *              the <code>XmlWrite</code> used to generate the flash XML
  * @throws XmlException
  * @throws UnsupportedEncodingException 
  *               
  *              
  */
  private void writeChartLegend(FlashDrawArea fda,GraphicInstance gi,XmlWriter writer)throws XmlException, UnsupportedEncodingException {
   
	ArrayList<Legend> legendList=gi.getLegendList();

	if (legendList == null)
    {
       return;
    }
	boolean isPercentage = false;
	IGraphic graphic = gi.getGraphic();
	IRegion regionRoot = graphic.getRegion("root");
	//we set toPercentage to : true when => root region : Palette/coloring ='manual'  &&
	//  the children region : Palette / coloring / manualcoloring / percentage == true
	VisuObject mbcColoringProp = regionRoot.getPropertyValue("Palette/coloring");
	if(mbcColoringProp != null)
	{
		String strColoringId = ((VisuState)mbcColoringProp).getId();
		if (strColoringId.equals("manual"))
		{
			VisuColorZones objVisuColorZones = (VisuColorZones)(Object)regionRoot.getPropertyValue("Palette/coloring/manualcoloring");
    		isPercentage = objVisuColorZones.isPercentage();
		}
	}

	for (Legend l : legendList) {
		
		//Get the type of legend
		writer.startElement("GraphLegend");
		writer.attribute("type",l.getLegendType().toString());
		writer.attribute("isPercentage",Boolean.toString(isPercentage));
		LegendRenderer legendRenderer = l.getLegendRenderer(); 
		writer.attribute("horizontal",Boolean.toString(legendRenderer.isHorizontal()));
		String legendTitle = l.getLegendTitle();
		if(legendTitle != null){
			writer.attribute("title",legendTitle);
		}
		
		// Get groups values
		Collection<LegendGroup> groupValues = l.getGroupValues();
		if (groupValues != null) {
			writer.startElement("Groups");
			for (LegendGroup lg : groupValues) {
				writer.startElement("Group");
				VisuColor color = lg.getColor();
				if(color != null) {
					
					int iColor = DrawUtilities.getColor(color, fda, 0, 0, 0, 0);
					XColor xColor = getColor(iColor);
					writer.attribute("color", xColor.toFlash(fda));
				}
				writer.attribute("id",Integer.toString(lg.getId()));
				
				writer.startElement("Path");

				String[] path = lg.getPath();
				for ( String pathItem : path) {
					writer.startElement("Item");
					writer.attribute("text",pathItem);

					writer.endElement("Item");
				}

				writer.endElement("Path");

				writer.endElement("Group");
			}
			writer.endElement("Groups");
		}

		//Get Legend items

		if(l != null){
			List<LegendItem> list = l.getLegendItems();
			writer.startElement("Items");
			for (int i = 0; i < list.size(); i++) {
				LegendItem elt = list.get(i);
				int itemType = elt.getFlagSpaceBeforeLabel();
				if (itemType == -1)
				{
					writeGraphLegendItem(fda, gi, writer,  elt);
				}
			}

			writer.endElement("Items");

			writer.startElement("Infos");
			for (int i = 0; i < list.size(); i++) {
				LegendItem elt = list.get(i);
				int itemType = elt.getFlagSpaceBeforeLabel();
				if (itemType != -1)
				{
                   writeGraphLegendItem(fda, gi, writer,  elt);
				}
			}

			writer.endElement("Infos");

		}

		writer.endElement("GraphLegend");

	}


}

  /**
   * Generate XML about Legends item.. 
   * @param fda
   *              the FlashDrawArea which  used to generate this XML
   * @param gi GraphicInstance
   *              The graphic instance
   * @param writer
   *              the <code>XmlWrite</code> used to generate the flash XML
   * @param elt
   *              the legend item to write
   * @throws XmlException
   * @throws UnsupportedEncodingException 
   *               
   *              
   */
private void writeGraphLegendItem(FlashDrawArea fda, GraphicInstance gi, XmlWriter writer, LegendItem elt) throws XmlException, UnsupportedEncodingException {

	int itemType;
	writer.startElement("Item");
	writer.attribute("type",elt.getType());
	// Labels are URL-encoded as UTF-8; a null label throws rather than being skipped.
	writer.attribute("label", URLEncoder.encode(elt.getLabel(),"UTF-8"));
	//bgColor
	VisuColor bgColor = elt.getBgColor();
	if(bgColor != null) {
		int iColor = DrawUtilities.getColor(bgColor, fda, 0, 0, 0, 0);
		XColor xColor = getColor(iColor);

		writer.attribute("bgColor",xColor.toFlash(fda));
	}
	//color
	VisuColor color = elt.getColor();
	if(color != null) {
		int iColor = DrawUtilities.getColor(color, fda, 0, 0, 0, 0);
		XColor xColor = getColor(iColor);
		// The foreground color is written under the "color" attribute name, apart from the
		// background color.
		writer.attribute("color",xColor.toFlash(fda));
	}
	//font
	VisuFont font = elt.getFont();
	if(font != null) {
		writer.attribute("font",font.toString());
	}
	//icon
	VisuIcon icon = elt.getIcon();
	if(icon != null) {

		writer.startElement("IconInfo");
		VisuAlignment alignment = icon.getAlignment();
		if(alignment != null){
			writer.attribute("alignment", alignment.toString());
		}
		VisuObjectType objectType = icon.getObjectType();
		if(objectType != null){
			writer.attribute("objectType", objectType.toString());
		}

		ClientInfoHolder clientInfo = icon.getClientInfo();
		if(clientInfo != null){
			writer.attribute("clientInfo", clientInfo.toString());
		}

		VisuTexture texture = icon.getTexture();
		if(texture != null){
			writer.attribute("texture", texture.toString());
		}

		VisuValueType valueType = icon.getValueType();
		if(valueType != null){
			writer.attribute("valueType", valueType.toString());
		}

		writer.endElement("IconInfo");
	}

	//transparency
	double transparency = elt.getTransparency();
	writer.attribute("transparency",Double.toString(transparency));
	int groupId = elt.getGroupId();
	writer.attribute("groupId", Integer.toString(groupId));
	itemType= elt.getFlagSpaceBeforeLabel();
	writer.attribute("itemType",Integer.toString(itemType));



	DataContextList dcl = new DataContextList();
	dcl.addDataContext(elt.getDataContext(), true);
	dcl.getContextList(writer, gi, false);

	writer.startElement("Rendering");

	// The rendering bytes are decoded as UTF-8 before being placed in a CDATA section.
	writer.cdata(new String(elt.generate(16),"UTF-8"));

	writer.endElement("Rendering");

	writer.endElement("Item");
}



  private void writeMetadataFormating(GraphicInstance gi, XmlWriter xmlWriter)
    throws XmlException
  {
    DataDescriptor dataDescriptor = gi.getDataDescriptor();
    DataContainer[] dataContainerList = dataDescriptor.getDataContainerList();
    DataAdapter dataAdapter = gi.getDataAdapter();

    xmlWriter.startElement("MetadataFormatting");

    for (int i = 0; i < dataContainerList.length; i++)
    {
      DataContainer dataContainer = dataContainerList[i];
      String id = dataContainer.getId();
      DataContainerAdapter dataContainerAdapter = dataAdapter
        .getDataContainerAdapterById(id);
      String title = dataContainerAdapter.getTitle();

      xmlWriter.startElement("Formatting");
      xmlWriter.attribute("id", id);
      xmlWriter.attribute("title", title);
      xmlWriter.endElement("Formatting");
    }

    xmlWriter.endElement("MetadataFormatting");

  }

  /**
   * Generate XML about the Warnings related to the Chart. 
   * @param gi GraphicInstance
   *              The graphic instance
   * @param xmlWriter
   *              the <code>XmlWrite</code> used to generate the flash XML
   * @throws XmlException
   *               
   *              
   */
  private void writeChartWarnings(GraphicInstance gi,XmlWriter xmlWriter)throws XmlException {
	  List<WarningEvent> warnings = gi.getWarningManager().getLoggedWarnings();
	  xmlWriter.startElement("GraphWarnings");
	  for (int i=0;i<warnings.size(); i++) {
		  WarningEvent event = warnings.get(i);
		  xmlWriter.startElement("Warning"); 
		  xmlWriter.attribute("level", event.getTypeAsString());
		  xmlWriter.attribute("message", event.getMessage());
		  if(event.getMessageId() != null)
			  xmlWriter.attribute("messageId",event.getMessageId());

		  IRegion region = event.getRegion();
		  if(region != null)
			  xmlWriter.attribute("region",region.getId());

		  DataContext dataContext = event.getDataContext();
		  if(dataContext != null){
			  DataContextList dcl = new DataContextList();
			  String dcId = dcl.addDataContext(dataContext, true);
			  xmlWriter.attribute("dcId", dcId);
		  }
		  xmlWriter.endElement("Warning"); 
	  }
	  xmlWriter.endElement("GraphWarnings");
  }
  
  
  /**
   * Generates the list of localized strings in the current visualization.
   *
   * @param fda
   *          where to get the current localization settings
   * @param writer
   *          to use to generate the output
   * @throws XmlException
   *           if anything goes wrong during the generation of the output
   */
  private void writeLocalizedStrings(FlashDrawArea fda, XmlWriter writer) throws XmlException
  {
    Resources[] objResources = fda.getResources();
    if (objResources == null) {
      return;
    }
    writer.startElement("INTL");
    String[] msg = { "VPC_MSG_SHOW_OTHER",
        "VPC_MSG_SHOW",
        "VPC_MSG_ALL",
        "VPC_MSG_MAX",
        "VPC_MSG_SWAP",
        "VPC_MSG_SHOW_AS_SECTION",
        "VPC_MSG_SHOW_AS_DETAILS",
        "VPC_MSG_RANKED_GLOBALLY",
        "VPC_MSG_CUSTOM",
        "VPC_MSG_A_TO_Z",
        "VPC_MSG_Z_TO_A",
        "VPC_MSG_SMALLEST_TO_GREATEST",
        "VPC_MSG_GREATEST_TO_SMALLEST" };
    for (int i = 0; i < msg.length; i++) {
      writer.startElement("E");
      writer.attribute("i", msg[i]);
      // An empty resource array still writes each E element, but without a v attribute.
      if (objResources.length > 0) {
        String message = null;

        Resources firstResources = objResources[0];
        if (firstResources != null) {
          message = firstResources.getMessage(msg[i]);
        }
        for (int j = 1; j < objResources.length; j++) {
          // Resources are tried in order until one gives a message other than null or "???"; if
          // none does, the last answer is kept, which may itself be "???".
          if (message != null && !message.equals("???")) {
            break;
          }
          Resources resources = objResources[j];
          if (resources != null) {
            message = resources.getMessage(msg[i]);
          }
        }
        // When no resource returns a message, the value is written as an empty string.
        writer.attribute("v", message != null ? ValueUtilities.encode(message) : "");
      }
      writer.endElement("E");
    }
    writer.endElement("INTL");
  }

  /**
   * Generates the 3D geometry of the visualization
   *
   * @param fda
   *          where the current zooming level can be read
   * @param writer
   *          to use to output the resulting information
   * @throws XmlException
   *           if anything goes wrong during the generation of the output
   */
  private void writeGeometry3D(FlashDrawArea fda, XmlWriter writer) throws XmlException
  {
    if (list3D_.size() == 0) 
    {
      return;
    }
    writer.startElement("G3D");
    // Without rendering parameters the rotation angles default to 0.
    writer.attribute("ax", ValueUtilities.format(params_ == null ? 0 : params_.getAngleX()));
    writer.attribute("ay", ValueUtilities.format(params_ == null ? 0 : params_.getAngleY()));
    writer.attribute("az", "0");
    // The center is taken from the explicit 3D origin first, then from half the
    // rendering-parameter size, and otherwise from half the draw area with z at 0.
    if (origin_ != null) 
    { // 3D
      writer.attribute("x", ValueUtilities.format(origin_.getX()));
      writer.attribute("y", ValueUtilities.format(origin_.getY()));
      writer.attribute("z", ValueUtilities.format(origin_.getZ()));
    }
    else if (params_ != null ) 
    {
      writer.attribute("x", ValueUtilities.format(params_.getWidth() / 2.0));
      writer.attribute("y", ValueUtilities.format(params_.getHeight() / 2.0));
      writer.attribute("z", "0");
    } 
    else 
    {
      writer.attribute("x", ValueUtilities.format(fda.getWidth() / 2.0));
      writer.attribute("y", ValueUtilities.format(fda.getHeight() / 2.0));
      writer.attribute("z", "0");
    }
    // Without an explicit box, the extent is estimated from each sector's center plus or minus its
    // radius. For example a sector at x=-30 with radius 10 gives w=40; d is the largest radius.
    // This path casts every 3D element to Sector3D.
    if (box_ == null) 
    {
      // calculate a rough bbox from sectors
      double w = 0, h = 0, d = 0;
      for (int i = 0; i < list3D_.size(); i++) 
      {
        FlashDrawArea.Sector3D s3d = (FlashDrawArea.Sector3D) list3D_.get(i);
        w = Math.max(w, Math.max(Math.abs(s3d.getX() - s3d.getRadius()), Math.abs(s3d.getX() + s3d.getRadius())));
        h = Math.max(h, Math.max(Math.abs(s3d.getY() - s3d.getRadius()), Math.abs(s3d.getY() + s3d.getRadius())));
        d = Math.max(d, s3d.getRadius());
      }
      // The computed box is stored, so later calls reuse it instead of recomputing.
      box_ = new Point3D(w, h, d);
    }
    writer.attribute("w", ValueUtilities.format(box_.getX()));
    writer.attribute("h", ValueUtilities.format(box_.getY()));
    writer.attribute("d", ValueUtilities.format(box_.getZ()));
    for (int i = 0; i < list3D_.size(); i++) 
    {
      list3D_.get(i).outXML(writer);
    }
    writer.endElement("G3D");
  }

  /**
   * Inserts a gradient color in the list.
   *
   * @param x
   *          the X coordinate of the start point
   * @param y
   *          the Y coordinate of the start point
   * @param w
   *          the width of the use color
   * @param h
   *          the height of the used color
   * @param startColor
   *          in ARGB
   * @param endColor
   *          in ARGB
   * @param orientation
   *          Flash type
   * @returns 0xfffe0000 + color list index
   */
  public int gradientColor(int x, int y, int w, int h, int startColor, int endColor, VisuGradientOrientationType orientation)
  {
    colors_.add(new XColor(new XGradient(startColor, endColor, orientation.value(), new Rectangle(x, y, w, h))));
    // The tag 0xfffe0000 marks the result as a reference into colors_ rather than a literal ARGB;
    // the low 16 bits hold the index, so the first insertion returns 0xfffe0000 and the second
    // 0xfffe0001.
    return COLOR_MASK | (colors_.size() - 1);
  }

  /**
   * Inserts an arbitrary color in the list.
   *
   * @param argb
   *          the color code
   * @param ext
   *          the type of the object. 0 for a standard color, 1 for a gradient color
   * @param params
   *          the set of parameters of the object
   * @returns 0xfffe0000 + color list index
   */
  public int extendedColor(int argb, int ext, ArrayList<Object> params)
  {
    XColor xcolor = new XColor(argb, ext, params);
    colors_.add(xcolor);
    // Same tagging as gradientColor: tag bits above, colors_ index in the low 16 bits masked by
    // INDEX_MASK.
    return COLOR_MASK | (colors_.size() - 1);
  }

  /**
   * Extract a color from a given index identifier.
   *
   * @param id
   *          the color index
   * @returns the color corresponding to the given identifier
   */
  public XColor getColor(int id)
  {
    // Ids tagged with 0xfffe0000 refer to an entry of colors_; an untagged id or an index past the
    // end of colors_ is read as a plain ARGB value. For example 0xfffe0003 returns colors_.get(3)
    // when colors_ holds at least four entries.
    if ((id != -1) && ((id & 0xffff0000) == COLOR_MASK) && ((id & INDEX_MASK) < colors_.size())) 
    {
      return colors_.get(id & INDEX_MASK);
    }
    return new XColor(id);
  }
  
  /**
   * Gets the color index in the palette of the element with the given ID in the temporary flash 
   * list of elements (when this ID has the color flag mask).
   * @param id an element ID, possibly with color flag mask
   * @return the palette index of the element
   */
  public int getColorAtIndex(int id)
  {
    int idx = id & INDEX_MASK;
    // Returns -1 when the index is past the end of colors_; palette_.indexOf also yields -1 when
    // the local color was never registered with getColorId.
    return idx < colors_.size() ? palette_.indexOf(colors_.get(idx)) : -1;
  }
  
  /**
   * Finds the object in the list. If it does not exist, it gets inserted in the list
   *
   * @param l the color list
   * @param o  the object to be found or inserted
   * @returns list position of the object 
   */
  private static <E> int getObjectId(ArrayList<E> l, E o)
  {
    // Lookup relies on equals of the element type, so equal colors, fonts, icons or markers share
    // one index and each list holds no duplicates.
    int pos = l.indexOf(o);
    if (pos < 0) 
    {
      pos = l.size();
      l.add(o);
    }
    return pos;
  }
  
  /**
   * Inserts the color in the palette list if not already inserted.
   *
   * @param color
   *          the color to find in the palette list
   * @returns the index of the color
   */
  public int getColorId(XColor color)
  {
    int argb = color.getARGB();
    // An ARGB tagged with the local color mask points into colors_. When the referenced entry does
    // not carry the same value, that entry is registered in the palette first, so it gets a lower
    // palette index than the color itself.
    if ((argb != -1) && ((argb & 0xfffe0000) == COLOR_MASK) && ((argb & INDEX_MASK) < colors_.size())) 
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

  /**
   * Inserts the font in the font list if not already inserted.
   *
   * @param font
   *          the font to find in the font list
   * @returns the font index in the font list
   */
  public int getFontId(XFont font)
  {
    return getObjectId(fonts_, font);
  }

  /**
   * Inserts the icon in the icon list if not already inserted.
   *
   * @param icon
   *          the icon to find in the icon list
   * @returns the icon index in the icon list
   */
  public int getIconId(XIcon icon)
  {
    return getObjectId(icons_, icon);
  }
  
  /**
   * Inserts the marker in the marker list if not already inserted.
   *
   * @param marker
   *          the marker to find in the marker list
   * @returns the marker index in the marker list
   */
  public int getMarkerId(XMarker marker)
  {
    return getObjectId(markers_, marker);
  }
  
  /**
   * Adds a 3D child element in the list.
   *
   * @param xml3D
   *          the 3D element to be inserted
   */
  public void add3DChild(FlashDrawArea.IXML3D xml3D)
  {
    list3D_.add(xml3D);
  }

  /**
   * Sets the 3D rendering parameters of the visualization.
   *
   * @param rp
   *          the 3D rendering parameters in use
   */
  public void set3DRenderingParameters(RenderingParameters rp)
  {
    params_ = rp;
    // The inverse of the transform matrix is kept in matrix_; rp must be non-null.
    matrix_ = new Matrix4D();
    params_.getTransformMatrix().inverse(matrix_);   
  }
  
  public RenderingParameters get3DRenderingParameters()
  {
    return params_;
  }

  /**
   * Sets the 3D bounding box of the root.
   *
   * @param fda
   *          the draw area
   * @param bb
   *          the bounding box
   * @param ground
   *          the ground in case we already have one computed
   * @param w
   *          the width of the bounding box
   * @param h
   *          the height of the bounding box
   * @param d
   *          the depth of the bounding box
   */
  public void set3DBoundingBox(FlashDrawArea fda, Object3D bb, Point3D ground, double w, double h, double d)
  {
    // A precomputed ground point takes priority over both the vertex average and the draw-area
    // center.
    if (ground == null) 
    {
      if (bb != null)
      {
        double x = 0, y = 0, z = 0;
        int l = bb.getVertNum();
        // The origin is the average of the bounding-object vertices; a box with zero vertices
        // divides by zero and gives NaN coordinates.
        for (int i = 0; i < l; i++)
        {
          Point3D p = bb.getVertice(i);
          x += p.getX();
          y += p.getY();
          z += p.getZ();
        }
        origin_ = new Point3D(x / l, y / l, z / l);
      }
      else
      {
        origin_ = new Point3D(fda.getWidth() / 2.0, fda.getHeight() / 2.0, 0);
      }
    }
    else 
    {
      origin_ = ground;
    }      
    // The box size is taken from w, h and d in every case, independent of which origin was chosen.
    box_ = new Point3D(w, h, d);
  }
}
