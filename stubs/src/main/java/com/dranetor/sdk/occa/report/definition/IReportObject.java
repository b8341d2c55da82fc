// Stand-in for the outside report SDK's report object (com.dranetor.sdk.occa.report.definition.IReportObject).
package com.dranetor.sdk.occa.report.definition;

public interface IReportObject
{
    String getName();

    void setName(String name);

    int getLeft();

    void setLeft(int left);

    int getTop();

    void setTop(int top);

    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);

    BorderMargins getBorderMargins();
}
