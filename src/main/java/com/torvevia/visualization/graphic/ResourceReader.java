package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Objects extending this class can read an input stream and create VisuObjects. This class describes the characteristics of a reader, such
 * as its type.
 */
public abstract class ResourceReader {


	private static final ILogger LOGGER = LoggerManager.getLogger(ResourceReader.class);



	private final VisuObjectType type_;


	/**
	 * Keep the type private, since creators of sub-classes will not have to know it.
	 * @param type The type of objects read by this reader.
	 */
	protected ResourceReader(final VisuObjectType type) {
		type_ = type;
	}


	/**
	 * Read a VisuObject from the input stream of this URL.
	 * @param url The URL from which the input stream must be obtained.
	 * @return The VisuObject read from the stream.
	 * @exception IllegalArgumentException if url is null.
	 * @exception VisualizationInternalException When an I/O error occurs, see {@link Throwable#getCause()} for details.
	 */
	public VisuObject read(final URL url) {
		// A null URL is rejected before any stream is opened.
		if (null == url) {
			throw new IllegalArgumentException("Cannot read an object from a null URL.");
		}
		InputStream openStream = null;
		try {
			// The stream is closed in the finally block whether reading succeeds or throws.
			openStream = url.openStream();
			return read(openStream);
		} catch (final IOException e) {
			// Only IOException is wrapped here; runtime exceptions from the abstract read pass
			// through unchanged.
			throw new VisualizationInternalException("I/O error while opening this URL: " + url, e);
		} finally {
			try {
				// Ensure stream closure.
				if (null != openStream) {
					openStream.close();
				}
			} catch (final IOException e) {
				// A failure to close is only logged, so a successfully read object is still
				// returned.
				LOGGER.debug("Error while closing " + url, e);
			}
		}
	}


	/**
	 * Read a VisuObject from an input stream.
	 * @param stream The input stream to read from.
	 * @return The VisuObject read from the stream.
	 * @exception com.torvevia.visualization.common.exceptions.VisualizationInternalException if any I/O error occurs during the reading.
	 */
	public abstract VisuObject read(final InputStream stream);


	/**
	 * @return The type of objects read by this reader.
	 */
	public VisuObjectType getObjectType() {
		return type_;
	}


	// -----------------------------------------------------------------------------------------------------------------
	// Serialization
	// -----------------------------------------------------------------------------------------------------------------


	/**
	 * Return the type of this reader.
	 * @return The type of this reader.
	 */
	abstract ResourceReaderType getType();


	/**
	 * Paired with getType for serialization; createFromXml takes this value back and rebuilds the
	 * reader.
	 */
	abstract String getXmlValue();


	/**
	 * The inverse of getType and getXmlValue; an image reader ignores xmlValue.
	 */
	static ResourceReader createFromXml(final ResourceReaderType type, final String xmlValue) {
		switch (type) {
			case IMAGE:
				return ImageReader.get();

			case SERIALIZATION:
				// xmlValue must be the integer object-type value written by
				// SerializationReader.getXmlValue; non-numeric text throws NumberFormatException.
				return SerializationReader.get(VisuObjectType.fromInt(Integer.parseInt(xmlValue)));

			default:
				throw new VisualizationInternalException("Unknown ResourceReaderType: " + type);
		}
	}
}
