/*
 * Holds a 4x4 net of control points for a cubic surface patch and splits it by de Casteljau
 * subdivision at t = 0.5. Each split divides every row, then copies and transposes both halves,
 * swapping grid indices and x with z, so the next split runs along the other direction. After two
 * splits the four quarter patches are back in the original orientation. A static limit shared by
 * all instances bounds the depth of recursion, and each sub-patch gets a base-4 index derived from
 * its parent's. Neighbouring patches share edge points by reference, and updateMatrix fills the
 * inner points from the edges.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.model3d;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Patch
{
	/**
	 * Static, so the public subdivision call sets the depth limit for every patch until the next
	 * such call.
	 */
	protected static int s_nMaxCountOfDivisions = 1;
	protected static String s_tab = "";
	private static final boolean TRANSPOSED = true;
	/**
	 * The root starts at 1, so its children are 4 to 7 and getParentIndex recovers it by dividing
	 * by 4.
	 */
	protected int m_nIndex=1;
	protected Point3d[][] m_pp = new Point3d[4][4];
	
	/**
	 * Only corner m_pp[0][0] is set; the edges come from the setters and neighbours, and
	 * updateMatrix fills the inside.
	 */
	public Patch(double x, double y, double z)
	{
		m_pp[0][0] = new Point3d(x, y, z);
	}
	
	public Patch(Point3d[][] pp, boolean bTranspose)
	{
		// Transposing rewrites the caller's array and its points in place before their references
		// are stored.
		if (bTranspose)
		{
			transpose(pp);
		}
		for (int i=0;i<4;i++)
		{
			for (int j=0;j<4;j++)
			{
				this.m_pp[i][j] = pp[i][j];
			}		
		}
	}
	
	/**
	 * Swaps [i][j] with [j][i] and swaps x with z in every point exactly once, the diagonal ones
	 * included.
	 */
	public static final void transpose(Point3d[][] pp)
	{
		//off-diagonal
		for (int j=0;j<4;j++)
		{
			transpose(pp[j][j]);
			for (int i=0;i<j;i++)
			{
				Point3d pi=pp[j][i];
				pp[j][i] = transpose(pp[i][j]);
				pp[i][j] = transpose(pi);
			}
		}
	}


	public final void translate(Point3d d)
	{
		// Points shared by reference with a neighbour move for the neighbour too.
		if (d==null) return;
		for (int i=0;i<4;i++)
			for (int j=0;j<4;j++)
				if (m_pp[i][j]!=null)
					m_pp[i][j].plusPlus(d);
	}
	
	public static final Point3d transpose(Point3d pp)
	{
		final double temp = pp.x;
		pp.x = pp.z;
		pp.z = temp;
		return pp;
	}

	/**
	 * The de Casteljau halves reuse the parent's corner objects, so the transpose that follows
	 * needs fresh points to leave the parent's net unchanged.
	 */
	private static Point3d[][] copyNet(Point3d[][] pp)
	{
		final Point3d[][] copy = new Point3d[4][4];
		for (int i=0;i<4;i++)
			for (int j=0;j<4;j++)
				copy[i][j] = (pp[i][j]==null) ? null : new Point3d(pp[i][j]);
		return copy;
	}
	
	// order of 4 corners = like a cartesian plane
	protected final Point3d[] getCorners()
	{
		Point3d[] corner = new Point3d[4];
		corner[0] = m_pp[0][3]; 
		corner[1] = m_pp[0][0];
		corner[2] = m_pp[3][0];
		corner[3] = m_pp[3][3];
		return corner;
	}

  public Point3d getLocation()
  {
    return new Point3d(m_pp[0][0]);
  }

	// assume neighbor after on increasing X-axis
	protected final void setNextHorizontalPatch(Patch neighbor)
	{
	  // Stops at j = 2 because the shared corner m_pp[3][3] is set by setNextCorner.
	  for (int j=0;j<3;j++)
	  {
	    m_pp[3][j] = neighbor.m_pp[0][j];
	  }
	}
	
	// assume neighbor after on increasing Y-axis
	protected final void setNextVerticalPatch(Patch neighbor)
	{
		for (int i=0;i<3;i++)
		{
			m_pp[i][3] =  neighbor.m_pp[i][0];
		}
	}
	
	// assume neighbor after on increasing X&Y-axis
	protected final void setNextCorner(Patch neighbor)
	{
		m_pp[3][3] = neighbor.m_pp[0][0];
	}

	protected final void setHorizontalCoordinates(float[] x)
	{
		// x needs four values: two (x, y) pairs for the inner points of row 0, both at the
		// corner's z.
		final double z = m_pp[0][0].z;
		m_pp[0][1] = new Point3d(x[0], x[1], z);
		m_pp[0][2] = new Point3d(x[2], x[3], z);
	}
	
	protected final void setVerticalCoordinates(float[] x)
	{
		final double z = m_pp[0][0].x; //cheat: X->Z, Y=Z !!!
		// Each pair gives (z, y) at the corner's x; e.g. x = {5, 1, 6, 2} gives (x00, 1, 5) and
		// (x00, 2, 6).
		m_pp[1][0] = new Point3d(z, x[1], x[0]);
		m_pp[2][0] = new Point3d(z, x[3], x[2]);
	}
	
	protected final void updateMatrix()
  {
	  final int IB = 0;
	  // Each inner point completes a parallelogram from the nearest edge points and corner, e.g.
	  // m_pp[1][1] = m_pp[1][0] + m_pp[0][1] - m_pp[0][0], so (0,1,1) + (1,1,0) - (0,0,0) =
	  // (1,2,1).
	  final int[] id =  {0, IB, 3-IB, 3};
	  for (int i=1;i<=2;i++)
		{
			for (int j=1;j<=2;j++)
			{
			  Point3d a = m_pp[i][id[j]];
			  Point3d b = m_pp[id[i]][j];
			  Point3d c = m_pp[id[i]][id[j]];
			  if (a==null || b==null || c==null) 
			    throw new RuntimeException("Not defined"+" a = "+a+", b = "+b+", c = "+c);
		  	final double x = a.x + b.x - c.x;
				final double y = a.y + b.y - c.y; 
				final double z = a.z + b.z - c.z;
				m_pp[i][j] = new Point3d(x, y, z);
			}		
		}
	}

	public static final Point3d calcInterPoint(int i, int j, double dfu, double dfv, Point3d[][] pp)
	{
		// Gives dfu*pp[i][j-1] + dfv*pp[i+1][j-1]; needs j >= 1 and i <= 2.
		Point3d pi=new Point3d(pp[i][j-1]);
		Point3d pi2 = new Point3d(pp[i+1][j-1]);
		pi.multMult(dfu).plusPlus(pi2.multMult(dfv));
		return pi;
	}

	// De Casteljau subdivision of a cubic curve, with u = t and v = 1-t:
	//   qq[i][j] = u * qq[i][j-1] + v * qq[i+1][j-1]
	// pa receives the top row of the triangle, pb its anti-diagonal.
	public static void subdivisionDeCasteljau(Point3d[] pc, Point3d[] pa, Point3d[] pb, double t)
	{
	  // For scalar controls 0, 0, 0, 8 this gives center 1, pa = 0, 0, 0, 1 and pb = 1, 2, 4, 8;
	  // pa[0] and pb[3] are pc's own objects, and pa[3] and pb[0] are one shared object.
	  Point3d[][] qq = new Point3d[4][4];
    final double u = t, v = 1-t;
    for (int i=0;i<4;i++)
   	{
   		qq[i][0] = pc[i];
   	}
    
    //left
    qq[0][1] = calcInterPoint(0, 1, u, v, qq); //a_
    qq[1][1] = calcInterPoint(1, 1, u, v, qq); //b_
    qq[2][1] = calcInterPoint(2, 1, u, v, qq); //c_
    qq[0][2] = calcInterPoint(0, 2, u, v, qq); //a__
    qq[1][2] = calcInterPoint(1, 2, u, v, qq); //b__
    qq[0][3] = calcInterPoint(0, 3, u, v, qq); //center
    
    for (int i=0;i<4;i++)
    {
    	pa[i] = qq[0        ][    i];
    	pb[i] = qq[i        ][3-i];
    }
	}

	// Subdivides this patch recursively, adding the final patches to the list
	public void subdivision(List<Patch> ae, int nMaxSubdivisionLoops)
	{
		// Counting starts at 1, and leaves are added once the count exceeds the limit
		// (isAcceptable is always false), so a limit of N adds 4^(N+1) patches; N = 1 gives 16.
		Patch.s_nMaxCountOfDivisions = (nMaxSubdivisionLoops);
		final Patch[] kidArray = new Patch[2];
		subdivision(kidArray, ae, 1);
	}
	
	private void subdivision(Patch[] kidBrothers, List<Patch> ae, int nCountOfSubloops)
	{
		Point3d[][] pa = new Point3d[4][4]; //left
		Point3d[][] pb = new Point3d[4][4]; //right
    for (int row=0;row<4;row++)
    {
    	pa[row] = new Point3d[4];
    	pb[row] = new Point3d[4];
      subdivisionDeCasteljau(m_pp[row], pa[row], pb[row], 0.5);
    }
	  Patch pta = new Patch(copyNet(pa), TRANSPOSED);
	  Patch ptb = new Patch(copyNet(pb), TRANSPOSED);
	  kidBrothers[0] = pta;
	  kidBrothers[1] = ptb;
	  // With no list, only the two halves are made; the two calls below rely on this to split each
	  // half once more.
	  if (ae==null) return;
	  
	  
	  final int NLEVELS = 2;
	  Patch[][] kidsGrid = new Patch[NLEVELS][NLEVELS];
	  // The second split transposes back, so kidsGrid[i][j] is quarter j of half i, in the
	  // original orientation.
	  kidBrothers[0].subdivision(kidsGrid[0], null, -1);
	  kidBrothers[1].subdivision(kidsGrid[1], null, -1);
	  final boolean bFinal = (nCountOfSubloops>s_nMaxCountOfDivisions) || isAcceptable();
	  for (int i=0;i<NLEVELS;i++)
	  {
	  	for (int j=0;j<NLEVELS;j++)
	  	{
	  	  Patch pt = kidsGrid[i][j];
	      // E.g. parent 5 gives children 20 to 23; ids fit in an int for up to 15 levels below the
	      // root.
	      final int myID = getIndex()*4 + i*2 + j;
	      pt.setIndex(myID);
	      if (bFinal)
	      {
	      	ae.add(pt);
	      }
	      else
	      {
			    // kidBrothers serves as scratch space here; its halves were already consumed
			    // above.
			    pt.subdivision(kidBrothers, ae, nCountOfSubloops + 1);
	      }
	  	}
	  }
	}

	public int getIndex()
	{
		return m_nIndex;
	}

	public int getParentIndex()
	{
		return m_nIndex/4;  //we assume the ID is cumulated on the 4th level of the 'log4' tree, ie, quaternary number
	}
	
	protected void setIndex(int i)
	{
		m_nIndex = i;
	}

	/**
	 * conf needs four entries; each column k comes from the row's first point, conf[k] and the
	 * row's end-to-end difference with y zeroed, and the two inner columns are then shifted by
	 * span.
	 */
	public Patch createPatchForConnected(double[] conf, Point3d span, boolean bH64H)
	{
		Point3d p0H64H = null;
		Point3d p0 = null;
	  Patch pNext=new Patch(0, 0, 0);
	  for (int i=0;i<4;i++)
	  {
	  	final Point3d pi = m_pp[i][0];
	    final Point3d delta = m_pp[i][3].minus(pi);
	    delta.y=0; //Z->Y!!
	    pNext.m_pp[i][0] = pi.plus(conf[0], delta);
	    pNext.m_pp[i][1] = pi.plus(conf[1], delta);
	    pNext.m_pp[i][1].plusPlus(span);
	    pNext.m_pp[i][2] = pi.plus(conf[2], delta);
	    pNext.m_pp[i][2].plusPlus(span);
	    pNext.m_pp[i][3] = pi.plus(conf[3], delta);
	  }
	  return pNext;
	}
	  
	public String toString()
	{
		final StringBuffer sb = new StringBuffer().append("Patch:\n");
		sb.append(write(m_pp));
		return sb.toString();
	}

	public boolean isCompleted()
	{
		for (int i=1;i<=2;i++)
		{
			for (int j=1;j<=2;j++)
			{
				if (m_pp[i][j] == null) return false;
			}
		}
		return true;
	}

	public boolean isAcceptable()
	{
		return false;
	}

	/////////////////////////// TEST ////////////////////////////

	public static void test1()
	{
		// Builds a net over [-1, 1] x [-1, 1] and checks that its four corners lie on the saddle.
		final double SAMPLE = 1;
		Point3d[][] ppMonkeySaddle = new Point3d[4][4];
		final double u = SAMPLE;
		final double v = SAMPLE;
		generateNet(ppMonkeySaddle, -u, u, -v, v);
		

		System.out.println(write(ppMonkeySaddle).toString());

		// Check Points
		for (int i=0;i<4;i+=3) for (int j=0;j<4;j+=3) checkPoint(ppMonkeySaddle[i][j]);

		final Patch p = new Patch(ppMonkeySaddle, false);
		ArrayList l = new ArrayList();
		final Patch[] kidsGrid = new Patch[2];
		// Starting the count at 0 subdivides one level more than the public entry would with the
		// same limit.
		p.subdivision(kidsGrid, (l), 0);
		for (Iterator it=l.iterator();it.hasNext();)
		{
			final Object o = it.next();
			if (o instanceof Integer)
				System.out.print("\n " + o + ">\t");
			else
				checkPoint((Point3d)o);
		}
		System.out.println();
	}
	
	static Point3d pP(double x, double y,  double z)
	{
	   return new Point3d(x, y, z);
	}
  
	public static StringBuffer write(Point3d p3d)
  {
   	final StringBuffer sb = new StringBuffer();
    sb.append('\t').append('[');
    if (p3d==null)
    {
    	sb.append("NULL");
    }
    else
    {
   	  final double r = 100;
   	  // Floors to two decimals, so -1.234 prints as -1.24.
   	  sb.append(Math.floor(p3d.x*r)/r).append(',');
      sb.append(Math.floor(p3d.y*r)/r).append(',');
      sb.append(Math.floor(p3d.z*r)/r);
    }
    return sb.append(']');
  }
  
	public static StringBuffer writeXZ(Point3d p3d)
  {
   	final StringBuffer sb = new StringBuffer();
    sb.append(' ').append('[');
    if (p3d==null)
    {
    	sb.append("NULL");
    }
    else
    {
   	  final int r = 100;
   	  sb.append(((int)p3d.x)/r).append(',');
      sb.append(((int)p3d.z)/r);
    }
    return sb.append(']');
  }

	public static StringBuffer write(double[] d)
  {
   	final StringBuffer sb = new StringBuffer();
    sb.append('\t').append('[');
    if (d==null)
    {
    	sb.append("NULL");
    }
    else
    {
   	  final double r = 100;
   	  for (int i=0;i<d.length;i++)
   	  {
   	  	if (i>0) sb.append(',');
   	    sb.append(Math.floor(d[i]*r)/r);
   	  }
    }
    return sb.append(']');
  }
  
	private static StringBuffer write(final Point3d[][] pp)
	{
		final StringBuffer sb = new StringBuffer();
		for (int i=0;i<4;i++)
		{
			for (int j=0;j<4;j++)
			{
				sb.append(", ").append(write(pp[i][j]));
			}
			sb.append('\n');
		}
		return sb;
	}
	
	private static void checkPoint(Point3d p)
	{
		// The error is zero for a point on y = x^3 - 3xz^2.
		final double r = p.y - monkeySaddleValue(p.x, p.z);
		System.out.println("checkPoint " + write(p) + "\tError = " + r);
	}
	
	static Point3d monkeySaddle(double x, double z)
	{
		return new Point3d(x, monkeySaddleValue(x, z), z);
	}
	
	static double monkeySaddleValue(double x, double z)
	{
		return x*x*x - 3*x*z*z;
	}
	
	// Control point of the monkey saddle net from its three x and three z arguments
	public static  Point3d  monkeySaddleTriForm(
	double x1, double x2, double x3,
	double y1, double y2, double y3
	)
	{
	  final Point3d p = new Point3d();
	  p.x = (x1 + x2 + x3) / 3;
  	// With all x equal to a and all z equal to b, this gives (a, a^3 - 3ab^2, b), a point on the
  	// surface, so the net's corners pass checkPoint.
  	p.y = (x1 *x2 *x3) - (x1+x2+x3) * ((y1*y2)+(y1*y3)+(y2*y3)) / 3;
  	p.z = (y1 + y2 + y3) / 3;
  	return p;
	}

	public static void generateNet(
		Object[][] ppMonkeySaddle,
		double range1, double range2,
		double range3, double range4
	)
	{
		double[][] rgDimensionS = new double[3][3];
		for (int l = 0; l < 4; l++)
		{
		  // Row l uses range1 for the first 3 - l x arguments and range2 for the rest, e.g. l = 1
		  // gives (range1, range1, range2); columns do the same with range3 and range4.
		  rgDimensionS[0][0] = (l < 3) ? range1 : range2;
		  rgDimensionS[0][1] = (l < 2) ? range1 : range2;
		  rgDimensionS[0][2] = (l < 1) ? range1 : range2;
			for (int c = 0; c < 4; c++)
			{
			  rgDimensionS[1][0] = (c < 3) ? range3 : range4;
			  rgDimensionS[1][1] = (c < 2) ? range3 : range4;
			  rgDimensionS[1][2] = (c < 1) ? range3 : range4;
			  ppMonkeySaddle[l][c] = monkeySaddleTriForm(
			  	rgDimensionS[0][0], rgDimensionS[0][1], rgDimensionS[0][2],
			  	rgDimensionS[1][0], rgDimensionS[1][1], rgDimensionS[1][2]
			  );
			}
		}
	}
}
