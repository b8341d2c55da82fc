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

public final class StoredFiles extends java.util.AbstractList<IFile> implements IFiles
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

    public IFile get(int index)
    {
        final String name = bag().getString("SI_FILE" + (index + 1));
        return new IFile()
        {
            public String getName()
            {
                return name;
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
        }
        b.removeLocal("SI_FILE" + n);
        b.setProperty("SI_NUM_FILES", Integer.valueOf(n - 1));
        return removed;
    }

    /** Copies the file into the FRS folder in place of the file at the index (or as a new last file). */
    public void replace(int index, File file) throws SDKException
    {
        PropertyBag b = bag();
        if (index >= size())
        {
            index = size();
            b.setProperty("SI_NUM_FILES", Integer.valueOf(index + 1));
        }
        b.setProperty("SI_FILE" + (index + 1), file.getName());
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
