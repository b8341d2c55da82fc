package com.torvevia.bcm.internal;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.DigestAlg;
import com.torvevia.bcm.Digester;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;

import java.security.MessageDigest;

/**
 * Implementation of message digest, using the SAP JCE.
 */
public final class DigesterImpl implements Digester {
	
	/**
	 * States for computing a digest.
	 */
	private enum State {
		
		/**
		 * Indicates a currently uninitialized digest state
		 */
		Uninitialized,
		
		/**
		 * Indicates a digester that has been initialized but not had any updates applied yet.
		 */
		Initialized,
		
		/**
		 * Indicates a digester that has been initialized and updated by at least one call.
		 * 
		 */
		Updated

    }
	
	public DigesterImpl(DigestAlg alg) throws BCMException {
		
		BcmRsaLib.CheckStartupErrors();
		
		// alg_ is assigned before validation so that finish() can look up the digest size for the
		// same algorithm.
		alg_ = alg;
		
		//Validate the algorithm; this throws if the algorithm is unknown
		AlgInfo.getDigestAlgorithmInfo(alg, AlgInfo.DigestInfo.SIZE);

		try {
			// The JCE name comes from AlgInfo, and the digest is created by the SAPJCE provider.
			digester_ = MessageDigest.getInstance((String) AlgInfo.getDigestAlgorithmInfo(alg, AlgInfo.DigestInfo.STRING),"SAPJCE");
		} catch (Exception x) {
			throw new UnexpectedError(x);
		}
		// init() puts a new instance straight into the Initialized state, so it can be updated
		// without a separate init call.
		init();
				
	}
	
	/**
	 * Initializes this Digester context for a new digest operation
	 * @see Digester#init()
	 */
	public void init() {

		// The state is set to Uninitialized first, so a failing reset leaves the context marked
		// unusable.
		state_ = State.Uninitialized;
		digester_.reset();
		state_ = State.Initialized;

	}
	
	/**
	 * Updates this Digester context with data
	 * @see Digester#update(byte[], int, int)
	 */
	public void update(byte[] input, 
					   int inputOffset,
					   int inputSize) throws BCMException {
				
		if (state_ == State.Uninitialized)
			throw new UsageError(ERR_UPDATED_UNINITIALIZED, null);
		
		Common.validateInputBuffer(input, inputOffset, inputSize, "Digester input");

		// A null input with zero size is a valid empty update; it skips the provider but still
		// moves the state to Updated.
		if (input != null) {
			try {
				digester_.update(input, inputOffset, inputSize);
			} catch ( Exception x) {
				throw new UnexpectedError(x);
			}
		}
		
		state_ = State.Updated;
		
	}
	
	/**
	 * Finishes after an update operation
	 * @see Digester#finish(byte[], int, int)
	 */
	public int finish(byte[] output, 
					  int outputOffset,
					  int outputSize) throws BCMException {
		
		if (state_ == State.Uninitialized)
			throw new UsageError(ERR_FINAL_UNINITIALIZED, null);
		
		final int digestSize = BCM.getDigestSize(alg_);
		// The output must hold the full digest, for example 32 bytes for SHA256; a larger buffer
		// is allowed.
		Common.validateBufferSize(output, outputOffset, outputSize, digestSize, "Digester output");

		int bytesWritten = 0;
		
		try {

			// digest() also resets the MessageDigest, but the state below still requires init()
			// before reuse.
			byte[] tempArray = digester_.digest();
			System.arraycopy(tempArray, 0, output, outputOffset, tempArray.length);
			bytesWritten = digester_.getDigestLength();

		} catch (Exception x) {
			throw new UnexpectedError(x);
		}
		
		// init() must be called before the context can be used again
		state_ = State.Uninitialized;
		
		// The size check comes after the state reset, so a mismatch still leaves the context
		// needing init().
		if (bytesWritten != digestSize)
			throw new UnexpectedError(ERR_DI_BYTESWRITTEN, null);
		
		return digestSize;
		
	}
		
	/**
	 * The type of method used to create this Digester
	 */
	private DigestAlg alg_;

	/**
	 * The SAPJCE MessageDigest object for this context
	 */
	private MessageDigest digester_;
	
	/**
	 * The state of the digester, whether it is uninitialized, 
	 * initialized, or updated. The state becomes uninitialized
	 * again after finish() is called.
	 */
	private State state_;
	
	/**
	 * An error state used when the state of a Digester is uninitialized but it is updated
	 */
	private static final String ERR_UPDATED_UNINITIALIZED = "Uninitialized digest context being updated.";
	
	/**
	 * An error state used when the state of a Digester is uninitialized but it is finalized
	 */
	private static final String ERR_FINAL_UNINITIALIZED = "Uniitialized digest context being finalized.";

	/**
	 * An error state used when the number of bytes written to the Digester is not what is expected
	 */
	private static final String ERR_DI_BYTESWRITTEN = "Generated digest output was not the expected size.";

}
