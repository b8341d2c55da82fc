package com.torvevia.visualization.pfjgraphics;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.map.IGraphicMap;
import com.torvevia.visualization.pfjgraphics.rendering.common.ChartNotSupportedException;
import com.torvevia.visualization.pfjgraphics.rendering.converter.GraphConverter;
import com.torvevia.visualization.pfjgraphics.rendering.converter.TTFLoadException;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DetObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Detectiv;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.settings.CVOMHelper;
import com.torvevia.visualization.pfjgraphics.settings.CVOMSettings;
import com.torvevia.visualization.rendering.RenderEngine;
import com.pietjonas.wmfwriter2d.WMFGraphics2D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;

/**
 * PFJ graphic engine.
 */
public class PFJEngine
{
	private static final int PATH_FLATNESS = 10;
	private PFJDataEngine dataEngine;
	private Perspective pfj;
	private CVOMHelper cvom;
		
	public static final String PROVIDER_ID = "PFJ";
	/** dynamic region of the graphic definition whose instances make up the image map */
	static final String MAP_ITEM_REGION = "root/dataitem";
	public static final String DEFAULT_ERROR_CODE = "0";
	
	/**
	 * @param cvom
	 * @param pfj The initialized Perspective engine.
	 * @param type
	 */
	PFJEngine(CVOMHelper cvom, Perspective pfj, PFJChartType type)
	{
		this.pfj = pfj;
		this.cvom = cvom;
		this.dataEngine = new PFJDataEngine(this.cvom, this.pfj, type);
	}
	
	/**
	 * Create a PFJ engine to process data and generate a detectiv objects.
	 * 
	 * @param cvom
	 * @return
	 */
	public static PFJEngine createPFJEngine(GraphicInstance cvom)
	{
		// The lite engine is chosen only when the public graphic id starts with "pfjlite"; every
		// other id takes the full path.
		boolean full = !PFJEngine.usesLiteEngine(cvom);
		
		CVOMHelper cvomHelper = new CVOMHelper(cvom);
		VisuString vs = null;
		vs = (VisuString) cvomHelper.getProperty("", "root", "3tf");
		// A stored 3TF counts only when it is non-empty and its encoded length is not 28; any
		// other value falls back to the chart type's default template and the palette stored in
		// CVOM.
		boolean use3TF = vs.getXmlValue().length() > 0 && vs.getXmlValue().length() != 28;
		
		Perspective pfjEngine = new Perspective(null);
		
		PFJChartType type;
		PFJSettings pfjSettings = new PFJSettings(cvomHelper, pfjEngine);
		pfjSettings.setPFJSizes();
		pfjSettings.setLocale();
				
		// The full engine takes its chart type and settings from CVOM, and the 3TF records only
		// add to them.
		if (full)
		{
			type = new PFJChartType(cvomHelper, pfjEngine);
			type.setPFJTypeFromCVOM();
			if (use3TF)
				load3TFRecords(pfjEngine, vs);
			else
			{
				// The default template is written for one type of its group, so the CVOM type
				// is set again over it. Cube, diamond and sphere risers have no template.
				if (type.getDefaultChartURL() != null)
					type.loadDefaultChartSettings();
				type.setPFJChartType();
				pfjSettings.restorePFJPalette();
			}
			
			pfjEngine.setCvomSettings(new CVOMSettings(cvomHelper));
		}
		else
		{
			// The lite engine has no CVOM chart type to fall back on, so a missing or ignored 3TF
			// is an error here.
			if (!use3TF)
				throw new VisualizationRuntimeException("VIZ_00001_ERR_CHARPROVIDER_ERROR");
			load3TFRecords(pfjEngine, vs);
			// Lite engine: the chart type is taken from the 3TF records only
			type = new PFJChartType(null, pfjEngine);
		}
		
		// Make sure the new engine will retrieve titles labels.
		pfjSettings.copyTitles();
		// This must run after the 3TF records or the palette are loaded, so the defaults see the
		// final engine state.
		pfjSettings.initCVOMDefaults();
		
		return new PFJEngine(cvomHelper, pfjEngine, type);
	}

	/**
	 * Import a 3tf
	 * 
	 * @param cvom
	 * @param isImporting3tf
	 * @throws IOException 
	 * @throws TTFLoadException 
	 * @throws ChartNotSupportedException 
	 */
	public static void import3tf(GraphicInstance cvom, InputStream isImporting3tf) throws IOException, TTFLoadException, ChartNotSupportedException
	{
		CVOMHelper cvomHelper = new CVOMHelper(cvom);
		byte[] bytes = get3TFBytes(cvomHelper, isImporting3tf);
		
		// The source stream has been read to its end, so it is wrapped again over the copied bytes
		// for the settings import. A null input stays null and selects the default settings.
		isImporting3tf = bytes == null ? null : new ByteArrayInputStream(bytes);
		
		// The lite engine skips the CVOM settings import; it only keeps the raw 3TF bytes.
		if (!usesLiteEngine(cvom))
			importCVOMSettings(cvom, isImporting3tf);
		
		// A null input leaves the stored 3TF unchanged. An empty stream stores "", which
		// createPFJEngine treats as no 3TF.
		if (bytes != null)
			cvomHelper.setProperty("", "root", "3tf", new VisuString(Base64Coder.encode(bytes)));
	}

	private static void importCVOMSettings(GraphicInstance cvom, InputStream isImporting3tf)
			throws TTFLoadException, ChartNotSupportedException
	{
		CVOMHelper cvomHelper = new CVOMHelper(cvom);
		CVOMSettings cs = new CVOMSettings(cvomHelper);				
		Perspective pfjEngine = new Perspective(cs);
		
		pfjEngine.setLocale(cvomHelper.context.getLocalizedEngine().getLocale());		
		
		PFJSettings pfjSettings = new PFJSettings(cvomHelper, pfjEngine);
		PFJChartType type = new PFJChartType(cvomHelper, pfjEngine);
						
		if (isImporting3tf == null)
		{
			// Set default settings
			pfjEngine.setDocumentHeightInTwips(4320);
			pfjEngine.setDocumentWidthInTwips(7200);			
			// The 3D templates are chosen by the riser type, which only the CVOM type sets.
			type.setPFJTypeFromCVOM();
			type.loadDefaultChartSettings();
			pfjEngine.setPlaceResize(pfjEngine.getCurrentFrame(), 2);
						
			cvom.setPropertyValue("root/title", "label", new VisuString(""));
			cvom.setPropertyValue("root/title", "autotext", VisuBool.FALSE);
			cvom.setPropertyValue("root/xaxis/title", "label", new VisuString(""));
			cvom.setPropertyValue("root/xaxis/title", "autotext", VisuBool.FALSE); 
			cvom.setPropertyValue("root/yaxis/title", "label", new VisuString(""));
			cvom.setPropertyValue("root/yaxis/title", "autotext", VisuBool.FALSE); 
			cvom.setPropertyValue("root/yaxis2/title", "label", new VisuString(""));
			cvom.setPropertyValue("root/yaxis2/title", "autotext", VisuBool.FALSE); 
			cvom.setPropertyValue("root/subtitle", "label", new VisuString(""));
			cvom.setPropertyValue("root/subtitle", "autotext", VisuBool.FALSE);
			cvom.setPropertyValue("root/footnote", "label", new VisuString(""));
			cvom.setPropertyValue("root/footnote", "autotext", VisuBool.FALSE);

			// Only 3D bar and 3D surface ids have a z axis title to clear.
			String gid = cvom.getPublicGraphicId();
			if (gid.endsWith("3dbar") || gid.endsWith("3dsurface"))
			{
				cvom.setPropertyValue("root/zaxis/title", "label", new VisuString(""));
				cvom.setPropertyValue("root/zaxis/title", "autotext", VisuBool.FALSE);
			}
		}
		else
		{
			// Parse 3TF file and initialize PFJ engine.
			GraphConverter.LoadChart(new DataInputStream(isImporting3tf), pfjEngine);
		}

		// pfjEngine has palette settings imported. Reflect them in CVOM.
		pfjSettings.initCVOMPalette();
		
		// type has chart type imported. Reflect it in CVOM. 
		type.setCVOMfromPFJType();
		
		pfjSettings.initCVOMDefaults();		
	}

    private static byte[] get3TFBytes(CVOMHelper cvomhelper, InputStream isImporting3tf)
			throws IOException
	{
		// Returns null only for a null stream; an empty stream gives a zero-length array.
		if (isImporting3tf == null)
		{
			return null;
		}
		
		// 4000 is just the copy chunk size; the whole stream is read into memory.
		byte[] buffer = new byte[4000];
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		int read;
		while ((read = isImporting3tf.read(buffer, 0, buffer.length)) != -1)
			os.write(buffer, 0, read);
		
		return os.toByteArray();
	}

	private static void load3TFRecords(Perspective pfjEngine, VisuString vs)
	{
		try
		{
			String parse = vs.getXmlValue(); 
			// The property holds the 3TF as Base64, as written by import3tf.
			GraphConverter.LoadSkippedRecords(new DataInputStream(new ByteArrayInputStream(Base64Coder.decode(parse))), pfjEngine);
		}
		catch (TTFLoadException e)
		{
			// Load failures become the generic provider error, so callers see a single runtime
			// exception type.
			throw new VisualizationRuntimeException("VIZ_00001_ERR_CHARPROVIDER_ERROR", e);
		}
		catch (ChartNotSupportedException e)
		{
			throw new VisualizationRuntimeException("VIZ_00001_ERR_CHARPROVIDER_ERROR", e);
		}
	}
	
	/**
	 * Generate a serializable graphic map
	 * 
	 * @param det
	 * @param dcWidth
	 * @param dcHeight
	 * @return
	 */
	IGraphicMap generateGraphicMap(Detectiv det , int dcWidth , int dcHeight)
	{
		VC vc = new VC(dcWidth, dcHeight);
		VisuGraphicMap map = new VisuGraphicMap();
		// Each map element is an instance of the dynamic data item region under root.
		IRegion mapRoot = cvom.context.getGraphic().getRegion("root");
		RegionDef itemDef = cvom.context.getPublicGraphicDef().getRegion(MAP_ITEM_REGION);
		if (mapRoot == null || itemDef == null)
			return map;
		int itemIndex = 0;
		List<IdentObj> orderPre = new ArrayList<IdentObj>();
		Map<IdentObj, List<Polygon>> correspondance = new HashMap<IdentObj, List<Polygon>>();
		for (DetObj obj : det.getDetList())
		{
			IdentObj ident = obj.getIdentID();
			
			// Skip elements with neither series nor group, and non drillable ones.
			boolean skip = ident.isSERIES_NA() && ident.isGROUP_NA();
			// Only drillable objects that have a series or a group make it into the map.
			if (skip || !isObjectDrillable(ident))
				continue;
			
			Shape shape = obj.getShape();
			if (shape == null)
				continue;
			
			// Contains the shape origin for drill (Full Engine)
			IdentObj identRef = new IdentObj(getObjectID(ident.getObjectID()), ident.getSeriesID(), ident.getGroupID());
			
			Polygon poly = getDestCoords(shape, vc);
			// Shapes that produce no points in device space are dropped, so that getPolyCoords
			// never sees an empty polygon.
			if (poly.npoints == 0)
				continue;
							
			if (correspondance.containsKey(identRef))
			{
				// Shape already generated for this ident, append it to the list.
				assert(identRef.getObjectID() != 542);
								
				List<Polygon> list = correspondance.get(identRef);				
				list.add(poly);
			}
			else
			{
				// orderPre keeps the first-seen order of elements; the HashMap alone would not
				// keep it.
				orderPre.add(identRef);
				List<Polygon> list = new ArrayList<Polygon>();
				list.add(poly);
				correspondance.put(identRef, list);
			}
		}
		
		// Merge the polygons of each element. Must be done after generating all polygons for each element.
		for (IdentObj objectID : orderPre)
		{
			List<Polygon> polygons = correspondance.get(objectID);
			if (polygons.size() > 1)
			{
				Polygon p;
				// Object 14 gets the bounding rectangle of its pieces instead of their convex
				// hull.
				if (objectID.getObjectID() == 14)
					p = convexRect(polygons);
				else
					// Generate just 1 Polygon for each shape.
					p = getPolygon(convexHull(getPoints(polygons)));
				
				polygons.clear();
				polygons.add(p);
			}
				
			assert(polygons.size() == 1);
			
			RegionCoordinates coordinates = createCoordinates(polygons.get(0));
			assert(coordinates != null);
			
			DataContext dc = getDataContext(getSeriesGroupID(objectID, true), getSeriesGroupID(objectID, false));
			// A null data context (histograms) leaves the element out of the map.
			if (dc == null)
				continue;
			IRegion mapElement = mapRoot.dynamicRegion(itemDef, itemIndex++);
			mapElement.setRegionCoordinates(coordinates);
			mapElement.setDataContext(dc);
			map.addRegion(mapElement);
		}
				
		return map;
	}
	
	private List<java.awt.geom.Point2D> getPoints(List<Polygon> polygons)
	{
		List<java.awt.geom.Point2D> points = new ArrayList<java.awt.geom.Point2D>();
		for (Polygon polygon : polygons)
		{
			for (int i = 0; i < polygon.npoints; i++)
				points.add(new java.awt.Point(polygon.xpoints[i], polygon.ypoints[i]));
		}
		return points;
	}
	
	private static final Polygon getPolygon(List<java.awt.geom.Point2D> points)
	{
		Polygon p = new Polygon();
		p.npoints = points.size();
		p.xpoints = new int[p.npoints];
		p.ypoints = new int[p.npoints];
		int i = 0;
		for (java.awt.geom.Point2D point : points)
		{
			p.xpoints[i] = (int)point.getX();
			p.ypoints[i] = (int)point.getY();
			i++;
		}
		return p;
	}
	
	/**
	 * For 3D types, indices are mirrored: with 5 series, series 1 maps to 5 - 1 - 1 = 3. An index
	 * of -3 is left as is.
	 */
	private int getSeriesGroupID(IdentObj objectID , boolean series)
	{
		switch (objectID.getObjectID())
		{
			case 13:
			case 14:
				if (pfj.isColorByGroup())
				{
					if (series)
						return objectID.getGroupID();
					return objectID.getSeriesID();
				}
				
			case 514:
				if (pfj.getJGraphType().is3DType())
				{
					// handle conversion for 3D graph types
					if (series && objectID.getSeriesID() != -3)
						return (pfj.getNumSeries() - objectID.getSeriesID() - 1);
					else if (!series && objectID.getGroupID() != -3)
						return (pfj.getNumGroups() - objectID.getGroupID() - 1);
				}
			default:
				return series ? objectID.getSeriesID() : objectID.getGroupID();
		}
	}
	
	/**
	 * Converts a shape to a polygon in destination coordinates.
	 * 
	 * @param shape
	 * @param vc
	 * @return
	 */
	private Polygon getDestCoords(Shape shape, VC vc)
	{
		if (shape instanceof Polygon)
		{
			Polygon p = (Polygon)shape;
			return vc.virtToDest(p);
		}
		// Curves are flattened to line segments with flatness 10 before conversion.
		return createPolygonPath(shape.getPathIterator(null, PATH_FLATNESS), vc);
	}
	
	/**
	 * Add unsupported object and objects composed of many objects here. Needed for convexHull.
	 * @param identObj
	 * @return
	 */
	private int getObjectID(int identObj)
	{
		switch (identObj)
		{
			case 13:
			case 14:
				return 14;
			case 521:
			case 556:
			case 557:
				return 521;
			case 542:
			case 543:
				return 542;
			default:
				return identObj;
		}		
	}
	
	private RegionCoordinates createCoordinates(Polygon poly)
	{
		int[] coord = getPolyCoords(poly);
		return new RegionCoordinates(RegionShape.POLYGON, coord);
	}
	
	private Polygon createPolygonPath(PathIterator pi, VC vc)
	{
		// PATH_FLATNESS is used here only as an initial capacity.
		List<Integer> coordinates = new ArrayList<Integer>(PATH_FLATNESS);
		double[] coords = new double[6];
		while (!pi.isDone())
		{
			int segmentType = pi.currentSegment(coords);
			switch(segmentType)
			{
				// MOVETO falls through to LINETO, so the start point is recorded too; CLOSE and
				// curve segments add nothing.
				case PathIterator.SEG_MOVETO:
					assert(coordinates.size() == 0);
				case PathIterator.SEG_LINETO:
					// Coordinates are stored as flat x, y pairs and are truncated to int.
					coordinates.add((int)vc.virtToDestX(coords[0]));
					coordinates.add((int)vc.virtToDestY(coords[1]));					
					break;
				default:
					// Other segments are ignored
			}
			pi.next();
		}
		
		Polygon p = new Polygon();
		for (int i = 0; i < coordinates.size(); i+=2)
			p.addPoint(coordinates.get(i), coordinates.get(i+1));
		
		return p;
	}
	
	private DataContext getDataContext(int seriesID, int groupID)
	{		
		if (pfj.isChartHistogram())
		{
			// Histogram elements get no data context.
			return null;
		}
		else
		{
			MeasureValuesContext[] mvcArray = dataEngine.getMeasureValuesContexts(seriesID, groupID);
			DimensionLabelsContext[] dlcArray = dataEngine.getDimensionLabelsContexts(seriesID, groupID);
			int[] axisIndexes = dataEngine.getAxisIndexes(seriesID, groupID);
			return new DataContext(mvcArray, dlcArray, axisIndexes);
		}
	}
	
	/**
	 * Objects that are drillable in PFJ.
	 * 
	 * @param identObj
	 * @return
	 */
	private boolean isObjectDrillable(IdentObj identObj)
	{
		switch(identObj.getObjectID())
		{
			case 14:
			case 503:
			case 514:
			case 521:
			case 539:
			case 540:
			case 542:
			case 547:
			case 556:
			case 557:
			case 821:
			case 823:
			case 1005:
				return true;
			case 504:
				// Object 504 is drillable unless its misc id is 1.
				return identObj.getMiscID() != 1;
			case 518:
				return true;
			case 783:
			case 784:
				return true;
			case 2505:
				return true;
			default:
				return false;
		}
	}
	
	private static int[] getPolyCoords(Polygon poly)
	{
		assert(poly.npoints > 0);
		// Output is x0, y0, x1, y1, ..., giving 2 * npoints values.
		int[] coordinates = new int[poly.npoints * 2];
		for (int i = 0; i < poly.npoints; ++i)
		{
			coordinates[i * 2] = poly.xpoints[i];
			coordinates[i * 2 + 1] = poly.ypoints[i];
		}
		return coordinates;
	}
	
	/**
	 * Get smallest area rectangle from a list of polygons.
	 * 
	 * @param polygons
	 * @return
	 */
	private Polygon convexRect(List<Polygon> polygons)
	{
		assert(polygons.size() > 0);
		// Add the polygons to a single shape 
		Area combined = new Area();
		for (Polygon polygon : polygons)
		{
			Area a = new Area(polygon);
			combined.add(a);
		}
		
		// The bounds of the union become a four-corner polygon, starting at the top-left and going
		// down first.
		Rectangle r = combined.getBounds();
		Polygon p = new Polygon();
		int x1 = r.x;
		int y1 = r.y;
		int x2 = r.x + r.width;
		int y2 = r.y + r.height;
		p.addPoint(x1, y1);
		p.addPoint(x1, y2);
		p.addPoint(x2, y2);
		p.addPoint(x2, y1);
		return p;
	}
	
	/**
	 * Convex hull algorithm.
	 * 
	 * @param points
	 * @return
	 */
	private List<java.awt.geom.Point2D> convexHull(List<java.awt.geom.Point2D> points)
	{
		// Three or fewer points are returned unchanged as the hull.
		if (points.size() <= 3)
			return points;
		
		// Find lowest point
		java.awt.geom.Point2D lowest = points.get(0);
		for (int i = 1; i < points.size(); ++i)
		{
			java.awt.geom.Point2D pi = points.get(i);
			// The pivot is the point with the smallest y; ties go to the smaller x.
			if (!(pi.getY() > lowest.getY()) && 
				(pi.getY() < lowest.getY() || pi.getX() < lowest.getX()))
			{
				lowest = pi;
			}
		}
		
		// Sort by angle to create minumum size polygon
		Collections.sort(points, new TangentSort(lowest));

		Stack<java.awt.geom.Point2D> stack = new Stack<java.awt.geom.Point2D>();
		stack.push(points.get(0));
		stack.push(points.get(1));
		stack.push(points.get(2));
		
		for (int i = 3; i < points.size(); i++)
		{
			java.awt.geom.Point2D pint = points.get(i);
			// Add the point details to the stack
			while (stack.size() > 2 &&
					crossProduct(stack.get(stack.size() - 2), stack.peek(), pint) <= 0)
			{
				stack.pop();
			}
			stack.push(pint);
		}
		
		return stack;
	}
	
	/**
     * Compares the points a and b to see what the positioning the c is 
     * relative to the line between a and b.
     * Used by the Graham Scan algorithm to check the interior angle 
     * between the line through both c and b to the line through a and b.
     * The algorithm tests the angle between these to lines and decides 
     * if it is concave or convex. If the angle is concave then the c 
     * vertice is removed.
     * 
     * @param a - point a
     * @param b - point b
     * @param c - point c
     * @return the cross product of (a,b) and (a,c)
     */
    private int crossProduct(java.awt.geom.Point2D a, java.awt.geom.Point2D b, java.awt.geom.Point2D c)
    {     
        // The result is truncated to int; only its sign is used.
        return (int)((b.getX() - a.getX())*(c.getY() - a.getY()) - 
               (c.getX() - a.getX())*(b.getY() - a.getY()));
    }
    
    /**
     * Sorts points by tangent value. Used for convex hull algorithm.
     */
    public class TangentSort implements Comparator<java.awt.geom.Point2D>
    {
    	private java.awt.geom.Point2D pivot;
    	
    	public TangentSort(java.awt.geom.Point2D pivot)
    	{
    		this.pivot = pivot;
    	}
    
		public int compare(java.awt.geom.Point2D arg0, java.awt.geom.Point2D arg1)
		{
			int x0 = (int)(arg0.getX() - this.pivot.getX());
			int y0 = (int)(arg0.getY() - this.pivot.getY());
			
			int x1 = (int)(arg1.getX() - this.pivot.getX());
			int y1 = (int)(arg1.getY() - this.pivot.getY());
			
			assert(y0 >= 0 && y1 >= 0);
			
			// Points on the pivot's row sort first, ordered by x; the others are ordered by the
			// sign of their cross product with the pivot.
			if (y0 == 0)
			{
				if (y1 == 0)
					return x0 - x1;
				return -1;
			}
			else if (y1 == 0)
			{
				return 1;
			}			
			
			// Products of int offsets can overflow for very large coordinates.
			return x1 * y0 - x0 * y1;
		}
    }

	public int getWidthDC()
	{
		// "DC" sizes are pixels of the graphic's size; the twip sizes are the same in twips.
		return cvom.getSize("width");
	}
	
	public int getWidthTwips()
	{
		return cvom.getSize("twipwidth");
	}

	public int getHeidthDC()
	{
		return cvom.getSize("height");
	}
	
	public int getHeightTwips()
	{
		return cvom.getSize("twipheight");
	}

	public RenderEngine process(int wantedRenderOuput, int rasterImageType)
	{
		// Generate the data
		this.dataEngine.sendData();
		this.dataEngine.setHighlights();
		
		// Generate the Detectiv structure.
		int width = getWidthDC();
		int height = getHeidthDC();
		int widthTwips = getWidthTwips();
		int heightTwips = getHeightTwips();
		Detectiv det = this.pfj.generateDetectiv(width, height, widthTwips, heightTwips);
		
		return new PFJRenderEngine(this, det, wantedRenderOuput);
	}

	/**
	 * Render the detectiv to the given output type.
	 * Rendering types: 0 none, 1 BMP, 4 PNG, 8 EMF.
	 * @param det
	 * @param width
	 * @param height
	 * @param horizontalResolutionDPI
	 * @param verticalResolutionDPI
	 * @param renderingType
	 * @return
	 */
	public byte[] render(Detectiv det, int width, int height, int horizontalResolutionDPI,
			int verticalResolutionDPI, int renderingType)
	{		
		byte[] rendering = null;
		// Type 0 returns null and draws nothing.
		if (renderingType != 0)
		{
			try
			{
				if (renderingType == 1 || renderingType == 4 || renderingType == 8)
				{
					 // generate the rasterized BMP / PNG / GIF picture.
					  rendering = getRaserImageBytes(det, width, height, renderingType);
				}
				else
					throw new UnsupportedOperationException("PFJ cannot render to this outputType (" + renderingType + ")");
			}
			catch (Exception e)
			{
				// Every failure, including the unsupported type, is rethrown as an unchecked
				// RuntimeException.
				throw new RuntimeException(e);
			}
		}
		
		return rendering;
	}

	/**
	 * Draw the detectiv on the given graphics.
	 * 
	 * @param det
	 * @param graphics
	 */
	public void render(Detectiv det, Graphics2D graphics)
	{
		pfj.drawDetectiv(graphics, det);
	}
	
	/**
	 * Get EMF bytes
	 *
	 * @param det
	 * @param width
	 * @param height
	 * @param horizontalResolutionDPI
	 * @param verticalResolutionDPI
	 * @return
	 */
	private byte[] getEMFBytes(Detectiv det, int width, int height, int horizontalResolutionDPI, 
			int verticalResolutionDPI)
	{
	    byte[] rendering;
		// Convert the pixel size to twips using the given resolution.
		int twipWidth = (width * 1440) / horizontalResolutionDPI;
		int twipHeight = (height * 1440) / verticalResolutionDPI;
		
		Graphics2D virtualGC;
		EMFRecorder recorder = EMFRecorder.CreateEMFRecorder(new Rectangle(0, 0, width, height), width, height, twipWidth, twipHeight);
		// Force GDI Font drawing.
		virtualGC = new WMFGraphics2D(recorder, width, height);
		((WMFGraphics2D) virtualGC).setGDIFontDrawing(true);
		
		pfj.drawDetectiv(virtualGC, det);
		// The EMF must be finalized before its data is read.
		recorder.finalizeEMF();
		rendering = recorder.getMetafileData();
		
		return rendering;
	}
	
	/**
	 * Render a Detectiv and return the raster image to an array of bytes.
	 * 
	 * @param det
	 * @param width
	 * @param height
	 * @param renderingType
	 * @return
	 * @throws IOException 
	 */
	private byte[] getRaserImageBytes(Detectiv det, int width, int height, int renderingType) 
		throws IOException
	{
		byte[] rendering;
		String type = "";
		if (renderingType == 4)
			type = "png";
		else if (renderingType == 1)
			type = "bmp";
		else if (renderingType == 8)
			type = "gif";
		else
		{
			assert(false);
			return null;
		}
		// BMP holds no alpha channel, so it is drawn on an opaque white background.
		boolean opaque = (renderingType == 1);
		BufferedImage bufferedImage = new BufferedImage(width, height, opaque ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D virtualGC = bufferedImage.createGraphics();
					
		// Clearing with alpha 0 gives a transparent background.
		virtualGC.setBackground(new Color(255, 255, 255, opaque ? 255 : 0));
		virtualGC.clearRect(0, 0, width, height);
		
		pfj.drawDetectiv(virtualGC, det);
				
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		ImageOutputStream imgOs = ImageIO.createImageOutputStream(os);
			
		try
		{
			ImageIO.write(bufferedImage, type, imgOs);
			// os is read after write and before imgOs is closed.
			rendering = os.toByteArray();
		}
		finally
		{
			if (imgOs != null)
				imgOs.close();
		}
		
		return rendering;
	}

	private static boolean usesLiteEngine(GraphicInstance cvom) {
	    return cvom.getPublicGraphicId().startsWith("pfjlite");
	}
}
