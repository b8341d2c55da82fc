package com.torvevia.visualization.businessgraphics.rendering;

/** <b>Polygon3D</b> class a light class to manage Point3D's indices <br>
 */
public class Polygon3D {

	private int[] indices;
	
	// Normal vector
	Vector3D normal = new Vector3D();

	// Center 
	Point3D center = new Point3D();

	// constructor
	public Polygon3D(int[] _indices) { 
		// The array is kept, not copied, so later changes by the caller show here.
		this.indices = _indices;
	}

	// # of vertices
	public int length() { return indices.length; }

	// get index for specified vertex
	public int getIndice(int _i) { return indices[_i]; }

	// get array of vertices
	public int[] getIndices() { return indices; }

	/**
	 * Copies components so the polygon owns its normal and center instances.
	 */
	public void setNormal(Vector3D _v) {
		normal.x = _v.x;
		normal.y = _v.y;
		normal.z = _v.z;	
	}
	
	public Vector3D getNormal() {
		return normal;
	}	
	
	public Point3D getCenter() {
		return center;
	}
	
	public void setCenter(Point3D _p) {
		center.setX(_p.getX());
		center.setY(_p.getY());
		center.setZ(_p.getZ());
	}
}
