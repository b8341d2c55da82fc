/*
 * Checks numeric formatting through BoI18nFormatFactory: a serialized pattern is parsed, a
 * formatter is built for a locale's default settings, and each test formats one number, then reads
 * the text and the section color.
 */
package com.torvevia.visualization.fmtlibbridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatter;
import com.torvevia.visualization.graphic.VisuRGBA;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Number formatting as a host plugs the factory in and 007's NumericFormatterAdapter uses it. */
class DriversFormatFactoryTest
{
    private static INumericFormatter formatter(String serialized, Locale locale)
    {
        // Each call builds a new factory and formatter; the parsed pattern must be an
        // INumericFormatPattern for the cast.
        BoI18nFormatFactory factory = new BoI18nFormatFactory();
        INumericFormatPattern pattern = (INumericFormatPattern) factory.getFormatPatternFromSerializedForm(serialized);
        return factory.createNumericFormatter(factory.getDefaultSettings(locale), pattern);
    }

    @Test
    void negativeSectionFormatsInRed()
    {
        // -1234.5 selects the negative section; the German locale groups with '.' and separates
        // decimals with ',', giving "-1.234,50".
        INumericFormatter f = formatter("SER_#,##0.00;[Red]-#,##0.00", Locale.GERMANY);
        f.format(-1234.5);
        assertEquals("-1.234,50", f.out());
        VisuRGBA red = f.getFormatColor();
        assertEquals(255, red.getRed());
        assertEquals(0, red.getGreen());
        assertEquals(0, red.getBlue());
    }

    @Test
    void positiveSectionHasNoColor()
    {
        // A positive long uses the first section, which names no color, so getFormatColor returns
        // null.
        INumericFormatter f = formatter("#,##0.00;[Red]-#,##0.00", Locale.US);
        f.format(1234L);
        assertEquals("1,234.00", f.out());
        assertNull(f.getFormatColor());
    }
}
