package com.torvevia.visualization.legend;

import com.torvevia.visualization.dataexchange.DataContext;

/**
 * This class represents one element of the legend.
 * 
 */
public abstract class GraphicLegendElement implements ILegendItemEncoder
{
	/**
	 * All four fields are only assigned, never checked, so any of them may be null.
	 */
	private DataContext dataContext_;
    private String label_;
    private int colorSymbol_;
    /**
     * Stays null until setImage is called; the array reference is stored as given, so later writes
     * by the caller to that array show through getByte.
     */
    private byte [] byteImage_;
    
    
    /**
     * Constructor used to create the legend element
     * @param dataCont the data context
     * @param label the label of the element
     * @param symbol the color symbol for the element
     */
    public GraphicLegendElement(DataContext dataCont,
                                String label, int symbol)
    {
        dataContext_ = dataCont;
        label_ = label;
        // The image is not set here; getByte returns null until setImage has been called.
        colorSymbol_ = symbol;   
    }
    
    /***********************************************************************
     * Return the data context of the element
     * @return data context
     * @code_example
     */
    public DataContext getDataContext()
    {
    	return dataContext_;
    }
        
    /**
     * return the legend color symbol
     * @return the color symbol
     * @code_example
     */
    public int getColorSymbol()
    {
        return colorSymbol_;
    }
    
    /**
     * Provides the description of the underlying data represented by the legend
     * @return a string describing the data represented by the legend item
     * @repository
     * @repositoryName DataDescription
     * @repositoryDisplayName Data Description
     * @repositoryDescription Provides information on the nature of the data behind the legend
     * @conditions
     * @publicRemarks
     * @publicUsage getLegendItemDescription()
     * @publicReturn a string describing the data represented by the legend item
     */
    public String getLabel()
    {
        // Returned as passed to the constructor, with no default when null.
        return label_;
    }
    
	/**
	 * Stores the rendered image in a byte array
	 * @param byteImage all the byte of the image
	 */
	public void setImage(byte[] byteImage)
	{
		byteImage_ = byteImage;
	}
	
	/**
	 * Returns the byte array representative 
	 * @return byteImage
	 */
	public byte[] getByte()
	{
		return byteImage_;
	}
}
