// Stand-in for the report engine's rowset cursor: moves over rows held in memory; the rowset is read-only.
package com.dranetor.standin.report;

import com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.List;

class RowsetCursor implements ICursor
{
    private final List<List<Object>> m_rows;
    private int m_pos;

    RowsetCursor(List<List<Object>> rows)
    {
        m_rows = rows;
    }

    public void addNew() throws ReportSDKException
    {
        throw new ReportSDKException("CRSDK00000005", -2147217394, "The rowset is read-only.");
    }

    public void delete() throws ReportSDKException
    {
        throw new ReportSDKException("CRSDK00000005", -2147217394, "The rowset is read-only.");
    }

    public Record getCurrentRecord() throws ReportSDKException
    {
        if (isEOF() || m_pos < 0)
            throw new ReportSDKException("CRSDK00000006", -2147217394, "No current record.");
        return new Record(m_rows.get(m_pos));
    }

    public int getCurrentRecordNumber()
    {
        return m_pos;
    }

    public boolean getIsTotalRecordKnown()
    {
        return true;
    }

    public int getRecordCount(FetchedRecordCountInfo info)
    {
        return m_rows.size();
    }

    public boolean isEOF()
    {
        return m_pos >= m_rows.size();
    }

    public void moveFirst()
    {
        m_pos = 0;
    }

    public void moveLast()
    {
        m_pos = m_rows.size() - 1;
    }

    public boolean moveNext()
    {
        if (m_pos < m_rows.size())
            m_pos++;
        return m_pos < m_rows.size();
    }

    public boolean movePrevious()
    {
        if (m_pos >= 0)
            m_pos--;
        return m_pos >= 0;
    }

    public boolean moveTo(int index)
    {
        if (index < 0 || index >= m_rows.size())
            return false;
        m_pos = index;
        return true;
    }
}
