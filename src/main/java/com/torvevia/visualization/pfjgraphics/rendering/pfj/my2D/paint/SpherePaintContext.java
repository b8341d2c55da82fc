package com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.paint;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.geom.SphereView;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

/**
 * Paint context computing a spherical lighting gradient, built on
 * {@link AbstractPaintContext}.
 */
class SpherePaintContext extends AbstractPaintContext {

    /**
     * Sphere point : used in each call to
     * {@link #calcGradientValue(double,double)}
     */
    private final Point3d spherePoint = new Point3d();

    /**
     * {@link SphereView} to use in each call to
     * {@link #calcGradientValue(double,double)}
     */
    private SphereView sphereView;

    /**
     * 3D point for light coordinates : used in each call to
     * {@link #calcGradientValue(double,double)}
     */
    private final Point3d lightPoint = new Point3d();

    /**
     * Light direction : used in each call to
     * {@link #calcGradientValue(double,double)}
     */
    private final Point3d lightDirection = new Point3d();

    /**
     * Sphere radius : used in each call to
     * {@link #calcGradientValue(double,double)}
     */
    private double sphereRadius;

    /**
     * Constructor of the spherical paint context.
     * 
     * @param arect
     *            the area of the paint to compute
     * @param startColor
     *            start color of the gradient
     * @param endColor
     *            end color of the gradient
     * @param sphereView
     *            {@link SphereView} to use : used to access light direction,
     *            sphere radius and inverse projection
     * @param aAffineTransform
     *            affine transform of the graphics
     * @throws NoninvertibleTransformException
     *             in case the affine transformation would not be invertible
     */
    SpherePaintContext(Rectangle2D.Float arect,
                              Color startColor,
                              Color endColor,
                              SphereView sphereView,
                              AffineTransform aAffineTransform)
            throws NoninvertibleTransformException {

        // The super constructor runs first and may throw NoninvertibleTransformException before
        // the sphere state is set.
        super(arect, startColor, endColor, aAffineTransform);

        this.sphereView = sphereView;
        // The light position is copied once into lightPoint, so later changes on the view are not
        // seen by this context.
        sphereView.getLightDirection(lightPoint);
        sphereRadius = sphereView.getSphereRadius();

    }

    /**
     * <b><u>Implementation of the abstract specific method of the
     * {@link AbstractPaintContext}, for gradient paint context.</u></b><br>
     * This calculates the gradient value for a 2D point p. The 3D point P on
     * the sphere is obtained by inverse projection of p.<br>
     * So we get : <br>
     * 
     * <pre>
     * \alpha = 1 - ( n.L / R )
     *  </pre>
     * 
     * clamped to [0, 1].<br>
     * 
     * where we defined :
     * <ul>
     * <li>L : normalized direction from the light point to P</li>
     * <li>n : P, taken as the normal to the sphere surface</li>
     * <li>R : radius of the sphere</li>
     * <li>P : inverse projection of p</li>
     * </ul>
     * If the inverse projection fails, 1 is returned.<br>
     * 
     * @param x
     *            the transformed x coordinate of the current point
     * @param y
     *            the transformed y coordinate of the current point
     */
    @Override
    public final double calcGradientValue(final double x, final double y) {

        // Here we calculate the 3d live coordinates by applying
        // the inverse projection
        if ( !sphereView.inverseProjection(x, y, spherePoint) ) {
            // inverse projection did not work
            sphereView.setInverseProjectionOK(false);
            // On a failed inverse projection the point gets the end of the gradient (1), and the
            // view is flagged so the failure can be seen after painting.
            return 1.0d;
        }

        // From the computed inverse projection point,
        // we get the direction from the light point
        lightDirection.x = spherePoint.x - lightPoint.x;
        // The direction runs from the light point to the sphere point, not from the surface toward
        // the light.
        lightDirection.y = spherePoint.y - lightPoint.y;
        lightDirection.z = spherePoint.z - lightPoint.z;
        // Normalizing keeps n.L / R a pure cosine. If the sphere point coincides with the light
        // point, the direction has zero length.
        lightDirection.normalize();

        // And now we can compute the fraction value
        final double fraction = 1.0d - (spherePoint.mult(lightDirection) / sphereRadius);
        // The result is clamped to [0, 1]: a value below 0 maps to 0 and a value of 1 or more maps
        // to 1. Example: with R = 2 and n.L = 1, fraction = 1 - 1/2 = 0.5 is returned unchanged.
        if (fraction < 0) {
            return 0;
        } else if (fraction < 1) {
            return fraction;
        }
        return 1;
    }

}
