package com.torvevia.visualization.component.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.rendering.XMLRenderer;
import com.torvevia.visualization.commons.driver.adapters.utils.DataContextList;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.commons.driver.graphic.tools.MergedRegion;
import com.torvevia.visualization.commons.driver.graphic.tools.RegionMerger;
import com.torvevia.visualization.component.TemplateManagerAdapter;
import com.torvevia.visualization.component.model.IChartSettings;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.data.DataSamplesManager;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.PropertyDef;
import com.torvevia.visualization.graphic.Region;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.Size;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorPalette;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuObjectType;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.graphic.VisuTemplate;
import com.torvevia.visualization.graphic.resource.GraphicResource;
import com.torvevia.visualization.map.IGraphicMap;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.rendering.formats.OutputType;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;

/**
 * Distriubted facilities for IGraphicInstance
 */
public final class GraphicHelper {
	private GraphicHelper() {
		// Nothing,
		// utility class only static methods.
	}
	
	/**
	 * Palette and template are applied before title and extra properties so the latter are not
	 * overwritten by the template.
	 */
	public static void applySettings(GraphicInstance gi,IChartSettings settings,TemplateManagerAdapter tma)
	{
		applyPalette(settings.getPalette(),gi);
		applyTemplate(gi,settings,tma);
		
		setTitle(gi,settings.getTitle());
		setExtraProperties(gi, settings.getGraphicRegions(), settings.getGraphicProperties());
	}
	
	/**
	 * Apply the given regions and properties to the graphic.
	 * @param graphicRegions the layout visibility for each region id
	 * @param graphicProperties a map of properties values for each region id
	 */
	public static void setExtraProperties(GraphicInstance gi,Map<String,VisuBool> graphicRegions, Map<String,Map<String,VisuObject>> graphicProperties) {
		if(graphicRegions != null) {
			for(Map.Entry<String, VisuBool> region : graphicRegions.entrySet()) {
				String key = region.getKey();
			    // Region ids unknown to this graphic are silently skipped; true maps to auto
			    // layout, false hides the region.
			    if(gi.getRegion(key) != null)
			    	gi.getRegion(key).setLayoutPolicy(region.getValue().booleanValue() ? IRegion.LAYOUT_POLICY_AUTO : IRegion.LAYOUT_POLICY_NEVER);
			}
		}
		if(graphicProperties != null)
			setRegionProperties(gi,graphicProperties);
	}

	/**
	 * Apply a set of region properties
	 * @param regionProperties a map of properties values for each region id
	 */
	private static void setRegionProperties(GraphicInstance gi,Map<String, Map<String, VisuObject>> regionProperties) {
		for(Map.Entry<String, Map<String, VisuObject>> graphicRegion : regionProperties.entrySet()) {
			for(Map.Entry<String, VisuObject> graphicProperty : graphicRegion.getValue().entrySet())
				setPropertyValue(gi,graphicRegion.getKey(),graphicProperty.getKey(), graphicProperty.getValue());
		}
	}

	/**
	 * Set a property value on a given region
	 * @param regId
	 * @param propId
	 * @param value
	 */
	private static void setPropertyValue(GraphicInstance gi,String regId, String propId, VisuObject value) {
		gi.setPropertyValue(regId, propId, value);
	}
	
	/**
	 * Set the graphic instance's dimensions.
	 * @param width width of the graphic/instance to set, in pixels
	 * @param height height of the graphic/instance to set, in pixels
	 */
	public static void setDimensions(GraphicInstance gi,int width, int height)
	{
		// Zero or negative sizes are ignored and leave the current size unchanged.
		if(width<=0 || height <=0) return;
		gi.setSize(width, height, SizeUnit.PIXEL);
	}
	

	/**
	 * Set the instance's title.
	 * This is a convenience method that has the same result of settings the label of the &quot;root/title&quot;
	 * region, when its present, and its free &quot;titlevalue&quot; where the region has one (the chart engines draw that).
	 */
	public static void setTitle(GraphicInstance gi,String title) {

		// A null title leaves the graphic untouched; an empty string still sets an empty label.
		if(title == null)	return;
    	RegionDef regionTitle = gi.getPublicGraphicDef().getRegion("root/title");
    	RegionDef regionRoot = gi.getPublicGraphicDef().getRegion("root");
    	// Prefers the dedicated title region; the root region's "title" property is used only when
    	// no title region exists, and either way the region is forced visible.
    	if (regionTitle != null) {
    		gi.getGraphic().getRegion("root/title").setLayoutPolicy(IRegion.LAYOUT_POLICY_AUTO);
    		// Assumes a title region always defines "label"; a missing property would throw.
    		PropertyDef prop = regionTitle.getProperty("label");
    		gi.getGraphic().setPropertyValue(regionTitle.getId(), prop.getId(), new VisuString(title));
    		if (regionTitle.getProperty("titlevalue") != null) {
    			gi.getGraphic().setPropertyValue(regionTitle.getId(), "titlevalue", new VisuState("free"));
    			gi.getGraphic().setPropertyValue(regionTitle.getId(), "titlevalue/label", new VisuString(title));
    		}
    	}
    	else if(regionRoot != null) {
    		gi.getGraphic().getRegion("root").setLayoutPolicy(IRegion.LAYOUT_POLICY_AUTO);
    		PropertyDef prop = regionRoot.getProperty("title");
    		if(prop != null)
    			gi.getGraphic().setPropertyValue(regionRoot.getId(), prop.getId(),
    				new VisuString(title));
    	}
	}
	
	public static void applyPalette(String paletteId, GraphicInstance gi)
	{
		if(gi==null) return;
		
		// With no palette id the current palette is kept.
		if(paletteId != null) {
			GraphicResource gr = gi.getResource(VisuObjectType.COLORPALETTE,paletteId);
			// Assumes the id resolves to a colour palette resource; an unknown id is not guarded
			// here.
			VisuColorPalette palette = (VisuColorPalette) gr.getVisuObject();
			gi.setColorPalette(palette);
		}
	}
	
	/**
	 * Apply a template to the current graphic.
	 * This function uses an Awt bean (TemplateManagerAdapter) internaly.
	 * @param settings the chart settings holding the template id and the templates location
	 * @param tma templateManager holding templates
	 */
	public static void applyTemplate(GraphicInstance gi,IChartSettings settings,TemplateManagerAdapter tma)
	{
		// A templates URL, when set, takes precedence over the path.
		if(settings.getTemplateURL() != null)
				applyTemplate(settings.getTemplate(),settings.getTemplateURL(),tma,gi);
		else
				applyTemplate(settings.getTemplate(),settings.getTemplatePath(),tma,gi);	
	}
	
	/**
	 * Apply a template to the current graphic.
	 * This function uses an Awt bean (TemplateManagerAdapter) internaly.
	 * @param templateId
	 * @param templatesURL url to the XML file containing templates.
	 * @param templateManager templateManager holding templates
	 */
	public static void applyTemplate(String templateId, URL templatesURL,TemplateManagerAdapter templateManager,GraphicInstance gi) {
		doApplyTemplate(templateId,templatesURL,templateManager,gi);
	}
	
	/**
	 * Apply a template to the current graphic.
	 * This function uses an Awt bean (TemplateManagerAdapter) internaly.
	 * @param templateId a template id or a serie of templates id delimited by &quot;|&quot;
	 * @param templatesPath XML file containing templates (URL or Server component style).
	 */
	public static void applyTemplate(String templateId, String templatesPath,TemplateManagerAdapter templateManager, GraphicInstance gi) {
		doApplyTemplate(templateId,templatesPath,templateManager,gi);
	}
	
	/**
	 * Apply a template to the current graphic.
	 * This function uses an AWT bean (TemplateManagerAdapter) internally.
	 * @param templateId single template ID or a pipe "|" separated list of template IDs
	 * @param templatesLocation templates URL or component-style path
	 * @param templateManagerParam AWT bean (optional, if not given a new instance will be created)
	 */
	private static void doApplyTemplate(String templateId, Object templatesLocation, TemplateManagerAdapter templateManagerParam,GraphicInstance gi) {
		if(gi==null) return;
		
		TemplateManagerAdapter templateManager = templateManagerParam;
		// A caller-supplied manager is used as-is and not reloaded up front; loading happens only
		// when a lookup misses.
		if(templateManager == null) {
			templateManager = new TemplateManagerAdapter();
			if(templatesLocation instanceof URL) templateManager.loadTemplates((URL) templatesLocation);
			else if(templatesLocation instanceof String) templateManager.loadTemplates((String) templatesLocation);
			else throw new IllegalArgumentException("The location of the templates file can either be a java.lang.URL or a string.");
		}
		// The id list is applied left to right, so a later template overrides settings from an
		// earlier one; "_default_" resets to defaults at that point in the sequence. A null
		// templateId throws here.
		String[] ids = templateId.split("\\|");
		for(int i = 0;i<ids.length;i++) {
			if("_default_".equals(ids[i]))
			{
				gi.getGraphic().restoreDefaultSettings();
			}
			else
			{
				VisuTemplate tpl = doGetTemplate(ids[i],templatesLocation,templateManager);
				if(tpl != null)
					gi.getGraphic().initFromTemplate(tpl);
			}
		}
	}
	
	/**
	 * Looks the id up, reloads from the location on a miss and retries, then falls back to the
	 * first template the manager holds. The result is never null unless getTemplates() holds a
	 * null, but an empty template set makes the fallback throw an index exception.
	 */
	private static VisuTemplate doGetTemplate(String templateId,Object templatesLocation,TemplateManagerAdapter templateManager) {
		VisuTemplate tpl = templateManager.getTemplate(templateId);
		if(tpl==null) {
			if(templatesLocation instanceof URL) templateManager.loadTemplates((URL) templatesLocation);
			else if(templatesLocation instanceof String) templateManager.loadTemplates((String) templatesLocation);
			else throw new IllegalArgumentException("The location of the templates file can either be a java.lang.URL or a string.");
			tpl = templateManager.getTemplate(templateId);
		}
		// Fall back to the first available template
		if(tpl == null)
			tpl = templateManager.getTemplates()[0];
		return tpl;		
	}
	
	/**
	 * Get a visu template by ID from a templates XML file.
	 * @param templateId
	 * @param templatesURL
	 * @param templateManager AWT bean holding the templates.
	 * @return
	 */
	public static VisuTemplate getTemplate(String templateId, URL templatesURL,TemplateManagerAdapter templateManager)
	{
		return doGetTemplate(templateId,templatesURL,templateManager);
	}
	
	public static VisuTemplate getTemplate(String templateId, String templatesPath,TemplateManagerAdapter templateManager)
	{
		return doGetTemplate(templateId,templatesPath,templateManager);
	}
	
	
	
	/**
	 * This function renders the chart (graphic instance) according to the value provided.
	 */
	public static RenderEngine getRenderEngine(GraphicInstance gi,String desiredOutputType)
	{
		RenderEngine re;
		int availableOutputTypes = gi.getGraphic().getPublicGraphicDef().getAvailableOutputTypes() ;
		int outputTypeCandidate = desiredOutputType != null ? OutputType.fromString(desiredOutputType) : 0;
		int outputType;
		// A null or unrecognised desired type yields 0 or a bit the graphic lacks, so the masked
		// test fails and the fixed preference order below decides.
		if((availableOutputTypes & outputTypeCandidate) != 0) {
			outputType = outputTypeCandidate;
		}
		else
		{
			// Fall back to the first supported output type, in order of preference
			if((availableOutputTypes & 0x10) != 0) outputType = 0x10;
			else if((availableOutputTypes & 4) != 0) outputType = 4;
			else if((availableOutputTypes & 0x20) != 0) outputType = 0x20;
			else if((availableOutputTypes & 0x100) != 0) outputType = 0x100;
			else throw new VisualizationInternalException("Cannot render a chart for displaying into the UGV if neither PNG,XML nor FLASH output types are supported by the graphic.");
		}
		// With no data bound, the graphic's sample data is attached so it can still render; the
		// sample for the chart's language is tried first, then the manager's default sample set.
		if(gi.getDataDescriptor() == null)
		{
			String sampleUid = gi.getGraphic().getGraphicDescription().getPublicGraphic().getDataSampleUid();
			DataSamplesManager dsm = gi.getPublicGraphicDef().getProviderDescription().getDataSamplesManager();
			DataHolder fakeDh = dsm.get(sampleUid, gi.getChartLocale().getLanguage());
			if(fakeDh == null)
				fakeDh = dsm.get(dsm.getDefaultSetUid(), gi.getChartLocale().getLanguage());
			gi.setDataDescriptor(fakeDh.getDataDescriptor());
			gi.setDataAdapter(fakeDh.getDataAdapter());
		}
		// The chosen type always has exactly one bit set, so makeGraph never gets a combined mask.
		re = gi.makeGraph(outputType,true,true,false);
		return re;
	}
	
	/**
	 * This function builds a DataContextList from an "external" instance to the current graphic.
	 * (e.g. retreive a datacontextlist from a treemap instance while the current graphic is a datatable)
	 * @param gi the chart instance
	 * @return a data context list
	 */
	/*package*/ static DataContextList buildReferences(GraphicInstance gi)
	{
		// Counts dimension containers (DimensionLabels) and all others as measures before deciding
		// whether a reference list can be built.
		int dcount,mcount;
		dcount = mcount = 0;
		DataContainer[] dclist = gi.getDataDescriptor().getDataContainerList();
		for (int i = 0; i < dclist.length; i++) {
			if(dclist[i] instanceof DimensionLabels) dcount++;
			else mcount ++;
		}
		// More than 32 measure or dimension containers is not supported here; callers get null
		// instead of a context list.
		if(mcount > 32 || dcount > 32) return null;
		
		GraphicInstance newgi = gi.getVisualizationClient().getGraphicInstanceFactory().
			getGraphicInstance("datagraphics/tree");
		newgi.setDataDescriptor(gi.getDataDescriptor());
		newgi.setDataAdapter(gi.getDataAdapter());

		// The tree instance is rendered with type 32, and the result is cast to XMLRenderer, so
		// this relies on that type producing an XML renderer.
		RenderEngine re = newgi.makeGraph(32);

		XMLRenderer xml_re = (XMLRenderer) re;
		return xml_re.getSource().getDataContextList();
	}
	
	static FlashDrawArea getFlashChartMap(GraphicInstance gi, RenderEngine re,int coef)
	{
		// Size is converted to pixels at 72 per unit, then truncated to int, e.g. 400.7 becomes
		// 400.
		Size s = gi.getSize().convert(SizeUnit.PIXEL, 72);
		int width = (int) s.getWidth();
		int height = (int) s.getHeight();
		
		IGraphicMap map = re.getGraphicMap();
		if(map == null)
		{
			return null;
		}
		VisuColor trans = VisuColor.TRANSPARENT;
		FlashDrawArea fda = new FlashDrawArea(re instanceof ChartRenderer ? (ChartRenderer) re : null, coef);
		fda.setSize(width,height);
		fda.setBgColor(VisuColor.WHITE);
		// Regions are merged in groups before drawing; each merged region is drawn with the
		// properties of its first member.
		RegionMerger rm = new RegionMerger(map.getRegions(),8);
		fda.startGroup("MAP",0,0,width,height,null,0);
		Iterator<MergedRegion> itr = rm.getRegions();
		while(itr.hasNext())
		{
			MergedRegion reg = itr.next();
			Object o = trans;
			if(((Region)reg.getRegions()[0]).hasProperty("color"))
			{
				o = (VisuColor)reg.getRegions()[0].getPropertyValue("color");
			}
			else if(((Region)reg.getRegions()[0]).hasProperty("fillcolor"))
			{
				o = (VisuColor)reg.getRegions()[0].getPropertyValue("fillcolor");
			}
			// Transparent or absent colours are swapped for the context colour so the hit area
			// still carries something drawable.
			if(((VisuColor)o).isTransparent()) o = VisuColorEx.CONTEXT_COLOR;
			
			// Every merged region sets its data context before drawing and clears it afterwards,
			// including on the skip path, so contexts never leak into the next region.
			fda.setCurrentDataContext(null, reg.getDataContext());
			
			RegionCoordinates[] coords = reg.getRegionCoordinates();
			// Only the first coordinate set is checked; a region whose first shape is the empty
			// rectangle is skipped entirely.
			if(coords[0] == RegionCoordinates.EMPTY_RECTANGLE)
			{
				fda.setCurrentDataContext(null, null);
				continue;
			}
			for (int j = 0; j < coords.length; j++) {
				int[] xy = coords[j].getCoordinates();
				RegionShape shape = coords[j].getShape();
				double[] data = coords[j].getData();
				switch (shape) {
				case CIRCLE:
					fda.circle(xy[0], xy[1], xy[2], xy[3], trans, (VisuColor)o);
					break;
				case RECTANGLE:
					fda.rect(xy[0], xy[1], xy[2], xy[3], trans, (VisuColor)o, 0, 0xf, 1, 5);
					break;
				case POLYGON:
				case RING:
				case SECTOR:
					// Split the interleaved x/y coordinates
					double[] x = new double[xy.length >> 1];
					double[] y = new double[x.length];
					for (int k = 0, l = 0; k < xy.length; k++) {
						x[l] = xy[k++];
						y[l++] = xy[k];
					}
					switch (shape) {
					case POLYGON:
						fda.polygon(x, y, x.length, trans, (VisuColor)o);
						break;
					case RING:
						// When precomputed arc data is present the ring is drawn from it, with
						// angles in data[6] and data[7] converted from radians to degrees;
						// otherwise the polygon points are used.
						if (data != null) {
							fda.ringSector(data[0], data[1], data[2], data[3],
									data[4], data[5], Math.toDegrees(data[6]),
									Math.toDegrees(data[7]), trans, trans, trans, (VisuColor)o);
							break;
						}
						fda.ring(x, y, trans, (VisuColor)o);
						break;
					case SECTOR:
						if (data != null) {
							fda.ringSector(data[0], data[1], data[2], data[3],
									data[4], data[5], Math.toDegrees(data[6]),
									Math.toDegrees(data[7]), trans, trans, trans, (VisuColor)o);
							break;
						}
						fda.sector(x, y, trans, (VisuColor)o);
					}
				}
			}
			
			
			fda.setCurrentDataContext(null, null);
		}
		fda.endGroup();		
		// Aggregate contexts are added after all regions so they follow the per-region entries.
		fda.getDataContextList().addAggregates(gi);
		return fda;
	}
}
