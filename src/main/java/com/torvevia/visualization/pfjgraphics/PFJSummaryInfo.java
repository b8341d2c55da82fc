package com.torvevia.visualization.pfjgraphics;

import com.torvevia.visualization.pfjgraphics.rendering.common.ChartNotSupportedException;
import com.torvevia.visualization.pfjgraphics.rendering.converter.GraphConverter;
import com.torvevia.visualization.pfjgraphics.rendering.converter.TTFLoadException;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.zip.InflaterInputStream;

public class PFJSummaryInfo 
{
	private boolean seriesAreRows = false;
	private PFJChartType pfjChartType = null;
	private int numMissingTextures = 0;
	
	/*
	 ********************** Accessors *******************************
	 */
	public final boolean getSeriesAreRows() {
		return seriesAreRows;
	}
	public final PFJChartType getPFJChartType() {
		return pfjChartType;
	}
	public final int getNumMissingTextures() {
		return numMissingTextures;
	}
	
	
	
	/**
	 * Private, so instances come only from getPFJSummaryInfo, which fills every field.
	 */
	private PFJSummaryInfo() {
		super();
	}
	
	/*
	 ********************** Public static methods *******************************
	 */
	
	public static PFJSummaryInfo getPFJSummaryInfo(byte[] perspectiveImage)
	{
		GraphConverter.PerspectiveSummary ps = null;
		try {
			 // The image is zlib-compressed: it is inflated first and then read as binary data by
			 // the converter.
			 ps = GraphConverter.loadPerspectiveSummary(new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(perspectiveImage))));
		} catch (TTFLoadException e) {
			// Both checked failures are only printed and leave ps null, so the method returns
			// null. Runtime exceptions still propagate.
			e.printStackTrace();
		} catch (ChartNotSupportedException e) {
			e.printStackTrace();
		}
		
		if (ps == null)
		{
			return null;
		}
		
		PFJSummaryInfo summaryInfo = new PFJSummaryInfo ();
		summaryInfo.pfjChartType = new PFJChartType (ps);
		// Series-are-rows comes from the summary's seriesAreSwapped flag.
		summaryInfo.seriesAreRows = ps.seriesAreSwapped;
		summaryInfo.numMissingTextures = ps.numMissingTextures;
		return summaryInfo;
	}

}
