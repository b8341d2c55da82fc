/*
 * Formats a Number by writing its integer digits into a copy of the mask, replacing each '#' from
 * right to left with the next lower decimal digit and copying every other character unchanged.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

public class MaskFormat extends Format
{
	String mask;
	int maskLen;
	int digits;

	public MaskFormat(String newMask)
	{
		mask = newMask;
		maskLen = mask.length();
		digits = 0;
		for (int i = 0; i < maskLen; i++)
		{
			char c = mask.charAt(i);
			if (c == '#')
				digits++;
		}
	}

	@Override
	public StringBuffer format(Object obj, StringBuffer result, FieldPosition pos)
	{
		StringBuffer strBuffer = new StringBuffer(mask);
		assert(obj instanceof Number);
		int n = (obj instanceof Number) ? ((Number)obj).intValue() : 0;
		// fill the '#' placeholders from right to left with the decimal digits
		for (int j = maskLen - 1; j >= 0; j--)
		{
			char c1 = strBuffer.charAt(j);
			if ('#' == c1)
			{
				// Digits that do not fit are dropped: mask "##-##" with 12345 yields "23-45".
				int r = n % 10;
				strBuffer.setCharAt(j, (char)('0' + r));
				n /= 10;
			}
		}
		return result.append(strBuffer);
	}

	@Override
	public Object parseObject(String source, ParsePosition pos)
	{
		return null;
	}
}
