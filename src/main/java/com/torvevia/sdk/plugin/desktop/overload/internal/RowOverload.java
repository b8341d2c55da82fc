/*
 * Wraps one property bag describing a row restriction: a restricted table given by ID or by name,
 * a where clause, and a numbered list of branch numbers. Every getter and setter reads or writes
 * the bag field directly, so an instance built from an existing bag sees and changes that bag,
 * while initialize starts a fresh one. Absent numeric properties read as -1, absent names as an
 * empty string, and an absent where clause throws. assumeProperties and copy move the properties
 * into an outside property set.
 */
package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.torvevia.sdk.plugin.desktop.overload.IRowOverload;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.ISDKElement;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.LinkedList;
import java.util.List;

public class RowOverload
    implements IRowOverload, ISDKElement
{

    /**
     * Leaves the bag null, so initialize must run before any accessor, as RowsOverload.add does.
     */
    RowOverload()
    {
    }

    /**
     * Adopts the given bag without copying it, so changes made through this object land in that
     * bag; RowsOverload uses this to wrap list entries.
     */
    public RowOverload(PropertyBag bag)
    {
        m_bag = bag;
    }

    /**
     * The bag is replaced before the check, so a null or empty where clause throws after the old
     * properties are already gone. An Integer table is stored as the ID, a String as the name, and
     * any other type stores neither.
     */
    void initialize(Object restrictedTable, String whereClause)
    {
        m_bag = new SDKPropertyBag();
        if(whereClause == null || whereClause.length() == 0)
            throw new IllegalArgumentException();
        if(restrictedTable instanceof Integer)
            m_bag.setProperty(PropertyIDs.SI_RESTRICTED_TABLE_ID, restrictedTable);
        else
        if(restrictedTable instanceof String)
            m_bag.setProperty(PropertyIDs.SI_RESTRICTED_TABLE_NAME, restrictedTable);
        m_bag.setProperty(PropertyIDs.SI_WHERE_CLAUSE, whereClause);
    }

    /**
     * Returns -1 when no ID was stored, for example when the row was created with a table name.
     */
    public int getRestrictedTableID()
    {
        com.dranetor.celib.properties.Property prop = m_bag.getItem(PropertyIDs.SI_RESTRICTED_TABLE_ID);
        if(prop == null)
            return -1;
        else
            return ((Integer)prop.getValue()).intValue();
    }

    public void setRestrictedTableID(int tableID)
    {
        m_bag.addItem(PropertyIDs.SI_RESTRICTED_TABLE_ID, new Integer(tableID), (short)0);
    }

    public String getRestrictedTableName()
    {
        com.dranetor.celib.properties.Property prop = m_bag.getItem(PropertyIDs.SI_RESTRICTED_TABLE_NAME);
        if(prop == null)
            return new String("");
        else
            return (String)prop.getValue();
    }

    public void setRestrictedTableName(String tableName)
    {
        m_bag.addItem(PropertyIDs.SI_RESTRICTED_TABLE_NAME, tableName, (short)0);
    }

    public String getWhereClause()
        throws SDKException
    {
        Property prop = m_bag.getItem(PropertyIDs.SI_WHERE_CLAUSE);
        // Unlike the other getters, a missing where clause is an error rather than a default
        // value.
        if(prop == null)
            throw new com.dranetor.sdk.exception.SDKException.PropertyNotFound(PropertyIDs.SI_WHERE_CLAUSE);
        else
            return (String)prop.getValue();
    }

    public void setWhereClause(String whereClause)
    {
        m_bag.addItem(PropertyIDs.SI_WHERE_CLAUSE, whereClause, (short)0);
    }

    public int getBranchCount()
    {
        com.dranetor.celib.properties.Property prop = m_bag.getItem(PropertyIDs.SI_BRANCH_COUNT);
        if(prop == null)
            return -1;
        else
            return ((Integer)prop.getValue()).intValue();
    }

    /**
     * Branch i is stored under key 10000 + i, so ith 2 reads key 10002; a missing entry gives -1,
     * and ith is not checked against the branch count.
     */
    public int getBranchNumber(int ith)
    {
        com.dranetor.celib.properties.Property prop = m_bag.getItem(new Integer(10000 + ith));
        if(prop == null)
            return -1;
        else
            return ((Integer)prop.getValue()).intValue();
    }

    /**
     * Walks indexes 0 to count - 1; with no stored count getBranchCount gives -1 and the result is
     * empty, and missing entries are skipped, so the list can be shorter than the count.
     */
    public List getBranchNumbers()
    {
        int count = getBranchCount();
        LinkedList ids = new LinkedList();
        for(int i = 0; i < count; i++)
        {
            com.dranetor.celib.properties.Property prop = m_bag.getItem(new Integer(10000 + i));
            if(prop != null)
                ids.add((Integer)prop.getValue());
        }

        return ids;
    }

    /**
     * Stores the size as the count and element i under 10000 + i: a list of two IDs sets count 2
     * and keys 10000 and 10001. Elements are stored as given, and the branch getters later cast
     * them to Integer.
     */
    public void addBranchNumbers(List branchNumbers)
    {
        m_bag.setProperty(PropertyIDs.SI_BRANCH_COUNT, new Integer(branchNumbers.size()));
        for(int i = 0; i < branchNumbers.size(); i++)
            m_bag.setProperty(new Integer(i + 10000), branchNumbers.get(i));

    }

    /**
     * Copies the current properties into the given set and then makes it the backing bag, so later
     * setters write into it; the set must be a PropertyBag or the cast fails after the copy has
     * already happened.
     */
    public void assumeProperties(IProperties bag)
    {
        bag.putAll(m_bag);
        m_bag = (PropertyBag)bag;
    }

    /**
     * Unlike assumeProperties, this keeps the existing bag as the backing store.
     */
    public void copy(IProperties properties)
    {
        properties.putAll(m_bag);
    }

    private PropertyBag m_bag;
}
