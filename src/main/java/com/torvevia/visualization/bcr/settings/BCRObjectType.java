package com.torvevia.visualization.bcr.settings;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

/**
 * Integer codes for setting kinds, with one shared instance per code.
 */
public final class BCRObjectType
{
    /**
     * BCRBool object defined as successor from BCRObject
     */
    public static final int I_BOOL = 0;
    /**
     * BCRInt object defined as successor from BCRObject
     */
    public static final int I_INT = 1;
    /**
     * BCRDouble object defined as successor from BCRObject
     */
    public static final int I_DOUBLE = 2;
    /**
     * BCRString object defined as successor from BCRObject
     */
    public static final int I_STRING = 3;
    /**
     * BCRAnalysisType object defined as successor from BCRObject
     */
    public static final int I_ANALYSIS_TYPE = 4;
    /**
     * BCRRankedCharts object defined as successor from BCRObject
     */
    public static final int I_RANKED_CHARTS = 5;
    /**
     * BCRLocale object defined as successor from BCRObject
     */
    public static final int I_LOCALE = 6;

    /**
     * BCRDrawingAreaSize obejet
     */
    public static final int I_DRAWING_AREA_SIZE = 7;
    
    /**
     * The highest code; MAX and the SVALUES length must follow it if a type is added.
     */
    public static final int I_RESULTS_MAX_COUNT = 8;

    /**
     * Maximum value for an integer BCRObject type.
     */
    static final int MAX = I_RESULTS_MAX_COUNT;
    
    
    /**
     * Indexed by code; toString depends on this order matching the I_* constants.
     */
    private static final String[] SVALUES =
    { "BOOL", "INT", "DOUBLE", "STRING", "ANALYSIS_TYPE", "RANKED_CHARTS", "LOCALE", "DRAWING_AREA_SIZE", "RESULTS_MAX_COUNT" };
    public static final BCRObjectType BOOL = new BCRObjectType(I_BOOL);
    public static final BCRObjectType INT = new BCRObjectType(I_INT);
    public static final BCRObjectType DOUBLE = new BCRObjectType(I_DOUBLE);
    public static final BCRObjectType STRING = new BCRObjectType(I_STRING);
    public static final BCRObjectType ANALYSIS_TYPE = new BCRObjectType(I_ANALYSIS_TYPE);
    public static final BCRObjectType RANKED_CHARTS = new BCRObjectType(I_RANKED_CHARTS);
    public static final BCRObjectType LOCALE = new BCRObjectType(I_LOCALE);
    public static final BCRObjectType DRAWING_AREA_SIZE = new BCRObjectType(I_DRAWING_AREA_SIZE);
    
    public static final BCRObjectType RESULTS_MAX_COUNT = new BCRObjectType(I_RESULTS_MAX_COUNT);
    		

    private final int val_;

    /**
     * Private so that only the constants below exist, which lets callers compare types with ==.
     */
    private BCRObjectType(int intCode)
    {
        val_ = intCode;
    }

    /**
     * @return the integer code of this type
     */
    public int value()
    {
        return val_;
    }

    /**
     * @{inheritDoc}
     * 
     * @see Object#toString()
     */
    @Override
    public String toString()
    {
        return SVALUES[val_];
    }

    /**
     * The given integer must be a valid code of a BCRObjectType otherwise an
     * exception is thrown.
     * 
     * @param i
     *            Valid code of a BCRObjectType
     * @return the BCRObjectType corresponding to given integer.
     * @throws com.torvevia.visualization.common.exceptions.VisualizationInternalException
     *             if the given integer is not a valid code.
     */
    public static BCRObjectType fromInt(final int i)
    {
        // Every code from 0 to MAX needs a case here; any other code throws.
        switch (i)
        {
            case I_BOOL:
                return BOOL;
            case I_INT:
                return INT;
            case I_DOUBLE:
                return DOUBLE;
            case I_STRING:
                return STRING;
            case I_ANALYSIS_TYPE:
                return ANALYSIS_TYPE;
            case I_RANKED_CHARTS:
                return RANKED_CHARTS;
            case I_LOCALE:
                return LOCALE;
            case I_DRAWING_AREA_SIZE:
                return DRAWING_AREA_SIZE;
            case I_RESULTS_MAX_COUNT:
                return RESULTS_MAX_COUNT;
            default:
                throw new VisualizationInternalException("The given integer (" + i + ") is an invalid" + " code for a BCRObjectType");
        }
    }
}
