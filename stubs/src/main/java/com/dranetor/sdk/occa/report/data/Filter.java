// Stand-in for the outside report SDK's record filter (com.dranetor.sdk.occa.report.data.Filter): formula text.
package com.dranetor.sdk.occa.report.data;

public class Filter implements IFilter
{
    private String m_text = "";

    public String getFreeEditingText()
    {
        return m_text;
    }

    public void setFreeEditingText(String text)
    {
        m_text = text;
    }
}
