package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A URL proxy is composed of: <br>
 * - a ResourceReader to fetch contents from the given URL <br>
 * - the URL pointing to an image resource.
 *
 */
public class URLProxy extends VisuObjectProxy {

	/**
	 * Logs only from doResolve, and only when a read yields null.
	 */
	private static final ILogger	LOGGER	= LoggerManager.getLogger(URLProxy.class);
  
  private final ResourceReader	reader_;
	private final URL				url_;

	// $cp: ok constructor arguments will not have changed in URLProxy
	private static final class ConstructorArgs {
		private final ResourceReader	reader_;
		private final URL				url_;

		private ConstructorArgs(ResourceReader reader, URL url) {
			reader_ = reader;
			url_ = url;
		}
	}

	/**
	 * Public constructor.
	 * 
	 * @param type
	 *            the expected type
	 * @param reader
	 *            the resource reader
	 * @param url
	 *            the url
	 */
	public URLProxy(VisuObjectType type, ResourceReader reader, URL url) {
		super(VisuObjectProxyType.URL, type);
		reader_ = reader;
		url_ = url;
	}

	private URLProxy(VisuObjectType valueType, String xmlValue) {
		// Java allows no statements before this(...), so the parse runs inside the argument and
		// its fields go on through the ConstructorArgs holder.
		this(valueType, parse(xmlValue));
	}

  private URLProxy(VisuObjectType valueType, ConstructorArgs parse) {
    this(valueType, parse.reader_, parse.url_);
  }

  private static ConstructorArgs parse(String xmlValue){
    // Expects at least three parts: the reader serial flag, the reader xml value and the URL.
    // Fewer parts end in ArrayIndexOutOfBoundsException, which neither catch here maps.
    final String[] values = VisuObject.stringToArray(xmlValue, true);

    try {
      // A non-numeric flag such as "x" raises NumberFormatException, rethrown below as
      // VisualizationInternalException.
      final int serialFlag = Integer.parseInt(values[0]);
      final ResourceReader r = ResourceReader.createFromXml(ResourceReaderType.fromSerialFlag(serialFlag), values[1]);

      // Uses the raw third part, so the URL must be in the form getImplXmlValue writes with
      // toExternalForm.
      final URL u = new URL(values[2]);

      return new ConstructorArgs(r, u);
    } catch (NumberFormatException e) {
      throw new VisualizationInternalException("Malformed ResourcereaderType serial flag in given serialization.", e);
    } catch (MalformedURLException e) {
      throw new VisualizationInternalException("Malformed URL in given serialization.", e);
    }
  }

  /**
	 * Obtains an URLproxy from an expected VObjectType and a XML representation of a ResourceReader field and a URL
	 * field. The expected string is something like : (reader type);[xml value of the resource reader];[url] The string is
	 * created with getImplXMLValue.
	 * 
	 * @param valueType
	 *            the type we expect
	 * @param xmlValue
	 *            the XML representation
	 */
	static URLProxy createFromXml(VisuObjectType valueType, String xmlValue) {
		return new URLProxy(valueType, xmlValue);
	}

	@Override
	VisuObject doResolve(IGraphic unused) {
		// The reader may return null; that null goes to the caller unchanged, after an info log.
		final VisuObject resolvedValue = reader_.read(url_);
		if (resolvedValue == null && LOGGER.isInfoEnabled()) {
			LOGGER.info("The url '" + url_ + "' could not be read with the given ResourceReader '"
			        + reader_.getClass() + "', return null.");
		}
		return resolvedValue;
	}

	/**
	 * xml representation of proxy in the case of an url.
	 * 
	 * @return <ResourceReader type>;[xml value of the resource reader];[url]. The string is created with getImplXMLValue.
	 */
	@Override
	String getImplXmlValue() {
		// Must stay the inverse of parse: flag first, then the bracketed reader value, then the
		// bracketed URL, joined by ';'.
		return reader_.getType().getSerialFlag() + ";[" + reader_.getXmlValue() + "];[" + url_.toExternalForm() + "]";
	}

    /**
     * Returns the URL to fetch the bytes corresponding to the wrapped Image
     * @return the url.
     */
    public URL getURL() {
        return this.url_;
    }
}
