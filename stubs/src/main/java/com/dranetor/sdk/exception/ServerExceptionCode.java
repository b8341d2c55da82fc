// Stand-in for the outside SDK's server error codes (com.dranetor.sdk.exception.ServerExceptionCode):
// the codes a commit error carries for a duplicate name and for a missing parent.
package com.dranetor.sdk.exception;

public interface ServerExceptionCode
{
    int ERROR_INFOSTORE_OBJECT_DUP_NAME = 1001;
    int ERROR_INFOSTORE_OBJECT_PARENT = 1002;
}
