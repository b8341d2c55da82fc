/*
 * Runs one safe runnable on an input; each implementation decides whether failures propagate or
 * are reported.
 */
package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.om.OMException;
import com.dranetor.sdk.exception.SDKException;

public interface ISafeRunner {
    <T,S> void run(T input, ISafeRunnable<T,S> runnableHandler) throws OMException, XSDException, SDKException;
}
