/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.es.common.TransportAttributes (no registry serves the platform).
 */
package com.sap.tc.ts.es.common;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attributes of a transport entity, by name, in the order they were set.
 */
public class TransportAttributes {
    public static final String APPLICATION_TYPE = "APPLICATION_TYPE";
    public static final String DESCRIPTION = "DESCRIPTION";
    /** The qualifier of the transport system's own attribute names. */
    public static final String PREFIX = "";
    public static final String TYPE = "TYPE";

    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public TransportAttributes() { }

    /** The attributes as name-value entries. */
    public Iterator<Map.Entry<String, String>> iterator() {
        return attributes.entrySet().iterator();
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }
}
