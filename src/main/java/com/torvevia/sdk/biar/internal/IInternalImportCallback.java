package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.exception.IException;
import com.torvevia.sdk.biar.IImportCallback;

/**
 * Internal extension of {@link IImportCallback} that is also told about failures.
 * @see IImportCallback
 */
public interface IInternalImportCallback extends IImportCallback
{
	/**
	 * Called when a failure occurs.
	 * @param requestParams the parameters of the failed request
	 * @param ex the failure
	 */
	<T extends Exception & IException> void onFailure(String requestParams, T ex);
}
