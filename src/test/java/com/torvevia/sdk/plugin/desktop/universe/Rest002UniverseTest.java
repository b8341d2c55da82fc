/*
 * Creates a universe whose SI_USERGROUPS_ORDER lists group 802 before 801, commits overloads for
 * it and grants them through applyOverload to user 15 and to both groups, then checks
 * getAggregatedOverload. The overload helper commits one overload with a row restriction on the
 * given table and sets the connection and limits only for nonzero arguments. The checks cover
 * which overload supplies the connection and each limit, the order of restricted tables, and how a
 * revoke, a second grant to the same group and the And/Or option change the result.
 */
package com.torvevia.sdk.plugin.desktop.universe;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.torvevia.sdk.plugin.desktop.overload.IOverload;
import com.torvevia.sdk.plugin.desktop.overload.IRowOverload;

/**
 * The universe's aggregated overload for a user (15, in group 802, in group 801), on the stand-in repository's
 * rights: overloads granted to the user come first, then those of its groups in the universe's group order.
 */
class Rest002UniverseTest
{
    /**
     * A zero connection, row limit or time limit leaves that setting out of the overload
     * altogether, so it cannot supply that value to the aggregate.
     */
    private static IOverload overload(IInfoStore store, int universe, String table, int connection, int maxRows, int maxTime)
        throws Exception
    {
        IInfoObjects col = store.newInfoObjectCollection();
        IOverload o = (IOverload) col.add("Overload");
        o.setUniverse(universe);
        // The where clause is built from the table name, such as "ORDERS.OWNER = @user"; the
        // tables helper reads back only the names.
        o.getRestrictedRows().add(table, table + ".OWNER = @user");
        if (connection != 0)
            o.setConnection(connection);
        if (maxRows != 0)
        {
            o.setLimitResultSetSizeOverloaded(true);
            o.setLimitResultSetSizeEnabled(true);
            o.setMaxResultSetSize(maxRows);
        }
        if (maxTime != 0)
        {
            o.setLimitExecutionTimeOverloaded(true);
            o.setLimitExecutionTimeEnabled(true);
            o.setMaxExecutionTime(maxTime);
        }
        store.commit(col);
        return o;
    }

    private static List<String> tables(IOverload overload)
    {
        List<String> tables = new ArrayList<String>();
        for (Iterator<?> it = overload.getRestrictedRows().iterator(); it.hasNext();)
            tables.add(((IRowOverload) it.next()).getRestrictedTableName());
        return tables;
    }

    @Test
    void aggregatedOverloadOfAUserFollowsItsOwnThenItsGroupsInTheUniverseOrder() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "Admin123", "localhost:6400", "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IInfoObjects col = store.newInfoObjectCollection();
        IInfoObject u = col.add("Universe");
        u.setParentID(99);
        // SI_TOTAL holds the number of entries, and keys 1 and 2 hold the groups in order, so 802
        // comes first.
        SDKPropertyBag order = new SDKPropertyBag();
        order.setProperty("SI_TOTAL", 2);
        order.setProperty(1, 802);
        order.setProperty(2, 801);
        u.properties().setProperty("SI_USERGROUPS_ORDER", order);
        store.commit(col);
        // The universe is read back through a query as IUniverse, the type that offers
        // applyOverload and getAggregatedOverload.
        IUniverse universe = (IUniverse) store.query("SELECT * FROM CI_APPOBJECTS WHERE SI_ID = " + u.getID()).get(0);

        // own limits rows to 100 on ORDERS, sales limits rows to 200 and time to 60 on REGIONS,
        // and east sets only connection 55 on CUSTOMERS.
        IOverload own = overload(store, u.getID(), "ORDERS", 0, 100, 0);
        IOverload sales = overload(store, u.getID(), "REGIONS", 0, 200, 60);
        IOverload east = overload(store, u.getID(), "CUSTOMERS", 55, 0, 0);
        universe.applyOverload((IInfoObject) sales, 801, true);
        universe.applyOverload((IInfoObject) east, 802, true);
        // The grants are made in the order sales, east, own, while the result below follows user
        // first, then groups in universe order.
        universe.applyOverload((IInfoObject) own, 15, true);

        IOverload result = (IOverload) universe.getAggregatedOverload(15);
        // Trace: only east sets a connection, giving 55; own comes before sales, so its 100 rows
        // wins over 200; only sales sets a time, giving 60; tables run own's ORDERS, then 802's
        // CUSTOMERS, then 801's REGIONS.
        assertEquals(55, result.getConnection());
        assertEquals(100, result.getMaxResultSetSize());
        assertEquals(60, result.getMaxExecutionTime());
        assertEquals(List.of("ORDERS", "CUSTOMERS", "REGIONS"), tables(result));

        // User 12 has no overload granted, so the result is null rather than an empty overload.
        assertNull(universe.getAggregatedOverload(12), "no overload is granted to the administrator");
        IInfoObject stored = (IInfoObject) store.query("SELECT * FROM CI_APPOBJECTS WHERE SI_ID = " + ((IInfoObject) own).getID()).get(0);
        // Revoking own for user 15 leaves only the groups: east sets no row limit, so sales
        // supplies 200.
        universe.applyOverload(stored, 15, false);
        assertEquals(200, ((IOverload) universe.getAggregatedOverload(15)).getMaxResultSetSize());

        // A second overload that also grants Sales the right (on its own security: applyOverload keeps one per
        // principal) is merged after the first, not left over.
        int products = ((IInfoObject) overload(store, u.getID(), "PRODUCTS", 0, 0, 0)).getID();
        // PRODUCTS is granted to 801 through its own security; it is read back so the rights are
        // added to the stored object before committing.
        IInfoObjects again = store.query("SELECT * FROM CI_APPOBJECTS WHERE SI_ID = " + products);
        IInfoObject second = (IInfoObject) again.get(0);
        second.getSecurityInfo().getObjectPrincipals().add(801).getRights().addCustomRight(1, second.getKind()).setGranted(true);
        store.commit(again);
        // Both of 801's overloads are merged after 802's, giving CUSTOMERS, then REGIONS, then
        // PRODUCTS.
        assertEquals(List.of("CUSTOMERS", "REGIONS", "PRODUCTS"), tables((IOverload) universe.getAggregatedOverload(15)));

        // with the And/Or option, a group's overload is aggregated too
        IInfoObjects uAgain = store.query("SELECT * FROM CI_APPOBJECTS WHERE SI_ID = " + u.getID());
        ((IInfoObject) uAgain.get(0)).properties().setProperty("SI_ANDOR_OPTION", true);
        store.commit(uAgain);
        // The universe is read again so the aggregate is computed with SI_ANDOR_OPTION set.
        IUniverse andOr = (IUniverse) store.query("SELECT * FROM CI_APPOBJECTS WHERE SI_ID = " + u.getID()).get(0);
        // With the option set, group 802's aggregate holds its own CUSTOMERS and then group 801's
        // REGIONS and PRODUCTS.
        assertEquals(List.of("CUSTOMERS", "REGIONS", "PRODUCTS"), tables((IOverload) andOr.getAggregatedOverload(802)));
    }
}
