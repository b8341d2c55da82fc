// Stand-in for the outside report library's repository object URI
// (com.dranetor.reports.enterpriserepository.EnterpriseRepositoryURI): "<repository>/<CUID>".
package com.dranetor.reports.enterpriserepository;

public class EnterpriseRepositoryURI
{
    private final String m_uri;

    public EnterpriseRepositoryURI(String uri)
    {
        m_uri = uri == null ? "" : uri;
    }

    public EnterpriseRepositoryURI(String repository, String cuid)
    {
        this(repository + "/" + cuid);
    }

    /** The object's CUID, the part after the last "/". */
    public String getCUID()
    {
        return m_uri.substring(m_uri.lastIndexOf('/') + 1);
    }

    public String toString()
    {
        return m_uri;
    }

    public boolean equals(Object o)
    {
        return o instanceof EnterpriseRepositoryURI && ((EnterpriseRepositoryURI) o).m_uri.equals(m_uri);
    }

    public int hashCode()
    {
        return m_uri.hashCode();
    }
}
