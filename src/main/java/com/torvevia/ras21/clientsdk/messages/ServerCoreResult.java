/*
 * Reads a server reply of object name "RS". It checks the name, then reads a nested error
 * description, the cookie, an optional stateful processor id and cache server name, and two save
 * flags. A save-as document id is read only when the save-as flag is set. Serialize writes
 * nothing. The nested ErrorDescription keeps an error code and a stack of message, root cause and
 * debug entries, with the outermost entry on top.
 */
package com.torvevia.ras21.clientsdk.messages;

import com.torvevia.ras21.clientsdk.SerializationException;
import com.torvevia.ras21.clientsdk.errors.RAS21SDKResourceBundle;
import com.torvevia.ras21.clientsdk.serialization.IServerDeserializer;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializable;
import com.torvevia.ras21.clientsdk.serialization.IServerSerializer;

import java.util.Locale;
import java.util.Stack;

/**
 * Represent an response with a report engine session information
 */
public class ServerCoreResult implements IServerSerializable
{
	private static final String CLASSID  = "RS";
	private static final String ERRORDESC = "E";
	private static final String COOKIE   = "C";
	private static final String DOCPROCESSORID = "P";
	private static final String CACHESERVERNAME = "N";
	private static final String ISSAVEREQUEST = "S";
	private static final String ISSAVEASREQUEST = "A";
	private static final String SAVEASDOCUMENTID = "D";
	
	/**
	 * The getters read only the top entry of the stack, while toString and toDebugString walk
	 * every entry from the top down.
	 */
	public static class ErrorDescription implements IServerSerializable
	{
		public static final short ErrorInternal = 0;
		public static final short ErrorTimeout = 1; 
		public static final short ErrorTryAgain = 2;
		public static final short ErrorFailure = 3;
	    public static final short ErrorFlushCache = 4;
        public static final short ErrorStatefulProcNotFound = 5;
        public static final short ErrorDataRefreshNotAllowed = 6;
	    
		private static final String CLASSID  = "C";
		private static final String ERRORCODE  = "E";
		private static final String MESSAGESTACK = "M";
        private static final String DEBUGSTACK = "D";
        private static final String ROOTCAUSESTACK = "R";
		
		/**
		 * The no-argument constructor leaves this at 0, which errorCodeAsString reports as
		 * ErrorInternal.
		 */
		private int m_errorCode;
	
		
		/**
		 * Because this is a non-static inner class, each entry is created through an enclosing
		 * ErrorDescription instance, as the constructors and deserialize do.
		 */
		public class ErrorInfo
		{
			public final String message;
			public final String rootCause;
			public final String debugInfo;
			
			public ErrorInfo(String message, String rootCause, String debugInfo)
			{
				this.message = message;
				this.rootCause = rootCause;
				this.debugInfo = debugInfo;
			}
		}
		public ErrorDescription() 
		{
			m_errorCode = 0;
		}
		public ErrorDescription(int nErrorCode, String message, String rootCause, String debugString) 		
		{
			m_errorCode = nErrorCode;
			ErrorInfo info = new ErrorInfo(message, rootCause, debugString);
			m_stack.push(info);
		}
		/**
		 * Assigns the other description's stack object itself rather than a new stack, so the push
		 * below also shows up through ex.
		 */
		public ErrorDescription(int nErrorCode, String message, String rootCause, String debugString, ErrorDescription ex) 		
		{
			m_errorCode = nErrorCode;
			m_stack = ex.m_stack;
			ErrorInfo info = new ErrorInfo(message, rootCause, debugString);
			m_stack.push(info);
		}


		/**
		 * Returns an empty string when nothing has been pushed, as with the no-argument
		 * constructor before deserialize fills the stack.
		 */
		public String getMessage()
		{
			if(m_stack != null && !m_stack.isEmpty()) {
				return m_stack.peek().message;
			}
			return "";
		}
		public String getRootCause()
		{	
			if(m_stack != null && !m_stack.isEmpty()) {
				return m_stack.peek().rootCause;
			}
			return "";
		}
		public String getDebugString() 
		{
			if(m_stack != null && !m_stack.isEmpty()) {
				return m_stack.peek().debugInfo;
			}
			return "";
		}
		/**
		 * Hands out the same Stack the getters read, so changes made through it change what
		 * getMessage and the other getters return.
		 */
		public Stack<ErrorInfo>	getExceptionStack() {
			
			return m_stack;
		}
		
		public int getErrorCode()
		{
			return m_errorCode;
		}
		
		/**
		 * The error code and the messages of the whole stack.
		 * 
		 */
		public String toString()
		{
			String returnString = errorCodeAsString() + "\n";
			// Stack.elementAt(size-1) is the last pushed element, so entries print newest first;
			// after pushing A and then B the text is the code name, then the line for B, then the
			// line for A.
			for(int i = m_stack.size()-1; i >= 0;i--) {
				ErrorInfo desc = m_stack.elementAt(i);
				returnString += desc.message + " [" + desc.rootCause + "]" + "\n"; 
			}

			return returnString;			
		}
		
		/**
		 * The whole stack as a string.
		 * 
		 */
		public String toDebugString()
		{
			String returnString = errorCodeAsString() + "\n";
			for(int i = m_stack.size()-1; i >= 0;i--) {
				ErrorInfo desc = m_stack.elementAt(i);
				returnString += desc.message + " [" + desc.rootCause + "]" + "\n" + "Debug: " + desc.debugInfo;
				// Index 0 is the bottom and is printed last, so no "Caused by:" follows it, but
				// each earlier entry gets one.
				if(i != 0) {
					returnString += "\n" + "Caused by:" + "\n";
				}
			}
			
			return returnString;
		}
		
		/**
		 * Maps codes 0 to 6 to their constant names; any other value, such as 7 or a negative one,
		 * gives "Unknown ErrorCode".
		 */
		private String errorCodeAsString() {
			switch(m_errorCode) {
			case ErrorInternal :
				return "ErrorInternal";
			case ErrorTimeout : 
				return "ErrorTimeout";
			case ErrorTryAgain :
				return	"ErrorTryAgain";
			case ErrorFailure :
				return "ErrorFailure";
            case ErrorFlushCache :
                return "ErrorFlushCache";
            case ErrorStatefulProcNotFound :
                return "ErrorStatefulProcNotFound";
            case ErrorDataRefreshNotAllowed :
                return "ErrorDataRefreshNotAllowed";
			default :
				return "Unknown ErrorCode";
			}
		}
		
		public void serialize(IServerSerializer i_serializer) 
		{
			// nothing to do.
		}
	
	
		public void deserialize(Locale i_productLocale, IServerDeserializer i_deserializer) throws SerializationException
		{
			if(i_deserializer.getObjectName().equals(CLASSID)) {
				m_errorCode = i_deserializer.getInteger(i_productLocale, ERRORCODE);
				String[] messages = i_deserializer.getStringArray(i_productLocale,MESSAGESTACK);
				String[] rootCauses = i_deserializer.getStringArray(i_productLocale, ROOTCAUSESTACK);
                String[] debugInfo = i_deserializer.getStringArray(i_productLocale, DEBUGSTACK);
				// All three arrays must have the same length because entry i of each forms one
				// ErrorInfo. The check throws before the stack is cleared, so a mismatch leaves
				// the earlier entries in place.
				if (messages.length != rootCauses.length || messages.length != debugInfo.length)
				{
					throw new SerializationException(0, 
							RAS21SDKResourceBundle.getString("ERR_URL_INVL_ARG", i_productLocale, MESSAGESTACK),
							"RASLIB9016",
							"String arrays of different sizes");
				}
		    	m_stack.clear();
		    	// Pushing from the last index down leaves messages[0] on top. For
		    	// ["outer","inner"], "inner" is pushed first and getMessage then returns "outer",
		    	// so toString lists entries in array order.
		    	for(int i = messages.length-1; i>=0; i--) {
		    		ErrorInfo info = new ErrorInfo(messages[i], rootCauses[i], debugInfo[i]);
		    		m_stack.push(info);
		    	}		    			
			} else {
				throw new SerializationException(0, 
												RAS21SDKResourceBundle.getString("ERR_URL_INVL_ARG", i_productLocale, i_deserializer.getObjectName()),
												"RASLIB9017",
												"Wrong class name");
			}
		}
		/**
		 * The field initializer runs before any constructor body, so the constructors can push
		 * onto it at once; only the chaining constructor replaces it.
		 */
		private Stack<ErrorInfo> m_stack		= new Stack<ErrorInfo>();
	}
	
	public ErrorDescription getError() { return this.m_errorDescription; }
	public String getCookie() { return this.m_cookie; }
	public String getStatefulDocumentProcessorId() { return m_statefulDocumentProcessorId; }
	public String getStatefulCacheServerName() { return m_statefulCacheServerName; }
	public boolean getIsSaveRequest() { return this.m_isSaveRequest; }
	public boolean getIsSaveAsRequest() { return this.m_isSaveAsRequest; }
	public GetConnection.DocumentId getSaveAsDocumentId() { return this.m_saveAsDocumentId; }
    
	/**
	 * Every field keeps its null or false default until deserialize assigns it.
	 */
	private ErrorDescription m_errorDescription = null;	
	private String m_cookie = null;
	private String m_statefulDocumentProcessorId= null;
	private String m_statefulCacheServerName= null;
	private boolean m_isSaveRequest = false;
	private boolean m_isSaveAsRequest = false;
	private GetConnection.DocumentId m_saveAsDocumentId = null;

	/**
	 * Nothing is serialized.
	 */
	public void serialize(IServerSerializer i_serializer)
	{
		
}
	
	/**
	 * Deserializes a server core result.
	 */
	public void deserialize(Locale i_productLocale, IServerDeserializer i_deserializer) throws SerializationException
	{
		if (!i_deserializer.getObjectName().equals(CLASSID))
		{
			throw new SerializationException(0, 
											 RAS21SDKResourceBundle.getString("ERR_URL_INVL_ARG", i_productLocale, i_deserializer.getObjectName()),
											 "RASLIB9018",
											 "Wrong class name");
		}
		// A fresh ErrorDescription is passed as the object that receives the nested error fields.
		m_errorDescription = (ErrorDescription)i_deserializer.getObject(i_productLocale, ERRORDESC, new ErrorDescription());
		m_cookie = i_deserializer.getString(i_productLocale, COOKIE);
		// The Stateful Document Processor id is optional.
        m_statefulDocumentProcessorId = null;
        // The field is cleared just above so that a second deserialize of a reply without this key
        // does not keep the id from the earlier reply.
        if (i_deserializer.getNames().contains(DOCPROCESSORID))
        {
	        m_statefulDocumentProcessorId = i_deserializer.getString(i_productLocale, DOCPROCESSORID);
        }
		// The Stateful Cache Server name is optional.
        m_statefulCacheServerName = null;
        // This is cleared and checked in the same way, because the cache server name is optional
        // too.
        if (i_deserializer.getNames().contains(CACHESERVERNAME))
        {
	        m_statefulCacheServerName = i_deserializer.getString(i_productLocale, CACHESERVERNAME);
        }
        m_isSaveRequest = i_deserializer.getBoolean(i_productLocale, ISSAVEREQUEST);
        m_isSaveAsRequest = i_deserializer.getBoolean(i_productLocale, ISSAVEASREQUEST);
        // When the flag is false this step does not assign m_saveAsDocumentId, so the field keeps
        // whatever value it held before.
        if (m_isSaveAsRequest)
        {
	        m_saveAsDocumentId = (GetConnection.DocumentId) i_deserializer.getObject(i_productLocale, SAVEASDOCUMENTID, new GetConnection.DocumentId());
        }
	}

}
