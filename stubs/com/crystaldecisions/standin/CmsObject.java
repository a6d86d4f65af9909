/*
 * Part of the stand-in for the BI platform's CMS (the platform server the project runs against).
 * Plain JDK code, written from what the project's callers need.
 */
package com.crystaldecisions.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One info object as the CMS keeps it: its properties and the table it belongs to
 * (CI_INFOOBJECTS, CI_SYSTEMOBJECTS or CI_APPOBJECTS).
 */
public class CmsObject extends Bag {

    public static final String INFOOBJECTS = "CI_INFOOBJECTS";
    public static final String SYSTEMOBJECTS = "CI_SYSTEMOBJECTS";
    public static final String APPOBJECTS = "CI_APPOBJECTS";

    private String table;

    public CmsObject() {
    }

    public CmsObject(String table) {
        this.table = table;
    }

    /** The table, or null for a new object that takes its parent's table when written. */
    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    /** SI_ID, or 0 when the object has none yet. */
    public int getId() {
        return getInt("SI_ID", 0);
    }

    public String getCuid() {
        return getString("SI_CUID");
    }

    public String getName() {
        return getString("SI_NAME");
    }

    public String getKind() {
        return getString("SI_KIND");
    }

    /** SI_PARENTID, or 0 when absent. */
    public int getParentId() {
        return getInt("SI_PARENTID", 0);
    }

    @Override
    public CmsObject copy() {
        CmsObject c = new CmsObject(table);
        copyInto(c);
        return c;
    }

    /**
     * The ids a value lists: a single number, or a bag holding SI_TOTAL and the ids under the
     * names 1, 2, 3... (the way the CMS keeps id lists such as SI_USERGROUPS).
     */
    public static List<Integer> ids(Object value) {
        List<Integer> ids = new ArrayList<Integer>();
        if (value instanceof Number) {
            ids.add(Integer.valueOf(((Number) value).intValue()));
        } else if (value instanceof Bag) {
            for (Map.Entry<String, Object> e : ((Bag) value).entrySet()) {
                if (e.getValue() instanceof Number && e.getKey().matches("\\d+")) {
                    ids.add(Integer.valueOf(((Number) e.getValue()).intValue()));
                }
            }
        }
        return ids;
    }

    /** A bag listing the ids in that form: SI_TOTAL first, then 1, 2, 3... */
    public static Bag idBag(List<Integer> ids) {
        Bag b = new Bag();
        b.put("SI_TOTAL", Integer.valueOf(ids.size()));
        for (int i = 0; i < ids.size(); i++) {
            b.put(String.valueOf(i + 1), ids.get(i));
        }
        return b;
    }
}
