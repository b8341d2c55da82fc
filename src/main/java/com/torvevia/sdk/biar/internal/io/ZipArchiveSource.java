/*
 * Exposes the entries of a ZIP archive, opened by path with an optional password, as lazily
 * materialized file entries. getFileEntry and getXMLEntry wrap an archive entry in a LazyEntry. A
 * LazyEntry streams straight from the archive until a caller asks for a File; then the entry is
 * looked up in, or extracted into, the FileStore this source owns. IOExceptions from the archive
 * or the store are rethrown as XSDException.InputOutputException.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ZipArchiveSource extends ArchiveSourceAdapter implements IArchiveSource {
    private static final int BUFFER_SIZE = 65535;
    private final ZipArchive m_archive;
    private final FileStore m_fStore;
    /**
     * Allocated once per source and reused by every extract call, so all extractions share this
     * one array.
     */
    private final byte[] m_buf;

    /**
     * This and getStream let LazyEntry read an entry's size and stream with IOException turned
     * into XSDException.InputOutputException.
     */
    private static long getSize(final ZipArchive.IEntry entry) throws XSDException {
        try {
            return entry.getSize();
        } catch (final IOException ioe) {
            throw new XSDException.InputOutputException(ioe);
        }
    }

    private static InputStream getStream(final ZipArchive.IEntry entry) throws XSDException {
        try {
            return entry.getStream();
        } catch (final IOException ioe) {
            throw new XSDException.InputOutputException(ioe);
        }
    }

    /**
     * Creates a ZIP archive source object from an archive at the given file path.
     * 
     * @param fileName specifies a path to a file
     * @throws XSDException
     */

    public ZipArchiveSource(final String fileName) throws XSDException {
        this(fileName, null);
    }

    public ZipArchiveSource(final String fileName, final String password) throws XSDException {
        try {
            m_archive = new ZipArchive(fileName, true, password);
        } catch (final IOException ioe) {
            throw new XSDException.InputOutputException(ioe);
        }

        // Extracted entries are written to and looked up in this store; disposeOnExit is called on
        // it once, right after creation.
        m_fStore = new FileStore();
        m_fStore.disposeOnExit();

        // Set aside a buffer for later use.

        m_buf = new byte[BUFFER_SIZE];
    }

    /**
     * Checks if the ZIP archive is encrypted.
     * 
     * @return true if encrypted, false otherwise
     */
    public boolean isEncrypted() {
        return m_archive.isEncrypted();
    }

    @Override
    public void close() throws XSDException {
        try {
            m_archive.close();
        } catch (final IOException ioe) {
            throw new XSDException.InputOutputException(ioe);
        }
    }

    @Override
    public IFileEntry getFileEntry(final String name) throws XSDException {
        try {

            final ZipArchive.IEntry zipEntry = m_archive.getEntry(name);
            // A missing entry yields null here, unlike getXMLEntry, which throws for its fixed
            // entry.
            if (zipEntry == null) {
                return null;
            }
            return new LazyEntry(zipEntry);

        } catch (final IOException ioe) {
            throw new XSDException.InputOutputException(ioe);
        }
    }

    @Override
    public FileStore getFileStore() {
        return m_fStore;
    }

    @Override
    public IStreamingEntry getXMLEntry() throws XSDException {
        try {

            // The XML entry has a fixed name; its absence is reported as an I/O error rather than
            // null, so a returned entry is never null.
            final ZipArchive.IEntry zipEntry = m_archive.getEntry("BusinessObjects.xml");
            if (zipEntry == null) {
                throw new XSDException.InputOutputException(
                        new IOException("Couldn't find entry 'BusinessObjects.xml'."));
            }
            return new LazyEntry(zipEntry);

        } catch (final IOException ioe) {
            throw new XSDException.InputOutputException(ioe);
        }
    }

    @Override
    public boolean isShallow() {
        return false;
    }

    /**
     * Copies the entry's bytes into a new FileStore entry named after the zip entry. The output
     * file is closed before the entry is returned, so the file is complete on return; the input
     * stream is closed last, even when writing fails.
     */
    private FileStore.IEntry extract(final ZipArchive.IEntry zipEntry) throws XSDException {
        try {

            final InputStream in = zipEntry.getStream();
            try {
                final FileStore.IEntry fsEntry = m_fStore.put(zipEntry.getName());
                final OutputStream out = new FileOutputStream(fsEntry.getFile());
                try {
                    int len;
                    // read returns -1 at end of stream, which ends the loop; each pass writes only
                    // the len bytes just read.
                    while ((len = in.read(m_buf)) > 0) {
                        out.write(m_buf, 0, len);
                    }
                } finally {
                    out.close();
                }
                return fsEntry;
            } finally {
                in.close();
            }
        } catch (final IOException ioe) {
            throw new XSDException.InputOutputException(ioe);
        }
    }

    /**
     * Defers extraction until getFile is called; m_fsEntry stays null until then, and m_size is -1
     * until the first getSize call caches it.
     */
    private class LazyEntry implements IFileEntry {
        private ZipArchive.IEntry m_zipEntry;
        private FileStore.IEntry m_fsEntry;
        private long m_size;

        /**
         * Initializes a new instance of the LazyEntry class.
         * 
         * @param zipEntry - Represents an entry stored within a ZIP archive.
         */
        public LazyEntry(final ZipArchive.IEntry zipEntry) {
            m_zipEntry = zipEntry;
            m_size = -1;
        }

        @Override
        public File getFile() throws XSDException {

            if (m_fsEntry == null) {
                try {

                    // An entry already in the store under the same name is reused instead of
                    // extracting it again.
                    m_fsEntry = m_fStore.get(m_zipEntry.getName());

                } catch (final IOException ioe) {
                    throw new XSDException.InputOutputException(ioe);
                }
            }

            if (m_fsEntry == null) {
                m_fsEntry = extract(m_zipEntry);
            }

            return m_fsEntry.getFile();
        }

        @Override
        public InputStream getInputStream() throws XSDException {
            // Once extracted, reads come from the local file; before that, each call opens a new
            // stream on the archive entry.
            if (m_fsEntry != null) {
                return new FileEntry(m_fsEntry.getFile()).getInputStream();
            }
            return getStream(m_zipEntry);
        }

        @Override
        public long getSize() throws XSDException {
            // The cached size is returned if set. Otherwise it is taken from the extracted file
            // when there is one, else from the archive entry, then cached.
            if (m_size >= 0) {
                return m_size;
            }
            if (m_fsEntry != null) {
                m_size = m_fsEntry.getFile().length();
            } else {
                m_size = ZipArchiveSource.getSize(m_zipEntry);
            }
            return m_size;
        }
    }

}
