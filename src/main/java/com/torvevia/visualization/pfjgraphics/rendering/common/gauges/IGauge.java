/*
 * Defines the contract for a gauge renderer. String constants name the drawable parts of a gauge
 * and the attribute keys that configure it, and int constants code five gauge shapes and three
 * title positions. The methods cover scale bounds and steps, title text and placement, quality
 * band limits, values and the series count, then layout through calc and rendering through draw.
 */
package com.torvevia.visualization.pfjgraphics.rendering.common.gauges;

import java.awt.Dimension;
import java.awt.Rectangle;

public interface IGauge
{
	/**
	 * Part keys are bare names with a Gauge prefix and no dot, so they cannot collide with the
	 * dotted attribute keys further down; all values in this group are distinct.
	 */
	public static final String kszBACKGROUND_OBJ = "GaugeBackground";
	public static final String kszAREA_OBJ = "GaugeArea";
	public static final String kszGLASS_OBJ = "GaugeGlass";
	public static final String kszSCALEAREA_OBJ = "GaugeScaleArea";
	public static final String kszTITLE_OBJ = "GaugeTitle";
	public static final String kszTITLEBOX_OBJ = "GaugeTitleBox";
	public static final String kszLABEL_OBJ = "GaugeLabel";
	public static final String kszLABELBOX_OBJ = "GaugeLabelBox";
	public static final String kszNEEDLE_OBJ = "GaugeNeedle";
	/**
	 * Both tick keys carry Grid rather than Tick in their values, so a lookup by the string itself
	 * must use GaugeMajorGrid and GaugeMinorGrid.
	 */
	public static final String kszMAJORTICK_OBJ = "GaugeMajorGrid";
	public static final String kszMINORTICK_OBJ = "GaugeMinorGrid";
	/**
	 * Band and band label keys come in five numbered pairs, and each label key is its band key
	 * with Label appended, for example GaugeBand3 and GaugeBand3Label.
	 */
	public static final String kszBAND1_OBJ = "GaugeBand1";
	public static final String kszBAND2_OBJ = "GaugeBand2";
	public static final String kszBAND3_OBJ = "GaugeBand3";
	public static final String kszBAND4_OBJ = "GaugeBand4";
	public static final String kszBAND5_OBJ = "GaugeBand5";
	public static final String kszBANDLABEL1_OBJ = "GaugeBand1Label";
	public static final String kszBANDLABEL2_OBJ = "GaugeBand2Label";
	public static final String kszBANDLABEL3_OBJ = "GaugeBand3Label";
	public static final String kszBANDLABEL4_OBJ = "GaugeBand4Label";
	public static final String kszBANDLABEL5_OBJ = "GaugeBand5Label";
	public static final String kszVALUE_OBJ = "GaugeValue";
	public static final String kszTRENDPOINT_OBJ = "GaugeTrendPoint";
	public static final String kszSCALEFACTORLABEL_OBJ = "GaugeScaleFactorLbl"; 
	public static final String kszMARKER_OBJ = "GaugeMarker";
	public static final String kszCENTERCIRCLE_OBJ = "GaugeCenterCircle";

	public static final String kszSTYLEDBACKGROUND_OBJ = "GaugeStyledBackground";

	public static final String kszSTARTANGLE_ATTR = "Gauge.StartAngle";
	public static final String kszSTOPANGLE_ATTR = "Gauge.StopAngle";
	public static final String kszRELTHICKNESS_ATTR = "Gauge.RelThickness";
	public static final String kszMAJORAUTOSTEP_ATTR = "Gauge.ScaleMajorAutoStep";
	public static final String kszMINORAUTOSTEP_ATTR = "Gauge.ScaleMinorAutoStep";
	public static final String kszDESCENDING_ATTR = "Gauge.Descending";
	public static final String kszLOGSCALE_ATTR = "Gauge.LogScale";
	public static final String kszRELTICKLEN_ATTR = "Gauge.RelTickLen";
	public static final String kszRELINNERRADIUS_ATTR = "Gauge.RelInnerRadius";
	public static final String kszBACKGROUNDSTYLE_ATTR = "Gauge.BackgroundStyle";
	public static final String kszIGNORE_BACKGROUNDSTYLE_ATTR = "Gauge.IgnoreBackgroundStyle";
	public static final String kszNEEDLESTYLE_ATTR = "Gauge.NeedleStyle";
	public static final String kszSHOW_ZERO_LABEL_ATTR = "Gauge.ShowZero";

	/**
	 * Shape codes are the distinct values 1 through 5, so none of them is 0.
	 */
	public static final int FULLCIRCLE_GAUGE = 1;
	public static final int THERMOMETER_GAUGE = 2;
	public static final int LINEAR_GAUGE = 3;
	public static final int TRAFFICLIGHT_GAUGE = 4;
	public static final int HALFCIRCLE_GAUGE = 5;

	// title position
	public static final int TITLE_POSITION_BELOW = 1;
	public static final int TITLE_POSITION_ABOVE = 2;
	public static final int TITLE_POSITION_CENTER = 3;

	void draw();
	Number getValue(boolean bForce);

	/**
	 * Scale bounds and both step sizes are exposed as setter and getter pairs of doubles.
	 */
	void setScaleMin(double d);
	double getScaleMin();
	void setScaleMax(double d);
	double getScaleMax();
	void setScaleStep(double d);
	double getScaleStep();
	void setScaleMinorStep(double d);
	double getScaleMinorStep();
	void setTitle(String sText);
	void setTitleBoundingBoxDimensionDC(Dimension dim);

	String getTitle();

	void setTitlePosition(int nTitlePosition);
	int getTitlePosition();
	 
	/**
	 * IllegalArgumentException is unchecked, so this throws clause informs callers but does not
	 * force them to catch it.
	 */
	void setQualityBandMinMax(int nBandIndex, double dGreaterThan, double dLessThan) throws IllegalArgumentException;

	void calc(Rectangle rDC);

	void setValue(double value, int i);
	void setNumSeries(int i);
	void setAutoScaleStep(boolean bAutoScaleStep);
	
}
