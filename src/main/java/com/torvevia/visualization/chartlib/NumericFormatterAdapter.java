/*
 * Adapts an INumericFormatter so axis placement code can format doubles through
 * IExternalFormatter. The formatter comes from one of three sources: an explicit factory and
 * settings, the graphic instance's data format factory and settings, or a VisuFormat. For a
 * VisuFormat, UNDEFINED yields an UndefinedNumericFormatter, NUMERIC uses the factory and settings
 * registered under the format's factory id, and any other type throws. Both format and
 * getFormatColor lock on the one shared formatter.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.placement.axis.IExternalFormatter;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatter;
import com.torvevia.visualization.formatting.undefined.UndefinedNumericFormatter;
import com.torvevia.visualization.graphic.VisuFormat;
import com.torvevia.visualization.graphic.VisuRGBA;

public class NumericFormatterAdapter implements IExternalFormatter {
    
    private final INumericFormatter formatter_;
    
    public NumericFormatterAdapter(IFormatFactory factory, IFormatSettings settings, INumericFormatPattern pattern) {
        formatter_ = factory.createNumericFormatter(settings, pattern);
    }
    
    public NumericFormatterAdapter(GraphicInstance graphicInstance, INumericFormatPattern pattern) {
        this(graphicInstance.getDataFormatFactory(), graphicInstance.getDataFormatSettings(), pattern);
    }

    /**
     * Only the UNDEFINED and NUMERIC format types are accepted. For NUMERIC, the pattern returned
     * by the format is cast to INumericFormatPattern.
     */
    public NumericFormatterAdapter(GraphicInstance graphicInstance, VisuFormat format) {
        VisuFormat.Type t = format.getFormatType();
        switch (t) {
            case UNDEFINED:
                formatter_ = new UndefinedNumericFormatter();
                break;
            case NUMERIC:
                formatter_ = getFormatter(graphicInstance, format.getFormatFactoryId(), (INumericFormatPattern)format.getFormatPattern(graphicInstance));
                break;
            default:
                throw new VisualizationInternalException("The given format is of type " + t + ", which is not supported for a numeric formatter.");
        }
    }
    
    /**
     * The factory and the settings are both looked up under the same factory id.
     */
    private static INumericFormatter getFormatter(GraphicInstance graphicInstance, String formatFactoryId, INumericFormatPattern formatPattern) {
        IFormatFactory factory = graphicInstance.getFormatFactory(formatFactoryId);
        IFormatSettings settings = graphicInstance.getFormatSettings(formatFactoryId);
        factory.createNumericFormatter(settings, formatPattern);
        return factory.createNumericFormatter(settings, formatPattern);
    }

    public String format(double value) {
        // The formatter writes its result into its own state and out() reads it back. Holding the
        // lock across both calls stops another thread's format call from landing between them.
        synchronized (formatter_){
            formatter_.format(value);
            return formatter_.out();
        }
    }

    /**
     * @return the colour that the format gave the last formatted value, or null
     */
    public VisuRGBA getFormatColor() {
        // Takes the same lock as format, so the colour is never read while a format call is
        // partway through.
        synchronized (formatter_){
            return formatter_.getFormatColor();
        }
    }
}
