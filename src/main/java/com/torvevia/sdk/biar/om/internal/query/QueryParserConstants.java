package com.torvevia.sdk.biar.om.internal.query;

/**
 * Token kinds of the query language. QueryCompiler reads several of them by number (ASC/DESC, the
 * NOT of NOT IN, integers, identifiers, "=", "!=" and "-"), so the numbers must stay as they are.
 */
public interface QueryParserConstants
{
    int EOF = 0;
    int AND = 5;
    int ASC = 6;
    int BY = 7;
    int DESC = 8;
    int FROM = 9;
    int IN = 10;
    int NOT = 11;
    int OR = 12;
    int ORDER = 13;
    int SELECT = 14;
    int WHERE = 15;
    int LIKE = 16;
    int INTEGER_LITERAL = 19;
    int STRING_LITERAL = 20;
    int IDENTIFIER = 21;
    int STAR = 22;
    int EQ = 23;
    int NE = 24;
    int LT = 25;
    int LE = 26;
    int GT = 27;
    int GE = 28;
    int PLUS = 29;
    int MINUS = 30;
    int SLASH = 31;
    int LPAREN = 32;
    int RPAREN = 33;
    int COMMA = 34;

    /**
     * KEYWORDS and KEYWORD_KINDS are parallel arrays. The word at each index maps to the kind at
     * the same index, so an entry must be added to or removed from both together.
     */
    String[] KEYWORDS = { "AND", "ASC", "BY", "DESC", "FROM", "IN", "NOT", "OR", "ORDER", "SELECT", "WHERE", "LIKE" };
    int[] KEYWORD_KINDS = { AND, ASC, BY, DESC, FROM, IN, NOT, OR, ORDER, SELECT, WHERE, LIKE };
}
