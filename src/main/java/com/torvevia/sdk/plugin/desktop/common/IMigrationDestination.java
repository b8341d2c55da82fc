package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * The repository objects are migrated into.
 */
public interface IMigrationDestination
{
    /**
     * It takes a boxed Integer, unlike the int IDs used elsewhere.
     */
    IInfoObject read(Integer id) throws SDKException;
}
