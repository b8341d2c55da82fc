package com.torvevia.bcm.internal;

import com.torvevia.bcm.DigestAlg;
import com.torvevia.bcm.HMAC;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Wraps a JCE Mac under a state machine in which finish() always returns to Uninitialized, so
 * init() must be called again before the next MAC.
 */
public class HMACImpl implements HMAC
{
	/**
	* Instantiates an HMAC context.
	* @param key the HMAC key.
	* @param keyOffset the offset into key
	* @param keySize the size of key not including keyOffset
	* @param digestAlg the digest algorithm
	*/
	public HMACImpl(byte[] key, int keyOffset, int keySize, DigestAlg digestAlg)
		throws BCMException
	{
		// Global startup check
		BcmRsaLib.CheckStartupErrors();
		
		// Set the digest size
		digestSize_ = (Integer)AlgInfo.getHMACAlgorithmInfo(digestAlg,AlgInfo.DigestInfo.SIZE);
		try{
			String digestAlgString = (String)AlgInfo.getHMACAlgorithmInfo(digestAlg, AlgInfo.DigestInfo.STRING);
			// The JCE algorithm name is built as "Hmac" plus the digest string from AlgInfo.
			String algo = "Hmac" + digestAlgString;
			digester_ = Mac.getInstance(algo, "SAPJCE");

			// This throws if the key is null, empty, or out of range for the given offset and
			// size; every exception here is rethrown as UnexpectedError.
			key_ = new SecretKeySpec(key,keyOffset,keySize,algo);
		}
		catch(java.security.NoSuchAlgorithmException x){
			throw new UnexpectedError(x);
		}
		catch(java.security.NoSuchProviderException x){
			throw new UnexpectedError(x);
		}
		catch(Exception x){
			throw new UnexpectedError(x);
		}
		init();
	}



	/**
	* Initializes an HMAC context.
	*/
	public void init()
		throws BCMException
	{
		// The state is set first so that a failed init() leaves the context unusable.
		state_ = State.Uninitialized;
		if(key_ == null){
			// A null key_ means clearSensitiveData() has run.
			throw new UsageError("Trying to reinitialize a finalized context.", null);
		}
		try{
			digester_.init(key_);
		}
		catch(Exception x){
			throw new UnexpectedError(x);
		}
		state_ = State.Initialized;
	}



	/**
	* Updates the context with the given input. 
	* @param input updates the context with the input data in input. 
	* @param inputOffset the offset into input 
	* @param inputSize the size of input not including inputOffset
	*/
	public void update(byte[] input, int inputOffset, int inputSize)
		throws BCMException
	{
		if(state_ == State.Uninitialized){
			throw new UsageError("Uninitialized HMAC context being updated.", null);
		}
		Common.validateInputBuffer(input, inputOffset, inputSize, "HMAC input");
		
		// Allow a zero-size input size, just in case the caller makes (or returns) a 
		// 0-length array and that caused the "input" pointer to be null
		if(inputSize != 0){
			try{
				digester_.update(input, inputOffset, inputSize); 
			}
			catch(Exception x){
				throw new UnexpectedError(x);
			}
		}		
		state_ = State.Updated;
	}



	/**
	* Completes the HMAC. Place the output in digestOutput
	* @param digestOutput buffer for the HMAC output. 
	* @param digestOutputOffset the offset into digestOutput
	* @param digestOutputSize the size of digestOutput in bytes not including digestOutputOffset
	* @return the number of bytes written to <code>digestOutput</code>
	* (always the size of the digest for that particular HMACImpl)
	*/
	public int finish(byte[] digestOutput, int digestOutputOffset, int digestOutputSize)
		throws BCMException
	{
		if(state_ == State.Uninitialized){
			throw new UsageError("HMAC context being finalized while uninitialized.", null);
		}
		// The output must hold at least digestSize_ bytes past the offset.
		Common.validateBufferSize(digestOutput, digestOutputOffset, digestOutputSize, digestSize_, "HMAC output");
		
		int bytesWritten;
		try{
			digester_.doFinal(digestOutput,digestOutputOffset); 
			bytesWritten = digester_.getMacLength();
		}
		catch(Exception x){
			throw new UnexpectedError(x);
		}
		finally{
			// Both the state and the Mac are reset even when doFinal fails, so a retry needs
			// init().
			state_ = State.Uninitialized;
			digester_.reset();
		}
		if(bytesWritten != digestSize_){
			throw new UnexpectedError("Generated HMAC output was not the expected size.", null);
		}
		return bytesWritten;
	}



	/**
	* Clears all sensitive data stored in this context.
	*/
	public void clearSensitiveData()	
	{
		if (key_ != null){
			// The Mac object is kept, but with key_ null, init() now refuses.
			digester_.reset();
			key_ = null;
		}
	}


	private enum State{
		Uninitialized,
		Initialized,
		Updated,
	}


	private Mac digester_;
	private SecretKey key_;
	private State state_;
	private int digestSize_;
}
