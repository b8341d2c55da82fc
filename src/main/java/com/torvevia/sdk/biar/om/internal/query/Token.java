package com.torvevia.sdk.biar.om.internal.query;

/**
 * One token of a query. The tokens of a query form a chain through next, so a node's text runs
 * from its first token up to its last.
 */
public class Token
{
    /** The token kind, one of the QueryParserConstants. */
    public int kind;

    /** The text of the token as written in the query. */
    public String image;

    /** Offset of the token's first character in the query text. */
    public int beginColumn;

    /** The following token; null after the EOF token. */
    public Token next;

    /**
     * The next link is not set here; it stays null until the chain is built by assignment.
     */
    public Token(int kind, String image, int beginColumn)
    {
        this.kind = kind;
        this.image = image;
        this.beginColumn = beginColumn;
    }

    /**
     * Printing a token shows its query text, not its kind.
     */
    public String toString()
    {
        return image;
    }
}
