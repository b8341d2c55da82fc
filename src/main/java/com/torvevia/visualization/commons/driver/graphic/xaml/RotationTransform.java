/*
 * Holds a rotation angle and an optional center, and writes them as a XAML RotateTransform
 * element; an angle of zero produces no output, and any writer failure is rethrown unchecked.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * RotationTransform for canvas basic graphic rotations.
 */
public class RotationTransform {
	
	// =========================================================================
	// ============================ PRIVATE MEMBERS ============================
	// =========================================================================
	
    private double angle_;
    /**
     * The center defaults to 0,0, and in that case no center attributes are written.
     */
    private double centerX_;
    private double centerY_;
	
    
    // =========================================================================
 	// =========================== CONSTRUCTOR =================================
    // =========================================================================
    
    public RotationTransform(int angle) {
        // The angle comes in as an int and is stored as a double, so getAngle returns 90.0 for 90.
        angle_ = angle;
        centerX_ = 0;
        centerY_ = 0;
    }
    
    // =========================================================================
    // ========================== PUBLIC METHODS ===============================
    // =========================================================================
    
    public void toXAML(XmlWriter writer) {
		try {
			if (angle_ != 0) {
	            writer.startElement("RotateTransform");
	            // String.valueOf of a double always includes a decimal point, so 45 is written as
	            // 45.0.
	            writer.attribute("Angle", String.valueOf(angle_));
	            // Both center coordinates are written as soon as either one is nonzero: a center
	            // of 10,0 writes CenterX 10.0 and CenterY 0.0.
	            if (centerX_ != 0 || centerY_ != 0) {
	                writer.attribute("CenterX", String.valueOf(centerX_));
	                writer.attribute("CenterY", String.valueOf(centerY_));
	            }
	            writer.endElement("RotateTransform");
	        }
		} catch (Exception e) {
			throw new RuntimeException("Error pushing XML data.", e);
		}
    }
    
    // =========================================================================
    // =========================== ACCESSORS ===================================
    // =========================================================================
    
    public double getAngle() { return angle_; }
    /**
     * Only whole values can be set here, as in the constructor.
     */
    public void setAngle(int angle) { angle_ = angle; }
	
    public double getCenterX() { return centerX_; }
    public void setCenterX(double centerX) { centerX_ = centerX; }
	
    public double getCenterY() { return centerY_; }
    public void setCenterY(double centerY) { centerY_ = centerY; }
}
