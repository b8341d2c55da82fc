// Stand-in for the outside SDK's info object event (com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent).
package com.dranetor.sdk.occa.infostore.internal;

public interface IInfoObjectEvent
{
}
