/*
 * Holds a piece of text laid out as a stack of text blocks (lines) plus a row of icons, and tracks
 * its unrotated content size as blocks are added. Callers build it through a public constructor,
 * then call addIconBlock and addTextBlock, which grow width_ and height_ as they go. The size
 * getters then add the margins and, for getWidth and getHeight, the rotation angle. scale builds a
 * resized copy by re-adding scaled blocks. buildDataStyles maps data styles onto character
 * positions of the full text and caches that map.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuFont;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * FormattedText Class
 */
public class FormattedText {
	
	/**
	 * Content size without margins or rotation; only the add methods change these, except the
	 * constructor that sets a default height.
	 */
	private double width_;
	private double height_;
    private double hmargin_;
    private double vmargin_;
	private int angle_;
	/**
	 * Total of icon width plus icon margin added so far, used as the horizontal offset of each
	 * text block when width_ is updated.
	 */
	private double iwidth_;
    private ArrayList<TextBlock> blocks_;
    private ArrayList<IconBlock> iconBlocks_;
    private VisuFont font_;
    private String text_;
    private int wrap_ = 0;
    private int orientation_ = 4;
    private DataStyle[] dataStyles_;
    /**
     * Per-character style cache filled by buildDataStyles; transient, so Java serialization leaves
     * it out.
     */
    private transient DataStyle[] appliedStyles_;

    /**
     * Constructor
     */
    public FormattedText(String text,
                         VisuFont font,
                         int angle,
                         int wrapType,
                         int orientation,
                         DataStyle[] dataStyles) {
        // The private constructor creates the empty block lists, so the list fields are never
        // null.
        this(text,font);
        angle_ = angle;
        wrap_ = wrapType;
        orientation_ = orientation;
        dataStyles_ = dataStyles;
    }

    /**
     * Starts with no text and zero width; the default height holds only until the first text block
     * replaces height_, and an icon taller than it raises it.
     */
    public FormattedText(VisuFont font,double defaultHeight) {
        this("", font);
        width_ = 0;
        height_ = defaultHeight;
    }

    private FormattedText(String text, VisuFont font) {
        text_ = text;
        blocks_ = new ArrayList<TextBlock>();
        iconBlocks_ = new ArrayList<IconBlock>();
        font_ = font;
    }

    /**
     * Build a scaled version of this formatted text
     */
    FormattedText scale(double factor) {
        // width_ and height_ are not copied; they are rebuilt by re-adding each scaled block, so
        // the copy's size follows the scaled block sizes.
        FormattedText scaledft = new FormattedText(text_, font_);

        // scale and add all the text blocks
        TextBlock tb;
        Iterator<TextBlock> i = iterator();
        while (i.hasNext()) {
            tb = (TextBlock) i.next();
            TextBlock scaledtb = tb.scale(factor);
            scaledft.addTextBlock(scaledtb);
        }

        // scale and add all the icon blocks
        IconBlock ib;
        Iterator<IconBlock> itr = iconIterator();
        while (itr.hasNext()) {
            ib = (IconBlock) itr.next();
            scaledft.addIconBlock(ib.scale(factor));
        }
       
        // set all other data members 
        scaledft.appliedStyles_ = appliedStyles_;
        // The style arrays are shared by reference, not copied. dataStyles_ is set only after the
        // blocks are re-added, so addTextBlock on the copy does not apply styles to the scaled
        // blocks again.
        scaledft.dataStyles_ = dataStyles_;
        scaledft.wrap_ = wrap_;
        scaledft.orientation_ = orientation_;
        scaledft.angle_ = angle_;
        scaledft.hmargin_ = factor * hmargin_;
        scaledft.vmargin_ = factor * vmargin_;
        return scaledft;
    }

    /**
     * Adds a new text block to this formatted text
     * and grows the text width and height
     */
    public void addTextBlock(TextBlock block) { 
    	blocks_.add(block);
    	// Styles are applied only when this text has a non-empty style array.
    	if ((dataStyles_ != null) && (dataStyles_.length > 0)){
    		block.applyDataStyles(dataStyles_);
    	}
        width_ = Math.max(width_, iwidth_ + block.getWidth());
        
        // Each later line adds its own height plus the leading of the line above it: heights 10
        // and 12 with a first-line leading of 2 give 10, then 24.
        if (blocks_.size() > 1) {
        	height_ += block.getHeight()
	            + ((TextBlock) blocks_.get(blocks_.size() - 2)).getLeading();
        }
        else {
        	// The first line overwrites height_, discarding any default height or icon height set
        	// before it.
        	height_ = block.getHeight();                       
        }
    }

    public void addTextBlock(TextBlock block, DataStyle[] styles, int start, int end) { 
    	blocks_.add(block);
    	// The block's style range is set only when start is non-negative and this text has its own
    	// non-empty styles; the styles argument itself is not checked here.
    	if ((dataStyles_ != null) && (dataStyles_.length > 0) && (start >= 0)){
    		block.setDataStyles(styles,start,end);
    	}
        width_ = Math.max(width_, iwidth_ + block.getWidth());
        
        if (blocks_.size() > 1) {
        	height_ += block.getHeight()
	            + ((TextBlock) blocks_.get(blocks_.size() - 2)).getLeading();
        }
        else {
        	height_ = block.getHeight();                       
        }
    }

    public void addIconBlock(IconBlock block) {
        iconBlocks_.add(block);
        // Icons sit side by side, so each one widens both totals by its width plus margin; an icon
        // 16 wide with margin 4 adds 20 to each.
        double w = block.getWidth() + block.getMargin();
        width_  += w;
        iwidth_ += w;
        // The row is as tall as its tallest item, so an icon only raises the height.
        height_ = Math.max(height_, ((IconBlock) block).getHeight());
    }


    public double getTextHeight() {
        return vmargin_ * 2 + height_;
    }
    
    public double getTextWidth() {
        return hmargin_ * 2 + width_;
    }

    /**
     * Get height after applying angle
     */
    public double getHeight() {
    	// At 90 or 270 degrees the text is on its side, so the horizontal extent becomes the
    	// height. Java's % keeps the sign, so -90 gives -90 and takes the general branch.
    	if (angle_ % 180 == 90)
    		return hmargin_ * 2 + width_ ;
    	else if (angle_ % 180 == 0)
    		return vmargin_ * 2 + height_ ;
    	else {
    	    // The bounding box of the rotated rectangle; at 45 degrees the height is 2·vmargin +
    	    // 0.707·width + 0.707·height. Only the vertical margin is added here.
    	    double radAngle = Math.toRadians(angle_);
    	    return vmargin_ * 2 + Math.abs(Math.sin(radAngle)) * width_ + Math.abs(Math.cos(radAngle)) * height_ ;
    	}
    }

    /**
     * Get width after applying angle
     */
    public double getWidth() {
    	// This mirrors getHeight: at 90 or 270 degrees the vertical extent becomes the width.
    	if (angle_ % 180 == 90)
    		return vmargin_ * 2 + height_ ;
    	else if (angle_ % 180 == 0)
    		return hmargin_ * 2 + width_ ;
    	else {
    	    double radAngle = Math.toRadians(angle_);
        	return hmargin_ * 2 + Math.abs(Math.cos(radAngle)) * width_ + Math.abs(Math.sin(radAngle)) * height_ ;
    	}
	}

    public int getAngle() {
        return angle_;
    }
    
    public VisuFont getFont() {
        return font_;
    }

    public String getFullText() {
        return text_;
    }

    public int getWrapType() {
        return wrap_;
    }
    
    public int getOrientation() {
        return orientation_;
    }

    public Iterator<TextBlock> iterator() {
        return blocks_.iterator();
    }

    public Iterator<IconBlock> iconIterator() {
        return iconBlocks_.iterator();
    }

    public int blockCount() {
        return blocks_.size();
    }

    public int iconCount() {
        return iconBlocks_.size();
    }

    public void setMargin(double margin) {
        hmargin_ = margin;
        vmargin_ = margin;
    }

    public void setHMargin(double margin) {
        hmargin_ = margin;
    }

    public void setVMargin(double margin) {
        vmargin_ = margin;
    }

    public double getHMargin() {
        return hmargin_;
    }

    public double getVMargin() {
        return vmargin_;
    }

    public DataStyle[] getDataStyles() {
        return dataStyles_;
    }

    public void setDataStyles(DataStyle dataStyles[]) {
        dataStyles_ = dataStyles;
    }


    /**
     * Returns one DataStyle per character of the full text, or null when there are no styles or
     * none matched.
     */
    public DataStyle[] buildDataStyles(){
        if (dataStyles_ == null)
                return null;
        // A built map is reused on later calls; setDataStyles does not clear it.
        if (appliedStyles_!=null)
        return appliedStyles_;

        DataStyle[] st = new DataStyle[text_.length()];
        int pos;
        boolean found = false;
        for (int i = 0; i < dataStyles_.length; i++) {
        	final String s = dataStyles_[i].getValue();
            // A fulltext style whose value equals the whole text covers every character. The flag
            // is compared by identity with VisuBool.TRUE.
            if ((dataStyles_[i].getStyle("fulltext") == VisuBool.TRUE) && text_.equals(s)) {
                	Arrays.fill(st,dataStyles_[i]);
                found = true;
            }
            else{
                if(null!=s){
                    // Otherwise only the first occurrence of the value is styled; for text "Total
                    // 15" and value "15", positions 6 and 7 get the style. A later style
                    // overwrites an earlier one where they overlap.
                    pos = text_.indexOf(s);
                    if (pos >= 0) {
                        for (int j = 0; j < s.length(); j++)
                            st[pos + j] = dataStyles_[i];
                        found = true;
                    }
                }
            }
        }
    // When nothing matched, the cache stays null, so the next call scans again.
    appliedStyles_ = (found) ? st : null;
    return appliedStyles_;
    }
}
