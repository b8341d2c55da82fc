/*
 * Builds read-only "dump" snapshots of a server installation by querying the info store: servers
 * with their metrics and parameters, services, service containers, enterprise nodes,
 * authentication plugins, system settings, license and cryptographic keys, applications and web
 * applications. Most dump methods issue one or more query strings, index the results by object ID
 * with buildID2InfoObjectMap, and wrap each enterprise node together with its install in a
 * NodeInfo. They then pass these maps to dumpAllServersHelper and dumpServerHelper, which assemble
 * per-server metrics through dumpMetrics and parameter trees through dumpParameters. String
 * parameter values have their %KEY% placeholders replaced from the node and install placeholder
 * maps, including values packed inside property bags. Instance state is the store set by init(), a
 * lazily cached metric-descriptions object, and two maps of automatically added services that
 * clearFakeServices fills, so init() must run before any dump method.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.exception.CGException;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAppInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAppsInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthEnterpriseInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthLDAPInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthPSE1Info;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthPsEnterpriseInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthSAPR3Info;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpAuthWinADInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpCryptographicKeyInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpLicenseKeyInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpNodeWithServerInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpParam;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpParamGroup;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetrics;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServerMetricsPerInterface;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceAndParameter;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceContainerInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpServiceInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsClusterInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsHotBackupInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsMetricsInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsPropertiesInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpWebapp;
import com.torvevia.sdk.coarsegrain.srvadmin.IServerAdminMgr;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IActualConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredContainer;
import com.torvevia.sdk.plugin.desktop.common.IConfiguredService;
import com.torvevia.sdk.plugin.desktop.common.IMetric;
import com.torvevia.sdk.plugin.desktop.common.IMetrics;
import com.torvevia.sdk.plugin.desktop.cryptographickey.ICryptographicKey;
import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.sdk.plugin.desktop.hotbackup.IHotBackup;
import com.torvevia.sdk.plugin.desktop.install.IInstall;
import com.torvevia.sdk.plugin.desktop.metricdescriptions.IMetricDescriptions;
import com.torvevia.sdk.plugin.desktop.metricdescriptions.IPropertyRenderTemplate;
import com.torvevia.sdk.plugin.desktop.metricdescriptions.ValueFormat;
import com.torvevia.sdk.plugin.desktop.metricdescriptions.internal.MLDescriptions;
import com.torvevia.sdk.plugin.desktop.service.IService;
import com.torvevia.sdk.plugin.desktop.servicecontainer.IServiceContainer;
import com.dranetor.celib.conversion.DateConversion;
import com.dranetor.celib.properties.IBagPacker;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.enadmin.internal.IAdministrator;
import com.dranetor.sdk.occa.enadmin.internal.IServiceAdmin;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.admin.cmsadmin.ICMSAdmin;
import com.dranetor.sdk.plugin.authentication.enterprise.IsecEnterprise;
import com.dranetor.sdk.plugin.authentication.ldap.IsecLDAP;
import com.dranetor.sdk.plugin.authentication.sap.IsecSAPR3;
import com.dranetor.sdk.plugin.authentication.secwinad.IsecWinAD;
import com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey;
import com.dranetor.sdk.plugin.desktop.server.IServer;
import com.dranetor.sdk.plugin.desktop.server.IServerMetrics;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Each public dump method is independent apart from the shared store, the fake-service maps and
 * the metric-descriptions cache. Only init() and clearFakeServices() write the fake-service maps,
 * while getMetricDescriptions() fills the cache on first use.
 */
public class ServerAdminMgr implements IServerAdminMgr
{
    private static final ILogger LOG = LoggerManager.getLogger(ServerAdminMgr.class);

    /**
     * Enterprise session supplied by the caller. It provides the info store service, the CMS name,
     * the cluster name and the cluster member list.
     */
    private IEnterpriseSession m_es;
    /**
     * Info store used by every query. It stays null until init() runs, so every dump method
     * depends on init() having succeeded first.
     */
    private IInfoStore m_store;
    /**
     * Cache for the metric-descriptions object. It is filled on the first successful lookup in
     * getMetricDescriptions() and reused for the life of this instance.
     */
    private IMetricDescriptions m_metricDescriptions = null;
    private HashMap<String, FakeServiceInfo> m_fakeServiceMap; //SCVID to fake service info
    /**
     * registerFakeService appends to these lists and dumpServerHelper reads them. A parent SCVID
     * may list the same FakeServiceInfo more than once if it is registered twice, but
     * dumpServerHelper drops duplicates by SCVID.
     */
    private HashMap<String, ArrayList<FakeServiceInfo>> m_autoServiceMap; // parent SCVID to the fake services added automatically

    /**
     * Stores only the session and queries nothing; the store and the fake-service maps are set up
     * by init().
     */
    public ServerAdminMgr(IEnterpriseSession sess)
    {
        this.m_es = sess;
    }

    /**
     * Must be called once before any dump method: it resolves the InfoStore service and rebuilds
     * the fake-service maps. Calling it again replaces both, dropping any services registered
     * through registerFakeService since the last call.
     */
    public void init() throws CGException 
    {
        try 
        {
            // A failure to obtain the service is rethrown as CGException.CESDKException, and
            // m_store keeps its previous value.
            this.m_store = (IInfoStore)this.m_es.getService("InfoStore");
        } 
        catch(SDKException ex) 
        {
            throw new CGException.CESDKException(ex);    
        }
        // Resets the fake-service maps to the built-in registrations, so registerFakeService is
        // usable only after this point.
        clearFakeServices();

    }

    /**
     * Replaces %KEY% placeholders in a configuration value. It looks each key up first in the
     * node's placeholder map and then in its install's map. Packed property-bag strings are
     * unpacked, resolved property by property, and repacked. Example: "%DIR%logs%X%" with DIR
     * mapped to "/opt/" and X unmapped becomes "/opt/logs%X%", because substitution stops at the
     * first key that has no value.
     */
    static String ResolveConfigPlaceHolder(String toResolveStr, NodeInfo ninfo) 
    {
        // String concatenation never yields null, so a null input comes back as the four-character
        // string "null" rather than null.
        String toReturnStr = "" + toResolveStr;

        // Without node information there are no maps to look keys up in, so the value is returned
        // unchanged.
        if (ninfo == null)
            return toReturnStr;

        // if the string is packed in the format 3&3j=...
        if (isPackedInfoObj(toReturnStr)) 
        {
            // The packed form carries nested properties, so it cannot be scanned for % signs as
            // plain text. Each contained string is resolved separately, and the whole bag is then
            // re-encoded.
            SDKPropertyBag unpackedBag = unpackString(toReturnStr);
            resolveBagPlaceholders(unpackedBag, ninfo);

            return repackPropertyBag(unpackedBag);
        } 
        else 
        {

            // Node-level placeholders take precedence; the install-level map is consulted only
            // when the node map has no entry for a key.
            Map<String, String> placeholder_map = ninfo.getPlaceHolderMap();
            Map<String, String> install_placeholder_map = ninfo.getInstallPlaceHolderMap();
            
            // index always points just past the closing % of the placeholder currently being
            // handled.
            int index = 0;
            int placeHolderStart = -1;
            int placeHolderEnd = -1;
            
            //search for any place holders in the value and replace attempt to 
            //replace them with a value from the place holder map.
            placeHolderStart = toReturnStr.indexOf('%', index);
            while (placeHolderStart >= 0) 
            {
                
                // The search for the closing % starts after the opening one. The result is
                // therefore either -1 or at least 1, and the "> 0" test amounts to "a closing %
                // was found".
                placeHolderEnd = toReturnStr.indexOf('%', placeHolderStart + 1);
                if (placeHolderEnd > 0) 
                {
                    // In "%DIR%logs", the opening % is at 0 and the closing one at 4, so index
                    // becomes 5 and the key is "DIR".
                    index = placeHolderEnd + 1;
                    String key = toReturnStr.substring(placeHolderStart + 1, placeHolderEnd);
                    String value = placeholder_map.get(key);
                    
                    if (value == null) 
                    {
                        value = install_placeholder_map.get(key);
                    }

                    // After substitution the search resumes just past the inserted value, so a %
                    // inside a replacement value is never treated as the start of a new
                    // placeholder. With "/opt/" inserted at 0, the next search starts at offset 5.
                    if (value != null) 
                    {
                        // replace the place holder in the config string
                        toReturnStr = toReturnStr.substring(0, placeHolderStart) + value + toReturnStr.substring(index);
                        
                        // get the next place holder
                        placeHolderStart = toReturnStr.indexOf('%', placeHolderStart + value.length());
                    } 
                    else 
                    {
                       // no replacement found so exit the loop.
                       placeHolderStart = -1;
                    }
                } 
                else 
                {
                    // got to the end of the string without finding another place holder.
                    placeHolderStart = -1;

                }
            } 
        }

        return toReturnStr;

    }

    /**
     * Detects the packed property-bag encoding purely by its fixed prefix; any other string is
     * treated as plain text.
     */
    private static boolean isPackedInfoObj(String toCheckStr) {
        return toCheckStr.startsWith("3&3j=");
    }

    /**
     * Decodes a packed string into a property bag with the wire unpacker. It attaches the default
     * string handler once unpacking is done, before the bag is resolved and repacked.
     */
    private static SDKPropertyBag unpackString(String toUnpackStr) 
    {
        IBagUnpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(toUnpackStr);

        SDKPropertyBag bagToReturn = new SDKPropertyBag();
        bagToReturn.unpack(unpacker);
        bagToReturn.setStringHandler(StringHandlerFactory.getDefaultStringHandler());

        return bagToReturn;
    }

    /**
     * Walks a property bag recursively, resolving string values in place through
     * ResolveConfigPlaceHolder and descending into nested bags. Other value types, and null
     * values, are left untouched.
     */
    private static void resolveBagPlaceholders(PropertyBag unpackedBag, NodeInfo ninfo) 
    {

        // iterate on the bag properties and update each property:
        // - if the property is a bag then iterate on its properties
        // - update each property by replacing it's place holder (if exits) with value taking from
        //   place holders map of the node
        Set<Integer> keys = unpackedBag.keySet();
        Iterator<Integer> iter = keys.iterator();

        while (iter.hasNext()) 
        {
            Integer id = iter.next();
            Property prop = unpackedBag.getItem(id);

            Object value = prop.getValue();

            // Nested bags recurse with the same node, so placeholders at any depth are resolved
            // from the same maps.
            if (value instanceof PropertyBag) 
            {
                PropertyBag subPropBag = (PropertyBag) value;
                resolveBagPlaceholders(subPropBag, ninfo);
            } 
            else if (value != null && value instanceof String) 
            {
                // A string inside a bag may itself be a packed bag; ResolveConfigPlaceHolder then
                // unpacks and resolves it in turn.
                String resolvedValue = ResolveConfigPlaceHolder((String) value, ninfo);
                prop.setValue(resolvedValue);
            }
        }
    }

    /**
     * Re-encodes a bag into the packed string form with the wire packer. Its output is what
     * ResolveConfigPlaceHolder returns for packed input.
     */
    public static String repackPropertyBag(SDKPropertyBag toRepack) 
    {

        IBagPacker packer = new WireOb3Packer();
        return packer.pack(toRepack, 0, 0, true, 0, 0);
    }


    /**
     * Records that a server hosting the parent SCVID should also list the child service. The
     * child's FakeServiceInfo is created once per child SCVID and shared by every parent that
     * names it; later registrations with the same child SCVID keep the first name and
     * deployment-unit name.
     */
    public void registerFakeService(String parentSCVID, String childSCVID, String childServiceName, String childDUName) 
    {
        FakeServiceInfo fakeServiceInfo;
        // Reuses the existing object, so a child registered under several parents is one shared
        // instance and its name and deployment unit come from the first registration.
        if (m_fakeServiceMap.containsKey(childSCVID)) 
        {
            fakeServiceInfo = m_fakeServiceMap.get(childSCVID);
            //use the same FakeServiceInfo object
        } 
        else 
        {
            fakeServiceInfo = new FakeServiceInfo(childSCVID, childServiceName, childDUName);
            m_fakeServiceMap.put(childSCVID, fakeServiceInfo);
        }
        
        // The list for a parent is created lazily on its first registration.
        if (!m_autoServiceMap.containsKey(parentSCVID)) 
        {
            m_autoServiceMap.put(parentSCVID, new ArrayList<FakeServiceInfo>());
        }
        
        ((ArrayList)m_autoServiceMap.get(parentSCVID)).add(fakeServiceInfo);
        
    }/* registerFakeService */

    /**
     * Discards all registrations and installs the two built-in ones, which share one parent SCVID.
     * One of them registers the parent as its own child; dumpServerHelper later skips that entry
     * because the parent SCVID is already in the server's list.
     */
    public void clearFakeServices() 
    {
        m_fakeServiceMap = new HashMap<String, FakeServiceInfo>();
        m_autoServiceMap = new HashMap<String, ArrayList<FakeServiceInfo>>();
        // dumpAllServersHelper looks up both of these child SCVIDs by value in m_fakeServiceMap
        // when it builds node entries, so they must stay registered.
        registerFakeService("73555000100200006734", "73554900100200000247", "SAPJVM", "tp.sap.jvm-8.1");
        registerFakeService("73555000100200006734", "73555000100200006734", "SRVINTELAGT", "platform.services.smartservers.sia-4.1");
    }

    /**
     * Dump a list of IDumpServiceAndParameter
     *
     * @param serviceCUID
     * @return IDumpServiceAndParameter[]
     */
    public IDumpServiceAndParameter[] dumpService(String serviceCUID) throws CGException
    {
        // The install query feeds id2Install, and the node query feeds the NodeInfo map that
        // supplies placeholder values for each server's parameters.
        String installQuery = "SELECT SI_PLACEHOLDERS FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=53";
        String nodeQuery = "SELECT SI_ID, SI_CUID, SI_NAME, SI_ML_NAME, SI_PLACEHOLDERS, SI_SERVER4ENTNODE, SI_SERVER_IS_ALIVE, SI_SERVER_NAME, SI_ENTNODE_INSTALL FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=59";
        String serviceQuery = "SELECT SI_ID, SI_NAME, SI_DU_NAME, SI_PPMS_SCV_ID, SI_ML_NAME, SI_SERVICE_HOSTS FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=52 AND SI_CUID=" + toQueryLiteral(serviceCUID);
        
        try
        {
            // The service is looked up first; an unknown CUID returns an empty array before any
            // server query runs.
            IInfoObjects serviceObjs = this.m_store.query(serviceQuery);
            
            if (serviceObjs.size() == 0)
                return new IDumpServiceAndParameter[0];
            IService service = (IService)serviceObjs.get(0);
            
            // Selects the servers related to this service through the 'Service-Server' relation,
            // identified by the service's numeric ID.
            String serverQuery = "SELECT SI_ENTERPRISENODE, SI_NAME, SI_ML_NAME FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=16 AND MEMBERS(\"SI_NAME='Service-Server'\", \"SI_ID=" + service.getID() + "\")";
            // The three queries run in one call, and their results come back in the same order as
            // the query strings: servers, installs, nodes.
            IInfoObjects objs[] = this.m_store.query(new String[]{serverQuery, installQuery, nodeQuery});
            
            // The map is keyed by install object ID and matched against each node's install ID. A
            // node whose install is not found gets a NodeInfo with a null install.
            HashMap<Integer, IInstall> id2Install = buildID2InfoObjectMap(objs[1]);
            HashMap<Integer, NodeInfo> id2NodeInfo = new HashMap<Integer, NodeInfo>();
            // Every node is indexed, not only those hosting this service, because each server's
            // node is looked up by ID afterwards.
            Iterator iterNodes = objs[2].iterator();
            while (iterNodes.hasNext())
            {
                IEnterpriseNode node = (IEnterpriseNode)iterNodes.next();
                IInstall install = id2Install.get(new Integer(node.getInstallID()));
                NodeInfo ninfo = new NodeInfo(node, install);
                id2NodeInfo.put(new Integer(ninfo.getId()), ninfo);
            }

            IDumpServiceAndParameter[] dumpServiceAndParameters = new IDumpServiceAndParameter[objs[0].size()];
            Iterator<IServer> iter = objs[0].iterator();
            int i = 0;
            
            for (;iter.hasNext();)
            {
                IServer server = iter.next();
                String serverName = getEnglishName(server);
                // The service's host map is keyed by server ID and gives the configured instance
                // of the service on this particular server, with its actual and defined
                // parameters.
                IConfiguredService configService = service.getServiceHosts().get(server.getID());
                IActualConfigProperties aConfigs = configService.getActualConfigProps();
                IConfigProperties configs = configService.getConfigProps();
                // Parameters are resolved against the placeholders of the server's own enterprise
                // node.
                IDumpParamGroup dumpGroup = dumpParameters("parameters", "Parameters", aConfigs, configs, id2NodeInfo.get(new Integer(server.getEnterpriseNodeID())));
                IDumpServiceAndParameter dumpServiceAndParameter = new DumpServiceAndParameter(service, dumpGroup, server.getID(), serverName, (IConfiguredService)service.getServiceHosts().get(server.getID()));
                // The array was sized from the server query result, so each server fills exactly
                // one slot, in the order the store returned them.
                dumpServiceAndParameters[i++] = dumpServiceAndParameter;
            }
            
            return dumpServiceAndParameters;
        } 
        catch(SDKException ex)
        {
            throw new CGException.CESDKException(ex);
        }
    }
    
    /**
     * Dump all enterprise nodes along with their servers and their
     * respective services and parameters
     *
     * @return  an array of IDumpNodeWithServerInfo
     */
    public IDumpNodeWithServerInfo[] dumpAllNodesWithServerInfo() throws CGException
    {
        // Unlike dumpAllServers, no filtering is applied: every install, node, server, service and
        // service container is loaded in one batch.
        String installQuery = "SELECT SI_PLACEHOLDERS FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=53";

        String nodeQuery = "SELECT SI_ID, SI_CUID, SI_NAME, SI_ML_NAME, SI_PLACEHOLDERS, SI_SERVER4ENTNODE, SI_SERVER_IS_ALIVE, SI_SERVER_NAME, SI_ENTNODE_INSTALL FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=59";

        String serverQuery = "SELECT SI_CONFIGURED_CONTAINERS, SI_CURRENT_COMMAND_LINE, SI_DISABLED, SI_ENTERPRISENODE, SI_NAME, SI_FRIENDLY_NAME, SI_HOSTED_SERVICES, SI_METRICS, SI_ML_NAME, SI_PID, SI_SERVER_IS_ALIVE, SI_SERVER_KIND, SI_SERVER_ABBREVIATION FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=16";

        String serviceQuery = "SELECT SI_ID, SI_NAME, SI_DU_NAME, SI_PPMS_SCV_ID, SI_ML_NAME FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=52";
        String serviceContainerQuery = "SELECT SI_ID, SI_DU_NAME, SI_PPMS_SCV_ID FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=55";

        try
        {
            // The five results come back in the same order as the query strings, and the indexes
            // below rely on that order: 0 installs, 1 nodes, 2 servers, 3 services, 4 service
            // containers.
            IInfoObjects objs[] = this.m_store.query(
                new String[] { installQuery, nodeQuery, serverQuery,
                               serviceQuery, serviceContainerQuery });
            
            // The raw maps returned by buildID2InfoObjectMap are keyed by Integer object ID;
            // values are cast to the needed interface where they are read.
            HashMap id2Server = buildID2InfoObjectMap(objs[2]);
            HashMap id2Service = buildID2InfoObjectMap(objs[3]);
            HashMap id2ServiceContainer = buildID2InfoObjectMap(objs[4]);
            HashMap<Integer, IInstall> id2Install = buildID2InfoObjectMap(objs[0]);
            HashMap<Integer, NodeInfo> id2NodeInfo = new HashMap<Integer, NodeInfo>();
        
            // One result slot per node, filled in node query order.
            IDumpNodeWithServerInfo nodes[] = new IDumpNodeWithServerInfo[objs[1].size()];
            Iterator iterNodes = objs[1].iterator();
            int i = 0;
            while (iterNodes.hasNext())
            {
                IEnterpriseNode node = (IEnterpriseNode)iterNodes.next();
                List<IServer> serversInThisNode = new LinkedList();
                IInstall install = id2Install.get(new Integer(node.getInstallID()));
                
                // The node lists its server IDs. Only those present in the server query result are
                // kept, so an ID with no matching server object is skipped silently.
                Iterator<Integer> serverIdIt = node.getServers().iterator();
                while (serverIdIt.hasNext()) 
                {
                    Integer servId = serverIdIt.next();
                    IServer srv = (IServer)id2Server.get(servId);
                    if (srv != null)
                    {
                        serversInThisNode.add(srv);
                    }
                }
            
                // The node's NodeInfo is registered before dumpAllServersHelper runs, because the
                // helper looks up each server's node in id2NodeInfo. The map keeps growing across
                // nodes, so later nodes also see earlier entries.
                NodeInfo ninfo = new NodeInfo(node, install);
                id2NodeInfo.put(new Integer(ninfo.getId()), ninfo);
                
                // addNodes is true, so each node's server list also gets a synthetic node entry
                // after its real servers.
                IDumpServerInfo[] sinfo = dumpAllServersHelper(serversInThisNode, id2Service, id2ServiceContainer, id2NodeInfo, true);
                nodes[i++] = new DumpNodeWithServerInfo(ninfo, sinfo);
            }
            return nodes;

        }
        catch(SDKException ex)
        {
            throw new CGException.CESDKException(ex);
        }

    }

    /**
     * Builds one IDumpServerInfo per server that belongs to an enterprise node. When addNodes is
     * set, it then appends one NodeFakeServerInfo per distinct node seen among those servers. Real
     * servers come first in the result, in input order, followed by the node entries.
     */
    private IDumpServerInfo[] dumpAllServersHelper(List<IServer> servers, Map<Integer, IService> id2Service, Map<Integer, IServiceContainer> id2ServiceContainer, Map<Integer, NodeInfo> id2NodeInfo, boolean addNodes) throws CGException, SDKException
    {
        ArrayList<IDumpServerInfo> dumpServerInfos = new ArrayList<IDumpServerInfo>();
        HashSet<Integer> nodeSet = new HashSet<Integer>();

        Iterator<IServer> iter = servers.iterator();
        while (iter.hasNext())
        {
            IServer srv = iter.next();
            
            // A node ID of 0 means the server belongs to no enterprise node. Such servers are left
            // out of the result and are not counted toward the node entries.
            if (srv.getEnterpriseNodeID() != 0)
            {
                Integer nodeInteger = new Integer(srv.getEnterpriseNodeID());
                // The set collects each distinct node once, so two servers on node 7 yield only
                // one node entry for node 7.
                if (! nodeSet.contains(nodeInteger))
                    nodeSet.add(nodeInteger);
                
                // The container is found by the ID of the server's configured container; the node
                // by the server's node ID.
                IDumpServerInfo sinfo = dumpServerHelper(srv, id2ServiceContainer.get(new Integer(srv.getContainer().getID())), id2Service, id2NodeInfo.get(nodeInteger));
                dumpServerInfos.add(sinfo);
            }
            else
            {
                // The skip is reported on standard output, not through LOG.
                System.out.println("Skipping temporary server: " + srv.getName());
            }
        }

        // Each node entry carries the node's enterprise node and the two built-in fake services
        // looked up by SCVID in m_fakeServiceMap.
        if (addNodes)
        {
            Iterator it_nodes = nodeSet.iterator();
            while (it_nodes.hasNext())
            {
                Integer i = (Integer)it_nodes.next();
                NodeInfo nodeInfo = id2NodeInfo.get(i);
                IDumpServerInfo sinfo = new NodeFakeServerInfo(nodeInfo.getEnterpriseNode(), this.m_fakeServiceMap.get("73555000100200006734"), this.m_fakeServiceMap.get("73554900100200000247"));
                dumpServerInfos.add(sinfo);
            }            
        }

        // Converts to an array of exactly the collected size; an input list whose servers all lack
        // a node gives an empty array when addNodes is false.
        IDumpServerInfo[] dumpServerInfoArray = new IDumpServerInfo[dumpServerInfos.size()];
        return dumpServerInfos.toArray(dumpServerInfoArray);
    }

    /**
     * Dump a list of IDumpLicenseKey
     *
     * @return list of IDumpLicenseKey
     */
    public List<IDumpLicenseKeyInfo> dumpLicenseKeys() throws CGException
    {
        // Selects every system object of kind licensekey with all of its properties.
        String licenseQuery = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_SPECIFIC_KIND = 'licensekey'";
        List<IDumpLicenseKeyInfo> licenseKeyInfo = new ArrayList<IDumpLicenseKeyInfo>();
        try
        {
            IInfoObjects licenseContainer = this.m_store.query(licenseQuery);
            Iterator licenseContainerIt = licenseContainer.iterator();
            
            // With no keys found this returns null, not an empty list, so callers must check for
            // null.
            if(! licenseContainerIt.hasNext()) 
                return null;
            while(licenseContainerIt.hasNext())
            {
                ILicenseKey licensekey = (ILicenseKey) licenseContainerIt.next();
                IDumpLicenseKeyInfo licenseinfo = new DumpLicenseKeyInfo(licensekey);
                licenseKeyInfo.add(licenseinfo);
            }
            return licenseKeyInfo;
        }
        catch (SDKException ex)
        {
            throw new CGException.CESDKException(ex);    
        }
    }

    /**
     * Dump a list of IDumpCryptographicKeyInfo
     *
     * @return list of IDumpCryptographicKeyInfo
     */
    public IDumpCryptographicKeyInfo[] dumpCryptographicKeys() throws CGException
    {
        // Selects every cryptographic key object with all of its properties.
        String query = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_SPECIFIC_KIND = 'CryptographicKey'";
        ArrayList<IDumpCryptographicKeyInfo> cryptographicKeyInfo = new ArrayList<IDumpCryptographicKeyInfo>();
        try
        {
            IInfoObjects container = this.m_store.query(query);
            Iterator it = container.iterator();
           
            while(it.hasNext())
            {
                ICryptographicKey cryptographicKey = (ICryptographicKey) it.next();
                IDumpCryptographicKeyInfo keyInfo = new DumpCryptographicKeyInfo(cryptographicKey);
                cryptographicKeyInfo.add(keyInfo);
            }
            // Unlike dumpLicenseKeys, an empty result gives an empty array rather than null.
            IDumpCryptographicKeyInfo[] cryptographicKeyArray = new IDumpCryptographicKeyInfo[cryptographicKeyInfo.size()];
            return cryptographicKeyInfo.toArray(cryptographicKeyArray);
        }
        catch(SDKException ex)
        {
            throw new CGException.CESDKException(ex);   
        }
    }
    
    /**
     * Dump all auth
     *
     * @return IDumpAuthInfo
     */
    public IDumpAuthInfo dumpAuthInfo() throws CGException
    {
        // One query per authentication plugin, matched by plugin name. A plugin with no matching
        // object leaves its part of the result unset.
        String authQuery = "SELECT SI_CHILDREN FROM CI_SYSTEMOBJECTS WHERE SI_NAME = 'Auth Plugins'";
        String authEnterpriseQuery = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_NAME='secEnterprise'";
        String authLDAPQuery = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_NAME='secLDAP'";
        String authWinADQuery = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_NAME='secWinAD'";
        String authSAPR3Query = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_NAME='secSAPR3'";
        String authPSE1Query = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_NAME='secPSE1'";
        String authOraAppsQuery = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_NAME='secOraApps'";
        String authPsenterpriseQuery = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_NAME='secpsenterprise'";

        // The PSE1 and PsEnterprise holders are created up front, but each is attached to the
        // result only when its plugin object is found.
        IDumpAuthInfo dumpAuthInfo = new DumpAuthInfo();
        IDumpAuthEnterpriseInfo dumpAuthEnterpriseInfo = null;
        IDumpAuthLDAPInfo dumpAuthLDAPInfo = null;
        IDumpAuthWinADInfo dumpAuthWinADInfo = null;
        IDumpAuthPSE1Info dumpAuthPSE1Info = new DumpAuthPSE1Info();
        IDumpAuthPsEnterpriseInfo dumpAuthPsEnterpriseInfo = new DumpAuthPsEnterpriseInfo();
        IDumpAuthSAPR3Info dumpAuthSAPR3Info = null;

        try
        {
            IInfoObjects objs = this.m_store.query(authQuery);
            IInfoObject obj;
            // SI_CHILDREN is read as text and parsed as an int, so a value such as "5" sets five
            // children.
            if (objs != null && objs.size() > 0)
            {
                obj =(IInfoObject) objs.get(0);
                int num = Integer.valueOf(obj.properties().getProperty(PropertyIDs.idToName(PropertyIDs.SI_CHILDREN)).getValue().toString()).intValue();
                dumpAuthInfo.setNumOfChildren(num);
            }

            objs = this.m_store.query(authEnterpriseQuery);
            if (objs != null && objs.size() > 0)
            {
                obj = (IInfoObject) objs.get(0);
                IsecEnterprise secEnterprise = (IsecEnterprise)objs.get(0);
                dumpAuthEnterpriseInfo = new DumpAuthEnterpriseInfo(secEnterprise);
                // A missing SI_UPDATE_DB_CREDENTIAL property counts as false; when present, its
                // text is parsed with Boolean.valueOf, so only "true" in any case gives true.
                if (obj.properties().getProperty(PropertyIDs.idToName(PropertyIDs.SI_UPDATE_DB_CREDENTIAL)) == null)
                {
                    dumpAuthEnterpriseInfo.setUpdateDBCredential(false);
                }
                else
                {
                    dumpAuthEnterpriseInfo.setUpdateDBCredential(Boolean.valueOf(obj.properties().getProperty(PropertyIDs.idToName(PropertyIDs.SI_UPDATE_DB_CREDENTIAL)).getValue().toString()).booleanValue());
                }
                dumpAuthInfo.setDumpAuthEnterpriseInfo(dumpAuthEnterpriseInfo);
                
            }

            objs = this.m_store.query(authLDAPQuery);
            if (objs != null && objs.size() > 0)
            {
                IsecLDAP secLDAP = (IsecLDAP)objs.get(0);
                dumpAuthLDAPInfo = new DumpAuthLDAPInfo(secLDAP);
                dumpAuthInfo.setDumpAuthLDAPInfo(dumpAuthLDAPInfo);
            }

            objs = this.m_store.query(authWinADQuery);
            if (objs != null && objs.size() > 0)
            {
                IsecWinAD secWinAD = (IsecWinAD)objs.get(0);
                dumpAuthWinADInfo = new DumpAuthWinADInfo(secWinAD);
                dumpAuthInfo.setDumpAuthWinADInfo(dumpAuthWinADInfo);
            }

            objs = this.m_store.query(authSAPR3Query);
            if (objs != null && objs.size() > 0)
            {
                IsecSAPR3 secSAPR3 = (IsecSAPR3)objs.get(0);
                dumpAuthSAPR3Info = new DumpAuthSAPR3Info(secSAPR3); 
                dumpAuthInfo.setDumpAuthSAPR3Info(dumpAuthSAPR3Info);
            }

            objs = this.m_store.query(authPSE1Query);
            if (objs != null && objs.size() > 0)
            {
                obj =(IInfoObject) objs.get(0);
                // Each field is read by property name and converted from its text form: flags
                // through Boolean.valueOf and availability through Integer.valueOf.
                dumpAuthPSE1Info.setAliasAutoAdd(Boolean.valueOf(obj.properties().getProperty(PropertyIDs.idToName(PropertyIDs.SI_ALIAS_AUTOADD)).getValue().toString()).booleanValue());
                dumpAuthPSE1Info.setCreateNamedUsers(Boolean.valueOf(obj.properties().getProperty(PropertyIDs.idToName(PropertyIDs.SI_CREATE_NAMEDUSERS)).getValue().toString()).booleanValue());
                dumpAuthPSE1Info.setImportUsers(Boolean.valueOf(obj.properties().getProperty(PropertyIDs.idToName(PropertyIDs.SI_IMPORT_USERS)).getValue().toString()).booleanValue());
                dumpAuthPSE1Info.setAvailability(Integer.valueOf(obj.properties().getProperty(PropertyIDs.idToName(PropertyIDs.SI_AVAIL)).getValue().toString()).intValue());
                dumpAuthPSE1Info.setDescription(obj.properties().getProperty(PropertyIDs.SI_DESCRIPTION).getValue().toString());
                dumpAuthPSE1Info.setJDDefaultDomain(obj.properties().getProperty("SI_JD_DEFAULT_DOMN").getValue().toString());
                dumpAuthPSE1Info.setJDDomainPass(obj.properties().getProperty("SI_JD_DOMAIN_PASS").getValue().toString());
                dumpAuthPSE1Info.setJDDomainUser(obj.properties().getProperty("SI_JD_DOMAIN_USER").getValue().toString());
                dumpAuthPSE1Info.setJDDomainVals(obj.properties().getProperty("SI_JD_DOMAIN_VALS").getValue().toString());
                dumpAuthPSE1Info.setKIND(obj.properties().getProperty(PropertyIDs.SI_KIND).getValue().toString());
                dumpAuthPSE1Info.setPluginKIND(obj.properties().getProperty(PropertyIDs.SI_PLUGIN_KIND).getValue().toString());
                dumpAuthPSE1Info.setPluginPinFile(obj.properties().getProperty(PropertyIDs.SI_PLUGIN_PINFILE).getValue().toString());
                dumpAuthPSE1Info.setPluginVersion(obj.properties().getProperty(PropertyIDs.SI_PLUGIN_VERSION).getValue().toString());
                dumpAuthInfo.setDumpAuthPSE1Info(dumpAuthPSE1Info);
            }

            objs = this.m_store.query(authPsenterpriseQuery);
            if (objs != null && objs.size() > 0)
            {
                obj =(IInfoObject) objs.get(0);
                // Availability is stored as text, and only the exact value "0" disables the
                // plugin. Any other value, including "2", marks it available.
                String isAuthEnabled = obj.properties().getProperty(PropertyIDs.idToName(PropertyIDs.SI_AVAIL)).getValue().toString();
                if("0".equals(isAuthEnabled))
                    dumpAuthPsEnterpriseInfo.setAvail(false);
                else
                    dumpAuthPsEnterpriseInfo.setAvail(true); 
                dumpAuthPsEnterpriseInfo.setAliasAutoAdd(Boolean.valueOf(obj.properties().getProperty(PropertyIDs.idToName(PropertyIDs.SI_ALIAS_AUTOADD)).getValue().toString()).booleanValue());
                dumpAuthPsEnterpriseInfo.setCreateNamedUsers(Boolean.valueOf(obj.properties().getProperty(PropertyIDs.idToName(PropertyIDs.SI_CREATE_NAMEDUSERS)).getValue().toString()).booleanValue());
                dumpAuthPsEnterpriseInfo.setImportUser(Boolean.valueOf(obj.properties().getProperty(PropertyIDs.idToName(PropertyIDs.SI_IMPORT_USERS)).getValue().toString()).booleanValue());
                dumpAuthPsEnterpriseInfo.setDefaultDomain(obj.properties().getProperty(PropertyIDs.idToName(PropertyIDs.SI_DEFAULT_DOMAIN)).getValue().toString());
                dumpAuthPsEnterpriseInfo.setPsEntAdminUserName(obj.properties().getProperty("SI_PSENT_ADMIN_USERNAME").getValue().toString());
                dumpAuthPsEnterpriseInfo.setPsEntAdminUserPass(obj.properties().getProperty("SI_PSENT_ADMIN_PASSWORD").getValue().toString());
                dumpAuthPsEnterpriseInfo.setPsEntServers(obj.properties().getProperty("SI_PSENT_SERVERS").getValue().toString());
                dumpAuthPsEnterpriseInfo.setKIND(obj.properties().getProperty(PropertyIDs.idToName(PropertyIDs.SI_KIND)).getValue().toString());
                dumpAuthInfo.setDumpAuthPsEnterpriseInfo(dumpAuthPsEnterpriseInfo);
            }

            return dumpAuthInfo;
        }
        catch(SDKException ex)
        {
            throw new CGException.CESDKException(ex);
        }
    }

    /**
     * Returns the applications folder wrapped in DumpAppsInfo, with every application directly
     * under it. It returns null when the folder is missing and also when the folder has no
     * applications.
     */
    public IDumpAppsInfo dumpAppsInfo() throws CGException
    {
        IDumpAppsInfo appsInfo = null;
        ArrayList<IDumpAppInfo> appsList = new ArrayList<IDumpAppInfo>();

        String app_folder_query = "SELECT SI_CHILDREN FROM CI_APPOBJECTS WHERE SI_ID = '99'"; //apps folder object ID is 99
        String apps_query = "SELECT * FROM CI_APPOBJECTS WHERE SI_PARENTID = '99'";
        
        try {
            
            IInfoObjects obj_app_folder = this.m_store.query(app_folder_query);

            // Without the folder there is nothing to attach applications to, so the method stops
            // before querying them.
            if (obj_app_folder.size() == 0) 
            {
                return null;
            }
            appsInfo = new DumpAppsInfo((IInfoObject)obj_app_folder.get(0));
            IInfoObjects obj_apps = this.m_store.query(apps_query);
            if (obj_apps.size() == 0)
            {
                return null;
            }
              
            Iterator it = obj_apps.iterator();
            while(it.hasNext()) {
                IDumpAppInfo appInfo = new DumpAppInfo((IInfoObject)it.next());
                appsList.add(appInfo);
            }
            IDumpAppInfo[] appInfoArray = new IDumpAppInfo[appsList.size()];
            // The list is set only after every application has been wrapped, in the order the
            // store returned them.
            appsInfo.setAppsList(appsList.toArray(appInfoArray));
            
        } catch (SDKException ex) {
            throw new CGException.CESDKException(ex);
        }   
        return appsInfo;      
    }

    /**
     * Assembles four independent sections: properties, metrics, hot backup and cluster. A section
     * is attached only when its query finds what it needs, so any section may be absent from the
     * result.
     */
    public IDumpSettingsInfo dumpSettingsInfo() throws CGException
    {
        IDumpSettingsInfo dumpSettingsInfo = new DumpSettingsInfo();
        String query_props = "SELECT SI_FRIENDLY_NAME, SI_SERVER_NAME, SI_SERVER_KIND FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID = 16 AND SI_SERVER_KIND = 'aps' AND SI_KIND='Server' AND SI_STATUSINFO.SI_STATUS = 3";
        String cmsName = this.m_es.getCMSName();
        
        // A CMS name without a ":port" suffix gets ":6400" appended, so "hostA" becomes
        // "hostA:6400" while "hostA:7000" is left alone. The name is then compared against
        // SI_SERVER_NAME.
        if (!cmsName.matches("[^:]+(:\\d+){1}"))
        {
            cmsName = cmsName + ":" + "6400";
        }
        // The session's CMS name is quoted with toQueryLiteral, so a quote inside it cannot end
        // the literal early.
        String query_metrics = "SELECT SI_FRIENDLY_NAME, SI_SERVER_NAME, SI_SERVER_KIND FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID = 16 AND SI_SERVER_KIND = 'aps' AND SI_SERVER_NAME= "+ toQueryLiteral(cmsName);
                  
        String query_hotbackup = "SELECT SI_ID, SI_HOT_BACKUP_WINDOW, SI_ENABLE_HOT_BACKUP, SI_HOT_BACKUP_LEGACY_SUPPORT FROM CI_SYSTEMOBJECTS WHERE SI_CUID='Ab3pb48nDjNLvgdY8fKQKPc'";
        String query_cluster = "SELECT SI_NAME, SI_ML_NAME, SI_SERVER_NAME FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID = 16 AND SI_SERVER_KIND = 'aps' AND SI_KIND='Server'";
        
        try 
        {
            IDumpSettingsPropertiesInfo dumpSettingsPropertiesInfo = new DumpSettingsPropertiesInfo();
            IInfoObjects cmsCollection = this.m_store.query(query_props);
            // query_props selects a running CMS-kind server; its admin interface supplies the data
            // source, database user and database server names.
            if (cmsCollection != null)
            {
                if (cmsCollection.getResultSize() > 0)
                {
                    IServer cms = (IServer) cmsCollection.get(0);
                    if (cms != null)
                    {
                        ICMSAdmin admin = (ICMSAdmin)cms.getServerAdmin();
                        
                        dumpSettingsPropertiesInfo.setCmcDataSourceName(admin.getCMSDataSourceName());
                        dumpSettingsPropertiesInfo.setCmsDatabaseUserName(admin.getCMSDatabaseUserName());
                        dumpSettingsPropertiesInfo.setCmcDatabaseServerName(admin.getCMSDatabaseServerName());
                        // Auditing counts as enabled when at least one CMS-kind server is flagged
                        // SI_IS_AUDITING=1.
                        query_props = "SELECT SI_ID FROM CI_SYSTEMOBJECTS WHERE SI_OBTYPE = 16 AND SI_IS_AUDITING = 1 AND SI_SERVER_KIND = 'aps'";
                        IInfoObjects auditor = this.m_store.query(query_props);
                        if (auditor.getResultSize() < 1)
                        {
                            dumpSettingsPropertiesInfo.setAuditingEnabled("Disabled");
                        }
                        else
                        {
                            dumpSettingsPropertiesInfo.setAuditingEnabled("Enabled");
                        }
                        
                        dumpSettingsInfo.setDumpSettingsPropertiesInfo(dumpSettingsPropertiesInfo);
                    }
                }
            }
            IDumpSettingsMetricsInfo dumpSettingsMetricsInfo = new DumpSettingsMetricsInfo();
            IInfoObjects items = this.m_store.query(query_metrics);
            if (items != null && items.size() > 0)
            {
                // The metrics section is set only when a server matches the CMS name.
                IServer cms = (IServer) items.get(0);
                if (cms != null)
                {
                    // Metrics come from the service admin of the server whose SI_SERVER_NAME
                    // matches the session's CMS name.
                    IAdministrator serverAdmin = (IAdministrator)cms.getServerAdmin();
                    if (serverAdmin != null)
                    {
                        IServiceAdmin admin = serverAdmin.getServiceAdmin();
                        if(admin != null)
                        {
                            dumpSettingsMetricsInfo.setFailedJobs(admin.getMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_FAILED_JOBS)).toString());
                            dumpSettingsMetricsInfo.setSuccessjobs(admin.getMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_SUCCESS_JOBS)).toString());
                            dumpSettingsMetricsInfo.setWaitingJobs(admin.getMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_WAITING_JOBS)).toString());
                            dumpSettingsMetricsInfo.setRunningJobs(admin.getMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_RUNNING_JOBS)).toString());
                            dumpSettingsMetricsInfo.setPendingJobs(admin.getMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_JOB_COUNT_PENDING_JOBS)).toString());
                            dumpSettingsMetricsInfo.setNamedLoggedOn(admin.getMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_CONNECTED_NAMED_USERS)).toString());
                            String namedLoggedOn = admin.getMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_CONNECTED_NAMED_USERS)).toString();
                            dumpSettingsMetricsInfo.setConcurrentLoggedOn(admin.getMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_CONNECTED_CONCURRENT)).toString());
                            String concurrentLoggedOn = admin.getMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_CONNECTED_CONCURRENT)).toString();
                            // Total logged-on users is named plus concurrent, both parsed as long:
                            // "3" and "2" give "5".
                            dumpSettingsMetricsInfo.setTotalLoggedOn(Long.toString(Long.parseLong(namedLoggedOn)+Long.parseLong(concurrentLoggedOn)));
                            String totalLoggedOn = Long.toString(Long.parseLong(namedLoggedOn)+Long.parseLong(concurrentLoggedOn));
                            dumpSettingsMetricsInfo.setNamedExistingAccounts(admin.getMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_EXISTING_NAMED_USERS)).toString());
                            dumpSettingsMetricsInfo.setConcurrentExistingAccounts(admin.getMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_EXISTING_CONCURRENT)).toString());
                            String concurrentExistingAccounts =admin.getMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_EXISTING_CONCURRENT)).toString(); 
                            // The named count goes through getLongMetric, which treats a missing
                            // metric as 0; the concurrent count is parsed directly.
                            dumpSettingsMetricsInfo.setTotalExistingAccounts(Long.toString(getLongMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_EXISTING_NAMED_USERS),admin)+ Long.parseLong(concurrentExistingAccounts)));
                            dumpSettingsMetricsInfo.setNamedLicenses(getLongMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_LICENSES_NAMED_USERS),admin));
                            dumpSettingsMetricsInfo.setConcurrentLicenses(getLongMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_LICENSES_CONCURRENT),admin));
                            dumpSettingsMetricsInfo.setTokenConnections(admin.getMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_TOKEN_CONNECTIONS)).toString());
                            String tokenConnections = admin.getMetric(PropertyIDs.idToName(PropertyIDs.SI_MONITOR_USER_COUNT_TOKEN_CONNECTIONS)).toString();
                            // Total open connections is the logged-on total plus token
                            // connections: 5 logged on and 4 token connections give 9.
                            dumpSettingsMetricsInfo.setTotalOpenConnections(Long.parseLong(totalLoggedOn)+ Long.parseLong(tokenConnections));
                            // The peak license counts are read as ints from the object with ID 4,
                            // across the three object tables named in the query.
                            query_metrics = "SELECT SI_MAX_CONCURRENT_USER_COUNT_SINCE_DEPLOYMENT, SI_MAX_CONCURRENT_USER_COUNT_SINCE_RESET FROM ci_appobjects, ci_systemobjects, ci_infoobjects where si_id = 4";
                            IInfoObjects objs = this.m_store.query(query_metrics);
                            if (objs != null && objs.size() > 0)
                            {
                                IInfoObject obj = (IInfoObject) objs.get(0);
                                dumpSettingsMetricsInfo.setPeakLicensesUsedSinceDeployment(obj.properties().getInt("SI_MAX_CONCURRENT_USER_COUNT_SINCE_DEPLOYMENT"));
                                dumpSettingsMetricsInfo.setPeakLicensesUsedSinceReset(obj.properties().getInt("SI_MAX_CONCURRENT_USER_COUNT_SINCE_RESET"));
                            }
                            dumpSettingsInfo.setDumpSettingsMetricsInfo(dumpSettingsMetricsInfo);
                        }
                    }
                }
            }
            
            // The hot backup settings object is matched by a fixed CUID; when it is absent, the
            // hot backup section is not set.
            IInfoObjects objs_hotbakup = this.m_store.query(query_hotbackup);
            if (objs_hotbakup != null)
            {
                if (objs_hotbakup.size() > 0)
                {
                    IHotBackup hotbackup = (IHotBackup)objs_hotbakup.get(0);
                    if (hotbackup != null)
                    {
                        IDumpSettingsHotBackupInfo dumpSettingsHotBackupInfo = new DumpSettingsHotBackupInfo(hotbackup);
                        dumpSettingsInfo.setDumpSettingsHotBackupInfo(dumpSettingsHotBackupInfo);
                    }
                }
            }
            
            IDumpSettingsClusterInfo dumpSettingsClusterInfo = new DumpSettingsClusterInfo();
            IInfoObjects objs_cluster = this.m_store.query(query_cluster);
            
            // The cluster section is built whenever the query returns a collection, even an empty
            // one.
            if (objs_cluster != null)
            {
                String clusterName = this.m_es.getClusterName();
                String cmsName_cluster = this.m_es.getCMSName();
                
                // Maps each CMS server's lower-cased SI_SERVER_NAME to its SI_NAME; the TreeMap
                // keeps the keys sorted.
                TreeMap serverToFriendlyName = new TreeMap();
                
                for (int i=0; i < objs_cluster.getResultSize(); i++)
                {
                    IInfoObject targetObj = (IInfoObject) objs_cluster.get(i);
                    IServer cms= (IServer)targetObj;
                    String name = cms.getName();
                    String serverName = cms.getServerName();
                    if(null != serverName && null != name)
                    {
                        // A server whose SI_SERVER_NAME contains the session's CMS name is keyed
                        // by the CMS name itself. That way the lookup below finds it even when the
                        // stored name carries extra text around the CMS name.
                        if(serverName.indexOf(cmsName_cluster) != -1)
                            serverToFriendlyName.put(cmsName_cluster.toLowerCase(Locale.ENGLISH), name);
                        else
                            serverToFriendlyName.put(serverName.toLowerCase(Locale.ENGLISH), name);
                    }
                }
                
                // Builds "friendly (name)": a server named Central with CMS name hostA:7000 gives
                // "Central (hostA:7000)".
                cmsName_cluster = serverToFriendlyName.get(cmsName_cluster.toLowerCase(Locale.ENGLISH)) + " (" + cmsName_cluster + ")";
                
                // The member array keeps the session's order. A member with no entry in the map
                // leaves a null slot instead of being dropped.
                String[] members = this.m_es.getClusterMembers();
                String[] clusterMembers = new String[members.length];
                
                for (int i=0; i < clusterMembers.length ; i ++)
                {
                    // Lookups are case-insensitive because both the map keys and the member names
                    // are lower-cased with the English locale.
                    String friendlyName = (String)serverToFriendlyName.get(members[i].toLowerCase(Locale.ENGLISH));
                    if (friendlyName != null)
                        clusterMembers[i] = friendlyName + " (" + members[i].toString() + ")" ;
                }
                
                dumpSettingsClusterInfo.setClusterName(clusterName);
                dumpSettingsClusterInfo.setCMSName(cmsName_cluster);
                dumpSettingsClusterInfo.setClusterMembers(clusterMembers);
                dumpSettingsInfo.setDumpSettingsClusterInfo(dumpSettingsClusterInfo);
            }
        }
        catch (SDKException ex)
        {
            throw new CGException.CESDKException(ex);
        }
        return dumpSettingsInfo;
    }

    /**
     * Reads a service-admin metric as a long, giving 0 when the metric is absent. A present value
     * must parse as a long.
     */
    private long getLongMetric(String key, IServiceAdmin admin) throws SDKException 
    {
        Object val = admin.getMetric(key);
        if (val != null)
            return Long.parseLong(val.toString());
        return 0;
    }

    /**
     * Dump a list of all IServer
     *
     * @return list of IDumpServerInfo
     */
    public IDumpServerInfo[] dumpAllServers() throws CGException
    {
        // With no filters, addNodes is false and no container pre-filter runs, so only real
        // servers are returned.
        return dumpAllServers(null, null);  
    }

    /**
     * Dump a list of all IServer
     *
     * @param serverFilter optional query that filters the server objects (examples: SI_NAME like '%Connection%' SI_ID BETWEEN 58 and 60)
     * @param serviceContainerFilter optional query that filter all servers hoisting services from service containers to filter (example: SI_NAME LIKE 'A%')  
     *
     * @return list of IDumpServerInfo
     */
    private IDumpServerInfo[] dumpAllServers(String serverFilter, String serviceContainerFilter) throws CGException
    {
        // Installs and nodes are always loaded without a filter, since any returned server may sit
        // on any node.
        String installQuery = "SELECT SI_PLACEHOLDERS FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=53";
        String nodeQuery = "SELECT SI_ID, SI_CUID, SI_ENTNODE_INSTALL, SI_NAME, SI_ML_NAME, SI_PLACEHOLDERS, SI_SERVER4ENTNODE, SI_SERVER_IS_ALIVE, SI_SERER_NAME FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=59";

        String serviceContainerQuery = "SELECT SI_ID, SI_CONTAINER_INSTANCES, SI_DU_NAME, SI_PPMS_SCV_ID FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=55";
        String serverQuery = "SELECT SI_CURRENT_COMMAND_LINE, SI_DISABLED, SI_NAME, SI_SERVER_KIND, SI_SERVER_ABBREVIATION, SI_FRIENDLY_NAME, SI_ENTERPRISENODE, SI_HOSTED_SERVICES, SI_METRICS, SI_PID, SI_CONFIGURED_CONTAINERS, SI_SERVER_IS_ALIVE FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=16";
        String serviceQuery = "SELECT SI_ID, SI_NAME, SI_DU_NAME, SI_PPMS_SCV_ID FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=52";
        
        
        // The server filter is appended as a raw condition, so callers must pass a well-formed
        // clause with literals already quoted.
        if (serverFilter != null)
        {
            serverQuery += " AND " + serverFilter;
        }

        // Node entries are appended only for filtered queries that do not filter by server kind.
        // dumpServer(true) and dumpServerByUID add them, while dumpServer(type) and
        // dumpAllServers() do not.
        boolean addNodes = (serverFilter != null) && (! serverFilter.toUpperCase(Locale.ENGLISH).contains("SI_SERVER_KIND"));
        
        try
        {
            HashMap<Integer, IServiceContainer> id2ServiceContainer = null;
                
            // With a container filter, the matching containers are loaded first, and the server
            // query is narrowed to the IDs of their configured container instances.
            if (serviceContainerFilter != null)
            {
                IInfoObjects serviceContainers = this.m_store.query(serviceContainerQuery + " AND " + serviceContainerFilter);

                Set<Integer> serverIds = new HashSet<Integer>();
                id2ServiceContainer = new HashMap<Integer, IServiceContainer>();
                Iterator serviceContainerIt = serviceContainers.iterator();

                while(serviceContainerIt.hasNext()) 
                {

                    IServiceContainer container = (IServiceContainer) serviceContainerIt.next();
                    // These configured-container IDs are used directly as server IDs in the SI_ID
                    // IN list built below.
                    Set<Integer> currServerIds = container.getContainerInstances().getConfiguredContainerIDs();
                    serverIds.addAll(currServerIds);
                    id2ServiceContainer.put(new Integer(container.getID()), container);
                }

                StringBuffer filteredServerQuery = new StringBuffer(serverQuery);
                // Produces, for example, " AND SI_ID IN (12,15)" for servers 12 and 15.
                filteredServerQuery.append(" AND SI_ID IN (");

                Iterator<Integer> serverIdIt = serverIds.iterator();
                // With no matching containers, the list becomes "(0)", so the IN clause stays
                // syntactically complete.
                if (!serverIdIt.hasNext())
                    filteredServerQuery.append("0");
                while (serverIdIt.hasNext()) {
                    filteredServerQuery.append(serverIdIt.next());
                    if (serverIdIt.hasNext())
                        filteredServerQuery.append(',');
                } 


                filteredServerQuery.append(")");
                serverQuery = filteredServerQuery.toString();

            }

            IInfoObjects[] objs = this.m_store.query(
                new String[] { installQuery, nodeQuery, serverQuery});

            // With a server filter, services and containers are narrowed to those related to the
            // servers actually returned, instead of loading every one.
            if (serverFilter != null ) 
            {
                StringBuffer serviceFilter = new StringBuffer(64);
                StringBuffer serviceContainerFilter2 = new StringBuffer(64);
                StringBuffer serverSourceFilter = new StringBuffer(64);

                // The finished clause reads PARENTS("SI_NAME='Service-Server'","SI_ID IN (12,15)")
                // for servers 12 and 15, and likewise with 'ServiceContainer-Server' for
                // containers.
                serviceFilter.append("PARENTS(\"SI_NAME='Service-Server'\",");
                serviceFilter.append("\"SI_ID IN (");

                serviceContainerFilter2.append("PARENTS(\"SI_NAME='ServiceContainer-Server'\",");
                serviceContainerFilter2.append("\"SI_ID IN (");

                Iterator serverIt = objs[2].iterator();
                
                // An empty server result again yields "IN (0)" so both clauses stay complete.
                if (!serverIt.hasNext())
                    serverSourceFilter.append("0");

                while (serverIt.hasNext()) 
                {
                    IServer srv = (IServer)serverIt.next();
                    serverSourceFilter.append(srv.getID());
                    if (serverIt.hasNext()) 
                    {
                        serverSourceFilter.append(',');
                    }
                }

                // One shared list of IDs closes both relation clauses, which is why it ends with
                // the inner quote and the outer parenthesis.
                serverSourceFilter.append(")\")");

                serviceQuery += " AND " + serviceFilter.toString() + serverSourceFilter.toString();
                serviceContainerQuery += " AND " + serviceContainerFilter2.toString() + serverSourceFilter.toString();
            }

            IInfoObjects[] objs2;
            
            // When the containers were pre-filtered, their map already exists, so only services
            // are queried here.
            if (id2ServiceContainer == null)
            {
                objs2 = this.m_store.query(new String[] { serviceQuery, serviceContainerQuery});
                id2ServiceContainer = buildID2InfoObjectMap(objs2[1]);
            }
            else
            {
                objs2 = this.m_store.query(new String[] { serviceQuery });
            }

            // The typed maps receive the raw HashMap from buildID2InfoObjectMap; the keys are
            // Integer object IDs.
            HashMap<Integer, IService> id2Service = buildID2InfoObjectMap(objs2[0]);
            HashMap<Integer, IInstall> id2Install = buildID2InfoObjectMap(objs[0]);
            HashMap<Integer, NodeInfo> id2NodeInfo = new HashMap<Integer, NodeInfo>();
        
            // Every node gets a NodeInfo, so whichever node a returned server reports can be
            // looked up.
            Iterator iterNodes = objs[1].iterator();
            while (iterNodes.hasNext())
            {
                IEnterpriseNode node = (IEnterpriseNode)iterNodes.next();
                IInstall install = id2Install.get(new Integer(node.getInstallID()));
                NodeInfo ninfo = new NodeInfo(node, install);
                id2NodeInfo.put(new Integer(ninfo.getId()), ninfo);
            }

            // The server query result is passed straight through as the helper's server list.
            return dumpAllServersHelper(objs[2], id2Service, id2ServiceContainer, id2NodeInfo, addNodes);
        }
        catch(SDKException ex)
        {
            throw new CGException.CESDKException(ex);    
        }

    }

    /**
     * Dump IDumpServerInfo of servers that are alive or down
     *
     * @return array of IDumpServerInfo
     */
    IDumpServerInfo[] dumpServer(boolean isAlive) throws CGException 
    {
        // Filters on SI_SERVER_IS_ALIVE. Since that filter does not mention SI_SERVER_KIND, node
        // entries are appended after the servers.
        if (isAlive) 
        {
            return dumpAllServers("SI_SERVER_IS_ALIVE=1", null);    
        } 
        else 
        {
            return dumpAllServers("SI_SERVER_IS_ALIVE=0", null);    
        }
    }

    /**
     * Dump IDumpServerInfo of servers that belong to a specific Service Container of the same type
     *
     * @param serverType the type of the server from IServer Class
     * @return array of IDumpServerInfo
     */
    public IDumpServerInfo[] dumpServer(String serverType, String serviceContainerCuid) throws CGException
    {
        // The kind is quoted with toQueryLiteral. Because the filter names SI_SERVER_KIND, node
        // entries are never added on this path.
        String serverFilter = "SI_SERVER_KIND" + "=" + toQueryLiteral(serverType);
        if (serviceContainerCuid == null)
        {
            return dumpAllServers(serverFilter, null);
        } 
        else 
        {
            return dumpAllServers(serverFilter, "SI_CUID"+"="+toQueryLiteral(serviceContainerCuid) );    
        }
    }

    /**
     * Dump IDumpServerInfo of a specific server of the same type
     *
     * @param serverType
     * @return array of IDumpServerInfo
     */
    public IDumpServerInfo[] dumpServer(String serverType) throws CGException
    {
        // Same as the two-argument form without the service-container restriction.
        return dumpServer(serverType, null);  
    }


    /**
     * Dump IDumpServerInfo of a specific server
     *
     * @param id: the ID of the server object
     * @return IDumpServerInfo of a specific ID return null if server is not found.
     */
    public IDumpServerInfo dumpServerByUID(int id) throws CGException
    {
        // The ID filter does not mention SI_SERVER_KIND, so a node entry follows the real server
        // in the array.
        String serverFilter = "SI_ID" + "=" + id;
        IDumpServerInfo servers[] = dumpAllServers(serverFilter, null);
        // The real server, when returned, is always the first element, because
        // dumpAllServersHelper puts real servers before node entries. A server that has no node is
        // skipped, so nothing is returned and the result is null.
        if (servers.length == 0)
            return null;
        else
            return servers[0];
    }

    /**
     * Dump IDumpServerInfo of a specific server
     *
     * @param cuid: the CUID of the server Object
     * @return IDumpServerInfo of a specific ID return null if server is not found.
     */

    public IDumpServerInfo dumpServerByUID(String cuid) throws CGException
    {
        // The CUID is quoted with toQueryLiteral; the same first-element rule applies as for the
        // int ID form.
        String serverFilter = "SI_CUID"+"="+toQueryLiteral(cuid);
        IDumpServerInfo servers[] = dumpAllServers(serverFilter, null);
        if(servers.length == 0)
            return null;
        else
            return servers[0];
    }

    /**
     * Builds one server's dump: its metrics, a container entry, one entry per hosted service, and
     * then the automatically added services for any SCVID present. It also passes along the
     * container, the node and the version read from the general-admin metrics.
     */
    private IDumpServerInfo dumpServerHelper(IServer server, IServiceContainer serverContainer, Map<Integer, IService> id2Service, NodeInfo ninfo) throws CGException, SDKException
    {
        IServerMetrics metrics = null;
        IDumpServerMetrics smetrics;
        try 
        {
            // A PropertyNotFound from either call falls back to an empty metrics object. If
            // getMetrics itself threw, metrics stays null and findServerVersion then yields "".
            metrics = server.getMetrics();
            smetrics = dumpMetrics(metrics);
        } 
        catch (SDKException.PropertyNotFound ex) 
        {
            IDumpServerMetricsPerInterface[] metricesPerInterface = new DumpServerMetricsPerInterface[0];
            IDumpServerMetricsPerInterface[] confMetricsPerInterface = new DumpServerMetricsPerInterface[0];
            smetrics = new DumpServerMetrics(0, metricesPerInterface, confMetricsPerInterface);
        }
        ArrayList<IDumpServiceAndParameter> sps = new ArrayList<IDumpServiceAndParameter>();
        
        String serverName = getEnglishName(server);
        
        // & is replaced first so that the & characters inside the entities added afterwards are
        // not escaped again. For example, A<B becomes A&lt;B, not A&amp;lt;B.
        if(serverName.contains("&"))
            serverName = serverName.replaceAll("&", "&amp;");
        if(serverName.contains("<"))
            serverName = serverName.replaceAll("<", "&lt;");
        if(serverName.contains(">"))
            serverName = serverName.replaceAll(">", "&gt;");
        if(serverName.contains("'"))
            serverName = serverName.replaceAll("'", "&apos;");
        if(serverName.contains("\""))
            serverName = serverName.replaceAll("\"", "&quot;");
        
        // The container appears as its own entry, ahead of the hosted services, only when its
        // properties include SI_PPMS_SCV_ID.
        if (serverContainer.properties().containsKey(PropertyIDs.SI_PPMS_SCV_ID))
        {
            IConfiguredContainer configContainer = server.getContainer();

            IActualConfigProperties aConfigs = configContainer.getActualConfigProps();
            IConfigProperties configs = configContainer.getConfigProps();
            IDumpParamGroup dumpGroup = dumpParameters("parameters", "Parameters", aConfigs, configs, ninfo);
            sps.add(new DumpContainerAndParameter(serverContainer, dumpGroup, server.getID(), serverName, configContainer));
        }
        
        // Entries follow the iteration order of the configured service ID set.
        Set<Integer> serviceIds = server.getHostedServices().getConfiguredServiceIDs();
        if (serviceIds.size() > 0)
        {
            Iterator<Integer> serviceIdIt = serviceIds.iterator();
            while (serviceIdIt.hasNext()) 
            {
                Integer serviceId = serviceIdIt.next();
                IConfiguredService configService = server.getHostedServices().get(serviceId);
                IActualConfigProperties aConfigs = configService.getActualConfigProps();
                IConfigProperties configs = configService.getConfigProps();
                IDumpParamGroup dumpGroup = dumpParameters("parameters", "Parameters", aConfigs, configs, ninfo);
                // The service object comes from id2Service by ID, and the configured instance from
                // the server's hosted services.
                sps.add(new DumpServiceAndParameter(id2Service.get(serviceId), dumpGroup, server.getID(), serverName, server.getHostedServices().get(serviceId.intValue())));
            }            
        }
        
        // automatically adding services
        // used for example to add the Smart Servers service or the SAP JVM service to the list of services of each server
        HashSet<String> originalServicesSCVIDs = new HashSet<String>(sps.size() + 1);
        // originalServicesSCVIDs is a separate snapshot. Services added below are therefore not
        // expanded again, and only one level of automatic addition happens.
        HashSet<String> completeServicesSCVIDs = new HashSet<String>(sps.size() + 1);
        
        for (IDumpServiceAndParameter spsInstance : sps) 
        {
            originalServicesSCVIDs.add(spsInstance.getSCVID());
            completeServicesSCVIDs.add(spsInstance.getSCVID());
        }
        
        // With the built-in registrations, a server whose entries include the registered parent
        // SCVID gains one FakeServiceAndParameter for the other child. The self-registered child
        // is skipped because its SCVID is already present.
        for (String originalServiceSCVID : originalServicesSCVIDs) {
            if(m_autoServiceMap.containsKey(originalServiceSCVID)) {
                Iterator<FakeServiceInfo> autoServiceInfoIt = ((ArrayList)m_autoServiceMap.get(originalServiceSCVID)).iterator();
                while (autoServiceInfoIt.hasNext()) {
                    // completeServicesSCVIDs grows as entries are added, so a child listed under
                    // two parents of the same server is added only once.
                    FakeServiceInfo fsi = autoServiceInfoIt.next();
                    // avoid duplicates
                    if (!completeServicesSCVIDs.contains(fsi.getSCVID())) {
                        FakeServiceAndParameter fsap = new FakeServiceAndParameter(server.getID(), serverName, fsi);
                        sps.add(fsap);
                        completeServicesSCVIDs.add(fsi.getSCVID());
                    }
                }
            }
        }
       
        // The array keeps insertion order: container, hosted services, then automatic services.
        IDumpServiceAndParameter spsArray[] = new IDumpServiceAndParameter[sps.size()];
        spsArray = sps.toArray(spsArray);

        // The version is read from the same metrics object; it is "" when no metrics were
        // available.
        DumpServerInfo sinfo = new DumpServerInfo(server, smetrics, spsArray, serverContainer, ninfo, findServerVersion(metrics));
        return sinfo;
    }

    /**
     * Reads the ISPROP_GEN_VERSION metric of the ISGeneralAdmin interface as text. It returns ""
     * when the metrics, the interface, the metric or its value is missing.
     */
    private String findServerVersion(IServerMetrics metrics) 
    {
        if (metrics == null)
        {
            return "";
        }        
        String version = "";
        IMetrics generalInterface = metrics.getMetrics("ISGeneralAdmin");
        
        if (generalInterface != null)
        {
            IMetric metric = (IMetric) generalInterface.get("ISPROP_GEN_VERSION");
            if (metric !=null)
            {
                Object metricValue = metric.getValue();
                if (metricValue != null)
                {
                    version = metricValue.toString();
                }
            }
        }
        return version;  
    }   
    
    /**
     * Turns actual configuration values into a named group of entries, pairing each value with its
     * definition of the same name for the display name, valid ranges and valid values. Nested
     * value groups recurse, and string values have their node placeholders resolved.
     */
    private IDumpParamGroup dumpParameters(String groupName, String friendlyGroupName, IActualConfigProperties actualConfigProperties, IConfigProperties configProperties, NodeInfo nodeInfo) throws CGException
    {
        // No actual values gives an empty group rather than null, so callers can always add the
        // result.
        if (actualConfigProperties == null) 
        {
            return new DumpParamGroup(groupName, friendlyGroupName, new ArrayList<IDumpParam>());    
        }
        
        Iterator<IActualConfigProperty> actualConfigIt = actualConfigProperties.iterator();
        ArrayList<IDumpParam> dumpParams = new ArrayList<IDumpParam>();

        while(actualConfigIt.hasNext()) 
        {
            IActualConfigProperty aConfigProp = actualConfigIt.next();
            String name = aConfigProp.getName();
            IConfigProperty configProp = null;
            // Definitions are optional; without them every entry uses its raw name and carries no
            // ranges or values.
            if (configProperties != null)
                configProp = (IConfigProperty)configProperties.get(name);
            
            String friendlyName;
            // Only getDisplayName can throw SDKException inside this try, so configProp is
            // non-null when the handler runs.
            try
            {
                if (configProp != null) 
                {
                    friendlyName = configProp.getDisplayName(Locale.ENGLISH);
                } 
                else 
                {
                    friendlyName = aConfigProp.getName();
                }
            }
            catch(SDKException ex)
            {
                //just in case ...
                friendlyName = configProp.getName();
            }
            // The value type selects the branch: a nested group recurses, a string is
            // placeholder-resolved, and anything else is shown by toString.
            Object o = aConfigProp.getValue();
                        
            IDumpParam newParam;
            if (o instanceof IActualConfigProperties) 
            {
                // A nested value uses the nested definitions held by the matching definition, if
                // any. Without a definition, the nested group has no definitions.
                newParam = dumpParameters(name, friendlyName, (IActualConfigProperties)o, configProp != null ? (IConfigProperties)configProp.getValue() : null, nodeInfo); 
            } 
            else if(o instanceof String) 
            {
                // For example, "%DIR%logs" becomes "/opt/logs" when the node maps DIR to "/opt/".
                String s = ResolveConfigPlaceHolder((String)o, nodeInfo);
                if (configProp != null)
                {
                    newParam = new DumpParamEntry(name, friendlyName, s, configProp.getValidRanges(), configProp.getValidValues());
                } 
                else 
                {
                    newParam = new DumpParamEntry(name, friendlyName, s, null, null);
                }
            } 
            else 
            {
                String val;
                if (o == null)
                {
                    // A null value is shown as the text "null"; non-string values are not
                    // placeholder-resolved.
                    val = "null";
                } 
                else 
                {
                    val = o.toString();
                }

                if (configProp != null) {
                    newParam = new DumpParamEntry(name, friendlyName, val, configProp.getValidRanges(), configProp.getValidValues());
                } 
                else  
                {
                    newParam = new DumpParamEntry(name, friendlyName, val, null, null);
                }
            }

            dumpParams.add(newParam);
        }
        
        return new DumpParamGroup(groupName, friendlyGroupName, dumpParams);
    }

    /**
     * Returns the container's English name, its server-kind description, its English description
     * and the services related to it. It returns null when no container has this ID.
     */
    public IDumpServiceContainerInfo dumpServiceContainer(int serviceContainerID) throws CGException
    {
        String serviceContainerQuery = "SELECT SI_ID, SI_NAME, SI_DESCRIPTION, SI_ML_NAME, SI_ML_DESCRIPTION, SI_SERVER_KIND, SI_SERVICE4SC FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=55" + " AND SI_ID=" + serviceContainerID;
        // Services are selected through the 'Service-ServiceContainer' relation, using the
        // container's numeric ID.
        String serviceQuery = "SELECT SI_ID, SI_NAME, SI_ML_NAME" + " FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=52" + " AND PARENTS(\"SI_NAME='Service-ServiceContainer'\",\"SI_ID=" + serviceContainerID + "\")";

        try 
        {
            IInfoObjects objs[] = this.m_store.query(new String[] {serviceContainerQuery, serviceQuery});

            if (objs[0].size() == 0)
            {
                return null;
            }
            IServiceContainer serviceContainer = (IServiceContainer)objs[0].get(0);
            
            // The services array stays null, not empty, when the container has no related
            // services.
            IDumpServiceInfo servicesArr[] = null;
            Iterator<IService> serviceIt = objs[1].iterator();
            
            if (serviceIt.hasNext())
            {
                // The array is sized from the result count, and the loop below fills it in result
                // order.
                servicesArr = new DumpServiceInfo[objs[1].size()];
            }
            int i = 0;
            while (serviceIt.hasNext())
            {
                IService svc = serviceIt.next();
                servicesArr[i++] = new DumpServiceInfo(svc.getID(), getEnglishName(svc));
            }
            IMetricDescriptions metricDesc = getMetricDescriptions();
            // An English description of the server kind is preferred; when the descriptions have
            // none, the raw kind string is used.
            String serverKindEn = metricDesc.getServerKindDescription(serviceContainer.getServerKind(),Locale.ENGLISH);
            if (serverKindEn == null)
                serverKindEn = serviceContainer.getServerKind();

            IDumpServiceContainerInfo sc = new DumpServiceContainerInfo(serviceContainer.getID(), getEnglishName(serviceContainer), serverKindEn, getEnglishDescription(serviceContainer), servicesArr);
            return sc;
        }
        catch (SDKException ex) 
        {
            throw new CGException.CESDKException(ex);
        }
    }

    /**
     * Collects per-interface metrics for a server, with ISGeneralAdmin always in slot 0 when
     * present and the rest in set order. It produces two parallel arrays: all metrics, and
     * configurable metrics only.
     */
    private IDumpServerMetrics dumpMetrics(IServerMetrics metrics) throws SDKException
    {
        HashSet<String> ifaceNames = new HashSet<String>();
        // Copying into a HashSet removes duplicate interface names, so each interface is dumped
        // once and the arrays exactly fit.
        ifaceNames.addAll(metrics.getServiceInterfaceNames());
        int interfaceSize = ifaceNames.size();
        IDumpServerMetricsPerInterface[] metricesPerInterface = new DumpServerMetricsPerInterface[interfaceSize];
        IDumpServerMetricsPerInterface[] confMetricsPerInterface = new DumpServerMetricsPerInterface[interfaceSize];
        
        int i = 0;
        // With interfaces {B, ISGeneralAdmin, A}, slot 0 gets ISGeneralAdmin and slots 1 and 2 get
        // A and B in whatever order the set yields them.
        if (ifaceNames.contains("ISGeneralAdmin"))
        {
            IDumpServerMetricsPerInterface tempMetricsArray[] = dumpInterfaceMetrics(metrics, "ISGeneralAdmin");
            metricesPerInterface[i] = tempMetricsArray[0];
            confMetricsPerInterface[i] = tempMetricsArray[1];
            i++;
        }
        
        // The loop skips ISGeneralAdmin so that it is not dumped a second time.
        Iterator<String> iter = ifaceNames.iterator();
        while (iter.hasNext())
        {
            String name = iter.next();
            if (! name.equals("ISGeneralAdmin"))
            {
                IDumpServerMetricsPerInterface tempMetricsArray[] = dumpInterfaceMetrics(metrics, name);
                metricesPerInterface[i] = tempMetricsArray[0];
                confMetricsPerInterface[i] = tempMetricsArray[1];                    
                i++;
            }
        }
                
        IDumpServerMetrics serverM = new DumpServerMetrics(interfaceSize, metricesPerInterface,confMetricsPerInterface);

        return serverM;
    }

    /*
     * The return array contains in position [0] all metrics and on position [1] only configurable metrics.
     */
    private IDumpServerMetricsPerInterface[] dumpInterfaceMetrics(IServerMetrics metrics, String ifaceName) throws SDKException
    {
        IMetrics interfaceMetrics = metrics.getMetrics(ifaceName);
        int size = interfaceMetrics.size();
        // effectiveSize drops by one for each hidden metric, so it ends as the count of metrics
        // actually stored.
        int effectiveSize = size;
        String interfaceMetricNames[] = new String[size];
        String interfaceMetricValues[] = new String[size];
        ArrayList<String> configMetricNames = new ArrayList<String>();
        ArrayList<String> configMetricValues = new ArrayList<String>();
        // The descriptions supply an English friendly name and a render template per metric.
        // Without them, the raw name and the raw value are used.
        MLDescriptions mlDescriptions = (MLDescriptions)getMetricDescriptions().getMetricDescriptions(ifaceName);
        
        // k counts only stored metrics. Because hidden metrics skip the increment, visible ones
        // are packed at the front of the arrays.
        int k = 0;
        Iterator iter = interfaceMetrics.iterator();
        while (iter.hasNext())
        {
            IMetric metric = (IMetric)iter.next();

            String friendlyName = null;
            IPropertyRenderTemplate renderTemplate = null;
            if (mlDescriptions != null)
            {
                friendlyName = mlDescriptions.getDescription(metric.getName(), Locale.ENGLISH); 
                renderTemplate = mlDescriptions.getPropertyRenderTemplate(metric.getName());
                
            }
            if (friendlyName == null)
            {
                friendlyName = metric.getName();
            }

            String localizedValue = null;
            
            if (renderTemplate != null)
            {
                ValueFormat format = renderTemplate.getValueFormat();
                
                if (format != null)
                {
                    Object rawValue = metric.getValue();
                    // A hidden metric is left out of both the full and the configurable lists.
                    if (ValueFormat.HIDDEN.toInteger() == format.toInteger())
                    {
                        effectiveSize--;
                        continue;
                    } 
                    else if (ValueFormat.FLOAT.toInteger() == format.toInteger()) 
                    {
                        // English formatting with grouping and at most three fraction digits:
                        // 1234.5678 becomes "1,234.568".
                        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
                        try 
                        {
                            Double d;
                            if (rawValue instanceof Double) 
                            {
                                d = (Double) rawValue;
                            } 
                            else 
                            {
                                d = new Double(rawValue.toString());
                            }
                            localizedValue = numberFormat.format(d.doubleValue());
                        } 
                        catch (NumberFormatException ex)
                        {
                            // non numeric, we can skip this
                        }
                    } 
                    else if (ValueFormat.DATETIME.toInteger() == format.toInteger()) 
                    {
                        try 
                        {
                            double d;
                            if (rawValue instanceof Double) 
                            {
                                d = (Double) rawValue;
                            } 
                            else 
                            {
                                d = Double.parseDouble(rawValue.toString());
                            }
                            // The numeric value is converted with
                            // DateConversion.convertVariantDate and shown in the full English
                            // date-time style.
                            Date da = DateConversion.convertVariantDate(d, null);
                            localizedValue = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.ENGLISH).format(da);
                        } 
                        catch (NumberFormatException ex)
                        {
                            // non numeric, we can skip this
                        }
                    } 
                    else if (ValueFormat.SHIFTSIZE_KB.toInteger() == format.toInteger() 
                            || ValueFormat.SHIFTSIZE_MB.toInteger() == format.toInteger() 
                            || ValueFormat.SHIFTSIZE_GB.toInteger() == format.toInteger()) 
                    {
                        NumberFormat numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
                        try 
                        {
                            double d;
                            if (rawValue instanceof Double) 
                            {
                                d = (Double) rawValue;
                            } 
                            else 
                            {
                                d = Double.parseDouble(rawValue.toString());
                            }
                            // Sizes are divided by powers of 1024. With SHIFTSIZE_MB, 5242880
                            // becomes 5 and is shown as "5"; with SHIFTSIZE_GB, 1610612736 becomes
                            // "1.5".
                            double divideBy = 1;
                            if (ValueFormat.SHIFTSIZE_KB.toInteger() == format.toInteger()) 
                            {
                                divideBy = 1024.0d;
                            } 
                            else if (ValueFormat.SHIFTSIZE_MB.toInteger() == format.toInteger()) 
                            {
                                divideBy = 1024.0d*1024.0d;
                            } 
                            else if (ValueFormat.SHIFTSIZE_GB.toInteger() == format.toInteger()) 
                            {
                                divideBy = 1024.0d*1024.0d*1024.0d;
                            }
                            d /= divideBy;
                            localizedValue = numberFormat.format(d);
                        } 
                        catch (NumberFormatException ex)
                        {
                            // non numeric, we can skip this
                        }
                    } 
                    else if (ValueFormat.STRING_MAP.toInteger() == format.toInteger()) 
                    {
                        // The raw value is used as the key into the named string map, and the
                        // English text for that key is taken.
                        localizedValue = getMetricDescriptions().getMLDescription(renderTemplate.getStringMapName(), rawValue.toString(), Locale.ENGLISH);
                    }
                }
            }
            // A parse failure in any branch above leaves localizedValue null, so such values also
            // fall back here.
            if (localizedValue == null )
            {
                // just fallback to the raw value if nothing was found or failed
                localizedValue = String.valueOf(metric.getValue());
            }
            //values of hidden metrics are not added
            interfaceMetricNames[k] = friendlyName;
            interfaceMetricValues[k] = localizedValue;
            
            // Configurable metrics go into the second list with the same friendly name and
            // formatted value as in the full list.
            if (renderTemplate != null && renderTemplate.isConfigurable()) 
            {
                configMetricNames.add(friendlyName);
                configMetricValues.add(localizedValue);
            }
            
            k++;
        }
        
        String[] nonHiddenIfaceMetricNames;
        String[] nonHiddenIfaceMetricValues;
        
        // With 5 metrics of which 1 is hidden, effectiveSize is 4, and the first 4 slots are
        // copied into arrays of exactly that length.
        if (effectiveSize != size) 
        {
            nonHiddenIfaceMetricNames = new String[effectiveSize];
            nonHiddenIfaceMetricValues = new String[effectiveSize];
            for (int i = 0; i < effectiveSize; i++)
            {
                nonHiddenIfaceMetricNames[i] = interfaceMetricNames[i]; 
                nonHiddenIfaceMetricValues[i] = interfaceMetricValues[i]; 
            }
        } 
        else 
        {
            nonHiddenIfaceMetricNames = interfaceMetricNames;
            nonHiddenIfaceMetricValues = interfaceMetricValues;
        }
        
        // The interface's English friendly name labels both returned groups; the raw interface
        // name is used when there is none.
        String friendlyName = getMetricDescriptions().getServiceFriendlyName(ifaceName, Locale.ENGLISH);

        if (friendlyName == null )
            friendlyName = ifaceName;

        IDumpServerMetricsPerInterface allSvrMetrics = new DumpServerMetricsPerInterface(effectiveSize,
                                                                                         friendlyName,
                                                                                         nonHiddenIfaceMetricNames,
                                                                                         nonHiddenIfaceMetricValues);
            
        IDumpServerMetricsPerInterface configSvrMetrics = new DumpServerMetricsPerInterface(configMetricNames.size(),
                                                                                            friendlyName,
                                                                                            configMetricNames.toArray(new String[0]),
                                                                                            configMetricValues.toArray(new String[0]));
        
        return new IDumpServerMetricsPerInterface[]{allSvrMetrics, configSvrMetrics};
    }
    
    /**
     * Returns null when no application object has this CUID; the CUID is quoted with
     * toQueryLiteral.
     */
    public IDumpWebapp dumpWebapp(String cuid) throws CGException
    {
        try
        {
            String webAppQuery = "SELECT SI_ID, SI_CUID, SI_NAME, SI_ML_NAME, SI_TRACELOG_LOG_LEVEL FROM CI_APPOBJECTS WHERE SI_CUID=" + toQueryLiteral(cuid);
            IInfoObjects objs = this.m_store.query(webAppQuery);
            
            if(objs.size() == 0)
                return null;
            
            return new DumpWebapp((IInfoObject)objs.get(0));  
        }
        catch(SDKException ex)
        {
            throw new CGException.CESDKException(ex);
        }
        
    }

    /**
     * Loads the metric-descriptions object once and caches it. When it is not found, null is
     * returned, a warning is logged, and the query runs again on the next call.
     */
    private IMetricDescriptions getMetricDescriptions() throws SDKException
    {
        if (m_metricDescriptions == null)
        {
            // The known CUID of the metric descriptions is "AQUw5.sdyOdOodkYcVntIfU"
            String metricDescQuery = "SELECT SI_METRIC_DESCRIPTIONS, SI_PROPBAG_TEMPLATES, SI_STRING_MAP, SI_SERVER_KIND_DESCRIPTIONS FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID=63 AND SI_CUID='AQUw5.sdyOdOodkYcVntIfU'";
            IInfoObjects objs = this.m_store.query(metricDescQuery);
            // Only a found object is cached, so a lookup that finds nothing is not remembered.
            if (objs.size() > 0)
            {
                m_metricDescriptions = (IMetricDescriptions)objs.get(0);
            }
            else
            {
                if(LOG.isWarnEnabled())
                    LOG.warn("Unable to find metric descriptions!");
            }

            return m_metricDescriptions;
            
        } 
        else 
        {
            return m_metricDescriptions;
        }   
    }

    /**
     * Indexes query results by their integer object ID. If two objects share an ID, the later one
     * replaces the earlier.
     */
    private HashMap buildID2InfoObjectMap(IInfoObjects objs) 
    {
        Iterator<IInfoObject> serviceIt = objs.iterator();
        HashMap<Integer, IInfoObject> id2InfoObject =  new HashMap<Integer, IInfoObject>();
        while (serviceIt.hasNext())
        {
            IInfoObject obj = serviceIt.next();
            id2InfoObject.put(new Integer(obj.getID()), obj);
        }

        return id2InfoObject;
    }

    /**
     * Prefers the English title and falls back to the default title when the English lookup
     * throws.
     */
    private String getEnglishName(IInfoObject obj)
    {
        String name;
        try
        {
            name = obj.getTitle(Locale.ENGLISH);
        }
        catch (SDKException ex)
        {
            name = obj.getTitle();
        }

        return name;
        
    }

    /**
     * Wraps a value in single quotes and doubles any quote inside it: it's becomes 'it''s'. A null
     * value becomes 'null' through String.valueOf.
     */
    private static String toQueryLiteral(String value)
    {
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /**
     * Prefers the English description and falls back to the default description when the English
     * lookup throws.
     */
    private String getEnglishDescription(IInfoObject obj)
    {
        String desc;
        try
        {
            desc = obj.getDescription(Locale.ENGLISH);
        }
        catch (SDKException ex)
        {
            desc = obj.getDescription();
        }

        return desc;
    }
}
