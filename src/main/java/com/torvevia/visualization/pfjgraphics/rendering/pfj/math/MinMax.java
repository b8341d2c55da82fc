package com.torvevia.visualization.pfjgraphics.rendering.pfj.math;

/**
 * Numeric range that starts empty and grows to cover every value passed to it.
 */
public class MinMax
{
    /** convenience object representing all possible values. */
    public static final MinMax ALL_DOUBLES = new MinMax(-Double.MAX_VALUE, Double.MAX_VALUE);

    /** The values for an empty range representing undefined values. */
    private static final double DEFAULT_MIN = Double.MAX_VALUE;
    /**
     * Empty means min above max, so the first tested value sets both bounds at once.
     */
    private static final double DEFAULT_MAX = -Double.MAX_VALUE;

    /** the minimum range. */
    private double m_dMin;
    /** the maximum range. */
    private double m_dMax;


    /** empty constructor. Will contain no data. */
    public MinMax()
    {
        // Starts empty; isValid is false until a value is tested.
        m_dMin = DEFAULT_MIN;
        m_dMax  = DEFAULT_MAX;
    }


    /** @param dMin lower bound
      * @param dMax upper bound.
      *
      * @throws IllegalArgumentException - if dMin > dMax. */
    public MinMax(double dMin, double dMax) throws IllegalArgumentException
    {
        if (dMin > dMax)
        {
            throw new IllegalArgumentException("dMin (" + dMin + " ) is > dMax (" + dMax + ")");
        }

        this.m_dMin = dMin;
        this.m_dMax = dMax;
    }
    
    
    /** Copy constructor
    *
    * @param mmSrc the source MinMaxValues
    */
    public MinMax(MinMax mmSrc)
    {
        // Starts empty and widens to the source, so a null or empty source gives an empty range.
        this();
        if(mmSrc != null)
            testRawValues(mmSrc);
    }


    /** This checks the bounds only. */
    public boolean contains(double dValue)
    {
        // An empty range contains nothing.
        return isValid() && dValue >= m_dMin && dValue <= m_dMax;
    }


    /** returns the top of the range, only valid if isValid() is true */
    public double getMax()
    {
        assert isValid();
        return m_dMax;
    }


    /** returns the bottom of the range, only valid if isValid() is true */
    public double getMin()
    {
        assert isValid();
        return m_dMin;
    }

    public boolean isValid()
    {
        // A range whose bound sits exactly at one of the extreme doubles also reads as empty.
        return m_dMin != DEFAULT_MIN && m_dMax != DEFAULT_MAX;
    }


    /** increases the size of the range by "testing" the new value so the range
     *  encompasses it. */
    public void testRawValue(double dValue)
    {
        // Both checks run, so the first value on an empty range sets min and max to the same
        // number.
        if(dValue < m_dMin)   // adjust min
            m_dMin = dValue;

        if(dValue > m_dMax)     // adjust max
            m_dMax =dValue;
    }
    
    
    /** increases the size of the range by "testing" the new values so this range
    *  encompasses them. */
    public void testRawValues(MinMax mmValues)
    {
        // Empty sources are skipped, so merging never leaves the sentinels in place.
        if (mmValues.isValid())
        {
            testRawValue(mmValues.getMin());
            testRawValue(mmValues.getMax());
        }            
    }


    public String toString()
    {
        return "MinMax" + "(" + m_dMin + ", " + m_dMax + ")";
    }

}
