package com.torvevia.visualization.dataexchange.transform;

/**
 * Transform settings suitable for the GUI.
 */
public interface ISettingsDescriptor {
}
