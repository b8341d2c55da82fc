// Stand-in for the outside report SDK's rowset description (com.dranetor.sdk.occa.report.data.RowsetMetaData): the
// fields a rowset holds, in column order.
package com.dranetor.sdk.occa.report.data;

public class RowsetMetaData implements IRowsetMetaData
{
    private Fields m_fields = new Fields();

    public Fields getDataFields()
    {
        return m_fields;
    }

    public void setDataFields(Fields fields)
    {
        m_fields = fields;
    }
}
