/*
 * Combines field values into one hash by multiply-and-add. Each overload returns 37 times the
 * running seed plus an int taken from the value, so calls chain as hash(hash(seed, a), b). Floats
 * and doubles are first turned into their bit patterns, and longs are folded into an int.
 */
package com.torvevia.visualization.common.internal;

import java.util.Arrays;

/**
 * Builds hash codes field by field: <code>hash(hash(23, a), b)</code>.
 */
public final class HashCodeHelper
{
    private static final int PRIME = 37;

    private HashCodeHelper()
    {
    }

    public static int hash(int seed, boolean value)
    {
        return PRIME * seed + (value ? 1 : 0);
    }

    public static int hash(int seed, int value)
    {
        return PRIME * seed + value;
    }

    public static int hash(int seed, long value)
    {
        // XOR-ing the upper half into the lower one keeps longs that differ only in their high 32
        // bits apart.
        return PRIME * seed + (int) (value ^ (value >>> 32));
    }

    public static int hash(int seed, float value)
    {
        return hash(seed, Float.floatToIntBits(value));
    }

    public static int hash(int seed, double value)
    {
        return hash(seed, Double.doubleToLongBits(value));
    }

    public static int hash(int seed, Object value)
    {
        if (value == null)
        {
            return hash(seed, 0);
        }
        if (value.getClass().isArray())
        {
            // Wrapping the array in an Object[] lets deepHashCode hash primitive and nested arrays
            // by their content rather than by identity.
            return hash(seed, Arrays.deepHashCode(new Object[] { value }));
        }
        return hash(seed, value.hashCode());
    }
}
