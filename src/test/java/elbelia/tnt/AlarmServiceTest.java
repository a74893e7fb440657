/*
 * Robolectric tests of the daily reminder, where launching main leaves an alarm for alarmservice
 * and firing it posts notification 33, whose title depends on today's rows in the hours table. The
 * first test shows that an unsynced row gives the unsynced title, that the alarm keeps its trigger
 * time and alarmservice keeps running, and that opening a row in the hours screen pauses the
 * service. The second test walks through the other outcomes: non-working rows swap the title in
 * place, while synced rows and a new empty row post nothing, and the alarm time stays the same
 * throughout.
 */
package elbelia.tnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

/** The reminder: main schedules it through alarmhelp (every day at 21:00 by default); the fired alarmservice looks at today's hours. */
@RunWith(RobolectricTestRunner.class)
public class AlarmServiceTest {
    private final Host host = new Host();

    /**
     * Shadow of the notification manager, so the tests can count posted notifications and fetch
     * one by id.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Title of notification 33, the id under which every reminder in these tests is checked.
     */
    private static String reminder() {
        return String.valueOf(shadowOf(notifications().getNotification(33)).getContentTitle());
    }

    @Test
    public void unsyncedHoursGiveAReminderThatComesBackAndOpeningHoursStopsIt() throws Exception {
        main m = host.launch(main.class).get();
        // With row 2 no longer synced, one of today's rows now needs syncing, which the fired
        // alarm must report.
        starter._sql1.ExecNonQuery("update hours set sync=null where id=2"); // the demo rows are complete and synced
        // Trigger time of alarmservice's receiver, so a positive value proves that launching main
        // scheduled it.
        long t = AutoSyncTest.alarm(alarmservice.class);
        assertTrue(t > 0);

        host.fireAlarmsDueBy(t);
        assertEquals("Uren niet gesynchroniseerd !!!", reminder());
        // Firing does not move the schedule, because the same trigger time t is still set
        // afterwards.
        assertEquals(t, AutoSyncTest.alarm(alarmservice.class));
        // Not paused means alarmservice is still running after it has posted the reminder.
        assertFalse(Common.IsPaused(main.processBA, alarmservice.class));

        // Clicking the first row makes main start the hours screen; its Intent is taken from the
        // shadow and built so that the hours lifecycle really runs.
        m._listview_hours.getObject().performItemClick(null, 0, 0);
        host.idle();
        Intent open = shadowOf(m).getNextStartedActivity();
        Robolectric.buildActivity(hours.class, open).setup();
        host.idle();
        // Once hours is set up, alarmservice reports paused, so opening the hours screen is what
        // stops the reminder.
        assertTrue(Common.IsPaused(main.processBA, alarmservice.class));
    }

    @Test
    public void noWorkingTimeReplacesTheReminderAndSyncedHoursGiveNone() throws Exception {
        main m = host.launch(main.class).get();
        long t = AutoSyncTest.alarm(alarmservice.class);
        starter._sql1.ExecNonQuery("update hours set sync=null");
        host.fireAlarmsDueBy(t);
        assertEquals("Uren niet gesynchroniseerd !!!", reminder());
        // Count taken so that the next firing can be shown to replace notification 33 rather than
        // add another.
        int shown = notifications().size();

        starter._sql1.ExecNonQuery("update hours set customer_id=-1"); // only non-working time today
        host.fireAlarmsDueBy(t);
        assertEquals("Geen uren ingevuld !!!", reminder());
        // Same count as before: the title changed, but no second notification appeared.
        assertEquals(shown, notifications().size());

        // Rows that have a customer again and are synced leave nothing to remind about.
        starter._sql1.ExecNonQuery("update hours set customer_id=1, sync='t'");
        ((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(33); // dismissed
        host.fireAlarmsDueBy(t);
        // Nothing is posted again after the dismissal, yet the alarm is still due at t.
        assertNull(notifications().getNotification(33));
        assertEquals(t, AutoSyncTest.alarm(alarmservice.class));

        m._btn_new.getObject().performClick(); // a new row whose times are still empty
        host.idle();
        host.fireAlarmsDueBy(t);
        // A fresh row with empty times does not bring the reminder back either.
        assertNull(notifications().getNotification(33));
        assertEquals(t, AutoSyncTest.alarm(alarmservice.class));
    }
}
