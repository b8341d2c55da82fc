/*
 * Abstract base for vector draw areas. It holds the logical size, the font resolution factor taken
 * from the chart's graphic instance, a list of data contexts, resources and a registry of label
 * styles. Colour, pattern and gradient queries get pass-through defaults that return their input
 * colour. Polygons, rotated polygons, double lines and grouped properties are turned into calls on
 * the primitives subclasses supply: doPolygon, line, hLine and vLine. setCurrentDataContext
 * registers each context in the shared list, getCurrentDataContextID reports the current one, and
 * writeContextList serialises the whole list.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.Filter2D;
import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.commons.driver.adapters.utils.DataContextList;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuTextureType;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class VectorialDrawArea implements IDrawArea {
	private static final int DPI = 72;

	private double width_;
	private double height_;
	/**
	 * Stays 1 unless the constructor finds a chart; subclasses read it through
	 * getFontResolutionFactor to scale text height.
	 */
	private double fontResolutionFactor_ = 1;
	private final ChartRenderer renderer_;
	/**
	 * Set together with currentID_ by setCurrentDataContext; the id is the one dclist_ returned
	 * for that context.
	 */
	private DataContext currentDC_;
	private String currentID_;
	private String currentRegionId_;
	private final DataContextList dclist_;
	private Resources[] objResources_;
	/**
	 * Registry of distinct label-style maps, matched by map equality, each mapped to the index it
	 * was first given.
	 */
	private Map<Map<String, Object>, Integer> labelStyles_;

	public VectorialDrawArea(ChartRenderer r) {
		renderer_ = r;
		currentDC_ = null;
		currentID_ = null;
		dclist_ = new DataContextList();
		labelStyles_ = new HashMap<>();
		// The renderer and its chart may both be null; then resources stay null and the font
		// factor stays 1.
		if ( renderer_ != null){
			final ChartAdapter chart = renderer_.getChart();
			if (chart != null) {
				objResources_ = chart.getResourcesList();
				fontResolutionFactor_ = chart.getGraphicInstance().getFontResolutionFactor();
			}
		}
	}

	
	/**
	 * Returns the registry itself rather than a copy, so later startGroup calls keep adding to
	 * what the caller holds.
	 */
	public Map<Map<String, Object>, Integer> getLabelStyles() {
		return labelStyles_;
	}
	
	/**
	 * Default implementation
	 * Does not apply to pixel-based drawareas
	 * @see com.torvevia.visualization.commons.driver.graphic.IDrawArea#setSize(double, double)
	 */
	@Override
	public void setSize (double width, double height) {
		width_ = width;
		height_ = height;
	}
	
	/**
	 * Default implementation
	 * Does not apply to pixel-based drawareas
	 * @see com.torvevia.visualization.commons.driver.graphic.IDrawArea#getWidth()
	 */
	@Override
	public double getWidth () {
		return width_;
	}
	
	/**
	 * Default implementation
	 * Does not apply to pixel-based drawareas
	 * @see com.torvevia.visualization.commons.driver.graphic.IDrawArea#getHeight()
	 */
	@Override
	public double getHeight () {
		return height_;
	}

	/**
	 * Default implementation: returns a fixed resolution of 72 
	 * @see com.torvevia.visualization.commons.driver.graphic.IDrawArea#getDPI ()
	 */
	@Override
	public int getDPI () {
		return DPI;
	}


	/**
	 *
	 * Returns the factor that is used to change the resolution of a graphic element from one projection to another (e.g. PDF to Screen). <br>
	 * This factor is used only to adapt the size of a text in views with a resolution different from the rendered rasters creating the chart.<br>
	 */
	protected double getFontResolutionFactor () {
		return fontResolutionFactor_;
	}

	@Override
	public double getNativeWidth () {
		// The native size is the logical size set through setSize.
		return getWidth ();
	}

	@Override
	public double getNativeHeight () {
		return getHeight ();
	}
	
	public  DataContextList getDataContextList (){
		return dclist_;
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void setClipRect (double x1,double y1,double x2,double y2){
		
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void shadedPolygon (double[] x,double[] y,int l,VisuColor[] colors,boolean drawFilling, final boolean drawEgdes){
		// Only the first colour is used, as a flat fill with a transparent edge, so colors needs
		// at least one entry.
		this.polygon(x,y,l,VisuColor.TRANSPARENT,colors[0]);
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void shadedPolyLine (double[] x,double[] y,int l,VisuColor[] colors){
		// Segment i runs from vertex i-1 to vertex i in colors[i]. colors[0] is therefore not
		// drawn, l below 2 draws nothing, and colors needs at least l entries.
		for(int i = 1;i < l;i++)
			this.line(x[i - 1],y[i - 1],x[i],y[i],colors[i],1,true);
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public int gradientColor(int x, int y, int w, int h, int startColor, int endColor, VisuGradientOrientationType orientationType){
		// No gradient is computed; the start colour comes back unchanged.
		return startColor;
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public int extendedColor(int argb, int ext, ArrayList<Object> params){
		return argb;
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	@Deprecated
	public int patternColor(String filename, int startX, int startY, int textureType, int bgColor){
		return bgColor;
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	@Deprecated
	public int patternColor(URL fileURL, int startX, int startY, int textureType, int bgColor){
		return bgColor;
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public int patternColor(URL fileURL, int startX, int startY, VisuTextureType textureType, int bgColor){
		return bgColor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@Deprecated
	public int patternColor(int[] pixels,int startX, int startY, int width, int height, int textureType, int bgColor){
		return bgColor;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int patternColor(int[] pixels, int startX, int startY, int width, int height, VisuTextureType textureType, int bgColor){
		return bgColor;
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void polygon (double[] x, double[] y, int l, VisuColor edgeColor, VisuColor fillColor) {
		polygon (x, y, l, edgeColor, fillColor, 1);
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void polygon (double[] x, double[] y, int l, VisuColor edgeColor, VisuColor fillColor, int lineWidth) {
		// The check runs before drawing, so short arrays fail with a descriptive message instead
		// of an index error inside doPolygon.
		checkVerticesCount(x.length, y.length, l);
		
		doPolygon(x, y, l, edgeColor, fillColor, lineWidth);
	}
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void complexPolygon (final double[][] xs, final double[][] ys, final VisuColor edgeColor, final VisuColor fillColor,final int  lineWidth) {
		// Each sub-polygon is drawn on its own, over the full length of its x array, with the same
		// colours and width.
		for (int i = 0; i < xs.length; i++)
			polygon (xs [i], ys [i], xs [i].length, edgeColor, fillColor, lineWidth);
	}	
	
	/**
	 * Subclass primitive; polygon calls it only after checking that both arrays hold at least l
	 * entries.
	 */
	protected abstract void doPolygon(final double[] x, final double[] y, final int l,	final VisuColor edgeColor, final VisuColor fillColor, final int lineWidth);
	
	private void checkVerticesCount(int xCount, int yCount, int l)
	{
		// l may be smaller than the arrays, and the extra entries are ignored: with lengths 5 and
		// 5, l = 4 passes and l = 6 throws.
		if( (xCount < l) || (yCount < l) )
		{
			throw new IllegalArgumentException("The vertices count (third argument: " + l 
					+ "), must be lesser than or equals to the length of both coordinates arrays (first and second arguments: " 
					+ xCount + " and " + yCount + ").");
		}
	}
	
	 /**
	  * {@inheritDoc}
	 */	
	 @Override
	 public ChartRenderer getRenderer () {
		return renderer_;
	}	
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void setCurrentDataContext (DataContext dc) {
		currentDC_ = dc;
		// The context is added to dclist_ with true as the second argument, and the id it returns
		// becomes the current id.
		final String dcid = dclist_.addDataContext (dc, true);
		currentID_ = dcid;	
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void setCurrentRegionId (String regionId)
	{
		currentRegionId_ = regionId;
	}
	
	public String getCurrentRegionId()
	{
		return currentRegionId_;
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void startGroup (String name, double x, double y, double w, double h, Map properties, int importance) {
	}
	
	/**
	 * {@inheritDoc}
	 */ 
	@Override
	public void startGroup(String name, Object[] propertiesAsArray, Map propertiesAsMap)
	{
		// Coordinates absent from the array stay NaN, and importance stays -1.
		double x = Double.NaN;
		double y = Double.NaN;
		double w = Double.NaN;
		double h = Double.NaN;
		int importance = -1;
		Map props = null;
		if (propertiesAsArray != null) {
			final int length = propertiesAsArray.length;
			// The array is read as flat key, value pairs, so it needs an even length. Values for
			// x, y, w and h must be Doubles, the value for i an Integer, and any other key goes
			// into props.
			for (int i = 0; i < length; i+=2) {
				String key = propertiesAsArray[i].toString();
				Object value = propertiesAsArray[i+1];
				if ("x".equals(key))
					x = ((Double)value).doubleValue();
				else if ("y".equals(key))
					y = ((Double)value).doubleValue();
				else if ("w".equals(key))
					w = ((Double)value).doubleValue();
				else if ("h".equals(key))
					h = ((Double)value).doubleValue();
				else if ("i".equals(key))
					importance = ((Integer)value).intValue();
				else {
					if (props == null)
						props = new HashMap();
					props.put(key, value);
				}
			}
		}
		// With no extra array keys the caller's map is used directly, so the label-style rewrite
		// below writes into it. Otherwise its entries are copied over the array's, overriding
		// equal keys.
		if (propertiesAsMap != null) {
			if (props == null) 
				props = propertiesAsMap;
			else
				props.putAll(propertiesAsMap);
		}
		
		// convert the label style into an index number
		if(props != null) {
			String labelStyleKey = "labelStyle";
			// The style map is replaced by its registry index, so identical styles share one
			// number.
			if(props.containsKey(labelStyleKey)) {
				Map<String, Object> labelStyleObject = (Map<String, Object>)props.get(labelStyleKey);
				int index = getLabelStyleIndex(labelStyleObject);
				props.put(labelStyleKey, index);
			}
		}
		
		startGroup(name, x, y, w, h, props, importance);
		
	}
	
	private int getLabelStyleIndex(Map<String, Object> labelStyleObject) {
		Integer index = labelStyles_.get(labelStyleObject);
		// A new style gets the next index: the first distinct style gets 0, the second 1, and a
		// repeat of the first gets 0 again.
		if(index == null) {
			// No existing label style
			index = labelStyles_.size();
			labelStyles_.put(labelStyleObject, index);
		} 
		
		return index;
	}
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void endGroup () {
	}
	
	protected String getCurrentDataContextID () {
		// Returns null while no data context is set, even if an id was stored.
		if (currentDC_ == null)
			return null;
		return currentID_;
	}

	public int getDataIndex(String id) {
		return dclist_.getDataIndex(id);
	}

   /**
    * Serialises every data context registered through setCurrentDataContext and passes the bin
    * flag on to the list.
    */
   public void writeContextList (XmlWriter writer,GraphicInstance gi,boolean bin) throws XmlException{
   	dclist_.getContextList(writer,gi,bin);
   }

	@Override
	public void polygonEx(int[] polygon, double cx, double cy, double angle, double scaleX, double scaleY, VisuColor edgeColor, VisuColor fillColor) {
		if (null == polygon)	//no way to draw it
			return;

		// polygon holds flat x, y pairs; integer division ignores an odd trailing value.
		double[] xCoor = new double[polygon.length / 2];
        double[] yCoor = new double[xCoor.length];
        double radians = Math.toRadians(angle);
        double cosFactor = Math.cos(radians);
        double sinFactor = Math.sin(radians);
        double  rawX,rawY;
        for (int j = 0; j < xCoor.length; j++)
        {
            // Each point is scaled, rotated by angle degrees about the origin, then moved to (cx,
            // cy). Point (1, 0) with scaleX 2, angle 90 and centre (10, 10) becomes (10, 12)
            // before rounding through Util.round2int.
            rawX = polygon[j * 2] * scaleX;
            rawY = polygon[j * 2 + 1] * scaleY;
            xCoor[j] = Util.round2int(cx + (cosFactor * rawX) - (sinFactor * rawY),0.1);
            yCoor[j] = Util.round2int(cy + (sinFactor * rawX ) + (cosFactor * rawY),0.1);
        }
        this.polygon(xCoor, yCoor, xCoor.length, edgeColor, fillColor);
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void hLine(double x1, double x2, double y, VisuColor lineColor0, VisuColor lineColor1, final int dy) {
		// The colour-1 line at y + dy is drawn first, so the colour-0 line at y lies on top
		// wherever they overlap, for example when dy is 0.
		hLine(x1, x2, y+dy, lineColor1);
		hLine(x1, x2, y, lineColor0);
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void vLine(double x, double y1, double y2, VisuColor lineColor0, VisuColor lineColor1, final int dx) {
		// Uses the same order as the double hLine: the offset line in colour 1 first, then colour
		// 0 at x on top.
		vLine(x+dx, y1, y2, lineColor1);
		vLine(x, y1, y2, lineColor0);
	}
	
	public Resources[] getResources(){
		return objResources_;
	}

	public final void setResources (Resources[] resources){
		// Replaces the resources the constructor took from the chart.
		objResources_ = resources;
	}
	
  @Override
  public void addProperty (String key,Object value){
  }

  @Override
  public Object getPropertyValue (String name){
  	return null;
  }
  
  @Override
  public void roundedRect(double x1, double y1, double x2, double y2, int radiusX, int radiusY, VisuColor edgeColor, VisuColor fillColor, int raisedEffect, int visibleBorders, int lineWidth, int attach, int roundedCorners)
  {
  }
  
  /**
	 * {@inheritDoc}
	 */	
  @Override
  public Object preApplyFilter(Filter2D filter) {
	  return null;
  }
  
  /**
	 * {@inheritDoc}
	 */	
  @Override
  public void postApplyFilter(Filter2D filter_, Object filteredImage) {}
}
