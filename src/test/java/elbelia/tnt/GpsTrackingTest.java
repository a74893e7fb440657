package elbelia.tnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import java.time.Duration;

import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.streams.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** GPS tracking (gpstracking), its watchdog (gps_watchdog) and the service check (servicecheck). */
@RunWith(RobolectricTestRunner.class)
public class GpsTrackingTest {
    private final Host host = new Host();
    private final LocationManager lm = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);

    /** A fix a minute after the last: the platform passes on no faster than the requested interval. */
    private void fix(double lat, double lon, float accuracy) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(l);
        host.idle();
    }

    private static String events(String type) {
        return MainTest.one("select coalesce(group_concat(eventtext, '|'), '') from events where eventtype=?", type);
    }

    private static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    /** The time of the scheduled alarm that starts that service through its receiver, or -1. */
    private static long alarmFor(Class<?> service) {
        AlarmManager am = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        String receiver = service.getName() + "$" + service.getSimpleName() + "_BR";
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms())
            if (receiver.equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                return a.getTriggerAtMs();
        return -1;
    }

    private void stopTracking() {
        Host.app().stopService(new Intent(Host.app(), gpstracking.class));
        host.idle();
    }

    private void runWatchdog() {
        Host.app().startService(new Intent(Host.app(), gps_watchdog.class));
        host.idle();
    }

    // ---- 1. start ----

    @Test
    public void mainStartsTrackingWithTheServerSettings() throws Exception {
        Host.config("serversettings.map", "gps_tijdsinterval", "30", "gps_nauwkeurigheid", "5", "gpswatchdog_tijdsinterval", "10");
        host.launch(main.class);
        assertEquals(1, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        assertEquals(30000, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        assertEquals(5f, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getMinUpdateDistanceMeters(), 0);
        assertEquals(10, gps_watchdog._watchdogtime);
        assertEquals(10, shadowOf(gpstracking.mostCurrent).getLastForegroundNotificationId());
        assertEquals("GPS Tracering gestart",
                shadowOf(gpstracking.mostCurrent).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals("GPS Service gestart", events("GPS"));
        assertTrue(main._gps_status.endsWith(" GPS Started"));
        assertFalse(servicecheck.processBA.isActivityPaused());
        assertEquals("Ran servicecheck from intent:, service is:Running", events("SERVICECHECK"));
        // main starts the watchdog too: it checks the tracking and books itself every 10 minutes
        assertEquals("Ran Watchdog, service is:Running", events("WATCHDOG"));
        long at = alarmFor(gps_watchdog.class);
        assertTrue(at > DateTime.getNow() + 9 * DateTime.TicksPerMinute && at <= DateTime.getNow() + 10 * DateTime.TicksPerMinute);
        host.fireAlarmsDueBy(at);
        assertEquals("Ran Watchdog, service is:Running|Ran Watchdog, service is:Running", events("WATCHDOG"));
        assertTrue(alarmFor(gps_watchdog.class) > DateTime.getNow() + 9 * DateTime.TicksPerMinute);
    }

    @Test
    public void withoutServerSettingsTheDefaultsHold() throws Exception {
        host.launch(main.class);
        assertEquals(60000, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        assertEquals(20f, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getMinUpdateDistanceMeters(), 0);
        assertEquals(15, gps_watchdog._watchdogtime);
    }

    @Test
    public void withTheGpsOffItAsksToEnableIt() throws Exception {
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        host.launch(main.class);
        assertEquals("Please enable the GPS device.", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals("", main._gps_status);
    }

    // ---- 2. a fix ----

    @Test
    public void aFixIsRecordedOnceAndRoutesAreBuilt() throws Exception {
        Host.config("serversettings.map", "gps_nauwkeurigheid", "0"); // the platform passes on a fix at the same place too
        main m = host.launch(main.class).get();
        assertTrue(m._label_gps.getText().matches("GPS: \\d\\d:\\d\\d GPS Started\n")); // the first screen
        fix(51.05, 3.72, 12.8f);
        assertEquals("1", MainTest.one("select count(*) from gps"));
        assertEquals("3.72|51.05|0|0|12", MainTest.one("select lon||'|'||lat||'|'||batlevel||'|'||pluggedstatus||'|'||accuracy from gps"));
        DateTime.setDateFormat("yyyy-MM-dd");
        assertEquals(DateTime.Date(DateTime.getNow()), MainTest.one("select date(tstamp) from gps"));
        assertTrue(main._gps_status.endsWith(" GPS Success"));
        assertTrue(main._gps_location.endsWith(" 3.72/51.05"));
        assertEquals("GPS: " + main._gps_status + "\n" + main._gps_location, m._label_gps.getText()); // main follows it
        assertEquals("gps_ok.png", File.ReadString(File.getDirInternal(), "gps_icon.widget"));
        assertEquals("GPS Service actief", notification(10).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(notification(10).extras.getString(Notification.EXTRA_TEXT).startsWith("laatste positie:"));

        main._gps_status = "";
        fix(51.05, 3.72, 5f); // the same position again
        assertTrue(main._gps_status.endsWith(" GPS Success"));
        assertEquals("1", MainTest.one("select count(*) from gps"));

        fix(51.06, 3.72, 5f); // about 1.1 km north: routes fills in the step's distance
        assertEquals("2", MainTest.one("select count(*) from gps"));
        double d = Double.parseDouble(MainTest.one("select distance from gps order by id desc limit 1"));
        assertEquals(1112, d, 5);
        assertEquals(-1, alarmFor(sync.class)); // no autosync.config: no sync
    }

    @Test
    public void theIconWarnsWhenTheLastChangeIsOverAQuarterOld() throws Exception {
        host.launch(main.class);
        fix(51.05, 3.72, 5f);
        gpstracking._lastchange = DateTime.getNow() - 16 * DateTime.TicksPerMinute;
        gpstracking._update_gps_icon();
        assertEquals("gps_warning.png", File.ReadString(File.getDirInternal(), "gps_icon.widget"));
        gpstracking._lastchange = DateTime.getNow() - 14 * DateTime.TicksPerMinute;
        gpstracking._update_gps_icon();
        assertEquals("gps_ok.png", File.ReadString(File.getDirInternal(), "gps_icon.widget"));
    }

    @Test
    public void inPrivacyModeNothingIsRecorded() throws Exception {
        Host.config("privacy.config", "GPS", false); // kept as "false", as File.WriteMap keeps it
        host.launch(main.class);
        fix(51.05, 3.72, 5f);
        assertEquals("0", MainTest.one("select count(*) from gps"));
        assertEquals("GPS Service privacy modus", notification(10).extras.getString(Notification.EXTRA_TITLE));
        assertFalse(File.Exists(File.getDirInternal(), "gps_icon.widget"));
    }

    @Test
    public void withAutosyncOfGpsANewPositionSchedulesAGpsOnlySync() throws Exception {
        Host.config("autosync.config", "GPS", true);
        host.launch(main.class);
        long before = DateTime.getNow();
        fix(51.05, 3.72, 5f);
        long at = alarmFor(sync.class);
        assertTrue(at >= before && at <= DateTime.getNow());
        assertTrue(sync._smartsync);
        assertTrue(sync._gpsonly);
        assertFalse(sync._full);
        assertFalse(sync._download);
    }

    // ---- 3. battery ----

    @Test
    public void theBatteryStateGoesIntoTheNextRow() throws Exception {
        host.launch(main.class);
        Host.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB));
        host.idle();
        fix(51.05, 3.72, 5f);
        assertEquals("42|1", MainTest.one("select batlevel||'|'||pluggedstatus from gps"));
    }

    // ---- 4. stop ----

    @Test
    public void stoppingTheServiceStopsTheUpdates() throws Exception {
        host.launch(main.class);
        stopTracking();
        assertTrue(shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals("GPS Service gestart|GPS Service gestopt", events("GPS"));
        fix(51.05, 3.72, 5f);
        assertEquals("0", MainTest.one("select count(*) from gps"));
    }

    // ---- 5. watchdog ----

    @Test
    public void theWatchdogRestartsStoppedTrackingAndComesBackLater() throws Exception {
        host.launch(main.class);
        stopTracking();
        long before = DateTime.getNow();
        runWatchdog();
        assertEquals("Ran Watchdog, service is:Running|Ran Watchdog, service is:Restarted", events("WATCHDOG"));
        assertEquals("GPS Service gestart|GPS Service gestopt|GPS Service gestart", events("GPS"));
        assertFalse(gpstracking.processBA.isActivityPaused());
        assertEquals(1, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        long at = alarmFor(gps_watchdog.class);
        assertTrue(at >= before + 15 * DateTime.TicksPerMinute && at <= DateTime.getNow() + 15 * DateTime.TicksPerMinute);
        assertTrue(gps_watchdog.processBA.isActivityPaused()); // it stopped itself
    }

    @Test
    public void theWatchdogRestartsTrackingSilentForADay() throws Exception {
        host.launch(main.class);
        fix(51.05, 3.72, 5f);
        runWatchdog(); // a fresh fix: left alone
        assertEquals("Ran Watchdog, service is:Running|Ran Watchdog, service is:Running", events("WATCHDOG"));
        gpstracking._lastevent = DateTime.getNow() - DateTime.TicksPerDay - DateTime.TicksPerMinute; // its last fix, a day ago
        long before = DateTime.getNow();
        runWatchdog();
        assertTrue(events("WATCHDOG").endsWith("|Ran Watchdog, service is:Running|Ran Watchdog, service is:Stopped due to inactivity"));
        assertEquals("GPS Service gestart|GPS Service gestopt", events("GPS"));
        long at = alarmFor(gpstracking.class);
        assertTrue(at >= before + 1000 && at <= DateTime.getNow() + 1000);
        host.fireAlarmsDueBy(at);
        assertEquals("GPS Service gestart|GPS Service gestopt|GPS Service gestart", events("GPS"));
        assertEquals(1, shadowOf(lm).getLocationRequests(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void aWatchdogStartedBeforeTrackingSetItsPeriodDoesNotComeBack() throws Exception {
        runWatchdog();
        assertEquals("Ran Watchdog, service is:Restarted", events("WATCHDOG"));
        assertEquals("GPS Service gestart", events("GPS"));
        assertEquals(-1, alarmFor(gps_watchdog.class));
    }

    // ---- 6. service check ----

    @Test
    public void broadcastsWakeTheServiceCheckAtMostOnceASecond() throws Exception {
        host.launch(main.class);
        stopTracking();
        Thread.sleep(1100);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Host.app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED)); // within the second: no check
        host.idle();
        assertEquals("Ran servicecheck from intent:, service is:Running|"
                + "Ran servicecheck from broadcast receiver:android.intent.action.ACTION_POWER_DISCONNECTED, service is:Restarted",
                events("SERVICECHECK"));
        assertFalse(gpstracking.processBA.isActivityPaused());
        Thread.sleep(1100);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_OKAY));
        host.idle();
        assertTrue(events("SERVICECHECK").endsWith(
                "|Ran servicecheck from broadcast receiver:android.intent.action.BATTERY_OKAY, service is:Running"));
    }

    @Test
    public void aPhoneStateStartRecordsTheCall() throws Exception {
        Host.config("privacy.config", "CDR", true);
        host.launch(main.class);
        Thread.sleep(1100);
        Intent phone = new Intent("android.intent.action.PHONE_STATE").putExtra("state", "OFFHOOK")
                .putExtra("incoming_number", "0612345678");
        new servicecheck.servicecheck_BR().onReceive(Host.app(), phone); // as the system hands it to the manifest receiver
        host.idle();
        assertEquals("OFFHOOK|0612345678", MainTest.one("select state||'|'||number from cdr"));
        assertTrue(events("SERVICECHECK").endsWith("|Ran servicecheck from intent:android.intent.action.PHONE_STATE, service is:Running"));

        phone.removeExtra("incoming_number"); // a state without a number is not handed on
        phone.putExtra("state", "IDLE");
        new servicecheck.servicecheck_BR().onReceive(Host.app(), phone);
        host.idle();
        assertEquals("1", MainTest.one("select count(*) from cdr"));
    }
}
