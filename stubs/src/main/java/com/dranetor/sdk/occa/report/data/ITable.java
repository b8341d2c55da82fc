// Stand-in for the outside report SDK's database table (com.dranetor.sdk.occa.report.data.ITable).
package com.dranetor.sdk.occa.report.data;

public interface ITable
{
    String getName();

    Fields getDataFields();
}
