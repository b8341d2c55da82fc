package com.torvevia.sdk.plugin.desktop.common;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * Orders objects of one kind for migration.
 */
public interface IMigrationComparator
{
    /**
     * It returns an int in the usual compare style: negative, zero or positive.
     */
    int compare(IInfoObject obj0, IInfoObject obj1);
}
