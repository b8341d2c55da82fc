package com.torvevia.visualization.formatting;

/**
 * A specialized version for numerics of <code>IFormatPattern</code>.
 * 
 *
 */
public interface INumericFormatPattern extends IFormatPattern
{
}
