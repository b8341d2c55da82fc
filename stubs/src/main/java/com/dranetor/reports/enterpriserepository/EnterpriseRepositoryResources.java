// Stand-in for the outside report library's repository message resources
// (com.dranetor.reports.enterpriserepository.EnterpriseRepositoryResources).
package com.dranetor.reports.enterpriserepository;

public final class EnterpriseRepositoryResources
{
    private static final EnterpriseRepositoryResources s_factory = new EnterpriseRepositoryResources();

    public static EnterpriseRepositoryResources getFactory()
    {
        return s_factory;
    }
}
