// Stand-in for the outside report library's repository agent base
// (com.dranetor.reports.enterpriserepository.EnterpriseRepositoryAgentBase).
package com.dranetor.reports.enterpriserepository;

public class EnterpriseRepositoryAgentBase
{
    public static String GetCUIDFromEnterpriseRepositoryURI(EnterpriseRepositoryURI uri) throws EnterpriseException
    {
        String cuid = uri == null ? "" : uri.getCUID();
        if (cuid.length() == 0)
            throw new EnterpriseException("CRC00000160", "Not a repository object URI: " + uri,
                EnterpriseRepositoryResources.getFactory(), "InvalidRepositoryURI");
        return cuid;
    }
}
