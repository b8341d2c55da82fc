/*
 * Marks a format factory that can report its own UID string.
 */
package com.torvevia.visualization.formatting;

public interface IUidBasedFormatFactory extends IFormatFactory {
	public String getUID();
}
