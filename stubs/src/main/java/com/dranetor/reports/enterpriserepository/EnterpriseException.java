// Stand-in for the outside report library's repository exception (com.dranetor.reports.enterpriserepository.EnterpriseException):
// a message with its resource ID and resource key.
package com.dranetor.reports.enterpriserepository;

public class EnterpriseException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String m_rci;
    private final String m_key;

    public EnterpriseException(String rci, String message, EnterpriseRepositoryResources resources, String key)
    {
        this(rci, message, resources, key, null);
    }

    public EnterpriseException(String rci, String message, EnterpriseRepositoryResources resources, String key, Exception cause)
    {
        super(message, cause);
        m_rci = rci;
        m_key = key;
    }

    public String getResourceID()
    {
        return m_rci;
    }

    public String getResourceKey()
    {
        return m_key;
    }
}
