/*
 * List of row restrictions kept in a property bag, with the count under SI_TOTAL as passed to
 * AbstractSDKList. Both add overloads build a RowOverload with its own bag through initialize and
 * hand it to the list.
 */
package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.torvevia.sdk.plugin.desktop.overload.IRowOverload;
import com.torvevia.sdk.plugin.desktop.overload.IRowsOverload;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class RowsOverload extends AbstractSDKList
    implements IRowsOverload
{

    public RowsOverload(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    /**
     * A null or empty where clause throws IllegalArgumentException before anything is added.
     */
    public IRowOverload add(int restrictedTableID, String whereClause)
    {
        RowOverload rowOverload = new RowOverload();
        rowOverload.initialize(new Integer(restrictedTableID), whereClause);
        addNewObjectToCollection(rowOverload);
        return rowOverload;
    }

    public IRowOverload add(String restrictedTableName, String whereClause)
    {
        RowOverload rowOverload = new RowOverload();
        rowOverload.initialize(restrictedTableName, whereClause);
        addNewObjectToCollection(rowOverload);
        return rowOverload;
    }

    /**
     * Wraps the nested bag at index in a RowOverload without copying it.
     */
    protected Object createCollectionObject(int index)
    {
        return new RowOverload((PropertyBag)m_bag.get(index));
    }
}
