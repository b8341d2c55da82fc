package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.util.ResourceResolver;

/**
 * This class is containing the parameter of the callback, which is the information for a callback class containing
 * settings to override.
 */
public final class VisuCallback 
{
	private static final ILogger LOG = LoggerManager.getLogger(VisuCallback.class.getName());
	
	private final String className_;
	private final ISettingsCallback callback_;

	/**
	 * Constructor. Falls back to a {@link FallbackSettingsCallback} if the class cannot be instantiated.
	 * 
	 * @param className
	 *            the name of a class implementing {@link ISettingsCallback}
	 */
	public VisuCallback(String className) {
		className_ = className;

		ISettingsCallback cb = null;
		try {
			// Only VisualizationRuntimeException is caught; a ClassCastException from a class that
			// is not an ISettingsCallback propagates.
			cb = getCallback(className_);
		} catch(VisualizationRuntimeException vie) {
			LOG.error("Problem when instantiating callback:" +className, vie);
			// The fallback keeps callback_ non-null, so getSettingsCallback never returns null
			// after a load failure caught here.
			cb = new FallbackSettingsCallback();
		}
		callback_ = cb;
	}
	
	/**
     * @return the settings to override
	 */
	ISettingsCallback getSettingsCallback() {
		return callback_;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return "VisuCallback: " + className_;
	}
	
	/**
	 * Gets an instance of ISettingsCallback to override from the given class name.
	 * 
	 * @param sClassToLoad
	 *            the name of the class to load
	 * @return the corresponding ISettingsCallback
	 */
	private static ISettingsCallback getCallback(String sClassToLoad) {
		return (ISettingsCallback) ResourceResolver.getInstanceOf(sClassToLoad); 
	}
	
}
