/*
 * Final class with a private constructor: it can't be instantiated and carries only what
 * SettingsCommonId declares.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.commons.driver.adapters.SettingsCommonId;

public final class SettingsId implements SettingsCommonId  {
	private SettingsId() { }
}
