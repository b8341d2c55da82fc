/*
 * Models a point on the plane together with a unit-length direction whose slope can be read as a
 * tangent or as a sine. The constructors and setSlopeTan normalize whatever direction or slope
 * they get, so m_jet always holds a unit vector. getX, getY and setLocation read and write m_point
 * rather than the inherited Point2D.Float fields, while clone, equals and hashCode use both
 * m_point and m_jet.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.math;

import java.awt.geom.Point2D;

/** A representation of a 2D jet using floats for measuring a single
* element on the plane using a point, a normalized direction, and slope using
* the nonhomogeneous representation z=m*direction.x, -infinity to +infinity.
*/

public class Jet_2D extends Point2D.Float
{
    /** a point */
    private Point2D.Float m_point = null;
    
    /** a normalized direction and slope expressed in non-homogeneous form */
    private Point2D.Float m_jet = null;


    ///////////////////////////////////////////////////////////////////////////
    //    Jet_2D
    ///////////////////////////////////////////////////////////////////////////
    private Jet_2D()
    {
    }


    ///////////////////////////////////////////////////////////////////////////
    //    Jet_2D
    ///////////////////////////////////////////////////////////////////////////
    public Jet_2D(Point2D.Float point, Point2D.Float jet)
    {
        // A null point becomes the origin; a non-null point is stored by reference, so later
        // changes to the caller's object move this jet.
        m_point = point == null ? new Point2D.Float() : point;
        // A null jet counts as zero length, which leads to the same fallback as a zero vector.
        float fNorm = jet == null ? 0.0f : (float)jet.distance(0.0,0.0);
        // A zero-length direction cannot be normalized, so it defaults to the horizontal unit
        // vector; otherwise, for example, (3,4) has norm 5 and becomes (0.6,0.8).
        if (fNorm == 0.0)
            m_jet = new Point2D.Float(1.0f, 0.0f);
        else
            m_jet = new Point2D.Float(jet.x/fNorm, jet.y/fNorm);
    }


    ///////////////////////////////////////////////////////////////////////////
    //    Jet_2D
    ///////////////////////////////////////////////////////////////////////////
    public Jet_2D(float x, float y, float z)
    {
        m_point = new Point2D.Float(x, y);    
        // The slope is turned into a unit direction, so this constructor never stores z itself.
        setSlopeTan(z);
    }
    
    
    ///////////////////////////////////////////////////////////////////////////
    //    getX
    ///////////////////////////////////////////////////////////////////////////
    public final double getX()
    {
        return m_point.x;
    }
     
    ///////////////////////////////////////////////////////////////////////////
    //    getY
    ///////////////////////////////////////////////////////////////////////////
    public final double getY()
    {
        return m_point.y;
    }

    ///////////////////////////////////////////////////////////////////////////
    //    setLocation
    ///////////////////////////////////////////////////////////////////////////
    public void setLocation(float x, float y)
    {
        m_point.setLocation(x,y);
    }

    ///////////////////////////////////////////////////////////////////////////
    //    setLocation
    ///////////////////////////////////////////////////////////////////////////
    public void setLocation(double x, double y)
    {
        m_point.setLocation(x,y);
    }

    ///////////////////////////////////////////////////////////////////////////
    //    setSlopeTan
    ///////////////////////////////////////////////////////////////////////////
    public void setSlopeTan(float z)
    {
        // An infinite slope is a vertical line and takes the later branches, because the square
        // root below would be infinite.
        if (!java.lang.Double.isInfinite(z))
        {
            // Finite slopes give a positive x component; for example z=2 gives fNorm √5 and
            // direction (1/√5, 2/√5).
            float fNorm = (float)Math.sqrt(1.0f+z*z);
            m_jet = new Point2D.Float(1.0f/fNorm,z/fNorm);
        }
        else if (z == java.lang.Double.NEGATIVE_INFINITY)
            m_jet = new Point2D.Float(0.0f,-1.0f);
        else
            m_jet = new Point2D.Float(0.0f,+1.0f);
    }
    
    public float getSlopeTan()
    {
        // Dividing the components recovers the slope, so (1/√5, 2/√5) gives 2, and a vertical
        // direction gives an infinite float result.
        return m_jet.y/m_jet.x;
    }
    
    public float getSlopeSin()
    {
        // Because the direction has unit length, its y component is the sine of its angle.
        return m_jet.y;
    }
    
    
    ///////////////////////////////////////////////////////////////////////////
    //    clone
    ///////////////////////////////////////////////////////////////////////////
    public Object clone()
    {
        Jet_2D jet = new Jet_2D();
        // New points are built so the clone shares no mutable state with this jet.
        jet.m_point = new Point2D.Float(m_point.x, m_point.y); 
        jet.m_jet = new Point2D.Float(m_jet.x, m_jet.y);
        return jet;
    }


    ///////////////////////////////////////////////////////////////////////////
    //    hashCode
    ///////////////////////////////////////////////////////////////////////////
    public int hashCode()
    {
        // Hashes both parts, matching equals, which compares the point and the direction.
        return m_point.hashCode() + 31*m_jet.hashCode();
    }


    ///////////////////////////////////////////////////////////////////////////
    //    equals
    ///////////////////////////////////////////////////////////////////////////
    public boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof Jet_2D))
            return false;
        Jet_2D jet = (Jet_2D)obj;
        return jet.m_point.equals(m_point) && jet.m_jet.equals(m_jet);
    }

}
