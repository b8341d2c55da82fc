package com.torvevia.sdk.biar.om.internal.query;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.resources.ResourceHelper;

/**
 * Thrown when query text does not parse or uses the language in a way the compiler refuses.
 */
public class ParseException extends OMException
{
    private static final long serialVersionUID = 1L;

    /** The token at which the error was found. */
    public final Token currentToken;

    private final String m_text;

    public ParseException(Token token, String message)
    {
        // beginColumn is a 0-based offset into the whole text, so a token at offset 0 is reported
        // as column 1.
        super(ResourceHelper.getSimpleName(ParseException.class),
              new String[] { message + ( token == null ? "" : " (at \"" + token.image + "\", column " + ( token.beginColumn + 1 ) + ")" ) },
              null);
        currentToken = token;
        // The bare message is kept so that rethrow adds the location suffix once, not twice.
        m_text = message;
    }

    public void rethrow() throws OMException
    {
        throw new ParseException(currentToken, m_text);
    }
}
