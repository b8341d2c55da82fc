// Stand-in for the outside report SDK's report section (com.dranetor.sdk.occa.report.definition.Section).
package com.dranetor.sdk.occa.report.definition;

public class Section implements ISection
{
    private String m_name = "";
    private final ReportObjects m_objects = new ReportObjects();

    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }
    public ReportObjects getReportObjects() { return m_objects; }
}
