package com.torvevia.visualization.bcr;

import com.torvevia.visualization.bcr.generated.XMLFactoryDesc;

/**
 * Factory for @see IFeedingEngine
 */
public final class FeedingEngineFactory extends IConfigurableElement.ConfigurableElementFactory {
	/**
	 * Constructor description file
	 * @param desc XML representation of the FeedingEngine
	 */
	public FeedingEngineFactory(XMLFactoryDesc desc) {
		// The parent rejects a null description with an IllegalArgumentException.
		super(desc);
	}

	/**
	 * Retrieves the loader instance typed to the default implementation of the factory
	 * @return An @see IFeedingEngine
	 */
	public IFeedingEngine getEngine() {
		// Returns the cached instance of the default implementation; the cast fails if the
		// description names a class that is not an IFeedingEngine.
		return (IFeedingEngine) getConfigurableElement();
	}

	/**
	 * Retrieves the loader instance typed to the given implementation
	 * @param sLoaderClass Implementation required
	 * @return An @see IFeedingEngine
	 */
	public IFeedingEngine getEngine(String sLoaderClass) {
		// Classes other than the default get no description file, so they are built with no
		// constructor arguments.
		return (IFeedingEngine) getConfigurableElement(sLoaderClass);
	}

	/**
	 * @see com.torvevia.visualization.bcr.IConfigurableElement.ConfigurableElementFactory#getConfigurableElementType()
	 */
	@Override
	protected Class<IFeedingEngine> getConfigurableElementType() {
		return IFeedingEngine.class;
	}
}
