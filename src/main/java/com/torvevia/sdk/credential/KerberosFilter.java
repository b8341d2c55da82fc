package com.torvevia.sdk.credential;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.wedgetail.idm.sso.AuthFilter;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Servlet filter that runs the inherited AuthFilter handshake only for requests that carry the
 * header below set to "true" (case-insensitive); all other requests pass straight down the chain.
 */
public class KerberosFilter extends AuthFilter {
	
	private final String Kerberos_Enabled_Header = "BO-PerformKerberosAuth";
	private final String Kerberos_Enabled_Value = "true";
	
	private final String Config_IDM_Access_Policy = "idm.access.policy";
	private final String Config_IDM_AllowNTLM = "idm.allowNTLM";
	private static ResourceBundle m_resources = ResourceBundle.getBundle("com.torvevia.sdk.credential.CredentialResources");
	private final String Exception_Restricted_Parameter = "filter.exception.parameter.restricted";
	private final String Exception_Init = "filter.exception.init";
	private final String Exception_DoFilter = "filter.exception.doFilter";
	
	/**
	 * Logger for this filter
	 */
	private static final ILogger s_logger = LoggerManager.getLogger(KerberosFilter.class.getName());

	public KerberosFilter() {
		// Default Constructor
		super();
	}
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		//Parse init parameters
		try {
			String accessPolicyParameter = filterConfig.getInitParameter(Config_IDM_Access_Policy);
			// Any value at all for this parameter is rejected, even an empty one.
			if(accessPolicyParameter != null){
				throw (createRestrictedParameterException(Config_IDM_Access_Policy));
			}
			String allowNTLMParameter = filterConfig.getInitParameter(Config_IDM_AllowNTLM);
			// Only a "true" value (any case) is rejected; "false" or other values are passed on to
			// the parent init.
			if(allowNTLMParameter != null && allowNTLMParameter.equalsIgnoreCase("true")){
				throw (createRestrictedParameterException(Config_IDM_AllowNTLM));
			}
		
			// Call the parent init method with the filterConfig
			super.init(filterConfig);
		}
		catch (Throwable t) {
			// An exception occurred during the initialization of this AuthFilter, log it.
			String preErrorMsg = m_resources.getString(Exception_Init);
			// getString throws MissingResourceException rather than returning null, so a missing
			// key escapes this catch block.
			if (preErrorMsg == null || preErrorMsg.length() == 0) {
				preErrorMsg = "An error occurs while initializing KerberosFilter. ";
			}
			final String errorMsg = preErrorMsg + t.getLocalizedMessage();
			s_logger.error(errorMsg, t);
	
			// The init error is also printed to standard output
			System.out.print(errorMsg);
			if (t instanceof ServletException) {
				throw (ServletException) t;
			}
			throw new ServletException(errorMsg, t);
		}
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
	throws IOException, ServletException {
		try {
			// Assumes an HTTP container; a non-HTTP request causes a ClassCastException, which the
			// catch below logs and passes on.
			String isKerberosEnabled = ((HttpServletRequest) request).getHeader(Kerberos_Enabled_Header);
			
			if(isKerberosEnabled != null && isKerberosEnabled.equalsIgnoreCase(Kerberos_Enabled_Value)){
				super.doFilter(request, response, chain);
			}
			else {
				chain.doFilter(request, response);
			}
		}
		catch (Throwable t) {
			String preErrorMsg = m_resources.getString(Exception_DoFilter);
			if (preErrorMsg == null || preErrorMsg.length() == 0) {
				preErrorMsg = "An error occurs while authentication filtering. ";
			}
			s_logger.error(preErrorMsg + t.getLocalizedMessage(), t); 
			if (t instanceof IOException) {
				throw (IOException) t;
			}
			if (t instanceof ServletException) {
				throw (ServletException) t;
			}
			throw new ServletException(preErrorMsg + t.getLocalizedMessage(), t);
		}
	}

	/**
	 * Creates a ServletException, which will get thrown by the init method, indicating that the set of init parameters
	 * was invalid.
	 * @param parameterName  The name of the parameter that caused the exception.  This will be inserted into the
	 * localized error message replacing the token "{0}".
	 * @return The created ServletException
	 */
	private ServletException createRestrictedParameterException(String parameterName) {
		String message = "KerberosFilter: Use of parameter " + parameterName + " is restricted.  Filter will not load.";
		if (m_resources != null) {
			try {
				// The resource text replaces the built-in message and is used as a MessageFormat
				// pattern where "{0}" becomes the parameter name.
				message = m_resources.getString(Exception_Restricted_Parameter);
				s_logger.error(message);
			} catch (MissingResourceException ex2) {
				// The non-localized message is set as the message so this
				// condition does not need to be handled further in here.
				s_logger.error("Failed to get the localized resource string for " + Exception_Restricted_Parameter, ex2);
				if (message != null) {
					s_logger.error("The non-localized error message = " + message);
				}
			}
		}
		// The fallback message has no "{0}", so formatting it returns the text unchanged; an
		// apostrophe in the pattern is treated by MessageFormat as a quote.
		return new ServletException(MessageFormat.format(message, new String[] { parameterName }));
	}
}
