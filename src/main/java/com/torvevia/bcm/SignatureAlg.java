package com.torvevia.bcm;

/**
 * Each entry fixes both the RSA key size and the digest, so changing either needs a different
 * constant.
 */
public enum SignatureAlg {
	SIG_RSA_2048_SHA256,      //< RSA Signature using a 2048 bit key with a SHA 256 digest
	SIG_RSA_2048_SHA512,      //< RSA Signature using a 2048 bit key with a SHA 512 digest
	SIG_RSA_4096_SHA256,      //< RSA Signature using a 4096 bit key with a SHA 256 digest
	SIG_RSA_4096_SHA512,      //< RSA Signature using a 4096 bit key with a SHA 512 digest
}
