package com.torvevia.bcm;

/**
 * This is the base for all encryption engines. The input to the cipher engine
 * comes from a buffer and the output is placed in a buffer. The output buffer
 * size can be determined ahead of time for a given amount of input.
 * This can be extended if an encrypter can provide packaging functionality such
 * as CMS conventions.
 */
public interface PkgEncrypter extends Encrypter {

}
