/*
 * Holds the state of one funnel segment: value, fraction, color, label settings, region and data
 * context. It also turns label format strings into text and fonts, and leaves drawing and geometry
 * to subclasses through three abstract methods. The setters only store their values, except
 * setFraction, which also records the fraction on the data context. The formatting methods and
 * setFraction cast the chart's funnel element to FunnelBodyLayout for percent and default value
 * formatting, so the element must be of that type.
 */
package com.torvevia.visualization.chartlib.adapters.placement.funnel;

import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.FunnelChartAdapter;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.GraphicContextCalculation;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuRGBA;

public abstract class Surface
{
	protected FunnelChartAdapter funnelChart_;
	protected int labelPosition_ = -1;
	protected int index_;
	protected VisuColor color_;
	protected VisuColor edgeColor_, shadowColor_, edgeShadowColor_ ;
	protected double value_;
	protected double fraction_;
	protected String labelText_;
	protected boolean labelVisible_;
	protected VisuFont labelStyle_;
	private IRegion region_;
	protected DataContext dataContext_ ;
	private boolean showWarningIcon_ = true;
	
	/**
	 * Labels start visible, value_ and fraction_ start at 0, and the data context stays null until
	 * setContext runs.
	 */
	Surface(FunnelChartAdapter funnelChartAdaptater, int index, VisuColor color,boolean showWarningIcon)
	{
		index_ = index;
		color_ = color;
		funnelChart_ = funnelChartAdaptater;
		labelVisible_ = true;
		showWarningIcon_ = showWarningIcon;
	}
	
	
	public int getIndex()
	{
		return index_;
	}

	/**
	 * True only when the icon was enabled at construction and the value is below zero; a value of
	 * exactly 0 gives false.
	 */
	boolean hasWarningIcon()
	{
		return showWarningIcon_ && value_<0;
	}

	protected FunnelChartAdapter getChart()
	{
		return funnelChart_;
	}
	
	public int getLabelPosition()
	{
		return labelPosition_;
	}

	public void setLabelPosition(int labelPosition)
	{
		labelPosition_ = labelPosition;
	}

	public void setLabelStyle(VisuFont font)
	{
		labelStyle_ = font;
	}
	
	public VisuFont getLabelStyle()
	{
		return labelStyle_;
	}

	public boolean isLabelVisible() 
	{
		return labelVisible_;
	}

	public void setLabelVisible(boolean visible)
	{
		labelVisible_ = visible;
	}

	public double getValue()
	{
		return value_;
	}

	public void setValue(double value)
	{
		value_ = value;
	}
	
	public double getFraction()
	{
		return fraction_;
	}

	/**
	 * The fraction is always stored. A calculation is added only when a context is set and its
	 * first measure context holds a real value. Each such call adds one more entry, so setting the
	 * fraction twice leaves two.
	 */
	public void setFraction(double fraction)
	{
		fraction_ = fraction;	
		if( dataContext_  != null && dataContext_.getMeasureValuesContexts()[0].getValue()!= DoubleValueData.NoValue)
		{
				//Add a GraphicContextCalculation for the fraction		
				NumericFormatterAdapter formatter = 
					((FunnelBodyLayout)funnelChart_.getFunnelChartElement()).getPercentFormatter();
		        
		        GraphicContextCalculation gcc = 
		        	new GraphicContextCalculation(7, fraction_, formatter.format(fraction_));
		        dataContext_.getMeasureValuesContexts()[0].addGCCalculation(gcc);
		   
		}
	}

	public VisuColor getColor()
	{
		return color_;
	}

	public void setColor(VisuColor color)
	{
		color_ = color;
	}

	public DataContext getContext()
	{
		return dataContext_;
	}
	
	public void setContext( DataContext context)
	{
		dataContext_ = context;
	}
	
	public IRegion getRegion()
	{
		return region_;
	}
	
	public void setRegion(IRegion region)
	{
		region_ = region;
	}
		
	public void setLabelText(String text)
	{
		labelText_ = text;
	}
	
	public String getLabelText()
	{
		return labelText_;
	}
		
	/**
	 * A null format returns the raw label text. Tokens are replaced in three passes, {percent}
	 * then {label} then {value}. Each pass starts at 0 and skips past what it inserts, so inserted
	 * text is not re-expanded by the same pass but can be by a later one. A label containing
	 * {value}, for instance, gets filled in the value pass. Example: "{label}: {percent}" with
	 * label Leads and a percent formatter giving 40% yields "Leads: 40%".
	 */
	public String getFormattedLabel(String format,NumericFormatterAdapter valueFormatter)
	{
		
		if (format == null)
		return labelText_;
		
		StringBuffer ret = new StringBuffer(format);
		String percentValueStr, labelValueStr, valueStr;
		int index = 0;
		
		FunnelBodyLayout  funnelBodyLayout   =(FunnelBodyLayout)funnelChart_.getFunnelChartElement();

		//percentValue
		String percentFormatStr = "{percent}";
		while ((index = ret.indexOf(percentFormatStr,index)) >= 0)
		{
			NumericFormatterAdapter formatter = funnelBodyLayout.getPercentFormatter();
			percentValueStr = formatter.format(getFraction());
			ret.replace(index,index + percentFormatStr.length(),percentValueStr);
			index = index + percentValueStr.length();
		}
		
		//label
		index = 0;
		String labelFormatStr = "{label}";		
		while ((index = ret.indexOf(labelFormatStr,index)) >= 0)
		{
			labelValueStr= getLabelText();
			ret.replace(index,index + labelFormatStr.length(),labelValueStr);
			index = index + labelValueStr.length();
		}
		
		//	value
		index = 0;
		String valueFormatStr = "{value}";
		while ((index = ret.indexOf(valueFormatStr,index)) >= 0)
		{
			// A null valueFormatter falls back to the layout's default formatting of the value.
			valueStr =  (valueFormatter==null) ?funnelBodyLayout.getDefaultFormattedValue(getValue()) : valueFormatter.format(getValue());
			ret.replace(index,index + valueFormatStr.length(),valueStr);
			index = index + valueStr.length();					
		}

		return ret.toString();
	}
	
	
	/**
	 * A null format returns font unchanged, and a null font is returned as null. Otherwise up to
	 * two recolorings keep the font's name, height and style. The first takes the value
	 * formatter's color when the format contains {value}. The second takes the data context's
	 * label font color, which overrides the first whenever it is non-null.
	 */
	public  VisuFont getFormattedLabelFont(String format,NumericFormatterAdapter valueFormatter,VisuFont font)
	{
		VisuFont fontResult = font;
		
		if (format == null)
			return fontResult;		
		StringBuffer ret = new StringBuffer(format);
		int index = 0;
	
		index = 0;
		String valueFormatStr = "{value}";
		if( ret.indexOf(valueFormatStr,index) >= 0)
		{	
			//if format contain value get format color and create the new VisuFont
			if( valueFormatter!=null)
			{	
		 		VisuRGBA color =valueFormatter.getFormatColor();
		 		if(color!=null && font!=null)
		 			fontResult= new VisuFont(font.getName(),font.getHeight(),font.getStyle(),color);
			}
		}
	
		//get label color and create the new VisuFont
		VisuColor color = DataHandler.getLabelFontColor(getContext(), getChart().getGraphicInstance());
		if(color!=null && font!=null)
		{
			// The label color is converted to the VisuRGBA form that the VisuFont constructor
			// takes.
			VisuRGBA rgba = new VisuRGBA(color.getColorContent().getXmlValue());
			fontResult= new VisuFont(font.getName(),font.getHeight(),font.getStyle(),rgba);
		}
		
		return fontResult;	
	}
	

	/**
	 * Subclasses draw the segment and its label and give the segment outline as region
	 * coordinates.
	 */
	abstract void renderTrapezoid(IDrawArea da);
	abstract void renderText(IDrawArea da);
	abstract RegionCoordinates getRegionCoordinates();
}
