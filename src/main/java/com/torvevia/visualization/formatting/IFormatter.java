package com.torvevia.visualization.formatting;

/**
 * Interface used to define all formatters, constructed by a factory, in Visualization.
 * 
 */
public interface IFormatter
{
    /**     
     * Returns the formatter buffer.
     * <p>
     * The format() methods available in derived interfaces put a value into the output buffer.
     * Returns the formatted string held in the buffer.
     * </p>     
     * @return The formatted string.
     */
	public String out();    
}
