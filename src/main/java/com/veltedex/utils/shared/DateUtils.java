/*
 * Formats, parses and shifts dates for the app's date pickers, lists and calendar views, using
 * java.util.Calendar and SimpleDateFormat. The week helpers treat Sunday as the first day of the
 * week: getFirstDayOfWeek and getWeekDays are the base that isSameWeek, isSameDay, getDateOfWeek
 * and getWeeksOfTwoDate build on. Parsing and formatting read the public, non-final pattern
 * fields, so reassigning one changes every method that uses it. datePickerStyle writes the shared
 * static dateStyle as a side effect. Each ParseException is caught inside its method, and most
 * methods turn the failure into null, an empty string or a fallback date.
 */
package com.veltedex.utils.shared;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.veltedex.R;
import com.veltedex.model.shared.VelteDexType;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * <strong>系统的日期选择的帮助类</strong>
 */
public class DateUtils {

    /**
     * Log tag for the Log.i and Log.w calls made when parsing fails and in getWeeksOfTwoDate.
     */
    private static final String TAG = "DateUtils";

    /**
     * Seven days in milliseconds (604800000). It is a float so that the division in
     * getWeeksOfTwoDate is done in floating point before Math.floor.
     */
    private static final float WEEK_TIME_MILLIS = 1000f * 60 * 60 * 24 * 7;

    /**
     * 以 yyyy-MM-dd 的日期样式返回当前日期
     *
     * @return
     */
    public static String currentDate(){
    	// A new formatter is built on each call, using the default time zone and whatever
    	// DEFAULT_DATE_FORMAT holds at that moment.
    	SimpleDateFormat df = new SimpleDateFormat(DateUtils.DEFAULT_DATE_FORMAT);//设置日期格式
        String date =df.format(new Date(System.currentTimeMillis()));// new Date()为获取当前系统时间
        return date;
    }

    /**
     * 获取选择日期框的样式
     *
     * @return 日期框的样式
     */
    public static int datePickerStyle() {
        int style;
        // Each case from 0 to 5 picks one themed dialog style and stores it in the static
        // dateStyle. If veltedexType matches no case, dateStyle keeps its earlier value (initially
        // the PPM theme) and that value is returned.
        switch (VelteDexType.veltedexType) {
            case 0:
                style = R.style.MyDatePickerDialogTheme_PPM;
                dateStyle = style;
                break;
            case 1:
                style = R.style.MyDatePickerDialogTheme_ALM;
                dateStyle = style;
                break;
            case 2:
                style = R.style.MyDatePickerDialogTheme_SRM;
                dateStyle = style;
                break;
            case 3:
                style = R.style.MyDatePickerDialogTheme_CRM;
                dateStyle = style;
                break;
            case 4:
                style = R.style.MyDatePickerDialogTheme_KM;
                dateStyle = style;
                break;
            case 5:
                style = R.style.MyDatePickerDialogTheme_ADMIN;
                dateStyle = style;
                break;
        }
        return dateStyle;
    }

    /**
     * 下一周
     */
    public static final int NEXT_WEEK = 1;

    /**
     * 前一周
     */
    public static final int PREVIOUS_WEEK = -1;

    /**
     * 下一个月
     */
    public static final int NEXT_MONTH = 1;

    /**
     * 前一个月
     */
    public static final int PREVIOUS_MONTH = -1;

    // 年
    public static int year = Calendar.getInstance().get(Calendar.YEAR);
    // 月
    public static int month = Calendar.getInstance().get(Calendar.MONTH);
    // 日
    public static int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    // 小时
    public static int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    // 分钟
    public static int minute = Calendar.getInstance().get(Calendar.MINUTE);

    /**
     * Day pattern read by currentDate, getDate(Date), dateToString, dateToCleanDayString,
     * stringToDateDay and getDateWeek.
     */
    public static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Minute-precision pattern. getRelativeTime uses it for times more than seven days old.
     */
    public static String DEFAULT_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    /**
     * Second-precision pattern, which stringToDate and dateToCleanDayString require their input to
     * match.
     */
    public static String DEFAULT_TIMESTAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Fallback style returned by datePickerStyle when no case matches; each matching case
     * overwrites it.
     */
    public static int dateStyle = R.style.MyDatePickerDialogTheme_PPM;

    /**
     * 方法名称：dateCompare 功能描述：返回两个日期的对比结果
     * <ul>
     * <li>0 date1 < date2</li>
     * <li>-1 date1 >= date2</li>
     * </ul>
     *
     * @param date1
     * @param date2
     */
    public static int dateCompare(String date1, String date2) {
        // Locale.CHINA is used here only; the pattern is all digits, so the locale does not change
        // how it parses. Parsing is lenient by default, so "2015-13-01" is read as 2016-01-01.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = sdf.parse(date1);
            d2 = sdf.parse(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns 0 only when date1 is strictly earlier; equal dates give -1. For example,
        // "2015-02-01" against "2015-02-02" gives 0, and the same pair reversed gives -1.
        return d1.getTime() < d2.getTime() ? 0 : -1;
    }
    /**
     * 将日期框的日期转换成字符串的内容
     *
     * @param datePicker
     *            日期框
     * @return String类型的2015-02-02的日期数据
     */
    public static String datePickerToString(DatePicker datePicker) {
        StringBuffer sb = new StringBuffer();
        // DatePicker months are zero-based, hence the +1. Year 2015, month 1, day 2 becomes
        // "2015-02-02", with month and day padded to two digits.
        sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
                (datePicker.getMonth() + 1), datePicker.getDayOfMonth()));
        return sb.toString();
    }



    /**
     * TimePicker.getHour and getMinute exist only from API 23, so callers must check the SDK level
     * before calling this method.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String dateTimePickerToString(DatePicker datePicker,
                                          TimePicker timePicker) {
        String h;
        String m;
        // Pads hour and minute by hand. Hour 9 and minute 5 give "09:05", so the whole result
        // reads like "2015-02-02 09:05" and matches DEFAULT_TIME_FORMAT.
        if (timePicker.getHour() < 10) {
            h = "0" + timePicker.getHour();
        } else {
            h = "" + timePicker.getHour();
        }
        if (timePicker.getMinute() < 10) {
            m = "0" + timePicker.getMinute();
        } else {
            m = "" + timePicker.getMinute();
        }

        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
                (datePicker.getMonth() + 1), datePicker.getDayOfMonth()));
        return sb.toString() + " " + h + ":" + m;
    }

    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式的字符串转换成 yyyy-MM-dd 格式
     *
     * @param date
     */
    public static String dateToCleanDayString(String date) {
        // The input must contain seconds. "2015-02-02 09:05:30" becomes "2015-02-02", while
        // "2015-02-02 09:05" fails to parse and the method returns "".
        SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_TIMESTAMP_FORMAT);
        String str = "";
        try {
            Date d = dateFormat.parse(date);
            // A second formatter with the day-only pattern drops the time part when the parsed
            // Date is formatted again.
            dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
            str = dateFormat.format(d);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return str;
    }

    /**
     * 将日期字符串规范成 yyyy-MM-dd 格式
     *
     * @param date
     */
    public static String dateToString(String date) {
        // Parsing and formatting with the same pattern normalizes the text. "2015-2-2" becomes
        // "2015-02-02", and lenient parsing turns "2015-02-30" into "2015-03-02". parse(String)
        // ignores text after a valid date, so a trailing time part is dropped.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
        String str = "";
        try {
            Date d = dateFormat.parse(date);
            dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
            str = dateFormat.format(d);
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return str;
    }

    /**
     * Shared by isSameWeek and getWeeksOfTwoDate to turn a Date into day-only text for comparing
     * or truncating.
     */
    private static String formatDate(Date date, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(date);
    }

    /**
     * 方法名称：getCurrentWeekDays 功能描述：获取当前星期的所有日期
     */
    public static int[] getCurrentWeekDays() {
        // Day-of-month numbers for the Sunday-to-Saturday week that contains the current moment.
        return getWeekDays(new Date());
    }

    /**
     * 方法名称: getDate 功能描述: 把date按照 yyyy-MM-dd 格式格式化成String, 如果Date为Null ,则会出现NullPointException
     *
     * @param date
     * @return
     */

    public static String getDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
        return format.format(date);
    }

    /**
     * 将 yyyy.MM 格式的字符串解析成日期
     *
     * @param date like 2015.01
     * @return
     **/
    public static Date getDate(String date, int week) {
        // Yields midnight on the first day of the month, so "2015.01" parses to 2015-01-01 00:00.
        // Returns null when the text does not parse.
        DateFormat format = new SimpleDateFormat("yyyy.MM");
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 将指定的日期添加某一个周
     *
     * @param date
     * @param week
     *            例如： week = 1, 即下一周, week = -1, 即前一周, week=0, 即返回date的值
     * @return
     */
    public static Date getDate(Date date, int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Moves by whole weeks counted as days and keeps the time of day. 2015-01-28 with week 1
        // gives 2015-02-04, and week 0 returns the same instant.
        calendar.add(Calendar.DAY_OF_YEAR, week * 7);
        return calendar.getTime();
    }

    public static Date getDateAddDays(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A negative day count moves backward. Calendar rolls the month and year over as needed.
        calendar.add(Calendar.DAY_OF_YEAR, day);
        return calendar.getTime();
    }

    public static Date getDateFromFirstDayOfWeek(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The first day of the week is set to Sunday before the DAY_OF_WEEK jump, so the jump
        // lands on the Sunday on or before the date even in Monday-first locales. Wednesday
        // 2015-01-28 snaps to 2015-01-25, and day 3 brings it back to 2015-01-28.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        calendar.add(Calendar.DAY_OF_YEAR, day);
        return calendar.getTime();
    }

    /**
     * 返回date所在周从周日起7天的日期，格式"EE yyyy-MM-dd"
     *
     * @param date
     * @return
     */
    public static String[] getDateOfWeek(Date date) {
        Date startDate = getFirstDayOfWeek(date, 0);
        // "EE" is the short weekday name in the default locale. With an English locale, 2015-01-28
        // gives "Sun 2015-01-25" through "Sat 2015-01-31".
        DateFormat format = new SimpleDateFormat("EE yyyy-MM-dd");
        String[] dateOfWeek = new String[7];
        dateOfWeek[0] = format.format(startDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        for (int i = 1; i < 7; i++) {
            // The loop steps the Calendar one calendar day at a time rather than adding 24 hours,
            // so the dates stay correct across daylight-saving changes.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            dateOfWeek[i] = format.format(calendar.getTime());
        }
        return dateOfWeek;
    }

    public static String[] getDateWeek(Date date) {
        // Same walk as getDateOfWeek, but without weekday names, giving seven "yyyy-MM-dd" strings
        // starting on Sunday.
        Date startDate = getFirstDayOfWeek(date, 0);
        DateFormat format = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
        String[] dateOfWeek = new String[7];
        dateOfWeek[0] = format.format(startDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        for (int i = 1; i < 7; i++) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            dateOfWeek[i] = format.format(calendar.getTime());
        }
        return dateOfWeek;
    }

    /**
     * 方法名称: getDaysOfWeek 功能描述: 根据Date和周对应的Index返回本月对应周内对应的日期数据
     *
     * @param date
     * @param week
     * @return
     */
    public static int[] getDaysOfWeek(Date date, int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int calWeek = getWeekOfMonth(date);
        // Shifts by the gap between the wanted week index and the date's own WEEK_OF_MONTH. A date
        // in week 3 with week 1 moves back two weeks before the week's day numbers are taken.
        calendar.add(Calendar.WEEK_OF_MONTH, week - calWeek);
        return getWeekDays(calendar.getTime());
    }

    /**
     * 方法名称：getFirstDayMonth 功能描述：根据指定日期获取本月第一天
     */
    public static Date getFirstDayMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Keeps the time of day; only the day of the month changes to 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /**
     * 方法名称：getFirstDayOfWeek 功能描述：根据一个日期，返回偏移week周后对应周的周日日期
     */
    public static Date getFirstDayOfWeek(Date date, int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // The week offset is applied before snapping to Sunday. 2015-01-28 with week -1 first
        // moves to 2015-01-21 and then snaps to 2015-01-18, keeping the time of day.
        calendar.add(Calendar.WEEK_OF_YEAR, week);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        return calendar.getTime();
    }

    /**
     * 方法名称：getLastDayMonth 功能描述：获取本月最后一天
     *
     * @param date
     * @return
     */
    public static Date getLastDayMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adds a month, goes to its first day and steps back one day, which handles months of 28
        // to 31 days. 2015-01-31 becomes 2015-02-28 (clamped), then 2015-02-01, then 2015-01-31.
        calendar.add(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return calendar.getTime();
    }

    /**
     * 获取月份
     * 方法名称: getMonth
     * 功能描述: 根据当前日期的月份，返回下个月或前个月的月份
     *
     * @param date like 2015.01
     * @param month {@link #NEXT_MONTH} 下一个月 或 {@link #PREVIOUS_MONTH} 前一个月
     * @return
     */
    public static String getMonth(String date, int month) {
        DateFormat format = new SimpleDateFormat("yyyy.MM");
        try {
            // Text that does not parse falls back to the current date, so the method always
            // returns a month string and never null.
            return getMonth(format.parse(date), month);
        } catch (ParseException e) {
            return getMonth(new Date(), month);
        }
    }

    /**
     * 获取月份
     * 方法名称: getMonth
     * 功能描述: 根据当前日期的月份，返回下个月或前个月的月份
     *
     * @param date
     * @param month
     *            {@link #NEXT_MONTH} 下一个月 或 {@link #PREVIOUS_MONTH} 前一个月
     * @return
     */
    public static String getMonth(Date date, int month) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        // Calendar.add carries across years. "2015.12" with NEXT_MONTH gives "2016.01", and
        // "2015.01" with PREVIOUS_MONTH gives "2014.12".
        calendar.add(Calendar.MONTH, month);
        Date time = calendar.getTime();
        return new SimpleDateFormat("yyyy.MM").format(time);
    }

    public static String getMonthWeek(Date date, int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // After the week shift, the Calendar snaps to that week's Sunday and adds 6 days to reach
        // Saturday. A week that spans two months is therefore labelled by its Saturday's month:
        // 2015-01-01 gives Sunday 2014-12-28 and Saturday 2015-01-03, so "2015.01".
        calendar.add(Calendar.WEEK_OF_YEAR, week);
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        Date time = calendar.getTime();
        return new SimpleDateFormat("yyyy.MM").format(time);
    }

    /**
     * 方法名称: getNextMonth 功能描述: 获取下个月的同一天
     *
     * @param date
     * @return
     */
    public static Date getNextMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.add clamps the day to the end of the target month, so 2015-01-31 becomes
        // 2015-02-28.
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTime();
    }

    /**
     * 
     * 方法名称: getPreviousMonth 
     * 功能描述: 获取上个月的同一天
     * @param date
     * @return
     */
    public static Date getPreviousMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The day is clamped in the same way, so 2015-03-31 becomes 2015-02-28.
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    public static String getRelativeTime(Context context, String date) {
        // Only text in the full timestamp pattern parses. Anything else becomes null, which the
        // overload below turns into "".
        Date parseDate = stringToDate(date);
        return getRelativeTime(context, parseDate);
    }

    /**
     * 获取相对当前时间
     *
     */
    public static String getRelativeTime(Context context, Date date) {
        if (date == null) {
            return "";
        } else {
            long now = new Date().getTime();
            // Minutes elapsed, truncated by integer division. A future date gives a negative value
            // and falls into the "just now" branch.
            long dline = (now - date.getTime()) / 1000 / 60;
            if (dline < 1) {
                return context.getResources().getString(R.string.just_now);
            } else {
                long r;
                if (dline < 60) {
                    // Here dline is below 60, so the remainder equals dline itself: 45 minutes ago
                    // prints as 45.
                    r = dline % 60;
                    return r + context.getResources().getString(R.string.minute) + context.getResources().getString(R.string.ago);
                } else if (dline < 1440) {
                    // 60 to 1439 minutes show whole hours, truncated, so 135 minutes gives 2.
                    r = dline / 60;
                    return r + context.getResources().getString(R.string.dynamic_hour) + context.getResources().getString(R.string.ago);
                } else if (dline < 10080) {
                    // 1440 to 10079 minutes (up to seven days) show whole days, so 3000 minutes
                    // gives 2.
                    r = dline / 1440;
                    return r + context.getResources().getString(R.string.dynamic_day) + context.getResources().getString(R.string.ago);
                } else {//大于7天
                    // At seven days or more, the absolute time is shown instead, e.g. "2015-01-02
                    // 09:05".
                    SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_TIME_FORMAT);
                    return sdf.format(date);
                }
            }
        }
    }

    /**
     * 方法名称：getWednesdayOfWeek 功能描述：根据一个日期和本月的周索引，返回对应周的周三日期
     */
    public static Date getWednesdayOfWeek(Date date, int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int calWeek = getWeekOfMonth(date);
        // Uses the same week-of-month shift as getDaysOfWeek, then returns Sunday plus 3 days,
        // which is that week's Wednesday.
        calendar.add(Calendar.WEEK_OF_MONTH, week - calWeek);
        return getDateFromFirstDayOfWeek(calendar.getTime(), 3);
    }

    /**
     * 方法名称：getWeekDay 功能描述：根据当前日期，获取当前日期在本周对应的索引
     *
     * @param date
     * @return
     */
    public static int getWeekDay(Date date) {
        int[] days = getWeekDays(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Seven consecutive days always have distinct day-of-month numbers, so at most one slot
        // matches. The index runs from 0 for Sunday to 6 for Saturday.
        for (int i = 0; i < days.length; i++) {
            if (days[i] == day) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 方法名称：getWeekDayName 功能描述：获取当前国际化语句，周日到周六的字符名称
     *
     * @param context
     * @return
     */
    public static String[] getWeekDayName(Context context) {
        String[] daysOfName = new String[7];
        Resources res = context.getResources();
        // The names are in Sunday-to-Saturday order, so they line up with the indexes from
        // getWeekDays and getWeekDay.
        daysOfName[0] = res.getString(R.string.week_sunday);
        daysOfName[1] = res.getString(R.string.week_monday);
        daysOfName[2] = res.getString(R.string.week_tuesday);
        daysOfName[3] = res.getString(R.string.week_wednesday);
        daysOfName[4] = res.getString(R.string.week_thursday);
        daysOfName[5] = res.getString(R.string.week_friday);
        daysOfName[6] = res.getString(R.string.week_saturday);
        return daysOfName;
    }

    /**
     * 
     * 方法名称: getWeekDays 
     * 功能描述: 根据当前日期，返回该项一周7天
     *
     * @param date
     * @return
     */
    public static int[] getWeekDays(Date date) {
        Calendar calendar = new GregorianCalendar();
        // The first day of the week is set before setTime, so the DAY_OF_WEEK jump below resolves
        // to the Sunday on or before the date.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek()); // Sunday
        int[] result = new int[7];
        result[0] = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = 1; i < 7; i++) {
            // Values wrap at month end: 2015-01-01 gives {28, 29, 30, 31, 1, 2, 3}. The array
            // holds day numbers only, not months.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            result[i] = calendar.get(Calendar.DAY_OF_MONTH);
        }
        return result;
    }

    /**
     * 方法名称: getWeekDays 
     * 功能描述: 获取当前周对应那周的一周日期
     * 参数说明: week: 0-当前周, 1-下周, -1前周
     * 
     * @param date
     * @param week
     * @return
     */
    public static int[] getWeekDays(Date date, int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Shifts by whole weeks first, so week 1 yields next week's Sunday-to-Saturday day
        // numbers.
        calendar.add(Calendar.WEEK_OF_YEAR, week);
        return getWeekDays(calendar.getTime());
    }

    /**
     * 方法名称：getWeekOfMonth
     * 功能描述：
     * 获取date在本月是那一周
     * @param date
     * @return 返回类型：int
     */
    public static int getWeekOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.getInstance uses the default locale's first day of the week, not the Sunday set
        // elsewhere in this class, so the index can differ between locales.
        return calendar.get(Calendar.WEEK_OF_MONTH);
    }

    /**
     * 方法名称：getWeeksOfTwoDate
     * 功能描述：返回两个日期的周差
     * @param startDate
     * @param endDate
     * @return 返回类型：int
     */
    public static int getWeeksOfTwoDate(Date startDate, Date endDate) {
        // Dates in the same Sunday-start week give 0 right away.
        if (DateUtils.isSameWeek(startDate, endDate)) {
            return 0;
        }
        // Formatting and parsing again truncates each date to midnight, so the two Sundays
        // compared below differ only by whole days.
        startDate = parseDate(formatDate(startDate, "yyyy-MM-dd"), "yyyy-MM-dd");
        endDate = parseDate(formatDate(endDate, "yyyy-MM-dd"), "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getFirstDayOfWeek(startDate, 0));
        long c = calendar.getTimeInMillis();
        calendar.setTime(getFirstDayOfWeek(endDate, 0));
        long d = calendar.getTimeInMillis() - c;
        Log.i(TAG, "相差 " + d + " 毫秒");
        // Floors the millisecond gap divided by one week. Start 2015-01-28 and end 2015-02-10 have
        // Sundays 2015-01-25 and 2015-02-08, 14 days apart, so the result is 2. An earlier endDate
        // gives a negative count.
        int m = (int) Math.floor(d / WEEK_TIME_MILLIS);
        Log.i(TAG, "相差 " + m + " 周");
        return m;
    }

    /**
     * 
     * 方法名称: isSameDay 
     * 功能描述: 比较两个日期是否在同一天
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameDay(Date date1, Date date2) {
        // Once both dates are in the same week, matching day-of-month numbers mean the same
        // calendar date. A null date fails the week check and returns false.
        if (isSameWeek(date1, date2)) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date1);
            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);
            return calendar1.get(Calendar.DAY_OF_MONTH) == calendar2
                    .get(Calendar.DAY_OF_MONTH);
        }
        return false;
    }

    public static boolean isSameMonth(Date date1, Date date2) {
        // The year is checked first because MONTH alone would match January of different years.
        // isSameYear returns false for null.
        if (isSameYear(date1, date2)) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTime(date1);

            Calendar calendar2 = Calendar.getInstance();
            calendar2.setTime(date2);

            return calendar1.get(Calendar.MONTH) == calendar2
                    .get(Calendar.MONTH);
        }
        return false;
    }

    /**
     * 方法名称：isSameWeek
     * 功能描述：比较两个日期是否在同一星期
     * Weeks start on Sunday, as in getFirstDayOfWeek, so one week's dates match across a month's end.
     * @param date1
     * @param date2
     * @return 返回类型：boolean
     */
    public static boolean isSameWeek(Date date1, Date date2) {
        if (date1 != null && date2 != null) {
            // Compares the day-only text of each week's Sunday, so the time of day and the weekday
            // within the week do not matter.
            return formatDate(getFirstDayOfWeek(date1, 0), "yyyy-MM-dd")
                    .equals(formatDate(getFirstDayOfWeek(date2, 0), "yyyy-MM-dd"));
        }
        return false;
    }

    /**
     * 
     * 方法名称: isSameYear 
     * 功能描述: 比较两个日期是否在同一年
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameYear(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        // Both Calendars use the default time zone, so a date near midnight on New Year's Eve can
        // fall in a different year in another zone.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    /**
     * 
     * 方法名称: parseDate 
     * 功能描述: 字符日期转成Date类型的日期
     *
     * @param dateText
     * @param dateFormat
     * @return
     */
    private static Date parseDate(String dateText, String dateFormat) {
        DateFormat format = new SimpleDateFormat(dateFormat);
        try {
            // Returns null on failure. getWeeksOfTwoDate calls it only with text that formatDate
            // has just produced in the same pattern.
            return format.parse(dateText);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 
     * 方法名称: stringToDate 
     * 功能描述: 日期字符串转日期格式，格式"yyyy-MM-dd HH:mm:ss"
     *
     * @param date
     * @return
     */
    public static Date stringToDate(String date){
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_TIMESTAMP_FORMAT);
        Date parseDate = null;
        try {
            // Returns null when the text is not in the full "yyyy-MM-dd HH:mm:ss" form;
            // getRelativeTime depends on this null.
            parseDate = sdf.parse(date);
        } catch (ParseException e) {
            Log.w(TAG, e.getMessage());
        }
        return parseDate;
    }

    /**
     * 
     * 方法名称: stringToDateDay
     * 功能描述: 日期字符串转日期格式，格式"yyyy-MM-dd"
     *
     * @param date
     * @return
     */
    public static Date stringToDateDay(String date){
        SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
        Date parseDate = null;
        try {
            // Returns null on failure. Lenient parsing accepts out-of-range fields, so
            // "2015-02-30" gives 2015-03-02.
            parseDate = sdf.parse(date);
        } catch (ParseException e) {
            Log.w(TAG, e.getMessage());
        }
        return parseDate;
    }
}
