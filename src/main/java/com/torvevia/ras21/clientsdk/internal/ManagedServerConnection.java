/*
 * Opens a blocking document connection through the service manager and sends requests over it. The
 * constructor checks its arguments and calls init. init builds a per-connection service key and
 * makes one or two calls to createManagedConnection. That method first looks up a managed
 * repository service and wraps it in a proxy. It then looks up a connection service whose
 * ConnectionServiceHelper gets a BlockingDocumentConnection, trying the initial-service IOR once
 * and otherwise asking that repository. processRequest passes requests to ServerConnectionHelper
 * through the resulting proxy, and StubHelperException carries ServerConnectionException out of
 * helper methods that cannot declare it.
 */
package com.torvevia.ras21.clientsdk.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.ras21.clientsdk.IServerConnection;
import com.torvevia.ras21.clientsdk.ServerConnectionException;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnection;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionHelper;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionOperations;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionRepositoryHelper;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionRepositoryOperations;
import com.torvevia.ras21.clientsdk.errors.RAS21SDKResourceBundle;
import com.torvevia.ras21.clientsdk.messages.ConnectionConfiguration;
import com.torvevia.ras21.clientsdk.messages.FullRequest;
import com.torvevia.ras21.clientsdk.messages.FullResult;
import com.torvevia.ras21.clientsdk.messages.GetConnection;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializerFactory;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializerFactory;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.AbstractStubHelper;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.OCAFrameworkException;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * ManagedServerConnection wraps a managed {@link BlockingDocumentConnection}
 * and sends requests through it.
 */

class ManagedServerConnection implements IServerConnection
{
    /**
     * Static logger.
     */
    private static final ILogger LOGGER = LoggerManager
        .getLogger("com.torvevia.ras21.clientsdk.internal.ServerConnection");

    // Repository Service name
    private static final String DOC_REPOSITORY_SERVICE =
        "BlockingDocumentConnectionRepository";

    // Connection Service name
    private static final String DOC_CONNECTION_SERVICE =
        "BlockingDocumentConnectionRepository";

    // A distinct key is created for each BlockingDocumentConnection so that
    // the service manager never hands back an instance made for another document.

    private static final Object s_mutex = new Object();

    /**
     * Counter shared by every instance and guarded by s_mutex; each init takes the current value
     * and then increments it, so the first connection in the JVM gets key "0", the next "1", and
     * so on.
     */
    private static long s_nextKey = 0L;

    /**
     * Name of an integer setting read from the connection configuration; when present it turns on
     * a first soft-limit attempt and is also added to the server spec's additional config bag.
     */
    private static final String CACHE_PREDICTION_KEY = "RAS21_CPK";
    
    /**
     * Product locale for i18n.
     * Used by the error reporting mechanisms.
     */
    private final Locale m_productLocale;

    /**
     * Built from the caller's spec in the constructor and passed to both managed-service lookups;
     * init may add the cache prediction item to its additional config bag.
     */
    private final ServerSpec        m_serverSpec;
    /**
     * Supplies the document id, browser locale, security session and configuration read in init,
     * and is handed to each ConnectionServiceHelper.
     */
    private final GetConnection     m_getConnection;
    /**
     * May be null; when set, the connection helper tries it before asking the repository, but only
     * on its first getService call.
     */
    private final String            m_initServiceIOR;
    /**
     * Required only when the document id type is CLIENT_FILE; otherwise it may be null.
     */
    private final InputStream       m_documentStream;

    /**
     * The serializer factory is used both by processRequest and by the connection helper when it
     * asks the repository for a connection.
     */
    private final IServerSerializerFactory m_serializerFactory;
    /**
     * Used only when processRequest decodes results.
     */
    private final IServerDeserializerFactory m_deserializerFactory;

    /**
     * The managed document connection.
     */
    private BlockingDocumentConnectionOperations m_docConnection;
    /**
     * Helper of the connection managed service, set together with m_docConnection;
     * getInitServiceIOR reads the last CORBA service it obtained.
     */
    private ConnectionServiceHelper m_connServiceHelper;

    /**
     * This flag and m_serverGroupFound are only stored and returned by their accessors; no method
     * of this class reads them otherwise.
     */
    private boolean m_useCommonPool = true;
    private boolean m_serverGroupFound = false;

    /**
     * Constructor
     *
     * @param i_productLocale  Product Locale for i18n
     * @param i_serverSpec     The preferred server to hit.  Must not be null.
     * @param i_getConnection  The GetConnection object
     * @param i_initServiceIOR IOR of the server used to initially connect
     * @param i_documentStream Input Stream for local file type
     * @param i_serializerFactory Factory to create serializers
     * @param i_deserializerFactory Factory to create deserializers
     *
     * @throws ServerConnectionException
     */
    public ManagedServerConnection(
        Locale i_productLocale,
        ServerSpec i_serverSpec,
        GetConnection i_getConnection,
        String i_initServiceIOR,
        InputStream i_documentStream,
        IServerSerializerFactory i_serializerFactory,
        IServerDeserializerFactory i_deserializerFactory)
        throws ServerConnectionException
    {
        // Each null check logs and throws IllegalArgumentException before any field is assigned,
        // so a rejected call leaves no partly set object.
        if (null == i_serverSpec)
        {
            String sMessage = "i_serverSpec is null";
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error("i_serverSpec is null");
            }

            throw new IllegalArgumentException("i_serverSpec is null");
        }

        if (null == i_getConnection)
        {
            String sMessage = "i_getConnection is null";
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error("i_getConnection is null");
            }

            throw new IllegalArgumentException("i_getConnection is null");
        }

        // A null stream is accepted for other id types; only a CLIENT_FILE document needs content
        // streamed from the client.
        if ((null == i_documentStream) &&
            (i_getConnection.getDocumentId().getIdType() ==
                GetConnection.DocumentId.IdType.CLIENT_FILE))
        {
            String sMessage = "i_documentStream is null even though document type is CLIENT_FILE";
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error(
                    "i_documentStream is null even though document type is CLIENT_FILE");
            }

            throw new IllegalArgumentException(
                "i_documentStream is null even though document type is CLIENT_FILE");
        }

        if (null == i_serializerFactory)
        {
            String sMessage = "i_serializerFactory is null";
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error("i_serializerFactory is null");
            }

            throw new IllegalArgumentException("i_serializerFactory is null");
        }

        if (null == i_deserializerFactory)
        {
            String sMessage = "i_deserializerFactory is null";
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error("i_deserializerFactory is null");
            }

            throw new IllegalArgumentException("i_deserializerFactory is null");
        }

        // The locale is not checked and is passed on as given to the resource bundle lookups and
        // helpers.
        m_productLocale = i_productLocale;
        m_serverSpec = new ServerSpec(i_serverSpec);
        m_getConnection = new GetConnection(i_getConnection);
        m_initServiceIOR = i_initServiceIOR;
        m_documentStream = i_documentStream;
        m_serializerFactory = i_serializerFactory;
        m_deserializerFactory = i_deserializerFactory;

        // init must run after every field is assigned, because createManagedConnection reads
        // m_getConnection, m_documentStream and m_serializerFactory; a ServerConnectionException
        // from it ends construction.
        init();
    }

    /**
     * Process a request
     *
     * @param i_fullRequest  The request to send
     * @param io_fullResult  Receives the result
     */
    public void processRequest(FullRequest i_fullRequest, FullResult io_fullResult)
        throws ServerConnectionException
    {
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("ENTER: ManagedServerConnection.processRequest()");
        }

        try
        {
            // Runs over the proxy around the managed connection; if the service manager has to
            // fetch a new connection during the call, the helper's getService can surface a
            // StubHelperException here.
            ServerConnectionHelper.processRequest(
                m_productLocale,
                i_fullRequest,
                m_docConnection,
                io_fullResult,
                m_serializerFactory,
                m_deserializerFactory);
        }
        catch (StubHelperException except)
        {
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error("ManagedServerConnection.processRequest(): ", except);
            }

            // Rethrowing the wrapped exception keeps its original code and message for the caller;
            // only when none is held is a generic one built with code 0 and RASLIB9028.
            ServerConnectionException realExcept = except.getRealCause();
            if (null != realExcept)
            {
                throw realExcept;
            }

            throw new ServerConnectionException(
                0,
                RAS21SDKResourceBundle.getString("ERR_INTERNAL",
                                             m_productLocale),
                "RASLIB9028", // Unknown exception
                except.getMessage(),
                except);
        }
        catch (RuntimeException except)
        {
            // StubHelperException is itself a RuntimeException, so its catch clause has to stay
            // ahead of this one or the code would not compile; any other runtime failure becomes
            // code 3 with RASLIB9001.
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error("ManagedServerConnection.processRequest(): ", except);
            }

            throw new ServerConnectionException(
                3,
                RAS21SDKResourceBundle.getString("ERR_INTERNAL",
                                             m_productLocale) + " " +
                  except.getMessage(),

                "RASLIB9001",	// RuntimeException
                except.getMessage(),
                except);
        }
        catch (Error except)
        {
            // Errors are logged and rethrown unchanged, with no wrapping.
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error("ManagedServerConnection.processRequest(): ", except);
            }

            throw except;
        }

        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("EXIT: ManagedServerConnection.processRequest()");
        }
    }

    /**
     * Free the document connection.
     */
    public void free() throws ServerConnectionException
    {
        // A constructed instance always has m_docConnection set, because init either completes a
        // createManagedConnection call that returns true or lets its exception end the
        // constructor.
        m_docConnection.free();
    }

    /**
     * Get the Server Kind specified in the ServerSpec.
     *
     * @return the Server Kind.
     */
    /* package */ String getServerKind()
    {
        // Read from the copy taken in the constructor, as are the group lists below.
        return m_serverSpec.getKind();
    }

    List<Integer> getServerGroupModes()
    {
        return m_serverSpec.getGroupModes();
    }

    List<Integer> getServerGroups()
    {
        return m_serverSpec.getGroups();
    }

    public void setUseCommonPool(boolean useCommonPool)
    {
        m_useCommonPool = useCommonPool;
    }

    public boolean getUseCommonPool()
    {
        return m_useCommonPool;
    }

    public void setServerGroupFound(boolean serverGroupFound)
    {
        m_serverGroupFound = serverGroupFound;
    }

    public boolean getServerGroupFound()
    {
        return m_serverGroupFound;
    }

    /**
     * Get the GetConnection used for creating this ServerConnection
     *
     * @return the GetConnection
     */
    /* package */ GetConnection getGetConnection()
    {
        // ToDo: For security, we might want to remove the secSession
        // from the GetConnection returned here
        return new GetConnection(m_getConnection);
    }

    /**
     * Get the IOR of the current CORBA service
     */
    /* package */ String getInitServiceIOR()
    {
        // m_service in the helper is replaced on each getService call, so this gives the IOR of
        // whichever service, initial or from the repository, was obtained last.
        BlockingDocumentConnection conn;
        conn = m_connServiceHelper.getCORBAService();

        // The ORB from the service manager turns the CORBA object reference into its string form.
        ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
        String sIOR = orb.object_to_string(conn);

        return sIOR;
    }

    /**
    * RepositoryHelperFactory implements IManagedService.IHelperFactory
    */
    private static class RepositoryHelperFactory
        implements IManagedService.IHelperFactory
    {
        public RepositoryHelperFactory()
        {
        }

        /**
         * Holds no state; each call gives the service manager a new RepositoryServiceHelper.
         */
        public IManagedService.IStubHelper makeHelper()
        {
            return new RepositoryServiceHelper();
        }

    }


    /**
     * Repository helper is used to manage repository connection objects
     */
    private static class RepositoryServiceHelper
        extends AbstractStubHelper
        implements IManagedService.IStubHelper
    {
        public RepositoryServiceHelper()
        {
        }

        // Implement Narrow
        public Object narrow( com.dranetor.thirdparty.org.omg.CORBA.Object object )
        {
            // Converts the generic CORBA object from the service manager into the repository
            // interface.
            return BlockingDocumentConnectionRepositoryHelper.narrow(object);
        }

        // Implement Release
        public void release( Object object )
        {
            // Called when the service manager discards a repository object; the object is freed
            // through its own interface.
            BlockingDocumentConnectionRepositoryOperations bdcr = (BlockingDocumentConnectionRepositoryOperations)object;
            bdcr.free();
        }

        public com.dranetor.thirdparty.org.omg.CORBA.Object getService(String svc, ServerSpec spec,
            String uri, String token ) throws OCAFrameworkException
        {
            // Lookup is left entirely to the base class; only narrowing, release and recovery
            // differ.
            return super.getService(svc, spec, uri, token);
        }

        public boolean isRecoverable( Throwable t )
        {
            // The base class decides first; beyond that, only an oca_abuse with errCode 2 counts
            // as recoverable. For example, errCode 2 gives true, while any other code gives false
            // unless the base class already accepted the error.
            if (super.isRecoverable(t))
            {
                return true;
            }

            if (t instanceof oca_abuse)
            {
                oca_abuse e = (oca_abuse)t;
                // This error is treated as transient - get another service from service manager
                if (e.errCode == 2)
                {
                    return true;
                }
            }

            return false;
        }

        public boolean isStateful()
        {
            // Reported as not stateful, so the service manager may replace this object with
            // another one obtained through getService.
            return false;
        }

        private static final ILogger LOGGER = LoggerManager.getLogger("com.torvevia.ras21.clientsdk.internal.ManagedServerConnection.RepositoryServiceHelper");

    }

    /**
     * ConnectionHelperFactory implements IManagedService.IHelperFactory
     */
    private static  class ConnectionHelperFactory
        implements IManagedService.IHelperFactory
    {
        /**
         * Keeps the inputs so that each makeHelper builds a fresh ConnectionServiceHelper; the
         * m_service and ignore-flag state of one helper is not shared with another.
         */
        public ConnectionHelperFactory(
            Locale i_productLocale,
            String i_initServiceIOR,
            GetConnection i_getConnection,
            InputStream i_documentStream,
            BlockingDocumentConnectionRepositoryOperations i_docConnRepos,
            IServerSerializerFactory i_serializerFactory)
        {
            m_productLocale = i_productLocale;
            m_initServiceIOR = i_initServiceIOR;
            m_docConnRepos = i_docConnRepos;
            m_getConnection = i_getConnection;
            m_documentStream = i_documentStream;
            m_serializerFactory = i_serializerFactory;
        }

        public IManagedService.IStubHelper makeHelper()
        {
            return new ConnectionServiceHelper(
                m_productLocale,
                m_initServiceIOR,
                m_getConnection,
                m_documentStream,
                m_docConnRepos,
                m_serializerFactory );
        }

        private final Locale m_productLocale;
        private final String m_initServiceIOR;
        private final GetConnection m_getConnection;
        private final InputStream m_documentStream;
        private final BlockingDocumentConnectionRepositoryOperations m_docConnRepos;
        private final IServerSerializerFactory m_serializerFactory;

    }


    /**
     * ConnectionServiceHelper is used to manage Document Connection objects.
     */
    private static class ConnectionServiceHelper
        extends AbstractStubHelper
        implements IManagedService.IStubHelper
    {
        /**
         * Gets BlockingDocumentConnection objects for the managed connection service, taking them
         * first from the initial-service IOR and then from the document connection repository.
         */
        public ConnectionServiceHelper(
            Locale i_productLocale,
            String i_initServiceIOR,
            GetConnection i_getConnection,
            InputStream i_documentStream,
            BlockingDocumentConnectionRepositoryOperations i_docConnRepos,
            IServerSerializerFactory i_serializerFactory
            )
        {
            m_productLocale = i_productLocale;
            m_initServiceIOR = i_initServiceIOR;
            m_getConnection = i_getConnection;
            m_documentStream = i_documentStream;
            m_docConnRepos = i_docConnRepos;
            m_serializerFactory = i_serializerFactory;
        }

        /**
         * Get the Corba service
         * @return the last service obtained, or null
         */
        public BlockingDocumentConnection getCORBAService()
        {
            // Stays null until getService has obtained a service.
            return m_service;
        }

        // Implement Narrow
        public Object narrow( com.dranetor.thirdparty.org.omg.CORBA.Object object )
        {
            // Converts the generic CORBA object into the document connection interface.
            return BlockingDocumentConnectionHelper.narrow(object);
        }

        // Implement Release
        public void release( Object object )
        {
            // Frees the document connection when the service manager drops it.
            BlockingDocumentConnectionOperations bdc = (BlockingDocumentConnectionOperations)object;
            bdc.free();
        }

        public com.dranetor.thirdparty.org.omg.CORBA.Object getService(String svc, ServerSpec spec,
            String uri, String token ) throws OCAFrameworkException
        {
            // First connect try using the initService
            if (!m_bIgnoreInitService && (null != m_initServiceIOR))
            {
                // On the first call only, the initial-service IOR is tried. A null result falls
                // through to the repository in the same call; an exception propagates, but the
                // finally block has already set the flag, so later calls go straight to the
                // repository.
                try
                {
                    m_service = ServerConnectionHelper.getServiceFromInitService(m_productLocale, m_initServiceIOR);
                    if (null != m_service)
                    {
                        return m_service;
                    }
                }
                finally
                {
                    // Never try it twice
                    m_bIgnoreInitService = true;
                }
            }

            try
            {
                // Repository path: the document is opened again from the GetConnection data, the
                // document stream and the repository proxy.
                m_service = ServerConnectionHelper.getService(
                    m_productLocale,
                    m_getConnection,
                    m_documentStream,
                    m_docConnRepos,
                    m_serializerFactory);
            }
            catch (ServerConnectionException except)
            {
                // Rethrow as a StubHelperException since this method
                // cannot throw a ServerConnectionException
                throw new StubHelperException(except);
            }

            // Recorded in m_service so that getCORBAService and getInitServiceIOR see this newer
            // connection.
            return m_service;
        }

        public boolean isRecoverable( Throwable t )
        {
            // Same rule as the repository helper: the base decision, plus oca_abuse with errCode 2
            // treated as transient.
            if (super.isRecoverable(t))
            {
                return true;
            }

            if (t instanceof oca_abuse)
            {
                oca_abuse e = (oca_abuse)t;
                // This error is treated as transient - get another service from service manager
                if (e.errCode == 2)
                {
                    return true;
                }
            }

            return false;
        }

        public boolean isStateful()
        {
            return false;
        }

        private static final ILogger LOGGER = LoggerManager.getLogger("com.torvevia.ras21.clientsdk.internal.ManagedServerConnection.ConnectionServiceHelper");

        private final Locale m_productLocale;
        private final String m_initServiceIOR;
        private final BlockingDocumentConnectionRepositoryOperations m_docConnRepos;
        private final GetConnection m_getConnection;
        private final InputStream m_documentStream;
        private final IServerSerializerFactory m_serializerFactory;

        /**
         * Last service obtained by getService; null until the first successful lookup.
         */
        private BlockingDocumentConnection m_service = null;
        /**
         * Set once the initial service has been attempted and never cleared, so that IOR is tried
         * at most once per helper.
         */
        private boolean m_bIgnoreInitService = false;

    }

    /**
     * Exception class to wrap ServerConnectionException.
     *
     * Needed to expose error messages from IStubHelper.getService() which has a
     * signature that doesn't let us throw a ServerConnectionException.
     */
    private static class StubHelperException extends RuntimeException
    {
        public StubHelperException(ServerConnectionException i_cause)
        {
            // The cause must not be null, since its message is read here; getRealCause then
            // returns that same object.
            super(i_cause.getMessage());

            m_cause = i_cause;
        }

        public ServerConnectionException getRealCause()
        {
            return m_cause;
        }

        private final ServerConnectionException m_cause;
    }


    /**
     * Constructor init
     *
     * @throws ServerConnectionException if the server couldn't be accessed.
     */
    private void init()
        throws ServerConnectionException
    {
        if (LOGGER.isInfoEnabled())
        {
            LOGGER.info("ENTER: ManagedServerConnection.init()");
        }

        //
        // Get the Serialized BrowserLocale from the GetConnection.
        //
        String sBrowserLocale = m_getConnection.getSerializedBrowserLocale();

        //
        // Use the Service Key to force a specific Managed Service
        //
        String key;

        // The lock makes read-and-increment atomic across threads, so no two connections in this
        // JVM get the same key.
        synchronized (s_mutex)
        {
            long nextKey = s_nextKey++;
            key = Long.toString(nextKey); // Returns a UID per JVM Instance
        }

        // Combine the Document ID and UID to get a managed service to enter into
        //  Service Mgr's internal book keeping.  Don't reuse old instances
        GetConnection.DocumentId documentId = m_getConnection.getDocumentId();
        // Layout is id, id type, counter and browser locale joined by colons. With counter 7, two
        // connections to the same document and locale still differ, so the service manager does
        // not hand back an instance made for another connection.
        String svckey = documentId.getId() + ":" + documentId.getIdType() + ":" + key + ":" + sBrowserLocale;

        // With no security session, the user URI and logon token passed to the service manager are
        // both empty strings.
        ISecuritySession secSession = m_getConnection.getSecuritySession();

        // The security session may be null.

        String sUserURI = (secSession == null) ? "" : secSession.getUserURI();

        String sLogonToken = (secSession == null) ? "" : secSession.getLogonToken();
        
        ConnectionConfiguration configuration = m_getConnection.getConfiguration();
        PropertyBag bag = null;
        Map<String,Object> configurationMap = configuration.getConfigurationMap();
        // A non-null value turns on the two-attempt path. For example, with RAS21_CPK = 5 the bag
        // gets 5 and the first attempt runs with the soft limit. If that attempt returns false,
        // both entries are set to null and a second attempt runs without the soft limit, so its
        // failures are thrown.
        Integer cachePredictionKey = configuration.getInteger(CACHE_PREDICTION_KEY);
        boolean enableCachePrediction = null != cachePredictionKey ? true : false;
        
        if (enableCachePrediction)
        {
						// This bag belongs to the ServerSpec that both managed-service lookups
						// receive, so the value added here travels with them.
						bag = m_serverSpec.getAdditionalConfig();        	
        	bag.addItem(CACHE_PREDICTION_KEY, cachePredictionKey, (short)0);
        	        	        	
        	if (!createManagedConnection(m_productLocale,
        			m_initServiceIOR,
        			configurationMap,
        			svckey,
        			m_serverSpec,
        			sUserURI,
        			sLogonToken, true))
        	{
        		// remove the cache prediction from the configuration map
        		configuration.setInteger(CACHE_PREDICTION_KEY, null);
        		// The retry reuses the same svckey and configurationMap; only the cache prediction
        		// entries are cleared first.
        		bag.addItem(CACHE_PREDICTION_KEY, null, (short)0);        		
        		
        		createManagedConnection(m_productLocale,
        				m_initServiceIOR,
        				configurationMap,
        				svckey,
        				m_serverSpec,
        				sUserURI,
        				sLogonToken, false);
        	}
        }
        else
        {
        	// Without cache prediction there is a single attempt, and any failure reaches the
        	// constructor as a ServerConnectionException.
        	createManagedConnection(m_productLocale,
        			m_initServiceIOR,
        			configurationMap,
        			svckey,
        			m_serverSpec,
        			sUserURI,
        			sLogonToken, false);        	
        }

        if (LOGGER.isInfoEnabled()) LOGGER.info("EXIT: ServerConnection.init()");
    }

    /**
     * Performs the two service-manager lookups. With enforceSoftLimit true, a lookup failure is
     * logged at info level and reported as false so that init can retry; with it false, the
     * failure becomes a ServerConnectionException. Returns true only after both the proxy and the
     * helper fields are set.
     */
    private boolean createManagedConnection(
        Locale i_productLocale,
        String i_initServiceIOR,
        Map<String,Object> i_configurationMap,
        String svckey,
        ServerSpec serverSpec, 
        String sUserURI, 
        String sLogonToken, boolean enforceSoftLimit)
			throws ServerConnectionException
    {

        try
        {
            // Factory to create helper
            RepositoryHelperFactory reposHelperFactory = new RepositoryHelperFactory();

            // Obtain document connection repository
            
            IManagedService reposHandler = ServiceMgrFactory.getServiceMgr()
                .getManagedService("LB_ID", DOC_REPOSITORY_SERVICE,
                serverSpec, sUserURI, sLogonToken, reposHelperFactory );

            // The repository proxy is handed to the connection helper factory, so each
            // ConnectionServiceHelper asks this repository for connections.
            BlockingDocumentConnectionRepositoryOperations docConnRepos = new _BlockingDocumentConnectionRepositoryProxy(reposHandler, i_configurationMap );
            
            // Factory to create helper
                        ConnectionHelperFactory connHelperFactory = new ConnectionHelperFactory(
                            i_productLocale,
                            i_initServiceIOR,
                            m_getConnection,
                            m_documentStream,
                            docConnRepos,
                            m_serializerFactory );

            // Get connection from repository
            IManagedService connHandler = ServiceMgrFactory.getServiceMgr()
                .getManagedService(svckey, DOC_CONNECTION_SERVICE,
                serverSpec,
                sUserURI,
                sLogonToken,
                connHelperFactory );

            // Both fields are assigned only after both lookups succeed; the cast holds because the
            // handler's helpers come from connHelperFactory, which makes ConnectionServiceHelper
            // objects.
            m_docConnection = new _BlockingDocumentConnectionProxy( connHandler, i_configurationMap );
            m_connServiceHelper = (ConnectionServiceHelper)connHandler.getHelper();
        }
        catch (OCAFrameworkException except)
        {
        	// In soft-limit mode the failure is logged at info level and not as an error, and init
        	// then retries without the limit.
        	if (enforceSoftLimit)
        	{
        		if (LOGGER.isInfoEnabled())
        		{
        			LOGGER.info("ServerConnection.init(): srv=" + serverSpec +
        					" docID=" + m_getConnection.getDocumentId(),
        					except);          
        		}
        		return false;
        	}
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error("ManagedServerConnection.getManagedConnection(): srv=" + serverSpec +
                    " docID=" + m_getConnection.getDocumentId(),
                    except);
            }

            // A ServiceConnection failure maps to code 2 with RASLIB9005; any other framework
            // failure maps to code 3 with RASLIB9006. Both carry the localized message and the
            // framework detail.
            if (except instanceof OCAFrameworkException.ServiceConnection)
            {
                throw new ServerConnectionException(
                    2,
                    except.getMessage(i_productLocale),
                    "RASLIB9005",	// OCA service manager connection error
                    "ManagedServerConnection.createManagedConnection() " + except.getDetail(),
                    except);
            }
            else
            {
                throw new ServerConnectionException(
                    3,
                    except.getMessage(i_productLocale),
                    "RASLIB9006",	// OCA service manager error
                    "ManagedServerConnection.createManagedConnection() " + except.getDetail(),
                    except);
            }
        }
        catch (StubHelperException except)
        {
        	// Raised when the connection helper's getService wrapped a ServerConnectionException
        	// during the lookup; outside soft-limit mode that original exception is rethrown.
        	if (enforceSoftLimit)
        	{
        		if (LOGGER.isInfoEnabled())
        		{
        			LOGGER.info("ManagedServerConnection.getManagedConnection(): srv=" + serverSpec +
        					" docID=" + m_getConnection.getDocumentId(),
        					except);         			
        		}  
        		return false;
        	}
            if (LOGGER.isErrorEnabled())
            {
                LOGGER.error("ManagedServerConnection.getManagedConnection(): srv=" + serverSpec +
                    " docID=" + m_getConnection.getDocumentId(),
                    except);
            }

            ServerConnectionException realExcept = except.getRealCause();
            if (null != realExcept)
            {
                throw realExcept;
            }

            throw new ServerConnectionException(
                0,
                RAS21SDKResourceBundle.getString("ERR_INTERNAL",
                                             m_productLocale),
                "RASLIB9039", // Wrapping a ServerConnectionException
                except.getMessage(),
                except);
        }
        // Reached only when both lookups succeeded and m_docConnection and m_connServiceHelper are
        // set.
        return true;
    }

}
