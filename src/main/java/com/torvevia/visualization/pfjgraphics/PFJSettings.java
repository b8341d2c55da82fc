/*
 * Copies chart settings between a CVOMHelper configuration and a Perspective. restorePFJPalette
 * and initCVOMPalette move the colour palette in opposite directions: the first writes palette
 * colours into each series' fill and border, and the second rebuilds a palette from the series
 * fill colours. The other methods copy defaults, pixel and twip sizes, title labels and the
 * locale. They share only the two fields set at construction.
 */
package com.torvevia.visualization.pfjgraphics;

import com.torvevia.visualization.graphic.ColorManager;
import com.torvevia.visualization.graphic.Palette;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuColorEffectType;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.settings.CVOMHelper;
import com.torvevia.visualization.pfjgraphics.settings.CVOMid;
import com.torvevia.visualization.pfjgraphics.settings.SettingsTransform;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Holds the two ends of each copy. Every method reads from one and writes into the other.
 */
public class PFJSettings
{
	Perspective pfj;

	CVOMHelper cvom;
	
	public PFJSettings(CVOMHelper cvom, 
			Perspective pfj)
	{
		this.pfj = pfj;
		this.cvom = cvom;
	}
	
	
	public void restorePFJPalette()
	{
		ColorManager cm = cvom.graphSettings.getObjectManager().getColorManager();
		// Reads the colour effect id here. The loop below compares it with "alpha" for each
		// series.
		String effectId = ((VisuState)(cvom.getProperty("", "root","coloreffect"))).getId();
		VisuInteger alpha = (VisuInteger)cvom.getProperty("", "root", "coloreffect/alpha");
		// The alpha value from the settings is stored on the object manager before any palette
		// colour is read in the loop.
		cvom.graphSettings.getObjectManager().setColorEffectValue(VisuColorEffectType.ALPHA,alpha.intValue());
		int size = cm.getPaletteSize();
		// Sets the series looping count to the palette size. initCVOMPalette later uses this count
		// as its loop bound, so the two directions cover the same number of series.
		pfj.setSeriesLooping(size);
		
		for (int i = 0 ; i < size ; i++)
		{
			VisuColor color = cm.getColor(i);
			// The alpha-adjusted colour replaces the plain one only when the effect id is exactly
			// "alpha".
			if (effectId.equals("alpha"))
			{
				color = cm.getColor(i,VisuColorEffectType.ALPHA);
			}
			IdentObj series = pfj.getSeries(i);
			
			Color awt =  (Color)SettingsTransform.Identity.toPFJ(color);
			pfj.setFillColor(series, awt);
			// Uses the same colour for border and fill. With a palette of 3, series 0, 1 and 2
			// take colours 0, 1 and 2.
			pfj.setBorderColor(series, awt);
		}
		
	}

	public void initCVOMDefaults()
	{
		// The margin is centred on the origin: x and y start at -15300, and a width and height of
		// 30600 end them at +15300.
		pfj.setPlaceMargin(new Rectangle(-15300, -15300, 30600, 30600));
		pfj.setSeriesAreRows(true);
		pfj.setUsePGSDKViewing(true);
	}
	public void initCVOMPalette()
	{
		ColorManager cm = cvom.graphSettings.getObjectManager().getColorManager();
		Palette newPalette = new Palette ();
		int size = pfj.getSeriesLooping();
		for (int i = 0 ; i < size ; i++)
		{
			IdentObj series = pfj.getSeries(i);
			// Reads only each series' fill colour. Border colours are not carried back.
			VisuColor color = (VisuColor)SettingsTransform.Identity.toCVOM (pfj.getFillColor(series),CVOMid.vType.UNKNOWN);
			newPalette.addColor (color);
		}
		// Replaces the whole palette with one colour per series, kept in series order.
		cm.setPalette(newPalette);
	}

	public void setPFJSizes()
	{
		
		// The sizes come from the graphic's size and resolution.
		int width = cvom.getSize("width");
		int height = cvom.getSize("height");
		int twipwidth = cvom.getSize("twipwidth");
		int twipheight = cvom.getSize("twipheight");
		
		// Sets the pixel size on the perspective. The twip values go to the document size instead.
		pfj.setSize(new Dimension (width,height));
		pfj.setDocumentHeightInTwips(twipheight);
		pfj.setDocumentWidthInTwips(twipwidth);
	}

	/**
	 * The titles are directly in cvom. We just have to copy them
	 */
	public void copyTitles()
	{
		VisuString title =(VisuString)cvom.getProperty("", "root/title","label");
		pfj.setTitleString(title.getXmlValue());
		VisuString subtitle =(VisuString)cvom.getProperty("", "root/subtitle","label");
		pfj.setSubtitleString(subtitle.getXmlValue());
		VisuString footnote =(VisuString)cvom.getProperty("", "root/footnote","label");
		pfj.setFootnoteString(footnote.getXmlValue());
		
		VisuString xtitle =(VisuString)cvom.getProperty("", "root/xaxis/title","label");
		// The x-axis title is written to both the X1 and the O1 title.
		pfj.setX1TitleString(xtitle.getXmlValue());
		pfj.setO1TitleString(xtitle.getXmlValue());
		
		
		VisuString ytitle =(VisuString)cvom.getProperty("", "root/yaxis/title","label");
		pfj.setY1TitleString(ytitle.getXmlValue());
		
		VisuString y2title =(VisuString)cvom.getProperty("", "root/yaxis2/title","label");
		pfj.setY2TitleString(y2title.getXmlValue());
		
		// The O2 title is set only when a z axis exists. Otherwise it keeps its previous value.
		if (cvom.hasZAxis())
		{
			VisuString ztitle =(VisuString)cvom.getProperty("", "root/zaxis/title","label");
			pfj.setO2TitleString(ztitle.getXmlValue());
		}
	}

	public void setLocale() {
		pfj.setLocale(cvom.context.getLocalizedEngine().getLocale());
	}

}
