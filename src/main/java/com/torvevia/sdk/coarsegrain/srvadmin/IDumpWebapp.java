/*
 * Read-only view of a web application's ID, CUID, name and log level.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

public interface IDumpWebapp {
    public String getLogLevel();
    public int getID();
    public String getCUID();
    public String getName();

}
