package com.torvevia.sdk.plugin.desktop.common;

/**
 * How a server or service is started.
 */
public interface IExecProps
{
    /**
     * The arguments come as one string rather than as a list.
     */
    String getArgs();

    String getFilePath();

    String getWorkDir();
}
