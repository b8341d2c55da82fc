// Stand-in for the outside SDK's commit error list (com.dranetor.sdk.occa.infostore.ICommitErrors).
package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

public interface ICommitErrors
{
    void add(ICommitError error);

    void addAll(ICommitErrors errors);

    Iterator iterator();
}
