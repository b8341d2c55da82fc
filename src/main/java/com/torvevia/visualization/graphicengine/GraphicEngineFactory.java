package com.torvevia.visualization.graphicengine;

/**
 * Factory providing GraphicEngine instances.
 */
public interface GraphicEngineFactory {
	
	/**
	 * @return an instance of GraphicEngine used to handle a GraphicInstance.
	 */
	public GraphicEngine getInstance();

}
