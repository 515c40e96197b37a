/*
 * Declares conversions between Date, long and String forms of time, with overloads that take an
 * extra gmtEnd string and ones that omit it.
 */
package com.talvator.elephant.itinerary.util;

import java.util.Date;

/**
 * 获取系统时间帮助接口
 */
public interface DateConvert {

    public String getCurrentTime(String gmtEnd);

    public String convertToString(Date date, String gmtEnd);

    public String convertToString(Date date);

    public Date convertFromString(String dateString, String gmtEnd);

    public Date convertFromString(String dateString);

    public long getCurrtentTime();

    public String convertFromLong(String dateString, String gmtEnd);
}
