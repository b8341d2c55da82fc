// Stand-in for the outside SDK's file repository URL (com.dranetor.celib.uri.FrsURL): "frs://<repository>/<path>".
package com.dranetor.celib.uri;

public class FrsURL
{
    private final String m_frs;
    private final String m_path;

    public FrsURL(String frs, String path)
    {
        m_frs = frs;
        m_path = path;
    }

    public String toString()
    {
        return "frs://" + m_frs + "/" + m_path;
    }
}
