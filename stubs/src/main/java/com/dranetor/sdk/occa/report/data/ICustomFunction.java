// Stand-in for the outside report SDK's custom function (com.dranetor.sdk.occa.report.data.ICustomFunction).
package com.dranetor.sdk.occa.report.data;

public interface ICustomFunction
{
    String getName();

    void setName(String name);

    String getText();

    void setText(String text);
}
