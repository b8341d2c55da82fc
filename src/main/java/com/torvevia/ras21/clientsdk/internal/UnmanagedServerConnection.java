package com.torvevia.ras21.clientsdk.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.ras21.clientsdk.IServerConnection;
import com.torvevia.ras21.clientsdk.ServerConnectionException;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnection;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionOperations;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionRepositoryOperations;
import com.torvevia.ras21.clientsdk.errors.RAS21SDKResourceBundle;
import com.torvevia.ras21.clientsdk.messages.FullRequest;
import com.torvevia.ras21.clientsdk.messages.FullResult;
import com.torvevia.ras21.clientsdk.messages.GetConnection;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializerFactory;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializerFactory;
import com.dranetor.enterprise.ocaframework.OSCAUnmanagedSimpleFactoryMgr;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Locale;

/**
* Class processes a request sent by a client to the server. 
*/
class UnmanagedServerConnection implements IServerConnection
{
    private final static ILogger LOG = LoggerManager.getLogger(
        "com.torvevia.ras21.clientsdk.internal.UnmanagedServerConnection"
    );

    /**
    * Locale of product binary for NLS purposes.
    */
    private final Locale m_productLocale;

    /**
     * String representing the type of server being used.  String is dependant upon
     * service generating document.
     */
    private final String m_sServerKind;
 
    /**
     * Complete list of servers to be addressed.
     */
    private final InetSocketAddress[] m_unmanagedServers;

    /**
     * Document session.
     */
    private final GetConnection m_getConnection;
    
    /**
     * Document stream.  Required if the document id type is CLIENT_FILE.
     */
    private final InputStream m_documentStream;

    /**
    * Document service IOR.
    * Optional. 
    */
    private final String m_initServiceIOR;
    
    /**
     * Factory for creating deserializers for deserializing the request/result
     * from the server.
     */
    private final IServerDeserializerFactory m_deserializerFactory;
    
    /**
     * Factory for creating serializers for serializing request/result
     * to the server.
     */
    private final IServerSerializerFactory m_serializerFactory;
    
    /**
     * Document server connection.
     */
    private BlockingDocumentConnectionOperations m_docConnection;

    /**
     * Class responsible for loading/unloading servers.
     */
    private OSCAUnmanagedSimpleFactoryMgr m_oscaUnmanagedMgr;
    
    
    /**
     * Construct a UnmanagedServerConnection object. This model is only those forms of connection that use
     * documentID.
     * @param i_productLocale Locale of product binary for NLS purposes.
     * @param i_sServerKind String representing the type of server being used.
     * String is dependant upon service generating document.
     * @param i_unmanagedServers Complete list of servers to be addressed.
     * @param i_getConnection Document session.
     * @param i_initServiceIOR Document service IOR. Optional. 
     * @param i_documentStream Document stream. Required if the document id type is CLIENT_FILE. 
     * @param i_serializerFactory Factory for creating serializers for serializing request/result
     * to the server.
     * @param i_deserializerFactory Factory for creating deserializers for deserializing the request/result
     * from the server.
     */
    public UnmanagedServerConnection(
        Locale i_productLocale, 
        String i_sServerKind, 
        InetSocketAddress[] i_unmanagedServers,
        GetConnection i_getConnection,
        String i_initServiceIOR, 
        InputStream i_documentStream, 
        IServerSerializerFactory i_serializerFactory, 
        IServerDeserializerFactory i_deserializerFactory
        )
        throws ServerConnectionException
    {
        if (null == i_sServerKind)
        {
            final String sMessage = "i_sServerKind is null";
            if (LOG.isErrorEnabled())
            {
                LOG.error(sMessage);
            }

            throw new IllegalArgumentException(sMessage);
        }
          
        //unmanaged servers and a CMS security session are mutually exclusive
        if( null != i_unmanagedServers  )
        {
            // When unmanaged servers are given, the security session of i_getConnection must be
            // null; a CMS session and an explicit server list cannot be used together.
            if (null 
                != i_getConnection.getSecuritySession())
            {
                final String sMessage 
                    = "can only pass in CMS or i_unmanagedServers into ServerConnection";
                if (LOG.isErrorEnabled())
                {
                    LOG.error(sMessage);
                }
        
                throw new IllegalArgumentException(sMessage);
            }
                  
            // A non-null but empty server array is rejected, so init() always has at least one
            // host and port to register when it falls back to the unmanaged factory.
            int numServers = i_unmanagedServers.length;
            if (numServers <= 0)
            {
                final String sMessage
                    = "i_unmanagedServers array length must be > 0";
                if (LOG.isErrorEnabled())
                {
                    LOG.error(sMessage);
                }
        
                throw new IllegalArgumentException(sMessage);
            }
        }
              
        
        if (null == i_getConnection)
        {
            final String sMessage = "i_getConnection is null";
            if (LOG.isErrorEnabled())
            {
                LOG.error(sMessage);
            }

            throw new IllegalArgumentException(sMessage);
        }

        // The stream is only mandatory for CLIENT_FILE document ids; for every other id type a
        // null stream is accepted and passed through to ServerConnectionHelper.getService
        // unchanged.
        if (null
            == i_documentStream
            && i_getConnection.getDocumentId().getIdType() == GetConnection.DocumentId.IdType.CLIENT_FILE)
        {
            final String sMessage = "i_documentStream is null even though document type is CLIENT_FILE";
            if (LOG.isErrorEnabled())
            {
                LOG.error(sMessage);
            }

            throw new IllegalArgumentException(sMessage);            
        }


        if (null == i_serializerFactory)
        {
            final String sMessage = "i_serializerFactory is null";
            if (LOG.isErrorEnabled())
            {
                LOG.error(sMessage);
            }

            throw new IllegalArgumentException(sMessage);
        }

        if (null == i_deserializerFactory)
        {
            final String sMessage = "i_deserializerFactory is null";
            if (LOG.isErrorEnabled())
            {
                LOG.error(sMessage);
            }

            throw new IllegalArgumentException(sMessage);
        }

        m_productLocale = i_productLocale;
        
        m_sServerKind = i_sServerKind;
        m_unmanagedServers = i_unmanagedServers;
        // A copy is kept so later changes the caller makes to its GetConnection do not alter the
        // session this connection was opened with.
        m_getConnection = new GetConnection(i_getConnection);
        m_initServiceIOR = i_initServiceIOR;
        m_documentStream = i_documentStream;
        m_serializerFactory = i_serializerFactory;
        m_deserializerFactory = i_deserializerFactory;

        // init() runs last because it reads every field assigned above; any exception it throws
        // aborts construction, so no object without a document connection is ever handed out.
        init();
    }

    /**
     * Sends a message to the server.
     * Does the following:  (a) Sends request; (b) Gets result.
     * @param i_fullRequest The request to send to the server.
     * @param io_fullResult A reference to data for the result that is read from the server is
     * placed (on call the members of fullResult should be null).
     * @throws com.torvevia.ras21.clientsdk.ServerConnectionException Exception due to error
     * sending request to server or getting result.
     */
    @Override
    public void processRequest(FullRequest i_fullRequest, FullResult io_fullResult)
    throws ServerConnectionException
    {
        if (LOG.isInfoEnabled())
        {
            LOG.info("ENTER: UnmanagedServerConnection.processRequest()");
        }

        try
        {
            // m_docConnection was set by init() during construction; every request goes through
            // this one document connection.
            ServerConnectionHelper.processRequest(
                m_productLocale,
                i_fullRequest, 
                m_docConnection,
                io_fullResult,
                m_serializerFactory,
                m_deserializerFactory
            );
        }
        catch (RuntimeException except)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("UnmanagedServerConnection.processRequest(): ", except);
            }

            // Runtime exceptions and errors are only logged here and rethrown unchanged;
            // ServerConnectionException from the helper passes through without this logging.
            throw except;
        }
        catch(Error except)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("UnmanagedServerConnection.processRequest(): ", except);
            }

            throw except;
        }
        
        if (LOG.isInfoEnabled())
        {
            LOG.info("EXIT: UnmanagedServerConnection.processRequest()");
        }

    }

        /**
     * Servers consume operating system resources when loaded.  This method frees the server
     * and the corresponding operating system resources.
     */
    @Override
    public void free() 
        throws ServerConnectionException 
    {
    	// Releases the server-side document connection; processRequest must not be called on this
    	// object afterwards.
    	m_docConnection.free();
    }
    
        /**
     * @return the kind of server to which this is a connection.
     */
    String getServerKind() {
        return m_sServerKind;
    }
    
    /**
     * @return the list of unmanaged servers addressed by this connection.
     */
    InetSocketAddress[] getUnmanagedServers() {
        // Returns the stored array itself, so changes made by the caller are visible to this
        // object.
        return m_unmanagedServers;
    }
    
    /**
     * @return the GetConnection used to create the connection.
     */
    GetConnection getGetConnection() {
        // Returns a copy so callers cannot modify the session held by this connection.
        return new GetConnection(m_getConnection);
    }
    
    /**
     * @return the IOR of the document connection, which can be used
     * to load
     * a connection based on this request.
     */
    String getInitServiceIOR()
    {    
		// The cast requires the connection built by init() to be a CORBA
		// BlockingDocumentConnection; the ORB can then turn it into a string reference that
		// another client can use to attach to the same document connection.
		BlockingDocumentConnection conn
			= (BlockingDocumentConnection)
              m_docConnection;
		ORB orb 
	        = ServiceMgrFactory.getServiceMgr().getORB();
		String sIOR = orb.object_to_string(conn);

		return sIOR;
    }
 
    
    private void init() 
        throws ServerConnectionException
    {
        if (LOG.isInfoEnabled())
        {
            LOG.info("ENTER: UnmanagedServerConnection.init()");
        }

    
        // A supplied init service IOR is tried first; the server list is used only when that
        // yields no connection.
        if (null != m_initServiceIOR)
            m_docConnection = ServerConnectionHelper.getServiceFromInitService(m_productLocale, m_initServiceIOR);
        
        // m_unmanagedServers must be non-null on this path; the constructor only validates its
        // length when it is non-null, so a null IOR result together with a null server list fails
        // here.
        if (null == m_docConnection)
        {
            m_oscaUnmanagedMgr = new OSCAUnmanagedSimpleFactoryMgr(m_sServerKind);
                        
            // Every address in the list is registered with the factory manager before start(), so
            // the listener sees all configured servers.
            for (int i = 0; i < m_unmanagedServers.length; ++i)
            {
                m_oscaUnmanagedMgr.setMachPorts(
                        m_unmanagedServers[i].getHostName(), 
                        m_unmanagedServers[i].getPort()
                );
            }
            
            ServerFactoryListenerImpl fac = new ServerFactoryListenerImpl();
            m_oscaUnmanagedMgr.start(fac);

            
            GetConnection.DocumentId documentId = m_getConnection.getDocumentId();
            // The second argument is passed as false; a null result means no repository was found
            // for this document id and is reported as an internal error.
            BlockingDocumentConnectionRepositoryOperations docConnRepos = 
                    fac.getReposById(
                    		documentId.getId(), 
                    		false
                    		);
        
            if (docConnRepos == null)
            {
                
                    throw new ServerConnectionException(
                            3,
                                    RAS21SDKResourceBundle.getString(
                        "ERR_INTERNAL",
                        m_productLocale
                    ),
                    "RASLIB9036",
                    "UnmanagedServerConnection.init() getReposById returned null"
                );
            }

            m_docConnection = ServerConnectionHelper.getService(
                m_productLocale,
                m_getConnection,
                m_documentStream,
                docConnRepos,
                m_serializerFactory
            );
        }
        
        if (LOG.isInfoEnabled())
        {
            LOG.info("EXIT: UnmanagedServerConnection.init()");
        }
    }
}
