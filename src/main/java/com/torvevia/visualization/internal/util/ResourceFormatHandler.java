/*
 * Loads localized messages for a locale by trying a list of basenames in order and wrapping the
 * first one that yields a bundle in Resources. getHandler picks the strategy. The default one
 * delegates to ResourceBundle.getBundle. The other finds a raw or .xml classpath resource and
 * parses it with BolocXppParser into a map served by a map-backed ResourceBundle. Both collect
 * failure warnings in a LogCache, flush them only when every basename has failed, and then return
 * null.
 */
package com.torvevia.visualization.internal.util;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

/**
 * Loads localized resources for a list of basenames in a given resource format
 */
abstract class ResourceFormatHandler
{
	// --------------------------------------------------------------------
	// Private members
	// --------------------------------------------------------------------

	private static final ILogger LOG = LoggerManager.getLogger( ResourceFormatHandler.class.getName() );

	// --------------------------------------------------------------------
	// Inner-classes
	// --------------------------------------------------------------------

	private static final class DefaultResourceFormatHandler extends ResourceFormatHandler
	{
		// --------------------------------------------------------------------
		// Constructors
		// --------------------------------------------------------------------

		private DefaultResourceFormatHandler( String[] baseNames, Locale locale )
		{
			super( baseNames, locale );
		}

		// --------------------------------------------------------------------
		// Methods
		// --------------------------------------------------------------------

		Resources getBundle()
		{
			final LogCache logCache = new LogCache( LOG );

			final String[] baseNames = getBaseNames();
			final int iNameCount = baseNames.length;

			ResourceBundle bundle = null;

			for ( int iNameIndex = 0; iNameIndex < iNameCount; ++iNameIndex )
			{
				try
				{
					// getBundle either returns a bundle or throws, so bundle stays null until the
					// first basename that resolves. A missing basename only adds a warning, and
					// the loop moves on.
					bundle = ResourceBundle.getBundle( baseNames[iNameIndex], getLocale() );
				}
				catch ( MissingResourceException objMissingResourceException )
				{
					logCache.warn( Strings.concatenate( new String[] { "MissingResourceException: Cannot find resource ", baseNames[iNameIndex] } ), objMissingResourceException );
				}
				
				if ( bundle != null )
				{
					return new Resources( baseNames[iNameIndex], getLocale(), bundle );
				}
			}

			// Reached only when no basename resolved, including an empty basename array; on
			// success the cached warnings are never dumped.
			logCache.dump();

			return null;
		}
	}

	private static final class BolocResourceFormatHandler extends ResourceFormatHandler
	{
		// --------------------------------------------------------------------
		// Private members
		// --------------------------------------------------------------------

		private static final String[] BOLOC_RESOURCE_FORMATS = new String[] { "", "xml" };


		// --------------------------------------------------------------------
		// Constructors
		// --------------------------------------------------------------------

		private BolocResourceFormatHandler( String[] baseNames, Locale locale )
		{
			super( baseNames, locale );
		}

		// --------------------------------------------------------------------
		// Methods
		// --------------------------------------------------------------------

		Resources getBundle()
		{
			final LogCache logCache = new LogCache( LOG );

			final String[] baseNames = getBaseNames();
			final int iNameCount = baseNames.length;

			InputStream stream = null;

			for ( int iNameIndex = 0; iNameIndex < iNameCount; ++iNameIndex )
			{
				try
				{
					// loadResource tries every format for this basename before the loop moves to
					// the next basename.
					stream = loadResource( baseNames[iNameIndex], BOLOC_RESOURCE_FORMATS, false );
				}
				catch ( IOException objIOException )
				{
					logCache.warn( Strings.concatenate( new String[] { "IOException: Cannot find resource ", baseNames[iNameIndex] } ), objIOException );
				}
				
				if ( stream != null )
				{
					try
					{
						final BolocXppParser parser = new BolocXppParser();
						final Map<String, String> map = parser.parse( getLocale(), stream );

						// A null map counts as a miss for this basename, and the loop goes on to
						// the next one after the stream is closed.
						if ( map != null )
						{
							return new Resources( baseNames[iNameIndex], getLocale(), new BolocResourceBundle( map ) );
						}
					}
					catch ( IOException objIOException )
					{
						logCache.warn( Strings.concatenate( new String[] { "IOException: Cannot read resource ", baseNames[iNameIndex] } ), objIOException );
					}
					finally
					{
						// Runs on every path out of the try, including the return above, so the
						// opened stream is closed even when parsing succeeds.
						try
						{
							stream.close();
						}
						catch ( IOException objIOException )
						{
							logCache.warn( Strings.concatenate( new String[] { "IOException: Cannot close stream ", baseNames[iNameIndex] } ), objIOException );
						}
					}
				}
			}

			logCache.dump();

			return null;
		}

		private InputStream loadResource( String baseName, String[] formats, boolean reload )
		throws IOException
		{
			final int iFormatCount = formats.length;

			for ( int iFormatIndex = 0; iFormatIndex < iFormatCount; ++iFormatIndex )
			{
				// The empty format uses the basename as the resource path unchanged. Otherwise
				// toResourceName builds the path, e.g. basename app.text.msgs with format xml
				// becomes app/text/msgs.xml.
				final String resourceName = ( formats[iFormatIndex].equals( "" )) ? baseName : toResourceName( baseName, formats[iFormatIndex] );

				// Resolved through the class loader of BolocXppParser, so the resource must be
				// visible to that loader; a null URL moves on to the next format.
				final URL url = BolocXppParser.class.getClassLoader().getResource( resourceName );

				if ( url != null )
				{
					final URLConnection connection = url.openConnection();

					if ( connection != null )
					{
						// reload turns off URL connection caching; getBundle always passes false.
						if ( reload )
						{
							connection.setUseCaches( false );
						}

						InputStream stream = connection.getInputStream();
						
						if ( stream != null )
						{
							stream = new BufferedInputStream( stream );

							return stream;
						}
					}
				}
			}

			return null;
		}

		private String toResourceName( String bundleName, String format )
		{
			// The capacity equals the result length, since swapping dots for slashes keeps the
			// length and one char is added for the dot.
			final StringBuilder sb = new StringBuilder( bundleName.length() + 1 + format.length() );
			sb.append( bundleName.replace( '.', '/' ) ).append( '.' ).append( format );

			return sb.toString();
		}
	}

	private static final class BolocResourceBundle extends ResourceBundle
	{
		// --------------------------------------------------------------------
		// Private members
		// --------------------------------------------------------------------

		private final Map<String, String> map_;


		// --------------------------------------------------------------------
		// Constructors
		// --------------------------------------------------------------------

		private BolocResourceBundle( Map<String, String> map )
		{
			map_ = map;
		}


		// --------------------------------------------------------------------
		// Methods
		// --------------------------------------------------------------------

		@Override
		protected Object handleGetObject( String key )
		{
			// A null key throws, as ResourceBundle requires. A missing key returns null, which
			// makes ResourceBundle.getString throw MissingResourceException, since no parent
			// bundle is set here.
			if ( key == null )
			{
				throw new NullPointerException();
			}

			return map_.get( key );
		}

		@Override
		public Enumeration<String> getKeys()
		{
			return new Enumeration<String>()
			{
				// ========== Private members ==========

				private final Iterator<String> iterator_ = map_.keySet().iterator();
				private String next_;

				// ========== Interface ==========

				public boolean hasMoreElements()
				{
					// Looks one key ahead into next_, so repeated calls before nextElement do not
					// skip keys.
					if ( next_ == null && iterator_.hasNext() )
					{
						next_ = iterator_.next();
					}

					return next_ != null;
				}

				public String nextElement()
				{
					if ( hasMoreElements() )
					{
						final String result = next_;
						// Clearing next_ lets the following hasMoreElements fetch a fresh key from
						// the iterator.
						next_ = null;
						return result;
					}
					else
					{
						throw new NoSuchElementException();
					}
				}
			};
		}
	}


	// --------------------------------------------------------------------
	// Private members
	// --------------------------------------------------------------------

	private final String[] baseNames_;
	private final Locale locale_;


	// --------------------------------------------------------------------
	// Constructors
	// --------------------------------------------------------------------

	ResourceFormatHandler( String[] baseNames, Locale locale )
	{
		// Both are stored as given, without copying, and getBaseNames returns this same array.
		baseNames_ = baseNames;
		locale_ = locale;
	}


	// --------------------------------------------------------------------
	// Methods
	// --------------------------------------------------------------------

	abstract Resources getBundle();

	Locale getLocale()
	{
		return locale_;
	}

	String[] getBaseNames()
	{
		return baseNames_;
	}

	static ResourceFormatHandler getHandler( String[] baseNames, Locale locale, ResourceFormat format )
	{
		// Any format other than DEFAULT or BOLOC, including null, leaves handler null, so callers
		// must check before calling getBundle.
		ResourceFormatHandler handler = null;

		if ( format == ResourceFormat.DEFAULT )
		{
			handler = new DefaultResourceFormatHandler( baseNames, locale );
		}
		else if ( format == ResourceFormat.BOLOC )
		{
			handler = new BolocResourceFormatHandler( baseNames, locale );
		}

		return handler;
	}
}
