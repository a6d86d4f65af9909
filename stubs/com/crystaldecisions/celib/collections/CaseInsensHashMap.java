/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.collections.CaseInsensHashMap (no
 * registry serves the platform): a map whose string keys match whatever their case.
 */
package com.crystaldecisions.celib.collections;

import java.util.Comparator;
import java.util.TreeMap;

public class CaseInsensHashMap<K, V> extends TreeMap<K, V> {
    private static final long serialVersionUID = 1L;

    @SuppressWarnings("unchecked")
    public CaseInsensHashMap() {
        super((Comparator<? super K>) String.CASE_INSENSITIVE_ORDER);
    }

    public CaseInsensHashMap(int initialCapacity) {
        this();
    }
}
