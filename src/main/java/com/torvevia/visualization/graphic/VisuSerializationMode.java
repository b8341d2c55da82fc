/*
 * Defines three fixed serialization modes as shared instances, each holding an int code that also
 * indexes the display names.
 */
package com.torvevia.visualization.graphic;

public final class VisuSerializationMode {
	private static final String[] SVALUES = { "SERIALIZATION", "TEMPLATE", "FULLCHECK" };

	public final static int I_SERIALIZATION = 0;
	public final static int I_TEMPLATE = 1;
	public final static int I_FULLCHECK = 2;

	/**
	 * The constructor is private, so these three instances are the only ones and can be compared
	 * by reference.
	 */
	public final static VisuSerializationMode SERIALIZATION = new VisuSerializationMode(I_SERIALIZATION);
	public final static VisuSerializationMode TEMPLATE = new VisuSerializationMode(I_TEMPLATE);
	public final static VisuSerializationMode FULLCHECK = new VisuSerializationMode(I_FULLCHECK);

	private final int value_;

	public int value() {
		return value_;
	}

	public String toString() {
		// The I_ codes must follow SVALUES order, since code 1 prints as "TEMPLATE".
		return SVALUES[value_];
	}

	private VisuSerializationMode(int value) {
		value_ = value;
	}

}
