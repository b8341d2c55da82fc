package com.torvevia.visualization.internal.util;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An int-based enum type. enum classes are finite in size (extensible by derivation) and are
 * unique by value.
 * <p>
 * Equality is identity, the hash code is the value, and cloning is not supported. Serialization
 * resolves back to the registered constant.
 */
public class Enum
    implements Serializable, Comparable
{
    /**
     * This class can only be derived, not instantiated.
     * 
     * @throws IllegalArgumentException
     *             if an enum constant with the same ordinal is already defined.
     */
    protected Enum(final int value, final String name)
    {
        this.value = value;
        this.name = name;
        // Registration happens in the constructor, so a duplicate value fails while the class
        // constants are being initialised.
        if (!addToMap())
        {
            final Enum dup = fromInt(getRootClass(getClass()), value);
            throw new IllegalArgumentException("For enum \"" + name + "\": there already is a value for " +
                value + ": " + dup.getClass().getName() + '.' + dup.name);
        }
    }

    /**
     * Add this object to the sorted list of enums of its root class.
     * 
     * @return <code>true</code> upon success; <code>false</code> in case the value has already
     *         been used.
     */
    private boolean addToMap()
    {
        // All subclasses below one direct Enum child share one value space, so values must be
        // unique across that whole hierarchy.
        final Class rootClass = getRootClass(getClass());
        assert rootClass != null;
        synchronized (ENUMS)
        {
            List/* < Enum > */ l = (List) ENUMS.get(rootClass);
            if (l == null)
            {
                l = new ArrayList();
                ENUMS.put(rootClass, l);
            }

            // The list is kept sorted by value so that fromInt can binary search it; a
            // non-negative index means the value is taken.
            final int idx = Collections.binarySearch(l, this);
            if (idx < 0)
            {
                // binarySearch returns minus the insertion point minus one; -(-3)-1 = 2 puts the
                // new constant at index 2.
                l.add(-idx - 1, this);
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * @param c
     *            the class to be analyzed
     * @return The class directly below this <code>Enum</code> in the hierarchy of <code>c</code>,
     *         or <code>null</code> if passed class does not directly or indirectly derive from
     *         <code>Enum</code>.
     */
    private static Class getRootClass(final Class c)
    {
        Class a = c, b = a.getSuperclass();
        while ((b != null) && !b.equals(Enum.class))
        {
            a = b;
            b = a.getSuperclass();
        }
        // Null when Enum was never reached, that is the class does not derive from it.
        return (b == null) ? null : a;
    }

    /**
     * @return The value of this enum constant.
     */
    public final int value()
    {
        return value;
    }

    /**
     * @param root
     * @return A new list of the enum values related to the given class, sorted by value.
     */
    protected static final List/* < Enum > */ values(final Class root)
    {
        // Enum itself gives null here too, since its superclass is Object.
        final Class rootClass = getRootClass(root);
        if (rootClass == null)
        {
            throw new IllegalArgumentException("Not an enum class: " + root);
        }

        final List/* < Enum > */ retval;
        synchronized (ENUMS)
        {
            // Copies under the lock so callers may change the result freely.
            retval = new ArrayList((List) ENUMS.get(rootClass));
            for (Iterator it = retval.iterator(); it.hasNext(); /**/)
            {
                final Enum e = (Enum) it.next();
                // Keeps constants of the given class, its subclasses and its superclasses, and
                // drops those of sibling branches.
                if (!root.isInstance(e) && !e.getClass().isAssignableFrom(root))
                {
                    it.remove();
                }
            }
        }
        return retval;
    }

    /**
     * Basic factory method.
     * 
     * @param fromClass
     *            The class to query from.
     * @param value
     *            The value sought.
     * @return The enum in that class whose {@link #value()} corresponds to <code>value</code>.
     * @throws IllegalArgumentException
     *             If no such value is found.
     */
    protected static final Enum fromInt(final Class fromClass, final int value)
    {
        final List/* < Enum > */ fromList = values(fromClass);
        final int sz = fromList.size();
        int min = 0, max = sz - 1;
        while (min <= max)
        {
            // Midpoint written this way avoids int overflow of min + max.
            final int idx = min + ((max - min) >> 1);
            final Enum e = (Enum) fromList.get(idx);
            final int eValue = e.value;
            if (eValue > value)
            {
                max = idx - 1;
            }
            else if (eValue < value)
            {
                min = idx + 1;
            }
            else
            {
                return e;
            }
        }
        throw new IllegalArgumentException("Not a known ordinal: " + value);
    }

    /**
     * Identity comparison.
     * 
     * @param other
     * @return <code>true</code> if <code>other</code> is this instance
     */
    public final boolean equals(Object other)
    {
        return other == this;
    }

    /**
     * Unique hash value.
     * 
     * @return The enum value.
     */
    public final int hashCode()
    {
        return value;
    }

    /**
     * @return The name of this enum constant.
     */
    public final String toString()
    {
        return name;
    }

    /**
     * Sort on value.
     */
    public final int compareTo(Object other)
    {
        // Only constants sharing the same root hierarchy can be compared.
        if (!getRootClass(getClass()).isInstance(other))
        {
            throw new ClassCastException();
        }
        final int v = ((Enum) other).value;
        // Explicit comparison rather than subtraction, which could overflow for values far apart.
        return (v == value) ? 0 : ((value < v) ? -1 : 1);
    }

    /**
     * Resolves a deserialized instance to the registered constant with the same value.
     * 
     * @see java.io.Serializable
     */
    protected final Object readResolve() throws ObjectStreamException
    {
        // Replaces the deserialized copy with the registered instance, keeping identity equality;
        // the name is transient and not read back.
        return fromInt(getClass(), value);
    }

    /**
     * @throws CloneNotSupportedException
     *             always, since enums have reference semantics.
     */
    protected final Object clone() throws CloneNotSupportedException
    {
        throw new CloneNotSupportedException();
    }

    private final int value;

    private final transient String name;

    /**
     * All the enum values, grouped by type.
     */
    private static final Map /* < Class, List < Enum > > */ENUMS = new HashMap();
}
