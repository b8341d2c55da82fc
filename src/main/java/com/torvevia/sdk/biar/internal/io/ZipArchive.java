package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Models a ZIP archive, where entries can be 'logically' stored across a set of
 * physical archive segments. This class
 * provides logical access to entries that may be split between segments, while
 * also providing access to entries that may exist in individual segments only
 * (the meta info).
 *
 */
public class ZipArchive {

    /**
     * One logical entry as seen by callers; its bytes may be spread over physical entries of the
     * same name in several segments.
     */
    public interface IEntry {
        public String getName();

        public long getSize() throws IOException;

        public InputStream getStream() throws IOException;
    }

    /**
     * A very simple wrapper class for a ZipFile.
     */
    private class Segment {

        /**
         * The name is checked before use so a segment can only be opened as a plain file beside
         * the first segment, never through a directory step.
         */
        public Segment(String name) throws IOException {
            checkSegmentName(name);
            m_name = name;
            m_zip = new ZipFile(getFileName());
        }

        /**
         * Close the segment.
         */
        public void close() throws IOException {
            m_zip.close();
        }

        /**
         * Determine if this segment contains a physical entry.
         */
        public boolean contains(final String entryName) {
            return m_zip.getEntry(entryName) != null;
        }

        /**
         * Retrieve the CRC for this segment.
         */
        public String getCRC() throws IOException {
            // A segment without archiveID.txt yields null, which the archive takes to mean its
            // segments cannot be cross-checked.
            if (!contains("archiveID.txt")) {
                return null;
            }
            final InputStream in = getPhysicalEntryStream("archiveID.txt");
            try {
                // Only the first line is read, so the stored checksum text must not span lines.
                return new BufferedReader(new InputStreamReader(in, "UTF-8")).readLine();
            } finally {
                in.close();
            }
        }

        /**
         * Get the fully qualified file name for this segment.
         */
        public String getFileName() {
            return ZipArchive.this.getSegmentFileName(m_name);
        }

        /**
         * Retrieve the InputStream for a physical entry in this segment.
         */
        public InputStream getPhysicalEntryStream(final String entryName) throws IOException {
            final ZipEntry e = m_zip.getEntry(entryName);
            if (e == null) {
                throw new IOException("Entry '" + entryName + "' does not exist in segment '" + m_name + "'.");
            }
            Set<String> skipNames = null;
            // Only the format decides whether an entry is decrypted: entries outside the format's
            // skip set go through the password check and decryption, while listed entries and
            // formats with no skip set are read as stored.
            if (m_biarFormat != null && ((skipNames = m_biarFormat.getEntriesToSkipEncrypt()) != null)
                    && !skipNames.contains(entryName)) {
                // The check runs lazily, on the first decrypted read, so an archive opened with a
                // wrong password fails here rather than in the constructor.
                if (!isPasswordCorrect()) {
                    throw new IOException("Entry '" + entryName + "' could not be extracted in segment '" + m_name
                            + "', because the password is incorrect.");
                }
                // Decryption runs first and inflation second, so an encrypted entry holds deflated
                // data that was encrypted after compression.
                return new InflaterInputStream(new DecryptInputStream(m_zip.getInputStream(e),
                        m_biarPasswordKey), new Inflater(), 8192);
            } else {
                return m_zip.getInputStream(e);
            }
        }

        /**
         * Retrieve the size of a physical entry.
         */
        public long getPhysicalEntrySize(final String entryName) {
            final ZipEntry e = m_zip.getEntry(entryName);
            if (e == null) {
                // A missing entry gives -1, which Entry.getSize adds into its total as it stands.
                return -1L;
            }
            // Keep only the low 32 bits of the size, read as an unsigned value.
            //
            long tmp = e.getSize();
            // This and the next line together equal tmp & 0xFFFFFFFFL; a raw size of 4294967296
            // (2^32) becomes 0.
            long size = tmp & 0x80000000L;
            size |= (tmp & 0x7FFFFFFFL);
            return size;
        }

        /**
         * Get the name for this segment.
         */
        public String getName() {
            return m_name;
        }

        final String m_name;

        final ZipFile m_zip;
    }

    /**
     * Models an entry in the archive. An entry may be implicitly split across
     * several segments, so knows
     * which segments contain the entry.
     *
     */
    private class Entry implements IEntry {

        /**
         * The span lists segment names in the order the entry's bytes were written; it must hold
         * at least one name.
         */
        public Entry(String name, String[] span) {
            m_name = name;
            m_span = span;
        }

        /** Get the name for this entry. */
        @Override
        public String getName() {
            return m_name;
        }

        /** Get the size of this entry. */
        @Override
        public long getSize() throws IOException {
            // Each listed segment is swapped in as current, so after this call the current segment
            // is the last one in the span.
            long size = 0;
            for (int i = 0; i < m_span.length; i++) {
                // swapIn closes the previous segment, so any stream still open on an earlier
                // segment of this archive becomes unusable.
                swapIn(m_span[i]);
                size += m_curr.getPhysicalEntrySize(m_name);
            }
            return size;
        }

        /** Get the InputStream for this entry. */
        @Override
        public java.io.InputStream getStream() throws IOException {
            return new LogicalEntryStream(this);
        }

        private String[] getSpan() {
            return m_span;
        }

        final private String m_name;

        final private String[] m_span;
    }

    /**
     * An InputStream for a logical entry. This is implemented as a series of
     * physical entries one one or
     * more segments.
     *
     */
    private class LogicalEntryStream extends InputStream {

        /**
         * The first physical stream is opened at once, so a missing first part fails at
         * construction rather than on the first read.
         */
        public LogicalEntryStream(Entry entry) throws IOException {
            m_entry = entry;
            nextStream();
        }

        public int available() throws IOException {
            int avail = m_in.available();
            // A zero from one part may mean that part is exhausted, so the next part is tried
            // once; zero is still returned if that part is empty too.
            if (avail == 0 && nextStream()) {
                avail = m_in.available();
            }
            return avail;
        }

        public void close() throws IOException {
            // Only the current part is closed; earlier parts' streams are dropped without close
            // when the next part opens.
            m_in.close();
        }

        public int read() throws IOException {
            int ch = m_in.read();
            // End of one physical part moves on to the next; -1 is returned only when the last
            // part is done or the next part is empty.
            if (ch < 0 && nextStream()) {
                ch = m_in.read();
            }
            return ch;
        }

        public int read(byte b[], int off, int len) throws IOException {
            int count = m_in.read(b, off, len);
            // Zero or -1 from a part moves to the next part. A len of 0 also returns 0, which
            // advances the part early.
            if (count <= 0 && nextStream()) {
                count = m_in.read(b, off, len);
            }
            return count;
        }

        private boolean nextStream() throws IOException {
            // m_indx counts parts already opened, so it equals the span length once the last part
            // is in use.
            if (m_indx >= m_entry.getSpan().length) {
                return false;
            }

            // Swapping in the next segment closes the previous one, and with it the previous
            // part's stream.
            swapIn(m_entry.getSpan()[m_indx++]);
            m_in = m_curr.getPhysicalEntryStream(m_entry.getName());
            return true;
        }

        final private Entry m_entry;

        private int m_indx;

        private InputStream m_in;
    }

    /**
     * Reads a manifest stored as a physical entry of the current segment.
     *
     */
    private abstract class ZipManifestReader extends ManifestReader {

        /**
         * The manifest is always read from whichever segment is current at the moment of the call.
         */
        public void read(String name) throws IOException, XSDException.ManifestFormatException {
            final InputStream in = m_curr.getPhysicalEntryStream(name);
            try {
                // The second argument is a display path used in error messages; it is not opened.
                super.read(new InputStreamReader(in, "UTF-8"), m_curr.getFileName() + File.separator + name);
            } finally {
                in.close();
            }
        }
    }

    /**
     * Construct a ZipArchive for reading the the given archive file. The name
     * given is assumed to be fully
     * qualified.
     *
     */
    public ZipArchive(String fileName, boolean locateSegments) throws IOException, XSDException.ManifestFormatException {
        this(fileName, locateSegments, null);
    }

    /**
     * Construct a ZipArchive for reading the the given archive file. The name
     * given is assumed to be fully qualified.
     * The presence of a password implies the archive is encrypted.
     *
     */
    public ZipArchive(String fileName, boolean locateSegments, String password)
            throws IOException, XSDException.ManifestFormatException {
        File file = new File(fileName);
        // A bare file name gives a null parent, and segment files are then looked up with the bare
        // name.
        m_path = file.getParent();
        // The file named by the caller becomes the first current segment, and all manifests and
        // meta-info are read from it.
        m_curr = new Segment(file.getName());

        // Figure out the segments. If there is no segment manifest, then there
        // is only one.
        LinkedList<String> segments = readSegmentManifest();
        if (segments == null) {
            segments = new LinkedList<String>();
            segments.add(m_curr.getName());
        } else if (locateSegments) {
            // This only checks that the other segment files exist; their contents are checked
            // against the checksum when each is swapped in.
            locateSegments(segments);
        }
        m_segments = Collections.unmodifiableList(segments);

        // If there exists a cylic redundancy check, read it so we can 
        // verify we have the correct segments.
        //
        m_crc = m_curr.getCRC();
        // Without an archiveID.txt in the first segment, no segment is verified later.
        if (m_crc != null) {
            m_verified = new HashSet<String>();
            // The opening segment is the source of the checksum, so it counts as verified.
            m_verified.add(m_curr.getName());
        } else {
            m_verified = null;
        }

        // Once we know the segments, read the entry manifest so we know how
        // to access entries.
        //
        if (m_segments.size() > 1) {
            // The entry manifest is taken from the last listed segment, and that segment becomes
            // current, so meta-info is read from there too.
            swapIn(segments.getLast());
            m_entryManifest = readEntryManifest();
        } else {
            m_entryManifest = null;
        }

        // Read the meta-info
        m_metaInfo = readMetaInfo();
        // An archive with no biarFormat property is treated as the default format.
        String formatName = m_metaInfo.getProperty("biarFormat");
        if (formatName == null) {
            m_biarFormat = new BIARZipFormat.Default();
        } else {
            m_biarFormat = BIARZipFormat.getFormat(formatName);
        }
        // getFormat is expected to return null for an unknown name; that case and only that one
        // ends here.
        if (m_biarFormat == null) {
            throw new IOException("BIAR file is in an unrecognized format");
        }

        // Keep the password key; it is checked against the stored hash on first use
        m_passwordValidated = false;
        if (password != null) {
            // The key is kept as UTF-8 bytes, the same encoding the writer uses when it hashes the
            // password.
            m_biarPasswordKey = password.getBytes("UTF-8");
        } else {
            m_biarPasswordKey = null;
        }
    }

    /**
     * Close the archive files.
     */
    public void close() throws IOException {
        if (m_curr != null) {
            m_curr.close();
        }
        // After close, the next swapIn opens a new segment, so the archive can still be read after
        // close.
        m_curr = null;
    }

    /**
     * Determine if this archive is encrypted, regardless of whether the
     * correct password has been specified.
     * 
     * @return true if the archive is encrypted.
     */
    public boolean isEncrypted() {
        return m_biarFormat.isEncryptedFormat();
    }

    /**
     * Get the specified entry, returning null if the entry does not exist.
     */
    public IEntry getEntry(String name) throws IOException {
        // For a single-segment archive this only looks in the segment that is current now.
        String[] span = getSpan(name);
        if (span == null) {
            return null;
        }
        return new Entry(name, span);
    }

    /**
     * Retrieve the meta-info for this archive.
     * 
     */
    public Properties getMetaInfo() {
        return m_metaInfo;
    }

    /**
     * Retrieve a list of segment names.
     */
    public List<String> listSegments() {
        return m_segments;
    }

    private String getSegmentFileName(String name) {
        // The first segment's directory is the base for every segment, so all segments must sit in
        // one directory.
        return (m_path == null) ? name : m_path + File.separator + name;
    }

    /* Segment names are plain file names within the archive's directory. */
    private static void checkSegmentName(String name) throws IOException {
        // Both '/' and the platform separator are rejected, because zip-based names may use '/'
        // even where the separator differs.
        if (name == null || name.indexOf('/') >= 0 || name.indexOf(File.separatorChar) >= 0
                || name.equals(".") || name.equals("..")) {
            throw new IOException("Invalid segment name '" + name + "'.");
        }
    }

    /* Get the segments that span an entry. */
    private String[] getSpan(String entryName) {
        if (m_entryManifest == null) {
            return locateEntryInCurrentSegment(entryName);
        }
        return m_entryManifest.get(entryName);
    }

    /* Look for the entry in the current segment only. */
    private String[] locateEntryInCurrentSegment(final String entryName) {
        if (m_curr.contains(entryName)) {
            return new String[] { m_curr.getName() };
        }
        return null;
    }

    /* Determine if the password is valid */
    private boolean isPasswordCorrect() {
        // short-circuit shortcut
        if (m_passwordValidated) {
            // The result is cached after the first check, even when it failed, so the stored hash
            // is compared at most once.
            return m_isPasswordCorrect;
        }
        m_passwordValidated = true;

        // check if the format is compatible
        if (!(m_biarFormat.isEncryptedFormat())) {
            // An unencrypted format accepts any password, including none.
            m_isPasswordCorrect = true;
            return m_isPasswordCorrect;
        }

        // check if a key is available
        if (m_biarPasswordKey == null) {
            m_isPasswordCorrect = false;
            return m_isPasswordCorrect;
        }

        // check if the password matches the stored hash
        String expectedHash = m_metaInfo.getProperty("passwordHash");
        // The stored hash and digest algorithm must match those the destination used when it wrote
        // the archive.
        m_isPasswordCorrect = EncryptHelper.verifyPassword(m_biarPasswordKey, expectedHash,
                m_biarFormat.getPasswordDigestAlg());
        return m_isPasswordCorrect;
    }

    /* Check that the file of every other segment exists. */
    private void locateSegments(List<String> segments) throws IOException {
        Iterator<String> itr = segments.iterator();
        while (itr.hasNext()) {
            String segmentName = itr.next();
            // The segment that is already open is skipped because it is known to exist.
            if (!m_curr.getName().equals(segmentName)) {
                checkSegmentName(segmentName);
                File segmentFile = new File(getSegmentFileName(segmentName));
                if (!segmentFile.exists()) {
                    throw new FileNotFoundException(segmentFile.getPath());
                }
            }
        }
    }

    /* Read the segment manifest. */
    private LinkedList<String> readSegmentManifest() throws IOException, XSDException.ManifestFormatException {
        if (!m_curr.contains("segmentManifest.txt")) {
            return null;
        }
        final LinkedList<String> segments = new LinkedList<String>();
        new ZipManifestReader() {
            protected void startEntry(String name) throws XSDException.ManifestFormatException {
                // In the segment manifest only segment lines are valid; any entry line is a format
                // error.
                throwFormatException("Segment manifest cannot contain entries.");
            }

            protected void startSegment(String name) {
                segments.add(name);
            }
        }.read("segmentManifest.txt");
        return segments;
    }

    /* Read the entry manifest. */
    private Map<String, String[]> readEntryManifest() throws IOException, XSDException.ManifestFormatException {
        final Map<String, String[]> entryManifest = new TreeMap<String, String[]>();
        new ZipManifestReader() {
            private String m_currentSegment;

            private String m_currentEntry;

            private List<String> m_span = new LinkedList<String>();

            // The entry gets the segments collected since its start line, in order, and the list
            // is then reset for the next entry.
            protected void endEntry() {
                entryManifest.put(m_currentEntry, m_span.toArray(new String[m_span.size()]));
                m_currentEntry = null;
                m_span.clear();
            }

            protected void startEntry(String name) throws XSDException.ManifestFormatException {
                m_currentEntry = name;
                // An entry starts in whichever segment line came last. For "segment a", "\tx",
                // "...", "segment b" the span of x is {a, b}.
                m_span.add(m_currentSegment);
            }

            protected void startSegment(String name) {
                m_currentSegment = name;
                // A segment line that comes while an entry is still open continues that entry into
                // the new segment.
                if (m_currentEntry != null) {
                    m_span.add(m_currentSegment);
                }
            }
        }.read("entryManifest.txt");
        return entryManifest;
    }

    /* Read the meta-info properties */
    private Properties readMetaInfo() throws IOException {
        // meta-info.properties is looked for in the current segment only. If it is absent,
        // version.info is looked up by the normal span rules.
        String[] metaInfoSpan = locateEntryInCurrentSegment("meta-info.properties");
        IEntry e;
        if (metaInfoSpan == null) {
            e = getEntry("version.info");
        } else {
            e = new Entry("meta-info.properties", metaInfoSpan);
        }
        final Properties props = new Properties();
        if (e == null) {
            // A missing meta-info yields empty properties, which makes the default format apply.
            return props;
        }
        final InputStream in = e.getStream();
        try {
            // Meta-info is read through the logical stream, so in an encrypted format it is
            // decrypted unless the format lists it in its skip set.
            props.load(in);
        } finally {
            in.close();
        }
        return props;
    }

    /* Swaps the given segment in as the current Segment. */
    private void swapIn(String segmentName) throws IOException {
        if (m_curr == null || !m_curr.getName().equals(segmentName)) {
            if (m_curr != null) {
                Segment old = m_curr;
                // m_curr is cleared before close so that a failing close does not leave a closed
                // segment marked as current.
                m_curr = null;
                old.close();
            }
            Segment seg = new Segment(segmentName);
            // A new segment is checked against the archive checksum before any of its data is
            // used.
            try {
                verify(seg);
            } catch (IOException ex) {
                seg.close();
                throw ex;
            }
            m_curr = seg;
        }
    }

    private void verify(Segment segment) throws IOException {
        if (m_crc != null) {
            String name = segment.getName();
            if (!m_verified.contains(name)) {
                // A segment with no archiveID.txt gives null here, which never matches, so it is
                // rejected.
                if (!m_crc.equals(segment.getCRC())) {
                    throw new IOException("The CRC for segment '" + name
                            + "' does not match the rest of this archive; it belongs to another archive.");
                }
                // Each segment name is compared once; later swaps of the same segment skip the
                // check.
                m_verified.add(name);
            }
        }
    }

    private final Map<String, String[]> m_entryManifest;

    private final Properties m_metaInfo;

    private final String m_path;

    private final List<String> m_segments;

    private Segment m_curr;

    private final String m_crc;

    private final Set<String> m_verified;

    private final BIARZipFormat m_biarFormat;

    // Password helpers
    private final byte[] m_biarPasswordKey; // Saved plain text key
    // Transient Password hash info
    private boolean m_passwordValidated; // true representing hash validated
    private boolean m_isPasswordCorrect; // hash validation result

}
