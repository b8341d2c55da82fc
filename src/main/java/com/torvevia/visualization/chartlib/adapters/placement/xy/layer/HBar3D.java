/*
 * Builds and draws one horizontal 3D stacked bar: the cross-section polygon shape_ is swept along
 * x and cut into one section per drawTo call. close assembles the vertex rings and faces (base
 * cap, side quads per section, top cap), fills outline tables for the run of side faces facing the
 * camera, and moves all points through the rendering transform matrix. paint then draws either
 * depth-sorted flat faces (draw) or shaded faces plus strip polygons and borders (drawG, render
 * mode 1). The label and text-position methods read the polygons built by close, so all drawTo
 * calls come first, then close, then labels and paint.
 */
package com.torvevia.visualization.chartlib.adapters.placement.xy.layer;

import com.torvevia.visualization.businessgraphics.rendering.Matrix4D;
import com.torvevia.visualization.businessgraphics.rendering.Point3D;
import com.torvevia.visualization.businessgraphics.rendering.Vector3D;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.RenderingParameters;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorType;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Vertex rings sit in vertices_ in blocks of polyNum_: ring 0 is the base at negativeOffSet_, and
 * ring k (k≥1) is the far end of segment k−1. polygons_ holds the base cap at index 0, then
 * polyNum_ side quads per segment (segment s, edge k at index 1+s*polyNum_+k), then the top cap
 * last. getInnerTextPos and addInnerLabel rely on this layout.
 */
class HBar3D implements IBar3D
{
	private int dataSet_;
	/**
	 * Side faces are quads: two consecutive cross-section vertices on two adjacent rings.
	 */
	private int polyNumByVert_ = 4;
	/**
	 * Number of cross-section vertices, shape_.length/2, which is also the size of one vertex
	 * ring.
	 */
	private int polyNum_;
	
	/**
	 * Cross-section as flat (y, z) integer pairs; getTransformedY maps y = -500..500 onto y2_..y1_
	 * and getTransformedZ maps z = 0..1000 onto z_..z_+depth_.
	 */
	private int[] shape_;
	private double y1_, y2_;
	private int z_;
	private double depth_;
	
	private List<Point3D> vertices_;
	private List<Polygon3D> polygons_;
	
	
	/**
	 * x of the base ring, obtained from layer_.getExactYCoor applied to negSum_ in buildBar3DBase.
	 */
	private double negativeOffSet_;
	
	/**
	 * leftX_ and rightX_ start at baseLine_; drawTo moves rightX_ right as values reach or pass
	 * it.
	 */
	private double leftX_;
	private double rightX_;
	private double baseLine_;	
    
    /**
     * Set from the first segment's fill: true only for an RGBA color with nonzero alpha. It turns
     * on the strip-polygon pass in paint and turns off per-vertex shading of side faces in drawG.
     */
    private boolean alpha_;
    /**
     * True when the first segment's edge color is non-null and not transparent; paint then draws
     * the border polylines in render mode 1.
     */
    private boolean hasBorder_;
    
    private ArrayList<BarSegment> segments_;
    /**
     * Screen outline as (x,y) pairs, lengthBB_ doubles per segment, with segment s starting at
     * lengthBB_*s; close hands it to SquareAreaMap.
     */
    private double[] areaMapTable_;
    /**
     * First side face of the contiguous run facing the camera, or -1 when initBB finds none;
     * length_ is the run length, possibly raised to half the face count.
     */
    private int start_ = -1;
    private int length_;
    
    
    //For GraphicalRenderer
	private List<Point3D> verticesBB_;
	/**
	 * verticesBB_ holds copies of the first two rings, transformed to screen space at once, and
	 * polygonsBB_ holds the faces over them; they decide face visibility before close transforms
	 * vertices_. Outside render mode 1, initBB drops both lists.
	 */
	private List<Polygon3D> polygonsBB_;
	/**
	 * Sum of the negative first measure values passed to drawTo; positive values are not added.
	 */
	private double negSum_;
	/**
	 * Latest segment added to the left of rightX_; the next such segment moves this one's P2 to
	 * its own x.
	 */
	private BarSegment lastNegSeg_;   
    
    //Border line
    private double borderX_[];
    /**
     * Border tables hold lengthBB_/4+2 points per segment: one end point, the run of length_+1
     * points, then the other end point.
     */
    private double borderY_[];
    private VisuColor borderC_[];
    //Polygons
    private double polyX_[];
    /**
     * Polygon tables hold lengthBB_/2 points per segment: the run along P1 in order, then along P2
     * in reverse, so the points close into the strip drawn by drawTransparency.
     */
    private double polyY_[];
    private VisuColor polyC_[];
    
    
    private BarLayer layer_;
    private RenderingParameters params_;
    private IDrawArea drawarea_;
    
    private ArrayList<TextBoxElement> labelsList_;
    
    /**
     * 4*(1+length_), or 0 when no side face faces the camera; the value returned by initTables.
     */
    private int lengthBB_;
    
    private boolean logWarning_;  
    private boolean negWarning_;

    /**
     * Linear map from shape units: y = -500 gives y2_, y = 500 gives y1_. For example, y1_=40,
     * y2_=20 and y=250 give 20+20*750/1000 = 35.
     */
    private double getTransformedY(int y)
    {
    	return y2_+(y1_-y2_)*(y+500)/1000d;    	
    }
    
    /**
     * depth_ is a double, so this is not integer division. For example, z_=10, depth_=30 and z=500
     * give 25.
     */
    private double getTransformedZ(int z)
    {    	
    	return z_+depth_*z/1000;    	
    }
    
    /**
     * Appends to polygons_, so the call order fixes polygon indices. The center comes from the
     * still untransformed vertices_ and is transformed later along with them.
     */
    private Polygon3D buildPolygon(int[] polyId, VisuColor color, VisuColor colorEdge, DataContext dc, int lw)
    {
    	Polygon3D p = new Polygon3D(polyId, color, colorEdge, dc, lw);
    	polygons_.add(p);
    	computeCenter(polyId, p.getCenter());    	
    	return p;
    }
    
    /**
     * Sets each vertex normal to the normalized sum of the normals of the faces that use it; drawG
     * uses these for per-vertex shading. drawG calls this after close, so the face normals are the
     * ones transform computed.
     */
    private void buildVertexNormal()
    {
    	for (int i=0;i<polygons_.size();i++)
    	{
    		Polygon3D p = polygons_.get(i);    		
    		for (int j=0;j<p.getIndices().length;j++)
    		{
    			int indice = p.getIndice(j);
    			Point3D v = vertices_.get(indice);
    			v.getNormal().add(p.getNormal());    			
    		}    		
    	}
    	
    	for (int i=0;i<vertices_.size();i++)
		{
			Point3D v = vertices_.get(i);
			v.getNormal().Normalize();
		}
    	
    }
    
    /**
     * Does the same summing and normalizing over polygonsBB_ and verticesBB_; build calls it only
     * in render mode 1, the only mode in which initBB keeps these lists.
     */
    private void buildVertexBBNormal()
    {
    	for (int i=0;i<polygonsBB_.size();i++)
    	{
    		Polygon3D p = polygonsBB_.get(i);    		
    		for (int j=0;j<p.getIndices().length;j++)
    		{
    			int indice = p.getIndice(j);
    			Point3D v = verticesBB_.get(indice);
    			v.getNormal().add(p.getNormal());    			
    		}    		
    	}
    	
    	for (int i=0;i<verticesBB_.size();i++)
		{
			Point3D v = verticesBB_.get(i);
			v.getNormal().Normalize();
		}
    	
    }
    
    /**
     * Adds ring segmentId+1 at rightX and the polyNum_ side quads joining it to ring segmentId.
     * Quad i takes vertices i and i+1 (wrapping through % polyNum_) on the previous ring, then i+1
     * and i on the new ring; for example, polyNum_=4, segmentId=1 and i=3 give {7, 4, 8, 11}.
     */
    private void buildVertices(int segmentId, double rightX, VisuColor color, VisuColor edgeColor, DataContext dc, int lw)
    {    	
    	int indCurr = (segmentId+1)*polyNum_;
    	int indPrev = segmentId*polyNum_;

    	    	
    	for (int i=0;i<polyNum_;i++)
    	{
    		double coordy = getTransformedY(shape_[2*i]);
    		double coordz = getTransformedZ(shape_[2*i+1]);
    		vertices_.add(new Point3D(rightX, coordy, coordz));
    	}
    	
    	for (int i=0;i<polyNum_;i++)
    	{
    		int[] polyId = new int[polyNumByVert_];    		    		
    		polyId[3] = indCurr+i%polyNum_;
    		polyId[2] = indCurr+(i+1)%polyNum_;
    		polyId[1] = indPrev+(i+1)%polyNum_;
    		polyId[0] = indPrev+i%polyNum_;    		    		
    		buildPolygon(polyId, color, edgeColor, dc, lw);
    	}    	    	
    }
    
    /**
     * Reads the layer's rendering parameters once. The bar starts empty at the layer baseline for
     * dataSet, and shape.length/2 sets the ring size.
     */
    HBar3D(BarLayer layer, int[] shape, double y1, double y2, int dataSet, final int z, final double depth)
    {
    	layer_ = layer;
    	params_ = layer_.getContainer().getAdapter().getRenderingParameters();
    	
    	shape_ = shape;    	
    	y1_ = y1;
    	y2_ = y2;    	
    	z_ = z;
    	depth_ = depth;
    	dataSet_ = dataSet;
    	negSum_ = 0;
    	
    	baseLine_ = layer_.getBaseLine(dataSet_);
    	leftX_ = baseLine_;
    	rightX_ = baseLine_;
       	
    	polyNum_ = shape.length/2;
    	vertices_ = new ArrayList<Point3D>();
    	polygons_ = new ArrayList<Polygon3D>();
    	    	
    	segments_ = new ArrayList<BarSegment>();
    	verticesBB_ = new ArrayList<Point3D>();
    	polygonsBB_ = new ArrayList<Polygon3D>();
    }
        
    /**
     * Top cap over ring topInd, listed in ring order; build passes segments_.size(), which is the
     * last ring added.
     */
    private void buildBar3DLast(int topInd, VisuColor color, VisuColor edgeColor, DataContext dc, int lw)
    {
    	int[] polyId = new int[polyNum_];
    	int indLast = topInd*polyNum_;
    	for (int i=0;i<polyNum_;i++)
    		polyId[i] = indLast+i;
    	buildPolygon(polyId, color, edgeColor, dc, lw);    		
    }
    
    /**
     * Creates ring 0 at negativeOffSet_ and the base cap. The cap lists the ring in reverse, so
     * its winding, and with it its normal, is opposite to the top cap's. The same ring,
     * transformed at once, starts verticesBB_.
     */
    private void buildBar3DBase(double rightX, VisuColor color, VisuColor edgeColor, DataContext dc, int lw)
    {
    	int[] polyId = new int[polyNum_];
    	
    	alpha_ = (color.getColorType()==VisuColorType.RGBA)?(((VisuRGBA)color.getColorContent()).getAlpha()!=0):false;
    	hasBorder_ = (edgeColor!=null && !edgeColor.isTransparent());
    	
    	Matrix4D m4d = params_.getTransformMatrix();        
       
        // Reads negSum_, so the base position depends on every value passed to drawTo before
        // close.
        negativeOffSet_ = layer_.getExactYCoor(negSum_, dataSet_);
				
    	for (int i=0;i<polyNum_;i++)
    	{
    		double y = getTransformedY(shape_[2*i]);
    		double z = getTransformedZ(shape_[2*i+1]);
    		vertices_.add(new Point3D(negativeOffSet_, y, z));
    		Point3D p = new Point3D(negativeOffSet_, y, z);
    		p.transform(m4d);
    		verticesBB_.add(p);
    		polyId[polyNum_-1-i] = i;
    	}    	
    	buildPolygon(polyId, color, edgeColor, dc, lw);    	
    }
    
    /**
     * Computes a unit normal from only the first two listed vertices and the given center, so
     * reversing a face's vertex order flips the result. The vertex list is a parameter so that the
     * method serves both vertices_ and verticesBB_.
     */
    private void computeNormal(final List<Point3D> vertices, final Point3D center, final int[] v, Vector3D polyNormal)
    {
    	int i0=v[0];
    	int i1=v[1];    	
    	Point3D v0 = vertices.get(i0);    	
    	Point3D v1 = vertices.get(i1);	    			    			   		   			   			
		//Normal vector V=(V1-V0)x(C-V0)
		double x = (v1.getY()-v0.getY())*(center.getZ()-v0.getZ())-(v1.getZ()-v0.getZ())*(center.getY()-v0.getY());
		double y = (v1.getZ()-v0.getZ())*(center.getX()-v0.getX())-(v1.getX()-v0.getX())*(center.getZ()-v0.getZ());
		double z = (v1.getX()-v0.getX())*(center.getY()-v0.getY())-(v1.getY()-v0.getY())*(center.getX()-v0.getX());				
		
		polyNormal.set(x, y, z);
    	polyNormal.Normalize();    	
    }
    
    /**
     * Averages the listed points of vertices_, even for faces held in polygonsBB_; for a quad
     * {0,1,5,4} it returns the mean of those four points.
     */
    private void computeCenter(final int[] v, Point3D ret)
    {
    	double cx = 0;
    	double cy = 0;
    	double cz = 0;
    	
    	for (int i=0;i<v.length;i++)
    	{
    		int indice = v[i];       		                     
    		Point3D vtemp = vertices_.get(indice);
    		cx += vtemp.getX();
    		cy += vtemp.getY();
    		cz += vtemp.getZ();
    	}    	
    	
    	cx /= v.length;
    	cy /= v.length;
    	cz /= v.length;
    	ret.setLocation(cx, cy, cz);
    }

    /**
     * Moves every vertex and face center into screen space, then recomputes each face normal from
     * the moved points, so that the normals match the transformed geometry used by draw and drawG.
     */
    private void transform(Matrix4D m)
    {
    	for (int i=0;i<vertices_.size();i++)
    	{    		
    		Point3D point = vertices_.get(i);
    		point.transform(m);    		
    	}
    	
    	for (int i=0;i<polygons_.size();i++)
    	{
    		Polygon3D p = polygons_.get(i);
    		Point3D point = p.getCenter();
    		point.transform(m);    		
    		computeNormal(vertices_, point, p.getIndices(), p.getNormal());
    	}    
    }
    
    /**
     * Flat-shaded drawing used outside render mode 1: faces are ordered by depth, grouped by data
     * context, and drawn only when they face the camera.
     */
    private void draw()
	{    	
    	Vector3D camera = params_.getCamera();  
		  		
    	// Sort key: -z of the face center shifted left 16 bits, with the face index in the low 16
    	// bits, so the ascending sort orders by -z and &0xffff recovers the index. Indices must
    	// stay below 65536. For example, center z=120 and index 3 give -120*65536+3.
    	long zOrder[] = new long[polygons_.size()];           	
		int polyNum = polygons_.size()-1;		
        for (int i=1;i<polyNum;i++)
        {
        	Polygon3D p = polygons_.get(i);
        	zOrder[i] = ((long)-(p.getCenter().getZ()));
        	zOrder[i] = (zOrder[i]<<16)+i;        	
        }
        
        // Both caps get key 65536<<16 (the top cap plus its index). This sorts them after side
        // faces whose -z is below 65536, with the base cap before the top cap.
        zOrder[0] = 65536;
        zOrder[0] <<=16;
        
        zOrder[polyNum] = 65536;
        zOrder[polyNum] = (zOrder[polyNum]<<16)+polyNum;
        
        Arrays.sort(zOrder);
    	
		int polynum;
    	double lightFactor=1;
    	
    	// Data contexts are listed in order of first appearance among the sorted faces, and faces
    	// keep their depth order within one context; each context becomes one SEGMENT group.
    	ArrayList<DataContext> sortedDataContexts = new ArrayList<DataContext>();
    	HashMap<DataContext, List<Polygon3D>> polygonsByDC = new HashMap<DataContext, List<Polygon3D>>();
        for(int i = 0; i < zOrder.length; i++) {          
            zOrder[i] &= 0xffff;
            Polygon3D p = polygons_.get((int)zOrder[i]);
            DataContext currentDC = p.getDataContext();
            List<Polygon3D> polygons = polygonsByDC.get(currentDC);
            if (polygons == null) {
                polygons = new LinkedList<Polygon3D>();
                polygonsByDC.put(currentDC, polygons);
            }
            polygons.add(p);
            if (!sortedDataContexts.contains(currentDC)) {
                sortedDataContexts.add(currentDC);
            }
        }

        drawarea_.startGroup("SEGMENTS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);

        for (DataContext dc: sortedDataContexts) {
            drawarea_.startGroup("SEGMENT", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);

            drawarea_.setCurrentDataContext(null, dc);
            for (Polygon3D poly : polygonsByDC.get(dc)) {
                final Vector3D polyNormal = poly.getNormal();
                final double xCoor[] = new double[poly.length()];
                final double yCoor[] = new double[poly.length()];

                polynum = poly.getIndices().length;

                for(int j = 0; j < polynum; j++) {
                    int indice = poly.getIndice(j);
                    final Point3D v = vertices_.get(indice);
                    xCoor[j] = v.getX();
                    yCoor[j] = v.getY();
                }
                
                // Only faces whose normal points against the camera vector are drawn.
                double backculling = camera.dotproduct(polyNormal);            
                if (backculling<0)
                {
                    // lightFactor = (2 − n·light)/2: 0.5 when the normal equals the light vector,
                    // 1.5 when opposite, 1 when perpendicular.
                    lightFactor = (1-polyNormal.dotproduct(params_.getLight())+1)/2;
                    
                    VisuColor fillColor = Layer.adjustBrightness(poly.getColor(), lightFactor);
                    VisuColor lineColor = poly.getEdgeColor();
                    // With no edge color, edges take the fill at brightness factor 0.75; the
                    // MARKER color makes edges use the fill itself.
                    if (lineColor == null) {
                        lineColor = Layer.adjustBrightness(fillColor, 0.75);
                    }
                    else if (lineColor == VisuColor.MARKER) {
                        lineColor = fillColor;
                    }
                    drawarea_.polygon(xCoor, yCoor, xCoor.length, lineColor, fillColor, poly.getlineWidth());
                }                
            }
            drawarea_.setCurrentDataContext(null, null);
            drawarea_.endGroup();
        }
        
        drawarea_.endGroup();        	
	}
    
    /**
     * For each segment, copies the strip polygon that buildBB stored at block i*lengthBB/2 and
     * draws it with per-point colors.
     */
    private void drawTransparency(int lengthBB)
    {
    	int polySize = lengthBB/2;
    	double xPoly[] = new double[polySize];
    	double yPoly[] = new double[polySize];
    	VisuColor cPoly[] = new VisuColor[polySize];
    	
    	for (int i=0;i<segments_.size();i++)
    	{
    		for (int j=0;j<polySize;j++)
    		{
    			int indice = i*polySize+j;
    			xPoly[j] = polyX_[indice];
    			yPoly[j] = polyY_[indice];
    			cPoly[j] = polyC_[indice];
    		}
    		drawarea_.shadedPolygon(xPoly, yPoly, xPoly.length, cPoly, true, false);
    	}
    }
    
    private void drawBorder(int lengthBB)
    {
    	// lengthBB is 0 when no side face is visible; there is no border then.
    	if (lengthBB == 0) return;
    	drawarea_.startGroup("BORDER", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
    	
    	// Per segment there are lengthBB/4+2 points; for example, length_=2 gives lengthBB=12 and
    	// 5 points.
    	int borderSize = lengthBB/4+2;
    	double xBorder[] = new double[borderSize];
    	double yBorder[] = new double[borderSize];
    	VisuColor cBorder[] = new VisuColor[borderSize];
    	
    	//segments are drawn from the last one to the first one
    	for (int ii=segments_.size()-1;ii>=0;ii--)
    	{
    		for (int j=0;j<borderSize;j++)
    		{
    			int indice = ii*borderSize+j;
    			xBorder[j] = borderX_[indice];
    			yBorder[j] = borderY_[indice];
    			cBorder[j] = borderC_[indice];
    		}
    		drawarea_.shadedPolyLine(xBorder, yBorder, xBorder.length, cBorder);
    	}
    	
    	drawarea_.endGroup();
    }
    
    /**
     * Render-mode-1 drawing: computes vertex normals, sorts faces with the same keys as draw, then
     * draws side faces with per-vertex colors and the caps flat.
     */
    private void drawG()
    {
    	Vector3D camera = params_.getCamera();
    	
    	buildVertexNormal();
    	
    	long zOrder[] = new long[polygons_.size()];
    	int polyNum = polygons_.size()-1;
    	for (int i=1;i<polyNum;i++)
    	{
    		Polygon3D p = polygons_.get(i);
    		zOrder[i] = ((long)-(p.getCenter().getZ()));
    		zOrder[i] = (zOrder[i]<<16)+i;
    	}
    	
    	zOrder[0] = 65536;
    	zOrder[0] <<=16;
    	
    	zOrder[polyNum] = 65536;
    	zOrder[polyNum] = (zOrder[polyNum]<<16)+polyNum;
    	
    	Arrays.sort(zOrder);
    	
    	double lightFactor=1;
    	
    	//side faces are shaded per vertex, only for opaque colors
    	if (!alpha_)
    	{
    		// When side faces have -z below 65536, the caps' keys put them in the last two sorted
    		// places, so this loop covers the side faces. lightFactor = 0.5 + n·light/2 maps
    		// n·light from -1..1 onto 0..1; for example, 0.6 gives 0.8.
    		for (int i=0;i<zOrder.length-2;i++)
    		{
    			zOrder[i] &= 0xffff;
    			Polygon3D p = polygons_.get((int)zOrder[i]);
    			Vector3D polyNormal = p.getNormal();
    			double backculling = camera.dotproduct(polyNormal);
    			if (backculling<0)
    			{
    				polyNum = p.getIndices().length;
    				double xCoor[] = new double[polyNum];
    				double yCoor[] = new double[polyNum];
    				VisuColor color[] = new VisuColor[polyNum];
    				for (int j=0;j<polyNum;j++)
    				{
    					int indice = p.getIndice(j);
    					Point3D v = vertices_.get(indice);
    					xCoor[j] = v.getX();
    					yCoor[j] = v.getY();
    					Vector3D vNormal = new Vector3D(v.getNormal());
    					lightFactor = 0.5+vNormal.dotproduct(params_.getLight())/2;
    					color[j] = Layer.adjustLuminosity(p.getColor(), lightFactor);
    				}
    				drawarea_.setCurrentDataContext(null, p.getDataContext());
    				drawarea_.shadedPolygon(xCoor, yCoor, xCoor.length, color, true, true);
    			}
    		}
    	}
    	
    	//the two last polygons in z order are drawn flat
    	for (int i=zOrder.length-2;i<zOrder.length;i++)
    	{
    		zOrder[i] &= 0xffff;
    		Polygon3D p = polygons_.get((int)zOrder[i]);
    		Vector3D polyNormal = p.getNormal();
    		double backculling = camera.dotproduct(polyNormal);
    		if (backculling<0)
    		{
    			polyNum = p.getIndices().length;
    			double xCoor[] = new double[polyNum];
    			double yCoor[] = new double[polyNum];
    			lightFactor = 0.5+polyNormal.dotproduct(params_.getLight())/2;
    			VisuColor fillColor = Layer.adjustBrightness(p.getColor(), lightFactor);
    			VisuColor edgeColor = p.getEdgeColor();
    			// With no edge color, the edge is the fill with opacity 0; MARKER makes the edge
    			// the fill itself.
    			if (edgeColor == null) {
    				edgeColor = Layer.adjustOpacity(fillColor, 0);
    			}
    			else if (edgeColor == VisuColor.MARKER) {
    				edgeColor = fillColor;
    			}
    			for (int j=0;j<polyNum;j++)
    			{
    				int indice = p.getIndice(j);
    				Point3D v = vertices_.get(indice);
    				xCoor[j] = v.getX();
    				yCoor[j] = v.getY();
    			}
    			drawarea_.setCurrentDataContext(null, p.getDataContext());
    			drawarea_.polygon(xCoor, yCoor, xCoor.length, edgeColor, fillColor);
    		}
    	}
    	drawarea_.setCurrentDataContext(null, null);
    }
    
    //Build Backbone table related functions
    private void buildBB(int segmentId, BarSegment segment, int length, boolean base)
    {
    	// Block offsets are length*segmentId for the area map, borderSize*segmentId for the border
    	// and (length/2)*segmentId for the polygon; for example, length=12 and segment 2 give 24,
    	// 10 and 12.
    	final int mapSize = length*segmentId;    	
    	
    	//number of points per border
    	final int borderSize = length/4+2;
    	final int indice = borderSize*segmentId;
    	
    	final int polySize = length/2;
    	final int indP = polySize*segmentId;
    	
    	final int shapeSize = shape_.length;
    	
    	// Render mode 1 adds lit fallback colors and the border tables, which initTables allocates
    	// only in that mode.
    	final boolean gmode = params_.getRenderMode()==1;
    	
    	Point3D point = new Point3D();
    	
    	Vector3D vNormal=null;
    	    	    
    	//Border selection
    		for (int i=0;i<length/4;i++)
    		{
    			final int idx = start_+i;    			    
    			 
    			if (gmode)
    			{
    				vNormal = verticesBB_.get(idx).getNormal();
    			}
    			
    			double coorY = getTransformedY(shape_[(2*idx)%shapeSize]);
    			double coorZ = getTransformedZ(shape_[(2*idx+1)%shapeSize]);
    			point.setLocation(segment.getP1(), coorY, coorZ);
    			point.transform(params_.getTransformMatrix());
    			
    			polyX_[indP+i] = point.getX();
    			polyY_[indP+i] = point.getY();
    			
    			// For the first segment with a visible base, the point is re-read from
    			// cross-section vertex start_−i (wrapping) at P1. Only the area map and border
    			// entries below use it; polyX_ and polyY_ already hold the first point.
    			if ((segmentId==0) && base)
    			{
    				final int idx2 = shapeSize-i+start_;
    				coorY = getTransformedY(shape_[(2*idx2)%shapeSize]);
    				coorZ = getTransformedZ(shape_[(2*idx2+1)%shapeSize]);
    				point.setLocation(segment.getP1(), coorY, coorZ);
    				point.transform(params_.getTransformMatrix());    				
    			}
    			
    			VisuColor coorC;
    			    			
    			coorC = segment.getEdgeColor();
    			// In render mode 1, a null or transparent edge color is replaced by the fill lit
    			// with the vertex normal, 0.5 + n·light/2.
    			if (gmode && ((coorC==null)||(coorC.isTransparent())))
    			{    				
    				final double lightFactor = 0.5+vNormal.dotproduct(params_.getLight())/2;    				
    				coorC = Layer.adjustLuminosity(segment.getColor(), lightFactor);
    			}    			
    			polyC_[indP+i] = coorC;
    			
    			//create alpha image of the polygon colors to render the polygons in the z order.
    			coorC = Layer.adjustOpacity(coorC, 0);
    			
    			// P1 points fill the area-map block forward from its start and P2 points fill it
    			// backward from its end, so the block traces the strip outline once; for example,
    			// length=12 and i=0 write P1 at 0..1 and P2 at 10..11.
    			areaMapTable_[mapSize+2*i] = point.getX();
    			areaMapTable_[mapSize+2*(i)+1] = point.getY();    			
    			
    			// Without a visible base, the P1 run fills border slots 1..length_+1, and P2's
    			// first and last points close its ends at slots 0 and borderSize−1; with a visible
    			// base, P1 and P2 swap these roles. i == borderSize−3 is the last point of the
    			// run.
    			if (gmode)
    			{
	    			if (!base)
	    			{
	    				borderX_[indice+i+1] = point.getX();
	        			borderY_[indice+i+1] = point.getY();
	        			borderC_[indice+i+1] = coorC;    				
	    			}
	    			else
	    			{
	    				if (i==0)
	    				{
	    					borderX_[indice] = point.getX();
	    	    			borderY_[indice] = point.getY();
	    	    			borderC_[indice] = coorC;
	    				}
	    				else
	    				{
	    					if (i==borderSize-3)
	    					{
	    						borderX_[indice+borderSize-1] = point.getX();
	    						borderY_[indice+borderSize-1] = point.getY();
	    						borderC_[indice+borderSize-1] = coorC;    	    					
	    					}
	    				}
	    			}
    			}
    			
    			if (gmode)
    			{
    				vNormal = verticesBB_.get(idx).getNormal();
    			}
    			coorY = getTransformedY(shape_[(2*idx)%shapeSize]);
    			coorZ = getTransformedZ(shape_[(2*idx+1)%shapeSize]);
    			point.setLocation(segment.getP2(), coorY, coorZ);
    			point.transform(params_.getTransformMatrix());
    			
    			// P2 points fill the polygon block from its end, so polyX_ reads along P1 and then
    			// back along P2.
    			polyX_[indP+polySize-1-i] = point.getX();
    			polyY_[indP+polySize-1-i] = point.getY();
    			
    			// For the last segment without a visible base, the point is recomputed from vertex
    			// start_−i at P2, mirroring the first segment's P1 case above.
    			if ((segmentId==segments_.size()-1) && !base)    				
    			{
    				final int idx2 = shapeSize-i+start_;
    				coorY = getTransformedY(shape_[(2*idx2)%shapeSize]);
    				coorZ = getTransformedZ(shape_[(2*idx2+1)%shapeSize]);
    				point.setLocation(segment.getP2(), coorY, coorZ);
    				point.transform(params_.getTransformMatrix());    			
    			}
    			
    			coorC = segment.getEdgeColor();

    			if (gmode && ((coorC==null)||(coorC.isTransparent())))
    			{    				
    				final double lightFactor = 0.5+vNormal.dotproduct(params_.getLight())/2;    				
    				coorC = Layer.adjustLuminosity(segment.getColor(), lightFactor);
    			}
    			
    			polyC_[indP+polySize-1-i] = coorC;
    			
    			//create alpha image of the polygon colors to render the polygons in the z order.
    			coorC = Layer.adjustOpacity(coorC, 0);
    			
				areaMapTable_[mapSize+length-2-2*i] = point.getX();   			
				areaMapTable_[mapSize+length-1-2*i] = point.getY();
				
				if (gmode)
				{
					if (!base)
					{
						if (i==0)
						{
							borderX_[indice] = point.getX();
			    			borderY_[indice] = point.getY();
			    			borderC_[indice] = coorC;
						}
						else
						{
							if(i==borderSize-3)
							{
								borderX_[indice+borderSize-1] = point.getX();
								borderY_[indice+borderSize-1] = point.getY();
								borderC_[indice+borderSize-1] = coorC;
							}
						}
					}
					else
					{
						borderX_[indice+i+1] = point.getX();
		    			borderY_[indice+i+1] = point.getY();
		    			borderC_[indice+i+1] = coorC;
					}
				}
    		}			
    }    
    
    /**
     * Adds ring 1 at rightX with the first segment's side quads. It then finds, on the
     * screen-space copies, the contiguous run of side faces facing the camera, stores it in start_
     * and length_, and returns whether the base cap faces the camera.
     */
    private boolean initBB(double rightX, VisuColor color, VisuColor edgeColor, DataContext dc, int lw)
    {
    	// When the first segment ends exactly at the baseline, the screen-space copy of ring 1 is
    	// placed at x = 10 instead of rightX; vertices_ keeps rightX.
    	double rightBB = (rightX==baseLine_)?10:rightX;
    	
    	Matrix4D m4d = params_.getTransformMatrix();
    	
    	for (int i=0;i<polyNum_;i++)
    	{
    		double coordY = getTransformedY(shape_[2*i]);
    		double coordZ = getTransformedZ(shape_[2*i+1]);
    		
    		vertices_.add(new Point3D(rightX, coordY, coordZ));
    		
    		Point3D point = new Point3D(rightBB, coordY, coordZ);
    		point.transform(m4d);    		
        	verticesBB_.add(point);    		    		
    	}
    	
    	for (int i=0;i<polyNum_;i++)
    	{
    		int[] polyId = new int[polyNumByVert_];
    		polyId[3] = polyNum_+i%polyNum_;
    		polyId[2] = polyNum_+(i+1)%polyNum_;
    		polyId[1] = (i+1)%polyNum_;
    		polyId[0] = i%polyNum_;
    		
    		// The same Polygon3D object goes into both polygons_ and polygonsBB_, so both lists
    		// share its center and normal.
    		Polygon3D p = new Polygon3D(polyId, color, edgeColor, dc, lw);
    		polygons_.add(p);
    		polygonsBB_.add(p);
    		computeCenter(polyId, p.getCenter());    		    		
    	}
    	Vector3D normal = new Vector3D();
    	Point3D ptemp = new Point3D();
    	
    	getBBFaceNormal(0, ptemp, normal);
    	
    	// If face 0 faces the camera, the run may wrap: walk backward from the last face while
    	// faces face the camera, moving start_ back. For example, with 6 faces where 0, 4 and 5
    	// face the camera, start_=4 and length_=3 before the forward pass.
    	if (params_.getCamera().dotproduct(normal)<0)
    	{   		
    		start_=0;
    		length_=1;
    		
    		for (int j=1;j<polygonsBB_.size();j++)
    		{
    			final int i = polygonsBB_.size()-j;
    			getBBFaceNormal(i, ptemp, normal);    			    			
    			if (params_.getCamera().dotproduct(normal)<0)
    			{    				
    				start_=i;
    				length_++;
    			}
    			else
    				break;    				    			
    		}    		    		
    	}
    	
    	// Forward pass: if face 0 did not face the camera, start_ becomes the first facing face
    	// and the run counts until the next non-facing one; otherwise the pass extends the wrapped
    	// run past face 0.
    	for (int i=1;i<polygonsBB_.size();i++)    		
    	{
    		getBBFaceNormal(i, ptemp, normal);    			    			
			if (params_.getCamera().dotproduct(normal)<0)
			{
				if (-1 == start_)
					start_=i;
				
				length_++;				
			}
			else
			{
				if (-1!=start_)
					break;				
			}
    	}
    	
    	// A found run is widened to at least half the side faces, for example 3 of 6.
    	if ((-1!=start_)&&(length_<polygonsBB_.size()/2))
    		length_=polygonsBB_.size()/2;
    	
    	int[] polyId = new int[polyNum_];
    	for (int i=0;i<polyNum_;i++)
    	{
    		polyId[i]=polyNum_+i;
    	}    	    	
    	
    	// The top and base caps are added to polygonsBB_ only, top first, and the base cap's
    	// normal decides the return value.
    	Polygon3D p = new Polygon3D(polyId, color, edgeColor, dc, lw);
		polygonsBB_.add(p);
		computeCenter(polyId, p.getCenter());

        polyId = new int[polyNum_];
		for (int i=0;i<polyNum_;i++)
    	{
    		polyId[polyNum_-1-i]=i;
    	}    	    			
		p = new Polygon3D(polyId, color, edgeColor, dc, lw);
		polygonsBB_.add(p);
		computeCenter(polyId, p.getCenter());
		
    	getBBFaceNormal(polygonsBB_.size()-1, ptemp, normal);
    	
    	// Outside render mode 1 the screen-space copies are dropped here; buildBB and
    	// buildVertexBBNormal read them only in mode 1.
    	if (params_.getRenderMode()!=1)
    	{    		    	   
    		polygonsBB_.clear();
    		polygonsBB_=null;
    		
    		verticesBB_.clear();
    		verticesBB_=null;
    	}
    	
    	return (params_.getCamera().dotproduct(normal)<0);    	
    }    
    
    /**
     * Screen-space normal of a polygonsBB_ face: its center, averaged from vertices_, is
     * transformed first so that it matches verticesBB_.
     */
    private void getBBFaceNormal(int idx, Point3D ptemp, Vector3D polyNormal)
	{
		Polygon3D p = polygonsBB_.get(idx);
		ptemp.setLocation(p.getCenter());    				
		ptemp.transform(params_.getTransformMatrix());    				
		computeNormal(verticesBB_, ptemp, p.getIndices(), polyNormal);
	}
     
    /**
     * Sizes the outline tables from the run: lengthBB = 4*(1+length_) per segment (0 when start_
     * is -1), with (3+length_) border points and 2*(1+length_) polygon points per segment. For
     * example, length_=3 and 2 segments give lengthBB=16, areaMapTable_ 32, border 12 and polygon
     * 16. The border arrays exist only in render mode 1.
     */
    private int initTables()
    {
    	int lengthBB = (start_==-1)?0:(4*(1+length_));    	    	
    	
    	if (null == segments_)
    	{
    		areaMapTable_ = new double[0];
    	}
    	else
    	{
	    	areaMapTable_ = new double[lengthBB*segments_.size()];
	    		
	    	int borderSize = (start_==-1)?0:((3+length_)*segments_.size());
	    	int polySize = (start_==-1)?0:(2*(1+length_)*segments_.size());
	    	
	    	
	    	if (params_.getRenderMode()==1)
	    	{
		    	borderX_ = new double[borderSize];
		    	borderY_ = new double[borderSize];
		    	borderC_ = new VisuColor[borderSize];
	    	}		    	
	    	
	    	polyX_ = new double[polySize];
	    	polyY_ = new double[polySize];
	    	polyC_ = new VisuColor[polySize];    	    	
    	}
    	
    	
    	return lengthBB;    					
    }
    
	//IBar3D implementation
	
	public SquareAreaMap close(DataContext dc)
	{		
		// Builds all geometry from the collected segments, then moves vertices and centers to
		// screen space; the returned area map is the outline table filled during build.
		this.build();
		transform(params_.getTransformMatrix());		
		return new SquareAreaMap( areaMapTable_, dc , null); 		
	}	
    
    /**
     * Appends one section ending at x0; an infinite x0 becomes 0. A value at or right of rightX_
     * runs from rightX_ to it and becomes the new rightX_. A smaller value runs from it to leftX_,
     * and the previous such section is shortened to end at it. For example, baseline 0 and values
     * 5 then 9 give segments [0,5] and [5,9].
     */
    public SquareAreaMap drawTo(double x0, VisuColor color, VisuColor edgeColor, DataContext dc, int lineWidth)
    {       
		double x = x0;
    	double fromX = (x >= rightX_) ? rightX_ : leftX_;
        
        if (x == Double.POSITIVE_INFINITY || x == Double.NEGATIVE_INFINITY ) {
            //TODO We should send a warning to the log
            x = 0;
        }
        
        BarSegment segment;
      
        if (x >= rightX_) {
            rightX_ = x;            
            segment = new BarSegment(fromX, x, color, edgeColor, dc, lineWidth, true);
        }
        else 
        {
            if (lastNegSeg_ != null) 
                lastNegSeg_.setP2(x);
            
            segment = new BarSegment(x, fromX, color, edgeColor, dc, lineWidth, true);
            lastNegSeg_ = segment;
            
        }
        
        // Only the first measure value is read; negative ones add into negSum_, which places the
        // base in buildBar3DBase.
        if (dc != null && dc.getMeasureValuesContexts()[0].getValue() < 0) {            
            negSum_ += dc.getMeasureValuesContexts()[0].getValue();    
        }
        
        
        segments_.add(segment);

        // The returned map carries only the fill color; the outline comes from close.
        SquareAreaMap map =  new SquareAreaMap ();
        map.setFillColor(color);        
        
        return map;  
    }
	
	/**
	 * Needs at least one segment, since segments_.get(0) throws on an empty list. Rings 0 and 1
	 * must exist before initBB finds the run, initTables sizes the tables from that run before
	 * buildBB fills them, and each later segment adds its ring after the previous one. After the
	 * loop, i equals segments_.size(), the last ring's index, and s is the last segment.
	 */
	private void build()
	{
		BarSegment s = segments_.get(0);
    	buildBar3DBase(s.getP2(), s.getColor(), s.getEdgeColor(), s.getDataContext(), s.getLineWidth());    	    	    	
    	boolean baseIsVisible = initBB(s.getP2(), s.getColor(), s.getEdgeColor(), s.getDataContext(), s.getLineWidth());
    	
    	if (params_.getRenderMode()==1)
    	{
    		buildVertexBBNormal();
    	}    	
    	
    	lengthBB_ = initTables();
    	buildBB(0, s, lengthBB_, baseIsVisible);
    	    	
    	int i;
    	
    	for (i=1;i<segments_.size();i++)        	 
    	{
    		s = segments_.get(i);
    		buildSegment(i, s, lengthBB_, baseIsVisible);    			    		
    	}
    	
    	buildBar3DLast(i, s.getColor(), s.getEdgeColor(), s.getDataContext(), s.getLineWidth());
	}

	/**
	 * Requires close to have run. Everything goes in one HBAR3D group, with the labels in a nested
	 * DATA_LABELS group after the bar.
	 */
	public void paint(IDrawArea da)
	{
		this.drawarea_=da;
		drawarea_.startGroup("HBAR3D", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);

		if (params_.getRenderMode()==1)
		{
			drawG();
			if (alpha_)
				drawTransparency(lengthBB_);
			if (alpha_||hasBorder_)
				drawBorder(lengthBB_);
		}
		else
			draw();
		
		if (labelsList_ != null) {
		    drawarea_.startGroup("DATA_LABELS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
		    for (int i = 0; i < labelsList_.size(); i++) {
    		    drawarea_.startGroup("LABEL", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
    		    labelsList_.get(i).render(drawarea_);
    		    drawarea_.endGroup();
    		}
		    drawarea_.endGroup();
        }
		
		drawarea_.endGroup();
	}
	
	/**
	 * Segment i adds ring i+1 with its side quads, then writes its block of the outline tables.
	 */
	private void buildSegment(int i, BarSegment s, int lengthBB, boolean bottom) {
	    buildVertices(i, s.getP2(), s.getColor(), s.getEdgeColor(), s.getDataContext(), s.getLineWidth());     	    		
        buildBB(i, s, lengthBB_, bottom);
	}
    /**
     * Uses the screen center of the base cap for positions left of the baseline, otherwise that of
     * the top cap; call it after close.
     */
    public TextPos getOuterTextPos(double xcoor) {

        
        int polyNb = (xcoor < baseLine_) ? 0 : polygons_.size() - 1;
        Polygon3D last = polygons_.get(polyNb);
        final Point3D center = last.getCenter();
         
        return new TextPos((int) Math.round(center.getX()), (int) Math.round(center.getY()), 18);
    }
    
    /**
     * Averages the screen centers of segment segmentId's side quads, which start at polygons_
     * index polyNum_*segmentId+1; the double is truncated to int.
     */
    public TextPos getInnerTextPos(double segmentId) {
        Point3D center = new Point3D();

        final int segId = polyNum_ * (int)segmentId + 1;
        for (int i = 0; i < polyNum_; i++) {
            Polygon3D poly = polygons_.get(segId + i);
            center.setX(center.getX() + poly.getCenter().getX());
            center.setY(center.getY() + poly.getCenter().getY());
        }
        center.setX(center.getX() / polyNum_);                  
        center.setY(center.getY() / polyNum_);        
        return new TextPos((int) Math.round(center.getX()), (int) Math.round(center.getY()), 2);        
    }

    public void setLogWarning(boolean b) {
        logWarning_ = b;
        
    }

    public boolean isLogWarning() {
        return logWarning_;
    }
    
    public void setNegWarning(boolean b) {
        negWarning_ = b;        
    }

    public boolean isNegWarning() {
        return negWarning_;
    }

    /**
     * Created on first use, so hasLabel and paint see null until a label is added.
     */
    private ArrayList<TextBoxElement> getLabelsList() {
        if (labelsList_ == null) {
            labelsList_ = new ArrayList<TextBoxElement>();
        }
        return labelsList_; 
    }
    
    /**
     * A zero text angle is replaced by the Z axis label font angle, rounded; any other angle
     * becomes 90.
     */
    public void addOuterLabel(TextBoxElement tbe) {
        final int angle = (tbe.getTextAngle() == 0) ? (int) Math
                .round(layer_.getContainer().getPlotArea().getZAxis()
                        .getLabelFontAngle()) : 90;

        tbe.setTextAngle(angle);
        getLabelsList().add(tbe);  
    }
    
    /**
     * Measures the screen bounding box of the segment's side quads. In auto mode, a label taller
     * or wider than that box is dropped; for example, text height 14 in a box 10 high.
     */
    public void addInnerLabel(TextBoxElement tbe, int segmentId, boolean isAutoMode) {
        final int segId = polyNum_ * segmentId + 1;
        double maxY = Double.NEGATIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY;
        double maxX = Double.NEGATIVE_INFINITY;
        double minX = Double.POSITIVE_INFINITY;
        for (int i = 0; i < polyNum_; i++) {
            Polygon3D poly = polygons_.get(segId + i);
            for (int j = 0; j < poly.getIndices().length; j++) {
                final Point3D v = vertices_.get(poly.getIndice(j));
                maxY = Math.max(maxY, v.getY());
                minY = Math.min(minY, v.getY());
                maxX = Math.max(maxX, v.getX());
                minX = Math.min(minX, v.getX());
            }
        }
        final int angle = (tbe.getTextAngle() == 0) ? (int) Math
                .round(layer_.getContainer().getPlotArea().getZAxis()
                        .getLabelFontAngle()) : 90;

        tbe.setTextAngle(angle);
        
        if (isAutoMode && (tbe.getTextHeight() > (maxY - minY) || tbe.getTextWidth() > (maxX-minX))) {
            return;
        }
        getLabelsList().add(tbe);
    }
    
    public boolean hasLabel() {
        if(labelsList_ == null || labelsList_.size() == 0) {
            return false;
        } else {
            return true;
        }
    }
}
