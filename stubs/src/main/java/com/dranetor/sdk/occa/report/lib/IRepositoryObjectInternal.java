// Stand-in for the outside report SDK's repository link of a report object
// (com.dranetor.sdk.occa.report.lib.IRepositoryObjectInternal): the URI of the repository object it was published as.
package com.dranetor.sdk.occa.report.lib;

public interface IRepositoryObjectInternal
{
    String getLinkedURI();

    void setLinkedURI(String uri);
}
