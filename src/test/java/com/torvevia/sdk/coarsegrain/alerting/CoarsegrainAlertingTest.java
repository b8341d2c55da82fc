package com.torvevia.sdk.coarsegrain.alerting;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.torvevia.sdk.coarsegrain.SDKHelperManager;
import com.torvevia.sdk.plugin.desktop.common.IAlertSubscriptions;

import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.Set;

/**
 * Alert recipients of the fixture's event 5001: subscribed are Administrator (12), the group Sales (801) and
 * its sub group Sales East (802); bob (14, in Sales) is excluded; carol (15) is in Sales East.
 */
class CoarsegrainAlertingTest
{
    @Test
    void recipientsOfEvent() throws Exception
    {
        IEnterpriseSession es = CrystalEnterprise.getSessionMgr().logon("Administrator", "Admin123", "localhost", "secEnterprise");
        try
        {
            ITrumpingCalculator calc = SDKHelperManager.getAlertingHelper((IInfoStore) es.getService("InfoStore")).getTrumpingCalculator();

            // Keyed by subscriber: Administrator 12, Sales 801 and Sales East 802. Bob (14) is
            // missing from the set for Sales because he is excluded.
            Map<Integer, Set<Integer>> info = calc.getSubscriptionInfo(5001);
            assertEquals(Map.of(12, Set.of(12), 801, Set.of(13), 802, Set.of(15)), info);

            // carol gets the sub group's subscription only
            IAlertSubscriptions carol = calc.getApplicableSubscriptions(5001, 15);
            assertEquals(1, carol.size());
            // This is the subscription of Sales East (802), not of its parent group Sales.
            assertEquals(802, ((PropertyBag) carol.iterator().next()).getInt("SI_ID"));

            // Excluded bob gets nothing even though Sales subscribes.
            assertEquals(0, calc.getApplicableSubscriptions(5001, 14).size());
        }
        finally
        {
            es.logoff();
        }
    }
}
