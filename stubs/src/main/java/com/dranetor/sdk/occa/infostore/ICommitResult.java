// Stand-in for the outside SDK's commit outcome (com.dranetor.sdk.occa.infostore.ICommitResult).
package com.dranetor.sdk.occa.infostore;

public interface ICommitResult
{
    ICommitErrors getErrors();

    ICommitWarnings getWarnings();

    com.dranetor.sdk.exception.SDKException getFatalException();
}
