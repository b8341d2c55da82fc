/*
 * Streams symmetric encryption and decryption over JCE Cipher objects, either raw or wrapped in a
 * package with a header and footer. EncryptImpl and DecryptImpl check the key and IV, or derive a
 * key from a password and salt by PBE, and then run one Cipher. They track state as Uninitialized,
 * Initialized or Updated, and predict output sizes from the input count modulo the block size.
 * PkgEncryptImpl puts a Pkg.PkgWriter around an EncryptImpl: a header goes before the first
 * ciphertext and a footer after finish, and an IV or salt can be redrawn at random on each init.
 * PkgDecryptImpl passes input to a Pkg.PkgReader until a header gives the cipher options, then
 * drives a DecryptImpl while holding the trailing footer bytes back in a ring buffer. Calls go
 * init (the constructors already do it), then update, then finish, and clearSensitiveData makes
 * any later init throw.
 */
package com.torvevia.bcm.internal;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.CipherAlg;
import com.torvevia.bcm.CipherOptions;
import com.torvevia.bcm.Decrypter;
import com.torvevia.bcm.Encrypter;
import com.torvevia.bcm.PkgDecrypter;
import com.torvevia.bcm.PkgEncrypter;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedData;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;

import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Nesting the four contexts here lets them share the two usage-error messages and reach each
 * other's private members, as PkgEncryptImpl does with EncryptImpl.key_.
 */
public final class CipherImpl
{
    /**
     * Also used by the getNextUpdateOutputSize checks, not only by update.
     */
    private static final String ERR_CTX_UPDATE_UNINITIALIZED           = "Uninitialized cipher context being updated.";
    private static final String ERR_CTX_FINALIZE_NOT_INITIALIZED       = "Cipher context being finalized without being initialized.";

    /**
     * Wraps one Cipher in ENCRYPT_MODE. The key and options are fixed at construction, so each
     * init after a finish starts a new message with the same key and IV, unless a PkgEncryptImpl
     * has changed them in between.
     */
    public static final class EncryptImpl implements Encrypter
    {        
        /**
         * finish drops the state back to Uninitialized, so a new init is needed before the next
         * message.
         */
        private enum State
        {
            Uninitialized,
            Initialized,
            Updated
        };

        public EncryptImpl(
                byte[] key, int keyOffset, int keySize,
                CipherOptions options
        ) throws BCMException
        {
            // Initialization
            BcmRsaLib.CheckStartupErrors();
            state_ = State.Uninitialized;
            // All later reads of the IV, salt and algorithm go through this instance.
            // PkgEncryptImpl changes it through getCipherOptions.
            options_ = new CipherOptions(options);

            // Retrieve cipher information
            CipherAlg cipherAlg = options_.getCipherAlgorithm();
            blockSize_ = BCM.getCipherBlockSize( cipherAlg );
            // Decides whether finish must leave room for one padded block.
            autoPad_ = (Boolean) AlgInfo.getCipherAlgorithmInfo( cipherAlg, AlgInfo.CipherInfo.IS_AUTO_PADDED, 0 );

            // Validate inputs and values, setup IV if necessary
            byte[] l_key = key;
            int l_keyOffset = keyOffset;
            // For a raw key, the length given to the SecretKeySpec is the algorithm's key size,
            // not the caller's keySize. The PBE branch replaces it with the length of the derived
            // key.
            int l_keySize = BCM.getCipherKeySize(options.getCipherAlgorithm());
            // With a raw key, the key and IV buffers are checked against the algorithm's required
            // sizes. With PBE, only the salt is checked, and the caller's key bytes serve as the
            // password.
            if ( !options_.isUsingPBE() )
            {                
                // Key
                int requiredKeySize = BCM.getCipherKeySize( cipherAlg );
                Common.validateBufferSize( key, keyOffset, keySize, requiredKeySize, "Encryption key input" );

                // IV
                int requiredIVSize = BCM.getCipherIVSize( cipherAlg );
                Common.validateBufferSize(
                    options_.getIV(), options_.getIVOffset(), options_.getIVSize(),
                    requiredIVSize, "Encryption initialization vector input" );

            }
            else
            {
                // Salt
                int requiredSaltSize = BCM.getPBESaltSize( options_.getPBEAlgorithm() );
                Common.validateBufferSize(
                    options_.getPBESalt(), options_.getPBESaltOffset(), options_.getPBESaltSize(),
                    requiredSaltSize, "Encryption PBE salt input" );
                
                // The derived key buffer always has the algorithm's key size, whatever the
                // password length.
                byte[] keyData = new byte[BCM.getCipherKeySize(cipherAlg)];
                BCM.generatePBEKeyAndIV(
                        keyData, 0, keyData.length,
                        options_,
                        key, keyOffset, keySize);
                
                l_key = keyData;
                l_keyOffset = 0;
                l_keySize = keyData.length;
            }
            
            // Initialize the JCE cipher and key objects
            String algString = (String) AlgInfo.getCipherAlgorithmInfo( cipherAlg, AlgInfo.CipherInfo.STRING, 0 );
            try
            {
                // Any JCE lookup failure, such as an unknown transformation string or a missing
                // provider, comes out as UnexpectedError.
                cipher_ = Cipher.getInstance( algString, "SAPJCE");                
                key_ = new SecretKeySpec( l_key, l_keyOffset, l_keySize, algString );
            }
            catch(Exception e)
            {
                throw new UnexpectedError(e);
            }

            // Arms the cipher so that update can be called right away.
            init();
        }
        
        /**
         * Resets the block remainder and re-arms the cipher with the current key_ and IV. Because
         * it reads options_ and key_ at call time, an IV or key swapped in by PkgEncryptImpl takes
         * effect here.
         */
        public void init() throws BCMException
        {
            try
            {
                // Dropping to Uninitialized first means that any failure below leaves update and
                // finish refusing to run.
                state_ = State.Uninitialized;
                // key_ is null only after clearSensitiveData.
                if ( null == key_ )
                    throw new UsageError( "Trying to reinitialize a finalized context.", null );
                trackedBytes_ = 0;

                IvParameterSpec ivSpec = null;
                // Algorithms whose IV size is 0 get a null parameter spec instead of an empty IV.
                if ( BCM.getCipherIVSize(options_.getCipherAlgorithm()) != 0 )
                {
                    ivSpec = new IvParameterSpec( options_.getIV(), options_.getIVOffset(), options_.getIVSize() );
                }
                cipher_.init( Cipher.ENCRYPT_MODE, key_, ivSpec );
            }
            catch( com.torvevia.bcm.exception.BCMException x )
            {
                // The UsageError thrown for a cleared context is also caught here, so callers see
                // it wrapped as UnexpectedError.
                throw new UnexpectedError( x );
            }
            catch( Exception x ) // JCE exceptions
            {
                throw new UnexpectedError( x );
            }

            state_ = State.Initialized;
        }
        
        /**
         * Passes the input straight to Cipher.update. The JCE cipher buffers any partial block,
         * and trackedBytes_ mirrors that buffered amount so the size predictions stay exact.
         */
        public int update(
                byte[] output, int outputOffset, int outputSize,
                byte[] input, int inputOffset, int inputSize
        ) throws BCMException
        {
            if( State.Uninitialized == state_ )
                throw new UsageError( ERR_CTX_UPDATE_UNINITIALIZED, null );

            Common.validateInputBuffer( input, inputOffset, inputSize, "Encryption cleartext input" );
            // The check runs before trackedBytes_ is advanced, so it uses the remainder left by
            // earlier input. For example, with block 16, 10 bytes held and 20 new bytes, it
            // requires (30/16)*16 = 16 bytes of output.
            Common.validateBufferSize( output, outputOffset, outputSize, getNextUpdateOutputSize(inputSize), "Encryption output" );

            int bytesWritten = 0;
            int outOffset = outputOffset;

            // Keeps the total input since init modulo the block size. Continuing the example, (20
            // + 10) % 16 = 14.
            trackedBytes_ = (inputSize + trackedBytes_) % blockSize_;

            // PkgEncryptImpl.finish calls this with a null input and size 0. With size 0, none of
            // the placeholder's bytes are read.
            if (null == input)
            {
                input = new byte[16]; // handles not-set case
            }

            try
            {
                // Cipher.update returns only the bytes of completed blocks. The leftover stays
                // inside the cipher until doFinal.
                bytesWritten += cipher_.update( input, inputOffset, inputSize, output, outOffset );
            }
            catch( Exception e )
            {
                throw new UnexpectedError( e );
            }

            state_ = State.Updated;

            return bytesWritten;
        }

        /**
         * Flushes the buffered partial block plus any padding through doFinal and ends the
         * message.
         */
        public int finish(
                byte[] output, int outputOffset, int outputSize
        ) throws BCMException
        {
            if( State.Uninitialized == state_ )
                throw new UsageError( ERR_CTX_FINALIZE_NOT_INITIALIZED, null );

            // The output must hold one block for auto-padded algorithms and nothing for the
            // others.
            Common.validateBufferSize( output, outputOffset, outputSize, getFinalOutputSize(), "Encryption output" );

            int bytesWritten = 0;

            // With a null output, doFinal is skipped. The cipher is not finalized, 0 is returned,
            // and the state still becomes Uninitialized.
            if( null != output )
            {
                try
                {
                    bytesWritten += cipher_.doFinal( output, outputOffset + bytesWritten );
                }
                catch( Exception e )
                {
                    throw new UnexpectedError( e );
                }
            }

            // From here, update and finish throw until init is called again.
            state_ = State.Uninitialized;

            return bytesWritten;
        }
        
        /**
         * Returns the whole blocks completed by the held remainder plus the new input. With block
         * 16 and nothing held, 15 bytes give 0 and 17 give 16. With block size 1 it simply returns
         * the input size.
         */
        public int getNextUpdateOutputSize(int inputsize) throws BCMException
        {
            if ((state_ != State.Initialized) && (state_ != State.Updated))
                throw new UsageError( ERR_CTX_UPDATE_UNINITIALIZED, null );
            
            return ((inputsize + trackedBytes_) / blockSize_) * blockSize_;
        }
        
        public int getFinalOutputSize() throws BCMException
        {
            if( State.Uninitialized == state_ )
                throw new UsageError( ERR_CTX_FINALIZE_NOT_INITIALIZED, null );

            // One full block is the most that doFinal can emit for a padded algorithm.
            return autoPad_ ? blockSize_ : 0;
        }
        
        /**
         * Only the references are dropped. After this, init reports a finalized context.
         */
        public void clearSensitiveData()
        {
            if ( null != key_ )
            {
                key_ = null;
                cipher_ = null;
            }
        }

        /**
         * Returns the live options object rather than a new one. PkgEncryptImpl depends on this to
         * change the IV and salt before calling init.
         */
        public CipherOptions getCipherOptions()
        {
            return options_;
        }

        /**
         * Although private, PkgEncryptImpl.init replaces this field directly. Java allows this
         * between nested classes of one outer class.
         */
        private javax.crypto.SecretKey key_;
        private javax.crypto.Cipher cipher_;
        private EncryptImpl.State state_;
        private CipherOptions options_;
        private boolean autoPad_;
        private int blockSize_;
        /**
         * Counts input bytes since init, modulo blockSize_. It is always in the range 0 to
         * blockSize_ - 1.
         */
        private int trackedBytes_;
    }
    
    /**
     * Produces header, ciphertext and footer in that order in the caller's output. The writer sees
     * the cleartext as it passes through. When the caller supplied no IV or salt, a fresh random
     * one is drawn for each message.
     */
    public static final class PkgEncryptImpl
        implements PkgEncrypter
    {
        public PkgEncryptImpl(
                byte[] key, int keyOffset, int keySize,
                CipherOptions options
        ) throws BCMException
        {
            BcmRsaLib.CheckStartupErrors();
            state_ = State.Uninitialized;
            CipherOptions optionsCopy = new CipherOptions(options);
            // regenIV_ is set only for a raw key whose algorithm needs an IV but the caller gave
            // none.
            regenIV_ = false;

            // Retrieve cipher information
            CipherAlg cipherAlg = optionsCopy.getCipherAlgorithm();

            // Validate relative to cipher type and salt setup
            if ( !optionsCopy.isUsingPBE() )
            {
                // IV
                int requiredIVSize = BCM.getCipherIVSize( cipherAlg );
                if ( options.getIVSize() == 0 && requiredIVSize > 0 )
                {
                    // A zero-filled placeholder of the right size passes EncryptImpl's IV size
                    // check. init replaces it with random bytes before the cipher is armed.
                    byte[] tmpIV = new byte[ requiredIVSize ];
                    optionsCopy.setIV( tmpIV, 0, requiredIVSize );
                    regenIV_ = true;
                }
            }
            else
            {
                // Salt
                int requiredSaltSize = BCM.getPBESaltSize( optionsCopy.getPBEAlgorithm() );
                // With no salt supplied, a random salt of the required size is generated here, and
                // a new one is drawn on every later init of this context.
                if ( options.getPBESaltSize() == 0 )
                {
                    // A salt must exist now, because the EncryptImpl constructor derives the first
                    // key from it.
                    byte[] salt = BCM.random( requiredSaltSize );
                    optionsCopy.setPBESalt( salt, 0, requiredSaltSize );
                }
            }

            // Setup encrypter and writer
            encryptCtx_ = new EncryptImpl( key, keyOffset, keySize, optionsCopy );
            // This first init runs before regenSalt_ is set, so it keeps the salt just drawn and
            // the key already derived from it. regenIV_ is already set, however, so the IV is
            // randomized here.
            init();
            if ( optionsCopy.isUsingPBE() && options.getPBESaltSize() == 0 )
            {
                // The password is kept because each later init derives a new key from it and a new
                // salt. The keySize guard skips the copy for an empty password, and
                // clearSensitiveData zeroes the copy.
                pbePassword_ = new byte[ keySize ];
                if ( keySize > 0 )
                    System.arraycopy( key, keyOffset, pbePassword_, 0, keySize );
                regenSalt_ = true;
            }
        }

        /**
         * Sets up the next message. New IV or salt values are written into the inner context's
         * options before encryptCtx_.init reads them. The writer is initialized last, so it gets
         * the values that are actually in use.
         */
        public void init() throws BCMException
        {
            try
            {
                state_ = State.Uninitialized;
                CipherOptions options = encryptCtx_.getCipherOptions();
                int requiredIVSize = BCM.getCipherIVSize( options.getCipherAlgorithm() );
                // The IV must be in the options before encryptCtx_.init builds its IvParameterSpec
                // from them.
                if ( regenIV_ )
                {
                    byte[] tmpIV = BCM.random( requiredIVSize );
                    options.setIV( tmpIV, 0, requiredIVSize );
                }

                // After clearSensitiveData the password is null, so this step is skipped, and
                // encryptCtx_.init then fails on its cleared key.
                if ( regenSalt_ && null != pbePassword_ )
                {
                    int saltSize = BCM.getPBESaltSize( options.getPBEAlgorithm() );
                    options.setPBESalt( BCM.random( saltSize ), 0, saltSize );
                    byte[] keyData = new byte[ BCM.getCipherKeySize( options.getCipherAlgorithm() ) ];
                    BCM.generatePBEKeyAndIV(
                            keyData, 0, keyData.length,
                            options,
                            pbePassword_, 0, pbePassword_.length );
                    String algString = (String) AlgInfo.getCipherAlgorithmInfo( options.getCipherAlgorithm(), AlgInfo.CipherInfo.STRING, 0 );
                    // Puts the key derived from the new salt into the inner context. Its init on
                    // the next line arms the cipher with this key.
                    encryptCtx_.key_ = new SecretKeySpec( keyData, 0, keyData.length, algString );
                }

                encryptCtx_.init();
                // The offset argument 0 and options holding the current IV or salt feed whatever
                // the header records.
                pkgWriter_.init( options, encryptCtx_, 0 );
            }
            catch( com.torvevia.bcm.exception.BCMException x )
            {
                throw new UnexpectedError( x );
            }
            state_ = State.Initialized;
        }
        
        /**
         * The first update after init writes the header in front of the ciphertext, so the size
         * check adds the header length only on that call.
         */
        public int update(
                byte[] output, int outputOffset, int outputSize,
                byte[] input, int inputOffset, int inputSize
        ) throws BCMException
        {
            if( State.Uninitialized == state_ )
                throw new UsageError( ERR_CTX_UPDATE_UNINITIALIZED, null );

            Common.validateInputBuffer( input, inputOffset, inputSize, "Encryption cleartext input" );
            Common.validateBufferSize( output, outputOffset, outputSize, getNextUpdateOutputSize(inputSize), "Encryption output" );

            int bytesWritten = 0;
            int outOffset = outputOffset;

            if ( State.Initialized == state_ )
            {
                bytesWritten = pkgWriter_.writeHeader(output, outOffset, outputSize);
                outOffset += bytesWritten;
            }

            // The writer gets the cleartext before it is encrypted.
            pkgWriter_.processContent(input, inputOffset, inputSize);

            // outputOffset + bytesWritten is the position right after the header, or outputOffset
            // when no header was written.
            bytesWritten += encryptCtx_.update(
                output, outputOffset + bytesWritten, outputSize - bytesWritten,
                input, inputOffset, inputSize
            );

            state_ = State.Updated;

            return bytesWritten;
        }

        /**
         * Writes the remaining ciphertext and then the footer, and returns the total bytes written
         * including any header.
         */
        public int finish(
                byte[] output, int outputOffset, int outputSize
        ) throws BCMException
        {
            if( State.Uninitialized == state_ )
                throw new UsageError( ERR_CTX_FINALIZE_NOT_INITIALIZED, null );
            
            Common.validateBufferSize( output, outputOffset, outputSize, getFinalOutputSize(), "Encryption output" );

            int bytesWritten = 0;
    
            if ( State.Initialized == state_ )
            {
                // If no update ran, an empty update emits the header, so even an empty message has
                // a header before its footer.
                bytesWritten += update(output, outputOffset, outputSize, null, 0, 0);
            }

            bytesWritten += encryptCtx_.finish(
                output, outputOffset + bytesWritten, outputSize - bytesWritten
            );
            
            bytesWritten += pkgWriter_.writeFooter(
                output, outputOffset + bytesWritten, outputSize - bytesWritten
            );

            state_ = State.Uninitialized;

            return bytesWritten;
        }
        
        /**
         * Adds the header length to the inner prediction only before the first update. With block
         * 16, 20 input bytes and a header of H bytes, it returns 16 + H.
         */
        public int getNextUpdateOutputSize(int inputsize) throws BCMException
        {
            if ((state_ != State.Initialized) && (state_ != State.Updated))
                throw new UsageError( ERR_CTX_UPDATE_UNINITIALIZED, null );
            int cryptTextSize = encryptCtx_.getNextUpdateOutputSize(inputsize);
            if ( State.Initialized == state_ )
                cryptTextSize += pkgWriter_.getHeaderSize();
            return cryptTextSize;
        }
        
        public int getFinalOutputSize() throws BCMException
        {
            if( State.Uninitialized == state_ )
                throw new UsageError( ERR_CTX_FINALIZE_NOT_INITIALIZED, null );
            // Adds up the padded final block (or 0), the footer and, if no update has run, the
            // header that finish will then emit.
            int size = encryptCtx_.getFinalOutputSize() + pkgWriter_.getFooterSize();
            if ( State.Initialized == state_ )
                size += pkgWriter_.getHeaderSize();
            return size;
        }
        
        /**
         * Clears the inner key and cipher and zeroes the kept password, so later inits can neither
         * derive a key nor arm the cipher.
         */
        public void clearSensitiveData()
        {
            if (encryptCtx_ != null)
            {
                encryptCtx_.clearSensitiveData();
            }
            if (pbePassword_ != null)
            {
                Arrays.fill(pbePassword_, (byte)0);
                pbePassword_ = null;
            }
        }

        /**
         * Owns the cipher, key and options. Their options object is changed in place by init.
         */
        private EncryptImpl encryptCtx_;
        private Pkg.PkgWriter pkgWriter_ = new Pkg.PkgWriter();

        private enum State
        {
            Uninitialized,
            Initialized,
            Updated
        }
        private State state_;
        /**
         * True when init must draw a random IV for each message.
         */
        private boolean regenIV_;
        /**
         * True when init must draw a new salt and derive a new key for each message.
         */
        private boolean regenSalt_;
        private byte[] pbePassword_;
    }
    
    /**
     * Decrypts raw ciphertext with one Cipher in DECRYPT_MODE. handleOptions can switch it to new
     * options and keys, reusing the cipher and key objects when they match.
     */
    public static final class DecryptImpl implements Decrypter
    {
        /**
         * UpdateProcessed records that more than one byte has been fed in since init.
         * getNextUpdateOutputSize uses it to stop reporting 0 for padded ciphers.
         */
        private enum State
        {
            Uninitialized,
            Initialized,
            ParsingHeader,
            Updated,
            UpdateProcessed
        };
        
        public DecryptImpl( 
                byte[] key, int keyOffset, int keySize,
                CipherOptions options
        ) throws BCMException
        {
            BcmRsaLib.CheckStartupErrors();
            // Validates the inputs and builds the cipher, key and IV, which init then needs.
            handleOptions( options, key, keyOffset, keySize );
            init();
        }

        /**
         * Unlike EncryptImpl.init, the finalized-context UsageError is thrown before the try
         * block, so it reaches the caller unwrapped.
         */
        public void init() throws BCMException
        {
            state_ = State.Uninitialized;

            if ( null == key_ )
                throw new UsageError( "Trying to reinitialize a finalized context.", null );
            trackedBytes_ = 0;

            try
            {
                IvParameterSpec ivSpec = null;
                // iv_ is non-null only when handleOptions found a non-empty IV.
                if ( iv_ != null )
                {
                    ivSpec = new IvParameterSpec( iv_, 0, iv_.length );
                }
                cipher_.init( Cipher.DECRYPT_MODE, key_, ivSpec );
            }
            catch( Exception x )
            {
                throw new UnexpectedError( x );
            }

            state_ = State.Initialized;
        }

        public int update(
            byte[] output, int outputOffset, int outputSize,
            byte[] input, int inputOffset, int inputSize
        ) throws BCMException
        {
            if( State.Uninitialized == state_ )
                throw new UsageError( ERR_CTX_UPDATE_UNINITIALIZED, null );
            
            Common.validateInputBuffer( input, inputOffset, inputSize, "Decryption ciphertext input" );
            // When the algorithm pads, the cipher may hold back a whole final block, so no exact
            // output size is known here.
            if (!autoPad_)
            {
                // padded cipher modes do their own checks, because they will realize when they can't leave 
                // out the last block. non-padded cipher modes can do their own checks, too, but will fail
                // here instead.
                Common.validateBufferSize(
                    output, outputOffset, outputSize,
                    getNextUpdateOutputSize(inputSize), "Decryption output"
                );
            }

            int bytesRead = 0;

            // Switches to Updated only the first time. A state that is already UpdateProcessed is
            // kept.
            if (state_ == State.Initialized)
            {
                state_ = State.Updated;
            }

            int bytesWritten = 0;

            // Update on blocks,
            try
            {
                // bytesRead is 0 at this point, so the whole input is passed in one call.
                int bytesToProcess = inputSize - bytesRead;

                int outOffset = outputOffset;
                bytesWritten = cipher_.update( input, inputOffset + bytesRead, bytesToProcess, output, outOffset );
                if ( (trackedBytes_ + bytesToProcess) > 1) // block size is >= 2 if 1 byte input tracked
                    state_ = State.UpdateProcessed;

                // Tracks the input modulo the block size, the same way EncryptImpl does.
                trackedBytes_ = (trackedBytes_ + bytesToProcess) % blockSize_;

                return bytesWritten;
            }
            catch( Exception x )
            {
                throw new UnexpectedError( x );
            }
        }
        
        /**
         * Reset a decryption session by appending the last operational block and ignore or verifying padding.
         * @return count of bytes added to the output.
         */
        public int finish(byte[] output, int outputOffset, int outputSize) throws BCMException
        {
            // Both branches below lead to doFinal. They differ only in whether the output size can
            // be checked beforehand.
            if( State.Uninitialized == state_ )
                throw new UsageError( ERR_CTX_FINALIZE_NOT_INITIALIZED, null );

            if ( autoPad_ && blockSize_ != 1 )
            {
                // If block size is > 1, we have an auto padded block cipher.
                // Can't check size ahead of time since padding is validated and stripped. 
            }
            else
            {
                // padded cipher modes do their own checks, because they will realize when they can't leave 
                // out the last block. non-padded cipher modes can do their own checks, too, but will fail
                // here instead.
                Common.validateBufferSize(
                        output, outputOffset, outputSize, getFinalOutputSize(), "Decryption output"
                );
            }
            
            int bytesWritten = 0;
            // With a null output, doFinal is skipped and the cipher is not finalized, but the
            // context still ends Uninitialized.
            if ( null != output )
            {
                try
                {
                    bytesWritten += cipher_.doFinal( output, outputOffset );
                }
                catch ( BadPaddingException x )
                {
                    // A wrong key or damaged ciphertext usually shows up as invalid padding, so
                    // this is reported as bad data rather than an internal error.
                    throw new UnexpectedData( "Could not decrypt data. Data is corrupt or key is invalid.", x );
                }
                catch( Exception x )
                {
                    throw new UnexpectedError( x );
                }
            }
            
            // Update and finish now need a new init.
            state_ = State.Uninitialized;
            
            return bytesWritten;
        }
        
        /**
         * Without padding it returns whole blocks only. With padding it rounds up to a whole
         * block. For example, with block 16, nothing held and state UpdateProcessed, 17 bytes give
         * ((17-1)/16+1)*16 = 32.
         */
        public int getNextUpdateOutputSize(int inputsize) throws BCMException
        {
            if( State.Uninitialized == state_ )
                throw new UsageError( ERR_CTX_UPDATE_UNINITIALIZED, null );
            
            int cipherTextSize = trackedBytes_ + inputsize;
            if ( !autoPad_ )
            {
                return (cipherTextSize/blockSize_)*blockSize_;
            }
            else
            {
                // Before more than one byte has been seen, an input of up to one block counts as
                // possibly the padded final block. With block 16 and 16 bytes in the Updated
                // state, the result is 0.
                if ( (state_ != State.UpdateProcessed) && cipherTextSize <= blockSize_ )
                {
                    return 0; // if we haven't processed more than one block yet, we can't update yet.
                }
                else if ( cipherTextSize == 0 )
                {
                    return 0;
                }
                else 
                {
                    return ((cipherTextSize - 1)/blockSize_+1)*blockSize_; // round up instead
                }
            }
        }

        /**
         * Does not check the state. finish uses it to check the output only when it returns 0.
         */
        public int getFinalOutputSize() throws BCMException
        {
            if ( autoPad_ && blockSize_ != 1 )
            {
                return blockSize_;
            }
            else
            {
                return 0;
            }
        }
        
        public void clearSensitiveData()
        {
            if ( null != key_ )
            {
                key_ = null;
                cipher_ = null;
            }
        }
        
        /**
         * Public so that PkgDecryptImpl can reconfigure this context for each package. Validation
         * comes first, then the key is derived or taken, and the cipher and key objects are
         * created only when they differ from the current ones.
         */
        public void handleOptions(CipherOptions options, byte[] key, int keyOffset, int keySize) throws BCMException
        {
            CipherAlg cipherAlg = options.getCipherAlgorithm();
            if ( !options.isUsingPBE() )
            {
                // Key
                int requiredKeySize = BCM.getCipherKeySize( cipherAlg );
                Common.validateBufferSize( key, keyOffset, keySize, requiredKeySize, "Decryption key input" );

                // IV
                int requiredIVSize = BCM.getCipherIVSize( cipherAlg );
                Common.validateBufferSize(
                    options.getIV(), options.getIVOffset(), options.getIVSize(),
                    requiredIVSize, "Decryption initialization vector input" );

            }
            else
            {
                // Salt
                int requiredSaltSize = BCM.getPBESaltSize( options.getPBEAlgorithm() );
                Common.validateBufferSize(
                    options.getPBESalt(), options.getPBESaltOffset(), options.getPBESaltSize(),
                    requiredSaltSize, "Decryption PBE salt input" );
            }

            // Determine the block size and auto-pad state of this cipher algorithm
            blockSize_ = BCM.getCipherBlockSize( cipherAlg );
            autoPad_ = (Boolean) AlgInfo.getCipherAlgorithmInfo( cipherAlg, AlgInfo.CipherInfo.IS_AUTO_PADDED, 0 );

            byte[] l_key = key;
            int l_keyOffset = keyOffset;
            // Unlike EncryptImpl, a raw key keeps the caller's keySize as its length.
            int l_keySize = keySize;
            // A separate instance is passed to PBE derivation and read for the IV below, instead
            // of the caller's options.
            CipherOptions tmpOptions = new CipherOptions(options);
            
            if (options.isUsingPBE())
            {
                byte[] keyVec = new byte[BCM.getCipherKeySize(cipherAlg)];
                BCM.generatePBEKeyAndIV(
                        keyVec, 0, keyVec.length,
                        tmpOptions,
                        key, keyOffset, keySize);
                
                l_key = keyVec;
                l_keyOffset = 0;
                l_keySize = keyVec.length;
            }

            // Initialize the JCE cipher
            String algString = (String) AlgInfo.getCipherAlgorithmInfo( cipherAlg, AlgInfo.CipherInfo.STRING, 0 );
            boolean createCipher = true;
            boolean createKey = true;

            try
            {
                // check if we can reuse object
                if ( null != cipher_ && 0 == cipher_.getAlgorithm().compareTo( algString ) )
                {
                    createCipher = false;
                }

                if ( createCipher )
                {
                    cipher_ = Cipher.getInstance(algString, "SAPJCE");
                }

                // determine if key matches
                if ( null != key_ )
                {
                    // The existing key is reused only when its encoded bytes have the same length
                    // as l_key and match byte by byte.
                    byte[] origKeyData = key_.getEncoded();
                    if ( l_key != null && origKeyData.length == l_key.length )
                    {
                        createKey = false; // assume key is the same, length matches
                        for (int i = 0; i < origKeyData.length; i++)
                        {
                            if (origKeyData[i] != l_key[i])
                            {
                                createKey = true; // key has changed
                                break;
                            }
                        }
                    }
                }

                if ( createKey )
                {
                    key_ = new SecretKeySpec( l_key, l_keyOffset, l_keySize, algString );
                }

                // setup IV, note: create operation above will fail if size > 0 and bytes are a null vector
                iv_ = null;
                // An IV is kept only when the options carry a non-empty, non-null one. Otherwise
                // init passes a null parameter spec.
                if (tmpOptions.getIVSize() != 0 && tmpOptions.getIV() != null)
                {
                    // Copying into a private array means later changes to the options buffer do
                    // not change the IV used on re-init.
                    iv_ = new byte[tmpOptions.getIVSize()];
                    System.arraycopy(tmpOptions.getIV(), tmpOptions.getIVOffset(), iv_, 0, iv_.length);
                }
            }
            catch( Exception x )
            {
                // Provider lookups and key construction errors all come out as UnexpectedError.
                throw new UnexpectedError(x);
            }
        }
       
        private Cipher cipher_ = null;
        private SecretKey key_ = null;
        private byte[] iv_ = null;
        private State state_;
        /**
         * Set by handleOptions from the algorithm, and used for the modulo tracking and the size
         * rules.
         */
        private int blockSize_;
        /**
         * Counts input since init modulo blockSize_, the same rule EncryptImpl uses.
         */
        private int trackedBytes_;
        private boolean autoPad_;
    }
    
    /**
     * Parses a package header to learn the cipher, decrypts the body through a DecryptImpl, and
     * passes the cleartext to the reader. The last footer-length bytes are always held back in a
     * ring buffer, because until finish they may be the footer.
     */
    public static final class PkgDecryptImpl
        implements PkgDecrypter
    {
        private enum State
        {
            Uninitialized,
            Initialized,
            ParsingHeader,
            Updated,
            UpdateProcessed
        };

        /**
         * The key is copied because the DecryptImpl can be built only after a header has been
         * parsed, possibly several updates later, and is rebuilt for each new package.
         */
        public PkgDecryptImpl( 
                byte[] key, int keyOffset, int keySize
        ) throws BCMException
        {
            BcmRsaLib.CheckStartupErrors();
            Common.validateInputBuffer( key, keyOffset, keySize, "Decryption key input" );
            origKey_ = new byte[keySize];
            System.arraycopy(key, keyOffset, origKey_, 0, keySize);
            reader_ = new Pkg.PkgReader();
            // Its capacity is set from the parsed header. Until then it holds nothing.
            footer_ = new Common.RingBuf();
            init();
        }

        /**
         * Resets the reader for a new package. decryptCtx_ is kept and reconfigured once the next
         * header arrives.
         */
        public void init() throws BCMException
        {
            state_ = State.Uninitialized;
            if ( null == origKey_ )
                throw new UsageError( "Trying to reinitialize a finalized context.", null );
            reader_.init();
            state_ = State.Initialized;
        }
        
        public int update(
                byte[] output, int outputOffset, int outputSize,
                byte[] input, int inputOffset, int inputSize
        ) throws BCMException
        {
            if( State.Uninitialized == state_ )
                throw new UsageError( ERR_CTX_UPDATE_UNINITIALIZED, null );

            Common.validateInputBuffer( input, inputOffset, inputSize, "Decryption ciphertext input" );
            // autoPad_ stays false until a header has been parsed. In the Updated state it
            // reflects the package's cipher.
            if (!autoPad_ && (State.Updated == state_))
            {
                // padded cipher modes do their own checks, because they will realize when they can't leave out the last block
                // non-padded cipher modes can do their own checks, too, but will fail here instead.
                Common.validateBufferSize(
                        output, outputOffset, outputSize, 
                        getNextUpdateOutputSize(inputSize), "Decryption output"
                );
            }

            int bytesRead = 0;

            // Process header if necessary
            if( State.Updated == state_ || State.UpdateProcessed == state_ )
            {
                // OK, we're past the header.  Continue.
            }
            else
            {                
                // Keep on reading until we are done parsing the header
                state_ = State.ParsingHeader;
                // Header parsing can span several update calls. If the input runs out before a
                // header is ready, the state stays ParsingHeader and the call returns 0.
                while( bytesRead < inputSize )
                {
                    int bytesInputted = reader_.updateAndProcessHeader(
                            input, inputOffset, inputSize
                    );

                    bytesRead += bytesInputted;
                    
                    if (!reader_.isValidHeaderReady())
                    {
                        continue;
                    }
                    
                    // We've read as much as we could.
                    if (null == decryptCtx_)
                    {
                        // The first package builds the decrypter from the header options. Later
                        // packages reuse it through handleOptions and an explicit init, because
                        // handleOptions does not reset the cipher.
                        decryptCtx_ = new DecryptImpl(origKey_, 0, origKey_.length, reader_.getOptions());
                    }
                    else
                    {
                        decryptCtx_.handleOptions( reader_.getOptions(), origKey_, 0, origKey_.length );
                        decryptCtx_.init();
                    }

                    CipherAlg cipherAlg = reader_.getOptions().getCipherAlgorithm();
                    blockSize_ = BCM.getCipherBlockSize( cipherAlg );
                    autoPad_ = (Boolean) AlgInfo.getCipherAlgorithmInfo( cipherAlg, AlgInfo.CipherInfo.IS_AUTO_PADDED, 0 );
                    
                    reader_.initProcessor( decryptCtx_ );
                    // The ring holds exactly one footer's worth of bytes. Whatever sits in it when
                    // finish runs is taken as the footer.
                    footer_.init( reader_.getFooterSize() );
                    state_ = State.Updated;
                    break;
                }
                
                if( State.Updated != state_ )
                {
                    return 0;
                }
            }
                
            // Each call starts from Updated. The checks below raise it to UpdateProcessed only
            // when this call passes more than one byte to the decrypter.
            state_ = State.Updated;

            // Number of bytes written by decryption
            int bytesWritten = 0;
            
            // The ring keeps the newest footer-size bytes out of decryption, since they may turn
            // out to be the footer.
            int expectedFooterSize = footer_.getCapacity();
            int bytesAvailable = footer_.getTotalNumUsedBytes() + (inputSize - bytesRead);

            // Once held plus new bytes exceed the footer size, the oldest held bytes cannot be
            // footer and are decrypted first. With a footer of 20, 20 bytes held and 30 new, 30
            // become eligible, capped to the 20 held.
            if( bytesAvailable > expectedFooterSize && footer_.getTotalNumUsedBytes() > 0 )
            {
                // Process data in stages if footer exists in ring.
                int bytesToProcess = bytesAvailable - expectedFooterSize;
                
                // Then process data from ring buffer
                {
                    if ( bytesToProcess > footer_.getTotalNumUsedBytes() )
                        bytesToProcess = footer_.getTotalNumUsedBytes();

                    // The ring's used bytes may wrap around the end of its array. consumeUsedBytes
                    // returns the offset of the current contiguous span and marks that many bytes
                    // consumed.
                    int stage1size = footer_.getCurNumUsedBytes();
                    if ( stage1size > bytesToProcess )
                        stage1size = bytesToProcess;

                    int curBytesWritten = decryptCtx_.update(
                                output, outputOffset + bytesWritten, outputSize - bytesWritten,
                                footer_.getBuffer(), footer_.consumeUsedBytes( stage1size ), stage1size
                            );
                    if (State.Updated == state_ && stage1size > 1) { state_ = State.UpdateProcessed; }
                    if (curBytesWritten > 0)
                        reader_.processContent(output, outputOffset + bytesWritten, curBytesWritten);
                    bytesWritten += curBytesWritten;
                    
                    bytesToProcess -= stage1size;

                    if ( bytesToProcess > 0 ) // ring data wraps around, process the second span
                    {
                        stage1size = footer_.getCurNumUsedBytes();
                        if ( stage1size > bytesToProcess )
                            stage1size = bytesToProcess;

                        curBytesWritten = decryptCtx_.update(
                                    output, outputOffset + bytesWritten, outputSize - bytesWritten,
                                    footer_.getBuffer(), footer_.consumeUsedBytes( stage1size ), stage1size
                                );

                        if (State.Updated == state_ && stage1size > 1) { state_ = State.UpdateProcessed; }
                        if (curBytesWritten > 0)
                            reader_.processContent( output, outputOffset + bytesWritten, curBytesWritten );
                        bytesWritten += curBytesWritten;
                    }
                }
            }
            
            // Whenever this branch runs, the draining above has emptied the ring. That makes
            // unusedBytes equal the footer size, and the bytes inserted are exactly the input's
            // last footer-size bytes. With footer 20 and 30 new bytes, the first 10 are decrypted
            // and the last 20 are held.
            if( (inputSize - bytesRead) > footer_.getTotalNumUnusedBytes() )
            {
                // footer has unused space, read more input bytes into it and process those input bytes.
                int unusedBytes = footer_.getTotalNumUnusedBytes();
                int offset = inputOffset + (inputSize - expectedFooterSize);
                footer_.insertBytes( input, offset, unusedBytes );

                // These are the new bytes in front of the tail just moved into the ring.
                int bytesToProcess = inputSize - bytesRead - expectedFooterSize;

                // process input data preceding the footer
                {
                    int outOffset = outputOffset + bytesWritten;
                    int curBytesWritten = decryptCtx_.update(
                                output, outOffset, outputSize - bytesWritten,
                                input, inputOffset + bytesRead, bytesToProcess
                            );

                    if (State.Updated == state_ && bytesToProcess > 1) { state_ = State.UpdateProcessed; }
                    if (curBytesWritten > 0)
                        reader_.processContent(output, outOffset, curBytesWritten);
                    bytesWritten += curBytesWritten;
                }
            }
            else // footer_.getTotalNumUnusedBytes() >= (inputSize - bytesRead)
            {
                // move all input contents into footer and don't process anything.
                footer_.insertBytes( input, inputOffset + bytesRead, inputSize - bytesRead );
            }

            // Return bytes decrypted.
            return bytesWritten;
        }

        /**
         * Decrypts the final block, checks that exactly one footer has been held back, and gives
         * the footer to the reader in one contiguous array.
         */
        public int finish(byte[] output, int outputOffset, int outputSize) throws BCMException
        {
            if( State.Uninitialized == state_ )
                throw new UsageError( ERR_CTX_FINALIZE_NOT_INITIALIZED, null );

            // Input that ended before a complete header is bad data, not a usage error.
            if( State.ParsingHeader == state_ || State.Initialized == state_ )
                throw new UnexpectedData( "Invalid header in packaged data.", null );
            
            if ( autoPad_ && blockSize_ != 1 )
            {
                // If block size is > 1, we have an auto padded block cipher.
                // Can't check size ahead of time since padding is validated and stripped. 
            }
            else
            {
                // padded cipher modes do their own checks, because they will realize when they can't leave 
                // out the last block. non-padded cipher modes can do their own checks, too, but will fail
                // here instead.
                Common.validateBufferSize(
                        output, outputOffset, outputSize, getFinalOutputSize(), "Decryption output"
                );
            }
            
            // The final cleartext goes to the reader before the footer, in stream order.
            int bytesWritten = decryptCtx_.finish( output, outputOffset, outputSize );
            if ( bytesWritten > 0 )
                reader_.processContent(output, outputOffset, bytesWritten);

            int expectedFooterSize = footer_.getCapacity();

            // Validate footer size
            if ( footer_.getTotalNumUsedBytes() != expectedFooterSize )
            {
                throw new UnexpectedData( "Invalid footer in packaged data.", null );
            }

            // get footer data in contiguous memory.
            byte[] footerPtr;
            int footerOffset;

            // If the held bytes wrap around the ring, they are joined into a temporary array.
            // Otherwise the ring's own array is passed with an offset.
            if ( footer_.getCurNumUsedBytes() != expectedFooterSize )
            {
                // create temporary memory
                byte[] tmpFooterBuf = new byte[ expectedFooterSize ];
                int firstSize = footer_.getCurNumUsedBytes();
                System.arraycopy( footer_.getBuffer(), footer_.consumeUsedBytes(firstSize), tmpFooterBuf, 0, firstSize );
                int secondSize = footer_.getCurNumUsedBytes();
                System.arraycopy( footer_.getBuffer(), footer_.consumeUsedBytes(secondSize), tmpFooterBuf, firstSize, secondSize );
                footerPtr = tmpFooterBuf;
                footerOffset = 0;
            }
            else
            {
                // single span of memory with whole ring buffer
                footerPtr = footer_.getBuffer();
                footerOffset = footer_.consumeUsedBytes( expectedFooterSize );
            }

            // Process footer data
            reader_.processFooter( footerPtr, footerOffset, expectedFooterSize );
            
            return bytesWritten;
        }
        
        public int getNextUpdateOutputSize(int inputsize) throws BCMException
        {
            // Until the header is parsed the cipher is unknown, so the
            // input size is returned as the estimate.
            
            if( State.Uninitialized == state_ )
                throw new UsageError( ERR_CTX_UPDATE_UNINITIALIZED, null );
            
            int cipherTextSize = inputsize;
            if ( State.Updated == state_ || State.UpdateProcessed == state_ )
            {
                if ( null == decryptCtx_ )
                    return inputsize; // header is not setup yet
                // Free ring space fills first, before any new byte is decrypted. With footer 20, 5
                // bytes held and 40 new, 40 - 15 = 25 bytes reach the decrypter.
                cipherTextSize -= footer_.getTotalNumUnusedBytes();
                if (cipherTextSize < 0)
                    cipherTextSize = 0;
            }
            else
            {
                return inputsize; // header is not setup yet
            }

            // Applies the same hold-back rule as DecryptImpl, and then
            // DecryptImpl.getNextUpdateOutputSize applies its own rounding on top.
            if (State.UpdateProcessed != state_ && cipherTextSize <= blockSize_)
            {
                return 0; // if we haven't processed more than one block yet, we can't update yet.
            }
            else if (cipherTextSize == 0)
            {
                return 0;
            }
            else 
            {
                return decryptCtx_.getNextUpdateOutputSize( cipherTextSize );
            }
        }

        /**
         * Returns 0 until the first header has created the decrypter.
         */
        public int getFinalOutputSize() throws BCMException
        {
            if( null == decryptCtx_ )
                return 0;

            return decryptCtx_.getFinalOutputSize();
        }

        /**
         * Zeroes the saved key copy. After this, init reports a finalized context and no new
         * decrypter can be keyed.
         */
        public void clearSensitiveData()
        {
            if (decryptCtx_ != null)
            {
                decryptCtx_.clearSensitiveData();
            }
            if (origKey_ != null)
            {
                Arrays.fill(origKey_, (byte)0);
                origKey_ = null;
            }
        }

        private byte[] origKey_;
        private DecryptImpl decryptCtx_;
        private Pkg.PkgReader reader_;
        private Common.RingBuf footer_;
        private State state_;
        /**
         * Copied from the header's algorithm when the header is parsed. It is 0 before then.
         */
        private int blockSize_;
        private boolean autoPad_;
    }
}
