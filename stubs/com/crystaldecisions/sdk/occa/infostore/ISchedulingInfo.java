/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.properties.IProperties;
import java.util.Date;

/** When and how an object runs: now, once, or recurring. */
public interface ISchedulingInfo {
    Date getBeginDate() throws SDKException;
    ICalendarRunDays getCalendarRunDays() throws SDKException;
    Date getEndDate() throws SDKException;
    int getIntervalDays() throws SDKException;
    int getIntervalHours() throws SDKException;
    int getIntervalMinutes() throws SDKException;
    int getIntervalMonths() throws SDKException;
    int getIntervalNthDay() throws SDKException;
    INotifications getNotifications() throws SDKException;
    int getRetriesAllowed() throws SDKException;
    int getRetryInterval() throws SDKException;
    int getServerGroup() throws SDKException;
    int getServerGroupChoice() throws SDKException;
    int getType() throws SDKException;
    boolean isRightNow() throws SDKException;
    IProperties properties() throws SDKException;
    void setBeginDate(Date date) throws SDKException;
    void setEndDate(Date date) throws SDKException;
    void setFlags(int flags) throws SDKException;
    void setIntervalDays(int days) throws SDKException;
    void setIntervalHours(int hours) throws SDKException;
    void setIntervalMinutes(int minutes) throws SDKException;
    void setIntervalMonths(int months) throws SDKException;
    void setIntervalNthDay(int nthDay) throws SDKException;
    void setRetriesAllowed(int retries) throws SDKException;
    void setRetryInterval(int seconds) throws SDKException;
    void setRightNow(boolean rightNow) throws SDKException;
    void setType(int type) throws SDKException;
}
