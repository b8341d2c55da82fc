/*
 * Wraps calls on the CORBA document-connection interfaces, turning ORB, serialization and I/O
 * failures into logged ServerConnectionException instances with a localized message and a RASLIB
 * code string. getServiceFromInitService turns a stringified object reference into a connection
 * and returns null on any failure. getService serializes a GetConnection message, reads an
 * optional document stream fully through getBytesFromStream, and asks a repository for a
 * connection through a holder. processRequest serializes the core request, posts it with the
 * processing string and data, then deserializes the core result into the caller's FullResult. The
 * only shared state is the static logger.
 */
package com.torvevia.ras21.clientsdk.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.ras21.clientsdk.SerializationException;
import com.torvevia.ras21.clientsdk.ServerConnectionException;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnection;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionHelper;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionHolder;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionOperations;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionRepositoryOperations;
import com.torvevia.ras21.clientsdk.errors.RAS21SDKResourceBundle;
import com.torvevia.ras21.clientsdk.messages.FullRequest;
import com.torvevia.ras21.clientsdk.messages.FullResult;
import com.torvevia.ras21.clientsdk.messages.GetConnection;
import com.torvevia.ras21.clientsdk.messages.ServerCoreResult;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializer;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializerFactory;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializer;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializerFactory;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.ServiceMgrFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * This class is the class through which all of the methods from <code>BlockingDocumentConnection</code>
 * are accessed.  The main purpose to putting all of the calls in this class is for exception
 * handling and deserialization.
 */
final class ServerConnectionHelper
{
    /**
     * Every use is guarded by a level check, so message strings are only concatenated when that
     * level is enabled.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(
        "com.torvevia.ras21.clientsdk.internal.ServerConnectionHelper");

    /**
     * This is used to obtain the Init BlockingDocumentConnection from the Init Service
     */
    public static BlockingDocumentConnection getServiceFromInitService
        (final Locale i_productLocale,
         final String i_initServiceIOR)
    {
        // Stays null when narrowing yields nothing or anything is thrown, so callers must test the
        // result; this method never throws.
        BlockingDocumentConnection retService = null;

        try
        {
            // narrow and return the architecture-specific BlockingDocumentConnection
            ORB orb = ServiceMgrFactory.getServiceMgr().getORB();
            // string_to_object parses the reference string, and narrow yields null for a null
            // reference; a malformed string or an object of the wrong type throws instead, which
            // the catch below absorbs.
            retService = BlockingDocumentConnectionHelper.narrow (orb.string_to_object (i_initServiceIOR));
            if (null != retService)
            {
                if (LOGGER.isInfoEnabled())
                {
                    LOGGER.info
                        ("ServerConnectionHelper.getServiceFromInitService(): " +
                         "successfully got init service");
                }
            }
			else if ( LOGGER.isErrorEnabled() )
			{
				LOGGER.error
					( "ServerConnectionHelper.getServiceFromInitService(): " +
					  "string_to_object returned null for init service" );
			}
        }
        catch (Throwable except)
        {
            // Because Throwable is caught, even runtime errors are only logged here and the method
            // falls through to return null.
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error( "ServerConnectionHelper.getServiceFromInitService(): " +
                              "caught exception while getting init service", except);
            }
        }

        return retService;
    }

    /**
     * This is used to obtain the existing architecture-specific
     * BlockingDocumentConnection given the GetConnection string and the
     * repository
     */
    public static BlockingDocumentConnection getService
        (final Locale i_productLocale,
         final GetConnection i_getConnection,
         final InputStream io_documentStream,
         final BlockingDocumentConnectionRepositoryOperations io_docConnRepos,
         final IServerSerializerFactory io_serializerFactory)
        throws
        ServerConnectionException
    {
        // Set only from the holder after a successful repository call; otherwise an exception
        // leaves the method.
        BlockingDocumentConnection retService = null;

        // First serialize the Get Connection message.
        IServerSerializer szer = io_serializerFactory.createSerializer();
        // This runs before the repository null check, so a null message or serializer factory
        // fails here with a NullPointerException rather than the ServerConnectionException below.
        i_getConnection.serialize(szer);
        String sGetConnection = szer.getSerializedString();

        // don't allow the document connection repository to be null
        if (null == io_docConnRepos)
        {
            String sMessage = "io_docConnRepos is null";
            if (LOGGER.isDebugEnabled())
            {
                LOGGER.debug(sMessage);
            }

            // The localized text comes from the ERR_INTERNAL bundle entry, while sMessage travels
            // along as the detail string with code RASLIB9033.
            throw new ServerConnectionException
                (3,
                 RAS21SDKResourceBundle.getString("ERR_INTERNAL",
                                                  i_productLocale),
                 "RASLIB9033", sMessage);
        }

        // Only oca_abuse is translated here; a ServerConnectionException from reading the stream
        // and unchecked CORBA exceptions pass through unchanged.
        try
        {
            BlockingDocumentConnectionHolder connHolder = new BlockingDocumentConnectionHolder();
            // getBytesFromStream either returns an array or throws, so this can only still be null
            // when no stream was supplied.
            byte[] documentContents = null;
            if (null != io_documentStream)
            {
                // get the document contents from the stream
                documentContents = getBytesFromStream(i_productLocale, io_documentStream);
            }
            // The repository always receives an array, empty when there is no document, never a
            // null sequence.
            if (null == documentContents)
            {
                // blank out the array
                documentContents = new byte[0];
            }
            /* get the architecture-specific reference given the string and the data */
            io_docConnRepos.getBlockingDocumentConnection
                (sGetConnection, documentContents, connHolder);
            // The repository fills the holder as an out parameter; whatever it leaves there, null
            // included, is returned as is.
            retService = connHolder.value;
        }
        catch (oca_abuse except)
        {
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error("ServerConnectionHelper.getService(): ", except);
            }

            // SDKException.map supplies the localized text, while the remote errCode is kept as
            // the error number and RASLIB9002 marks failures from getService.
            SDKException sdkExcept = SDKException.map(except);

            throw new ServerConnectionException( except.errCode,
                                                 sdkExcept.getMessage(i_productLocale),
                                                 "RASLIB9002",
                                                 except.getMessage() );
        }

        return retService;
    }

    /**
     * Validates its inputs, posts the request on the given connection and fills io_fullResult; the
     * connection and both factories are not checked for null.
     */
    public static void processRequest( final Locale i_productLocale,
                                       final FullRequest i_fullRequest,
                                       final BlockingDocumentConnectionOperations io_documentConnection,
                                       final FullResult io_fullResult,
                                       final IServerSerializerFactory io_serializerFactory,
                                       final IServerDeserializerFactory io_deserializerFactory )
            throws
            ServerConnectionException
    {
        // verify that the parameters are not null
        if ( null == i_fullRequest )
        {
            // The null checks run in order and throw the unchecked IllegalArgumentException, so
            // these argument errors are not reported as ServerConnectionException.
            String sMessage = "i_fullRequest is null";
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error(sMessage);
            }

            throw new IllegalArgumentException(sMessage);
        }
        else if ( null == io_fullResult )
        {
            String sMessage = "io_fullResult is null";
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error(sMessage);
            }

            throw new IllegalArgumentException(sMessage);
        }
        else if ( null == i_fullRequest.getServerCoreRequest() )
        {
            // The data payload is not required; only the core request and processing string must
            // be present.
            String sMessage = "i_fullRequest.getServerCoreRequest() is null";
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error(sMessage);
            }

            throw new IllegalArgumentException(sMessage);
        }
        else if ( null == i_fullRequest.getProcessingRequest() )
        {
            String sMessage = "i_fullRequest.getProcessingRequest() is null";
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error(sMessage);
            }

            throw new IllegalArgumentException(sMessage);
        }

        try
        {
            // get the architecture-specific parameters to the processRequest() method

            // pull out the ServerCoreRequest, and serialize it
            IServerSerializer szer = io_serializerFactory.createSerializer();
            // Serialized with a fresh serializer per call, so no serializer state is shared
            // between requests.
            i_fullRequest.getServerCoreRequest().serialize( szer );
            String sCoreRequest =  szer.getSerializedString();

            // copy the processing request string
            String sProcRequest = i_fullRequest.getProcessingRequest();

            // handle the case where the input data is null by creating a new
            // empty byte array
            byte[] requestData =
                ( i_fullRequest.getData() == null )
                ? new byte[0]
                : i_fullRequest.getData();

            //Setup the necessary Holder objects
            StringHolder coreResultHolder = new StringHolder();	        //ServerCoreResult holder
            // The three holders start empty and are filled by post as out parameters, in the same
            // order as the result arguments.
            StringHolder procResultHolder = new StringHolder(); 		//ProcessingResult holder
            SeqOctetHolder resultDataHolder = new SeqOctetHolder();	    //Data holder

            // Both full request strings are written to the debug log, so their size and content
            // show up there when debug is on.
            if ( LOGGER.isDebugEnabled() )
            {
                LOGGER.debug( "Server Core Request is " + sCoreRequest );
                LOGGER.debug( "Processing Request is " + sProcRequest );
            }

            //Process the request.  The results go into the Holder objects
            io_documentConnection.post
                ( sCoreRequest,
                  sProcRequest,
                  requestData,
                  coreResultHolder,
                  procResultHolder,
                  resultDataHolder );

            // pull out the strings from the holder variables
            String sCoreResult = coreResultHolder.value;
            String sProcResult = procResultHolder.value;
            byte[] data = resultDataHolder.value;

            // A fresh deserializer is initialized from the returned core result string before
            // ServerCoreResult reads its fields from it.
            IServerDeserializer dszer = io_deserializerFactory.createDeserializer();
            dszer.initFromSerializedString( i_productLocale, sCoreResult );

            // instantiate a new ServerCoreResult object, and set its properties
            ServerCoreResult result = new ServerCoreResult();
            // A malformed core result surfaces here as SerializationException or
            // NumberFormatException, both translated below.
            result.deserialize(i_productLocale, dszer);

            // put the deserialized results into the return parameter
            io_fullResult.setServerCoreResult(result);
            // The setters run only after the core result has deserialized, so a failed parse
            // leaves io_fullResult untouched by this call.
            io_fullResult.setProcessingResult(sProcResult);
            io_fullResult.setData(data);
        }
        catch (NumberFormatException except)
        {
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error("ServerConnectionHelper.processRequest(): ", except);
            }

            // NumberFormatException is unchecked and can come from parsing inside serialization or
            // deserialization; it is reported with the ERR_FAILED_REQUEST text and code
            // RASLIB9029.
            throw new ServerConnectionException
                ( 3,
                  RAS21SDKResourceBundle.getString( "ERR_FAILED_REQUEST",
                                                    i_productLocale),
                  "RASLIB9029",
                  except.getMessage() );
        }
        catch (SerializationException except)
        {
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error("ServerConnectionHelper.processRequest(): ", except);
            }

            // The serialization exception already carries its message, root cause and debug
            // string, so they are passed on instead of a bundle lookup.
            throw new ServerConnectionException( 3,
                                                 except.getMessage(),
                                                 except.getRootCause(),
                                                 except.getDebugString() );
        }
        catch (oca_abuse except)
        {
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error("ServerConnectionHelper.processRequest(): ", except);
            }

            SDKException sdkExcept = SDKException.map(except);

            // Same translation as in getService, but tagged RASLIB9000 so request failures can be
            // told apart from connection lookup failures.
            throw new ServerConnectionException( except.errCode,
                                                 sdkExcept.getMessage(i_productLocale),
                                                 "RASLIB9000",
                                                 except.getMessage() );
        }
        catch (IManagedService.ManagedExpiredException except)
        {
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error("ServerConnectionHelper.processRequest(): ", except);
            }

            // The expired-service exception localizes its own message; RASLIB9038 identifies this
            // case.
            throw new ServerConnectionException( 3,
                                                 except.getMessage(i_productLocale),
                                                 "RASLIB9038",
                                                 except.getMessage() );
        }
    }

    /**
     * This is just to keep people from instantiating this class
     */
    private ServerConnectionHelper()
    { /* do nothing... */ }

    /**
     * This is just a little helper function that reads the bytes from a stream
     * and returns the bytes in an array.
     */
    private static byte[] getBytesFromStream(final Locale i_productLocale, final InputStream io_documentStream)
        throws ServerConnectionException
    {
        // Assigned only after the whole stream has been copied, so the method returns a complete
        // array or throws.
        byte[] retByteArray = null;
        try
        {
            // The stream is wrapped but never closed here, so the caller keeps ownership of
            // io_documentStream.
            BufferedInputStream bin = new BufferedInputStream(io_documentStream);
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            boolean bDone = false;
            while (!bDone)
            {
                // available() may report 0, so at least one byte is requested per pass; with 5
                // bytes buffered the first read takes 5, then a 1-byte read blocks until more data
                // arrives or returns -1 at end of stream.
                int nNumToRead = Math.max(bin.available(), 1);
                byte[] buf = new byte[nNumToRead];
                // read may return fewer bytes than requested, so only nNumRead bytes are copied
                // into the output.
                int nNumRead = bin.read(buf, 0, nNumToRead);
                // A negative count means end of stream and is the only way the loop ends.
                if (nNumRead < 0)
                {
                    bDone = true;
                }
                else
                {
                    bout.write(buf, 0, nNumRead);
                }
            }
            retByteArray = bout.toByteArray();
        }
        catch (IOException except)
        {
            if ( LOGGER.isErrorEnabled() )
            {
                LOGGER.error("ServerConnectionHelper.getBytesFromStream(): ", except);
            }

            // The IOException is kept as the cause and its message is added to the detail string,
            // under code RASLIB9003.
            throw new ServerConnectionException
                (3,
                 RAS21SDKResourceBundle.getString("ERR_READ_DOCUMENT_FAILURE", i_productLocale),
                 "RASLIB9003", "Could not read document file: " + except.getMessage() , except);
        }

        // An empty stream yields a zero-length array, not null.
        return retByteArray;
    }
}
