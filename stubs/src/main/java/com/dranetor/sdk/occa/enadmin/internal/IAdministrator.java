// Stand-in for the outside SDK's server administrator view (com.dranetor.sdk.occa.enadmin.internal.IAdministrator).
package com.dranetor.sdk.occa.enadmin.internal;

public interface IAdministrator
{
    IServiceAdmin getServiceAdmin();
}
