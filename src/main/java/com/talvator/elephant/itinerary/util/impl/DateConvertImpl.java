/*
 * Converts between Date objects, formatted strings and epoch milliseconds using SimpleDateFormat
 * and android.text.format.Time. Each SimpleDateFormat-based method stores a newly built format in
 * the shared dateFormat field before using it.
 */
package com.talvator.elephant.itinerary.util.impl;

import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.talvator.elephant.itinerary.util.DateConvert;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateConvertImpl implements DateConvert {
    SimpleDateFormat dateFormat = null;


    @Override
    public Date convertFromString(String datestr) {
        // The pattern expects a literal T between date and time. On ParseException the method
        // returns null.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(datestr);
        } catch (ParseException e) {

        }
        return date;
    }

    @Override
    public String convertToString(Date date) {
        // The +08:00 offset is literal text, appended whatever the device time zone is.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'+08:00'");
        return dateFormat.format(date);
    }

    @Override
    public String convertToString(Date date, String pattern) {
        dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(date);
    }

    @Override
    public long getCurrtentTime() {
        Time currentTime = new Time("GMT+8");
        currentTime.setToNow();
        // toMillis(false) gives epoch milliseconds, so the GMT+8 zone shapes the wall-clock fields
        // but not the returned instant.
        return currentTime.toMillis(false);
    }

    @Override
    public Date convertFromString(String datestr,String pattern) {
        Date date = null;
        // Null or empty input returns null without parsing. A parse failure is logged and also
        // returns null.
        if (!TextUtils.isEmpty(datestr)) {
            dateFormat = new SimpleDateFormat(pattern);
            try {
                date = dateFormat.parse(datestr);
            } catch (ParseException e) {
                Log.d("dateconver: ", "时间转换失败!" + e.getMessage());
            }
        }
        return date;
    }

    @Override
    public String convertFromLong(String timemillion, String format) {
        Time time = new Time();
        // Long.parseLong throws NumberFormatException on non-numeric text. The instant is
        // formatted in Time's default zone, using strftime-style codes.
        long timeMill = Long.parseLong(timemillion);
        time.set(timeMill);
        return time.format(format);
    }

    @Override
    public String getCurrentTime(String format) {
        Time time = new Time();
        // Time.format takes strftime-style codes, not SimpleDateFormat letters.
        time.setToNow();
        return time.format(format);
    }
}
