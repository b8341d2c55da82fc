package com.torvevia.sdk.enterpriserepositoryservice;

/**
 * The repository services common to all types of report object, on one repository agent.
 */
public final class GeneralRepositoryObjectServices
{
    private final EnterpriseRepositoryAgent repositoryAgent;

    /**
     * Each call builds a new instance over the given agent, and no instance is shared or cached.
     */
    static GeneralRepositoryObjectServices GetRepositoryObjectServices(EnterpriseRepositoryAgent repositoryAgent)
    {
        return new GeneralRepositoryObjectServices(repositoryAgent);
    }

    private GeneralRepositoryObjectServices(EnterpriseRepositoryAgent repositoryAgent)
    {
        this.repositoryAgent = repositoryAgent;
    }
}
