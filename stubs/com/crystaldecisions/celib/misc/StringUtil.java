/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.celib.misc.StringUtil (no registry serves the platform).
 */
package com.crystaldecisions.celib.misc;

public class StringUtil {
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
