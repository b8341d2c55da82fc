/*
 * Keeps named data in files under a private directory that each instance creates beneath a shared
 * temporary root, and deletes that whole tree on dispose or, if registered, when the JVM exits. A
 * name is hashed to pick a nested subdirectory, and the name's UTF-8 bytes in hex become the file
 * name, so `put`, `get` and `remove` all find the same path for the same name. `put` creates an
 * empty file and hands back an entry whose `File` the caller writes; `get` and `remove` only look
 * at what already exists on disk.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.internal.db.Derby;

import java.io.File;
import java.io.IOException;
import java.rmi.server.UID;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A store for named data streams. The streams are stored on disk and are deleted when the
 * store is disposed; they can be identified by unique keys.
 */
public class FileStore 
{
    private static final ILogger LOG = LoggerManager.getLogger(FileStore.class);

    /**
     * Depth and width are read from system properties, with defaults of 3 and 100; they set how
     * many directory levels `getPathToFile` builds and how many names each level can have.
     */
    private static final int s_depth = Integer.getInteger("bobj.biar.fileStore.depth", 3);
    private static final int s_width = Integer.getInteger("bobj.biar.fileStore.width", 100);
    
    /**
     * The root under which every store makes its own directory; the static block makes sure it
     * ends with a separator.
     */
    private static final String s_tempDir;
    
    /**
     * Base directories registered by `disposeOnExit`, which the shutdown hook deletes; the set is
     * synchronized because stores can add and remove entries from any thread.
     */
    private static final Set<String> s_toBeDisposed;
    
    /**
     * Deletes depth-first because `File.delete` fails on a directory that is not empty; a path
     * that does not exist is a no-op, and a failed delete is only logged through `assertTrue`.
     */
    private static void recursiveDelete(File file)
    {
        if (!file.exists())
        {
            return;
        }
        if (file.isDirectory())
        {
            File[] children = file.listFiles();
            for (int i = 0; i < children.length; i++)
            {
                recursiveDelete(children[i]);
            }
        }
        LOG.assertTrue(file.delete(), "Unable to delete temporary file "
                + file.getAbsolutePath() + ".");
    }

    static
    {
        // The root is taken in this order of preference: the Derby base path, then the
        // bobj.biar.tmpdir property, then java.io.tmpdir.
        String tempDir = Derby.getBasePath();
        if (tempDir == null)
        {
            tempDir = System.getProperty("bobj.biar.tmpdir");
        }
        if (tempDir == null)
        {
            tempDir = System.getProperty("java.io.tmpdir");
        }
        if (!tempDir.endsWith(File.separator))
        {
            tempDir += File.separator;
        }
        s_tempDir = tempDir;
        
        s_toBeDisposed = Collections.synchronizedSet(new HashSet<String>());
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() 
        {
            public void run()
            {
                for (Iterator<String> itr = s_toBeDisposed.iterator(); itr.hasNext(); )
                {
                    recursiveDelete(new File(itr.next()));
                    // Removing each path after deleting it empties the set as the hook works
                    // through it.
                    itr.remove();
                }
            }
        }));
    }
    
    interface IEntry
    {
        File getFile();
        String getName();
    }
    
    /**
     * Pairs the caller's name with the encoded file on disk; `delete` removes only that file, and
     * the hash directories stay until the store is disposed.
     */
    private class Entry implements IEntry
    {
        public Entry(String name, File file) 
        {
            m_name = name;
            m_file = file;
        }
        
        public void delete()
        {
            m_file.delete();
        }
        
        public File getFile()
        {
            return m_file;
        }
        
        public String getName()
        {
            return m_name;
        }
        
        
        private final String m_name;
        private final File m_file;
    }
    
    private final String m_baseDir;
    private volatile boolean m_disposed;

    public FileStore()
    {
        m_disposed = false;
        // Each instance gets its own directory from a fresh UID; colons in the UID text become
        // hyphens so the text works as a directory name.
        m_baseDir = s_tempDir + "BIAR.FileStore_" + new UID().toString().replace(':', '-') + File.separatorChar;
    }

    /**
     * Calling this more than once is harmless, because the flag stops a second delete; it also
     * takes the directory out of the exit set so the shutdown hook does not touch it again.
     */
    public void dispose()
    {
        if (!m_disposed)
        {
            recursiveDelete(new File(m_baseDir));
            s_toBeDisposed.remove(m_baseDir);
        }
        
        m_disposed = true;
    }
    
    /**
     * Has no effect after `dispose`, so a disposed directory is never registered again.
     */
    public void disposeOnExit()
    {
        if (!m_disposed)
        {
            s_toBeDisposed.add(m_baseDir);
        }
    }
    
    public IEntry get(String name) throws IOException
    {
        return getEntry(name);
    }
    
    /**
     * Fails with IOException if a file for this name already exists, so each name can be put only
     * once until it is removed.
     */
    public IEntry put(String name) throws IOException
    {
        return new Entry(name, addToStore(name));
    }
    
    /**
     * Returns false when there is no file for the name; otherwise it deletes only the file.
     */
    public boolean remove(String name) throws IOException
    {
        Entry entry = getEntry(name);
        if (entry == null)
        {
            return false;
        }
        
        entry.delete();
        return true;
    }
    
    private File addToStore(String name) throws IOException
    {
        String path = getPathToFile(name);
        new File(path).mkdirs();
        
        File file  = new File(path + encodeName(name));
        if (!file.createNewFile())
        {
            throw new IOException("Unable to create file: " + file.getPath());
        }
        
        return file;
    }

    private Entry getEntry(String name) throws IOException
    {
        File file = new File(getPathToFile(name) + encodeName(name));
        if (!file.exists())
        {
            return null;
        }
        
        return new Entry(name, file);
    }
    
    /**
     * Splits the absolute hash into base-`s_width` digits, low digits first, one directory per
     * level; for example, with hash 1234567, width 100 and depth 3 the remainders are 67, 45 and
     * 23, giving `base/67/45/23/`. Higher digits are dropped, so different names can share a
     * directory and are told apart only by the encoded file name.
     */
    private String getPathToFile(String name)
    {
        StringBuilder sb = new StringBuilder(m_baseDir);
        int dividend = Math.abs(name.hashCode());
        for (int i = 0; i < s_depth; i++)
        {
            int quotient = dividend / s_width;
            int remainder = dividend % s_width;
            dividend = quotient;
            
            sb.append(remainder).append(File.separatorChar);
        }
        
        return sb.toString();
    }

    /**
     * Turns each UTF-8 byte into hex without padding, so "Ab" (0x41, 0x62) becomes "4162"; a byte
     * above 0x7F is sign-extended to an int first, so 0xC3 becomes "ffffffc3".
     */
    private String encodeName(String name) throws IOException
    {
        StringBuilder sb = new StringBuilder();
        byte [] bytes = name.getBytes("UTF-8");
        for (int i = 0; i < bytes.length; i++)
        {
            sb.append(Integer.toHexString(bytes[i]));
        }
        return sb.toString();
    }
}
