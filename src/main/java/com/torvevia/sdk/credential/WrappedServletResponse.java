/*
 * Wraps an HTTP response so that a 403 status is recorded rather than sent, and a 401 error with
 * an error page set is replaced by a generated page. That page carries a Negotiate challenge and
 * either posts the parameter map to the error page through an auto-submitted form or redirects to
 * it by script. Callers set the error page and map before the wrapped code runs, then check
 * errorOccurred afterwards.
 */
package com.torvevia.sdk.credential;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class WrappedServletResponse extends HttpServletResponseWrapper {
	/**
	 * Set instead of passing any 403 on; the caller reads it through errorOccurred to decide how
	 * to answer.
	 */
	protected boolean m_errorOccurred = false;
	/**
	 * Empty means no error page, so customizeError leaves 401 errors untouched.
	 */
	protected String m_errorPage = "";
	/**
	 * When non-empty, the 401 page posts these entries as hidden form fields instead of
	 * redirecting.
	 */
	protected Map<String, String> parameterMap = null;
    
    /**
	 * Logger for this class
	 */
	private static final ILogger s_logger = LoggerManager.getLogger(WrappedServletResponse.class.getName());

	public WrappedServletResponse(HttpServletResponse response) {
		super(response);
	}
	
    @Override
	public void sendError(int sc, String msg) throws IOException {

        // Runs before the status is passed on, so the 401 page is written first; a 403 is only
        // recorded, never sent.
        customizeError(sc);
        if (sc == HttpServletResponse.SC_FORBIDDEN) {
            m_errorOccurred = true;
        } else {
            // Skipped once the response is committed, since sending an error then would fail.
            if (!isCommitted()) {
                super.sendError(sc, msg);
            }
        }
    }

    @Override
	public void sendError(int sc) throws IOException {
    	
    	customizeError(sc);
        if (sc == HttpServletResponse.SC_FORBIDDEN) {
            m_errorOccurred = true;
        } else {
            if (!isCommitted()) {
                super.sendError(sc);
            }
        }
    }
    
    @Override
	public void setStatus(int sc){
        // Same rule as sendError: a 403 never reaches the wrapped response.
        if (sc == HttpServletResponse.SC_FORBIDDEN) {
            m_errorOccurred = true;
        } else {
            super.setStatus(sc);
        }
    }    

    @Override
	public void setStatus(int sc, String sm){
        if (sc == HttpServletResponse.SC_FORBIDDEN) {
            m_errorOccurred = true;
        } else {
            super.setStatus(sc, sm);
        }
    }    
    
    @Override
	public void flushBuffer() throws IOException  {
        // Holds output back after a 403 so the caller can still forward to the error page.
        if (!errorOccurred()) {
        	super.flushBuffer();
        }
    }
    
    public boolean errorOccurred(){
    	return m_errorOccurred;
    }
    
    public void setErrorPage(String page){
    	m_errorPage = page;
    }
    
    public void setparameterMap(Map<String, String> paramMap){
    	parameterMap = paramMap;
    }
    
    protected void customizeError(int sc){
    	// Only a 401 with an error page set, e.g. setErrorPage("/err.jsp") then sendError(401),
    	// produces the custom page.
    	if(!"".equalsIgnoreCase(m_errorPage) && sc == HttpServletResponse.SC_UNAUTHORIZED){
    		if(!isCommitted()) {
    			// Drops buffered body output so the page written below is the only content.
    			this.resetBuffer();
    			try {
					// Goes through the overridden setStatus, which passes 401 on unchanged.
					this.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
					this.addHeader("WWW-Authenticate", "Negotiate");
					this.getResponse().getWriter().write("<html><head>");
					// If configuration parameters should be posted to the error.page
					if(parameterMap != null && !parameterMap.isEmpty()){
						this.getResponse().getWriter().write("</head><body>");
						this.getResponse().getWriter().write("<form action=\"" + escapeHtml(m_errorPage) + "\" method='post'>\n");
						Set<Map.Entry<String, String>> params = parameterMap.entrySet();
						Iterator<Map.Entry<String, String>> iter = params.iterator();
						while(iter.hasNext()){
							Map.Entry<String, String> param = iter.next();
							String key = param.getKey();
							String value = param.getValue();
							// Entries with a null or empty key or value are left out of the form.
							if(key != null && key.length() > 0 && value != null && value.length() > 0){
								this.getResponse().getWriter().write("<input type='hidden' name=\"" + escapeHtml(key) + "\" value=\"" + escapeHtml(value) +"\">\n");
							}
						}
						this.getResponse().getWriter().write("</form>\n");
						this.getResponse().getWriter().write("<script type='text/javascript'>\n");
						this.getResponse().getWriter().write("document.forms[0].submit();\n");
						this.getResponse().getWriter().write("</script>\n");
						this.getResponse().getWriter().write("</body></html>");
					}
					// If configuration parameters should be passed on the query string
					else{
						// The page URL is escaped for a single-quoted JavaScript string.
						this.getResponse().getWriter().write("<SCRIPT>location.replace ( '" + escapeJs(m_errorPage) + "');</SCRIPT>");
						this.getResponse().getWriter().write("</head><body></body></html>");
					}
				} catch (IOException e) {
					s_logger.error(e.getLocalizedMessage(), e);
				} finally {
					// Cleared in every case, so a later 401 on this response falls back to the
					// script redirect.
					parameterMap = null;
					try {
						if(null != this.getResponse().getWriter()){
							this.getResponse().getWriter().close();
						}
					} catch (IOException e1) {
						s_logger.error(e1.getLocalizedMessage(), e1);
					}
				}
			}
    	}
    }

    // Escapes text placed inside an HTML attribute value
    private static String escapeHtml(String text){
    	if(text == null){
    		return null;
    	}
    	// The ampersand is replaced first so the entities added after it are not escaped again.
    	return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    // Escapes text placed inside a single-quoted JavaScript string within a script element
    private static String escapeJs(String text){
    	if(text == null){
    		return null;
    	}
    	// Backslashes go first for the same reason; a less-than sign becomes an escape so the text
    	// cannot close the script element.
    	return text.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3C").replace("\r", "\\r").replace("\n", "\\n");
    }
}
