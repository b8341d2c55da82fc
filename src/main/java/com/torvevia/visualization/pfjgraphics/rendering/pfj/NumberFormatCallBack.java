package com.torvevia.visualization.pfjgraphics.rendering.pfj;

/**
 * This call back class is used to format numbers and return strings.
 * The label type tells which label gets created, e.g. an axis label, the
 * label or total in a pie chart, a data point label or a tooltip value.
 *
 */
public class NumberFormatCallBack
{
    public void init(Perspective p) {}
    
    /**
     * The last argument is accepted but never stored, so no getter exposes it.
     */
    public void setState(int labelType, int nSeries, int nGroup, int nAxisID, int bIsHiLoVol)
    { 
        m_LabelType = labelType;
        m_Series = nSeries;
        m_Group = nGroup;
        m_nAxisID = nAxisID;
    }

    /**
     * Subclasses override this to produce the label text; the base class returns a fixed
     * placeholder.
     */
    public String toString(double dbl) 
    {
        return "Never";
    }
    
    public void setAxisMin(double dAxisMin) { m_dAxisMin = dAxisMin; };
    public void setAxisMax(double dAxisMax) { m_dAxisMax = dAxisMax; };
    public void setAxisStep(double dAxisStepSize) { m_dAxisStep = dAxisStepSize;};
    
    protected double getAxisMin() { 
    	return m_dAxisMin; 
    };
    protected double getAxisMax() { 
    	return m_dAxisMax; 
    };
    protected double getAxisStep() { 
    	return m_dAxisStep;
    };

    protected int getSeries() { return m_Series; };
    protected int getGroup() { return m_Group; };
    protected int getLabelType() { return m_LabelType; };

    //These methods return valid Axis ID's
    protected int getAxisID() { return m_nAxisID; };
    /**
     * Minus one, the initial value, marks a label that is not on an axis; any other ID counts as
     * an axis label.
     */
    protected boolean isAxisLabel() {
    	if (m_nAxisID == -1) 
    		return false;
    	else
    		return true;
    };
    protected boolean isY1AxisLabel() { return (m_nAxisID == 0); };
    protected boolean isY2AxisLabel() { return (m_nAxisID == 1); };
    protected boolean isY3AxisLabel() { return (m_nAxisID == 2); };
    protected boolean isY4AxisLabel() { return (m_nAxisID == 3); };
    protected boolean isY5AxisLabel() { return (m_nAxisID == 4); };
    /**
     * Axis IDs 5 and 6 have no helper here; the X1 axis uses 7.
     */
    protected boolean isX1AxisLabel() { return (m_nAxisID == 7); };

    /**
     * Minus three marks state that has not been set by setState yet.
     */
    private int m_Series = -3;
    private int m_Group = -3;
    private int m_LabelType = -3;
    private int m_nAxisID = -1;
    
    protected double m_dAxisMin = 0.0;
    protected double m_dAxisMax = 0.0;
    protected double m_dAxisStep = 0.0;

    public static final int AXIS_LABEL = 0;
    public static final int PIE_LABEL = 1;
    public static final int PIE_TOTAL = 2;
    public static final int DATA_LABEL = 3;
    public static final int TOOLTIP_VALUE = 4;
    public static final int DATA_LABEL_HILO_VOL = 5;
}
