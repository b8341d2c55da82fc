package com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.common.math.MathExt;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

/**
 * Draws a Ribbon Group
 *		
 */
public class Model3DRibbonGroupSolid extends Model3DFlatFace {
	public static final int FRONT  = 0; //front
	public static final int LEFT   = 1; //left side
	public static final int TOP    = 2; //top
	public static final int BACK   = 3; //back
	public static final int RIGHT  = 4; //right side
	public static final int BOTTOM = 5; //ground
	public static final int BEVEL  = 6; //bevel

	protected Point3d     m_origin;          //origin of the model
	protected Point3d     m_size;            //size of the model   
	/**
	 * Caller's array is kept by reference and the copy constructor reuses it. It must hold at
	 * least ten points.
	 */
	protected Point3d[]   m_points;          //array of the vertices of the model

	/**
	 * Rows follow the FRONT..BEVEL constants. Left and right have five indices, matching
	 * getNumPtsPerFace.
	 */
	private static final int[][] m_myfaces = {
			{0,1,3,2},
			{0,2,8,6,4},
			{2,3,9,8},
			{6,8,9,7},
			{1,5,7,9,3},
			{0,4,5,1},
			{4,6,7,5}
	};

	public Model3DRibbonGroupSolid( JChart_3D chart, IdentObj id, IBlackBox bb,
		Point3d origin, Point3d size, Point3d[] points,
		boolean[][] bGridStatus, boolean bAutoshading) {

		super( chart, id, bb, 7, 10, bGridStatus, bAutoshading );

		m_origin    = new Point3d( origin );
		m_size      = new Point3d( size );
		m_points    = points;

		m_faces     = m_myfaces;

		// Store the vertices
		for (int i = 0; i < m_nVertices; i++) {
			// Vertices are copied, so later changes to m_points do not move the model. m_points
			// still feeds the copy constructor, though.
			m_vertices[i] = new Point3d( m_points[i] );
		}

	}

	public Model3DRibbonGroupSolid( Model3DRibbonGroupSolid model ) {
		this( model.m_chart, model.m_id, model.m_bb, model.m_origin,
			model.m_size, model.m_points, model.m_bGridStatus,
			model.m_bAutoshading );

		// The values passed in cannot carry m_distance, so it is copied after construction.
		m_distance = model.m_distance;
	}

	public Point3d getCenter() {
		return new Point3d( m_origin.x + m_size.x / 2.0, m_origin.y,
			m_origin.z + m_size.z / 2.0 );
	}

	public int getNumPtsPerFace( int f ) {
		if ((f==LEFT) || (f==RIGHT)) return 5;
		return 4;
	}

	/**
	 * Grid lines exist only on the Y axis, for faces 2, 3 and 4. The helper names (Top, Right,
	 * Front) do not match the face constants for 3 and 4. Any other combination returns null.
	 */
	protected Point3d getGridLineStart(int nAxis, int nFace, double fGridValue) {
		Point3d pt3DGridLineStart = null;

		switch(nAxis) {
		case 1: // Y Axis
			switch(nFace) {
			case 2: // TOP
				pt3DGridLineStart = getGridLineStartAxisYTop(fGridValue);
				break;
			case 3: // BACK
				pt3DGridLineStart = getGridLineStartAxisYRight(fGridValue);
				break;
			case 4: // RIGHT
				pt3DGridLineStart = getGridLineStartAxisYFront(fGridValue);
				break;
			} break;
		} // switch(nAxis)

		return pt3DGridLineStart;
	}

	protected Point3d getGridLineEnd(int nAxis, int nFace, double fGridValue) {
		Point3d pt3DGridLineEnd = null;

		switch(nAxis) {
		case 1: // Y Axis
			switch(nFace) {
			case 2: // TOP
				pt3DGridLineEnd = getGridLineEndAxisYTop(fGridValue);
				break;
			case 3: // BACK
				pt3DGridLineEnd = getGridLineEndAxisYRight(fGridValue);
				break;
			case 4: // RIGHT
				pt3DGridLineEnd = getGridLineEndAxisYFront(fGridValue);
				break;
			} break;
		} // switch(nAxis)

		return pt3DGridLineEnd;
	}

	/*
     *=============================================================================================
     * Calculate the start of Y axis grid lines on the TOP side of the ribbon group
     *============================================================================================= */
	protected Point3d getGridLineStartAxisYTop(double fGridValue) {


		 // Y-Axis, Top side of the ribbon group
			double fBotLeftX   = m_vertices[9].x;
			double fBotLeftY   = m_vertices[9].y;
			double fBotLeftZ   = m_vertices[9].z;
			double fTopRightX  = m_vertices[2].x;
			double fTopRightY  = m_vertices[2].y;
			Point3d pt3DGridLineStart = null;

			// Grid line is between the bottom left and top right
			if ( (fGridValue > fBotLeftY) &&
					(fGridValue < fTopRightY)) {
				// Assumes MathExt.getIntercept gives the x where the line through the two points
				// reaches fGridValue.
				double fXIntercept = MathExt.getIntercept(fBotLeftX,fBotLeftY,fTopRightX,fTopRightY,fGridValue);
				pt3DGridLineStart =  new Point3d(fXIntercept,
						fGridValue, fBotLeftZ);
			}
			// Grid line start is on the floor
			else if (fGridValue > fBotLeftY ){
				pt3DGridLineStart =  new Point3d(fBotLeftX,
						fGridValue, fBotLeftZ);
			}
			// Grid line starts on the diagonal from point 9 to top right point 2
			else {
				double fXIntercept = MathExt.getIntercept(fBotLeftX,fBotLeftY,fTopRightX,fTopRightY,fGridValue);
				pt3DGridLineStart =  new Point3d(fXIntercept,
						fGridValue, fBotLeftZ);
			}
			return pt3DGridLineStart;

	}
    /*
     *=============================================================================================
     * Calculate the end of Y axis grid lines on the TOP side of the ribbon group
     *============================================================================================= */
	protected Point3d getGridLineEndAxisYTop(double fGridValue) {

		Point3d pt3DMostLeftCorner = null;

		 // Y-Axis, Top side of the ribbon group
		double fBotLeftX   = m_vertices[9].x;
		double fBotLeftY   = m_vertices[9].y;
		double fBotRightX   = m_vertices[8].x;
		double fBotRightY   = m_vertices[8].y;
		double fBotRightZ   = m_vertices[8].z;
		double fTopRightX  = m_vertices[2].x;
		double fTopRightY  = m_vertices[2].y;

		// Grid line is between the bottom right and top right
		if ( (fGridValue > fBotRightY) &&
				(fGridValue < fTopRightY)) {
			double fXIntercept = MathExt.getIntercept(fBotRightX,fBotRightY,fTopRightX,fTopRightY,fGridValue);
			pt3DMostLeftCorner =  new Point3d(fXIntercept,
					fGridValue, fBotRightZ);
		}
		// Grid line is between the bottom left and top right
		else if ( (fGridValue < fBotLeftY) &&
				(fGridValue > fTopRightY)){
			double fXIntercept = MathExt.getIntercept(fBotLeftX,fBotLeftY,fTopRightX,fTopRightY,fGridValue);
			// z is vertex 8's z in both bands.
			pt3DMostLeftCorner =  new Point3d(fXIntercept,
					fGridValue, fBotRightZ);
		}

		return pt3DMostLeftCorner;
	}
    /*
     *=============================================================================================
     * Calculate the start of Y axis grid lines on the RIGHT side of the ribbon group
     *============================================================================================= */
	protected Point3d getGridLineStartAxisYRight(double fGridValue) {

		Point3d pt3DGridLineStart = null;

		// Y-Axis, Right side of the ribbon group
		double fBotLeftX =  m_vertices[7].x;
		double fBotLeftY =	m_vertices[7].y;
		double fBotLeftZ =	m_vertices[7].z;
		double fTopRightY = m_vertices[8].y;

		// Grid line is between the bottom left and top right
		if ( (fGridValue > fBotLeftY) &&
				(fGridValue < fTopRightY)) {
			pt3DGridLineStart =   new Point3d(fBotLeftX,
					fGridValue, fBotLeftZ);
		}

		return pt3DGridLineStart;
	}
    /*
     *=============================================================================================
     * Calculate the end of Y axis grid lines on the RIGHT side of the ribbon group
     *============================================================================================= */
	protected Point3d getGridLineEndAxisYRight(double fGridValue) {

		Point3d pt3DGridLineEnd = null;

		double fBotRightX   = m_vertices[6].x;
		double fBotRightZ  = m_vertices[6].z;

		pt3DGridLineEnd =  new Point3d(fBotRightX,
				fGridValue, fBotRightZ);

		return pt3DGridLineEnd;
	}
    /*
     *=============================================================================================
     * Calculate the start of Y axis grid lines on the FRONT side of the ribbon group
     *============================================================================================= */
	protected Point3d getGridLineStartAxisYFront(double fGridValue) {

		/* While looking at the ribbon graph, start point of the front side to the right is the point 7
		 * looking at the side of the ribbon graph start point is now point 1, the front
		 *    9 ___________3
		 *	  /			   /
		 *  7/__________1/
		 * 5/            /
		 * 5: bottom front left
		 * */
		Point3d pt3DGridLineStart = null;


		// Y-Axis, Front side of the ribbon group
		double fBotLeftX =  m_vertices[1].x;
		double fBotLeftY =	m_vertices[1].y;
		double fBotLeftZ =	m_vertices[1].z;
		double fTopLeftX  =  m_vertices[3].x;
		double fTopLeftY  =  m_vertices[3].y;
		double fBotRightY =  m_vertices[7].y;
		double fTopRightX =  m_vertices[9].x;
		double fTopRightY =  m_vertices[9].y;
		double fBotLeftFlrX =  m_vertices[5].x;
		double fBotLeftFlrY =  m_vertices[5].y;

		// Grid line is between the bottom left (one) and top left (three)
		if ( (fGridValue > fBotLeftY) &&
				(fGridValue < fTopLeftY) &&
				(fGridValue > fBotLeftFlrY)) {
			double fYIntercept =  MathExt.getIntercept(fBotLeftX,fBotLeftY,fTopLeftX,fTopLeftY,fGridValue);
			pt3DGridLineStart = new Point3d(fYIntercept,
					fGridValue, fBotLeftZ);
		}
		// Grid line is between the bottom right and bottom left rear
		else if ( (fGridValue > fBotRightY) &&
				(fGridValue < fBotLeftY)) {
			double fXIntercept =  MathExt.getIntercept(fBotLeftX,fBotLeftY,fBotLeftFlrX,fBotLeftFlrY,fGridValue);
			pt3DGridLineStart = new Point3d(fXIntercept,
					fGridValue, fBotLeftZ);
		}
		// Grid line is between the top left and top right
		else if ( (fGridValue > fTopLeftY)  &&
				(fGridValue < fTopRightY) ) {
			// Interpolates along the top edge from 3 to 9; z stays at vertex 1's z.
			double fXIntercept =  MathExt.getIntercept(fTopLeftX,fTopLeftY,fTopRightX,fTopRightY,fGridValue);
			pt3DGridLineStart = new Point3d(fXIntercept,
					fGridValue, fBotLeftZ);
		}
		// Grid line is to the left of the front, no need to constrain the gridlines
		else {
			pt3DGridLineStart =   new Point3d(fBotLeftX,
					fGridValue, fBotLeftZ);
		}

		return pt3DGridLineStart;

	}
    /*
     *=============================================================================================
     * Calculate the end of Y axis grid lines on the FRONT side of the ribbon group
     *============================================================================================= */
	protected Point3d getGridLineEndAxisYFront(double fGridValue) {

		Point3d pt3DGridLineEnd = null;

		double fBotRightX  = m_vertices[7].x;
		double fBotRightY  =  m_vertices[7].y;
		double fBotRightZ  = m_vertices[7].z;
		double fBotLeftFlrX =  m_vertices[5].x;
		double fBotLeftFlrY =  m_vertices[5].y;
		double fTopRightX  = m_vertices[9].x;
		double fTopRightY  =  m_vertices[9].y;
		double fTopLeftX  =  m_vertices[3].x;
		double fTopLeftY  =  m_vertices[3].y;
		double fBotLeftX  = m_vertices[1].x;
		double fBotLeftY  = m_vertices[1].y;
		double fBotLeftZ  = m_vertices[1].z;

		// Grid line is between the front top (three) and vertex (nine) top right
		if ( (fGridValue < fTopLeftY) &&
				(fGridValue > fTopRightY)) {
			double fYIntercept =  MathExt.getIntercept(fTopLeftX,fTopLeftY,fTopRightX,fTopRightY,fGridValue);
			pt3DGridLineEnd = new Point3d(fYIntercept,
					fGridValue, fBotLeftZ);
		}
		// Grid line is between the bottom left (one) and rear right (seven)
		else if ( (fGridValue > fBotLeftY ) &&
				(fGridValue > fBotRightY) &&
				(fGridValue < fTopRightY )) { 
			pt3DGridLineEnd = new Point3d(fBotRightX,
					fGridValue, fBotRightZ);
		}
		// Grid line is between the bottom left (one) and rear right (seven)
		else if ( (fGridValue > fBotLeftY ) &&
				(fGridValue < fBotRightY) &&
				(fGridValue < fTopRightY ) &&
				(fGridValue < fBotLeftFlrY)) {
			// Applies only while the value is below vertex 5's y. Otherwise the next branch
			// interpolates from vertex 5 instead.
			double fXIntercept =  MathExt.getIntercept(fBotLeftX,fBotLeftY,fBotRightX,fBotRightY,fGridValue);
			pt3DGridLineEnd = new Point3d(fXIntercept,
					fGridValue, fBotLeftZ);
		}
		// Grid line is between the bottom left (floor) and rear right (seven)
		else if ( (fGridValue > fBotLeftY ) &&
				  (fGridValue < fBotRightY) &&
				  (fGridValue < fTopRightY )){
			double fXIntercept =  MathExt.getIntercept(fBotLeftFlrX,fBotLeftFlrY,fBotRightX,fBotRightY,fGridValue);
			pt3DGridLineEnd = new Point3d(fXIntercept,
					fGridValue, fBotLeftZ);
		}
		else {
			pt3DGridLineEnd = new Point3d(fBotRightX,
					fGridValue, fBotRightZ);
		}

		return pt3DGridLineEnd;
	}
}
