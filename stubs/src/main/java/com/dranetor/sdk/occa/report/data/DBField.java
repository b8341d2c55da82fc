// Stand-in for the outside report SDK's database field (com.dranetor.sdk.occa.report.data.DBField).
package com.dranetor.sdk.occa.report.data;

public class DBField extends Field
{
    private String m_table = "";

    public void setTableAlias(String table)
    {
        m_table = table;
    }

    public String getFormulaForm()
    {
        return "{" + m_table + "." + getName() + "}";
    }
}
