package com.torvevia.ras21.clientsdk.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.ras21.clientsdk.IServerConnection;
import com.torvevia.ras21.clientsdk.SerializationException;
import com.torvevia.ras21.clientsdk.ServerConnectionException;
import com.torvevia.ras21.clientsdk.errors.RAS21SDKResourceBundle;
import com.torvevia.ras21.clientsdk.messages.GetConnection;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializer;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializerFactory;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializer;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializerFactory;
import com.dranetor.enterprise.ocaframework.ServerSpec;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InternalInfoStoreFactory;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Helper class for the ServerConnectionFactory, such as serialize/deserialize
 * functions. It only has static methods.
 */
public class ServerConnectionFactoryHelper {

	private static final ILogger LOGGER = LoggerManager.getLogger(
			"com.torvevia.ras21.clientsdk.internal." //$NON-NLS-1$
					+ "ServerConnectionFactoryHelper"); //$NON-NLS-1$

	private static final String CRYSTAL_ENTERPRISE_PREFIX = "CrystalEnterprise."; //$NON-NLS-1$

	private static final String SRVCONN_CLASS_ID = "SC"; // Server Connection //$NON-NLS-1$

	private static final String SRVCONN_SERVER_KIND = "SK"; // Server Kind //$NON-NLS-1$

	private static final String SRVCONN_SERVER_GROUP_MODE = "GM"; // Server Group Mode //$NON-NLS-1$

	private static final String SRVCONN_SERVER_GROUP = "GI"; // Server Group ID //$NON-NLS-1$

	private static final String SRVCONN_SERVER_GROUP_NUM = "GN"; // Server Group count //$NON-NLS-1$

	private static final String SRVCONN_SERVER_GROUP_COMMONPOOL = "GP"; // Use common pool //$NON-NLS-1$

	private static final String SRVCONN_SERVER_GROUP_FOUND = "GF"; // Server group found //$NON-NLS-1$

	private static final String SRVCONN_UNMANAGED_SERVERS = "US"; // Unmanaged Servers //$NON-NLS-1$

	private static final String SRVCONN_GET_CONNECTION = "GC"; // GetConnection //$NON-NLS-1$

	private static final String SRVCONN_INIT_SERVICE = "IS"; // Init Service IOR //$NON-NLS-1$

	// Methods --------------------------------------------------------------
	// Server Kind related ---------------------------------------------------
	/**
	 * Get the server kind for a document.
	 * 
	 * @param i_sDocumentType
	 *            document to get the server for
	 * 
	 * @return String value of the server kind name
	 */
	public static String getServerKind(String i_sDocumentType) {
		// Report documents go to the cacheserver, all other document types
		// to dpscache<doctype>.
		String sRetServerKind;
		// Only the first occurrence of the prefix is removed, wherever it appears. For example,
		// "CrystalEnterprise.Excel" becomes "Excel", which gives "dpscacheExcel". A null document
		// type throws NullPointerException.
		int cePrefixStart = i_sDocumentType.indexOf(CRYSTAL_ENTERPRISE_PREFIX);
		int cePrefixEnd = cePrefixStart
				+ CRYSTAL_ENTERPRISE_PREFIX.length();
		String sShortObjectType;
		if (-1 == cePrefixStart)
			sShortObjectType = i_sDocumentType;
		else {
			// Strip out the CrystalEnterprise. prefix from the document type.
			sShortObjectType = i_sDocumentType.substring(0, cePrefixStart)
					+ i_sDocumentType.substring(cePrefixEnd);
		}

		// The comparison is exact and case-sensitive. Only "Report" or "CrystalEnterprise.Report"
		// maps to "cacheserver".
		if (!(sShortObjectType.equals("Report"))) //$NON-NLS-1$
			sRetServerKind = "dpscache" + sShortObjectType; //$NON-NLS-1$
		else
			sRetServerKind = "cacheserver"; //$NON-NLS-1$

		return sRetServerKind;

	} // getServerKind

	/**
	 * Return the ServerSpec to get a server connection. It's basically based on
	 * the server kind.
	 * 
	 * @param i_productLocale
	 *            Current product's locale
	 * @param i_serverName
	 *            Server name if one is specified. Else empty string.
	 * @param i_sServerKind
	 *            Kind of server: receptionist, cacheserver, etc.
	 * 
	 * @param i_getConnection
	 *            GetConnection this server connection is being created for
	 * 
	 * @return ServerSpec The server spec used to obtain the server
	 */

	public static ServerSpec getServerSpec(Locale i_productLocale,
			String i_serverName, String i_sServerKind,
			GetConnection i_getConnection) throws ServerConnectionException {
		// Get the user security session
		ISecuritySession secSession = i_getConnection.getSecuritySession();
		ServerSpec retServerSpec;
		// Null and empty names are treated alike. Only a non-empty name uses the five-argument
		// ServerSpec constructor.
		if (i_serverName == null || i_serverName.length() == 0) {
			// No server name given: use an empty name
			retServerSpec = new ServerSpec("", //$NON-NLS-1$
					i_sServerKind, secSession.getAPSName());
		} else {
			retServerSpec = new ServerSpec(i_serverName, i_sServerKind,
					secSession.getAPSName(), true, true);
		}

		// Any id type other than OBJECT_ID or CUID returns the spec unchanged, with no repository
		// lookup.
		GetConnection.DocumentId.IdType eDocIdType = i_getConnection.getDocumentId().getIdType();
		String sDocId = i_getConnection.getDocumentId().getId();
		if ((GetConnection.DocumentId.IdType.OBJECT_ID == eDocIdType)
				|| (GetConnection.DocumentId.IdType.CUID == eDocIdType)) {
			// it's an object id or a cuid...
			// create iStore, query the doc, set the server spec
			// based on the document

			// get the CMS name
			String sCMSName = i_getConnection.getSecuritySession().getAPSName();

			// get the IInternalInfoStore
			InternalInfoStoreFactory iStoreFactory = InternalInfoStoreFactory
					.getFactory();
			IInternalInfoStore infoStore = null;
			try {
				// An SDKException here is logged and rethrown as a ServerConnectionException with
				// code RASLIB9030.
				infoStore = (IInternalInfoStore) iStoreFactory.makeOCCA(
						sCMSName, secSession);
			} catch (SDKException e) {
				if (LOGGER.isErrorEnabled()) {
					LOGGER
							.error(
									"ServerConnectionFactoryHelper.getServerSpec(): ", e); //$NON-NLS-1$
				}
				throw new ServerConnectionException(
						3, e
								.getMessage(i_productLocale), "RASLIB9030", //$NON-NLS-1$
						"ServerConnectionFactoryHelper.getServerSpec() " //$NON-NLS-1$
								+ e.getDetailMessage(), e);
			}

			// build the query string
			StringBuilder queryBuf = new StringBuilder();
			queryBuf
					.append("SELECT SI_MACHINE, SI_MACHINECHOICE from CI_INFOOBJECTS, " //$NON-NLS-1$
							+ "CI_APPOBJECTS " //$NON-NLS-1$
							+ "WHERE "); //$NON-NLS-1$
			// does the query string use an object id , or a cuid?
			if (eDocIdType.equals(GetConnection.DocumentId.IdType.OBJECT_ID)) {
				int iDocId;
				try {
					// The object id must parse as an int, after trimming. Anything else is
					// reported as document not found (RASLIB9032), not as a format error. Because
					// only the parsed int is appended, the query text cannot carry anything else.
					iDocId = Integer.parseInt(String.valueOf(sDocId).trim());
				} catch (NumberFormatException e) {
					if (LOGGER.isErrorEnabled()) {
						LOGGER
								.error(
										"ServerConnectionFactoryHelper.getServerSpec(): ", e); //$NON-NLS-1$
					}
					throw new ServerConnectionException(
							0,
							RAS21SDKResourceBundle.getString(
									"ERR_DOCUMENT_NOT_FOUND", i_productLocale, sDocId), //$NON-NLS-1$
							"RASLIB9032", //$NON-NLS-1$
							"ServerConnectionFactoryHelper.getServerSpec()"); //$NON-NLS-1$
				}
				queryBuf.append("SI_ID=" + iDocId); //$NON-NLS-1$
			} else
				queryBuf.append("SI_CUID='" //$NON-NLS-1$
						+ String.valueOf(sDocId).replace("'", "''") + "'"); //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$

			String sQuery = queryBuf.toString();

			// query the store
			IInfoObjects objs = null;
			try {
				objs = infoStore.query(sQuery);
			} catch (SDKException e) {
				if (LOGGER.isErrorEnabled()) {
					LOGGER
							.error(
									"ServerConnectionFactoryHelper.getServerSpec(): ", e); //$NON-NLS-1$
				}
				throw new ServerConnectionException(
						3, e
								.getMessage(i_productLocale), "RASLIB9031", //$NON-NLS-1$
						"ServerConnectionFactoryHelper.getServerSpec() " //$NON-NLS-1$
								+ e.getDetailMessage(), e);
			}

			// check that we only found one
			if (objs.getResultSize() != 1) {
				if (LOGGER.isErrorEnabled()) {
					LOGGER.error("objs.getResultSize() is not 1"); //$NON-NLS-1$
				}
				throw new ServerConnectionException(
						0,
						RAS21SDKResourceBundle.getString(
								"ERR_DOCUMENT_NOT_FOUND", i_productLocale, sDocId), //$NON-NLS-1$
						"RASLIB9032", //$NON-NLS-1$
						"ServerConnectionFactoryHelper.getServerSpec()"); //$NON-NLS-1$
			}

			// set the infoObject
			IInfoObject infoObj = (IInfoObject) objs.get(0);
			IProperties props = infoObj.properties();
			IProperty prop = props.getProperty(PropertyIDs.SI_MACHINECHOICE);
			// set the group choice

			if (prop != null) {
				Integer servergroupChoice = (Integer) prop.getValue();
				// set the group name
				prop = props.getProperty(PropertyIDs.SI_MACHINE);

				if (prop != null) {

					Integer servergroupID = (Integer) prop.getValue();
					// The group id and the group mode are applied together, so the spec never
					// holds one without the other.
					retServerSpec.setGroup(servergroupID);
					retServerSpec.setGroupMode(servergroupChoice);

				}
			}

		}
		return retServerSpec;

	} // getServerSpec

	/**
	 * Return the ServerSpec to get a server connection. It's basically based on
	 * the server kind.
	 * 
	 * @param i_productLocale
	 *            Current product's locale
	 * @param i_sServerKind
	 *            Kind of server: receptionist, cacheserver, etc.
	 * @param i_lServerGrpIds
	 *            Server Groups
	 * @param i_lServerGrpChoices
	 *            Server Group modes
	 * @param i_bUseCommonPool
	 *            Use common pool flag
	 * @param i_bServerGroupFound
	 *            Found flag
	 * @param i_getConnection
	 *            GetConnection this server connection is being created for
	 * 
	 * @return ServerSpec The server spec used to obtain the server
	 */

	public static ServerSpec getServerSpec(Locale i_productLocale,
			String i_sServerKind, List<Integer> i_lServerGrpIds,
			List<Integer> i_lServerGrpChoices, boolean i_bUseCommonPool,
			boolean i_bServerGroupFound, GetConnection i_getConnection)
			throws ServerConnectionException {
		// Get the user security session
		ISecuritySession secSession = i_getConnection.getSecuritySession();
		// The server name is left blank; the server groups set below
		// select the server.
		ServerSpec svrSpec = new ServerSpec("", // java.lang.String psServerName //$NON-NLS-1$
				i_sServerKind, // java.lang.String psServerKind
				secSession.getAPSName(), // java.lang.String psAPSName
				"", // java.lang.String psGroup //$NON-NLS-1$
				true);
		// Exclusive servers are ignored for this kind of spec, unlike the spec built from a server
		// name.
		svrSpec.setIgnoreExclusiveServer(true);
		svrSpec.setGroupModes(i_lServerGrpChoices);
		svrSpec.setGroups(i_lServerGrpIds);
		svrSpec.setUseCommonPool(i_bUseCommonPool);
		svrSpec.setServerGroupFound(i_bServerGroupFound);

		return svrSpec;
	}

	// ServerConnection related -------------------------------------------
	
	/**
	 * Create and initialize a concrete server connection to a managed server.
	 * 
	 * @param i_productLocale
	 *            Current product's locale
	 * @param i_serverSpec
	 *            Server spec to base the connection on
	 * @param i_getConnection
	 *            GetConnection this server connection is being created for
	 * @param i_documentStream
	 *            Input stream to the document this connection is for
	 * @param i_serializerFactory
	 *            Serializer factory to use
	 * @param i_deserializerFactory
	 *            Deserializer factory to initialize the connection from
	 * @throws ServerConnectionException
	 *             Server connection could not be established. See exception for
	 *             details.
	 */
	public static IServerConnection getManagedServerConnection(
			Locale i_productLocale, ServerSpec i_serverSpec,
			GetConnection i_getConnection, InputStream i_documentStream,
			IServerSerializerFactory i_serializerFactory,
			IServerDeserializerFactory i_deserializerFactory)
			throws ServerConnectionException {
		// Both factory methods pass a null init service IOR, so new connections start without one.
		// Deserialization passes the stored value instead.
		String initServiceIOR = null;

		IServerConnection retConn = new ManagedServerConnection(
				i_productLocale, i_serverSpec, i_getConnection, initServiceIOR,
				i_documentStream, i_serializerFactory, i_deserializerFactory);

		return retConn;
	}

	/**
	 * Create and initialize a concrete server connection to a unmanaged server.
	 * 
	 * @param i_productLocale
	 *            Current product's locale
	 * @param i_sServerKind
	 *            Kind of the server to connect to
	 * @param i_unmanagedServers
	 *            Server addresses
	 * @param i_getConnection
	 *            GetConnection this server connection is being created for
	 * @param i_documentStream
	 *            Input stream to the document this connection is for
	 * @param i_serializerFactory
	 *            Serializer factory to use
	 * @param i_deserializerFactory
	 *            Deserializer factory to initialize the connection from
	 * @return The new server connection
	 * 
	 * @throws ServerConnectionException
	 *             Server connection could not be established. See exception for
	 *             details.
	 */
	public static IServerConnection getUnmanagedServerConnection(
			Locale i_productLocale, String i_sServerKind,
			InetSocketAddress[] i_unmanagedServers,
			GetConnection i_getConnection, InputStream i_documentStream,
			IServerSerializerFactory i_serializerFactory,
			IServerDeserializerFactory i_deserializerFactory)
			throws ServerConnectionException {
		String initServiceIOR = null;

		IServerConnection retConn = new UnmanagedServerConnection(
				i_productLocale, i_sServerKind, i_unmanagedServers,
				i_getConnection, initServiceIOR, i_documentStream,
				i_serializerFactory, i_deserializerFactory);

		return retConn;
	}

	/**
	 * Serialize a server connection to a string format.
	 * 
	 * @param i_serverConn
	 *            Server connection to serialize
	 * @param i_serializerFactory
	 *            Serializer factory to use
	 * @return Serialized server connection
	 */
	public static String serializeServerConnection(
			IServerConnection i_serverConn,
			IServerSerializerFactory i_serializerFactory) {
		IServerSerializer szer = i_serializerFactory.createSerializer();

		// Both branches write the same "SC" object name, get connection, kind and IOR keys. Only
		// the managed branch writes the group keys, and only the unmanaged branch writes "US".
		// Keep these in step with deserializeServerConnection.
		if (i_serverConn instanceof ManagedServerConnection) {
			ManagedServerConnection managedConn = (ManagedServerConnection) i_serverConn;

			// Set named class object
			szer.setObjectName(SRVCONN_CLASS_ID);

			// Set get connection
			szer.setObject(SRVCONN_GET_CONNECTION, managedConn
					.getGetConnection());

			// Set Server Kind
			szer
					.setString(SRVCONN_SERVER_KIND, managedConn
							.getServerKind());

			// Serialize the server groups
			int groupNum = 0;
			// When the groups are null, zero is written and no mode or id keys follow. The
			// deserializer then rebuilds empty lists.
			if (managedConn.getServerGroups() != null)
				groupNum = managedConn.getServerGroups().size();

			szer.setInteger(SRVCONN_SERVER_GROUP_NUM, groupNum);
			// The keys are indexed from 0, such as GM0/GI0 and GM1/GI1, and the reader rebuilds
			// them in the same order. The modes list is assumed to be at least as long as the
			// groups list.
			for (int i = 0; i < groupNum; i++) {
				szer
						.setInteger(SRVCONN_SERVER_GROUP_MODE + i,
								managedConn.getServerGroupModes()
										.get(i));
				szer.setInteger(SRVCONN_SERVER_GROUP + i, managedConn
						.getServerGroups().get(i));
			}

			// Serialize use common pool flag
			szer.setBoolean(SRVCONN_SERVER_GROUP_COMMONPOOL, managedConn
					.getUseCommonPool());

			// Serialize server group found flag
			szer.setBoolean(SRVCONN_SERVER_GROUP_FOUND, managedConn
					.getServerGroupFound());

			// Set Init Service IOR
			szer.setString(SRVCONN_INIT_SERVICE, managedConn
					.getInitServiceIOR());
		} else if (i_serverConn instanceof UnmanagedServerConnection) {
			UnmanagedServerConnection unmanagedConn = (UnmanagedServerConnection) i_serverConn;

			// Set named class object
			szer.setObjectName(SRVCONN_CLASS_ID);

			// Set get connection
			szer.setObject(SRVCONN_GET_CONNECTION, unmanagedConn
					.getGetConnection());

			// Set Server Kind
			szer.setString(SRVCONN_SERVER_KIND, unmanagedConn.getServerKind());

			// Set the Init Service IOR
			szer.setString(SRVCONN_INIT_SERVICE, unmanagedConn
					.getInitServiceIOR());

			// Transform the address array into a simple string
			StringBuffer sUnmanagedServers = new StringBuffer();
			InetSocketAddress[] arrSocks = unmanagedConn.getUnmanagedServers();

			for (int i = 0; i < arrSocks.length; i++) {
				sUnmanagedServers.append(arrSocks[i].toString());
				sUnmanagedServers.append("::"); //$NON-NLS-1$
			}

			szer.setString(SRVCONN_UNMANAGED_SERVERS, sUnmanagedServers
					.toString());
		} else {
			String sMessage = "i_serverConn has an unknown derived class " //$NON-NLS-1$
					+ "of IServerConnection"; //$NON-NLS-1$
			throw new IllegalArgumentException(
					"i_serverConn has an unknown derived class of " //$NON-NLS-1$
							+ "IServerConnection"); //$NON-NLS-1$
		}

		// Translate into a string
		return szer.getSerializedString();
	}

	/**
	 * Deserialize a server connection from a string format and return the
	 * initialized server connection. The serialized object name must be the
	 * server connection class ID.
	 * 
	 * @param i_productLocale
	 *            Current product's locale
	 * @param i_sSerializedConnection
	 *            Serialized server connection
	 * @param i_documentStream
	 *            input stream to document
	 * @param i_serializerFactory
	 *            serializer factory
	 * @param i_deserializerFactory
	 *            deserializer factory
	 * @throws ServerConnectionException
	 *             Connection string is invalid
	 * @throws SerializationException
	 *             Error occurred during serialization procedure
	 */
	public static IServerConnection deserializeServerConnection(
			Locale i_productLocale, String i_sSerializedConnection,
			InputStream i_documentStream,
			IServerSerializerFactory i_serializerFactory,
			IServerDeserializerFactory i_deserializerFactory)
			throws ServerConnectionException, SerializationException {
		IServerConnection retConn = null;

		IServerDeserializer dszer = i_deserializerFactory
				.createDeserializer();
		dszer.initFromSerializedString(i_productLocale,
				i_sSerializedConnection);

		// Check the name
		if (!dszer.getObjectName().equals(SRVCONN_CLASS_ID)) {
			String sMessage = "Wrong class ID: " + dszer.getObjectName(); //$NON-NLS-1$
			if (LOGGER.isErrorEnabled()) {
				LOGGER.error(sMessage);
			}
			throw new SerializationException(
					0,
					RAS21SDKResourceBundle.getString("ERR_URL_INVL_ARG", //$NON-NLS-1$
							i_productLocale, dszer.getObjectName()),
					"RASLIB9008", //$NON-NLS-1$
					sMessage);
		}

		// Initialize the connection
		GetConnection getConnection = (GetConnection) dszer
				.getObject(i_productLocale, SRVCONN_GET_CONNECTION,
						new GetConnection());
		String sServerKind = dszer.getString(i_productLocale,
				SRVCONN_SERVER_KIND);
		String initServiceIOR = dszer.getString(i_productLocale,
				SRVCONN_INIT_SERVICE);

		// Check the kind if this is a serialized managed server connection
		// or an unmanaged one
		boolean bUnmanaged = false;
		Set<String> lNames = dszer.getNames();
		// The connection type is inferred from the presence of the "US" key alone. The serializer
		// writes it only for unmanaged connections, so a serialized unmanaged connection with no
		// servers still carries an empty "US" and stays unmanaged.
		if (lNames.contains(SRVCONN_UNMANAGED_SERVERS))
			bUnmanaged = true;

		if (bUnmanaged) {
			// Deserialize the socket address array
			String sUnmanagedServers = dszer.getString(i_productLocale,
					SRVCONN_UNMANAGED_SERVERS);

			// Split up the addresses. First split up in the pairs
			List<InetSocketAddress> lAddrs = new LinkedList<InetSocketAddress>();
			// Each pair looks like host/address:port, so splitting on "::" gives one entry per
			// server. The trailing "::" written by the serializer leaves no empty last element,
			// because String.split drops trailing empty strings.
			String[] arrPairs = sUnmanagedServers
					.split("::"); //$NON-NLS-1$
			if (null != arrPairs) {
				for (int i = 0; i < arrPairs.length; i++) {
					// The port follows the last ':' of an entry, so an IPv6 literal in the
					// host part keeps its colons. Entries without a port are skipped.
					String sPair = arrPairs[i];
					int iColon = sPair.lastIndexOf(':');
					
					if (iColon >= 0 && iColon < sPair.length() - 1) {
						// A non-numeric port throws NumberFormatException, which is not caught
						// here and escapes the declared exceptions. A port outside 0..65535 makes
						// the InetSocketAddress constructor throw IllegalArgumentException.
						Integer iPort = Integer.valueOf(sPair.substring(iColon + 1));
						// The host part may be a "name/address" form as produced by
						// InetSocketAddress.toString. The name is used when present, else the
						// address.
						String sHost = sPair.substring(0, iColon);
						int iSlash = sHost.indexOf('/');
						if (iSlash >= 0) {
							String sName = sHost.substring(0, iSlash);
							sHost = sName.length() > 0 ? sName : sHost.substring(iSlash + 1);
						}
						if (sHost.startsWith("[") && sHost.endsWith("]")) //$NON-NLS-1$ //$NON-NLS-2$
							sHost = sHost.substring(1, sHost.length() - 1);
						InetSocketAddress sockAddr = new InetSocketAddress(
								sHost, iPort.intValue());
						lAddrs.add(sockAddr);
					}
				}
			}

			retConn = new UnmanagedServerConnection(i_productLocale,
					sServerKind, lAddrs.toArray(new InetSocketAddress[0]),
					getConnection, initServiceIOR, i_documentStream,
					i_serializerFactory, i_deserializerFactory);
		} else {
			// Enumerate the serialized server group modes and ids
			int serverGroupNum = dszer.getInteger(i_productLocale,
					SRVCONN_SERVER_GROUP_NUM);
			List<Integer> serverGroupModes = new ArrayList<Integer>();
			List<Integer> serverGroups = new ArrayList<Integer>();

			for (int i = 0; i < serverGroupNum; i++) {
				serverGroupModes.add(dszer.getInteger(i_productLocale,
						SRVCONN_SERVER_GROUP_MODE + i));
				serverGroups.add(dszer.getInteger(i_productLocale,
						SRVCONN_SERVER_GROUP + i));

			}

			// Deserialize and set the use common pool flag
			boolean useCommonPool = dszer.getBoolean(i_productLocale,
					SRVCONN_SERVER_GROUP_COMMONPOOL);
			
			// Deserialize and set the server group found flag
			boolean serverGroupFound = dszer.getBoolean(i_productLocale,
					SRVCONN_SERVER_GROUP_FOUND);

			// Construct the ServerSpec
			ServerSpec serverSpec = getServerSpec(i_productLocale, sServerKind,
					serverGroups, serverGroupModes, useCommonPool,
					serverGroupFound, getConnection);

			retConn = new ManagedServerConnection(i_productLocale, serverSpec,
					getConnection, initServiceIOR, i_documentStream,
					i_serializerFactory, i_deserializerFactory);
		}

		return retConn;
	}

	/**
	 * Make constructor private since we only have static methods.
	 */
	private ServerConnectionFactoryHelper() {

	}
} // ServerConnectionFactoryHelper
