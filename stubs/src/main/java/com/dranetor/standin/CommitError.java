// Stand-in for the repository server's per-object commit error (ICommitError).
package com.dranetor.standin;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ICommitError;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;

public class CommitError implements ICommitError
{
    private final int m_id;
    private final SDKException m_cause;

    CommitError(int id, SDKException cause)
    {
        m_id = id;
        m_cause = cause;
    }

    /** The stand-in server gives no numeric error codes. */
    public int getExceptionCode()
    {
        return 0;
    }

    public Set<Integer> getIDs()
    {
        return Collections.singleton(Integer.valueOf(m_id));
    }

    public String getLocalizedMessage(Locale locale)
    {
        return m_cause.getMessage(locale);
    }
}
