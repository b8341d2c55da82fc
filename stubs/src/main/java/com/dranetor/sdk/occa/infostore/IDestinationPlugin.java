// Stand-in for the outside SDK's destination plug-in object (com.dranetor.sdk.occa.infostore.IDestinationPlugin).
package com.dranetor.sdk.occa.infostore;

public interface IDestinationPlugin extends IInfoObject
{
    Object getScheduleOptions();
}
