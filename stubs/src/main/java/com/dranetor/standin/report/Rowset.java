// Stand-in for the report engine's data (the databases a report reads are not rebuilt): a report's rowset is its
// first repository file, read as comma-separated text (no quoting). The first line names the columns; a name
// ending in ":number" holds numbers. Every column is a database field of the table named after the file.
package com.dranetor.standin.report;

import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Rowset
{
    private static final Pattern LIKE = Pattern.compile("(\\{[^}]+\\})\\s+like\\s+\"((?:[^\"]|\"\")*)\"", Pattern.CASE_INSENSITIVE);

    private final File m_file;
    private final String m_table;
    private final Fields m_fields = new Fields();
    private final List<Object[]> m_rows = new ArrayList<Object[]>();

    public Rowset(File file) throws ReportSDKException
    {
        m_file = file;
        String name = file.getName();
        m_table = name.indexOf('.') > 0 ? name.substring(0, name.indexOf('.')) : name;
        reload();
    }

    public String getTableName()
    {
        return m_table;
    }

    public Fields getFields()
    {
        return m_fields;
    }

    /** Reads the file again (a refresh of the report's data). */
    public synchronized void reload() throws ReportSDKException
    {
        List<String> lines;
        try
        {
            lines = Files.readAllLines(m_file.toPath(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            throw new ReportSDKException("CRSDK00000002", -2147217394, "The report data cannot be read: " + e.getMessage(), e);
        }
        m_fields.clear();
        m_rows.clear();
        if (lines.isEmpty())
            return;
        for (String column : lines.get(0).split(","))
        {
            DBField f = new DBField();
            boolean number = column.endsWith(":number");
            f.setName(number ? column.substring(0, column.length() - ":number".length()).trim() : column.trim());
            f.setType(number ? FieldValueType.numberField : FieldValueType.stringField);
            f.setTableAlias(m_table);
            m_fields.add(f);
        }
        for (String line : lines.subList(1, lines.size()))
        {
            if (line.trim().length() == 0)
                continue;
            String[] cells = Arrays.copyOf(line.split(",", -1), m_fields.size());
            Object[] row = new Object[cells.length];
            for (int i = 0; i < cells.length; i++)
            {
                String cell = cells[i] == null ? null : cells[i].trim();
                row[i] = m_fields.get(i).getType() == FieldValueType.numberField && cell != null && cell.length() > 0
                    ? (Object) Double.valueOf(cell) : cell;
            }
            m_rows.add(row);
        }
    }

    /** The rows that pass the filter, with the columns of the metadata's fields in its order. */
    public synchronized ICursor cursor(IRowsetMetaData metaData, IFilter filter) throws ReportSDKException
    {
        Fields wanted = metaData.getDataFields();
        int[] columns = new int[wanted.size()];
        for (int i = 0; i < columns.length; i++)
        {
            columns[i] = columnOf(wanted.get(i).getFormulaForm());
            if (columns[i] < 0)
                throw new ReportSDKException("CRSDK00000003", -2147217394, "The report has no field " + wanted.get(i).getFormulaForm());
        }
        List<List<Object>> rows = new ArrayList<List<Object>>();
        for (Object[] row : m_rows)
        {
            if (filter != null && !matches(filter.getFreeEditingText(), row))
                continue;
            List<Object> values = new ArrayList<Object>();
            for (int c : columns)
                values.add(row[c]);
            rows.add(values);
        }
        return new RowsetCursor(rows);
    }

    private int columnOf(String formulaForm)
    {
        for (int i = 0; i < m_fields.size(); i++)
        {
            IField f = m_fields.get(i);
            if (f.getFormulaForm().equalsIgnoreCase(formulaForm))
                return i;
        }
        return -1;
    }

    /** A filter of terms {field} like "pattern" joined by "or"; * and ? are wildcards, "" a quote. */
    private boolean matches(String filterText, Object[] row) throws ReportSDKException
    {
        Matcher m = LIKE.matcher(filterText);
        boolean any = false;
        while (m.find())
        {
            any = true;
            int column = columnOf(m.group(1));
            if (column < 0)
                throw new ReportSDKException("CRSDK00000003", -2147217394, "The report has no field " + m.group(1));
            String pattern = m.group(2).replace("\"\"", "\"");
            StringBuilder regex = new StringBuilder();
            for (char ch : pattern.toCharArray())
                regex.append(ch == '*' ? ".*" : ch == '?' ? "." : Pattern.quote(String.valueOf(ch)));
            Object value = row[column];
            if (value != null && Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(value.toString()).matches())
                return true;
        }
        if (!any)
            throw new ReportSDKException("CRSDK00000004", -2147217394, "The filter cannot be read: " + filterText);
        return false;
    }
}
