/*
 * Parses a tagged binary chart file into the Graph held in pGraph. loadChart reads a fixed header
 * whose byte order, revision and terminator flag steer all the primitive readers. It then loops
 * over records made of tag, size and body, each optionally followed by a terminator, until tag
 * 9999. load_Record routes each tag by numeric range to a loader that fills part of pGraph in
 * place. After setSkipRecordsMode, records whose tag or destination id is listed in skipTags or
 * skipDestIds are copied aside unparsed, then parsed in a second pass once postLoad has adjusted
 * the graph.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

import com.torvevia.visualization.pfjgraphics.rendering.converter.sfx.AdvancedWashRecord;
import com.torvevia.visualization.pfjgraphics.rendering.converter.sfx.ColorizeRecord;
import com.torvevia.visualization.pfjgraphics.rendering.converter.sfx.LayerStruct;
import com.torvevia.visualization.pfjgraphics.rendering.converter.sfx.PictureRecord;
import com.torvevia.visualization.pfjgraphics.rendering.converter.sfx.SFXRecord;
import com.torvevia.visualization.pfjgraphics.rendering.converter.sfx.TextureRecord;
import com.torvevia.visualization.pfjgraphics.rendering.converter.sfx.WashRecord;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.export.Export3TF;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;

import org.apache.log4j.Logger;

class GraphLoader {
	/**
	 * Stream that every reader pulls from. loadExtendedLengthRecord swaps it for an in-memory
	 * stream of joined blocks and restores it afterwards. loadChart replaces it with the captured
	 * bytes for the second pass.
	 */
	private DataInputStream file;
	/**
	 * Filled by load_StructHeader. nByteOrder picks big- or little-endian decoding in every
	 * readIntNN and readDouble call. bTerminator decides whether records are separated by
	 * terminators. nRevision and nSubRevision choose between one- and two-byte characters.
	 */
	private final Tags.FileInfoRec header = new Tags.FileInfoRec();
	/**
	 * Result of the load; loaders write into its nested objects in place, so callers read it after
	 * loadChart returns.
	 */
	public Graph pGraph = new Graph();

	private static final Logger log = Logger
			.getLogger(GraphLoader.class);

	/**
	 * Scratch buffers reused by the little-endian readers so no array is allocated per value;
	 * because they are instance state, one loader must not be used by two threads at once.
	 */
	private final byte[] twoByteBuffer = new byte[2];

	private final byte[] fourByteBuffer = new byte[4];

	private final byte[] eightByteBuffer = new byte[8];

	/**
	 * Tags read in a minimal load; all others are skipped by size. The set holds Integer values,
	 * so load_Record widens the short tag to int before the lookup, since a boxed Short never
	 * equals an Integer. With nine entries, a minimal load stops after the ninth kept record.
	 */
	static final Set<Integer> includeTags = new HashSet<Integer>(20);
	static {
		includeTags.add(2000);
		includeTags.add(2001);
		includeTags.add(2002);
		includeTags.add(2003);
		includeTags.add(2004);
		includeTags.add(2005);
		includeTags.add(3036);
		includeTags.add(3022);
		includeTags.add(10300);
	}

	/**
	 * Set on each call by loadChart; when true only includeTags records are parsed and postLoad
	 * does nothing.
	 */
	private boolean minimalLoad = false;

	/**
	 * Number of parsed records after which load_GraphContents stops. It is -1 in a full load,
	 * which readTags never reaches because it counts up from 0.
	 */
	private int numIncludeTags = -1;

	/**
	 * Records parsed in the current load_GraphContents run. load_Record counts them after its skip
	 * checks, so captured, end and filtered records do not count.
	 */
	private int readTags = -1;

	/**
	 * Picture file names seen in legacy picture records that no decoded picture provides yet. It
	 * is cleared at each load, and a name is removed when a later universal picture of that name
	 * decodes.
	 */
	private final Set<String> missingTextureNames = new HashSet<String>();

	/**
	 * Tags whose whole record is copied to the capture buffer in the first pass; a Short set,
	 * matching the short tag autoboxed in skipRecord.
	 */
	private static final Set<Short> skipTags;

	/**
	 * Destination ids checked by the indexed skipRecord. A record whose id is listed is copied for
	 * the second pass, with its index and id written back.
	 */
	private static final Set<Short> skipDestIds;

	static {
		skipTags = new HashSet<Short>();
		skipDestIds = new HashSet<Short>();
		skipTags.add((short) 10003);
		skipTags.add((short) 10001);
		skipTags.add((short) 10000);
		skipTags.add((short) 10009);
		skipTags.add((short) 10002);
		skipTags.add((short) 10011);
		skipTags.add((short) 6019);
		skipTags.add((short) 11007);
		skipTags.add((short) 2130);
		skipTags.add((short) 2094);
		skipTags.add((short) 2095);
		skipTags.add((short) 2092);
		skipTags.add((short) 2091);
		skipTags.add((short) 10015);

		skipDestIds.add((short) 12135);
		skipDestIds.add((short) 3032);
		skipDestIds.add((short) 3042);
		skipDestIds.add((short) 3001);
		skipDestIds.add((short) 3037);
		skipDestIds.add((short) 2139);
		skipDestIds.add((short) 2213);
		skipDestIds.add((short) 2147);
		skipDestIds.add((short) 12130);
		skipDestIds.add((short) 12030);
		skipDestIds.add((short) 2146);
		skipDestIds.add((short) 2182);
		skipDestIds.add((short) 2135);
		skipDestIds.add((short) 2133);
		skipDestIds.add((short) 2132);
		skipDestIds.add((short) 2134);
	}

	/**
	 * Backing buffer for captured records; non-null only after setSkipRecordsMode, and cleared
	 * before the second pass.
	 */
	private ByteArrayOutputStream skippedOutStream = null;

	/**
	 * Writer into skippedOutStream. It is created after the header is read, so it can take the
	 * source byte order. It is set to null for the second pass, which turns both skipRecord checks
	 * off.
	 */
	private Export3TF skippedRecords = null;

	/**
	 * Complete captured stream, set by postLoad once the first pass has appended the end record; a
	 * non-null value triggers the second pass.
	 */
	private byte[] skippedBytes = null;

	/**
	 * Size of the BMP file header that stored image data lacks; decoders leave this many bytes
	 * free at the front and insertBMPFileHeader fills them.
	 */
	private final int BMP_FILEHEADER_SIZE = 14;

	/**
	 * Size of the BMP info header that follows the file header; 14 plus 40 gives the 54-byte
	 * minimum checked before decoding.
	 */
	private final int BMP_INFOHEADER_SIZE = 40;

	/**
	 * The stream must be positioned at the start of the file header; nothing is read until
	 * loadChart.
	 */
	public GraphLoader(DataInputStream file) {
		this.file = file;
	}

	/**
	 * Full load: every record is parsed and, if capture was enabled, the second pass runs.
	 */
	public void loadChart() throws TTFLoadException {
		loadChart(false);
	}

	/**
	 * Order matters: the header must be read before initSkippedRecords so the capture gets the
	 * source byte order, and postLoad must run between the two passes. In the second pass a header
	 * is read again from the captured bytes and the loop runs with capture off. IOException,
	 * IndexOutOfBoundsException from file-driven indexes and NegativeArraySizeException from
	 * negative lengths are logged and wrapped in TTFLoadException; a TTFLoadException thrown
	 * inside passes through unwrapped.
	 */
	public void loadChart(boolean minimalLoad) throws TTFLoadException {
		this.missingTextureNames.clear();
		this.minimalLoad = minimalLoad;
		this.numIncludeTags = this.minimalLoad ? GraphLoader.includeTags
				.size() : -1;
		try {
			load_StructHeader();
			// Does nothing unless setSkipRecordsMode was called first; when it was, the capture
			// starts with its own header.
			initSkippedRecords();
			load_GraphContents();
			postLoad();
			// Only a full load with capture enabled sets skippedBytes, so a minimal load never
			// runs this second pass.
			if (null != this.skippedBytes) {
				this.file = new DataInputStream(new ByteArrayInputStream(
						this.skippedBytes));
				// Clearing the writer disables both skipRecord checks, so the captured records are
				// now parsed into pGraph instead of being copied again.
				this.skippedRecords = null;
				this.skippedOutStream = null;
				load_StructHeader();
				load_GraphContents();
			}

		} catch (IOException ioe) {
			log
					.error("Bad TIFF record format.... failed to load the chart");
			throw new TTFLoadException("FailedToLoadChart", ioe);
		} catch (IndexOutOfBoundsException e) {
			log
					.error("Bad TIFF record format.... failed to load the chart");
			throw new TTFLoadException("FailedToLoadChart", e);
		} catch (NegativeArraySizeException e) {
			log
					.error("Bad TIFF record format.... failed to load the chart");
			throw new TTFLoadException("FailedToLoadChart", e);
		}
	}

	/**
	 * Reads exactly length bytes in chunks of at most 8192 and grows the result only as data
	 * arrives. A huge length from a damaged file therefore ends in EOFException at the end of the
	 * stream instead of a large allocation up front. Example: length 20000 takes reads of 8192,
	 * 8192 and 3616 bytes when each read returns a full chunk. Zero returns an empty array.
	 */
	private byte[] readBytes(int length) throws IOException {
		// A negative length, for instance from a size field with its top bit set, is rejected
		// before any read.
		if (length < 0) {
			throw new IOException("Invalid data length: " + length);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] buffer = new byte[8192];
		int remaining = length;
		while (remaining > 0) {
			// A read may return fewer bytes than asked for; the loop keeps going until remaining
			// reaches 0.
			int n = this.file.read(buffer, 0, Math.min(buffer.length, remaining));
			// -1 means the stream ended before the declared length.
			if (n < 0) {
				throw new EOFException();
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Must be called before loadChart to capture the records listed in skipTags and skipDestIds.
	 */
	public void setSkipRecordsMode() {
		this.skippedOutStream = new ByteArrayOutputStream();
	}

	/**
	 * Returns the finished capture after a full load. It returns the partial buffer when capture
	 * was enabled but the load was minimal or failed in the first pass, and null when capture was
	 * never enabled.
	 */
	public byte[] getSkippedRecords() {
		if (null != this.skippedBytes)
			return this.skippedBytes;
		if (null != this.skippedOutStream)
			return this.skippedOutStream.toByteArray();
		return null;
	}

	/**
	 * Called by load_Record with the tag and size just read. While capturing, a tag in skipTags
	 * has its header and whole body copied to the capture and the stream advanced past it, and the
	 * caller treats the record as handled. The end tag 9999 is not in the set, so it still reaches
	 * the end check.
	 */
	boolean skipRecord(short tag, short size) throws IOException {
		// skippedRecords is null in the second pass and whenever capture is off, so nothing is
		// copied then.
		if (this.skippedRecords != null && skipTags.contains(tag)) {
			this.skippedRecords.writeTIFF(tag, size);
			this.skipBytes(size);
			return true;
		}

		return false;
	}

	/**
	 * Variant for records whose body starts with index and id. Callers have already read those
	 * four bytes, so they are written back after the header and only size - 4 bytes remain to
	 * copy. Example: a 16-byte record copies its header, index, id and 12 more bytes. Matching is
	 * by destination id only, and the tag written is the one the caller passes.
	 */
	boolean skipRecord(short tag, short size, short index, short id)
			throws IOException {
		if (this.skippedRecords != null && skipDestIds.contains(id)) {
			this.skippedRecords.writeTIFF(tag, size);
			this.skippedRecords.writeShort(index);
			this.skippedRecords.writeShort(id);
			this.skipBytes(size - 4);
			return true;
		}
		return false;
	}

	/**
	 * Reads the bytes fully, so a truncated record throws EOFException; a negative count raises
	 * NegativeArraySizeException, which loadChart wraps.
	 */
	private void skipBytes(int count) throws IOException {
		byte[] bytes = new byte[count];
		this.file.readFully(bytes);
		this.skippedRecords.writeBytes(bytes);
	}

	/**
	 * Runs after the header is read so the exporter gets the file's byte order. saveHeader is
	 * called before any record is copied, so the captured bytes begin with the header that the
	 * second pass reads first.
	 */
	private void initSkippedRecords() throws IOException {
		if (this.skippedOutStream != null) {
			this.skippedRecords = new Export3TF(new DataOutputStream(
					this.skippedOutStream), (byte) this.header.nByteOrder);
			this.skippedRecords.saveHeader();
		}
	}

	/**
	 * Acts only after a full first pass with capture on. The graph adjustments run on first-pass
	 * data, before the deferred records are applied. The captured bytes are then frozen into
	 * skippedBytes.
	 */
	private void postLoad() throws IOException {
		if (this.skippedRecords != null && !this.minimalLoad) {
			this.pGraph.fixLookXYFrame();
			this.pGraph
					.updateColorUsingScheme(this.pGraph.LObj.AreaColors[1].color);
			// This end record, with tag 9999 and size 0, makes the second pass's loop stop at the
			// end of the captured bytes.
			this.skippedRecords.writeTIFF((short) 9999, (short) 0);
			this.skippedBytes = this.skippedOutStream.toByteArray();
		}
	}

	/**
	 * Counts distinct names, since the set collapses repeats.
	 */
	public int getMissingTextures() {
		return this.missingTextureNames.size();
	}

	/**
	 * Parses leading ASCII decimal digits and stops at the first NUL or non-digit. Examples:
	 * '2','0','6',0 gives 206; '3','a' gives 3; a field starting with a space or NUL gives 0. No
	 * sign is accepted, and with four-byte fields the result is at most 9999.
	 */
	private int parseInt(byte[] bytes) {
		int ret = 0;
		for (int i = 0; i < bytes.length && bytes[i] != 0 && bytes[i] >= '0'
				&& bytes[i] <= '9'; i++)
			ret = ret * 10 + (bytes[i] - '0');
		return ret;
	}

	/**
	 * The six numeric fields are ASCII digit strings read through parseInt, so they decode the
	 * same in either byte order; the header's byte order governs only what follows. The trailing
	 * 222 bytes are skipped unread, and the revision is copied into pGraph.
	 */
	private void load_StructHeader() throws IOException {

		// The length of the type-name array in FileInfoRec decides how many bytes are consumed
		// here.
		this.file.readFully(this.header.szFileTypeName);
		byte[] revision = new byte[4];
		byte[] subrevision = new byte[4];
		byte[] byteOrder = new byte[4];
		byte[] filefmt = new byte[4];
		byte[] terminator = new byte[4];
		byte[] requestFlag = new byte[4];

		this.file.readFully(revision);
		this.header.nRevision = this.parseInt(revision);
		this.file.readFully(subrevision);
		this.header.nSubRevision = this.parseInt(subrevision);
		this.file.readFully(byteOrder);
		this.header.nByteOrder = this.parseInt(byteOrder);
		this.file.readFully(filefmt);
		this.header.nFileFmt = this.parseInt(filefmt);
		this.file.readFully(terminator);
		this.header.bTerminator = this.parseInt(terminator);
		this.file.readFully(requestFlag);
		this.header.ulRequestFlag = this.parseInt(requestFlag);

		// The rest of the fixed header is skipped. DataInputStream.skipBytes may skip fewer bytes
		// at the end of a stream, in which case the next read fails.
		this.file.skipBytes(222);

		this.pGraph.nRevision = this.header.nRevision;
		this.pGraph.nSubRevision = this.header.nSubRevision;

		return;
	}

	/**
	 * Reads one terminator before the first record and one after each record. The loop ends when
	 * load_Record meets tag 9999, or in a minimal load once readTags reaches numIncludeTags. In
	 * that case the terminator after the last record is left unread; loadChart reads nothing more,
	 * because a minimal load has no second pass.
	 */
	private void load_GraphContents() throws TTFLoadException, IOException {
		this.readTags = 0;
		this.load_Terminator();
		while (this.load_Record()) {
			// The count is compared right after the record, so the loop stops without reading
			// another record header.
			if (this.readTags == this.numIncludeTags) {
				break;
			}
			this.load_Terminator();
		}
	}

	/**
	 * When the header's terminator flag is 0 the file has no terminators and nothing is read.
	 * Otherwise four bytes are read in the file's byte order, and any other value aborts with
	 * TTFLoadException, which loadChart does not wrap since it is not an IOException.
	 */
	private void load_Terminator() throws TTFLoadException, IOException {

		if (this.header.bTerminator == 0) {

			return;
		}

		// record terminator, the ASCII bytes "TERM"
		if (this.readInt32() != 1413829197) {
			log
					.error("Bad TIFF Record Terminator.... failed to load the chart");
			throw new TTFLoadException("NoTerminatorFoundIn3TF");
		}
		return;
	}

	/**
	 * Any nonzero 16-bit value counts as true, for example 1, -1 or 256.
	 */
	private boolean readBoolean16() throws IOException {
		return this.readInt16() != 0;
	}

	/**
	 * With byte order 1, DataInputStream already reads big-endian; otherwise the four bytes are
	 * assembled low byte first. Example: 01 00 00 00 gives 1 as little-endian and 16777216 as
	 * big-endian.
	 */
	private int readInt32() throws IOException {
		// Only the value 1 selects big-endian; every other header value takes the little-endian
		// path below.
		if (this.header.nByteOrder == 1) { // Network byte order
			return this.file.readInt();
		}

		this.file.readFully(this.fourByteBuffer);
		return this.fourByteBuffer[0] & 0xFF | (this.fourByteBuffer[1] & 0xFF) << 8
				| (this.fourByteBuffer[2] & 0xFF) << 16
				| (this.fourByteBuffer[3] & 0xFF) << 24;
	}

	private byte readByte() throws IOException {
		return this.file.readByte();
	}

	/**
	 * Little-endian path: bytes 34 12 give 0x1234 = 4660, and FF FF gives -1 after the cast to
	 * short.
	 */
	private short readInt16() throws IOException {
		if (this.header.nByteOrder == 1) { // Network byte order
			return this.file.readShort();
		}

		this.file.readFully(this.twoByteBuffer);
		return (short) ((this.twoByteBuffer[0] & 0xFF) | (this.twoByteBuffer[1] & 0xFF) << 8);
	}

	/**
	 * Same bytes as readInt16 but kept unsigned: FF FF gives 65535, so colour components read
	 * through it keep values above 32767.
	 */
	private int readUInt16() throws IOException {
		if (this.header.nByteOrder == 1) { // Network byte order
			return this.file.readUnsignedShort();
		}

		this.file.readFully(this.twoByteBuffer);
		int ret = (this.twoByteBuffer[0] & 0xFF)
				| ((this.twoByteBuffer[1] & 0xFF) << 8);
		return ret & 0xFFFF;
	}

	/**
	 * The little-endian path assembles the eight bytes into a long, low byte first, and
	 * reinterprets the bits as an IEEE 754 double. Each byte is masked so sign extension cannot
	 * spill into higher bytes.
	 */
	private double readDouble() throws IOException {
		if (this.header.nByteOrder == 1) { // Network byte order
			return this.file.readDouble();
		}

		this.file.readFully(this.eightByteBuffer);
		return Double.longBitsToDouble(this.eightByteBuffer[0] & 0xFF
				| (long) (this.eightByteBuffer[1] & 0xFF) << 8
				| (long) (this.eightByteBuffer[2] & 0xFF) << 16
				| (long) (this.eightByteBuffer[3] & 0xFF) << 24
				| (long) (this.eightByteBuffer[4] & 0xFF) << 32
				| (long) (this.eightByteBuffer[5] & 0xFF) << 40
				| (long) (this.eightByteBuffer[6] & 0xFF) << 48
				| (long) (this.eightByteBuffer[7] & 0xFF) << 56);
	}

	/**
	 * Uses the file revision to choose between one and two bytes per character.
	 */
	private void readAscii(char[] array) throws IOException {
		this.readAscii(array, this.isUnicode());
	}

	/**
	 * Combines revision and subrevision into one number: 2.6 gives 206 and is two-byte, 2.5 gives
	 * 205 and is single-byte, and 3.0 gives 300. The 6050 record can raise nSubRevision, which
	 * changes this result for strings read later.
	 */
	private boolean isUnicode() {
		return this.header.nRevision * 100 + this.header.nSubRevision >= 206;
	}

	/**
	 * Fills the whole array with one byte per character, or with checkUnicode a low byte then a
	 * high byte. The two-byte form is always little-endian, whatever the header's byte order.
	 * Trailing NULs are kept, and getString later cuts at the first one. Example: 41 00 with
	 * two-byte characters gives 'A'.
	 */
	private void readAscii(char[] array, boolean checkUnicode)
			throws IOException {
		int lo = 0;
		int hi = 0;
		for (int i = 0; i < array.length; i++) {
			// readByte sign-extends, so each byte is masked when the character is built below.
			lo = this.file.readByte();
			if (checkUnicode) {
				hi = this.file.readByte();
			}
			array[i] = (char) (lo & 0xFF | (hi & 0xFF) << 8);
		}
	}

	/**
	 * Components are unsigned 16-bit values from 0 to 65535.
	 */
	private void loadRGB16(RGB16 value) throws TTFLoadException, IOException {
		value.red = this.readUInt16();
		value.green = this.readUInt16();
		value.blue = this.readUInt16();
	}

	/**
	 * Reads the tag and size header, then decides in this order: copy to capture, end of graph,
	 * skip in a minimal load, or parse. Size is a signed short, so a value above 32767 reads as
	 * negative.
	 */
	private boolean load_Record() throws TTFLoadException, IOException {
		short tag = this.readInt16();
		short size = this.readInt16();

		if (log.isDebugEnabled()) {
			log.debug(tag + " (" + size + ") " + Tags.getText(tag));
		}

		if (this.skipRecord(tag, size)) {
			return true;
		}

		// end of graph
		if (tag == 9999) {
			return false;
		}

		// includeTags holds Integer values, so the short tag is widened before the lookup; boxed
		// as a Short it would never match.
		if (this.minimalLoad && !includeTags.contains((int) tag)) {
			this.skipTag(tag, size);
			return true;
		}

		// Counted for every record past the three checks above, including those the range dispatch
		// below skips by size.
		this.readTags++;

		// Ranges are checked in this order. Tag 9999 lies in the 9000-9999 range but never gets
		// here, since it returned above. Tags in no range, such as 4000 or 11008, are skipped by
		// their size. Example: tag 2055 with size 2 goes to loadLook and reads one short.
		if (tag >= 1000 && tag <= 1999) {
			this.loadGraph(tag, size);

		} else if (tag >= 2000 && tag <= 2999) {
			this.loadLook(tag, size);

		} else if (tag >= 10000 && tag <= 10999) {
			this.loadSpecialEffects(tag, size);

		} else if (tag >= 9000 && tag <= 9999) {
			this.loadStandardDraw(tag, size);

		} else if (tag >= 3000 && tag <= 3999) {
			this.loadDataLook(tag, size);

		} else if (tag >= 6000 && tag <= 6999) {
			this.loadStructure(tag, size);

		} else if (tag >= 11000 && tag <= 11007) {
			this.loadThumbnails(tag, size);

		} else if (tag == 11100) {
			this.loadExtendedLengthRecord(tag, size);

		} else if (tag >= 14000 && tag <= 14999) {
			this.loadPFJTags(tag, size);

		} else {
			this.skipTag(tag, size);
		}

		return true;
	}

	/**
	 * Only picture records are parsed; the other thumbnail tags 11000 to 11005 are skipped by
	 * size.
	 */
	private void loadThumbnails(short tag, short size) throws IOException {
		if (tag == 11006) {
			this.loadPictureStruct(tag, size);
		} else if (tag == 11007) {
			this.loadUniversalPictureStruct(tag, size);
		} else {
			this.skipTag(tag, size);
		}
	}

	/**
	 * The name takes 128 characters, 128 or 256 bytes depending on the revision. The extension is
	 * the last four characters of the name up to its first NUL, so a shorter name throws
	 * StringIndexOutOfBoundsException, which loadChart wraps. PNG data is consumed, BMP data
	 * skipped and WMF data stored. The name stays counted as missing unless the picture map
	 * already holds it.
	 */
	private void loadPictureStruct(short tag, short size) throws IOException {
		String filename = this.readAscii(128);
		String ext = filename.substring(filename.length() - 4, filename.length())
				.toLowerCase();
		if (ext.equals(".png")) {
			this.Load_PicturePNG();
		}
		else if (ext.equals(".wmf")) {
			this.Load_PictureWMF(filename);
		} else if (ext.equals(".bmp")) {
			this.EAT_PictureBMP();
		}

		// Checked after the data is read, so a WMF just stored counts as present, as does a
		// universal picture decoded earlier under this name.
		if (!this.pGraph.universalPictureStructMap.containsKey(filename)) {
			this.missingTextureNames.add(filename);
		}
	}

	/**
	 * Only the length field matters: the fields around it are read to keep the stream aligned,
	 * then that many BMP bytes are skipped.
	 */
	private void EAT_PictureBMP() throws IOException {
		int length;

		this.readInt32(); // width
		this.readBoolean16(); // is transparent color valid
		length = this.readInt32(); // length of bmp data
		this.readInt32(); // transparent color
		this.file.skipBytes(length); // eat BMP
	}

	/**
	 * Reuses the map entry for this name or creates one, then replaces its data with the raw
	 * metafile bytes. Because the map then contains the name, loadPictureStruct does not count it
	 * as missing.
	 */
	private void Load_PictureWMF(String filename) throws IOException {
		int length = this.readInt32();
		UniversalPictureStruct temp = this.pGraph.universalPictureStructMap
				.get(filename);
		if (temp == null) {
			temp = new UniversalPictureStruct();
			this.pGraph.universalPictureStructMap.put(filename, temp);
		}
		temp.filename = filename;
		// Reads exactly length bytes; a negative length aborts the load with IOException.
		temp.rawData = this.readBytes(length);
		temp.isMetafile = true;
	}

	/**
	 * Consumes the length-prefixed PNG data.
	 */
	private void Load_PicturePNG() throws IOException {
		int length = this.readInt32(); // length of PNG data
		byte[] imageByte = this.readBytes(length);

	}

	/**
	 * Logs and skips size bytes. Callers whose record body is already consumed pass 0, so only the
	 * log entry results.
	 */
	private void skipPicture(int tag, int size) throws IOException {
		this.skipTag(tag, size);
		log.error("Skipping UniversalPictureStruct... problem encountered");

	}

	/**
	 * A name already in the map, from an earlier universal or WMF record, keeps its first entry.
	 * Otherwise the fixed fields and nCompressSize data bytes are read and turned into a buffer
	 * with 14 free leading bytes. A BMP header is written there and the buffer is decoded with
	 * ImageIO. Only image type 3 is decoded; a successful decode stores the picture and removes
	 * the name from the missing set.
	 */
	private void loadUniversalPictureStruct(short tag, short size)
			throws IOException {

		String filename = this.readAscii(128);

		// Have we already loaded this one? Just skip it.
		if (this.pGraph.universalPictureStructMap
				.get(filename) != null) {
			this.skipPicture(tag, size - 128);
			return;
		}

		UniversalPictureStruct ups = new UniversalPictureStruct();
		ups.filename = filename;
		ups.nCompressSize = this.readInt32();
		ups.nCompressionType = this.readInt16();
		ups.nUnCompressSize = this.readInt32();
		ups.nTIFFImageType = this.readInt16();
		ups.nImageFlags = this.readInt32();
		// All compressed data is read here, so the failure paths below have nothing left of the
		// record to skip and pass 0.
		ups.rawData = this.readBytes(ups.nCompressSize);

		Inflater decompressor = null;
		byte[] bmpImageData = null;
		switch (ups.nCompressionType) {
		case 0: // no compression
			// Uncompressed data is copied behind a zero-filled gap for the file header, so the
			// buffer length is the data length plus 14.
			bmpImageData = new byte[this.BMP_FILEHEADER_SIZE + ups.rawData.length];
			System.arraycopy(ups.rawData, 0, bmpImageData, this.BMP_FILEHEADER_SIZE, ups.rawData.length);
			break;

		case 1: // deflate
			// A negative declared size is rejected before inflating.
			if (ups.nUnCompressSize < 0) {
				this.skipPicture(tag, 0);
				return;
			}
			decompressor = new Inflater();
			decompressor.setInput(ups.rawData);
			try {
				bmpImageData = this.inflateBMPData(decompressor, ups.nUnCompressSize);
			} catch (DataFormatException e) {
				this.skipPicture(tag, 0);
				return;
			}
			decompressor.end();
			break;

		default:
			// We don't interpret this type of image. Just skip it.
			this.skipPicture(tag, 0);
			return;
		}

		// image type 3 is a BMP
		if (ups.nTIFFImageType == 3 && bmpImageData != null
				&& bmpImageData.length >= this.BMP_FILEHEADER_SIZE + this.BMP_INFOHEADER_SIZE) {
			// The header is written only after the size check, since building it reads the info
			// header.
			insertBMPFileHeader(ups.nUnCompressSize, bmpImageData);
			BufferedImage bi = null;
			// Uses the first registered BMP reader; with none registered, bi stays null and the
			// picture is dropped.
			Iterator<?> readers = ImageIO.getImageReadersByFormatName("BMP");
			if (readers.hasNext()) {
				ImageReader reader = (ImageReader) readers.next();
				// seekForwardOnly is false and ignoreMetadata is true, so the reader may seek back
				// within the in-memory buffer and skips metadata.
				reader.setInput(
						new MemoryCacheImageInputStream(
								new ByteArrayInputStream(bmpImageData)),
								false, true);
				// A decoding error is an IOException, which loadChart turns into a failed load
				// rather than a dropped picture.
				bi = reader.read(0);
			}
			if (bi == null) {
				// Bad image data.
				this.skipPicture(tag, 0);
				return;
			}
			ups.image = bi;
			// Stored only on success, so a failed decode leaves the name free for a later record.
			this.pGraph.universalPictureStructMap.put(filename, ups);
			// A name listed by an earlier legacy picture record is no longer counted as missing.
			this.missingTextureNames.remove(filename);
		} else {
			// We don't deal with this type of image. Just skip it.
			this.skipPicture(tag, 0);
			return;
		}
	}

	/**
	 * Starts the output with 14 zero bytes for the file header, then inflates until unCompressSize
	 * bytes are produced or inflate returns 0. A short stream therefore yields a shorter buffer
	 * rather than an error, and the caller's 54-byte check rejects one too short for both headers.
	 * Example: 1078 declared bytes give at most 1092 bytes of output.
	 */
	private byte[] inflateBMPData(Inflater decompressor, int unCompressSize)
			throws DataFormatException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[this.BMP_FILEHEADER_SIZE], 0, this.BMP_FILEHEADER_SIZE);
		byte[] buffer = new byte[8192];
		int remaining = unCompressSize;
		while (remaining > 0) {
			int n = decompressor.inflate(buffer, 0, Math.min(buffer.length, remaining));
			// Zero means the inflater needs more input or a dictionary, or has finished; the input
			// is not refilled here, so no later call would progress and the loop ends.
			if (n <= 0) {
				break;
			}
			out.write(buffer, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Fills the 14 reserved bytes in BMP file-header order, little-endian as the BMP format
	 * requires. The size field counts the declared uncompressed bytes plus the 14 header bytes.
	 * Example: 1078 uncompressed bytes give a size field of 1092.
	 */
	private void insertBMPFileHeader(int unCompressSize, byte[] bmpImageData) {
		bmpImageData[0] = 'B'; // magic
		bmpImageData[ 1] = 'M';
		writeIntLittleEndian(bmpImageData, 2, unCompressSize + this.BMP_FILEHEADER_SIZE); // total file size
		writeIntLittleEndian(bmpImageData, 6, 0); // reserved
		writeIntLittleEndian(bmpImageData, 10, calcPixelDataOffset(bmpImageData)); // pixel data offset
	}

	/**
	 * Both offsets are counted from the start of the buffer, including the 14-byte file header.
	 * They locate the info header's bit count and its palette colour count. Only 8-bit images add
	 * a palette, at four bytes per entry: 256 colours give 54 + 1024 = 1078. Every other bit depth
	 * gives 54.
	 */
	private int calcPixelDataOffset(byte[] bmpImageData) {
		int offs = this.BMP_FILEHEADER_SIZE + this.BMP_INFOHEADER_SIZE;
		if (8 == readShortLittleEndian(bmpImageData, 28)) { // bitcount at offset 28
			offs += readIntLittleEndian(bmpImageData, 46) * 4; // colorpalette size at offset 46
		}
		return offs;
	}

	/**
	 * Writes the low byte first; 1092 (0x444) becomes 44 04 00 00.
	 */
	private static void writeIntLittleEndian(byte[] data, int index, int value) {
		data[index] =     (byte) (value & 0xff);
		data[index + 1] = (byte) ((value >> 8) & 0xff);
		data[index + 2] = (byte) ((value >> 16) & 0xff);
		data[index + 3] = (byte) ((value >> 24) & 0xff);
	}

	/**
	 * Masks each byte so values above 127 add as unsigned; 00 01 00 00 gives 256.
	 */
	private static int readIntLittleEndian(byte[] data, int index) {
		return (data[index] & 0xFF) + ((data[index + 1] & 0xFF) << 8) + ((data[index + 2] & 0xFF) << 16)
		+ ((data[index + 3] & 0xFF) << 24);
	}

	/**
	 * For bit counts such as 8, the high byte is 0 and the result equals the low byte: 08 00 gives
	 * 8.
	 */
	private static int readShortLittleEndian(byte[] data, int index) {
		return data[index] + (data[index + 1] << 8);
	}

	/**
	 * The header carries the total byte count, the block count, the maximum block size and one
	 * word that is read and ignored, then a terminator. The joined blocks are parsed as an
	 * embedded record stream, with file pointing at them, until a 9999 record inside. Records
	 * found inside pass through the same capture and minimal-load checks in load_Record as
	 * top-level ones.
	 */
	private void loadExtendedLengthRecord(short tag, short size)
			throws IOException, TTFLoadException {
		int numChars = this.readInt32();
		int numBlocks = this.readInt32();
		int blockSize = this.readInt32();
		this.readInt32();
		this.load_Terminator();
		byte[] bytes = this.readExtendedBlocks(numChars, numBlocks, blockSize);
		// The outer stream is saved so reading resumes after the last block, where the caller
		// reads the next terminator.
		DataInputStream saveFile = this.file;
		this.file = new DataInputStream(new ByteArrayInputStream(bytes));
		while (this.load_Record()) {
			this.load_Terminator();
		}
		this.file = saveFile;
	}

	/**
	 * Each block is a record with tag 11101 and a size of at most maxSize, followed by a
	 * terminator. Reading stops once numBlocks blocks or numChars bytes are in, and both totals
	 * must then match exactly. Example: numChars 10000 with 4096-byte blocks needs three blocks of
	 * 4096, 4096 and 1808 bytes and numBlocks 3.
	 */
	private byte[] readExtendedBlocks(int numChars, int numBlocks, int maxSize)
			throws IOException, TTFLoadException {
		int count = 0;
		int nread = 0;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		while (count < numBlocks && nread < numChars) {
			short tag = this.readInt16();
			short size = this.readInt16();
			if (tag != 11101) {
				log.error("Missing Extended Record Block: " + count);
				throw new TTFLoadException("MissingExtendedRecordBlock");
			}
			// A negative short size from a damaged file is caught here, before the block array is
			// allocated.
			if (size < 0 || size > maxSize) {
				log
						.error("Invalid Extended Record Block Size: "
								+ size);
				throw new TTFLoadException("InvalidExtendedRecordBlockSize");
			}
			// Keeps a block from running past the declared total.
			if (nread + size > numChars) {
				log.error("Extended Record Too Long: "
						+ (nread + size));
				throw new TTFLoadException("ExtendedRecordTooLong");
			}
			byte[] block = new byte[size];
			// A single read must return the whole block; a read that returns fewer bytes is
			// reported as a read error, even if more data follows.
			int nchars = this.file.read(block, 0, size);
			if (nchars != size) {
				log.error("Extended Record Read Error for block" + count
						+ ", expected " + size + " but we got " + nchars);
				throw new TTFLoadException("ExtendedRecordReadError");
			}
			bytes.write(block, 0, nchars);
			nread += nchars;
			count += 1;
			// Each block is followed by its own terminator when the format uses terminators.
			this.load_Terminator();
		}
		// The loop ends when either total is reached, so a stream that runs out of blocks before
		// bytes, or the reverse, is rejected here.
		if (nread != numChars || count != numBlocks) {
			log.error("Extended Record Read Error, expected " + numBlocks
					+ " blocks and " + numChars + " bytes, but we got " + count
					+ " blocks and " + nread + " bytes");
			throw new TTFLoadException("ExtendedRecordReadError");
		}
		return bytes.toByteArray();
	}

	/**
	 * Only the two creation revision values and the resize value are kept; other tags in
	 * 14000-14999 are skipped by size.
	 */
	private void loadPFJTags(short tag, short size) throws TTFLoadException,
			IOException {
		switch (tag) {
		case 14000:
			this.pGraph.creationRevision = this.readInt16();
			break;

		case 14001:
			this.pGraph.creationSubRevision = this.readInt16();
			break;

		case 14002:
			this.pGraph.nFrameResize = this.readInt16();
			break;

		default:
			this.skipTag(tag, size);
			break;
		}

	}

	// Load the Graph Chart (FileInfoRec::GraphRec) (1000-1999);

	private void loadGraph(short tag, short size) throws TTFLoadException,
			IOException {
		// Each case reads a fixed-width value whose width must match the record size; the default
		// skips unknown tags by size. Cases 1053 and 1054 check the size and skip any body that is
		// not 2 bytes, which keeps the stream aligned for a different layout.
		switch (tag) {
		case 1011:
			this.pGraph.fAspect = this.readDouble();
			break;
		case 1012:
			this.pGraph.bWarning = this.readBoolean16();
			break;
		case 1013:
			this.pGraph.BW = this.readBoolean16();
			break;
		case 1038:
			this.pGraph.nQDRThreshold = this.readInt16();
			break;
		case 1039:
			// Record 1039 carries an index and destination id, so it goes through the indexed
			// loader instead of setting a field directly.
			this.loadStruct_ConTextType(size);
			break;
		case 1045:
			this.pGraph.hiMetricsChartWidth = this.readDouble();
			break;
		case 1046:
			this.pGraph.hiMetricsChartHeight = this.readDouble();
			break;
		case 1047:
			this.pGraph.DPIResolution = this.readInt16();
			break;
		case 1048:
			this.pGraph.resolutionUnits = this.readInt16();
			break;
		case 1049:
			this.pGraph.MDOptions = this.readInt32();
			break;
		case 1051:
			this.pGraph.bAutoColorByRow = this.readBoolean16();
			break;
		case 1052:
			this.pGraph.bAdjustFrameForY1Title = this.readBoolean16();
			break;
		case 1053:
			if (size == 2) {
				this.pGraph.bShowStackBarConnectLines = this.readBoolean16();
			} else {
				this.skipTag(tag, size);
			}
			break;
		case 1054:
			if (size == 2) {
				this.pGraph.nSplitPosition = this.readInt16();
			} else {
				this.skipTag(tag, size);
			}
			break;
		case 1056:
			this.pGraph.nMarkerLayoutMode = this.readInt16();
			break;
		case 1057:
			this.pGraph.nLegendRows = this.readInt16();
			break;
		case 1058:
			this.pGraph.nWantSeriesLegend = this.readInt16();
			break;
		case 1059:
			this.pGraph.bGridLinesOnTop = this.readBoolean16();
			break;
		case 1060:
			this.pGraph.bLockedLegend = this.readBoolean16();
			break;
		case 1061:
			this.pGraph.nDefaultLegendIndicator = this.readInt16();
			break;
		case 1062:
			this.pGraph.QualityMaster.bShowQA_Y1 = this.readBoolean16();
			break;
		case 1063:
			this.pGraph.QualityMaster.bShowQA_Y2 = this.readBoolean16();
			break;
		case 1064:
			this.pGraph.QualityMaster.bShowQA_X = this.readBoolean16();
			break;

		default:
			this.skipTag(tag, size);
			break;
		}
	}

	// Load the Chart Look data (FileInfoRec::LookRec);

	private void loadLook(short tag, short size) throws TTFLoadException,
			IOException {
		// Fields are read into LObj in place, and the assert statements check sizes only when the
		// JVM runs with assertions enabled. Tags 2091, 2092, 2094, 2095 and 2130 are listed in
		// skipTags, so with capture on they are applied in the second pass, after postLoad.
		switch (tag) {
		case 2000:
			assert size == 2;
			this.pGraph.LObj.nD = this.readInt16();
			break;
		case 2001:
			assert size == 2;
			this.pGraph.LObj.nGraphType = this.readInt16();
			break;
		case 2002:
			this.readAscii(this.pGraph.LObj.szType);
			break;
		case 2003:
			assert size == 2;
			this.pGraph.LObj.SubType = this.readInt16();
			break;
		case 2004:
			assert size == 2;
			this.pGraph.LObj.bIsDualY = this.readInt16();
			break;
		case 2005:
			assert size == 2;
			this.pGraph.LObj.bIsBiPolar = this.readInt16();
			break;
		case 2006:
			assert size == 2;
			this.pGraph.LObj.nArea = this.readInt16();
			break;
		case 2010:
			assert size == 2;
			this.pGraph.LObj.nLine = this.readInt16();
			break;
		case 2030:
			this.pGraph.LObj.bLegendWanted = this.readBoolean16();
			break;
		case 2034:
			this.pGraph.LObj.nLegendElements = this.readInt16();
			break;
		case 2035:
			this.pGraph.LObj.nLegendLayout = this.readInt16();
			break;
		case 2036:
			this.pGraph.LObj.bColorByRow = this.readInt16();
			break;
		case 2047:
			this.pGraph.LObj.bShowTitle = this.readInt16();
			break;
		case 2048:
			this.pGraph.LObj.bShowSubTitle = this.readInt16();
			break;
		case 2049:
			this.pGraph.LObj.bShowFootnote = this.readInt16();
			break;
		case 2050:
			this.pGraph.LObj.bShowXAxisTitle = this.readInt16();
			break;
		case 2051:
			this.pGraph.LObj.bShowY1AxisTitle = this.readInt16();
			break;
		case 2052:
			this.pGraph.LObj.bShowY2AxisTitle = this.readInt16();
			break;
		case 2053:
			this.pGraph.LObj.bShowSeriesTitle = this.readInt16();
			break;
		case 2054:
			this.pGraph.LObj.bShowGroupsTitle = this.readInt16();
			break;
		case 2055:
			this.pGraph.LObj.eRiserShape = this.readInt16();
			break;
		case 2056:
			// The three shorts take 6 bytes and fill indexes 0 to 2.
			this.pGraph.LObj.nRiserThick[0] = this.readInt16();
			this.pGraph.LObj.nRiserThick[1] = this.readInt16();
			this.pGraph.LObj.nRiserThick[2] = this.readInt16();
			break;
		case 2057:
			this.pGraph.LObj.nInterGrpThick = this.readInt16();
			break;
		case 2058:
			this.pGraph.LObj.nIntraGrpThick = this.readInt16();
			break;
		case 2059:
			this.pGraph.LObj.nEndGrpThick = this.readInt16();
			break;
		case 2060:
			this.pGraph.LObj.nMarkerSize = this.readInt16();
			break;
		case 2084:
			this.pGraph.LObj.nFrameTableLow = this.readInt16();
			break;
		case 2085:
			this.pGraph.LObj.nFrameTableHigh = this.readInt16();
			break;
		case 2087:
			this.pGraph.LObj.RiserDropness = this.readInt16();
			break;
		case 2089:
			this.pGraph.LObj.MiscHigh = this.readInt16();
			break;
		case 2090:
			this.pGraph.LObj.nDrawBase = this.readInt16();
			break;
		case 2091:
			this.pGraph.LObj.nCurveSmooth = this.readInt16();
			break;
		case 2092:
			this.pGraph.LObj.nCurveMoving = this.readInt16();
			break;
		case 2093:
			this.pGraph.LObj.bCurveVert = this.readInt16();
			break;
		case 2094:
			this.pGraph.LObj.bCurveColorAsSeries = this.readInt16();
			break;
		case 2095:
			this.pGraph.LObj.bSciMovAvg = this.readInt16();
			break;
		case 2096:
			this.pGraph.LObj.bFromZero = this.readInt16();
			break;
		case 2101:
			this.pGraph.LObj.ShowWall[0] = this.readInt16();
			this.pGraph.LObj.ShowWall[1] = this.readInt16();
			this.pGraph.LObj.ShowWall[2] = this.readInt16();
			break;
		case 2102:
			this.pGraph.LObj.Wireframe = this.readInt16();
			break;
		case 2103:
			// Nine shorts fill Grid3D row by row: [0][0], [0][1], [0][2], then [1][0] and so on.
			for (int i = 0; i < 3; i++)
				for (int j = 0; j < 3; j++) {
					this.pGraph.LObj.Grid3D[i][j] = this.readInt16();
				}
			break;
		case 2104:
			this.pGraph.LObj.xPan = this.readInt16();
			break;
		case 2105:
			this.pGraph.LObj.yPan = this.readInt16();
			break;
		case 2106:
			this.pGraph.LObj.RiserTicks[0] = this.readInt16();
			this.pGraph.LObj.RiserTicks[1] = this.readInt16();
			this.pGraph.LObj.RiserTicks[2] = this.readInt16();
			break;
		case 2109:
			this.pGraph.LObj.IsSafeAngle = this.readInt16();
			break;
		case 2111:
			this.pGraph.LObj.GraphByWhat = this.readInt16();
			break;
		case 2112:
			this.pGraph.LObj.IsoValue = this.readInt32();
			break;
		case 2113:
			this.pGraph.LObj.TextQuality = this.readInt16();
			break;
		case 2114:
			this.pGraph.LObj.WantAutofit = this.readInt16();
			break;
		case 2116:
			this.pGraph.LObj.PictQuality = this.readInt16();
			break;
		case 2118:
			this.pGraph.LObj.bAutoShadeCube = this.readInt16();
			break;
		case 2119:
			this.pGraph.LObj.bAutoShadeRisers = this.readInt16();
			break;
		case 2130:
			this.pGraph.LObj.nShowQDRLabels = this.readInt16();
			break;
		case 2131:
			this.pGraph.LObj.nAutoFitQDRLabels = this.readInt16();
			break;
		case 2136:
			this.pGraph.LObj.nCurColor = this.readInt16();
			break;
		case 2137:
			this.pGraph.LObj.bUniformRiserBorders = this.readInt16();
			break;
		case 2138:
			this.pGraph.LObj.bUniformRiserShapes = this.readInt16();
			break;
		case 2235:
			// The flag records that the mask came from the file, so a stored value can be told
			// apart from the field's default.
			this.pGraph.LObj.hasAutoPlacementMask = true;
			this.pGraph.LObj.AutoPlacementMask = this.readInt32();
			break;
		case 2236:
			this.pGraph.LObj.NullBehaviourMask = this.readInt32();
			break;
		default:
			this.skipTag(tag, size);
			break;
		}
	}

	/**
	 * Tags 10000 to 10011 tie effects to a colour through index and destination id. The other tags
	 * fill gauge, time-series, user-line and time-axis data.
	 */
	private void loadSpecialEffects(short tag, short size) throws IOException,
			TTFLoadException {
		switch (tag) {
		case 10000:
			this.loadStruct_SFXRecord(size);
			break;
		case 10001:
			this.loadStruct_SFXLayerStruct(size);
			break;
		case 10002:
		case 10003:
		case 10004:
		case 10005:
		case 10006:
		case 10007:
		case 10008:
		case 10009:
		case 10010:
		case 10011:
			this.loadStruct_SFXInfo(size, tag);
			break;
		case 10015:
			this.LoadStruct_UserLineInfo(size);
			break;
		case 10020:
			this.loadStruct_GaugeObjectRec(size);
			break;
		case 10021:
			this.loadStruct_GaugeRangeRec(size);
			break;
		case 10024:
			this.loadStruct_TimeSeriesInfoRec(size);
			break;
		case 10025:
			this.loadStruct_TimeSeriesInfoRec_2(size);
			break;
		case 10027:
			this.loadStruct_GaugeObjectRec2(size);
			break;
		case 10300:
			this.loadStruct_TimeAxisRec(size);
			break;
		default:
			this.skipTag(tag, size);
			break;
		}
	}

	/**
	 * Reads index and destination id, lets the capture check act, then reads the layer index. The
	 * destination picks a colour, and the colour's SFX record and layer are created on first use.
	 * Without a matching colour, the remaining size - 6 bytes are skipped, since three shorts are
	 * already read. The tag then decides which effect record becomes the layer's effectRecord.
	 */
	private void loadStruct_SFXInfo(short size, int tag) throws IOException,
			TTFLoadException {
		WashRecord wash = null;
		PictureRecord picture = null;
		TextureRecord texture = null;
		ColorizeRecord colorize = null;
		LayerStruct layer = null;
		SFXRecord sfx = null;
		AdvancedWashRecord advwash = null;

		short index = this.readInt16();
		short destTag = this.readInt16();
		// Tags 10002, 10003, 10009 and 10011 are already captured whole by load_Record. This check
		// matters for the other effect tags and for destinations in skipDestIds.
		if (this.skipRecord((short) tag, size, index, destTag)) {
			return;
		}
		short layerIdx = this.readInt16();

		// Find the layer
		sfx = this.loadSaveUtil_SFXRecordGetPtr(destTag, index);
		// A null sfx, from a destination with no colour, gives a null layer too.
		layer = this.loadSaveUtil_SFXLayerStructGetPtr(sfx, layerIdx);
		if (layer == null) {
			this.skipTag(destTag, size - 6); // account for the header too
			return;
		}

		// Create an effect structure of the correct type
		switch (tag) {
		case 10002: // wash
			wash = new WashRecord();
			// Wash colours are unsigned 16-bit values; the bins, type, direction and scale that
			// follow are signed shorts.
			wash.startColor.red = this.readUInt16();
			wash.startColor.green = this.readUInt16();
			wash.startColor.blue = this.readUInt16();
			wash.endColor.red = this.readUInt16();
			wash.endColor.green = this.readUInt16();
			wash.endColor.blue = this.readUInt16();
			wash.startBin = this.readInt16();
			wash.endBin = this.readInt16();
			wash.washType = this.readInt16();
			wash.washDir = this.readInt16();
			wash.washScale = this.readInt16();
			layer.effectRecord = wash;
			break;

		case 10003: // picture
			picture = new PictureRecord();
			picture.pictScale = this.readInt16();
			picture.pictFlip = this.readInt16();
			picture.xExt = this.readInt16();
			picture.yExt = this.readInt16();
			// The name and the following 64-character field each take 64 or 128 bytes, depending
			// on the revision.
			picture.pictName = this.readAscii(64);
			picture.dummy = this.readAscii(64);
			picture.format = this.readInt16();
			layer.effectRecord = picture;
			break;

		// effects that are read and discarded
		case 10005:
			// The cases fall through, reading one short per case passed: 10005 reads five, 10006
			// four, 10008 three, 10010 two and 10004 one, none of them stored.
			this.readInt16();
		case 10006:
			this.readInt16();
		case 10008:
			this.readInt16();
		case 10010:
			this.readInt16();
		case 10004:
			this.readInt16();
			break;

		case 10007: // colorize
			colorize = new ColorizeRecord();
			colorize.red = this.readUInt16();
			colorize.green = this.readUInt16();
			colorize.blue = this.readUInt16();
			colorize.percent = this.readInt16();
			layer.effectRecord = colorize;
			break;

		case 10009: // texture
			texture = new TextureRecord();
			texture.pictScale = this.readInt16();
			texture.pictFlip = this.readInt16();
			texture.xExt = this.readInt16();
			texture.yExt = this.readInt16();
			texture.pictName = this.readAscii(64);
			texture.dummy = this.readAscii(64);
			texture.format = this.readInt16();
			layer.effectRecord = texture;
			break;

		case 10011: // advanced wash
			advwash = new AdvancedWashRecord();
			advwash.startColor.red = this.readUInt16();
			advwash.startColor.green = this.readUInt16();
			advwash.startColor.blue = this.readUInt16();
			advwash.endColor.red = this.readUInt16();
			advwash.endColor.green = this.readUInt16();
			advwash.endColor.blue = this.readUInt16();
			advwash.nOffsetX = this.readInt16();
			advwash.nOffsetY = this.readInt16();
			advwash.nAngle = this.readInt16();
			advwash.nSteps = this.readInt16();
			advwash.nScale = this.readInt16();
			advwash.nWashType = this.readInt16();
			layer.effectRecord = advwash;
			break;

		default:
			break;
		}
	}

	/**
	 * Reads a fixed-width field of length characters and returns the text before the first NUL;
	 * the bytes consumed depend on isUnicode.
	 */
	private String readAscii(int length) throws IOException {
		char[] chars = new char[length];
		this.readAscii(chars);
		return this.getString(chars);
	}

	/**
	 * Creates the layer on first use and reuses it afterwards, so a layer record and its effect
	 * record meet the same object in either order. An idx outside aLayer throws
	 * ArrayIndexOutOfBoundsException, which loadChart wraps.
	 */
	private LayerStruct loadSaveUtil_SFXLayerStructGetPtr(SFXRecord sfx,
			int idx) {
		LayerStruct ls = null;

		if (sfx == null) {
			return null;
		}
		if (sfx.aLayer[idx] == null) {
			ls = new LayerStruct();
			sfx.aLayer[idx] = ls;
		} else {
			ls = sfx.aLayer[idx];
		}

		return ls;
	}

	/**
	 * Layer header record: index, destination id and layer number, then the layer's effect type,
	 * offsets, two user words and eight reserved words.
	 */
	private void loadStruct_SFXLayerStruct(short size) throws IOException,
			TTFLoadException {
		int index = this.readInt16();
		int tag = this.readInt16();
		if (this.skipRecord((short) 10001, size, (short) index,
				(short) tag)) {
			return;
		}
		int layer = this.readInt16();

		// The color owning this layer should already have been loaded
		if (null == this.skippedRecords) {
			ColorInstRec ci = this.getColorInst(tag, index);
			assert ci != null;
		}

		// Find the layer
		SFXRecord sfx = this.loadSaveUtil_SFXRecordGetPtr(tag, index);
		LayerStruct ls = this.loadSaveUtil_SFXLayerStructGetPtr(sfx, layer);
		if (ls == null) {
			this.skipTag(tag, size - 6); // account for the header too
			return;
		}

		ls.effectType = this.readInt16();
		ls.offsetX = this.readInt16();
		ls.offsetY = this.readInt16();
		ls.user1 = this.readInt16();
		ls.user2 = this.readInt16();

		// The eight reserved words are read to keep the stream aligned and are stored as read.
		for (int i = 0; i < 8; ++i)
			ls.reserved[i] = this.readInt16();
	}

	/**
	 * Reads version and layer count into the colour's SFX record; for an unmatched destination the
	 * remaining size - 4 bytes are skipped.
	 */
	private void loadStruct_SFXRecord(short size) throws IOException,
			TTFLoadException {
		int index = this.readInt16();
		int tag = this.readInt16();
		if (this.skipRecord((short) 10000, size, (short) index, (short) tag)) {
			return;
		}
		SFXRecord sfx = this.loadSaveUtil_SFXRecordGetPtr(tag, index);
		if (sfx == null) {
			this.skipTag(tag, size - 4); // dword aligned
			return;
		}

		sfx.version = this.readInt16();
		sfx.layerCount = this.readInt16();
	}

	/**
	 * Maps a destination id, plus an index for arrays, to the colour whose effects are loaded.
	 * Area, line and font ids go through their lookups, and the title-like font ids 2015 to 2027
	 * and 2107 use the font's colour directly. Unmatched ids give null, which callers answer by
	 * skipping. The SFX record lives in the colour's hMaytag field and is created on first use, so
	 * every record for the same colour shares it.
	 */
	private SFXRecord loadSaveUtil_SFXRecordGetPtr(int tag, int index)
			throws TTFLoadException {
		ColorInstRec ci = null;
		SFXRecord sfx = new SFXRecord();
		switch (tag) {
		case 1017:
		case 1042:
		case 2007:
		case 2132:
		case 3034:
		case 3048:
		case 3052:
		case 12015:
		case 12016:
		case 12017:
		case 12018:
		case 12019:
		case 12020:
		case 12021:
		case 12022:
		case 12023:
		case 12024:
		case 12025:
		case 12026:
		case 12027:
		case 12028:
		case 12029:
		case 12030:
		case 12031:
		case 12032:
		case 12137:
		case 12154:
		case 12155:
		case 12156:
		case 12169:
		case 12170:
		case 12172:
		case 12269:
		case 12270:
		case 30527:
		case 31527:
			// Area ids, including fancy-box and gauge fills, resolve to the area record's colour.
			AreaInstRec ai = this.loadSaveUtil_AreaInstRecGetPtr(tag, index);
			if (ai != null) {
				ci = ai.color;
			}
			break;
		case 1041:
		case 1043:
		case 2133:
		case 2146:
			LineInstRec li = this.loadSaveUtil_LineInstRecGetPtr(tag, index);
			if (li != null) {
				ci = li.color;
			}
			break;
		case 1019:
		case 1044:
		case 1050:
		case 2147:
			FontInstRec fi = this.loadSaveUtil_FontInstRecGetPtr(tag, index);
			if (fi != null) {
				ci = fi.color;
			}
			break;
		case 2015:
			ci = this.pGraph.LObj.Title.color;
			break;
		case 2016:
			ci = this.pGraph.LObj.SubTitle.color;
			break;
		case 2017:
			ci = this.pGraph.LObj.Header1.color;
			break;
		case 2018:
			ci = this.pGraph.LObj.Header2.color;
			break;
		case 2019:
			ci = this.pGraph.LObj.Header3.color;
			break;
		case 2020:
			ci = this.pGraph.LObj.Header4.color;
			break;
		case 2021:
			ci = this.pGraph.LObj.TitleXAxis.color;
			break;
		case 2022:
			ci = this.pGraph.LObj.TitleY1Axis.color;
			break;
		case 2023:
			ci = this.pGraph.LObj.TitleY2Axis.color;
			break;
		case 2024:
			ci = this.pGraph.LObj.Label1.color;
			break;
		case 2025:
			ci = this.pGraph.LObj.Label2.color;
			break;
		case 2026:
			ci = this.pGraph.LObj.Label3.color;
			break;
		case 2027:
			ci = this.pGraph.LObj.Footnote.color;
			break;
		case 2107:
			// Font3D entries are created by loadStruct_Font3D or the 12029 area lookup, so this id
			// relies on one of those having come first for the same index.
			ci = this.pGraph.LObj.Font3D[index].FontInst.color;
			break;
		default:
			break;
		}

		if (ci == null) {
			sfx = null;
		}
		// Get an SFX record from this color, creating it on first use
		else if (ci.hMaytag == null) {
			sfx = new SFXRecord();
			ci.hMaytag = sfx;
		} else {
			sfx = ci.hMaytag;
		}

		return sfx;
	}

	/**
	 * Index and id are read and ignored; the body always fills the single time axis. Tag 10300 is
	 * in includeTags, so even a minimal load parses it.
	 */
	private void loadStruct_TimeAxisRec(short size) throws IOException,
			TTFLoadException {
		this.readInt16(); // index
		this.readInt16(); // id
		TimeAxisRec ta = this.pGraph.TimeAxis;
		ta.bShowTimeAxis = this.readBoolean16();
		ta.fTimeAxisMinimum = this.readDouble();
		ta.fTimeAxisMaximum = this.readDouble();
		ta.nBaseUnit = this.readInt16();
		ta.nMajorInterval = this.readInt16();
		ta.nMajorUnit = this.readInt16();
		ta.nMinorInterval = this.readInt16();
		ta.nMinorUnit = this.readInt16();
		ta.bAutomaticMinimum = this.readBoolean16();
		ta.bAutomaticMaximum = this.readBoolean16();
		ta.bAutomaticBaseUnit = this.readBoolean16();
		ta.bAutomaticMajorUnit = this.readBoolean16();
		ta.bAutomaticMinorUnit = this.readBoolean16();
		ta.bXYData = this.readBoolean16();

	}

	/**
	 * Short form of the time-series record, with only the two range flags; tag 10025 carries the
	 * longer form.
	 */
	private void loadStruct_TimeSeriesInfoRec(short size) throws IOException,
			TTFLoadException {
		this.readInt16(); // index
		this.readInt16(); // id
		TimeSeriesInfoRec tsir = this.pGraph.timeSeriesInfo;
		tsir.bShowHistoryRange = this.readBoolean16();
		tsir.bShowForecastRange = this.readBoolean16();
	}

	/**
	 * Long form: the range flags of 10024, then box flags, two boxes given as upper-left and
	 * lower-right corners, and the predictions flag.
	 */
	private void loadStruct_TimeSeriesInfoRec_2(short size) throws IOException,
			TTFLoadException {

		this.readInt16(); // index
		this.readInt16(); // id
		TimeSeriesInfoRec tsir = this.pGraph.timeSeriesInfo;
		tsir.bShowHistoryRange = this.readBoolean16();
		tsir.bShowForecastRange = this.readBoolean16();
		tsir.bShowHistoryBox = this.readBoolean16();
		tsir.bShowForecastBox = this.readBoolean16();
		tsir.historyBox.xULC = this.readInt16();
		tsir.historyBox.yULC = this.readInt16();
		tsir.historyBox.xLRC = this.readInt16();
		tsir.historyBox.yLRC = this.readInt16();
		tsir.forecastBox.xULC = this.readInt16();
		tsir.forecastBox.yULC = this.readInt16();
		tsir.forecastBox.xLRC = this.readInt16();
		tsir.forecastBox.yLRC = this.readInt16();
		tsir.bShowPredictions = this.readBoolean16();
	}

	/**
	 * The index from the file addresses the gauge range array directly, and the entry is created
	 * on first use. An index outside the array throws, and loadChart wraps the exception.
	 */
	private void loadStruct_GaugeRangeRec(short size) throws IOException,
			TTFLoadException {

		int index = this.readInt16();
		this.readInt16(); // id
		GaugeRangeRec r = null;
		this.pGraph.gauge.Range[index] = (GaugeRangeRec) this.getInstance(
				this.pGraph.gauge.Range[index], GaugeRangeRec.class);
		r = this.pGraph.gauge.Range[index];
		r.bShowRange = this.readBoolean16();
		r.fRangeStart = this.readDouble();
		r.fRangeEnd = this.readDouble();

	}

	/**
	 * Full gauge record. The shorter 10027 form rewrites only a subset, so for the fields both
	 * carry, the later record wins.
	 */
	private void loadStruct_GaugeObjectRec(short size) throws IOException {

		this.readInt16(); // index
		this.readInt16(); // id
		GaugeObjectRec g = this.pGraph.gauge;
		g.bShow = this.readBoolean16();
		g.nStartAngle = this.readInt16();
		g.nStopAngle = this.readInt16();
		g.bClockwise = this.readBoolean16();
		g.bBlend = this.readBoolean16();
		g.nSeriesAttach = this.readInt16();
		g.nThickness = this.readInt16();
		g.nGaugeStyle = this.readInt16();
		g.nNeedleStyle = this.readInt16();
		g.bShowGaugeMajorInterval = this.readBoolean16();
		g.bShowGaugeMinorInterval = this.readBoolean16();
		g.bAutoScaleGaugeIntervals = this.readBoolean16();
		g.bShowGaugeLabel = this.readBoolean16();
		g.bShowIntervalLabels = this.readBoolean16();
		g.bShowRangeLabels = this.readBoolean16();
		g.fGaugeNeedleValue = this.readDouble();
		g.fGaugeMax = this.readDouble();
		g.fGaugeMin = this.readDouble();
		g.fGaugeMajorInterval = this.readDouble();
		g.fGaugeMinorInterval = this.readDouble();
		// The label fills the whole fixed length of szGaugeLabel, one or two bytes per character
		// depending on the revision.
		this.readAscii(g.szGaugeLabel);
	}

	/**
	 * Reads its subset in its own order, which differs from 10020: there is no show flag and no
	 * series attachment.
	 */
	private void loadStruct_GaugeObjectRec2(short size) throws IOException {
		this.readInt16(); // index
		this.readInt16(); // id
		GaugeObjectRec g = this.pGraph.gauge;

		g.nStartAngle = this.readInt16();
		g.nStopAngle = this.readInt16();
		g.bClockwise = this.readBoolean16();
		g.bBlend = this.readBoolean16();
		g.nThickness = this.readInt16();
		g.nGaugeStyle = this.readInt16();
		g.nNeedleStyle = this.readInt16();
		g.bShowRangeLabels = this.readBoolean16();
	}

	/**
	 * 9005 is the oldest font layout; 9014 to 9017 are versions 3 to 6, each adding fields at the
	 * end, as loadStruct_FontInstRec checks.
	 */
	private void loadStandardDraw(short tag, short size)
			throws TTFLoadException, IOException {
		switch (tag) {
		case 9001:
			this.loadStruct_ColorInstRec(size);
			break;
		case 9002:
			this.loadStruct_DropShadowInstRec(size);
			break;
		case 9003:
			this.loadStruct_LineInstRec(size);
			break;
		case 9004:
			this.loadStruct_AreaInstRec(size);
			break;
		case 9005:
			this.loadStruct_FontInstRec(tag, size, 1);
			break;
		case 9006:
			this.loadStruct_BoxInstRec(size);
			break;
		case 9007:
			this.loadStruct_WashBandRec(size);
			break;
		case 9008:
			this.loadStruct_FontNameInfo(size);
			break;
		case 9014:
			this.loadStruct_FontInstRec(tag, size, 3);
			break;
		case 9015:
			this.loadStruct_FontInstRec(tag, size, 4);
			break;
		case 9016:
			this.loadStruct_FontInstRec(tag, size, 5);
			break;
		case 9017:
			this.loadStruct_FontInstRec(tag, size, 6);
			break;
		case 9019:
			this.loadStruct_GlowInstRec(size);
			break;
		default:
			this.skipTag(tag, size);

		}

	}

	/**
	 * Glow settings belong to a line; the destination picks the line, which the lookup may create.
	 */
	private void loadStruct_GlowInstRec(short size) throws TTFLoadException,
			IOException {
		int index = this.readInt16();
		int tag = this.readInt16();
		if (this.skipRecord((short) 9019, size, (short) index, (short) tag)) {
			return;
		}
		LineInstRec pLI = null;

		pLI = this.loadSaveUtil_LineInstRecGetPtr(tag, index);
		if (pLI == null) {
			this.skipTag(tag, size - 4); // dword alignment
			return;
		}

		GlowInstRec gi = pLI.glow;
		gi.bGlow = this.readBoolean16();
		gi.nThick = this.readInt16();
		gi.nMode = this.readInt16();
		gi.nRed = this.readInt16();
		gi.nGreen = this.readInt16();
		gi.nBlue = this.readInt16();
	}

	/**
	 * Every record parsed here starts with index and destination id. Axis, series-look, pie and
	 * series-data records have several tags that differ only in layout version, passed on as the
	 * third argument.
	 */
	private void loadStructure(short tag, short size)
			throws TTFLoadException, IOException {
		switch (tag) {
		case 6000:
			this.loadStruct_AxisLookClass(tag, size, 0);
			break;
		case 6004:
			this.loadStruct_PieLookClass(tag, size, false);
			break;
		case 6005:
			this.loadStruct_BarLookClass(size);
			break;
		case 6007:
			this.loadStruct_BLADepth(size);
			break;
		case 6008:
			this.loadStruct_BubbleLookClass(size);
			break;
		case 6010:
			this.loadStruct_StockMktLookClass(size);
			break;
		case 6011:
			this.loadStruct_HashInst(size);
			break;
		case 6012:
			this.LoadStruct_dPoint3D(size);
			break;
		case 6013:
			this.LoadStruct_fMatrixType(size);
			break;
		case 6015:
			this.loadStruct_Font3D(size);
			break;
		case 6019:
			this.loadStruct_ColorModelStruct(size);
			break;
		case 6020:
			this.loadStruct_VarArrayINT16(size);
			break;
		case 6021:
			this.loadStruct_SerDepLookClass(tag, size, 1);
			break;
		case 6024:
			this.loadStruct_DataAxisClass(size);
			break;
		case 6025:
			this.loadStruct_SerDepDataClass(tag, size, 1);
			break;
		case 6026:
			this.loadStruct_PieSerDepDataClass(size);
			break;
		case 6031:
			this.loadStruct_AnodeInfoRec(size);
			break;
		case 6032:
			this.loadStruct_AnaLineInfoRec(size);
			break;
		case 6033:
			this.loadStruct_PolygonInfoRec(size);
			break;
		case 6034:
			this.loadStruct_WedgeInfoRec(size);
			break;
		case 6035:
			this.loadStruct_Polygon(size);
			break;
		case 6037:
			this.loadStruct_Text(size);
			break;
		case 6038:
			this.loadStruct_GTextInfoRec(size);
			break;
		case 6039:
			this.loadStruct_ArrowInfoRec(size);
			break;
		case 6040:
			this.loadStruct_GroupInfoRec(size);
			break;
		case 6044:
			this.loadStruct_NewSerDepDataClass(size);
			break;
		case 6048:
			this.LoadStruct_FancyBox(size);
			break;
		case 6049:
			this.loadStruct_AxisLookClass(tag, size, 1);
			break;
		case 6050:
			this.loadStruct_AdvFormatStruct(size);
			// Once an advanced format record is seen, the header subrevision is raised to at least
			// 4, while pGraph keeps the value from the header. Example: a 2.2 file becomes 2.4
			// here, still below the 206 that switches to two-byte strings.
			if (this.header.nSubRevision <= 3) {
				this.header.nSubRevision = 4;
			}
			break;
		case 6060:
			this.loadStruct_AxisLookClass(tag, size, 2);
			break;
		case 6061:
			this.loadStruct_SerDepLookClass(tag, size, 2);
			break;
		case 6062:
			this.loadStruct_PieLookClass(tag, size, true);
			break;
		case 6063:
			this.loadStruct_SerDepDataClass(tag, size, 2);
			break;
		default:
			this.skipTag(tag, size);
			break;
		}
	}

	/**
	 * Record layout: 4 bytes of index and id, 2 of count, 8 of box, then 4 per point. Example:
	 * size 30 gives (30 - 14) / 4 = 4 points. Corners and points are stored y before x. A size of
	 * 10 or less gives a negative count and a NegativeArraySizeException, which loadChart wraps.
	 */
	private void loadStruct_Polygon(short size) throws TTFLoadException,
			IOException {
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 6035, size, (short) index, (short) id)) {
			return;
		}
		PolygonInfoRec poly = null;

		switch (id) {
		case 1014: // annotations
			poly = this.pGraph.annotations.allocateAt(index).poly;
			break;
		default:
			break;
		}

		if (poly == null) {
			this.skipTag(id, size - 4);
			return;
		}

		this.readInt16(); // point array size, computed below from the record size
		poly.numPoints = (size - 14) / 4;
		poly.polyBBox.yULC = this.readInt16();
		poly.polyBBox.xULC = this.readInt16();
		poly.polyBBox.yLRC = this.readInt16();
		poly.polyBBox.xLRC = this.readInt16();
		poly.polyPoints = new Point[poly.numPoints];
		for (int i = 0; i < poly.numPoints; ++i) {
			short y = this.readInt16();
			short x = this.readInt16();
			poly.polyPoints[i] = new Point(x, y);
		}
	}

	/**
	 * Annotation text fills the rest of the record: size - 4 bytes, as that many one-byte
	 * characters or half as many two-byte ones. Example: size 24 gives 20 characters, or 10 in a
	 * two-byte file. Other destinations are skipped.
	 */
	private void loadStruct_Text(short size) throws TTFLoadException,
			IOException {
		char[] text = null;
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 6037, size, (short) index, (short) id)) {
			return;
		}
		switch (id) {
		case 1014: // annotations
			if (this.isUnicode()) {
				text = new char[(size - 4) / 2];
			} else {
				text = new char[(size - 4)];
			}
			this.readAscii(text);
			this.pGraph.annotations.allocateAt(index).text.text = this
					.getString(text);
			break;
		default:
			break;
		}

		// text is still null here only for ids other than 1014, whose body has not been read yet.
		if (text == null) {
			this.skipTag(id, size - 4);
			return;
		}
	}

	/**
	 * Fills one of three 3D points with three 32-bit coordinates; other ids are skipped.
	 */
	private void LoadStruct_dPoint3D(short size) throws TTFLoadException,
			IOException {

		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 6012, size, (short) index, (short) id)) {
			return;
		}
		Point3D ret = null;
		switch (id) {
		case 2097:
			ret = this.pGraph.LObj.Viewer;
			break;
		case 2099:
			ret = this.pGraph.LObj.Size3D;
			break;
		case 2100:
			ret = this.pGraph.LObj.Wall3D;
			break;
		default:
			break;
		}

		if (ret == null) {
			this.skipTag(id, size - 4);
			return;
		}
		ret.x = this.readInt32();
		ret.y = this.readInt32();
		ret.z = this.readInt32();
	}

	/**
	 * Version 1 (tag 6021) stores only the Y error-bar flag and the line type, and both error-bar
	 * flags are then cleared, so these records never enable error bars. Version 2 (6061) adds the
	 * X flag and full error-bar settings for both axes. The only accepted id, 2139, is in
	 * skipDestIds, so with capture on these records are parsed in the second pass.
	 */
	private void loadStruct_SerDepLookClass(short tag, short size, int version)
			throws IOException, TTFLoadException {
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id
		if (this.skipRecord(tag, size, (short) index, (short) id)) {
			return;
		}

		SerDepLookClass sdlc = null;

		switch (id) {
		case 2139:
			sdlc = this.pGraph.LObj.vaSerDepLook.allocateAt(index);
			break;
		default:
			break;
		}

		if (sdlc == null) {
			this.skipTag(id, size - 4);
			return;
		}

		sdlc.bShow_Y_ErrorBar = this.readBoolean16();
		if (version == 1) {
			sdlc.nDataLineType = this.readInt16();

			sdlc.bShow_Y_ErrorBar = false;
			sdlc.bShow_X_ErrorBar = false;
		} else {
			assert version == 2;
			sdlc.bShow_X_ErrorBar = this.readBoolean16();
			sdlc.nDataLineType = this.readInt16();
			sdlc.ErrorBarInfo.fErrorBarYPlus = this.readDouble();
			sdlc.ErrorBarInfo.fErrorBarYMinus = this.readDouble();
			sdlc.ErrorBarInfo.nYMode = this.readInt16();
			sdlc.ErrorBarInfo.nYType = this.readInt16();
			sdlc.ErrorBarInfo.nYHatSize = this.readInt16();
			sdlc.ErrorBarInfo.nYStdDevMult = this.readInt16();
			sdlc.ErrorBarInfo.fErrorBarXPlus = this.readDouble();
			sdlc.ErrorBarInfo.fErrorBarXMinus = this.readDouble();
			sdlc.ErrorBarInfo.nXMode = this.readInt16();
			sdlc.ErrorBarInfo.nXType = this.readInt16();
			sdlc.ErrorBarInfo.nXHatSize = this.readInt16();
			sdlc.ErrorBarInfo.nXStdDevMult = this.readInt16();
		}
	}

	/**
	 * The record writes only into a wash band entry that already exists; an empty slot or any
	 * other id skips the body.
	 */
	private void loadStruct_WashBandRec(short size) throws TTFLoadException,
			IOException {

		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 9007, size, (short) index,
				(short) id)) {
			return;
		}
		WashBandRec wbr = null;

		switch (id) {
		case 1002:
			wbr = this.pGraph.washBands[index];
			break;
		default:
			break;
		}

		if (wbr == null) {
			this.skipTag(id, size - 4);
			return;
		}

		wbr.startBin = this.readInt16();
		wbr.endBin = this.readInt16();

	}

	/**
	 * Annotation node header. Each rectangle is stored as top, left, bottom, right, which the code
	 * reads as y, x pairs.
	 */
	private void loadStruct_AnodeInfoRec(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 6031, (short) size, (short) index,
				(short) id)) {
			return;
		}

		AnodeInfoRec nodeInfo = null;
		switch (id) {
		case 1014: // annotations
			nodeInfo = this.pGraph.annotations.allocateAt(index);
			break;
		default:
			break;
		}
		if (nodeInfo == null) {
			this.skipTag(id, size - 4);
			return;
		}

		nodeInfo.NodeType = this.readInt16();
		nodeInfo.group = this.readInt16();
		nodeInfo.bounds.yULC = this.readInt16();
		nodeInfo.bounds.xULC = this.readInt16();
		nodeInfo.bounds.yLRC = this.readInt16();
		nodeInfo.bounds.xLRC = this.readInt16();

		nodeInfo.linkSeries = this.readInt16();
		nodeInfo.linkGroup = this.readInt16();
		nodeInfo.linkRect.yULC = this.readInt16();
		nodeInfo.linkRect.xULC = this.readInt16();
		nodeInfo.linkRect.yLRC = this.readInt16();
		nodeInfo.linkRect.xLRC = this.readInt16();
	}

	/**
	 * Creates the Font3D entry on first use, which later 2107 font and SFX lookups need.
	 */
	private void loadStruct_Font3D(short size) throws TTFLoadException,
			IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 6015, size, (short) index, (short) id)) {
			return;
		}
		Font3DStruct f3d = null;
		switch (id) {
		case 2107:
			f3d = this.pGraph.LObj.Font3D[index];
			if (f3d == null) {
				f3d = new Font3DStruct();
				this.pGraph.LObj.Font3D[index] = f3d;
			}
			break;
		default:
			break;
		}

		if (f3d == null) {
			this.skipTag(id, size - 4);
			return;
		} else {
			f3d.Size = this.readInt16();
			f3d.Width = this.readInt16();
			f3d.Margin = this.readInt16();
			f3d.Leader = this.readInt16();
			f3d.FColor = this.readInt16();
			f3d.BColor = this.readInt16();

			f3d.Border = this.readInt16();
			f3d.HeaderOffset = this.readInt16();
			f3d.AutoFit = this.readBoolean16();
			f3d.ShowBox = this.readBoolean16();
			f3d.ShowMe = this.readBoolean16();
			f3d.TextOnWall = this.readBoolean16();
			f3d.bFixedSize = this.readBoolean16();
			f3d.n2DSize = this.readInt16();
			f3d.nTemp = this.readInt16();
		}
	}

	/**
	 * Colour values: the use flag, bin indexes and unsigned 16-bit red, green and blue.
	 */
	private void loadStruct_ColorInstRec(short size) throws TTFLoadException,
			IOException {
		int index = this.readInt16();
		int tag = this.readInt16();
		if (this.skipRecord((short) 9001, size, (short) index,
				(short) tag)) {
			return;
		}
		ColorInstRec ci = this.getColorInst(tag, index);

		if (ci == null) {
			this.skipTag(tag, size - 4); // aligned to dword
			return;
		}

		ci.useMaytag = this.readBoolean16();
		ci.nBin = this.readInt16();
		ci.nSpectrumBin = this.readInt16();
		ci.nRed = this.readUInt16();
		ci.nGreen = this.readUInt16();
		ci.nBlue = this.readUInt16();
		ci.nAlpha = 255; // alpha is not stored, colors are opaque
	}

	/**
	 * Tries the lookups in a fixed order (font, line, area, visualization, then the colour scheme)
	 * and takes the first match. The order decides ids that several lookups accept. For example,
	 * 1041 matches the line lookup as the annotation text border, so its colour goes there and the
	 * area lookup for 1041 is never reached. Colour-scheme id 12150 creates its slot on first use.
	 */
	private ColorInstRec getColorInst(int tag, int index) throws TTFLoadException {
		ColorInstRec ci = null;
		FontInstRec fi;
		LineInstRec li;
		AreaInstRec ai;
		VisualizeInstRec adda;

		fi = this.loadSaveUtil_FontInstRecGetPtr(tag, index);
		if (fi != null) {
			ci = fi.color;
		} else {
			li = this.loadSaveUtil_LineInstRecGetPtr(tag, index);
			if (li != null) {
				ci = li.color;
			} else {
				ai = this.loadSaveUtil_AreaInstRecGetPtr(tag, index);
				if (ai != null) {
					ci = ai.color;
				} else {
					adda = this.loadSaveUtil_VisualizeInstRecGetPtr(tag, index);
					if (adda != null) {
						ci = adda.glowColor;
					} else // color scheme
					if (tag == 12150) {
						if (this.pGraph.ColorScheme[index] == null) {
							this.pGraph.ColorScheme[index] = new ColorInstRec();
						}
						ci = this.pGraph.ColorScheme[index];
					}
				}
			}
		}
		return ci;
	}

	/**
	 * Only id 2073 maps; the index is not consulted.
	 */
	private BLADepthClass loadSaveUtil_BLADepthClassGetPtr(int id, int index) {
		BLADepthClass bd = null;

		switch (id) {
		case 2073: // singleton
			bd = this.pGraph.LObj.BLADepth;
			break;
		default:
			break;
		}
		return bd;
	}

	/**
	 * Line annotation: two endpoints stored y before x, then thickness and arrow settings.
	 */
	private void loadStruct_AnaLineInfoRec(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 6032, (short) size, (short) index,
				(short) id)) {
			return;
		}
		AnaLineInfoRec lineInfo = null;

		switch (id) {
		case 1014: // annotations
			lineInfo = this.pGraph.annotations.allocateAt(index).line;
			break;
		default:
			break;
		}

		if (lineInfo == null) {
			this.skipTag(id, size - 4);
			return;
		}
		lineInfo.p1.y = this.readInt16();
		lineInfo.p1.x = this.readInt16();
		lineInfo.p2.y = this.readInt16();
		lineInfo.p2.x = this.readInt16();
		lineInfo.thickness = this.readInt16();
		lineInfo.arrowAtStart = this.readInt16();
		lineInfo.arrowAtEnd = this.readInt16();
		lineInfo.arrowSize = this.readInt16();
	}

	/**
	 * Twelve doubles, 96 bytes after index and id, fill a 4 x 3 matrix row by row.
	 */
	private void LoadStruct_fMatrixType(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 6013, (short) size, (short) index,
				(short) id)) {
			return;
		}
		MatrixType f = null;

		switch (id) {
		case 2098:
			f = this.pGraph.LObj.fMatrix;
			break;
		default:
			break;
		}
		if (f == null) {
			this.skipTag(id, size - 4);
			return;
		}
		for (int y = 0; y < 4; ++y)
			for (int x = 0; x < 3; ++x)
				f.value[y][x] = this.readDouble();
	}

	/**
	 * Reads only the closed flag; the points come from record 6035.
	 */
	private void loadStruct_PolygonInfoRec(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 6033, (short) size, (short) index,
				(short) id)) {
			return;
		}

		PolygonInfoRec polyInfo = null;

		switch (id) {
		case 1014: // annotations
			polyInfo = this.pGraph.annotations.allocateAt(index).poly;
			break;
		default:
			break;
		}
		if (polyInfo == null) {
			this.skipTag(id, size - 4);
			return;
		}
		polyInfo.closed = this.readBoolean16();
		return;
	}

	/**
	 * Bounds are stored top, left, bottom, right, the start and end points y before x, and the
	 * angles as doubles.
	 */
	private void loadStruct_WedgeInfoRec(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 6034, (short) size, (short) index,
				(short) id)) {
			return;
		}

		WedgeInfoRec wedge = null;

		switch (id) {
		case 1014: // annotations
			wedge = this.pGraph.annotations.allocateAt(index).wedge;
			break;
		default:
			break;
		}
		if (wedge == null) {
			this.skipTag(id, size - 4);
			return;
		}

		wedge.bounds.top = this.readInt16();
		wedge.bounds.left = this.readInt16();
		wedge.bounds.bottom = this.readInt16();
		wedge.bounds.right = this.readInt16();
		wedge.ptStart.y = this.readInt16();
		wedge.ptStart.x = this.readInt16();
		wedge.ptEnd.y = this.readInt16();
		wedge.ptEnd.x = this.readInt16();
		wedge.fStartAngle = this.readDouble();
		wedge.fEndAngle = this.readDouble();
		wedge.nRing = this.readInt16();
		wedge.nHeight = this.readInt16();

	}

	/**
	 * Indents, percentages and shape settings of an annotation's text box, as twelve shorts in
	 * file order.
	 */
	private void loadStruct_GTextInfoRec(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 6038, (short) size, (short) index,
				(short) id)) {
			return;
		}

		GTextInfoRec textInfo = null;

		switch (id) {
		case 1014: // annotations
			textInfo = this.pGraph.annotations.allocateAt(index).text;
			break;
		default:
			break;
		}
		if (textInfo == null) {
			this.skipTag(id, size - 4);
			return;
		}
		textInfo.leftInd = this.readInt16();
		textInfo.topInd = this.readInt16();
		textInfo.rightInd = this.readInt16();
		textInfo.bottomInd = this.readInt16();

		textInfo.hPct = this.readInt16();
		textInfo.vPct = this.readInt16();
		textInfo.SpikeWidth = this.readInt16();
		textInfo.bTopInd = this.readInt16();

		textInfo.bSides = this.readInt16();
		textInfo.bulTxtSpc = this.readInt16();
		textInfo.bShape = this.readInt16();
		textInfo.thickness = this.readInt16();
	}

	/**
	 * Arrow endpoints stored y before x, then the angle and the head and tail geometry.
	 */
	private void loadStruct_ArrowInfoRec(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 6039, (short) size, (short) index,
				(short) id)) {
			return;
		}

		ArrowInfoRec arrowInfo = null;

		switch (id) {
		case 1014: // annotations
			arrowInfo = this.pGraph.annotations.allocateAt(index).arrow;
			break;
		default:
			break;
		}
		if (arrowInfo == null) {
			this.skipTag(id, size - 4);
			return;
		}
		arrowInfo.p0.y = this.readInt16();
		arrowInfo.p0.x = this.readInt16();
		arrowInfo.p1.y = this.readInt16();
		arrowInfo.p1.x = this.readInt16();

		arrowInfo.angle = this.readDouble();
		arrowInfo.headSides = this.readInt16();
		arrowInfo.headIndent = this.readInt16();
		arrowInfo.headWidth = this.readInt16();
		arrowInfo.tailIndent = this.readInt16();
		arrowInfo.tailWidth = this.readInt16();
	}

	/**
	 * Only the child count is kept.
	 */
	private void loadStruct_GroupInfoRec(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 6040, (short) size, (short) index,
				(short) id)) {
			return;
		}

		GroupInfoRec groupInfo = null;

		switch (id) {
		case 1014: // annotations
			groupInfo = this.pGraph.annotations.allocateAt(index).groupInfo;
			break;
		default:
			break;
		}
		if (groupInfo == null) {
			this.skipTag(id, size - 4);
			return;
		}
		groupInfo.children = this.readInt16();
	}

	/**
	 * Ids 3027 to 3030 select one of four data-axis singletons; the fields follow in file order.
	 */
	private void loadStruct_DataAxisClass(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 6024, (short) size, (short) index,
				(short) id)) {
			return;
		}

		DataAxisClass dac = null;
		switch (id) {
		case 3027:
			dac = this.pGraph.DLObj.X1Data;
			break;
		case 3028:
			dac = this.pGraph.DLObj.Y1Data;
			break;
		case 3029:
			dac = this.pGraph.DLObj.Y2Data;
			break;
		case 3030:
			dac = this.pGraph.DLObj.Z1Data;
			break;
		default:
			break;
		}

		if (dac == null) {
			this.skipTag(id, size - 4);
			return;
		}

		dac.nManualScale = this.readInt16();
		dac.fManualScaleMin = this.readDouble();
		dac.fManualScaleMax = this.readDouble();
		dac.bManualMajorHash = this.readBoolean16();
		dac.nMajorHashCount = this.readInt16();
		dac.bManualMinorHash = this.readBoolean16();
		dac.nMinorHashCount = this.readInt16();

		dac.bIsLog = this.readBoolean16();
		dac.fRawMin = this.readDouble();
		dac.fRawMax = this.readDouble();
		dac.nStdFormat = this.readInt16();
		dac.nStdFormatDTXT = this.readInt16();

		dac.bShowOffScale = this.readBoolean16();
		dac.bAutoExcludeZero = this.readBoolean16();
	}

	/**
	 * Depth and rotation fields; the two projection values are 32-bit.
	 */
	private void loadStruct_BLADepth(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 6007, (short) size, (short) index,
				(short) id)) {
			return;
		}

		BLADepthClass depth = this.loadSaveUtil_BLADepthClassGetPtr(id, index);
		if (depth == null) {
			this.skipTag(id, size - 4);
			return;
		}

		depth.nDepthMode = this.readInt16();
		depth.nAngle = this.readInt16();
		depth.nDepth = this.readInt16();
		depth.nRotateX = this.readInt16();
		depth.nRotateY = this.readInt16();
		depth.nRotateZ = this.readInt16();
		depth.nZView = this.readInt32();
		depth.nZProject = this.readInt32();
		depth.nColorMode = this.readInt16();

	}

	/**
	 * Maps hash and zero-line ids to fixed axis members; the index is not consulted, and unknown
	 * ids give null.
	 */
	private HashInst loadSaveUtil_HashInstGetPtr(int id, int index) {
		HashInst hi = null;

		switch (id) {
		case 2149: // Look.Y1Axis.MajorHashFrame
			hi = this.pGraph.LObj.Y1Axis.MajorHashFrame;
			break;
		case 2155: // Look.Y1Axis.MinorHashFrame
			hi = this.pGraph.LObj.Y1Axis.MinorHashFrame;
			break;
		case 2201: // Look.Y1Axis.MajorHashRiser
			hi = this.pGraph.LObj.Y1Axis.MajorHashRiser;
			break;
		case 2207: // Look.Y1Axis.MinorHashRiser
			hi = this.pGraph.LObj.Y1Axis.MinorHashRiser;
			break;
		case 2061: // Look.Y1Axis.ZeroLine
			hi = this.pGraph.LObj.Y1Axis.ZeroLine;
			break;
		case 2150: // Look.Y2Axis.MajorHashFrame
			hi = this.pGraph.LObj.Y2Axis.MajorHashFrame;
			break;
		case 2156: // Look.Y2Axis.MinorHashFrame
			hi = this.pGraph.LObj.Y2Axis.MinorHashFrame;
			break;
		case 2202: // Look.Y2Axis.MajorHashRiser
			hi = this.pGraph.LObj.Y2Axis.MajorHashRiser;
			break;
		case 2208: // Look.Y2Axis.MinorHashRiser
			hi = this.pGraph.LObj.Y2Axis.MinorHashRiser;
			break;
		case 2062: // Look.Y2Axis.ZeroLine
			hi = this.pGraph.LObj.Y2Axis.ZeroLine;
			break;
		case 2151: // Look.X1Axis.MajorHashFrame
			hi = this.pGraph.LObj.X1Axis.MajorHashFrame;
			break;
		case 2157: // Look.X1Axis.MinorHashFrame
			hi = this.pGraph.LObj.X1Axis.MinorHashFrame;
			break;
		case 2203: // Look.X1Axis.MajorHashRiser
			hi = this.pGraph.LObj.X1Axis.MajorHashRiser;
			break;
		case 2209: // Look.X1Axis.MinorHashRiser
			hi = this.pGraph.LObj.X1Axis.MinorHashRiser;
			break;
		case 2063: // Look.X1Axis.ZeroLine
			hi = this.pGraph.LObj.X1Axis.ZeroLine;
			break;
		case 2152: // Look.O1Axis.MajorHashFrame
			hi = this.pGraph.LObj.O1Axis.MajorHashFrame;
			break;
		case 2158: // Look.O1Axis.MinorHashFrame
			hi = this.pGraph.LObj.O1Axis.MinorHashFrame;
			break;
		case 2204: // Look.O1Axis.MajorHashRiser
			hi = this.pGraph.LObj.O1Axis.MajorHashRiser;
			break;
		case 2210: // Look.O1Axis.MinorHashRiser
			hi = this.pGraph.LObj.O1Axis.MinorHashRiser;
			break;
		case 2064: // Look.O1Axis.ZeroLine
			hi = this.pGraph.LObj.O1Axis.ZeroLine;
			break;
		case 2153: // Look.O2Axis.MajorHashFrame
			hi = this.pGraph.LObj.O2Axis.MajorHashFrame;
			break;
		case 2159: // Look.O2Axis.MinorHashFrame
			hi = this.pGraph.LObj.O2Axis.MinorHashFrame;
			break;
		case 2205: // Look.O2Axis.MajorHashRiser
			hi = this.pGraph.LObj.O2Axis.MajorHashRiser;
			break;
		case 2211: // Look.O2Axis.MinorHashRiser
			hi = this.pGraph.LObj.O2Axis.MinorHashRiser;
			break;
		case 2065: // Look.O2Axis.ZeroLine
			hi = this.pGraph.LObj.O2Axis.ZeroLine;
			break;
		case 2154: // Look.Z1Axis.MajorHashFrame
			hi = this.pGraph.LObj.Z1Axis.MajorHashFrame;
			break;
		case 2160: // Look.Z1Axis.MinorHashFrame
			hi = this.pGraph.LObj.Z1Axis.MinorHashFrame;
			break;
		case 2206: // Look.Z1Axis.MajorHashRiser
			hi = this.pGraph.LObj.Z1Axis.MajorHashRiser;
			break;
		case 2212: // Look.Z1Axis.MinorHashRiser
			hi = this.pGraph.LObj.Z1Axis.MinorHashRiser;
			break;
		case 2066: // Look.Z1Axis.ZeroLine
			hi = this.pGraph.LObj.Z1Axis.ZeroLine;
			break;
		case 2086: // LObj.DivBipolar
			hi = this.pGraph.LObj.DivBipolar;
			break;
		default:
			break;
		}
		return hi;
	}

	private VisualizeInstRec loadSaveUtil_VisualizeInstRecGetPtr(int id,
			int index) {
		return null;
	}

	/**
	 * Maps font destination ids to font records. The title-like ids return fields of LObj, 2107
	 * needs its Font3D entry to exist, and 2147 allocates the series look at index and its font on
	 * first use; 2147 is also in skipDestIds.
	 */
	private FontInstRec loadSaveUtil_FontInstRecGetPtr(int id, int index)
			throws TTFLoadException {
		FontInstRec fi = null;

		switch (id) {
		case 1019: // singleton
			fi = this.pGraph.defaultFont;
			break;
		case 1044: // annotation font
			fi = this.pGraph.annotations.getAt(index).pFont;
			break;
		case 2015:
			fi = this.pGraph.LObj.Title;
			break;
		case 2016:
			fi = this.pGraph.LObj.SubTitle;
			break;
		case 2017:
			fi = this.pGraph.LObj.Header1;
			break;
		case 2018:
			fi = this.pGraph.LObj.Header2;
			break;
		case 2019:
			fi = this.pGraph.LObj.Header3;
			break;
		case 2020:
			fi = this.pGraph.LObj.Header4;
			break;
		case 2021:
			fi = this.pGraph.LObj.TitleXAxis;
			break;
		case 2022:
			fi = this.pGraph.LObj.TitleY1Axis;
			break;
		case 2023:
			fi = this.pGraph.LObj.TitleY2Axis;
			break;
		case 2024:
			fi = this.pGraph.LObj.Label1;
			break;
		case 2025:
			fi = this.pGraph.LObj.Label2;
			break;
		case 2026:
			fi = this.pGraph.LObj.Label3;
			break;
		case 2027:
			fi = this.pGraph.LObj.Footnote;
			break;
		case 2107: // Font3D[index].FontInst
			fi = this.pGraph.LObj.Font3D[index].FontInst;
			break;
		case 2147: // vaSerDepLook array
			SerDepLookClass sdlc = this.pGraph.LObj.vaSerDepLook
					.allocateAt(index);
			if (sdlc.pFont == null) {
				sdlc.pFont = new FontInstRec();
			}
			fi = sdlc.pFont;
			break;
		default:
			break;
		}
		return fi;
	}

	/**
	 * Line thickness, style and two colour indexes.
	 */
	private void loadStruct_LineInstRec(short size) throws TTFLoadException,
			IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 9003, size, (short) index, (short) id)) {
			return;
		}
		LineInstRec li = this.loadSaveUtil_LineInstRecGetPtr(id, index);
		if (li == null) {
			this.skipTag(id, size - 4);
			return;
		}
		li.nThick = this.readInt16();
		li.nStyle = this.readInt16();
		li.nColor = this.readInt16();
		li.nBColor = this.readInt16();
	}

	/**
	 * A drop shadow belongs to a font or, failing that, an area; the font lookup runs first and
	 * wins for ids both would accept.
	 */
	private void loadStruct_DropShadowInstRec(short size) throws IOException,
			TTFLoadException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 9002, size, (short) index, (short) id)) {
			return;
		}
		DropShadowInstRec drop = null;
		FontInstRec fi = this.loadSaveUtil_FontInstRecGetPtr(id, index);
		if (fi != null) {
			drop = fi.drop;
		} else {
			AreaInstRec ai = this.loadSaveUtil_AreaInstRecGetPtr(id, index);
			if (ai != null) {
				drop = ai.drop;
			}
		}
		if (drop == null) {
			this.skipTag(id, size - 4);
			return;
		}
		drop.nXoff = this.readInt16();
		drop.nYoff = this.readInt16();
		drop.nRed = this.readInt16();
		drop.nGreen = this.readInt16();
		drop.nBlue = this.readInt16();
	}

	/**
	 * Version 1 reads thirteen shorts and stops. Version 3 adds pattern, background colour and
	 * fancy-box settings, 4 adds point size, 5 external leading and 6 the multibyte font index.
	 * Only version 6 then replaces a zero size or point size with 1000; older versions keep zero.
	 * Example: a version 6 record with nSize 0 ends with nSize 1000.
	 */
	private void loadStruct_FontInstRec(short tag, short size, int version)
			throws TTFLoadException, IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord(tag, size, (short) index, (short) id)) {
			return;
		}
		FontInstRec fi = this.loadSaveUtil_FontInstRecGetPtr(id, index);
		if (fi == null) {
			this.skipTag(id, size - 4);
			return;
		}
		fi.nFontIndex = this.readInt16();
		fi.eQuality = this.readInt16();
		fi.nSize = this.readInt16();
		fi.nAngle = this.readInt16();
		fi.justH = this.readInt16();
		fi.justV = this.readInt16();
		fi.textFont = this.readInt16();
		fi.textSize = this.readInt16();
		fi.textFace = this.readInt16();
		fi.textMode = this.readInt16();
		fi.nFlags = this.readInt16();
		fi.nPitchAndFamily = this.readInt16();
		fi.nCharSet = this.readInt16();
		if (version < 3) {
			return;
		}
		fi.nPattern = this.readInt16();
		fi.nBRed = this.readInt16();
		fi.nBGreen = this.readInt16();
		fi.nBBlue = this.readInt16();
		fi.FancyBoxInfo.nShape = this.readInt16();
		fi.FancyBoxInfo.nStyle = this.readInt16();
		if (version < 4) {
			return;
		}
		fi.nPointSize = this.readInt16();
		if (version < 5) {
			return;
		}
		fi.nExtLeading = this.readInt16();
		if (version < 6) {
			return;
		}
		fi.nMBCFontIndex = this.readInt16();
		if (fi.nSize == 0) {
			fi.nSize = 1000;
		}
		if (fi.nPointSize == 0) {
			fi.nPointSize = 1000;
		}
	}

	/**
	 * Box corners are stored x before y here, unlike the annotation records.
	 */
	private void loadStruct_BoxInstRec(short size) throws TTFLoadException,
			IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 9006, size, (short) index, (short) id)) {
			return;
		}
		BoxInstRec box = this.loadSaveUtil_BoxInstRecGetPtr(id, index);
		if (box == null) {
			this.skipTag(id, size - 4);
			return;
		}
		box.xULC = this.readInt16();
		box.yULC = this.readInt16();
		box.xLRC = this.readInt16();
		box.yLRC = this.readInt16();
	}

	/**
	 * Area fill: pattern and unsigned background colour, 12 bytes in all with index and id.
	 */
	private void loadStruct_AreaInstRec(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 9004, (short) size, (short) index,
				(short) id)) {
			return;
		}
		AreaInstRec ai = this.loadSaveUtil_AreaInstRecGetPtr(id, index);
		if (ai == null) {
			this.skipTag(id, size - 4);
			return;
		}
		assert size == 12;
		ai.nPattern = this.readInt16();
		ai.nBRed = this.readUInt16();
		ai.nBGreen = this.readUInt16();
		ai.nBBlue = this.readUInt16();
	}

	/**
	 * Whether the hash is shown, and its style.
	 */
	private void loadStruct_HashInst(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 6011, (short) size, (short) index,
				(short) id)) {
			return;
		}
		HashInst hi = this.loadSaveUtil_HashInstGetPtr(id, index);
		if (hi == null) {
			this.skipTag(id, size - 4);
			return;
		}
		hi.bIsWanted = this.readBoolean16();
		hi.HashStyle = this.readInt16();
	}

	/**
	 * Ids 3032 and 3042 select the pie data of an old- or new-style series, allocated at index.
	 * Both ids are in skipDestIds, so with capture on these records wait for the second pass.
	 */
	private void loadStruct_PieSerDepDataClass(short size)
			throws TTFLoadException, IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 6026, size, (short) index, (short) id)) {
			return;
		}
		PieSerDepDataClass psddc = null;
		switch (id) {
		case 3032:
			psddc = this.pGraph.DLObj.vaSerDep
					.allocateAt(index).PieSerDepData;
			break;
		case 3042:
			psddc = this.pGraph.DLObj.vaNewSerDep
					.allocateAt(index).PieSerDepData;
			break;
		default:
			break;
		}
		if (psddc == null) {
			this.skipTag(id, size - 4);
			return;
		}
		psddc.nShowPieLabel = this.readInt16();
		psddc.bShowFeeler = this.readBoolean16();
		psddc.nFeelerKind = this.readInt16();
		psddc.nPieFRadial = this.readInt32();
		psddc.nPieFHorizontal = this.readInt32();
		psddc.nPieFHub = this.readInt32();
		psddc.nMove = this.readInt32();
		psddc.nPieRadius = this.readInt32();
	}

	/**
	 * Tag 6025 is version 1 and 6063 version 2. Only version 2 stores nSeriesPos between the
	 * connection flags; version 1 sets it to 0. Only id 3032 is accepted, allocating the series at
	 * index; that id is in skipDestIds.
	 */
	private void loadStruct_SerDepDataClass(short tag, short size, int version)
			throws TTFLoadException, IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord(tag, size, (short) index, (short) id)) {
			return;
		}
		SerDepDataClass sddc = null;
		switch (id) {
		case 3032:
			sddc = this.pGraph.DLObj.vaSerDep
					.allocateAt(index);
			break;
		default:
			break;
		}
		if (sddc == null) {
			this.skipTag(id, size - 4);
			return;
		}
		sddc.bCurv = this.readBoolean16();
		sddc.bLinRLine = this.readBoolean16();
		sddc.bMovA = this.readBoolean16();
		sddc.bConn = this.readBoolean16();
		sddc.bMean = this.readBoolean16();
		sddc.bStdD = this.readBoolean16();
		sddc.nEmphasized = this.readInt16();
		sddc.nShape = this.readInt16();
		sddc.nDummy4 = this.readInt16();
		sddc.nRiserType = this.readInt16();
		sddc.bSplitY = this.readInt16();
		sddc.nDummy1 = this.readInt16();
		sddc.nDummy2 = this.readInt16();
		sddc.nDummy3 = this.readInt16();
		sddc.bLinRNaturalLog = this.readBoolean16();
		sddc.bLinRLog = this.readBoolean16();
		sddc.bLinRExp = this.readBoolean16();
		sddc.bLinRNPoly = this.readBoolean16();
		sddc.nLinRNPolyFactor = this.readInt16();
		sddc.bIgnore = this.readBoolean16();
		sddc.bPreConn = this.readBoolean16();
		if (version == 2) {
			sddc.nSeriesPos = this.readInt16();
		} else {
			sddc.nSeriesPos = 0;
		}
		sddc.bPreConnBreak = this.readBoolean16();
		sddc.bPreStep = this.readBoolean16();
		sddc.bPreStepBreak = this.readBoolean16();
		sddc.bPreStepVert = this.readBoolean16();
		sddc.nStdFormat = this.readInt16();
		sddc.nDummy5 = this.readInt16();
		sddc.bShowCorr = this.readBoolean16();
		sddc.bShowFormula = this.readBoolean16();
		sddc.bDeleted = this.readBoolean16();
	}

	/**
	 * New-style series data at index, for id 3042 only, which is in skipDestIds.
	 */
	private void loadStruct_NewSerDepDataClass(short size)
			throws TTFLoadException, IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 6044, size, (short) index, (short) id)) {
			return;
		}
		NewSerDepDataClass nsddc = null;
		switch (id) {
		case 3042:
			nsddc = this.pGraph.DLObj.vaNewSerDep
					.allocateAt(index);
			break;
		default:
			break;
		}
		if (nsddc == null) {
			this.skipTag(id, size - 4);
			return;
		}
		nsddc.bCurveType = this.readInt16();
		nsddc.bState = this.readInt16();
		nsddc.bSplitY = this.readBoolean16();
		nsddc.bIgnore = this.readBoolean16();
		nsddc.bEmphasized = this.readBoolean16();
		nsddc.bDeleted = this.readBoolean16();
		nsddc.nShape = this.readInt16();
		nsddc.nRiserType = this.readInt16();
		nsddc.nLinRNPolyFactor = this.readInt16();
		nsddc.nStdFormat = this.readInt16();
	}

	/**
	 * The array length comes from the size, (size - 4) / 2 shorts, and the array is grown to hold
	 * index count - 1 before filling. Example: size 12 gives four entries, at indexes 0 to 3. Both
	 * accepted ids are in skipDestIds.
	 */
	private void loadStruct_VarArrayINT16(short size) throws TTFLoadException,
			IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 6020, size, (short) index, (short) id)) {
			return;
		}
		GrowArray array = null;
		switch (id) {
		case 2134:
			array = this.pGraph.LObj.vaRiserShapes;
			break;
		case 2135:
			array = this.pGraph.LObj.vaMarkerSymbols;
			break;
		default:
			break;
		}
		if (array == null) {
			this.skipTag(id, size - 4);
			return;
		}
		int count = (size - 4) / 2;
		array.allocateAt(count - 1);
		for (int i = 0; i < count; i++) {
			array.setAt(i, new Integer(this.readInt16()));
		}
	}

	/**
	 * Maps area destination ids to fill records. For 3052 the index picks the QA label: 0 for Y1,
	 * 1 for Y2 and any other value for X. For 12029 and 12172, a missing Font3D or gauge-range
	 * entry is created and stored first.
	 */
	private AreaInstRec loadSaveUtil_AreaInstRecGetPtr(int id, int index)
			throws TTFLoadException {
		AreaInstRec ai = null;

		switch (id) {
		case 1017: // singleton
			ai = this.pGraph.defaultArea;
			break;
		case 1041:
			ai = (AreaInstRec) this.getInstance(
					this.pGraph.annotations.allocateAt(index).text.pbArea,
					AreaInstRec.class);
			break;
		case 1042:
			ai = (AreaInstRec) this.getInstance(
					this.pGraph.annotations.allocateAt(index).pArea,
					AreaInstRec.class);
			break;
		case 2007:
			// Area colour slots are created on first use; postLoad later reads slot 1.
			if (this.pGraph.LObj.AreaColors[index] == null) {
				this.pGraph.LObj.AreaColors[index] = new AreaInstRec();
			}
			ai = this.pGraph.LObj.AreaColors[index];
			break;
		case 2132:
			ai = this.pGraph.LObj.vaRiserColors.allocateAt(index);
			break;
		case 3052:
			if (index == 0) {
				ai = this.pGraph.QualityMaster.QA_Y1.QALabel.FancyBoxArea;
			} else if (index == 1) {
				ai = this.pGraph.QualityMaster.QA_Y2.QALabel.FancyBoxArea;
			} else {
				ai = this.pGraph.QualityMaster.QA_X.QALabel.FancyBoxArea;
			}
			break;
		case 12015:
			ai = this.pGraph.defaultFont.FancyBoxArea;
			break;
		case 12016:
			ai = this.pGraph.LObj.Title.FancyBoxArea;
			break;
		case 12017:
			ai = this.pGraph.LObj.SubTitle.FancyBoxArea;
			break;
		case 12018:
			ai = this.pGraph.LObj.Header1.FancyBoxArea;
			break;
		case 12019:
			ai = this.pGraph.LObj.Header2.FancyBoxArea;
			break;
		case 12020:
			ai = this.pGraph.LObj.Header3.FancyBoxArea;
			break;
		case 12021:
			ai = this.pGraph.LObj.Header4.FancyBoxArea;
			break;
		case 12022:
			ai = this.pGraph.LObj.TitleXAxis.FancyBoxArea;
			break;
		case 12023:
			ai = this.pGraph.LObj.TitleY1Axis.FancyBoxArea;
			break;
		case 12024:
			ai = this.pGraph.LObj.TitleY2Axis.FancyBoxArea;
			break;
		case 12025:
			ai = this.pGraph.LObj.Label1.FancyBoxArea;
			break;
		case 12026:
			ai = this.pGraph.LObj.Label2.FancyBoxArea;
			break;
		case 12027:
			ai = this.pGraph.LObj.Label3.FancyBoxArea;
			break;
		case 12028:
			ai = this.pGraph.LObj.Footnote.FancyBoxArea;
			break;
		case 12029:
			this.pGraph.LObj.Font3D[index] = (Font3DStruct) this.getInstance(
					this.pGraph.LObj.Font3D[index], Font3DStruct.class);
			ai = this.pGraph.LObj.Font3D[index].FontInst.FancyBoxArea;
			break;
		case 12030:
			SerDepLookClass sdlc = this.pGraph.LObj.vaSerDepLook
					.allocateAt(index);
			if (sdlc.pFont == null) {
				sdlc.pFont = new FontInstRec();
			}
			ai = sdlc.pFont.FancyBoxArea;
			break;
		case 12031:
			ai = (AreaInstRec) this.getInstance(
					this.pGraph.annotations.allocateAt(index).pFont.FancyBoxArea,
					AreaInstRec.class);
			break;
		case 12134:
		case 12137:
			ai = this.pGraph.ROInfo[index].AreaInfo;
			break;
		case 12161:
			ai = this.pGraph.ProgressionArrowFill;
			break;
		case 12169:
			ai = this.pGraph.gauge.GaugeFill;
			break;
		case 12170:
			ai = this.pGraph.gauge.GaugeContainerFill;
			break;
		case 12172:
			this.pGraph.gauge.Range[index] = (GaugeRangeRec) this.getInstance(
					this.pGraph.gauge.Range[index], GaugeRangeRec.class);
			ai = this.pGraph.gauge.Range[index].RangeArea;
			break;
		case 30527:
			ai = this.pGraph.gauge.ScaleFont.FancyBoxArea;
			break;
		default:
			break;
		}
		return ai;
	}

	/**
	 * Maps box ids to LObj and gauge rectangles; 3032 and 3042 allocate the series at index for
	 * its curve text box.
	 */
	private BoxInstRec loadSaveUtil_BoxInstRecGetPtr(int id, int index)
			throws TTFLoadException {
		switch (id) {
		case 2012:
			return this.pGraph.LObj.xyTitle;
		case 2013:
			return this.pGraph.LObj.xySubTitle;
		case 2014:
			return this.pGraph.LObj.xyFootnote;
		case 2028:
			return this.pGraph.LObj.xyFrame;
		case 2033:
			return this.pGraph.LObj.Legend;
		case 2040:
			return this.pGraph.LObj.XAxisTitle;
		case 2041:
			return this.pGraph.LObj.Y1AxisTitle;
		case 2042:
			return this.pGraph.LObj.Y2AxisTitle;
		case 2043:
			return this.pGraph.LObj.LocateColTitle;
		case 2044:
			return this.pGraph.LObj.LocateRowTitle;
		case 2045:
			return this.pGraph.LObj.LocateLYTitle;
		case 2046:
			return this.pGraph.LObj.LocateRYTitle;
		case 2088:
			return this.pGraph.LObj.RiserDrop;
		case 3032:
			return this.pGraph.DLObj.vaSerDep
					.allocateAt(index).biCurveText;
		case 3042:
			return this.pGraph.DLObj.vaNewSerDep
					.allocateAt(index).biCurveText;
		case 3054:
			return this.pGraph.gauge.Position;
		default:
			return null;
		}
	}

	private LineInstRec loadSaveUtil_LineInstRecGetPtr(int id, int index)
			throws TTFLoadException {
		LineInstRec li = null;
		SerDepLookClass sdlc;

		switch (id) {
		case 1018: // singleton
			li = this.pGraph.defaultLine;
			break;
		case 1041: // annotation text border
			li = (LineInstRec) this.getInstance(
					this.pGraph.annotations.allocateAt(index).text.pbLine,
					LineInstRec.class);
			li.glow = GlowInstRec.protoGlowInst;
			break;
		case 1043: // annotation line
			li = (LineInstRec) this.getInstance(
					this.pGraph.annotations.allocateAt(index).pLine,
					LineInstRec.class);
			li.glow = GlowInstRec.protoGlowInst;
			break;
		case 2011: // LObj.LineColors[index]
			li = this.pGraph.LObj.LineColors[index];
			if (li == null) {
				li = new LineInstRec();
				li.glow = GlowInstRec.protoGlowInst;
				this.pGraph.LObj.LineColors[index] = li;
			}
			break;
		case 2133: // LObj.vaRiserBorders[index]
			li = this.pGraph.LObj.vaRiserBorders.allocateAt(index);
			break;
		case 2146: // vaSerDepLook[index].pLine
			sdlc = this.pGraph.LObj.vaSerDepLook.allocateAt(index);
			if (sdlc.pLine == null) {
				sdlc.pLine = new LineInstRec();
				sdlc.pLine.glow = GlowInstRec.protoGlowInst;
			}
			li = sdlc.pLine;
			break;
		case 2213: // SerDepLook.ErrorBarInfo.ErrorBarLine
			li = this.pGraph.LObj.vaSerDepLook.allocateAt(index).ErrorBarInfo.ErrorBarLine;
			break;
		case 3056:
			li = this.pGraph.gauge.ScaleFont.FancyBoxLine;
			break;
		case 12115: // FontInst.FancyBoxLine
			li = this.pGraph.defaultFont.FancyBoxLine;
			break;
		case 12116:
			li = this.pGraph.LObj.Title.FancyBoxLine;
			break;
		case 12117:
			li = this.pGraph.LObj.SubTitle.FancyBoxLine;
			break;
		case 12118:
			li = this.pGraph.LObj.Header1.FancyBoxLine;
			break;
		case 12119:
			li = this.pGraph.LObj.Header2.FancyBoxLine;
			break;
		case 12120:
			li = this.pGraph.LObj.Header3.FancyBoxLine;
			break;
		case 12121:
			li = this.pGraph.LObj.Header4.FancyBoxLine;
			break;
		case 12122:
			li = this.pGraph.LObj.TitleXAxis.FancyBoxLine;
			break;
		case 12123:
			li = this.pGraph.LObj.TitleY1Axis.FancyBoxLine;
			break;
		case 12124:
			li = this.pGraph.LObj.TitleY2Axis.FancyBoxLine;
			break;
		case 12125:
			li = this.pGraph.LObj.Label1.FancyBoxLine;
			break;
		case 12126:
			li = this.pGraph.LObj.Label2.FancyBoxLine;
			break;
		case 12127:
			li = this.pGraph.LObj.Label3.FancyBoxLine;
			break;
		case 12128:
			li = this.pGraph.LObj.Footnote.FancyBoxLine;
			break;
		case 12129:
			li = this.pGraph.LObj.Font3D[index].FontInst.FancyBoxLine;
			break;
		case 12130:
			sdlc = this.pGraph.LObj.vaSerDepLook.allocateAt(index);
			if (sdlc.pFont == null) {
				sdlc.pFont = new FontInstRec();
			}
			li = sdlc.pFont.FancyBoxLine;
			break;
		case 12131: // annotation font fancy box
			li = (LineInstRec) this.getInstance(
					this.pGraph.annotations.allocateAt(index).pFont.FancyBoxLine,
					LineInstRec.class);
			li.glow = GlowInstRec.protoGlowInst;
			break;
		case 12135: // user lines
			switch (index) {
			case 0:
				li = this.pGraph.UserLine1.LineInst;
				break;
			case 1:
				li = this.pGraph.UserLine2.LineInst;
				break;
			case 2:
				li = this.pGraph.UserLine3.LineInst;
				break;
			default:
				li = this.pGraph.UserLine4.LineInst;
				break;
			}
			break;
		case 12158:
			li = this.pGraph.DatatextConnectLine;
			break;
		case 12159:
			li = this.pGraph.ProgressionArrowLine;
			break;
		case 12165:
			li = this.pGraph.gauge.MajorGridLine;
			break;
		case 12166:
			li = this.pGraph.gauge.MinorGridLine;
			break;
		case 12167:
			li = this.pGraph.gauge.GaugeBorder;
			break;
		case 12168:
			li = this.pGraph.gauge.GaugeContainerBorder;
			break;
		default:
			break;
		}
		return li;
	}

	/**
	 * Three layouts: version 0 (tag 6000), 1 (6049) and 2 (6060). Older versions store a show mode
	 * that is translated to nShowStatus, while version 2 stores the status as a 32-bit value. The
	 * axis name uses one-byte characters before version 2 and two-byte ones from version 2,
	 * whatever the file revision. The grid step fields exist from version 1.
	 */
	private void loadStruct_AxisLookClass(short tag, int size, int version)
			throws TTFLoadException, IOException {
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord(tag, (short) size, (short) index, (short) id)) {
			return;
		}

		AxisLookClass axis = null;
		switch (id) {
		case 2061:
			axis = this.pGraph.LObj.Y1Axis;
			break;
		case 2062:
			axis = this.pGraph.LObj.Y2Axis;
			break;
		case 2063:
			axis = this.pGraph.LObj.X1Axis;
			break;
		case 2064:
			axis = this.pGraph.LObj.O1Axis;
			break;
		case 2065:
			axis = this.pGraph.LObj.O2Axis;
			break;
		case 2066:
			axis = this.pGraph.LObj.Z1Axis;
			break;
		default:
			break;
		}

		if (axis == null) {
			this.skipTag(id, size - 4);
			return;
		}
		if (version < 2) {
			// older records store a show mode that maps to a status mask
			switch (this.readInt16()) {
			case 0:
				axis.nShowStatus = 2;
				break;
			case 1:
				axis.nShowStatus = 31;
				break;
			case 2:
				axis.nShowStatus = 29;
				break;
			}
		} else {
			axis.nShowStatus = this.readInt32();
		}
		axis.bOddDivs = this.readBoolean16();
		axis.nMajorHash = this.readInt16();
		axis.nMajorHashMode = this.readInt16();
		axis.nMinorHash = this.readInt16();
		axis.nMinorHashMode = this.readInt16();
		axis.nSuperHash = this.readInt16();

		axis.fDivSize = this.readDouble();
		axis.fMinEndOff = this.readDouble();
		axis.fMaxEndOff = this.readDouble();
		axis.nAxisLine = this.readInt16();
		axis.Side = this.readInt16();
		axis.bInvertNumScale = this.readBoolean16();

		axis.fMin = this.readDouble();
		axis.fMax = this.readDouble();
		axis.nLabelID = this.readInt16();
		axis.nAxisID = this.readInt16();
		// Only the stored value 2 counts as staggered; 0, 1 and any other value give false.
		axis.bStaggered = this.readInt16() == 2;

		axis.fLow = this.readDouble();
		axis.fHigh = this.readDouble();
		axis.nPlaceQDRLabel = this.readInt16();

		axis.nScaleEnd = this.readInt16();
		axis.nLabelSkip = this.readInt16();
		axis.nLabelStart = this.readInt16();
		axis.nLabelEnd = this.readInt16();

		if (version < 2) {
			this.readAscii(axis.szAxisName, false);
		} else {
			this.readAscii(axis.szAxisName, true);
		}

		axis.bHideLabels = this.readBoolean16();

		axis.nAxisType = this.readInt16();
		axis.nOrdLabelMode = this.readInt16();
		axis.nOrdSpace = this.readInt16();
		axis.nLabelWrapMode = this.readInt16();
		axis.nLabelWrapLines = this.readInt16();
		if (version > 0) {
			axis.fGridStep = this.readDouble();
			axis.bUseGridStep = this.readBoolean16();
		}
	}

	/**
	 * Reads only the pictograph flag of the bar look singleton.
	 */
	private void loadStruct_BarLookClass(short size) throws TTFLoadException,
			IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 6005, size, (short) index, (short) id)) {
			return;
		}

		switch (id) {
		case 2071: // singleton
			this.pGraph.LObj.BarLook.bPictograph = this.readBoolean16();
			break;
		default:
			this.skipTag(id, size - 4); // tag aligned to dword
			break;
		}
	}

	/**
	 * Tag 6062 adds two label placement fields at the end; 6004 stops before them.
	 */
	public void loadStruct_PieLookClass(short tag, short size, boolean haslabels)
			throws TTFLoadException, IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord(tag, size, (short) index, (short) id)) {
			return;
		}

		switch (id) {
		case 2070: // singleton
			PieLookClass pie = this.pGraph.LObj.PieLook;
			pie.nPieTilt = this.readInt16();
			pie.nPieRotate = this.readInt16();
			pie.PieDepth = this.readInt16();
			pie.PiesPerRow = this.readInt16();
			pie.PieFlagAutoShade = this.readBoolean16();
			pie.bPieClockWise = this.readBoolean16();
			pie.nHoleSize = this.readInt16();
			pie.bShowGroupLabels = this.readBoolean16();
			pie.bShowRingLabels = this.readBoolean16();
			pie.bPieTilt = this.readBoolean16();
			if (haslabels) {

				pie.nPlaceValueLabel = this.readInt16();
				pie.nPlaceDataLabel = this.readInt16();
			}
			break;
		default:
			this.skipTag(id, size - 4);
			break;
		}
	}

	/**
	 * High-low width, open-close size, visibility flags and two item settings of the stock look
	 * singleton.
	 */
	private void loadStruct_StockMktLookClass(short size)
			throws TTFLoadException, IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 6010, size, (short) index, (short) id)) {
			return;
		}

		StockMktLookClass stock = null;
		switch (id) {
		case 2082: // singleton
			stock = this.pGraph.LObj.StockMktLook;
			stock.nHLWidth = this.readInt16();
			stock.nOCHeight = this.readInt16();
			stock.nOCWidth = this.readInt16();
			stock.bShowOpen = this.readBoolean16();
			stock.bShowClose = this.readBoolean16();
			stock.nDTXTItem = this.readInt16();
			stock.nSDLineItem = this.readInt16();
			break;
		default:
			this.skipTag(id, size - 4);
			break;
		}
	}

	/**
	 * The tag is used only for debug logging; size bytes are skipped from the current stream,
	 * which may be an in-memory one.
	 */
	private void skipTag(int tag, int size) throws IOException {
		if (log.isDebugEnabled()) {
			log.debug("Skip TIFF tag : " + Tags.getText(tag));
		}
		this.file.skipBytes(size);
	}

	/**
	 * Bubble size range and quadrant flag, for id 2074 only.
	 */
	private void loadStruct_BubbleLookClass(short size)
			throws TTFLoadException, IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 6008, size, (short) index, (short) id)) {
			return;
		}

		BubbleLookClass bubble = null;
		if (id == 2074) { // singleton
			bubble = this.pGraph.LObj.BubbleLook;
			bubble.nMinBubble = this.readInt16();
			bubble.nMaxBubble = this.readInt16();
			bubble.bShowQuadrants = this.readBoolean16();
		} else
			this.skipTag(id, size - 4);
	}

	/**
	 * Reads the fixed-width name, then forces character 31 to NUL so getString ends there at the
	 * latest; the name array must hold at least 32 characters.
	 */
	private void loadStruct_FontNameInfo(short size) throws TTFLoadException,
			IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 9008, size,
				(short) index, (short) id)) {
			return;
		}

		FontNameInfo fontInfo = null;
		switch (id) {
		case 1021:
			fontInfo = this.pGraph.FontMaster.fontInfoTbl.allocateAt(index);
			break;
		default:
			break;
		}

		if (fontInfo == null) {
			this.skipTag(id, size - 4);
			return;
		}
		this.readAscii(fontInfo.fontName);
		fontInfo.fontName[31] = '\0';
		// Pitch-and-family and character set are single bytes, unlike the 16-bit fields around
		// them.
		fontInfo.pitchAndFamily = this.readByte();
		fontInfo.charSet = this.readByte();
		fontInfo.nFlags = this.readInt16();
	}

	/**
	 * The trailing fields depend on the declared size: 248 adds the negative-sign flag and locale,
	 * and 504, 508, 952 and 956 also add the custom format string. Any other size stops after the
	 * scale factor. Two flags are stored as 32-bit words and narrowed to short.
	 */
	private void loadStruct_AdvFormatStruct(int size)
			throws TTFLoadException, IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		int load_size = size;

		// a 952 byte record is passed on as a 956 byte one
		if (size == 952) {
			load_size += 4;
		}

		// The adjusted size is used only for the capture copy; the skip and the layout switch
		// below use the declared size.
		if (this.skipRecord((short) 6050, (short) load_size,
				(short) index, (short) id)) {
			return;
		}
		AdvFormatStruct afs = this.getAdvFormatStruct(id, index);
		if (afs == null) {
			this.skipTag(id, size - 4);
			return;
		}
		afs.formatType = this.readInt32();
		afs.iLZero = this.readInt32();
		afs.iDigits = this.readInt32();
		afs.iGrouping = this.readInt32();
		afs.iNegNumber = this.readInt32();
		this.readAscii(afs.szScientificSymbol);
		this.readAscii(afs.szDecimal);
		this.readAscii(afs.szThousand);
		afs.iCurrDigits = this.readInt32();
		afs.iMonGrouping = this.readInt32();
		afs.iNegCurr = this.readInt32();
		afs.iPosCurr = this.readInt32();
		this.readAscii(afs.szCurrency);
		this.readAscii(afs.szMonDecimalSep);
		this.readAscii(afs.szMonThousandSep);
		this.readAscii(afs.szTimeFormat);
		this.readAscii(afs.szDateFormat);
		this.readAscii(afs.szPrefixText);
		this.readAscii(afs.szPostfixText);

		this.readAscii(afs.szNumColor);
		this.readAscii(afs.szNegColor);
		this.readAscii(afs.szZeroColor);
		afs.bPrefixPercentSymbol = (short) this.readInt32();
		afs.dScaleFactor = this.readDouble();

		switch (size) {
		case 248:
			afs.bNoNegSign = (short) this.readInt32();
			afs.localeID = this.readInt32();
			break;
		case 504:
		case 508:
		case 952:
		case 956:
			afs.bNoNegSign = (short) this.readInt32();
			afs.localeID = this.readInt32();
			this.readAscii(afs.szCustomFormat);
			break;
		}
	}

	/**
	 * Maps format ids to AdvFormatStruct members. 3032 and 3042 allocate the series at index
	 * first, and the rest are singletons.
	 */
	private AdvFormatStruct getAdvFormatStruct(int id, int index)
			throws TTFLoadException {

		AdvFormatStruct afs = null;
		switch (id) {
		case 3032: // vaSerDep[index].AdvStdFormat
			SerDepDataClass sddc = this.pGraph.DLObj.vaSerDep
					.allocateAt(index);
			afs = sddc.AdvStdFormat;
			break;
		case 3042: // vaNewSerDep[index].AdvStdFormat
			NewSerDepDataClass nsddc = this.pGraph.DLObj.vaNewSerDep
					.allocateAt(index);
			afs = nsddc.AdvStdFormat;
			break;
		case 6051: // singleton
			afs = this.pGraph.DLObj.AdvStdFormatSum;
			break;
		case 6052: // singleton
			afs = this.pGraph.DLObj.X1Data.AdvStdFormat;
			break;
		case 6053: // singleton
			afs = this.pGraph.DLObj.Y1Data.AdvStdFormat;
			break;
		case 6054: // singleton
			afs = this.pGraph.DLObj.Y2Data.AdvStdFormat;
			break;
		case 6055: // singleton
			afs = this.pGraph.DLObj.Z1Data.AdvStdFormat;
			break;
		case 6056: // singleton
			afs = this.pGraph.DLObj.X1Data.AdvStdFormatDTXT;
			break;
		case 6057: // singleton
			afs = this.pGraph.DLObj.Y1Data.AdvStdFormatDTXT;
			break;
		case 6058: // singleton
			afs = this.pGraph.DLObj.Y2Data.AdvStdFormatDTXT;
			break;
		case 6059: // singleton
			afs = this.pGraph.DLObj.Z1Data.AdvStdFormatDTXT;
			break;
		case 12174: // singleton
			afs = this.pGraph.gauge.AdvStdFormatInterval;
			break;
		default:
			break;
		}
		return afs;
	}

	/**
	 * Singleton data-look values; 3022 and 3036 are in includeTags and are read in a minimal load
	 * too.
	 */
	private void loadDataLook(short tag, short size) throws TTFLoadException,
			IOException {
		switch (tag) {
		case 3022: { // singleton
			this.pGraph.DLObj.bAxisSwap = this.readBoolean16();
		}
			break;

		case 3023: { // singleton
			this.pGraph.DLObj.bRowReverse = this.readBoolean16();
		}
			break;

		case 3024: { // singleton
			this.pGraph.DLObj.bColReverse = this.readBoolean16();
		}
			break;

		case 3025: { // singleton
			this.pGraph.DLObj.nStdFormatSum = this.readInt16();
		}
			break;

		case 3026: { // singleton
			this.pGraph.DLObj.nStdFormatLbl = this.readInt16();
		}
			break;

		case 3031: { // singleton
			this.pGraph.DLObj.bVertFormat = this.readBoolean16();
		}
			break;

		case 3036: { // singleton
			this.pGraph.DLObj.nDataFormatID = this.readInt16();
		}
			break;
		default:
			this.skipTag(tag, size);
		}
	}

	/**
	 * Colour model kind, number of divisions, and the unsigned wash start and end colours. Tag
	 * 6019 is in skipTags, so with capture on it is read in the second pass.
	 */
	void loadStruct_ColorModelStruct(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 6019, (short) size, (short) index,
				(short) id)) {
			return;
		}

		ColorModelStruct cm = null;

		switch (id) {
		case 2127: { // singleton
			cm = this.pGraph.LObj.ColorModel;
		}
			break;

		default:
			break;
		}

		if (cm == null) {
			this.skipTag(id, size - 4);
			return;
		}
		cm.nColorModel = this.readInt16();
		cm.nColorDivisions = this.readInt16();
		this.loadRGB16(cm.washBeginColor);
		this.loadRGB16(cm.washEndColor);
	}

	/**
	 * Autofit and fraction settings of a text constraint box. The accepted ids cover the legend,
	 * the six axes, series looks at index and three pie parts; any other id leaves ct null and the
	 * body is skipped.
	 */
	private void loadStruct_ConTextType(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16();
		int id = this.readInt16();
		if (this.skipRecord((short) 1039, (short) size,
				(short) index, (short) id)) {
			return;
		}

		ConTextType ct = null;

		switch (id) {
		case 2031: // LObj.ctLegendHead
			ct = this.pGraph.LObj.ctLegendHead;
			break;
		case 2032: // LObj.ctLegendIcon
			ct = this.pGraph.LObj.ctLegendIcon;
			break;

		case 2061: // LObj.Y1Axis.ctAxis
			ct = this.pGraph.LObj.Y1Axis.ctAxis;
			break;
		case 2062: // LObj.Y2Axis.ctAxis
			ct = this.pGraph.LObj.Y2Axis.ctAxis;
			break;
		case 2063: // LObj.X1Axis.ctAxis
			ct = this.pGraph.LObj.X1Axis.ctAxis;
			break;
		case 2064: // LObj.O1Axis.ctAxis
			ct = this.pGraph.LObj.O1Axis.ctAxis;
			break;
		case 2065: // LObj.O2Axis.ctAxis
			ct = this.pGraph.LObj.O2Axis.ctAxis;
			break;
		case 2066: // LObj.Z1Axis.ctAxis
			ct = this.pGraph.LObj.Z1Axis.ctAxis;
			break;

		case 2139: // vaSerDepLook[].ctConstraints
			SerDepLookClass sdlc = this.pGraph.LObj.vaSerDepLook
					.allocateAt(index);
			ct = sdlc.ctConstraints;
			break;

		case 2143: // LObj.PieLook.ctPie
			ct = this.pGraph.LObj.PieLook.ctPie;
			break;
		case 2144: // LObj.PieLook.ctGroupLabel
			ct = this.pGraph.LObj.PieLook.ctGroupLabel;
			break;
		case 2145: // LObj.PieLook.ctSliceLabel
			ct = this.pGraph.LObj.PieLook.ctSliceLabel;
			break;
		}

		if (ct == null) {
			this.skipTag(id, size - 4);
			return;
		}
		ct.bAutoFit = this.readInt16();
		ct.nFracParaLow = this.readInt16();
		ct.nFracParaHigh = this.readInt16();
		ct.nFracOrthLow = this.readInt16();
		ct.nFracOrthHigh = this.readInt16();
	}

	/**
	 * Shape and style of the legend or gauge container fancy box.
	 */
	private void LoadStruct_FancyBox(short size) throws IOException {

		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 6048, size, (short) index,
				(short) id)) {
			return;
		}

		FancyBoxRec ret = null;

		switch (id) {
		case 2186: // LegendFancyBox
			ret = this.pGraph.LegendFancyBox;
			break;
		case 3055: // gauge.GaugeContainerFancyBox
			ret = this.pGraph.gauge.GaugeContainerFancyBox;
			break;
		default:
			break;
		}

		if (ret == null) {
			this.skipTag(id, size - 4);
			return;
		}

		ret.nShape = this.readInt16();
		ret.nStyle = this.readInt16();
	}

	/**
	 * Returns object unchanged when it is present, otherwise a new instance from an accessible
	 * no-argument constructor. Callers that need the new object kept must store the result
	 * themselves. Reflection failures become TTFLoadException.
	 */
	Object getInstance(Object object, Class<?> theClass)
			throws TTFLoadException {
		if (object == null) {
			try {
				object = theClass.newInstance();
			} catch (InstantiationException e) {
				log
						.error("ExceptionCreatingNewObject : Unable to load chart");
				throw new TTFLoadException("ExceptionCreatingNewObject", e);
			} catch (IllegalAccessException e) {
				log
						.error("ExceptionCreatingNewObject : Unable to load chart");
				throw new TTFLoadException("ExceptionCreatingNewObject", e);
			}
		}
		return object;
	}

	/**
	 * Stops at the first NUL: A, B, NUL, C gives AB, and an array without NUL is copied whole.
	 */
	private String getString(char[] chars) {
		StringBuffer buffer = new StringBuffer();
		int i = 0;
		while (i < chars.length && chars[i] != 0) {
			buffer.append(chars[i++]);
		}
		return buffer.toString();
	}

	/**
	 * The user line is chosen by index 0 to 3, not by id; other indexes skip the record. Tag 10015
	 * is in skipTags, so with capture on this runs in the second pass.
	 */
	private void LoadStruct_UserLineInfo(int size) throws TTFLoadException,
			IOException {
		int index = this.readInt16(); // index
		int id = this.readInt16(); // id

		if (this.skipRecord((short) 10015, (short) size, (short) index,
				(short) id)) {
			return;
		}

		UserLineRec retVal = null;

		switch (index) {
		case 0:
			retVal = this.pGraph.UserLine1;
			break;
		case 1:
			retVal = this.pGraph.UserLine2;
			break;
		case 2:
			retVal = this.pGraph.UserLine3;
			break;
		case 3:
			retVal = this.pGraph.UserLine4;
			break;
		default:
			break;
		}

		if (retVal == null) {
			this.skipTag(id, size - 4);
			return;
		}
		retVal.value = this.readDouble();
		retVal.bShowLine = this.readBoolean16();
		retVal.nAxisID = this.readInt16();
	}
}
