/*
 * Carries a cookie and an integer request trace id to the server. Callers fill both through the
 * setters before serialize writes them under short keys under the object name "RQ". The message
 * only travels outward, so deserialize always throws.
 */
package com.torvevia.ras21.clientsdk.messages;

import com.torvevia.ras21.clientsdk.SerializationException;
import com.torvevia.ras21.clientsdk.errors.RAS21SDKResourceBundle;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializer;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializable;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializer;

import java.util.Locale;

/**
 * Represent a request carrying a cookie and a request trace id.
 */
public class ServerCoreRequest implements IServerSerializable
{
	private static final String CLASSID  = "RQ";
	private static final String COOKIE   = "C" ;
    private static final String REQTRACE = "RT" ;
	
	private String m_cookie;
    /**
     * An int field starts at 0, so a request whose setter was never called is sent with trace id
     * 0.
     */
    private int    m_nReqTraceId;
	
	public void setCookie(String i_cookie)
	{
		m_cookie = i_cookie;
	}
	
    public void setReqTraceId(int i_nReqTraceId)
    {
        m_nReqTraceId = i_nReqTraceId;
    }
	
	/**
	 * Serializes this request.
	 */
	public void serialize(IServerSerializer i_serializer)
	{
		i_serializer.setObjectName(CLASSID);
		i_serializer.setString(COOKIE, m_cookie);
        i_serializer.setInteger(REQTRACE, m_nReqTraceId);
	}
	
	/**
	 * This class is never deserialized.
	 */
	public void deserialize(Locale i_productLocale,
                            IServerDeserializer i_deserializer) throws SerializationException
	{
		throw new SerializationException(0, 
										RAS21SDKResourceBundle.getString("ERR_INTERNAL", i_productLocale),
										"RASLIB9015",
										"Shouldn't call deserialize on ServerCoreRequest");
	}
}
