package com.torvevia.bcm.internal;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.SigVerifier;
import com.torvevia.bcm.SignatureAlg;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies RSA signatures through the SAPJCE provider. Each check runs init(), then any number of
 * update() calls, then finish(). finish() returns the context to Uninitialized, so init() must be
 * called again before the next check.
 */
public final class SigVerifierImpl implements SigVerifier {
    
    /**
     * Signature verifier constructor.
     * 
     * @param publicKey
     *        Buffer containing a DER-encoding of the X.509 public key to be
     *        used for verifying signatures. Cannot be null.
     * @param publicKeyOffset
     *        Offset within the publicKey buffer of the start of the public
     *        key data. Must be non-negative.
     * @param publicKeySize
     *        Size of the public key data within the publicKey buffer. Must be
     *        non-negative, and publicKeyOffset+publicKeySize should not exceed
     *        the length of publicKey.
     * @param alg
     *        Signature algorithm of the signatures to be verified.
     * @throws BCMException
     *         A valid signature verifier context could not be made.
     */
    public SigVerifierImpl(byte[] publicKey, int publicKeyOffset,
            int publicKeySize, SignatureAlg alg) throws BCMException {

        // Startup errors from the native library are reported here, before any buffer or provider
        // work begins.
        BcmRsaLib.CheckStartupErrors();

        Common.validateInputBuffer(publicKey, publicKeyOffset, publicKeySize,
                "Signature verifier public key");

        // The expected signature length is fixed per algorithm here, and finish() rejects any
        // signature of a different size.
        sigSize_ = BCM.getSignatureSize(alg);

        // The key bytes are copied into a local array so they can be wiped in the finally block
        // without touching the caller's buffer.
        byte[] berKey = new byte[publicKeySize];
        try {
            sig_ = Signature.getInstance((String)AlgInfo.getSigAlgorithmInfo(
                    alg, AlgInfo.SigInfo.STRING), "SAPJCE");

            System.arraycopy(publicKey, publicKeyOffset, berKey, 0,
                    publicKeySize);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(berKey);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA", "SAPJCE");
            publicKey_ = keyFactory.generatePublic(keySpec);
        }
        catch (Exception x) {
            // Any provider failure, such as a missing algorithm, an unknown provider or a
            // malformed key encoding, is reported as an UnexpectedError.
            throw new UnexpectedError(x);
        }
        finally {
            // This wipe runs whether or not key parsing succeeded, so the copied key bytes never
            // outlive the constructor.
            for (int i = 0; i < berKey.length; i++) {
                berKey[i] = 0;
            }
        }

        init();
    }

    /**
     * Prepares the context for a new verification. It may be called again after finish() to verify
     * another message with the same key.
     */
    public void init() throws BCMException {

        // The state is reset first so that if initVerify fails, the context is left unusable
        // instead of still accepting updates.
        state_ = State.Uninitialized;
        // publicKey_ is null only after clearSensitiveData(), which ends the context for good.
        if (publicKey_ == null) {
            throw new UsageError(
                    "Trying to reinitialize a finalized context.", null);
        }

        try {
            sig_.initVerify(publicKey_);
        }
        catch (Exception x) {
            throw new UnexpectedError(x);
        }

        state_ = State.Initialized;
    }

    public void update(byte[] input, int inputOffset, int inputSize)
            throws BCMException {
        // Updates are accepted only between init() and finish(). A finished or cleared context
        // must be re-initialised first.
        if ((state_ != State.Initialized) && (state_ != State.Updated)) {
            throw new UsageError(
                    "Uninitialized signature verifier context being updated.",
                    null);
        }
        Common.validateInputBuffer(input, inputOffset, inputSize,
                "Signature verifier input");

        try {
            sig_.update(input, inputOffset, inputSize);
        }
        catch (Exception x) {
            throw new UnexpectedError(x);
        }

        // Updated and Initialized are treated the same by finish(), so finishing with no updates
        // verifies an empty message.
        state_ = State.Updated;
    }

    public boolean finish(byte[] sig, int sigOffset, int sigSize)
            throws BCMException {

        boolean result = false;
        // Finishing straight after init() is allowed, but finishing twice without re-initialising
        // is not.
        if (state_ == State.Uninitialized) {
            throw new UsageError(
                    "Signature verifier context being finalized while uninitialized.",
                    null);
        }
        // The size is checked before the provider sees the signature, so a wrong-length signature
        // is a usage error and not a false result.
        if ((sig == null) || (sigSize != sigSize_)) {
            throw new UsageError(
                    "Signature passed to signature verifier has an unexpected size.",
                    null);
        }

        try {
            result = sig_.verify(sig, sigOffset, sigSize);
        }
        catch (SignatureException x) {
            // A malformed signature counts as a failed verification.
            result = false;
        }
        finally {
            // Each finish() ends the verification whatever the outcome, including when the
            // signature is malformed.
            state_ = State.Uninitialized;
        }
        return result;
    }

    /**
     * Drops the key and the Signature object. Afterwards init() throws and the context cannot be
     * reused.
     */
    public void clearSensitiveData() {
        if (publicKey_ != null) {
            publicKey_ = null;
            sig_ = null;
        }
    }

    private Signature sig_;
    private PublicKey publicKey_;
    private int sigSize_;

    /**
     * Uninitialized means update() and finish() are refused until init() succeeds.
     */
    private enum State {
        Uninitialized, Initialized, Updated
    }

    private State state_ = State.Uninitialized;

}
