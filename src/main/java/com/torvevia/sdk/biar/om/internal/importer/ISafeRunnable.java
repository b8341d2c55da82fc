/*
 * Per-object work run through an ISafeRunner: it names the input's CUID, does the work while
 * filling a holder with a clean-up artifact, and undoes that work after a failure.
 */
package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.om.OMException;
import com.dranetor.celib.holder.Holder;
import com.dranetor.sdk.exception.SDKException;

public interface ISafeRunnable<T, S> {
    String getCuid(T input);

    void runSafely(String cuid, T input, Holder<S> cleanUpArtifactHolder) throws OMException, XSDException, SDKException;
    void cleanUpAfterPerObjectError(String cuid, T input, S cleanUpArtifact) throws OMException, XSDException, SDKException;
}
