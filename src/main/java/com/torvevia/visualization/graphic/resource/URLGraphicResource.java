package com.torvevia.visualization.graphic.resource;

import com.torvevia.visualization.graphic.ResourceReader;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.util.ResourceResolver;

import java.net.URL;

/**
 * This class represents a {@link GraphicResource} given by a {@link URL}.
 * The {@link ResourceReader}
 * is used to create the {@link VisuObject} associated with the {@link URL}.
 * 
 * 
 */
public class URLGraphicResource extends GraphicResource {

	/**
	 * The {@link URL} given by the client.
	 */
	private final URL url_;

	/**
	 * The {@link ResourceReader} that can read a {@link VisuObject} from a
	 * {@link URL}.
	 */
	private final ResourceReader reader_;

	/**
	 * Create a {@link URLGraphicResource} based on a {@link URL}.
	 * 
	 * @param id
	 *            {@link #getId()}
	 * @param name
	 *            {@link #getName()}
	 * @param url
	 *            The {@link URL} to the resource.
	 * @param reader
	 *            The appropriate {@link ResourceReader}; must not be null.
	 */
	public URLGraphicResource(String id, String name, URL url,
			ResourceReader reader) {
		// The super call must come first, so reader.getObjectType() runs before the null check; a
		// null reader fails here with a NullPointerException, not the IllegalArgumentException
		// below.
		super(reader.getObjectType(), id, name);
		// A null URL is rejected at construction, so getVisuObject never passes null to the
		// reader.
		checkNullURL(url);
		checkNullReader(reader);
		this.url_ = url;
		this.reader_ = reader;
	}

	/**
	 * Create a {@link URLGraphicResource} based on a file path.
	 * 
	 * @param id
	 *            {@link #getId()}
	 * @param name
	 *            {@link #getName()}
	 * @param relativeFilePath
	 *            A file path, resolved to a {@link URL} by
	 *            {@link ResourceResolver}.
	 * @param reader
	 *            The appropriate {@link ResourceReader}; must not be null.
	 */
	public URLGraphicResource(String id, String name, String relativeFilePath,
			ResourceReader reader) {
		// The path is resolved to a URL before delegating; if it resolves to null, the main
		// constructor throws IllegalArgumentException.
		this(id, name, ResourceResolver.getURL(relativeFilePath), reader);
	}

	/**
	 * @param url
	 *            {@link #url_}
	 */
	private static void checkNullURL(URL url) {
		if (url == null) {
			throw new IllegalArgumentException(
					"The URL of a URLGraphicResource must be not null.");
		}
	}

	/**
	 * @param reader
	 *            {@link #reader_}
	 */
	private void checkNullReader(ResourceReader reader) {
		if (reader == null) {
			throw new IllegalArgumentException(
					"The ResourceReader of a URLGraphicResource must be not null.");
		}
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.graphic.resource.GraphicResource#getVisuObject()
	 */
	@Override
	public VisuObject getVisuObject() {
		// The reader runs on every call, so each call reads the URL again and nothing is cached
		// here.
		return reader_.read(url_);
	}

	/**
	 * @see com.torvevia.visualization.graphic.resource.GraphicResource#getGraphicResourceLocation()
	 */
	@Override
	public GraphicResourceLocation getGraphicResourceLocation() {
		// Always URL, whichever constructor built the resource.
		return GraphicResourceLocation.URL;
	}

}
