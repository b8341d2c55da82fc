// Stand-in for the outside report library's repository object plug-in (com.dranetor.reports.enterpriserepository.IRepositoryPlugin):
// a repository object and the report object it holds.
package com.dranetor.reports.enterpriserepository;

import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Map;

public interface IRepositoryPlugin<T>
{
    IInfoObject getInfoObject();

    int getID() throws EnterpriseException;

    String getCUID() throws EnterpriseException;

    String getObjectName() throws EnterpriseException;

    String getAuthorName() throws EnterpriseException;

    String getDescription() throws EnterpriseException;

    void setObjectName(String name) throws EnterpriseException;

    void setAuthorName(String name) throws EnterpriseException;

    void setDescription(String description) throws EnterpriseException;

    T getInternalObject() throws EnterpriseException;

    void setInternalObject(T object);

    String getProgID();

    void buildAttributes(Map<Integer, String> attributes) throws EnterpriseException;

    /** Reads the report object from the repository object. */
    void load() throws EnterpriseException;

    /** Writes the report object into the repository object (committed by the controller). */
    void save() throws EnterpriseException;
}
