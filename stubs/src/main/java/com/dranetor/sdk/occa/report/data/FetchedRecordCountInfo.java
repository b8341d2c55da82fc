// Stand-in for the outside report SDK's record count request (com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo).
package com.dranetor.sdk.occa.report.data;

public class FetchedRecordCountInfo
{
}
