package com.torvevia.visualization.pfjgraphics.rendering.common;

import java.awt.Font;

/**
 *
 * A class to cache java.awt.Font instances, with a cache size of 50.
 * When the cache is full, the least recently used font is replaced.
 * 
 */
public final class FontCache
{
	
	public static final Font FONT_ARIAL_9 = new Font("Arial", Font.PLAIN, 9);
	
	
	public static final Font FONT_DEFAULT_9 = new Font("Default", Font.PLAIN, 9);
	public static final Font FONT_DEFAULT_10 = new Font("Default", Font.PLAIN, 10);
	
	public static final Font FONT_HELVETICA_10 = new Font("Helvetica", Font.PLAIN, 10);
	public static final Font FONT_HELVETICA_12_BOLD = new Font("Helvetica", Font.BOLD, 12);
	public static final Font FONT_HELVETICA_24_BOLD = new Font("Helvetica", Font.BOLD, 24);
	
	public static final Font FONT_SANSSERIF_10 = new Font("SansSerif", Font.PLAIN, 10);
	
	public static final Font FONT_DIALOG_11 = new Font("Dialog", Font.PLAIN, 11);
	public static final Font FONT_DIALOG_11_BOLD = new Font("Dialog", Font.BOLD, 11);
	public static final Font FONT_DIALOG_12_BOLD = new Font("Dialog", Font.BOLD, 12);
	
	/*
	 ********************* Private constants ***************************************/
	private static final int NUM_FONTS = 50;
	private static final int NOT_FOUND = -1;
	
	/*
	 ********************* Private static data ***************************************/

	/**
	 * Font cache array of FontCacheElement
	 */
	private static final FontCacheElement[] s_fontStuffArray = new FontCacheElement[NUM_FONTS];
	
	/** 
	 * Usage counter, increased on each font request
	 */
	private static int s_nCount = 0;

	/*
	 ********************* Private static methods ***************************************/
	
	/**
	 * Constructor
	 */
	private FontCache()
	{
		super();
	}

	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Add font to cache
	 * @param fontName			Name
	 * @param fontStyle			Style
	 * @param fontSize			Size
	 * @param font				The cached font
	 */
	private static void addToCache(String fontName, int fontStyle, float fontSize, Font font)
	{
		FontCacheElement fse = new FontCacheElement(fontName, fontStyle, fontSize, font, s_nCount);
		
		// The minimum starts at the current count, so the last slot is the default victim when no
		// entry is older.
		int minCount = s_nCount;
		int minIdx = NUM_FONTS - 1;
		for (int i = 0; i < NUM_FONTS; i++)
		{
			if (s_fontStuffArray[i] == null)
			{
				s_fontStuffArray[i] = fse;
				return;
			}
			else if (s_fontStuffArray[i].m_nCount < minCount)
			{
				minCount = s_fontStuffArray[i].m_nCount;
				minIdx = i;
			}
		}
		
		// Replace the LRU
		s_fontStuffArray[minIdx] = fse;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Return the position of the font in a font array
	private static int cachePosition(String fontName, int fontStyle, float fontSize)
	{
		// Check that font already exist.
		int pos = -1;
		for (int i = 0; i < NUM_FONTS; i++)
		{
			FontCacheElement fse = s_fontStuffArray[i];
			// The first empty slot ends the search, since no later slot can be filled.
			if (fse == null)
			{
				break;
			}
			// The size is compared exactly as a float, so 10.0f and 10.00001f are cached
			// separately.
			if (fse.m_fontSize == fontSize && fse.m_fontStyle == fontStyle && fse.m_fontName.equals(fontName))
			{
				pos = i;
				break;
			}
		}
		return pos;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// Returns a font 
	/**
	 * Return the cached font for the specified arguments
	 * @param fontName - Name
	 * @param fontStyle - Style.
	 * @param fontSize - Size
	 * @return the font matching the parameters
	 */
	public static Font getFont(String fontName, int fontStyle, float fontSize)
	{
		// Is the font in the cache.
		
		int nPos = cachePosition(fontName, fontStyle, fontSize);
		
		// Incremented before adding or touching an entry, so the newest use always has the highest
		// count.
		s_nCount++;
	
		Font font;

		if (nPos == NOT_FOUND)
		{
			// Create font
			font = new Font(fontName, fontStyle, (int) fontSize);
			// The constructor takes an int size; a fractional size such as 9.5 is restored with
			// deriveFont, while 10.0 keeps the int font.
			if (((fontSize - (int)fontSize) > 0))
				font = font.deriveFont(fontSize);
			addToCache(fontName, fontStyle, fontSize, font);
		}
		else
		{
			// Get the font
			font = s_fontStuffArray[nPos].m_font;
			s_fontStuffArray[nPos].m_nCount = s_nCount;
		}
			
		return font;
	}
		
	/**
	 * In a font cache array for each font cache element assign:
	 *	- name, style, size, created AWT Font
	 *	- count to track whether the font was used most recently or not
	 * 
	 */
	static class FontCacheElement
	{
		String m_fontName;
		int	m_fontStyle;
		float m_fontSize;
		Font m_font;
		int m_nCount;
		
		public FontCacheElement(
			String fontName,
			int fontStyle,
			float fontSize,
			Font font,
			int nCount)
		{
			m_fontName = fontName;
			m_fontStyle = fontStyle;
			m_fontSize = fontSize;
			m_font = font;
			m_nCount = nCount;
		}

	}
	

}
