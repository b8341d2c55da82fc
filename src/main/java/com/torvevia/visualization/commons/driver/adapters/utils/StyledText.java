/*
 * Holds a text and an optional style per character, and turns them into tagged markup.
 * applyDataStyles marks every occurrence of each style's value, or the whole text for full-text
 * styles; setDataStyles copies a slice of a given style array. getStyledValues walks the
 * characters, opening and closing FONT and B, I, U, S tags as styles change, and writes background
 * highlight spans to a second buffer.
 */
package com.torvevia.visualization.commons.driver.adapters.utils;

import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuRGBA;

public class StyledText
{
	private String text_;
	/**
	 * One entry per character of text_, null meaning unstyled; created only when a style is first
	 * set.
	 */
	private DataStyle[] styles_;

	public StyledText(String text)
	{
		text_ = text;
	}

	public String getText()
	{
		return text_;
	}
	
	/**
	 * end is exclusive, and a later style overwrites an earlier one on the same characters.
	 */
	private void insertStyle(DataStyle style, int start, int end)
	{
		if (styles_ == null)
		{
			styles_ = new DataStyle[text_.length()];
		}
		for (int i = start; i < end; ++i)
		{
			styles_[i] = style;
		}
	}
	
	/**
	 * An allocated array holding only nulls counts as having no style.
	 */
	public boolean hasStyleSet()
	{
		if (styles_ == null)
		{
			return false;
		}
		for (int i = 0; i < styles_.length; ++i)
		{
			if (styles_[i]!=null)
			{
				return true;
			}
		}
		return false;
	}
	
	public DataStyle[] getStyles()
	{
		// The internal array itself is returned, so callers share it.
		return styles_;
	}
	
	protected void setStyles(DataStyle[] ds)
	{
		styles_ = ds;
	}
        
	/**
	 * Styles are applied in array order, so later matches win. Without the "fulltext" flag every
	 * non-overlapping occurrence is marked: in "aaa" the value "aa" marks only characters 0 and 1,
	 * since the search resumes after the match. With the flag set to VisuBool.TRUE, only an exact
	 * match of the whole text is marked.
	 */
	public void applyDataStyles(DataStyle[] dataStyles)
	{
		int len = text_.length();
		for (int i = 0; i < dataStyles.length; ++i)
		{
			String exp = dataStyles[i].getValue();
			if (exp != null)
			{
                
	        	int l = exp.length();
	    		if (len >= l )
	    		{
		        	if (dataStyles[i].getStyle("fulltext") != VisuBool.TRUE)
		    		{
		                int last = 0;
		                int pos = text_.indexOf(exp, last);
		    			// The l > 0 guard matters: an empty value matches at the same position
		    			// forever.
		    			while (pos >= 0 && l > 0)
		    			{
		    				last=pos+l;
		    				insertStyle(dataStyles[i], pos, last);
		                    pos = text_.indexOf(exp, last);
		    			}
		            }
		            else if (text_.equals(exp))
		            {
		                insertStyle(dataStyles[i], 0, len);
		            }
	        	}
			}
		}
	}

	/**
	 * Copies styles[start] to styles[end-1] onto characters 0 onward, stopping at the text length:
	 * start 3 and end 5 set characters 0 and 1.
	 */
	public void setDataStyles(DataStyle[] styles, int start, int end)
	{
		int l = text_.length();
		if (styles_ == null)
		{
			styles_ = new DataStyle[l];
		}
		for (int i = 0; i < l && start+i < end; ++i)
		{
			styles_[i] = styles[start+i];
		}
	}

	/**
	 * styles_ must already exist, e.g. hasStyleSet returned true. hl receives spans as
	 * "start,end,color" joined by ";", e.g. two shaded runs give "2,4,<hex>;7,9,<hex>".
	 */
	public void getStyledValues(StringBuilder res, StringBuilder hl )
    {
		// cur holds the bits of the open style tags (1 bold, 2 italic, 4 underline, 8 strike), -1
		// when none is open; curfg and curbg are the colors of the open FONT.
		int cur = -1;
    	VisuColor curfg = null;
    	VisuColor curbg = null;
    	for (int i = 0; i < styles_.length; ++i)
    	{
    		if (styles_[i] != null)
    		{
// check styles
    	    	VisuColor bg = styles_[i].getBgColor();
    	    	// A transparent background is treated as none, so it opens no highlight span.
    	    	if (bg != null && bg.isTransparent())
    	    	{
    	    		bg = null;
    	    	}
    	    	VisuColor fg = new VisuColor(styles_[i].getFont().getFontColor());
    	    	int fs = styles_[i].getFont().getStyle().intValue();
		        

    	    	// A color change closes the open style tags innermost first and the FONT, then
    	    	// opens a new FONT; cur is reset so every style tag of the new character is
    	    	// reopened.
    	    	if (   (bg != null && bg != curbg && !bg.equals(curbg))
    	    		|| (fg != null && fg != curfg && !fg.equals(curfg)))
    	    	{
    	    		// close all current styles & font
    	    		if (cur > 0 && ((cur & 8) != 0))
					{
						res.append("</S>");
					}
    	    		if (cur > 0 && ((cur & 4) != 0))
					{
						res.append("</U>");
					}
    	    		if (cur > 0 && ((cur & 2) != 0))
					{
						res.append("</I>");
					}
    	    		if (cur > 0 && ((cur & 1) != 0))
					{
						res.append("</B>");
					}
    	    		if (curbg != null || curfg != null)
    	    		{
    	    			if (curbg != null)
    	    			{
    	    				// The open highlight span ends at the previous character.
    	    				hl.append(",").append(String.valueOf(i-1));
    	    				hl.append(",").append(((VisuRGBA)curbg.getColorContent()).toRGBHexaString());
    	    			}
    	    			res.append("</FONT>");
    	    		}
    	    		
    	    		// get new font & open it
    	    		res.append("<FONT");
    	    		if (bg != null)
    	    		{
	    	    		if (hl.length() > 0)
	    	    		{
	    	    			hl.append(";");    	    			
	    	    		}
	    	    		// A new highlight span starts here; its end and color are added when the
	    	    		// span closes.
	    	    		hl.append(String.valueOf(i));
    	    		}
    	    		if (fg!=null)
    	    		{
    	    			res.append(" color=\"#");
    	    			res.append(((VisuRGBA)fg.getColorContent()).toRGBHexaString());
    	    			res.append("\"");
    	    		}
    	    		res.append(">");
    	    		
    	    		// reset styles
    	    		cur = -1;
    	    	}
    	    	
    	    	// Same colors but other style bits: missing tags are opened and tags no longer set
    	    	// are closed.
    	    	if (fs != cur)
    	    	{
		        	if (   ((fs&1) != 0) &&
		                   (cur < 0 || (cur & 1) == 0))
		            {
		                res.append("<B>");
		            }
		        	if (   ((fs&2) != 0) &&
		                   (cur < 0 || (cur & 2) == 0))
		            {
		                res.append("<I>");
		            }
		        	if (   ((fs&4) != 0) &&
		                   (cur < 0 || (cur & 4) == 0))
		            {
		                res.append("<U>");
		            }
		        	if (   ((fs&8) != 0) &&
		                   (cur < 0 || (cur & 8) == 0))
		            {
		                res.append("<S>");
		            }
		        	if (   ((fs&8) == 0) &&
			                cur > 0 && ((cur & 8) != 0))
		            {
		                res.append("</S>");
		            }
		        	if (   ((fs&4) == 0) &&
			                cur > 0 && ((cur & 4) != 0))
		            {
		                res.append("</U>");
		            }
		        	if (   ((fs&2) == 0) &&
			                cur > 0 && ((cur & 2) != 0))
		            {
		                res.append("</I>");
		            }
		        	if (   ((fs&1) == 0) &&
			                cur > 0 && ((cur & 1) != 0))
		            {
		                res.append("</B>");
		            }
    	    	}
    	    	
    	    	// store styles & font
    	    	curfg = fg;
    	    	curbg = bg;
    	    	cur = fs;
    		}
    		else
    		{
    	    	// close all current styles & font
	    		if (cur > 0 && ((cur & 8) != 0))
				{
					res.append("</S>");
				}
	    		if (cur > 0 && ((cur & 4) != 0))
				{
					res.append("</U>");
				}
	    		if (cur > 0 && ((cur & 2) != 0))
				{
					res.append("</I>");
				}
	    		if (cur > 0 && ((cur & 1) != 0))
				{
					res.append("</B>");
				}
	    		// An unstyled character closes everything and ends any highlight span at the
	    		// previous character.
	    		if (curbg != null || curfg != null)
	    		{
		    		if (curbg != null)
		    		{
		    			hl.append(",").append(String.valueOf(i-1));
		    			hl.append(",").append(((VisuRGBA)curbg.getColorContent()).toRGBHexaString());
		    		}
	    			res.append("</FONT>");
	    		}
	    		
	    		// reset styles & font
    	    	cur = -1;
    	    	curbg = null;
    	    	curfg = null;
    		}
    		
    		// add char, with angle brackets replaced by control characters
    		char c = text_.charAt(i);
    		// Angle brackets in the text become control characters \001 and \002 so they cannot be
    		// mistaken for generated tags.
    		if (c == '<')
    		{
    			res.append('\001');
    		}
    		else if (c == '>')
    		{
    			res.append('\002');
    		}
    		else 
    		{
    			res.append(c);
    		}
    	}

    	// close all current styles & font
		if (cur > 0 && ((cur & 8) != 0))
		{
			res.append("</S>");
		}
		if (cur > 0 && ((cur & 4) != 0))
		{
			res.append("</U>");
		}
		if (cur > 0 && ((cur & 2) != 0))
		{
			res.append("</I>");
		}
		if (cur > 0 && ((cur & 1) != 0))
		{
			res.append("</B>");
		}
		if (curbg != null || curfg != null)
		{
    		if (curbg != null)
    		{
    			// A span still open at the end stops at the last character.
    			hl.append(",").append(String.valueOf(styles_.length-1));
    			hl.append(",").append(((VisuRGBA)curbg.getColorContent()).toRGBHexaString());
    		}
			res.append("</FONT>");
		}
    }
	
  }
