package com.torvevia.visualization.component.graphic;

import com.torvevia.visualization.GraphicDescription;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.component.model.IChartSettings;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.PropertyDef;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuObjectType;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.graphic.VisuTemplate;
import com.torvevia.visualization.graphic.resource.GraphicResource;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;
import com.sap.geo.driver.util.GeoGraphicInstanceHelper;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * This class represents a chart instance and acts as facade for accessing the
 * graphic instance which defines the chart.
 */
public class ChartInstance
{
	private GraphicInstance gi_;
	private Locale locale_;
	private ChartManager chartManager_;
	private ArrayList<DataStyle> highlights_;
	
	
	/**
	 * Allows you to set a locale for this GraphicInstance and its resources.
	 */
	public void setLocale(Locale locale)
	{
			locale_ = locale;
	}

	private Locale getLocale()
	{
		// Falls back to Locale.US on first use and keeps it, so later calls see the same locale
		// until setLocale replaces it.
		if (locale_ == null)
		{
			locale_ = Locale.US;
		}
		return locale_;
	}
	
	/**
	 * Retrieve a ChartRenderer for the current graphic instance,
	 * using the desired output type.
	 */
	public ChartRenderer makeGraph(String desiredOutputType, int flags)
	{
		ChartRenderer cr = new ChartRenderer(gi_, flags);
		cr.setRenderEngine(GraphicHelper.getRenderEngine(gi_, desiredOutputType));
		return cr;
	}

	@Deprecated
	public ChartRenderer makeGraph(String desiredOutputType, boolean binary)
	{
		// Maps the boolean onto the flag value 1 or 0 taken by the int overload.
		return makeGraph(desiredOutputType, binary ? 1 : 0);
	}
	
	/**
	 * Retrieve a RenderEngine for the current graphic instance.
	 */
	public RenderEngine makeRawGraph(String desiredOutputType)
	{
		return GraphicHelper.getRenderEngine(gi_, desiredOutputType);
	}
	
	/**
	 * Allows you to store an instance of a graphic.
	 * <p>
	 * @param gi GraphicInstance to use as the current graphic instance.
	 */
	public void setGraphicInstance(GraphicInstance gi)
	{
		gi_ = gi;
	}
	
	public GraphicInstance getGraphicInstance()
	{
		return gi_;
	}

	public void setDataset(CVOMDataHolder dataset)
	{
		if (dataset == null)
		{
			return;
		}
		// Without an instance one is built from the descriptor, which needs the chart manager to
		// be set first.
		if (gi_ == null)
		{
			//create a new graphic instance from the dataset
			gi_ = createNewGraphicInstance(dataset.getDescriptor(), getLocale());
		}
		else
		{
			gi_.setDataDescriptor(dataset.getDescriptor());
		}
		gi_.setDataAdapter(dataset.getDataAdapter());
		// Styles are reset before highlights, mark color, colors, alerts and icons are applied, so
		// each call starts from a clean style set.
		gi_.getStyleManager().reset();
		//apply highlighter list to each DataStyle
		CVOMDataHolder.Highlighter[] hlList = dataset.getHighlighterList();
		if (hlList != null)
		{
			// Old highlight styles are dropped so applySettings only restyles those of the latest
			// dataset; a null list leaves the previous ones in place.
			if (highlights_ == null)
			{
				highlights_ = new ArrayList<DataStyle>();
			}
			else
			{
				highlights_.clear();
			}
			for (int i = 0; i < hlList.length; i++)
			{
				VisuFont fnt = hlList[i].getFont();
				if (fnt == null)
				{
					fnt = (VisuFont)gi_.getDefaultValue(VisuObjectType.FONT);
				}
				// A new font is built so the shared default font is not changed; the highlighter's
				// foreground color must hold a VisuRGBA.
				fnt = new VisuFont(fnt.getName(), fnt.getHeight(), new VisuInteger(fnt.getStyle().intValue()), 
								   (VisuRGBA)hlList[i].getFgColor().getColorContent());
				DataStyle ds = gi_.getStyleManager().setHighLight(hlList[i].getText(), hlList[i].getBgColor(), fnt,
					hlList[i].isFullText());
				highlights_.add(ds);
			}
		}
		//apply markColor to DataHolder
		if (dataset.getMarkColor() != null)
		{
			DataContainer dc = null;
			DataContainer mv = null;
			DataContainer[] containers = dataset.getDescriptor().getDataContainerList();
			// Stops once the first dimension labels and first measure values are found; later
			// containers of the same kind are ignored.
			for (int i = 0; (mv == null || dc == null) && i < containers.length; i++)
			{
				if (dc == null && containers[i] instanceof DimensionLabels)
				{
					dc = containers[i];
				}
				else if (mv == null && containers[i] instanceof MeasureValues)
				{
					mv = containers[i];
				}
			}
			if (dc != null)
			{
				// The mark index must be within the first dimension's values, and mv may still be
				// null here when the descriptor has no measure values.
				String[] values = (String[])dataset.getDataAdapter().getDataContainerAdapterById(
					dc.getId()).getData().getValues();
				DataContext dx = new DataContext(new MeasureValuesContext[]{
					new MeasureValuesContext((MeasureValues)mv)}, 
					new DimensionLabelsContext[]{new DimensionLabelsContext(values[dataset.getMarkIdx()], 0, (DimensionLabels)dc)}, 
					new int[]{dataset.getMarkIdx()});
				gi_.getStyleManager().setColor(dx, dataset.getMarkColor());
			}
		}
		//apply colors if any
		HashMap<String, VisuColor> colorMap = dataset.getColorMap();
		if (colorMap != null)
		{
			Iterator<String> itr = colorMap.keySet().iterator();
			while (itr.hasNext())
			{
				String id = itr.next();
				DataContainer dc =  gi_.getDataDescriptor().getDataContainerById(id);
				if (dc != null)
				{
					VisuColor vc = colorMap.get(id);
					if (dc instanceof DimensionLabels)
					{
						// Dimension colors only switch on transparency, sized by the value count
						// at the data's cardinality; other colors go to measure styles.
						if (vc.isTransparent())
						{
							//apply transparency accordingly
							Data dt = dataset.getDataAdapter().getDataContainerAdapterById(id).getData();
							gi_.getStyleManager(dc).setTransparencyMode(dt.getValuesCount(dt.getCardinality()));
						}
					}
					else
					{
						gi_.getStyle(dc).setColor(vc);
					}
				}
			}
		}
		//apply alerts if any
		ArrayList<CVOMDataHolder.Alert> alerts = dataset.getAlerts();
		if (alerts != null)
		{
			Iterator<CVOMDataHolder.Alert> itr = alerts.iterator();
			while (itr.hasNext())
			{
				com.torvevia.visualization.component.data.CVOMDataHolder.Alert alert =
							itr.next();
				DataContainer dc = gi_.getDataDescriptor().getDataContainerById(alert.getId());
				if (dc != null && dc instanceof MeasureValues)
				{
					double min, max;
					boolean inclusive;
					// 1.7E308 marks an unset bound
					if (alert.getMin() == 1.7E308)
					{
						if (alert.getMax() == 1.7E308)
						{
							continue;
						}
						min = alert.getMax();
						max = Double.POSITIVE_INFINITY;
						inclusive = false;
					}
					else if (alert.getMax() == 1.7E308)
					{
						min = Double.NEGATIVE_INFINITY;
						max = alert.getMin();
						inclusive = false;
					}
					else
					{
						min = alert.getMin();
						max = alert.getMax();
						// Only a range with both bounds set includes its ends.
						inclusive = true;
					}
					MeasureValuesContext mvc = new MeasureValuesContext(min, max, inclusive, (MeasureValues)dc, null);
					DataContext d = new DataContext(new MeasureValuesContext[]{mvc}, new DimensionLabelsContext[0]);
					DataStyle dataStyle = gi_.getStyleManager().createStyle(d);
					dataStyle.setColor(alert.getColor());
				}
			}
		}
		//apply ActionIcon if any
		CVOMDataHolder.ActionIcon[] aiList = dataset.getActionIconList();
		if (aiList != null)
		{
			DataContainer dc = null;
			DataContainer[] containers = dataset.getDescriptor().getDataContainerList();
			for (int i = 0; i < aiList.length; i++)
			{
				// dc is reset for each icon, so every icon goes to its own dimension.
				dc = null;
				for (int j = 0; dc == null && j < containers.length; j++)
				{
					if (containers[j] instanceof DimensionLabels && containers[j].getId().equals(aiList[i].getDimId()))
					{
						dc = containers[j];
					}
				}
				if (dc != null)
				{
					//ignore alignment
					//apply icon
					if (aiList[i].getDimValue() == null)
					{
						gi_.getStyleManager(dc).setIcon(aiList[i].getIcon());
					}
					else
					{
						gi_.getStyleManager(dc).setIcon(aiList[i].getDimValue(), aiList[i].getIcon());
					}
				}
			}
		}
	}
	
	private GraphicInstance createNewGraphicInstance(DataDescriptor descriptor, Locale locale_)
	{
		GraphicInstance gi = getVisualizationClient().getGraphicInstanceFactory().getGraphicInstance(
			descriptor);
		gi.setAllLocales(locale_);
		return gi;
	}
	
	private VisualizationClient getVisualizationClient()
	{
		return chartManager_.getVisualizationClient();
	}
	
	private GraphicInstance createNewGraphicInstance(String chartId)
	{
		return getVisualizationClient().getGraphicInstanceFactory().getGraphicInstance(chartId);
	}
	
	/**
	 * Allows to retrieve a list of best charts in the form of an XML document.
	 * 
	 * @param maxCharts Defines the maximum number of charts to suggest.
	 * @throws XmlException If an unrecoverable XML exception occured
	 * @throws  UnsupportedEncodingException If the UTF-8 charset is not supported
	 */
	public String getBestChartRecommendation(int maxCharts) throws UnsupportedEncodingException, XmlException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		com.torvevia.visualization.util.xml.XmlWriter writer = 
			new com.torvevia.visualization.util.xml.XmlWriter(out, Charset.forName("UTF-8"));
		writer.startElement("BCR");
		if (gi_ != null)
		{
			// Yields an empty BCR element when no graphic instance exists yet.
			GraphicDescription[] gds = this.getBestCharts(maxCharts);
			for (int i = 0; i < gds.length; i++)
			{
				writer.startElement("C");
				writer.attribute("N", gds[i].getName(getLocale()));
				writer.attribute("I", gds[i].getId());
				writer.endElement("C");
			}
		}
		writer.endElement("BCR");
		writer.close();
		// The writer must be closed before reading the bytes so all output is flushed.
		return new String(out.toByteArray(), "UTF-8");
	}
	
	/**
	 * Allows to retrieve a list of palettes in the form of an XML document.
	 * 
	 * @throws XmlException If an unrecoverable XML exception occured
	 * @throws  UnsupportedEncodingException If the UTF-8 charset is not supported
	 */
	public String getPalettes() throws UnsupportedEncodingException, XmlException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		com.torvevia.visualization.util.xml.XmlWriter writer = 
			new com.torvevia.visualization.util.xml.XmlWriter(out, Charset.forName("UTF-8"));
		writer.startElement("PALS");
		VisualizationClient client = chartManager_.getVisualizationClient();
		GraphicResource[] pals = client.getResources().getResources(VisuObjectType.COLORPALETTE);
		if (pals != null)
		{
			for (int i = 0; i < pals.length; i++)
			{
				writer.startElement("P");
				writer.attribute("N", pals[i].getName());
				writer.attribute("I", pals[i].getId());
				writer.endElement("P");
			}
		}
		writer.endElement("PALS");
		writer.close();
		return new String(out.toByteArray(), "UTF-8");
	}
	
	/**
	 * Allows to retrieve a list of templates in the form of an XML document.
	 * 
	 * @throws XmlException If an unrecoverable XML exception occured
	 * @throws UnsupportedEncodingException If the UTF-8 charset is not supported
	 */
	public String getTemplates() throws UnsupportedEncodingException, XmlException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		com.torvevia.visualization.util.xml.XmlWriter writer = 
			new com.torvevia.visualization.util.xml.XmlWriter(out, Charset.forName("UTF-8"));
		writer.startElement("TPLS");
		VisuTemplate[] tpls = chartManager_.getTemplates();
		if (tpls != null)
		{
			for (int i = 0; i < tpls.length; i++)
			{
				writer.startElement("P");
				writer.attribute("N", tpls[i].getName());
				writer.attribute("I", tpls[i].getId());
				writer.endElement("P");
			}
		}
		writer.endElement("TPLS");
		writer.close();
		return new String(out.toByteArray(), "UTF-8");
	}
	
	
	
	/**
	 * Allows you to set the size of your graphic.
	 */
	public void setSize(int width, int height)
	{
		GraphicHelper.setDimensions(gi_, width, height);
	}

	/**
	 * Turn to another graphic type.
	 * @param gt Desired graphic type
	 */
	public void turnTo(String gt)
	{
		String graphType = gt;
		if (gi_ == null)
		{
			// With no instance, a null or "none" type falls back to a vertical bar chart; with
			// one, it takes the first suggested chart, which fails if none are suggested.
			if (graphType == null || "none".equals(graphType))
			{
				graphType = "businessgraphics/vertical_bar";
			}
			gi_ = createNewGraphicInstance(graphType);
			gi_.setAllLocales(getLocale());
		}
		else
		{
			if (graphType == null || "none".equals(graphType))
			{
				GraphicDescription[] gds = this.getBestCharts(1);
				graphType = gds[0].getId();
			}
			gi_.turnTo(graphType);
		}
	}
	
	/**
	 * Returns every possible graphic, so the result may hold more than maxCharts entries.
	 */
	private GraphicDescription[] getBestCharts(int maxCharts)
	{
		//Remark: maxCharts is unused in this implementation
		return gi_.getPossibleGraphics();
	}
	
	/**
	 *	Apply compound IChartSettings settings to graph
	 */
	public void applySettings(IChartSettings settings)
	{
		GraphicHelper.applyPalette(settings.getPalette(), gi_);
		GraphicHelper.applyTemplate(settings.getTemplate(), settings.getTemplateURL(), chartManager_.getTemplateManager(), gi_);
		GraphicHelper.setTitle(gi_, settings.getTitle());
		GraphicHelper.setExtraProperties(gi_, settings.getGraphicRegions(), settings.getGraphicProperties());
		//apply highlightning font color to all highlight data styles
		VisuFont def = (VisuFont)gi_.getDefaultValue(VisuObjectType.FONT);
		// Keeps each highlight's font color but resets name, height and style to the default font,
		// which may change after a template or palette is applied above.
		for (int i = 0; highlights_ != null && i < highlights_.size(); i++)
		{
			DataStyle ds = highlights_.get(i);
			VisuFont fnt = ds.getFont();
			fnt = new VisuFont(def.getName(), def.getHeight(), new VisuInteger(def.getStyle().intValue()), fnt.getFontColor());
			ds.setFont(fnt);
		}
	}

	/**
	 * Applies graphic properties set to the graphic instance.
	 */
	public void applySettings(Map<String, String> settings)
	{
		Iterator<Map.Entry<String, String>> it = settings.entrySet().iterator();
		while (it.hasNext())
		{
			Map.Entry<String, String> e = it.next();
			String key = e.getKey();
			// Keys take the form region@property; a key without '@' makes indexOf return -1 and
			// substring throw.
			int pos = key.indexOf('@');
			String regionId = key.substring(0, pos);
			String propId = key.substring(pos + 1);
			// An unknown region id is not checked, so getRegion returning null would fail here.
			IProperty p = gi_.getRegion(regionId).getProperty(propId);
			String value = e.getValue();
			if (p != null)
			{
				VisuObjectType type = ((PropertyDef)p.getDef()).getType();
				VisuObject o = null;
				// Only string, integer, boolean and state properties are set; other types are
				// skipped silently.
				if (type == VisuObjectType.STRING)
				{
					o = new VisuString(value);
				}
				else
					if (type == VisuObjectType.INT)
					{
						o = new VisuInteger(value);
					}
					else
						if (type == VisuObjectType.BOOL)
						{
							o = VisuBool.valueOf(value);
						}
						else
							if (type == VisuObjectType.STATE)
							{
								o = VisuObject.create(VisuObjectType.STATE, value);
							}
				if (o != null)
				{
					gi_.setPropertyValue(regionId, propId, o);
				}
			}
		}
	}

	/**
	 *	Apply template to graph programmatically.
	 */
	public void setTemplate(String template)
	{
		GraphicHelper.applyTemplate(template, (URL)null, chartManager_.getTemplateManager(), gi_);
	}

	/**
	 * 	Apply palette to graph programmatically.
	 */	
	public void setPalette(String palette)
	{
		GraphicHelper.applyPalette(palette, gi_);
	}

	/**
	 * Sets the chart manager used to access the visualization client and templates.
	 */
	public void setChartManager(ChartManager chartManager)
	{
		this.chartManager_ = chartManager;
	}

	/**
	 * Wraps the instance's current adapter and descriptor in a new holder; highlights, colors and
	 * alerts from setDataset are not carried over.
	 */
	public CVOMDataHolder getDataset()
	{
		if (gi_ == null)
		{
			return null;
		}
		CVOMDataHolder dataset = new CVOMDataHolder();
		dataset.setDataAdapter(gi_.getDataAdapter());
		dataset.setDataDescriptor(gi_.getDataDescriptor());
		return dataset;
	}

	public Point2D getLongLat(Point2D point, Rectangle2D.Double oriChartBox,
			Point2D oriMinLongLat, Point2D oriMaxLongLat)
	{
		return GeoGraphicInstanceHelper.getLongLatCoord(gi_, point, oriChartBox, oriMinLongLat, oriMaxLongLat);
	}
	
	/**
	 * Sets the new chart box for the geo chart.
	 * @param newChartBox the new chart box for the geo chart.
	 * @param oriChartBox The original chartBox for this geoChart.
	 * @param oriMinLongLat The mininum LongLat available in this geoChart.
	 * @param oriMaxLongLat The maximum LongLat available in this geoChart.
	 */
	public void applyZoomPanInfo(Rectangle2D.Double newChartBox,
			Rectangle2D.Double oriChartBox, Point2D oriMinLongLat,
			Point2D oriMaxLongLat)
	{
		GeoGraphicInstanceHelper.setGeoPlotAreaManualRange(gi_, newChartBox,  oriChartBox, oriMinLongLat, oriMaxLongLat);
	}
}
