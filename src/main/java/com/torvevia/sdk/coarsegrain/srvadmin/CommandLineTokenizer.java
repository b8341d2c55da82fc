package com.torvevia.sdk.coarsegrain.srvadmin;

import java.util.ArrayList;

/**
 * Splits a server command line into its arguments.
 */
public class CommandLineTokenizer
{
    private CommandLineTokenizer()
    {
    }

    /**
     * Arguments are separated by white space; double quotes group an argument that holds spaces and are
     * dropped. A null command line gives no arguments.
     */
    public static ArrayList<String> tokenizeCommandLine(String commandLine)
    {
        ArrayList<String> args = new ArrayList<String>();
        if (commandLine == null)
        {
            return args;
        }
        StringBuilder current = new StringBuilder();
        boolean inQuotes = false;
        boolean hasToken = false;
        for (int i = 0; i < commandLine.length(); i++)
        {
            char c = commandLine.charAt(i);
            if (c == '"')
            {
                inQuotes = !inQuotes;
                // A quote also marks the argument as started, so an empty pair "" still gives one
                // empty argument. The quote can sit inside a word: x"y z" gives [xy z].
                hasToken = true;
            }
            else if (Character.isWhitespace(c) && !inQuotes)
            {
                if (hasToken)
                {
                    args.add(current.toString());
                    current.setLength(0);
                    hasToken = false;
                }
            }
            else
            {
                current.append(c);
                hasToken = true;
            }
        }
        // An unclosed quote runs to the end of the input, so everything after it, spaces included,
        // becomes the last argument.
        if (hasToken)
        {
            args.add(current.toString());
        }
        return args;
    }
}
