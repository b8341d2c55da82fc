package com.torvevia.sdk.biar.internal;

import java.util.Locale;

import com.torvevia.sdk.biar.exception.XSDException;

/**
 * Structure to represent a namespace URI applied to a BOE Plugin.
 */
public class PluginNameSpaceURI
{
	// The root namespace used for all plugins by default.
	public static final String ROOT_NAMESPACE = "http://enterprise.torvevia.com/"; //$NON-NLS-1$

	/**
	 * The type of the plugin (ie. the foo in org.xyz.foo).
	 */
	private String m_kind;

	/**
	 * The version of the plugin (ie. 1.0, 9.5, JupiterAlpha, etc).
	 */
	private XSDVersion m_version;

	/**
	 * The cached uri for the plugin.
	 */
	private String m_uri;

	/**
	 * Creates an PluginNameSpaceURI by extracting the namespace uri.
	 * <i>uri</i> should be a valid plug-in uri.
	 *
	 * @param uri	The URI to parse for plug-in information.
	 *
	 * @throws XSDException.NameSpaceURIFormatException	Thrown if the uri is not a valid
	 * plugin uri.
	 */
	public PluginNameSpaceURI(String uri)
			throws XSDException.NameSpaceURIFormatException
	{
		// Make sure it's a plugin name space uri.
		if (!isPluginNamespaceURI(uri))  {
			throw new XSDException.NameSpaceURIFormatException(uri, "Not a plug-in namespace."); //$NON-NLS-1$
		}

		// Pull out the version, and determine the pattern
		// of the uri.
		String remaining = uri.substring(ROOT_NAMESPACE.length());
		// After the root prefix, 1 part means the unversioned form, 2 means version/kind, 4 means
		// the fixed date form; any other count is rejected.
		String[] parts = remaining.split("/"); //$NON-NLS-1$
		if(parts.length == 1) {
			// Does not contain a version qualifier, so it must be the Jupiter version.
			m_kind = parts[0];
			m_version = XSDVersion.JUPITER_XSD_VERSION;
		} else if(parts.length == 2) {
			// Contains a version string.  Verify it.
			try {
				// An unparseable version becomes a format exception with the original cause
				// attached.
				m_version =  new XSDVersion(parts[0]);
			} catch (IllegalArgumentException iae) {
				throw new XSDException.NameSpaceURIFormatException(uri, "Invalid version format.", iae); //$NON-NLS-1$
			}
			m_kind = parts[1];
		} else if(parts.length == 4) {
			// Assume it's the Callisto uri format
			// (ie. 2006/03/01/my.plugin.foo)
			int callistoYear = 2006;
			int callistoMonth = 3;
			int callistoDay = 1;

			try {
				int year = Integer.parseInt(parts[0]);
				int month = Integer.parseInt(parts[1]);
				int day = Integer.parseInt(parts[2]);

				// Only the exact date 2006/03/01 is accepted; another numeric date is rejected
				// rather than read as a version.
				if( year != callistoYear || month != callistoMonth || day != callistoDay ) {
					throw new XSDException.NameSpaceURIFormatException(uri, "Cannot process namespace uri, unexpected format.");
				}
				m_version = XSDVersion.CALLISTO_XSD_VERSION;
			} catch(NumberFormatException nfe) {
				throw new XSDException.NameSpaceURIFormatException(uri, "Number format exception while parsing version from uri.", nfe);
			}
			m_kind = parts[3];

		} else {
			throw new XSDException.NameSpaceURIFormatException(uri, "Cannot process namespace uri, unexpected format.");
		}

		// Map known kind aliases to their canonical names.
		if( "encyclopedia.associationendefinition".equalsIgnoreCase( m_kind ) ) {
			// The alias is replaced after parsing, so getPluginKind differs from the kind text
			// while m_uri keeps the uri as given.
			m_kind = "Encyclopedia.AssociationEndDefinition";
		} else if ( "processtracker.process".equalsIgnoreCase( m_kind ) ) {
			m_kind = "ProcessTracker.AnalysisProcess";
		}

		m_uri = uri;
	}

	/**
	 * Public constructor.
	 *
	 * @param kind	The kind of the plugin.
	 * @param ver	The version of the plugin.
	 *
	 * @throws XSDException.NameSpaceURIFormatException
	 */
	public PluginNameSpaceURI(String kind, XSDVersion ver)
			throws XSDException.NameSpaceURIFormatException
	{
		// createURI runs first, so an unsupported version throws before any field is set.
		m_uri = createURI(kind, ver);
		m_kind = kind;
		m_version = ver;
	}

	/**
	 * Gets the kind of the plugin represented by this class.
	 *
	 * @return String The plugin kind (ie. the bar in foo.bar)
	 */
	public String getPluginKind()
	{
		return m_kind;
	}

	/**
	 * Gets the plugin version.
	 *
	 * @return PluginVersion
	 */
	public XSDVersion getPluginVersion()
	{
		return m_version;
	}


	/**
	 * Returns true if the given uri is a uri related to an intallable BOE plugin.
	 *
	 * @param uri	The uri to check.
	 * @return		Returns true if the uri is a uri related to an intallable BOE plugin.
	 */
	public static boolean isPluginNamespaceURI(String uri) {
		return uri.startsWith(ROOT_NAMESPACE);
	}


	/**
	 * Returns the uri this represents.
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return m_uri;
	}


	/**
	 * Compare this to another object.
	 *
	 * @param o The other object to compare to.
	 *
	 * @return boolean	Returns true if two PluginNameSpaceURI's are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if( o instanceof PluginNameSpaceURI ) {
			PluginNameSpaceURI uri = (PluginNameSpaceURI)o;
			// Versions are compared by value and kinds ignoring case; hashCode uses the
			// case-folded kind so equal objects hash alike.
			return ( uri.m_version.equals( m_version ) && uri.m_kind.equalsIgnoreCase( m_kind ));
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return m_kind.toUpperCase(Locale.ROOT).toLowerCase(Locale.ROOT).hashCode();
	}

	/**
	 * Creates the URI for the specified plugin kind and version.
	 *
	 * @param kind The plug-in kind. For example, <code>foo.bar</code>.
	 * @param ver The plug-in version.
	 *
	 * @return		Returns uri string form of the plugin.
	 */
	static public String createURI(String kind, XSDVersion ver) {
		if(ver.equals(XSDVersion.JUPITER_XSD_VERSION)) {
			// jupiter plugin format.
			return ROOT_NAMESPACE + kind;
		} else if(ver.equals(XSDVersion.CALLISTO_XSD_VERSION)) {
			// Callisto version format: the date-based version precedes the kind.
			return ROOT_NAMESPACE + "2006/03/01/" + kind; //$NON-NLS-1$
		} else if(ver.getMajor() >= XSDVersion.TITAN_MAJOR_VERSION) {
			// Example: version 3.1 and kind foo.bar give the root namespace + "3.1/foo.bar".
			return ROOT_NAMESPACE + ver.getMajor() + '.' + ver.getMinor() + "/" + kind; //$NON-NLS-1$
		} else {
			throw new IllegalArgumentException("Invalid XSD version: " + ver + ".");	//$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
