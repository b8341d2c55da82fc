// Stand-in for the outside report SDK's record filter (com.dranetor.sdk.occa.report.data.IFilter).
package com.dranetor.sdk.occa.report.data;

public interface IFilter
{
    String getFreeEditingText();
}
