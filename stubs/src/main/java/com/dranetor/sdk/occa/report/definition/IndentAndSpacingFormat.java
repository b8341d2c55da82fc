// Stand-in for the outside report SDK's paragraph spacing (com.dranetor.sdk.occa.report.definition.IndentAndSpacingFormat):
// asked to save the line spacing as fixed point, it holds the spacing in 16.16 fixed point from then on.
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.reports.common.NumberUtil;

public class IndentAndSpacingFormat implements IIndentAndSpacingFormat
{
    private double m_lineSpacing = 1.0;

    public double getLineSpacing() { return m_lineSpacing; }
    public void setLineSpacing(double spacing) { m_lineSpacing = spacing; }

    public void setSaveLineSpacingAsFixedPoint(boolean fixedPoint)
    {
        if (fixedPoint)
            m_lineSpacing = NumberUtil.doubleToFixedPoint(m_lineSpacing);
    }
}
