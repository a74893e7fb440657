/*
 * Robolectric tests of the automatic syncs, which are driven by autosync.config in the app's files
 * directory. That file holds FULL and DOWN flags with their times and an optional WIFI flag;
 * launching main sets an alarm for sync_full_auto or sync_down_auto, and firing it sets sync's
 * _full or _download flag and schedules the same alarm again. The helpers write the file, compute
 * the expected next trigger and find an alarm by its receiver class, and AlarmServiceTest reuses
 * that lookup. The tests cover both kinds being on at once, a fresh process with no screen, a
 * deleted config, waiting for Wi-Fi and leaving a running sync alone.
 */
package elbelia.tnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;

import java.io.FileWriter;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowWifiInfo;

/** The scheduled syncs: main schedules them from autosync.config, the fired one starts sync and schedules itself. */
@RunWith(RobolectricTestRunner.class)
public class AutoSyncTest {
    private final Host host = new Host();

    /** A time of day a minute ago (so its next run is tomorrow), and when that next run is. */
    private final String time = new java.text.SimpleDateFormat("HH:mm").format(System.currentTimeMillis() - 60000);

    private long next() throws Exception {
        // TimeParse reads with the process-wide DateTime time format, so that format is set to
        // HH:mm before parsing.
        DateTime.setTimeFormat("HH:mm");
        // TimeParse gives today's instant, which is already a minute past, so a day is added: at
        // 14:30 the time is 14:29 and next() returns tomorrow at 14:29.
        long t = DateTime.TimeParse(time);
        return t < DateTime.getNow() ? t + DateTime.TicksPerDay : t;
    }

    private static void config(String text) throws Exception {
        // Replaces any earlier autosync.config with exactly the given lines.
        try (FileWriter w = new FileWriter(new java.io.File(Host.app().getFilesDir(), "autosync.config"))) {
            w.write(text);
        }
    }

    /** When the service's receiver is due, or -1. */
    static long alarm(Class<?> service) {
        AlarmManager am = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        // Matches the receiver that B4A nests in the service, named service$service_BR; for
        // example, for sync_full_auto it is elbelia.tnt.sync_full_auto$sync_full_auto_BR. The
        // first match's trigger is returned.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName()
                    .equals(service.getName() + "$" + service.getSimpleName() + "_BR"))
                return a.getTriggerAtMs();
        return -1;
    }

    private static boolean syncRuns() throws Exception {
        // The B4A runtime's paused flag tells whether the sync service is alive.
        return !Common.IsPaused(main.processBA, sync.class);
    }

    @Test
    public void theFullSyncRunsAtItsTimeAndComesBackTomorrow() throws Exception {
        // Both kinds are switched on at the same time, yet only the full alarm is expected to be
        // set.
        config("FULL=true\nFULL_TIME=" + time + "\nDOWN=true\nDOWN_TIME=" + time + "\n");
        host.launch(main.class);
        assertEquals(next(), alarm(sync_full_auto.class));
        assertEquals(-1, alarm(sync_down_auto.class));
        // Launching only schedules the alarm and does not start sync.
        assertFalse(syncRuns());

        // Firing sets _full and not _download, and sync has already stopped by the time control
        // returns.
        host.fireAlarmsDueBy(next());
        assertTrue(sync._full);
        assertFalse(sync._download);
        assertFalse(syncRuns()); // done: it stopped itself
        // The full alarm is set again for the same time of day.
        assertEquals(next(), alarm(sync_full_auto.class));

        // The flag is reset so that the second firing shows it being set anew, not left over from
        // the first.
        sync._full = false;
        host.fireAlarmsDueBy(next()); // the next day, in the same process
        assertTrue(sync._full);
    }

    @Test
    public void theDownloadSyncRunsAtItsTimeAndComesBackTomorrow() throws Exception {
        config("FULL=false\nDOWN=true\nDOWN_TIME=" + time + "\n");
        host.launch(main.class);
        assertEquals(-1, alarm(sync_full_auto.class));

        // The trigger is computed once, so that the rescheduled alarm can be compared with the
        // exact value that was fired.
        long at = next();
        new Host().fireAlarmsDueBy(at); // the alarm wakes a new process, where no screen has run
        assertTrue(sync._download);
        assertFalse(sync._full);
        assertEquals(at, alarm(sync_down_auto.class));
    }

    @Test
    public void withoutItsConfigTheFiredSyncDoesNothing() throws Exception {
        config("FULL=true\nFULL_TIME=" + time + "\n");
        host.launch(main.class);
        // The file is deleted after scheduling, so the alarm exists but finds no config when it
        // fires.
        new java.io.File(Host.app().getFilesDir(), "autosync.config").delete();

        host.fireAlarmsDueBy(next());
        assertFalse(syncRuns());
        // Without the file, the fired sync does not set a new full alarm either.
        assertEquals(-1, alarm(sync_full_auto.class));
    }

    @Test
    public void onWifiOnlyItWaitsForWifiAndARunningSyncKeepsItsMode() throws Exception {
        // With WIFI=true and no Wi-Fi connection, firing starts nothing, but the alarm is kept for
        // the next day.
        config("WIFI=true\nFULL=true\nFULL_TIME=" + time + "\n");
        host.launch(main.class);
        host.fireAlarmsDueBy(next());
        assertFalse(syncRuns());
        assertEquals(next(), alarm(sync_full_auto.class));

        WifiManager wifi = (WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        // A connection info that has an IP address makes the device count as being on Wi-Fi for
        // the next firing.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setConnectionInfo(info);
        host.fireAlarmsDueBy(next());
        assertTrue(sync._full);

        sync._full = false;
        org.robolectric.Robolectric.buildService(sync.class).create(); // another caller's sync is running
        assertTrue(syncRuns());
        host.fireAlarmsDueBy(next());
        // While another sync is running, the fired alarm leaves _full false, so the running sync
        // keeps its mode, and the alarm is still rescheduled.
        assertFalse(sync._full);
        assertEquals(next(), alarm(sync_full_auto.class));
    }
}
