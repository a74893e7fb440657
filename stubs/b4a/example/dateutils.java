// Stand-in for the DateUtils library module (b4a.example.dateutils).
package b4a.example;

import java.util.Calendar;

import anywheresoftware.b4a.BA;

public class dateutils {
    /** The ticks of that local date and time (month 1 is January). */
    public static long _setdateandtime(BA ba, int years, int months, int days, int hours, int minutes, int seconds) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(years, months - 1, days, hours, minutes, seconds);
        return c.getTimeInMillis();
    }
}
