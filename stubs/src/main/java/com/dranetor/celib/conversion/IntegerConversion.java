// Stand-in for the outside SDK's integer parsing (com.dranetor.celib.conversion.IntegerConversion):
// decimal text, surrounding blanks allowed; null when the text is no integer.
package com.dranetor.celib.conversion;

public final class IntegerConversion
{
    private IntegerConversion()
    {
    }

    public static Integer parseInteger(String text)
    {
        if (text == null)
        {
            return null;
        }
        try
        {
            return Integer.valueOf(text.trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
