package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.VC;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_3D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Class AxisUtils is a collection of functions common to axes.
 */
public class AxisUtils
{
    /**
     * Get the origin of the axis, deducted by the 3D offset
     *
     * @param p The perspective being drawn
     * @param axisT The axis template
     * @param isVertical Is the axis vertically orientated
     * @return The absoltue location along the axis - no units
     */
    public static int getAxisOrgin( Perspective p, AxisTemplate axisT, boolean isVertical )
    {
        // Origin is the frame edge minus the depth offset; e.g. r.y 500 and offset.y 40 give 460.
        int w = 0;
        Point offset = p.getFrameDepthOffset();
        Rectangle r;
        r = getFrameRect(p,axisT,isVertical);
        if( isVertical ) {
            w = r.y - offset.y;
        } else {
            w = r.x - offset.x;
        }
        return w;
    }

    /**
     * Get the length of the axis
     *
     * @param p The perspective being drawn
     * @param axisT The axis template
     * @param isVertical Is the axis vertically orientated
     * @return The size of the axis - no units
     */
    public static int getAxisLength( Perspective p, AxisTemplate axisT, boolean isVertical )
    {
        int w = 0;
        Rectangle r;
        // For a 3D chart the axis id must be one getFrameRect matches, else r is null and reading
        // its size throws.
        r = getFrameRect(p,axisT,isVertical);
        if( isVertical ) {
            w = r.height;
        } else {
            w = r.width;
        }
        return w;
    }

    /**
     * Get the frame rect - note that if no 3D then this is the frame rect
     *
     * @param p The perspective being drawn
     * @param axisT The axis template
     * @param isVertical Is the axis vertically orientated
     * @return The bounds of the matching 3D wall or floor, or the frame rect
     *  for non 3D charts; null for an unknown 3D axis
     */
    public static Rectangle getFrameRect( Perspective p, AxisTemplate axisT,
                                          boolean isVertical)
    {
        Rectangle r = null;

        // Do we have any 3D
        if(p.getJGraphType().is3DType()) {
            // Give us the 3D object
            JChart_3D g  =  (JChart_3D)p.getGraphObject();
            // Which axis is asked for
            switch(axisT.getAxisObjID()) {
            case 5:
                // Get the right wall
                r=g.getRightWall().getProjectedVertices().getBounds();
                break;
            case 6:
                // Get the left wall
                r=g.getLeftWall().getProjectedVertices().getBounds();
                break;
            case 8:
                // Get the floor
                r=g.getFloor().getProjectedVertices().getBounds();
                break;
            }
        } else {
            // Non-3D charts use the real frame whatever the axis.
            r=p.getFrameRect(false);
        }
        return r;
    }

    /**
     * Get the IdentObj of the label belonging to an axis
     *
     * @param p The perspective being drawn
     * @param axisT The ident of the axis
     * @return A IdentObj, null if none exists
     */
    public static IdentObj getAxisLabel(Perspective p, IdentObj axisT)
    {
        IdentObj i = null;
        // Maps an axis ident to its label ident; any other object id returns null.
        switch(axisT.getObjectID()) {
        case 514:
            i = Identity.O1Label;
            break;
        case 518:
            i = Identity.O2Label;
            break;
        case 524:
            i = Identity.X1Label;
            break;
        case 528:
            i = Identity.Y1Label;
            break;
        case 532:
            i = Identity.Y2Label;
            break;
        case 685:
            i = Identity.Y3Label;
            break;
        case 690:
            i = Identity.Y4Label;
            break;
        case 695:
            i = Identity.Y5Label;
            break;
        }
        return i;
    }


    /**
     * Get an IAxis object
     *
     * @param p The perspective being drawn
     * @param axisNum The axis to get
     */
    public static final IAxis getAxisObj( Perspective p, int axisNum )
    {
        return p.getGraphObject().getAxis(axisNum);
    }

    /**
     * Get the rect side the axis runs against
     *
     * @param p The perspective being drawn
     * @param type The ident of the axis (from Identity)
     * @param is3DChart Are we dealing with a 3D chart
     */
    public static int getRectangleSide( Perspective p, IdentObj type,
                                        boolean is3DChart)
    {
        int ret = 0;
        // Side 1 and 2 pick specific rectangle sides; every other side value falls back to 3 in 3D
        // and 1 otherwise.
        int side = p.getAxisSide(type);
        if( is3DChart ) {
            ret = 3;
            if(side == 1 ) {
                ret = 2;
            }
            if(side == 2 ) {
                ret = 6;
            }
        }
        else{
            ret = 1;
            if(side == 1 ) {
                ret = 4;
            }
            if(side == 2 ) {
                ret = 5;
            }
        }
        return ret;
    }

    /**
     * This turns a circular deg value into a usable x and y value
     *
     * @param p The point we put the results into
     * @param degrees The value in degrees of where want the point to be
     * @param radius The radius from the center we want the point to be
     *          0.0 is center of hub, 1.0 is on edge of tire
     * @param objectVirtSize The size (virtual units) of the area we are trying to find the point in
     * @param centerPoint Where is the center of this point
     * @param vc The virtual transforamtion to use between the virtual units
     *          passed in and device units of the output
     */
    public static void polarToCartesian( Point p, double degrees, double radius,
                                         Dimension objectVirtSize, Point centerPoint, VC vc)
    {
        // Work happens in device units; only the width sets the radius, the height is ignored.
        Dimension destSize = vc.virtToDest(objectVirtSize);
        Point center = vc.virtToDest(centerPoint);
        // width/2 is integer division before scaling; e.g. width 201 and radius 0.5 give 100 * 0.5
        // = 50.
        double realRad = destSize.width / 2 * radius;
        // Zero degrees points along +x and angles grow toward +y.
        double rads = degrees * (Math.PI / 180);

        double x = realRad * Math.cos(rads);
        double y = realRad * Math.sin(rads);

        // The casts truncate toward zero before the point goes back to virtual units.
        Point polarPt = new Point(center.x + (int)x, center.y + (int)y);
        polarPt = vc.destToVirt(polarPt);
        // The result is written into the caller's point rather than returned.
        p.x = polarPt.x;
        p.y = polarPt.y;
    }
}
