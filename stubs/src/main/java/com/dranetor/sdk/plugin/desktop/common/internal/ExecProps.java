// Stand-in for the outside product's server configuration plugins: how a server or service starts
// (SI_ARGS, SI_FILE_PATH, SI_WORK_DIR of an SI_EXEC_PROPS bag).
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.common.IExecProps;

public class ExecProps implements IExecProps
{
    private final PropertyBag m_bag;

    public ExecProps(PropertyBag bag)
    {
        m_bag = bag == null ? new PropertyBag() : bag;
    }

    public String getArgs()
    {
        return m_bag.getString("SI_ARGS");
    }

    public String getFilePath()
    {
        return m_bag.getString("SI_FILE_PATH");
    }

    public String getWorkDir()
    {
        return m_bag.getString("SI_WORK_DIR");
    }
}
