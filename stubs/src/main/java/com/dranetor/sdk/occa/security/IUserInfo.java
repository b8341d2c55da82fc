// Stand-in for the outside SDK's logged-on user view (com.dranetor.sdk.occa.security.IUserInfo).
package com.dranetor.sdk.occa.security;

import java.util.Locale;

public interface IUserInfo
{
    String getUserName();

    Locale getLocale();

    boolean isUserDefaultLocale();
}
