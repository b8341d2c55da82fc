package com.torvevia.bcm;

/**
 * The SHA-2 entries give the digest length in bits; 256 bits is 32 bytes.
 */
public enum DigestAlg {
	DIGEST_DEFAULT,	//< Use whatever is the default hashing algorithm
	
	SHA1,			//< Use the SHA-1 algorithm to create a digest
	SHA224,			//< Use the SHA-2 algorithm to create a digest - 224 bits
	SHA256,			//< Use the SHA-2 algorithm to create a digest - 256 bits
	SHA384,			//< Use the SHA-2 algorithm to create a digest - 384 bits
	SHA512,			//< Use the SHA-2 algorithm to create a digest - 512 bits
}
