// Stand-in for the outside SDK's older security view with its rights administration
// (com.dranetor.sdk.occa.infostore.internal.SecurityInfoBackward).
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

public interface SecurityInfoBackward extends ISecurityInfo
{
    IRightsAdmin getRightsAdmin();
}
