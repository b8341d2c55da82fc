package com.torvevia.sdk.biar.internal;

/**
 * Holds the name and ID of the current application.
 */
public class Settings
{
    /**
     * One shared instance for the whole process.
     */
    private static final Settings s_instance = new Settings();
    public static Settings getSettings()
    {
        return s_instance;
    }

    private Settings()
    {
    }

    private String m_appName;
    private String m_appID;

    /**
     * Null until setCurrentApp has been called.
     */
    public String getCurrentAppName()
    {
        return m_appName;
    }

    public String getCurrentAppID()
    {
        return m_appID;
    }

    /**
     * Set the app name and ID.
     * @param appName  the application name.
     * @param appID  the application ID.
     */
    public void setCurrentApp(String appName, String appID)
    {
        // Name and ID are set together. Later calls replace both.
        m_appName = appName;
        m_appID = appID;
    }
}
