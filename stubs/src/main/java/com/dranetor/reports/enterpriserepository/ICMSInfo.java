// Stand-in for the outside report library's repository connection (com.dranetor.reports.enterpriserepository.ICMSInfo): the
// signed-in session and its info store.
package com.dranetor.reports.enterpriserepository;

import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;

public interface ICMSInfo
{
    IEnterpriseSession getSession();

    IInfoStore getInfoStore();
}
