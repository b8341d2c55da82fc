package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.internal.AlgInfo;
import com.torvevia.bcm.internal.BcmRsaLib;
import com.torvevia.bcm.internal.CipherImpl;
import com.torvevia.bcm.internal.Common;
import com.torvevia.bcm.internal.DigesterImpl;
import com.torvevia.bcm.internal.HMACImpl;
import com.torvevia.bcm.internal.Pkg;

import java.util.Arrays;

/**
 * Entry point of the library: factories for encrypters, decrypters and digesters, one-call
 * package encryption and decryption, random data, and the sizes that go with each algorithm.
 */
public final class BCM {

	/**
	 * Create an encrypter for raw cipher output.
	 *
	 * @param key The key, or the password when the options use PBE
	 * @param keyOffset The offset to the key in the buffer
	 * @param keySize The size of the key
	 * @param options The cipher options
	 * @return An initialized encrypter
	 * @throws BCMException Invalid key or options, or an error in the implementation
	 */
	public static Encrypter createEncrypter(byte[] key, int keyOffset, int keySize, CipherOptions options) throws BCMException {
		return new CipherImpl.EncryptImpl(key, keyOffset, keySize, options);
	}

	/**
	 * Create a decrypter for raw cipher input; the options must be those used to encrypt.
	 */
	public static Decrypter createDecrypter(byte[] key, int keyOffset, int keySize, CipherOptions options) throws BCMException {
		return new CipherImpl.DecryptImpl(key, keyOffset, keySize, options);
	}

	/**
	 * Create an encrypter whose output is a package: a header with the options, the ciphertext
	 * and a footer that lets the decrypter check the content.
	 */
	public static PkgEncrypter createPkgEncrypter(byte[] key, int keyOffset, int keySize, CipherOptions options) throws BCMException {
		return new CipherImpl.PkgEncryptImpl(key, keyOffset, keySize, options);
	}

	/**
	 * Create a decrypter for a package; the options are read from its header.
	 */
	public static PkgDecrypter createPkgDecrypter(byte[] key, int keyOffset, int keySize) throws BCMException {
		return new CipherImpl.PkgDecryptImpl(key, keyOffset, keySize);
	}

	/**
	 * Encrypt a buffer into a package in one call.
	 *
	 * @param output The buffer for the package; getMaxEncryptedSize(inputSize, options, true) bytes
	 * are enough
	 * @return The size of the package
	 * @throws BCMException Invalid arguments, or an error in the implementation
	 */
	public static int encryptPkg(byte[] output, int outputOffset, int outputSize,
			byte[] input, int inputOffset, int inputSize,
			byte[] key, int keyOffset, int keySize,
			CipherOptions options) throws BCMException {
		// A new package encrypter is made for each call, so an IV or salt missing from the options
		// is drawn at random for this package alone.
		PkgEncrypter encrypter = createPkgEncrypter(key, keyOffset, keySize, options);
		try {
			int bytesWritten = encrypter.update(output, outputOffset, outputSize, input, inputOffset, inputSize);
			// finish gets the part of the buffer after what update wrote, so the sum is the
			// package size. Example: 48 bytes from update and 36 from finish return 84.
			return bytesWritten + encrypter.finish(output, outputOffset + bytesWritten, outputSize - bytesWritten);
		}
		finally {
			// Runs on success and on every exception, so the encrypter's key and cipher are
			// dropped either way.
			encrypter.clearSensitiveData();
		}
	}

	/**
	 * Decrypt a package in one call.
	 *
	 * @param output The buffer for the content; getMaxDecryptedSize(inputSize, options, true) bytes
	 * are enough
	 * @return The size of the content
	 * @throws BCMException Invalid arguments; UnexpectedData when the package is damaged or the key
	 * is wrong
	 */
	public static int decryptPkg(byte[] output, int outputOffset, int outputSize,
			byte[] input, int inputOffset, int inputSize,
			byte[] key, int keyOffset, int keySize) throws BCMException {
		PkgDecrypter decrypter = createPkgDecrypter(key, keyOffset, keySize);
		try {
			int bytesWritten = decrypter.update(output, outputOffset, outputSize, input, inputOffset, inputSize);
			return bytesWritten + decrypter.finish(output, outputOffset + bytesWritten, outputSize - bytesWritten);
		}
		finally {
			// As in encryptPkg, the copied key is zeroed even when the package fails to decrypt.
			decrypter.clearSensitiveData();
		}
	}

	/**
	 * Derive the key and IV from a password with the PBE algorithm, salt and iteration count of
	 * the options (PKCS#5 v2 PBKDF2). The key goes into the buffer, the IV into the options.
	 *
	 * @param key The buffer for the key; the cipher's key size is written
	 * @param options The cipher options; their IV is replaced
	 * @param password The password
	 * @throws BCMException Invalid arguments, or an error in the implementation
	 */
	public static void generatePBEKeyAndIV(byte[] key, int keyOffset, int keySize,
			CipherOptions options,
			byte[] password, int passwordOffset, int passwordSize) throws BCMException {
		// The derived stream is the key bytes followed by the IV bytes, so its length is the sum
		// of both sizes.
		int cipherKeySize = getCipherKeySize(options.getCipherAlgorithm());
		int ivSize = getCipherIVSize(options.getCipherAlgorithm());
		Common.validateBufferSize(key, keyOffset, keySize, cipherKeySize, "PBE key output");
		Common.validateInputBuffer(password, passwordOffset, passwordSize, "PBE password input");

		// The PBE table gives the digest as a position in DigestAlg, so reordering the DigestAlg
		// constants changes which digest is used.
		DigestAlg digestAlg = DigestAlg.values()[(Integer) AlgInfo.getPBEAlgorithmInfo(options.getPBEAlgorithm(), AlgInfo.PBEInfo.DIGEST)];
		// PBKDF2 works in blocks of the HMAC output size. Example: with the 20-byte SHA-1 output
		// and 32 derived bytes, two blocks are computed and 12 bytes of the second are kept.
		int blockSize = getDigestSize(digestAlg);
		// The password is the HMAC key. The one HMAC object is restarted with init for every U
		// value.
		HMAC prf = new HMACImpl(password, passwordOffset, passwordSize, digestAlg);
		byte[] derived = new byte[cipherKeySize + ivSize];
		byte[] u = new byte[blockSize];
		byte[] t = new byte[blockSize];
		try {
			// Each block of output is T_i = U_1 ^ ... ^ U_c, with U_1 = PRF(salt || i) and
			// U_j = PRF(U_j-1).
			for (int block = 1, done = 0; done < derived.length; block++) {
				// The block index is written as a 4-byte big-endian integer starting at 1, as
				// PBKDF2 defines it.
				byte[] index = { (byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block };
				prf.init();
				prf.update(options.getPBESalt(), options.getPBESaltOffset(), options.getPBESaltSize());
				prf.update(index, 0, index.length);
				prf.finish(u, 0, blockSize);
				System.arraycopy(u, 0, t, 0, blockSize);
				// The first U is already in t, so this loop adds count - 1 more. A count of 0 or 1
				// leaves t = U_1.
				for (int i = 1; i < options.getPBEIterationCount(); i++) {
					prf.init();
					prf.update(u, 0, blockSize);
					prf.finish(u, 0, blockSize);
					for (int j = 0; j < blockSize; j++)
						t[j] ^= u[j];
				}
				int count = Math.min(blockSize, derived.length - done);
				System.arraycopy(t, 0, derived, done, count);
				done += count;
			}
			// The key comes from the front of the stream and the IV from right after it.
			// Encryption and decryption both rely on this split.
			System.arraycopy(derived, 0, key, keyOffset, cipherKeySize);
			// The options object passed in is changed here. The encrypters pass their own
			// CipherOptions objects.
			options.setIV(derived, cipherKeySize, ivSize);
		}
		finally {
			// The intermediate values are wiped whether or not the derivation threw.
			prf.clearSensitiveData();
			Arrays.fill(derived, (byte) 0);
			Arrays.fill(u, (byte) 0);
			Arrays.fill(t, (byte) 0);
		}
	}

	/**
	 * Create a digester for the given algorithm.
	 */
	public static Digester createDigester(DigestAlg alg) throws BCMException {
		return new DigesterImpl(alg);
	}

	/**
	 * Digest a buffer in one call.
	 *
	 * @return A new buffer holding the digest
	 */
	public static byte[] digest(byte[] input, DigestAlg alg) throws BCMException {
		Digester digester = createDigester(alg);
		// A null input is passed with a size of 0 instead of being dereferenced.
		digester.update(input, 0, input == null ? 0 : input.length);
		byte[] output = new byte[getDigestSize(alg)];
		digester.finish(output, 0, output.length);
		return output;
	}

	/**
	 * @return A new buffer of the given size filled from the library's random generator
	 */
	public static byte[] random(int size) throws BCMException {
		// s_prng stays null when start-up failed, so the error is raised before the generator is
		// used.
		BcmRsaLib.CheckStartupErrors();
		byte[] output = new byte[size];
		BcmRsaLib.getPRNG().nextBytes(output);
		return output;
	}

	public static int getCipherBlockSize(CipherAlg alg) throws BCMException {
		return (Integer) AlgInfo.getCipherAlgorithmInfo(alg, AlgInfo.CipherInfo.BLOCK_SIZE, 0);
	}

	public static int getCipherIVSize(CipherAlg alg) throws BCMException {
		return (Integer) AlgInfo.getCipherAlgorithmInfo(alg, AlgInfo.CipherInfo.IV_SIZE, 0);
	}

	public static int getCipherKeySize(CipherAlg alg) throws BCMException {
		// The algorithm's minimum key size is the size the encrypters and the PBE derivation
		// require.
		return (Integer) AlgInfo.getCipherAlgorithmInfo(alg, AlgInfo.CipherInfo.MINKEY_SIZE, 0);
	}

	public static int getDigestSize(DigestAlg alg) throws BCMException {
		return (Integer) AlgInfo.getDigestAlgorithmInfo(alg, AlgInfo.DigestInfo.SIZE);
	}

	public static int getPBESaltSize(PBEAlg alg) throws BCMException {
		return (Integer) AlgInfo.getPBEAlgorithmInfo(alg, AlgInfo.PBEInfo.SALT_SIZE);
	}

	public static int getSignatureSize(SignatureAlg alg) throws BCMException {
		return (Integer) AlgInfo.getSigAlgorithmInfo(alg, AlgInfo.SigInfo.SIZE);
	}

	/**
	 * Largest output of encrypting inputSize bytes with the options, as a package or as raw
	 * ciphertext.
	 */
	public static int getMaxEncryptedSize(int inputSize, CipherOptions options, boolean pkg) throws BCMException {
		int size = (Integer) AlgInfo.getCipherAlgorithmInfo(options.getCipherAlgorithm(), AlgInfo.CipherInfo.MAXOUTPUT_ENCRYPT, inputSize);
		// A package adds at most Pkg.getMaxOverhead bytes of header and footer to the raw
		// ciphertext.
		return pkg ? size + Pkg.getMaxOverhead(options) : size;
	}

	/**
	 * Largest output of decrypting inputSize bytes with the options. Decryption never gives more
	 * than it is given, and a package's header and footer only make the content smaller.
	 */
	public static int getMaxDecryptedSize(int inputSize, CipherOptions options, boolean pkg) throws BCMException {
		return (Integer) AlgInfo.getCipherAlgorithmInfo(options.getCipherAlgorithm(), AlgInfo.CipherInfo.MAXOUTPUT_DECRYPT, inputSize);
	}

	/**
	 * Only static members, so no instances are made.
	 */
	private BCM() {
	}
}
