// Stand-in for the outside SDK's commit warning list (com.dranetor.sdk.occa.infostore.ICommitWarnings).
package com.dranetor.sdk.occa.infostore;

import java.util.Iterator;

public interface ICommitWarnings
{
    void addAll(ICommitWarnings warnings);

    Iterator iterator();
}
