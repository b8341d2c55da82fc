/*
 * Turns query text into a node tree in two passes: it reads the whole reader into a string and
 * chains it into tokens, then walks that chain by recursive descent with one method per grammar
 * rule. Each rule method opens a node at the current token and consumes tokens through consume,
 * accept and expect. It closes each child so the child spans from the token current when it was
 * opened to the last token consumed. Listed identifiers, ASC/DESC, parentheses and list minus
 * signs get no nodes and are covered only by an enclosing node's span. m_token and m_last are the
 * only state the methods share, and the first mismatch throws ParseException.
 */
package com.torvevia.sdk.biar.om.internal.query;

import java.io.IOException;
import java.io.Reader;

/**
 * Parser for the repository query language, building the tree that QueryCompiler turns into SQL:
 * <pre>
 * Query      := SELECT Projection FROM FromClause [WHERE Selection] [ORDER BY Ordering]
 * Projection := "*" | IdentifierList          FromClause := IdentifierList
 * Selection  := Cond                          Cond  := Cond0 (OR Cond0)*
 * Cond0      := Cond1 (AND Cond1)*            Cond1 := [Not] Cond2
 * Cond2      := Expr [RelOp Expr | SetOp ConstantList]
 * Expr       := Expr0 (AddOp Expr0)*          Expr0 := Expr1 (MultOp Expr1)*
 * Expr1      := UnaryMinus* Expr2             Expr2 := ColumnRef | Constant | "(" Cond ")"
 * Ordering   := OrderingItem ("," OrderingItem)*   OrderingItem := Expr [ASC | DESC]
 * </pre>
 */
public class QueryParser implements QueryParserConstants, QueryParserTreeConstants
{
    private final Reader m_reader;
    /**
     * The next unread token; it starts at the head of the chain from tokenize and is advanced only
     * by consume.
     */
    private Token m_token;

    public QueryParser(Reader reader)
    {
        m_reader = reader;
    }

    /**
     * Parses the whole query and returns the root (Query) node.
     */
    public Node Parse() throws ParseException
    {
        // The chain always ends in an EOF token, so lookahead through next finds a token while
        // m_token is not EOF; empty text yields just that EOF token and fails at expect(SELECT).
        m_token = tokenize(readAll());
        Node query = open(JJTQUERY);
        expect(SELECT);
        Node projection = open(JJTPROJECTION);
        // SELECT * leaves the Projection node with no children; its span is the single star token.
        if (m_token.kind == STAR)
        {
            consume();
        }
        else
        {
            projection.jjtAddChild(identifierList());
        }
        // close stamps the child's last token with m_last before attaching it, so a node must be
        // closed right after its final token is consumed.
        close(query, projection);
        expect(FROM);
        Node from = open(JJTFROMCLAUSE);
        from.jjtAddChild(identifierList());
        close(query, from);
        // WHERE and ORDER BY must come in this order; ORDER BY a WHERE x = 1 leaves WHERE
        // unconsumed, and the EOF check then rejects it.
        if (m_token.kind == WHERE)
        {
            consume();
            Node selection = open(JJTSELECTION);
            selection.jjtAddChild(cond());
            close(query, selection);
        }
        if (m_token.kind == ORDER)
        {
            consume();
            expect(BY);
            Node ordering = open(JJTORDERING);
            do
            {
                Node item = open(JJTORDERINGITEM);
                item.jjtAddChild(expr());
                // ASC or DESC gets no node of its own; it shows only as the item's last token.
                if (m_token.kind == ASC || m_token.kind == DESC)
                {
                    consume();
                }
                close(ordering, item);
            }
            while (accept(COMMA));
            close(query, ordering);
        }
        // For SELECT * FROM a b the identifier list stops at b, and the error reports "b" at
        // column 17.
        if (m_token.kind != EOF)
        {
            throw new ParseException(m_token, "Unexpected \"" + m_token.image + "\"");
        }
        // The root is never passed to close, so its last token is set here.
        query.setLast(m_last);
        return query;
    }

    /**
     * One node covers all the names, so "a, b" gives a single IdentifierList spanning a to b; a
     * trailing comma fails at expect.
     */
    private Node identifierList() throws ParseException
    {
        Node list = open(JJTIDENTIFIERLIST);
        do
        {
            expect(IDENTIFIER);
        }
        while (accept(COMMA));
        list.setLast(m_last);
        return list;
    }

    /**
     * OR binds loosest: a AND b OR c gives two Cond0 children, the first holding a and b.
     */
    private Node cond() throws ParseException
    {
        Node cond = open(JJTCOND);
        cond.jjtAddChild(cond0());
        while (accept(OR))
        {
            cond.jjtAddChild(cond0());
        }
        cond.setLast(m_last);
        return cond;
    }

    private Node cond0() throws ParseException
    {
        Node cond0 = open(JJTCOND0);
        cond0.jjtAddChild(cond1());
        while (accept(AND))
        {
            cond0.jjtAddChild(cond1());
        }
        cond0.setLast(m_last);
        return cond0;
    }

    private Node cond1() throws ParseException
    {
        Node cond1 = open(JJTCOND1);
        // Only one leading NOT is taken; in NOT NOT x the second NOT reaches expr2, which then
        // fails expecting "(".
        if (m_token.kind == NOT)
        {
            Node not = open(JJTNOT);
            consume();
            close(cond1, not);
        }
        cond1.jjtAddChild(cond2());
        cond1.setLast(m_last);
        return cond1;
    }

    private Node cond2() throws ParseException
    {
        Node cond2 = open(JJTCOND2);
        cond2.jjtAddChild(expr());
        // next is null only after EOF, and it is read only when m_token is NOT, which always has a
        // successor.
        Token next = m_token.next;
        if (m_token.kind == IN || (m_token.kind == NOT && next.kind == IN))
        {
            // IN and NOT IN share one SetOp node spanning one or both tokens; the right side must
            // be a parenthesized constant list, not an expression.
            Node setOp = open(JJTSETOP);
            accept(NOT);
            expect(IN);
            close(cond2, setOp);
            cond2.jjtAddChild(constantList());
        }
        else if (m_token.kind >= EQ && m_token.kind <= GE || m_token.kind == LIKE
                 || (m_token.kind == NOT && next.kind == LIKE))
        {
            // The range test relies on kinds 23 to 28 being exactly the six comparison operators.
            // For NOT LIKE, accept takes the NOT and consume takes the LIKE; for the others accept
            // does nothing. A NOT followed by anything else is left unconsumed, and the caller
            // fails on it.
            Node relOp = open(JJTRELOP);
            accept(NOT);
            consume();
            close(cond2, relOp);
            cond2.jjtAddChild(expr());
        }
        cond2.setLast(m_last);
        return cond2;
    }

    private Node expr() throws ParseException
    {
        Node expr = open(JJTEXPR);
        expr.jjtAddChild(expr0());
        // Operators become AddOp children between operands at one level, so a - b + c gives Expr0,
        // AddOp, Expr0, AddOp, Expr0; in a - -1 the second minus is handled by expr1.
        while (m_token.kind == PLUS || m_token.kind == MINUS)
        {
            Node addOp = open(JJTADDOP);
            consume();
            close(expr, addOp);
            expr.jjtAddChild(expr0());
        }
        expr.setLast(m_last);
        return expr;
    }

    private Node expr0() throws ParseException
    {
        Node expr0 = open(JJTEXPR0);
        expr0.jjtAddChild(expr1());
        // STAR here means multiplication; * and / bind tighter than + and - because expr reaches
        // them only through expr0.
        while (m_token.kind == STAR || m_token.kind == SLASH)
        {
            Node multOp = open(JJTMULTOP);
            consume();
            close(expr0, multOp);
            expr0.jjtAddChild(expr1());
        }
        expr0.setLast(m_last);
        return expr0;
    }

    private Node expr1() throws ParseException
    {
        Node expr1 = open(JJTEXPR1);
        // Each leading minus becomes its own UnaryMinus child before the Expr2, so --1 gives two.
        while (m_token.kind == MINUS)
        {
            Node minus = open(JJTUNARYMINUS);
            consume();
            close(expr1, minus);
        }
        expr1.jjtAddChild(expr2());
        expr1.setLast(m_last);
        return expr1;
    }

    private Node expr2() throws ParseException
    {
        Node expr2 = open(JJTEXPR2);
        if (m_token.kind == IDENTIFIER)
        {
            Node column = open(JJTCOLUMNREF);
            consume();
            // SI_ANCESTOR may be written as a call with no arguments.
            if (m_token.kind == LPAREN && m_token.next.kind == RPAREN)
            {
                // Both parentheses fall into the ColumnRef span; with arguments, as in f(1), the
                // "(" is left unconsumed and the caller fails on it.
                consume();
                consume();
            }
            close(expr2, column);
        }
        else if (m_token.kind == INTEGER_LITERAL || m_token.kind == STRING_LITERAL)
        {
            Node constant = open(JJTCONSTANT);
            consume();
            close(expr2, constant);
        }
        else
        {
            // Anything else must open a parenthesized condition, so in a = with nothing after it
            // the error names <EOF>.
            expect(LPAREN);
            expr2.jjtAddChild(cond());
            expect(RPAREN);
        }
        expr2.setLast(m_last);
        return expr2;
    }

    private Node constantList() throws ParseException
    {
        Node list = open(JJTCONSTANTLIST);
        expect(LPAREN);
        do
        {
            Node constant = open(JJTSIGNEDCONSTANT);
            // List minus signs fall into the SignedConstant span without nodes, unlike the
            // UnaryMinus nodes of expressions; an empty list () fails at the literal check.
            while (accept(MINUS))
            {
            }
            if (m_token.kind != INTEGER_LITERAL && m_token.kind != STRING_LITERAL)
            {
                throw new ParseException(m_token, "Expected a constant");
            }
            consume();
            close(list, constant);
        }
        while (accept(COMMA));
        expect(RPAREN);
        list.setLast(m_last);
        return list;
    }

    // Tree building

    private Token m_last;

    /**
     * A node starts at the token not yet consumed, so open must come before its first token is
     * consumed.
     */
    private Node open(int id)
    {
        Node node = new Node(id);
        node.setFirst(m_token);
        return node;
    }

    private void close(Node parent, Node child)
    {
        child.setLast(m_last);
        parent.jjtAddChild(child);
    }

    private void consume()
    {
        // m_last trails m_token by one token; close and setLast read it to end spans.
        m_last = m_token;
        m_token = m_token.next;
    }

    private boolean accept(int kind)
    {
        if (m_token.kind == kind)
        {
            consume();
            return true;
        }
        return false;
    }

    private void expect(int kind) throws ParseException
    {
        if (!accept(kind))
        {
            // The message names the token found; for SELECT * FROM that is "<EOF>" at column 14,
            // since ParseException adds 1 to the 0-based offset 13.
            throw new ParseException(m_token, "Unexpected \"" + m_token.image + "\"");
        }
    }

    // Tokens

    private String readAll() throws ParseException
    {
        StringBuilder text = new StringBuilder();
        char[] buf = new char[1024];
        try
        {
            // Reads 1024-character chunks until read reports no more characters.
            for (int n; (n = m_reader.read(buf)) > 0;)
            {
                text.append(buf, 0, n);
            }
        }
        catch (IOException e)
        {
            // A read failure has no token, so the message carries no position.
            throw new ParseException(null, e.getMessage());
        }
        return text.toString();
    }

    private static Token tokenize(String text) throws ParseException
    {
        // head is a placeholder, so appending needs no first-token case; head.next drops it.
        Token head = new Token(EOF, "", 0);
        Token tail = head;
        int i = 0;
        int n = text.length();
        while (true)
        {
            while (i < n && Character.isWhitespace(text.charAt(i)))
            {
                i++;
            }
            if (i >= n)
            {
                // The EOF token sits at the text length, so errors at end of input report one past
                // the last character.
                tail.next = new Token(EOF, "<EOF>", i);
                return head.next;
            }
            int start = i;
            char c = text.charAt(i);
            int kind;
            if (Character.isLetter(c) || c == '_')
            {
                // Dots belong to identifiers, so SI_A.SI_B is one token. A keyword matched in any
                // letter case takes the keyword's kind, so order is ORDER and cannot name a
                // column.
                while (i < n && (Character.isLetterOrDigit(text.charAt(i)) || text.charAt(i) == '_' || text.charAt(i) == '.'))
                {
                    i++;
                }
                kind = IDENTIFIER;
                String word = text.substring(start, i);
                for (int k = 0; k < KEYWORDS.length; k++)
                {
                    if (KEYWORDS[k].equalsIgnoreCase(word))
                    {
                        kind = KEYWORD_KINDS[k];
                    }
                }
            }
            else if (Character.isDigit(c))
            {
                // Only unsigned digit runs are numbers; 12ab gives 12 then the identifier ab.
                while (i < n && Character.isDigit(text.charAt(i)))
                {
                    i++;
                }
                kind = INTEGER_LITERAL;
            }
            else if (c == '\'')
            {
                // A doubled quote stands for one quote inside the string.
                i++;
                // Stops only on a quote not followed by another; doubled quotes are stepped over
                // in pairs. For 'it''s' the scan steps over offsets 3 and 4 and stops at 6, and
                // the image keeps every quote.
                while (i < n && !(text.charAt(i) == '\'' && (i + 1 >= n || text.charAt(i + 1) != '\'')))
                {
                    i += text.charAt(i) == '\'' ? 2 : 1;
                }
                if (i >= n)
                {
                    // The error token holds the rest of the text from the opening quote.
                    throw new ParseException(new Token(STRING_LITERAL, text.substring(start), start), "Unterminated string");
                }
                i++;
                kind = STRING_LITERAL;
            }
            else
            {
                // Two-character operators are tried first so <= is not split; two is empty at the
                // last character.
                String two = i + 1 < n ? text.substring(i, i + 2) : "";
                if (two.equals("!=") || two.equals("<>"))
                {
                    kind = NE;
                }
                else if (two.equals("<="))
                {
                    kind = LE;
                }
                else if (two.equals(">="))
                {
                    kind = GE;
                }
                else
                {
                    // The character's position picks the kind at the same index; a lone ! is
                    // rejected.
                    int at = "*=<>+-/(),".indexOf(c);
                    if (at < 0)
                    {
                        throw new ParseException(new Token(EOF, String.valueOf(c), start), "Unexpected character");
                    }
                    kind = new int[] { STAR, EQ, LT, GT, PLUS, MINUS, SLASH, LPAREN, RPAREN, COMMA }[at];
                    // With the shared i += 2 below, this advances one character.
                    i--;
                }
                i += 2;
            }
            // The image is the raw text, and beginColumn is the 0-based start offset.
            tail.next = new Token(kind, text.substring(start, i), start);
            tail = tail.next;
        }
    }
}
