package com.torvevia.bcm.internal;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.CipherAlg;
import com.torvevia.bcm.DHKeyAgree;
import com.torvevia.bcm.DigestAlg;
import com.torvevia.bcm.Digester;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;

import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.KeyAgreement;

/**
 * Holds one ephemeral EC key pair per init() call; the derived cipher key depends on the curve,
 * both public keys, both party IDs, the cipher algorithm and which side is the initiator.
 */
public final class ECDHKeyAgreeImpl implements DHKeyAgree
{
	/**
	* Instantiates an Elliptic Curve Diffie-Hellman Key Agreement context. The 
	* given shared parameters must match those used by the other DH party, 
	* otherwise the key agreement will fail.
	* @param sharedParams the name of the elliptic curve, as bytes.
	*/
	public ECDHKeyAgreeImpl(byte[] sharedParams ) throws BCMException
	{
		// Every failure here, including a bad curve name, is rethrown unchecked rather than as a
		// BCMException.
		try{
			// Global startup check
			BcmRsaLib.CheckStartupErrors();
			
			// start EC generation spec 
		   theCurveName = new String(sharedParams);
		   // The curve name is taken from the bytes as they stand, in the platform charset, and
		   // must name a curve the SAPJCE provider knows.
		   ECGenParameterSpec genSpec = new ECGenParameterSpec(theCurveName);
		   // set up parameters of EC via Algorithm Parameters obj
		   sharedParams_ = AlgorithmParameters.getInstance("EC", "SAPJCE");
		   sharedParams_.init(genSpec);
		   // this can be agreed between parties or fixed per application 
		   keyAgree_ = KeyAgreement.getInstance("ECDH", "SAPJCE"); 
		}
		catch(Exception x){
			throw new RuntimeException(x);
		}
	}// ctor

	/**
	* Instantiates an Elliptic Curve Diffie-Hellman Key Agreement context 
	* using the default curve. The curve must match the one used by the other
	* DH party, otherwise the key agreement will fail.
	*/
	public ECDHKeyAgreeImpl() throws BCMException
	{
		// Global startup check
		BcmRsaLib.CheckStartupErrors();
		
		try{
			// start EC generation spec
		   String CurveName = theCurveName;
		   // Uses the curve name set in the field initializer, which has already run when this
		   // constructor body starts.
		   ECGenParameterSpec genSpec = new ECGenParameterSpec(CurveName); 
		   // set up parameters of EC via Algorithm Parameters obj
		   sharedParams_ = AlgorithmParameters.getInstance("EC", "SAPJCE");
		   sharedParams_.init(genSpec); 
		   
		   // this can be agreed between parties or fixed per application 
		   keyAgree_ = KeyAgreement.getInstance("ECDH", "SAPJCE"); 
		}
		catch(Exception x){
			throw new RuntimeException(x);
		}

	}// ctor


	/**
	* Gets the shared parameters.
	* @return the shared parameters for this context
	*/
	public byte[] getSharedParameters() throws BCMException
	{
		// A null keyAgree_ marks a context cleared by clearSensitiveData(); it stays unusable
		// afterwards.
		if(keyAgree_ == null)
			throw new RuntimeException(ERR_CTX_FINALIZED, null);
			
		try{
			// Returns the curve name in the platform charset, so both parties must use a matching
			// charset for the names to compare equal.
			return theCurveName.getBytes();
		}
		catch(Exception e){
			throw new RuntimeException(e);
		}
	}


	/**
	* Initializes the context.
	* @param initiator true if this party is the initiator, false otherwise.
	*/
	public void init(boolean initiator) throws BCMException
	{			
		// Start key agreement
		if(keyAgree_ == null){
			// Once cleared, the context cannot be re-initialized, because the KeyAgreement object
			// is gone.
			throw new RuntimeException(ERR_CTX_FINALIZED, null);
		}
		
		try{
			KeyPairGenerator kg = KeyPairGenerator.getInstance("EC", "SAPJCE");
			// The key pair is generated on the curve held in sharedParams_, so the peer's key must
			// be on that same curve for doPhase to accept it.
			kg.initialize(sharedParams_.getParameterSpec(ECParameterSpec.class),null); 
			KeyPair kp = kg.generateKeyPair();			
			byte[] publicKeyASN1 = kp.getPublic().getEncoded(); 

				// Binds the new private key to the agreement; each call to init() replaces the
				// previous key pair.
				keyAgree_.init(kp.getPrivate());
			   // Stored as the X.509 encoding, which is the form getSharedSecret expects from the
			   // other party.
			   publicKeyRaw = publicKeyASN1;
		}
		catch(Exception x){
			throw new RuntimeException(x);
		}


		// End key agreement

		partyID_ = BCM.random(BCM.getDigestSize(DEFAULT_HASH_FUNC));
		// Decides the order in which the two party IDs enter the digest, so exactly one side must
		// pass true.
		initiator_ = initiator;	
	}


	/**
	* Gets the party ID for this context.
	* @return the party ID for this context. This is random data used to
	* help bolster key agreement security. 
	*/
	public byte[] getPartyID() throws BCMException
	{
		// partyID_ is only set by init(), so a null value means init() has not run.
		if(partyID_ == null){
			throw new UsageError(ERR_CTX_UNINITIALIZED, null);
		}
		// The stored array itself is returned, so a caller that changes it changes the value used
		// later in key derivation.
		return partyID_;
	}



	/**
	* Gets this party's public key.
	* @return public key.
	*/
	public byte[] getPublicKey() throws BCMException
	{		
		if(keyAgree_ == null){
			throw new RuntimeException(ERR_CTX_FINALIZED, null);
		}
		
		// This is null until init() has run.
		return publicKeyRaw;
	}


	/** 
	* Gets a symmetric cipher key to be used for data encryption purposes.
	* @param cipherAlg the cipher algorithm.
	* @param otherPublicKey the other DH participant's public key.
	* @param pubKeyOffset the offset into otherPublicKey
	* @param pubKeySize the size of otherPublicKey not including pubKeyOffset.
	* @param otherPartyID the other DH participant's ID.
	* @param opOffset the offset into otherPartyID
	* @param opSize the size of otherPartyID not including opOffset
	* @return a key for use with the given cipher algorithm
	*/
	public byte[] getCipherKey(
			CipherAlg cipherAlg,  
			byte[] otherPublicKey, 
			int pubKeyOffset,
			int pubKeySize,
			byte[] otherPartyID, 
			int opOffset,
			int opSize) 
		throws BCMException
	{
		// The buffer is sized to the exact key length, so any other count from the overload means
		// the derivation went wrong.
		byte[] key = new byte[BCM.getCipherKeySize(cipherAlg)];
		int bytesWritten = getCipherKey(
				key,
				0,
				key.length,
				cipherAlg,
				otherPublicKey,
				pubKeyOffset,
				pubKeySize,
				otherPartyID, 
				opOffset,
				opSize); 
		if(bytesWritten != key.length){
			throw new UnexpectedError("Unexpected number of key-agreement cipher key bytes written.", null);
		}
		return key;
	}


	/** 
	* Gets a symmetric cipher key to be used for data encryption purposes.
	* @param keyOutput the output buffer for the generated key.
	* @param keyOffset the offset into keyOutput
	* @param keySize the size of keyOutput in bytes not including keyOffset
	* @param cipherAlg the cipher algorithm.
	* @param otherPublicKey the other DH participant's public key.
	* @param pubKeyOffset the offset into otherPublicKey
	* @param pubKeySize the size of otherPublicKey not including pubKeyOffset.
	* @param otherPartyID the other DH participant's ID.
	* @param opOffset the offset into otherPartyID
	* @param opSize the size of otherPartyID not including opOffset
	* @return the number of key bytes written to keyOutput
	*/
	public int getCipherKey(
		byte[] keyOutput, 
		int keyOffset,
		int keySize,
		CipherAlg cipherAlg,  
		byte[] otherPublicKey, 
		int pubKeyOffset,
		int pubKeySize, 
		byte[] otherPartyID, 
		int opOffset,
		int opSize) 
		throws BCMException
	{
		// Finalization is checked before initialization, so a context that was cleared reports
		// that state first.
		if(keyAgree_ == null)
			throw new UsageError(ERR_CTX_FINALIZED, null);
		
		if(partyID_ == null)
			throw new UsageError(ERR_CTX_UNINITIALIZED, null);
			
		int cipherKeySize = BCM.getCipherKeySize(cipherAlg);
		// The output must hold at least cipherKeySize bytes past keyOffset; the derived key is
		// always exactly that long.
		Common.validateBufferSize(keyOutput, keyOffset, keySize, cipherKeySize, "Diffie-Hellman Cipher Key Output");
		Common.validateInputBuffer(otherPublicKey, pubKeyOffset, pubKeySize, "Diffie-Hellman Public Key Input");
		Common.validateInputBuffer(otherPartyID, opOffset, opSize, "Diffie-Hellman Party ID Input");
		
		// Execute the key agreement protocol to generate the shared secret.
		byte[] sharedSecret = getSharedSecret(otherPublicKey,pubKeyOffset,pubKeySize);
		
		// Generate the key
		Digester digester = BCM.createDigester(DEFAULT_HASH_FUNC);
		// The ordinal is mixed into the digest, so reordering the CipherAlg constants changes
		// every derived key and breaks agreement with parties on the old order.
		int algEnum = cipherAlg.ordinal();
		// Big-endian 4-byte encoding; for example ordinal 3 becomes 00 00 00 03.
		byte[] algBuf = new byte[4];
		algBuf[0] = (byte) ((algEnum >> 24) & 0xff);
		algBuf[1] = (byte) ((algEnum >> 16) & 0xff);
		algBuf[2] = (byte) ((algEnum >> 8) & 0xff);
		algBuf[3] = (byte) (algEnum & 0xff);
		
		byte[] digestBuf = new byte[BCM.getDigestSize(DEFAULT_HASH_FUNC)];
		// The counter starts at 1 and is hashed big-endian ahead of the secret, one block per
		// 32-byte digest.
		int counter = 1;
		byte[] counterBuf = new byte[4];
		int bytesWritten = 0;
		// Example: a 48-byte key takes two blocks, 32 bytes from counter 1 and then 16 bytes from
		// counter 2.
		while (bytesWritten < cipherKeySize){
			counterBuf[0] = (byte) ((counter >> 24) & 0xff);
			counterBuf[1] = (byte) ((counter >> 16) & 0xff);
			counterBuf[2] = (byte) ((counter >> 8) & 0xff);
			counterBuf[3] = (byte) (counter & 0xff);
			digester.init();
			digester.update(counterBuf,0,counterBuf.length);
			digester.update(sharedSecret,0,sharedSecret.length);
			digester.update(algBuf,0,algBuf.length);
			// The initiator hashes its own ID first and the responder hashes the other ID first,
			// so both sides feed the digest the same byte order.
			if (initiator_){
				digester.update(partyID_,0,partyID_.length);
				digester.update(otherPartyID,opOffset,opSize);
			}
			else {
				digester.update(otherPartyID,opOffset,opSize);
				digester.update(partyID_,0,partyID_.length);
			}
			digester.finish(digestBuf,0,digestBuf.length);
			int maxToCopy = (cipherKeySize - bytesWritten) > digestBuf.length ? digestBuf.length : (cipherKeySize - bytesWritten);
			// Output is written from offset keyOffset plus bytesWritten.
			System.arraycopy(digestBuf,0,keyOutput,keyOffset + bytesWritten,maxToCopy);
			bytesWritten += maxToCopy;
			counter++;
		}
		
		// Clear out the shared secret, it's not needed anymore
		java.util.Arrays.fill(sharedSecret, (byte)0);
		return bytesWritten;
	}


	/** 
	* Computes the raw shared secret from the other party's public key.
	* @param otherPublicKey the other DH participant's public key.
	* @param pubKeyOffset the offset into otherPublicKey
	* @param pubKeySize the size of otherPublicKey not including pubKeyOffset.
	* @return the shared secret.
	*/
	public byte[] getSharedSecret (byte[] otherPublicKey, int pubKeyOffset, int pubKeySize) throws BCMException{
	 
		if (keyAgree_ == null)
			throw new RuntimeException(ERR_CTX_FINALIZED, null);
		// The other party's key must be an X.509-encoded EC public key on the same curve.
		byte[] pubKeyBytes = Arrays.copyOfRange(otherPublicKey, pubKeyOffset, pubKeyOffset + pubKeySize);

		// Convert the X.509-encoded public key bytes into a PublicKey object 
		// before using it in the single phase of the key agreement.
		KeyFactory kf = null;
		X509EncodedKeySpec pubKeySpec;
		PublicKey peerKey;
		try {
			kf = KeyFactory.getInstance("EC", "SAPJCE");
			pubKeySpec = null;
			peerKey = null;
		}
		catch(java.security.NoSuchAlgorithmException x){
			throw new RuntimeException(x);
		}
		catch(java.security.NoSuchProviderException x){
			throw new RuntimeException(x);
		}
		try {
			pubKeySpec = new X509EncodedKeySpec(pubKeyBytes);
		}
		catch(java.lang.NullPointerException x){
			throw new RuntimeException(x);
		}
		catch(Exception x){
			throw new RuntimeException(x);
		}
		try {
			peerKey = kf.generatePublic(pubKeySpec);
		}
		catch(InvalidKeySpecException x){
			throw new RuntimeException(x);
		}
		catch(java.lang.NullPointerException x){
			throw new RuntimeException(x);
		}
		catch(Exception x){
			throw new RuntimeException(x);
		}
		try {		
			// A single phase completes two-party ECDH.
			keyAgree_.doPhase(peerKey, true);
		}
		catch(java.security.InvalidKeyException x){
			throw new RuntimeException(x);
		}
		catch(java.lang.IllegalStateException x){
			// An IllegalStateException here is printed rather than thrown, and control continues
			// on to generateSecret().
			x.printStackTrace();
		}

		// With the standard JCE KeyAgreement, generateSecret() resets the object, so one private
		// key can serve several derivations.
		return keyAgree_.generateSecret();
	}




	/**
	* Clears any sensitive data stored in this context.
	*/
	public void clearSensitiveData()
	{
		// Dropping keyAgree_ makes every later call fail with the finalized error.
		if(keyAgree_ != null){
						sharedParams_ = null; 
						keyAgree_ = null;
		}
	}




	private AlgorithmParameters sharedParams_; // representation of shared params of Elliptic Curve
	
	private byte[] partyID_;
	private byte[] publicKeyRaw;
	private KeyAgreement keyAgree_; // main object in class truly responsible for everything. 

	private boolean initiator_;
	
	String theCurveName = "NIST P-521";
	
	
	private static final DigestAlg DEFAULT_HASH_FUNC = DigestAlg.SHA256;	
	private static final String ERR_CTX_FINALIZED = "Context has been finalized through clearSensitiveData(). It cannot be reinitialized.";
	private static final String ERR_CTX_UNINITIALIZED = "Context must be initialized.";

}
