package com.torvevia.sdk.biar;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.io.BIARZipFormat;
import com.torvevia.sdk.biar.internal.io.EncryptHelper;
import com.torvevia.sdk.biar.internal.io.ZipArchive;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

/**
 * Provides basic information on a BIAR file (and is otherwise not usable).
 */
public class Archive
{
    //
    // Internal
    //

    private final List<String> m_segments;

    private final Properties m_metaInfo;

    private final BIARZipFormat m_biarFormat;

    public Archive(String fileName) throws BIARException
    {
        try
        {
            // The archive is opened read-only; everything needed later is copied out before it is
            // closed below.
            ZipArchive impl = new ZipArchive(fileName,
                                             false); // openForSaving
            try
            {
                m_segments = impl.listSegments();
                m_metaInfo = impl.getMetaInfo();

                // Determine format to be used
                String formatName = m_metaInfo.getProperty("biarFormat");
                // A missing biarFormat entry means the default zip format; an unknown name yields
                // null and is rejected just after.
                if (formatName == null)
                    m_biarFormat = new BIARZipFormat.Default();
                else
                    m_biarFormat = BIARZipFormat.getFormat(formatName);
                
                // Check format
                if (m_biarFormat == null)
                    throw new IOException("BIAR file is in an unrecognized format");
            }
            finally
            {
                // Closed on every path, including the unrecognized-format failure, so no file
                // handle outlives the constructor.
                impl.close();
            }
        }
        catch (XSDException xsde)
        {
            throw BIARException.adapt(xsde);
        }
        catch (IOException ioe)
        {
            // Plain I/O failures are wrapped so callers only ever see BIARException subtypes.
            throw new BIARException.IOException(ioe);
        }
    }

    public List<String> getSegmentList()
    {
        return m_segments;
    }

    public Properties getMetaInfo()
    {
        // The stored properties become defaults of a new object, so caller changes never reach
        // this archive's meta info.
        return new Properties(m_metaInfo);
    }

    /**
     * Get the App ID stored in the archive meta info.
     */
    public String getAppID()
    {
        return m_metaInfo.getProperty("appID");
    }

    /**
     * Get the App Name. This is an arbitrary, application-defined string.
     */
    public String getAppName()
    {
        return m_metaInfo.getProperty("appName");
    }

    /**
     * Get the version stored in the archive meta info.
     * 
     * @return the 0-based version. The default version is 0.
     */
    public int getVersion()
    {
        String version;
        // An absent biarVersion means version 0; a non-numeric value throws NumberFormatException.
        if ((version = m_metaInfo.getProperty("biarVersion")) == null)
            return DEFAULT_VERSION;
        return Integer.parseInt(version);
    }

    /**
     * Return whether the BIAR file is encrypted or not.
     */
    public boolean isEncrypted()
    {
        return m_biarFormat.isEncryptedFormat();
    }

    /**
     * Verify the password for the BIAR file. If the BIAR file is not encrypted, this method
     * returns <code>true</code>.
     * 
     * @param password The password to verify.
     * @return <code>true</code> if the password was valid (matched the one stored in the BIAR
     *         file), <code>false</code> otherwise.
     */
    public boolean verifyPassword(String password) throws IOException
    {
        // Unencrypted archives accept any password, including null.
        if (!m_biarFormat.isEncryptedFormat())
            return true;
        String expectedHash = m_metaInfo.getProperty("passwordHash");
        // The digest algorithm comes from the format, so the same password can hash differently
        // per format.
        return EncryptHelper.verifyPassword(password, expectedHash, m_biarFormat.getPasswordDigestAlg());
    }

    private static final int DEFAULT_VERSION = 0;
}
