/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.properties.PropertyBag (no registry
 * serves the platform): an ordered bag of properties keyed by property id (or by name, through
 * IDHelper).
 */
package com.crystaldecisions.celib.properties;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class PropertyBag {
    /** Flag of a property that is not shown to clients. */
    public static final int HIDDEN = 0x10;
    /** Flag of a property whose value is a nested bag; added with no value, it gets an empty one. */
    public static final int BAG = 0x08000000;

    protected final Map<Integer, Property> props = new LinkedHashMap<Integer, Property>();

    public PropertyBag() { }

    public synchronized Property get(Object key) {
        return props.get(IDHelper.toID(key));
    }

    public Property getItem(String name) {
        return get(name);
    }

    public synchronized boolean containsKey(Object key) {
        return props.containsKey(IDHelper.toID(key));
    }

    public synchronized Property add(Object key, Object value, int flags) {
        Integer id = IDHelper.toID(key);
        Property p = new Property(id, value, flags);
        props.put(id, p);
        return p;
    }

    public synchronized Property setProperty(Object key, Object value) {
        Property p = get(key);
        if (p == null) {
            return add(key, value, 0);
        }
        p.setValue(value);
        return p;
    }

    public synchronized void remove(Object key) {
        props.remove(IDHelper.toID(key));
    }

    public synchronized void clear() {
        props.clear();
    }

    public synchronized int size() {
        return props.size();
    }

    public synchronized Set<Integer> keySet() {
        return new java.util.LinkedHashSet<Integer>(props.keySet());
    }

    public synchronized Collection<Property> values() {
        return new ArrayList<Property>(props.values());
    }

    public synchronized Collection<Property> hiddenValues() {
        Collection<Property> hidden = new ArrayList<Property>();
        for (Property p : props.values()) {
            if ((p.getFlags() & HIDDEN) != 0) {
                hidden.add(p);
            }
        }
        return hidden;
    }

    public Object getValue(Object key) {
        Property p = get(key);
        return p == null ? null : p.getValue();
    }

    public int getInt(Object key) throws SDKException {
        Property p = get(key);
        if (p == null) {
            throw new SDKException.PropertyNotFound(String.valueOf(key));
        }
        return p.getInt();
    }

    public boolean getBoolean(Object key) throws SDKException {
        Property p = get(key);
        return p != null && p.getBoolean();
    }

    public String getString(Object key) {
        Property p = get(key);
        return p == null ? null : p.getString();
    }

    public PropertyBag getPropertyBag(Object key) throws SDKException {
        Object v = getValue(key);
        return v instanceof PropertyBag ? (PropertyBag) v : null;
    }

    /** A deep copy: nested bags are copied, values are shared (they are immutable). */
    public synchronized void copyInto(PropertyBag target) {
        for (Property p : props.values()) {
            Object v = p.getValue();
            if (v instanceof SDKPropertyBag) {
                SDKPropertyBag copy = new SDKPropertyBag();
                ((SDKPropertyBag) v).copyInto(copy);
                v = copy;
            }
            target.add(p.getID(), v, p.getFlags());
        }
    }

    @Override
    public synchronized String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Property p : props.values()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(p.getName()).append('=').append(p.getValue());
        }
        return sb.append('}').toString();
    }
}
