package com.torvevia.ras21.clientsdk.messages;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.ras21.clientsdk.SerializationException;
import com.torvevia.ras21.clientsdk.errors.RAS21SDKResourceBundle;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializer;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializable;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializer;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityFactory;

import java.util.Locale;

/**
 * Represent a msg/connection coming from a client are providing the information
 * to Start a report engine session.
 */
public class GetConnection implements IServerSerializable
{
	private static final ILogger LOG                                    = LoggerManager.getLogger("com.torvevia.ras21.clientsdk.messages.GetConnection");
	/** Class ID identifying this message type */
	private static final String  CLASS_ID                               = "G12";
	
    private static final String URI_DOCUMENT_ID                         = "UriRpt";
    private static final String URI_LOGON_TOKEN                         = "UriSec";
    private static final String URI_BROWSER_LOCALE                      = "UriLoc";
    private static final String URI_PREFERRED_VIEWING_LOCALE            = "UriPVL";
    private static final String URI_STATEFUL_DOCUMENT_PROCESSOR_ID      = "UriProcId";
    private static final String URI_CONFIGURATION                       = "UriConf";

    private Locale m_browserLocale;
    private Locale m_pvlOverride = null;
    private ISecuritySession m_secSession;
	private DocumentId m_documentId;
	private String m_statefulDocumentProcessorId;
	private ConnectionConfiguration m_configuration;
	
	/**
	 * This is the definition on how to identify passed-in document id.
	 */
	public static class DocumentId implements IServerSerializable
    {
        private static final String URI_ID = "I";
        private static final String URI_TYPE = "T";

        /**
         * Types of passed-in id.
         */
        public static enum IdType
        {
            SERVER_FILE         ("1", "Server Unmanaged File Name"),
            CLIENT_FILE         ("2", "Client-side File Name"),
            CUID                ("3", "Managed CUID"),
            OBJECT_ID           ("4", "Managed Object ID"),
            NEW_DOCUMENT        ("5", "New Document");

            private final String m_sSerializedValue;
            private final String m_sDescription;
            IdType(String i_sSerializedValue, String i_sDescription)
            {
                m_sSerializedValue = i_sSerializedValue;
                m_sDescription = i_sDescription;
            }
            String serializedValue()
            {
                return m_sSerializedValue;
            }
            String description()
            {
                return m_sDescription;
            }
            /**
             * Matches on the wire value, such as "3" for CUID; the description is only used in
             * toString.
             */
            static IdType fromSerializedValue(String i_sSerializedValue)
            {
                for (IdType eIdType : IdType.values())
                {
                    if (eIdType.m_sSerializedValue.equals(i_sSerializedValue))
                    {
                        return eIdType;
                    }
                }

                // not a valid id type
                throw new IllegalArgumentException();
            }
        }

        /**
         * Create an GetConnection DocumentId.
         * @param i_eIdType Id type.
         * @param i_sId The id string.
         */
        public DocumentId(IdType i_eIdType, String i_sId)
        {
            m_eIdType = i_eIdType;
            m_sId = i_sId;
        }

        /**
         * Copy constructor.
         * @param i_documentId
         */
        public DocumentId(DocumentId i_documentId)
        {
            this(i_documentId.m_eIdType, i_documentId.m_sId);
        }

        /**
         * Empty constructor.
         */
        public DocumentId()
        {
        }

        /**
         * Gets the id type.
         * @return Id type.
         */
        public IdType getIdType()
        {
            return m_eIdType;
        }

        /**
         * Gets the id string.
         * @return Id string.
         */
        public String getId()
        {
            return m_sId;
        }

        /**
         * @see IServerSerializable#serialize(IServerSerializer)
         */
        public void serialize(IServerSerializer io_serializer)
        {
            io_serializer.setString(URI_ID, m_sId);
            io_serializer.setString(URI_TYPE, m_eIdType.serializedValue());
        }

        /**
         * @see IServerSerializable#deserialize(Locale, IServerDeserializer)
         */
        public void deserialize(Locale i_productLocale, IServerDeserializer io_deserializer) throws SerializationException 
        {
            String sIdType = io_deserializer.getString(i_productLocale, URI_TYPE);
            // An unknown type string makes fromSerializedValue throw IllegalArgumentException,
            // which is not wrapped as a SerializationException.
            m_eIdType = IdType.fromSerializedValue(sIdType);
            m_sId = io_deserializer.getString(i_productLocale, URI_ID);
        }

        private IdType m_eIdType;
        private String m_sId;

        /**
         * Gets the document id as a string.
         * @return String document id.
         */
        @Override
        public String toString()
        {
            // Throws NullPointerException on an instance built with the empty constructor and not
            // yet deserialized.
            return "[" + m_eIdType.description() + "]:" + m_sId;
        }
    }
	
    /**
     * A Standard constructor.
     * @param i_fallbackBrowserLocale the locale to use if there is no security session or its locale can't be read.
     * @param i_pvlOverride The preferred viewing locale override.
     * @param i_secSession A security session.
     * @param i_documentId Document to process.
     * @param i_configuration Report engine connection configuration information.
     */
    public GetConnection(Locale i_fallbackBrowserLocale, Locale i_pvlOverride, ISecuritySession i_secSession, DocumentId i_documentId, ConnectionConfiguration i_configuration)
    {
        this(i_fallbackBrowserLocale, i_pvlOverride, i_secSession, i_documentId, null, i_configuration);
    }
	
    /**
     * A standard constructor with additional stateful document processor id.
     * @param i_fallbackBrowserLocale the locale to use if there is no security session or its locale can't be read.
     * @param i_pvlOverride The preferred viewing locale override.
     * @param i_secSession A security session.
     * @param i_documentId document id.
     * @param i_sStatefulDocumentProcessorId The stateful document processor id.
     * @param i_configuration Report engine connection configuration information.
     */
    public GetConnection(Locale i_fallbackBrowserLocale, Locale i_pvlOverride, ISecuritySession i_secSession, DocumentId i_documentId, String i_sStatefulDocumentProcessorId, ConnectionConfiguration i_configuration)
    {
    	m_secSession 				   		      = i_secSession;
    	m_pvlOverride                             = i_pvlOverride;
        // The document id and configuration are copied so later changes to the caller's objects
        // don't alter this message; a null document id throws here.
        m_documentId                              = new DocumentId(i_documentId);
        m_statefulDocumentProcessorId             = i_sStatefulDocumentProcessorId;
        if (null==i_configuration)
        {
            m_configuration = new ConnectionConfiguration();
        }
        else
        {
            m_configuration = new ConnectionConfiguration(i_configuration);
        }
        // The session locale wins over the fallback; the fallback is used when there is no session
        // or reading its locale fails.
        try
        {
            if (null!=i_secSession)
            {
                m_browserLocale = i_secSession.getLocale();
            }
            else
            {
                m_browserLocale = i_fallbackBrowserLocale;
            }
        }
        catch(SDKException ex)
        {
            m_browserLocale = i_fallbackBrowserLocale;
        }

    }
    public GetConnection(GetConnection i_getConnection)
    {
        // Passes the already resolved browser locale as the fallback; the session locale is read
        // again if a session is present.
        this(i_getConnection.m_browserLocale, i_getConnection.m_pvlOverride, i_getConnection.m_secSession, i_getConnection.m_documentId, i_getConnection.m_statefulDocumentProcessorId, i_getConnection.m_configuration);
    }

    
    /**
     * Leaves every field null; meant to be filled by deserialize.
     */
    public GetConnection()
	{
		// nothing to do
	}
	
    /**
     * Gets the browser locale.
     */
    public Locale getBrowserLocale()
    {
        return m_browserLocale;
    }

    /**
     * Gets the preferred viewing locale override.
     */
    public Locale getPreferredViewingLocaleOverride()
    {
        return m_pvlOverride;
    }
	
    /**
     * Gets the security session.
     */
	public ISecuritySession getSecuritySession()
	{
		return m_secSession;
	}

    /**
     * Gets the document id.
     */
    public DocumentId getDocumentId()
    {
        // Returns a copy so callers can't change the id this message will serialize.
        return new DocumentId(m_documentId);
    }

    /**
     * Gets the connection configuration.
     */
    public ConnectionConfiguration getConfiguration()
    {
        return m_configuration;
    }

    /**
     * Get the serialized browser locale.
     */
    public String getSerializedBrowserLocale()
    {
        return serializeLocale(m_browserLocale);
    }

    /**
     * Get the serialized preferred viewing locale override.
     */
    public String getSerializedPreferredViewingLocaleOverride()
    {
        return serializeLocale(m_pvlOverride);
    }

	/**
	 * Serializes this message.
	 */
	public void serialize(IServerSerializer i_serializer)
	{
		i_serializer.setObjectName(CLASS_ID);
        i_serializer.setObject(URI_DOCUMENT_ID, m_documentId);
        if (null == m_secSession)
        {
            // With no security session an empty token is sent, so the key is always present for
            // the receiver.
            i_serializer.setString(URI_LOGON_TOKEN, "");
        }
        else
        {
            i_serializer.setString(URI_LOGON_TOKEN, m_secSession.getLogonToken());
        }
        
        // Both locale keys are always written, as an empty string when the locale is null or has
        // no language; deserializeLocale turns an empty string into an empty-language locale, not
        // null.
        String sBrowserLocale = getSerializedBrowserLocale();
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Serialized Browser Locale is '" + sBrowserLocale + "'");
        }
        i_serializer.setString(URI_BROWSER_LOCALE, sBrowserLocale);

        String sPreferredViewingLocaleOverride = getSerializedPreferredViewingLocaleOverride();
        if (LOG.isDebugEnabled())
        {
            LOG.debug("Serialized Preferred Viewing Locale is '" + sPreferredViewingLocaleOverride + "'");
        }
        i_serializer.setString(URI_PREFERRED_VIEWING_LOCALE, sPreferredViewingLocaleOverride);

        if (null!=m_statefulDocumentProcessorId)
        {
        	i_serializer.setString(URI_STATEFUL_DOCUMENT_PROCESSOR_ID, m_statefulDocumentProcessorId);
        }
        i_serializer.setObject(URI_CONFIGURATION,m_configuration);
	}
	/**
	 * Deserialize an GetConnection message
	 */
	public void deserialize(Locale i_productLocale, IServerDeserializer i_deserializer) throws SerializationException
	{
		// Verify the correct class ID has been passed in.
		if (!i_deserializer.getObjectName().equals(CLASS_ID))
		{
			if (LOG.isErrorEnabled())
            {
				LOG.error("GetConnection.deserialize(): wrong class ID");
            }
			throw new SerializationException(0,
										     RAS21SDKResourceBundle.getString("ERR_URL_INVL_ARG", i_productLocale, i_deserializer.getObjectName()),
										     "RASLIB9008",
										     "Wrong class ID");
		}

        // The document id is read before the logon token, so a bad id type fails the message
        // before any logon is attempted.
        DocumentId documentId = (DocumentId)i_deserializer.getObject(i_productLocale, URI_DOCUMENT_ID, new DocumentId());

        String sLogonToken = i_deserializer.getString(i_productLocale, URI_LOGON_TOKEN);
        ISecuritySession secSession; 
        try
        {
            // A logon failure is rethrown as a SerializationException carrying the SDK message, so
            // callers see one exception type for any malformed message.
            secSession = SecurityFactory.getFactory().makeSecurityMgr().logonWithToken(sLogonToken, "");
        }
        catch(SDKException except)
        {
            throw new SerializationException(0, 
                                             RAS21SDKResourceBundle.getString("ERR_URL_INVL_ARG", i_productLocale, URI_LOGON_TOKEN),
                                             "RASLIB9009",
                                             except.getMessage());
        }

        Locale browserLocale = deserializeLocale(i_productLocale, URI_BROWSER_LOCALE, i_deserializer);
        Locale PVL = deserializeLocale(i_productLocale, URI_PREFERRED_VIEWING_LOCALE, i_deserializer);

        // The Stateful Document Processor id is optional.
        String statefulProcId = null;
        // The processor id key is only present when the sender had one; serialize omits it for a
        // null id, and this restores null.
        if (i_deserializer.getNames().contains(URI_STATEFUL_DOCUMENT_PROCESSOR_ID))
        {
	        statefulProcId = i_deserializer.getString(i_productLocale, URI_STATEFUL_DOCUMENT_PROCESSOR_ID);
        }

        ConnectionConfiguration configuration = (ConnectionConfiguration)i_deserializer.getObject(i_productLocale, URI_CONFIGURATION, new ConnectionConfiguration());

        // Fields are assigned only after every read has succeeded, so a failed deserialize leaves
        // this object's previous state unchanged.
        m_browserLocale = browserLocale;
        m_pvlOverride = PVL;
        m_secSession = secSession;
        m_documentId = documentId;
        m_statefulDocumentProcessorId = statefulProcId;
        m_configuration = configuration;
	}
	
    /** 
     * Serializes the locale into a string of the form 'language' or 'language-country'.
     * @param i_locale The locale.
     * @return A non-null String.
     */
    private static String serializeLocale(Locale i_locale)
    {
        String sRetLocale;

        if (null == i_locale)
        {
            // There is no locale
            sRetLocale = "";
        }
        else
        {
            // Produces "language" or "language-country", the form deserializeLocale parses back. A
            // country without a language is dropped entirely.
            final String sLanguage = i_locale.getLanguage();
            final String sCountry = i_locale.getCountry();
            if (null==sLanguage || sLanguage.equals(""))
            {
                // The locale has no language
                sRetLocale = "";
            }
            else
            {
                if (null!=sCountry && !sCountry.equals(""))
                {
                    sRetLocale = sLanguage + "-" + sCountry;
                }
                else
                {
                    // We just have the language.
                    sRetLocale = sLanguage;
                }
            }
        }
        return sRetLocale;
    }

    /**
     * Deserializes a locale.
     * @param i_productLocale The Crystal product locale.
     * @param i_key The deserialization key.
     * @param i_deserializer The deserializer.
     * @return The deserialized locale.
     * @throws SerializationException
     */
    private static Locale deserializeLocale(Locale i_productLocale, final String i_key, IServerDeserializer i_deserializer) throws SerializationException
    {
        final String sLocale = i_deserializer.getString(i_productLocale, i_key);
        // Only a missing value fails; an empty or malformed string still yields a Locale.
        if (null == sLocale)
        {
            throw new SerializationException(0, 
                                             RAS21SDKResourceBundle.getString("ERR_URL_INVL_ARG", i_productLocale, i_key),
                                             "RASLIB9010",
                                             "Invalid locale in message");
        }
        else
        {
            Locale locale;
            // Splits at the first dash only. For example "en-US" gives language "en", country
            // "US", and "en" gives language "en" with no country.
            if (sLocale.indexOf('-') < 0)
            {
                locale = new Locale(sLocale);
            }
            else
            {
                int dashInd = sLocale.indexOf('-');
                locale = new Locale(sLocale.substring(0, dashInd), sLocale.substring(dashInd+1));
            }
            return locale;
        }
    }
	
}
