// Stand-in for the outside report library's plug-in controller base
// (com.dranetor.reports.enterpriserepository.RepositoryPluginControllerBase): the objects of the plug-in kind (its prog ID)
// in its repository table, found with the info store's queries, made in a folder and committed.
package com.dranetor.reports.enterpriserepository;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class RepositoryPluginControllerBase<T> implements IRepositoryPluginController<T>
{
    private final ICMSInfo m_cmsInfo;

    protected RepositoryPluginControllerBase(ICMSInfo cmsInfo) throws EnterpriseException
    {
        if (cmsInfo == null || cmsInfo.getInfoStore() == null)
            throw new EnterpriseException("CRC00000165", "No repository connection", EnterpriseRepositoryResources.getFactory(),
                "NoRepositoryConnection");
        m_cmsInfo = cmsInfo;
    }

    protected abstract IRepositoryPlugin<T> createNewPlugin();

    protected abstract String getRepositoryType();

    protected abstract String getPluginObjectType();

    protected abstract Set<Integer> getRefreshObjectAttributes();

    protected abstract Set<Integer> getRetrieveObjectAttributes();

    protected abstract Set<Integer> getModifyObjectAttributes();

    public ICMSInfo getCMSInfo()
    {
        return m_cmsInfo;
    }

    private static EnterpriseException failure(String what, Exception cause)
    {
        return new EnterpriseException("CRC00000166", what, EnterpriseRepositoryResources.getFactory(), "RepositoryQueryFailed", cause);
    }

    private IRepositoryPlugin<T> bind(IInfoObject object) throws EnterpriseException
    {
        IRepositoryPlugin<T> plugin = createNewPlugin();
        ((RepositoryPluginBase<T>) plugin).attach(object);
        return plugin;
    }

    public IRepositoryPlugin<T> newPlugin(String parentFolderCUID) throws EnterpriseException
    {
        IInfoStore store = m_cmsInfo.getInfoStore();
        try
        {
            IInfoObjects parents = store.query("SELECT SI_ID FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE SI_CUID = '"
                + String.valueOf(parentFolderCUID).replace("'", "''") + "'");
            if (parents.size() == 0)
                throw new EnterpriseException("CRC00000167", "No folder " + parentFolderCUID, EnterpriseRepositoryResources.getFactory(),
                    "FolderNotFound");
            IInfoObject object = store.newInfoObjectCollection().add(getPluginObjectType());
            object.setParentID(((IInfoObject) parents.get(0)).getID());
            return bind(object);
        }
        catch (SDKException e)
        {
            throw failure("A new " + getPluginObjectType() + " cannot be made", e);
        }
    }

    public List<IRepositoryPlugin<T>> find(String condition) throws EnterpriseException
    {
        String query = "SELECT * FROM " + getRepositoryType() + " WHERE SI_PROGID = '" + getPluginObjectType() + "'"
            + (condition == null ? "" : " AND (" + condition + ")");
        List<IRepositoryPlugin<T>> found = new ArrayList<IRepositoryPlugin<T>>();
        try
        {
            IInfoObjects objects = m_cmsInfo.getInfoStore().query(query);
            for (int i = 0; i < objects.size(); i++)
            {
                IRepositoryPlugin<T> plugin = bind((IInfoObject) objects.get(i));
                plugin.load();
                found.add(plugin);
            }
        }
        catch (SDKException e)
        {
            throw failure("The query failed: " + query, e);
        }
        return found;
    }

    public void commit(List<IRepositoryPlugin<T>> plugins) throws EnterpriseException
    {
        IInfoStore store = m_cmsInfo.getInfoStore();
        IInfoObjects objects = store.newInfoObjectCollection();
        for (IRepositoryPlugin<T> plugin : plugins)
        {
            plugin.save();
            objects.add(plugin.getInfoObject());
        }
        try
        {
            store.commit(objects);
        }
        catch (SDKException e)
        {
            throw failure("The commit failed", e);
        }
    }
}
