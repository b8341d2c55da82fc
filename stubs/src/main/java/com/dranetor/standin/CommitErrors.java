// Stand-in for the repository server's commit error list (ICommitErrors).
package com.dranetor.standin;

import com.dranetor.sdk.occa.infostore.ICommitError;
import com.dranetor.sdk.occa.infostore.ICommitErrors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommitErrors implements ICommitErrors
{
    private final List<ICommitError> m_errors = new ArrayList<ICommitError>();

    public void add(ICommitError error)
    {
        m_errors.add(error);
    }

    public void addAll(ICommitErrors errors)
    {
        Iterator it = errors.iterator();
        while (it.hasNext())
        {
            m_errors.add((ICommitError) it.next());
        }
    }

    public Iterator iterator()
    {
        return m_errors.iterator();
    }
}
