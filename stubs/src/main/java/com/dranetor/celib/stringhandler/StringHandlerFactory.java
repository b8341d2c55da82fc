// Stand-in for the outside SDK's string handler factory (com.dranetor.celib.stringhandler.StringHandlerFactory).
// The stand-in stores strings unpacked, so the default handler hands values back as they are.
package com.dranetor.celib.stringhandler;

public final class StringHandlerFactory
{
    private static final IStringHandler s_default = new IStringHandler()
    {
        public String unpack(String value)
        {
            return value;
        }
    };

    private StringHandlerFactory()
    {
    }

    public static IStringHandler getDefaultStringHandler()
    {
        return s_default;
    }
}
