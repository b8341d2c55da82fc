// Stand-in for the repository server's query engine: reads the query language the SDK callers send
// (SELECT [TOP n] ... FROM CI_INFOOBJECTS / CI_SYSTEMOBJECTS / CI_APPOBJECTS [WHERE ...] [ORDER BY ...],
// with = != <> < > <= >= IN LIKE BETWEEN IS NULL AND OR NOT and the relationship functions CHILDREN, MEMBERS,
// PARENTS, DESCENDANTS, ANCESTORS) and runs it over the in-memory repository.
package com.dranetor.standin;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public final class QueryEvaluator
{
    /** The objects a query found: copies of the stored bags, and the count before TOP. */
    public static final class Result
    {
        public final List<SDKPropertyBag> m_bags;
        public final int m_resultSize;

        Result(List<SDKPropertyBag> bags, int resultSize)
        {
            m_bags = bags;
            m_resultSize = resultSize;
        }
    }

    private interface Cond
    {
        boolean test(PropertyBag bag) throws SDKException;
    }

    private static final class Select
    {
        String m_name;
        String m_filter;
    }

    private static final class Order
    {
        String m_path;
        boolean m_desc;
    }

    private final Repository m_repo;
    private final String m_text;
    private final List<String> m_tokens;
    private int m_pos;

    private int m_top = -1;
    private final List<Select> m_selects = new ArrayList<Select>();
    private final List<String> m_tables = new ArrayList<String>();
    private Cond m_where;
    private final List<Order> m_order = new ArrayList<Order>();

    private QueryEvaluator(Repository repo, String text) throws SDKException
    {
        m_repo = repo;
        m_text = text;
        m_tokens = tokenize(text);
    }

    /** Runs a full query. */
    public static Result run(Repository repo, String query) throws SDKException
    {
        QueryEvaluator q = new QueryEvaluator(repo, query);
        q.parseQuery();
        return q.execute();
    }

    private Result execute() throws SDKException
    {
        List<SDKPropertyBag> found = new ArrayList<SDKPropertyBag>();
        for (Integer id : m_repo.ids(m_tables))
        {
            SDKPropertyBag bag = m_repo.getStored(id.intValue());
            if (bag != null && (m_where == null || m_where.test(bag)))
            {
                found.add(bag);
            }
        }
        if (!m_order.isEmpty())
        {
            Collections.sort(found, new Comparator<SDKPropertyBag>()
            {
                public int compare(SDKPropertyBag a, SDKPropertyBag b)
                {
                    for (Order o : m_order)
                    {
                        int c = compareValues(valueAt(a, o.m_path), valueAt(b, o.m_path));
                        if (c != 0)
                        {
                            return o.m_desc ? -c : c;
                        }
                    }
                    return 0;
                }
            });
        }
        int size = found.size();
        List<SDKPropertyBag> out = new ArrayList<SDKPropertyBag>();
        for (SDKPropertyBag bag : found)
        {
            if (m_top >= 0 && out.size() >= m_top)
            {
                break;
            }
            SDKPropertyBag copy = bag.copy();
            for (Select s : m_selects)
            {
                if (s.m_filter != null)
                {
                    filterArray(copy.getPropertyBag(s.m_name), parseCondition(s.m_filter));
                }
            }
            out.add(copy);
        }
        return new Result(out, size);
    }

    /** Keeps the items of an array bag that match the condition, renumbered from 1. */
    private static void filterArray(PropertyBag array, Cond cond) throws SDKException
    {
        if (array == null)
        {
            return;
        }
        List<Object> kept = new ArrayList<Object>();
        int total = array.getInt("SI_TOTAL");
        for (int i = 1; i <= total; i++)
        {
            Property p = array.getItem(Integer.valueOf(i));
            if (p != null && p.getValue() instanceof PropertyBag && cond.test((PropertyBag) p.getValue()))
            {
                kept.add(p.getValue());
            }
            array.removeLocal(Integer.valueOf(i));
        }
        for (int i = 0; i < kept.size(); i++)
        {
            array.setProperty(Integer.valueOf(i + 1), kept.get(i));
        }
        array.setProperty("SI_TOTAL", Integer.valueOf(kept.size()));
    }

    // ---- parsing

    private void parseQuery() throws SDKException
    {
        expect("SELECT");
        if (peekIs("TOP"))
        {
            next();
            m_top = Integer.parseInt(next());
        }
        do
        {
            Select s = new Select();
            s.m_name = next();
            if (peekIs("("))
            {
                next();
                s.m_filter = unquote(next());
                expect(")");
            }
            m_selects.add(s);
        }
        while (acceptComma());
        expect("FROM");
        do
        {
            String t = next().toUpperCase(Locale.ENGLISH);
            if (t.equals("CI_SYSTEMOBJS"))
            {
                t = Repository.TABLE_SYSTEM;
            }
            m_tables.add(t);
        }
        while (acceptComma());
        if (peekIs("WHERE"))
        {
            next();
            m_where = parseOr();
        }
        if (peekIs("ORDER"))
        {
            next();
            expect("BY");
            do
            {
                Order o = new Order();
                o.m_path = next();
                if (peekIs("DESC") || peekIs("ASC"))
                {
                    o.m_desc = next().equalsIgnoreCase("DESC");
                }
                m_order.add(o);
            }
            while (acceptComma());
        }
        if (m_pos < m_tokens.size())
        {
            throw new SDKException.InvalidQuery(m_text, "unexpected " + m_tokens.get(m_pos));
        }
    }

    /** Parses a condition given inside a relationship function or select filter. */
    private Cond parseCondition(String text) throws SDKException
    {
        QueryEvaluator sub = new QueryEvaluator(m_repo, text);
        Cond c = sub.parseOr();
        if (sub.m_pos < sub.m_tokens.size())
        {
            throw new SDKException.InvalidQuery(text, "unexpected " + sub.m_tokens.get(sub.m_pos));
        }
        return c;
    }

    private Cond parseOr() throws SDKException
    {
        final Cond left = parseAnd();
        if (!peekIs("OR"))
        {
            return left;
        }
        next();
        final Cond right = parseOr();
        return new Cond()
        {
            public boolean test(PropertyBag b) throws SDKException
            {
                return left.test(b) || right.test(b);
            }
        };
    }

    private Cond parseAnd() throws SDKException
    {
        final Cond left = parseNot();
        if (!peekIs("AND"))
        {
            return left;
        }
        next();
        final Cond right = parseAnd();
        return new Cond()
        {
            public boolean test(PropertyBag b) throws SDKException
            {
                return left.test(b) && right.test(b);
            }
        };
    }

    private Cond parseNot() throws SDKException
    {
        if (peekIs("NOT"))
        {
            next();
            final Cond c = parseNot();
            return new Cond()
            {
                public boolean test(PropertyBag b) throws SDKException
                {
                    return !c.test(b);
                }
            };
        }
        return parsePrimary();
    }

    private Cond parsePrimary() throws SDKException
    {
        if (peekIs("("))
        {
            next();
            Cond c = parseOr();
            expect(")");
            return c;
        }
        final String path = next();
        String upper = path.toUpperCase(Locale.ENGLISH);
        if (peekIs("(") && upper.equals("ISALLOWED"))
        {
            next();
            final int principal = Integer.parseInt(next());
            expect(",");
            final int right = Integer.parseInt(next());
            expect(")");
            return new Cond()
            {
                public boolean test(PropertyBag b)
                {
                    return com.dranetor.standin.security.Rights.isAllowed(b, principal, right);
                }
            };
        }
        if (peekIs("(") && Arrays.asList("CHILDREN", "MEMBERS", "PARENTS", "DESCENDANTS", "ANCESTORS").contains(upper))
        {
            next();
            String relation = unquote(next());
            expect(",");
            String target = unquote(next());
            expect(")");
            return relationCond(upper, parseCondition(relation), parseCondition(target));
        }
        boolean negate = false;
        if (peekIs("NOT"))
        {
            next();
            negate = true;
        }
        String op = next().toUpperCase(Locale.ENGLISH);
        final Cond c;
        if (op.equals("IN"))
        {
            expect("(");
            final List<Object> values = new ArrayList<Object>();
            do
            {
                values.add(literal(next()));
            }
            while (acceptComma());
            expect(")");
            c = new Cond()
            {
                public boolean test(PropertyBag b)
                {
                    Object v = valueAt(b, path);
                    for (Object x : values)
                    {
                        if (v != null && compareValues(v, x) == 0)
                        {
                            return true;
                        }
                    }
                    return false;
                }
            };
        }
        else if (op.equals("LIKE"))
        {
            final Pattern p = likePattern(String.valueOf(literal(next())));
            c = new Cond()
            {
                public boolean test(PropertyBag b)
                {
                    Object v = valueAt(b, path);
                    return v != null && p.matcher(v.toString()).matches();
                }
            };
        }
        else if (op.equals("BETWEEN"))
        {
            final Object low = literal(next());
            expect("AND");
            final Object high = literal(next());
            c = new Cond()
            {
                public boolean test(PropertyBag b)
                {
                    Object v = valueAt(b, path);
                    return v != null && compareValues(v, low) >= 0 && compareValues(v, high) <= 0;
                }
            };
        }
        else if (op.equals("IS"))
        {
            final boolean not = peekIs("NOT");
            if (not)
            {
                next();
            }
            expect("NULL");
            c = new Cond()
            {
                public boolean test(PropertyBag b)
                {
                    return (valueAt(b, path) == null) != not;
                }
            };
        }
        else
        {
            final String cmp = op;
            final Object value = literal(next());
            c = new Cond()
            {
                public boolean test(PropertyBag b)
                {
                    Object v = valueAt(b, path);
                    if (v == null)
                    {
                        return false;
                    }
                    int r = compareValues(v, value);
                    if (cmp.equals("="))
                    {
                        return r == 0;
                    }
                    if (cmp.equals("!=") || cmp.equals("<>"))
                    {
                        return r != 0;
                    }
                    if (cmp.equals("<"))
                    {
                        return r < 0;
                    }
                    if (cmp.equals(">"))
                    {
                        return r > 0;
                    }
                    if (cmp.equals("<="))
                    {
                        return r <= 0;
                    }
                    return r >= 0;
                }
            };
            if (!Arrays.asList("=", "!=", "<>", "<", ">", "<=", ">=").contains(cmp))
            {
                throw new SDKException.InvalidQuery(m_text, "unknown operator " + op);
            }
        }
        if (!negate)
        {
            return c;
        }
        return new Cond()
        {
            public boolean test(PropertyBag b) throws SDKException
            {
                return !c.test(b);
            }
        };
    }

    /**
     * Objects related to the objects matching target over the relationships (relationship objects under
     * folder 46, or just their names) that match relation:
     * CHILDREN and MEMBERS give their children, PARENTS their parents, DESCENDANTS and ANCESTORS follow the
     * relationship to any depth.
     */
    private Cond relationCond(final String function, final Cond relation, final Cond target)
    {
        return new Cond()
        {
            private Set<Integer> m_ids;

            public boolean test(PropertyBag b) throws SDKException
            {
                if (m_ids == null)
                {
                    m_ids = related(function, relation, target);
                }
                return m_ids.contains(Integer.valueOf(b.getInt("SI_ID")));
            }
        };
    }

    private Set<Integer> related(String function, Cond relation, Cond target) throws SDKException
    {
        List<Repository.Relation> edges = new ArrayList<Repository.Relation>();
        for (Repository.Relation r : m_repo.relations())
        {
            PropertyBag rel = m_repo.relationObject(r.m_name);
            if (rel == null)
            {
                rel = new PropertyBag();
                rel.setProperty("SI_NAME", r.m_name);
            }
            if (relation.test(rel))
            {
                edges.add(r);
            }
        }
        Set<Integer> start = new HashSet<Integer>();
        for (Integer id : m_repo.ids(Arrays.asList(Repository.TABLE_INFO, Repository.TABLE_SYSTEM, Repository.TABLE_APP)))
        {
            SDKPropertyBag bag = m_repo.getStored(id.intValue());
            if (bag != null && target.test(bag))
            {
                start.add(id);
            }
        }
        boolean down = !function.equals("PARENTS") && !function.equals("ANCESTORS");
        boolean deep = function.equals("DESCENDANTS") || function.equals("ANCESTORS");
        Set<Integer> result = new HashSet<Integer>();
        Set<Integer> frontier = start;
        while (!frontier.isEmpty())
        {
            Set<Integer> nextLevel = new HashSet<Integer>();
            for (Repository.Relation r : edges)
            {
                int from = down ? r.m_parent : r.m_child;
                int to = down ? r.m_child : r.m_parent;
                if (frontier.contains(Integer.valueOf(from)) && result.add(Integer.valueOf(to)))
                {
                    nextLevel.add(Integer.valueOf(to));
                }
            }
            frontier = deep ? nextLevel : new HashSet<Integer>();
        }
        return result;
    }

    // ---- values

    /** The value under a dotted path (SI_A.SI_B) of nested bags, or null. */
    static Object valueAt(PropertyBag bag, String path)
    {
        PropertyBag b = bag;
        String[] parts = path.split("\\.");
        for (int i = 0; i < parts.length; i++)
        {
            Property p = b.getItem(parts[i]);
            if (p == null)
            {
                return null;
            }
            if (i == parts.length - 1)
            {
                return p.getValue();
            }
            if (!(p.getValue() instanceof PropertyBag))
            {
                return null;
            }
            b = (PropertyBag) p.getValue();
        }
        return null;
    }

    /** Numbers compare as numbers, booleans as 0/1, everything else as text without case. */
    static int compareValues(Object a, Object b)
    {
        if (a == null || b == null)
        {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        Double da = toNumber(a);
        Double db = toNumber(b);
        if (da != null && db != null)
        {
            return Double.compare(da.doubleValue(), db.doubleValue());
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }

    private static Double toNumber(Object v)
    {
        if (v instanceof Number)
        {
            return Double.valueOf(((Number) v).doubleValue());
        }
        if (v instanceof Boolean)
        {
            return Double.valueOf(((Boolean) v).booleanValue() ? 1 : 0);
        }
        try
        {
            return Double.valueOf(v.toString().trim());
        }
        catch (NumberFormatException ex)
        {
            return null;
        }
    }

    private static Pattern likePattern(String like)
    {
        StringBuilder sb = new StringBuilder();
        for (char c : like.toCharArray())
        {
            if (c == '%')
            {
                sb.append(".*");
            }
            else if (c == '_')
            {
                sb.append('.');
            }
            else
            {
                sb.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    private static Object literal(String token)
    {
        if (token.startsWith("'") || token.startsWith("\""))
        {
            return unquote(token);
        }
        return token;
    }

    private static String unquote(String token)
    {
        if (token.length() >= 2 && (token.charAt(0) == '\'' || token.charAt(0) == '"'))
        {
            char q = token.charAt(0);
            return token.substring(1, token.length() - 1).replace("" + q + q, "" + q);
        }
        return token;
    }

    // ---- tokens

    private static List<String> tokenize(String s) throws SDKException
    {
        List<String> t = new ArrayList<String>();
        int i = 0;
        while (i < s.length())
        {
            char c = s.charAt(i);
            if (Character.isWhitespace(c))
            {
                i++;
            }
            else if (c == '\'' || c == '"')
            {
                int j = i + 1;
                while (true)
                {
                    if (j >= s.length())
                    {
                        throw new SDKException.InvalidQuery(s, "unclosed quote");
                    }
                    if (s.charAt(j) == c)
                    {
                        if (j + 1 < s.length() && s.charAt(j + 1) == c)
                        {
                            j += 2;
                            continue;
                        }
                        break;
                    }
                    j++;
                }
                t.add(s.substring(i, j + 1));
                i = j + 1;
            }
            else if ("<>!".indexOf(c) >= 0)
            {
                if (i + 1 < s.length() && (s.charAt(i + 1) == '=' || (c == '<' && s.charAt(i + 1) == '>')))
                {
                    t.add(s.substring(i, i + 2));
                    i += 2;
                }
                else
                {
                    t.add(String.valueOf(c));
                    i++;
                }
            }
            else if ("(),=*".indexOf(c) >= 0)
            {
                t.add(String.valueOf(c));
                i++;
            }
            else
            {
                int j = i;
                while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "'\"<>!(),=".indexOf(s.charAt(j)) < 0)
                {
                    j++;
                }
                t.add(s.substring(i, j));
                i = j;
            }
        }
        return t;
    }

    private String next() throws SDKException
    {
        if (m_pos >= m_tokens.size())
        {
            throw new SDKException.InvalidQuery(m_text, "unexpected end");
        }
        return m_tokens.get(m_pos++);
    }

    private boolean peekIs(String word)
    {
        return m_pos < m_tokens.size() && m_tokens.get(m_pos).equalsIgnoreCase(word);
    }

    private boolean acceptComma()
    {
        if (peekIs(","))
        {
            m_pos++;
            return true;
        }
        return false;
    }

    private void expect(String word) throws SDKException
    {
        String t = next();
        if (!t.equalsIgnoreCase(word))
        {
            throw new SDKException.InvalidQuery(m_text, "expected " + word + " at " + t);
        }
    }
}
