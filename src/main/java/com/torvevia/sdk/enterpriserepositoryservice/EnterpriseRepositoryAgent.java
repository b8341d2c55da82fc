/*
 * Serves repository lookups and writes for the report services over one signed-in session. The
 * static factory turns a serialized session into an agent that holds the session and its
 * InfoStore. Every lookup, add or modify then goes through a plug-in controller made for the
 * requested type. Queries turn ID-to-value maps into AND-joined conditions. Picture plug-ins are
 * loaded from or saved to the FRS around each lookup or save. Adds commit only when asked, while
 * modifies always commit.
 */
package com.torvevia.sdk.enterpriserepositoryservice;

import com.torvevia.sdk.enterpriserepositoryservice.plugin.CustomFunctionPlugin;
import com.torvevia.sdk.enterpriserepositoryservice.plugin.EnterpriseRepositoryPluginFactory;
import com.torvevia.sdk.enterpriserepositoryservice.plugin.PicturePlugin;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.EnterpriseRepositoryAgentBase;
import com.dranetor.reports.enterpriserepository.EnterpriseRepositoryResources;
import com.dranetor.reports.enterpriserepository.EnterpriseRepositoryURI;
import com.dranetor.reports.enterpriserepository.ICMSInfo;
import com.dranetor.reports.enterpriserepository.IRepositoryPlugin;
import com.dranetor.reports.enterpriserepository.IRepositoryPluginController;
import com.dranetor.reports.enterpriserepository.RelationType;
import com.dranetor.reports.enterpriserepository.RepositoryMetaDataAttribute;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The repository as the report services see it: repository objects found by CUID, URI or
 * relation, and report objects added or put in place of existing ones, through the plug-in
 * controller of their type. A relation is kept in the dependees and dependents ID lists that the
 * custom function plug-in saves: an object's parents are the objects its dependees list names,
 * its children those whose dependees list names it, or that its dependents list names.
 */
public final class EnterpriseRepositoryAgent extends EnterpriseRepositoryAgentBase implements ICMSInfo
{
    /**
     * Both fields are set once by the private constructor and are returned as they are by the
     * getters.
     */
    private final IEnterpriseSession m_session;
    private final IInfoStore m_infoStore;

    /**
     * Agents are built only through GetEnterpriseRepositoryAgent, which resolves the InfoStore for
     * the session.
     */
    private EnterpriseRepositoryAgent(IEnterpriseSession session, IInfoStore infoStore)
    {
        m_session = session;
        m_infoStore = infoStore;
    }

    /**
     * @param serializedSession a signed-in session
     */
    static EnterpriseRepositoryAgent GetEnterpriseRepositoryAgent(String serializedSession) throws EnterpriseException
    {
        try
        {
            // The serialized string is resolved back into a live session through the session
            // manager.
            IEnterpriseSession session = CrystalEnterprise.getSessionMgr().getSession(serializedSession);
            // The InfoStore is fetched from the same session by service name with an empty first
            // argument, so both fields share one session.
            return new EnterpriseRepositoryAgent(session, (IInfoStore) session.getService("", "InfoStore"));
        }
        catch (SDKException e)
        {
            // A failed session or service lookup becomes an EnterpriseException that keeps the SDK
            // message and the cause.
            throw new EnterpriseException("CRC00000131", "No repository session: " + e.getMessage(),
                EnterpriseRepositoryResources.getFactory(), "FailedToConnectRepository", e);
        }
    }

    public IEnterpriseSession getSession()
    {
        return m_session;
    }

    public IInfoStore getInfoStore()
    {
        return m_infoStore;
    }

    <T> IRepositoryPluginController<T> getController(Class<T> type) throws EnterpriseException
    {
        // The factory is asked again on every call, and nothing is cached here. Each method that
        // needs a controller twice calls this once and reuses the result.
        return EnterpriseRepositoryPluginFactory.GetPluginFactory().createPluginController(this, type);
    }

    /**
     * The URI a report object linked to the repository object keeps.
     */
    String getURI(IRepositoryPlugin<?> plugin) throws EnterpriseException
    {
        // Joins the session's CMS name with the plug-in's CUID, so the URI names both the
        // repository and the object.
        return new EnterpriseRepositoryURI(m_session.getCMSName(), plugin.getCUID()).toString();
    }

    /**
     * Turns an attribute-ID-to-value map into a query condition. A null or empty map gives null,
     * which goes to find as is. Each entry becomes "NAME = 'value'", joined with AND in the map's
     * iteration order. Single quotes are doubled, so the value a'b becomes SI_CUID = 'a''b'. A
     * null value becomes the text null through String.valueOf.
     */
    private static String condition(Map<Integer, String> conditions)
    {
        if (conditions == null || conditions.isEmpty())
        {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, String> c : conditions.entrySet())
        {
            if (sb.length() > 0)
            {
                sb.append(" AND ");
            }
            sb.append(IDHelper.idToName(c.getKey())).append(" = '").append(String.valueOf(c.getValue()).replace("'", "''")).append("'");
        }
        return sb.toString();
    }

    /**
     * Fills picture plug-ins from the FRS in place and returns the same list, so callers can wrap
     * find results inline. Other plug-in types pass through untouched.
     */
    private static <T> List<IRepositoryPlugin<T>> loaded(List<IRepositoryPlugin<T>> plugins) throws EnterpriseException
    {
        for (IRepositoryPlugin<T> plugin : plugins)
        {
            if (plugin instanceof PicturePlugin)
            {
                ((PicturePlugin) plugin).loadFromFRS();
            }
        }
        return plugins;
    }

    <T> IRepositoryPlugin<T> findRepositoryObjectByCUID(String cuid, Class<T> type) throws EnterpriseException
    {
        Map<Integer, String> byCUID = new HashMap<Integer, String>();
        byCUID.put(IDHelper.nameToID("SI_CUID"), cuid);
        // Found objects are loaded before the count check, so a picture comes back with its
        // content.
        List<IRepositoryPlugin<T>> found = loaded(getController(type).find(condition(byCUID)));
        // No match is an error, not a null result. When several objects match, the first one is
        // returned.
        if (found.isEmpty())
        {
            throw new EnterpriseException("CRC00000132", "No repository object " + cuid,
                EnterpriseRepositoryResources.getFactory(), "RepositoryObjectNotFound");
        }
        return found.get(0);
    }

    <T> Map<EnterpriseRepositoryURI, IRepositoryPlugin<T>> findRepositoryObjectByURI(Set<EnterpriseRepositoryURI> uris, Class<T> type)
        throws EnterpriseException
    {
        // Each URI is looked up on its own by the CUID it carries. Any URI with no object throws,
        // and the map built so far is dropped. An empty set gives an empty map.
        Map<EnterpriseRepositoryURI, IRepositoryPlugin<T>> found = new HashMap<EnterpriseRepositoryURI, IRepositoryPlugin<T>>();
        for (EnterpriseRepositoryURI uri : uris)
        {
            found.put(uri, findRepositoryObjectByCUID(GetCUIDFromEnterpriseRepositoryURI(uri), type));
        }
        return found;
    }

    /**
     * Reads an ID list property whose entries are keyed 1 to SI_TOTAL. A missing list gives an
     * empty set. The set is always new and mutable, which the caller's retainAll relies on.
     */
    private static Set<Integer> relatedIDs(IRepositoryPlugin<?> plugin, Integer listID)
    {
        Set<Integer> ids = new HashSet<Integer>();
        IProperties list = plugin.getInfoObject().properties().getProperties(listID);
        if (list != null)
        {
            int total = list.getInt(RepositoryMetaDataAttribute.SI_TOTAL);
            for (int i = 1; i <= total; i++)
            {
                ids.add(Integer.valueOf(list.getInt(Integer.valueOf(i))));
            }
        }
        return ids;
    }

    <T> List<IRepositoryPlugin<T>> findRepositoryObjectByRelation(RelationType relationType, Map<Integer, String> sourceConditions,
        Map<Integer, String> targetConditions, Class<T> type) throws EnterpriseException
    {
        IRepositoryPluginController<T> controller = getController(type);
        // Sources are not passed through loaded, because only their IDs and relation lists are
        // read.
        List<IRepositoryPlugin<T>> sources = controller.find(condition(sourceConditions));
        Set<Integer> sourceIDs = new HashSet<Integer>();
        Set<Integer> wanted = new HashSet<Integer>();
        for (IRepositoryPlugin<T> source : sources)
        {
            sourceIDs.add(Integer.valueOf(source.getID()));
            // Parents collects every source's dependees. Any other relation type collects every
            // source's dependents.
            wanted.addAll(relatedIDs(source, relationType.getType() == RelationType.Type.Parents
                ? RepositoryMetaDataAttribute.SI_CUSTOMFUNCTION_DEPENDEES : RepositoryMetaDataAttribute.SI_CUSTOMFUNCTION_DEPENDENTS));
        }
        List<IRepositoryPlugin<T>> related = new ArrayList<IRepositoryPlugin<T>>();
        for (IRepositoryPlugin<T> candidate : loaded(controller.find(condition(targetConditions))))
        {
            boolean isChild = false;
            // For Children, a candidate also counts when its own dependees list names a source.
            // For example, source 7 with dependents {9}, and candidate 12 with dependees {7},
            // yields both 9 and 12.
            if (relationType.getType() == RelationType.Type.Children)
            {
                Set<Integer> dependees = relatedIDs(candidate, RepositoryMetaDataAttribute.SI_CUSTOMFUNCTION_DEPENDEES);
                // This narrows a set that relatedIDs has just made, so no stored list is changed.
                dependees.retainAll(sourceIDs);
                isChild = !dependees.isEmpty();
            }
            if (isChild || wanted.contains(Integer.valueOf(candidate.getID())))
            {
                related.add(candidate);
            }
        }
        return related;
    }

    /**
     * Copies the object and metadata into a plug-in. A null author or description leaves the
     * current value. Attributes are always rebuilt. Relations are written only for custom function
     * plug-ins, and only when a relation type is given.
     */
    private <T> void fill(IRepositoryPlugin<T> plugin, T object, String author, String description, Map<Integer, String> attributes,
        RelationType.Type relationType, Set<Integer> relatedIDs) throws EnterpriseException
    {
        plugin.setInternalObject(object);
        if (author != null)
        {
            plugin.setAuthorName(author);
        }
        if (description != null)
        {
            plugin.setDescription(description);
        }
        plugin.buildAttributes(attributes);
        if (relationType != null && plugin instanceof CustomFunctionPlugin)
        {
            ((CustomFunctionPlugin) plugin).buildRelations(relationType, relatedIDs);
        }
    }

    <T> IRepositoryPlugin<T> addObjectToRepositoryWithRelation(T object, String parentFolderCUID, String name, String author,
        String description, Map<Integer, String> attributes, RelationType.Type relationType, Set<Integer> relatedIDs,
        Class<T> type, boolean commit) throws EnterpriseException
    {
        IRepositoryPluginController<T> controller = getController(type);
        // The new plug-in is placed under the given parent folder, and its name is set before fill
        // runs.
        IRepositoryPlugin<T> plugin = controller.newPlugin(parentFolderCUID);
        plugin.setObjectName(name);
        fill(plugin, object, author, description, attributes, relationType, relatedIDs);
        // A new picture is saved to the FRS with false, while modify passes true. This happens
        // before any commit.
        if (plugin instanceof PicturePlugin)
        {
            ((PicturePlugin) plugin).saveToFRS(false);
        }
        // With commit false the plug-in comes back unsaved, and the caller must commit it through
        // a controller.
        if (commit)
        {
            List<IRepositoryPlugin<T>> one = new ArrayList<IRepositoryPlugin<T>>();
            one.add(plugin);
            controller.commit(one);
        }
        return plugin;
    }

    <T> IRepositoryPlugin<T> modifyRepositoryObjectWithRelation(T object, String existingCUID, String author, String description,
        Map<Integer, String> attributes, RelationType.Type relationType, Set<Integer> relatedIDs, Class<T> type)
        throws EnterpriseException
    {
        // The existing object must be found by CUID, or this throws before anything is changed.
        IRepositoryPlugin<T> plugin = findRepositoryObjectByCUID(existingCUID, type);
        fill(plugin, object, author, description, attributes, relationType, relatedIDs);
        if (plugin instanceof PicturePlugin)
        {
            ((PicturePlugin) plugin).saveToFRS(true);
        }
        List<IRepositoryPlugin<T>> one = new ArrayList<IRepositoryPlugin<T>>();
        one.add(plugin);
        // A modify always commits at once, through a controller freshly obtained for the type.
        getController(type).commit(one);
        return plugin;
    }
}
