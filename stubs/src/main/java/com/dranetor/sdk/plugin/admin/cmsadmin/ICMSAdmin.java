// Stand-in for the outside SDK's repository server admin view (com.dranetor.sdk.plugin.admin.cmsadmin.ICMSAdmin).
package com.dranetor.sdk.plugin.admin.cmsadmin;

import com.dranetor.sdk.exception.SDKException;

public interface ICMSAdmin
{
    String getCMSDataSourceName() throws SDKException;

    String getCMSDatabaseServerName() throws SDKException;

    String getCMSDatabaseUserName() throws SDKException;
}
