/*
 * Part of the stand-in for the BI platform's CMS (the platform server the project runs against).
 * Plain JDK code, written from what the project's callers need.
 */
package com.crystaldecisions.standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * The platform's query language as the project sends it:
 *
 * <pre>
 * [query://{] SELECT [TOP n] item, ... FROM table, ... [WHERE condition] [ORDER BY name [ASC|DESC], ...] [}]
 * </pre>
 *
 * An item is *, static, relationships or a property name; the engine returns whole objects and
 * leaves trimming to the caller. The tables are CI_INFOOBJECTS, CI_SYSTEMOBJECTS and
 * CI_APPOBJECTS, any case; a name is known by its first letters (CI_SYSTEMOBJS works).
 * A condition uses = != &lt;&gt; &lt; &gt; &lt;= &gt;=, [NOT] IN (...), [NOT] LIKE with % and _,
 * IS [NOT] NULL, = NULL, AND, OR, NOT and parentheses, on property names (nested ones as
 * BAG.NAME) and literals in single or double quotes (a doubled quote stands for itself) or
 * numbers. CHILDREN('relation condition', 'object condition') holds for the children, through
 * the relations (objects in folder 46) that match, of the objects that match; PARENTS(...) for
 * their parents. A relation object names SI_CHILDREN_PROPERTY, the property of a parent listing
 * its children, and/or SI_PARENTS_PROPERTY, the property of a child listing its parents.
 * SI_ANCESTOR_CUID matches the CUID of any object above. Strings compare without regard to case;
 * a string compared with a date is read as yyyy.MM.dd.HH.mm.ss (or yyyy-MM-dd HH:mm:ss, or
 * yyyy-MM-dd) in UTC. A missing property makes a comparison unknown, as SQL NULL does; missing
 * SI_INSTANCE, SI_INSTANCE_OBJECT, SI_HIDDEN_OBJECT, SI_PLUGIN_OBJECT and SI_RECURRING read as
 * false. Hidden objects (SI_HIDDEN_OBJECT true) are left out unless the condition names
 * SI_HIDDEN_OBJECT. Without ORDER BY the objects come by SI_ID.
 */
public final class CmsQuery {

    private static final String[] TABLES = { CmsObject.INFOOBJECTS, CmsObject.SYSTEMOBJECTS, CmsObject.APPOBJECTS };
    private static final String[] FALSE_WHEN_ABSENT = {
        "SI_INSTANCE", "SI_INSTANCE_OBJECT", "SI_HIDDEN_OBJECT", "SI_PLUGIN_OBJECT", "SI_RECURRING" };
    private static final String[] DATE_FORMATS = {
        "yyyy.MM.dd.HH.mm.ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd" };
    private static final int RELATIONS_FOLDER_ID = 46;

    private final List<String> select = new ArrayList<String>();
    private final Set<String> tables = new LinkedHashSet<String>();
    private int top = -1;
    private Node where;
    private final List<String> orderBy = new ArrayList<String>();
    private final List<Boolean> descending = new ArrayList<Boolean>();
    private boolean namesHidden;

    /** Thrown for a query the engine cannot read. */
    public static class QueryException extends IllegalArgumentException {
        private static final long serialVersionUID = 1L;

        public QueryException(String message) {
            super(message);
        }
    }

    /** What a query returned: the objects (copies, with derived properties) and the SELECT list. */
    public static class Result {
        private final List<CmsObject> objects;
        private final List<String> select;

        Result(List<CmsObject> objects, List<String> select) {
            this.objects = objects;
            this.select = select;
        }

        public List<CmsObject> getObjects() {
            return objects;
        }

        /** The SELECT items as written (*, STATIC, RELATIONSHIPS or property names). */
        public List<String> getSelect() {
            return select;
        }
    }

    private CmsQuery() {
    }

    public List<String> getSelect() {
        return Collections.unmodifiableList(select);
    }

    /** The tables of the FROM clause, by their full names. */
    public Set<String> getTables() {
        return Collections.unmodifiableSet(tables);
    }

    /** TOP n, or -1. */
    public int getTop() {
        return top;
    }

    public static CmsQuery parse(String text) {
        String t = text == null ? "" : text.trim();
        if (t.regionMatches(true, 0, "query://", 0, 8)) {
            t = t.substring(8).trim();
            if (t.startsWith("{") && t.endsWith("}")) {
                t = t.substring(1, t.length() - 1);
            }
        }
        CmsQuery q = new CmsQuery();
        new Parser(t, q).query();
        return q;
    }

    /** Runs the query on a snapshot of every object (as CmsStore.all() gives it). */
    public Result run(List<CmsObject> all) {
        Ctx c = new Ctx(all);
        List<CmsObject> hits = new ArrayList<CmsObject>();
        for (CmsObject o : all) {
            String table = o.getTable() == null ? CmsObject.INFOOBJECTS : o.getTable();
            if (!tables.contains(table)
                    || (!namesHidden && Double.valueOf(1).equals(number(value(o, "SI_HIDDEN_OBJECT", c))))
                    || (where != null && where.eval(o, c) != Boolean.TRUE)) {
                continue;
            }
            hits.add(o);
        }
        if (!orderBy.isEmpty()) {
            final Ctx fc = c;
            Collections.sort(hits, new Comparator<CmsObject>() {
                public int compare(CmsObject a, CmsObject b) {
                    for (int i = 0; i < orderBy.size(); i++) {
                        int r = order(value(a, orderBy.get(i), fc), value(b, orderBy.get(i), fc));
                        if (r != 0) {
                            return descending.get(i).booleanValue() ? -r : r;
                        }
                    }
                    return 0;
                }
            });
        }
        // Without TOP no cap applies here. The platform's CMS returns at most 1000 objects when
        // TOP is not given.
        if (top >= 0 && hits.size() > top) {
            hits = new ArrayList<CmsObject>(hits.subList(0, top));
        }
        return new Result(hits, getSelect());
    }

    // ---------------------------------------------------------------- evaluation

    private static final class Ctx {
        final List<CmsObject> all;
        final Map<Integer, CmsObject> byId;
        final Map<Node, Set<Integer>> related = new IdentityHashMap<Node, Set<Integer>>();

        Ctx(List<CmsObject> all) {
            this.all = all;
            this.byId = CmsStore.byId(all);
        }
    }

    /** The value of a property path; a List for SI_ANCESTOR_CUID; null when absent. */
    static Object value(CmsObject o, String path, Ctx c) {
        if (path.equalsIgnoreCase("SI_ANCESTOR_CUID")) {
            List<Object> cuids = new ArrayList<Object>();
            Set<Integer> seen = new HashSet<Integer>();
            CmsObject p = c.byId.get(Integer.valueOf(o.getParentId()));
            while (p != null && seen.add(Integer.valueOf(p.getId()))) {
                cuids.add(p.getCuid());
                p = c.byId.get(Integer.valueOf(p.getParentId()));
            }
            return cuids;
        }
        Object v = o.get(path);
        if (v == null && path.indexOf('.') > 0) {
            Object cur = o;
            for (String part : path.split("\\.")) {
                cur = cur instanceof Bag ? ((Bag) cur).get(part) : null;
            }
            v = cur;
        }
        if (v == null) {
            for (String n : FALSE_WHEN_ABSENT) {
                if (n.equalsIgnoreCase(path)) {
                    return Boolean.FALSE;
                }
            }
        }
        return v;
    }

    private static Double number(Object v) {
        if (v instanceof Boolean) {
            return Double.valueOf(((Boolean) v).booleanValue() ? 1 : 0);
        }
        if (v instanceof Number) {
            return Double.valueOf(((Number) v).doubleValue());
        }
        String s = v.toString().trim();
        if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")) {
            return Double.valueOf(s.equalsIgnoreCase("true") ? 1 : 0);
        }
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Date date(String s) {
        for (String f : DATE_FORMATS) {
            SimpleDateFormat df = new SimpleDateFormat(f);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            df.setLenient(false);
            try {
                return df.parse(s.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /** Compares a property value with a literal: negative, 0, positive, or null if they do not compare. */
    static Integer compare(Object v, Object lit) {
        if (v instanceof Bag || v == null || lit == null) {
            return null;
        }
        if (v instanceof Number || v instanceof Boolean) {
            Double a = number(v);
            Double b = number(lit);
            return b == null ? null : Integer.valueOf(Double.compare(a.doubleValue(), b.doubleValue()));
        }
        if (v instanceof Date) {
            Date d = lit instanceof Number ? new Date(((Number) lit).longValue()) : date(lit.toString());
            return d == null ? null : Integer.valueOf(((Date) v).compareTo(d));
        }
        if (lit instanceof Number) {
            Double a = number(v);
            if (a != null) {
                return Integer.valueOf(Double.compare(a.doubleValue(), ((Number) lit).doubleValue()));
            }
        }
        return Integer.valueOf(Integer.signum(v.toString().compareToIgnoreCase(text(lit))));
    }

    private static String text(Object lit) {
        if (lit instanceof Double && ((Double) lit).doubleValue() == Math.rint(((Double) lit).doubleValue())) {
            return String.valueOf(((Double) lit).longValue());
        }
        return lit.toString();
    }

    /** Order of two values for ORDER BY; absent values come first. */
    static int order(Object a, Object b) {
        if (a == null || b == null || a instanceof List || b instanceof List) {
            return (a == null ? 0 : 1) - (b == null ? 0 : 1);
        }
        Integer r = compare(a, b instanceof Date ? Long.valueOf(((Date) b).getTime()) : b);
        return r == null ? a.toString().compareToIgnoreCase(b.toString()) : r.intValue();
    }

    private static Boolean not(Boolean b) {
        return b == null ? null : Boolean.valueOf(!b.booleanValue());
    }

    private abstract static class Node {
        /** TRUE, FALSE, or null for unknown. */
        abstract Boolean eval(CmsObject o, Ctx c);
    }

    private static final class Logic extends Node {
        final boolean and;
        final Node left;
        final Node right;

        Logic(boolean and, Node left, Node right) {
            this.and = and;
            this.left = left;
            this.right = right;
        }

        Boolean eval(CmsObject o, Ctx c) {
            Boolean l = left.eval(o, c);
            if (l != null && l.booleanValue() != and) {
                return l;
            }
            Boolean r = right.eval(o, c);
            if (r != null && r.booleanValue() != and) {
                return r;
            }
            return l == null || r == null ? null : Boolean.valueOf(and);
        }
    }

    private static final class Not extends Node {
        final Node inner;

        Not(Node inner) {
            this.inner = inner;
        }

        Boolean eval(CmsObject o, Ctx c) {
            return not(inner.eval(o, c));
        }
    }

    /** A test of one property: comparison, IN, LIKE or NULL test. */
    private static final class Test extends Node {
        final String path;
        final String op;            // = != < > <= >= IN LIKE NULL
        final List<Object> values;  // the literals; for LIKE a Pattern
        final boolean negate;

        Test(String path, String op, List<Object> values, boolean negate) {
            this.path = path;
            this.op = op;
            this.values = values;
            this.negate = negate;
        }

        Boolean eval(CmsObject o, Ctx c) {
            Object v = value(o, path, c);
            Boolean r;
            if (op.equals("NULL")) {
                r = Boolean.valueOf(v == null || (v instanceof Bag && (((Bag) v).isEmpty()
                    || (((Bag) v).getInt("SI_TOTAL", -1) == 0 && CmsObject.ids(v).isEmpty()))));
            } else if (v == null) {
                r = null;
            } else if (v instanceof List) {
                r = Boolean.FALSE;
                for (Object each : (List<?>) v) {
                    if (test(each) == Boolean.TRUE) {
                        r = Boolean.TRUE;
                    }
                }
            } else {
                r = test(v);
            }
            return negate ? not(r) : r;
        }

        private Boolean test(Object v) {
            if (v == null) {
                return null;
            }
            if (op.equals("LIKE")) {
                return v instanceof Bag ? null
                    : Boolean.valueOf(((Pattern) values.get(0)).matcher(v.toString()).matches());
            }
            if (op.equals("IN")) {
                Boolean r = Boolean.FALSE;
                for (Object lit : values) {
                    Integer cmp = compare(v, lit);
                    if (cmp == null) {
                        r = r == Boolean.FALSE ? null : r;
                    } else if (cmp.intValue() == 0) {
                        return Boolean.TRUE;
                    }
                }
                return r;
            }
            Integer cmp = compare(v, values.get(0));
            if (cmp == null) {
                return null;
            }
            int x = cmp.intValue();
            return Boolean.valueOf(op.equals("=") ? x == 0 : op.equals("!=") ? x != 0 : op.equals("<") ? x < 0
                : op.equals(">") ? x > 0 : op.equals("<=") ? x <= 0 : x >= 0);
        }
    }

    /** CHILDREN(relations, objects) or PARENTS(relations, objects). */
    private static final class Related extends Node {
        final boolean children;
        final Node relations;
        final Node objects;

        Related(boolean children, Node relations, Node objects) {
            this.children = children;
            this.relations = relations;
            this.objects = objects;
        }

        Boolean eval(CmsObject o, Ctx c) {
            Set<Integer> ids = c.related.get(this);
            if (ids == null) {
                ids = new HashSet<Integer>();
                Set<Integer> seeds = new HashSet<Integer>();
                for (CmsObject s : c.all) {
                    if (objects.eval(s, c) == Boolean.TRUE) {
                        seeds.add(Integer.valueOf(s.getId()));
                    }
                }
                for (CmsObject r : c.all) {
                    if (r.getParentId() != RELATIONS_FOLDER_ID || relations.eval(r, c) != Boolean.TRUE) {
                        continue;
                    }
                    // Going down, a seed lists its children and a child lists its parents;
                    // going up, the other way round.
                    String seedLists = r.getString(children ? "SI_CHILDREN_PROPERTY" : "SI_PARENTS_PROPERTY");
                    String otherLists = r.getString(children ? "SI_PARENTS_PROPERTY" : "SI_CHILDREN_PROPERTY");
                    for (CmsObject x : c.all) {
                        if (seedLists != null && seeds.contains(Integer.valueOf(x.getId()))) {
                            ids.addAll(CmsObject.ids(x.get(seedLists)));
                        }
                        if (otherLists != null && !Collections.disjoint(CmsObject.ids(x.get(otherLists)), seeds)) {
                            ids.add(Integer.valueOf(x.getId()));
                        }
                    }
                }
                c.related.put(this, ids);
            }
            return Boolean.valueOf(ids.contains(Integer.valueOf(o.getId())));
        }
    }

    // ---------------------------------------------------------------- parsing

    private static final class Parser {
        private final List<String> tokens = new ArrayList<String>();  // strings keep their quote
        private final List<Object> literals = new ArrayList<Object>();
        private int pos;
        private final CmsQuery q;
        private final String text;

        Parser(String text, CmsQuery q) {
            this.text = text;
            this.q = q;
            lex(text);
        }

        private QueryException error(String what) {
            return new QueryException(what + " at token " + (pos + 1) + " in query: " + text);
        }

        private void lex(String s) {
            int i = 0;
            while (i < s.length()) {
                char ch = s.charAt(i);
                if (Character.isWhitespace(ch)) {
                    i++;
                } else if (ch == '\'' || ch == '"') {
                    StringBuilder sb = new StringBuilder();
                    int j = i + 1;
                    while (true) {
                        if (j >= s.length()) {
                            throw new QueryException("unclosed quote in query: " + s);
                        }
                        if (s.charAt(j) == ch) {
                            if (j + 1 < s.length() && s.charAt(j + 1) == ch) {
                                sb.append(ch);
                                j += 2;
                                continue;
                            }
                            break;
                        }
                        sb.append(s.charAt(j++));
                    }
                    add(String.valueOf(ch), sb.toString());
                    i = j + 1;
                } else if (Character.isDigit(ch) || (ch == '-' && i + 1 < s.length() && Character.isDigit(s.charAt(i + 1)))) {
                    int j = i + 1;
                    while (j < s.length() && (Character.isDigit(s.charAt(j)) || s.charAt(j) == '.')) {
                        j++;
                    }
                    String n = s.substring(i, j);
                    add("#", n.indexOf('.') >= 0 ? (Object) Double.valueOf(n) : (Object) Long.valueOf(n));
                    i = j;
                } else if (Character.isLetter(ch) || ch == '_') {
                    int j = i + 1;
                    while (j < s.length() && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_' || s.charAt(j) == '.')) {
                        j++;
                    }
                    add(s.substring(i, j), null);
                    i = j;
                } else if (s.startsWith("<=", i) || s.startsWith(">=", i) || s.startsWith("!=", i) || s.startsWith("<>", i)) {
                    add(s.startsWith("<>", i) ? "!=" : s.substring(i, i + 2), null);
                    i += 2;
                } else if ("=<>(),*".indexOf(ch) >= 0) {
                    add(String.valueOf(ch), null);
                    i++;
                } else {
                    throw new QueryException("unexpected '" + ch + "' in query: " + s);
                }
            }
        }

        private void add(String token, Object literal) {
            tokens.add(token);
            literals.add(literal);
        }

        private String peek() {
            return pos < tokens.size() ? tokens.get(pos) : "";
        }

        private boolean at(String word) {
            return peek().equalsIgnoreCase(word) && literals.get(pos) == null;
        }

        private boolean accept(String word) {
            if (at(word)) {
                pos++;
                return true;
            }
            return false;
        }

        private void expect(String word) {
            if (!accept(word)) {
                throw error("'" + word + "' expected");
            }
        }

        private String name() {
            String t = peek();
            if (pos >= tokens.size() || literals.get(pos) != null || !(Character.isLetter(t.charAt(0)) || t.charAt(0) == '_')) {
                throw error("a name expected");
            }
            pos++;
            return t;
        }

        void query() {
            expect("SELECT");
            if (accept("TOP")) {
                Object n = pos < literals.size() ? literals.get(pos) : null;
                if (!(n instanceof Long)) {
                    throw error("a number expected after TOP");
                }
                q.top = ((Long) n).intValue();
                pos++;
            }
            do {
                q.select.add(accept("*") ? "*" : name());
            } while (accept(","));
            expect("FROM");
            do {
                String t = name().toUpperCase(Locale.ENGLISH);
                String full = null;
                for (String known : TABLES) {
                    if (t.length() >= 9 && known.startsWith(t.substring(0, 9))) {
                        full = known;
                    }
                }
                if (full == null) {
                    throw error("unknown table " + t);
                }
                q.tables.add(full);
            } while (accept(","));
            if (accept("WHERE")) {
                q.where = condition();
            }
            if (accept("ORDER")) {
                expect("BY");
                do {
                    q.orderBy.add(name());
                    boolean desc = accept("DESC");
                    if (!desc) {
                        accept("ASC");
                    }
                    q.descending.add(Boolean.valueOf(desc));
                } while (accept(","));
            }
            end();
        }

        private void end() {
            if (pos != tokens.size()) {
                throw error("end of query expected");
            }
        }

        /** A condition standing alone, as in the arguments of CHILDREN and PARENTS. */
        Node alone() {
            Node n = condition();
            end();
            return n;
        }

        private Node condition() {
            Node n = and();
            while (accept("OR")) {
                n = new Logic(false, n, and());
            }
            return n;
        }

        private Node and() {
            Node n = not();
            while (accept("AND")) {
                n = new Logic(true, n, not());
            }
            return n;
        }

        private Node not() {
            if (accept("NOT")) {
                return new Not(not());
            }
            if (accept("(")) {
                Node n = condition();
                expect(")");
                return n;
            }
            if ((at("CHILDREN") || at("PARENTS")) && pos + 1 < tokens.size() && tokens.get(pos + 1).equals("(")) {
                boolean children = at("CHILDREN");
                pos += 2;
                String rel = string();
                expect(",");
                String obj = string();
                expect(")");
                return new Related(children, new Parser(rel, new CmsQuery()).alone(),
                    new Parser(obj, new CmsQuery()).alone());
            }
            String path = name();
            if (path.equalsIgnoreCase("SI_HIDDEN_OBJECT")) {
                q.namesHidden = true;
            }
            boolean negate = accept("NOT");
            List<Object> values = new ArrayList<Object>();
            if (accept("IN")) {
                expect("(");
                while (!at(")")) {
                    values.add(literal());
                    if (!accept(",")) {
                        break;
                    }
                }
                expect(")");
                return new Test(path, "IN", values, negate);
            }
            if (accept("LIKE")) {
                StringBuilder re = new StringBuilder();
                for (char ch : string().toCharArray()) {
                    re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
                }
                values.add(Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL));
                return new Test(path, "LIKE", values, negate);
            }
            if (negate) {
                throw error("IN or LIKE expected after NOT");
            }
            if (accept("IS")) {
                boolean isNot = accept("NOT");
                expect("NULL");
                return new Test(path, "NULL", values, isNot);
            }
            String op = peek();
            if (!(op.equals("=") || op.equals("!=") || op.equals("<") || op.equals(">") || op.equals("<=")
                    || op.equals(">=")) || literals.get(pos) != null) {
                throw error("a comparison expected");
            }
            pos++;
            if (accept("NULL")) {
                if (!op.equals("=") && !op.equals("!=")) {
                    throw error("only = and != compare with NULL");
                }
                return new Test(path, "NULL", values, op.equals("!="));
            }
            values.add(literal());
            return new Test(path, op, values, false);
        }

        private Object literal() {
            Object lit = pos < literals.size() ? literals.get(pos) : null;
            if (lit == null) {
                if (at("TRUE") || at("FALSE")) {
                    boolean yes = at("TRUE");
                    pos++;
                    return Long.valueOf(yes ? 1 : 0);
                }
                throw error("a value expected");
            }
            pos++;
            return lit;
        }

        private String string() {
            Object lit = pos < literals.size() ? literals.get(pos) : null;
            if (!(lit instanceof String)) {
                throw error("a quoted string expected");
            }
            pos++;
            return (String) lit;
        }
    }
}
