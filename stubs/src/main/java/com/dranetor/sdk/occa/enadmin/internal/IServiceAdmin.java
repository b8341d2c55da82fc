// Stand-in for the outside SDK's server monitoring view (com.dranetor.sdk.occa.enadmin.internal.IServiceAdmin).
package com.dranetor.sdk.occa.enadmin.internal;

import com.dranetor.sdk.exception.SDKException;

public interface IServiceAdmin
{
    /** The value of a monitoring metric (SI_MONITOR_*), or null. */
    Object getMetric(String name) throws SDKException;
}
