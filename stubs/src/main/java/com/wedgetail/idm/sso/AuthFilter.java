// Stand-in for the outside SSO library's servlet filter (com.wedgetail.idm.sso.AuthFilter): the SPNEGO
// handshake is not rebuilt. A request without "Authorization: Negotiate <token>" gets 401 with a
// "WWW-Authenticate: Negotiate" challenge; the token is read as the base64 of the client principal
// (user@REALM). A token that does not decode, or whose realm differs from the init parameter
// "idm.realm" when one is set, gets 403. An accepted request carries its AuthInfo (see Sso) down the chain.
package com.wedgetail.idm.sso;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AuthFilter implements Filter
{
    private static final String NEGOTIATE = "Negotiate";

    private String m_realm;

    public void init(FilterConfig filterConfig) throws ServletException
    {
        m_realm = filterConfig.getInitParameter("idm.realm");
    }

    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
        throws IOException, ServletException
    {
        HttpServletRequest req = (HttpServletRequest) request;
        HttpServletResponse res = (HttpServletResponse) response;
        String auth = req.getHeader("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, NEGOTIATE + " ", 0, NEGOTIATE.length() + 1))
        {
            res.setHeader("WWW-Authenticate", NEGOTIATE);
            res.sendError(HttpServletResponse.SC_UNAUTHORIZED);
            return;
        }
        String principal;
        try
        {
            principal = new String(Base64.getDecoder().decode(auth.substring(NEGOTIATE.length() + 1).trim()), StandardCharsets.UTF_8);
        }
        catch (IllegalArgumentException e)
        {
            principal = "";
        }
        int at = principal.indexOf('@');
        if (at <= 0 || (m_realm != null && !m_realm.equalsIgnoreCase(principal.substring(at + 1))))
        {
            res.sendError(HttpServletResponse.SC_FORBIDDEN);
            return;
        }
        req.setAttribute(Sso.AUTH_INFO, new AuthInfo(principal));
        chain.doFilter(request, response);
    }

    public void destroy()
    {
    }
}
