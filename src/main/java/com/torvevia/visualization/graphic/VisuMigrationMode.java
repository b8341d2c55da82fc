package com.torvevia.visualization.graphic;

/**
 * Enumeration for the different migration modes
 */
public enum VisuMigrationMode {

	/**
	 * Changing ids of prop with old value for new idents
	 */
	MOVINGIDPROPERTY(0),
	/**
	 * There a values forbidden (for example PropertyDefType.int == 10)
	 */
	FORBIDDENVALUES(1),
	/**
	 * There are several properties involved like in Bars, BarLines and Axes
	 */
	COMPLEXMIGRATION(2),
	/**
	 * There are dependencies to check as in the lines for the lines properties, like ProvName, Objectref...
	 */
	DEPENDSPROPERTIES(3);

	/**
	 * private internal value
	 */
	private final int value_;

	/**
	 * Constructor
	 * 
	 * @param value
	 *          value of the enumeration
	 */
	private VisuMigrationMode(final int value) {
		value_ = value;
	}

	/**
	 * Returns the int value stored from the enumeration
	 * 
	 * @return the int value stored from the enumeration
	 */
	int xmlValue() {
		return value_;
	}

	/**
	 * Factory method returning the VisuMigrationMode for an int value; null gives MOVINGIDPROPERTY.
	 * 
	 * @param type
	 *          int value to create from.
	 * @return a VisuMigrationMode instance
	 */
	static VisuMigrationMode fromInt(final Integer type) {
		if (type == null) {
			return MOVINGIDPROPERTY;
		}
		// Cases must stay in step with the constructor values; an int outside 0..3 throws
		// IllegalArgumentException.
		switch (type) {
		case 0:
			return MOVINGIDPROPERTY;

		case 1:
			return FORBIDDENVALUES;

		case 2:
			return COMPLEXMIGRATION;

		case 3:
			return DEPENDSPROPERTIES;
		default:
			throw new IllegalArgumentException("Integer value " + type + " is not a valid value to get a VisuMigrationMode.");
		}
	}

}
