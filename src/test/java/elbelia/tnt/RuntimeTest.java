/*
 * Checks two rules of the B4A runtime under Robolectric that the app's jobs rely on. A sub is
 * found by its name whatever the case of that name, and an empty service name in StartServiceAt
 * and StopService means the service that owns the BA.
 */
package elbelia.tnt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The runtime rules the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {
    private final Host host = new Host();

    @Test
    public void subsAreFoundByNameWhateverItsCase() throws Exception {
        host.launch(main.class);
        // The name is passed in mixed case. The delayed call runs only on host.idle(), and its
        // effect is checked as four rows in hours.
        Common.CallSubDelayed(main.processBA, main.class, "BTN_New_Click");
        host.idle();
        assertEquals("4", MainTest.one("select count(*) from hours"));
    }

    @Test
    public void anEmptyServiceNameIsTheCallingService() throws Exception {
        // The last argument makes gps_watchdog the calling service, so this is what the empty name
        // below must resolve to.
        BA ba = new BA(Host.app(), null, null, "elbelia.tnt", "elbelia.tnt.gps_watchdog");
        Common.StartServiceAt(ba, "", 1000, true);
        AlarmManager am = (AlarmManager) Host.app().getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent must target gps_watchdog's nested receiver, read back through
        // the alarm and PendingIntent shadows.
        assertEquals("elbelia.tnt.gps_watchdog$gps_watchdog_BR",
                shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
        Common.StopService(ba, "");
        assertEquals(gps_watchdog.class.getName(), shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
    }
}
