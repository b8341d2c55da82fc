/*
 * Builds tooltip text for a DataContext in two blocks. The first block lists each dimension labels
 * context that lies on an axis of the graphic's main dataset, with its title and formatted value.
 * The second block lists each measure, either as a single value or as a range, followed by any
 * graphic context calculations in parentheses. Every markup piece comes from the TooltipRenderer
 * chosen at construction, so the same text logic produces either HTML or plain text. Titles come
 * from DataHandler adapters, and a VisualizationInternalException from any title lookup makes the
 * whole result the empty string.
 */
package com.torvevia.visualization.uihelpers;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.GraphicContextCalculation;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IDateFormatPattern;
import com.torvevia.visualization.formatting.IDateFormatter;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.IFormatter;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatter;

import java.util.Date;

/**
 * The default implementation of a <code>ITooltipFormatter</code>. 
 * The isHTML parameter of the constructor determines if the styles are for a simple text tooltip 
 * or if it uses HTML styling.
 */
public class DefaultTooltipFormatter implements ITooltipFormatter {	
	
	/**
	 * Supplies the markup pieces that getTooltipText concatenates; the implementations differ only
	 * in the literal strings, never in the order in which they are emitted.
	 */
	interface TooltipRenderer{
		String getTooltipStart();
		String getTooltipEnd();
		String getDataContainerStyleStart();
		String getDataContainerStyleEnd();
		String getNewLine();
		String getLessThanSign();
		String getLessThanOrEqualSign();
	}
	
	/**
	 * Renderer for the HTML tooltips.
	 */
	static final class HTMLTooltipRenderer implements TooltipRenderer{
		public String getTooltipStart() {
			return "<HTML><BODY><P>";
		}	
		public String getTooltipEnd() {
			return "</P></BODY></HTML>";
		}	
		public String getDataContainerStyleStart() {
			return "<B>";
		}	
		public String getDataContainerStyleEnd() {
			return "</B>";
		}	
		public String getNewLine() {
			return "<BR>";
		}		
		public String getLessThanOrEqualSign() {
			return "&#8804";
		}	
		public String getLessThanSign() {
			return "&lt;";
		}
	}
	
	
	/**
	 * Renderer for plain text tooltips.
	 */
	static final class PlainTextTooltipRenderer implements TooltipRenderer{
		/**
		 * Plain text wraps nothing, so the tooltip is bare text separated by line feeds.
		 */
		public String getTooltipStart() {
			return "";
		}	
		public String getTooltipEnd() {
			return "";
		}	
		public String getDataContainerStyleStart() {
			return "";
		}	
		public String getDataContainerStyleEnd() {
			return "";
		}	
		public String getNewLine() {
			return "\n";
		}		
		public String getLessThanSign() {
			return "<";
		}	
		public String getLessThanOrEqualSign() {
			return "<=";
		}
	}
	
	/**
	 * Assigned only in the constructor, so each formatter produces one markup style for its whole
	 * lifetime.
	 */
	private TooltipRenderer renderer_;
	
	/**
	 * Creates an instance of the <code>DefaultTooltipFormatter</code>.
	 */
	public DefaultTooltipFormatter() {
		// With no argument, the formatter uses HTML markup.
		this(true);
	}
	
	/**
	 * Creates an instance of the <code>DefaultTooltipFormatter</code>.
	 * 
	 * @param isHTML true if tooltip should use HTML. False for plain text tooltip.
	 */
	public DefaultTooltipFormatter(boolean isHTML) {
		renderer_ = isHTML? new HTMLTooltipRenderer() : new PlainTextTooltipRenderer();
	}
	
	 // Formats a value to String
		private static String formatValue( DimensionLabels comp, Object val, IFormatFactory fact, IFormatSettings settings) {
			String toReturn;
			
			// Getting its format
			IFormatPattern format = comp.getFormat( );
			
			 // Calculate its text value
			if( (format != null) && (fact != null) && (format instanceof INumericFormatPattern) && (comp.getDataType( ) == DataType.DOUBLE)) {
				// Numeric formatting applies only when a factory and a numeric pattern exist and
				// the dimension's data type is DOUBLE; val must then be a Double, or the cast
				// fails.
				IFormatter formatter = fact.createNumericFormatter( settings, ( INumericFormatPattern ) format );
				double dVal = ( ( Double ) val ).doubleValue( );
				( ( INumericFormatter ) formatter ).format( dVal );
				toReturn = formatter.out( );
			} else if( (format != null) && (fact != null) && (format instanceof IDateFormatPattern) && (comp.getDataType( ) == DataType.DATE)) {
				// Date formatting needs a factory, a date pattern and the DATE data type; val must
				// then be a Date.
				IFormatter formatter = fact.createDateFormatter( settings, ( IDateFormatPattern ) format );
				( ( IDateFormatter ) formatter ).format( ( Date ) val );
				toReturn = formatter.out( );
			} else {
				// Every other combination, including a null factory or pattern, falls back to
				// toString, so val must be non-null; getTooltipText checks for null before
				// calling.
				toReturn = val.toString( );
			}

			return toReturn;
		}
	
		/**
		 * Formats the text for the tooltip.
		 *
		 * @param gi The GraphicInstance where tooltip text is to be used.
		 * @param dc The DataContext for requested tooltip text.
		 * @param fact The IFormatFactory to use.
		 * @param formatSettings The IFormatSettings to use.
		 * @return The formatted tooltip text.
		 */
		public String getTooltipText(GraphicInstance gi, DataContext dc, IFormatFactory fact, IFormatSettings formatSettings) {
		
		
		// Getting tooltip text from Group By dimension labels
		
		DimensionLabelsContext[] dlcs = dc.getDimensionLabelsContexts( ); 
		String tooltipText = renderer_.getTooltipStart();
		
		DatasetDescriptor mainDataSetDescriptor = gi.getDataDescriptor().getDatasetDescriptor( );	
		int i = 0;
		for (; dlcs != null && i<dlcs.length; ++i) {
			
			// Getting related dimension labels
			DimensionLabels dim = dlcs[ i ].getDimensionLabels( );		
			
			// Make sure that it groups at that level, if not, ignore it
			int axis = mainDataSetDescriptor.getAxisIndex( dim );
			// A dimension that is not on any axis of the main dataset is skipped, but the loop
			// counter still advances.
			if( axis < 0)
				continue;
			
			String dimTitle;
			try{
				dimTitle= DataHandler.getDataContainerAdapter(gi, dim).getTitle();
			}catch (VisualizationInternalException e) {
				// A failed title lookup discards all text built so far.
				return "";
			}		
			tooltipText += renderer_.getDataContainerStyleStart() + dimTitle + renderer_.getDataContainerStyleEnd();

			// For example, a value 2020 with no usable pattern gives "Title = 2020"; a null value
			// leaves only the styled title.
			tooltipText += ((dlcs[i].getValue() == null) ? ("") : (" = " + formatValue( dim, dlcs[ i ].getValue( ), fact, formatSettings)));
			if (i+1 < dlcs.length)
				tooltipText += renderer_.getNewLine();
		}
		
		MeasureValuesContext[] mvcs = dc.getMeasureValuesContexts( );

		// After the loop, i equals dlcs.length, so this separator depends on the number of
		// dimension labels contexts, not on how many were written.
		if (i>0 && mvcs != null && mvcs.length>0)
			tooltipText += renderer_.getNewLine();
		
		for (i=0;  mvcs != null && i<mvcs.length; ++i) {
			
			// minValue holds getMaxValue() and maxValue holds getValue(); the branches below are
			// written in those terms.
			double minValue = mvcs[ i ].getMaxValue( );
			double maxValue = mvcs[ i ].getValue( );
			IFormatPattern pattern = mvcs[ i ].getMeasureValues().getFormat( );
			INumericFormatter formatter = null ;

			// A formatter is created only when a factory exists and the pattern is neither null
			// nor UNDEFINED_FORMAT; the pattern is then cast to INumericFormatPattern.
			if(fact!= null && pattern != null && pattern != FormatHelper.UNDEFINED_FORMAT){
				formatter = fact.createNumericFormatter(formatSettings, (INumericFormatPattern)mvcs[ i ].getMeasureValues().getFormat( ));
			}				
			
			String measureTitle ;
			try {
				measureTitle = DataHandler.getDataContainerAdapter(gi, mvcs[i].getMeasureValues()).getTitle();
			} catch (VisualizationInternalException e) {
				return "";
			}
			
			// 1.7E308 marks an unset value or upper bound
			if((Double.isInfinite( minValue ) || Double.isNaN( minValue ) || minValue == DoubleValueData.NoValue)) {
				// An unusable bound means a single measure: the title, then " = value", unless the
				// value is also unusable, in which case only the title appears.
				tooltipText += renderer_.getDataContainerStyleStart() + measureTitle + renderer_.getDataContainerStyleEnd();
				if(!(Double.isInfinite( maxValue ) || Double.isNaN( maxValue ) || maxValue == DoubleValueData.NoValue)) {
					tooltipText += " = ";
					if(formatter != null){
						tooltipText += format(formatter , maxValue);						
					}
					else{
						tooltipText += maxValue;
					}						
				}
			} else  {
				// With a usable bound the text reads as a range. For example, value 10, bound 20,
				// not inclusive, no formatter and plain text give "10.0 <= Title < 20.0"; an
				// unusable value drops the leading number but keeps the first sign.
				if(!(Double.isInfinite( maxValue ) || Double.isNaN( maxValue ) || maxValue == DoubleValueData.NoValue)) {
					if(formatter != null){
						tooltipText += format(formatter , maxValue);						
					}
					else{
						tooltipText += maxValue;
					}						
				}
				tooltipText += " " +renderer_.getLessThanOrEqualSign() + " ";
				tooltipText += renderer_.getDataContainerStyleStart() + measureTitle + renderer_.getDataContainerStyleEnd();
				tooltipText +=  " " +(mvcs[ i ].isInclusive() ? renderer_.getLessThanOrEqualSign() : renderer_.getLessThanSign()) + " ";
				if(formatter != null){						
					tooltipText += format(formatter , minValue);
				}
				else{
					tooltipText += minValue;
				}
							
			}
			
			// All calculations share one pair of parentheses and are separated by "; ", each
			// written as localized name = value. A preformatted value takes precedence over the
			// measure's formatter, which in turn takes precedence over the raw double.
			GraphicContextCalculation[] gccs = mvcs[i].getGCCalculations();		
			if(gccs != null && gccs.length > 0){
				tooltipText += " (";
				for(int cpt = 0; cpt < gccs.length; cpt++){	
					if(cpt > 0)
						tooltipText += "; ";
					tooltipText += gccs[cpt].getCalculatedTypeName(gi.getInChartMessagesLocale())+ " = " ;
					if(gccs[cpt].getFormattedValue() != null){
						tooltipText += gccs[cpt].getFormattedValue();
					}	
					else{
						if(formatter != null){
							tooltipText +=  format(formatter , gccs[cpt].getCalculatedValue());
						}
						else{
							tooltipText += gccs[cpt].getCalculatedValue();
						}
					}					
				}
				tooltipText += ")";
				
			}	
					
			if (i+1 < mvcs.length)
				tooltipText += renderer_.getNewLine();
		}	
		
		tooltipText += renderer_.getTooltipEnd();
		return tooltipText;
	}
	
	/**
	 * The text is read back through out() after format(), so the two calls must stay paired on the
	 * same formatter.
	 */
	private static String format(INumericFormatter formatter , double value){
		formatter.format(value);
		return formatter.out();
	}

		
}
