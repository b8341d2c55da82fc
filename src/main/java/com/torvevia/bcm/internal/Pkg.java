package com.torvevia.bcm.internal;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.CipherAlg;
import com.torvevia.bcm.CipherOptions;
import com.torvevia.bcm.DigestAlg;
import com.torvevia.bcm.Digester;
import com.torvevia.bcm.PBEAlg;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedData;
import com.torvevia.bcm.exception.UsageError;

import java.security.MessageDigest;
import java.util.Iterator;

/**
 * Layout of an encrypted package: header, ciphertext, footer.
 * <p>
 * The header holds what a reader needs besides the key, all numbers big-endian: the magic bytes,
 * a version byte, the header length (4 bytes), the writer's flags (4), the cipher and PBE
 * algorithm ordinals (1 each), the PBE iteration count (4), the salt (length byte and bytes), the
 * IV (length byte and bytes; only without PBE, since PBE derives it from the password), and the
 * extra data buffers of the options (a 2 byte count, then per buffer its id, a 2 byte length and
 * the bytes).
 * <p>
 * The footer is a digest of the header and the cleartext. A reader that decrypts with a wrong key
 * or reads damaged data finds it does not match.
 */
public final class Pkg
{
    /**
     * Largest number of bytes a package adds to the encrypted content for the given options, as
     * PkgEncryptImpl writes it: a salt is generated when PBE is on and none is given, and a random
     * IV is recorded when PBE is off.
     */
    public static int getMaxOverhead(CipherOptions options) throws BCMException
    {
        // Fixed header plus footer is 23 + 32 = 55 bytes; with a 16-byte IV and no extra data the
        // total is 71.
        int size = FIXED_HEADER_SIZE + FOOTER_SIZE;
        // Taking the larger size covers both a salt the caller gives and one generated at the
        // algorithm's size.
        if ( options.isUsingPBE() )
            size += Math.max( options.getPBESaltSize(), BCM.getPBESaltSize( options.getPBEAlgorithm() ) );
        else
            size += BCM.getCipherIVSize( options.getCipherAlgorithm() );
        Iterator<Byte> ids = options.getExtraDataIds().iterator();
        // Three bytes per buffer: one for the id and two for its length.
        while ( ids.hasNext() )
            size += 3 + options.getExtraDataSize( ids.next() );
        return size;
    }

    /**
     * Writes the header before and the footer after the encrypted content.
     */
    public static final class PkgWriter
    {
        /**
         * Prepares the writer for a new package.
         * 
         * @param options The options the content is encrypted with, IV already set
         * @param encrypter The context encrypting the content; the footer covers the cleartext,
         * so the writer does not use it
         * @param flags Recorded in the header as they are
         */
        public void init(CipherOptions options, CipherImpl.EncryptImpl encrypter, int flags) throws BCMException
        {
            options_ = options;
            flags_ = flags;
            digester_ = BCM.createDigester( FOOTER_DIGEST );
        }

        public int getHeaderSize() throws BCMException
        {
            // The salt size is counted even without PBE, since writeHeader writes whatever salt
            // the options hold; the IV counts only without PBE.
            int size = FIXED_HEADER_SIZE + options_.getPBESaltSize();
            if ( !options_.isUsingPBE() )
                size += options_.getIVSize();
            Iterator<Byte> ids = options_.getExtraDataIds().iterator();
            while ( ids.hasNext() )
                size += 3 + options_.getExtraDataSize( ids.next() );
            return size;
        }

        public int getFooterSize()
        {
            return FOOTER_SIZE;
        }

        public int writeHeader(byte[] output, int outputOffset, int outputSize) throws BCMException
        {
            int size = getHeaderSize();
            Common.validateBufferSize( output, outputOffset, outputSize, size, "Package header output" );
            // Salt and IV lengths are written as one byte each, so 256 or more would wrap; this is
            // checked before any byte is written.
            if ( options_.getPBESaltSize() > 0xFF || options_.getIVSize() > 0xFF )
                throw new UsageError( "Salt and IV of a package must be smaller than 256 bytes.", null );

            CipherAlg cipherAlg = options_.getCipherAlgorithm();
            // The resolved algorithm is recorded rather than the default marker, so the reader
            // gets a concrete algorithm.
            if ( CipherAlg.CIPHER_DEFAULT == cipherAlg )
                cipherAlg = AlgInfo.getDefaultCipherAlg();
            PBEAlg pbeAlg = options_.getPBEAlgorithm();
            if ( PBEAlg.PBE_DEFAULT == pbeAlg )
                pbeAlg = AlgInfo.getDefaultPBEAlg();

            int pos = outputOffset;
            System.arraycopy( MAGIC, 0, output, pos, MAGIC.length );
            pos += MAGIC.length;
            output[pos++] = VERSION;
            // This is the full header length, which the reader uses to size its buffer before
            // reading past the fixed part.
            pos = putInt( output, pos, size, 4 );
            pos = putInt( output, pos, flags_, 4 );
            // Stored as one-byte ordinals, so reordering the CipherAlg or PBEAlg constants changes
            // the meaning of existing packages.
            output[pos++] = (byte) cipherAlg.ordinal();
            output[pos++] = (byte) pbeAlg.ordinal();
            pos = putInt( output, pos, options_.getPBEIterationCount(), 4 );
            pos = putBytes( output, pos, options_.getPBESalt(), options_.getPBESaltSize() );
            pos = putBytes( output, pos, options_.getIV(), options_.isUsingPBE() ? 0 : options_.getIVSize() );
            pos = putInt( output, pos, options_.getNumExtraDataBuffers(), 2 );
            Iterator<Byte> ids = options_.getExtraDataIds().iterator();
            while ( ids.hasNext() )
            {
                byte id = ids.next();
                int dataSize = options_.getExtraDataSize( id );
                output[pos++] = id;
                pos = putInt( output, pos, dataSize, 2 );
                System.arraycopy( options_.getExtraData( id ), options_.getExtraDataOffset( id ), output, pos, dataSize );
                pos += dataSize;
            }

            // The footer digest starts with the header bytes just written, matching the reader,
            // which hashes the header it read before any content.
            digester_.update( output, outputOffset, size );
            return size;
        }

        /**
         * Takes the cleartext of the package into the footer.
         */
        public void processContent(byte[] input, int inputOffset, int inputSize) throws BCMException
        {
            // This must follow writeHeader, so the digest sees the header and then the cleartext,
            // the same order the reader uses.
            digester_.update( input, inputOffset, inputSize );
        }

        public int writeFooter(byte[] output, int outputOffset, int outputSize) throws BCMException
        {
            return digester_.finish( output, outputOffset, outputSize );
        }

        private CipherOptions options_;
        private int flags_;
        private Digester digester_;
    }

    /**
     * Reads the header of a package, then checks its footer against the decrypted content.
     */
    public static final class PkgReader
    {
        /**
         * Prepares the reader for a new package.
         */
        public void init()
        {
            // The fixed part holds the length field, so only that much is read before the full
            // size is known.
            header_ = new byte[FIXED_HEADER_SIZE];
            headerUsed_ = 0;
            lengthKnown_ = false;
            headerReady_ = false;
            options_ = null;
        }

        /**
         * Takes header bytes from the input. Either all the input is taken or the header is
         * complete, so a caller can loop until isValidHeaderReady.
         * 
         * @return The number of input bytes that belong to the header
         * @throws UnexpectedData The input is no package header
         */
        public int updateAndProcessHeader(byte[] input, int inputOffset, int inputSize) throws BCMException
        {
            Common.validateInputBuffer( input, inputOffset, inputSize, "Package header input" );
            int used = 0;
            // Once the header is complete the loop stops, leaving the remaining input to the
            // caller as content.
            while ( !headerReady_ && used < inputSize )
            {
                int count = Math.min( header_.length - headerUsed_, inputSize - used );
                System.arraycopy( input, inputOffset + used, header_, headerUsed_, count );
                headerUsed_ += count;
                used += count;
                // Input ran out before the buffer filled; the bytes taken so far are kept for the
                // next call.
                if ( headerUsed_ < header_.length )
                    break;
                if ( !lengthKnown_ )
                {
                    // The fixed part tells the full length; the rest is read into a larger buffer.
                    long length = getInt( header_, MAGIC.length + 1, 4 );
                    // Read as a long so that a length with the top bit set is not negative and is
                    // rejected here; the cap also bounds the allocation.
                    if ( length < FIXED_HEADER_SIZE || length > MAX_HEADER_SIZE )
                        throw new UnexpectedData( ERR_HEADER, null );
                    // The cast cannot overflow, because length is at most MAX_HEADER_SIZE.
                    byte[] full = new byte[(int) length];
                    System.arraycopy( header_, 0, full, 0, headerUsed_ );
                    header_ = full;
                    lengthKnown_ = true;
                    // A header with no salt, IV or extra data is exactly the fixed size and is
                    // parsed at once.
                    if ( headerUsed_ < header_.length )
                        continue;
                }
                parseHeader();
            }
            return used;
        }

        public boolean isValidHeaderReady()
        {
            return headerReady_;
        }

        /**
         * @return The options read from the header
         */
        public CipherOptions getOptions()
        {
            return options_;
        }

        /**
         * Starts the content part of the package.
         * 
         * @param decrypter The context decrypting the content; the footer covers the cleartext,
         * so the reader does not use it
         */
        public void initProcessor(CipherImpl.DecryptImpl decrypter) throws BCMException
        {
            digester_ = BCM.createDigester( FOOTER_DIGEST );
            // Hashes the header exactly as read, so a change to any header byte also fails the
            // footer check; call this only once the header is ready.
            digester_.update( header_, 0, header_.length );
        }

        public int getFooterSize()
        {
            return FOOTER_SIZE;
        }

        /**
         * Takes decrypted content into the footer check.
         */
        public void processContent(byte[] input, int inputOffset, int inputSize) throws BCMException
        {
            digester_.update( input, inputOffset, inputSize );
        }

        /**
         * Checks the footer of the package.
         * 
         * @throws UnexpectedData The footer does not match the content
         */
        public void processFooter(byte[] input, int inputOffset, int inputSize) throws BCMException
        {
            byte[] digest = new byte[FOOTER_SIZE];
            digester_.finish( digest, 0, digest.length );
            // isEqual compares lengths too, so a footer of any size other than 32 bytes never
            // matches.
            byte[] footer = new byte[inputSize];
            System.arraycopy( input, inputOffset, footer, 0, inputSize );
            if ( !MessageDigest.isEqual( digest, footer ) )
                throw new UnexpectedData( "Could not decrypt data. Data is corrupt or key is invalid.", null );
        }

        private void parseHeader() throws BCMException
        {
            for ( int i = 0; i < MAGIC.length; i++ )
            {
                if ( header_[i] != MAGIC[i] )
                    throw new UnexpectedData( ERR_HEADER, null );
            }
            if ( header_[MAGIC.length] != VERSION )
                throw new UnexpectedData( ERR_HEADER, null );

            try
            {
                int pos = MAGIC.length + 1 + 4 + 4;
                // A byte of 128 or more becomes a negative index, and an ordinal past the end of
                // the enum is too large; both throw and are reported as a bad header.
                CipherAlg cipherAlg = CipherAlg.values()[header_[pos++]];
                PBEAlg pbeAlg = PBEAlg.values()[header_[pos++]];
                int iterCount = (int) getInt( header_, pos, 4 );
                pos += 4;
                // Masked so that sizes 128 to 255 read back as putBytes wrote them.
                int saltSize = header_[pos++] & 0xFF;
                int saltOffset = pos;
                pos += saltSize;
                int ivSize = header_[pos++] & 0xFF;
                int ivOffset = pos;
                pos += ivSize;

                CipherOptions options = new CipherOptions( header_, saltOffset, saltSize, iterCount, pbeAlg, cipherAlg );
                options.setIV( header_, ivOffset, ivSize );

                int count = (int) getInt( header_, pos, 2 );
                pos += 2;
                for ( int i = 0; i < count; i++ )
                {
                    byte id = header_[pos++];
                    int dataSize = (int) getInt( header_, pos, 2 );
                    pos += 2;
                    // A length that runs past the header is rejected before its data is copied.
                    if ( pos + dataSize > header_.length )
                        throw new UnexpectedData( ERR_HEADER, null );
                    options.addExtraData( header_, pos, dataSize, id, true );
                    pos += dataSize;
                }
                // Trailing bytes after the last buffer also make the header invalid.
                if ( pos != header_.length )
                    throw new UnexpectedData( ERR_HEADER, null );
                options_ = options;
            }
            catch ( IndexOutOfBoundsException x )
            {
                throw new UnexpectedData( ERR_HEADER, x );
            }
            headerReady_ = true;
        }

        private byte[] header_;
        private int headerUsed_;
        private boolean lengthKnown_;
        private boolean headerReady_;
        private CipherOptions options_;
        private Digester digester_;
    }

    private static int putInt(byte[] output, int pos, int value, int size)
    {
        // Big-endian, most significant byte first; putInt(out, p, 0x0102, 2) writes 01 02, and
        // bytes of value above size are dropped.
        for ( int i = size - 1; i >= 0; i-- )
            output[pos++] = (byte) (value >>> (8 * i));
        return pos;
    }

    private static int putBytes(byte[] output, int pos, byte[] data, int size)
    {
        // The length byte is written even for size 0, which is why the fixed size counts both
        // length bytes.
        output[pos++] = (byte) size;
        if ( size > 0 )
            System.arraycopy( data, 0, output, pos, size );
        return pos + size;
    }

    private static long getInt(byte[] input, int pos, int size)
    {
        long value = 0;
        // Inverse of putInt; bytes 00 00 01 00 give 256.
        for ( int i = 0; i < size; i++ )
            value = (value << 8) | (input[pos + i] & 0xFF);
        return value;
    }

    private static final byte[] MAGIC = { 'B', 'C', 'M', 'P' };
    private static final byte VERSION = 1;

    /**
     * Header without salt, IV and extra data: magic, version, length, flags, two algorithm bytes,
     * iteration count, the two length bytes and the extra data count.
     */
    private static final int FIXED_HEADER_SIZE = MAGIC.length + 1 + 4 + 4 + 2 + 4 + 1 + 1 + 2;
    /**
     * 23 + 510 + 256 * 65538 = 16778261 bytes: both one-byte lengths at their maximum, plus one
     * maximal entry for each of the 256 byte ids.
     */
    private static final int MAX_HEADER_SIZE = FIXED_HEADER_SIZE + 2 * 0xFF + 256 * (3 + 0xFFFF);

    private static final DigestAlg FOOTER_DIGEST = DigestAlg.SHA256;
    /**
     * Must equal the SHA-256 digest length so that writer and reader agree on the footer size.
     */
    private static final int FOOTER_SIZE = 32;

    private static final String ERR_HEADER = "Invalid header in packaged data.";
}
