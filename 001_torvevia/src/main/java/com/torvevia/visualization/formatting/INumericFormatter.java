package com.torvevia.visualization.formatting;

/**
 * A type of <code>IFormatter</code> used to format numerics.
 * <p>
 * The formatted <code>String</code> is built using the
 * <code>format()</code> methods available.
 * </p>
 * 
 *
 */
public interface INumericFormatter extends IFormatter
{
	/**
     * Adds a <code>double</code> value in the formatter buffer.
     * <p>
     * The result is available as a <code>String</code> through <code>out()</code>.
     * </p>
     * 
     * @return Success of the operation, typically <code>true</code>.
	 */	public boolean format(double objValue);
	/**
     * Adds a <code>long</code> value in the formatter buffer.
     * <p>
     * The result is available as a <code>String</code> through <code>out()</code>.
     * </p>
     * 
     * @return Success of the operation, typically <code>true</code>.
	 */	public boolean format(long objValue);
}
