/*
 * Chooses how per-object import work is run. With an internal callback, failures are caught and
 * reported to the callback by CUID. A clean-up pass then follows, guarded in the same way.
 * Otherwise the work runs directly and any exception reaches the caller. Both paths create a fresh
 * holder for each run, so a clean-up artifact belongs to one input.
 */
package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.IImportCallback;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.IInternalImportCallback;
import com.torvevia.sdk.biar.om.OMException;
import com.dranetor.celib.holder.Holder;
import com.dranetor.sdk.exception.SDKException;

public class SafeRunnerFactory {
    public static ISafeRunner getInstance(IImportCallback callback) {
        if (callback instanceof IInternalImportCallback) {
            return new SafeRunnerWithCallback((IInternalImportCallback)callback);
        } else {
            // Without an internal callback nothing is caught: exceptions propagate and no clean-up
            // runs.
            return new ISafeRunner() {
                public <T,S> void run(T input, ISafeRunnable<T,S> runnableHandler) throws OMException, XSDException, SDKException {
                    String cuid = runnableHandler.getCuid(input);
                    runnableHandler.runSafely(cuid, input, new Holder<S>());
                }
            };
        }
    }

    private static class SafeRunnerWithCallback implements ISafeRunner {
        private final IInternalImportCallback callback;

        public SafeRunnerWithCallback(IInternalImportCallback callback) {
            this.callback = callback;
        }

        public <T,S> void run(T input, ISafeRunnable<T,S> runnable) throws OMException, XSDException, SDKException {
            String cuid = runnable.getCuid(input);

            Holder<S> cleanUpArtifactHolder = new Holder<S>();

            // The same holder goes to both passes, so clean-up sees whatever artifact runSafely
            // stored before it failed.
            boolean isSuccessful = runSafelyOrCallback(runnable, cuid, input, cleanUpArtifactHolder);
            if(!isSuccessful) {
                // This adapter only forwards runSafely to the clean-up method; runSafelyOrCallback
                // calls nothing else on it, so its other methods throw.
                runSafelyOrCallback(new ISafeRunnable<T,S>() {
                    public String getCuid(T input) {
                        throw new IllegalStateException();
                    }
                    public void runSafely(String cuid, T input, Holder<S> cleanUpArtifactHolder) throws OMException, XSDException, SDKException {
                        runnable.cleanUpAfterPerObjectError(cuid, input, cleanUpArtifactHolder.get());
                    }
                    public void cleanUpAfterPerObjectError(String cuid, T input, S cleanUpArtifact) throws OMException, XSDException, SDKException {
                        throw new IllegalStateException();
                    }
                }, cuid, input, cleanUpArtifactHolder);
            }
        }

        /**
         * Returns false after reporting any caught failure. Runtime exceptions and Errors are
         * wrapped in an OMException first, while the checked types are passed on as they are. An
         * Error in one object's work is therefore reported instead of propagating.
         */
        private <T,S> boolean runSafelyOrCallback(ISafeRunnable<T,S> runnable, String cuid, T input, Holder<S> cleanUpArtifactHolder) {
            try {
                runnable.runSafely(cuid, input, cleanUpArtifactHolder);
                return true;
            }
            catch (RuntimeException e) {
                OMException wrapped = new OMException.ExceptionWrapper(e);
                callback.onFailure(cuid, wrapped);
                return false;
            } catch (Error e) {
                OMException wrapped = new OMException.ExceptionWrapper(e);
                callback.onFailure(cuid, wrapped);
                return false;
            } catch (OMException e) {
                callback.onFailure(cuid, e);
                return false;
            } catch (XSDException e) {
                callback.onFailure(cuid, e);
                return false;
            } catch (SDKException e) {
                callback.onFailure(cuid, e);
                return false;
            }
        }
    }
}
