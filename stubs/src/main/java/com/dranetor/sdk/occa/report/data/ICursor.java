// Stand-in for the outside report SDK's rowset cursor (com.dranetor.sdk.occa.report.data.ICursor).
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

public interface ICursor
{
    void addNew() throws ReportSDKException;

    void delete() throws ReportSDKException;

    Record getCurrentRecord() throws ReportSDKException;

    int getCurrentRecordNumber() throws ReportSDKException;

    boolean getIsTotalRecordKnown() throws ReportSDKException;

    int getRecordCount(FetchedRecordCountInfo info) throws ReportSDKException;

    boolean isEOF() throws ReportSDKException;

    void moveFirst() throws ReportSDKException;

    void moveLast() throws ReportSDKException;

    boolean moveNext() throws ReportSDKException;

    boolean movePrevious() throws ReportSDKException;

    boolean moveTo(int index) throws ReportSDKException;
}
