// Stand-in for the outside SDK's scheduling part of an object (com.dranetor.sdk.occa.infostore.ISchedulingInfo).
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import com.dranetor.sdk.properties.IProperties;

public interface ISchedulingInfo
{
    IProperties properties();
    int getStatus() throws SDKException;
    void setRightNow(boolean rightNow);
    void setType(int type);
}
