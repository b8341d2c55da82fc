package com.torvevia.sdk.biar.internal;

/**
 * Options controlling retry when committing in batches.
 */
public interface IBatchCommitOptions
{
	/**
	 * Whether or not retry is enabled
	 * @return enabled or not
	 */
	boolean isRetryEnabled();
	
	/**
	 * The batch size to be used for retry
	 * @return batch size
	 */
	Integer getRetryBatchSize();
}
