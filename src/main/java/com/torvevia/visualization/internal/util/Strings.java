/*
 * Offers static null-aware helpers for testing, converting, joining and searching strings.
 */
package com.torvevia.visualization.internal.util;

/**
 * Static helper methods for common operations on Strings.
 */
public final class Strings
{
    private Strings()
    {
    }

    public static boolean isEmpty(String string)
    {
        return (string == null) || (string.length() == 0);
    }

    public static String nullForEmpty(String string)
    {
        // Only an empty string is changed. Null and non-empty strings are returned unchanged.
        return ((string != null) && (string.length() == 0)) ? null : string;
    }

    public static String emptyForNull(String string)
    {
        return (string == null) ? Strings.EMPTY : string;
    }

    public static String toStandardString(Object object, Class defClass)
    {
        StringBuffer retval = new StringBuffer();
        retval.append(defClass.getName()).append('@').append(Integer.toHexString(object.hashCode()));
        return retval.toString();
    }

    public static String concatenate(final String[] stringArray)
    {
        // A null array yields null rather than "". A null element is appended as the text "null".
        String result = null;
        if (stringArray != null)
        {
            final StringBuffer buf = new StringBuffer();
            for (int i = 0; i < stringArray.length; i++)
            {
                buf.append(stringArray[i]);
            }
            result = buf.toString();
        }
        return result;
    }

    /**
     * @return the index of the first element equal to the string, -1 when none is
     */
    public static int indexOf(String string, String[] stringArray)
    {
        if (stringArray != null)
        {
            for (int i = 0; i < stringArray.length; i++)
            {
                // A null string matches only a null element. Any other string is compared with
                // equals.
                if (string == null ? stringArray[i] == null : string.equals(stringArray[i]))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean isIn(String string, String[] stringArray)
    {
        return indexOf(string, stringArray) != -1;
    }

    public final static String EMPTY = "";
}
