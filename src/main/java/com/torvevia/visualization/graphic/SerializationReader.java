/*
 * Reads a stream's whole content as text and builds a VisuObject of the reader's fixed object type
 * from it. Readers are cached per VisuObjectType: get creates one on a type's first request and
 * returns the stored one afterwards. For XML, a reader is written as its object type's integer
 * value and rebuilt from that value.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.internal.util.FileHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads serialized VisuObjects.
 */
public final class SerializationReader extends ResourceReader {


	// -----------------------------------------------------------------------------------------------------------------
	// Singleton implementation. One per VisuObjectType.
	// -----------------------------------------------------------------------------------------------------------------


	private static final Map<VisuObjectType, SerializationReader> READERS = new HashMap<VisuObjectType, SerializationReader>(2);


	/**
	 * Return a reader which supports a given object type.
	 * @param type The object type supported by the reader to return.
	 * @return A reader which supports the specified object type.
	 */
	public static SerializationReader get(final VisuObjectType type) {
		// Only a cache miss goes through the synchronized initReader, which checks again before
		// creating, so a second caller for the same type does not replace the stored reader.
		SerializationReader r = READERS.get(type);
		if (null == r) {
			// Init
			initReader(type);
			r = READERS.get(type);
		}
		return r;
	}


	/**
	 * Synchronized initialization related to a specific VisuObjectType.
	 */
	private static synchronized void initReader(final VisuObjectType type) {
		if (!READERS.containsKey(type)) {
			READERS.put(type, new SerializationReader(type));
		}
	}


	// -----------------------------------------------------------------------------------------------------------------
	// Instance
	// -----------------------------------------------------------------------------------------------------------------


	private SerializationReader(final VisuObjectType type) {
		super(type);
	}


	@Override
	public VisuObject read(final InputStream stream) {
		String s;
		try {
			// Reads the entire stream into a string. The stream is not closed here; read(URL)
			// closes the stream it opens.
			s = FileHelper.getContents(stream);
		} catch (final IOException e) {
			// Wraps the checked IOException in the unchecked exception declared on the abstract
			// read.
			throw new VisualizationInternalException("An I/O error occured while reading the stream.", e);
		}
		return VisuObject.create(getObjectType(), s);
	}


	// -----------------------------------------------------------------------------------------------------------------
	// Serialization
	// -----------------------------------------------------------------------------------------------------------------


	@Override
	ResourceReaderType getType() {
		return ResourceReaderType.SERIALIZATION;
	}


	@Override
	public String getXmlValue() {
		// If the type's value() is 3, this writes "3", and createFromXml("3") returns the cached
		// reader for that same type.
		return String.valueOf(getObjectType().value());
	}


	static SerializationReader createFromXml(final String xmlValue) {
		// A value that is not numeric makes parseInt throw NumberFormatException before any
		// lookup.
		return get(VisuObjectType.fromInt(Integer.parseInt(xmlValue)));
	}
}
