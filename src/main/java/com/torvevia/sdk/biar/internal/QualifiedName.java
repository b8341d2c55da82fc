package com.torvevia.sdk.biar.internal;

/**
 * Handles namespace-aware qualified names.
 * 
 */
public class QualifiedName
{

	//
	// Private object members
	//

	/**
	 * The qualified name's namespace prefix. May be empty.
	 */
	private String m_prefix;

	/**
	 * The qualified name's local/unprefixed name.
	 */
	private String m_localName;

	/**
	 * Assembles a fully qualified name (prefix and local parts) into a String,
	 * independent of whether it was originally encoded as a QualifiedName
	 * instance.
	 * 
	 * @param pfx
	 *                The namespace prefix part of the qualified name.
	 * @param lcl
	 *                the local part of the qualified name.
	 * @return pfx + ":" + lcl, or lcl if prefix is null or empty.
	 */
	public static String toString(String pfx, String lcl)
	{
		return ((pfx != null && pfx.length() != 0) ? pfx + ":" + lcl : lcl);
	}

	/**
	 * Constructor using qualified name string, typically as encoded in a Javabag
	 * attribute name.
	 * 
	 * @param qName
	 *                the qualified name.
	 */
	public QualifiedName(String qName)
	{
		// Only the first colon splits; "a:b:c" gives prefix "a" and local name "b:c".
		int colonAt = qName.indexOf(':');
		if (colonAt < 0)
		{
			// No prefix
			m_prefix = "";
			m_localName = qName;
		}
		else if (colonAt == 0 || colonAt == qName.length() - 1)
		{
			// A leading or trailing colon would leave an empty prefix or local name, so it is
			// rejected.
			throw new IllegalArgumentException();
		}
		else
		{
			// Has prefix
			m_prefix = qName.substring(0, colonAt);
			m_localName = qName.substring(colonAt + 1);
		}
	}

	/**
	 * Constructor using namespace prefix and local name.
	 * 
	 * @param pfx
	 *                the qualified name's namespace prefix. Must be a valid
	 *                unqualified name if non-empty (but this is not checked by
	 *                this class).
	 * @param lcl
	 *                the qualified name's local name. Must be a valid unqualified
	 *                name (but this is not checked by this class).
	 */
	public QualifiedName(String pfx, String lcl)
	{
		// No validation; a null prefix or local name makes equals throw NullPointerException.
		m_prefix = pfx;
		m_localName = lcl;
	}

	//
	// Getters
	//

	public String getPrefix()
	{
		return m_prefix;
	}

	public String getLocalName()
	{
		return m_localName;
	}

	//
	// Standard object methods
	//

	@Override
	public boolean equals(Object o)
	{
		// Exact class match, so subclasses never equal a QualifiedName.
		if (o == null || o.getClass() != QualifiedName.class)
			return false;

		QualifiedName qName = (QualifiedName) o;
		return m_prefix.equals(qName.m_prefix)
				&& m_localName.equals(qName.m_localName);
	}

	@Override
	public int hashCode()
	{
		// Consistent with equals, since equal prefix and local name give the same string.
		return toString().hashCode();
	}

	@Override
	public String toString()
	{
		return toString(m_prefix, m_localName);
	}
}
