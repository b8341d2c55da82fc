/*
 * Builds its service table once, in the constructor, by walking the installed providers in
 * preference order; for each type and algorithm not yet registered here it adds a CipherService
 * for a cipher name without a slash, a DelegateService for the listed non-cipher types, and the
 * two alias services where they apply. A WrappedCipher makes its JDK cipher on first use, and in
 * CFB or OFB keeps its own register and keystream, which each doFinal resets to the IV so the next
 * message starts fresh.
 */
package com.dranetor.security.jce;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the vendor's JCE provider, which the bcm library asks for by the name "SAPJCE"
 * (com.torvevia.bcm.internal.BcmRsaLib installs it through java.util.ServiceLoader). Every service
 * hands on to the algorithms of the JDK's own providers; the provider specific names
 * DiffieHellmanNoTLS and X931Random-6 hand on to DiffieHellman and the JDK's default SecureRandom.
 * Ciphers accept a secret key named by the whole transformation (e.g. "AES/CBC/PKCS5Padding"),
 * as the library builds its keys that way, and run CFB and OFB as stream modes, as the library
 * sizes their output byte for byte.
 */
public final class JCEProvider extends Provider
{
    public static final String NAME = "SAPJCE";

    public JCEProvider()
    {
        super(NAME, "1.0", "Stand-in JCE provider handing on to the JDK providers");
        String defaultRandom = new SecureRandom().getAlgorithm();
        for (Provider provider : Security.getProviders())
        {
            for (Service service : provider.getServices())
            {
                String type = service.getType();
                String algorithm = service.getAlgorithm();
                if (getService(type, algorithm) != null)
                {
                    continue;
                }
                if ("Cipher".equals(type) && algorithm.indexOf('/') < 0)
                {
                    putService(new CipherService(this, service, algorithm));
                }
                else if (DELEGATED_TYPES.contains("," + type + ","))
                {
                    putService(new DelegateService(this, service, algorithm));
                }
                if ("DiffieHellman".equals(algorithm) && DH_TYPES.contains("," + type + ","))
                {
                    putService(new DelegateService(this, service, "DiffieHellmanNoTLS"));
                }
                if ("SecureRandom".equals(type) && algorithm.equals(defaultRandom))
                {
                    putService(new DelegateService(this, service, "X931Random-6"));
                }
            }
        }
    }

    /**
     * A service whose instances are made by the JDK provider's service of the same kind.
     */
    private static final class DelegateService extends Service
    {
        DelegateService(Provider provider, Service target, String algorithm)
        {
            super(provider, target.getType(), algorithm, target.getClassName(), null, null);
            m_target = target;
        }

        @Override
        public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException
        {
            return m_target.newInstance(constructorParameter);
        }

        @Override
        public boolean supportsParameter(Object parameter)
        {
            return m_target.supportsParameter(parameter);
        }

        private final Service m_target;
    }

    /**
     * A cipher service whose instances wrap a JDK cipher of the same algorithm.
     */
    private static final class CipherService extends Service
    {
        CipherService(Provider provider, Service target, String algorithm)
        {
            super(provider, "Cipher", algorithm, WrappedCipher.class.getName(), null, null);
            m_target = target;
        }

        @Override
        public Object newInstance(Object constructorParameter)
        {
            return new WrappedCipher(m_target.getProvider(), getAlgorithm());
        }

        private final Service m_target;
    }

    /**
     * Cipher that hands every call on to a JDK cipher made from the algorithm, mode and padding
     * it is given, with secret keys renamed to the plain algorithm name. The full block feedback
     * modes CFB and OFB run here as stream modes on the JDK's raw block cipher: every update gives
     * out as many bytes as it takes in, where the JDK's own CFB and OFB hold back a partial block.
     */
    private static final class WrappedCipher extends CipherSpi
    {
        WrappedCipher(Provider provider, String algorithm)
        {
            m_provider = provider;
            m_algorithm = algorithm;
        }

        private boolean isStreamMode()
        {
            return "CFB".equalsIgnoreCase(m_mode) || "OFB".equalsIgnoreCase(m_mode);
        }

        private Cipher cipher() throws NoSuchAlgorithmException
        {
            if (m_cipher == null)
            {
                String transformation = m_algorithm;
                if (isStreamMode())
                {
                    transformation += "/ECB/NoPadding";
                }
                else if (m_mode != null || m_padding != null)
                {
                    transformation += "/" + (m_mode == null ? "" : m_mode) + "/" + (m_padding == null ? "" : m_padding);
                }
                try
                {
                    m_cipher = Cipher.getInstance(transformation, m_provider);
                }
                catch (NoSuchPaddingException x)
                {
                    throw new NoSuchAlgorithmException(x);
                }
            }
            return m_cipher;
        }

        private Cipher initialized()
        {
            if (m_cipher == null)
            {
                throw new IllegalStateException("Cipher not initialized");
            }
            return m_cipher;
        }

        private void init(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException
        {
            Key jdkKey = key;
            if (key instanceof SecretKey && key.getEncoded() != null)
            {
                jdkKey = new SecretKeySpec(key.getEncoded(), m_algorithm);
            }
            try
            {
                if (!isStreamMode())
                {
                    cipher().init(opmode, jdkKey, params, random);
                    return;
                }
                if (!(params instanceof IvParameterSpec))
                {
                    throw new InvalidAlgorithmParameterException(m_mode + " mode needs an IV");
                }
                // Both directions run the block cipher forwards over the feedback register.
                cipher().init(Cipher.ENCRYPT_MODE, jdkKey, random);
                m_iv = ((IvParameterSpec) params).getIV();
                if (m_iv.length != m_cipher.getBlockSize())
                {
                    throw new InvalidAlgorithmParameterException("Wrong IV length");
                }
                m_decrypt = opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE;
                reset();
            }
            catch (NoSuchAlgorithmException x)
            {
                throw new InvalidAlgorithmParameterException(x);
            }
        }

        private void reset()
        {
            m_register = m_iv.clone();
            m_keystream = new byte[m_iv.length];
            m_used = m_iv.length;
        }

        private int process(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
            throws ShortBufferException
        {
            if (input == null || inputLen == 0)
            {
                return 0;
            }
            if (output.length - outputOffset < inputLen)
            {
                throw new ShortBufferException("Output buffer must be (at least) " + inputLen + " bytes long");
            }
            boolean cfb = "CFB".equalsIgnoreCase(m_mode);
            for (int i = 0; i < inputLen; i++)
            {
                if (m_used == m_keystream.length)
                {
                    try
                    {
                        m_cipher.doFinal(m_register, 0, m_register.length, m_keystream, 0);
                    }
                    catch (Exception x)
                    {
                        throw new IllegalStateException(x);
                    }
                    if (!cfb)
                    {
                        System.arraycopy(m_keystream, 0, m_register, 0, m_register.length);
                    }
                    m_used = 0;
                }
                byte in = input[inputOffset + i];
                byte out = (byte) (in ^ m_keystream[m_used]);
                output[outputOffset + i] = out;
                // CFB feeds the ciphertext back; OFB fed the keystream back above.
                if (cfb)
                {
                    m_register[m_used] = m_decrypt ? in : out;
                }
                m_used++;
            }
            return inputLen;
        }

        @Override
        protected void engineSetMode(String mode) throws NoSuchAlgorithmException
        {
            m_mode = mode;
        }

        @Override
        protected void engineSetPadding(String padding) throws NoSuchPaddingException
        {
            m_padding = padding;
        }

        @Override
        protected int engineGetBlockSize()
        {
            try
            {
                return cipher().getBlockSize();
            }
            catch (NoSuchAlgorithmException x)
            {
                throw new IllegalStateException(x);
            }
        }

        @Override
        protected int engineGetOutputSize(int inputLen)
        {
            return isStreamMode() ? inputLen : initialized().getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV()
        {
            if (isStreamMode())
            {
                return m_iv == null ? null : m_iv.clone();
            }
            return m_cipher == null ? null : m_cipher.getIV();
        }

        @Override
        protected AlgorithmParameters engineGetParameters()
        {
            return m_cipher == null || isStreamMode() ? null : m_cipher.getParameters();
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException
        {
            try
            {
                init(opmode, key, null, random);
            }
            catch (InvalidAlgorithmParameterException x)
            {
                throw new InvalidKeyException(x);
            }
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException
        {
            init(opmode, key, params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException
        {
            try
            {
                init(opmode, key, params == null ? null : params.getParameterSpec(IvParameterSpec.class), random);
            }
            catch (InvalidParameterSpecException x)
            {
                throw new InvalidAlgorithmParameterException(x);
            }
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen)
        {
            if (!isStreamMode())
            {
                return initialized().update(input, inputOffset, inputLen);
            }
            byte[] output = new byte[inputLen];
            try
            {
                process(input, inputOffset, inputLen, output, 0);
            }
            catch (ShortBufferException x)
            {
                throw new IllegalStateException(x);
            }
            return output;
        }

        @Override
        protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
            throws ShortBufferException
        {
            if (isStreamMode())
            {
                return process(input, inputOffset, inputLen, output, outputOffset);
            }
            return initialized().update(input, inputOffset, inputLen, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
            throws IllegalBlockSizeException, BadPaddingException
        {
            if (isStreamMode())
            {
                byte[] output = engineUpdate(input, inputOffset, input == null ? 0 : inputLen);
                reset();
                return output;
            }
            // Cipher hands on a null input when it is finished without one.
            return input == null ? initialized().doFinal() : initialized().doFinal(input, inputOffset, inputLen);
        }

        @Override
        protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
            throws ShortBufferException, IllegalBlockSizeException, BadPaddingException
        {
            if (isStreamMode())
            {
                int count = process(input, inputOffset, inputLen, output, outputOffset);
                reset();
                return count;
            }
            if (input == null)
            {
                return initialized().doFinal(output, outputOffset);
            }
            return initialized().doFinal(input, inputOffset, inputLen, output, outputOffset);
        }

        private final Provider m_provider;
        private final String m_algorithm;
        private String m_mode;
        private String m_padding;
        private Cipher m_cipher;

        /** Stream modes: the IV, the feedback register, its encryption and how much of it is used. */
        private byte[] m_iv;
        private byte[] m_register;
        private byte[] m_keystream;
        private int m_used;
        private boolean m_decrypt;
    }

    private static final String DELEGATED_TYPES = ",MessageDigest,Mac,Signature,KeyFactory,KeyPairGenerator,"
        + "KeyAgreement,AlgorithmParameters,AlgorithmParameterGenerator,SecureRandom,";
    private static final String DH_TYPES = ",KeyAgreement,KeyPairGenerator,AlgorithmParameters,AlgorithmParameterGenerator,";

    private static final long serialVersionUID = 1L;
}
