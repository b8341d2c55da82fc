package com.torvevia.bcm;

/**
 * Algorithm choices for Cipher implementations. Entries without the NoPad suffix may add padding,
 * so their finish output can exceed the remaining input; NoPad entries leave block alignment to
 * the caller. The constant order is the ordinal order, so reordering changes any value stored by
 * ordinal.
 */
public enum CipherAlg {
	/**
	 * Resolution of the default depends on the operation, so it names no fixed key size or mode.
	 */
	CIPHER_DEFAULT,		//< Use whatever is the default cipher for the given type of operation

	AES_128_ECB,		//< AES in ECB mode with a 128 bit key
	AES_128_CBC,		//< AES in CBC mode with a 128 bit key
	AES_128_CFB128,		//< AES in CFB mode with a 128 bit key
	AES_128_OFB128,		//< AES in OFB mode with a 128 bit key

	AES_192_ECB,		//< AES in ECB mode with a 192 bit key
	AES_192_CBC,		//< AES in CBC mode with a 192 bit key
	AES_192_CFB128,		//< AES in CFB mode with a 192 bit key
	AES_192_OFB128,		//< AES in OFB mode with a 192 bit key

	AES_256_ECB,		//< AES in ECB mode with a 256 bit key
	AES_256_CBC,		//< AES in CBC mode with a 256 bit key
	AES_256_CFB128,		//< AES in CFB mode with a 256 bit key
	AES_256_OFB128,		//< AES in OFB mode with a 256 bit key

	/**
	 * 3DES uses a 64 bit block, which is why its feedback modes are CFB64 and OFB64 while AES uses
	 * 128.
	 */
	DES_EDE3_ECB,		//< 3DES in ECB mode
	DES_EDE3_CBC,		//< 3DES in CBC mode
	DES_EDE3_CFB64,		//< 3DES in CFB mode
	DES_EDE3_OFB64,		//< 3DES in OFB mode

	AES_128_ECB_NoPad,		//< AES in ECB mode with a 128 bit key, no padding
	AES_128_CBC_NoPad,		//< AES in CBC mode with a 128 bit key, no padding

	AES_192_ECB_NoPad,		//< AES in ECB mode with a 192 bit key, no padding
	AES_192_CBC_NoPad,		//< AES in CBC mode with a 192 bit key, no padding

	AES_256_ECB_NoPad,		//< AES in ECB mode with a 256 bit key, no padding
	AES_256_CBC_NoPad,		//< AES in CBC mode with a 256 bit key, no padding

	DES_EDE3_ECB_NoPad,		//< 3DES in ECB mode, no padding
	DES_EDE3_CBC_NoPad,		//< 3DES in CBC mode, no padding
}
