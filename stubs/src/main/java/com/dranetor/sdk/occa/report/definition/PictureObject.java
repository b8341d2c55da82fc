// Stand-in for the outside report SDK's picture object (com.dranetor.sdk.occa.report.definition.PictureObject): image bytes.
package com.dranetor.sdk.occa.report.definition;

public class PictureObject extends ReportObject implements IPictureObject
{
    private byte[] m_data = new byte[0];

    public byte[] getPictureData() { return m_data; }
    public void setPictureData(byte[] data) { m_data = data; }
}
