package com.torvevia.visualization.commons.driver.graphic;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.commons.driver.adapters.rendering.ChartRenderer;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * The <code>XMLDrawArea</code> class is the base class for any implementation of 
 * the {@link IDrawArea} interface that aims to produce XML output.
 *
 */
public abstract class XMLDrawArea extends VectorialDrawArea
{
	/** 
	 * Flag, that indicates that the default output should be binary.
	 */
	public static final int BINARY_MODE_FLAG = 1;
	
	/** 
	 * Flag, that indicates that graphic metadata should be included in the XML output.
	 */
	public static final int METADATA_FLAG = 2;
	
	/** 
	 * Flag, that indicates that datacontext list should be included in the XML output.
	 */
	public static final int DATA_FLAG = 4;
	
	/** 
	 * Flag, that indicates that the CSS class should be included in the XML output.
	 */
	public static final int CSS_CLASS_FLAG = 8;
    
    /** 
     * Flag, that indicates that the phoenix data should be included in the XML output.
     */
    public static final int PHOENIX_DATA_FLAG = 16;

	
    /**
     * Constructor accepting a {@link ChartRenderer} instance.
     */
    public XMLDrawArea(ChartRenderer renderer)
    {
        // Resources and the font factor are taken from the renderer's chart when it has one; with
        // a null renderer the defaults are kept.
        super(renderer);
    }
	
	/**
	 * Returns a byte array that represents the graphic output. 
	 * Implementation will decide wether the output is binary or plain text, in any
	 * case, calling this method is equivalent to calling {@link #outXML(GraphicInstance, XmlWriter, int)}
	 * with a byte array {@link XmlWriter}. 
	 * @param graphic The {@link GraphicInstance} associated to the graphic being produced
	 * @return A byte array containing the XML representation.
	 */
	public abstract byte[] outXML(GraphicInstance graphic);
	
	/**
	 * Outputs the graphic using the given {@link XmlWriter}.
	 * Binary or final output is decided upon the writer
	 * capabilities. A writer accepting binary, shall be requested
	 * through the BINARY_MODE_FLAG. Data and metadata will be included always.
	 * @param graphic The {@link GraphicInstance} associated to the graphic being produced
	 * @param w An {@link XmlWriter} for streaming the XML output to.
	 * @throw {@link XmlException} In case of problems in the underlying writer.
	 */
	public abstract void outXML(GraphicInstance graphic, XmlWriter w) throws XmlException;
	
	/**
	 * Outputs the graphic using the given {@link XmlWriter}.
	 * Using this signature, metadata or data can be excluded from the output.
	 * To achieve this, just omit the corresponding flag in the flags parameter
	 * (DATA_FLAG, METADATA_FLAG, BINARY_MODE_FLAG).
	 * @param graphic The {@link GraphicInstance} associated to the graphic being produced
	 * @param w An {@link XmlWriter} for streaming the XML output to.
	 * @param flags Specifies what to output (data, metadata) and how (binary, plain text)
	 * @throw {@link XmlException} In case of problems in the underlying writer.
	 */
	public abstract void outXML(GraphicInstance graphic, XmlWriter w, int flags) throws XmlException;
}
