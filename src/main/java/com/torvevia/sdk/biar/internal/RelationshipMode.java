package com.torvevia.sdk.biar.internal;

/**
 * Represents the options available for relationships during import/export.
 * <ul>
 * <li>{@link #IGNORE} - the relationship is ignored.</li>
 * <li>{@link #MERGE} - during import, data from the archive is merged with the relationships of the current system.</li>
 * <li>{@link #OVERWRITE} - during import, data from the archive overwrites the current system relationships.</li>
 * </ul>
 */
public enum RelationshipMode
{
	/**
	 * The relationship is ignored.
	 */
	IGNORE,
	/**
	 * During import, the relationship of the imported objects is merged with the relationship of the current system objects.
	 */
	MERGE,
	/**
	 * During import, the relationship of the imported objects overwrites the relationship of the current system objects.
	 */
	OVERWRITE
}
