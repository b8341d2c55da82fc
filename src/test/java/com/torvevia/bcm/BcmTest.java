package com.torvevia.bcm;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Random;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.junit.jupiter.api.Test;

import com.torvevia.bcm.exception.UnexpectedData;
import com.torvevia.bcm.utility.BCMUtility;
import com.torvevia.bcm.utility.Base32Decoder;
import com.torvevia.bcm.utility.Base32Encoder;
import com.torvevia.bcm.utility.Obfuscator;

class BcmTest
{
    /**
     * Password shared by the password-based tests; the refusal test builds a wrong one that
     * differs only in the case of its first letter.
     */
    private static final byte[] PASSWORD = "s3cret pass".getBytes(StandardCharsets.UTF_8);

    private static byte[] data(int size)
    {
        // The seed is the size, so data(3000) always gives the same bytes, while two different
        // sizes give unrelated content.
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    /** Runs a block stream over the input in pieces of the given size, sizing output as callers do. */
    private static byte[] stream(BlockStream stream, byte[] input, int piece) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The last piece is shorter when the length is not a multiple of piece: 3000 bytes in
        // pieces of 777 go as 777, 777, 777 and 669.
        for (int pos = 0; pos < input.length; pos += piece)
        {
            int size = Math.min(piece, input.length - pos);
            // The stream sizes the buffer for this piece itself. update returns how many bytes it
            // really wrote, which can be fewer than the buffer when part of a block stays held for
            // the next call, so only that count is copied.
            byte[] buf = new byte[stream.getNextUpdateOutputSize(size)];
            out.write(buf, 0, stream.update(buf, 0, buf.length, input, pos, size));
        }
        // finish runs once after all pieces and emits whatever the stream still holds, such as the
        // last cipher block.
        byte[] buf = new byte[stream.getFinalOutputSize()];
        out.write(buf, 0, stream.finish(buf, 0, buf.length));
        return out.toByteArray();
    }

    @Test
    void encrypterRoundTripWithKeyAndWithPassword() throws Exception
    {
        byte[] plain = data(3000);
        byte[] key = BCM.random(16);
        byte[] iv = BCM.random(16);
        CipherOptions keyed = new CipherOptions(CipherAlg.AES_128_CBC, iv, 0, iv.length);
        // AES-128-CBC with a raw 16-byte key and the IV given in the options, fed in 1000-byte
        // pieces.
        byte[] cipher = stream(BCM.createEncrypter(key, 0, key.length, keyed), plain, 1000);
        // 3000 bytes are 187 full 16-byte blocks (2992) plus 8. The output is padded up to block
        // 188, giving 188 × 16 = 3008, so no IV is stored in the output.
        assertEquals(3008, cipher.length);
        // Pieces of 777 never line up with 16-byte blocks, so the decrypter must carry partial
        // blocks from one update to the next.
        assertArrayEquals(plain, stream(BCM.createDecrypter(key, 0, key.length, keyed), cipher, 777));

        // Only an 8-byte random salt is given. The same options object is passed to both encrypter
        // and decrypter, so both derive the same key from the password.
        CipherOptions pbe = new CipherOptions(BCM.random(8));
        cipher = stream(BCM.createEncrypter(PASSWORD, 0, PASSWORD.length, pbe), plain, 1000);
        assertFalse(Arrays.equals(plain, cipher));
        assertArrayEquals(plain, stream(BCM.createDecrypter(PASSWORD, 0, PASSWORD.length, pbe), cipher, 1000));
    }

    @Test
    void passwordKeyIsPbkdf2() throws Exception
    {
        byte[] salt = "saltsalt".getBytes(StandardCharsets.US_ASCII);
        // AES-256 needs a 32-byte key and a 16-byte IV, both drawn from one PBKDF2-HMAC-SHA256 run
        // with 1000 iterations over the 8-byte salt.
        CipherOptions options = new CipherOptions(salt, 0, salt.length, 1000, PBEAlg.PKCS5_PBKDF2_SHA256, CipherAlg.AES_256_CBC);
        byte[] key = new byte[32];
        // The derived key is written into the key array, and the IV is stored back into the
        // options, as the later getIV check shows.
        BCM.generatePBEKeyAndIV(key, 0, key.length, options, PASSWORD, 0, PASSWORD.length);

        // The JDK derives 48 × 8 = 384 bits. The first 32 bytes must equal the key and the last 16
        // the IV.
        byte[] expected = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(new PBEKeySpec("s3cret pass".toCharArray(), salt, 1000, 48 * 8)).getEncoded();
        assertArrayEquals(Arrays.copyOfRange(expected, 0, 32), key);
        assertArrayEquals(Arrays.copyOfRange(expected, 32, 48), options.getIV());
    }

    @Test
    void packageRoundTrip() throws Exception
    {
        byte[] plain = data(5000);
        // No salt is given (null, length 0). The package encrypter supplies its own, as the
        // per-init salt test shows.
        CipherOptions options = new CipherOptions(null, 0, 0, 50, PBEAlg.PKCS5_PBKDF2_SHA256, CipherAlg.AES_256_CBC);
        // getMaxEncryptedSize with true gives an upper bound for a package. encryptPkg returns the
        // size really used, and only that prefix is decrypted.
        byte[] pkg = new byte[BCM.getMaxEncryptedSize(plain.length, options, true)];
        int pkgSize = BCM.encryptPkg(pkg, 0, pkg.length, plain, 0, plain.length, PASSWORD, 0, PASSWORD.length, options);

        byte[] out = new byte[BCM.getMaxDecryptedSize(pkgSize, options, true)];
        // decryptPkg gets only the password and no options, so the package must carry everything
        // needed to decrypt it.
        int size = BCM.decryptPkg(out, 0, out.length, pkg, 0, pkgSize, PASSWORD, 0, PASSWORD.length);
        // The buffer was sized by an upper bound, so it is cut to the size decryptPkg returned.
        assertArrayEquals(plain, Arrays.copyOf(out, size));
    }

    @Test
    void packageStreamedInSmallPieces() throws Exception
    {
        byte[] plain = data(4000);
        // A 128-byte key with default options.
        byte[] key = BCM.random(128);
        byte[] pkg = stream(BCM.createPkgEncrypter(key, 0, key.length, new CipherOptions()), plain, 333);
        // The package is read back in 7-byte pieces, so the decrypter must assemble its input
        // across many tiny updates.
        assertArrayEquals(plain, stream(BCM.createPkgDecrypter(key, 0, key.length), pkg, 7));
    }

    @Test
    void passwordPackageEncrypterDrawsANewSaltOnEachInit() throws Exception
    {
        byte[] plain = data(1000);
        CipherOptions options = new CipherOptions(null, 0, 0, 50, PBEAlg.PKCS5_PBKDF2_SHA256, CipherAlg.AES_256_CBC);
        PkgEncrypter encrypter = BCM.createPkgEncrypter(PASSWORD, 0, PASSWORD.length, options);
        byte[] first = stream(encrypter, plain, 1000);
        // init restarts the same encrypter for a second package of the same plaintext.
        encrypter.init();
        byte[] second = stream(encrypter, plain, 1000);
        // The two packages differ because each init draws a new salt. Each one still decrypts with
        // the password alone.
        assertFalse(Arrays.equals(first, second));
        assertArrayEquals(plain, stream(BCM.createPkgDecrypter(PASSWORD, 0, PASSWORD.length), first, 1000));
        assertArrayEquals(plain, stream(BCM.createPkgDecrypter(PASSWORD, 0, PASSWORD.length), second, 1000));
    }

    @Test
    void wrongPasswordOrDamagedPackageRefused() throws Exception
    {
        byte[] plain = data(2000);
        CipherOptions options = new CipherOptions();
        byte[] pkg = new byte[BCM.getMaxEncryptedSize(plain.length, options, true)];
        int pkgSize = BCM.encryptPkg(pkg, 0, pkg.length, plain, 0, plain.length, PASSWORD, 0, PASSWORD.length, options);
        // The buffer only needs to be at least the plaintext size; each call below must throw
        // before producing output.
        byte[] out = new byte[pkgSize];

        // Differs from PASSWORD only in the case of the first letter.
        byte[] wrong = "S3cret pass".getBytes(StandardCharsets.UTF_8);
        assertThrows(UnexpectedData.class,
            () -> BCM.decryptPkg(out, 0, out.length, pkg, 0, pkgSize, wrong, 0, wrong.length));

        // XOR with 1 flips the lowest bit of the middle byte. pkg stays damaged, so this check
        // uses the right password on a corrupted package.
        pkg[pkgSize / 2] ^= 1;
        assertThrows(UnexpectedData.class,
            () -> BCM.decryptPkg(out, 0, out.length, pkg, 0, pkgSize, PASSWORD, 0, PASSWORD.length));

        // Plain random data passed as a package must also be refused with UnexpectedData, not
        // decrypted into garbage.
        assertThrows(UnexpectedData.class,
            () -> BCM.decryptPkg(out, 0, out.length, plain, 0, plain.length, PASSWORD, 0, PASSWORD.length));
    }

    @Test
    void knownDigest() throws Exception
    {
        // This is the widely used SHA-256 test value for the three bytes "abc". formatHex writes
        // lowercase hex.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
            HexFormat.of().formatHex(BCM.digest("abc".getBytes(StandardCharsets.US_ASCII), DigestAlg.SHA256)));
    }

    @Test
    void base64AndBase32RoundTrips() throws Exception
    {
        // Five bytes would end in one "=" in padded base64. The encoder leaves padding out, and
        // the next checks show the decoder refuses it.
        assertEquals("aGVsbG8", BCMUtility.base64encodeBinaryToText("hello".getBytes(StandardCharsets.US_ASCII)));
        // Holds every byte value 0..255 once, so the round trip covers the full byte range.
        byte[] all = new byte[256];
        for (int i = 0; i < all.length; i++)
        {
            all[i] = (byte) i;
        }
        assertArrayEquals(all, BCMUtility.base64decode(BCMUtility.base64encodeBinaryToText(all)));
        assertThrows(UnexpectedData.class, () -> BCMUtility.base64decode("aGVsbG8="));

        Base32Encoder encoder = BCMUtility.createBase32Encoder();
        // The base32 encoder and decoder are block streams and must be started with init before
        // the first update.
        encoder.init();
        byte[] text = stream(encoder, all, 100);
        // Every output byte, across all 100-byte piece boundaries, must pass isBase32Char.
        for (byte b : text)
        {
            assertTrue(Base32Decoder.isBase32Char(b));
        }
        Base32Decoder decoder = BCMUtility.createBase32Decoder();
        decoder.init();
        // Decoding in 64-byte pieces, unaligned with the encoder's pieces, must give back all 256
        // bytes.
        assertArrayEquals(all, stream(decoder, text, 64));
    }

    @Test
    void obfuscateRoundTrips() throws Exception
    {
        // The secret mixes spaces, plus, slash, underscore and dots. It must survive the round
        // trip, and no word of it may show in the hidden form.
        String secret = "pass word+with/marks_and.dots";
        String hidden = BCMUtility.obfuscate(secret);
        assertFalse(hidden.contains("word"));
        assertEquals(secret, BCMUtility.deobfuscate(hidden));

        byte[] binary = data(300);
        String text = BCMUtility.obfuscateBinaryToText(binary, 0, binary.length);
        // The text form may hold only printable ASCII from 33 to 126, which excludes space.
        assertTrue(text.chars().allMatch(c -> c > 32 && c < 127));
        assertArrayEquals(binary, BCMUtility.deobfuscateTextToBinary(text));
        byte[] raw = BCMUtility.obfuscate(binary, 0, binary.length);
        assertArrayEquals(binary, BCMUtility.deobfuscate(raw, 0, raw.length));

        // Output fetched at an offset lands there and leaves the bytes before it alone.
        Obfuscator obfuscator = BCMUtility.createObfuscator(false, false);
        // Order of use: init, then addInput, then finishInput, and only then getOutput.
        obfuscator.init();
        obfuscator.addInput(binary, 0, binary.length);
        obfuscator.finishInput();
        byte[] out = new byte[10 + raw.length];
        Arrays.fill(out, 0, 10, (byte) 7);
        // The count returned equals the one-shot output length, the 10 leading 7s are untouched,
        // and the bytes from offset 10 decode to the input.
        assertEquals(raw.length, obfuscator.getOutput(out, 10, raw.length));
        assertArrayEquals(new byte[] { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 }, Arrays.copyOf(out, 10));
        assertArrayEquals(binary, BCMUtility.deobfuscate(out, 10, raw.length));

        // Started again, it gives only the new input, not what the run before left unread.
        obfuscator.init();
        // 2000 bytes are queued and finished but never read.
        obfuscator.addInput(data(2000), 0, 2000);
        obfuscator.finishInput();
        // The second init must drop that unread output, so getAvailableOutput counts only what the
        // 10-byte input produces.
        obfuscator.init();
        obfuscator.addInput(binary, 0, 10);
        obfuscator.finishInput();
        byte[] again = new byte[obfuscator.getAvailableOutput()];
        obfuscator.getOutput(again, 0, again.length);
        assertArrayEquals(Arrays.copyOf(binary, 10), BCMUtility.deobfuscate(again, 0, again.length));
    }
}
