// Stand-in for the outside report SDK's report database (com.dranetor.sdk.occa.report.data.IDatabase).
package com.dranetor.sdk.occa.report.data;

import java.util.List;

public interface IDatabase
{
    List<ITable> getTables();
}
