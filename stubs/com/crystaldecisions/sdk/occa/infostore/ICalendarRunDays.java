/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.ICalendarRunDays (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ICalendarRunDays {
    void add(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear, int dayOfWeek,
            int weekNumber) throws SDKException;
    void clear() throws SDKException;
    ICalendarDay get(int index) throws SDKException;
    int size() throws SDKException;
}
