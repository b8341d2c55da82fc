/*
 * Builds the layout of one piece of text out of measured line blocks and icon blocks, keeping a
 * running bounding box as each block is added. Each line's width is offset by the icons added
 * before it, and each line's height is stacked onto the previous lines together with the previous
 * line's leading. The getWidth and getHeight methods turn that box into the space the text takes
 * when drawn at angle_, plus margins. buildDataStyles maps the data styles onto single characters
 * and keeps the result.
 */
package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuFont;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class FormattedText {
	private double width_, height_, hmargin_, vmargin_;
	private int angle_;
	/**
	 * Total width plus margin of the icons added so far; only text blocks added after an icon are
	 * pushed right by it.
	 */
	private	double iwidth_;
	private float descent_;
	
	private ArrayList<TextBlock> blocks_;
	private ArrayList<IconBlock> iconBlocks_;
	private VisuFont font_;
	private String text_;
	private int wrap_ = 0;
	private int orientation_ = 4;
	private DataStyle[] dataStyles_;
	/**
	 * Cache filled by buildDataStyles; scale hands the same array to the copy.
	 */
	private transient DataStyle[] appliedStyles_;
	
	public FormattedText(String text, VisuFont font, int angle, int wrapType, int orientation, DataStyle[] dataStyles) {
		this(text, font);
		angle_ = angle;
		wrap_ = wrapType;
		orientation_ = orientation;
		dataStyles_ = dataStyles;		
	}
    public FormattedText(VisuFont font, double defaultHeight) {
	    this("", font);
	    width_ = 0.0;
	    height_ = defaultHeight;	    
    }

	private FormattedText(String text, VisuFont font) {
		text_ = text;
		blocks_ = new ArrayList<TextBlock>();
		iconBlocks_ = new ArrayList<IconBlock>();
		font_ = font;
	}
	
	/**
	 * The copy re-adds every block, so its size and descent are measured again from the scaled
	 * blocks. Text blocks go in before icons and while the copy has no data styles, so its lines
	 * are not offset by icons and are not restyled.
	 */
	FormattedText scale(double factor) {
		FormattedText scaledft = new FormattedText(text_, font_);
		Iterator<TextBlock> i = iterator(); 
		while (i.hasNext()) {
			TextBlock tb = i.next();
			TextBlock scaledtb = tb.scale(factor);
			scaledft.addTextBlock(scaledtb);
		}
		Iterator<IconBlock> itr = iconIterator(); 
		while (itr.hasNext()) {
			IconBlock ib = itr.next();
			scaledft.addIconBlock(ib.scale(factor));
		}
		scaledft.appliedStyles_ = appliedStyles_;
		scaledft.dataStyles_ = dataStyles_;
		scaledft.wrap_ = wrap_;
		scaledft.orientation_ = orientation_;
		scaledft.angle_ = angle_;
		scaledft.hmargin_ = factor * hmargin_;
		scaledft.vmargin_ = factor * vmargin_;
		return scaledft;
	}
	
	

    public void addTextBlock(TextBlock block) {
		blocks_.add(block);
		if (dataStyles_ != null && dataStyles_.length > 0) {
			block.applyDataStyles(dataStyles_);
		}
		// Example: icons 20 wide and a block 100 wide make the width at least 120.
		width_ = Math.max(width_, iwidth_ + block.getWidth());
		if (blocks_.size() > 1) {
			height_ += block.getHeight() + blocks_.get(blocks_.size() - 2).getLeading();
		}
		else {
			height_ = block.getHeight();
		}
		descent_ = Math.max(descent_, block.getDescent());
	}
    
    public void addTextBlock(TextBlock block, DataStyle[] styles, int start, int end) {
		blocks_.add(block);
		// The styles passed in are applied only when this text has data styles of its own and
		// start is not negative.
		if (dataStyles_ != null && dataStyles_.length > 0 && start >= 0) {
			block.setDataStyles(styles, start, end);
		}
		width_ = Math.max(width_, iwidth_ + block.getWidth());
		if (blocks_.size() > 1) {
			height_ += block.getHeight() + blocks_.get(blocks_.size() - 2).getLeading();
		}
		else {
			height_ = block.getHeight();
		}
		descent_ = Math.max(descent_, block.getDescent());
	}
    
	
	public void addIconBlock(IconBlock block) {
			iconBlocks_.add(block);	
			double w = block.getWidth() + block.getMargin(); 
			width_ += w;
			iwidth_ += w;
			// A first text block added later replaces this height with its own height.
			height_ = Math.max(height_, block.getHeight());
	}
	
	public double getTextHeight() {
		return height_ + (2 * vmargin_);
	}
	
	public double getTextWidth() {
		return width_ + (2 * hmargin_);
	}
	
	/**
	 * With no margins, angle 30, width 100 and height 20 give 0.5 * 100 + 0.866 * 20 = 67.3. A
	 * negative angle such as -90 leaves a remainder of -90, so it takes the trigonometric path,
	 * which gives the same result.
	 */
	public double getHeight() {
		if (angle_ % 180 == 90)
			return width_ + (2 * hmargin_);
		if (angle_ % 180 == 0)
			return height_ + (2 * vmargin_);
		double radAngle = Math.toRadians(angle_);
		return (2 * vmargin_) + Math.abs(Math.sin(radAngle)) * width_ 
				+ Math.abs(Math.cos(radAngle)) * height_;
	}
	
	/**
	 * At 90 degrees, the unrotated height and the vertical margin make up the width.
	 */
	public double getWidth() {
		if (angle_ % 180 == 90)
			return height_ + (2 * vmargin_);
		if (angle_ % 180 == 0)
			return width_ +  (2 * hmargin_);
		double radAngle = Math.toRadians(angle_);
		return (2 * hmargin_) + Math.abs(Math.cos(radAngle)) * width_
				+ Math.abs(Math.sin(radAngle)) * height_;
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

	public List<IconBlock> getIconBlocks() {
		return iconBlocks_;
	}

	/**
	 * Replaces the icons drawn with the text; the width and height already measured stay.
	 */
	public void setIconBlocks(List<IconBlock> iconBlocks) {
		iconBlocks_ = new ArrayList<IconBlock>(iconBlocks);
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
	
	public void setDataStyles(DataStyle[] dataStyles) {
		dataStyles_ = dataStyles;
	}
	
	/**
	 * Produces one style per character. A fulltext style whose value equals the whole text covers
	 * every character. Any other style covers only the first match of its value: for the text
	 * "abcab" and the value "ab", only indexes 0 and 1 are styled. Later styles overwrite earlier
	 * ones. With no match the result is null, so the next call scans the styles again.
	 */
	public DataStyle[] buildDataStyles() {
		if (dataStyles_ == null)
			return null;
		
		if (appliedStyles_ != null)
			return appliedStyles_;
		
		DataStyle[] st = new DataStyle[text_.length()];
		int pos;
		boolean found = false;
		for (int i = 0; i < dataStyles_.length; i++) {
			String s = dataStyles_[i].getValue();
			if (dataStyles_[i].getStyle("fulltext") == VisuBool.TRUE && text_.equals(s)) {
				Arrays.fill(st, dataStyles_[i]);
				found = true;
			}
			else {
				if (null != s) {
					if ((pos = text_.indexOf(s)) >= 0) {
						for (int j = 0; j < s.length(); j++)
							st[pos + j] = dataStyles_[i];
						found = true;
					}
				}
			}
		}
		appliedStyles_ = found ? st : null;
		return appliedStyles_;
	}

    public double getDescent() {
	    return descent_;
    }

    /**
     * Only the last line is checked, for a trailing three-dot ending.
     */
    public boolean isTruncated() {
    	int blocksCount = blocks_.size();
    	if (blocksCount > 0) {
    		TextBlock textBlock = blocks_.get(blocksCount - 1);
			String blockText = textBlock.getText();
			if (blockText.length() < "...".length()) {
				return false;
			}
    		blockText = blockText.substring(blockText.length() - "...".length());
    		return "...".equals(blockText);
    	}
	    return false;
    }
	
    public boolean isWrapped() {
	    return (blocks_.size() > 1);
    }
}
