// Stand-in for the outside SSO library's checked exception (com.wedgetail.idm.sso.SsoException).
package com.wedgetail.idm.sso;

public class SsoException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SsoException(String message)
    {
        super(message);
    }
}
