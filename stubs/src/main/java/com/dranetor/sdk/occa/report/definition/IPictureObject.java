// Stand-in for the outside report SDK's picture object (com.dranetor.sdk.occa.report.definition.IPictureObject).
package com.dranetor.sdk.occa.report.definition;

public interface IPictureObject extends IReportObject
{
    byte[] getPictureData();

    void setPictureData(byte[] data);

    Object clone(boolean deep);
}
