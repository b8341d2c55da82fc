/*
 * Wraps one property bag mapping an original table to a replacement table, each given by ID or by
 * name. Accessors read and write the bag field directly; absent IDs read as -1 and absent names as
 * an empty string. initialize starts a fresh bag, the bag constructor adopts an existing one, and
 * assumeProperties or copy move the properties into an outside property set.
 */
package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.torvevia.sdk.plugin.desktop.overload.ITableMappingOverload;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

public class TableMappingOverload
    implements ITableMappingOverload, ISDKElement
{

    /**
     * Leaves the bag null, so initialize must run before any accessor.
     */
    TableMappingOverload()
    {
    }

    public TableMappingOverload(PropertyBag bag)
    {
        m_bag = bag;
    }

    /**
     * The two tables are typed independently: an Integer is stored as an ID, a String as a name,
     * anything else not at all, so add(int, int) sets only the two ID properties.
     */
    void initialize(Object origTable, Object replacementTable)
    {
        m_bag = new SDKPropertyBag();
        if(origTable instanceof Integer)
            m_bag.setProperty(PropertyIDs.SI_ORIG_TABLE_ID, origTable);
        else
        if(origTable instanceof String)
            m_bag.setProperty(PropertyIDs.SI_ORIG_TABLE_NAME, origTable);
        if(replacementTable instanceof Integer)
            m_bag.setProperty(PropertyIDs.SI_REPLACEMENT_TABLE_ID, replacementTable);
        else
        if(replacementTable instanceof String)
            m_bag.setProperty(PropertyIDs.SI_REPLACEMENT_TABLE_NAME, replacementTable);
    }

    /**
     * ID and name are separate properties, so reading the ID of a mapping built from names gives
     * -1.
     */
    public int getOriginalTableID()
    {
        com.dranetor.celib.properties.Property prop = m_bag.getItem(PropertyIDs.SI_ORIG_TABLE_ID);
        if(prop == null)
            return -1;
        else
            return ((Integer)prop.getValue()).intValue();
    }

    public void setOriginalTableID(int origTableID)
    {
        m_bag.addItem(PropertyIDs.SI_ORIG_TABLE_ID, new Integer(origTableID), (short)0);
    }

    public String getOriginalTableName()
    {
        com.dranetor.celib.properties.Property prop = m_bag.getItem(PropertyIDs.SI_ORIG_TABLE_NAME);
        if(prop == null)
            return new String("");
        else
            return (String)prop.getValue();
    }

    public void setOriginalTableName(String origTableName)
    {
        m_bag.addItem(PropertyIDs.SI_ORIG_TABLE_NAME, origTableName, (short)0);
    }

    public int getReplacementTableID()
    {
        com.dranetor.celib.properties.Property prop = m_bag.getItem(PropertyIDs.SI_REPLACEMENT_TABLE_ID);
        if(prop == null)
            return -1;
        else
            return ((Integer)prop.getValue()).intValue();
    }

    public void setReplacementTableID(int origTableID)
    {
        m_bag.addItem(PropertyIDs.SI_REPLACEMENT_TABLE_ID, new Integer(origTableID), (short)0);
    }

    public String getReplacementTableName()
    {
        com.dranetor.celib.properties.Property prop = m_bag.getItem(PropertyIDs.SI_REPLACEMENT_TABLE_NAME);
        if(prop == null)
            return new String("");
        else
            return (String)prop.getValue();
    }

    public void setReplacementTableName(String origTableName)
    {
        m_bag.addItem(PropertyIDs.SI_REPLACEMENT_TABLE_NAME, origTableName, (short)0);
    }

    /**
     * Copies the properties into the given set, then adopts it as the backing bag; it must be a
     * PropertyBag or the cast fails after the copy.
     */
    public void assumeProperties(IProperties bag)
    {
        bag.putAll(m_bag);
        m_bag = (PropertyBag)bag;
    }

    public void copy(IProperties properties)
    {
        properties.putAll(m_bag);
    }

    /**
     * Delegates to setOriginalTableID, so both spellings write the same property.
     */
    public void setOrginalTableID(int tableID)
    {
        setOriginalTableID(tableID);
    }

    public void setOrginalTableName(String tableName)
    {
        setOriginalTableName(tableName);
    }

    private PropertyBag m_bag;
}
