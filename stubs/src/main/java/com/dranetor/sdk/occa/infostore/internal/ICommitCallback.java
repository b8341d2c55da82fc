// Stand-in for the outside SDK's commit progress callback (com.dranetor.sdk.occa.infostore.internal.ICommitCallback).
package com.dranetor.sdk.occa.infostore.internal;

public interface ICommitCallback
{
}
