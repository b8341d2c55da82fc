// Stand-in for the outside report SDK's formula field (com.dranetor.sdk.occa.report.data.FormulaField).
package com.dranetor.sdk.occa.report.data;

public class FormulaField extends Field
{
    private String m_text = "";
    private int m_options;

    public String getText()
    {
        return m_text;
    }

    public void setText(String text)
    {
        m_text = text;
    }

    /** Option bits; 0x4, 0x8 and 0x10 mark fields evaluated while printing. */
    public int getOptions()
    {
        return m_options;
    }

    public void setOptions(int options)
    {
        m_options = options;
    }

    public String getFormulaForm()
    {
        return "{@" + getName() + "}";
    }
}
