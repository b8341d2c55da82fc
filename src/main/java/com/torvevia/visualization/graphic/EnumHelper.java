/*
 * Builds the internal exceptions for a custom enum initialized from a bad int or from an object of
 * the wrong class; each method returns the exception rather than throwing it, leaving the throw to
 * the caller.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

/**
 * Helper class for "custom" {@link Enum}s.
 */
final class EnumHelper {
	
	// Not instantiable
	private EnumHelper() {}
	
	static VisualizationInternalException throwInvalidIntValueException( Object value, Class< ?> c) {
		return new VisualizationInternalException( "Invalid int value to initialize " + c.getSimpleName() + " : " + value);
	}
	
	static VisualizationInternalException throwInvalidClassException( Object value, Class< ?> c) {
		return new VisualizationInternalException( "Invalid class to initialize " + c.getSimpleName() + " : " + value.getClass().getName() );
	}
}
