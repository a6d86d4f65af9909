/*
 * Stand-in for the BI platform SDK type com.torvevia.webutil.TimeZoneHelper (no registry serves the platform).
 */
package com.torvevia.webutil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.TimeZone;

/**
 * The time zones the web tier offers.
 */
public class TimeZoneHelper {
    private TimeZoneHelper() { }

    /** The IDs of the known time zones, ordered by their offset from UTC, then by ID. */
    public static String[] getTimeZoneNamesInDisplayOrder() {
        String[] ids = TimeZone.getAvailableIDs();
        Arrays.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int byOffset = Integer.compare(TimeZone.getTimeZone(a).getRawOffset(),
                        TimeZone.getTimeZone(b).getRawOffset());
                return byOffset != 0 ? byOffset : a.compareTo(b);
            }
        });
        return ids;
    }
}
