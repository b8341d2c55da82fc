package com.torvevia.visualization.rendering.formats;

import com.torvevia.visualization.rendering.RenderFormat;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * List a number of possible <code>int</code> output types that are intended to
 * be used as leverageable methods for dispatching <code>RenderFormat</code>s.
 * To allow for flexible combinations of bit operations, values increase at
 * powers of 2.
 * 
 *  
 */
public final class OutputType
{	
	// Constant variables
	/**
	 * unknown output type
	 */
	public static final int UNKNOWN = 0;
	
	/**
	 * 1 (0x01)  bmp
	 */
    public static final int BMP =  1; 
    
    /**
    * 2 (0x02) jpg
    */
    public static final int JPG =  1 << 1; 
	
    /**
    * 4 (0x04) png
    */
    public static final int PNG =  1 << 2; 
    
    /**
    * 8 (0x08) gif
    */
    public static final int GIF =  1 << 3; 
    
    /**
    * 16 (0x10) swf/mim
    */
    public static final int FLASH = 1 << 4; 
    
    /**
    * 32 (0x20) xml
    */
    public static final int XML = 1 << 5; 
    
    /**
    * 64 (0x40) html
    */
    public static final int HTML = 1 << 6; 
    
    /**
    * 128 (0x80) js
    */
    public static final int JS = 1 << 7; 
    
    /**
    * 256 (0x100) svg
    */
    public static final int SVG = 1 << 8; 
    
    /**
    * 512 (0x200) xaml
    */
    public static final int XAML = 1 << 9; 
    
    /**
    * 1024 (0x400) native
    */
    public static final int NATIVE = 1 << 10; 
    
    /**
     * Indexes must line up with KNOWN_RENDERFORMATS: the entry at index i is the format for
     * KNOWN_TYPES[i]. XAML and NATIVE are not listed, so the encode and lookup methods ignore
     * those bits.
     */
    private static final int [] KNOWN_TYPES = new int[] 
                                                      {
    												   BMP,
													   JPG,
													   PNG,
													   GIF,
													   FLASH, 
                                                       XML,
													   HTML,
													   JS,
													   SVG
                                                      };
    // render formats matching KNOWN_TYPES by index; null where no format applies
    private static final RenderFormat [] KNOWN_RENDERFORMATS = new RenderFormat[] 
	                            {
							   	  new BMPRenderFormat(),
								  new JPGRenderFormat(),
								  new PNGRenderFormat(),
								  new GIFRenderFormat(),
								  new FlashRenderFormat(OutputType.FLASH | OutputType.XML | OutputType.HTML | OutputType.JS), 
								  null,
								  null,
								  null,
								  new SVGRenderFormat(OutputType.SVG | OutputType.XML | OutputType.HTML | OutputType.JS)
	                            };

    /**
     * Default constructor for OutputType
     */
    private OutputType()
    	{ }
    
	
	// Private string
	private static final String SEPARATOR = "|";

	/**
     * return the int output type 
     * @param str String representation of the desired output type
     * @return decoded output type
     */
    public static int fromString(String str)
    {
    	// Throws NullPointerException on null input. Matching is case-insensitive, so "PNG" gives
    	// PNG.
    	String aStr = str.toLowerCase();
        
        // Unlike toString, XAML and NATIVE have no text form and map to UNKNOWN.
        if (aStr.compareTo("bmp") == 0) return OutputType.BMP;
        if (aStr.compareTo("jpg") == 0) return OutputType.JPG;
        if (aStr.compareTo("png") == 0) return OutputType.PNG;
        if (aStr.compareTo("gif") == 0) return OutputType.GIF;
        if (aStr.compareTo("swf") == 0) return OutputType.FLASH;
        if (aStr.compareTo("xml") == 0) return OutputType.XML;
        if (aStr.compareTo("html") == 0) return OutputType.HTML;
        if (aStr.compareTo("js") == 0) return OutputType.JS;
        if (aStr.compareTo("svg") == 0) return OutputType.SVG;
        
        return OutputType.UNKNOWN;
    }
    
    /**
     * return the String representation of the desired output type
     * @param outputType output type
     * @return String representation of the desired output type
     */
    public static String toString(int outputType)
    {        
        if (outputType == OutputType.BMP) return "bmp";
        if (outputType == OutputType.JPG) return "jpg";
        if (outputType == OutputType.PNG) return "png";
        if (outputType == OutputType.GIF) return "gif";
        if (outputType == OutputType.FLASH) return "swf";
        if (outputType == OutputType.XML) return "xml";
        if (outputType == OutputType.HTML) return "html";
        if (outputType == OutputType.JS) return "js";
        if (outputType == OutputType.SVG) return "svg";
        
        return "unknown";
    }
    
    /**
     * decode string into desired output type  
     * @param toDecode output type to decode
     * @return decoded output type
     */
    public static int decodeOutputType(String toDecode)
    {
    	int decodedOutputType = OutputType.UNKNOWN;
    	// Empty tokens are skipped by StringTokenizer, so "png||js" equals "png|js"; an empty
    	// string gives UNKNOWN.
    	StringTokenizer tokenizedOutputTypes = new StringTokenizer(toDecode, SEPARATOR);
    	while (tokenizedOutputTypes.hasMoreElements())
    	{
			// Values are added, not ORed, so a repeated token counts twice: "png|png" gives 8,
			// which is GIF. Distinct tokens sum like OR: "swf|xml" gives 48.
			decodedOutputType += fromString(tokenizedOutputTypes.nextToken());
    	}
    	return decodedOutputType;
    }
    
    /**
     * encode output type to string
     * @param encodeOutputType output type to encode
     * @return encoded output type
     */
    public static String encodeOutputType(int encodeOutputType)
    {
    	
    	StringBuffer encodedOutputType = new StringBuffer("");
    	
    	for (int i = 0; i < KNOWN_TYPES.length; i++)     		
    	{
    		// Each type is a single bit, so this tests whether that bit is set. For example, 48
    		// encodes as "swf|xml", in KNOWN_TYPES order.
    		if ((encodeOutputType & KNOWN_TYPES[i]) == KNOWN_TYPES[i])
    		{
    			if (encodedOutputType.length() > 0)
    			{
    				encodedOutputType.append(SEPARATOR);
    			}
    			encodedOutputType.append(toString(KNOWN_TYPES[i]));
    		}
    			
    	}
    	
    	
    	return encodedOutputType.toString();
    }
	
	/**
	 * Access the <code>RenderFormat</code>s for this output type
	 * @param outputType the encoded output type
	 * @return the <code>RenderFormat</code>s denoted by this output type
	 */
	public static RenderFormat[] toRenderFormats(int outputType)
	{
		ArrayList renderFormats = new ArrayList();
		for (int i = 0; i < KNOWN_TYPES.length; i++)     		
		{
			// Types without a format (XML, HTML, JS) are skipped, so 16|32 returns only the Flash
			// format. The formats returned are shared instances from the table.
			if (((outputType & KNOWN_TYPES[i]) == KNOWN_TYPES[i])
				&& (KNOWN_RENDERFORMATS[i] != null))
			{
				renderFormats.add(KNOWN_RENDERFORMATS[i]);
			}
		}
		return (RenderFormat[])renderFormats.toArray(new RenderFormat[0]);
	}
}
