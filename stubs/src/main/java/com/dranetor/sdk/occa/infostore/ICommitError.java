// Stand-in for the outside SDK's per-object commit error (com.dranetor.sdk.occa.infostore.ICommitError).
package com.dranetor.sdk.occa.infostore;

import java.util.Locale;

public interface ICommitError
{
    int getExceptionCode();

    java.util.Set<Integer> getIDs();

    String getLocalizedMessage(Locale locale);
}
