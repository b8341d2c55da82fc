/*
 * Holds the settings for one cipher operation: password-based key derivation (algorithm, salt,
 * iteration count), the cipher algorithm with an optional IV, and extra data buffers keyed by a
 * one-byte id. Salt and IV are copied into arrays this object owns, so their getters always report
 * offset 0 and the array length as the size. The copy constructor and copy() rebuild the state
 * through the same setters, deep-copying every extra data buffer.
 */
package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UsageError;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeMap;

public final class CipherOptions {

    /**
     * Uses password-based derivation with the default algorithms, no salt and 1000 iterations.
     */
    public CipherOptions() {
        this(null, 0, 0, 1000, PBEAlg.PBE_DEFAULT, CipherAlg.CIPHER_DEFAULT);
    }

    public CipherOptions(byte[] salt, int saltOffset, int saltSize, int iter_count, PBEAlg pbe_alg, CipherAlg cipher_alg) {
        pbeAlg_ = pbe_alg;
        setPBESalt(salt, saltOffset, saltSize);
        setPBEIterationCount(iter_count);
        setPBEAlgorithm(pbe_alg);
        setCipherAlgorithm(cipher_alg);
    }

    /**
     * A null salt gives size 0, so setPBESalt stores no salt.
     */
    public CipherOptions(byte[] salt) {
        this(salt, 0, salt != null ? salt.length : 0, 1000, PBEAlg.PBE_DEFAULT, CipherAlg.CIPHER_DEFAULT);
    }

    /**
     * Turns off password-based derivation, so getPBEIterationCount reports 0 and no salt is kept.
     */
    public CipherOptions(CipherAlg cipher_alg, byte[] iv, int ivOffset, int ivSize) {
        salt_ = null;
        setPBEAlgorithm(PBEAlg.PBE_NONE);
        setCipherAlgorithm(cipher_alg);
        setIV(iv, ivOffset, ivSize);
    }

    public CipherOptions(CipherAlg cipher_alg) {
        this(cipher_alg, null, 0, 0);
    }

    public CipherOptions(CipherOptions options) throws BCMException {
        copy(options);
    }

    /**
     * Each extra data buffer is added with be_safe true, so this object gets its own arrays. An id
     * already present here is replaced, and ids missing from rhs stay as they were.
     */
    public CipherOptions copy(CipherOptions rhs) throws BCMException {
        setPBESalt(rhs.getPBESalt(), rhs.getPBESaltOffset(), rhs.getPBESaltSize());
        setPBEIterationCount(rhs.getPBEIterationCount());
        setPBEAlgorithm(rhs.getPBEAlgorithm());
        setIV(rhs.getIV(), rhs.getIVOffset(), rhs.getIVSize());
        setCipherAlgorithm(rhs.getCipherAlgorithm());

        // Copy the extra data elements
        Set<Byte> ids = rhs.getExtraDataIds();
        Iterator<Byte> iterId = ids.iterator();
        while (iterId.hasNext()) {
            Byte id = iterId.next();
            addExtraData(rhs.getExtraData(id), rhs.getExtraDataOffset(id), rhs.getExtraDataSize(id), id, true);
        }
        return this;
    }

    public CipherOptions setCipherAlgorithm(CipherAlg alg) {
        cipherAlg_ = alg;
        return this;
    }

    /**
     * A null array or a size of 0 clears the IV. The stored array is reused when its length
     * matches; a 16-byte IV after a 16-byte IV is copied in place, while an 8-byte one gets a new
     * array.
     */
    public CipherOptions setIV(byte[] iv, int ivOffset, int ivSize) {
        if (ivSize == 0 || iv == null) {
            iv_ = null;
        } else {
            if (iv_ == null || iv_.length != ivSize) {
                iv_ = new byte[ivSize];
            }
            System.arraycopy(iv, ivOffset, iv_, 0, ivSize);
        }
        return this;
    }

    public CipherOptions setPBEAlgorithm(PBEAlg alg) {
        pbeAlg_ = alg;
        return this;
    }

    public CipherOptions setPBEIterationCount(int iter_count) {
        iterCount_ = iter_count;
        return this;
    }

    /**
     * Follows the same clear, reuse or reallocate rules as setIV.
     */
    public CipherOptions setPBESalt(byte[] salt, int saltOffset, int saltSize) {
        if (saltSize == 0 || salt == null) {
            salt_ = null;
        } else {
            if (salt_ == null || salt_.length != saltSize) {
                salt_ = new byte[saltSize];
            }
            System.arraycopy(salt, saltOffset, salt_, 0, saltSize);
        }
        return this;
    }

    /**
     * Allows sizes up to 0xFFFF (65535) bytes. With be_safe false the caller's array and offset
     * are kept by reference, so later changes to that array show through. Adding an existing id
     * replaces its buffer.
     */
    public CipherOptions addExtraData(byte[] data, int dataOffset, int dataSize, byte id, boolean be_safe) throws BCMException {
        if (dataSize > 0xFFFF) {
            throw new UsageError("The size of an extra data buffer in the cipher options must be smaller than 64Kb", null);
        }

        // Copy the data buffer if the safe flag is set
        byte[] copy_data = data;
        int copy_offset = dataOffset;

        if (be_safe) {
            copy_data = new byte[dataSize];
            System.arraycopy(data, dataOffset, copy_data, 0, dataSize);
            copy_offset = 0;
        }

        // Add or replace the element to the data map
        extraDataMap_.put(id, new Buffer(copy_data, copy_offset, dataSize));

        return this;
    }

    public boolean isUsingPBE() {
        return pbeAlg_ != PBEAlg.PBE_NONE;
    }

    public CipherAlg getCipherAlgorithm() {
        return cipherAlg_;
    }

    public byte[] getIV() {
        return iv_;
    }

    public int getIVOffset() {
        return 0;
    }

    public int getIVSize() {
        return iv_ == null ? 0 : iv_.length;
    }

    public PBEAlg getPBEAlgorithm() {
        return pbeAlg_;
    }

    /**
     * Reports 0 whenever PBE is PBE_NONE, even if a count was set.
     */
    public int getPBEIterationCount() {
        return isUsingPBE() ? iterCount_ : 0;
    }

    public byte[] getPBESalt() {
        return salt_;
    }

    public int getPBESaltOffset() {
        return 0;
    }

    public int getPBESaltSize() {
        return salt_ == null ? 0 : salt_.length;
    }

    public int getNumExtraDataBuffers() {
        return extraDataMap_.size();
    }

    /**
     * An unknown id gives null here and 0 from the offset and size getters.
     */
    public byte[] getExtraData(byte id) {
        Buffer buf = extraDataMap_.get(id);

        if (buf == null) {
            return null;
        }
        return buf.data_;
    }

    public int getExtraDataOffset(byte id) {
        Buffer buf = extraDataMap_.get(id);

        if (buf == null) {
            return 0;
        }
        return buf.offset_;
    }

    public int getExtraDataSize(byte id) {
        Buffer buf = extraDataMap_.get(id);

        if (buf == null) {
            return 0;
        }
        return buf.size_;
    }

    /**
     * Returns the map's live key view in ascending signed byte order, from -128 up to 127.
     */
    public Set<Byte> getExtraDataIds() {
        return extraDataMap_.keySet();
    }

    /**
     * Records where a buffer's bytes sit, which is either a private copy or the caller's array.
     */
    private static class Buffer {

        public byte[] data_;
        public int offset_;
        public int size_;

        public Buffer(byte[] data, int offset, int size) {
            data_ = data;
            offset_ = offset;
            size_ = size;
        }
    }

    private PBEAlg pbeAlg_;
    private CipherAlg cipherAlg_;
    private byte[] salt_;
    private byte[] iv_ = null;
    /**
     * A TreeMap keeps the ids sorted, so copy() and getExtraDataIds visit them in a stable order.
     */
    private TreeMap<Byte, Buffer> extraDataMap_ = new TreeMap<Byte, Buffer>();
    private int iterCount_;
}
