/*
 * Serializes a chart described by a Perspective into a binary file of tagged records: a fixed
 * 256-byte ASCII header, then records that each start with a 2-byte tag id and a 2-byte payload
 * size. saveTo3TF runs the sections in file order (header, string encoding, look, data look, main
 * graph part, VDM cells, pictures, terminator), and each save method reads values from m_ph and
 * emits records through the primitive writers. Multi-byte numbers go through writeShort, writeInt
 * or writeDouble, which write big-endian when m_byteOrder is 1 and byte-reversed little-endian
 * otherwise, while strings use the charset chosen from the encoding. writeTIFF remembers the open
 * record's declared size and start offset so the next header can compare them with the bytes
 * actually written. The fonts list gathers the fonts used by font records so save_FontMaster can
 * later write the name table that their indices point into.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.export;

import com.torvevia.visualization.pfjgraphics.rendering.converter.UniversalPictureStruct;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline.TrendlineType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class Export3TF {

    private static final boolean DEBUG_RECORDSIZE=true;

    private static final boolean ACTIVATE_RECORD_TERMINATOR = false;

    private static final short CURRENT_VDM_VERSION = 3;

    public static final int CURRENT_MAJOR_REVISION = 2;

    public static final int CURRENT_MINOR_REVISION = 100;

    private static final byte BYTE_FORMAT = 0;

    private static final byte BYTE_ALIGN = 0;

    private static final Logger log = Logger.getLogger("com.torvevia.visualization.pfjgraphics.rendering.pfj.export.Export3TF");
    /**
     * All output goes here, and its size() byte count is what writeTIFF and checkRecordSize use to
     * measure record payloads, so any bytes written to this stream from elsewhere would be counted
     * in the open record.
     */
    private final DataOutputStream m_outStream;
    /**
     * Null when the writer is built without a Perspective; methods that read it need one, while
     * the primitive writers and saveHeader do not.
     */
    private final PerspectiveHandler m_ph;

    /**
     * Counts the record headers started by writeTIFF.
     */
    private int m_tagCount = 0;
    /**
     * Id of the record whose payload is being written, or -1 before the first header; the -1 case
     * lets the first writeTIFF skip the size check because no record is open yet.
     */
    private int m_lastTag = -1;
    /**
     * Payload size declared in the open record's header, compared by checkRecordSize with the
     * bytes actually written.
     */
    private int m_requestedWriteByteSize;
    /**
     * Stream size taken just after the open record's 4-byte header, so the difference with a later
     * size() counts payload only.
     */
    private int m_startingByteCounter;
    /**
     * 1 selects big-endian numbers and UTF-16BE text; any other value selects byte-reversed
     * little-endian numbers and UTF-16LE text.
     */
    private byte  m_byteOrder;
    /**
     * Request bit mask; saveVDMData and saveVDMLinkedLists return at once unless bit 0x20 is set.
     * saveTo3TF assigns it only when its request argument is 0.
     */
    private short m_request;
    /**
     * Encoding code: 2 means UTF-16, any other value UTF-8. The same code is written out as the
     * TAG_STRING_ENCODING record.
     */
    private short m_encoding;
    /**
     * Charset name used by every String.getBytes call in this class, so all strings share one
     * encoding.
     */
    private String m_stringConv;

    // number of bytes per character used when writing strings out
    //
    private int m_bytesPerChar;

    /**
     * Written inverted as the locked-size flag in saveGraphMainPart.
     */
    private boolean m_useVirtualCoordiantes = true;
    /**
     * Named arguments for writeTextBytes, getTextLen and writeNBytes: whether a zero terminator is
     * appended, and whether a size counts bytes (SIZE_IN_BYTES) or characters (SIZE_IN_CHARS).
     */
    private final boolean ADD_TERMINATOR=true;
    private final boolean SIZE_IN_BYTES=true;
    private final boolean SIZE_IN_CHARS=false;

    private final short debug = 0;

    /**
     * Fonts in first-use order. A font's position here is the nFontID that saveStruct_FontInstRec
     * writes and the by value that save_FontMaster writes for it, so entries must not be reordered
     * or removed during an export.
     */
    List<FontEntry> fonts = new ArrayList<FontEntry>();

    /**
     * Encoding 1 and byte order 2, so text is UTF-8 and numbers are little-endian.
     */
    public Export3TF(DataOutputStream stream, Perspective perspective) {
        this(stream, perspective, (short) 1, (byte) 2);
    }

    /**
     * Chooses the text charset so that strings follow the byte order of numbers: encoding 2 with
     * byteOrder 1 gives UTF-16BE, encoding 2 with any other byteOrder gives UTF-16LE, and any
     * other encoding gives UTF-8 with m_bytesPerChar set to 1.
     */
    public Export3TF(DataOutputStream outStream, Perspective perspective, short encoding, byte byteOrder) {
        m_outStream = outStream;
        // m_ph stays null without a perspective.
        m_ph = perspective == null ? null : new PerspectiveHandler(perspective);

        m_encoding = encoding;
        m_byteOrder = byteOrder;
        switch (encoding) {
            case 2:
                m_bytesPerChar = 2;
                if(m_byteOrder==1)
                    m_stringConv = new String("UTF-16BE");
                else
                    m_stringConv = new String("UTF-16LE");
                break;
            default:
                m_bytesPerChar = 1;
                m_stringConv = new String("UTF-8");
                break;

        }

    }

     /**
      * Writer without a Perspective and with UTF-16 text in the given byte order; only methods
      * that do not read m_ph can be used with it.
      */
     public Export3TF(DataOutputStream stream, byte byteOrder) {
        this(stream, null, (short) 2, byteOrder);
    }

    //////////////////////////////////////////////////////// basic write operations
    public void writeTIFF(short tagId, short size) throws IOException {
        // The placeholder name "???" only appears in log output.
        writeTIFF(tagId,size,"???");
    }

    /**
     * Declares the tag's fixed size; records with variable length use the overload below that
     * takes an explicit size.
     */
    public void writeTIFF(Tag3TF tag) throws IOException, Format3TFExc {
        writeTIFF(tag.getId(), tag.getSize(),tag.getName());
    }

    public void writeTIFF(Tag3TF tag,short size) throws IOException, Format3TFExc {
        writeTIFF(tag.getId(), size,tag.getName());
    }

    /**
     * Starts a record: it first checks the previous record's payload length, then writes the id
     * and size and remembers both. The declared size must equal the payload bytes written before
     * the next writeTIFF call, or checkRecordSize reports a mismatch.
     */
    public void writeTIFF(short tagId, short size,String tagName) throws IOException {
        
        if(m_lastTag!= -1) {
            checkRecordSize();
        }

        // A negative size is still written as given; it is only logged, and only when debug
        // logging is enabled.
        if(size<0) {
            if(log.isDebugEnabled()) {
                log.error("will be writing "+tagName+" ("+tagId+")"+" of NEGATIVE size "+size);
            }
        }

        // Counted even when the size check above finds a mismatch.
        m_tagCount++;

        if(log.isDebugEnabled()) {
            log.debug("writing "+tagName+" ("+tagId+")"+" of size "+size+" at "+m_outStream.size());
        }

        // new record
        //
        writeShort(tagId);
        writeShort(size);

        m_lastTag = tagId;
        m_requestedWriteByteSize = size;
        // Taken after the header, so the header's 4 bytes are not counted as payload.
        m_startingByteCounter = m_outStream.size();
    }

    /**
     * Compares the bytes written since the header with the declared size. A record declared as 6
     * that receives three shorts passes; a fourth short makes actualByteSize 8, and the mismatch
     * goes to printRecordSizeBad.
     */
    private void checkRecordSize() {
        int endingByteCounter = m_outStream.size();
        int actualByteSize=endingByteCounter-m_startingByteCounter;
        if(m_requestedWriteByteSize!=actualByteSize) {
            printRecordSizeBad(m_lastTag,m_requestedWriteByteSize,actualByteSize);
        }
    }

    public void writeByte(byte v) throws IOException {
        m_outStream.writeByte(v);
    }

    /**
     * DataOutputStream always writes big-endian, so for little-endian output the two bytes are
     * swapped first: 0x1234 becomes 0x3412 and is written to the file as 34 12.
     */
    public void writeShort(short v) throws IOException {
        if (m_byteOrder == 1)
            m_outStream.writeShort(v);
        else
        {
            int s1 = 0, s2 = 0, temp=0;
            temp = v;
            // Masking after each shift removes the sign extension of negative values. For example,
            // -2 (0xFFFE) gives s1 0xFF and s2 0xFE00, so 0xFEFF is written as FE FF, which is -2
            // in little-endian.
            s1 = (temp >> 8) & 0xFF;
            s2 = (temp << 8) & 0xFF00;
            v = (short)(s1 | s2);
            m_outStream.writeShort(v);
        }
    }

    /**
     * Each 8-bit channel is widened to 16 bits by color16bit, so a color takes 6 bytes; red 255 is
     * written as 0xFF00.
     */
    public void writeRGB(Color c) throws IOException {
        writeShort(color16bit(c.getRed()));
        writeShort(color16bit(c.getGreen()));
        writeShort(color16bit(c.getBlue()));
    }

    // the coordinates are scaled by 1.0239375 on output
    public void writeRectangle(Rectangle r) throws IOException {
        // Converts x, y, width and height into edges, scales them, and writes left, bottom, right,
        // top. Right and bottom are built from the unrounded left and top, so rounding happens
        // once per edge: Rectangle(100,200,50,20) writes 102, 225, 154, 205. Edges beyond 32767
        // after scaling wrap in the short cast.
        double left     = 1.0239375 * r.x;
        double top      = 1.0239375 * r.y;
        double right    = left + 1.0239375 * r.width;
        double bottom   = top + 1.0239375 * r.height;

        writeShort((short) Math.round(left));
        writeShort((short) Math.round(bottom));
        writeShort((short) Math.round(right));
        writeShort((short) Math.round(top));
    }

    /**
     * Same scaling as writeRectangle, but written in the order bottom, left, top, right;
     * Rectangle(100,200,50,20) writes 225, 102, 205, 154.
     */
    public void writeRectangleTLBR(Rectangle r) throws IOException {
        double left     = 1.0239375 * r.x;
        double top      = 1.0239375 * r.y;
        double right    = left + 1.0239375 * r.width;
        double bottom   = top + 1.0239375 * r.height;

        writeShort((short) Math.round(bottom));
        writeShort((short) Math.round(left));
        writeShort((short) Math.round(top));
        writeShort((short) Math.round(right));
    }

    /**
     * Writes the scaled y and then the scaled x.
     */
    public void writePointYX(Point p) throws IOException {
        writePointXY((int)p.getY(), (int)p.getX());
    }

    /**
     * Passes its second argument on as x, so the value given second is written first. Callers pass
     * (x, y), so they get y before x, the same order as the Point overload.
     */
    public void writePointYX(int y, int x) throws IOException {
        writePointXY(x, y);
    }

    public void writePointXY(Point p) throws IOException {
        writePointXY((int)p.getX(), (int)p.getY());
    }

    /**
     * Scales both coordinates by 1.0239375 and rounds each to the nearest integer: (100, 50)
     * writes 102 and then 51.
     */
    public void writePointXY(int x, int y) throws IOException {
        double left     = 1.0239375 * x;
        double top      = 1.0239375 * y;

        writeShort((short) Math.round(left));
        writeShort((short) Math.round(top));
    }

    /**
     * The little-endian path reverses all four bytes: 0x11223344 is rebuilt as 0x44332211, which
     * writeInt then emits as 44 33 22 11.
     */
    public void writeInt(int v) throws IOException {
        if (m_byteOrder == 1)
            m_outStream.writeInt(v);
        else
        {
            int i1 = 0, i2 = 0, i3 = 0, i4 = 0, temp = v;
            i1 = (temp >> 24) & 0xFF;
            i2 = (temp >> 8) & 0xFF00;
            i3 = (temp << 8) & 0xFF0000;
            i4 = (temp << 24) & 0xFF000000;
            v = i1 | i2 | i3 | i4;
            m_outStream.writeInt(v);
        }
    }

    /**
     * Works on the IEEE bit pattern from doubleToLongBits and reverses its eight bytes the same
     * way; 1.0 (0x3FF0000000000000) is written as 00 00 00 00 00 00 F0 3F on the little-endian
     * path.
     */
    public void writeDouble(double v) throws IOException {
        if (m_byteOrder == 1)
            m_outStream.writeDouble(v);
        else
        {
            long l1 = 0, l2 = 0, l3 = 0, l4 = 0, l5 = 0, l6 = 0, l7 = 0, l8 = 0;
            long dL = Double.doubleToLongBits(v);
            l1 = (dL >> 56) & 0xFF;
            l2 = (dL >> 40) & 0xFF00;
            l3 = (dL >> 24) & 0xFF0000;
            // From this mask on, the L suffix is required: as an int literal, 0xFF000000 is
            // negative and would widen to a long mask that keeps all the upper bytes.
            l4 = (dL >> 8) & 0xFF000000L;
            l5 = (dL << 8) & 0xFF00000000L;
            l6 = (dL << 24) & 0xFF0000000000L;
            l7 = (dL << 40) & 0xFF000000000000L;
            l8 = (dL << 56) & 0xFF00000000000000L;
            dL =  l1 | l2 | l3 | l4 | l5 | l6 | l7 | l8 ;
            m_outStream.writeLong(dL);
        }
    }

    public void writeArrayOfShort(short[] v) throws IOException {
        for (int i = 0; i < v.length; i++)
            writeShort(v[i]);
    }

    public void writeArrayOfInt(int[] v) throws IOException {
        for (int i = 0; i < v.length; i++)
            writeInt(v[i]);
    }

    public void writeArrayOfDouble(double[] v) throws IOException {
        for (int i = 0; i < v.length; i++)
            writeDouble(v[i]);
    }

    /**
     * The terminator is one zero byte per character unit, so UTF-16 text ends with two zero bytes
     * and UTF-8 text with one.
     */
    public void writeTextBytes(byte[] v,boolean addTerminator) throws IOException {
        writeBytes(v);

        if(addTerminator) {
            for(int i=0;i<m_bytesPerChar;i++)
                writeByte((byte) 0x0);
        }
    }

    public void writeBytes(byte[] v) throws IOException {
        m_outStream.write(v,0,v.length);
    }

    public void writeBytes(byte[] b, int off, int len) throws IOException {
        m_outStream.write(b,off,len);
    }

    // writes exactly n bytes (or n characters when strSize is false), padding with zeros
    public void writeNBytes(byte[] v,int n,boolean strSize) throws IOException {

        // If strSize is true, n is already a byte count; otherwise n is multiplied by
        // m_bytesPerChar, so 32 characters become 64 bytes with UTF-16.
        int sizeNeeded = (strSize) ? n:n*m_bytesPerChar;

        // Shorter input is padded with zeros and longer input is cut, with no terminator, so the
        // field is always exactly sizeNeeded bytes. "Arial" in UTF-16LE is 10 bytes followed by 54
        // zeros in a 64-byte field.
        if( v.length <= sizeNeeded ) {
            writeBytes(v,0,v.length);
            int p = sizeNeeded - v.length;
            while(p-- > 0) m_outStream.writeByte(0x0);
        }
        else
            writeBytes(v,0,sizeNeeded);
    }

    public void writeRecordTerm() throws IOException {
    }
    //////////////////////////////////////////////////////// higher level operations

    public void save_VDMCell(int page, int row, int col, double v) throws IOException {
        // The payload is 16 bytes: three 2-byte coordinates, two format bytes and an 8-byte
        // double. Page, row and column are narrowed to short.
        writeTIFF(Tags3TF.TAG_VDM_REALCELL);
        writeShort( (short) page);
        writeShort( (short) row);
        writeShort( (short) col);
        writeByte( (byte) 0x0); //BYTE_FORMAT
        writeByte( (byte) 0x0); //BYTE_ALIGN
        writeDouble(v);
    }

    /**
     * Adds one terminator of m_bytesPerChar bytes, then converts bytes to characters when strSize
     * is false: "Hi" in UTF-16LE is 4 bytes, 6 with the terminator, or 3 characters.
     */
    private int getTextLen(byte[] v, boolean addTerminator,boolean strSize) {
        int len = v.length;
        if(addTerminator) {
            len += m_bytesPerChar;
        }

        if(!strSize)
            len /= m_bytesPerChar;

        return len;
    }

    public void save_VDMCell(int page, int row, int col, String v) throws IOException {
        byte[] strBytes = v.getBytes(m_stringConv);
        // Counted in bytes so that it matches exactly what writeTextBytes emits.
        int len = getTextLen(strBytes,ADD_TERMINATOR,SIZE_IN_BYTES);

        // The 8 covers page, row and column (2 bytes each) plus the two format bytes. With UTF-16,
        // "Sales" takes 10 + 2 = 12 text bytes, so the declared size is 20.
        writeTIFF(Tags3TF.TAG_VDM_TEXTCELL,(short) (8+len) );
        writeShort( (short) page);
        writeShort( (short) row);
        writeShort( (short) col);
        // Text cells put 0xFF in both format bytes, while number cells put 0.
        writeByte((byte) 0xFF); //BYTE_FORMAT
        writeByte((byte) 0xFF); //BYTE_ALIGN
        writeTextBytes(strBytes,ADD_TERMINATOR);
    }

    /**
     * A null point writes nothing. Coordinates are truncated toward zero to ints, so 2.9 becomes 2
     * and -2.9 becomes -2.
     */
    public void saveStruct_dPoint3D(Point3d p, short by, short id) throws IOException {
        if(p!=null) {
            writeTIFF(Tags3TF.TAG_DPOINT3D);
            writeShort(by);
            writeShort(id);

            int x = (int) p.x;
            int y = (int) p.y;
            int z = (int) p.z;

            writeInt(x);
            writeInt(y);
            writeInt(z);
        }
    }

    /**
     * Writes the pattern part of an area look, then the fill color through
     * saveStruct_ColorInstRec, which may add effect records after it. The pattern color is read
     * only when a pattern is set; pattern 0 writes black.
     */
    public void saveStruct_AreaInstRec(IdentObj obj, short by, short id) throws IOException {
        short pattern = m_ph.getPattern(obj);
        Color patternColor = new Color(0,0,0);
        if (pattern != 0)
            patternColor = m_ph.getPatternColor(obj);

        writeTIFF(Tags3TF.TAG_STDDRAW_AREAINSTREC);
        writeShort(by);
        writeShort(id);
        writeShort(pattern);
        writeRGB(patternColor);
        saveStruct_ColorInstRec(m_ph.getFillColor(obj), m_ph.getTransparentFillColor(obj), obj, by, id);
    }

    /**
     * One call writes the line record, then two color records plus any effect records, then a glow
     * record, all with the same by and id.
     */
    public void saveStruct_LineInstRec(IdentObj obj, short by, short id) throws IOException {
        boolean transparent = m_ph.getTransparentBorderColor(obj);
        if (obj.equals(m_ph.getCubeRiserGridY()) && !m_ph.getDisplay(obj)) // a hidden cube riser grid is written as transparent
            transparent = true;

        writeTIFF(Tags3TF.TAG_STDDRAW_LINEINSTREC);
        writeShort(by);
        writeShort(id);
        // Line width in points is stored scaled by 150 here and by 100 two fields later: 1.5 pt
        // gives 225 and 150, with fractions dropped by the short cast.
        writeShort((short) (150.0*m_ph.getLineWidthInPoints(obj)));
        writeShort(m_ph.getLineStyle(obj));
        writeShort((short) (100.0*m_ph.getLineWidthInPoints(obj)));
        writeShort((short) 0);

        // Effects are looked up for IdentObj.GLOBAL rather than obj, so the effect part comes from
        // the global object while the color and transparency come from obj.
        saveStruct_ColorInstRec(m_ph.getBorderColor(obj), transparent, IdentObj.GLOBAL, by, id);

        saveStruct_GlowInstRec(obj, by, id);
    }

    // writes a font name record for every font registered for this graph
    public void save_FontMaster(short by, short id) throws IOException
    {       
        // Writes only fonts registered so far, so it must run after every saveStruct_FontInstRec
        // whose nFontID should resolve; saveGraphMainPart calls it after the default font record.
        // ns follows each entry's list index, which is the value that was written as nFontID.
        short ns = 0;        
        Iterator it;
        
        for (it = fonts.iterator(); it.hasNext();) {
            FontEntry font = (FontEntry)it.next();

            writeTIFF(Tags3TF.TAG_STDDRAW_FONTNAMEINFO);
            writeShort(ns++);
            writeShort(id);

            // Names take a fixed 32-character field, 64 bytes with UTF-16; longer names are cut.
            int fnSize = 32;
            String fName = font.fontName;
            byte[] strBytes = fName.getBytes(m_stringConv);
            writeNBytes(strBytes,fnSize,SIZE_IN_CHARS);
            writeByte((byte) font.pitchAndFamily);
            writeByte((byte) font.charSet);
            writeShort(font.nFlags);
        }       
    }


    /**
     * Registers the font, then writes the same font look twice: as FONTINSTREC_6 with the font
     * index, and as FONTINSTREC_7 with the name inline. The text color record follows, and then,
     * when a text box is linked, that box's area and line records.
     */
    public void saveStruct_FontInstRec(IdentObj obj, short by, short id) throws IOException {

        IdentObj associatedTextBox = m_ph.getTextBoxID(obj);
        
        short tempN= 0;
        // text rotation is stored in nFlags
        //
        short rotation = m_ph.getTextRotation(obj);
        // Pitch and character set are always 0 here, so entries differ only by name and rotation;
        // one name used at two rotations takes two list slots.
        FontEntry thisFont = new FontEntry(m_ph.getFontName(obj), tempN, tempN, rotation);        
                
        // register the font on its first use
        int fontIndex = fonts.indexOf(thisFont);

        if(fontIndex == -1) {
            fonts.add(thisFont);
            fontIndex = fonts.size()-1;
        }

        Color backFontColor;

        // Without a text background color, this field gets black.
        if(m_ph.getUseTextBackgroundColor(obj))
            backFontColor = m_ph.getTextBackgroundColor(obj);
        else
            backFontColor= Color.black;

        writeTIFF(Tags3TF.TAG_STDDRAW_FONTINSTREC_6);
        writeShort(by);
        writeShort(id);
        writeShort((short) fontIndex);      // nFontID
        writeShort((short) 0);              // obsolete
        writeShort(m_ph.getFontSizeVC(obj));
        writeShort((short) 0);              // obsolete
        writeShort(m_ph.getTextJustHoriz(obj));
        writeShort(m_ph.getTextJustVert(obj));
        writeShort((short) 0);              // obsolete

        // Scaled by 100 and narrowed to short, like the point size further down.
        writeShort((short) (100*m_ph.getFontSizeInPixels(obj)));

        writeShort(m_ph.getTextFace(obj));
        writeShort((short) 0);
        writeShort(thisFont.nFlags);
        writeShort(thisFont.pitchAndFamily);
        writeShort(thisFont.charSet);
        writeShort((short) 0);                     // obsolete
        writeRGB(backFontColor);                    // auto text color
        writeShort((short) 0);                     // option for autoTextBackgroundColor
        writeShort(m_ph.getFancyBoxStyle(associatedTextBox));
        writeShort((short) (100*m_ph.getFontSizeInPoints(obj)));  // font size in points is not an integer value
        writeShort((short) 0);             // bOverrideString
        writeShort((short) 0);             // reserved

        // The second version repeats most fields but writes nFontID 0 and carries the font name in
        // its own 32-character field, followed by a 32-character override string.
        writeTIFF(Tags3TF.TAG_STDDRAW_FONTINSTREC_7);
        writeShort(by);
        writeShort(id);

        writeShort((short) 0);              // nFontID
        writeShort(m_ph.getFontSizeVC(obj));
        writeShort((short) 0);              // obsolete
        writeShort(m_ph.getTextJustHoriz(obj));
        writeShort(m_ph.getTextJustVert(obj));
        writeShort((short) 0);     //InnerMargin Now obsolete

        writeShort((short) (100*m_ph.getFontSizeInPixels(obj)));

        writeShort(m_ph.getTextFace(obj));
        writeShort((short) 0);
        writeShort(thisFont.nFlags);
        writeShort(thisFont.pitchAndFamily);
        writeShort(thisFont.charSet);
        writeShort((short) 0);                     // obsolete
        writeRGB(backFontColor);                    // auto text color
        writeShort((short) 0);                     // option for autoTextBackgroundColor
        writeShort(m_ph.getFancyBoxStyle(associatedTextBox));
        writeShort((short) (100*m_ph.getFontSizeInPoints(obj)));

        writeShort((short) 0);             // bOverrideString

        int fnSize = 32;
        String fName = thisFont.fontName;
        byte[] strBytes = fName.getBytes(m_stringConv);
        writeNBytes(strBytes,fnSize,SIZE_IN_CHARS);

        // The empty override string becomes a field made only of zeros, 64 bytes with UTF-16.
        String overrideStr = new String("");
        byte[] overrideBytes = overrideStr.getBytes(m_stringConv);
        writeNBytes(overrideBytes,fnSize,SIZE_IN_CHARS);

        writeShort((short) 0);      // obsolete
        writeShort((short) 0);      // bDatabase
        writeShort((short) 0);      // reserved

        // the color instrec for the font color
        //
        saveStruct_ColorInstRec(m_ph.getFillColor(obj), m_ph.getTransparentFillColor(obj), obj, by, id);

        // the area and line instrec for a fancy box when it's present
        //
        if(associatedTextBox!=null) {
            // Destination ids for the box's area and line records are computed from this record's
            // id by m_ph.
            saveStruct_AreaInstRec(associatedTextBox,by,m_ph.getFancyBoxAreaDestID(id));
            saveStruct_LineInstRec(associatedTextBox,by,m_ph.getFancyBoxLineDestID(id));
        }
    }

    /**
     * Mostly constant 3D text settings; only the display flag comes from m_ph. The full font
     * records for obj follow, so each call also registers obj's font.
     */
    public void saveStruct_Font3DStruct(IdentObj obj, short by, short id) throws IOException {
        writeTIFF(Tags3TF.TAG_FONT3DSTRUCT);
        writeShort(by);
        writeShort(id);

        writeShort((short) 20);             //justifiedWidth
        writeShort((short) 100);            //scale
        writeShort((short) 10);            //textStyle
        writeShort((short) 0);             //radius
        writeShort((short) 0);             //ringShift
        writeShort((short) 0);             //perspectiveAngle
        writeShort((short) 0);             //shadowOffset
        writeShort((short) 0);             //groupMargin
        writeShort((short) 0);             //interGroupMargin
        writeShort((short) 0);             //fontType

        writeShort(m_ph.getFont3DDisplay(obj, by));
        writeShort((short) 0);             //interlaceMode
        writeShort((short) 0);             //compactAxis
        writeShort((short) 0);             //breakLabels
        writeShort((short) 0);             //outlineSize

        saveStruct_FontInstRec(obj, by, id);
    }

    // the glow record is written with zeros only
    public void saveStruct_GlowInstRec(IdentObj obj, short by, short id) throws IOException {
        // After by and id, the payload is six zero shorts, 16 bytes in all.
        writeTIFF(Tags3TF.TAG_STDDRAW_GLOWINSTREC);
        writeShort(by);
        writeShort(id);

        writeShort((short) 0);             //bDoTextGlow
        writeShort((short) 0);             //bDoTextGlowAuto
        writeShort((short) 0);             //bDoTextOutlineAuto
        writeShort((short) 0);             //bDoTextGlowGradAuto
        writeShort((short) 0);             //nTextGlowSize
        writeShort((short) 0);             //nBackGlowRadius
    }

    /**
     * Writes two records for one color: COLORINSTREC with an effects flag, a transparency marker
     * and the RGB, then COLORINSTREC_3 with the alpha. When obj has a nonzero effect type, an SFX
     * record set follows.
     */
    public void saveStruct_ColorInstRec(Color color, boolean isTransparent, IdentObj obj, short by, short id)
        throws IOException
    {
        short effectType = m_ph.getEffectType(obj);

        writeTIFF(Tags3TF.TAG_STDDRAW_COLORINSTREC);
        writeShort(by);
        writeShort(id);
        writeShort(m_ph.toShort(effectType != 0));              // Has special effects?

        writeShort((short) -1);                     // color method
        // Transparency is marked with 9999 when either the flag is set or the color is fully
        // transparent (alpha 0); otherwise 0 is written.
        writeShort(  (isTransparent || color.getAlpha() == 0) ?     // transparent?
                    (short) 9999 :
                    (short) 0);
        writeRGB(color);

        writeTIFF(Tags3TF.TAG_STDDRAW_COLORINSTREC_3);
        writeShort(by);
        writeShort(id);
        // Alpha from 0 to 255 goes in its own record, so a color with alpha 128 writes 0 in the
        // transparency marker above and 128 here.
        writeShort((short) color.getAlpha());                         // alpha channel

        if (effectType != 0)
            saveStruct_SFXRecord(obj, by, id);
    }

    /**
     * Writes the pie settings twice, as version 002 and as version 003 with an extra bonus field,
     * then one context record for the frame margins and one for the pie labels.
     */
    private void saveStruct_PieLookClass(short by, short id) throws IOException {
        writeTIFF(Tags3TF.TAG_PIELOOKCLASS_002);
        writeShort(by);
        writeShort(id);

        writeShort(m_ph.getPieTilt());   // tiltAngle;
        writeShort(m_ph.getPieRotate());  // rotationAngle;
        writeShort(m_ph.getPieDepth());  // nDepth;
        writeShort(m_ph.getPiesPerRow());  // piesPerRow;
        writeShort((short) 0);   // piesPerMultiRow;
        writeShort((short) 1);   // nestingStyle;
        writeShort(m_ph.getPieRingSize());   // pieRingSize;
        writeShort(m_ph.toShort(m_ph.getDisplay(m_ph.getPieLabel())));   // bPieLabel;
        writeShort(m_ph.getPieRingTotalDisplay()); // pieRingTotalDisplay;
        writeShort((short) 1);   // bShowValue;
        writeShort(m_ph.getPlaceValueLabel());   // labelValuePlace;
        writeShort(m_ph.getPlaceDataLabel());   // labelDataPlace;

        writeTIFF(Tags3TF.TAG_PIELOOKCLASS_003);
        writeShort(by);
        writeShort(id);

        writeShort(m_ph.getPieTilt());   // tiltAngle;
        writeShort(m_ph.getPieRotate());  // rotationAngle;
        writeShort(m_ph.getPieDepth());  // nDepth;
        writeShort(m_ph.getPiesPerRow());  // piesPerRow;

        writeShort((short) 0);   // piesPerMultiRow;
        writeShort((short) 1);   // nestingStyle;
        writeShort(m_ph.getPieRingSize());   // pieRingSize;
        writeShort(m_ph.toShort(m_ph.getDisplay(m_ph.getPieLabel())));   // bPieLabel;

        writeShort(m_ph.getPieRingTotalDisplay());   // pieRingTotalDisplay;
        writeShort((short) 1);   // bShowValue;
        writeShort(m_ph.getPlaceValueLabel());   // labelValuePlace;
        writeShort(m_ph.getPlaceDataLabel());   // labelDataPlace;


        writeShort((short) 0);   // bonus;

        Insets extents = m_ph.getInsets(m_ph.getFrame());

        // The local names are shuffled, but the callee's parameters run bottom, top, left, right,
        // so each margin field still gets the inset of the same name: left holds insets.bottom and
        // goes to sIncBottomMargin, bottom holds insets.top and goes to sIncTopMargin, and so on.
        short left = (short) extents.bottom;
        short bottom = (short) extents.top;
        short top = (short) extents.left;
        short right = (short) extents.right;
        saveStruct_ConTextType(m_ph.getFrame(), false, (short) -1, (short) 2143, left, bottom, top, right);

        // save in an anode the position of the labels (pie ring)
        saveStruct_ConTextType(m_ph.getPieLabel(), (short) -1, (short) 2144);
    }

    private void saveStruct_BarLookClass(short by, short id) throws IOException {
        writeTIFF(Tags3TF.TAG_BARLOOKCLASS);
        writeShort(by);
        writeShort(id);

        writeShort(m_ph.getDisplayBarAsPictograph());    //display bar as a pictograph
    }

    private void saveStruct_GanttLookClass(short by, short id) throws IOException {
        writeTIFF(Tags3TF.TAG_GANTTLOOKCLASS);
        writeShort(by);
        writeShort(id);

        writeShort((short) 0);   // barThickRatio;
        writeShort((short) 0);   // milestonePlacement;
    }

    /**
     * The bDepth flag is derived from depth: depth 0 writes flag 0 and count 0, while depth 3
     * writes flag 1 and count 3.
     */
    private void saveStruct_BLADepthLookClass(short by, short id) throws IOException {
        writeTIFF(Tags3TF.TAG_BLADEPTHCLASS);
        writeShort(by);
        writeShort(id);

        short depth = m_ph.getBLADepth();
        writeShort(m_ph.toShort(depth != 0));    // bDepth;
        writeShort(m_ph.getBLADepthAngle());    // nAngle;
        writeShort(depth);    // nDepths;
        writeShort((short) 0);   // nLogX, nLogY, nLogZ;
        writeShort((short) 0);
        writeShort((short) 0);
        // Base depth and arrow length are 4-byte ints, unlike the shorts around them.
        writeInt(15000);     // nBaseDepth;
        writeInt(5000);     // nArrowLength;
        writeShort((short) 0);   // anodeEtc;
    }

    private void saveStruct_BubbleLookClass(short by, short id) throws IOException {
        writeTIFF(Tags3TF.TAG_BUBBLELOOKCLASS);
        writeShort(by);
        writeShort(id);

        writeShort(m_ph.getMinBubbleSize());
        writeShort(m_ph.getMaxBubbleSize());
        writeShort((short) 1);
    }

    /**
     * Writes three records: POLARLOOKCLASS and POLARLOOKCLASS_2 with the usual by/id prefix, the
     * second one with an extra start angle, then POLARLOOKCLASS_MORE.
     */
    private void saveStruct_PolarLookClass(short by, short id) throws IOException {
        writeTIFF(Tags3TF.TAG_POLARLOOKCLASS);
        writeShort(by);
        writeShort(id);

        writeShort((short) 0);    // nCircleWeight;
        writeShort((short) 0);    // bFullCircle;
        writeShort((short) 0);    // eFill;
        writeShort((short) 0);    // nLableRotation;
        writeShort((short) 0);    // bAxisAuto;
        writeShort((short) 0);    // bCircAngleAuto;

        writeShort((short) 0);    // nMethod;
        writeShort((short) 2);    // nLabelType;
        writeShort((short) 0);    // bStartAngle;
        writeShort((short) 0);    // nObsolete2;
        writeShort((short) 0);    // nObsolete3;
        writeShort((short) 0);    // nObsolete4;

        writeTIFF(Tags3TF.TAG_POLARLOOKCLASS_2);
        writeShort(by);
        writeShort(id);

        writeShort((short) 0);    // nCircleWeight;
        writeShort((short) 0);    // bFullCircle;
        writeShort((short) 0);    // eFill;
        writeShort((short) 0);    // nLabelRotation;
        writeShort((short) 0);    // bAxisAuto;
        writeShort((short) 0);    // bCircAngleAuto;

        writeShort((short) 0);    // nMethod;
        writeShort((short) 0);    // nLabelType;
        writeShort((short) 0);    // bStartAngle;
        writeShort((short) 0);    // nObsolete2;
        writeShort((short) 0);    // nObsolete3;
        writeShort((short) 0);    // nObsolete4;
        writeShort((short) 0);    // nStartAngle;

        // This record has no by/id prefix, only three zero shorts.
        writeTIFF(Tags3TF.TAG_POLARLOOKCLASS_MORE);
        writeShort((short) 0);    // nObsolete2;
        writeShort((short) 0);    // nObsolete3;

        writeShort((short) 0);    // nObsolete4;

    }

    /**
     * Riser width, tick size and the open/close tick flags, all shorts read from m_ph, followed by
     * the DTXT item and a reserved zero.
     */
    private void saveStruct_StockMktLookClass(short by, short id) throws IOException {
        writeTIFF( Tags3TF.TAG_STOCKMKTLOOKCLASS);
        writeShort(by);
        writeShort(id);

        writeShort(m_ph.getStockRiserWidth());     // nRiserWidth
        writeShort(m_ph.getStockTickHeight());     // nOpenCloseTickHeight;
        writeShort(m_ph.getStockTickWidth());     // nOpenCloseTickWidth;
        writeShort(m_ph.getStockOpenTicksDisplay());     // bShowOpenTick;
        writeShort(m_ph.getStockCloseTicksDisplay());     // bShowCloseTick;

        writeShort(m_ph.getDTXTItem());     // closeType;//here's where the dtxt item goes
        writeShort((short) 0);     // dwReserved2;
    }

    /**
     * Writes fixed-width ASCII fields padded with zeros: 10 + 6×4 + 2×8 + 206 = 256 bytes. The
     * numbers are written as decimal text, not through writeShort. The header is not a tagged
     * record, so m_lastTag stays -1 and the first writeTIFF skips the size check.
     */
    public void saveHeader() throws IOException {

        writeNBytes((new String("TIFFGRAPH")).getBytes("ASCII"),10,true);
        writeNBytes( String.valueOf(CURRENT_MAJOR_REVISION).getBytes("ASCII"),4,true);

        writeNBytes( String.valueOf(CURRENT_MINOR_REVISION).getBytes("ASCII"),4,true);


        // The byte order is written as decimal text, so 2 becomes "2" followed by three zero
        // bytes.
        writeNBytes( String.valueOf(m_byteOrder).getBytes("ASCII"),4,true);

        writeNBytes((new String("1")).getBytes("ASCII"),4,true);
        writeNBytes((new String("0")).getBytes("ASCII"),4,true);
        writeNBytes((new String("1247")).getBytes("ASCII"),4,true);
        writeNBytes((new String("1")).getBytes("ASCII"),8,true);
        writeNBytes((new String("0")).getBytes("ASCII"),8,true);
        // The filler text takes the first 20 bytes, and the remaining 186 bytes are zeros.
        writeNBytes((new String("future use 206 bytes")).getBytes("ASCII"),206,true);

    }


    //////////////////////////////////////////////// tag write functions
    private void writeTag(Tag3TF tagId, short v) throws IOException, Format3TFExc {

        // Rejects a value whose width does not match the tag's declared size, so a 2-byte value is
        // never written under a 4-byte tag. The Format3TFExc propagates out of the whole export.
        if(tagId.getSize()!=2) {
            throw new Format3TFExc("Got <short> value, for tag "  + tagId.getName()+ " of size " +tagId.getSize());
        }

        writeTIFF(tagId.getId(), tagId.getSize(),tagId.getName());
        writeShort(v);
    }

    private void writeTag(Tag3TF tagId, int v) throws IOException, Format3TFExc {

        // The same width check for 4-byte tags.
        if(tagId.getSize()!=4) {
            throw new Format3TFExc("Got <int> value, for tag "  + tagId.getName()+ " of size " +tagId.getSize());
        }

        writeTIFF(tagId.getId(), tagId.getSize(),tagId.getName());
        writeInt(v);
    }

    /**
     * The tag size is in bytes or in characters, depending on strSize. In characters, it is
     * multiplied by m_bytesPerChar for the header, and writeNBytes pads or cuts the text to the
     * same width: a 32-character tag declares 64 bytes with UTF-16 and writes exactly 64.
     */
    private void writeTag(Tag3TF tagId, String v,boolean strSize) throws IOException, Format3TFExc {
        short size = tagId.getSize();
        
        int sizeNeeded = (strSize) ? 1:m_bytesPerChar;
        size*=sizeNeeded;
        writeTIFF(tagId.getId(),size,tagId.getName());
        writeNBytes(v.getBytes(m_stringConv),tagId.getSize(),strSize);
    }

    /**
     * Three display flags, in the order left wall, floor, right wall.
     */
    private void save_ShowWall() throws IOException {
        writeTIFF(Tags3TF.TAG_LOOK_SHOWWALL);
        writeShort(m_ph.getDisplay3DLeftWall());
        writeShort(m_ph.getDisplay3DFloor());
        writeShort(m_ph.getDisplay3DRightWall());
    }

    private void save_Grid3D() throws IOException {
        writeTIFF(Tags3TF.TAG_LOOK_GRID3D);
        writeShort((short) 0); //BACKCOLOR
        writeShort( m_ph.getGrid3DLeftWallDisplayY());
        writeShort( m_ph.getGrid3DLeftWallDisplayZ());
        writeShort( m_ph.getGrid3DFloorDisplayX());
        writeShort((short) 0); //FLOORBACK
        writeShort( m_ph.getGrid3DFloorDisplayZ());
        writeShort( m_ph.getGrid3DRightWallDisplayX()); //RIGHTRIGHT
        writeShort( m_ph.getGrid3DRightWallDisplayY());
        writeShort((short) 0); //Y2GRIDVALUE
    }

    /**
     * Writes the look section: scalar flags, 44 area and 44 line looks, title boxes and fonts,
     * axis looks, grid records, chart-type classes, 3D view data, 3D fonts, color model and
     * per-series looks. Each record carries its own by and id, and the calls run in a fixed file
     * order.
     */
    private void saveLook() throws IOException
    {
        // Read once and used for the series area, line and riser-shape loops, so the VARARRAYINT16
        // size further down matches the number of shapes written.
        int seriesNum = m_ph.getSeriesLooping();

        writeTag(Tags3TF.TAG_LOOK_ND,m_ph.getND() );
        writeTag(Tags3TF.TAG_LOOK_NGRAPHTYPE, m_ph.getGraphType());
        writeTag(Tags3TF.TAG_LOOK_SZTYPE, m_ph.getGraphName(),SIZE_IN_CHARS);
        writeTag(Tags3TF.TAG_LOOK_SUBTYPE, m_ph.getGraphSubType());
        writeTag(Tags3TF.TAG_LOOK_BISDUALY, m_ph.getBISDUALY());
        writeTag(Tags3TF.TAG_LOOK_BISBIPOLAR,  m_ph.getBISBIPOLAR());
        // The count record and the loop bound agree: 44 records follow, with by running from 0 to
        // 43.
        writeTag(Tags3TF.TAG_LOOK_NAREA, (short) 44);

        for (short i = 0; i < 44; i++) {
            saveStruct_AreaInstRec(m_ph.getArea2DObject(i), i, (short) 2007);
        }

        writeTag(Tags3TF.TAG_LOOK_NLINE, (short) 44);
        for (short i = 0; i < 44; i++) {
            saveStruct_LineInstRec(m_ph.getLine2DObject(i), i, (short) 2011);
        }

        // Title, subtitle and footnote boxes go through writeRectangle, so they hold scaled left,
        // bottom, right, top edges.
        saveStruct_BoxInstRec(m_ph.getRect(m_ph.getTitleID()),(short) -1, (short) 2012);
        saveStruct_BoxInstRec(m_ph.getRect(m_ph.getSubTitleID()), (short) -1, (short) 2013);
        saveStruct_BoxInstRec(m_ph.getRect(m_ph.getFootnoteID()), (short) -1, (short) 2014);


        //
        // INSTDRECs with titles
        //
        // title etc.
        saveStruct_FontInstRec( m_ph.getTitleID(), (short) -1, (short) 2015);
        saveStruct_FontInstRec( m_ph.getSubTitleID(), (short) -1, (short) 2016);
        saveStruct_FontInstRec( m_ph.getHeader1Font(), (short) -1, (short) 2017);
        saveStruct_FontInstRec( m_ph.getHeader2Font(), (short) -1, (short) 2018);
        saveStruct_FontInstRec( m_ph.getHeader3Font(), (short) -1, (short) 2019);
        saveStruct_FontInstRec( m_ph.getHeader4Font(), (short) -1, (short) 2020);
        saveStruct_FontInstRec( m_ph.getO1orX1TitleID(), (short) -1, (short) 2021);
        saveStruct_FontInstRec( m_ph.getY1TitleID(), (short) -1, (short) 2022);
        saveStruct_FontInstRec( m_ph.getY2TitleID(), (short) -1, (short) 2023);
        saveStruct_FontInstRec( m_ph.getLabel1Font(), (short) -1, (short) 2024);
        saveStruct_FontInstRec( m_ph.getLabel2Font(), (short) -1, (short) 2025);
        saveStruct_FontInstRec( m_ph.getLabel3Font(), (short) -1, (short) 2026);
        saveStruct_FontInstRec( m_ph.getFootnoteID(), (short) -1, (short) 2027);
        // The frame box uses the frame's shifted rect instead of getRect.
        saveStruct_BoxInstRec( m_ph.getShiftedRect(m_ph.getFrame()), (short) -1, (short) 2028); // frameExtents
        writeTag(Tags3TF.TAG_LOOK_BLEGENDWANTED,  m_ph.getBLEGENDWANTED());
        saveStruct_ConTextType(m_ph.getY2LabelID(), (short) -1, (short) 2031);
        // Square markers are written as a context record, with the marker flag in the autofit slot
        // and all margins zero.
        saveStruct_ConTextType(IdentObj.GLOBAL, m_ph.getSquareMarkers(), (short) -1, (short) 2032, (short) 0, (short) 0, (short) 0, (short) 0);//squaremarker

        // legend area
        saveStruct_BoxInstRec( m_ph.getRect(m_ph.getLegendArea()), (short) -1, (short) 2033);

        writeTag(Tags3TF.TAG_LOOK_NLEGENDELEMENTS, m_ph.getNLEGENDELEMENTS());
        writeTag(Tags3TF.TAG_LOOK_NLEGENDLAYOUT, m_ph.getNLEGENDLAYOUT());
        writeTag(Tags3TF.TAG_LOOK_BCOLORBYROW, m_ph.getBCOLORBYROW());

        // Axis titles are unrotated first, so vertical titles are written with width and height
        // swapped back.
        saveStruct_BoxInstRec( unrotateAxisTitle(m_ph.getX1TitleID()), (short) -1, (short) 2040);
        saveStruct_BoxInstRec( unrotateAxisTitle(m_ph.getY1TitleID()), (short) -1, (short) 2041);
        saveStruct_BoxInstRec( unrotateAxisTitle(m_ph.getY2TitleID()), (short) -1, (short) 2042);
        saveStruct_BoxInstRec( unrotateAxisTitle(m_ph.getO1TitleID()), (short) -1, (short) 2043);
        saveStruct_BoxInstRec( unrotateAxisTitle(m_ph.getO2TitleID()), (short) -1, (short) 2044);
        // The Y1 and Y2 boxes are written a second time, under ids 2045 and 2046.
        saveStruct_BoxInstRec( unrotateAxisTitle(m_ph.getY1TitleID()), (short) -1, (short) 2045); //2secondY
        saveStruct_BoxInstRec( unrotateAxisTitle(m_ph.getY2TitleID()), (short) -1, (short) 2046); //2secondY
        saveStruct_BoxInstRec( unrotateAxisTitle(m_ph.getY3TitleID()), (short) -1, (short) 4036); //7thAxis
        saveStruct_BoxInstRec( unrotateAxisTitle(m_ph.getY4TitleID()), (short) -1, (short) 4046); //8thAxis

        // flags for displayed items
        writeTag(Tags3TF.TAG_LOOK_BSHOWTITLE, m_ph.getDisplayVal(m_ph.getTitleID()));
        writeTag(Tags3TF.TAG_LOOK_BSHOWSUBTITLE, m_ph.getDisplayVal(m_ph.getSubTitleID()));
        writeTag(Tags3TF.TAG_LOOK_BSHOWFOOTNOTE,  m_ph.getDisplayVal(m_ph.getFootnoteID()));
        writeTag(Tags3TF.TAG_LOOK_BSHOWXAXISTITLE,  m_ph.getDisplayVal(m_ph.getX1TitleID()));
        writeTag(Tags3TF.TAG_LOOK_BSHOWY1AXISTITLE,  m_ph.getDisplayVal(m_ph.getY1TitleID()));
        writeTag(Tags3TF.TAG_LOOK_BSHOWY2AXISTITLE, m_ph.getDisplayVal(m_ph.getY2TitleID()));
        writeTag(Tags3TF.TAG_LOOK_BSHOWY3AXISTITLE, m_ph.getDisplayVal(m_ph.getY3TitleID()));
        writeTag(Tags3TF.TAG_LOOK_BSHOWY4AXISTITLE, m_ph.getDisplayVal(m_ph.getY4TitleID()));
        writeTag(Tags3TF.TAG_LOOK_BSHOWSERIESTITLE, m_ph.getDisplayVal(m_ph.getLegendTitleID()));

        writeTag(Tags3TF.TAG_LOOK_BSHOWGROUPSTITLE,  m_ph.getDisplayVal(m_ph.getO1LabelID()));
        writeTag(Tags3TF.TAG_LOOK_ERISERSHAPE,  m_ph.getERISERSHAPE());

        // Riser thickness is written as three zero shorts under the tag's own size.
        writeTIFF(Tags3TF.TAG_LOOK_NRISERTHICK);
        writeShort((short) 0);
        writeShort((short) 0);
        writeShort((short) 0);

        writeTag(Tags3TF.TAG_LOOK_NINTERGRPTHICK, m_ph.getRiserBarGroupSpacing());
        writeTag(Tags3TF.TAG_LOOK_NINTRAGRPTHICK, m_ph.getIntraGrpThick());
        writeTag(Tags3TF.TAG_LOOK_NENDGRPTHICK, m_ph.getNENDGRPTHICK());
        writeTag(Tags3TF.TAG_LOOK_NMARKERSIZE,m_ph.getNMARKERSIZE() );

        //
        // INSTDRECs with axes
        //

        saveStruct_AxisLookClass( m_ph.getY1AxisID(), (short) -1, (short) 2061);
        saveStruct_AxisLookClass( m_ph.getY2AxisID(), (short) -1, (short) 2062);

        saveStruct_AxisLookClass( m_ph.getY3AxisID(), (short) -1, (short) 4035);
        saveStruct_AxisLookClass( m_ph.getY4AxisID(), (short) -1, (short) 4045);

        saveStruct_AxisLookClass( m_ph.getX1AxisID(), (short) -1, (short) 2063);
        saveStruct_AxisLookClass( m_ph.getO1AxisID(), (short) -1, (short) 2064);
        saveStruct_AxisLookClass( m_ph.getO2AxisID(), (short) -1, (short) 2065);
        saveStruct_AxisLookClass( m_ph.getO1AxisID(), (short) -1, (short) 2066);

        // Computed for the O1 major grid. When it is true, the O1 major record takes the minor
        // grid's display and style, and the O1 minor record takes the major grid's. The other
        // axes' grid records here are not swapped.
        boolean swapMajorMinorGridlines = m_ph.shouldSwapMajorMinorGridlines(m_ph.getO1MajorGridID());

        // major gridlines
        saveStruct_HashInst( m_ph.getDisplay(m_ph.getY1MajorGridID()), m_ph.getGridStyle(m_ph.getY1MajorGridID()),
                    (short) -1, (short) 2149);

        saveStruct_HashInst( m_ph.getDisplay(m_ph.getY2MajorGridID()), m_ph.getGridStyle(m_ph.getY2MajorGridID()),
                    (short) -1, (short) 2150);

        saveStruct_HashInst( m_ph.getDisplay(m_ph.getY3MajorGridID()), m_ph.getGridStyle(m_ph.getY3MajorGridID()),
                    (short) -1, (short) 4037);

        saveStruct_HashInst( m_ph.getDisplay(m_ph.getY4MajorGridID()), m_ph.getGridStyle(m_ph.getY4MajorGridID()),
                    (short) -1, (short) 4047);

        saveStruct_HashInst( m_ph.getDisplay(m_ph.getX1MajorGridID()), m_ph.getGridStyle(m_ph.getX1MajorGridID()),
                    (short) -1, (short) 2151);

        saveStruct_HashInst( m_ph.getDisplay(swapMajorMinorGridlines ? m_ph.getO1MinorGridID() : m_ph.getO1MajorGridID()),
                    m_ph.getGridStyle(swapMajorMinorGridlines ? m_ph.getO1MinorGridID() : m_ph.getO1MajorGridID()),
                    (short) -1, (short) 2152);

        saveStruct_HashInst( m_ph.getDisplay(m_ph.getO2MajorGridID()), m_ph.getGridStyle(m_ph.getO2MajorGridID()),
                    (short) -1, (short) 2153);


        // minor gridlines
        saveStruct_HashInst( m_ph.getDisplay(m_ph.getY1MinorGridID()), m_ph.getGridStyle(m_ph.getY1MinorGridID()),
                    (short) -1, (short) 2155);
        saveStruct_HashInst( m_ph.getDisplay(m_ph.getY2MinorGridID()), m_ph.getGridStyle(m_ph.getY2MinorGridID()),
                    (short) -1, (short) 2156);
        saveStruct_HashInst( m_ph.getDisplay(m_ph.getY3MinorGridID()), m_ph.getGridStyle(m_ph.getY3MinorGridID()),
                    (short) -1, (short) 4038);
        saveStruct_HashInst( m_ph.getDisplay(m_ph.getY4MinorGridID()), m_ph.getGridStyle(m_ph.getY4MinorGridID()),
                    (short) -1, (short) 4048);
        saveStruct_HashInst( m_ph.getDisplay(m_ph.getX1MinorGridID()), m_ph.getGridStyle(m_ph.getX1MinorGridID()),
                    (short) -1, (short) 2157);
        saveStruct_HashInst( m_ph.getDisplay(swapMajorMinorGridlines ? m_ph.getO1MajorGridID() : m_ph.getO1MinorGridID()),
                    m_ph.getGridStyle(swapMajorMinorGridlines ? m_ph.getO1MajorGridID() : m_ph.getO1MinorGridID()),
                    (short) -1, (short) 2158);

        saveStruct_HashInst( m_ph.getDisplay(m_ph.getO2MinorGridID()), m_ph.getGridStyle(m_ph.getO2MinorGridID()),
                    (short) -1, (short) 2159);

        // additional gridlines for the 3D cube
        saveStruct_HashInst( m_ph.getDisplay(m_ph.getCubeRiserGridY()), m_ph.getDisplay(m_ph.getCubeRiserGridY()) ? (short) 1 : (short) 0,
                    (short) -1, (short) 2201);       // 3D cube riser grid (y)
        // Cube grid records take style 1 when shown and 0 when hidden. This back wall record and
        // the right wall record after it both read the X cube grid.
        saveStruct_HashInst( m_ph.getDisplay(m_ph.getCubeRiserGridX()), m_ph.getDisplay(m_ph.getCubeRiserGridX()) ? (short) 1 : (short) 0,
                    (short) -1, (short) 2203);       // 3D cube back wall grid

        // right wall
        saveStruct_HashInst( m_ph.getDisplay(m_ph.getCubeRiserGridX()), m_ph.getDisplay(m_ph.getCubeRiserGridX()) ? (short) 1 : (short) 0,
                    (short) -1, (short) 2204);       // 3D cube right wall grid
        // floor
        saveStruct_HashInst( m_ph.getDisplay(m_ph.getCubeRiserGridZ()), m_ph.getDisplay(m_ph.getCubeRiserGridZ()) ? (short) 1 : (short) 0,
                    (short) -1, (short) 2206);
        // Five more grid records are written as hidden with style 0.
        saveStruct_HashInst( false, (short) 0,(short) -1, (short) 2207);
        saveStruct_HashInst( false, (short) 0,(short) -1, (short) 2208);
        saveStruct_HashInst( false, (short) 0,(short) -1, (short) 2209);
        saveStruct_HashInst( false, (short) 0,(short) -1, (short) 2210);
        saveStruct_HashInst( false, (short) 0,(short) -1, (short) 2211);

        // chart-type specific options
        saveStruct_PieLookClass( (short) -1, (short) 2070);
        saveStruct_BarLookClass( (short) -1, (short) 2071);
        saveStruct_GanttLookClass( (short) -1, (short) 2072);
        saveStruct_BLADepthLookClass( (short) -1, (short) 2073);     //BLADepth
        saveStruct_BubbleLookClass( (short) -1, (short) 2074);
        saveStruct_PolarLookClass( (short) -1, (short) 2081);
        saveStruct_StockMktLookClass( (short) -1, (short) 2082);

        // misc. draw commands
        writeTag(Tags3TF.TAG_LOOK_NFRAMETABLELOW, m_ph.getNFRAMETABLELOW());
        writeTag(Tags3TF.TAG_LOOK_NFRAMETABLEHIGH, m_ph.getNFRAMETABLEHIGH());
        saveStruct_HashInst( m_ph.getDisplay(m_ph.getFrameSeparator()), m_ph.getGridStyle(m_ph.getFrameSeparator()),
                            (short) -1, (short) 2086);

        writeTag(Tags3TF.TAG_LOOK_RISERDROPNESS, m_ph.getRISERDROPNESS());
        writeTag(Tags3TF.TAG_LOOK_MISCHIGH, m_ph.getMISCHIGH());

        writeTag(Tags3TF.TAG_LOOK_DRAWBASE, m_ph.getScaleFromZero());

        writeTag(Tags3TF.TAG_LOOK_NCURVESMOOTH, m_ph.getNCURVESMOOTH());
        writeTag(Tags3TF.TAG_LOOK_NCURVEMOVING, m_ph.getNCURVEMOVING());
        writeTag(Tags3TF.TAG_LOOK_NCURVEVERT,   m_ph.getNCURVEVERT());

        writeTag(Tags3TF.TAG_LOOK_BCURVECOLORASSERIES, m_ph.getBCURVECOLORASSERIES());

        writeTag(Tags3TF.TAG_LOOK_BSICMOVAVG, m_ph.getBSICMOVAVG());
        writeTag(Tags3TF.TAG_LOOK_BFROMZERO,  m_ph.getBFROMZERO());

        // 3D params
        saveStruct_dPoint3D(m_ph.get3DViewerPoint(), (short) -1, (short) 2097);
        // The 4×3 transform matrix comes between the viewer point and the cube size, each under
        // its own id.
        saveStruct_fMatrixType((short) -1, (short) 2098);
        saveStruct_dPoint3D( m_ph.getCubeSize(), (short) -1, (short) 2099);
        saveStruct_dPoint3D( m_ph.getCubeWallThickness(), (short) -1, (short) 2100);
        save_ShowWall();

        writeTag(Tags3TF.TAG_LOOK_WIREFRAME, m_ph.getWIREFRAME());          // surface option

        save_Grid3D();

        writeTag(Tags3TF.TAG_LOOK_XPAN, m_ph.getXPAN());
        writeTag(Tags3TF.TAG_LOOK_YPAN, m_ph.getYPAN());

        // font 3D structs
        //
        for (short i = 0; i < 8; i++)
            saveStruct_Font3DStruct( m_ph.getFont3DObject(i), i, (short) 2107);

        // genclass
        writeTag(Tags3TF.TAG_LOOK_ISSAFEANGLE, m_ph.getISSAFEANGLE());
        writeTag(Tags3TF.TAG_LOOK_GRAPHBYWHAT, m_ph.getGRAPHBYWHAT());
        writeTag(Tags3TF.TAG_LOOK_TEXTQUALITY, m_ph.getTEXTQUALITY());
        writeTag(Tags3TF.TAG_LOOK_WANTAUTOFIT, m_ph.getWANTAUTOFIT());   // auto-fit
        writeTag(Tags3TF.TAG_LOOK_PICTQUALITY, m_ph.getPICTQUALITY());

        // Both auto-shade flags come from the same autoshading value.
        writeTag(Tags3TF.TAG_LOOK_BAUTOSHADECUBE, m_ph.getAutoshading());

        writeTag(Tags3TF.TAG_LOOK_BAUTOSHADERISERS, m_ph.getAutoshading());


        saveStruct_ColorModelStruct((short) -1, (short) 2127);    // colorModel


        writeTag(Tags3TF.TAG_LOOK_BSHOWERRORBARS, m_ph.getBSHOWERRORBARS());
        writeTag(Tags3TF.TAG_LOOK_BSHOWERRORBARS_X, m_ph.getBSHOWERRORBARS_X());
        writeTag(Tags3TF.TAG_LOOK_NERRORBARSIZE, m_ph.getNERRORBARSIZE());
        writeTag(Tags3TF.TAG_LOOK_NSHOWQDRLABELS, m_ph.getNSHOWQDRLABELS());
        writeTag(Tags3TF.TAG_LOOK_NAUTOFITQDRLABELS, (short) 0);

        for (short i = 0; i < seriesNum; i++) {
            saveStruct_AreaInstRec( m_ph.getSeriesID(i), i, (short) 2132);
        }

        // series lines; the first series line is written twice
        for (short i = 0; i < seriesNum; i++) {
            // by runs 0, 1, 2, …, seriesNum: by 0 and by 1 both carry series 0, and series i is
            // written under by i+1. With 3 series, the records are (0,s0), (1,s0), (2,s1), (3,s2).
            if (i == 0)
                saveStruct_LineInstRec( m_ph.getSeriesID(i), i, (short) 2133);
            saveStruct_LineInstRec( m_ph.getSeriesID(i), (short) (i+1), (short) 2133);
        }

        // The size is 4 for by and id plus 2 per series, so 14 for 5 series.
        writeTIFF(Tags3TF.TAG_VARARRAYINT16, (short) (4+(seriesNum*2)));
        writeShort((short) -1);
        writeShort((short) 2134);
        for(short i=0;i<seriesNum;i++) {
            writeShort(m_ph.getRiserShape(i));
        }



        writeTag(Tags3TF.TAG_LOOK_NCURCOLOR, m_ph.getNCURCOLOR());
        writeTag(Tags3TF.TAG_LOOK_BUNIFORMRISERBORDERS, m_ph.getBUNIFORMRISERBORDERS());
        writeTag(Tags3TF.TAG_LOOK_BUNIFORMRISERSHAPES, m_ph.getBUNIFORMRISERSHAPES());

        //Preserve the original default for the line width of the series looks
        Object lineWidthDflt = Attr.SeriesLineWidthDefault.getDefault();
        // The default belongs to a static member of Attr, so every reader sees 1 until it is
        // restored after the series look records.
        Attr.SeriesLineWidthDefault.setDefault(new Integer(1));

        saveStruct_VarArraySerDepLookClass((short) -1, (short) 2139, (short) 2146, (short) 2147, (short) 2213);

        //Restore series line width default
        Attr.SeriesLineWidthDefault.setDefault(lineWidthDflt);

        writeTag(Tags3TF.TAG_LOOK_AUTOPLACEMENTMASK, m_ph.getAutoPlacementMask());
        writeTag(Tags3TF.TAG_LOOK_NULLBEHAVIORMASK, m_ph.getNullBehaviorMask());

    }

    // for titles rotated by 90 or 270 degrees the rect is written with width and height swapped
    // around its center
    private Rectangle unrotateAxisTitle(IdentObj obj)
    {
        Rectangle r = m_ph.getRect(obj);

        switch(m_ph.getTextRotation(obj)) {
            case 8: // fall through
            case 32:
                // Swaps width and height around the center, using integer halves: (10,20,40,100)
                // has center (30,70) and becomes (-20,50,100,40).
                Point2D center = new Point2D.Double(r.getCenterX(), r.getCenterY());
                r = new Rectangle((int)(center.getX() - r.height/2),
                                  (int)(center.getY() - r.width/2),
                                  r.height, r.width);
                break;
            // Any other rotation code returns the rect from getRect unchanged.
            default:
        }

        return r;
    }

    /**
     * Writes the data look section: the data range, one data series record, fixed row and column
     * positions for titles and headers, axis formatting and the per-series data records.
     */
    public void saveDataLook() throws IOException
    {
        //flag complex data range to return as False in DATALOOK
        writeTag(Tags3TF.TAG_DLOOK_BCOMPLEXDATARANGE, (short) 0);   //BCOMPLEXDATARANGE

        //write out the range
        Rectangle range = m_ph.getDataRange();        
        // A null or empty range writes no range record. Columns are offset by 3 and rows by 5, the
        // same offsets saveVDMData uses for data cells, so range (0,0,4,3) writes 3, 5, 6, 7.
        if (range != null && !range.isEmpty()) {
            writeTIFF(Tags3TF.TAG_SSBOXINST);
            writeShort((short) -1);
            writeShort((short) 3003);

            writeShort( (short) (3 + range.x) );
            writeShort( (short) (5 + range.y) );
            writeShort( (short) (3 + (range.x + range.width - 1)) );
            writeShort( (short) (5 + (range.y + range.height - 1)) );
        }           

        //write out the dataSeries elements
        int serCnt = 1;
        // With serCnt 1, this runs once and reads the same range again.
        for (short i = 0; i < serCnt; i++)      {                           
            range = m_ph.getDataRange();
            if (range != null && !range.isEmpty()) {
                writeTIFF(Tags3TF.TAG_DATASERIES);
                writeShort(i);
                writeShort((short) 3001);

                int groupCnt = 1;
                writeShort( (short) groupCnt );

                // This record puts the row before the column, unlike the SSBOXINST record above:
                // range (0,0,4,3) writes 5, 3, 7, 6 after the group count.
                writeShort( (short) (5 + range.y) );
                writeShort( (short) (3 + range.x) );
                writeShort( (short) (5 + (range.y  + range.height - 1)) );
                writeShort( (short) (3 + (range.x  + range.width - 1)) );
            }
        }

        // DATALOOKCLASS records
        writeTag(Tags3TF.TAG_DLOOK_RTITLE, (short) 1);
        // Together with the line above, these fixed row/column pairs match the cells that
        // saveVDMData fills: title (1,1), subtitle (2,1), footnote (3,1), Y1 title (2,2), Y2 title
        // (3,2), Y3 (2,3), Y4 (3,3) and the group title (4,2).
        writeTag(Tags3TF.TAG_DLOOK_CTITLE, (short) 1);
        writeTag(Tags3TF.TAG_DLOOK_RSUBTITLE, (short) 2);
        writeTag(Tags3TF.TAG_DLOOK_CSUBTITLE, (short) 1);
        writeTag(Tags3TF.TAG_DLOOK_RFOOTNOTE, (short) 3);
        writeTag(Tags3TF.TAG_DLOOK_CFOOTNOTE, (short) 1);
        writeTag(Tags3TF.TAG_DLOOK_RSERIESTITLE, (short) 5);
        writeTag(Tags3TF.TAG_DLOOK_CSERIESTITLE, (short) 1);
        writeTag(Tags3TF.TAG_DLOOK_RGROUPSTITLE, (short) 4);
        writeTag(Tags3TF.TAG_DLOOK_CGROUPSTITLE, (short) 2);
        writeTag(Tags3TF.TAG_DLOOK_RY1TITLE, (short) 2);
        writeTag(Tags3TF.TAG_DLOOK_CY1TITLE, (short) 2);
        writeTag(Tags3TF.TAG_DLOOK_RY2TITLE, (short) 3);
        writeTag(Tags3TF.TAG_DLOOK_CY2TITLE, (short) 2);

        //7thAxis
        writeTag(Tags3TF.TAG_DLOOK_RY3TITLE, (short) 2);
        writeTag(Tags3TF.TAG_DLOOK_CY3TITLE, (short) 3);

        writeTag(Tags3TF.TAG_DLOOK_RY4TITLE, (short) 3);        //8thAxis
        writeTag(Tags3TF.TAG_DLOOK_CY4TITLE, (short) 3);        //8thAxis

        writeTag(Tags3TF.TAG_DLOOK_RSERIESHEADER, (short) 5);
        writeTag(Tags3TF.TAG_DLOOK_CSERIESHEADER, (short) 2);
        writeTag(Tags3TF.TAG_DLOOK_RGROUPSHEADER, (short) 4);
        writeTag(Tags3TF.TAG_DLOOK_CGROUPSHEADER, (short) 3);
        writeTag(Tags3TF.TAG_DLOOK_BAXISSWAP, m_ph.getAxisSwap());
        writeTag(Tags3TF.TAG_DLOOK_BROWREVERSE, m_ph.getReverseSeries());
        writeTag(Tags3TF.TAG_DLOOK_BCOLREVERSE, m_ph.getReverseGroups());

        writeTag(Tags3TF.TAG_DLOOK_NSTDFORMATSUM, m_ph.getLabelStdFormat(m_ph.getPieRingLabel()) );
        saveStruct_AdvFormatStruct(m_ph.getPieRingLabel(), -1, 2, (short) -1, (short) 6051);

        writeTag(Tags3TF.TAG_DLOOK_NSTDFORMATLBL, (short) 0);
        writeTag(Tags3TF.TAG_DLOOK_NDATAFORMATID, m_ph.getDataFormatID());

        // DATAAXISCLASS records (for custom axis formatting).
        saveStruct_DataAxisClass( m_ph.getX1AxisID(), (short) -1, (short) 3027);
        saveStruct_DataAxisClass( m_ph.getY1AxisID(), (short) -1, (short) 3028);
        saveStruct_DataAxisClass( m_ph.getY2AxisID(), (short) -1, (short) 3029);
        saveStruct_DataAxisClass( m_ph.getY3AxisID(), (short) -1, (short) 4053);//7thAxis
        saveStruct_DataAxisClass( m_ph.getY4AxisID(), (short) -1, (short) 4054);//8thAxis

        writeTag(Tags3TF.TAG_DLOOK_BVERTFORMAT,m_ph.getIsVerticalDataFormat());


        // INSTDRECs with serieses
        saveStruct_VarArraySerDepDataClass( (short) -1, (short) 3032);

        // DATALOOKCLASS for X,Y,Y
        writeTag(Tags3TF.TAG_DLOOK_BXYY, (short) 0);
    }

 /**
  * Writes the graph section. Annotations come first, and save_FontMaster runs right after the
  * default font record, so the master list covers fonts registered by the look section, the
  * annotations and the default font. Later records in this method write no font records.
  */
 public void saveGraphMainPart() throws IOException
   {
       writeTag(Tags3TF.TAG_GRAPH_NERRORID, (short) 0);
       writeTag(Tags3TF.TAG_GRAPH_NERRORCLASS,(short) 0);

       saveStruct_AnodeMasterRec();

       // default draw-related records
       saveStruct_AreaInstRec(IdentObj.GLOBAL, (short) -1, (short) 1017);
       saveStruct_LineInstRec(m_ph.getDefaultLine(), (short) -1, (short) 1018);
       saveStruct_FontInstRec(m_ph.getDefaultFont(), (short) -1, (short) 1019);
       save_FontMaster((short) -1, (short) 1021);      // the master fontname list
       // legend fancy box
       saveStruct_FancyBoxRec(m_ph.getLegendArea(), (short) 2186);

       writeTag(Tags3TF.TAG_GRAPH_BAUTOCOLORBYROW, m_ph.getGRAPH_BAUTOCOLORBYROW());
       writeTag(Tags3TF.TAG_GRAPH_BCONNECTSTACKBARS, m_ph.getGRAPH_BCONNECTSTACKBARS());

       // save the dual y-axis position
       writeTag(Tags3TF.TAG_SPLITY_POSITION, m_ph.getDualAxisSplitPosition());

       // user lines
       for (short i = 0; i < 4; i++) {
           // Four user lines, by 0 to 3, each under id 12135.
           SaveStruct_UserLineInfo(i, (short) 12135);
        }

        // Inverted, so m_useVirtualCoordiantes true writes 0.
        writeTag(Tags3TF.TAG_LOCKEDSIZE, m_ph.toShort(!m_useVirtualCoordiantes));

        writeTag(Tags3TF.TAG_LEGEND_MARKER_ORIENTATION, m_ph.getLegendMarkerPosition());
        writeTag(Tags3TF.TAG_DEFAULT_LEGEND_POSITION, m_ph.getPlacePosition(m_ph.getLegendArea()));

        saveStruct_TimeAxisRec();
        saveStruct_GaugeObjectRec();

        writeTag(Tags3TF.TAG_3TF_CREATION_REVISION, m_ph.get3TFCreationRevision());
        writeTag(Tags3TF.TAG_3TF_CREATION_SUB_REVISION, m_ph.get3TFCreationSubRevision());

        writeTag(Tags3TF.TAG_FRAME_RESIZE, m_ph.getFrameResize());
    }

   /**
    * by is both the user line index passed to getUserLine and the by of the line record written
    * for it.
    */
   private void SaveStruct_UserLineInfo(short by, short id) throws IOException {
       writeTIFF(Tags3TF.TAG_USERLINE_INFO);
       writeShort(by);
       writeShort(id);

       IdentObj userLine=m_ph.getUserLine(by);

       writeDouble(m_ph.getUserLineValue(userLine));
       writeShort(m_ph.toShort( m_ph.getDisplay(userLine)) );       // m_bShowUserLine
       writeShort(m_ph.getUserLineAxis(userLine));       // anodeInfo.axisID
       saveStruct_LineInstRec(userLine, by, id);
   }

    /**
     * Writes the spreadsheet-like cells: titles at fixed cells, group labels on row 4, series
     * labels in column 2, and values from row 5 and column 3 onward, then a new-page record.
     * Writes nothing unless bit 0x20 of m_request is set.
     */
    public void saveVDMData() throws IOException {
        if ((m_request & 0x20) == 0) {
            return;
        }

        writeTIFF(Tags3TF.TAG_VDM_VERSION);
        writeShort(CURRENT_VDM_VERSION);
        writeTIFF(Tags3TF.TAG_VDM_NPAGECOUNT);
        writeShort((short) 1);

        save_VDMCell(1, 1, 1, m_ph.getTitle());
        save_VDMCell(1, 2, 1, m_ph.getSubTitle());

        // With axis swap 0, the O1 title goes to cell (4,2); otherwise the O2 title does.
        if(m_ph.getAxisSwap()==0)
            save_VDMCell(1, 4, 2, m_ph.getO1Title());
        else
            save_VDMCell(1, 4, 2, m_ph.getO2Title());

        save_VDMCell(1, 2, 2, m_ph.getY1Title());
        save_VDMCell(1, 3, 2, m_ph.getY2Title());

          //7thAxis
        save_VDMCell(1, 2, 3, m_ph.getY3Title());

        //8thAxis
        save_VDMCell(1, 3, 3, m_ph.getY4Title());

        save_VDMCell(1, 3, 1, m_ph.getFootnote());

        Rectangle range = m_ph.getDataRange();
        // Only one page is written, numbered 1 in the cells, which matches the page count of 1
        // written above.
        for(int p=0;p<1;p++) {

            // Without a swap, range (0,0,3,2) puts group labels on row 4 in columns 3–5, series
            // labels in rows 5–6 of column 2, and 6 values in rows 5–6, columns 3–5.
            if(m_ph.getAxisSwap()==0) {
                for(int x=range.x;x< range.x+range.width;x++)
                       save_VDMCell(p+1, 4, x+3, m_ph.getGroupLabel(p,x));

                for(int y=range.y;y< range.y+range.height;y++)
                       save_VDMCell(p+1, y+5, 2, m_ph.getSeriesLabel(p,y));
            }
            else {
                // With a swap, series labels run across row 4 and group labels down column 2, and
                // range height and width trade places as loop bounds.
                for(int x=range.x;x< range.x+range.height;x++)
                       save_VDMCell(p+1, 4, x+3, m_ph.getSeriesLabel(p,x));

                for(int y=range.y;y< range.y+range.width;y++)
                       save_VDMCell(p+1, y+5, 2, m_ph.getGroupLabel(p,y));
            }

            // Values are laid out with x across columns and y down rows whether or not the axes
            // are swapped.
            for(int x=range.x;x< range.x+range.width;x++) {
                for(int y=range.y;y< range.y+range.height;y++) {
                       save_VDMCell(p+1, y+5, x+3, m_ph.getDataValue(p,y,x));
                }
            }
            writeTIFF(Tags3TF.TAG_VDM_NEWPAGE);
        }
    }

    public void saveVDMLinkedLists() throws IOException {

        if ((m_request & 0x20) == 0) {
            return;
        }
    }

    public void saveTableChartLook() throws IOException {
    }

    public void saveStruct_VarArraySerDepLookClass(short by, short id, short lineId, short fontInstRec, short areaInstRec) throws IOException {
        int seriesNum = m_ph.getSeriesLooping();
        
        for(int i=0;i<seriesNum; i++) {
            IdentObj serId = new IdentObj(-3,i);
            writeTIFF(Tags3TF.TAG_SERDEPLOOKCLASS_002);
            writeShort((short) i);
            writeShort(id);

            writeShort((short) 0);    // serLookW1;
            writeShort((short) 0);    // serLookW2;
            writeShort(m_ph.getDataLineType(i));    // lineType;
            writeDouble(0.0);    // nObsolete;
            writeDouble(0.0);// yVal1;
            writeShort((short) 0);    // bShowText;
            writeShort((short) 0);    // nLabelPlacement;
            writeShort((short) 0);    // lineWidth;
            writeShort((short) 0);    // bFill;
            writeDouble(0.0);// nObsolete2;
            writeDouble(0.0);    // nObsolete3;


            writeShort((short) 0);    // bFill;
            writeShort((short) 0);   // bFill2;
            writeShort((short) 0);   // lineWidth;
            writeShort((short) 0);   // lineWidth2;

            saveStruct_LineInstRec(new IdentObj(41,i), (short) i, lineId);
            saveStruct_FontInstRec(new IdentObj(42,i),(short) i,fontInstRec);
            saveStruct_ConTextType(serId,(short) i,id);
            saveStruct_LineInstRec(new IdentObj(503,i), (short) i, areaInstRec);
        }
    }

    /**
        Saves the perspective in 3TF format to the file with the given name.
    */
    public static void saveTo3TF(Perspective p, int request, boolean debugRecordSize, String filename,boolean vectorOverride) throws IOException {
        // Wraps the file in a DataOutputStream and delegates. Closing ostream also closes fstream,
        // so the second close has no further effect.
        File f = new File(filename);
        FileOutputStream fstream = new FileOutputStream(f);
        DataOutputStream ostream = new DataOutputStream(fstream);

        saveTo3TF(p, request, debugRecordSize, ostream,vectorOverride);

        ostream.close();
        fstream.close();
    }

    /**
     * Always exports with UTF-16 strings (encoding 2) and little-endian numbers (byte order 2).
     * The sections are written in file order, and the final terminate record's writeTIFF call also
     * runs the size check on the last real record.
     */
    public static void saveTo3TF(Perspective p, int request, boolean debugRecordSize, DataOutputStream ostream,boolean vectorOverride) throws IOException {
        Export3TF i = new Export3TF(ostream, p, (short) 2, (byte) 2);

        if (request == 0)
            i.m_request = 1247;

        i.saveHeader();
        // Records encoding code 2, the encoding used by every string written after it.
        i.writeTag(Tags3TF.TAG_STRING_ENCODING, i.m_encoding);

        i.saveLook();
        i.saveDataLook();
        i.saveGraphMainPart();
        i.saveVDMData();
        i.saveVDMLinkedLists();
        i.savePictures();

        i.writeTIFF(Tags3TF.TAG_TERMINATE_FILE);
    }

    /**
     * Sends each picture to a record type by its isMetafile flag: non-metafiles to the universal
     * picture record, metafiles to the plain picture record.
     */
    private void savePictures() throws Format3TFExc, IOException {
        Iterator pictStructs = m_ph.getPicturesIterator();
        
        while( pictStructs.hasNext() ) {
            UniversalPictureStruct ups = (UniversalPictureStruct) pictStructs.next();
            if(!ups.isMetafile)
                saveUniversalPictureStruct(ups);
            else
                savePictureStruct(ups);
        }
    }

    private void savePictureStruct(UniversalPictureStruct ups) throws Format3TFExc, IOException {
        if(ups.isMetafile) {
            // With UTF-16, a 1000-byte metafile declares 256 + 4 + 1000 = 1260; totals above 32767
            // wrap in the short cast.
            short SIZE_OF_PICUTRE_STRUCT = (short) (128*m_bytesPerChar + 4 + ups.rawData.length);
            // The declared size counts the filename field, the 4-byte length and the raw bytes
            // that follow.
            writeTIFF(Tags3TF.TAG_PICTURES_PICTURESTRUCT,SIZE_OF_PICUTRE_STRUCT);
            writeNBytes(ups.filename.getBytes(m_stringConv),128,SIZE_IN_CHARS);
            writeInt(ups.rawData.length);
            writeBytes(ups.rawData);
        }
    }
    
    private void saveUniversalPictureStruct(UniversalPictureStruct ups) throws Format3TFExc, IOException {
        // 272 is the 256 bytes of a 128-character filename at two bytes per character plus the 16
        // bytes of the two shorts and three ints written below.
        final short UPS_RECORD_SIZE = 2+256+14; //other fields + filename size + picture size
        // A 5000-byte image declares 5272.
        writeTIFF(Tags3TF.TAG_PICTURES_PICTUREUNIVERSALSTRUCT,(short)(ups.rawData.length + UPS_RECORD_SIZE));
        writeNBytes(ups.filename.getBytes(m_stringConv),128,SIZE_IN_CHARS);
        writeInt(ups.nCompressSize);
        writeShort((short) ups.nCompressionType);
        writeInt(ups.nUnCompressSize);
        writeShort((short) ups.nTIFFImageType);
        writeInt(ups.nImageFlags);
        writeBytes(ups.rawData);
    }

    /**
     * Writes the color mode, a zero, and then two gradient colors of the color-by-height object, 6
     * bytes each.
     */
    private void saveStruct_ColorModelStruct(short by, short id) throws IOException {
        writeTIFF(Tags3TF.TAG_COLORMODELSTRUCT);
        writeShort(by);
        writeShort(id);

        writeShort(m_ph.getColorMode());        //MANUALCOLORING
        writeShort((short) 0);
        Color c0 = m_ph.getGradientPinRightColor(m_ph.getColorByHeight(), 0);   //TOCOLOR[0]
        Color c1 = m_ph.getGradientPinLeftColor(m_ph.getColorByHeight(), 1);   //TOCOLOR[1]
        writeRGB(c0);
        writeRGB(c1);
    }

    //////////////////////////////////////////////////////// some helpers
    /*
     * Converts a 8 bit color value into a 16 bit one used by the color
     * model.
     */
    short color16bit(int c) {
        // Moves the 8-bit value into the high byte: 255 becomes 0xFF00, which is -256 as a short
        // but is still written as the bytes FF 00; 0 stays 0.
        return (short) (c << 8);
    }

    /*
     * Saves the axis look records (5 and 2 versions) of the given axis:
     *      y1,y2,y3,y4
     *      x1,o1,o2
    */
    private void saveStruct_AxisLookClass(IdentObj axisID, short by, short id) throws IOException {
        // Gets the axis's line, label and grid objects from AxisInfo, then writes the same axis
        // look as version 5 and as a shorter version 2, followed by a context record and the
        // zero-line record.
        AxisInfo axisInfo = AxisInfo.getAxisInfo(m_ph, axisID);    
        
        boolean swapMajorMinorGridlines = m_ph.shouldSwapMajorMinorGridlines(axisInfo.getMajorGrid());
        short skipCount = m_ph.getSkipCount(axisID, axisInfo);

        // A positive skip count is stored one higher, so 2 becomes 3; 0 and negative values are
        // written unchanged.
        if(skipCount > 0)
            skipCount += 1;

        short skipBegin = m_ph.getSkipBegin(axisInfo.getLabel());        
        // Bit mask of the parts shown: 1 for the axis line, 2 for labels, 4 for the major grid, 8
        // for the minor grid. Line, labels and major grid shown gives 7.
        short doLeftBegins_m_bShowAxis = 0;

        //
        // Axis Line on/off and grid line on/off
        //
        if(m_ph.getDisplay(axisInfo.getLine())) {
            doLeftBegins_m_bShowAxis++;
        }

        if(m_ph.getDisplay(axisInfo.getLabel())) {
            doLeftBegins_m_bShowAxis+=2;
        }

        // For the Y1 axis of a gauge chart, bits 4 and 8 come from the gauge major and minor ticks
        // instead of the gridlines.
        if(axisID.equals(m_ph.getY1AxisID()) && m_ph.isGaugeType()) {
            // gauge major ticks
            if (m_ph.getDisplay(m_ph.getGaugeMajorTick()))
                doLeftBegins_m_bShowAxis+=4;

           // gauge minor ticks
            if (m_ph.getDisplay(m_ph.getGaugeMinorTick()))
                doLeftBegins_m_bShowAxis+=8;
        }
        else {
            // write the major grid boolen out
            if(m_ph.getDisplay(swapMajorMinorGridlines ? axisInfo.getMinorGrid() : axisInfo.getMajorGrid())) {
                doLeftBegins_m_bShowAxis+=4;
            }

            // write the minor grid
            if(m_ph.getDisplay(swapMajorMinorGridlines ? axisInfo.getMajorGrid() : axisInfo.getMinorGrid())) {
                doLeftBegins_m_bShowAxis+=8;
            }
        }

        double min = m_ph.getScaleMin(axisID), max = m_ph.getScaleMax(axisID);
        short m_nIntLabel = 0;

        double gridInc = m_ph.getGridStep(axisInfo.getMajorGrid());
        // Counts the gridlines between min and max, dropping one when the step divides the range
        // exactly: range 0..100 with step 20 gives 5, reduced to 4; step 30 gives 3.33, truncated
        // to 3, and stays 3.
        short nGrid = (short) ((max - min) / gridInc);
        if (gridInc * nGrid == (max - min))
            nGrid--;

        // minor gridlines
        int m_nLinGrid = m_ph.getGridCount(axisInfo.getMinorGrid());

        // Version 5 of the axis look. Version 2 below repeats it up to the manual step flag and
        // leaves out the last six fields.
        writeTIFF(Tags3TF.TAG_AXISLOOKCLASS_5);
        writeShort(by);
        writeShort(id);
        writeInt(doLeftBegins_m_bShowAxis);
        writeShort(m_nIntLabel);      // obsolete

       writeShort(nGrid);       //MajorgridCount
       writeShort((short) 0);

       writeShort((short) m_nLinGrid);
       writeShort((short) 0);
       writeShort((short) 0);

        writeDouble(gridInc);
        writeDouble(0.0);
        writeDouble(0.0);             // unknown values (bogus?)
        writeShort((short) 0);
        writeShort(m_ph.getAxisSide(axisID));

        // value for descending scale
        writeShort(m_ph.getAxisDescending(axisID));

        writeDouble(min);
        writeDouble(max);

        writeShort((short) 0);
        writeShort((short) 0);

        writeShort((short) (m_ph.getLabelStagger(axisInfo.getLabel())));
        
        writeDouble(m_ph.getScaleMin(axisID));
        writeDouble(m_ph.getScaleMax(axisID));
        writeShort(m_ph.getDataTextPosition(axisID));
        writeShort(m_ph.getScaleEnd(axisInfo.getLabel()));
        writeShort(skipCount);
        writeShort(skipBegin);
        writeShort((short) 0); // skipTail
        
        // 6 bytes, unknown
        writeNBytes((new String("")).getBytes(m_stringConv),6,SIZE_IN_CHARS);

        // The zero filler just above is 6 characters wide, so 12 bytes with UTF-16.
        writeShort((short) 0);  // flSkipTail;
        writeShort((short) 0);  // yTextOffset;


        // unknown make up values
        writeShort(m_ph.getOrdLabelMode(axisInfo.getLabel()));
        writeShort(m_ph.getOrdSpace());
        writeShort((short) 0);
        writeShort((short) 1);

        writeDouble(gridInc);
        writeShort(m_ph.toShort( ! m_ph.getGridStepAuto(axisInfo.getMajorGrid())));
        writeShort((short) 0);
        writeShort((short) 0);
        writeDouble(0.0);
        writeShort((short) 1);
        writeShort((short) 1);
        writeShort((short) 0);

        //
        // same thing, but 2.3 version now
        //
        writeTIFF(Tags3TF.TAG_AXISLOOKCLASS_2);
        writeShort(by);
        writeShort(id);
        writeInt(doLeftBegins_m_bShowAxis);
        writeShort(m_nIntLabel);

       writeShort(nGrid);       //MajorgridCount
       writeShort((short) 0);
       writeShort((short) m_nLinGrid);
       writeShort((short) 0);
       writeShort((short) 0);

        writeDouble(gridInc);
        writeDouble(0.0);
        writeDouble(0.0);             // unknown values (bogus?)
        writeShort((short) 0);
        writeShort(m_ph.getAxisSide(axisID));

        // value for descending scale
        writeShort(m_ph.getAxisDescending(axisID));

        writeDouble(min);
        writeDouble(max);

        writeShort((short) 0);
        writeShort((short) 0);

        writeShort((short) (m_ph.getLabelStagger(axisInfo.getLabel())));
        writeDouble(m_ph.getScaleMin(axisID));
        writeDouble(m_ph.getScaleMax(axisID));
        writeShort(m_ph.getDataTextPosition(axisID));

        writeShort(m_ph.getScaleEnd(axisInfo.getLabel()));
        writeShort(skipCount);
        writeShort(skipBegin);
        writeShort((short) 0); // skipTail
        
        // 6 bytes, unknown
        writeNBytes((new String("")).getBytes(m_stringConv),6,SIZE_IN_CHARS);

        writeShort((short) 0);  // flSkipTail;
        writeShort((short) 0);  // yTextOffset;


        // unknown make up values
        writeShort(m_ph.getOrdLabelMode(axisInfo.getLabel()));
        writeShort(m_ph.getOrdSpace());
        writeShort((short) 0);
        writeShort((short) 1);

        writeDouble(gridInc);
        writeShort(m_ph.toShort( ! m_ph.getGridStepAuto(axisInfo.getMajorGrid())));


        // Both versions are followed by one context record and the zero-line hash record, with the
        // same by and id.
        saveStruct_ConTextType(axisID,by, id);

        saveStruct_HashInst(m_ph.getDisplay(axisInfo.getZeroLine()), m_ph.getGridStyle(axisInfo.getZeroLine()), by, id);
    }   

    private void saveStruct_DataAxisClass(IdentObj axisID, short by, short id) throws IOException {
        // Writes manual scale, min and max (twice), the major gridline count computed as in
        // saveStruct_AxisLookClass, minor grid settings, the log flag and the label formats for
        // one axis.
        final AxisInfo axisInfo = AxisInfo.getAxisInfo(m_ph, axisID); 
        double min = m_ph.getScaleMin(axisID), max = m_ph.getScaleMax(axisID);
        double majorGrid = m_ph.getGridStep(axisInfo.getMajorGrid());

        writeTIFF(Tags3TF.TAG_DATAAXISCLASS);
        writeShort(by);
        writeShort(id);
        writeShort(m_ph.getManualScale(axisID));

        writeDouble(m_ph.getScaleMin(axisID));  // min
        writeDouble(m_ph.getScaleMax(axisID));

        short nGrid = (short) ((max - min) / majorGrid);
        if (majorGrid * nGrid == (max - min))
           nGrid--;
        short m_nLinGrid = m_ph.getGridCount(axisInfo.getMinorGrid());

        writeShort((short) 0);
        writeShort(nGrid);  // number of major ticks
        // This manual flag is read from the minor grid step, while saveStruct_AxisLookClass reads
        // it from the major grid.
        writeShort(m_ph.toShort( ! m_ph.getGridStepAuto(axisInfo.getMinorGrid())));
        writeShort(m_nLinGrid);
        writeShort(m_ph.toShort( m_ph.getLogScale(axisID)));

        writeDouble(m_ph.getScaleMin(axisID));
        writeDouble(m_ph.getScaleMax(axisID));
        writeShort(m_ph.getLabelStdFormat(axisInfo.getLabel()));   // numeric label format
        writeShort(m_ph.getLabelStdFormat(m_ph.getDataText()));   // data lable format

        writeShort(m_ph.getShowOffScale(axisID));    // m_LogInfo.m_bIGNOREOUTSIDE
        writeShort(m_ph.getAutoExcludeZero(axisID));
        
        if(axisInfo.getAdvFormatDestID() != -1)
            saveStruct_AdvFormatStruct(axisInfo.getLabel(), axisInfo.getCallbackAxisID(), 0, by, axisInfo.getAdvFormatDestID());
        if(axisInfo.getAdvFormatDTXTDestID() != -1)
            saveStruct_AdvFormatStruct(m_ph.getDataText(), axisInfo.getCallbackAxisIDDTXT(), 3, by, axisInfo.getAdvFormatDTXTDestID());

    }

    /*
     Saves the annotations of the supported node types, last one first
    */
    private void saveStruct_AnodeMasterRec() throws IOException {

        IdentObj anode;
        // Starts at -1 so the first annotation written gets index 0. Only written annotations are
        // counted, so skipped types leave no gaps.
        short anodeCount = -1;

        // Goes from the last annotation to the first. With types [5, 11, 0, 9] at positions 0–3,
        // position 3 gets index 0, position 2 index 1, position 1 is skipped, and position 0 gets
        // index 2.
        for(int i = m_ph.getNumAnnotations()-1; i >= 0; i--) {
            anode = m_ph.getAnnotation(i);

            final short nodeType = m_ph.getAnnotationNodeType(anode);

            // Only these ten node types are written, and the switch below handles exactly the same
            // set, so every annotation written also gets its shape record.
            if(nodeType != 5 && nodeType != 18
            && nodeType != 3 && nodeType != 7
            && nodeType != 6 && nodeType != 17
            && nodeType != 2 && nodeType != 9
            && nodeType != 10 && nodeType != 0)
                continue;

            anodeCount++;
            writeTIFF(Tags3TF.TAG_ANODEINFOREC);
            writeShort(anodeCount);
            writeShort((short) 1014);
            writeShort(nodeType);
            writeShort((short) 0);          // nLayerNumInfo
            // Bounds are scaled and written in the order bottom, left, top, right.
            writeRectangleTLBR(m_ph.getRect(anode));
            writeShort(m_ph.getAnnotationOrder(anode));
            writeShort((short) 0);          // bFlipX
            writeShort((short) 0);          // bFlipY
            writeShort((short) 0);          // nPickID
            writeShort((short) 0);          // nRotateAngle
            writeShort((short) 0);          // nPickGroupID

            // Area, font and line looks follow each info record in that order; the font record
            // also registers the annotation's font for save_FontMaster.
            saveStruct_AreaInstRec( anode, anodeCount, (short) 1042);
            saveStruct_FontInstRec(anode, anodeCount, (short) 1044);
            saveStruct_LineInstRec( anode, anodeCount, (short) 1043);

            switch (nodeType) {
                case 5: saveStruct_AnaLineInfoRec( anode, anodeCount, (short) 1014); break;
                // Types 18 and 3 are written with bCloseAtEnd 0, and types 7 and 6 with 1.
                case 18: saveStruct_PolygonInfoRec( anode, false, anodeCount, (short) 1014); break;

                case 3: saveStruct_PolygonInfoRec( anode, false, anodeCount, (short) 1014); break;
                case 7: saveStruct_PolygonInfoRec( anode, true, anodeCount, (short) 1014); break;
                case 6: saveStruct_PolygonInfoRec( anode, true, anodeCount, (short) 1014); break;

                case 2: saveStruct_WedgeInfoRec( anode, anodeCount, (short) 1014); break;
                case 17: saveStruct_WedgeInfoRec( anode, anodeCount, (short) 1014); break;
                case 9: saveStruct_GTextInfoRec( anode, anodeCount, (short) 1014); break;
                case 10: saveStruct_GTextInfoRec( anode, anodeCount, (short) 1014); break;
                case 0: saveStruct_ArrowInfoRec( anode, anodeCount, (short) 1014); break;
            }
        }
    }

    /*
     Save an arbitrary polygon
    */
    private void saveStruct_PolygonInfoRec(IdentObj obj, boolean brackets, short by, short id) throws IOException {
       writeTIFF(Tags3TF.TAG_POLYGONINFOREC);
       writeShort(by);
       writeShort(id);
       writeShort(m_ph.toShort(brackets));    // bCloseAtEnd;

       // Only an object whose class is exactly Polygon takes the polygon path. Null, subclasses
       // and every other object go to the point-collecting path.
       final Object o = m_ph.getAnnotationObject(obj, 0);

       if(o != null && o.getClass() ==  Polygon.class) {
           saveStruct_Polygon((Polygon) o,by,id);
       }
       else {
           saveStruct_PolygonOfPoints(obj,by,id);
       }
    }

    private void saveStruct_Polygon(Polygon p,short by, short id) throws IOException {
        // The TIFF size is 14 fixed bytes (by, id, sizeOfRec and the 8-byte bounds) plus 4 per
        // point, so a triangle declares 26. sizeOfRec is a separate value, 8 per point plus 20,
        // which is 44 for a triangle.
        writeTIFF(Tags3TF.TAG_POLY,(short) (14+(4*p.npoints)));
        writeShort(by);
        writeShort(id);

        writeShort((short) ((p.npoints*8)+20) );        // sizeOfRec
        writeRectangleTLBR(p.getBounds());


        // Each point is written y before x.
        for(int i=0;i<p.npoints;i++)
            writePointYX(p.xpoints[i],p.ypoints[i]);
    }

    private void saveStruct_PolygonOfPoints(IdentObj obj,short by, short id) throws IOException {
       // A first pass counts the Point objects and builds their bounds, because the header size
       // must be known before any point is written; a second pass then writes the points.
       short pointCount = m_ph.getNumAnnotationObjects(obj);

       // Stays 4 when no Point is found, matching the four corners written by the fallback branch.
       int nPoints = 4;
       Point leftTop = null, rightBottom = null;
       for(int i=0;i<pointCount;i++) {
            Object o = m_ph.getAnnotationObject(obj, i);
            // Objects of other classes are skipped in both passes, so the count and the points
            // written agree.
            if(o.getClass() == Point.class) {
                Point p = (Point) o;
                if(leftTop==null) {
                    leftTop = new Point(p);
                    rightBottom = new Point(p);
                    nPoints =1;
                }
                else {
                    if(p.x < leftTop.x)
                       leftTop.x = p.x;
                    if(p.y < leftTop.y)
                       leftTop.y = p.y;

                    if(p.x > rightBottom.x)
                        rightBottom.x = p.x;
                    if(p.y > rightBottom.y)
                        rightBottom.y = p.y;
                    nPoints++;
                }
            }
       }

       // Points (10,5), (30,2) and (20,40) give bounds (10,2)–(30,40), nPoints 3 and a declared
       // size of 26.
       final short sizeOfTiff = (short) (14+(4*nPoints));
       writeTIFF(Tags3TF.TAG_POLY,sizeOfTiff);
       writeShort(by);
       writeShort(id);

       final short sizeOfRec = (short) ((nPoints*8)+20);
       writeShort(sizeOfRec);

       if(leftTop!=null) {
           Rectangle r = new Rectangle(leftTop.x,leftTop.y,(rightBottom.x-leftTop.x),(rightBottom.y-leftTop.y));
           writeRectangleTLBR(r);

           for(int i=0;i<pointCount;i++) {
               Object o = m_ph.getAnnotationObject(obj, i);
               if(o.getClass() == Point.class) {
                   writePointYX((Point) o);
               }
           }
       }
       else {
           // ok so we had absolutely no points to deal with, so now use the bounds.
           Rectangle r = m_ph.getRect(obj);
           writeRectangleTLBR(r);
           // Writes the rect's corners as top-left, top-right, bottom-right, bottom-left in screen
           // coordinates, each with y before x.
           writePointYX(r.x,r.y);
           writePointYX(r.x+r.width,r.y);
           writePointYX(r.x+r.width,r.y+r.height);
           writePointYX(r.x,r.y+r.height);
       }
    }
    
    private void saveStruct_WedgeInfoRec(IdentObj obj, short by, short id) throws IOException {
    //
    // wedgeInfo field, written with zeros
    //
       writeTIFF(Tags3TF.TAG_WEDGEINFOREC);
       // After by and id, the payload is eight zero shorts, two zero doubles and two zero shorts.
       writeShort(by);
       writeShort(id);

       writeShort((short) 0);
       writeShort((short) 0);
       writeShort((short) 0);
       writeShort((short) 0);
       writeShort((short) 0);
       writeShort((short) 0);
       writeShort((short) 0);
       writeShort((short) 0);
       writeDouble(0.0); // anodeInfo.wedgeInfo.radCenterToOuterPoint
       writeDouble(0.0); // xyInfo
       writeShort((short) 0);            // anodeInfo.wedgeInfo.isClosed
       writeShort((short) 0);            // anodeInfo.wedgeInfo.bSwap
    }


       /*
    // arrow info
       */
    private void saveStruct_ArrowInfoRec(IdentObj obj, short by, short id) throws IOException {
      writeTIFF(Tags3TF.TAG_ARROWINFOREC);
      writeShort(by);
      writeShort(id);

      // The first two annotation objects must be Points, since the casts throw ClassCastException
      // for any other class.
      Point p0 = (Point) m_ph.getAnnotationObject(obj, 0);
      Point p1 = (Point) m_ph.getAnnotationObject(obj, 1);

      writePointYX(p0);
      writePointYX(p1);

      writeDouble(500.0); // lineLen;
      writeShort(m_ph.getArrowHeadLength(obj)); // nArrowHeadLength;
      writeShort((short) 0); // nArrowHeadWidth;
      writeShort((short) 100); // clrFillColor,clrLineColor,clrBackgroundColor;
      writeShort((short) 0); // nNumColors;
      writeShort((short) 100);  // nColor[240];
    }

    private void saveStruct_AnaLineInfoRec(IdentObj obj, short by, short id) throws IOException {
       writeTIFF(Tags3TF.TAG_ANALINEINFOREC);
       writeShort(by);
       writeShort(id);

       Point p0 = (Point) m_ph.getAnnotationObject(obj, 0);
       Point p1 = (Point) m_ph.getAnnotationObject(obj, 1);

       writePointYX(p0);         // startPoint
       writePointYX(p1);

       // Weight uses the same ×150 scale as the line look record, so 2 pt gives 300.
       writeShort((short) (150.0*m_ph.getLineWidthInPoints(obj)));         // nWeight
       writeShort((short) 0); // rotateAngle
       writeShort((short) 0);             // bFlipH, bFlipV
       writeShort((short) 0);
    }

       /*
    // gtext info
       */
    private void saveStruct_GTextInfoRec(IdentObj obj, short by, short id) throws IOException {
       writeTIFF(Tags3TF.TAG_GTEXTINFOREC);
       writeShort(by);
       writeShort(id);

       // Twelve zero shorts come before the text record.
       writeShort((short) 0);
       writeShort((short) 0);
       writeShort((short) 0);
       writeShort((short) 0);

       writeShort((short) 0);
       writeShort((short) 0);
       writeShort((short) 0);
       writeShort((short) 0);

       writeShort((short) 0);
       writeShort((short) 0);
       writeShort((short) 0);
       writeShort((short) 0);

       // The text is written as a separate TEXT record, followed by area and line looks that both
       // use id 1041.
       saveStruct_HandleToText(by,id,m_ph.getTextString(obj));

       saveStruct_AreaInstRec( obj, by, (short) 1041);
       saveStruct_LineInstRec( obj, by, (short) 1041);
    }

    private void saveStruct_HandleToText(short by, short id, String txt)
        throws IOException
    { 
        // The declared size is 4 for by and id plus the text bytes with their terminator: "Hi" in
        // UTF-16 gives 4 + 6 = 10.
        byte[] strBytes = txt.getBytes(m_stringConv);
        int len = getTextLen(strBytes,ADD_TERMINATOR,SIZE_IN_BYTES);
        short size = (short) (4+len);

       writeTIFF(Tags3TF.TAG_TEXT,size);
       writeShort(by);
       writeShort(id);
       writeTextBytes(strBytes,ADD_TERMINATOR);
    }

    private void saveStruct_ConTextType(IdentObj obj, short by, short id) throws IOException {

            // Uses the object's autofit flag with all four margins set to zero.
            boolean bAutoFit = m_ph.getAutofit(obj);
            saveStruct_ConTextType(obj, bAutoFit, by, id,
                                    (short) 0, (short) 0, (short) 0, (short) 0);
        }

       /**
        * Margins are written in parameter order: bottom, top, left, right.
        */
       private void saveStruct_ConTextType(IdentObj obj, boolean bAutoFit, short by, short id,
            short sIncBottomMargin, short sIncTopMargin,
            short sIncLeftMargin, short sIncRightMargin)
            throws IOException {

       writeTIFF(Tags3TF.TAG_GRAPH_CONTEXTTYPE);
       writeShort(by);
       writeShort(id);

       writeShort(m_ph.toShort(bAutoFit));            // bAutoFit

       writeShort(sIncBottomMargin);                    // sIncBottomMargin
       writeShort(sIncTopMargin);                    // sIncTopMargin
       writeShort(sIncLeftMargin );                    // sIncLeftMargin
       writeShort(sIncRightMargin );                    // sIncRightMargin
    }

    private void saveStruct_BoxInstRec(Rectangle r,short by, short id) throws IOException {
       writeTIFF(Tags3TF.TAG_STDDRAW_BOXINSTREC);
       writeShort(by);
       writeShort(id);

       // Edges are written in writeRectangle order: left, bottom, right, top.
       writeRectangle(r);
    }


    //
    // write the per-series data records
    //
    private void saveStruct_VarArraySerDepDataClass(short by, short id) throws IOException {
       // For each series, writes one data record with curve-fit flags and riser and marker
       // settings, then a box record for the curve text, a pie record and the advanced format
       // call, all with by set to the series index.
       int seriesNum = m_ph.getSeriesLooping();
       
       for( int i = 0; i < seriesNum; i++ ) {
          Set curves = m_ph.getSeriesCurveSet(i); 
          
          writeTIFF(Tags3TF.TAG_SERDEPDATACLASS_2);
          writeShort((short) i);
          writeShort(id);

          IdentObj series = m_ph.getSeries(i);
          // Membership is tested with boxed int ordinals of TrendlineType, so the set must hold
          // Integer ordinals; TrendlineType constants stored in it would never match.
          writeShort(toShort(curves.contains(TrendlineType.FIT_SMOOTH.ordinal())));
          writeShort(toShort(curves.contains(TrendlineType.FIT_LINEAR.ordinal())));
          writeShort(toShort(curves.contains(TrendlineType.FIT_MOVINGAVG.ordinal())));
          writeShort(toShort(curves.contains(TrendlineType.FIT_CONNECTED.ordinal())));
          writeShort(toShort(curves.contains(TrendlineType.FIT_MEAN.ordinal())));

          writeShort(toShort(curves.contains(TrendlineType.FIT_STDDEV.ordinal())));
          
          writeShort(m_ph.getRiserType(i));
          writeShort((short) 0);    // diffPercent

          writeShort(m_ph.getMarkerSize( i ) ); // markerSize);
          writeShort(m_ph.getRiserType3D( i ) ); // lineTyp
          writeShort(m_ph.getAxisAssignment(i)); // bUseY2Axis
          writeShort((short) 0);    // barFlipX
          writeShort((short) 0);    // barFlipY

          writeShort(m_ph.getDummy3(i));    //nDummy3
          // The other four fit types are written after nDummy3, not together with the first six.
          writeShort(toShort(curves.contains(TrendlineType.FIT_LOGARITHMIC.ordinal())));
          writeShort(toShort(curves.contains(TrendlineType.FIT_GEOMETRIC.ordinal())));
          writeShort(toShort(curves.contains(TrendlineType.FIT_EXPONENTIAL.ordinal())));
          writeShort(toShort(curves.contains(TrendlineType.FIT_POLYNOMIAL.ordinal())));

          writeShort(m_ph.getCurveFitPolynomialOrder(i)); //polynomialOrder

          writeShort((short) 0);    // showProjection
          writeShort((short) 0);    // projectionLength

          writeShort(m_ph.getConnectScatterMarkers());
          writeShort((short) 0);    // dTit;
          writeShort((short) 0);    // anchorPoint
          writeShort((short) 0);    // obsolete
          writeShort((short) 0);    // obsolete

          writeShort(m_ph.getLabelStdFormat(series));    // labelFormat

          writeShort(m_ph.getDummy5(curves)); //nDummy5
          writeShort(m_ph.getShowCorr(i));
          writeShort(m_ph.getCurveFitEquationDisplay(i));
          writeShort(m_ph.getDeleted(series));  

          //
          // INSTDRECs with serieses
          //
          saveStruct_BoxInstRec( m_ph.getBICurveText(i), (short) i, id);

          saveStruct_PieSerDepData( (short) i, id);

          saveStruct_AdvFormatStruct(series, -1 , 3, (short) i, id);
       }
    }

    private void saveStruct_PieSerDepData(short by, short id) throws IOException {
       writeTIFF(Tags3TF.TAG_PIESERDEPDATACLASS);
       writeShort(by);
       writeShort(id);


       // by is the series index and is passed to each getter. The payload after by and id is three
       // shorts and five ints, 26 bytes.
       writeShort(m_ph.getShowPieLabel(by));
       writeShort(m_ph.getPieDisplayFeelers(by));       // m_bProtractedFeeler
       writeShort((short) 0);       // m_bUseTickerMarkLength
       writeInt(0);       // m_iFeelerStyle
       writeInt(0);       // m_iFeelerColor
       writeInt(0);       // m_iFeelerWeight
       writeInt(m_ph.getPieSliceDetach(by));       // slice detach

       writeInt(0);       // feelerThickness
     }


    private void saveStruct_HashInst(boolean bState, short style, short by, short id) throws IOException {
       writeTIFF(Tags3TF.TAG_HASHINST);
       writeShort(by);
       writeShort(id);

       writeShort(m_ph.toShort(bState));             // show the hash
       writeShort(style);             // display style
    }


    private void saveStruct_fMatrixType(short by, short id) throws IOException {
       writeTIFF(Tags3TF.TAG_FMATRIXTYPE);
       writeShort(by);
       writeShort(id);

       // Writes the 12 entries row by row, 96 bytes. The asserts check the 4×3 shape only when
       // assertions are enabled; otherwise a smaller array fails with
       // ArrayIndexOutOfBoundsException in the loop.
       double[][] v = m_ph.get3DTransformMatrix();

       assert v.length == 4;
       assert v[0].length == 3;

       // note 4 x 3 matrix
       for(int i=0;i<4;i++ )
           for(int j=0;j<3;j++ )
               writeDouble(v[i][j]);
    }

    private void saveStruct_SFXRecord(IdentObj obj, short by, short id) throws IOException {
       writeTIFF(Tags3TF.TAG_SFX_SFXRECORD);
       writeShort(by);
       writeShort(id);

       // Only one layer: the loop writes its layer record and then the record for that effect
       // type.
       int layerCount = 1;

       writeShort((short) 0);
       writeShort((short) layerCount);

       for(short lc = 0;lc<layerCount;lc++) {
           int effectType = m_ph.getEffectType(obj);

           writeTIFF(Tags3TF.TAG_SFX_LAYERSTRUCT);
           writeShort(by);
           writeShort(id);

           writeShort(lc);   //layer number
           writeShort((short) effectType);  //nEffectType
           writeShort((short) 0);  // opacition - obsolte
           writeShort((short) 0);  // transparency - obsolte
           writeShort((short) 0);  // bonus13
           writeShort((short) 0);  // bonus23
           writeShort((short) 0);  // bonus33
           writeShort((short) 0);  // jpyFactor
           writeShort((short) 0);  // sepiaTone
           writeShort((short) 0);  // bonus7
           writeShort((short) 0);  // bonus8
           writeShort((short) 0);  // layerRotation
           writeShort((short) 0);  // dummy2
           writeShort((short) 0);

           // the effect records follow the layer data
           //

           switch(effectType) {
                // The switch has no default, so type 0 and any type without a case write only the
                // layer record.
                case 0:break;
                case 3: // wash
                     writeTIFF(Tags3TF.TAG_SFX_WASHRECORD);
                     writeShort(by);
                     writeShort(id);
                     writeShort(lc );
                     // The wash colors are two gradient pins of obj, 6 bytes each.
                     writeRGB(m_ph.getGradientPinRightColor(obj,0));
                     writeRGB(m_ph.getGradientPinLeftColor(obj,1));
                     writeShort((short) 0);  // alphaStart
                     writeShort((short) 0);  // alphaEnd

                     writeShort(m_ph.getWashType(obj));  // washType

                     writeShort(m_ph.getWashDir(obj));
                     writeShort((short) 0);  // dummy
                     break;
                case 14: // advanced wash
                    writeTIFF(Tags3TF.TAG_SFX_ADVWASHRECORD);
                    writeShort(by);
                    writeShort(id);
                    writeShort(lc );
                    writeRGB(m_ph.getWashColor(obj,0));

                    writeRGB(m_ph.getWashColor(obj,1));

                    writeShort(m_ph.getGradientOffsetX(obj));
                    writeShort(m_ph.getGradientOffsetY(obj));
                    writeShort(m_ph.getGradientAngle(obj));

                    writeShort((short) 0);  // alphaStart
                    writeShort((short) 0);  // alphaEnd

                    writeShort(m_ph.getGradientAdvWashType(obj));  // washType
                    break;
                case 4:    //texture
                     writeTIFF(Tags3TF.TAG_SFX_PICTURERECORD);
                     writeShort(by);
                     writeShort(id);
                     writeShort(lc);

                     writeShort(m_ph.getPictScale(obj));  // scale
                     writeShort(m_ph.getPictFlip(obj));  // flip
                     writeShort((short) 0);  // alphaStart
                     writeShort((short) 0);  // alphaEnd
     
                     String fn = m_ph.getTextureName(obj);
                     byte[] strBytes = fn.getBytes(m_stringConv);
                     // The texture name goes in a 64-character field, followed by an empty
                     // 64-character field of zeros.
                     writeNBytes(strBytes,64,SIZE_IN_CHARS);
                     strBytes = (new String()).getBytes(m_stringConv);
                     writeNBytes(strBytes,64,SIZE_IN_CHARS);

                     writeShort((short) 0);  // dummy
                     break;
           }
       }
    }

    public short toShort(boolean v) {
        return (short) (v?1:0);
    }

    // advanced format records are not written; this remains dormant.
    //
    private void saveStruct_AdvFormatStruct(IdentObj axis, int callBackAxisID, int dataTextState, short by, short id) throws IOException {

        boolean isCB = false;
        if(!isCB) return;
    }

    public void printRecordSizeBad(int lastTag,int expectedSize, int actualSize) {
    }
   //
   //
   public void saveStruct_TimeAxisRec() throws IOException {
       
       // Time axis record under the fixed by -1 and id 13100; dates are written as doubles, and
       // intervals come from the time axis's major and minor grids.
       AxisInfo axisInfo = m_ph.getTimeAxisInfo();        
       writeTIFF(Tags3TF.TAG_STRUCT_TIMEAXISREC);
       writeShort((short) -1);
       writeShort((short) 13100);
       writeShort( m_ph.getUseTimeScaleAxis() );       // m_bTimeAxisMode
       writeDouble( m_ph.getTimeAxisMinimum(axisInfo.getAxis() ) );  // m_minDate
       writeDouble( m_ph.getTimeAxisMaximum(axisInfo.getAxis()) );   // m_maxDate
       
       // Only the interval of level 0 is written.
       short intervals = m_ph.getLevelInterval( 0 );
       writeShort(intervals);
       writeShort( m_ph.getMajorInterval(axisInfo.getMajorGrid()) );   
       writeShort( m_ph.getMajorGridTickInterval(axisInfo.getMajorGrid()) );
       writeShort( m_ph.getMinorInterval(axisInfo.getMinorGrid()) );   // m_minorInterval
       writeShort( m_ph.getMinorGridTickInterval(axisInfo.getMinorGrid()) );
       
       writeShort( m_ph.getAutomaticMinimum( axisInfo.getAxis() ) );
       writeShort( m_ph.getAutomaticMaximum( axisInfo.getAxis() ) );
       writeShort( (short)1 );  // forinit
       writeShort( m_ph.getMajorUnitAuto(axisInfo.getMajorGrid()) ); // m_bAutoMajUnit
       writeShort( m_ph.getMinorUnitAuto(axisInfo.getMinorGrid()) ); // m_bAutoMinUnit
 
       short isXYDateData = m_ph.getXYData();
       writeShort(isXYDateData);
    }

    //
    public void saveStruct_FancyBoxRec(IdentObj obj, short id) throws IOException {
       // The payload is -1, the id, a zero and the fancy box style of obj.
       writeTIFF(Tags3TF.TAG_FANCYBOX);
       writeShort((short) -1);
       writeShort(id);
       writeShort((short) 0);
       writeShort( m_ph.getFancyBoxStyle(obj) );
    }
   //
   // GaugeObjectRec
   //
    public void saveStruct_GaugeObjectRec() throws IOException {
       // Writes the gauge geometry, the background area and line looks, the sub-frame fancy box,
       // and then five band records with by 0 to 4 under id 0.
       writeTIFF(Tags3TF.TAG_STRUCT_GAUGEOBJECTREC2);
       writeShort((short) -1);
       writeShort((short) 12173);
       writeShort( m_ph.getGaugeStopAngle() );
       writeShort( m_ph.getGaugeStartAngle() );
       writeShort((short) 1);           // counter-clockwise
       writeShort((short) 0);           // checkbox
       writeShort( m_ph.getGaugeThickness() );
       writeShort((short) 0);           // m_allowTransObject
       writeShort((short) 0);           // m_bShowXaxisLabels
       writeShort((short) 0);           // m_bShowXaxisTicks

       //
       // gauge background area and line
       //
       saveStruct_AreaInstRec(m_ph.getGaugeBackground(),(short) 0, (short)12169);
       saveStruct_LineInstRec(m_ph.getGaugeBackground(),(short) 0, (short)12167);

       saveStruct_FancyBoxRec(m_ph.getSubFrame(), (short) 3055);

       for( int i = 0; i < 5; i++ )
         saveStruct_GaugeRangeRec( (short) i, (short) 0);
    }


    private void saveStruct_GaugeRangeRec(short by, short id) throws IOException {

       // by is the band index 0–4 passed by saveStruct_GaugeObjectRec.
       IdentObj gaugeBand = m_ph.getGaugeBand(by);

       writeTIFF(Tags3TF.TAG_STRUCT_GAUGERANGEREC);
       writeShort( by );
       writeShort( id );

       double min = m_ph.getGaugeBandMin(gaugeBand);
       double max = m_ph.getGaugeBandMax(gaugeBand);

       // the band is flagged as used when it has a non-zero range
       writeShort(m_ph.toShort( min != 0 || max!=0 ));
       writeDouble( min );
       writeDouble( max );

       saveStruct_AreaInstRec(gaugeBand,by,(short)12172);
    }

    /**
     * Key for the fonts list. equals compares all four fields, so indexOf finds an earlier entry
     * only when name, pitch, character set and flags all match.
     */
    class FontEntry {
        String fontName;
        short pitchAndFamily;
        short charSet;
        short nFlags;

        FontEntry(String f, short p, short c, short n)
        {
            fontName = f;
            pitchAndFamily = p;
            charSet = c;
            nFlags = n;
        }

        @Override
        public boolean equals(Object o)
        {
            // The fonts list holds only FontEntry values, so the cast holds for every comparison
            // indexOf makes.
            FontEntry f2 = (FontEntry) o;

            return fontName.equals(f2.fontName) && pitchAndFamily == f2.pitchAndFamily &&
                charSet == f2.charSet && nFlags == f2.nFlags ;
        }
    }
}
