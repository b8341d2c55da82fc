// Stand-in for the outside SDK's commit outcome (com.dranetor.sdk.occa.infostore.internal.CommitResult).
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.ICommitErrors;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.ICommitWarnings;
import com.dranetor.standin.CommitErrors;
import com.dranetor.standin.CommitWarnings;

public class CommitResult implements ICommitResult
{
    private final CommitErrors m_errors = new CommitErrors();
    private final CommitWarnings m_warnings = new CommitWarnings();
    private com.dranetor.sdk.exception.SDKException m_fatal;

    public CommitResult()
    {
    }

    public ICommitErrors getErrors()
    {
        return m_errors;
    }

    public ICommitWarnings getWarnings()
    {
        return m_warnings;
    }

    public com.dranetor.sdk.exception.SDKException getFatalException()
    {
        return m_fatal;
    }

    public void setFatalException(com.dranetor.sdk.exception.SDKException t)
    {
        m_fatal = t;
    }
}
