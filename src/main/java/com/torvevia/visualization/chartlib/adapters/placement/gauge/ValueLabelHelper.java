/*
 * Builds the text of a gauge data label, or of a target data label, from a value and its maximum.
 * The constructor reads the separator and layout settings once and computes value / maxValue.
 * getValue then picks a display mode from the root region's datatype state and turns it into a
 * template with {value} and {percent} placeholders. It then substitutes formatted numbers into
 * that template. Values use the gauge's measure format when that format is numeric and defined,
 * and percents use a lazily cached formatter with a fixed fallback pattern.
 */
package com.torvevia.visualization.chartlib.adapters.placement.gauge;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.GaugeDataHandlerContainer;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.GaugeChartAdapter;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.defaultimpl.SimpleNumericFormatPattern;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuFormat;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;

/**
 * @exclude
 */
public class ValueLabelHelper {
	
	/**
	 * Display modes read from the datatype state; defaultType covers a missing state or an
	 * unrecognised id and renders the same way as value.
	 */
	private enum DataType {
		defaultType,
		value,
		percent,
		value_percent
	}
	
    /**
     * Fallback percent pattern, used only when the DataLabels format_expression setting is absent.
     */
    private static final VisuFormat DEFAULT_PERCENT_FORMAT = new VisuFormat(new SimpleNumericFormatPattern("0.## %"), "CvomSimpleFormatFactory");

    private BaseChartAdapter adapter;
    private GraphicInstance graphicInstance;
    private double value;
    private double maxValue;
    /**
     * Computed once in the constructor as value / maxValue, for example 30 / 120 gives 0.25; a
     * zero maxValue gives an infinite or NaN double rather than an exception.
     */
    private double fraction;
    /**
     * Switches most settings lookups to the TargetDataLabels paths; the percent format is still
     * read from the DataLabels path.
     */
    private boolean isTargetDataLabel;
    
    /**
     * Created on the first {percent} substitution and reused afterwards.
     */
    private NumericFormatterAdapter percentFormatter;

    private String separator;
    private String separatorStartSymbol;
    private String separatorEndSymbol;
    
    /**
     * Stays false, which gives a newline separator, unless the singleLineLayout setting is present
     * and true.
     */
    private boolean isSingleLine;

    public ValueLabelHelper(GraphicInstance gi, BaseChartAdapter _adapter, double _value, double _maxValue, boolean isTargetDataLabel) {
        this.graphicInstance = gi;
        this.adapter = _adapter;
        this.value = _value;
        this.maxValue = _maxValue;
        this.isTargetDataLabel = isTargetDataLabel;
        // These helpers read adapter and isTargetDataLabel, so they must run after those fields
        // are set; each helper assigns its field as well as returning it.
        this.separatorStartSymbol = this.getSeparatorStartSymbolString();
        this.separatorEndSymbol = this.getSeparatorEndSymbolString();
        this.fraction = this.value / this.maxValue;
        this.separator = this.getValueSeparatorString();
    }
    
    public ValueLabelHelper(GraphicInstance gi, BaseChartAdapter _adapter, double _value, double _maxValue) {
    	this(gi, _adapter, _value, _maxValue, false);
    }
    
    public String getValue() {
    	// Double.toString never yields an empty string, so getLabelFormatString always receives a
    	// non-empty label from here and takes its non-empty branches.
    	String formattedValue = (new Double(this.value)).toString();
    	DataType dType = this.getShowValueSetting(this.adapter);
    	String formatString = this.getLabelFormatString(dType, formattedValue);
    	String fValue = this.getFormattedLabel(formatString, this.getFormatter());
    	return fValue;
    }
    
    private String getValueSeparatorString() {
    	// The cast assumes the setting, when present, holds a VisuBool; a missing setting leaves
    	// isSingleLine at its default.
    	VisuBool singleLine = (VisuBool) this.adapter.getRootSettings().getPropertyValue(this.isTargetDataLabel ? "TargetDataLabels/showtargetdata/datatype/singleLineLayout" : "DataLabels/showdata/datatype/singleLineLayout");
    	if (singleLine != null) {
    		this.isSingleLine = singleLine.booleanValue();
    	}
    	if (this.isSingleLine) {
    		this.separator = " ";
    	} else {
    		this.separator = "\n";
    	}
    	return this.separator;
    }
    
    private String getSeparatorStartSymbolString() {
    	VisuString visuSeparatorStartSymbol = (VisuString) this.adapter.getRootSettings().getPropertyValue(this.isTargetDataLabel ? "TargetDataLabels/showtargetdata/separatorStartSymbol" : "DataLabels/showdata/datatype/separatorStartSymbol");
    	if (visuSeparatorStartSymbol != null) {
    		this.separatorStartSymbol = visuSeparatorStartSymbol.toString();
    	} else {
    		// Without a configured start symbol the percent is wrapped in parentheses, paired with
    		// the ')' default below.
    		this.separatorStartSymbol = Character.toString('(');
    	}
    	return this.separatorStartSymbol;
    }
    
    private String getSeparatorEndSymbolString() {
    	VisuString visuSeparatorEndSymbol = (VisuString) this.adapter.getRootSettings().getPropertyValue(this.isTargetDataLabel ? "TargetDataLabels/showtargetdata/separatorEndSymbol" : "DataLabels/showdata/datatype/separatorEndSymbol");
    	if (visuSeparatorEndSymbol != null) {
    		this.separatorEndSymbol = visuSeparatorEndSymbol.toString();
    	} else {
    		this.separatorEndSymbol = Character.toString(')');
    	}
    	return this.separatorEndSymbol;
    }
    
    private NumericFormatterAdapter getPercentFormatter() {
        // Lazy creation means the settings lookup only happens for labels that actually contain
        // {percent}.
        if (this.percentFormatter == null) {
            this.percentFormatter = this.getNumericFormatterAdapter("DataLabels/showdata/datatype/format_expression");
            if (this.percentFormatter == null) {
                this.percentFormatter = new NumericFormatterAdapter(this.adapter.getGraphicInstance(), DEFAULT_PERCENT_FORMAT);
            }
        }
        return this.percentFormatter;
    }


    public NumericFormatterAdapter getNumericFormatterAdapter(String settingId) {
        VisuFormat format = (VisuFormat) this.adapter.getRootSettings().getPropertyValue(settingId);
        // Returning null lets getPercentFormatter fall back to DEFAULT_PERCENT_FORMAT.
        if (format == null) {
            return null;
        }
        INumericFormatPattern numericFormatPattern = this.adapter.getNumericFormatPattern(settingId);

        return new NumericFormatterAdapter(this.graphicInstance.getFormatFactory(format.getFormatFactoryId()), this.graphicInstance.getFormatSettings(format.getFormatFactoryId()), numericFormatPattern);
    }

    private DataType getShowValueSetting(BaseChartAdapter adapter) {
        // Read from the graphic's root region rather than from getRootSettings, unlike the other
        // settings in this class.
        VisuState dataType = (VisuState) adapter.getGraphic().getRegion("root").getPropertyValue(this.isTargetDataLabel ? "TargetDataLabels/showtargetdata/datatype" : "DataLabels/showdata/datatype");
        String id = (dataType == null) ? null : dataType.getId();
        DataType dt = DataType.defaultType;
        if ("value".equals(id)) {
        	dt = DataType.value;
        } else if ("percent".equals(id)) {
        	dt = DataType.percent;
        } else if ("value_percent".equals(id)) {
        	dt = DataType.value_percent;
        }
        return dt;
    }

    public String getFormattedLabel(String format, NumericFormatterAdapter valueFormatter) {
        StringBuffer ret = new StringBuffer(format);

        int index = 0;
        String percentFormatStr = "{percent}";
        // Moving index past the inserted text stops the scan from matching inside the replacement;
        // each occurrence formats the same fraction.
        while ((index = ret.indexOf(percentFormatStr, index)) >= 0) {
            NumericFormatterAdapter formatter = this.getPercentFormatter();
            String percentValueStr = formatter.format(this.fraction);
            ret.replace(index, index + percentFormatStr.length(), percentValueStr);
            index += percentValueStr.length();
        }

        index = 0;
        String labelFormatStr = "{label}";
        while ((index = ret.indexOf(labelFormatStr, index)) >= 0) {
        }

        index = 0;
        String valueFormatStr = "{value}";
        while ((index = ret.indexOf(valueFormatStr, index)) >= 0) {
            // Without a measure formatter the value falls back to getDefaultFormattedValue, so
            // whole numbers lose their trailing ".0".
            String valueStr = (valueFormatter == null) ? this.getDefaultFormattedValue(this.value) : valueFormatter.format(this.value);
            ret.replace(index, index + valueFormatStr.length(), valueStr);
            index += valueStr.length();
        }

        return ret.toString();
    }

    private String getDefaultFormattedValue(double value) {
        // The cast truncates, so only whole values compare equal: 3.0 gives "3" and 2.5 gives
        // "2.5"; NaN casts to 0, fails the comparison and gives "NaN".
        long lValue = (long) value;
        if (value == lValue) {
            return Long.toString(lValue);
        } else {
            return Double.toString(value);
        }
    }

    public String getLabelFormatString(DataType dt, String label) {
        String formatString;
        // With the default symbols and a multi-line layout, value_percent yields
        // "{value}\n({percent})", so value 30 of 120 renders as 30, a line break, then the
        // formatted 0.25 in parentheses.
        if (dt == DataType.value_percent) {
            if (isEmpty(label)) {
                formatString = this.separatorStartSymbol + "{value}" + this.separatorEndSymbol;
            } else {
                formatString = "{value}" + this.separator + this.separatorStartSymbol + "{percent}" + this.separatorEndSymbol;
            }
        } else if (dt == DataType.percent) {
            if (isEmpty(label)) {
                formatString = this.separatorStartSymbol + "{percent}" + this.separatorEndSymbol;
            } else {
                // A plain percent label carries no brackets when a label is supplied.
                formatString = "{percent}";
            }
        } else {
            // Both value and defaultType end up here.
            formatString = "{value}";
        }
        return formatString;
    }

    private static boolean isEmpty(String str) {
        return ((null == str) || (0 == str.length()));
    }
    
    @SuppressWarnings("deprecation")
	private NumericFormatterAdapter getFormatter() {
    	// The adapter must be a GaugeChartAdapter whose container is a GaugeDataHandlerContainer;
    	// anything else makes this cast throw ClassCastException.
    	GaugeChartAdapter gaugeChartAdaptater = (GaugeChartAdapter) this.adapter;
    	GaugeDataHandlerContainer gaugeDataHandlerContainer = (GaugeDataHandlerContainer) gaugeChartAdaptater.getDataHandlerContainer();
        IFormatPattern format = gaugeDataHandlerContainer.getFeedMeasuresHandler().getMeasureValues().getFormat();
        NumericFormatterAdapter formatter = null;
        // Only a defined numeric pattern is used; a null result makes getFormattedLabel use the
        // default whole-or-decimal formatting.
        if (format != null && format instanceof INumericFormatPattern
                && !format.equals(FormatHelper.UNDEFINED_FORMAT)) {
            formatter = new NumericFormatterAdapter(this.adapter.getGraphicInstance(),
                    (INumericFormatPattern) format);
        }
        return formatter;
    }
}
