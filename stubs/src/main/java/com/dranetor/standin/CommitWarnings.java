// Stand-in for the repository server's commit warning list (ICommitWarnings).
package com.dranetor.standin;

import com.dranetor.sdk.occa.infostore.ICommitWarning;
import com.dranetor.sdk.occa.infostore.ICommitWarnings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommitWarnings implements ICommitWarnings
{
    private final List<ICommitWarning> m_warnings = new ArrayList<ICommitWarning>();

    public void addAll(ICommitWarnings warnings)
    {
        Iterator it = warnings.iterator();
        while (it.hasNext())
        {
            m_warnings.add((ICommitWarning) it.next());
        }
    }

    public Iterator iterator()
    {
        return m_warnings.iterator();
    }
}
