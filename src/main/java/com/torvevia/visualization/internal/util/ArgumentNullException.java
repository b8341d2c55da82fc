/*
 * Signals a null argument, building its message from the localized texts in Messages, with an
 * optional caller message and the argument name.
 */
package com.torvevia.visualization.internal.util;

import com.torvevia.visualization.internal.Messages;

/**
 * ArgumentNullException is thrown when an illegal argument <code>null</code> is
 * passed to a method.
 */
public class ArgumentNullException extends IllegalArgumentException
{
    private static final long serialVersionUID = 1L;

    public ArgumentNullException(String argName)
    {
        super(formatMessage(argName, null));
        this.argName = argName;
    }

    public ArgumentNullException(String argName, String message)
    {
        super(formatMessage(argName, message));
        this.argName = argName;
    }

    public final String getArgumentName()
    {
        return argName;
    }

    private static String formatMessage(String argName, String message)
    {
        // A null or empty message is replaced by the standard text. A non-null argument name is
        // then combined with that text through the paramNameAndMessage pattern, with the name and
        // text as arguments.
        String msg = (!Strings.isEmpty(message))
            ? message
            : Messages.getString("ArgumentNullException.stdMessage");

        if (argName != null)
        {
            return Messages.getString("ArgumentNullException.paramNameAndMessage",
                new Object[] { argName, msg });
        }
        else
        {
            return msg;
        }
    }

    private final String argName;
}
