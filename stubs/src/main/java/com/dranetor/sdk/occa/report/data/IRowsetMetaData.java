// Stand-in for the outside report SDK's rowset description (com.dranetor.sdk.occa.report.data.IRowsetMetaData).
package com.dranetor.sdk.occa.report.data;

public interface IRowsetMetaData
{
    Fields getDataFields();
}
