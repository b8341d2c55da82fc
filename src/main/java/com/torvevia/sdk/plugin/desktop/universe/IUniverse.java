package com.torvevia.sdk.plugin.desktop.universe;

import com.torvevia.sdk.plugin.desktop.common.IMigrationComparator;
import com.torvevia.sdk.plugin.desktop.common.IMigrationPlugin;
import com.dranetor.sdk.occa.infostore.IInfoObject;

/**
 * Universe info object; combines the universe base, reference and migration interfaces.
 **/
public interface IUniverse extends IInfoObject,IUniverseBase,IUniverseReference,IMigrationPlugin,IMigrationComparator
{
}
