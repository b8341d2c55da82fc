package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.internal.nio.IBinaryDataDest;

import java.util.Properties;

/**
 * Provides additional access to the metainformation for the archive.
 */
public interface IArchiveDestination extends IBinaryDataDest {
	/**
	 * Returns null when the destination has no metadata to offer.
	 */
	Properties getArchiveMetaInfo();
}
