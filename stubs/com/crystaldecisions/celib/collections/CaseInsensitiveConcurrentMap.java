/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.collections.CaseInsensitiveConcurrentMap
 * (no registry serves the platform): a concurrent map whose string keys match whatever their case.
 */
package com.crystaldecisions.celib.collections;

import java.util.concurrent.ConcurrentSkipListMap;

public class CaseInsensitiveConcurrentMap<V> extends ConcurrentSkipListMap<String, V> {
    private static final long serialVersionUID = 1L;

    public CaseInsensitiveConcurrentMap() {
        super(String.CASE_INSENSITIVE_ORDER);
    }

    public CaseInsensitiveConcurrentMap(int initialCapacity) {
        this();
    }
}
