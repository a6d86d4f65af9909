/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): the scheduling
 * information of an object, kept in its SI_SCHEDULEINFO bag.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.ICalendarDay;
import com.crystaldecisions.sdk.occa.infostore.ICalendarRunDays;
import com.crystaldecisions.sdk.occa.infostore.IDestination;
import com.crystaldecisions.sdk.occa.infostore.IDestinationPlugin;
import com.crystaldecisions.sdk.occa.infostore.IDestinations;
import com.crystaldecisions.sdk.occa.infostore.INotifications;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.util.Date;

/**
 * Keeps an object's scheduling settings in the nested SI_SCHEDULEINFO bag of the object's
 * properties, which the constructor asks for with creation on. Each setter writes a key in that
 * bag. The integer getters give 0 when their key is missing or not a number. Calendar run days and
 * the destinations notified on failure are nested bags under the keys "1", "2", ..., with their
 * count in SI_TOTAL. Each add writes at the count plus one and then raises the count.
 */
public class SchedulingInfo implements ISchedulingInfo {
    /** Schedule types: 0 once, 1 hourly, 2 daily, 3 weekly, 4 monthly, 5 nth day, 6 first Monday, 7 last day, 8 calendar. */
    public static final int ONCE = 0;

    private final SDKPropertyBag bag;

    public SchedulingInfo(SDKPropertyBag objectProperties) {
        this.bag = (SDKPropertyBag) objectProperties.getProperties("SI_SCHEDULEINFO", true);
    }

    private int getInt(String name) {
        Object v = bag.getValue(name);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    private void set(String name, Object value) {
        bag.setProperty(name, value);
    }

    public IProperties properties() {
        return bag;
    }

    public int getType() {
        return getInt("SI_SCHEDULE_TYPE");
    }

    public void setType(int type) {
        set("SI_SCHEDULE_TYPE", Integer.valueOf(type));
    }

    public boolean isRightNow() {
        return bag.getBoolean("SI_RUN_NOW");
    }

    public void setRightNow(boolean rightNow) {
        set("SI_RUN_NOW", Boolean.valueOf(rightNow));
    }

    public Date getBeginDate() {
        return bag.getDate("SI_STARTTIME");
    }

    public void setBeginDate(Date date) {
        set("SI_STARTTIME", date);
    }

    public Date getEndDate() {
        return bag.getDate("SI_ENDTIME");
    }

    public void setEndDate(Date date) {
        set("SI_ENDTIME", date);
    }

    public int getIntervalDays() {
        return getInt("SI_SCHEDULE_INTERVAL_NDAYS");
    }

    public void setIntervalDays(int days) {
        set("SI_SCHEDULE_INTERVAL_NDAYS", Integer.valueOf(days));
    }

    public int getIntervalHours() {
        return getInt("SI_SCHEDULE_INTERVAL_HOURS");
    }

    public void setIntervalHours(int hours) {
        set("SI_SCHEDULE_INTERVAL_HOURS", Integer.valueOf(hours));
    }

    public int getIntervalMinutes() {
        return getInt("SI_SCHEDULE_INTERVAL_MINUTES");
    }

    public void setIntervalMinutes(int minutes) {
        set("SI_SCHEDULE_INTERVAL_MINUTES", Integer.valueOf(minutes));
    }

    public int getIntervalMonths() {
        return getInt("SI_SCHEDULE_INTERVAL_MONTHS");
    }

    public void setIntervalMonths(int months) {
        set("SI_SCHEDULE_INTERVAL_MONTHS", Integer.valueOf(months));
    }

    public int getIntervalNthDay() {
        return getInt("SI_SCHEDULE_INTERVAL_NTHDAY");
    }

    public void setIntervalNthDay(int nthDay) {
        set("SI_SCHEDULE_INTERVAL_NTHDAY", Integer.valueOf(nthDay));
    }

    public int getRetriesAllowed() {
        return getInt("SI_RETRIES_ALLOWED");
    }

    public void setRetriesAllowed(int retries) {
        set("SI_RETRIES_ALLOWED", Integer.valueOf(retries));
    }

    public int getRetryInterval() {
        return getInt("SI_RETRY_INTERVAL");
    }

    public void setRetryInterval(int seconds) {
        set("SI_RETRY_INTERVAL", Integer.valueOf(seconds));
    }

    public void setFlags(int flags) {
        set("SI_SCHEDULE_FLAGS", Integer.valueOf(flags));
    }

    public int getServerGroup() {
        return getInt("SI_MACHINE");
    }

    public int getServerGroupChoice() {
        return getInt("SI_MACHINECHOICE");
    }

    public ICalendarRunDays getCalendarRunDays() {
        final SDKPropertyBag days = (SDKPropertyBag) bag.getProperties("SI_CALENDAR_RUN_DAYS", true);
        return new ICalendarRunDays() {
            public void add(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear,
                    int dayOfWeek, int weekNumber) {
                int n = size() + 1;
                SDKPropertyBag day = (SDKPropertyBag) days.getProperties(String.valueOf(n), true);
                day.setProperty("SI_START_DAY", Integer.valueOf(startDay));
                day.setProperty("SI_START_MONTH", Integer.valueOf(startMonth));
                day.setProperty("SI_START_YEAR", Integer.valueOf(startYear));
                day.setProperty("SI_END_DAY", Integer.valueOf(endDay));
                day.setProperty("SI_END_MONTH", Integer.valueOf(endMonth));
                day.setProperty("SI_END_YEAR", Integer.valueOf(endYear));
                day.setProperty("SI_DAY_OF_WEEK", Integer.valueOf(dayOfWeek));
                day.setProperty("SI_WEEK_NUMBER", Integer.valueOf(weekNumber));
                days.setProperty("SI_TOTAL", Integer.valueOf(n));
            }

            public void clear() {
                days.clear();
            }

            public ICalendarDay get(int index) {
                final SDKPropertyBag day = days.getPropertyBag(String.valueOf(index + 1));
                if (day == null) {
                    throw new IndexOutOfBoundsException(Integer.toString(index));
                }
                return new ICalendarDay() {
                    public int getDayOfWeek() {
                        return day.getInt("SI_DAY_OF_WEEK");
                    }

                    public int getWeekNumber() {
                        return day.getInt("SI_WEEK_NUMBER");
                    }
                };
            }

            public int size() {
                Object total = days.getValue("SI_TOTAL");
                return total instanceof Number ? ((Number) total).intValue() : 0;
            }
        };
    }

    public INotifications getNotifications() {
        final SDKPropertyBag onFailure = (SDKPropertyBag) ((SDKPropertyBag) bag.getProperties("SI_NOTIFICATION", true))
                .getProperties("SI_DESTINATIONS_ON_FAILURE", true);
        return new INotifications() {
            public IDestinations getDestinationsOnFailure() {
                return new Destinations(onFailure);
            }
        };
    }

    /** Destinations kept as numbered bags, each with its SI_NAME and its options bag. */
    private static final class Destinations implements IDestinations {
        private final SDKPropertyBag list;

        Destinations(SDKPropertyBag list) {
            this.list = list;
        }

        public int size() {
            Object total = list.getValue("SI_TOTAL");
            return total instanceof Number ? ((Number) total).intValue() : 0;
        }

        public IDestination add(String name) {
            int n = size() + 1;
            SDKPropertyBag d = (SDKPropertyBag) list.getProperties(String.valueOf(n), true);
            d.setProperty("SI_NAME", name);
            list.setProperty("SI_TOTAL", Integer.valueOf(n));
            return new Destination(d);
        }

        public IDestination get(int index) throws SDKException {
            SDKPropertyBag d = list.getPropertyBag(String.valueOf(index + 1));
            if (d == null) {
                throw new SDKException("No destination " + index);
            }
            return new Destination(d);
        }

        public void remove(int index) {
            int n = size();
            for (int i = index + 1; i < n; i++) {
                list.setProperty(String.valueOf(i), list.getValue(String.valueOf(i + 1)));
            }
            list.remove(String.valueOf(n));
            list.setProperty("SI_TOTAL", Integer.valueOf(n - 1));
        }
    }

    /** A destination: its name and the options copied to and from a destination plug-in. */
    private static final class Destination implements IDestination {
        private final SDKPropertyBag bag;

        Destination(SDKPropertyBag bag) {
            this.bag = bag;
        }

        public void clear() {
            bag.remove("SI_DEST_SCHEDULEOPTIONS");
        }

        public String getName() {
            return bag.getString("SI_NAME");
        }

        public void setName(String name) {
            bag.setProperty("SI_NAME", name);
        }

        public void copyToPlugin(IDestinationPlugin plugin) {
            SDKPropertyBag options = bag.getPropertyBag("SI_DEST_SCHEDULEOPTIONS");
            if (options != null) {
                ((SDKPropertyBag) plugin.properties().getProperties("SI_DEST_SCHEDULEOPTIONS", true)).clear();
                options.copyInto((SDKPropertyBag) plugin.properties().getProperties("SI_DEST_SCHEDULEOPTIONS", true));
            }
        }

        public void setFromPlugin(IDestinationPlugin plugin) {
            SDKPropertyBag options = (SDKPropertyBag) bag.getProperties("SI_DEST_SCHEDULEOPTIONS", true);
            options.clear();
            IProperties from = plugin.properties().getProperties("SI_DEST_SCHEDULEOPTIONS");
            if (from instanceof SDKPropertyBag) {
                ((SDKPropertyBag) from).copyInto(options);
            }
        }
    }
}
