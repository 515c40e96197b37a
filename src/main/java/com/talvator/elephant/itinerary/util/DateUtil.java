package com.talvator.elephant.itinerary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类. Dates are written and read as "yyyy-MM-dd".
 */
public class DateUtil {
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    /**
     * Returns null when the text is not a "yyyy-MM-dd" date.
     */
    public static Date strToDate(String str) {
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Whole calendar days from older to newer, e.g. yesterday 23:00 to today 01:00 is 1.
     */
    public static int dateInterval(Date older, Date newer) {
        long day = 24L * 60 * 60 * 1000;
        long from = localMillis(older) / day;
        long to = localMillis(newer) / day;
        return (int) (to - from);
    }

    /**
     * Milliseconds shifted by the zone offset, so dividing by a day gives the local day number.
     */
    private static long localMillis(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
    }

    /**
     * Weekday label of the given time, e.g. "星期一".
     */
    public static String getWeekOfDate(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
