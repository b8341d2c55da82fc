package com.torvevia.visualization.internal.util;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Localized resources for a basename and a locale
 */
public final class Resources
{
	// --------------------------------------------------------------------
	// Private members
	// --------------------------------------------------------------------

	private static final String DEFAULT_ERROR_CODE = "";
	
	private static final ILogger LOGGER = LoggerManager.getLogger( Resources.class.getName() );

	/**
	 * Used to return a string which represents an error 
	 */
	public static final String UNKNOWN = "???";
	
	private final String baseName_;
	private final Locale locale_;

	private final ResourceBundle bundle_;


	// --------------------------------------------------------------------
	// Constructors
	// --------------------------------------------------------------------

	Resources( String baseName, Locale locale, ResourceBundle bundle )
	{
		if ( baseName == null )
		{
			throw new IllegalArgumentException( "The resource basename cannot be null." );
		}

		if ( locale == null )
		{
			throw new IllegalArgumentException( "The resource locale cannot be null." );
		}

		baseName_ = baseName;
		locale_ = locale;
		// bundle may be null; getMessage then catches the failure and returns UNKNOWN.
		bundle_ = bundle;
	}


	// --------------------------------------------------------------------
	// Methods
	// --------------------------------------------------------------------

	private String error( String key, Throwable t )
	{
		// The key and cause are ignored; every failure maps to the same "???" marker.
		return UNKNOWN;
	}

	/**
	 * Gets the basename associated with these resources 
	 * @return the basename associated with these resources
	 */
	public String getBaseName()
	{
		return baseName_;
	}

	/**
	 * Gets the locale associated with these resources
	 * @return the locale associated with these resources
	 */
	public Locale getLocale()
	{
		return locale_;
	}

	/**
	 * Gets the locale of the resources for this instance
	 * @return locale
	 */
	public Locale getResourcesLocale()
	{
		return locale_;
	}

	/**
	 * Gets a localized message for a key
	 * @param key a message key
	 * @return the localized message associated with this key, or "???" if not found
	 */
	public String getMessage( String key )
	{
		// Catches Throwable, so a missing key, a non-string value or a null bundle all come back
		// as UNKNOWN.
		try
		{
			return bundle_.getString( key );
		}
		catch ( Throwable t )
		{
			return error( key, t );
		}
	}

	/**
	 * Gets a formatted localized message for a key
	 * @param key a message key
	 * @param params a message parameter list
	 * @return the formatted localized message associated with this key
	 */
	public String getMessage( String key, Object[] params )
	{
		// If the lookup failed, "???" is formatted as a pattern and comes back unchanged.
		final String msg = getMessage( key );

		try
		{
			final MessageFormat mf = new MessageFormat( msg, locale_ );
			return mf.format( params );
		}
		catch ( IllegalArgumentException e )
		{
			return error( key, e );
		}
	}

	/**
	 * Gets the resource bundle keys enumeration
	 * @return the resource bundle keys enumeration
	 */
	public Enumeration<String> getKeys()
	{
		try
		{
			return bundle_.getKeys();
		}
		catch ( Throwable t )
		{
			LOGGER.error( "Could not get keys ", t );
			return null;
		}
	}

	/**
	 * Gets a localized message from a list of resources for a message key
	 * @param key a message key
	 * @param resourcesArray a list of resources
	 * @return the localized message
	 */
	static public String getResourceMsg( String key, Resources[] resourcesArray )
	{
		String msg = null;
		final int length = resourcesArray.length;

		// Stops at the first resources that return something other than UNKNOWN; null entries are
		// skipped.
		for ( int i = 0; i < length && ( msg == null || msg.equals( UNKNOWN ) ); i++ )
		{
			final Resources resources = resourcesArray[i];

			if ( resources != null )
			{
				msg = resources.getMessage( key );
			}
		}

		// Falls back to the key itself, so callers never get null or "???".
		msg = (msg == null || msg.equals( UNKNOWN )) ? key : msg;

		return msg;
	}

	/**
	 * Gets a localized, formatted message from a list of resources for a message key
	 * @param key a message key
	 * @param resourcesArray a list of resources
	 * @param params a message parameter list
	 * @return the localized message
	 */
	static public String getResourceMsg( String key, Resources[] resourcesArray, Object[] params )
	{
		String msg = null;

		final int length = resourcesArray.length;

		for ( int i = 0; i < length && ( msg == null || msg.equals( UNKNOWN ) ); i++ )
		{
			final Resources resource = resourcesArray[i];

			if ( resource != null )
			{
				msg = resource.getMessage( key, params );
			}
		}

		msg = (msg == null || msg.equals( UNKNOWN )) ? key : msg;

		return msg;
	}
	
	/**
	 * Get the ErrorCode from a resource Id if present
	 * @param id resource Id
	 * @return a resource error code or the default code
	 */
	static public String getErrorCode(String id) {
		if (id == null)
		{
			return DEFAULT_ERROR_CODE;
		}
		// The last "_ERR_" marks the split; for example "AB_ERR_12" gives "AB".
		final int iIndex = id.lastIndexOf("_ERR_");

		if (iIndex == -1)
		{
			return DEFAULT_ERROR_CODE;		
		}
		return id.substring(0, iIndex);
	}
	
	/**
	 * Gets localized resources for a list of basenames and a locale
	 * @param baseNames a list of basenames
	 * @param locale a locale
	 * @param format the resource format
	 * @return the corresponding localized resources
	 */
	static public Resources getResources( String[] baseNames, Locale locale, ResourceFormat format )
	{
		if ( baseNames == null )
		{
			throw new IllegalArgumentException( "The resource basename cannot be null." );
		}

		if ( locale == null )
		{
			throw new IllegalArgumentException( "The resource locale cannot be null." );
		}

		try
		{
			return ResourceManager.getInstance().getBundle( baseNames, locale, format );
		}
		catch ( Throwable t )
		{
			// The basename check is always true here, since null was rejected above;
			// format.toString would still throw if format were null.
			if ( baseNames != null && baseNames.length != 0 )
			{
				LOGGER.error(
					"Could not get resources for baseNames \"" +
					baseNames[0] +
					"\" and locale \"" +
					( (locale != null) ? locale.toString() : "" ) +
					"\" and format \"" +
					format.toString() +
					"\"", t );
			}

			return null;
		}
	}
}
