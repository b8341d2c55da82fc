/*
 * Holds a chart's 3D view state: the rotation angles, the 4×4 transform built from them, the light
 * and camera vectors, and the flags RT, TP and FT. setAngle is the main entry point. It stores the
 * angles, rebuilds the matrix, sends unit axis points through it, and sets each flag from a dot
 * product of the transformed axis with the camera. Both computeMatrix overloads reset and
 * overwrite the same transformMatrix_ instance, so the matrix from getTransformMatrix changes
 * whenever either is called. setLight3D reads renderMode_, so the mode must be set first.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.businessgraphics.rendering.Matrix4D;
import com.torvevia.visualization.businessgraphics.rendering.Point3D;
import com.torvevia.visualization.businessgraphics.rendering.Vector3D;

/**
 * This class is a helper which could be used by multi-dimension data series
 * to 3-D rendering
 *
 */
public class RenderingParameters {
    /**
     * Stays false until set3D or setAngle is called.
     */
    private boolean is3D_;
    private Matrix4D transformMatrix_ = new Matrix4D();

    //Light Vector (-1 0 0)
    private Vector3D light_ = new Vector3D(-1,0,0);

    // Direction the camera points at, i.e., the normalized camera vector
    private Vector3D camera_ = new Vector3D(0,0,1);

    //Rotation angle around X axis
    private double angleX_;

    //Rotation angle around Y axis
    private double angleY_;

    /**
     * Vectors from the transformed origin to each transformed unit axis point; null until setAngle
     * runs.
     */
    private Vector3D renderingOrderX_;
    private Vector3D renderingOrderY_;
    private Vector3D renderingOrderZ_;

    /**
     * setAngle only ever sets these to true and never clears them, and nothing else in this class
     * writes them.
     */
    private boolean renderRT_;
    private boolean renderFT_;
    private boolean renderTP_;

    /**
     * setLight3D changes the light only when this is 1.
     */
    private int renderMode_;
    private double width_;
    private double height_;

    public void setSize(double width, double height){
	width_ = width;
	height_ = height;
    }

    public boolean is3D() {
        return is3D_;
    }

    public void set3D(boolean b) {
        is3D_ = b;
    }

    /**
     * Turn the renderer into 3D mode and set rotation
     * @param angleX
     * @param angleY
     */
    public void setAngle(double angleX, double angleY){
        is3D_ = true;
        angleX_ = angleX;
        angleY_ = angleY;
        computeMatrix();

        //Computing the rendering order vectors
        Point3D origin = new Point3D(0, 0, 0);
        Point3D px = new Point3D(1, 0, 0);
        // The Y axis is probed with -1, so renderingOrderY_ follows negative y.
        Point3D py = new Point3D(0, -1, 0);
        Point3D pz = new Point3D(0, 0, 1);

        origin.transform(transformMatrix_);
        px.transform(transformMatrix_);
        py.transform(transformMatrix_);
        pz.transform(transformMatrix_);

        renderingOrderX_ = new Vector3D(origin, px);
        renderingOrderY_ = new Vector3D(origin, py);
        renderingOrderZ_ = new Vector3D(origin, pz);

        // With both angles 0 the matrix is the identity: the X and Y dot products are 0, so RT and
        // TP stay false, and the Z dot product is 1, so FT becomes true.
        if(camera_.dotproduct(renderingOrderX_) < 0)
            renderRT_ = true;
        if(camera_.dotproduct(renderingOrderY_) < 0)
            renderTP_ = true;
        if(camera_.dotproduct(renderingOrderZ_) > 0)
            renderFT_ = true;
    }

    /**
     * In any mode other than 1 the current light vector is left as it is.
     */
    public void setLight3D(boolean horizontal){
        if(renderMode_ == 1){
            if(horizontal)
                //Light Vector (-0.5 -1 -1)
                light_ = new Vector3D(-0.5,-1,-1);
            else
                //Light Vector (-1 0 -1)
                light_ = new Vector3D(-1,0,-1);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //                            Utility Functions
    ///////////////////////////////////////////////////////////////////////////

    public Matrix4D computeMatrix(){
        //Building the 4 x 4 matrix
        transformMatrix_.unit();

        //rotation around y (horizontal)
        transformMatrix_.pre_yrot(angleY_);
        //rotation around x
        transformMatrix_.pre_xrot(angleX_);

        return transformMatrix_;
    }

    /**
     * The z of result is read as a uniform scale, then zeroed in the caller's own vector, and x
     * and y become the translation. For example, (10, 20, 2) gives scale 2 and translation (10,
     * 20, 0).
     */
    public Matrix4D computeMatrix(Vector3D result){
        //Compute elements of the rendering matrix
        double scale = result.getZ();
        // Zeroing first keeps the scale value out of the translation's z.
        result.z = 0;

        transformMatrix_.unit();
        //scaling
        transformMatrix_.pre_scale3D(scale);
        //rotation around y (horizontal)
        transformMatrix_.pre_yrot(angleY_);
        //rotation around x
        transformMatrix_.pre_xrot(angleX_);
        //translation
        transformMatrix_.pre_translate(result);

        return transformMatrix_;
    }

    // Getters/Setters
    public Vector3D getRenderingOrderX() {
        return renderingOrderX_;
    }

    public void setRenderingOrderX(Vector3D renderingOrderX) {
        this.renderingOrderX_ = renderingOrderX;
    }

    public Vector3D getRenderingOrderY() {
        return renderingOrderY_;
    }

    public void setRenderingOrderY(Vector3D renderingOrderY) {
        this.renderingOrderY_ = renderingOrderY;
    }

    public Vector3D getRenderingOrderZ() {
        return renderingOrderZ_;
    }

    public void setRenderingOrderZ(Vector3D renderingOrderZ) {
        this.renderingOrderZ_ = renderingOrderZ;
    }

    public int getRenderMode(){
        return renderMode_;
    }

    public void setRenderMode(int renderMode){
        renderMode_ = renderMode;

    }


	public double getAngleX() {
		return angleX_;
	}


	public double getAngleY() {
		return angleY_;
	}


	public Vector3D getCamera() {
		return camera_;
	}


	public Vector3D getLight() {
		return light_;
	}


	public boolean isRenderFT() {
		return renderFT_;
	}


	public boolean isRenderRT() {
		return renderRT_;
	}


	public boolean isRenderTP() {
		return renderTP_;
	}


	public Matrix4D getTransformMatrix() {
		return transformMatrix_;
	}

	public double getHeight(){
		return height_;
	}

	public double getWidth(){
		return width_;
	}

}
