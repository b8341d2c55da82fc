package com.torvevia.ras21.clientsdk;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.ras21.clientsdk.internal.ServerConnectionFactoryHelper;
import com.torvevia.ras21.clientsdk.messages.GetConnection;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializer;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializerFactory;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializer;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializerFactory;
import com.torvevia.ras21.clientsdk.serialization.wireob.WireObServerDeserializer;
import com.torvevia.ras21.clientsdk.serialization.wireob.WireObServerSerializer;
import com.dranetor.enterprise.ocaframework.ServerSpec;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Locale;

/**
 * Used to create and manage ServerConnections
 * Implements the singleton pattern.
 */
public class ServerConnectionFactory
{

   /**
    * Singleton access.
    * Call this method to be able to do other calls on
    * ServerConnectionFactory.
    * @param i_productLocale Locale value representing the client
    * product locale (not used).
    * @throws ServerConnectionException
    */
   public static ServerConnectionFactory getFactory(Locale i_productLocale)
      throws ServerConnectionException
   {
      // The lock makes creation happen once even when several threads call at the same time; every
      // caller gets the same instance.
      synchronized (s_mutex)
      {
         // The locale argument is ignored, so the first caller's locale has no effect on the
         // shared factory.
         if (null == s_singleton)
         {
            s_singleton = new ServerConnectionFactory();
         }
         return s_singleton;
      }
   }

   /**
    * Create a managed ServerConnection for the named server.
    * @param i_productLocale Locale value representing the client
    * product locale.
    * @param i_sDocumentType String value representing the document
    * type.
    * @param i_serverName String value representing the service the
    * client wants to talk to.
    * @param i_getConnection connection information supplied on
    * behalf of the client.
    * @param i_documentStream InputStream representing the content
    * of the document handled on behalf of the client.
    * @return The IServerConnection interface
    * @throws ServerConnectionException
    */
   public IServerConnection getManagedServerConnection
   (
      Locale          i_productLocale,
      String                i_sDocumentType,
      String                i_serverName,
      GetConnection         i_getConnection,
      InputStream           i_documentStream
   )
      throws ServerConnectionException
   {
      // Checking the level first avoids building the message strings when info logging is off.
      if (LOGGER.isInfoEnabled())
      {
         LOGGER.info("Received call to getManagedServerConnection() without group info");
         // A null i_getConnection is logged as an empty id rather than dereferenced.
         LOGGER.info("DocumentId is \'" +
             (null == i_getConnection ? "" : i_getConnection.getDocumentId()) +
             "\'");
      }

      // The document type only picks the server kind; the helper decides what an unknown type
      // does.
      String sServerKind = ServerConnectionFactoryHelper.getServerKind(i_sDocumentType);
      // The server spec is resolved from the named server before any connection is made, so a
      // lookup failure stops the call here.
      ServerSpec serverSpec = ServerConnectionFactoryHelper.getServerSpec(i_productLocale, i_serverName,
          sServerKind, i_getConnection);

      // The same inner factory object is passed twice, as serializer factory and as deserializer
      // factory.
      IServerConnection retConn =
          ServerConnectionFactoryHelper.getManagedServerConnection
          (
              i_productLocale,
              serverSpec,
              i_getConnection,
              i_documentStream,
              m_serializationFactory,
              m_serializationFactory
          );

      return retConn;
   }

   /**
    * Create a ServerConnection managed by Server Group.
    * @param i_productLocale Locale value representing the client
    * product locale.
    * @param i_sDocumentType String value representing the document
    * type.
    * @param i_lServerGrpIds list of group IDs for the client to
    * talk to.
    * @param i_lServerGrpChoices list of Server Group choices the
    * client has to contact a type of server.
    * @param i_bUseCommonPool boolean value representing the option
    * to choose a node across all Server Groups if needed.
    * @param i_bServerGroupFound boolean value passed on to the
    * server selection.
    * @param i_getConnection connection information supplied on
    * behalf of the client.
    * @param i_documentStream InputStream representing the content
    * of the document handled on behalf of the client.
    * @return The IServerConnection interface
    * @throws ServerConnectionException
    */
   public IServerConnection getManagedServerConnection
   (
      Locale                i_productLocale,
      String                i_sDocumentType,
      List<Integer>           i_lServerGrpIds,
      List<Integer>           i_lServerGrpChoices,
      boolean               i_bUseCommonPool,
      boolean               i_bServerGroupFound,
      GetConnection         i_getConnection,
      InputStream           i_documentStream
   )
      throws ServerConnectionException
   {
      // Checking the level first avoids building the message strings when info logging is off.
      if (LOGGER.isInfoEnabled())
      {
         LOGGER.info("Received call to getManagedServerConnection() with group info");
         LOGGER.info("DocumentId is \'" +
             (null == i_getConnection ? "" : i_getConnection.getDocumentId()) +
             "\'");
      }

      String sServerKind = ServerConnectionFactoryHelper.getServerKind(i_sDocumentType);
      // Group ids, choices and the common pool flag all go into the server spec, so the group
      // rules live in the helper, not here.
      ServerSpec serverSpec = ServerConnectionFactoryHelper.getServerSpec(i_productLocale, sServerKind, 
            i_lServerGrpIds, i_lServerGrpChoices, i_bUseCommonPool,
            i_bServerGroupFound, i_getConnection);

      // The same inner factory object is passed twice, as serializer factory and as deserializer
      // factory.
      IServerConnection retConn =
          ServerConnectionFactoryHelper.getManagedServerConnection
          (
              i_productLocale,
              serverSpec,
              i_getConnection,
              i_documentStream,
              m_serializationFactory,
              m_serializationFactory
          );

      return retConn;
   }

   /**
    * Create an "unmanaged" server connection.  Used to communicate
    * with a list of servers that are explicitly provided
    * by the client.
    * @param i_productLocale Locale value representing the client
    * product locale.
    * @param i_sDocumentType String value representing the document
    * type.
    * @param i_unmanagedServers addresses of the servers the client
    * wants to talk to.
    * @param i_getConnection connection information supplied on
    * behalf of the client.
    * @param i_documentStream InputStream representing the content
    * of the document handled on behalf of the client.
    * @return The IServerConnection interface
    * @throws ServerConnectionException
    */
   public IServerConnection getUnmanagedServerConnection
   (
      Locale            i_productLocale,
      String            i_sDocumentType,
      InetSocketAddress[]        i_unmanagedServers,
      GetConnection     i_getConnection,
      InputStream       i_documentStream
   )
      throws ServerConnectionException
   {
      if (LOGGER.isInfoEnabled())
      {
         LOGGER.info("Received call to getUnmanagedServerConnection()");
         LOGGER.info("DocumentId is \'" +
             (null == i_getConnection ? "" : i_getConnection.getDocumentId()) +
             "\'");
      }

      // No server spec is built here; the explicit addresses go straight to the helper.
      String sServerKind = ServerConnectionFactoryHelper.getServerKind(i_sDocumentType);
      IServerConnection retConn =
          ServerConnectionFactoryHelper.getUnmanagedServerConnection
          (
              i_productLocale,
              sServerKind,
              i_unmanagedServers,
              i_getConnection,
              i_documentStream,
              m_serializationFactory,
              m_serializationFactory
          );

      return retConn;
   }

   /**
    * Serialize connection.
    * @param   i_serverConnection IServerConnection value.
    * @return  String object representation of the connection that
    *          can later be de-serialized.
    */
   public String serializeServerConnection(IServerConnection i_serverConnection)
   {
      // Only the call is logged; there is no document id to show.
      if (LOGGER.isInfoEnabled())
      {
         LOGGER.info("Received call to serializeServerConnection()");
      }
      // Null is refused before the helper is reached, and the error is logged before the exception
      // is thrown.
      if (null == i_serverConnection)
      {
         String sMessage = "i_serverConnection is null";
         if (LOGGER.isErrorEnabled())
         {
            LOGGER.error(sMessage);
         }
         throw new IllegalArgumentException(sMessage);
      }

      // The string uses the same serializer factory as deserializeServerConnection, so both sides
      // agree on the WireOb format.
      return ServerConnectionFactoryHelper.serializeServerConnection(i_serverConnection, m_serializationFactory);
   }

   /**
    * De-Serialize connection.
    * @param   i_productLocale Locale value representing the client
    * product locale.
    * @param   i_sSerializedConnection String representation of the
    *          connection that was previously serialized.
    * @param i_documentStream InputStream representing the content
    * of the document handled on behalf of the client.
    * @return The IServerConnection interface
    */
   public IServerConnection deserializeServerConnection
   (
      Locale     i_productLocale,
      String     i_sSerializedConnection,
      InputStream i_documentStream
   )
       throws ServerConnectionException,
              SerializationException
   {
      if (LOGGER.isInfoEnabled())
      {
         LOGGER.info("Received call to deserializeServerConnection()");
      }

      // No null check here; the helper deals with a null or malformed string.
      IServerConnection retConn =
          ServerConnectionFactoryHelper.deserializeServerConnection
          (
              i_productLocale,
              i_sSerializedConnection,
              i_documentStream,
              m_serializationFactory,
              m_serializationFactory
          );

      return retConn;
   }


   //-----------------------------------
   // Private member data
   //-----------------------------------

   private static ServerConnectionFactory s_singleton;
   /**
    * A private lock object keeps outside code from holding the lock used by getFactory.
    */
   private static final Object s_mutex = new Object();
   /**
    * Each factory instance owns one serialization factory, shared by every connection it hands
    * out.
    */
   private ServerConnectionSerializationFactory m_serializationFactory = new ServerConnectionSerializationFactory();

   // logger
   private static final ILogger LOGGER = LoggerManager.getLogger("com.torvevia.ras21.clientsdk.ServerConnectionFactory");

   //-----------------------------------
   // Inner class used for serialization
   //-----------------------------------

   private class ServerConnectionSerializationFactory
      implements IServerSerializerFactory, IServerDeserializerFactory
   {
      /**
       * Each call makes a new serializer that is given this factory.
       */
      public IServerSerializer createSerializer()
      {
         return new WireObServerSerializer(this);
      }

      /**
       * Each call makes a new deserializer that is given this factory.
       */
      public IServerDeserializer createDeserializer()
      {
         return new WireObServerDeserializer(this);
      }

   }

}
