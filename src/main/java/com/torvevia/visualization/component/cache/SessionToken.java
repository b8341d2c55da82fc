package com.torvevia.visualization.component.cache;

import javax.servlet.http.HttpSession;

/**
 * Token representing an HTTP session to be used for the cache.
 */
public class SessionToken implements IToken {

    /**
     * The key in the session where chart instances are stored.
     */
    public static final String CACHE_INSTANCE_KEY = "UGV_CACHE";

    /**
     * The session.
     */
    private HttpSession httpSession_;

    /**
     * Sets the HTTP session.
     * 
     * @param httpSession
     *            The HTTP session.
     */
    public void setSession(HttpSession httpSession) {
        httpSession_ = httpSession;
    }

    /**
     * Gets the HTTP session.
     * 
     * @return The HTTP session.
     */
    public HttpSession getSession() {
        return httpSession_;
    }
}
