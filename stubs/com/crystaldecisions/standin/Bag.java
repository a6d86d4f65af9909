/*
 * Part of the stand-in for the BI platform's CMS (the platform server the project runs against).
 * Plain JDK code, written from what the project's callers need.
 */
package com.crystaldecisions.standin;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A property bag: an ordered map of property name to value whose names compare without regard
 * to case. A name keeps the spelling it was first put with. A value is a String, Integer, Long,
 * Boolean, Double, java.util.Date or a nested Bag; null values are not kept.
 */
public class Bag extends AbstractMap<String, Object> {

    private final LinkedHashMap<String, Map.Entry<String, Object>> entries =
        new LinkedHashMap<String, Map.Entry<String, Object>>();

    private static String key(Object name) {
        return name == null ? null : name.toString().toUpperCase(Locale.ENGLISH);
    }

    @Override
    public Object get(Object name) {
        Map.Entry<String, Object> e = entries.get(key(name));
        return e == null ? null : e.getValue();
    }

    @Override
    public boolean containsKey(Object name) {
        return entries.containsKey(key(name));
    }

    /** Puts a value; a null value removes the property. */
    @Override
    public Object put(String name, Object value) {
        if (value == null) {
            return remove(name);
        }
        Map.Entry<String, Object> e = entries.get(key(name));
        if (e != null) {
            return e.setValue(value);
        }
        entries.put(key(name), new SimpleEntry<String, Object>(name, value));
        return null;
    }

    @Override
    public Object remove(Object name) {
        Map.Entry<String, Object> e = entries.remove(key(name));
        return e == null ? null : e.getValue();
    }

    @Override
    public void clear() {
        entries.clear();
    }

    @Override
    public Set<Map.Entry<String, Object>> entrySet() {
        return new AbstractSet<Map.Entry<String, Object>>() {
            public Iterator<Map.Entry<String, Object>> iterator() {
                return entries.values().iterator();
            }

            public int size() {
                return entries.size();
            }
        };
    }

    /** The nested bag under the name, or null when there is none. */
    public Bag getBag(String name) {
        Object v = get(name);
        return v instanceof Bag ? (Bag) v : null;
    }

    /** The nested bag under the name, made empty first if absent. */
    public Bag bag(String name) {
        Bag b = getBag(name);
        if (b == null) {
            b = new Bag();
            put(name, b);
        }
        return b;
    }

    public String getString(String name) {
        Object v = get(name);
        return v == null ? null : v.toString();
    }

    /** The value as an int, or the fallback when absent or not a number. */
    public int getInt(String name, int fallback) {
        Object v = get(name);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue() ? 1 : 0;
        }
        if (v instanceof String) {
            try {
                return Integer.parseInt(((String) v).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    /** A deep copy: nested bags are copied, the other values are immutable. */
    public Bag copy() {
        Bag c = new Bag();
        copyInto(c);
        return c;
    }

    protected void copyInto(Bag target) {
        for (Map.Entry<String, Object> e : entrySet()) {
            Object v = e.getValue();
            if (v instanceof Bag) {
                v = ((Bag) v).copy();
            } else if (v instanceof Date) {
                v = new Date(((Date) v).getTime());
            }
            target.put(e.getKey(), v);
        }
    }
}
