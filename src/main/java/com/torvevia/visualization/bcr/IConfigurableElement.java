package com.torvevia.visualization.bcr;

import com.torvevia.visualization.bcr.generated.XMLFactoryDesc;
import com.torvevia.visualization.bcr.generated.XMLImplDesc;
import com.torvevia.visualization.bcr.utils.FactoryHelper;

import java.util.HashMap;

/**
 * Base class of elements that can be customized using XMLFactoryDesc and the FactoryHelper.
 * @see FactoryHelper 
 */

public interface IConfigurableElement {
	/**
	 * Factory class for configurable elements
	 * @see FactoryHelper
	 */
	public abstract class ConfigurableElementFactory {
		/**
		 * Class name of the default implementation to construct
		 */
		private final String defaultImpl_;

		/**
		 * List of implementations declared and their listDescFile
		 */
		private final HashMap<String, String> implsDescs_ = new HashMap<String, String>();

		/**
		 * Instances registry for this factory
		 */
		private final HashMap<String, IConfigurableElement> instancesRegistry_ = new HashMap<String, IConfigurableElement>();

		/**
		 * Constructor description file
		 * @param desc XML representation of the produced factory
		 */
		protected ConfigurableElementFactory(XMLFactoryDesc desc) {
			// Fails early since every later lookup depends on the implementation description.
			if (desc == null) {
				final String error = "The definition file fragment must not be null:"
						+ " cannot initialize the factory.";
				throw new IllegalArgumentException(error);
			}
			final XMLImplDesc implDesc = desc.m_ImplDesc;
			// Only one implementation is ever registered with a description file: the default
			// named in the XML.
			this.defaultImpl_ = implDesc.m_a_Class;
			this.implsDescs_.put(implDesc.m_a_Class, implDesc.m_a_DescFile);
		}

		/**
		 * Retrieves the instance of the IConfigurableElement, from the factory
		 * class description. The class must be the one implementing an
		 * IConfigurableElement
		 * @return The IConfigurableElement produced by the factory
		 */
		protected IConfigurableElement getConfigurableElement() {
			return getConfigurableElement(this.defaultImpl_);
		}

		/**
		 * Retrieves the instance of the IConfigurableElement from the factory
		 * class description
		 * @param sLoaderClass
		 *            Class to load
		 * @return The IConfigurableElement produced by the factory
		 */
		protected IConfigurableElement getConfigurableElement(
				String sLoaderClass) {
			final String loadedClass = sLoaderClass;
			// Instances are cached per class name, so each class is built once per factory and
			// then shared by all callers; the map is not synchronized.
			IConfigurableElement element = this.instancesRegistry_
					.get(loadedClass);
			if (null != element) {
				return element;
			}

			final String implDescFile = this.implsDescs_.get(loadedClass);
			// The description file, when known, is the single constructor argument; otherwise
			// FactoryHelper gets null arguments.
			element = (IConfigurableElement) FactoryHelper
					.getObject(
							loadedClass,
							implDescFile == null ? null
									: new Object[] { implDescFile });
			this.instancesRegistry_.put(loadedClass, element);

			return element;
		}

		/**
		 * Return the type of element produced by the factory.
		 * 
		 * @return The Class of the produced element Must be not null.
		 */
		protected abstract Class<? extends IConfigurableElement> getConfigurableElementType();
	}
}
