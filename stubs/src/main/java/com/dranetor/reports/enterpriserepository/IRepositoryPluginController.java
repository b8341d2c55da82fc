// Stand-in for the outside report library's plug-in controller (com.dranetor.reports.enterpriserepository.IRepositoryPluginController):
// finds, makes and commits the repository objects of one plug-in kind.
package com.dranetor.reports.enterpriserepository;

import java.util.List;

public interface IRepositoryPluginController<T>
{
    ICMSInfo getCMSInfo();

    /** A new repository object of the kind, in the folder of that CUID. */
    IRepositoryPlugin<T> newPlugin(String parentFolderCUID) throws EnterpriseException;

    /** The loaded objects of the kind that match a condition of the query language (null for all). */
    List<IRepositoryPlugin<T>> find(String condition) throws EnterpriseException;

    /** Saves each plug-in into its object and commits them. */
    void commit(List<IRepositoryPlugin<T>> plugins) throws EnterpriseException;
}
