/*
 * List of table mappings stored in a property bag, with the count under SI_TOTAL as passed to
 * AbstractSDKList. Each add overload builds a TableMappingOverload with a fresh bag holding either
 * two IDs or two names and hands it to the list.
 */
package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.torvevia.sdk.plugin.desktop.overload.ITableMappingOverload;
import com.torvevia.sdk.plugin.desktop.overload.ITableMappingsOverload;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public class TableMappingsOverload extends AbstractSDKList
    implements ITableMappingsOverload
{

    public TableMappingsOverload(PropertyBag bag)
    {
        super(bag, PropertyIDs.SI_TOTAL, null, false, false);
    }

    /**
     * No validation happens here, unlike the row list; any pair of ints is accepted.
     */
    public ITableMappingOverload add(int origTableID, int replacementTableID)
    {
        TableMappingOverload tableMappingOverload = new TableMappingOverload();
        tableMappingOverload.initialize(new Integer(origTableID), new Integer(replacementTableID));
        addNewObjectToCollection(tableMappingOverload);
        return tableMappingOverload;
    }

    public ITableMappingOverload add(String origTableName, String replacementTableName)
    {
        TableMappingOverload tableMappingOverload = new TableMappingOverload();
        tableMappingOverload.initialize(origTableName, replacementTableName);
        addNewObjectToCollection(tableMappingOverload);
        return tableMappingOverload;
    }

    /**
     * Wraps the nested bag at index in a TableMappingOverload without copying it.
     */
    protected Object createCollectionObject(int index)
    {
        return new TableMappingOverload((PropertyBag)m_bag.get(index));
    }
}
