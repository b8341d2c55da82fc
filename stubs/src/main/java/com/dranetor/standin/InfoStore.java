// Stand-in for the repository server's info store service (IInfoStore) of one session: queries, commits and
// object making over the in-memory Repository, through the plugin objects the fixture holds.
package com.dranetor.standin;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICMSQuery;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.CommitResult;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.ICommitCallback;
import com.dranetor.sdk.occa.infostore.internal.ICommitStream;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InfoStore implements IInternalInfoStore
{
    private static final String PLUGIN_QUERY = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_PLUGIN_OBJECT = 1";

    private final EnterpriseSession m_session;
    private final Repository m_repo;
    private final PluginMgr m_pluginMgr;

    public InfoStore(EnterpriseSession session, Repository repo)
    {
        m_session = session;
        m_repo = repo;
        m_pluginMgr = new PluginMgr(this);
    }

    public IInfoObjects query(String query) throws SDKException
    {
        m_session.checkOpen();
        return toObjects(QueryEvaluator.run(m_repo, query), 0, Integer.MAX_VALUE);
    }

    public IInfoObjects[] query(String[] queries) throws SDKException
    {
        IInfoObjects[] r = new IInfoObjects[queries.length];
        for (int i = 0; i < queries.length; i++)
        {
            r[i] = query(queries[i]);
        }
        return r;
    }

    public IInfoObjects query(ICMSQuery query) throws SDKException
    {
        m_session.checkOpen();
        CMSQuery q = (CMSQuery) query;
        return toObjects(QueryEvaluator.run(m_repo, q.getQuery()), q.getFirstIndex(), CMSQuery.PAGE_SIZE);
    }

    public ICMSQuery createCMSQuery(String query) throws SDKException
    {
        return new CMSQuery(query, QueryEvaluator.run(m_repo, query).m_resultSize);
    }

    private InfoObjects toObjects(QueryEvaluator.Result r, int first, int count) throws SDKException
    {
        InfoObjects objs = new InfoObjects(this);
        objs.setResultSize(r.m_resultSize);
        for (int i = first; i < r.m_bags.size() && i < first + (long) count; i++)
        {
            objs.add(makeObject(r.m_bags.get(i), objs, AbstractInfoObject.STATE_STORED));
        }
        return objs;
    }

    public IInfoObjects newInfoObjectCollection()
    {
        return new InfoObjects(this);
    }

    public ICommitResult commit(IInfoObjects objs) throws SDKException
    {
        return commit(objs, true, CommitMode.STRICT);
    }

    public ICommitResult commit(IInfoObjects objs, boolean all) throws SDKException
    {
        return commit(objs, all, CommitMode.STRICT);
    }

    /** Writes every object of the collection into the repository; new objects get their ID and CUID here. */
    public ICommitResult commit(IInfoObjects objs, boolean all, CommitMode mode) throws SDKException
    {
        m_session.checkOpen();
        CommitResult result = new CommitResult();
        for (Object o : objs)
        {
            try
            {
                commitOne(PropertyView.unwrap(o));
            }
            catch (SDKException ex)
            {
                if (mode != CommitMode.LENIENT)
                {
                    throw ex;
                }
                result.getErrors().add(new CommitError(PropertyView.unwrap(o).getID(), ex));
            }
        }
        return result;
    }

    public ICommitResult commit(ICommitStream stream, int flags, boolean atomic, CommitMode mode, String renamePattern,
        ICommitCallback callback)
    {
        return commitStream(stream, mode, true);
    }

    public ICommitResult testCommit(ICommitStream stream, int flags, boolean atomic, CommitMode mode, String renamePattern,
        ICommitCallback callback)
    {
        return commitStream(stream, mode, false);
    }

    /**
     * Commits (or, for a test, only checks) the stream's objects one by one, telling the stream of each. A
     * failing object ends the commit as its fatal exception, or under LENIENT is recorded and skipped.
     */
    private ICommitResult commitStream(ICommitStream stream, CommitMode mode, boolean write)
    {
        CommitResult result = new CommitResult();
        try
        {
            m_session.checkOpen();
            while (stream.hasNext())
            {
                commitStreamed(stream, stream.next(), mode, write, result);
            }
        }
        catch (SDKException ex)
        {
            result.setFatalException(ex);
        }
        return result;
    }

    private void commitStreamed(ICommitStream stream, IInfoObject obj, CommitMode mode, boolean write, CommitResult result)
        throws SDKException
    {
        try
        {
            if (obj instanceof AbstractInfoObject || java.lang.reflect.Proxy.isProxyClass(obj.getClass()))
            {
                AbstractInfoObject o = PropertyView.unwrap(obj);
                if (write)
                {
                    commitOne(o);
                }
                else
                {
                    fireCommitEvent(o);
                }
            }
            else if (write)
            {
                m_repo.store(toBag(obj));
            }
            stream.onUpdate(obj);
        }
        catch (SDKException ex)
        {
            if (mode != CommitMode.LENIENT)
            {
                throw ex;
            }
            result.getErrors().add(new CommitError(obj.getID(), ex));
        }
    }

    /** The object's own bag when it is one the store can keep, else a copy of its properties. */
    private static SDKPropertyBag toBag(IInfoObject obj)
    {
        Object props = obj.properties();
        if (props instanceof SDKPropertyBag)
        {
            return (SDKPropertyBag) props;
        }
        SDKPropertyBag bag = new SDKPropertyBag();
        bag.putAll((PropertyBag) props);
        return bag;
    }

    public ObjectID_Ex[] getNewIDs(int count)
    {
        int[] ids = m_repo.newIDs(count);
        String[] cuids = m_repo.newCUIDs(count);
        ObjectID_Ex[] result = new ObjectID_Ex[count];
        for (int i = 0; i < count; i++)
        {
            result[i] = new ObjectID_Ex(ids[i], cuids[i]);
        }
        return result;
    }

    public String[] getNewCUIDs(int count)
    {
        return m_repo.newCUIDs(count);
    }

    public IInfoObject newInfoObject(String kind, ObjectID_Ex objectID) throws SDKException
    {
        SDKPropertyBag plugin = findPlugin(kind);
        if (plugin == null)
        {
            throw new SDKException.PluginNotFoundAtCMS(kind);
        }
        return newInfoObject(objectID, plugin.getString("SI_KIND"), plugin.getString("SI_PROGID"));
    }

    public IInfoObject newInfoObject(ObjectID_Ex objectID, boolean withSchedulingInfo) throws SDKException
    {
        return newInfoObject(objectID, null, null);
    }

    private IInfoObject newInfoObject(ObjectID_Ex objectID, String kind, String progID) throws SDKException
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        bag.setProperty("SI_ID", Integer.valueOf(objectID.id));
        if (objectID.uid != null)
        {
            bag.setProperty("SI_CUID", objectID.uid);
        }
        if (kind != null)
        {
            bag.setProperty("SI_KIND", kind);
            bag.setProperty("SI_PROGID", progID);
        }
        return (IInfoObject) makeObject(bag, new InfoObjects(this), AbstractInfoObject.STATE_NEW);
    }

    /** Scheduling needs the job servers, which the stand-in does not run. */
    public void schedule(IInfoObjects objects, boolean now, boolean all) throws SDKException
    {
        throw new SDKException.Unexpected(new UnsupportedOperationException("No job server to schedule on."));
    }

    public void setBatchExpiryTimeSeconds(Integer seconds)
    {
    }

    public void commitOne(AbstractInfoObject obj) throws SDKException
    {
        fireCommitEvent(obj);
        m_repo.store(obj.properties());
        obj.properties().cleanupChanges();
        obj.setNew(false);
    }

    private static void fireCommitEvent(AbstractInfoObject obj) throws SDKException
    {
        IInfoObjectEventListener listener = obj.getInfoObjectEventListener(AbstractInfoObject.EVENT_COMMIT);
        if (listener != null)
        {
            listener.handleEvent(new IInfoObjectEvent()
            {
            });
        }
    }

    public void deleteOne(AbstractInfoObject obj)
    {
        m_repo.delete(obj.getID());
    }

    public IPluginMgr getPluginMgr()
    {
        return m_pluginMgr;
    }

    public EnterpriseSession getSession()
    {
        return m_session;
    }

    /** The plugin objects' bags (copies). */
    List<SDKPropertyBag> pluginBags() throws SDKException
    {
        return QueryEvaluator.run(m_repo, PLUGIN_QUERY).m_bags;
    }

    /** The plugin bag whose kind or prog ID is the name (any case), or null. */
    SDKPropertyBag findPlugin(String kindOrProgID) throws SDKException
    {
        if (kindOrProgID == null)
        {
            return null;
        }
        for (SDKPropertyBag p : pluginBags())
        {
            if (kindOrProgID.equalsIgnoreCase(p.getString("SI_KIND")) || kindOrProgID.equalsIgnoreCase(p.getString("SI_PROGID")))
            {
                return p;
            }
        }
        return null;
    }

    /** Makes a new, not yet committed object of the plugin's kind with a fresh ID and CUID. */
    IInfoObject newObject(String kind, InfoObjects context) throws SDKException
    {
        SDKPropertyBag plugin = findPlugin(kind);
        if (plugin == null)
        {
            throw new SDKException.PluginNotFound(kind);
        }
        SDKPropertyBag bag = new SDKPropertyBag();
        bag.setProperty("SI_ID", Integer.valueOf(m_repo.newIDs(1)[0]));
        bag.setProperty("SI_CUID", m_repo.newCUIDs(1)[0]);
        bag.setProperty("SI_KIND", plugin.getString("SI_KIND"));
        bag.setProperty("SI_PROGID", plugin.getString("SI_PROGID"));
        return (IInfoObject) makeObject(bag, context, AbstractInfoObject.STATE_NEW);
    }

    /** Makes a new object of the source's kind holding a copy of its properties, with a fresh ID and CUID. */
    IInfoObject copyObject(IInfoObject source, int flags, InfoObjects context) throws SDKException
    {
        IInfoObject obj = newObject(source.getKind(), context);
        AbstractInfoObject target = PropertyView.unwrap(obj);
        target.copy(m_session, context, new ObjectID_Ex(target.getID(), target.getCUID()), PropertyView.unwrap(source), flags);
        return obj;
    }

    /** The object for a bag: the plugin's class or property view for its kind, else a plain info object. */
    Object makeObject(SDKPropertyBag bag, InfoObjects context, short state) throws SDKException
    {
        // Objects carry their parent's CUID (SI_PARENT_CUID), as the archives expect.
        if (bag.getString("SI_PARENT_CUID") == null && bag.getInt("SI_PARENTID") > 0)
        {
            SDKPropertyBag parent = m_repo.getStored(bag.getInt("SI_PARENTID"));
            if (parent != null)
            {
                bag.setProperty("SI_PARENT_CUID", parent.getString("SI_CUID"));
            }
        }
        SDKPropertyBag plugin = bag.getBoolean("SI_PLUGIN_OBJECT") ? null : findPlugin(bag.getString("SI_KIND"));
        AbstractInfoObject obj;
        try
        {
            if (bag.getBoolean("SI_PLUGIN_OBJECT"))
            {
                obj = new PluginInfo();
            }
            else if (plugin != null && plugin.getString("SI_PLUGIN_CLASS") != null)
            {
                obj = (AbstractInfoObject) Class.forName(plugin.getString("SI_PLUGIN_CLASS")).getDeclaredConstructor().newInstance();
            }
            else if (plugin != null && plugin.getString("SI_PLUGIN_FACTORY") != null)
            {
                IPluginFactory f = (IPluginFactory) Class.forName(plugin.getString("SI_PLUGIN_FACTORY")).getDeclaredConstructor().newInstance();
                obj = (AbstractInfoObject) f.makePlugin("desktop");
            }
            else
            {
                obj = new InfoObject();
            }
        }
        catch (ReflectiveOperationException ex)
        {
            throw new SDKException.PluginNotFound(plugin.getString("SI_PROGID"));
        }
        PropertyBag loaded = state == AbstractInfoObject.STATE_NEW ? null : bag.copy();
        obj.attach(bag, this);
        obj.initialize(m_session, context, new ObjectID_Ex(bag.getInt("SI_ID"), bag.getString("SI_CUID")), state);
        if (loaded != null)
        {
            // a plug-in's initialize sets its defaults; a stored object keeps its stored values
            obj.properties().putAll(loaded);
        }
        if (plugin != null && plugin.getString("SI_PLUGIN_INTERFACE") != null)
        {
            try
            {
                return PropertyView.wrap(obj, Class.forName(plugin.getString("SI_PLUGIN_INTERFACE")));
            }
            catch (ClassNotFoundException ex)
            {
                throw new SDKException.PluginNotFound(plugin.getString("SI_PLUGIN_INTERFACE"));
            }
        }
        return obj;
    }

    /** IDs of the objects a query finds, in result order. */
    public List<Integer> queryIDs(String query) throws SDKException
    {
        List<Integer> ids = new ArrayList<Integer>();
        for (SDKPropertyBag b : QueryEvaluator.run(m_repo, query).m_bags)
        {
            ids.add(Integer.valueOf(b.getInt("SI_ID")));
        }
        return Collections.unmodifiableList(ids);
    }
}
