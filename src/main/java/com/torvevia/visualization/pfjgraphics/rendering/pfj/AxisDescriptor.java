/*
 * Records which chart axes are present as fixed flags for O1, O2, X1, Y1, Y2, Z1 and the extra Y
 * axes Y3 to Y5, and keeps common combinations as shared static presets. Callers read presence
 * through the has methods rather than the fields, because one mutable switch can make a present O1
 * axis report as X1 instead. Instances are built from explicit flags, copied from another
 * descriptor, or copied with Y3 to Y5 taken from an NYDescriptor.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

public class AxisDescriptor
{
	private final boolean m_bO1, m_bO2, m_bX1, m_bY1, m_bY2, m_bZ1;

    private final boolean m_bY3, m_bY4, m_bY5;

	/**
	 * Mutable switch read only by hasO1 and hasX1; setting it leaves the stored O1 and X1 flags
	 * unchanged.
	 */
	private boolean m_O1AxisIsReallyX1AxisHack = false;
	
    public AxisDescriptor
    (
		boolean bO1, boolean bO2,
		boolean bX1,
		boolean bY1, boolean bY2,
        boolean bZ1,
        boolean bY3, boolean bY4, boolean bY5
    )
    {
		m_bO1 = bO1;
		m_bO2 = bO2;
		m_bX1 = bX1;
		m_bY1 = bY1;
		m_bY2 = bY2;
		m_bZ1 = bZ1;

        m_bY3 = bY3;
        m_bY4 = bY4;
        m_bY5 = bY5;
    }

    /**
     * Takes the first six flags from axisDesc and asks nyDesc for Y3 to Y5 by their AxisTemplate
     * IDs; the O1-as-X1 switch starts off here whatever axisDesc had.
     */
    public AxisDescriptor
    (
        AxisDescriptor axisDesc,
        NYDescriptor nyDesc
    )
    {
        m_bO1 = axisDesc.m_bO1;
        m_bO2 = axisDesc.m_bO2;
        m_bX1 = axisDesc.m_bX1;
        m_bY1 = axisDesc.m_bY1;
        m_bY2 = axisDesc.m_bY2;
        m_bZ1 = axisDesc.m_bZ1;
        
		m_bY3 = nyDesc.hasYAxis( AxisTemplate.ID_Y3 );
		m_bY4 = nyDesc.hasYAxis( AxisTemplate.ID_Y4 );
		m_bY5 = nyDesc.hasYAxis( AxisTemplate.ID_Y5 );
    }

    /**
     * Copies all nine flags through the main constructor; the O1-as-X1 switch is not copied and
     * starts off in the new instance.
     */
    public AxisDescriptor( AxisDescriptor axDesc )
    {
        this(
                axDesc.m_bO1, axDesc.m_bO2,
                axDesc.m_bX1,
                axDesc.m_bY1, axDesc.m_bY2,
                axDesc.m_bZ1,
                axDesc.m_bY3, axDesc.m_bY4, axDesc.m_bY5);
    }
	
	public void setO1AxisIsReallyX1AxisHack( boolean bReallyXAxis )
	{
		m_O1AxisIsReallyX1AxisHack = bReallyXAxis;
	}
	
	public boolean hasO1()
	{
		if ( m_O1AxisIsReallyX1AxisHack )
			return false;
		
		return m_bO1;
	}
    
	public boolean hasO2()
	{
		return m_bO2;
	}
	
	/**
	 * Reports X1 when the switch is on and O1 was present, so AD_STD with the switch on gives
	 * hasO1 false and hasX1 true; with O1 absent the switch has no effect and the stored X1 flag
	 * is returned.
	 */
	public boolean hasX1()
	{
		if ( m_bO1 && m_O1AxisIsReallyX1AxisHack )
			return true;
			
		return m_bX1;
	}
    
	public boolean hasY1()
	{
		return m_bY1;
	}

	public boolean hasY2()
	{
		return m_bY2;
	}
    
    public boolean hasZ1()
    {
        return m_bZ1;
    }

    public boolean hasY3()
    {
        return m_bY3;
    }

    public boolean hasY4()
    {
        return m_bY4;
    }

    public boolean hasY5()
    {
        return m_bY5;
    }

    /**
     * Counts the set flags among Y1 to Y5 only, ignoring the switch; for example AD_STD_THREEY
     * gives 3 and AD_PIE gives 0.
     */
    public int getYAxisCount()
    {
        int nAxes = 0;
        if ( m_bY1 )
            nAxes++;
        if ( m_bY2 )
            nAxes++;
        if ( m_bY3 )
            nAxes++;
        if ( m_bY4 )
            nAxes++;
        if ( m_bY5 )
            nAxes++;
        
        return nAxes;
    }
    
	public String toString()
	{
		// The nine values are joined without separators, so the text after the label list reads as
		// one run such as truefalsefalse.
		return "[O1, O2, X1, Y1, Y2, Z1, Y3, Y4, Y5] = " + m_bO1 + m_bO2 + m_bX1 + m_bY1 + m_bY2 + m_bZ1
            + m_bY3 + m_bY4 + m_bY5;
	}
    
    /*
     * 
     * Some pre-defined axis descriptor instances
     * 
     */

public static final AxisDescriptor
	AD_STD = new AxisDescriptor( true, false, false, true, false, false, false, false, false ) ,
	AD_STD_DY = new AxisDescriptor( true, false, false, true, true, false, false, false, false ) ,
	AD_STD_THREEY = new AxisDescriptor( true, false, false, true, true, false, true, false, false ) ,
	AD_STD_FOURY = new AxisDescriptor( true, false, false, true, true, false, true, true, false ) ,
	AD_STD_FIVEY = new AxisDescriptor( true, false, false, true, true, false, true, true, true ) ,
	AD_XY = new AxisDescriptor( false, false, true, true, false, false, false, false, false ) ,
	AD_XY_DY = new AxisDescriptor( false, false, true, true, true, false, false, false, false ) ,
	AD_3D = new AxisDescriptor( true, true, false, true, false, false, false, false, false ) ,
	AD_XYZ = new AxisDescriptor( false, false, true, true, false, true, false, false, false ) ,
	AD_XYZ_DY = new AxisDescriptor( false, false, true, true, true, true, false, false, false ) ,
	AD_PIE = new AxisDescriptor( false, false, false, false, false, false, false, false, false ) ,
	AD_PIE_BAR = new AxisDescriptor( false, false, false, true, false, false, false, false, false ) ,
	AD_GAUGE = new AxisDescriptor( false, false, false, false, false, false, false, false, false ) ,
	AD_PARETO = new AxisDescriptor( true, false, false, true, true, false, false, false, false);

}
