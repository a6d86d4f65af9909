/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.properties.IDHelper (no registry
 * serves the platform): the registry of property names and their ids.
 */
package com.crystaldecisions.celib.properties;

import java.util.HashMap;
import java.util.Map;

public class IDHelper {
    /** Ids of named properties start here; an all-digit name (an array element) is its own id. */
    private static final int FIRST_NAMED_ID = 0x10000;
    private static final Map<String, Integer> ids = new HashMap<String, Integer>();
    private static final Map<Integer, String> names = new HashMap<Integer, String>();

    public IDHelper() { }

    public static synchronized Integer nameToID(String name) {
        if (name == null) {
            return null;
        }
        if (name.matches("\\d{1,9}")) {
            return Integer.valueOf(name);
        }
        String key = name.toUpperCase();
        Integer id = ids.get(key);
        if (id == null) {
            id = Integer.valueOf(FIRST_NAMED_ID + ids.size());
            ids.put(key, id);
            names.put(id, name); // a name keeps the spelling it was first given with, as in a Bag
        }
        return id;
    }

    public static synchronized String idToName(Integer id) {
        if (id == null) {
            return null;
        }
        String name = names.get(id);
        return name != null ? name : id.toString();
    }

    /** The id of a key given as an id or as a property name. */
    public static Integer toID(Object key) {
        if (key instanceof Integer) {
            return (Integer) key;
        }
        if (key instanceof Number) {
            return Integer.valueOf(((Number) key).intValue());
        }
        return key == null ? null : nameToID(key.toString());
    }
}
