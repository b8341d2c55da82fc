// Stand-in for the outside report SDK's border margins (com.dranetor.sdk.occa.report.definition.BorderMargins), in twips.
package com.dranetor.sdk.occa.report.definition;

public class BorderMargins
{
    private int m_top;
    private int m_left;
    private int m_bottom;
    private int m_right;

    public int getTop() { return m_top; }
    public void setTop(int v) { m_top = v; }
    public int getLeft() { return m_left; }
    public void setLeft(int v) { m_left = v; }
    public int getBottom() { return m_bottom; }
    public void setBottom(int v) { m_bottom = v; }
    public int getRight() { return m_right; }
    public void setRight(int v) { m_right = v; }
}
