// Stand-in for the outside product's event plugin (kind Event): SI_EVENT_SUBSCRIBERS holds one bag per alert
// subscription (SI_ID = the subscribed principal); a query's SI_EVENT_SUBSCRIBERS('cond') keeps the matching ones.
package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.plugin.desktop.event.IEvent;
import com.torvevia.sdk.plugin.desktop.common.IAlertSubscriptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Event extends AbstractInfoObject implements IEvent
{
    public IAlertSubscriptions getAlertSubscriptions()
    {
        final List<PropertyBag> subs = new ArrayList<PropertyBag>();
        PropertyBag b = properties().getPropertyBag("SI_EVENT_SUBSCRIBERS");
        for (int i = 1; b != null && i <= b.getInt("SI_TOTAL"); i++)
        {
            subs.add(b.getPropertyBag(Integer.valueOf(i)));
        }
        return new IAlertSubscriptions()
        {
            public Iterator iterator()
            {
                return subs.iterator();
            }

            public int size()
            {
                return subs.size();
            }
        };
    }
}
