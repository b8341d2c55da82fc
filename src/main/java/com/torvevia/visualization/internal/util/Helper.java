package com.torvevia.visualization.internal.util;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.util.ResourceResolver;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashSet;

/**
 * Helper class for the whole Visualization project.
 */
public final class Helper {

	private static final ILogger LOG = LoggerManager.getLogger(Helper.class.getName());

	/**
	 * Private constructor: forbid instantiation.
	 */
	private Helper() {}

	/**
	 * Specifies default path: visualization will be searched in this Java package
	 * (regardless of the Java package of the calling classes).<br>
	 * Example: <code>/com/torvevia/visualization/resources</code><br>
	 * This path should always finish by &quot;/&quot;.
	 */
	private static final String VISU_DEFAULT_PATH = "com/torvevia/visualization/resources/";

	/**
	 * From an array of paths (e.g. packages), give an array of resource paths.
	 */
	public static String[] buildResourcePaths(final String strFileName, final String[] searchedPackages) {
		// A LinkedHashSet keeps the search order and drops duplicate paths.
		final LinkedHashSet<String> searchedFiles = new LinkedHashSet<String>(searchedPackages.length + 1);
		String resourceName;
		for (String path : searchedPackages) {
			// Empty entries and the default path are skipped here so the default is always tried
			// last; each entry must end with "/" because it is concatenated directly.
			if (!path.equals(VISU_DEFAULT_PATH) && path.length() != 0) {
				resourceName = path + strFileName;
				searchedFiles.add(resourceName);
			}
		}
		// Search as if it is already a relative path : resource in a package on the same path as the calling class
		searchedFiles.add(strFileName);
		// Search in the default place: visualization internal 
		resourceName = VISU_DEFAULT_PATH + strFileName;
		searchedFiles.add(resourceName);
		return searchedFiles.toArray(new String[0]);
	}

	/**
	 * Gets an <code>XmlReader</code> from a file path.<br>
	 * The user shouldn't forget to <code>close()</code> the <code>XmlReader</code>;
	 * otherwise, it may leak memory, internal objects, file handlers...<p>
	 * This method checks if any resource could be found in the usual places,
	 * in the following order:<br>
	 * <code>
	 * searchedPackage/fileName for each searched package
	 * else fileName
	 * else com/torvevia/visualization/resources/fileName
	 * </code>
	 * @param strFileName the file path
	 * @return an <i>opened</i> XmlReader from the file.
	 * @throws VisualizationInternalException if no file could be opened.
	 */
	public static XmlReader file2Reader(final String strFileName, final String[] searchedPackages) {
		return file2Reader(buildResourcePaths(strFileName, searchedPackages));

	}

	/**
	 * Gets an <code>XmlReader</code> from a file path.<br>
	 * The user shouldn't forget to <code>close()</code> the <code>XmlReader</code>; otherwise, it may leak memory,
	 * internal objects, file handlers...<p>
	 * This method checks if any resource could be found in the usual place and tries each file name one by one,
	 * returning the first one that succeed in opening.
	 * 
	 * @param the list of file paths in which to search (in order).
	 * @return an <i>opened</i> XmlReader from the file.
	 * @throws VisualizationInternalException if no file could be opened.
	 */
	private static XmlReader file2Reader(final String[] fileNames) {
		XmlReader reader = null;
		final int iNameCount = fileNames.length;
		// Warnings are held back and only written when no candidate opens, so a later successful
		// name leaves no noise in the log.
		final LogCache objLogCache = new LogCache(LOG);

		// Search nominal valid names
		int iNameIndex;
		for (iNameIndex = 0; iNameIndex < iNameCount; iNameIndex++) {
			// Resolution is done relative to Helper.class, so the bare file name is looked up next
			// to this class's package.
			final URL url = ResourceResolver.getURL(fileNames[iNameIndex], Helper.class);
			if (url != null) {
				try {
					final InputStream is = url.openStream();
					reader = new XmlReader(is);
					// The first name that opens wins; the stream's ownership passes to the
					// returned reader, which the caller must close.
					return reader;
				} catch (IOException e) {
					objLogCache.warn("IOException fileName: " + fileNames[iNameIndex], e);
				} catch (XmlException e) {
					objLogCache.warn("XmlException fileName: " + fileNames[iNameIndex], e);
				}
			} else {
				objLogCache.warn("Invalid fileName: " + fileNames[iNameIndex], null);
			}
		}
		objLogCache.dump();
		// Reached only when every candidate failed.
		throw new VisualizationInternalException("Could not find any of these files: " + Arrays.toString(fileNames) + "; you may need to update your classpath for instance. Check the WARN logs.");
	}

	/**
	 * Gets an <code>XmlReader</code> from an <code>URL</code>.
	 * The user shouldn't forget to <code>close()</code> the <code>XmlReader</code>; otherwise, it may leak memory, internal objects, file handlers...
	 * @param url defines the file <code>URL</code> which gets an <code>InputStream</code> linked to
	 * @return an <i>opened</i> XmlReader from the URL or exception is thrown
	 */
	public static XmlReader url2Reader(final URL url) {
		if (url == null)
			throw new IllegalArgumentException("Cannot open an XML resource from a null URL.");
		try {
			// The opened stream is handed to the reader; if the reader constructor throws, that
			// stream is not closed here.
			return new XmlReader(url.openStream());
		} catch (IOException e) {
			throw new VisualizationInternalException("IOException with the URL: " + url, e);
		} catch (XmlException e) {
			throw new VisualizationInternalException("XmlException with the URL: " + url, e);
		}
	}

	/**
	 * Gets a VisuXmlRoot from a file path.<br>
	 * This method uses the <code>file2Reader(String, String[])</code> method: see its documentation.
	 * 
	 * @param strFileName the file path of the XML file containing a VisuXmlRoot.
	 * @param the package paths where this file may be located, for instance <code>com/torvevia/visualization/resources/</code>
	 * @return a VisuXmlRoot from the file, or exception is thrown
	 */
	public static VisuXmlRoot file2Root(final String strFileName, final String[] searchedPackages) {
		return file2Root(buildResourcePaths(strFileName, searchedPackages));
	}

	/**
	 * Wraps the single package in an array; the default resources path is still searched last.
	 */
	public static VisuXmlRoot file2Root(final String strFileName, final String searchedPackage) {
		return file2Root(buildResourcePaths(strFileName, new String[] { searchedPackage }));
	}

	/**
	 * Gets a VisuXmlRoot from a list of file names.<br>
	 * This method parses the first of the files that could be opened.
	 * 
	 * @return a VisuXmlRoot from the file, or exception is thrown
	 */
	private static VisuXmlRoot file2Root(String[] fileNames) {
		VisuXmlRoot root = null;
		XmlReader reader = null;
		try {
			// file2Reader throws VisualizationInternalException itself when no name opens, so it
			// is not wrapped here.
			reader = file2Reader(fileNames);
			root = new VisuXmlRoot();
			// A null root tag name is passed; VisuXmlRoot decides how that is handled.
			root.unmarshall(reader, null);
		} catch (XmlException e) {
			throw new VisualizationInternalException("XmlException while reading one of the following files: " + Arrays.toString(fileNames), e);
		} finally {
			if (reader != null)
				try {
					// A close failure here replaces any exception thrown by the parse above.
					reader.close();
				} catch (XmlException e) {
					throw new VisualizationInternalException("Exception while closing the XML reader for one of the following files: " + Arrays.toString(fileNames), e);
				}
		}
		return root;
	}

	/**
	 * Gets a VisuXmlRoot from an URL.
	 * This method handles the opening and closing of the XmlReader used to create the VisuXmlRoot.
	 * @param the URL to read
	 * @return a VisuXmlRoot from the URL, or exception is thrown
	 */
	private static VisuXmlRoot url2Root(final URL url) {
		XmlReader reader = null;
		try {
			final VisuXmlRoot root = new VisuXmlRoot();
			reader = Helper.url2Reader(url);
			root.unmarshall(reader, null);
			return root;
		} catch (XmlException e) {
			throw new VisualizationInternalException("XmlException while reading the URL: " + url, e);
		} finally {
			if (reader != null)
				try {
					// Same as file2Root: an error on close hides an earlier parse error.
					reader.close();
				} catch (XmlException e) {
					throw new VisualizationInternalException("Exception while closing the XML reader for the URL: " + url, e);
				}
		}
	}

}
