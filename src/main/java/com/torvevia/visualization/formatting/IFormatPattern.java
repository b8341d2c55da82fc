package com.torvevia.visualization.formatting;

/**
 * A formatPattern controls the formatting of <code>IFormatter</code>, provided
 * the <code>IFormatPattern</code> pattern is the one supported by the factory that
 * creates the <code>IFormatter</code>.
 * <p>
 * The factory is controlling the serialization of its own pattern class.
 * </p>
 * 
 */
public interface IFormatPattern
{
	/**
	 * Returns a <code>String</code> representation of the pattern.
	 * <p>
	 * The <code>IFormatFactory</code> used to create the pattern is able to
	 * create an <code>IFormatPattern</code> starting from the <code>String</code>.
	 * </p>
	 * 
	 * @return The serialized form of the pattern.
	 */
	public String getSerializedForm();
}
