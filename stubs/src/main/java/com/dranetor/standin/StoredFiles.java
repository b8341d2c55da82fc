// Stand-in for the repository server's file store (FRS) as seen through an object's file list: SI_FILES holds
// SI_NUM_FILES, SI_PATH and SI_FILE1..n; the files lie in the repository's temporary FRS folder under SI_PATH.
package com.dranetor.standin;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

public final class StoredFiles extends java.util.AbstractList<IFile> implements IFiles, com.dranetor.sdk.occa.infostore.internal.IInternalFiles
{
    private final AbstractInfoObject m_owner;

    public StoredFiles(AbstractInfoObject owner)
    {
        m_owner = owner;
    }

    private PropertyBag bag()
    {
        PropertyBag b = m_owner.properties().getPropertyBag("SI_FILES");
        if (b == null)
        {
            b = new SDKPropertyBag();
            b.setProperty("SI_NUM_FILES", Integer.valueOf(0));
            b.setProperty("SI_PATH", "frs/" + m_owner.getID());
            m_owner.properties().setProperty("SI_FILES", b);
        }
        return b;
    }

    public int size()
    {
        return bag().getInt("SI_NUM_FILES");
    }

    public boolean isEmpty()
    {
        return size() == 0;
    }

    /** The file at the index, read from the FRS folder (the archives download it in chunks). */
    public IFile get(final int index)
    {
        final String name = bag().getString("SI_FILE" + (index + 1));
        return new com.dranetor.sdk.occa.infostore.IRemoteFile()
        {
            public String getName()
            {
                return name;
            }

            public java.io.InputStream getInputStream() throws SDKException
            {
                try
                {
                    return new java.io.FileInputStream(getLocalFile(index));
                }
                catch (IOException ex)
                {
                    throw new SDKException.Unexpected(ex);
                }
            }

            public String getLocalFilePath()
            {
                try
                {
                    return getLocalFile(index).getPath();
                }
                catch (SDKException ex)
                {
                    return null;
                }
            }

            public boolean isEncrypted()
            {
                return false;
            }

            public com.dranetor.sdk.occa.infostore.IStreamingDownloadFile getStreamingDownloadFile(int chunkSize)
            {
                final int size = chunkSize > 0 ? chunkSize : 65536;
                return new com.dranetor.sdk.occa.infostore.IStreamingDownloadFile()
                {
                    private java.io.InputStream m_in;
                    private byte[] m_next;

                    public void openFile() throws SDKException
                    {
                        m_in = getInputStream();
                        read();
                    }

                    private void read() throws SDKException
                    {
                        try
                        {
                            byte[] buf = m_in.readNBytes(size);
                            m_next = buf.length == 0 ? null : buf;
                        }
                        catch (IOException ex)
                        {
                            throw new SDKException.Unexpected(ex);
                        }
                    }

                    public boolean hasNextChunk()
                    {
                        return m_next != null;
                    }

                    public byte[] nextChunk() throws SDKException
                    {
                        byte[] chunk = m_next;
                        read();
                        return chunk;
                    }

                    public void closeFile() throws SDKException
                    {
                        try
                        {
                            m_in.close();
                        }
                        catch (IOException ex)
                        {
                            throw new SDKException.Unexpected(ex);
                        }
                    }
                };
            }
        };
    }

    /** The file's place in the stand-in FRS folder. */
    public File getLocalFile(int index) throws SDKException
    {
        return new File(new File(Repository.getInstance().getFrsDir(), bag().getString("SI_PATH")), get(index).getName());
    }

    public IFile remove(int index)
    {
        IFile removed = get(index);
        PropertyBag b = bag();
        int n = size();
        for (int i = index + 1; i < n; i++)
        {
            b.setProperty("SI_FILE" + i, b.getString("SI_FILE" + (i + 1)));
            b.setProperty("SI_VALUE" + i, Integer.valueOf(b.getInt("SI_VALUE" + (i + 1))));
        }
        b.removeLocal("SI_FILE" + n);
        b.removeLocal("SI_VALUE" + n);
        b.setProperty("SI_NUM_FILES", Integer.valueOf(n - 1));
        return removed;
    }

    /** Copies the file into the FRS folder in place of the file at the index (or as a new last file). */
    public void replace(int index, File file) throws SDKException
    {
        store(index, file, file.getName());
    }

    // For the archives (biar): files an import brings, stored under their name (sub folder, name, extension).

    public void addFileWithGUID(File file, String unused, String ext, String name, String guid, String subDir, boolean cleanup) throws SDKException
    {
        store(size(), file, storedName(ext, name, subDir));
    }

    public void replaceWithGUID(int index, File file, String unused, String ext, String name, String guid, String subDir, boolean cleanup) throws SDKException
    {
        store(index, file, storedName(ext, name, subDir));
    }

    private static String storedName(String ext, String name, String subDir)
    {
        return (subDir == null ? "" : subDir + "/") + name + (ext == null ? "" : "." + ext);
    }

    private void store(int index, File file, String storedName) throws SDKException
    {
        PropertyBag b = bag();
        if (index >= size())
        {
            index = size();
            b.setProperty("SI_NUM_FILES", Integer.valueOf(index + 1));
        }
        b.setProperty("SI_FILE" + (index + 1), storedName);
        b.setProperty("SI_VALUE" + (index + 1), Integer.valueOf((int) file.length()));
        try
        {
            File target = getLocalFile(index);
            target.getParentFile().mkdirs();
            Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException ex)
        {
            throw new SDKException.Unexpected(ex);
        }
    }

    public Locale getLocale()
    {
        return Locale.getDefault();
    }

    public void commit() throws SDKException
    {
        m_owner.save();
    }
}
