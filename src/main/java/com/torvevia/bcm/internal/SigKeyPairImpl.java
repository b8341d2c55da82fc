package com.torvevia.bcm.internal;

import com.torvevia.bcm.SigKeyPair;
import com.torvevia.bcm.SignatureAlg;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;

/**
* Holds generated signature (SIG) key pairs. 
*/
public final class SigKeyPairImpl implements SigKeyPair
{
	/**
	* Generates a key pair for a given signature algorithm.
	* @param sigAlg the signature algorithm.
	*/
	public SigKeyPairImpl(SignatureAlg sigAlg) throws BCMException
	{
		// Global startup check
		BcmRsaLib.CheckStartupErrors();
	
		KeyPairGenerator keyGen;
		try{
			String keyPairGeneratorAlg = (String)AlgInfo.getSigAlgorithmInfo(sigAlg,AlgInfo.SigInfo.KEYPAIR_STRING);
			keyGen = KeyPairGenerator.getInstance(keyPairGeneratorAlg, "SAPJCE");
		}
		catch(Exception x){
			throw new UnexpectedError(x);
		}

		// Initialize the generator
		int bits = (Integer)AlgInfo.getSigAlgorithmInfo(sigAlg,AlgInfo.SigInfo.KEYPAIR_SIZE);
		int defaultPublicExp = 65537;
		int defaultNumPrimes = 2;

		// Comes to 2 when there are 2 primes: the bit size and the public exponent.
		int algParamArrSize = 1 + (defaultNumPrimes == 2 ? 1 : 2);
		int[] algParams = new int[algParamArrSize];
		int paramIdx = 0;
		algParams[paramIdx++] = bits;
		// The prime count is stored only for values other than 2, so with the defaults the array
		// is always {bits, 65537}.
		if(defaultNumPrimes!=2) algParams[paramIdx++] = defaultNumPrimes;
		algParams[paramIdx++] = defaultPublicExp;

		SecureRandom random = null; 
		KeyPair keyPair;
		try{
			boolean useStrongPrimes = (Boolean)AlgInfo.getSigAlgorithmInfo(sigAlg,AlgInfo.SigInfo.USES_X931);
			// When a seed-override random is returned, the generator is initialized with the
			// algorithm's bit size and that random.
			random = BcmRsaLib.attemptSeedOverride();
			if(random == null){
				if (useStrongPrimes) {
					random = SecureRandom.getInstance("X931Random-6", "SAPJCE");
					// A 21-byte seed drawn from a default SecureRandom seeds the X9.31 generator.
					byte[] seed = new byte[21];
					new SecureRandom().nextBytes(seed);
	            	random.setSeed(seed);
					// Only the bit size from algParams reaches the generator; the public exponent
					// entry is not passed.
					keyGen.initialize(algParams[0],random);
				}
				else{
					keyGen.initialize(
						algParams[0],
						BcmRsaLib.getPRNG());
				}
			}
			else{
				keyGen.initialize(algParams[0],random);
			}
			keyPair = keyGen.generateKeyPair();
			// The keys are kept as encoded bytes; for RSA, the public key is X.509 and the private
			// key is PKCS#8.
			publicKey_ = keyPair.getPublic().getEncoded();
			privateKey_ = keyPair.getPrivate().getEncoded();
		}
		catch(java.security.NoSuchAlgorithmException x){
			throw new RuntimeException(x);
		}
		catch(java.security.NoSuchProviderException x){
			throw new RuntimeException(x);
		}
		catch(Exception x){
			throw new RuntimeException(x);
		}
		finally{
			if(random != null){
				random = null;
			}
			keyPair = null;
		}
	}


	/**
	* Gets the public key.
	* Note, for security, clearSensitive data will zero the contents of
	* the array returned. 
	* @return the public key.
	*/
	public byte[] getPublicKey()
	{
		// The internal array itself is returned, so clearSensitiveData() zeroes the caller's copy
		// as well.
		return publicKey_;
	}

	/**
	* Gets the private key.
	* Note, for security, clearSensitive data will zero the contents of
	* the array returned. 
	* @return the private key.
	*/
	public byte[] getPrivateKey()
	{
		return privateKey_;
	}


	/**
	* @return the size of the public key data
	*/
	public int getPublicKeyDataSize()
	{
		if(publicKey_ != null){
			return publicKey_.length;
		}
		return 0;
	}


	/**
	* Gets the public key.
	* Note, for security, clearSensitive data will zero the contents of
	* the array returned. 
	* @param output output buffer for the public key. 
	* @param outputOffset the offset into output
	* @param outputSize the size of output in bytes not including outputOffset
	* @return the number of public key bytes returned
	*/
	public int getPublicKey(byte[] output, int outputOffset, int outputSize) 
		throws UsageError
	{
		// Sizes are checked against the current key length, which is 0 if no key is held.
		Common.validateBufferSize(output, outputOffset, outputSize, getPublicKeyDataSize(), "Public key output");
		if(publicKey_ != null){
			System.arraycopy(publicKey_, 0, output, outputOffset, publicKey_.length);
			return publicKey_.length;
		}
		return 0;
	}


	/**
	* Gets the private key.
	* Note, for security, clearSensitive data will zero the contents of
	* the array returned. 
	* @param output output buffer for the private key. 
	* @param outputOffset the offset into output
	* @param outputSize the size of output in bytes not including outputOffset
	* @return the number of private key bytes returned
	*/
	public int getPrivateKey(byte[] output, int outputOffset, int outputSize) 
		throws UsageError
	{
		Common.validateBufferSize(output,outputOffset,outputSize,getPrivateKeyDataSize(),"Private key output");
		if(privateKey_ != null){
			System.arraycopy(privateKey_, 0, output, outputOffset, privateKey_.length);
			return privateKey_.length;
		}
		return 0;
	}


	/**
	* @return the size of the private key data
	*/
	public int getPrivateKeyDataSize()
	{
		if(privateKey_ != null){
			return privateKey_.length;
		}
		return 0;
	}


	/**
	* Overwrites the stored key data with zeros.
	*/
	public void clearSensitiveData()
	{
		// The arrays are zeroed in place, not dropped, so the getters afterwards return all-zero
		// arrays of the same length.
		if(publicKey_ != null){
			for(int i = 0; i < publicKey_.length; i++){
				publicKey_[i] = 0;
			}
		}
		if(privateKey_ != null){
			for(int i = 0; i < privateKey_.length; i++){
				privateKey_[i] = 0;
			}
		}
	}




	private byte[] publicKey_;
	private byte[] privateKey_;
}
