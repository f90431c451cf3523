/*
 * Static date helpers built on Calendar and SimpleDateFormat in the device's default time zone.
 * They cover elapsed-time checks against System.currentTimeMillis, same-day, same-month and
 * yesterday tests that compare calendar fields, and parsing of date strings to milliseconds.
 * previousDay and nextDay shift a Calendar in place; isYesterday and the printSampleDates
 * demonstration use them.
 */
package cloud.zentetro.common.layout;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * 判断时间是否在相对当前时间指定某段毫秒数之内
     *
     * @param compare          相差时间的对比值
     * @param stampMillisecond 对比时间戳
     * @return true | false
     */
    public static boolean isWithinRange(long compare, long stampMillisecond) {
        // A timestamp in the future gives a negative difference, so it counts as within range for
        // any non-negative compare. isWithinTimeout and isWithinDuration run the same test but
        // take the timestamp as their first argument.
        return System.currentTimeMillis() - stampMillisecond < compare;
    }

    /**
     * 判断时间是否未过期
     *
     * @param stampMillisecond 对比时间戳
     * @param timeout          对比值
     * @return true | false
     */
    public static boolean isWithinTimeout(long stampMillisecond, long timeout) {
        return System.currentTimeMillis() - stampMillisecond < timeout;
    }

    /**
     * 判断时间戳是否与前一天是同一天
     *
     * @param stampMillisecond 对比时间戳
     * @return 是同一天返回true, 否则返回false
     */
    public static boolean isYesterday(final long stampMillisecond) {
        // previousDay changes the Calendar it receives, which here is only this fresh instance.
        // Because Calendar is lenient, stepping back from the first day of a year rolls into the
        // last day of the previous year.
        long yesterday = previousDay(Calendar.getInstance()).getTimeInMillis();

        return isSameDay(stampMillisecond, yesterday);
    }

    /**
     * 判断两个时间戳是否是同一天
     *
     * @param stampDay1 对比时间戳
     * @param stampDay2 对比时间戳
     * @return 是同一天返回true, 否则返回false
     */
    public static boolean isSameDay(final long stampDay1, final long stampDay2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        // 时间戳1的时间
        cal1.setTimeInMillis(stampDay1);
        final int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        final int year1 = cal1.get(Calendar.YEAR);

        // 时间戳2的时间
        cal2.setTimeInMillis(stampDay2);
        final int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        final int year2 = cal2.get(Calendar.YEAR);

        // Year and day-of-year are compared rather than raw milliseconds. So two moments a minute
        // apart across midnight count as different days, while early morning and late evening of
        // one date match.
        return year1 == year2 && day2 == day1;
    }

    /**
     * 判断时间是否为当天时间
     *
     * @param stampMillisecond 需要判断的时间戳
     * @return true | false
     */
    public static boolean isSameDayAsNow(long stampMillisecond) {
        return isSameDay(stampMillisecond, System.currentTimeMillis());
    }

    /**
     * 返回一个Calendar对象
     */
    public static Calendar createCalendar(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();

        // The month argument is 1-based and Calendar months are 0-based, so createCalendar(2014,
        // 1, 1) sets January. Hour, minute and second keep the current time.
        cal.set(year, month - 1, day);

        return cal;
    }

    /**
     * 返回给定时间的前一天
     *
     * @param date 时间
     * @return 上一天的时间
     */
    private static Calendar previousDay(final Calendar date) {
        Calendar result = date;
        // This works on and returns the same object, so the caller's Calendar is changed.
        // printSampleDates relies on this and ignores the return value.
        result.set(Calendar.DAY_OF_YEAR, result.get(Calendar.DAY_OF_YEAR) - 1);
        return result;
    }

    /**
     * 返回给定时间的后一天
     *
     * @param date 时间
     * @return 后一天的时间
     */
    private static Calendar nextDay(final Calendar date) {
        Calendar result = date;
        result.set(Calendar.DAY_OF_YEAR, result.get(Calendar.DAY_OF_YEAR) + 1);
        return result;
    }

    /**
     * 打印日历
     *
     * @param date 日历
     */
    public static void printDate(Calendar date) {
        int year = date.get(Calendar.YEAR);
        // Adding 1 turns Calendar's 0-based month back into the usual 1 to 12.
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);

        System.out.println(year + "-" + month + "-" + day);
    }

    /**
     * 判断《时间戳与当前时间之间》的间隔差值，与指定时间间隔做比较
     *
     * @param stampMillisecond 时间戳
     * @param space            判断值
     * @return 当时间戳与当前差值小于判断值返回true，否则返回false
     */
    public static boolean isWithinDuration(long stampMillisecond, long space) {
        return System.currentTimeMillis() - stampMillisecond < space;
    }

    /**
     * 判断是否在同一个月
     *
     * @param stampDay1 对比时间戳
     * @param stampDay2 对比时间戳
     * @return 是同一个月返回true, 否则返回false
     */
    public static boolean isSameMonth(final long stampDay1, final long stampDay2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();

        // 时间戳1的时间
        cal1.setTimeInMillis(stampDay1);
        final int month1 = cal1.get(Calendar.MONTH);
        final int year1 = cal1.get(Calendar.YEAR);

        // 时间戳2的时间
        cal2.setTimeInMillis(stampDay2);
        final int month2 = cal2.get(Calendar.MONTH);
        final int year2 = cal2.get(Calendar.YEAR);

        // As in isSameDay, the year must match too, so the same month in two different years does
        // not count.
        return year1 == year2 && month2 == month1;
    }

    /**
     * 代码的执行结果是：
     * 当前时间:2014-1-1
     * 前一天:2013-12-31
     * 后一天:2014-1-2
     */
    public static void printSampleDates() {
        // 当前时间
        Calendar today = DateUtils.createCalendar(2014, 1, 1);
        System.out.print("当前时间:");
        DateUtils.printDate(today);
        // 上一天时间
        Calendar previousDay = DateUtils.createCalendar(2014, 1, 1);
        DateUtils.previousDay(previousDay);
        System.out.print("前一天:");
        DateUtils.printDate(previousDay);
        // 下一天时间
        Calendar nextDay = DateUtils.createCalendar(2014, 1, 1);
        DateUtils.nextDay(nextDay);
        System.out.print("后一天:");
        DateUtils.printDate(nextDay);
    }

    public static boolean isDateInRange(String startTime, String endTime) {
        // The pattern uses a two-digit year. The current time must lie strictly between start and
        // end, and a ParseException returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
        final Date startDate;
        final Date endDate;
        try {
            startDate = sdf.parse(startTime);
            endDate = sdf.parse(endTime);
            return System.currentTimeMillis() > startDate.getTime() && endDate.getTime() > System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static long parseDateToMillis(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            // An empty string and an unparseable one both come back as 0, so callers cannot tell
            // either apart from the epoch itself.
            return 0;
        }
        // Locale.US makes any month or day names in the pattern parse as English, whatever the
        // device language.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        try {
            Date d = sdf.parse(date);
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * 以yyyy-MM-dd格式返回当前日期，date为空或pattern为空时返回null
     */
    public static String formatCurrentDate(Date date, String pattern) {
        if (date == null || TextUtils.isEmpty(pattern)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        return sdf.format(new Date());
    }
}
