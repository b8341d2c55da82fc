package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

/**
 * Types of resource readers.
 */
public enum ResourceReaderType {


	/**
	 * Object serialization.
	 */
	SERIALIZATION(0),

	/**
	 * Image reading.
	 */
	IMAGE(1);


	/**
	 * This flag, not the ordinal, is what is persisted, so the constants can be reordered safely
	 * but the flag values must stay fixed.
	 */
	private final int serialFlag_;


	private ResourceReaderType(final int serialFlag) {
		serialFlag_ = serialFlag;
	}


	/**
	 * Return the value that will be written at serialization time.
	 * @return The value that will be written at serialization time.
	 */
	int getSerialFlag() {
		return serialFlag_;
	}


	/**
	 * Return the type matching a serial flag during the deserialization.
	 * @param serialFlag The serial flag to test.
	 * @return The type matching the serial flag.
	 */
	static ResourceReaderType fromSerialFlag(final int serialFlag) {
		// Must stay in step with the flags given to the constants; any unknown flag throws.
		switch (serialFlag) {
			case 0:
				return SERIALIZATION;

			case 1:
				return IMAGE;

			default:
				throw new VisualizationInternalException("Unknown flag for ResourceReaderType: " + serialFlag);
		}
	}
}
