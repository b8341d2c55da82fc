/*
 * Collects a text block's raw text plus a list of display lines, then serializes them as a "B"
 * element. That element holds a "T" text child, optional "L" line children and an "E" child for a
 * base64 image string. Callers fill the lines through addLine before draw; a block with no lines
 * writes nothing. Styled lines also contribute a highlight string, and all highlights are joined
 * into the "hl" attribute. Angle brackets in text are replaced by control characters 1 and 2
 * before output. Colors, data ids and the font are written as ids from the FlashDrawArea.
 */
package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.adapters.utils.StyledText;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class is a XML representation of a text block. Graphically, it is a
 * multiline text block in 2d pb space.
 * 
 */
public class XTextBlock extends XGraphicArea
{
    private static final String TAG = "B";
    private static final String TAG_TEXT = "T";
    private static final String TAG_LINE = "L";
    private static final String TAG_BASE64 = "E";

    private String text_;
    private XFont font_;
    private double angle_;
    private int alignment_;
    /**
     * One entry per addLine call, in call order, with brackets already replaced or styling already
     * applied.
     */
    private ArrayList<String> lines_;
    /**
     * Only styled lines add an entry here, so when plain and styled lines are mixed, these entries
     * do not line up with line positions.
     */
    private ArrayList<String> hilights_;
    private double rw_;
    private double rh_;
    /**
     * Written as-is into the "E" child; null gives an empty element.
     */
    private String encoded_;
    public XTextBlock(String text, XFont font, double a, XColor background, XColor foreground, double x, double y, double w, double h, int alignment, double rw, double rh, String regionId)
    {
        super(3, x, y, w, h, background, foreground, regionId);
        setText(text);
        setFont(font);
        setAngle(a);
        setAlignment(alignment);
        lines_ = new ArrayList<String>();
        hilights_ = new ArrayList<String>();
        rw_ = rw;
        rh_ = rh;
    }

    public double getAngle()
    {
        return angle_;
    }

    public void setAngle(double angle)
    {
        angle_ = angle;
    }

    public int getAlignment()
    {
        return alignment_;
    }

    public void setAlignment(int alignment)
    {
        alignment_ = alignment;
    }

    public XFont getFont()
    {
        return font_;
    }

    public void setFont(XFont font)
    {
        font_ = font;
    }

    public String getText()
    {
        return text_;
    }

    public void setText(String text)
    {
        text_ = text;
    }

    public void setEncodedImage(String b64) {
        encoded_ = b64;
    }
    
    /**
     * A line with no styles is stored with '<' and '>' replaced by characters 1 and 2, and null
     * text becomes "". Otherwise getStyledValues fills res with the line text and hl with its
     * highlight data, and both are appended.
     */
    public void addLine(StyledText st) {
        if (st != null && st.getStyles() == null)
            lines_.add(st.getText() == null ? "" : st.getText().replace('<', (char)1).replace('>', (char)2));
        else {
            StringBuilder res = new StringBuilder();
            StringBuilder hl = new StringBuilder();
            st.getStyledValues(res, hl);
            hilights_.add(hl.toString());
            lines_.add(res.toString());      
        }
    }
    
    public void draw(FlashDrawArea fda, XmlWriter writer, int[] counters) throws XmlException
    {
        int lineCount = lines_.size();
        // With no lines, nothing at all is emitted, not even an empty element, so the raw text is
        // dropped too.
        if ( lineCount == 0)
            return;
        writer.startElement(TAG);
        int counter = counters[getType()];        
        if (!Double.isNaN(getX()))
            writer.attribute("x", String.valueOf(getX()));
        if (!Double.isNaN(getY()))
            writer.attribute("y", String.valueOf(getY()));
        if (getFillColor() != null)            
            writer.attribute("c", String.valueOf(fda.getColorId(getFillColor())));
        if (getEdgeColor() != null)            
            writer.attribute("e", String.valueOf(fda.getColorId(getEdgeColor())));
        if (getDataID() != null)
            writer.attribute("d", String.valueOf(fda.getDataIndex(getDataID())));
        String regionId = getRegionId();
        if (regionId != null)
            writer.attribute("r", regionId);
        writer.attribute("n", String.valueOf(counter));        
        writer.attribute("w", String.valueOf(getWidth()));
        writer.attribute("h", String.valueOf(getHeight()));
        writer.attribute("f", String.valueOf(fda.getFontId(getFont())));
        writer.attribute("ang", String.valueOf(getAngle()));
        writer.attribute("a", String.valueOf(getAlignment()));
        writer.attribute("rw", String.valueOf(rw_));
        writer.attribute("rh", String.valueOf(rh_));
        
        // Highlights are joined with "|": entries "a" and "b" give hl="a|b".
        if (hilights_.size() > 0) {
            StringBuilder hl = new StringBuilder();
            for (int i = 0; i < hilights_.size(); i++) {
                if (i > 0)
                    hl.append("|");
                hl.append(hilights_.get(i));
            }
            writer.attribute("hl", hl.toString());
        }
        writer.startElement(TAG_TEXT);
        // The raw text is bracket-replaced and then passed through ValueUtilities.encode; null
        // text yields an empty T.
        writer.text(text_ == null ? "" : ValueUtilities.encode(text_.replace('<', (char)1).replace('>', (char)2)));
        writer.endElement(TAG_TEXT);
        // Line children are skipped when there is one line and it equals text_, since T already
        // carries it. For example, one line "Sales" with text_ "Sales" writes no L, while two
        // lines always write both. The comparison uses the stored, already converted line against
        // the raw text_.
        if (lineCount > 1 ||
                (lineCount > 0 && !lines_.get(0).equals(text_))) {
            Iterator<String> itr = lines_.iterator();
            while (itr.hasNext()) { 
                writer.startElement(TAG_LINE);
                writer.text(ValueUtilities.encode(itr.next()));
                writer.endElement(TAG_LINE);
            }
        }
        // E is always present, and it is empty when no image string was set.
        writer.startElement(TAG_BASE64);
        writer.text(encoded_ == null ? "" : encoded_);
        writer.endElement(TAG_BASE64);
        writer.endElement(TAG);
    }
}
