package com.torvevia.sdk.biar.om.internal.importer;

/**
 * Import tuning values, overridable through system properties.
 */
class ImportParameters {

	private ImportParameters() {}

	/**
	 * The default is 25 objects per chunk. The same size is used for batches in FileImporter.
	 */
	static final int CHUNK_CAPACITY = Integer.getInteger("bobj.om.import.batchSize", 25);

	static final int NUM_CONCURRENT_BATCHES = Integer.getInteger("bobj.om.import.concurrency", 3);
}
