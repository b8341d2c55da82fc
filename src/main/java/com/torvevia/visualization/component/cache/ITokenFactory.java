package com.torvevia.visualization.component.cache;

import javax.servlet.http.HttpServletRequest;

/**
 * A factory capable of creating tokens from HTTP requests.
 */
public interface ITokenFactory {

    /**
     * Gets a CacheToken from the request object.
     * 
     * @param request The request.
     * @return The token.
     */
    IToken getToken(HttpServletRequest request);

}
