// Stand-in for the outside report SDK's line styles (com.dranetor.sdk.occa.report.definition.LineStyle).
package com.dranetor.sdk.occa.report.definition;

public enum LineStyle
{
    noLine(0), singleLine(1), doubleLine(2), dashLine(3), dotLine(4);

    private final int m_value;

    LineStyle(int value)
    {
        m_value = value;
    }

    public int value()
    {
        return m_value;
    }
}
