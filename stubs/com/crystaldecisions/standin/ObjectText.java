/*
 * Part of the stand-in for the BI platform's CMS (the platform server the project runs against).
 * Plain JDK code, written from what the project's callers need.
 */
package com.crystaldecisions.standin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The plain text form of an info object, meant to be read and written by hand:
 *
 * <pre>
 * table: CI_INFOOBJECTS
 * SI_ID: int = 23
 * SI_NAME: string = Report A
 * SI_INSTANCE: bool = false
 * SI_CREATION_TIME: date = 2024-05-01T10:00:00.000Z
 * SI_PROCESSINFO: bag {
 *     SI_X: string = y
 * }
 * </pre>
 *
 * Types: string, int, long, bool, double, date (UTC), bag. A string runs to the end of its line;
 * in it \n, \r and \\ stand for a newline, a carriage return and a backslash. Lines starting
 * with # are comments.
 */
public final class ObjectText {

    private static final Pattern VALUE =
        Pattern.compile("(.+?): (string|int|long|bool|double|date) = ?(.*)");
    private static final Pattern BAG = Pattern.compile("(.+?): bag \\{");

    private ObjectText() {
    }

    private static SimpleDateFormat dateFormat(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    public static String format(CmsObject obj) {
        StringBuilder sb = new StringBuilder();
        sb.append("# Info object of the stand-in CMS; see ObjectText for the format.\n");
        if (obj.getTable() != null) {
            sb.append("table: ").append(obj.getTable()).append('\n');
        }
        formatBag(sb, obj, "");
        return sb.toString();
    }

    private static void formatBag(StringBuilder sb, Bag bag, String indent) {
        for (Map.Entry<String, Object> e : bag.entrySet()) {
            Object v = e.getValue();
            sb.append(indent).append(e.getKey()).append(": ");
            if (v instanceof Bag) {
                sb.append("bag {\n");
                formatBag(sb, (Bag) v, indent + "    ");
                sb.append(indent).append("}\n");
                continue;
            }
            String type;
            String text;
            if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
                type = "int";
                text = String.valueOf(((Number) v).intValue());
            } else if (v instanceof Long) {
                type = "long";
                text = v.toString();
            } else if (v instanceof Boolean) {
                type = "bool";
                text = v.toString();
            } else if (v instanceof Number) {
                type = "double";
                text = String.valueOf(((Number) v).doubleValue());
            } else if (v instanceof Date) {
                type = "date";
                text = dateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format((Date) v);
            } else {
                type = "string";
                text = escape(v.toString());
            }
            sb.append(type).append(" = ").append(text).append('\n');
        }
    }

    /** Reads the text form; the line number is given in the message of a failure. */
    public static CmsObject parse(String text) throws ParseException {
        CmsObject obj = new CmsObject();
        Deque<Bag> open = new ArrayDeque<Bag>();
        open.push(obj);
        String[] lines = text.split("\r?\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i].replaceFirst("^\\s+", "");
            if (line.trim().length() == 0 || line.startsWith("#")) {
                continue;
            }
            Matcher m;
            if (line.trim().equals("}")) {
                if (open.size() == 1) {
                    throw new ParseException("line " + (i + 1) + ": '}' closes no bag", i + 1);
                }
                open.pop();
            } else if ((m = BAG.matcher(line.trim())).matches()) {
                Bag b = new Bag();
                open.peek().put(m.group(1), b);
                open.push(b);
            } else if ((m = VALUE.matcher(line)).matches()) {
                open.peek().put(m.group(1), value(m.group(2), m.group(3), i + 1));
            } else if (open.size() == 1 && line.startsWith("table:")) {
                obj.setTable(line.substring(6).trim().toUpperCase(Locale.ENGLISH));
            } else {
                throw new ParseException("line " + (i + 1) + ": not 'NAME: TYPE = VALUE': " + line, i + 1);
            }
        }
        if (open.size() != 1) {
            throw new ParseException("a bag is not closed", lines.length);
        }
        return obj;
    }

    private static Object value(String type, String text, int line) throws ParseException {
        try {
            if (type.equals("string")) {
                return unescape(text);
            }
            text = text.trim();
            if (type.equals("int")) {
                return Integer.valueOf(text);
            } else if (type.equals("long")) {
                return Long.valueOf(text);
            } else if (type.equals("bool")) {
                return Boolean.valueOf(text);
            } else if (type.equals("double")) {
                return Double.valueOf(text);
            }
            return dateFormat(text.indexOf('.') > 0 ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
                                                    : "yyyy-MM-dd'T'HH:mm:ss'Z'").parse(text);
        } catch (NumberFormatException e) {
            throw new ParseException("line " + line + ": bad " + type + " value: " + text, line);
        }
    }

    static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
    }

    static String unescape(String s) {
        if (s.indexOf('\\') < 0) {
            return s;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
