// Stand-in for the outside report SDK's parameter field (com.dranetor.sdk.occa.report.data.ParameterField).
package com.dranetor.sdk.occa.report.data;

public class ParameterField extends Field
{
    private String m_reportName = "";
    private boolean m_multiValue;
    private ParameterValueRangeKind m_rangeKind = ParameterValueRangeKind.discrete;

    public String getReportName()
    {
        return m_reportName;
    }

    public void setReportName(String name)
    {
        m_reportName = name;
    }

    public boolean getAllowMultiValue()
    {
        return m_multiValue;
    }

    public void setAllowMultiValue(boolean multi)
    {
        m_multiValue = multi;
    }

    public ParameterValueRangeKind getValueRangeKind()
    {
        return m_rangeKind;
    }

    public void setValueRangeKind(ParameterValueRangeKind kind)
    {
        m_rangeKind = kind;
    }

    public String getFormulaForm()
    {
        return "{?" + getName() + "}";
    }
}
