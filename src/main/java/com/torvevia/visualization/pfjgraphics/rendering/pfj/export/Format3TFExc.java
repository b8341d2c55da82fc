package com.torvevia.visualization.pfjgraphics.rendering.pfj.export;

/**
 *Runtime exception of the 3TF export.
 */
class Format3TFExc extends RuntimeException {

	/**
	 *Standard constructor, use it to customize the exception with a specific
	 * message.
	 * @param message the detail message
	 */
	public Format3TFExc(String message) {
		// The message is stored unchanged. Being unchecked, this exception need not be declared by
		// the export methods that throw it.
		super(message);
	}
}
