package com.torvevia.visualization.component.cache;

import javax.servlet.http.HttpServletRequest;

/**
 * A token factory that will produce tokens for sessions.
 */
public class SessionTokenFactory implements ITokenFactory {

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.cache.ITokenFactory#getToken(javax.servlet.http.HttpServletRequest)
     */
    public IToken getToken(HttpServletRequest request) {
        SessionToken token = new SessionToken();
        // getSession() creates a session if the request has none, so the token always carries a
        // session.
        token.setSession(request.getSession());
        return token;
    }
}
