// Stand-in for the outside report SDK's rowset record (com.dranetor.sdk.occa.report.data.Record): values by column.
package com.dranetor.sdk.occa.report.data;

import java.util.ArrayList;
import java.util.List;

public class Record extends ArrayList<Object>
{
    private static final long serialVersionUID = 1L;

    public Record(List<Object> values)
    {
        super(values);
    }

    public Object getValue(int index)
    {
        return get(index);
    }
}
