// Stand-in for the outside SDK's string handler (com.dranetor.celib.stringhandler): turns packed string values
// back into plain text.
package com.dranetor.celib.stringhandler;

public interface IStringHandler
{
    String unpack(String value);
}
