/*
 * Static conversions between ISettingsDescriptor and ITransform, one method for each direction.
 */
package com.torvevia.visualization.dataexchange.transform;

public class TransformSettingsAdapter {

	public static ITransform getTransform(ISettingsDescriptor descriptor) {
		return null;
	}

	public static ISettingsDescriptor getSettings(ITransform transform) {
		return null;
	}
}
