package com.torvevia.bcm;

/**
 * Password based key derivation choices for CipherOptions. PBE_NONE turns password based
 * encryption off, so the key and IV are used as given.
 */
public enum PBEAlg {
	PBE_DEFAULT,			//< Use whatever is the default key derivation
	PBE_NONE,				//< No key derivation: the key and IV are given directly

	/**
	 * The PBKDF2 constants select the HMAC digest that BCM.generatePBEKeyAndIV looks up.
	 */
	PKCS5_PBKDF2_SHA1,		//< PKCS#5 v2 PBKDF2 with HMAC SHA-1
	PKCS5_PBKDF2_SHA256,	//< PKCS#5 v2 PBKDF2 with HMAC SHA-256
}
