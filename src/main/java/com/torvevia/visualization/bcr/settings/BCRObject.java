package com.torvevia.visualization.bcr.settings;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * Base class for all the properties type.
 */
public abstract class BCRObject implements Cloneable
{
    /**
     * Stays NONE until a subclass or a factory sets it.
     */
    private BCRValueType bcrValueType_ = BCRValueType.NONE;

    /**
     * @param bcrValueType
     *            [package private]
     */
    final void setBCRValueType(BCRValueType bcrValueType)
    {
        bcrValueType_ = bcrValueType;
    }

    // Functions ************************************************************

    // Object Interface

    /**
     * @{inheritDoc}
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone()
    {
        BCRObject clone = null;
        try
        {
            // Subclasses implement Cloneable through this class, so super.clone() does not throw
            // here.
            clone = (BCRObject) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // cannot happen because base object always implement Clonable
        }
        // Object.clone already copied this field; the assignment is redundant but harmless.
        clone.bcrValueType_ = this.bcrValueType_;

        return clone;
    }

    /**
     * Indicates if the object is only a type (without a value).
     * 
     * @return false.
     */
    protected boolean isPartial()
    {
        return false;
    }

    /**
     * @return String representation of the value.
     */
    public abstract String stringValue();

    /**
     * @return User friendly String representation of the value.
     */
    @Override
    public abstract String toString();

    /**
     * @return The type of this property.
     */
    public abstract BCRObjectType getType();

    /**
     * @param obj
     * @return true if the value and the type are equals.
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public abstract boolean equals(Object obj);

    /**
     * @return the hash value of this object
     * @{inheritDoc}
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public abstract int hashCode();

    // BCRObject Interface

    /**
     * @return The value type of the calculated property value.
     */
    public BCRValueType getValueType()
    {
        return bcrValueType_;
    }

    /**
     * Generic functions uses by subclass to check incoming parameters
     * 
     * @param params
     * @param size
     * 
     *            [package private]
     */
    final void checkParams(String[] params, int size)
    {
        if (params == null)
        {
            throw new InvalidParameterException(
                    "VisuObject params array is null)");
        }
        if (params.length != size)
        {
            throw new InvalidParameterException(
                    "VisuObject can not be initialized, invalid values array length :"
                            + params.length);
        }
    }

    /**
     * Generic functions uses by subclass to check incoming parameters
     * 
     * @param params
     * @param sizes
     * 
     * [package private]
     */
    final void checkParams(String[] params, int[] sizes)
    {
        if (params == null)
        {
            throw new InvalidParameterException(
                    "VisuObject params array is null)");
        }
        boolean valid = false;
        // Passes if params.length equals any of the allowed sizes.
        for (int i = 0; i < sizes.length && valid == false; i++)
        {
            if (params.length == sizes[i])
            {
                valid = true;
            }
        }
        if (!valid)
        {
            throw new InvalidParameterException(
                    "VisuObject can not be initialized, invalid values array length :"
                            + params.length);
        }
    }

    /**
     * @param bcrValueType
     * @return a cloned copy of the object with the specified
     *         {@link BCRValueType}
     * 
     *         [package private]
     */
    final BCRObject cloneAs(final BCRValueType bcrValueType)
    {
        // A subclass clone() that ignores super.clone() would lose the value type, so it is
        // overwritten here.
        final BCRObject result = (BCRObject) this.clone();
        result.bcrValueType_ = bcrValueType;
        return result;
    }

    /**
     * Creates {@link BCRObject} from string value and type
     */
    public static BCRObject create(final int type, final String sValue)
    {
        // Only the four scalar types can be built from a string; any other code throws.
        BCRObject result = null;
        switch (type)
        {
            case BCRObjectType.I_BOOL:
                result = new BCRBool(sValue);
                break;
            case BCRObjectType.I_INT:
                result = new BCRInteger(sValue);
                break;
            case BCRObjectType.I_DOUBLE:
                result = new BCRDouble(sValue);
                break;
            case BCRObjectType.I_STRING:
                result = new BCRString(sValue);
                break;
            default:
                throw new VisualizationInternalException(
                        "Unexpected BCRObjecttype: " + type);
        }
        return result;
    }

    /**
     * Creates a default value to be used as default value
     * field is set to {@link BCRValueType#DEFAULT}
     */
    static BCRObject create(final int type)
    {
        BCRObject result = null;
        switch (type)
        {
            case BCRObjectType.I_BOOL:
                result = new BCRBool("false");
                break;
            case BCRObjectType.I_INT:
                result = new BCRInteger(0);
                break;
            case BCRObjectType.I_DOUBLE:
                result = new BCRDouble(0);
                break;
            case BCRObjectType.I_STRING:
                result = new BCRString("");
                break;
            case BCRObjectType.I_ANALYSIS_TYPE:
                // No default value exists for analysis types or drawing sizes, so the caller
                // receives null.
                result = null;
                break;
            case BCRObjectType.I_RANKED_CHARTS:
                result = new BCRRankedCharts("ALL");
                break;
            case BCRObjectType.I_DRAWING_AREA_SIZE:
                result = null;
                break;
            default:
                throw new VisualizationInternalException(
                        "Unexpected BCRObjecttype: " + type);

        }
        if (result != null)
        {
            result.bcrValueType_ = BCRValueType.DEFAULT;
        }
        return result;
    }

    /*
     * Splits the string on ';' separators that are not inside square
     * brackets. [package private]
     */
    static String[] stringToArray(final String stringValue)
    {
        // Example: "a;[b;c];d" gives {"a","b;c","d"}, because a field fully wrapped in brackets
        // loses the outer pair.
        if (stringValue == null)
        {
            throw new NullPointerException("stringValue");
        }
        // An empty string gives an empty array, which checkParams then rejects for a fixed size.
        if (stringValue.length() == 0)
        {
            return new String[0];
        }
        int i;
        int crochetCounter = 0;
        // Separator char
        final char del = ';';
        final char crochetStart = '[';
        final char crochetEnd = ']';
        String[] result = null;
        final ArrayList<String> list = new ArrayList<String>();
        final int max = stringValue.length();
        String sub;
        char car;
        int istart = 0;
        int idel = -1;
        int ibo = -1;
        int ibc = -1;
        // A leading or trailing ';' would create an empty field, so it is rejected.
        if (stringValue.charAt(0) == del || stringValue.charAt(max - 1) == del)
        {
            throw new VisualizationInternalException(
                    "invalid string first and last char can not be semi colon:"
                            + stringValue);
        }

        for (i = 0; i < max; i++)
        {
            car = stringValue.charAt(i);
            if (car == crochetStart)
            {
                // Records only the outermost '['; nested brackets just raise the depth.
                if (crochetCounter == 0)
                {
                    ibo = i;
                }
                crochetCounter++;
            }
            else if (car == crochetEnd)
            {
                // The depth check runs only at the last character, so a stray ']' earlier drives
                // it negative without an error.
                crochetCounter--;
                if (crochetCounter == 0)
                {
                    ibc = i;
                }
            }
            else if (car == del && crochetCounter == 0)
            {
                idel = i;
                sub = null;
                // Take the value between the bracket
                // if the substring is fully surounded by bracket
                if (ibo == istart && idel == ibc + 1)
                {
                    sub = stringValue.substring(ibo + 1, ibc);
                }
                else
                {
                    sub = stringValue.substring(istart, idel);
                }
                list.add(sub);
                istart = idel + 1;
            }
            // The last field is flushed here because no closing ';' follows it.
            if (i == max - 1)
            {
                if (crochetCounter != 0)
                {
                    throw new VisualizationInternalException(
                            "square bracket counter should be zero:"
                                    + stringValue);
                }
                sub = null;
                // Take the value between the bracket
                // if the substring is fully surounded by bracket
                if (ibo == istart && max == ibc + 1)
                {
                    sub = stringValue.substring(ibo + 1, ibc);
                }
                else
                {
                    sub = stringValue.substring(istart, max);
                }
                list.add(sub);
            }
        }
        result = new String[list.size()];
        list.toArray(result);
        return result;
    }

    // Nested Types *********************************************************

    /**
     * @return the exported key suffixes and exported values
     */
    public ExportToRulesInfos getExportToRulesInfos()
    {
        // By default the whole object is exported under the bare key suffix.
        return new ExportToRulesInfos(new String[]
        {
            ""
        }, new BCRObject[]
        {
            this
        });
    }

    /**
     * Class containing the key suffixes and values to export for a
     * property.
     */
    public class ExportToRulesInfos
    {
        private final String[] keySuffixes_;
        private final BCRObject[] exportedValues_;

        /**
         * @param keySuffixes
         * @param exportedValues
         */
        public ExportToRulesInfos(String[] keySuffixes,
                BCRObject[] exportedValues)
        {
            // Each suffix pairs with the value at the same index. The arrays are stored without
            // copying.
            if (keySuffixes.length != exportedValues.length)
            {
                throw new IllegalArgumentException(
                        "There must be the same number of suffixes & exported values");
            }
            keySuffixes_ = keySuffixes;
            exportedValues_ = exportedValues;
        }

        /**
         * @return the exported values
         */
        public BCRObject[] getExportedValues()
        {
            return exportedValues_;
        }

        /**
         * @return all the key suffixes
         */
        public String[] getKeySuffixes()
        {
            return keySuffixes_;
        }
    }
}
