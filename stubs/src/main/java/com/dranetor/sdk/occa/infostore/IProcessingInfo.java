// Stand-in for the outside SDK's processing settings of an object (com.dranetor.sdk.occa.infostore.IProcessingInfo):
// a view of the object's SI_PROCESSINFO bag.
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.properties.IProperties;

public interface IProcessingInfo
{
    IProperties properties();
}
