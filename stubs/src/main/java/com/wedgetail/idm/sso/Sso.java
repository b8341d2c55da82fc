// Stand-in for the outside SSO library's request helper (com.wedgetail.idm.sso.Sso): tells whether the
// stand-in AuthFilter signed the request in and hands out the AuthInfo it left on the request.
package com.wedgetail.idm.sso;

import javax.servlet.http.HttpServletRequest;

public class Sso
{
    static final String AUTH_INFO = "com.wedgetail.idm.sso.AuthInfo";

    public static boolean isEnabled(HttpServletRequest req)
    {
        return req.getAttribute(AUTH_INFO) instanceof AuthInfo;
    }

    public static AuthInfo getAuthInfo(HttpServletRequest req) throws SsoException
    {
        Object info = req.getAttribute(AUTH_INFO);
        if (!(info instanceof AuthInfo))
            throw new SsoException("No SSO authentication for this request");
        return (AuthInfo) info;
    }
}
