/*
 * Stand-in for the BI platform SDK type com.torvevia.celib.utils.TimeZoneUtils (no registry serves the platform).
 */
package com.torvevia.celib.utils;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Arrays;
import java.util.TimeZone;

/**
 * Converts between time zones and numeric time zone IDs. The stand-in numbers the JVM's time zone
 * IDs in alphabetical order from 1; 0 stands for the local time zone.
 */
public class TimeZoneUtils {
    private static final String[] NAMES = TimeZone.getAvailableIDs();

    static {
        Arrays.sort(NAMES);
    }

    private TimeZoneUtils() {
    }

    /** The ID of the time zone named, 0 for a name the JVM does not know. */
    public static int convertToID(String name) {
        int index = name == null ? -1 : Arrays.binarySearch(NAMES, name);
        return index < 0 ? 0 : index + 1;
    }

    /** The time zone of the ID; the local time zone for 0. */
    public static TimeZone convertToTimeZone(int id) throws SDKException {
        if (id == 0) {
            return TimeZone.getDefault();
        }
        if (id < 0 || id > NAMES.length) {
            throw new SDKException("Unknown time zone ID: " + id);
        }
        return TimeZone.getTimeZone(NAMES[id - 1]);
    }
}
