package com.torvevia.bcm.internal;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.SigSigner;
import com.torvevia.bcm.SignatureAlg;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Signs with an RSA private key given as PKCS#8 bytes; the context must be re-initialized after
 * each finish().
 */
public final class SigSignerImpl implements SigSigner
{
	/**
	* Instantiates a signer's context, useful for creating signatures.
	* @param privateKey the signer's private key	
	* @param privateKeyOffset the offset into privateKey
	* @param privateKeySize the size of privateKey not including privateKeyOffset
	* @param sigAlg the signature algorithm.
	*/
	public SigSignerImpl(
			byte[] privateKey, 
			int privateKeyOffset, 
			int privateKeySize, 
			SignatureAlg sigAlg) 
		throws BCMException
	{
		// Global startup check
		BcmRsaLib.CheckStartupErrors();
	
		// Validate Parameters ///////////////////

		Common.validateInputBuffer(privateKey, privateKeyOffset, privateKeySize, "Signature signer private key");
		sigSize_ = BCM.getSignatureSize(sigAlg);
				
		// This temporary copy of the key bytes is zeroed in the finally block whether or not
		// parsing succeeds.
		byte[] berKey = new byte[privateKeySize];
		try{
			String signatureAlg = (String)AlgInfo.getSigAlgorithmInfo(sigAlg,AlgInfo.SigInfo.STRING);
			sig_ = Signature.getInstance(signatureAlg, "SAPJCE");
			System.arraycopy(privateKey, privateKeyOffset, berKey, 0, privateKeySize); 
			PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(berKey);
			// The key factory is always RSA, whatever sigAlg names, so only RSA signature
			// algorithms can load their key here.
			KeyFactory keyFactory = KeyFactory.getInstance("RSA", "SAPJCE");
			privateKey_ = keyFactory.generatePrivate(privateKeySpec);
		}
		catch(Exception x){
			throw new UnexpectedError(x);
		}
		finally{
			for(int j = 0; j < berKey.length; j++){
				berKey[j] = 0;
			}
		}
		// Leaves the context ready to take update() calls straight away.
		init();

	}


	/**
	* Initializes the signer context.
	*/
	public void init() throws BCMException
	{
		state_ = State.Uninitialized;
		if(privateKey_ == null){
			throw new UsageError("Trying to reinitialize a finalized context.", null);
		}
		try{
			sig_.initSign(privateKey_);
		}
		catch(Exception x){
			throw new UnexpectedError(x);
		}
		state_ = State.Initialized;
	}



	/**
	* Updates the signer's context with the given input. 
	* Simply append input buffer to the signature data, using the positional parameters
	* @param input the input data
	* @param inputOffset the offset into input
	* @param inputSize the size of input not including inputOffset
	*/
	public void update(byte[] input,	int inputOffset, int inputSize)
		throws BCMException
	{		
		if(state_ == State.Uninitialized){
			throw new UsageError("Uninitialized signature signer context being updated.", null);
		}
		Common.validateInputBuffer(input, inputOffset, inputSize, "Signature signer input");
		try{
			// A null input is passed to the signature as an empty array so that a zero-size update
			// goes through.
			if(input == null){
				input = new byte[0];
			}
			sig_.update(input, inputOffset, inputSize);
		}
		catch(Exception x){
			throw new UnexpectedError(x);
		}	
		state_ = State.Updated;
	}



	/** 
	* Produces the signature and places it in sigOutput. 
	* @param sigOutput buffer for the signature.
	* @param sigOutputOffset the offset into sigOutput
	* @param sigOutputSize the maximum number of bytes to write to sigOutput
	* @return the number of bytes written to sigOutput
	* (always the size of the signature for that particular SigSignerImpl)
	*/
	public int finish(byte[] sigOutput, int sigOutputOffset, int sigOutputSize)
		throws BCMException
	{
		if(state_ == State.Uninitialized){
			throw new UsageError("Signature signer context being finalized while uninitialized.", null);
		}
		
		// sigOutputSize is then handed to sign() as the length limit, and the result must match
		// sigSize_ exactly.
		Common.validateBufferSize(sigOutput, sigOutputOffset, sigOutputSize, sigSize_, "Signature signer output");
		int bytesWritten;
		try{
			bytesWritten = sig_.sign(sigOutput, sigOutputOffset, sigOutputSize);
		}
		catch(Exception x){
			throw new UnexpectedError(x);
		}
		finally{
			// Signature.sign resets the object for reuse, but the state is still forced back to
			// Uninitialized so that init() is required.
			state_ = State.Uninitialized;
		}

		if(bytesWritten != sigSize_){
			throw new UnexpectedError("Generated signature output was not the expected size.", null);
		}
		return bytesWritten;
	}



	/**
	* Clears the sensitive data stored in this context.
	*/
	public void clearSensitiveData()
	{
		if(privateKey_ != null){
			// With sig_ also null, init() fails on the null key check before it would touch sig_.
			privateKey_ = null;
			sig_ = null;
		}
	}



	private State state_ = State.Uninitialized;
	private Signature sig_;
	private PrivateKey privateKey_;
	private int sigSize_;
	
	private enum State{
		Uninitialized,
		Initialized,
		Updated,
	}
}
