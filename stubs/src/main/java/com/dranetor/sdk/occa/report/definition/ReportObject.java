// Stand-in for the outside report SDK's report object base (com.dranetor.sdk.occa.report.definition.ReportObject): a
// named box (twips) with its border margins and its repository link; copies go through the XML form.
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IRepositoryObjectInternal;
import com.dranetor.sdk.occa.report.lib.XMLClone;
import com.dranetor.xml.serialization.IXMLSerializable;

public abstract class ReportObject implements IReportObject, IRepositoryObjectInternal, IXMLSerializable, IClone
{
    private String m_name = "";
    private int m_left;
    private int m_top;
    private int m_width;
    private int m_height;
    private BorderMargins m_margins = new BorderMargins();
    private String m_linkedURI = "";

    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }
    public int getLeft() { return m_left; }
    public void setLeft(int left) { m_left = left; }
    public int getTop() { return m_top; }
    public void setTop(int top) { m_top = top; }
    public int getWidth() { return m_width; }
    public void setWidth(int width) { m_width = width; }
    public int getHeight() { return m_height; }
    public void setHeight(int height) { m_height = height; }
    public BorderMargins getBorderMargins() { return m_margins; }
    public void setBorderMargins(BorderMargins margins) { m_margins = margins; }
    public String getLinkedURI() { return m_linkedURI; }
    public void setLinkedURI(String uri) { m_linkedURI = uri; }

    public Object clone(boolean deep)
    {
        return XMLClone.copy(this);
    }
}
