/*
 * Answers fixed questions about the library's cipher, digest, HMAC, password-based-encryption and
 * signature algorithm constants. Callers use it to get Java cryptography transformation or
 * algorithm names, key, IV, salt and block sizes, and output-size bounds without hard-coding them.
 * Each lookup takes an algorithm constant and a selector from one of the nested enums. It returns
 * a boxed Integer, Boolean, String or null as an Object, which the caller must cast to the type
 * that selector implies. The cipher, digest and PBE default constants are mapped to concrete
 * algorithms before answering, and the only shared values are the immutable constants at the end.
 */
package com.torvevia.bcm.internal;

import com.torvevia.bcm.CipherAlg;
import com.torvevia.bcm.DigestAlg;
import com.torvevia.bcm.PBEAlg;
import com.torvevia.bcm.SignatureAlg;
import com.torvevia.bcm.exception.UsageError;

/**
 * Used only through its static lookups and enums; no instance state exists, so results depend
 * solely on the arguments passed.
 */
public class AlgInfo {
	/*
	 * Defaults
	 */
	public static CipherAlg getDefaultCipherAlg() { return CipherAlg.AES_128_CFB128; }
	/**
	 * getPBEAlgorithmInfo substitutes this for PBE_DEFAULT, so changing it changes what every
	 * PBE_DEFAULT lookup reports, including its salt size, digest and name.
	 */
	public static PBEAlg getDefaultPBEAlg() { return PBEAlg.PKCS5_PBKDF2_SHA256; }
	
	/*
	 * Cipher Alg selectors
	 */
	public enum CipherInfo {
		STRING,
		/**
		 * Answered with TRUE for every algorithm that has its own case in the lookup and FALSE for
		 * any other, instead of an exception, so support can be probed without catching
		 * UsageError.
		 */
		VALIDITY,
		MINKEY_SIZE,
		IV_SIZE,
		BLOCK_SIZE,
		/**
		 * Upper bound on ciphertext bytes for the plaintext length passed as inputSize; other
		 * selectors ignore inputSize.
		 */
		MAXOUTPUT_ENCRYPT,
		/**
		 * Answered with inputSize unchanged for every supported cipher; no algorithm case computes
		 * its own decryption bound.
		 */
		MAXOUTPUT_DECRYPT,
		/**
		 * TRUE where the transformation string names PKCS5Padding so the provider pads; FALSE
		 * where no padding is applied, so ECB and CBC callers must supply whole blocks themselves.
		 */
		IS_AUTO_PADDED
	}
	
	/*
	 * Digest Alg selectors
	 */
	public enum DigestInfo {
		STRING,
		/**
		 * Digest output length in bytes, for example 32 for SHA-256; BLOCK_SIZE is the internal
		 * block length in bytes, 64 or 128.
		 */
		SIZE,
		BLOCK_SIZE
	}
	
	/*
	 * Symmetric PBE Alg selectors (e.g. passwords)
	 */
	public enum PBEInfo {
		STRING,
		VALIDITY,
		SALT_SIZE,
		/**
		 * Answered with the ordinal of a DigestAlg constant rather than the constant itself, so
		 * reordering DigestAlg's constants changes these answers.
		 */
		DIGEST
	}
	
	/*
	 * Signature Alg selectors
	 */
	public enum SigInfo {
		STRING,
		SIZE,
		/**
		 * FALSE for every signature algorithm listed in the lookup.
		 */
		USES_X931,
		/**
		 * KEYPAIR_STRING is the key-pair algorithm name and KEYPAIR_SIZE the key length in bits,
		 * while SIZE above is the signature length in bytes.
		 */
		KEYPAIR_STRING,
		KEYPAIR_SIZE
	}
	
	/*
	 * Lookup functions
	 */
	static public Object getCipherAlgorithmInfo ( CipherAlg cipherAlgorithm, CipherInfo cipherInfo, int inputSize ) throws UsageError
	{
		// Each algorithm case returns directly from its inner switch for the selectors it knows.
		// Selectors it leaves out, VALIDITY and MAXOUTPUT_DECRYPT, break out to the shared answers
		// after the outer switch.
		switch ( cipherAlgorithm ) {
		case CIPHER_DEFAULT:
			// Recurses once with the concrete default; getDefaultCipherAlg must return a listed
			// algorithm, never CIPHER_DEFAULT, or this call would recurse without end.
			return getCipherAlgorithmInfo( getDefaultCipherAlg(), cipherInfo, inputSize);
			/*
			 * AES with ECB and PKCS5 Padding
			 */
		case AES_128_ECB:
			switch (cipherInfo) {
			case STRING:           return "AES/ECB/PKCS5Padding";
			case MINKEY_SIZE:      return SIXTEEN;
			// ECB chains no blocks and takes no IV, so its IV size is zero; the CBC and feedback
			// modes below need an IV of one cipher block.
			case IV_SIZE:          return ZERO;
			case BLOCK_SIZE:       return AES_BLOCKSIZE;
			// PKCS5 padding always adds between one byte and a whole block. For inputSize 20: 20 %
			// 16 = 4, 16 - 4 = 12, giving 32. For 32 the remainder is 0, so a full extra block
			// gives 48, and 0 gives 16.
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize + (AES_BLOCKSIZE.intValue() - (inputSize % AES_BLOCKSIZE.intValue())) );
			case IS_AUTO_PADDED:   return Boolean.TRUE;
			}
			// Reached only for VALIDITY or MAXOUTPUT_DECRYPT, which the shared code after the
			// outer switch answers.
			break;
			
		case AES_192_ECB:
			switch (cipherInfo) {
			case STRING:           return "AES/ECB/PKCS5Padding";
			case MINKEY_SIZE:      return TWENTY_FOUR;
			case IV_SIZE:          return ZERO;
			case BLOCK_SIZE:       return AES_BLOCKSIZE;
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize + (AES_BLOCKSIZE.intValue() - (inputSize % AES_BLOCKSIZE.intValue())) );
			case IS_AUTO_PADDED:   return Boolean.TRUE;
			}
			break;
			
		case AES_256_ECB:
			switch (cipherInfo) {
			case STRING:           return "AES/ECB/PKCS5Padding";
			case MINKEY_SIZE:      return THIRTY_TWO;
			case IV_SIZE:          return ZERO;
			case BLOCK_SIZE:       return AES_BLOCKSIZE;
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize + (AES_BLOCKSIZE.intValue() - (inputSize % AES_BLOCKSIZE.intValue())) );
			case IS_AUTO_PADDED:   return Boolean.TRUE;
			}
			break;
			
			/*
			 * AES with CBC and PKCS5 Padding
			 */
		case AES_128_CBC:
			switch (cipherInfo) {
			case STRING:           return "AES/CBC/PKCS5Padding";
			case MINKEY_SIZE:      return SIXTEEN;
			case IV_SIZE:          return SIXTEEN;
			case BLOCK_SIZE:       return AES_BLOCKSIZE;
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize + (AES_BLOCKSIZE.intValue() - (inputSize % AES_BLOCKSIZE.intValue())) );
			case IS_AUTO_PADDED:   return Boolean.TRUE;
			}
			break;
			
		case AES_192_CBC:
			switch (cipherInfo) {
			case STRING:           return "AES/CBC/PKCS5Padding";
			case MINKEY_SIZE:      return TWENTY_FOUR;
			case IV_SIZE:          return SIXTEEN;
			case BLOCK_SIZE:       return AES_BLOCKSIZE;
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize + (AES_BLOCKSIZE.intValue() - (inputSize % AES_BLOCKSIZE.intValue())) );
			case IS_AUTO_PADDED:   return Boolean.TRUE;
			}
			break;
			
		case AES_256_CBC:
			switch (cipherInfo) {
			case STRING:           return "AES/CBC/PKCS5Padding";
			case MINKEY_SIZE:      return THIRTY_TWO;
			case IV_SIZE:          return SIXTEEN;
			case BLOCK_SIZE:       return AES_BLOCKSIZE;
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize + (AES_BLOCKSIZE.intValue() - (inputSize % AES_BLOCKSIZE.intValue())) );
			case IS_AUTO_PADDED:   return Boolean.TRUE;
			}
			break;
			/*
			 * AES with CFB and No Padding
			 */
		case AES_128_CFB128:
			switch (cipherInfo) {
			case STRING:           return "AES/CFB/NoPadding";
			case MINKEY_SIZE:      return SIXTEEN;
			case IV_SIZE:          return SIXTEEN;
			// One for the feedback modes, since they work on byte streams and need no
			// block-aligned input.
			case BLOCK_SIZE:       return ONE;
			// CFB and OFB without padding emit exactly as many bytes as they take in, so the bound
			// is the input length itself.
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize );
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			
		case AES_192_CFB128:
			switch (cipherInfo) {
			case STRING:           return "AES/CFB/NoPadding";
			case MINKEY_SIZE:      return TWENTY_FOUR;
			case IV_SIZE:          return SIXTEEN;
			case BLOCK_SIZE:       return ONE;
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize );
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			
		case AES_256_CFB128:
			switch (cipherInfo) {
			case STRING:           return "AES/CFB/NoPadding";
			case MINKEY_SIZE:      return THIRTY_TWO;
			case IV_SIZE:          return SIXTEEN;
			case BLOCK_SIZE:       return ONE;
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize );
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			/*
			 * AES with OFB and No Padding
			 */
		case AES_128_OFB128:
			switch (cipherInfo) {
			case STRING:           return "AES/OFB/NoPadding";
			case MINKEY_SIZE:      return SIXTEEN;
			case IV_SIZE:          return SIXTEEN;
			case BLOCK_SIZE:       return ONE;
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize );
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			
		case AES_192_OFB128:
			switch (cipherInfo) {
			case STRING:           return "AES/OFB/NoPadding";
			case MINKEY_SIZE:      return TWENTY_FOUR;
			case IV_SIZE:          return SIXTEEN;
			case BLOCK_SIZE:       return ONE;
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize );
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			
		case AES_256_OFB128:
			switch (cipherInfo) {
			case STRING:           return "AES/OFB/NoPadding";
			case MINKEY_SIZE:      return THIRTY_TWO;
			case IV_SIZE:          return SIXTEEN;
			case BLOCK_SIZE:       return ONE;
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize );
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			
			/*
			 * Triple DES with ECB and PKCS5 Padding
			 */
		case DES_EDE3_ECB:
			switch (cipherInfo) {
			case STRING:           return "DESede/ECB/PKCS5Padding ";
			case MINKEY_SIZE:      return TWENTY_FOUR;
			case IV_SIZE:          return ZERO;
			case BLOCK_SIZE:       return DES_EDE3_BLOCKSIZE;
			// Same PKCS5 rule with an 8-byte block: inputSize 10 gives 10 % 8 = 2, 8 - 2 = 6, so
			// 16, and inputSize 8 also gives 16.
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize + (DES_EDE3_BLOCKSIZE.intValue() - (inputSize % DES_EDE3_BLOCKSIZE.intValue())) );
			case IS_AUTO_PADDED:   return Boolean.TRUE;
			}
			break;
			
			/*
			 * Triple DES with CBC and PKCS5 Padding
			 */
		case DES_EDE3_CBC:
			switch (cipherInfo) {
			case STRING:           return "DESede/CBC/PKCS5Padding";
			case MINKEY_SIZE:      return TWENTY_FOUR;
			// Triple DES has an 8-byte block, so its IV is 8 bytes rather than the 16 used with
			// AES.
			case IV_SIZE:          return EIGHT;
			case BLOCK_SIZE:       return DES_EDE3_BLOCKSIZE;
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize + (DES_EDE3_BLOCKSIZE.intValue() - (inputSize % DES_EDE3_BLOCKSIZE.intValue())) );
			case IS_AUTO_PADDED:   return Boolean.TRUE;
			}
			break;
			/*
			 * Triple DES with CFB64 and No Padding
			 */
		case DES_EDE3_CFB64:
			switch (cipherInfo) {
			case STRING:           return "DESede/CFB/NoPadding";
			case MINKEY_SIZE:      return TWENTY_FOUR;
			case IV_SIZE:          return EIGHT;
			case BLOCK_SIZE:       return ONE;
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize );
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			/*
			 * Triple DES with OFB64 and No Padding
			 */
		case DES_EDE3_OFB64:
			switch (cipherInfo) {
			case STRING:           return "DESede/OFB/NoPadding";
			case MINKEY_SIZE:      return TWENTY_FOUR;
			case IV_SIZE:          return EIGHT;
			case BLOCK_SIZE:       return ONE;
			case MAXOUTPUT_ENCRYPT: return new Integer ( inputSize );
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			
			/*
			 * AES with ECB and NOPAD
			 */
		case AES_128_ECB_NoPad:
			switch (cipherInfo) {
			case STRING:           return "AES/ECB/NoPadding";
			case MINKEY_SIZE:      return SIXTEEN;
			case IV_SIZE:          return ZERO;
			case BLOCK_SIZE:       return AES_BLOCKSIZE;
			case MAXOUTPUT_ENCRYPT:
				// Without padding the input is only rounded up to a whole block. 20 gives 20 % 16
				// = 4, then 20 + 12 = 32, while 32 stays 32 and 0 stays 0 because no extra block
				// is added.
				int mod =inputSize % AES_BLOCKSIZE.intValue();
				if(mod == 0)
				{
					return new Integer ( inputSize );
				}
				else
				{
					return	new Integer ( inputSize + (AES_BLOCKSIZE.intValue() - mod ));
				}
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			
		case AES_128_CBC_NoPad:
			switch (cipherInfo) {
			case STRING:           return "AES/CBC/NoPadding";
			case MINKEY_SIZE:      return SIXTEEN;
			case IV_SIZE:          return SIXTEEN;
			case BLOCK_SIZE:       return AES_BLOCKSIZE;
			case MAXOUTPUT_ENCRYPT: 
				int mod =inputSize % AES_BLOCKSIZE.intValue();
				if(mod == 0)
				{
					return new Integer ( inputSize );
				}
				else
				{
					return	new Integer ( inputSize + (AES_BLOCKSIZE.intValue() - mod ));
				}
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			
		case AES_192_ECB_NoPad:
			switch (cipherInfo) {
			case STRING:           return "AES/ECB/NoPadding";
			case MINKEY_SIZE:      return TWENTY_FOUR;
			case IV_SIZE:          return ZERO;
			case BLOCK_SIZE:       return AES_BLOCKSIZE;
			case MAXOUTPUT_ENCRYPT: 
				int mod =inputSize % AES_BLOCKSIZE.intValue();
				if(mod == 0)
				{
					return new Integer ( inputSize );
				}
				else
				{
					return	new Integer ( inputSize + (AES_BLOCKSIZE.intValue() - mod ));
				}
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			
		case AES_192_CBC_NoPad:
			switch (cipherInfo) {
			case STRING:           return "AES/CBC/NoPadding";
			case MINKEY_SIZE:      return TWENTY_FOUR;
			case IV_SIZE:          return SIXTEEN;
			case BLOCK_SIZE:       return AES_BLOCKSIZE;
			case MAXOUTPUT_ENCRYPT: 
				int mod =inputSize % AES_BLOCKSIZE.intValue();
				if(mod == 0)
				{
					return new Integer ( inputSize );
				}
				else
				{
					return	new Integer ( inputSize + (AES_BLOCKSIZE.intValue() - mod ));
				}
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			
		case AES_256_ECB_NoPad:
			switch (cipherInfo) {
			case STRING:           return "AES/ECB/NoPadding";
			case MINKEY_SIZE:      return THIRTY_TWO;
			case IV_SIZE:          return ZERO;
			case BLOCK_SIZE:       return AES_BLOCKSIZE;
			case MAXOUTPUT_ENCRYPT: 
				int mod =inputSize % AES_BLOCKSIZE.intValue();
				if(mod == 0)
				{
					return new Integer ( inputSize );
				}
				else
				{
					return	new Integer ( inputSize + (AES_BLOCKSIZE.intValue() - mod ));
				}
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			
		case AES_256_CBC_NoPad:
			switch (cipherInfo) {
			case STRING:           return "AES/CBC/NoPadding";
			case MINKEY_SIZE:      return THIRTY_TWO;
			case IV_SIZE:          return SIXTEEN;
			case BLOCK_SIZE:       return AES_BLOCKSIZE;
			case MAXOUTPUT_ENCRYPT: 
				int mod =inputSize % AES_BLOCKSIZE.intValue();
				if(mod == 0)
				{
					return new Integer ( inputSize );
				}
				else
				{
					return	new Integer ( inputSize + (AES_BLOCKSIZE.intValue() - mod ));
				}
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			
			/*
			 * Triple DES with ECB and No PAD
			 */
		case DES_EDE3_ECB_NoPad:
			switch (cipherInfo) {
			case STRING:           return "DESede/ECB/NoPadding";
			case MINKEY_SIZE:      return TWENTY_FOUR;
			case IV_SIZE:          return ZERO;
			case BLOCK_SIZE:       return DES_EDE3_BLOCKSIZE;
			case MAXOUTPUT_ENCRYPT:
				// Same rounding with the 8-byte Triple DES block: 10 becomes 16, and 16 stays 16.
				int mod =inputSize % DES_EDE3_BLOCKSIZE.intValue();
				if(mod == 0)
				{
					return new Integer ( inputSize );
				}
				else
				{
					return	new Integer ( inputSize + (DES_EDE3_BLOCKSIZE.intValue() - mod ));
				} 
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
			
			/*
			 * Triple DES with CBC and No Padding
			 */
		case DES_EDE3_CBC_NoPad:
			switch (cipherInfo) {
			case STRING:           return "DESede/CBC/NoPadding";
			case MINKEY_SIZE:      return TWENTY_FOUR;
			case IV_SIZE:          return EIGHT;
			case BLOCK_SIZE:       return DES_EDE3_BLOCKSIZE;
			case MAXOUTPUT_ENCRYPT: 
				int mod =inputSize % DES_EDE3_BLOCKSIZE.intValue();
			if(mod == 0)
			{
				return new Integer ( inputSize );
			}
			else
			{
				return	new Integer ( inputSize + (DES_EDE3_BLOCKSIZE.intValue() - mod ));
			} 
			case IS_AUTO_PADDED:   return Boolean.FALSE;
			}
			break;
		// Covers any CipherAlg constant without a case above. VALIDITY gets FALSE so support can
		// be tested; every other selector raises UsageError naming the constant.
		default:
			if ( cipherInfo == CipherInfo.VALIDITY) {
				return Boolean.FALSE;
			}
			else {
				throw new UsageError (ERR_UNSUPPORTED_CIPHER_ENUM + cipherAlgorithm, null);
			}
		}
		
		
		/*
		 * Only reached for supported algorithms whose selector has no specific
		 * answer above: VALIDITY and MAXOUTPUT_DECRYPT are answered here,
		 * anything else yields null.
		 */
		if ( cipherInfo == CipherInfo.VALIDITY)
		{
			// Reached only after a listed algorithm's inner switch broke out, so TRUE here means
			// the algorithm has its own case above.
			return Boolean.TRUE;
		}
        if ( cipherInfo == CipherInfo.MAXOUTPUT_DECRYPT)
        {
            // Input length is used unchanged as the decryption bound for every listed algorithm.
            return new Integer(inputSize);
        }
		
		// A selector added to CipherInfo without a matching case in an algorithm's inner switch
		// would end here and yield null.
		return null;
	}
	
	/**
	 * Returns names in hyphenated form such as "SHA-256", with sizes in bytes. Every DigestInfo
	 * selector is answered in each case, so the trailing null is only met if a selector is added
	 * without updating these cases.
	 */
	static public Object getDigestAlgorithmInfo (DigestAlg algorithm, DigestInfo digestInfo) throws UsageError {
		switch(algorithm)
		{
		case SHA1:
			switch ( digestInfo ) {
			case STRING:
				return "SHA-1";
			case SIZE:
				return TWENTY;
			case BLOCK_SIZE:
				return SIXTY_FOUR;
			}
			break;
		case SHA224:
			switch ( digestInfo ) {
			case STRING:
				return "SHA-224";
			case SIZE:
				return TWENTY_EIGHT;
			case BLOCK_SIZE:
				return SIXTY_FOUR;
			}
			break;
		case SHA256:
		// DIGEST_DEFAULT shares the SHA-256 answers directly, rather than through a default getter
		// as the cipher and PBE lookups do.
		case DIGEST_DEFAULT:
			switch ( digestInfo ) {
			case STRING:
				return "SHA-256";
			case SIZE:
				return THIRTY_TWO;
			case BLOCK_SIZE:
				return SIXTY_FOUR;
			}
			break;
		case SHA384:
			switch ( digestInfo ) {
			case STRING:
				return "SHA-384";
			case SIZE:
				return FORTY_EIGHT;
			case BLOCK_SIZE:
				return ONE_HUNDRED_TWENTY_EIGHT;
			}
			break;
		case SHA512:
			switch ( digestInfo ) {
			case STRING:
				return "SHA-512";
			case SIZE:
				return SIXTY_FOUR;
			case BLOCK_SIZE:
				return ONE_HUNDRED_TWENTY_EIGHT;
			}
			break;
		default:
			// No VALIDITY selector exists for digests, so any constant without a case here always
			// raises UsageError.
			throw new UsageError (ERR_UNSUPPORTED_DIGEST_ENUM + algorithm, null);
		}
		return null;
	}
	
	/**
	 * Same table as getDigestAlgorithmInfo, except that names drop the hyphen, for example
	 * "SHA256" rather than "SHA-256"; output and block sizes are identical.
	 */
	static public Object getHMACAlgorithmInfo (DigestAlg algorithm, DigestInfo digestInfo) throws UsageError {
		switch(algorithm)
		{
		case SHA1:
			switch ( digestInfo ) {
			case STRING:
				return "SHA1";
			case SIZE:
				return TWENTY;
			case BLOCK_SIZE:
				return SIXTY_FOUR;
			}
			break;
		case SHA224:
			switch ( digestInfo ) {
			case STRING:
				return "SHA224";
			case SIZE:
				return TWENTY_EIGHT;
			case BLOCK_SIZE:
				return SIXTY_FOUR;
			}
			break;
		case SHA256:
		case DIGEST_DEFAULT:
			switch ( digestInfo ) {
			case STRING:
				return "SHA256";
			case SIZE:
				return THIRTY_TWO;
			case BLOCK_SIZE:
				return SIXTY_FOUR;
			}
			break;
		case SHA384:
			switch ( digestInfo ) {
			case STRING:
				return "SHA384";
			case SIZE:
				return FORTY_EIGHT;
			case BLOCK_SIZE:
				return ONE_HUNDRED_TWENTY_EIGHT;
			}
			break;
		case SHA512:
			switch ( digestInfo ) {
			case STRING:
				return "SHA512";
			case SIZE:
				return SIXTY_FOUR;
			case BLOCK_SIZE:
				return ONE_HUNDRED_TWENTY_EIGHT;
			}
			break;
		default:
			throw new UsageError (ERR_UNSUPPORTED_DIGEST_ENUM + algorithm, null);
		}
		return null;
	}
	
	/**
	 * Resolves PBE_DEFAULT first, then answers from a per-algorithm switch. As in the cipher
	 * lookup, VALIDITY breaks out to TRUE for listed algorithms and gets FALSE in the default
	 * branch.
	 */
	static public Object getPBEAlgorithmInfo (PBEAlg symPublicKeyAlgorithm, PBEInfo pubKeyInfo) throws UsageError {
		PBEAlg localPubKeyAlg = symPublicKeyAlgorithm;
		
		if ( symPublicKeyAlgorithm == PBEAlg.PBE_DEFAULT )
		{
			localPubKeyAlg = getDefaultPBEAlg();
		}
		
		switch ( localPubKeyAlg )
		{
		// PBE_NONE uses no salt, so SALT_SIZE is zero. STRING and VALIDITY break out to the code
		// after the switch, and asking for its digest raises UsageError.
		case  PBE_NONE:
			switch ( pubKeyInfo )
			{
			case SALT_SIZE:
				return ZERO;
			case DIGEST:
				throw new UsageError ("Trying to retrieve associated digest algorithm for PBE_NONE.", null );
			}
			break;
		case PKCS5_PBKDF2_SHA1:
			switch ( pubKeyInfo )
			{
			case SALT_SIZE:
				return EIGHT;
			case DIGEST:
				// The int ordinal is autoboxed to an Integer in the returned Object.
				return DigestAlg.SHA1.ordinal();
			case STRING:
				return "PBKDF2/SHA1/PKCS5V2PBE-";
			}
			break;
		case PKCS5_PBKDF2_SHA256:
			switch ( pubKeyInfo )
			{
			case SALT_SIZE:
				return EIGHT;
			case DIGEST:
				return DigestAlg.SHA256.ordinal();
			case STRING:
				return "PBKDF2/SHA256/PKCS5V2PBE-";
			}
			break;
		default:
			if (pubKeyInfo == PBEInfo.VALIDITY) {
				return Boolean.FALSE;
			}
			else {
				// The message names the caller's original constant rather than the resolved one;
				// any selector other than VALIDITY for an unlisted algorithm ends here.
				throw new UsageError (ERR_UNSUPPORTED_PBE_ENUM + symPublicKeyAlgorithm, null);
			}
		}
		
		if (pubKeyInfo == PBEInfo.VALIDITY) {
			return Boolean.TRUE;
		}
		
		// Reached when a listed algorithm has no answer for the selector, such as STRING for
		// PBE_NONE.
		return null;
	}
	
	/**
	 * Covers four RSA algorithms. SIZE is the key length in bits divided by eight, so 2048 / 8 =
	 * 256 bytes and 4096 / 8 = 512. There is no default or VALIDITY handling, so any other
	 * SignatureAlg raises UsageError.
	 */
	static public Object getSigAlgorithmInfo(SignatureAlg sigAlgorithm, SigInfo sigInfo ) throws UsageError
	{
		switch( sigAlgorithm )
		{
		case SIG_RSA_2048_SHA256:
			switch ( sigInfo )
			{
			case STRING:       return "SHA256withRSA";
			case SIZE:         return new Integer (256); //In Bytes
			case USES_X931:    return Boolean.FALSE;
			case KEYPAIR_STRING: return "RSA";
			case KEYPAIR_SIZE:   return  2048;
			}
			break;
		case SIG_RSA_2048_SHA512:
			switch ( sigInfo )
			{
			case STRING:       return "SHA512withRSA";
			case SIZE:         return new Integer (256); //In Bytes
			case USES_X931:    return Boolean.FALSE;
			case KEYPAIR_STRING: return "RSA";
			case KEYPAIR_SIZE:   return  2048;
			}
			break;
		case SIG_RSA_4096_SHA256:
			switch ( sigInfo )
			{
			case STRING:       return "SHA256withRSA";
			case SIZE:         return new Integer (512); //In Bytes
			case USES_X931:    return Boolean.FALSE;
			case KEYPAIR_STRING: return "RSA";
			case KEYPAIR_SIZE:   return  4096;
			}
			break;
		case SIG_RSA_4096_SHA512:
			switch ( sigInfo )
			{
			case STRING:       return "SHA512withRSA";
			case SIZE:         return new Integer (512); //In Bytes
			case USES_X931:    return Boolean.FALSE;
			case KEYPAIR_STRING: return "RSA";
			case KEYPAIR_SIZE:   return  4096;
			}
			break;
		default:
			throw new UsageError (ERR_UNSUPPORTED_SIG_ENUM + sigAlgorithm, null);
		}
		return null;
	}
	
	/*
	 * Shared Integer constants returned by the lookup functions
	 */
	final private static Integer ZERO                       = new Integer (0);
	/**
	 * Shared boxed values returned by the lookups, so repeated queries hand back the same objects;
	 * callers should compare them with equals or intValue rather than ==.
	 */
	final private static Integer ONE                        = new Integer (1);
	final private static Integer EIGHT                      = new Integer (8);
	final private static Integer SIXTEEN                    = new Integer (16);
	final private static Integer TWENTY                     = new Integer (20);
	final private static Integer TWENTY_FOUR                = new Integer (24);
	final private static Integer TWENTY_EIGHT               = new Integer (28);
	final private static Integer THIRTY_TWO                 = new Integer (32);
	final private static Integer FORTY_EIGHT                = new Integer (48);
	final private static Integer SIXTY_FOUR                 = new Integer (64);
	final private static Integer ONE_HUNDRED_TWENTY_EIGHT   = new Integer (128);
	/**
	 * Equal in value to SIXTEEN and EIGHT but kept separate, for block-size and output-size
	 * arithmetic rather than key or IV sizes.
	 */
	final private static Integer AES_BLOCKSIZE              = new Integer (16);
	final private static Integer DES_EDE3_BLOCKSIZE         = new Integer (8);
	
	/**
	 * Message prefixes to which the offending constant's name is appended when UsageError is
	 * thrown.
	 */
	final private static String ERR_UNSUPPORTED_CIPHER_ENUM = "Unsupported cipher algorithm enumeration: ";
	final private static String ERR_UNSUPPORTED_DIGEST_ENUM = "Unsupported digest algorithm enumeration: ";
	final private static String ERR_UNSUPPORTED_PBE_ENUM = "Unsupported PBE algorithm enumeration: ";
	final private static String ERR_UNSUPPORTED_SIG_ENUM = "Unsupported signature algorithm enumeration:";
	
}
