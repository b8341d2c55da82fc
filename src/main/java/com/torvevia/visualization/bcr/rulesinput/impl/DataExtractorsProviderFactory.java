package com.torvevia.visualization.bcr.rulesinput.impl;

import com.torvevia.visualization.bcr.IConfigurableElement;
import com.torvevia.visualization.bcr.generated.XMLFactoryDesc;
import com.torvevia.visualization.bcr.rulesinput.IDataExtractorsProvider;

/**
 * <p>
 * Factory responsible for the creation of a DataExtractorsProvider
 * (implementation of {@link IDataExtractorsProvider}).
 * </p>
 */
public final class DataExtractorsProviderFactory extends
		IConfigurableElement.ConfigurableElementFactory {

	/**
	 * @param desc the factory descriptor
	 */
	public DataExtractorsProviderFactory(final XMLFactoryDesc desc) {
		super(desc);
	}

	/**
	 * Returns the data extractors provider.
	 * 
	 * @return the data extractors provider
	 */
	public IDataExtractorsProvider getProvider() {
		// The cast assumes the configured element implements IDataExtractorsProvider; otherwise a
		// ClassCastException is thrown.
		return (IDataExtractorsProvider) getConfigurableElement();
	}

	/**
	 * Returns a data extractors provider from the loader class given as
	 * argument.
	 * 
	 * @param sLoaderClass a loader class path and a loader JAR path in the
	 *            following format: "myNewProviderClass:fullPathToMyProvider.jar"
	 * @return the data extractors provider
	 */
	public IDataExtractorsProvider getProvider(final String sLoaderClass) {
		// The loader string uses the "class:jar" form described above; the result is cast the same
		// way as in getProvider().
		return (IDataExtractorsProvider) getConfigurableElement(sLoaderClass);
	}

	/**
	 * Adds the chart extractors declared in the description file of the given
	 * descriptor to the current provider, which must be a
	 * {@link DataExtractorsProviderXmlImpl}.
	 * 
	 * @param dataExtractorsProviderFactory the XML factory descriptor whose
	 *            description file declares the extractors to add.
	 */
	public void addExtractorsProvider(
			final XMLFactoryDesc dataExtractorsProviderFactory) {
		((DataExtractorsProviderXmlImpl) getProvider())
				.addExtractors(dataExtractorsProviderFactory);

	}

	/**
	 * @see com.torvevia.visualization.bcr.IConfigurableElement.ConfigurableElementFactory#getConfigurableElementType()
	 */
	@Override
	protected Class<IDataExtractorsProvider> getConfigurableElementType() {
		return IDataExtractorsProvider.class;
	}
}
