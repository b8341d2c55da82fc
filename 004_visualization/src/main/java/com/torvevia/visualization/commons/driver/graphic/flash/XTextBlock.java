package com.torvevia.visualization.commons.driver.graphic.flash;

import com.torvevia.visualization.commons.driver.adapters.utils.StyledText;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.FlashDrawArea;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Block of text in Flash.
 * <p/>
 * <P d="header">x y w h a f lw hl hlc rw rh ang</P> 
 * <p>Contains descendants</p>
 */
public class XTextBlock extends XGraphicArea {

    /** Element name */
    private final static String TAG = "B";
    
    /** Element name */
    private final static String TAG_TEXT = "T";

    /** Element name */
    private final static String TAG_LINE = "L";
    
    /** Element name */
    private final static String TAG_BASE64 = "E";
    
    /** Text to render */
    private String text_;
    
    /** Text font */
    private XFont font_;

    /** Angle */
    private double angle_;
    
    /** Alignment within block */
    private int alignment_; // Alignment within block

    /** Text lines and their highlights */
    private ArrayList<String> lines_, hilights_;    
    
    /** rw and rh */
    private double rw_, rh_;
    
    /** Base64 encoded image */
    private String encoded_;
    
    /**
     * Create TextBlock renderer
     * @param text text to display
     * @param font text font
     * @param a text angle
     * @param background background fill color
     * @param foreground background outline color 
     * @param x block's top-left corner x coordinate
     * @param y block's top-left corner y coordinate
     * @param w block's width
     * @param h block's height
     * @param alignment text alignment within the block ( 0 = left, 1 = center, 2 = right) 
     */
    public XTextBlock(String text, XFont font, double a, 
                      XColor background, XColor foreground,
                      double x, double y, double w, double h, 
                      int alignment, double rw, double rh) {
        super(3, x, y, w, h, background, foreground);
        setText(text);
        setFont(font);
        setAngle(a);
        setAlignment(alignment);
        lines_ = new ArrayList<String>();
        hilights_ = new ArrayList<String>();  
        rw_ = rw;
        rh_ = rh;
    }

    /**
     * @return the angle
     */
    public double getAngle() {
        return angle_;
    }
    
    /**
     * @param angle the angle to set
     */
    public void setAngle(double angle) {
        this.angle_ = angle;
    }
    

    /**
     * @return the alignment
     */
    public int getAlignment() {
        return alignment_;
    }


    /**
     * @param alignment the alignment to set
     */
    public void setAlignment(int alignment) {
        this.alignment_ = alignment;
    }


    /**
     * @return the font
     */
    public XFont getFont() {
        return font_;
    }


    /**
     * @param font the font to set
     */
    public void setFont(XFont font) {
        this.font_ = font;
    }


    /**
     * @return the text
     */
    public String getText() {
        return text_;
    }


    /**
     * @param text the text to set
     */
    public void setText(String text) {
        this.text_ = text;
    }    


    /**
     * @param base64 the base64 to set
     */
    public void setEncodedImage(String base64) {
        this.encoded_ = base64;
    }
      
    /**
     * Adds text line to the block
     * @param st line to add
     */
    public void addLine(StyledText st) {
        if(st!=null && st.getStyles()==null){
            lines_.add(st.getText()==null?"":st.getText().replace('<','\u0001').replace('>','\u0002'));
            return;
        }                
        
        StringBuilder res = new StringBuilder();
        StringBuilder hl = new StringBuilder();
        
        st.getStyledValues(res, hl);             

        hilights_.add(hl.toString());     
        lines_.add(res.toString());
    }    
    
    /* (non-Javadoc)
     * @see com.torvevia.visualization.commons.driver.graphic.flash.XGraphicObject#draw(com.torvevia.visualization.commons.driver.graphic.FlashDrawArea, com.torvevia.visualization.util.xml.XmlWriter, int)
     */
    public void draw(FlashDrawArea fda, XmlWriter writer, int counter) throws XmlException {
        if(lines_.size()==0) return;
        startElement(fda, TAG, writer, counter);
        writer.attribute("f",String.valueOf(fda.getFontId(getFont())));        
        writer.attribute("ang", String.valueOf(getAngle()));
        writer.attribute("a", String.valueOf(getAlignment()));
        writer.attribute("rw", String.valueOf(rw_));
        writer.attribute("rh", String.valueOf(rh_));

        if(hilights_.size()>0){            
            StringBuilder hl = new StringBuilder();            
            for(int i = 0; i < hilights_.size(); i++){
                if(i>0){
                    hl.append("|");                    
                }
                hl.append(hilights_.get(i));                
            }
            writer.attribute("hl", hl.toString());
        }
        writer.startElement(TAG_TEXT);
        writer.text(text_==null?"":ValueUtilities.encode(text_.replace('<','\u0001').replace('>','\u0002')));
        writer.endElement(TAG_TEXT);
        if(lines_.size()>1 || (lines_.size()>0 && !lines_.get(0).equals(text_))){
            Iterator<String> itr = lines_.iterator();
            while(itr.hasNext()){ 
                writer.startElement(TAG_LINE);
                writer.text(ValueUtilities.encode(itr.next()));
                writer.endElement(TAG_LINE);
            }
        }
        writer.startElement(TAG_BASE64);
        writer.text(encoded_==null?"":encoded_);
        writer.endElement(TAG_BASE64);        
        endElement(TAG, writer);
    }        

}
