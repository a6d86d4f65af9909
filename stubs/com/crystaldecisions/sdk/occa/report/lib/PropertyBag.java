/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.lib.PropertyBag (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.lib;

import java.util.ArrayList;
import java.util.HashMap;

/** The attributes of a report connection: named values, some of them nested bags. */
public class PropertyBag extends HashMap<Object, Object> {
    private static final long serialVersionUID = 1L;

    public PropertyBag() {
    }

    /** The names of the properties the bag holds. */
    public IStrings getPropertyIDs() {
        PropertyIDs ids = new PropertyIDs();
        for (Object key : keySet()) {
            ids.add(String.valueOf(key));
        }
        return ids;
    }

    private static class PropertyIDs extends ArrayList<String> implements IStrings {
        private static final long serialVersionUID = 1L;
    }
}
