package com.torvevia.sdk.biar.internal.io;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.utility.BCMUtility;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.Settings;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;

/**
 * Models the storage of BIAR entries in a standard ZIP file. A BIAR archive
 * consists of one or more logical
 * entries, some of which may be split across ZIP segments.
 *
 */
public class ZipArchiveDestination implements IArchiveDestination {

    /**
     * Encapsulates an output segment for the archive, wrapping a ZipOutputStream
     * but also providing access
     * to its size.
     *
     */
    private class Segment {

        /**
         * Closing this stream ends only the zip entry; the segment's zip stream stays open for
         * later entries.
         */
        private class PhysicalEntryStream extends DelegatingOutputStream {

            public PhysicalEntryStream() {
                super(m_zout);
            }

            /**
             * Closes the physical entry.
             */
            public void close() throws IOException {
                m_zout.closeEntry();
            }
        }

        /**
         * Construct a Segment wrapping the given file.
         */
        public Segment(File file) throws IOException {
            m_file = file;
        }

        /**
         * Close the segment.
         */
        public void close() throws IOException {
            // A segment that never had an entry opened never created a file, so there is nothing
            // to close.
            if (m_zout != null) {
                m_zout.close();
            }
            m_zout = null;
        }

        /**
         * Get the number of entries in the segment.
         */
        public int getEntryCount() {
            return m_entryCount;
        }

        /**
         * Get the name for this segment.
         */
        public String getName() {
            return m_file.getName();
        }

        /**
         * Get the size of the segment.
         */
        public long length() {
            // A segment not yet opened reports size 0, so a fresh segment never triggers a split
            // by itself.
            if (m_countStream == null) {
                return 0L;
            }
            // This counts compressed bytes written to the file so far, after buffering, not the
            // uncompressed entry size.
            return m_countStream.getCount();
        }

        /**
         * Get an output stream for a new physical entry in the archive.
         */
        public OutputStream startPhysicalEntry(String name) throws IOException {
            return startPhysicalEntry(name, false);
        }

        /**
         * Get an output stream for a new physical entry in the archive.
         */
        public OutputStream startPhysicalEntry(String name, boolean nocomp) throws IOException {
            if (m_zout == null) {
                open();
            }

            Set<String> entriesToSkip = m_biarFormat.getEntriesToSkipEncrypt();
            // With a password, entries in the format's skip set are written with encryption turned
            // off. All other entries go through the extended call.
            if (m_biarPassword != null && entriesToSkip != null && entriesToSkip.contains(name)) {
                m_zout.putNextEntry(new ZipEntry(name), false, nocomp);
            } else {
                m_zout.putNextEntryEx(new ZipEntry(name), nocomp);
            }

            // Every physical entry counts toward MAX_ENTRIES, including manifests and the checksum
            // entry.
            m_entryCount++;
            return new PhysicalEntryStream();
        }

        /* Open the ZIP file for this segment. */
        private void open() throws IOException {
            // The file is created lazily on the first entry, so a segment with no entries never
            // appears on disk.
            m_countStream = new CountingOutputStream(new BufferedOutputStream(new FileOutputStream(m_file)));
            m_zout = new BIARZipOutputStream(m_countStream, m_biarPassword);
        }

        private final File m_file;

        private CountingOutputStream m_countStream;

        private BIARZipOutputStream m_zout;

        private int m_entryCount;
    }

    /**
     * Largest size a single physical entry may reach before it is split.
     */
    private static final long MAX_UNCOMPRESSED_ENTRY_SIZE = (1L << 32) - 1L;

    /* Starting point in bytes for the initial manifest buffer */
    private static final int MANIFEST_INIT_SIZE = 64 * 1024;

    /* Spill threshold in bytes for the manifest */
    private static final int MANIFEST_SPILL_THRESHOLD = 1 * 1024 * 1024;

    private static final ILogger LOG = LoggerManager.getLogger(ZipArchiveDestination.class);

    private static final int BYTES_PER_MB = 1024 * 1024;

    private static final int BYTES_PER_GB = 1024 * 1024 * 1024;

    /**
     * By default, a new segment is started for the next entry once the current
     * segment exceeds 512MB.
     */
    private static final int DEFAULT_SUGGEST_SPLIT = Integer.getInteger("bobj.biar.suggestSplit", 512).intValue()
            * BYTES_PER_MB;

    /**
     * By default, an entry being written is split across segments once the
     * current segment exceeds 768MB.
     */
    private static final int DEFAULT_FORCE_SPLIT = Integer.getInteger("bobj.biar.forceSplit", 768).intValue()
            * BYTES_PER_MB;

    /** Maximum number of entries in one segment */
    private static final int MAX_ENTRIES = 65532;

    /**
     * An entry stream that continues in a new segment when needed and updates
     * the archive's CRC.
     */
    private class LogicalEntryStream extends CountingOutputStream {

        /**
         * Wraps the underlying delegated stream for a segment providing Bounds
         * checking and splitting when required, as well as updating the archive's
         * CRC.
         *
         */
        public LogicalEntryStream(String entryName, boolean nocomp) throws IOException {
            // m_curr is read at construction, so the entry starts in whichever segment is current
            // at that moment.
            super(m_curr.startPhysicalEntry(entryName, nocomp));
            m_entryName = entryName;
        }

        /**
         * Writes len bytes to the output stream.
         *
         * @param b   a byte buffer.
         * @param off the offset into the byte buffer to begin writing data from.
         * @param len the number of bytes to write to the stream.
         * @exception java.io.IOException will be thrown should there be any IO
         *                            exceptions.
         */
        public void write(byte[] b, int off, int len) throws IOException {
            // The split check runs before the bytes are written, so one write call always lands
            // whole in one physical entry.
            checkSplit(len);
            super.write(b, off, len);
            // The archive checksum covers only data written through logical entries, in write
            // order, across all entries.
            m_crc.update(b, off, len);
        }

        /**
         * Writes b.length bytes to the stream.
         *
         * @param b a byte array.
         * @exception java.io.IOException will be thrown should there be any IO
         *                            exceptions.
         */
        public void write(byte[] b) throws IOException {
            write(b, 0, b.length);
        }

        /**
         * Writes a byte to the stream.
         *
         * @param b the byte to write.
         * @exception java.io.IOException will be thrown should there be any IO
         *                            exceptions.
         */
        public void write(int b) throws IOException {
            checkSplit(1);
            super.write(b);
            m_crc.update(b);
        }

        /* Split the entry in to one or more physical entries if needed. */
        private void checkSplit(int num) throws IOException {
            // The count is the uncompressed size of the current physical part. A segment grown
            // past the force limit splits the entry at the next write.
            if ((getCount() + num > MAX_UNCOMPRESSED_ENTRY_SIZE) || (m_curr.length() > m_forceSplit)) {
                // The old physical part is not closed here; the next putNextEntry on that
                // segment's zip stream is expected to end it.
                setDelegate(splitEntry(m_entryName));
                // The count restarts so the 32-bit limit applies to each physical part.
                resetCount();
            }
        }

        private final String m_entryName;
    }

    /**
     * Constructs an unencrypted BIAR ZIP destination with the given base file name.
     */
    public ZipArchiveDestination(String fileName) throws XSDException {
        this(fileName, null); // default to no encryption
    }

    /**
     * Constructs a BIAR ZIP destination with the given base file name PASSWORD WARNING: passing in the password
     * can
     * cause compromise as the password might be inadvertently cached or be paged out to disk.
     */
    public ZipArchiveDestination(String fileName, String password) throws XSDException {
        this(fileName, DEFAULT_SUGGEST_SPLIT, DEFAULT_FORCE_SPLIT, password);
    }

    /**
     * Constructs a BIAR ZIP destination with the given base file name and segment
     * split sizes.
     * @param suggestSplit the desired size of a segment before splitting on a new
     *                     segment if possible
     * @param forceSplit   the desired size of a segment before splitting even if
     *                     occurs in middle of an entry
     * @param password     password that will be used to encrypt this archive. passing in
     *                     the password can cause compromise as the password might be inadvertently cached or be
     *                     paged out to disk.
     * @throws XSDException if the first segment cannot be set up
     */
    public ZipArchiveDestination(String fileName, int suggestSplit, int forceSplit, String password) throws XSDException {
        m_suggestSplit = suggestSplit;
        m_forceSplit = forceSplit;
        m_biarPassword = password;
        if (password == null) {
            m_biarFormat = new BIARZipFormat.Default();
        } else {
            m_biarFormat = new BIARZipFormat.Encrypted();
        }

        // Figure out the base name and extension, in case we
        // need to chain segments.
        //
        int lastSep = fileName.lastIndexOf(File.separatorChar);
        int dot = fileName.lastIndexOf('.');
        // A dot inside a directory name, or no dot at all, means there is no extension. For
        // "dir.v/arc" the base is the whole name and the extension is empty.
        if (dot <= lastSep) {
            m_baseName = fileName;
            m_extension = "";
        } else {
            m_baseName = fileName.substring(0, dot);
            m_extension = fileName.substring(dot);
        }

        // Open the first segment, and set up the manifest structures.
        //
        boolean exception = true;
        try {
            // The entry manifest is buffered until finish, because it can only be written once all
            // segments are known.
            m_manifestOut = new SpillingBufferOutputStream(MANIFEST_INIT_SIZE, MANIFEST_SPILL_THRESHOLD, false);
            m_manifestWriter = new ManifestWriter(m_manifestOut);
            // The first segment is registered now but its file is created only when the first
            // entry is written.
            getNextSegment();
            exception = false;
        } catch (IOException ioe) {
            throw new XSDException.InputOutputException(ioe);
        } finally {
            if (exception) {
                try {
                    // On a failed setup, closing frees whatever was opened. A close error is only
                    // logged so the original failure is the one thrown.
                    close();
                } catch (XSDException xsde) {
                    LOG.error(xsde);
                }
            }
        }

        // Checksum over all entry data written to the archive.
        //
        m_crc = new CRC32();

        m_metaInfo = new Properties();
    }

    public void close() throws XSDException {
        IOException e = null;
        Iterator<Segment> itr = m_segments.iterator();
        while (itr.hasNext()) {
            try {
                itr.next().close();
            } catch (IOException ioe) {
                // The first close failure is kept and rethrown; later ones are only logged so
                // every segment still gets closed.
                if (e == null) {
                    e = ioe;
                } else {
                    LOG.error(ioe);
                }
            }
        }
        try {
            if (m_manifestWriter != null) {
                m_manifestWriter.close();
            }
        } catch (IOException ioe) {
            if (e == null) {
                e = ioe;
            } else {
                LOG.error(ioe);
            }
        }
        if (e != null) {
            throw new XSDException.InputOutputException(e);
        }
    }

    public void finish() throws XSDException {
        try {
            // Write the meta-info.
            writeMetaInfo();

            // Write the manifests and CRC, if multiple segments exist.
            //
            if (m_segments.size() > 1) {
                Iterator<Segment> itr = m_segments.iterator();
                while (itr.hasNext()) {
                    Segment s = itr.next();
                    writeSegmentManifest(s);
                    // The checksum is written after all entry data, so it covers every logical
                    // entry. It is not itself counted in.
                    writeCRC(s);
                }
                // The entry manifest goes into the last segment, which is where the reader looks
                // for it.
                writeEntryManifest();
            }
        } catch (IOException ioe) {
            throw new XSDException.InputOutputException(ioe);
        }
    }

    public Properties getArchiveMetaInfo() {
        return m_metaInfo;
    }

    public OutputStream getOutputStream(String name) throws XSDException {
        return getOutputStream(name, false);
    }

    /* Get a logical entry stream to build up an index across segments */
    public OutputStream getOutputStream(String name, boolean nocomp) throws XSDException {
        try {

            // Start a new segment when the current one is too large or
            // already holds too many entries.
            //
            if ((m_curr.length() > m_suggestSplit) || (m_curr.length() > m_forceSplit)
                    || (m_curr.getEntryCount() >= MAX_ENTRIES)) {
                getNextSegment();
            }
            OutputStream out = new LogicalEntryStream(name, nocomp);

            // Write out the entry manifest.
            m_manifestWriter.putEntry(name);

            return out;
        } catch (IOException ioe) {
            throw new XSDException.InputOutputException(ioe);
        }
    }

    /* Create the next segment in the chain and make it current. */
    private void getNextSegment() throws IOException {
        String fileName = m_baseName;
        if (m_segments.size() > 0) {
            // Segments are numbered from 1 after the base name. For "arc.biar" the second segment
            // is "arc1.biar" and the third "arc2.biar".
            fileName += m_segments.size();
        }
        fileName += m_extension;
        File segmentFile = new File(fileName);

        // An implicitly created segment never overwrites an existing file.
        if (m_segments.size() > 0 && segmentFile.exists()) {
            throw new IOException("Implicitly created segment would overwrite existing file: " + fileName);
        }

        Segment next = new Segment(segmentFile);
        // The segment line goes into the entry manifest before any entry in it, which the reader
        // relies on to tie entries to segments.
        m_manifestWriter.putSegment(next.getName());
        m_segments.add(next);
        m_curr = next;
    }

    /* Continue the current entry as a new physical entry in a new segment. */
    private OutputStream splitEntry(String name) throws IOException {
        // The "..." marker goes in before the new segment line, so the reader adds the new segment
        // to the entry still open.
        m_manifestWriter.splitCurrentEntry();
        getNextSegment();
        return (m_curr.startPhysicalEntry(name));
    }

    /**
     * Write the cyclic redundancy check 'key' so the reader is sure what
     * 'archive' files they opened.
     */
    private void writeCRC(Segment seg) throws IOException {
        final OutputStream out = seg.startPhysicalEntry("archiveID.txt");
        try {
            Writer writer = new OutputStreamWriter(out, "UTF-8");
            // The value is written as lowercase hex without leading zeros; the reader compares it
            // as text, so the format must match exactly.
            writer.write(Long.toHexString(m_crc.getValue()));
            // Closing the writer also closes out, which only ends the zip entry. The close in
            // finally calls closeEntry a second time.
            writer.close();
        } finally {
            out.close();
        }
    }

    /* Write the properties for this archive */
    private void writeMetaInfo() throws IOException {
        // Create the meta-data
        m_metaInfo.setProperty("biarVersion", Long.toString(1400L));
        m_metaInfo.setProperty("biarFormat", m_biarFormat.getFormatName());
        if (m_biarFormat.isEncryptedFormat()) {
            // Store a hash of the password in the meta-info
            byte[] input = m_biarPassword.getBytes("UTF-8");
            try {
                byte[] output = BCM.digest(input, m_biarFormat.getPasswordDigestAlg());
                String passwordHash = BCMUtility.base64encodeBinaryToText(output);
                m_metaInfo.setProperty("passwordHash", passwordHash);
            } catch (BCMException e) {
                throw new IOException("Unable to generate password hash: " + e.getMessage());
            }
        }
        // Add in Product specific metadata combination
        String appName = Settings.getSettings().getCurrentAppName();
        if (appName != null) {
            m_metaInfo.setProperty("appName", appName);
        }
        String appID = Settings.getSettings().getCurrentAppID();
        if (appID != null) {
            m_metaInfo.setProperty("appID", appID);
        }

        // m_curr is the last segment at this point, so meta-info always lands in the final
        // segment.
        final OutputStream out = m_curr.startPhysicalEntry("meta-info.properties");
        try {
            m_metaInfo.store(out, null);
        } finally {
            out.close();
        }
    }

    /* Write out the segment list in a simple manifest format */
    private void writeSegmentManifest(Segment seg) throws IOException {
        // Every segment gets the full ordered list, so any segment can be opened first.
        final ManifestWriter segManifest = new ManifestWriter(seg.startPhysicalEntry("segmentManifest.txt"));
        try {
            Iterator<Segment> itr = m_segments.iterator();
            while (itr.hasNext()) {
                segManifest.putSegment(itr.next().getName());
            }
        } finally {
            segManifest.close();
        }
    }

    /* Write out the entry manifest in a simple manifest format */
    private void writeEntryManifest() throws IOException {
        OutputStream out = m_curr.startPhysicalEntry("entryManifest.txt");
        try {
            // The buffered writer is flushed first so that every manifest line is in m_manifestOut
            // before it is copied out.
            m_manifestWriter.flush();
            m_manifestOut.writeTo(out);
        } finally {
            out.close();
        }
    }

    /**
     * Models a simple writer for the segment and entry manifests.
     *
     */
    private static class ManifestWriter {

        /**
         * Constructs a ManifestWriter to write to the provide OutputStream.
         */
        public ManifestWriter(OutputStream out) throws UnsupportedEncodingException {
            m_writer = new OutputStreamWriter(out, "UTF-8");
        }

        /**
         * Puts a segment in to the manifest
         */
        public void putSegment(String name) throws IOException {
            // Lines end in CRLF; segment lines have no indent and entry lines start with a tab,
            // which the manifest reader uses to tell them apart.
            m_writer.write("segment " + name + "\r\n");
        }

        /**
         * Puts an entry in to the manifest.
         */
        public void putEntry(String name) throws IOException {
            m_writer.write("\t" + name + "\r\n");
        }

        /**
         * Output the marker that tells the reader that an entry was split.
         */
        public void splitCurrentEntry() throws IOException {
            m_writer.write("...\r\n");
        }

        /**
         * Flush the buffer.
         */
        public void flush() throws IOException {
            m_writer.flush();
        }

        /**
         * Close the writer.
         */
        public void close() throws IOException {
            m_writer.close();
        }

        private Writer m_writer;
    }

    /** Buffer for the entry manifest */
    private final SpillingBufferOutputStream m_manifestOut;

    private final ManifestWriter m_manifestWriter;

    /** Segment size past which the next entry starts a new segment */
    private final int m_suggestSplit;

    /** Segment size past which an entry must split across segments */
    private final int m_forceSplit;

    /** The basename such that each segment can extend the base */
    private final String m_baseName;

    /** The extenstion for the current segment */
    private final String m_extension;

    /** Current Archive Segments */
    private final List<Segment> m_segments = new LinkedList<Segment>();

    /** Archive meta info */
    private final Properties m_metaInfo;

    /** Current archive checksum */
    final private CRC32 m_crc;

    /** option password properties */
    private String m_biarPassword;
    private final BIARZipFormat m_biarFormat;

    /** Current Segment */
    private Segment m_curr;

}
