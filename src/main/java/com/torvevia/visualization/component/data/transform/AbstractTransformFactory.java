/*
 * Maps transform requests to ITransform objects, either through one typed method per kind of
 * transform or through getTransform, which takes an integer type code and an untyped parameter
 * array. getTransform switches on the code and passes the array to a private overload of the same
 * name. That overload checks and casts the entries into a typed array, then calls the public typed
 * method. In this class only the pivot method builds an object; every other typed method returns
 * null, so every route through them yields null as well.
 */
package com.torvevia.visualization.component.data.transform;

import com.torvevia.visualization.component.ITransformFactory;
import com.torvevia.visualization.dataexchange.definition.GroupByInfo;
import com.torvevia.visualization.dataexchange.definition.GroupInfo;
import com.torvevia.visualization.dataexchange.definition.SortInfo;
import com.torvevia.visualization.dataexchange.transform.ITransform;

public class AbstractTransformFactory implements ITransformFactory
{

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.ITransformFactory#getColumnReorderTransform(java.lang.String,
     *      java.lang.String)
     */
    public ITransform getColumnReorderTransform(String firstColumnId, String secondColumnId) {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.ITransformFactory#getCompositeTransform(com.torvevia.visualization.dataexchange.transform.ITransform[])
     */
    public ITransform getCompositeTransform(ITransform[] transforms) {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.ITransformFactory#getGroupByTransform(com.torvevia.visualization.dataexchange.definition.GroupByInfo[])
     */
    public ITransform getGroupByTransform(GroupByInfo[] gbi) {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.ITransformFactory#getGroupTransform(com.torvevia.visualization.dataexchange.definition.GroupInfo[])
     */
    public ITransform getGroupTransform(GroupInfo[] gi) {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.ITransformFactory#getPivotTransform()
     */
    public ITransform getPivotTransform() {
        // Takes no arguments and builds a new DefaultPivotTransform on each call; type code 10 in
        // getTransform also ends here.
        return new DefaultPivotTransform();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.ITransformFactory#getSortTransform(com.torvevia.visualization.dataexchange.definition.SortInfo[])
     */
    public ITransform getSortTransform(SortInfo[] si) {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.ITransformFactory#getTransform(int, java.lang.Object[])
     */
    public ITransform getTransform(int transformType, Object[] parameters) {

        // Stays null and is returned only when the code matches no case, for example 3.
        ITransform res = null;

        /*
         * NOTE : No parameters are needed for pivot transform
         */
        switch (transformType) {

        // Because parameters is declared Object[], each call below binds to the private Object[]
        // overload, since an Object[] cannot be passed where ITransform[], SortInfo[] and the like
        // are expected.
        case 8:
            return getCompositeTransform(parameters);
        case 4:
            return getSortTransform(parameters);
        case 5:
            return getGroupByTransform(parameters);
        case 7:
            return getGroupTransform(parameters);
        case 10:
            return getPivotTransform(parameters);
        case 9:
            return getColumnReorderTransform(parameters);
        }

        return res;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.ITransformFactory#hasTransform(int)
     */
    public boolean hasTransform(int transformType) {
        return false;
    }

    /**
     * Discards the array so that pivot fits the same dispatch shape as the other codes, and a null
     * array is accepted.
     */
    private ITransform getPivotTransform(Object[] parameters) {
        return getPivotTransform();
    }

    /**
     * Each entry must itself be an array holding an Integer type code and an Object[] of
     * parameters, resolved recursively through getTransform, so composites can nest; for example
     * {{10, null}} resolves code 10 to a pivot transform.
     */
    private ITransform getCompositeTransform(Object[] array) {
        if (array == null)
            return null;
        ITransform[] transforms = new ITransform[array.length];
        for (int i = 0; i < transforms.length; i++) {
            Object subSpec = array[i];
            // A non-array entry rejects the whole composite rather than being skipped.
            if (!subSpec.getClass()
                    .isArray())
                return null;
            Object[] parameter = (Object[]) subSpec;
            int subType = ((Integer) parameter[0]).intValue();
            Object[] subParameters = (Object[]) parameter[1];
            ITransform subTransform = getTransform(subType, subParameters);
            // One unresolvable child fails the whole composite, so a partial chain is never passed
            // on.
            if (subTransform == null)
                return null;
            transforms[i] = subTransform;
        }

        // Binds to the public ITransform[] overload, which returns null in this class.
        return getCompositeTransform(transforms);
    }

    private ITransform getColumnReorderTransform(Object[] parameters) {
        // Expects at least two entries, both Strings, naming the two columns to swap.
        return getColumnReorderTransform((String) parameters[0], (String) parameters[1]);
    }

    /**
     * An empty array yields an empty GroupByInfo[]; any entry that is not a GroupByInfo, null
     * included because instanceof is false for null, makes the result null.
     */
    private ITransform getGroupByTransform(Object[] array) {
        if (array == null)
            return null;
        GroupByInfo[] gbi = new GroupByInfo[array.length];
        for (int i = 0; i < gbi.length; i++) {
            if (!(array[i] instanceof GroupByInfo))
                return null;
            gbi[i] = (GroupByInfo) array[i];
        }

        return getGroupByTransform(gbi);
    }

    /**
     * Same check and copy as the group-by case, for GroupInfo entries.
     */
    private ITransform getGroupTransform(Object[] array) {
        if (array == null)
            return null;
        GroupInfo[] gi = new GroupInfo[array.length];
        for (int i = 0; i < gi.length; i++) {
            if (!(array[i] instanceof GroupInfo))
                return null;
            gi[i] = (GroupInfo) array[i];
        }

        return getGroupTransform(gi);
    }

    /**
     * Same for SortInfo: {sortInfo, "x"} returns null at index 1, before the typed method is
     * called.
     */
    private ITransform getSortTransform(Object[] array) {
        if (array == null)
            return null;
        SortInfo[] si = new SortInfo[array.length];
        for (int i = 0; i < si.length; i++) {
            if (!(array[i] instanceof SortInfo)) {
                return null;
            }
            si[i] = (SortInfo) array[i];
        }

        return getSortTransform(si);
    }

}
