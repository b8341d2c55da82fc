package com.torvevia.visualization.pfjgraphics.rendering.converter;

import java.awt.Image;

/**
 * A picture (texture) stored in the chart file: raw bytes and, for bitmaps, the decoded image.
 */
public class UniversalPictureStruct
{
	/**
	 * Plain public fields with no constructor; all start as null, zero or false.
	 */
	public String filename;
	public int nCompressSize;
	public int nCompressionType;
	public int nUnCompressSize;
	public int nTIFFImageType;
	public int nImageFlags;
	public byte[] rawData;
	public boolean isMetafile;
	public Image image;
}
