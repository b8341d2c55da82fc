/*
 * Adds to an info object one accessor, the rule's end version as an int.
 */
package com.torvevia.sdk.plugin.desktop.dependencyrule;

import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * A dependency rule object.
 */
public interface IDependencyRule extends IInfoObject
{
    int getRuleEndVersion();
}
