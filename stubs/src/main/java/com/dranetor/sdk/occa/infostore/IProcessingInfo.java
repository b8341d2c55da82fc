// Stand-in for the outside SDK's processing part of an object (com.dranetor.sdk.occa.infostore.IProcessingInfo).
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.IProperties;

public interface IProcessingInfo
{
    IProperties properties();
}
