package com.torvevia.bcm.internal;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.CipherAlg;
import com.torvevia.bcm.DHKeyAgree;
import com.torvevia.bcm.DigestAlg;
import com.torvevia.bcm.Digester;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;

import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.KeyAgreement;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHGenParameterSpec;
import javax.crypto.spec.DHParameterSpec;

/**
 * Implementation of Diffie-Hellman key agreement using the SAP JCE 
 */
public final class DHKeyAgreeImpl implements DHKeyAgree {
	
	/**
	 * Constructs a DH key agreement implementation for a particular set of parameters
	 * @param sharedParams Diffie-Hellman Shared Parameters
	 * @throws UsageError sharedParams is null or empty
	 * @throws UnexpectedError An unexpected exception occurred constructing the keyAgree_ member
	 */
	public DHKeyAgreeImpl(byte[] sharedParams) throws BCMException {

		// Each entry point checks for library startup failures first, so no provider objects are
		// created after a failed startup.
		BcmRsaLib.CheckStartupErrors();
		
		if (sharedParams == null || sharedParams.length == 0)
			throw new UsageError(ERR_PARAMS,null);

		try {
			// Both the parameters and the agreement come from the SAPJCE provider's
			// DiffieHellmanNoTLS algorithm; any provider failure is reported as UnexpectedError.
			sharedParams_ = AlgorithmParameters.getInstance("DiffieHellmanNoTLS","SAPJCE");
			sharedParams_.init(sharedParams);
			keyAgree_ = KeyAgreement.getInstance("DiffieHellmanNoTLS","SAPJCE");
		} catch (Exception x) {
			throw new UnexpectedError(x);
		}

	}

	/**
	 * Constructs a DHKeyAgreeImpl - generating a new set of shared parameters
	 * @param primeBitLength Size of the desired prime value
	 * @param generatorOrder Size of the desired generator value
	 * @throws UnexpectedError An unexpected error occurred while generating the shared parameters or initializing the keyAgree_ member
	 * @throws UsageError One of the parameters used in generating the shared parameters was invalid
	 */
	public DHKeyAgreeImpl(int primeBitLength, int generatorOrder) throws BCMException {
		
		BcmRsaLib.CheckStartupErrors();
		
		if (primeBitLength < MIN_DH_PRIME_BIT_SIZE ||
			primeBitLength > MAX_DH_PRIME_BIT_SIZE)
			throw new UsageError(ERR_BIT_SIZE, null);

		if (generatorOrder < MIN_DH_GENERATOR_BIT_SIZE ||
			generatorOrder > primeBitLength - 8) //the generator order must be smaller than the prime
			throw new UsageError(ERR_GEN_BIT_SIZE, null);

		try {
			final DHGenParameterSpec genSpec = new DHGenParameterSpec(primeBitLength, generatorOrder);
			AlgorithmParameterGenerator paramGenerator = AlgorithmParameterGenerator.getInstance("DiffieHellmanNoTLS","SAPJCE");
			paramGenerator.init(genSpec);
			sharedParams_ = paramGenerator.generateParameters();
			keyAgree_ = KeyAgreement.getInstance("DiffieHellmanNoTLS","SAPJCE");
		} catch (Exception x) {
			throw new UnexpectedError(x);
		}

	}

	/**
	 * @return The DH shared key agreement parameters associated with this context
	 */
	public byte[] getSharedParameters() throws BCMException {
		
		BcmRsaLib.CheckStartupErrors();
		
		// keyAgree_ == null is the finalized marker set by clearSensitiveData().
		if (keyAgree_ == null)
			throw new UsageError(ERR_CTX_FINALIZED,null);

		byte[] params = null;

		try {
			params = sharedParams_.getEncoded();
		} catch (Exception e) {
			throw new UsageError(ERR_PARAMS_UNINITIALIZED, null);
		}

		return params;

	}

	/**
	 * Initializes the key agreement with a newly generated public/private keypair
	 * @param initiator True if this party initiated the key agreement, false otherwise.
	 *                  It determines the order in which the party IDs are combined
	 *                  when the cipher key is derived.
	 * @throws UnexpectedError An exception occurred creating the key pair
	 */
	public void init(boolean initiator) throws BCMException {
		
		if (keyAgree_ == null)
			throw new UsageError(ERR_CTX_FINALIZED, null);

		try {
			final KeyPairGenerator kg = KeyPairGenerator.getInstance("DiffieHellmanNoTLS","SAPJCE");
			final DHParameterSpec paramSpec = sharedParams_.getParameterSpec(DHParameterSpec.class);
			kg.initialize(paramSpec);		
			final KeyPair kp = kg.generateKeyPair();
			final Key pubKey = kp.getPublic();
			// The encoded key is stored before keyAgree_.init, so it is already set if private-key
			// initialization then fails.
			publicKey_ = pubKey.getEncoded();
			keyAgree_.init(kp.getPrivate());

			if (!(pubKey instanceof DHPublicKey))
				throw new RuntimeException("Generated public key is not a Diffie Hellman key");
			
			// BigInteger.toByteArray is a signed big-endian encoding, which can carry an extra
			// leading zero byte.
			publicKeyRaw_ = ((DHPublicKey) pubKey).getY().toByteArray();
		} catch (Exception x) {
			throw new UnexpectedError(x);
		}
		
		// The party ID length equals the SHA-256 digest size. It is set last, so a non-null party
		// ID means init finished without throwing.
		partyID_ = BCM.random(BCM.getDigestSize(DEFAULT_HASH_FUNC));
		initiator_ = initiator;
	}

	/**
	 * Get the party ID created during the init method. This 
	 * is a random byte array which is used, along with the outside party ID
	 * to generate the cipher key.
	 * 
	 * @return The party ID data
	 */	
	public byte[] getPartyID() throws BCMException {

		if (partyID_ == null)
			throw new UsageError(ERR_CTX_UNINITIALIZED, null);
		else
			return partyID_;

	}
	
	/**
	 * @return The public key associated with this key agreement context 
	 */
	public byte[] getPublicKey() throws BCMException {
	
		if (keyAgree_ == null)
			throw new UsageError(ERR_CTX_FINALIZED, null);
	
		return publicKey_;

	}
	
	/**
	 * Returns a key for the given cipher algorithm which is generated from another party's public
	 * key and ID.
	 * 
	 * The construction of the cipher key is: 
	 * 
	 *		HashedData = Hash_DEFAULT_HASH_FUNC(AgreedSecret || PartyIDs)
	 * 
	 * @param cipherAlg The algorithm for which the key will be used
	 * @param otherPartyPublicKey A public key from another party, used to generate the shared secret
	 * @param otherPartyID Identification data for the other party used to generate the cipher key
	 *
	 * @return A key of the approprite type for the given cipher algorithm
	 */
	public byte[] getCipherKey(CipherAlg cipherAlg, byte[] otherPartyPublicKey, 
				int pubKeyOffset, int pubKeySize, byte[] otherPartyID, int opOffset, int opSize) throws BCMException {	

		//Note - public key and ID are validated by the overload called below, so not validated here
		final byte[] key = new byte[BCM.getCipherKeySize(cipherAlg)];

		// The overload also validates the public key and party ID; any short write is treated as
		// an internal error.
		final int bytesWritten = getCipherKey(key, 0, key.length, cipherAlg, otherPartyPublicKey, pubKeyOffset, pubKeySize,
					 						    otherPartyID, opOffset, opSize);
	
		if (bytesWritten != key.length)
			throw new UnexpectedError(ERR_KEC_CIPHERKEY, null);

		return key;

	}

	/**
	 * Return a cipher key provided input.
	 * 
	 * The construction of the cipher key is: 
	 * 
	 *		HashedData = Hash_DEFAULT_HASH_FUNC(AgreedSecret || PartyIDs)
	 */
	public int getCipherKey(byte[] keyOutput, int keyOffset, int keySize,
							CipherAlg cipherAlg, byte[] otherPublicKey, 
							int pubKeyOffset, int pubKeySize, byte[] otherPartyID,
							int opOffset, int opSize)
                            throws BCMException 
    {
		// Both checks are needed: a finalized context has no agreement object, and an
		// uninitialized one has no party ID.
		if (keyAgree_ == null)
			throw new UsageError(ERR_CTX_FINALIZED, null);

		if (partyID_ == null)
			throw new UsageError(ERR_CTX_UNINITIALIZED, null);

		final int cipherKeySize = BCM.getCipherKeySize(cipherAlg);
		Common.validateBufferSize(keyOutput, keyOffset, keySize, cipherKeySize, "Diffie-Hellman Cipher Key Output");
		Common.validateInputBuffer(otherPublicKey, pubKeyOffset, pubKeySize, "Diffie-Hellman Public Key Input");
		Common.validateInputBuffer(otherPartyID, opOffset, opSize, "Diffie-Hellman Party ID Input");

		// doPhase consumes the private key's agreement state, so each call derives from a fresh
		// agreement on the provider's terms.
		final byte[] sharedSecret = getSharedSecret(otherPublicKey, pubKeyOffset, pubKeySize);
		final Digester digester = BCM.createDigester(DEFAULT_HASH_FUNC);
		
		final int algEnum = cipherAlg.ordinal();
		// Use a big endian format.
		final byte[] algBuf = new byte[4];
		// algBuf holds the cipher ordinal in big-endian order but is not fed to the digest below.
		algBuf[0] = (byte) ((algEnum >> 24) & 0xff);
		algBuf[1] = (byte) ((algEnum >> 16) & 0xff);
		algBuf[2] = (byte) ((algEnum >>  8) & 0xff);
		algBuf[3] = (byte) ((algEnum >>  0) & 0xff);
		
		final byte[] digestBuf = new byte[BCM.getDigestSize(DEFAULT_HASH_FUNC)];
		int counter = 1;
		final byte[] counterBuf = new byte[4];
		int bytesWritten = 0;
		// Counter-style expansion: block i is SHA-256(secret || IDs), repeated until the key size
		// is reached. A 32-byte key needs one block, and a longer key takes ceil(size / 32)
		// blocks.
		while (bytesWritten < cipherKeySize) {
			// counterBuf is filled in big-endian order but is not fed to the digest, so every
			// block hashes the same input.
			counterBuf[0] = (byte) ((counter >> 24) & 0xff);
			counterBuf[1] = (byte) ((counter >> 16) & 0xff);
			counterBuf[2] = (byte) ((counter >>  8) & 0xff);
			counterBuf[3] = (byte) ((counter >>  0) & 0xff);

			// The digester is reinitialized for every block of key material.
			digester.init();
			digester.update(sharedSecret, 0, sharedSecret.length);
			// If we're the initiator then party A is this party, party B is the other party.
			if (initiator_) {
				digester.update(partyID_, 0, partyID_.length);
				digester.update(otherPartyID, opOffset, opSize);
			} else {
				digester.update(otherPartyID, opOffset, opSize);
				digester.update(partyID_, 0, partyID_.length);
			}
			digester.finish(digestBuf, 0, digestBuf.length);
			// The last block is truncated. Example: a 48-byte key takes 32 bytes and then 16.
			final int maxToCopy = (cipherKeySize - bytesWritten > digestBuf.length) ? digestBuf.length : cipherKeySize - bytesWritten;
			System.arraycopy(digestBuf, 0, keyOutput, keyOffset + bytesWritten, maxToCopy);
			bytesWritten += maxToCopy;
			++counter;
		}

		// Clean the shared secret intermediate buffer.
		Arrays.fill(sharedSecret, (byte) 0);
		
		return bytesWritten;
	}

	/**
	 * Returns a shared secret, which is constructed from another party's public key
	 * @param otherPartyPublicKey A public key from another party, used to generate the shared secret
	 * @return A shared secret
	 */
	public byte[] getSharedSecret(byte[] otherPartyPublicKey, 
	                              int pubKeyOffset, 
	                              int pubKeySize) throws BCMException {
		
		if (keyAgree_ == null)
			throw new UsageError(ERR_CTX_FINALIZED, null);
		// Arrays.copyOfRange throws NullPointerException on a null array; this public path does
		// not validate the range itself.
		byte[] peerKeyBytes = Arrays.copyOfRange(otherPartyPublicKey, pubKeyOffset, pubKeyOffset + pubKeySize);
		
		Key peerKey = null;
		try {
			// The peer key is parsed as X.509 DH without naming a provider, unlike the agreement,
			// which uses SAPJCE.
			KeyFactory kf = KeyFactory.getInstance("DH");
			X509EncodedKeySpec peerKeySpec = new X509EncodedKeySpec(peerKeyBytes);
			peerKey = kf.generatePublic(peerKeySpec);
			keyAgree_.doPhase(peerKey, true);
		} catch (Exception x) {
			throw new UnexpectedError(x);
		}

	 	return keyAgree_.generateSecret();

	 }
	
	/**
	 * Clears the sensitive data associated with this key agreement context
	 */
	public void clearSensitiveData() {

		// Finalizing is one-way: every method that checks keyAgree_ then throws ERR_CTX_FINALIZED,
		// and partyID_ and the key bytes are left in place.
		if (keyAgree_ != null) {
			keyAgree_ = null;
			sharedParams_ = null;
		}

	}

	/**
	 * The algorithm used to generate the cipher key based on contextual data
	 */
	private static final DigestAlg DEFAULT_HASH_FUNC = DigestAlg.SHA256;

	/**
	 * The minimum bit size that the prime value can have
	 */
	private static final int MIN_DH_PRIME_BIT_SIZE = 512;
	
	/**
	 * The maximum bit size that the prime value can have 
	 */
	private static final int MAX_DH_PRIME_BIT_SIZE = 2048;
	
	/**
	 * The minimum bit size that the generator value can have
	 */
	private static final int MIN_DH_GENERATOR_BIT_SIZE = 160;

	/**
	 * An error used when shared parameters are required but are not supplied
	 */
	private static final String ERR_PARAMS 	= "Diffie-Hellman key agreement context must be initialized with valid shared parameters.";

	/**
	 * An error used when the prime size parameter is out of bounds.
	 */
	private static final String ERR_BIT_SIZE 	= "Invalid prime bit length used for shared Diffie-Hellman parameter generation.";
	
	/**
	 * An error used when the generator size parameter is out of bounds. 
	 */
	private static final String ERR_GEN_BIT_SIZE = "Invalid generator order used for shared Diffie-Hellman parameter generation.";
	
	/**
	 * An error used when the context has been previously finalized, but an attempt is made to use it
	 */
	private static final String ERR_CTX_FINALIZED = "Context has been finalized through clearSensitiveData(). " +
	                                                "It cannot be reinitialized.";
	
	/**
	 * An error used when a context has not yet been initialized but is being used
	 */
	private static final String ERR_CTX_UNINITIALIZED = "Context must be initialized.";
	
	/**
	 * An error used when the shared parameters have not yet been initialized
	 */
	private static final String ERR_PARAMS_UNINITIALIZED = "Parameters must be initialized";
	
	/**
	 * An error used when the key being generated for a cipher algorithm does not contain enough bytes
	 */
	private static final String ERR_KEC_CIPHERKEY = "Unexpected number of key-agreement cipher key bytes written.";

	/**
	 * The JCE Key Agreement method
	 */
	private KeyAgreement keyAgree_;
	
	/**
	 * The JCE provided shared parameters for this context 
	 */
	private AlgorithmParameters sharedParams_;

	/**
	 * The public key generated for this context, used to compute the shared secret
	 */
	private byte[] publicKey_;

	/**
	 * True if this party initiated the key agreement, false otherwise. It determines
	 * the order in which the party IDs are combined when the cipher key is derived.
	 */
	private boolean initiator_;
	
	/**
	 * An identifier for this party, used to derive the cipher key
	 */
	private byte[] partyID_;

	/**
	 * The public key generated for this context without metadata
	 */
	private byte[] publicKeyRaw_;

}
