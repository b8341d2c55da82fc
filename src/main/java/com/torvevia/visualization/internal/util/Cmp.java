package com.torvevia.visualization.internal.util;

/**
 * A set of helper functions for doing object comparisons.
 */
public final class Cmp
{
    /**
     * Static helpers only; not instantiable.
     */
    private Cmp()
    {
    }

    /**
     * Does an object reference equality test
     * 
     * @param field0
     * @param field1
     * @return <code>true</code> if two objects are equal using reference test
     */
    public static boolean equalsByReference(Object field0, Object field1)
    {
        // Both arguments null count as equal.
        return field0 == field1;
    }

    /**
     * Replaces field0.equals(field1) while handling field0=null
     * 
     * @param field0
     * @param field1
     * @return <code>true</code> if two objects are equal
     */
    public static boolean equals(Object field0, Object field1)
    {
        // Null equals only null; otherwise the first argument's equals decides.
        if (field0 == null)
        {
            return field1 == null;
        }
        return field0.equals(field1);
    }

    /**
     * Compares two arrays
     * 
     * @param field0
     * @param field1
     * @return <code>true</code> if the two arrays are equal
     */
    public static boolean equals(Object[] field0, Object[] field1)
    {
        // Equal when lengths match and every element pair is equal by the null-tolerant test; two
        // null arrays are equal.
        if (field0 == null)
        {
            return field1 == null;
        }
        if (field1 == null)
        {
            return false;
        }
        if (field0.length != field1.length)
        {
            return false;
        }
        for (int i = 0; i < field0.length; i++)
        {
            if (!equals(field0[i], field1[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares two arrays of arrays
     * 
     * @param field0
     * @param field1
     * @return <code>true</code> if the two arrays are equal
     */
    public static boolean equals(Object[][] field0, Object[][] field1)
    {
        if (field0 == null)
        {
            return field1 == null;
        }
        if (field1 == null)
        {
            return false;
        }
        if (field0.length != field1.length)
        {
            return false;
        }
        for (int i = 0; i < field0.length; i++)
        {
            // Calls the single-array overload, so each inner array is compared element by element.
            if (!equals(field0[i], field1[i]))
            {
                return false;
            }
        }
        return true;
    }
}
