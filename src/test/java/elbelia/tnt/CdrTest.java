/*
 * Robolectric tests of the cdr service, which writes phone states into the cdr table. start
 * launches it through a real startService intent, phone sends the system phone-state broadcast,
 * and records counts only cdr's own rows. The first test checks the row written at startup, that a
 * repeated state is stored only once, the foreground notification that ends after five seconds,
 * and that stopping the service unregisters its listener. The second test rewrites privacy.config
 * between broadcasts to show that the CDR, day and hour settings are read afresh for each call.
 */
package elbelia.tnt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.FileWriter;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

/** The older call record service, started as its own code expects, recording what privacy.config allows. */
@RunWith(RobolectricTestRunner.class)
public class CdrTest {
    private final Host host = new Host();

    /**
     * Overwrites privacy.config; the tests change it between broadcasts.
     */
    private static void privacy(String text) throws Exception {
        try (FileWriter w = new FileWriter(new java.io.File(Host.app().getFilesDir(), "privacy.config"))) {
            w.write(text);
        }
    }

    private void start() {
        // Started through the application context and then idled, so that the service has finished
        // starting before anything is asserted.
        Host.app().startService(new Intent(Host.app(), cdr.class));
        host.idle();
    }

    private void phone(String state, String number) {
        // The system phone-state action, carrying the state and incoming-number extras that a
        // telephony listener receives.
        Host.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        host.idle();
    }

    private static long phoneListeners() {
        // Counts registered receivers whose filter has the phone-state action, to see whether cdr
        // is still listening.
        return shadowOf(Host.app()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)).count();
    }

    /** The rows of cdr itself (servicecheck hands the same broadcast to cdrnew, whose rows carry a contact). */
    private static String records() {
        return MainTest.one("select count(*) from cdr where contact isnull");
    }

    @Test
    public void callsAreRecordedWhenTheStateChanges() throws Exception {
        privacy("CDR=true\n");
        start();
        // Right after start there is already one row, with state IDLE, before any call is made.
        assertEquals("1", records());
        assertEquals("IDLE", MainTest.one("select state from cdr where contact isnull"));
        ShadowService s = shadowOf(cdr.mostCurrent);
        // The service runs in the foreground under this notification title.
        assertEquals("CDR Opslag actief", String.valueOf(shadowOf(s.getLastForegroundNotification()).getContentTitle()));
        assertFalse(s.isForegroundStopped());

        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "0478123456");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "0478123456");
        // The same OFFHOOK sent twice adds only one row, so only a change of state is stored.
        assertEquals("2", records());
        assertEquals("OFFHOOK 0478123456", MainTest.one("select state || ' ' || number from cdr where state<>'IDLE' and contact isnull"));

        // After five seconds of main-looper time, the foreground notification has been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(s.isForegroundStopped());

        // Counted just before stopping, so the comparison isolates cdr's own receiver from any
        // other listener.
        long listening = phoneListeners();
        Host.app().stopService(new Intent(Host.app(), cdr.class));
        host.idle();
        assertEquals(listening - 1, phoneListeners()); // a destroyed cdr listens no more
    }

    @Test
    public void privacyConfigDecidesWhatIsRecorded() throws Exception {
        // DAY_OF_WEEK runs from 1 for Sunday, hence the minus one to get today's days_ key.
        String today = new String[] { "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday" }
                [Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
        privacy("CDR=false\n");
        start();
        // Three broadcasts, each blocked by one setting in turn: CDR off, today switched off, and
        // an hours window from 00:00 to 00:00.
        phone(TelephonyManager.EXTRA_STATE_RINGING, "");
        privacy("CDR=true\ndays_all=false\ndays_" + today + "=false\n");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "");
        privacy("CDR=true\ndays_all=false\ndays_" + today + "=true\nhours_all=false\nhours_start=00:00\nhours_stop=00:00\n");
        phone(TelephonyManager.EXTRA_STATE_RINGING, "");
        // None of the three calls was stored.
        assertEquals("0", records());

        // With days_all false but no key for today, the call is still allowed, and the 00:00 to
        // 23:59 window lets it through.
        privacy("CDR=true\ndays_all=false\nhours_all=false\nhours_start=00:00\nhours_stop=23:59\n");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, "");
        assertEquals("1", records());
    }
}
