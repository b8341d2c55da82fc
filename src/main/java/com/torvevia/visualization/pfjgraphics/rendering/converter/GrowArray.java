package com.torvevia.visualization.pfjgraphics.rendering.converter;

import java.util.ArrayList;

/**
 *  Dynamically growing array that will call GrowArray.allocateAt(index) to make
 * the array from 0 to index available. The template class MUST HAVE an empty constructor,
 * because internally, when you allocate an object thru allocateAt,  the GrowArray
 * will allocate that object for you the first time. Constructor of that object
 * CANNOT take any parameter.
 * 
 */
class GrowArray<C extends Object> extends ArrayList<C>
{

    private Class<C> classType = null;

    public GrowArray(Class<C> c)
    {
        classType = c;
    }

    /**
     * An out-of-range index returns null instead of throwing.
     */
    public C getAt(int index)
    {
        if ((index >= 0) & (index < size()))
        {
            return get(index);
        }

        return null;
    }

    public void setAt(int index, C obj)
    {
        set(index, obj);
    }

    /**
     * Grows the list with null slots up to refPtr, then creates an element there only if the slot
     * is empty. An existing element is returned unchanged. Example: with size 2, allocateAt(4)
     * adds three nulls, making size 5, and fills slot 4.
     */
    public C allocateAt(int refPtr) throws TTFLoadException
    {
        if (refPtr < 0)
        {
            throw new TTFLoadException("ArrayIndexLessThanZero");
        }

        if (size() <= refPtr)
        {
            int i = size();
            while (i <= refPtr)
            {
                add(null);
                i++;
            }
        }

        Object obj = getAt(refPtr);

        if (obj != null)
        {
            return (C) obj;
        }

        try
        {
            // Needs a public no-argument constructor in C. Any failure here becomes a
            // TTFLoadException.
            obj = classType.newInstance();
            setAt(refPtr, (C) obj);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            throw new TTFLoadException("FailedToCreateClassObject", ex);
        }

        return (C) obj;
    }

}
