package com.torvevia.sdk.enterpriserepositoryservice;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * A repository service failure as a report SDK exception; the repository's own exception, if any,
 * is the cause.
 */
public class ReportSDKEnterpriseException extends ReportSDKException
{
    private static final long serialVersionUID = 1L;

    public ReportSDKEnterpriseException(String rci, int errorCode, String message)
    {
        super(rci, errorCode, message);
    }

    public ReportSDKEnterpriseException(String rci, int errorCode, String message, Throwable cause)
    {
        // An empty message is replaced by the cause's message, so wrappers that pass an empty
        // string report the repository's own text. The message must be non-null.
        super(rci, errorCode, message.length() == 0 && cause != null ? cause.getMessage() : message, cause);
    }
}
