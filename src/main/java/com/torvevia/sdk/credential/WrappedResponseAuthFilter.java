package com.torvevia.sdk.credential;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.properties.URLEncoder;
import com.wedgetail.idm.sso.AuthFilter;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * AuthFilter that, when "error.page" is configured, swaps a 403 from authentication for a forward
 * to that page and, on a 401, sends the client a page that redirects to it, passing on request
 * parameters prefixed "vint_".
 */
public class WrappedResponseAuthFilter extends AuthFilter {

	private final String Config_IDM_Access_Policy = "idm.access.policy";
	private final String Config_IDM_AllowNTLM = "idm.allowNTLM";
	private static ResourceBundle m_resources = ResourceBundle.getBundle("com.torvevia.sdk.credential.CredentialResources");
	private final String Exception_Restricted_Parameter = "filter.exception.parameter.restricted";
	private final String PARENT_FOLDER = "/..";
	private String m_errorPage = null;
	
	public static final String PARAM_PREFIX = "vint_";
	
	/**
	 * Logger for this filter
	 */
	private static final ILogger s_logger = LoggerManager.getLogger(WrappedResponseAuthFilter.class.getName());
	private final String Exception_DoFilter = "filter.exception.doFilter";
	
	public WrappedResponseAuthFilter() {
		// Default Constructor
		super();
	}
	
	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
		//Parse init parameters
		String accessPolicyParameter = filterConfig.getInitParameter(Config_IDM_Access_Policy);
		// Any value at all for this parameter is rejected, even an empty one; the exception
		// reaches the container and the filter does not load.
		if(accessPolicyParameter != null){
			throw (createRestrictedParameterException(Config_IDM_Access_Policy));
		}
		String allowNTLMParameter = filterConfig.getInitParameter(Config_IDM_AllowNTLM);
		if(allowNTLMParameter != null && allowNTLMParameter.equalsIgnoreCase("true")){
			throw (createRestrictedParameterException(Config_IDM_AllowNTLM));
		}
		m_errorPage = filterConfig.getInitParameter("error.page");

		// Call the parent init method with the filterConfig
		super.init(filterConfig);
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
	throws IOException, ServletException {

		// With no error page, or an empty one, the request goes through the plain AuthFilter with
		// no wrapping.
		if(m_errorPage != null && m_errorPage.length() >0){
			WrappedServletResponse wrappedResponse = new WrappedServletResponse((HttpServletResponse) response);
			// Retrieve all the query parameters from the HTTP request
			Enumeration<String> paramNames = request.getParameterNames();
			String errorPage = m_errorPage;
			// Only the exact name "VintelaErrorServlet" selects the POST form; any other page gets
			// the parameters on its query string only.
			if(!errorPage.equals("VintelaErrorServlet")){
				while(paramNames.hasMoreElements()){
					String param = paramNames.nextElement();
					if(param.startsWith(PARAM_PREFIX)){
						String value = request.getParameter(param);
						// Example: page "/err.jsp" with vint_a=1 and vint_b=x y becomes
						// "/err.jsp?vint_a=1&vint_b=" followed by the encoded "x y".
						errorPage += getQueryStrSep(errorPage) + param + 
								"=" + URLEncoder.encode(value);
					}
				}
			}
			else{
				// The map is local to this request, so concurrent requests each get their own.
				Map<String, String> parameterMap = new HashMap<String, String>();
				// Retrieve all the query parameters from the HTTP request
				while(paramNames.hasMoreElements()){
					String param = paramNames.nextElement();
					if(param.startsWith(PARAM_PREFIX)){
						String value = request.getParameter(param);
						parameterMap.put(param, URLEncoder.encode(value));
						errorPage += getQueryStrSep(errorPage) + param + 
								"=" + URLEncoder.encode(value);
					}
				}
				wrappedResponse.setparameterMap(parameterMap);
			}
			wrappedResponse.setErrorPage(errorPage);
			try	{
				super.doFilter(request, wrappedResponse, chain);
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

			// Forward the request to the errorPage url
			if (wrappedResponse.errorOccurred()) {
				// A non-empty error page is assumed; a leading "/" gets prefixed with ".." steps
				// so it resolves from the request's folder inside the context.
				if (errorPage.charAt(0) == '/'){
					errorPage = getContextPath((HttpServletRequest) request) + errorPage;
				}
				((HttpServletRequest)request).getRequestDispatcher(errorPage).forward(request, response);
			}
		}
		else{
			super.doFilter(request, response, chain);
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
		String message = "WrappedResponseAuthFilter: Use of parameter " + parameterName + " is restricted.  Filter will not load.";
		if (m_resources != null) {
			try {
				message = m_resources.getString(Exception_Restricted_Parameter);
			} catch (MissingResourceException ex2) {
			}
		}
		return new ServletException(MessageFormat.format(message, new String[] { parameterName }));
	}
	
	private String[] split(String source, String delim) {
		StringTokenizer tokenizer = new StringTokenizer(source, delim);
		String[] dt = new String[tokenizer.countTokens()];
		int index = 0;
		while (tokenizer.hasMoreTokens()) {
			dt[index] = tokenizer.nextToken();
			index++;
		}
		return dt;
	}

	private String getContextPath(HttpServletRequest request) {
		// Starts as ".." without the leading slash.
		String result = PARENT_FOLDER.substring(1);	
		String realContext = request.getContextPath();
		String realURI = request.getRequestURI();
		// Path of the request below the context root, e.g. "/a/b/c.jsp" under context "/app".
		String path = realURI.substring(realURI.indexOf(realContext) + realContext.length());
		String[] parts = split(path, "/");
		
		// With zero or one segment the page is already at the root, so no prefix is needed.
		if (parts.length <= 1) return "";
		
		// Example: segments a, b, c.jsp give "../.." — one ".." for the first loop step plus one
		// added.
		for(int i = 0; i < parts.length - 2; i++){
			result += PARENT_FOLDER;
		}
		
		return result;
	}

	/**
	 * Returns the separator needed before appending "name=value": "?" when there is no query yet,
	 * "&" after an existing parameter, nothing when the string already ends with "&".
	 */
	private static String getQueryStrSep(String inQueryStr) {
		if (null == inQueryStr)
			return null;

		// If the query string is empty, returns the question character.
		if (inQueryStr.length() == 0) {
			return "?";
		}

		// Check the position of the question mark
		if (-1 == inQueryStr.indexOf('?')) {
			// The question mark is not present.
			return "?";
		} else if ('&' != inQueryStr.charAt(inQueryStr.length() - 1)) {
			// The last character of the query string is not &
			return "&";
		} else {
			// The query string already ends with the & character.
			return "";
		}
	}

}
