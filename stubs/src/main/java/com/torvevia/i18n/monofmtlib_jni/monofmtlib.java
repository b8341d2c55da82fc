package com.torvevia.i18n.monofmtlib_jni;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Stand-in for the native number-format library reached through JNI (not available): a small
 * pure-Java formatter. A pattern has up to three sections "positive;negative;zero"; a section
 * may start with a colour tag such as [Red]. The chosen section is applied with DecimalFormat
 * and the locale's symbols. The result is JSON: {"value": text, "color": "#RRGGBB" or null}.
 */
public final class monofmtlib
{
    private static final String[][] COLORS = {
        { "black", "#000000" }, { "white", "#FFFFFF" }, { "red", "#FF0000" }, { "green", "#00FF00" },
        { "blue", "#0000FF" }, { "yellow", "#FFFF00" }, { "magenta", "#FF00FF" }, { "cyan", "#00FFFF" } };

    private monofmtlib()
    {
    }

    public static String ApplyFormat(String locale, String pattern, double value)
    {
        Locale loc = toLocale(locale);
        String[] sections = pattern == null ? new String[] { "" } : pattern.split(";", -1);
        String section = sections[0];
        double v = value;
        if (value < 0 && sections.length > 1)
        {
            // the negative section writes its own sign
            section = sections[1];
            v = -value;
        }
        else if (value == 0 && sections.length > 2)
        {
            section = sections[2];
        }
        Object color = JSONObject.NULL;
        StringBuilder plain = new StringBuilder();
        int i = 0;
        while (i < section.length())
        {
            char c = section.charAt(i);
            int close = c == '[' ? section.indexOf(']', i) : -1;
            if (close > 0)
            {
                String tag = section.substring(i + 1, close).toLowerCase(Locale.ROOT);
                for (String[] entry : COLORS)
                {
                    if (entry[0].equals(tag))
                        color = entry[1];
                }
                i = close + 1;
            }
            else
            {
                plain.append(c);
                i++;
            }
        }
        String text;
        try
        {
            if (plain.toString().trim().length() == 0)
                throw new IllegalArgumentException("empty pattern");
            text = new DecimalFormat(plain.toString(), DecimalFormatSymbols.getInstance(loc)).format(v);
        }
        catch (IllegalArgumentException e)
        {
            text = NumberFormat.getInstance(loc).format(value);
        }
        return new JSONObject().put("value", text).put("color", color).toString();
    }

    public static String ApplyFormat(String locale, String pattern, long value)
    {
        return ApplyFormat(locale, pattern, (double) value);
    }

    private static Locale toLocale(String locale)
    {
        if (locale == null || locale.length() == 0)
            return Locale.getDefault();
        String[] parts = locale.split("[_-]");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }
}
