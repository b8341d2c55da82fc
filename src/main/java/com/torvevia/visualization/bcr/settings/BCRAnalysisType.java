/*
 * Defines the analysis types a chart setting can take, as a BCRObject whose identity is a string
 * name. The predefined constants and custom types are all built through the two-string
 * constructor, so they hold a name and a display name and leave the integer slot empty. Only the
 * private int constructor, reached through clone of an integer-backed instance, fills that slot.
 * Lookups by integer code, by parameter name or by alternative label all resolve to the shared
 * constants. Equality goes through stringValue, so two instances with the same name are equal even
 * when they are different objects.
 */
package com.torvevia.visualization.bcr.settings;

import java.util.Locale;

public final class BCRAnalysisType extends BCRObject
{

    // Attribute definition *************************************************
    private static final BCRObjectType TYPE = BCRObjectType.ANALYSIS_TYPE;

    /**
     * The deprecated codes 0 to 7 index both name arrays below, so their order must match those
     * arrays entry for entry.
     */
    @Deprecated
    public static final int I_NOMINAL_COMPARISON = 0;
    @Deprecated
    public static final int I_TIME_SERIES = 1;
    @Deprecated
    public static final int I_RANKING = 2;
    @Deprecated
    public static final int I_PART_OF_WHOLE = 3;
    @Deprecated
    public static final int I_DEVIATION = 4;
    @Deprecated
    public static final int I_FREQUENCY_DISTRIBUTION = 5;
    @Deprecated
    public static final int I_CORRELATION = 6;
    @Deprecated
    public static final int I_ANY = 7;

    /**
     * Each constant is created with the public two-string constructor, so value_ stays null, and
     * stringValue, hashCode and getLocalizedValue read the name fields set here.
     */
    public static final BCRAnalysisType NOMINAL_COMPARISON =
            new BCRAnalysisType("NOMINAL_COMPARISON", "Nominal Comparison");
    public static final BCRAnalysisType TIME_SERIES = new BCRAnalysisType("TIME_SERIES", "Time Series");
    public static final BCRAnalysisType RANKING = new BCRAnalysisType(
            "RANKING", "Ranking");
    public static final BCRAnalysisType PART_OF_WHOLE = new BCRAnalysisType("PART_OF_WHOLE", "Part of Whole");
    public static final BCRAnalysisType DEVIATION = new BCRAnalysisType("DEVIATION", "Deviation");
    public static final BCRAnalysisType FREQUENCY_DISTRIBUTION = new BCRAnalysisType("FREQUENCY_DISTRIBUTION",
            "Frequency Distribution");
    public static final BCRAnalysisType CORRELATION = new BCRAnalysisType(
            "CORRELATION", "Correlation");
    /**
     * The first argument becomes name_ and the second the display name, so stringValue of ANY
     * gives "Any Analysis" and getLocalizedValue gives "ANY".
     */
    public static final BCRAnalysisType ANY = new BCRAnalysisType("Any Analysis", "ANY");

    /**
     * Indexed by the integer code in value_; on that path getLocalizedValue returns the entry
     * directly and does not use its locale argument.
     */
    private static final String[] LOCALIZED_NAMES_IDS = {
            "Nominal Comparison", "Time Series", "Ranking", "Part of Whole",
            "Deviation", "Frequency Distribution", "Correlation", "Any Analysis"};

    /**
     * Serves as the lookup table for getBCRAnalysisType(String), whose loop index becomes the
     * integer code, and as the source of stringValue for integer-backed instances.
     */
    private static final String[] PARAMETERS_NAMES = {
            "NOMINAL_COMPARISON", "TIME_SERIES", "RANKING", "PART_OF_WHOLE",
            "DEVIATION", "FREQUENCY_DISTRIBUTION", "CORRELATION", "ANY"};

    private BCRInteger value_; // null iff custom
    
    private String name_; // null iff not custom
    
    private String localizedName_; // null iff not custom

    /**
     * Creates a custom analysis type from its name and display name.
     * 
     * @param name
     * @param localizedName
     */
    public BCRAnalysisType(String name, String localizedName)
    {
        // Neither argument is checked, and setBCRValueType is not called, so these instances keep
        // the BCRObject default value type NONE.
        name_ = name;
        localizedName_ = localizedName;
    }
    
    // Constructor

    /**
     * @param iValue
     * 
     * @deprecated
     */
    @Deprecated
    private BCRAnalysisType(int iValue)
    {
        super();
        // Integer-backed instances are marked DEFAULT, unlike those built from names, which stay
        // NONE.
        setBCRValueType(BCRValueType.DEFAULT);
        // The code is not range-checked here; a code outside 0 to 7 would only fail later, when
        // stringValue or getLocalizedValue index the arrays with it.
        setValue(iValue);
    }

    /**
     * @param iValue
     * @return The analysis type associated with a given integer value.
     * @throws IllegalArgumentException if no analysis type is mapped to the value.
     * 
     * @deprecated
     */
    @Deprecated
    public static BCRAnalysisType getBCRAnalysisType(int iValue)
    {
        // The range check and the switch cover the same eight codes, so anything negative or 8 and
        // above reaches the throw, for example -1 or 8.
        if (iValue < PARAMETERS_NAMES.length && iValue >= 0)
        {
            switch (iValue)
            {
                case I_NOMINAL_COMPARISON:
                    return NOMINAL_COMPARISON;
                case I_TIME_SERIES:
                    return TIME_SERIES;
                case I_RANKING:
                    return RANKING;
                case I_PART_OF_WHOLE:
                    return PART_OF_WHOLE;
                case I_DEVIATION:
                    return DEVIATION;
                case I_FREQUENCY_DISTRIBUTION:
                    return FREQUENCY_DISTRIBUTION;
                case I_CORRELATION:
                    return CORRELATION;
                case I_ANY:
                    return ANY;
            }
        }
        // if bad value
        throw new IllegalArgumentException(
                "No analysis type is mapped to this integer (" + iValue + ")");
    }

    /**
     * /^(NOMINAL_COMPARISON|TIME_SERIES|RANKING|PART_OF_WHOLE|DEVIATION|FREQUENCY_DISTRIBUTION|CORRELATION|ANY)$/
     * @param value
     * 
     * @return BCRAnalysisType associated to the string.
     * 
     * @deprecated
     */
    @Deprecated
    public static BCRAnalysisType getBCRAnalysisType(String value)
    {
        // Linear search in which a match at index i is resolved through the integer lookup; for
        // example "RANKING" matches at 2 and returns RANKING. Any string that matches nothing,
        // including lowercase spellings, returns ANY instead of failing, and a null value throws
        // NullPointerException at equals.
        int length = PARAMETERS_NAMES.length;
        for (int i = 0; i < length; i++)
        {
            if (value.equals(PARAMETERS_NAMES[i]))
            {
                return getBCRAnalysisType(i);
            }
        }
        
        // by default
        return ANY;
    }
    
    // Functions ************************************************************

    // BCRObject Interface

    /**
     * @param obj
     * @{inheritDoc}
     */
    @Override
    public boolean equals(Object obj)
    {
        // Only stringValue is compared, so a custom type named "RANKING" equals the RANKING
        // constant; hashCode agrees because both instances have value_ null and hash the same
        // name_.
        if (obj instanceof BCRAnalysisType)
        {
            BCRAnalysisType bat = (BCRAnalysisType) obj;
            if (stringValue().equals(bat.stringValue()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public int hashCode()
    {
        // Integer-backed instances hash their code and the others hash name_, so an instance built
        // with a null name throws NullPointerException here.
        if(value_ != null)
        {
            return value_.hashCode();
        }
        return name_.hashCode(); // custom
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public Object clone()
    {
        if (value_ == null)
        {
            // Instances without a code, which include all the constants, are rebuilt from their
            // names instead of going through super.clone, so the copy keeps the NONE value type.
            return new BCRAnalysisType(name_, localizedName_); // custom
        }
        // The integer path rebuilds through the private constructor, which marks the copy DEFAULT.
        BCRAnalysisType clone = new BCRAnalysisType(value_.intValue());
        return clone;
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public BCRObjectType getType()
    {
        return TYPE;
    }

    // BCRAnalysisType Interface

    /**
     * @param iValue
     */
    private void setValue(int iValue)
    {
        value_ = new BCRInteger(iValue);
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public String stringValue()
    {
        if(value_ != null)
        {
            // For example, a value_ of 3 gives "PART_OF_WHOLE".
            return PARAMETERS_NAMES[value_.intValue()];
        }
        return name_; // custom
    }
    
    /**
     * Getting the value which can be displayed to the user.
     */
    public String getLocalizedValue(Locale locale)
    {
        if(value_ != null)
        {
            return LOCALIZED_NAMES_IDS[value_.intValue()];
        }
        return localizedName_; // custom
    }

    /**
     * @{inheritDoc}
     */
    @Override
    public String toString()
    {
        return stringValue();
    }
    
    /**
     * @return the name of this analysis type, null if not custom.
     */
    public String getName()
    {
        return name_;
    }

    /**
     * @param name
     * 
     * @return BCRAnalysisType associated to the given string.
     */
    public static BCRAnalysisType computeAnalysisType(String name)
    {
        // Each branch accepts either the parameter name or an alternative label; for example
        // "Trend" gives TIME_SERIES and "Contribution" gives PART_OF_WHOLE. Matching is
        // case-sensitive, and null or any unknown string gives null, unlike
        // getBCRAnalysisType(String), which falls back to ANY.
        if (name == null)
            return null;
        else if (name.equals("NOMINAL_COMPARISON") || name.equals("Comparison"))
            return BCRAnalysisType.NOMINAL_COMPARISON;
        else if (name.equals("TIME_SERIES") || name.equals("Trend"))
            return BCRAnalysisType.TIME_SERIES;
        else if (name.equals("RANKING") || name.equals("Ranking"))
            return BCRAnalysisType.RANKING;
        else if (name.equals("PART_OF_WHOLE") || name.equals("Contribution"))
            return BCRAnalysisType.PART_OF_WHOLE;
        else if (name.equals("DEVIATION") || name.equals("Deviation"))
            return BCRAnalysisType.DEVIATION;
        else if (name.equals("FREQUENCY_DISTRIBUTION")
                || name.equals("Distribution"))
            return BCRAnalysisType.FREQUENCY_DISTRIBUTION;
        else if (name.equals("CORRELATION") || name.equals("Correlation"))
            return BCRAnalysisType.CORRELATION;
        else if (name.equals("ANY") || name.equals("Any Analysis"))
            return BCRAnalysisType.ANY;
        else
            return null;
    }
    
    /**
     * @return all the predefined analysis types.
     */
    public static BCRAnalysisType[] values()
    {
        // A new array is built on each call, so callers may change it freely. Its order is not the
        // integer code order, so ret[i] is not the type whose code is i.
        BCRAnalysisType[] ret = new BCRAnalysisType[8];

        ret[0] = BCRAnalysisType.ANY;
        ret[1] = BCRAnalysisType.CORRELATION;
        ret[2] = BCRAnalysisType.DEVIATION;
        ret[3] = BCRAnalysisType.FREQUENCY_DISTRIBUTION;
        ret[4] = BCRAnalysisType.NOMINAL_COMPARISON;
        ret[5] = BCRAnalysisType.RANKING;
        ret[6] = BCRAnalysisType.PART_OF_WHOLE;
        ret[7] = BCRAnalysisType.TIME_SERIES;

        return ret;
    }
}
