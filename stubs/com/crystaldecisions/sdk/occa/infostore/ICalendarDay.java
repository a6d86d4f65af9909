/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.ICalendarDay (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;

public interface ICalendarDay {
    int getDayOfWeek() throws SDKException;
    int getWeekNumber() throws SDKException;
}
