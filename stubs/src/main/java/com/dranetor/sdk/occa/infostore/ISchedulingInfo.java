// Stand-in for the outside SDK's scheduling settings of an object (com.dranetor.sdk.occa.infostore.ISchedulingInfo):
// a view of the object's SI_SCHEDULEINFO bag.
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.IProperties;

public interface ISchedulingInfo
{
    /** SI_SCHEDULE_STATUS (1 = done, 3 = failed, 9 = pending, ...). */
    int getStatus();

    void setType(int type);

    void setRightNow(boolean rightNow);

    IProperties properties();
}
