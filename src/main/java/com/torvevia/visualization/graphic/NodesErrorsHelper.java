package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

/**
 * Helper for errors related to palette and properties nodes.
 * every exception builds a similar exception message.
 * <br/>
 * It is shared by multiple Nodes.
 */
final class NodesErrorsHelper { //NOSONAR Accessed by classes in the same package.


    /**
     * not instantiable
     */
    private NodesErrorsHelper(){ //NOSONAR

    }

	/**
	 * Both helpers return the exception rather than throw it, so callers write "throw" and the
	 * compiler sees the branch ends.
	 */
	static VisualizationInternalException newUnknownPropertyException(String propertyId, String parentId) {
		return new VisualizationInternalException("Unknown property: " + propertyId + " in parent: " + parentId);
	}

	/**
	 * The message names state, property and parent so the failing lookup can be traced.
	 */
	static VisualizationInternalException newUnknownPropertyStateException(String stateId, String propertyId, String parentId) {
		return new VisualizationInternalException("Unknown property state: "+stateId+ " in property: "+propertyId + " in parent: " + parentId);
	}
}
