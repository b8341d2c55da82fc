package com.torvevia.sdk.plugin.desktop.install;

import com.torvevia.sdk.plugin.desktop.common.IPlaceholders;

/**
 * An installation of the platform on a machine.
 */
public interface IInstall
{
    /**
     * The %name% placeholders of this installation and their values.
     */
    IPlaceholders getPlaceholders();
}
