// Stand-in for the outside SDK's base of content objects (com.dranetor.sdk.plugin.desktop.common.internal.AbstractContentObject);
// content objects are handed out behind a ContentProcessingHandler proxy.
package com.dranetor.sdk.plugin.desktop.common.internal;

import java.io.Serializable;

public abstract class AbstractContentObject implements Serializable
{
    private static final long serialVersionUID = 1L;
}
