/*
 * Builds an overload in a new collection, fills its row, object and table restrictions and its
 * result-set limit, and checks its dependees before committing and its values after reading it
 * back. The dependees helper hands getDependees a dynamic-proxy dependency rule that answers every
 * call with the given end version and returns the IDs collected. A second overload checks that
 * restrictions added after a commit of empty restriction lists are stored by the next commit on
 * the same collection.
 */
package com.torvevia.sdk.plugin.desktop.overload;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.torvevia.sdk.plugin.desktop.common.IPluginDependency;
import com.torvevia.sdk.plugin.desktop.dependencyrule.IDependencyRule;

/** Overload restrictions and dependees, made through the stand-in repository's plug-in manager. */
class Rest002OverloadTest
{
    /** The overload's dependees under a dependency rule of the given end version. */
    private static Set<Integer> dependees(IOverload overload, IInfoStore store, int ruleEndVersion) throws Exception
    {
        // Whichever rule method getDependees calls, the proxy returns ruleEndVersion, so a single
        // number drives the whole rule.
        IDependencyRule rule = (IDependencyRule) Proxy.newProxyInstance(IDependencyRule.class.getClassLoader(),
            new Class<?>[] { IDependencyRule.class }, (proxy, method, args) -> ruleEndVersion);
        // Filled by getDependees; the string set passed next starts empty.
        Set<Integer> ids = new HashSet<Integer>();
        ((IPluginDependency) overload).getDependees(rule, store, (IInfoObject) overload, ids, new HashSet<String>());
        return ids;
    }

    @Test
    void overloadKeepsRowObjectAndTableRestrictionsAndLimits() throws Exception
    {
        IEnterpriseSession session = CrystalEnterprise.getSessionMgr().logon("Administrator", "Admin123", "localhost:6400", "secEnterprise");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IInfoObjects col = store.newInfoObjectCollection();
        // The collection creates the object from its kind name, and nothing is stored until the
        // commit below.
        IOverload overload = (IOverload) col.add("Overload");
        overload.setConnection(77);
        overload.getRestrictedRows().add("CUSTOMER", "CUSTOMER.COUNTRY='FR'");
        // This row is keyed by table ID 12 instead of a name; read back it shows an empty name and
        // ID 12, while a row added by name shows ID -1.
        overload.getRestrictedRows().add(12, "REGION=1");
        overload.getRestrictedObjects().add("Revenue");
        overload.getTableMappings().add("SALES", "SALES_EU");
        overload.setLimitResultSetSizeOverloaded(true);
        overload.setLimitResultSetSizeEnabled(true);
        overload.setMaxResultSetSize(500);
        assertTrue(overload.isLimitResultSetSizeEnabled());
        assertEquals(500, overload.getMaxResultSetSize());
        // The execution-time limit was never set, so reading it throws PropertyNotFound rather
        // than returning false.
        assertThrows(SDKException.PropertyNotFound.class, overload::isLimitExecutionTimeEnabled);
        // A row restriction with an empty where clause is refused.
        assertThrows(IllegalArgumentException.class, () -> overload.getRestrictedRows().add("ORDERS", ""));
        ((IInfoObject) overload).getSecurityInfo2().newExplicitPrincipals().add(15).getRights()
            .add(new RightDescriptor(1, "Overload", false, "this", "Any")).setGranted(true);
        // Both the connection 77 and the principal 15 given explicit rights count as dependees,
        // under end version 1400 and under 1200 alike.
        assertEquals(Set.of(77, 15), dependees(overload, store, 1400));
        assertEquals(Set.of(77, 15), dependees(overload, store, 1200));
        store.commit(col);

        int id = ((IInfoObject) overload).getID();
        // Reading by the ID assigned at commit checks what was stored, not the in-memory object.
        IOverload back = (IOverload) store.query("SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID = " + id).get(0);
        assertEquals(77, back.getConnection());
        List<String> rows = new ArrayList<String>();
        for (Iterator<?> it = back.getRestrictedRows().iterator(); it.hasNext();)
        {
            IRowOverload row = (IRowOverload) it.next();
            rows.add(row.getRestrictedTableName() + "/" + row.getRestrictedTableID() + ": " + row.getWhereClause());
        }
        assertEquals(List.of("CUSTOMER/-1: CUSTOMER.COUNTRY='FR'", "/12: REGION=1"), rows);
        assertEquals("Revenue", ((IObjectOverload) back.getRestrictedObjects().iterator().next()).getObjectName());
        assertEquals(1, back.getTableMappings().size());
        assertTrue(back.isLimitResultSetSizeOverloaded());
        // Only the result-set limit was overloaded, so the execution-time flag reads false.
        assertFalse(back.isLimitExecutionTimeOverloaded());

        // restrictions added after a commit that dropped the empty arrays are stored too
        IInfoObjects col2 = store.newInfoObjectCollection();
        IOverload later = (IOverload) col2.add("Overload");
        later.setConnection(77);
        later.getRestrictedObjects();
        later.getRestrictedRows();
        // The first commit stores the overload with empty restriction lists, which the next steps
        // must still be able to fill.
        store.commit(col2);
        later.getRestrictedObjects().add("Cost");
        later.getRestrictedRows().add("ORDERS", "ORDERS.YEAR=2024");
        // The second commit on the same collection has to write the restrictions added since the
        // first one.
        store.commit(col2);
        IOverload laterBack = (IOverload) store.query("SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS WHERE SI_ID = " + ((IInfoObject) later).getID()).get(0);
        assertEquals("Cost", ((IObjectOverload) laterBack.getRestrictedObjects().iterator().next()).getObjectName());
        assertEquals(1, laterBack.getRestrictedRows().size());
    }
}
