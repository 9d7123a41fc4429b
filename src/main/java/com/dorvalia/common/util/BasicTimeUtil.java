/*
 * Static helpers that format, parse, compare and list dates with SimpleDateFormat and Calendar in
 * the device's default time zone and locale, mostly on "yyyy-MM-dd" strings. The String-to-Date
 * parse getDay returns null on bad input, and the distance, list and comparison helpers build on
 * it. getDistanceCountOfTwoDate gives a whole-day count that sizes the day list, and that list
 * drives the workday and weekend counts. Weekday names come either from app string arrays reached
 * through BasicApplication's context or from fixed Chinese literals. There are no fields, so
 * formatters and calendars are created inside each call.
 */
package com.dorvalia.common.util;

import android.content.Context;

import com.dorvalia.common.BasicApplication;
import com.dorvalia.common.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

public class BasicTimeUtil {

    /**
     * Formats the current time with the pattern4 resource string and a trailing space, then
     * appends the weekday name from dateToWeek for the same moment.
     */
    public static String getDayOfYear() {
        String week = dateToWeek(new Date());
        return getDay(new Date(),BasicApplication.getContext().getString(R.string.pattern4)+" ") + week;
    }

    public static String getDayOfYear(Date date) {
        String week = dateToWeek(date);
        return getDay(date,BasicApplication.getContext().getString(R.string.pattern4)+" ") + week;
    }

    /**
     * Same as the overloads above, but the caller's pattern replaces the resource pattern; the
     * space between date and weekday is still added here.
     */
    public static String getDayOfYear(Date date,String pattern) {
        String week = dateToWeek(date);
        return getDay(date,pattern+" ") + week;
    }

    public static String getDay() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(new Date());
        } catch (Exception e) {
            return null;
        }
    }

    public static String getYear() {
        return BasicTimeUtil.getDay(new Date(), "yyyy");
    }

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw, and a failing format throws
     * too; both are caught and turned into null, so callers must handle null.
     */
    public static String getDay(Date date, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.format(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null when parsing fails. SimpleDateFormat is lenient by default, so an out-of-range
     * value such as "2024-02-30" with "yyyy-MM-dd" rolls over to 2024-03-01 instead of failing.
     */
    public static Date getDay(String date, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The long is epoch milliseconds, formatted in the default time zone.
     */
    public static String getDay(long time, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.format(new Date(time));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index 0 of the week array
     * must be Sunday's name and the array needs at least seven entries.
     */
    public static String dateToWeek(Date date) {
        String[] weekDays = BasicApplication.getContext().getResources().getStringArray(R.array.week);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Subtracting one turns the 1-to-7 Calendar value into a 0-to-6 array index, e.g.
        // Wednesday (4) reads weekDays[3].
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) w = 0;

        return weekDays[w];
    }

    /**
     * Same lookup as dateToWeek, but from the week2 string array, which must also start with
     * Sunday.
     */
    public static String dateToWeek2(Date date) {
        String[] weekDays = BasicApplication.getContext().getResources().getStringArray(R.array.week2);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) w = 0;

        return weekDays[w];
    }

    public static String getDayOfWeek(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            // On a ParseException the trace is printed and c keeps the current time, so the
            // weekday of today is returned.
            c.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Exactly one of the seven checks below matches a value from 1 to 7, so result ends up
        // holding a single name.
        int week = c.get(Calendar.DAY_OF_WEEK);

        String result = "";

        if (week == 1)
            result = result + "星期天";

        if (week == 2)
            result = result + "星期一";

        if (week == 3)
            result = result + "星期二";

        if (week == 4)
            result = result + "星期三";

        if (week == 5)
            result = result + "星期四";

        if (week == 6)
            result = result + "星期五";

        if (week == 7)
            result = result + "星期六";

        return result;
    }

    /**
     * Returns the raw Calendar value, 1 for Sunday up to 7 for Saturday, not a Monday-first index.
     */
    public static int getDayLoopNumOfWeek(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Parses a "yyyy-MM-dd" string; if parsing fails, the trace is printed and today's weekday is
     * tested instead.
     */
    public static boolean isWeekend(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int week = c.get(Calendar.DAY_OF_WEEK);
        // Sunday is 1 and Saturday is 7 in Calendar, so only those two days count as weekend.
        if (week == 1 || week == 7)
            return true;
        else
            return false;
    }

    /**
     * The weekday is counted from currentCalendar's weekday minus the calendar days from the date
     * to now, taken negative for a date ahead, and wrapped into the week. For example, Wednesday
     * (4) minus 2 gives 2, which is 星期一, and minus 5 gives -1, which wraps to 6, 星期五.
     */
    public static String getDayOfWeek(Calendar currentCalendar, Date date) {
        Date now = new Date();
        // Both dates are cut to "yyyy-MM-dd" first, so the time of day is ignored and the count is
        // a non-negative number of whole days.
        int diffCount = (int) BasicTimeUtil.getDistanceCountOfTwoDate(getDay(date, "yyyy-MM-dd"), getDay(now, "yyyy-MM-dd"));
        // The distance carries no sign, so the direction comes from date.after(now): a future date
        // adds the days and a past date subtracts them.
        int dayofWeek = currentCalendar.get(Calendar.DAY_OF_WEEK) - (date.after(now) ? -diffCount : diffCount);
        // Java's % keeps the sign of the left side, so adding 7 and taking % again maps any result
        // into 0 to 6, e.g. 9 gives 2 and -8 gives 6.
        int valueOfDayWeek = (dayofWeek % 7 + 7) % 7;

        String dayStr = null;
        // A remainder of 0, as for -7 or 0, stands for 7 (星期六).
        if (valueOfDayWeek == 0) {
            valueOfDayWeek = 7;
        }
        // After the zero case is turned into 7, the value is always 1 to 7, so one case always
        // matches and dayStr is never left null.
        switch (valueOfDayWeek) {
            case 1:
                dayStr = "星期天";
                break;
            case 2:
                dayStr = "星期一";
                break;
            case 3:
                dayStr = "星期二";
                break;
            case 4:
                dayStr = "星期三";
                break;
            case 5:
                dayStr = "星期四";
                break;
            case 6:
                dayStr = "星期五";
                break;
            case 7:
                dayStr = "星期六";
                break;
        }
        return dayStr;
    }


    /**
     * Picks a greeting resource from the 24-hour clock hour, which "HH" gives as 0 to 23, using
     * the passed Context for resources.
     */
    public static String getGreetingNowByDayTime(Context mActivity) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("HH");
        int hour = Integer.parseInt(format.format(date));
        // The bands are 0–8, 9–11, 12–13, 14–18 and 19 onward; for example 13:30 gives hour 13 and
        // the third greeting.
        if (hour >= 0 && hour <= 8)
            return mActivity.getResources().getString(R.string.diary_add_greeting1);
        else if (hour > 8 && hour <= 11)
            return mActivity.getResources().getString(R.string.diary_add_greeting2);
        else if (hour > 11 && hour <= 13)
            return mActivity.getResources().getString(R.string.diary_add_greeting3);
        else if (hour > 13 && hour <= 18)
            return mActivity.getResources().getString(R.string.diary_add_greeting4);
        else if (hour > 18 && hour <= 24)
            return mActivity.getResources().getString(R.string.diary_add_greeting5);
        return null;
    }

    public static double getDistanceCountOfTwoDate(Date startDate, Date endDate) {
        // In local time, so a day that a daylight-saving change makes 23 or 25 hours long counts.
        TimeZone zone = TimeZone.getDefault();
        // Adding the zone offset for each instant turns UTC milliseconds into local wall-clock
        // milliseconds before the two are compared.
        long startTime = startDate.getTime() + zone.getOffset(startDate.getTime());
        long endTime = endDate.getTime() + zone.getOffset(endDate.getTime());
        long diffTime = Math.abs(endTime - startTime);

        // The division is on longs, so the day count is truncated before it becomes a double, e.g.
        // 36 hours apart gives 1.0; the divisor 86,400,000 fits in an int.
        return Math.abs(diffTime / (1000 * 60 * 60 * 24));
    }

    /**
     * Both strings are parsed as "yyyy-MM-dd"; an unparseable one yields null and the Date
     * overload then throws NullPointerException.
     */
    public static double getDistanceCountOfTwoDate(String startDate, String endDate) {
        return getDistanceCountOfTwoDate(getDay(startDate, "yyyy-MM-dd"),
                getDay(endDate, "yyyy-MM-dd"));
    }

    /**
     * Both ends are included, giving days + 1 entries that step forward a calendar day at a time
     * from the earlier date. For example, 2024-01-30 to 2024-02-02 gives four dates. An
     * unparseable date throws NullPointerException.
     */
    public static List<String> getDayListBetweenTwoDays(String startDate, String endDate) {
        Date fDate = getDay(startDate, "yyyy-MM-dd");
        Date oDate = getDay(endDate, "yyyy-MM-dd");

        Calendar start = Calendar.getInstance();
        // Starts from whichever date is earlier, so the list is ascending whatever order the
        // arguments come in.
        start.setTime(fDate.after(oDate) ? oDate : fDate);

        // Clearing the time fields keeps every step on local midnight, so each formatted entry is
        // exactly one calendar day later than the one before.
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);

        Calendar end = Calendar.getInstance();
        end.setTime(oDate);

        end.set(Calendar.HOUR_OF_DAY, 0);
        end.set(Calendar.MINUTE, 0);
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);

        // The count is unsigned, so it matches the span from the earlier date whichever argument
        // is larger.
        int days = (int) getDistanceCountOfTwoDate(startDate, endDate);

        List<String> dateList = new ArrayList<>();
        for (int i = 0; i <= days; i++) {
            dateList.add(getDay(start.getTimeInMillis(), "yyyy-MM-dd"));
            start.add(Calendar.DAY_OF_MONTH, 1);
        }

        return dateList;
    }

    /**
     * Builds inclusive "yyyy-MM" strings from the start month to the end month; only the year and
     * month of each string are read, and a parse failure returns null.
     */
    public static List<String> getMonthListBetweenTwoDays(String startMonth, String endMonth, boolean isPattern) {

        List<String> dateList = new ArrayList<>();

        try {
            // Each call creates its own formatter, and only the year and the zero-based month are
            // taken from the parsed dates.
            Date t_DateStart = new SimpleDateFormat("yyyy-MM").parse(startMonth);
            Date t_DateEnd = new SimpleDateFormat("yyyy-MM").parse(endMonth);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(t_DateStart);
            int yearStart = calendar.get(Calendar.YEAR);
            int monthStart = calendar.get(Calendar.MONTH);

            calendar.setTime(t_DateEnd);
            int yearEnd = calendar.get(Calendar.YEAR);
            int monthEnd = calendar.get(Calendar.MONTH);

            // The first year runs from the start month to December, the last year from January to
            // the end month, and years between get all twelve. For 2023-11 to 2024-02 this yields
            // 2023-11, 2023-12, 2024-01 and 2024-02; an end before the start yields an empty list.
            for (int i = yearStart; i <= yearEnd; i++) {
                if (yearStart == yearEnd) {
                    for (int j = monthStart; j <= monthEnd; j++) {
                        // Calendar months are zero-based, so j below 9 means months 1 to 9, which
                        // get a leading zero.
                        if (j < 9)
                            dateList.add(i + "-0" + (j + 1));
                        else
                            dateList.add(i + "-" + (j + 1));
                    }
                } else {
                    if (i == yearStart) {
                        for (int j = monthStart; j < 12; j++) {
                            if (j < 9)
                                dateList.add(i + "-0" + (j + 1));
                            else
                                dateList.add(i + "-" + (j + 1));
                        }
                    } else if (i == yearEnd) {
                        for (int j = 0; j <= monthEnd; j++) {
                            if (j < 9)
                                dateList.add(i + "-0" + (j + 1));
                            else
                                dateList.add(i + "-" + (j + 1));
                        }
                    } else {
                        for (int j = 0; j < 12; j++) {
                            if (j < 9)
                                dateList.add(i + "-0" + (j + 1));
                            else
                                dateList.add(i + "-" + (j + 1));
                        }
                    }
                }
            }
            return dateList;
        } catch (Exception e) {

        }
        return null;
    }


    /**
     * Counts Monday-to-Friday dates from begin to end, both included; for 2024-01-05 (Friday) to
     * 2024-01-08 (Monday) the list has four dates and the result is 2.
     */
    public static int getWorkDayCountBetweenTwoDays(String beginDate, String endDate) {
        int workdayCount = 0;
        int dayCount = (int) getDistanceCountOfTwoDate(beginDate, endDate);

        // The distance has no sign, so begin and end may come in either order; the day list also
        // starts from the earlier one.
        if (dayCount > 0) {
            List<String> list = getDayListBetweenTwoDays(beginDate, endDate);
            for (int i = 0; i < list.size(); i++) {
                if (!isWeekend(list.get(i))) {
                    ++workdayCount;
                }
            }
        } else {
            // Dates in the same day give a count of zero, so only beginDate is tested and the
            // result is 0 or 1.
            if (!isWeekend(beginDate)) {
                workdayCount = 1;
            }
        }

        return workdayCount;
    }

    /**
     * Mirrors the workday count but tallies Saturdays and Sundays; the 2024-01-05 to 2024-01-08
     * range gives 2.
     */
    public static int getWeekendCountsBetweenTwoDays(String beginDate, String endDate) {
        int workdayCount = 0;
        int dayCount = (int) getDistanceCountOfTwoDate(beginDate, endDate);

        if (dayCount > 0) {
            List<String> list = getDayListBetweenTwoDays(beginDate, endDate);
            for (int i = 0; i < list.size(); i++) {
                if (isWeekend(list.get(i))) {
                    ++workdayCount;
                }
            }
        } else {
            if (isWeekend(beginDate)) {
                workdayCount = 1;
            }
        }

        return workdayCount;
    }

    public static String dateDiff(String datatime) {
        return dateDiff(datatime, "yyyy-MM-dd HH:mm");
    }

    /**
     * Describes how far the given time lies from now as days, hours and minutes, using the 天, 小时
     * and 分钟 unit suffixes.
     */
    public static String dateDiff(String datatime, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Now is formatted and re-parsed with the same pattern, so both times are cut to the
        // pattern's precision, e.g. seconds are dropped under "yyyy-MM-dd HH:mm".
        String nowDate = format.format(new Date(System.currentTimeMillis()));

        try {
            Date now = format.parse(nowDate);
            Date deadline = format.parse(datatime);
            // The difference is positive when datatime is in the past and negative when it is in
            // the future.
            long l = now.getTime() - deadline.getTime();
            // Each unit removes the larger units already counted, e.g. 93,900,000 ms gives day 1,
            // hour 26 - 24 = 2 and min 1565 - 1440 - 120 = 5.
            long day = l / (24 * 60 * 60 * 1000);
            long hour = ((l / (60 * 60 * 1000) - day * 24));
            long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);

            long s = (l / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            // Long division truncates toward zero, so a future time gives all-negative parts and
            // Math.abs shows the size only. Zero parts are left out, so equal times give an empty
            // string and the example gives "1天2小时5分钟".
            return (day == 0 ? "" : Math.abs(day) + "天") + (hour == 0 ? "" : Math.abs(hour) + "小时") + (min == 0 ? "" : Math.abs(min) + "分钟");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when either string fails to parse with the pattern.
        return "已过期";
    }

    /**
     * A parse failure yields 0, which cannot be told apart from the epoch instant itself.
     */
    public static long stringToLong(String date, String pattern) {
        Date d = stringToDate(date, pattern);
        if (d == null)
            return 0l;
        return dateToLong(d);
    }

    /**
     * Returns null when the text does not match the pattern, after printing the stack trace.
     */
    public static Date stringToDate(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static long dateToLong(Date time) {
        return time.getTime();
    }

    public static String formatLong2yyyyMMdd(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }


    /**
     * Returns 1 when dt1 is later, 0 when the two are equal and -1 when dt1 is earlier. A parse
     * failure also returns -1, so -1 alone does not show the input was valid.
     */
    public static int isDateOneBigger(String dt1, String dt2, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        Date before = null;
        Date after = null;
        try {
            before = sdf.parse(dt1);
            after = sdf.parse(dt2);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }

        int result = -1;

        if (before.getTime() > after.getTime()) {
            result = 1;
        } else if (before.getTime() >= after.getTime()) {
            result = 0;
        } else {
            result = -1;
        }
        LogUtil.e("isDateOneBigger", "dt1:" + before.getTime() + " dt2:" + after.getTime());
        return result;
    }

    public static int isDateOneBigger(String dt1, String dt2) {
        return isDateOneBigger(dt1, dt2, "yyyy-MM-dd");
    }

    public static int getCurrentMonthDayCount() {
        Calendar date = Calendar.getInstance();
        date.set(Calendar.DATE, 1);
        // Rolling the 1st back by one day wraps inside the month to its last day without changing
        // the month, e.g. 1 becomes 29 in February 2024.
        date.roll(Calendar.DATE, -1);
        return date.get(Calendar.DATE);
    }

    /**
     * Uses the maximum day number of the month the parsed date falls in, e.g. 29 for "2024-02-10";
     * a parse failure returns 0.
     */
    public static int getDaysCountOfMonth(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date d = format.parse(date);
            Calendar a = Calendar.getInstance();
            a.setTime(d);
            int maxDate = a.getActualMaximum(Calendar.DATE);
            return maxDate;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getDaysCountOfMonth(Date time) {
        Calendar a = Calendar.getInstance();
        a.setTime(time);
        int maxDate = a.getActualMaximum(Calendar.DATE);
        return maxDate;
    }

    public static int getCurrentDayOfMonth() {
        Calendar date = Calendar.getInstance();
        return date.get(Calendar.DATE);
    }

    /**
     * Takes the first four characters as the year without checking them and returns "yyyy-01" to
     * "yyyy-12"; a string shorter than four characters returns null.
     */
    public static List<String> getMonthListOfYear(String date) {
        try {
            List<String> list = new ArrayList<>();
            String year = date.substring(0, 4);
            for (int i = 1; i < 13; i++) {
                list.add(year + "-" + (i < 10 ? "0" + i : i));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Lists months from January up to the month in characters 5 to 7, e.g. "2024-03-15" gives
     * 2024-01, 2024-02 and 2024-03.
     */
    public static List<String> getMonthListOfYearBeForeNowDate(String date) {
        try {
            List<String> list = new ArrayList<>();
            String year = date.substring(0, 4);
            // A string shorter than seven characters or a non-numeric month throws and returns
            // null.
            String monthStr = date.substring(5, 7);
            int now_month = Integer.parseInt(monthStr);
            for (int i = 1; i < now_month + 1; i++) {
                list.add(year + "-" + (i < 10 ? "0" + i : i));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns every "yyyy-MM-dd" day of the month of the given date; on a parse failure the list
     * is returned empty rather than null.
     */
    public static List<String> getDayListOfMonth(String date) {
        List<String> list = new ArrayList<String>();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date d = format.parse(date);
            String month = date.substring(0, 7);
            Calendar a = Calendar.getInstance();
            a.setTime(d);
            // The day count is fetched again on each pass, re-parsing the date each time, while
            // the prefix is the first seven characters of the input.
            for (int i = 0; i < getDaysCountOfMonth(date); i++) {
                list.add(month + "-" + (i + 1 < 10 ? "0" + (i + 1) : (i + 1)));
            }
        } catch (Exception e) {

        }

        return list;
    }

    /**
     * Returns the seven dates of the Monday-to-Sunday week containing the date, or null if the
     * date does not parse.
     */
    public static List<String> getDayListOfWeek(String date) {
        List<String> dateList = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = format.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);

            // DAY_OF_WEEK still gives Sunday as 1 after the first day is set to Monday, so Sunday
            // would move forward a day; stepping back to Saturday keeps it in the week that ends
            // on it.
            if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
                cal.add(Calendar.DATE, -1);
            }
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
            // Monday is 2, so adding 2 minus the weekday lands on Monday, e.g. Thursday (5) moves
            // back 3 days. For 2024-01-07, a Sunday, the list runs 2024-01-01 to 2024-01-07.
            cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - dayWeek);
            dateList.add(getDay(cal.getTime(), "yyyy-MM-dd"));
            for (int i = 1; i < 7; i++) {
                cal.add(Calendar.DATE, 1);
                dateList.add(getDay(cal.getTime(), "yyyy-MM-dd"));
            }
            return dateList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shifts the parsed date by month months, forward or back as the flag says, and formats it
     * again with the same pattern; a parse failure returns null.
     */
    public static String getMonthNearBy(String date, String flag, int month, boolean isAddOperation) {
        SimpleDateFormat format = new SimpleDateFormat(flag);
        try {
            Date time = format.parse(date);
            Calendar cal = Calendar.getInstance();
            cal.setTime(time);
            // Setting the day to 1 first stops Calendar from clamping a late day, so 2024-01-31
            // plus one month gives 2024-02-01 rather than 2024-02-29.
            cal.set(Calendar.DATE, 1);

            if (isAddOperation) {
                cal.add(Calendar.MONTH, month);
            } else {
                cal.add(Calendar.MONTH, -month);
            }

            return format.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns Monday and Sunday, at local midnight, of the Monday-first week containing dateStr,
     * moved by weekFlag whole weeks, or null when parsing fails.
     */
    public static Date[] getWeekDateByDate(int weekFlag, String dateStr) {
        Date[] dateArray = new Date[2];

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d = format.parse(dateStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(d);

            if (Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
                cal.add(Calendar.DATE, -1);
            }

            cal.setFirstDayOfWeek(Calendar.MONDAY);
            int dayWeek = cal.get(Calendar.DAY_OF_WEEK);
            // The same Monday step as getDayListOfWeek plus seven days per weekFlag, so 0 gives
            // the current week, -1 the week before and 1 the week after.
            cal.add(Calendar.DATE, cal.getFirstDayOfWeek() - dayWeek + (weekFlag * 7));
            dateArray[0] = cal.getTime();
            cal.add(Calendar.DATE, 6);
            dateArray[1] = cal.getTime();

            return dateArray;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts month steps from year and month alone, ignoring the day; dates in the same year give
     * the absolute month difference.
     */
    public static int getDifferMonth(Date startDate, Date endDate) {

        Calendar aCalendar = Calendar.getInstance();
        Calendar bCalendar = Calendar.getInstance();
        aCalendar.setTime(startDate);
        bCalendar.setTime(endDate);
        int a_year = aCalendar.get(Calendar.YEAR);
        int b_year = bCalendar.get(Calendar.YEAR);

        if (a_year == b_year) {
            return Math.abs(aCalendar.get(Calendar.MONTH) - bCalendar.get(Calendar.MONTH));
        }

        // For different years: months left after the start month, plus the end month number, plus
        // twelve per full year between. 2023-11 to 2024-02 gives 1 + 2 + 0 = 3.
        int a_month = 12 - (aCalendar.get(Calendar.MONTH) + 1);
        int b_month = bCalendar.get(Calendar.MONTH) + 1;
        return Math.abs(b_year - a_year - 1) * 12 + a_month + b_month;
    }

    public static String getLastYearMonth(Date startDate, String pattern) {
        return getLastYearMonth(startDate, -1, pattern);
    }

    /**
     * Calendar.add on MONTH clamps the day to the target month's length, e.g. 2024-03-31 with -1
     * gives 2024-02-29.
     */
    public static String getLastYearMonth(Date startDate, int monthCount, String pattern) {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.MONTH, monthCount);
        Date endTime = c.getTime();

        SimpleDateFormat format = new SimpleDateFormat(pattern);

        return format.format(endTime);
    }

    /**
     * The day count may be negative; adding to DAY_OF_MONTH carries over month and year ends, e.g.
     * 2024-01-31 plus 1 gives 2024-02-01.
     */
    public static String getNextDayOfDate(Date startDate, int dayCount, String pattern) {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.DAY_OF_MONTH, dayCount);
        Date endTime = c.getTime();

        SimpleDateFormat format = new SimpleDateFormat(pattern);

        return format.format(endTime);
    }

    /**
     * Adds year years, negative for earlier; a February 29 moved to a common year is clamped to
     * February 28.
     */
    public static String getLastYear(Date startDate, String pattern, int year) {
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.YEAR, year);
        Date endTime = c.getTime();

        SimpleDateFormat format = new SimpleDateFormat(pattern);

        return format.format(endTime);
    }

    public static boolean isInSameMonth(String dateStr1, String dateStr2) {
        return isInSameMonth(dateStr1, dateStr2, "yyyy-MM-dd");
    }

    /**
     * The year and the month are compared, so March of two different years returns false. An
     * unparseable string throws NullPointerException through requireNonNull.
     */
    public static boolean isInSameMonth(String dateStr1, String dateStr2, String pattern) {

        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(Objects.requireNonNull(getDay(dateStr1, pattern)));
        // Year times 12 plus the zero-based month gives one index per calendar month, e.g. March
        // 2024 is 2024 * 12 + 2 = 24290.
        int month1 = calendar1.get(Calendar.YEAR) * 12 + calendar1.get(Calendar.MONTH);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(Objects.requireNonNull(getDay(dateStr2, pattern)));
        int month2 = calendar2.get(Calendar.YEAR) * 12 + calendar2.get(Calendar.MONTH);

        return month1 == month2 ? true : false;
    }

    /**
     * Returns the given date if it is a weekday, otherwise the next Monday-to-Friday date after
     * it, as "yyyy-MM-dd".
     */
    public static String getFirstWorkDayOfMonth(String dateStr1) {
        String current = dateStr1;
        // Each candidate is the original date shifted forward by i days
        for (int i = 1; i < Integer.MAX_VALUE; i++) {
            if (!isWeekend(current)) {
                dateStr1 = current;
                break;
            }
            // dateStr1 still holds the original date until a match is found, so getDay always
            // starts from the input. From 2024-01-06, a Saturday, the checks go Saturday, Sunday,
            // then Monday, and 2024-01-08 is returned.
            current = getNextDayOfDate(getDay(dateStr1, "yyyy-MM-dd"), i, "yyyy-MM-dd");
        }

        return dateStr1;
    }
}
