/*
 * Holds a polygon mesh built from flat coordinate and index arrays, keeps one unit normal per
 * polygon, and turns the polygons that face the camera into 2D coordinate arrays for a draw area.
 * The constructor fills the vertices first and then the polygons, because each polygon's normal is
 * computed from vertices that already exist. transform moves the vertices and polygon centers by a
 * matrix and then recomputes every normal. init must run before paint, since paint reads the
 * camera of the draw area stored there.
 */
package com.torvevia.visualization.businessgraphics.rendering;

import java.util.ArrayList;
import java.util.List;

public class Object3D
{
	private int id;
	private int vertNum;
	private int polyNum;
	private List<Point3D> vertices;
	private List<Polygon3D> polygons;
	
	private int polyNumByVert = 4;
	
	DrawArea drawarea;
	
	public Object3D()
	{
	     polygons = new ArrayList<Polygon3D>();
	     vertices = new ArrayList<Point3D>();
	}
	
	public void init(int _objectId, DrawArea _d)
	{
		id = _objectId;
		drawarea = _d;
	}
	
	public Object3D( int _vertNum, double[] _coord, int _polyNum, int[] _indices, int _polyByVert)
	{
		this();
		vertNum = _vertNum;
		polyNum = _polyNum;
		polyNumByVert = _polyByVert;
		
		// _coord holds x,y,z triples, so j steps by 3; vertex 2 reads _coord[6], _coord[7] and
		// _coord[8]. The array needs at least 3 * _vertNum entries.
		for(int i=0, j=0; i<vertNum; i++, j+=3)
		{
			Point3D v = new Point3D(_coord[j], _coord[j + 1], _coord[j + 2]);
			vertices.add(v);
		}

		for(int i=0; i<polyNum; i++)
		{
			int[] polyId = new int[polyNumByVert];
			
			// Polygon i takes the _polyByVert consecutive indices starting at _polyByVert * i;
			// with 4 vertices per polygon, polygon 1 uses _indices[4..7].
			for(int j=0; j<polyNumByVert; j++)
				polyId[j] = _indices[polyNumByVert*i + j];			
			Polygon3D p = new Polygon3D(polyId);
			polygons.add(p);
			
			computeNormal( polyId, p.getNormal());
		}
	}
	
	int addVertice(int[] _newVertices)
	{
		return vertNum;
	}
	
	/**
	 * Computes the normalized cross product (v1 - v0) x (v2 - v0) from the first three indices
	 * only; v0=(0,0,0), v1=(1,0,0), v2=(0,1,0) gives (0,0,1). Reversing the winding flips the
	 * sign, which decides culling in getDisplayList.
	 */
	void computeNormal( int[] _v, Vector3D polyNormal)
	{
		Point3D v0 = vertices.get(_v[0]);
		Point3D v1 = vertices.get(_v[1]);
		Point3D v2 = vertices.get(_v[2]);
		
		double x = (v1.getY() - v0.getY()) * (v2.getZ() - v0.getZ()) - (v1.getZ() - v0.getZ()) * (v2.getY() - v0.getY());
		double y = (v1.getZ() - v0.getZ()) * (v2.getX() - v0.getX()) - (v1.getX() - v0.getX()) * (v2.getZ() - v0.getZ());
		double z = (v1.getX() - v0.getX()) * (v2.getY() - v0.getY()) - (v1.getY() - v0.getY()) * (v2.getX() - v0.getX());
		polyNormal.set(x, y, z);
		polyNormal.Normalize();
	}
	
	public Polygon3D getPolygon( int i)
	{
		return polygons.get(i);
	}
	
	public Point3D getVertice( int i)
	{
		return vertices.get(i);
	}
	
	public void transform( Matrix4D _m)
	{
		for(int i=0; i<vertNum; i++)
		{
			Point3D point = vertices.get(i);
			point.transform(_m);
		}
		for(int i = 0; i < polyNum; i++)
		{
	    	Polygon3D p = polygons.get(i);
	    	p.center.transform(_m);
			// Normals are recomputed after all vertices have moved, so they match the transformed
			// positions.
			computeNormal( p.getIndices(), p.getNormal());
		}
	}
	
	public int getVertNum()
	{
		return vertNum;
	}

	public int getPolyNum()
	{
		return polyNum;
	}

	public int getId()
	{
		return id;
	}

	public void setId( int _id)
	{
		id = _id;
	}

	void paint( int _lineColor, int _fillColor)
	{
		ArrayList<double[]> list = getDisplayList( drawarea.camera);
		// The list alternates x and y arrays, so i advances twice per polygon.
		for(int i = 0; i < list.size();)
		{
			double[] xCoor = list.get(i++);
			double[] yCoor = list.get(i++);
			drawarea.polygon( xCoor, yCoor, xCoor.length, _lineColor, _fillColor);
		}
	}

	protected ArrayList<double[]> getDisplayList( Vector3D camera)
	{
	    ArrayList<double[]> list = new ArrayList<double[]>();
	    
		for(int i = 0; i < polyNum; i++)
		{
			Polygon3D p = polygons.get(i);
	        // A polygon is kept only when the dot product of its normal with the camera vector is
	        // negative; zero (edge-on) is dropped.
	        double backculling = camera.dotproduct( p.normal);
	        if(backculling < 0)
	        {
	            double[] xCoor = new double[p.length()];
	            double[] yCoor = new double[p.length()];
	            // Only x and y are copied; z is discarded for drawing.
	            for(int j = 0; j < polyNumByVert; j++)
	            {
	                int indice = p.getIndice(j);
	                Point3D v = vertices.get( indice);
	                xCoor[j] = v.getX();
	                yCoor[j] = v.getY();
	            }
	            list.add( xCoor);
	            list.add( yCoor);
	         }
	     }
	     return list;
	}
}
