// Stand-in for the B4A runtime library (anywheresoftware.b4a.keywords.DateTime): ticks are
// milliseconds since 1970 UTC, shown and parsed in local time with the process-wide formats.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class DateTime {
    public static final long TicksPerMinute = 60000;
    public static final long TicksPerDay = 86400000;
    private static String dateFormat = "MM/dd/yyyy";
    private static String timeFormat = "HH:mm:ss";

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static String getDateFormat() {
        return dateFormat;
    }

    public static void setDateFormat(String f) {
        dateFormat = f;
    }

    public static String getTimeFormat() {
        return timeFormat;
    }

    public static void setTimeFormat(String f) {
        timeFormat = f;
    }

    public static String Date(long ticks) {
        return new SimpleDateFormat(dateFormat).format(ticks);
    }

    public static String Time(long ticks) {
        return new SimpleDateFormat(timeFormat).format(ticks);
    }

    public static long DateParse(String s) throws ParseException {
        return new SimpleDateFormat(dateFormat).parse(s).getTime();
    }

    /** The given time of day, today. */
    public static long TimeParse(String s) throws ParseException {
        Calendar t = Calendar.getInstance();
        t.setTime(new SimpleDateFormat(timeFormat).parse(s));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, t.get(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, t.get(Calendar.MINUTE));
        c.set(Calendar.SECOND, t.get(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, t.get(Calendar.MILLISECOND));
        return c.getTimeInMillis();
    }

    public static long DateTimeParse(String date, String time) throws ParseException {
        return new SimpleDateFormat(dateFormat + " " + timeFormat).parse(date + " " + time).getTime();
    }

    private static int get(long t, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        return c.get(field);
    }

    public static int GetYear(long t) {
        return get(t, Calendar.YEAR);
    }

    public static int GetMonth(long t) {
        return get(t, Calendar.MONTH) + 1;
    }

    public static int GetDayOfMonth(long t) {
        return get(t, Calendar.DAY_OF_MONTH);
    }

    /** 1 is Sunday, 7 is Saturday. */
    public static int GetDayOfWeek(long t) {
        return get(t, Calendar.DAY_OF_WEEK);
    }

    public static int GetHour(long t) {
        return get(t, Calendar.HOUR_OF_DAY);
    }

    public static int GetMinute(long t) {
        return get(t, Calendar.MINUTE);
    }

    public static int GetSecond(long t) {
        return get(t, Calendar.SECOND);
    }

    /** The local time zone's offset from UTC now, in hours. */
    public static double getTimeZoneOffset() {
        return TimeZone.getDefault().getOffset(getNow()) / 3600000.0;
    }
}
