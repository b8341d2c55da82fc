// Stand-in for the outside product's server admin views (ICMSAdmin, IAdministrator, IServiceAdmin) over a
// server's SI_SERVER_ADMIN bag: data source settings and the SI_MONITOR_* metrics.
package com.dranetor.sdk.plugin.desktop.server.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.enadmin.internal.IAdministrator;
import com.dranetor.sdk.occa.enadmin.internal.IServiceAdmin;
import com.dranetor.sdk.plugin.admin.cmsadmin.ICMSAdmin;

public class ServerAdmin implements ICMSAdmin, IAdministrator, IServiceAdmin
{
    private final PropertyBag m_bag;

    ServerAdmin(PropertyBag bag)
    {
        m_bag = bag;
    }

    public String getCMSDataSourceName()
    {
        return m_bag.getString("SI_CMS_DATA_SOURCE_NAME");
    }

    public String getCMSDatabaseServerName()
    {
        return m_bag.getString("SI_CMS_DATABASE_SERVER_NAME");
    }

    public String getCMSDatabaseUserName()
    {
        return m_bag.getString("SI_CMS_DATABASE_USER_NAME");
    }

    public IServiceAdmin getServiceAdmin()
    {
        return this;
    }

    public Object getMetric(String name)
    {
        Property p = m_bag.getItem(name);
        return p == null ? null : p.getValue();
    }
}
